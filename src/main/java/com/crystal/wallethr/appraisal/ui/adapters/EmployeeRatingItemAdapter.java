/*
 * Binds appraisal period summaries into a RecyclerView. Each row shows KRA, competency and final
 * scores plus the period and its status. Taps go back to the owning AppraisalEmployeeRating
 * fragment. The fragment supplies the string resources and receives ViewDetails calls carrying the
 * row position and whether editing was requested. notifyFilter swaps in a new list and redraws all
 * rows.
 */
package com.crystal.wallethr.appraisal.ui.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.appraisal.beans.EmployeeRatingModel;
import com.crystal.wallethr.appraisal.ui.fragments.AppraisalEmployeeRating;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

/**
 * @task To get details from identifier of employee rating
 */
public class EmployeeRatingItemAdapter extends RecyclerView.Adapter<EmployeeRatingItemAdapter.MyViewHolder> {
    List<EmployeeRatingModel> dataList;
    AppraisalEmployeeRating fragment;

    public EmployeeRatingItemAdapter(List<EmployeeRatingModel> dataList, AppraisalEmployeeRating fragment) {
        this.dataList = dataList;
        this.fragment = fragment;
    }

    @Override
    public EmployeeRatingItemAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wallet_employee_rating_item, parent, false);

        return new EmployeeRatingItemAdapter.MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        EmployeeRatingModel data = dataList.get(position);

        // The score fields are objects, so a null score shows the not-available string, while 0
        // still shows as 0.
        if (data.KRAScore == null) {
            holder.tv_kra_score.setText(fragment.getResources().getString(R.string.not_avail));
        } else {
            holder.tv_kra_score.setText(data.KRAScore + "");
        }

        if (data.CompetencyScore == null) {
            holder.tv_competency_score.setText(fragment.getResources().getString(R.string.not_avail));
        } else {
            holder.tv_competency_score.setText(data.CompetencyScore + "");
        }

        if (data.Score == null) {
            holder.tv_final_score.setText(fragment.getResources().getString(R.string.not_avail));
        } else {
            holder.tv_final_score.setText(data.Score + "");
        }

        // For example, period name Q1 with type Quarterly shows as Q1[Quarterly]; a null part
        // prints as null.
        holder.tv_period.setText(data.PeriodName + "[" + data.PeriodType + "]");
        holder.tv_status.setText(data.StatusName);

        // The edit icon appears only for rows where rating is allowed.
        if (data.AllowRating) {
            holder.iv_edit.setVisibility(View.VISIBLE);
        } else {
            holder.iv_edit.setVisibility(View.GONE);
        }

        if (!data.AllowView && !data.AllowRating) {
            holder.card.setBackgroundColor(Color.TRANSPARENT);
        } else {
            holder.card.setBackgroundColor(Color.TRANSPARENT);
        }

        // A tap on the card opens the details in view-only mode, but only when the row has a
        // Status and viewing is allowed; otherwise the tap does nothing.
        holder.card_fullview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (data.Status != null) {
                    if (data.AllowView) {
                        fragment.ViewDetails(position, false);
                    }
                }
            }
        });

        // The icon is visible only when AllowRating holds, so this handler opens the details with
        // editing for those rows without re-checking any flag.
        holder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.ViewDetails(position, true);
            }
        });
    }


    /**
     * Keeps the passed list itself rather than a copy and redraws every row.
     */
    public void notifyFilter(List<EmployeeRatingModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up the row's views once, so later binds reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_kra_score, tv_period, tv_competency_score, tv_final_score, tv_status;
        MaterialCardView card_fullview;
        ImageView iv_edit;
        LinearLayout card;

        public MyViewHolder(View view) {
            super(view);

            tv_kra_score = view.findViewById(R.id.tv_kra_score);
            tv_competency_score = view.findViewById(R.id.tv_competency_score);
            tv_period = view.findViewById(R.id.tv_period);
            tv_final_score = view.findViewById(R.id.tv_final_score);
            tv_status = view.findViewById(R.id.tv_status);
            card_fullview = view.findViewById(R.id.card_fullview);
            iv_edit = view.findViewById(R.id.iv_edit);
            card = view.findViewById(R.id.card);

        }
    }
}
