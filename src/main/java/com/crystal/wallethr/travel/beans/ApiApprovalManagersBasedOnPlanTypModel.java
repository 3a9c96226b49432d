/*
 * Gson-mapped response holding the approval managers and travellers for a travel plan and a
 * CanRemoveLastRow flag; keys that are absent leave the lists and the Boolean null.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiApprovalManagersBasedOnPlanTypModel {
    public static final String $TYPE = "ApprovalManagersBasedOnPlanTypModel";

    @SerializedName("ManagerDetails")
    public List<ApiTravelPlanManagerDetailsModel> managerDetails;

    @SerializedName("CanRemoveLastRow")
    public Boolean CanRemoveLastRow;

    @SerializedName("TravellerDetails")
    public List<ApiTravelPlanTravelersDetailsModel> travellerDetails;

}
