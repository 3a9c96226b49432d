/*
 * Holds one pending event change request as parsed from the approval list response: its
 * identifier, the from and to event and day types, dates, status text and approval flags. The
 * fragment fills it field by field and the adapter reads it to draw a row. Its id, day types and
 * date-wise flag are copied into the submitted decision.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.manager;

import com.google.api.client.util.DateTime;

import java.util.UUID;

public class EventChangeApprovalModel {

    /**
     * Parsed from the response's id field with UUID.fromString and sent back as the Id of the
     * decision.
     */
    private UUID EventChangeRequestId;

    private String fromEventTypeName;
    private String toEventTypeName;
    private String fromDayTypeName;
    private String toDayTypeName;
    private String statusName;
    private String entryBy;

    /**
     * Dates are kept as DateTime values; the adapter turns fromDate and toDate back into text with
     * toString before reformatting them for display.
     */
    private DateTime entryDate;

    private DateTime fromDate;
    private DateTime toDate;
    /**
     * These string forms and payrollMonth are stored separately from the DateTime fields and are
     * not derived from them here.
     */
    private String fromDateTime;
    private String toDateTime;
    private DateTime payrollMonth;

    private String AssociateName;
    /**
     * canApprove decides whether the row's approve icon is shown.
     */
    private boolean canApprove;
    private boolean isDateWise;
    /**
     * Integer day type codes; the adapter maps them to display names through
     * DayTypeEnum.getDayType, while the DayTypeName strings hold the names sent by the server.
     */
    private int fromDayType;
    private int toDayType;
    private String remarks;
    private UUID entryVia;
    /**
     * Defaults to 0 when not set; the adapter picks the title tint from it.
     */
    private int status;

    public EventChangeApprovalModel() {
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFromEventTypeName() {
        return fromEventTypeName;
    }

    public String getToEventTypeName() {
        return toEventTypeName;
    }

    public String getFromDayTypeName() {
        return fromDayTypeName;
    }

    public String getToDayTypeName() {
        return toDayTypeName;
    }

    public String getStatusName() {
        return statusName;
    }

    public DateTime getPayrollMonth() {
        return payrollMonth;
    }

    public void setPayrollMonth(DateTime payrollMonth) {
        this.payrollMonth = payrollMonth;
    }

    public String getEntryBy() {
        return entryBy;
    }

    public void setEntryBy(String entryBy) {
        this.entryBy = entryBy;
    }

    public boolean isCanApprove() {
        return canApprove;
    }

    public void setCanApprove(boolean canApprove) {
        this.canApprove = canApprove;
    }

    /**
     * Returns the same value as isDateWise(); the fragment uses this accessor when copying into
     * the submitted decision.
     */
    public boolean getDateWise() {
        return isDateWise;
    }

    public void setDateWise(boolean dateWise) {
        isDateWise = dateWise;
    }

    public String getAssociateName() {
        return AssociateName;
    }

    public void setAssociateName(String associateName) {
        AssociateName = associateName;
    }

    public void setFromEventTypeName(String fromEventTypeName) {
        this.fromEventTypeName = fromEventTypeName;
    }

    public void setToEventTypeName(String toEventTypeName) {
        this.toEventTypeName = toEventTypeName;
    }

    public void setFromDayTypeName(String fromDayTypeName) {
        this.fromDayTypeName = fromDayTypeName;
    }

    public void setToDayTypeName(String toDayTypeName) {
        this.toDayTypeName = toDayTypeName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public DateTime getFromDate() {
        return fromDate;
    }

    public void setFromDate(DateTime fromDate) {
        this.fromDate = fromDate;
    }

    public DateTime getToDate() {
        return toDate;
    }

    public void setToDate(DateTime toDate) {
        this.toDate = toDate;
    }

    public boolean isDateWise() {
        return isDateWise;
    }

    public int getFromDayType() {
        return fromDayType;
    }

    public void setFromDayType(int fromDayType) {
        this.fromDayType = fromDayType;
    }

    public int getToDayType() {
        return toDayType;
    }

    public void setToDayType(int toDayType) {
        this.toDayType = toDayType;
    }

    public String getFromDateTime() {
        return fromDateTime;
    }

    public void setFromDateTime(String fromDateTime) {
        this.fromDateTime = fromDateTime;
    }

    public String getToDateTime() {
        return toDateTime;
    }

    public void setToDateTime(String toDateTime) {
        this.toDateTime = toDateTime;
    }

    public DateTime getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(DateTime entryDate) {
        this.entryDate = entryDate;
    }


    public UUID getEventChangeRequestId() {
        return EventChangeRequestId;
    }

    public void setEventChangeRequestId(UUID eventChangeRequestId) {
        EventChangeRequestId = eventChangeRequestId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public UUID getEntryVia() {
        return entryVia;
    }

    public void setEntryVia(UUID entryVia) {
        this.entryVia = entryVia;
    }
}
