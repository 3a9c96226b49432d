package com.crystal.wallethr.core.beans;

import com.crystal.wallethr.core.sync.SyncStatus;

/**
 * A bean synced both ways. The server id is its row key; the status tells whether local changes
 * still wait to be sent.
 */
public interface ITwoWaySync {

    Long getServerId();

    void setSyncStatusPostServer(SyncStatus status);
}
