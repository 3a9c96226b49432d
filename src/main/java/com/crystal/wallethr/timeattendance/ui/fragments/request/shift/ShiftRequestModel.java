/*
 * Plain data holder for a shift request: request-level fields for the shift, remarks, associate,
 * entry date, approval level and a from/to date range, plus a list of ShiftDetail entries. Every
 * accessor reads or writes its field directly with no checks. Nulls are kept as given, and the
 * list getter returns the stored list itself rather than a copy.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.request.shift;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ShiftRequestModel {
    private UUID ShiftId;
    private String ShiftRequestRemarks;
    /**
     * This field is public as well as having a getter and setter, so callers may change it
     * directly. Nothing here creates the list, so it stays null until it is set.
     */
    public List<ShiftDetail> shiftdetailsdatalist;
    private int AssociateId;
    /**
     * EntryDate is held as a Date, while FromDate and ToDate below are plain Strings with no
     * format enforced here.
     */
    private Date EntryDate;
    private UUID ApprovalLevelId;
    private String FromDate;
    private String ToDate;

    public UUID getShiftId() {
        return ShiftId;
    }

    public void setShiftId(UUID shiftId) {
        ShiftId = shiftId;
    }

    public String getShiftRequestRemarks() {
        return ShiftRequestRemarks;
    }

    public void setShiftRequestRemarks(String shiftRequestRemarks) {
        ShiftRequestRemarks = shiftRequestRemarks;
    }

    public List<ShiftDetail> getShiftdetailsdatalist() {
        return shiftdetailsdatalist;
    }

    public void setShiftdetailsdatalist(List<ShiftDetail> shiftdetailsdatalist) {
        this.shiftdetailsdatalist = shiftdetailsdatalist;
    }

    public int getAssociateId() {
        return AssociateId;
    }

    public void setAssociateId(int associateId) {
        AssociateId = associateId;
    }

    public Date getEntryDate() {
        return EntryDate;
    }

    public void setEntryDate(Date entryDate) {
        EntryDate = entryDate;
    }

    public UUID getApprovalLevelId() {
        return ApprovalLevelId;
    }

    public void setApprovalLevelId(UUID approvalLevelId) {
        ApprovalLevelId = approvalLevelId;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    /**
     * One entry of the request's detail list. Unlike the outer class, its ShiftId is a String
     * rather than a UUID, and its dates are Strings too.
     */
    public static class ShiftDetail {

        private String FromDate;
        private String ShiftId;
        private String ShiftName;

        private String ToDate;

        public String getShiftId() {
            return ShiftId;
        }

        public void setShiftId(String shiftId) {
            ShiftId = shiftId;
        }

        public String getFromDate() {
            return FromDate;
        }

        public void setFromDate(String fromDate) {
            FromDate = fromDate;
        }

        public String getToDate() {
            return ToDate;
        }

        public void setToDate(String toDate) {
            ToDate = toDate;
        }

        public String getShiftName() {
            return ShiftName;
        }

        public void setShiftName(String shiftName) {
            ShiftName = shiftName;
        }
    }
}
