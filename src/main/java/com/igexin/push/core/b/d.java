package com.igexin.push.core.b;

import java.util.List;

/** A node of a task list's dependency graph: its id, the ids it depends on, and a count. */
public class d {
    public String a;
    public List<String> b;
    public int c;
}
