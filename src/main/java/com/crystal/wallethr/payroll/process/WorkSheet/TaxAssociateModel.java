/*
 * Holds one associate's tax worksheet row: id, code, name and a date string with net pay and four
 * tax amounts, through plain getters and setters with no calculations. The PayDetails and
 * WorkSheet adapters bind their rows from it and pass it back through PayDetailSelectListner when
 * a row is tapped.
 */
package com.crystal.wallethr.payroll.process.WorkSheet;

public class TaxAssociateModel {
    /**
     * The capitalised field is what getDate and setDate use; the setter can assign it without
     * "this." because the parameter name differs in case.
     */
    private String Date;
    private int id;
    private String code;
    private String name;
    private double netPay;
    private double taxPayable;
    private double taxDeducted;
    /**
     * The balance is stored, not computed from taxPayable and taxDeducted, so nothing here keeps
     * the three in step; every amount reads 0.0 until set.
     */
    private double balanceTaxToBeDeducted;
    /**
     * The value is shown as it is with a " %" suffix, e.g. 12.5 displays as "12.5 %".
     */
    private double taxPercentage;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getNetPay() {
        return netPay;
    }

    public void setNetPay(double netPay) {
        this.netPay = netPay;
    }

    public double getTaxPayable() {
        return taxPayable;
    }

    public void setTaxPayable(double taxPayable) {
        this.taxPayable = taxPayable;
    }

    public double getTaxDeducted() {
        return taxDeducted;
    }

    public void setTaxDeducted(double taxDeducted) {
        this.taxDeducted = taxDeducted;
    }

    public double getBalanceTaxToBeDeducted() {
        return balanceTaxToBeDeducted;
    }

    public void setBalanceTaxToBeDeducted(double balanceTaxToBeDeducted) {
        this.balanceTaxToBeDeducted = balanceTaxToBeDeducted;
    }

    public double getTaxPercentage() {
        return taxPercentage;
    }

    public void setTaxPercentage(double taxPercentage) {
        this.taxPercentage = taxPercentage;
    }
}
