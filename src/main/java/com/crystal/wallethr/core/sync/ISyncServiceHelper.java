/*
 * Queries stored items of type T and runs a sync that reports to a listener.
 */
package com.crystal.wallethr.core.sync;

import java.util.List;

public interface ISyncServiceHelper<T> {
	
	public List<T> getList(String where, String[] whereParams, String sort, String limit);
	public void sync(SyncListener listener);
}
