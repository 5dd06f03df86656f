package com.igexin.b.a.b.a.a;

/** Connection statistics: the last reply that the server sent, and when. */
public class d {
    private static final d INSTANCE = new d();
    public String lastReply;
    public long lastReplyTime;

    public static d a() {
        return INSTANCE;
    }

    public void a(String replyName) {
        lastReply = replyName;
        lastReplyTime = System.currentTimeMillis();
    }
}
