/*
 * Turns an Intent of type 4105 into a CommandMode; any other type gives null, so
 * ParserBase.parseAll skips this parser for that Intent. parse reads each extra, runs it through
 * StringUtils2.decode, and converts the message type and command to ints.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.mode.CommandMode;
import com.heytap.mcssdk.utils.LogUtils;
import com.heytap.mcssdk.utils.StringUtils2;
import com.heytap.msp.push.mode.BaseMode;

public class CommandParser
        extends ParserBase
{
    @Override
    public BaseMode parseMessage(Context context, int type, Intent intent)
    {
        if (4105 == type) {
            return parse(intent, type);
        }
        return null;
    }

    @Override
    public BaseMode parse(Intent intent, int type)
    {
        // Any exception, for example parseInt failing on a non-numeric type or command extra, is
        // logged and yields null instead of a partly filled object.
        try
        {
            CommandMode commandMode = new CommandMode();
            commandMode.setMessageType(Integer.parseInt(StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern()))));
            commandMode.setCommand(Integer.parseInt(StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern()))));
            commandMode.setTitle(StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            commandMode.setAppPackage(StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            commandMode.setMessageId(StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            commandMode.setContent(StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            // Logs the whole parsed object through CommandMode.toString before returning it.
            LogUtils.debug(StringDecoder._se_v1("").intern() + commandMode.toString());
            return commandMode;
        }
        catch (Exception e)
        {
            LogUtils.debug(StringDecoder._se_v1("").intern() + e.getMessage());
        }
        return null;
    }
}
