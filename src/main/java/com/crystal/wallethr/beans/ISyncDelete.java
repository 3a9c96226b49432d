/*
 * A read-only view of five identifying values, implemented by ApiWalletSyncDelete.
 */
package com.crystal.wallethr.beans;

import java.util.UUID;

public interface ISyncDelete {
    Integer getCompanyId();
    Integer getAssociateId();
    UUID getUniqueId();
    Integer getIntId();
    String getTableName();
}
