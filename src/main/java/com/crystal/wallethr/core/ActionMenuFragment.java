package com.crystal.wallethr.core;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.crystal.wallethr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment with a picker in its action bar: the picker shows the current choice as its title
 * and opens the list that buildList fills; picking an entry calls showItem.
 */
public abstract class ActionMenuFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    /**
     * Entries of the picker, refilled by buildList each time the options menu is built.
     */
    protected final List<Item> reportList = new ArrayList<>();

    /**
     * The picker's title view; null until the options menu has been built.
     */
    protected TextView mTitle;

    private String selectedTitle;

    public static class Item {
        public final String title;
        public final Object data;

        public Item(String title, Object data) {
            this.title = title;
            this.data = data;
        }
    }

    /**
     * Fills reportList with the picker's entries.
     */
    protected abstract void buildList();

    /**
     * Shows the entry the user picked.
     */
    protected abstract void showItem(Item selectedItem);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Adds the picker after the items the subclass inflated. Its title is the last picked entry,
     * or the first entry before any pick.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        buildList();
        if (selectedTitle == null && !reportList.isEmpty()) {
            selectedTitle = reportList.get(0).title;
        }
        mTitle = (TextView) getLayoutInflater().inflate(R.layout.core_action_menu_title, null, false);
        mTitle.setText(selectedTitle);
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker(v);
            }
        });
        MenuItem pickerItem = menu.add(Menu.NONE, Menu.NONE, Menu.FIRST, selectedTitle);
        pickerItem.setActionView(mTitle);
        pickerItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    private void showPicker(View anchor) {
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        for (int i = 0; i < reportList.size(); i++) {
            popup.getMenu().add(Menu.NONE, i, i, reportList.get(i).title);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Item item = reportList.get(menuItem.getItemId());
                selectedTitle = item.title;
                mTitle.setText(selectedTitle);
                showItem(item);
                return true;
            }
        });
        popup.show();
    }
}
