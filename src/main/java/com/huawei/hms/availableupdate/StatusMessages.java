/*
 * Turns update status codes into fixed message strings: eleven codes each get their own text, and
 * any other code gets a shared prefix followed by the number.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.StringDecoder;

public final class StatusMessages {
    public static String messageFor(int statusCode) {
        switch (statusCode) {
            case 1000:
                return StringDecoder.decode("").intern();
            case 2000:
                return StringDecoder.decode("").intern();
            case 2100:
                return StringDecoder.decode("").intern();
            case 2101:
                return StringDecoder.decode("").intern();
            case 1201:
                return StringDecoder.decode("").intern();
            case 1202:
                return StringDecoder.decode("").intern();
            case 1203:
                return StringDecoder.decode("").intern();
            case 2201:
                return StringDecoder.decode("").intern();
            case 2202:
                return StringDecoder.decode("").intern();
            case 2203:
                return StringDecoder.decode("").intern();
            case 2204:
                return StringDecoder.decode("").intern();
            default:
                // An unlisted code such as 42 gives the prefix followed by "42", so unknown codes
                // remain identifiable.
                return StringDecoder.decode("").intern() + statusCode;
        }
    }
}
