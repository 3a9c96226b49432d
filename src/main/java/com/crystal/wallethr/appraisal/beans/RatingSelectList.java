/*
 * Plain Gson-bound record for one selectable rating entry, with an id, display text, a score range
 * and a description, and no behaviour of its own.
 */
package com.crystal.wallethr.appraisal.beans;

import com.google.gson.annotations.SerializedName;

/**
 * @task to get details identifier
 */
public class RatingSelectList {

    public static final String $TYPE = "ApiRatingSelectList";

    /**
     * When the JSON key is absent, the int fields keep their default of 0.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("text")
    public String text;
    @SerializedName("ScoreStart")
    public int ScoreStart;
    @SerializedName("ScoreEnd")
    public int ScoreEnd;
    @SerializedName("Desc")
    public String Desc;

}
