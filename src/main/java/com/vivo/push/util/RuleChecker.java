package com.vivo.push.util;

import android.text.TextUtils;

import com.vivo.push.command.PushCommand;

/** Checks a client request before it is sent: 0 when it may go, else the code to answer it with. */
public final class RuleChecker {
    /** A request without the client id that its answer goes to. */
    public static final int NO_CLIENT_ID = 1002;

    public static int checkRules(PushCommand command) {
        return TextUtils.isEmpty(command.getClientId()) ? NO_CLIENT_ID : 0;
    }
}
