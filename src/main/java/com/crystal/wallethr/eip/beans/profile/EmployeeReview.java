/*
 * One review tab: a setting id, a display name and a list of EmployeeReviewItem entries read from
 * the "Items" JSON key. The accessors store and return values as is, so the list is shared with
 * the caller and is null when the key is missing.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EmployeeReview implements Serializable {
    public static final String $TYPE = "EmployeeReview";

    @SerializedName("EmployeeReviewSettingId")
    private Integer EmployeeReviewSettingId;

    @SerializedName("EmployeeReviewName")
    private String EmployeeReviewName;

    /**
     * Passed through by setItems and getItems without copying.
     */
    @SerializedName("Items")
    private List<EmployeeReviewItem> Items;

    public Integer getEmployeeReviewSettingId() {
        return EmployeeReviewSettingId;
    }

    public String getEmployeeReviewName() {
        return EmployeeReviewName;
    }

    public List<EmployeeReviewItem> getItems() {
        return Items;
    }

    public void setEmployeeReviewSettingId(Integer employeeReviewSettingId) {
        EmployeeReviewSettingId = employeeReviewSettingId;
    }

    public void setEmployeeReviewName(String employeeReviewName) {
        EmployeeReviewName = employeeReviewName;
    }

    public void setItems(List<EmployeeReviewItem> items) {
        Items = items;
    }
}
