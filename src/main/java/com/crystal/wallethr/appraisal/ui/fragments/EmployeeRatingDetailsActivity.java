/*
 * Shows one employee's appraisal rating for a period and lets the user rate KRAs and competencies,
 * add KRA rows and save the result. When the form is editable, onCreate loads the rating details
 * straight away. When it is not, onCreate loads the period list first, preselects a period and
 * then loads that period's details. Each successful load stores the model, copies its display
 * flags into public static fields in updateUI, and rebinds the two RecyclerViews in updateAdapter.
 * Save validates every row against SCOREEND and the entry flags, sends the request and finishes
 * with RESULT_OK on success.
 */
package com.crystal.wallethr.appraisal.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.R;
import com.crystal.wallethr.appraisal.beans.EmpRatingCompetenciesModel;
import com.crystal.wallethr.appraisal.beans.EmpRatingKRAitemModel;
import com.crystal.wallethr.appraisal.beans.EmployeeRatingDetailsModel;
import com.crystal.wallethr.appraisal.beans.IKRAModel;
import com.crystal.wallethr.appraisal.beans.PeriodsDropDown;
import com.crystal.wallethr.appraisal.beans.RatingConventionDetails;
import com.crystal.wallethr.appraisal.ui.adapters.EmployeeRatingCompetencyItemAdapter;
import com.crystal.wallethr.appraisal.ui.adapters.EmployeeRatingKRAItemAdapter;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.timeattendance.spinner_search.ListString;
import com.crystal.wallethr.timeattendance.spinner_search.SearchableSpinner;
import com.crystal.wallethr.timeattendance.web.appraisal.EmployeeEntryFormWebService;
import com.crystal.wallethr.timeattendance.web.appraisal.EmployeeRatingWebService;
import com.crystal.wallethr.util.Helper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Hosts a KRA list and a competency list in separate RecyclerViews, with a radio group that shows
 * one at a time; it also handles the toolbar, add-KRA and save clicks itself.
 */
public class EmployeeRatingDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView rv_employee_entry, rv_competency_entry;

    /**
     * Request code passed to startActivityForResult by chooseImageFromGallery, so a result can be
     * matched to the file picker.
     */
    private static final int PICK_FILE_REQUEST = 766;

    /**
     * Tags for which kind of row a file pick belongs to; chooseImageFromGallery stores the given
     * tag in fromFileSelectionStatus.
     */
    public static String FILE_SELECTION_KRA = "kra", FILE_SELECTION_COMPETENCY = "competency";

    RadioGroup radioGroup;
    LinearLayoutManager linearLayoutManager;
    Toolbar toolbar;

    LinearLayout lay_kra_view, lay_competency_view;
    RelativeLayout lay_clear_periods;

    TextView tv_kra_add, tv_competency_add;
    TextView tv_associate_code;
    TextView tv_emp_name;
    TextView tv_period, tv_doj;

    RadioButton rb_competency;

    SearchableSpinner appraisal_period_type;

    SwipeRefreshLayout swipeToRefresh;

    Button btn_save;

    List<String> saveKraAttachName = new ArrayList<>();
    List<String> saveCompetencyAttachName = new ArrayList<>();

    List<String> fileKraAttachName = new ArrayList<>();
    List<String> fileCompetencyAttachName = new ArrayList<>();


    List<EmpRatingKRAitemModel> krAitemList;
    EmployeeRatingKRAItemAdapter employeeRatingKRAItemAdapter;

    List<EmpRatingCompetenciesModel> competencyList;
    EmployeeRatingCompetencyItemAdapter competencyItemAdapter;

    List<PeriodsDropDown> periodsDropDownsList;

    /**
     * Period whose details are requested, first from the intent and later from the period picker.
     */
    int PeriodId;
    UUID AppraisalId = null;
    String PeriodName = "";

    int upload_selected_pos = 0;
    String fromFileSelectionStatus;

    EmployeeRatingDetailsModel employeeRatingDetailsModel;

    /**
     * Rating upper bound for the current details; it stays 0 until updateUI runs, so before a load
     * any positive rating would exceed it.
     */
    public static float SCOREEND = 0;

    /**
     * These static flags are overwritten from the server model on every updateUI call and are
     * shared by every instance of the activity, since they are static.
     */
    public static boolean IsKPIVisible;
    public static boolean IsCompetencyVisible;
    public static boolean IsQuadrantVisible;
    public static boolean IsCompetencyDescriptionVisible;
    public static boolean IsCompetencyCategoryVisible;
    public static boolean KPIBasedWeightage;
    public static boolean IsTargetEntryVisible;
    public static boolean IsAchievementEntryVisible;
    public static boolean IsTargetNumeric;
    public static boolean RatingMethodList;
    public static boolean IsKPIBasedRating;
    public static int QuadrantVisiblePosition = -1;

    /**
     * Set from the intent; it decides which controls are visible and whether details are loaded
     * directly or through the period list.
     */
    public static boolean IsEditable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_employee_rating_details);

        // Without the extra, PeriodId stays 0 until a period is chosen from the list.
        PeriodId = getIntent().getIntExtra("PeriodId", 0);

        getIntent().getStringExtra("AppraisalId");

        // The caller must always pass AppraisalId as a well-formed UUID string; a null or
        // malformed extra makes UUID.fromString throw and onCreate stops.
        AppraisalId = UUID.fromString(getIntent().getStringExtra("AppraisalId"));
        PeriodName = getIntent().getStringExtra("PeriodName");
        IsEditable = getIntent().getBooleanExtra("isEditable", false);

        krAitemList = new ArrayList<>();
        competencyList = new ArrayList<>();

        lay_kra_view = (LinearLayout) findViewById(R.id.lay_kra_view);
        lay_competency_view = (LinearLayout) findViewById(R.id.lay_competency_view);

        radioGroup = (RadioGroup) findViewById(R.id.rg_kra);
        rb_competency = (RadioButton) findViewById(R.id.rb_competency);

        tv_kra_add = (TextView) findViewById(R.id.tv_kra_add);
        tv_competency_add = (TextView) findViewById(R.id.tv_competency_add);

        tv_associate_code = (TextView) findViewById(R.id.tv_associate_code);
        tv_emp_name = (TextView) findViewById(R.id.tv_emp_name);
        tv_period = (TextView) findViewById(R.id.tv_period);
        tv_doj = (TextView) findViewById(R.id.tv_doj);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Employee Rating");
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        btn_save = (Button) findViewById(R.id.btn_save);

        appraisal_period_type = (SearchableSpinner) findViewById(R.id.appraisal_period_type);

        swipeToRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);

        //Set Employee Entry RecyclerView
        rv_employee_entry = (RecyclerView) findViewById(R.id.rv_employee_entry);
        // Both adapters start on empty lists and are filled once a server load succeeds.
        employeeRatingKRAItemAdapter = new EmployeeRatingKRAItemAdapter(krAitemList, this);
        linearLayoutManager = new LinearLayoutManager(EmployeeRatingDetailsActivity.this);
        rv_employee_entry.setLayoutManager(linearLayoutManager);
        rv_employee_entry.setItemAnimator(new DefaultItemAnimator());
        rv_employee_entry.setAdapter(employeeRatingKRAItemAdapter);

        //Set Competency Entry RecyclerView
        rv_competency_entry = (RecyclerView) findViewById(R.id.rv_competency_entry);
        competencyItemAdapter = new EmployeeRatingCompetencyItemAdapter(competencyList, this);
        // A LayoutManager can belong to only one RecyclerView, so a second one is created; the
        // field ends up holding the competency list's manager.
        linearLayoutManager = new LinearLayoutManager(EmployeeRatingDetailsActivity.this);
        rv_competency_entry.setLayoutManager(linearLayoutManager);
        rv_competency_entry.setItemAnimator(new DefaultItemAnimator());
        rv_competency_entry.setAdapter(competencyItemAdapter);

        toolbar.setOnClickListener(this);

        tv_kra_add.setOnClickListener(this);
        tv_competency_add.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        lay_competency_view.setVisibility(View.GONE);
        lay_kra_view.setVisibility(View.VISIBLE);

        // Editable mode hides the period picker because the period comes from the intent;
        // read-only mode shows the picker but hides add and save.
        if (IsEditable) {
            tv_competency_add.setVisibility(View.VISIBLE);
            tv_kra_add.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.VISIBLE);
            appraisal_period_type.setVisibility(View.GONE);
        } else {
            tv_kra_add.setVisibility(View.GONE);
            tv_competency_add.setVisibility(View.GONE);
            btn_save.setVisibility(View.GONE);
            appraisal_period_type.setVisibility(View.VISIBLE);
        }

        // A pull only clears the refresh indicator and starts no reload.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeToRefresh.setRefreshing(false);

            }
        });

        // Switching the radio button swaps which of the two list layouts is visible; the data in
        // both lists is untouched.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                if (i == R.id.rb_kra) {
                    lay_kra_view.setVisibility(View.VISIBLE);
                    lay_competency_view.setVisibility(View.GONE);
                } else if (i == R.id.rb_competency) {
                    lay_kra_view.setVisibility(View.GONE);
                    lay_competency_view.setVisibility(View.VISIBLE);
                }
            }
        });

        appraisal_period_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Spinner positions are one ahead of periodsDropDownsList indices, matching
                // setSelection(default_pos + 1) in loadAppraisalPeriods; position 3 picks list
                // index 2. The period name is shown at once and the details are then reloaded for
                // that id.
                PeriodId = periodsDropDownsList.get(position - 1).getId();
                updatePeriodType(periodsDropDownsList.get(position - 1).text);
                loadEmployeeDetailsFromServer();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Read-only mode needs a period list before any details can be requested, so loading
        // starts there.
        if (IsEditable) {
            loadEmployeeDetailsFromServer();
        } else {
            loadAppraisalPeriods();
        }
    }

    /**
     * Requests details for the current PeriodId and AppraisalId. On success it stores the model,
     * then runs updateUI before updateAdapter, so the static flags already hold the new values
     * when the lists are rebound. On error it shows the message as a toast.
     */
    private void loadEmployeeDetailsFromServer() {
        swipeToRefresh.setRefreshing(true);

        EmployeeRatingWebService employeeRatingWebService = new EmployeeRatingWebService(this);
        employeeRatingWebService.EmployeeRatingDetails(PeriodId, AppraisalId, new RequestCompletedListenerWrapper<>(this, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String url, SyncResponse syncResponse) {

                EmployeeRatingDetailsModel employeeRatingDetailsModel = (EmployeeRatingDetailsModel) syncResponse.getData();
                swipeToRefresh.setRefreshing(false);

                // The field must be set before updateUI, since updateUI, saveForm and the delete
                // and info methods all read it.
                EmployeeRatingDetailsActivity.this.employeeRatingDetailsModel = employeeRatingDetailsModel;
                updateUI();
                updateAdapter(employeeRatingDetailsModel);
            }

            @Override
            public void onError(String error, int errorCode) {
                swipeToRefresh.setRefreshing(false);
                Util.showToast(EmployeeRatingDetailsActivity.this, error, Toast.LENGTH_SHORT);
            }
        }));
    }

    /**
     * Does the same as loadEmployeeDetailsFromServer, but the request carries only PeriodId and
     * not AppraisalId.
     */
    private void loadEmployeeKRAFromServer() {
        swipeToRefresh.setRefreshing(true);

        EmployeeRatingWebService employeeRatingWebService = new EmployeeRatingWebService(this);
        employeeRatingWebService.EmployeeRatingSelectedDetails(PeriodId, new RequestCompletedListenerWrapper<>(this, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String url, SyncResponse syncResponse) {
                EmployeeRatingDetailsModel employeeRatingDetailsModel = (EmployeeRatingDetailsModel) syncResponse.getData();
                swipeToRefresh.setRefreshing(false);

                EmployeeRatingDetailsActivity.this.employeeRatingDetailsModel = employeeRatingDetailsModel;
                updateUI();
                updateAdapter(employeeRatingDetailsModel);
            }

            @Override
            public void onError(String error, int errorCode) {
                swipeToRefresh.setRefreshing(false);
                Util.showToast(EmployeeRatingDetailsActivity.this, error, Toast.LENGTH_SHORT);
            }
        }));
    }

    /**
     * Fetches the selectable periods, fills the searchable spinner, and preselects the period
     * whose name matches PeriodName from the intent.
     */
    private void loadAppraisalPeriods() {
        swipeToRefresh.setRefreshing(true);
        EmployeeRatingWebService employeeRatingWebService = new EmployeeRatingWebService(this);
        employeeRatingWebService.EmployeeRatingPeriodsList(new RequestCompletedListenerWrapper<>(this, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String url, SyncResponse syncResponse) {
                List<PeriodsDropDown> periodsList = (ArrayList<PeriodsDropDown>) syncResponse.getData();
                swipeToRefresh.setRefreshing(false);
                ArrayList<ListString> appraisalPeriodsList = new ArrayList<>();
                // i tracks each period's index in the list; default_pos stays 0 when no name
                // matches, so the first period is chosen.
                int i = 0, default_pos = 0;
                for (PeriodsDropDown model : periodsList) {
                    appraisalPeriodsList.add(new ListString(i, model.getText(), model.type));
                    // The match ignores case, and a later match overwrites an earlier one; with
                    // "Q1", "q1" and PeriodName "Q1", index 1 wins.
                    if (model.text.equalsIgnoreCase(PeriodName)) {
                        default_pos = i;
                    }
                    ++i;
                }

                // Kept so onItemSelected can map spinner positions back to period ids.
                periodsDropDownsList = periodsList;

                // An empty list sets up no adapter and starts no details load, so the screen stays
                // empty.
                if (periodsList.size() > 0) {
                    appraisal_period_type.setTitleList("Category");
                    appraisal_period_type.setAdapter(appraisalPeriodsList, 2, 1);

                    try {
                        Log.e("default_pos", "default_pos PeriodName " + PeriodName);
                        Log.e("default_pos", "default_pos " + default_pos);
                        // The +1 offset lines up with the position - 1 in onItemSelected; index 0
                        // becomes spinner position 1.
                        appraisal_period_type.setSelection(default_pos + 1);

                        // Loads the preselected period directly instead of relying on setSelection
                        // to fire onItemSelected.
                        PeriodId = periodsList.get(default_pos).getId();
                        updatePeriodType(periodsList.get(default_pos).text);
                        loadEmployeeDetailsFromServer();
                    } catch (Exception e) {
                        Log.e("default_pos", "default_pos Exception " + e);
                    }
                }


            }

            @Override
            public void onError(String error, int errorCode) {
                swipeToRefresh.setRefreshing(false);
                Util.showToast(EmployeeRatingDetailsActivity.this, error, Toast.LENGTH_SHORT);
            }
        }));
    }

    /**
     * Fills the header from the loaded model and copies its flags into the static fields; it needs
     * employeeRatingDetailsModel to be non-null.
     */
    public void updateUI() {
        // Concatenating with an empty string turns AssociateCode into text whatever its type.
        tv_associate_code.setText("" + employeeRatingDetailsModel.AssociateCode);
        tv_emp_name.setText(employeeRatingDetailsModel.AssociateName);
        // A null DOJ leaves the date of joining text as it was.
        if (employeeRatingDetailsModel.DOJ != null) {
            tv_doj.setText(DateTimeHelper.DateFormat.format(employeeRatingDetailsModel.DOJ));
        }
        // This overwrites the period name set earlier by updatePeriodType with AppraisalMonthYear
        // followed by PeriodType in brackets.
        tv_period.setText(employeeRatingDetailsModel.AppraisalMonthYear + "[" + employeeRatingDetailsModel.PeriodType + "]");

        // SCOREEND is the upper bound that saveForm checks the associate's ratings against.
        SCOREEND = employeeRatingDetailsModel.ScoreEnd;
        IsKPIVisible = employeeRatingDetailsModel.IsKPIVisible;
        IsCompetencyVisible = employeeRatingDetailsModel.IsCompetencyVisible;
        IsQuadrantVisible = employeeRatingDetailsModel.IsQuadrantVisible;
        IsCompetencyDescriptionVisible = employeeRatingDetailsModel.IsCompetencyDescriptionVisible;
        IsCompetencyCategoryVisible = employeeRatingDetailsModel.IsCompetencyCategoryVisible;
        KPIBasedWeightage = employeeRatingDetailsModel.KPIBasedWeightage;

        Log.e("krastatus", "krastatus kra KPIBasedWeightage " + employeeRatingDetailsModel.KPIBasedWeightage);

        IsTargetEntryVisible = employeeRatingDetailsModel.IsTargetEntryVisible;
        IsAchievementEntryVisible = employeeRatingDetailsModel.IsAchievementEntryVisible;
        IsTargetNumeric = employeeRatingDetailsModel.IsTargetNumeric;
        RatingMethodList = employeeRatingDetailsModel.RatingMethodList;
        IsKPIBasedRating = employeeRatingDetailsModel.IsKPIBasedRating;
        visibleStatusUI();
    }

    /**
     * Returns the loaded model's rating conventions, so it needs a successful load first.
     */
    public List<RatingConventionDetails> getActualRatingList() {
        return employeeRatingDetailsModel.RatingConventionDetails;
    }

    /**
     * Only the competency radio button depends on a flag here; the KRA button is always shown.
     */
    public void visibleStatusUI() {
        if (IsCompetencyVisible) {
            rb_competency.setVisibility(View.VISIBLE);
        } else {
            rb_competency.setVisibility(View.GONE);
        }
    }

    private void updatePeriodType(String periodName) {
        tv_period.setText(periodName);
    }

    /**
     * Rebinds both lists from a freshly loaded model.
     */
    public void updateAdapter(EmployeeRatingDetailsModel employeeRatingDetailsModel) {
        // After this, the field and the model share one list, so addKra and deleteKraItem change
        // the same list that saveForm later validates and sends.
        krAitemList = employeeRatingDetailsModel.KRAs;
        if (krAitemList != null) {
            // The KRA list gets a new adapter on each load; when KRAs is null, the previously
            // bound adapter stays on screen.
            employeeRatingKRAItemAdapter = new EmployeeRatingKRAItemAdapter(krAitemList, this);
            rv_employee_entry.setAdapter(employeeRatingKRAItemAdapter);
        }

        // Unlike the KRA list, the competency adapter is kept and given the new list through
        // notifyFilter; a null list leaves its old rows.
        competencyList = employeeRatingDetailsModel.Competencys;
        if (competencyList != null) {
            competencyItemAdapter.notifyFilter(competencyList);
        }
    }

    /**
     * Removes the row at pos, then resets isEditable on whatever row is now first before
     * refreshing the adapter.
     */
    public void deleteKraItem(int pos) {
        krAitemList.remove(pos);

        if (krAitemList.size() > 0) {
            // An empty list after the removal skips this step.
            krAitemList.get(0).isEditable = IsEditable;
        }
        employeeRatingKRAItemAdapter.notifyFilter(krAitemList);
    }

    /**
     * Removes the first attachment of the KRA at that position in the model's list and redraws
     * only that row; the row must have at least one attachment.
     */
    public void deleteKraAttachment(int posKraDetails) {
        employeeRatingDetailsModel.KRAs.get(posKraDetails).Attachments.remove(0);
        employeeRatingKRAItemAdapter.notifyItemChanged(posKraDetails);
    }

    /**
     * Does the same for a competency row: it drops the attachment at index 0 and redraws that row.
     */
    public void deleteCompetencyAttachment(int posKraDetails) {
        Log.e("RatingDetails", "deleteCompetencyAttachment pos " + posKraDetails);
        Log.e("RatingDetails", "deleteCompetencyAttachment size " + employeeRatingDetailsModel.Competencys.size());
        employeeRatingDetailsModel.Competencys.get(posKraDetails).Attachments.remove(0);
        competencyItemAdapter.notifyItemChanged(posKraDetails);
    }

    /**
     * Handles the toolbar, add-KRA and save views that onCreate registered with this listener; the
     * toolbar acts as back.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar:
                onBackPressed();
                break;
            case R.id.tv_kra_add:
                addKra();
                break;
            case R.id.btn_save:
                saveForm();

                break;
        }
    }

    /**
     * Checks every KRA, then every competency, stopping at the first failure with a toast. It then
     * builds the request and posts it. It needs a loaded employeeRatingDetailsModel.
     */
    public void saveForm() {
        // These locals shadow the fields but read the model's lists, which updateAdapter also
        // bound to the fields.
        List<EmpRatingKRAitemModel> krAitemList = employeeRatingDetailsModel.KRAs;
        List<EmpRatingCompetenciesModel> competencyList = employeeRatingDetailsModel.Competencys;


        // Per KRA, the checks run in order: the rating range, then target text, then achievement
        // text, so only the first problem is reported.
        for (int i = 0; i < krAitemList.size(); i++) {
            // An associate rating above SCOREEND is rejected, and so is one of 0 or less.
            // With SCOREEND 5, a rating of 5 passes.
            if (krAitemList.get(i).getAssociateRating() > SCOREEND) {
                Util.showToast(EmployeeRatingDetailsActivity.this, getResources().getString(R.string.error_rating_kra), Toast.LENGTH_SHORT);
                return;
            } else if (krAitemList.get(i).getAssociateRating() <= 0) {
                Util.showToast(EmployeeRatingDetailsActivity.this, getResources().getString(R.string.validation_rating), Toast.LENGTH_SHORT);
                return;
            }
            // When target entry is shown, a null or empty target text blocks the save.
            if (IsTargetEntryVisible) {
                if (krAitemList.get(i).getTargetText() == null) {
                    Util.showToast(EmployeeRatingDetailsActivity.this, getResources().getString(R.string.validation_target), Toast.LENGTH_SHORT);
                    return;
                } else if (krAitemList.get(i).getTargetText() != null) {
                    if (krAitemList.get(i).getTargetText().isEmpty()) {
                        Util.showToast(EmployeeRatingDetailsActivity.this, getResources().getString(R.string.validation_target), Toast.LENGTH_SHORT);
                        return;
                    }
                }
            }
            if (IsAchievementEntryVisible) {
                if (krAitemList.get(i).getAchievementText() == null) {
                    Util.showToast(EmployeeRatingDetailsActivity.this, getResources().getString(R.string.validation_achievement), Toast.LENGTH_SHORT);
                    return;
                } else if (krAitemList.get(i).getAchievementText() != null) {
                    if (krAitemList.get(i).getAchievementText().isEmpty()) {
                        Util.showToast(EmployeeRatingDetailsActivity.this, getResources().getString(R.string.validation_achievement), Toast.LENGTH_SHORT);
                        return;
                    }
                }
            }
        }

        // Competencies are checked only for the rating range; target and achievement are not
        // required for them.
        for (int i = 0; i < competencyList.size(); i++) {
            // As for the KRAs: an associate rating above SCOREEND, or of 0 or less, is rejected.
            if (competencyList.get(i).getAssociateRating() > SCOREEND) {
                Util.showToast(EmployeeRatingDetailsActivity.this, getResources().getString(R.string.error_rating_competency), Toast.LENGTH_SHORT);
                return;
            } else if (competencyList.get(i).getAssociateRating() <= 0) {
                Util.showToast(EmployeeRatingDetailsActivity.this, getResources().getString(R.string.validation_rating_competency), Toast.LENGTH_SHORT);
                return;
            }
        }

        EmployeeRatingDetailsModel requestModel;

        // KPI-based rating sends new items carrying only ids, rating, file names and attachments;
        // other fields of the loaded rows are left out.
        if (IsKPIBasedRating) {

            requestModel = new EmployeeRatingDetailsModel();
            List<EmpRatingKRAitemModel> newKRAList = new ArrayList<>();
            List<EmpRatingCompetenciesModel> newCompetencyList = new ArrayList<>();

            // The attachment lists are passed along as they are, not copied item by item.
            for (int i = 0; i < employeeRatingDetailsModel.KRAs.size(); i++) {
                EmpRatingKRAitemModel requestKRAItem = new EmpRatingKRAitemModel();

                requestKRAItem.AssociateKRAId = employeeRatingDetailsModel.KRAs.get(i).AssociateKRAId;
                requestKRAItem.KRATemplateId = employeeRatingDetailsModel.KRAs.get(i).KRATemplateId;
                requestKRAItem.AssociateKPIId = employeeRatingDetailsModel.KRAs.get(i).AssociateKPIId;

                requestKRAItem.setAssociateRating(employeeRatingDetailsModel.KRAs.get(i).getAssociateRating());
                requestKRAItem.setFileName(employeeRatingDetailsModel.KRAs.get(i).getFileName());
                requestKRAItem.setSaveName(employeeRatingDetailsModel.KRAs.get(i).getSaveName());
                requestKRAItem.setAttachments(employeeRatingDetailsModel.KRAs.get(i).getAttachments());
                newKRAList.add(requestKRAItem);
            }

            for (int i = 0; i < employeeRatingDetailsModel.Competencys.size(); i++) {
                EmpRatingCompetenciesModel requestCompetency = new EmpRatingCompetenciesModel();
                requestCompetency.AssociateCompetencyId = employeeRatingDetailsModel.Competencys.get(i).AssociateCompetencyId;
                requestCompetency.CompetencyTemplateId = employeeRatingDetailsModel.Competencys.get(i).CompetencyTemplateId;

                requestCompetency.setAssociateRating(employeeRatingDetailsModel.Competencys.get(i).getAssociateRating());
                requestCompetency.setFileName(employeeRatingDetailsModel.Competencys.get(i).getFileName());
                requestCompetency.setSaveName(employeeRatingDetailsModel.Competencys.get(i).getSaveName());
                requestCompetency.setAttachments(employeeRatingDetailsModel.Competencys.get(i).getAttachments());

                newCompetencyList.add(requestCompetency);
            }

            requestModel.KRAs = newKRAList;
            requestModel.Competencys = newCompetencyList;

            // The appraisal id from the intent and the period id from the loaded model identify
            // which appraisal is being saved.
            requestModel.AssociateApparisalId = AppraisalId;
            requestModel.AppraisalPeriodId = employeeRatingDetailsModel.AppraisalPeriodId;

            Log.e("EmpRating", "EmpRating AppraisalId " + AppraisalId);
        } else {
            // Otherwise the whole loaded model is sent, and setting its ids here changes the
            // stored model itself.
            requestModel = employeeRatingDetailsModel;
            requestModel.AssociateApparisalId = AppraisalId;
            requestModel.AppraisalPeriodId = employeeRatingDetailsModel.AppraisalPeriodId;
        }

        // The indicator stays on until the save callback clears it.
        swipeToRefresh.setRefreshing(true);
        EmployeeEntryFormWebService employeeEntryFormWebService = new EmployeeEntryFormWebService(this);
        employeeEntryFormWebService.SaveFormEmployeeRatingAppraisal(requestModel, new RequestCompletedListenerWrapper<>(this, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String url, SyncResponse syncResponse) {
                List<Object> response = (ArrayList<Object>) syncResponse.getData();

                swipeToRefresh.setRefreshing(false);
                Intent resultIntent = new Intent();
                // On success the caller gets RESULT_OK with an empty intent and this screen
                // closes; on error the form stays open with a toast.
                setResult(RESULT_OK, resultIntent);
                finish();
            }

            @Override
            public void onError(String error, int errorCode) {
                swipeToRefresh.setRefreshing(false);
                Util.showToast(EmployeeRatingDetailsActivity.this, error, Toast.LENGTH_SHORT);
            }
        }));

        // This runs as soon as the request is started, before any response arrives.
        Log.e("saveForm", "saveForm validation completed ");
    }

    /**
     * Adds a blank KRA row, but only when the current last row passes validateKra.
     */
    public void addKra() {
        if (!validateKra()) {
            return;
        }
        EmpRatingKRAitemModel EmpRatingKRAitemModel = new EmpRatingKRAitemModel();
        // The quadrant name counts the rows before the add; with 3 rows the new row is "Q4".
        EmpRatingKRAitemModel.setQuadrantName("Q" + (krAitemList.size() + 1));
        // A fresh random id gives the new row a template id that cannot collide with a loaded one.
        EmpRatingKRAitemModel.setKRATemplateId(UUID.randomUUID());

        krAitemList.add(EmpRatingKRAitemModel);

        // The last index is the new row.
        employeeRatingKRAItemAdapter.notifyItemInserted(krAitemList.size() - 1);
    }

    /**
     * Only the last KRA is checked, and an empty list is always valid. A null name blocks. An
     * empty name blocks, and so does a negative weightage.
     */
    public boolean validateKra() {
        if (krAitemList.size() > 0) {
            EmpRatingKRAitemModel EmpRatingKRAitemModel = krAitemList.get(krAitemList.size() - 1);
            if (EmpRatingKRAitemModel.getKRAName() == null) {
                Util.showToast(EmployeeRatingDetailsActivity.this, "KRA name and Weightage cannot be empty", Toast.LENGTH_SHORT);
                return false;
            } else if (EmpRatingKRAitemModel.getKRAName().isEmpty() || EmpRatingKRAitemModel.getWeightage() < 0) {
                Util.showToast(EmployeeRatingDetailsActivity.this, "KRA name and Weightage cannot be empty", Toast.LENGTH_SHORT);
                return false;
            }
            return true;
        }

        return true;
    }

    /**
     * Opens the Helper dialog listing the loaded rating conventions; its save and cancel callbacks
     * do nothing.
     */
    public void infoView() {
        Helper helper = new Helper();

        Log.e("infoView", "infoView " + employeeRatingDetailsModel.RatingConventionDetails);

        helper.RatingInfoDesc(EmployeeRatingDetailsActivity.this, employeeRatingDetailsModel.RatingConventionDetails, new Helper.ICancelRequest() {
            @Override
            public void save(String success) {

            }

            @Override
            public void cancel(String cancel) {

            }
        });
    }

    /**
     * A KRAType of "KRA", ignoring case, shows the row itself; any other type passes the row's
     * children field, cast to IKRAModel.
     */
    public void infoKraView(int pos, String KRAType) {
        Helper helper = new Helper();
        IKRAModel ikraModel;

        if (KRAType.equalsIgnoreCase("KRA")) {
            ikraModel = krAitemList.get(pos);
        } else {
            ikraModel = (IKRAModel) krAitemList.get(pos).children;
        }
        helper.RatingKRAInfo(EmployeeRatingDetailsActivity.this, ikraModel, KRAType, new Helper.ICancelRequest() {
            @Override
            public void save(String success) {

            }

            @Override
            public void cancel(String cancel) {

            }
        });
    }

    /**
     * Rows with children show the child list. Rows without children show their own weightage info
     * only when KPIName is non-empty; otherwise no dialog opens.
     */
    public void infoKPIView(int pos, String ModeType) {
        Helper helper = new Helper();

        if (krAitemList.get(pos).children != null && krAitemList.get(pos).children.size() > 0) {
            helper.RatingKPIInfo(EmployeeRatingDetailsActivity.this, krAitemList.get(pos).children, ModeType, new Helper.ICancelRequest() {
                @Override
                public void save(String success) {

                }

                @Override
                public void cancel(String cancel) {

                }
            });
        } else {
            if (krAitemList.get(pos).getKPIName() != null && krAitemList.get(pos).getKPIName().length() > 0) {
                helper.RatingKPIInfoKPIWeightage(EmployeeRatingDetailsActivity.this, krAitemList.get(pos), ModeType, new Helper.ICancelRequest() {
                    @Override
                    public void save(String success) {

                    }

                    @Override
                    public void cancel(String cancel) {

                    }
                });
            }
        }

    }

    /**
     * Reads competencyList, which after a load is the model's competency list; pos must be within
     * that list.
     */
    public void infoCompetencyView(int pos) {
        Helper helper = new Helper();
        helper.RatingCompetencyInfo(EmployeeRatingDetailsActivity.this, competencyList.get(pos), new Helper.ICancelRequest() {
            @Override
            public void save(String success) {

            }

            @Override
            public void cancel(String cancel) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Remembers which row and row type asked for a file before opening a chooser for any content
     * type.
     */
    public void chooseImageFromGallery(int pos, String type) {
        // The values are stored in fields because the pick result comes back later through
        // onActivityResult, not to this call.
        fromFileSelectionStatus = type;

        //Intent to pick a file of any type
        Intent intent = new Intent();
        upload_selected_pos = pos;
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), PICK_FILE_REQUEST);
    }
}
