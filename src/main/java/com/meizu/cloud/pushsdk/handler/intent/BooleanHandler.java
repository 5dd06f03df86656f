/*
 * Turns a matching broadcast intent into a Boolean and passes it to the registered callback. The
 * caller is expected to test matchesIntent first, then call parseMessage, whose Boolean result
 * goes to handle. handle forwards the value to onBooleanReceived only when a handler exists, and
 * parsing records the package name through PackageTimeUtils when the flag is judged valid.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.notification.MessageCallback;
import com.meizu.cloud.pushsdk.util.PackageTimeUtils;

public class BooleanHandler extends AbstractIntentHandler {

  public BooleanHandler(Context context, HandlerCallback handlerCallback) {
    super(context, handlerCallback);
  }

  /**
   * Kept distinct from the codes 2, 8 and 16 that the sibling handlers return.
   */
  @Override public int getType() {
    return 32;
  }

  public void notifyBoolean(Boolean booleanVal, MessageCallback callback) {
    if (getHandler() != null) getHandler().onBooleanReceived(getContext(), booleanVal);
  }

  @Override public void handle(Object result, MessageCallback callback) {
    // Expects the Boolean produced by parseMessage; any other type fails with ClassCastException,
    // and callback goes unused.
    notifyBoolean((Boolean) result, callback);
  }

  /**
   * Accepts the first decoded action outright; the second action is accepted only when the named
   * string extra is absent or empty.
   */
  @Override public boolean matchesIntent(Intent intent) {
    DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    String action = intent.getAction();
    if (!StringDecoder._se_v1("").intern().equals(action)) {
      action = intent.getAction();
      return StringDecoder._se_v1("").intern().equals(action)
          && TextUtils.isEmpty(intent.getStringExtra(StringDecoder._se_v1("").intern()));
    }
    return true;
  }

  @Override public Object parseMessage(Intent intent) {
    return readBoolean(intent);
  }

  public Boolean readBoolean(Intent intent) {
    boolean booleanExtra = intent.getBooleanExtra(StringDecoder._se_v1("").intern(), false);
    String stringExtra = intent.getStringExtra(StringDecoder._se_v1("").intern());
    String secondStringExtra = intent.getStringExtra(StringDecoder._se_v1("").intern());
    String message = StringDecoder._se_v1("").intern()
        + booleanExtra
        + StringDecoder._se_v1("").intern()
        + stringExtra
        + StringDecoder._se_v1("").intern()
        + secondStringExtra;
    DebugLogger.i(StringDecoder._se_v1("").intern(), message);
    // Valid when the first string is empty, the flag is true, or the second string is non-empty;
    // e.g. "x", false and "" give false.
    boolean valid = TextUtils.isEmpty(stringExtra) || booleanExtra || !TextUtils.isEmpty(secondStringExtra);
    if (valid) {
      PackageTimeUtils.putPackageString(getContext(), "", getContext().getPackageName());
      return true;
    } else {
      return false;
    }
  }
}
