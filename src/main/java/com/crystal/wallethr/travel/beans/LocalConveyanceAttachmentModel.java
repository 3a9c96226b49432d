/*
 * Gson-mapped record of one file attached to a local conveyance entry. ConveyanceDetailId links it
 * to that entry, and it holds fileName, actualFileName, size and type.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

public class LocalConveyanceAttachmentModel {
    final public static String $TYPE="LocalConveyanceAttachment";
    @SerializedName("ExpenseLocalConveyanceAttachmentId")
    public int ExpenseLocalConveyanceAttachmentId;

    @SerializedName("ConveyanceDetailId")
    public String ConveyanceDetailId;

    @SerializedName("fileName")
    public String fileName;

    @SerializedName("actualFileName")
    public String actualFileName;

    /**
     * Primitive int, so a missing Size key leaves 0.
     */
    @SerializedName("Size")
    public int Size;

    @SerializedName("Type")
    public String Type;
}
