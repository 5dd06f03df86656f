/*
 * Drives the Heytap push client under Robolectric. The tests cover data-message intents into a
 * DataMessageCallbackService subclass, command results into an ICallBackResultService, a cancel
 * command and default channel creation. Work handed to ThreadUtils runs on a worker, so each test
 * calls drainWorker before asserting. AppService.MESSAGES and the callback set on PushService are
 * shared across tests, so each test clears or replaces them first. HexCodec shows what a ByteCodec
 * subclass supplies: the encode and decode block methods and the alphabet check, while the base
 * drives the buffer and the public encode and decode calls.
 */
package com.heytap.mcssdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.heytap.mcssdk.codec.ByteCodec;
import com.heytap.mcssdk.e.a;
import com.heytap.mcssdk.e.b;
import com.heytap.mcssdk.mode.CommandMode;
import com.heytap.mcssdk.utils.ConfigManager;
import com.heytap.mcssdk.utils.ThreadUtils;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

import org.apache.commons.codec.EncoderException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HeytapPushTest {
    /** The app's service: it keeps the data messages it gets. */
    public static class AppService extends DataMessageCallbackService {
        /**
         * The list is static because Robolectric creates the service instance; tests read it
         * afterwards and clear it at their start.
         */
        static final List<DataMessage> MESSAGES = new ArrayList<>();

        @Override
        public void processMessage(Context context, DataMessage message) {
            MESSAGES.add(message);
        }
    }

    /** Keeps the results it gets. */
    static final class Results implements ICallBackResultService {
        /**
         * Each callback appends one line in its own format, and tests compare whole strings, so
         * changing a format means changing the expected values.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void onRegister(int code, String id) { calls.add("register " + code + " " + id); }
        @Override public void onUnRegister(int code) { calls.add("unregister " + code); }
        @Override public void onSetPushTime(int code, String time) { calls.add("time " + code); }
        @Override public void onGetPushStatus(int code, int status) { calls.add("push status " + code + " " + status); }
        @Override public void onGetNotificationStatus(int code, int status) { calls.add("status " + code); }
        @Override public void onError(int code, String message) { calls.add("error " + code); }
    }

    /**
     * Waits up to five seconds for a marker task given to ThreadUtils to run; the assertions after
     * each call rely on earlier SDK work being done by then.
     */
    private static void drainWorker() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        ThreadUtils.execute(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void dataMessageIntentReachesTheApp() throws Exception {
        AppService.MESSAGES.clear();
        Results results = new Results();
        PushService.getInstance().setPushCallback(results);
        // Two intents carry different values under the same extra key; startCommand passes flags 0
        // and start id 1.
        Robolectric.buildService(AppService.class, new Intent().putExtra("", "4103")).create().startCommand(0, 1);
        Robolectric.buildService(AppService.class, new Intent().putExtra("", "4105")).create().startCommand(0, 1);
        drainWorker();
        // Of the two intents only the one carrying "4103" yields a message, and the checks below
        // read its fields.
        assertEquals(1, AppService.MESSAGES.size());
        DataMessage message = AppService.MESSAGES.get(0);
        // every extra is read under the same hidden key
        assertEquals("4103", message.getTaskID());
        // The notify ID is the same extra parsed as an int, so "4103" gives 4103.
        assertEquals(4103, message.getNotifyID());
        assertEquals(0, message.getMsgCommand());
        // the command result has the type's value as its command, which no case takes
        assertTrue(results.calls.isEmpty());
    }

    @Test
    public void commandResultsReachTheAppCallbacks() throws Exception {
        Results results = new Results();
        PushService.getInstance().setPushCallback(results);
        CommandMode register = new CommandMode();
        // As the assertions show, command 12289 produces a register line carrying the content as
        // its id, and command 12306 produces a push status line.
        register.setCommand(12289);
        register.setContent("id1");
        CommandMode status = new CommandMode();
        status.setCommand(12306);
        status.setContent("x");
        Context context = RuntimeEnvironment.getApplication();
        new a().a(context, register, null);
        new a().a(context, status, null);
        drainWorker();
        // Results come back in the order the commands were given.
        assertEquals("register 0 id1", results.calls.get(0));
        // the parser reads no response code, so every result carries 0; a content that is no number gives status 0
        assertEquals("push status 0 0", results.calls.get(1));
    }

    @Test
    public void cancelCommandFailsWithoutTheHiddenNotificationService() throws Exception {
        AppService.MESSAGES.clear();
        DataMessage message = new DataMessage();
        message.setMsgCommand(1);
        // The lambda would add the message if the handler passed it on; the empty list afterwards
        // shows it never did.
        new b().a(RuntimeEnvironment.getApplication(), message, (context, m) -> AppService.MESSAGES.add(m));
        drainWorker();
        assertTrue(AppService.MESSAGES.isEmpty());
    }

    @Test
    public void defaultChannelIsNotCreatedWithoutTheHiddenService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The check confirms the channel name resource exists, so a missing channel below is not
        // caused by a missing string.
        assertEquals("System Default Channel", app.getString(com.pushsdk.R.string.system_default_channel));
        // The flag is reset so that only the service start could set it again.
        ConfigManager.getInstance().setDefaultChannelCreated(false);
        Robolectric.buildService(DataMessageCallbackService.class).create();
        drainWorker();
        assertFalse(ConfigManager.getInstance().isDefaultChannelCreated());
        // No channel exists after create, which matches the flag staying false.
        assertTrue(app.getSystemService(NotificationManager.class).getNotificationChannels().isEmpty());
    }

    /** A hex codec over the base. */
    static final class HexCodec extends ByteCodec {
        HexCodec() {
            // getEncodedLength below gives 4 for 2 input bytes, matching two hex digits per byte.
            super(1, 2, 0, 0);
        }

        @Override
        public void encodeBlock(byte[] in, int inPos, int inAvail) {
            // Here a negative inAvail marks end of input: eof is set and nothing is written.
            if (inAvail < 0) {
                eof = true;
                return;
            }
            for (int i = inPos; i < inPos + inAvail; i++) {
                // Room for both digits is reserved before each pair of writes at writePos.
                ensureCapacity(2);
                // The high nibble is written first, so 'h' (0x68) becomes '6' and then '8'.
                buffer[writePos++] = (byte) Character.forDigit((in[i] >> 4) & 0xF, 16);
                buffer[writePos++] = (byte) Character.forDigit(in[i] & 0xF, 16);
            }
        }

        @Override
        public void decodeBlock(byte[] in, int inPos, int inAvail) {
            if (inAvail < 0) {
                eof = true;
                return;
            }
            // The loop steps over pairs of digits; the i + 1 bound drops a trailing odd digit
            // instead of reading past the block.
            for (int i = inPos; i + 1 < inPos + inAvail; i += 2) {
                ensureCapacity(1);
                // For "68" the result is 6 << 4 | 8, which is 0x68, 'h'.
                buffer[writePos++] = (byte) (Character.digit(in[i], 16) << 4 | Character.digit(in[i + 1], 16));
            }
        }

        @Override
        public boolean isAlphabetByte(byte octet) {
            // Character.digit returns -1 for anything that is not a hex digit, so only 0-9, a-f
            // and A-F pass.
            return Character.digit(octet, 16) >= 0;
        }
    }

    @Test
    public void byteCodecDrivesTheBlocks() throws Exception {
        HexCodec codec = new HexCodec();
        assertEquals("6869", codec.encodeToString("hi".getBytes(StandardCharsets.UTF_8)));
        assertArrayEquals("hi".getBytes(StandardCharsets.UTF_8), codec.decode("6869"));
        assertEquals(4, codec.getEncodedLength(new byte[2]));
        // "6a 9=" passes although the space and '=' fail isAlphabetByte, so the string check lets
        // those two through; "xy" fails.
        assertTrue(codec.isAlphabetString("6a 9="));
        assertFalse(codec.isAlphabetString("xy"));
        assertNull(codec.encode((byte[]) null));
        try {
            // A String passed as an Object to encode throws EncoderException rather than being
            // encoded.
            codec.encode("text");
            fail();
        } catch (EncoderException expected) {
        }
    }
}
