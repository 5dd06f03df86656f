/*
 * Holds a push message in the form the handlers pass around. One parse factory fills the ids from
 * the intent and reads text fields and settings objects out of the notification JSON. The other
 * fills only ids, title, content and the app's own content from the older MPushMessage form. Being
 * Parcelable, it can travel in an Intent or Bundle, and writeToParcel and the parcel constructor
 * must handle the same fields in the same order. Setters exist only for ids, timestamp, upload
 * package and the pass-through message; the text and settings fields are fixed once parsed.
 */
package com.meizu.cloud.pushsdk.handler;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;
import com.meizu.cloud.pushsdk.notification.model.AdvertisementOption;
import com.meizu.cloud.pushsdk.notification.model.BrightRemindSetting;
import com.meizu.cloud.pushsdk.notification.model.NotificationStyle;
import com.meizu.cloud.pushsdk.notification.model.TimeDisplaySetting;

import org.json.JSONObject;


/**
 * A push message: who sent it and for whom, its ids, and what the notification JSON says
 * (title, content, click target, the app's own content, style and display settings).
 */
public class MessageV3 implements Parcelable {
    private String packageName;
    private String uploadDataPackageName;
    private String pushTimestamp;
    private String deviceId;
    private String taskId;
    private String seqId;
    private String notificationMessage;
    /**
     * Set only through setThroughMessage; neither parse fills it, so it is null until that call.
     */
    private String throughMessage;
    /**
     * Title, content, activity, web url and the app's own content start as empty strings. A
     * message made by the no-arg constructor, or one whose notification JSON failed to parse,
     * therefore returns "" rather than null from these getters.
     */
    private String title = "";
    private String content = "";
    private String activity = "";
    private String webUrl = "";
    /**
     * Unlike the text fields around it, this starts as null, and parse keeps it null when the JSON
     * lacks its key.
     */
    private String uriPackageName;
    private String selfDefineContent = "";
    /**
     * Copied as given by the first parse; the second leaves it at 0.
     */
    private long delayedReportMillis;
    /**
     * Each settings object stays null unless the notification JSON holds a JSON object under its
     * key.
     */
    private NotificationStyle notificationStyle;
    private BrightRemindSetting brightRemindSetting;
    private TimeDisplaySetting timeDisplaySetting;
    private AdvertisementOption advertisementOption;
    private AdvanceSetting advanceSetting;
    private AdvanceSettingEx advanceSettingEx;

    public MessageV3() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The parcel carries no
     * names, so swapping two string reads would silently swap, say, title and content. A field
     * added on one side only shifts every read after it.
     */
    private MessageV3(Parcel in) {
        packageName = in.readString();
        uploadDataPackageName = in.readString();
        pushTimestamp = in.readString();
        deviceId = in.readString();
        taskId = in.readString();
        seqId = in.readString();
        notificationMessage = in.readString();
        throughMessage = in.readString();
        title = in.readString();
        content = in.readString();
        activity = in.readString();
        webUrl = in.readString();
        uriPackageName = in.readString();
        selfDefineContent = in.readString();
        // The long sits between the strings and the serializable settings; reading it in any other
        // place misaligns everything that follows.
        delayedReportMillis = in.readLong();
        // readSerializable gives back null where null was written, so absent settings survive the
        // round trip as null.
        notificationStyle = (NotificationStyle) in.readSerializable();
        brightRemindSetting = (BrightRemindSetting) in.readSerializable();
        timeDisplaySetting = (TimeDisplaySetting) in.readSerializable();
        advertisementOption = (AdvertisementOption) in.readSerializable();
        advanceSetting = (AdvanceSetting) in.readSerializable();
        advanceSettingEx = (AdvanceSettingEx) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(uploadDataPackageName);
        dest.writeString(pushTimestamp);
        dest.writeString(deviceId);
        dest.writeString(taskId);
        dest.writeString(seqId);
        dest.writeString(notificationMessage);
        dest.writeString(throughMessage);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(activity);
        dest.writeString(webUrl);
        dest.writeString(uriPackageName);
        dest.writeString(selfDefineContent);
        dest.writeLong(delayedReportMillis);
        dest.writeSerializable(notificationStyle);
        dest.writeSerializable(brightRemindSetting);
        dest.writeSerializable(timeDisplaySetting);
        dest.writeSerializable(advertisementOption);
        dest.writeSerializable(advanceSetting);
        dest.writeSerializable(advanceSettingEx);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are flagged.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild a MessageV3 from a parcel, for example
     * when reading it back from an Intent extra.
     */
    public static final Creator<MessageV3> CREATOR = new Creator<MessageV3>() {
        @Override
        public MessageV3 createFromParcel(Parcel in) {
            return new MessageV3(in);
        }

        @Override
        public MessageV3[] newArray(int size) {
            return new MessageV3[size];
        }
    };

    /**
     * A message from the intent of the push service; the notification JSON gives title, content,
     * click activity and url, the package of the click's uri, the app's own content and the settings
     * objects (style, bright remind, time window, ad, notify type, ringtone), each under its own key.
     */
    public static MessageV3 parse(String packageName, String uploadDataPackageName, String pushTimestamp,
                                  String deviceId, String taskId, String seqId, String notificationMessage,
                                  boolean appOnline, long delayedReportMillis) {
        // The ids and the delay are stored before the JSON is touched, so they survive even when
        // the notification JSON can't be parsed.
        MessageV3 message = new MessageV3();
        message.packageName = packageName;
        message.uploadDataPackageName = uploadDataPackageName;
        message.pushTimestamp = pushTimestamp;
        message.deviceId = deviceId;
        message.taskId = taskId;
        message.seqId = seqId;
        message.notificationMessage = notificationMessage;
        message.delayedReportMillis = delayedReportMillis;
        try {
            // A null or malformed notification JSON throws here. The catch below then leaves the
            // text fields at "", uriPackageName at null and every settings object null.
            JSONObject json = new JSONObject(notificationMessage);
            // optString yields "" for a missing key, so title, content, activity, web url and the
            // app's own content are never null after these lines.
            message.title = json.optString(StringDecoder._se_v1("").intern());
            message.content = json.optString(StringDecoder._se_v1("").intern());
            message.activity = json.optString(StringDecoder._se_v1("").intern());
            message.webUrl = json.optString(StringDecoder._se_v1("").intern());
            // The explicit null fallback keeps a missing key as null instead of "", so a caller
            // can tell an absent package from an empty one.
            message.uriPackageName = json.optString(StringDecoder._se_v1("").intern(), null);
            message.selfDefineContent = json.optString(StringDecoder._se_v1("").intern());
            JSONObject setting;
            // optJSONObject returns null both for a missing key and for a value that isn't an
            // object, and in either case no settings object is built. The same test repeats for
            // each setting below.
            if ((setting = json.optJSONObject(StringDecoder._se_v1("").intern())) != null) {
                message.notificationStyle = new NotificationStyle(setting);
            }
            if ((setting = json.optJSONObject(StringDecoder._se_v1("").intern())) != null) {
                message.brightRemindSetting = new BrightRemindSetting(setting);
            }
            if ((setting = json.optJSONObject(StringDecoder._se_v1("").intern())) != null) {
                message.timeDisplaySetting = new TimeDisplaySetting(setting);
            }
            if ((setting = json.optJSONObject(StringDecoder._se_v1("").intern())) != null) {
                message.advertisementOption = new AdvertisementOption(setting);
            }
            if ((setting = json.optJSONObject(StringDecoder._se_v1("").intern())) != null) {
                message.advanceSetting = new AdvanceSetting(setting);
            }
            if ((setting = json.optJSONObject(StringDecoder._se_v1("").intern())) != null) {
                message.advanceSettingEx = new AdvanceSettingEx(setting);
            }
        } catch (Exception e) {
            // no notification JSON: the message keeps its ids only
        }
        return message;
    }

    /** A message from the serialized form that older push services send. */
    public static MessageV3 parse(String uploadDataPackageName, String deviceId, String taskId, MPushMessage pushMessage) {
        // packageName takes the upload package as well. seqId, timestamp, notification JSON and
        // pass-through message stay null, the delay stays 0 and every settings object stays null.
        MessageV3 message = new MessageV3();
        message.packageName = uploadDataPackageName;
        message.uploadDataPackageName = uploadDataPackageName;
        message.deviceId = deviceId;
        message.taskId = taskId;
        message.title = pushMessage.getTitle();
        message.content = pushMessage.getContent();
        // The extra replaces the "" default, so the app's own content is null here whenever
        // getExtra returns null.
        message.selfDefineContent = pushMessage.getExtra();
        return message;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUploadDataPackageName() {
        return uploadDataPackageName;
    }

    public void setUploadDataPackageName(String uploadDataPackageName) {
        this.uploadDataPackageName = uploadDataPackageName;
    }

    public String getPushTimestamp() {
        return pushTimestamp;
    }

    public void setPushTimestamp(String pushTimestamp) {
        this.pushTimestamp = pushTimestamp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public String getThroughMessage() {
        return throughMessage;
    }

    public void setThroughMessage(String throughMessage) {
        this.throughMessage = throughMessage;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getActivity() {
        return activity;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getUriPackageName() {
        return uriPackageName;
    }

    public String getSelfDefineContent() {
        return selfDefineContent;
    }

    public long getDelayedReportMillis() {
        return delayedReportMillis;
    }

    public NotificationStyle getNotificationStyle() {
        return notificationStyle;
    }

    public BrightRemindSetting getBrightRemindSetting() {
        return brightRemindSetting;
    }

    public TimeDisplaySetting getTimeDisplaySetting() {
        return timeDisplaySetting;
    }

    public AdvertisementOption getAdvertisementOption() {
        return advertisementOption;
    }

    public AdvanceSetting getAdvanceSetting() {
        return advanceSetting;
    }

    public AdvanceSettingEx getAdvanceSettingEx() {
        return advanceSettingEx;
    }

    @Override
    public String toString() {
        // Shows task id, seq id, device id, title, content and both package names between fixed
        // labels; the notification JSON, the pass-through message and the settings are left out.
        return StringDecoder._se_v1("").intern() + taskId + StringDecoder._se_v1("").intern() + seqId
                + StringDecoder._se_v1("").intern() + deviceId + StringDecoder._se_v1("").intern() + title
                + StringDecoder._se_v1("").intern() + content + StringDecoder._se_v1("").intern() + packageName
                + StringDecoder._se_v1("").intern() + uploadDataPackageName + StringDecoder._se_v1("").intern();
    }
}
