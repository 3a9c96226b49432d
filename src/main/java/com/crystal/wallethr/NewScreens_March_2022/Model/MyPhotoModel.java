/*
 * Holds an associate's code, name, id, company id and photo as Strings keyed by @SerializedName.
 * Its setters return the value they store, so a call can be used inline as an expression. The
 * $TYPE constant gives the class name as a string.
 */
package com.crystal.wallethr.NewScreens_March_2022.Model;

import com.google.gson.annotations.SerializedName;

public class MyPhotoModel {

    /**
     * The literal is fixed text. It will not follow the class if the class is renamed.
     */
    public static final String $TYPE = "MyPhotoModel";

    /**
     * These setters return String instead of void. Bean tooling that looks for void setters may
     * not treat them as setters, while Gson is unaffected because it reads fields.
     */
    public String setAssociateCode(String associateCode) {
        AssociateCode = associateCode;
        return AssociateCode;
    }

    public String setAssociateId(String associateId) {
        AssociateId = associateId;
        return AssociateId;
    }

    public String setAssociateName(String associateName) {
        AssociateName = associateName;
        return AssociateName;
    }

    public String setCompanyId(String companyId) {
        CompanyId = companyId;
        return CompanyId;
    }

    public String getAssociateCode() {
        return AssociateCode;
    }

    public String getAssociateName() {
        return AssociateName;
    }

    public String getAssociateId() {
        return AssociateId;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public String getPhoto() {
        return Photo;
    }

    /**
     * Returns the argument rather than the field. After the assignment both refer to the same
     * string, so the result is the same.
     */
    public String setPhoto(String photo) {
        Photo = photo;
        return photo;
    }

    @SerializedName("AssociateCode")
    public String AssociateCode;

    @SerializedName("AssociateName")
    public String AssociateName;

    @SerializedName("Photo")
    public String Photo;

    /**
     * CompanyId is a String here, whereas LogSend holds it as an int. Moving the value between the
     * two needs a conversion.
     */
    @SerializedName("CompanyId")
    public String CompanyId;

    @SerializedName("AssociateId")
    public String AssociateId;

}
