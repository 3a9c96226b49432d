/*
 * Holds one task as a bean that Gson fills from JSON by its SerializedName keys and that carries
 * the FieldName, IsID and IsSubID markers from the core.db annotations package. Its getters and
 * setters read and write the public fields without checks. The two attachment lists are stored as
 * JSON text in Attachment and UserAttachment. They become TaskAttachment lists only on first read,
 * and each parsed list is cached in a private field marked NonDatabaseField.
 */
package com.crystal.wallethr.task.beans;

import com.crystal.wallethr.core.beans.TaskAttachment;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.web.JsonParser;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class TaskMyTaskModel implements Serializable, ITaskStatus {
    public  static  final String $TYPE = "Task";
    /**
     * _id is marked IsID and has no getter or setter here; Gson fills it only if the JSON has a
     * key spelled exactly _id.
     */
    @IsID
    private int _id;


    /**
     * TaskId is the IsSubID field, a UUID read from the "TaskId" key, and it stays null if that
     * key is absent.
     */
    @IsSubID
    @SerializedName("TaskId")
    @FieldName("TaskId")
    public UUID TaskId;

    @SerializedName("TaskTransactionId")
    @FieldName("TaskTransactionId")
    public UUID TaskTransactionId;

    @SerializedName("TaskName")
    @FieldName("TaskName")
    public String TaskName;

    @SerializedName("Remarks")
    @FieldName("Remarks")
    public String Remarks;

    @SerializedName("TaskNumer")
    @FieldName("TaskNumer")
    public String TaskNumer;

    /**
     * The boolean and int fields default to false and 0 when the JSON lacks their key, because
     * Gson starts from the implicit no-argument constructor and sets only the keys it finds; a
     * missing flag therefore reads the same as an explicit false.
     */
    @SerializedName("Self")
    @FieldName("Self")
    public boolean Self;

    /**
     * IsPrivate is the field behind isPrivate and setPrivate; the separate Private field further
     * down has no accessor and is read from its own "Private" key.
     */
    @SerializedName("IsPrivate")
    @FieldName("IsPrivate")
    public boolean IsPrivate;

    /**
     * Nature is a boolean of its own, kept apart from the NatureOfTask UUID and the
     * NatureOfTaskName text, and setting one changes neither of the others.
     */
    @SerializedName("Nature")
    @FieldName("Nature")
    public boolean Nature;
    @SerializedName("NatureOfTask")
    @FieldName("NatureOfTask")
    public UUID NatureOfTask;
    @SerializedName("NatureOfTaskName")
    @FieldName("NatureOfTaskName")
    public String NatureOfTaskName;

    @SerializedName("AssignToOther")
    @FieldName("AssignToOther")
    public boolean AssignToOther;

    @SerializedName("LinkToAppraisal")
    @FieldName("LinkToAppraisal")
    public boolean LinkToAppraisal;


    @SerializedName("HasLinkToAppraisal")
    @FieldName("HasLinkToAppraisal")
    public boolean HasLinkToAppraisal;

    @SerializedName("ShowUpdatePanel")
    @FieldName("ShowUpdatePanel")
    public boolean ShowUpdatePanel;

    @SerializedName("TaskDescription")
    @FieldName("TaskDescription")
    public String TaskDescription;

    @SerializedName("TaskDate")
    @FieldName("TaskDate")
    public Date TaskDate;

    /**
     * AssignBy and AssignTo are ints here, while TaskTransaction holds fields of the same names as
     * String, so values do not carry across between the two beans without conversion.
     */
    @SerializedName("AssignBy")
    @FieldName("AssignBy")
    public int AssignBy;

    @SerializedName("AssignTo")
    @FieldName("AssignTo")
    public int AssignTo;

    @SerializedName("DueDate")
    @FieldName("DueDate")
    public Date DueDate;

    @SerializedName("CompletedDate")
    @FieldName("CompletedDate")
    public Date CompletedDate;

    @SerializedName("CompletedNotes")
    @FieldName("CompletedNotes")
    public String CompletedNotes;

    @SerializedName("AssociateCode")
    @FieldName("AssociateCode")
    public String AssociateCode;

    @SerializedName("AssociateName")
    @FieldName("AssociateName")
    public String AssociateName;


    /**
     * This int is separate from the String Status field with getStatus and setStatus; this class
     * does not keep the two in step.
     */
    @SerializedName("TaskStatus")
    @FieldName("TaskStatus")
    public int TaskStatus;

    @SerializedName("CompanyId")
    @FieldName("CompanyId")
    public int CompanyId;


    @SerializedName("IsExpired")
    @FieldName("IsExpired")
    public boolean IsExpired;


    @SerializedName("Status")
    @FieldName("Status")
    public String Status;


    @SerializedName("TaskType")
    @FieldName("TaskType")
    public String TaskType;

    @SerializedName("AssociateToCode")
    @FieldName("AssociateToCode")
    public String AssociateToCode;

    @SerializedName("PendingDays")
    @FieldName("PendingDays")
    public int PendingDays;

    @SerializedName("Creater")
    @FieldName("Creater")
    public boolean Creater;

    @SerializedName("Private")
    @FieldName("Private")
    public boolean Private;

    @SerializedName("NotifyTo")
    @FieldName("NotifyTo")
    public String NotifyTo;

    /**
     * Gson builds this list from a JSON array; the getter returns the same list object, so a
     * caller's changes show in this bean.
     */
    @SerializedName("NotifyToDetail")
    @FieldName("NotifyToDetail")
    public List<String> NotifyToDetail;

    @SerializedName("OverDueComplete")
    @FieldName("OverDueComplete")
    public boolean OverDueComplete;

    @SerializedName("CreatedDate")
    @FieldName("CreatedDate")
    public Date CreatedDate;

    /**
     * The key is "isDeleted" with a lowercase i, while TaskNatureModel reads "IsDeleted"; Gson
     * matches keys by exact case.
     */
    @SerializedName("isDeleted")
    @FieldName("isDeleted")
    public boolean isDeleted;

    public boolean getDeleted() {
        return isDeleted;
    }


    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }



    /**
     * UserAttachment and Attachment carry SerializedName but no FieldName, and they hold the
     * attachment lists as JSON text for the lazy getters below.
     */
    @SerializedName("UserAttachment")
    public String UserAttachment;

    @SerializedName("Attachment")
    public String Attachment;

    @NonDatabaseField
    private  List<TaskAttachment> _Attachments;
    @NonDatabaseField
    private  List<TaskAttachment> _UserAttachments;

    @SerializedName("OverDueDays")
    @FieldName("OverDueDays")
    public int OverDueDays;

    /**
     * taskNatureModels has no annotation, so Gson maps it only from a key spelled exactly
     * taskNatureModels.
     */
    public List<TaskNatureModel> taskNatureModels;


    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public Date getTaskDate() {
        return TaskDate;
    }

    public void setTaskDate(Date dateTime) {
        this.TaskDate = dateTime;
    }


    public UUID getTaskId() {
        return TaskId;
    }

    public void setTaskId(UUID taskId) {
        TaskId = taskId;
    }

    public boolean isPrivate() {
        return IsPrivate;
    }

    public void setPrivate(boolean aPrivate) {
        IsPrivate = aPrivate;
    }

    public boolean isNature() {
        return Nature;
    }

    public void setNature(boolean nature) {
        Nature = nature;
    }

    public boolean isAssignToOther() {
        return AssignToOther;
    }

    public void setAssignToOther(boolean assignToOther) {
        AssignToOther = assignToOther;
    }

    public boolean isLinkToAppraisal() {
        return LinkToAppraisal;
    }

    public void setLinkToAppraisal(boolean linkToAppraisal) {
        LinkToAppraisal = linkToAppraisal;
    }

    public boolean isHasLinkToAppraisal() {
        return HasLinkToAppraisal;
    }

    public void setHasLinkToAppraisal(boolean hasLinkToAppraisal) {
        HasLinkToAppraisal = hasLinkToAppraisal;
    }

    public boolean isShowUpdatePanel() {
        return ShowUpdatePanel;
    }

    public void setShowUpdatePanel(boolean showUpdatePanel) {
        ShowUpdatePanel = showUpdatePanel;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getTaskNumer() {
        return TaskNumer;
    }

    public void setTaskNumer(String taskNumer) {
        TaskNumer = taskNumer;
    }

    public boolean isSelf() {
        return Self;
    }

    public void setSelf(boolean self) {
        Self = self;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String taskName) {
        TaskName = taskName;
    }

    public String getTaskDescription() {
        return TaskDescription;
    }

    public void setTaskDescription(String taskDescription) {
        TaskDescription = taskDescription;
    }


    public int getAssignBy() {
        return AssignBy;
    }

    public void setAssignBy(int assignBy) {
        AssignBy = assignBy;
    }

    public int getAssignTo() {
        return AssignTo;
    }

    public void setAssignTo(int assignTo) {
        AssignTo = assignTo;
    }

    public Date getDueDate() {
        return DueDate;
    }

    public void setDueDate(Date dueDate) {
        DueDate = dueDate;
    }


    public Date getCompletedDate() {
        return CompletedDate;
    }

    public void setCompletedDate(Date completedDate) {
        CompletedDate = completedDate;
    }


    public String getCompletedNotes() {
        return CompletedNotes;
    }

    public void setCompletedNotes(String completedNotes) {
        CompletedNotes = completedNotes;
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

    public int getTaskStatus() {
        return TaskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        TaskStatus = taskStatus;
    }


    public int getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(int companyId) {
        CompanyId = companyId;
    }


    public boolean isExpired() {
        return IsExpired;
    }

    public void setExpired(boolean expired) {
        IsExpired = expired;
    }

    public UUID getTaskTransactionId() {
        return TaskTransactionId;
    }

    public void setTaskTransactionId(UUID taskTransactionId) {
        TaskTransactionId = taskTransactionId;
    }

    public String getTaskType() {
        return TaskType;
    }

    public void setTaskType(String taskType) {
        TaskType = taskType;
    }

    public String getAssociateToCode() {
        return AssociateToCode;
    }

    /**
     * Returns the same TaskNumer field as getTaskNumer, so the two getters always agree; there is
     * no setTaskNumber.
     */
    public String getTaskNumber() {
        return TaskNumer;
    }

    public void setAssociateToCode(String associateToCode) {
        AssociateToCode = associateToCode;
    }

    public int getPendingDays() {
        return PendingDays;
    }

    public void setPendingDays(int pendingDays) {
        PendingDays = pendingDays;
    }

    public boolean isCreater() {
        return Creater;
    }

    public void setCreater(boolean creater) {
        Creater = creater;
    }


    public String getNotifyTo() {
        return NotifyTo;
    }

    public void setNotifyTo(String notifyTo) {
        NotifyTo = notifyTo;
    }

    public List<String> getNotifyToDetail() {
        return NotifyToDetail;
    }

    public void setNotifyToDetail(List<String> notifyToDetail) {
        NotifyToDetail = notifyToDetail;
    }

    public UUID getNatureOfTask() {
        return NatureOfTask;
    }

    public void setNatureOfTask(UUID natureOfTask) {
        NatureOfTask = natureOfTask;
    }

    public String getNatureOfTaskName() {
        return NatureOfTaskName;
    }

    public void setNatureOfTaskName(String natureOfTaskName) {
        NatureOfTaskName = natureOfTaskName;
    }

    public boolean isOverDueComplete() {
        return OverDueComplete;
    }

    public void setOverDueComplete(boolean overDueComplete) {
        OverDueComplete = overDueComplete;
    }

    public int getOverDueDays() {
        return OverDueDays;
    }

    public void setOverDueDays(int overDueDays) {
        OverDueDays = overDueDays;
    }

    public Date getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(Date createdDate) {
        CreatedDate = createdDate;
    }


    /**
     * Parses Attachment once and caches the result in _Attachments; nothing in this class resets
     * that cache, so later changes to the Attachment text are not seen here.
     */
    public List<TaskAttachment> getAttachment() {
        if(_Attachments == null) {
            try {
                // The cast is unchecked. A result that is not a List throws ClassCastException
                // here and falls into the catch, but element types are not checked, so wrong
                // elements fail later where they are used. A null result without an exception
                // leaves _Attachments null, and the next call parses again.
                _Attachments = (List<TaskAttachment>) new JsonParser().getObject(Attachment);
            } catch (Exception ex) {
                // Any parse failure caches an empty list, so a bad Attachment string is not
                // retried on later calls.
                _Attachments = new ArrayList<TaskAttachment>();
            }
        }
        return _Attachments;
    }

    /**
     * Writes only the Attachment text and leaves _Attachments as it is, so a list already cached
     * by getAttachment keeps being returned.
     */
    public void setAttachment(List<TaskAttachment> attachment) {
        Attachment =  attachment.toString();
    }

    /**
     * Uses the same lazy parse and cache as getAttachment, applied to UserAttachment and
     * _UserAttachments.
     */
    public List<TaskAttachment> getUserAttachment() {
        if(_UserAttachments == null) {
            try {
                _UserAttachments = (List<TaskAttachment>) new JsonParser().getObject(UserAttachment);
            } catch (Exception ex) {
                _UserAttachments = new ArrayList<TaskAttachment>();
            }
        }
        return _UserAttachments;
    }

    /**
     * Stores the list as JSON text and makes it the cached _UserAttachments.
     */
    public void setUserAttachment(List<TaskAttachment> userAttachment) {
        UserAttachment = new Gson().toJson(userAttachment);
        // The cache becomes the caller's own list object, so later changes to that list show
        // through getUserAttachment but not in the UserAttachment text written above.
        _UserAttachments = userAttachment;
    }




    public List<TaskNatureModel> getTaskNatureModels() {
        return taskNatureModels;
    }

    public void setTaskNatureModels(List<TaskNatureModel> taskNatureModels) {
        this.taskNatureModels = taskNatureModels;
    }
}
