/*
 * Lists the associates awaiting a manager's rating, showing each one's code, name, final score
 * with rating category, and a status derived from the model's flags. Tapping a row calls the
 * fragment's ViewDetails with the row position and whether that row can still be edited. The
 * shared isEditable field is reset on every bind, and its value for the row is copied into a final
 * local before the click listener captures it.
 */
package com.crystal.wallethr.appraisal.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.appraisal.beans.ManagerApprovalRatingModel;
import com.crystal.wallethr.core.util.PreferenceHelper;

import java.util.List;

public class ManagerRatingItemAdapter extends RecyclerView.Adapter<ManagerRatingItemAdapter.MyViewHolder> {


    List<ManagerApprovalRatingModel> dataList;
    /**
     * Supplies the context for preferences and receives the ViewDetails callback.
     */
    ManagerRatingAppraoval fragment;
    /**
     * Scratch value for the row being bound; it is meaningless outside onBindViewHolder.
     */
    boolean isEditable=false;

    public ManagerRatingItemAdapter(List<ManagerApprovalRatingModel> dataList,ManagerRatingAppraoval fragment) {
        this.dataList = dataList;
        this.fragment=fragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View V = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_manager_appraisal_rating_item, parent, false);
        return new MyViewHolder(V);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {


        final ManagerApprovalRatingModel model=dataList.get(position);
        // Reset first, because only the pending-status branches below set it to true.
        isEditable=false;

        holder.tv_associate_code.setText(model.AssociateCode);


        // A positive score with a category shows both parts, for example score 4 with category
        // Good gives "4[Good]". Otherwise only the number is shown.
        if(model.FinalScore>0)
        {
            if(model.RatingCategory!=null)
            {
                holder.tv_final_score.setText(model.FinalScore+"["+model.RatingCategory+"]");
            }
            else {
                holder.tv_final_score.setText(""+model.FinalScore);
            }
         }
        else {
            holder.tv_final_score.setText(""+model.FinalScore);
         }

        holder.tv_associate_name.setText(model.AssociateName);

        String baseUrl = PreferenceHelper.getPreference(fragment.getContext(), "BaseUrl");
        String photoUrl = model.Photo;

        // The first true flag in this chain decides the status. Rejected, completed,
        // level-completed and draft rows open read-only; only the two pending branches, which set
        // the same text, make the row editable.
        if(model.RatingRejectedByManager)
        {
            holder.tv_status.setText("Rating Rejected" );
        }
        else if(model.AppraisalCompleted)
        {
            holder.tv_status.setText("Appraisal Completed" );
        }
        else if(model.LevelCompleted)
        {
            holder.tv_status.setText("Manager Rating Completed" );
        }
        else if(model.SavedAsDraft)
        {
            holder.tv_status.setText("Saved as draft" );
        }
        else if(model.CurrentLevel)
        {
            isEditable=true;
            holder.tv_status.setText("Manager Rating Pending" );
        }
        else
        {
            isEditable=true;
            holder.tv_status.setText("Manager Rating Pending" );
        }

        // keep this row's editability; the field is overwritten by every later bind
        final boolean rowEditable = isEditable;
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the position captured at bind time together with the row's own
                // editability.
                fragment.ViewDetails(position,rowEditable);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Swaps in the new list reference and rebinds every row.
     */
    public void notifyFilter(List<ManagerApprovalRatingModel> dataList1) {
        dataList = dataList1;
        notifyDataSetChanged();

    }

    /**
     * Caches the row's views so each bind only sets their text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_final_score,tv_associate_name,tv_associate_code,tv_status;
        ImageView iv_profile_pic;
        LinearLayout card;

        public MyViewHolder(final View itemView) {
            super(itemView);

            tv_final_score = itemView.findViewById(R.id.tv_final_score);
            tv_associate_code = itemView.findViewById(R.id.tv_associate_code);
            tv_associate_name = itemView.findViewById(R.id.tv_associate_name);
            tv_status = itemView.findViewById(R.id.tv_status);
            iv_profile_pic = itemView.findViewById(R.id.iv_profile_pic);
            card = itemView.findViewById(R.id.card);



        }
    }
}
