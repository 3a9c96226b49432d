/*
 * Lists the chosen attribute values as removable items, each showing only its name on a rounded
 * background. The adapter keeps the caller's list itself, not a copy. Pressing remove deletes the
 * entry from that shared list and then calls the cancel listener, so the caller can react to the
 * changed contents.
 */
package com.crystal.wallethr.payroll.variableInput.Filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;

import java.util.List;

public class selectedAttributeAdapter extends RecyclerView.Adapter<selectedAttributeAdapter.ViewHolder> {

    private List<attributeValuesModel> attributeValuesModelList;
    private final OnAttributeValueCancelListner selectionListener;

    public selectedAttributeAdapter(List<attributeValuesModel> attributeValuesModelList, OnAttributeValueCancelListner selectionListener) {
        // No copy is made, so removals here are visible to whoever passed the list.
        this.attributeValuesModelList = attributeValuesModelList;
        this.selectionListener = selectionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_associate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        attributeValuesModel associateModel = attributeValuesModelList.get(position);
        holder.attributeName.setText(associateModel.getName());
        holder.itemView.setBackgroundResource(R.drawable.rounded_corner_bg);

        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not taken from the bind parameter. Earlier
                // removals shift positions without rebinding this row.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    attributeValuesModelList.remove(position);
                    notifyItemRemoved(position);
                    // Rebinds the rows after the removed one so their click handlers read current
                    // positions.
                    notifyItemRangeChanged(position, attributeValuesModelList.size());
                }
                // Called after every press, including when the holder has no adapter position and
                // nothing was removed.
                selectionListener.onSelectionChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return attributeValuesModelList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView attributeName;
        private final ImageButton removeButton;

        public ViewHolder(View itemView) {
            super(itemView);
            attributeName = itemView.findViewById(R.id.associateName);
            removeButton = itemView.findViewById(R.id.removeButtonImage);
        }
    }
}
