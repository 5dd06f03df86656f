/*
 * Builds an ExtraParamsCommand carrying an event code and a string map and sends it through the
 * shared PushClient2; reportResult fills the map with the message id and, when readable, the app's
 * certificate digest from AppUtil.
 */
package com.vivo.push.util;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushClient2;
import com.vivo.push.command.ExtraParamsCommand;

import java.util.HashMap;

/** Reports an event to the push service as an ExtraParamsCommand. */
public final class EventReporter {
    public static void reportEvent(long code, HashMap<String, String> extras) {
        ExtraParamsCommand command = new ExtraParamsCommand(code);
        command.setExtras(extras);
        PushClient2.getInstance().sendCommand(command);
    }

    /** Reports the code for the message, with the app's package report. */
    public static void reportResult(Context context, long msgId, long code) {
        HashMap<String, String> extras = new HashMap<>();
        // Map values are text, so the id goes as its decimal string, e.g. 42 becomes "42".
        extras.put(StringDecoder.decode("").intern(), String.valueOf(msgId));
        String packageInfo = AppUtil.getPackageReportInfo(context, context.getPackageName());
        // The digest entry is left out, not sent as null, when the app's certificate can't be
        // read.
        if (packageInfo != null) {
            extras.put(StringDecoder.decode("").intern(), packageInfo);
        }
        reportEvent(code, extras);
    }

    public static void report(Context context, long msgId, long code) {
        reportResult(context, msgId, code);
    }
}
