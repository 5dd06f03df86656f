package com.igexin.push.c.b;

/** Connection event: the connection to the push server is released (closed, lost or not made). */
public class b {
}
