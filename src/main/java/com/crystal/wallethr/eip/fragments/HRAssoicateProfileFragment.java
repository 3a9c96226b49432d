/*
 * Shows a searchable list of employees for the module id given at creation, loaded page by page
 * from EmployeeService. Typing in the search box is debounced by 500 ms, then the list is cleared
 * and the first page is requested. Scrolling requests the next page, starting at the number of
 * items already loaded. Each request carries a new value of loadDrawId, and replies with an older
 * id are dropped, so a slow earlier search cannot mix into newer results. Rows are deduplicated by
 * code and name; tapping a row opens that employee's profile. Each resume posts an audit log entry
 * naming this screen.
 */
package com.crystal.wallethr.eip.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.Model.AuditLogMobile;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.EndlessScrollRecyclListener;
import com.crystal.wallethr.core.util.RequestUtilHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.eip.fragments.profile.LoadProfileFragment;
import com.crystal.wallethr.eip.services.EIPApiDataService;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.olms.services.EmployeeService;
import com.crystal.wallethr.ui.HelperUtils;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;
import com.crystal.wallethr.util.RecyclerItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as the EmployeeRequestListener passed to every getEmployeesFromServer call. Both callbacks
 * compare the returned draw id with loadDrawId before touching the list or the progress bar.
 */
public class HRAssoicateProfileFragment extends BaseFragment implements EmployeeService.EmployeeRequestListener {

    public static final String TAG = HRAssoicateProfileFragment.class.getSimpleName();

    /**
     * Page size for both the first page and every scroll page. The start index is the number of
     * items already loaded, so after one full page of 10 the next request starts at index 10.
     */
    public static final int LOAD_EMPLOYEE_PER_PAGE = 10;

    EmployeeService service;
    AutoCompleteTextView mSearchText;
    ProgressBar mProgressBar;
    RecyclerView mEmployeeListView;
    EmployeeAdapter subEmpAdapter;
    private TextWatcher mSearchWatcher;

    /**
     * Read from the "ModuleId" argument in onCreate and passed unchanged to every employee
     * request. It stays null when the fragment has no arguments.
     */
    private String moduleId;

    /**
     * Backing list the adapter reads directly. It grows across pages and is cleared only when
     * setSearchResult starts a new search.
     */
    private List<ApiEmployeeInfo> employeeList = new ArrayList<>();
    private List<ApiEmployeeInfo> completeList = new ArrayList<>();

    /**
     * Holds a "code #name" key for each row in employeeList, so a row repeated in a later page is
     * skipped. It is cleared together with employeeList.
     */
    private Set<String> alreadyPresent = new HashSet<>();

    /**
     * Incremented before each request, and only the reply carrying the current value is applied.
     * Example: search "a" sends id 1, then "ab" sends id 2; a late reply for id 1 then fails the
     * check and is ignored.
     */
    private int loadDrawId = 0;

    int firstVisibleItem;
    int visibleItemCount;
    int totalItemCount;
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;

    /**
     * Stores the module id under "ModuleId", the same key onCreate reads back.
     */
    public static HRAssoicateProfileFragment newInstance(String moduleId) {
        HRAssoicateProfileFragment fragment = new HRAssoicateProfileFragment();
        Bundle args = new Bundle();
        args.putString("ModuleId", moduleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            moduleId = getArguments().getString("ModuleId");
        }
        service = new EmployeeService(getActivity());
        employeeList = new ArrayList<>();
        completeList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View viewRoot = inflater.inflate(R.layout.employee_list, container, false);

        mSearchText = viewRoot.findViewById(R.id.editEmployee);
        mEmployeeListView = viewRoot.findViewById(R.id.employeeList);
        mProgressBar = viewRoot.findViewById(R.id.progress);

        mEmployeeListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        subEmpAdapter=new EmployeeAdapter(getActivity());
        mEmployeeListView.setAdapter(subEmpAdapter);

        // The item touch listener is the mSubordinateClickListener field, which was built during
        // field initialisation, before this method ran.
        mEmployeeListView.addOnItemTouchListener(mSubordinateClickListener);
        // onLoadMore hands the page number and current item count to onScrollLoadData, which uses
        // the count as the start index.
        mEmployeeListView.addOnScrollListener(new EndlessScrollRecyclListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                onScrollLoadData(page, totalItemsCount);
            }
        });
        return viewRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Search setup and the initial load happen only when RequestUtilHelper.checkPermission_33
        // passes for WALLETHR_ALL_MESSAGES. Otherwise the list stays empty.
        if (RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.WALLETHR_ALL_MESSAGES)) {
            // The old watcher is removed before clearing the text. This stops setText("") from
            // scheduling a delayed search, and it keeps watchers from piling up across repeated
            // resumes.
            mSearchText.removeTextChangedListener(mSearchWatcher);
            mSearchText.setText("");
            mSearchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Lower-cased text goes to the debounce. The comparison there ignores case, so
                    // mixed-case input still matches.
                    setSearchResultPost(s.toString().toLowerCase());
                }
            };
            mSearchText.addTextChangedListener(mSearchWatcher);
            // Loads the first unfiltered page at once, without the 500 ms delay.
            setSearchResult("");
        }

        LoginService helper = LoginService.getInstance();
        // Takes the company name from the first CompanyItemModel row. Any exception, such as
        // get(0) on an empty result, is only logged, and CompanyName keeps its previous value.
        try {
            CompanyName = WalletDatabase.getHelper(getActivity())
                    .getTableHelper(CompanyItemModel.class).getList(null, null, null, null).get(0).getCompanyName();
        } catch (Exception e) {
            CrystalLog.e(TAG, "MobileAuditLog Error", e);
        }
        if (null != helper.getSessionInfo()) {
            String baseUrl = helper.getBaseURL();

            baseUrl = baseUrl.replace(":443", "");
            String userCode = helper.getUserCode();
            String cid = helper.getSessionInfo().get("cid");
            // String.valueOf turns a null CompanyName into the text "null" rather than failing.
            String companyName = String.valueOf(CompanyName);

            // The entry carries the company name, the user code and TAG as the current page. It is
            // serialised with Gson and posted to /Api/MobileAuditLog.
            AuditLogMobile auditLogMobile = new AuditLogMobile();
            auditLogMobile.setCompanyName(companyName);
            auditLogMobile.setAssociateId(userCode);
            auditLogMobile.setCurrentPage(TAG);

            Gson gson = new Gson();
            String jsonString = gson.toJson(auditLogMobile);
            Common.postConnection(getActivity(), "/Api/MobileAuditLog", jsonString, false);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard so it does not stay open after leaving the screen.
        Helper.hideSoftKeyboard(getActivity(), getActivity());
    }

    /**
     * Debounces typing. Each keystroke schedules a check 500 ms later that searches only if the
     * box still holds the same text. Typing "abc" quickly queues three checks, but only the one
     * for "abc" matches and triggers a request.
     */
    private void setSearchResultPost(final String searchText) {
        if (!RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.WALLETHR_ALL_MESSAGES))
            return;

        mSearchText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached during the delay, and then no search is
                // started.
                if (getActivity() == null)
                    return;

                // equalsIgnoreCase is needed because searchText was lower-cased while the box may
                // hold upper-case letters.
                if (searchText.equalsIgnoreCase(mSearchText.getText().toString()))
                    setSearchResult(searchText);
            }
        }, 500);
    }

    private void onScrollLoadData(int page, int totalItemsCount) {
        if (!RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.WALLETHR_ALL_MESSAGES))
            return;

        // Uses the current box text, lower-cased and trimmed, and starts at the count of items
        // already shown.
        requestDataFromWeb(mSearchText.getText().toString().toLowerCase().trim(), totalItemsCount, LOAD_EMPLOYEE_PER_PAGE);
    }

    /**
     * Shows the progress bar and increments loadDrawId before the call. This makes the new request
     * the only one whose reply will be accepted. onSuccess and onError hide the bar again.
     */
    private void requestDataFromWeb(String searchText, int startIndex, int rowsToFetch) {
        mProgressBar.setVisibility(View.VISIBLE);
        service.getEmployeesFromServer(++loadDrawId, searchText, startIndex, rowsToFetch, moduleId, this);
    }

    /**
     * Clearing the rows and keys before the request makes old results vanish at once. It also
     * ensures the new first page is not deduplicated against the previous search.
     */
    private void setSearchResult(String searchText) {
        employeeList.clear();
        alreadyPresent.clear();
        subEmpAdapter.notifyDataSetChanged();
        requestDataFromWeb(searchText.trim(), 0, LOAD_EMPLOYEE_PER_PAGE);
    }

    @Override
    public void onSuccess(int drawId, String msg, List<ApiEmployeeInfo> result) {
        if (drawId != loadDrawId)
            return;

        completeList = result;
        for (ApiEmployeeInfo eachInfo : result) {
            // Two rows with the same code and name count as one even if their other fields differ.
            // A null code gives a key such as "null #name".
            String uniqueKey = eachInfo.getAssociateCode() + " #" + eachInfo.getAssociateName();
            if (!alreadyPresent.contains(uniqueKey)) {
                employeeList.add(eachInfo);
                alreadyPresent.add(uniqueKey);
            }
        }

        // The adapter reads employeeList directly, so it must be told about every change.
        subEmpAdapter.notifyDataSetChanged();
        if (mProgressBar.getVisibility() == View.VISIBLE)
            mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(int drawId, String msg, int errorCode) {
        if (drawId != loadDrawId)
            return;

        if (mProgressBar.getVisibility() == View.VISIBLE)
            mProgressBar.setVisibility(View.GONE);

        DialogHelper.showDialog(getActivity(), null, msg);
    }

    RecyclerItemClickListener mSubordinateClickListener = new RecyclerItemClickListener(getActivity(), mEmployeeListView, new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (position < employeeList.size()) {
                ApiEmployeeInfo info = employeeList.get(position);
                LoadProfileFragment fragment = LoadProfileFragment.create(info.getAssociateId(), info.getAssociateName(), false);
                showFragment(fragment, info.getAssociateName(), true);
            }
        }

        @Override
        public void onLongItemClick(View view, int position) {
        }
    });

    /**
     * Reads the outer employeeList directly instead of keeping its own copy. Any change to that
     * list needs a notifyDataSetChanged call to be displayed.
     */
    private class EmployeeAdapter extends RecyclerView.Adapter<EmployeeAdapter.ViewHolder> {

        Context context;
        LayoutInflater inflater;

        EmployeeAdapter(Context context){
            this.context=context;
            this.inflater=LayoutInflater.from(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.employee_profile_hr_list_item, viewGroup, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
            if (i < employeeList.size()) {
                viewHolder.showData(employeeList.get(i));
            }
        }

        @Override
        public int getItemCount() {
            return employeeList.size();
        }

        @Override
        public long getItemId(int position) {
            // Item ids equal positions, so they change whenever rows shift.
            return position;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            View convertView;

            ViewHolder(View view) {
                super(view);
                convertView = view;
            }

            /**
             * Builds the display text as the name followed by the code in brackets when a code
             * exists. For example, name X with code E102 shows "X (E102)".
             */
            void showData(final ApiEmployeeInfo eachItem) {
                TextView txtName = convertView.findViewById(R.id.person_name);
                ImageView imgPhone = convertView.findViewById(R.id.person_phone);
                ImageView imgMail = convertView.findViewById(R.id.person_mail);

                String fullName=eachItem.getAssociateName();
                if(!StringUtil.isNullOrEmpty(eachItem.getAssociateCode()))
                {
                    fullName =eachItem.getAssociateName()+" ("+eachItem.getAssociateCode()+")";
                }
                txtName.setText(fullName);

                // Each icon is shown only when its field is non-empty. The GONE branches matter
                // because holders are recycled, and otherwise a row could keep the icon and
                // listener from a previous row.
                if (!StringUtil.isNullOrEmpty(eachItem.getPhoneNo())) {
                    imgPhone.setVisibility(View.VISIBLE);
                    imgPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HelperUtils.makeCall(context, eachItem.getPhoneNo());
                        }
                    });
                } else {
                    imgPhone.setVisibility(View.GONE);
                }

                if (!StringUtil.isNullOrEmpty(eachItem.getOffMailId())) {
                    imgMail.setVisibility(View.VISIBLE);
                    imgMail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The associate code and employee id are passed on as the dialog's
                            // CompanyCode and ManagerID arguments.
                            showDialogAndSendMail(context, eachItem.getAssociateCode(), eachItem.getEmployeeId());
                        }
                    });
                } else {
                    imgMail.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds a dialog with a message field. On Send with blank text it shows the fill_details
     * toast and sends nothing. Otherwise it sends the text through SendWishes, with the code as
     * the recipient and R.string.msg as the subject. Any exception while building or showing the
     * dialog is logged.
     */
    private void showDialogAndSendMail(final Context context, final String CompanyCode, final int ManagerID) {
        try {
            //Instantiate a AlertDialog.Builder with its constructor
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle(getString(R.string.msg_title));

            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.eip_wishes_popup_layout, null, false);
            final EditText message = view.findViewById(R.id.editTextMessage);
            alertDialogBuilder.setView(view);
            // Set a negative button without a listener
            alertDialogBuilder.setNegativeButton(getString(R.string.cancel), null);

            // Set a positive button and its listener
            alertDialogBuilder.setPositiveButton(getString(R.string.send), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (message.getText().toString().trim().equals("")) {
                        if (context != null)
                            Util.showToast(context, getString(R.string.fill_details), Toast.LENGTH_SHORT);
                    } else {
                        dialog.dismiss();
                        String forwardTo = CompanyCode;
                        String subject = getString(R.string.msg);
                        // Both the success and the error callback toast the message returned by
                        // the service, and only when the context is non-null.
                        new EIPApiDataService(context).SendWishes(-1, subject, forwardTo, message.getText().toString(), ManagerID, null, new RequestListener<Object>() {
                            @Override
                            public void onSuccess(String msg, Object result) {
                                if (context != null)
                                    Util.showToast(context, msg, Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onError(String msg, int errorCode) {
                                if (context != null)
                                    Util.showToast(context, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                }
            });

            // Others attributes --------------------------
            alertDialogBuilder.setCancelable(false);

            // Creating the Alert Dialog
            AlertDialog myAlertDialog = alertDialogBuilder.create();
            myAlertDialog.setCanceledOnTouchOutside(true);

            myAlertDialog.show();
        } catch (Exception e) {
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }
    }
    /**
     * Filled in onResume from the local database and used only for the audit log entry.
     */
    private String CompanyName;

}
