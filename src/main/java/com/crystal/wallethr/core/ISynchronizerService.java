/*
 * Defines a cross-process Binder contract for a synchronizer: a caller gets an
 * ISynchronizerService from asInterface, and each call either runs directly on a same-process Stub
 * or goes through Proxy. Proxy packs the arguments into a Parcel, sends them under a fixed
 * transaction code and unpacks the reply. On the receiving side, Stub.onTransact checks the
 * interface token, reads the arguments back in the same order, calls the concrete implementation,
 * and writes a no-exception marker followed by any result. Default is an inert implementation, and
 * _Parcel writes a nullable Parcelable behind a 1/0 presence flag so a null Bundle survives the
 * trip.
 */
package com.crystal.wallethr.core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * SyncService Implementation
 *
 */
public interface ISynchronizerService extends IInterface {
    /**
     * Interface token written first into every request Parcel and checked by onTransact; the Stub
     * and Proxy literals repeat it, so all of them must stay identical or each call is rejected.
     */
    String DESCRIPTOR = "com.crystal.wallethr.core.ISynchronizerService";

    /**
     * The callback is sent as a strong Binder reference, which lets the service call back into the
     * caller's process.
     */
    void startSync(boolean manually, ISyncCallback callback) throws RemoteException;

    boolean isSynchronizing() throws RemoteException;

    void stopSync() throws RemoteException;

    int getTotalTasks() throws RemoteException;

    int getCompletedTasks() throws RemoteException;

    /**
     * Arguments cross the wire in declaration order as int, int, String, int, String, and both
     * Proxy and onTransact depend on that exact order.
     */
    void processSyncDelete(int dataid, int totalTryCount, String intervalKey, int failedTryCount, String maxTryTime) throws RemoteException;

    /**
     * The Bundle may be null; _Parcel sends it behind a presence flag, so the receiver gets null
     * back rather than an empty Bundle.
     */
    void processGcm(String type, Bundle bundle) throws RemoteException;

    public abstract static class Stub extends Binder implements ISynchronizerService {
        /**
         * These numbers tell the receiver which method to run, so Proxy and onTransact must agree
         * on each one. They start at 1, which is FIRST_CALL_TRANSACTION, so all seven fall inside
         * the range whose token onTransact enforces.
         */
        static final int TRANSACTION_startSync = 1;
        static final int TRANSACTION_isSynchronizing = 2;
        static final int TRANSACTION_stopSync = 3;
        static final int TRANSACTION_getTotalTasks = 4;
        static final int TRANSACTION_getCompletedTasks = 5;
        static final int TRANSACTION_processSyncDelete = 6;
        static final int TRANSACTION_processGcm = 7;

        /**
         * Registering this object under the descriptor lets queryLocalInterface in asInterface
         * return it directly to callers in the same process, with no Parcel marshalling.
         */
        public Stub() {
            this.attachInterface(this, "com.crystal.wallethr.core.ISynchronizerService");
        }

        /**
         * Returns null for a null binder. If the binder lives in this process and implements the
         * interface, it returns that local object itself; otherwise it returns a Proxy that
         * forwards each call through transact.
         */
        public static ISynchronizerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.crystal.wallethr.core.ISynchronizerService");
                return iin != null && iin instanceof ISynchronizerService ? (ISynchronizerService)iin : new ISynchronizerService.Stub.Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns true when the code is handled here and hands unknown codes to Binder.onTransact.
         * Each case must read its arguments in exactly the order the matching Proxy method wrote
         * them. It must also write writeNoException before any result, so that Proxy's
         * readException finds the header it expects.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = "com.crystal.wallethr.core.ISynchronizerService";
            // Every user transaction code carries the interface token
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch(code) {
                case TRANSACTION_startSync:
                    // Booleans travel as ints, and any nonzero value counts as true, matching
                    // Proxy's 1/0 encoding.
                    boolean _arg0 = 0 != data.readInt();
                    ISyncCallback _arg1 = com.crystal.wallethr.core.ISyncCallback.Stub.asInterface(data.readStrongBinder());
                    this.startSync(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isSynchronizing:
                    boolean _result_1 = this.isSynchronizing();
                    reply.writeNoException();
                    reply.writeInt(_result_1 ? 1 : 0);
                    return true;
                case TRANSACTION_stopSync:
                    this.stopSync();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getTotalTasks:
                    int _result = this.getTotalTasks();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_getCompletedTasks:
                    int _result2 = this.getCompletedTasks();
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case TRANSACTION_processSyncDelete:
                    int _arg0_1 = data.readInt();
                    int _arg1_1 = data.readInt();
                    String _arg2 = data.readString();
                    int _arg3 = data.readInt();
                    String _arg4 = data.readString();
                    this.processSyncDelete(_arg0_1, _arg1_1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_processGcm:
                    String _arg0_2 = data.readString();
                    // Reads the presence flag written by _Parcel.writeTypedObject; a flag of 0
                    // yields a null Bundle.
                    Bundle _arg1_2 = _Parcel.readTypedObject(data, Bundle.CREATOR);
                    this.processGcm(_arg0_2, _arg1_2);
                    reply.writeNoException();
                    return true;
                // This code lies outside the checked range, so the reply is the descriptor string
                // with no token read first.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISynchronizerService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                // Hands out the wrapped remote binder rather than this Proxy object.
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.crystal.wallethr.core.ISynchronizerService";
            }

            public void startSync(boolean manually, ISyncCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.crystal.wallethr.core.ISynchronizerService");
                    _data.writeInt(manually ? 1 : 0);
                    _data.writeStrongInterface(callback);
                    this.mRemote.transact(TRANSACTION_startSync, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public boolean isSynchronizing() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.crystal.wallethr.core.ISynchronizerService");
                    this.mRemote.transact(TRANSACTION_isSynchronizing, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public void stopSync() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.crystal.wallethr.core.ISynchronizerService");
                    this.mRemote.transact(TRANSACTION_stopSync, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public int getTotalTasks() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.crystal.wallethr.core.ISynchronizerService");
                    this.mRemote.transact(TRANSACTION_getTotalTasks, _data, _reply, 0);
                    _reply.readException();
                    // readException must run before readInt, because the reply starts with the
                    // header written by writeNoException.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int getCompletedTasks() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.crystal.wallethr.core.ISynchronizerService");
                    this.mRemote.transact(TRANSACTION_getCompletedTasks, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public void processSyncDelete(int dataid, int totalTryCount, String intervalKey, int failedTryCount, String maxTryTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.crystal.wallethr.core.ISynchronizerService");
                    _data.writeInt(dataid);
                    _data.writeInt(totalTryCount);
                    _data.writeString(intervalKey);
                    _data.writeInt(failedTryCount);
                    _data.writeString(maxTryTime);
                    this.mRemote.transact(TRANSACTION_processSyncDelete, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void processGcm(String type, Bundle bundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.crystal.wallethr.core.ISynchronizerService");
                    _data.writeString(type);
                    // Writes a 1 flag and then the Bundle, or just 0 for null, mirroring
                    // readTypedObject in onTransact.
                    _Parcel.writeTypedObject(_data, bundle, 0);
                    this.mRemote.transact(TRANSACTION_processGcm, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Every query here answers false or 0, every action does nothing, and asBinder returns null,
     * so there is no Binder to pass across processes.
     */
    public static class Default implements ISynchronizerService {
        public IBinder asBinder() {
            return null;
        }

        public void startSync(boolean manually, ISyncCallback callback) throws RemoteException {
        }

        public boolean isSynchronizing() throws RemoteException {
            return false;
        }

        public void stopSync() throws RemoteException {
        }

        public int getTotalTasks() throws RemoteException {
            return 0;
        }

        public int getCompletedTasks() throws RemoteException {
            return 0;
        }

        public void processSyncDelete(int dataid, int totalTryCount, String intervalKey, int failedTryCount, String maxTryTime) throws RemoteException {
        }

        public void processGcm(String type, Bundle bundle) throws RemoteException {
        }
    }

    /**
     * The int flag ahead of the object is what lets a reader tell null from a real value, so these
     * two helpers must be used as a pair.
     */
    static class _Parcel {
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }

        /**
         * Any nonzero flag means an object follows and is built by the Creator; 0 means null, and
         * nothing more is read.
         */
        private static <T> T readTypedObject(Parcel parcel, android.os.Parcelable.Creator<T> c) {
            return parcel.readInt() != 0 ? c.createFromParcel(parcel) : null;
        }
    }
}
