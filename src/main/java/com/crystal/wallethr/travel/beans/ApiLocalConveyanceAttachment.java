/*
 * Describes one file attached to a local conveyance entry: two file names, size, type and two
 * linking ids, read from JSON by Gson.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

public class ApiLocalConveyanceAttachment {


    public static final String $TYPE = "LocalConveyanceAttachment";

    @SerializedName("actualFileName")
    public String actualFileName;

    @SerializedName("fileName")
    public String fileName;

    @SerializedName("ExpenseLocalConveyanceAttachmentId")
    public String ExpenseLocalConveyanceAttachmentId;

    /**
     * Size is an int, so a value above Integer.MAX_VALUE fails parsing.
     */
    @SerializedName("Size")
    public int Size;

    @SerializedName("Type")
    public String Type;

    @SerializedName("ConveyanceDetailId")
    public String ConveyanceDetailId;

}
