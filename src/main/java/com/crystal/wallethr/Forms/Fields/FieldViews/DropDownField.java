/*
 * Shows a read-only input that opens a searchable dialog of options, loaded page by page from the
 * server, and keeps one chosen Select2Item as the field's value. A tap or focus on the input
 * builds the dialog. Building it resets the shared list state and requests the first page. Typing
 * in the dialog's search box reruns that reset after a short pause, and scrolling toward the end
 * asks for further pages. Replies arrive through onSuccess and onError tagged with the request
 * counter, so each can be matched against the newest request. The Done button copies the
 * selection, or typed text when new entries are allowed, into the input that getFieldValue and
 * validate read.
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

public class DropDownField extends CaptionField implements IDropDownRequestListener {
    public static final String TAG = "DropDownField";
    public static final int LOAD_EMPLOYEE_PER_PAGE = 10;

    TextView mInputEditText;
    Select2Item mSelectedItem;
    /**
     * Incremented for every server request; each reply carries the id it was sent with, and
     * onSuccess and onError compare the two.
     */
    private int loadDrawId = 0;

    /**
     * Adapter position of the row last tapped, or -1 since the last reset; used to clear the old
     * highlight when a different row is tapped.
     */
    int lastPosition = -1;
    EditText searchView;
    ProgressBar mLoadMoreView;
    ListView multiListView;
    /**
     * Rows shown in the dialog; the adapter takes its count and row data from this list.
     */
    List<Select2Item> currentListItems = new ArrayList<>();
    Set<String> alreadyPresent = new HashSet<>();
    /**
     * Page numbers requested since the last reset, newest on top.
     */
    Stack<Integer> pageStack = new Stack<>();
    MultiDropDownAdapter adapter;

    public DropDownField(Context context, FormFieldModel field) {
        super(context, field);
    }

    @Override
    public View getInputField(LayoutInflater inflater) {
        View w = inflater.inflate(R.layout.edittext_field, null);
        mInputEditText = (EditText) w.findViewById(R.id.input_edit_text);
        mInputEditText.setInputType(InputType.TYPE_NULL);
        mInputEditText.setSingleLine(false);
        mInputEditText.setHint(context.getResources().getString(R.string.select) + fieldDefinition.getLongName());

        mInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The input accepts no typing, so the keyboard is put away before the dialog
                    // opens.
                    hideKeyboard(v);
                    loadMultiSelectListView(inflater);
                }
            }
        });
        mInputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap builds a fresh dialog, replacing the search box, list, progress bar
                // and adapter held in the fields.
                loadMultiSelectListView(inflater);
            }
        });
        return w;
    }


    @Override
    public String validate() {
        // The only check is that a mandatory field shows some text.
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

        // When the input still shows the selected item's text, the item's id becomes the value.
        // Otherwise, if new entries are allowed, only the display text is sent. An item built by
        // addItemToInput from typed text has that text as both id and text, so it takes the first
        // branch.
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
            // A missing value or display text leaves the field untouched.
            if (value == null) return;
            if (StringUtil.isNullOrEmpty(value.getValue())) return;
            if (StringUtil.isNullOrEmpty(value.getDisplayValue())) return;

            // Ids and display texts are comma-separated lists matched by index, and unequal counts
            // fill nothing. Each pair replaces the one before, so "7,9" with "Ann,Bob" leaves id 9
            // and text "Bob".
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
            // An exception is only logged, and the field keeps whatever was set before it.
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

        // Later searches, scroll loads and replies all use these views, which belong to the newest
        // dialog.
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
                // The tap flips this row's flag, then the branches record or clear the single
                // chosen item and paint the row to match.
                Select2Item item = currentListItems.get(position);

                item.setIsSelected(!item.isSelected());

                if (item.isSelected()) {
                    mSelectedItem = item;
                    item.setIsSelected(true);
                    view.setBackgroundColor(0xFFFFF8DC);
                } else {
                    // Tapping the chosen row again leaves the field with no chosen item.
                    mSelectedItem = null;
                    item.setIsSelected(false);
                    view.setBackgroundColor(0xFFFFFFFF);
                }

                // Only one item can be selected: clear the previous selection
                if (lastPosition != -1 && position != lastPosition) {
                    // getChildAt counts only visible children, so the adapter position is shifted
                    // by the first visible one: last position 12 with row 10 at the top gives
                    // child 2. A row scrolled out of view gives null, and getView repaints it from
                    // its flag later.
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
                // The search text is handed over so addItemToInput can turn it into a new entry
                // when nothing is chosen.
                addItemToInput(searchView.getText().toString());
            }
        });
        builder.show();

        // The box is cleared before the watcher is attached, so this reset starts no delayed
        // search; setSearchResult("") below loads the first page directly.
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
                // The text is lowercased here and compared without case when the delay ends.
                setSearchResultPost(s.toString().toLowerCase());
            }
        });

        setSearchResult("");
    }


    private void setSearchResultPost(final String searchText) {

        // Each edit schedules a check. After 500 ms the search runs only if the box still holds
        // the same text, so a burst of typing sends one request for the final text.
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
        // Scroll loads use the box text as it stands.
        String search = searchView.getText().toString();
        // The start row is page times 10, which requestDataFromWeb turns back into page + 1:
        // onLoadMore page 1 gives start 10 and server page 2.
        requestDataFromWeb(search, page * LOAD_EMPLOYEE_PER_PAGE, LOAD_EMPLOYEE_PER_PAGE);
    }

    // Skips the request when the same page is already the latest one requested
    private void requestDataFromWeb(String search, int start, int limit) {
        // Turns a row offset into a 1-based page: start 0 gives page 1, start 20 gives page 3.
        int offSet = start / limit;
        int page = offSet + 1;
        if (pageStack.empty() || pageStack.peek() != page) {
            pageStack.push(page);
            mLoadMoreView.setVisibility(View.VISIBLE);
            // The new counter value tags this request, and this field gets the reply through
            // onSuccess or onError.
            new Formservice(context).getDropDownDataFromServer(++loadDrawId, search, null, page, fieldDefinition.getFieldId(), null, null, this);
        }
    }


    private void setSearchResult(String search) {
        // A new search drops the loaded rows, the set passed with them to DropDownPage.add, the
        // page history and the tapped position before fetching page 1. mSelectedItem is kept, so
        // an earlier choice stays until another row is tapped.
        currentListItems.clear();
        alreadyPresent.clear();
        pageStack.clear();
        lastPosition = -1;
        adapter.notifyDataSetChanged();
        requestDataFromWeb(search.trim(), 0, LOAD_EMPLOYEE_PER_PAGE);
    }

    @Override
    public void onSuccess(int loadDrawId, String searchText, List<Select2Item> tempList) {
        // The flag is true only when this reply belongs to the newest request.
        DropDownPage.add(loadDrawId == this.loadDrawId, mLoadMoreView, tempList, alreadyPresent, currentListItems, adapter);
    }

    @Override
    public void onError(int loadDrawId, String searchText, int error_message_id) {
        // Gets the same newest-request flag as onSuccess.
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
            // The count is taken from currentListItems, the list that the click handler and
            // getView read as well.
            return currentListItems.size();
        }


        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            // Recycled rows are reused. Their text and highlight are rewritten here.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_rowlayout, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.list_row_textView);
            textView.setText(currentListItems.get(pos).getText());
            // The background follows the item's flag, so the highlight stays right as rows are
            // scrolled and recycled.
            convertView.setBackgroundColor(currentListItems.get(pos).isSelected() ? 0xFFFFF8DC : 0xFFFFFFFF);
            return convertView;
        }
    }

    private void addItemToInput(String joinTxt) {

        // With nothing chosen and new entries allowed, non-blank search text becomes an item whose
        // id and text are both that text. Blank text leaves the input unchanged.
        if (mSelectedItem == null && fieldDefinition.getAllowNewEntry()) {
            if (StringUtil.isNullOrEmpty(joinTxt.trim())) {
                return;
            }
            mSelectedItem = new Select2Item();
            mSelectedItem.setId(joinTxt);
            mSelectedItem.setText(joinTxt);
        }
        // With no choice and no new entries allowed, Done changes nothing.
        if (mSelectedItem == null) return;
        mInputEditText.setText(mSelectedItem.getText());

    }

}
