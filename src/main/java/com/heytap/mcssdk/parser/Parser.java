package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.push.mode.BaseMode;

/** Builds a message of its type from an Intent of the push service, or gives null. */
public interface Parser {
    BaseMode parseMessage(Context context, int type, Intent intent);
}
