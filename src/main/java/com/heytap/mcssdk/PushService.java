/*
 * One shared object holds the fixed message pipeline and the app's callbacks. processMessage turns
 * an incoming Intent into messages with ParserBase.parseAll and passes each message to every
 * processor in list order, with the data-message callback. The callback setters only store
 * references, with no locking, for other parts of the SDK to read through the getters.
 */
package com.heytap.mcssdk;

import android.content.Context;
import android.content.Intent;

import com.heytap.mcssdk.e.a;
import com.heytap.mcssdk.e.b;
import com.heytap.mcssdk.e.c;
import com.heytap.mcssdk.parser.CommandParser;
import com.heytap.mcssdk.parser.DataMessageParser;
import com.heytap.mcssdk.parser.Parser;
import com.heytap.mcssdk.parser.ParserBase;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;

import java.util.Arrays;
import java.util.List;

/** The SDK's state: the parsers and processors of the messages, the app's callbacks and its register id. */
public class PushService {
    private static final PushService INSTANCE = new PushService();
    /**
     * Arrays.asList makes fixed-size lists; getParsers returns this same list, so callers can
     * replace entries but not add or remove them.
     */
    private final List<Parser> parsers = Arrays.asList(new CommandParser(), new DataMessageParser());
    /**
     * Every message goes to a, then b.
     */
    private final List<c> processors = Arrays.asList(new a(), new b());
    /**
     * Stays null until the app sets it, so readers have to check.
     */
    private ICallBackResultService pushCallback;
    private ISetAppNotificationCallBackService setAppNotificationCallBack;
    private IGetAppNotificationCallBackService getAppNotificationCallBack;
    /**
     * Held only in memory, so it is lost when the process ends.
     */
    private String registerID;

    public static PushService getInstance() {
        return INSTANCE;
    }

    public List<Parser> getParsers() {
        return parsers;
    }

    /** Parses the Intent from the push service and hands every message to the processors. */
    public void processMessage(Context context, Intent intent, IDataMessageCallBackService callback) {
        // A null result means nothing to process; an empty list likewise does nothing.
        List<BaseMode> modes = ParserBase.parseAll(context, intent);
        if (modes == null) {
            return;
        }
        for (BaseMode mode : modes) {
            for (c processor : processors) {
                // Each processor gets every message, not only the first that matches.
                processor.a(context, mode, callback);
            }
        }
    }

    public ICallBackResultService getPushCallback() {
        return pushCallback;
    }

    public void setPushCallback(ICallBackResultService pushCallback) {
        this.pushCallback = pushCallback;
    }

    public ISetAppNotificationCallBackService getPushSetAppNotificationCallBack() {
        return setAppNotificationCallBack;
    }

    public void setPushSetAppNotificationCallBack(ISetAppNotificationCallBackService callBack) {
        this.setAppNotificationCallBack = callBack;
    }

    public IGetAppNotificationCallBackService getPushGetAppNotificationCallBack() {
        return getAppNotificationCallBack;
    }

    public void setPushGetAppNotificationCallBack(IGetAppNotificationCallBackService callBack) {
        this.getAppNotificationCallBack = callBack;
    }

    public void setRegisterID(String registerID) {
        this.registerID = registerID;
    }
}
