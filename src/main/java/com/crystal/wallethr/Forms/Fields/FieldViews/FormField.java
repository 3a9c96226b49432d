/*
 * Turns a form field into a read-only input that opens a searchable list dialog on focus or click.
 * Opening the dialog resets the shared list state through setSearchResult, which asks Formservice
 * for page 1. Scrolling asks for later pages through onScrollLoadData, and typing reruns the
 * search after a 500 ms pause. Every request carries a new loadDrawId, and onSuccess and onError
 * tell DropDownPage whether the reply answers the latest one. Row clicks keep one choice in
 * mSelectedItem, Done copies its text to the input, and getFieldValue and fillData convert between
 * that choice and a FieldValue.
 */
package com.crystal.wallethr.Forms.Fields.FieldViews;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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

/**
 * Single-choice dropdown field. A dialog lists items loaded page by page, at most one row stays
 * selected, and the chosen item's text is shown in the input.
 */
public class FormField extends CaptionField implements IDropDownRequestListener {

    public final static String TAG = FormField.class.getSimpleName();

    /**
     * Page size used both to turn a scroll page into an offset and to turn that offset back into a
     * page number.
     */
    public final static int LOAD_EMPLOYEE_PER_PAGE = 10;
    /**
     * Counter raised before every request; each reply's id is compared with it to tell whether the
     * reply answers the latest request.
     */
    private int loadDrawId = 0;
    /**
     * Rows shown in the dialog, read directly by the adapter and the click handler; cleared at
     * each new search.
     */
    List<Select2Item> currentListItems;
    /**
     * Page numbers requested for the current search; only the top is checked, to drop a repeat of
     * the last request.
     */
    Stack<Integer> pageStack;
    /**
     * Id set handed to DropDownPage.add with each reply; cleared at each new search.
     */
    Set<String> alreadyPresent;

    TextView mInputEditText;
    MultiDropDownAdapter adapter;
    ListView multiListView;
    EditText searchView;
    /**
     * The chosen item, set by a row click, by Done for a new entry, or by fillData; a new search
     * does not clear it.
     */
    Select2Item mSelectedItem;
    ProgressBar mLoadMoreView;
    /**
     * Adapter position of the last clicked row, or -1 for none; reset at each new search because
     * positions then refer to new rows.
     */
    int lastPosition = -1;

    public FormField(Context context, FormFieldModel definition) {
        super(context, definition);
         currentListItems = new ArrayList<>();
         alreadyPresent =  new HashSet<>();
         pageStack = new Stack<>();
    }

    @Override
    public View getInputField(final LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.edittext_field, null);
        mInputEditText = rootView.findViewById(R.id.input_edit_text);
        // TYPE_NULL keeps the keyboard from editing the input, so its text is set only by
        // addItemToInput and fillData.
        mInputEditText.setInputType(InputType.TYPE_NULL);
        mInputEditText.setSingleLine(false);
        mInputEditText.setHint(context.getResources().getString(R.string.select) + fieldDefinition.getLongName());
        mInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus opens the dialog. Losing focus does nothing.
                if(hasFocus){
                    hideKeyboard(view);
                    loadMultiSelectListView(inflater);
                }
            }
        });
        // Clicks open the dialog even while the input already has focus, when no focus change
        // fires.
        mInputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMultiSelectListView(inflater);
            }
        });
        return rootView;
    }

    @Override
    public String validate() {
        String value = mInputEditText.getText().toString();
        String errorMessage = null;
        if (fieldDefinition.getMandatory()) {
            if (StringUtil.isNullOrEmpty(value)) {
                errorMessage = context.getResources().getString(R.string.please_enter) + fieldDefinition.getLongName();
            }
        }
        return errorMessage;
    }

    @Override
    public FieldValue getFieldValue() {
        // The field id is always set; with nothing chosen, value and display value stay unset.
        FieldValue returnValue = new FieldValue();
        returnValue.setFieldId(this.fieldDefinition.getFieldId());
        if(mSelectedItem == null) {
            return returnValue;
        }
        String inputText = mInputEditText.getText().toString();
        // If the input still shows the chosen item's text, its id and text are returned;
        // otherwise, with new entries allowed, only the non-empty input text goes out, as display
        // value without an id.
        if( inputText.equals(mSelectedItem.getText())) {
            if (!StringUtil.isNullOrEmpty(inputText)) {
                returnValue.setValue(mSelectedItem.getId());
                returnValue.setDisplayValue(mSelectedItem.getText());
            }
        }else {
            if (fieldDefinition.getAllowNewEntry() && !StringUtil.isNullOrEmpty(inputText)) {
                returnValue.setDisplayValue(inputText);
            }
        }
        return returnValue;
    }

    @Override
    public void fillData(FieldValue data) {
        // Leaves the field unchanged when data or either string is null or empty, or when the
        // comma-split counts differ.
        if(data == null || StringUtil.isNullOrEmpty(data.getValue()) || StringUtil.isNullOrEmpty(data.getDisplayValue()))
            return;
        try {
            String values[] = data.getValue().split(",");
            String displayValues[] = data.getDisplayValue().split(",");
            if (values.length == displayValues.length) {
                // Each pair replaces mSelectedItem, so the last pair wins: value "4,9" with
                // display "A,B" leaves id 9 and text B in the input.
                for (int i = 0; i < values.length; i++) {
                    mSelectedItem = new Select2Item();
                    mSelectedItem.setId(values[i].trim());
                    mSelectedItem.setText(displayValues[i].trim());

                    mInputEditText.setText(mSelectedItem.getText());
                }
            }
        }catch (Exception e){
            CrystalLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onSuccess(int loadDrawId, String searchText, List<Select2Item> tempList) {
        // Passes whether this reply answers the latest request, with the spinner, new items, id
        // set, row list and adapter.
        DropDownPage.add(loadDrawId == this.loadDrawId, mLoadMoreView, tempList, alreadyPresent, currentListItems, adapter);
    }

    @Override
    public void onError(int loadDrawId, String searchText, int error_message_id) {
        DropDownPage.fail(loadDrawId == this.loadDrawId, mLoadMoreView, searchText);
    }

    @Override
    public boolean onActivityResultHandler(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onEdit() {
    }

    /**
     * Builds a fresh dialog view and adapter on each call; the adapter and spinner must exist
     * before setSearchResult, which uses both.
     */
    private void loadMultiSelectListView(final LayoutInflater inflater) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        View rootView = inflater.inflate(R.layout.multidropdown_item, null);
        TextView tv = (TextView) rootView.findViewById(R.id.txt_dd_title);
        if (fieldDefinition != null &&
                !StringUtil.isNullOrEmpty(fieldDefinition.getLongName())) {
            tv.setText(fieldDefinition.getLongName());
        }

        searchView = rootView.findViewById(R.id.search_view);
        multiListView = rootView.findViewById(R.id.list_view);
        mLoadMoreView = rootView.findViewById(R.id.progressBar);

        alertDialog.setView(rootView);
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clicking flips the row: a newly selected row becomes mSelectedItem and is
                // highlighted, a deselected one clears mSelectedItem and turns white.
                Select2Item item = currentListItems.get(i);
                item.setIsSelected(!item.isSelected());
                if(item.isSelected()) {
                    mSelectedItem = item;
                    item.setIsSelected(true);
                    view.setBackgroundColor(0xFFFFF8DC);
                }else {
                    mSelectedItem = null;
                    item.setIsSelected(false);
                    view.setBackgroundColor(Color.WHITE);
                }

                // A click on another row unselects and unhighlights the previous one, so at most
                // one row stays selected; its view may be off screen, hence the null check.
                if(lastPosition != -1 && i != lastPosition) {
                    // child views are indexed from the first visible row, not by adapter position
                    View lastView = adapterView.getChildAt(lastPosition - adapterView.getFirstVisiblePosition());
                    if (lastView != null) {
                        lastView.setBackgroundColor(Color.WHITE);
                    }
                    currentListItems.get(lastPosition).setIsSelected(false);
                }
                lastPosition = i;
            }
        });

        // Done passes the search text, which becomes a new entry only when no row is chosen and
        // the field allows new entries.
        alertDialog.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                addItemToInput(searchView.getText().toString());
            }
        });
        alertDialog.show();

        // Cleared before the watcher is attached, so this reset starts no delayed search.
        searchView.setText("");
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setSearchResultPost(s.toString().toLowerCase());
            }
        });
        // set load data
        setSearchResult("");
    }

    private void setSearchResultPost(final String searchText) {
        // Runs the search after 500 ms only if the box still holds the same text, ignoring case:
        // typing "ab" quickly queues "a" and "ab", and only "ab" still matches.
        searchView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(context == null) {
                    return;
                }
                if(searchText.equalsIgnoreCase(searchView.getText().toString())) {
                    setSearchResult(searchText);
                }
            }
        }, 500);
    }

    private void onScrollLoadData(int page, int totalItemsCount) {
        // For example, scroll page 1 gives offset 10, which requestDataFromWeb maps back to page
        // 2.
        int offset = page * LOAD_EMPLOYEE_PER_PAGE;
        int pageSize = LOAD_EMPLOYEE_PER_PAGE;
        String searchText = searchView.getText().toString();
        requestDataFromWeb(searchText, offset, pageSize);
    }

    private void requestDataFromWeb(String searchText, int offset, int pageSize) {
        // Offset 0 maps to page 1. A request for the page last pushed is dropped, so scroll page 0
        // right after the initial page 1 sends nothing.
        int page = offset / pageSize + 1;
        if (!pageStack.empty()) {
            int popPage = pageStack.peek();
            if (popPage == page) {
                return;
            }
        }
        pageStack.push(page);
        mLoadMoreView.setVisibility(View.VISIBLE);
        // The id is raised before sending, so this request becomes the latest; this field is
        // passed as listener for the reply.
        new Formservice(context).getFormTypeDataFromServer(++loadDrawId, searchText, null, page, fieldDefinition.getFieldFormId(), fieldDefinition.getFormId(), fieldDefinition.getFieldId(), this);
    }

    private void setSearchResult(String searchText) {
        // Resets every per-search structure before page 1 is requested, so rows, ids, pages and
        // lastPosition all refer to the new search.
        currentListItems.clear();
        alreadyPresent.clear();
        pageStack.clear();
        lastPosition = -1;
        adapter.notifyDataSetChanged();
        requestDataFromWeb(searchText.trim(), 0, LOAD_EMPLOYEE_PER_PAGE);
    }

    /**
     * Rows come from currentListItems, so getCount ignores the ArrayAdapter's own storage.
     */
    private class MultiDropDownAdapter extends ArrayAdapter<Select2Item> {
        LayoutInflater inflater;

        public MultiDropDownAdapter(LayoutInflater inflater) {
            super(context, R.layout.list_rowlayout);
            this.inflater = inflater;
        }

        public int getCount() {
            return currentListItems.size();
        }

        public int getViewTypeCount() {
            return 3;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused, and their text and highlight are rebound here.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_rowlayout, null);
            }
            TextView txt_title = (TextView) convertView.findViewById(R.id.list_row_textView);
            txt_title.setText(currentListItems.get(position).getText());
            // The highlight follows isSelected and uses the same color the click handler paints.
            convertView.setBackgroundColor(currentListItems.get(position).isSelected() ? 0xFFFFF8DC : Color.WHITE);
            return convertView;
        }

    }

    private void addItemToInput(String text) {
        // With no choice, non-blank search text becomes a new item whose id and text are the
        // untrimmed text.
        if(mSelectedItem == null && fieldDefinition.getAllowNewEntry()){
            if(StringUtil.isNullOrEmpty(text.trim()))
                return;
            mSelectedItem = new Select2Item();
            mSelectedItem.setId(text);
            mSelectedItem.setText(text);
        }

        // With nothing chosen and no new entry made, the input keeps its text.
        if(mSelectedItem == null)
            return;
        mInputEditText.setText(mSelectedItem.getText());

    }
}
