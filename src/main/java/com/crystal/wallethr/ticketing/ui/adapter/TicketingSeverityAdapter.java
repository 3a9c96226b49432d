/*
 * Backs a drop-down or auto-complete list of severity levels, showing each level's name and
 * narrowing the rows as the user types. A copy of the starting list made in the constructor is
 * what every search runs against. Matches are found on a worker thread and then written back into
 * the adapter's own list, the same list getView reads through items, on the UI thread.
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
import com.crystal.wallethr.ticketing.beans.ApiSeverityModel;

import java.util.ArrayList;
import java.util.List;

public class TicketingSeverityAdapter extends ArrayAdapter<ApiSeverityModel>  {

    Context context;
    int resource, textViewResourceId;
    List<ApiSeverityModel> items, tempItems;

    //<editor-fold desc="Constructor">
    public TicketingSeverityAdapter(Context context, int resource, int textViewResourceId, List<ApiSeverityModel> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        // A separate copy, so that the clear() and add() calls in publishResults, which change the
        // list shared with items, never remove entries from the searchable set.
        tempItems = new ArrayList<>(items); // this makes the difference.
    }
    //</editor-fold>

    //<editor-fold desc="View Methods">
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows use the same layout as the category list, with SeverityName shown in lbl_name.
            convertView = inflater.inflate(R.layout.ticketing_category_item, parent, false);
        }
        ApiSeverityModel data = items.get(position);
        if (data != null) {
            TextView lblName = convertView.findViewById(R.id.lbl_name);
            if (lblName != null) {
                lblName.setText(data.SeverityName);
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
            String str = ((ApiSeverityModel) resultValue).SeverityName;
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                List<ApiSeverityModel> suggestions = new ArrayList<>();
                for (ApiSeverityModel people : tempItems) {
                    // Case-insensitive substring test: "hi" keeps "High", and an empty constraint
                    // keeps every level.
                    if (people.SeverityName.toLowerCase().contains(constraint.toString().toLowerCase())) {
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
            List<ApiSeverityModel> filterList = (ArrayList<ApiSeverityModel>) results.values;
            // With zero matches, or a null constraint, the rows on screen are left unchanged.
            if (results != null && results.count > 0) {
                clear();
                for (ApiSeverityModel people : filterList) {
                    add(people);
                    notifyDataSetChanged();
                }
            }
        }
    };
    //</editor-fold>
}
