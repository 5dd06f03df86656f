/*
 * A Binder-capable callback through which a cid lookup reports either the id or a failure message.
 */
package com.getui.gtc.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Receives the client id (cid) once it is known. */
public interface GtcIdCallback extends IInterface {
    void onSuccess(String cid) throws RemoteException;

    void onFailure(String message) throws RemoteException;

    /**
     * Stub is its own binder, so asBinder() returns this and a subclass only has to implement the
     * two callbacks.
     */
    abstract class Stub extends Binder implements GtcIdCallback {
        public Stub() {
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
