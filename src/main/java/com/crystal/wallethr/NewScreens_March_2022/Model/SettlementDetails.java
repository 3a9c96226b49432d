/*
 * Holds settlement figures for a main currency and a second currency. The main currency has an id,
 * an exchange rate, and final, advance, spent and refund amounts. The second has an id, a rate and
 * a total, and there is also an untyped custom id. Every getter and setter touches only its own
 * field.
 */
package com.crystal.wallethr.NewScreens_March_2022.Model;

public class SettlementDetails {
    /**
     * No method derives one amount from another, so Refund is not computed from AdvanceAmount and
     * SpentAmount, and whoever fills the object must keep them consistent. For example, setting
     * AdvanceAmount to 500 and SpentAmount to 320 leaves Refund at 0 until setRefund is called.
     */
    public int getCurrencyId() {
        return CurrencyId;
    }

    public void setCurrencyId(int currencyId) {
        CurrencyId = currencyId;
    }

    public double getExchangerate() {
        return Exchangerate;
    }

    public void setExchangerate(double exchangerate) {
        Exchangerate = exchangerate;
    }

    public double getFinalAmount() {
        return FinalAmount;
    }

    public void setFinalAmount(double finalAmount) {
        FinalAmount = finalAmount;
    }

    public double getAdvanceAmount() {
        return AdvanceAmount;
    }

    public void setAdvanceAmount(double advanceAmount) {
        AdvanceAmount = advanceAmount;
    }

    public double getSpentAmount() {
        return SpentAmount;
    }

    public void setSpentAmount(double spentAmount) {
        SpentAmount = spentAmount;
    }

    public double getRefund() {
        return Refund;
    }

    public void setRefund(double refund) {
        Refund = refund;
    }

    public int getOtherCurrencyId() {
        return OtherCurrencyId;
    }

    public void setOtherCurrencyId(int otherCurrencyId) {
        OtherCurrencyId = otherCurrencyId;
    }

    public double getOtherCurrencyExchangeRate() {
        return OtherCurrencyExchangeRate;
    }

    public void setOtherCurrencyExchangeRate(double otherCurrencyExchangeRate) {
        OtherCurrencyExchangeRate = otherCurrencyExchangeRate;
    }

    public double getOtherCurrencyToTalAmount() {
        return OtherCurrencyToTalAmount;
    }

    public void setOtherCurrencyToTalAmount(double otherCurrencyToTalAmount) {
        OtherCurrencyToTalAmount = otherCurrencyToTalAmount;
    }

    /**
     * Typed as Object, so it may hold null, a number or a string alike, and readers must check its
     * type before casting.
     */
    public Object getExpenseSettlementCustomId() {
        return ExpenseSettlementCustomId;
    }

    public void setExpenseSettlementCustomId(Object expenseSettlementCustomId) {
        ExpenseSettlementCustomId = expenseSettlementCustomId;
    }

    public int CurrencyId;
    public double Exchangerate;
    public double FinalAmount;
    public double AdvanceAmount;
    public double SpentAmount;
    public double Refund;
    public int OtherCurrencyId;
    public double OtherCurrencyExchangeRate;
    public double OtherCurrencyToTalAmount;
    public Object ExpenseSettlementCustomId;
}
