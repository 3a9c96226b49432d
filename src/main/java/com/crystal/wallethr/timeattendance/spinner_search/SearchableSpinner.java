/*
 * Replaces a spinner's drop-down with a search dialog, and the spinner's own selection stays the
 * result. The items live in one list that both the spinner adapter and each dialog read.
 * setAdapter fills that list and sets titleRows, which shifts every spinner position by one when
 * the title row is kept. performClick opens showSearchDialog, whose filtered copy is rebuilt from
 * the items on each keystroke. A pick is mapped back to a spinner position and passed to
 * onSearchableItemClicked, so the selection listener fires as it does for a normal pick.
 */
package com.crystal.wallethr.timeattendance.spinner_search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import com.crystal.wallethr.core.util.TextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner whose first position is a title ("TravelId", "Period", ...) and whose items are
 * ListStrings. A tap opens a dialog with a search field over the items instead of the drop-down;
 * picking an item selects it, so the usual OnItemSelectedListener sees position = item index + 1.
 * It has no adapter, so nothing selected, until setAdapter gives it its items.
 */
public class SearchableSpinner extends AppCompatSpinner {
    private final List<ListString> items = new ArrayList<>();
    private String title = "";
    /**
     * This is 1 when position 0 is the title and 0 otherwise, and it offsets every item index.
     */
    private int titleRows = 1;
    private boolean showDetails;
    private final ItemAdapter adapter = new ItemAdapter();
    private AlertDialog searchDialog;

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleList(String title) {
        // A null title is kept as an empty string, so neither the title row nor the dialog heading
        // shows null.
        this.title = title == null ? "" : title;
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows items and goes back to the title. showTitle 1 or 2 keeps the title at position 0;
     * showDetails 1 adds each item's details (associate, dates) under its text.
     */
    public void setAdapter(List<ListString> items, int showTitle, int showDetails) {
        // A showTitle of 1 or more keeps the title row; 0 or less drops it, so the items start at
        // position 0.
        this.titleRows = showTitle >= 1 ? 1 : 0;
        this.showDetails = showDetails == 1;
        this.items.clear();
        // References are copied into the held list, so later changes to the caller's list do not
        // reach the spinner until setAdapter or updateList runs again.
        this.items.addAll(items);
        setAdapter(adapter);
    }

    /**
     * Replaces the items that the search offers, keeping the current selection.
     */
    public void updateList(List<ListString> items) {
        // Copied before the clear, so the new items survive even when the argument is the held
        // list itself.
        List<ListString> copy = new ArrayList<>(items);
        this.items.clear();
        this.items.addAll(copy);
        adapter.notifyDataSetChanged();
    }

    /**
     * Selects the spinner position, as a pick in the search dialog does.
     */
    public void onSearchableItemClicked(int position) {
        if (searchDialog != null) {
            searchDialog.dismiss();
            searchDialog = null;
        }
        // setSelection goes through the spinner's normal selection, so the OnItemSelectedListener
        // sees the position with the title offset.
        setSelection(position);
    }

    @Override
    public boolean performClick() {
        if (!isEnabled()) {
            return false;
        }
        // Returns without calling the superclass, so the standard drop-down never opens. A
        // disabled spinner opens nothing and reports the click as not handled.
        showSearchDialog();
        return true;
    }

    private void showSearchDialog() {
        Context context = getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        final EditText search = new EditText(context);
        search.setHint(android.R.string.search_go);
        search.setSingleLine(true);
        content.addView(search);
        final ListView list = new ListView(context);
        content.addView(list);
        // Starts as every item, the same result as an empty query, which ListString.matches also
        // lets through.
        final List<ListString> shown = new ArrayList<>(items);
        final BaseAdapter resultAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return shown.size();
            }

            @Override
            public Object getItem(int position) {
                return shown.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return itemView(shown.get(position), convertView, parent, android.R.layout.simple_list_item_2);
            }
        };
        list.setAdapter(resultAdapter);
        // The filtered position is mapped back through the full list. With items [A, B, C] and
        // only C shown, a tap on row 0 gives indexOf(C) 2 plus one title row, which is spinner
        // position 3. indexOf finds the first entry that is the same object.
        list.setOnItemClickListener((parent, view, position, id) ->
                onSearchableItemClicked(items.indexOf(shown.get(position)) + titleRows));
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void TextChanged(String s) {
                // Each keystroke rebuilds the rows from the full list, so deleting characters
                // brings back rows that were filtered out earlier.
                shown.clear();
                for (ListString item : items) {
                    if (item.matches(s)) {
                        shown.add(item);
                    }
                }
                resultAdapter.notifyDataSetChanged();
            }
        });
        // Kept so that a pick can dismiss this dialog; each tap on the spinner builds a new one.
        searchDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private View itemView(ListString item, View convertView, ViewGroup parent, int layout) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.name);
        TextView details = view.findViewById(android.R.id.text2);
        // Only the two-line layout has text2. Details are hidden when they are off or when the
        // item has none, so a reused row never keeps another item's details.
        if (details != null) {
            String text = showDetails ? item.getDetails() : null;
            details.setText(text);
            details.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
        return view;
    }

    /**
     * Title row (when shown) followed by the items' texts.
     */
    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return titleRows + items.size();
        }

        @Override
        public Object getItem(int position) {
            // Position 0 gives the title while titleRows is 1; the other positions shift down by
            // titleRows to index the list.
            return position < titleRows ? title : items.get(position - titleRows);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_spinner_item, parent, false);
            ((TextView) view.findViewById(android.R.id.text1)).setText(String.valueOf(getItem(position)));
            return view;
        }
    }
}
