/*
 * Defines the callback through which the event service pushes one event into a process, either as
 * a plain post or as a sticky post. Stub is subclassed by the receiving process, and Proxy is what
 * the service holds for a process it reaches over binder. Each call writes the interface token and
 * the event; Stub.onTransact checks the token and rebuilds the event before calling the method.
 */
package com.growingio.eventcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the multi-process service hands events to a process.
 */
public interface MultiProcessListener extends IInterface {

    void onPost(MultiProcessEvent event) throws RemoteException;

    void onPostSticky(MultiProcessEvent event) throws RemoteException;

    abstract class Stub extends Binder implements MultiProcessListener {
        private static final String DESCRIPTOR = "com.growingio.eventcenter.MultiProcessListener";
        /**
         * These codes must match those used by the other process's Stub: onPost is the first call
         * code and onPostSticky the next.
         */
        static final int TRANSACTION_onPost = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onPostSticky = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MultiProcessListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // When the callback lives in the same process, asInterface returns the Stub itself and
            // calls skip parceling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof MultiProcessListener) {
                return (MultiProcessListener) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onPost:
                    // The token is checked per case, so system codes that reach default are not
                    // rejected for lacking it.
                    data.enforceInterface(DESCRIPTOR);
                    onPost(MultiProcessEvent.CREATOR.createFromParcel(data));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPostSticky:
                    data.enforceInterface(DESCRIPTOR);
                    onPostSticky(MultiProcessEvent.CREATOR.createFromParcel(data));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements MultiProcessListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPost(MultiProcessEvent event) throws RemoteException {
                call(TRANSACTION_onPost, event);
            }

            @Override
            public void onPostSticky(MultiProcessEvent event) throws RemoteException {
                call(TRANSACTION_onPostSticky, event);
            }

            /**
             * Flags 0 makes the call two-way, so the calling thread waits until the listener's
             * process returns, and readException rethrows any exception it reported. Both parcels
             * are recycled in finally, also when transact throws.
             */
            private void call(int code, MultiProcessEvent event) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    event.writeToParcel(data, 0);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
