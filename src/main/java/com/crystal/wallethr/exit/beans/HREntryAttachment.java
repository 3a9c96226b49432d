/*
 * Exposes an HR entry's attachment, parsed by Gson, through the IAttachmentData getters.
 */
package com.crystal.wallethr.exit.beans;

import com.crystal.wallethr.timeattendance.beans.IAttachmentData;
import com.google.gson.annotations.SerializedName;

public class HREntryAttachment implements IAttachmentData {
    public static final String $TYPE = "HREntryAttachment";
    /**
     * Primitive, so a missing size key reads as 0.
     */
    @SerializedName("size")
    public int size;
    @SerializedName("fileName")
    public String fileName;
    @SerializedName("Type")
    public String Type;
    @SerializedName("actualfileName")
    public String actualfileName;
    @SerializedName("Id")
    public String Id;
    @SerializedName("ResignationEntryId")
    public String ResignationEntryId;

    /**
     * fileName is returned here and by getSaveName, while getName and getActualfileName both
     * return actualfileName; UserAttachment maps its fields differently.
     */
    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getActualfileName() {
        return actualfileName;
    }

    @Override
    public String getName() {
        return actualfileName;
    }

    @Override
    public String getSaveName() {
        return fileName;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public String getType() {
        return Type;
    }
}
