/*
 * Lists the team's shift requests that await a manager decision and lets the manager approve or
 * reject each one. loadApprovals fetches the grid, and processFinish parses its rows into
 * list_shiftapproval, which the RecyclerView adapter reads. Each row's buttons call decide, which
 * collects a remark and posts the decision. The submit reply also arrives in processFinish, and a
 * reply carrying a message reloads the grid so the list shows the server's current state.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.my;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.timeattendance.beans.EventRequestStatusEnum;
import com.crystal.wallethr.util.BaseFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Shift requests of the manager's team that wait for a decision. Approve and reject both ask for
 * a remark; the decision is posted and the list is loaded again. Both server calls reply through
 * processFinish, told apart by their URL.
 */
public class ShiftApprovalFragment extends BaseFragment implements URLConnectionListener {

    public final String TAG = "ShiftApprovalFragment";
    /**
     * processFinish tells replies apart by checking whether the reply URL contains one of these
     * two strings.
     */
    private static final String GRID_URL = "/Modules/TimeAttendance/ShiftRequestApproval/GetApiShiftApprovalGrid?";
    private static final String SUBMIT_URL = "/Modules/TimeAttendance/ShiftRequestApproval/Index?";

    RecyclerView rv_shiftapproval;
    TextView emptyView;
    /**
     * Shared by the grid parsing and the adapter; replaced on each grid load that parses.
     */
    final List<ShiftRequestStatusModel> list_shiftapproval = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shift_request_status, container, false);
        rv_shiftapproval = view.findViewById(R.id.shift_container);
        rv_shiftapproval.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_shiftapproval.setAdapter(new ShiftApprovalAdapter());
        emptyView = view.findViewById(R.id.empty_view);
        // The grid is loaded each time the view is created.
        loadApprovals();
        return view;
    }

    private void loadApprovals() {
        // The fragment is its own listener, so the reply comes back through processFinish.
        Common.getConnectionDirectDataFrag(this, GRID_URL, true);
    }

    @Override
    public void processFinish(String url, int statusCode, String response) {
        if (url.contains(GRID_URL)) {
            // A grid reply other than 200 is dropped silently, and the list and empty view keep
            // their previous state.
            if (statusCode != 200) {
                return;
            }
            try {
                // "data" holds the rows as JSON text, as in the request grid.
                JSONArray rows = new JSONArray(new JSONObject(response).getString("data"));
                // The list is cleared only after "data" has parsed as an array, so a body that
                // fails before this point leaves the earlier rows in place.
                list_shiftapproval.clear();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    ShiftRequestStatusModel model = new ShiftRequestStatusModel();
                    // Required fields use getString and getInt, and a missing field or a malformed
                    // id throws into the catch below. The optional fields use optString and do not
                    // throw.
                    model.setShiftId(UUID.fromString(row.getString("id")));
                    model.setShiftName(row.getString("shiftName"));
                    model.setStatusName(row.getString("statusName"));
                    model.setStatus(row.getInt("status"));
                    model.setFromDate(row.getString("fromDate"));
                    model.setToDate(row.optString("toDate"));
                    model.setRemarks(row.optString("remarks"));
                    model.setAppliedDate(row.optString("appliedDate"));
                    model.setAssociateName(row.getString("associateName"));
                    list_shiftapproval.add(model);
                }
                rv_shiftapproval.getAdapter().notifyDataSetChanged();
                // The empty view is shown only when the parsed grid had no rows.
                emptyView.setVisibility(list_shiftapproval.isEmpty() ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                CrystalLog.e(TAG, "GetApiShiftApprovalGrid", e);
                // The alert shows the exception's own message text.
                alertdialog(e.getMessage());
            }
        } else if (url.contains(SUBMIT_URL)) {
            // The submit reply's status code is not checked; the body is parsed whatever it is.
            try {
                JSONObject reply = new JSONObject(response);
                // "msg" means the decision was stored; otherwise "error" carries the reason.
                if (reply.has("msg")) {
                    Util.showToast(getContext(), reply.getString("msg"), Toast.LENGTH_SHORT);
                    loadApprovals();
                } else {
                    // getString throws when "error" is also absent, and the catch below then shows
                    // the exception message instead.
                    alertdialog(reply.getString("error"));
                }
            } catch (Exception e) {
                CrystalLog.e(TAG, "ShiftApprovalSubmit", e);
                alertdialog(e.getMessage());
            }
        }
    }

    /**
     * Asks for a mandatory remark, then posts [{"Id","Status","Remarks"}]. Status is APPROVED
     * (1000) or REJECTED (99).
     */
    private void decide(Context context, final ShiftRequestStatusModel model, final EventRequestStatusEnum status) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Shift Approval");
            View remarkView = LayoutInflater.from(context).inflate(R.layout.approval_reject_reason_popup, null, false);
            final EditText editRemarks = remarkView.findViewById(R.id.editRejectReason);
            builder.setView(remarkView);
            builder.setNegativeButton(R.string.cancel, null);
            // The positive listener is null here and is set after show, so an empty remark can
            // keep the dialog open; a listener given to the builder would close it on every click.
            builder.setPositiveButton(status == EventRequestStatusEnum.APPROVED ? "Approve" : "Reject", null);
            // Back presses and outside taps do not close the dialog; only Cancel or a sent
            // decision does.
            builder.setCancelable(false);
            final AlertDialog dialog = builder.show();
            // getButton returns the button only once the dialog has been shown, which is why this
            // comes after builder.show.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                String remark = editRemarks.getText().toString();
                // A remark made only of spaces counts as empty.
                if (remark.trim().length() == 0) {
                    Util.showToast(context, context.getString(R.string.enter_remark), Toast.LENGTH_SHORT);
                    return;
                }
                try {
                    JSONObject item = new JSONObject();
                    item.put("Id", model.getShiftId().toString());
                    item.put("Status", status.getStatus());
                    item.put("Remarks", remark);
                    JSONArray items = new JSONArray();
                    items.put(item);
                    // Inside this lambda, this is still the fragment, so the submit reply reaches
                    // processFinish.
                    Common.postConnectionDirectDataFrag(this, SUBMIT_URL, items.toString(), true);
                } catch (Exception e) {
                    CrystalLog.e(TAG, "ShiftApprovalSubmit", e);
                }
                // The dialog closes even when building the body failed; in that case nothing is
                // posted and the error is only logged.
                dialog.dismiss();
            });
        } catch (Exception e) {
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }
    }

    private void alertdialog(String message) {
        // The message is either server text or an exception message.
        new AlertDialog.Builder(getContext())
                .setTitle("Shift Approval")
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Turns an API timestamp (yyyy-MM-ddTHH:mm:ss) into dd/MM/yyyy; other text is shown as it is.
     */
    private static String formatDate(String date) {
        try {
            // parse(String) stops once the pattern is matched, so trailing text such as fractional
            // seconds is ignored. A null or non-matching value falls to the catch.
            Date parsed = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(date);
            return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(parsed);
        } catch (Exception e) {
            return date;
        }
    }

    private class ShiftApprovalAdapter extends RecyclerView.Adapter<ShiftApprovalAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ta_shift_approval_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Only the from date is shown; the to and applied dates stay in the model.
            final ShiftRequestStatusModel model = list_shiftapproval.get(position);
            holder.textEmpName.setText(model.getAssociateName());
            holder.shiftName.setText(model.getShiftName());
            holder.shiftDate.setText(formatDate(model.getFromDate()));
            holder.shiftRemarks.setText(model.getRemarks());
            holder.statusLable.setText(model.getStatusName());
            // Listeners are set again on each bind, so a recycled holder always acts on its
            // current row's model.
            holder.buttonApprove.setOnClickListener(v -> decide(v.getContext(), model, EventRequestStatusEnum.APPROVED));
            holder.buttonReject.setOnClickListener(v -> decide(v.getContext(), model, EventRequestStatusEnum.REJECTED));
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, which only the grid reply changes.
            return list_shiftapproval.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView textEmpName, shiftName, shiftDate, shiftRemarks, statusLable;
            final Button buttonApprove, buttonReject;

            /**
             * The views are looked up once per holder and reused across binds.
             */
            Holder(View itemView) {
                super(itemView);
                textEmpName = itemView.findViewById(R.id.textEmpName);
                shiftName = itemView.findViewById(R.id.shiftName);
                shiftDate = itemView.findViewById(R.id.shiftDate);
                shiftRemarks = itemView.findViewById(R.id.shiftRemarks);
                statusLable = itemView.findViewById(R.id.statusLable);
                buttonApprove = itemView.findViewById(R.id.buttonApprove);
                buttonReject = itemView.findViewById(R.id.buttonReject);
            }
        }
    }
}
