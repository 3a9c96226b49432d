/*
 * Shows one employee's appraisal for a manager to rate, with KRA rows and competency rows in two
 * lists that a radio group switches between, then posts the ratings back through a save service.
 * Data flows from the intent extras into one of two server loads, chosen by whether the level is
 * completed. It then passes through updateUI, which fills the header and the static rating
 * settings, and updateAdapter, which feeds the two RecyclerView adapters. Both adapters are given
 * this activity, and its public methods recompute scores, open info dialogs, add rows and read the
 * rating bands, all against employeeEntryDetailModel, so none of them can work before a load
 * succeeds. Save, approve and reject all end in saveForm, which validates, builds the payload and
 * closes the screen with RESULT_OK on success.
 */
package com.crystal.wallethr.appraisal.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.R;
import com.crystal.wallethr.appraisal.beans.AssociateAppraisalDataModel;
import com.crystal.wallethr.appraisal.beans.CompetenciesModel;
import com.crystal.wallethr.appraisal.beans.EmployeeRatingReviewModel;
import com.crystal.wallethr.appraisal.beans.KRAKPIModel;
import com.crystal.wallethr.appraisal.beans.KRAitemModel;
import com.crystal.wallethr.appraisal.beans.ManagerApprovalRatingModel;
import com.crystal.wallethr.appraisal.beans.RatingSelectList;
import com.crystal.wallethr.appraisal.beans.TrainingRecommendation;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.timeattendance.ui.fragments.service.ManagerAppraisalService;
import com.crystal.wallethr.timeattendance.ui.fragments.service.ManagerApprovalEntryService;
import com.crystal.wallethr.util.Helper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ManagerRatingDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    String TAG = "ManagerRatingDetailsActivity";

    EditText et_remarks;
    Toolbar toolbar;
    /**
     * Server model from the last load, null until one of the two load calls succeeds; saveForm
     * writes the edited lists, command and remarks back into it before sending.
     */
    EmployeeRatingReviewModel employeeEntryDetailModel;
    ManagerRatingQuadrantItem employeeKRAItemAdapter;
    ManagerRatingCompetencyItemAdapterNew competencyItemAdapter;
    ManagerAppraisalService service_save_form;
    /**
     * Parsed from the AppraisalId extra and passed to both loads and to the KPI-based save
     * payload.
     */
    UUID AppraisalId = null;
    ManagerApprovalEntryService service;
    /**
     * Copied from formdata; when true the already-rated data is loaded, the save button is hidden
     * and the remarks box is locked.
     */
    boolean isLevelCompleted;
    /**
     * From the isEditable extra, defaulting to false; it is stored on the first KRA row and the
     * first competency row, and published as EmployeeRatingDetailsActivity.IsEditable.
     */
    boolean isEditable;

    Button btn_reject, btn_approve, btn_save;
    TextView tv_associate_code, tv_employee_name, tv_designation, tv_doj, tv_kra, tv_period, tv_department,
            tv_competency, tv_final_score, tv_desc;
    int managerId, PeriodId;
    /**
     * The summary row passed in the intent; its scores and Description fill the labels until
     * updateFinalScore recomputes them.
     */
    ManagerApprovalRatingModel formdata;
    RecyclerView rv_employee_entry, rv_competency_entry;
    /**
     * Totals rebuilt from zero by KRAScoreUpdate and CompetencyScoreUpdate on each call, then
     * combined in updateFinalScore.
     */
    float CompetencyScore = 0, KRAScore = 0;
    SwipeRefreshLayout swipeToRefresh;
    LinearLayoutManager linearLayoutManager;
    LinearLayout lay_desc;

    /**
     * Starts empty for the adapter built in onCreate, then is replaced by the server's full KRA
     * list in updateAdapter; addKra, saveForm and the KRA info views index into that full list.
     */
    List<KRAitemModel> krAitemList;
    /**
     * Replaced in updateAdapter by the server list, or an empty one; whether it is empty also
     * decides whether updateAdapter rebuilds the KRA adapter.
     */
    List<CompetenciesModel> competencyList;
    RadioGroup radioGroup;
    LinearLayout lay_kra_view, lay_competency_view, lay_kra_desc, lay_reject_approve;
    RadioButton rb_competency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_manager_entry_details);
        service = new ManagerApprovalEntryService(this);
        service_save_form = new ManagerAppraisalService(this);
        // Both extras must be present: a missing formdata throws at the field reads just below,
        // and UUID.fromString throws on a null or malformed string.
        formdata = (ManagerApprovalRatingModel) getIntent().getSerializableExtra("formdata");
        isEditable = getIntent().getBooleanExtra("isEditable", false);
        AppraisalId = UUID.fromString(getIntent().getStringExtra("AppraisalId"));
        isLevelCompleted = formdata.LevelCompleted;
        managerId = formdata.ManagerId;
        PeriodId = formdata.AppraisalPeriodID;

        // Empty lists let both adapters be created now; they are swapped for server data once a
        // load returns.
        krAitemList = new ArrayList<>();
        competencyList = new ArrayList<>();

        lay_kra_view = (LinearLayout) findViewById(R.id.lay_kra_view);
        lay_competency_view = (LinearLayout) findViewById(R.id.lay_competency_view);
        radioGroup = (RadioGroup) findViewById(R.id.rg_kra);
        rb_competency = (RadioButton) findViewById(R.id.rb_competency);

        tv_associate_code = (TextView) findViewById(R.id.tv_associate_code);
        tv_employee_name = (TextView) findViewById(R.id.tv_employee_name);
        tv_designation = (TextView) findViewById(R.id.tv_designation);
        tv_doj = (TextView) findViewById(R.id.tv_doj);
        tv_period = (TextView) findViewById(R.id.tv_period);
        tv_department = (TextView) findViewById(R.id.tv_department);
        et_remarks = (EditText) findViewById(R.id.et_remarks);
        lay_kra_desc = (LinearLayout) findViewById(R.id.lay_kra_desc);
        tv_kra = (TextView) findViewById(R.id.tv_kra);
        tv_competency = (TextView) findViewById(R.id.tv_competency);
        tv_final_score = (TextView) findViewById(R.id.tv_final_score);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        lay_desc = (LinearLayout) findViewById(R.id.lay_desc);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Manager Rating");
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        btn_reject = (Button) findViewById(R.id.btn_reject);
        btn_approve = (Button) findViewById(R.id.btn_approve);
        btn_save = (Button) findViewById(R.id.btn_save);
        lay_reject_approve = (LinearLayout) findViewById(R.id.lay_reject_approve);
        swipeToRefresh = findViewById(R.id.swipeToRefresh);

        rv_employee_entry = (RecyclerView) findViewById(R.id.rv_employee_entry);
        employeeKRAItemAdapter = new ManagerRatingQuadrantItem(krAitemList, isLevelCompleted,
                ManagerRatingDetailsActivity.this);
        linearLayoutManager = new LinearLayoutManager(this);
        rv_employee_entry.setLayoutManager(linearLayoutManager);
        rv_employee_entry.setItemAnimator(new DefaultItemAnimator());
        rv_employee_entry.setAdapter(employeeKRAItemAdapter);

        rv_competency_entry = (RecyclerView) findViewById(R.id.rv_competency_entry);
        competencyItemAdapter = new ManagerRatingCompetencyItemAdapterNew(competencyList, isLevelCompleted,
                ManagerRatingDetailsActivity.this);
        // A new LinearLayoutManager is needed because a layout manager can be attached to only one
        // RecyclerView at a time.
        linearLayoutManager = new LinearLayoutManager(this);
        rv_competency_entry.setLayoutManager(linearLayoutManager);
        rv_competency_entry.setItemAnimator(new DefaultItemAnimator());
        rv_competency_entry.setAdapter(competencyItemAdapter);

        toolbar.setOnClickListener(this);
        btn_reject.setOnClickListener(this);
        btn_approve.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        // The KRA list is shown first, matching the rb_kra branch of the radio handler; the
        // approve/reject row stays hidden, so saving goes through btn_save.
        lay_competency_view.setVisibility(View.GONE);
        lay_kra_view.setVisibility(View.VISIBLE);
        lay_reject_approve.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);

        // A pull gesture only clears the indicator and does not reload; otherwise the spinner is
        // driven by the load and save calls.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeToRefresh.setRefreshing(false);
            }
        });
        // Any checked id other than the two radio buttons leaves visibility unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_kra) {
                    lay_kra_view.setVisibility(View.VISIBLE);
                    lay_competency_view.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_competency) {
                    lay_kra_view.setVisibility(View.GONE);
                    lay_competency_view.setVisibility(View.VISIBLE);
                }

            }
        });
        // Completed levels fetch the saved ratings by AppraisalId and managerId; otherwise
        // GetManagerRatingDetailsList is called with AppraisalId alone. Both paths end in
        // updateUI.
        if (isLevelCompleted) {
            loadRatedList();
        } else
            loadEmployeeKRAFromServer();
    }

    /**
     * Shows the spinner, stores the returned model and rebuilds the screen through updateUI; on
     * error the spinner stops and the message is toasted, so after a failed first load
     * employeeEntryDetailModel stays null.
     */
    private void loadEmployeeKRAFromServer() {
        swipeToRefresh.setRefreshing(true);
        service.GetManagerRatingDetailsList(AppraisalId, new RequestListener<EmployeeRatingReviewModel>() {
            @Override
            public void onSuccess(String message, EmployeeRatingReviewModel objectDataList) {
                swipeToRefresh.setRefreshing(false);

                employeeEntryDetailModel = objectDataList;


                updateUI();
            }

            @Override
            public void onError(String message, int code) {
                swipeToRefresh.setRefreshing(false);
                Util.showToast(ManagerRatingDetailsActivity.this, message, Toast.LENGTH_SHORT);
            }

        });
    }

    /**
     * Same flow as loadEmployeeKRAFromServer, but it also passes managerId, and it is the branch
     * taken when isLevelCompleted is true.
     */
    private void loadRatedList() {
        swipeToRefresh.setRefreshing(true);
        service.GetManagerRatedDetailsList(AppraisalId, managerId, new RequestListener<EmployeeRatingReviewModel>() {
            @Override
            public void onSuccess(String message, EmployeeRatingReviewModel objectDataList) {
                swipeToRefresh.setRefreshing(false);

                employeeEntryDetailModel = objectDataList;


                updateUI();
            }

            @Override
            public void onError(String message, int code) {
                swipeToRefresh.setRefreshing(false);
                Util.showToast(ManagerRatingDetailsActivity.this, message, Toast.LENGTH_SHORT);
            }

        });
    }

    /**
     * Must run only after employeeEntryDetailModel is set, since every line reads it; the score
     * labels come from formdata, not from the server model, until a score update recomputes them.
     */
    public void updateUI() {
        tv_associate_code.setText(employeeEntryDetailModel.AssociateCode);
        tv_employee_name.setText(employeeEntryDetailModel.AssociateName);
        tv_designation.setText(employeeEntryDetailModel.Designation);
        tv_period.setText(employeeEntryDetailModel.Period);
        tv_department.setText(employeeEntryDetailModel.Department);

        // A null join date leaves the label with its layout text.
        if (employeeEntryDetailModel.Doj != null) {
            tv_doj.setText(DateTimeHelper.DateFormat.format(employeeEntryDetailModel.Doj));
        }

        tv_kra.setText("" + formdata.KRASCore);
        tv_final_score.setText("" + formdata.FinalScore);
        tv_competency.setText("" + formdata.CompetencyScore);

        // A null Description hides the description row, while an empty string still shows the row
        // with blank text.
        if (formdata.Description == null) {
            lay_desc.setVisibility(View.GONE);
        } else {
            lay_desc.setVisibility(View.VISIBLE);
            tv_desc.setText(formdata.Description);
        }

        // In completed mode the remarks box becomes read-only and is hidden when the server sent
        // no remarks; otherwise it is shown and editable, alongside the save button.
        if (isLevelCompleted) {
            btn_save.setVisibility(View.GONE);
            et_remarks.setEnabled(false);
            if (employeeEntryDetailModel.Remarks != null)
                et_remarks.setText(employeeEntryDetailModel.Remarks);
            else
                et_remarks.setVisibility(View.GONE);
        } else {
            btn_save.setVisibility(View.VISIBLE);
            et_remarks.setEnabled(true);
            et_remarks.setVisibility(View.VISIBLE);
        }

        // These static fields on EmployeeRatingDetailsActivity hold the settings of the most
        // recent load for use outside this instance; they are set before updateAdapter builds the
        // lists, and saveForm reads IsKPIBasedRating from here.
        EmployeeRatingDetailsActivity.IsKPIVisible = employeeEntryDetailModel.IsKPIVisible;
        EmployeeRatingDetailsActivity.IsCompetencyVisible = employeeEntryDetailModel.IsCompetencyVisible;
        EmployeeRatingDetailsActivity.IsQuadrantVisible = employeeEntryDetailModel.IsQuadrantVisible;
        EmployeeRatingDetailsActivity.IsCompetencyDescriptionVisible = employeeEntryDetailModel.IsCompetencyDescriptionVisible;
        EmployeeRatingDetailsActivity.IsCompetencyCategoryVisible = employeeEntryDetailModel.IsCompetencyCategoryVisible;
        EmployeeRatingDetailsActivity.KPIBasedWeightage = employeeEntryDetailModel.KPIBasedWeightage;
        EmployeeRatingDetailsActivity.SCOREEND = employeeEntryDetailModel.ScoreEnd;
        EmployeeRatingDetailsActivity.RatingMethodList = employeeEntryDetailModel.RatingMethodList;
        EmployeeRatingDetailsActivity.IsEditable = isEditable;
        EmployeeRatingDetailsActivity.IsKPIBasedRating = employeeEntryDetailModel.IsKPIBasedRating;
        EmployeeRatingDetailsActivity.IsTargetEntryVisible = employeeEntryDetailModel.IsTargetEntryVisible;
        EmployeeRatingDetailsActivity.IsAchievementEntryVisible = employeeEntryDetailModel.IsAchievementEntryVisible;
        EmployeeRatingDetailsActivity.IsTargetNumeric = employeeEntryDetailModel.IsTargetNumeric;

        updateAdapter(employeeEntryDetailModel);
    }

    /**
     * Sets krAitemList to every KRA, while the KRA adapter receives only the first row of each run
     * of equal quadrants.
     */
    public void updateAdapter(EmployeeRatingReviewModel objectDataList) {
        krAitemList = objectDataList.KRAs;
        // Keeps the first KRA, and each later KRA whose quadrant differs from the previous one
        List<KRAitemModel> originalList = new ArrayList<>();
        for (int i = 0; i < objectDataList.KRAs.size(); i++) {
            // For example, quadrants [Q1, Q1, Q2, Q2, Q3] keep indices 0, 2 and 4, giving Q1, Q2,
            // Q3, and [Q1, Q1, Q1] yields one Q1 row. A null
            // QuadrantName on the previous item throws here.
            if (i > 0) {
                String QuadrantName = objectDataList.KRAs.get(i).QuadrantName;
                if (!objectDataList.KRAs.get(i - 1).getQuadrantName().equalsIgnoreCase(QuadrantName)) {
                    originalList.add(objectDataList.KRAs.get(i));
                }
            } else {
                originalList.add(objectDataList.KRAs.get(i));
            }
        }

        int QuadrantSize = originalList.size();
        // The KRA adapter is replaced only while competencyList is still empty, which holds on the
        // first call because onCreate starts it empty, and only when at least one quadrant row
        // exists; the first row carries isEditable.
        if (competencyList.size() == 0 && QuadrantSize > 0) {
            originalList.get(0).setEditable(isEditable);
            employeeKRAItemAdapter = new ManagerRatingQuadrantItem(originalList, isLevelCompleted,
                    ManagerRatingDetailsActivity.this);
            rv_employee_entry.setAdapter(employeeKRAItemAdapter);
        }
        competencyList = objectDataList.Competencys != null ? objectDataList.Competencys : new ArrayList<>();
        // A null list from the server is treated as empty.
        if (competencyList.size() == 0) {
            // Hiding rb_competency leaves no way to switch to the competency list.
            rb_competency.setVisibility(View.GONE);
        }
        // Only the first competency stores isEditable, and the existing adapter is refreshed
        // through notifyFilter rather than replaced.
        if (competencyList != null && competencyList.size() > 0) {
            competencyList.get(0).setEditable(isEditable);
            competencyItemAdapter.notifyFilter(competencyList);
        }
    }

    /**
     * Returns the rating bands from the last load; calling this before a load succeeds throws,
     * because the model is still null.
     */
    public List<RatingSelectList> getActualRatingList() {
        return employeeEntryDetailModel.RatingSelectList;
    }

    @Override
    public void onClick(View v) {
        // Approve, reject and save all run the same saveForm, which always sends Command S, and a
        // tap on the toolbar acts as back.
        switch (v.getId()) {
            case R.id.toolbar:
                onBackPressed();
                break;
            case R.id.btn_reject:
                saveForm();
                break;

            case R.id.tv_kra_add:
                addKra();
                break;

            case R.id.tv_competency_add:
                addCompetency();
                break;

            case R.id.btn_save:
                saveForm();
                break;

            case R.id.btn_approve:
                saveForm();
                break;
        }
    }

    /**
     * Needs a non-empty krAitemList, because the element type is copied from the last row; the new
     * row is named Q plus the next count, so with three rows it becomes Q4, and it gets a random
     * template id.
     */
    public void addKra() {
        if (!validateKra())
            return;
        KRAitemModel kraItem = new KRAitemModel();
        kraItem.setQuadrantName("Q" + (krAitemList.size() + 1));
        kraItem.setKRATemplateId(UUID.randomUUID());
        kraItem.setElementType(krAitemList.get(krAitemList.size() - 1).getElementType());

        krAitemList.add(kraItem);
        // The new last index is reported as changed, with the whole list as the payload, rather
        // than as an insertion.
        employeeKRAItemAdapter.notifyItemChanged(krAitemList.size() - 1, krAitemList);
    }

    /**
     * Only the last item is checked. A null or empty name, or a negative weightage, blocks it.
     */
    public boolean validateKra() {
        if (krAitemList.size() > 0) {
            KRAitemModel kraItem = krAitemList.get(krAitemList.size() - 1);
            if (kraItem.getKRAName() == null) {
                Util.showToast(this, "KRA name and Weightage cannot be empty", Toast.LENGTH_SHORT);
                return false;
            } else if (kraItem.getKRAName().isEmpty() || kraItem.getWeightage() < 0) {
                Util.showToast(this, "KRA name and Weightage cannot be empty", Toast.LENGTH_SHORT);
                return false;
            }
        }
        return true;
    }

    /**
     * Applies the same rule as validateKra to the last competency: a null or empty competency
     * name, or a negative weightage, shows a toast and returns false, and an empty list passes.
     */
    public boolean validateCompetency() {
        if (competencyList.size() > 0) {
            CompetenciesModel competencyItem = competencyList.get(competencyList.size() - 1);
            if (competencyItem.getCompetency() == null) {
                Util.showToast(this, "Competency name and Weightage cannot be empty", Toast.LENGTH_SHORT);
                return false;
            } else if (competencyItem.getCompetency().isEmpty() || competencyItem.getWeightage() < 0) {
                Util.showToast(this, "Competency name and Weightage cannot be empty", Toast.LENGTH_SHORT);
                return false;
            }
        }
        return true;
    }

    /**
     * Appends a blank CompetenciesModel only after the current last row validates, so a second
     * blank row cannot be added until the first is filled in.
     */
    public void addCompetency() {
        if (!validateCompetency())
            return;
        CompetenciesModel competenciesModel = new CompetenciesModel();
        competencyList.add(competenciesModel);
        competencyItemAdapter.notifyFilter(competencyList);
    }

    /**
     * Opens the rating convention dialog from the loaded model; both callbacks are empty, so
     * closing it changes nothing here.
     */
    public void infoView() {
        Helper helper = new Helper();
        helper.RatingInfoDesc(this, employeeEntryDetailModel.RatingConventionDetails,
                new Helper.ICancelRequest() {
                    @Override
                    public void cancel(String remarks) {

                    }

                    @Override
                    public void save(String remarks) {

                    }
                });
    }

    /**
     * position indexes krAitemList, the full KRA list set in updateAdapter, and the dialog
     * callbacks do nothing.
     */
    public void infoKraView(int position, String name) {
        Helper helper = new Helper();
        helper.RatingManagerKRAInfo(this, krAitemList.get(position), name, new Helper.ICancelRequest() {
            @Override
            public void cancel(String remarks) {

            }

            @Override
            public void save(String remarks) {

            }
        });
    }

    /**
     * Gathers every KRA whose quadrant matches case-insensitively, so q2 also picks up Q2 rows,
     * and opens ManagerRatingKRAKPIActivity with them under the KRA extra; a KRA with a null
     * quadrant never matches, while a null argument throws.
     */
    public void viewKraKpiView(String QuadrantName) {
        List<KRAitemModel> KRAList = new ArrayList<>();

        for (int i = 0; i < krAitemList.size(); i++) {
            if (QuadrantName.equalsIgnoreCase(krAitemList.get(i).getQuadrantName()))
                KRAList.add(krAitemList.get(i));
        }
        KRAKPIModel krakpiModel1 = new KRAKPIModel();
        krakpiModel1.setKrAitemModels(KRAList);

        Intent intent = new Intent(this, ManagerRatingKRAKPIActivity.class);
        intent.putExtra("KRA", krakpiModel1);
        startActivity(intent);
    }

    /**
     * Prefers the KPI children list when it is non-empty, and otherwise shows the KRA's own info
     * if it has a non-empty KPI name; with neither, no dialog opens.
     */
    public void infoKPIView(int position, String name) {
        Helper helper = new Helper();

        if (krAitemList.get(position).KPIchildren != null && krAitemList.get(position).KPIchildren.size() > 0) {
            helper.RatingManagerKPIInfo(this, krAitemList.get(position).KPIchildren, name, new Helper.ICancelRequest() {
                @Override
                public void cancel(String remarks) {

                }

                @Override
                public void save(String remarks) {

                }
            });
        } else if (krAitemList.get(position).getKPIName() != null && krAitemList.get(position).getKPIName().length() > 0) {
            helper.ReviewKRAInfo(this, krAitemList.get(position), name, new Helper.ICancelRequest() {
                @Override
                public void cancel(String remarks) {

                }

                @Override
                public void save(String remarks) {

                }
            });
        }
    }

    /**
     * position indexes competencyList, and the dialog is view-only because both callbacks are
     * empty.
     */
    public void infoCompetencyView(int position) {
        Helper helper = new Helper();
        helper.RatingManagerCompetencyInfo(this, competencyList.get(position), new Helper.ICancelRequest() {
            @Override
            public void cancel(String remarks) {

            }

            @Override
            public void save(String remarks) {

            }
        });
    }

    /**
     * Order matters: the last-row checks run first, then the lists and the command are written
     * into the model, and only then must every KRA and competency have an associate rating above
     * zero; so a rating of 0 blocks the save even though the model has already been updated.
     */
    private void saveForm() {
        if (!validateKra())
            return;

        if (!validateCompetency())
            return;

        employeeEntryDetailModel.KRAs = krAitemList;
        employeeEntryDetailModel.Competencys = competencyList;
        employeeEntryDetailModel.Command = "S";

        // A fresh, empty TrainingRecommendation replaces any loaded one on every save attempt,
        // including attempts that the rating checks then stop.
        employeeEntryDetailModel.TrainingRecommendation = new TrainingRecommendation();
        for (int i = 0; i < employeeEntryDetailModel.KRAs.size(); i++) {
            if (employeeEntryDetailModel.KRAs.get(i).getAssociateRating() <= 0) {
                Util.showToast(ManagerRatingDetailsActivity.this, getResources().getString(R.string.validation_rating), Toast.LENGTH_SHORT);
                return;
            }
        }

        for (int i = 0; i < competencyList.size(); i++) {
            if (competencyList.get(i).getAssociateRating() <= 0) {
                Util.showToast(ManagerRatingDetailsActivity.this, getResources().getString(R.string.validation_rating), Toast.LENGTH_SHORT);
                return;
            }
        }

        // Remarks are replaced only when the box has text, so clearing it keeps whatever remarks
        // the model already held.
        if (!et_remarks.getText().toString().isEmpty())
            employeeEntryDetailModel.Remarks = et_remarks.getText().toString();

        Log.e("ListKra", "ListKra " + krAitemList);
        Log.e("ListKra", "ListKra competencyList " + competencyList);

        EmployeeRatingReviewModel kraSreRatingModel = employeeEntryDetailModel;

        // For KPI-based rating a reduced model is sent: each row keeps only its ids, template ids,
        // rating and remarks, plus the appraisal id, command, remarks, rejection remarks and
        // training block. Otherwise the full loaded model is sent as it is.
        if (EmployeeRatingDetailsActivity.IsKPIBasedRating) {
            kraSreRatingModel = new EmployeeRatingReviewModel();
            List<KRAitemModel> list = new ArrayList<>();
            List<CompetenciesModel> listCompetency = new ArrayList<>();
            for (int i = 0; i < employeeEntryDetailModel.KRAs.size(); i++) {
                KRAitemModel kraitemModel = new KRAitemModel();
                kraitemModel.id = employeeEntryDetailModel.KRAs.get(i).id;
                kraitemModel.KRATemplateId = employeeEntryDetailModel.KRAs.get(i).KRATemplateId;
                kraitemModel.AssociateKPIId = employeeEntryDetailModel.KRAs.get(i).AssociateKPIId;
                kraitemModel.KPITemplateId = employeeEntryDetailModel.KRAs.get(i).KPITemplateId;
                kraitemModel.setRating(employeeEntryDetailModel.KRAs.get(i).Rating);
                kraitemModel.setRemarks(employeeEntryDetailModel.KRAs.get(i).Remarks);
                list.add(kraitemModel);
            }
            for (int i = 0; i < employeeEntryDetailModel.Competencys.size(); i++) {
                CompetenciesModel cModal = new CompetenciesModel();
                cModal.id = employeeEntryDetailModel.Competencys.get(i).id;
                cModal.CompetencyTemplateId = employeeEntryDetailModel.Competencys.get(i).CompetencyTemplateId;
                cModal.setRemarks(employeeEntryDetailModel.Competencys.get(i).getRemarks());
                cModal.setRating(employeeEntryDetailModel.Competencys.get(i).Rating);
                listCompetency.add(cModal);
            }
            kraSreRatingModel.KRAs = list;
            kraSreRatingModel.Competencys = listCompetency;
            kraSreRatingModel.AssociateAppraisalId = AppraisalId;
            kraSreRatingModel.Command = employeeEntryDetailModel.Command;
            kraSreRatingModel.Remarks = employeeEntryDetailModel.Remarks;
            kraSreRatingModel.RejectionRemarks = employeeEntryDetailModel.RejectionRemarks;
            kraSreRatingModel.TrainingRecommendation = employeeEntryDetailModel.TrainingRecommendation;
            Log.e("EmpRating", "EmpRating AppraisalId " + AppraisalId);
        }

        // The refresh spinner serves as the busy indicator while the save is pending.
        swipeToRefresh.setRefreshing(true);
        service_save_form.SaveRating(kraSreRatingModel, new RequestListener<AssociateAppraisalDataModel>() {
            @Override
            public void onSuccess(String message, AssociateAppraisalDataModel objectDataList) {
                // A success message is toasted only when it is non-empty; then RESULT_OK with an
                // empty intent goes back to the launching activity, and this screen closes.
                if (!message.isEmpty())
                    Util.showToast(ManagerRatingDetailsActivity.this, message, Toast.LENGTH_SHORT);
                swipeToRefresh.setRefreshing(false);
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }

            @Override
            public void onError(String message, int code) {
                // On failure the screen stays open with the edits intact, so the save can be
                // retried.
                swipeToRefresh.setRefreshing(false);
                Util.showToast(ManagerRatingDetailsActivity.this, message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * KRAScore is summed afresh over every KRA from the rating each holds, as the caller has just
     * stored the new one. With ScaleMethod, weightage 25 and rating 4 give 0.25 * 4 = 1.0. The "*
     * 100 / 100" leaves the value unchanged. When VisibleToHR is set, the item's HRRating replaces
     * its rating. Any exception is only logged, and the labels are not refreshed.
     */
    public void KRAScoreUpdate(int rating, int position) {
        try {
            KRAScore = 0.0f;
            for (KRAitemModel model : employeeEntryDetailModel.KRAs) {
                rating = model.getRating();
                if (employeeEntryDetailModel.VisibleToHR)
                    rating = model.HRRating;
                // Without ScaleMethod the ratings are summed as they are, so ratings 3, 4 and 5
                // give 12.
                if (employeeEntryDetailModel.ScaleMethod)
                    KRAScore += (Float.valueOf(model.Weightage) / 100) * rating * 100 / 100;
                else
                    KRAScore += Float.valueOf(rating);
            }

            KRAScore = (KRAScore * 100 / 100);
            updateFinalScore();
        } catch (Exception ex) {
            Log.e(TAG, "KRAScoreUpdate Exception " + ex);
        }
    }

    /**
     * Unlike KRAScoreUpdate, there is no try/catch, so an exception throws to the caller. The
     * score is summed afresh over every competency from the rating each holds, as the caller has
     * just stored the new one.
     */
    public void CompetencyScoreUpdate(int score, int position) {
        CompetencyScore = 0.0f;

        Log.e(TAG, "CompetencyScoreUpdate score " + score);
        for (CompetenciesModel model : employeeEntryDetailModel.Competencys) {
            float rating = model.getRating();
            if (employeeEntryDetailModel.VisibleToHR)
                rating = model.HRRating;
            // With ScaleMethod each item is rounded to two decimals: weightage 33 and rating 3
            // give round(99) / 100 = 0.99. Otherwise any fractional part of the rating is dropped,
            // so 3.7 becomes 3.
            if (employeeEntryDetailModel.ScaleMethod)
                rating = Math.round((Float.valueOf(model.Weightage) / 100) * rating * 100) / 100f;
            else
                rating = (int) Float.valueOf(rating).floatValue();

            CompetencyScore += rating * 100 / 100;
        }
        updateFinalScore();
    }

    /**
     * With RatioMethod2 the two scores are simply added; otherwise each is weighted by its ratio
     * percent, so KRA 4 at 70 and competency 3 at 30 give 2.8 + 0.9 = 3.7.
     */
    public void updateFinalScore() {
        float score = 0;
        if (employeeEntryDetailModel.RatioMethod2)
            score = (KRAScore + CompetencyScore);
        else
            score = (KRAScore * employeeEntryDetailModel.KRARAtio / 100) + (CompetencyScore *
                    employeeEntryDetailModel.CompRatio / 100);

        tv_kra.setText("" + KRAScore);
        tv_competency.setText("" + CompetencyScore);
        tv_final_score.setText("" + score);

        List<RatingSelectList> list = employeeEntryDetailModel.RatingSelectList;
        String desc = "";
        // A band matches when the score is above ScoreStart and at most ScoreEnd, so a score equal
        // to a band's start falls in the band below. A later match overwrites an earlier one, no
        // match leaves the text blank, and lay_desc visibility is not changed here, so the row
        // stays hidden when formdata had no Description.
        for (int i = 0; i < list.size(); i++) {
            if (score > list.get(i).ScoreStart && score <= list.get(i).ScoreEnd) {
                desc = list.get(i).Desc;
            }
        }
        tv_desc.setText(desc);
    }
}
