/*
 * Holds one ticket category read from JSON, exposed through getters and setters, with the category
 * name used as its text form.
 */
package com.crystal.wallethr.ticketing.beans;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.google.gson.annotations.SerializedName;

public class ApiCategoryModel{
        @FieldName("CategoryID")
        @IsSubID
        @SerializedName("CategoryID")
        public Integer CategoryID;
        @FieldName("CategoryName")
        @SerializedName("CategoryName")
        public String CategoryName;
        @FieldName("Description")
        @SerializedName("Description")
        public String Description;
        @FieldName("HasSubCategory")
        @SerializedName("HasSubCategory")
        public Boolean HasSubCategory;
        /**
         * Unlike the other flags this is a primitive boolean, so a missing JSON key leaves it
         * false instead of null, and its getter uses the isIncludedInFilter form.
         */
        @FieldName("IncludedInFilter")
        @SerializedName("IncludedInFilter")
        public boolean IncludedInFilter;
        @FieldName("IsDeleted")
        @SerializedName("IsDeleted")
        public Boolean IsDeleted;
        @FieldName("SLADays")
        @SerializedName("SLADays")
        public Integer SLADays;
        /**
         * Has no key annotation or accessors, so it starts at 0 and nothing here changes it.
         */
        @IsID
        private int _id;
        /**
         * Static, so Gson skips it; it is a class-level label, not part of each category's data.
         */
        public static final String $TYPE = "ApiCategory";

        public Integer getCategoryID() {
            return CategoryID;
                }

        public void setCategoryID(Integer categoryID) {
            this.CategoryID = categoryID;
                }

        public String getCategoryName() {
            return CategoryName;
                }

        public void setCategoryName(String categoryName) {
            this.CategoryName = categoryName;
                }

        public String getDescription() {
            return Description;
                }

        public void setDescription(String description) {
            this.Description = description;
                }

        public Boolean getHasSubCategory() {
            return HasSubCategory;
                }

        public void setHasSubCategory(Boolean hasSubCategory) {
            this.HasSubCategory = hasSubCategory;
                }

        public Boolean getIsDeleted() {
            return IsDeleted;
                }

        public void setIsDeleted(Boolean isDeleted) {
            this.IsDeleted = isDeleted;
                }

        /**
         * Stored as given; nothing in this class turns it into a date or a deadline.
         */
        public Integer getSLADays() {
            return SLADays;
                }

        public void setSLADays(Integer SLADays) {
            this.SLADays = SLADays;
                }
        /**
         * Returns the category name, or null when CategoryName is unset, as the text form of this
         * object.
         */
        @Override
        public String toString(){
            return getCategoryName();
        }

        public boolean isIncludedInFilter(){
            return IncludedInFilter;
        }

        public void setIncludedInFilter(boolean includedInFilter){
            IncludedInFilter = includedInFilter;
        }
}
