/*
 * Binds a list of competency rating rows into a RecyclerView, reusing the KRA row layout with its
 * KRA-only sections hidden. Each bind reads static flags on EmployeeRatingDetailsActivity to
 * decide which sections show: IsEditable, IsCompetencyCategoryVisible, RatingMethodList and
 * SCOREEND. It also casts the context to that activity to open info views, pick or delete
 * attachments and fetch the rating bands. The rating flows back into the model in one of two ways:
 * from the typed EditText through TextWatchers, or from the drop-down, which stores the chosen
 * band's ScoreEnd.
 */
package com.crystal.wallethr.appraisal.ui.adapters;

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
import com.crystal.wallethr.appraisal.beans.EmpRatingCompetenciesModel;
import com.crystal.wallethr.appraisal.beans.RatingConventionDetails;
import com.crystal.wallethr.appraisal.ui.fragments.EmployeeRatingDetailsActivity;
import com.crystal.wallethr.core.spinner.SpinnerCustom;
import com.crystal.wallethr.core.util.TextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * @task to get data identifier competency
 */
public class EmployeeRatingCompetencyItemAdapter extends RecyclerView.Adapter<EmployeeRatingCompetencyItemAdapter.MyViewHolder> {
    /**
     * Rows are read from this list by position on each bind, and notifyFilter replaces it
     * wholesale.
     */
    List<EmpRatingCompetenciesModel> dataList;
    /**
     * Must be an EmployeeRatingDetailsActivity, because the click handlers and the rating list
     * lookup cast it to that type.
     */
    Context context;

    public EmployeeRatingCompetencyItemAdapter(List<EmpRatingCompetenciesModel> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public EmployeeRatingCompetencyItemAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the shared KRA row layout. MyViewHolder then hides the target, achievement and
        // KRA/KPI info parts so the row reads as a competency row.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wallet_employee_rating_kra_item, parent, false);

        return new EmployeeRatingCompetencyItemAdapter.MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        EmpRatingCompetenciesModel data = dataList.get(position);

        // A recycled holder still carries the watchers from its earlier bind. They must be
        // detached before the setText below, or they would fire on the new text and write it into
        // the previously bound model.
        if (holder.ratingWatcher != null) {
            holder.et_rating.removeTextChangedListener(holder.ratingWatcher);
        }
        if (holder.typedRatingWatcher != null) {
            holder.et_rating.removeTextChangedListener(holder.typedRatingWatcher);
        }
        // This runs while no watcher is attached, so showing the stored rating does not write back
        // to the model.
        holder.et_rating.setText("" + data.getAssociateRating());

        // Editable mode shows the weightage and attachment controls. Read-only mode disables them
        // and leaves lay_attachment visibility to the attachment block further down.
        if (EmployeeRatingDetailsActivity.IsEditable) {
            holder.tv_title.setText("Weightage");
            holder.tv_weightage.setText("" + data.getWeightage());
            holder.lay_attachment.setVisibility(View.VISIBLE);
            holder.iv_attachment.setEnabled(true);
            holder.iv_cancel_attachment.setEnabled(true);
            holder.iv_cancel_attachment.setVisibility(View.VISIBLE);
            holder.lay_weightage.setVisibility(View.VISIBLE);
        } else {
            holder.iv_attachment.setEnabled(false);
            holder.iv_cancel_attachment.setEnabled(false);
            holder.lay_weightage.setVisibility(View.GONE);
            holder.iv_cancel_attachment.setVisibility(View.GONE);
            holder.iv_info.setVisibility(View.GONE);
        }
        holder.iv_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EmployeeRatingDetailsActivity) context).infoView();
            }
        });

        // ratingWatcher is attached in both rating modes. Empty text is ignored, so clearing the
        // field leaves the model's last value in place. A value above SCOREEND is flagged but
        // still stored: with SCOREEND 5, typing 7 marks the field and saves 7.
        holder.ratingWatcher = new TextWatcher() {
            @Override
            public void TextChanged(String s2) {
                if (s2.isEmpty()) {
                    return;
                }
                if (Integer.parseInt(s2) > EmployeeRatingDetailsActivity.SCOREEND) {
                    holder.et_rating.setError("Competency");
                } else {
                    holder.et_rating.setError(null);
                }
                data.setAssociateRating(Integer.valueOf(s2));
            }
        };
        holder.et_rating.addTextChangedListener(holder.ratingWatcher);

        // The click handler captures position at bind time. It passes that position with the
        // competency selection code, so the activity knows which row and which list receive the
        // chosen file.
        holder.lay_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only allow picking a file when no attachment exists yet
                if (data.Attachments == null || data.Attachments.size() <= 0) {
                    ((EmployeeRatingDetailsActivity) context).chooseImageFromGallery(position, EmployeeRatingDetailsActivity.FILE_SELECTION_COMPETENCY);
                }
            }
        });
        // When an attachment exists, the first attachment's name labels the row and the icon
        // switches to the download image. With no attachment, the label is cleared and the upload
        // image shows, and read-only mode hides the whole attachment area.
        if (data.Attachments != null && data.Attachments.size() > 0) {
            Log.e("fileName", "fileName " + data.Attachments.get(0).fileName);
            holder.tv_file_name.setText(data.Attachments.get(0).fileName);
            holder.iv_attachment.setImageResource(R.drawable.ic_cloud_download_exit);
            // Visibility is forced on only when the model's attachment status flag is set;
            // otherwise whatever the earlier branch set stays.
            if (data.isAttachmentStatus()) {
                holder.lay_attachment.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tv_file_name.setText("");
            holder.iv_attachment.setImageResource(R.drawable.ic_cloud_upload_travel);
            if (!EmployeeRatingDetailsActivity.IsEditable) {
                holder.lay_attachment.setVisibility(View.GONE);
            }
        }
        // In editable mode the cancel icon shows only when an attachment exists, which overrides
        // the VISIBLE set near the top of this bind.
        if (EmployeeRatingDetailsActivity.IsEditable) {
            if (data.Attachments != null && data.Attachments.size() > 0) {
                holder.iv_cancel_attachment.setVisibility(View.VISIBLE);
            } else {
                holder.iv_cancel_attachment.setVisibility(View.GONE);
            }
        }

        // Hides the cancel icon at once and asks the activity to delete the attachment at the
        // position captured during this bind.
        holder.iv_cancel_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.iv_cancel_attachment.setVisibility(View.GONE);
                ((EmployeeRatingDetailsActivity) context).deleteCompetencyAttachment(position);
            }
        });

        // The category row shows only when the activity enables it. A null CategoryName shows as
        // empty text rather than the word null.
        if (EmployeeRatingDetailsActivity.IsCompetencyCategoryVisible) {
            holder.lay_kra_quadrant.setVisibility(View.VISIBLE);
            holder.tv_compe_title.setText("Category");
            if (data.CategoryName != null) {
                holder.tv_kra_quadrant.setText(data.CategoryName);
            } else {
                holder.tv_kra_quadrant.setText("");
            }
        } else {
            holder.lay_kra_quadrant.setVisibility(View.GONE);
            holder.tv_kra_quadrant.setText("");
        }

        holder.lay_competency_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EmployeeRatingDetailsActivity) context).infoCompetencyView(position);
            }
        });

        // RatingMethodList chooses drop-down rating; otherwise the rating is typed. In read-only
        // mode both input layouts are hidden and the EditText is disabled, because IsEditable is
        // false there.
        if (EmployeeRatingDetailsActivity.RatingMethodList) {
            if (EmployeeRatingDetailsActivity.IsEditable) {
                holder.lay_rating_drop_down.setVisibility(View.VISIBLE);
                holder.lay_rating.setVisibility(View.GONE);

            } else {
                holder.lay_rating.setVisibility(View.GONE);
                holder.lay_rating_drop_down.setVisibility(View.GONE);
                // ratingWatcher is already attached at this point, so this setText runs it and
                // writes the same value back to the model.
                holder.et_rating.setText("" + data.getAssociateRating());
                holder.et_rating.setEnabled(EmployeeRatingDetailsActivity.IsEditable);
            }
            holder.spinner_rating.setHintButton("Select a rating");
            holder.spinner_rating.setTextSize(12);
            holder.spinner_rating.setDropDownEnable();

            // Labels are added in list order, so spinner index pos maps straight to
            // actualRatingList index pos in the selection handler.
            List<String> listSpinner = new ArrayList<String>();
            List<RatingConventionDetails> actualRatingList = ((EmployeeRatingDetailsActivity) context).getActualRatingList();
            if (actualRatingList != null) {
                for (int i = 0; i < actualRatingList.size(); i++) {
                    listSpinner.add(actualRatingList.get(i).NamingConvention);
                }
            }

            // Picking a band stores that band's ScoreEnd as the rating, shows it, and locks the
            // drop-down until the clear control is tapped. For example, picking a band with
            // ScoreEnd 4 stores 4.
            holder.spinner_rating.setOnSpinnerItemClickListener(new SpinnerCustom.onSpinnerItemClickListener<Object>() {
                @Override
                public void onItemSelected(int pos, Object o) {
                    holder.lay_clear_spinner.setVisibility(View.VISIBLE);
                    holder.lay_rating_compe.setVisibility(View.VISIBLE);
                    holder.spinner_rating.setDropDownDisable();
                    int rating = actualRatingList.get(pos).ScoreEnd;
                    holder.tv_rating.setText("" + rating);
                    data.setAssociateRating(rating);
                }
            });

            // The spinner adapter is rebuilt on every bind. The selection and clear controls are
            // reset before the saved rating is restored from the model.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listSpinner);
            holder.spinner_rating.setAdapter(adapter);
            holder.spinner_rating.clearSelection();
            holder.lay_clear_spinner.setVisibility(View.GONE);
            holder.lay_rating_compe.setVisibility(View.GONE);
            // Restores a saved rating by finding the first band whose ScoreEnd equals the model's
            // rating, compared as strings. A rating of 3 matches ScoreEnd 3. A rating that ends no
            // band, such as 2 when the bands end at 3 and 5, leaves the drop-down open and empty.
            if (actualRatingList != null) {
                for (int i = 0; i < actualRatingList.size(); i++) {
                    if (String.valueOf(actualRatingList.get(i).ScoreEnd).equals(String.valueOf(data.getAssociateRating()))) {
                        holder.lay_clear_spinner.setVisibility(View.VISIBLE);
                        holder.lay_rating_compe.setVisibility(View.VISIBLE);
                        holder.spinner_rating.setDropDownDisable();
                        holder.tv_rating.setText("" + actualRatingList.get(i).ScoreEnd);
                        break;
                    }
                }
            }

            // Clearing only resets the spinner controls; the model keeps its previous rating until
            // another band is picked.
            holder.lay_clear_spinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.spinner_rating.clearSelection();
                    holder.lay_clear_spinner.setVisibility(View.GONE);
                    holder.lay_rating_compe.setVisibility(View.GONE);
                    holder.spinner_rating.setDropDownEnable();
                }
            });

        } else {
            // In typed-rating mode the text field shows when editable; read-only mode hides both
            // layouts.
            holder.lay_rating.setVisibility(View.VISIBLE);
            holder.lay_rating_drop_down.setVisibility(View.GONE);
            if (EmployeeRatingDetailsActivity.IsEditable) {
                holder.lay_rating_drop_down.setVisibility(View.GONE);
                holder.lay_rating.setVisibility(View.VISIBLE);
            } else {
                holder.lay_rating.setVisibility(View.GONE);
                holder.lay_rating_drop_down.setVisibility(View.GONE);
                // As in the drop-down branch, ratingWatcher is attached here, so this setText
                // writes the same value back.
                holder.et_rating.setText("" + data.getAssociateRating());
                holder.et_rating.setEnabled(EmployeeRatingDetailsActivity.IsEditable);
            }

            // A second watcher that uses the localized error text. ratingWatcher was added first,
            // so both run on each change and this watcher's message is the one left on the field.
            // Both store the same value.
            holder.typedRatingWatcher = new TextWatcher() {
                @Override
                public void TextChanged(String s2) {
                    if (s2.isEmpty()) {
                        return;
                    }
                    if (Integer.parseInt(s2) > EmployeeRatingDetailsActivity.SCOREEND) {
                        holder.et_rating.setError(context.getResources().getString(R.string.error_rating_kra));
                    } else {
                        holder.et_rating.setError(null);
                    }
                    data.setAssociateRating(Integer.valueOf(s2));
                }
            };
            holder.et_rating.addTextChangedListener(holder.typedRatingWatcher);

        }
    }

    /**
     * Keeps the passed list itself rather than a copy and redraws every row, so later changes to
     * that list appear on the next bind.
     */
    public void notifyFilter(List<EmpRatingCompetenciesModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Holds the row's views plus the two watchers currently attached to et_rating, so the next
     * bind can detach them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_weightage, tv_file_name;
        EditText et_rating;
        ImageView iv_info, iv_attachment, iv_cancel_attachment;
        LinearLayout lay_rating, lay_attachment, lay_weightage, lay_kra_quadrant, lay_rating_drop_down;
        LinearLayout lay_target, lay_achievement, lay_kra_info, lay_kpi_info, lay_competency_info;


        TextView tv_kra_quadrant, tv_compe_title, tv_rating;
        SpinnerCustom spinner_rating;
        RelativeLayout lay_clear_spinner, lay_rating_compe;
        TextWatcher ratingWatcher, typedRatingWatcher;

        /**
         * Hides the KRA-only sections once, when the holder is created, because every row this
         * adapter makes is a competency row; the competency info stays visible.
         */
        public MyViewHolder(View view) {
            super(view);

            iv_attachment = view.findViewById(R.id.iv_attachment);
            lay_attachment = view.findViewById(R.id.lay_attachment);
            et_rating = view.findViewById(R.id.et_rating);
            tv_title = view.findViewById(R.id.tv_title);
            iv_info = view.findViewById(R.id.iv_info);
            tv_file_name = view.findViewById(R.id.tv_file_name);
            lay_rating = view.findViewById(R.id.lay_rating);
            iv_cancel_attachment = view.findViewById(R.id.iv_cancel_attachment);
            lay_kra_quadrant = view.findViewById(R.id.lay_kra_quadrant);
            tv_kra_quadrant = view.findViewById(R.id.tv_kra_quadrant);
            tv_compe_title = view.findViewById(R.id.tv_compe_title);
            lay_kra_info = view.findViewById(R.id.lay_kra_info);
            lay_kpi_info = view.findViewById(R.id.lay_kpi_info);
            lay_achievement = view.findViewById(R.id.lay_achievement);
            lay_competency_info = view.findViewById(R.id.lay_competency_info);
            lay_target = view.findViewById(R.id.lay_target);
            lay_target.setVisibility(View.GONE);
            lay_kra_info.setVisibility(View.GONE);
            lay_kpi_info.setVisibility(View.GONE);
            lay_achievement.setVisibility(View.GONE);
            lay_competency_info.setVisibility(View.VISIBLE);
            spinner_rating = view.findViewById(R.id.spinner_rating);
            lay_clear_spinner = view.findViewById(R.id.lay_clear_spinner);
            tv_rating = view.findViewById(R.id.tv_rating);
            lay_rating_compe = view.findViewById(R.id.lay_rating_compe);
            lay_rating_drop_down = view.findViewById(R.id.lay_rating_drop_down);
            lay_weightage = view.findViewById(R.id.lay_weightage);
            tv_weightage = view.findViewById(R.id.tv_weightage);
        }
    }
}
