/*
 * Holds one expense approval grid row as Gson reads it from JSON and exposes it through
 * IApprovalViewData. Its fields and methods match ExpenseApprovalModel; only the $TYPE value
 * differs. Getters for the expense, associate, date and level fields return those fields, and
 * every travel plan method returns null, so a caller must null-check each Boolean or Integer
 * result before unboxing.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class GeneralExpenseApprovalModel implements IApprovalViewData {
    public static final String $TYPE = "ApiNonTravelExpenseApprovalGridModel";
    /**
     * ApprovalLevel^AssociateCode^AssociateId^AssociateName^ExpenseApprovalId
     * ^ExpenseId^FormattedExpenseId^FormattedTravelId^FromDate^Photo^Status^ToDate
     */

    @SerializedName("ExpenseApprovalId")
    public Integer ExpenseApprovalId;
    @SerializedName("ExpenseId")
    public Integer ExpenseId;
    @SerializedName("FormattedExpenseId")
    public String FormattedExpenseId;
    /**
     * Read from FormattedTravelId like any other key and returned by getFormattedTravelId; nothing
     * here requires it, so it is null when absent.
     */
    @SerializedName("FormattedTravelId")
    public String FormattedTravelId;
    @SerializedName("AssociateId")
    public Integer AssociateId;
    @SerializedName("AssociateName")
    public String AssociateName;
    @SerializedName("AssociateCode")
    public String AssociateCode;
    @SerializedName("FromDate")
    public Date FromDate;
    @SerializedName("ToDate")
    public Date ToDate;
    @SerializedName("Photo")
    public String Photo;
    @SerializedName("ApprovalLevel")
    public Integer ApprovalLevel;
    /**
     * Stored but returned by no method here; readers use the public field.
     */
    @SerializedName("Status")
    public Integer Status;

    @Override
    public String getFormattedTravelId() {
        return FormattedTravelId;
    }

    @Override
    public Date getFromDate() {
        return FromDate;
    }

    @Override
    public Integer getApprovalLevel() {
        return ApprovalLevel;
    }

    @Override
    public Date getToDate() {
        return ToDate;
    }

    /**
     * Returns null, as does each method from here to PlanAppliedDate; code that shows a travel
     * type must handle that.
     */
    @Override
    public String getTravelType() {
        return null;
    }

    @Override
    public Boolean CanShowApprovalRemarks() {
        return null;
    }

    @Override
    public Integer TravelLocationAttribute() {
        return null;
    }

    @Override
    public Integer getTravelPlanApprovalID() {
        return null;
    }

    /**
     * Returns null, so if (row.IsDeviated()) throws NullPointerException on unboxing, while
     * Boolean.TRUE.equals(row.IsDeviated()) yields false.
     */
    @Override
    public Boolean IsDeviated() {
        return null;
    }


    @Override
    public Boolean IsFinanceLevel() {
        return null;
    }

    @Override
    public Boolean IsEditTravellers() {
        return null;
    }

    @Override
    public Boolean TravelAdvanceEditable() {
        return null;
    }

    @Override
    public Boolean IsPlanCancelled() {
        return null;
    }

    @Override
    public Integer getTravelPlanID() {
        return null;
    }

    @Override
    public Date PlanAppliedDate() {
        return null;
    }

    @Override
    public Integer getAssociateId() {
        return AssociateId;
    }

    @Override
    public String getAssociateName() {
        return AssociateName;
    }

    @Override
    public String getAssociateCode() {
        return AssociateCode;
    }

    @Override
    public String getPhoto() {
        return Photo;
    }

    @Override
    public Integer getExpenseApprovalId() {
        return ExpenseApprovalId;
    }

    @Override
    public Integer getExpenseId() {
        return ExpenseId;
    }

    @Override
    public String getFormattedExpenseId() {
        return FormattedExpenseId;
    }
}
