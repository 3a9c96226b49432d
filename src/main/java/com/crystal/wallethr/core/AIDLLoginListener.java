package com.crystal.wallethr.core;

import android.os.Binder;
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

    public abstract static class Stub extends Binder implements AIDLLoginListener {
        static final int TRANSACTION_onLoginComplete = 1;
        static final int TRANSACTION_onLoginFailed = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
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

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case TRANSACTION_onLoginComplete: {
                    String resultCode = data.readString();
                    String sessionInfo = data.readString();
                    this.onLoginComplete(resultCode, sessionInfo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLoginFailed: {
                    String message = data.readString();
                    this.onLoginFailed(message);
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements AIDLLoginListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onLoginComplete(String resultCode, String sessionInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(resultCode);
                    _data.writeString(sessionInfo);
                    this.mRemote.transact(TRANSACTION_onLoginComplete, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onLoginFailed(String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(message);
                    this.mRemote.transact(TRANSACTION_onLoginFailed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
