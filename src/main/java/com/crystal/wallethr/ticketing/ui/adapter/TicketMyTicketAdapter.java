/*
 * Adapts the current user's own tickets into cards that reuse the assign-to-me item layout. It
 * forwards a card tap to onViewTicketClick and an edit tap to onEditTicketClick on
 * TicketMyTicketFragment. Each bind fills the text fields from one DisplayData row. The ticket
 * status decides whether the edit icon or the closed date is shown. The holder hides the severity
 * row and the edit icon when created, and every bind then sets both explicitly.
 */
package com.crystal.wallethr.ticketing.ui.adapter;

import android.util.Log;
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
import com.crystal.wallethr.ticketing.ui.fragments.TicketMyTicketFragment;
import com.crystal.wallethr.util.TicketStatusHelper;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class TicketMyTicketAdapter extends RecyclerView.Adapter<TicketMyTicketAdapter.MyViewHolder>  {

    /**
     * Rows shown by the list. It is replaced by notifyFilter and read by getItemCount, so it must
     * stay non-null.
     */
    List<TicketMyTicketFragment.DisplayData> displayDataList;
    /**
     * The owning fragment, used for resources, the activity for status colours, and the view and
     * edit callbacks.
     */
    TicketMyTicketFragment context;



    public TicketMyTicketAdapter(List<TicketMyTicketFragment.DisplayData> DataList, TicketMyTicketFragment fragment) {
        displayDataList= DataList;
        context = fragment;
    }

    @NonNull
    @NotNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {

        // Inflates the same item layout as the assign-to-me list, so both lists share view IDs.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_assign_to_me_items,
                parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull MyViewHolder holder, int position) {

        final TicketMyTicketFragment.DisplayData data = displayDataList.get(position);

        // The ticket_count prefix is joined directly to the number, with no fallback text for this
        // list.
        holder.ticketNumber.setText(context.getResources().getString(R.string.ticket_count) +  data.getTicketNumber());
        holder.category.setText(data.getCategory());

        // The subcategory row is shown only for a non-empty subcategory, with that text.
        if (!StringUtil.isNullOrEmpty(data.getSubcategory())){
            holder.lay_sub_cate.setVisibility(View.VISIBLE);
            holder.subcategory.setText(data.getSubcategory() == null ? TicketStatusHelper.getTicketStatus(0) : data.getSubcategory());
        } else {
            holder.lay_sub_cate.setVisibility(View.GONE);
        }

        // The request date is formatted directly, with no null fallback here.
        holder.date.setText(DateTimeHelper.DateFormat.format(data.getRequestDate()));
        holder.tv_AssociateName.setText(data.data.getAssociateName() != null ? data.data.getAssociateName() : "");

        if (!StringUtil.isNullOrEmpty(data.getNotes())) {
            holder.tv_notes.setVisibility(View.VISIBLE);
            holder.tv_notes.setText(data.getNotes());
        } else {
            holder.tv_notes.setVisibility(View.GONE);
        }
        // The severity row, hidden by default in the holder, is shown only when a non-empty
        // severity name exists.
        if (!StringUtil.isNullOrEmpty(data.getSeverityName())) {
            holder.lay_severity.setVisibility(View.VISIBLE);
            holder.severity.setText(data.getSeverityName());
        } else {
            holder.lay_severity.setVisibility(View.GONE);
        }

        // Both visibilities are set in every branch because cards are recycled. For example, a
        // card that last showed status 1000 must get its edit icon back for any other status.
        if (data.data.TicketStatus != null) {
            holder.tv_status.setText(TicketStatusHelper.getTicketStatus(data.data.TicketStatus));
            holder.tv_status.setTextColor(TicketStatusHelper.getStatusColor(data.data.TicketStatus, context.getActivity()));
            // Only a status equal to 1000 hides the edit icon and shows the formatted closed date.
            if (data.data.TicketStatus == 1000) {
                holder.iv_edit.setVisibility(View.INVISIBLE);
                holder.tv_closed_date.setVisibility(View.VISIBLE);
                holder.tv_closed_date.setText(DateTimeHelper.DateFormat.format(data.data.getClosedDate()));
            } else {
                holder.iv_edit.setVisibility(View.VISIBLE);
                holder.tv_closed_date.setVisibility(View.GONE);
            }
        } else {
            // With no status the text is cleared, editing stays available and no closed date is
            // shown.
            holder.tv_status.setText("");
            holder.iv_edit.setVisibility(View.VISIBLE);
            holder.tv_closed_date.setVisibility(View.GONE);
        }


        // A tap on the card passes the raw ticket object (data.data) to the fragment's view
        // handler.
        holder.lay_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("OnClick caleed","OnClick caleed");
                context.onViewTicketClick(data.data);

            }
        });

        // The edit icon forwards the same raw ticket object to the fragment's edit handler.
        holder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.onEditTicketClick(data.data);

            }
        });

    }

    /**
     * Swaps in a new row list, for example a filtered one, and rebinds every visible card.
     */
    public void notifyFilter(List<TicketMyTicketFragment.DisplayData> data) {
        displayDataList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return displayDataList.size();
    }

    /**
     * Looks up each card's views once when the row is inflated, and sets default visibilities that
     * bind later overrides.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView ticketNumber, category,
                subcategory, date, due_date, tv_AssociateName, tv_AssignedPersonName,
                severity, tv_notes, tv_status, tv_pending, tv_closed_date;
        LinearLayout   lay_sub_cate, lay_notes, lay_severity;
        ImageView iv_delete, iv_edit;
        LinearLayout lay_card;

        public MyViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            ticketNumber = itemView.findViewById(R.id.tv_ticketNumber);
            category = itemView.findViewById(R.id.tv_category);

            subcategory = itemView.findViewById(R.id.tv_subcategory);
            date = itemView.findViewById(R.id.tv_requestDate);
            due_date = itemView.findViewById(R.id.tv_due_date);
            tv_AssociateName = itemView.findViewById(R.id.tv_AssociateName);
            tv_AssignedPersonName = itemView.findViewById(R.id.tv_AssignedPersonName);
            severity = itemView.findViewById(R.id.tv_severity);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_notes = itemView.findViewById(R.id.tv_notes);
            tv_pending = itemView.findViewById(R.id.tv_pending);

            lay_card = itemView.findViewById(R.id.lay_card);

            iv_delete = itemView.findViewById(R.id.iv_delete);
            iv_edit = itemView.findViewById(R.id.iv_edit);
            lay_sub_cate = itemView.findViewById(R.id.lay_sub_cate);

            tv_closed_date = itemView.findViewById(R.id.tv_closed_date);
            lay_severity = itemView.findViewById(R.id.lay_severity);
            // Hidden until bind confirms that a severity name exists.
            lay_severity.setVisibility(View.GONE);
            iv_edit = itemView.findViewById(R.id.iv_edit);
            iv_edit.setVisibility(View.INVISIBLE);

        }
    }
}
