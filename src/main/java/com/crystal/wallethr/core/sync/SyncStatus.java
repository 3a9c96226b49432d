package com.crystal.wallethr.core.sync;

/**
 * The upload state of a two-way synced row, stored in the column named by TwoWaySync.toSyncColumn:
 * 1 while local changes wait to be sent, 0 once the server has them.
 */
public final class SyncStatus {

    private static final SyncStatus SYNCED = new SyncStatus(0);

    private final int value;

    private SyncStatus(int value) {
        this.value = value;
    }

    public static SyncStatus synced() {
        return SYNCED;
    }

    public int getValue() {
        return value;
    }
}
