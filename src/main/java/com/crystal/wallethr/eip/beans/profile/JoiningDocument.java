/*
 * Read-only view of one joining document, holding an id, a name and a Given flag bound to JSON
 * keys. With no setters, its private fields are filled only from outside, for example by Gson
 * deserialization. Given is a Boolean, so it may be null as well as true or false.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JoiningDocument implements Serializable {
    public static final String $TYPE = "JoiningDocument";

    @SerializedName("JoiningDocumentId")
    private Integer JoiningDocumentId;

    @SerializedName("DocumentName")
    private String DocumentName;

    @SerializedName("Given")
    private Boolean Given;
    public Integer getJoiningDocumentId() {
        return JoiningDocumentId;
    }

    public String getDocumentName() {
        return DocumentName;
    }

    public Boolean getGiven() {
        return Given;
    }

}
