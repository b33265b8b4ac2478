/*
 * Carries one string result back from the service through a one-way binder call. The Proxy sends
 * it with FLAG_ONEWAY and no reply parcel, so the sender never waits and never learns of a
 * failure. The Stub checks the token, reads the string and calls onResult.
 */
package com.dradenor.bfsports;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of the game port service: one string result (the AIDL interface
 * {@code oneway void onResult(String data)} written out).
 */
public interface IRequestCallback extends IInterface {

    void onResult(String data) throws RemoteException;

    abstract class Stub extends Binder implements IRequestCallback {
        private static final String DESCRIPTOR = "com.dradenor.bfsports.IRequestCallback";
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRequestCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A callback from the same process comes back as the local Stub, so onResult then runs
            // synchronously on the caller's thread, with no transaction.
            if (local instanceof IRequestCallback) return (IRequestCallback) local;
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
            if (code == TRANSACTION_onResult) {
                data.enforceInterface(DESCRIPTOR);
                // No reply is written because a one-way caller passes none, so nothing thrown by
                // onResult returns to the sender.
                onResult(data.readString());
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRequestCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(value);
                    // With FLAG_ONEWAY and a null reply, transact returns once the call is handed
                    // off, without waiting for onResult to run.
                    remote.transact(TRANSACTION_onResult, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
