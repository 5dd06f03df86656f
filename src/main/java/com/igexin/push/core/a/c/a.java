/*
 * Implements a push action that branches on whether a named package is installed. parseAction
 * builds a com.igexin.push.core.b.c whose a field holds the package name, b the action id for the
 * installed case and c the one for the missing case. executeAction checks the package through the
 * PackageManager and hands the chosen id, with the task and message ids, to the b_2 dispatcher.
 * Preparation always reports success.
 */
package com.igexin.push.core.a.c;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.a.b_2;
import com.igexin.push.core.e_2;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

public final class a implements PushMessageInterface {
    /**
     * Reports true only when getPackageInfo returns an object for the name.
     */
    private static boolean isInstalled(String packageName) {
        PackageInfo packageInfo;
        try {
            PackageManager packageManager = e_2.context.getPackageManager();
            // getPackageInfo throws NameNotFoundException for a package that is not present; the
            // catch maps that, and any other failure, to not installed.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (Exception e) {
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        com.igexin.push.core.b.c packageBean = (com.igexin.push.core.b.c) baseActionBean;
        String taskId = pushTaskBean.getTaskId();
        String messageId = pushTaskBean.getMessageId();
        // the follow-up action depends on whether the package is installed
        if (isInstalled(packageBean.a)) {
            String installedActionId = packageBean.b;
            // A null id means no follow-up, and so does an empty one, which falls through to the
            // final return; every path returns true.
            if (installedActionId != null) {
                if (!installedActionId.equals("")) {
                    b_2 dispatcher = b_2.d();
                    dispatcher.a(taskId, messageId, installedActionId);
                    return true;
                }
            } else {
                return true;
            }
        } else {
            String missingActionId = packageBean.c;
            if (missingActionId != null) {
                if (!missingActionId.equals("")) {
                    b_2 dispatcher = b_2.d();
                    dispatcher.a(taskId, messageId, missingActionId);
                    return true;
                }
            } else {
                return true;
            }
        }
        return true;
    }

    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // Performs no checks and always allows execution.
        return ActionPrepareState.success;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject actionObject) {
        String packageNameKey = StringDecoder._se_v1("").intern();
        String packageObjectKey = StringDecoder._se_v1("").intern();
        String actionIdKey = StringDecoder._se_v1("").intern();
        String installedActionKey = StringDecoder._se_v1("").intern();
        String missingActionKey = StringDecoder._se_v1("").intern();
        com.igexin.push.core.b.c baseActionBean = null;
        try {
            // This decoded key only has to be present; its value is never read here.
            if (actionObject.has(StringDecoder._se_v1("").intern())) {
                if (actionObject.has(actionIdKey)) {
                    com.igexin.push.core.b.c packageBean = new com.igexin.push.core.b.c();
                    packageBean.setType(StringDecoder._se_v1("").intern());
                    packageBean.setActionId(actionObject.getString(actionIdKey));
                    // The package name sits inside a nested JSON object, not at the top level of
                    // the action.
                    if (actionObject.has(packageObjectKey)) {
                        JSONObject packageObject = actionObject.getJSONObject(packageObjectKey);
                        if (packageObject.has(packageNameKey)) {
                            packageBean.a = packageObject.getString(packageNameKey);
                            // At least one follow-up key must exist; with a package name but
                            // neither key, the bean built so far is discarded and null is
                            // returned.
                            if (actionObject.has(installedActionKey) || actionObject.has(missingActionKey)) {
                                if (actionObject.has(installedActionKey)) {
                                    packageBean.b = actionObject.getString(installedActionKey);
                                }
                                if (actionObject.has(missingActionKey)) {
                                    packageBean.c = actionObject.getString(missingActionKey);
                                }
                                return packageBean;
                            }
                        }
                    }
                }
            }
        } catch (Exception unused) {
        }
        // Still null here, so any failed check or JSON exception above yields null.
        return baseActionBean;
    }
}
