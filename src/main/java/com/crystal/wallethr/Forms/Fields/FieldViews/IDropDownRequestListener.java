/*
 * Receives a dropdown request's outcome, a page of items or an error id, tagged with request
 * number and search text.
 */
package com.crystal.wallethr.Forms.Fields.FieldViews;

import com.crystal.wallethr.Forms.Fields.Model.Select2Item;

import java.util.List;

public interface IDropDownRequestListener {
    void onSuccess(int loadDrawId, String searchText, List<Select2Item> arrayMap);

    void onError(int loadDrawId, String searchText, int error_message_id);
}
