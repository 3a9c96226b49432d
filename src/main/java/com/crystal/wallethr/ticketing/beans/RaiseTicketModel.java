/*
 * Holds the fields of a new ticket request, sent as JSON under the keys given by @SerializedName,
 * and can be passed as a whole because the class is Serializable. Callers fill it through the
 * public fields or the setters, and SeverityName is the only field with a getter.
 */
package com.crystal.wallethr.ticketing.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RaiseTicketModel implements Serializable {
    /**
     * This is static, so Gson leaves it out when it writes or reads the bean.
     */
    public static final String $TYPE = "RaiseTicketModel";

    @SerializedName("CategoryId")
    public int CategoryId;

    @SerializedName("SeverityName")
    public String SeverityName;

    @SerializedName("SubCategoryId")
    public int SubCategoryId;

    public String getSeverityName() {
        return SeverityName;
    }

    public void setSeverityName(String severityName) {
        SeverityName = severityName;
    }

    @SerializedName("FileName")
    public List<String> FileName;

    @SerializedName("SaveName")
    public List<String> SaveName;

    @SerializedName("Notes")
    public String Notes;

    @SerializedName("NotifyTo")
    public String NotifyTo;

    @SerializedName("RequestDate")
    public String RequestDate;

    @SerializedName("RequireBy")
    public String RequireBy;

    @SerializedName("SeverityId")
    public String SeverityId;

    @SerializedName("TicketId")
    public String TicketId;

    /**
     * The Integer overload unboxes its argument, so passing null throws NullPointerException. A
     * plain int argument binds to the int overload further down instead.
     */
    public void setCategoryId(Integer categoryId) {
        CategoryId = categoryId;
    }

    public void setSubCategoryId(Integer subCategoryId) {
        SubCategoryId = subCategoryId;
    }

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
     * Although it is named setRequiredBy, it writes the RequireBy field, which is sent under the
     * RequireBy key.
     */
    public void setRequiredBy(String requireBy) {
        RequireBy = requireBy;
    }

    public void setSeverityId(String severityId) {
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
}
