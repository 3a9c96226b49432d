package com.crystal.wallethr.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sync result callback handed to ISynchronizerService.startSync. Each callback hears about one
 * run: the service calls exactly one of the two methods when the run ends.
 */
public interface ISyncCallback extends IInterface {

    String DESCRIPTOR = "com.crystal.wallethr.core.ISyncCallback";

    void onSyncCompleted() throws RemoteException;

    void onSyncFailed() throws RemoteException;

    public abstract static class Stub extends Binder implements ISyncCallback {
        static final int TRANSACTION_onSyncCompleted = 1;
        static final int TRANSACTION_onSyncFailed = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, otherwise a Proxy. A null binder
         * gives null.
         */
        public static ISyncCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISyncCallback) {
                return (ISyncCallback) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case TRANSACTION_onSyncCompleted:
                    this.onSyncCompleted();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onSyncFailed:
                    this.onSyncFailed();
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISyncCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onSyncCompleted() throws RemoteException {
                call(TRANSACTION_onSyncCompleted);
            }

            public void onSyncFailed() throws RemoteException {
                call(TRANSACTION_onSyncFailed);
            }

            private void call(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
