package com.igexin.codec;

/** The context of a pass through the codec chain (none is needed). */
public class ChainContext {
}
