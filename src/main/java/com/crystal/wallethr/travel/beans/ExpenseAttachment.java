package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Both file name keys are lowercase, unlike the others. Keys match case-sensitively.
 */
public class ExpenseAttachment implements java.io.Serializable {
    public static final String $TYPE = "ExpenseAttachment";

    @SerializedName("ExpenseAttachmentId")
    public int ExpenseAttachmentId;
    @SerializedName("ExpenseDetailsId")
    public int ExpenseDetailsId;
    @SerializedName("fileName")
    public String fileName;
    @SerializedName("actualFileName")
    public String actualFileName;
    @SerializedName("Type")
    public String Type;
}
