/*
 * Callback reporting how a sync run ended: completed, or failed with code and message.
 */
package com.crystal.wallethr.core.sync;

public interface SyncListener 
{
	void onSyncCompleted();
	void onSyncFailed(int statusCode, String errorMesage);
}
