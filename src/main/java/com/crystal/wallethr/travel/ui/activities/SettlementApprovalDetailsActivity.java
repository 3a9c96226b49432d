/*
 * Shows one travel settlement to an approver and sends the approve or reject decision. onCreate
 * reads the approval and expense ids from the launching intent and loads the settlement through
 * SettlementApprovalDetailService, both at start and on each swipe-to-refresh. updateUI then fills
 * the header fields and four lists, each drawn by its own inner adapter. The advance rows and the
 * shared finalAmount field feed the JSON payload that sendSettlementApproval posts. The advance
 * adapter updates finalAmount while binding rows and as refunds are typed. processFinish receives
 * the save reply, shows its message and closes the screen with RESULT_OK.
 */
package com.crystal.wallethr.travel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.NewScreens_March_2022.Model.TravelSettlementDetails;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.TextWatcher;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.models.ApiManager;
import com.crystal.wallethr.travel.beans.ApiExpenseDetails;
import com.crystal.wallethr.travel.beans.ApiLocalConveyance;
import com.crystal.wallethr.travel.beans.ApiSettlementModel;
import com.crystal.wallethr.travel.beans.SettlementDetailModel;
import com.crystal.wallethr.travel.beans.TravelAdvance;
import com.crystal.wallethr.travel.service.SettlementApprovalDetailService;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Screen state lives in these fields. settlementModel is set by each successful load and read by
 * sendSettlementApproval, so approving or rejecting has no effect until a load has returned a
 * model.
 */
public class SettlementApprovalDetailsActivity extends AppCompatActivity implements View.OnClickListener, URLConnectionListener {
    Toolbar toolbar;
    TextView expenseId, travelId, travellerName, date, travelType, associate, et_remarks,
            currency, amount, total, grandTotal;
    SettlementApprovalDetailService settlementApprovalDetailService;
    RecyclerView expenseRecyclerview, conveyanceRecyclerView, managersRecyclerView, advanceRecyclerView;
    /**
     * Both ids come from the launching intent's extras and go unchanged to every load; a missing
     * extra stays null.
     */
    String ExpenseApprovalId, ExpenseId;
    SwipeRefreshLayout swipeToRefresh;
    MaterialButton btn_approve, btn_reject;
    private ApiSettlementModel settlementModel;
    /**
     * Log tag used when the save reply cannot be handled.
     */
    String TAG=SettlementApprovalDetailsActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_approval_details);

        btn_reject = findViewById(R.id.btn_reject);
        btn_approve = findViewById(R.id.btn_approve);
        expenseId = findViewById(R.id.expenseId);
        travelId = findViewById(R.id.travelId);
        travellerName = findViewById(R.id.travellerName);
        date = findViewById(R.id.date);
        travelType = findViewById(R.id.travelType);
        associate = findViewById(R.id.associate);
        currency = findViewById(R.id.currency);
        amount = findViewById(R.id.amount);
        total = findViewById(R.id.total);
        et_remarks = findViewById(R.id.et_remarks);
        expenseRecyclerview = findViewById(R.id.expenseRecyclerview);
        conveyanceRecyclerView = findViewById(R.id.conveyanceRecyclerView);
        managersRecyclerView = findViewById(R.id.managersRecyclerView);
        advanceRecyclerView = findViewById(R.id.advanceRecyclerView);
        grandTotal = findViewById(R.id.grandTotal);
        // The service is built once and reused by every refresh.
        settlementApprovalDetailService = new SettlementApprovalDetailService(this);

        ExpenseApprovalId = getIntent().getStringExtra("ExpenseApprovalId");
        ExpenseId = getIntent().getStringExtra("ExpenseId");
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Settlement Approval");
        // Any tap on the toolbar closes the screen; see onClick.
        toolbar.setOnClickListener(this);

        btn_approve = findViewById(R.id.btn_approve);
        btn_reject = findViewById(R.id.btn_reject);
        swipeToRefresh = findViewById(R.id.swipeToRefresh);

        btn_approve.setOnClickListener(this);
        btn_reject.setOnClickListener(this);

        // A pull re-runs the full load, which rebuilds every list and advanceList from the new
        // model, so refund text typed before the refresh is dropped.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadSettlementDetails();

            }
        });

        loadSettlementDetails();


    }

    /**
     * Shows the spinner and requests the settlement. On success the reply's data is cast to
     * ApiSettlementModel, stored and drawn; null data leaves the model and views as they were. On
     * error the message is toasted and the screen closes, so a failed refresh also ends the
     * screen.
     */
    private void loadSettlementDetails() {
        swipeToRefresh.setRefreshing(true);
        settlementApprovalDetailService.GetSettlementApproval(ExpenseApprovalId, ExpenseId, new RequestListener<SuccessJsonDataModel>() {
            @Override
            public void onSuccess(String msg, SuccessJsonDataModel responseObj) {
                swipeToRefresh.setRefreshing(false);
                settlementModel = (ApiSettlementModel) responseObj.getData();
                if (settlementModel != null) {
                    updateUI(settlementModel);
                }
            }

            @Override
            public void onError(String msg, int code) {
                swipeToRefresh.setRefreshing(false);
                Util.showToast(getApplicationContext(),msg, 0);
                finish();

            }
        });
    }


    /**
     * Fills the screen from a loaded model and builds new adapters each time, so a call after a
     * refresh replaces every list instead of appending to it.
     */
    public void updateUI(ApiSettlementModel model) {

        expenseId.setText(model.FormattedExpenseId);
        travelId.setText(model.FormattedTravelId);
        travellerName.setText(model.TravellerName);
        travelType.setText(model.TravelType);
        associate.setText(model.AssociateName);
        try {
            // Both ends are parsed with ISO_FORMAT_TYPE_2 and shown with DATE_FORMAT, joined by a
            // hyphen. If either fails to parse, the exception is only printed and the date view
            // keeps its previous text.
            date.setText(DateTimeHelper.DATE_FORMAT.format(Objects.requireNonNull(DateTimeHelper.ISO_FORMAT_TYPE_2.parse(model.FromDate))) + "-" + DateTimeHelper.DATE_FORMAT.format(Objects.requireNonNull(DateTimeHelper.ISO_FORMAT_TYPE_2.parse(model.ToDate))));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // total and grandTotal both show the server's totalAmount, not a sum worked out here.
        total.setText(String.valueOf(model.totalAmount));

        expenseRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        expenseRecyclerview.setAdapter(new ExpenseDetailsAdapter(SettlementApprovalDetailsActivity.this, model.expenseDetails));

        managersRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        managersRecyclerView.setAdapter(new ManagersAdapter(model.expenseApprovalManager, this));

        conveyanceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        conveyanceRecyclerView.setAdapter(new ConveyanceAdapter(model.ConveyanceDetails, this));

        // advanceList is replaced, not cleared, on every load; sendSettlementApproval sends
        // whichever list the latest updateUI set.
        advanceList = new ArrayList<>();
        // With no advances on record, one row is built so the advance list is never empty. It
        // takes currency and payment description from the first expense, when there is one.
        if (model.travelAdvance.size() == 0) {
            // No advance taken: build a single entry from the expenses and conveyances
            TravelAdvance travelAdvance = new TravelAdvance();
            if (model.expenseDetails.size() > 0) {
                ApiExpenseDetails expenseDetails =model.expenseDetails.get(0);
                travelAdvance.CurrencyName = expenseDetails.CurrencyName ;
                travelAdvance.AdvanceType = expenseDetails.PaymentDesc;
                travelAdvance.CurrencyId = expenseDetails.CurrencyId;
            }

            double expenseTotal = 0;
            for (ApiExpenseDetails expense : model.expenseDetails) {
                // Each amount is parsed as a double and added in full. The total is truncated to
                // int once, after the loop. For example, "120.75" and "80.50" add up to 201.
                // A null or non-numeric Amount throws and stops updateUI.
                expenseTotal = expenseTotal + Double.parseDouble(expense.Amount);

            }
            // The truncated expense sum is added to whatever SpentAmount a new TravelAdvance
            // starts with, and conveyance amounts are then added as whole numbers. With the
            // expense example above and conveyances of 30 and 20, SpentAmount grows by 251.
            travelAdvance.SpentAmount = travelAdvance.SpentAmount + (int) expenseTotal;

            for (ApiLocalConveyance conveyance : model.ConveyanceDetails) {
                travelAdvance.SpentAmount = travelAdvance.SpentAmount + conveyance.Amount;

            }

            advanceList.add(travelAdvance);
        } else {
            // Here the rows are the model's own objects, so refunds typed in the advance list
            // change settlementModel.travelAdvance in place.
            advanceList = model.travelAdvance;
        } 

        grandTotal.setText(String.valueOf(model.totalAmount));
        advanceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The advance adapter writes finalAmount as rows bind, so this line also sets the amount
        // that a later approve or reject sends.
        advanceRecyclerView.setAdapter(new AdvanceAdapterAdapter(advanceList, this));


    }

    @Override
    public void onClick(View v) {

        // Approve and reject differ only in the command letter, A or R, passed to the same save
        // path.
        switch (v.getId()) {

            case R.id.toolbar:
                finish();
                break;
            case R.id.btn_reject:
                sendSettlementApproval("R");
                break;
            case R.id.btn_approve:
                sendSettlementApproval("A");
                break;
        }

    }

    /**
     * Builds the settlement payload from the loaded model and the shown advance rows, then posts
     * it. The connection helper shows its loading dialog meanwhile, and the error of a failed
     * reply.
     */
    private void sendSettlementApproval(String command) {

        // Taps before the first successful load are ignored, and no request is sent.
        if (settlementModel == null) {
            return;
        }
        // finalModel is the same object as settlementModel, so assigning settledDetails below
        // changes the loaded model; the later getter reads back that one-item list.
        ApiSettlementModel finalModel= settlementModel;
        SettlementDetailModel detailModel = new SettlementDetailModel();
        // Relies on a completed load. When there are expenses, the currency of the first one
        // stands for the whole settlement.
        if (settlementModel.expenseDetails.size() > 0) {
            detailModel.CurrencyId =settlementModel.expenseDetails.get(0).CurrencyId;
        }
        // The settled amount is the advance rows' net amount: spent minus advance, plus any
        // refund typed in.
        detailModel.FinalAmount=finalAmount;
        List<SettlementDetailModel> list=new ArrayList<>();
        list.add(detailModel);
        finalModel.settledDetails=list;
        TravelSettlementDetails settlementDetails= new TravelSettlementDetails();
        settlementDetails.setExpenseId(settlementModel.ExpenseId);
        settlementDetails.setTravelId(settlementModel.TravelId);
        settlementDetails.setCommand(command);
        // The remarks text is sent with both commands, not only with a rejection, and may be
        // empty.
        settlementDetails.setRejectionRemarks(et_remarks.getText().toString());
        settlementDetails.setExpenseApprovalId(settlementModel.ExpenseApprovalId);
        // advanceList carries each row's typed Refund, because the advance adapter writes it into
        // the row objects.
        settlementDetails.setTravelAdvance(advanceList);
        settlementDetails.setSettlementDetails(settlementModel.settledDetails);

        // The body is the Gson JSON of settlementDetails. The reply arrives in processFinish,
        // which matches it by this same path.
        Common.postConnectionDirectData(SettlementApprovalDetailsActivity.this,
                "/Modules/TravelManagement/Settlement/SaveSettlement",
                new Gson().toJson(settlementDetails), true);
    }

    /**
     * Receives the reply to the save post. method_name holds the response body, which is parsed as
     * JSON for its msg field.
     */
    @Override
    public void processFinish(String url, int success, String method_name) {

        // Logs the path, code and body of every reply.
        Log.d("Settlement", "processFinish ->" + url + " -> " + success + " -> " + method_name);
        // The connection helper calls this only for a 200 reply; it shows the error of any other
        // code itself, and the screen stays open. A 200 response for the save path closes it.
        if (200 == success && url.contains("/Modules/TravelManagement/Settlement/SaveSettlement")) {
            try {
                String msg;
                JSONObject jsonObject;
                jsonObject = new JSONObject(method_name);
                // optString yields an empty string when msg is absent, so the toast may be blank
                // but the screen still closes.
                msg = jsonObject.optString("msg");
                swipeToRefresh.setRefreshing(false);
                Util.showToast(SettlementApprovalDetailsActivity.this,msg, 0);
                // RESULT_OK with an empty intent tells the launching screen that a decision was
                // saved.
                setResult(RESULT_OK,new Intent());
                finish();
            } catch (Exception e) {
                // A body that is not valid JSON lands here: only a log line is written, and the
                // screen stays open with no toast.
                CrystalLog.e(TAG,"sendSettlementApproval Error");
            }
        }

    }


    /**
     * Binds one expense per row from the list it is given; the list is held by reference, not
     * copied.
     */
    class ExpenseDetailsAdapter extends RecyclerView.Adapter<ExpenseDetailsAdapter.MyViewHolder> {
        List<ApiExpenseDetails> dataList;
        Context context;
        Fragment fragment;


        public ExpenseDetailsAdapter(Context context, List<ApiExpenseDetails> expenseDetails) {
            this.dataList = expenseDetails;
            this.context = context;
        }


        public ExpenseDetailsAdapter(Fragment context, List<ApiExpenseDetails> expenseDetails) {
            this.dataList = expenseDetails;
            this.fragment = context;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.expense_details_items, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            ApiExpenseDetails expenseDetails = dataList.get(position);
            holder.tv_expense_date.setText(DateTimeHelper.DateFormat.format(expenseDetails.ExpenseDate));

            if (expenseDetails.Deviated) {
                holder.tv_expense_date.setText(DateTimeHelper.DateFormat.format(expenseDetails.ExpenseDate));

            }

            if (expenseDetails.LocationName != null) {
                // The city shows as the location followed by the city type in brackets, as in
                // Name[Type]. With no LocationName the whole city block is hidden.
                holder.tv_city.setText(expenseDetails.LocationName + "[" + expenseDetails.CityTypeName + "]");
                holder.lay_city.setVisibility(View.VISIBLE);
            } else {
                holder.lay_city.setVisibility(View.GONE);

            }

            holder.tv_classi.setText(expenseDetails.ClassificationName);
            holder.tv_expense_type.setText(expenseDetails.ExpenseType);

            // NoLimit takes precedence over ClassificationLimit; otherwise the limit is shown with
            // the expense's currency name after it.
            if (expenseDetails.NoLimit) {
                holder.tv_limit_classi.setText("No Limit");
            } else {

                holder.tv_limit_classi.setText(expenseDetails.ClassificationLimit + " " + expenseDetails.CurrencyName);
            }

            holder.tv_limit_expense_type.setText(expenseDetails.LimitAmount + " " + expenseDetails.CurrencyName);

            holder.tv_reason.setText(expenseDetails.Reason);

            if (expenseDetails.PaymentType != null) {
                // Only code C, in any letter case, is turned into a label here; no other
                // PaymentType value writes this view.
                if (expenseDetails.PaymentType.equalsIgnoreCase("C")) {
                    holder.tv_payment_type.setText("Cash");
                }
            }

            // A null currency name is shown as nothing rather than the word null.
            String CurrencyName = "";
            if (expenseDetails.CurrencyName != null) {
                CurrencyName = expenseDetails.CurrencyName;
            }
            holder.tv_amount.setText(expenseDetails.Amount + " " + CurrencyName);

            // A deviated expense gets the [D] marker after amount and currency, for example 250
            // USD[D].
            if (expenseDetails.Deviated) {
                holder.tv_amount.setText(expenseDetails.Amount + " " + expenseDetails.CurrencyName + "[D]");

            }

        }

        /**
         * Swaps in a new list and redraws every row; the caller keeps the list it passes.
         */
        public void notifyFilter(List<ApiExpenseDetails> filter_dataList) {
            this.dataList = filter_dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_expense_date, tv_city, tv_classi,
                    tv_expense_type, tv_limit_classi, tv_limit_expense_type,
                    tv_reason, tv_payment_type, tv_amount;

            LinearLayout card, lay_city, lay_limit;
            ImageView iv_edit, iv_delete;
            RelativeLayout lay_delete;


            public MyViewHolder(View view) {
                super(view);

                tv_expense_date = (TextView) view.findViewById(R.id.tv_expense_date);
                tv_expense_date = (TextView) view.findViewById(R.id.tv_expense_date);
                tv_city = (TextView) view.findViewById(R.id.tv_city);
                tv_classi = (TextView) view.findViewById(R.id.tv_classi);
                tv_expense_type = (TextView) view.findViewById(R.id.tv_expense_type);
                tv_limit_classi = (TextView) view.findViewById(R.id.tv_limit_classi);
                tv_limit_expense_type = (TextView) view.findViewById(R.id.tv_limit_expense_type);
                tv_reason = (TextView) view.findViewById(R.id.tv_reason);
                tv_payment_type = (TextView) view.findViewById(R.id.tv_payment_type);
                tv_amount = (TextView) view.findViewById(R.id.tv_amount);

                card = (LinearLayout) view.findViewById(R.id.lay_card);
                lay_city = (LinearLayout) view.findViewById(R.id.lay_city);
                lay_delete = (RelativeLayout) view.findViewById(R.id.lay_delete);
                iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
                iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
                lay_limit = (LinearLayout) view.findViewById(R.id.lay_limit);


            }
        }
    }

    /**
     * One row per approval manager, showing name, level and remarks in the order the model lists
     * them.
     */
    class ManagersAdapter extends RecyclerView.Adapter<ManagersAdapter.MyViewHolder> {
        List<ApiManager> dataList;
        Context context;


        public ManagersAdapter(List<ApiManager> managerList, Context context) {
            this.dataList = managerList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_approval_manager_item, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            ApiManager apiManager = dataList.get(position);

            holder.tv_manager_name.setText(apiManager.AssociateName);
            holder.tv_level_name.setText(apiManager.LevelName);
            // Empty remarks clear tv_remarks.
            if (!StringUtil.isNullOrEmpty(apiManager.Remarks)) {
                holder.tv_remarks.setText(apiManager.Remarks);
            } else {
                // Needed because holders are reused: without it, a recycled row could keep the
                // remarks of another manager.
                holder.tv_remarks.setText("");
            }


        }

        public void notifyFilter(List<ApiManager> filter_dataList) {
            this.dataList = filter_dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_manager_name, tv_level_name, tv_remarks;


            public MyViewHolder(View view) {
                super(view);

                tv_manager_name = view.findViewById(R.id.tv_manager_name);
                tv_level_name = view.findViewById(R.id.tv_level_name);
                tv_remarks = view.findViewById(R.id.tv_remarks);

            }
        }
    }

    /**
     * Lists local conveyance entries. Each field is converted with String.valueOf, so numbers and
     * text render the same way.
     */
    class ConveyanceAdapter extends RecyclerView.Adapter<ConveyanceAdapter.MyViewHolder> {
        List<ApiLocalConveyance> dataList;
        Context context;


        public ConveyanceAdapter(List<ApiLocalConveyance> localConveyances, Context context) {
            this.dataList = localConveyances;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.conveyance_item, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            ApiLocalConveyance item = dataList.get(position);
            try {
                // A date that fails to parse is only printed, and the row keeps any date text left
                // from an earlier bind.
                holder.date.setText(DateTimeHelper.DATE_FORMAT.format(DateTimeHelper.ISO_FORMAT_TYPE_2.parse(item.ExpenseDate)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.expense.setText(item.ConveyanceName);
            holder.amount.setText(String.valueOf(item.Amount));
            holder.remarks.setText(String.valueOf(item.Remarks));
            holder.fromLoc.setText(String.valueOf(item.FromLocation));
            holder.toLoc.setText(String.valueOf(item.ToLocation));
            holder.paymentType.setText(String.valueOf(item.PaymentType));

        }

        public void notifyFilter(List<ApiLocalConveyance> filter_dataList) {
            this.dataList = filter_dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView date, expense, fromLoc, toLoc, paymentType, remarks, amount;


            public MyViewHolder(View view) {
                super(view);

                date = view.findViewById(R.id.date);
                expense = view.findViewById(R.id.expense);
                fromLoc = view.findViewById(R.id.fromLoc);
                toLoc = view.findViewById(R.id.toLoc);
                paymentType = view.findViewById(R.id.paymentType);
                remarks = view.findViewById(R.id.remarks);
                amount = view.findViewById(R.id.amount);

            }
        }
    }

    /**
     * Rows shown in the advance list and sent with the decision; set anew by each updateUI.
     */
    private List<TravelAdvance> advanceList;
    /**
     * Net settled amount, sent as FinalAmount. It starts at 0 and is overwritten by each advance
     * row bound with spending at or above the advance, and by each non-empty refund entry; when
     * there are several rows, the last write wins.
     */
    private int finalAmount;

    /**
     * Shows the advance, the spent amount and an editable refund for each advance row, and writes
     * typed refunds back into the row objects.
     */
    class AdvanceAdapterAdapter extends RecyclerView.Adapter<AdvanceAdapterAdapter.MyViewHolder> {
        List<TravelAdvance> dataList;
        Context context;


        public AdvanceAdapterAdapter(List<TravelAdvance> localConveyances, Context context) {
            this.dataList = localConveyances;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.settlement_advance_item, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            TravelAdvance data = dataList.get(position);
            holder.currency.setText(data.CurrencyName);
            holder.advanceType.setText(data.AdvanceType);
            holder.amount.setText(String.valueOf(data.AdvanceAmount));
            holder.spend.setText(String.valueOf(data.SpentAmount));

            // The refund field can take focus only when the advance exceeds what was spent. For
            // example, advance 500 and spent 300 leave finalAmount untouched, while advance 300
            // and spent 500 set it to 200.
            if (data.AdvanceAmount > data.SpentAmount) {
                holder.refund.setFocusable(true);
            } else {
                holder.refund.setFocusable(false);
                finalAmount = data.SpentAmount - data.AdvanceAmount;
            }

            // Holders are reused, so the watcher from the previous bind is detached first;
            // otherwise typing here would also change the earlier row's data and finalAmount.
            if (holder.refundWatcher != null) {
                holder.refund.removeTextChangedListener(holder.refundWatcher);
            }
            holder.refundWatcher = new TextWatcher() {
                @Override
                public void TextChanged(String s) {

                    // A cleared field is ignored, so data.Refund and finalAmount keep their last
                    // non-empty values.
                    if (!StringUtil.isNullOrEmpty(s)) {
                        // The typed refund goes with the row's advance data when the decision is
                        // sent.
                        data.Refund = s;
                        // For example, advance 500, spent 300 and a typed refund of 200 give (300
                        // - 500) + 200 = 0.
                        finalAmount = (data.SpentAmount - data.AdvanceAmount) + Integer.parseInt(s);
                    }

                }
            };
            holder.refund.addTextChangedListener(holder.refundWatcher);

            // Putting the row's saved refund back into the field keeps a recycled field from
            // showing another row's entry.
            holder.refund.setText(data.Refund);

        }

        public void notifyFilter(List<TravelAdvance> filter_dataList) {
            this.dataList = filter_dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView currency, advanceType, amount, spend;
            EditText refund;
            /**
             * The watcher currently attached to refund, kept so that the next bind can detach it.
             */
            TextWatcher refundWatcher;

            public MyViewHolder(View view) {
                super(view);

                currency = view.findViewById(R.id.currency);
                advanceType = view.findViewById(R.id.advanceType);
                amount = view.findViewById(R.id.amount);
                spend = view.findViewById(R.id.spend);
                refund = view.findViewById(R.id.refund);
            }
        }
    }

}
