/*
 * Gson-bound record of training, increment and promotion recommendations. It holds one set of
 * fields for the first rater and a parallel Reviewer-prefixed set for the reviewer. The fields are
 * package-private and have no accessors, so only code in this package can read them directly. Gson
 * still fills them by reflection.
 */
package com.crystal.wallethr.appraisal.beans;

import com.google.gson.annotations.SerializedName;

/**
 * @task to get identifier details for training
 */
public class TrainingRecommendation {
    public static final String $TYPE = "TrainingRecommendation";
    @SerializedName("Strength")
    String Strength;
    @SerializedName("Weakness")
    String Weakness;
    @SerializedName("Promotion")
    boolean Promotion;
    @SerializedName("Increment")
    String Increment;
    @SerializedName("TraRecommendations")
    String TraRecommendations;
    @SerializedName("LstTraRecommendation")
    String LstTraRecommendation;
    @SerializedName("ReviewerStrength")
    String ReviewerStrength;
    @SerializedName("ReviewerWeakness")
    String ReviewerWeakness;
    @SerializedName("PromotionPopupDataId")
    String PromotionPopupDataId;
    @SerializedName("ReviewerIncrement")
    String ReviewerIncrement;
    @SerializedName("ReviewerTraRecommendations")
    String ReviewerTraRecommendations;
    @SerializedName("LstReviewerTraRecommendation")
    String LstReviewerTraRecommendation;
    @SerializedName("ReviewerPromotionPopupDataId")
    String ReviewerPromotionPopupDataId;
}
