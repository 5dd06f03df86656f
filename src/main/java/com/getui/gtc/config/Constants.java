/*
 * Holds two strings built at class load by Base64-decoding values from StringDecoder, read in the
 * platform default charset.
 */
package com.getui.gtc.config;

import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

public final class Constants {

    public static final String decodedText = new String(Base64.decode(StringDecoder._se_v1("").intern(), Base64.DEFAULT));

    public static final String decodedAltText = new String(Base64.decode(StringDecoder._se_v1("").intern(), Base64.DEFAULT));
}
