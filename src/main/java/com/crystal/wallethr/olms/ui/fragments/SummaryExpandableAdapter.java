package com.crystal.wallethr.olms.ui.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.crystal.wallethr.R;

import java.util.List;
import java.util.Map;

/**
 * Expandable list of the day summaries: each group is a title (for example "Summary") and its
 * children are counts with their labels (present 12, absent 3, ...). The adapter reads the lists
 * it was given, so the screens refill them in place and call notifyDataSetChanged. A title that has
 * no entry in the child map yet shows as an empty group.
 */
public class SummaryExpandableAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    private final List<String> titles;
    private final Map<String, List<ChildItem>> children;

    public SummaryExpandableAdapter(Context context, List<String> titles, Map<String, List<ChildItem>> children) {
        this.inflater = LayoutInflater.from(context);
        this.titles = titles;
        this.children = children;
    }

    /**
     * One count of the summary and the label it is shown with.
     */
    public static class ChildItem {
        public final int count;
        public final String label;

        public ChildItem(int count, String label) {
            this.count = count;
            this.label = label;
        }
    }

    private List<ChildItem> childrenOf(int groupPosition) {
        return children.get(titles.get(groupPosition));
    }

    @Override
    public int getGroupCount() {
        return titles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ChildItem> items = childrenOf(groupPosition);
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenOf(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.olms_summary_group_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.olms_summary_title)).setText(titles.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.olms_summary_child_item, parent, false);
        }
        ChildItem item = (ChildItem) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.olms_summary_label)).setText(item.label);
        ((TextView) convertView.findViewById(R.id.olms_summary_count)).setText(String.valueOf(item.count));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
