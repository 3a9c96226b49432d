/*
 * Shows a caption field whose input is a list of task attachments that ends in a placeholder row
 * labelled new_upload_label. Tapping the placeholder asks the UploadActionListener to upload. When
 * the host calls back, the new file is inserted just above the placeholder. Tapping any other row
 * downloads that file by its saved name, and its delete icon removes it. getInputField creates the
 * adapter that fillData and the callbacks notify, so it must run first.
 */
package com.crystal.wallethr.task.beans;

import android.content.Context;
import android.util.DisplayMetrics;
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
import com.crystal.wallethr.core.beans.TaskAttachment;
import com.crystal.wallethr.core.log.CrystalLog;

import java.util.ArrayList;
import java.util.List;

public class UploadField  extends CaptionField {
    public final static String TAG = "UploadField";

    UploadAdapter adapter;
    ListView filesListView;
    UploadActionListener mUploadActionListener;
    List<TaskAttachment> mAttachedFiles;
    /**
     * The two-argument constructor leaves this Boolean null, which allows uploads and deletes. The
     * three-argument one sets it to true or false, and either value turns both off because only
     * null is checked; new UploadField(context, false, listener) still blocks uploading.
     */
    Boolean clickEvent;

    public UploadField(Context context, UploadActionListener uploadActionListener) {
        super(context);
        mUploadActionListener = uploadActionListener;

        mAttachedFiles = new ArrayList<>();

        // Seeds the placeholder, so a new field shows one row and getFieldValue returns an empty
        // list.
        TaskAttachment newAttached = new TaskAttachment();
        newAttached.setFileName(context.getResources().getString(R.string.new_upload_label));
        newAttached.setSaveName(context.getResources().getString(R.string.new_upload_label));
        mAttachedFiles.add(newAttached);
    }

    public UploadField(Context context, boolean clickEvent, UploadActionListener uploadActionListener) {
        super(context);
        mUploadActionListener = uploadActionListener;

        mAttachedFiles = new ArrayList<>();

        TaskAttachment newAttached = new TaskAttachment();
        newAttached.setFileName(context.getResources().getString(R.string.new_upload_label));
        newAttached.setSaveName(context.getResources().getString(R.string.new_upload_label));
        mAttachedFiles.add(newAttached);
        this.clickEvent = clickEvent;
    }


    @Override
    public View getInputField(LayoutInflater inflater) {

        InputFieldView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(144)));

        View mainView = inflater.inflate(R.layout.upload_list_task, null);
        filesListView = mainView.findViewById(R.id.files_list_field);
        filesListView.setNestedScrollingEnabled(true);

        adapter = new UploadAdapter(inflater);

        filesListView.setAdapter(adapter);

        filesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // the last entry is the "new upload" placeholder
                if(position == mAttachedFiles.size() - 1){
                    // With any non-null clickEvent, a tap on the placeholder does nothing.
                    if(clickEvent == null) {
                        mUploadActionListener.uploadFile(new UploadFileNameListener() {
                            @Override
                            public void UploadedFile(TaskAttachment taskAttachment) {

                                // The callback may arrive after the list has changed, so the
                                // placeholder index is read again here; with [A, placeholder],
                                // last is 1 and the copy goes in at 1, giving [A, new,
                                // placeholder].
                                int last = mAttachedFiles.size() - 1;

                                if (last >= 0) {

                                    // Only the file name and saved name are copied into a fresh
                                    // TaskAttachment.
                                    TaskAttachment newTask = new TaskAttachment();
                                    newTask.setFileName(taskAttachment.getFileName());
                                    newTask.setSaveName(taskAttachment.getSaveName());

                                    mAttachedFiles.add(last, newTask);
                                    adapter.notifyDataSetChanged();

                                }

                            }
                        });
                    }
                }
                else {
                    // Download is not gated by clickEvent, so existing files open in either mode.
                    mUploadActionListener.downloadFile(mAttachedFiles.get(position).getSaveName());
                }
            }
        });

        return mainView;
    }

    /**
     * Returns every entry but the trailing placeholder, so [A, B, placeholder] gives [A, B]. The
     * result is a subList view backed by mAttachedFiles, so after an upload, delete or fillData
     * changes the list's size, further use of it throws ConcurrentModificationException.
     */
    public List<TaskAttachment> getFieldValue() {
        return mAttachedFiles.subList(0, mAttachedFiles.size() - 1);
    }
    @Override
    public String validate() {
        String validation = null;
        return validation;
    }

    public void fillData(List<TaskAttachment> attachmentList) {
        // FILL THE DATA INSIDE OF THE FIELD
        try {
            // A null or empty list returns early and keeps the current rows, including earlier
            // uploads.
            if (attachmentList == null || attachmentList.size() == 0) return;
            mAttachedFiles.clear();
            for (TaskAttachment taskAttachment : attachmentList) {
                // The given objects are added as they are, not copied as in the upload path.
                mAttachedFiles.add(taskAttachment);
            }
            TaskAttachment newAttached = new TaskAttachment();
            newAttached.setFileName(context.getResources().getString(R.string.new_upload_label));
            newAttached.setSaveName(context.getResources().getString(R.string.new_upload_label));
            mAttachedFiles.add(newAttached);
            // Before getInputField runs, adapter is null and this throws, but the list is already
            // refilled, so the catch only logs and the adapter created later shows the data.
            adapter.notifyDataSetChanged();
        }
        catch (Exception ex){
            CrystalLog.e(TAG, ex.getMessage());
        }
    }

    @Override
    public void onEdit() {
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by the density bucket; for example, densityDpi 320
        // gives 144 × 320 / 160 = 288 px.
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }


    public class UploadAdapter extends BaseAdapter{
        private LayoutInflater inflater;

        public UploadAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return mAttachedFiles.size();
        }

        @Override
        public TaskAttachment getItem(int position) {
            return mAttachedFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Rows are recycled, so each branch sets both icons' visibility again; a recycled
            // placeholder row keeps its old delete listener only on an icon that is GONE.
            if(v == null){
                v = inflater.inflate(R.layout.upload_list_item_exit, parent, false);
            }

            TaskAttachment taskAttachment = getItem(position);

            TextView fileName = v.findViewById(R.id.filename_or_upload);
            fileName.setText(taskAttachment.getFileName());

            ImageView uploadImage = v.findViewById(R.id.icon_image);
            ImageView deleteIcon = v.findViewById(R.id.icon_delete);

            if(position != mAttachedFiles.size() - 1) {
                uploadImage.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.VISIBLE);
                deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a non-null clickEvent nothing is removed, but the list is still
                        // refreshed.
                        if(clickEvent == null) {
                            // position was captured when this row was bound, and the refresh after
                            // each change rebinds rows, so it keeps matching the row shown.
                            mAttachedFiles.remove(position);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            else{
                uploadImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_attachment_exit));
                uploadImage.setVisibility(View.VISIBLE);
                deleteIcon.setVisibility(View.GONE);
            }

            return  v;
        }

    }
}
