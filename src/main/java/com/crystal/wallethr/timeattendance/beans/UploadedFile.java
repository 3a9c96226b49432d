/*
 * Gson-mapped attachment record that exposes an upload's names, size and type through
 * IAttachmentData. The JSON keys come from the SerializedName annotations, so they must match the
 * server's casing exactly, for example "SaveName" and "Size".
 */
package com.crystal.wallethr.timeattendance.beans;

import com.google.gson.annotations.SerializedName;

public class UploadedFile implements IAttachmentData {
    /**
     * Type tag string, kept apart from the serialized fields.
     */
    public static final String $TYPE = "UploadedFile";
    @SerializedName("fileName")
    public String fileName;

    @SerializedName("SaveName")
    public String SaveName;

    @SerializedName("actualfileName")
    public String actualfileName;

    @SerializedName("Size")
    public int Size;

    @SerializedName("Type")
    public String Type;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSaveName() {
        return SaveName;
    }

    public void setSaveName(String saveName) {
        SaveName = saveName;
    }

    @Override
    public String getActualfileName() {
        return actualfileName;
    }

    /**
     * The attachment name is the fileName field, not actualfileName, which has its own getter.
     */
    @Override
    public String getName() {
        return fileName;
    }

    @Override
    public int getSize() {
        return Size;
    }

    @Override
    public String getType() {
        return Type;
    }

    public void setActualfileName(String actualfileName) {
        this.actualfileName = actualfileName;
    }
}
