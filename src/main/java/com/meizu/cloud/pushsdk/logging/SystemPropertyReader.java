/*
 * Reads a system property by reflectively invoking a method that takes one String argument through
 * ClassSource, returning its value on success and null when the invocation fails.
 */
package com.meizu.cloud.pushsdk.logging;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.reflect.ClassSource;
import com.meizu.cloud.pushsdk.reflect.InvokeResult;

public class SystemPropertyReader {
    public static String getSystemProperty(String propName){
        final Class[] TYPES = {String.class};
        InvokeResult<String> invokeResult = ClassSource.forClassName(StringDecoder.decode("").intern())
                .method(StringDecoder.decode("").intern(), TYPES)
                .invoke(new Object[]{propName});
        if(invokeResult.success){
            return invokeResult.value;
        }
        return null;
    }
}
