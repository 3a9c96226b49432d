/*
 * Holds one record read by Gson. Each @SerializedName ties a field to a capitalized JSON key such
 * as "Date" or "RejectionRemarks". The getters and setters only read and write those same public
 * fields, so callers can use either form.
 */
package com.crystal.wallethr.NewScreens_March_2022.Model;

import com.google.gson.annotations.SerializedName;

public class NItems {

    /**
     * Date and Hours stay raw strings, so no parsing or format check happens here. Value is a
     * primitive int, so it stays 0 when the "Value" key is absent.
     */
    @SerializedName("Date")
    public String date;
    @SerializedName("Value")
    public int Value;
    @SerializedName("Hours")
    public String Hours;


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }

    public String getHours() {
        return Hours;
    }

    public void setHours(String hours) {
        Hours = hours;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    public String getRejectionRemarks() {
        return RejectionRemarks;
    }

    public void setRejectionRemarks(String rejectionRemarks) {
        RejectionRemarks = rejectionRemarks;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    /**
     * These fields sit below the accessors but are mapped exactly like the ones above them.
     */
    @SerializedName("Id")
    public String Id;
    @SerializedName("Status")
    public boolean Status ;
    @SerializedName("RejectionRemarks")
    public String RejectionRemarks;

    @SerializedName("Remarks")
    public String Remarks;
}
