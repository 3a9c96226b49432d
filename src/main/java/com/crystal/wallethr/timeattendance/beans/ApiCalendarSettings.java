/*
 * Represents one calendar event item setting as a row of the AttendanceCalendarSettings table,
 * filled from JSON by the SyncMyCalendarSetting method of AttendanceDataWebService. Every field
 * has a getter and a setter, and nothing is computed. The table name constant serves as both the
 * @Table name and the sync ID, so changing it renames both.
 */
package com.crystal.wallethr.timeattendance.beans;

import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.FieldVersion;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.timeattendance.web.AttendanceDataWebService;
import com.google.gson.annotations.SerializedName;

@Table(name = ApiCalendarSettings.DB_TABLE,
        version = 36,
        autoIncrementID = true,
        dataSet = WalletDatabase.class
)
@Sync(methodName = ApiCalendarSettings.SYNC_METHOD,
        syncHelper = SyncHelper.class,
        syncID = ApiCalendarSettings.DB_TABLE,
        syncEvery = 0L,
        webService = AttendanceDataWebService.class,
        isSecure = true
)
public class ApiCalendarSettings {
    public final static String $TYPE = "ApiCalendarEventItem";
    /**
     * Package-private compile-time constant, as the annotations above require; it is used for both
     * name and syncID.
     */
    final static String DB_TABLE = "AttendanceCalendarSettings";
    static final String SYNC_METHOD = "SyncMyCalendarSetting";
    @IsID
    private int _id;
    @FieldName("CalendarEventItemId")
    @SerializedName("CalendarEventItemId")
    private String CalendarEventItemId;
    @FieldName("ShortName")
    @SerializedName("ShortName")
    private String ShortName;
    /**
     * Sort is an Integer, so it stays null when absent, and unboxing it to int would then throw
     * NullPointerException.
     */
    @FieldName("Sort")
    @SerializedName("Sort")
    private Integer Sort;
    @FieldName("LongName")
    @SerializedName("LongName")
    private String LongName;
    /**
     * The column is IsEnabled but the JSON key is IsEnable; each side maps only through its own
     * annotation string.
     */
    @FieldVersion(version = 36)
    @FieldName("IsEnabled")
    @SerializedName("IsEnable")
    private boolean IsEnable;
    /**
     * AssociateId is an int, so it reads 0 when the JSON has no value for it.
     */
    @FieldVersion(version = 37)
    @FieldName("AssociateId")
    @SerializedName("AssociateId")
    private int AssociateId;


    public String getCalendarEventItemId() {
        return CalendarEventItemId;
    }

    public void setCalendarEventItemId(String calendarEventItemId) {
        CalendarEventItemId = calendarEventItemId;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

    public Integer getSort() {
        return Sort;
    }

    public void setSort(Integer sort) {
        Sort = sort;
    }

    public String getLongName() {
        return LongName;
    }

    public void setLongName(String longName) {
        LongName = longName;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public boolean isEnable() {
        return IsEnable;
    }

    public void setEnable(boolean enable) {
        IsEnable = enable;
    }

    public int getAssociateId() {
        return AssociateId;
    }

    public void setAssociateId(int associateId) {
        AssociateId = associateId;
    }
}
