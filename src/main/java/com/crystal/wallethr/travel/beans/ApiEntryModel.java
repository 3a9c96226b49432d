/*
 * Gson-mapped travel entry that pairs an associate id and an HR-entry flag with the nested travel
 * plan details and the plan's applied date.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApiEntryModel {
    public static final String $TYPE = "TravelModel";
    @SerializedName("AssociateId")
    public String AssociateId;
    @SerializedName("EntryByHR")
    public boolean EntryByHR;
    @SerializedName("travel")
    public ApiTravelPlanDetailsModel travel;
    @SerializedName("PlanAppliedDate")
    public Date PlanAppliedDate;

}
