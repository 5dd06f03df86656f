package com.igexin.push.core;

import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.a.b_2;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Runs the actions of push messages: the plug-in of each action type, and the actions that wait for their turn. */
public class o {
    private static final o INSTANCE = new o();
    private final Map<String, PushMessageInterface> plugins = new ConcurrentHashMap<>();
    private final List<String[]> waiting = new ArrayList<>();

    public static o a() {
        return INSTANCE;
    }

    /** Registers the plug-in that runs the actions of one type. */
    public void a(String type, PushMessageInterface plugin) {
        plugins.put(type, plugin);
    }

    /** Reads the actions of a message into its task: each by the plug-in of its type. */
    public boolean a(JSONObject payload, PushTaskBean task) {
        JSONArray actions = payload.optJSONArray(StringDecoder._se_v1("").intern());
        if (actions == null) {
            return false;
        }
        for (int i = 0; i < actions.length(); i++) {
            JSONObject json = actions.optJSONObject(i);
            PushMessageInterface plugin = json == null ? null : plugins.get(json.optString(StringDecoder._se_v1("").intern()));
            BaseActionBean action = plugin == null ? null : plugin.parseAction(json);
            if (action == null) {
                return false;
            }
            task.putBaseAction(action.getActionId(), action);
        }
        return true;
    }

    /** Runs the action actionId of a message that is known; an action that is not ready waits. */
    public boolean a(String taskId, String messageId, String actionId) {
        PushTaskBean task = e_2.pushTasks.get(b_2.a(taskId, messageId));
        BaseActionBean action = task == null ? null : task.getBaseAction(actionId);
        PushMessageInterface plugin = action == null ? null : plugins.get(action.getType());
        if (plugin == null) {
            return false;
        }
        PushMessageInterface.ActionPrepareState state = plugin.prepareExecuteAction(task, action);
        if (state == PushMessageInterface.ActionPrepareState.wait) {
            synchronized (waiting) {
                waiting.add(new String[]{taskId, messageId, actionId});
            }
            return true;
        }
        return state == PushMessageInterface.ActionPrepareState.success && plugin.executeAction(task, action);
    }

    /** A click or system event for a message: it runs the action the Intent names. */
    public void a(Intent intent) {
        a(intent.getStringExtra(StringDecoder._se_v1("").intern()), intent.getStringExtra(StringDecoder._se_v1("").intern()),
                intent.getStringExtra(StringDecoder._se_v1("").intern()));
    }

    /** Whether actions wait for their turn. */
    public static boolean b() {
        synchronized (INSTANCE.waiting) {
            return !INSTANCE.waiting.isEmpty();
        }
    }

    /** Runs the waiting actions again. */
    public void e() {
        List<String[]> again;
        synchronized (waiting) {
            again = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (String[] ids : again) {
            a(ids[0], ids[1], ids[2]);
        }
    }
}
