/*
 * Holds one checklist entry parsed by Gson: its ids, text and remarks, plus the IsApplicable and
 * Select flags, which default to false when the JSON omits them.
 */
package com.crystal.wallethr.exit.beans;

import com.google.gson.annotations.SerializedName;

public class CheckListItem {
    public  static final String $TYPE="CheckListItem";

    @SerializedName("Remarks")
    public String Remarks;
    @SerializedName("CheckListData")
    public String CheckListData;
    @SerializedName("CheckListId")
    public String CheckListId;
    @SerializedName("ClearanceMappingId")
    public String ClearanceMappingId;

    @SerializedName("IsApplicable")
    public boolean IsApplicable;
    @SerializedName("Select")
    public boolean Select;
}
