package com.crystal.wallethr.Forms.Fields.FieldViews;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.crystal.wallethr.Forms.Fields.Model.Select2Item;
import com.crystal.wallethr.core.util.Util;

import java.util.List;
import java.util.Set;

/**
 * What the single-choice drop-downs do with the server's answer for a page of their list, as
 * MultiDropDownField does with its own: only the answer to the latest request counts; it hides the
 * loading row, then lists the items whose ids are not listed yet, or shows the error.
 */
final class DropDownPage {

    private DropDownPage() {
    }

    static void add(boolean latest, View loading, List<Select2Item> page, Set<String> listed, List<Select2Item> items, ArrayAdapter<?> adapter) {
        if (!latest)
            return;
        loading.setVisibility(View.GONE);
        for (Select2Item item : page) {
            if (listed.add(item.getId())) {
                items.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    static void fail(boolean latest, View loading, String message) {
        if (!latest)
            return;
        loading.setVisibility(View.GONE);
        Util.showToast(loading.getContext(), message, Toast.LENGTH_SHORT);
    }
}
