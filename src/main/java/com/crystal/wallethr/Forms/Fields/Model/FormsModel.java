/*
 * A form summary record mapped to JSON through Gson names and to storage through the core.db
 * annotations, with _id marked @IsID, FormId marked @IsSubID and FormFields marked
 * @NonDatabaseField. The field definitions are kept as a raw string in Fields, and the parsed list
 * can be held separately in FormFields. Two static helpers work out a default start date: the
 * Monday on or before the first day of the previous month.
 */
package com.crystal.wallethr.Forms.Fields.Model;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

public class FormsModel {
    public static final String $TYPE = "ApiFormModel";

    @NonDatabaseField
    public List<FormFieldModel> FormFields;
    @IsID
    private int _id;


    public String getFormName() {
        return FormName;
    }

    public void setFormName(String formName) {
        FormName = formName;
    }

    @FieldName("FormName")
    @SerializedName("FormName")
    public String FormName;
    @FieldName("FormId")
    @IsSubID
    @SerializedName("FormId")
    public UUID FormId;
    /**
     * Raw field-definition text, stored and returned unchanged by setFields and getFields.
     */
    @FieldName("Fields")
    @SerializedName("Fields")
    private String Fields;
    @Expose
    @SerializedName("jsonArray")
    public JSONArray jsonArray;
    @FieldName("IsDeleted")
    @SerializedName("IsDeleted")
    private Boolean IsDeleted;
    @FieldName("FormType")
    @SerializedName("FormType")
    public String FormType;
    @FieldName("IsMandatory")
    @SerializedName("IsMandatory")
    public Boolean IsMandatory;
    @FieldName("MandatoryOn")
    @SerializedName("MandatoryOn")
    public String MandatoryOn;

    /**
     * @return the FormId
     */
    public UUID getFormId() {
        return this.FormId;
    }

    /**
     * @param value The FormId to set
     */
    public void setFormId(UUID value) {
        this.FormId = value;
    }



    /**
     * @return the IsMandatory
     */
    public Boolean getIsMandatory() {
        return this.IsMandatory;
    }

    /**
     * @param value The IsMandatory to set
     */
    public void setIsMandatory(Boolean value) {
        this.IsMandatory = value;
    }

    /**
     * @return the MandatoryOn
     */
    public String getMandatoryOn() {
        return this.MandatoryOn;
    }

    /**
     * @param value The MandatoryOn to set
     */
    public void setMandatoryOn(String value) {
        this.MandatoryOn = value;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }
    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }
    /**
     * @return the FormType
     */
    public String getFormType() {
        return this.FormType;
    }

    /**
     * @param value The FormType to set
     */
    public void setFormType(String value) {
        this.FormType = value;
    }

    /**
     * @param value The Fields to set
     */

    public void setFields(String value) {
        this.Fields = value;
    }
    public String getFields() {
        return this.Fields;
    }
    /**
     * @param value FormFields to set
     */
    public void setFormFields(List<FormFieldModel> value) {
        this.FormFields = value;
    }


    /**
     * A null IsDeleted becomes false, so callers can unbox the result directly.
     */
    public Boolean getIsDeleted() {
        return IsDeleted==null?false:IsDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        IsDeleted = isDeleted;
    }
    /**
     * Starts from the current time, passes the calendar to DateTimeHelper.getDatePart, moves back
     * one month and lets getFromDate pick the Monday.
     */
    public static Date getDefaultFromDate() {
        Calendar calendar = Calendar.getInstance();
        DateTimeHelper.getDatePart(calendar);
        calendar.add(Calendar.MONTH, -1);
        return getFromDate(calendar);
    }
    /**
     * Changes the given Calendar in place: it goes to day 1 of its month, then back to the Monday
     * of that week, and the same instant is returned.
     */
    public static Date getFromDate (Calendar cal) {
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // In Calendar, SUNDAY is 1 and MONDAY is 2, so the general formula would move a Sunday
        // forward by one day; going back 6 days reaches the Monday before instead.
        if(cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            cal.add(Calendar.DAY_OF_MONTH, -6);
        } else if(cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            // Moves back by (day of week minus 2) days: a Wednesday (4) moves back 2 days, and a
            // Saturday (7) moves back 5 days.
            cal.add(Calendar.DAY_OF_MONTH, -cal.get(Calendar.DAY_OF_WEEK) + Calendar.MONDAY);
        }
        return cal.getTime();
    }
}
