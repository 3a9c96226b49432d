/*
 * Holds one HR event entry as plain data: who entered it and how, the event type, status, reason,
 * dates and day types, a day count or an hour value, acceptance and cancellation flags, add,
 * cancel and delete permissions, form and data ids, and whom approval is pending with. Accessors
 * store and return values unchanged; dates and times stay Strings and are never parsed here.
 */
package com.crystal.wallethr.HREventEntry;

public class HrEventData {

    private String id;
    private String entryBy;
    private String entryMode;
    private String eventTypeId;
    private String eventTypeName;
    private String statusName;
    private String fromDayTypeName;
    private String toDayTypeName;
    private String reason;

    private String appliedDate;
    private String orderedDate;
    private String fromDate;
    private String toDate;
    /**
     * days, status and all Boolean fields are boxed types, so each is null until set, and a caller
     * unboxing one before then gets a NullPointerException.
     */
    private Double days;
    private Integer status;
    private Boolean isSpecial;

    private Boolean isAccepted;
    /**
     * isCancelledOrRejected has two accessor pairs, getCancelledOrRejected/setCancelledOrRejected
     * and getIsCancelledOrRejected/setIsCancelledOrRejected; both pairs read and write this same
     * field.
     */
    private Boolean isCancelledOrRejected;

    /**
     * getHourly returns the isHourly field, which is declared further down next to Hour.
     */
    public Boolean getHourly() {
        return isHourly;
    }

    public void setHourly(Boolean hourly) {
        isHourly = hourly;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    private Boolean isHourly;
    /**
     * Hour is a String, so the hour value is kept in whatever form it was supplied.
     */
    private String Hour;

    public String getHour() {
        return Hour;
    }

    public void setHour(String hour) {
        Hour = hour;
    }

    public Boolean getAllowEventDelete() {
        return AllowEventDelete;
    }

    public void setAllowEventDelete(Boolean allowEventDelete) {
        AllowEventDelete = allowEventDelete;
    }

    /**
     * AllowEventAdd, AllowEventCancel and AllowEventDelete are separate nullable Booleans; null is
     * distinct from false, so callers decide how to treat a missing value.
     */
    private Boolean AllowEventAdd;

    public Boolean getAllowEventAdd() {
        return AllowEventAdd;
    }

    public void setAllowEventAdd(Boolean allowEventAdd) {
        AllowEventAdd = allowEventAdd;
    }

    public Boolean getAllowEventCancel() {
        return AllowEventCancel;
    }

    public void setAllowEventCancel(Boolean allowEventCancel) {
        AllowEventCancel = allowEventCancel;
    }

    private Boolean AllowEventCancel;
    private Boolean AllowEventDelete;

    public String getFormId() {
        return FormId;
    }

    public void setFormId(String formId) {
        FormId = formId;
    }

    /**
     * FormId and DataId are plain Strings with no link enforced to id or eventTypeId.
     */
    private String FormId;

    public String getDataId() {
        return DataId;
    }

    public void setDataId(String dataId) {
        DataId = dataId;
    }

    private String DataId;


    public Boolean getCancelledOrRejected() {
        return isCancelledOrRejected;
    }

    public void setCancelledOrRejected(Boolean cancelledOrRejected) {
        isCancelledOrRejected = cancelledOrRejected;
    }

    public String getEntryDate() {
        return EntryDate;
    }

    public void setEntryDate(String entryDate) {
        EntryDate = entryDate;
    }

    public String getFromDateTime() {
        return FromDateTime;
    }

    public void setFromDateTime(String fromDateTime) {
        FromDateTime = fromDateTime;
    }

    public String getToDateTime() {
        return ToDateTime;
    }

    public void setToDateTime(String toDateTime) {
        ToDateTime = toDateTime;
    }

    /**
     * EntryDate, FromDateTime and ToDateTime sit alongside appliedDate, fromDate and toDate; each
     * has its own accessors and none is derived from another.
     */
    private String EntryDate;
    private String FromDateTime;
    private String ToDateTime;
    /**
     * The one-line accessors below copy values in and out without checks or conversion.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getEventTypeId() { return eventTypeId; }
    public void setEventTypeId(String eventTypeId) { this.eventTypeId = eventTypeId; }

    public String getEventTypeName() { return eventTypeName; }
    public void setEventTypeName(String eventTypeName) { this.eventTypeName = eventTypeName; }

    public String getEntryBy() { return entryBy; }
    public void setEntryBy(String entryBy) { this.entryBy = entryBy; }

    public String getEntryMode() { return entryMode; }
    public void setEntryMode(String entryMode) { this.entryMode = entryMode; }

    public String getStatusName() { return statusName; }
    public void setStatusName(String statusName) { this.statusName = statusName; }

    public String getFromDayTypeName() { return fromDayTypeName; }
    public void setFromDayTypeName(String fromDayTypeName) { this.fromDayTypeName = fromDayTypeName; }

    public String getToDayTypeName() { return toDayTypeName; }
    public void setToDayTypeName(String toDayTypeName) { this.toDayTypeName = toDayTypeName; }

    public String getAppliedDate() { return appliedDate; }
    public void setAppliedDate(String appliedDate) { this.appliedDate = appliedDate; }

    public String getOrderedDate() { return orderedDate; }
    public void setOrderedDate(String orderedDate) { this.orderedDate = orderedDate; }

    public String getFromDate() { return fromDate; }
    public void setFromDate(String fromDate) { this.fromDate = fromDate; }

    public String getToDate() { return toDate; }
    public void setToDate(String toDate) { this.toDate = toDate; }

    public Double getDays() { return days; }
    public void setDays(Double days) { this.days = days; }

    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }

    /**
     * getIsSpecial and getIsAccepted keep the is prefix in their names, unlike getHourly, which
     * drops it.
     */
    public Boolean getIsSpecial() { return isSpecial; }
    public void setIsSpecial(Boolean special) { isSpecial = special; }

    public Boolean getIsAccepted() { return isAccepted; }
    public void setIsAccepted(Boolean accepted) { isAccepted = accepted; }

    public Boolean getIsCancelledOrRejected() { return isCancelledOrRejected; }
    public void setIsCancelledOrRejected(Boolean cancelledOrRejected) { isCancelledOrRejected = cancelledOrRejected; }

    public String getApprovalPendingWith() { return approvalPendingWith; }
    public void setApprovalPendingWith(String approvalPendingWith) { this.approvalPendingWith = approvalPendingWith; }

    /**
     * Declared after its accessors; like the other Strings it is null until set.
     */
    private String approvalPendingWith;

}
