/*
 * Binds each competency in the list to a row where a manager can enter a rating and remarks, see
 * the first attachment's name, and read the competency category. Static flags on
 * EmployeeRatingDetailsActivity (IsEditable, IsCompetencyCategoryVisible, RatingMethodList,
 * SCOREEND) apply to every row alike and choose which sections show and how the rating is entered.
 * The rating is either typed, or picked from a drop-down built from the hosting activity's actual
 * rating list. Edits are written straight into the row's CompetenciesModel, and some are also
 * reported to the activity. The holder keeps its text watchers so each bind can detach the
 * previous row's watchers before it sets new text.
 */
package com.crystal.wallethr.appraisal.ui.fragments;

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

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.appraisal.beans.CompetenciesModel;
import com.crystal.wallethr.appraisal.beans.RatingSelectList;
import com.crystal.wallethr.core.spinner.SpinnerCustom;
import com.crystal.wallethr.core.util.TextWatcher;

import java.util.ArrayList;
import java.util.List;

public class ManagerRatingCompetencyItemAdapterNew extends RecyclerView.Adapter<ManagerRatingCompetencyItemAdapterNew.MyViewHolder> {


    /**
     * Replaced by notifyFilter; getItemCount reads its size, so it must not be null.
     */
    List<CompetenciesModel> dataList;
    Context context;
    /**
     * When true, both rating watchers skip the SCOREEND upper-bound check and store any integer
     * that is typed.
     */
    boolean isLevelCompleted;

    /**
     * The context is cast to EmployeeRatingDetailsActivity or ManagerRatingDetailsActivity inside
     * the listeners and during bind, so it must be an instance of the type each cast expects.
     */
    public ManagerRatingCompetencyItemAdapterNew(List<CompetenciesModel> dataList, boolean isLevelCompleted,Context context) {
        this.dataList = dataList;
        this.context=context;
        this.isLevelCompleted=isLevelCompleted;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // This layout also has KRA-only sections, which the holder constructor hides.
        View V = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_manager_rating_kra_item_new, parent, false);
        return new MyViewHolder(V);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final CompetenciesModel data = dataList.get(position);
        // A recycled holder still carries watchers that captured another row's model and position;
        // removing them first stops the setText below from writing this row's text into that other
        // row's model.
        holder.et_rating.removeTextChangedListener(holder.ratingWatcher);
        holder.et_rating.removeTextChangedListener(holder.managerRatingWatcher);
        holder.et_remarks.removeTextChangedListener(holder.remarksWatcher);
        // Shows the HR rating at first; in read-only modes the associate rating replaces it
        // further down.
        holder.et_rating.setText("" + data.getHRRating());

        if (EmployeeRatingDetailsActivity.IsEditable)
        {
            holder.tv_title.setText("Weightage");
            holder.tv_weightage.setText("" + data.getWeightage());
            holder.iv_attachment.setEnabled(true);
            holder.iv_cancel_attachment.setEnabled(true);
            holder.lay_weightage.setVisibility(View.VISIBLE);

        }
        else
        {
            holder.iv_attachment.setEnabled(false);
            holder.iv_cancel_attachment.setEnabled(false);
            holder.lay_weightage.setVisibility(View.GONE);
            holder.iv_cancel_attachment.setVisibility(View.GONE);
            holder.iv_info.setVisibility(View.GONE);
        }


        holder.iv_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EmployeeRatingDetailsActivity activity = (EmployeeRatingDetailsActivity) context;
                activity.infoView();

            }
        });

        // Ignores empty text. Example with SCOREEND 5 and the level not completed: typing 7 shows
        // the competency error and leaves the model unchanged, while typing 4 clears the error,
        // stores rating 4 and reports 4 with this row's position to the activity.
        holder.ratingWatcher = new TextWatcher() {
            @Override
            public void TextChanged(String string) {
                if (string.isEmpty()) {
                    return;
                } else {
                    if(!isLevelCompleted)
                    {
                        if (Integer.parseInt(string) > EmployeeRatingDetailsActivity.SCOREEND) {
                            holder.et_rating.setError(context.getResources().getString(R.string.error_rating_competency));
                            return;
                        } else {
                            holder.et_rating.setError(null);
                        }
                    }
                    data.setRating(Integer.parseInt(string));

                    ManagerRatingDetailsActivity activity = (ManagerRatingDetailsActivity) context;
                    activity.CompetencyScoreUpdate(Integer.parseInt(string),position);
                }
            }
        };
        // Attached only after setText, so the text set during bind does not count as an edit.
        holder.et_rating.addTextChangedListener(holder.ratingWatcher);


        holder.lay_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int attachSize = 0;
                if (data.Attachments != null) {
                    attachSize = data.Attachments.size();
                }

            }
        });

        // Only the first attachment's file name is shown; the download icon marks an existing file
        // and the upload icon marks an empty slot.
        if (data.Attachments != null && data.Attachments.size() > 0)         // attachment found
        {
            Log.e("fileName", "fileName " + data.Attachments.get(0).fileName);
            holder.tv_file_name.setText(data.Attachments.get(0).fileName);
            holder.iv_attachment.setImageResource(R.drawable.ic_cloud_download_exit);
            holder.lay_attachment.setVisibility(View.VISIBLE);
        } else {
            holder.tv_file_name.setText("");
            holder.iv_attachment.setImageResource(R.drawable.ic_cloud_upload_travel);
            // The section is hidden only in read-only mode; otherwise its visibility stays as the
            // holder constructor or an earlier bind left it.
            if(!EmployeeRatingDetailsActivity.IsEditable) {
                holder.lay_attachment.setVisibility(View.GONE);
            }
        }

        // The cancel button is hidden when there is no attachment or the row is read-only; in the
        // editable-with-attachment case its visibility is left unchanged.
        if (EmployeeRatingDetailsActivity.IsEditable) {
            if (data.Attachments != null && data.Attachments.size() > 0) // attachment found
            {
            } else {
                holder.iv_cancel_attachment.setVisibility(View.GONE);
            }
        } else {
            holder.iv_cancel_attachment.setVisibility(View.GONE);
        }

        // The button hides itself at once, then asks the activity to delete the attachment for the
        // position captured at bind time.
        holder.iv_cancel_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.iv_cancel_attachment.setVisibility(View.GONE);
                EmployeeRatingDetailsActivity activity = (EmployeeRatingDetailsActivity) context;
                activity.deleteCompetencyAttachment(position);
            }
        });

        // The category label is cleared when the category is null or the section is hidden, so a
        // recycled row never shows a previous row's category.
        if (EmployeeRatingDetailsActivity.IsCompetencyCategoryVisible) {
            holder.lay_kra_quadrant.setVisibility(View.VISIBLE);
            holder.tv_compe_title.setText("Category");
            if (data.CompetencyCategory != null) {
                holder.tv_kra_quadrant.setText(data.CompetencyCategory);
            } else {
                holder.tv_kra_quadrant.setText("");
            }
        } else {
            holder.lay_kra_quadrant.setVisibility(View.GONE);
            holder.tv_kra_quadrant.setText("");
        }


        // Opens the competency details for the position captured at bind time.
        holder.lay_competency_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ManagerRatingDetailsActivity activity = (ManagerRatingDetailsActivity) context;
                activity.infoCompetencyView(position);

            }
        });


        // Drop-down rating mode; otherwise the rating is typed into et_rating.
        if (EmployeeRatingDetailsActivity.RatingMethodList) {

            if (EmployeeRatingDetailsActivity.IsEditable) {
                holder.lay_rating_drop_down.setVisibility(View.VISIBLE);
                holder.lay_rating.setVisibility(View.GONE);
            } else {
                holder.lay_rating.setVisibility(View.GONE);
                holder.lay_rating_drop_down.setVisibility(View.GONE);
                // The watcher is detached around setText so that showing the associate rating is
                // not parsed and saved as a new rating.
                holder.et_rating.removeTextChangedListener(holder.ratingWatcher);
                holder.et_rating.setText("" + data.getAssociateRating());
                holder.et_rating.addTextChangedListener(holder.ratingWatcher);
                holder.et_rating.setEnabled(EmployeeRatingDetailsActivity.IsEditable);
            }


            // The hint, text size and enabled drop-down are reset on every bind, because a
            // selection on a recycled row may have disabled the drop-down.
            holder.spinner_rating.setHintButton("Select a rating");
            holder.spinner_rating.setTextSize(12);
            holder.spinner_rating.setDropDownEnable();

            List<String> stringList = new ArrayList<String>();

            // The option labels follow the order of the activity's actual rating list, so a
            // spinner index maps to the same index in that list; a null list gives an empty
            // spinner.
            ManagerRatingDetailsActivity activity = (ManagerRatingDetailsActivity) context;
            final List<RatingSelectList> actualRatingList=activity.getActualRatingList();

            if(actualRatingList!=null)
            {
                for (int i=0;i<actualRatingList.size();i++)
                {
                    stringList.add(actualRatingList.get(i).text);
                }
            }


            // The position parameter here is the spinner item index, not the adapter position.
            // Example: picking index 2, whose ScoreEnd is 4, shows "4", stores associate rating 4
            // and locks the drop-down until it is cleared.
            holder.spinner_rating.setOnSpinnerItemClickListener(new SpinnerCustom.onSpinnerItemClickListener() {
                @Override
                public void onItemSelected(int position, Object o) {
                    holder.lay_clear_spinner.setVisibility(View.VISIBLE);
                    holder.lay_rating_compe.setVisibility(View.VISIBLE);
                    holder.spinner_rating.setDropDownDisable();

                    int score = actualRatingList.get(position).ScoreEnd;

                    holder.tv_rating.setText(""+score);

                    data.setAssociateRating(score);

                }
            });

            ArrayAdapter new_spinner_state = new ArrayAdapter(context, android.R.layout.simple_spinner_item, stringList);
            holder.spinner_rating.setAdapter(new_spinner_state);

            // Clearing only resets the spinner and its layouts; the associate rating already
            // stored in the model stays as it was.
            holder.lay_clear_spinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.spinner_rating.clearSelection();
                    holder.lay_clear_spinner.setVisibility(View.GONE);
                    holder.lay_rating_compe.setVisibility(View.GONE);
                    holder.spinner_rating.setDropDownEnable();
                }
            });
        }
        else {

            // Typed rating mode. Because ratingWatcher stays attached, a valid entry sets both the
            // rating (through ratingWatcher) and the manager rating (through
            // managerRatingWatcher).
            holder.lay_rating.setVisibility(View.VISIBLE);
            holder.lay_rating_drop_down.setVisibility(View.GONE);

            if (EmployeeRatingDetailsActivity.IsEditable) {
                holder.lay_rating_drop_down.setVisibility(View.GONE);
                holder.lay_rating.setVisibility(View.VISIBLE);
            } else {
                holder.lay_rating.setVisibility(View.GONE);
                holder.lay_rating_drop_down.setVisibility(View.GONE);
                holder.et_rating.removeTextChangedListener(holder.ratingWatcher);
                holder.et_rating.setText("" + data.getAssociateRating());
                holder.et_rating.addTextChangedListener(holder.ratingWatcher);
                holder.et_rating.setEnabled(EmployeeRatingDetailsActivity.IsEditable);
            }

            // Uses the same validation as ratingWatcher but shows the KRA error string and stores
            // the value as the manager rating.
            holder.managerRatingWatcher = new TextWatcher() {
                @Override
                public void TextChanged(String string) {
                    if (string.isEmpty()) {
                        return;
                    } else {

                        if(!isLevelCompleted)
                        {
                            if (Integer.parseInt(string) > EmployeeRatingDetailsActivity.SCOREEND) {
                                holder.et_rating.setError(context.getResources().getString(R.string.error_rating_kra));
                                return;
                            } else {
                                holder.et_rating.setError(null);
                            }
                        }
                        data.setManagerRating(Integer.parseInt(string));
                    }
                }
            };
            holder.et_rating.addTextChangedListener(holder.managerRatingWatcher);

        }


        // The remarks text is not filled in from the model here; every change, including emptying
        // the field, overwrites the model's remarks.
        if (EmployeeRatingDetailsActivity.IsEditable) {
                holder.lay_remarks.setVisibility(View.VISIBLE);

                holder.remarksWatcher = new TextWatcher() {
                    @Override
                    public void TextChanged(String s) {
                        data.setRemarks(s);
                    }
                };
                holder.et_remarks.addTextChangedListener(holder.remarksWatcher);

        } else {
            holder.lay_remarks.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Swaps in the new list reference and rebinds every row.
     */
    public void notifyFilter(List<CompetenciesModel> dataList1) {

        dataList = dataList1;
        notifyDataSetChanged();

    }

    /**
     * Caches the row's views and its three watchers, so the next bind can remove the watchers
     * before reusing the row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lay_kpi_info,lay_target,lay_rating_drop_down,lay_kra_info,lay_achievement,lay_competency_info,lay_attachment,lay_remarks,
                lay_weightage,lay_rating,lay_kra_quadrant,lay_associate_rating;
        TextView tv_rating,tv_title
                ,tv_file_name,tv_associate_rating,tv_weightage
            ,tv_manager_remarks,tv_compe_title,tv_kra_quadrant;
        ImageView iv_info,iv_attachment,iv_cancel_attachment;
        RelativeLayout lay_clear_spinner, lay_rating_compe;
        SpinnerCustom spinner_rating;
        EditText et_rating,et_remarks;
        TextWatcher ratingWatcher, managerRatingWatcher, remarksWatcher;


        public MyViewHolder(final View itemView) {
            super(itemView);
            iv_attachment = itemView.findViewById(R.id.iv_attachment);
            lay_attachment = itemView.findViewById(R.id.lay_attachment);
            et_rating = itemView.findViewById(R.id.et_rating);

            tv_title = itemView.findViewById(R.id.tv_title);
            iv_info = itemView.findViewById(R.id.iv_info);
            tv_file_name = itemView.findViewById(R.id.tv_file_name);
            lay_rating = itemView.findViewById(R.id.lay_rating);


            tv_manager_remarks = itemView.findViewById(R.id.tv_manager_remarks);
            iv_cancel_attachment = itemView.findViewById(R.id.iv_cancel_attachment);
            lay_kra_quadrant = itemView.findViewById(R.id.lay_kra_quadrant);
            tv_kra_quadrant = itemView.findViewById(R.id.tv_kra_quadrant);
            tv_compe_title = itemView.findViewById(R.id.tv_compe_title);

            lay_kra_info = itemView.findViewById(R.id.lay_kra_info);
            lay_kpi_info = itemView.findViewById(R.id.lay_kpi_info);
            lay_achievement = itemView.findViewById(R.id.lay_achievement);
            lay_competency_info= itemView.findViewById(R.id.lay_competency_info);

            // These KRA-only sections of the shared layout stay hidden for competency rows, while
            // the competency info section is shown.
            lay_target= itemView.findViewById(R.id.lay_target);
            lay_target.setVisibility(View.GONE);
            lay_kra_info.setVisibility(View.GONE);
            lay_kpi_info.setVisibility(View.GONE);
            lay_achievement.setVisibility(View.GONE);
            lay_competency_info.setVisibility(View.VISIBLE);

            //rating compe
            spinner_rating = itemView.findViewById(R.id.spinner_rating);
            lay_clear_spinner = itemView.findViewById(R.id.lay_clear_spinner);
            tv_rating = itemView.findViewById(R.id.tv_rating);
            lay_rating_compe = itemView.findViewById(R.id.lay_rating_compe);
            lay_rating_drop_down = itemView.findViewById(R.id.lay_rating_drop_down);
            lay_weightage = itemView.findViewById(R.id.lay_weightage);
            tv_weightage = itemView.findViewById(R.id.tv_weightage);
            // Hidden by default; onBindViewHolder shows it when the competency has attachments.
            lay_attachment.setVisibility(View.GONE);


            lay_associate_rating = itemView.findViewById(R.id.lay_associate_rating);
            tv_associate_rating = itemView.findViewById(R.id.tv_associate_rating);


            et_remarks = itemView.findViewById(R.id.et_remarks);
            lay_remarks = itemView.findViewById(R.id.lay_remarks);
            // Hidden until onBindViewHolder finds the screen editable.
            lay_remarks.setVisibility(View.GONE);



        }
    }
}
