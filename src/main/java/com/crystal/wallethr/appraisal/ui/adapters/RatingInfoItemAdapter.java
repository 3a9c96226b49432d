/*
 * Lists rating conventions, one row each showing a convention's score start, score end and naming
 * convention. notifyFilter swaps in a new list and redraws every row.
 */
package com.crystal.wallethr.appraisal.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.appraisal.beans.RatingConventionDetails;

import java.util.List;

public class RatingInfoItemAdapter extends RecyclerView.Adapter<RatingInfoItemAdapter.MyViewHolder> {

    Context context;
    List<RatingConventionDetails> dataList;


    public RatingInfoItemAdapter(List<RatingConventionDetails> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_employee_rating_info_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        final RatingConventionDetails data = dataList.get(position);

        // The numbers are concatenated with "" so setText receives a String, not a value it would
        // read as a resource id.
        holder.tv_from.setText(data.ScoreStart + "");
        holder.tv_to.setText(data.ScoreEnd + "");
        // Appending "" turns a null naming convention into the text "null" rather than an empty
        // view.
        holder.tv_naming_convention.setText(data.NamingConvention+"");
    }

    /**
     * Replaces the list reference and rebinds all rows.
     */
    public void notifyFilter(List<RatingConventionDetails> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_from,tv_to,tv_naming_convention;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_from = itemView.findViewById(R.id.tv_from);
            tv_to = itemView.findViewById(R.id.tv_to);
            tv_naming_convention = itemView.findViewById(R.id.tv_naming_convention);
        }
    }
}
