/*
 * Carries the reply to an event entry: a success flag, a list of rule errors and an error text,
 * with the list and text null when missing from the JSON.
 */
package com.crystal.wallethr.timeattendance.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiEventEntryResult {
    public final static String $TYPE = "EventEntryResult";
    @SerializedName("Success")
    private boolean Success;
    @SerializedName("RuleErrors")
    private List<ApiRuleErrors> ruleErrors;
    @SerializedName("error")
    private String error;

    public boolean isSuccess() {
        return Success;
    }

    public List<ApiRuleErrors> getRuleErrors() {
        return ruleErrors;
    }

    public String getError() {
        return error;
    }
}
