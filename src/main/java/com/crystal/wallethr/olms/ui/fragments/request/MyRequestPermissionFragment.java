/*
 * Builds the permission request screen, with a date picker, start and end time pickers, a reason
 * field, and labels for the entitlement, used and balance counts and hours on the chosen date.
 * Opening the screen looks up today's details through PermissionRequestWebService, and each date
 * change looks them up again; the result fills the labels and the allowed time window. Apply
 * validates the fields, builds a JSON body and passes it to PermissionService with this fragment
 * as listener, so onSuccess and onError below receive the outcome. Both the manager label and the
 * details lookup use the employee row read from the local WalletDatabase.
 */
package com.crystal.wallethr.olms.ui.fragments.request;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.ConnectionUtil;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.views.DatePickerButton;
import com.crystal.wallethr.core.views.TimePickerButton;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.olms.beans.ApiMyPermission;
import com.crystal.wallethr.olms.beans.DateDetails;
import com.crystal.wallethr.olms.services.PermissionService;
import com.crystal.wallethr.olms.web.PermissionRequestWebService;
import com.crystal.wallethr.util.BaseFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own RequestListener, so the ApplyPermission result comes back through onSuccess and
 * onError in this class.
 */
public class MyRequestPermissionFragment extends BaseFragment implements RequestListener<ApiMyPermission> {
    public static final int PERMISSION = 1;
    public static final int ONDUTY = 2;
    private static final String TAG = MyRequestPermissionFragment.class.getSimpleName();
    private static final String TYPE = null;
    private View view;
    private TextView textManager, balHrs, balCount, entitlementCount, usedHrs, entitlementHrs, usedCount, permissionText;
    private TimePickerButton editStartTime;
    private TimePickerButton editEndTime;
    private DatePickerButton editPermissionDate;
    private EditText editReasons;
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Stays 0 unless the arguments bundle holds the TYPE key.
     */
    private int type = 0;
    /**
     * Set false before each apply and true by either callback; onApply reads it after the call to
     * decide whether to start the loading indicator.
     */
    private boolean requestCompleted = false;
    /**
     * Cached by setupViews; null when the database holds no ApiMyInfo row.
     */
    private ApiMyInfo employeeInfo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the date-details error callback can pass it to Common.NewCookie.
        context = getActivity();
        if (getArguments() != null) {
            if (getArguments().containsKey(TYPE)) {
                type = getArguments().getInt(TYPE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_request_permission, container, false);
        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
        editStartTime = (TimePickerButton) view.findViewById(R.id.editStartTime);
        editEndTime = (TimePickerButton) view.findViewById(R.id.editEndTime);
        editPermissionDate = (DatePickerButton) view.findViewById(R.id.editPermissionDate);
        editReasons = (EditText) view.findViewById(R.id.editReasons);
        textManager = (TextView) view.findViewById(R.id.textManager);
        balHrs = (TextView) view.findViewById(R.id.balHrs);
        balCount = (TextView) view.findViewById(R.id.balCount);
        entitlementCount = (TextView) view.findViewById(R.id.entitlementCount);
        entitlementHrs = (TextView) view.findViewById(R.id.entitlementHrs);
        usedCount = (TextView) view.findViewById(R.id.usedCount);
        usedHrs = (TextView) view.findViewById(R.id.usedHrs);
        permissionText = (TextView) view.findViewById(R.id.permissionText);
        // The picker and the first lookup both use the current time, so the labels match the shown
        // date before the user picks one.
        editPermissionDate.setDate(Calendar.getInstance().getTime());
        getPermissionDetails(Calendar.getInstance().getTime());
        // Every date change sends a new request, and each response writes the same labels, so the
        // response handled last decides what is shown.
        editPermissionDate.setOnDateChangedListener(date -> getPermissionDetails(date));

        view.findViewById(R.id.buttonApply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onApply();
            }
        });

        view.findViewById(R.id.buttonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });

        // Without stored employee info there is no manager to name, so the user is told and the
        // screen closes once its view is shown: a back press here would run inside the fragment
        // transaction that is still creating this view.
        employeeInfo = getEmployeeInfo();
        if (employeeInfo != null) {
            String managerText = "Your permission would be approved by <b>" + employeeInfo.getManagerName() + "</b>";
            textManager.setText(Html.fromHtml(managerText));
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Util.showToast(activity, getString(R.string.manager_not_assigned), Toast.LENGTH_LONG);
            }
            view.post(this::onCancel);
        }
    }

    private void onApply() {
        if (!isValid()) {
            return;
        }
        Date permissionDate = editPermissionDate.getDate();
        Date fromTime = editStartTime.getTime();
        Date toTime = editEndTime.getTime();
        String reason = editReasons.getText().toString();
        // Reset before the call so that a callback delivered during ApplyPermission sets it to
        // true and the check below skips the loading indicator.
        requestCompleted = false;
        PermissionService permissionService = new PermissionService(getActivity());
        JSONObject params = new JSONObject();
        try {
            params.put("EmployeeId", null);
            // The date and both times are formatted with the same ISO_FORMAT_TYPE_2 pattern.
            params.put("PermissionDate", DateTimeHelper.ISO_FORMAT_TYPE_2.format(permissionDate));
            params.put("FromTime", DateTimeHelper.ISO_FORMAT_TYPE_2.format(fromTime));
            params.put("ToTime", DateTimeHelper.ISO_FORMAT_TYPE_2.format(toTime));
            params.put("Reason", reason);
            params.put("Special", false);
            params.put("HR", false);
        } catch (JSONException e) {
            CrystalLog.e(TAG, e.getMessage());
        }
        // With no network nothing is sent and no loading indicator starts.
        if (ConnectionUtil.isNetworkConnected(getActivity())) {
            permissionService.ApplyPermission(params, this);
        } else {
            showToast("No internet connection available!");
            return;
        }


        if (!requestCompleted) {
            Common.startLoading(getContext());
        }
    }


    /**
     * Fetches the entitlement details for the given date and the stored employee and fills the
     * labels; setupViews calls it for today and again on each date change.
     */
    public void getPermissionDetails(Date date) {
        ApiMyInfo info = getEmployeeInfo();
        // Without employee info there is nothing to look up; setupViews reports the missing manager.
        if (info == null) {
            return;
        }
        PermissionRequestWebService service = new PermissionRequestWebService(getActivity());
        service.GetPermissionDateDetails(info.getEmployeeId(), date, new RequestCompletedListenerWrapper<Object>(getActivity(), new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object object) {
                // Only a DateDetails result updates the screen; any other object leaves the labels
                // as they were.
                if (object instanceof DateDetails) {
                    DateDetails dateDetails = (DateDetails) object;
                    // The window reads, for example, "Permission can be applied on <date> from
                    // <applyFrom> to <applyTo>", using DateFormat for the date and TimeFormat for
                    // both bounds.
                    permissionText.setText("Permission can be applied on " + DateTimeHelper.DateFormat.format(date) + " from " + DateTimeHelper.TimeFormat.format(dateDetails.getApplyFrom()) + " to " + DateTimeHelper.TimeFormat.format(dateDetails.getApplyTo()));
                    String hoursOpening = dateDetails.getHoursOpening();
                    int noofPermissionOpn = dateDetails.getNoOfPermissionOpening();
                    int noofPermissionUsed = dateDetails.getNoOfPermissionUsed();
                    int noofPermissionBalance = dateDetails.getNoOfPermissionBalance();
                    // Counts are ints turned into text by concatenation with an empty string,
                    // while the hour values arrive as strings and are shown unchanged.
                    entitlementCount.setText(noofPermissionOpn + "");
                    entitlementHrs.setText(hoursOpening);
                    usedCount.setText(noofPermissionUsed + "");
                    usedHrs.setText(dateDetails.getHoursUsed());
                    balCount.setText(noofPermissionBalance + "");
                    balHrs.setText(dateDetails.getHoursBalance());
                }
            }

            @Override
            public void onError(String errorMessage, int errorCode) {

                // A forbidden message or a 403 code refreshes the cookie; any other error is
                // ignored here, so the labels keep their previous values.
                if (errorMessage.equals(getString(R.string.REQUEST_FORBIDDEN)) || errorCode == 403) {
                    Common.NewCookie(context);
                }
            }
        }));
    }

    /**
     * Checks the date, start, end and reason in that order, then the time range, and shows one
     * toast for the first failure. The end must be strictly later: 10:00 to 10:00 fails the
     * equality test, and 11:00 to 10:00 fails the after() test.
     */
    protected boolean isValid() {
        Date permissionDate = editPermissionDate.getDate();
        Date startTime = editStartTime.getTime();
        Date endTime = editEndTime.getTime();
        String reason = editReasons.getText().toString();
        if (permissionDate == null) {
            showToast(getString(R.string.enter_permission_date));
            return false;
        }
        if (startTime == null) {
            showToast(getString(R.string.enter_start_time));
            return false;
        }
        if (endTime == null) {
            showToast(getString(R.string.enter_end_time));
            return false;
        }
        if (StringUtil.isNullOrEmpty(reason)) {
            showToast(getString(R.string.enter_reason));
            return false;
        }
        if (startTime.after(endTime) || startTime.getTime() == endTime.getTime()) {
            showToast(getString(R.string.start_time_lessthan_end_time));
            return false;
        }
        return true;
    }

    /**
     * Shows the toast only while attached to an activity, so a detached fragment shows nothing.
     */
    private void showToast(String message) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Util.showToast(activity, message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSuccess(String message, ApiMyPermission item) {
        // Marking completion here lets onApply skip starting the loading indicator if this
        // callback arrives before onApply reaches its check.
        requestCompleted = true;
        // Called on both the success and error paths, matching the Common.startLoading call in
        // onApply.
        Common.closeConnection(getContext());
        // Confirming the dialog closes the screen.
        DialogHelper.showDialog(getActivity(), getString(R.string.apply_permission), getString(R.string.permission_successful), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closeFragment();
            }
        });
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        requestCompleted = true;
        Common.closeConnection(getContext());
        // Stops once detached, because getString and the dialog need an activity.
        if (getActivity() == null) {
            return;
        }
        // A forbidden response refreshes the cookie without a dialog; every other error shows the
        // server's message.
        if (errorMessage.equals(getString(R.string.REQUEST_FORBIDDEN)) || errorCode == 403) {
            Common.NewCookie(context);
        } else {
            DialogHelper.showDialog(getActivity(), getString(R.string.apply_permission), errorMessage);
        }
    }

    /**
     * Reads the ApiMyInfo table with no filter and takes the first row. Returns null when the list
     * is null or empty, or when any exception occurs (logged). The helper is closed in finally
     * whether or not the lookup succeeded.
     */
    private ApiMyInfo getEmployeeInfo() {
        ApiMyInfo apiMyInfo = null;
        DataSetHelper<WalletDatabase> db = null;
        try {
            db = WalletDatabase.getHelper(getActivity());
            List list = db.getTableHelper(ApiMyInfo.class).getList(null,
                    null,
                    null,
                    null);
            if (list != null && list.size() >= 1) {
                apiMyInfo = (ApiMyInfo) list.get(0);
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Error fetching MyInfo from db: " + e);
        } finally {
            if (db != null)
                db.close();
        }
        return apiMyInfo;
    }

    private void onCancel() {
        closeFragment();
    }

    private void closeFragment() {
        // Closing goes through the activity's back handling, so it leaves this screen the way a
        // back press does; an activity must be attached here.
        getActivity().onBackPressed();
    }


    /**
     * Dismisses any dialog already held, so at most one is kept. The new one is indeterminate and
     * can be cancelled with back, but not by touching outside.
     */
    private void showProgress(String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = ProgressDialog.show(getActivity(),
                getString(R.string.Please_wait), message, true, true);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Does nothing when no dialog is held, and clears the field so showProgress starts fresh.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
