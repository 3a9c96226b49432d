/*
 * Describes an exit approval record through accessors named after their fields, without get
 * prefixes, returning Strings except three java.util.Date values and one boolean.
 */
package com.crystal.wallethr.exit.beans;

public interface IExitApproval {
    String AssociateId();

    String AssociateName();

    String AssociateCode();

    String Photo();

    String Status();

    String ResignationEntryId();

    String ResignationApprovalId();

    java.util.Date ResignationDate();

    String RequestedNoticePeriod();

    java.util.Date RequestRelievingDate();

    String EmployeeNotes();

    boolean IsDynaimcWorkFlow();

    String OfferNoticePeriod();

    java.util.Date OfferRelievingDate();

    String ReasonForRelieving();

}
