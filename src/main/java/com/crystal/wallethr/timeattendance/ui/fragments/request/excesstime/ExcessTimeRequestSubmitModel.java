/*
 * Holds the data of an excess-time request as plain mutable state. It has request-level fields
 * such as status, associate, remarks, requested minutes, approval flags and workflow type, plus a
 * list of Block entries. Each Block pairs a block id with a list of Conversion rows and a list of
 * ExcessTimeRequestModel rows. Every field is private and reached only through getters and setters
 * that store or return it unchanged, with no validation, copying or defaulting. Unset references
 * stay null and unset primitives stay 0 or false, so callers must null-check Blocks and the lists
 * inside each Block before iterating.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.request.excesstime;

import java.util.List;
import java.util.UUID;

public class ExcessTimeRequestSubmitModel {
    /**
     * Numeric status code kept as an int, with StatusName holding a separate text form; the class
     * never keeps the two in step, so setting one leaves the other as it was.
     */
    private int Status;
    private boolean IsSelfEntry;
    private String CompanyId;
    private String EntryBy;
    private String AssociateId;
    private String Remarks;
    /**
     * Requested minutes are held as text, not as a number, so callers must parse before doing
     * arithmetic and must deal with null or non-numeric values themselves.
     */
    private String RequestedMins;
    /**
     * This flag sits beside Remarks but is not enforced here, so a true value stored alongside
     * null Remarks is kept as is.
     */
    private boolean IsRequestRemarksMandatory;
    /**
     * Stored by reference: setBlocks keeps the caller's list and getBlocks hands the same list
     * back, so changes made through either side are seen by both.
     */
    private List<Block> Blocks;
    private boolean CanForward;
    /**
     * CanForward, CanApprove, ApprovalLevelId and ExcessTimeApprovalId are independent values;
     * setting one never changes another, and no rule between the flags and the ids is applied
     * here.
     */
    private boolean CanApprove;
    private String ApprovalLevelId;
    private String ExcessTimeApprovalId;
    private String RejectionRemarks;
    /**
     * Text payload that is stored and returned unchanged; this class neither builds nor parses it.
     */
    private String RequestDataModel;
    private String AssociateCode;
    private String AppliedDate;
    private String Associate;
    private String AssociateName;
    /**
     * Int value held apart from RequestedMins; nothing in the class derives one from the other.
     */
    private int NO_OverTime;
    private String StatusName;
    private String EntryType;
    private boolean ShowInOutTimeInExcessTime;

    public boolean isShowInOutTimeInExcessTime() {
        return ShowInOutTimeInExcessTime;
    }

    public void setShowInOutTimeInExcessTime(boolean showInOutTimeInExcessTime) {
        ShowInOutTimeInExcessTime = showInOutTimeInExcessTime;
    }

    /**
     * Declared after the accessors above, but still an ordinary instance field; source order has
     * no effect on access, and it stays 0 until setWorkflowType is called.
     */
    private int WorkflowType;

    public String getExcessTimeApprovalId() {
        return ExcessTimeApprovalId;
    }

    public void setExcessTimeApprovalId(String excessTimeApprovalId) {
        ExcessTimeApprovalId = excessTimeApprovalId;
    }

    public String getAssociateId() {
        return AssociateId;
    }

    public void setAssociateId(String associateId) {
        AssociateId = associateId;
    }

    public String getRequestedMins() {
        return RequestedMins;
    }

    public void setRequestedMins(String requestedMins) {
        RequestedMins = requestedMins;
    }

    public String getEntryBy() {
        return EntryBy;
    }

    public void setEntryBy(String entryBy) {
        EntryBy = entryBy;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public boolean isSelfEntry() {
        return IsSelfEntry;
    }

    public void setSelfEntry(boolean selfEntry) {
        IsSelfEntry = selfEntry;
    }

    public List<Block> getBlocks() {
        return Blocks;
    }

    public void setBlocks(List<Block> blocks) {
        Blocks = blocks;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public boolean isCanApprove() {
        return CanApprove;
    }

    public void setCanApprove(boolean canApprove) {
        CanApprove = canApprove;
    }

    public boolean isCanForward() {
        return CanForward;
    }

    public void setCanForward(boolean canForward) {
        CanForward = canForward;
    }

    public String getApprovalLevelId() {
        return ApprovalLevelId;
    }

    public void setApprovalLevelId(String approvalLevelId) {
        ApprovalLevelId = approvalLevelId;
    }

    public int getWorkflowType() {
        return WorkflowType;
    }

    public void setWorkflowType(int workflowType) {
        WorkflowType = workflowType;
    }

    public String getRequestDataModel() {
        return RequestDataModel;
    }

    public void setRequestDataModel(String requestDataModel) {
        RequestDataModel = requestDataModel;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getRejectionRemarks() {
        return RejectionRemarks;
    }

    public void setRejectionRemarks(String rejectionRemarks) {
        RejectionRemarks = rejectionRemarks;
    }

    public String getAssociate() {
        return Associate;
    }

    public void setAssociate(String associate) {
        Associate = associate;
    }

    public String getAppliedDate() {
        return AppliedDate;
    }

    public void setAppliedDate(String appliedDate) {
        AppliedDate = appliedDate;
    }

    public int getNO_OverTime() {
        return NO_OverTime;
    }

    public void setNO_OverTime(int nO_OverTime) {
        NO_OverTime = nO_OverTime;
    }

    public boolean isRequestRemarksMandatory() {
        return IsRequestRemarksMandatory;
    }

    public void setRequestRemarksMandatory(boolean requestRemarksMandatory) {
        IsRequestRemarksMandatory = requestRemarksMandatory;
    }

    public String getEntryType() {
        return EntryType;
    }

    public void setEntryType(String entryType) {
        EntryType = entryType;
    }

    public String getAssociateCode() {
        return AssociateCode;
    }

    public void setAssociateCode(String associateCode) {
        AssociateCode = associateCode;
    }

    public String getAssociateName() {
        return AssociateName;
    }

    public void setAssociateName(String associateName) {
        AssociateName = associateName;
    }

    /**
     * Static nested type, so a Block can be created without an outer model instance and then added
     * to Blocks. Its two lists are independent and may be null or of different lengths.
     */
    public static class Block {
        private String BlockId;
        /**
         * The field shares the name Conversion with the nested type; Java keeps type names and
         * variable names apart, so List<Conversion> here still means that type.
         */
        private List<Conversion> Conversion;
        private List<ExcessTimeRequestModel> ExcessTime;

        public List<ExcessTimeRequestModel> getExcessTime() {
            return ExcessTime;
        }

        public void setExcessTime(List<ExcessTimeRequestModel> excessTime) {
            ExcessTime = excessTime;
        }

        public List<Conversion> getConversion() {
            return Conversion;
        }

        public void setConversion(List<Conversion> conversion) {
            Conversion = conversion;
        }

        public String getBlockId() {
            return BlockId;
        }

        public void setBlockId(String blockId) {
            BlockId = blockId;
        }


    }

    /**
     * Unlike Block, Conversion is an inner class. Code that builds one needs an enclosing model,
     * written as model.new Conversion(), and each instance keeps a hidden reference to that model.
     */
    public class Conversion {
        private String Id;
        /**
         * Minute and day figures sit side by side as int and double, while the ExcessTimes fields
         * below carry text forms. Setters store each value as given, so nothing keeps these
         * representations consistent with one another.
         */
        private int UsedMins;
        private double UsedDays;
        private int BalaceHours;
        /**
         * Ids here are UUID, while ProcessExcessTimeEntriesModel keeps EventTypeId and OverTimeId
         * as String. Copying between the two needs toString() one way and UUID.fromString the
         * other, and UUID.fromString throws on malformed text.
         */
        private UUID EventTypeId;
        private UUID OverTimeId;
        private UUID TypeId;
        private boolean IsHourly;
        /**
         * Sort is only stored; nothing in this class orders conversions by it.
         */
        private int Sort;
        /**
         * AvailableMins is an int, while AvailableExcessTimes below is text; the two are set
         * separately and are not derived from each other.
         */
        private int AvailableMins;
        private String AvailableExcessTimes;
        private String UsedExcessTimes;
        private String BalanceExcessTimes;
        private String ExcessTimeTransferConfigSettingId;
        private String OverTimeTypeSettingId;
        private String ExcessTimeBlockConversionId;

        public int getAvailableMins() {
            return AvailableMins;
        }

        public void setAvailableMins(int availableMins) {
            AvailableMins = availableMins;
        }

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public int getUsedMins() {
            return UsedMins;
        }

        public void setUsedMins(int usedMins) {
            UsedMins = usedMins;
        }

        public double getUsedDays() {
            return UsedDays;
        }

        public void setUsedDays(double usedDays) {
            UsedDays = usedDays;
        }

        public int getBalaceHours() {
            return BalaceHours;
        }

        public void setBalaceHours(int balaceHours) {
            BalaceHours = balaceHours;
        }

        public UUID getEventTypeId(UUID eventTypeId) {
            return EventTypeId;
        }

        public void setEventTypeId(UUID eventTypeId) {
            EventTypeId = eventTypeId;
        }

        public UUID getEventTypeId() {
            return EventTypeId;
        }

        public UUID getOverTimeId(UUID overTimeId) {
            return OverTimeId;
        }

        public void setOverTimeId(UUID overTimeId) {
            OverTimeId = overTimeId;
        }

        public UUID getOverTimeId() {
            return OverTimeId;
        }

        public UUID getTypeId() {
            return TypeId;
        }

        public void setTypeId(UUID typeId) {
            TypeId = typeId;
        }

        public boolean isHourly() {
            return IsHourly;
        }

        public void setHourly(boolean hourly) {
            IsHourly = hourly;
        }

        public int getSort() {
            return Sort;
        }

        public void setSort(int sort) {
            Sort = sort;
        }

        public String getAvailableExcessTimes() {
            return AvailableExcessTimes;
        }

        public void setAvailableExcessTimes(String availableExcessTimes) {
            AvailableExcessTimes = availableExcessTimes;
        }

        public String getUsedExcessTimes() {
            return UsedExcessTimes;
        }

        public void setUsedExcessTimes(String usedExcessTimes) {
            UsedExcessTimes = usedExcessTimes;
        }

        public String getBalanceExcessTimes() {
            return BalanceExcessTimes;
        }

        public void setBalanceExcessTimes(String balanceExcessTimes) {
            BalanceExcessTimes = balanceExcessTimes;
        }

        public String getExcessTimeTransferConfigSettingId() {
            return ExcessTimeTransferConfigSettingId;
        }

        public void setExcessTimeTransferConfigSettingId(String excessTimeTransferConfigSettingId) {
            ExcessTimeTransferConfigSettingId = excessTimeTransferConfigSettingId;
        }

        public String getOverTimeTypeSettingId() {
            return OverTimeTypeSettingId;
        }

        public void setOverTimeTypeSettingId(String overTimeTypeSettingId) {
            OverTimeTypeSettingId = overTimeTypeSettingId;
        }

        public String getExcessTimeBlockConversionId() {
            return ExcessTimeBlockConversionId;
        }

        public void setExcessTimeBlockConversionId(String excessTimeBlockConversionId) {
            ExcessTimeBlockConversionId = excessTimeBlockConversionId;
        }

        /**
         * Changed and Name are declared below the accessors but are ordinary fields, defaulting to
         * false and null until they are set.
         */
        private boolean Changed;
        private String Name;

        public boolean isChanged() {
            return Changed;
        }

        public void setChanged(boolean changed) {
            Changed = changed;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }
    }
}
