/*
 * Callback that RowsAdapter fires with the shown rows after every filter.
 */
package com.crystal.wallethr.payroll.variableInput.New;

import java.util.List;

public interface DataUpdateListener {
    void onDataUpdated(List<VariableInputRowModel> filteredList);
}
