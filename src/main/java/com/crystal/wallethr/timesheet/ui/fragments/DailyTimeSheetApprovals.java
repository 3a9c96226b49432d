/*
 * Shows a list of daily timesheet approvals and opens a detail screen for the one tapped. When the
 * view is created, it asks ApiTimeSheetApprovalService for the first page and appends the
 * deduplicated result to approvalsList. It then hands that same list to the inner
 * ApprovalsAdapter. A tap starts DailyApprovalDetailActivity for a result, and when that returns
 * RESULT_OK the list is cleared and page one is fetched again. Service errors route a 503 to the
 * maintenance screen and a forbidden response to Common.NewCookie.
 */
package com.crystal.wallethr.timesheet.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.timesheet.beans.ApiApprovals;
import com.crystal.wallethr.timesheet.service.ApiTimeSheetApprovalService;
import com.crystal.wallethr.timesheet.ui.activities.DailyApprovalDetailActivity;
import com.crystal.wallethr.util.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple fragment subclass.
 * Use the {@link DailyTimeSheetApprovals#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DailyTimeSheetApprovals extends BaseFragment {
    RecyclerView approvalsView;
    private ApprovalsAdapter approvalsAdapter;
    private Context mContext;
    /**
     * Holds only the most recent response; getApprovals uses its size as the skip for follow-up
     * pages.
     */
    private List<ApiApprovals> apiApprovals;

    /**
     * The accumulated list that is displayed. After notifyFilter the adapter holds this same
     * instance, so clearing it also empties the adapter's data.
     */
    private List<ApiApprovals> approvalsList = new ArrayList<>();

    /**
     * Page size; getApprovals multiplies it by the page number to get take.
     */
    public static final int LOAD_APPROVAL_PER_PAGE = 10;
    /**
     * Request code passed to startActivityForResult for the detail screen; onActivityResult does
     * not compare against it.
     */
    public static final int REQUEST_CODE = 1;

    public DailyTimeSheetApprovals() {

    }

    public static DailyTimeSheetApprovals newInstance() {
        DailyTimeSheetApprovals fragment = new DailyTimeSheetApprovals();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        apiApprovals = new ArrayList<>();

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_daily_time_sheet_approvals, container, false);
        approvalsView = rootView.findViewById(R.id.approvalsView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getApprovals(1, true);
        approvalsAdapter = new ApprovalsAdapter(mContext);

        approvalsView.setLayoutManager(new LinearLayoutManager(mContext));
        approvalsView.setAdapter(approvalsAdapter);

    }

    private void getApprovals(final int pageNumber, boolean loadNew) {


        // A fresh load drops the rows shown before, so new results are not appended to old ones.
        if (loadNew) {
            approvalsList.clear();
        }

        ApiTimeSheetApprovalService apiTimeSheetApprovalService = new ApiTimeSheetApprovalService(getActivity());
        // skip is 0 for loadNew, otherwise the size of the last received response.
        // take grows with the page number: page 1 asks for 10, page 3 for 30.
        int skip = loadNew ? 0 : apiApprovals.size();
        int take = pageNumber * LOAD_APPROVAL_PER_PAGE;
        apiTimeSheetApprovalService.GetApprovalsData("", skip, take, null, new RequestListener<SuccessJsonDataModel>() {

            @Override
            public void onSuccess(String tag, SuccessJsonDataModel data) {

                // The payload replaces apiApprovals and, after DateTimeHelper.removeDuplicates, is
                // appended to the displayed list.
                apiApprovals = (List<ApiApprovals>) data.getData();
                approvalsList.addAll(DateTimeHelper.removeDuplicates(apiApprovals));
                approvalsAdapter.notifyFilter(approvalsList);

            }

            @Override
            public void onError(String tag, int errorCode) {
                // The two checks are independent. A 503 opens ServerUnderMaintenanceActivity, a
                // 403 code or a REQUEST_FORBIDDEN tag calls Common.NewCookie, and other errors are
                // ignored.
                if (errorCode == 503) {
                    Intent i = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(i);
                }
                if (mContext.getString(R.string.REQUEST_FORBIDDEN).equals(tag) || errorCode == 403) {
                    Common.NewCookie(getContext());
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts: a RESULT_OK from the detail screen triggers a fresh load of
        // page one. The clear here repeats what getApprovals already does when loadNew is true.
        if (resultCode == Activity.RESULT_OK) {
            approvalsList.clear();
            getApprovals(1, true);
        }
    }

    /**
     * The adapter is an inner, non-static class, so row taps call the fragment's
     * startActivityForResult and the result comes back to this fragment's onActivityResult.
     */
    public class ApprovalsAdapter extends RecyclerView.Adapter<ApprovalsAdapter.MyViewHolder> {

        /**
         * Shadows the fragment's own mContext; both refer to the same activity, since the fragment
         * passes its mContext in when creating the adapter.
         */
        Context mContext;
        List<ApiApprovals> dataList = new ArrayList<ApiApprovals>();

        public ApprovalsAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.approval_view, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            ApiApprovals data = dataList.get(position);

            // The label reads "Name (Code)", the same string that is passed to the detail screen
            // as the Associate extra.
            holder.associate.setText(data.AssociateName + " (" + data.AssociateCode + ")");
            // data.date is formatted directly with DATE_FORMAT, unlike the weekly list, which
            // parses a string first.
            holder.date.setText(DateTimeHelper.DATE_FORMAT.format(data.date));

            holder.layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DailyApprovalDetailActivity.class);
                    intent.putExtra("TimeSheetGroupId", data.TimeSheetGroupId);
                    intent.putExtra("Associate", data.AssociateName + " (" + data.AssociateCode + ")");
                    startActivityForResult(intent, REQUEST_CODE);
                }
            });
        }

        /**
         * Stores the fragment's list by reference and redraws all rows.
         */
        public void notifyFilter(List<ApiApprovals> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            AppCompatTextView associate, date;
            CardView layoutView;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);

                associate = itemView.findViewById(R.id.associate);
                date = itemView.findViewById(R.id.date);

                layoutView = itemView.findViewById(R.id.layoutView);
            }
        }

    }

}
