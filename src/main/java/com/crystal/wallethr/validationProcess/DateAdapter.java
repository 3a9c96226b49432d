/*
 * Lists validation dates as coloured cards, each with a status label and an optional checkbox.
 * Each row's status comes from the item's own ValidationTypeModel list or, when that is absent or
 * empty, from the progress stored for its date in validationMap. Only Completed and Pending rows
 * are selectable. In single-date mode a tap reports the row position to the listener; in
 * multi-date mode checkboxes are shown and a tap toggles the item's checked flag, which
 * getSelectedDatesAsJsonArray later collects. updateDateList merges new data by date and keeps
 * existing check states.
 */
package com.crystal.wallethr.validationProcess;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.validationProcess.validationType.ValidationTypeModel;
import com.rey.material.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.ViewHolder> {

    /**
     * Rows owned by the adapter. The constructor and updateDateList add or replace items, but rows
     * are only removed when a null or empty list clears them all.
     */
    private List<ValidationData> datelist = new ArrayList<>();
    private final OnSelectionChangedListener selectionChangedListener;
    /**
     * Keyed by date string; entries are merged in and never removed.
     */
    private final Map<String, ValidationTypeModel> validationMap;
    /**
     * Controls whether checkboxes are visible and whether a tap toggles the checkbox or notifies
     * the listener.
     */
    private boolean isMultiDateValidationProcess;

    // Modern status constants
    private static final String STATUS_COMPLETED = "Completed";
    private static final String STATUS_PENDING = "Pending";
    /**
     * Base text for in-progress rows. The shown text usually has a percentage added, so the switch
     * in updateStylingBasedOnStatus matches only this bare form.
     */
    private static final String STATUS_PROCESSING = "Processing...";
    /**
     * Shown when a single model is titled "No records found". The longer constant is shown when
     * neither a model list nor a map entry exists.
     */
    private static final String STATUS_NO_RECORDS = "No Records";
    private static final String STATUS_NO_RECORDS_FOUND = "No records found";

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int position);
    }

    public DateAdapter(List<ValidationData> datelist, OnSelectionChangedListener listener, Map<String, ValidationTypeModel> validationMap, Boolean isMultiDateValidationProcess) {
        // Every incoming item's check flag is reset to false on the caller's objects before the
        // item is added, so a new adapter starts with nothing selected.
        for (ValidationData item : datelist) {
            item.setCheckBoxChecked(false);
            this.datelist.add(item);
        }
        this.selectionChangedListener = listener;
        // Copied into a ConcurrentHashMap, which rejects null keys and values, so a null entry in
        // the argument throws here.
        this.validationMap = new ConcurrentHashMap<>(validationMap);
        this.isMultiDateValidationProcess = isMultiDateValidationProcess;
    }

    public void updateDateList(List<ValidationData> newList) {
        try {
            // A null or empty list clears every row instead of merging.
            if (newList != null && !newList.isEmpty()) {
                // Create a map to preserve check box states
                Map<String, Boolean> checkboxStateMap = new ConcurrentHashMap<>();

                // Store the current check box states
                for (ValidationData existingItem : this.datelist) {
                    // Check states are captured by date first, because set() below swaps in the
                    // new object. An existing item with a null date is skipped, since it cannot
                    // match any new item.
                    if (existingItem.getDate() != null) {
                        // ConcurrentHashMap rejects null keys, which the date check also avoids. A
                        // null check flag is stored as false.
                        checkboxStateMap.put(existingItem.getDate(),
                                existingItem.getCheckBoxChecked() != null && existingItem.getCheckBoxChecked());
                    }
                }

                // Update or add new items while preserving check box states
                for (ValidationData newItem : newList) {
                    String date = newItem.getDate();
                    // New items without a date are dropped.
                    if (date != null) {
                        // Look for existing item with the same date
                        boolean updated = false;
                        // Matching is by date equality. A new item whose date is already shown
                        // replaces that row in place, a new date is appended, and rows whose dates
                        // are absent from newList stay. For example, shown [d1 checked, d2] and
                        // new [d2', d3] give [d1 checked, d2' unchecked, d3 unchecked].
                        for (int i = 0; i < this.datelist.size(); i++) {
                            ValidationData existingItem = this.datelist.get(i);
                            String existingDate = existingItem.getDate();
                            if (existingDate != null && existingDate.equals(date)) {
                                // Preserve the check box state
                                newItem.setCheckBoxChecked(checkboxStateMap.getOrDefault(date, false));
                                this.datelist.set(i, newItem);
                                updated = true;
                                break;
                            }
                        }

                        // If item doesn't exist, add it
                        if (!updated) {
                            // This date was not in the list when the map was built, so the lookup
                            // gives false.
                            newItem.setCheckBoxChecked(checkboxStateMap.getOrDefault(date, false));
                            this.datelist.add(newItem);
                        }
                    }
                }

                notifyDataSetChanged();
            } else {
                this.datelist.clear();
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any exception is logged and not rethrown, and no refresh is sent in that case.
            CrystalLog.e("Validation-DateAdapter", "Error on updateDateList " + e.getMessage());
        }
    }

    public void updateValidationMap(Map<String, ValidationTypeModel> newMap) {
        // A null or empty map is ignored without a refresh. Entries are merged, so dates not in
        // newMap keep their old models.
        if (newMap != null && !newMap.isEmpty()) {
            this.validationMap.putAll(newMap);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.validation_date_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ValidationData item = datelist.get(position);
        // A null date falls back to a placeholder, which is used both for display and for the map
        // lookup.
        String date = item.getDate() != null ? item.getDate() : "Unknown Date";

        // Set date text
        holder.dateItem.setText(Common.DateConvertApiToApp(date));

        // Determine status based on validation process type and available data
        String statusText = determineStatusText(item, date);
        holder.statusItem.setText(statusText);

        // Configure checkbox visibility
        holder.checkBox.setVisibility(isMultiDateValidationProcess ? android.view.View.VISIBLE : android.view.View.INVISIBLE);

        // Apply modern styling based on status
        updateStylingBasedOnStatus(holder, statusText);

        // Configure checkbox state
        boolean isChecked = item.getCheckBoxChecked() != null && item.getCheckBoxChecked();
        // Detaching the listener first stops setChecked on a recycled holder from writing this
        // state into the item previously bound to it.
        holder.checkBox.setOnCheckedChangeListener(null); // Clear previous listener
        holder.checkBox.setChecked(isChecked);

        // Enable/disable checkbox based on status
        boolean isSelectable = STATUS_COMPLETED.equals(statusText) || STATUS_PENDING.equals(statusText);
        // Processing and no-record rows keep the checkbox disabled and get no check listener,
        // because it was cleared above.
        holder.checkBox.setEnabled(isSelectable);

        if (isSelectable) {
            holder.checkBox.setOnCheckedChangeListener((buttonView, isCheckedNow) -> {
                item.setCheckBoxChecked(isCheckedNow);
            });
        }

        // Handle item click
        holder.itemView.setOnClickListener(v -> {
            // Single-date mode reports the position captured at bind time, not one read again when
            // the tap happens.
            if (!isMultiDateValidationProcess) {
                if (selectionChangedListener != null && isSelectable) {
                    selectionChangedListener.onSelectionChanged(position);
                }
            } else {
                // For multi-date validation, toggle checkbox
                if (selectionChangedListener != null && isSelectable) {
                    // The model is updated first. The box is then set with its listener detached,
                    // so the change is not written twice, and the listener is attached again.
                    boolean newCheckState = !item.getCheckBoxChecked();
                    item.setCheckBoxChecked(newCheckState);
                    holder.checkBox.setOnCheckedChangeListener(null);
                    holder.checkBox.setChecked(newCheckState);
                    holder.checkBox.setOnCheckedChangeListener((buttonView, isCheckedNow) -> {
                        item.setCheckBoxChecked(isCheckedNow);
                    });
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datelist.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView dateItem, statusItem;
        CardView validationDateCard;
        CheckBox checkBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dateItem = itemView.findViewById(R.id.dateItem);
            statusItem = itemView.findViewById(R.id.statusItem);
            validationDateCard = itemView.findViewById(R.id.validationDateCard);
            checkBox = itemView.findViewById(R.id.checkBox);
        }
    }

    public JSONArray getSelectedDatesAsJsonArray() {
        JSONArray jsonArray = new JSONArray();
        // The checked flag alone decides inclusion, and dates are collected in list order.
        for (ValidationData item : datelist) {
            if (item.getCheckBoxChecked() != null && item.getCheckBoxChecked()) {
                jsonArray.put(item.getDate());
            }
        }
        return jsonArray;
    }

    /**
     * With no model list on the item, a map entry for the date gives a Processing label; without
     * one the result is "No records found". With a model list, a single model titled "No records
     * found" or "Completed" gives No Records or Completed. Anything else, including lists of two
     * or more models, is Pending.
     */
    private String determineStatusText(ValidationData item, String date) {
        // Modern status determination logic
        if (item.getValidationTypeModel() == null || item.getValidationTypeModel().isEmpty()) {
            // Check if we have data in validation map for processing state
            if (validationMap.containsKey(date)) {
                ValidationTypeModel validationModel = validationMap.get(date);
                if (validationModel != null) {
                    // Check progress for processing state
                    int progress = validationModel.getProgress();
                    int total = validationModel.getTotal();

                    // The percentage is truncated toward zero: progress 2 of total 3 gives 66.66,
                    // shown as "Processing... (66%)". A zero total shows 0%, and any other case
                    // shows the bare label.
                    if (progress > 0 && total > 0) {
                        // Calculate percentage
                        int percentage = (int) ((float) progress / total * 100);
                        return STATUS_PROCESSING + " (" + percentage + "%)";
                    } else if (total == 0) {
                        return STATUS_PROCESSING + " (0%)";
                    } else {
                        return STATUS_PROCESSING;
                    }
                }
            }
            return STATUS_NO_RECORDS_FOUND;
        } else {
            // Process-specific state based on ValidationTypeModel
            if (item.getValidationTypeModel().size() == 1) {
                ValidationTypeModel model = item.getValidationTypeModel().get(0);
                if (STATUS_NO_RECORDS_FOUND.equals(model.getTitle())) {
                    return STATUS_NO_RECORDS;
                } else if (STATUS_COMPLETED.equals(model.getTitle())) {
                    return STATUS_COMPLETED;
                }
            }
            return STATUS_PENDING;
        }
    }

    private void updateStylingBasedOnStatus(ViewHolder holder, String status) {
        // Modern color scheme
        int completedColor = 0xFF66BB6A;
        int pendingColor = 0xFFEF5350;
        int defaultBackgroundColor = ContextCompat.getColor(holder.itemView.getContext(), R.color.orange);
        int lightColor = 0xFFFFFFFF;

        // Completed and Pending get their own card colours. Every other label, including
        // Processing text with a percentage, gets the R.color.orange resource, and all text gets
        // lightColor.
        switch (status) {
            case STATUS_COMPLETED:
                holder.dateItem.setTextColor(lightColor);
                holder.statusItem.setTextColor(lightColor);
                holder.validationDateCard.setCardBackgroundColor(completedColor);
                break;
            case STATUS_PENDING:
                holder.dateItem.setTextColor(lightColor);
                holder.statusItem.setTextColor(lightColor);
                holder.validationDateCard.setCardBackgroundColor(pendingColor);
                break;
            case STATUS_PROCESSING:
                holder.dateItem.setTextColor(lightColor);
                holder.statusItem.setTextColor(lightColor);
                holder.validationDateCard.setCardBackgroundColor(defaultBackgroundColor);
                break;
            case STATUS_NO_RECORDS:
            case STATUS_NO_RECORDS_FOUND:
            default:
                holder.dateItem.setTextColor(lightColor);
                holder.statusItem.setTextColor(lightColor);
                holder.validationDateCard.setCardBackgroundColor(defaultBackgroundColor);
                break;
        }
    }

    // Modernized visibility control
    public void setCheckBoxVisibility(boolean isVisible) {
        // Switches every row between single-date and multi-date mode; check flags already set are
        // kept.
        this.isMultiDateValidationProcess = isVisible;
        notifyDataSetChanged();
    }
}
