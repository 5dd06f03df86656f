/*
 * Delivers push commands to another package. The first public entry builds an explicit intent
 * whose action and class depend on whether t.d reports the target capable; otherwise it requires a
 * matching broadcast receiver, then adds extras from the security helpers and the command. The
 * second public entry tries the b_2 client first and falls back to an explicit intent. Both send
 * through the private helper, which starts a service and broadcasts instead if that throws.
 */
package com.vivo.push.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.a_2;
import com.vivo.push.b_2;
import com.vivo.push.security.d;
import com.vivo.push.o;
import com.vivo.push.util.PushLogger;
import com.vivo.push.util.t;
import com.vivo.push.util.u;

import java.util.List;

public final class a {

    /**
     * A null context throws, and callers catch it; if the broadcast fallback also fails, that
     * exception propagates.
     */
    private static void a(Context context, Intent intent) throws Exception {
        String tag = StringDecoder.decode("").intern();
        if (context != null) {
            try {
                context.startService(intent);
            } catch (Exception e) {
                PushLogger.error(tag, StringDecoder.decode("").intern(), e);
                intent.setComponent(null);
                context.sendBroadcast(intent);
            }
        } else {
            PushLogger.debug(tag, StringDecoder.decode("").intern());
            throw new Exception(StringDecoder.decode("").intern());
        }
    }

    public static void a(Context context, o pushCommand, String targetPackage) {
        String keyName = StringDecoder.decode("").intern();
        String errorMessage = StringDecoder.decode("").intern();
        try {
            boolean targetCapable = t.d(context, targetPackage);
            String action = targetCapable ? StringDecoder.decode("").intern() : StringDecoder.decode("").intern();
            // t.d has already been called with the package even when it is empty; the thrown
            // exception ends in the catch below.
            if (TextUtils.isEmpty(targetPackage)) {
                PushLogger.warnToApp(context, errorMessage);
                throw new Exception(errorMessage);
            } else if (targetCapable || a(context, action, targetPackage)) {
                // Commands without a source package get the caller's own package.
                if (TextUtils.isEmpty(pushCommand.a())) {
                    pushCommand.a(context.getPackageName());
                }
                Intent intent = new Intent();
                intent.setFlags(1048576);
                if (!TextUtils.isEmpty(action)) {
                    intent.setAction(action);
                }
                intent.setPackage(targetPackage);
                intent.setClassName(targetPackage, targetCapable ? StringDecoder.decode("").intern() : StringDecoder.decode("").intern());
                intent.putExtra(StringDecoder.decode("").intern(), com.vivo.push.util.a.a(context).a(keyName));
                // Extras put after this call replace any the command wrote under the same keys.
                pushCommand.b(intent);
                intent.putExtra(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                intent.putExtra(StringDecoder.decode("").intern(), d.a(context).a().a(keyName));
                String rawValue = d.a(context).a().a();
                intent.putExtra(StringDecoder.decode("").intern(), u.a(rawValue));
                a(context, intent);
            }
        } catch (Exception e) {
            // Every failure, including an empty target package, is logged here and nothing is
            // thrown to the caller.
            PushLogger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), e);
        }
    }

    /**
     * Differs from the other overload only by parameter order; the command's c() flag picks both
     * the client name and the fallback class.
     */
    public static void a(Context context, String targetPackage, o pushCommand) {
        boolean alternate = pushCommand.c();
        b_2 client = b_2.a(context, alternate ? StringDecoder.decode("").intern() : StringDecoder.decode("").intern());
        boolean available = client.a();
        if (TextUtils.isEmpty(pushCommand.a())) {
            pushCommand.a(context.getPackageName());
        }
        String tag = StringDecoder.decode("").intern();
        // The client path is skipped when the client is unavailable or the running package equals
        // one fixed name.
        if (available && !StringDecoder.decode("").intern().equals(context.getPackageName())) {
            a_2 message = new a_2(pushCommand.a(), targetPackage, new Bundle());
            pushCommand.a(message);
            // Delivery through the client ends here; on failure the app is warned and the explicit
            // intent is sent instead.
            if (client.a(message.b())) {
                return;
            }
            String failureMessage = StringDecoder.decode("").intern();
            PushLogger.warn(tag, failureMessage);
            PushLogger.warnToApp(context, failureMessage);
        }
        Intent intent = new Intent(StringDecoder.decode("").intern());
        intent.setPackage(targetPackage);
        intent.setClassName(targetPackage, alternate ? StringDecoder.decode("").intern() : StringDecoder.decode("").intern());
        pushCommand.a(intent);
        try {
            a(context, intent);
        } catch (Exception e) {
            PushLogger.error(tag, StringDecoder.decode("").intern(), e);
        }
    }

    private static boolean a(Context context, String action, String targetPackage) {
        String tag = StringDecoder.decode("").intern();
        Intent intent = new Intent(action);
        intent.setPackage(targetPackage);
        try {
            List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 576);
            // True when at least one receiver matches; a query exception also counts as no
            // receiver.
            if (receivers != null && receivers.size() > 0) {
                return true;
            }
            PushLogger.warn(tag, new StringBuilder(StringDecoder.decode("").intern()).append(action).append(StringDecoder.decode("").intern()).append(targetPackage).toString());
            return false;
        } catch (Exception e) {
            PushLogger.warn(tag, StringDecoder.decode("").intern());
            return false;
        }
    }
}
