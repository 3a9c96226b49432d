/*
 * Lets the user ask for one attendance event to be changed to another event type. onCreateView
 * reads the first stored company name, posts an audit-log record when a session exists, and takes
 * the source event's type, entry id, name, authorized flag and date range from the fragment
 * arguments before calling setupView. setupView limits the date picker to that range and requests
 * the allowed target types, and processFinish later fills the spinner from the reply and upserts
 * each type into the local EventChange table. Apply validates the form, looks the chosen type up
 * again in that table by name, builds an EventChangeRequestModel and posts it, and processFinish
 * shows the server's answer in a dialog. A payroll month is shown and sent only when the chosen
 * type or the source event is not authorized.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.my;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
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

import androidx.appcompat.app.AlertDialog;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.NewScreens_March_2022.Model.AuditLogMobile;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.views.DatePickerButton;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.eip.fragments.profile.MonthyearPicker.MonthYearPickerDialog;
import com.crystal.wallethr.eip.fragments.profile.MonthyearPicker.MonthYearPickerDialogFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.request.EventChangeRequestModel;
import com.crystal.wallethr.util.BaseFragment;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventChangeFragment extends BaseFragment implements URLConnectionListener {
    Spinner changeEventChangeSpinner;
    MaterialButton buttonCancel, buttonApply;
    EditText eventChangeReason;
    EventChangeRequestModel eventChangeRequestModel;
    /**
     * Serves as the log tag and is also sent as the current page name in the audit-log record.
     */
    public final String TAG = "EventChangeRequestFragment";
    /**
     * Both come from the arguments, and setupView compares them without a null check, so the
     * caller must pass both dates.
     */
    private Date EventFromDate, EventToDate;
    DatePickerButton eventDate;
    /**
     * selectedItem holds the spinner's current text and is the key used to find the matching
     * EventChange row by EventName. CompanyName stays null when no company row is stored.
     */
    private String selectedItem, CompanyName;
    private UUID FromEventTypeId, FromEventEntryId;
    private String FromEventName;
    boolean FromIsAuthorized = false;
    /**
     * Overwritten for every row while the event-type reply is parsed, so afterwards it holds the
     * last row's flag. The per-type flag used for decisions is read from the stored EventChange
     * instead.
     */
    boolean isAuthorized = false;
    /**
     * Holds the chosen day as text in desiredFormat. It is null until a date is set, and Apply
     * refuses to submit while it is null or empty.
     */
    private String EntryDate;
    /**
     * Formats in the device's default time zone. A picked day at midnight becomes text of the form
     * yyyy-MM-dd followed by 00:00:00.
     */
    SimpleDateFormat desiredFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * monthSelected is zero-based, as delivered by the month-year picker. yearSelected is 0 until
     * a month is picked.
     */
    private int monthSelected, yearSelected, dateSelected;
    private LinearLayout payrollMonthLayout;
    EditText payrollMonth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_eventchange_request, container, false);
        LoginService loginService = LoginService.getInstance();

        try {
            // Only the first company row is used. Any database error is printed and swallowed,
            // which leaves CompanyName null.
            List<CompanyItemModel> itemModel = WalletDatabase.getHelper(getActivity()).getTableHelper(CompanyItemModel.class).getList(null, null, null, null);
            if (itemModel.size() > 0) {
                CompanyName = itemModel.get(0).getCompanyName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (loginService.getSessionInfo() != null) {
            String associateId = loginService.getUserCode();
            // String.valueOf turns a null CompanyName into the text "null", so the audit record
            // always carries a non-null company string.
            String CompanyName1 = String.valueOf(CompanyName);

            AuditLogMobile auditLogMobile = new AuditLogMobile();
            auditLogMobile.setCompanyName(CompanyName1);
            auditLogMobile.setAssociateId(associateId);
            auditLogMobile.setCurrentPage(TAG);

            Gson gson = new Gson();
            String data = gson.toJson(auditLogMobile);
            // The audit post is made with the activity rather than this fragment, and nothing on
            // screen waits for it.
            Common.postConnection(getActivity(), "/Api/MobileAuditLog", data, false);
        }

        if (getArguments() != null) {
            // The from-event values are read before setupView runs, because setupView uses the
            // dates and the type id at once.
            FromEventTypeId = (UUID) getArguments().getSerializable("FromEventTypeId");
            FromEventEntryId = (UUID) getArguments().getSerializable("FromEventEntryId");
            FromEventName = (String) getArguments().getSerializable("FromEventName");
            // The value is cast to Boolean and unboxed, so the argument has to be present whenever
            // any arguments are passed.
            FromIsAuthorized = (Boolean) getArguments().getSerializable("FromIsAuthorized");
            EventFromDate = (Date) getArguments().get("EventFromDate");
            EventToDate = (Date) getArguments().get("EventToDate");

        }
        setupView(view);
        return view;
    }

    private void setupView(View view) {
        changeEventChangeSpinner = (Spinner) view.findViewById(R.id.eventChangeSpinner);
        eventChangeReason = (EditText) view.findViewById(R.id.eventChangeReason);
        buttonCancel = (MaterialButton) view.findViewById(R.id.buttonCancel);
        buttonApply = (MaterialButton) view.findViewById(R.id.buttonApply);
        payrollMonthLayout = (LinearLayout) view.findViewById(R.id.payrollMonthLayout);
        payrollMonth = (EditText) view.findViewById(R.id.payrollMonth);
        eventDate = (DatePickerButton) view.findViewById(R.id.eventDate);
        // Day, month and year are compared. When they all match, the picker is
        // pinned to EventFromDate and EntryDate is preset. Otherwise EntryDate stays null until
        // the user picks a date inside the range.
        if (EventFromDate.getDate() != EventToDate.getDate() || EventFromDate.getMonth() != EventToDate.getMonth()
                || EventFromDate.getYear() != EventToDate.getYear()) {
            // For a range that spans several days, the picker is bounded by both ends, and each
            // pick rewrites EntryDate through the listener.
            eventDate.setMinDate(EventFromDate);
            eventDate.setMaxDate(EventToDate);
            eventDate.setOnDateChangedListener(new DatePickerButton.OnDateChangedListener() {
                @Override
                public void onDateChanged(Date date) {
                    EntryDate = desiredFormat.format(date);
                }
            });
        } else {
            eventDate.setMinDate(EventFromDate);
            eventDate.setMaxDate(EventFromDate);
            EntryDate = desiredFormat.format(EventFromDate);
            eventDate.setDate(EventFromDate);
        }
        // The UUID is appended in its standard string form. The reply is routed to processFinish,
        // which builds the spinner, so the spinner stays empty until the reply arrives.
        Common.getConnectionDirectDataFrag(this, "/Modules/TimeAttendance/EventChangeRequest/GetEventTypes?EventTypeId=" + FromEventTypeId, false);

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only leaves the screen, and nothing is posted.
                getActivity().onBackPressed();
            }
        });
        payrollMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are false here, so the dialog comes from createDialog and has no min
                // or max bounds.
                displayMonthYearPickerDialogFragment(false, false);
            }
        });
        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The checks run in order: date, event type, then payroll month and remarks.
                    // The first one that fails shows a dialog and stops the submit.
                    if (EntryDate == null || EntryDate.isEmpty()) {
                        alertdialog("Please select event date", "");
                        return;
                    }
                    if (changeEventChangeSpinner.getSelectedItem() == null || changeEventChangeSpinner.getSelectedItem().toString().isEmpty()) {
                        alertdialog("Select event type", "");
                        return;
                    }
                    // Payroll month and remarks are only required when the payroll month field is shown
                    if (payrollMonthLayout.getVisibility() == View.VISIBLE) {
                        if (payrollMonth.getText().toString().isEmpty()) {
                            alertdialog("please select payroll month", "");
                            return;
                        }
                        if (eventChangeReason.getText().toString().isEmpty()) {
                            alertdialog("please enter remarks", "");
                            return;
                        }
                    }
                    // The associate is the first ApiMyInfo row stored locally, and null is
                    // returned when none is stored.
                    ApiMyInfo myAssociate = getEmployeeInfo();
                    EventChangeRequestModel eventChangeRequestModel = new EventChangeRequestModel();
                    // The type is looked up by its display name in the table filled in
                    // processFinish. When two types share a name, the first matching row is used.
                    EventChange eventChange = getEventChangevalues(selectedItem);
                    if (myAssociate == null || eventChange == null) {
                        alertdialog("Unable to submit event change request, please try again", "");
                        return;
                    }
                    UUID EventId = eventChange.getEventId();
                    eventChangeRequestModel.setAssociateId(myAssociate.getAssociateId());
                    // EntryDate was already checked to be non-empty, so the model gets the
                    // formatted date text.
                    eventChangeRequestModel.setEntryDate(String.valueOf(EntryDate));
                    eventChangeRequestModel.setRemarks(eventChangeReason.getText().toString());
                    eventChangeRequestModel.setFromEventTypeId(FromEventTypeId);
                    eventChangeRequestModel.setFromEventEntryId(FromEventEntryId);
                    eventChangeRequestModel.setToEventTypeId(EventId);
                    eventChangeRequestModel.setFromEventTypeName(FromEventName);
                    // The chosen type's own flag decides, matching the rule that shows the
                    // payroll month field.
                    if (!eventChange.getAuthorized() || !FromIsAuthorized) {
                        // The month is shifted to one-based and is not zero-padded. For example,
                        // monthSelected 2 gives year-3-01. When no month was picked, the year is
                        // 0.
                        eventChangeRequestModel.setPayrollMonth(yearSelected + "-" + (monthSelected + 1) + "-01");
                    }
                    // A fixed identifier goes into EntryVia. UUID.toString gives the lowercase
                    // canonical form, not the uppercase text written here.
                    eventChangeRequestModel.setEntryVia(String.valueOf(UUID.fromString("00EE2658-4F7B-4A9D-B110-812B3D26D830")));
                    Gson gson = new Gson();
                    String modelData = gson.toJson(eventChangeRequestModel);
                    // The reply is handled by the Index branch of processFinish.
                    Common.postConnectionDirectDataFrag(EventChangeFragment.this, "/Modules/TimeAttendance/EventChangeRequest/Index?", modelData, true);
                } catch (Exception e) {
                    CrystalLog.e(TAG, "EventChange- >", e);
                }
            }
        });
    }

    /**
     * Finds the first EventChange row whose EventName equals the given name exactly. It returns
     * null when there is no match or when the query fails, and the helper is always closed
     * afterwards.
     */
    private EventChange getEventChangevalues(String name) {
        DataSetHelper<WalletDatabase> db = null;
        EventChange eventChange = null;
        try {
            db = WalletDatabase.getHelper(getActivity());

            List<EventChange> empList = db.getTableHelper(EventChange.class).getList(
                    "EventName=?", new String[]{name}, null, null);

            if (empList != null && !empList.isEmpty()) {
                eventChange = empList.get(0);
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Error fetching MyInfo from db: " + e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return eventChange;
    }

    /**
     * maxRange picks the dialog with date bounds. Otherwise the dialog opens at the current
     * selection with no limits.
     */
    private void displayMonthYearPickerDialogFragment(boolean maxRange, boolean customTitle) {
        MonthYearPickerDialogFragment dialogFragment;
        if (maxRange) {
            dialogFragment = createDialogWithRanges(customTitle);
        } else {
            dialogFragment = createDialog(customTitle);
        }
        dialogFragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int monthOfYear) {
                // Both fields are stored before updatevalues, which reads them to build the label,
                // and Apply later reads them to build the payroll date.
                monthSelected = monthOfYear;
                yearSelected = year;

                updatevalues();
            }
        });
        dialogFragment.show(getFragmentManager(), null);
    }

    private void updatevalues() {
        DateFormatSymbols dfs = new DateFormatSymbols();
        // The month name comes from the default locale. With monthSelected 2, the label is that
        // locale's third month name followed by the year.
        String monthName = dfs.getMonths()[monthSelected];
        String date = monthName + " " + yearSelected;
        payrollMonth.setText(date);
    }

    public TableHelper<EventChange> getEventChangeValues() {
        // A new table helper is returned on each call, and processFinish calls this once for every
        // parsed row.
        return DataSetHelper.getTableHelper(getContext(), WalletDatabase.class, EventChange.class);
    }

    private MonthYearPickerDialogFragment createDialog(boolean customTitle) {
        // The dialog opens at the last picked month and year. The title is empty unless
        // customTitle is true.
        return MonthYearPickerDialogFragment.getInstance(monthSelected, yearSelected, customTitle ? "Custom Dialog" : "");
    }

    private MonthYearPickerDialogFragment createDialogWithRanges(boolean customTitle) {
        Calendar cal = Calendar.getInstance();
        // Clearing first drops the current time of day and any fields left from an earlier value,
        // so each bound is midnight at the start of its day in the default zone.
        cal.clear();
        cal.set(2023, Calendar.JANUARY, 1);
        long minDate = cal.getTimeInMillis();

        cal.clear();
        cal.set(2050, Calendar.DECEMBER, 31);
        long maxDate = cal.getTimeInMillis();

        return MonthYearPickerDialogFragment.getInstance(monthSelected, yearSelected, minDate, maxDate, customTitle ? " Custom title" : null);
    }


    /**
     * Only HTTP 200 replies are handled. The request URL in output decides the branch, and both
     * branches are checked on their own.
     */
    @Override
    public void processFinish(String output, int code, String jsonData) {

        if (code == 200) {

            if (output.contains("/Modules/TimeAttendance/EventChangeRequest/GetEventTypes?")) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // The reply must hold a "data" array whose items carry "text", "isAuthorized"
                    // and "id". A missing key makes the whole parse fail, and the spinner is then
                    // left unset.
                    JSONArray jsonDataArray = jsonObject.getJSONArray("data");
                    final List<String> eventTypes = new ArrayList<String>();
                    List<UUID> eventId = new ArrayList<UUID>();
                    ArrayList<EventChange> eventchangeValues = new ArrayList<EventChange>();
                    eventchangeValues.clear();
                    eventTypes.clear();
                    eventId.clear();
                    for (int i = 0; i < jsonDataArray.length(); i++) {
                        JSONObject jsonObject1 = jsonDataArray.getJSONObject(i);
                        String eventType = jsonObject1.getString("text");
                        isAuthorized = jsonObject1.getBoolean("isAuthorized");
                        // UUID.fromString throws on a malformed id. The outer catch then ends the
                        // loop, so rows stored before that one stay in the table.
                        UUID Id = UUID.fromString(jsonObject1.getString("id"));
                        eventTypes.add(eventType);
                        EventChange eventChange = new EventChange();
                        eventChange.setEventId(Id);
                        eventChange.setEventName(eventType);
                        eventChange.setAuthorized(isAuthorized);
                        eventchangeValues.add(eventChange);
                        // Each type is upserted into the local table so that later lookups by name
                        // can find it. The database is opened and closed once per row.
                        TableHelper<EventChange> tableHelper = getEventChangeValues();
                        SQLiteDatabase sql = null;
                        try {
                            sql = tableHelper.getWritableDatabase();
                            tableHelper.insertOrUpdate(sql, eventChange);
                        } catch (Exception e) {
                            Log.e("123321", "eventChange:", e);
                        } finally {
                            if (sql != null) {
                                sql.close();
                            }
                        }
                    }

                    // Spinner positions follow the order of the reply, and the shown text is the
                    // "text" field, which is also the lookup key.
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.drop_down_selected_item, eventTypes);
                    dataAdapter.setDropDownViewResource(R.layout.drop_down_item);
                    changeEventChangeSpinner.setAdapter(dataAdapter);
                    changeEventChangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Every selection updates selectedItem and the visibility of the
                            // payroll month field. The field is hidden only when the chosen type
                            // and the source event are both authorized.
                            selectedItem = parent.getItemAtPosition(position).toString();
                            EventChange eventChange = getEventChangevalues(selectedItem);

                            if (eventChange.getAuthorized() && FromIsAuthorized) {
                                payrollMonthLayout.setVisibility(View.GONE);
                            } else payrollMonthLayout.setVisibility(View.VISIBLE);
                            Log.d("Selected eventchange", selectedItem);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                } catch (Exception e) {
                    CrystalLog.e(TAG, "EventChangeTypes - >", e);
                }
            }
            if (output.contains("/Modules/TimeAttendance/EventChangeRequest/Index?")) {
                try {
                    // The dialog shows "msg" when it is present, otherwise "error". If the reply
                    // has neither, getString throws, the error is logged and no dialog appears.
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject.has("msg")) {
                        alertdialog(jsonObject.getString("msg"), "");
                    } else {
                        alertdialog(jsonObject.getString("error"), "");
                    }

                } catch (Exception e) {
                    CrystalLog.e(TAG, "EventChangeRequestSubmit - >", e);
                }
            }
        }
    }

    /**
     * Returns the first stored ApiMyInfo row, or null when the table is empty or the read fails.
     * The helper is closed either way.
     */
    private ApiMyInfo getEmployeeInfo() {
        DataSetHelper<WalletDatabase> db = null;
        ApiMyInfo empInfo = null;
        try {
            db = WalletDatabase.getHelper(getActivity());

            List<ApiMyInfo> empList = db.getTableHelper(ApiMyInfo.class).getList(
                    null, null, null, null);

            if (empList != null && empList.size() >= 1) {
                empInfo = empList.get(0);
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Error fetching MyInfo from db: " + e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return empInfo;
    }

    private void alertdialog(String msg, String title) {
        // The dialog cannot be cancelled, so the user must press OK to close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        builder.setTitle("Event Change Request").setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Only this exact success text leaves the screen. Any other message, such
                        // as a validation prompt or a server error, keeps the form open so the
                        // user can edit it.
                        if (msg.equals("Event change request saved successfully")) {
                            getActivity().onBackPressed();
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
