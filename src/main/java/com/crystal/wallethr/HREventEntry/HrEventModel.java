/*
 * Holds one HR event type's settings as plain mutable values. These cover its id and display text,
 * flags for adding, cancelling and deleting, flags that shape how dates, times, holidays and
 * week-offs may be chosen, day and minute limits, and form, category and holiday identifiers.
 * Every value enters through the single constructor and is read or replaced through a matching
 * getter and setter. None of these does any check or conversion.
 */
package com.crystal.wallethr.HREventEntry;

public class HrEventModel {
    /**
     * The id and display text are stored as given, with no check that they are present.
     */
    private String id;
    private String text;
    /**
     * Flags are Boolean wrappers, so any of them can hold null; testing one directly in an if
     * unboxes it and throws NullPointerException on null, so callers compare with Boolean.TRUE or
     * check for null first.
     */
    private Boolean canAdd;
    private Boolean canCancel;
    private Boolean canDelete;
    private Boolean isHourly;
    private Boolean isDateWise;
    private Boolean allowFromPunchTime;
    private Boolean hasBalance;
    private Boolean allowHolidaySelection;
    private Boolean allowWeekOffSelection;
    /**
     * The limits are kept as text, so a caller must parse them before arithmetic, and a
     * non-numeric value fails at that point, not here.
     */
    private String maxDays;
    private String maxMins;
    /**
     * The form, category and holiday fields are plain strings with no link checked to any other
     * object.
     */
    private String formId;
    private String eventCategoryId;
    private String holidayTypeId;
    private String eventCategory;
    private Boolean allowHalfDay;
    /**
     * The holiday type name sits beside its id field so both can be shown or sent together.
     */
    private String  holidayType;
    private Boolean holidayAllowAnyDate;
    private Boolean applicableForRegularization;
    private Boolean allowDifferentLeavePeriod ;
    /**
     * The three HR action flags are independent values; nothing here stops all three being true or
     * all null.
     */
    private Boolean allowHRApprove ;
    private Boolean allowHRReject;
    private Boolean allowHRForward ;

    /**
     * Takes all 25 values in the same order as the fields. Long runs of neighbouring parameters
     * share the Boolean or String type, so swapping two arguments still compiles but stores the
     * values in the wrong fields; match the parameter order exactly.
     */
    public HrEventModel(String id, String text, Boolean canAdd, Boolean canCancel, Boolean canDelete, Boolean isHourly,
                        Boolean isDateWise, Boolean allowFromPunchTime, Boolean hasBalance, Boolean allowHolidaySelection,
                        Boolean allowWeekOffSelection, String maxDays, String maxMins, String formId, String eventCategoryId,
                        String holidayTypeId, String eventCategory, Boolean allowHalfDay, String holidayType,
                        Boolean holidayAllowAnyDate, Boolean applicableForRegularization, Boolean allowDifferentLeavePeriod,
                        Boolean allowHRApprove, Boolean allowHRReject, Boolean allowHRForward) {
        this.id = id;
        this.text = text;
        this.canAdd = canAdd;
        this.canCancel = canCancel;
        this.canDelete = canDelete;
        this.isHourly = isHourly;
        this.isDateWise = isDateWise;
        this.allowFromPunchTime = allowFromPunchTime;
        this.hasBalance = hasBalance;
        this.allowHolidaySelection = allowHolidaySelection;
        this.allowWeekOffSelection = allowWeekOffSelection;
        this.maxDays = maxDays;
        this.maxMins = maxMins;
        this.formId = formId;
        this.eventCategoryId = eventCategoryId;
        this.holidayTypeId = holidayTypeId;
        this.eventCategory = eventCategory;
        this.allowHalfDay = allowHalfDay;
        this.holidayType = holidayType;
        this.holidayAllowAnyDate = holidayAllowAnyDate;
        this.applicableForRegularization = applicableForRegularization;
        this.allowDifferentLeavePeriod = allowDifferentLeavePeriod;
        this.allowHRApprove = allowHRApprove;
        this.allowHRReject = allowHRReject;
        this.allowHRForward = allowHRForward;
    }

    /**
     * Getters return the stored reference as is, including null.
     */
    public String getId() {
        return id;
    }

    /**
     * Setters accept null and replace the value outright, and any other holder of this object sees
     * the change.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Boolean getCanAdd() {
        return canAdd;
    }

    public void setCanAdd(Boolean canAdd) {
        this.canAdd = canAdd;
    }

    public Boolean getCanCancel() {
        return canCancel;
    }

    public void setCanCancel(Boolean canCancel) {
        this.canCancel = canCancel;
    }

    public Boolean getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(Boolean canDelete) {
        this.canDelete = canDelete;
    }

    /**
     * The getter keeps the field's "is" prefix, so it is named getIsHourly rather than isHourly.
     */
    public Boolean getIsHourly() {
        return isHourly;
    }

    public void setIsHourly(Boolean isHourly) {
        this.isHourly = isHourly;
    }

    public Boolean getIsDateWise() {
        return isDateWise;
    }

    public void setIsDateWise(Boolean isDateWise) {
        this.isDateWise = isDateWise;
    }

    public Boolean getAllowFromPunchTime() {
        return allowFromPunchTime;
    }

    public void setAllowFromPunchTime(Boolean allowFromPunchTime) {
        this.allowFromPunchTime = allowFromPunchTime;
    }

    public Boolean getHasBalance() {
        return hasBalance;
    }

    public void setHasBalance(Boolean hasBalance) {
        this.hasBalance = hasBalance;
    }

    public Boolean getAllowHolidaySelection() {
        return allowHolidaySelection;
    }

    public void setAllowHolidaySelection(Boolean allowHolidaySelection) {
        this.allowHolidaySelection = allowHolidaySelection;
    }

    public Boolean getAllowWeekOffSelection() {
        return allowWeekOffSelection;
    }

    public void setAllowWeekOffSelection(Boolean allowWeekOffSelection) {
        this.allowWeekOffSelection = allowWeekOffSelection;
    }

    /**
     * Returns the raw text, not a number.
     */
    public String getMaxDays() {
        return maxDays;
    }

    public void setMaxDays(String maxDays) {
        this.maxDays = maxDays;
    }

    public String getMaxMins() {
        return maxMins;
    }

    public void setMaxMins(String maxMins) {
        this.maxMins = maxMins;
    }

    /**
     * Returns the form id exactly as stored, so empty or "null" text comes back unchanged.
     */
    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getEventCategoryId() {
        return eventCategoryId;
    }

    public void setEventCategoryId(String eventCategoryId) {
        this.eventCategoryId = eventCategoryId;
    }

    public String getHolidayTypeId() {
        return holidayTypeId;
    }

    public void setHolidayTypeId(String holidayTypeId) {
        this.holidayTypeId = holidayTypeId;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    public void setEventCategory(String eventCategory) {
        this.eventCategory = eventCategory;
    }

    public Boolean getAllowHalfDay() {
        return allowHalfDay;
    }

    public void setAllowHalfDay(Boolean allowHalfDay) {
        this.allowHalfDay = allowHalfDay;
    }

    public String getHolidayType() {
        return holidayType;
    }

    public void setHolidayType(String holidayType) {
        this.holidayType = holidayType;
    }

    public Boolean getHolidayAllowAnyDate() {
        return holidayAllowAnyDate;
    }

    public void setHolidayAllowAnyDate(Boolean holidayAllowAnyDate) {
        this.holidayAllowAnyDate = holidayAllowAnyDate;
    }

    public Boolean getApplicableForRegularization() {
        return applicableForRegularization;
    }

    public void setApplicableForRegularization(Boolean applicableForRegularization) {
        this.applicableForRegularization = applicableForRegularization;
    }

    public Boolean getAllowDifferentLeavePeriod() {
        return allowDifferentLeavePeriod;
    }

    public void setAllowDifferentLeavePeriod(Boolean allowDifferentLeavePeriod) {
        this.allowDifferentLeavePeriod = allowDifferentLeavePeriod;
    }

    public Boolean getAllowHRApprove() {
        return allowHRApprove;
    }

    public void setAllowHRApprove(Boolean allowHRApprove) {
        this.allowHRApprove = allowHRApprove;
    }

    public Boolean getAllowHRReject() {
        return allowHRReject;
    }

    public void setAllowHRReject(Boolean allowHRReject) {
        this.allowHRReject = allowHRReject;
    }

    public Boolean getAllowHRForward() {
        return allowHRForward;
    }

    /**
     * Like every setter here, this one stores the value with no validation.
     */
    public void setAllowHRForward(Boolean allowHRForward) {
        this.allowHRForward = allowHRForward;
    }
}
