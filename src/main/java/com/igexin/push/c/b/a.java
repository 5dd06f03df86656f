package com.igexin.push.c.b;

/** Connection event: a state of the connection other than its release, such as a connect that starts. */
public class a {
}
