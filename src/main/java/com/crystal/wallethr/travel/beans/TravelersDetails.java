/*
 * Adapts one traveller record from JSON to the ITravelersData interface. Gson fills the public
 * fields, and each interface method returns the matching field unchanged, except
 * getViewTypeEditable, which returns false whatever ViewType holds. Primitive fields default to
 * false or 0 when their key is absent, so a missing IsLead cannot be told apart from false.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TravelersDetails implements ITravelersData {
    public static final String $TYPE = "TravellerDetails";
    @SerializedName("AssociateId")
    public int AssociateId;
    @SerializedName("AssociateCode")
    public String AssociateCode;
    @SerializedName("AssociateName")
    public String AssociateName;
    @SerializedName("IsLead")
    public boolean IsLead;
    @SerializedName("ShowDelete")
    public boolean ShowDelete;
    /**
     * The JSON key is lower-case editable while the field is Editable, and keys are
     * case-sensitive, so a payload that sends Editable leaves this false.
     */
    @SerializedName("editable")
    public boolean Editable;
    @SerializedName("TravellerName")
    public String TravellerName;
    @SerializedName("TravellersDetailId")
    public String TravellersDetailId;

    @SerializedName("InsuranceApplicable")
    public boolean InsuranceApplicable;

    @SerializedName("InsuranceAttachment")
    public List<lstInsuranceAttachment> InsuranceAttachment;

    public String ViewType;

    @Override
    public String getAssociateCode() {
        return AssociateCode;
    }

    @Override
    public String getAssociateName() {
        return AssociateName;
    }

    @Override
    public int getAssociateId() {
        return AssociateId;
    }

    @Override
    public String getTravellerName() {
        return TravellerName;
    }

    @Override
    public String getTravellersDetailId() {
        return TravellersDetailId;
    }

    @Override
    public boolean IsLead() {
        return IsLead;
    }

    @Override
    public boolean ShowDelete() {
        return ShowDelete;
    }

    @Override
    public boolean isEditable() {
        return Editable;
    }

    @Override
    public boolean InsuranceApplicable() {
        return InsuranceApplicable;
    }

    @Override
    public List<lstInsuranceAttachment> getInsuranceAttachment() {
        // Returns the list itself, not a copy, so a caller that adds or removes items changes this
        // object; the value is null when the key is absent.
        return InsuranceAttachment;
    }

    @Override
    public boolean getViewTypeEditable() {
        return false;
    }
}
