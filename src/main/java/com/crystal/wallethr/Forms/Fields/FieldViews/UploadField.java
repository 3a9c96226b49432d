/*
 * A form field where tapping the field icon starts a file pick, each picked item is copied into
 * the app's "Attachments" folder, and every held attachment is listed in a ListView with a delete
 * icon per row. The parent class's hooks are filled in here: localPath does the copy, heldFiles
 * exposes the list and show appends to it. The list fileNames is the shared state, read directly
 * by the inner UploadAdapter and changed by show and by the row delete buttons. getInputField must
 * run before any attachment is shown, because it creates the adapter that show refreshes.
 */
package com.crystal.wallethr.Forms.Fields.FieldViews;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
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

import com.crystal.wallethr.Forms.Fields.FileHelper;
import com.crystal.wallethr.Forms.Fields.IFileRequestCodeService;
import com.crystal.wallethr.Forms.Fields.IFileService;
import com.crystal.wallethr.Forms.Fields.Model.FormFieldModel;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.beans.Attachment;
import com.crystal.wallethr.core.util.FileTypeHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadField extends CaptionWithImageField {

    public static final String TAG = TimeField.class.getSimpleName();
    /**
     * At most one dialog is kept here, because showProgress dismisses any earlier one before
     * storing the new one and hideProgress clears the field.
     */
    ProgressDialog mProgressDialog;
    ListView filesListView;
    UploadAdapter adapter;
    /**
     * Backing list for the adapter, indexed directly by row position; heldFiles hands out this
     * same list object, so changes made through it show up in the list view after the next
     * refresh.
     */
    List<Attachment> fileNames = new ArrayList<>();

    public UploadField(Context context, FormFieldModel fieldModel, IFileService attachFileInterface, IFileRequestCodeService iRequestCodeInterface) {
        super(context, fieldModel, attachFileInterface, iRequestCodeInterface);

    }

    @Override
    public View getInputField(LayoutInflater inflater) {
        // The input area gets a fixed height of 144 dp, converted to pixels for the current screen
        // density, so the file list scrolls inside it.
        InputFieldView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FileHelper.dpToPx(context, 144)));
        View view = inflater.inflate(R.layout.upload_list, null);
        filesListView = (ListView) view.findViewById(R.id.files_list_field);
        filesListView.setNestedScrollingEnabled(true);
        // show relies on this adapter existing, so attachments can only be added after this method
        // has run.
        adapter  = new UploadAdapter (inflater);
        filesListView.setAdapter(adapter);
        filesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

        return view;
    }

    @Override
    public void onEdit() {

    }

    @Override
    public void setImageIcon() {
        // The icon is the only entry point to picking a file; each tap calls fetchFile once.
        mFieldIconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchFile();
            }

        });
    }

    private String getFileName(Uri uri) {
        String result = "";
        if (uri.getScheme().equals("file")) {
            result = uri.getLastPathSegment();
        } else {

            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{
                        MediaStore.Images.ImageColumns.DISPLAY_NAME
                }, null, null, null);

                // An empty result or a null cursor leaves the name as the empty string.
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                    Log.d(TAG, "name is " + result);
                }
            } finally {
                // The cursor is closed in finally so it is released even when reading the name
                // throws.
                if (cursor != null) {
                    cursor.close();
                }
            }

        }

        return result;
    }

    /**
     * Copies the stream into the file in 1 KB chunks. Both streams are closed here, so callers
     * must not use in afterwards. Errors are printed rather than thrown, and a copy that fails part
     * way deletes the partial file.
     */
    void writeFile(InputStream in, File file) {
        OutputStream out = null;

        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (file.isFile()) {
                file.delete();
            }
        } finally {
            // Ensure that both streams are closed even if there's an exception.
            try {
                if (out != null) {
                    out.close();
                }

                // If you want to close the "in" InputStream yourself then remove this
                // from here but ensure that you close it yourself eventually.
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected List<Attachment> heldFiles() {
        return fileNames;
    }

    @Override
    protected void show(Attachment file) {
        addNewUploadedFileInViewList(file);
    }

    /** The picked content is copied into the app's files under its own name, then uploaded from there. */
    @Override
    protected String localPath(Uri picked) throws IOException {
        // Passing the name through File.getName keeps only its last segment, so a name like
        // x/y.pdf becomes y.pdf and the copy stays inside Attachments; a second pick with the same
        // name overwrites the earlier copy, since FileOutputStream truncates.
        File file = FileTypeHelper.getFileInRoot(context, "Attachments/" + new File(getFileName(picked)).getName());
        // Creates the Attachments folder on first use; its result is not checked, and a failure
        // surfaces later as a missing file.
        file.getParentFile().mkdirs();
        writeFile(context.getContentResolver().openInputStream(picked), file);
        // writeFile prints its errors instead of throwing and deletes a partial copy, so checking
        // for the file is how a failed copy reaches the caller as an IOException.
        if (!file.isFile()) {
            throw new IOException("Could not copy picked content");
        }
        return file.getAbsolutePath();
    }

    /**
     * Appends to the shared list and asks the adapter to redraw; adapter is null until
     * getInputField has run.
     */
    private void addNewUploadedFileInViewList(Attachment attachment) {
        fileNames.add(attachment);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String validate() {

        return null;
    }

    /**
     * Reads fileNames directly rather than a copy, so the rows always match the field's held
     * attachments, and each row's id is simply its position.
     */
    public class UploadAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public UploadAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return fileNames.size();
        }

        @Override
        public Attachment getItem(int i) {
            return fileNames.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A recycled row view is reused, so the label and the delete listener are both rebound
            // on every call.
            if (view == null) {
                view = inflater.inflate(R.layout.upload_list_item, viewGroup, false);
            }
            final Attachment server = getItem(position);
            TextView label = (TextView) view.findViewById(R.id.filename_or_upload);
            label.setText(server.getFileName());

            ImageView delete = (ImageView) view.findViewById(R.id.icon_delete);
            // A new listener is attached at each bind so that it captures the position this row
            // now shows.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by the position captured at bind time; notifyDataSetChanged then
                    // rebinds every row, so the remaining rows get their updated positions.
                    fileNames.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });
            return view;
        }
    }
    /**
     * Replaces any open dialog with a new indeterminate, cancelable one with no title.
     */
    private void showProgress(String message) {
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        mProgressDialog = ProgressDialog.show(context, null, message, true, true);
    }

    /**
     * Does nothing when no dialog is open.
     */
    private void hideProgress() {
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
