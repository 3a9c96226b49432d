/*
 * Adapts one approval-chain row parsed by Gson to the IManager interface, so code written against
 * IManager can read resignation approval entries. Fields are public and can be read or set
 * directly as well as through the getters.
 */
package com.crystal.wallethr.models;

import com.crystal.wallethr.exit.beans.IManager;
import com.google.gson.annotations.SerializedName;

public class ApiManager implements IManager
{
    public static final String $TYPE = "Manager";
    /**
     * Holds the ResignationApprovalDetails JSON value under the name ApprovalLevels; no getter
     * here exposes it.
     */
    @SerializedName("ResignationApprovalDetails")
    public  String ApprovalLevels;
    @SerializedName("AssociateCode")
    public String AssociateCode;
    @SerializedName("AssociateId")
    public String AssociateId;
    @SerializedName("AssociateName")
    public String AssociateName;
    @SerializedName("LevelName")
    public String LevelName;
    @SerializedName("ManagerCode")
    public String ManagerCode;
    @SerializedName("ManagerId")
    public String ManagerId;
    @SerializedName("ManagerName")
    public String ManagerName;
    @SerializedName("Remarks")
    public String Remarks;
    @SerializedName("ResignationApprovalID")
    public String ResignationApprovalID;
    /**
     * Mapped from the lower-case key status, unlike every other key here.
     */
    @SerializedName("status")
    public String status;
    /**
     * A primitive, so it is false when the JSON has no Select key.
     */
    @SerializedName("Select")
    public boolean Select;

    @Override
    public String getAssociateId() {
        return AssociateId;
    }

    @Override
    public String getAssociateName() {
        return AssociateName;
    }

    /**
     * This getter and geteditable return constants: rows of this type carry no travel plan id and
     * are never marked editable.
     */
    @Override
    public String getTravelPlanApprovalID() {
        return null;
    }

    @Override
    public boolean geteditable() {
        return false;
    }

    @Override
    public String getAssociateCode() {
        return AssociateCode;
    }

    @Override
    public boolean getSelect() {
        return Select;
    }

    @Override
    public String getResignationApprovalID() {
        return ResignationApprovalID;
    }
    @Override
    public String getstatus() {
        return status;
    }
    @Override
    public String getManagerCode() {
        return ManagerCode;
    }

    @Override
    public String getManagerName() {
        return ManagerName;
    }

    @Override
    public String getManagerId() {
        return ManagerId;
    }
}
