/*
 * Gson model holding AssociateCode and AssociateName, with the same keys and shape as
 * EMPdirectory. @Expose counts only under Gson's expose-only mode.
 */
package com.crystal.wallethr.NewScreens_March_2022.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Employee_directory_Model {

    @SerializedName("AssociateCode")
    @Expose
    public String AssociateCode;
    @SerializedName("AssociateName")
    @Expose
    public String AssociateName;

    public String getAssociateCode() {
        return AssociateCode;
    }

    public void setAssociateCode(String associateCode) {
        AssociateCode = associateCode;
    }

    public String getAssociateName() {
        return AssociateName;
    }

    public void setAssociateName(String associateName) {
        AssociateName = associateName;
    }
}
