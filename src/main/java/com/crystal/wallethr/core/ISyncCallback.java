package com.crystal.wallethr.core;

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

    public abstract static class Stub extends CallbackBinder implements ISyncCallback {
        static final int TRANSACTION_onSyncCompleted = 1;
        static final int TRANSACTION_onSyncFailed = 2;

        public Stub() {
            super(DESCRIPTOR);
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

        @Override
        protected boolean dispatch(int code, Parcel data) throws RemoteException {
            if (code == TRANSACTION_onSyncCompleted) {
                this.onSyncCompleted();
            } else if (code == TRANSACTION_onSyncFailed) {
                this.onSyncFailed();
            } else {
                return false;
            }
            return true;
        }

        private static class Proxy extends CallbackBinder.Proxy implements ISyncCallback {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            public void onSyncCompleted() throws RemoteException {
                call(TRANSACTION_onSyncCompleted);
            }

            public void onSyncFailed() throws RemoteException {
                call(TRANSACTION_onSyncFailed);
            }
        }
    }
}
