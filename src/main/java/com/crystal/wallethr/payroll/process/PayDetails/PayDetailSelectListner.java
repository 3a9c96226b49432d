package com.crystal.wallethr.payroll.process.PayDetails;

import com.crystal.wallethr.payroll.process.WorkSheet.TaxAssociateModel;

/**
 * Listner when a pay detail item has been selected,
 */
public interface PayDetailSelectListner {
    /**
     * Receives the model of the row whose view button was tapped.
     */
    void onselect(TaxAssociateModel associateModel);
}
