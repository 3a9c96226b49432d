/*
 * Carries a ticket update as a string ticket id, comments, assignee and associate ids, a close
 * flag and a status, each named through SerializedName. It has only setters.
 */
package com.crystal.wallethr.ticketing.beans;

import com.google.gson.annotations.SerializedName;

public class TicketsModel {
    public static final String $TYPE = "TicketsModel";
    @SerializedName("TicketId")
    public String TicketId;
    @SerializedName("Comments")
    public String Comments;
    /**
     * Because this is a primitive int with 0 as its initial value, it always holds a number, and 0
     * means it was never set; the same holds for AssociateId and TicketStatus.
     */
    @SerializedName("AssignTo")
    public int AssignTo = 0;
    @SerializedName("AssociateId")
    public int AssociateId = 0;
    @SerializedName("Close")
    public boolean Close;
    @SerializedName("TicketStatus")
    public int TicketStatus;

    public TicketsModel() {

    }

    public void setTicketId(String ticketId) {
        TicketId = ticketId;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public void setAssignTo(int assignTo) {
        AssignTo = assignTo;
    }

    public void setAssociateId(int associateId) {
        AssociateId = associateId;
    }

    public void setClose(boolean close) {
        Close = close;
    }

    public void setTicketStatus(int ticketStatus) {
        TicketStatus = ticketStatus;
    }
}
