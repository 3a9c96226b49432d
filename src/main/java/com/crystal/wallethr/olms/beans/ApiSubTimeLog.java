/*
 * Holds one employee time-log entry as read from the server and exposes it through ITimeLog. Each
 * JSON key maps to a database column of the same name. The fields are private and setRemark is the
 * only setter, so values arrive through Gson or the database layer. The static helpers give a
 * default from-date: today minus two months, moved to the 1st and then to the Monday on or before
 * it.
 */
package com.crystal.wallethr.olms.beans;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.FieldVersion;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;

public class ApiSubTimeLog implements ITimeLog {
    public static final String $TYPE = "ApiSubTimeLog";
    public static final String TAG = "ApiSubTimeLog";
    /**
     * The server's Id serves as the row key; here it is a long, while the regularization bean uses
     * an int id.
     */
    @IsID
    @FieldName(value = "Id")
    @SerializedName("Id")
    private long Id;

    @FieldName(value = "EmployeeId")
    @SerializedName("EmployeeId")
    private Integer EmployeeId;

    @FieldName(value = "DeviceId")
    @SerializedName("DeviceId")
    private Integer DeviceId;

    @FieldName(value = "DeviceName")
    @SerializedName("DeviceName")
    private String DeviceName;

    @FieldName(value = "InOutDateTime")
    @SerializedName("InOutDateTime")
    private Date InOutDateTime;

    /**
     * Kept as a nullable Integer code; this class does not interpret its values.
     */
    @FieldName(value = "InOut")
    @SerializedName("InOut")
    private Integer InOut;

    @FieldName(value = "IsGeo")
    @SerializedName("IsGeo")
    private Boolean IsGeo;

    /**
     * The location columns carry FieldVersion 7 and Remarks carries version 9, tagging each column
     * with a schema version for the database layer.
     */
    @FieldName(value = "Address")
    @FieldVersion(version = 7)
    @SerializedName("Address")
    private String Address;

    @FieldName(value = "Latitude")
    @FieldVersion(version = 7)
    @SerializedName("Latitude")
    private Double Latitude;

    @FieldName(value = "Longitude")
    @FieldVersion(version = 7)
    @SerializedName("Longitude")
    private Double Longitude;

    @FieldName(value = "Accuracy")
    @FieldVersion(version = 7)
    @SerializedName("Accuracy")
    private Double Accuracy;

    /**
     * Mapped and stored, but this class has no getter for it, unlike ApiTimeLog, which exposes
     * getProvider.
     */
    @FieldName(value = "Provider")
    @FieldVersion(version = 7)
    @SerializedName("Provider")
    private String Provider;

    @FieldName(value = "Remarks")
    @FieldVersion(version = 9)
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
    public String getAddress() {
        return Address;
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

    /**
     * Returns the Remarks field; the method name is singular while the column and JSON key are
     * plural.
     */
    @Override
    public String getRemark() {
        return Remarks;
    }

    public void setRemark(String remarks) {
        this.Remarks = remarks;
    }

    // Moves to the first of the month, then back to the Monday on or before it
    public static java.util.Date getFromDate(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            calendar.add(Calendar.DAY_OF_MONTH, -6);
        else {
            // Example: a Saturday 1st (7) moves by 2 - 7 = -5 days to the Monday before; the
            // Calendar passed in is changed in place.
            if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
                calendar.add(Calendar.DAY_OF_MONTH, -calendar.get(Calendar.DAY_OF_WEEK) + Calendar.MONDAY);
        }
        return calendar.getTime();
    }

    /**
     * Example: on 10 August this yields 10 June, then 1 June, then the Monday on or before it if
     * the 1st is not a Monday.
     */
    public static java.util.Date getDefaultFromDate() {
        Calendar calendar = Calendar.getInstance();
        DateTimeHelper.getDatePart(calendar);
        calendar.add(Calendar.MONTH, -2);
        return getFromDate(calendar);
    }
}
