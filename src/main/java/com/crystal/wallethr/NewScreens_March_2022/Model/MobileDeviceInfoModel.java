/*
 * Describes the device and app as ten public String fields, each with a get and set pair that only
 * reads or assigns it. Without annotations, any reflection-based mapper uses the field names as
 * they stand. All values start null, and writing the public fields directly skips the setters
 * entirely.
 */
package com.crystal.wallethr.NewScreens_March_2022.Model;

public class MobileDeviceInfoModel {

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getUser() {
        return User;
    }

    public void setUser(String user) {
        User = user;
    }

    public String getPackage() {
        return Package;
    }

    /**
     * The parameter is named aPackage because package is a reserved word in Java and cannot be
     * used as an identifier.
     */
    public void setPackage(String aPackage) {
        Package = aPackage;
    }

    public String getOSVersion() {
        return OSVersion;
    }

    public void setOSVersion(String OSVersion) {
        this.OSVersion = OSVersion;
    }

    public String getOSAPI() {
        return OSAPI;
    }

    public void setOSAPI(String OSAPI) {
        this.OSAPI = OSAPI;
    }

    public String getDevice() {
        return Device;
    }

    public void setDevice(String device) {
        Device = device;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public String getModelInfo() {
        return ModelInfo;
    }

    public void setModelInfo(String modelInfo) {
        ModelInfo = modelInfo;
    }

    public String getProductInfo() {
        return ProductInfo;
    }

    public void setProductInfo(String productInfo) {
        ProductInfo = productInfo;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String Company;
    public String User;
    public String Package;
    public String OSVersion;
    /**
     * The OS API level is kept as text here. Numeric comparisons need a parse, which can fail on
     * non-numeric input.
     */
    public String OSAPI;
    public String Device;
    public String AppVersion;
    public String ModelInfo;
    public String ProductInfo;
    public String Description;
}
