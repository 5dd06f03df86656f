/*
 * Decides whether a received push message passes a filter described in JSON, and pulls a nested
 * extra string out of a message's notification JSON. matches builds a MessageFilter from the
 * payload through fromJson. It then checks expiry, title, content, task id and a type-specific
 * keyword in that order, returning false at the first failed check. extractExtra reads the
 * notification message of a MessageV3. The nested LinkExtra parses a JSON string of the same kind
 * into key, value and url fields.
 */
package com.meizu.cloud.pushsdk.handler.data;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFilter {
    /**
     * Expiry in seconds, compared by matches with the current epoch time in seconds. It stays 0
     * when the payload lacks this key, so such a filter always counts as expired.
     */
    private int expireTime;
    /**
     * The string "-1" means the filter has no task restriction, and matches compares task ids only
     * when this field differs from it.
     */
    private String taskId = String.valueOf(-1);
    /**
     * Empty title and content act as wildcards, because every string contains the empty string.
     */
    private String title = "";
    private String content = "";
    /**
     * -1 means no keyword check was requested, which matches treats as a rejection rather than a
     * pass.
     */
    private int type = -1;
    /**
     * Left empty, the keyword matches any activity, URL or self-defined content under types 1 to
     * 3.
     */
    private String keyword = "";

    /**
     * Returns true only when all of these hold: the filter is not expired, its title and content
     * are substrings of the message's, its task id is "-1" or equal to the message's, and the type
     * check passes. A payload that fails to parse gives a default filter with expireTime 0, which
     * the expiry check then rejects.
     */
    public static boolean matches(String payload, MessageV3 message) {
        MessageFilter filter = fromJson(payload);
        String filterLog = StringDecoder.decode("").intern() + filter;
        String TAG = StringDecoder.decode("").intern();
        DebugLogger.e(TAG, filterLog);
        // The comparison is strict. At 1,700,000,000 seconds, a filter with expireTime
        // 1,699,999,999 is rejected, while one equal to 1,700,000,000 still passes.
        if (System.currentTimeMillis() / 1000 > filter.getExpireTime()) {
            DebugLogger.e(TAG, StringDecoder.decode("").intern());
            return false;
        }
        if (!message.getTitle().contains(filter.getTitle())) {
            DebugLogger.e(TAG, StringDecoder.decode("").intern());
            return false;
        }
        if (!message.getContent().contains(filter.getContent())) {
            DebugLogger.e(TAG, StringDecoder.decode("").intern());
            return false;
        }
        // A filter task id of "-1" skips this check; any other value must equal the message's task
        // id exactly.
        if (!String.valueOf(-1).equals(filter.getTaskId()) && !filter.getTaskId().equals(message.getTaskId())) {
            DebugLogger.e(TAG, StringDecoder.decode("")
                    .intern());
            return false;
        }
        if (filter.getType() != -1) {
            // Type 1 searches the message's activity, type 2 its web URL and type 3 its
            // self-defined content, each for the keyword as a substring. A miss breaks out of the
            // switch to the final return false.
            switch (filter.getType()) {
                case 1:
                    if (message.getActivity().contains(filter.getKeyword())) {
                        return true;
                    }
                    DebugLogger.e(TAG, StringDecoder.decode("")
                            .intern());
                    break;
                case 2:
                    if (message.getWebUrl().contains(filter.getKeyword())) {
                        return true;
                    }
                    DebugLogger.e(TAG, StringDecoder.decode("")
                            .intern());
                    break;
                case 3:
                    // The self-defined content is read through an MzPushMessage built from this
                    // message, so one is created only for this case.
                    MzPushMessage mzPushMessage = MzPushMessage.fromMessageV3(message);
                    if (mzPushMessage.getSelfDefineContentString().contains(filter.getKeyword())) {
                        return true;
                    }
                    DebugLogger.e(TAG, StringDecoder.decode("")
                            .intern());
                    break;
                default:
                    // Unknown filter types do not restrict the message
                    return true;
            }
        } else {
            // With no type set, the message is rejected even though every earlier check passed.
            DebugLogger.e(TAG, StringDecoder.decode("")
                    .intern());
        }
        return false;
    }

    /**
     * Looks for the value two levels deep first: an inner object, then its keyExtra object, then
     * key. If that yields nothing, it falls back to key at the top level of the same JSON. Returns
     * null when the notification message is empty and null or empty when neither lookup finds a
     * value.
     */
    public static String extractExtra(MessageV3 message) {
        String extra = null;
        String keyExtra = StringDecoder.decode("").intern();
        String key = StringDecoder.decode("").intern();
        String des = message.getNotificationMessage();
        String TAG = StringDecoder.decode("").intern();
        if (!TextUtils.isEmpty(des)) {
            try {
                JSONObject jsonObject = new JSONObject(des);
                // getJSONObject throws when this key is missing or is not an object, which goes to
                // the catch and then to the top-level fallback.
                jsonObject = jsonObject.getJSONObject(StringDecoder.decode("").intern());
                if (!jsonObject.isNull(keyExtra)) {
                    jsonObject = jsonObject.getJSONObject(keyExtra);
                    if (!jsonObject.isNull(key)) {
                        extra = jsonObject.getString(key);
                    }
                }
            } catch (JSONException e) {
                DebugLogger.e(TAG, StringDecoder.decode("")
                        .intern() + e.getMessage());
            } finally {
                // Fall back to the top-level key when no nested value was found
                if (TextUtils.isEmpty(extra)) {
                    // Failures in the fallback are swallowed, leaving extra as it was, null or
                    // empty.
                    try {
                        JSONObject jsonObject = new JSONObject(des);
                        extra = jsonObject.getString(key);
                    } catch (Exception e) {
                    }
                }
            }
        }
        DebugLogger.i(TAG, StringDecoder.decode("")
                .intern() + extra);
        return extra;
    }

    /**
     * Every key is optional and keeps its field default when absent or null. Parsing stops at the
     * first exception, so fields read before it keep their parsed values and later ones keep
     * defaults. The returned filter is never null.
     */
    private static MessageFilter fromJson(String payload) {
        final String expireTime = StringDecoder.decode("").intern();
        final String taskId = StringDecoder.decode("").intern();
        final String title = StringDecoder.decode("").intern();
        final String content = StringDecoder.decode("").intern();
        final String type = StringDecoder.decode("").intern();
        final String keyword = StringDecoder.decode("").intern();
        MessageFilter filter = new MessageFilter();
        try {
            JSONObject jsonObject = new JSONObject(payload);
            if (!jsonObject.isNull(expireTime)) {
                filter.setExpireTime(jsonObject.getInt(expireTime));
            }
            if (!jsonObject.isNull(taskId)) {
                filter.setTaskId(jsonObject.getString(taskId));
            }
            if (!jsonObject.isNull(title)) {
                filter.setTitle(jsonObject.getString(title));
            }
            if (!jsonObject.isNull(content)) {
                filter.setContent(jsonObject.getString(content));
            }
            if (!jsonObject.isNull(type)) {
                filter.setType(jsonObject.getInt(type));
            }
            if (!jsonObject.isNull(keyword)) {
                filter.setKeyword(jsonObject.getString(keyword));
            }
        } catch (Exception e) {
            DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("")
                    .intern() + e.getMessage());
        }
        return filter;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("").intern() + expireTime + StringDecoder.decode("")
                .intern() + taskId + StringDecoder.decode("")
                .intern() + title + StringDecoder.decode("")
                .intern() + content + StringDecoder.decode("")
                .intern() + type + StringDecoder.decode("")
                .intern() + keyword + "";
    }

    /**
     * Holds key, value and url read from a JSON string. The fields are public and also have
     * setters, and a missing key leaves its field null.
     */
    public static class LinkExtra {
        public String key;
        public String value;
        public String url;

        /**
         * A null or empty extra, or invalid JSON, leaves all three fields null. A JSONException
         * after some keys were read keeps the values already set.
         */
        public LinkExtra(String extra) {
            final String url = StringDecoder.decode("").intern();
            final String value = StringDecoder.decode("").intern();
            final String key = StringDecoder.decode("").intern();
            if (!TextUtils.isEmpty(extra)) {
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    if (!jsonObject.isNull(key)) {
                        setKey(jsonObject.getString(key));
                    }
                    if (!jsonObject.isNull(value)) {
                        setValue(jsonObject.getString(value));
                    }
                    if (!jsonObject.isNull(url)) {
                        setUrl(jsonObject.getString(url));
                    }
                } catch (JSONException e) {
                    DebugLogger.e(StringDecoder.decode("")
                            .intern(), StringDecoder.decode("")
                            .intern() + e.getMessage());
                }
            }
        }

        public String getValue() {
            return value;
        }

        public String getUrl() {
            return url;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return StringDecoder.decode("").intern() + key + StringDecoder.decode("")
                    .intern() + value + StringDecoder.decode("")
                    .intern() + url + "";
        }
    }
}
