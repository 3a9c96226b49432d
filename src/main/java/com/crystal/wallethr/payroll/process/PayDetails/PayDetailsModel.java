/*
 * Holds one pay-detail record: a date string, an associate id and Associate object, a list of
 * Payroll component lines, three boolean flags and a message, read and written through plain
 * getters and setters with no checks.
 */
package com.crystal.wallethr.payroll.process.PayDetails;

import java.util.List;

public class PayDetailsModel {

    private String date;
    private int associateId;
    private Associate associate;
    /**
     * The getter returns this same list object, so callers that change it change the model; it is
     * null until setPayroll is called.
     */
    private  List<Payroll> payroll;
    /**
     * All three flags start as false until a setter changes them.
     */
    private boolean allowOnly3DecimalPlaces,viewEmployee,taxView;

    /**
     * msg, date and associate stay null until set, while associateId starts at 0.
     */
    private String msg;

    public boolean isViewEmployee() {
        return viewEmployee;
    }

    public void setViewEmployee(boolean viewEmployee) {
        this.viewEmployee = viewEmployee;
    }

    public boolean isTaxView() {
        return taxView;
    }

    public void setTaxView(boolean taxView) {
        this.taxView = taxView;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getAssociateId() {
        return associateId;
    }

    public void setAssociateId(int associateId) {
        this.associateId = associateId;
    }

    public Associate getAssociate() {
        return associate;
    }

    public void setAssociate(Associate associate) {
        this.associate = associate;
    }

    public List<Payroll> getPayroll() {
        return payroll;
    }

    public void setPayroll(List<Payroll> payroll) {
        this.payroll = payroll;
    }

    public boolean isAllowOnly3DecimalPlaces() {
        return allowOnly3DecimalPlaces;
    }

    public void setAllowOnly3DecimalPlaces(boolean allowOnly3DecimalPlaces) {
        this.allowOnly3DecimalPlaces = allowOnly3DecimalPlaces;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
