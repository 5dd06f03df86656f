package com.igexin.common.util;

import com.igexin.base.util.DigestUtil;

/** Derives the storage key from a seed: its MD5 hex digest. */
public class KeyDerivation {

    public static String derive(String seed) {
        return DigestUtil.digest(seed);
    }
}
