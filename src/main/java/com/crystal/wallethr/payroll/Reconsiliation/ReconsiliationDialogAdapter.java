/*
 * Feeds rows of string arrays to a list view and inflates diff_employee only when no row view can
 * be reused. Missing or null cells show as empty text.
 */
package com.crystal.wallethr.payroll.Reconsiliation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.crystal.wallethr.R;

import java.util.List;

/**
 * List rows of the reconciliation dialog. Each row is {code, name, difference, components}, shown
 * in the same four-column row as the payroll difference list.
 */
public class ReconsiliationDialogAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The list is kept as it was given, not copied, so changes made to it by the caller show after
     * the adapter is notified.
     */
    private final List<String[]> rows;

    public ReconsiliationDialogAdapter(Context context, List<String[]> rows) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public String[] getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's position is used as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused, so every field is set again below and no text from an
        // earlier row is left behind.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.diff_employee, parent, false);
        String[] row = rows.get(position);
        ((TextView) view.findViewById(R.id.tvAssociateCode)).setText(cell(row, 0));
        ((TextView) view.findViewById(R.id.tvAssociateName)).setText(cell(row, 1));
        ((TextView) view.findViewById(R.id.tvDifference)).setText(cell(row, 2).trim());
        ((TextView) view.findViewById(R.id.tvComponents)).setText(cell(row, 3));
        return view;
    }

    private static String cell(String[] row, int index) {
        // An index past the end of the array or a null cell gives "". For example, the row {code,
        // name} shows blank difference and components.
        return index < row.length && row[index] != null ? row[index] : "";
    }
}
