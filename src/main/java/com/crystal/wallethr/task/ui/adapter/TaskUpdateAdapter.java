/*
 * Supplies task-status suggestions to an autocomplete field, showing each entry's TaskStatus in a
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
import com.crystal.wallethr.task.beans.TaskStatusModel;

import java.util.ArrayList;
import java.util.List;

public class TaskUpdateAdapter extends ArrayAdapter<TaskStatusModel> {
    Context context;
    List<TaskStatusModel> items;
    int textViewResourceId;
    List<TaskStatusModel> tempItems;

    public TaskUpdateAdapter(Context context, int resourceId,
                             int textViewResourceId, List<TaskStatusModel> items) {
        super(context, resourceId, textViewResourceId, items);
        this.context = context;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        // ArrayAdapter keeps the passed list itself, so clear() and add() change items. This
        // separate copy keeps the full set, so each query searches every status rather than only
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
        TaskStatusModel people = items.get(position);
        if (people != null) {
            TextView lblName = (TextView) convertView
                    .findViewById(R.id.lbl_name);
            if (lblName != null)
                lblName.setText(people.TaskStatus);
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
            // Sets the text that goes into the field when a status suggestion is picked.
            String str = ((TaskStatusModel) resultValue).TaskStatus;
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                List<TaskStatusModel> suggestions = new ArrayList<>();
                for (TaskStatusModel people : tempItems) {
                    // Case-insensitive substring match: a query of "pend" matches a TaskStatus of
                    // "Pending".
                    if (people.TaskStatus.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(people);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint yields count 0, which publishResults ignores, so the current
                // list stays unchanged.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<TaskStatusModel> filterList = (ArrayList<TaskStatusModel>) results.values;
            // Zero matches also keep the previous suggestions rather than emptying the list.
            if (results != null && results.count > 0) {
                clear();
                for (TaskStatusModel people : filterList) {
                    add(people);
                    notifyDataSetChanged();
                }
            }
        }
    };

}
