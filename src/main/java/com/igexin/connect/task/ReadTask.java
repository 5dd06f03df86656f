/*
 * Runs a blocking read loop on a socket: each pass asks the codec chain to decode one item from
 * the SocketReader and hands any non-null result to TaskExecutor. The loop ends on cancel,
 * interrupt or a read failure, after which onFinish reports an error with a message through
 * onError, any other end state through onFinished, and then drops the listener.
 */
package com.igexin.connect.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.codec.ChainNode;
import com.igexin.codec.TaskExecutor;
import com.igexin.connect.task.listener.ReadListener;
import com.igexin.log.BaseWorker;
import com.igexin.scheduler.data.ReceivedData;

/**
 * socket 读取数据任务
 */
public final class ReadTask extends AbstractTask {

    public static final int TASK_TYPE = -2035;
    private static final String EMPTY = "";
    public SocketReader reader;
    /**
     * May be replaced by ConnectionDispatcher.setChain while running; the next pass of the loop
     * uses the new chain.
     */
    public ChainNode chain;
    private byte[] buffer;
    public ReadListener listener;

    private void setListener(ReadListener listener) {
        this.listener = listener;
    }

    public ReadTask(SocketReader socketReader, ChainNode chain) {
        super(TASK_TYPE, chain);
        this.chain = chain;
        this.reader = socketReader;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        BaseWorker.logWithArgs(StringDecoder._se_v1("").intern(), new Object[0]);
        if (listener != null) {
            // An ERROR state with an empty errorMessage produces no callback at all.
            if (state == State.ERROR) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    listener.onError(new Exception(errorMessage));
                }
            } else {
                listener.onFinished();
            }
        }

        if (buffer != null) {
            buffer = null;
        }
        this.listener = null;
    }

    @Override
    public void onCancel() {
        // Only flags change here; a read already blocked keeps waiting until the socket is closed,
        // as closeAll does.
        running = false;
        state = State.CANCELLED;
    }

    @Override
    public void connect() {
        super.connect();

        Thread tmpThread = Thread.currentThread();
        BaseWorker.logFormatted(new StringBuilder(StringDecoder._se_v1("").intern()).append(tmpThread).append(StringDecoder._se_v1("").intern()).toString());

        // Checked before each read, so a cancel takes effect only after the current read returns
        // or throws.
        while (running && !tmpThread.isInterrupted() && !finished) {
            try {
                ReceivedData outData = chain.processOutput(null, reader);
                if (outData != null) {
                    TaskExecutor.getInstance().postData(outData);
                    TaskExecutor.getInstance().wakeUp();
                } else {
                    BaseWorker.logFormatted(StringDecoder._se_v1("").intern());
                }
            } catch (Throwable e) {
                running = false;
                // A failure after cancel ends quietly, leaving state CANCELLED so onFinish calls
                // onFinished instead of onError.
                if (state == State.CANCELLED) {
                    break;
                }

                state = State.ERROR;
                String msg = e.getMessage();
                if (msg != null) {
                    msg = e.getMessage();
                }

                // A message equal to one specific text is replaced by a fixed text; any other
                // failure is recorded as e.toString().
                errorMessage = msg != null && msg.equals(StringDecoder._se_v1("").intern()) ? StringDecoder._se_v1("").intern() : e.toString();
                break;
            }

            // Each successful pass resets the state, so an earlier ERROR never lingers while the
            // loop keeps reading.
            state = State.NORMAL;
        }

        finished = true;
        BaseWorker.logWithArgs(StringDecoder._se_v1("").intern(), new Object[0]);
    }

    @Override
    public int getTaskType() {
        return TASK_TYPE;
    }
}
