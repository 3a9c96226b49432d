/*
 * Exposes a resignation attachment, parsed by Gson, through the IAttachmentData getters.
 */
package com.crystal.wallethr.exit.beans;

import com.crystal.wallethr.timeattendance.beans.IAttachmentData;
import com.google.gson.annotations.SerializedName;

public class UserAttachment implements IAttachmentData {
    public static final String $TYPE = "ResignationAttachment";
    @SerializedName("ResignationAttachmentID")
    public String ResignationAttachmentID;
    @SerializedName("ResignationEntryId")
    public String ResignationEntryId;
    @SerializedName("SaveName")
    public String SaveName;
    @SerializedName("FileName")
    public String FileName;
    /**
     * Primitive, so a missing Size key reads as 0.
     */
    @SerializedName("Size")
    public int Size;
    @SerializedName("Type")
    public String Type;

    /**
     * FileName serves getFileName, getActualfileName and getName alike, and only getSaveName
     * returns SaveName; HREntryAttachment instead returns its fileName field as the save name.
     */
    @Override
    public String getFileName() {
        return FileName;
    }

    @Override
    public String getActualfileName() {
        return FileName;
    }

    @Override
    public String getName() {
        return FileName;
    }

    @Override
    public String getSaveName() {
        return SaveName;
    }

    @Override
    public int getSize() {
        return Size;
    }

    @Override
    public String getType() {
        return Type;
    }
}
