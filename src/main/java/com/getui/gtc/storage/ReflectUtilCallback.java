/*
 * Receives an id from a GtcIdCallback and, when it is non-empty, sends it in two broadcasts
 * limited to the host package. It then asks GtcManager to load an SDK described by the stored
 * fields and the id. The constructor captures the context, version, module index and appId used by
 * onSuccess. onFailure ignores the message.
 */
package com.getui.gtc.storage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7eed4a13;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.GtcManager;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.i.logging.LogUtil;

public final class ReflectUtilCallback extends GtcIdCallback.Stub {
  public final Context context;
  public final String version;
  public final int moduleIndex;
  public final String appId;

  public ReflectUtilCallback(Context context, String version, int moduleIndex, String appId) {
    this.context = context;
    this.version = version;
    this.moduleIndex = moduleIndex;
    this.appId = appId;
  }

  @Override
  public final void onSuccess(String cid) {
    // The same extra key carries the id in both broadcasts.
    String key = H7eed4a13._se_v1("").intern();
    Intent intent;
    Context targetContext;
    String action;
    // broadcast the id to the host package
    try {
      if (!TextUtils.isEmpty(cid)) {
        intent = new Intent();
        // setPackage limits delivery to receivers in this app's own package, and the action here
        // is the package name too.
        intent.setPackage(this.context.getPackageName());
        intent.setAction(this.context.getPackageName());
        intent.putExtra(key, cid);
        this.context.sendBroadcast(intent);
      } else {
        LogUtil.debug(H7eed4a13._se_v1("").intern());
      }
    } catch (Exception e) {
      LogUtil.fileError(e);
    }

    // Separate try blocks stop a failure in the first broadcast from skipping the second broadcast
    // or the SDK load.
    try {
      targetContext = this.context;
      // The second broadcast uses the version field as its action, so receivers registered for
      // that string also get the id.
      action = this.version;
      if (!TextUtils.isEmpty(cid)) {
        intent = new Intent();
        intent.setPackage(targetContext.getPackageName());
        intent.setAction(action);
        intent.putExtra(key, cid);
        targetContext.sendBroadcast(intent);
      } else {
        LogUtil.debug(H7eed4a13._se_v1("").intern());
      }
    } catch (Exception e) {
      LogUtil.fileError(e);
    }

    StringBuilder moduleName = new StringBuilder();
    // The module name is a prefix from H7eed4a13._se_v1 followed by moduleIndex in decimal, so
    // index 3 appends "3".
    moduleName.append(H7eed4a13._se_v1("").intern());
    moduleName.append(this.moduleIndex);
    // This runs whatever cid is, including empty or null, and passes it unchanged into SdkInfo.
    GtcManager.getInstance()
        .loadSdk(
            new SdkInfo.Builder()
                .moduleName(moduleName.toString())
                .appid(this.appId)
                .version(this.version)
                .cid(cid)
                .build());
  }

  @Override
  public final void onFailure(String message) {}
}
