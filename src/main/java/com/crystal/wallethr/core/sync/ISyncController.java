/*
 * Lets a sync run be extended with tasks, stopped, or advanced.
 */
package com.crystal.wallethr.core.sync;

import java.util.List;

public interface ISyncController {
    void addAllTask(List<SyncTask> arrayList);
	void stopSync();
    void nextSync();

}
