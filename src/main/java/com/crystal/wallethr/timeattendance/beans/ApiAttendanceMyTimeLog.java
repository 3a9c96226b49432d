/*
 * Represents one punch record, with associate, device, time, in/out value and location, stored as
 * a row of the AttendanceMyTimeLog table. It is filled from JSON by the SyncMyPunchLog method of
 * AttendanceTimeLogWebService, with FromToDateSyncHelper named as its sync helper. Getters
 * implement IAttendanceTimeLog, and each field also has a setter, so a record can be built in code
 * as well. The two static methods compute the default start of a date range: go back two months,
 * take the first of that month, then step back to the Monday of that week.
 */
package com.crystal.wallethr.timeattendance.beans;

import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.FromToDateSyncHelper;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.timeattendance.web.AttendanceTimeLogWebService;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

@Table(name = "AttendanceMyTimeLog",
        version = 30,
        autoIncrementID = true,
        dataSet = WalletDatabase.class
)
@Sync(methodName = ApiAttendanceMyTimeLog.KEY_SYNC_METHOD,
        syncHelper = FromToDateSyncHelper.class,
        syncID = "ApiAttendanceMyTimeLog",
        syncEvery = 0L,
        webService = AttendanceTimeLogWebService.class,
        isSecure = true
)
public class ApiAttendanceMyTimeLog implements IAttendanceTimeLog {
    public final static String $TYPE = "ApiPunchInOutReport";
    static final String KEY_SYNC_METHOD = "SyncMyPunchLog";
    @IsID
    private int _id;
    @IsSubID
    @FieldName("Id")
    @SerializedName("Id")
    private UUID Id;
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

    /**
     * Latitude, Longitude and Accuracy stay 0.0 when never set, which cannot be told apart from a
     * real zero reading.
     */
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
     * Returns the same field as getRemark, the IAttendanceTimeLog version.
     */
    public String getRemarks() {
        return Remarks;
    }

    /**
     * Returns the same field as getIsGeo below.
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

    // Moves to the first day of the month, then back to the Monday of that week.
    public static Date getFromDate(Calendar today) {
        Date fromDate;
        // Changes the caller's Calendar in place and leaves its time-of-day fields as they are.
        today.set(Calendar.DATE, 1);
        // Calendar numbers Sunday as 1 and Monday as 2, so for other days adding 2 minus the
        // weekday reaches Monday: a Thursday (5) moves back 3 days. The same formula would move a
        // Sunday forward one day, so Sunday gets its own step of 6 days back.
        if (today.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            today.add(Calendar.DATE, -6);
        else if (today.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
            today.add(Calendar.DATE, -today.get(Calendar.DAY_OF_WEEK) + 2);
        // The passed Calendar now also points at that Monday.
        fromDate = today.getTime();
        return fromDate;
    }

    /**
     * Example: on 15 March, going back two months gives 15 January. If 1 January is a Wednesday
     * (4), getFromDate moves back 2 days to Monday 30 December of the year before, since
     * Calendar.add rolls the year over.
     */
    public static Date getDefaultFromDate() {
        Calendar today = Calendar.getInstance();
        DateTimeHelper.getDatePart(today);
        // Month arithmetic runs before getFromDate sets day 1, so clamping a day such as 30 April
        // to the end of February here does not change the result.
        today.add(Calendar.MONTH, -2);
        return getFromDate(today);
    }
}
