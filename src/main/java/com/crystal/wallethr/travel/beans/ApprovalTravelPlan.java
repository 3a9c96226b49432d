/*
 * Holds a travel plan's summary as Gson reads it from JSON: identifiers, dates, ticket counts and
 * flags, each public field bound to the key in its SerializedName annotation. There is no logic,
 * so nothing ties PendingTicketCount and CompletedTicketCount to the AnyTicketPending,
 * AnyTicketBooked or AllTicketBooked flags; each keeps whatever the JSON sent.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApprovalTravelPlan {

    public static final String $TYPE = "TravelPlanModel";

    @SerializedName("TravelPlanID")
    public int TravelPlanID;
    @SerializedName("AssociateID")
    public int AssociateID;
    @SerializedName("CompletedTicketCount")
    public int CompletedTicketCount;
    @SerializedName("NotestoDesk")
    public String NotestoDesk;
    @SerializedName("FromDate")
    public Date FromDate;
    @SerializedName("ToDate")
    public Date ToDate;
    @SerializedName("PendingTicketCount")
    public int PendingTicketCount;
    @SerializedName("FormattedTravelId")
    public String FormattedTravelId;
    @SerializedName("StatusName")
    public String StatusName;
    @SerializedName("AnyTicketPending")
    public boolean AnyTicketPending;
    @SerializedName("AnyTicketBooked")
    public boolean AnyTicketBooked;
    @SerializedName("AllTicketBooked")
    public boolean AllTicketBooked;
    /**
     * An int, so a missing key and a JSON null both leave it at 0.
     */
    @SerializedName("AdvanceLimit")
    public int AdvanceLimit;
    @SerializedName("TravelPlanCustomId")
    public String TravelPlanCustomId;
    @SerializedName("TravellerName")
    public String TravellerName;
    /**
     * Numeric status carried beside the StatusName text; both come straight from the JSON and
     * nothing here keeps them in step.
     */
    @SerializedName("Status")
    public int Status;
    @SerializedName("ActualFromDate")
    public Date ActualFromDate;
    @SerializedName("ActualToDate")
    public Date ActualToDate;
    @SerializedName("PlanAppliedDate")
    public Date PlanAppliedDate;
    @SerializedName("TravelType")
    public String TravelType;
    @SerializedName("TravelTypeDescription")
    public String TravelTypeDescription;
    @SerializedName("ShowTicketStatus")
    public boolean ShowTicketStatus;
    @SerializedName("ShowEditDelete")
    public boolean ShowEditDelete;
}
