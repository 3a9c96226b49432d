/*
 * Holds an associate's profile as Gson maps it from the JSON keys named in each SerializedName,
 * including a list of ApiProfileField entries. The getters return the fields as they are, except
 * that getFieldLst swaps a null list for an empty one so callers can iterate without a null check.
 */
package com.crystal.wallethr.eip.beans.associates;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ApiAssociateProfile {
    public static final String $TYPE = "ApiAssociateProfile";

    @SerializedName("AssociateCode")
    public String AssociateCode;

    @SerializedName("AssociateId")
    public int AssociateId;

    @SerializedName("AssociateName")
    public String AssociateName;

    @SerializedName("OffMailId")
    public String OffMailId;

    @SerializedName("Phone")
    public String Phone;

    @SerializedName("FieldLst")
    public List<ApiProfileField> FieldLst;

    public String getAssociateCode() {
        return AssociateCode;
    }

    public int getAssociateId() {
        return AssociateId;
    }

    public String getAssociateName() {
        return AssociateName;
    }

    public String getOffMailId() {
        return OffMailId;
    }

    public String getPhone() {
        return Phone;
    }

    public List<ApiProfileField> getFieldLst() {
        // A null list yields a new empty list that is not stored back, so items added to that
        // result are lost and the field stays null.
        if (FieldLst == null) {
            return new ArrayList<>();
        }
        return FieldLst;
    }
}
