/*
 * Lists a travel plan's attachments, one row per TravelPlanAttachmentModel with its actualfileName
 * and a close icon. The adapter owns its own ArrayList: addAll replaces the contents with the
 * given files and clear empties it, each followed by a full redraw. Tapping the close icon asks
 * the TravelPlanEntry passed to the constructor to delete the attachment at that row's position,
 * so that fragment performs the removal.
 */
package com.crystal.wallethr.travel.ui.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.travel.beans.TravelPlanAttachmentModel;
import com.crystal.wallethr.travel.ui.fragments.TravelPlanEntry;

import java.util.ArrayList;
import java.util.List;

public class TravelAttachAdapter extends RecyclerView.Adapter<TravelAttachAdapter.VerticalItemHolder> {
    /**
     * Public and changed in place. Edits made to it directly are not shown until
     * notifyDataSetChanged runs.
     */
    public ArrayList<TravelPlanAttachmentModel> mItems;
    String TAG = "GallerySelectedAdapter";
    /**
     * The TravelPlanEntry fragment that receives delete requests from the close icons.
     */
    private final TravelPlanEntry mContext;

    public TravelAttachAdapter(TravelPlanEntry context) {
        this.mContext = context;
        mItems = new ArrayList<>();
    }

    /**
     * Copies the elements into mItems, so later changes to files do not affect the adapter. For
     * example, passing 2 files replaces whatever was there and getItemCount becomes 2.
     */
    public void addAll(List<TravelPlanAttachmentModel> files) {
        Log.e("AttachementDownload", "AttachementDownload files size " + files.size());

        try {
            mItems.clear();
            mItems.addAll(files);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Runs even if the copy threw, so the list is redrawn with whatever mItems then holds.
        notifyDataSetChanged();
    }

    /**
     * Empties the adapter's own list only. Lists passed earlier to addAll are not touched.
     */
    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public VerticalItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.travel_attach_item, parent, false);

        VerticalItemHolder itemHolder = new VerticalItemHolder(itemView,this);
        return itemHolder;
    }
    
    public void removeAttachement(int pos)
    {

    }

    @Override
    public void onBindViewHolder(final VerticalItemHolder holder, final int position)
    {
        TravelPlanAttachmentModel item = mItems.get(position);

        Log.e("AttachementDownload", "AttachementDownload fileName " + item.fileName);
        // The row shows actualfileName, while fileName is only logged.
        holder.tv_filename.setText(item.actualfileName);
        holder.tv_filename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               
            }
        });
        holder.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time to the fragment.
                mContext.deleteTravelAttach(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside 0 to getItemCount minus 1.
     */
    public TravelPlanAttachmentModel getItem(int position) {
        return mItems.get(position);
    }

    public class VerticalItemHolder extends RecyclerView.ViewHolder {

        ImageView iv_close;
        TextView tv_filename;


        public VerticalItemHolder(View itemView, TravelAttachAdapter adapter) {
            super(itemView);


            iv_close = (ImageView) itemView.findViewById(R.id.iv_close);
            tv_filename = itemView.findViewById(R.id.tv_filename);
           


        }
    }
}
