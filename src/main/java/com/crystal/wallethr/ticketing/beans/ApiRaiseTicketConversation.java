/*
 * Carries a ticket or comment payload in Gson-named fields. Ids and status are primitive ints, so
 * an unset value serializes as 0. Dates are plain strings, so Gson applies no date format to them.
 * The class offers setters but no getters, so values are read from the public fields or through
 * serialization.
 */
package com.crystal.wallethr.ticketing.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiRaiseTicketConversation {

    public static final String $TYPE = "RaiseTicketModel";

    /**
     * The ticket id is a String here, while the ticket models hold it as a UUID.
     */
    @SerializedName("TicketId")
    public String TicketId;

    @SerializedName("CategoryId")
    public int CategoryId;


    @SerializedName("SubCategoryId")
    public int SubCategoryId;


    @SerializedName("SeverityId")
    public int SeverityId;


    @SerializedName("AssignedTo")
    public int AssignedTo;

    @SerializedName("RequireBy")
    public String RequireBy;

    @SerializedName("RequestDate")
    public String RequestDate;

    @SerializedName("NotifyTo")
    public String NotifyTo;

    @SerializedName("Notes")
    public String Notes;

    /**
     * Primitive int, so 0 when never set.
     */
    @SerializedName("TicketStatus")
    public int TicketStatus;


    /**
     * The Integer overload unboxes its argument, so passing null throws a NullPointerException. An
     * int argument selects the int overload further down instead.
     */
    public void setCategoryId(Integer categoryId) {
        CategoryId = categoryId;
    }

    public void setSubCategoryId(Integer subCategoryId) {
        SubCategoryId = subCategoryId;
    }


    @SerializedName("Comments")
    public String Comments;


    /**
     * FileName and SaveName are separate lists; nothing here checks their lengths against each
     * other.
     */
    @SerializedName("FileName")
    public List<String> FileName;

    @SerializedName("SaveName")
    public List<String> SaveName;

    public void setFileName(List<String> fileName) {
        FileName = fileName;
    }

    public void setSaveName(List<String> saveName) {
        SaveName = saveName;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public void setNotifyTo(String notifyTo) {
        NotifyTo = notifyTo;
    }

    public void setRequestDate(String requestDate) {
        RequestDate = requestDate;
    }

    /**
     * Named setRequiredBy but writes the field serialized as "RequireBy".
     */
    public void setRequiredBy(String requiredBy) {
        RequireBy = requiredBy;
    }

    /**
     * Unboxes like setCategoryId(Integer), so a null argument throws a NullPointerException.
     */
    public void setSeverityId(Integer severityId) {
        SeverityId = severityId;
    }

    public void setTicketId(String ticketId) {
        TicketId = ticketId;
    }

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    public void setSubCategoryId(int subCategoryId) {
        SubCategoryId = subCategoryId;
    }

    public void setSeverityId(int severityId) {
        SeverityId = severityId;
    }

    public void setAssignedTo(int assignedTo) {
        AssignedTo = assignedTo;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public void setTicketStatus(int ticketStatus) {
        TicketStatus = ticketStatus;
    }
}
