/*
 * Lets an employee apply for on-duty over a date range, with a day type (from LeaveDayTypeEnum)
 * for each end and a reason. onCreateView inflates the form and setupView sets up the pickers,
 * spinners and buttons, then shows the approving manager read from the local WalletDatabase; if no
 * employee record is stored, the screen closes itself. Apply runs valid(), builds a JSON body and
 * sends it through OnDutyService.ApplyDatewiseOnDuty with this fragment as listener. onSuccess and
 * onError close the loader and report the outcome. The requestCompleted flag, shared by onApply
 * and both callbacks, decides whether the loader is started after the call.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.views.DatePickerButton;
import com.crystal.wallethr.olms.beans.ApiMyDateWiseOD;
import com.crystal.wallethr.olms.beans.LeaveDayTypeEnum;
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
public class MyRequestDatewiseOnDutyFragment extends BaseFragment implements RequestListener<ApiMyDateWiseOD> {

    public static final int DATEWISE_ON_DUTY = 3;


    private static final String TAG = MyRequestHourlyOnDutyFragment.class.getSimpleName();

    private static final String TYPE = null;

    private ProgressDialog progressDialog;

    private View view;
    private Context context;

    private int type = 0;


    private DatePickerButton editStartDate;
    private DatePickerButton editEndDate;

    private Spinner spinnerStartDateType;
    private Spinner spinnerEndDateType;

    private EditText editReasons;

    private ArrayAdapter<LeaveDayTypeEnum> fromDayTypeAdapter;
    private ArrayAdapter<LeaveDayTypeEnum> toDayTypeAdapter;


    /**
     * Set to false just before each apply request and to true by onSuccess and onError; onApply
     * reads it after handing the request to the service, so the loader is started only if no
     * callback has run yet.
     */
    private boolean requestCompleted = false;

    private TextView textManager;

    /**
     * Fetch approving manager
     */
    ApiMyInfo employeeInfo = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // type keeps its initial 0 unless the arguments hold a value under TYPE; nothing else in
        // this class reads it.
        if (getArguments() != null && getArguments().containsKey(TYPE)) {
            type = getArguments().getInt(TYPE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_request_datewise_onduty, container, false);
        setupView(view);
        return view;
    }


    /**
     * Must run before any click can reach onApply or valid(), because both read the pickers,
     * spinners and reason field assigned here.
     */
    private void setupView(View view) {

        editStartDate = (DatePickerButton) view.findViewById(R.id.editStartDate);
        editEndDate = (DatePickerButton) view.findViewById(R.id.editEndDate);

        spinnerStartDateType = view.findViewById(R.id.spinnerStartDateType);
        spinnerEndDateType = view.findViewById(R.id.spinnerEndDateType);

        editReasons = (EditText) view.findViewById(R.id.editReasons);

        textManager = (TextView) view.findViewById(R.id.textmanager);

        // Each spinner gets its own adapter over every LeaveDayTypeEnum constant, and position 0,
        // the first constant in declaration order, is preselected.
        fromDayTypeAdapter = new ArrayAdapter<LeaveDayTypeEnum>(getActivity(), R.layout.drop_down_selected_item, LeaveDayTypeEnum.values());
        fromDayTypeAdapter.setDropDownViewResource(R.layout.drop_down_item);
        spinnerStartDateType.setAdapter(fromDayTypeAdapter);
        spinnerStartDateType.setSelection(0);


        toDayTypeAdapter = new ArrayAdapter<LeaveDayTypeEnum>(getActivity(), R.layout.drop_down_selected_item, LeaveDayTypeEnum.values());
        toDayTypeAdapter.setDropDownViewResource(R.layout.drop_down_item);
        spinnerEndDateType.setAdapter(toDayTypeAdapter);
        spinnerEndDateType.setSelection(0);


        // Both pickers start at the current date and time, each taken from its own
        // Calendar.getInstance() call.
        editStartDate.setDate(Calendar.getInstance().getTime());
        editEndDate.setDate(Calendar.getInstance().getTime());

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
            textManager.setText(managerName.length() > 0 ? Html.fromHtml(managerName) : "-");
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Util.showToast(activity, getString(R.string.manager_not_assigned), Toast.LENGTH_LONG);
            }
            view.post(this::onCancel);
        }


    }


    /**
     * Returns at once when valid() fails; otherwise it reads the same inputs again, builds the
     * request body and hands it to OnDutyService with this fragment as the listener.
     */
    private void onApply() {

        if (!valid()) {
            return;
        }

        Date startDate, endDate;
        LeaveDayTypeEnum startDayType, endDayType;
        String reason;


        startDate = editStartDate.getDate();
        endDate = editEndDate.getDate();
        startDayType = (LeaveDayTypeEnum) spinnerStartDateType.getSelectedItem();
        endDayType = (LeaveDayTypeEnum) spinnerEndDateType.getSelectedItem();
        // Leading and trailing spaces are removed before the reason is sent.
        reason = editReasons.getText().toString().trim();

        // Cleared before the call so that a completion left over from an earlier request cannot
        // stop the loader for this one.
        requestCompleted = false;

        OnDutyService service = new OnDutyService(getActivity());

        // Build JSON request
        JSONObject request = new JSONObject();
        try {
            request.put("EmployeeId", null);
            // Both dates go through the same DateTimeHelper.ISO_FORMAT_TYPE_2 formatter; each day
            // type is sent twice, as its key and as the enum value itself.
            request.put("FromDate", DateTimeHelper.ISO_FORMAT_TYPE_2.format(startDate));
            request.put("FromDayType", startDayType.getKey());
            request.put("FromDayTypeName",startDayType);
            request.put("ToDate", DateTimeHelper.ISO_FORMAT_TYPE_2.format(endDate));
            request.put("ToDayType", endDayType.getKey());
            request.put("ToDayTypeName", endDayType);
            request.put("Reason", reason);
            // HR, IncludeWeekOff and IncludeHoliday are sent as false on every request from this
            // screen.
            request.put("HR", false);
            request.put("IncludeWeekOff", false);
            request.put("IncludeHoliday", false);
        } catch (JSONException e) {
            // A JSONException is only logged; the request is still sent with whatever fields were
            // put before the failure.
            CrystalLog.e(TAG, e.getMessage());
        }

        // When there is no network connection, a toast is shown and the method returns before the
        // loader could start.
        if (ConnectionUtil.isNetworkConnected(getActivity())) {
            service.ApplyDatewiseOnDuty(request, this);
        } else {
            showToast("No internet connection available!");
            return;
        }

        if (!requestCompleted) {

            // Show progress bar while the request is pending
            Common.startLoading(getContext());
        }

    }

    /**
     * Checks run in a fixed order, and the first one that fails shows its toast and returns false,
     * so each tap shows at most one message.
     */
    protected boolean valid() {
        Date startDate = null, endDate = null;
        LeaveDayTypeEnum startDayType = null, endDayType = null;
        String reason = null;

        startDate = editStartDate.getDate();
        endDate = editEndDate.getDate();
        startDayType = (LeaveDayTypeEnum) spinnerStartDateType.getSelectedItem();
        endDayType = (LeaveDayTypeEnum) spinnerEndDateType.getSelectedItem();
        reason = editReasons.getText().toString();


        if (startDate == null) {
            showToast(getString(R.string.enter_from_date));
            return false;
        }

        if (endDate == null) {
            showToast(getString(R.string.enter_to_date));
            return false;
        }

        // Only a start strictly after the end fails; equal dates pass, which is what allows a
        // request for a single day.
        if (startDate.after(endDate)) {
            showToast(getString(R.string.from_date_less_to_date));
            return false;
        }


        // Together with the two checks below, a FIRST_HALF start passes only when the end is also
        // FIRST_HALF on the same date. For example, FIRST_HALF to SECOND_HALF on one date fails
        // here with invalid_date, and FIRST_HALF to FIRST_HALF across two dates fails at the third
        // check with select_full_day_first_half.
        if (startDayType == LeaveDayTypeEnum.FIRST_HALF && endDayType == LeaveDayTypeEnum.SECOND_HALF) {
            if(startDate.equals(endDate )){
                showToast(getString(R.string.invalid_date));
            }else {
                showToast(getString(R.string.select_full_day_first_half));
            }

            return false;
        }

        // Any end type other than FIRST_HALF fails here, with the same choice of message as above:
        // invalid_date when both dates are equal, select_full_day_first_half otherwise.
        if (startDayType == LeaveDayTypeEnum.FIRST_HALF && endDayType != LeaveDayTypeEnum.FIRST_HALF) {
            if(startDate.equals(endDate )){
                showToast(getString(R.string.invalid_date));
            }else {
                showToast(getString(R.string.select_full_day_first_half));
            }

            return false;
        }

        if (startDayType == LeaveDayTypeEnum.FIRST_HALF && !startDate.equals(endDate)) {
            showToast(getString(R.string.select_full_day_first_half));
            return false;
        }


        // For a SECOND_HALF start, the end spinner is checked by position, not by value; position
        // 0 holds the first LeaveDayTypeEnum constant, as set up in setupView.
        if (startDayType == LeaveDayTypeEnum.SECOND_HALF && spinnerEndDateType.getSelectedItemPosition() == 0) {
            if(startDate.equals(endDate )){
                showToast(getString(R.string.invalid_date));
            }else {
                showToast(getString(R.string.verify_selection));
            }

            return false;
        }

        // The reason is the last check, so date and day-type messages take precedence over it; the
        // text is tested here without trimming.
        if (reason.isEmpty()) {
            showToast("Enter reason");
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
     * Marks the request as done, closes the loader and shows a confirmation dialog; the screen
     * closes only when the dialog's button calls closeFragment.
     */
    @Override
    public void onSuccess(String s, ApiMyDateWiseOD o) {

        requestCompleted = true;

        // Close progress bar
        Common.closeConnection(getContext());

        DialogHelper.showDialog(getActivity(), getString(R.string.apply_onduty), getString(R.string.onduty_successfull), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closeFragment();
            }
        });
    }

    @Override
    public void onError(String error, int statusCode) {

        requestCompleted = true;

        // Every error closes the loader. A 403 or the forbidden message goes to Common.NewCookie
        // and shows no dialog; any other error shows the server's message.
        if (statusCode == 403 || (getActivity() != null && error.equals(getString(R.string.REQUEST_FORBIDDEN)))) {
            // With no activity left, the callback returns before closing the loader or handling
            // the forbidden case.
            if (getActivity() == null) {
                return;
            }

            // Close progress bar
            Common.closeConnection(getContext());

            Common.NewCookie(getActivity());
        } else {

            if (getActivity() == null) {
                return;
            }

            // Close progress bar
            Common.closeConnection(getContext());

            if ((isAdded() && error.equals(getString(R.string.REQUEST_FORBIDDEN))) || statusCode == 403) {

                Common.NewCookie(getActivity());

            } else {
                DialogHelper.showDialog(getActivity(), getString(R.string.apply_onduty), error);
            }


        }


    }

    /**
     * Opens the WalletDatabase helper, calls getList on the ApiMyInfo table with all four
     * arguments null and keeps only the first row. It returns null when the list is null or empty
     * or when any exception is thrown, and the finally block closes the helper whenever it was
     * opened.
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
