/*
 * Implements a push action that does nothing but pass its follow-up action id, with the task and
 * message ids, to the b_2 dispatcher. parseAction fills a com.igexin.push.core.b.g bean with a
 * fixed type and both ids read from the JSON.
 */
package com.igexin.push.core.a.c;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.a.b_2;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class f implements PushMessageInterface {
    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // A null task, a null bean, or a null or empty follow-up id skips the dispatch, and true
        // is returned either way.
        if (!(pushTaskBean == null || baseActionBean == null || TextUtils.isEmpty(baseActionBean.getDoActionId()))) {
            b_2.d().a(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
        }
        return true;
    }

    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return ActionPrepareState.success;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject actionObj) {
        try {
            com.igexin.push.core.b.g simpleActionBean = new com.igexin.push.core.b.g();
            simpleActionBean.setType(StringDecoder._se_v1("").intern());
            // Both ids are required; if either key is absent getString throws and the catch
            // returns null.
            simpleActionBean.setActionId(actionObj.getString(StringDecoder._se_v1("").intern()));
            simpleActionBean.setDoActionId(actionObj.getString(StringDecoder._se_v1("").intern()));
            return simpleActionBean;
        } catch (JSONException e) {
            return null;
        }
    }
}
