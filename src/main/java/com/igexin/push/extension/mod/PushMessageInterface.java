package com.igexin.push.extension.mod;

import org.json.JSONObject;

/** An action kind of push messages: parses its JSON and runs it. */
public interface PushMessageInterface {

    enum ActionPrepareState {
        success, wait, stop
    }

    boolean executeAction(PushTaskBean task, BaseActionBean action);

    ActionPrepareState prepareExecuteAction(PushTaskBean task, BaseActionBean action);

    BaseActionBean parseAction(JSONObject json);
}
