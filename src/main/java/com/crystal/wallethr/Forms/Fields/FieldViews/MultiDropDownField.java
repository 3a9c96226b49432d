/*
 * Turns a form field into a read-only input whose dialog lets the user toggle any number of rows
 * in a searchable list loaded page by page from Formservice. Opening the dialog resets
 * currentListItems, alreadyPresent and pageStack and requests page 1. Scrolling requests more
 * pages, typing reruns the search after a 500 ms pause, and onSuccess appends rows only from
 * replies to the latest loadDrawId. Done copies the selected rows, or a typed new entry, into
 * totalPicked and shows their texts. getFieldValue and fillData convert between totalPicked and
 * comma-separated value and display strings.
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
import android.widget.Toast;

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
import com.crystal.wallethr.core.util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class MultiDropDownField  extends CaptionField implements IDropDownRequestListener {

    /**
     * Raised before each request; onSuccess and onError ignore replies whose id differs.
     */
    private int loadDrawId = 0;
    public final static int LOAD_EMPLOYEE_PER_PAGE = 10;
    /**
     * Rows of the current search, read by the adapter; Done collects the ones whose isSelected
     * flag is set.
     */
    List<Select2Item> currentListItems;
    /**
     * Page numbers sent for the current search; only the top is compared, to drop a repeat
     * request.
     */
    Stack<Integer> pageStack;

    /**
     * Ids already in currentListItems, used by onSuccess to skip rows repeated across pages.
     */
    Set<String> alreadyPresent;
    TextView mInputEditText;
    MultiDropDownAdapter adapter;
    ListView multiListView;
    EditText searchView;
    ProgressBar mLoadMoreView;

    /**
     * Items set by the last Done or by fillData. getFieldValue builds the value from these items.
     */
    List<Select2Item> totalPicked ;

    public final static String TAG = MultiDropDownField.class.getSimpleName();
    public MultiDropDownField(Context context, FormFieldModel definition) {
        super(context, definition);
        currentListItems = new ArrayList<>();
        alreadyPresent =  new HashSet<>();
        totalPicked = new ArrayList<>();
        pageStack = new Stack<>();
    }

    @Override
    public View getInputField(final LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.edittext_field, null);
        mInputEditText = rootView.findViewById(R.id.input_edit_text);
        // TYPE_NULL keeps the keyboard from editing the input, so its text comes only from Done or
        // fillData.
        mInputEditText.setInputType(InputType.TYPE_NULL);
        mInputEditText.setSingleLine(false);
        mInputEditText.setHint(context.getResources().getString(R.string.select) + fieldDefinition.getLongName());
        mInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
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
        // Only the input text is checked: a mandatory field with empty text gets please_enter plus
        // the long name, otherwise null.
        String value = mInputEditText.getText().toString();
        String errorMessage = null;
        if (fieldDefinition.Mandatory) {
            if (StringUtil.isNullOrEmpty(value)) {
                errorMessage = context.getResources().getString(R.string.please_enter) + fieldDefinition.getLongName();
            }
        }
        return errorMessage;
    }

    @Override
    public FieldValue getFieldValue() {
        FieldValue returnValue = new FieldValue();
        returnValue.setFieldId(this.fieldDefinition.getFieldId());
        StringBuilder value = new StringBuilder();
        StringBuilder displayValue = new StringBuilder();
        // The value is built from totalPicked, whose texts make up the displayed text, so a text
        // holding a comma stays one item. For example, A(3) and B(7) picked gives value "3, 7"
        // and display "A, B".
        for (Select2Item pickedValue : totalPicked) {
            // A separator is added only after the first entry.
            if (value.toString().length() != 0) {
                value.append(", ");
                displayValue.append(", ");
            }
            value.append(pickedValue.getId());
            displayValue.append(pickedValue.getText());
        }

        // With nothing picked, both strings are empty.
        returnValue.setValue(value.toString());
        returnValue.setDisplayValue(displayValue.toString());
        return returnValue;
    }

    @Override
    public void fillData(FieldValue data) {
        try {
            // Returns with no change when data or either string is null or empty; otherwise
            // totalPicked is rebuilt and the input shows the stored display value unchanged.
            if (data == null || StringUtil.isNullOrEmpty(data.getValue()) || StringUtil.isNullOrEmpty(data.getDisplayValue()))
                return;
            String values[] = data.getValue().split(",");
            String displayValues[] = data.getDisplayValue().split(",");
            totalPicked.clear();
            // Ids and texts are paired one to one when their counts match. Otherwise a text holds
            // a comma, and the stored value and display value are kept whole as one item.
            if (values.length == displayValues.length) {
                // For example, value "3,7" with display "A,B" gives A(3) and B(7), both marked
                // selected.
                for (int i = 0; i < values.length; i++) {
                    Select2Item item = new Select2Item();
                    item.setIsSelected(true);
                    item.setId(values[i].trim());
                    item.setText(displayValues[i].trim());
                    totalPicked.add(item);
                }
            } else {
                // For example, value "3" with display "A, Inc" splits into 1 and 2 parts, giving
                // one item with id 3 and text "A, Inc".
                Select2Item item = new Select2Item();
                item.setIsSelected(true);
                item.setId(data.getValue());
                item.setText(data.getDisplayValue());
                totalPicked.add(item);
            }
            mInputEditText.setText(data.getDisplayValue());
        }catch (Exception e){
            CrystalLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public boolean onActivityResultHandler(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onEdit() {

    }

    /**
     * Creates a new dialog view and adapter on each call; the adapter and spinner must be set
     * before setSearchResult uses them.
     */
    private void loadMultiSelectListView(LayoutInflater inflater) {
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
                // Each click flips only this row's flag and highlight; other rows keep theirs, and
                // nothing reaches totalPicked until Done.
                Select2Item item = currentListItems.get(i);
                item.setIsSelected(!item.isSelected());
                if(item.isSelected()) {
                    item.setIsSelected(true);
                    view.setBackgroundColor(0xFFFFF8DC);
                }else {
                    item.setIsSelected(false);
                    view.setBackgroundColor(Color.WHITE);
                }
            }
        });

        alertDialog.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Done hands over the search text; non-blank text makes a new entry stand in for
                // the selected rows.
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
        // Searches after 500 ms only if the box still holds the same text, ignoring case, so
        // typing "ab" quickly sends one request for "ab" rather than one for "a" as well.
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
        // For example, scroll page 2 gives offset 20, which requestDataFromWeb maps to page 3.
        int offset = page * LOAD_EMPLOYEE_PER_PAGE;
        int pageSize = LOAD_EMPLOYEE_PER_PAGE;
        String searchText = searchView.getText().toString();
        requestDataFromWeb(searchText, offset, pageSize);
    }

    private void requestDataFromWeb(String searchText, int offset, int pageSize) {
        // Offset 0 maps to page 1. A request for the page last pushed is dropped, so a scroll
        // request for page 1 right after the initial one sends nothing.
        int page = offset / pageSize + 1;
        if (!pageStack.empty()) {
            int popPage = pageStack.peek();
            if (popPage == page) {
                return;
            }
        }
        pageStack.push(page);
        mLoadMoreView.setVisibility(View.VISIBLE);
        // The id is raised before sending, so this request becomes the latest; this field receives
        // the reply as listener.
        new Formservice(context).getDropDownDataFromServer(++loadDrawId, searchText, null, page, fieldDefinition.getFieldId(), null, null, this);
    }

    private void setSearchResult(String searchText) {
        // Clears rows, ids and pages before page 1 is requested, so the next replies build the
        // list from scratch.
        currentListItems.clear();
        alreadyPresent.clear();
        pageStack.clear();
        adapter.notifyDataSetChanged();
        requestDataFromWeb(searchText.trim(), 0, LOAD_EMPLOYEE_PER_PAGE);
    }

    @Override
    public void onSuccess(int loadDrawId, String searchText, List<Select2Item> tempList) {
        // A reply to an older request, such as a search for "a" already replaced by "ab", is
        // dropped without hiding the spinner.
        if(loadDrawId != this.loadDrawId)
            return;
        mLoadMoreView.setVisibility(View.GONE);
        // Rows are appended in reply order, skipping known ids: if page 1 holds ids 1 to 10 and
        // page 2 holds 10 to 19, id 10 appears once.
        for (Select2Item item : tempList) {
            // scroller add data
            if (!alreadyPresent.contains(item.getId())) {
                currentListItems.add(item);
                alreadyPresent.add(item.getId());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int loadDrawId, String searchText, int error_message_id) {
        if(loadDrawId != this.loadDrawId)
            return;
        mLoadMoreView.setVisibility(View.GONE);
        // Shows a short toast built from the reply's searchText argument.
        if(this.context != null) {
            Util.showToast(this.context, searchText, Toast.LENGTH_SHORT);
        }
    }

    private void addItemToInput(String text) {
        // totalPicked is rebuilt on every Done, so earlier picks not selected now are dropped.
        totalPicked.clear();
        // Non-blank search text wins over selected rows: with new entries allowed it becomes the
        // only pick, with its trimmed text as id and text; otherwise nothing is picked and the
        // input is emptied.
        if(!StringUtil.isNullOrEmpty(text.trim())){
            if(fieldDefinition.getAllowNewEntry()) {
                Select2Item item = new Select2Item();
                item.setId(text.trim());
                item.setText(text.trim());
                item.setIsSelected(true);
                totalPicked.add(item);
                alreadyPresent.add(item.getId());
            }
        }else{
            // With no search text, each row still flagged selected in the current list is picked,
            // in list order.
            for(Select2Item item: currentListItems) {
                if(item.isSelected()){
                    totalPicked.add(item);
                }
            }
        }
        // set text into mInputEditText
        StringBuilder builder = new StringBuilder();
        // The texts are joined with ", ", as getFieldValue joins them with the ids.
        for (int i = 0, l = totalPicked.size(); i < l; i++) {
            if (i != 0) {
                builder.append(", ");
            }
            builder.append(totalPicked.get(i).getText());
        }
        mInputEditText.setText(builder.toString());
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
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_rowlayout, null);
            }
            TextView txt_title = (TextView) convertView.findViewById(R.id.list_row_textView);
            txt_title.setText(currentListItems.get(position).getText());
            // Text and highlight are rebound from the item on every call because row views are
            // recycled while scrolling.
            convertView.setBackgroundColor(currentListItems.get(position).isSelected() ? 0xFFFFF8DC : Color.WHITE);
            return convertView;
        }

    }
}
