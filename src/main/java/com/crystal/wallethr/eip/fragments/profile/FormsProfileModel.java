/*
 * Carries one form for the profile list: its name, id, and the raw Records and Fields JSON arrays
 * that the adapter reads when binding. The Gson annotations map each field to the JSON key of the
 * same name, while the fragment fills instances through setters from its own org.json parsing.
 */
package com.crystal.wallethr.eip.fragments.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;

public class FormsProfileModel {

    @SerializedName("FormName")
    @Expose
    public String FormName;
    @SerializedName("FormId")
    @Expose
    public String FormId;
    @SerializedName("Records")
    @Expose
    public JSONArray Records;
    @SerializedName("Fields")
    @Expose
    public JSONArray Fields;

    public String getFormName() {
        return FormName;
    }

    public void setFormName(String formName) {
        FormName = formName;
    }

    public String getFormId() {
        return FormId;
    }

    public void setFormId(String formId) {
        FormId = formId;
    }

    public JSONArray getRecords() {
        return Records;
    }

    public void setRecords(JSONArray records) {
        Records = records;
    }

    public JSONArray getFields() {
        return Fields;
    }

    public void setFields(JSONArray fields) {
        Fields = fields;
    }
}
