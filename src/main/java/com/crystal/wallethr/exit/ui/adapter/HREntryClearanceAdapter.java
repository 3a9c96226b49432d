/*
 * Builds the clearance approval list: one row per checklist role, numbered from 1, with a checkbox
 * for each of the role's managers. On each bind the row's manager container is cleared and one
 * fresh checkbox view is inflated per ApiManager. Each box's checked state is set from the role's
 * ManagerId, and then a listener is attached that writes the ticked manager's id back into that
 * same CheckListRoleManagerSelectionModel. The list items are thus both the source of what is
 * shown and the place where the selections are stored.
 */
package com.crystal.wallethr.exit.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.exit.beans.CheckListRoleManagerSelectionModel;
import com.crystal.wallethr.models.ApiManager;

import java.util.List;

public class HREntryClearanceAdapter extends RecyclerView.Adapter<HREntryClearanceAdapter.MyViewHolder> {
    List<CheckListRoleManagerSelectionModel> dataList;
    Context context;

    public HREntryClearanceAdapter(List<CheckListRoleManagerSelectionModel> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
        // Reads dataList.size(), so a null list throws here.
        Log.e("ManagerList", "ManagerList dataList size " + dataList.size());
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.exit_resignation_approval_item, parent, false);


        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final CheckListRoleManagerSelectionModel data = dataList.get(position);
        // Rows are numbered from 1: position 0 shows "1", and position 2 shows "3".
        holder.tv_level_num.setText("" + (position + 1));

        holder.tv_level_name.setText(data.RoleName);
        List<ApiManager> managerList = data.Managers;

        // A recycled holder still holds the previous role's checkboxes. Clearing them first keeps
        // managers from piling up across binds.
        holder.lay_manager_list.removeAllViews();


        for (int j = 0; j < managerList.size(); j++) {

            LayoutInflater vi;
            // The child is inflated with a null root, so its own root layout_ attributes are not
            // applied. addView below supplies default layout parameters.
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View child = vi.inflate(R.layout.exit_resignation_approval_dynamic_view, null);
            CheckBox cb_approval_manager_details = (CheckBox) child.findViewById(R.id.cb_approval_manager_details);
            final ApiManager selectedManager = managerList.get(j);
            cb_approval_manager_details.setId(position);
            // Label example: a manager A with code 7 reads "A [7 ]", with a space before the
            // opening bracket and another before the closing one.
            cb_approval_manager_details.setText(managerList.get(j).getManagerName() + " [" + managerList.get(j).ManagerCode + " ]");


            if (managerList.get(j).Select == true) {
                cb_approval_manager_details.setChecked(true);

            } else {
                cb_approval_manager_details.setChecked(false);

            }


            // This runs after the Select check, so data.ManagerId decides the checked state shown:
            // only the box of the manager matching it is checked.
            if (data.ManagerId != null && data.ManagerId.equals(selectedManager.ManagerId)) {
                cb_approval_manager_details.setChecked(true);

            } else {
                cb_approval_manager_details.setChecked(false);
            }
            holder.lay_manager_list.setId(position);
            // The tag is the row position, which the click listener below logs.
            holder.lay_manager_list.setTag(position);
            holder.lay_manager_list.addView(child);
            // The listener is attached only after the checked state is set, so the setChecked
            // calls above do not write into data. Each child view is new, so no listener from an
            // earlier bind remains.
            cb_approval_manager_details.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        if (isChecked){
                            // Stores the id of the manager whose box was ticked.
                            data.ManagerId=selectedManager.ManagerId;
                        }else {
                            data.ManagerId=null;
                        }

                    } catch (Exception e) {
                        // A failure unchecks the box. That fires this listener again with false,
                        // which sets ManagerId to null.
                        buttonView.setChecked(false);
                        Log.e("ManagerList", "ManagerList Exception " + e);

                    }
                }
            });
            holder.lay_manager_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("ManagerList", "ManagerList layout view " + v.getTag());
                }
            });
        }


    }

    /**
     * Replaces the list reference and rebinds all rows, which rebuilds every manager checkbox from
     * the new items.
     */
    public void notifyFilter(List<CheckListRoleManagerSelectionModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_level_num;
        TextView tv_level_name;

        LinearLayout lay_manager_list;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_level_num = itemView.findViewById(R.id.tv_level_num);

            tv_level_name = itemView.findViewById(R.id.tv_level_name);
            lay_manager_list = itemView.findViewById(R.id.lay_manager_list);


        }
    }
}
