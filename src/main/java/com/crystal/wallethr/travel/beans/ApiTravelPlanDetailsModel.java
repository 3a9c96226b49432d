/*
 * Holds the full travel-plan response read from JSON: one plan-detail object, a list of detail
 * rows, the request header, the managers, the advances, the travellers and the attachments. It is
 * marked Serializable. ViewType, TravelPlanID and AssociateId have no annotation and are held on
 * the object beside the parsed data.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ApiTravelPlanDetailsModel implements Serializable{
    public static final String $TYPE =  "TravelModel";

    /**
     * The single object comes from the "travelPlanDetails" key. The list field of almost the same
     * name further down reads the "details" key instead.
     */
    @SerializedName("travelPlanDetails")
    public ApiTravelPlanTravelDetailsModel planDetails;

    @SerializedName("HotelBookingId")
    public String HotelBookingId;

    @SerializedName("TravelBookingId")
    public String TravelBookingId;

    @SerializedName("travelAttachment")
    public List<TravelPlanAttachmentModel> travelAttachment;

    @SerializedName("CancelledPlanDetails")
    public List<String> CancelledPlanDetails;

    @SerializedName("fileName")
    public String fileName;

    @SerializedName("actualFileName")
    public String actualFileName;

    @SerializedName("manager")
    public List<ApiTravelPlanManagerDetailsModel> manager;

    @SerializedName("PlanAppliedDate")
    public Date PlanAppliedDate;

    /**
     * Each row has the same type as planDetails above, but the rows are filled from the "details"
     * array.
     */
    @SerializedName("details")
    public List<ApiTravelPlanTravelDetailsModel> travelPlanDetails;

    @SerializedName("travel")
    public ApiTravelPlanTravelRequestDetailsModel travelrequest;

    @SerializedName("advance")
    public List<ApiTravelPlanAdvanceDetailsModel> advance;

    /**
     * A primitive boolean, so it is false when the key is absent.
     */
    @SerializedName("EntryByHR")
    public boolean EntryByHR;

    @SerializedName("travellers")
    public List<ApiTravelPlanTravelersDetailsModel> travellers;

    public String ViewType;
    public String TravelPlanID,AssociateId;
}
