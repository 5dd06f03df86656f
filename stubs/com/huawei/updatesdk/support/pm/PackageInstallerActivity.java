package com.huawei.updatesdk.support.pm;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the system's package installer screen: it takes the APK path and closes. */
public class PackageInstallerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
