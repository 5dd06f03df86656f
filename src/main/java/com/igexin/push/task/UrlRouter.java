/*
 * Classifies URL-based scheduled tasks and builds connection tasks for the scheduler's
 * `TaskFactory` interface. Priority comes from comparing the first element `UrlParser` returns for
 * a task's URL against two fixed strings. A task is created only for one URL prefix while the
 * shared network flag in `PushConfig` is true. `isSupported` accepts URLs starting with either of
 * two prefixes.
 */
package com.igexin.push.task;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.codec.ChainNode;
import com.igexin.base.core.codec.UrlParser;
import com.igexin.base.core.codec.UrlTask;
import com.igexin.base.core.codec.connect.task.ConnectTask;
import com.igexin.scheduler.ScheduledTask;
import com.igexin.base.core.scheduler.api.TaskFactory;
import com.igexin.push.core.PushConfig;

public final class UrlRouter implements TaskFactory {
    /**
     * `getTaskType` returns `PRIORITY_MID` or `PRIORITY_HIGH`, or 0 when the parsed first element
     * matches neither string.
     */
    private static final byte PRIORITY_LOW = 1;
    private static final byte PRIORITY_MID = 2;
    private static final byte PRIORITY_HIGH = 3;
    public Context context;

    public UrlRouter(Context context) {
        this.context = context;
    }

    /**
     * Gives null rather than a task when the prefix does not match or the network flag is false.
     */
    private static UrlTask newRequest(String url, ChainNode node) {
        if (url.startsWith(StringDecoder.decode("").intern()) && PushConfig.networkAvailable) {
            return new ConnectTask(url, node);
        }
        return null;
    }

    private static boolean isPushUrl(UrlTask task) {
        return task.url.startsWith(StringDecoder.decode("").intern())
                || task.url.startsWith(StringDecoder.decode("").intern());
    }

    /**
     * Returns the raw numbers 3, 2 or 0; the checks run in order, so the first matching string
     * wins.
     */
    private static byte resolveType(UrlTask task) {
        String[] parts = UrlParser.parse(task.url);
        if (parts[0].equals(StringDecoder.decode("").intern())) {
            return 3;
        } else if (parts[0].equals(StringDecoder.decode("").intern())) {
            return 2;
        }
        return 0;
    }

    @Override
    public final byte getTaskType(ScheduledTask task) {
        // The cast throws `ClassCastException` for a `ScheduledTask` that is not a `UrlTask`, and
        // indexing assumes the parser yields at least one element.
        String host = UrlParser.parse(((UrlTask) task).url)[0];
        if (host.equals(StringDecoder.decode("").intern())) {
            return PRIORITY_HIGH;
        }
        if (host.equals(StringDecoder.decode("").intern())) {
            return PRIORITY_MID;
        }
        return 0;
    }

    @Override
    public final ScheduledTask createTask(Object url, Object node) {
        // Wrong argument types throw `ClassCastException` here; a null node is passed through to
        // the new `ConnectTask` unchanged.
        String target = (String) url;
        ChainNode next = (ChainNode) node;
        // A connection task is only created for the matching scheme while the network is usable
        if (target.startsWith(StringDecoder.decode("").intern()) && PushConfig.networkAvailable) {
            return new ConnectTask(target, next);
        }
        return null;
    }

    @Override
    public final boolean isSupported(ScheduledTask task) {
        UrlTask urlTask = (UrlTask) task;
        return urlTask.url.startsWith(StringDecoder.decode("").intern())
                || urlTask.url.startsWith(StringDecoder.decode("").intern());
    }
}
