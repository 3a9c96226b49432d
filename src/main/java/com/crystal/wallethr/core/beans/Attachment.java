package com.crystal.wallethr.core.beans;

import com.google.gson.annotations.SerializedName;

/**
 * A file uploaded to the server: the name the user picked and the name the server saved it under,
 * which later downloads ask for.
 */
public class Attachment {
    public static final String $TYPE = "Attachment";

    @SerializedName("FileName")
    private String FileName;

    @SerializedName("SaveName")
    private String SaveName;

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getSaveName() {
        return SaveName;
    }

    public void setSaveName(String saveName) {
        SaveName = saveName;
    }
}
