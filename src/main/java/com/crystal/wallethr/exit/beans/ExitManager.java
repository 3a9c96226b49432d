/*
 * Holds one approver entry parsed by Gson and serves it through IManager. Most getters return
 * their field as is, but two ignore the data. getTravelPlanApprovalID always returns null and
 * geteditable always returns false, so no JSON can change what they give.
 */
package com.crystal.wallethr.exit.beans;

import com.google.gson.annotations.SerializedName;

public class ExitManager implements IManager {
    public static final  String $TYPE = "Manager";
    @SerializedName("AssociateId")
    public String AssociateId;

    @SerializedName("AssociateName")
    public String AssociateName;

    @SerializedName("AssociateCode")
    public String AssociateCode;

    @SerializedName("Select")
    public boolean Select;

    @SerializedName("ResignationApprovalID")
    public String ResignationApprovalID;

    /**
     * The JSON key here is lowercase status, and Gson matches keys by case, so a payload sending
     * Status would leave this field null.
     */
    @SerializedName("status")
    public String status;

    /**
     * The field name and its JSON key differ: the value arrives under ResignationApprovalDetails
     * and is held as a single String, not a list.
     */
    @SerializedName("ResignationApprovalDetails")
    public String ApprovalLevels;

    @SerializedName("ManagerCode")
    public String ManagerCode;

    @SerializedName("ManagerName")
    public String ManagerName;


    @SerializedName("ManagerId")
    public String ManagerId;

    @Override
    public String getAssociateId() {return AssociateId;    }

    @Override
    public String getAssociateName() {    return AssociateName;    }

    @Override
    public String getAssociateCode() {return AssociateCode;    }

    @Override
    public boolean getSelect() { return Select;    }

    @Override
    public String getResignationApprovalID() { return ResignationApprovalID;     }

    @Override
    public String getstatus() {return status;     }
    @Override
    public  String getTravelPlanApprovalID(){
        return null;
    }

    @Override
    public String getManagerCode() {return ManagerCode;   }

    @Override
    public String getManagerName() { return ManagerName;    }


    @Override
    public String getManagerId(){return ManagerId;}
    @Override
    public boolean geteditable(){return false;}
}
