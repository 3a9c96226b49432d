/*
 * Pairs a record's FormData JSON array with the form's Fields array, each mapped by Gson to the
 * key of the same name and exposed through plain getters and setters.
 */
package com.crystal.wallethr.eip.fragments.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;

public class FormsRecordProfileModel {

    @SerializedName("FormData")
    @Expose
    public JSONArray FormData;
    @SerializedName("Fields")
    @Expose
    public JSONArray Fields;

    public JSONArray getFormData() {
        return FormData;
    }

    public void setFormData(JSONArray formData) {
        FormData = formData;
    }

    public JSONArray getFields() {
        return Fields;
    }

    public void setFields(JSONArray fields) {
        Fields = fields;
    }
}
