/*
 * Holds one automatic geofence punch so Gson can turn it into request JSON. Values go in only
 * through the setters, and only Gson's reflection reads them, writing each field under its
 * @SerializedName key. With Gson's default settings a null field is left out of the JSON. So an
 * unset boxed field sends no key at all, while the primitive TimeZone always sends a number, 0
 * when never set.
 */
package com.crystal.wallethr.NewScreens_March_2022;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the automatic geofence punch that GeofenceBroadcast posts, as JSON, to
 * /Modules/TimeAttendance/ApiPunch/GeoAuto. The keys are the ones the other punch bodies use.
 */
public class AttendanceGeoAuto {

    /**
     * Kept as a String, so the id goes out as a JSON string, not a number.
     */
    @SerializedName("GeoAttendanceLogId")
    private String GeoAttendanceLogId;

    /**
     * Boxed Integer: when left null the key is omitted rather than sent as 0.
     */
    @SerializedName("AssociateId")
    private Integer AssociateId;

    /**
     * No date format is applied here; the caller's string is sent exactly as given, as is
     * SubmitTime.
     */
    @SerializedName("InOutDateTime")
    private String InOutDateTime;

    @SerializedName("SubmitTime")
    private String SubmitTime;

    /**
     * Offset in minutes, as in the other punch bodies (330 for UTC+05:30).
     */
    @SerializedName("TimeZone")
    private int TimeZone;

    /**
     * "I" for an in punch, "O" for an out punch.
     */
    @SerializedName("InOut")
    private String InOut;

    /**
     * Boxed Double, like Longitude, so a punch without a position can leave the coordinate out
     * instead of sending 0.0.
     */
    @SerializedName("Latitude")
    private Double Latitude;

    @SerializedName("Longitude")
    private Double Longitude;

    /**
     * Float rather than Double, so it is written with float precision; null omits the key.
     */
    @SerializedName("Accuracy")
    private Float Accuracy;

    /**
     * The address parts below are separate strings, and nothing here checks that they agree with
     * Latitude and Longitude.
     */
    @SerializedName("Address")
    private String Address;

    @SerializedName("Provider")
    private String Provider;

    @SerializedName("SubLocality")
    private String SubLocality;

    @SerializedName("Locality")
    private String Locality;

    @SerializedName("SubAdminArea")
    private String SubAdminArea;

    @SerializedName("AdminArea")
    private String AdminArea;

    @SerializedName("PostalCode")
    private String PostalCode;

    @SerializedName("Country")
    private String Country;

    @SerializedName("Route")
    private String Route;

    @SerializedName("PunchType")
    private String PunchType;

    @SerializedName("Remarks")
    private String Remarks;

    @SerializedName("EntryType")
    private String EntryType;

    /**
     * Each setter only stores its argument, with no validation or trimming, so the JSON carries
     * exactly what the caller passed.
     */
    public void setGeoAttendanceLogId(String geoAttendanceLogId) {
        GeoAttendanceLogId = geoAttendanceLogId;
    }

    public void setAssociateId(Integer associateId) {
        AssociateId = associateId;
    }

    public void setInOutDateTime(String inOutDateTime) {
        InOutDateTime = inOutDateTime;
    }

    public void setSubmitTime(String submitTime) {
        SubmitTime = submitTime;
    }

    /**
     * Writes the TimeZone field despite the setter's name; skipping this call still sends 0
     * because the field is an int.
     */
    public void setTimeZome(int timeZone) {
        TimeZone = timeZone;
    }

    /**
     * Any string is stored; nothing enforces the "I"/"O" values.
     */
    public void setInOut(String inOut) {
        InOut = inOut;
    }

    public void setLatitude(Double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        Longitude = longitude;
    }

    public void setAccuracy(Float accuracy) {
        Accuracy = accuracy;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setProvider(String provider) {
        Provider = provider;
    }

    public void setSubLocality(String subLocality) {
        SubLocality = subLocality;
    }

    public void setLocality(String locality) {
        Locality = locality;
    }

    public void setSubAdminArea(String subAdminArea) {
        SubAdminArea = subAdminArea;
    }

    public void setAdminArea(String adminArea) {
        AdminArea = adminArea;
    }

    public void setPostalCode(String postalCode) {
        PostalCode = postalCode;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public void setRoute(String route) {
        Route = route;
    }

    public void setPunchType(String punchType) {
        PunchType = punchType;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public void setEntryType(String entryType) {
        EntryType = entryType;
    }
}
