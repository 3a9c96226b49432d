/*
 * Holds a travel plan summary read from JSON: traveller, plan id, approval level, status, date
 * range, type and notes. It also carries Boolean flags for cancel, re-approval, edit, delete and
 * extension. It has no methods.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApiPlanDataModel {

    public static final String $TYPE = "ApiPlanDataModel";

    /**
     * Every numeric and flag field is boxed, so a key missing from the payload leaves null, and
     * unboxing such a field in a condition throws NullPointerException.
     */
    @SerializedName("AssociateID")
    public Integer AssociateID;

    @SerializedName("TravelPlanID")
    public Integer TravelPlanID;

    @SerializedName("Level")
    public String Level;

    @SerializedName("LevelName")
    public String LevelName;

    @SerializedName("Status")
    public Integer Status;

    @SerializedName("StatusName")
    public String StatusName;

    @SerializedName("FromDate")
    public Date FromDate;

    @SerializedName("ToDate")
    public Date ToDate;

    @SerializedName("TravelType")
    public String TravelType;

    @SerializedName("PlanAppliedDate")
    public Date PlanAppliedDate;

    @SerializedName("NotestoDesk")
    public String NotestoDesk;

    @SerializedName("TravellerName")
    public String TravellerName;

    /**
     * Several flags overlap, such as CanShowCancel with ShowCancelButton, and ShowEditDelete with
     * CanShowEdit and CanShowDelete. Each is read from its own key, and none is derived from
     * another.
     */
    @SerializedName("CanShowCancel")
    public Boolean CanShowCancel;

    @SerializedName("CanAllowReApproval")
    public Boolean CanAllowReApproval;

    @SerializedName("IsGoingToReApproval")
    public Boolean IsGoingToReApproval;

    @SerializedName("ShowEditDelete")
    public Boolean ShowEditDelete;

    @SerializedName("CanShowDelete")
    public Boolean CanShowDelete;

    @SerializedName("CanShowEdit")
    public Boolean CanShowEdit;

    @SerializedName("ShowCancelButton")
    public Boolean ShowCancelButton;

    @SerializedName("IsTravelExtended")
    public Boolean IsTravelExtended;
}
