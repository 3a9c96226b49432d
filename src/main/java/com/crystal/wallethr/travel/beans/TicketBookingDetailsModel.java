/*
 * Gson-mapped ticket booking that implements ITicketBookingDetails alongside the self hotel
 * booking model. Each interface getter returns the field of the same meaning, including
 * ArrivalDetails, and status is taken from Status. Extra state such as BookingStatus, the
 * modified, cancelled and claimed flags, remarks and the display travel id stays reachable only as
 * public fields.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class TicketBookingDetailsModel implements ITicketBookingDetails {
    final public static String $TYPE="TicketBookingModel";

    /**
     * Booking id returned by getTravelBookingId, separate from PlanId and FormattedTravelId.
     */
    @SerializedName("TravelBookingId")
    public String TravelBookingId;

    @SerializedName("FromDate")
    public Date FromDate;

    @SerializedName("Todate")
    public Date Todate;

    @SerializedName("ModeOfTravelName")
    public String ModeOfTravelName;

    @SerializedName("PlanType")
    public String PlanType;

    @SerializedName("FromLocation")
    public String FromLocation;

    @SerializedName("ToLocation")
    public String ToLocation;

    @SerializedName("TravelDate")
    public Date TravelDate;

    @SerializedName("DepartureDate")
    public Date DepartureDate;

    @SerializedName("ArrivalDate")
    public Date ArrivalDate;

    @SerializedName("ArrivalDetails")
    public String ArrivalDetails;

    @SerializedName("DeskNotes")
    public String DeskNotes;

    @SerializedName("TravelPurpose")
    public String TravelPurpose;

    /**
     * Int booking state that getStatus does not return; read the field when this value is needed.
     */
    @SerializedName("BookingStatus")
    public int BookingStatus;

    /**
     * These flags are primitive booleans, so they read false whenever the JSON leaves them out.
     */
    @SerializedName("IsModified")
    public boolean IsModified;

    @SerializedName("IsCancelled")
    public boolean IsCancelled;

    @SerializedName("IsClaimed")
    public boolean IsClaimed;

    @SerializedName("PlanId")
    public String PlanId;

    /**
     * No SerializedName here, so Gson's default policy uses fileName and actualFileName as keys.
     * Each list stays null when absent.
     */
    public List<String> fileName;
    public List<String> actualFileName;
    /**
     * Read from the JSON key listtravellers, and returned as the same instance by
     * getTravellersList.
     */
    @SerializedName("listtravellers")
    public List<TravelersDetails> travellersList;


    /**
     * This is the value getStatus reports; it defaults to 0 when missing.
     */
    @SerializedName("Status")
    public int Status;

    /**
     * Remark strings that are only reachable as fields, not through the interface.
     */
    @SerializedName("CancellationRemarks")
    public String CancellationRemarks;

    @SerializedName("ModificationRemarks")
    public String ModificationRemarks;

    @SerializedName("FormattedTravelId")
    public String FormattedTravelId;

    public List<String> getFileName() {
        return fileName;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are seen here.
     */
    public void setFileName(List<String> fileName) {
        this.fileName = fileName;
    }

    public List<String> getActualFileName() {
        return actualFileName;
    }

    /**
     * Keeps the given list reference, like setFileName.
     */
    public void setActualFileName(List<String> actualFileName) {
        this.actualFileName = actualFileName;
    }

    @Override
    public String getPlanId() {
        return PlanId;
    }

    @Override
    public Date getTravelDate() {
        return TravelDate;
    }

    @Override
    public String getModeOfTravelName() {
        return ModeOfTravelName;
    }

    /**
     * Returns Status, not BookingStatus.
     */
    @Override
    public int getStatus() {
        return Status;
    }

    @Override
    public String getPlanType() {
        return PlanType;
    }

    @Override
    public String getFromLocation() {
        return FromLocation;
    }

    @Override
    public String getToLocation() {
        return ToLocation;
    }

    @Override
    public String getTravelPurpose() {
        return TravelPurpose;
    }

    @Override
    public String getDeskNotes() {
        return DeskNotes;
    }

    @Override
    public Date getFromDate() {
        return FromDate;
    }

    @Override
    public Date getTodate() {
        return Todate;
    }

    @Override
    public Date getDepartureDate() {
        return DepartureDate;
    }

    @Override
    public Date getArrivalDate() {
        return ArrivalDate;
    }

    /**
     * Unlike the hotel model, this returns the ArrivalDetails field itself.
     */
    @Override
    public String getArrivalDetails() {
        return ArrivalDetails;
    }

    @Override
    public String getTravelBookingId() {
        return TravelBookingId;
    }

    /**
     * Returns the stored reference, which is null if listtravellers was absent.
     */
    @Override
    public List<TravelersDetails> getTravellersList() {
        return travellersList;
    }
}
