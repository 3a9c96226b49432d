/*
 * Bundles one device description, a company id, an associate code and a list of log entries into a
 * single object. The accessors only store and return the references they are given. The fields are
 * package-private and start as null or 0 until set.
 */
package com.crystal.wallethr.NewScreens_March_2022.Model;

import java.util.List;

public class LogSend {
    /**
     * The accessor pair is named deviceInfoModel while the field is mobileDeviceInfo. Mapping by
     * field name and mapping by getter name would therefore produce different keys.
     */
    public MobileDeviceInfoModel getDeviceInfoModel() {
        return mobileDeviceInfo;
    }

    public void setDeviceInfoModel(MobileDeviceInfoModel deviceInfoModel) {
        this.mobileDeviceInfo = deviceInfoModel;
    }

    MobileDeviceInfoModel mobileDeviceInfo;

    public int getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(int companyId) {
        CompanyId = companyId;
    }

    public String getAssociateCode() {
        return AssociateCode;
    }

    public void setAssociateCode(String associateCode) {
        AssociateCode = associateCode;
    }

    public List<MobileDumpModel> getMobileDump() {
        return mobileDump;
    }

    public void setMobileDump(List<MobileDumpModel> mobileDump) {
        this.mobileDump = mobileDump;
    }

    /**
     * CompanyId is 0 until set, and mobileDump stays null, not empty, until a list is assigned.
     */
    int CompanyId;
    String AssociateCode;
    List<MobileDumpModel> mobileDump;
}
