/*
 * Builds feedback records for message actions and keeps them in MessageCache as type-3 records,
 * and can purge them again. Each record holds the task id, message id, action id and an optional
 * detail as one JSON string.
 */
package com.igexin.sdk.main;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.data.MessageRecord;
import com.igexin.push.core.store2.MessageCache;
import com.igexin.push.extension.mod.PushTaskBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports what became of a push message's action: it queues a feedback record for upload to the server. */
public class FeedbackImpl {
    private static final FeedbackImpl INSTANCE = new FeedbackImpl();

    public static FeedbackImpl getInstance() {
        return INSTANCE;
    }

    public void feedbackMessageAction(PushTaskBean task, String actionId) {
        feedbackMessageAction(task, actionId, null);
    }

    public void feedbackMessageAction(PushTaskBean task, String actionId, String detail) {
        // The same clock reading is passed twice to the record, so both of its time values match.
        long now = System.currentTimeMillis();
        JSONObject feedback = new JSONObject();
        try {
            feedback.put(StringDecoder._se_v1("").intern(), task.getTaskId());
            feedback.put(StringDecoder._se_v1("").intern(), task.getMessageId());
            feedback.put(StringDecoder._se_v1("").intern(), actionId);
            // A null detail, as the two-argument form passes, makes org.json leave that key out of
            // the object.
            feedback.put(StringDecoder._se_v1("").intern(), detail);
        } catch (JSONException ignored) {
        }
        MessageCache.getInstance().add(new MessageRecord(now, feedback.toString(), (byte) 3, now));
    }

    /** The hourly housekeeping drops the feedback records that still wait in the cache. */
    public void clearFeedbackMessage() {
        MessageCache cache = MessageCache.getInstance();
        // Looping over a copy lets records leave the cache's list during the loop; type 3 marks
        // the feedback records that feedbackMessageAction adds.
        for (MessageRecord record : new ArrayList<>(cache.messages)) {
            if (record.type == 3) {
                cache.remove(record.id, false);
            }
        }
    }
}
