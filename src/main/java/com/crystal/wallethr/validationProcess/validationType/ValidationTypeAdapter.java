/*
 * Renders validation summary cards in sort-key order and reports taps on unfinished cards to a
 * listener. The constructor sorts the caller's list in place, so the caller's own list is
 * reordered too, and positions passed to the listener index into that sorted order. Each bound row
 * shows its title and count and is colored by whether the title reads "Completed". A click
 * forwards the row's position unless that row is the completed card.
 */
package com.crystal.wallethr.validationProcess.validationType;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ValidationTypeAdapter extends RecyclerView.Adapter<ValidationTypeAdapter.ViewHolder>{

    private List<ValidationTypeModel> validationTypeModelList;
    private OnSelectionChangedListener selectionChangedListener;
    /**
     * Receives the adapter position of a tapped card; it is not called for a card titled
     * "Completed".
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selectedPosition);
    }

    public ValidationTypeAdapter(List<ValidationTypeModel> validationTypeModelList, OnSelectionChangedListener selectionChangedListener){
        this.validationTypeModelList = validationTypeModelList;
        // Sorts ascending by sort key and reorders the caller's list itself; sort keys 3, 1, 2
        // become 1, 2, 3. Equal keys keep their earlier relative order because the sort is stable.
        Collections.sort(validationTypeModelList, Comparator.comparingInt(ValidationTypeModel::getSort));
        this.selectionChangedListener = selectionChangedListener;
    }

    @NonNull
    @Override
    public ValidationTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.summary_card_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ValidationTypeAdapter.ViewHolder holder,@SuppressLint("RecyclerView") int position) {

        ValidationTypeModel validationTypeModel = validationTypeModelList.get(position);
        int sortValue = validationTypeModel.getSort();

        holder.titleTextView.setText(validationTypeModel.getTitle());
        holder.countTextView.setText(String.valueOf(validationTypeModel.getCount()));
        // Matches the text just placed on the view, so the comparison is exact and case-sensitive;
        // any other title takes the default branch with its alternate background.
        switch (holder.titleTextView.getText().toString()){
            case "Completed":
                holder.titleTextView.setTextColor(Color.WHITE);
                holder.countTextView.setTextColor(Color.WHITE);
                holder.validation_summary_card.setCardBackgroundColor(0xFF66BB6A);
                break;
            default:
                holder.titleTextView.setTextColor(Color.WHITE);
                holder.countTextView.setTextColor(Color.WHITE);
                holder.validation_summary_card.setCardBackgroundColor(0xFFEF5350);
                break;
        }

        // Set click listener for the item
        holder.itemView.setOnClickListener(v -> {
            // Checks the displayed title at click time, so tapping the completed card does
            // nothing.
            if (!holder.titleTextView.getText().toString().equals("Completed")) {
                if (selectionChangedListener != null) {
                    selectionChangedListener.onSelectionChanged(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return validationTypeModelList != null ? validationTypeModelList.size():0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        CardView validation_summary_card;
        TextView titleTextView, countTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            validation_summary_card = itemView.findViewById(R.id.validation_summary_card);
            titleTextView = itemView.findViewById(R.id.titleTextView);
            countTextView = itemView.findViewById(R.id.countTextView);
        }
    }

}
