/*
 * Shows a form for regularizing one employee's attendance on a single date, then submits it. The
 * date and employee id arrive as fragment arguments. onCreate parses the date, onCreateView wires
 * the spinners and buttons, and each onResume asks the regularization service for the options
 * available on that date. The response becomes a flat list of RegularizationData choices, where
 * one method can fan out into several event-type choices, plus a shift list, and both are bound to
 * spinners. On Apply, buildJsonData packs the selections into a JSON body and the entry service
 * sends it; success shows a dialog and leaves the screen, and failure shows the returned message.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.request;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.beans.SuccessJsonModel;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.timeattendance.beans.DayTypeEnum;
import com.crystal.wallethr.timeattendance.beans.regularization.ApiEventTypeSelect2Data;
import com.crystal.wallethr.timeattendance.beans.regularization.ApiRegularizationEntry;
import com.crystal.wallethr.timeattendance.beans.regularization.ApiRegularizeMethodSelect2Data;
import com.crystal.wallethr.timeattendance.beans.regularization.ApiShiftSelect2Data;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.service.AttendanceRegularizationEntryService;
import com.crystal.wallethr.timeattendance.service.AttendanceRegularizationService;
import com.crystal.wallethr.util.BaseFragment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views, the two services and the last server response as fields, so the asynchronous
 * callbacks and the button handlers share one state.
 */
public class RegularizationEntryFragment extends BaseFragment {

    /**
     * Rebuilt from scratch on every successful load and backs the regularization spinner's
     * adapter, so the spinner positions match this list's order.
     */
    private List<RegularizationData> regularizationDataList=new ArrayList<>();
    private String r_date;
    private int mEmployeeId;
    private TextView mRegDate;
    private Spinner mRegularizationSpinner,mShiftChangeSpinner,mDayTypeSpinner;
    private EditText mRemarks;
    private AttendanceRegularizationEntryService regularizationEntryService;
    private LinearLayout mDayTypeLayout,mShiftChangeLayout;
    /**
     * Parsed from r_date in onCreate; it is the date sent both when loading options and in the
     * EntryDate field on submit.
     */
    private Date date;
    private AttendanceRegularizationService regularizationService;
    /**
     * Stays null until the first successful load, and onSave returns without sending anything
     * while it is null.
     */
    private ApiRegularizationEntry regularizationEntry;
    /**
     * At most one dialog is held here, because showProgress dismisses any earlier one before
     * creating the next.
     */
    private ProgressDialog progressDialog;

    /**
     * The date string must be in DateTimeHelper.DATE_FORMAT, because onCreate parses it with that
     * format and onCreateView also shows it as given.
     */
    public static RegularizationEntryFragment newInstance(String date, int employeeId) {
        RegularizationEntryFragment fragment = new RegularizationEntryFragment();
        Bundle args = new Bundle();
        args.putString("Date", date);
        args.putInt("EmployeeId", employeeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both services are created with the host activity, so this runs only once the fragment is
        // attached.
        regularizationEntryService = new AttendanceRegularizationEntryService(getActivity());
        regularizationService = new AttendanceRegularizationService(getActivity());
        // Relies on the arguments set by newInstance. A missing EmployeeId falls back to -1, which
        // is passed to the server unchanged.
        r_date = getArguments().getString("Date");
        mEmployeeId = getArguments().getInt("EmployeeId",-1);
        try {
            // If parsing throws, the exception is printed and date keeps its previous value, which
            // is null on first creation.
            date = DateTimeHelper.DATE_FORMAT.parse(r_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the options again each time the screen
        // returns to the foreground, for example after coming back from the maintenance screen.
        loadData();
    }


    /**
     * Requests the options for date and mEmployeeId, then fills both option spinners in the
     * success callback. It assumes onCreateView has already assigned the spinner fields.
     */
    private void loadData(){

        regularizationService.getMyDataFromServer(date, mEmployeeId, new RequestListener<SuccessJsonDataModel>() {
            @Override
            public void onSuccess(String messageId, SuccessJsonDataModel object) {
                // The response can arrive after the fragment has left its activity. Returning here
                // avoids building adapters with a null context.
                if (getActivity() == null) {
                    return;
                }

                // The generic payload is cast to the regularization type, and the result is stored
                // for onSave to read validation data from.
                regularizationEntry = (ApiRegularizationEntry) object.getData();

                hideProgress();


                // Clearing first keeps repeated resumes from appending duplicate choices to the
                // list.
                regularizationDataList.clear();
                for (ApiRegularizeMethodSelect2Data obj :regularizationEntry.getRegularizationMethodSelect2Data()
                     ) {
                    // This method is expanded into one entry per event type that can be added
                    if(obj.getId().equalsIgnoreCase("0fe83af2-8a3d-4a32-93c9-525890cf5843")) {

                        // Only event types flagged isCanAdd become choices. Each one keeps the
                        // parent method id as regMethod but uses the event type's own id as its
                        // id. For example, a method with three event types, two of them addable,
                        // yields two spinner entries.
                        for (ApiEventTypeSelect2Data obj1 : regularizationEntry.getEventTypeSelect2Data()
                        ) {
                            if(obj1.isCanAdd()) {
                                RegularizationData regularizationData = new RegularizationData();

                                regularizationData.setRegMethod(obj.getId());
                                regularizationData.setId(obj1.getId());
                                regularizationData.setName(obj1.getText());
                                regularizationData.setHourly(obj1.isHourly());
                                regularizationData.setDatewise(obj1.isDateWise());
                                // Looks up the event type id by its display text through a new
                                // AttendanceEventService. The result decides later whether ShiftId
                                // is sent.
                                regularizationData.setEventTypeId(
                                        new AttendanceEventService(getActivity()).getEventTypeID(obj1.getText()).getEventTypeId()

                                );
                                regularizationDataList.add(regularizationData);

                            }

                        }
                    }else {
                        // Any other method maps to a single choice whose id and regMethod are both
                        // the method id. Its eventTypeId is null, which makes buildJsonData send
                        // the selected shift.
                        RegularizationData regularizationData = new RegularizationData();
                        regularizationData.setId(obj.getId());
                        regularizationData.setRegMethod(obj.getId());
                        regularizationData.setName(obj.getText());
                        regularizationData.setHourly(false);
                        regularizationData.setDatewise(false);
                        regularizationData.setEventTypeId(null);
                        regularizationDataList.add(regularizationData);

                    }




                }


                // ArrayAdapter labels each row with toString(), so RegularizationData shows its
                // name.
                ArrayAdapter<RegularizationData> adapter = new ArrayAdapter<RegularizationData>(getActivity(), android.R.layout.simple_spinner_item, regularizationDataList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mRegularizationSpinner.setAdapter(adapter);


                // The shift list from the response is bound directly, and its order sets the
                // positions used by getSelectedItem in onSave.
                ArrayAdapter<ApiShiftSelect2Data> adapter1 = new ArrayAdapter<ApiShiftSelect2Data>(getActivity(), android.R.layout.simple_spinner_item, regularizationEntry.getShiftSelect2Data());
                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mShiftChangeSpinner.setAdapter(adapter1);
            }

            @Override
            public void onError(String errorMessage, int messageId) {
                // A 503 opens the maintenance screen, and the checks below still run. So a 503
                // whose message is not the forbidden string also hides progress and shows a toast.
                if(messageId==503) {
                    Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                // A forbidden response is recognized either by the localized message text or by
                // code 403. It refreshes the cookie instead of showing an error, so no toast
                // appears in that case.
                if ((getActivity() != null && errorMessage.equals(getActivity().getString(R.string.REQUEST_FORBIDDEN)))||messageId==403) {


                    Common.NewCookie(getActivity());

                } else {
                    hideProgress();
                    showToast(errorMessage);
                }


            }
        });


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The date label shows r_date exactly as passed in, not a reformatted value.
        View view= inflater.inflate(R.layout.regularization_entry_fragment,container,false);
        mRegDate=view.findViewById(R.id.reg_date);
        mRegDate.setText(r_date);
        mDayTypeSpinner=view.findViewById(R.id.dayType);
        mRemarks=view.findViewById(R.id.editRemarks);
        mDayTypeLayout=view.findViewById(R.id.dayTypeLayout);
        mRegularizationSpinner=view.findViewById(R.id.regularization);
        mShiftChangeSpinner=view.findViewById(R.id.shiftChange);
        mShiftChangeLayout=view.findViewById(R.id.shiftChangeLayout);
        List<DayTypeEnum> list=new ArrayList<>();
        list.add(DayTypeEnum.FIRST_HALF);
        list.add(DayTypeEnum.SECOND_HALF);
        list.add(DayTypeEnum.FULL_DAY);
        // The spinner is filled from DayTypeEnum.values(), so it lists every enum constant in
        // declaration order. The adapter uses its own layout for the closed spinner.
        ArrayAdapter<DayTypeEnum> adapter = new ArrayAdapter<DayTypeEnum>(getActivity(),R.layout.drop_down_selected_item, DayTypeEnum.values());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mDayTypeSpinner.setAdapter(adapter);

        // Switches the optional sections to match the current choice. This fires again whenever
        // loadData sets a new adapter, as well as on user selection.
        mRegularizationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                RegularizationData regularizationData=(RegularizationData)mRegularizationSpinner.getSelectedItem();
                // The day-type section is shown only for choices built from date-wise event types.
                // Plain method choices always have isDatewise false.
                if(regularizationData.isDatewise)
                {
                    mDayTypeLayout.setVisibility(View.VISIBLE);
                }
                else {
                    mDayTypeLayout.setVisibility(View.GONE);
                }
                // When the id is null, the shift section keeps whatever visibility it already had.
                if(regularizationData.getId()!=null) {
                    // The shift selector is only shown for this option
                    if (regularizationData.getId().equalsIgnoreCase("5e12cbba-454e-4aa1-8111-cdaf2f8cecaa")) {
                        mShiftChangeLayout.setVisibility(View.VISIBLE);
                    } else {
                        mShiftChangeLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Apply and Cancel are wired here, so both handlers run only after the view exists.
        view.findViewById(R.id.buttonApply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });
        view.findViewById(R.id.buttonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
        return view;
    }

    private void onCancel() {
        closeFragment();
    }

    private void closeFragment() {
        // Leaves the screen through the activity's back handling, which assumes the fragment is
        // still attached.
        getActivity().onBackPressed();
    }

    private void onSave() {
        // All three spinners are read before the null check. The shift spinner can hold no
        // selection when the shift list is empty, which is why the shift id is null-guarded.
        RegularizationData regularizationData=(RegularizationData) mRegularizationSpinner.getSelectedItem();
        DayTypeEnum dayType=(DayTypeEnum) mDayTypeSpinner.getSelectedItem();
        ApiShiftSelect2Data shiftData=(ApiShiftSelect2Data) mShiftChangeSpinner.getSelectedItem();
        String remarks=mRemarks.getText().toString();
        // No choice can be selected before the options have loaded. The early return covers both
        // that and a failed load.
        if (regularizationEntry == null || regularizationData == null) {
            return;
        }
        showProgress("Applying regularization");

        // Nothing is sent until loadData has stored regularizationEntry. The shift and day type are
        // read even when their layouts are hidden; buildJsonData decides which of them are sent.
        JSONObject jsonObject = buildJsonData(mEmployeeId,date, regularizationEntry.getValidationGroupId(), regularizationData.getEventTypeId(), regularizationData.getRegMethod(), regularizationData.getId(), shiftData != null ? shiftData.getShiftId() : null, regularizationData.isDatewise, dayType.getKey(), remarks);

        // The progress dialog is dismissed on either outcome. The server's messageId text is what
        // the success dialog displays.
        regularizationEntryService.ApplyRegularization(jsonObject, new RequestListener<SuccessJsonModel>() {
            @Override
            public void onSuccess(String messageId, SuccessJsonModel object) {
                hideProgress();
                DialogHelper.showDialog(getActivity(), "Regularization", messageId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The fragment is closed right after the dialog is requested, and the dialog is
                // left on the activity.
                closeFragment();
            }

            @Override
            public void onError(String errorMessage, int messageId) {
                hideProgress();
                DialogHelper.showDialog(getActivity(), "Regularization", errorMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

            }
        });


    }


    /**
     * Builds the submit body. Example: a plain method choice with eventTypeId null, shift S and a
     * day-type key of -1 sends ShiftId S and DayType "". An event-type choice instead sends
     * ShiftId "" and carries its EventTypeId.
     */
    private JSONObject buildJsonData(int employeeId,Date entryDate, String validationGroupId, String eventTypeId, String regularizeMethodType, String regularizeOption, String shiftLocationData, boolean isDatewise,int dayType, String remark) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AssociateId", employeeId);
            // Entry date is sent in ISO_FORMAT_TYPE_2, which differs from the DATE_FORMAT used to
            // parse the argument.
            jsonObject.put("EntryDate", DateTimeHelper.ISO_FORMAT_TYPE_2.format(entryDate));
            jsonObject.put("ValidationGroupId", validationGroupId);
            jsonObject.put("RegularizationMethod", regularizeMethodType);
            jsonObject.put("EventTypeId", eventTypeId);
            jsonObject.put("IsDateWise", isDatewise);
            jsonObject.put("RegularizationInput", regularizeOption);
            // A key of -1 is sent as an empty string instead of a number.
            if(dayType!=-1) {
                jsonObject.put("DayType", dayType);
            }
            else{
                jsonObject.put("DayType", "");
            }
            // Only choices without an event type send the selected shift. For the others the shift
            // spinner's value is replaced by an empty string even if a shift was selected.
            if(eventTypeId==null) {
                jsonObject.put("ShiftId", shiftLocationData);
            }
            else{
                jsonObject.put("ShiftId", "");
            }
            jsonObject.put("Remarks", remark);
        } catch (JSONException e) {
            // On a JSON error the exception is only logged, and the partly filled object is still
            // returned and sent.
            Log.e("Att_RegularizationEntry", e.getMessage());
        }
        return jsonObject;
    }

    /**
     * Skips the toast when the fragment is detached, since a late callback can reach here after
     * leaving the screen.
     */
    private void showToast(String message)
    {
        FragmentActivity fragmentActivity = getActivity();
        if(fragmentActivity!=null)
        {
            Util.showToast(fragmentActivity,message,Toast.LENGTH_SHORT);
        }
    }
    /**
     * Dismissing any existing dialog first keeps exactly one dialog referenced, so hideProgress
     * can close it.
     */
    private void showProgress(String message) {

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = ProgressDialog.show(getActivity(), null, message, true, true);
        // This overrides the cancelable flag passed to show(), so the user cannot dismiss the
        // dialog while the request runs.
        progressDialog.setCancelable(false);
    }

    /**
     * Safe to call repeatedly or with no dialog shown, because the field is checked and then
     * cleared.
     */
    void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * One selectable row of the regularization spinner. For a fanned-out event type, id is the
     * event type and regMethod is the parent method; for a plain method, both hold the method id.
     */
    public class RegularizationData{
        private String id;
        private String name;
        private boolean isHourly;
        private boolean isDatewise;
        private String regMethod;
        private String eventTypeId;

        public RegularizationData()
        {

        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isHourly() {
            return isHourly;
        }

        public void setHourly(boolean hourly) {
            isHourly = hourly;
        }

        public boolean isDatewise() {
            return isDatewise;
        }

        public void setDatewise(boolean datewise) {
            isDatewise = datewise;
        }

        /**
         * The spinner uses this as the row label, so a null name would show as blank or fail in
         * the adapter.
         */
        @Override
        public String toString() {
            return name;
        }

        public String getRegMethod() {
            return regMethod;
        }

        public void setRegMethod(String regMethod) {
            this.regMethod = regMethod;
        }

        public String getEventTypeId() {
            return eventTypeId;
        }

        public void setEventTypeId(String eventTypeId) {
            this.eventTypeId = eventTypeId;
        }
    }


    /**
     * Serves shift items from its own list rather than the base adapter's storage, overriding
     * count and item lookup to match.
     */
    private class ShiftAdapter extends ArrayAdapter<ApiShiftSelect2Data> {

        private List<ApiShiftSelect2Data> shiftSelect2Data;

        ShiftAdapter(Context context, int resourceId, List<ApiShiftSelect2Data> holiday) {
            // The base adapter is created without items, so getCount and getItem must read from
            // shiftSelect2Data.
            super(context, resourceId);

            this.shiftSelect2Data = holiday;
        }

        @Override
        public int getCount() {
            // A null list passed to the constructor would fail here on first use.
            return shiftSelect2Data.size();
        }

        @Override
        public ApiShiftSelect2Data getItem(int position) {
            return shiftSelect2Data.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // Reuses convertView when given and inflates the row layout only when no recycled
                // view exists.
                view = getLayoutInflater().inflate(R.layout.regularization_day_status, parent, false);
            }
            ApiShiftSelect2Data desCode = getItem(position);
            // Fetches the row's cached view lookup, so findViewById is not repeated on recycled
            // rows.
            ViewHolderMap viewHolder = ViewHolderMap.getViewHolder(view);
            TextView textView = viewHolder.getTextView(R.id.day_status_list);
            textView.setText(desCode.getText());

            return view;
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply positions; the list items carry no stable id here.
            return position;
        }
    }
}
