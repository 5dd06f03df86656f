/*
 * Implements a push action that sets a pause deadline a given number of seconds from now.
 * executeAction calls the e.e instance's a(true), stores the deadline in e_2.pauseUntil and
 * submits an e$8 task for that instance to the TaskManager. parseAction reads the type, the ids
 * and the delay into a com.igexin.push.core.b.f bean. It does not dispatch the follow-up id.
 */
package com.igexin.push.core.a.c;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.e.e$8;
import com.igexin.push.core.e_2;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class d implements PushMessageInterface {
    public static final String a = "";

    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // the delay of the action is given in seconds
        long pauseUntil = System.currentTimeMillis() + ((com.igexin.push.core.b.f) baseActionBean).a * 1000L;
        com.igexin.push.core.e.e.a().a(true);
        com.igexin.push.core.e.e instance = com.igexin.push.core.e.e.a();
        // For example, a delay of 30 gives now plus 30000 ms. An unchanged deadline skips both the
        // store and the submitted task.
        if (e_2.pauseUntil != pauseUntil) {
            e_2.pauseUntil = pauseUntil;
            com.igexin.base.core.task.TaskManager.getInstance().submit(new e$8(instance), false, true);
        }
        return true;
    }

    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return ActionPrepareState.success;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject actionObject) {
        String actionIdKey = StringDecoder._se_v1("").intern();
        String doActionIdKey = StringDecoder._se_v1("").intern();
        String delayKey = StringDecoder._se_v1("").intern();
        try {
            // All three keys must be present, or no bean is built.
            if (!actionObject.has(doActionIdKey) || !actionObject.has(actionIdKey) || !actionObject.has(delayKey)) {
                return null;
            }
            com.igexin.push.core.b.f delayedActionBean = new com.igexin.push.core.b.f();
            delayedActionBean.setType(actionObject.getString(StringDecoder._se_v1("").intern()));
            delayedActionBean.setActionId(actionObject.getString(actionIdKey));
            delayedActionBean.setDoActionId(actionObject.getString(doActionIdKey));
            if (actionObject.has(delayKey)) {
                // The delay is read as a string and parsed, e.g. "30" gives 30; Long.valueOf
                // throws NumberFormatException, which the JSONException catch below does not
                // cover.
                delayedActionBean.a = Long.valueOf(actionObject.getString(delayKey));
            }
            return delayedActionBean;
        } catch (JSONException e) {
            return null;
        }
    }
}
