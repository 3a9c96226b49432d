/*
 * Binds ticket rows from the all-tickets fragment into the `ticket_assign_to_me_items` layout, one
 * `DisplayData` per row, and sends card taps back to that fragment with the row's underlying
 * model. The fragment supplies the list at construction and can replace it through `notifyFilter`,
 * which redraws every row. Each bind rewrites every field and visibility, because holders are
 * recycled between positions.
 */
package com.crystal.wallethr.ticketing.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.ticketing.ui.fragments.TicketAllTicketsFragment;
import com.crystal.wallethr.util.TicketStatusHelper;

import java.util.List;

public class TicketAllTicketsAdapter extends RecyclerView.Adapter<TicketAllTicketsAdapter.MyViewHolder> {

    /**
     * Current rows in display order; `notifyFilter` swaps this reference rather than copying
     * entries.
     */
    List<TicketAllTicketsFragment.DisplayData> displayDataList;
    /**
     * The owning fragment, not an Android `Context`: it is used for its activity when resolving
     * status colours and as the target of card clicks.
     */
    TicketAllTicketsFragment context;
    public TicketAllTicketsAdapter(List<TicketAllTicketsFragment.DisplayData> display_data_list, TicketAllTicketsFragment allTicketsFragment) {
        displayDataList = display_data_list;
        context = allTicketsFragment;

    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with `attachToRoot` false because the `RecyclerView` attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_assign_to_me_items, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TicketAllTicketsAdapter.MyViewHolder holder, int position) {
        TicketAllTicketsFragment.DisplayData  data =  displayDataList.get(position);
        holder.ticketNumber.setText("# "+ data.getTicketNumber());
        holder.category.setText(data.getCategory());
        // A missing subcategory shows the text for ticket status 0 from `TicketStatusHelper`
        // instead of staying blank.
        holder.subcategory.setText( data.getSubcategory() == null ? TicketStatusHelper.getTicketStatus(0) : data.getSubcategory());
        // Unlike the require-by date, the request date goes to the formatter with no null
        // fallback.
        holder.date.setText(DateTimeHelper.DateFormat.format(data.getRequestDate()));
        holder.due_date.setText(data.getRequireBy() != null ?DateTimeHelper.DateFormat.format(data.getRequireBy()) : "");
        holder.tv_AssociateName.setText(data.getAssociateName() != null ? data.getAssociateName() : "");
        // Both branches set visibility so a recycled row that showed an assignee doesn't keep it
        // when the new ticket has none; `GONE` also collapses the space.
        if(!StringUtil.isNullOrEmpty(data.getAssignTo())) {
            holder.tv_AssignedPersonName.setVisibility(View.VISIBLE);
            holder.tv_AssignedPersonName.setText(data.getAssignTo() != null ?data.getAssignTo() : "");
        }
        else {
            holder.tv_AssignedPersonName.setVisibility(View.GONE);
        }
        // The pending count gets a unit suffix, e.g. a value of 3 renders as "3 days".
        holder.tv_pending.setText(data.getPending()+" days");
        holder.tv_notes.setText(data.getNotes() != null ? data.getNotes() : "");

        // Status text and colour are read from the raw model's `TicketStatus` code; the colour
        // lookup needs the fragment's activity.
        if(data.data.TicketStatus != null) {
            holder.tv_status.setText(TicketStatusHelper.getTicketStatus(data.data.TicketStatus));
            holder.tv_status.setTextColor(TicketStatusHelper.getStatusColor(data.data.TicketStatus,context.getActivity()));
        }
        else {
            holder.tv_status.setText("");
        }
        if(data.data.SeverityId != null && data.data.SeverityId == 21) {
            holder.severity.setText(data.getSeverity());
        }
        else if(data.data.SeverityId != null && data.data.SeverityId == 22) {
            holder.severity.setText(data.getSeverity());
        }
        else if(data.data.SeverityId != null && data.data.SeverityId == 20) {
            holder.severity.setText(data.getSeverity());
        }
        else {
            holder.severity.setText(data.getSeverity());
        }

        // Set on every bind so a recycled card opens the ticket now at this position, passing the
        // full model rather than the display wrapper.
        holder.lay_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.onViewTicketComment(data.data);

            }
        });

        holder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Replaces the backing list and forces a full refresh, so every visible row is rebound.
     */
    public void notifyFilter(List<TicketAllTicketsFragment.DisplayData> display_data_list) {
        displayDataList = display_data_list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return displayDataList.size();
    }
    /**
     * Resolves each row view once per holder so binding does no repeated lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView ticketNumber;
        TextView category;
        TextView subcategory;
        TextView date, due_date;
        TextView tv_AssociateName;
        TextView tv_AssignedPersonName;
        TextView severity;
        TextView tv_status;
        TextView tv_notes;
        TextView tv_pending;
        LinearLayout lay_card;
        ImageView iv_edit;

        public MyViewHolder(View view) {
            super(view);

            ticketNumber = (TextView) view.findViewById(R.id.tv_ticketNumber);
            category = (TextView) view.findViewById(R.id.tv_category);
            subcategory = (TextView) view.findViewById(R.id.tv_subcategory);
            date = (TextView) view.findViewById(R.id.tv_requestDate);
            due_date = (TextView) view.findViewById(R.id.tv_due_date);
            tv_AssociateName = (TextView) view.findViewById(R.id.tv_AssociateName);
            tv_AssignedPersonName = (TextView) view.findViewById(R.id.tv_AssignedPersonName);
            severity = (TextView) view.findViewById(R.id.tv_severity);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_notes = (TextView) view.findViewById(R.id.tv_notes);
            tv_pending = (TextView) view.findViewById(R.id.tv_pending);
            lay_card = (LinearLayout) view.findViewById(R.id.lay_card);
            iv_edit = (ImageView)view.findViewById(R.id.iv_edit);
            // `INVISIBLE` rather than `GONE`, so the icon keeps its place in the row layout while
            // hidden.
            iv_edit.setVisibility(View.INVISIBLE);

        }
    }


}
