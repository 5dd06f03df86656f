/*
 * Builds a DataMessage from an Intent for types 4103, 4098 and 4108, and passes it to
 * MessageDispatcher before returning it to ParserBase.parseAll. parse copies each decoded extra
 * into the message and turns the notify id into an int. It also takes a command number from the
 * JSON in the data extra through extractJsonValue. The message type comes from the type argument,
 * not from an extra.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.dispatch.MessageDispatcher;
import com.heytap.mcssdk.utils.LogUtils;
import com.heytap.mcssdk.utils.StringUtils2;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class DataMessageParser
        extends ParserBase
{
    @Override
    public BaseMode parseMessage(Context context, int type, Intent intent)
    {
        // Other types are handled by other parsers; returning null keeps parseAll from adding
        // anything for this parser.
        if ((4103 != type) && (4098 != type) && (4108 != type)) {
            return null;
        }
        BaseMode baseMode = parse(intent, type);
        // When parse fails it returns null, the cast lets that through, and dispatch is still
        // called with null.
        DataMessage message = (DataMessage)baseMode;
        MessageDispatcher.dispatch(context, StringDecoder._se_v1("").intern(), message);
        return baseMode;
    }

    @Override
    public BaseMode parse(Intent intent, int type)
    {
        try
        {
            DataMessage dataMessage = new DataMessage();
            dataMessage.setMessageID(StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            dataMessage.setTaskID(StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            dataMessage.setGlobalId(StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            dataMessage.setAppPackage(StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            dataMessage.setTitle(StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            dataMessage.setContent(StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            dataMessage.setDescription(StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            String notifyId = StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern()));
            // A missing or empty notify id becomes 0. A non-numeric one makes parseInt throw, and
            // the catch below drops the whole message.
            dataMessage.setNotifyID(TextUtils.isEmpty(notifyId) ? 0 : Integer.parseInt(notifyId));
            dataMessage.setMiniProgramPkg(StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            dataMessage.setMessageType(type);
            dataMessage.setEventId(StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            dataMessage.setStatisticsExtra(StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            String dataExtra = StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern()));
            dataMessage.setDataExtra(dataExtra);
            // If the data extra's JSON holds "5" under the decoded key, msgCommand is 5. An empty
            // extra, invalid JSON or a missing key gives an empty string and so 0. A non-numeric
            // value throws, and the message is dropped.
            String msgCommand = extractJsonValue(dataExtra);
            dataMessage.setMsgCommand(!TextUtils.isEmpty(msgCommand) ? Integer.parseInt(msgCommand) : 0);
            dataMessage.setBalanceTime(StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            dataMessage.setStartDate(StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            dataMessage.setEndDate(StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            dataMessage.setTimeRanges(StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            dataMessage.setRule(StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            dataMessage.setForcedDelivery(StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            dataMessage.setDistinctContent(StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            dataMessage.setAppId(StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            return dataMessage;
        }
        catch (Exception e)
        {
            // Any exception discards the message and returns null, even if most fields were
            // already set.
            LogUtils.debug(StringDecoder._se_v1("").intern() + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the string stored under one decoded key of the given JSON object. It returns an
     * empty string when the input is empty, is not valid JSON, or lacks the key, and it never
     * returns null.
     */
    public String extractJsonValue(String jsonString)
    {
        if (TextUtils.isEmpty(jsonString)) {
            return "";
        }
        try
        {

            jsonString = new JSONObject(jsonString).optString(StringDecoder._se_v1("").intern());
        }
        catch (JSONException e)
        {
            LogUtils.debug(e.getMessage());
            jsonString = "";
        }
        return jsonString;
    }
}
