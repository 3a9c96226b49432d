/*
 * A manager-approval row read from JSON and exposed through IManager. Every getter except the two
 * fixed ones returns its public field unchanged. getTravelPlanApprovalID always answers null and
 * geteditable always answers false, so these two never depend on the JSON.
 */
package com.crystal.wallethr.timeattendance.beans;

import com.crystal.wallethr.exit.beans.IManager;
import com.google.gson.annotations.SerializedName;

public class ApiManager implements IManager {
    public static final String $TYPE = "Manager";


    @SerializedName("AssociateCode")
    public String AssociateCode;

    @SerializedName("ManagerName")
    public String ManagerName;

    @SerializedName("ManagerId")
    public String ManagerId;

    @SerializedName("AssociateName")
    public String AssociateName;

    /**
     * A primitive, so it stays false when the key is absent from the JSON.
     */
    @SerializedName("Select")
    public boolean Select;

    @SerializedName("ResignationApprovalID")
    public String ResignationApprovalID;

    /**
     * The JSON key is lowercase "status", unlike the other keys.
     */
    @SerializedName("status")
    public String status;

    @SerializedName("ManagerCode")
    public String ManagerCode;

    @SerializedName("AssociateId")
    public String AssociateId;

    /**
     * The field name differs from its key: the "ResignationApprovalDetails" string lands in
     * ApprovalLevels, which has no getter here.
     */
    @SerializedName("ResignationApprovalDetails")
    public String ApprovalLevels;


    @Override
    public String getTravelPlanApprovalID() {
        return null;
    }

    @Override
    public String getAssociateId() {
        return AssociateId;
    }

    @Override
    public String getAssociateName() {
        return AssociateName;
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

    @Override
    public boolean geteditable() {
        return false;
    }

}
