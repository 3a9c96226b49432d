package com.crystal.wallethr.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder plumbing shared by the result callbacks AIDLLoginListener and ISyncCallback, in the form
 * the AIDL tool generates. The Stub side checks the interface token, answers the interface query
 * and hands every call to dispatch; the Proxy side sends a call with its string arguments and
 * waits for the reply.
 */
public abstract class CallbackBinder extends Binder implements IInterface {
    private final String descriptor;

    protected CallbackBinder(String descriptor) {
        this.descriptor = descriptor;
        this.attachInterface(this, descriptor);
    }

    public IBinder asBinder() {
        return this;
    }

    /**
     * Runs the call with the given transaction code, its arguments read from data in order.
     * Returns false for a code the interface does not have.
     */
    protected abstract boolean dispatch(int code, Parcel data) throws RemoteException;

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface(descriptor);
        }
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(descriptor);
            return true;
        }
        if (!dispatch(code, data)) {
            return super.onTransact(code, data, reply, flags);
        }
        reply.writeNoException();
        return true;
    }

    /**
     * The caller's side of a binder in another process.
     */
    abstract static class Proxy implements IInterface {
        private final IBinder mRemote;
        private final String descriptor;

        Proxy(IBinder remote, String descriptor) {
            this.mRemote = remote;
            this.descriptor = descriptor;
        }

        public IBinder asBinder() {
            return this.mRemote;
        }

        void call(int code, String... args) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(descriptor);
                for (String arg : args) {
                    _data.writeString(arg);
                }
                this.mRemote.transact(code, _data, _reply, 0);
                _reply.readException();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        }
    }
}
