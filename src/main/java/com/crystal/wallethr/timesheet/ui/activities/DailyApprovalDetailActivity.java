/*
 * Shows the daily timesheet entries of one group for approval and sends one approve or reject
 * decision that covers all of them. onCreate reads the group id and associate from the intent
 * extras and posts a GetDailyModel request. processFinish parses the JSON reply into an
 * NIApprovalModel, which goes to the list adapter and is also kept as dailyModel. The buttons call
 * SendApprovalStatus, which does nothing until dailyModel exists, sends every item id through
 * TimeSheetApprovalService, and on success returns RESULT_OK and closes. The nested adapter draws
 * one card per row and adds a group total on the last card.
 */
package com.crystal.wallethr.timesheet.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.NewScreens_March_2022.Model.NApiTSDates;
import com.crystal.wallethr.NewScreens_March_2022.Model.NApprovalDaily;
import com.crystal.wallethr.NewScreens_March_2022.Model.NIApprovalModel;
import com.crystal.wallethr.NewScreens_March_2022.Model.NItems;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.timesheet.beans.ApprovalModel;
import com.crystal.wallethr.timesheet.service.TimeSheetApprovalService;
import com.crystal.wallethr.util.UIUtils;
import com.google.android.material.button.MaterialButton;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyApprovalDetailActivity extends AppCompatActivity implements View.OnClickListener, URLConnectionListener {

    /**
     * Created once in onCreate; later data reaches it only through notifyFilter.
     */
    private ApprovalDetailAdapter approvalDetailAdapter;
    /**
     * Null until a GetDailyModel reply has been fully parsed; SendApprovalStatus returns early
     * while it is null.
     */
    private NIApprovalModel dailyModel;

    /**
     * Taken from the "Associate" extra and shown unchanged on every card.
     */
    private String Associate;
    /**
     * Sent as "groupId" in the GetDailyModel request body.
     */
    private String TimeSheetGroupId;
    private UIUtils uiUtils;

    RecyclerView approvalsView;
    Toolbar toolbar;
    MaterialButton rejectBtn,approveBtn;
    AppCompatEditText rejectionRemarks;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_approval_detail);

    approvalsView = findViewById(R.id.approvalsView);
    toolbar = findViewById(R.id.toolbar);
    rejectBtn = findViewById(R.id.rejectBtn);
    approveBtn = findViewById(R.id.approveBtn);
    rejectionRemarks = findViewById(R.id.rejectionRemarks);

    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setTitle("Daily Approvals");
    // Without extras both fields stay null, and the request goes out without a usable group id.
    if (getIntent().getExtras() != null) {
        TimeSheetGroupId = getIntent().getExtras().getString("TimeSheetGroupId");
        Associate = getIntent().getExtras().getString("Associate");
    }

    uiUtils = new UIUtils(this);
    approvalsView.setLayoutManager(new LinearLayoutManager(this));
    approvalDetailAdapter = new ApprovalDetailAdapter(this);
    approvalsView.setAdapter(approvalDetailAdapter);
    // The request is sent before the click listeners are attached, but a click before the reply
    // arrives still does nothing because dailyModel is null.
    getApprovalData();
    approveBtn.setOnClickListener(this);
    rejectBtn.setOnClickListener(this);
}

@Override
public void processFinish(String url, int statusCode, String output) {


    Log.d("DailyApprovalDetails", "processFinish ->" + url + " -> " + statusCode + " -> " + output);

    // Any other status code, or a reply for another path, is dropped without telling the user.
    if (statusCode == 200) {
        if (url.contains("/Modules/Timesheet/ApiTimeSheetApproval/GetDailyModel")) {
            try {
                JSONObject objs = new JSONObject(output);

                // getString returns the text of "data" whether it is a nested object or a
                // JSON-encoded string, and re-parsing accepts either form; TSDates and Rows are
                // read the same way.
                String data = objs.getString("data");
                JSONObject object = new JSONObject(data);

                String tsDates = object.getString("TSDates");
                String rws = object.getString("Rows");

                ArrayList<NApiTSDates> nApiTSDates = new ArrayList<>();
                ArrayList<NApprovalDaily> nApprovalDaily = new ArrayList<>();

                nApiTSDates.clear();
                nApprovalDaily.clear();

                // A missing key or a wrong type throws, is logged below, and skips building the
                // model, so the adapter and dailyModel keep whatever they held before.
                try {
                    JSONArray dates = new JSONArray(tsDates);
                    for (int i = 0; i < dates.length(); i++) {
                        JSONObject tsDatesObject = (JSONObject) dates.get(i);
                        NApiTSDates nApiTSDate = new NApiTSDates();
                        nApiTSDate.setDate(tsDatesObject.getString("Date"));
                        nApiTSDate.setName(tsDatesObject.getString("Name"));
                        nApiTSDates.add(nApiTSDate);


                    }

                    JSONArray rows = new JSONArray(rws);
                    for (int rowIndex = 0; rowIndex < rows.length(); rowIndex++) {
                        JSONObject rowObjects = (JSONObject) rows.get(rowIndex);
                        NApprovalDaily approvalDaily = new NApprovalDaily();

                        approvalDaily.setClientName(rowObjects.getString("ClientName"));
                        approvalDaily.setTaskId(rowObjects.getString("TaskId"));
                        approvalDaily.setTaskName(rowObjects.getString("TaskName"));
                        approvalDaily.setProjectId(rowObjects.getString("ProjectId"));
                        approvalDaily.setProjectName(rowObjects.getString("ProjectName"));
                        approvalDaily.setWorkFrom(rowObjects.getString("WorkFrom"));

                        String itemsObject = rowObjects.getString("Items");

                        List<NItems> items = new ArrayList<>();

                        JSONArray itemArray = new JSONArray(itemsObject);
                        for (int itemIndex = 0; itemIndex < itemArray.length(); itemIndex++) {
                            JSONObject jsonObject = (JSONObject) itemArray.get(itemIndex);
                            NItems nItems = new NItems();

                            nItems.setDate(jsonObject.getString("Date"));
                            // Read as a whole number; the adapter adds these up and splits them by
                            // 60, so they are counted as minutes.
                            nItems.setValue(jsonObject.getInt("Value"));
                            nItems.setHours(jsonObject.getString("Hours"));
                            nItems.setId(jsonObject.getString("Id"));
                            // Only a status of 1 maps to true; every other number maps to false.
                            final int status = jsonObject.getInt("Status");
                            if (status == 1) {
                                nItems.setStatus(true);
                            } else {
                                nItems.setStatus(false);
                            }

                            nItems.setRejectionRemarks(jsonObject.getString("RejectionRemarks"));
                            nItems.setRemarks(jsonObject.getString("Remarks"));

                            items.add(nItems);
                        }

                        approvalDaily.setItems(items);

                        nApprovalDaily.add(approvalDaily);
                    }


                    // Built only after every row has parsed, so a half-parsed reply never reaches
                    // the adapter.
                    NIApprovalModel nApprovalModel = new NIApprovalModel();
                    nApprovalModel.setTsDates(nApiTSDates);
                    nApprovalModel.setDailyRows(nApprovalDaily);

                    // The adapter and dailyModel end up holding the same model object.
                    approvalDetailAdapter.notifyFilter(nApprovalModel);
                    dailyModel = nApprovalModel;

                } catch (Exception ee) {

                    CrystalLog.d("DailyApprovalDetails", "error ->" + ee);
                }


            } catch (Exception e) {
                CrystalLog.d("DailyApprovalDetails", "error ->" + e);
            }
        }
    }
}

    /**
     * Posts the group id to GetDailyModel; processFinish recognises the reply by this same path.
     */
    private void getApprovalData() {

        JSONObject data = new JSONObject();
        try {

            data.put("groupId", TimeSheetGroupId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Common.postConnectionDirectData(this, "/Modules/Timesheet/ApiTimeSheetApproval/GetDailyModel", data.toString(), true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Up navigation closes the screen without setting a result, then still passes the item to
        // super.
        switch (item.getItemId()){
            case android.R.id.home:{
                finish();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Approve sends status 2 and reject sends status 3; any other view id is ignored.
        int id = view.getId();
        if (id == R.id.approveBtn) {
            SendApprovalStatus(2);
        } else if (id == R.id.rejectBtn) {
            SendApprovalStatus(3);
        }
    }

   /**
    * Approval applies to the whole group: every item Id of every row goes into the request. Nothing
    * is sent until an earlier successful GetDailyModel response has set dailyModel.
    */
   private void SendApprovalStatus(int Status) {

       if (dailyModel == null) {
           return;
       }
       // Ids are gathered row by row in list order, so rows holding items [a, b] and [c] give [a,
       // b, c].
       List<String> timesheetid = new ArrayList<>();
       ApprovalModel approvalModel = new ApprovalModel();
                approvalModel.Status = Status;
                approvalModel.ApprovalType = "Daily";
                if(dailyModel.getDailyRows() != null) {
                    for (NApprovalDaily daily : dailyModel.getDailyRows()) {
                        // Each row's Items list is always set by processFinish, so it is not null
                        // for parsed rows.
                        for (NItems item : daily.Items) {
                            timesheetid.add(item.Id);
                        }
                    }
                }

       approvalModel.timesheetId = timesheetid;
       // Only a rejection needs remarks. This check runs before startLoading, so the early return
       // leaves no loading state to close.
       if (Status == 3) {
           if(StringUtil.isNullOrEmpty(rejectionRemarks.getText().toString())){
               Toast.makeText(this,"Provide rejection remarks",Toast.LENGTH_SHORT).show();
               return;
           }
           approvalModel.RejectionRemarks = rejectionRemarks.getText().toString();
       }

      // The onSuccess path and the non-forbidden onError path call closeConnection after this.
      Common.startLoading(this);
      new TimeSheetApprovalService(this).SendApprovalStatus(approvalModel, new RequestListener<Object>() {
          @Override
          public void onSuccess(String message, Object data) {
              {
                  Util.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
                  Common.closeConnection(DailyApprovalDetailActivity.this);
                  Intent returnIntent = new Intent();
                  // RESULT_OK tells the launching screen that the decision was accepted.
                  setResult(Activity.RESULT_OK, returnIntent);
                  finish();
              }
          }

          @Override
          public void onError(String message, int statusCode) {
              {
                  // A 503 opens the maintenance screen and then falls through to the checks below,
                  // so the toast still shows unless the reply is also forbidden.
                  if(statusCode == 503){
                      Intent intent = new Intent(DailyApprovalDetailActivity.this, ServerUnderMaintenanceActivity.class);
                      startActivity(intent);
                  }
                  // A forbidden reply, matched by message text or by a 403 code, goes to
                  // Common.NewCookie; this branch neither closes the connection nor shows a toast.
                  if (getString(R.string.REQUEST_FORBIDDEN).equals(message) || statusCode == 403) {
                      Common.NewCookie(DailyApprovalDetailActivity.this);
                  } else {
                      Common.closeConnection(DailyApprovalDetailActivity.this);
                      Util.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
                  }
              }
          }
      });
   }


    /**
     * Data comes in only through notifyFilter, and each card is filled from one NApprovalDaily
     * row.
     */
    public class ApprovalDetailAdapter extends RecyclerView.Adapter<ApprovalDetailAdapter.MyViewHolder> {
        Context mContext;
        NIApprovalModel data;
        /**
         * Sum of every item's Value in minutes; set back to zero each time the last card is bound.
         */
        int totalHrs;

        public ApprovalDetailAdapter(Context mContext) {
            this.mContext = mContext;
        }


        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.approval_detail_view, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
           // Every card shows the first TSDates entry as its date, whatever row it belongs to.
           NApprovalDaily daily = data.getDailyRows().get(position);
           NApiTSDates nApiTSDates = data.getTsDates().get(0);
           List<NItems> items = data.getDailyRows().get(position).Items;
            holder.associate.setText(Associate);
           try {
            // Converts from ISO_FORMAT_TYPE_2 to DATE_FORMAT. On a parse failure the text is left
            // unchanged, so a recycled view keeps its previous date.
            holder.date.setText(DateTimeHelper.DATE_FORMAT.format(Objects.requireNonNull(DateTimeHelper.ISO_FORMAT_TYPE_2.parse(nApiTSDates.date))));
           }catch(ParseException e) {
            e.printStackTrace();
           }
            holder.project.setText(daily.ProjectName);
            holder.task.setText(daily.TaskName);
            holder.workFrom.setText(daily.WorkFrom);

            // Each pass overwrites hours and remarks, so the row shows the last item's values.
            for (NItems items1:items) {
                holder.hours.setText(items1.Hours);
                holder.remarks.setText(items1.Remarks);
            }

            // The last row shows the total of every row's items as hh:mm
            if(position == data.getDailyRows().size()-1){
                totalHrs = 0;
                for (NApprovalDaily row : data.getDailyRows()) {
                    for (NItems rowItem : row.Items) {
                        totalHrs += rowItem.Value;
                    }
                }
                // Example: 545 minutes gives hrs 9 and min 5, shown as "09:05"; 1230 minutes gives
                // 20 and 30, shown as "20:30".
                int hrs = totalHrs / 60;
                int min = totalHrs % 60;
                holder.totHrsLay.setVisibility(View.VISIBLE);
                // When min is 10 or more it already has two digits, so plain concatenation gives
                // the same width as the padded form.
                holder.totalHours.setText(min < 10 ? String.format("%02d",hrs)+":"+String.format("%02d",min) : String.format("%02d",hrs)+":"+min);
            }
        }

        /**
         * Replaces the whole model and redraws every card; no per-item change is computed.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void notifyFilter(NIApprovalModel filterlist) {

            data = filterlist;

            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Returns 0 while no reply has been parsed, so onBindViewHolder never runs with null
            // data.
            if (data != null && data.getDailyRows() != null){
                return data.getDailyRows().size();
            }else {
            return 0;
        }
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView associate,date,project,task,hours,totalHours,workFrom,remarks;
            FrameLayout layoutView;
            LinearLayout totHrsLay;
            /**
             * Looks up each child view once per holder so that binding does not search the layout
             * again.
             */
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);

                associate =itemView.findViewById(R.id.associate);
                date =itemView.findViewById(R.id.date);
                project =itemView.findViewById(R.id.project);
                task =itemView.findViewById(R.id.task);
                hours =itemView.findViewById(R.id.hours);
                totalHours =itemView.findViewById(R.id.totalHours);
                workFrom =itemView.findViewById(R.id.workFrom);
                remarks =itemView.findViewById(R.id.remarks);
                layoutView =itemView.findViewById(R.id.layoutView);
                totHrsLay =itemView.findViewById(R.id.totHrsLay);
            }
    }
}
}
