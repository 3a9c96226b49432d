/*
 * Supplies task-nature suggestions to an autocomplete field, showing each entry's TaskName in a
 * ticketing_category_item row. The constructor copies the given list into tempItems. The filter
 * searches that copy, while clear() and add() reshape the list that ArrayAdapter displays. Typing
 * runs performFiltering on a worker thread, then publishResults swaps in the matches on the main
 * thread, and getView draws them.
 */
package com.crystal.wallethr.task.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.task.beans.TaskNatureModel;

import java.util.ArrayList;
import java.util.List;

public class TaskNatureAdapter extends ArrayAdapter<TaskNatureModel> {
    Context context;
    List<TaskNatureModel> items;
    int textViewResourceId;
    List<TaskNatureModel> tempItems;

    public TaskNatureAdapter(Context context, int resourceId,
                             int textViewResourceId, List<TaskNatureModel> items) {
        super(context, resourceId, textViewResourceId, items);
        this.context = context;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        // ArrayAdapter keeps the passed list itself, so clear() and add() change items. This
        // separate copy keeps the full set, so each query searches every entry rather than only
        // the last matches.
        tempItems = new ArrayList<>(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ticketing_category_item,
                    parent, false);
        }
        // Reads from items, the same list the filter rewrites, so positions follow the current
        // suggestions.
        TaskNatureModel people = items.get(position);
        if (people != null) {
            TextView lblName = (TextView) convertView
                    .findViewById(R.id.lbl_name);
            if (lblName != null)
                lblName.setText(people.TaskName);
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    /**
     * Custom Filter implementation for custom suggestions we provide.
     */
    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Sets the text that goes into the field when a suggestion is picked.
            String str = ((TaskNatureModel) resultValue).TaskName;
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                List<TaskNatureModel> suggestions = new ArrayList<>();
                for (TaskNatureModel people : tempItems) {
                    // Case-insensitive substring match: a query of "rev" matches a TaskName of
                    // "Code Review".
                    if (people.TaskName.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(people);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint yields count 0, which publishResults ignores, so the current
                // list stays as it is.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<TaskNatureModel> filterList = (ArrayList<TaskNatureModel>) results.values;
            // Zero matches also leave the previous suggestions in place rather than emptying the
            // list.
            if (results != null && results.count > 0) {
                clear();
                for (TaskNatureModel people : filterList) {
                    add(people);
                    notifyDataSetChanged();
                }
            }
        }
    };

}
