/*
 * Holds one attachment's FileName, SaveName and type, mapped by Gson through matching keys, and is
 * Serializable so it can be passed whole.
 */
package com.crystal.wallethr.NewScreens_March_2022.Model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApiAttachmentFile implements Serializable {
    public static final String $TYPE = "ApiAttachmentFile";
    @SerializedName("FileName")
    public String FileName;
    @SerializedName("SaveName")
    public String SaveName;
    @SerializedName("type")
    public String type;

    public ApiAttachmentFile() {
    }

    /**
     * Reads the three strings in the order FileName, SaveName, type; the class is not Parcelable,
     * so whatever writes the Parcel must use the same order.
     */
    protected ApiAttachmentFile(Parcel in) {
        FileName = in.readString();
        SaveName = in.readString();
        type = in.readString();
    }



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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
