/*
 * Renders expense claim lines as cards and forwards edit, delete and attachment taps. Each row
 * shows the date, city, classification, type, limit, reason, payment type and amount, with a
 * deviation marker where one is flagged. Which taps work depends on the constructor: the Context
 * one lets attachments open through PdfViewerActivity, and the Fragment one lets edit and delete
 * call back into a TravelExpenseClaimEntry or TravelGeneralExpenseClaimEntry host. The list is
 * kept by reference and replaced through notifyFilter.
 */
package com.crystal.wallethr.travel.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.PdfViewerActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.travel.beans.ApiExpenseDetails;
import com.crystal.wallethr.travel.beans.ExpenseAttachment;
import com.crystal.wallethr.travel.ui.activities.TravelGeneralExpenseClaimEntry;

import java.util.List;
import java.util.Locale;

public class ExpenseClaimDetailsAdapter extends RecyclerView.Adapter<ExpenseClaimDetailsAdapter.MyViewHolder> {
    Context context;
    Fragment fragment;
    List<ApiExpenseDetails> dataList;
    /**
     * Built for each attachment tap from the server base URL. It is held as a field but only used
     * inside the click handler.
     */
    private Uri Download_Uri;
    private LoginService loginService;
    private long refid;


    /**
     * Leaves fragment null, so edit and delete taps do nothing for adapters built this way.
     */
    public ExpenseClaimDetailsAdapter(Context context, List<ApiExpenseDetails> dataList) {
        this.dataList = dataList;
        this.context = context;


    }

    /**
     * Leaves context null, so the attachment tap's context check fails and nothing opens.
     */
    public ExpenseClaimDetailsAdapter(Fragment fragment, List<ApiExpenseDetails> dataList) {
        this.dataList = dataList;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expense_details_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExpenseClaimDetailsAdapter.MyViewHolder holder, int position) {
        ApiExpenseDetails data = dataList.get(position);
        holder.tv_expense_date.setText(DateTimeHelper.DateFormat.format(data.ExpenseDate));
        // Deviated rows show the date as two values joined by " -> ", both formatted from
        // ExpenseDate.
        if (data.Deviated) {
            holder.tv_expense_date.setText(DateTimeHelper.DateFormat.format(data.ExpenseDate) + " -> " + DateTimeHelper.DateFormat.format(data.ExpenseDate));
        }
        // The city appears as its name followed by its type in square brackets. With no CityText,
        // the whole city block is hidden.
        if (data.CityText != null) {
            holder.tv_city.setText(data.CityText + "[" + data.CityType + "]");
            holder.lay_city.setVisibility(View.VISIBLE);
        } else {
            holder.lay_city.setVisibility(View.GONE);
        }
        holder.tv_classi.setText(data.ClassificationName);
        holder.tv_expense_type.setText(data.ExpenseType);
        if (data.NoLimit) {
            holder.tv_limit_classi.setText("No Limit");
        }
        holder.tv_limit_expense_type.setText(data.NormalLimit + " " + data.LimitCurrency);
        holder.tv_reason.setText(data.Reason);

        // Only "C", in either case, maps to a label. Null is checked first, so equalsIgnoreCase is
        // never called on null.
        if (data.PaymentType != null && data.PaymentType.equalsIgnoreCase("C")) {
            holder.tv_payment_type.setText("Cash");
        }
        // A missing currency becomes an empty string, so the amount never shows "null". For
        // example, an amount that prints as 250 with no code reads "250 ", and a deviated row with
        // INR reads "250 INR[D]".
        String currencyCode = data.ClaimCurrencyCode == null ? "" : data.ClaimCurrencyCode;
        holder.tv_amount.setText(data.ClaimAmount + " " + currencyCode);
        if (data.Deviated) {
            holder.tv_amount.setText(data.ClaimAmount + " " + currencyCode + "[D]");
        }

        // Attachment file names are shown joined by ", ". A tap opens the first attachment, whose
        // name is sent encoded as the FileName query value.
        if (data.expenseAttachment != null && !data.expenseAttachment.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (ExpenseAttachment attachment : data.expenseAttachment) {
                if (stringBuilder.length() > 0) stringBuilder.append(", ");
                stringBuilder.append(attachment.fileName);
            }
            String displayText1 = stringBuilder.toString();
            holder.item_name.setText(displayText1);

            if (!data.expenseAttachment.isEmpty()) {
                // Open the attachment in the PDF viewer
                holder.item_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap does nothing unless a session exists and the adapter was built
                        // with a Context.
                        loginService = LoginService.getInstance();
                        if (loginService.getSessionInfo() != null && context != null) {
                            // Strips an explicit :443 port from the base URL before the attachment
                            // path and query are appended.
                            String BaseUrl = loginService.getBaseURL().replace(":443", "");
                            // Only the file name is encoded. TravelId is appended in its string
                            // form, and tempFile is always false.
                            String URl = BaseUrl + "/Modules/TravelManagement/Expense/ViewAttachment?FileName=" + Uri.encode(data.expenseAttachment.get(0).fileName) + "&TravelID=" + data.TravelId + "&tempFile=false";
                            Download_Uri = Uri.parse(URl);
                            Download_Uri = Uri.parse(String.valueOf(Download_Uri));
                            // PdfViewerActivity reads its URL and kind from these static fields, so
                            // both must be set before the activity starts.
                            PdfViewerActivity.pdfUrl = String.valueOf(Download_Uri);
                            // The extension test lower-cases with Locale.ROOT, so "Bill.PDF"
                            // counts as a PDF whatever the device locale. Any other extension sets
                            // isPdf to false.
                            PdfViewerActivity.isPdf = data.expenseAttachment.get(0).fileName.toLowerCase(Locale.ROOT).endsWith(".pdf");
                            Intent intent = new Intent(context, PdfViewerActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
            }

        } else {
            // Rows without attachments clear the text, so a recycled holder does not show a
            // previous row's file names.
            holder.item_name.setText("");
        }

        // Editable lines show the delete area. The edit icon's visibility is not changed here.
        if (data.Editable) {
            holder.lay_delete.setVisibility(View.VISIBLE);
        } else {
            holder.lay_delete.setVisibility(View.GONE);
        }
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches to whichever host type the fragment is, passing the position captured
                // when the row was bound. With any other fragment, or a null one, the tap is
                // ignored.
                if (fragment instanceof TravelExpenseClaimEntry) {
                    ((TravelExpenseClaimEntry) fragment).DeleteExpenseRow(position);
                } else if (fragment instanceof TravelGeneralExpenseClaimEntry) {
                    ((TravelGeneralExpenseClaimEntry) fragment).DeleteExpenseRow(position);

                }
            }
        });
        holder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same dispatch as delete, calling the host's EditExpenseEntry with the
                // bound position.
                if (fragment instanceof TravelExpenseClaimEntry) {
                    ((TravelExpenseClaimEntry) fragment).EditExpenseEntry(position);
                } else if (fragment instanceof TravelGeneralExpenseClaimEntry) {
                    ((TravelGeneralExpenseClaimEntry) fragment).EditExpenseEntry(position);

                }
            }
        });
    }

    /**
     * Replaces the backing list by reference and redraws all rows.
     */
    public void notifyFilter(List<ApiExpenseDetails> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_expense_date;
        TextView tv_city;
        TextView tv_classi;
        TextView tv_expense_type;
        TextView tv_limit_classi, tv_limit_expense_type, tv_reason, tv_payment_type, tv_amount;
        LinearLayout card, lay_city, lay_limit;
        RelativeLayout lay_delete;
        ImageView iv_edit, iv_delete, item_image;
        TextView item_name;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_expense_date = itemView.findViewById(R.id.tv_expense_date);
            tv_city = itemView.findViewById(R.id.tv_city);
            tv_classi = itemView.findViewById(R.id.tv_classi);
            tv_expense_type = itemView.findViewById(R.id.tv_expense_type);
            tv_limit_classi = itemView.findViewById(R.id.tv_limit_classi);
            tv_limit_expense_type = itemView.findViewById(R.id.tv_limit_expense_type);
            tv_reason = itemView.findViewById(R.id.tv_reason);
            tv_payment_type = itemView.findViewById(R.id.tv_payment_type);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            // The card field maps to the lay_card view id.
            card = itemView.findViewById(R.id.lay_card);
            lay_city = itemView.findViewById(R.id.lay_city);
            lay_delete = itemView.findViewById(R.id.lay_delete);
            iv_edit = itemView.findViewById(R.id.iv_edit);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            lay_limit = itemView.findViewById(R.id.lay_limit);
            // The limit section is hidden once at creation, and onBindViewHolder never makes it
            // visible.
            lay_limit.setVisibility(View.GONE);
            item_name = itemView.findViewById(R.id.item_name);
            item_image = itemView.findViewById(R.id.item_image);
        }
    }

}
