/*
 * Describes one stored file by its content String, MIME type, size and joining-document name, all
 * bound to JSON keys through @SerializedName. Only the name has a setter. The other three private
 * fields are never assigned by this class, so they get values only from outside, through
 * reflection such as Gson deserialization or through Java deserialization.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Document implements Serializable {
    public static final String $TYPE = "Document";

    @SerializedName("DocumentFile")
    private String DocumentFile;

    @SerializedName("MimeType")
    private String MimeType;

    @SerializedName("Size")
    private Long Size;

    @SerializedName("JoiningDocumentName")
    private String JoiningDocumentName;

    public String getJoiningDocumentName() {
        return JoiningDocumentName;
    }

    public void setJoiningDocumentName(String joiningDocumentName) {
        JoiningDocumentName = joiningDocumentName;
    }

    public String getDocumentFile() {
        return DocumentFile;
    }

    public String getMimeType() {
        return MimeType;
    }

    public Long getSize() {
        return Size;
    }


}
