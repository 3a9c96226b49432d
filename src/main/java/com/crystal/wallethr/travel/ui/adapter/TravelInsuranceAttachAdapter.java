/*
 * Shows insurance attachments for a TravelPlanEntry fragment as image tiles. The adapter owns its
 * own ArrayList: addAll replaces its contents and clear empties it, and each is followed by a full
 * redraw. onBindViewHolder hides a tile's container by default and reveals it only when the
 * attachment carries a uriImg, loading the image through Glide. Close taps forward the bound
 * position to removeAttachement. The fragment supplies the activity that Glide loads against, so
 * it must be attached while rows bind.
 */
package com.crystal.wallethr.travel.ui.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.crystal.wallethr.R;
import com.crystal.wallethr.travel.beans.lstInsuranceAttachment;
import com.crystal.wallethr.travel.ui.fragments.TravelPlanEntry;

import java.util.ArrayList;
import java.util.List;

public class TravelInsuranceAttachAdapter extends RecyclerView.Adapter<TravelInsuranceAttachAdapter.VerticalItemHolder> {
     /**
      * Log tag used when a card is tapped.
      */
     String TAG ="GallerySelectedAdapter";
    /**
     * Public and mutable, so outside code that edits it must also call a notify method to keep the
     * rows in step.
     */
    public ArrayList<lstInsuranceAttachment> mItems;
    /**
     * Host fragment; its activity is the context that Glide uses for image loads.
     */
    private final TravelPlanEntry mContext;

    public TravelInsuranceAttachAdapter(TravelPlanEntry context) {
        mContext = context;
        mItems = new ArrayList<>();
    }

    /**
     * lst must be non-null because its size is logged before the try. The contents are cleared and
     * then copied, so the adapter keeps its own list and later changes to lst are not seen. A
     * failure inside the try only prints a stack trace, and the redraw below runs either way.
     */
    public void addAll(List<lstInsuranceAttachment> lst) {
        Log.e("AttachementDownload", "AttachementDownload files size "+lst.size());
        try {
            mItems.clear();
            mItems.addAll(lst);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();

    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public VerticalItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.file_upload_item_travel, parent, false);
        return new VerticalItemHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(final VerticalItemHolder holder, final int position) {
        final lstInsuranceAttachment item = mItems.get(position);
        // Hidden first so that a recycled holder which showed an image does not stay visible for
        // an attachment without a uriImg.
        holder.lay_container.setVisibility(View.GONE);
        Log.e("AttachementDownload", "AttachementDownload uriImg "+item.uriImg);
        // With an image present, the picture and close button are shown, while the title, queue
        // icon and refresh controls are hidden.
        if (item.uriImg!=null){
            holder.lay_container.setVisibility(View.VISIBLE);
            holder.tv_upload_title.setVisibility(View.GONE);
            holder.imgQueue.setVisibility(View.GONE);
            holder.iv_gallery.setVisibility(View.VISIBLE);
            holder.iv_close.setVisibility(View.VISIBLE);
            holder.iv_refresh.setVisibility(View.GONE);
            holder.lay_refresh.setVisibility(View.GONE);

            // Glide is bound to the host activity, so the load follows that activity's lifecycle.
            Glide.with(mContext.getActivity()).load(item.uriImg).into(holder.iv_gallery);

        }

        holder.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the position this row had when it was bound.
                removeAttachement(position);

            }
        });

        holder.lay_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card tap only logs the bound position under TAG.
                Log.e(TAG, "position "+position);
            }

        });

    }



    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Returns the attachment at pos; an index outside 0 to size minus 1 throws
     * IndexOutOfBoundsException.
     */
    public lstInsuranceAttachment getItem(int pos) {
        return mItems.get(pos);
    }

    public class VerticalItemHolder extends RecyclerView.ViewHolder {
        ImageView imgQueue,iv_refresh,iv_gallery;
        TextView tv_upload_title;
        ImageView iv_close;
        LinearLayout lay_refresh;
        ProgressBar progress_upload;
        CardView card;
        RelativeLayout lay_container;

        public VerticalItemHolder(View itemView, TravelInsuranceAttachAdapter adapter) {
            super(itemView);
            imgQueue = itemView.findViewById(R.id.imgQueue);
            iv_close = itemView.findViewById(R.id.iv_close);
            lay_refresh = itemView.findViewById(R.id.lay_refresh);
            progress_upload = itemView.findViewById(R.id.progress_upload);
            iv_refresh = itemView.findViewById(R.id.iv_refresh);
            tv_upload_title = itemView.findViewById(R.id.tv_upload_title);
            card = itemView.findViewById(R.id.card);
            iv_gallery = itemView.findViewById(R.id.iv_gallery);
            // This field is looked up by the id container, not by an id matching its name.
            lay_container = itemView.findViewById(R.id.container);

        }

    }

    public void removeAttachement(int pos) {


    }
}
