package com.igexin.push.device;

import com.igexin.push.extension.mod.SecurityUtils;

/** Whether the security module that signs and encrypts HTTP bodies is there. */
public class InstalledAppChecker {

    public static boolean isClassAvailable() {
        return SecurityUtils.loadSuccess && CryptoHelper.isInitialized();
    }
}
