/*
 * Adapts a list of ticket rows into approval cards, each with a severity dropdown, an Approve and
 * a Reject button, and an attachment icon. The owning TicketApproval fragment supplies the rows,
 * its full severity list and resources, and receives each decision through saveForm or
 * sendRemarks. Each bind fills one card from its row and either pre-selects the row's own severity
 * or clears the selection. Approve and Reject go ahead only while that card holds a selected
 * severity. updateSeverity must be called with a list before the dropdowns have entries, because
 * the severity list starts empty.
 */
package com.crystal.wallethr.ticketing.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.PdfViewerActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.beans.Attachment;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.ticketing.beans.ApiSeverityModel;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TicketApprovalAdapter extends RecyclerView.Adapter<TicketApprovalAdapter.MyViewHolder>  {


    /**
     * Rows shown by the list. notifyFilter replaces this reference and getItemCount reads it, so
     * it must never be null.
     */
    List<TicketApproval.DisplayData> displayDataList;
    /**
     * Set to an empty string in the constructor and passed unchanged as the remark argument when
     * Reject is pressed.
     */
    String rejectRemarks;
    /**
     * One value shared by all rows. Each click sets it to "Approve" or "Reject" right before
     * handing it to the fragment.
     */
    String buttonType;
    /**
     * The owning fragment. It supplies resources, the activity, mAllSeverity, and the saveForm and
     * sendRemarks callbacks.
     */
    TicketApproval context;
    /**
     * Rebuilt on every bind and in updateSeverity. Each card's dropdown keeps the instance made
     * during its own last bind.
     */
    TicketingSeverityAdapter severityAdapter;
    /**
     * Entries offered by every card's severity dropdown. It starts empty, so dropdowns list
     * nothing until updateSeverity supplies a list.
     */
    List<ApiSeverityModel> list_severity;



    public TicketApprovalAdapter(List<TicketApproval.DisplayData> DataList, TicketApproval fragment) {
        displayDataList= DataList;
        rejectRemarks = "";
        context = fragment;

       list_severity = new ArrayList<>();
    }

    @NonNull
    @NotNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_approval_item,
                parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull MyViewHolder holder, int tPosition) {

        // Declared final so the click listeners below can capture this row's data.
        final TicketApproval.DisplayData data = displayDataList.get(tPosition);

        // A number such as "T12" is shown after the ticket_count prefix. A null number shows "No
        // Number".
        holder.ticketNumber.setText(data.getTicketNumber() != null ? context.getResources().getString(R.string.ticket_count) +  data.getTicketNumber() : "No Number");

        // Rows are recycled, so a missing name clears the text rather than leaving another
        // ticket's name in place.
        if (!StringUtil.isNullOrEmpty(data.getAssociateName())) {
            holder.tv_assignedTo.setText(data.getAssociateName());
        } else {
            holder.tv_assignedTo.setText("");
        }
        holder.category.setText(data.getCategory());

        // Both branches set the visibility because a recycled holder may still carry the other
        // state from a previous row.
        if (StringUtil.isNullOrEmpty(data.getSubcategory())){
            holder.lay_sub_cate.setVisibility(View.GONE);
        } else {
            holder.lay_sub_cate.setVisibility(View.VISIBLE);

            holder.subcategory.setText(data.getSubcategory());
        }

        // A null request date leaves the date text empty rather than formatting null.
        holder.date.setText(data.getRequestDate() != null ? DateTimeHelper.DateFormat.format(data.getRequestDate()): "");

        if (StringUtil.isNullOrEmpty(data.getNotes())){
            holder.lay_notes.setVisibility(View.GONE);
        } else {
            holder.lay_notes.setVisibility(View.VISIBLE);

            holder.tv_notes.setText(data.getNotes());
        }
        // Any non-null name, even an empty one, pre-selects a model built from the row's own name
        // and ID, so Approve and Reject work without a new pick. A null name resets the selection
        // so a recycled card keeps no other ticket's choice.
        if(data.getSeverityName() != null){
            holder.et_severity.setText(data.getSeverityName());
            holder.selectedSeverityModel = new ApiSeverityModel();
            holder.selectedSeverityModel.SeverityName = data.getSeverityName();
            holder.selectedSeverityModel.SeverityId = data.getSeverityID();
        } else {
            holder.et_severity.setText("");
            holder.selectedSeverityModel = null;
        }

        List<ApiSeverityModel> list = new ArrayList<>();
            for(int j=0 ;j< context.mAllSeverity.size();j++){
                list.add(context.mAllSeverity.get(j));
                if((context.mAllSeverity.get(j).getSeverityId())== (data.severityId)){
                }

            }


         // The icon is hidden first and shown only for a non-empty attachment list. The click
         // listener is attached on every bind either way.
         holder.attachment.setVisibility(View.INVISIBLE);

        if(data.getAttachmentList() != null &&data.getAttachmentList().size()>0) {

            holder.attachment.setVisibility(View.VISIBLE);

        }
        holder.attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAttachmentListDialog(data.getTicketID().toString() ,data.getAttachmentList(), v.getContext());
            }
        });

        // Dropdown entries come from list_severity, the list most recently given to
        // updateSeverity.
        severityAdapter = new TicketingSeverityAdapter(context.getActivity(), R.layout.activity_main, R.id.lbl_name,
                list_severity);
        holder.et_severity.setAdapter(severityAdapter);

        // Picking an entry stores that model as the card's selection and swaps the end icon to a
        // close icon.
        holder.et_severity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                holder.ti_severity.setEndIconDrawable(R.drawable.ic_close);
                holder.selectedSeverityModel = (ApiSeverityModel) parent.getItemAtPosition(position);

            }
        });

        // Tapping the end icon clears the text and the selection and restores the drop-down arrow.
        // Approve and Reject then show a toast until a new severity is picked.
        holder.ti_severity.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.ti_severity.setEndIconDrawable(R.drawable.ic_arrow_drop_down_black);
                holder.et_severity.setText("");
                holder.selectedSeverityModel = null;
            }
        });



        // Approve needs a selected severity. It passes the position captured at this bind, the
        // ticket ID, the severity ID and an empty remark to saveForm.
        holder.iv_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonType = "Approve";
                ApiSeverityModel severity =  holder.selectedSeverityModel;
                if (severity == null){
                    Util.showToast(context.getContext(),context.getResources().getString(R.string.select_severity),Toast.LENGTH_SHORT);

                } else {
                    context.saveForm(tPosition, data.getTicketID(),
                            buttonType,
                            severity.getSeverityId(), "");
                }
            }
        });

        // Reject makes the same check but shows its toast through the activity. It hands
        // rejectRemarks to sendRemarks instead of an empty string.
        holder.iv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonType = "Reject";
                ApiSeverityModel severity =   holder.selectedSeverityModel;
                if (severity == null){
                    Util.showToast(context.getActivity(),context.getResources().getString(R.string.select_severity),Toast.LENGTH_SHORT);
                } else {
                    context.sendRemarks(tPosition,data.getTicketID(),
                            buttonType,
                            severity.getSeverityId(),rejectRemarks);
                }

            }
        });
    }

    /**
     * Swaps in a new row list, for example a filtered one, and rebinds every visible card.
     */
    public void notifyFilter(List<TicketApproval.DisplayData> data) {
        displayDataList = data;
        notifyDataSetChanged();
    }
    /**
     * Stores the new severity list and rebinds all cards, so each bind builds its dropdown adapter
     * from this list.
     */
    public void updateSeverity(List<ApiSeverityModel> data) {
        list_severity = data;
        severityAdapter = new TicketingSeverityAdapter(context.getActivity(), R.layout.activity_main, R.id.lbl_name,
                list_severity);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return displayDataList.size();
    }

    /**
     * Caches the card's views once per inflated row. It also holds selectedSeverityModel, the
     * per-card choice that Approve and Reject read.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView ticketNumber, category,
                subcategory, date, due_date, tv_assignedTo, severity, tv_notes;
        MaterialAutoCompleteTextView et_severity;
        ImageView iv_approve, iv_reject, attachment;
        TextInputLayout ti_severity;
        LinearLayout lay_card, lay_notes, lay_sub_cate;
        /**
         * Null means no severity is chosen. Set by bind from the row's data, by a dropdown pick,
         * or cleared by the end icon.
         */
        ApiSeverityModel selectedSeverityModel;

        public MyViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            ticketNumber = itemView.findViewById(R.id.tv_ticketNumber);
            category = itemView.findViewById(R.id.tv_category);

            subcategory = itemView.findViewById(R.id.tv_subcategory);
            date = itemView.findViewById(R.id.tv_requestDate);
            due_date = itemView.findViewById(R.id.tv_due_date);
            tv_assignedTo = itemView.findViewById(R.id.tv_assignedTo);
            severity = itemView.findViewById(R.id.tv_severity);
            tv_notes = itemView.findViewById(R.id.tv_notes);
            lay_card = itemView.findViewById(R.id.lay_card);

            et_severity = itemView.findViewById(R.id.et_severity);
            lay_notes = itemView.findViewById(R.id.lay_notes);
            lay_sub_cate = itemView.findViewById(R.id.lay_sub_cate);

            iv_approve = itemView.findViewById(R.id.iv_approve);
            iv_reject = itemView.findViewById(R.id.iv_reject);

            ti_severity = itemView.findViewById(R.id.ti_severity);

            attachment = itemView.findViewById(R.id.iv_ticket_approval);


        }
    }

    /**
     * Lists every attachment's file name in a dialog. Tapping one opens PdfViewerActivity on a
     * server URL built from the attachment's save name and the ticket ID.
     */
    private void showAttachmentListDialog(String TicketId ,List<Attachment> attachments, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Attachment");

        // Convert file names from the list of Attachment objects to an array of strings for display
        List<String> fileNames = new ArrayList<>();
        // Names are added in list order, so the tapped index `which` maps straight back to the
        // same Attachment.
        for (Attachment attachment : attachments) {
            fileNames.add(attachment.getFileName());
        }

        builder.setItems(fileNames.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Attachment selectedAttachment = attachments.get(which);
                LoginService ls = LoginService.getInstance();
                // Without session info the tap opens no viewer.
                if (ls.getSessionInfo() != null) {
                    // Every ":443" in the base URL is removed before the path is appended.
                    // SaveName and TicketId are percent-encoded before insertion.
                    String FullUrl = ls.getBaseURL().replace(":443", "")+ "/Modules/HelpDesk/Tickets/ViewRaiseTicketAttachment?SaveName=" + Uri.encode(selectedAttachment.getSaveName()) + "&TicketId=" + Uri.encode(TicketId) + "&tempFile=false";

                    String url = Uri.parse(FullUrl).toString();
                    Intent intent = new Intent(context, PdfViewerActivity.class);
                    intent.putExtra("pdfUrl", url); // Put the URL as an extra in the Intent
                    // The URL goes both into the intent extra and into the viewer's static field.
                    // isPdf is reset to false first so a flag left by an earlier attachment does
                    // not carry over.
                    PdfViewerActivity.pdfUrl = url;
                    PdfViewerActivity.isPdf = false;
                    // The match ignores case and looks anywhere in the name, so "a.pdf.zip"
                    // sets it true.
                    if(selectedAttachment.getFileName().toLowerCase(Locale.ROOT).contains(".pdf"))
                        PdfViewerActivity.isPdf = true;

                    context.startActivity(intent); // Start the PdfViewerActivity
                }
            }
        });

        // Cancel only closes the dialog; no viewer is opened.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
