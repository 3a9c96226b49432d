/*
 * Callback given the associate model whose row was tapped in AssociateAdapter.
 */
package com.crystal.wallethr.validationProcess;

public interface OnAssociateSelectionChanged {
    void onSelectionChanged(AssociateModel associate);
}
