/*
 * Carries login results across processes through the CallbackBinder plumbing. A Proxy call writes
 * the interface token and then its string arguments under a transaction code. The Stub's dispatch
 * reads them back in the same order and calls the local implementation. The two sides agree only
 * through the shared codes and argument order, so changing either side alone breaks the link.
 */
package com.crystal.wallethr.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Login result callback handed to IWalletHRService.autoLogin. It crosses as a strong binder, so
 * the service can call back into the caller's process.
 */
public interface AIDLLoginListener extends IInterface {

    String DESCRIPTOR = "com.crystal.wallethr.core.AIDLLoginListener";

    void onLoginComplete(String resultCode, String sessionInfo) throws RemoteException;

    void onLoginFailed(String message) throws RemoteException;

    public abstract static class Stub extends CallbackBinder implements AIDLLoginListener {
        /**
         * Binder's FIRST_CALL_TRANSACTION is 1, so codes 1 and 2 fall in the call range where
         * CallbackBinder.onTransact enforces the interface token before dispatch.
         */
        static final int TRANSACTION_onLoginComplete = 1;
        static final int TRANSACTION_onLoginFailed = 2;

        public Stub() {
            super(DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, otherwise a Proxy. A null binder
         * gives null.
         */
        public static AIDLLoginListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof AIDLLoginListener) {
                return (AIDLLoginListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        protected boolean dispatch(int code, Parcel data) throws RemoteException {
            if (code == TRANSACTION_onLoginComplete) {
                // Read order must match the Proxy's write order (resultCode, then sessionInfo);
                // reversing it would swap the two values silently.
                String resultCode = data.readString();
                this.onLoginComplete(resultCode, data.readString());
            } else if (code == TRANSACTION_onLoginFailed) {
                this.onLoginFailed(data.readString());
            } else {
                // False makes CallbackBinder fall back to Binder.onTransact for codes this
                // interface does not define.
                return false;
            }
            return true;
        }

        private static class Proxy extends CallbackBinder.Proxy implements AIDLLoginListener {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }

            public void onLoginComplete(String resultCode, String sessionInfo) throws RemoteException {
                call(TRANSACTION_onLoginComplete, resultCode, sessionInfo);
            }

            public void onLoginFailed(String message) throws RemoteException {
                call(TRANSACTION_onLoginFailed, message);
            }
        }
    }
}
