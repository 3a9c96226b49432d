/*
 * One dated cell in an ApprovalDaily row: an id, a numeric Value, Hours text, remarks and a Status
 * flag. Status is read as a JSON boolean, so a number under that key makes Gson fail the parse.
 */
package com.crystal.wallethr.timesheet.beans;

import com.google.gson.annotations.SerializedName;

public class Items {
    public static final String $TYPE = "Item";
    @SerializedName("Date")
    public String date;

    @SerializedName("Id")
    public String Id;

    @SerializedName("Value")
    public int Value;

    @SerializedName("Hours")
    public String Hours;

    @SerializedName("Remarks")
    public String Remarks;

    @SerializedName("Status")
    public boolean  Status;

    @SerializedName("RejectionRemarks")
    public String RejectionRemarks;
}
