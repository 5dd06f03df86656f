package com.heytap.mcssdk.e;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;

/** A processor of one type of parsed message. */
public interface c {
    void a(Context context, BaseMode baseMode, IDataMessageCallBackService callback);
}
