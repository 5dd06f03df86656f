package com.meizu.cloud.pushsdk.handler.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meizu.cloud.pushsdk.handler.MessageV3;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J11: the filter rules; the report form. */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    private static MessageV3 message(String title, String taskId) throws Exception {
        // every key of the notification JSON is "": its one value is title, content, activity, url and extra
        JSONObject json = new JSONObject().put("", title);
        return MessageV3.parse("pkg", "upload", "ts", "device", taskId, "seq", json.toString(), true, 500);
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
