/*
 * Carries one associate's rating summary for a manager as parsed by Gson: scores, category, draft,
 * rejection and level flags, and the ids that tie it to an appraisal and a manager.
 */
package com.crystal.wallethr.appraisal.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ManagerApprovalRatingModel implements Serializable {

    public final static String $TYPE = "AssociateManagerRatingData";


    @SerializedName("AssociateName") public String AssociateName;
    @SerializedName("AssociateCode") public String AssociateCode;
    @SerializedName("Period") public String Period;
    /**
     * KRASCore, CompetencyScore and FinalScore are primitive floats, so a missing score reads 0.0
     * and cannot be told apart from a real zero.
     */
    @SerializedName("KRASCore") public float KRASCore;
    @SerializedName("Description") public String Description;
    @SerializedName("CompetencyScore") public float CompetencyScore;
    @SerializedName("RatingCategory") public String RatingCategory;
    @SerializedName("FinalScore") public float FinalScore;
    @SerializedName("BellCurveAttribute") public String BellCurveAttribute;
    @SerializedName("AppraisalPeriodID") public int AppraisalPeriodID;
    @SerializedName("Photo") public String Photo;
    @SerializedName("RatingRejectedByManager") public boolean RatingRejectedByManager;
    @SerializedName("SavedAsDraft") public boolean SavedAsDraft;
    /**
     * Kept as a String, unlike the UUID appraisal ids in other beans here.
     */
    @SerializedName("AssociateAppraisalId") public String AssociateAppraisalId;
    @SerializedName("LevelCompleted") public boolean LevelCompleted;
    @SerializedName("CurrentLevel") public boolean CurrentLevel;
    @SerializedName("ManagerId") public int ManagerId;
    @SerializedName("AssociateId") public int AssociateId;
    @SerializedName("AppraisalCompleted") public boolean AppraisalCompleted;

}
