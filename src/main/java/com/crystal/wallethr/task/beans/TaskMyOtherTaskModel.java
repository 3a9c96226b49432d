/*
 * Holds one task, mapped from JSON by Gson and stored as a database row, and exposes it through
 * ITaskStatus. Most members are public fields with plain accessors. The exception is the
 * attachment lists, which are kept as raw JSON strings in Attachment and UserAttachment.
 * getAttachment and getUserAttachment turn them into TaskAttachment lists on first request and
 * cache them in private fields marked @NonDatabaseField. Because the caches and the strings are
 * separate, setting a list does not rewrite its string, and once a list is cached a later change
 * to the string is not seen.
 */
package com.crystal.wallethr.task.beans;

import com.crystal.wallethr.core.beans.TaskAttachment;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.web.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Implements Serializable, so every non-transient field takes part in Java serialization,
 * including the cached attachment lists.
 */
public class TaskMyOtherTaskModel implements Serializable,ITaskStatus{

	public final static String $TYPE = "ApiOtherTask";

	@IsID
	private int _id;

	@FieldName("TaskId")
	@SerializedName("TaskId")
	@IsSubID
	public UUID TaskId;

	@FieldName("Self")
	@SerializedName("Self")
	public boolean Self;

	/**
	 * IsPrivate and Private below are separate keys; isPrivate and setPrivate read and write only
	 * IsPrivate.
	 */
	@FieldName("IsPrivate")
	@SerializedName("IsPrivate")
	public boolean IsPrivate;

	@FieldName("Nature")
	@SerializedName("Nature")
	public boolean Nature;

	@FieldName("LinkToAppraisal")
	@SerializedName("LinkToAppraisal")
	public boolean LinkToAppraisal;

	@FieldName("HasLinkToAppraisal")
	@SerializedName("HasLinkToAppraisal")
	public boolean HasLinkToAppraisal;

	@FieldName("Private")
	@SerializedName("Private")
	public boolean Private;

	@FieldName("CompanyId")
	@SerializedName("CompanyId")
	public int CompanyId;

	@FieldName("IsExpired")
	@SerializedName("IsExpired")
	public boolean IsExpired;

	@FieldName("TaskName")
	@SerializedName("TaskName")
	public String TaskName;

	/**
	 * TaskNumer keeps the JSON key's spelling; getTaskNumer and getTaskNumber both return this
	 * field.
	 */
	@FieldName("TaskNumer")
	@SerializedName("TaskNumer")
	public String TaskNumer;

	@FieldName("Remarks")
	@SerializedName("Remarks")
	public String Remarks;

	@FieldName("TaskDescription")
	@SerializedName("TaskDescription")
	public String TaskDescription;

	/**
	 * Date fields come through Gson as java.util.Date, and a key missing from the JSON leaves the
	 * field null, just as missing int keys leave 0 and missing booleans leave false.
	 */
	@FieldName("TaskDate")
	@SerializedName("TaskDate")
	public Date TaskDate;

	@FieldName("AssignBy")
	@SerializedName("AssignBy")
	public int AssignBy;

	@FieldName("AssignTo")
	@SerializedName("AssignTo")
	public int AssignTo;

	// Parsed lazily from the Attachment JSON string
	@NonDatabaseField
	private List<TaskAttachment> _Attachments;
	@SerializedName("Attachment")
	public String Attachment;

	// Parsed lazily from the UserAttachment JSON string
	@NonDatabaseField
	private List<TaskAttachment> _UserAttachments;
	/**
	 * Follows the same scheme as Attachment and is read only by getUserAttachment.
	 */
	@SerializedName("UserAttachment")
	public String UserAttachment;

	@FieldName("DueDate")
	@SerializedName("DueDate")
	public Date DueDate;

	@FieldName("CompletedDate")
	@SerializedName("CompletedDate")
	public Date CompletedDate;

	@FieldName("CompletedNotes")
	@SerializedName("CompletedNotes")
	public String CompletedNotes;

	@FieldName("AssociateCode")
	@SerializedName("AssociateCode")
	public String AssociateCode;

	@FieldName("AssociateName")
	@SerializedName("AssociateName")
	public String AssociateName;

	/**
	 * TaskStatus (int) and Status (String) are independent fields; setting one does not change the
	 * other.
	 */
	@FieldName("TaskStatus")
	@SerializedName("TaskStatus")
	public int TaskStatus;

	@FieldName("TaskTransactionId")
	@SerializedName("TaskTransactionId")
	public UUID TaskTransactionId;

	@FieldName("Status")
	@SerializedName("Status")
	public String Status;

	@FieldName("TaskType")
	@SerializedName("TaskType")
	public String TaskType;

	@FieldName("AssociateToCode")
	@SerializedName("AssociateToCode")
	public String AssociateToCode;

	@FieldName("PendingDays")
	@SerializedName("PendingDays")
	public int PendingDays;

	@FieldName("Creater")
	@SerializedName("Creater")
	public boolean Creater;

	@FieldName("NotifyTo")
	@SerializedName("NotifyTo")
	public String NotifyTo;

	/**
	 * This list sits next to the single NotifyTo string, and this class does not keep the two in
	 * step.
	 */
	@FieldName("NotifyToDetail")
	@SerializedName("NotifyToDetail")
	public List<String> NotifyToDetail;

	@FieldName("NatureOfTask")
	@SerializedName("NatureOfTask")
	public UUID NatureOfTask;

	@FieldName("NatureOfTaskName")
	@SerializedName("NatureOfTaskName")
	public String NatureOfTaskName;

	@FieldName("OverDueComplete")
	@SerializedName("OverDueComplete")
	public boolean OverDueComplete;

	@FieldName("OverDueDays")
	@SerializedName("OverDueDays")
	public int OverDueDays;
	
	/**
	 * The key starts in lower case; its accessors are getDeleted and setDeleted, because isDeleted
	 * is already the field's own name.
	 */
	@FieldName("isDeleted")
	@SerializedName("isDeleted")
	public boolean isDeleted;
	
	@FieldName("CreatedDate")
	@SerializedName("CreatedDate")
	public Date CreatedDate;
	
	@FieldName("ShowUpdatePanel")
	@SerializedName("ShowUpdatePanel")
	public boolean ShowUpdatePanel;

	public boolean getDeleted() {
		return isDeleted;
	}

	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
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

	public void setPrivate(boolean isPrivate) {
		IsPrivate = isPrivate;
	}

	public boolean isNature() {
		return Nature;
	}

	public void setNature(boolean nature) {
		Nature = nature;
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

	public Date getTaskDate() {
		return TaskDate;
	}

	public void setTaskDate(Date taskDate) {
		TaskDate = taskDate;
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

	public boolean isAssignToOther() {
		return AssignToOther;
	}

	public void setAssignToOther(boolean assignToOther) {
		AssignToOther = assignToOther;
	}

	/**
	 * Declared after its accessors, which Java allows; it is mapped like the other fields.
	 */
	@FieldName("AssignToOther")
	@SerializedName("AssignToOther")
	public boolean AssignToOther;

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

	/**
	 * Despite the name, this returns the IsExpired field.
	 */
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

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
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
	 * Fulfils ITaskStatus.getTaskNumber by returning TaskNumer, the same value getTaskNumer gives.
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
	 * Parses Attachment once and caches the result. For example, with Attachment holding a JSON
	 * array of two attachments, the first call stores a two-item list and later calls return that
	 * same list object. If the parse throws, an empty ArrayList is cached instead, so a bad string
	 * is not retried. If the parser returns null without throwing, the cache stays null and the
	 * next call parses again. The cast is unchecked, so the element type rests on what JsonParser
	 * produces.
	 */
	public List<TaskAttachment> getAttachment() {
		if (_Attachments == null) {
			try {
                _Attachments = (List<TaskAttachment>) new JsonParser().getObject(Attachment);
			} catch (Exception e) {
				_Attachments = new ArrayList<TaskAttachment>();
			}
		}
		return _Attachments;
	}

	/**
	 * Replaces only the cached list; Attachment keeps its old JSON, and passing null makes the
	 * next getAttachment parse that JSON again.
	 */
	public void setAttachment(List<TaskAttachment> attachments) {
		_Attachments = attachments;
	}

	/**
	 * Uses the same lazy parse and caching as getAttachment, reading UserAttachment into
	 * _UserAttachments, with the same empty-list fallback on any exception.
	 */
	public List<TaskAttachment> getUserAttachment() {
		if (_UserAttachments == null) {
			try {
                _UserAttachments = (List<TaskAttachment>) new JsonParser().getObject(UserAttachment);
			} catch (Exception e) {
				_UserAttachments = new ArrayList<TaskAttachment>();
			}
		}
		return _UserAttachments;
	}

	/**
	 * Like setAttachment, this leaves UserAttachment unchanged, and passing null forces a reparse
	 * on the next get.
	 */
	public void setUserAttachment(List<TaskAttachment> userAttachments) {
		_UserAttachments = userAttachments;
	}
	

}
