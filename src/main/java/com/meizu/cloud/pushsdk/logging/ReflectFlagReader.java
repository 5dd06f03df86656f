/*
 * Reads two boolean flags by invoking no-argument methods through ClassSource reflection; callers
 * get the raw InvokeResult and must check its success field before using the value.
 */
package com.meizu.cloud.pushsdk.logging;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.reflect.ClassSource;
import com.meizu.cloud.pushsdk.reflect.InvokeResult;

public class ReflectFlagReader {
    public static InvokeResult<Boolean> getPushSwitch() {
        return ClassSource.forClassName(StringDecoder.decode("").intern()).method(StringDecoder.decode("").intern(), new Class[0]).invoke();
    }

    public static InvokeResult<Boolean> getPushStatus() {
        return ClassSource.forClassName(StringDecoder.decode("").intern()).method(StringDecoder.decode("").intern(), new Class[0]).invoke();
    }
}
