/*
 * Declares what an approval grid row offers to callers: travel plan data, associate details and
 * expense ids. Every return type is a wrapper or reference, so implementers may return null, and
 * ExpenseApprovalModel and GeneralExpenseApprovalModel do so for every travel plan method.
 */
package com.crystal.wallethr.travel.beans;

import java.util.Date;

public interface IApprovalViewData {
     String getFormattedTravelId();

     Date getFromDate();

     Integer getApprovalLevel();

     Date getToDate();

     String getTravelType();

     Boolean CanShowApprovalRemarks();

     Integer TravelLocationAttribute();

     Integer getTravelPlanApprovalID();

     Boolean IsDeviated();

     Boolean IsFinanceLevel();

     Boolean IsEditTravellers();

     Boolean TravelAdvanceEditable();

     Boolean IsPlanCancelled();

     Integer getTravelPlanID();

     Date PlanAppliedDate();

     Integer getAssociateId();

     String getAssociateName();

     String getAssociateCode();

     String getPhoto();

     Integer getExpenseApprovalId();

     Integer getExpenseId();

     String getFormattedExpenseId();

}
