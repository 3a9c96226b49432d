/*
 * Holds one form row: a row id string and its list of FormRowsModel entries, read and written
 * through plain getters and setters.
 */
package com.crystal.wallethr.eip.fragments.profile;

import java.util.List;

public class FormsData {

    String RowId;
    List<FormRowsModel> FormRows;

    public String getRowId() {
        return RowId;
    }

    public void setRowId(String rowId) {
        RowId = rowId;
    }

    public List<FormRowsModel> getFormRows() {
        return FormRows;
    }

    public void setFormRows(List<FormRowsModel> formRows) {
        FormRows = formRows;
    }
}
