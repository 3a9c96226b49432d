/*
 * Describes one appraisal period a manager can rate, with its Gson-bound id, labels, and review
 * and bell-curve flags.
 */
package com.crystal.wallethr.appraisal.beans;

import com.google.gson.annotations.SerializedName;

public class ManagerApprovalRatingPeriodsModel {
    public final static String $TYPE = "ApiAppraisalPeriodsforRating";

    /**
     * id and AppraisalPeriodId are separate ints, each filled from its own key; neither is derived
     * from the other.
     */
    @SerializedName("id") public int id;
    @SerializedName("text") public String text;
    @SerializedName("type") public String type;
    @SerializedName("AppraisalPeriodId") public int AppraisalPeriodId;
    @SerializedName("IsReviewPeriod") public boolean IsReviewPeriod;
    @SerializedName("ApplyBelcurve") public boolean ApplyBelcurve;
    @SerializedName("ElementPopupValue") public String ElementPopupValue;
    @SerializedName("PeriodName") public String PeriodName;
}
