package com.crystal.wallethr.inappupdater;

import com.google.android.play.core.appupdate.AppUpdateInfo;

/**
 * What Play reported for this app in the last update check.
 */
public class InAppUpdateStatus {
    private final AppUpdateInfo appUpdateInfo;

    InAppUpdateStatus(AppUpdateInfo appUpdateInfo) {
        this.appUpdateInfo = appUpdateInfo;
    }

    /**
     * The version code offered by the store, or 0 when there is no information.
     */
    public int availableVersionCode() {
        return appUpdateInfo == null ? 0 : appUpdateInfo.availableVersionCode();
    }
}
