/*
 * Keeps an editable list of task attachments shown in a RecyclerView, with a placeholder entry for
 * adding uploads kept at the end of mAttachedFiles. The constructor seeds the list with that
 * placeholder, inflates the layout into the given parent and attaches an ImageAdapter that shares
 * the same list object. Tapping the placeholder row hands the upload to the UploadActionListener,
 * and its UploadFileNameListener callback inserts the reported file just before the placeholder.
 * getFieldValue returns the list without its final entry, and fillData replaces the contents and
 * re-adds the placeholder.
 */
package com.crystal.wallethr.task.beans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.beans.TaskAttachment;
import com.crystal.wallethr.core.log.CrystalLog;

import java.util.ArrayList;
import java.util.List;

public class UploadFieldRV {

    public static final String TAG = UploadFieldRV.class.getSimpleName();
    /**
     * Backing list shared by reference with the adapter; the last element is the upload
     * placeholder, so edits here appear on screen once the adapter is notified.
     */
    List<TaskAttachment> mAttachedFiles;
    Context context;
    RecyclerView filesListView;
    LinearLayoutManager linearLayoutManager;
    ImageAdapter adapter;
    UploadActionListener mUploadActionListener;
    /**
     * Base query address to which onBindViewHolder appends the FileName, TaskId and tempFile
     * parameters.
     */
    String imageUrl = "https://staging.hr-portal.example/Modules/TaskManager/Home/ViewAttachment?";
    /**
     * While this is null, tapping a row's close button removes that entry; any non-null value
     * makes the tap only refresh the list.
     */
    Boolean clickEvent;

    public UploadFieldRV(Context context, LinearLayout parent, UploadActionListener uploadActionListener) {
        this.mUploadActionListener = uploadActionListener;
        mAttachedFiles = new ArrayList<TaskAttachment>();
        this.context = context;
        // The placeholder uses the new-upload label for both its file name and its save name, and
        // it must be in the list before the adapter is built so that it becomes the last row.
        TaskAttachment dummyTaskAttachment = new TaskAttachment();
        dummyTaskAttachment.setFileName(context.getResources().getString(R.string.new_upload_label));
        dummyTaskAttachment.setSaveName(context.getResources().getString(R.string.new_upload_label));
        mAttachedFiles.add(dummyTaskAttachment);//相册按键是RV最后一个

        // Inflated with attachToRoot false and then added explicitly below, so the child gets the
        // parent's layout params without being attached twice.
        View child = LayoutInflater.from(context).inflate(R.layout.upload_attachment_rv, parent, false);
        filesListView = (RecyclerView) child.findViewById(R.id.files_list_field);
        adapter = new ImageAdapter(mAttachedFiles, context);
        // Rows start in a vertical list; fillData later switches the view to a three-column grid.
        linearLayoutManager = new LinearLayoutManager(context);
        filesListView.setLayoutManager(linearLayoutManager);
        filesListView.setItemAnimator(new DefaultItemAnimator());
        filesListView.setAdapter(adapter);
        parent.addView(child);
    }

    /**
     * 返回mAttachedFiles去掉最后一个虚拟上传按键对象后的文件列表
     */
    public List<TaskAttachment> getFieldValue() {
        // Leaves out the final placeholder: for [A, B, placeholder] this returns [A, B]. The
        // result is backed by mAttachedFiles rather than copied.
        return mAttachedFiles.subList(0, mAttachedFiles.size() - 1);
    }

    /**
     * mAttachedFiles清理old对象，填入新数据并在末尾加上虚拟上传按键对象
     */
    public void fillData(List<TaskAttachment> data) {

        try {

            // Null or empty input returns at once and keeps the current entries, earlier uploads
            // included.
            if (data == null || data.size() == 0) {
                return;
            }
            // Clearing the same list object keeps the reference shared with getFieldValue callers
            // and the adapter.
            mAttachedFiles.clear();
            for (TaskAttachment e : data) {
                mAttachedFiles.add(e);
            }
            // Re-adds the placeholder after the new data so it stays the last row.
            TaskAttachment dummyTaskAttachment = new TaskAttachment();
            dummyTaskAttachment.setFileName(context.getResources().getString(R.string.new_upload_label));
            dummyTaskAttachment.setSaveName(context.getResources().getString(R.string.new_upload_label));
            mAttachedFiles.add(dummyTaskAttachment);
            adapter = new ImageAdapter(mAttachedFiles, context);
            linearLayoutManager = new LinearLayoutManager(context);
            // The freshly built linearLayoutManager is not attached; from here on the view uses a
            // three-column GridLayoutManager.
            filesListView.setLayoutManager(new GridLayoutManager(context, 3));
            filesListView.setItemAnimator(new DefaultItemAnimator());
            filesListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            CrystalLog.e(TAG, e.getMessage());
        }
    }

    /**
     * RV适配器
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {
        /**
         * Same list object as mAttachedFiles when built by the outer class, so the item count
         * follows that list.
         */
        List<TaskAttachment> dataList;
        Context context;

        public ImageAdapter(List<TaskAttachment> dataList, Context context) {
            this.dataList = dataList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_rv_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final TaskAttachment taskAttachment = dataList.get(position);
            holder.tv_upload_title.setText(taskAttachment.getFileName());
            String imgLoadUrl = imageUrl + "&FileName=" + taskAttachment.getSaveName() + "&TaskId=" + taskAttachment.getTaskId() + "&tempFile=true";
            // Every row but the last is a real file and shows a close button; the last row is the
            // placeholder and shows the attach icon instead.
            if (position != mAttachedFiles.size() - 1) {
                holder.lay_attach_icon.setVisibility(View.GONE);
                holder.iv_close.setVisibility(View.VISIBLE);
                holder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the value captured at bind time; the notifyDataSetChanged
                        // below rebinds all rows, so their captured positions match the shortened
                        // list again.
                        if (clickEvent == null) {
                            mAttachedFiles.remove(position);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });

            } else {
                holder.lay_attach_icon.setVisibility(View.VISIBLE);
                holder.iv_close.setVisibility(View.GONE);
            }

            holder.container_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only the placeholder row starts an upload; taps on file rows do nothing
                    // here.
                    if (position == mAttachedFiles.size() - 1) {

                        // The upload itself is left to the listener, which reports the uploaded
                        // file through UploadedFile.
                        mUploadActionListener.uploadFile(new UploadFileNameListener() {
                            @Override
                            public void UploadedFile(TaskAttachment TaskAttachment) {
                                // Index of the placeholder: for [A, placeholder] pos is 1, so the
                                // new file goes to index 1 and the placeholder moves to index 2.
                                int pos = mAttachedFiles.size() - 1;
                                if (pos >= 0) {
                                    // Only the file name and save name are copied into a new
                                    // attachment; other fields of the reported object are not
                                    // kept.
                                    TaskAttachment taskAttachment1 = new TaskAttachment();
                                    taskAttachment1.setFileName(TaskAttachment.getFileName());
                                    taskAttachment1.setSaveName(TaskAttachment.getSaveName());
                                    // 插入到虚拟上传按键之前
                                    mAttachedFiles.add(pos, taskAttachment1);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            });
        }

        /**
         * Points the adapter at another list, after which rows no longer follow mAttachedFiles,
         * although onBindViewHolder still compares positions with mAttachedFiles' size.
         */
        public void notifyFilter(List<TaskAttachment> mCardsService) {
            this.dataList = mCardsService;
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Looks up the row's views once per inflated item, so binding only sets their content.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            FrameLayout container_view;
            RelativeLayout lay_attach_icon;
            ImageView iv_gallery;
            ImageView iv_close;
            TextView tv_upload_title;

            public MyViewHolder(View itemView) {
                super(itemView);

                container_view = itemView.findViewById(R.id.container_view);
                lay_attach_icon = itemView.findViewById(R.id.lay_attach_icon);
                iv_gallery = itemView.findViewById(R.id.iv_gallery);
                iv_close = itemView.findViewById(R.id.iv_close);
                tv_upload_title = itemView.findViewById(R.id.tv_upload_title);

            }
        }
    }

}
