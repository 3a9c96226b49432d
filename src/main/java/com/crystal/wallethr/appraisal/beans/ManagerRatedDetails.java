/*
 * Holds one manager-rated approval record as Gson reads it from JSON. Each public field is bound
 * to the key named in its annotation. The class is Serializable, so instances can pass through
 * Java serialization.
 */
package com.crystal.wallethr.appraisal.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.UUID;

/**
 * @task to get data details Manager Rated
 */
public class ManagerRatedDetails implements Serializable {
    /**
     * Gson skips static fields by default, so this constant is never read from or written to JSON.
     */
    public static final String $TYPE = "ApiManagerRatedDetails";

    @SerializedName("ApprovalId")
    public UUID ApprovalId;

    @SerializedName("Remarks")
    public String Remarks;

    @SerializedName("AssociateName")
    public String AssociateName;

    @SerializedName("AssociateCode")
    public String AssociateCode;

    @SerializedName("LevelName")
    public String LevelName;
}
