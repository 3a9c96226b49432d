/*
 * Holds one virtual punch record. It serves both as a row of the WalletDatabase table named by
 * $TYPE and as a JSON object whose keys come from the SerializedName annotations. Numeric and flag
 * fields are boxed, so a record can hold nulls, but most of their getters return primitives. The
 * local auto-increment _id is separate from punchId, which is marked as the sub-id, and from
 * requestId. synced is a nullable flag that isSynced reads as false when it is null.
 */
package com.crystal.wallethr.olms.virtualpunch;

import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.FieldVersion;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.Table;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

/**
 * Mapped to table version 2 with autoIncrementID set; _id carries only IsID and has no setter.
 */
@Table(name = VirtualPunch.$TYPE, dataSet = WalletDatabase.class, version = 2, autoIncrementID = true)
public class VirtualPunch {

    /**
     * Also used as the table name in the Table annotation, so the two always match.
     */
    public static final String $TYPE = "VirtualPunch";

    @FieldName("EmployeeId")
    @SerializedName("EmployeeId")
    private Integer employeeId;

    /**
     * Unboxes employeeId. If it was never set, or was set to null through the Integer overload,
     * this throws NullPointerException.
     */
    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    @FieldName("PunchDate")
    @SerializedName("PunchDate")
    private Date punchDate;

    public Date getPunchDate() {
        return punchDate;
    }

    public void setPunchDate(Date punchDate) {
        this.punchDate = punchDate;
    }

    @FieldName("PunchDateTime")
    @SerializedName("PunchDateTime")
    private Date punchDateTime;

    public Date getPunchDateTime() {
        return punchDateTime;
    }

    public void setPunchDateTime(Date punchDateTime) {
        this.punchDateTime = punchDateTime;
    }

    @FieldName("InOut")
    @SerializedName("InOut")
    private String inOut;

    public String getInOut() {
        return inOut;
    }

    public void setInOut(String inOut) {
        this.inOut = inOut;
    }

    @FieldName("Latitude")
    @SerializedName("Latitude")
    private Double Latitude;

    /**
     * Like the other double getters in this class, this unboxes the field and throws
     * NullPointerException while it is null.
     */
    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    @FieldName("Longitude")
    @SerializedName("Longitude")
    private Double Longitude;

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    @FieldName("Altitude")
    @SerializedName("Altitude")
    private Double Altitude;

    public double getAltitude() {
        return Altitude;
    }

    public void setAltitude(double altitude) {
        Altitude = altitude;
    }

    @FieldName("Accuracy")
    @SerializedName("Accuracy")
    private Double Accuracy;
    public double getAccuracy() {
        return Accuracy;
    }
    public void setAccuracy(double accuracy) {
        Accuracy = accuracy;
    }


    /**
     * IsSubID gives the record an identifier that is separate from the local auto-increment _id.
     */
    @FieldName("PunchId")
    @SerializedName("PunchId")
    @IsSubID
    private UUID punchId;

    public UUID getPunchId() {
        return punchId;
    }


    public void setPunchId(UUID punchId) {
        this.punchId = punchId;
    }

    @FieldName("Address")
    @SerializedName("Address")
    private String Address;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    @IsID
    private int _id;

    public int get_id() {
        return _id;
    }

    /**
     * Returns the same value as get_id, widened to long.
     */
    public long getLogId() {
        return _id;
    }


    @FieldName("Provider")
    @SerializedName("Provider")
    private String Provider;

    public String getProvider() {
        return Provider;
    }

    public void setProvider(String provider) {
        Provider = provider;
    }

    @FieldName("RequestId")
    @SerializedName("RequestId")
    private String requestId;

    /**
     * setSynced has both a boolean and a Boolean overload, and only the Boolean one can store
     * null.
     */
    @FieldName("Synced")
    @SerializedName("Synced")
    private Boolean synced;


    @FieldName("SubLocality")
    @SerializedName("SubLocality")
    private String SubLocality;

    public String getSubLocality() {
        return SubLocality;
    }

    public void setSubLocality(String subLocality) {
        SubLocality = subLocality;
    }


    @FieldName("Locality")
    @SerializedName("Locality")
    private String Locality;

    public String getLocality() {
        return Locality;
    }

    public void setLocality(String locality) {
        Locality = locality;
    }


    @FieldName("SubAdminArea")
    @SerializedName("SubAdminArea")
    private String SubAdminArea;

    public String getSubAdminArea() {
        return SubAdminArea;
    }

    public void setSubAdminArea(String subAdminArea) {
        SubAdminArea = subAdminArea;
    }

    @FieldName("AdminArea")
    @SerializedName("AdminArea")
    private String AdminArea;

    public String getAdminArea() {
        return AdminArea;
    }

    public void setAdminArea(String adminArea) {
        AdminArea = adminArea;
    }


    @FieldName("PostalCode")
    @SerializedName("PostalCode")
    private String PostalCode;

    public String getPostalCode() {
        return PostalCode;
    }

    public void setPostalCode(String postalCode) {
        PostalCode = postalCode;
    }

    /**
     * Carries FieldVersion 3, while the Table annotation gives version 2.
     */
    @FieldName("Remarks")
    @FieldVersion(version = 3)
    @SerializedName("Remarks")
    private String Remarks;

    @FieldName("Country")
    @SerializedName("Country")
    private String Country;

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    @FieldName("Route")
    @SerializedName("Route")
    private String Route;

    public String getRoute() {
        return Route;
    }

    public void setRoute(String route) {
        Route = route;
    }

    /**
     * These are boxed overloads of the primitive setters above. setEmployeeId(5) picks the int
     * version, while passing an Integer variable picks this one, which accepts null.
     */
    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public void setLatitude(Double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        Longitude = longitude;
    }

    public void setAltitude(Double altitude) {
        Altitude = altitude;
    }

    public void setAccuracy(Double accuracy) {
        Accuracy = accuracy;
    }

    public void setSynced(Boolean synced) {
        this.synced = synced;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public Boolean getSynced() {
        return synced;
    }

    /**
     * Returns the same punchDateTime as getPunchDateTime.
     */
    public Date getDateTime() {
        return punchDateTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Null-safe: a null synced reads as false here, while getSynced returns the null itself.
     */
    public boolean isSynced() {
        return Boolean.TRUE.equals(synced);
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public String getRemarks() {
        return Remarks;
    }
}
