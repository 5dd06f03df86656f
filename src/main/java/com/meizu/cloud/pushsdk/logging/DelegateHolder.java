/*
 * Returns, through getDelegate, an override when one is set and otherwise the delegate given at
 * construction, which must be non-null or the constructor throws.
 */
package com.meizu.cloud.pushsdk.logging;

import apkmanager.stringen.v1.StringDecoder;

public class DelegateHolder<T> {
    private T override;
    private T delegate;

    public DelegateHolder(T delegate) {
        if(delegate == null) {
            throw new RuntimeException(StringDecoder.decode("").intern());
        } else {
            this.delegate = delegate;
        }
    }

    public T getDelegate() {
        return this.override != null?this.override:this.delegate;
    }
}
