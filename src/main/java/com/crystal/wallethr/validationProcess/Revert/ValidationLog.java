/*
 * Data holder for one validation log entry attached to a RevertDataModel, with getter and setter
 * pairs and no logic. Identifiers, dates and names are kept as raw strings exactly as set, so any
 * parsing or formatting happens in callers, as RevertAdapter does for its own attendance date. The
 * two boolean flags default to false and the days count is boxed, so it can be null.
 */
package com.crystal.wallethr.validationProcess.Revert;

class ValidationLog {
    /**
     * Kept per entry, separate from the owning RevertDataModel fields; nothing here checks that
     * the two match.
     */
    private String associateId;
    private String attendanceDate;
    private String validationLogId;
    private String validationGroupingId;
    private  String eventName;
    private String validationGroupingName;

    /**
     * Stored unformatted; this class never parses it, so an unparseable value is only found by
     * whoever reads it.
     */
    private String createdDate;
    private String correctionMethod;
    private String eventTypeId;
    private String shiftId;
    private String shiftName;
    private String dayType;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean isChecked;
    private boolean isRegularize;
    private String dayTypeName;
    private String correctionName;
    /**
     * Boxed Double so an unset count stays null; unboxing the result of getDays into a double
     * primitive throws NullPointerException when nothing was set.
     */
    private Double days;
    private String correctedBy;



    public String getAssociateId() {
        return associateId;
    }

    public void setAssociateId(String associateId) {
        this.associateId = associateId;
    }
    public String getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * No uniqueness is enforced; two entries may carry the same id.
     */
    public String getValidationLogId() {
        return validationLogId;
    }

    public void setValidationLogId(String validationLogId) {
        this.validationLogId = validationLogId;
    }

    public String getValidationGroupingId() {
        return validationGroupingId;
    }

    public void setValidationGroupingId(String validationGroupingId) {
        this.validationGroupingId = validationGroupingId;
    }

    public String getValidationGroupingName() {
        return validationGroupingName;
    }

    public void setValidationGroupingName(String validationGroupingName) {
        this.validationGroupingName = validationGroupingName;
    }

    public String getCorrectionMethod() {
        return correctionMethod;
    }

    public void setCorrectionMethod(String correctionMethod) {
        this.correctionMethod = correctionMethod;
    }

    public String getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(String eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getShiftId() {
        return shiftId;
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public String getShiftName() {
        return shiftName;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public String getDayType() {
        return dayType;
    }

    public void setDayType(String dayType) {
        this.dayType = dayType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isRegularize() {
        return isRegularize;
    }

    public void setRegularize(boolean regularize) {
        isRegularize = regularize;
    }

    public String getDayTypeName() {
        return dayTypeName;
    }

    public void setDayTypeName(String dayTypeName) {
        this.dayTypeName = dayTypeName;
    }

    public String getCorrectionName() {
        return correctionName;
    }

    public void setCorrectionName(String correctionName) {
        this.correctionName = correctionName;
    }

    public Double getDays() {
        return days;
    }

    public void setDays(Double days) {
        this.days = days;
    }

    public String getCorrectedBy() {
        return correctedBy;
    }

    public void setCorrectedBy(String correctedBy) {
        this.correctedBy = correctedBy;
    }
}
