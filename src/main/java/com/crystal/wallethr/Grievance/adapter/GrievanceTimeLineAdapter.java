/*
 * Renders a grievance's history as timeline rows, one per TransactionList entry. Each bind shows a
 * date and a time, both taken from the same grievanceDate value, and the remarks. It also shows
 * one coloured line made of the status label followed by "By" and the assignee. The numeric status
 * goes through StatusType before display, and the constructor's Context is kept for the colour
 * lookups done on every bind.
 */
package com.crystal.wallethr.Grievance.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.Grievance.beans.TransactionList;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GrievanceTimeLineAdapter extends RecyclerView.Adapter<GrievanceTimeLineAdapter.MyViewHolder> {
    List<TransactionList> dataList;
    Context context;


    public GrievanceTimeLineAdapter(Context context, List<TransactionList> dataList) {
        this.dataList = dataList;
        this.context = context;


    }

    @NonNull
    @Override
    public GrievanceTimeLineAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grievance_time_line_adapter, parent, false);
        return new GrievanceTimeLineAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull GrievanceTimeLineAdapter.MyViewHolder holder, int position) {
        TransactionList rowData = dataList.get(position);
//        set date
        String grievanceDate = rowData.getGrievanceDate();
        // Empty and literal "null" values show " -- ". A value that fails to parse yields null
        // text from simpledateformate.
        if (grievanceDate != null && !grievanceDate.equals("") && !grievanceDate.equals("null"))
            holder.date.setText(simpledateformate(grievanceDate));
        else
            holder.date.setText(" -- ");

//        set  time
        String grievanceDateTime = rowData.getGrievanceDate();
        // Uses the same timestamp as the date line, formatted as clock time only.
        if (grievanceDateTime != null && !grievanceDateTime.equals("") && !grievanceDateTime.equals("null"))
            holder.time.setText(simpleTimeformate(grievanceDateTime));
        else
            holder.time.setText(" -- ");

//        set status
        int status = rowData.getStatus();
        String statusType = StatusType(status);
//        set Name
        String assignTo = rowData.getAssignTo();

//        set Color for status and name
        int status_color = ContextCompat.getColor(context, R.color.status_color);
        // Both colours are resolved from resources on every bind through the stored context.
        int name_color = ContextCompat.getColor(context, R.color.AssignColor);

        // Worked example: status 4000 and assignee "HR" give "Resolved By HR". "Resolved" spans 0
        // to 8 in status_color, the space at 8 stays uncoloured, and "By HR" spans 9 to 14 in
        // AssignColor.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ForegroundColorSpan statusspan = new ForegroundColorSpan(status_color);
        int start = builder.length();
        builder.append(statusType);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the text appended next from taking on this colour.
        builder.setSpan(statusspan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ");
        ForegroundColorSpan namespan = new ForegroundColorSpan(name_color);
        int nameStart = builder.length();
        builder.append("By " + assignTo);
        builder.setSpan(namespan, nameStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.status.setText(builder);

//        set remark
        holder.remarks.setText(rowData.getRemarks());

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    //view Grievance
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView date, time, status, remarks;

        public MyViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.grievance_time_line_date);
            time = (TextView) itemView.findViewById(R.id.grievance_time_line_time);
            status = (TextView) itemView.findViewById(R.id.grievance_time_line_status);
            remarks = (TextView) itemView.findViewById(R.id.grievance_time_line_remark);
        }
    }

    //Convert date
    private String simpledateformate(String time_text) {
        // Matches the other adapters: the parse ignores trailing text after the seconds and uses
        // the default time zone. After a ParseException it logs and returns null.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat output = new SimpleDateFormat("MMM dd, yyyy");

        Date oneWayTripDate = null;
        String str = null;
        try {
            oneWayTripDate = input.parse(time_text);                 // parse input
            str = output.format(oneWayTripDate);    // format output
            System.out.println(oneWayTripDate);
        } catch (ParseException e) {
            CrystalLog.v(DateTimeHelper.TAG, "simpledateformate" +
                    e.getMessage());
        }
        return str;
    }

    //Convert time
    private String simpleTimeformate(String time_text) {
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // "hh:mm a" is a 12-hour clock with a day-period marker, so 14:05:00 becomes 02:05
        // followed by the locale's PM text. Parse failures return null after logging.
        SimpleDateFormat output = new SimpleDateFormat("hh:mm a");

        Date oneWayTripDate = null;
        String str = null;
        try {
            oneWayTripDate = input.parse(time_text);                 // parse input
            str = output.format(oneWayTripDate);    // format output
            System.out.println(oneWayTripDate);
        } catch (ParseException e) {
            CrystalLog.v(DateTimeHelper.TAG, "simpledateformate" +
                    e.getMessage());
        }
        return str;
    }

    //Status type
    private String StatusType(int val) {
        // Maps the six known codes, from 1000 Requested to 5000 Agreed, to labels. Any other code,
        // including 0, gives "-", so the result is never null.
        String statusType = null;
        if (val == 1000) {
            statusType = "Requested";
        } else if (val == 1100) {
            statusType = "Modified";
        } else if (val == 2000) {
            statusType = "Appealed";
        } else if (val == 3000) {
            statusType = "Forwarded";
        } else if (val == 4000) {
            statusType = "Resolved";
        } else if (val == 5000) {
            statusType = "Agreed";
        } else {
            statusType = "-";
        }

        return statusType;
    }
}
