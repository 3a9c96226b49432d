/*
 * Shows the text options of a dropdown and reports which index the user taps. Each row shows
 * IDropDownData.getText(). A tap on its layout sends the row position to the owner the adapter was
 * built with. That owner is one of two detail activities when the Context constructor is used, or
 * an ExitHREntry fragment when the other constructor is used.
 */
package com.crystal.wallethr.exit.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.exit.beans.IDropDownData;
import com.crystal.wallethr.exit.ui.activities.HrApprovalDetailsActivity;
import com.crystal.wallethr.exit.ui.activities.ManagerApprovalDetailsActivity;
import com.crystal.wallethr.exit.ui.fragments.ExitHREntry;

import java.util.List;

public class DropdownAdapter extends RecyclerView.Adapter<DropdownAdapter.MyViewHolder> {
    List<IDropDownData> dataList;
    Context context;
    /**
     * Set only by the second constructor. The first constructor leaves it null, just as the second
     * leaves context null.
     */
    ExitHREntry exitHREntry;

    public DropdownAdapter(List<IDropDownData> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    public DropdownAdapter(List<IDropDownData> dataList, ExitHREntry exitHREntry) {
        this.dataList = dataList;
        this.exitHREntry = exitHREntry;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item_exit, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final IDropDownData data = dataList.get(position);
        holder.title.setText(data.getText());
        // position is the index at bind time. notifyFilter calls notifyDataSetChanged, so when the
        // list changes every row is rebound and gets a fresh listener with its new index.
        holder.lay_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the Context is neither of these two activities, the tap does nothing.
                if (context!=null){
                    if (context instanceof ManagerApprovalDetailsActivity){
                        ((ManagerApprovalDetailsActivity) context).DropDownSelectedItem(position);
                    }else if(context instanceof HrApprovalDetailsActivity){
                        ((HrApprovalDetailsActivity) context).DropDownSelectedItem(position);
                    }
                }
                if (exitHREntry!=null){
                    exitHREntry.DropDownSelectedItem(position);
                }

            }
        });
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void notifyFilter(List<IDropDownData> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout lay_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            lay_view = (LinearLayout) itemView.findViewById(R.id.lay_view);


        }
    }
}
