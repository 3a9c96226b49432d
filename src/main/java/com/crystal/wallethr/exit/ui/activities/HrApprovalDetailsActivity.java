/*
 * Shows one resignation for HR review and sends HR's approve or reject decision. onCreate reads
 * the resignation and approval ids from the intent. It then starts two requests: the approval
 * details, which UpdateUI uses to fill the read-only sections, HR's editable fields, the dynamic
 * form and the clearance checklist; and the dropdown options, stored in dropdown_data. Dropdown
 * fields open one shared bottom sheet. The HR relieving date and HR notice period update each
 * other. ApproveAndReject builds the payload from the on-screen values plus model and
 * hrApprovalDetailsModel, so it depends on the details response having arrived. It posts JSON, and
 * processFinish closes the screen once the server accepts it.
 */
package com.crystal.wallethr.exit.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.NewScreens_March_2022.Model.HRApprovalModelNew;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.ClassHelper;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.TextWatcher;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.views.DatePickerMaterialButton;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.exit.beans.ApiHREntryViewModel;
import com.crystal.wallethr.exit.beans.CheckListRoleManagerSelectionModel;
import com.crystal.wallethr.exit.beans.HRApprovalModel;
import com.crystal.wallethr.exit.beans.HrApprovalDetailsModel;
import com.crystal.wallethr.exit.beans.IDropDownData;
import com.crystal.wallethr.exit.beans.ReasonForLeavingDrropDown;
import com.crystal.wallethr.exit.service.ApiHrApprovalService;
import com.crystal.wallethr.exit.ui.adapter.CheckListManagerAdapter;
import com.crystal.wallethr.exit.ui.adapter.DropdownAdapter;
import com.crystal.wallethr.exit.web.HrEntryDropDownWebService;
import com.crystal.wallethr.timeattendance.fields.AssociatePickerHandler;
import com.crystal.wallethr.timeattendance.fields.FieldType;
import com.crystal.wallethr.timeattendance.fields.FieldValue;
import com.crystal.wallethr.timeattendance.fields.FormFieldModel;
import com.crystal.wallethr.timeattendance.fields.IField;
import com.crystal.wallethr.timeattendance.fields.IFileRequestCodeService;
import com.crystal.wallethr.timeattendance.fields.UploadActionListener;
import com.crystal.wallethr.timeattendance.fields.UploadField;
import com.crystal.wallethr.timeattendance.fields.UploadFileNameListener;
import com.crystal.wallethr.util.Animations;
import com.crystal.wallethr.util.Helper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Also acts as the URLConnectionListener for Common.postConnectionDirectData, which reports the
 * approval post back through processFinish.
 */
public class HrApprovalDetailsActivity extends AppCompatActivity implements View.OnClickListener, URLConnectionListener {

    String TAG = "PendingClearanceDetailsActivity";
    SwipeRefreshLayout swipeToRefresh;
    LinearLayout lay_associate_child, lay_resignation_child, lay_manager_comment_child, lay_hr_comment_child, lay_exit_child, fields_container, lay_attachment,
            lay_attachment_child, lay_main;
    RelativeLayout lay_associate_parent, lay_resignation_details_parent, lay_manager_comment_parent, lay_hr_comment_parent, lay_notice_period_differ_reason;
    ImageView iv_arrow_associate, iv_arrow_resignation, iv_arrow_manager_comment, iv_arrow_hr_comment, iv_arrow_exit_form, iv_arrow_attachment_form;
    TextInputEditText et_emp_name, et_date_of_join, et_designation, et_resignation_date, et_relieving_date, et_new_relieving_date, et_reporting_manager,
            et_notice_period, et_notes, et_requested_notice_period, et_requested_relieving_date;
    LinearLayout mFormViewContainer, lay_exit_parent;
    /**
     * Request code that showUploadPicker passes to startActivityForResult for the system file
     * chooser.
     */
    private static final int PICK_FILE_REQUEST = 664;
    /**
     * Holds one entry for each dynamic form field that addFormFieldToView built.
     * loadFormDataInViews matches saved values against these entries by field id.
     */
    List<IField> mFields;

    Button btn_reject, btn_approve;
    TextInputEditText et_notice_period_comment, et_notes_comment, et_rejection_remarks, et_notice_period_differ_reason, et_hr_leaving_reason, hr_reason_of_leaving,
            separation_type, hr_notice_period, et_hr_notice_period_differ_reason, hr_notes, hr_rejection_remarks;
    DatePickerMaterialButton hr_relieving_date;
    SwitchCompat stop_payment;
    Toolbar toolbar;

    private UploadField mUploadField;
    UploadFileNameListener mUploadFileNameListener;
    /**
     * The hrapproval part of the details response. It is null until UpdateUI runs, and the
     * relieving-date listener does nothing while it is null.
     */
    HRApprovalModel model;
    RecyclerView rv_bottomSheetView, clearance_recyclerview;

    BottomSheetDialog dialog;
    DropdownAdapter bottomSheetAdapter;
    View bottomSheetView;
    /**
     * Index of the item picked most recently in the bottom sheet.
     */
    int position;
    /**
     * The text field that the next bottom-sheet pick writes into. onClick sets it when it opens
     * the sheet, and DropDownSelectedItem reads it.
     */
    TextInputEditText selectedView;
    /**
     * The list currently shown in the bottom sheet. The indexes passed to DropDownSelectedItem
     * refer to this list.
     */
    List<IDropDownData> list_seleted_dropdown;
    CheckListManagerAdapter checkListManagerAdapter;
    ProgressDialog mProgressDialog = null;
    /**
     * NoticePeriodOffer is copied from the loaded model in UpdateUI. NoticePeriodOfferDiffer is
     * the last value parsed from hr_notice_period by the debounced runnable.
     */
    int NoticePeriodOffer, NoticePeriodOfferDiffer;
    String ResignationApprovalId = "";
    String ResignationId;
    /**
     * Replaced by the response's checklist in UpdateUI, and the same list is given to
     * CheckListManagerAdapter.
     */
    List<CheckListRoleManagerSelectionModel> list_approval_manager = new ArrayList<>();
    HrApprovalDetailsModel hrApprovalDetailsModel;
    /**
     * Null until loadDropDownData succeeds. onClick and ApproveAndReject check it before reading
     * any option list.
     */
    ApiHREntryViewModel dropdown_data;

    /**
     * mFields must exist before the details response arrives, because UpdateUI adds form fields to
     * it. The details request starts inside init, and the dropdown request starts right after it.
     * The two run at the same time, and either may finish first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_approval_details);

        // The extra key is case-sensitive and must match the key the caller used to put it.
        ResignationId = getIntent().getStringExtra("Resignationid");
        ResignationApprovalId = getIntent().getStringExtra("ResignationApprovalId");
        mFields = new ArrayList<IField>();
        init();
        loadDropDownData();
    }

    /**
     * Binds every view and registers the click targets. It keeps the main layout hidden behind the
     * refresh spinner until details arrive, and builds the reusable bottom sheet. It links the
     * relieving-date picker and the notice-period field both ways, adds the attachment view, and
     * then starts the details request.
     */
    private void init() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("HR Approval");

        lay_main = findViewById(R.id.lay_main);
        swipeToRefresh = findViewById(R.id.swipeToRefresh);
        lay_associate_parent = findViewById(R.id.lay_associate_parent);
        lay_resignation_details_parent = findViewById(R.id.lay_resignation_details_parent);
        lay_manager_comment_parent = findViewById(R.id.lay_manager_comment_parent);
        lay_hr_comment_parent = findViewById(R.id.lay_hr_comment_parent);
        lay_exit_parent = findViewById(R.id.lay_exit_parent);
        lay_associate_child = findViewById(R.id.lay_associate_child);
        lay_resignation_child = findViewById(R.id.lay_resignation_child);
        lay_manager_comment_child = findViewById(R.id.lay_manager_comment_child);
        lay_hr_comment_child = findViewById(R.id.lay_hr_comment_child);
        lay_exit_child = findViewById(R.id.lay_exit_child);
        iv_arrow_associate = findViewById(R.id.iv_arrow_associate);
        iv_arrow_resignation = findViewById(R.id.iv_arrow_resignation);
        iv_arrow_manager_comment = findViewById(R.id.iv_arrow_manager_comment);
        iv_arrow_hr_comment = findViewById(R.id.iv_arrow_hr_comment);
        iv_arrow_exit_form = findViewById(R.id.iv_arrow_exit_form);
        mFormViewContainer = findViewById(R.id.form_load_container);

        et_emp_name = findViewById(R.id.et_emp_name);
        et_date_of_join = findViewById(R.id.et_date_of_join);
        et_designation = findViewById(R.id.et_designation);
        et_resignation_date = findViewById(R.id.et_resignation_date);
        et_relieving_date = findViewById(R.id.et_relieving_date);
        et_new_relieving_date = findViewById(R.id.et_new_relieving_date);
        et_reporting_manager = findViewById(R.id.et_reporting_manager);
        et_notice_period = findViewById(R.id.et_notice_period);
        et_notes = findViewById(R.id.et_notes);
        et_requested_notice_period = findViewById(R.id.et_requested_notice_period);
        et_requested_relieving_date = findViewById(R.id.et_requested_relieving_date);

        fields_container = findViewById(R.id.fields_container);
        btn_reject = findViewById(R.id.btn_reject);
        btn_approve = findViewById(R.id.btn_approve);

        et_notice_period_comment = findViewById(R.id.et_notice_period_comment);
        et_notes_comment = findViewById(R.id.et_notes_comment);
        et_rejection_remarks = findViewById(R.id.et_rejection_remarks);
        lay_notice_period_differ_reason = findViewById(R.id.lay_notice_period_differ_reason);
        et_notice_period_differ_reason = findViewById(R.id.et_notice_period_differ_reason);
        et_hr_leaving_reason = findViewById(R.id.et_hr_leaving_reason);
        hr_reason_of_leaving = findViewById(R.id.hr_reason_of_leaving);
        separation_type = findViewById(R.id.separation_type);
        hr_notice_period = findViewById(R.id.hr_notice_period);
        et_hr_notice_period_differ_reason = findViewById(R.id.et_hr_notice_period_differ_reason);
        hr_relieving_date = findViewById(R.id.hr_relieving_date);
        hr_notes = findViewById(R.id.hr_notes);
        stop_payment = findViewById(R.id.stop_payment);
        hr_rejection_remarks = findViewById(R.id.hr_rejection_remarks);
        clearance_recyclerview = findViewById(R.id.clearance_recyclerview);
        lay_attachment = findViewById(R.id.lay_attachment);
        lay_attachment_child = findViewById(R.id.lay_attachment_child);
        iv_arrow_attachment_form = findViewById(R.id.iv_arrow_attachment_form);

        lay_associate_parent.setOnClickListener(this);
        lay_resignation_details_parent.setOnClickListener(this);
        lay_manager_comment_parent.setOnClickListener(this);
        lay_hr_comment_parent.setOnClickListener(this);
        et_hr_leaving_reason.setOnClickListener(this);
        hr_reason_of_leaving.setOnClickListener(this);
        separation_type.setOnClickListener(this);
        et_hr_notice_period_differ_reason.setOnClickListener(this);
        toolbar.setOnClickListener(this);
        lay_exit_parent.setOnClickListener(this);
        btn_approve.setOnClickListener(this);
        btn_reject.setOnClickListener(this);
        lay_attachment.setOnClickListener(this);

        // Visibility gone..
        lay_main.setVisibility(View.GONE);
        // The spinner stays on until the first request callback clears it. A pull to refresh only
        // stops the indicator; it does not reload anything.
        swipeToRefresh.setRefreshing(true);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeToRefresh.setRefreshing(false);
            }
        });

        // The sheet is built once and reused for every dropdown. Its height is half the screen,
        // for example 1000 px on a 2000 px tall screen.
        bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_view, null);
        dialog = new BottomSheetDialog(this);
        rv_bottomSheetView = bottomSheetView.findViewById(R.id.rv_bottom_view);
        int height = Helper.getScreenHeight(this);
        bottomSheetAdapter = new DropdownAdapter(new ArrayList<>(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_bottomSheetView.setLayoutManager(layoutManager);
        rv_bottomSheetView.setItemAnimator(new DefaultItemAnimator());
        rv_bottomSheetView.setAdapter(bottomSheetAdapter);
        dialog.setContentView(bottomSheetView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / 2));

        // Converts the chosen relieving date into a notice period: the whole days from
        // model.ResignationDate to the start of the chosen day. For example, a resignation at
        // midnight on 1 March and a chosen date of 31 March give 30. TimeUnit.convert truncates,
        // so a resignation timestamp later in the day drops the partial day.
        hr_relieving_date.setOnDateChangedListener(new DatePickerMaterialButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date date) {
                if (model != null) {
                    long format_date = DateTimeHelper.dateStartOfDay(date);
                    long ms = new Date(format_date).getTime() - model.ResignationDate.getTime();
                    TimeUnit ts = TimeUnit.DAYS;
                    int difference = (int) ts.convert(ms, TimeUnit.MILLISECONDS);

                    // The notice-period field is only overwritten when the count differs from what
                    // it already shows.
                    if (!String.valueOf(difference).equals(hr_notice_period.getText().toString())) {
                        hr_notice_period.setText(difference + "");
                    }
                }
            }
        });

        // When the field is cleared, no runnable is posted. Instead, the picker goes back to the
        // offered relieving date, if there is one.
        hr_notice_period.addTextChangedListener(new TextWatcher() {
            @Override
            public void TextChanged(String text) {
                // Debounce: each change cancels the pending runnable, then posts a new one 500 ms
                // out and stores it in the runnable field. When one runs, it removes whichever
                // runnable is stored at that moment.
                // The text used is the value captured when that change happened.
                handler.removeCallbacks(runnable);
                if (text.length() > 0) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (text.isEmpty()) {
                                return;
                            }
                            // Integer.parseInt accepts only an optional sign followed by digits
                            // within the int range.
                            NoticePeriodOfferDiffer = Integer.parseInt(text);

                            // If the typed period equals the offered notice period, the picker is
                            // left alone. Otherwise the relieving date becomes the start of the
                            // resignation day plus that many days. For example, a resignation on 1
                            // March with 45 days gives 15 April.
                            if (NoticePeriodOfferDiffer != NoticePeriodOffer) {
                                long format_date = DateTimeHelper.dateStartOfDay(model.ResignationDate);
                                Date resignationDate = new Date(format_date);
                                Date relivingDate = getRelievingDate(resignationDate, NoticePeriodOfferDiffer);
                                hr_relieving_date.setDate(relivingDate);
                            }
                            handler.removeCallbacks(runnable);
                        }
                    };
                    // update the relieving date after half a second
                    handler.postDelayed(runnable, 500);
                } else {
                    if (model.OfferRelievingDate != null) {
                        hr_relieving_date.setDate(model.OfferRelievingDate);
                    }
                }
            }
        });

        AttachmentView();
        loadClearanceData(ResignationId, ResignationApprovalId);
    }

    /**
     * On success it casts the payload to HrApprovalDetailsModel and stores it before calling
     * UpdateUI, because ApproveAndReject later reads its CheckList. On error it only stops the
     * spinner, so the main layout stays hidden.
     */
    private void loadClearanceData(String ResignationId, String ApprovalId) {
        ApiHrApprovalService service = new ApiHrApprovalService(this);
        service.getApprovalDetail(ResignationId, ApprovalId, new RequestListener<SuccessJsonDataModel>() {
            @Override
            public void onSuccess(String url, SuccessJsonDataModel data) {
                swipeToRefresh.setRefreshing(false);
                HrApprovalDetailsModel model = (HrApprovalDetailsModel) data.getData();
                hrApprovalDetailsModel = model;
                UpdateUI(model);
            }

            @Override
            public void onError(String url, int errorCode) {
                swipeToRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * The result is stored in dropdown_data. Until it arrives, dropdown taps and the
     * reason-of-leaving lookup show an "Options are still loading" toast instead of opening a
     * list.
     */
    private void loadDropDownData() {
        HrEntryDropDownWebService service = new HrEntryDropDownWebService(this, LoginService.getInstance());
        service.GetFormView(new RequestCompletedListenerWrapper<ApiHREntryViewModel>(this, new RequestListener<ApiHREntryViewModel>() {
            @Override
            public void onSuccess(String url, ApiHREntryViewModel data) {
                swipeToRefresh.setRefreshing(false);
                dropdown_data = data;
            }

            @Override
            public void onError(String url, int errorCode) {
                swipeToRefresh.setRefreshing(false);
            }
        }));
    }

    /**
     * Checks run in this order: rejection remarks (for reject only), PF reason, reason of leaving
     * (which also needs the loaded options), then separation type. The first one that fails shows
     * a toast and returns, so nothing is sent. Once all pass, the HR inputs and fixed values are
     * copied into HRApprovalModelNew and posted as JSON.
     */
    private void ApproveAndReject(boolean isApprove) {
        HRApprovalModelNew approvalModelNew = new HRApprovalModelNew();
        // The status sent depends only on which button was pressed.
        approvalModelNew.setStatus(isApprove ? 40 : 22);

        if (isApprove == false) {
            if (hr_rejection_remarks.getText().toString().isEmpty()) {
                Util.showToast(this, "Rejection remarks is required", 0);
                return;
            }
        }

        // Dates are parsed back from the displayed text with ISO_FORMAT_TYPE_2. If parsing fails,
        // the stack trace is printed and that date is left unset on the payload.
        try {
            approvalModelNew.setRequestRelievingDate(DateTimeHelper.ISO_FORMAT_TYPE_2.parse(et_requested_relieving_date.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            approvalModelNew.setResignationdatefield(DateTimeHelper.ISO_FORMAT_TYPE_2.parse(et_resignation_date.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The HR relieving date is sent as a formatted string, not as a Date.
        if (hr_relieving_date.getDate() != null) {
            approvalModelNew.setHRRelievingDate(DateTimeHelper.ISO_FORMAT_TYPE_2.format(hr_relieving_date.getDate()));
        }

        if (hr_notice_period.getText().toString().isEmpty() == false) {
            approvalModelNew.setHRNoticePeriod(Integer.parseInt(hr_notice_period.getText().toString()));
        }

        if (et_hr_leaving_reason.getText().toString().isEmpty() == false) {
            // Only the first character of the chosen option's text is sent. For example, an option
            // "Xyz" is sent as "X".
            approvalModelNew.setHRReasonForLeaving(String.valueOf(et_hr_leaving_reason.getText().toString().charAt(0)));
        } else {
            Util.showToast(this, "Reason of leaving (PF Purpose) required", 0);
            return;
        }

        if (hr_reason_of_leaving.getText().toString().isEmpty() == false) {
            if (dropdown_data == null) {
                Util.showToast(this, "Options are still loading", 0);
                return;
            }
            // Options are matched by text, ignoring case. If several match, the last one wins. If
            // none matches, NatureReasonForLeaving stays unset.
            for (ReasonForLeavingDrropDown data : dropdown_data.ReasonForLeavingData) {
                if (data.text.equalsIgnoreCase(hr_reason_of_leaving.getText().toString())) {
                    approvalModelNew.setNatureReasonForLeaving(data.id);
                }
            }
        } else {
            Util.showToast(this, "Reason of leaving required", 0);
            return;
        }

        if (separation_type.getText().toString().isEmpty() == false) {
            approvalModelNew.setSeparationType(String.valueOf(separation_type.getText().toString().charAt(0)));
        } else {
            Util.showToast(this, "Separation type required", 0);
            return;
        }

        approvalModelNew.setHRNotes(hr_notes.getText().toString());
        approvalModelNew.setAssociatefield(model.AssociateID);
        approvalModelNew.setResignationApprovalId(ResignationApprovalId);
        approvalModelNew.setResignationEntryId(ResignationId);

        // The notice-period difference reason is optional, and, like the other picks, only its
        // first character is sent.
        if (et_hr_notice_period_differ_reason.getText().toString().isEmpty() == false) {
            approvalModelNew.setHRNPDiffReason(String.valueOf(et_hr_notice_period_differ_reason.getText().toString().charAt(0)));
        }

        if (et_hr_leaving_reason.getText().toString().isEmpty() == false) {
            approvalModelNew.setHRReasonForLeaving(String.valueOf(et_hr_leaving_reason.getText().toString().charAt(0)));
        }

        if (separation_type.getText().toString().isEmpty() == false) {
            approvalModelNew.setSeparationType(String.valueOf(separation_type.getText().toString().charAt(0)));
        }

        if (hr_reason_of_leaving.getText().toString().isEmpty() == false) {
            for (ReasonForLeavingDrropDown data : dropdown_data.ReasonForLeavingData) {
                if (data.text.equalsIgnoreCase(hr_reason_of_leaving.getText().toString())) {
                    approvalModelNew.setNatureReasonForLeaving(data.id);
                }
            }
        }

        // Rejection remarks are included only when non-empty. On approve they are therefore
        // optional, and on reject they were already required above.
        approvalModelNew.setStopPayment(stop_payment.isChecked());
        if (StringUtil.isNullOrEmpty(hr_rejection_remarks.getText().toString()) == false) {
            approvalModelNew.setHRRejectionRemarks(hr_rejection_remarks.getText().toString());
        }

        // This is the same list instance that UpdateUI gave to CheckListManagerAdapter.
        approvalModelNew.setCheckList(hrApprovalDetailsModel.CheckList);
        approvalModelNew.setAssociate(model.AssociateID);

        // From here on, fields get fixed values whatever was entered on the form.
        approvalModelNew.setAssetInchargeDetails(null);
        approvalModelNew.setAssociateCode(null);
        approvalModelNew.setAssociateID(null);
        approvalModelNew.setAssociateName(null);
        approvalModelNew.setClearanceApprovalDetails(null);
        approvalModelNew.setDOJ(null);
        approvalModelNew.setDesignation(null);
        approvalModelNew.setEmployeeNotes(null);
        approvalModelNew.setExitFormHtml(null);
        approvalModelNew.setHRRejectionReason(null);
        approvalModelNew.setClearanceWorkFlowApplicable(false);
        approvalModelNew.setNewFlow(true);
        approvalModelNew.setManagerId(null);
        approvalModelNew.setManagerNPReason(null);
        approvalModelNew.setManagerNotes(null);
        approvalModelNew.setManagerRejectionRemarks(null);
        approvalModelNew.setManagerRelievingDate(null);
        approvalModelNew.setManagerRelievingDate(null);
        approvalModelNew.setNoticePeriodDfferReason(null);
        approvalModelNew.setNoticePeriodHidden(30);
        approvalModelNew.setNoticePeriodHidden(30);
        approvalModelNew.setOfferRelievingDate(null);
        approvalModelNew.setSeperationType("R");

        // The reply comes back to processFinish, with this same path as its from argument.
        Common.postConnectionDirectData(this, "/Modules/ExitManagement/HRApproval/Index", new Gson().toJson(approvalModelNew), true);
    }

    /**
     * Only a 200 reply to the approval path is handled. It shows the server's "msg", returns
     * RESULT_OK to the caller and closes the screen. Any other status, or a reply that fails to
     * parse as JSON, leaves the screen open with no message.
     */
    @Override
    public void processFinish(String from, int status, String output) {
        if (status == 200) {
            if (from.contains("/Modules/ExitManagement/HRApproval/Index"))
                try {
                    swipeToRefresh.setRefreshing(false);
                    JSONObject obj = new JSONObject(output);
                    Util.showToast(HrApprovalDetailsActivity.this, obj.optString("msg"), 0);

                    setResult(RESULT_OK);
                    finish();
                } catch (Exception ignore) {
                }
        }
    }


    /**
     * Keeps model.hrapproval in this.model, which later steps read, and makes the main layout
     * visible. Every date is null-checked before it is formatted.
     */
    private void UpdateUI(HrApprovalDetailsModel model) {
        HRApprovalModel approvalModel = model.hrapproval;
        this.model = approvalModel;

        lay_main.setVisibility(View.VISIBLE);
        et_emp_name.setText(approvalModel.AssociateName);

        if (approvalModel.DOJ != null)
            et_date_of_join.setText(DateTimeHelper.DateFormat.format(approvalModel.DOJ));

        et_designation.setText(approvalModel.Designation);

        if (approvalModel.ResignationDate != null)
            et_resignation_date.setText(DateTimeHelper.DateFormat.format(approvalModel.ResignationDate));

        if (approvalModel.OfferRelievingDate != null)
            et_relieving_date.setText(DateTimeHelper.DateFormat.format(approvalModel.OfferRelievingDate));

        if (approvalModel.RequestRelievingDate != null)
            et_requested_relieving_date.setText(DateTimeHelper.DateFormat.format(approvalModel.RequestRelievingDate));

        et_reporting_manager.setText(approvalModel.ManagerName);
        et_notice_period.setText(String.valueOf(approvalModel.NoticePeriodOffer));
        et_notes.setText(approvalModel.ReasonForLeaving);
        if (approvalModel.OfferRelievingDate != null)
            et_new_relieving_date.setText(DateTimeHelper.DateFormat.format(approvalModel.OfferRelievingDate));
        et_requested_notice_period.setText(approvalModel.RequestedNoticePeriod);

        // The attachment section is hidden when the list is null or empty.
        mUploadField.fillData((List) approvalModel.UserAttachment);

        if (approvalModel.UserAttachment == null || approvalModel.UserAttachment.size() <= 0) {
            lay_attachment.setVisibility(View.GONE);
        } else {
            lay_attachment.setVisibility(View.VISIBLE);
        }

        // The HR picker starts at the offered relieving date, and earlier dates cannot be chosen.
        // Setting the date may fire the date listener, which fills the notice period. The line
        // after that then overwrites the period with the requested one. That triggers the
        // debounced watcher, and NoticePeriodOffer is assigned well within its 500 ms delay, so
        // the runnable compares against the loaded offer.
        if (this.model.OfferRelievingDate != null) {
            hr_relieving_date.setDate(this.model.OfferRelievingDate);
            hr_relieving_date.setMinDate(this.model.OfferRelievingDate);
        }
        et_notice_period_comment.setText(this.model.RequestedNoticePeriod);
        hr_notice_period.setText(this.model.RequestedNoticePeriod);

        NoticePeriodOffer = this.model.NoticePeriodOffer;

        if (this.model.FormModel != null) {
            if ((this.model.FormModel.Fields != null)) {
                // All three branches set the exit section header to GONE. The dynamic fields are
                // still added to fields_container.
                lay_exit_parent.setVisibility(View.GONE);

                // Each field gets its own request code, counting up from this value in field
                // order. Only ASSOCIATE fields use theirs.
                int requestCodeForField = 321;
                for (FormFieldModel fieldModel : this.model.FormModel.Fields) {
                    addFormFieldToView(fieldModel, requestCodeForField);
                    requestCodeForField++;
                }
                loadFormDataInViews(this.model.FormModel.FormData);
            } else {
                lay_exit_parent.setVisibility(View.GONE);
            }
        }else {
            lay_exit_parent.setVisibility(View.GONE);
        }


        // The manager's comments are written only when present, so empty values leave the fields
        // unchanged.
        if (!StringUtil.isNullOrEmpty(this.model.NoticePeriodDfferReason)) {
            et_notice_period_differ_reason.setText(this.model.NoticePeriodDfferReason);
        }

        if (!StringUtil.isNullOrEmpty(this.model.ManagerNotes)) {
            et_notes_comment.setText(this.model.ManagerNotes);
        }


        // The checklist adapter is rebuilt on every UpdateUI call.
        list_approval_manager = model.CheckList;
        checkListManagerAdapter = new CheckListManagerAdapter(this, list_approval_manager);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        clearance_recyclerview.setLayoutManager(layoutManager);
        clearance_recyclerview.setAdapter(checkListManagerAdapter);
    }

    /**
     * Builds the attachment UploadField and adds its view to form_load_container. An upload
     * request stores the listener it receives and opens the file chooser. Download requests do
     * nothing. If the constructor throws, the error is logged.
     */
    private void AttachmentView() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        try {
            mUploadField = new UploadField(this, false, new UploadActionListener() {
                @Override
                public void uploadFile(UploadFileNameListener uploadFileNameListener) {
                    mUploadFileNameListener = uploadFileNameListener;
                    showUploadPicker(uploadFileNameListener);
                }

                @Override
                public void downloadFile(String s) {
                }
            });
        } catch (Exception e) {
            CrystalLog.e("Exit", "Exit attachment Exception " + e);
        }

        View view = mUploadField.getView(layoutInflater, null);
        mFormViewContainer.addView(view);
    }

    /**
     * Resolves the field type from the model's type string, and skips fields whose type gives
     * null. It creates the field class by its class name through ClassHelper. ASSOCIATE fields
     * also get a picker handler and a request-code service that sends start requests through this
     * activity. Any exception drops that field from both mFields and the layout.
     */
    private void addFormFieldToView(FormFieldModel fieldModel, int requestCodeForField) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        FieldType fieldType = FieldType.getFieldType(fieldModel.FieldType);

        if (fieldType != null) {
            try {
                IField field;

                if (fieldType == FieldType.ASSOCIATE) {
                    field = (IField) ClassHelper.getObject(fieldType.getClassName(), this, fieldModel, new AssociatePickerHandler(this, false), new IFileRequestCodeService() {
                        @Override
                        public void startActivityRequestForResult(Intent intent, int requestCode) {
                            startActivityForResult(intent, requestCode);
                        }

                        @Override
                        public int getRequestCode() {
                            return requestCodeForField;
                        }
                    });
                } else {
                    field = (IField) ClassHelper.getObject(fieldType.getClassName(), this, fieldModel);
                }

                mFields.add(field);

                View view = field.getView(layoutInflater, null);
                fields_container.addView(view);
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * Each saved value goes to the first field whose id matches when both are lowercased. For
     * example, "ABC-1" fills the field with id "abc-1". Values with no matching field are ignored.
     * An exception stops the remaining values from being filled and is logged.
     */
    private void loadFormDataInViews(List<FieldValue> formData) {
        // Set data
        if (mFields != null && formData != null) {

            try {
                for (FieldValue fieldValue : formData) {
                    for (IField field : mFields) {
                        if (field.getFieldDefinition().getFieldId().toString().toLowerCase().equals(fieldValue.getFieldId().toString().toLowerCase())) {
                            field.fillData(fieldValue);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                CrystalLog.e("FormFragment", e.getMessage());
            }
        }
    }


    /**
     * Offers a chooser for content of any MIME type. The result arrives with PICK_FILE_REQUEST.
     */
    private void showUploadPicker(UploadFileNameListener uploadFileNameListener) {
        Intent intent1 = new Intent();
        intent1.setType("*/*");
        intent1.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent1, "Choose File to Upload.."), PICK_FILE_REQUEST);
    }

    /**
     * Any dialog already showing is dismissed first, so there is at most one at a time. The new
     * dialog is indeterminate and can be cancelled.
     */
    private void showProgress(String message) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        mProgressDialog = ProgressDialog.show(this, "", message, true, true);
    }

    private void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Dropdown fields are blocked until the options have loaded. Each dropdown case fills the
     * sheet first and then records which field receives the pick. That record happens before the
     * user can tap any item.
     */
    @Override
    public void onClick(View view) {
        if (dropdown_data == null && (view == hr_reason_of_leaving || view == et_notice_period_differ_reason
                || view == et_hr_notice_period_differ_reason || view == et_hr_leaving_reason || view == separation_type)) {
            Util.showToast(this, "Options are still loading", 0);
            return;
        }
        switch (view.getId()) {
            case R.id.btn_approve:
                ApproveAndReject(true);
                break;

            case R.id.btn_reject:
                ApproveAndReject(false);
                break;

            case R.id.hr_reason_of_leaving:
                showBottomView((List) dropdown_data.ReasonForLeavingData);
                selectedView = hr_reason_of_leaving;
                break;

            case R.id.et_notice_period_differ_reason:
                showBottomView((List) dropdown_data.Differ);
                selectedView = et_notice_period_differ_reason;
                break;

            case R.id.et_hr_notice_period_differ_reason:
                showBottomView((List) dropdown_data.Differ);
                selectedView = et_hr_notice_period_differ_reason;
                break;

            case R.id.et_hr_leaving_reason:
                showBottomView((List) dropdown_data.Reason);
                selectedView = et_hr_leaving_reason;
                break;

            case R.id.separation_type:
                showBottomView((List) dropdown_data.Reason1);
                selectedView = separation_type;
                break;

            // Each section header toggles its child between visible and gone, and rotates its
            // arrow to match.
            case R.id.lay_associate_parent:
                if (lay_associate_child.getVisibility() == View.VISIBLE) {
                    lay_associate_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_associate, false);
                } else {
                    lay_associate_child.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_associate, true);
                }
                break;

            case R.id.lay_resignation_details_parent:
                if (lay_resignation_child.getVisibility() == View.VISIBLE) {
                    lay_resignation_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_resignation, false);
                } else {
                    lay_resignation_child.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_resignation, true);
                }
                break;

            case R.id.lay_manager_comment_parent:
                if (lay_manager_comment_child.getVisibility() == View.VISIBLE) {
                    lay_manager_comment_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_manager_comment, false);
                } else {
                    lay_manager_comment_child.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_manager_comment, true);
                }
                break;

            case R.id.lay_hr_comment_parent:
                if (lay_hr_comment_child.getVisibility() == View.VISIBLE) {
                    lay_hr_comment_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_hr_comment, false);
                } else {
                    lay_hr_comment_child.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_hr_comment, true);
                }
                break;

            case R.id.lay_exit_parent:
                if (lay_exit_child.getVisibility() == View.VISIBLE) {
                    lay_exit_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_exit_form, false);
                } else {
                    lay_exit_child.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_exit_form, true);
                }
                break;

            // Tapping the toolbar closes the screen without setting a result.
            case R.id.toolbar:
                finish();
                break;

            case R.id.lay_attachment:
                if (lay_attachment_child.getVisibility() == View.VISIBLE) {
                    lay_attachment_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_attachment_form, false);
                } else {
                    lay_attachment_child.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_attachment_form, true);
                }
                break;
        }
    }

    /**
     * Replaces the shared adapter's data and opens the sheet. The list is kept so that
     * DropDownSelectedItem can look up the picked index.
     */
    public void showBottomView(List<IDropDownData> list) {
        this.list_seleted_dropdown = list;
        bottomSheetAdapter.notifyFilter(list);

        dialog.show();
    }

    /**
     * Writes the picked item's text into selectedView and closes the sheet. The index must be
     * valid for the list most recently passed to showBottomView.
     */
    public void DropDownSelectedItem(int position) {
        this.position = position;
        selectedView.setText(list_seleted_dropdown.get(position).getText());
        dialog.cancel();
    }

    /**
     * A Handler built with no arguments uses the Looper of the thread that creates this activity.
     * So the debounced runnables run on that thread, and the stored runnable is shared by the
     * notice-period watcher.
     */
    final Handler handler = new Handler();
    Runnable runnable;

    /**
     * Calendar.add rolls over months and years. For example, 20 January plus 15 days gives 4
     * February. A negative count moves the date earlier. The time of day is kept from the input.
     */
    public Date getRelievingDate(Date date, int days_to_add) {
        String pattern = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, days_to_add);
        String newDate = sdf.format(cal.getTime());
        return cal.getTime();
    }
}
