/*
 * Binds each checklist item to an editable row of two check boxes, a label and a remarks field,
 * and writes every user edit straight back into the CheckListItem objects of the list the adapter
 * holds. onBindViewHolder first restores a row's state from its item, then attaches fresh
 * listeners that capture that item, so the caller's list reflects edits without a separate save
 * step. notifyFilter swaps in another list and rebinds all rows.
 */
package com.crystal.wallethr.exit.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.TextWatcher;
import com.crystal.wallethr.exit.beans.CheckListItem;

import java.util.List;

public class ManagerCheckListAdapter extends RecyclerView.Adapter<ManagerCheckListAdapter.MyViewHolder> {
    Context context;
    /**
     * Assigned by reference in the constructor and in notifyFilter, so the listeners' writes land
     * in the caller's CheckListItem objects.
     */
    List<CheckListItem> dataList;
    public ManagerCheckListAdapter(List<CheckListItem> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public ManagerCheckListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View listGrid;
        listGrid = LayoutInflater.from(parent.getContext()).inflate(R.layout.manager_check_list_item_edit, parent, false);
        return  new ManagerCheckListAdapter.MyViewHolder(listGrid);

    }
    @Override
    public void onBindViewHolder(@NonNull ManagerCheckListAdapter.MyViewHolder holder, int position) {
          final CheckListItem data = dataList.get(position);
          holder.tv_check_list.setText(data.CheckListData);
        // Detach the listeners of a recycled view before restoring the check states
        holder.cb_applicable.setOnCheckedChangeListener(null);
        holder.cb_clearance_status.setOnCheckedChangeListener(null);
        // The old listeners captured the item this holder showed before, so without the detach
        // above these setChecked calls would fire them and copy this item's states into that other
        // item.
        holder.cb_clearance_status.setChecked(data.Select);
        holder.cb_applicable.setChecked(data.IsApplicable);
        holder.cb_applicable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("Checklist","CheckList Applicable "+isChecked);
               data.IsApplicable = isChecked;
            }
        });
        holder.cb_clearance_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("Checklist","CheckList Clearance "+isChecked);
                data.Select = isChecked;
            }
        });
        // The same reasoning applies to the remarks: the previous watcher is removed before
        // setText, otherwise setting this item's text would overwrite the Remarks of the
        // previously bound item. The watcher is null only on a holder's first bind.
        if (holder.remarksWatcher != null) {
            holder.et_remarks.removeTextChangedListener(holder.remarksWatcher);
        }
        holder.et_remarks.setText(data.Remarks);
        holder.remarksWatcher = new TextWatcher() {
            @Override
            public void TextChanged(String text) {
                data.Remarks = text;
            }
        };
        holder.et_remarks.addTextChangedListener(holder.remarksWatcher);

    }

    public void notifyFilter(List<CheckListItem> dataList){
        this.dataList = dataList;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

         CheckBox cb_applicable;
         CheckBox cb_clearance_status;
         TextView tv_check_list;
         EditText et_remarks;
         /**
          * Watcher currently attached to et_remarks, kept so the next bind can remove it; the
          * check boxes need no such field because setOnCheckedChangeListener replaces their single
          * listener.
          */
         TextWatcher remarksWatcher;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            cb_applicable = itemView.findViewById(R.id.cb_applicable);
            cb_clearance_status = itemView.findViewById(R.id.cb_clearance_status);
            tv_check_list = itemView.findViewById(R.id.tv_check_list);
            et_remarks = itemView.findViewById(R.id.et_remarks);

        }
    }
}
