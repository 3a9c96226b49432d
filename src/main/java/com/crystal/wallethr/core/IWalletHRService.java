/*
 * Binder contract through which a client reads and sets a base URL, a session string, a login
 * state and a user code held by a service, and starts an automatic login that reports back through
 * an AIDLLoginListener. asInterface returns a same-process Stub directly or wraps a remote binder
 * in Proxy. Proxy marshals each call under a fixed transaction code. Stub.onTransact checks the
 * interface token, unpacks the arguments in the same order, calls the implementation, and writes
 * the result after a no-exception marker. Default answers null or false and does nothing.
 */
package com.crystal.wallethr.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * WalletHR Server Service
 * 
 *
 */
public interface IWalletHRService extends IInterface {

	/**
	 * Token that Proxy writes first in each request and onTransact enforces; the Stub and Proxy
	 * literals must match it.
	 */
	String DESCRIPTOR = "com.crystal.wallethr.core.IWalletHRService";

	public String getBaseUrl() throws RemoteException;

	public void setBaseUrl(String URL) throws RemoteException;

	public String getSessionInfo() throws RemoteException;

	/**
	 * The listener is sent as a Binder so the service can report the outcome later across
	 * processes; the returned boolean is only what the service answers to the call itself.
	 */
	public boolean autoLogin(AIDLLoginListener listener) throws RemoteException;

	public boolean isLoggedIn() throws RemoteException;

	public String getUserCode() throws RemoteException;

	public void setUserCode(String userCode) throws RemoteException;

	public static abstract class Stub extends Binder implements IWalletHRService {
		/**
		 * Each number must match between Proxy and onTransact; they run from 1 to 7 inside the
		 * user call range, so every one of them is token-checked.
		 */
		static final int TRANSACTION_getBaseUrl = 1;
		static final int TRANSACTION_setBaseUrl = 2;
		static final int TRANSACTION_getSessionInfo = 3;
		static final int TRANSACTION_autoLogin = 4;
		static final int TRANSACTION_isLoggedIn = 5;
		static final int TRANSACTION_getUserCode = 6;
		static final int TRANSACTION_setUserCode = 7;

		public Stub() {
			this.attachInterface(this, "com.crystal.wallethr.core.IWalletHRService");
		}

		/**
		 * A null binder gives null, and a binder from this process that carries this interface is
		 * returned as is. Any other binder is wrapped in a Proxy.
		 */
		public static IWalletHRService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			} else {
				IInterface iin = obj.queryLocalInterface("com.crystal.wallethr.core.IWalletHRService");
				return iin != null && iin instanceof IWalletHRService ? (IWalletHRService) iin : new IWalletHRService.Stub.Proxy(obj);
			}
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Each case reads its arguments in the order its Proxy method wrote them, runs the
		 * implementation, and then writes writeNoException before any result. Unknown codes fall
		 * back to Binder.onTransact.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			String descriptor = "com.crystal.wallethr.core.IWalletHRService";
			// Every user transaction code carries the interface token
			if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
				data.enforceInterface(descriptor);
			}
			switch (code) {
			case TRANSACTION_getBaseUrl:
				String _result_3 = this.getBaseUrl();
				reply.writeNoException();
				reply.writeString(_result_3);
				return true;
			case TRANSACTION_setBaseUrl:
				String _arg0 = data.readString();
				this.setBaseUrl(_arg0);
				reply.writeNoException();
				return true;
			case TRANSACTION_getSessionInfo:
				String _result_2 = this.getSessionInfo();
				reply.writeNoException();
				reply.writeString(_result_2);
				return true;
			case TRANSACTION_autoLogin:
				// Turns the received binder into an AIDLLoginListener so the implementation can
				// call back into the caller's process.
				AIDLLoginListener _arg0_1 = com.crystal.wallethr.core.AIDLLoginListener.Stub.asInterface(data.readStrongBinder());
				boolean _arg0_2 = this.autoLogin(_arg0_1);
				reply.writeNoException();
				reply.writeInt(_arg0_2 ? 1 : 0);
				return true;
			case TRANSACTION_isLoggedIn:
				boolean _result_1 = this.isLoggedIn();
				reply.writeNoException();
				reply.writeInt(_result_1 ? 1 : 0);
				return true;
			case TRANSACTION_getUserCode:
				String _result = this.getUserCode();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			case TRANSACTION_setUserCode:
				String _arg0_3 = data.readString();
				this.setUserCode(_arg0_3);
				reply.writeNoException();
				return true;
			case INTERFACE_TRANSACTION:
				reply.writeString(descriptor);
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}

		/**
		 * Forwards each call to the remote binder synchronously. It writes the token and
		 * arguments, transacts, rethrows remote exceptions through readException, reads the
		 * result, and recycles both Parcels in finally even when the call fails.
		 */
		private static class Proxy implements IWalletHRService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return "com.crystal.wallethr.core.IWalletHRService";
			}

			public String getBaseUrl() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				String _result;
				try {
					_data.writeInterfaceToken("com.crystal.wallethr.core.IWalletHRService");
					this.mRemote.transact(TRANSACTION_getBaseUrl, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			public void setBaseUrl(String URL) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken("com.crystal.wallethr.core.IWalletHRService");
					_data.writeString(URL);
					this.mRemote.transact(TRANSACTION_setBaseUrl, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			public String getSessionInfo() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				String _result;
				try {
					_data.writeInterfaceToken("com.crystal.wallethr.core.IWalletHRService");
					this.mRemote.transact(TRANSACTION_getSessionInfo, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			public boolean autoLogin(AIDLLoginListener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				boolean _result;
				try {
					_data.writeInterfaceToken("com.crystal.wallethr.core.IWalletHRService");
					_data.writeStrongInterface(listener);
					this.mRemote.transact(TRANSACTION_autoLogin, _data, _reply, 0);
					_reply.readException();
					// The service's boolean arrives as an int, and nonzero means true.
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			public boolean isLoggedIn() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				boolean _result;
				try {
					_data.writeInterfaceToken("com.crystal.wallethr.core.IWalletHRService");
					this.mRemote.transact(TRANSACTION_isLoggedIn, _data, _reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			public String getUserCode() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				String _result;
				try {
					_data.writeInterfaceToken("com.crystal.wallethr.core.IWalletHRService");
					this.mRemote.transact(TRANSACTION_getUserCode, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			public void setUserCode(String userCode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken("com.crystal.wallethr.core.IWalletHRService");
					_data.writeString(userCode);
					this.mRemote.transact(TRANSACTION_setUserCode, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}
		}
	}

	/**
	 * Getters here return null or false, setters do nothing, and asBinder is null.
	 */
	public static class Default implements IWalletHRService {
		public IBinder asBinder() {
			return null;
		}

		public String getBaseUrl() throws RemoteException {
			return null;
		}

		public void setBaseUrl(String URL) throws RemoteException {
		}

		public String getSessionInfo() throws RemoteException {
			return null;
		}

		public boolean autoLogin(AIDLLoginListener listener) throws RemoteException {
			return false;
		}

		public boolean isLoggedIn() throws RemoteException {
			return false;
		}

		public String getUserCode() throws RemoteException {
			return null;
		}

		public void setUserCode(String userCode) throws RemoteException {
		}
	}
}
