/*
 * Runs an HR exit-entry form. It first fetches the dropdown options, then fills the form from one
 * of two sources: an existing resignation record in edit mode, or the details of an associate
 * picked through the associate picker. UpdateUI is the single place where a loaded HREntryModel is
 * copied into the views and the shared fields. Three values are kept in step: the resignation
 * date, the revised notice period and the revised relieving date. A change to any of them
 * recomputes the others, and typed periods are applied only after a two-second pause. saveForm
 * checks the fields, writes them back into hrEntryModel and posts it together with the attachment
 * names.
 */
package com.crystal.wallethr.exit.ui.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.EmployeeModel;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.views.DatePickerMaterialButton;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.exit.beans.ApiHREntryViewModel;
import com.crystal.wallethr.exit.beans.CheckListRoleManagerSelectionModel;
import com.crystal.wallethr.exit.beans.HREntryModel;
import com.crystal.wallethr.exit.beans.IAssetIncharge;
import com.crystal.wallethr.exit.beans.IDropDownData;
import com.crystal.wallethr.exit.ui.adapter.AssetInchargeAdapter;
import com.crystal.wallethr.exit.ui.adapter.DropdownAdapter;
import com.crystal.wallethr.exit.ui.adapter.HREntryClearanceAdapter;
import com.crystal.wallethr.exit.web.HrEntryDropDownWebService;
import com.crystal.wallethr.exit.web.HrEntryWebService;
import com.crystal.wallethr.shared.AssociatePickerActivity;
import com.crystal.wallethr.timeattendance.beans.ApiGetAssociateDetails;
import com.crystal.wallethr.timeattendance.beans.IAttachmentData;
import com.crystal.wallethr.timeattendance.beans.UploadedFile;
import com.crystal.wallethr.timeattendance.fields.IField;
import com.crystal.wallethr.timeattendance.fields.UploadActionListener;
import com.crystal.wallethr.timeattendance.fields.UploadField;
import com.crystal.wallethr.timeattendance.fields.UploadFileNameListener;
import com.crystal.wallethr.timeattendance.ui.fragments.service.ApiEmployeeListService;
import com.crystal.wallethr.travel.service.HrEntryService;
import com.crystal.wallethr.util.Animations;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The fragment is the click listener for the section headers, the dropdown text fields, the
 * associate field and the submit button. It is also passed to DropdownAdapter, and its public
 * DropDownSelectedItem takes a position in the list last shown by showBottomView.
 */
public class ExitHREntry extends BaseFragment implements View.OnClickListener {
    RelativeLayout lay_entry_parent;
    LinearLayout lay_asset_parent, lay_clearance_parent, lay_attachment_parent, lay_entry_child, lay_asset_child, lay_clearance_child, lay_attachment_child, lay_exit_parent;
    ImageView iv_arrow_entry, iv_arrow_asset, iv_arrow_clearance, iv_arrow_attachment;
    /**
     * dp_releving_date holds the offer relieving date and is disabled, so only code sets it.
     * dp_revised_releving_date is the HR-editable date that the revised notice period follows.
     */
    DatePickerMaterialButton dp_resignation_date, dp_releving_date, dp_revised_releving_date,dp_hr_revised_relieving_date;
    DropdownAdapter bottomSheetAdapter;
    BottomSheetDialog dialog;
    View bottomSheetView;
    CheckBox cb_stop_payment;
    TextInputEditText et_hr_reason_for_leaving_purpose, et_hr_notice_period_comment, et_hr_reason_for_leaving, et_hr_separation_type, et_hr_notes_comment, et_hr_rejection_remarks, et_notes, et_notice_period, et_revised_notice_period, et_notice_period_differ_reason, et_associate, et_reporting_manager, et_reason_for_leaving_purpose, et_separation_type, et_reason_for_leaving;
    RecyclerView rv_bottomSheetView, rv_asset_incharge, rv_clearance;
    RelativeLayout lay_notice_period_differ_reason;
    /**
     * Request code for the associate picker. The field is static and not final, so loadEmployee
     * and onActivityResult both read whatever value it holds at call time.
     */
    public static int EMPLOYEECODE = 235;
    /**
     * Starts as a freshly built model and is replaced as a whole when GetFormView succeeds. The
     * dropdown cases in onClick, saveForm and UpdateUI all read their option lists from whichever
     * instance is current.
     */
    ApiHREntryViewModel dropdown_data;
    /**
     * Request code for the file chooser, matched in onActivityResult to route the picked file to
     * uploadFile.
     */
    private static final int PICK_FILE_REQUEST = 664;
    LinearLayout attachment_load_container;
    /**
     * Built in AttachmentView. saveForm reads its current attachments to build the name lists sent
     * with the entry.
     */
    private UploadField mUploadField;
    List<IField> mFields;
    /**
     * The list currently shown in the bottom sheet. showBottomView sets it and
     * DropDownSelectedItem indexes into it, so both must refer to the same list.
     */
    List<IDropDownData> list_seleted_dropdown;
    /**
     * Both lists are replaced by UpdateUI. saveForm sends list_asset as it is and requires at
     * least one list_clearance row with a ManagerId.
     */
    List<IAssetIncharge> list_asset;
    List<CheckListRoleManagerSelectionModel> list_clearance;
    SwipeRefreshLayout swipeToRefresh;
    NestedScrollView view_main;
    Button btn_submit;
    HREntryClearanceAdapter clearanceAdapter;
    AssetInchargeAdapter assetInchargeAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Tags for the dropdown currently open. DropDownSelectedItem compares them case-insensitively,
     * and any ViewType that matches none of the first three, SeparationType included, falls
     * through to the separation type field.
     */
    String ViewType_Releiving_Purpose = "RelievingPurpose", ViewType_Releiving_Reason = "RelievingReason", ViewType_Separation_Type = "SeparationType", ViewType_Differ_Type = "DifferReason";
    /**
     * ViewType is set by onClick just before showBottomView. NatureReasonForLeaving holds the Id
     * of the chosen reason-for-leaving item, not its text; it comes from loaded data or a
     * selection and is sent as it is by saveForm.
     */
    String ViewType, NatureReasonForLeaving;
    MaterialButton btnCancel;
    /**
     * NoticePeriodOffer is the offered notice period in days, parsed in UpdateUI, and stays 0
     * until then. NoticePeriodOfferDiffer is the last value parsed from the revised notice period
     * field.
     */
    int position, NoticePeriodOffer, NoticePeriodOfferDiffer;

    /**
     * Key used both to reload the record in edit mode and to download its attachments.
     */
    String ResignationId;

    HrEntryService hrEntryService;
    /**
     * The model being edited. UpdateUI sets it in edit mode, and getAssociateDetails sets it
     * otherwise. updateDate does nothing while it is null, and saveForm stops silently once
     * validation has passed.
     */
    HREntryModel hrEntryModel;
    List<EmployeeModel> employeeModelList;
    ApiEmployeeListService apiEmployeeListService;
    ApiGetAssociateDetails apiGetAssociateDetails;
    /**
     * Tags passed to loadEmployee(id, page, tag) that choose which text field receives the
     * looked-up name.
     */
    String identifyEmployee = "Emp", identifyManger = "Manager";
    /**
     * Saved when the upload field asks for a file, so the upload response, which arrives after
     * onActivityResult, can be reported back to it.
     */
    UploadFileNameListener mUploadFileNameListener;
    /**
     * Set from the associate picker result and cleared when that associate's details fail to load.
     * saveForm copies only the non-null ones into the model, so null values keep what the loaded
     * record had.
     */
    String associateName = null,associateCode = null, associateId = ASSOCIATE_ID;
    /**
     * Decides whether the asset and clearance sections start visible, and whether refresh and
     * dropdown loading fetch the record. In UpdateUI it chooses between record data and
     * picked-associate data.
     */
    boolean isEditable;
    /**
     * Days added to the resignation date by its change listener. It stays 0 until UpdateUI parses
     * NoticePeriodOffer, so before that the relieving dates equal the resignation day.
     */
    int noticePeriod = 0;
    /**
     * Both Handlers bind to the looper of the thread that builds the fragment, so their runnables
     * run on that thread. handler serves the notice period debounce and handler1 serves the
     * delayed differ reason; the runnable fields keep the pending task so it can be removed.
     */
    final Handler handler = new Handler();
    final Handler handler1 = new Handler();
    Runnable runnable,runnable1;

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflated without attaching to the container, as fragments require; the framework adds
        // the returned view itself.
        return layoutInflater.inflate(R.layout.exit_hr_entry, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Gives dropdown_data a non-null value before GetFormView returns, so dropdown clicks
        // before then read an empty model instead of a null reference.
        dropdown_data = new ApiHREntryViewModel();
        apiEmployeeListService = new ApiEmployeeListService(getActivity());
        hrEntryService = new HrEntryService(getActivity());
        // Every view lookup and listener is set up inside init, which ends by starting the
        // dropdown request.
        init(view);
    }

    /**
     * Wires views, adapters and listeners in one pass, then builds the attachment field and starts
     * loading the dropdowns. This order means every listener is in place before any server data
     * reaches the form.
     */
    private void init(View view) {
        // Inflated once with no parent. The same sheet, RecyclerView and adapter serve every
        // dropdown, and showBottomView only swaps the list.
        bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_view, null);
        dialog = new BottomSheetDialog(getActivity());
        rv_bottomSheetView = bottomSheetView.findViewById(R.id.rv_bottom_view);
        // Whatever Helper returns here, the bottom sheet is given half of it as its height: a
        // value of 2000 gives a 1000-pixel sheet.
        int percentageOfTotalHeight = Helper.getScreenHeight((AppCompatActivity) getActivity());

        // Starts empty; showBottomView pushes the chosen option list through notifyFilter.
        bottomSheetAdapter = new DropdownAdapter(new ArrayList<IDropDownData>(), this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_bottomSheetView.setLayoutManager(linearLayoutManager);
        rv_bottomSheetView.setItemAnimator(new DefaultItemAnimator());
        rv_bottomSheetView.setAdapter(bottomSheetAdapter);
        dialog.setContentView(bottomSheetView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, percentageOfTotalHeight / 2));

        lay_entry_parent = view.findViewById(R.id.lay_entry_parent);
        lay_asset_parent = view.findViewById(R.id.lay_asset_parent);
        lay_clearance_parent = view.findViewById(R.id.lay_clearance_parent);
        lay_attachment_parent = view.findViewById(R.id.lay_attachment_parent);

        iv_arrow_entry = view.findViewById(R.id.iv_arrow_entry);
        iv_arrow_attachment = view.findViewById(R.id.iv_arrow_attachment);
        iv_arrow_asset = view.findViewById(R.id.iv_arrow_asset);
        iv_arrow_clearance = view.findViewById(R.id.iv_arrow_clearance);

        lay_entry_child = view.findViewById(R.id.lay_entry_child);
        lay_attachment_child = view.findViewById(R.id.lay_attachment_child);
        lay_asset_child = view.findViewById(R.id.lay_asset_child);
        lay_clearance_child = view.findViewById(R.id.lay_clearance_child);

        et_associate = view.findViewById(R.id.et_associate);
        et_notice_period = view.findViewById(R.id.et_notice_period);
        et_reporting_manager = view.findViewById(R.id.et_reporting_manager);
        et_revised_notice_period = view.findViewById(R.id.et_revised_notice_period);
        et_reason_for_leaving_purpose = view.findViewById(R.id.et_reason_for_leaving_purpose);
        et_reason_for_leaving = view.findViewById(R.id.et_reason_for_leaving);
        et_separation_type = view.findViewById(R.id.et_separation_type);
        et_notes = view.findViewById(R.id.et_notes);

        dp_resignation_date = view.findViewById(R.id.dp_resignation_date);
        dp_releving_date = view.findViewById(R.id.dp_releving_date);
        dp_revised_releving_date = view.findViewById(R.id.dp_revised_releving_date);
        cb_stop_payment = view.findViewById(R.id.cb_stop_payment);

        swipeToRefresh = view.findViewById(R.id.swipeToRefresh);
        btn_submit = view.findViewById(R.id.btn_submit);
        view_main = view.findViewById(R.id.view_main);

        attachment_load_container = view.findViewById(R.id.attachment_load_container);
        lay_notice_period_differ_reason = view.findViewById(R.id.lay_notice_period_differ_reason);

        et_notice_period_differ_reason = view.findViewById(R.id.et_notice_period_differ_reason);


        //==========================HR Controls===========================
        et_hr_reason_for_leaving_purpose = view.findViewById(R.id.et_hr_reason_for_leaving_purpose);
        et_hr_notice_period_comment = view.findViewById(R.id.et_hr_notice_period_comment);
        et_hr_reason_for_leaving = view.findViewById(R.id.et_hr_reason_for_leaving);
        et_hr_separation_type = view.findViewById(R.id.et_hr_separation_type);
        et_hr_notes_comment = view.findViewById(R.id.et_hr_notes_comment);
        et_hr_rejection_remarks = view.findViewById(R.id.et_hr_rejection_remarks);
        dp_hr_revised_relieving_date = view.findViewById(R.id.dp_hr_revised_relieving_date);

        //==============================Set Asset Incharge Data===================================
        list_asset = new ArrayList<>();
        rv_asset_incharge = view.findViewById(R.id.rv_asset_incharge);
        assetInchargeAdapter = new AssetInchargeAdapter(list_asset, getActivity());
        // Each RecyclerView needs its own layout manager, so a new one is made for every list. The
        // shared field ends up holding the one used by the clearance list.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_asset_incharge.setLayoutManager(linearLayoutManager);
        rv_asset_incharge.setItemAnimator(new DefaultItemAnimator());
        rv_asset_incharge.setAdapter(assetInchargeAdapter);

        //==============================Set Clearance Data===================================
        list_clearance = new ArrayList<>();
        rv_clearance = view.findViewById(R.id.rv_clearance);
        clearanceAdapter = new HREntryClearanceAdapter(list_clearance, getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_clearance.setLayoutManager(linearLayoutManager);
        rv_clearance.setItemAnimator(new DefaultItemAnimator());
        rv_clearance.setAdapter(clearanceAdapter);


        //======================Set Click Listener========================
        lay_entry_parent.setOnClickListener(this);
        lay_asset_parent.setOnClickListener(this);
        lay_clearance_parent.setOnClickListener(this);
        lay_attachment_parent.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        et_reason_for_leaving_purpose.setOnClickListener(this);
        et_reason_for_leaving.setOnClickListener(this);
        et_separation_type.setOnClickListener(this);
        et_associate.setOnClickListener(this);
        et_notice_period_differ_reason.setOnClickListener(this);


        //============================Set Initial Value=================================================
        view_main.setVisibility(View.GONE);
        // The offer relieving date and stop-payment box are display-only. The relieving date is
        // filled from the resignation date or from loaded data.
        cb_stop_payment.setEnabled(false);
        dp_releving_date.setEnabled(false);
        // Cancel goes through the activity's back handling rather than closing the fragment
        // directly.
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Evaluated once, using isEditable's value when init runs. UpdateUI can still show the
        // asset and clearance sections later, based on the data it receives.
        if(isEditable)
        {
            lay_asset_parent.setVisibility(View.VISIBLE);
            lay_clearance_parent.setVisibility(View.VISIBLE);
        }
        else
        {
            lay_asset_parent.setVisibility(View.GONE);
            lay_clearance_parent.setVisibility(View.GONE);
        }

        // Reloads the record only in edit mode. The spinner is cleared at once, without waiting
        // for the response.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isEditable) {
                    loadEditData(ResignationId);
                }
                swipeToRefresh.setRefreshing(false);
            }
        });

        // Relieving dates follow the resignation date: the picked day, taken at its start, plus
        // noticePeriod days. Day 10 of a 30-day month with a 25-day notice period lands on day 5
        // of the next month. The offer date and the revised date are both overwritten.
        dp_resignation_date.setOnDateChangedListener(new DatePickerMaterialButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(@NonNull Date date) {

                long epoch= DateTimeHelper.dateStartOfDay(date);

                Date date1 = new Date(epoch);
                Date result = getRelievingDate(date1,noticePeriod);
                dp_releving_date.setDate(result);
                dp_revised_releving_date.setDate(result);


            }
        });


        // updateDate does the work; its declared IOException is only printed here.
        dp_revised_releving_date.setOnDateChangedListener(new DatePickerMaterialButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(@NonNull Date date) {

                try {
                    updateDate(date);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Keeps the revised relieving date and the differ reason section in step with a typed
        // notice period, through updateNoticePeriod.
        et_revised_notice_period.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(final CharSequence editable, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                Log.e("DifferDate", "DifferDate editable " + editable);

                // When the field is cleared no new run is posted. A run already pending from an
                // earlier keystroke still fires, so the runnable checks the text again and returns
                // when it finds it empty.
                if(editable.length()>0)
                {
                    // Acts as a debounce: the notice period is reparsed two seconds after typing,
                    // not on every keystroke. The text must hold digits only, since it goes
                    // through Integer.parseInt. A pending run from an earlier keystroke is
                    // cancelled first.
                    handler.removeCallbacks(runnable);
                    // The runnable reads the live Editable when it runs, so it sees the text as it
                    // stands two seconds after the last keystroke, not the keystroke that
                    // scheduled it.
                    runnable = new Runnable() {
                        @Override
                        public void run() {

                            if(editable.toString().isEmpty())
                                return;
                            Log.e("DifferDate", "DifferDate TextChanged " + editable.toString());
                            // Integer.parseInt also throws NumberFormatException for values past
                            // 2147483647.
                            NoticePeriodOfferDiffer = Integer.parseInt(editable.toString());
                            updateNoticePeriod(NoticePeriodOfferDiffer);
                            handler.removeCallbacks(runnable);
                        }
                    };

                    // Typing again within this 2000 ms window removes this runnable before it can
                    // fire.
                    handler.postDelayed(runnable, 2000);
                }

            }
        });


        dp_hr_revised_relieving_date.setOnDateChangedListener(new DatePickerMaterialButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(@NonNull Date date) {

            }
        });


        et_hr_notice_period_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(final CharSequence editable, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {


                if(editable.length()>0)
                {
                    final Runnable commentRunnable = new Runnable() {
                        @Override
                        public void run() {

                            if(editable.toString().isEmpty())
                                return;

                            handler.removeCallbacks(this);

                        }
                    };

                    handler.postDelayed(commentRunnable, 2000);
                }

            }
        });
        // The upload field is added to its container before the dropdown request starts. Data
        // arriving from the server then finds the whole form already built.
        AttachmentView();
        loadDropDownData();
    }

    /**
     * Reacts to a new revised relieving date. It shows the differ reason section when that date
     * differs from the offer relieving date. It also rewrites the revised notice period as the
     * number of days between the resignation date and the new date.
     */
    private void updateDate(Date date) throws IOException {
        if (hrEntryModel != null) {

            long epoch= DateTimeHelper.dateStartOfDay(date);

            Date date1 = new Date(epoch);

            // With no offer relieving date set, the differ section keeps its current visibility.
            if(dp_releving_date.getDate()!=null)
            {
                Date date2 = new Date(DateTimeHelper.dateStartOfDay(dp_releving_date.getDate()));
                // Both sides are compared as start-of-day times against the offer relieving date.
                if(date1.getTime()!=date2.getTime())
                {
                    lay_notice_period_differ_reason.setVisibility(View.VISIBLE);
                }
                else
                {
                    lay_notice_period_differ_reason.setVisibility(View.GONE);
                    // Clearing the text means saveForm no longer matches the earlier choice
                    // against the Differ items, so the differ reason is sent as null.
                    et_notice_period_differ_reason.setText("");
                }



            }

            // The notice period can only be derived once a resignation date is set
            if (dp_resignation_date.getDate() == null)
                return;

            // The span is rounded to whole days, so a daylight-saving hour does not change the
            // count. Resignation on 1 Mar with a revised relieving date of 31 Mar gives 30.
            long diff = date1.getTime() - dp_resignation_date.getDate().getTime();
            long daysDiff = Math.round((double) diff / TimeUnit.DAYS.toMillis(1));


            // The offer is parsed from the model, not the NoticePeriodOffer field. A local
            // variable of the same name hides that field inside this block.
            if(hrEntryModel.NoticePeriodOffer!=null)
            {
                int NoticePeriodOffer = Integer.parseInt(hrEntryModel.NoticePeriodOffer);

                if((int)daysDiff!=NoticePeriodOffer)
                {
                    // Setting this text fires the revised notice period watcher. About two seconds
                    // later updateNoticePeriod runs with this value, which can move the revised
                    // relieving date again.
                    et_revised_notice_period.setText(""+(int)daysDiff);
                } else {

                    et_revised_notice_period.setText(""+NoticePeriodOffer);
                }
            }




        }
    }

    /**
     * Applies a typed notice period. If it differs from NoticePeriodOffer and a resignation date
     * exists, the revised relieving date becomes the resignation day plus that many days. If it
     * matches, the date resets to the model's offer relieving date. With an offer of 30 and 45
     * typed, a resignation on day 1 of a 31-day month gives day 15 of the next month and shows the
     * differ reason.
     */
    private void updateNoticePeriod(int NoticePeriod) {


        if(NoticePeriod!=NoticePeriodOffer)
        {

            if(dp_resignation_date.getDate()!=null)
            {
                long epoch= DateTimeHelper.dateStartOfDay(dp_resignation_date.getDate());

                Date date = new Date(epoch);

                Date date_new = getRelievingDate(date,NoticePeriod);
                dp_revised_releving_date.setDate(date_new);


            }

        }
        else
        {
            if(hrEntryModel!=null&& hrEntryModel.OfferRelievingDate!=null)
            {
                dp_revised_releving_date.setDate(hrEntryModel.OfferRelievingDate);
            }

        }


        // Visibility is decided apart from the date branch, so the section shows even when no
        // resignation date is set yet.
        if(NoticePeriod == NoticePeriodOffer)
        {
            lay_notice_period_differ_reason.setVisibility(View.GONE);
            et_notice_period_differ_reason.setText("");

        }
        else
        {
            lay_notice_period_differ_reason.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Checks the required fields in screen order and stops at the first empty one with a toast;
     * only a missing associate expands the entry section. It then needs a model and one assigned
     * clearance role. The form values go into hrEntryModel, and the entry is posted with the
     * attachment names.
     */
    private void saveForm() {



        if(et_associate.getText().toString().isEmpty())
        {
            Util.showToast(getActivity(), "Associate is required", Toast.LENGTH_SHORT);
            lay_entry_child.setVisibility(View.VISIBLE);
            return;
        }
        // The check is on the picker button's displayed label, not on its Date value.
        if(dp_resignation_date.getText().toString().isEmpty())
        {
            Util.showToast(getActivity(), "Date of resignation is required", Toast.LENGTH_SHORT);
            return;
        }
        if(et_reporting_manager.getText().toString().isEmpty())
        {
            Util.showToast(getActivity(), "Reporting manager is required", Toast.LENGTH_SHORT);
            return;
        }
        if(et_revised_notice_period.getText().toString().isEmpty())
        {
            Util.showToast(getActivity(), "Revised notice period is required", Toast.LENGTH_SHORT);
            return;
        }
        if(dp_revised_releving_date.getText().toString().isEmpty())
        {
            Util.showToast(getActivity(), "Revised relieving date is required", Toast.LENGTH_SHORT);
            return;
        }
        // The purpose field and the reason field are separate checks that show the same message.
        if(et_reason_for_leaving_purpose.getText().toString().isEmpty())
        {
            Util.showToast(getActivity(), "Reason of leaving is required", Toast.LENGTH_SHORT);
            return;
        }
        if(et_reason_for_leaving.getText().toString().isEmpty())
        {
            Util.showToast(getActivity(), "Reason of leaving is required", Toast.LENGTH_SHORT);
            return;
        }
        if(et_separation_type.getText().toString().isEmpty())
        {
            Util.showToast(getActivity(), "Separation type is required", Toast.LENGTH_SHORT);
            return;
        }
        if(et_notes.getText().toString().isEmpty())
        {
            Util.showToast(getActivity(), "Notes is required", Toast.LENGTH_SHORT);
            return;
        }



        // Reached only once every field is filled. Without a loaded model, the save ends with no
        // message.
        if (hrEntryModel == null)
            return;

        //======================Check At least One role selected or not=======================
        boolean flag = false;
        // A null or empty clearance list fails this check, and so does a list where no row has a
        // ManagerId.
        for (int i = 0; list_clearance != null && i < list_clearance.size(); i++) {
            if (list_clearance.get(i).ManagerId != null) {
                flag = true;
                break;
            }
        }

        if (!flag) {
            Util.showToast(getActivity(), "Please select at least one role", Toast.LENGTH_SHORT);
            return;
        }
        else
        {
            if(associateName!=null)
            {
                hrEntryModel.Associatename=associateName;
            }
            if(associateCode!=null)
            {
                hrEntryModel.AssociateCode=associateCode;
            }
            if(associateId!=null)
            {
                // The picker returns the id as a string; Integer.parseInt converts it to the
                // model's integer field.
                hrEntryModel.AssociateId=(Integer.parseInt(associateId));
            }

            hrEntryModel.DateofResignation=dp_resignation_date.getDate();
            hrEntryModel.HRNotes=et_notes.getText().toString();
            hrEntryModel.HRNoticePeriod=et_revised_notice_period.getText().toString();
            // Reset first so a cleared or unmatched differ reason is sent as null. The reason is
            // looked up by its displayed text, and if two items share that text the later one
            // wins.
            hrEntryModel.NoticePeriodDifferReason = null;
            if (dropdown_data.Differ != null) {
                for (IDropDownData item : (List<IDropDownData>) (List) dropdown_data.Differ) {
                    if (et_notice_period_differ_reason.getText().toString().equals(item.getText())) {
                        hrEntryModel.NoticePeriodDifferReason = item.getValue();
                    }
                }
            }
            // Only the first character of the displayed text is sent as the reason and separation
            // codes; a label starting with V sends "V". The validation above guarantees the text
            // is not empty, so charAt(0) has a character to read.
            hrEntryModel.HRReasonForLeaving=String.valueOf(et_reason_for_leaving_purpose.getText().toString().charAt(0));
            hrEntryModel.HRRelievingDate=dp_revised_releving_date.getDate();
            // Read from the disabled picker, which holds either the loaded offer date or the one
            // computed from the resignation date.
            hrEntryModel.OfferRelievingDate=dp_releving_date.getDate();
            hrEntryModel.SeparationType=String.valueOf(et_separation_type.getText().toString().charAt(0));

            // The same list object the asset adapter was last given is attached to the model.
            hrEntryModel.AssetInchargeDetails = (List) list_asset;
            hrEntryModel.NatureReasonForLeaving = NatureReasonForLeaving;

            List<IAttachmentData> attachdListPage;
            // Builds two parallel lists from the upload field, display names and stored names,
            // where the same index refers to the same file.
            attachdListPage = mUploadField.getFieldValueAttachement();
            List<String> stringListName = new ArrayList<>();
            List<String> stringListSave = new ArrayList<>();
            for (IAttachmentData item : attachdListPage) {
                stringListName.add(item.getFileName());
                stringListSave.add(item.getSaveName());

            }

            // The loading indicator started here is paired with Common.closeConnection in the
            // callbacks.
            Common.startLoading(getContext());
            new HrEntryWebService(getActivity(), LoginService.getInstance()).hrEntrySave(hrEntryModel,stringListName,stringListSave, new RequestCompletedListenerWrapper<>(getActivity(), new RequestListener<HREntryModel>() {
                @Override
                public void onSuccess(String message, HREntryModel dropdown_data) {
                    // The response can arrive after the fragment has left its activity; it is then
                    // ignored.
                    if (getActivity() == null) {
                        return;
                    }
                    Common.closeConnection(getContext());
                    Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);
                    // On success the host activity is finished, closing the form.
                    getActivity().finish();
                }

                @Override
                public void onError(String message, int responseCode) {
                    if (getActivity() == null) {
                        return;
                    }

                    Common.closeConnection(getContext());
                    Common.closeConnection(getContext());
                    // isAdded guards getString, which needs an attached fragment. A forbidden
                    // message or a 403 code triggers Common.NewCookie.
                    if ((isAdded() && message.equals(getString(R.string.REQUEST_FORBIDDEN)))||responseCode == 403) {
                        Common.NewCookie(getContext());
                    }
                }
            }));
        }
    }

    /**
     * Builds the attachment field with a listener that routes its upload and download requests
     * back to this fragment. Constructor exceptions are logged, and the field's view is then added
     * to the container.
     */
    private void AttachmentView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        try {
            mUploadField = new UploadField(getActivity(), new UploadActionListener() {
                @Override
                public void uploadFile(UploadFileNameListener mUploadFileNameListener) {
                    // Kept on the fragment because the upload result arrives asynchronously, after
                    // onActivityResult has started uploadFile.
                    ExitHREntry.this.mUploadFileNameListener = mUploadFileNameListener;
                    showUploadPicker(mUploadFileNameListener);
                }

                @Override
                public void downloadFile(String fileName) {
                    downloadFileFromServer(fileName);
                }
            });
        } catch (Exception e) {
            Log.e("Exit", "Exit attachment Exception " + e);
        }
        attachment_load_container.addView(mUploadField.getView(inflater, null));
    }


    /**
     * Accepts any MIME type through a chooser. The result returns to onActivityResult under
     * PICK_FILE_REQUEST.
     */
    private void showUploadPicker(UploadFileNameListener uploadFileNameListener) {
        // Launch the Android file picker intent
        Intent getContentIntent = new Intent();
        getContentIntent.setType("*/*");
        getContentIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(getContentIntent, "Choose File to Upload.."), PICK_FILE_REQUEST);
    }

    /**
     * Section headers toggle their child layout and arrow. Dropdown fields set ViewType before
     * opening the sheet, so DropDownSelectedItem knows which field to fill. Submit runs saveForm.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_entry_parent: {
                if (lay_entry_child.getVisibility() == View.VISIBLE) {
                    lay_entry_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_entry, false);
                } else {
                    lay_entry_child.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_entry, true);
                }
                break;
            }
            case R.id.lay_asset_parent: {
                if (lay_asset_child.getVisibility() == View.VISIBLE) {
                    lay_asset_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_asset, false);
                } else {
                    lay_asset_child.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_asset, true);
                }
                break;
            }
            case R.id.lay_clearance_parent: {
                if (lay_clearance_child.getVisibility() == View.VISIBLE) {
                    lay_clearance_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_clearance, false);
                } else {
                    lay_clearance_child.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_clearance, true);
                }
                break;
            }
            case R.id.lay_attachment_parent: {
                if (lay_attachment_child.getVisibility() == View.VISIBLE) {
                    lay_attachment_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_attachment, false);
                } else {
                    lay_attachment_child.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_attachment, true);
                }
                break;
            }
            case R.id.et_associate:
                loadEmployee();
                break;
            case R.id.et_notice_period_differ_reason:
                ViewType = ViewType_Differ_Type;
                // The raw List casts let each model list be passed as List<IDropDownData>. Reason1
                // supplies the separation type options.
                showBottomView((List) dropdown_data.Differ);
                break;
            case R.id.et_reason_for_leaving:
                ViewType = ViewType_Releiving_Reason;
                showBottomView((List) dropdown_data.ReasonForLeavingData);
                break;
            case R.id.et_reason_for_leaving_purpose:
                ViewType = ViewType_Releiving_Purpose;
                showBottomView((List) dropdown_data.Reason);
                break;
            case R.id.et_separation_type:
                ViewType = ViewType_Separation_Type;
                showBottomView((List) dropdown_data.Reason1);
                break;
            case R.id.btn_submit:
                saveForm();
                break;
        }
    }

    /**
     * Opens the associate picker; onActivityResult handles the result under EMPLOYEECODE. The
     * private overload with an id looks up a name instead.
     */
    public void loadEmployee() {
        Intent associateSelectorIntent = new Intent(getActivity(), AssociatePickerActivity.class);
        startActivityForResult(associateSelectorIntent, EMPLOYEECODE);
    }

    /**
     * Fetches the stored record and copies it into the form while still in edit mode.
     */
    private void loadEditData(String ResignationId) {

        new HrEntryWebService(getActivity(), LoginService.getInstance()).GetEditEntry(ResignationId, new RequestCompletedListenerWrapper<>(getActivity(), new RequestListener<HREntryModel>() {
            @Override
            public void onSuccess(String message, HREntryModel dropdown_data) {
                Common.closeConnection(getContext());
                if (isEditable) {
                    UpdateUI(dropdown_data);
                }
            }

            @Override
            public void onError(String message, int responseCode) {
                Common.closeConnection(getContext());
                if ((isAdded() && message.equals(getString(R.string.REQUEST_FORBIDDEN)))||responseCode == 403) {
                    Common.NewCookie(getContext());
                }
            }
        }));
    }

    /**
     * Loads the option lists before any record data, because UpdateUI maps stored codes to labels
     * through these lists. That is why the record is requested from this success callback.
     */
    private void loadDropDownData() {
        new HrEntryDropDownWebService(getActivity(), LoginService.getInstance()).GetFormView(new RequestCompletedListenerWrapper<>(getActivity(), new RequestListener<ApiHREntryViewModel>() {
            @Override
            public void onSuccess(String message, ApiHREntryViewModel dropdown_data) {
                Common.closeConnection(getContext());
                // Replaces the empty model built in onViewCreated.
                ExitHREntry.this.dropdown_data = dropdown_data;
                view_main.setVisibility(View.VISIBLE);
                if (isEditable) {
                    loadEditData(ResignationId);
                }
            }

            @Override
            public void onError(String message, int responseCode) {
                Common.closeConnection(getContext());
                if ((isAdded() && message.equals(getString(R.string.REQUEST_FORBIDDEN)))||responseCode == 403) {
                    Common.NewCookie(getContext());
                }
            }
        }));
    }

    /**
     * Copies a loaded model into the form. loadEditData and getAssociateDetails both call it. It
     * sets the dates, notice periods, notes, asset and clearance lists, the dropdown labels found
     * by code, and the delayed differ reason. It also starts name lookups for the reporting
     * manager and the associate.
     */
    private void UpdateUI(HREntryModel data) {
        view_main.setVisibility(View.VISIBLE);
        // Only edit mode adopts the data here; getAssociateDetails assigns hrEntryModel itself
        // before calling.
        if (isEditable)
            hrEntryModel = data;
        if (data.DateofResignation != null) {
            dp_resignation_date.setDate(data.DateofResignation);
        }
        et_notice_period.setText(data.NoticePeriodOffer);

        if (data.OfferRelievingDate!= null)
        {
            dp_releving_date.setDate(data.OfferRelievingDate);
        }

        if(data.NoticePeriodOffer!=null)
        {
            // noticePeriod drives the resignation date listener and NoticePeriodOffer drives
            // updateNoticePeriod. Both take the same offer value, and both keep their earlier
            // value when the offer is null.
            noticePeriod = Integer.parseInt(data.NoticePeriodOffer);
        }

        // Setting the offer here fires the debounce. About two seconds later updateNoticePeriod
        // sees a value equal to NoticePeriodOffer, resets the revised relieving date to
        // OfferRelievingDate and hides the differ reason section.
        et_revised_notice_period.setText(data.NoticePeriodOffer);

        if (data.HRRelievingDate!= null)
        {
            dp_revised_releving_date.setDate(data.HRRelievingDate);
        }

        et_notes.setText(data.HRNotes);

        if(data.NoticePeriodOffer!=null)
        {
            NoticePeriodOffer = Integer.parseInt(data.NoticePeriodOffer);
        }

        if (isEditable) {

            // In edit mode the assets come from the record. Otherwise they come from the picked
            // associate's details, and only when those are loaded.
            list_asset = (List) data.AssetInchargeDetails;
            assetInchargeAdapter.notifyFilter((List) list_asset);

        }
        else
        {
            if (apiGetAssociateDetails!= null)
            {

                lay_asset_parent.setVisibility(View.VISIBLE);
                list_asset = (List) apiGetAssociateDetails.AssetDetails;
                assetInchargeAdapter.notifyFilter((List) list_asset);
            }
        }


        NatureReasonForLeaving = data.NatureReasonForLeaving;
        // CheckList may be null; the clearance section is shown only for a non-empty list.
        list_clearance = data.CheckList;
        clearanceAdapter.notifyFilter((List) list_clearance);

        if(list_clearance!=null && list_clearance.size()>0)
        {
            lay_clearance_parent.setVisibility(View.VISIBLE);
        }
        else
        {
            lay_clearance_parent.setVisibility(View.GONE);
        }

        // The attachment section is hidden only when the list exists, is empty and the form is not
        // in edit mode; in every other case its visibility is left alone.
        if(data.ListAttachment!=null&&data.ListAttachment.size()==0&&!isEditable)
        {
            lay_attachment_parent.setVisibility(View.GONE);
        }

        //=====================Select Particular Credential in Reason For Leaving Purpose======
        try {
            // An exception anywhere in this block, for example from a null option list, skips the
            // remaining labels and the delayed differ reason. The manager and associate lookups
            // below still run.
            int index = getIndex(data.HRReasonForLeaving, (List) dropdown_data.Reason);
            if (index >= 0) et_reason_for_leaving_purpose.setText(dropdown_data.Reason.get(index).Text);

            //=====================Select Particular Credential in Separation Type======
            int index1 = getIndex(data.SeparationType, (List) dropdown_data.Reason1);
            if (index1 >= 0) et_separation_type.setText(dropdown_data.Reason1.get(index1).Text);

            //=====================Select Particular Credential in Reason For Leaving======
            int index2 = getIndexForRelieving(NatureReasonForLeaving, (List) dropdown_data.ReasonForLeavingData);
            // Reason for leaving is matched by Id, not by Value, because DropDownSelectedItem
            // stores the item's Id in NatureReasonForLeaving.
            if (index2 >= 0) et_reason_for_leaving.setText(dropdown_data.ReasonForLeavingData.get(index2).text);


            // Posted with the same 2000 ms delay, on the same looper, after the debounce started
            // by the revised notice period text. It therefore runs after updateNoticePeriod may
            // have hidden the section, and reopens it when a differ reason is stored.
            runnable1 = new Runnable() {
                @Override
                public void run() {

                    if (data.NoticePeriodDifferReason != null)
                    {
                        lay_notice_period_differ_reason.setVisibility(View.VISIBLE);
                        int index3 = getIndex(data.NoticePeriodDifferReason, (List) dropdown_data.Differ);
                        if (index3 >= 0) et_notice_period_differ_reason.setText(dropdown_data.Differ.get(index3).Text);
                    }
                    handler1.removeCallbacks(runnable1);
                }
            };

            handler1.postDelayed(runnable1, 2000);
        }catch (Exception e)
        {

        }

        //==================================Set Reporting Manger===================
        if (data.ReportingManger > 0) {
            // Only positive manager ids are looked up; the name arrives asynchronously into the
            // reporting manager field.
            loadEmployee(String.valueOf(data.ReportingManger), 1, identifyManger);
        }

        //================================================Set Employee Name===========
        if(isEditable)
        {
            // In edit mode the associate's name is fetched by id. After a pick, the picker has
            // already filled the field.
            loadEmployee(String.valueOf(data.AssociateId), 1, identifyEmployee);
        }

    }

    /**
     * Returns the index of the first item whose Value equals myNumber, ignoring case, or -1. A
     * null myNumber or an empty list gives -1, because equalsIgnoreCase(null) is false.
     */
    private int getIndex(String myNumber, List<IDropDownData> iDropDownData) {
        int index = -1;

        for (int i = 0; i < iDropDownData.size(); i++) {
            String value = iDropDownData.get(i).getValue();
            if (value.equalsIgnoreCase(myNumber)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Same search as getIndex but on each item's Id, used for reason-for-leaving items.
     */
    private int getIndexForRelieving(String myNumber, List<IDropDownData> iDropDownData) {
        int index = -1;

        for (int i = 0; i < iDropDownData.size(); i++) {
            String Id = iDropDownData.get(i).getId();
            if (Id.equalsIgnoreCase(myNumber)) {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * Stores the list so a later selection can index it, pushes it into the shared adapter and
     * opens the sheet.
     */
    public void showBottomView(List<IDropDownData> list_seleted_dropdown) {
        Log.e("test", "showBottomViewLocation " + list_seleted_dropdown.get(0).getText());
        this.list_seleted_dropdown = list_seleted_dropdown;
        bottomSheetAdapter.notifyFilter(list_seleted_dropdown);
        dialog.show();
    }

    /**
     * Writes the chosen item's text into the field named by ViewType, then closes the sheet. Only
     * reason for leaving also keeps the item's Id. The other fields keep text alone, which
     * saveForm later turns into a first character or matches by text.
     */
    public void DropDownSelectedItem(int position) {
        this.position = position;
        if (ViewType.equalsIgnoreCase(ViewType_Releiving_Purpose)) {
            et_reason_for_leaving_purpose.setText(list_seleted_dropdown.get(position).getText());
        } else if (ViewType.equalsIgnoreCase(ViewType_Releiving_Reason)) {
            et_reason_for_leaving.setText(list_seleted_dropdown.get(position).getText());
            NatureReasonForLeaving = list_seleted_dropdown.get(position).getId();
        } else if (ViewType.equalsIgnoreCase(ViewType_Differ_Type)) {
            et_notice_period_differ_reason.setText(list_seleted_dropdown.get(position).getText());
        } else {
            et_separation_type.setText(list_seleted_dropdown.get(position).getText());
        }
        dialog.cancel();
    }

    //============================================Activity Result====================================================
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EMPLOYEECODE && resultCode == Activity.RESULT_OK) {
            associateName = data.getStringExtra(AssociatePickerActivity.ASSOCIATE_NAME);
            associateId = data.getStringExtra(AssociatePickerActivity.ASSOCIATE_ID);
            associateCode = data.getStringExtra(AssociatePickerActivity.ASSOCIATE_CODE);

            et_associate.setText(associateName);

            // Loading the associate's details replaces hrEntryModel and refills the form through
            // UpdateUI.
            getAssociateDetails(associateId);

        } else if (requestCode == PICK_FILE_REQUEST) {
            // Get the Uri of the selected file
            if (resultCode == Activity.RESULT_OK && data != null) {

                Helper helper = new Helper();


                Uri uri = data.getData();

                String fileName = Helper.getFileNameFromUri(uri, getActivity());

                // The fallback name uses the current milliseconds modulo 10000007, so it has at
                // most seven digits: 10000010 ms gives "Temp_3".
                if (StringUtil.isNullOrWhitespace(fileName)) {
                    // Fall back to a generated name
                    fileName = "Temp_" + (System.currentTimeMillis() % 10000007L);
                }


                try {


                    // The URI is resolved to a path before upload; a URISyntaxException ends with
                    // a toast instead of an upload.
                    uploadFile(helper.getPath(getActivity(), uri), fileName);

                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    Util.showToast(getActivity(), "Unable to read the selected file", Toast.LENGTH_SHORT);
                }
            }
        }

    }



    /**
     * Looks up an employee by id with an empty search text. The first result's name goes into the
     * associate field or the manager field, depending on Identify. An empty or null result changes
     * nothing.
     */
    private void loadEmployee(String id,int pageNo, final String Identify) {

        apiEmployeeListService.getEmployeeList("", id, pageNo, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object dropdown_data) {
                employeeModelList = (List<EmployeeModel>) dropdown_data;
                if (employeeModelList != null && employeeModelList.size() > 0) {
                    if (Identify.equalsIgnoreCase(identifyEmployee)) {
                        et_associate.setText(employeeModelList.get(0).AssociateName);
                    }
                    if (Identify.equalsIgnoreCase(identifyManger)) {
                        et_reporting_manager.setText(employeeModelList.get(0).AssociateName);
                    }
                }

            }

            @Override
            public void onError(String message, int responseCode) {

                Common.closeConnection(getContext());
                if ((isAdded() && message.equals(getString(R.string.REQUEST_FORBIDDEN)))||responseCode == 403) {
                    Common.NewCookie(getContext());
                }
            }
        });

    }

    /**
     * Shows the loading indicator and fetches the picked associate's details. On success it stores
     * them and the model they carry before calling UpdateUI, which reads apiGetAssociateDetails
     * for the asset list when the form is not in edit mode.
     */
    public void getAssociateDetails(String AssociateId) {
        Common.startLoading(getContext());
        new HrEntryDropDownWebService(getActivity(), LoginService.getInstance()).GetAssociateDetails(AssociateId, new RequestCompletedListenerWrapper<>(getActivity(), new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object object) {
                Common.closeConnection(getContext());
                apiGetAssociateDetails = (ApiGetAssociateDetails)object;

                hrEntryModel = apiGetAssociateDetails.Model;
                UpdateUI(hrEntryModel);

            }

            @Override
            public void onError(String message, int responseCode) {
                Common.closeConnection(getContext());
                // A failed load clears the pick, so saveForm's required-associate check fails
                // until a new pick succeeds.
                clearSelectedAssociate(message);
                if ((isAdded() && message.equals(getString(R.string.REQUEST_FORBIDDEN)))||responseCode == 403) {
                    Common.NewCookie(getContext());
                }
            }
        }));
    }

    /**
     * Shows the server's message and clears the picked associate. With associateId null, saveForm
     * keeps the model's own AssociateId.
     */
    private void clearSelectedAssociate(String message) {
        Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);
        et_associate.setText("");
        associateName = null;
        associateId = null;
        associateCode = null;
    }



    /**
     * Downloads an attachment of the current resignation and opens it with an app chosen by file
     * type. A toast explains when no installed app can view the file.
     */
    private void downloadFileFromServer(String fileName) {

        final Context context = getActivity();
        Common.startLoading(getContext());

        hrEntryService.DownloadFile(fileName,ResignationId, new RequestListener<File>() {
            @Override
            public void onSuccess(String message, File object) {
                // The null check uses the activity captured when the download started.
                if (context == null) {
                    return;
                }
                Common.closeConnection(getContext());

                try {
                    Intent intent = FileTypeHelper.getIntentForFile(context, object);
                    startActivity(intent);

                } catch (ActivityNotFoundException ex) {
                    Util.showToast(context,getResources().getString(R.string.no_app_to_view_file), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(String message, int responseCode) {
                if (context == null) {
                    return;
                }

                Common.closeConnection(context);
                // Unlike most callbacks here, errors other than forbidden show the server's
                // message to the user.
                if ((isAdded() && message.equals(getString(R.string.REQUEST_FORBIDDEN)))||responseCode == 403) {
                    Common.NewCookie(context);
                } else {
                    Util.showToast(context, message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Uploads the picked file by path and name. On success it hands the returned UploadedFile to
     * the listener saved by the upload field's request and confirms with a toast. Nothing is
     * reported when either of those is null.
     */
    private void uploadFile(String fileURI, String fileName) {
        Common.startLoading(getContext());
        new HrEntryDropDownWebService(getActivity(), LoginService.getInstance()).uploadAttachment(fileName, fileURI, new RequestCompletedListenerWrapper<>(getActivity(), new RequestListener<UploadedFile>() {
            @Override
            public void onSuccess(String message, UploadedFile uploadedFile) {
                Common.closeConnection(getContext());
                if (!(mUploadFileNameListener == null) && !(uploadedFile == null)) {
                    Common.closeConnection(getContext());
                    Util.showToast(getActivity(), getResources().getString(R.string.progress_bar_file_uploaded), Toast.LENGTH_SHORT);
                    mUploadFileNameListener.UploadedFile(uploadedFile);
                }
                Common.closeConnection(getContext());
            }

            @Override
            public void onError(String message, int responseCode) {
                Common.closeConnection(getContext());
                if ((isAdded() && message.equals(getString(R.string.REQUEST_FORBIDDEN)))||responseCode == 403) {
                    Common.NewCookie(getContext());
                }
            }
        }));
    }

    /**
     * Adds days to the given date with Calendar in the default time zone. The time of day is kept,
     * months and years roll over, and negative counts move backwards: day 28 of a 30-day month
     * plus 5 gives day 3 of the next month.
     */
    public Date getRelievingDate(Date dates,int days)
    {

       SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Calendar c = Calendar.getInstance();
        c.setTime(dates);
        c.add(Calendar.DATE, days);
        String output = sdf.format(c.getTime());

        return c.getTime();
    }
}
