/*
 * Records one uploaded file's names and size as Gson maps them, with getters and setters for the
 * three name fields.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

public class UploadedFile {
    public static final String $TYPE = "UploadedFile";
    @SerializedName("fileName")
    public String fileName;

    @SerializedName("SaveName")
    public String SaveName;

    @SerializedName("actualfileName")
    public String actualfileName;

    /**
     * Size has no accessor, and as a primitive long it reads 0 when the key is absent.
     */
    @SerializedName("Size")
    public long Size;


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

    public String getActualfileName() {
        return actualfileName;
    }

    public void setActualfileName(String actualfileName) {
        this.actualfileName = actualfileName;
    }
}
