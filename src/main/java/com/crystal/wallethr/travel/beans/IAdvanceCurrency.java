/*
 * Declares read-only getters for a travel advance entry: ids, names, amounts, limits and flags.
 * Amounts and limits are int and flags boolean, so no implementer can report an absent value as
 * null.
 */
package com.crystal.wallethr.travel.beans;

public interface IAdvanceCurrency {
    String getPaymentType();

    int getId();

    String getCurrencyName();

    String getTravelAdvanceID();

    int getTravelAdvanceLimit();

    int getTravelAdvanceAmount();

    boolean getShowDelete();

    String getTextName();

    String getTravelPLanAdvanceCustomId();

    int getAmount();

    int getLimit();

    boolean getIsNoLimit();

    boolean getIsDeviated();

    int getapprovedAmount();

    String getAdvanceType();

    boolean geteditable();

    boolean getIsAutoCalculateAmount();

    boolean getIsManagerChangedAmount();

    boolean getIsEmployeeGotAdvance();

    int getcurrencyID();
}
