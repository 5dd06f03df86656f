/*
 * A HashSet filled with fixed strings when it is built; CountryResolver wraps it read-only as the
 * policy tokens it acts on.
 */
package com.huawei.hms.framework.network.grs.parser;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashSet;

final class SpecialValueSet extends HashSet<String> {
    public SpecialValueSet(int i) {
        super(i);
        add(StringDecoder.decode("").intern());
        add(StringDecoder.decode("").intern());
        add(StringDecoder.decode("").intern());
        add(StringDecoder.decode("").intern());
    }
}
