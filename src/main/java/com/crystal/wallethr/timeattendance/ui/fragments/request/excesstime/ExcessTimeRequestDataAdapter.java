/*
 * Shows a list of excess-time entries, one row per entry, with the date, the excess time formatted
 * as hours and minutes, and the day type. Tapping a row flips that entry's `selected` flag and
 * redraws the list. Selected rows get a light grey background, which lets a caller read the chosen
 * entries back from the models.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.request.excesstime;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;

import java.util.List;

public class ExcessTimeRequestDataAdapter extends RecyclerView.Adapter<ExcessTimeRequestDataAdapter.MyViewHolder> {

    private Context mcontext;

    /**
     * Held by reference, so selections made here are visible to whoever supplied the list.
     */
    List<ExcessTimeRequestModel> excessTimeRequestModelList;


    public ExcessTimeRequestDataAdapter(Context mcontext, List<ExcessTimeRequestModel> excessTimeRequestModelList) {
        this.mcontext = mcontext;
        this.excessTimeRequestModelList = excessTimeRequestModelList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.excesstime_adpter_layout, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ExcessTimeRequestModel excessTimeRequestModel = excessTimeRequestModelList.get(position);
        holder.txt_date.setText(excessTimeRequestModel.getEntryDate());
        // Converts the stored minute count with `ConvertMinToHrs` before display.
        holder.txt_excessHrs.setText(ConvertMinToHrs(excessTimeRequestModel.getExcessTimeMins()));
        holder.txt_daytype.setText(excessTimeRequestModel.getDayType());


        // Both branches set the colour because recycled rows would otherwise keep the background
        // of the row they last showed.
        if (excessTimeRequestModel.isSelected()) {
            holder.itemView.setBackgroundColor(Color.LTGRAY);
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures the model, not the position, so it toggles the entry this
                // row was bound to.
                excessTimeRequestModel.setSelected(!excessTimeRequestModel.isSelected());
                // Redraws all rows so the background colours follow the new selection state.
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        return excessTimeRequestModelList.size();
    }

    /**
     * Integer division gives whole hours and the remainder gives minutes; for example, 135 becomes
     * 2 hours and 15 minutes.
     */
    private String ConvertMinToHrs(int mins) {
        int hours = mins / 60;
        int md = mins % 60;
        System.out.println(hours + " : " + md);
        // Produces "hours : minutes" with no zero padding, so 65 minutes shows as "1 : 5" and 0
        // shows as "0 : 0".
        String tym = String.format(hours + " : " + md);

        return tym;

    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_date, txt_daytype, txt_excessHrs;

        public MyViewHolder(View view) {
            super(view);

            txt_date = view.findViewById(R.id.txt_date);
            txt_daytype = view.findViewById(R.id.txt_daytype);
            txt_excessHrs = view.findViewById(R.id.txt_excessHrs);
        }
    }


}
