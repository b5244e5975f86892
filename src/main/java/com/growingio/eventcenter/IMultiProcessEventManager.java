/*
 * Defines the binder protocol between a process and the event service. post and postSticky send
 * one event, getStickEvent and getInheritanceStickEvent read kept sticky events back,
 * clearMultiProcessStickEvent empties them, and registerListener hands over a MultiProcessListener
 * callback. Stub is the receiving side, which a service subclasses; Proxy is the sending side,
 * which asInterface wraps around a remote binder. Each Proxy method writes the interface token and
 * its arguments, transacts with a code and reads the reply, and Stub.onTransact reads the same
 * fields in the same order before calling the real method. So the codes and the field order must
 * stay identical on both sides.
 */
package com.growingio.eventcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of MultiProcessEventService: posts events to every registered process and keeps
 * the sticky ones.
 */
public interface IMultiProcessEventManager extends IInterface {

    void post(MultiProcessEvent event) throws RemoteException;

    void postSticky(MultiProcessEvent event) throws RemoteException;

    MultiProcessEvent getStickEvent(String name) throws RemoteException;

    /** The sticky events whose class is className or a subclass of it. */
    List<MultiProcessEvent> getInheritanceStickEvent(String className) throws RemoteException;

    void clearMultiProcessStickEvent() throws RemoteException;

    void registerListener(MultiProcessListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IMultiProcessEventManager {
        private static final String DESCRIPTOR = "com.growingio.eventcenter.IMultiProcessEventManager";
        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION, which lets onTransact reject
         * anything outside post..registerListener with one range test. A new method must take the
         * next number and widen that test.
         */
        static final int TRANSACTION_post = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_postSticky = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getStickEvent = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getInheritanceStickEvent = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_clearMultiProcessStickEvent = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMultiProcessEventManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Within the same process the binder is this Stub itself, so calls go straight to it
            // with no parceling, and the event objects passed are the caller's own instances.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMultiProcessEventManager) {
                return (IMultiProcessEventManager) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Unknown codes, the system ones included, go to Binder before enforceInterface, which
            // would otherwise reject them for lacking the token.
            if (code < TRANSACTION_post || code > TRANSACTION_registerListener) {
                return super.onTransact(code, data, reply, flags);
            }
            // Checks the token written by Proxy.start, so a parcel built for another interface
            // throws here instead of being misread.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_post:
                    post(MultiProcessEvent.CREATOR.createFromParcel(data));
                    reply.writeNoException();
                    break;
                case TRANSACTION_postSticky:
                    postSticky(MultiProcessEvent.CREATOR.createFromParcel(data));
                    reply.writeNoException();
                    break;
                case TRANSACTION_getStickEvent: {
                    MultiProcessEvent event = getStickEvent(data.readString());
                    reply.writeNoException();
                    // A presence flag precedes the event so that a null result can be sent;
                    // Proxy.getStickEvent reads the flag before deciding to parse.
                    reply.writeInt(event != null ? 1 : 0);
                    if (event != null) {
                        event.writeToParcel(reply, 0);
                    }
                    break;
                }
                case TRANSACTION_getInheritanceStickEvent:
                    List<MultiProcessEvent> events = getInheritanceStickEvent(data.readString());
                    reply.writeNoException();
                    // Pairs with createTypedArrayList in the Proxy: a null list arrives as null
                    // and an empty one as empty.
                    reply.writeTypedList(events);
                    break;
                case TRANSACTION_clearMultiProcessStickEvent:
                    clearMultiProcessStickEvent();
                    reply.writeNoException();
                    break;
                // After the range test, the only code left is TRANSACTION_registerListener.
                default:
                    // The listener binder is wrapped back into a MultiProcessListener, which is a
                    // Proxy when it lives in another process; a null binder gives a null listener.
                    registerListener(MultiProcessListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
            }
            return true;
        }

        private static class Proxy implements IMultiProcessEventManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void post(MultiProcessEvent event) throws RemoteException {
                Parcel data = start();
                event.writeToParcel(data, 0);
                finish(TRANSACTION_post, data).recycle();
            }

            @Override
            public void postSticky(MultiProcessEvent event) throws RemoteException {
                Parcel data = start();
                event.writeToParcel(data, 0);
                finish(TRANSACTION_postSticky, data).recycle();
            }

            @Override
            public MultiProcessEvent getStickEvent(String name) throws RemoteException {
                Parcel data = start();
                data.writeString(name);
                Parcel reply = finish(TRANSACTION_getStickEvent, data);
                MultiProcessEvent event = reply.readInt() != 0 ? MultiProcessEvent.CREATOR.createFromParcel(reply) : null;
                reply.recycle();
                return event;
            }

            @Override
            public List<MultiProcessEvent> getInheritanceStickEvent(String className) throws RemoteException {
                Parcel data = start();
                data.writeString(className);
                Parcel reply = finish(TRANSACTION_getInheritanceStickEvent, data);
                List<MultiProcessEvent> events = reply.createTypedArrayList(MultiProcessEvent.CREATOR);
                reply.recycle();
                return events;
            }

            @Override
            public void clearMultiProcessStickEvent() throws RemoteException {
                finish(TRANSACTION_clearMultiProcessStickEvent, start()).recycle();
            }

            @Override
            public void registerListener(MultiProcessListener listener) throws RemoteException {
                Parcel data = start();
                // A null listener is sent as a null binder, which the Stub turns back into null.
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                finish(TRANSACTION_registerListener, data).recycle();
            }

            /**
             * Every request starts with the interface token that Stub.onTransact checks.
             */
            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /** Sends data, recycles it and returns the reply, its exception already read. */
            private Parcel finish(int code, Parcel data) throws RemoteException {
                // Flags 0 makes a two-way call: transact blocks until the service returns, and
                // readException rethrows any exception the service wrote in place of
                // writeNoException. The request parcel is recycled on every path. The reply is
                // recycled here only on failure; on success the caller reads it and must recycle
                // it, as each Proxy method does.
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
                return reply;
            }
        }
    }
}
