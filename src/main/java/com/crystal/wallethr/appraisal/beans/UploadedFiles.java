/*
 * Describes one uploaded attachment as Gson reads it from JSON. It has public fields plus getter
 * and setter pairs over those same fields, so either route reaches the same state. The competency
 * adapter shows fileName of a row's first attachment as that row's file label.
 */
package com.crystal.wallethr.appraisal.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @task to get details file uploader
 */
public class UploadedFiles implements Serializable {
    public static final String $TYPE = "UploadFiles";
    @SerializedName("FileName")
    public String fileName;
    @SerializedName("SaveName")
    public String SaveName;
    @SerializedName("Name")
    public String Name;
    @SerializedName("Size")
    public long Size;

    /**
     * The explicit no-argument constructor lets Gson create instances without calling any other
     * constructor.
     */
    public UploadedFiles() {
    }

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

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public long getSize() {
        return Size;
    }

    public void setSize(long size) {
        Size = size;
    }
}
