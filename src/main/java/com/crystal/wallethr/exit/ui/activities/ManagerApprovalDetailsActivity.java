/*
 * Shows one resignation to the approving manager and sends back an approve or reject decision with
 * the manager's changes. onCreate reads the two ids from the intent and builds the views, and then
 * starts two requests side by side: the dropdown lists and the approval details. UpdateUI stores
 * the details in the shared model field, fills the screen and builds any dynamic form fields. The
 * relieving-date picker and the notice-period comment field keep each other in step through a
 * listener pair and a debounced runnable. ApproveAndReject copies the edited values into that same
 * model, posts it, and finishes with RESULT_OK on success.
 */
package com.crystal.wallethr.exit.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.ClassHelper;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.TextWatcher;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.views.DatePickerMaterialButton;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.exit.beans.ApiHREntryViewModel;
import com.crystal.wallethr.exit.beans.IDropDownData;
import com.crystal.wallethr.exit.beans.ManagerApprovalDetailsModel;
import com.crystal.wallethr.exit.ui.adapter.DropdownAdapter;
import com.crystal.wallethr.exit.web.HrEntryDropDownWebService;
import com.crystal.wallethr.exit.web.ManagerApprovalDetailsWebService;
import com.crystal.wallethr.exit.web.ManagerApprovalWebService;
import com.crystal.wallethr.timeattendance.beans.IAttachmentData;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Listens for clicks on the section headers, buttons and toolbar itself; the model field stays
 * null until the details request succeeds, and most handlers depend on it.
 */
public class ManagerApprovalDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Log tag, kept as this literal string.
     */
    String TAG = "PendingClearanceDetailsActivity";
    /**
     * Read from the "Resignationid" extra and passed as the first argument of the details request.
     */
    String ResignationId;
    /**
     * NoticePeriodOffer is copied from the loaded model; NoticePeriodOfferDiffer holds the last
     * value parsed from the comment field, and the two are compared to decide whether a differ
     * reason is needed.
     */
    int NoticePeriodOffer, NoticePeriodOfferDiffer;

    Toolbar toolbar;
    LinearLayout lay_associate_child, lay_resignation_child, lay_manager_comment_child, lay_exit_child;
    RelativeLayout lay_associate_parent, lay_resignation_details_parent, lay_manager_comment_parent, lay_notice_period_differ_reason;
    LinearLayout lay_exit_parent, lay_main;
    ImageView iv_arrow_associate, iv_arrow_resignation, iv_arrow_manager_comment, iv_arrow_exit_form;
    TextInputEditText et_emp_name, et_date_of_join, et_designation, et_resignation_date,
            et_relieving_date, et_reporting_manager, et_notice_period, et_notes;
    Button btn_approve, btn_reject;

    TextInputEditText et_notice_period_comment, et_notes_comment, et_requested_notice_period, et_requested_relieving_date;

    DatePickerMaterialButton dp_relieving_date;
    ProgressDialog mProgressDialog = null;

    /**
     * Every dynamic form field created by addFormFieldToView, in creation order;
     * loadFormDataInViews searches it by field id.
     */
    List<IField> mFields;
    LinearLayout mFormViewContainer, fields_container;

    /**
     * Set only by UpdateUI, and then changed in place by ApproveAndReject before it is posted
     * back.
     */
    ManagerApprovalDetailsModel model;

    TextInputEditText et_rejection_remarks;

    private UploadField mUploadField;
    /*
     *   Exit Attachment Parent Layout
     * */
    LinearLayout lay_attachment, lay_attachment_child;
    ImageView iv_arrow_attachment_form;

    /*
     *   Bottom Sheet View
     * */

    View bottomSheetView;
    BottomSheetDialog dialog;
    RecyclerView rv_bottomSheetView;
    DropdownAdapter bottomSheetAdapter;
    /**
     * Index of the last dropdown pick; it is only meaningful against list_seleted_dropdown.
     */
    int position;
    /**
     * The list now shown in the bottom sheet, kept so that a picked index can be turned back into
     * its text.
     */
    List<IDropDownData> list_seleted_dropdown;
    /**
     * Stays null until the dropdown request succeeds, so the differ-reason sheet cannot open
     * before then.
     */
    ApiHREntryViewModel dropdown_data;
    TextInputEditText et_notice_period_differ_reason;
    /**
     * Read from the intent in onCreate, sent with the details request and written into the model
     * on submit.
     */
    String ResignationApprovalId = "";
    /*
     *  Document Upload
     * */
    UploadFileNameListener mUploadFileNameListener;
    /**
     * Request code for the file chooser started by showUploadPicker.
     */
    private static final int PICK_FILE_REQUEST = 664;
    /**
     * The pending debounced action for the comment field; its reference is kept so that the next
     * keystroke can cancel it.
     */
    Runnable runnable;
    /**
     * Created on the thread that builds the activity, so posted runnables run on the main thread
     * and can touch views.
     */
    final Handler handler = new Handler();
    SwipeRefreshLayout swipeToRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before either request, because both callbacks and UpdateUI use views and
        // mUploadField that init creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_approval_details);
        ResignationId = getIntent().getStringExtra("Resignationid");
        ResignationApprovalId = getIntent().getStringExtra("ResignationApprovalId");
        mFields = new ArrayList<>();
        init();
        // The two requests are not ordered against each other; the dropdown data may arrive before
        // or after the details.
        loadDropDownData();
        loadClearanceData(ResignationId, ResignationApprovalId);
    }


    private void init() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Manager Approval");
        // The whole content area is hidden further down until UpdateUI shows it, which keeps the
        // approve and reject buttons out of reach while model is still null.
        lay_main = findViewById(R.id.lay_main);

        swipeToRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);


        lay_associate_parent = findViewById(R.id.lay_associate_parent);
        lay_resignation_details_parent = findViewById(R.id.lay_resignation_details_parent);
        lay_manager_comment_parent = findViewById(R.id.lay_manager_comment_parent);
        lay_exit_parent = findViewById(R.id.lay_exit_parent);

        lay_associate_child = findViewById(R.id.lay_associate_child);
        lay_resignation_child = findViewById(R.id.lay_resignation_child);
        lay_manager_comment_child = findViewById(R.id.lay_manager_comment_child);
        lay_exit_child = findViewById(R.id.lay_exit_child);


        iv_arrow_associate = findViewById(R.id.iv_arrow_associate);
        iv_arrow_resignation = findViewById(R.id.iv_arrow_resignation);
        iv_arrow_manager_comment = findViewById(R.id.iv_arrow_manager_comment);
        iv_arrow_exit_form = findViewById(R.id.iv_arrow_exit_form);

        mFormViewContainer = findViewById(R.id.form_load_container);

        et_emp_name = findViewById(R.id.et_emp_name);
        et_date_of_join = findViewById(R.id.et_date_of_join);
        et_designation = findViewById(R.id.et_designation);
        et_resignation_date = findViewById(R.id.et_resignation_date);
        et_relieving_date = findViewById(R.id.et_relieving_date);
        et_reporting_manager = findViewById(R.id.et_reporting_manager);
        et_notice_period = findViewById(R.id.et_notice_period);
        et_notes = findViewById(R.id.et_notes);

        et_requested_notice_period = findViewById(R.id.et_requested_notice_period);
        et_requested_relieving_date = findViewById(R.id.et_requested_relieving_date);

        fields_container = findViewById(R.id.fields_container);
        btn_reject = findViewById(R.id.btn_reject);
        btn_approve = findViewById(R.id.btn_approve);
        dp_relieving_date = findViewById(R.id.dp_relieving_date);
        et_notice_period_comment = findViewById(R.id.et_notice_period_comment);
        et_notes_comment = findViewById(R.id.et_notes_comment);
        et_rejection_remarks = findViewById(R.id.et_rejection_remarks);
        lay_notice_period_differ_reason = findViewById(R.id.lay_notice_period_differ_reason);
        et_notice_period_differ_reason = findViewById(R.id.et_notice_period_differ_reason);

        lay_attachment = findViewById(R.id.lay_attachment);
        lay_attachment_child = findViewById(R.id.lay_attachment_child);
        iv_arrow_attachment_form = findViewById(R.id.iv_arrow_attachment_form);


        lay_associate_parent.setOnClickListener(this);
        lay_resignation_details_parent.setOnClickListener(this);
        lay_manager_comment_parent.setOnClickListener(this);
        et_notice_period_differ_reason.setOnClickListener(this);
        toolbar.setOnClickListener(this);
        lay_exit_parent.setOnClickListener(this);
        btn_approve.setOnClickListener(this);
        btn_reject.setOnClickListener(this);
        lay_attachment.setOnClickListener(this);

        lay_main.setVisibility(View.GONE);
        // The refresh spinner doubles as the loading indicator for the first requests.
        swipeToRefresh.setRefreshing(true);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only stops the indicator; it does not reload any data.
                swipeToRefresh.setRefreshing(false);
            }
        });

        // The bottom sheet is built once and reused; showBottomView just swaps the adapter data
        // and shows it.
        bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_view, null);
        dialog = new BottomSheetDialog(this);
        rv_bottomSheetView = bottomSheetView.findViewById(R.id.rv_bottom_view);
        int screenHeight = Helper.getScreenHeight(this);
        bottomSheetAdapter = new DropdownAdapter(new ArrayList<>(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_bottomSheetView.setLayoutManager(layoutManager);
        rv_bottomSheetView.setItemAnimator(new DefaultItemAnimator());
        rv_bottomSheetView.setAdapter(bottomSheetAdapter);
        // Sheet height is half the screen height given by Helper.
        dialog.setContentView(bottomSheetView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 2));


        dp_relieving_date.setOnDateChangedListener(new DatePickerMaterialButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date date) {
                // The picker can fire before the details arrive, so nothing happens until model is
                // set.
                if (model != null) {
                    long dateLongStart = DateTimeHelper.dateStartOfDay(date);
                    Date compare_date = new Date(dateLongStart);
                    // Both sides are cut to the start of their day, so any picked time on the
                    // offered relieving day counts as equal, and the differ-reason row is hidden
                    // and cleared.
                    if (compare_date.getTime() != DateTimeHelper.dateStartOfDay(model.OfferRelievingDate)) {
                        lay_notice_period_differ_reason.setVisibility(View.VISIBLE);
                    } else {
                        lay_notice_period_differ_reason.setVisibility(View.GONE);
                        et_notice_period_differ_reason.setText("");
                    }

                    // Only the picked date is cut to midnight, and TimeUnit.convert truncates
                    // toward zero. Example: resignation at 10:00 on day 0 and a pick on day 29
                    // gives 28 days 14 hours, so days is 28.
                    long diff = compare_date.getTime() - model.ResignationDate.getTime();
                    int days = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                    // The comment field is only rewritten when the picked span differs from what
                    // it already shows.
                    if (!String.valueOf(days).equals(et_notice_period_comment.getText().toString())) {
                        // Writing here fires the comment watcher, which may move the picker again;
                        // the equality check above stops the echo, because the next date change
                        // yields the same number.
                        et_notice_period_comment.setText("" + days);
                    }
                }
            }
        });

        et_notice_period_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void TextChanged(String text) {
                // Every keystroke cancels the pending runnable, so only the value that stays
                // unchanged for the full delay is applied.
                handler.removeCallbacks(runnable);
                if (text.length() > 0) {
                    // Apply the typed notice period after a short pause
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The captured text must parse as an int; an empty value returns
                            // early.
                            if (text.isEmpty()) return;
                            NoticePeriodOfferDiffer = Integer.parseInt(text);

                            if (NoticePeriodOfferDiffer != NoticePeriodOffer) {

                                // The new relieving date counts from the start of the resignation
                                // day. Example: with an offer of 30 and a typed 45, the picker
                                // moves to 45 days after that midnight.
                                long dateLongStart = DateTimeHelper.dateStartOfDay(model.ResignationDate);
                                Date reason_date = new Date(dateLongStart);
                                Date date;
                                date = getRelievingDate(reason_date, NoticePeriodOfferDiffer);
                                dp_relieving_date.setDate(date);
                            }

                            // The differ-reason row follows this comparison alone. When the typed
                            // value equals the offer the picker is left where it is, and the
                            // reason is cleared.
                            if (NoticePeriodOfferDiffer == NoticePeriodOffer) {
                                lay_notice_period_differ_reason.setVisibility(View.GONE);
                                et_notice_period_differ_reason.setText("");
                            } else {
                                lay_notice_period_differ_reason.setVisibility(View.VISIBLE);
                            }
                            handler.removeCallbacks(runnable);
                        }
                    };
                    // The delay is 2000 ms. NoticePeriodOffer is read when the runnable runs, not
                    // when it is posted, so a value set right after setText is still seen.
                    handler.postDelayed(runnable, 2000);
                } else {
                    // Emptying the field resets the picker to the offered relieving date; this
                    // branch needs model to be loaded already.
                    dp_relieving_date.setDate(model.OfferRelievingDate);
                }
            }
        });


        AttachmentView();
    }


    /**
     * appliedUserId receives the resignation id from onCreate; on success the returned details go
     * straight to UpdateUI.
     */
    private void loadClearanceData(String appliedUserId, String resignationApprovalId) {
        ManagerApprovalWebService mService = new ManagerApprovalWebService(this, LoginService.getInstance());
        mService.GetApprovalData(appliedUserId, resignationApprovalId, new RequestCompletedListenerWrapper<>(this, new RequestListener<ManagerApprovalDetailsModel>() {
            @Override
            public void onSuccess(String message, ManagerApprovalDetailsModel details) {
                swipeToRefresh.setRefreshing(false);
                UpdateUI(details);
            }

            @Override
            public void onError(String message, int errorcode) {
                // On error only the spinner stops; lay_main stays hidden, so the screen shows no
                // content.
                swipeToRefresh.setRefreshing(false);
            }
        }));

    }

    private void loadDropDownData() {
        new HrEntryDropDownWebService(this, LoginService.getInstance())
                .GetFormView(new RequestCompletedListenerWrapper<>(this, new RequestListener<ApiHREntryViewModel>() {
                    @Override
                    public void onSuccess(String message, ApiHREntryViewModel responseData) {
                        swipeToRefresh.setRefreshing(false);
                        // Stored for later use only; nothing is shown until the differ-reason
                        // field is tapped.
                        dropdown_data = responseData;
                    }

                    @Override
                    public void onError(String message, int userAuthId) {
                        swipeToRefresh.setRefreshing(false);
                    }
                }));
    }

    private void ApproveAndReject(boolean status) {

        // 11 = approved, 12 = rejected
        int State = 0;
        if (status) {
            State = 11;
        } else {
            State = 12;
        }

        // Status is written before the remarks check, so a blocked rejection still leaves 12 on
        // the model until the next attempt overwrites it.
        model.Status = State;

        // A rejection without remarks stops here, before any other model field is changed or any
        // request is sent.
        if (!status && et_rejection_remarks.getText().toString().isEmpty()) {
            Util.showToast(this, "Rejection remarks is required", Toast.LENGTH_SHORT);
            return;
        }

        // These fields are set only when the input has a value, so otherwise the model keeps
        // whatever the server sent.
        if (dp_relieving_date.getDate() != null)
            model.NewRelievingDate = dp_relieving_date.getDate();
        // This reads the manager's comment field, and falls back to et_notice_period, which
        // UpdateUI fills with NoticePeriodOffer.
        if (!et_notice_period_comment.getText().toString().isEmpty())
            model.ManagerNoticePeriod = Integer.parseInt(et_notice_period_comment.getText().toString());
        else if (!et_notice_period.getText().toString().isEmpty())
            model.ManagerNoticePeriod = Integer.parseInt(et_notice_period.getText().toString());

        // Rejection remarks are copied only on reject, even if the field was filled before
        // approving.
        if (!et_rejection_remarks.getText().toString().isEmpty() && !status)
            model.HRRejectionRemarks = et_rejection_remarks.getText().toString();

        if (!et_notes_comment.getText().toString().isEmpty())
            model.ManagerNotes = et_notes_comment.getText().toString();

        // The same picked date is also sent as Resignationdatefield.
        if (dp_relieving_date.getDate() != null) model.Resignationdatefield = dp_relieving_date.getDate();

        // The associate is identified by the loaded AssociateID, not by any input on screen.
        model.Associatefield = model.AssociateID;
        model.ResignationApprovalId = ResignationApprovalId;

        List<IAttachmentData> data;
        // Each pass overwrites the model's single file name pair, so with two attachments only the
        // second one's FileName and SaveName are sent; with none, the loaded values remain.
        data = mUploadField.getFieldValueAttachement();
        for (IAttachmentData items : data) {
            model.FileName = items.getFileName();
            model.SaveName = items.getSaveName();
        }

        // Only the first character of the chosen reason text is stored; for example, text
        // "Personal" sends "P". A hidden row sends null, so a reason chosen earlier is dropped.
        if (lay_notice_period_differ_reason.getVisibility() == View.VISIBLE) {
            if (!et_notice_period_differ_reason.getText().toString().isEmpty())
                model.NoticePeriodDifferReason = String.valueOf(et_notice_period_differ_reason.getText().toString().charAt(0));
        } else {
            model.NoticePeriodDifferReason = null;
        }


        // The spinner covers the submit; both callbacks stop it.
        swipeToRefresh.setRefreshing(true);
        new ManagerApprovalDetailsWebService(this, LoginService.getInstance())
                .ApproveAndReject(model, new RequestCompletedListenerWrapper<>(this, new RequestListener<ManagerApprovalDetailsModel>() {
                    @Override
                    public void onSuccess(String message, ManagerApprovalDetailsModel data) {
                        swipeToRefresh.setRefreshing(false);
                        Util.showToast(ManagerApprovalDetailsActivity.this, message, Toast.LENGTH_SHORT);

                        Intent intent = new Intent();
                        // RESULT_OK lets the caller know a decision was saved; on error the
                        // activity stays open so the user can retry.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(String message, int userAuthId) {
                        swipeToRefresh.setRefreshing(false);
                    }
                }));
    }




    private void UpdateUI(ManagerApprovalDetailsModel data) {
        // The same object becomes the model that ApproveAndReject later edits and posts.
        model = data;
        lay_main.setVisibility(View.VISIBLE);
        et_emp_name.setText(data.AssociateName);
        // Dates are shown in DateTimeHelper.DateFormat; the relieving date fills both the current
        // and the requested relieving-date fields.
        et_date_of_join.setText(DateTimeHelper.DateFormat.format(data.DOJ));
        et_designation.setText(data.Designation);
        et_resignation_date.setText(DateTimeHelper.DateFormat.format(data.ResignationDate));
        et_relieving_date.setText(DateTimeHelper.DateFormat.format(data.OfferRelievingDate));
        et_requested_relieving_date.setText(DateTimeHelper.DateFormat.format(data.OfferRelievingDate));
        et_reporting_manager.setText(data.ManagerName);
        et_notice_period.setText("" + data.NoticePeriodOffer);
        et_notes.setText(data.ReasonForLeaving);
        et_requested_notice_period.setText(data.RequestedNoticePeriod);
        // The upload field is filled with the loaded attachments, and its section appears only
        // when that list is non-empty.
        mUploadField.fillData((List) data.UserAttachment);
        if (data.UserAttachment != null && data.UserAttachment.size() > 0) {
            lay_attachment.setVisibility(View.VISIBLE);
        } else {
            lay_attachment.setVisibility(View.GONE);
        }
        dp_relieving_date.setDate(model.OfferRelievingDate);
        // The minimum date stops the manager from picking a relieving date earlier than the one
        // offered.
        dp_relieving_date.setMinDate(model.OfferRelievingDate);
        // Setting this text fires the comment watcher and starts the debounce, which then compares
        // the requested period with NoticePeriodOffer, assigned on the next line.
        et_notice_period_comment.setText(model.RequestedNoticePeriod);
        NoticePeriodOffer = model.NoticePeriodOffer;

        if (model.FormModel != null && model.FormModel.Fields != null) {
            // The exit section stays hidden in both branches; the dynamic fields go into
            // fields_container instead.
            lay_exit_parent.setVisibility(View.GONE);
            // Each dynamic field gets its own request code, starting at 321 and rising by one: the
            // first field gets 321, the third 323.
            int requestCodeForField = 321;
            for (FormFieldModel item : model.FormModel.Fields) {
                addFormFieldToView(item, requestCodeForField);
                requestCodeForField++;
            }
            // Values are loaded only after every field exists, because matching is done against
            // mFields.
            loadFormDataInViews(model.FormModel.FormData);
        } else {
            lay_exit_parent.setVisibility(View.GONE);
        }
    }

    private void AttachmentView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        try {
            // The second argument is passed as false. Upload requests come back through the
            // listener, which keeps the name listener for the result of the chooser.
            mUploadField = new UploadField(this, false,
                    new UploadActionListener() {
                        @Override
                        public void uploadFile(UploadFileNameListener mUploadListenerField) {
                            mUploadFileNameListener = mUploadListenerField;
                            showUploadPicker(mUploadListenerField);
                        }

                        @Override
                        public void downloadFile(String saveName) {
                        }
                    });
        } catch (Exception e) {
            Log.e("Exit", "Exit attachment Exception " + e);

        }
        // The upload view goes into the form container once, during init.
        mFormViewContainer.addView(mUploadField.getView(inflater, null));

    }

    private void addFormFieldToView(FormFieldModel field, int requestCodeForField) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Field types that FieldType does not recognise are skipped without a view.
        FieldType fieldType = FieldType.getFieldType(field.FieldType);
        if (fieldType == null) {
            return;
        }
        try {
            IField inflaterField = null;
            // Associate fields are created with an extra picker handler and a request-code
            // service; this lets them start their own activity for a result using the code chosen
            // in UpdateUI.
            if (fieldType == FieldType.ASSOCIATE) {
                inflaterField = (IField) ClassHelper.getObject(
                        fieldType.getClassName(), this, field,
                        new AssociatePickerHandler(this, false),
                        new IFileRequestCodeService() {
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
                // Every type is created by class name through ClassHelper, so the constructor
                // arguments must match the ones passed here.
                inflaterField = (IField) ClassHelper.getObject(
                        fieldType.getClassName(), this, field);
            }
            // The field joins mFields before its view is built, so if getView throws, the field
            // can still receive data but is never shown.
            mFields.add(inflaterField);
            View fieldView = inflaterField.getView(inflater, null);
            fields_container.addView(fieldView);

        } catch (Exception e) {
        }
    }

    private void loadFormDataInViews(List<FieldValue> formData) {
        if (mFields == null || formData == null)
            return;
        try {
            for (FieldValue fieldValue : formData) {
                for (IField inflaterField : mFields) {
                    // Ids are compared as lowercase strings, and only the first matching field is
                    // filled. Any exception ends the loop, so later values are left unfilled.
                    if (inflaterField.getFieldDefinition().getFieldId().toString().toLowerCase().equals(fieldValue.getFieldId().toString().toLowerCase())) {
                        inflaterField.fillData(fieldValue);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("FormFragment", e.getMessage());
        }
    }

    private void showUploadPicker(UploadFileNameListener mUploadListenerField) {
        Intent intent = new Intent();
        // Any MIME type is accepted, and the system chooser shows which apps can supply the file.
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), PICK_FILE_REQUEST);
    }

    private void showProgress(String message) {
        // Any open dialog is dismissed first, so at most one exists; the final true makes it
        // cancellable.
        if (this.mProgressDialog != null) {
            this.mProgressDialog.dismiss();
            this.mProgressDialog = null;
        }
        this.mProgressDialog = ProgressDialog.show(this, "", message, true, true);
    }

    private void hideProgress() {
        if (this.mProgressDialog != null) {
            this.mProgressDialog.dismiss();
            this.mProgressDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Each section header toggles its child between VISIBLE and GONE and turns the matching
        // arrow to suit the new state.
        switch (view.getId()) {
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
            case R.id.lay_attachment:

                if (lay_attachment_child.getVisibility() == View.VISIBLE) {
                    lay_attachment_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_attachment_form, false);

                } else {
                    lay_attachment_child.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_attachment_form, true);
                }
                break;
            case R.id.lay_exit_parent:

                if (lay_exit_child.getVisibility() == View.VISIBLE) {
                    lay_exit_child.setVisibility(View.GONE);
                    // Collapsing this section turns the manager-comment arrow rather than the
                    // exit-form arrow.
                    Animations.toggleArrow(iv_arrow_manager_comment, false);
                } else {
                    lay_exit_child.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_exit_form, true);
                }
                break;

            case R.id.et_notice_period_differ_reason:
                // This opens the differ-reason list once the dropdown data has loaded.
                if (dropdown_data != null)
                    showBottomView((List) dropdown_data.Differ);
                break;

            case R.id.toolbar:
                // A tap anywhere on the toolbar closes the screen without setting a result.
                finish();
                break;

            case R.id.btn_approve:
                ApproveAndReject(true);

                break;
            case R.id.btn_reject:
                ApproveAndReject(false);
                break;

        }
    }

    public void showBottomView(List<IDropDownData> data) {
        // The list is kept so that DropDownSelectedItem can turn a picked index into its text;
        // that method needs this one to have run first.
        list_seleted_dropdown = data;
        bottomSheetAdapter.notifyFilter(data);
        dialog.show();
    }

    public void DropDownSelectedItem(int pos) {
        position = pos;
        // The chosen text fills the reason field; only its first character is sent on submit.
        et_notice_period_differ_reason.setText(list_seleted_dropdown.get(position).getText());
        dialog.cancel();
    }


    /**
     * Calendar.add rolls over months and years, so adding 5 days to day 28 of a 30-day month lands
     * on day 3 of the next month, keeping the time of day of the input.
     */
    public Date getRelievingDate(Date date, int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, days);
        String output = sdf.format(c.getTime());
        return c.getTime();
    }

}
