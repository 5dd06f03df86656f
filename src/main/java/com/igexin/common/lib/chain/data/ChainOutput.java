package com.igexin.common.lib.chain.data;

import com.igexin.scheduler.data.ReceivedData;

/** What the codec chain gives for inbound bytes. */
public class ChainOutput extends ReceivedData {
}
