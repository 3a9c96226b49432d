/*
 * Shows each approval level as a row with its level number and name, then fills the row's manager
 * container with one checkbox row per manager. Each of the three constructors sets a different
 * host field and leaves the others null, and onBindViewHolder takes the inflater for manager rows
 * from whichever host is set. The container is emptied and rebuilt on every bind, so its contents
 * match the level now bound. notifyFilter swaps the list and redraws all rows.
 */
package com.crystal.wallethr.travel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.models.ApiManager;
import com.crystal.wallethr.travel.beans.IApprovalData;
import com.crystal.wallethr.travel.ui.activities.TravelGeneralExpenseClaimEntry;
import com.crystal.wallethr.travel.ui.fragments.TravelExpenseClaimEntry;
import com.crystal.wallethr.travel.ui.fragments.TravelPlanEntry;

import java.util.List;

public class TravelPanApprovalAdapter extends RecyclerView.Adapter<TravelPanApprovalAdapter.MyViewHolder> {

    List<IApprovalData> dataList;
    TravelPlanEntry context;
    TravelExpenseClaimEntry t_context;
    Context a_context;
    TravelGeneralExpenseClaimEntry ts_context;

    /**
     * Used by the plan-entry screen. It also keeps a Context, which supplies the inflater only
     * when the fragment reference is null.
     */
    public TravelPanApprovalAdapter(List<IApprovalData> dataList, TravelPlanEntry context,Context a_context) {
        this.dataList = dataList;
        this.context = context;
        this.a_context = a_context;
    }
    /**
     * Expense-claim host. The plan host, the general host and the Context stay null.
     */
    public TravelPanApprovalAdapter(List<IApprovalData> dataList,  TravelExpenseClaimEntry t_context) {
        this.dataList = dataList;
        this.t_context = t_context;
    }

    public TravelPanApprovalAdapter(List<IApprovalData> dataList,  TravelGeneralExpenseClaimEntry ts_context) {
        this.dataList = dataList;
        this.ts_context = ts_context;
    }

    @Override
    public TravelPanApprovalAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.travel_details_approval_item, parent, false);
        return new MyViewHolder(mView);
    }


    @Override
    public void onBindViewHolder(final TravelPanApprovalAdapter.MyViewHolder holder, final int position) {
        final IApprovalData data = dataList.get(position);
        // Concatenating with "" passes text rather than an int to setText, which would otherwise
        // treat the number as a resource id, so level 2 shows as "2".
        holder.tv_level_num.setText(""+data.getLevelNumber());
        holder.tv_level_name.setText(data.getLevelName());

        List<ApiManager> managers = data.getManagers();
        // The holder may have shown another level before, so its manager rows are removed first;
        // otherwise rows would pile up across binds. An empty manager list leaves the container
        // empty.
        holder.lay_manager_list.removeAllViews();
        LayoutInflater inflater ;

        for (int i = 0; i < managers.size(); i++) {

            // Use whichever host the adapter was created with to get an inflater
            if (context != null) {
                inflater = (LayoutInflater) context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            } else if (a_context != null) {
                inflater = (LayoutInflater) a_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }else if (t_context != null) {
                inflater = (LayoutInflater) t_context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }else  if (ts_context != null) {
                inflater = (LayoutInflater) ts_context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }else {
                inflater = null;
            }
            // Inflated without a parent, so the root's layout_ attributes from the XML are not
            // applied, and addView below attaches it with lay_manager_list's default params.
            View rowView = inflater.inflate(R.layout.plan_approval_dynamic_view, null);
            CheckBox cb_approval_manager_details = rowView.findViewById(R.id.cb_approval_manager_details);

            // Deviated levels show the name, the code and a [D] marker, so name A and code 7 give
            // "A [7] [D]". Other levels show the name only.
            if (data.IsDeviated()) {
                cb_approval_manager_details.setText(managers.get(i).AssociateName+" ["+managers.get(i).AssociateCode+"] [D]");
            } else {
                cb_approval_manager_details.setText(managers.get(i).AssociateName);
            }
            final TextView tv_remarks = rowView.findViewById(R.id.tv_remarks);

            holder.lay_manager_list.addView(rowView);
        }
    }

    /**
     * Replaces the list reference and redraws every level row.
     */
    public void notifyFilter(List<IApprovalData> learnerModel) {
        this.dataList = learnerModel;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return dataList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_level_num, tv_level_name;
        LinearLayout lay_manager_list;

        public MyViewHolder(View view) {

            super(view);

            tv_level_num =  view.findViewById(R.id.tv_level_num);
            tv_level_name =  view.findViewById(R.id.tv_level_name);
            lay_manager_list =  view.findViewById(R.id.lay_manager_list);


        }
    }
}
