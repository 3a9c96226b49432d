/*
 * A single in/out punch record for a subordinate, holding device and location details and an
 * optional remark. Field annotations give the column and JSON key names, with a UUID sub-id next
 * to a local int id. Setters fill each field, and the IAttendanceTimeLog getters return them
 * unchanged, so data goes in through JSON or the setters and comes out through the interface. Some
 * values have two accessors that read the same field.
 */
package com.crystal.wallethr.timeattendance.beans;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

public class ApiSubAttendanceMyTimeLog implements IAttendanceTimeLog {
    /**
     * Type tag string for this record kind.
     */
    public static final String  $TYPE = "ApiSubInOutReport";

    /**
     * Payload identifier as a UUID, marked as the sub-id.
     */
    @FieldName("Id")
    @IsSubID
    @SerializedName("Id")
    private UUID Id;

    /**
     * Local row id marked as the table id. It has no column or JSON name annotation, unlike the
     * other fields.
     */
    @IsID
    private int _id;

    @FieldName("AssociateId")
    @SerializedName("AssociateId")
    private int AssociateId;

    @FieldName("AssociateName")
    @SerializedName("AssociateName")
    private String AssociateName;

    @FieldName("DeviceId")
    @SerializedName("DeviceId")
    private int DeviceId;

    @FieldName("DeviceName")
    @SerializedName("DeviceName")
    private String DeviceName;

    @FieldName("Provider")
    @SerializedName("Provider")
    private String Provider;

    @FieldName("InOutDateTime")
    @SerializedName("InOutDateTime")
    private Date InOutDateTime;

    @FieldName("InOut")
    @SerializedName("InOut")
    private int InOut;

    @FieldName("IsGeo")
    @SerializedName("IsGeo")
    private boolean IsGeo;

    @FieldName("Address")
    @SerializedName("Address")
    private String Address;

    @FieldName("Latitude")
    @SerializedName("Latitude")
    private double Latitude;

    @FieldName("Longitude")
    @SerializedName("Longitude")
    private double Longitude;

    @FieldName("Accuracy")
    @SerializedName("Accuracy")
    private double Accuracy;

    @FieldName("Remarks")
    @SerializedName("Remarks")
    private String Remarks;

    public int get_id() {
        return _id;
    }
    public void set_id(int _id) {
        this._id = _id;
    }

    /**
     * Reads the same Remarks field as getRemark below.
     */
    public String getRemarks() {
        return Remarks;
    }

    /**
     * Same value as getIsGeo; both read IsGeo.
     */
    public boolean isGeo() {
        return IsGeo;
    }

    public void setId(UUID id) {
        Id = id;
    }

    public void setAssociateId(int associateId) {
        AssociateId = associateId;
    }

    public void setAssociateName(String associateName) {
        AssociateName = associateName;
    }

    public void setDeviceId(int deviceId) {
        DeviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public void setInOutDateTime(Date inOutDateTime) {
        InOutDateTime = inOutDateTime;
    }

    public void setInOut(int inOut) {
        InOut = inOut;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setAccuracy(double accuracy) {
        Accuracy = accuracy;
    }

    public void setProvider(String provider) {
        Provider = provider;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public void setGeo(boolean geo) {
        IsGeo = geo;
    }

    @Override
    public UUID getId() {
        return Id;
    }

    @Override
    public int getAssociateId() {
        return AssociateId;
    }

    @Override
    public String getAssociateName() {
        return AssociateName;
    }

    @Override
    public int getDeviceId() {
        return DeviceId;
    }

    @Override
    public String getDeviceName() {
        return DeviceName;
    }

    @Override
    public String getProvider() {
        return Provider;
    }

    @Override
    public Date getInOutDateTime() {
        return InOutDateTime;
    }

    @Override
    public int getInOut() {
        return InOut;
    }

    @Override
    public boolean getIsGeo() {
        return IsGeo;
    }

    @Override
    public String getAddress() {
        return Address;
    }

    @Override
    public double getLatitude() {
        return Latitude;
    }

    @Override
    public double getLongitude() {
        return Longitude;
    }

    @Override
    public double getAccuracy() {
        return Accuracy;
    }

    @Override
    public String getRemark() {
        return Remarks;
    }
}
