package com.crystal.wallethr.inappupdater;

public class Constants {

    /**
     * IMMEDIATE runs Play's full-screen update flow; FLEXIBLE downloads in the background.
     */
    public enum UpdateMode {
        FLEXIBLE,
        IMMEDIATE
    }

    /**
     * Codes passed to InAppUpdateHandler.onInAppUpdateError.
     */
    public static final int UPDATE_ERROR_START_APP_UPDATE = 100;
    public static final int UPDATE_ERROR_CHECK_FAILED = 101;
}
