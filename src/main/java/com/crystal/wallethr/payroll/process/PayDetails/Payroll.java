/*
 * Carries one pay component line with earnings and deduction amounts, their long and short names,
 * and a fixed value, through plain getters and setters.
 */
package com.crystal.wallethr.payroll.process.PayDetails;

public class Payroll {

    /**
     * deductions is a primitive double, so it reads 0.0 when never set, while earnings and
     * fixedValue below are boxed Double and stay null; unboxing getEarnings() or getFixedValue()
     * into a double then throws a NullPointerException.
     */
    private double deductions;
    private String deductionsLongName;
    private String deductionsShortName;
    private Double earnings;
    /**
     * The long and short names for earnings, like those for deductions, are null until set.
     */
    private String  earningsLongName,earningsShortName;
    private Double fixedValue;

    public double getDeductions() {
        return deductions;
    }

    public void setDeductions(double deductions) {
        this.deductions = deductions;
    }

    public String getDeductionsLongName() {
        return deductionsLongName;
    }

    public void setDeductionsLongName(String deductionsLongName) {
        this.deductionsLongName = deductionsLongName;
    }

    public String getDeductionsShortName() {
        return deductionsShortName;
    }

    public void setDeductionsShortName(String deductionsShortName) {
        this.deductionsShortName = deductionsShortName;
    }

    public Double getEarnings() {
        return earnings;
    }

    public void setEarnings(Double earnings) {
        this.earnings = earnings;
    }

    public String getEarningsLongName() {
        return earningsLongName;
    }

    public void setEarningsLongName(String earningsLongName) {
        this.earningsLongName = earningsLongName;
    }

    public String getEarningsShortName() {
        return earningsShortName;
    }

    public void setEarningsShortName(String earningsShortName) {
        this.earningsShortName = earningsShortName;
    }

    public Double getFixedValue() {
        return fixedValue;
    }

    public void setFixedValue(Double fixedValue) {
        this.fixedValue = fixedValue;
    }
}
