/*
 * Implements a push action that removes extensions by integer id through GtcManager and then
 * chains to a follow-up action. parseAction reads the ids from a JSON array and stores them in a
 * com.igexin.push.core.b.e bean along with the action and follow-up ids. executeAction removes
 * those ids and passes a non-empty follow-up id to the b_2 dispatcher.
 */
package com.igexin.push.core.a.c;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.api.GtcManager;
import com.igexin.push.core.a.b_2;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public final class b implements PushMessageInterface {
    private static final String a = "";

    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        if (!(pushTaskBean == null || baseActionBean == null)) {
            com.igexin.push.core.b.e extensionActionBean = (com.igexin.push.core.b.e) baseActionBean;
            int[] extIds = extensionActionBean.a;
            // Removal is skipped for a missing or empty id array; the beans parseAction builds
            // always hold at least one id.
            if (extIds != null && extIds.length > 0) {
                Arrays.toString(extIds);
                GtcManager.getInstance().removeExt(StringDecoder._se_v1("").intern(), extensionActionBean.a);
            }
        }
        // The follow-up is dispatched whenever its id isn't empty, whether or not any ids were
        // removed.
        if (!"".equals(baseActionBean.getDoActionId())) {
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
        String extIdsKey = StringDecoder._se_v1("").intern();
        if (actionObject.has(extIdsKey)) {
            try {
                int[] extIds = null;
                // The ids arrive as a string that is parsed as its own JSON array, e.g. "[3,7]"
                // gives extIds {3, 7}.
                String idsJson = actionObject.getString(extIdsKey);
                JSONArray array = new JSONArray(idsJson);
                // An empty array falls through to the final return of null, so no bean is made
                // without ids.
                if (array.length() > 0) {
                    extIds = new int[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        extIds[i] = array.getInt(i);
                    }
                    com.igexin.push.core.b.e extensionActionBean = new com.igexin.push.core.b.e();
                    extensionActionBean.setType(StringDecoder._se_v1("").intern());
                    extensionActionBean.a = extIds;
                    extensionActionBean.setActionId(actionObject.getString(StringDecoder._se_v1("").intern()));
                    extensionActionBean.setDoActionId(actionObject.getString(StringDecoder._se_v1("").intern()));
                    return extensionActionBean;
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
