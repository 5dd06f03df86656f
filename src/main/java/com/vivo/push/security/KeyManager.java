package com.vivo.push.security;

/** A holder of the SDK's key in the key store. */
public interface KeyManager {
}
