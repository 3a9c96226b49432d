/*
 * Holds one subcategory, linked to its category by CategoryID, filled by Gson and mapped to the
 * local store by annotations. toString returns the subcategory name for display. IncludedInFilter
 * is a primitive boolean, so it reads false whenever the JSON leaves it out.
 */
package com.crystal.wallethr.ticketing.beans;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.google.gson.annotations.SerializedName;

public class ApiSubCategoryModel {

    public static final String $TYPE = "ApiSubCategory";
    @IsID
    private int _id;

    /**
     * The key is "SubCategoryID" with a capital ID, unlike "SubCategoryId" in the ticket models;
     * the JSON must use this exact spelling.
     */
    @FieldName("SubCategoryID")
    @SerializedName("SubCategoryID")
    @IsSubID
    public Integer SubCategoryID;

    /**
     * Parent category id; the key is spelled "CategoryID".
     */
    @FieldName("CategoryID")
    @SerializedName("CategoryID")
    public Integer CategoryID;

    @FieldName("SubCategoryName")
    @SerializedName("SubCategoryName")
    public String SubCategoryName;

    @FieldName("Description")
    @SerializedName("Description")
    public String Description;

    @FieldName("IsDeleted")
    @SerializedName("IsDeleted")
    public Boolean IsDeleted;

    /**
     * Integer, so it stays null when the JSON has no value.
     */
    @FieldName("SLADays")
    @SerializedName("SLADays")
    public Integer SLADays;

    /**
     * Primitive boolean: a missing key leaves it false, and it cannot hold null.
     */
    @FieldName("IncludedInFilter")
    @SerializedName("IncludedInFilter")
    public boolean IncludedInFilter;

    public Integer getSubCategoryID() {
        return SubCategoryID;
    }

    public void setSubCategoryID(Integer SubCategoryID) {
        this.SubCategoryID = SubCategoryID;
    }

    public Integer getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(Integer CategoryID) {
        this.CategoryID = CategoryID;
    }

    public String getSubCategoryName() {
        return SubCategoryName;
    }

    public void setSubCategoryName(String SubCategoryName) {
        this.SubCategoryName = SubCategoryName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public Boolean getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(Boolean IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

    public Integer getSLADays() {
        return SLADays;
    }

    public void setSLADays(Integer SLADays) {
        this.SLADays = SLADays;
    }

    /**
     * Returns null when SubCategoryName is null.
     */
    @Override
    public String toString() {
        return getSubCategoryName();
    }

    public boolean isIncludedInFilter() {
        return IncludedInFilter;
    }

    public void setIncludedInFilter(boolean includedInFilter) {
        IncludedInFilter = includedInFilter;
    }
}
