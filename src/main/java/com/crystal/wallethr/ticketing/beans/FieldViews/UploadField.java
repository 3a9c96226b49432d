/*
 * Shows a list of attachments ending in a placeholder row labelled with the upload string. Tapping
 * the placeholder asks the listener to upload and inserts the returned file just before it;
 * tapping any other row asks the listener to download that file by its save name. Rows other than
 * the placeholder have a delete icon that removes them. The last element of mAttachedFiles is kept
 * as the placeholder, and getFieldValue returns everything before it.
 */
package com.crystal.wallethr.ticketing.beans.FieldViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.beans.Attachment;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.ticketing.beans.UploadActionListener;
import com.crystal.wallethr.ticketing.beans.UploadFileNameListener;
import com.crystal.wallethr.timeattendance.fields.TicketingCaptionField;

import java.util.ArrayList;
import java.util.List;

public class UploadField extends TicketingCaptionField {

    public static final String TAG = UploadField.class.getSimpleName();

    ListView filesListView;
    UploadAdapter adapter;
    UploadActionListener mUploadActionListener;
    /**
     * Real attachments followed by one placeholder entry built from the upload label.
     */
    List<Attachment> mAttachedFiles;

    public UploadField (Context context, UploadActionListener uploadActionListener){
        super(context);
        mUploadActionListener = uploadActionListener;
        mAttachedFiles = new ArrayList<>();
        Attachment mandatoryAttch = new Attachment();
        mandatoryAttch.setFileName(context.getResources().getString(R.string.new_upload_label));
        mandatoryAttch.setSaveName(context.getResources().getString(R.string.new_upload_label));
        mAttachedFiles.add(mandatoryAttch);

    }

    @Override
    public View getInputField(LayoutInflater inflater) {
        // Fixes the field container's height at 144 dp before the list is inflated.
        InputFieldView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(144)));
        View inputLayout = inflater.inflate(R.layout.upload_list_ticketing, null);
        filesListView = (ListView) inputLayout.findViewById(R.id.files_list_field);
        filesListView.setNestedScrollingEnabled(true);
        adapter = new UploadAdapter(inflater);
        filesListView.setAdapter(adapter);

        filesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last position is the placeholder row.
                if (position == mAttachedFiles.size()-1){
                    mUploadActionListener.uploadFile(new UploadFileNameListener() {
                        @Override
                        public void UploadedFile(Attachment attachedFile) {
                            // Inserting at the placeholder's index pushes it down one place. For
                            // example, [a, placeholder] becomes [a, new, placeholder].
                            int addToIndex = mAttachedFiles.size() - 1;
                            if (addToIndex >= 0) {
                                Attachment newAttch= new Attachment();
                                newAttch.setFileName(attachedFile.getFileName());
                                newAttch.setSaveName(attachedFile.getSaveName());
                                mAttachedFiles.add(addToIndex, newAttch);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }else {
                    mUploadActionListener.downloadFile(mAttachedFiles.get(position).getSaveName());
                }
            }
        });

        return inputLayout;
    }

    /**
     * Returns a subList view backed by mAttachedFiles that leaves out the trailing placeholder;
     * for example, [a, b, placeholder] gives [a, b].
     */
    public List<Attachment> getFieldValue(){
        return mAttachedFiles.subList(0,mAttachedFiles.size()-1);
    }
    @Override
    public String validate() {
        return null;
    }

    @Override
    public void onEdit() {

    }

    /**
     * A null or empty list leaves the current entries untouched. Otherwise the entries are
     * replaced and a fresh placeholder is appended. The adapter must already exist from
     * getInputField; otherwise the exception is logged after the list has been replaced.
     */
    public void fillData(List<Attachment> files){
        try {
            if (files == null || files.size() == 0){
                return;
            }
            mAttachedFiles.clear();
            for (Attachment a :files) {
                mAttachedFiles.add(a);
            }

            Attachment mandatoryAttch = new Attachment();
            mandatoryAttch.setFileName(context.getResources().getString(R.string.new_upload_label));
            mandatoryAttch.setSaveName(context.getResources().getString(R.string.new_upload_label));
            mAttachedFiles.add(mandatoryAttch);

            adapter.notifyDataSetChanged();

        }catch (Exception ex){
            CrystalLog.e(TAG, ex.getMessage());
        }

    }

    /**
     * Scales by the logical display density. At density 2.0, dpToPx(144) is 288 px; at 1.5 it
     * is 216.
     */
    public int dpToPx(int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * scale);
    }

    public class UploadAdapter extends BaseAdapter {


        private LayoutInflater inflater;

        public UploadAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return mAttachedFiles.size();
        }

        @Override
        public Attachment getItem(int index) {
            return mAttachedFiles.get(index);
        }

        @Override
        public long getItemId(int index) {
            // The position doubles as the id.
            return index;
        }

        @Override
        public View getView(final int index, View convertView, ViewGroup viewGroup) {

            View view = convertView;

            if (view == null) {
                view = inflater.inflate(R.layout.upload_list_item_ticketing, viewGroup, false);
            }
            Attachment data = getItem(index);

            TextView tvUpload = (TextView) view.findViewById(R.id.filename_or_upload);
            tvUpload.setText(data.getFileName());

            ImageView expandImage = (ImageView) view.findViewById(R.id.icon_image);

            ImageView deleteImage = (ImageView) view.findViewById(R.id.icon_delete);

            // Every row but the last shows only the delete icon; the placeholder row shows only
            // the other icon.
            if (index != mAttachedFiles.size() - 1) {
                expandImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_attachment_exit));
                deleteImage.setVisibility(View.VISIBLE);
                expandImage.setVisibility(View.GONE);

                deleteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the entry at the index captured at bind time;
                        // notifyDataSetChanged rebinds every row, so each listener gets its new
                        // index.
                        mAttachedFiles.remove(index);
                        adapter.notifyDataSetChanged();
                    }
                });
            }else{
                expandImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_attachment_exit));
                deleteImage.setVisibility(View.GONE);
                expandImage.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }
}
