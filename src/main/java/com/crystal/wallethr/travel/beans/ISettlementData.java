/*
 * Read-only view of a settlement: its travel type, the detail rows and an Integer total.
 */
package com.crystal.wallethr.travel.beans;

import java.util.List;

public interface ISettlementData {
    public String getTravelType();
    public List<SettlementDetailModel> getSettlementDetail();
    public Integer getTotal();
}
