/*
 * Exposes the app's login state to other processes through an AIDL binder. Each stub method calls
 * the matching method on this service, which in turn calls a lazily fetched CoreAppLoginService.
 * Session info and the base URL go out encrypted with EncryptionUtil, or as null on any failure.
 * Login results go back to a remote AIDLLoginListener.
 */
package com.crystal.wallethr;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.crystal.wallethr.core.AIDLLoginListener;
import com.crystal.wallethr.core.IWalletHRService;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.EncryptionUtil;
import com.crystal.wallethr.core.util.WalletHRServiceNotification;
import com.crystal.wallethr.core.web.LoginListener;
import com.crystal.wallethr.service.CoreAppLoginService;
import com.google.gson.Gson;

import java.util.Map;

public class WalletHRService extends Service {

    /**
     * For calls from another process, these methods run on the binder thread pool rather than the
     * main thread.
     */
    private final IWalletHRService.Stub mBinder = new IWalletHRService.Stub() {

        // An explicit reference to the outer service, so calls such as service.getBaseUrl() reach
        // the service's methods rather than the stub's same-named ones, which would call
        // themselves.
        private WalletHRService service = WalletHRService.this;

        @Override
        public String getBaseUrl() throws RemoteException {
            return service.getBaseUrl();
        }

        @Override
        public void setBaseUrl(String baseUrl) throws RemoteException {
            service.setBaseUrl(baseUrl);
        }

        @Override
        public String getSessionInfo() throws RemoteException {
            return service.getSessionInfo();
        }

        @Override
        public boolean autoLogin(AIDLLoginListener listener) throws RemoteException {
            return service.autoLogin(listener);
        }

        @Override
        public boolean isLoggedIn() throws RemoteException {
            return service.isLoggedIn();
        }

        @Override
        public String getUserCode() throws RemoteException {
            return service.getUserCode();
        }

        @Override
        public void setUserCode(String userCode) throws RemoteException {
            service.setUserCode(userCode);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns the base class's value, so restart behaviour after the system stops the service
        // is the Service default.
        int returnServiceValue = super.onStartCommand(intent, flags, startId);
        CrystalLog.v("WalletHRService", "Service Started");
        return returnServiceValue;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same stub instance.
        return mBinder;
    }

    private CoreAppLoginService loginService;

    /**
     * Fetched from getSingleton on first use and cached, so later calls reuse it.
     */
    public CoreAppLoginService getLoginService() {
        if (loginService == null) {
            loginService = CoreAppLoginService.getSingleton();
        }
        return loginService;
    }

    private boolean isLoggedIn() {
        return getLoginService().isLoggedIn();
    }


    /**
     * Wraps the remote listener in a local LoginListener so results reach the client process; a
     * RemoteException, such as from a client that has gone away, is logged and dropped rather than
     * passed to the login service. The code argument of onLoginFailed is not passed on, since the
     * remote callback takes only the message.
     */
    private boolean autoLogin(final AIDLLoginListener listener) throws RemoteException {
        return getLoginService().autoLogin(new LoginListener() {
            @Override
            public void onLoginComplete(String userName, String toast) {
                try {
                    listener.onLoginComplete(userName, toast);
                } catch (RemoteException e) {
                    CrystalLog.v("WalletHRService", "listener.onLoginComplete", e);
                }
            }

            @Override
            public void onLoginFailed(String errorString, int code) {
                try {
                    listener.onLoginFailed(errorString);
                } catch (RemoteException e) {
                    CrystalLog.v("WalletHRService", "listener.onLoginFailed", e);
                }
            }
        });
    }

    /**
     * Turns the session map into JSON with Gson, then encrypts it; returns null both when there is
     * no session and when encryption throws, so callers cannot tell these apart.
     */
    private String getSessionInfo() {
        Map<String, String> temp = getLoginService().getSessionInfo();
        if (temp == null) return null;
        String encryptedData;
        String data = new Gson().toJson(temp);
        try {
            encryptedData = EncryptionUtil.Encrypt(data);
        } catch (Exception exception) {
            return null;
        }
        return encryptedData;
    }

    /**
     * Same pattern as getSessionInfo: a null URL and a failed encryption both give null.
     */
    public String getBaseUrl() {
        String baseURL = getLoginService().getBaseURL();
        if (baseURL == null) return null;
        String encryptedData;
        try {
            encryptedData = EncryptionUtil.Encrypt(baseURL);
        } catch (Exception exception) {
            return null;
        }
        return encryptedData;
    }

    /**
     * The argument goes to the login service as received; this method makes no EncryptionUtil
     * call.
     */
    public void setBaseUrl(String baseUrl) {
        getLoginService().setBaseUrl(baseUrl);
    }

    public String getUserCode() {
        return getLoginService().getUserCode();
    }

    public void setUserCode(String userCode){
        getLoginService().setUserCode(userCode);
    }

    /**
     * Does nothing for null; otherwise promotes the given service to the foreground with a
     * notification titled with the app name.
     */
    private void startServiceInForeground(WalletHRService nService) {
        if(nService == null) return;
        nService.startForeground(WalletHRServiceNotification.FOREGROUND_SERVICE, WalletHRServiceNotification.getNotification(getApplicationContext(), getString(R.string.app_name)));
    }
}
