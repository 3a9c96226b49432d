/*
 * Shows an editable attachment list that ends with an add placeholder row built from a string
 * resource. Tapping that row asks the UploadActionListener for an upload and inserts the result
 * before the placeholder. Tapping another row asks it to download by save name, and a row's delete
 * icon removes that row. The field and its inner adapter share mAttachedFiles, and the adapter is
 * created only when the view is built, so fillData and clearData expect getView to have run first.
 */
package com.crystal.wallethr.olms.upload.field;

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
import com.crystal.wallethr.core.beans.Attachment;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.olms.upload.UploadActionListener;
import com.crystal.wallethr.olms.upload.UploadFileNameListener;

import java.util.ArrayList;
import java.util.List;

public class UploadField extends CaptionField {
    public static final String TAG = "UploadField";

    UploadAdapter adapter;
    ListView filesListView;
    /**
     * Files in display order followed by the add placeholder; the placeholder stays last because
     * inserts go before it and its row has no delete icon.
     */
    List<Attachment> mAttachedFiles;
    UploadActionListener mUploadActionListener;

    public UploadField(Context context, UploadActionListener mUploadActionListener) {
        super(context);
        this.mUploadActionListener = mUploadActionListener;
        mAttachedFiles = new ArrayList<>();
        addInit();
    }

    @Override
    public View getInputField(LayoutInflater inflater) {
        // Fixes the list's container at 144 dp tall; InputFieldView is already set here because
        // CaptionField assigns it before calling this method.
        InputFieldView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(144)));
        View view = inflater.inflate(R.layout.upload_list, null);

        filesListView = view.findViewById(R.id.files_list_field);
        filesListView.setNestedScrollingEnabled(true);
        adapter = new UploadAdapter(inflater);
        filesListView.setAdapter(adapter);
        filesListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            final View view, int position, long id) {
                        // The last position is the placeholder, so a tap there starts an upload
                        // instead of a download.
                        if (position == mAttachedFiles.size() - 1) {
                            mUploadActionListener.uploadFile(new UploadFileNameListener() {
                                @Override
                                public void UploadedFile(Attachment attachment) {
                                    // The placeholder index is read when the callback fires, since
                                    // rows may have changed while the upload ran, and inserting
                                    // there keeps the placeholder last. Example: files A and B
                                    // plus the placeholder give size 3 and index 2, so the new
                                    // file lands between B and the placeholder.
                                    int index = mAttachedFiles.size() - 1;
                                    if (index >= 0) {
                                        Attachment mAttachment = new Attachment();
                                        mAttachment.setFileName(attachment.getFileName());
                                        mAttachment.setSaveName(attachment.getSaveName());
                                        mAttachedFiles.add(index, mAttachment);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        } else {
                            // The save name, not the display name, is passed as the download path.
                            mUploadActionListener.downloadFile(mAttachedFiles.get(position).getSaveName());
                        }
                    }
                }
        );
        return view;

    }

    private void addInit() {
        Attachment attachment = new Attachment();
        attachment.setFileName(context.getResources().getString(R.string.add_upload_label));
        attachment.setSaveName(context.getResources().getString(R.string.add_upload_label));
        mAttachedFiles.add(attachment);
    }

    /**
     * Returns every entry except the trailing placeholder. The non-empty result is a subList view
     * backed by mAttachedFiles rather than a copy; with only the placeholder present, a new empty
     * list is returned.
     */
    public List<Attachment> getFieldValue() {
        if (mAttachedFiles.size() > 1) {
            return mAttachedFiles.subList(0, mAttachedFiles.size() - 1);
        } else {
            List<Attachment> NoFiles = new ArrayList<>();
            return NoFiles;
        }

    }

    /**
     * Replaces the list with the given attachments plus a fresh placeholder. Null or empty input
     * leaves the current list untouched rather than clearing it, and exceptions are logged, not
     * rethrown.
     */
    public void fillData(List<Attachment> attachments) {
        try {
            if (attachments == null || attachments.size() == 0) {
                return;
            } else {
                mAttachedFiles.clear();
                for (Attachment attachment : attachments) {
                    mAttachedFiles.add(attachment);
                }
                Attachment attachment = new Attachment();
                attachment.setFileName(context.getResources().getString(R.string.add_upload_label));
                attachment.setSaveName(context.getResources().getString(R.string.add_upload_label));
                mAttachedFiles.add(attachment);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, e.getMessage());
        }
    }

    public void clearData() {
        mAttachedFiles.clear();
        addInit();
        adapter.notifyDataSetChanged();
    }

    /**
     * Scales by the logical display density. For example, 144 dp at density 2.0 gives 288 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

    /**
     * Reads straight from the outer mAttachedFiles, so any change to that list shows only after
     * notifyDataSetChanged.
     */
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
        public Attachment getItem(int position) {
            return mAttachedFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;

            // Recycled rows are reused, so every property below, including the delete icon's
            // visibility and listener, is set on each bind.
            if (view == null) {
                view = inflater.inflate(R.layout.upload_list_item, parent, false);

            }
            final Attachment attachment = getItem(position);
            TextView uploadLabel = view.findViewById(R.id.filename_or_upload);
            uploadLabel.setText(attachment.getFileName());

            ImageView uploadIcon = view.findViewById(R.id.icon_image);
            ImageView deleteIcon = view.findViewById(R.id.icon_delete);
            // Hiding the delete icon on the placeholder row keeps it from being removed; both
            // branches set the same attach icon.
            if (position == mAttachedFiles.size() - 1) {
                uploadIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_attach_offer));
                deleteIcon.setVisibility(View.GONE);
            } else {
                uploadIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_attach_offer));
                deleteIcon.setVisibility(View.VISIBLE);
                deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured at bind time; notifyDataSetChanged
                        // rebinds the rows so each listener gets its current position.
                        mAttachedFiles.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            return view;
        }
    }

    /**
     * No checks, so an empty attachment list is accepted.
     */
    @Override
    public String validate() {
        return null;
    }

    @Override
    public void onEdit() {

    }
}
