/*
 * Declares read access to one approval level and its managers; ExpenseApprovalLevelsModel
 * implements it by returning its fields.
 */
package com.crystal.wallethr.travel.beans;

import com.crystal.wallethr.models.ApiManager;

import java.util.List;

public interface IApprovalData {
    String getLevelNumber();

    boolean IsDeviated();

    String getLevelName();

    String getClaimWorkFlowDetailsId();

    boolean IsSettlement();

    List<ApiManager> getManagers();

}
