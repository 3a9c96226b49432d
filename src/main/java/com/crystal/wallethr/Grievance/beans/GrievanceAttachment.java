/*
 * Describes one grievance attachment as a plain bean whose public fields carry Gson
 * @SerializedName keys date, fileName, SaveName, actualfileName and Size, and lets it be used
 * wherever IAttachmentData is expected.
 */
package com.crystal.wallethr.Grievance.beans;

import com.crystal.wallethr.timeattendance.beans.IAttachmentData;
import com.google.gson.annotations.SerializedName;

public class GrievanceAttachment implements IAttachmentData {
   /**
    * Public type tag string for this attachment kind, readable without an instance.
    */
   public static final String $TYPE = "AttachmentGrievance";

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @SerializedName("date")
    public String date;

    @SerializedName("fileName")
    public String fileName;

    @SerializedName("SaveName")
    public String SaveName;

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

    @SerializedName("actualfileName")
    public String actualfileName;


    /**
     * Size is a primitive int, so a value never set reads 0.
     */
    @SerializedName("Size")
    public int Size;

    public int getSize() {
        return Size;
    }

    public void setSize(int size) {
        Size = size;
    }

    /**
     * getName and getType return null whatever the fields hold; of the three interface methods,
     * only getFileName returns stored data.
     */
    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getType() {
        return null;
    }

    @Override
    public String getFileName() {
        return fileName;
    }
}
