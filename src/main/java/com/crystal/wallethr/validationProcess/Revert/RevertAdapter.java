/*
 * Shows revert candidates as checkbox cards and tracks which associates are picked. Selection
 * lives in two places kept in step: the selected flag on each RevertDataModel and the
 * caller-supplied selectionMap keyed by associate code, so the caller sees every change.
 * updateList copies map state onto new models, onBindViewHolder draws checkboxes from the map, and
 * the toggle listener and updateSelectAll write both. The displayed list drives binding and
 * getSelectedAssociates, while the all-selected check walks the separate OriginaldataList, so the
 * two lists can give different answers after filtering.
 */
package com.crystal.wallethr.validationProcess.Revert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RevertAdapter extends RecyclerView.Adapter<RevertAdapter.ViewHolder> {

    /**
     * Rows currently shown; replaced wholesale by updateList.
     */
    private List<RevertDataModel> dataList;
    /**
     * Only read by areAllItemsSelected, so the all-selected answer covers this list rather than
     * what is on screen.
     */
    private List<RevertDataModel> OriginaldataList;
    private final Context context;
    private final OnRevertSelectionChangeListener selectionChangeListener;
    /**
     * Last value passed to updateSelectAll; it is only used in the log line, never when binding.
     */
    private boolean isSelectAll = false;

    /**
     * Owned by the caller and mutated in place; keyed by associate code, so rows sharing a code
     * share one stored state.
     */
    private Map<String,Boolean> selectionMap;

    public RevertAdapter(Context context, List<RevertDataModel> dataList, List<RevertDataModel> OriginaldataList, Map<String ,Boolean> selectionMap, OnRevertSelectionChangeListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.selectionMap = selectionMap;
        this.selectionChangeListener = listener;
        this.OriginaldataList = OriginaldataList;

    }

    /**
     * Rows flagged post-to-payroll are skipped and keep their previous state, so after a
     * select-all areAllItemsSelected still returns false if such a row in OriginaldataList is
     * unselected. This method does not call selectionChangeListener.
     */
    public void updateSelectAll(boolean checked) {
        this.isSelectAll = checked;
        for (RevertDataModel model : dataList) {
            if (model.isPostToPayroll()) {
                continue;
            }
            model.setSelected(checked); // Update model's selected state
            selectionMap.put(model.getAssociateCode(), checked);  // Update map
            Log.d("RevertAdapter", "Updated model: " + model.getAssociateCode() + " to " + isSelectAll);
        }
        notifyDataSetChanged();  // Notify adapter to refresh UI
    }



    /**
     * Models in the new list take their selection from the map, defaulting to unselected when the
     * code is absent, so selections survive a filter or refresh as long as the codes match.
     */
    public void updateList(List<RevertDataModel> newList) {
        dataList = newList;

        for (RevertDataModel model : dataList) {
            // Safely fetch the selected state from the selection map
            boolean isSelected = selectionMap.getOrDefault(model.getAssociateCode(), false);
            model.setSelected(isSelected); // Ensure model reflects correct selection state
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_revert, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Walks the model flags of OriginaldataList, not selectionMap; an empty list yields true.
     */
    public boolean areAllItemsSelected() {
        for (RevertDataModel model :OriginaldataList) {
            if (!model.isSelected()) {
                return false;  // If any item is not selected, return false
            }
        }
        return true;  // If all items are selected, return true
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        RevertDataModel model = dataList.get(position);

        // Check if this model is selected based on the map
        Boolean isSelected = selectionMap.get(model.getAssociateCode());

        // A recycled holder still carries the listener of the model it showed before; clearing it
        // first stops setChecked from writing that old model and firing the callback.
        holder.checkBox.setOnCheckedChangeListener(null); // Remove listener before setting state
        // A missing map entry counts as unchecked.
        holder.checkBox.setChecked(isSelected != null && isSelected); // Set checkbox state

        // A disabled checkbox still shows the stored state. updateSelectAll skips rows with this
        // flag.
        if (model.isPostToPayroll()) {
            // Disable the checkbox if isPostToPayroll is true
            holder.checkBox.setEnabled(false);
            // Change the card background color to gray
            holder.revertCardView.setCardBackgroundColor(Color.LTGRAY);
        } else {
            // Enable the checkbox if isPostToPayroll is false
            holder.checkBox.setEnabled(true);
            // Set the card background color to white
            holder.revertCardView.setCardBackgroundColor(Color.WHITE);
        }

        // Handle individual checkbox changes
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Flag and map entry are written together so getSelectedAssociates, which reads flags,
            // and later rebinds, which read the map, agree.
            model.setSelected(isChecked);
            selectionMap.put(model.getAssociateCode(), isChecked); // Update the map for persistence
            if (selectionChangeListener != null) {
                boolean allSelected = areAllItemsSelected();
                selectionChangeListener.onSelectionChanged(allSelected);


            }
        });

        // Bind other views as usual
        holder.associateName.setText(model.getAssociateName());
        holder.associateCode.setText(model.getAssociateCode());
        holder.attendanceDate.setText(formatDate(model.getAttendanceDate()));
        // A fresh two-entry tint list is built on every bind; the first matching state wins,
        // giving blue when checked and gray otherwise.
        holder.checkBox.setButtonTintList(createCheckboxColorStateList());
    }



    /**
     * Reformats a year-month-day string into abbreviated month, two-digit day and year in the
     * device locale; the parse ignores any text after the matched pattern, and unparseable input
     * is logged and yields the text Invalid Date.
     */
    private String formatDate(String inputDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());

        try {
            Date date = inputFormat.parse(inputDate);
            return (date != null) ? outputFormat.format(date) : "Invalid Date";
        } catch (ParseException e) {
            CrystalLog.e("ValidationRevertActivity","Revert Adapter Error on formatDate: "+e.getMessage());

            return "Invalid Date";
        }
    }

    private ColorStateList createCheckboxColorStateList() {
        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_checked}
                },
                new int[]{
                        Color.parseColor("#095E97"), // Blue for checked
                        Color.GRAY                 // Gray for unchecked
                });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Reads model flags from the displayed list only, so selected rows left out by updateList are
     * not returned even if the map still marks them.
     */
    public List<RevertDataModel> getSelectedAssociates() {
        List<RevertDataModel> selectedAssociates = new ArrayList<>();
        for (RevertDataModel model : dataList) {
            if (model.isSelected()) {
                selectedAssociates.add(model); // Add the selected item
            }
        }
        return selectedAssociates;
    }


    /**
     * Looks up the five views of item_revert once per holder so binding does no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView associateName;
        private final TextView associateCode;
        private final TextView attendanceDate;
        private final CheckBox checkBox;

        private final CardView revertCardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            associateName = itemView.findViewById(R.id.associateName);
            associateCode = itemView.findViewById(R.id.associateCode);
            attendanceDate = itemView.findViewById(R.id.attendanceDate);
            checkBox = itemView.findViewById(R.id.checkBox);
            revertCardView =  itemView.findViewById(R.id.revertCardView);
        }
    }
}
