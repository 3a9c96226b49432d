/*
 * Shows a manager the pending event change requests and lets them approve or reject each one with
 * a remark. When the view is created it starts a GET through Common, and replies arrive in
 * processFinish, which tells the two endpoints apart by URL substring. The list reply is parsed
 * into EventChangeApprovalModel rows for the inner adapter, and the submit reply is reported in a
 * dialog. Each row's approve or reject icon opens a remark dialog that builds an
 * EventChangeApprovalDataModel and posts it as a one-element JSON array, again with this fragment
 * as listener. The fragment's list field and the adapter hold the same list reference.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.timeattendance.beans.DayTypeEnum;
import com.google.api.client.util.DateTime;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the URLConnectionListener for both the list fetch and the submit post, so every
 * network reply for this screen arrives in processFinish.
 */
public class EventChangeApprovalFragment extends Fragment implements URLConnectionListener {

    public final String TAG = "EventChangeApprovalFragment";
    View view;
    RecyclerView eventChangeApproval_rv;
    /**
     * Created in onCreateView before the fetch starts and passed to the adapter by reference, so
     * clearing it here also empties what the adapter shows.
     */
    List<EventChangeApprovalModel> eventChangeApproval_list;
    EventChangeAdapter eventChange_adapter;

    public EventChangeApprovalFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_eventchange_approval, container, false);

        eventChangeApproval_rv = view.findViewById(R.id.eventChange_container);
        eventChangeApproval_list = new ArrayList<>();

        // The fetch must run after the list is created, because getApprovalData clears it first
        // and processFinish fills it.
        getApprovalData();

        return view;
    }

    private void getApprovalData() {
        eventChangeApproval_list.clear();
        //URL
        String url = "/Modules/TimeAttendance/EventChangeApproval/EventChangeApprovalData?";
        // The trailing true is passed through to Common unchanged; the reply comes back in
        // processFinish, which recognises it by this same path.
        Common.getConnectionDirectDataFrag(this, url, true);
    }

    @Override
    public void processFinish(String url, int statusCode, String responseMessage) {

        // Replies are routed by substring match on the request URL rather than by exact equality,
        // so query text appended after the ? still matches.
        if (url.contains("/Modules/TimeAttendance/EventChangeApproval/EventChangeApprovalData?")) {
            try {

                JSONObject object = new JSONObject(responseMessage);

                // getString returns the array's text, so an empty result compares equal to "[]";
                // that case shows a No Data dialog and returns before any adapter is attached.
                String stringResponse = object.getString("data");
                if (stringResponse.equals("[]")) {
                    alertdialog("No Data Available", "Back");
                    return;
                } else {
                    JSONArray jsonArray = new JSONArray(stringResponse);

                    // Cleared again here so that a repeated reply does not append duplicates to
                    // rows already in the list.
                    eventChangeApproval_list.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        EventChangeApprovalModel eventChangeApprovalModel = new EventChangeApprovalModel();

                        // A missing key, malformed UUID or non-RFC 3339 date throws and jumps to
                        // the catch below; rows already added stay in the list, but no adapter is
                        // created for them.
                        UUID EventChangeRequestId = UUID.fromString(jsonObject.getString("id"));
                        String AssociateName = jsonObject.getString("associate");
                        DateTime entryDate = DateTime.parseRfc3339(jsonObject.getString("entryDate"));
                        DateTime fromDate = DateTime.parseRfc3339(jsonObject.getString("fromDate"));
                        DateTime toDate = DateTime.parseRfc3339(jsonObject.getString("toDate"));
                        String fromEventTypeName = jsonObject.getString("fromEventTypeName");
                        String toEventTypeName = jsonObject.getString("toEventTypeName");
                        String fromDayTypeName = jsonObject.getString("fromDayTypeName");
                        String toDayTypeName = jsonObject.getString("toDayTypeName");
                        int fromDayType = jsonObject.getInt("fromDayType");
                        int toDayType = jsonObject.getInt("toDayType");
                        String statusName = jsonObject.getString("statusName");
                        String entryBy = jsonObject.getString("entryBy");
                        boolean canApprove = jsonObject.getBoolean("canApprove");
                        boolean isDateWise = jsonObject.getBoolean("isDateWise");

                        eventChangeApprovalModel.setEventChangeRequestId(EventChangeRequestId);
                        eventChangeApprovalModel.setAssociateName(AssociateName);
                        eventChangeApprovalModel.setEntryDate(entryDate);
                        eventChangeApprovalModel.setFromDate(fromDate);
                        eventChangeApprovalModel.setToDate(toDate);
                        eventChangeApprovalModel.setFromEventTypeName(fromEventTypeName);
                        eventChangeApprovalModel.setToEventTypeName(toEventTypeName);
                        eventChangeApprovalModel.setFromDayTypeName(fromDayTypeName);
                        eventChangeApprovalModel.setToDayTypeName(toDayTypeName);
                        eventChangeApprovalModel.setFromDayType(fromDayType);
                        eventChangeApprovalModel.setToDayType(toDayType);
                        eventChangeApprovalModel.setStatusName(statusName);
                        eventChangeApprovalModel.setEntryBy(entryBy);
                        eventChangeApprovalModel.setCanApprove(canApprove);
                        eventChangeApprovalModel.setDateWise(isDateWise);

                        eventChangeApproval_list.add(eventChangeApprovalModel);
                    }
                    // A new adapter and layout manager are built on every successful reply; both
                    // take the fragment's context, which getContext returns only while the
                    // fragment is attached.
                    eventChange_adapter = new EventChangeAdapter(getContext(), eventChangeApproval_list);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

                    // setHasFixedSize tells RecyclerView that item changes do not change its own
                    // size, so it can skip relayout when the adapter changes.
                    eventChangeApproval_rv.setHasFixedSize(true);
                    eventChangeApproval_rv.setLayoutManager(linearLayoutManager);
                    eventChangeApproval_rv.setAdapter(eventChange_adapter);

                }
            } catch (Exception e) {
                // Parse failures are shown to the user as the exception message and logged under
                // the list tag.
                alertdialog(e.getMessage(), "");
                CrystalLog.e(TAG, "EventChangeApprovalData", e);
            }
        }
        // Reply to the post sent from approve: a msg key means success; otherwise the text of the
        // error key is shown.
        if (url.contains("/Modules/TimeAttendance/EventChangeApproval/Index?")) {
            try {
                JSONObject object_submit = new JSONObject(responseMessage);
                if (object_submit.has("msg")) {
                    alertdialog(object_submit.getString("msg"), "");
                    // On success the host activity runs its back navigation, leaving this screen,
                    // and the list is not fetched again.
                    getActivity().onBackPressed();
                } else {
                    // If neither msg nor error is present, getString throws, and the catch shows
                    // that exception's message instead.
                    alertdialog(object_submit.getString("error"), "");
                }
            } catch (Exception e) {
                alertdialog(e.getMessage(), "");
                CrystalLog.e(TAG, "EventChangeApprovalSubmit", e);
            }
        }
    }

    //approve and reject
    private void approve(Context context, EventChangeApprovalModel model, String approveOrReject, int approvalFlag) {
        // Opens a remark dialog for one row; approveOrReject and approvalFlag come from the
        // clicked icon ("Approved" with 1000, or "Reject" with 999) and are copied into the
        // submitted record.
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle("Event Change Approval");
            final View remarkView = LayoutInflater.from(context).inflate(R.layout.approval_reject_reason_popup, null, false);
            final EditText editCancelReason = remarkView.findViewById(R.id.editRejectReason);
            editCancelReason.setHint("Remarks*");
            dialog.setView(remarkView);
            dialog.setNegativeButton("Close", null);
            // This placeholder listener only creates the positive button; the real handler is
            // attached after show() so that a blank remark can keep the dialog open.
            dialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            // Together with setCanceledOnTouchOutside below, this means the dialog closes only
            // through its buttons and not through back or an outside tap.
            dialog.setCancelable(false);
            final AlertDialog b = dialog.show();
            b.setCanceledOnTouchOutside(false);
            // Replacing the button's listener after show() bypasses AlertDialog's automatic
            // dismiss, so the dialog closes only when b.dismiss() runs after a valid submission.
            // Inside this lambda, this refers to the fragment, which becomes the listener for the
            // post.
            b.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener((View.OnClickListener) v -> {
                String remark = editCancelReason.getText().toString();
                // A remark made only of whitespace counts as empty and shows the enter-remark
                // toast instead of posting.
                if (remark.trim().length() > 0) {


                    EventChangeApprovalDataModel eventChange_dataModel = new EventChangeApprovalDataModel();

                    // Only the id, the day types and the date-wise flag come from the row;
                    // canApprove is always sent as true, and the remark comes from the dialog.
                    eventChange_dataModel.setId(model.getEventChangeRequestId());
                    eventChange_dataModel.setStatusName(approveOrReject);
                    eventChange_dataModel.setStatus(approvalFlag);
                    eventChange_dataModel.setDateWise(model.getDateWise());
                    eventChange_dataModel.setFromDayType(model.getFromDayType());
                    eventChange_dataModel.setToDayType(model.getToDayType());
                    eventChange_dataModel.setCanApprove(true);
                    eventChange_dataModel.setRemarks(remark);
                    // A fixed UUID constant is sent as entryVia with every decision.
                    eventChange_dataModel.setEntryVia(UUID.fromString("B7070B19-8CCC-45CC-B759-CBCF7F123F59"));

                    List<EventChangeApprovalDataModel> list = new ArrayList<>();
                    list.add(eventChange_dataModel);

                    // The server receives a JSON array holding this single decision, with keys
                    // taken from the data model's field names.
                    String EventChangeApprovalModel_String = new Gson().toJson(list);

                    String url = "/Modules/TimeAttendance/EventChangeApproval/Index?";
                    // processFinish matches the reply by this path; the dialog is dismissed as
                    // soon as the post is issued, not when the reply arrives.
                    Common.postConnectionDirectDataFrag(this, url, EventChangeApprovalModel_String, true);

                    b.dismiss();
                } else {
                    // context is checked because callers pass getContext(), which returns null
                    // once the fragment is detached.
                    if (context != null) {
                        Util.showToast(context, context.getString(R.string.enter_remark),
                                Toast.LENGTH_SHORT);
                    }
                }
            });
        } catch (Exception e) {
            // Failures while building or showing the dialog are only logged, so the user sees
            // nothing.
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }
    }

    //alert dialogue
    private void alertdialog(String message, String s) {
        // Uses getContext(), so the fragment must be attached; the dialog can be closed only
        // through OK.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setCancelable(false);
        dialog.setTitle("Event Change Approval")
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Binds the shared list of EventChangeApprovalModel rows; each row's approve and reject icons
     * call the fragment's approve with that row's model.
     */
    public class EventChangeAdapter extends RecyclerView.Adapter<EventChangeAdapter.MyViewHolder> {

        private Context mcontext;
        List<EventChangeApprovalModel> eventChangeApprovalModel_list;

        public EventChangeAdapter(Context mcontext, List<EventChangeApprovalModel> eventChangeApprovalModel_list) {
            this.mcontext = mcontext;
            this.eventChangeApprovalModel_list = eventChangeApprovalModel_list;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mcontext).inflate(R.layout.eventchange_approval_adapter,
                    parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
            // The model is captured as final so that the click listeners below submit the row
            // bound at this position.
            final EventChangeApprovalModel model = eventChangeApprovalModel_list.get(position);

            try {
                // A status of 0 tints the title with one amber shade and any other value with a
                // second orange shade; the model's status stays 0 unless something sets it.
                int status = model.getStatus();

                String color;
                if (status == 0) {
                    color = "#FBBC05";
                } else {
                    color = "#FFA726";
                }
                ColorStateList colorState = ColorStateList.valueOf(Color.parseColor(color));
                holder.textTitle.setBackgroundTintList(colorState);

                holder.textTitle.setText(model.getStatusName());
                holder.textEmpName.setVisibility(View.VISIBLE);
                holder.textEmpName.setText(model.getAssociateName());

                holder.fromEventTypeName.setVisibility(View.VISIBLE);
                holder.toEventTypeName.setVisibility(View.VISIBLE);

                holder.fromEventTypeName.setText(model.getFromEventTypeName());
                holder.toEventTypeName.setText(model.getToEventTypeName());

                //from date and day type
                DayTypeEnum dayTypeEnum = DayTypeEnum.getDayType(model.getFromDayType());
                // The DateTime's toString text is parsed back with ISO_FORMAT_TYPE_2, reformatted
                // with DATE_FORMAT, and shown with the day type name in parentheses; a parse
                // failure jumps to the catch and shows a dialog for this row.
                Date fromDate = DateTimeHelper.ISO_FORMAT_TYPE_2.parse(String.valueOf(model.getFromDate()));
                String fromDateConvert = DateTimeHelper.DATE_FORMAT.format(fromDate);
                holder.textFromDateAndType.setText(fromDateConvert + " (" + dayTypeEnum.toString() + ")");

                //toDate and daytype
                DayTypeEnum toDayTypeEnum = DayTypeEnum.getDayType(model.getToDayType());
                Date toDate = DateTimeHelper.ISO_FORMAT_TYPE_2.parse(String.valueOf(model.getToDate()));
                String toDateConvert = DateTimeHelper.DATE_FORMAT.format(toDate);
                holder.textToDateAndType.setText(toDateConvert + " (" + toDayTypeEnum.toString() + ")");

                holder.textReason.setVisibility(View.VISIBLE);
                holder.textReason.setText(model.getRemarks());

                // The approve icon appears only when the server's canApprove is true; the reject
                // icon is always shown.
                if (model.isCanApprove()) {
                    holder.approvalIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.approvalIcon.setVisibility(View.GONE);
                }

                holder.rejectIcon.setVisibility(View.VISIBLE);

                holder.approvalIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 1000 and 999 are the decision codes posted with the Approved and Reject
                        // labels.
                        approve(getContext(), model, "Approved", 1000);
                    }
                });
                holder.rejectIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        approve(getContext(), model, "Reject", 999);
                    }
                });

            } catch (Exception e) {
                // A failure in this row shows the exception in a dialog and is logged; anything
                // set on the views before the failure stays in place.
                alertdialog(e.getMessage(), "");
                CrystalLog.e(TAG, "EventChangeAdapter", e);
            }
        }

        @Override
        public int getItemCount() {
            return eventChangeApprovalModel_list.size();
        }

        /**
         * Looks up each view of the row layout once, so binding reuses them without repeated
         * findViewById calls.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView textEmpName, textTitle, fromEventTypeName, toEventTypeName, textFromDateAndType, textToDateAndType, textReason;
            ImageView approvalIcon, rejectIcon;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);

                textEmpName = itemView.findViewById(R.id.textEmpName);
                textTitle = itemView.findViewById(R.id.textTitle);
                fromEventTypeName = itemView.findViewById(R.id.fromEventTypeName);
                toEventTypeName = itemView.findViewById(R.id.toEventTypeName);
                textFromDateAndType = itemView.findViewById(R.id.textFromDateAndType);
                textToDateAndType = itemView.findViewById(R.id.textToDateAndType);
                textReason = itemView.findViewById(R.id.textReason);
                approvalIcon = itemView.findViewById(R.id.approvalIcon);
                rejectIcon = itemView.findViewById(R.id.rejectIcon);

            }

        }

        /**
         * Converts text in the yyyy-MM-dd'T'HH:mm:ss pattern to dd/MM/yyyy using the device
         * locale; parse exceptions are logged rather than rethrown.
         */
        private String DateConvert(String date) {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            Date dateConvert = null;
            try {
                dateConvert = inputFormat.parse(date);
            } catch (Exception e) {
                CrystalLog.e(TAG, "DateConvert", e);
            }
            String output = outputFormat.format(dateConvert);
            return output;
        }
    }

}
