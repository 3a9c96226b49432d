/*
 * Runs a two-stage excess-time request: the employee picks recorded excess-time entries and trims
 * the minutes to request, then splits the total into up to three conversion rows (names containing
 * Comp, Over or Permission) and submits it all as one block. Every server call goes through Common
 * with this fragment as listener, and processFinish routes each reply by its request path, so the
 * screen advances only when replies arrive. The entries reply opens a picker dialog; Apply fills
 * the main list and the total label. The "To" button fetches the types into a bottom sheet;
 * choosing a type posts the entries for that type, and that reply stores a balance summary and
 * refetches the type by id, which appends the next rows. Progress lives in shared lists:
 * integers_selectedeventtypeposition_list is a row counter whose size (0 to 3) picks the branch of
 * each reply handler, and string_selectedspinner_tag picks which type id a reply is tagged with.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.request.excesstime;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.util.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements URLConnectionListener so that every request started here, GET or POST, reports back
 * through processFinish with its path, status code and body; that one callback is the only place
 * replies are handled, so any new request must add a matching path check there.
 */
public class ExcessTimeRequestFragment extends BaseFragment implements URLConnectionListener {
    View view;
    public static final String TAG = "ExcessTimeRequestFragment";
    /**
     * Ids of the entries currently in the main list, rebuilt on each Apply in getSelectedItems and
     * sent as ExcludeExcessTimeIds when more entries are fetched, so entries already chosen are
     * not offered again.
     */
    List<UUID> uuid_exist_excesstimeId_list;
    /**
     * The first list holds every entry from the last GetExcessTimeData reply and is the list the
     * picker dialog shows; the second holds only those whose isSelected was set when Apply was
     * pressed, and it backs the main RecyclerView and the submitted block.
     */
    List<ExcessTimeRequestModel> model_excesstimerequestalldata_list, model_selected_excesstimerequestdata_list;
    /**
     * Requested minutes per main-list row, kept index for index with the selected list; the total
     * label is always the sum of this list, so rows must be added, replaced and removed here in
     * step with the selected list.
     */
    List<Integer> int_totalrequesthours_list;
    /**
     * The first list backs the rows of the conversion bottom sheet (the adapter keeps the same
     * object as excessTimeTypeList); the second holds the balance summary of the last
     * GetExcessTimeEntries reply, cleared and then filled with one model per successful reply.
     */
    List<ExcessTimeEventTypeModel> model_excesstimetoadapter_list, model_excesstimeentries_list;
    /**
     * Choices for a newly added type row, and choices for the trailing "Select Type" row; the
     * second shrinks as types are used up and is rebuilt from dropdown_static_eventtype_list when
     * it has been cleared.
     */
    List<ExcessTimeEventTypeModel.DropDown> dropdown_eventtype_list, dropdown_default_eventtype_list;
    /**
     * Balance entries returned after a type was chosen in row 0, 1 and 2 of the bottom sheet; the
     * request for the next row sends the previous row's list as its items, so the balance flows
     * from row to row.
     */
    List<ExcessTimeRequestModel> model_firstpositionitem_list, model_secondpositionitem_list, model_thirdpositionitem_list;
    /**
     * Adapter positions of the rows where a type has been chosen. Its size, not its contents,
     * tells both reply handlers which row a reply belongs to: size 1 means row 0, size 2 row 1,
     * size 3 row 2, and size 0 means the sheet is being opened.
     */
    List<Integer> integers_selectedeventtypeposition_list;
    /**
     * Full choice list from the first type fetch, with the "Select Type" placeholder at index 0
     * when it was added; the other dropdown lists are rebuilt from it, and the cancel button
     * leaves it intact.
     */
    List<ExcessTimeEventTypeModel.DropDown> dropdown_static_eventtype_list;
    /**
     * Conversions to submit. Binding a type row appends one entry, so every path that rebinds the
     * rows clears this list first; submit refuses to post while it is empty.
     */
    List<ExcessTimeRequestSubmitModel.Conversion> model_excesstimeconversion_list;
    /**
     * Holds the single block so Gson serializes it as a JSON array for the Blocks field.
     */
    List<ExcessTimeRequestSubmitModel.Block> model_excesstimerequest_block_list;
    ProcessExcessTimeEntriesModel model_processentries;
    ProcessExcessTimeEntriesModel.Item model_processentries_item;
    List<ProcessExcessTimeEntriesModel.Item> model_processentries_item_list;
    ExcessTimeRequestSubmitModel model_excesstimerequest_submit;
    ExcessTimeRequestSubmitModel.Conversion model_excesstimeconversion;
    ExcessTimeRequestSubmitModel.Block model_excesstimerequest_block;
    /**
     * Letters C, O and P of the types already chosen, in row order (index 0 for row 0 and so on);
     * a letter in this list stops the spinner from sending a second request for that type and
     * removes that type from the rebuilt "Select Type" choices.
     */
    List<String> string_selectedeventtype_list;
    MaterialButton btn_add_excesstimedata, btn_close, btn_excesstimeTo, btn_excesstimeTo_cancel, btn_excesstimeto_submit;
    TextView total_excesshours;
    AlertDialog alertdialog_excesstimerequestData;
    ExcessTimeRequestDataAdapter adapter_excesstimerequest_allData;
    RecyclerView rv_selected_requesttimedata;
    SelectedExcesstimeRequestAdapter adapter_selected_excesstimerequestData;
    private BottomSheetDialog bottomsheetdialog_excesstimeto;
    ExcessTimeConversionAdapter adapter_excesstimeconversion;
    RecyclerView rv_excesstimeconversion_container;
    private Dialog timePickerDialog;
    /**
     * Two taps on the "To" button less than 500 ms apart count as one; lastClickTime holds the
     * elapsedRealtime of the last tap that was accepted.
     */
    private static final long DEBOUNCE_TIME_MS = 500;
    private long lastClickTime = 0;
    /**
     * The tag is "S" while no type is being processed, otherwise the letter of the type whose
     * entries reply is awaited. The three ids are set from the first type fetch by matching parts
     * of the type names and are parsed with UUID.fromString when replies are tagged.
     */
    String string_selectedspinner_tag = "S", string_compoff_uuid, string_overtime_uuid, string_permission_uuid;
    /**
     * Becomes 1 once the "Select Type" placeholder has been put at the head of the dropdown lists,
     * so a type list of several entries gets only one placeholder; the cancel button and the
     * "Entries1" alert reset it to 0.
     */
    int int_control_dropdown = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view must be inflated before SetupView, which finds every widget through
        // view.findViewById.
        view = inflater.inflate(R.layout.fragment_excess_time_request, container, false);
        SetupView();
        uuid_exist_excesstimeId_list = new ArrayList<>();
        model_excesstimerequestalldata_list = new ArrayList<>();
        model_selected_excesstimerequestdata_list = new ArrayList<>();
        int_totalrequesthours_list = new ArrayList<>();
        model_excesstimetoadapter_list = new ArrayList<>();
        model_excesstimeentries_list = new ArrayList<>();
        dropdown_eventtype_list = new ArrayList<>();
        integers_selectedeventtypeposition_list = new ArrayList<>();
        dropdown_default_eventtype_list = new ArrayList<>();
        model_firstpositionitem_list = new ArrayList<>();
        model_secondpositionitem_list = new ArrayList<>();
        model_thirdpositionitem_list = new ArrayList<>();
        dropdown_static_eventtype_list = new ArrayList<>();
        model_excesstimeconversion_list = new ArrayList<>();
        model_excesstimerequest_block_list = new ArrayList<>();
        string_selectedeventtype_list = new ArrayList<>();
        // Conversion is an inner class and needs an outer ExcessTimeRequestSubmitModel instance to
        // be created, while Block is a static nested class and is created directly.
        model_excesstimerequest_submit = new ExcessTimeRequestSubmitModel();
        model_excesstimeconversion = model_excesstimerequest_submit.new Conversion();
        model_excesstimerequest_block = new ExcessTimeRequestSubmitModel.Block();
        // Reads the employee from the local database; without it no AssociateId exists, so the
        // fragment shows its empty layout and makes no request.
        ApiMyInfo info = getEmployeeInfo();
        uuid_exist_excesstimeId_list.clear();
        if (info == null) {
            return view;
        }
        // The exclude list was just cleared, so this first fetch sends its string form, the empty
        // list "[]"; the reply opens the entry picker through processFinish.
        Common.getConnectionDirectDataFrag(ExcessTimeRequestFragment.this, "/Modules/TimeAttendance/EmployeeExcessTimeRequest/GetExcessTimeData?AssociateId=" + info.getAssociateId() + "&ExcludeExcessTimeIds=" + uuid_exist_excesstimeId_list, true);
        return view;
    }

    /**
     * Binds the main screen widgets and sets the three button listeners; it runs once, from
     * onCreateView, right after inflation.
     */
    private void SetupView() {
        btn_add_excesstimedata = (MaterialButton) view.findViewById(R.id.btn_add_excesstimedata);
        rv_selected_requesttimedata = (RecyclerView) view.findViewById(R.id.excessTime_container);
        total_excesshours = (TextView) view.findViewById(R.id.total_excesshours);
        btn_close = (MaterialButton) view.findViewById(R.id.btn_close);
        btn_excesstimeTo = (MaterialButton) view.findViewById(R.id.btn_excesstimeTo);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });

        btn_excesstimeTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The conversion step starts only when at least one entry is in the main list;
                    // otherwise an alert asks the user to add excess time.
                    int selectedItem = model_selected_excesstimerequestdata_list.size();
                    if (selectedItem > 0) {
                        long currentTimeMillis = SystemClock.elapsedRealtime();
                        // Example: a tap accepted at 10,000 ms followed by one at 10,300 ms gives
                        // a gap of 300, not above 500, so the second is ignored; a tap at 10,600
                        // ms (gap 600) is accepted.
                        if (currentTimeMillis - lastClickTime > DEBOUNCE_TIME_MS) {
                            // A fresh block on each accepted tap drops rows and conversions from
                            // any earlier attempt, so the block sent later holds only this
                            // attempt's data.
                            model_excesstimerequest_block = new ExcessTimeRequestSubmitModel.Block();
                            List<ExcessTimeRequestModel> excessTimeRequestModels = new ArrayList<>();
                            if (adapter_selected_excesstimerequestData != null) {
                                int itemCount = adapter_selected_excesstimerequestData.getItemCount();
                                if (itemCount > 0) {
                                    excessTimeRequestModels.clear();
                                    int k = 0;
                                    while (k < itemCount) {
                                        // findViewHolderForAdapterPosition returns null for a row
                                        // that is not laid out at the moment, for example one
                                        // scrolled off screen; such a row is sent with an empty
                                        // remark.
                                        SelectedExcesstimeRequestAdapter.MyViewHolder viewHolder = (SelectedExcesstimeRequestAdapter.MyViewHolder) rv_selected_requesttimedata.findViewHolderForAdapterPosition(k);
                                        // The adapter count and the list size are read separately,
                                        // so the index is checked against the list before get.
                                        if (k < model_selected_excesstimerequestdata_list.size()) {
                                            ExcessTimeRequestModel addItem = new ExcessTimeRequestModel();
                                            ExcessTimeRequestModel model = model_selected_excesstimerequestdata_list.get(k);
                                            addItem.setExcessTimeId(model.getExcessTimeId());
                                            // Dates are kept as dd-MM-yyyy for the screen and
                                            // converted here to yyyy-MM-dd followed by T00:00:00
                                            // for the server; an unparsable date becomes an empty
                                            // string.
                                            addItem.setEntryDate(convertDateforSubmit(model.getEntryDate()));
                                            addItem.setExcessTimeMins(model.getExcessTimeMins());
                                            // The requested minutes come from the model, which the
                                            // main-list time picker updates, not from the text of
                                            // the row.
                                            addItem.setExcessTimeRequestMins(model.getExcessTimeRequestMins());
                                            addItem.setDayType(model.getDayType());
                                            if (viewHolder != null) {
                                                addItem.setRequestRemarks(viewHolder.excesstime_remarks.getText().toString());
                                            } else {
                                                addItem.setRequestRemarks("");
                                            }
                                            excessTimeRequestModels.add(addItem);
                                        }
                                        k++;
                                    }
                                    model_excesstimerequest_block.setExcessTime(excessTimeRequestModels);
                                }
                            }
                            // Only an accepted tap moves the debounce window forward; ignored taps
                            // leave lastClickTime as it was.
                            lastClickTime = currentTimeMillis;
                            model_excesstimeconversion_list.clear();
                            // Passing null puts the literal text "null" into the id query
                            // parameter; with no row chosen yet the reply reaches the size 0
                            // branch, which opens the bottom sheet.
                            GetEventType(null);
                        }
                    } else {
                        alertdialog("ExcessTime Request", "Add excesstime", "");
                    }
                } catch (Exception e) {
                    CrystalLog.e(TAG, "btn_excesstimeTo", e);
                }
            }
        });

        btn_add_excesstimedata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ApiMyInfo info = getEmployeeInfo();
                    // The ids go as named parameters, as in the first fetch, the list URL-encoded so
                    // that its spaces keep the request line valid; processFinish routes the
                    // response by the GetExcessTimeData? prefix.
                    Common.getConnectionDirectDataFrag(ExcessTimeRequestFragment.this, "/Modules/TimeAttendance/EmployeeExcessTimeRequest/GetExcessTimeData?AssociateId=" + info.getAssociateId() + "&ExcludeExcessTimeIds=" + java.net.URLEncoder.encode(String.valueOf(uuid_exist_excesstimeId_list), "UTF-8"), true);
                } catch (Exception e) {
                    CrystalLog.e(TAG, "btn_add_excesstimedata", e);
                }
            }
        });
    }

    /**
     * Fetches event types; with null it asks for all types, with a type id it asks for that type,
     * and the reply branch is picked by how many rows have a type chosen.
     */
    private void GetEventType(String string_eventtype) {
        Common.getConnectionDirectDataFrag(ExcessTimeRequestFragment.this, "/Modules/TimeAttendance/EmployeeExcessTimeRequest/GetExcessTimeType?id=" + string_eventtype, true);
    }

    /**
     * Posts a ProcessExcessTimeEntriesModel as JSON; the path keeps its trailing "?" so the reply
     * matches the GetExcessTimeEntries? check in processFinish.
     */
    private void GetProcessEntries(String jdata) {
        Common.postConnectionDirectDataFrag(ExcessTimeRequestFragment.this, "/Modules/TimeAttendance/EmployeeExcessTimeRequest/GetExcessTimeEntries?", jdata, true);
    }

    /**
     * The block is serialized by Gson and parsed back with JSONArray so that it nests as real
     * JSON, giving a body of the form {"Status":0,"StatusName":"Pending","Blocks":[{...}]}; the
     * reply is shown by processFinish with the caller tag "Submit".
     */
    private void PostExcessTimeRequest() {
        Gson gson = new Gson();
        model_excesstimerequest_block_list.clear();
        model_excesstimerequest_block_list.add(model_excesstimerequest_block);
        String json = gson.toJson(model_excesstimerequest_block_list);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Status", 0);
            jsonObject.put("StatusName", "Pending");
            jsonObject.put("Blocks", new JSONArray(json));
            Common.postConnectionDirectDataFrag(ExcessTimeRequestFragment.this, "/Modules/TimeAttendance/EmployeeExcessTimeRequest/ExcessTimeRequestSubmit", jsonObject.toString(), true);

        } catch (Exception e) {
            CrystalLog.e(TAG, "PostExcessTimeRequest", e);
        }
    }

    /**
     * Leaves the screen through the activity's back handling.
     */
    private void closeFragment() {
        getActivity().onBackPressed();
    }

    /**
     * Returns the index in dropdown_default_eventtype_list of the entry whose text equals the
     * given name, or -1. Wrapping one name in singletonList makes contains an equality test, so
     * partial names never match. Example: with [Select Type, Comp Off, Over-time] and "Over-time"
     * the result is 2.
     */
    private int getPositionWithType(String spinnerList) {
        for (int i = 0; i < dropdown_default_eventtype_list.size(); i++) {
            List<String> string_eventtype_list = Collections.singletonList(dropdown_default_eventtype_list.get(i).getSpinnerList());
            if (string_eventtype_list.contains(spinnerList)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void processFinish(String apiname, int json, String output) {
        // Every reply is logged with its path, status code and body.
        Log.d("Response - > ", apiname + " -> " + json + " -> " + output);
        // A 403 reply renews the cookie through Common and nothing more; the request that failed
        // is not sent again here.
        if (json == 403) {
            Common.NewCookie(getContext());
        } else if (json == 500) {
            alertdialog("ExcessTime Request", "Internal  server error", "");
        } else if (json == 200) {
            // The four path checks are independent ifs rather than else-ifs; each request path
            // matches only its own check, so exactly one handler runs for a 200 reply.
            if (apiname.contains("/Modules/TimeAttendance/EmployeeExcessTimeRequest/GetExcessTimeData?")) {
                try {
                    JSONObject output_Obj = new JSONObject(output);
                    // getString turns the data value into text whether it arrives as an array or
                    // as a string, and JSONArray parses that text back into elements.
                    String data = output_Obj.getString("data");
                    JSONArray jsonArray = new JSONArray(data);
                    // The previous picker list is replaced, not extended, by each reply.
                    model_excesstimerequestalldata_list.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        ExcessTimeRequestModel model = new ExcessTimeRequestModel();
                        String excessTimeId = jsonObject.getString("excessTimeId");
                        String dateString = jsonObject.getString("entryDate");
                        // All fields are read as strings and the minutes parsed with
                        // Integer.parseInt, so a missing field or non-numeric minutes throws and
                        // lands in the catch, where no dialog opens.
                        String excessTimeMins = jsonObject.getString("excessTimeMins");
                        String excessTrailer = jsonObject.getString("excessTrailer");
                        String dayType = jsonObject.getString("dayType");
                        model.setExcessTimeId(excessTimeId);
                        // ConvertDateforscreen expects an ISO local date-time such as
                        // yyyy-MM-ddTHH:mm:ss and turns it into dd-MM-yyyy for display.
                        model.setEntryDate(ConvertDateforscreen(dateString));
                        model.setExcessTimeMins(Integer.parseInt(excessTimeMins));
                        model.setExcessTrailer(excessTrailer);
                        model.setDayType(dayType);
                        // The requested minutes start equal to the full excess of the entry; the
                        // main-list time picker can only lower them.
                        model.setExcessTimeRequestMins(Integer.parseInt(excessTimeMins));
                        model_excesstimerequestalldata_list.add(model);
                    }
                    // The picker opens even when the reply holds no entries, showing an empty
                    // list.
                    excessTimeDialog(model_excesstimerequestalldata_list);
                    // The connection is closed through Common on both the success and the failure
                    // path.
                    Common.closeConnection(getContext());
                } catch (Exception e) {
                    CrystalLog.e("ProcessFinish Error -> ", apiname + e.getMessage());
                    Common.closeConnection(getContext());
                }
            }
            if (apiname.contains("/Modules/TimeAttendance/EmployeeExcessTimeRequest/GetExcessTimeType?")) {
                try {
                    JSONObject output_Obj;
                    String data;
                    JSONArray jsonArray;
                    Boolean isHourly;
                    String eventType;
                    // Size 0 means no row has a chosen type yet, so this reply is the full type
                    // list and the bottom sheet is built and shown from it.
                    if (integers_selectedeventtypeposition_list.size() == 0) {
                        output_Obj = new JSONObject(output);
                        data = output_Obj.getString("data");
                        jsonArray = new JSONArray(data);
                        // All three dropdown lists are rebuilt from this reply, so types from an
                        // earlier open do not linger.
                        dropdown_eventtype_list.clear();
                        dropdown_default_eventtype_list.clear();
                        dropdown_static_eventtype_list.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            eventType = jsonObject.getString("typeName");
                            isHourly = jsonObject.getBoolean("isHourly");
                            String typeId = jsonObject.getString("typeId");
                            ExcessTimeEventTypeModel.DropDown drop = new ExcessTimeEventTypeModel.DropDown();
                            drop.setSpinnerList(eventType);
                            dropdown_eventtype_list.add(drop);

                            // The placeholder is added ahead of the first type only while the flag
                            // is 0; if the flag is still 1 from an earlier open that was not
                            // cancelled, the rebuilt lists get no placeholder.
                            if (int_control_dropdown == 0) {
                                int_control_dropdown = 1;
                                ExcessTimeEventTypeModel.DropDown selecttypemodel = new ExcessTimeEventTypeModel.DropDown();
                                selecttypemodel.setSpinnerList("Select Type");
                                dropdown_default_eventtype_list.add(selecttypemodel);
                                dropdown_static_eventtype_list.add(selecttypemodel);
                            }
                            // The same DropDown object goes into the three lists, but each list is
                            // a separate ArrayList, so removing an entry from one leaves the
                            // others as they were.
                            dropdown_default_eventtype_list.add(drop);
                            dropdown_static_eventtype_list.add(drop);
                            // Ids are matched by part of the type name; a type whose name contains
                            // none of the three words is listed but gets no stored id and cannot
                            // be processed by the reply handlers.
                            if (eventType.contains("Comp")) {
                                string_compoff_uuid = typeId;
                            } else if (eventType.contains("Over")) {
                                string_overtime_uuid = typeId;
                            } else if (eventType.contains("Permission")) {
                                string_permission_uuid = typeId;
                            }
                        }
                        ExcessTimeEventTypeModel model_selecttype = new ExcessTimeEventTypeModel();
                        // The starting total is read back from the label text. Example: "3 : 30"
                        // splits at the colon into "3 " and " 30", which trim to 3 and 30, giving
                        // 210 minutes.
                        int int_totalconv_min = ConvertHrsToMin(total_excesshours.getText().toString().trim());
                        model_selecttype.setTypeName("Select Type");
                        model_selecttype.setHourly(true);
                        model_selecttype.setTotalMin(int_totalconv_min);
                        model_selecttype.setAvailableMins(0);
                        model_selecttype.setDropDown(dropdown_default_eventtype_list);
                        // This appends to whatever the row list holds; the cancel button and the
                        // "Entries1" alert are what empty it between openings.
                        model_excesstimetoadapter_list.add(model_selecttype);
                        bottomsheetdialog_excesstimeto = new BottomSheetDialog(getContext());
                        bottomsheetdialog_excesstimeto.setContentView(R.layout.excesstime_bottom_sheet_layout);
                        // The sheet cannot be dismissed by tapping outside, so it closes only
                        // through its cancel button, a successful submit, or a used-up balance on
                        // row 0.
                        bottomsheetdialog_excesstimeto.setCancelable(false);
                        btn_excesstimeTo_cancel = (MaterialButton) bottomsheetdialog_excesstimeto.findViewById(R.id.btn_excesstimeTo_cancel);
                        btn_excesstimeto_submit = (MaterialButton) bottomsheetdialog_excesstimeto.findViewById(R.id.bts_submit);
                        rv_excesstimeconversion_container = (RecyclerView) bottomsheetdialog_excesstimeto.findViewById(R.id.rv_excesstimeconversion_container);
                        btn_excesstimeTo_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel resets all conversion state so the next "To" tap starts
                                // again from the size 0 branch; the per-row balance lists and the
                                // static type list are kept.
                                bottomsheetdialog_excesstimeto.cancel();
                                string_selectedspinner_tag = "S";
                                model_excesstimeentries_list.clear();
                                dropdown_default_eventtype_list.clear();
                                dropdown_eventtype_list.clear();
                                integers_selectedeventtypeposition_list.clear();
                                string_selectedeventtype_list.clear();
                                model_excesstimetoadapter_list.clear();
                                int_control_dropdown = 0;
                            }
                        });
                        btn_excesstimeto_submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Conversions are only created while type rows are bound, so a
                                // sheet showing only the placeholder row cannot be submitted.
                                if (model_excesstimeconversion_list.size() != 0) {
                                    model_excesstimerequest_block.setConversion(model_excesstimeconversion_list);
                                    PostExcessTimeRequest();
                                } else {
                                    alertdialog("ExcessTime Request", "At least one conversion process should occur.", "");
                                }

                            }
                        });
                        bottomsheetdialog_excesstimeto.show();
                        // Cleared after showing and before the adapter is set, so the binding that
                        // follows fills the conversion list from the current rows only.
                        model_excesstimeconversion_list.clear();
                        adapter_excesstimeconversion = new ExcessTimeConversionAdapter(getContext(), model_excesstimetoadapter_list);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                        rv_excesstimeconversion_container.setHasFixedSize(true);
                        rv_excesstimeconversion_container.setLayoutManager(linearLayoutManager);
                        rv_excesstimeconversion_container.setAdapter(adapter_excesstimeconversion);
                    } else if (integers_selectedeventtypeposition_list.size() == 1) {
                        output_Obj = new JSONObject(output);
                        data = output_Obj.getString("data");
                        jsonArray = new JSONArray(data);
                        dropdown_eventtype_list.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            ExcessTimeEventTypeModel model_item1 = new ExcessTimeEventTypeModel();
                            String value = jsonObject.getString("typeName");
                            isHourly = jsonObject.getBoolean("isHourly");
                            String typeId = jsonObject.getString("typeId");
                            // Every type row keeps the total of the main list in minutes, read
                            // from the label, and the conversion adapter shows it as the available
                            // time of row 0.
                            model_item1.setTotalMin(ConvertHrsToMin(total_excesshours.getText().toString().trim()));
                            model_item1.setTypeName(value);
                            model_item1.setHourly(isHourly);
                            int int_balancmin = 0;
                            // The entries list holds the single summary of the last entries reply,
                            // so the loop copies its values; if it is empty the balance stays 0
                            // and nothing is copied.
                            for (int j = 0; j < model_excesstimeentries_list.size(); j++) {
                                model_item1.setAvailableMins(model_excesstimeentries_list.get(j).getAvailableMins());
                                model_item1.setBalanceMin(model_excesstimeentries_list.get(j).getBalanceMin());
                                int_balancmin = model_excesstimeentries_list.get(j).getBalanceMin();
                                model_item1.setDays(model_excesstimeentries_list.get(j).getDays());
                                model_item1.setUsedmin(model_excesstimeentries_list.get(j).getUsedmin());
                            }
                            // typeId must be a UUID string; anything else throws and the whole
                            // reply is only logged.
                            model_item1.setEventTypeId(UUID.fromString(typeId));

                            // A type row with balance left shows only its own name.
                            if (int_balancmin != 0) {
                                ExcessTimeEventTypeModel.DropDown drop = new ExcessTimeEventTypeModel.DropDown();
                                drop.setSpinnerList(value);
                                dropdown_eventtype_list.add(drop);
                            } else {
                                // Without a balance, offer every type except the leading "Select Type"
                                for (int k = 1; k < dropdown_static_eventtype_list.size(); k++) {
                                    ExcessTimeEventTypeModel.DropDown drop_item = new ExcessTimeEventTypeModel.DropDown();
                                    drop_item.setSpinnerList(dropdown_static_eventtype_list.get(k).getSpinnerList());
                                    dropdown_eventtype_list.add(drop_item);
                                }
                            }
                            model_item1.setDropDown(dropdown_eventtype_list);
                            // The new type row goes after the rows already present; the spinner
                            // branches removed the row being replaced before the request was sent.
                            model_excesstimetoadapter_list.add(model_item1);

                            // When balance remains, a trailing "Select Type" row is added whose
                            // available minutes are that balance, so the rest can be converted
                            // into another type. Example: 210 minutes in total with 90 converted
                            // leaves a balance of 120, shown on the new row.
                            if (int_balancmin != 0) {
                                ExcessTimeEventTypeModel model_item2 = new ExcessTimeEventTypeModel();
                                int int_totalconv_min = ConvertHrsToMin(total_excesshours.getText().toString().trim());
                                model_item2.setTypeName("Select Type");
                                model_item2.setHourly(true);
                                model_item2.setTotalMin(int_totalconv_min);
                                model_item2.setAvailableMins(int_balancmin);
                                // If the default list still has entries, only the type just used
                                // is removed from it; if it was cleared by a picker, it is rebuilt
                                // from the static list and every type whose letter is already used
                                // is dropped.
                                if (dropdown_default_eventtype_list.size() != 0) {
                                    int position = getPositionWithType(value);
                                    if (position != -1) {
                                        dropdown_default_eventtype_list.remove(position);
                                    }
                                } else {
                                    for (int k = 0; k < dropdown_static_eventtype_list.size(); k++) {
                                        ExcessTimeEventTypeModel.DropDown drop_item = new ExcessTimeEventTypeModel.DropDown();
                                        drop_item.setSpinnerList(dropdown_static_eventtype_list.get(k).getSpinnerList());
                                        dropdown_default_eventtype_list.add(drop_item);
                                    }
                                    // Filtering works on exact display names. Example: with used
                                    // letters [C], the rebuilt list [Select Type, Comp Off,
                                    // Over-time, Permission] becomes [Select Type, Over-time,
                                    // Permission].
                                    if (string_selectedeventtype_list.contains("C")) {
                                        for (Iterator<ExcessTimeEventTypeModel.DropDown> it = dropdown_default_eventtype_list.iterator(); it.hasNext(); ) {
                                            if (it.next().getSpinnerList().equals("Comp Off")) {
                                                it.remove();
                                            }
                                        }
                                    }
                                    if (string_selectedeventtype_list.contains("O")) {
                                        for (Iterator<ExcessTimeEventTypeModel.DropDown> it = dropdown_default_eventtype_list.iterator(); it.hasNext(); ) {
                                            if (it.next().getSpinnerList().equals("Over-time")) {
                                                it.remove();
                                            }
                                        }
                                    }
                                    if (string_selectedeventtype_list.contains("P")) {
                                        for (Iterator<ExcessTimeEventTypeModel.DropDown> it = dropdown_default_eventtype_list.iterator(); it.hasNext(); ) {
                                            if (it.next().getSpinnerList().equals("Permission")) {
                                                it.remove();
                                            }
                                        }
                                    }
                                }
                                model_item2.setDropDown(dropdown_default_eventtype_list);
                                model_excesstimetoadapter_list.add(model_item2);
                            }
                            // The conversion list is cleared before notifying so that the
                            // rebinding that follows creates the conversions again from the rows
                            // now present.
                            model_excesstimeconversion_list.clear();
                            adapter_excesstimeconversion.notifyDataSetChanged();
                        }
                    } else if (integers_selectedeventtypeposition_list.size() == 2) {
                        output_Obj = new JSONObject(output);
                        data = output_Obj.getString("data");
                        jsonArray = new JSONArray(data);
                        dropdown_eventtype_list.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            ExcessTimeEventTypeModel model_item1 = new ExcessTimeEventTypeModel();
                            String value = jsonObject.getString("typeName");
                            isHourly = jsonObject.getBoolean("isHourly");
                            String typeId = jsonObject.getString("typeId");
                            model_item1.setTotalMin(ConvertHrsToMin(total_excesshours.getText().toString().trim()));
                            model_item1.setTypeName(value);
                            model_item1.setHourly(isHourly);
                            int int_balancmin = 0;
                            for (int j = 0; j < model_excesstimeentries_list.size(); j++) {
                                model_item1.setAvailableMins(model_excesstimeentries_list.get(j).getAvailableMins());
                                model_item1.setBalanceMin(model_excesstimeentries_list.get(j).getBalanceMin());
                                int_balancmin = model_excesstimeentries_list.get(j).getBalanceMin();
                                model_item1.setDays(model_excesstimeentries_list.get(j).getDays());
                                model_item1.setUsedmin(model_excesstimeentries_list.get(j).getUsedmin());
                            }
                            model_item1.setEventTypeId(UUID.fromString(typeId));

                            // This row's dropdown holds just the chosen type name, so its spinner
                            // cannot offer another type.
                            ExcessTimeEventTypeModel.DropDown drop = new ExcessTimeEventTypeModel.DropDown();
                            drop.setSpinnerList(value);
                            dropdown_eventtype_list.add(drop);
                            model_item1.setDropDown(dropdown_eventtype_list);
                            model_excesstimetoadapter_list.add(model_item1);

                            // As in the size 1 branch, a trailing placeholder row is added only
                            // while balance is left, with the chosen type taken out of its
                            // choices.
                            if (int_balancmin != 0) {
                                ExcessTimeEventTypeModel model_item2 = new ExcessTimeEventTypeModel();
                                int int_totalconv_min = ConvertHrsToMin(total_excesshours.getText().toString().trim());
                                model_item2.setTypeName("Select Type");
                                model_item2.setHourly(true);
                                model_item2.setTotalMin(int_totalconv_min);
                                model_item2.setAvailableMins(int_balancmin);
                                // Same rule as above: remove the type just used when the list is
                                // filled, otherwise rebuild from the static list and drop the
                                // types whose letters are used.
                                if (dropdown_default_eventtype_list.size() != 0) {
                                    int position = getPositionWithType(value);
                                    if (position != -1) {
                                        dropdown_default_eventtype_list.remove(position);
                                    }
                                } else {
                                    for (int k = 0; k < dropdown_static_eventtype_list.size(); k++) {
                                        ExcessTimeEventTypeModel.DropDown drop_item = new ExcessTimeEventTypeModel.DropDown();
                                        drop_item.setSpinnerList(dropdown_static_eventtype_list.get(k).getSpinnerList());
                                        dropdown_default_eventtype_list.add(drop_item);
                                    }

                                    if (string_selectedeventtype_list.contains("C")) {
                                        for (Iterator<ExcessTimeEventTypeModel.DropDown> it = dropdown_default_eventtype_list.iterator(); it.hasNext(); ) {
                                            if (it.next().getSpinnerList().equals("Comp Off")) {
                                                it.remove();
                                            }
                                        }
                                    }
                                    if (string_selectedeventtype_list.contains("O")) {
                                        for (Iterator<ExcessTimeEventTypeModel.DropDown> it = dropdown_default_eventtype_list.iterator(); it.hasNext(); ) {
                                            if (it.next().getSpinnerList().equals("Over-time")) {
                                                it.remove();
                                            }
                                        }
                                    }
                                    if (string_selectedeventtype_list.contains("P")) {
                                        for (Iterator<ExcessTimeEventTypeModel.DropDown> it = dropdown_default_eventtype_list.iterator(); it.hasNext(); ) {
                                            if (it.next().getSpinnerList().equals("Permission")) {
                                                it.remove();
                                            }
                                        }
                                    }
                                }
                                model_item2.setDropDown(dropdown_default_eventtype_list);
                                model_excesstimetoadapter_list.add(model_item2);
                            }
                            // Cleared before the notify for the same reason as in the size 1
                            // branch: binding appends conversions.
                            model_excesstimeconversion_list.clear();
                            adapter_excesstimeconversion.notifyDataSetChanged();
                        }
                    } else if (integers_selectedeventtypeposition_list.size() == 3) {
                        output_Obj = new JSONObject(output);
                        data = output_Obj.getString("data");
                        jsonArray = new JSONArray(data);
                        dropdown_eventtype_list.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            ExcessTimeEventTypeModel model_item1 = new ExcessTimeEventTypeModel();
                            String value = jsonObject.getString("typeName");
                            isHourly = jsonObject.getBoolean("isHourly");
                            String typeId = jsonObject.getString("typeId");
                            model_item1.setTotalMin(ConvertHrsToMin(total_excesshours.getText().toString().trim()));
                            model_item1.setTypeName(value);
                            model_item1.setHourly(isHourly);
                            int int_balancmin = 0;
                            for (int j = 0; j < model_excesstimeentries_list.size(); j++) {
                                model_item1.setAvailableMins(model_excesstimeentries_list.get(j).getAvailableMins());
                                model_item1.setBalanceMin(model_excesstimeentries_list.get(j).getBalanceMin());
                                int_balancmin = model_excesstimeentries_list.get(j).getBalanceMin();
                                model_item1.setDays(model_excesstimeentries_list.get(j).getDays());
                                model_item1.setUsedmin(model_excesstimeentries_list.get(j).getUsedmin());
                            }
                            model_item1.setEventTypeId(UUID.fromString(typeId));
                            ExcessTimeEventTypeModel.DropDown drop = new ExcessTimeEventTypeModel.DropDown();
                            drop.setSpinnerList(value);
                            dropdown_eventtype_list.add(drop);
                            model_item1.setDropDown(dropdown_eventtype_list);
                            model_excesstimetoadapter_list.add(model_item1);
                            // A further placeholder row after the third type is added only while
                            // balance is left.
                            if (int_balancmin != 0) {
                                ExcessTimeEventTypeModel model_item2 = new ExcessTimeEventTypeModel();
                                int int_totalconv_min = ConvertHrsToMin(total_excesshours.getText().toString().trim());
                                model_item2.setTypeName("Select Type");
                                model_item2.setHourly(true);
                                model_item2.setTotalMin(int_totalconv_min);
                                model_item2.setAvailableMins(int_balancmin);
                                // The default list loses the type just used, or is rebuilt and
                                // filtered by the used letters when it is empty.
                                if (dropdown_default_eventtype_list.size() != 0) {
                                    int position = getPositionWithType(value);
                                    if (position != -1) {
                                        dropdown_default_eventtype_list.remove(position);
                                    }
                                } else {
                                    for (int k = 0; k < dropdown_static_eventtype_list.size(); k++) {
                                        ExcessTimeEventTypeModel.DropDown drop_item = new ExcessTimeEventTypeModel.DropDown();
                                        drop_item.setSpinnerList(dropdown_static_eventtype_list.get(k).getSpinnerList());
                                        dropdown_default_eventtype_list.add(drop_item);
                                    }
                                    if (string_selectedeventtype_list.contains("C")) {
                                        for (Iterator<ExcessTimeEventTypeModel.DropDown> it = dropdown_default_eventtype_list.iterator(); it.hasNext(); ) {
                                            if (it.next().getSpinnerList().equals("Comp Off")) {
                                                it.remove();
                                            }
                                        }
                                    }
                                    if (string_selectedeventtype_list.contains("O")) {
                                        for (Iterator<ExcessTimeEventTypeModel.DropDown> it = dropdown_default_eventtype_list.iterator(); it.hasNext(); ) {
                                            if (it.next().getSpinnerList().equals("Over-time")) {
                                                it.remove();
                                            }
                                        }
                                    }
                                    if (string_selectedeventtype_list.contains("P")) {
                                        for (Iterator<ExcessTimeEventTypeModel.DropDown> it = dropdown_default_eventtype_list.iterator(); it.hasNext(); ) {
                                            if (it.next().getSpinnerList().equals("Permission")) {
                                                it.remove();
                                            }
                                        }
                                    }
                                }
                                model_item2.setDropDown(dropdown_default_eventtype_list);
                                model_excesstimetoadapter_list.add(model_item2);
                            }
                            // The conversion list is emptied before the rows are rebound.
                            model_excesstimeconversion_list.clear();
                            adapter_excesstimeconversion.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    CrystalLog.e(TAG, "Process Finish - > GetApiExcessTimeTypes", e);
                }
            }
            // Entries reply for a chosen type. The expected data object holds error, days, and two
            // arrays, used and balance, whose elements carry availableHours and, in balance,
            // excessTimeId and date.
            if (apiname.contains("/Modules/TimeAttendance/EmployeeExcessTimeRequest/GetExcessTimeEntries?")) {
                try {
                    double double_days;
                    JSONObject jsonObject_item;
                    JSONObject output_Obj;
                    String string_data;
                    // Size 2 means the request came from row 1, so the balance entries go into
                    // model_secondpositionitem_list and row 1's available time comes from the row
                    // 0 entries.
                    if (integers_selectedeventtypeposition_list.size() == 2) {
                        // Emptied first so that on any outcome the list holds at most this reply's
                        // summary.
                        model_excesstimeentries_list.clear();
                        output_Obj = new JSONObject(output);
                        string_data = output_Obj.getString("data");
                        String returnMsg = output_Obj.getString("returnMsg");
                        // On Android, getString returns "null" for a JSON null value, so both a
                        // null and an empty data field fall through to the server's returnMsg
                        // alert.
                        if (!string_data.equals("null") && !string_data.equals("")) {
                            jsonObject_item = new JSONObject(string_data);
                            String string_error = jsonObject_item.getString("error");
                            // A non-null error text is shown as is and nothing else changes.
                            if (!string_error.equals("null")) {
                                alertdialog("ExcessTime Request", string_error, "");
                            } else {
                                String string_transcfgid = jsonObject_item.getString("excessTimeTransferConfigSettingId");
                                String string_overriedtypesettingid = jsonObject_item.getString("overTimeTypeSettingId");
                                double_days = jsonObject_item.getDouble("days");
                                String string_used = jsonObject_item.getString("used");
                                String string_balance = jsonObject_item.getString("balance");
                                // Used minutes are the sum of availableHours over the used array.
                                // Example: elements of 120 and 60 give 180.
                                int int_usedmin = 0, int_balancmin = 0;
                                JSONArray usedArray = new JSONArray(string_used);
                                for (int k = 0; k < usedArray.length(); k++) {
                                    JSONObject jsonObject = (JSONObject) usedArray.get(k);
                                    int value = jsonObject.getInt("availableHours");
                                    int_usedmin = int_usedmin + value;
                                }

                                // When nothing could be used, an alert is shown and no type fetch
                                // follows, so no new row appears.
                                if (int_usedmin == 0) {
                                    alertdialog("ExcessTime Request", "As per rule available balance not sufficient", "");
                                } else {
                                    // The balance is the sum of availableHours over the balance
                                    // array, computed the same way as the used total.
                                    JSONArray balanceArray = new JSONArray(string_balance);
                                    for (int k = 0; k < balanceArray.length(); k++) {
                                        JSONObject jsonObject = (JSONObject) balanceArray.get(k);
                                        int value = jsonObject.getInt("availableHours");
                                        int_balancmin = int_balancmin + value;
                                    }
                                    // Each balance element becomes an entry carrying the shared
                                    // used and balance totals; its date is kept as the server sent
                                    // it, and the next row's request sends it on unchanged.
                                    JSONArray jsonArray_item = new JSONArray(string_balance);
                                    model_secondpositionitem_list.clear();
                                    for (int k = 0; k < jsonArray_item.length(); k++) {
                                        JSONObject jsonObject = (JSONObject) jsonArray_item.get(k);
                                        String excessTimeId = jsonObject.getString("excessTimeId");
                                        String dateString = jsonObject.getString("date");
                                        int value = jsonObject.getInt("availableHours");
                                        ExcessTimeRequestModel model = new ExcessTimeRequestModel();
                                        model.setExcessTimeId(excessTimeId);
                                        model.setEntryDate(dateString);
                                        model.setExcessTimeMins(value);
                                        model.setUsedmin(int_usedmin);
                                        model.setBalancedmin(int_balancmin);
                                        model.setUsedDays(double_days);
                                        // The tag decides the ids: an overtime entry gets an
                                        // OverTimeId, comp-off and permission entries get an
                                        // EventTypeId; only comp-off entries are marked hourly. A
                                        // tag of "S" sets none of them.
                                        if (string_selectedspinner_tag.equals("C")) {
                                            model.setEventTypeId(UUID.fromString(string_compoff_uuid));
                                            model.setTypeId(UUID.fromString(string_compoff_uuid));
                                            model.setHourly(true);
                                        } else if (string_selectedspinner_tag.equals("O")) {
                                            model.setOverTimeId(UUID.fromString(string_overtime_uuid));
                                            model.setTypeId(UUID.fromString(string_overtime_uuid));
                                            model.setHourly(false);
                                        } else if (string_selectedspinner_tag.equals("P")) {
                                            model.setEventTypeId(UUID.fromString(string_permission_uuid));
                                            model.setTypeId(UUID.fromString(string_permission_uuid));
                                            model.setHourly(false);
                                        }
                                        model_secondpositionitem_list.add(model);
                                    }
                                    // The available minutes are the balance stored on the row 0
                                    // entries; all of them carry the same total, so the last one
                                    // wins. With no row 0 entries the value is never set.
                                    ExcessTimeEventTypeModel model_item = new ExcessTimeEventTypeModel();
                                    for (int k = 0; k < model_firstpositionitem_list.size(); k++) {
                                        model_item.setAvailableMins(model_firstpositionitem_list.get(k).getBalancedmin());
                                    }
                                    model_item.setUsedmin(int_usedmin);
                                    model_item.setBalanceMin(int_balancmin);
                                    model_item.setDays(double_days);

                                    if (string_selectedspinner_tag.equals("C")) {
                                        model_item.setEventTypeId(UUID.fromString(string_compoff_uuid));
                                    } else if (string_selectedspinner_tag.equals("O")) {
                                        model_item.setEventTypeId(UUID.fromString(string_overtime_uuid));
                                    } else if (string_selectedspinner_tag.equals("P")) {
                                        model_item.setEventTypeId(UUID.fromString(string_permission_uuid));
                                    }
                                    // The summary is stored before the type fetch so that the type
                                    // reply can copy its balance, used minutes and days into the
                                    // new row.
                                    model_excesstimeentries_list.add(model_item);
                                    // Fetching the chosen type by id sends the flow into the
                                    // matching size branch of the type handler, which appends the
                                    // next rows.
                                    if (string_selectedspinner_tag.equals("C")) {
                                        GetEventType(string_compoff_uuid);
                                    } else if (string_selectedspinner_tag.equals("O")) {
                                        GetEventType(string_overtime_uuid);
                                    } else if (string_selectedspinner_tag.equals("P")) {
                                        GetEventType(string_permission_uuid);
                                    }
                                }
                            }
                        } else {
                            // Shown when data is null or empty.
                            alertdialog("ExcessTime Request", returnMsg, "");
                        }
                    } else if (integers_selectedeventtypeposition_list.size() == 3) {
                        model_excesstimeentries_list.clear();
                        output_Obj = new JSONObject(output);
                        string_data = output_Obj.getString("data");
                        String returnMsg = output_Obj.getString("returnMsg");
                        if (!string_data.equals("null") && !string_data.equals("")) {
                            jsonObject_item = new JSONObject(string_data);
                            String string_error = jsonObject_item.getString("error");
                            if (!string_error.equals("null")) {
                                alertdialog("ExcessTime Request", string_error, "");
                            } else {
                                String string_transcfgid = jsonObject_item.getString("excessTimeTransferConfigSettingId");
                                String string_overriedtypesettingid = jsonObject_item.getString("overTimeTypeSettingId");
                                double_days = jsonObject_item.getDouble("days");
                                String string_used = jsonObject_item.getString("used");
                                String string_balance = jsonObject_item.getString("balance");
                                int int_usedmin = 0, int_balancmin = 0;
                                JSONArray usedArray = new JSONArray(string_used);
                                for (int k = 0; k < usedArray.length(); k++) {
                                    JSONObject jsonObject = (JSONObject) usedArray.get(k);
                                    int value = jsonObject.getInt("availableHours");
                                    int_usedmin = int_usedmin + value;
                                }
                                // As for row 1, nothing usable means only an alert and no new row.
                                if (int_usedmin == 0) {
                                    alertdialog("ExcessTime Request", "As per rule available balance not sufficient", "");
                                } else {
                                    JSONArray balanceArray = new JSONArray(string_balance);
                                    for (int k = 0; k < balanceArray.length(); k++) {
                                        JSONObject jsonObject = (JSONObject) balanceArray.get(k);
                                        int value = jsonObject.getInt("availableHours");
                                        int_balancmin = int_balancmin + value;
                                    }
                                    // Balance entries for row 2, tagged with ids as above.
                                    JSONArray jsonArray_item = new JSONArray(string_balance);
                                    model_thirdpositionitem_list.clear();
                                    for (int k = 0; k < jsonArray_item.length(); k++) {
                                        JSONObject jsonObject = (JSONObject) jsonArray_item.get(k);
                                        String excessTimeId = jsonObject.getString("excessTimeId");
                                        String dateString = jsonObject.getString("date");
                                        int value1 = jsonObject.getInt("availableHours");
                                        ExcessTimeRequestModel model = new ExcessTimeRequestModel();
                                        model.setExcessTimeId(excessTimeId);
                                        model.setEntryDate(dateString);
                                        model.setExcessTimeMins(value1);
                                        model.setUsedmin(int_usedmin);
                                        model.setBalancedmin(int_balancmin);
                                        model.setUsedDays(double_days);
                                        if (string_selectedspinner_tag.equals("C")) {
                                            model.setEventTypeId(UUID.fromString(string_compoff_uuid));
                                            model.setTypeId(UUID.fromString(string_compoff_uuid));
                                            model.setHourly(true);
                                        } else if (string_selectedspinner_tag.equals("O")) {
                                            model.setOverTimeId(UUID.fromString(string_overtime_uuid));
                                            model.setTypeId(UUID.fromString(string_overtime_uuid));
                                            model.setHourly(false);
                                        } else if (string_selectedspinner_tag.equals("P")) {
                                            model.setEventTypeId(UUID.fromString(string_permission_uuid));
                                            model.setTypeId(UUID.fromString(string_permission_uuid));
                                            model.setHourly(false);
                                        }
                                        model_thirdpositionitem_list.add(model);
                                    }
                                    // The available minutes come from the row 1 entries, the
                                    // balance left before this type was chosen.
                                    ExcessTimeEventTypeModel model_item = new ExcessTimeEventTypeModel();
                                    for (int k = 0; k < model_secondpositionitem_list.size(); k++) {
                                        model_item.setAvailableMins(model_secondpositionitem_list.get(k).getBalancedmin());
                                    }
                                    model_item.setUsedmin(int_usedmin);
                                    model_item.setBalanceMin(int_balancmin);
                                    model_item.setDays(double_days);
                                    if (string_selectedspinner_tag.equals("C")) {
                                        model_item.setEventTypeId(UUID.fromString(string_compoff_uuid));
                                    } else if (string_selectedspinner_tag.equals("O")) {
                                        model_item.setEventTypeId(UUID.fromString(string_overtime_uuid));
                                    } else if (string_selectedspinner_tag.equals("P")) {
                                        model_item.setEventTypeId(UUID.fromString(string_permission_uuid));
                                    }
                                    // Stored for the type reply to copy, then the chosen type is
                                    // fetched by id.
                                    model_excesstimeentries_list.add(model_item);
                                    if (string_selectedspinner_tag.equals("C")) {
                                        GetEventType(string_compoff_uuid);
                                    } else if (string_selectedspinner_tag.equals("O")) {
                                        GetEventType(string_overtime_uuid);
                                    } else if (string_selectedspinner_tag.equals("P")) {
                                        GetEventType(string_permission_uuid);
                                    }
                                }
                            }
                        } else {
                            alertdialog("ExcessTime Request", returnMsg, "");
                        }
                    } else if (integers_selectedeventtypeposition_list.size() == 1) {
                        model_excesstimeentries_list.clear();
                        output_Obj = new JSONObject(output);
                        string_data = output_Obj.getString("data");
                        String returnMsg = output_Obj.getString("returnMsg");
                        if (!string_data.equals("null") && !string_data.equals("")) {
                            jsonObject_item = new JSONObject(string_data);

                            String string_error = jsonObject_item.getString("error");
                            if (!string_error.equals("null")) {
                                alertdialog("ExcessTime Request", string_error, "");
                            } else {
                                String string_transcfgid = jsonObject_item.getString("excessTimeTransferConfigSettingId");
                                String string_overriedtypesettingid = jsonObject_item.getString("overTimeTypeSettingId");
                                double_days = jsonObject_item.getDouble("days");
                                String string_used = jsonObject_item.getString("used");
                                String string_balance = jsonObject_item.getString("balance");
                                int int_usedmin = 0, int_balancmin = 0;
                                JSONArray usedArray = new JSONArray(string_used);
                                for (int k = 0; k < usedArray.length(); k++) {
                                    JSONObject jsonObject = (JSONObject) usedArray.get(k);
                                    int value = jsonObject.getInt("availableHours");
                                    int_usedmin = int_usedmin + value;
                                }
                                // With no usable time for the first type, the sheet is closed and
                                // the "Entries1" alert, once confirmed, resets all conversion
                                // state and fetches the types again, which reopens the sheet.
                                if (int_usedmin == 0) {
                                    bottomsheetdialog_excesstimeto.cancel();
                                    alertdialog("ExcessTime Request", "As per rule available balance not sufficient for Comp-Off", "Entries1");
                                } else {
                                    JSONArray balanceArray = new JSONArray(string_balance);
                                    for (int k = 0; k < balanceArray.length(); k++) {
                                        JSONObject jsonObject = (JSONObject) balanceArray.get(k);
                                        int value = jsonObject.getInt("availableHours");
                                        int_balancmin = int_balancmin + value;
                                    }
                                    JSONArray jsonArray_item = new JSONArray(string_balance);
                                    model_firstpositionitem_list.clear();
                                    for (int k = 0; k < jsonArray_item.length(); k++) {
                                        JSONObject jsonObject_item1 = (JSONObject) jsonArray_item.get(k);
                                        String string_item_excessTimeId = jsonObject_item1.getString("excessTimeId");
                                        String dateString_item = jsonObject_item1.getString("date");
                                        // In this branch availableHours and days of each balance
                                        // element may be missing or null and then count as 0,
                                        // whereas the row 1 and row 2 branches read them strictly
                                        // and a missing value ends in the catch.
                                        int value_item = 0;
                                        if (jsonObject_item1.has("availableHours") && !jsonObject_item1.isNull("availableHours")) {
                                            value_item = jsonObject_item1.getInt("availableHours");
                                        }
                                        double double_item_days = 0.0;
                                        if (jsonObject_item1.has("days") && !jsonObject_item1.isNull("days")) {
                                            double_item_days = jsonObject_item1.getDouble("days");
                                        }
                                        ExcessTimeRequestModel model = new ExcessTimeRequestModel();
                                        model.setExcessTimeId(string_item_excessTimeId);
                                        model.setEntryDate(dateString_item);
                                        model.setExcessTimeMins(value_item);
                                        model.setUsedmin(int_usedmin);
                                        model.setBalancedmin(int_balancmin);
                                        // Here each entry keeps its own days, while the other two
                                        // branches give every entry the reply's overall days.
                                        model.setUsedDays(double_item_days);
                                        if (string_selectedspinner_tag.equals("C")) {
                                            model.setEventTypeId(UUID.fromString(string_compoff_uuid));
                                            model.setTypeId(UUID.fromString(string_compoff_uuid));
                                            model.setHourly(true);
                                        } else if (string_selectedspinner_tag.equals("O")) {
                                            model.setOverTimeId(UUID.fromString(string_overtime_uuid));
                                            model.setTypeId(UUID.fromString(string_overtime_uuid));
                                            model.setHourly(false);
                                        } else if (string_selectedspinner_tag.equals("P")) {
                                            model.setEventTypeId(UUID.fromString(string_permission_uuid));
                                            model.setTypeId(UUID.fromString(string_permission_uuid));
                                            model.setHourly(false);
                                        }
                                        model_firstpositionitem_list.add(model);
                                    }
                                    ExcessTimeEventTypeModel model_item = new ExcessTimeEventTypeModel();
                                    model_item.setUsedmin(int_usedmin);
                                    // Row 0 has no earlier row, so both the available and the
                                    // balance minutes are this reply's balance.
                                    model_item.setAvailableMins(int_balancmin);
                                    model_item.setBalanceMin(int_balancmin);
                                    model_item.setDays(double_days);
                                    if (string_selectedspinner_tag.equals("C")) {
                                        model_item.setEventTypeId(UUID.fromString(string_compoff_uuid));
                                    } else if (string_selectedspinner_tag.equals("O")) {
                                        model_item.setEventTypeId(UUID.fromString(string_overtime_uuid));
                                    } else if (string_selectedspinner_tag.equals("P")) {
                                        model_item.setEventTypeId(UUID.fromString(string_permission_uuid));
                                    }
                                    model_excesstimeentries_list.add(model_item);
                                    // The type fetch by id makes the type handler, now at size 1,
                                    // append the next rows.
                                    if (string_selectedspinner_tag.equals("C")) {
                                        GetEventType(string_compoff_uuid);
                                    } else if (string_selectedspinner_tag.equals("O")) {
                                        GetEventType(string_overtime_uuid);
                                    } else if (string_selectedspinner_tag.equals("P")) {
                                        GetEventType(string_permission_uuid);
                                    }
                                }
                            }

                        } else {
                            alertdialog("ExcessTime Request", returnMsg, "");
                        }
                    }
                } catch (Exception e) {
                    CrystalLog.e(TAG, "Process Finish - > GetApiProcessExcessTimeEntries", e);
                }
            }
            // The submit reply's returnMsg is shown with the caller "Submit"; the alert closes the
            // sheet and the screen only when that text is exactly "Success".
            if (apiname.contains("/Modules/TimeAttendance/EmployeeExcessTimeRequest/ExcessTimeRequestSubmit")) {
                try {
                    JSONObject output_Obj = new JSONObject(output);
                    String data = output_Obj.getString("returnMsg");
                    alertdialog("ExcessTime Request", data, "Submit");
                } catch (Exception e) {
                    // A reply without returnMsg is only logged, so the user sees nothing.
                    CrystalLog.e(TAG, "Process Finish - > ExcessTimeRequestSubmit", e);
                }
            }
        }

    }

    /**
     * Shows the fetched entries in a cancellable dialog. The adapter receives the same list object
     * that getSelectedItems scans with isSelected, so marks set through the adapter's rows are
     * what Apply reads.
     */
    private void excessTimeDialog(List<ExcessTimeRequestModel> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        builder.setCancelable(true);

        // Inflate the custom layout
        View dialogView = inflater.inflate(R.layout.excesstime_data_layout, null);

        // Set the custom layout to the builder
        builder.setView(dialogView);
        // The layout must hold buttonCancel and buttonApply; Cancel only dismisses, leaving the
        // main list unchanged.
        MaterialButton buttonCancel = (MaterialButton) dialogView.findViewById(R.id.buttonCancel);
        MaterialButton buttonApply = (MaterialButton) dialogView.findViewById(R.id.buttonApply);

        // Set button click listeners
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog_excesstimerequestData.dismiss();
            }
        });

        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSelectedItems();
            }
        });
        RecyclerView rv_excesstimerequestData = (RecyclerView) dialogView.findViewById(R.id.excesstime_container);
        adapter_excesstimerequest_allData = new ExcessTimeRequestDataAdapter(getContext(), list);
        final LinearLayoutManager lmanager = new LinearLayoutManager(getContext());
        rv_excesstimerequestData.setHasFixedSize(true);
        rv_excesstimerequestData.setLayoutManager(lmanager);
        rv_excesstimerequestData.setAdapter(adapter_excesstimerequest_allData);
        // The dialog is kept in a field because getSelectedItems dismisses it after Apply.
        alertdialog_excesstimerequestData = builder.create();
        alertdialog_excesstimerequestData.show();
        // The window width is set after show so that it applies to the window the dialog has just
        // created.
        alertdialog_excesstimerequestData.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Rebuilds the main list from the picker marks on each Apply, replacing the earlier selection
     * rather than adding to it.
     */
    public void getSelectedItems() {
        try {
            model_selected_excesstimerequestdata_list.clear();
            int_totalrequesthours_list.clear();
            for (ExcessTimeRequestModel item : model_excesstimerequestalldata_list) {
                if (item.isSelected()) {
                    model_selected_excesstimerequestdata_list.add(item);
                }
            }

            List<ExcessTimeRequestModel> items = new ArrayList<>();
            // The exclude ids and the total are rebuilt only when something is selected; with
            // nothing selected the main list empties while the earlier total label and exclude ids
            // are kept.
            if (model_selected_excesstimerequestdata_list.size() > 0) {
                items.clear();
                uuid_exist_excesstimeId_list.clear();
                int totalHours = 0;
                for (int kk = 0; kk < model_selected_excesstimerequestdata_list.size(); kk++) {
                    ExcessTimeRequestModel excessTimeRequestModel = new ExcessTimeRequestModel();
                    int_totalrequesthours_list.add(model_selected_excesstimerequestdata_list.get(kk).getExcessTimeMins());
                    // An id that is not a UUID string throws here; the catch logs it and the
                    // dismiss at the end is skipped, so the picker stays open.
                    uuid_exist_excesstimeId_list.add(UUID.fromString(model_selected_excesstimerequestdata_list.get(kk).getExcessTimeId()));
                    items.add(excessTimeRequestModel);
                }

                // Example: selected entries of 90 and 45 minutes add up to 135, shown as "2 : 15".
                for (int totalHour : int_totalrequesthours_list) {
                    totalHours += totalHour;
                }
                total_excesshours.setText(ConvertMinToHrs(totalHours));
            }

            // A new adapter is made on each Apply, bound to the same selected list; the "To"
            // button reads remarks through this adapter's view holders.
            adapter_selected_excesstimerequestData = new SelectedExcesstimeRequestAdapter(getContext(), model_selected_excesstimerequestdata_list);
            final LinearLayoutManager lmanager = new LinearLayoutManager(getContext());
            rv_selected_requesttimedata.setHasFixedSize(true);
            rv_selected_requesttimedata.setLayoutManager(lmanager);
            rv_selected_requesttimedata.setAdapter(adapter_selected_excesstimerequestData);
            alertdialog_excesstimerequestData.dismiss();
        } catch (Exception e) {
            CrystalLog.e(TAG, "getSelectedItems", e);
        }
    }

    /**
     * Reformats a date string between two SimpleDateFormat patterns in the default locale, for
     * example dd-MM-yyyy to yyyy-MM-dd; on a parse failure it logs and returns null.
     */
    public static String convertDateFormat(String dateString, String inputFormat, String outputFormat) {
        SimpleDateFormat inputFormatter = new SimpleDateFormat(inputFormat);
        SimpleDateFormat outputFormatter = new SimpleDateFormat(outputFormat);
        try {
            Date date = inputFormatter.parse(dateString);
            return outputFormatter.format(date);
        } catch (Exception e) {
            Log.e("getSelectedItems - >", e.getMessage());
        }
        return null;
    }

    /**
     * Finds the spinner index of an exact text; when it is not found it returns 0, so the first
     * entry is shown.
     */
    private int getPositionForValue(List<String> spinnerItems, String value) {
        for (int i = 0; i < spinnerItems.size(); i++) {
            if (spinnerItems.get(i).equals(value)) {
                return i;
            }
        }
        return 0; // Default to the first item if not found
    }

    /**
     * Turns days into minutes at eight working hours per day. Example: 2 days give 2 × 480 = 960
     * minutes.
     */
    private Integer IntegerConvertDayToMinute(Integer daystring) {
        int workHoursPerDay = 8;
        int workMinutesPerDay = workHoursPerDay * 60;
        return daystring * workMinutesPerDay;
    }

    /**
     * Parses "h:m" text in which spaces around the parts are allowed, so both the label form "2 :
     * 15" and the picker form "02:15" give 135; text without a colon throws
     * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
     */
    private int ConvertHrsToMin(String string_hrs) {
        String[] time2 = string_hrs.split(":");
        return Integer.parseInt(time2[0].trim()) * 60 + Integer.parseInt(time2[1].trim());
    }

    /**
     * Formats minutes as "h : m" without zero padding. Example: 65 gives "1 : 5" and 135 gives "2
     * : 15"; ConvertHrsToMin reads both back.
     */
    private String ConvertMinToHrs(int int_min) {
        int hours = int_min / 60;
        int minutes = int_min % 60;
        System.out.println(hours + " : " + minutes);
        return hours + " : " + minutes;
    }

    /**
     * Turns a dd-MM-yyyy date into yyyy-MM-dd with a fixed T00:00:00 time for the submit body; an
     * unparsable date yields an empty string.
     */
    private String convertDateforSubmit(String date) {
        DateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        DateFormat outputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00");
        try {
            Date date1 = inputDateFormat.parse(date);
            String outputDateString = outputDateFormat.format(date1);
            return outputDateString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Accepts only an ISO local date-time such as yyyy-MM-ddTHH:mm:ss; other text throws
     * DateTimeParseException, which the entries handler catches.
     */
    private String ConvertDateforscreen(String dateString) {
        LocalDateTime dateTime = LocalDateTime.parse(dateString, DateTimeFormatter.ISO_LOCAL_DATE_TIME);
        return dateTime.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    /**
     * Adapter for the bottom sheet rows. Each row is either a chosen type or a "Select Type"
     * placeholder; binding a type row also appends its conversion, and its listeners send the next
     * entries request, so binding has effects beyond display.
     */
    private class ExcessTimeConversionAdapter extends RecyclerView.Adapter<ExcessTimeConversionAdapter.MyViewHolder> {
        private Context mcontext;
        /**
         * This is the same list object as model_excesstimetoadapter_list, so clearing or trimming
         * it here changes the rows the type replies append to.
         */
        private List<ExcessTimeEventTypeModel> excessTimeTypeList;

        public ExcessTimeConversionAdapter(Context mcontext, List<ExcessTimeEventTypeModel> excessTimeTypeList) {
            this.mcontext = mcontext;
            this.excessTimeTypeList = excessTimeTypeList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View mview = LayoutInflater.from(mcontext).inflate(R.layout.excesstime_to_adapter_layout, parent, false);
            return new MyViewHolder(mview);
        }

        @Override
        public void onBindViewHolder(@NonNull ExcessTimeConversionAdapter.MyViewHolder holder, int position) {
            ExcessTimeEventTypeModel excessTimeDataModel = excessTimeTypeList.get(position);

            try {
                // Placeholder rows produce no conversion; every bind of a type row appends a new
                // Conversion to the fragment list.
                if (!excessTimeDataModel.getTypeName().contains("Select")) {
                    model_excesstimeconversion = model_excesstimerequest_submit.new Conversion();
                    // The conversion's available minutes are the total of the main list, and its
                    // balance is the minutes still left after this type.
                    model_excesstimeconversion.setAvailableMins(excessTimeDataModel.getTotalMin());
                    model_excesstimeconversion.setUsedMins(excessTimeDataModel.getUsedmin());
                    model_excesstimeconversion.setUsedDays(excessTimeDataModel.getDays());
                    model_excesstimeconversion.setBalaceHours(excessTimeDataModel.getBalanceMin());
                    model_excesstimeconversion.setChanged(true);
                    // Only the exact name "Over-time" goes out as an overtime id; every other type
                    // goes out as an event type id.
                    if (excessTimeDataModel.getTypeName().equals("Over-time")) {
                        model_excesstimeconversion.setOverTimeId(excessTimeDataModel.getEventTypeId());
                        model_excesstimeconversion.setTypeId(excessTimeDataModel.getEventTypeId());
                    } else {
                        model_excesstimeconversion.setEventTypeId(excessTimeDataModel.getEventTypeId());
                        model_excesstimeconversion.setTypeId(excessTimeDataModel.getEventTypeId());
                    }
                    model_excesstimeconversion_list.add(model_excesstimeconversion);
                }
                // Hourly rows show the used minutes as "h : m" under the hint Hours; other rows
                // show the number of days under the hint Days. The text set last is the one shown.
                if (excessTimeDataModel.isHourly) {
                    holder.excesstime_Tohours.setText("00:00");
                    holder.ti_excesstime_Tohours.setHint("Hours");
                    holder.excesstime_Tohours.setText(ConvertMinToHrs(excessTimeDataModel.getUsedmin()));
                } else {
                    holder.excesstime_Tohours.setText("0");
                    holder.ti_excesstime_Tohours.setHint("Days");
                    holder.excesstime_Tohours.setText(String.valueOf(excessTimeDataModel.getDays()));
                }
                // Row 0 shows the main-list total as available time; later rows show the minutes
                // left over by the earlier rows.
                if (holder.getAdapterPosition() == 0) {
                    holder.available_time.setText(ConvertMinToHrs(excessTimeDataModel.getTotalMin()));
                } else {
                    holder.available_time.setText(ConvertMinToHrs(excessTimeDataModel.getAvailableMins()));
                }
                // The balance is the minutes still left after this row's type.
                holder.balance_time.setText(ConvertMinToHrs(excessTimeDataModel.getBalanceMin()));

                List<String> spinnerItems = new ArrayList<>();
                spinnerItems.clear();
                // While the sheet holds only its first row, that row offers the full dropdown;
                // afterwards a placeholder row offers its dropdown and a type row offers only its
                // own name.
                if (position == 0 && model_excesstimetoadapter_list.size() == 1) {
                    for (int i = 0; i < excessTimeDataModel.getDropDown().size(); i++) {
                        spinnerItems.add(excessTimeDataModel.getDropDown().get(i).getSpinnerList());
                    }
                } else {
                    if (excessTimeDataModel.getTypeName().contains("Select")) {
                        for (int i = 0; i < excessTimeDataModel.getDropDown().size(); i++) {
                            spinnerItems.add(excessTimeDataModel.getDropDown().get(i).getSpinnerList());
                        }
                    } else {
                        spinnerItems.add(excessTimeDataModel.getTypeName());
                    }
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, spinnerItems);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                holder.spinner.setAdapter(adapter);


                // Only in the single-row case is the selection set by name; "Select Type" sits at
                // index 0 there, so the placeholder row starts on it.
                if (position == 0 && model_excesstimetoadapter_list.size() == 1) {
                    int positio = getPositionForValue(spinnerItems, excessTimeDataModel.getTypeName());
                    holder.spinner.setSelection(positio);
                }

                holder.spinner.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        // Returning false lets the spinner handle the touch as usual.
                        return false;
                    }
                });

                // A Spinner reports its initial selection once it is laid out, so this also runs
                // when a row is bound, not only when the user picks; the used-letter checks keep
                // that first call from resending a request for a type already chosen.
                holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String selectedItem = parent.getItemAtPosition(position).toString();
                        if (selectedItem.contains("Comp")) {
                            // A type already used in an earlier row does nothing when picked
                            // again.
                            if (string_selectedeventtype_list.contains("C")) {
                            } else {
                                // Row 0 draws from the entries in the main list, with their
                                // display dates turned back into yyyy-MM-dd; rows 1 and 2 draw
                                // from the balance entries of the row above, whose dates are
                                // already in server form.
                                if (holder.getAdapterPosition() == 0) {
                                    model_processentries = new ProcessExcessTimeEntriesModel();
                                    model_processentries.setEventTypeId(string_compoff_uuid);
                                    ApiMyInfo info = getEmployeeInfo();
                                    // The company id comes from the locally stored employee
                                    // record.
                                    model_processentries.setCompanyId(info.getCompanyId());
                                    model_processentries_item_list = new ArrayList<>();
                                    model_processentries_item_list.clear();
                                    for (int m = 0; m < model_selected_excesstimerequestdata_list.size(); m++) {
                                        model_processentries_item = new ProcessExcessTimeEntriesModel.Item();
                                        model_processentries_item.setExcessTimeId(model_selected_excesstimerequestdata_list.get(m).getExcessTimeId());
                                        model_processentries_item.setDate(convertDateFormat(model_selected_excesstimerequestdata_list.get(m).getEntryDate(), "dd-MM-yyyy", "yyyy-MM-dd"));
                                        model_processentries_item.setAvailableHours(model_selected_excesstimerequestdata_list.get(m).getExcessTimeMins());
                                        model_processentries_item_list.add(model_processentries_item);
                                    }
                                    model_processentries.setItems(model_processentries_item_list);
                                    String jdata = new Gson().toJson(model_processentries);
                                    string_selectedeventtype_list.add("C");
                                    string_selectedspinner_tag = "C";
                                    // The position list is reset to [0] so the entries reply is
                                    // handled as row 0, and all rows are cleared because that
                                    // reply's type fetch rebuilds them.
                                    integers_selectedeventtypeposition_list.clear();
                                    integers_selectedeventtypeposition_list.add(holder.getAdapterPosition());
                                    excessTimeTypeList.clear();
                                    GetProcessEntries(jdata);
                                } else if (holder.getAdapterPosition() == 1) {
                                    model_processentries = new ProcessExcessTimeEntriesModel();
                                    model_processentries.setEventTypeId(string_compoff_uuid);
                                    ApiMyInfo info = getEmployeeInfo();
                                    model_processentries.setCompanyId(info.getCompanyId());
                                    model_processentries_item_list = new ArrayList<>();
                                    model_processentries_item_list.clear();
                                    for (int m = 0; m < model_firstpositionitem_list.size(); m++) {
                                        model_processentries_item = new ProcessExcessTimeEntriesModel.Item();
                                        model_processentries_item.setExcessTimeId(model_firstpositionitem_list.get(m).getExcessTimeId());
                                        model_processentries_item.setDate(model_firstpositionitem_list.get(m).getEntryDate());
                                        model_processentries_item.setAvailableHours(model_firstpositionitem_list.get(m).getExcessTimeMins());
                                        model_processentries_item_list.add(model_processentries_item);
                                    }
                                    model_processentries.setItems(model_processentries_item_list);
                                    String jdata = new Gson().toJson(model_processentries);
                                    string_selectedeventtype_list.add("C");
                                    string_selectedspinner_tag = "C";
                                    // Row 1 is the placeholder being replaced; it is removed so
                                    // the type reply can append the chosen type in its place.
                                    excessTimeTypeList.remove(1);
                                    integers_selectedeventtypeposition_list.add(holder.getAdapterPosition());
                                    GetProcessEntries(jdata);
                                } else if (holder.getAdapterPosition() == 2) {
                                    model_processentries = new ProcessExcessTimeEntriesModel();
                                    model_processentries.setEventTypeId(string_compoff_uuid);
                                    ApiMyInfo info = getEmployeeInfo();
                                    model_processentries.setCompanyId(info.getCompanyId());
                                    model_processentries_item_list = new ArrayList<>();
                                    model_processentries_item_list.clear();
                                    for (int m = 0; m < model_secondpositionitem_list.size(); m++) {
                                        model_processentries_item = new ProcessExcessTimeEntriesModel.Item();
                                        model_processentries_item.setExcessTimeId(model_secondpositionitem_list.get(m).getExcessTimeId());
                                        model_processentries_item.setDate(model_secondpositionitem_list.get(m).getEntryDate());
                                        model_processentries_item.setAvailableHours(model_secondpositionitem_list.get(m).getExcessTimeMins());
                                        model_processentries_item_list.add(model_processentries_item);
                                    }
                                    model_processentries.setItems(model_processentries_item_list);
                                    String jdata = new Gson().toJson(model_processentries);
                                    string_selectedeventtype_list.add("C");
                                    string_selectedspinner_tag = "C";
                                    // Same for row 2: the placeholder is dropped and the type
                                    // reply appends the replacement.
                                    excessTimeTypeList.remove(2);
                                    integers_selectedeventtypeposition_list.add(holder.getAdapterPosition());
                                    GetProcessEntries(jdata);
                                }
                            }
                        } else if (selectedItem.contains("Over")) {
                            if (string_selectedeventtype_list.contains("O")) {
                            } else {
                                // Choosing overtime in row 0 starts a new flow from the main-list
                                // entries, with the position list reset to [0].
                                if (holder.getAdapterPosition() == 0) {
                                    model_processentries = new ProcessExcessTimeEntriesModel();
                                    model_processentries.setOverTimeId(string_overtime_uuid);
                                    ApiMyInfo info = getEmployeeInfo();
                                    model_processentries.setCompanyId(info.getCompanyId());
                                    model_processentries_item_list = new ArrayList<>();
                                    model_processentries_item_list.clear();
                                    for (int m = 0; m < model_selected_excesstimerequestdata_list.size(); m++) {
                                        model_processentries_item = new ProcessExcessTimeEntriesModel.Item();
                                        model_processentries_item.setExcessTimeId(model_selected_excesstimerequestdata_list.get(m).getExcessTimeId());
                                        model_processentries_item.setDate(convertDateFormat(model_selected_excesstimerequestdata_list.get(m).getEntryDate(), "dd-MM-yyyy", "yyyy-MM-dd"));
                                        model_processentries_item.setAvailableHours(model_selected_excesstimerequestdata_list.get(m).getExcessTimeMins());
                                        model_processentries_item_list.add(model_processentries_item);
                                    }
                                    model_processentries.setItems(model_processentries_item_list);
                                    String jdata = new Gson().toJson(model_processentries);
                                    string_selectedeventtype_list.add("O");
                                    string_selectedspinner_tag = "O";
                                    integers_selectedeventtypeposition_list.clear();
                                    integers_selectedeventtypeposition_list.add(holder.getAdapterPosition());
                                    // For overtime only row 0 is removed; any later rows stay
                                    // until the replies rebuild the list.
                                    excessTimeTypeList.remove(0);
                                    GetProcessEntries(jdata);
                                } else if (holder.getAdapterPosition() == 1) {
                                    model_processentries = new ProcessExcessTimeEntriesModel();
                                    model_processentries.setOverTimeId(string_overtime_uuid);
                                    ApiMyInfo info = getEmployeeInfo();
                                    model_processentries.setCompanyId(info.getCompanyId());
                                    model_processentries_item_list = new ArrayList<>();
                                    model_processentries_item_list.clear();
                                    for (int m = 0; m < model_firstpositionitem_list.size(); m++) {
                                        model_processentries_item = new ProcessExcessTimeEntriesModel.Item();
                                        model_processentries_item.setExcessTimeId(model_firstpositionitem_list.get(m).getExcessTimeId());
                                        model_processentries_item.setDate(model_firstpositionitem_list.get(m).getEntryDate());
                                        model_processentries_item.setAvailableHours(model_firstpositionitem_list.get(m).getExcessTimeMins());
                                        model_processentries_item_list.add(model_processentries_item);
                                    }
                                    model_processentries.setItems(model_processentries_item_list);
                                    String jdata = new Gson().toJson(model_processentries);
                                    string_selectedeventtype_list.add("O");
                                    string_selectedspinner_tag = "O";
                                    // The row 1 placeholder is removed before the request so the
                                    // type reply can append the overtime row in its place.
                                    excessTimeTypeList.remove(1);
                                    integers_selectedeventtypeposition_list.add(holder.getAdapterPosition());
                                    GetProcessEntries(jdata);
                                } else if (holder.getAdapterPosition() == 2) {
                                    model_processentries = new ProcessExcessTimeEntriesModel();
                                    model_processentries.setOverTimeId(string_overtime_uuid);
                                    ApiMyInfo info = getEmployeeInfo();
                                    model_processentries.setCompanyId(info.getCompanyId());
                                    model_processentries_item_list = new ArrayList<>();
                                    model_processentries_item_list.clear();
                                    for (int m = 0; m < model_secondpositionitem_list.size(); m++) {
                                        model_processentries_item = new ProcessExcessTimeEntriesModel.Item();
                                        model_processentries_item.setExcessTimeId(model_secondpositionitem_list.get(m).getExcessTimeId());
                                        model_processentries_item.setDate(model_secondpositionitem_list.get(m).getEntryDate());
                                        model_processentries_item.setAvailableHours(model_secondpositionitem_list.get(m).getExcessTimeMins());
                                        model_processentries_item_list.add(model_processentries_item);
                                    }
                                    model_processentries.setItems(model_processentries_item_list);
                                    String jdata = new Gson().toJson(model_processentries);
                                    string_selectedeventtype_list.add("O");
                                    string_selectedspinner_tag = "O";
                                    // The row 2 placeholder is removed the same way.
                                    excessTimeTypeList.remove(2);
                                    integers_selectedeventtypeposition_list.add(holder.getAdapterPosition());
                                    GetProcessEntries(jdata);
                                }
                            }
                        } else if (selectedItem.contains("Permission")) {
                            if (string_selectedeventtype_list.contains("P")) {
                            } else {
                                // Choosing permission in row 0 starts a new flow from the
                                // main-list entries and clears all rows.
                                if (holder.getAdapterPosition() == 0) {
                                    model_processentries = new ProcessExcessTimeEntriesModel();
                                    model_processentries.setEventTypeId(string_permission_uuid);
                                    ApiMyInfo info = getEmployeeInfo();
                                    model_processentries.setCompanyId(info.getCompanyId());
                                    model_processentries_item_list = new ArrayList<>();
                                    model_processentries_item_list.clear();
                                    for (int m = 0; m < model_selected_excesstimerequestdata_list.size(); m++) {
                                        model_processentries_item = new ProcessExcessTimeEntriesModel.Item();
                                        model_processentries_item.setExcessTimeId(model_selected_excesstimerequestdata_list.get(m).getExcessTimeId());
                                        model_processentries_item.setDate(convertDateFormat(model_selected_excesstimerequestdata_list.get(m).getEntryDate(), "dd-MM-yyyy", "yyyy-MM-dd"));
                                        model_processentries_item.setAvailableHours(model_selected_excesstimerequestdata_list.get(m).getExcessTimeMins());
                                        model_processentries_item_list.add(model_processentries_item);
                                    }
                                    model_processentries.setItems(model_processentries_item_list);
                                    String jdata = new Gson().toJson(model_processentries);
                                    string_selectedeventtype_list.add("P");
                                    string_selectedspinner_tag = "P";
                                    integers_selectedeventtypeposition_list.clear();
                                    integers_selectedeventtypeposition_list.add(holder.getAdapterPosition());
                                    excessTimeTypeList.clear();
                                    GetProcessEntries(jdata);

                                } else if (holder.getAdapterPosition() == 1) {
                                    model_processentries = new ProcessExcessTimeEntriesModel();
                                    model_processentries.setEventTypeId(string_permission_uuid);
                                    ApiMyInfo info = getEmployeeInfo();
                                    model_processentries.setCompanyId(info.getCompanyId());
                                    model_processentries_item_list = new ArrayList<>();
                                    model_processentries_item_list.clear();
                                    for (int m = 0; m < model_firstpositionitem_list.size(); m++) {
                                        model_processentries_item = new ProcessExcessTimeEntriesModel.Item();
                                        model_processentries_item.setExcessTimeId(model_firstpositionitem_list.get(m).getExcessTimeId());
                                        model_processentries_item.setDate(model_firstpositionitem_list.get(m).getEntryDate());
                                        model_processentries_item.setAvailableHours(model_firstpositionitem_list.get(m).getExcessTimeMins());
                                        model_processentries_item_list.add(model_processentries_item);
                                    }
                                    model_processentries.setItems(model_processentries_item_list);
                                    String jdata = new Gson().toJson(model_processentries);
                                    string_selectedeventtype_list.add("P");
                                    string_selectedspinner_tag = "P";
                                    // Permission in row 1 keeps only row 0; the loop runs from the
                                    // end down to index 1.
                                    for (int m = excessTimeTypeList.size() - 1; m > 0; m--) {
                                        excessTimeTypeList.remove(m);
                                    }
                                    integers_selectedeventtypeposition_list.add(holder.getAdapterPosition());
                                    GetProcessEntries(jdata);
                                } else if (holder.getAdapterPosition() == 2) {
                                    model_processentries = new ProcessExcessTimeEntriesModel();
                                    model_processentries.setEventTypeId(string_permission_uuid);
                                    ApiMyInfo info = getEmployeeInfo();
                                    model_processentries.setCompanyId(info.getCompanyId());
                                    model_processentries_item_list = new ArrayList<>();
                                    model_processentries_item_list.clear();
                                    for (int m = 0; m < model_secondpositionitem_list.size(); m++) {
                                        model_processentries_item = new ProcessExcessTimeEntriesModel.Item();
                                        model_processentries_item.setExcessTimeId(model_secondpositionitem_list.get(m).getExcessTimeId());
                                        model_processentries_item.setDate(model_secondpositionitem_list.get(m).getEntryDate());
                                        model_processentries_item.setAvailableHours(model_secondpositionitem_list.get(m).getExcessTimeMins());
                                        model_processentries_item_list.add(model_processentries_item);
                                    }
                                    model_processentries.setItems(model_processentries_item_list);
                                    String jdata = new Gson().toJson(model_processentries);
                                    string_selectedeventtype_list.add("P");
                                    string_selectedspinner_tag = "P";
                                    // Permission in row 2 keeps rows 0 and 1 and removes
                                    // everything after them.
                                    for (int m = excessTimeTypeList.size() - 1; m > 1; m--) {
                                        excessTimeTypeList.remove(m);
                                    }
                                    integers_selectedeventtypeposition_list.add(holder.getAdapterPosition());
                                    GetProcessEntries(jdata);
                                }
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // Tapping the amount field needs a chosen type: days are picked for non-hourly
                // rows and hours and minutes for hourly rows, and either picker sends a new
                // entries request for that amount.
                holder.excesstime_Tohours.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String selectedItem = holder.spinner.getSelectedItem().toString();
                        if (selectedItem.equals("Select Type")) {
                            alertdialog("ExcesssTime Request", "Select type", "");
                        } else {
                            if (!excessTimeDataModel.isHourly) {
                                showDayPickerDialog(mcontext, holder, excessTimeDataModel);
                            } else {
                                showTimePickerDialog(mcontext, holder, excessTimeDataModel);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Any failure while binding a row is only logged; the row keeps whatever it showed
                // before.
                CrystalLog.e(TAG, "ExcessTimeConversionAdapter", e);
            }
        }

        @Override
        public int getItemCount() {
            // The row count follows the shared list, which both the adapter and the reply handlers
            // change.
            return excessTimeTypeList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            View view;
            Spinner spinner;
            CardView eventType_card;
            TextInputEditText excesstime_Tohours;
            TextInputLayout ti_excesstime_Tohours;
            TextView available_time, balance_time;

            public MyViewHolder(@NonNull View item_View) {
                super(item_View);
                this.view = item_View;
                spinner = (Spinner) view.findViewById(R.id.spinner_eventType);
                excesstime_Tohours = (TextInputEditText) this.view.findViewById(R.id.excesstime_Tohours);
                ti_excesstime_Tohours = (TextInputLayout) this.view.findViewById(R.id.ti_excesstime_Tohours);
                eventType_card = (CardView) this.view.findViewById(R.id.eventType_card);
                available_time = (TextView) this.view.findViewById(R.id.available_time);
                balance_time = (TextView) this.view.findViewById(R.id.balance_time);

            }
        }

        /**
         * Picks 0 to 30 days and requests entries for that amount as comp-off, always with the
         * comp-off id; the days are also sent as minutes at 480 per day.
         */
        private void showDayPickerDialog(Context context, ExcessTimeConversionAdapter.MyViewHolder holder, ExcessTimeEventTypeModel excessTimeEventTypeModel) {
            try {
                timePickerDialog = new Dialog(context);
                timePickerDialog.setContentView(R.layout.dialog_day_picker);
                timePickerDialog.setCancelable(false);
                final NumberPicker daypicker = (NumberPicker) timePickerDialog.findViewById(R.id.daypicker);
                daypicker.setMinValue(0);
                daypicker.setMaxValue(30);
                View buttonSet = timePickerDialog.findViewById(R.id.buttonSet);

                buttonSet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: 3 days are sent as Days "3" and Mins 1440.
                        int int_days = daypicker.getValue();
                        if (holder.getAdapterPosition() == 0) {
                            model_processentries = new ProcessExcessTimeEntriesModel();
                            model_processentries.setEventTypeId(string_compoff_uuid);
                            model_processentries.setDays(String.valueOf(int_days));
                            model_processentries.setMins(IntegerConvertDayToMinute(int_days));
                            model_processentries_item_list = new ArrayList<>();
                            model_processentries_item_list.clear();
                            for (int m = 0; m < model_selected_excesstimerequestdata_list.size(); m++) {
                                model_processentries_item = new ProcessExcessTimeEntriesModel.Item();
                                model_processentries_item.setExcessTimeId(model_selected_excesstimerequestdata_list.get(m).getExcessTimeId());
                                model_processentries_item.setDate(convertDateFormat(model_selected_excesstimerequestdata_list.get(m).getEntryDate(), "dd-MM-yyyy", "yyyy-MM-dd"));
                                model_processentries_item.setAvailableHours(model_selected_excesstimerequestdata_list.get(m).getExcessTimeMins());
                                model_processentries_item_list.add(model_processentries_item);
                            }
                            model_processentries.setItems(model_processentries_item_list);
                            String jdata = new Gson().toJson(model_processentries);
                            // Row 0 restarts the whole flow: the used letters become [C], the
                            // rows, the position list and the default dropdown are cleared, and
                            // the position list becomes [0].
                            string_selectedeventtype_list.clear();
                            string_selectedeventtype_list.add("C");
                            string_selectedspinner_tag = "C";
                            integers_selectedeventtypeposition_list.clear();
                            excessTimeTypeList.clear();
                            dropdown_default_eventtype_list.clear();
                            integers_selectedeventtypeposition_list.add(holder.getAdapterPosition());
                            GetProcessEntries(jdata);
                        } else if (holder.getAdapterPosition() == 1) {
                            model_processentries = new ProcessExcessTimeEntriesModel();
                            model_processentries.setEventTypeId(string_compoff_uuid);
                            model_processentries.setDays(String.valueOf(int_days));
                            model_processentries.setMins(IntegerConvertDayToMinute(int_days));
                            model_processentries_item_list = new ArrayList<>();
                            model_processentries_item_list.clear();
                            for (int m = 0; m < model_firstpositionitem_list.size(); m++) {
                                model_processentries_item = new ProcessExcessTimeEntriesModel.Item();
                                model_processentries_item.setExcessTimeId(model_firstpositionitem_list.get(m).getExcessTimeId());
                                model_processentries_item.setDate(model_firstpositionitem_list.get(m).getEntryDate());
                                model_processentries_item.setAvailableHours(model_firstpositionitem_list.get(m).getExcessTimeMins());
                                model_processentries_item_list.add(model_processentries_item);
                            }
                            model_processentries.setItems(model_processentries_item_list);
                            String jdata = new Gson().toJson(model_processentries);
                            // Row 1 keeps the first used letter and puts C at index 1, keeps only
                            // row 0 and the first stored position, and clears the row 1 balance
                            // entries before the position list grows to size 2.
                            for (int m = string_selectedeventtype_list.size() - 1; m > 0; m--) {
                                string_selectedeventtype_list.remove(m);
                            }
                            string_selectedeventtype_list.add(1, "C");
                            string_selectedspinner_tag = "C";
                            for (int m = excessTimeTypeList.size() - 1; m > 0; m--) {
                                excessTimeTypeList.remove(m);
                            }
                            for (int m = integers_selectedeventtypeposition_list.size() - 1; m > 0; m--) {
                                integers_selectedeventtypeposition_list.remove(m);
                            }
                            model_secondpositionitem_list.clear();
                            dropdown_default_eventtype_list.clear();
                            integers_selectedeventtypeposition_list.add(holder.getAdapterPosition());
                            GetProcessEntries(jdata);
                        } else if (holder.getAdapterPosition() == 2) {
                            model_processentries = new ProcessExcessTimeEntriesModel();
                            model_processentries.setEventTypeId(string_compoff_uuid);
                            model_processentries.setDays(String.valueOf(int_days));
                            model_processentries.setMins(IntegerConvertDayToMinute(int_days));
                            model_processentries_item_list = new ArrayList<>();
                            model_processentries_item_list.clear();
                            for (int m = 0; m < model_secondpositionitem_list.size(); m++) {
                                model_processentries_item = new ProcessExcessTimeEntriesModel.Item();
                                model_processentries_item.setExcessTimeId(model_secondpositionitem_list.get(m).getExcessTimeId());
                                model_processentries_item.setDate(model_secondpositionitem_list.get(m).getEntryDate());
                                model_processentries_item.setAvailableHours(model_secondpositionitem_list.get(m).getExcessTimeMins());
                                model_processentries_item_list.add(model_processentries_item);
                            }
                            model_processentries.setItems(model_processentries_item_list);
                            String jdata = new Gson().toJson(model_processentries);
                            // Row 2 keeps the first two letters, puts C at index 2, keeps rows 0
                            // and 1 and the first two positions, so the position list reaches size
                            // 3 and the reply is handled as row 2.
                            for (int m = string_selectedeventtype_list.size() - 1; m > 1; m--) {
                                string_selectedeventtype_list.remove(m);
                            }
                            string_selectedeventtype_list.add(2, "C");
                            string_selectedspinner_tag = "C";
                            for (int m = excessTimeTypeList.size() - 1; m > 1; m--) {
                                excessTimeTypeList.remove(m);
                            }
                            for (int m = integers_selectedeventtypeposition_list.size() - 1; m > 1; m--) {
                                integers_selectedeventtypeposition_list.remove(m);
                            }
                            dropdown_default_eventtype_list.clear();
                            integers_selectedeventtypeposition_list.add(holder.getAdapterPosition());
                            GetProcessEntries(jdata);
                        }
                        // The dialog closes after the request is sent; for a position other than
                        // 0, 1 or 2 it closes without sending anything.
                        timePickerDialog.dismiss();
                    }
                });
                View buttonCancel = timePickerDialog.findViewById(R.id.buttonCancel);
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePickerDialog.dismiss();
                    }
                });
                timePickerDialog.show();
            } catch (Exception e) {
                CrystalLog.e(TAG, "showDayPickerDialog", e);
            }
        }

        /**
         * Picks hours and minutes for an overtime or permission row, starting from the amount
         * shown in the field, and requests the entries for that amount.
         */
        private void showTimePickerDialog(Context context, ExcessTimeConversionAdapter.MyViewHolder holder, ExcessTimeEventTypeModel excessTimeEventTypeModel) {
            try {
                timePickerDialog = new Dialog(context);
                timePickerDialog.setContentView(R.layout.dialog_time_picker);
                timePickerDialog.setCancelable(false);
                NumberPicker hourPicker = (NumberPicker) timePickerDialog.findViewById(R.id.hourPicker);
                NumberPicker minutePicker = (NumberPicker) timePickerDialog.findViewById(R.id.minutePicker);

                String currentTime = holder.excesstime_Tohours.getText().toString();
                String[] timeParts = currentTime.split(":");
                int hour = 0;
                int minute = 0;
                try {
                    // The field holds "h : m" text set at binding; parts that do not parse leave
                    // the picker at 0 and 0.
                    hour = Integer.parseInt(timeParts[0].trim());
                    minute = Integer.parseInt(timeParts[1].trim());
                } catch (NumberFormatException e) {
                    CrystalLog.e("timeconvert", e.getMessage());
                }

                hourPicker.setMinValue(0);
                // Hours run 0 to 23 and minutes 0 to 59, so one request covers at most 23 hours 59
                // minutes.
                hourPicker.setMaxValue(23);
                minutePicker.setMinValue(0);
                minutePicker.setMaxValue(59);
                hourPicker.setValue(hour);
                minutePicker.setValue(minute);
                View buttonSet = timePickerDialog.findViewById(R.id.buttonSet);

                buttonSet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: 1 hour and 5 minutes give "01:05", which ConvertHrsToMin turns
                        // into 65 minutes for the request.
                        String selectedTime = String.format("%02d:%02d", hourPicker.getValue(), minutePicker.getValue());
                        if (holder.getAdapterPosition() == 0) {
                            model_processentries = new ProcessExcessTimeEntriesModel();
                            String name = excessTimeEventTypeModel.getTypeName();
                            // Only names containing "Over-time" or "Permission" set a type; any
                            // other name leaves the used letters, the tag and both ids as they
                            // were.
                            if (name.contains("Over-time")) {
                                string_selectedeventtype_list.clear();
                                string_selectedeventtype_list.add(0, "O");
                                string_selectedspinner_tag = "O";
                                model_processentries.setOverTimeId(string_overtime_uuid);
                            } else if (name.contains("Permission")) {
                                string_selectedeventtype_list.clear();
                                string_selectedeventtype_list.add(0, "P");
                                string_selectedspinner_tag = "P";
                                model_processentries.setEventTypeId(string_permission_uuid);
                            }
                            model_processentries.setMins(ConvertHrsToMin(selectedTime));
                            model_processentries_item_list = new ArrayList<>();
                            model_processentries_item_list.clear();
                            for (int m = 0; m < model_selected_excesstimerequestdata_list.size(); m++) {
                                model_processentries_item = new ProcessExcessTimeEntriesModel.Item();
                                model_processentries_item.setExcessTimeId(model_selected_excesstimerequestdata_list.get(m).getExcessTimeId());
                                model_processentries_item.setDate(convertDateFormat(model_selected_excesstimerequestdata_list.get(m).getEntryDate(), "dd-MM-yyyy", "yyyy-MM-dd"));
                                model_processentries_item.setAvailableHours(model_selected_excesstimerequestdata_list.get(m).getExcessTimeMins());
                                model_processentries_item_list.add(model_processentries_item);
                            }
                            model_processentries.setItems(model_processentries_item_list);
                            String jdata = new Gson().toJson(model_processentries);
                            // Row 0 restarts the flow: rows, both stored balance lists and the
                            // default dropdown are cleared and the position list becomes [0].
                            integers_selectedeventtypeposition_list.clear();
                            excessTimeTypeList.clear();
                            model_firstpositionitem_list.clear();
                            model_secondpositionitem_list.clear();
                            dropdown_default_eventtype_list.clear();
                            integers_selectedeventtypeposition_list.add(holder.getAdapterPosition());
                            GetProcessEntries(jdata);
                        } else if (holder.getAdapterPosition() == 1) {
                            model_processentries = new ProcessExcessTimeEntriesModel();
                            String name = excessTimeEventTypeModel.getTypeName();
                            // Row 1 keeps the first used letter, then puts the new letter at index
                            // 1.
                            for (int m = string_selectedeventtype_list.size() - 1; m > 0; m--) {
                                string_selectedeventtype_list.remove(m);
                            }
                            if (name.contains("Over-time")) {
                                string_selectedeventtype_list.add(1, "O");
                                string_selectedspinner_tag = "O";
                                model_processentries.setOverTimeId(string_overtime_uuid);
                            } else if (name.contains("Permission")) {
                                string_selectedeventtype_list.add(1, "P");
                                string_selectedspinner_tag = "P";
                                model_processentries.setEventTypeId(string_permission_uuid);
                            }
                            model_processentries.setMins(ConvertHrsToMin(selectedTime));
                            model_processentries_item_list = new ArrayList<>();
                            model_processentries_item_list.clear();
                            for (int m = 0; m < model_firstpositionitem_list.size(); m++) {
                                model_processentries_item = new ProcessExcessTimeEntriesModel.Item();
                                model_processentries_item.setExcessTimeId(model_firstpositionitem_list.get(m).getExcessTimeId());
                                model_processentries_item.setDate(model_firstpositionitem_list.get(m).getEntryDate());
                                model_processentries_item.setAvailableHours(model_firstpositionitem_list.get(m).getExcessTimeMins());
                                model_processentries_item_list.add(model_processentries_item);
                            }
                            model_processentries.setItems(model_processentries_item_list);
                            String jdata = new Gson().toJson(model_processentries);
                            // Rows after row 0 and stored positions after the first are dropped,
                            // so the reply is handled as row 1.
                            for (int m = excessTimeTypeList.size() - 1; m > 0; m--) {
                                excessTimeTypeList.remove(m);
                            }
                            for (int m = integers_selectedeventtypeposition_list.size() - 1; m > 0; m--) {
                                integers_selectedeventtypeposition_list.remove(m);
                            }
                            model_secondpositionitem_list.clear();
                            dropdown_default_eventtype_list.clear();
                            integers_selectedeventtypeposition_list.add(holder.getAdapterPosition());
                            GetProcessEntries(jdata);
                        } else if (holder.getAdapterPosition() == 2) {
                            model_processentries = new ProcessExcessTimeEntriesModel();
                            String name = excessTimeEventTypeModel.getTypeName();
                            // Row 2 keeps the first two used letters, then puts the new letter at
                            // index 2.
                            for (int m = string_selectedeventtype_list.size() - 1; m > 1; m--) {
                                string_selectedeventtype_list.remove(m);
                            }
                            if (name.contains("Over-time")) {
                                string_selectedeventtype_list.add(2, "O");
                                string_selectedspinner_tag = "O";
                                model_processentries.setOverTimeId(string_overtime_uuid);
                            } else if (name.contains("Permission")) {
                                string_selectedeventtype_list.add(2, "P");
                                string_selectedspinner_tag = "P";
                                model_processentries.setEventTypeId(string_permission_uuid);
                            }
                            model_processentries.setMins(ConvertHrsToMin(selectedTime));
                            model_processentries_item_list = new ArrayList<>();
                            model_processentries_item_list.clear();
                            for (int m = 0; m < model_secondpositionitem_list.size(); m++) {
                                model_processentries_item = new ProcessExcessTimeEntriesModel.Item();
                                model_processentries_item.setExcessTimeId(model_secondpositionitem_list.get(m).getExcessTimeId());
                                model_processentries_item.setDate(model_secondpositionitem_list.get(m).getEntryDate());
                                model_processentries_item.setAvailableHours(model_secondpositionitem_list.get(m).getExcessTimeMins());
                                model_processentries_item_list.add(model_processentries_item);
                            }
                            model_processentries.setItems(model_processentries_item_list);
                            String jdata = new Gson().toJson(model_processentries);
                            // Rows and stored positions after the second are dropped, so the
                            // position list reaches size 3 and the reply is handled as row 2.
                            for (int m = excessTimeTypeList.size() - 1; m > 1; m--) {
                                excessTimeTypeList.remove(m);
                            }
                            for (int m = integers_selectedeventtypeposition_list.size() - 1; m > 1; m--) {
                                integers_selectedeventtypeposition_list.remove(m);
                            }
                            // The row 1 balance entries are cleared only after their items have
                            // been copied into the request.
                            model_secondpositionitem_list.clear();
                            dropdown_default_eventtype_list.clear();
                            integers_selectedeventtypeposition_list.add(holder.getAdapterPosition());
                            GetProcessEntries(jdata);
                        }
                        // The dialog closes once the request has been sent.
                        timePickerDialog.dismiss();
                    }
                });
                View buttonCancel = timePickerDialog.findViewById(R.id.buttonCancel);
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePickerDialog.dismiss();
                    }
                });
                timePickerDialog.show();
            } catch (Exception e) {
                CrystalLog.e(TAG, "showTimePickerDialog", e);
            }
        }
    }

    /**
     * Adapter for the main list of chosen entries. Its list field has the same name as the
     * fragment's field and is given that same list object in getSelectedItems; each row lets the
     * user lower the requested minutes or remove the entry.
     */
    private class SelectedExcesstimeRequestAdapter extends RecyclerView.Adapter<SelectedExcesstimeRequestAdapter.MyViewHolder> {
        private Dialog timePickerDialog;
        private Context mcontext;
        List<ExcessTimeRequestModel> model_selected_excesstimerequestdata_list;

        public SelectedExcesstimeRequestAdapter(Context mcontext, List<ExcessTimeRequestModel> model_selected_excesstimerequestdata_list) {
            this.mcontext = mcontext;
            this.model_selected_excesstimerequestdata_list = model_selected_excesstimerequestdata_list;
        }

        @NonNull
        @Override
        public SelectedExcesstimeRequestAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View mview = LayoutInflater.from(mcontext).inflate(R.layout.excesstimerequest_adpter_layout, parent, false);
            return new MyViewHolder(mview);
        }

        @Override
        public void onBindViewHolder(@NonNull SelectedExcesstimeRequestAdapter.MyViewHolder holder, int position) {
            // The model object is shared with the fragment, so the minutes changed here are what
            // the "To" button reads.
            ExcessTimeRequestModel excessTimeRequestModel = model_selected_excesstimerequestdata_list.get(position);
            try {
                final String string_entrydate = excessTimeRequestModel.getEntryDate();
                holder.excesstime_date.setText(string_entrydate);
                holder.excesstime_daytype.setText(excessTimeRequestModel.getDayType());
                holder.excesstime_excesshours.setText(ConvertMinToHrs(excessTimeRequestModel.getExcessTimeMins()));
                // Requested time starts at the entry's full excess and keeps any reduction.
                holder.excesstime_requesthours.setText(ConvertMinToHrs(excessTimeRequestModel.getExcessTimeRequestMins()));
                holder.excesstime_requesthours.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePickerDialog = new Dialog(mcontext);
                        timePickerDialog.setContentView(R.layout.dialog_time_picker);

                        NumberPicker hourPicker = (NumberPicker) timePickerDialog.findViewById(R.id.hourPicker);
                        NumberPicker minutePicker = (NumberPicker) timePickerDialog.findViewById(R.id.minutePicker);

                        // The picker starts from the requested time shown in the row.
                        String currentTime = holder.excesstime_requesthours.getText().toString();
                        String[] timeParts = currentTime.split(":");
                        int hour = 0;
                        int minute = 0;
                        try {
                            hour = Integer.parseInt(timeParts[0].trim());
                            minute = Integer.parseInt(timeParts[1].trim());
                        } catch (Exception e) {
                            CrystalLog.e("timeconvert", e.getMessage());
                        }

                        hourPicker.setMinValue(0);
                        hourPicker.setMaxValue(23);
                        minutePicker.setMinValue(0);
                        minutePicker.setMaxValue(59);
                        hourPicker.setValue(hour);
                        minutePicker.setValue(minute);
                        View buttonSet = timePickerDialog.findViewById(R.id.buttonSet);

                        buttonSet.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String selectedTime = String.format("%02d:%02d", hourPicker.getValue(), minutePicker.getValue());
                                // The requested time may not exceed the entry's excess. Example:
                                // with 150 minutes of excess, "02:45" (165) shows an alert and the
                                // dialog stays open, while "02:00" (120) is accepted.
                                if ((excessTimeRequestModel.getExcessTimeMins()) >= ConvertHrsToMin(selectedTime.trim())) {
                                    holder.excesstime_requesthours.setText(selectedTime.trim());
                                    excessTimeRequestModel.setExcessTimeRequestMins(ConvertHrsToMin(selectedTime.trim()));
                                    // position is the one captured when the row was bound; when it
                                    // is within range, the minutes at that index are replaced and
                                    // the total recomputed. Example: [150, 90] with row 0 set to
                                    // 120 gives 210, shown as "3 : 30".
                                    if (position >= 0 && position < int_totalrequesthours_list.size()) {
                                        int_totalrequesthours_list.remove(position);
                                        int_totalrequesthours_list.add(position, ConvertHrsToMin(selectedTime.trim()));
                                        int totalHours = 0;
                                        for (int totalHour : int_totalrequesthours_list) {
                                            totalHours += totalHour;
                                        }
                                        total_excesshours.setText(ConvertMinToHrs(totalHours));
                                    }
                                    timePickerDialog.dismiss();
                                } else {
                                    alertdialog("ExcessTime Request", "Request hour(s) exceeds excess hours on " + string_entrydate, "");
                                }
                            }
                        });
                        View buttonCancel = timePickerDialog.findViewById(R.id.buttonCancel);
                        buttonCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePickerDialog.dismiss();
                            }
                        });
                        timePickerDialog.show();
                    }
                });
                holder.excesstime_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry and its minutes are removed at the same index so the two lists
                        // stay aligned, then the total is summed again; the exclude id list is
                        // left as it is until the next Apply rebuilds it.
                        model_selected_excesstimerequestdata_list.remove(holder.getAdapterPosition());
                        int_totalrequesthours_list.remove(holder.getAdapterPosition());
                        adapter_selected_excesstimerequestData.notifyItemRemoved(holder.getAdapterPosition());
                        int totalHours = 0;
                        for (int totalHour : int_totalrequesthours_list) {
                            totalHours += totalHour;
                        }
                        total_excesshours.setText(ConvertMinToHrs(totalHours));
                    }
                });
            } catch (Exception e) {
                // Any failure while binding a row is only logged.
                CrystalLog.e(TAG, "SelectedExcesstimeRequestAdapter", e);
            }
        }


        @Override
        public int getItemCount() {
            // The count follows the shared selected list.
            return model_selected_excesstimerequestdata_list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            View view;
            TextView excesstime_date, excesstime_daytype, excesstime_excesshours;
            TextInputEditText excesstime_requesthours, excesstime_remarks;
            ImageButton excesstime_delete;

            public MyViewHolder(@NonNull View item_View) {
                super(item_View);
                this.view = item_View;

                excesstime_date = (TextView) view.findViewById(R.id.excesstime_date);
                excesstime_daytype = (TextView) this.view.findViewById(R.id.excesstime_daytype);
                excesstime_excesshours = (TextView) this.view.findViewById(R.id.excesstime_excesshours);
                excesstime_requesthours = (TextInputEditText) this.view.findViewById(R.id.excesstime_requesthours);
                excesstime_remarks = (TextInputEditText) this.view.findViewById(R.id.excesstime_remarks);
                excesstime_delete = (ImageButton) this.view.findViewById(R.id.excesstime_delete);

            }
        }
    }

    /**
     * Returns the first ApiMyInfo row from the local database, or null when the table is empty or
     * the read fails; a failure is logged and shown as a toast, and the helper is closed in every
     * case.
     */
    private ApiMyInfo getEmployeeInfo() {
        ApiMyInfo myInfo = null;
        DataSetHelper<WalletDatabase> dbh = null;

        try {
            dbh = WalletDatabase.getHelper(getActivity());
            List myInfoList = dbh.getTableHelper(ApiMyInfo.class).getList(null, null, null, null);

            if (myInfoList != null && myInfoList.size() >= 1) {
                myInfo = (ApiMyInfo) myInfoList.get(0);
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Error fetching MyInfo from db: " + e);
            Toast.makeText(getContext(), "Error" + e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            if (dbh != null)
                dbh.close();
        }
        return myInfo;
    }

    /**
     * Shows a non-cancellable alert; the caller tag decides what OK does besides dismissing:
     * "Entries1" resets the conversion state and fetches the types again, "Submit" closes the
     * sheet and the screen only for the message "Success", and any other tag only dismisses.
     */
    private void alertdialog(String title, String message, String caller) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This reset matches the bottom sheet's cancel button, so the type reply
                        // that follows starts again in the size 0 branch.
                        if (caller.equals("Entries1")) {
                            string_selectedspinner_tag = "S";
                            model_excesstimeentries_list.clear();
                            dropdown_default_eventtype_list.clear();
                            dropdown_eventtype_list.clear();
                            integers_selectedeventtypeposition_list.clear();
                            string_selectedeventtype_list.clear();
                            model_excesstimetoadapter_list.clear();
                            int_control_dropdown = 0;
                            // Concatenating null gives the query text "id=null", the same request
                            // GetEventType(null) makes, but with false as the last argument to
                            // Common; the reply rebuilds and reopens the bottom sheet.
                            Common.getConnectionDirectDataFrag(ExcessTimeRequestFragment.this, "/Modules/TimeAttendance/EmployeeExcessTimeRequest/GetExcessTimeType?id=" + null, false);
                        }
                        // Only the exact reply text "Success" closes the bottom sheet and leaves
                        // the screen; any other message leaves the sheet open for another try.
                        if (caller.equals("Submit") && message.equals("Success")) {
                            bottomsheetdialog_excesstimeto.cancel();
                            closeFragment();

                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
