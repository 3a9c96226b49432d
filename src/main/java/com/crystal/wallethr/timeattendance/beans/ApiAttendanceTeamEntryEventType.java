/*
 * Adapts an event type from team-entry JSON to IEventType; it carries only Gson keys, with no
 * table or column annotations. The JSON uses its own names (id, text, CanAdd and so on) and UUID
 * identifiers, and the getters map these onto the interface. UUIDs become strings through
 * toString, and text serves as both event name and display string. EventCategory is returned for
 * both category name and category short name.
 */
package com.crystal.wallethr.timeattendance.beans;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class ApiAttendanceTeamEntryEventType implements IEventType {
    public final static String $TYPE = "EventType";
    @SerializedName("id")
    private UUID Id;
    @SerializedName("text")
    private String text;
    @SerializedName("HasBalance")
    private boolean HasBalance;
    @SerializedName("IsHourly")
    private boolean IsHourly;
    /**
     * The JSON key is IsDateWise with a capital W while the field is IsDatewise; only the
     * annotation string decides the mapping.
     */
    @SerializedName("IsDateWise")
    private boolean IsDatewise;
    @SerializedName("FormId")
    private UUID FormId;
    /**
     * CanAdd, CanCancel and CanDelete back the interface's getAllowAdd, getAllowCancel and
     * getAllowDelete.
     */
    @SerializedName("CanAdd")
    private boolean CanAdd;
    @SerializedName("CanCancel")
    private boolean CanCancel;
    @SerializedName("CanDelete")
    private boolean CanDelete;
    @SerializedName("EventCategoryId")
    private UUID EventCategoryId;
    @SerializedName("EventCategory")
    private String EventCategory;


    public void setId(UUID id) {
        Id = id;
    }

    public void setCanAdd(boolean canAdd) {
        CanAdd = canAdd;
    }

    public void setHourly(boolean hourly) {
        IsHourly = hourly;
    }

    public void setDatewise(boolean datewise) {
        IsDatewise = datewise;
    }

    public void setHasbalance(boolean hasbalance) {
        HasBalance = hasbalance;
    }

    public void setEventCategory(String eventCategory) {
        EventCategory = eventCategory;
    }

    public void setEventCategoryId(UUID eventCategoryId) {
        EventCategoryId = eventCategoryId;
    }


    @Override
    public String getEventTypeId() {
        // Id must be set first, since a null Id makes this throw NullPointerException. The same
        // holds for EventCategoryId in getCategoryId and FormId in getFormId.
        return Id.toString();
    }


    @Override
    public String getCategoryId() {
        return EventCategoryId.toString();
    }

    @Override
    public String getCategoryName() {
        return EventCategory;
    }

    @Override
    public String getShortName() {
        // No short-name field exists here, so an empty string is returned rather than null.
        return "";
    }

    @Override
    public boolean getIsHourly() {
        return IsHourly;
    }

    @Override
    public boolean getIsDatewise() {
        return IsDatewise;
    }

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

    @Override
    public String toString() {
        return text;
    }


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
        return HasBalance;
    }

    /**
     * None of the week-off, holiday or half-day options are carried by this type; these overrides
     * return false or null on every call.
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
