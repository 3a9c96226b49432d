/*
 * Shows a manager's subordinates in a searchable list, loading them through ApiService each time
 * the fragment resumes with the required permission, and posting an audit-log entry on each
 * resume. completeList keeps the full server result, while subordinatesList holds the filtered
 * subset that EmployeeAdapter reads directly. Text typed in the in-layout search field or the
 * toolbar SearchView goes through setSearchResult, which rebuilds subordinatesList from
 * completeList and refreshes the adapter. Tapping a row opens that associate's profile, and each
 * row's phone and mail icons start a call or open a message dialog that sends through
 * EIPApiDataService.
 */
package com.crystal.wallethr.eip.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.Model.AuditLogMobile;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.RequestUtilHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.NetworkHelper;
import com.crystal.wallethr.eip.fragments.profile.LoadProfileFragment;
import com.crystal.wallethr.eip.services.EIPApiDataService;
import com.crystal.wallethr.service.ApiService;
import com.crystal.wallethr.ui.HelperUtils;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;
import com.crystal.wallethr.util.RecyclerItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the subordinate request, so onSuccess and onError below receive the
 * result of loadEmployees.
 */
public class ManagerAssociateProfileFragment extends BaseFragment implements RequestListener<List<ApiMySubordinate>> {

    /**
     * Used both as the log tag and as the page name sent in the audit-log entry.
     */
    public static final String TAG = "ManagerAssociateProfileFragment";
    AutoCompleteTextView mSearchText;
    RecyclerView mEmployeeListView;
    ProgressBar mProgressBar;
    EmployeeAdapter subEmpAdapter;
    SearchView searchView;

    /**
     * Filtered list shown on screen; it is replaced rather than cleared, which works because the
     * adapter reads this field on every call instead of holding its own copy.
     */
    private List<ApiMySubordinate> subordinatesList = new ArrayList<>();
    /**
     * Full, unfiltered result of the last load; every search filters from this list, so it must be
     * set before searching shows anything.
     */
    private List<ApiMySubordinate> completeList = new ArrayList<>();


    /**
     * Read from the first company row in the local database on each resume; it stays at its
     * previous value, or null, if that lookup throws.
     */
    private String CompanyName;
    /**
     * Kept so the previous watcher can be removed before a new one is added, which stops watchers
     * stacking up across repeated resumes.
     */
    private TextWatcher mSearchWatcher;

    public ManagerAssociateProfileFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subordinates_list, container, false);
        mSearchText = view.findViewById(R.id.editEmployee);
        mEmployeeListView = view.findViewById(R.id.employeeList);
        mProgressBar = view.findViewById(R.id.progress);
        // Shown until onSuccess or onError hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        subEmpAdapter = new EmployeeAdapter(getActivity());
        mEmployeeListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mEmployeeListView.setAdapter(subEmpAdapter);
        mEmployeeListView.addOnItemTouchListener(mSubordinateClickListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading and live search only start when this permission check passes; otherwise the list
        // stays empty.
        if (RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.WALLETHR_ALL_MESSAGES)) {
            mSearchText.removeTextChangedListener(mSearchWatcher);
            mSearchText.addTextChangedListener(mSearchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit re-filters the list; setSearchResult trims and lowercases the text
                    // again itself.
                    setSearchResult(s.toString().toLowerCase());
                }
            });
            loadEmployees();
        }
        LoginService loginService = LoginService.getInstance();
        try {
            // An empty company table makes get(0) throw, which the catch below logs without
            // stopping the audit post.
            WalletDatabase walletDbHelper = WalletDatabase.getHelper(getActivity());
            CompanyName = walletDbHelper.getTableHelper(CompanyItemModel.class)
                    .getList(null, null, null, null).get(0).getCompanyName();

        } catch (Exception ex) {

            CrystalLog.e(TAG, "MobileAuditLog Error", ex);

        }
        if (loginService.getSessionInfo() != null) {
            loginService.getBaseURL().replace(":443", "");
            String uc = loginService.getUserCode();

            String cid = loginService.getSessionInfo().get("cid");

            // String.valueOf turns a null company name into the text "null" rather than failing.
            String current = String.valueOf(CompanyName);
            AuditLogMobile auditData = new AuditLogMobile();

            auditData.setCompanyName(current);
            auditData.setAssociateId(uc);
            auditData.setCurrentPage(TAG);

            String value = new Gson().toJson(auditData);


            // The audit entry carries the company name, the user code and this fragment's TAG as
            // the current page.
            Common.postConnection(getActivity(), "/Api/MobileAuditLog", value, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Helper.hideSoftKeyboard(getActivity(), getActivity());
    }

    /**
     * Both lists are reset before the request, so onSuccess appends into an empty visible list and
     * any search run meanwhile finds nothing to match.
     */
    private void loadEmployees() {
        subordinatesList = new ArrayList<>();
        completeList = new ArrayList<>();
        mProgressBar.setVisibility(View.VISIBLE);
        ApiService apiService = new ApiService(getActivity());
        apiService.getMySubordinates(false, this);
    }

    /**
     * Repeats the permission check, because the toolbar SearchView can call this even when
     * onResume did not attach the watcher.
     */
    private void setSearchResult(String search) {
        if (!RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.WALLETHR_ALL_MESSAGES)) {
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        subordinatesList = new ArrayList<>();
        // For example "  AB " becomes "ab", which matches an associate named "Abby" or one whose
        // code is "XAB1"; an empty query keeps every associate.
        String searchStr = search.trim().toLowerCase();
        // The code is null-checked but the name is not, so each associate is expected to have a
        // name.
        for (ApiMySubordinate item : completeList) {
            if (searchStr.length() == 0 || item.getAssociateName().toLowerCase().contains(searchStr) || (item.getAssociateCode() != null && item.getAssociateCode().toLowerCase().contains(searchStr)))
                subordinatesList.add(item);
        }
        subEmpAdapter.notifyDataSetChanged();
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(String message, List<ApiMySubordinate> result) {
        // completeList takes the result list itself, not a copy, and the visible list starts out
        // unfiltered.
        completeList = result;
        subordinatesList.addAll(result);
        subEmpAdapter.notifyDataSetChanged();
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the spinner and shows the server's message in a dialog; the list keeps whatever it
     * had.
     */
    @Override
    public void onError(String message, int code) {
        mProgressBar.setVisibility(View.GONE);
        DialogHelper.showDialog(getActivity(), null, message);
    }

    /**
     * Builds the message popup from eip_wishes_popup_layout and sends the typed text to the
     * associate identified by code and id.
     */
    private void showDialogAndSendMail(final Context context, final String associateCode, final Integer associateId) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getString(R.string.msg_title));
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(R.layout.eip_wishes_popup_layout, null, false);
            final EditText message = dialogView.findViewById(R.id.editTextMessage);
            builder.setView(dialogView);
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.setPositiveButton(getString(R.string.send), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    // Whitespace-only text counts as empty and only shows a toast, with no
                    // request.
                    if (message.getText().toString().trim().equals("")) {
                        if (context != null)
                            Util.showToast(context, getString(R.string.fill_details), Toast.LENGTH_SHORT);
                    } else {
                        dialog.dismiss();
                        EIPApiDataService eipApiService = new EIPApiDataService(context);
                        // Results are reported only as toasts; a null context skips them.
                        eipApiService.SendWishes(-1, getString(R.string.msg), associateCode, message.getText().toString(), associateId, null, new RequestListener<Object>() {
                            @Override
                            public void onSuccess(String successMsg, Object obj) {
                                if (context != null)
                                    Util.showToast(context, successMsg, Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onError(String msg, int code) {
                                if (context != null)
                                    Util.showToast(context, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                }
            });
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            // Dialog.setCanceledOnTouchOutside(true) also makes the dialog cancelable again, so
            // outside taps and the back key close it despite the setCancelable(false) above.
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        } catch (Exception ex) {
            CrystalLog.e(TAG, "Alert Dialog failed", ex);
        }
    }


    /**
     * Created with the field initialisers, before onCreateView runs; onCreateView then registers
     * it on the list.
     */
    public RecyclerItemClickListener mSubordinateClickListener = new RecyclerItemClickListener(getActivity(), mEmployeeListView, new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Without a connection only a toast is shown and no profile is opened.
            if (!NetworkHelper.isNetworkAvailable(getActivity())) {
                Util.showToast(getActivity(), getString(R.string.no_internet), Toast.LENGTH_LONG);
            } else if (position < subordinatesList.size()) {
                ApiMySubordinate item = subordinatesList.get(position);
                // The profile is keyed by associate id, with the name passed for display and as
                // the title given to showFragment.
                LoadProfileFragment profileFragment = LoadProfileFragment.create(item.getAssociateId(), item.getAssociateName(), true);
                showFragment(profileFragment, item.getAssociateName(), true);
            }
        }

        @Override
        public void onLongItemClick(View view, int position) {

        }
    });

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflates search_menu and wires its SearchView to the same filter that the text field
        // uses.
        MenuInflater menuInflater = getActivity().getMenuInflater();
        menuInflater.inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String search) {
                        setSearchResult(search);
                        // Returning false lets SearchView also apply its own default handling for
                        // the change.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }
                });
    }

    public SearchView getSearchView() {
        return searchView;
    }

    /**
     * Reads the outer subordinatesList on every call, so reassigning that field followed by
     * notifyDataSetChanged is enough to show a new result.
     */
    private class EmployeeAdapter extends RecyclerView.Adapter<EmployeeAdapter.ViewHolder> {
        Context context;
        LayoutInflater inflater;

        EmployeeAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.employee_profile_hr_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Bounds check skips binding if the list changed before this position was bound.
            if (position < subordinatesList.size())
                holder.showData(subordinatesList.get(position));
        }

        @Override
        public int getItemCount() {
            return subordinatesList.size();
        }

        @Override
        public long getItemId(int position) {
            // Item id is simply the adapter position, so it changes whenever filtering moves a
            // row.
            return position;
        }


        class ViewHolder extends RecyclerView.ViewHolder {

            View convertView;

            ViewHolder(View itemView) {
                super(itemView);
                convertView = itemView;
            }

            /**
             * Views are looked up again on each bind, and the click listeners are replaced each
             * time so a reused row acts on its current associate.
             */
            void showData(final ApiMySubordinate apiSubordinate) {
                TextView empNmae = convertView.findViewById(R.id.person_name);
                ImageView phone = convertView.findViewById(R.id.person_phone);
                ImageView mail = convertView.findViewById(R.id.person_mail);

                String sub = apiSubordinate.getAssociateName();
                // Shows the name alone when the code is empty, or for example "Name (E102)" when
                // the code is E102.
                empNmae.setText(StringUtil.isNullOrEmpty(apiSubordinate.getAssociateCode()) ? sub : sub + " (" + apiSubordinate.getAssociateCode() + ")");
                // The phone icon appears only when a number exists and then dials it through
                // HelperUtils.
                if (!StringUtil.isNullOrEmpty(apiSubordinate.getPhoneNo())) {
                    phone.setVisibility(View.VISIBLE);
                    phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HelperUtils.makeCall(context, apiSubordinate.getPhoneNo());
                        }
                    });
                } else {
                    phone.setVisibility(View.GONE);
                }

                // The mail icon depends on the office mail id being present, but the dialog it
                // opens sends by associate code and id rather than by that address.
                if (!StringUtil.isNullOrEmpty(apiSubordinate.getOffMailId())) {
                    mail.setVisibility(View.VISIBLE);
                    mail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDialogAndSendMail(context, apiSubordinate.getAssociateCode(), apiSubordinate.getAssociateId());
                        }
                    });

                } else {
                    mail.setVisibility(View.GONE);
                }
            }
        }
    }
}
