/*
 * Holds a form id, company id, associate id and action type as strings, plus a FormsData object,
 * behind plain getters and setters that store each value exactly as given.
 */
package com.crystal.wallethr.eip.fragments.profile;

public class AssociateEntryModel {
    /**
     * The fields have package access, so code in this package can read them directly as well as
     * through the accessors.
     */
    String FormId;
    String CompanyId;
    String AssociateId;
    String ActionType;
    FormsData FormsData;

    public String getFormId() {
        return FormId;
    }

    public void setFormId(String formId) {
        FormId = formId;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getAssociateId() {
        return AssociateId;
    }

    public void setAssociateId(String associateId) {
        AssociateId = associateId;
    }

    public String getActionType() {
        return ActionType;
    }

    public void setActionType(String actionType) {
        ActionType = actionType;
    }

    public FormsData getFormsData() {
        return FormsData;
    }

    public void setFormsData(FormsData formsData) {
        FormsData = formsData;
    }
}
