/*
 * Carries one associate's payroll difference: code, name and component text with previous, current
 * and difference amounts, through plain getters and setters.
 */
package com.crystal.wallethr.payroll.process.PayDetails;

public class PayrollProcessDiffMsg {
    private String associateCode, associateName, component;
    /**
     * difference is its own field; nothing here derives it from previousNetPay and currentNetPay,
     * so the three agree only if the caller sets them consistently. All three read 0.0 until set.
     */
    private double previousNetPay, currentNetPay, difference;

    public String getAssociateCode() {
        return associateCode;
    }

    public void setAssociateCode(String associateCode) {
        this.associateCode = associateCode;
    }

    public String getAssociateName() {
        return associateName;
    }

    public void setAssociateName(String associateName) {
        this.associateName = associateName;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public double getPreviousNetPay() {
        return previousNetPay;
    }

    public void setPreviousNetPay(double previousNetPay) {
        this.previousNetPay = previousNetPay;
    }

    public double getCurrentNetPay() {
        return currentNetPay;
    }

    public void setCurrentNetPay(double currentNetPay) {
        this.currentNetPay = currentNetPay;
    }

    public double getDifference() {
        return difference;
    }

    public void setDifference(double difference) {
        this.difference = difference;
    }
}
