/*
 * Binds KRA rows for a rating screen, where most of each row's look comes from static flags on
 * EmployeeRatingDetailsActivity rather than from adapter state. Every bind first hides the row,
 * then shows it only when quadrants are visible and the row opens a new quadrant, so the list
 * shows one card per run of equal quadrant names. The KRA and KPI info, target, achievement,
 * attachment, rating input and remarks sections switch on the same flags and write edits straight
 * back into the row's KRAitemModel. Clicks and score changes are passed to the hosting activity,
 * which is cast to ManagerRatingDetailsActivity or EmployeeRatingDetailsActivity depending on the
 * action.
 */
package com.crystal.wallethr.appraisal.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.appraisal.beans.KRAitemModel;
import com.crystal.wallethr.appraisal.beans.RatingSelectList;
import com.crystal.wallethr.core.spinner.SpinnerCustom;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter keeps the caller's list reference rather than a copy, so the rating and remarks
 * edits made below land in the caller's KRAitemModel objects.
 */
public class ManagerRatingQuadrantItem extends RecyclerView.Adapter<ManagerRatingQuadrantItem.MyViewHolder> {
    List<KRAitemModel> dataList;
    Context context;
    boolean isLevelCompleted;

    public ManagerRatingQuadrantItem(List<KRAitemModel> dataList, boolean isLevelCompleted, Context context) {
        this.dataList = dataList;
        this.context = context;
        this.isLevelCompleted = isLevelCompleted;
    }

    /**
     * Looks up every row view once per holder. The rating, attachment and remarks sections start
     * hidden, and onBindViewHolder sets their final visibility on each bind.
     */
    public class  MyViewHolder extends  RecyclerView.ViewHolder{
        EditText et_rating;
        ImageView iv_attachment, iv_info,iv_cancel_attachment;
        TextView tv_title, tv_file_name;
        LinearLayout lay_rating, lay_attachment;
        SpinnerCustom spinner_rating;
        RelativeLayout lay_clear_spinner, lay_rating_compe;
        TextView tv_rating;
        LinearLayout lay_rating_drop_down;
        LinearLayout lay_weightage;
        TextView tv_weightage;
        TextView tv_kra_quadrant;
        LinearLayout lay_kra_quadrant, lay_kpi_info, lay_kra_info;
        TextView tv_target, tv_achievement;
        LinearLayout lay_achievement, lay_target;

        LinearLayout lay_associate_rating;
        TextView tv_associate_rating;

        LinearLayout lay_remarks;
        EditText et_remarks;
        CardView card_fullview;
        com.crystal.wallethr.core.util.TextWatcher ratingWatcher, remarksWatcher;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            et_rating = (EditText) itemView.findViewById(R.id.et_rating);
            iv_attachment = (ImageView) itemView.findViewById(R.id.iv_attachment);
            lay_attachment = (LinearLayout) itemView.findViewById(R.id.lay_attachment);
            iv_info = (ImageView) itemView.findViewById(R.id.iv_info);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            lay_rating = (LinearLayout) itemView.findViewById(R.id.lay_rating);
            lay_rating.setVisibility(View.GONE);
            tv_file_name = (TextView) itemView.findViewById(R.id.tv_file_name);
            iv_cancel_attachment=(ImageView)itemView.findViewById(R.id.iv_cancel_attachment);
            lay_kra_quadrant = (LinearLayout) itemView.findViewById(R.id.lay_kra_quadrant);
            tv_kra_quadrant = (TextView) itemView.findViewById(R.id.tv_kra_quadrant);
            lay_kra_info = (LinearLayout) itemView.findViewById(R.id.lay_kra_info);
            lay_kpi_info = (LinearLayout) itemView.findViewById(R.id.lay_kpi_info);
            lay_achievement= (LinearLayout) itemView.findViewById(R.id.lay_achievement);
            lay_target = (LinearLayout) itemView.findViewById(R.id.lay_target);
            tv_target = (TextView) itemView.findViewById(R.id.tv_target);
            tv_achievement = (TextView) itemView.findViewById(R.id.tv_achievement);
            spinner_rating = (SpinnerCustom) itemView.findViewById(R.id.spinner_rating);
            lay_clear_spinner = (RelativeLayout) itemView.findViewById(R.id.lay_clear_spinner);
            tv_rating = (TextView) itemView.findViewById(R.id.tv_rating);
            lay_rating_compe = (RelativeLayout) itemView.findViewById(R.id.lay_rating_compe);
            lay_rating_drop_down=(LinearLayout) itemView.findViewById(R.id.lay_rating_drop_down);
            lay_weightage = (LinearLayout) itemView.findViewById(R.id.lay_weightage);
            tv_weightage = (TextView) itemView.findViewById(R.id.tv_weightage);
            lay_attachment.setVisibility(View.GONE);

            lay_associate_rating = (LinearLayout) itemView.findViewById(R.id.lay_associate_rating);
            tv_associate_rating = (TextView) itemView.findViewById(R.id.tv_associate_rating);

            lay_remarks = (LinearLayout) itemView.findViewById(R.id.lay_remarks);
            et_remarks = (EditText) itemView.findViewById(R.id.et_remarks);
            lay_remarks.setVisibility(View.GONE);
            card_fullview=(CardView)itemView.findViewById(R.id.card_fullview);
        }
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes the parent for layout params but does not attach, because RecyclerView adds the
        // view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wallet_manager_rating_kra_item_new, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        final KRAitemModel data = dataList.get(position);
        // Every bind starts by hiding the row and its card, and the quadrant block below is the
        // only place that shows them again. This keeps a recycled holder from carrying over the
        // visibility of the row it showed before.
        holder.card_fullview.setVisibility(View.GONE);
        holder.itemView.setVisibility(View.GONE);

        // Editable mode shows the weightage label and value and the info icon, and enables the
        // attachment controls. Read-only mode hides the weightage, the info icon and the cancel
        // icon.
        if(EmployeeRatingDetailsActivity.IsEditable){
            holder.tv_title.setText("Weightage");
            holder.tv_weightage.setText(data.getWeightage()+"");
            holder.iv_info.setVisibility(View.VISIBLE);
            holder.lay_weightage.setVisibility(View.VISIBLE);

            holder.iv_attachment.setEnabled(true);
            holder.iv_cancel_attachment.setEnabled(true);

        }else {

            holder.iv_cancel_attachment.setEnabled(false);

            holder.lay_weightage.setVisibility(View.GONE);
            holder.iv_cancel_attachment.setVisibility(View.GONE);
            holder.iv_info.setVisibility(View.GONE);
        }

        // The info tap goes to whichever of the two detail activities hosts the list; any other
        // context does nothing.
        holder.iv_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof ManagerRatingDetailsActivity) {
                    ((ManagerRatingDetailsActivity) context).infoView();
                }
                else if(context instanceof EmployeeRatingDetailsActivity) {
                    ((EmployeeRatingDetailsActivity) context).infoView();
                }
            }
        });

        holder.iv_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(data.Attachments!=null){
                    data.Attachments.size();
                }
            }
        });

        // Only the first attachment's file name is shown. With attachments the icon becomes the
        // download image; without them it becomes the upload image, and the empty attachment row
        // is shown only in editable mode.
        if(data.Attachments!=null&&data.Attachments.size()>0){
            holder.tv_file_name.setText(data.Attachments.get(0).fileName);
            holder.iv_attachment.setImageResource(R.drawable.ic_cloud_download_exit);
            holder.lay_attachment.setVisibility(View.VISIBLE);
        }else {
            holder.tv_file_name.setText("");
            holder.iv_attachment.setImageResource(R.drawable.ic_cloud_upload_travel);

            if(!EmployeeRatingDetailsActivity.IsEditable)
                holder.lay_attachment.setVisibility(View.GONE);
            else
                holder.lay_attachment.setVisibility(View.VISIBLE);

        }
        Log.e("RatingaKra","RatingaKra IsEditable "+EmployeeRatingDetailsActivity.IsEditable);
        // The cancel icon appears only when the screen is editable and the row has at least one
        // attachment.
        if(EmployeeRatingDetailsActivity.IsEditable){
            if (data.Attachments != null && data.Attachments.size() > 0) {
                holder.iv_cancel_attachment.setVisibility(View.VISIBLE);
                Log.e("RatingaKra","RatingaKra IsEditable visibled ");
            }else {
                holder.iv_cancel_attachment.setVisibility(View.GONE);
            }
        }else{
            holder.iv_cancel_attachment.setVisibility(View.GONE);
        }
        // Hides the icon at once and asks EmployeeRatingDetailsActivity to delete the attachment
        // for the position captured at bind time, so the host must be that activity.
        holder.iv_cancel_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.iv_cancel_attachment.setVisibility(View.GONE);
                ((EmployeeRatingDetailsActivity) context).deleteKraAttachment(position);
            }
        });
        // This block is what makes rows visible. Row 0 shows when it has a quadrant name, and a
        // later row shows only if its name differs, ignoring case, from the previous row's. For
        // names "Growth", "growth", "Delivery", rows 0 and 2 show and row 1 stays hidden. A row
        // with no quadrant name stays hidden from the reset above.
        if(EmployeeRatingDetailsActivity.IsQuadrantVisible){
            holder.lay_kra_quadrant.setVisibility(View.VISIBLE);
            if (data.getQuadrantName() != null) {
                if(position>0){
                    Log.e("krastatus","krastatus kra position "+position);
                    String currentQuadrant = data.getQuadrantName();
                    if (dataList.get(position - 1).getQuadrantName().equalsIgnoreCase(currentQuadrant)) {
                        holder.lay_kra_quadrant.setVisibility(View.GONE);
                        holder.card_fullview.setVisibility(View.GONE);
                        holder.itemView.setVisibility(View.GONE);
                        Log.e("krastatus", "krastatus kra position if " + position);
                    } else {
                        holder.tv_kra_quadrant.setText(data.getQuadrantName());
                        holder.lay_kra_quadrant.setVisibility(View.VISIBLE);
                        holder.card_fullview.setVisibility(View.VISIBLE);
                        holder.itemView.setVisibility(View.VISIBLE);
                        Log.e("krastatus", "krastatus kra position else " + position);
                    }
                }else {
                    holder.tv_kra_quadrant.setText(data.getQuadrantName());
                    holder.lay_kra_quadrant.setVisibility(View.VISIBLE);
                    holder.card_fullview.setVisibility(View.VISIBLE);
                    holder.itemView.setVisibility(View.VISIBLE);
                    Log.e("krastatus","krastatus kra position initial "+position);
                }

            } else {
                holder.tv_kra_quadrant.setText("");
                Log.e("krastatus","krastatus kra QuadrantName null "+position);
            }
        }else {
            holder.lay_kra_quadrant.setVisibility(View.GONE);
            holder.tv_kra_quadrant.setText("");
            holder.card_fullview.setVisibility(View.GONE);
            holder.itemView.setVisibility(View.GONE);
            Log.e("krastatus","krastatus kra QuadrantName null "+position);
        }
        Log.e("krastatus","krastatus last visible status "+holder.card_fullview.getVisibility());

        // The KRA info section follows the same rule as the quadrant header. It shows only on a
        // row whose KRA name differs, ignoring case, from the previous row's, and it stays hidden
        // when the name is null.
        holder.lay_kra_info.setVisibility(View.GONE);
        if (data.getKRAName() != null) {
            if(position>0){
                String currentKra = data.getKRAName();
                Log.e("krastatus","krastatus kra "+currentKra);
                if (dataList.get(position - 1).getKRAName().equalsIgnoreCase(currentKra)) {
                    holder.lay_kra_info.setVisibility(View.GONE);
                } else {
                    holder.lay_kra_info.setVisibility(View.VISIBLE);
                }
            }else {
                holder.lay_kra_info.setVisibility(View.VISIBLE);
            }

        } else {
            holder.lay_kra_info.setVisibility(View.GONE);
        }


        Log.e("fileName_adapter","fileName_adapter getManagerRating "+data.getManagerRating());

        // When target entry is visible, the row shows TargetNumeric or TargetText; otherwise it
        // shows EmployeeTargetNumeric or EmployeeTargetText. IsTargetNumeric picks numeric or
        // text, and the target row is hidden when the chosen field is null.
        if(EmployeeRatingDetailsActivity.IsTargetEntryVisible){
            if(EmployeeRatingDetailsActivity.IsTargetNumeric&&data.TargetNumeric!=null){
                holder.lay_target.setVisibility(View.VISIBLE);
                holder.tv_target.setText(data.TargetNumeric);
            }else if(!EmployeeRatingDetailsActivity.IsTargetNumeric&&data.TargetText!=null){
                holder.lay_target.setVisibility(View.VISIBLE);
                holder.tv_target.setText(data.TargetText);
            }else {
                holder.lay_target.setVisibility(View.GONE);
            }
        }else {
            if(EmployeeRatingDetailsActivity.IsTargetNumeric&&data.EmployeeTargetNumeric!=null){
                holder.lay_target.setVisibility(View.VISIBLE);
                holder.tv_target.setText(data.EmployeeTargetNumeric);
            }else if(!EmployeeRatingDetailsActivity.IsTargetNumeric&&data.EmployeeTargetText!=null){
                holder.lay_target.setVisibility(View.VISIBLE);
                holder.tv_target.setText(data.EmployeeTargetText);
            }else {
                holder.lay_target.setVisibility(View.GONE);
            }
        }

        // Achievement follows the same rule as target, and it also uses IsTargetNumeric to choose
        // between numeric and text fields.
        if(EmployeeRatingDetailsActivity.IsAchievementEntryVisible){
            if(EmployeeRatingDetailsActivity.IsTargetNumeric&&data.AchievementNumeric!=null){
                holder.lay_achievement.setVisibility(View.VISIBLE);
                holder.tv_achievement.setText(data.AchievementNumeric);
            }else if(!EmployeeRatingDetailsActivity.IsTargetNumeric&&data.AchievementText!=null){
                holder.lay_achievement.setVisibility(View.VISIBLE);
                holder.tv_achievement.setText(data.AchievementText);
            }else {
                holder.lay_achievement.setVisibility(View.GONE);
            }
        }else{
            if(EmployeeRatingDetailsActivity.IsTargetNumeric&&data.EmployeeAchievementNumeric!=null){
                holder.lay_achievement.setVisibility(View.VISIBLE);
                holder.tv_achievement.setText(data.EmployeeAchievementNumeric);
            }else if(!EmployeeRatingDetailsActivity.IsTargetNumeric&&data.EmployeeAchievementText!=null){
                holder.lay_achievement.setVisibility(View.VISIBLE);
                holder.tv_achievement.setText(data.EmployeeAchievementText);
            }else {
                holder.lay_achievement.setVisibility(View.GONE);
            }
        }

        // Sends the bind-time position with "KRA" to the host, which must be a
        // ManagerRatingDetailsActivity for the cast to succeed.
        holder.lay_kra_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ManagerRatingDetailsActivity) context).infoKraView(position, "KRA");
            }
        });
        // KPI info shows when KPIchildren has entries, or when there is no children list but a
        // non-empty KPI name. An empty children list hides it even if a name exists. INVISIBLE
        // keeps the section's space in the layout, unlike GONE.
        if(EmployeeRatingDetailsActivity.IsKPIVisible){

            if(data.KPIchildren!=null){
                if(data.KPIchildren.size()>0){
                    holder.lay_kpi_info.setVisibility(View.VISIBLE);
                }else {
                    holder.lay_kpi_info.setVisibility(View.INVISIBLE);
                }
            }else if(data.getKPIName()!=null&&data.getKPIName().length()>0){
                holder.lay_kpi_info.setVisibility(View.VISIBLE);
            }else {
                holder.lay_kpi_info.setVisibility(View.INVISIBLE);
            }
        }else {
            holder.lay_kpi_info.setVisibility(View.INVISIBLE);
        }
        holder.lay_kpi_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ManagerRatingDetailsActivity) context).infoKPIView(position, "KPI");
            }
        });
        // Drops the watcher from the previous bind before any text is set. Otherwise a recycled
        // EditText would push this row's text into the old row's model and score update. In the
        // list-method branch no watcher is added back.
        if (holder.ratingWatcher != null) {
            holder.et_rating.removeTextChangedListener(holder.ratingWatcher);
        }
        // In list-method mode the dropdown shows only when editable. Read-only mode hides both
        // input areas and loads the associate rating into a disabled et_rating.
        if( EmployeeRatingDetailsActivity.RatingMethodList){
            if(EmployeeRatingDetailsActivity.IsEditable){

                holder.lay_rating_drop_down.setVisibility(View.VISIBLE);
                holder.lay_rating.setVisibility(View.GONE);
            }else{
                holder.lay_rating.setVisibility(View.GONE);
                holder.lay_rating_drop_down.setVisibility(View.GONE);
                holder.et_rating.setText(data.getAssociateRating()+"");
                holder.et_rating.setEnabled(EmployeeRatingDetailsActivity.IsEditable);
            }
            holder.spinner_rating.setHintButton("Select a rating");
            holder.spinner_rating.setTextSize(12);
            holder.spinner_rating.setDropDownEnable();
            final List<String> ratingList = new ArrayList<>();
            // Spinner labels are copied from the host's rating list in the same order, so a
            // spinner index is also an index into actualRatingList. A null list leaves the spinner
            // empty, and this branch needs a ManagerRatingDetailsActivity host.
            final List<RatingSelectList> actualRatingList = ((ManagerRatingDetailsActivity) context).getActualRatingList();
            if (actualRatingList != null) {
                for (int i = 0; i < actualRatingList.size(); i++) {
                    ratingList.add(actualRatingList.get(i).text);
                }
            }

            holder.spinner_rating.setOnSpinnerItemClickListener(new SpinnerCustom.onSpinnerItemClickListener<Object>() {
                @Override
                public void onItemSelected(int position, Object spinnerItem) {
                    holder.lay_clear_spinner.setVisibility(View.VISIBLE);
                    holder.lay_rating_compe.setVisibility(View.VISIBLE);
                    holder.spinner_rating.setDropDownDisable();
                    final int finalRating = actualRatingList.get(position).ScoreEnd;

                    holder.tv_rating.setText("" + finalRating);
                    data.setRating(finalRating);
                }
            });
            final ArrayAdapter<String> ratingAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, ratingList);
            holder.spinner_rating.setAdapter(ratingAdapter);

            // Clearing resets the spinner and its labels, drops the stored rating and enables the
            // dropdown again.
            holder.lay_clear_spinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.spinner_rating.clearSelection();
                    data.setRating(0);
                    holder.lay_clear_spinner.setVisibility(View.GONE);
                    holder.lay_rating_compe.setVisibility(View.GONE);
                    holder.spinner_rating.setDropDownEnable();
                }
            });
        }else {

            holder.lay_rating.setVisibility(View.VISIBLE);
            holder.lay_rating_drop_down.setVisibility(View.GONE);
            // Read-only mode loads the associate rating into a disabled et_rating. The old watcher
            // is already removed and the new one is added only after this, so the setText triggers
            // no score update.
            if (EmployeeRatingDetailsActivity.IsEditable) {
                holder.lay_rating_drop_down.setVisibility(View.GONE);
                holder.lay_rating.setVisibility(View.VISIBLE);
            } else {
                holder.lay_rating.setVisibility(View.GONE);
                holder.lay_rating_drop_down.setVisibility(View.GONE);
                holder.et_rating.setText(data.getAssociateRating() + "");
                holder.et_rating.setEnabled(EmployeeRatingDetailsActivity.IsEditable);
            }

            // Empty text is ignored, so clearing the field keeps the last stored rating. A value
            // above SCOREEND shows an error and is not stored: with SCOREEND 5, "7" leaves the
            // model unchanged, while "4" stores 4 and calls KRAScoreUpdate(4, position) on the
            // host.
            holder.ratingWatcher = new com.crystal.wallethr.core.util.TextWatcher() {
                @Override
                public void TextChanged(String text) {
                    Log.e("RatingCalc", "RatingCalc TextChanged " + text);
                    if (text.isEmpty()) {
                        return;
                    }
                    if (Integer.parseInt(text) > EmployeeRatingDetailsActivity.SCOREEND) {
                        holder.et_rating.setError(context.getResources().getString(R.string.error_rating_kra));
                        return;
                    } else {
                        holder.et_rating.setError(null);
                    }
                    data.setRating(Integer.parseInt(text));

                    ((ManagerRatingDetailsActivity) context).KRAScoreUpdate(Integer.parseInt(text), position);

                }
            };
            // Attaching last means only user edits made after the bind reach the model and the
            // host.
            holder.et_rating.addTextChangedListener(holder.ratingWatcher);
        }

        // Remarks can be edited only in editable mode. The old watcher is removed before setText
        // loads this row's remarks, otherwise loading would overwrite the previous row's remarks.
        // The new watcher copies each change into this row's model.
        if(EmployeeRatingDetailsActivity.IsEditable){
            holder.lay_remarks.setVisibility(View.VISIBLE);
            if (holder.remarksWatcher != null) {
                holder.et_remarks.removeTextChangedListener(holder.remarksWatcher);
            }
            holder.et_remarks.setText(data.getRemarks());
            holder.remarksWatcher = new com.crystal.wallethr.core.util.TextWatcher() {
                @Override
                public void TextChanged(String text) {
                    data.setRemarks(text);
                }
            };
            holder.et_remarks.addTextChangedListener(holder.remarksWatcher);
        }else{
            holder.lay_remarks.setVisibility(View.GONE);
        }

        // Tapping a visible card asks the host, which must be a ManagerRatingDetailsActivity, to
        // open the KRA/KPI view for this row's quadrant name.
        holder.card_fullview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ManagerRatingDetailsActivity) context).viewKraKpiView(data.getQuadrantName());
            }
        });
    }

    /**
     * Swaps in the new list reference and rebinds every row, so quadrant and KRA grouping are
     * recomputed against the new neighbours.
     */
    public void notifyFilter(List<KRAitemModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
