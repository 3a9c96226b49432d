/*
 * Holds one event type read from JSON as a text label and an id, plus permission and rule flags,
 * and exposes them through IEventType. Several interface methods return the same fields:
 * getAllowAdd and isCanAdd both return CanAdd, getCategoryName and getCategoryShortName both
 * return EventCategory, and getEventName and toString both return text, so the object converts to
 * its display label. Gson fills the fields by their SerializedName keys and skips the two
 * transient duplicates.
 */
package com.crystal.wallethr.timeattendance.beans.regularization;

import com.crystal.wallethr.timeattendance.beans.IEventType;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class ApiEventTypeSelect2Data implements IEventType {
    public static final String $TYPE = "EventType";
    @SerializedName("text")
    private String text;

    @SerializedName("id")
    private String id;

    @SerializedName("CanAdd")
    private boolean CanAdd;

    @SerializedName("CanCancel")
    private boolean CanCancel;

    @SerializedName("CanDelete")
    private boolean CanDelete;

    @SerializedName("EventCategoryId")
    private String EventCategoryId;

    @SerializedName("EventCategory")
    private String EventCategory;

    @SerializedName("HolidayTypeId")
    private String HolidayTypeId;

    @SerializedName("HolidayType")
    private String HolidayType;

    /**
     * Shares the HasBalance key with the field below. Because it is transient, Gson's default
     * exclusion skips it, which also keeps Gson from rejecting the class for having two fields
     * with one JSON name. The balance flag is therefore read into HasBalance.
     */
    @SerializedName("HasBalance")
    private transient boolean Hasbalance;

    @SerializedName("HolidayAllowAnyDate")
    private boolean HolidayAllowAnyDate;

    @SerializedName("AllowFromPunchTime")
    private boolean AllowFromPunchTime;

    @SerializedName("AllowHolidaySelection")
    private boolean AllowHolidaySelection;

    @SerializedName("AllowWeekOffSelection")
    private boolean AllowWeekOffSelection;

    @SerializedName("AllowHalfDay")
    private boolean AllowHalfDay;

    @SerializedName("HasBalance")
    private boolean HasBalance;

    @SerializedName("IsHourly")
    private boolean IsHourly;

    /**
     * Transient like Hasbalance, so the id key fills the string field id and this UUID stays null
     * after Gson parsing.
     */
    @SerializedName("id")
    private transient UUID Id;

    @SerializedName("FormId")
    private UUID FormId;

    @SerializedName("IsDateWise")
    private boolean IsDateWise;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
    public boolean isCanAdd() {
        return CanAdd;
    }

    public boolean isCanCancel() {
        return CanCancel;
    }

    public boolean isCanDelete() {
        return CanDelete;
    }

    public boolean isHourly() {
        return IsHourly;
    }

    public boolean isDateWise() {
        return IsDateWise;
    }

    @Override
    public boolean isAllowFromPunchTime() {
        return AllowFromPunchTime;
    }

    /**
     * Interface form of isHasBalance, reading the non-transient HasBalance field.
     */
    @Override
    public boolean getHasBalance() {
        return isHasBalance();
    }

    public boolean isHasBalance() {
        return HasBalance;
    }

    @Override
    public boolean isAllowHolidaySelection() {
        return AllowHolidaySelection;
    }

    @Override
    public boolean isAllowWeekOffSelection() {
        return AllowWeekOffSelection;
    }

    @Override
    public String getEventCategoryId() {
        return EventCategoryId;
    }

    @Override
    public String getHolidayTypeId() {
        return HolidayTypeId;
    }

    @Override
    public boolean isAllowHalfDay() {
        return AllowHalfDay;
    }

    @Override
    public String getEventCategory() {
        return EventCategory;
    }

    @Override
    public String getHolidayType() {
        return HolidayType;
    }

    @Override
    public boolean isHolidayAllowAnyDate() {
        return HolidayAllowAnyDate;
    }

    /**
     * Reads the UUID field Id, else the string id: both carry the JSON key "id", and a reader that
     * fills one field per key sets only the string.
     */
    @Override
    public String getEventTypeId() {
        return Id != null ? Id.toString() : id;
    }

    @Override
    public String getCategoryId() {
        return EventCategoryId;
    }

    @Override
    public String getCategoryName() {
        return EventCategory;
    }

    /**
     * The JSON gives no short name, so an empty string is returned.
     */
    @Override
    public String getShortName() {
        return "";
    }

    @Override
    public boolean getIsHourly() {
        return IsHourly;
    }

    @Override
    public boolean getIsDatewise() {
        return IsDateWise;
    }

    /**
     * FormId is parsed as a UUID and returned in its standard hyphenated text form; it must be
     * present in the JSON.
     */
    @Override
    public String getFormId() {
        return FormId.toString();
    }

    @Override
    public boolean getAllowAdd() {
        return CanAdd;
    }

    @Override
    public boolean getAllowCancel() {
        return CanCancel;
    }

    @Override
    public boolean getAllowDelete() {
        return CanDelete;
    }

    @Override
    public String getEventName() {
        return text;
    }

    @Override
    public String getCategoryShortName() {
        return EventCategory;
    }

    /**
     * Returns the display text, so converting the object to a string shows its label.
     */
    @Override
    public String toString() {
        return text;
    }
}
