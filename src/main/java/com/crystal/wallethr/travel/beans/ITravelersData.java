/*
 * Read-only view of one traveller on a plan: detail id, associate id, code and name, traveller
 * name, lead and insurance flags, edit and delete flags, and insurance attachments.
 */
package com.crystal.wallethr.travel.beans;

import java.util.List;

public interface ITravelersData {
    public String getTravellersDetailId();
    public boolean IsLead();
    public int getAssociateId();
    public String getAssociateCode();
    public String getAssociateName();
    public boolean isEditable();
    public boolean InsuranceApplicable();
    public boolean ShowDelete();
    public boolean getViewTypeEditable();
    public String getTravellerName();
    /**
     * Interface methods are implicitly public, so this is public like the rest.
     */
    List<lstInsuranceAttachment> getInsuranceAttachment();
}
