/*
 * Shows and edits one employee's resignation entry, and lets the user revoke it. On creation the
 * fragment binds its views and wires the date and notice-period listeners. It builds an attachment
 * upload field and asks the server for the entry. The reply goes to UpdateUI, which fills the
 * form, shows or hides sections and buttons by status code, and adds server-defined form fields.
 * Picked or photographed files upload at once and join the attachment field; SaveForm or
 * RevokeEntry then send the shared model back. A successful send replaces this fragment with a
 * fresh instance, which reloads everything.
 */
package com.crystal.wallethr.exit.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.log.impl.sqlite.SqliteLogger;
import com.crystal.wallethr.core.util.ClassHelper;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.core.util.TextWatcher;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.views.DatePickerMaterialButton;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.exit.beans.ExitResignationApprovalDetails;
import com.crystal.wallethr.exit.beans.ExitResignationEntryModel;
import com.crystal.wallethr.exit.beans.ExitRevokemodel;
import com.crystal.wallethr.exit.service.ExitUploadService;
import com.crystal.wallethr.exit.ui.adapter.ResignationApprovalAdapter;
import com.crystal.wallethr.models.ApiManager;
import com.crystal.wallethr.shared.AssociatePickerActivity;
import com.crystal.wallethr.timeattendance.beans.IAttachmentData;
import com.crystal.wallethr.timeattendance.beans.UploadedFile;
import com.crystal.wallethr.timeattendance.fields.AssociatePickerHandler;
import com.crystal.wallethr.timeattendance.fields.FieldType;
import com.crystal.wallethr.timeattendance.fields.FieldValue;
import com.crystal.wallethr.timeattendance.fields.FormFieldModel;
import com.crystal.wallethr.timeattendance.fields.IField;
import com.crystal.wallethr.timeattendance.fields.IFileRequestCodeService;
import com.crystal.wallethr.timeattendance.fields.UploadActionListener;
import com.crystal.wallethr.timeattendance.fields.UploadField;
import com.crystal.wallethr.timeattendance.fields.UploadFileNameListener;
import com.crystal.wallethr.timeattendance.web.ResingationEntryWebService;
import com.crystal.wallethr.util.Animations;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ExitResignationEntry extends BaseFragment implements View.OnClickListener {

    /**
     * Shares managerList with the RecyclerView; UpdateUI refreshes it through notifyFilter when
     * the server returns approval details.
     */
    ResignationApprovalAdapter resignationApprovalAdapter;
    public static final String TAG = "ExitResignationEntry";
    LinearLayout mFormViewContainer;
    LinearLayout fields_container;
    LinearLayout lay_main, lay_exit_parent, lay_exit_child, lay_rekove;
    RecyclerView rv_travel_approval_item;
    LinearLayout lay_resignation_approval, lay_resignation_child_approval, lay_attachment_parent;
    ImageView iv_arrow_approval, iv_arrow_attachment_form;
    RelativeLayout lay_resignation_entry_parent, lay_status;
    NestedScrollView scrollview;
    LinearLayout lay_entry_child, lay_attachment_child;
    SwipeRefreshLayout swipeToRefresh;
    ImageView iv_arrow_entry, iv_arrow_exit_form;
    MaterialButton btn_revoke, btnCancel;
    TextView tv_status_name;
    TextInputEditText et_revoke_advisor, et_revoke_remarks;
    LinearLayoutManager linearLayoutManager;
    MaterialButton btn_submit;
    /**
     * Dynamic form fields, filled by addFormFieldToView in server order. onActivityResult asks
     * each of them first, and SaveForm reads their values back by FieldId.
     */
    List<IField> mFields;
    /**
     * Server entry set by UpdateUI. It stays null until the first load succeeds, and SaveForm
     * returns at once while it is null. SaveForm writes the edited values into this same object
     * before sending it.
     */
    ExitResignationEntryModel model;
    ProgressDialog mProgressDialog = null;
    List<ExitResignationApprovalDetails> managerList;
    DatePickerMaterialButton dp_resignation_date, dp_releving_date, dp_requested_releving_date;
    TextInputEditText et_notice_period, et_requested_notice_period, et_reason_for_leaving, et_notes;
    /**
     * Set only by the associate picker result. RevokeEntry refuses to send while it is still null.
     */
    Integer AssociateID;
    ExitUploadService UploadService;
    /**
     * Copied from the server reply; when true, SaveForm refuses to send without at least one
     * attachment.
     */
    boolean documentRequired;
    /**
     * Empty until UpdateUI copies it from the model; it goes with each download request so the
     * server can find the file for this entry.
     */
    String ResignationEntryId = "";
    /**
     * Despite its name, holds the computed relieving date: the chosen resignation date plus
     * NoticePeriodOffer days. UpdateUI copies it into both relieving pickers when it is non-null.
     */
    Date resignationDate;

    /**
     * Request code for the runtime camera permission asked by showUploadPicker.
     */
    public static final int CAMERACODE = 1001;
    /**
     * Request codes for the media-permission request, the document picker and the all-files-access
     * settings screen; onActivityResult tells results apart by these values.
     */
    private static final int REQUEST_PERMISSION_CODE = 70;
    private static final int REQUEST_FILE_PICKER = 72;
    private static final int PICK_FILE_REQUEST = 664;
    private static final int MANAGE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 71;
    /**
     * Latest text of the requested notice period. Each delayed runnable reads it when it fires,
     * not when it was posted.
     */
    private String s_string = null;
    /**
     * NoticePeriodOffer comes from the server and sets the offered relieving date.
     * NoticePeriodOfferDiffer is the day count typed by the user and sets the requested relieving
     * date.
     */
    int NoticePeriodOffer, NoticePeriodOfferDiffer;
    /**
     * Debounce state for the requested notice period field. The handler is built on the thread
     * that creates the fragment, so the posted runnables run there.
     */
    Runnable runnable;
    final Handler handler = new Handler();
    private UploadField mUploadField;
    /**
     * Callback handed over by the upload field when its upload action starts. uploadFile reports
     * finished uploads through it, and skips that report while it is null.
     */
    UploadFileNameListener mUploadFileNameListener;

    /**
     * Status codes from the server. UpdateUI compares result.Status with FFApproved,
     * PendingClearance, Pending and ManagerReject to choose which buttons show and whether the
     * form can be edited.
     */
    public static int Pending = 2;
    public static int HRApprove = 2;
    public static int HRReject = 22;
    public static int CEOPending = 30;
    public static int CEOReject = 32;
    public static int CEOFFPending = 50;
    public static int CEOFFRejected = 52;
    public static int FFApproved = 100;
    public static int FFPending = 90;
    public static int ManagerApprove = 11;
    public static int ManagerReject = 12;
    public static int PendingClearance = 40;
    public static int VerticalManagerApprove = 11;
    public static int VerticalManagerReject = 5;
    public static int VerticalManagerPending = 3;
    /**
     * Not a status: the request code for the associate picker started by loadEmployee and matched
     * in onActivityResult.
     */
    public static int EMPLOYEECODE = 235;


    private static int REQUEST_IMAGE_CAPTURE = 1003;

    public ExitResignationEntry() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both lists are created here, before onViewCreated, because the adapter is built on
        // managerList and addFormFieldToView appends to mFields.
        View mainView = inflater.inflate(R.layout.exit_resingation_entry, container, false);
        managerList = new ArrayList<>();

        mFields = new ArrayList<>();


        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One upload service serves the download, upload, save and revoke calls below.
        UploadService = new ExitUploadService(getActivity());
        swipeToRefresh = view.findViewById(R.id.swipeToRefresh);
        rv_travel_approval_item = view.findViewById(R.id.rv_travel_approval_item);
        resignationApprovalAdapter = new ResignationApprovalAdapter(managerList, getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_travel_approval_item.setLayoutManager(linearLayoutManager);
        rv_travel_approval_item.setItemAnimator(new DefaultItemAnimator());
        rv_travel_approval_item.setAdapter(resignationApprovalAdapter);

        lay_main = view.findViewById(R.id.lay_main);
        lay_exit_child = view.findViewById(R.id.lay_exit_child);
        iv_arrow_exit_form = view.findViewById(R.id.iv_arrow_exit_form);
        iv_arrow_approval = view.findViewById(R.id.iv_arrow_approval);
        iv_arrow_entry = view.findViewById(R.id.iv_arrow_entry);
        lay_resignation_approval = view.findViewById(R.id.lay_resignation_approval);
        lay_resignation_child_approval = view.findViewById(R.id.lay_resignation_child_approval);
        lay_exit_parent = view.findViewById(R.id.lay_exit_parent);
        lay_resignation_entry_parent = view.findViewById(R.id.lay_resignation_entry_parent);
        lay_entry_child = view.findViewById(R.id.lay_entry_child);
        btn_revoke = view.findViewById(R.id.btn_revoke);
        btn_submit = view.findViewById(R.id.btn_submit);
        btnCancel = view.findViewById(R.id.btnCancel);
        lay_status = view.findViewById(R.id.lay_status);
        tv_status_name = view.findViewById(R.id.tv_status_name);
        lay_rekove = view.findViewById(R.id.lay_rekove);
        et_revoke_advisor = view.findViewById(R.id.et_revoke_advisor);
        et_revoke_remarks = view.findViewById(R.id.et_revoke_remarks);
        mFormViewContainer = (LinearLayout) view.findViewById(R.id.form_load_container);
        fields_container = (LinearLayout) view.findViewById(R.id.fields_container);
        scrollview = view.findViewById(R.id.scrollview);
        lay_attachment_parent = view.findViewById(R.id.lay_attachment_parent);
        lay_attachment_child = view.findViewById(R.id.lay_attachment_child);
        iv_arrow_attachment_form = view.findViewById(R.id.iv_arrow_attachment_form);


        // This fragment is the click listener for the section headers, revoke, submit and advisor
        // views; onClick tells them apart by view id. The cancel button gets its own listener
        // below.
        lay_resignation_approval.setOnClickListener(this);
        lay_exit_parent.setOnClickListener(this);
        lay_resignation_entry_parent.setOnClickListener(this);
        btn_revoke.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        lay_rekove.setOnClickListener(this);
        et_revoke_advisor.setOnClickListener(this);
        lay_attachment_parent.setOnClickListener(this);


        // Status bar and main body stay hidden until UpdateUI has data to show.
        lay_status.setVisibility(View.GONE);
        lay_main.setVisibility(View.GONE);


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // The loading indicator opened here is closed by either callback in loadEntryData.
        Common.startLoading(getContext());
        // init must run before the reply reaches UpdateUI, which writes to the date pickers and
        // text fields that init binds.
        init(view);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh swaps in a fresh fragment instance rather than refreshing this
                // one.
                reLoad();
            }

        });

        // The request is asynchronous. UpdateUI calls mUploadField.fillData, so it relies on
        // AttachmentView, run just after this, having built the field before the reply is handled.
        loadEntryData();

        AttachmentView();

    }


    /**
     * Binds the entry inputs and links the three dates to the two notice periods. Picking a
     * resignation date sets both relieving dates. Typing a day count moves the requested relieving
     * date. Picking a requested relieving date rewrites the day count.
     */
    private void init(View view) {
        dp_resignation_date = view.findViewById(R.id.dp_resignation_date);
        dp_releving_date = view.findViewById(R.id.dp_releving_date);
        dp_requested_releving_date = view.findViewById(R.id.dp_requested_releving_date);
        et_notice_period = view.findViewById(R.id.et_notice_period);
        et_requested_notice_period = view.findViewById(R.id.et_requested_notice_period);
        et_reason_for_leaving = view.findViewById(R.id.et_reason_for_leaving);
        et_notes = view.findViewById(R.id.et_notes);


        // Stops the user from picking a resignation date earlier than today.
        dp_resignation_date.setMinDate(new Date());

        // Adds the offered notice period to the chosen date. For example, 10 Jan with
        // NoticePeriodOffer 30 gives 9 Feb. That date goes into both relieving pickers, the
        // requested date may not go earlier than the resignation date, and the offered date is
        // then locked.
        dp_resignation_date.setOnDateChangedListener(new DatePickerMaterialButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date date) {

                Log.e("DateResignation", "onDateChanged date " + date);
                resignationDate = getRelievingDate(date, NoticePeriodOffer);
                dp_releving_date.setDate(resignationDate);

                dp_requested_releving_date.setMinDate(date);
                dp_requested_releving_date.setDate(resignationDate);
                dp_releving_date.setEnabled(false);

            }
        });

        // Debounces typing. Each non-empty change stores the text and posts a new runnable for two
        // seconds later, so the requested relieving date changes only after the user pauses.
        et_requested_notice_period.addTextChangedListener(new TextWatcher() {
            @Override
            public void TextChanged(String s) {
                Log.e("date", "date TextChanged init " + s);
                s_string = s;
                // Empty text posts nothing, so clearing the field leaves the requested relieving
                // date as it was.
                if (s.length() > 0) {
                    runnable = new Runnable() {
                        public void run() {
                            Log.e("date", "date TextChanged s_string " + s_string);

                            // Removes any still-queued post of whichever runnable the field refers
                            // to now. Further typing can make that a later runnable than the one
                            // that is running.
                            handler.removeCallbacks(runnable);
                            if (s_string.length() > 0) {
                                // The text must be a whole number here. "45" means 45 days after
                                // the resignation date.
                                NoticePeriodOfferDiffer = Integer.parseInt(s_string);
                                Log.e("date", "date TextChanged NoticePeriodOfferDiffer " + NoticePeriodOfferDiffer);
                                Log.e("date", "date TextChanged NoticePeriodOffer " + NoticePeriodOffer);
                                if (dp_resignation_date != null && dp_resignation_date.getDate() != null) {
                                    Log.e("date", "date TextChanged ResignationDate " + dp_resignation_date.getDate());
                                    // The resignation date is cut to the start of its day before
                                    // the days are added. For example, 10 Jan at 15:00 plus 45
                                    // days gives 24 Feb at the start of that day.
                                    long Date = DateTimeHelper.dateStartOfDay(dp_resignation_date.getDate());
                                    Date date = new Date(Date);
                                    Date relievingDate = getRelievingDate(date, NoticePeriodOfferDiffer);
                                    dp_requested_releving_date.setDate(relievingDate);

                                }

                            } else {
                                // Reached only if the text became empty between posting and
                                // running. Zero days makes the requested relieving date equal to
                                // the resignation date's start of day.
                                NoticePeriodOfferDiffer = 0;
                                Log.e("date", "date TextChanged NoticePeriodOfferDiffer else " + NoticePeriodOfferDiffer);
                                Log.e("date", "date TextChanged NoticePeriodOffer else " + NoticePeriodOffer);
                                if (dp_resignation_date != null && dp_resignation_date.getDate() != null) {
                                    Log.e("date", "date TextChanged ResignationDate else " + dp_resignation_date.getDate());
                                    long Date = DateTimeHelper.dateStartOfDay(dp_resignation_date.getDate());
                                    Date date = new Date(Date);
                                    Date relievingDate = getRelievingDate(date, NoticePeriodOfferDiffer);
                                    dp_requested_releving_date.setDate(relievingDate);

                                }

                            }

                        }
                    };
                    handler.postDelayed(runnable, 2000);
                }

            }
        });


        // Checks the requested relieving date against the resignation date. It must be strictly
        // later: the same or an earlier date shows a toast and clears the picker text. A valid
        // date rewrites the requested notice period in days.
        dp_requested_releving_date.setOnDateChangedListener(new DatePickerMaterialButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date date) {

                Log.e("FragmentEntry", "Fragment date " + date.getTime());
                if (dp_resignation_date.getDate() != null && dp_resignation_date.getDate().getTime() >= date.getTime()) {
                    Util.showToast(getActivity(), "Relieving date should be greater than Resignation date", Toast.LENGTH_SHORT);
                    dp_requested_releving_date.setText("");
                    return;
                }

                if (dp_resignation_date.getDate() != null) {
                    updateRequestNoticePeriod(date, dp_resignation_date.getDate());
                }


            }
        });


    }


    /**
     * Converts the millisecond gap to whole days, dropping any remainder. 10 Jan 00:00 to 24 Feb
     * 00:00 gives 45, but a gap one hour short of 45 days gives 44. The result is written into the
     * text field as a string.
     */
    private void updateRequestNoticePeriod(Date date, Date resignationDate) {
        long time = date.getTime() - resignationDate.getTime();
        long difference = TimeUnit.DAYS.convert(time, TimeUnit.MILLISECONDS);
        et_requested_notice_period.setText(difference + "");

    }

    /**
     * The header cases show or hide their child section and turn the matching arrow. The other
     * cases hand off to the revoke, advisor picker and save flows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.lay_resignation_approval:

                if (lay_resignation_child_approval.getVisibility() == View.VISIBLE) {
                    lay_resignation_child_approval.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_approval, false);
                } else {
                    lay_resignation_child_approval.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_approval, true);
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

            case R.id.btn_revoke:
                RevokeEntry();
                break;

            case R.id.et_revoke_advisor:
                loadEmployee();
                break;

            case R.id.btn_submit:

                // RevokeEntry relabels this button "Cancel" while the revoke panel is open. A tap
                // then closes that panel, brings back the form, resets the label and hides the
                // button without saving.
                if (btn_submit.getText().equals("Cancel")) {

                    scrollview.setVisibility(View.VISIBLE);
                    lay_rekove.setVisibility(View.GONE);
                    btn_submit.setText("Submit");
                    btn_submit.setVisibility(View.GONE);
                    return;
                }

                SaveForm();


                break;

            case R.id.lay_resignation_entry_parent:

                if (lay_entry_child.getVisibility() == View.VISIBLE) {
                    lay_entry_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_entry, false);
                } else {
                    lay_entry_child.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_entry, true);
                }
                break;


            case R.id.lay_attachment_parent:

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
     * Fetches the entry for the signed-in user. Both callbacks close the loading indicator started
     * in onViewCreated. Success hands the model to UpdateUI.
     */
    private void loadEntryData() {

        ResingationEntryWebService f = new ResingationEntryWebService(getActivity(), LoginService.getInstance());

        f.GetResignationEntryData(new RequestCompletedListenerWrapper<>(
                getActivity(),
                new RequestListener<ExitResignationEntryModel>() {

                    @Override
                    public void onSuccess(String success, ExitResignationEntryModel result) {
                        Common.closeConnection(getContext());
                        UpdateUI(result);
                    }

                    @Override
                    public void onError(String error, int errorCode) {
                        Common.closeConnection(getContext());

                        // Checks isAdded before getString, which needs an attached fragment. A 403
                        // code alone is also enough to renew the cookie. Other errors only close
                        // the indicator, so the body stays hidden.
                        if ((isAdded() && error.equals(getString(R.string.REQUEST_FORBIDDEN))) || errorCode == 403) {
                            Common.NewCookie(getContext());
                            return;
                        }
                    }
                }));

    }

    /**
     * Turns all seven entry inputs on or off together. UpdateUI chooses the flag from the entry
     * status.
     */
    private void EnableORDisabled(boolean enableDisabled) {
        dp_resignation_date.setEnabled(enableDisabled);
        et_notice_period.setEnabled(enableDisabled);
        dp_releving_date.setEnabled(enableDisabled);
        et_requested_notice_period.setEnabled(enableDisabled);
        dp_requested_releving_date.setEnabled(enableDisabled);
        et_reason_for_leaving.setEnabled(enableDisabled);
        et_notes.setEnabled(enableDisabled);
    }

    /**
     * Fills the screen from a server reply and saves it as model. Buttons depend on Status. Status
     * 0 shows submit but no revoke. 40 shows revoke and then hides it again, and hides submit. 100
     * shows submit. Any other positive value shows revoke and hides submit. The inputs stay
     * editable only for 0, Pending or ManagerReject.
     */
    public void UpdateUI(ExitResignationEntryModel result) {


        lay_main.setVisibility(View.VISIBLE);
        lay_entry_child.setVisibility(View.VISIBLE);
        // Non-null only if a resignation date was picked before this reply came in.
        if (resignationDate != null) {
            dp_releving_date.setDate(resignationDate);
            dp_requested_releving_date.setDate(resignationDate);
        }

        if (result.CanShowWorkFlow) {
            lay_resignation_approval.setVisibility(View.VISIBLE);
        } else {
            lay_resignation_approval.setVisibility(View.GONE);
        }
        // Stored before any later date pick, because the resignation-date listener adds it to
        // compute the relieving dates.
        NoticePeriodOffer = result.NoticePeriodOffer;
        et_notice_period.setText("");

        tv_status_name.setText(result.StatusName);
        model = result;
        lay_rekove.setVisibility(View.GONE);
        scrollview.setVisibility(View.VISIBLE);
        btn_submit.setText("Submit");

        if (result.Status > 0 && result.Status != FFApproved) {
            btn_revoke.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.GONE);
            lay_status.setVisibility(View.VISIBLE);
        } else if (result.Status == FFApproved) {
            btn_submit.setVisibility(View.VISIBLE);
        }

        if (result.Status == 0 || result.Status == PendingClearance) {
            btn_revoke.setVisibility(View.GONE);
        }

        // The server dates are written as text in DateTimeHelper.DateFormat, not passed to setDate
        // as the listeners do.
        if (result.ResignationDate != null) {
            dp_resignation_date.setText(DateTimeHelper.DateFormat.format(result.ResignationDate));

        }

        if (result.OfferRelievingDate != null) {
            dp_releving_date.setText(DateTimeHelper.DateFormat.format(result.OfferRelievingDate));

        }

        Log.e("UpdateUI", "UpdateUI RequestRelievingDate " + result.RequestRelievingDate);
        if (result.RequestRelievingDate != null) {
            dp_requested_releving_date.setText(DateTimeHelper.DateFormat.format(result.RequestRelievingDate));

        }

        // Replaces the empty text set above with the offered number of days, so 30 shows as "30".
        et_notice_period.setText("" + result.NoticePeriodOffer);
        et_requested_notice_period.setText(result.RequestedNoticePeriod);

        if (result.ReasonForLeaving != null) {
            et_reason_for_leaving.setText(result.ReasonForLeaving);

        }
        if (result.Notes != null) {
            et_notes.setText(result.Notes);
        }
        dp_requested_releving_date.setEnabled(true);
        // Clears earlier attachments first. The server's list is loaded further down only when it
        // is non-null.
        mUploadField.fillData(new ArrayList<>());

        ResignationEntryId = model.ResignationEntryId;
        Log.e("UpdateUI", "UpdateUI ResignationEntryId " + model.ResignationEntryId);

        documentRequired = result.DocumentRequired;

        // The attachment section shows only when documents are required, which matches the
        // attachment check in SaveForm.
        if (result.DocumentRequired) {
            lay_attachment_parent.setVisibility(View.VISIBLE);
        } else {
            lay_attachment_parent.setVisibility(View.GONE);

        }
        if (result.ListAttachment != null) {
            mUploadField.fillData((List) result.ListAttachment);
        }


        // A null list hides the approval section even when CanShowWorkFlow showed it above.
        if (result.ResignationApprovalDetails != null) {
            resignationApprovalAdapter.notifyFilter(result.ResignationApprovalDetails);
        } else {
            lay_resignation_approval.setVisibility(View.GONE);
        }


        if (result.Fields == null || result.Fields.size() <= 0) {
            lay_exit_parent.setVisibility(View.GONE);
        } else {
            lay_exit_parent.setVisibility(View.VISIBLE);

        }


        if (result.Status == 0 || result.Status == Pending || result.Status == ManagerReject) {
            EnableORDisabled(true);
        } else {
            EnableORDisabled(false);

        }

        // Gives each dynamic field its own request code, counting up from 321. Three fields get
        // 321, 322 and 323, so each field can spot its own result in onActivityResult.
        int requestCode = 321;
        if (result.Fields != null) {
            for (FormFieldModel f : result.Fields) {
                addFormFieldToView(f, requestCode++);
            }
        }

        // Runs after every field is added, because values are matched against mFields.
        loadFormDataInViews(result.FormData);


    }

    /**
     * Builds the attachment field and puts its view in the form container. The field's upload
     * action keeps the name listener and opens the source dialog. Its download action fetches the
     * saved file for viewing. If the constructor throws, the exception is logged and mUploadField
     * keeps its previous value.
     */
    private void AttachmentView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        try {
            mUploadField = new UploadField(getActivity(), new UploadActionListener() {
                @Override
                public void uploadFile(UploadFileNameListener uploadFileNameListener) {
                    mUploadFileNameListener = uploadFileNameListener;
                    showImagePickerDialog();

                }

                @Override
                public void downloadFile(String saveName) {
                    Log.e("downloadFile", "downloadFile saveName " + saveName);
                    downloadFileFromServer(saveName);

                }
            });
        } catch (Exception e) {
            Log.e("Exit", "Exit attachment Exception " + e);
        }
        mFormViewContainer.addView(mUploadField.getView(inflater, null));
    }


    /**
     * The chosen item index picks the branch: 0 opens the camera path, 1 opens the document picker
     * path after permission checks, and 2 only closes the dialog.
     */
    private void showImagePickerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Select Option");
        builder.setItems(new CharSequence[]
                        {"Take Photo", "Choose from Gallery", "Cancel"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                showUploadPicker();
                                break;
                            case 1:
                                checkPermissions();
                                break;
                            case 2:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * Checks by API level. Android 13 and later need the image and video media permissions.
     * Android 11 and 12 need all-files access, granted on a system settings screen. Older versions
     * need READ_EXTERNAL_STORAGE. When it asks for a permission, this method returns without
     * opening the picker.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(requireContext(), "android.permission.READ_MEDIA_VIDEO") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(requireActivity(), new String[]{
                        "android.permission.READ_MEDIA_IMAGES",
                        "android.permission.READ_MEDIA_VIDEO"
                }, REQUEST_PERMISSION_CODE);
            } else {
                pickFile();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, MANAGE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
            } else {
                pickFile();
            }
        } else {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
            } else {
                pickFile();
            }
        }
    }

    /**
     * Opens the system document picker for any MIME type, allowing several openable files. Several
     * picks come back as ClipData and one pick as the result data URI; onActivityResult handles
     * both.
     */
    private void pickFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select Files"), REQUEST_FILE_PICKER);
    }


    /**
     * Turns a field definition into a view. Unknown field types are skipped. Associate fields also
     * get a picker handler and a request-code service, so their picker starts from this fragment
     * with the field's own code. Any exception is swallowed, so that field is missing from both
     * mFields and the layout.
     */
    private void addFormFieldToView(FormFieldModel fieldModel, int requestCodeForField) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        FieldType fieldType = FieldType.getFieldType(fieldModel.FieldType);

        if (fieldType != null) {
            IField field = null;
            try {
                if (fieldType == FieldType.ASSOCIATE) {
                    field = (IField) ClassHelper.getObject(fieldType.getClassName(), getActivity(), fieldModel, new AssociatePickerHandler(getActivity(), false), new IFileRequestCodeService() {
                        @Override
                        public void startActivityRequestForResult(Intent intent, final int requestCode) {
                            startActivityForResult(intent, requestCode);
                        }

                        @Override
                        public int getRequestCode() {
                            return requestCodeForField;
                        }
                    });
                } else {
                    IField field1 = (IField) ClassHelper.getObject(fieldType.getClassName(), getActivity(), fieldModel);
                    field = (IField) ClassHelper.getObject(fieldType.getClassName(), getActivity(), fieldModel);
                }

                // The field joins mFields and the container together, so every field on screen is
                // also seen by onActivityResult and SaveForm.
                mFields.add(field);
                fields_container.addView(field.getView(inflater, null));
            } catch (Exception ignored) {

            }
        }

    }

    /**
     * Puts saved values into the matching fields. Field IDs are compared as lowercase strings, and
     * the first match wins. A value with no matching field is ignored. An exception stops the
     * remaining values and is only logged.
     */
    private void loadFormDataInViews(List<FieldValue> values) {

        if (mFields == null || values == null) {
            return;
        }

        try {
            for (FieldValue value : values) {
                for (IField field : mFields) {
                    if (field.getFieldDefinition().getFieldId().toString().toLowerCase().equals(value.getFieldId().toString().toLowerCase())) {
                        field.fillData(value);
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("FormFragment", ex.getMessage());
        }
    }

    /**
     * When camera permission is denied, this asks for it and returns without starting the camera.
     * Otherwise it starts capture without an output URI, so the result carries only a small Bitmap
     * in the "data" extra, which onActivityResult saves.
     */
    private void showUploadPicker() {

        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_DENIED)
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERACODE);
        else
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
    }


    /**
     * Captures the activity before the call, so the callbacks can return early if the fragment was
     * already detached. Success opens the downloaded file in a matching app, or shows a toast when
     * no app can view it.
     */
    private void downloadFileFromServer(final String saveName) {
        final Context context = getActivity();
        Common.startLoading(getContext());
        Log.e("downloadFile", "downloadFile saveName " + saveName);
        UploadService.DownloadFile(saveName, ResignationEntryId, new RequestListener<File>() {
            @Override
            public void onSuccess(String message, File result) {
                if (context == null) return;
                Common.closeConnection(getContext());
                try {
                    startActivity(FileTypeHelper.getIntentForFile(context, result));
                } catch (ActivityNotFoundException e) {
                    Util.showToast(context, getResources().getString(R.string.no_app_to_view_file), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(String error, int errorCode) {
                if (context == null) return;
                Common.closeConnection(getContext());

                if ((isAdded() && error.equals(getString(R.string.REQUEST_FORBIDDEN))) || errorCode == 403) {
                    Common.NewCookie(context);
                    return;
                }

            }
        });
    }

    /**
     * Dismisses any open dialog first, so only one progress dialog exists. The new one is
     * indeterminate and can be cancelled by the user.
     */
    private void showProgress(String message) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        mProgressDialog = ProgressDialog.show(getActivity(), "", message, true, true);
    }

    private void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Each dynamic field may claim the result first. The first one to return true ends handling,
     * so the request codes from 321 up must not clash with the fixed codes below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        for (IField field : mFields) {
            if (field.onActivityResultHandler(requestCode, resultCode, data)) {
                return;
            }
        }

        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK && data != null) {
            try {

                // The name uses whole seconds. A capture at 1700000000 seconds becomes
                // "1700000000Exit.png", so two captures within the same second share a name.
                String timestamp = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));

                // Retrieve the captured image from the data Intent
                Bitmap capturedImage = (Bitmap) data.getExtras().get("data");


                // Get the external storage directory
                String imagePath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).toString() + "/WalletHr_Exit";

                // Create the "WalletHr_Exit" folder if it doesn't exist
                File directory = new File(imagePath);
                // Creates the folder under the public DCIM directory on first use, along with any
                // missing parent folders.
                if (!directory.exists()) {
                    directory.mkdirs();

                }
                String imageNmae = timestamp + "Exit" +
                        ".png";
                // Save the captured image as a PNG file
                File imageFile = new File(directory, imageNmae);
                // This file URI feeds both the name lookup and Helper.getPath below.
                Uri uri = Uri.fromFile(imageFile);
                System.out.println(imageFile.getAbsolutePath());
                // Removes a file left with the same name, so the write below starts from an empty
                // file.
                if (imageFile.exists())
                    imageFile.delete();

                Log.i("LOAD", imagePath + imageNmae);

                try {
                    FileOutputStream fos = new FileOutputStream(imageFile);
                    // PNG is lossless, so the quality value of 90 has no effect on the output.
                    capturedImage.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    CrystalLog.e(TAG, "PNG Upload Fail", e);
                    e.printStackTrace();
                    // If the image cannot be written, the upload is abandoned and only the log
                    // records why.
                    return;
                }
                // Notify the media scanner about the new image
                MediaScannerConnection.scanFile(SqliteLogger.context, new String[]{imageFile.getPath()}, new String[]{"image/png"}, null);

                String name = getFileNameFromUri(uri, getContext());
                uploadFile(Helper.getPath(getContext(), uri), name);
            } catch (Exception ex) {
                CrystalLog.e(TAG, "File Upload Photo", ex);
                Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == EMPLOYEECODE && resultCode == Activity.RESULT_OK) {

            // The picker returns the associate's name and id as strings. The name fills the
            // advisor field, and the id becomes the AssociateID that RevokeEntry requires.
            String result = data.getStringExtra("Associate_name");
            et_revoke_advisor.setText(result);
            AssociateID = Integer.valueOf(data.getStringExtra("Associate_id"));
            Log.e("ResignationEntry ", "AssociateID " + AssociateID);

        } else if (requestCode == REQUEST_FILE_PICKER && resultCode == Activity.RESULT_OK) {
            if (data != null) {


                // Several picks come back as ClipData. Each item passes the size check on its own,
                // is copied into a temporary file and uploaded separately, so one failure does not
                // stop the rest.
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        Uri uri = clipData.getItemAt(i).getUri();
                        if (Common.isFileSizeTwoMB(getContext(), uri)) {
                            File temporaryFile = Common.createTemporaryFileFromUri(requireActivity(), uri);
                            Helper h = new Helper();

                            String fileNameFromUri = h.getFileNameFromUri(uri, getActivity());
                            if (temporaryFile != null) {
                                String filePath = temporaryFile.getAbsolutePath();
                                uploadFile(filePath, fileNameFromUri);
                            } else {
                                CrystalLog.e("TravelManagement", "Failed to create temporary file from URI: " + uri.toString());
                            }
                        } else {
                            Toast.makeText(requireContext(), "File size should be below 2MP", Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    // One pick comes back as the data URI and goes through the same size check,
                    // copy and upload as a single ClipData item.
                    Uri uri = data.getData();


                    if (Common.isFileSizeTwoMB(getContext(), uri)) {
                        File temporaryFile = Common.createTemporaryFileFromUri(requireActivity(), uri);
                        Helper h = new Helper();

                        String fileNameFromUri = h.getFileNameFromUri(uri, getActivity());
                        if (temporaryFile != null) {
                            String filePath = temporaryFile.getAbsolutePath();
                            uploadFile(filePath, fileNameFromUri);
                        } else {
                            CrystalLog.e("TravelManagement", "Failed to create temporary file from URI: " + uri.toString());
                        }
                    } else {
                        Toast.makeText(requireContext(), "File size should be below 2MP", Toast.LENGTH_SHORT).show();

                    }

                }
            }

        }

    }

    public static String getFileNameFromUri(Uri uri, Context context) {
        String result = null;

        // Retrieve file name based on the URI scheme
        if (uri.toString().startsWith("content://")) {
            // Content URI
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (uri.toString().startsWith("file://")) {
            // File URI
            File file = new File(uri.toString());
            result = file.getName();
        }

        return result;
    }


    /**
     * Sends one local file and its display name. The result reaches the upload field only if its
     * upload action set mUploadFileNameListener and the server returned a file. That added entry
     * is what SaveForm later reads as an attachment.
     */
    private void uploadFile(String file, String name) {
        UploadService.UploadFile(name, file, new RequestListener<UploadedFile>() {
            @Override
            public void onSuccess(String message, UploadedFile result) {
                if (mUploadFileNameListener != null && result != null) {
                    Util.showToast(getActivity(), getResources().getString(R.string.progress_bar_file_uploaded), Toast.LENGTH_SHORT);
                    mUploadFileNameListener.UploadedFile(result);
                }
            }

            @Override
            public void onError(String error, int errorCode) {
                // Errors that arrive after detach are dropped. A forbidden reply renews the cookie
                // and shows nothing; other errors are shown as a toast.
                if (getActivity() == null) {
                    return;
                }

                if ((isAdded() && error.equals(getString(R.string.REQUEST_FORBIDDEN))) || errorCode == 403) {
                    Common.NewCookie(getContext());
                    return;
                } else {
                    Util.showToast(getActivity(), error, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Checks the inputs in order and stops at the first toast: resignation date, then requested
     * notice period, then reason. It then copies the inputs into model, rebuilds the form data,
     * collects attachment names, and sends the entry.
     */
    private void SaveForm() {
        if (model == null) return;

        if (dp_resignation_date.getDate() == null) {
            Util.showToast(getActivity(), "Date of Resignation is reqiured", Toast.LENGTH_SHORT);
            return;
        }
        if (et_requested_notice_period.getText().toString().isEmpty()) {
            Util.showToast(getActivity(), "Requested Notice Period is reqiured", Toast.LENGTH_SHORT);
            return;
        }
        if (et_reason_for_leaving.getText().toString().isEmpty()) {
            Util.showToast(getActivity(), "Reason for leaving is required", Toast.LENGTH_SHORT);
            return;
        }


        model.ResignationDate = dp_resignation_date.getDate();
        model.OfferRelievingDate = dp_releving_date.getDate();
        model.RequestRelievingDate = dp_requested_releving_date.getDate();
        model.ReasonForLeaving = et_reason_for_leaving.getText().toString();
        model.RequestedNoticePeriod = et_requested_notice_period.getText().toString();
        model.Notes = et_notes.getText().toString();
        List<FieldValue> values = new ArrayList<>();

        // Builds one FieldValue for each field definition, in definition order. Each takes its
        // Value from the first entry in mFields with an equal FieldId. A definition with no
        // matching field is sent without a value.
        if (mFields != null && model.Fields != null) {
            List<FormFieldModel> formFields = model.Fields;
            for (int n = 0; n < formFields.size(); n++) {
                FieldValue f = new FieldValue();
                f.FieldId = formFields.get(n).FieldId;
                values.add(f);
            }
            try {
                for (int i = 0; i < values.size(); i++) {
                    for (int j = 0; j < mFields.size(); j++) {
                        if (mFields.get(j).getFieldValue().FieldId.equals(values.get(i).FieldId)) {
                            values.get(i).Value = mFields.get(j).getFieldValue().Value;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("saveForm", "saveForm Exception " + e);
            }

        }

        model.FormData = values;
        // Only the filled values go in the request, not the field definitions.
        model.Fields = null;
        List<String> serverFileName = new ArrayList<>();
        List<String> actualFileName = new ArrayList<>();
        // Index i in both lists refers to the same attachment: the stored server name and the
        // user's original file name.
        if (documentRequired) {
            List<IAttachmentData> attachments = mUploadField.getFieldValueAttachement();
            if (attachments.size() == 0) {
                Util.showToast(getActivity(), "Please upload attachment", Toast.LENGTH_SHORT);
                return;
            }
            for (IAttachmentData a : attachments) {
                serverFileName.add(a.getFileName());
                actualFileName.add(a.getActualfileName());
            }

        }

        try {
            // Clears ResignationApprovalID on every manager before sending. A null list or manager
            // list throws, which is caught and logged, and the save still goes ahead.
            for (ExitResignationApprovalDetails M : model.ResignationApprovalDetails) {
                for (ApiManager approvalId : M.Managers) {
                    approvalId.ResignationApprovalID = null;
                }
            }
        } catch (Exception e) {
            Log.e("saveForm", "Exception approvalId " + e);
        }


        Common.startLoading(getContext());
        // Success shows the server message, goes back, then swaps in a fresh fragment. A forbidden
        // reply only renews the cookie, with no toast or navigation. Other errors show the message
        // and go back.
        UploadService.SaveEntry(model, serverFileName, actualFileName, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object result) {
                if (getActivity() == null) return;
                Common.closeConnection(getContext());
                Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);
                getActivity().onBackPressed();
                reLoad();
            }

            @Override
            public void onError(String error, int errorCode) {
                if (getActivity() == null) return;
                Common.closeConnection(getContext());

                if ((isAdded() && error.equals(getString(R.string.REQUEST_FORBIDDEN))) || errorCode == 403) {
                    Common.NewCookie(getContext());
                    return;
                } else {
                    Util.showToast(getActivity(), error, Toast.LENGTH_SHORT);
                    getActivity().onBackPressed();

                    return;

                }
            }
        });

    }

    /**
     * Works in two taps. The first tap shows the revoke panel in place of the form and turns
     * submit into a Cancel button. The next tap checks the advisor and remarks, then sends the
     * revoke.
     */
    private void RevokeEntry() {
        if (lay_rekove.getVisibility() == View.GONE) {
            lay_rekove.setVisibility(View.VISIBLE);
            scrollview.setVisibility(View.GONE);
            btn_submit.setText("Cancel");
            btn_submit.setVisibility(View.VISIBLE);
            return;
        }

        if (AssociateID == null) {
            Util.showToast(getActivity(), "The revoke advisor is required", Toast.LENGTH_SHORT);
            return;
        }
        if (et_revoke_remarks.getText().toString().isEmpty()) {
            Util.showToast(getActivity(), "The revoke remarks is required", Toast.LENGTH_SHORT);
            return;
        }

        Common.startLoading(getContext());
        ExitRevokemodel revokemodel = new ExitRevokemodel();
        revokemodel.setRevokeRemarks(et_revoke_remarks.getText().toString());

        // The identifiers come from the loaded model, so a revoke needs a finished load first.
        revokemodel.UpdateResignationEntryId = model.ResignationEntryId;
        revokemodel.ResignationFormId = model.FormId;
        revokemodel.ResignationFormEntryId = model.DataId;
        revokemodel.RevokeAdvisor = AssociateID;

        Common.startLoading(getContext());

        // The callbacks work like SaveForm's: success and ordinary errors go back after a toast,
        // success also reloads, and a forbidden reply only renews the cookie.
        UploadService.RevokeEntry(revokemodel, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object result) {
                if (getActivity() == null) return;
                Common.closeConnection(getContext());
                Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);
                getActivity().onBackPressed();
                reLoad();
            }

            @Override
            public void onError(String error, int errorCode) {
                if (getActivity() == null) return;
                Common.closeConnection(getContext());

                if ((isAdded() && error.equals(getString(R.string.REQUEST_FORBIDDEN))) || errorCode == 403) {
                    Common.NewCookie(getContext());
                    return;
                } else {
                    Util.showToast(getActivity(), error, Toast.LENGTH_SHORT);
                    getActivity().onBackPressed();
                    return;


                }
            }
        });

    }

    /**
     * Replaces whatever is in mainContainer with a new instance. The new fragment starts with
     * empty state and requests the entry again.
     */
    private void reLoad() {
        Fragment newFragment = new ExitResignationEntry();
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, newFragment).commit();
    }

    /**
     * The "callBy" extra tells the picker which screen opened it. Its result comes back under
     * EMPLOYEECODE.
     */
    public void loadEmployee() {
        Intent intent = new Intent(getActivity(), AssociatePickerActivity.class);
        intent.putExtra("callBy", "Exit");
        startActivityForResult(intent, EMPLOYEECODE);
    }

    /**
     * Adds noticePeriod days through Calendar, which carries over month and year ends and keeps
     * the time of day. 20 Jan plus 15 gives 4 Feb, and 0 days returns the same instant. The result
     * is the Calendar's time, not the formatted string.
     */
    public Date getRelievingDate(Date resignationDate1, int noticePeriod) {
        SimpleDateFormat surveyDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar exitSurveyCalendar = Calendar.getInstance();
        exitSurveyCalendar.setTime(resignationDate1);
        exitSurveyCalendar.add(Calendar.DAY_OF_MONTH, noticePeriod);
        String date = surveyDateFormat.format(exitSurveyCalendar.getTime());
        return exitSurveyCalendar.getTime();

    }

    /**
     * Adds NoticePeriodOffer days and then resets the time to midnight. 10 Jan 15:30 with an offer
     * of 30 gives 9 Feb 00:00:00.000 on a Calendar set to the device's default time zone.
     */
    public Calendar addExtraDate(Date value) {
        Calendar passQuestionaryCalendar = Calendar.getInstance();
        passQuestionaryCalendar.setTime(value);
        passQuestionaryCalendar.add(Calendar.DAY_OF_MONTH, NoticePeriodOffer);
        passQuestionaryCalendar.set(Calendar.HOUR_OF_DAY, 0);
        passQuestionaryCalendar.set(Calendar.MINUTE, 0);
        passQuestionaryCalendar.set(Calendar.SECOND, 0);
        passQuestionaryCalendar.set(Calendar.MILLISECOND, 0);

        return passQuestionaryCalendar;
    }

}
