/*
 * Implements a push action that calls the e.e instance's a(false) and then passes a non-empty
 * follow-up action id, with the task and message ids, to the b_2 dispatcher. The d action passes
 * true to the same call. parseAction builds a plain BaseActionBean from three JSON string fields.
 */
package com.igexin.push.core.a.c;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.a.b_2;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class c implements PushMessageInterface {
    public static final String a = "";

    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        com.igexin.push.core.e.e.a().a(false);
        // getString never returns null, so beans built by parseAction have a non-null follow-up id
        // here; an empty id skips the dispatch.
        if (!baseActionBean.getDoActionId().equals("")) {
            b_2.d().a(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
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
        try {
            // Both ids are required up front; the type comes from a third key, and if that key is
            // absent getString throws and the catch returns null.
            if (!actionObject.has(doActionIdKey) || !actionObject.has(actionIdKey)) {
                return null;
            }
            BaseActionBean baseActionBean = new BaseActionBean();
            baseActionBean.setType(actionObject.getString(StringDecoder._se_v1("").intern()));
            baseActionBean.setActionId(actionObject.getString(actionIdKey));
            baseActionBean.setDoActionId(actionObject.getString(doActionIdKey));
            return baseActionBean;
        } catch (JSONException e) {
            return null;
        }
    }
}
