/*
 * Implements a push action that deletes the current task from e_2.pushTasks under the key the b_2
 * dispatcher builds from the task and message ids. parseAction reads only the action id, so this
 * action carries no follow-up id and chains to nothing.
 */
package com.igexin.push.core.a.c;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.a_2;
import com.igexin.push.core.a.b_2;
import com.igexin.push.core.e_2;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class e implements PushMessageInterface {
    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        b_2 dispatcher = b_2.d();
        // The key comes from the dispatcher so that it matches the one pushTasks entries are
        // stored under.
        String taskKey = dispatcher.a(pushTaskBean.getTaskId(), pushTaskBean.getMessageId());
        a_2.a(StringDecoder._se_v1("").intern() + taskKey);
        try {
            // A failed removal is logged, not rethrown, and the action still returns true.
            e_2.pushTasks.remove(taskKey);
        } catch (Exception e) {
            a_2.a(StringDecoder._se_v1("").intern() + e.toString());
        }
        return true;
    }

    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return ActionPrepareState.success;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject actionObject) {
        try {
            BaseActionBean baseActionBean = new BaseActionBean();
            baseActionBean.setType(StringDecoder._se_v1("").intern());
            // Only the action id is required; a missing key makes getString throw, and the catch
            // returns null.
            baseActionBean.setActionId(actionObject.getString(StringDecoder._se_v1("").intern()));
            return baseActionBean;
        } catch (JSONException e) {
            return null;
        }
    }
}
