/*
 * Shows chosen attribute values as removable chips and lets the user drop them one at a time. The
 * adapter holds the caller's list itself, so removal clicks and updateData change that list in
 * place, and after every removal it calls the cancel listener so the caller can react to the new
 * contents.
 */
package com.crystal.wallethr.validationProcess;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.payroll.variableInput.Filter.OnAttributeValueCancelListner;
import com.crystal.wallethr.payroll.variableInput.Filter.attributeValuesModel;

import java.util.List;

public class selectedAttributeAdapter extends RecyclerView.Adapter<selectedAttributeAdapter.ViewHolder> {

    private List<attributeValuesModel> attributeValuesModelList;
    private final OnAttributeValueCancelListner selectionListener;

    /**
     * The list is kept by reference, not copied, and the listener must be non-null because the
     * remove click calls it unchecked.
     */
    public selectedAttributeAdapter(List<attributeValuesModel> attributeValuesModelList, OnAttributeValueCancelListner selectionListener) {
        this.attributeValuesModelList = attributeValuesModelList;
        this.selectionListener = selectionListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_selected_associate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        attributeValuesModel model = attributeValuesModelList.get(position);
        holder.attributeName.setText(model.getName());

        // Set background resource for the item
        holder.itemView.setBackgroundResource(R.drawable.rounded_corner_bg);

        // The bind-time position goes stale after earlier removals because notifyItemRemoved does
        // not rebind the rows below, so the click reads the holder's current position instead.
        holder.removeButton.setOnClickListener(view -> {
            int adapterPosition = holder.getAdapterPosition();
            // Returned while the holder is detached or after a full data-set change not yet laid
            // out; nothing is removed then.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return; // Ignore invalid clicks
            }

            attributeValuesModelList.remove(adapterPosition); // Remove item from the list
            notifyItemRemoved(adapterPosition); // Update RecyclerView

            // If all items are removed, refresh the layout
            if (attributeValuesModelList.isEmpty()) {
                notifyDataSetChanged();  // Ensures the layout is refreshed and updated
            }

            selectionListener.onSelectionChanged(); // Notify listener of changes
        });
    }




    @Override
    public int getItemCount() {
        return attributeValuesModelList.size();
    }

    public void updateData(List<attributeValuesModel> list) {
        // Clears before copying, so passing the very list this adapter holds empties it first and
        // leaves zero rows.
        attributeValuesModelList.clear();
        attributeValuesModelList.addAll(list);
        notifyDataSetChanged();
    }




    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView attributeName;
        private final ImageButton removeButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The chip reuses the associate item layout, so the name lands in its associateName
            // view.
            attributeName = itemView.findViewById(R.id.associateName);
            removeButton = itemView.findViewById(R.id.removeButtonImage);
        }
    }
}
