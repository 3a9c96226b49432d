/*
 * Backs a drop-down or auto-complete list of ticket categories, showing each category's name in
 * one row and narrowing the rows as the user types. The constructor keeps a private snapshot of
 * the starting list in tempItems. The filter searches that snapshot on a worker thread, then on
 * the UI thread clears the adapter and adds the matches back, which changes the same list that
 * getView reads through items.
 */
package com.crystal.wallethr.ticketing.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.ticketing.beans.ApiCategoryModel;

import java.util.ArrayList;
import java.util.List;

public class TicketingCategoryAdapter extends ArrayAdapter<ApiCategoryModel>  {

    Context context;
    int resource, textViewResourceId;
    List<ApiCategoryModel> items, tempItems;

    //<editor-fold desc="Constructor">
    public TicketingCategoryAdapter(Context context, int resource, int textViewResourceId, List<ApiCategoryModel> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        // Taken as a separate copy so that later clear() and add() calls, which change the list
        // handed to super and shared with items, never shrink the set that searches run against.
        tempItems = new ArrayList<>(items); // this makes the difference.
    }
    //</editor-fold>

    //<editor-fold desc="View Methods">
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ticketing_category_item, parent, false);
        }
        // items is the adapter's own backing list, so after filtering, position indexes the
        // current matches rather than the original order.
        ApiCategoryModel data = items.get(position);
        if (data != null) {
            TextView lblName = convertView.findViewById(R.id.lbl_name);
            if (lblName != null) {
                lblName.setText(data.CategoryName);
            }
        }
        return convertView;
    }
    //</editor-fold>

    //<editor-fold desc="Filtered Methods">
    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Supplies the text placed in the input box when a suggestion is picked.
            String str = ((ApiCategoryModel) resultValue).CategoryName;
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                List<ApiCategoryModel> suggestions = new ArrayList<>();
                for (ApiCategoryModel people : tempItems) {
                    // Case-insensitive substring match: typing "net" keeps a name such as
                    // "Network", and an empty constraint matches every item.
                    if (people.CategoryName.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(people);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<ApiCategoryModel> filterList = (ArrayList<ApiCategoryModel>) results.values;
            // When nothing matches, the rows shown before stay as they were; a null constraint
            // also ends here, with a count of zero.
            if (results != null && results.count > 0) {
                clear();
                for (ApiCategoryModel people : filterList) {
                    add(people);
                    notifyDataSetChanged();
                }
            }
        }
    };
    //</editor-fold>
}
