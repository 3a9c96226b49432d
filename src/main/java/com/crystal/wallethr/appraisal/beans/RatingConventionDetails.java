/*
 * Describes one rating band as parsed from JSON by Gson: a score range from ScoreStart to
 * ScoreEnd, a description, an increment percentage and a display label.
 */
package com.crystal.wallethr.appraisal.beans;

import com.google.gson.annotations.SerializedName;

/**
 * @task to get identifier for RatingConventionDetails
 */
public class RatingConventionDetails {

    public static final String $TYPE = "ApiRatingConventionDetails";

    @SerializedName("Description")
    public String Description;
    @SerializedName("ScoreStart")
    public int ScoreStart;
    @SerializedName("ScoreEnd")
    public int ScoreEnd;
    @SerializedName("IncrementPercentage")
    public int IncrementPercentage;
    /**
     * The competency adapter lists this text in its rating drop-down and stores the band's
     * ScoreEnd as the chosen rating.
     */
    @SerializedName("NamingConvention")
    public String NamingConvention;

}
