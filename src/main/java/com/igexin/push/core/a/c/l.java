/*
 * Runs a push action that withdraws an earlier message. parseAction builds an o bean from the
 * action JSON, with a message key in a and an optional boolean in b. executeAction finds the key's
 * row in a database table and passes the stored app id and the key to b_2.a, whose result serves
 * as a task id. It stops that task, deletes the row, cancels the notification id recorded for the
 * key in the shared notificationIds map, and drops a matching item held by
 * com.igexin.push.core.i.b. If no single notification was cancelled and b is true, it cancels all
 * notifications and calls a vendor client method by reflection. Finally it reports the follow-up
 * action id.
 */
package com.igexin.push.core.a.c;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.assist.control.AbstractPushManager;
import com.igexin.log.a_2;
import com.igexin.push.core.a.b_2;
import com.igexin.push.core.data.o;
import com.igexin.push.core.ClientSession;
import com.igexin.push.core.e_2;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;
import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONObject;

public class l implements PushMessageInterface {
    private static final String TAG = (StringDecoder._se_v1("").intern() + l.class.getName());

    /**
     * Deletes rows whose key column equals value. Any failure is caught and its text passed to
     * a_2.a, so callers never see an exception.
     */
    private static void deleteByKey(String value) {
        try {
            a_2.a(TAG + StringDecoder._se_v1("").intern() + value);
            ClientSession.Holder.getInstance().dbHelper.delete(StringDecoder._se_v1("").intern(), new String[]{StringDecoder._se_v1("").intern()}, new String[]{value});
        } catch (Throwable th) {
            a_2.a(TAG + StringDecoder._se_v1("").intern() + th.toString());
        }
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public boolean executeAction(PushTaskBean taskBean, BaseActionBean actionBean) {
        // cancelled becomes true only when one notification is cancelled below. It decides whether
        // the cancel-all step runs.
        boolean cancelled = false;
        String key = StringDecoder._se_v1("").intern();
        String table = StringDecoder._se_v1("").intern();
        o notificationActionBean = (o) actionBean;
        String messageKey = notificationActionBean.a;
        Context context = e_2.context;
        String notificationService = StringDecoder._se_v1("").intern();
        // The same string is used as the system-service name here and, further down, as the action
        // type the stored action must have.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(notificationService);
        if (!TextUtils.isEmpty(messageKey)) {
            Cursor cursor = null;
            try {
                // Rows are matched on the key column equal to messageKey and ordered by the last
                // argument. Only the first row is read.
                cursor = ClientSession.Holder.getInstance().dbHelper.queryOrdered(table, new String[]{key}, new String[]{messageKey}, StringDecoder._se_v1("").intern());
                if (cursor != null) {
                    String taskId;
                    if (cursor.moveToFirst()) {
                        String appid = cursor.getString(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
                        b_2.d();
                        taskId = b_2.a(messageKey, appid);
                    } else {
                        taskId = "";
                    }
                    // An empty task id, produced when no row matched, skips all per-message work.
                    if (!taskId.equals("")) {
                        PushTaskBean bean = e_2.pushTasks.get(taskId);
                        if (bean != null) {
                            // The task is marked stopped before the row delete, so the stop holds
                            // even if the delete throws.
                            bean.setStop(true);
                            try {
                                a_2.a(TAG + StringDecoder._se_v1("").intern() + messageKey);
                                ClientSession.Holder.getInstance().dbHelper.delete(table, new String[]{key}, new String[]{messageKey});
                            } catch (Throwable th) {
                                a_2.a(TAG + StringDecoder._se_v1("").intern() + th.toString());
                            }
                            String actionId = String.valueOf(bean.getPerActionid());
                            // Only one notification is cancelled, and only when three checks pass.
                            // The per-action id, compared as text, must differ from a fixed
                            // string; the action under it must have the service-name type; and
                            // notificationIds must hold an id for messageKey. Its map entry is
                            // then removed so it cannot be cancelled twice.
                            if ((!actionId.equals(StringDecoder._se_v1("").intern())) && bean.getBaseAction(actionId).getType().equals(notificationService) && e_2.notificationIds.containsKey(messageKey)) {
                                notificationManager.cancel(e_2.notificationIds.get(messageKey).intValue());
                                e_2.notificationIds.remove(messageKey);
                                cancelled = true;
                            } else {
                                cancelled = false;
                            }
                            try {
                                // The item stored under the fixed id 11111111 is removed only when
                                // its b() equals messageKey. Failures here are ignored.
                                com.igexin.push.core.i.a item = com.igexin.push.core.i.b.a().a(11111111L);
                                if (item != null && item.b().equals(messageKey)) {
                                    com.igexin.push.core.i.b.a().a(item);
                                }
                            } catch (Throwable th2) {
                            }
                        }
                    }
                }
            } catch (Throwable th3) {
                // Any failure in the lookup resets cancelled, so cancel-all can still run. The
                // finally block closes the cursor in every case.
                cancelled = false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        try {
            // All notifications are cleared only when no single notification was cancelled above.
            if (!cancelled && notificationActionBean.b) {
                a_2.a(TAG + StringDecoder._se_v1("").intern());
                notificationManager.cancelAll();
                com.igexin.assist.sdk.a assistSdk = com.igexin.assist.sdk.a.a();
                Context assistContext = e_2.context;
                AbstractPushManager pushManager = assistSdk.b;
                if (pushManager != null && pushManager.isSupport()) {
                    // The brand code chooses the vendor client, MiPushClient or PushManager, whose
                    // static method named methodName is invoked by reflection with the context. A
                    // reflection failure goes to a_2.a with errorPrefix and does not stop the
                    // method.
                    boolean usesMiPush = assistSdk.b.getBrandCode().equals(StringDecoder._se_v1("").intern());
                    String errorPrefix = StringDecoder._se_v1("").intern();
                    String methodName = StringDecoder._se_v1("").intern();
                    if (usesMiPush) {
                        try {
                            MiPushClient.class.getDeclaredMethod(methodName, Context.class).invoke(null, assistContext);
                        } catch (Throwable th4) {
                            a_2.a(errorPrefix + th4.toString());
                        }
                        a_2.a(StringDecoder._se_v1("").intern());
                    } else if (assistSdk.b.getBrandCode().equals(StringDecoder._se_v1("").intern())) {
                        try {
                            PushManager.class.getDeclaredMethod(methodName, Context.class).invoke(null, assistContext);
                        } catch (Throwable th5) {
                            a_2.a(errorPrefix + th5.toString());
                        }
                        a_2.a(StringDecoder._se_v1("").intern());
                    }
                }
            }
        } catch (Throwable th6) {
        }
        // Runs whether or not anything was cancelled. A non-empty doActionId is reported through
        // b_2.d() and b_2.a with the task and message ids.
        if (!actionBean.getDoActionId().equals("")) {
            b_2.d();
            b_2.a(taskBean.getTaskId(), taskBean.getMessageId(), actionBean.getDoActionId());
        }
        return true;
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public BaseActionBean parseAction(JSONObject json) {
        String messageKeyField = StringDecoder._se_v1("").intern();
        String actionIdKey = StringDecoder._se_v1("").intern();
        String doActionIdKey = StringDecoder._se_v1("").intern();
        try {
            // doActionId, actionId and the message key are all required. Otherwise, or on any
            // exception, the result is null.
            if (json.has(doActionIdKey) && json.has(actionIdKey)) {
                if (json.has(messageKeyField)) {
                    o notificationActionBean = new o();
                    notificationActionBean.setType(StringDecoder._se_v1("").intern());
                    notificationActionBean.setActionId(json.getString(actionIdKey));
                    notificationActionBean.setDoActionId(json.getString(doActionIdKey));
                    notificationActionBean.a = json.getString(messageKeyField);
                    // optBoolean gives false when the key is missing, so cancel-all stays off by
                    // default.
                    notificationActionBean.b = json.optBoolean(StringDecoder._se_v1("").intern());
                    return notificationActionBean;
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns success unconditionally, so executeAction needs no preparation.
     */
    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean actionBean) {
        return PushMessageInterface.ActionPrepareState.success;
    }
}
