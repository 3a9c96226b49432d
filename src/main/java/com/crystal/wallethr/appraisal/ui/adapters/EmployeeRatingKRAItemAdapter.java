/*
 * Binds one KRA rating row per EmpRatingKRAitemModel. It decides what each row shows (weightage,
 * quadrant header, KRA and KPI info buttons, achievement, target, attachment and rating widgets)
 * from static flags on EmployeeRatingDetailsActivity, read again on every bind. Typed text and
 * spinner picks are written back into the row's model through TextWatchers and spinner callbacks.
 * Attachment, info and delete taps are passed to the hosting activity. Quadrant headers and KRA
 * info buttons appear only on the first row of each run of equal names, so the list order decides
 * the grouping.
 */
package com.crystal.wallethr.appraisal.ui.adapters;

import android.content.Context;
import android.text.InputType;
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
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.appraisal.beans.EmpRatingKRAitemModel;
import com.crystal.wallethr.appraisal.beans.RatingConventionDetails;
import com.crystal.wallethr.appraisal.ui.fragments.EmployeeRatingDetailsActivity;
import com.crystal.wallethr.core.spinner.SpinnerCustom;
import com.crystal.wallethr.core.util.TextWatcher;

import java.util.ArrayList;
import java.util.List;

public class EmployeeRatingKRAItemAdapter extends RecyclerView.Adapter<EmployeeRatingKRAItemAdapter.MyViewHolder> {

    /**
     * Every click handler casts this to EmployeeRatingDetailsActivity, so the adapter must be
     * built with that activity as its context or those taps throw ClassCastException.
     */
    Context context;
    List<EmpRatingKRAitemModel> dataList;

    public EmployeeRatingKRAItemAdapter(List<EmpRatingKRAitemModel> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public EmployeeRatingKRAItemAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_employee_rating_kra_item, parent, false);
        EmployeeRatingKRAItemAdapter.MyViewHolder holder = new EmployeeRatingKRAItemAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final EmployeeRatingKRAItemAdapter.MyViewHolder holder, final int position) {

        final EmpRatingKRAitemModel data = dataList.get(position);

        // The static flags are read at bind time only, so after changing IsEditable the adapter
        // has to be notified before rows already on screen reflect it.
        if (EmployeeRatingDetailsActivity.IsEditable) {

            //for handling Weatage visibility
            holder.tv_title.setText("Weightage");
            // Concatenating with "" yields a String, so setText takes the CharSequence overload
            // rather than a number it would treat as a resource id.
            holder.tv_weightage.setText(data.getWeightage() + "");
            holder.iv_info.setVisibility(View.VISIBLE);
            holder.lay_weightage.setVisibility(View.VISIBLE);
            holder.iv_attachment.setEnabled(true);
            holder.iv_cancel_attachment.setEnabled(true);
            holder.iv_cancel_attachment.setVisibility(View.VISIBLE);
        } else {
            // For making the cancel attachment button disabled
            holder.iv_cancel_attachment.setEnabled(false);
            holder.lay_weightage.setVisibility(View.GONE);
            holder.iv_cancel_attachment.setVisibility(View.GONE);
            holder.iv_info.setVisibility(View.GONE);
        }


        holder.iv_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((EmployeeRatingDetailsActivity) context).infoView();
            }
        });

        holder.iv_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens only while the row has no attachment, so once a file is
                // attached the icon does nothing; the position and FILE_SELECTION_KRA tell the
                // activity which row the chosen file belongs to.
                if (data.Attachments == null || data.Attachments.size() <= 0) {
                    ((EmployeeRatingDetailsActivity) context).chooseImageFromGallery(position, EmployeeRatingDetailsActivity.FILE_SELECTION_KRA);
                }
            }
        });

        // Only the first attachment's file name is shown; lay_attachment is made visible only when
        // the attachment status flag is set, otherwise its visibility is left as it is.
        if (data.Attachments != null && data.Attachments.size() > 0) {

            holder.tv_file_name.setText(data.Attachments.get(0).fileName);
            holder.iv_attachment.setImageResource(R.drawable.ic_cloud_download_exit);
            if (data.isAttachmentStatus()) {
                holder.lay_attachment.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tv_file_name.setText("");
            holder.iv_attachment.setImageResource(R.drawable.ic_cloud_upload_travel);

            // In edit mode the layout is not hidden, so the upload icon can stay on screen for
            // rows without a file.
            if (!EmployeeRatingDetailsActivity.IsEditable) {
                holder.lay_attachment.setVisibility(View.GONE);
            }
        }

        // This overrides the VISIBLE set earlier in the edit branch: the cancel button shows only
        // when there is something to cancel.
        if (EmployeeRatingDetailsActivity.IsEditable) {

            if (data.Attachments != null && data.Attachments.size() > 0) {
                holder.iv_cancel_attachment.setVisibility(View.VISIBLE);
            } else {
                holder.iv_cancel_attachment.setVisibility(View.GONE);
            }

        }

        holder.iv_cancel_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden at once, and the activity removes the attachment for the
                // position captured when this row was bound.
                holder.iv_cancel_attachment.setVisibility(View.GONE);
                ((EmployeeRatingDetailsActivity) context).deleteKraAttachment(position);
            }
        });


        // The header is shown only where the quadrant name differs, ignoring case, from the
        // previous row; for names "A", "a", "B" it appears on rows 0 and 2 only. A null name
        // clears the text but leaves the header visible.
        if (EmployeeRatingDetailsActivity.IsQuadrantVisible) {
            holder.lay_kra_quadrant.setVisibility(View.VISIBLE);
            if (data.getQuadrantName() != null) {
                if (position > 0) {
                    String quadrantName = data.getQuadrantName();
                    if (quadrantName.equalsIgnoreCase(dataList.get(position - 1).getQuadrantName())) {
                        holder.lay_kra_quadrant.setVisibility(View.GONE);
                    } else {
                        holder.tv_kra_quadrant.setText(data.getQuadrantName());
                        holder.lay_kra_quadrant.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.tv_kra_quadrant.setText(data.getQuadrantName());
                    holder.lay_kra_quadrant.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tv_kra_quadrant.setText("");
            }
        } else {
            holder.lay_kra_quadrant.setVisibility(View.GONE);
            holder.tv_kra_quadrant.setText("");
        }

        // The same first-of-run rule is applied to KRA names: for "X", "X", "Y" the info button
        // shows on rows 0 and 2. A null name hides it.
        holder.lay_kra_info.setVisibility(View.GONE);
        if (data.getKRAName() != null) {

            if (position > 0) {
                String kraName = data.getKRAName();
                if (kraName.equalsIgnoreCase(dataList.get(position - 1).getKRAName())) {
                    holder.lay_kra_info.setVisibility(View.GONE);
                } else {
                    holder.lay_kra_info.setVisibility(View.VISIBLE);
                }

            } else {
                holder.lay_kra_info.setVisibility(View.VISIBLE);
            }

        } else {
            holder.lay_kra_info.setVisibility(View.GONE);
        }

        // The old watcher is detached before any setText, otherwise a recycled holder would write
        // this row's text into the previously bound model.
        holder.et_achievement.removeTextChangedListener(holder.achievementWatcher);
        if (EmployeeRatingDetailsActivity.IsAchievementEntryVisible) {
            holder.lay_achievement.setVisibility(View.VISIBLE);
            holder.et_achievement.setEnabled(EmployeeRatingDetailsActivity.IsEditable);

            // In read-only mode IsTargetNumeric picks the numeric or the text field; if the picked
            // one is null the whole section is hidden. In edit mode no text is set here.
            if (!EmployeeRatingDetailsActivity.IsEditable) {
                if (EmployeeRatingDetailsActivity.IsTargetNumeric && data.KRAAchievementNumeric != null) {
                    holder.et_achievement.setText(data.KRAAchievementNumeric);
                } else if (!EmployeeRatingDetailsActivity.IsTargetNumeric && data.KRAAchievementText != null) {
                    holder.et_achievement.setText(data.KRAAchievementText);
                } else {
                    holder.lay_achievement.setVisibility(View.GONE);
                }
            }


            // Edits are always stored through setAchievementText, whether the field is in numeric
            // or text mode.
            holder.achievementWatcher = new TextWatcher() {
                @Override
                public void TextChanged(String s) {
                    data.setAchievementText(s);
                }
            };
            holder.et_achievement.addTextChangedListener(holder.achievementWatcher);

        } else {
            holder.lay_achievement.setVisibility(View.GONE);
        }

        // Same detach-then-rebind order as for achievement, for the same reason.
        holder.et_target.removeTextChangedListener(holder.targetWatcher);
        if (EmployeeRatingDetailsActivity.IsTargetEntryVisible) {
            holder.lay_target.setVisibility(View.VISIBLE);
            holder.et_target.setEnabled(EmployeeRatingDetailsActivity.IsEditable);

            if (!EmployeeRatingDetailsActivity.IsEditable) {

                if (EmployeeRatingDetailsActivity.IsTargetNumeric && data.KRATargetNumeric != null) {
                    holder.et_target.setText(data.KRATargetNumeric);
                } else if (!EmployeeRatingDetailsActivity.IsTargetNumeric && data.KRATargetText != null) {
                    holder.et_target.setText(data.KRATargetText);
                } else {
                    holder.lay_target.setVisibility(View.GONE);
                }
            }

            // Edits are always stored through setTargetText, in either mode.
            holder.targetWatcher = new TextWatcher() {
                @Override
                public void TextChanged(String s) {
                    data.setTargetText(s);
                }
            };
            holder.et_target.addTextChangedListener(holder.targetWatcher);

        } else {
            holder.lay_target.setVisibility(View.GONE);
        }

        holder.lay_kra_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EmployeeRatingDetailsActivity) context).infoKraView(position, "KRA");
            }
        });

        // KPI info shows when the row has children or a KPI name; INVISIBLE rather than GONE keeps
        // the button's space in the layout.
        if (EmployeeRatingDetailsActivity.IsKPIVisible) {

            if (data.children != null && data.children.size() > 0) {
                holder.lay_kpi_info.setVisibility(View.VISIBLE);
            } else {
                if (data.getKPIName() != null) {
                    holder.lay_kpi_info.setVisibility(View.VISIBLE);
                } else {
                    holder.lay_kpi_info.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            holder.lay_kpi_info.setVisibility(View.INVISIBLE);
        }

        holder.lay_kpi_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EmployeeRatingDetailsActivity) context).infoKPIView(position, "KPI");
            }
        });

        // The rating watcher is detached first; in the drop-down branch no new one is attached, so
        // typed text is not tracked there.
        holder.et_rating.removeTextChangedListener(holder.ratingWatcher);
        // RatingMethodList chooses between picking a rating convention from the spinner and typing
        // a number.
        if (EmployeeRatingDetailsActivity.RatingMethodList) {

            if (EmployeeRatingDetailsActivity.IsEditable) {
                holder.lay_rating_drop_down.setVisibility(View.VISIBLE);
                holder.lay_rating.setVisibility(View.GONE);

            } else {
                holder.lay_rating.setVisibility(View.GONE);
                holder.lay_rating_drop_down.setVisibility(View.GONE);
                holder.et_rating.setText(data.getAssociateRating() + "");
                holder.et_rating.setEnabled(EmployeeRatingDetailsActivity.IsEditable);
            }

            holder.spinner_rating.setHintButton("Select a rating");
            holder.spinner_rating.setTextSize(12);
            holder.spinner_rating.setDropDownEnable();

            // The names are added in the same order as actualRatingList, so a spinner position is
            // also an index into that list.
            List<String> list = new ArrayList<>();
            final List<RatingConventionDetails> actualRatingList = ((EmployeeRatingDetailsActivity) context).getActualRatingList();
            if (actualRatingList != null) {
                for (int i = 0; i < actualRatingList.size(); i++) {
                    list.add(actualRatingList.get(i).NamingConvention);

                }
            }

            holder.spinner_rating.setOnSpinnerItemClickListener(new SpinnerCustom.onSpinnerItemClickListener<Object>() {
                @Override
                public void onItemSelected(int position, Object item) {

                    holder.lay_clear_spinner.setVisibility(View.VISIBLE);
                    holder.lay_rating_compe.setVisibility(View.VISIBLE);
                    holder.spinner_rating.setDropDownDisable();
                    // This position is the spinner's, not the row's; it stores the chosen
                    // convention's ScoreEnd as the rating, so picking index 2 stores
                    // actualRatingList[2].ScoreEnd.
                    int score = actualRatingList.get(position).ScoreEnd;
                    holder.tv_rating.setText(score + "");
                    data.setAssociateRating(score);
                }
            });
            ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, list);
            holder.spinner_rating.setAdapter(adapter);
            // The selection is reset first, then restored if the stored rating equals some
            // convention's ScoreEnd; the first match wins. With ScoreEnd values 2, 4, 5 and a
            // rating of 4, the score view shows "4" and the drop-down is locked.
            holder.spinner_rating.clearSelection();
            holder.lay_clear_spinner.setVisibility(View.GONE);
            holder.lay_rating_compe.setVisibility(View.GONE);
            if (actualRatingList != null) {
                for (int i = 0; i < actualRatingList.size(); i++) {
                    if (actualRatingList.get(i).ScoreEnd == data.getAssociateRating()) {
                        holder.lay_clear_spinner.setVisibility(View.VISIBLE);
                        holder.lay_rating_compe.setVisibility(View.VISIBLE);
                        holder.spinner_rating.setDropDownDisable();
                        holder.tv_rating.setText(actualRatingList.get(i).ScoreEnd + "");
                        break;
                    }
                }
            }

            // Clearing resets the spinner and re-enables the drop-down but leaves the model's
            // rating unchanged.
            holder.lay_clear_spinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.spinner_rating.clearSelection();
                    holder.lay_clear_spinner.setVisibility(View.GONE);
                    holder.lay_rating_compe.setVisibility(View.GONE);
                    holder.spinner_rating.setDropDownEnable();
                }
            });
        } else {
            holder.lay_rating.setVisibility(View.VISIBLE);
            holder.lay_rating_drop_down.setVisibility(View.GONE);


            // For free entry the rating box is shown only in edit mode; read-only rows instead put
            // the stored rating into et_rating as text.
            if (EmployeeRatingDetailsActivity.IsEditable) {
                holder.lay_rating_drop_down.setVisibility(View.GONE);
                holder.lay_rating.setVisibility(View.VISIBLE);
            } else {
                holder.lay_rating.setVisibility(View.GONE);
                holder.lay_rating_drop_down.setVisibility(View.GONE);
                holder.et_rating.setText(data.getAssociateRating() + "");
                holder.et_rating.setEnabled(EmployeeRatingDetailsActivity.IsEditable);
            }

            //handle et_rating
            holder.ratingWatcher = new TextWatcher() {
                @Override
                public void TextChanged(String s) {
                    // Empty or non-integer text is ignored, so the model keeps its last rating.
                    if (s.isEmpty()) {
                        return;
                    }
                    int rating;
                    try {
                        rating = Integer.parseInt(s);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // A value above SCOREEND is flagged but still stored: with SCOREEND 5, typing
                    // 7 shows the error and sets the rating to 7.
                    if (rating > EmployeeRatingDetailsActivity.SCOREEND) {
                        holder.et_rating.setError("Rating");
                    } else {
                        holder.et_rating.setError(null);
                    }
                    data.setAssociateRating(rating);
                }
            };
            holder.et_rating.addTextChangedListener(holder.ratingWatcher);
        }

        // Input type follows IsTargetNumeric, applied to both fields on every bind.
        if (EmployeeRatingDetailsActivity.IsTargetNumeric) {
            holder.et_achievement.setInputType(InputType.TYPE_CLASS_NUMBER);
            holder.et_target.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            holder.et_achievement.setInputType(InputType.TYPE_CLASS_TEXT);
            holder.et_target.setInputType(InputType.TYPE_CLASS_TEXT);
        }

    }

    /**
     * The list reference is replaced and every row is rebound.
     */
    public void notifyFilter(List<EmpRatingKRAitemModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Caches the row's views; the three watcher fields keep the listeners attached by the last
     * bind so the next bind can remove them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_kra_quadrant, tv_file_name, tv_title;
        LinearLayout lay_kra_info, lay_kpi_info, lay_attachment, lay_achievement, lay_target, lay_rating_drop_down, lay_kra_quadrant, lay_weightage, lay_rating;
        EditText et_target, et_achievement;
        ImageView iv_attachment, iv_info, iv_cancel_attachment;
        TextView et_rating, tv_weightage;
        SpinnerCustom spinner_rating;
        TextView tv_rating;
        RelativeLayout lay_clear_spinner, lay_rating_compe;
        TextWatcher achievementWatcher, targetWatcher, ratingWatcher;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            et_rating = itemView.findViewById(R.id.et_rating);
            iv_attachment = itemView.findViewById(R.id.iv_attachment);
            lay_attachment = itemView.findViewById(R.id.lay_attachment);

            iv_info = itemView.findViewById(R.id.iv_info);

            tv_title = itemView.findViewById(R.id.tv_title);
            lay_rating = itemView.findViewById(R.id.lay_rating);
            // The free-entry rating layout starts hidden until a bind shows it.
            lay_rating.setVisibility(View.GONE);
            tv_file_name = itemView.findViewById(R.id.tv_file_name);
            iv_cancel_attachment = itemView.findViewById(R.id.iv_cancel_attachment);


            lay_kra_quadrant = itemView.findViewById(R.id.lay_kra_quadrant);
            tv_kra_quadrant = itemView.findViewById(R.id.tv_kra_quadrant);

            lay_kra_info = itemView.findViewById(R.id.lay_kra_info);
            lay_kpi_info = itemView.findViewById(R.id.lay_kpi_info);

            lay_achievement = itemView.findViewById(R.id.lay_achievement);
            lay_target = itemView.findViewById(R.id.lay_target);

            et_target = itemView.findViewById(R.id.et_target);
            et_achievement = itemView.findViewById(R.id.et_achievement);

            spinner_rating = itemView.findViewById(R.id.spinner_rating);
            lay_clear_spinner = itemView.findViewById(R.id.lay_clear_spinner);
            tv_rating = itemView.findViewById(R.id.tv_rating);

            lay_rating_compe = itemView.findViewById(R.id.lay_rating_compe);
            lay_rating_drop_down = itemView.findViewById(R.id.lay_rating_drop_down);
            lay_weightage = itemView.findViewById(R.id.lay_weightage);
            tv_weightage = itemView.findViewById(R.id.tv_weightage);

        }
    }

}
