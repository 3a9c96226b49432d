/*
 * Holds a ticket's conversation as a list of Comment objects plus an integer Status, both filled
 * from JSON keys. The getter returns the stored list itself, and the setter keeps the reference it
 * is given.
 */
package com.crystal.wallethr.ticketing.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiConversationTicketModel {
    @SerializedName("Conversation")
    public List<Comment> Conversation;
    @SerializedName("Status")
    public Integer Status;
    public static final String $TYPE = "ApiTicketConversation";

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer status) {
        Status = status;
    }

    public List<Comment> getConversation() {
        return Conversation;
    }

    public void setConversation(List<Comment> conversation) {
        Conversation = conversation;
    }
}
