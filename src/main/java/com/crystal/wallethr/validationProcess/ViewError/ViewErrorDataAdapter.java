/*
 * Shows a list of per-associate error entries in a RecyclerView. The adapter keeps the caller's
 * list, inflates one row layout per item, and on each bind copies the entry's name, code and
 * message into the row's three text views. Every bind and count query reads the list by position
 * and size, so the adapter must be notified after any change to that list to keep the view in step
 * with it.
 */
package com.crystal.wallethr.validationProcess.ViewError;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;

import java.util.List;

public class ViewErrorDataAdapter extends RecyclerView.Adapter<ViewErrorDataAdapter.ViewHolder> {

    /**
     * Stored by reference as given, not copied; a null list makes getItemCount throw.
     */
    private List<ViewErrorModel> correctionDataList;

    public ViewErrorDataAdapter(List<ViewErrorModel> correctionDataList) {
        this.correctionDataList = correctionDataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the row's layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_correction_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ViewErrorModel correctionData = correctionDataList.get(position);
        holder.tvM3.setText(correctionData.getassociateName());
        holder.tvM4.setText(correctionData.getassociateCode());
        holder.tvMessage.setText(correctionData.getMessage());
    }

    @Override
    public int getItemCount() {
        return correctionDataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per holder, so binding a recycled row needs no further findViewById
         * calls.
         */
        TextView tvM3, tvM4, tvMessage;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvM3 = itemView.findViewById(R.id.tv_m3);
            tvM4 = itemView.findViewById(R.id.tv_m4);
            tvMessage = itemView.findViewById(R.id.tv_message);
        }
    }
}
