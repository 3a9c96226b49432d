/*
 * Carries one event change request: the associate, entry date, the from event entry and type, the
 * target event type, remarks, payroll month, EntryVia and status. Nine of its eleven fields have
 * setters only, and just the from event type id and name can also be read back. No value is
 * checked or converted, and the entry date and payroll month stay plain strings.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.request;

import java.util.UUID;

public class EventChangeRequestModel {

    private UUID EventChangeRequestId;
    /**
     * AssociateId and Status are primitive ints, so an unset value reads as 0 rather than null,
     * unlike the UUID and String fields.
     */
    private int AssociateId;
    private String EntryDate;
    private UUID FromEventEntryId;
    private UUID ToEventTypeId;
    private String Remarks;
    private String PayrollMonth;
    private String EntryVia;
    private int Status;
    private UUID FromEventTypeId;
    private String FromEventTypeName;

    public UUID getFromEventTypeId() {
        return FromEventTypeId;
    }

    public void setFromEventTypeId(UUID fromEventTypeId) {
        FromEventTypeId = fromEventTypeId;
    }

    public String getFromEventTypeName() {
        return FromEventTypeName;
    }

    public void setFromEventTypeName(String fromEventTypeName) {
        FromEventTypeName = fromEventTypeName;
    }



    public void setEventChangeRequestId(UUID eventChangeRequestId) {
        EventChangeRequestId = eventChangeRequestId;
    }

    public void setAssociateId(int associateId) {
        AssociateId = associateId;
    }

    public void setEntryDate(String entryDate) {
        EntryDate = entryDate;
    }

    public void setFromEventEntryId(UUID fromEventEntryId) {
        FromEventEntryId = fromEventEntryId;
    }

    public void setToEventTypeId(UUID toEventTypeId) {
        ToEventTypeId = toEventTypeId;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public void setPayrollMonth(String payrollMonth) {
        PayrollMonth = payrollMonth;
    }

    public void setEntryVia(String entryVia) {
        EntryVia = entryVia;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
