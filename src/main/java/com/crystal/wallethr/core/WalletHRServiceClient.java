/*
 * Keeps one process-wide client bound to the service named by SERVICE_PACKAGE and SERVICE_CLASS,
 * and reads the base URL, session map, login state and user code through IWalletHRService.
 * Construction starts the bind. onServiceConnected stores the interface and wakes any threads
 * waiting on lockWait. Each accessor that finds no interface requests a bind and waits on lockWait
 * up to a timeout before giving up with null or false. The base URL and session info are decrypted
 * with EncryptionUtil.Decrypt and cached after the first successful read, and the user code is
 * cached by setUserCode.
 */
package com.crystal.wallethr.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.EncryptionUtil;
import com.crystal.wallethr.core.web.LoginListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * WalletHR WalletHRService Client
 * 서비스를 통해서  WalletHR 로그인을 유지하기 위해서
 * WalletHRService 를 통해, baseUrl 과 로긴세션을 확보한다.
 */
public class WalletHRServiceClient extends ContextWrapper implements ServiceConnection {
    public static String SERVICE_PACKAGE = "com.crystal.wallethr";
    public static String SERVICE_CLASS = "com.crystal.wallethr.WalletHRService";
    private static final int WAIT_FOR_DEFAULT_TIME = 2000;
    private static WalletHRServiceClient _singleton;
    /**
     * Monitor for the connection handshake: accessors wait on it, and both ServiceConnection
     * callbacks call notifyAll on it after changing mService.
     */
    private static Object lockWait = new Object();
    private static Object lockSingleton = new Object();
    private String baseUrl = null;
    private String userCode = null;
    private IWalletHRService mService;
    private boolean isConnecting = false;
    /**
     * Decoded session map cached by getSessionInfo; once it is set, later calls return this same
     * map without asking the service.
     */
    private Map<String, String> lastSessionInfo = null;

    protected WalletHRServiceClient(Context base) {
        super(base);

        this.connectService();
    }

    /**
     * The Context passed on the first call becomes the wrapped base for the whole life of the
     * singleton, and contexts passed on later calls are ignored.
     */
    public static WalletHRServiceClient getInstance(Context context) {
        synchronized(lockSingleton) {
            if (_singleton == null) {
                _singleton = new WalletHRServiceClient(context);
            }

            return _singleton;
        }
    }

    protected static void setInstance(WalletHRServiceClient client) {
        synchronized(lockSingleton) {
            _singleton = client;
        }
    }

    protected void connectService() {
        this.connectService(false);
    }

    /**
     * isConnecting suppresses repeat bindService requests and is cleared in
     * onServiceConnected or when bindService fails. With startServiceFirst the service is also started, so it runs
     * independently of the binding.
     */
    protected void connectService(boolean startServiceFirst) {
        if (this.isConnecting) {
            CrystalLog.v("WalletHRServiceClient", "bindService already sent");
        } else {
            this.isConnecting = true;
            CrystalLog.v("WalletHRServiceClient", "Binding Service");
            ComponentName serviceComponentName = this.getServiceComponentName();
            Intent intent = new Intent();
            intent.setComponent(serviceComponentName);
            if (startServiceFirst) {
                this.startService(intent);
            }

            // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if needed. When
            // bindService returns false, no callback will arrive, so the flag is reset to let the
            // next call try again.
            if (!this.bindService(intent, this, 1)) {
                this.isConnecting = false;
            }
        }
    }

    protected ComponentName getServiceComponentName() {
        return new ComponentName(SERVICE_PACKAGE, SERVICE_CLASS);
    }

    public boolean isServiceConnected() {
        return this.mService != null;
    }

    public void connectIfNot(boolean force) {
        if (this.mService == null) {
            this.connectService(false);
        }

    }

    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        CrystalLog.v("WalletHRServiceClient", "Service Connected");
        synchronized(lockWait) {
            this.isConnecting = false;
            // asInterface gives a Proxy when the service runs in another process. Clearing
            // isConnecting lets a later disconnect trigger a fresh bind.
            this.mService = com.crystal.wallethr.core.IWalletHRService.Stub.asInterface(iBinder);
            lockWait.notifyAll();
        }
    }

    public void onServiceDisconnected(ComponentName componentName) {
        synchronized(lockWait) {
            // With mService null, the next accessor call binds again, and any waiting threads wake
            // up to see null.
            this.mService = null;
            lockWait.notifyAll();
        }

        CrystalLog.v("WalletHRServiceClient", "Service Disconnected");
    }

    /**
     * Returns the cached URL if there is one. If unbound, it binds and then waits on lockWait: a
     * negative timeout skips the wait, 0 waits the 2000 ms default, and 500 waits up to 500 ms.
     * Holding this object's monitor while waiting does not block onServiceConnected, which only
     * needs lockWait. A null or undecryptable reply leaves the cache empty and returns null, so
     * the next call asks the service again.
     */
    public synchronized String getBaseURL(long timeoutMillis) throws RemoteException {
        String baseUrl1 = this.baseUrl;
        if (baseUrl1 != null) {
            return baseUrl1;
        }

        if (this.mService == null) {
            this.connectService();
            if (timeoutMillis >= 0L) {
                try {
                    synchronized(lockWait) {
                        if (timeoutMillis == 0L) {
                            lockWait.wait(2000L);
                        } else {
                            lockWait.wait(timeoutMillis);
                        }
                    }
                } catch (InterruptedException ex) {
                }
            }

            // Reached after a wake-up, a timeout or a swallowed interrupt. The wait is not
            // repeated, so a disconnect notify also ends here with null.
            if (this.mService == null) {
                return null;
            }
        }

        baseUrl1 = this.mService.getBaseUrl();
        if (baseUrl1 != null) {
            try {
                this.baseUrl = EncryptionUtil.Decrypt(baseUrl1);
            } catch (Exception e) {
                return null;
            }
        }

        return this.baseUrl;
    }

    /**
     * Uses the same connect-and-wait rule as getBaseURL. The service's string is decrypted, parsed
     * by Gson as a JSON object of string pairs, copied and cached. Any failure in decrypting or
     * parsing returns null and caches nothing.
     */
    public synchronized Map<String, String> getSessionInfo(long timeoutMillis) throws RemoteException {
        if (this.lastSessionInfo != null) {
            return this.lastSessionInfo;
        }

        if (this.mService == null) {
            this.connectService();
            if (timeoutMillis >= 0L) {
                try {
                    synchronized(lockWait) {
                        if (timeoutMillis == 0L) {
                            lockWait.wait(2000L);
                        } else {
                            lockWait.wait(timeoutMillis);
                        }
                    }
                } catch (InterruptedException ex) {
                }
            }

            if (this.mService == null) {
                return null;
            }
        }

        String _info = this.mService.getSessionInfo();
        if (_info != null) {
            try {
                _info = EncryptionUtil.Decrypt(_info);
                Type bundleBaseType = (new TypeToken<Map<String, String>>() {
                }).getType();
                Gson gson = new Gson();
                // The copy gives a mutable HashMap. A JSON literal null makes fromJson return null
                // and the copy throw, which the catch turns into a null result.
                this.lastSessionInfo = new HashMap<>((Map)gson.fromJson(_info, bundleBaseType));
                return this.lastSessionInfo;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Not cached, so each call asks the service. A false result can mean either logged out or
     * still unbound after the wait.
     */
    public synchronized boolean isLoggedIn(long timeoutMillis) throws RemoteException {
        if (this.mService == null) {
            this.connectService();
            if (timeoutMillis >= 0L) {
                CrystalLog.d("WalletHRServiceClient", "isLoggedIn: Waiting for service to connect.");

                try {
                    synchronized(lockWait) {
                        if (timeoutMillis == 0L) {
                            lockWait.wait(2000L);
                        } else {
                            lockWait.wait(timeoutMillis);
                        }
                    }
                } catch (InterruptedException ex) {
                }
            }

            if (this.mService == null) {
                return false;
            }
        }

        boolean isLoggedIn = this.mService.isLoggedIn();
        return isLoggedIn;
    }

    /**
     * Not synchronized, so it can run alongside the other accessors, and it uses the same timeout
     * rule as they do. The caller's LoginListener is wrapped in an AIDLLoginListener Stub, and a
     * failure reported by the service is passed on with the fixed code 301.
     */
    public boolean autoLogin(long timeoutMillis, final LoginListener listener) throws RemoteException {
        if (this.mService == null) {
            this.connectService();
            if (timeoutMillis >= 0L) {
                try {
                    synchronized(lockWait) {
                        if (timeoutMillis == 0L) {
                            lockWait.wait(2000L);
                        } else {
                            lockWait.wait(timeoutMillis);
                        }
                    }
                } catch (InterruptedException ex) {
                }
            }

            if (this.mService == null) {
                return false;
            }
        }

        // Copied to a local so that a disconnect nulling mService between the check and the call
        // cannot cause a NullPointerException.
        IWalletHRService service = this.mService;
        if (service == null) {
            return false;
        }

        return service.autoLogin(new com.crystal.wallethr.core.AIDLLoginListener.Stub() {
            public void onLoginComplete(String resultCode, String sessionInfo) throws RemoteException {
                listener.onLoginComplete(resultCode, sessionInfo);
            }

            public void onLoginFailed(String message) throws RemoteException {
                listener.onLoginFailed(message, 301);
            }
        });
    }

    /**
     * If a base URL is already cached, it is returned and nothing is sent. Otherwise this waits up
     * to a fixed 3000 ms for a connection and sends URL to the service unchanged. It then caches
     * the decryption of that same string; if decryption fails it returns null, although the
     * service already holds the value.
     */
    public synchronized String setBaseUrl(String URL) throws RemoteException {
        String result;
        if (this.baseUrl != null) {
            result = this.baseUrl;
            return result;
        } else {
            if (this.mService == null) {
                this.connectService();

                try {
                    synchronized(lockWait) {
                        lockWait.wait(3000L);
                    }
                } catch (InterruptedException ex) {
                }

                if (this.mService == null) {
                    return null;
                }
            }

            this.mService.setBaseUrl(URL);
            if (URL != null) {
                try {
                    this.baseUrl = EncryptionUtil.Decrypt(URL);
                } catch (Exception e) {
                    return null;
                }
            }

            result = this.baseUrl;
            return result;
        }
    }

    /**
     * Waits up to 3000 ms when unbound and returns silently if still unbound, leaving both the
     * local copy and the service unchanged. Otherwise it stores the code locally before sending
     * it.
     */
    public synchronized void setUserCode(String userCode) throws RemoteException {
        if (this.mService == null) {
            this.connectService();

            try {
                synchronized(lockWait) {
                    lockWait.wait(3000L);
                }
            } catch (InterruptedException ex) {
            }

            if (this.mService == null) {
                return;
            }
        }

        this.userCode = userCode;
        this.mService.setUserCode(userCode);
    }

    /**
     * A code stored by setUserCode takes priority. Otherwise the service is asked on every call,
     * because its answer is returned without being cached.
     */
    public synchronized String getUserCode() throws RemoteException {
        String result;
        if (this.userCode != null) {
            result = this.userCode;
            return result;
        } else {
            if (this.mService == null) {
                this.connectService();

                try {
                    synchronized(lockWait) {
                        lockWait.wait(3000L);
                    }
                } catch (InterruptedException ex) {
                }

                if (this.mService == null) {
                    return null;
                }
            }

            result = this.mService.getUserCode();
            return result;
        }
    }
}
