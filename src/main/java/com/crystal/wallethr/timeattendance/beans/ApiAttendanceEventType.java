/*
 * Represents one attendance event type both as a row of the AttendanceEventType table and as a
 * JSON object, with each column and JSON key named by the @FieldName and @SerializedName pair on
 * its field. The @Sync annotation ties rows to the SyncAttendanceEventTypes method of
 * AttendanceEventWebService, and @Module sets defaultSync to false. It implements IEventType, so
 * code written against that interface can use it in place of ApiAttendanceTeamEntryEventType.
 * Interface methods with no matching field here return fixed null or false values. Only a few
 * fields have setters, so the rest change only by reflection, as when Gson fills them.
 */
package com.crystal.wallethr.timeattendance.beans;

import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.annotation.Module;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.timeattendance.web.AttendanceEventWebService;
import com.google.gson.annotations.SerializedName;

@Table(name = "AttendanceEventType",
        version = 30,
        autoIncrementID = true,
        dataSet = WalletDatabase.class
)
@Sync(methodName = ApiAttendanceEventType.KEY_SYNC_METHOD,
        syncHelper = SyncHelper.class,
        syncID = "ApiAttendanceEventType",
        syncEvery = 0L,
        webService = AttendanceEventWebService.class,
        isSecure = true
)
@Module(moduleId = "ff1c1a44-2cf6-4335-9c76-4c9fea003a8e", defaultSync = false)
public class ApiAttendanceEventType implements IEventType {
    public final static String $TYPE = "ApiAttendanceEventTypeModel";
    static final String KEY_SYNC_METHOD = "SyncAttendanceEventTypes";
    @IsID
    private int _id;
    @IsSubID
    @FieldName("EventTypeId")
    @SerializedName("EventTypeId")
    private String EventTypeId;

    @FieldName("CategoryId")
    @SerializedName("CategoryId")
    private String CategoryId;

    @FieldName("CategoryName")
    @SerializedName("CategoryName")
    private String CategoryName;

    @FieldName("ShortName")
    @SerializedName("ShortName")
    private String ShortName;

    @FieldName("Description")
    @SerializedName("Description")
    private String Description;

    /**
     * The column and JSON key are spelled Hasbalance with a lower-case b, and getHasBalance reads
     * this field; changing the annotation strings would stop the value from mapping.
     */
    @FieldName("Hasbalance")
    @SerializedName("Hasbalance")
    private boolean Hasbalance;

    @FieldName("IsHourly")
    @SerializedName("IsHourly")
    private boolean IsHourly;

    @FieldName("AllowFromPunchTime")
    @SerializedName("AllowFromPunchTime")
    private boolean AllowFromPunchTime;

    @FieldName("IsDatewise")
    @SerializedName("IsDatewise")
    private boolean IsDatewise;


    /**
     * FormId is kept as a plain string here, whereas ApiAttendanceTeamEntryEventType stores it as
     * a UUID and converts it in its getter.
     */
    @FieldName("FormId")
    @SerializedName("FormId")
    private String FormId;

    @FieldName("IsApplicable")
    @SerializedName("IsApplicable")
    private boolean IsApplicable;

    @FieldName("AllowAdd")
    @SerializedName("AllowAdd")
    private boolean AllowAdd;

    @FieldName("AllowCancel")
    @SerializedName("AllowCancel")
    private boolean AllowCancel;

    @FieldName("AllowDelete")
    @SerializedName("AllowDelete")
    private boolean AllowDelete;

    /**
     * Read through getIsDeleted, which is not an IEventType override; nothing in this class
     * filters on it.
     */
    @FieldName("IsDeleted")
    @SerializedName("IsDeleted")
    private boolean IsDeleted;

    @FieldName("EventName")
    @SerializedName("EventName")
    private String EventName;

    @FieldName("CategoryShortName")
    @SerializedName("CategoryShortName")
    private String CategoryShortName;

    @FieldName("FormMandatory")
    @SerializedName("FormMandatory")
    private boolean FormMandatory;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    @Override
    public String getEventTypeId() {
        return EventTypeId;
    }

    @Override
    public String getCategoryId() {
        return CategoryId;
    }

    @Override
    public String getCategoryName() {
        return CategoryName;
    }

    @Override
    public String getShortName() {
        return ShortName;
    }

    public String getDescription() {
        return Description;
    }


    @Override
    public boolean getIsHourly() {
        return IsHourly;
    }

    public boolean getAllowFromPunchTime() {
        return AllowFromPunchTime;
    }

    @Override
    public boolean getIsDatewise() {
        return IsDatewise;
    }

    @Override
    public String getFormId() {
        return FormId;
    }

    public boolean getIsApplicable() {
        return IsApplicable;
    }

    @Override
    public boolean getAllowAdd() {
        return AllowAdd;
    }

    @Override
    public boolean getAllowCancel() {
        return AllowCancel;
    }

    @Override
    public boolean getAllowDelete() {
        return AllowDelete;
    }

    public boolean getIsDeleted() {
        return IsDeleted;
    }

    @Override
    public String getEventName() {
        return EventName;
    }

    @Override
    public String getCategoryShortName() {
        return CategoryShortName;
    }

    public boolean getFormMandatory() {
        return FormMandatory;
    }

    /**
     * Returns the event name as the display text, so it is null when EventName was never set.
     */
    @Override
    public String toString() {
        return getEventName();
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

    public void setEventName(String eventName) {
        EventName = eventName;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setHasbalance(boolean hasbalance) {
        Hasbalance = hasbalance;
    }

    public void setHourly(boolean hourly) {
        IsHourly = hourly;
    }

    /**
     * This type keeps its category in CategoryId and CategoryName, so the separate event-category
     * accessors return null.
     */
    @Override
    public String getEventCategory() {
        return null;
    }

    @Override
    public String getEventCategoryId() {
        return null;
    }

    @Override
    public boolean getHasBalance() {
        return Hasbalance;
    }

    /**
     * No week-off, holiday or half-day options are stored for this type, so these overrides and
     * the holiday type methods below return false or null on every call.
     */
    @Override
    public boolean isAllowWeekOffSelection() {
        return false;
    }

    @Override
    public boolean isAllowHolidaySelection() {
        return false;
    }

    @Override
    public boolean isHolidayAllowAnyDate() {
        return false;
    }

    @Override
    public String getHolidayType() {
        return null;
    }

    @Override
    public String getHolidayTypeId() {
        return null;
    }

    @Override
    public boolean isAllowHalfDay() {
        return false;
    }

    @Override
    public boolean isAllowFromPunchTime() {
        return false;
    }
}
