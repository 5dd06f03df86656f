/*
 * Process-wide pool of 65536-byte arrays, reached through one static instance, that lets network
 * reads reuse buffers. obtain takes a pooled array or allocates a fresh one, and recycle hands an
 * array back for later calls.
 */
package com.huawei.updatesdk.net;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.support.common.logging.core.impl.Logger2;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Tools of buffer pool
 */
public final class BufferPool {
    private static final BufferPool INSTANCE = new BufferPool();
    /**
     * Guarded by synchronizing on the queue itself; recycle keeps it at 32 buffers or fewer.
     */
    private final Queue<byte[]> buffers = new ArrayDeque<>(0);

    private BufferPool() {
    }

    public static BufferPool getInstance() {
        return INSTANCE;
    }

    public byte[] obtain() {
        byte[] buffer;
        synchronized (this.buffers) {
            buffer = this.buffers.poll();
        }
        return buffer == null ? new byte[65536] : buffer;
    }

    public void recycle(byte[] buffer) {
        // Arrays of any other size are dropped, so obtain only ever hands out 65536-byte arrays;
        // once 32 are pooled, further arrays are left for the garbage collector.
        if (buffer.length == 65536) {
            synchronized (this.buffers) {
                if (this.buffers.size() < 32 && !this.buffers.offer(buffer)) {
                    Logger2.log(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                }
            }
        }
    }
}
