/*
 * Adapts a travel-plan manager row from JSON to the IManager interface. The Associate* getters,
 * getstatus, getTravelPlanApprovalID, geteditable and getSelect return their fields. The Manager*
 * getters and getResignationApprovalID always return null.
 */
package com.crystal.wallethr.travel.beans;

import com.crystal.wallethr.exit.beans.IManager;
import com.google.gson.annotations.SerializedName;

public class ApiTravelPlanListManagerDetailsModel implements IManager {
    public static final String $TYPE =  "Manager";

    @SerializedName("AssociateId")
    public String AssociateId;

    @SerializedName("AssociateName")
    public String AssociateName;

    @SerializedName("AssociateCode")
    public String AssociateCode;

    /**
     * A primitive boolean, so it is false when the key is absent.
     */
    @SerializedName("Select")
    public boolean Select;

    @SerializedName("status")
    public String status;

    @SerializedName("TravelPlanApprovalID")
    public String TravelPlanApprovalID;

    @SerializedName("editable")
    public boolean editable;



    /**
     * Returns null for every instance. A caller through IManager should use getAssociateId for
     * this class, and likewise getAssociateName and getAssociateCode for the name and code.
     */
    @Override
    public String getManagerId() {
        return null;
    }

    @Override
    public String getAssociateId() {
        return AssociateId;
    }

    @Override
    public String getManagerName() {
        return null;
    }

    @Override
    public String getAssociateName() {
        return AssociateName;
    }

    @Override
    public String getManagerCode() {
        return null;
    }

    @Override
    public String getAssociateCode() {
        return AssociateCode;
    }

    @Override
    public String getstatus() {
        return status;
    }

    /**
     * Always null here. Only getTravelPlanApprovalID carries an approval id for this class.
     */
    @Override
    public String getResignationApprovalID() {
        return null;
    }

    @Override
    public String getTravelPlanApprovalID() {
        return TravelPlanApprovalID;
    }

    @Override
    public boolean geteditable() {
        return editable;
    }

    @Override
    public boolean getSelect() {
        return Select;
    }
}
