package com.crystal.wallethr.exit.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.exit.beans.CheckListRoleManagerSelectionModel;
import com.crystal.wallethr.models.ApiManager;

import java.util.List;

/**
 * Lists checklist roles, one row per role. Each row shows the role name and a label of its managers
 * in the form name[code].
 */
public class CheckListManagerAdapter extends RecyclerView.Adapter<CheckListManagerAdapter.MyViewHolder> {
    List<CheckListRoleManagerSelectionModel> dataList;
    Context context;

    /**
     * Context comes first here, unlike the other adapters in this package, which take the list
     * first.
     */
    public CheckListManagerAdapter( Context context, List<CheckListRoleManagerSelectionModel> dataList) {
        this.dataList = dataList;

        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.checklist_manager_item, parent, false);

        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final CheckListRoleManagerSelectionModel data = dataList.get(position);
        holder.tv_role.setText(data.RoleName);
        holder.tv_manager_name.setText("");
        // Managers may be missing; failures are ignored
        try {

            List<ApiManager> managerList = data.getManagers();
            for (int i = 0; i < managerList.size(); i++) {
                // Label example: a manager named A with code 7 gives "A[7]". There is no space
                // before the bracket, and several managers read "A[7], B[8]".
                holder.tv_manager_name.append((i > 0 ? ", " : "") + managerList.get(i).getManagerName() + "[" + managerList.get(i).getManagerCode() + "]");
            }
        } catch (Exception e) {

        }




    }

    /**
     * Swaps in the new list as given and rebinds all rows. A null list would fail in getItemCount.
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
        TextView tv_manager_name;
        TextView tv_role;
        AppCompatCheckBox managerCheckBox;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_manager_name = itemView.findViewById(R.id.tv_name);

            tv_role = itemView.findViewById(R.id.tv_role);
            managerCheckBox = itemView.findViewById(R.id.managerCheckBox);


        }
    }
}
