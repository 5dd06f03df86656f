package com.igexin.push;

import android.os.Bundle;

/** Stand-in for the push SDK's loader interface that SdkLoader2 calls; the push SDK hands in the object. */
public interface GtPushInterface {
    boolean loadSdk(Bundle args);
}
