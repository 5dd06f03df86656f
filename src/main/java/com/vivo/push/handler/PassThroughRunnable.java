/*
 * Holds one pass-through message with the handler that got it; run() passes the message, with the
 * handler's context, to the handler's app callback.
 */
package com.vivo.push.handler;

import com.vivo.push.model.UnvarnishedMessage;

/** Hands a pass-through message to the app's callback. */
final class PassThroughRunnable implements Runnable {
    private final PassThroughHandler handler;
    private final UnvarnishedMessage message;

    PassThroughRunnable(PassThroughHandler handler, UnvarnishedMessage message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        this.handler.callback.onTransmissionMessage(this.handler.context, this.message);
    }
}
