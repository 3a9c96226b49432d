/*
 * Gson-mapped expense approval record that exposes its fields through IExpenseApprovalData. Most
 * getters box a primitive field, so they never return null, and a key missing from the JSON reads
 * as 0 or false. The expense rows and travel advances arrive as nested lists. Those lists and the
 * three Dates stay null when absent. getExpenseType and getBaseCurrencyCode return null.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class ApiExpenseApprovalDetailModel implements IExpenseApprovalData {
    public static final String $TYPE = "ExpenseApprovalModel";
    @SerializedName("ExpenseId")
    public int ExpenseId;
    /**
     * Gson matches key names by exact case, so this field fills only from the lower-case
     * totalAmount key; travellersCount and travelAdvance follow the same rule.
     */
    @SerializedName("totalAmount")
    public int totalAmount;
    @SerializedName("TravelId")
    public int TravelId;
    @SerializedName("IsMultidateEntryApplicable")
    public boolean IsMultidateEntryApplicable;
    @SerializedName("ExpenseEntry")
    public List<ApiExpenseDetails> ExpenseEntry;
    @SerializedName("travellersCount")
    public int travellersCount;
    @SerializedName("TravelPlanCustomId")
    public String TravelPlanCustomId;
    @SerializedName("travelAdvance")
    public List<TravelAdvance> TravelAdvance;
    @SerializedName("GSTApplicable")
    public boolean GSTApplicable;
    @SerializedName("GSTCalculateTaxAmountRequired")
    public boolean GSTCalculateTaxAmountRequired;
    @SerializedName("IsEditClaimAmountApplicable")
    public boolean IsEditClaimAmountApplicable;
    /**
     * Read from the key Todate, with a lower-case d.
     */
    @SerializedName("Todate")
    public Date Todate;
    @SerializedName("FromDate")
    public Date FromDate;
    @SerializedName("PlanAppliedDate")
    public Date PlanAppliedDate;
    @SerializedName("TravelType")
    public String TravelType;
    @SerializedName("ExpenseApprovalId")
    public int ExpenseApprovalId;
    @SerializedName("AssociateID")
    public int AssociateID;
    @SerializedName("LocalConveyanceTotal")
    public int LocalConveyanceTotal;

    /**
     * Has no SerializedName, so Gson maps it from the key Status by field name; none of the
     * interface getters returns it.
     */
    public int Status;

    @Override
    public Integer getExpenseId() {
        return ExpenseId;
    }

    @Override
    public Integer getTravelId() {
        return TravelId;
    }

    @Override
    public Boolean IsMultidateEntryApplicable() {
        return IsMultidateEntryApplicable;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this object; null when
     * ExpenseEntry was absent.
     */
    @Override
    public List<ApiExpenseDetails> getExpenseEntry() {
        return ExpenseEntry;
    }

    @Override
    public Integer gettravellersCount() {
        return travellersCount;
    }

    @Override
    public String geTravelPlanCustomId() {
        return TravelPlanCustomId;
    }

    @Override
    public List<com.crystal.wallethr.travel.beans.TravelAdvance> getTravelAdvance() {
        return TravelAdvance;
    }

    @Override
    public Boolean GSTApplicable() {
        return GSTApplicable;
    }

    @Override
    public Boolean GSTCalculateTaxAmountRequired() {
        return GSTCalculateTaxAmountRequired;
    }

    @Override
    public Boolean IsEditClaimAmountApplicable() {
        return IsEditClaimAmountApplicable;
    }

    @Override
    public Date getTodate() {
        return Todate;
    }

    @Override
    public Date getFromdate() {
        return FromDate;
    }

    @Override
    public Date getPlanAppliedDate() {
        return PlanAppliedDate;
    }

    @Override
    public String getTravelType() {
        return TravelType;
    }

    @Override
    public Integer gettotalAmount() {
        return totalAmount;
    }

    @Override
    public Integer getExpenseApprovalId() {
        return ExpenseApprovalId;
    }

    @Override
    public Integer getAssociateID() {
        return AssociateID;
    }

    @Override
    public Integer getLocalConveyanceTotal() {
        return LocalConveyanceTotal;
    }

    @Override
    public String getExpenseType() {
        return null;
    }
    @Override
    public String getBaseCurrencyCode() {
        return null;
    }
}
