package com.crystal.wallethr.payroll.Reconsiliation;

import com.crystal.wallethr.Forms.Fields.Model.Select2Item;

/**
 * One pay component the reconciliation export can leave out: a select2 row with the server's id
 * and text, and whether it is ticked in the components sheet.
 */
public class ComponentModel extends Select2Item {

    public void setSelected(boolean selected) {
        setIsSelected(selected);
    }
}
