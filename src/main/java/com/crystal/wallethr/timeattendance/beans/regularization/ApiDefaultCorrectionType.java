/*
 * Holds one correction type that Gson parses from the keys Id, Name and AutoValidationRule, with
 * Id read as a UUID. It carries data only, through plain getters and setters.
 */
package com.crystal.wallethr.timeattendance.beans.regularization;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class ApiDefaultCorrectionType {
    /**
     * Type name constant; nothing in this class reads it.
     */
    public static final String $TYPE = "AsPerRuleCorrectionType";
    @SerializedName("Id")
    private UUID Id;

    @SerializedName("Name")
    private String Name;

    @SerializedName("AutoValidationRule")
    private boolean AutoValidationRule;

    public UUID getId() {
        return Id;
    }

    public void setId(UUID id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean isAutoValidationRule() {
        return AutoValidationRule;
    }

    public void setAutoValidationRule(boolean autoValidationRule) {
        AutoValidationRule = autoValidationRule;
    }
}
