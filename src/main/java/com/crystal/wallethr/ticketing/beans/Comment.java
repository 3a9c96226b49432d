/*
 * Holds one conversation message: the posting associate, a photo string, a timestamp and the
 * message text. All fields are private and filled by Gson through @SerializedName, with a getter
 * and setter for each.
 */
package com.crystal.wallethr.ticketing.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Comment {
    public static final String $TYPE = "Comment";
    @SerializedName("AssociateId")
    private Integer AssociateId;

    @SerializedName("AssociateName")
    private String AssociateName;

    @SerializedName("Photo")
    private String Photo;

    /**
     * A Date, so Gson must parse the incoming text with its configured date format; text in
     * another format makes deserialization fail.
     */
    @SerializedName("RequestTime")
    private Date RequestTime;

    @SerializedName("ChatNotes")
    private String ChatNotes;

    public Integer getAssociateId() {
        return AssociateId;
    }

    public void setAssociateId(Integer associateId) {
        AssociateId = associateId;
    }

    public String getAssociateName() {
        return AssociateName;
    }

    public void setAssociateName(String associateName) {
        AssociateName = associateName;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public Date getRequestTime() {
        return RequestTime;
    }

    public void setRequestTime(Date requestTime) {
        RequestTime = requestTime;
    }

    public String getChatNotes() {
        return ChatNotes;
    }

    public void setChatNotes(String chatNotes) {
        ChatNotes = chatNotes;
    }
}
