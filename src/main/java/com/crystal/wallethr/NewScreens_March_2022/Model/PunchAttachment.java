/*
 * Describes one file attachment. Gson maps FileName, SaveName, size and type by key. The
 * unannotated fields hold the card path, the selection and load flags, and two Uris. An instance
 * can also be rebuilt from an Android Parcel.
 */
package com.crystal.wallethr.NewScreens_March_2022.Model;

import android.net.Uri;
import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PunchAttachment implements Serializable {

    @SerializedName("FileName")
    public String FileName;
    @SerializedName("SaveName")
    public  String SaveName;
    public static final String $TYPE = "PunchAttachment";
    @SerializedName("size")
    public long size;
    @SerializedName("type")
    public String type;
    public String sdcardPath;
    public boolean isSeleted = false;
    public Uri sdCardUri;
    public boolean isCompleted;
    public boolean isLoading;
    public boolean isError;
    public Uri uriImg;

    public PunchAttachment() {

    }
    /**
     * Reads values in a fixed order: two strings, a long, two strings, a byte, a Uri, three bytes,
     * then a Uri. Whatever wrote the Parcel must use the same order and types, or every later
     * field shifts. Each flag is true for any nonzero byte, so 1 and 2 both give true.
     */
    public PunchAttachment(Parcel in) {
        FileName = in.readString();
        SaveName = in.readString();
        size = in.readLong();
        type = in.readString();
        sdcardPath = in.readString();
        isSeleted = in.readByte() != 0;
        sdCardUri = in.readParcelable(Uri.class.getClassLoader());
        isCompleted = in.readByte() != 0;
        isLoading = in.readByte() != 0;
        isError = in.readByte() != 0;
        uriImg = in.readParcelable(Uri.class.getClassLoader());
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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
