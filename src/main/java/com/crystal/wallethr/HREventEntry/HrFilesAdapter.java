/*
 * Lists attached file names in a RecyclerView with a remove button on each row. It holds two
 * parallel lists by reference: the names that are shown and the matching save names. Tapping
 * remove deletes the entry at the same index from both, so the caller's lists stay paired only if
 * they start with the same length and order.
 */
package com.crystal.wallethr.HREventEntry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;

import java.util.List;

public class HrFilesAdapter extends RecyclerView.Adapter<HrFilesAdapter.ViewHolder> {
    private final Context context;
    /**
     * Both are the caller's list objects, and index i in one pairs with index i in the other.
     */
    private List<String> fileNameList, saveNameList;

    public HrFilesAdapter(Context context, List<String> fileNameList, List<String> saveNameList) {
        this.context = context;
        this.fileNameList = fileNameList;
        this.saveNameList = saveNameList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.file_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the display name is shown; the save name is touched only on removal.
        String file = fileNameList.get(position);
        holder.filename.setText(file);

        // Set onClickListener for the remove button
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time rather than the bound position, because earlier
                // removals shift rows; it is NO_POSITION while the row is being removed or not yet
                // laid out.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition != RecyclerView.NO_POSITION) {
                    // Remove item from both lists
                    fileNameList.remove(currentPosition);
                    saveNameList.remove(currentPosition);

                    // Notify the adapter that the data has changed at this position
                    notifyItemRemoved(currentPosition);
                    // Rebinds the rows from the removed index onward, so their handlers and text
                    // match their new positions.
                    notifyItemRangeChanged(currentPosition, fileNameList.size());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the display list alone.
        return fileNameList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView filename;
        ImageButton remove;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            filename = itemView.findViewById(R.id.filename);
            remove = itemView.findViewById(R.id.remove);
        }
    }
}
