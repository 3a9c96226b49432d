/*
 * Uploads the app's log file to Firebase Storage and, once it is stored, writes a feedback record
 * with ratings, comments, device details and the log's download URL under feedback/<code>/<push
 * id>. uploadFile drives the sequence: copy the logs, show a progress dialog, upload, hide the
 * dialog, fetch the download URL, then save a Feedback. The dialog is shared state: showProgress,
 * hideProgress and getProgress all replace or clear the single progressDialog field. Feedback is
 * an inner class so it can read the outer context for preferences and the version name.
 */
package com.crystal.wallethr.ui.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.crystal.wallethr.core.log.LogUtil;
import com.crystal.wallethr.core.util.PreferenceHelper;
import com.crystal.wallethr.service.CoreAppLoginService;
import com.crystal.wallethr.ui.SuccessListener;
import com.crystal.wallethr.util.Helper;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FirebaseService {
    private StorageReference storageReference;
    private DatabaseReference dbReference;
    private Context context;
    private ProgressDialog progressDialog;

    public FirebaseService(Context context) {
        this.context = context;
        storageReference = FirebaseStorage.getInstance().getReference();
        dbReference = FirebaseDatabase.getInstance().getReference("feedback");
    }

    public void uploadFile(final String name, final String code, final float rating, final float lookFeelRating, final float performanceRating, final String improvement, final String suggestions, SuccessListener successListener) {

        // push() only makes a new unique child key on the client; nothing is written until
        // setValue runs after the upload, and this key is reused there, so the record id is fixed
        // before the upload starts.
        final String Id = dbReference.push().getKey();
        // This pattern adds no slashes, so the date stays inside the object name under logs/; the
        // stored Feedback formats its own date with a different, slashed pattern.
        final String currentDate = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.getDefault()).format(new Date());

        // The object name is name, code and timestamp joined by underscores, so uploads for one
        // name and code differ only by this second-resolution timestamp.
        final StorageReference ref = storageReference.child("logs/" + name + "_" + code + "_" + currentDate);
        // A null file skips the whole upload, so no dialog appears and no Feedback record is
        // written; the listener call and preference below still run.
        File file = LogUtil.copyLogsToSDCard(context);
        if (file != null) {
            showProgress();
            // The authority must match a FileProvider declared for this package with the
            // .fileprovider suffix, and the file must lie in its configured paths, or
            // getUriForFile throws.
            Uri filePathUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            ref.putFile(filePathUri)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            hideProgress();
                            Toast.makeText(context, "Uploaded", Toast.LENGTH_SHORT).show();

                            // The record is written only after the download URL resolves; if that
                            // lookup fails the log stays in Storage, no Feedback is saved, and
                            // only a toast reports it.
                            ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    Feedback feedback = new Feedback(name, code, rating, lookFeelRating, performanceRating, improvement, suggestions, uri.toString());
                                    dbReference.child(code).child(Id).setValue(feedback);
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    Toast.makeText(context, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // The dialog is hidden on failure as well as on success, because it is
                            // not cancelable and would otherwise stay on screen.
                            hideProgress();
                            Toast.makeText(context, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                            // Percentage of bytes sent: 512 of 2048 bytes gives 25.0, shown as
                            // "Uploaded 25%". With a total of 0 the division yields NaN, which the
                            // int cast turns into 0.
                            double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                            // Goes through getProgress rather than the field, so when no dialog is
                            // open one is created instead of dereferencing null.
                            getProgress().setMessage("Uploaded " + (int) progress + "%");
                        }
                    });
        }
        // Runs as soon as the upload has been started, not when it finishes, and also when no log
        // file was produced; the ShowFeedback flag is set on the same terms.
        successListener.onSuccess();
        PreferenceHelper.setPreference(context, "ShowFeedback", true);
    }

    /**
     * Dismisses any dialog still open before showing a new one, so the field never loses track of
     * a visible dialog.
     */
    private void showProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // The last argument makes the dialog cancelable, but setCancelable(false) right after
        // overrides it, so Back cannot close it during an upload.
        progressDialog = ProgressDialog.show(context, null, "Uploading...", true, true);
        progressDialog.setCancelable(false);
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Returns the open dialog, or opens a new one with the same settings as showProgress when none
     * is open, for example after hideProgress has cleared it.
     */
    private ProgressDialog getProgress() {
        if (progressDialog != null) {
            return progressDialog;
        }
        progressDialog = ProgressDialog.show(context, null, "Uploading...", true, true);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    @SuppressWarnings("WeakerAccess")
    public class Feedback {
        public String name;
        public String associateCode;
        public String baseUrl;
        public int companyId;
        public String appVersion;
        public String date;
        public String OS_Version;
        public String OS_Api_Level;
        public String model;
        public String manufacturer;
        public String filePath;
        public float designRating;
        public float lookFeelRating;
        public float performanceRating;
        public String improvement;
        public String suggestions;

        public Feedback() {
            // Default constructor for Firebase deserialization
        }

        public Feedback(String name, String associateCode, float designRating, float lookFeelRating, float performanceRating, String improvement, String suggestions, String filePath) {
            this.name = name;
            this.associateCode = associateCode;
            this.baseUrl = CoreAppLoginService.getSingleton().getBaseURL();
            // -1 is recorded when no CompanyId preference is stored.
            this.companyId = PreferenceHelper.getPreferenceInt(context, "CompanyId", -1);
            this.appVersion = Helper.getVersionName(context);
            this.designRating = designRating;
            this.lookFeelRating = lookFeelRating;
            this.performanceRating = performanceRating;
            this.improvement = improvement;
            this.suggestions = suggestions;
            this.date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date());
            // Kernel version from os.version followed by the build's incremental id in
            // parentheses; OS_Api_Level pairs the release name with the SDK number in the same
            // way.
            this.OS_Version = System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")";
            this.OS_Api_Level = Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")";
            this.filePath = filePath;
            // model repeats the manufacturer after the model and product names, while manufacturer
            // holds it on its own.
            this.model = Build.MODEL + " (" + Build.PRODUCT + "), " + Build.MANUFACTURER;
            this.manufacturer = Build.MANUFACTURER;
        }
    }
}
