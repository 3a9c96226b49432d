/*
 * Lets the user search associates held on a server, loading them page by page, and returns the
 * chosen associate's id and name to the calling activity. Typing schedules a search after a 500 ms
 * pause. setSearchResult clears the shown rows and asks for the first page, and the endless scroll
 * listener asks for later pages using the current text. Each request carries a rising draw id, and
 * searchDrawId marks the request that began the current search, so onSuccess can drop replies that
 * belong to older searches. EmployeeAdapter reads employeeList and loading directly and shows a
 * progress row while loading is true.
 */
package com.crystal.wallethr.Forms.Fields;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crystal.wallethr.Forms.Web.Formservice;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.EndlessScrollListener;
import com.crystal.wallethr.core.web.MethodCaller;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.util.Helper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AssociatePickerActivity extends AppCompatActivity implements Formservice.EmployeeRequestListener {

    Toolbar toolbar;

    /**
     * Intent extra keys under which selectAssociate hands back the chosen id and name.
     */
    public static final String ASSOCIATE_ID = "Associate_id";
    public static final String ASSOCIATE_NAME = "Associate_name";

    AutoCompleteTextView mSearchText;
    private TextWatcher mSearchWatcher;
    ListView mEmployeeListView;
    ProgressBar mProgressBar;

    Formservice service;
    EmployeeAdapter subEmpAdapter;

    /**
     * Rows the adapter shows. onSuccess appends to it and setSearchResult empties it. completeList
     * is replaced by each reply, so it holds only the last page received.
     */
    private List<ApiEmployeeInfo> employeeList = new ArrayList<>();
    private List<ApiEmployeeInfo> completeList = new ArrayList<>();

    private MethodCaller.MethodCallerController lastRequest;
    /**
     * Keys of the form "code #name" for the rows in employeeList. It is cleared together with that
     * list, so a new search can show the same associate again.
     */
    private Set<String> alreadyPresent = new HashSet<>();

    /**
     * Page size for requests. A scroll page index p asks for rows starting at p * 10; for example,
     * page 2 skips 20 rows and takes 10.
     */
    public static final int
            LOAD_EMPLOYEE_PER_PAGE = 10;

    /**
     * loadDrawId goes up by one for each request, and searchDrawId copies it when a search starts.
     * loading adds the adapter's progress row.
     */
    private int loadDrawId = 0;
    private int searchDrawId = 0;
    private boolean loading = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        service = new Formservice(this);
        employeeList = new ArrayList<>();
        completeList = new ArrayList<>();

        setContentView(R.layout.associate_picker_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        setTitle("Associates");
        mSearchText = (AutoCompleteTextView) findViewById(R.id.editEmployee);
        mEmployeeListView = (ListView) findViewById(R.id.employeeList);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);

        subEmpAdapter = new EmployeeAdapter(this);
        mEmployeeListView.setAdapter(subEmpAdapter);
        // Each load-more event becomes a server request for that page, using whatever text is in
        // the search box at that moment.
        mEmployeeListView.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                onScrollLoadData(page, totalItemsCount);
                return true;
            }


        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The text is cleared while no watcher is attached, because onPause removed it, so this
        // reset posts no delayed search. The call below then loads the unfiltered first page on
        // every resume.
        mSearchText.setText("");


        // The watcher is kept in a field so onPause can remove this same instance. Without that,
        // each resume would stack one more watcher.
        mSearchText.addTextChangedListener(mSearchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is lowercased here, but the check in setSearchResultPost uses
                // equalsIgnoreCase, so it still matches the mixed-case text in the box.
                setSearchResultPost(s.toString().toLowerCase());
            }
        });
        setSearchResult("");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSearchText.removeTextChangedListener(mSearchWatcher);
        Helper.hideSoftKeyboard(this, this);
    }

    // Searches only if the text is unchanged after the delay
    private void setSearchResultPost(final String searchText) {
        // Example: the user types "a" and then "ab" quickly. When the "a" runnable fires, the box
        // holds "ab", so that runnable does nothing, and only the "ab" search is sent.
        mSearchText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(searchText.equalsIgnoreCase(mSearchText.getText().toString()))
                    setSearchResult(searchText);
            }
        }, 500);
    }

    private void onScrollLoadData(int page, int totalItemsCount) {
        requestDataFromWeb(mSearchText.getText().toString(),page * LOAD_EMPLOYEE_PER_PAGE, LOAD_EMPLOYEE_PER_PAGE);
    }


    private void requestDataFromWeb(String searchString, int skip, int take) {
        // loading is set before the call, so the next adapter refresh counts one extra row for the
        // progress item.
        loading = true;
        loadDrawId++;
        lastRequest = service.getEmployeesFromServer(loadDrawId, searchString, skip, take, this);
    }

    /**
     * The list is emptied and refreshed first, so old rows disappear before the new results
     * arrive.
     */
    private void setSearchResult(String str) {
        employeeList.clear();
        alreadyPresent.clear();
        subEmpAdapter.notifyDataSetChanged();
        requestDataFromWeb(str.trim(), 0, LOAD_EMPLOYEE_PER_PAGE);
        // This is read after requestDataFromWeb has raised loadDrawId, so it equals this search's
        // own id. Example: loadDrawId is 3, so the search goes out as 4 and searchDrawId becomes
        // 4, and a late reply carrying 3 is dropped.
        searchDrawId = loadDrawId;
    }
    @Override
    public void onSuccess(int drawId, String message, List<ApiEmployeeInfo> result) {
        // Results are appended, so paging builds up the list. The key joins code and name, so an
        // associate returned on overlapping pages is shown once. Responses to an older search are
        // ignored, and only the latest request clears loading.
        if (drawId < searchDrawId) {
            return;
        }
        // This is overwritten with the current page only, not the rows gathered so far.
        completeList = result;
        for (ApiEmployeeInfo e : result) {
            // Skip employees already shown
            String key = e.getAssociateCode() + " #" + e.getAssociateName();
            if (!alreadyPresent.contains(key)) {
                employeeList.add(e);
                alreadyPresent.add(key);
            }
        }
        // A reply to an earlier page of the current search still adds rows here, but it leaves the
        // progress row in place until the newest request answers.
        if (drawId == loadDrawId) {
            loading = false;
        }
        subEmpAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int drawId, String message, int errorType) {
        // Only a failure of the newest request is acted on. Rows already shown stay, and the
        // refresh removes the progress row.
        if (drawId != loadDrawId) {
            return;
        }
        loading = false;
        subEmpAdapter.notifyDataSetChanged();
    }

    private void selectAssociate(int associateId,String Name)
    {
        // Sets RESULT_OK with the id and name extras and closes the picker, so the caller receives
        // them in its result handling.
        Intent selected = new Intent();
        selected.putExtra(ASSOCIATE_ID, associateId);
        selected.putExtra(ASSOCIATE_NAME,Name);
        setResult(RESULT_OK, selected);
        finish();
    }


    /**
     * Uses the activity's employeeList and loading flag as its data. The count is the list size
     * plus one trailing progress row while a request is pending.
     */
    private class EmployeeAdapter extends BaseAdapter{
        public static final int PROGRESS = 0;
        public static final int ITEM = 1;

        Context context;
        LayoutInflater inflater;

        EmployeeAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return employeeList.size() + (loading ? 1 : 0);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Any position past the list gets a null item, so it is treated as the progress row.
         * Declaring two view types lets the ListView recycle each layout only into rows of the
         * same type.
         */
        @Override
        public int getItemViewType(int position) {
            Object o = getItem(position);
            return (o != null) ? ITEM : PROGRESS;
        }

        @Override
        public Object getItem(int position) {
            return position < employeeList.size() ? employeeList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View itemView;
            int type = getItemViewType(position);
            if (convertView == null) {
                // A reused convertView already has the right layout, because the ListView passes
                // in only views of the matching type.
                itemView = (type == ITEM) ? inflater.inflate(R.layout.employee_list_item, parent, false) : inflater.inflate(R.layout.progress_item, parent, false);
            } else {
                itemView = convertView;
            }
            if (type == ITEM) {
                TextView mName = (TextView) itemView.findViewById(R.id.person_name);
                TextView mId = (TextView) itemView.findViewById(R.id.person_id);
                if(position<employeeList.size()) {
                    mName.setText(employeeList.get(position).getAssociateName());
                    mId.setText(employeeList.get(position).getAssociateCode());
                }
                // Rows alternate background colours by position: even rows get the even colour and
                // odd rows the odd colour.
                if (position % 2 == 0) {
                    itemView.setBackgroundColor(getResources().getColor(R.color.even_list_color));
                } else {
                    itemView.setBackgroundColor(getResources().getColor(R.color.odd_list_color));
                }
            }
            // The progress row also gets a click listener, but the position check turns a tap on
            // it into a no-op.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position < employeeList.size()) {
                        selectAssociate(employeeList.get(position).getAssociateId(),employeeList.get(position).getAssociateName());
                    }
                }
            });
            return itemView;
        }
    }
    }
