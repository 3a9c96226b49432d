/*
 * Holds one punch record for the signed-in employee, mapped both to a local table and to the JSON
 * used by the time-log sync, and raises a punch notification when a qualifying punch is saved.
 * onBeforeSave decides whether a notification is due and stores that in the non-persisted
 * isNotification flag. onChanged later reads that flag, finds the employee id in MyInfo and calls
 * showNotification. So the two hooks share state through the instance and must run in that order
 * on the same object. The static helpers compute a range start: the Monday on or before the first
 * of a month.
 */
package com.crystal.wallethr.olms.beans;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.IDatabaseHelper;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.FieldVersion;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.FromToDateSyncHelper;
import com.crystal.wallethr.core.sync.IChangeListener;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.olms.web.OLMSApiTimeLogWebService;
import com.crystal.wallethr.sync.ManualSync;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;

@Table(dataSet = WalletDatabase.class, name = "ApiMyTimeLog", version = 1,
        autoIncrementID = false)
@Sync(syncID = ApiMyTimeLog.$TYPE, webService = OLMSApiTimeLogWebService.class, syncHelper = FromToDateSyncHelper.class,
        syncEvery = 0, methodName = "SyncMyTimeLog", isSecure = true)
@com.crystal.wallethr.core.sync.annotation.Module(moduleId = "E4E5B55D-9734-4A01-9E93-534F94994E5D", defaultSync = false)
public class ApiMyTimeLog implements ITimeLog, IChangeListener<ApiMyTimeLog> {
    public static final String $TYPE = "ApiMyTimeLog";
    public static final String TAG = $TYPE;

    @FieldName("Id")
    @IsID
    @SerializedName("Id")
    private long Id;

    @FieldName("EmployeeId")
    @SerializedName("EmployeeId")
    private Integer EmployeeId;

    @FieldName("DeviceId")
    @SerializedName("DeviceId")
    private Integer DeviceId;

    @FieldName("DeviceName")
    @SerializedName("DeviceName")
    private String DeviceName;

    @FieldName("InOutDateTime")
    @SerializedName("InOutDateTime")
    private Date InOutDateTime;

    @FieldName("InOut")
    @SerializedName("InOut")
    private Integer InOut;

    @FieldName("Latitude")
    @SerializedName("Latitude")
    private Double Latitude;

    @FieldName("Longitude")
    @SerializedName("Longitude")
    private Double Longitude;

    @FieldName("Accuracy")
    @SerializedName("Accuracy")
    private Double Accuracy;

    @FieldName("Provider")
    @SerializedName("Provider")
    private String Provider;

    @FieldName("Address")
    @SerializedName("Address")
    private String Address;

    @FieldName("IsGeo")
    @SerializedName("IsGeo")
    private Boolean IsGeo;

    /**
     * Version 9 column with no SerializedName; it is read through getIsNotified, which maps null
     * to false.
     */
    @FieldName("IsNotified")
    @FieldVersion(version = 9)
    private Boolean IsNotified;

    /**
     * Not stored: onBeforeSave sets it and onChanged reads it to decide whether to notify; it
     * starts false.
     */
    @NonDatabaseField
    boolean isNotification = false;

    @FieldVersion(version = 9)
    @FieldName("Remarks")
    @SerializedName("Remarks")
    private String Remarks;

    public ApiMyTimeLog() {
    }

    /**
     * Copies every mapped field from an ApiTimeLog except IsNotified, which stays null, so
     * getIsNotified reports false for the copy.
     */
    public ApiMyTimeLog(final ApiTimeLog i__ApiTimeLog) {
        setId(i__ApiTimeLog.getId());
        setEmployeeId(i__ApiTimeLog.getEmployeeId());
        setDeviceId(i__ApiTimeLog.getDeviceId());
        setDeviceName(i__ApiTimeLog.getDeviceName());
        setInOutDateTime(i__ApiTimeLog.getInOutDateTime());
        setInOut(i__ApiTimeLog.getInOut());
        setLatitude(i__ApiTimeLog.getLatitude());
        setLongitude(i__ApiTimeLog.getLongitude());
        setAccuracy(i__ApiTimeLog.getAccuracy());
        setProvider(i__ApiTimeLog.getProvider());
        setAddress(i__ApiTimeLog.getAddress());
        setIsGeo(i__ApiTimeLog.getIsGeo());
        setRemark(i__ApiTimeLog.getRemark());
    }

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
    public Date getInOutDateTime() {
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

    public void setId(long Id) {
        this.Id = Id;
    }

    public void setEmployeeId(Integer employeeId) {
        EmployeeId = employeeId;
    }

    public void setDeviceId(Integer deviceId) {
        DeviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public void setInOutDateTime(Date inOutDateTime) {
        InOutDateTime = inOutDateTime;
    }

    public void setInOut(Integer inOut) {
        InOut = inOut;
    }

    public void setLatitude(Double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        Longitude = longitude;
    }

    public void setAccuracy(Double accuracy) {
        Accuracy = accuracy;
    }

    public void setProvider(String provider) {
        Provider = provider;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setIsGeo(Boolean isGeo) {
        IsGeo = isGeo;
    }

    @Override
    public String getRemark() {
        return Remarks;
    }

    public void setRemark(String remark) {
        this.Remarks = remark;
    }

    /**
     * Maps a null flag to false, so this getter never returns null.
     */
    public Boolean getIsNotified() {
        if (IsNotified == null) {
            return false;
        } else {
            return IsNotified;
        }
    }

    public void setIsNotified(Boolean isNotified) {
        IsNotified = isNotified;
    }

    /**
     * Moves the given calendar to day 1 of its month and then back to the Monday of that week,
     * changing the caller's Calendar as well as returning its time. Calendar numbers Sunday 1 and
     * Monday 2, so the default branch adds 2 minus the weekday: a Thursday (5) goes back 3 days.
     * Sunday has its own case and goes back 6.
     */
    public static Date getFromDate(Calendar toDate) {
        toDate.set(Calendar.DATE, 1);
        switch (toDate.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                break;
            case Calendar.SUNDAY:
                toDate.add(Calendar.DAY_OF_MONTH, -6);
                break;
            default:
                toDate.add(Calendar.DAY_OF_MONTH, -1 * toDate.get(Calendar.DAY_OF_WEEK) + 2);
                break;
        }
        return toDate.getTime();
    }

    /**
     * Starts from the current date, calls getDatePart on it, steps back two months and returns the
     * Monday on or before the first of that earlier month.
     */
    public static Date getDefaultFromDate() {
        Calendar ld_calendar = Calendar.getInstance();
        DateTimeHelper.getDatePart(ld_calendar);
        ld_calendar.add(Calendar.MONTH, -2);
        return getFromDate(ld_calendar);
    }

    @Override
    public void onBeforeSave(Context context, IDatabaseHelper<ApiMyTimeLog> loDatabaseHelper, SQLiteDatabase loDatabase) {

        // Until the first sync is done the method returns here, so neither isNotification nor
        // IsNotified is changed.
        if (!ManualSync.firstSyncDone(context)) {
            return;
        }

        // Resets the flag so that a value left from an earlier save of this same object cannot
        // trigger a notification.
        isNotification = false;
        boolean LbShowNotification = SettingsFragment.isShowEmployeeNotificationEnabled(context);

        if (SettingsFragment.isEmployeePunchesNotificationEnabled(context)) {
            if (LbShowNotification) {
                // Only punches whose date part equals today qualify; a punch from any other day is
                // saved without a notification.
                if (DateTimeHelper.getTodayDate().getTime() == DateTimeHelper.getDatePart(this.getInOutDateTime()).getTime()) {
                    try {
                        // Looks up the stored row with the same _id. A punch with no stored row,
                        // or whose stored IsNotified is false, is flagged, so saving an already
                        // notified punch again does not notify twice. Any exception here leaves
                        // the flag false.
                        ApiMyTimeLog LObj_Log = loDatabaseHelper.getItem(loDatabase, "_id = " + this.getId(), null, null);
                        if (LObj_Log != null) {
                            if (LObj_Log.getIsNotified() == null || LObj_Log.getIsNotified() == false) {
                                isNotification = true;
                            }
                        } else {
                            isNotification = true;
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
        // Every record that passed the first-sync check is marked notified before it is written,
        // flagged or not; this stored true is what blocks a repeat on the next save.
        setIsNotified(true);
    }

    @Override
    public void onChanged(Context context, IDatabaseHelper<ApiMyTimeLog> loDatabaseHelper, SQLiteDatabase loDatabase) {
        // Acts only when onBeforeSave flagged this save.
        if (isNotification) {
            // fetch my emp id from myinfo table
            int EmpId = -1;
            Cursor moCursor = null;
            try {
                // Takes the EmployeeId column of the first MyInfo row; with no rows or on an error
                // EmpId stays -1 and no notification is shown.
                moCursor = loDatabase.query("MyInfo", new String[]{"EmployeeId"}, null, null, null, null, null, null);
                if (moCursor.moveToNext()) {
                    EmpId = moCursor.getInt(0);
                }
                moCursor.close();

            } catch (Exception ex) {
                CrystalLog.e(TAG, "Error fetching subordinate from db: " + ex);
            } finally {
                moCursor = null;
            }
            if (EmpId > 0) {
                showNotification(context, EmpId);// Show Notification
            }
        }
    }


    public void showNotification(Context context, int EmpId) {
        // Geo punches (IsGeo true) get no notification, and a null IsGeo counts as non-geo. The
        // message appends the punch time in 12-hour form, upper-cased, and then its date to the
        // your_punch string.
        if (this.IsGeo == null || !this.IsGeo) {
            NotificationHelper.showNotification(context, EmpId, context.getString(R.string.punch), "com.crystal.wallethr.action.MY_PUNCH",
                    context.getString(R.string.punch_entry),
                    context.getString(R.string.your_punch) + DateTimeHelper.HH_MM_12_HOURS.format(this.getInOutDateTime()).toUpperCase() + ", " + DateTimeHelper.MMM_DD_YYYY.format(this.getInOutDateTime()),
                    context.getString(R.string.your_punch_entry));
        }
    }
}
