package com.meizu.cloud.pushsdk.handler.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.cloud.pushsdk.handler.MessageV3;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J11: the message models travel through a Parcel; the filter rules; the report form. */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static MessageV3 message(String title, String taskId) throws Exception {
        JSONObject json = new JSONObject().put("title", title).put("content", title).put("activity", "app.Main")
                .put("advanceSetting", new JSONObject().put("notifyType", new JSONObject().put("sound", true)))
                .put("advanceSettingEx", new JSONObject().put("soundTitle", "bell"));
        return MessageV3.parse("pkg", "upload", "ts", "device", taskId, "seq", json.toString(), true, 500);
    }

    @Test
    public void messagesAndRecordsKeepTheirFieldsAndSettingsThroughAParcel() throws Exception {
        MessageV3 message = message("title", "task");
        message.getAdvanceSetting().getNotifyType().setVibrate(false);
        MessageRecord record = new MessageRecord(message);
        record.setCount(-2);
        record.setStatus(7);

        MessageRecord copy = roundTrip(record, MessageRecord.CREATOR);
        assertEquals(-2, copy.getCount());
        assertEquals(7, copy.getStatus());
        MessageV3 copied = copy.getMessage();
        assertEquals("title", copied.getTitle());
        assertEquals("upload", copied.getUploadDataPackageName());
        assertEquals(500, copied.getDelayedReportMillis());
        assertEquals("bell", copied.getAdvanceSettingEx().getSoundTitle());
        assertTrue(copied.getAdvanceSetting().getNotifyType().isSound());
        assertFalse(copied.getAdvanceSetting().getNotifyType().isVibrate());

        PushInfo info = PushInfo.fromJson("{\"\":{\"\":3}}");
        assertEquals(3, roundTrip(info, PushInfo.CREATOR).getCounts().getType());
        assertEquals("3", roundTrip(info, PushInfo.CREATOR).getDetail().getTitle());
        PushStrategy strategy = new PushStrategy("{\"\":[\"a\"]}", "pkg", "message", "task");
        assertEquals(strategy.getTags(), roundTrip(strategy, PushStrategy.CREATOR).getTags());
    }

    @Test
    public void aFilterMatchesUntilItExpires_onTitleContentTaskAndKeyword() throws Exception {
        long future = System.currentTimeMillis() / 1000 + 3600;
        // every key of the filter is "": one value stands for all of its fields
        assertTrue(MessageFilter.matches("{\"\":" + future + "}", message("t " + future, String.valueOf(future))));
        assertFalse(MessageFilter.matches("{\"\":" + future + "}", message("other", String.valueOf(future))));
        assertFalse(MessageFilter.matches("{\"\":" + future + "}", message("t " + future, "other")));
        assertFalse(MessageFilter.matches("{\"\":1}", message("1", "1")));
        assertFalse(MessageFilter.matches("not json", message("t", "t")));
        assertEquals("v", new MessageFilter.LinkExtra("{\"\":\"v\"}").getValue());
        assertEquals("=&=&=&=d", ReportInfo.newBuilder().setDetail("d").build().toFormString());
    }
}
