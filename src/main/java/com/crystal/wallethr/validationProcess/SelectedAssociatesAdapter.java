/*
 * Lists chosen associates by name, each with a remove button. The list is the caller's own object,
 * so a removal here changes it directly. After each removal, callBackListner.onSelect tells the
 * owner that the selection has shrunk.
 */
package com.crystal.wallethr.validationProcess;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;

import java.util.List;

public class SelectedAssociatesAdapter extends RecyclerView.Adapter<SelectedAssociatesAdapter.ViewHolder> {

    private List<AssociateModel> associateList;
    /**
     * onSelect carries no data, so the removed item can only be told from the list's new contents.
     */
    private callBackListner listner;

    public SelectedAssociatesAdapter(List<AssociateModel> associateList, callBackListner listner) {
        this.associateList = associateList;
        this.listner = listner;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_selected_associate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AssociateModel associate = associateList.get(position);
        holder.associateName.setText(associate.getName());

        // Set background
        holder.itemView.setBackgroundResource(R.drawable.rounded_corner_bg);

        // Remove button functionality
        holder.removeButton.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            // The NO_POSITION check skips taps that arrive while the row has no adapter position.
            // Removing index 1 of three leaves two items, then rows from index 1 are rebound so
            // their positions stay current before the listener is told.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                associateList.remove(adapterPosition);
                notifyItemRemoved(adapterPosition);
                notifyItemRangeChanged(adapterPosition, associateList.size());
                listner.onSelect();
            }
        });


    }


    @Override
    public int getItemCount() {
        return associateList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView associateName;
        private final ImageButton removeButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            associateName = itemView.findViewById(R.id.associateName);
            removeButton = itemView.findViewById(R.id.removeButtonImage);
        }

    }
}
