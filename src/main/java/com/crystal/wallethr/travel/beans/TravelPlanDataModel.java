/*
 * Carries one travel plan as Gson reads it from JSON: its id, dates, traveller, status and level,
 * and the flags that gate the edit, delete, cancel and re-approval actions.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TravelPlanDataModel {
    /**
     * The type string differs from the class name, so anything keyed on $TYPE must use this exact
     * value.
     */
    public static final String $TYPE = "ApiPlanDataModel";

    @SerializedName("TravelPlanID")
    public Integer TravelPlanID;

    /**
     * The three Date fields are parsed with whatever date format the Gson instance is set up with,
     * and a value in another format makes the parse throw.
     */
    @SerializedName("PlanAppliedDate")
    public java.util.Date PlanAppliedDate;

    @SerializedName("FromDate")
    public java.util.Date FromDate;

    @SerializedName("ToDate")
    public java.util.Date ToDate;

    @SerializedName("TravellerName")
    public java.lang.String TravellerName;

    /**
     * Boxed numbers and flags stay null when their key is absent, so unboxing Status or
     * CanShowEdit directly in a condition throws NullPointerException.
     */
    @SerializedName("Status")
    public Integer Status;

    @SerializedName("CanAllowReApproval")
    public Boolean CanAllowReApproval;

    @SerializedName("StatusName")
    public java.lang.String StatusName;

    @SerializedName("CanShowDelete")
    public Boolean CanShowDelete;

    @SerializedName("CanShowEdit")
    public Boolean CanShowEdit;

    @SerializedName("CanShowCancel")
    public Boolean CanShowCancel;

    @SerializedName("ShowEditDelete")
    public Boolean ShowEditDelete;

    @SerializedName("Level")
    public java.lang.String Level;

    @SerializedName("LevelName")
    public java.lang.String LevelName;

    @SerializedName("NotestoDesk")
    public java.lang.String NotestoDesk;

    @SerializedName("ShowCancelButton")
    public Boolean ShowCancelButton;

    @SerializedName("TravelType")
    public java.lang.String TravelType;

    @SerializedName("IsTravelExtended")
    public Boolean IsTravelExtended;

    @SerializedName("IsGoingToReApproval")
    public Boolean IsGoingToReApproval;

    @SerializedName("AssociateID")
    public Integer AssociateID;
}
