/*
 * Carries a non-travel expense approval read from JSON and exposes it through
 * IExpenseApprovalData, so approval code can read it through one interface. Only the id, approval
 * id, total, entries, expense type and currency come from the payload. Every travel-only getter
 * returns a fixed 0, null or false instead.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class ApiGeneralExpenseApprovalModel implements IExpenseApprovalData {

    public static final String $TYPE = "NonTravelExpenseApprovalModel";

    @SerializedName("ExpenseId")
    public int ExpenseId;

    @SerializedName("ExpenseApprovalId")
    public int ExpenseApprovalId;

    @SerializedName("TotalClaimAmount")
    public int TotalClaimAmount;

    @SerializedName("ExpenseEntry")
    public List<ApiExpenseDetails> ExpenseEntry;

    @SerializedName("ExpenseType")
    public String ExpenseType;

    @SerializedName("BaseCurrencyCode")
    public String BaseCurrencyCode;

    /**
     * RejectionRemarks and Status have no SerializedName, so under Gson's default naming they
     * match keys spelled exactly as the field names.
     */
    public String RejectionRemarks;

    public int Status;


    /**
     * The four flag methods return false for every instance, so callers that branch on multidate
     * entry, GST or claim editing always take the off path for this model.
     */
    @Override
    public Boolean IsMultidateEntryApplicable() {
        return false;
    }

    @Override
    public Boolean GSTApplicable() {
        return false;
    }

    @Override
    public Boolean GSTCalculateTaxAmountRequired() {
        return false;
    }

    @Override
    public Boolean IsEditClaimAmountApplicable() {
        return false;
    }

    @Override
    public Integer getExpenseId() {
        return ExpenseId;
    }

    /**
     * The travel id is fixed at 0 rather than null, so a caller testing for null will not see it
     * as absent.
     */
    @Override
    public Integer getTravelId() {
        return 0;
    }

    @Override
    public Integer getExpenseApprovalId() {
        return ExpenseApprovalId;
    }

    @Override
    public List<ApiExpenseDetails> getExpenseEntry() {
        return ExpenseEntry;
    }

    @Override
    public Integer gettotalAmount() {
        return TotalClaimAmount;
    }

    @Override
    public Integer getLocalConveyanceTotal() {
        return 0;
    }

    /**
     * Returns null rather than an empty list, so callers that iterate the advances must check for
     * null first.
     */
    @Override
    public List<TravelAdvance> getTravelAdvance() {
        return null;
    }

    @Override
    public String getTravelType() {
        return null;
    }

    @Override
    public Integer gettravellersCount() {
        return 0;
    }

    @Override
    public String getExpenseType() {
        return ExpenseType;
    }

    @Override
    public String getBaseCurrencyCode() {
        return BaseCurrencyCode;
    }

    @Override
    public String geTravelPlanCustomId() {
        return null;
    }

    /**
     * Unlike the count and total getters, which return 0, this returns null, so unboxing it to int
     * throws NullPointerException.
     */
    @Override
    public Integer getAssociateID() {
        return null;
    }

    @Override
    public Date getFromdate() {
        return null;
    }


    @Override
    public Date getTodate() {
        return null;
    }


    @Override
    public Date getPlanAppliedDate() {
        return null;
    }
}
