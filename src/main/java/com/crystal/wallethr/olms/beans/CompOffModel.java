/*
 * Holds one comp-off entry as read-only data: every field is private, mapped to a JSON key through
 * Gson's @SerializedName, and exposed only through a getter. With no setters, the values can only
 * be set by reflection, as Gson does when reading JSON.
 */
package com.crystal.wallethr.olms.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class CompOffModel {
    public  static final String $TYPE = "CompOffModel";

    /**
     * Numeric and flag fields are boxed, so each is null when the JSON omits its key;
     * CompOffBalance is kept as received, not derived from CompOffDays and CompOffUsedDays.
     */
    @SerializedName("CompOffBalance")
    private Double CompOffBalance;
    @SerializedName("CompOffDays")
    private Double CompOffDays;
    @SerializedName("CompOffEntryId")
    private Integer CompOffEntryId;
    @SerializedName("CompOffStartDate")
    private Date CompOffStartDate;
    @SerializedName("CompOffUsedDays")
    private Double CompOffUsedDays;
    @SerializedName("DayStatus")
    private Integer DayStatus;
    @SerializedName("DayStatusName")
    private String DayStatusName;
    @SerializedName("ExpiryDate")
    private Date ExpiryDate;
    @SerializedName("IsLapsed")
    private Boolean IsLapsed;
    @SerializedName("WorkingDate")
    private Date WorkingDate;
    /**
     * The keys "disabled" and "id" are lowercase, unlike the others, and Gson matches keys
     * case-sensitively, so the JSON must use exactly these spellings.
     */
    @SerializedName("disabled")
    private Boolean disabled;
    @SerializedName("id")
    private Integer id;

    public Integer getCompOffEntryId() {
        return CompOffEntryId;
    }

    public Date getCompOffStartDate() {
        return CompOffStartDate;
    }

    public Double getCompOffDays() {
        return CompOffDays;
    }

    public Double getCompOffUsedDays() {
        return CompOffUsedDays;
    }

    public Integer getDayStatus() {
        return DayStatus;
    }

    public Double getCompOffBalance() {
        return CompOffBalance;
    }

    public String getDayStatusName() {
        return DayStatusName;
    }

    public Integer getId() {
        return id;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public Date getWorkingDate() {
        return WorkingDate;
    }

    public Date getExpiryDate() {
        return ExpiryDate;
    }

    public Boolean getIsLapsed() {
        return IsLapsed;
    }
}
