package com.crystal.wallethr.core.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * One page of a sync answer: the rows, the server time to ask from next, whether more pages wait
 * and, for windowed syncs, the end of the window the server covered.
 */
public class SyncResponse<D> {

    @SerializedName("Data")
    private Object Data;

    @SerializedName("SyncDate")
    private Date SyncDate;

    @SerializedName("HasMore")
    private boolean HasMore;

    @SerializedName("ToDate")
    private Date ToDate;

    @SuppressWarnings("unchecked")
    public D getData() {
        return (D) Data;
    }

    public Date getSyncDate() {
        return SyncDate;
    }

    public boolean isHasMore() {
        return HasMore;
    }

    public Date getToDate() {
        return ToDate;
    }
}
