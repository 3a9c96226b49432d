/*
 * Lets the user view and fill in one week of timesheet entries. Loading starts in onViewCreated:
 * getWeeklyData fetches the weekly model, initView fills the year, month and week fields from it,
 * and processWeeklyLogic fetches that week's rows into the list adapter. Changing year, month or
 * week through the bottom-sheet pickers repeats that fetch and replaces weeklyModel. Each picker
 * is a RecyclerView adapter shown by showBottomSheet, and a pick calls an update method that
 * writes the field and closes the sheet. New entries are built in a full-screen dialog with one
 * row per date in weeklyModel.TSDates, appended to weeklyEntryModelList by saveEntry, and sent
 * together by onSave as a submission or a draft.
 */
package com.crystal.wallethr.timesheet.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.beans.SuccessJsonModel;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.timesheet.beans.ApiEmployeeTasks;
import com.crystal.wallethr.timesheet.beans.ApiProjectModel;
import com.crystal.wallethr.timesheet.beans.TimesheetWeeklyModel;
import com.crystal.wallethr.timesheet.beans.WeeklyEntryModel;
import com.crystal.wallethr.timesheet.beans.WeeklyItems;
import com.crystal.wallethr.timesheet.service.ApiTimeSheetEntryService;
import com.crystal.wallethr.timesheet.service.TimeSheetEntryService;
import com.crystal.wallethr.timesheet.ui.adapters.DropdownAdapter;
import com.crystal.wallethr.timesheet.ui.adapters.MonthDropdownAdapter;
import com.crystal.wallethr.timesheet.ui.adapters.ProjectDropdownAdapter;
import com.crystal.wallethr.timesheet.ui.adapters.TaskDropdownAdapter;
import com.crystal.wallethr.timesheet.ui.adapters.WeeklyTimeSheetAdapter;
import com.crystal.wallethr.timesheet.ui.adapters.WorkFromDropdownAdapter;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;
import com.github.pinball83.maskededittext.MaskedEditText;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * weeklyModel stays null until the first fetch succeeds, and the handlers that read it return
 * early until then. weeklyEntryModelList holds both the rows loaded from the server and the
 * entries added in the dialog; it is what the adapter shows and what onSave sends.
 */
public class WeeklyTimeSheetEntry extends BaseFragment implements View.OnClickListener {

    RecyclerView timeSheetView;
    AppCompatImageView newEntry;
    public TextInputEditText project;
    public TextInputEditText task;
    TextInputEditText year;
    TextInputEditText month;
    TextInputEditText week;

    MaterialButton save, btnCancel;
    MaterialButton saveAsDraft;

    private ApiTimeSheetEntryService apiTimesheetEntryService;
    private Context mContext;
    private WeeklyTimeSheetAdapter timeSheetAdapter;

    private DropdownAdapter dropdownAdapter;
    private MonthDropdownAdapter monthDropdownAdapter;
    private TaskDropdownAdapter taskDropdownAdapter;
    private ProjectDropdownAdapter projectDropdownAdapter;

    private BottomSheetDialog dialog;
    private View bottomSheetView;
    private RecyclerView rv_bottomSheetView;
    public TextInputEditText workFrom;

    private WorkFromDropdownAdapter workFromDropdownAdapter;

    private TimesheetWeeklyModel weeklyModel;
    private String[] monthNames;
    List<Integer> years;

    /**
     * Parsed from the three text fields in processWeeklyLogic on each fetch; selectedMonth is
     * 1-based.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedWeek;

    /**
     * These point at the views of the last row inflated in addTimeSheetDialog; saveEntry reads
     * every row from the layout tree instead.
     */
    private AppCompatTextView wkDate;
    private MaskedEditText wrkHours;

    private AppCompatEditText remarks;

    /**
     * Ids of the last picked project and task and the task's client, set by updateProject and
     * updateTask and copied into each entry by saveEntry; they keep their values between dialogs.
     */
    private String projectId;
    private String taskId;
    private String clientId;

    private List<WeeklyEntryModel> weeklyEntryModelList = new ArrayList<>();
    private List<String> WorkFromList = new ArrayList<>();
    private String workFromStr;
    private Dialog addEntrydialog;
    private ProgressBar progressBar;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static WeeklyTimeSheetEntry newInstance() {
        WeeklyTimeSheetEntry fragment = new WeeklyTimeSheetEntry();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is the host activity; showBottomSheet casts it to AppCompatActivity, so the
        // host must be one.
        mContext = getActivity();
        apiTimesheetEntryService = new ApiTimeSheetEntryService(mContext);
        // Created before the view exists and attached to the RecyclerView in onViewCreated.
        timeSheetAdapter = new WeeklyTimeSheetAdapter(mContext);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_weekly_time_sheet_entry, container, false);
        timeSheetView = view.findViewById(R.id.timeSheetView);
        newEntry = view.findViewById(R.id.newEntry);
        year = view.findViewById(R.id.year);
        month = view.findViewById(R.id.month);
        week = view.findViewById(R.id.week);
        task = view.findViewById(R.id.task);
        project = view.findViewById(R.id.project);
        workFrom = view.findViewById(R.id.workFrom);

        save = view.findViewById(R.id.save);
        btnCancel = view.findViewById(R.id.btnCancel);
        saveAsDraft = view.findViewById(R.id.saveAsDraft);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first fetch; the year, month and week fields stay empty until it succeeds and
        // initView fills them.
        getWeeklyData();
        year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pickers need the lists in weeklyModel, so taps before the first fetch
                // succeeds do nothing.
                if (weeklyModel == null) return;
                dropdownAdapter = new DropdownAdapter(WeeklyTimeSheetEntry.this, "Year");
                dropdownAdapter.notifyFilter(years);
                showBottomSheet(dropdownAdapter);
            }
        });

        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (weeklyModel == null) return;
                monthDropdownAdapter = new MonthDropdownAdapter(WeeklyTimeSheetEntry.this);
                monthDropdownAdapter.notifyFilter(Arrays.asList(monthNames));
                showBottomSheet(monthDropdownAdapter);
            }
        });

        week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (weeklyModel == null) return;
                dropdownAdapter = new DropdownAdapter(WeeklyTimeSheetEntry.this, "Week");
                // The week choices come from the current model, so they change after each fetch.
                dropdownAdapter.notifyFilter(weeklyModel.Weeks);
                showBottomSheet(dropdownAdapter);
            }
        });

        task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (weeklyModel == null) return;
                taskDropdownAdapter = new TaskDropdownAdapter(WeeklyTimeSheetEntry.this);
                taskDropdownAdapter.notifyFilter(weeklyModel.EmployeeTasks);
                showBottomSheet(taskDropdownAdapter);
            }
        });

        project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (weeklyModel == null) return;
                projectDropdownAdapter = new ProjectDropdownAdapter(WeeklyTimeSheetEntry.this);
                projectDropdownAdapter.notifyFilter(weeklyModel.projects);
                showBottomSheet(projectDropdownAdapter);
            }
        });

        workFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four places are fixed and need no weeklyModel, so this picker has no null
                // check; the list is rebuilt so that updateWorkFrom indexes the same list the
                // adapter shows.
                WorkFromList = new ArrayList<>();
                WorkFromList.add("Office");
                WorkFromList.add("Work From Home");
                WorkFromList.add("Onsite");
                WorkFromList.add("Offsite");
                workFromDropdownAdapter = new WorkFromDropdownAdapter(WeeklyTimeSheetEntry.this);
                workFromDropdownAdapter.notifyFilter(WorkFromList);
                showBottomSheet(workFromDropdownAdapter);
            }
        });

        timeSheetView.setLayoutManager(new LinearLayoutManager(mContext));
        timeSheetView.setAdapter(timeSheetAdapter);

        // newEntry, save and saveAsDraft are routed through onClick at the end of the class.
        newEntry.setOnClickListener(this);
        save.setOnClickListener(this);
        saveAsDraft.setOnClickListener(this);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves by back navigation, and entries not yet sent are not kept.
                getActivity().onBackPressed();
            }
        });
    }



    /**
     * Fetches the rows for the week named by the year, month and week fields and shows them. The
     * list is cleared before the checks, so a failed check leaves it empty. The month is matched
     * by its display name: the third name sits at index 2 of monthNames and gives 3, while a name
     * not in the array gives 0.
     */
    private void processWeeklyLogic(boolean isLogic) {
        weeklyEntryModelList.clear();
        if (StringUtil.isNullOrEmpty(year.getText().toString())) {
            Toast.makeText(mContext, "Select Year!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtil.isNullOrEmpty(month.getText().toString())) {
            Toast.makeText(mContext, "Select month!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtil.isNullOrEmpty(week.getText().toString())) {
            Toast.makeText(mContext, "Select Week!", Toast.LENGTH_SHORT).show();
            return;
        }

        selectedYear = Integer.parseInt(year.getText().toString());
        selectedWeek = Integer.parseInt(week.getText().toString());
        selectedMonth = Arrays.asList(monthNames).indexOf(month.getText().toString()) + 1;

        Common.startLoading(getContext());
        apiTimesheetEntryService.ProcessWeeklyLogic(selectedYear, selectedMonth, selectedWeek, new RequestListener<SuccessJsonDataModel>() {
            @Override
            public void onSuccess(String message, SuccessJsonDataModel data) {
                Common.closeConnection(getContext());
                // The reply replaces weeklyModel, so the pickers, newEntry and onSave then use the
                // tasks, projects, weeks and dates of the selected week.
                weeklyModel = (TimesheetWeeklyModel) data.getData();
                weeklyEntryModelList.addAll(weeklyModel.rows);
                timeSheetAdapter.notifyData(weeklyModel.rows);

            }

            @Override
            public void onError(String message, int ErrorCode) {
                Common.closeConnection(getContext());
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Opens the entry dialog only when the week field equals weeklyModel.CurrentWeek; any other
     * week shows a toast. Expects the week field to hold a number, as initView and updateWeek
     * write it.
     */
    public void newEntry() {
        if (weeklyModel.CurrentWeek == Integer.parseInt(week.getText().toString())) {
            addTimeSheetDialog();
        } else {
            Toast.makeText(mContext, "Entry is not allowed for future date!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a full-screen dialog with one row of date, hours and remarks for each entry of
     * weeklyModel.TSDates, added in the same order, which saveEntry relies on when it pairs the
     * i-th row with the i-th date.
     */
    private void addTimeSheetDialog() {
        addEntrydialog = new Dialog(mContext, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        addEntrydialog.setContentView(R.layout.add_weekly_time_sheet_entry);
        // These assignments move the shared task, project and workFrom fields onto the dialog's
        // views, so updateTask, updateProject, updateWorkFrom and saveEntry act on the dialog until
        // it is dismissed, when the fields return to the fragment layout.
        task = addEntrydialog.findViewById(R.id.task);
        project = addEntrydialog.findViewById(R.id.project);
        workFrom = addEntrydialog.findViewById(R.id.workFrom);
        progressBar = addEntrydialog.findViewById(R.id.progressBar);
        LinearLayout entryLayout = addEntrydialog.findViewById(R.id.entryLayout);
        // This local button shadows the save field, so the fragment's save button keeps calling
        // onSave while this one calls saveEntry.
        MaterialButton save = addEntrydialog.findViewById(R.id.save);
        AppCompatImageView homeButton = addEntrydialog.findViewById(R.id.homeBtn);
        addEntrydialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // getView is null once the fragment's view is gone, and then the fields keep
                // pointing at the dialog views.
                View root = getView();
                if (root != null) {
                    task = root.findViewById(R.id.task);
                    project = root.findViewById(R.id.project);
                    workFrom = root.findViewById(R.id.workFrom);
                }
            }
        });

        // No null check is needed here because the dialog only opens after onClick has checked
        // weeklyModel.
        task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taskDropdownAdapter = new TaskDropdownAdapter(WeeklyTimeSheetEntry.this);
                taskDropdownAdapter.notifyFilter(weeklyModel.EmployeeTasks);
                showBottomSheet(taskDropdownAdapter);
            }
        });

        project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                projectDropdownAdapter = new ProjectDropdownAdapter(WeeklyTimeSheetEntry.this);
                projectDropdownAdapter.notifyFilter(weeklyModel.projects);
                showBottomSheet(projectDropdownAdapter);
            }
        });

        workFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WorkFromList = new ArrayList<>();
                WorkFromList.add("Office");
                WorkFromList.add("Work From Home");
                WorkFromList.add("Onsite");
                WorkFromList.add("Offsite");
                workFromDropdownAdapter = new WorkFromDropdownAdapter(WeeklyTimeSheetEntry.this);
                workFromDropdownAdapter.notifyFilter(WorkFromList);
                showBottomSheet(workFromDropdownAdapter);
            }
        });

        for (int i = 0; i < weeklyModel.TSDates.size(); i++) {
            String date = weeklyModel.TSDates.get(i);
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout params are supplied in addView below.
            View layout = inflater.inflate(R.layout.add_weekly_entry, null);
            wkDate = layout.findViewById(R.id.date);
            wrkHours = layout.findViewById(R.id.hours);
            remarks = layout.findViewById(R.id.remarks);

            try {
                // Shows the date converted from ISO_FORMAT_TYPE_2 to DATE_FORMAT; if parsing fails
                // the label keeps the text from the layout.
                wkDate.setText(DateTimeHelper.DATE_FORMAT.format(DateTimeHelper.ISO_FORMAT_TYPE_2.parse(date)));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Only rows for which compareDates returns true let hours and remarks take focus; the
            // other rows show their date but cannot be typed into.
            if (compareDates(date)) {
                wrkHours.setFocusable(true);
                remarks.setFocusable(true);
            } else {
                wrkHours.setFocusable(false);
                remarks.setFocusable(false);
            }

            entryLayout.addView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveEntry(entryLayout);
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEntrydialog.dismiss();
            }
        });

        addEntrydialog.show();
    }

    /**
     * Parses the date and today's date through the same ISO_FORMAT_TYPE_2, so both carry only the
     * fields that format keeps, then hands both to compareDatesByCompareTo. A date that fails to
     * parse gives false.
     */
    public boolean compareDates(String date) {
        try {
            return DateTimeHelper.compareDatesByCompareTo(DateTimeHelper.ISO_FORMAT_TYPE_2.parse(date),
                    DateTimeHelper.ISO_FORMAT_TYPE_2.parse(DateTimeHelper.ISO_FORMAT_TYPE_2.format(new Date())));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Checks project, then task, then work place, stopping at the first empty one with an error on
     * that field and a toast. When all three are set it builds one WeeklyItems per row of
     * entryLayout, appends the entry to weeklyEntryModelList, refreshes the list and closes the
     * dialog. The ids come from the fields set by the update methods, not from the text.
     */
    private void saveEntry(LinearLayout entryLayout) {
        WeeklyEntryModel weeklyEntryModel = new WeeklyEntryModel();
        if (!StringUtil.isNullOrEmpty(project.getText().toString())) {
            weeklyEntryModel.setProjectId(projectId);
            weeklyEntryModel.setProjectName(project.getText().toString());

            if (!StringUtil.isNullOrEmpty(task.getText().toString())) {
                weeklyEntryModel.setTaskId(taskId);
                weeklyEntryModel.setTaskName(task.getText().toString());
                weeklyEntryModel.setClientId(clientId);

                if (!StringUtil.isNullOrEmpty(workFrom.getText().toString())) {
                    weeklyEntryModel.setWorkFrom(workFromStr);
                    List<WeeklyItems> items = new ArrayList<>();
                    // Walks the row views by position: each row's root is a LinearLayout whose
                    // first child holds LinearLayouts with the input at index 1, and whose second
                    // child is the remarks field. A different structure in add_weekly_entry makes
                    // these casts fail.
                    for (int i = 0; i < entryLayout.getChildCount(); i++) {

                        WeeklyItems weeklyItems = new WeeklyItems();
                        // Row i gets TSDates entry i because the rows were added in that order, so
                        // entryLayout must hold no other children.
                        weeklyItems.setDate(weeklyModel.TSDates.get(i));
                        LinearLayout entriesLayout = (LinearLayout) entryLayout.getChildAt(i);
                        LinearLayout entryLayout_ = (LinearLayout) entriesLayout.getChildAt(0);

                        for (int j = 0; j < entryLayout_.getChildCount(); j++) {

                            LinearLayout layout = (LinearLayout) entryLayout_.getChildAt(j);
                            View view = layout.getChildAt(1);

                            if (view instanceof MaskedEditText) {
                                String workedHours = ((MaskedEditText) view).getText().toString();
                                // an unfilled mask still contains spaces
                                if (!workedHours.contains(" ")) {
                                    weeklyItems.setHours(workedHours);
                                    String[] time = workedHours.split(":");
                                    // Converts HH:MM to minutes, so "07:30" gives 7 * 60 + 30 =
                                    // 450.
                                    int value = Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
                                    weeklyItems.setValue(value);
                                } else {
                                    // A blank mask stores "00:00" as the hours and leaves the
                                    // minute value unset.
                                    weeklyItems.setHours("00:00");
                                }
                            }
                        }

                        AppCompatEditText remarks = (AppCompatEditText) entriesLayout.getChildAt(1);
                        weeklyItems.setRemarks(remarks.getText().toString());
                        items.add(weeklyItems);
                    }

                    weeklyEntryModel.setItems(items);
                    weeklyEntryModelList.add(weeklyEntryModel);

                    // The adapter is redrawn with the whole list, which holds the loaded rows plus
                    // each added entry.
                    timeSheetAdapter.notifyData(weeklyEntryModelList);
                    if (addEntrydialog != null) addEntrydialog.dismiss();

                } else {
                    workFrom.setError("Select WorkFrom!");
                    Toast.makeText(mContext, "Select WorkFrom", Toast.LENGTH_SHORT).show();
                }

            } else {
                task.setError("Select Task!");
                Toast.makeText(mContext, "Select Task", Toast.LENGTH_SHORT).show();
            }

        } else {
            project.setError("Select Project!");
            Toast.makeText(mContext, "Select Project", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Each call builds a new bottom sheet and stores it in dialog, which the update methods
     * cancel, so a pick closes only the latest sheet. The sheet is half the screen height.
     */
    private void showBottomSheet(RecyclerView.Adapter adapter) {
        bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_from_location, null);
        dialog = new BottomSheetDialog(mContext);
        int height = Helper.getScreenHeight((AppCompatActivity) mContext);
        rv_bottomSheetView = bottomSheetView.findViewById(R.id.rv_from_location);
        RecyclerView.LayoutManager _layoutManager = new LinearLayoutManager(mContext);
        rv_bottomSheetView.setLayoutManager(_layoutManager);
        rv_bottomSheetView.setItemAnimator(new DefaultItemAnimator());
        rv_bottomSheetView.setAdapter(adapter);

        dialog.setContentView(bottomSheetView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / 2));
        dialog.show();
    }

    /**
     * Fetches the current week's model; on success initView fills the fields and starts the row
     * fetch. Both callbacks pair startLoading with closeConnection.
     */
    private void getWeeklyData() {
        Common.startLoading(getContext());
        new ApiTimeSheetEntryService(mContext).GetWeeklyTimeSheetData(new RequestListener<SuccessJsonDataModel>() {
            @Override
            public void onSuccess(String message, SuccessJsonDataModel data) {
                Common.closeConnection(getContext());
                weeklyModel = (TimesheetWeeklyModel) data.getData();
                initView();
            }

            @Override
            public void onError(String message, int ErrorCode) {
                Common.closeConnection(getContext());
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        // Year Y gives the choices Y - 1, Y and Y + 1, which updateYear indexes.
        years = new ArrayList<>();
        years.add(weeklyModel.Year - 1);
        years.add(weeklyModel.Year);
        years.add(weeklyModel.Year + 1);
        DateFormatSymbols dfs = new DateFormatSymbols();
        // getMonths can return a thirteenth entry, so only the first twelve are kept; index 0 is
        // the first month, hence Month - 1 below.
        monthNames = Arrays.copyOf(dfs.getMonths(), 12);
        week.setText(String.valueOf(weeklyModel.CurrentWeek));
        year.setText(String.valueOf(weeklyModel.Year));
        month.setText(monthNames[weeklyModel.Month - 1]);
        // Loads the rows for the week just written into the three fields.
        processWeeklyLogic(false);

    }

    /**
     * The position indexes weeklyModel.EmployeeTasks, the list given to TaskDropdownAdapter. The
     * name goes into whichever task field is current, the fragment's or the dialog's, and the ids
     * are kept for saveEntry.
     */
    public void updateTask(int position) {
        ApiEmployeeTasks model = weeklyModel.EmployeeTasks.get(position);
        task.setText(model.TaskName);
        dialog.cancel();
        taskId = model.TaskId;
        clientId = model.ClientId;
    }

    /**
     * The position indexes weeklyModel.projects, the list given to ProjectDropdownAdapter; the id
     * is kept for saveEntry.
     */
    public void updateProject(int position) {
        ApiProjectModel model = weeklyModel.projects.get(position);
        project.setText(model.longName);
        dialog.cancel();
        projectId = model.projectId;
    }

    public void updateMonth(int position) {
        month.setText(monthNames[position]);
        dialog.cancel();
        // processWeeklyLogic recomputes selectedMonth from the text written above.
        selectedMonth = position + 1;
        processWeeklyLogic(true);
    }

    public void updateWeek(int position) {
        // Indexes weeklyModel.Weeks, the list the week picker was built from.
        week.setText(String.valueOf(weeklyModel.Weeks.get(position)));
        dialog.cancel();
        processWeeklyLogic(true);
    }

    /**
     * Indexes the three choices built in initView.
     */
    public void updateYear(int position) {
        year.setText(String.valueOf(years.get(position)));
        dialog.cancel();
        processWeeklyLogic(true);
    }

    /**
     * Indexes WorkFromList as rebuilt when the picker opened, and keeps the chosen text as
     * workFromStr for saveEntry.
     */
    public void updateWorkFrom(int position) {
        workFrom.setText(WorkFromList.get(position));
        dialog.cancel();
        workFromStr = WorkFromList.get(position);
    }


    /**
     * Sends every entry in weeklyEntryModelList with a new random UUID and the year, month,
     * current week and date range held in weeklyModel; state is "submit" or "draft" as chosen in
     * onClick. On success it leaves the screen and then shows the server's message.
     */
    private void onSave(String state) {
        UUID uuid = UUID.randomUUID();
        Common.startLoading(getContext());
        new TimeSheetEntryService(getActivity()).SaveWeeklyEntry(uuid.toString(),
                weeklyEntryModelList,
                weeklyModel.Year,
                weeklyModel.Month,
                weeklyModel.CurrentWeek,
                weeklyModel.StartDate,
                weeklyModel.EndDate,
                state,
                new RequestListener<SuccessJsonModel>() {
                    @Override
                    public void onSuccess(String message, SuccessJsonModel data) {
                        Common.closeConnection(getContext());
                        getActivity().onBackPressed();
                        Toast.makeText(mContext, data.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String message, int ErrorCode) {
                        Common.closeConnection(getContext());
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Every button here does nothing until weeklyModel has loaded.
        if (weeklyModel == null) return;
        if (id == R.id.newEntry) {
            // When weeklyModel.allow is false the dialog is not opened and a toast reports the
            // week as already submitted.
            if (weeklyModel.allow) {
                newEntry();
            } else {
                Toast.makeText(mContext, "TimeSheet Entry already submitted for this week", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.save) {
            onSave("submit");
        } else if (id == R.id.saveAsDraft) {
            onSave("draft");
        }
    }
}
