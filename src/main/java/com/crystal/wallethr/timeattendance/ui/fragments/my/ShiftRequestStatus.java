/*
 * Loads the user's shift requests from the server and lists them, with a way to delete a request
 * after entering remarks. onCreateView starts the grid request; its response returns through
 * processFinish, which parses the JSON "data" array into ShiftRequestStatusModel objects in
 * list_shiftreport and attaches a new ShiftReportAdapter. Each row colours its status label by
 * status code and shows or hides its cancel and delete buttons. Tapping delete opens onDelete's
 * remarks dialog; it reads the associate id through getEmployeeInfo and posts through
 * Delete_request. That response also arrives in processFinish, which tells the two calls apart by
 * URL substring and shows the server's message through alertdialog.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.util.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShiftRequestStatus extends BaseFragment implements URLConnectionListener {

    /**
     * Log tag used for every CrystalLog error in this fragment and its adapter.
     */
    public final String TAG = "ShiftApprovalFragment";
    View view;

    RecyclerView rv_shiftreport;
    ShiftReportAdapter adapter_shiftreport;
    /**
     * The same list object is handed to the adapter, so the adapter reads this list directly;
     * processFinish clears and refills it on each grid load.
     */
    List<ShiftRequestStatusModel> list_shiftreport;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shift_request_status, container, false);

        rv_shiftreport = view.findViewById(R.id.shift_container);
        list_shiftreport = new ArrayList<>();

        // The fetch runs on every view creation, so returning to this fragment reloads the grid
        // from the server.
        ApiCall();

        return view;
    }

    private void ApiCall() {
        String shiftAPI = "/Modules/TimeAttendance/ShiftRequestEntry/GetApiShiftRequestGrid?";
        // The trailing "?" matters: processFinish matches responses with contains() on this exact
        // string, so both must change together.
        Common.getConnectionDirectDataFrag(this, shiftAPI, true);
    }

    /**
     * Builds the delete body from the row's UUID, the associate id from local storage and the
     * user's remarks, then posts it. The result is handled in the ApiEventRequestedDelete branch
     * of processFinish, not here. A JSON error while building the body is logged and shown in a
     * dialog, and nothing is sent.
     */
    private void Delete_request(UUID id, int employeeID, String DeleteRemarks, int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", id);
            jsonObject.put("AssociateId", employeeID);
            jsonObject.put("Status", 1200);
            jsonObject.put("DeleteRemarks", DeleteRemarks);
            Common.postConnectionDirectDataFrag(this, "/Modules/TimeAttendance/ShiftRequestEntry/ApiEventRequestedDelete?", jsonObject.toString(), true );
        } catch (Exception e) {
            CrystalLog.e(TAG, "Delete_request", e);
            alertdialog(e.getMessage(), "");
        }
    }

    @Override
    public void processFinish(String requestedurl, int responseCode, String response) {
        // Every response is logged with its URL and code before any status check.
        Log.d("ProcessFinish", "methodName=" + requestedurl + ", statusCode=" + responseCode + ", jsonData=" + response);
        // Only a 200 response is handled; any other code falls through with no dialog and no list
        // change.
        if (responseCode == 200) {
          if (requestedurl.contains("/Modules/TimeAttendance/ShiftRequestEntry/GetApiShiftRequestGrid?")) {
              try {
                  JSONObject jsonObject = new JSONObject(response);
                  Log.d("ShiftReport-",response);
                  String dataArray = jsonObject.getString("data");
                  // The array is compared as raw text, so only an exact "[]" counts as empty. That
                  // path shows "No Data Available", and alertdialog closes the screen on OK for
                  // that message.
                  if (dataArray.equals("[]")) {
                      alertdialog("No Data Available", "Back");
                  } else {
                      JSONArray shiftRequerstArray = new JSONArray(dataArray);
                      // Clearing first keeps a repeated grid response from appending duplicate
                      // rows to the shared list.
                      list_shiftreport.clear();
                      for (int i = 0; i < shiftRequerstArray.length(); i++) {
                          JSONObject userObject = shiftRequerstArray.getJSONObject(i);
                          ShiftRequestStatusModel shiftRequestStatusModel = new ShiftRequestStatusModel();

                          // getString and getBoolean throw when a key is missing, and
                          // UUID.fromString throws on a malformed id. Either aborts the whole loop
                          // into the catch below, so no adapter is attached for that response.
                          String id = userObject.getString("id");
                          String shiftName = userObject.getString("shiftName");
                          String statusLable = userObject.getString("statusName");
                          String requestDate = userObject.getString("fromDate");
                          String timingsToDisplay = userObject.getString("toDate");
                          String remarks = userObject.getString("remarks");
                          String appliedOn = userObject.getString("appliedDate");
                          String approvalRemarks = userObject.getString("approvalRemarks");
                          boolean isAccept = userObject.getBoolean("isAccepted");
                          boolean isReject = userObject.getBoolean("isCancelledOrRejected");
                          // The int status drives both the label colour and button visibility in
                          // onBindViewHolder.
                          Integer status = userObject.getInt("status");
                          boolean allowEventCancel = userObject.getBoolean("allowEventCancel");
                          boolean allowEventDelete = userObject.getBoolean("allowEventDelete");
                          shiftRequestStatusModel.setShiftId(UUID.fromString(id));
                          shiftRequestStatusModel.setShiftName(shiftName);
                          shiftRequestStatusModel.setStatusName(statusLable);
                          shiftRequestStatusModel.setFromDate(requestDate);
                          shiftRequestStatusModel.setToDate(timingsToDisplay);
                          shiftRequestStatusModel.setRemarks(remarks);
                          shiftRequestStatusModel.setAppliedDate(appliedOn);
                          shiftRequestStatusModel.setAccepted(isAccept);
                          shiftRequestStatusModel.setCancelledOrRejected(isReject);
                          shiftRequestStatusModel.setAllowEventCancel(allowEventCancel);
                          shiftRequestStatusModel.setAllowEventDelete(allowEventDelete);
                          shiftRequestStatusModel.setStatus(status);
                          shiftRequestStatusModel.setApprovalRemarks(approvalRemarks);
                          list_shiftreport.add(shiftRequestStatusModel);

                      }
                      // A fresh adapter is built after every successful parse rather than
                      // notifying the old one.
                      adapter_shiftreport = new ShiftReportAdapter(getContext(), list_shiftreport);
                      RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
                      rv_shiftreport.setHasFixedSize(true);
                      rv_shiftreport.setLayoutManager(layoutManager);
                      rv_shiftreport.setAdapter(adapter_shiftreport);
                  }
              } catch (Exception e) {
                  alertdialog(e.getMessage(), "");
                  CrystalLog.e(TAG, "GetApiShiftRequestGrid", e);
              }
          }
              // A separate if rather than else-if; the two URL substrings differ, so at most one
              // branch runs for a given request.
              if (requestedurl.contains("/Modules/TimeAttendance/ShiftRequestEntry/ApiEventRequestedDelete?")) {
                  try {
                      JSONObject jsonObject = new JSONObject(response);
                      String msg = jsonObject.getString("returnMsg");
                      // The server's returnMsg is shown as is. If it reads "Shift Request Deleted
                      // Successfully", the OK button leaves the screen; any other text leaves the
                      // current list unchanged.
                      alertdialog(msg, "Submit");
                  } catch (Exception e) {
                      alertdialog(e.getMessage(), "");
                      CrystalLog.e(TAG, "ApiEventRequestedDelete", e);
                  }
              }
          }

    }

    /**
     * Reformats an API timestamp such as yyyy-MM-dd'T'HH:mm:ss into dd/MM/yyyy and drops the time
     * part. Both formats use the device locale.
     */
    private String DateConvert(String date) {
        //API date format
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.getDefault());
        //android format
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.getDefault());
        Date parsedDate = null;
        try {
            parsedDate = inputFormat.parse(date);
        } catch (Exception e) {
            CrystalLog.e(TAG, "DateConvert", e);
        }
        return outputFormat.format(parsedDate);
    }

    /**
     * Non-static inner class, so rows can call the fragment's DateConvert, alertdialog, onDelete
     * and getContext. It renders the list reference it was given without copying it.
     */
    public class ShiftReportAdapter extends RecyclerView.Adapter<ShiftReportAdapter.MyViewHolder> {
        private Context mcontext;
        List<ShiftRequestStatusModel> list_shiftRequestStatusModels;

        public ShiftReportAdapter(Context context, List<ShiftRequestStatusModel> list_shiftRequestStatusModels) {
            this.mcontext = context;
            this.list_shiftRequestStatusModels = list_shiftRequestStatusModels;
        }


        /**
         * Caches the row's views once per inflated item so binding does not repeat findViewById.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView shiftName, shiftDate, shiftRemarks, statusLable, approvalRemarks;
            LinearLayout approval_remarkLayout;
            ImageButton imgbtn_shiftcancel, imgbtn_shiftdelete;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                approvalRemarks = itemView.findViewById(R.id.approvalRemarks);
                approval_remarkLayout = itemView.findViewById(R.id.approval_remarkLayout);
                statusLable = itemView.findViewById(R.id.statusLable);
                shiftName = itemView.findViewById(R.id.shiftName);
                shiftDate = itemView.findViewById(R.id.shiftDate);
                shiftRemarks = itemView.findViewById(R.id.shiftRemarks);
                imgbtn_shiftcancel = itemView.findViewById(R.id.imgbtn_shiftcancel);
                imgbtn_shiftdelete = itemView.findViewById(R.id.imgbtn_shiftdelete);
            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(mcontext);
            View listItem = layoutInflater.inflate(R.layout.shiftreport_adapter_layout, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(listItem);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // All binding runs inside one try, so a failure on any row field, such as an
            // unparseable date, shows an alert and leaves the rest of that row unbound.
            ShiftRequestStatusModel models = list_shiftRequestStatusModels.get(position);
            try {
                String colour;
                // Maps status codes to label tints; an unlisted code falls to "#FFA726". For
                // example, status 1000 gives "#34A835" and also hides both buttons below.
                // "#FFFF9900" is the eight-digit ARGB form, which Color.parseColor accepts
                // alongside #RRGGBB.
                if (models.getStatus() == 0) {
                    colour = "#FBBC05";
                } else if (models.getStatus() == 99) {
                    colour = "#EA4335";
                } else if (models.getStatus() == 100) {
                    colour = "#FBBC05";
                } else if (models.getStatus() == 999) {
                    colour = "#EA4335";
                } else if (models.getStatus() == 1000) {
                    colour = "#34A835";
                } else if (models.getStatus() == 1100) {
                    colour = "#FFFF9900";
                } else if (models.getStatus() == 1199) {
                    colour = "#EA4335";
                } else if (models.getStatus() == 1300) {
                    colour = "#34A835";
                } else {
                    colour = "#FFA726";
                }
                ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor(colour));
                holder.statusLable.setBackgroundTintList(colorStateList);
                holder.statusLable.setText(models.getStatusName());
                holder.shiftName.setText(models.getShiftName());
                holder.shiftDate.setText(DateConvert(models.getFromDate()));
                holder.shiftRemarks.setText(models.getRemarks());

                // Status 1000 hides both buttons whatever the allow flags say; every other status
                // defers to the server's allowEventCancel and allowEventDelete flags.
                if (models.getStatus() == 1000) {
                    holder.imgbtn_shiftcancel.setVisibility(View.GONE);
                    holder.imgbtn_shiftdelete.setVisibility(View.GONE);
                } else {
                    if (models.isAllowEventCancel()) {
                        holder.imgbtn_shiftcancel.setVisibility(View.VISIBLE);
                    } else {
                        holder.imgbtn_shiftcancel.setVisibility(View.GONE);
                    }
                    // Delete stays hidden for status 99 even when the server allows deletion.
                    if (models.isAllowEventDelete() && models.getStatus() != 99) {
                        holder.imgbtn_shiftdelete.setVisibility(View.VISIBLE);
                    } else {
                        holder.imgbtn_shiftdelete.setVisibility(View.GONE);
                    }
                }
                // A JSON null comes back from getString as the text "null", so that value is
                // treated like an empty string and the remarks block is hidden. The text is still
                // set below, so the hidden view may hold "null".
                if (models.getApprovalRemarks().isEmpty() || models.getApprovalRemarks().equals("null")) {
                    holder.approval_remarkLayout.setVisibility(View.GONE);
                } else {
                    holder.approval_remarkLayout.setVisibility(View.VISIBLE);
                }
                holder.approvalRemarks.setText(models.getApprovalRemarks());
                holder.imgbtn_shiftcancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // The row's model is captured for the click, so the dialog receives that row's
                // UUID and status even if the holder is later rebound.
                holder.imgbtn_shiftdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDelete(getContext(), models.getShiftId(), models.getStatus());
                    }
                });
            } catch (Exception e) {
                alertdialog(e.getMessage(), "");
                CrystalLog.e(TAG, "ShiftReportAdapter", e);
            }
        }
        @Override
        public int getItemCount() {
            return list_shiftRequestStatusModels.size();
        }

    }

    /**
     * Returns the first stored ApiMyInfo row, or null when the table is empty or the read fails.
     * The helper is closed in finally on every path.
     */
    private ApiMyInfo getEmployeeInfo() {

        DataSetHelper<WalletDatabase> databaseHelper = null;
        ApiMyInfo apiMyInfo = null;
        try {
            databaseHelper = WalletDatabase.getHelper(getActivity());
            List result = databaseHelper.getTableHelper(ApiMyInfo.class).getList(null, null, null, null);
            // With several rows, only the first is used.
            if (result != null && result.size() >= 1) {
                apiMyInfo = (ApiMyInfo) result.get(0);
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Error fetching MyInfo from db: ", e);
        } finally {
            if (databaseHelper != null)
                databaseHelper.close();
        }
        return apiMyInfo;
    }

    /**
     * Shows a non-cancellable dialog titled "Shift Request" with a single OK button.
     */
    private void alertdialog(String msg, String btn) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        builder.setTitle("Shift Request");
        builder.setMessage(msg);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only these two exact messages close the screen through onBackPressed;
                        // any other message just dismisses the dialog.
                        if (msg.equals("Shift Request Deleted Successfully") || msg.equals("No Data Available")) {
                            getActivity().onBackPressed();
                        }
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks for delete remarks in a dialog and sends the delete only when the remarks are non-blank
     * and the employee record is found. Any failure while building the dialog is logged and no
     * dialog appears.
     */
    public void onDelete(Context context, UUID id, int status) {
        try {
            AlertDialog.Builder alertDialogBuilder= new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle("Shift Request");
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(R.layout.approval_reject_reason_popup, null, false);
            EditText editCancelReason = dialogView.findViewById(R.id.editRejectReason);
            // The popup layout's reject-reason field is reused here, and its hint is changed for
            // deletion.
            editCancelReason.setHint("Delete Remarks*");
            alertDialogBuilder.setView(dialogView);
            // A null listener on Close just dismisses the dialog.
            alertDialogBuilder.setNegativeButton("Close",null);
            // The builder needs a positive button to create it, but its real handler is attached
            // after show(), below.
            alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialogBuilder.setCancelable(false);
            // show() must run before getButton, which has no button to return until the dialog is
            // shown.
            AlertDialog alertDialog = alertDialogBuilder.show();
            alertDialog.setCanceledOnTouchOutside(false);
            // Replacing the button's click listener stops the dialog from dismissing itself, so it
            // stays open while the remarks are blank or the employee record is missing.
            Button submitButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        String cancelreason = editCancelReason.getText().toString();
                        // Whitespace-only input counts as empty: "   " trims to length 0 and shows
                        // the toast instead of posting.
                        if (cancelreason.trim().length() > 0) {
                            ApiMyInfo apiMyInfo = getEmployeeInfo();
                            // With no stored employee record, an alert opens on top and the
                            // remarks dialog stays open.
                            if (apiMyInfo == null) {
                                alertdialog("Employee information not available", "");
                                return;
                            }
                            Integer EmployeeId = apiMyInfo.getAssociateId();
                            Delete_request(id, EmployeeId, cancelreason, status);
                            // The dialog closes right after posting, before the server replies;
                            // the outcome appears later as a separate dialog from processFinish.
                            alertDialog.dismiss();
                        } else {
                            if (context != null)
                                Util.showToast(context, context.getString(R.string.cancel_reason), Toast.LENGTH_SHORT);
                        }
                }
            });
        } catch (Exception e) {
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }
    }
}
