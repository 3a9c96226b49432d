package com.crystal.wallethr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered by the dashboard and navigation screens for CONNECTIVITY_ACTION. On each broadcast
 * it checks the active network and, when the state has changed since the last broadcast, tells
 * every listener whether the network is available (they hide or show the offline snackbar).
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public interface NetworkStateReceiverListener {
        void networkAvailable();

        void networkUnavailable();
    }

    private final List<NetworkStateReceiverListener> listeners = new ArrayList<>();
    /**
     * Null until the first broadcast, so the first one always notifies.
     */
    private Boolean connected;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean nowConnected = info != null && info.isConnected();
        if (connected == null || connected != nowConnected) {
            connected = nowConnected;
            for (NetworkStateReceiverListener listener : listeners) {
                notifyState(listener);
            }
        }
    }

    public void addListener(NetworkStateReceiverListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void notifyState(NetworkStateReceiverListener listener) {
        if (connected) {
            listener.networkAvailable();
        } else {
            listener.networkUnavailable();
        }
    }
}
