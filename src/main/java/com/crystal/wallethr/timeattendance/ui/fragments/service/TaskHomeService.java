/*
 * Moves task attachments to and from the server through TaskWebService and caches downloads on the
 * device. DownloadFile resolves the name under an Attachments folder and rejects any path that
 * escapes it. It returns a cached copy when one exists, and otherwise requests the file, copies
 * the first file received into the cache and reports the cached File. UploadFile sends a file and
 * casts the server's result to TaskAttachment.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.service;

import android.content.Context;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.TaskAttachment;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.FileResponseList;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.task.web.TaskWebService;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class TaskHomeService {

    private Context context;

    public final static String TAG = "TaskHomeService";

    public TaskHomeService(Context context) {
        this.context = context;
    }

    public TaskWebService getWebService() {
        return new TaskWebService(context);
    }

    /**
     * Always returns true. The attachment reaches the caller only through the listener's
     * onSuccess.
     */
    public boolean UploadFile(String filePath, String path, final RequestListener<TaskAttachment> listener) {
        try {
            TaskWebService webService = new TaskWebService(context);

            webService.uploadAttachment(filePath, path,
                    new RequestCompletedListenerWrapper<Object>(context, new RequestListener<Object>() {

                        @Override
                        public void onSuccess(String message, Object context) {
                            listener.onSuccess("", (TaskAttachment) context);
                        }

                        @Override
                        public void onError(String message, int errorCode) {
                            listener.onError(message, errorCode);
                        }
                    }));

        } catch (Exception e) {
            CrystalLog.e(TAG, "File Upload Fail", e);
        }
        return true;

    }

    /**
     * Returns false only when the cached copy is used, and in that case onSuccess has already run
     * before the return. Otherwise it returns true, and the result of a started download arrives
     * later through the listener.
     */
    public boolean DownloadFile(String filePath, String id, final RequestListener<File> listener) {
        try {

            // Reuse a previously downloaded copy if present
            File cacheFile = FileTypeHelper.getFileInRoot(context, "Attachments/" + filePath);
            // Canonical paths resolve ".." and links, so a filePath such as "../x" that leads out
            // of Attachments throws before any file is read or written.
            if (!isInsideFolder(FileTypeHelper.getFileInRoot(context, "Attachments"), cacheFile)) {
                throw new IOException("Invalid attachment name: " + filePath);
            }
            if (cacheFile.exists()) {
                listener.onSuccess("", cacheFile);
                return false;
            }

            TaskWebService webService = new TaskWebService(context, LoginService.getInstance());
            webService.viewAttachment(filePath, id, true,
                    new RequestCompletedListenerWrapper<FileResponseList>(context,
                            new RequestListener<FileResponseList>() {

                                @Override
                                public void onSuccess(String message, FileResponseList file) {
                                    // Copying into cacheFile means the next request for the same
                                    // filePath takes the cached branch above and makes no network
                                    // call.
                                    Util.copyFile(
                                            file.get(0), cacheFile);

                                    listener.onSuccess("", cacheFile);
                                }

                                @Override
                                public void onError(String message, int errorCode) {
                                    listener.onError(message, errorCode);
                                }
                            }));

        } catch (Exception e) {
            CrystalLog.e(TAG, "File Download Fail", e);
        }
        return true;
    }

    /**
     * The separator is appended so that a sibling folder sharing the prefix fails: with folder
     * /root/Attachments, the path /root/AttachmentsOld/a does not start with /root/Attachments/
     * and is rejected. The folder itself also fails, because its canonical path has no trailing
     * separator.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(folderPath);
    }

    /**
     * Each callback carries an int requestType before the message, along with a list of
     * ApiEmployeeInfo on success or an error code on failure.
     */
    public interface EmployeeRequestListener {
        void onSuccess(int requestType, String message, List<ApiEmployeeInfo> envelopeList);

        void onError(int requestType, String message, int errorCode);
    }
}
