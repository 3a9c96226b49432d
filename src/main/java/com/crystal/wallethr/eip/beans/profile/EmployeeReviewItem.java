/*
 * One dated remark within a review. It holds the date twice: as a Date under the key "Date" and as
 * a String under the key "date". The two copies are independent, so setting one never updates the
 * other.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class EmployeeReviewItem implements Serializable {
    public static final String $TYPE = "EmployeeReviewItem";

    @SerializedName("ItemId")
    private Integer ItemId;

    @SerializedName("Date")
    private Date Date;
    @SerializedName("date")
    private String date;

    @SerializedName("Remarks")
    private String Remarks;

    public Integer getItemId() {
        return ItemId;
    }

    public Date getDate() {
        return Date;
    }



    public String getRemarks() {
        return Remarks;
    }


    public void setItemId(Integer itemId) {
        ItemId = itemId;
    }

    /**
     * The two setDate overloads are chosen by the argument's static type: a Date argument writes
     * the Date field, and a String argument writes the String field.
     */
    public void setDate(Date date) {
        Date = date;
    }
    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    /**
     * The value set here is read back through getdate, not through getDate, which returns the Date
     * field.
     */
    public void setDate(String date) {
        this.date = date;
    }
    public String getdate() {
        return date;
    }
}
