package com.igexin.base.core.scheduler.api;

import com.igexin.common.lib.chain.data.ChainOutput;

/** A decoded entity of the codec chain. */
public class Entity extends ChainOutput {
}
