/*
 * Reads the message type from an Intent and offers the Intent to each parser registered with
 * PushService, collecting the non-null results. Subclasses implement parseMessage, which filters
 * by type, and parse, which builds the model object.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.utils.LogUtils;
import com.heytap.mcssdk.utils.StringUtils2;
import com.heytap.msp.push.mode.BaseMode;

import java.util.ArrayList;
import java.util.List;

public abstract class ParserBase implements Parser {

    public static List<BaseMode> parseAll(Context context, Intent intent)
    {
        // A null intent gives null, while an intent that no parser accepts gives an empty list, so
        // callers must handle both cases.
        if (intent == null) {
            return null;
        }

        // 4096 is kept when the type extra cannot be parsed. The parsers still run, but none of
        // the types checked in CommandParser or DataMessageParser match it.
        int type = 4096;
        try
        {
            type = Integer.parseInt(StringUtils2.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
        }
        catch (Exception e)
        {
            LogUtils.error(StringDecoder._se_v1("").intern() + e.getMessage());
        }
        LogUtils.debug(StringDecoder._se_v1("").intern() + type);
        List<BaseMode> modes = new ArrayList<>();
        for (Parser parser : PushService.getInstance().getParsers())
        {
            // Null entries in the parser list are skipped; results keep the order of getParsers.
            if (parser != null)
            {
                BaseMode baseMode = parser.parseMessage(context, type, intent);
                if (baseMode != null) {
                    modes.add(baseMode);
                }
            }
        }
        return modes;
    }

    public abstract BaseMode parse(Intent intent, int type);

}
