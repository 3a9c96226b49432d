/*
 * Pairs a form name with its FormFieldModel list and FieldValue list, parsed by Gson. Both lists
 * are null, not empty, when their keys are missing.
 */
package com.crystal.wallethr.exit.beans;

import com.crystal.wallethr.timeattendance.fields.FieldValue;
import com.crystal.wallethr.timeattendance.fields.FormFieldModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FormModel {
    public static final String $TYPE="FormModel";
    @SerializedName("FormData")
    public List<FieldValue> FormData;
    @SerializedName("Fields")
    public List<FormFieldModel> Fields;
    @SerializedName("FormName")
    public String FormName;
}
