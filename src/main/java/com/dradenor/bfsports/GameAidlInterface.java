/*
 * Defines the game port service's five binder calls, with a Stub that receives them and a Proxy
 * that sends them. A Proxy writes the interface token and the arguments into a Parcel, runs a
 * synchronous transact and reads the reply. Stub.onTransact reads the same values in the same
 * order and calls the implementation. Both processes must agree on the descriptor, the transaction
 * codes and the argument order, or calls reach the wrong method or fail the token check.
 */
package com.dradenor.bfsports;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the game port service (the AIDL interface written out): stats, the id of the
 * last uploaded report, proxied HTTP requests and the report upload.
 */
public interface GameAidlInterface extends IInterface {

    void sendBatch(String action, String[] extras) throws RemoteException;

    int getState() throws RemoteException;

    void request(String url, String path, String param, String method, IRequestCallback callback) throws RemoteException;

    void upload(UploadData data) throws RemoteException;

    void uploadWithCallback(UploadData data, IRequestCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements GameAidlInterface {
        /**
         * Every proxy call writes this token first and enforceInterface checks it, so a caller
         * with a different string is rejected before any argument is read.
         */
        private static final String DESCRIPTOR = "com.dradenor.bfsports.GameAidlInterface";
        /**
         * Codes are assigned by position from FIRST_CALL_TRANSACTION. Inserting or reordering a
         * method shifts every later code, so both processes must be built with the same list.
         */
        static final int TRANSACTION_sendBatch = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getState = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_request = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_upload = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_uploadWithCallback = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static GameAidlInterface asInterface(IBinder obj) {
            if (obj == null) return null;
            // A binder from the same process yields the local Stub itself, so calls run directly
            // without parceling; anything else is wrapped in a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof GameAidlInterface) return (GameAidlInterface) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the descriptor query without checking a token, so any caller can learn
                // which interface this binder serves.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_sendBatch:
                    data.enforceInterface(DESCRIPTOR);
                    // A null extras array round-trips as null: writeStringArray marks it with -1,
                    // and createStringArray returns null for that mark.
                    sendBatch(data.readString(), data.createStringArray());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getState:
                    data.enforceInterface(DESCRIPTOR);
                    int state = getState();
                    // The exception header must come before the result, because the proxy's
                    // readException consumes it before reading the int.
                    reply.writeNoException();
                    reply.writeInt(state);
                    return true;
                case TRANSACTION_request:
                    data.enforceInterface(DESCRIPTOR);
                    // The strings are read in the proxy's write order: url, path, param, method. A
                    // null callback binder becomes a null callback.
                    request(data.readString(), data.readString(), data.readString(), data.readString(),
                            IRequestCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_upload:
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int says whether an UploadData follows: 0 gives null, and anything
                    // else reads the object through its CREATOR, matching writeUpload.
                    upload(data.readInt() != 0 ? UploadData.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_uploadWithCallback:
                    data.enforceInterface(DESCRIPTOR);
                    UploadData d = data.readInt() != 0 ? UploadData.CREATOR.createFromParcel(data) : null;
                    uploadWithCallback(d, IRequestCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements GameAidlInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flag 0 makes the call synchronous, so the thread blocks until the stub has
                    // written the reply.
                    remote.transact(code, data, reply, 0);
                    // readException rethrows an exception the remote side reported, so a remote
                    // failure surfaces here instead of as bad reply data.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    // On failure the reply is recycled here because the caller never receives it;
                    // on success the caller owns it and must recycle it.
                    reply.recycle();
                    throw e;
                } finally {
                    // The request parcel is recycled on every path, so callers must not touch data
                    // after call.
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void sendBatch(String action, String[] extras) throws RemoteException {
                Parcel data = start();
                data.writeString(action);
                data.writeStringArray(extras);
                // The reply carries only the exception header, so it is recycled at once.
                call(TRANSACTION_sendBatch, data).recycle();
            }

            @Override
            public int getState() throws RemoteException {
                Parcel reply = call(TRANSACTION_getState, start());
                int state = reply.readInt();
                reply.recycle();
                return state;
            }

            @Override
            public void request(String url, String path, String param, String method, IRequestCallback callback)
                    throws RemoteException {
                Parcel data = start();
                data.writeString(url);
                data.writeString(path);
                data.writeString(param);
                data.writeString(method);
                // A null callback is sent as a null binder, which the stub turns back into null.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_request, data).recycle();
            }

            @Override
            public void upload(UploadData upload) throws RemoteException {
                Parcel data = start();
                writeUpload(data, upload);
                call(TRANSACTION_upload, data).recycle();
            }

            @Override
            public void uploadWithCallback(UploadData upload, IRequestCallback callback) throws RemoteException {
                Parcel data = start();
                writeUpload(data, upload);
                // The callback binder follows the upload data, matching the read order in the
                // stub.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_uploadWithCallback, data).recycle();
            }

            private static void writeUpload(Parcel data, UploadData upload) {
                if (upload != null) {
                    data.writeInt(1);
                    upload.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }
        }
    }
}
