/*
 * Holds one calendar-setting record as a plain bean whose fields are mapped to JSON keys through
 * Gson's @SerializedName and also carry the project's database and sync annotations. Each property
 * field pairs @FieldName with @SerializedName using the identical key string, so a field keeps
 * matching mappings only while both values are edited together. Callers read the flags through
 * getters and can overwrite them through setters, but the two identifier fields have only getters.
 * No method computes or validates anything: every getter returns the stored value as is, including
 * null for a Boolean key the JSON lacked.
 */
package com.crystal.wallethr.olms.beans;

import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.olms.web.OLMSApiAggregateDataWebService;
import com.google.gson.annotations.SerializedName;

/**
 * The table name, the syncID and $TYPE each repeat the literal "ApiCalendarSetting" instead of
 * referring to one another, so changing one string leaves the other two as they were.
 */
@Table(autoIncrementID = true, dataSet = WalletDatabase.class, name = "ApiCalendarSetting",
        version = 27)
@Sync(syncID = "ApiCalendarSetting",
        isSecure = true,
        syncHelper = SyncHelper.class,
        webService = OLMSApiAggregateDataWebService.class,
        methodName = "SyncCalendarSettings",
        syncEvery = 0L
)
public class CalendarSettingModel {
    /**
     * Public constant with the same text as the table name and syncID; as a static final field it
     * is not instance state, and Gson skips static fields by default when serializing.
     */
    public static final String $TYPE = "ApiCalendarSetting";

    //region local Identifier
    @IsID
    private int _id;

    /**
     * SId has the JSON key "SId" and no setter, so outside this class it can only be assigned by
     * reflection, as Gson does when reading JSON.
     */
    @FieldName("SId")
    @SerializedName("SId") @IsSubID
    private int SId;
    //endregion

    //region Properties
    @FieldName("Calendar_Event_dateOnDuty")
    @SerializedName("Calendar_Event_dateOnDuty")
    private Boolean calendarEventDateOnDuty;

    /**
     * Each Calendar_Event_ flag is a boxed Boolean with three states:
     * {"Calendar_Event_dualRecord": false} yields Boolean.FALSE, {"Calendar_Event_dualRecord":
     * true} yields Boolean.TRUE, and an object without that key leaves the field null.
     */
    @FieldName("Calendar_Event_dualRecord")
    @SerializedName("Calendar_Event_dualRecord")
    private Boolean calendarEventDualRecord;

    @FieldName("Calendar_Event_earlyExcessStay")
    @SerializedName("Calendar_Event_earlyExcessStay")
    private Boolean calendarEventEarlyExcessStay;

    @FieldName("Calendar_Event_earlyGoing")
    @SerializedName("Calendar_Event_earlyGoing")
    private Boolean calendarEventEarlyGoing;

    @FieldName("Calendar_Event_effectiveHours")
    @SerializedName("Calendar_Event_effectiveHours")
    private Boolean calendarEventEffectiveHours;

    @FieldName("Calendar_Event_excessStay")
    @SerializedName("Calendar_Event_excessStay")
    private Boolean calendarEventExcessStay;

    @FieldName("Calendar_Event_holiday")
    @SerializedName("Calendar_Event_holiday")
    private Boolean calendarEventHoliday;

    @FieldName("Calendar_Event_late")
    @SerializedName("Calendar_Event_late")
    private Boolean calendarEventLate;

    @FieldName("Calendar_Event_leave")
    @SerializedName("Calendar_Event_leave")
    private Boolean calendarEventLeave;

    @FieldName("Calendar_Event_noPunch")
    @SerializedName("Calendar_Event_noPunch")
    private Boolean calendarEventNoPunch;

    @FieldName("Calendar_Event_onDuty")
    @SerializedName("Calendar_Event_onDuty")
    private Boolean calendarEventOnDuty;

    @FieldName("Calendar_Event_permission")
    @SerializedName("Calendar_Event_permission")
    private Boolean calendarEventPermission;

    @FieldName("Calendar_Event_punch")
    @SerializedName("Calendar_Event_punch")
    private Boolean calendarEventPunch;

    @FieldName("Calendar_Event_regularization")
    @SerializedName("Calendar_Event_regularization")
    private Boolean calendarEventRegularization;

    @FieldName("Calendar_Event_shift")
    @SerializedName("Calendar_Event_shift")
    private Boolean calendarEventShift;

    @FieldName("Calendar_Event_shortFall")
    @SerializedName("Calendar_Event_shortFall")
    private Boolean calendarEventShortFall;

    @FieldName("Calendar_Event_singlePunch")
    @SerializedName("Calendar_Event_singlePunch")
    private Boolean calendarEventSinglePunch;

    @FieldName("Calendar_Event_timeLogGeoApproval")
    @SerializedName("Calendar_Event_timeLogGeoApproval")
    private Boolean calendarEventTimeLogGeoApproval;

    @FieldName("Calendar_Event_totalWorkHours")
    @SerializedName("Calendar_Event_totalWorkHours")
    private Boolean calendarEventTotalWorkHours;

    @FieldName("Calendar_Event_unswipe")
    @SerializedName("Calendar_Event_unswipe")
    private Boolean calendarEventUnswipe;

    @FieldName("Calendar_Event_validationCompleted")
    @SerializedName("Calendar_Event_validationCompleted")
    private Boolean calendarEventValidationCompleted;

    @FieldName("Calendar_Event_weekoff")
    @SerializedName("Calendar_Event_weekoff")
    private Boolean calendarEventWeekoff;

    /**
     * Month-level flags use the Calendar_Month_ key prefix in place of Calendar_Event_; names such
     * as earlyGoing, excessStay, late, leave, onDuty and permission exist in both groups as
     * separate fields, so setting one never changes its counterpart.
     */
    @FieldName("Calendar_Month_absent")
    @SerializedName("Calendar_Month_absent")
    private Boolean calendarMonthAbsent;

    @FieldName("Calendar_Month_earlyGoing")
    @SerializedName("Calendar_Month_earlyGoing")
    private Boolean calendarMonthEarlyGoing;

    @FieldName("Calendar_Month_excessStay")
    @SerializedName("Calendar_Month_excessStay")
    private Boolean calendarMonthExcessStay;

    @FieldName("Calendar_Month_late")
    @SerializedName("Calendar_Month_late")
    private Boolean calendarMonthLate;

    @FieldName("Calendar_Month_leave")
    @SerializedName("Calendar_Month_leave")
    private Boolean calendarMonthLeave;

    @FieldName("Calendar_Month_onDuty")
    @SerializedName("Calendar_Month_onDuty")
    private Boolean calendarMonthOnDuty;

    @FieldName("Calendar_Month_permission")
    @SerializedName("Calendar_Month_permission")
    private Boolean calendarMonthPermission;

    /**
     * Unlike the flags, Priority is a primitive int, so a missing key leaves 0 and an absent value
     * cannot be told apart from an explicit 0.
     */
    @FieldName("Priority")
    @SerializedName("Priority")
    private int Priority;

    /**
     * HasAssociate and IsDeleted keep capitalised field names that match their JSON keys; being
     * Boolean, both may be null.
     */
    @FieldName("HasAssociate")
    @SerializedName("HasAssociate")
    private Boolean HasAssociate;

    @FieldName("IsDeleted")
    @SerializedName("IsDeleted")
    private Boolean IsDeleted;

    //endregion

    //region Getters
    public int get_id() {
        // Returns the @IsID field, which has neither a setter nor @SerializedName; it holds 0
        // until something assigns it by reflection.
        return _id;
    }

    public int getSId() {
        // Returns 0 when the JSON had no "SId" key, because an int cannot hold null.
        return SId;
    }

    /**
     * Like every Boolean getter here, returns the stored reference with no default; writing if
     * (model.getCalendarEventDateOnDuty()) auto-unboxes and throws NullPointerException when the
     * value is null, while Boolean.TRUE.equals(...) treats null as false.
     */
    public Boolean getCalendarEventDateOnDuty() {
        return calendarEventDateOnDuty;
    }

    public Boolean getCalendarEventDualRecord() {
        return calendarEventDualRecord;
    }

    public Boolean getCalendarEventEarlyExcessStay() {
        return calendarEventEarlyExcessStay;
    }

    public Boolean getCalendarEventEarlyGoing() {
        return calendarEventEarlyGoing;
    }

    public Boolean getCalendarEventEffectiveHours() {
        return calendarEventEffectiveHours;
    }

    public Boolean getCalendarEventExcessStay() {
        return calendarEventExcessStay;
    }

    public Boolean getCalendarEventHoliday() {
        return calendarEventHoliday;
    }

    public Boolean getCalendarEventLate() {
        return calendarEventLate;
    }

    public Boolean getCalendarEventLeave() {
        return calendarEventLeave;
    }

    public Boolean getCalendarEventNoPunch() {
        return calendarEventNoPunch;
    }

    public Boolean getCalendarEventOnDuty() {
        return calendarEventOnDuty;
    }

    public Boolean getCalendarEventPermission() {
        return calendarEventPermission;
    }

    public Boolean getCalendarEventPunch() {
        return calendarEventPunch;
    }

    public Boolean getCalendarEventRegularization() {
        return calendarEventRegularization;
    }

    public Boolean getCalendarEventShift() {
        return calendarEventShift;
    }

    public Boolean getCalendarEventShortFall() {
        return calendarEventShortFall;
    }

    public Boolean getCalendarEventSinglePunch() {
        return calendarEventSinglePunch;
    }

    public Boolean getCalendarEventTimeLogGeoApproval() {
        return calendarEventTimeLogGeoApproval;
    }

    public Boolean getCalendarEventTotalWorkHours() {
        return calendarEventTotalWorkHours;
    }

    public Boolean getCalendarEventUnswipe() {
        return calendarEventUnswipe;
    }

    public Boolean getCalendarEventValidationCompleted() {
        return calendarEventValidationCompleted;
    }

    public Boolean getCalendarEventWeekoff() {
        return calendarEventWeekoff;
    }

    /**
     * Month getters follow the same pattern but read separate fields from the same-named Event
     * getters, so getCalendarMonthLate() and getCalendarEventLate() can return different values
     * for one record.
     */
    public Boolean getCalendarMonthAbsent() {
        return calendarMonthAbsent;
    }

    public Boolean getCalendarMonthEarlyGoing() {
        return calendarMonthEarlyGoing;
    }

    public Boolean getCalendarMonthExcessStay() {
        return calendarMonthExcessStay;
    }

    public Boolean getCalendarMonthLate() {
        return calendarMonthLate;
    }

    public Boolean getCalendarMonthLeave() {
        return calendarMonthLeave;
    }

    public Boolean getCalendarMonthOnDuty() {
        return calendarMonthOnDuty;
    }

    public Boolean getCalendarMonthPermission() {
        return calendarMonthPermission;
    }

    public int getPriority() {
        return Priority;
    }

    public Boolean getHasAssociate() {
        return HasAssociate;
    }

    /**
     * The accessor drops the Is prefix of the IsDeleted field, so it is getDeleted(), and it
     * returns the Boolean, which may be null, not a primitive.
     */
    public Boolean getDeleted() {
        return IsDeleted;
    }
    //endregion

    //region Setters

    public void setCalendarEventDateOnDuty(Boolean calendarEventDateOnDuty) {
        // Setters store the argument as given, null included, with no check, so passing null puts
        // a flag back into the same state as a key missing from the JSON.
        this.calendarEventDateOnDuty = calendarEventDateOnDuty;
    }

    public void setCalendarEventDualRecord(Boolean calendarEventDualRecord) {
        this.calendarEventDualRecord = calendarEventDualRecord;
    }

    public void setCalendarEventEarlyExcessStay(Boolean calendarEventEarlyExcessStay) {
        this.calendarEventEarlyExcessStay = calendarEventEarlyExcessStay;
    }

    public void setCalendarEventEarlyGoing(Boolean calendarEventEarlyGoing) {
        this.calendarEventEarlyGoing = calendarEventEarlyGoing;
    }

    public void setCalendarEventEffectiveHours(Boolean calendarEventEffectiveHours) {
        this.calendarEventEffectiveHours = calendarEventEffectiveHours;
    }

    public void setCalendarEventExcessStay(Boolean calendarEventExcessStay) {
        this.calendarEventExcessStay = calendarEventExcessStay;
    }

    public void setCalendarEventHoliday(Boolean calendarEventHoliday) {
        this.calendarEventHoliday = calendarEventHoliday;
    }

    public void setCalendarEventLate(Boolean calendarEventLate) {
        this.calendarEventLate = calendarEventLate;
    }

    public void setCalendarEventLeave(Boolean calendarEventLeave) {
        this.calendarEventLeave = calendarEventLeave;
    }

    public void setCalendarEventNoPunch(Boolean calendarEventNoPunch) {
        this.calendarEventNoPunch = calendarEventNoPunch;
    }

    public void setCalendarEventOnDuty(Boolean calendarEventOnDuty) {
        this.calendarEventOnDuty = calendarEventOnDuty;
    }

    public void setCalendarEventPermission(Boolean calendarEventPermission) {
        this.calendarEventPermission = calendarEventPermission;
    }

    public void setCalendarEventPunch(Boolean calendarEventPunch) {
        this.calendarEventPunch = calendarEventPunch;
    }

    public void setCalendarEventRegularization(Boolean calendarEventRegularization) {
        this.calendarEventRegularization = calendarEventRegularization;
    }

    public void setCalendarEventShift(Boolean calendarEventShift) {
        this.calendarEventShift = calendarEventShift;
    }

    public void setCalendarEventShortFall(Boolean calendarEventShortFall) {
        this.calendarEventShortFall = calendarEventShortFall;
    }

    public void setCalendarEventSinglePunch(Boolean calendarEventSinglePunch) {
        this.calendarEventSinglePunch = calendarEventSinglePunch;
    }

    public void setCalendarEventTimeLogGeoApproval(Boolean calendarEventTimeLogGeoApproval) {
        this.calendarEventTimeLogGeoApproval = calendarEventTimeLogGeoApproval;
    }

    public void setCalendarEventTotalWorkHours(Boolean calendarEventTotalWorkHours) {
        this.calendarEventTotalWorkHours = calendarEventTotalWorkHours;
    }

    public void setCalendarEventUnswipe(Boolean calendarEventUnswipe) {
        this.calendarEventUnswipe = calendarEventUnswipe;
    }

    public void setCalendarEventValidationCompleted(Boolean calendarEventValidationCompleted) {
        this.calendarEventValidationCompleted = calendarEventValidationCompleted;
    }

    public void setCalendarEventWeekoff(Boolean calendarEventWeekoff) {
        this.calendarEventWeekoff = calendarEventWeekoff;
    }

    public void setCalendarMonthAbsent(Boolean calendarMonthAbsent) {
        this.calendarMonthAbsent = calendarMonthAbsent;
    }

    public void setCalendarMonthEarlyGoing(Boolean calendarMonthEarlyGoing) {
        this.calendarMonthEarlyGoing = calendarMonthEarlyGoing;
    }

    public void setCalendarMonthExcessStay(Boolean calendarMonthExcessStay) {
        this.calendarMonthExcessStay = calendarMonthExcessStay;
    }

    public void setCalendarMonthLate(Boolean calendarMonthLate) {
        this.calendarMonthLate = calendarMonthLate;
    }

    public void setCalendarMonthLeave(Boolean calendarMonthLeave) {
        this.calendarMonthLeave = calendarMonthLeave;
    }

    public void setCalendarMonthOnDuty(Boolean calendarMonthOnDuty) {
        this.calendarMonthOnDuty = calendarMonthOnDuty;
    }

    public void setCalendarMonthPermission(Boolean calendarMonthPermission) {
        this.calendarMonthPermission = calendarMonthPermission;
    }

    /**
     * Any int is accepted, negative values too; nothing clamps or checks the range.
     */
    public void setPriority(int priority) {
        Priority = priority;
    }

    public void setHasAssociate(Boolean hasAssociate) {
        HasAssociate = hasAssociate;
    }

    /**
     * Pairs with getDeleted and writes the IsDeleted field; null is accepted and stored.
     */
    public void setDeleted(Boolean deleted) {
        IsDeleted = deleted;
    }
    //endregion
}
