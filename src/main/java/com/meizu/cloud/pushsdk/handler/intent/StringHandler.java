/*
 * Turns a matching broadcast intent into a string and passes it to onStringReceived when a handler
 * exists. Before returning the string, parsing stores it in PackageTimeUtils under the app's
 * package name and writes an int of 0 there.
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

public class StringHandler extends AbstractIntentHandler {

  public StringHandler(Context context, HandlerCallback handlerCallback) {
    super(context, handlerCallback);
  }

  @Override public int getType() {
    return 16;
  }

  @Override public void handle(Object message, MessageCallback callback) {
    notifyString((String) message, callback);
  }

  public void notifyString(String message, MessageCallback callback) {
    if (getHandler() != null) {
      getHandler().onStringReceived(getContext(), message);
    }
  }

  /**
   * Accepts the first decoded action outright; the second only when the named string extra is
   * non-empty, the reverse of BooleanHandler's emptiness test.
   */
  @Override public boolean matchesIntent(Intent intent) {
    DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    String action = intent.getAction();
    if (!StringDecoder._se_v1("").intern().equals(action)) {
      action = intent.getAction();
      return StringDecoder._se_v1("").intern().equals(action) && !TextUtils.isEmpty(
          intent.getStringExtra(StringDecoder._se_v1("").intern()));
    }
    return true;
  }

  @Override public Object parseMessage(Intent intent) {
    return readString(intent);
  }

  public String readString(Intent intent) {
    String string = intent.getStringExtra(StringDecoder._se_v1("").intern());
    // Both writes happen on every parse, even when the extra is absent and string is null.
    PackageTimeUtils.putPackageString(getContext(), string, getContext().getPackageName());
    PackageTimeUtils.putPackageInt(getContext(), 0, getContext().getPackageName());
    return string;
  }
}
