/*
 * Binds travel plan records into cards built from the travel_plan_item layout, showing the
 * traveller, the date range, the plan ID, optional notes and the status. Flags on each record
 * decide which of the edit, delete and cancel icons appear. Every tap is passed back to the
 * TravelPlan fragment with the plan ID as a string; the card and edit taps also pass the mode
 * "view" or "edit". notifyFilter swaps in a new list and redraws all rows, and both binding and
 * getItemCount read whichever list is current.
 */
package com.crystal.wallethr.travel.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.travel.beans.TravelPlanDataModel;
import com.crystal.wallethr.travel.ui.fragments.TravelPlan;

import java.util.List;

public class TravelPlanAdapter extends RecyclerView.Adapter<TravelPlanAdapter.MyViewHolder> {
    /**
     * Replaced wholesale by notifyFilter. It must not be null, because getItemCount and
     * onBindViewHolder read it directly.
     */
    List<TravelPlanDataModel> dataList;
    /**
     * Receives every click from the rows; each listener calls one of its methods with the row's
     * plan ID.
     */
    TravelPlan fragment;

    public TravelPlanAdapter(List<TravelPlanDataModel> dataList, TravelPlan paneProgress) {
        this.dataList = dataList;
        this.fragment = paneProgress;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the view itself, while the parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.travel_plan_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Final so the anonymous listeners below can capture it. Listeners are set again on every
        // bind, so a recycled holder always acts on the row it last showed.
        final TravelPlanDataModel data = dataList.get(position);

        holder.tv_traveller_name.setText(data.TravellerName);
        holder.tv_fromDate.setText(DateTimeHelper.DateFormat.format(data.FromDate));
        holder.tv_to_date.setText(DateTimeHelper.DateFormat.format(data.ToDate));
        // Concatenating with an empty string turns the ID into text before it reaches setText.
        holder.tv_plan_id.setText(data.TravelPlanID + "");
        // A null or empty note hides the row with GONE, so it takes no space.
        if (!StringUtil.isNullOrEmpty(data.NotestoDesk)) {
            holder.tv_notes.setText(data.NotestoDesk + "");
            holder.tv_notes.setVisibility(View.VISIBLE);
        } else {
            holder.tv_notes.setVisibility(View.GONE);
        }
        // Reset all three icons first, because holders are recycled and would otherwise keep icons
        // made visible for an earlier row.
        holder.iv_edit.setVisibility(View.GONE);
        holder.iv_delete.setVisibility(View.GONE);
        holder.iv_cancel.setVisibility(View.GONE);

        // A case-insensitive "Pending" status gets the level appended. For example, LevelName
        // "Manager" with Level 2 shows "Pending [Manager] [2]". A null status clears the text so
        // stale text from a recycled row is not left behind.
        if (data.StatusName != null) {
            if (data.StatusName.equalsIgnoreCase("Pending")) {
                holder.tv_status.setText(data.StatusName + " [" +
                        data.LevelName + "] [" + data.Level + "]");
            }else{
                holder.tv_status.setText(data.StatusName);
            }
        } else {
            holder.tv_status.setText("");
        }

        // Checked in priority order: an extended trip shows no icons, and re-approval shows only
        // edit. ShowEditDelete shows edit, plus delete when Status is not 50 and
        // IsGoingToReApproval is false. When none of these hold, the icons stay as reset above.
        if (data.IsTravelExtended) {
            holder.lay_card.setEnabled(true);
            holder.iv_edit.setVisibility(View.GONE);
            holder.iv_delete.setVisibility(View.GONE);
            holder.iv_cancel.setVisibility(View.GONE);
        } else if (data.CanAllowReApproval) {
            holder.iv_edit.setVisibility(View.VISIBLE);
            holder.iv_delete.setVisibility(View.GONE);
            holder.iv_cancel.setVisibility(View.GONE);
            holder.lay_card.setEnabled(true);
        } else if (data.ShowEditDelete) {
            holder.iv_edit.setVisibility(View.VISIBLE);
            holder.iv_delete.setVisibility(View.GONE);
            holder.lay_card.setEnabled(true);

            if (data.Status != 50 && !data.IsGoingToReApproval) {
                holder.iv_delete.setVisibility(View.VISIBLE);
            }
        }

        // Decided independently of the chain above and overrides it. For example, an extended trip
        // with ShowCancelButton true and Status 30 still shows cancel.
        if (data.ShowCancelButton && data.Status != 50) {
            holder.iv_cancel.setVisibility(View.VISIBLE);
        }else{
            holder.iv_cancel.setVisibility(View.GONE);
        }

        //---------------- Listener ---------------

        holder.lay_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.viewDetails(String.valueOf(data.TravelPlanID), "view");
            }
        });

        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete is only reachable when the icon was made visible above.
                fragment.requestDeletePlan(String.valueOf(data.TravelPlanID));
            }
        });

        holder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit reuses the details screen, but in "edit" mode.
                fragment.viewDetails(String.valueOf(data.TravelPlanID), "edit");
            }
        });

        holder.iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.requestCancelPlan(String.valueOf(data.TravelPlanID));
            }
        });

    }

    /**
     * Stores the given list reference as-is and redraws every row; later changes made to that list
     * by the caller show up on the next bind.
     */
    public void notifyFilter(List<TravelPlanDataModel> properties) {
        dataList = properties;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_traveller_name, tv_fromDate, tv_to_date, tv_status, tv_notes, tv_plan_id;
        ImageView iv_delete, iv_edit, iv_cancel;
        LinearLayout lay_card;

        public MyViewHolder(View view) {
            super(view);

            tv_traveller_name = (TextView) view.findViewById(R.id.tv_traveller_name);
            tv_fromDate = view.findViewById(R.id.tv_fromDate);
            tv_to_date = view.findViewById(R.id.tv_to_date);
            tv_status = view.findViewById(R.id.tv_status);
            iv_delete = view.findViewById(R.id.iv_delete);
            tv_notes = view.findViewById(R.id.tv_notes);
            lay_card = view.findViewById(R.id.lay_card);
            tv_plan_id = view.findViewById(R.id.tv_plan_id);
            iv_edit = view.findViewById(R.id.iv_edit);
            iv_cancel = view.findViewById(R.id.iv_cancel);
        }
    }
}
