/*
 * Lets the user pick one associate from a searchable, paged employee list fetched from the server
 * and shown in a dialog. Focusing the read-only input opens the dialog and loads the first page.
 * Each search change waits 500 ms, resets the list and refetches from offset 0. Reaching the
 * bottom of the list fetches the next page at an offset equal to the rows already loaded.
 * Responses carry a request id so that replies to superseded requests are dropped, and tapping
 * rows keeps a single selection whose name Done writes into the input.
 */
package com.crystal.wallethr.ticketing.beans.FieldViews;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.ticketing.service.RaiseTicketService;
import com.crystal.wallethr.timeattendance.fields.TicketingCaptionField;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class AssociateField extends TicketingCaptionField implements RaiseTicketService.EmployeeRequestListener {

    public static final String TAG = AssociateField.class.getSimpleName();
    TextView mInputEditText;

    /**
     * Incremented before every request and sent with it; a callback whose id differs belongs to an
     * older request.
     */
    private int loadDrawId = 0;
    ListView multiListView;
    EditText searchView;
    ProgressBar mLoadMoreView;
    MultiDropDownAdapter adapter;

    /**
     * Stays true while a fetch is pending, so overlapping requests are blocked.
     */
    Boolean currentlyLoading;
    /**
     * Becomes false once a page returns fewer than LOAD_EMPLOYEE_PER_PAGE rows, which stops paging
     * until a new search resets it.
     */
    Boolean hasMore;
    /**
     * Index in currentListItems of the last tapped row, or -1 when nothing has been tapped since
     * the last reset.
     */
    int lastPosition = -1;

    /**
     * Backing rows for the adapter: pages are appended in onSuccess, and the list is cleared on
     * every new search.
     */
    List<ApiEmployeeInfo> currentListItems = new ArrayList<>();
    /**
     * The selected employee, or null when the last tap deselected a row.
     */
    ApiEmployeeInfo currentPicked;
    Set<String> alreadyPresent = new HashSet<>();
    Stack<Integer> pageStack = new Stack<>();
    /**
     * Page size. For example, after two full pages have loaded, the next request asks for offset
     * 20 with size 10.
     */
    public static final int LOAD_EMPLOYEE_PER_PAGE = 10;
    RaiseTicketService service;

    public AssociateField(Context context) {
        super(context);
        service = new RaiseTicketService(context);
        currentlyLoading = false;
        hasMore = true;
    }

    @Override
    public View getInputField(LayoutInflater inflater) {
        View mInputLayout = inflater.inflate(R.layout.edittext_field_ticketing, null);
        mInputEditText = (EditText) mInputLayout.findViewById(R.id.input_edit_text);
        // TYPE_NULL stops typed input, so the text only comes from the dialog or fillData.
        mInputEditText.setInputType(InputType.TYPE_NULL);
        mInputEditText.setSingleLine(false);
        mInputEditText.setHint(context.getResources().getString(R.string.select_associate));

        mInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideKeyboard(v);
                    // A new dialog, adapter and list are built each time the field gains focus.
                    loadMultiSelectListView(inflater);
                }
            }
        });

        return mInputLayout;
    }

    /**
     * Builds an ApiEmployeeInfo for each id/name pair and writes its name into the input, so only
     * the last pair remains. For example, ids [4, 9] with names [A, B] leave currentPicked as 9/B
     * and the text as B. Any exception, such as a name list shorter than the id list, is logged
     * and swallowed.
     */
    public void fillData(List<Integer> associateIds, List<String> associateNames){
        try{
            if (associateIds.size() == 0){
                return;
            }
            if (associateNames.size() == 0 && associateIds.size() != associateNames.size()){
                return;
            }

            for (int i = 0; i < associateIds.size(); i++) {
                currentPicked = new ApiEmployeeInfo();
                currentPicked.setAssociateId(associateIds.get(i));
                currentPicked.setAssociateName(associateNames.get(i));
                mInputEditText.setText(currentPicked.getAssociateName());
            }
        }catch (Exception ex){
            CrystalLog.e(TAG, ex.getMessage());
        }
    }

    /**
     * The adapter is attached before the dialog is shown. The search box is cleared before its
     * watcher is added, so that reset schedules no search; setSearchResult("") then loads the
     * first page directly.
     */
    private void loadMultiSelectListView(LayoutInflater inflater) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = inflater.inflate(R.layout.multidropdown_item, null);
        TextView ddTitle = view.findViewById(R.id.txt_dd_title);
        ddTitle.setText("Associate");
        searchView = view.findViewById(R.id.search_view);
        multiListView = (ListView) view.findViewById(R.id.list_view);
        mLoadMoreView = view.findViewById(R.id.progressBar);
        builder.setView(view);
        adapter = new MultiDropDownAdapter(inflater);
        multiListView.setAdapter(adapter);

        multiListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This runs on every scroll callback while the last row is visible, including for
                // an empty list, where 0 + 0 == 0. Duplicate calls are dropped by the guards in
                // requestDataFromWeb. For example, with 10 rows and rows 4–9 visible, 4 + 6 == 10,
                // so offset 10 is requested.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // load more
                    onScrollLoadData(totalItemCount);
                }
            }
        });

        multiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ApiEmployeeInfo employee = currentListItems.get(position);
                // Toggles the tapped row; a selected row is painted cream and a deselected row
                // white.
                employee.setIsSelected(!employee.isSelected());

                if(employee.isSelected()){
                    currentPicked = employee;
                    employee.setIsSelected(true);
                    v.setBackgroundColor(0xFFFFF8DC);

                }else{
                    currentPicked = null;
                    employee.setIsSelected(false);
                    v.setBackgroundColor(Color.WHITE);
                }

                // Keeps the selection single: a different previously tapped row is unmarked in the
                // data and repainted only if its view is still on screen. For example, with
                // lastPosition 12 and first visible row 10, child 2 is repainted.
                if(lastPosition != -1 && position != lastPosition){
                    // Child views are indexed from the first visible row
                    View lastView = parent.getChildAt(lastPosition - parent.getFirstVisiblePosition());
                    if (lastView != null) {
                        lastView.setBackgroundColor(Color.WHITE);
                    }
                    currentListItems.get(lastPosition).setIsSelected(false);
                }
                lastPosition = position;

            }
        });

        builder.setPositiveButton(context.getResources().getString(R.string.done),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The search text only decides whether to return early; the input changes
                        // only when a row is picked.
                        addItemToInput(searchView.getText().toString());
                    }
                });
        builder.show();
        // Cleared before the watcher below exists, so this reset does not trigger a delayed
        // search.
        searchView.setText("");
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                final String searchText = s.toString().toLowerCase();
                setSearchResultPost(searchText);
            }
        });

        setSearchResult("");
    }

    /**
     * Debounces typing. After 500 ms the search runs only if the box still holds the same text,
     * ignoring case. For example, typing "a" then "ab" quickly skips the "a" check, since the box
     * now reads "ab", and only "ab" is searched.
     */
    private void setSearchResultPost(final String searchText) {
        searchView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                if (searchText.equalsIgnoreCase(searchView.getText().toString())) {
                    setSearchResult(searchText);
                }
            }
        }, 500);
    }

    /**
     * The argument is the number of rows already loaded and is passed on as the offset.
     */
    private void onScrollLoadData(int pageSize) {
        String search = searchView.getText().toString();
        requestDataFromWeb(search, pageSize, LOAD_EMPLOYEE_PER_PAGE);
    }

    private void requestDataFromWeb(String searchText, int offset, int pageSize) {
        // Returns without sending when a fetch is pending or the last page has arrived.
        if (currentlyLoading || !hasMore) return;
        currentlyLoading = true;
        mLoadMoreView.setVisibility(View.VISIBLE);
        // The id is bumped before the call so that the reply can be matched against it.
        ++loadDrawId;
        service.getEmployeesFromServer(loadDrawId, searchText, offset, pageSize, this);
    }

    /**
     * Clearing currentlyLoading lets a new search start while an older fetch is still pending. The
     * older reply is then dropped, because loadDrawId has moved on.
     */
    private void setSearchResult(String searchText) {
        currentListItems.clear();
        lastPosition = -1;
        adapter.notifyDataSetChanged();
        hasMore = true;
        currentlyLoading = false;
        searchText = searchText.trim();
        requestDataFromWeb(searchText, 0, LOAD_EMPLOYEE_PER_PAGE);
    }

    @Override
    public void onSuccess(int requestId, String requestTag, List<ApiEmployeeInfo> response) {
        if (requestId != loadDrawId) {
            // Ignore past request
            return;
        }

        currentlyLoading = false;
        mLoadMoreView.setVisibility(View.GONE);
        for (ApiEmployeeInfo record : response) {
            currentListItems.add(record);
        }
        // A short page ends paging; for example, 7 rows is fewer than 10. A full page of exactly
        // 10 leaves hasMore true, so one more request is made.
        if (response.size() < LOAD_EMPLOYEE_PER_PAGE) {
            hasMore = false;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int requestId, String message, int errorCode) {
        if (requestId != loadDrawId) {
            // Ignore past request
            return;
        }

        // hasMore is left unchanged, so scrolling to the bottom again retries the same offset.
        currentlyLoading = false;
        mLoadMoreView.setVisibility(View.GONE);

        // Don't show toast without a context.
        if (context != null) {
            Util.showToast(context, message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Writes the picked employee's name into the input; with nothing picked the input is left as
     * it was.
     */
    private void addItemToInput(String searchText) {

        if (StringUtil.isNullOrEmpty(searchText.trim()) && currentPicked == null)
            return;
        if (currentPicked != null)
            mInputEditText.setText(currentPicked.getAssociateName());
    }


    @Override
    public String validate() {
        return null;
    }

    @Override
    public void onEdit() {

    }

    /**
     * Reads currentListItems directly instead of ArrayAdapter's own storage, which is why getCount
     * is overridden.
     */
    private class MultiDropDownAdapter extends ArrayAdapter<ApiEmployeeInfo> {
        LayoutInflater inflater;

        public MultiDropDownAdapter(LayoutInflater inflater) {
            super(context, R.layout.list_rowlayout);
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return currentListItems.size();
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.employee_list_item_ticketing, null);
            }
            TextView empName = (TextView) view.findViewById(R.id.person_name);
            TextView empId = (TextView) view.findViewById(R.id.person_id);
            final ApiEmployeeInfo employee = currentListItems.get(position);
            empName.setText(employee.getAssociateName());
            empId.setText(employee.getAssociateCode());
            // The background is set from the model on each bind, because recycled views keep the
            // colour of their previous row.
            view.setBackgroundColor(employee.isSelected() ? 0xFFFFF8DC : Color.WHITE);

            return view;
        }

    }
}
