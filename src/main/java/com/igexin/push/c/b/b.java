package com.igexin.push.c.b;

/** Connection event: the connection to the push server is lost or could not be made. */
public class b {
}
