/*
 * One project option as Gson reads it: ids, display text, short and long names, and a withoutTask
 * flag. The Java field names start in lower case, while the JSON keys keep their own capitals.
 */
package com.crystal.wallethr.timesheet.beans;

import com.google.gson.annotations.SerializedName;

public class ApiProjectModel {
    public static final String $TYPE = "ApiProjectModel";
    @SerializedName("id")
    public String id;

    @SerializedName("ProjectId")
    public String projectId;

    @SerializedName("text")
    public String text;

    @SerializedName("ShortName")
    public String shortName;

    @SerializedName("LongName")
    public String longName;

    @SerializedName("WithoutTask")
    public boolean withoutTask;
}
