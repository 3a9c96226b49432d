/*
 * Lets an employee request a different shift for one date. Creating the view wires the widgets and
 * requests the shift types; that reply fills the spinner and a name-to-id map. Choosing a date
 * asks for the employee's current shift on that day and shows it. Apply checks the inputs, fills a
 * ShiftRequestModel and posts it as JSON. Every reply comes back through processFinish, which
 * picks a branch from the endpoint path the call used, and dialogs report errors or success, with
 * the success dialog leaving the screen. The associate id is read from the first locally stored
 * employee record each time it is needed.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.request.shift;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.views.DatePickerButton;
import com.crystal.wallethr.util.BaseFragment;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShiftRequestFragment extends BaseFragment implements URLConnectionListener {

    public final String TAG = "ShiftRequestFragment";
    DatePickerButton shiftDate;
    Spinner shiftSpinner;
    MaterialButton buttonCancel, buttonApply;
    EditText shiftReason;
    ShiftRequestModel shiftRequestModel;
    LinearLayout shiftLayout, currentshift_layout;
    TextView currentShift;

    /**
     * Maps each spinner text to its shift UUID; it is filled by the ShiftType reply and read on
     * Apply. If two shifts share a text, the later one overwrites the earlier, so both spinner
     * entries resolve to the same id.
     */
    HashMap<String, UUID> getshiftId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shift_request, container, false);
        setupView(view);
        return view;
    }


    private void setupView(View view) {
        shiftDate = view.findViewById(R.id.shiftDate);
        shiftSpinner = view.findViewById(R.id.shiftSpinner);
        shiftReason = view.findViewById(R.id.shiftReason);

        buttonCancel = view.findViewById(R.id.buttonCancel);
        buttonApply = view.findViewById(R.id.buttonApply);

        shiftLayout = view.findViewById(R.id.shiftLayout);
        currentshift_layout = view.findViewById(R.id.currentshift_layout);
        currentShift = view.findViewById(R.id.currentShift);

        shiftRequestModel = new ShiftRequestModel();
        getshiftId = new HashMap<>();

        shiftDate.setOnDateChangedListener(new DatePickerButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date date) {
                // Both ends of the range come from the single picker, so the lookup covers one
                // day. If the text fails to parse, both become empty strings and the query is sent
                // with empty dates.
                String fromdate = convertDateFormat(shiftDate.getText().toString());
                String todate = convertDateFormat(shiftDate.getText().toString());
                APICall_ShiftDetails(fromdate, todate);

            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order (date, then shift, then remarks) and only the first
                // failure is shown. The spinner is null-checked because it has no items until the
                // ShiftType reply has arrived.
                if (shiftDate.getText().toString().isEmpty()) {
                    alertdialog("please select date", "");
                } else if (shiftSpinner.getSelectedItem() == null || shiftSpinner.getSelectedItem().toString().isEmpty()) {
                    alertdialog("Select new shift", "");
                } else if (shiftReason.getText().toString().isEmpty()) {
                    alertdialog("please  enter remarks", "");
                } else {
                    // The associate id comes from the local employee record, not from the view;
                    // with no stored record nothing is posted.
                    ApiMyInfo info = getEmployeeInfo();
                    if (info == null) {
                        alertdialog("Employee details not found", "");
                        return;
                    }
                    // Looks up the id by the selected text; a text missing from the map leaves
                    // ShiftId null in the posted model.
                    shiftRequestModel.setShiftId(getshiftId.get(shiftSpinner.getSelectedItem().toString()));
                    shiftRequestModel.setAssociateId(info.getAssociateId());
                    // Dates are sent as yyyy-MM-dd, reordered from the picker's dd/MM/yyyy text,
                    // with the same day used for both ends.
                    shiftRequestModel.setFromDate(convertDateFormat(shiftDate.getText().toString()));
                    shiftRequestModel.setToDate(convertDateFormat(shiftDate.getText().toString()));
                    shiftRequestModel.setShiftRequestRemarks(shiftReason.getText().toString());

                    Gson gson = new Gson();
                    // Gson builds the JSON body from the model's fields as they stand after the
                    // setters above.
                    String data = gson.toJson(shiftRequestModel);
                    Common.postConnectionDirectDataFrag(ShiftRequestFragment.this, "/Modules/TimeAttendance/ShiftRequestEntry/ShiftRequestSubmit?", data, true);
                }
            }


        });


        // load the available shift types

        Common.getConnectionDirectDataFrag(this,"/Modules/TimeAttendance/ShiftRequestEntry/ShiftType?",false);


    }


    private void APICall_ShiftDetails(String fromdate, String todate) {
        ApiMyInfo info = getEmployeeInfo();
        // With no stored employee record, the method returns without making a request, so the
        // current-shift label keeps its previous state.
        if (info == null) {
            return;
        }
        String associateId = String.valueOf(info.getAssociateId());
        Common.getConnectionDirectDataFrag(this, "/Modules/TimeAttendance/ShiftRequestEntry/GetApiShiftDetails?AssociateId=" + associateId + "&FromDate=" + fromdate + "&ToDate=" + todate, false);
    }


    //responses
    @Override
    public void processFinish(String methodName, int statusCode, String result) {
        Log.d("ProcessFinish", "methodName - " + methodName + ", statusCode - " + statusCode + ", jsonData" + result);
        // Branches match on a substring of the endpoint path. Only this branch requires status
        // 200; the other two parse whatever body arrives, and a body that is not the expected JSON
        // ends in their catch and is only logged.
        if (statusCode == 200 && methodName.contains("/Modules/TimeAttendance/ShiftRequestEntry/ShiftType?")) {
            try {
                JSONObject jdata = new JSONObject(result);
                Log.d("ShiftType-", result);
                // Expects data.shiftSelect2Data to be an array of objects with text and shiftId. A
                // malformed id makes UUID.fromString throw; the catch logs it, the map is left
                // partly filled, and the spinner keeps its old adapter.
                JSONArray dataArray = jdata.getJSONObject("data").getJSONArray("shiftSelect2Data");

                List<String> shiftName = new ArrayList<>();
                shiftName.clear();
                getshiftId.clear();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataobj = dataArray.getJSONObject(i);
                    String shiftNames = dataobj.getString("text");
                    String shiftId = dataobj.getString("shiftId");
                    getshiftId.put(shiftNames, UUID.fromString(shiftId));
                    shiftName.add(shiftNames);
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, shiftName);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                shiftSpinner.setAdapter(adapter);

            } catch (Exception e) {
                CrystalLog.e(TAG, "ShiftType - >", e);
            }
        }

        if (methodName.contains("/Modules/TimeAttendance/ShiftRequestEntry/GetApiShiftDetails?")) {
            try {
                JSONObject jdata = new JSONObject(result);
                Log.d("GetApiShiftDetails-", result);
                String msg = jdata.getString("returnMsg");
                // Anything other than the exact text Success is shown to the user as the message.
                if (!msg.equals("Success")) {
                    alertdialog(msg, "");
                } else {

                    JSONArray dataArray = jdata.getJSONArray("data");
                    // A fresh list is made for each reply, so details from an earlier date are
                    // dropped.
                    shiftRequestModel.shiftdetailsdatalist = new ArrayList();
                    shiftRequestModel.shiftdetailsdatalist.clear();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataobj = dataArray.getJSONObject(i);
                        ShiftRequestModel.ShiftDetail shiftDetails = new ShiftRequestModel.ShiftDetail();
                        String shiftId = dataobj.getString("shiftId");
                        String fromdate = dataobj.getString("fromDate");
                        String todate = dataobj.getString("toDate");
                        String shiftname = dataobj.getString("shiftName");

                        shiftDetails.setShiftId(shiftId);
                        shiftDetails.setFromDate(fromdate);
                        shiftDetails.setToDate(todate);
                        shiftDetails.setShiftName(shiftname);

                        // Visibility is set per row, so with several rows the last row decides
                        // what is shown; an empty array changes neither the label nor its
                        // visibility.
                        if (!shiftname.isEmpty()) {
                            currentshift_layout.setVisibility(View.VISIBLE);
                            currentShift.setText(shiftname);
                        } else {
                            currentshift_layout.setVisibility(View.GONE);
                        }


                        shiftRequestModel.shiftdetailsdatalist.add(shiftDetails);
                    }
                }

            } catch (Exception e) {
                CrystalLog.e(TAG, "GetApiShiftDetails - >", e);
            }
        }

        if (methodName.contains("/Modules/TimeAttendance/ShiftRequestEntry/ShiftRequestSubmit?")) {
            try {
                JSONObject jdata = new JSONObject(result);
                String msg = jdata.getString("returnMsg");
                if (!msg.equals("Success")) {
                    // Failures also pass Submit as the type, but the dialog only navigates back
                    // when the message equals the success text.
                    alertdialog(msg, "Submit");
                } else {
                    // This text must match the string compared in alertdialog exactly, or pressing
                    // OK will no longer leave the screen.
                    alertdialog("Shift request saved successfully", "Submit");
                }

            } catch (Exception e) {
                CrystalLog.e(TAG, "ShiftRequestSubmit - >", e);
            }
        }
    }

    /**
     * Opens the database helper, reads every ApiMyInfo row with no filter, and returns the first.
     * It returns null when the table is empty or the read throws, and the finally block closes the
     * helper in every case.
     */
    private ApiMyInfo getEmployeeInfo() {
        DataSetHelper<WalletDatabase> mDb = null;
        ApiMyInfo mEmpInfo = null;
        try {
            mDb = WalletDatabase.getHelper(getActivity());
            List<ApiMyInfo> empInfoList = mDb.getTableHelper(ApiMyInfo.class).getList(null, null, null, null);
            if (empInfoList != null && empInfoList.size() >= 1) {
                mEmpInfo = empInfoList.get(0);
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Error fetching MyInfo from db: " + e);
        } finally {
            if (mDb != null) {
                mDb.close();
            }
        }
        return mEmpInfo;
    }


    /**
     * Parses with the device locale. On a ParseException it logs and returns an empty string, so
     * callers receive empty text rather than an exception.
     */
    private String convertDateFormat(String strDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date;
        String str = "";
        try {
            date = inputFormat.parse(strDate);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            CrystalLog.e(TAG, "convertDateFormat", e);
        }
        return str;

    }

    private void alertdialog(String msg, String type) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        // The dialog cannot be cancelled, so the user must press OK, and that handler decides
        // whether to navigate back.
        alertDialog.setCancelable(false);
        
        alertDialog.setTitle("Shift Request").setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              
                if (msg.equals("Shift request saved successfully") && type.equals("Submit")) {
                    getActivity().onBackPressed();
                }
                dialog.dismiss();
            }
        })
                .show();
    }
}
