/*
 * Holds one date's shift and permission-balance data as a bean whose fields are public yet also
 * have getters and setters, with each property pairing a stored-field name and a Gson JSON key.
 * Hours values are kept as text and permission counts as ints. Nothing here computes a balance
 * from the opening and used values.
 */
package com.crystal.wallethr.olms.beans;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class DateDetails {
    public static final String $TYPE = "DateDetails";

    @IsID
    public int _id;

    @FieldName("ShiftId")
    @SerializedName("ShiftId") @IsSubID
    public int ShiftId;

    public int getShiftId() {
        return ShiftId;
    }

    public void setShiftId(int shiftId) {
        ShiftId = shiftId;
    }

    /**
     * Here the two keys differ in case: the stored name is "date" but the JSON key is "Date", and
     * Gson matches case-sensitively, so a lowercase "date" JSON member is not read into this
     * field.
     */
    @FieldName("date")
    @SerializedName("Date")
    public Date date;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @FieldName("ApplyFrom")
    @SerializedName("ApplyFrom")
    public Date ApplyFrom;

    public Date getApplyFrom() {
        return ApplyFrom;
    }

    public void setApplyFrom(Date applyFrom) {
        ApplyFrom = applyFrom;
    }

    @FieldName("ApplyTo")
    @SerializedName("ApplyTo")
    public Date ApplyTo;

    public Date getApplyTo() {
        return ApplyTo;
    }

    public void setApplyTo(Date applyTo) {
        ApplyTo = applyTo;
    }

    /**
     * The Hours fields are Strings, so they keep whatever format the JSON delivers, and no
     * arithmetic is done on them here.
     */
    @FieldName("HoursOpening")
    @SerializedName("HoursOpening")
    public String HoursOpening;

    public String getHoursOpening() {
        return HoursOpening;
    }

    public void setHoursOpening(String hoursOpening) {
        HoursOpening = hoursOpening;
    }

    @FieldName("HoursUsed")
    @SerializedName("HoursUsed")
    public String HoursUsed;

    public String getHoursUsed() {
        return HoursUsed;
    }

    public void setHoursUsed(String hoursUsed) {
        HoursUsed = hoursUsed;
    }

    @FieldName("HoursBalance")
    @SerializedName("HoursBalance")
    public String HoursBalance;

    public String getHoursBalance() {
        return HoursBalance;
    }

    public void setHoursBalance(String hoursBalance) {
        HoursBalance = hoursBalance;
    }

    /**
     * Permission counts are primitive ints, so a missing key leaves 0; the Balance field is stored
     * as given, not recomputed as Opening minus Used.
     */
    @FieldName("NoOfPermissionOpening")
    @SerializedName("NoOfPermissionOpening")
    public int NoOfPermissionOpening;

    public int getNoOfPermissionOpening() {
        return NoOfPermissionOpening;
    }

    public void setNoOfPermissionOpening(int noOfPermissionOpening) {
        NoOfPermissionOpening = noOfPermissionOpening;
    }

    @FieldName("NoOfPermissionUsed")
    @SerializedName("NoOfPermissionUsed")
    public int NoOfPermissionUsed;

    public int getNoOfPermissionUsed() {
        return NoOfPermissionUsed;
    }

    public void setNoOfPermissionUsed(int noOfPermissionUsed) {
        NoOfPermissionUsed = noOfPermissionUsed;
    }

    @FieldName("NoOfPermissionBalance")
    @SerializedName("NoOfPermissionBalance")
    public int NoOfPermissionBalance;

    public int getNoOfPermissionBalance() {
        return NoOfPermissionBalance;
    }

    public void setNoOfPermissionBalance(int noOfPermissionBalance) {
        NoOfPermissionBalance = noOfPermissionBalance;
    }
}
