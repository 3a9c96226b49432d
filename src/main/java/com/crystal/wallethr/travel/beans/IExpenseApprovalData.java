/*
 * Read-only view of one expense claim under approval: approval, expense and travel ids, the
 * associate, flags for editing the claim amount, GST and multi-date entry, claim dates, base
 * currency, expense and travel types, the entered expense lines, travel advances and totals. Every
 * getter returns a boxed or reference type, so any value may be null.
 */
package com.crystal.wallethr.travel.beans;

import java.util.Date;
import java.util.List;

public interface IExpenseApprovalData {

   public Integer getExpenseApprovalId();

    public Integer getExpenseId();

    public Integer getTravelId();

    public Integer getAssociateID();

    public Boolean IsEditClaimAmountApplicable();

    public String geTravelPlanCustomId();

    public Boolean GSTCalculateTaxAmountRequired();

    public Boolean GSTApplicable();

    public Boolean IsMultidateEntryApplicable();

    public List<ApiExpenseDetails> getExpenseEntry();

    public Date getFromdate();

    public Date getTodate();

    public Date getPlanAppliedDate();

    public String getBaseCurrencyCode();

    public String getExpenseType();

    public String getTravelType();

    public List<TravelAdvance> getTravelAdvance();

    public Integer getLocalConveyanceTotal();

    public Integer gettotalAmount();

    public Integer gettravellersCount();
}
