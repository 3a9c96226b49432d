package com.crystal.wallethr.NewScreens_March_2022.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one salary line: ElementLongName and its Value, both kept as strings. Any numeric
 * formatting is left to the caller.
 */
public class EmployeeDirectorySalaryInfoMode {

    @SerializedName("ElementLongName")
    @Expose
    public String ElementLongName;
    @SerializedName("Value")
    @Expose
    public String Value;

    public String getElementLongName() {
        return ElementLongName;
    }

    public void setElementLongName(String elementLongName) {
        ElementLongName = elementLongName;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
