/*
 * Feeds an array of labelled color or drawable swatches into a list, and showLegend displays them
 * in a dialog with an OK button. Each row shows one LegendItem as a swatch view and a text label.
 */
package com.crystal.wallethr.util;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AlertDialog;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.ViewHolderMap;

public class LegendAdapter extends BaseAdapter {
    public static final String TAG = LegendAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    /**
     * Set only by the varargs constructor. The no-argument constructor leaves this field and the
     * inflater null, so such an instance is only used to call showLegend.
     */
    private LegendItem[] items;

    public LegendAdapter() {
    }

    public LegendAdapter(Context context, LegendItem... items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable if the array changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.show_legend_pop_up, parent, false);
        }
        // Bind on every call so recycled rows show the current item
        ViewHolderMap viewHolderMap = ViewHolderMap.getViewHolder(convertView);
        LegendItem legendItem = (LegendItem) getItem(position);
        // When an item has a drawable, it takes precedence over the color.
        if (legendItem.drawable == null)
            viewHolderMap.getTextView(R.id.textColor).setBackgroundColor(legendItem.color);
        else {
            viewHolderMap.getTextView(R.id.textColor).setBackground(legendItem.drawable);
        }
        // The label "No Deviation" gets the stroked-corner background, which overrides the color
        // or drawable set just above.
        if(legendItem.text.equals("No Deviation")) {
            viewHolderMap.getTextView(R.id.textColor).setBackgroundResource(R.drawable.legend_selector_corner_strokes);
        }
        viewHolderMap.getTextView(R.id.textType).setText(legendItem.text);
        return convertView;
    }

    public void showLegend(Context context, LegendItem... items) {
        try {
            AlertDialog.Builder legendDialog = new AlertDialog.Builder(context);
            legendDialog.setTitle(context.getString(R.string.action_legend));
            // A new adapter is built from the passed items, so this instance's own items are not
            // used. Row clicks have no listener.
            legendDialog.setAdapter(new LegendAdapter(context, items), null);
            legendDialog.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            legendDialog.show();
        } catch (Exception e) {
            // Failures while building or showing the dialog, such as a context that cannot host
            // one, are only logged.
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }
    }

    public static class LegendItem {
        public int color;
        public String text;
        public Drawable drawable;

        public LegendItem(int color, String text) {
            this.color = color;
            this.text = text;
            drawable = null;
        }

        public LegendItem(String text, Drawable drawable) {
            // -1 marks that the item has no color; getView uses its drawable instead.
            this.color = -1;
            this.text = text;
            this.drawable = drawable;
        }
    }
}
