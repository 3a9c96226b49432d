/*
 * Shows a searchable, endlessly scrolling list of associate profiles, each with call and mail
 * actions. Typing in the search box schedules a delayed search that clears the list and asks
 * EmployeeService for the first batch. Scrolling near the end asks for the next batch, using the
 * rows already held as the offset. Results come back through onSuccess and onError, which drop any
 * response that does not carry the newest request id. The adapter renders employeeList, which is
 * filled only from those callbacks and deduplicated through alreadyPresent.
 */
package com.crystal.wallethr.eip.fragments.associates;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.EndlessScrollListener;
import com.crystal.wallethr.core.util.RequestUtilHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.views.AssociateImageView;
import com.crystal.wallethr.eip.beans.associates.ApiAssociateProfile;
import com.crystal.wallethr.eip.beans.associates.ApiProfileField;
import com.crystal.wallethr.eip.services.EIPApiDataService;
import com.crystal.wallethr.olms.services.EmployeeService;
import com.crystal.wallethr.ui.HelperUtils;
import com.crystal.wallethr.util.Helper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AssociatesProfileFragment extends Fragment implements
        EmployeeService.AssociateProfileListener {

    public static final String TAG = "HRAssoicateProfileFragment";

    /**
     * Shown while a request is in flight, and hidden only by the callback for the newest request.
     */
    ProgressBar mProgressBar;
    AutoCompleteTextView mSearchText;
    EmployeeService service;
    /**
     * Rows the adapter renders, built up across pages. It is emptied only when a new search
     * starts.
     */
    private List<ApiAssociateProfile> employeeList = new ArrayList<ApiAssociateProfile>();
    /**
     * Holds the batch from the most recent accepted response only; the adapter never reads it.
     */
    private List<ApiAssociateProfile> completeList = new ArrayList<ApiAssociateProfile>();
    /**
     * Keys of the form "code #name" for the rows already in employeeList, so overlapping pages
     * don't add a person twice.
     */
    private Set<String> alreadyPresent = new HashSet<String>();
    /**
     * Kept so onResume can detach the previous watcher before attaching a new one.
     */
    private TextWatcher mSearchWatcher;
    EmployeeAdapter subEmpAdapter;
    /**
     * Incremented for each request and sent as its id. A callback whose id differs is stale and is
     * ignored.
     */
    private int loadDrawId = 0;
    /**
     * Batch size for every request, both first page and scroll loads.
     */
    public static final int LOAD_EMPLOYEE_PER_PAGE = 10;
    ListView mEmployeeListView;

    public AssociatesProfileFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        service = new EmployeeService(getActivity());
        employeeList = new ArrayList<ApiAssociateProfile>();
        completeList = new ArrayList<ApiAssociateProfile>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.employee_list, container,
                false);

        mSearchText = (AutoCompleteTextView) view
                .findViewById(R.id.editEmployee);
        mEmployeeListView = (ListView) view.findViewById(R.id.employeeList);

        mProgressBar = (ProgressBar) view
                .findViewById(R.id.progress);


        subEmpAdapter = new EmployeeAdapter(getActivity());
        mEmployeeListView.setAdapter(subEmpAdapter);

        // EndlessScrollListener calls onLoadMore as the list nears its end. Returning true tells
        // it more data is being loaded.
        mEmployeeListView.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                onScrollLoadData(page, totalItemsCount);
                return true;
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // When checkPermission_33 returns false for WALLETHR_ALL_MESSAGES, the fragment attaches
        // no watcher and loads nothing, so the list stays as it was.
        if (!RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.WALLETHR_ALL_MESSAGES)) {
            return;
        }

        // The old watcher is removed before the field is cleared, so the reset to "" does not
        // schedule a search of its own.
        if (mSearchWatcher != null)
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
                // The text is lowercased before the delayed comparison. The comparison ignores
                // case, so typing "A" and then "a" still counts as unchanged.
                setSearchResultPost(s.toString().toLowerCase());
            }
        };
        mSearchText.addTextChangedListener(mSearchWatcher);

        // Each resume starts over with an empty term, which loads the first page of all
        // associates.
        setSearchResult("");

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard so it does not linger over the next screen.
        Helper.hideSoftKeyboard(getActivity(), getActivity());
    }

    private void setSearchResultPost(final String searchText) {

        if (!RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.WALLETHR_ALL_MESSAGES)) {
            return;
        }

        // Search only once the text has stayed unchanged for the delay
        mSearchText.postDelayed(new Runnable() {
            public void run() {

                // The delayed runnable can fire after the fragment has detached. It stops here in
                // that case, before touching the service.
                if (getActivity() == null)
                    return;
                // This is a debounce. For example, typing "ra" and then "raj" within 500 ms leaves
                // the "ra" runnable seeing "raj", so only the "raj" search runs.
                if (searchText.equalsIgnoreCase(mSearchText.getText().toString()))
                    setSearchResult(searchText);
            }
        }, 500);
    }

    private void onScrollLoadData(int page, int totalItemsCount) {

        if (!RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.WALLETHR_ALL_MESSAGES)) {
            return;
        }

        // The page-derived offset is computed here, but requestDataFromWeb sends
        // employeeList.size() as the offset instead. With 10 rows held, the next request asks for
        // rows starting at 10.
        requestDataFromWeb(mSearchText.getText().toString().toLowerCase().trim(), page * LOAD_EMPLOYEE_PER_PAGE, LOAD_EMPLOYEE_PER_PAGE);
    }

    private void requestDataFromWeb(String searchText, int pageNum, int pageSize) {
        mProgressBar.setVisibility(View.VISIBLE);
        // The pre-increment makes this request the newest one, so any still-pending earlier
        // response is rejected in onSuccess or onError.
        service.getAssociatesProfileFromServer(++loadDrawId, searchText, employeeList.size(), pageSize, this);
    }

    private void setSearchResult(String searchTerm) {

        // The rows and their dedup keys are cleared together. Clearing only one would let an old
        // key keep a returning person out of the new results.
        employeeList.clear();
        alreadyPresent.clear();
        // Notifying right away blanks the list while the new request is pending, instead of
        // showing stale matches.
        subEmpAdapter.notifyDataSetChanged();

        requestDataFromWeb(searchTerm.trim(), 0, LOAD_EMPLOYEE_PER_PAGE);
    }

    @Override
    public void onSuccess(int requestId, String message,
                          List<ApiAssociateProfile> completeList) {
        // A stale response is dropped here. For example, if the search for "a" sent id 3 and "ab"
        // then sent id 4, the reply for id 3 changes nothing.
        if (requestId != loadDrawId)
            return;

        this.completeList = completeList;
        for (ApiAssociateProfile bean : completeList) {
            // Two profiles with the same code and name count as one row, even if they arrive in
            // different batches.
            String key = bean.getAssociateCode() + " #" + bean.getAssociateName();
            if (!alreadyPresent.contains(key)) {
                employeeList.add(bean);
                alreadyPresent.add(key);
            }
        }

        subEmpAdapter.notifyDataSetChanged();

        // Only the response to the newest request hides the bar. If it is still pending, the bar
        // stays visible after a stale reply.
        if (mProgressBar.getVisibility() == View.VISIBLE)
            mProgressBar.setVisibility(View.GONE);

    }

    @Override
    public void onError(int requestId, String message, int errorCode) {
        // Errors from superseded requests are ignored so they cannot hide the progress bar of the
        // current one.
        if (requestId != loadDrawId)
            return;
        if (mProgressBar.getVisibility() == View.VISIBLE)
            mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Reads employeeList directly, so the list changes only through notifyDataSetChanged calls
     * made on the main flow.
     */
    private class EmployeeAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflater;

        EmployeeAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return employeeList.size();
        }

        @Override
        public Object getItem(int position) {
            // Guards positions beyond the current size, which can happen briefly after the list is
            // cleared.
            if (position < employeeList.size())
                return employeeList.get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled, so every field below is reset or overwritten for the current
            // entry.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragment_eip_associate_profile_filtered, parent, false);
            }
            if (position < employeeList.size()) {
                ApiAssociateProfile entry = employeeList.get(position);
                AssociateImageView imageView = ((AssociateImageView) convertView.findViewById(R.id.profile_image));
                imageView.setAssociateCode(entry.AssociateCode);

                TextView name = ((TextView) convertView.findViewById(R.id.name));
                if (!StringUtil.isNullOrEmpty(entry.getAssociateName())) {
                    String nameText = entry.getAssociateName();
                    if (!StringUtil.isNullOrEmpty(entry.getAssociateCode())) {
                        // For example, name "Asha" with code "E12" shows as "Asha (E12)". A
                        // missing name shows "--" whatever the code is.
                        nameText += " (" + entry.getAssociateCode() + ")";
                    }
                    name.setText(nameText);
                } else {
                    name.setText("--");
                }

                TextView designation = ((TextView) convertView.findViewById(R.id.designation));
                // These are cleared first because a recycled row may still show the previous
                // entry's values when this entry has no such field.
                designation.setText("");

                TextView department = ((TextView) convertView.findViewById(R.id.department));
                department.setText("");

                ImageView phone = (ImageView) convertView.findViewById(R.id.phone_call);
                if (!StringUtil.isNullOrEmpty(entry.getPhone())) {
                    phone.setVisibility(View.VISIBLE);
                    // Setting a new listener replaces the one from the row's previous entry, so
                    // the call goes to this entry's number.
                    phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HelperUtils.makeCall(context, entry.getPhone());
                        }
                    });
                } else {
                    // Gone rather than invisible, so a row without a phone number closes up the
                    // space.
                    phone.setVisibility(View.GONE);
                }

                ImageView mail_option = (ImageView) convertView.findViewById(R.id.mail_option);
                if (!StringUtil.isNullOrEmpty(entry.getOffMailId())) {
                    mail_option.setVisibility(View.VISIBLE);
                    mail_option.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMailOptionPicker(context, entry.getOffMailId(), entry.getAssociateCode(), entry.getAssociateId());
                        }
                    });
                } else {
                    mail_option.setVisibility(View.GONE);
                }

                LinearLayout dynamicFieldsLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_fields_container);
                // Removes the extra field views left by a recycled row before adding this entry's
                // fields.
                dynamicFieldsLayout.removeAllViews();
                List<ApiProfileField> fieldLst = entry.getFieldLst();
                for (int cnt = 0; cnt < fieldLst.size(); cnt++) {
                    ApiProfileField field = fieldLst.get(cnt);
                    // Designation and Department, matched regardless of case, fill the fixed text
                    // views instead of adding generic rows. If one appears more than once, the
                    // last value wins.
                    if (field.getShortName().equalsIgnoreCase("Designation")) {
                        designation.setText(field.getValue());
                    } else if (field.getShortName().equalsIgnoreCase("Department")) {
                        department.setText(field.getValue());
                    } else {
                        // Fields without a display label or with a null value are skipped. An
                        // empty string value is still shown.
                        if (StringUtil.isNullOrEmpty(field.getLongName()) || field.getValue() == null)
                            continue;
                        View fieldView = inflater.inflate(R.layout.eip_card_element_value_field, dynamicFieldsLayout, false);
                        ((TextView) fieldView.findViewById(R.id.element)).setText(field.getLongName());
                        ((TextView) fieldView.findViewById(R.id.value)).setText(field.getValue());
                        dynamicFieldsLayout.addView(fieldView);
                    }
                }
            }
            return convertView;
        }
    }

    private void showMailOptionPicker(final Context context, final String email_id, final String associate_code, final int associate_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Choose: ");
        // The item index is the option passed to onClick: 0 opens the in-app message dialog, 1
        // hands off to an external mail app.
        final String[] mailOptions = {"Simple text mail","Open Mail App"};
        builder.setItems(mailOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int option) {
                if (option == 0) {
                    showDialogAndSendMail(context, associate_code, associate_id);
                } else if (option == 1) {
                    showMailProviderPicker(context, email_id);
                }
            }
        });
        builder.show();
    }

    private void showMailProviderPicker(Context context, String email_id) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("message/rfc822");
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email_id});

        Intent chooserIntent = Intent.createChooser(emailIntent, "Send email");
        // Checks that some activity can handle the mailto intent before starting the chooser.
        // Otherwise startActivity would throw, so a toast is shown instead.
        if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
            startActivity(chooserIntent);
        } else {
            Util.showToast(context, "Found no app to send mail", Toast.LENGTH_LONG);
        }
    }

    private void showDialogAndSendMail(final Context context, final String employee_code, final int employee_id) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getString(R.string.msg_title));

            // Inflated with a null parent because the dialog attaches it. The EditText is captured
            // so the Send handler can read it later.
            View view = LayoutInflater.from(context).inflate(R.layout.eip_wishes_popup_layout, null, false);
            final EditText message = (EditText) view.findViewById(R.id.editTextMessage);
            builder.setView(view);

            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.setPositiveButton(getString(R.string.send), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface verDialog, int which) {
                    // A blank or whitespace-only message is not sent. A toast asks for details
                    // instead.
                    if (message.getText().toString().trim().equals("")) {
                        if(context!=null){
                            Util.showToast(context, getString(R.string.fill_details), Toast.LENGTH_SHORT);
                        }
                    } else {
                        verDialog.dismiss();
                        EIPApiDataService eipApiDataService = new EIPApiDataService(context);
                        // The message is sent through EIPApiDataService with the associate's code
                        // and id. The success or error text from the server is shown as a toast.
                        eipApiDataService.SendWishes(
                                -1
                                , getString(R.string.msg),
                                employee_code,
                                message.getText().toString(),
                                employee_id,
                                null,
                                new RequestListener<Object>() {
                                    @Override
                                    public void onSuccess(String message, Object data) {
                                        if (context != null) {
                                            Util.showToast(context, message, Toast.LENGTH_SHORT);
                                        }
                                    }

                                    @Override
                                    public void onError(String message, int errorCode) {
                                        if (context != null) {
                                            Util.showToast(context, message, Toast.LENGTH_SHORT);
                                        }
                                    }
                                }
                        );
                    }
                }
            });
            // The back key does not dismiss the dialog, so leaving it takes an explicit button
            // press or a touch outside.
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog is logged under TAG rather than
            // crashing the list screen.
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }

    }
}
