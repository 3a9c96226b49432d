/*
 * Shows a list of HR event records as cards in a RecyclerView and lets the screen narrow that list
 * by status, date range and reason. The constructor keeps the caller's full list and makes a
 * separate copy. onBindViewHolder and getItemCount read only that copy, while filter reads the
 * full list, builds a new list of matches and swaps it into the copy on the main thread. Each card
 * formats its dates by whether the event is hourly. It also shows or hides its cancel, delete and
 * view buttons by status code and form id, colours a status badge by status code, and passes
 * button taps with the bound event to the supplied listener.
 */
package com.crystal.wallethr.HREventEntry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HrEventGridAdapter extends RecyclerView.Adapter<HrEventGridAdapter.ViewHolder> {
    /**
     * Used only to get a LayoutInflater when rows are created.
     */
    private final Context context;
    /**
     * The caller's list object, kept by reference; filter always starts from it, so entries the
     * caller adds later only appear after the next filter call.
     */
    private List<HrEventData> eventDataList;
    /**
     * The list rows are drawn from; filter refills this same object and never replaces it.
     */
    private List<HrEventData> filteredEventDataList;
    /**
     * May be null; every click handler checks it before calling.
     */
    private HrEventClickListner hrEventClickListner;

    public HrEventGridAdapter(Context context, List<HrEventData> eventDataList, HrEventClickListner hrEventClickListner) {
        this.context = context;
        this.eventDataList = eventDataList;
        // A copy, so that clearing the filtered list in filter cannot empty the caller's list;
        // until the first filter call it holds every event in the original order.
        this.filteredEventDataList = new ArrayList<>(eventDataList);
        this.hrEventClickListner = hrEventClickListner;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.hr_event_grid, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position indexes the filtered list, not the full list, so the two can point at different
        // events.
        HrEventData model = filteredEventDataList.get(position);
        holder.tvType.setText(model.getEventTypeName());
        String dateText;
        // Hourly events show one entry date with a time range under it; other events show a from
        // line and a to line, each with its day-type name.
        if (model.getHourly()) {
            String fromDate = model.getEntryDate().toString();

            // Both times are converted even when the entry date turns out missing, in which case
            // they are dropped.
            String fromTime = Common.TimeConvertApiToApp(model.getFromDateTime());
            String toTime = Common.TimeConvertApiToApp(model.getToDateTime());
            Log.d("", "FromTime"+fromTime);

            // The text "null" marks a missing entry date; then the whole cell, times included,
            // shows a single dash.
            if (!"null".equals(fromDate)) {
                fromDate = Common.DateConvertApiToApp(fromDate);
                dateText = fromDate + "\n" + fromTime + " - " + toTime;
            } else {
                dateText = "-";
            }
        } else {
            String fromDate = model.getFromDate();
            String toDate = model.getToDate();
            // Each side falls back to a dash on its own, so an event with no to-date shows its
            // from line over a line holding only "-".
            String fromDateText = !"null".equals(fromDate) ? Common.DateConvertApiToApp(fromDate) + " ( " + model.getFromDayTypeName()+ " )" : "-";
            String toDateText = !"null".equals(toDate) ? Common.DateConvertApiToApp(toDate) + " ( " + model.getToDayTypeName() + " )" : "-";
            dateText = fromDateText + "\n" + toDateText;
        }
        holder.tvDate.setText(dateText);
        // Non-hourly events show a dash for hours, while the day count is shown for both kinds.
        holder.tvHours.setText(model.getHourly() ? String.valueOf(model.getHour()) : "-");
        holder.tvDays.setText(String.valueOf(model.getDays()));
        holder.tvEntryBy.setText(model.getEntryBy());
        holder.tvAppliedOn.setText(Common.DateConvertApiToApp(model.getAppliedDate()));
        // A reason stored as the text "null" is shown as a dash.
        holder.tvReason.setText(!model.getReason().equals("null") ? model.getReason() : "-");

        // Cancel shows for status 0 and 1000 and delete for 0, 99 and 999, so a status-0 row shows
        // both buttons.
        holder.event_cancel.setVisibility(canCancel(model.getStatus()) ? View.VISIBLE : View.GONE);
        holder.event_delete.setVisibility(canDelete(model.getStatus()) ? View.VISIBLE : View.GONE);

        String formId = model.getFormId();
        // The form id counts as missing when it is null, blank after trimming, or the text "null".
        if (formId != null && !formId.trim().isEmpty() && !formId.equals("null")) {
            holder.event_view.setVisibility(View.VISIBLE);
        } else {
            holder.event_view.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind, replacing those left by the recycled holder's
        // previous row, so each tap reports the event bound now.
        holder.event_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hrEventClickListner != null) {
                    hrEventClickListner.onViewForm(model);
                }
            }
        });

        holder.event_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hrEventClickListner != null) {
                    hrEventClickListner.onCancelRequest(model);
                }
            }
        });

        holder.event_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hrEventClickListner != null) {
                    hrEventClickListner.onDeleteRequest(model);
                }
            }
        });

        // This method never changes the visibility of this button, so it keeps whatever state the
        // layout gives it.
        holder.event_pending_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hrEventClickListner != null) {
                    hrEventClickListner.onPendingStatus(model);
                }
            }
        });

        // Several codes share a colour: 0, 1100 and 1200 use the same parsed colour, and 99, 999,
        // 1199, 1299 and 1300 use Color.RED; any code not listed falls to gray.
        int color;
        switch (model.getStatus()) {
            case 0:
                color = Color.parseColor("#FFA500");
                break;
            case 999:
                color = Color.RED;
                break;
            case 1000:
                color = Color.parseColor("#006400");
                break;
            case 1300:
            case 1299:
                color = Color.RED;
                break;
            case 99:
                color = Color.RED;
                break;
            case 100:
                color = Color.parseColor("#095E97");
                break;
            case 1100:
                color = Color.parseColor("#FFA500");
                break;
            case 1200:
                color = Color.parseColor("#FFA500");
                break;
            case 1199:
                color = Color.RED;
                break;
            default:
                color = Color.GRAY; // Fallback grey
                break;
        }

        // The badge colour comes from the numeric status, but its text comes from the status name,
        // a separate field.
        holder.statusBadge.setCardBackgroundColor(color);
        holder.tv_status.setText(model.getStatusName());
    }

    /**
     * Returns true only for status codes 0, 99 and 999.
     */
    private Boolean canDelete(int status){
        Boolean canDelete;
        switch (status){
            case 0:
            case 99:
            case 999:
                canDelete = true;
                break;
            default:
                canDelete = false;
                break;
        }
        return canDelete;
    }

    /**
     * Returns true only for status codes 1000 and 0.
     */
    private Boolean canCancel(int status){
        switch (status){
            case 1000:
                return true;
            case 0:
                return true;
            default:
                return false;
        }
    }


    @Override
    public int getItemCount() {
        // Counts the filtered list, so a filter that matches nothing leaves the grid empty.
        return filteredEventDataList.size();
    }

    /**
     * Keeps an event only if it passes every criterion that is given. A null or empty criterion is
     * skipped, as is a status of "All" in any letter case.
     */
    public void filter(String statusFilter, String fromDateFilter, String toDateFilter, String reasonFilter) {
        List<HrEventData> filteredList = new ArrayList<>();
        // Filter dates are parsed as an English month abbreviation, day and year, so month names
        // parse whatever the device language is; event dates use the numeric year-month-day form.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        Date fromDate;
        Date toDate;
        try {
            // Parse filter date strings, handle null or empty strings
            fromDate = fromDateFilter != null && !fromDateFilter.isEmpty() ? dateFormat.parse(fromDateFilter) : null;
            toDate = toDateFilter != null && !toDateFilter.isEmpty() ? dateFormat.parse(toDateFilter) : null;
        } catch (ParseException e) {
            CrystalLog.e("HrEventGridAdapter", "Error on filter: " + e.getMessage(), e);
            // One unparsable filter date abandons the whole filter, leaving the shown list as it
            // was.
            return;
        }

        for (HrEventData event : eventDataList) {
            boolean matches = true;

            // Status filter
            if (statusFilter != null && !statusFilter.isEmpty() && !statusFilter.equalsIgnoreCase("All")) {
                // Compares against the status name, not the code, ignoring letter case.
                if (!event.getStatusName().equalsIgnoreCase(statusFilter)) {
                    matches = false;
                }
            }

            // Date range filter
            if (matches) {
                try {
                    Date eventFromDate = event.getFromDate() != null && !event.getFromDate().isEmpty() && !event.getFromDate().equals("null") ? apiDateFormat.parse(event.getFromDate()) : null;
                    Date eventToDate = event.getToDate() != null && !event.getToDate().isEmpty() && !event.getToDate().equals("null") ? apiDateFormat.parse(event.getToDate()) : null;

                    // Check if event falls within any range defined by filters
                    if (fromDate != null && (eventFromDate == null || eventFromDate.before(fromDate))) {
                        matches = false;
                    }
                    // Only the event's to-date is checked against the upper bound, so an event
                    // that starts inside the range but ends after it is dropped.
                    if (toDate != null && (eventToDate == null || eventToDate.after(toDate))) {
                        matches = false;
                    }
                } catch (ParseException e) {
                    // Events with unparsable dates are skipped
                    CrystalLog.e("HrEventGridAdapter", "Error on eventDataList: " + e.getMessage(), e);
                    continue;
                }
            }

            // Reason filter
            if (matches && reasonFilter != null && !reasonFilter.isEmpty()) {
                // A case-insensitive substring match: a search for "sick" keeps the reason "Sick
                // leave".
                if (event.getReason() == null || !event.getReason().toLowerCase().contains(reasonFilter.toLowerCase())) {
                    matches = false;
                }
            }

            if (matches) {
                filteredList.add(event);
            }
        }

        // The list is refilled in place, so the adapter keeps the same list object it reads from.
        // The refill and the notification are posted together to the main thread, so they run
        // after filter() returns even when filter() is called from the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            filteredEventDataList.clear();
            filteredEventDataList.addAll(filteredList);
            // A full refresh, since the new filtered list can differ from the old one at any
            // position.
            notifyDataSetChanged();
        });
    }

    /**
     * Looks up each row's views once when the holder is created, so binding does not search the
     * view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvType, tvDate, tvHours, tvDays, tvEntryBy, tvAppliedOn, tvReason, tv_status;
        ImageButton event_cancel, event_delete, event_view, event_pending_status;
        CardView statusBadge;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvHours = itemView.findViewById(R.id.tv_hours);
            tvDays = itemView.findViewById(R.id.tv_days);
            tvEntryBy = itemView.findViewById(R.id.tv_entry_by);
            tvAppliedOn = itemView.findViewById(R.id.tv_applied_on);
            tvReason = itemView.findViewById(R.id.tv_reason);
            tv_status = itemView.findViewById(R.id.tv_status);
            event_cancel = itemView.findViewById(R.id.event_cancel);
            event_delete = itemView.findViewById(R.id.event_delete);
            event_view = itemView.findViewById(R.id.event_view);
            event_pending_status = itemView.findViewById(R.id.event_pending_status);
            statusBadge = itemView.findViewById(R.id.status_badge);
        }
    }
}
