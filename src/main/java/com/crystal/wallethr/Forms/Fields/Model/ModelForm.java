/*
 * Holds a form name and a JSONArray, both marked @Expose with Gson names; the accessors only read
 * or replace these two public fields.
 */
package com.crystal.wallethr.Forms.Fields.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;

public class ModelForm {

    @Expose
    @SerializedName("FormName")
    public String FormName;
    @Expose
    @SerializedName("jsonArray")
    public JSONArray jsonArray;



    /**
     * @return the FormName
     */
    public String getFormName() {
        return this.FormName;
    }

    /**
     * @param value The FormName to set
     */
    public void setFormName(String value) {
        this.FormName = value;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }
    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }
}
