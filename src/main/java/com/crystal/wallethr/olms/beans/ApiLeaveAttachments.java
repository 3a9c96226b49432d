/*
 * Extends Attachment with three fields that Gson fills from JSON: Exist, Name and Url. The class
 * declares no getters or setters for them.
 */
package com.crystal.wallethr.olms.beans;

import com.crystal.wallethr.core.beans.Attachment;
import com.google.gson.annotations.SerializedName;

public class ApiLeaveAttachments extends Attachment {

    public static final String $TYPE = "AttachmentFile";

    @SerializedName("Exist")
    private Boolean Exist;

    @SerializedName("Name")
    private String Name;

    @SerializedName("Url")
    private String Url;
}
