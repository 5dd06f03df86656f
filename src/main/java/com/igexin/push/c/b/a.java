package com.igexin.push.c.b;

/** Connection event: the connection to the push server is closed. */
public class a {
}
