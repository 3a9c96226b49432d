/*
 * Adapts the tickets assigned to the current user into read-only cards, and forwards a tap on a
 * card to TicketAssignToMeFragment.onViewTicketComment with that row's underlying data. Each bind
 * fills the status, dates, associate, notes, number, category, subcategory and severity from one
 * DisplayData row. notifyFilter replaces the row list and rebinds everything. The edit icon is
 * hidden once, when each holder is created.
 */
package com.crystal.wallethr.ticketing.ui.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.ticketing.ui.fragments.TicketAssignToMeFragment;
import com.crystal.wallethr.util.TicketStatusHelper;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class TicketAssignToMeAdapter extends RecyclerView.Adapter<TicketAssignToMeAdapter.MyViewHolder>  {


    /**
     * Rows shown by the list. It is replaced by notifyFilter and must not be null, because
     * getItemCount reads its size.
     */
    List<TicketAssignToMeFragment.DisplayData> displayDataList;
    /**
     * The owning fragment. It supplies resources, the activity for status colours, and the tap
     * callback.
     */
    TicketAssignToMeFragment context;



    public TicketAssignToMeAdapter(List<TicketAssignToMeFragment.DisplayData> DataList, TicketAssignToMeFragment fragment) {
        displayDataList= DataList;

        context = fragment;
    }

    @NonNull
    @NotNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_assign_to_me_items,
                parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull MyViewHolder holder, int position) {
        final TicketAssignToMeFragment.DisplayData data = displayDataList.get(position);

        // Status text and colour are set for a non-null status; otherwise the text is cleared.
        if (data.data.TicketStatus != null) {
            holder.tv_status.setText(TicketStatusHelper.getTicketStatus(data.data.TicketStatus));
            holder.tv_status.setTextColor(TicketStatusHelper.getStatusColor(data.data.TicketStatus, context.getActivity()));
        } else {
            holder.tv_status.setText("");
        }
        // The due date comes from requireBy and is left empty when that value is null.
        holder.due_date.setText(data.getRequireBy() != null ? DateTimeHelper.DateFormat.format(data.getRequireBy()) : "");
        holder.tv_AssociateName.setText(data.data.getAssociateName() != null ? data.data.getAssociateName() : "");
        // Notes are shown only when they are non-empty. Both branches set the visibility so a
        // recycled card does not keep another row's state.
        if (!StringUtil.isNullOrEmpty(data.getNotes())) {
            holder.tv_notes.setVisibility(View.VISIBLE);
            holder.tv_notes.setText(data.getNotes());
        } else {
            holder.tv_notes.setVisibility(View.GONE);
        }
        // A null ticket number falls back to the select_severity string, not to a numbered label.
        holder.ticketNumber.setText(data.getTicketNumber() != null ? context.getResources().getString(R.string.ticket_count) + data.getTicketNumber() : context.getResources().getString(R.string.select_severity));
        holder.category.setText(data.getCategory());

        // The subcategory row is hidden for a null or empty subcategory and shown with its text
        // otherwise.
        if (StringUtil.isNullOrEmpty(data.getSubcategory())){
            holder.lay_sub_cate.setVisibility(View.GONE);
        } else {
            holder.lay_sub_cate.setVisibility(View.VISIBLE);

            holder.subcategory.setText(data.getSubcategory());
        }

        // The request date is formatted directly from getDate, with no null fallback here.
        holder.date.setText(DateTimeHelper.DateFormat.format(data.getDate()));

        // Severity text appears only when the underlying SeverityId is non-null; otherwise the
        // text is cleared.
        holder.severity.setText(data.data.SeverityId != null ? data.getSeverity() : "");

        // A tap on the whole card passes the raw ticket object (data.data), not the DisplayData
        // wrapper, to the fragment.
        holder.card_fullview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("OnClick caleed","OnClick caleed");
                context.onViewTicketComment(data.data);

            }
        });

    }

    /**
     * Swaps in a new row list, such as a filtered one, and rebinds every visible card.
     */
    public void notifyFilter(List<TicketAssignToMeFragment.DisplayData> data) {
        displayDataList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return displayDataList.size();
    }

    /**
     * Looks up the card's views once per inflated row so binding does no repeated findViewById
     * calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView ticketNumber, category,
                subcategory, date, due_date, tv_AssociateName, tv_AssignedPersonName,
                severity, tv_notes, tv_status, tv_pending;
        RelativeLayout card_fullview;
        LinearLayout   lay_sub_cate, lay_notes;
        ImageView iv_edit;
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

            card_fullview = itemView.findViewById(R.id.card_fullview);
            lay_sub_cate = itemView.findViewById(R.id.lay_sub_cate);

            iv_edit = itemView.findViewById(R.id.iv_edit);
            // Hidden at creation, and nothing in this adapter makes it visible again.
            iv_edit.setVisibility(View.INVISIBLE);

        }
    }
}
