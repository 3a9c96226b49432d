package com.crystal.wallethr;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.crystal.wallethr.sync.WalletAuthenticator;

/**
 * Hosts the account authenticator. onBind needs mAuthenticator, which onCreate builds, and Android
 * always calls onCreate first.
 */
public class WalletAuthenticatorService extends Service {

    private WalletAuthenticator mAuthenticator;

    public WalletAuthenticatorService() {
    }

    @Override
    public void onCreate() {
        // Create a new authenticator object
        //needs context ie Activity, Service reference
        mAuthenticator = new WalletAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Return the IBinder interface object of the Authenticator object
        return mAuthenticator.getIBinder();
    }
}
