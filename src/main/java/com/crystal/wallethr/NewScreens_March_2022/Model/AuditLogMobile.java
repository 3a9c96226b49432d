/*
 * Mutable holder for four audit strings: Company, AssociateId, CurrentPage and Module.
 */
package com.crystal.wallethr.NewScreens_March_2022.Model;

public class AuditLogMobile {
    String Company,AssociateId,CurrentPage,Module;

    /**
     * The accessor says CompanyName but uses the field Company, so a field-based serializer writes
     * the key "Company".
     */
    public String getCompanyName() {
        return Company;
    }

    public void setCompanyName(String companyName) {
        Company = companyName;
    }

    public String getAssociateId() {
        return AssociateId;
    }

    public void setAssociateId(String associateId) {
        AssociateId = associateId;
    }

    public String getCurrentPage() {
        return CurrentPage;
    }

    public void setCurrentPage(String currentPage) {
        CurrentPage = currentPage;
    }

    public String getModule() {
        return Module;
    }

    public void setModule(String module) {
        Module = module;
    }
}
