/*
 * Shows a field's attachments as a list whose last row is always a placeholder labelled with
 * new_upload_label. On an editable field, tapping the placeholder asks the UploadActionListener to
 * upload a file, and the reported file is inserted just before the placeholder. Tapping any other
 * row asks the listener to download that entry by its save name. The delete icon removes a row,
 * fillData(List) replaces the entries, and getFieldValueAttachement returns them without the
 * placeholder. The inner adapter reads the same mAttachedFiles list, so each change made after the
 * adapter exists is followed by notifyDataSetChanged.
 */
package com.crystal.wallethr.timeattendance.fields;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.timeattendance.beans.IAttachmentData;
import com.crystal.wallethr.timeattendance.beans.UploadedFile;

import java.util.ArrayList;
import java.util.List;

public class UploadField extends CaptionWithImageField {
    /**
     * Invariant: the last element is the placeholder entry, and position size-1 is treated as the
     * add row throughout.
     */
    List<IAttachmentData> mAttachedFiles = new ArrayList<>();
    UploadAdapter adapter;
    ListView filesListView;
    public static final String TAG = "UploadField";
    /**
     * The constructor taking only a listener sets this to true; the other takes it from the
     * caller. When false, tapping the placeholder does nothing and no delete handler is attached
     * to rows.
     */
    boolean isEditable = false;
    public UploadField(Context context, UploadActionListener uploadActionListener) {
        super(context, uploadActionListener);
        mUploadActionListener=uploadActionListener;
        // Added in the constructor body because the list's initializer has run by now, which is
        // not yet true during the superclass constructor's init call.
        UploadedFile uploadedFile = new UploadedFile();
        uploadedFile.setFileName(context.getResources().getString(R.string.new_upload_label));
        uploadedFile.setSaveName(context.getResources().getString(R.string.new_upload_label));
        mAttachedFiles.add(uploadedFile);
        isEditable = true;
    }

    @Override
    public void fillData(FieldValue value) {
    }
    public UploadField(Context context, boolean isEditable, UploadActionListener uploadActionListener) {
        super(context, uploadActionListener);
        UploadedFile uploadedFile = new UploadedFile();
        mUploadActionListener=uploadActionListener;
        uploadedFile.setFileName(context.getResources().getString(R.string.new_upload_label));
        uploadedFile.setSaveName(context.getResources().getString(R.string.new_upload_label));
        mAttachedFiles.add(uploadedFile);
        this.isEditable = isEditable;
    }

    @Override
    public void setImageIcon() {
    }

    @Override
    public FieldValue getFieldValue() {
        // The attachment list is read through getFieldValueAttachement rather than through a
        // FieldValue.
        return null;
    }

    @Override
    public String validate() {
        return null;
    }

    @Override
    public View getInputField(LayoutInflater loadedInflater) {
        InputFieldView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(80)));
        View view = loadedInflater.inflate(R.layout.upload_list_exit, null);
        filesListView =  (ListView) view.findViewById(R.id.files_list_field);
        filesListView.setNestedScrollingEnabled(true);
        adapter = new UploadAdapter(loadedInflater);
        filesListView.setAdapter(adapter);
        filesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Log.e("downloadFile", "downloadFile onItemClick "+position);
                Log.e("downloadFile", "downloadFile AttachedFiles "+mAttachedFiles.size());
                if(position ==  mAttachedFiles.size()-1){
                    // add new
                    if(isEditable){
                        mUploadActionListener.uploadFile(new UploadFileNameListener(){

                            @Override
                            public void UploadedFile(UploadedFile uploadedFile) {
                                // Inserting at size-1 keeps the placeholder last. With [A,
                                // placeholder] the index is 1, and the list becomes [A, new,
                                // placeholder].
                                int index = mAttachedFiles.size()-1;
                                if(index >= 0){
                                    UploadedFile file = new UploadedFile();
                                    file.setFileName(uploadedFile.fileName);
                                    // Falls back to actualfileName when the upload reported no
                                    // SaveName, so a later download still has a name to send.
                                    if(uploadedFile.SaveName!=null)
                                        file.setSaveName(uploadedFile.SaveName);
                                    else
                                        file.setSaveName(uploadedFile.actualfileName);
                                    file.setActualfileName(uploadedFile.actualfileName);
                                    mAttachedFiles.add(index, file);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
                else{
                    // Any other row is an uploaded or loaded file, which is downloaded by its save
                    // name.
                    IAttachmentData fileData = mAttachedFiles.get(position);
                    Log.e("downloadFile", "downloadFile SaveName "+fileData.getSaveName());
                    mUploadActionListener.downloadFile(fileData.getSaveName());
                }

            }
        });

        return view;
    }

    public List<IAttachmentData> getFieldValueAttachement() {
        // Returns a view backed by mAttachedFiles that drops the placeholder, so it holds size-1
        // entries and reflects later changes to the list.
        return mAttachedFiles.subList(0, mAttachedFiles.size()-1);
    }

    public int dpToPx(int dp) {
        // Scales by the logical density. For example, with density 2.0, 80 dp becomes 160 px.
        float density = context.getResources().getDisplayMetrics().density;
        int pixels = Math.round(dp * density);
        return pixels;
    }

    public void fillData(List<IAttachmentData> data) {
        try {

            // Null or empty input leaves the current entries, including the placeholder,
            // untouched.
            if (data == null || data.size() == 0) {

            } else {
                mAttachedFiles.clear();
                for (IAttachmentData uploadedFile : data) {
                    mAttachedFiles.add(uploadedFile);
                }

                // Re-adds the placeholder, since clear removed it, to restore the last-row
                // invariant.
                UploadedFile file = new UploadedFile();
                file.setFileName(context.getResources().getString(R.string.new_upload_label));
                file.setSaveName(context.getResources().getString(R.string.new_upload_label));
                mAttachedFiles.add(file);
                // adapter exists only after getInputField has run. If this is called earlier it
                // throws and the catch logs the error, but the list has already been updated.
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            CrystalLog.e(TAG, ex.getMessage());
        }
    }

    UploadActionListener mUploadActionListener;
    public class UploadAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public UploadAdapter(LayoutInflater loadedInflater) {
            inflater = loadedInflater;
        }

        @Override
        public int getCount() {
            return mAttachedFiles.size();
        }

        @Override
        public IAttachmentData getItem(int position) {
            return mAttachedFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.upload_list_item_exit, parent, false);
                ImageView icon = (ImageView) convertView.findViewById(R.id.icon_image);
                // Keeps the layout's original icon in the tag, so a recycled row that last showed
                // the placeholder icon can restore it below.
                icon.setTag(icon.getDrawable());
            }

            final IAttachmentData item = getItem(position);
            TextView fileName = (TextView) convertView.findViewById(R.id.filename_or_upload);
            fileName.setText(item.getActualfileName());

            ImageView image = (ImageView) convertView.findViewById(R.id.icon_image);
            ImageView deleteImage = (ImageView) convertView.findViewById(R.id.icon_delete);

            // The placeholder row always shows the attachment icon and the upload label,
            // overriding the file name set above, and it hides the delete icon.
            if(position == (mAttachedFiles.size()-1)){
                image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_attachment_exit));
                fileName.setText(context.getResources().getString(R.string.new_upload_label));
                deleteImage.setVisibility(View.GONE);
            }else {
                image.setImageDrawable((Drawable) image.getTag());
                deleteImage.setVisibility(View.VISIBLE);
                if(isEditable) {
                    deleteImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The placeholder row never gets this handler, so the placeholder
                            // stays last.
                            mAttachedFiles.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
            return convertView;
        }

    }

    @Override
    public void onEdit() {
    }
    @Override
    public boolean onActivityResultHandler(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
