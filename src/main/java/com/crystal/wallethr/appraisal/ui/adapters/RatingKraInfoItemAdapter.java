/*
 * Shows one row per KRA with its name and remarks. notifyFilter swaps in a new list and redraws
 * every row.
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
import com.crystal.wallethr.appraisal.beans.IKRAModel;

import java.util.List;

public class RatingKraInfoItemAdapter extends RecyclerView.Adapter<RatingKraInfoItemAdapter.MyViewHolder> {

    Context context;
    List<IKRAModel> dataList;


    public RatingKraInfoItemAdapter(List<IKRAModel> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_rating_info_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        final IKRAModel data = dataList.get(position);

        holder.tv_kra.setText(data.getKRAName());
        // The remarks are set unchecked; a null value leaves the TextView empty, since TextView
        // shows null as empty text.
        holder.tv_remarks.setText(data.getRemarks());

    }

    /**
     * Replaces the list reference and rebinds all rows.
     */
    public void notifyFilter(List<IKRAModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * The views are looked up once per holder and reused on each bind.
         */
        TextView tv_kra, tv_remarks,tv_title;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_kra = itemView.findViewById(R.id.tv_kra);
            tv_remarks = itemView.findViewById(R.id.tv_remarks);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }
}
