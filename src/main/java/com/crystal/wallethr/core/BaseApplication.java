package com.crystal.wallethr.core;

import com.crystal.wallethr.core.log.LogEnabledApplication;

/**
 * Application base: logging from LogEnabledApplication, then the connection to the WalletHR
 * service that keeps the server address and the login session.
 */
public abstract class BaseApplication extends LogEnabledApplication {

    protected WalletHRServiceClient walletHRServiceClient;

    @Override
    public void onCreate() {
        super.onCreate();
        connectService();
    }

    /**
     * Binds to the WalletHR service and sets walletHRServiceClient.
     */
    protected void connectService() {
        walletHRServiceClient = WalletHRServiceClient.getInstance(this);
    }
}
