/*
 * Shows a read-only input that opens a searchable dialog and stores the single option picked from
 * server results. Each server request also sends the id of the field this one depends on. Opening
 * the dialog clears the shared list, page history and tap position, then fetches page 1. Later
 * edits in the search box and scrolling toward the end ask for more, each request tagged with a
 * rising counter. Replies come back through onSuccess and onError with that tag. Pressing Done
 * writes the chosen item, or typed text where the field allows new entries, into the input, and
 * getFieldValue builds the submitted value from it.
 */
package com.crystal.wallethr.Forms.Fields.FieldViews;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.crystal.wallethr.Forms.Fields.CaptionField;
import com.crystal.wallethr.Forms.Fields.FieldValue;
import com.crystal.wallethr.Forms.Fields.Model.FormFieldModel;
import com.crystal.wallethr.Forms.Fields.Model.Select2Item;
import com.crystal.wallethr.Forms.Web.Formservice;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.EndlessScrollListener;
import com.crystal.wallethr.core.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class FilteredDropDownField extends CaptionField implements IDropDownRequestListener {
    public static final String TAG = "FilteredDropDownField";
    public static final int LOAD_EMPLOYEE_PER_PAGE = 10;

    TextView mInputEditText;
    Select2Item mSelectedItem;
    /**
     * Rises by one per server request; a reply's id is compared with it to tell whether the reply
     * answers the newest request.
     */
    private int loadDrawId = 0;

    /**
     * Position of the row tapped last, -1 after a reset; lets a new tap remove the earlier
     * highlight.
     */
    int lastPosition = -1;
    EditText searchView;
    ProgressBar mLoadMoreView;
    ListView multiListView;
    /**
     * Holds the dialog's rows; the adapter's count and views are built from it.
     */
    List<Select2Item> currentListItems = new ArrayList<>();
    Set<String> alreadyPresent = new HashSet<>();
    /**
     * Pages asked for since the last reset, most recent on top.
     */
    Stack<Integer> pageStack = new Stack<>();
    MultiDropDownAdapter adapter;

    public FilteredDropDownField(Context context, FormFieldModel field) {
        super(context, field);
    }

    @Override
    public View getInputField(LayoutInflater inflater) {
        View w = inflater.inflate(R.layout.edittext_field, null);
        mInputEditText = (EditText) w.findViewById(R.id.input_edit_text);
        // With TYPE_NULL the box takes no keyboard input. Focus or a tap opens the picker dialog instead.
        mInputEditText.setInputType(InputType.TYPE_NULL);
        mInputEditText.setSingleLine(false);
        mInputEditText.setHint(context.getResources().getString(R.string.select) + fieldDefinition.getLongName());

        mInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // No keyboard is hidden here; focus goes straight to building the dialog.
                    loadMultiSelectListView(inflater);
                }
            }
        });
        mInputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each open inflates a new dialog and swaps the search box, list, spinner and
                // adapter kept in the fields.
                loadMultiSelectListView(inflater);
            }
        });
        return w;
    }


    @Override
    public String validate() {
        // Only a mandatory field showing no text fails.
        String value = mInputEditText.getText().toString();
        if (fieldDefinition.getMandatory() && StringUtil.isNullOrEmpty(value)) {
            return context.getResources().getString(R.string.please_enter) + fieldDefinition.getLongName();
        }
        return null;
    }

    @Override
    public FieldValue getFieldValue() {
        FieldValue value = new FieldValue();
        value.setFieldId(fieldDefinition.getFieldId());

        if (mSelectedItem == null) {
            return value;
        }

        String text = mInputEditText.getText().toString();

        // If the input still shows the chosen item's text, its id is submitted. If the text
        // differs and new entries are allowed, only the display text goes out. An item made from
        // typed text by addItemToInput uses that text as both id and text, so it lands in the
        // first branch.
        if (text.equals(mSelectedItem.getText())) {
            if (!StringUtil.isNullOrEmpty(text)) {
                value.setValue(mSelectedItem.getId());
                value.setDisplayValue(mSelectedItem.getText());
            }
        } else {
            if (fieldDefinition.getAllowNewEntry() && !StringUtil.isNullOrEmpty(text)) {
                value.setDisplayValue(text);
            }
        }
        return value;
    }

    @Override
    public void fillData(FieldValue value) {
        try {
            // Null or empty value or display text leaves the field as it is.
            if (value == null) return;
            if (StringUtil.isNullOrEmpty(value.getValue())) return;
            if (StringUtil.isNullOrEmpty(value.getDisplayValue())) return;

            // Both strings are split on commas and paired by index; unequal counts fill nothing.
            // Later pairs overwrite earlier ones, so "3,5" with "Sales,Ops" leaves id 5 showing
            // "Ops".
            String[] valueArray = value.getValue().split(",");
            String[] displayValueArray = value.getDisplayValue().split(",");

            if (valueArray.length == displayValueArray.length) {
                for (int i = 0; i < valueArray.length; i++) {
                    mSelectedItem = new Select2Item();
                    mSelectedItem.setId(valueArray[i].trim());
                    mSelectedItem.setText(displayValueArray[i].trim());
                    mInputEditText.setText(mSelectedItem.getText());
                }
            }
        } catch (Exception e) {
            // Errors are logged and the field keeps what was set before the failure.
            CrystalLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onEdit() {
    }


    private void loadMultiSelectListView(final LayoutInflater inflater) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = inflater.inflate(R.layout.multidropdown_item, null);
        TextView titleTextView = (TextView) view.findViewById(R.id.txt_dd_title);
        if (fieldDefinition != null && !StringUtil.isNullOrEmpty(fieldDefinition.getLongName()))
            titleTextView.setText(fieldDefinition.getLongName());

        // The newest dialog's views; searching, scrolling and replies all work through them.
        searchView = (EditText) view.findViewById(R.id.search_view);
        multiListView = (ListView) view.findViewById(R.id.list_view);
        mLoadMoreView = (ProgressBar) view.findViewById(R.id.progressBar);
        builder.setView(view);

        adapter = new MultiDropDownAdapter(inflater);
        multiListView.setAdapter(adapter);
        multiListView.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                onScrollLoadData(page, totalItemsCount);
                return true;
            }
        });

        multiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the row's flag, then records or clears the single chosen item and colours
                // the row to match.
                Select2Item item = currentListItems.get(position);

                item.setIsSelected(!item.isSelected());

                if (item.isSelected()) {
                    mSelectedItem = item;
                    item.setIsSelected(true);
                    view.setBackgroundColor(0xFFFFF8DC);
                } else {
                    // A second tap on the chosen row clears the field's choice.
                    mSelectedItem = null;
                    item.setIsSelected(false);
                    view.setBackgroundColor(0xFFFFFFFF);
                }

                // Only one item can be selected: clear the previous selection
                if (lastPosition != -1 && position != lastPosition) {
                    // Children are indexed from the first visible row, so with position 10 at the
                    // top, last position 13 is child 3. A row off screen returns null, and its
                    // cleared flag repaints it once getView is called for it.
                    View lastView = parent.getChildAt(lastPosition - parent.getFirstVisiblePosition());
                    if (lastView != null) {
                        lastView.setBackgroundColor(0xFFFFFFFF);
                    }
                    currentListItems.get(lastPosition).setIsSelected(false);
                }
                lastPosition = position;

            }
        });
        builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                // Handing over the search text lets a typed entry be used when no row is chosen.
                addItemToInput(searchView.getText().toString());
            }
        });
        builder.show();

        // Clearing happens before the watcher is added, so it starts no delayed search;
        // setSearchResult("") below fetches page 1 directly.
        searchView.setText("");
        searchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lowercased here; the delayed check compares without regard to case.
                setSearchResultPost(s.toString().toLowerCase());
            }
        });

        setSearchResult("");
    }


    private void setSearchResultPost(final String searchText) {

        // Every edit posts a check. After 500 ms it searches only if the box text is unchanged, so
        // fast typing yields one request for the last text.
        searchView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context == null) return;
                if (searchText.equalsIgnoreCase(searchView.getText().toString()))
                    setSearchResult(searchText);
            }
        }, 500); // Millisecond 1000 = 1 sec
    }

    private void onScrollLoadData(int page, int totalItemsCount) {
        // Uses the box text unchanged for the scroll request.
        String search = searchView.getText().toString();
        // Start row is page times 10, which requestDataFromWeb maps to page + 1: onLoadMore page 2
        // gives start 20 and server page 3.
        requestDataFromWeb(search, page * LOAD_EMPLOYEE_PER_PAGE, LOAD_EMPLOYEE_PER_PAGE);
    }

    // Skips the request when the same page is already the latest one requested
    private void requestDataFromWeb(String search, int start, int limit) {
        // Row offset to 1-based page: start 0 is page 1, start 10 is page 2.
        int offSet = start / limit;
        int page = offSet + 1;
        if (pageStack.empty() || pageStack.peek() != page) {
            pageStack.push(page);
            mLoadMoreView.setVisibility(View.VISIBLE);
            // Sends the bumped counter and the dependency field id with the request; this field
            // receives the reply through onSuccess or onError.
            new Formservice(context).getDropDownDataFromServer(++loadDrawId, search, null, page, fieldDefinition.getFieldId(), fieldDefinition.getDependencyFieldId(), null, this);
        }
    }


    private void setSearchResult(String search) {
        // A new search empties the rows, the set passed with them to DropDownPage.add, the page
        // history and the tapped position, then fetches page 1. mSelectedItem stays, so a past
        // choice remains until another row is tapped.
        currentListItems.clear();
        alreadyPresent.clear();
        pageStack.clear();
        lastPosition = -1;
        adapter.notifyDataSetChanged();
        requestDataFromWeb(search.trim(), 0, LOAD_EMPLOYEE_PER_PAGE);
    }

    @Override
    public void onSuccess(int loadDrawId, String searchText, List<Select2Item> tempList) {
        // True only if the reply's id matches the latest request.
        DropDownPage.add(loadDrawId == this.loadDrawId, mLoadMoreView, tempList, alreadyPresent, currentListItems, adapter);
    }

    @Override
    public void onError(int loadDrawId, String searchText, int error_message_id) {
        // Carries the same latest-request flag as onSuccess.
        DropDownPage.fail(loadDrawId == this.loadDrawId, mLoadMoreView, searchText);
    }

    @Override
    public boolean onActivityResultHandler(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private class MultiDropDownAdapter extends ArrayAdapter<Select2Item> {
        LayoutInflater inflater;

        public MultiDropDownAdapter(LayoutInflater inflater) {
            super(context, R.layout.list_rowlayout);
            this.inflater = inflater;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getCount() {
            // The size of currentListItems sets the row count, the same list the click handler
            // indexes.
            return currentListItems.size();
        }


        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            // A recycled row keeps its previous view state. Its text and background are set here.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_rowlayout, null);
            }
            // Colour comes from the item's flag, so recycled rows keep the right highlight.
            convertView.setBackgroundColor(currentListItems.get(pos).isSelected() ? 0xFFFFF8DC : 0xFFFFFFFF);
            TextView textView = (TextView) convertView.findViewById(R.id.list_row_textView);
            textView.setText(currentListItems.get(pos).getText());
            return convertView;
        }
    }

    private void addItemToInput(String joinTxt) {

        // If nothing is chosen and new entries are allowed, non-blank search text becomes an item
        // with that text as id and label. Blank text returns with the input unchanged.
        if (mSelectedItem == null && fieldDefinition.getAllowNewEntry()) {
            if (StringUtil.isNullOrEmpty(joinTxt.trim())) {
                return;
            }
            mSelectedItem = new Select2Item();
            mSelectedItem.setId(joinTxt);
            mSelectedItem.setText(joinTxt);
        }
        // With no choice and no new entries allowed, Done leaves the input as it was.
        if (mSelectedItem == null) return;
        mInputEditText.setText(mSelectedItem.getText());

    }

}
