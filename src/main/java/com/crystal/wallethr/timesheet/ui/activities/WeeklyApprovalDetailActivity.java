/*
 * Shows one weekly timesheet group for a manager and sends an approve or reject decision for it.
 * onCreate reads the TimeSheetGroupId extra, wires the list and the two buttons, and calls
 * getApprovalData. Its success callback stores the loaded IApprovalModel in weeklyModel and hands
 * the same object to the inner ApprovalDetailAdapter. The adapter draws one card per weekly row
 * and fills each card with that row's day entries, sorted by date. A button tap turns weeklyModel
 * into an ApprovalModel that holds every entry id and posts it; on success the activity returns
 * RESULT_OK to its caller and closes.
 */
package com.crystal.wallethr.timesheet.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.timesheet.beans.ApiTSDates;
import com.crystal.wallethr.timesheet.beans.ApprovalModel;
import com.crystal.wallethr.timesheet.beans.ApprovalWeekly;
import com.crystal.wallethr.timesheet.beans.IApprovalModel;
import com.crystal.wallethr.timesheet.beans.WeeklyItems;
import com.crystal.wallethr.timesheet.service.ApiTimeSheetApprovalService;
import com.crystal.wallethr.timesheet.service.TimeSheetApprovalService;
import com.crystal.wallethr.util.UIUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class WeeklyApprovalDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private String Associate;
    private String TimeSheetGroupId;
    /**
     * Null until the detail request succeeds; SendApprovalStatus returns at once while it is null,
     * so button taps before loading or after a failed load do nothing.
     */
    private IApprovalModel weeklyModel;
    private UIUtils uiUtils;
    RecyclerView approvalsView;
    Toolbar toolbar;
    AppCompatButton rejectBtn;
    AppCompatButton approveBtn;
    AppCompatEditText rejectionRemarks;
    private ApprovalDetailAdapter approvalDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_detail);

        approvalsView = (RecyclerView)findViewById(R.id.approvalsView); toolbar = (Toolbar) findViewById(R.id.toolbar); rejectBtn = (AppCompatButton)findViewById(R.id.rejectBtn); approveBtn = (AppCompatButton)findViewById(R.id.approveBtn); rejectionRemarks = (AppCompatEditText)findViewById(R.id.rejectionRemarks);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Weekly Approvals");

        // Without the extra, TimeSheetGroupId stays null and is still passed to the detail
        // request.
        if (getIntent().getExtras() != null) {
            TimeSheetGroupId = getIntent().getExtras().getString("TimeSheetGroupId");
        }
        uiUtils = new UIUtils(WeeklyApprovalDetailActivity.this);
        approvalsView.setLayoutManager(new LinearLayoutManager(WeeklyApprovalDetailActivity.this));
        // The adapter starts with no data and reports zero rows until notifyFilter receives the
        // response.
        approvalDetailAdapter = new ApprovalDetailAdapter(this);
        approvalsView.setAdapter(approvalDetailAdapter);
        getApprovalData();
        approveBtn.setOnClickListener(this);
        rejectBtn.setOnClickListener(this);
    }

    private void getApprovalData() {
        // Shows the loading indicator. Every callback branch below closes it with closeConnection,
        // except the forbidden branch, which calls NewCookie instead.
        Common.startLoading(this);
        new ApiTimeSheetApprovalService(this).GetWeeklyApprovalDetailData(TimeSheetGroupId, new RequestListener<SuccessJsonDataModel>() {
            @Override
            public void onSuccess(String responseMessage, SuccessJsonDataModel data) {

                Common.closeConnection(WeeklyApprovalDetailActivity.this);

                // The payload is cast straight to IApprovalModel, so any other payload type would
                // throw ClassCastException here.
                weeklyModel = (IApprovalModel) data.getData();
                approvalDetailAdapter.notifyFilter(weeklyModel);
            }

            @Override
            public void onError(String errorMessage, int responseCode) {

                // A 503 opens the maintenance screen but does not return, so the check below still
                // runs and the loader is closed in the else branch.
                if (responseCode == 503) {

                    Intent intent = new Intent(WeeklyApprovalDetailActivity.this, ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                // A forbidden result is recognised either by the REQUEST_FORBIDDEN string text or
                // by response code 403.
                if (getString(R.string.REQUEST_FORBIDDEN).equals(errorMessage) || responseCode == 403) {

                    Common.NewCookie(WeeklyApprovalDetailActivity.this);

                } else {

                    Common.closeConnection(WeeklyApprovalDetailActivity.this);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Approve sends status 2 and reject sends status 3; SendApprovalStatus asks for remarks
        // only when the status is 3.
        int id = v.getId();
        if (id == R.id.approveBtn) {
            SendApprovalStatus(2);
        } else if (id == R.id.rejectBtn) {
            SendApprovalStatus(3);
        }
    }

    /**
     * Builds one request from the loaded model by putting every WeeklyItems id of every weekly row
     * into a single list, so the whole week is approved or rejected together. Example: two rows
     * with five and three entries give eight ids.
     */
    private void SendApprovalStatus(int status) {
        if (weeklyModel == null) return;
        List<String> timesheetId = new ArrayList<>();
        ApprovalModel model = new ApprovalModel();
        model.Status = status;
        // A model with no rows still sends a request, with an empty id list.
        if (weeklyModel.WeeklyRows() != null) {
            for (ApprovalWeekly weekly : weeklyModel.WeeklyRows()) {
                for (WeeklyItems item : weekly.Items) {
                    timesheetId.add(item.Id);
                }
            }
        }
        model.timesheetId = timesheetId;

        // Rejection requires remarks
        if (status == 3) {
            // An empty remark returns here, before startLoading, so no loader is left showing and
            // the toast is the only feedback.
            if (StringUtil.isNullOrEmpty(rejectionRemarks.getText().toString())) {
                Toast.makeText(this, "Provide rejection remarks", Toast.LENGTH_SHORT).show();
                return;
            } else
                model.RejectionRemarks = rejectionRemarks.getText().toString();

        }
        Common.startLoading(this);
        // On success the caller receives RESULT_OK with an empty intent, and then this screen
        // finishes.
        new TimeSheetApprovalService(this).SendWeeklyApprovalStatus(model, new RequestListener<Object>() {
            @Override
            public void onSuccess(String responseMessage, Object data) {

                Util.showToast(getApplicationContext(), responseMessage, Toast.LENGTH_SHORT);
                Common.closeConnection(WeeklyApprovalDetailActivity.this);
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(String errorMessage, int responseCode) {

                if (responseCode == 503) {

                    Intent intent = new Intent(WeeklyApprovalDetailActivity.this, ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                if (getString(R.string.REQUEST_FORBIDDEN).equals(errorMessage) || responseCode == 403) {

                    Common.NewCookie(WeeklyApprovalDetailActivity.this);

                } else {

                    // The server's error text is shown to the user only in this non-forbidden
                    // branch.
                    Common.closeConnection(WeeklyApprovalDetailActivity.this);
                    Util.showToast(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT);
                }
            }
        });

    }

    /**
     * Inner adapter that shows one card per weekly row of the model set by notifyFilter. Each bind
     * rebuilds the card's contentView from that row's Items.
     */
    public class ApprovalDetailAdapter extends RecyclerView.Adapter<ApprovalDetailAdapter.MyViewHolder> {
        Context mContext;
        IApprovalModel data;

        int totalHrs;

        public ApprovalDetailAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.weekly_approval_detail_view, parent, false);

            return new ApprovalDetailAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The same position indexes both WeeklyRows and tsDates, so tsDates must have at least
            // as many elements as WeeklyRows, or this bind throws IndexOutOfBoundsException.
            ApprovalWeekly weekly = data.WeeklyRows().get(position);
            ApiTSDates tsDates = data.tsDates().get(position);
            // list refers to the same Items list that is sorted below, so the loop walks the
            // entries in sorted order.
            final List<WeeklyItems> list = data.WeeklyRows().get(position).Items;
            holder.project.setText(weekly.ProjectName);
            holder.task.setText(weekly.TaskName);
            holder.workFrom.setText(weekly.WorkFrom);

            // Sorts the row's Items in place by parsed ISO date, oldest first, and the new order
            // stays in the model. Example: entries dated the 3rd, 1st and 2nd are shown as 1st,
            // 2nd, 3rd. An unparsable date makes the comparator throw IllegalArgumentException,
            // which aborts the bind.
            Collections.sort(data.WeeklyRows().get(position).Items, new Comparator<WeeklyItems>() {
                @Override
                public int compare(WeeklyItems oldItem, WeeklyItems newItem) {
                    try {
                        return DateTimeHelper.ISO_FORMAT_TYPE_2.parse(oldItem.date).compareTo(DateTimeHelper.ISO_FORMAT_TYPE_2.parse(newItem.date));
                    } catch (ParseException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            });

            // Recycled holders still carry the entries of their previous row
            holder.contentView.removeAllViews();

            for (final WeeklyItems item : list) {
                // Each entry view is inflated without a parent and then added to contentView,
                // giving one child per day.
                LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = vi.inflate(R.layout.weekly_entry_detail_view, null);

                TextView date = (TextView) view.findViewById(R.id.date);
                TextView hours = (TextView) view.findViewById(R.id.hours);
                ImageView remarks = (ImageView) view.findViewById(R.id.remarks);

                // Reformats the ISO date for display; on a parse error the stack trace is printed
                // and the date view keeps its layout text.
                try {
                    date.setText(DateTimeHelper.DATE_FORMAT.format(Objects.requireNonNull(DateTimeHelper.ISO_FORMAT_TYPE_2.parse(item.date))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                hours.setText(item.Hours);

                // Each remarks icon captures its own item, so the dialog shows that day's
                // getRemarks text.
                remarks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        new AlertDialog.Builder(mContext)
                                .setTitle("Remarks")
                                .setMessage(item.getRemarks())
                                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                });

                holder.contentView.addView(view);
            }

        }

        @Override
        public int getItemCount() {
            // Zero is returned before the first notifyFilter call and when the model has no rows,
            // so onBindViewHolder never runs on null data.
            if (data != null && data.WeeklyRows() != null)
                return data.WeeklyRows().size();

            return 0;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            AppCompatTextView project, task, workFrom, totalHours;
            LinearLayout contentView, totHrsLay;

            FrameLayout layoutView;

            public MyViewHolder(View itemView) {
                super(itemView);
                project = (AppCompatTextView) itemView.findViewById(R.id.project);
                task = (AppCompatTextView) itemView.findViewById(R.id.task);
                workFrom = (AppCompatTextView) itemView.findViewById(R.id.workFrom);
                totalHours = (AppCompatTextView) itemView.findViewById(R.id.totalHours);
                contentView = (LinearLayout) itemView.findViewById(R.id.contentView);
                layoutView = (FrameLayout) itemView.findViewById(R.id.layoutView);
                totHrsLay = (LinearLayout) itemView.findViewById(R.id.totHrsLay);
            }
        }

        /**
         * Replaces the data reference and rebinds every row. The activity passes the same object
         * it keeps in weeklyModel, so the sorting done while binding also changes the order of the
         * ids that SendApprovalStatus collects later.
         */
        public void notifyFilter(IApprovalModel data) {
            this.data = data;
            notifyDataSetChanged();
        }
    }
}
