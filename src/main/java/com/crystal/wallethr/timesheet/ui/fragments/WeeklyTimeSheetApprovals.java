/*
 * Shows the weekly timesheet approvals for a chosen year and month and lets the user open one for
 * detail. Tapping the year or month field fills a bottom sheet list through a dropdown adapter
 * that is given this fragment. updateYear and updateMonth store the pick in selectedYear or
 * selectedMonth, close the sheet and call getApprovals again. getApprovals loads the rows into
 * approvalsList, which ApprovalsAdapter displays by holding that same list. Tapping a row starts
 * WeeklyApprovalDetailActivity with that row's TimeSheetGroupId. Both selections stay 0 until the
 * user picks one.
 */
package com.crystal.wallethr.timesheet.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.timesheet.beans.ApiApprovals;
import com.crystal.wallethr.timesheet.service.ApiTimeSheetApprovalService;
import com.crystal.wallethr.timesheet.ui.activities.WeeklyApprovalDetailActivity;
import com.crystal.wallethr.timesheet.ui.adapters.DropdownAdapter;
import com.crystal.wallethr.timesheet.ui.adapters.MonthDropdownAdapter;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class WeeklyTimeSheetApprovals extends BaseFragment
{

    public static final int LOAD_APPROVAL_PER_PAGE = 10;
    /**
     * Filled in place by getApprovals. After the first response the adapter holds this same list
     * object, so clearing it empties the screen on the next notify.
     */
    private List<ApiApprovals> approvalsList = new ArrayList<>();

    /**
     * Raw list from the last successful response; its rows are copied into approvalsList.
     */
    private List<ApiApprovals> apiApprovals;
    private BottomSheetDialog dialog;
    private View bottomSheetView;
    private RecyclerView rv_bottomSheetView;
    private DropdownAdapter dropdownAdapter;
    private MonthDropdownAdapter monthDropdownAdapter;
    /**
     * Host activity captured in onCreate. showBottomSheet casts it to AppCompatActivity, so the
     * fragment must be hosted by one.
     */
    private Context mContext;

    RecyclerView approvalsView;
    private ApprovalsAdapter approvalsAdapter;

    /**
     * Set only when the month field is tapped, so updateMonth relies on that sheet having been
     * opened first.
     */
    private String[] monthNames;
    private List<Integer> years;

    TextInputEditText year;
    TextInputEditText month;
    /**
     * 0 means not chosen. The month is stored 1-based, as set by updateMonth.
     */
    private int selectedYear;
    private int selectedMonth;

    public static WeeklyTimeSheetApprovals newInstance()
    {
        WeeklyTimeSheetApprovals fragment = new WeeklyTimeSheetApprovals();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public WeeklyTimeSheetApprovals()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext=getActivity();
        apiApprovals = new ArrayList<>();

        getArguments();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_weekly_time_sheet_approvals, container, false);

        approvalsView = view.findViewById(R.id.approvalsView);
        year = view.findViewById(R.id.year);
        month = view.findViewById(R.id.month);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        years = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Years run from 2020 up to the later of 2022 and the current year. In 2025 this gives
        // 2020 to 2025, and before 2022 the list still ends at 2022.
        for (int y = 2020; y <= Math.max(2022, currentYear); y++) {
            years.add(y);
        }

        year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dropdownAdapter=    new DropdownAdapter(WeeklyTimeSheetApprovals.this, "Year");
                dropdownAdapter.notifyFilter(years);
                showBottomSheet(dropdownAdapter);

            }
        });

        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateFormatSymbols dfs = new DateFormatSymbols();
                // DateFormatSymbols.getMonths returns 13 entries, the last one empty for the
                // Gregorian calendar, so only the first 12 locale month names are kept; index 0 is
                // January.
                monthNames = Arrays.copyOf(dfs.getMonths(), 12);
                monthDropdownAdapter= new MonthDropdownAdapter(WeeklyTimeSheetApprovals.this);
                monthDropdownAdapter.notifyFilter(Arrays.asList(monthNames));
                showBottomSheet(monthDropdownAdapter);

            }
        });
        // The first load runs with both filters at 0. Its callback uses approvalsAdapter, which is
        // assigned just below, so the adapter must exist before the response arrives.
        getApprovals();

        approvalsAdapter = new ApprovalsAdapter(mContext);
        approvalsView.setLayoutManager(new LinearLayoutManager(mContext));
        approvalsView.setAdapter(approvalsAdapter);
    }

    private void showBottomSheet(RecyclerView.Adapter adapter) {
        // Each call inflates a new view and dialog and overwrites the dialog field, so updateMonth
        // and updateYear close the most recently opened sheet.
        bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_from_location,null, false);
        dialog = new BottomSheetDialog(mContext);
        int screenHeight = Helper.getScreenHeight((AppCompatActivity) mContext);


        rv_bottomSheetView  = bottomSheetView.findViewById(R.id.rv_from_location);
        LinearLayoutManager layoutManager =  new LinearLayoutManager(mContext);
        rv_bottomSheetView.setLayoutManager(layoutManager);
        rv_bottomSheetView.setItemAnimator(new DefaultItemAnimator());
        rv_bottomSheetView.setAdapter(adapter);
        // The sheet is sized to half the screen height, for example 1000 px on a 2000 px screen.
        dialog.setContentView(bottomSheetView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                screenHeight / 2));
        dialog.show();
    }

    /**
     * Shows the loader and closes it on both success and error. Every response replaces the
     * contents of approvalsList.
     */
    private void getApprovals()
    {
        Common.startLoading(getContext());
        // Sends an empty search, the current year and month filters and no entry data; the
        // listener runs later with the response.
        new ApiTimeSheetApprovalService(getActivity()).GetWeeklyApprovalsData(""
                ,selectedYear,selectedMonth,null, new RequestListener<SuccessJsonDataModel>()
        {
            @Override
            public void onSuccess(String message, SuccessJsonDataModel result)
            {
                Common.closeConnection(getContext());
                // The response data is cast unchecked to a list of ApiApprovals. Copying it into
                // approvalsList keeps the list the adapter holds as the same object across
                // reloads.
                apiApprovals = (List<ApiApprovals>) result.getData();
                approvalsList.clear();
                approvalsList.addAll(apiApprovals);
                approvalsAdapter.notifyFilter(approvalsList);
            }

            @Override
            public void onError(String errorMessage, int errorCode)
            {
                // On error the loader is closed, the list is emptied and the message is shown.
                Common.closeConnection(getContext());
                approvalsList.clear();
                approvalsAdapter.notifyFilter(approvalsList);
                if (mContext != null) {
                    Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * An inner class, so the row tap can call the fragment's startActivity. Its own mContext field
     * shadows the fragment's.
     */
    public class ApprovalsAdapter extends RecyclerView.Adapter<ApprovalsAdapter.MyViewHolder>
    {
        List<ApiApprovals> dataList = new ArrayList<>();
        Context mContext;

        public ApprovalsAdapter(Context mContext)
        {
            this.mContext=mContext;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.approval_view, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            ApiApprovals data = dataList.get(position);

            // Shows the associate as "Name (Code)" and switches the row to the weekly layout.
            // Year, month and week are shown as raw numbers, so March appears as 3.
            holder.associate.setText(data.AssociateName + " ("+data.AssociateCode+")");
            holder.dateLayout.setVisibility(View.GONE);
            holder.weeklyLayout.setVisibility(View.VISIBLE);
            holder.year.setText(String.valueOf(data.Year));
            holder.month.setText(String.valueOf(data.Month));
            holder.week.setText(String.valueOf(data.Week));

            holder.layoutView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(mContext, WeeklyApprovalDetailActivity.class);
                    // The detail screen receives only the row's TimeSheetGroupId.
                    intent.putExtra("TimeSheetGroupId", data.TimeSheetGroupId);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
        /**
         * Keeps the caller's list by reference rather than copying it, then redraws every row.
         */
        public void notifyFilter(List<ApiApprovals> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            AppCompatTextView associate;
            CardView layoutView;
            LinearLayout dateLayout;
            AppCompatTextView date;

            LinearLayout weeklyLayout;
            AppCompatTextView year;
            AppCompatTextView month;
            AppCompatTextView week;

            public MyViewHolder(View view)
            {
                super(view);
                associate = view.findViewById(R.id.associate);
                dateLayout = view.findViewById(R.id.dateLayout);
                date = view.findViewById(R.id.date);
                weeklyLayout = view.findViewById(R.id.weeklyLayout);
                year = view.findViewById(R.id.year);
                month = view.findViewById(R.id.month);
                week = view.findViewById(R.id.week);
                layoutView = view.findViewById(R.id.layoutView);
            }
        }
    }

    /**
     * position is 0-based in monthNames, so position 2 shows the third month name and stores
     * selectedMonth 3 before reloading.
     */
    public void updateMonth(int position) {
        month.setText(monthNames[position]);
        dialog.cancel();
        selectedMonth = position+1;
        getApprovals();
    }

    /**
     * The argument is an index into years, not a month. With years 2020 to 2025, index 2 shows and
     * stores 2022 before reloading.
     */
    public void updateYear(int month) {
        year.setText(String.valueOf(years.get(month)));
        dialog.cancel();
        selectedYear = years.get(month);
        getApprovals();
    }
}
