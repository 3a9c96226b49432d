/*
 * Wrapper that reads the "Tabs" JSON array into a list of EmployeeReview. The getter hands back
 * that list itself, or null when the key was absent.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EmployeeReviewModel implements Serializable {
    public static final String $TYPE = "EmployeeReviewModel";

    @SerializedName("Tabs")
    private List<EmployeeReview> employeeReviews;

    public List<EmployeeReview> getEmployeeReviews() {
        return employeeReviews;
    }
}
