/*
 * Lets an employee apply for on-duty on one date between a start time and an end time, with a
 * reason. setupView sets up the date and time pickers and the buttons, then shows the approving
 * manager from the first stored ApiMyInfo row, or shows a toast and closes the screen when there
 * is none. Apply runs isValid(), builds a JSON body and sends it through
 * OnDutyService.ApplyHourlyOnDuty with this fragment as listener. onSuccess shows a confirmation
 * whose button closes the screen; onError either passes a forbidden response to Common.NewCookie
 * or shows the error text.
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
import com.crystal.wallethr.olms.beans.ApiMyHourlyOD;
import com.crystal.wallethr.olms.services.OnDutyService;
import com.crystal.wallethr.util.BaseFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the RequestListener of the apply call, so each outcome arrives in onSuccess
 * or onError on this instance.
 */
public class MyRequestHourlyOnDutyFragment extends BaseFragment implements RequestListener<ApiMyHourlyOD> {


    private static final String TAG = MyRequestHourlyOnDutyFragment.class.getSimpleName();

    private static final String TYPE = null;

    private View view;
    private Context context;

    private int type = 0;

    private TimePickerButton editStartTime;
    private TimePickerButton editEndTime;
    private DatePickerButton editOndutyDate;
    private EditText editReasons;
    private TextView textLabel;

    private ProgressDialog progressDialog;

    private boolean requestCompleted = false;

    /**
     * Fetch approving manager
     */
    ApiMyInfo employeeInfo = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the activity as soon as the fragment is created; onError later passes this
        // reference to Common.NewCookie.
        context = getActivity();

        if (getArguments() != null && getArguments().containsKey(TYPE)) {
            type = getArguments().getInt(TYPE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_request_hourly_onduty, container, false);
        setupView(view);
        return view;
    }


    public static final int HOURLY_ONDUTY = 2;

    private void setupView(View view) {

        editStartTime = (TimePickerButton) view.findViewById(R.id.editStartTime);
        editEndTime = (TimePickerButton) view.findViewById(R.id.editEndTime);
        editOndutyDate = (DatePickerButton) view.findViewById(R.id.editOndutyDate);
        editReasons = (EditText) view.findViewById(R.id.editReasons);
        textLabel = (TextView) view.findViewById(R.id.textLabel);


        // Only the date is given a value here, the current moment; this class sets no value on
        // either time picker.
        editOndutyDate.setDate(Calendar.getInstance().getTime());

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


        /**
         * Fetch employee info from db
         */
        employeeInfo = getEmployeeInfo();

        // Without a stored employee record no approver can be shown, so the screen shows a toast
        // and closes itself once its view is shown: a back press here would run inside the
        // fragment transaction that is still creating this view.
        if (getEmployeeInfo() != null) {
            // Html.fromHtml turns the b tags into bold text around the manager's name.
            String managerName = "Your On-Duty would be approved by <b>" + employeeInfo.getManagerName() + "</b>";
            textLabel.setText(managerName.length() > 0 ? Html.fromHtml(managerName) : "-");
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Util.showToast(activity, "Manager is not assigned to you.", Toast.LENGTH_LONG);
            }
            view.post(this::onCancel);
        }

    }


    /**
     * Returns at once when isValid() fails; otherwise it sends the date and both times, each
     * formatted with DateTimeHelper.ISO_FORMAT_TYPE_2, together with the reason as typed, without
     * trimming. No loader is started or closed in this class.
     */
    private void onApply() {

        if (!isValid()) {
            return;
        }

        Date startTime, endTime, dateOfOnDuty;
        String reason;

        dateOfOnDuty = editOndutyDate.getDate();
        startTime = editStartTime.getTime();
        endTime = editEndTime.getTime();
        reason = editReasons.getText().toString();


        requestCompleted = false;

        OnDutyService service = new OnDutyService(getActivity());

        // Build JSON request
        JSONObject request = new JSONObject();
        try {
            request.put("EmployeeId", null);
            request.put("OnDutyDate", DateTimeHelper.ISO_FORMAT_TYPE_2.format(dateOfOnDuty));
            request.put("FromTime", DateTimeHelper.ISO_FORMAT_TYPE_2.format(startTime));
            request.put("ToTime", DateTimeHelper.ISO_FORMAT_TYPE_2.format(endTime));
            request.put("Reason", reason);
            // HR is sent as false on every request from this screen.
            request.put("HR", false);
        } catch (JSONException e) {
            // A JSONException is only logged; the request is still sent with the fields already
            // put.
            CrystalLog.e(TAG, e.getMessage());
        }

        // When offline, only a toast is shown and no request is made.
        if (ConnectionUtil.isNetworkConnected(getActivity())) {
            service.ApplyHourlyOnDuty(request, this);
        } else {
            showToast("No internet connection available!");
        }

    }


    /**
     * Checks the date, then both times, then the reason, then the order of the times; the first
     * check that fails shows its toast and returns false.
     */
    protected boolean isValid() {

        Date onDutyDate = null;
        Date startTime = null, endDate = null;
        String reason = null;

        onDutyDate = editOndutyDate.getDate();
        startTime = editStartTime.getTime();
        endDate = editEndTime.getTime();
        reason = editReasons.getText().toString();


        if (onDutyDate == null) {
            showToast(getString(R.string.enter_onDuty_date));
            return false;
        }

        if (startTime == null) {
            showToast(getString(R.string.enter_start_time));
            return false;
        }

        if (endDate == null) {
            showToast(getString(R.string.enter_end_time));
            return false;
        }

        // StringUtil.isNullOrEmpty receives the text without trimming.
        if (StringUtil.isNullOrEmpty(reason)) {
            showToast(getString(R.string.enter_reason));
            return false;
        }

        // The start must be strictly earlier than the end, compared in milliseconds. For times on
        // the same date, 10:00 to 10:00 fails on the equality test, 11:00 to 10:00 fails on
        // after(), and 10:00 to 10:30 passes.
        if (startTime.after(endDate) || startTime.getTime() == endDate.getTime()) {
            showToast(getString(R.string.start_time_lessthan_end_time));
            return false;
        }


        return true;
    }

    /**
     * Drops the message when the fragment has no activity, because getActivity() then returns
     * null.
     */
    private void showToast(String msg) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Util.showToast(activity, msg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Shows the confirmation dialog; the screen closes only when the dialog's button calls
     * closeFragment.
     */
    @Override
    public void onSuccess(String s, ApiMyHourlyOD o) {

        requestCompleted = true;

        DialogHelper.showDialog(getActivity(), getString(R.string.apply_onduty), getString(R.string.onduty_successfull), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closeFragment();
            }
        });
    }

    /**
     * Returns without a message once the fragment has lost its activity. Otherwise, the forbidden
     * message or status 403 goes to Common.NewCookie with the context stored in onCreate, and any
     * other error is shown in a dialog with the server's text.
     */
    @Override
    public void onError(String error, int statusCode) {

        requestCompleted = true;

        if (getActivity() == null) {
            return;
        }

        if (error.equals(getString(R.string.REQUEST_FORBIDDEN)) || statusCode == 403) {

            Common.NewCookie(context);
        } else {
            DialogHelper.showDialog(getActivity(), getString(R.string.apply_onduty), error);
        }


    }

    /**
     * Opens the WalletDatabase helper and keeps the first ApiMyInfo row from getList. It returns
     * null when the list is null or empty or when any exception is thrown, and closes the helper
     * in finally whenever it was opened.
     */
    private ApiMyInfo getEmployeeInfo() {

        DataSetHelper<WalletDatabase> db = null;

        ApiMyInfo data = null;
        try {
            db = WalletDatabase.getHelper(getActivity());

            List<ApiMyInfo> list = db.getTableHelper(ApiMyInfo.class).getList(null, null, null, null);
            if (list != null && list.size() >= 1) {
                data = list.get(0);
            }

        } catch (Exception e) {
            CrystalLog.e(TAG, "Error fetching MyInfo from db: " + e);
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return data;
    }

    /**
     * Runs from the Cancel button and from the close posted in setupView when no employee record
     * is stored.
     */
    private void onCancel() {
        closeFragment();
    }


    /**
     * Closes the screen by sending a back press to the host activity, so the activity's own back
     * handling decides what is shown next.
     */
    private void closeFragment() {
        getActivity().onBackPressed();
    }
}
