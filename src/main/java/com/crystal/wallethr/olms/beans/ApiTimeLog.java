/*
 * Carries one employee time-log entry parsed by Gson from the server and exposes it read-only
 * through ITimeLog, plus getProvider. Unlike ApiSubTimeLog, it has only JSON names and no database
 * column annotations. The static helpers give the default from-date: two months back from today,
 * moved to the 1st and then to the Monday on or before it.
 */
package com.crystal.wallethr.olms.beans;

import com.crystal.wallethr.core.util.DateTimeHelper;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;

public class ApiTimeLog implements ITimeLog {
    public static final String TAG = "ApiTimeLog";
    public static final String $TYPE = "ApiTimeLog";
    /**
     * Every field is private and has no setter, so outside code can only read the values after
     * deserialization.
     */
    @SerializedName("Id")
    private long Id;

    @SerializedName("EmployeeId")
    private Integer EmployeeId;

    @SerializedName("DeviceId")
    private Integer DeviceId;

    @SerializedName("DeviceName")
    private String DeviceName;

    @SerializedName("InOutDateTime")
    private Date InOutDateTime;

    @SerializedName("InOut")
    private Integer InOut;

    @SerializedName("IsGeo")
    private Boolean IsGeo;

    @SerializedName("Latitude")
    private Double Latitude;

    @SerializedName("Longitude")
    private Double Longitude;

    @SerializedName("Accuracy")
    private Double Accuracy;

    @SerializedName("Provider")
    private String Provider;

    @SerializedName("Address")
    private String Address;

    @SerializedName("Remarks")
    private String Remarks;

    @Override
    public long getId() {
        return Id;
    }

    @Override
    public Integer getEmployeeId() {
        return EmployeeId;
    }

    @Override
    public Integer getDeviceId() {
        return DeviceId;
    }

    @Override
    public String getDeviceName() {
        return DeviceName;
    }

    @Override
    public java.util.Date getInOutDateTime() {
        return InOutDateTime;
    }

    @Override
    public Integer getInOut() {
        return InOut;
    }

    @Override
    public Boolean getIsGeo() {
        return IsGeo;
    }

    @Override
    public Double getLatitude() {
        return Latitude;
    }

    @Override
    public Double getLongitude() {
        return Longitude;
    }

    @Override
    public Double getAccuracy() {
        return Accuracy;
    }

    public String getProvider() {
        return Provider;
    }

    @Override
    public String getAddress() {
        return Address;
    }

    @Override
    public String getRemark() {
        return Remarks;
    }

    // Moves to the first of the month, then back to the Monday on or before it
    public static java.util.Date getFromDate(Calendar calendar) {
        // Changes the passed Calendar in place. Sunday is 1 and Monday is 2, so a Sunday 1st steps
        // back 6 days and a Wednesday 1st (4) steps back 2 days.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            calendar.add(Calendar.DAY_OF_MONTH, -6);
        else {
            if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
                calendar.add(Calendar.DAY_OF_MONTH, -calendar.get(Calendar.DAY_OF_WEEK) + Calendar.MONDAY);
        }
        return calendar.getTime();
    }

    public static java.util.Date getDefaultFromDate() {
        Calendar calendar = Calendar.getInstance();
        DateTimeHelper.getDatePart(calendar);
        // Example: on 3 March this gives 3 January, then 1 January, then the Monday on or before
        // it.
        calendar.add(Calendar.MONTH, -2);
        return getFromDate(calendar);
    }
}
