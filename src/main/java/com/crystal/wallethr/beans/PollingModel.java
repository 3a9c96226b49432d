/*
 * A read-only view of one poll as Gson reads it: the description, up to four option labels with
 * their counts, the polling and result date windows, the poll type, the active flag and the
 * current user's selection. The fields are private and have getters only, so their values come
 * only from deserialization or reflection. The class has no table annotation and is not in
 * WalletDatabase.TABLES.
 */
package com.crystal.wallethr.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

public class PollingModel {
    public static final String $TYPE = "PollingModel";

    @SerializedName("PollingId")
    private UUID PollingId;

    @SerializedName("PollingStartDate")
    private Date PollingStartDate;

    @SerializedName("PollingEndDate")
    private Date PollingEndDate;

    @SerializedName("ResultStartDate")
    private Date ResultStartDate;

    @SerializedName("ResultEndDate")
    private Date ResultEndDate;

    @SerializedName("Description")
    private String Description;

    @SerializedName("ShowResult")
    private Boolean ShowResult;

    @SerializedName("Option1")
    private String Option1;

    @SerializedName("Option2")
    private String Option2;

    @SerializedName("Option3")
    private String Option3;

    @SerializedName("Option4")
    private String Option4;

    /**
     * The counts are boxed and are null when a key is missing, so summing them needs checks. For
     * example, counts 3, 1, null and null with NotPolledCount 2 would throw on unboxing the third
     * count.
     */
    @SerializedName("Option1Count")
    private Integer Option1Count;

    @SerializedName("Option2Count")
    private Integer Option2Count;

    @SerializedName("Option3Count")
    private Integer Option3Count;

    @SerializedName("Option4Count")
    private Integer Option4Count;

    @SerializedName("NotPolledCount")
    private Integer NotPolledCount;

    @SerializedName("PollingType")
    private String PollingType;

    /**
     * MySelection is null when absent, and nothing in this class ties its value to the range of
     * option numbers.
     */
    @SerializedName("MySelection")
    private Integer MySelection;

    @SerializedName("Active")
    private Boolean Active;

    public UUID getPollingId() {
        return PollingId;
    }

    public Date getPollingStartDate() {
        return PollingStartDate;
    }

    public Date getPollingEndDate() {
        return PollingEndDate;
    }

    public String getDescription() {
        return Description;
    }

    public Boolean getShowResult() {
        return ShowResult;
    }

    public String getOption1() {
        return Option1;
    }

    public String getOption2() {
        return Option2;
    }

    public String getOption3() {
        return Option3;
    }

    public String getOption4() {
        return Option4;
    }

    public Integer getOption1Count() {
        return Option1Count;
    }

    public Integer getOption2Count() {
        return Option2Count;
    }

    public Integer getOption3Count() {
        return Option3Count;
    }

    public Integer getOption4Count() {
        return Option4Count;
    }

    public Integer getNotPolledCount() {
        return NotPolledCount;
    }

    /**
     * The getter name differs from the field name; it returns the raw PollingType string.
     */
    public String getPollingTypeName() {
        return PollingType;
    }

    public Boolean getActive() {
        return Active;
    }

    public Date getResultStartDate() {
        return ResultStartDate;
    }

    public Date getResultEndDate() {
        return ResultEndDate;
    }

    public Integer getMySelection() {
        return MySelection;
    }
}
