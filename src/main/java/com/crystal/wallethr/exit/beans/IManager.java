/*
 * Pairs an associate with a manager: String ids, codes, names, two approval ids and a status, plus
 * boolean select and editable flags.
 */
package com.crystal.wallethr.exit.beans;

public interface IManager {
    String getAssociateId();

    String getManagerId();

    String getAssociateName();

    String getAssociateCode();

    String getTravelPlanApprovalID();

    String getResignationApprovalID();

    String getManagerCode();

    String getstatus();

    boolean getSelect();

    String getManagerName();

    boolean geteditable();
}
