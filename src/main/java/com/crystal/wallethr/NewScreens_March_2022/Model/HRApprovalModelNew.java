/*
 * Carries one resignation record through HR approval: the associate's details, the resignation
 * date and several relieving dates, notice periods, notes and rejection remarks from the employee,
 * manager, vertical manager and HR, plus attachments, a checklist and clearance data. The
 * @SerializedName values are the JSON keys Gson matches by reflection, so the key text, not the
 * Java field name, decides what maps. The getters and setters only read or assign the same public
 * fields, so code that uses a field directly and code that uses its accessor see one shared value.
 * Nothing here validates, defaults or cross-checks any field.
 */
package com.crystal.wallethr.NewScreens_March_2022.Model;

import com.crystal.wallethr.exit.beans.CheckListRoleManagerSelectionModel;
import com.crystal.wallethr.exit.beans.FormModel;
import com.crystal.wallethr.exit.beans.UserAttachment;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * Every member is public, so any holder of an instance can change it mid-flow. A field changed
 * through one view of the object is seen through the other at once.
 */
public class HRApprovalModelNew {

    /**
     * This is a separate key from HRRejectionReason further down. Setting one leaves the other
     * untouched, so readers must know which key the server fills.
     */
    @SerializedName("HRRejectionRemarks")
    public String HRRejectionRemarks;

    @SerializedName("HRNotes")
    public String HRNotes;

    /**
     * How a Date field parses depends on the date format set on the Gson instance that reads this
     * class. A JSON string in another format makes deserialization fail instead of leaving the
     * field null.
     */
    @SerializedName("NewRelievingDate")
    public Date NewRelievingDate;

    /**
     * This key is distinct from ResignationDate. Both can arrive, and either can be null without
     * affecting the other.
     */
    @SerializedName("Resignationdatefield")
    public Date Resignationdatefield;

    /**
     * Declared as Object, so Gson builds generic values: a JSON object arrives as a Map, an array
     * as a List and a number as a Double. Callers must cast or re-parse the value before using it.
     */
    @SerializedName("hrapproval")
    public Object hrapproval;

    @SerializedName("AssociateID")
    public String AssociateID;

    @SerializedName("AssociateCode")
    public String AssociateCode;

    @SerializedName("AssociateName")
    public String AssociateName;

    @SerializedName("DOJ")
    public Date DOJ;

    @SerializedName("Designation")
    public String Designation;

    @SerializedName("ResignationDate")
    public Date ResignationDate;

    /**
     * This is a primitive int. A missing key leaves 0, which cannot be told apart from an explicit
     * 0.
     */
    @SerializedName("NoticePeriodOffer")
    public int NoticePeriodOffer;

    @SerializedName("OfferRelievingDate")
    public Date OfferRelievingDate;

    /**
     * Kept as a String, unlike the int notice-period fields. Comparing it with NoticePeriodOffer
     * or ManagerNoticePeriod needs parsing first, and that parse can fail on non-numeric text.
     */
    @SerializedName("RequestedNoticePeriod")
    public String RequestedNoticePeriod;

    @SerializedName("RequestRelievingDate")
    public Date RequestRelievingDate;

    @SerializedName("ReasonForLeaving")
    public String ReasonForLeaving;

    @SerializedName("EmployeeNotes")
    public String EmployeeNotes;

    /**
     * Primitive int, so it reads 0 when the key is absent.
     */
    @SerializedName("Status")
    public int Status;

    @SerializedName("ResignationFormId")
    public String ResignationFormId;

    @SerializedName("ResignationFormEntryId")
    public String ResignationFormEntryId;

    /**
     * In a type position such as List<UserAttachment>, this name still means the imported class.
     * The field and the fully qualified types on its accessors therefore refer to the same element
     * type.
     */
    @SerializedName("UserAttachment")
    public List<UserAttachment> UserAttachment;

    @SerializedName("ManagerName")
    public String ManagerName;

    /**
     * The key keeps the server's spelling. Correcting it in the annotation would stop the value
     * from mapping, and the boolean would stay false.
     */
    @SerializedName("IsDynaimcWorkFlow")
    public boolean IsDynaimcWorkFlow;

    @SerializedName("ResignationApprovalId")
    public String ResignationApprovalId;

    @SerializedName("ManagerId")
    public String ManagerId;

    /**
     * The field shares its name with its type, FormModel. In type positions the name resolves to
     * the imported class.
     */
    @SerializedName("FormModel")
    public FormModel FormModel;

    @SerializedName("Associatefield")
    public String Associatefield;

    @SerializedName("SaveName")
    public String SaveName;

    @SerializedName("FileName")
    public String FileName;

    /**
     * Accessors placed ahead of their field have no effect in Java. Declaration order does not
     * change behavior or serialization.
     */
    public Date getManagerRelievingDate() {
        return ManagerRelievingDate;
    }

    public void setManagerRelievingDate(Date managerRelievingDate) {
        ManagerRelievingDate = managerRelievingDate;
    }

    @SerializedName("ManagerRelievingDate")
    public Date ManagerRelievingDate;

    public int getNoticePeriodHidden() {
        return NoticePeriodHidden;
    }

    public void setNoticePeriodHidden(int noticePeriodHidden) {
        NoticePeriodHidden = noticePeriodHidden;
    }

    @SerializedName("NoticePeriodHidden")
    public int NoticePeriodHidden;


    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    @SerializedName("Photo")
    public String Photo;

    /**
     * A Boolean wrapper is null when the key is absent. Unboxing it straight into a boolean throws
     * a NullPointerException.
     */
    public Boolean getProceedFandfWithoutConsideringclearance() {
        return ProceedFandfWithoutConsideringclearance;
    }

    public void setProceedFandfWithoutConsideringclearance(Boolean proceedFandfWithoutConsideringclearance) {
        ProceedFandfWithoutConsideringclearance = proceedFandfWithoutConsideringclearance;
    }

    @SerializedName("ProceedFandfWithoutConsideringclearance")
    public Boolean ProceedFandfWithoutConsideringclearance;

    /**
     * SeperationMode and SeperationType use this spelling as their JSON keys. SeparationType,
     * spelled with an a, is a separate field and key. getSeperationType and getSeparationType
     * return different values.
     */
    public String getSeperationMode() {
        return SeperationMode;
    }

    public void setSeperationMode(String seperationMode) {
        SeperationMode = seperationMode;
    }

    public String getSeperationType() {
        return SeperationType;
    }

    public void setSeperationType(String seperationType) {
        SeperationType = seperationType;
    }

    @SerializedName("SeperationMode")
    public String SeperationMode;

    @SerializedName("SeperationType")
    public String SeperationType;

    /**
     * Held as an int, while ManagerId is a String. The two IDs cannot be compared without
     * converting one of them.
     */
    @SerializedName("VerticalManagerId")
    public int VerticalManagerId;

    public int getVerticalManagerId() {
        return VerticalManagerId;
    }

    public void setVerticalManagerId(int verticalManagerId) {
        VerticalManagerId = verticalManagerId;
    }

    public String getVerticalManagerNotes() {
        return VerticalManagerNotes;
    }

    public void setVerticalManagerNotes(String verticalManagerNotes) {
        VerticalManagerNotes = verticalManagerNotes;
    }

    public int getVerticalManagerNoticePeriod() {
        return VerticalManagerNoticePeriod;
    }

    public void setVerticalManagerNoticePeriod(int verticalManagerNoticePeriod) {
        VerticalManagerNoticePeriod = verticalManagerNoticePeriod;
    }

    public String getVerticalManagerNoticePeriodDfferReason() {
        return VerticalManagerNoticePeriodDfferReason;
    }

    public void setVerticalManagerNoticePeriodDfferReason(String verticalManagerNoticePeriodDfferReason) {
        VerticalManagerNoticePeriodDfferReason = verticalManagerNoticePeriodDfferReason;
    }

    public Date getVerticalManagerRelievingDate() {

        return VerticalManagerRelievingDate;
    }

    public void setVerticalManagerRelievingDate(Date VerticalManagerRelievingdate) {

        this.VerticalManagerRelievingDate = VerticalManagerRelievingdate;
    }

    @SerializedName("VerticalManagerNotes")
    public String VerticalManagerNotes;

    @SerializedName("VerticalManagerNoticePeriod")
    public int VerticalManagerNoticePeriod;

    @SerializedName("VerticalManagerNoticePeriodDfferReason")
    public String VerticalManagerNoticePeriodDfferReason;

    @SerializedName("VerticalManagerRelievingDate")
    public Date VerticalManagerRelievingDate;

    /**
     * Returns the generic Gson value unchanged. See the field for how its shape depends on the
     * JSON.
     */
    public Object getHrapproval() {
        return hrapproval;
    }

    public void setHrapproval(Object hrapproval) {
        this.hrapproval = hrapproval;
    }

    public String getManagerRejectionRemarks() {

        return ManagerRejectionRemarks;
    }

    public void setManagerRejectionRemarks(String managerRemarks) {

        this.ManagerRejectionRemarks = managerRemarks;
    }

    @SerializedName("ManagerRejectionRemarks")
    public String ManagerRejectionRemarks;

    public String getManagerNPReason() {
        return ManagerNPReason;
    }

    public void setManagerNPReason(String managerNPReason) {
        ManagerNPReason = managerNPReason;
    }

    @SerializedName("ManagerNPReason")
    public String ManagerNPReason;

    /**
     * The getter and setter drop the Is prefix from their names. Gson reads the field through its
     * annotation, so the JSON key stays IsNewFlow.
     */
    @SerializedName("IsNewFlow")
    public Boolean IsNewFlow;

    public Boolean getNewFlow() {
        return IsNewFlow;
    }

    public void setNewFlow(Boolean newFlow) {
        IsNewFlow = newFlow;
    }

    /**
     * Null when the key is missing, so a check must handle three states: true, false and absent.
     */
    @SerializedName("IsClearanceWorkFlowApplicable")
    public Boolean IsClearanceWorkFlowApplicable;

    public Boolean getClearanceWorkFlowApplicable() {
        return IsClearanceWorkFlowApplicable;
    }

    public void setClearanceWorkFlowApplicable(Boolean clearanceWorkFlowApplicable) {
        IsClearanceWorkFlowApplicable = clearanceWorkFlowApplicable;
    }


    /**
     * Another Object-typed slot. A JSON object becomes a Map, and the caller is responsible for
     * interpreting it.
     */
    @SerializedName("ClearanceApprovalDetails")
    public Object ClearanceApprovalDetails;

    public Object getClearanceApprovalDetails() {
        return ClearanceApprovalDetails;
    }

    public void setClearanceApprovalDetails(Object clearanceApprovalDetails) {
        ClearanceApprovalDetails = clearanceApprovalDetails;
    }


    /**
     * The key spells Incharge with a lowercase c while the element class uses InCharge. Only the
     * annotation text has to match the JSON.
     */
    @SerializedName("AssetInchargeDetails")
    public List<AssetInChargeDetails> AssetInchargeDetails;

    public List<AssetInChargeDetails> getAssetInchargeDetails() {
        return AssetInchargeDetails;
    }

    public void setAssetInchargeDetails(List<AssetInChargeDetails> assetInchargeDetails) {
        AssetInchargeDetails = assetInchargeDetails;
    }

    public String getResignationEntryId() {
        return ResignationEntryId;
    }

    public void setResignationEntryId(String resignationEntryId) {
        ResignationEntryId = resignationEntryId;
    }

    /**
     * This key is separate from ResignationFormEntryId. Each is filled only from its own JSON key.
     */
    @SerializedName("ResignationEntryId")
    public String ResignationEntryId;

    public String getExitFormHtml() {
        return ExitFormHtml;
    }

    public void setExitFormHtml(String exitFormHtml) {
        ExitFormHtml = exitFormHtml;
    }

    /**
     * Stored as a raw string. Nothing here escapes, sanitizes or checks the markup.
     */
    @SerializedName("ExitFormHtml")
    public String ExitFormHtml;


    public String getAssociateID() {
        return AssociateID;
    }

    public void setAssociateID(String associateID) {
        AssociateID = associateID;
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

    public Date getDOJ() {
        return DOJ;
    }

    public void setDOJ(Date DOJ) {
        this.DOJ = DOJ;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public Date getResignationDate() {
        return ResignationDate;
    }

    public void setResignationDate(Date resignationDate) {
        ResignationDate = resignationDate;
    }

    public int getNoticePeriodOffer() {
        return NoticePeriodOffer;
    }

    public void setNoticePeriodOffer(int noticePeriodOffer) {
        NoticePeriodOffer = noticePeriodOffer;
    }

    public Date getOfferRelievingDate() {
        return OfferRelievingDate;
    }

    public void setOfferRelievingDate(Date offerRelievingDate) {
        OfferRelievingDate = offerRelievingDate;
    }

    public String getRequestedNoticePeriod() {
        return RequestedNoticePeriod;
    }

    public void setRequestedNoticePeriod(String requestedNoticePeriod) {
        RequestedNoticePeriod = requestedNoticePeriod;
    }

    public Date getRequestRelievingDate() {
        return RequestRelievingDate;
    }

    public void setRequestRelievingDate(Date requestRelievingDate) {
        RequestRelievingDate = requestRelievingDate;
    }

    public String getReasonForLeaving() {
        return ReasonForLeaving;
    }

    public void setReasonForLeaving(String reasonForLeaving) {
        ReasonForLeaving = reasonForLeaving;
    }

    public String getEmployeeNotes() {
        return EmployeeNotes;
    }

    public void setEmployeeNotes(String employeeNotes) {
        EmployeeNotes = employeeNotes;
    }


    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getResignationFormId() {
        return ResignationFormId;
    }

    public void setResignationFormId(String resignationFormId) {
        ResignationFormId = resignationFormId;
    }

    public String getResignationFormEntryId() {
        return ResignationFormEntryId;
    }

    public void setResignationFormEntryId(String resignationFormEntryId) {
        ResignationFormEntryId = resignationFormEntryId;
    }

    public List<com.crystal.wallethr.exit.beans.UserAttachment> getUserAttachment() {
        return UserAttachment;
    }

    public void setUserAttachment(List<com.crystal.wallethr.exit.beans.UserAttachment> userAttachment) {
        UserAttachment = userAttachment;
    }

    public String getManagerName() {
        return ManagerName;
    }

    public void setManagerName(String managerName) {
        ManagerName = managerName;
    }

    public boolean isDynaimcWorkFlow() {
        return IsDynaimcWorkFlow;
    }

    public void setDynaimcWorkFlow(boolean dynaimcWorkFlow) {
        IsDynaimcWorkFlow = dynaimcWorkFlow;
    }


    public String getResignationApprovalId() {
        return ResignationApprovalId;
    }

    public void setResignationApprovalId(String resignationApprovalId) {
        ResignationApprovalId = resignationApprovalId;
    }

    public String getManagerId() {
        return ManagerId;
    }

    public void setManagerId(String managerId) {
        ManagerId = managerId;
    }

    public FormModel getFormModel() {
        return FormModel;
    }

    public void setFormModel(FormModel formModel) {
        FormModel = formModel;
    }


    public Date getNewRelievingDate() {
        return NewRelievingDate;
    }

    public void setNewRelievingDate(Date newRelievingDate) {
        NewRelievingDate = newRelievingDate;
    }

    public Date getResignationdatefield() {
        return Resignationdatefield;
    }

    public void setResignationdatefield(Date resignationdatefield) {
        Resignationdatefield = resignationdatefield;
    }

    public String getAssociatefield() {
        return Associatefield;
    }

    public void setAssociatefield(String associatefield) {
        Associatefield = associatefield;
    }

    public int getManagerNoticePeriod() {
        return ManagerNoticePeriod;
    }

    public void setManagerNoticePeriod(int managerNoticePeriod) {
        ManagerNoticePeriod = managerNoticePeriod;
    }

    /**
     * Primitive int, so it is 0 when the key is absent, the same as the other int notice periods.
     */
    @SerializedName("ManagerNoticePeriod")
    public int ManagerNoticePeriod;

    @SerializedName("ManagerNotes")
    public String ManagerNotes;

    public String getHRRejectionRemarks() {
        return HRRejectionRemarks;
    }

    public void setHRRejectionRemarks(String HRRejectionRemarks) {
        this.HRRejectionRemarks = HRRejectionRemarks;
    }

    public String getManagerNotes() {
        return ManagerNotes;
    }

    public void setManagerNotes(String managerNotes) {
        ManagerNotes = managerNotes;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String filename) {
        FileName = filename;
    }

    public String getSaveName() {
        return SaveName;
    }

    public void setSaveName(String savename) {
        SaveName = savename;
    }

    public String getNoticePeriodDfferReason() {
        return NoticePeriodDfferReason;
    }

    public void setNoticePeriodDfferReason(String noticePeriodDfferReason) {
        NoticePeriodDfferReason = noticePeriodDfferReason;
    }

    /**
     * Unlike the other relieving dates, this one is a String, so Gson does no date parsing on it.
     * Any format check or conversion falls to the caller.
     */
    public String getHRRelievingDate() {
        return HRRelievingDate;
    }

    public void setHRRelievingDate(String HRRelievingDate) {
        this.HRRelievingDate = HRRelievingDate;
    }

    public int getHRNoticePeriod() {
        return HRNoticePeriod;
    }

    public void setHRNoticePeriod(int HRNoticePeriod) {
        this.HRNoticePeriod = HRNoticePeriod;
    }

    public String getHRNPDiffReason() {
        return HRNPDiffReason;
    }

    public void setHRNPDiffReason(String HRNPDiffReason) {
        this.HRNPDiffReason = HRNPDiffReason;
    }

    public String getHRReasonForLeaving() {
        return HRReasonForLeaving;
    }

    public void setHRReasonForLeaving(String HRReasonForLeaving) {
        this.HRReasonForLeaving = HRReasonForLeaving;
    }

    public String getNatureReasonForLeaving() {
        return NatureReasonForLeaving;
    }

    public void setNatureReasonForLeaving(String natureReasonForLeaving) {
        NatureReasonForLeaving = natureReasonForLeaving;
    }

    public String getSeparationType() {
        return SeparationType;
    }

    public void setSeparationType(String separationType) {
        SeparationType = separationType;
    }

    public String getHRNotes() {
        return HRNotes;
    }

    public void setHRNotes(String HRNotes) {
        this.HRNotes = HRNotes;
    }

    /**
     * Primitive boolean, so an absent key reads as false.
     */
    public boolean isStopPayment() {
        return StopPayment;
    }

    public void setStopPayment(boolean stopPayment) {
        StopPayment = stopPayment;
    }

    public String getHRRejectionReason() {
        return HRRejectionReason;
    }

    public void setHRRejectionReason(String HRRejectionReason) {
        this.HRRejectionReason = HRRejectionReason;
    }

    public List<CheckListRoleManagerSelectionModel> getCheckList() {
        return CheckList;
    }

    public void setCheckList(List<CheckListRoleManagerSelectionModel> checkList) {
        CheckList = checkList;
    }

    public String getAssociate() {
        return Associate;
    }

    public void setAssociate(String associate) {
        Associate = associate;
    }

    public String Associate;

    public List<CheckListRoleManagerSelectionModel> CheckList;

    @SerializedName("HRRejectionReason")
    public String HRRejectionReason;

    @SerializedName("StopPayment")
    public boolean StopPayment;

    @SerializedName("NatureReasonForLeaving")
    public String NatureReasonForLeaving;

    @SerializedName("SeparationType")
    public String SeparationType;

    @SerializedName("HRReasonForLeaving")
    public String HRReasonForLeaving;

    @SerializedName("HRNPDiffReason")
    public String HRNPDiffReason;

    /**
     * Primitive int, so it defaults to 0 like NoticePeriodOffer and ManagerNoticePeriod.
     */
    @SerializedName("HRNoticePeriod")
    public int HRNoticePeriod;

    @SerializedName("NoticePeriodDfferReason")
    public String NoticePeriodDfferReason;

    @SerializedName("HRRelievingDate")
    public String HRRelievingDate;

}
