/*
 * Holds the user's own field punch as a row in the AttendanceFieldPunch table and as a JSON object
 * with the same keys. Besides the punch time and in/out marker, it stores the raw GPS readings,
 * the full address and its separate parts, approval state, attachment names and a sync flag. It
 * has only a no-argument constructor and plain getters and setters, so any checks happen wherever
 * these objects are filled. The setters for PunchType, SaveName and Filename pass their value
 * through String.valueOf, so a null argument is stored as the text "null".
 */
package com.crystal.wallethr.timeattendance.fieldpunch;

import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.Table;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * autoIncrementID lets the table assign _id locally, apart from the server key GeoAttendanceLogId.
 */
@Table(name = "AttendanceFieldPunch", dataSet = WalletDatabase.class, version = 30, autoIncrementID = true)
public class AttendanceFieldPunch
{
    /**
     * A model type name string, which differs from the class name.
     */
    public final static String $TYPE = "ApiFieldPunchModel";
    
    /**
     * Server identifier of the punch, kept as text; _id is the local key.
     */
    @FieldName("GeoAttendanceLogId")
    @SerializedName("GeoAttendanceLogId")
    @IsSubID
    private String GeoAttendanceLogId ;

    /**
     * Stored as an int here, while the approval model keeps AssociateId as a String.
     */
    @FieldName("AssociateId")
    @SerializedName("AssociateId")
    private int AssociateId ;

    @FieldName("InOutDateTime")
    @SerializedName("InOutDateTime")
    private Date InOutDateTime ;

    @FieldName("SubmitTime")
    @SerializedName("SubmitTime")
    private Date SubmitTime ;

    @FieldName("InOut")
    @SerializedName("InOut")
    private String InOut ;

    /**
     * Boxed Double, so it can be null when absent, and unboxing a null getter result throws
     * NullPointerException. The setter takes a primitive double, so a value set through it is
     * never null.
     */
    @FieldName("Latitude")
    @SerializedName("Latitude")
    private Double Latitude ;

    @FieldName("Longitude")
    @SerializedName("Longitude")
    private Double Longitude ;

    /**
     * Same boxed-null rule as Latitude; the value is stored as given, with no unit conversion.
     */
    @FieldName("Altitude")
    @SerializedName("Altitude")
    private Double Altitude ;

    @FieldName("Accuracy")
    @SerializedName("Accuracy")
    private Double Accuracy ;

    /**
     * Full address text; the component fields below are stored separately, and nothing here builds
     * one from the others.
     */
    @FieldName("Address")
    @SerializedName("Address")
    private String Address ;

    @FieldName("Provider")
    @SerializedName("Provider")
    private String Provider ;

    @FieldName("SubLocality")
    @SerializedName("SubLocality")
    private String SubLocality ;

    @FieldName("Locality")
    @SerializedName("Locality")
    private String Locality ;

    @FieldName("SubAdminArea")
    @SerializedName("SubAdminArea")
    private String SubAdminArea ;

    @FieldName("AdminArea")
    @SerializedName("AdminArea")
    private String AdminArea ;

    @FieldName("PostalCode")
    @SerializedName("PostalCode")
    private String PostalCode ;

    @FieldName("Country")
    @SerializedName("Country")
    private String Country ;

    @FieldName("Route")
    @SerializedName("Route")
    private String Route ;

    @FieldName("Remarks")
    @SerializedName("Remarks")
    private String Remarks ;

    @FieldName("EntryType")
    @SerializedName("EntryType")
    private String EntryType ;

    /**
     * Kept as a String here, unlike the boolean field of the same name in the approval model, so
     * the value is stored as received and never parsed.
     */
    @FieldName("IsAccepted")
    @SerializedName("IsAccepted")
    private String IsAccepted ;

    @FieldName("IsCancelledOrRejected")
    @SerializedName("IsCancelledOrRejected")
    private String IsCancelledOrRejected ;

    /**
     * Defaults to 0 until set.
     */
    @FieldName("Status")
    @SerializedName("Status")
    private int Status ;

    @FieldName("IsSpecial")
    @SerializedName("IsSpecial")
    private boolean IsSpecial ;

    @FieldName("HideNotification")
    @SerializedName("HideNotification")
    private boolean HideNotification ;

    @FieldName("CreatedDate")
    @SerializedName("CreatedDate")
    private Date CreatedDate ;

    @FieldName("CreatedBy")
    @SerializedName("CreatedBy")
    private String CreatedBy ;
    
    @FieldName("PunchDate")
    @SerializedName("PunchDate")
    private Date PunchDate ;

    @FieldName("PunchType")
    @SerializedName("PunchType")
    private String PunchType ;

    @FieldName("SaveName")
    @SerializedName("SaveName")
    private String SaveName ;

    /**
     * The Java field is named Filename, but the column and JSON key are "FileName"; the
     * annotations decide the mapping.
     */
    @FieldName("FileName")
    @SerializedName("FileName")
    private String Filename ;

    /**
     * A boxed Boolean, so null (never set) is different from false; the lower-case field still
     * maps to the "Synced" key.
     */
    @FieldName("Synced")
    @SerializedName("Synced")
    private  Boolean synced;

    /**
     * Local auto-increment row key.
     */
    @IsID
    private int _id;


    /**
     * It declares no other constructor, so every field starts at its default value (null, 0 or
     * false) until a setter or a load fills it.
     */
    public AttendanceFieldPunch() {

    }
    public String getGeoAttendanceLogId() {
        return GeoAttendanceLogId;
    }

    public void setGeoAttendanceLogId(String geoAttendanceLogId) {
        this.GeoAttendanceLogId = geoAttendanceLogId;
    }

    public int getAssociateId() {
        return AssociateId;
    }

    public void setAssociateId(int associateId) {
        this.AssociateId = associateId;
    }

    public Date getInOutDateTime() {
        return InOutDateTime;
    }

    public void setInOutDateTime(Date inOutDateTime) {
        InOutDateTime = inOutDateTime;
    }

    public Date getSubmitTime() {
        return SubmitTime;
    }

    public void setSubmitTime(Date submitTime) {
        SubmitTime = submitTime;
    }

    public String getInOut() {
        return InOut;
    }

    public void setInOut(String inOut) {
        this.InOut = inOut;
    }

    public Double getLatitude() {
        return Latitude;
    }

    /**
     * The primitive argument is autoboxed, so this setter can never store null; a null latitude
     * can only come from never setting it.
     */
    public void setLatitude(double latitude) {
        this.Latitude = latitude;
    }

    public Double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        this.Longitude = longitude;
    }

    public Double getAltitude() {
        return Altitude;
    }

    public void setAltitude(double altitude) {
        Altitude = altitude;
    }

    public Double getAccuracy() {
        return Accuracy;
    }

    public void setAccuracy(double accuracy) {
        Accuracy = accuracy;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getProvider() {
        return Provider;
    }

    public void setProvider(String provider) {
        Provider = provider;
    }

    public String getSubLocality() {
        return SubLocality;
    }

    public void setSubLocality(String subLocality) {
        SubLocality = subLocality;
    }

    public String getLocality() {
        return Locality;
    }

    public void setLocality(String locality) {
        Locality = locality;
    }

    public String getSubAdminArea() {
        return SubAdminArea;
    }

    public void setSubAdminArea(String subAdminArea) {
        SubAdminArea = subAdminArea;
    }

    public String getAdminArea() {
        return AdminArea;
    }

    public void setAdminArea(String adminArea) {
        AdminArea = adminArea;
    }

    public String getPostalCode() {
        return PostalCode;
    }

    public void setPostalCode(String postalCode) {
        PostalCode = postalCode;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getRoute() {
        return Route;
    }

    public void setRoute(String route) {
        Route = route;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getEntryType() {
        return EntryType;
    }

    public void setEntryType(String entryType) {
        EntryType = entryType;
    }

    /**
     * Returns the raw stored text without parsing it as a boolean.
     */
    public String getIsAccepted() {
        return IsAccepted;
    }

    public void setIsAccepted(String isAccepted) {
        IsAccepted = isAccepted;
    }

    public String getIsCancelledOrRejected() {
        return IsCancelledOrRejected;
    }

    public void setIsCancelledOrRejected(String isCancelledOrRejected) {
        IsCancelledOrRejected = isCancelledOrRejected;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public boolean isSpecial() {
        return IsSpecial;
    }

    public void setSpecial(boolean special) {
        IsSpecial = special;
    }

    public boolean isHideNotification() {
        return HideNotification;
    }

    public void setHideNotification(boolean hideNotification) {
        HideNotification = hideNotification;
    }

    public Date getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(Date createdDate) {
        CreatedDate = createdDate;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public Date getPunchDate() {
        return PunchDate;
    }

    public  void setPunchDate(Date punchDate) {
        PunchDate = punchDate;
    }

    /**
     * May return null when the flag was never set, so callers unboxing it must check first.
     */
    public Boolean getSynced() {
        return synced;
    }
    public String getPunchType() { return PunchType; }

    public String getSaveName() { return SaveName; }

    public String getFilename() { return Filename; }

    public void setSynced(Boolean synced) {
        this.synced = synced;
    }
    /**
     * String.valueOf turns a null argument into the four-letter text "null", so setFilename(null)
     * stores "null" and the getter returns that text, not null.
     */
    public void setFilename(String filename) { this.Filename = String.valueOf(filename); }

    /**
     * Same null-to-"null" conversion as setFilename.
     */
    public void setPunchType(String punchType) { this.PunchType = String.valueOf(punchType); }

    /**
     * Same null-to-"null" conversion; an empty string stays empty.
     */
    public void setSaveName(String saveName) { this .SaveName = String.valueOf(saveName);

    }
}
