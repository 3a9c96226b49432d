/*
 * Wrapper that reads the "Documents" JSON array into a list of Document. The getter returns that
 * list itself, or null when the key was absent.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DocumentModel implements Serializable {
    public static final String $TYPE = "DocumentModel";

    @SerializedName("Documents")
    private List<Document> documentsList;

    public List<Document> getDocumentsList() {
        return documentsList;
    }
}
