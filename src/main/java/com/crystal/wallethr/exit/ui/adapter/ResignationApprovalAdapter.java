/*
 * Shows one row per resignation approval level with its number and name, and lists that level's
 * managers as disabled check boxes built at bind time inside a LinearLayout. The check boxes only
 * display names and codes; nothing here reads or changes their checked state. notifyFilter
 * replaces the list and rebinds every row.
 */
package com.crystal.wallethr.exit.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.exit.beans.ExitResignationApprovalDetails;
import com.crystal.wallethr.exit.beans.IManager;

import java.util.List;

public class ResignationApprovalAdapter extends RecyclerView.Adapter<ResignationApprovalAdapter.MyViewHolder> {
    Context context;
    List<ExitResignationApprovalDetails> dataList;
    public ResignationApprovalAdapter(List<ExitResignationApprovalDetails> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public ResignationApprovalAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View listGrid;
        listGrid = LayoutInflater.from(parent.getContext()).inflate(R.layout.exit_resignation_approval_item, parent, false);
        return  new ResignationApprovalAdapter.MyViewHolder(listGrid);

    }
    @Override
    public void onBindViewHolder(@NonNull ResignationApprovalAdapter.MyViewHolder holder, int position) {
          final ExitResignationApprovalDetails data = dataList.get(position);
          // Concatenating with an empty string passes a String, because TextView.setText(int)
          // would treat the number as a string resource id.
          holder.tv_level_num.setText(""+data.LevelNumber);
          holder.tv_level_name.setText(data.LevelName);
          List managers = data.Managers;
          // A recycled holder still contains the previous level's manager views, so they are
          // cleared before the loop adds this level's; a level with no managers leaves the layout
          // empty.
          holder.lay_manager_list.removeAllViews();
          // One disabled check box per manager of this approval level
          for (int i=0;i<managers.size();i++){
              // Uses the Context given to the constructor, so that argument must not be null for
              // any row that has managers.
              LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
              View mView = inflater.inflate(R.layout.exit_resignation_approval_dynamic_view,null);
              CheckBox   cb_approval_manager_details = (CheckBox) mView.findViewById(R.id.cb_approval_manager_details);
              cb_approval_manager_details.setEnabled(false);
              // The raw List forces this cast, so each element must implement IManager or a
              // ClassCastException is thrown. The label is the name, a space, then the code in
              // brackets with a space before the closing bracket, e.g. code 42 ends in "[42 ]".
              IManager manager = (IManager) managers.get(i);
              cb_approval_manager_details.setText(manager.getAssociateName()+" ["+manager.getAssociateCode()+" ]");
              holder.lay_manager_list.addView(mView);
          }

    }

    public void notifyFilter(List<ExitResignationApprovalDetails> dataList){
        this.dataList = dataList;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView tv_level_num;
        TextView tv_level_name;
        LinearLayout lay_manager_list;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

             tv_level_num = itemView.findViewById(R.id.tv_level_num);
             tv_level_name = itemView.findViewById(R.id.tv_level_name);
             lay_manager_list = itemView.findViewById(R.id.lay_manager_list);

        }
    }
}
