package com.crystal.wallethr.timeattendance.ui.fragments.service;

import android.content.Context;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.Attachment;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.FileResponseList;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.ticketing.web.MyTicketsWebService;
import com.crystal.wallethr.ticketing.web.RaiseTicketWebService;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class RaiseTicketService {

    private Context context;

    public final static String TAG = "RaiseTicketService";

    public RaiseTicketService(Context context) {
        this.context = context;
    }

    public MyTicketsWebService getWebService() {
        return new MyTicketsWebService(context);
    }

    /**
     * Always returns true. If building or starting the upload throws, the exception is logged and
     * passed to the listener.
     */
    public boolean UplaodFile(String filePath, String path, final RequestListener<Attachment> listener) {
        try {
            RaiseTicketWebService webService = new RaiseTicketWebService(context, LoginService.getInstance());

            webService.uploadAttachment(filePath, path,
                    new RequestCompletedListenerWrapper<Object>(context, new RequestListener<Object>() {

                        @Override
                        public void onSuccess(String message, Object context) {
                            // The payload is cast to Attachment, so a response of another type
                            // throws ClassCastException inside this callback. The message is
                            // replaced with an empty string.
                            listener.onSuccess("", (Attachment) context);
                            }
                        @Override
                        public void onError(String message, int errorCode) {
                            listener.onError(message, errorCode);
                        }
                    }));

        } catch (Exception e) {
            CrystalLog.e(TAG, "File Upload Fail", e);
            listener.onError(e.getMessage(), -1);
        }
        return true;

    }

    /**
     * Returns false when the cached file is used, in which case the listener has already been
     * called before the return. Returns true when a download was started or when setup failed and
     * the error was passed to the listener.
     */
    public boolean DownloadFile(String filePath, UUID id, final RequestListener<File> listener) {
        try {

            // Reuse a previously downloaded copy if present
            File cacheFile = FileTypeHelper.getFileInRoot(context, "Attachments/" + filePath);
            // Canonical paths resolve ".." and links, so a filePath such as "../x" that leads
            // outside Attachments is rejected before any read or write. The IOException is caught
            // below, logged and passed to the listener.
            if (!isInsideFolder(FileTypeHelper.getFileInRoot(context, "Attachments"), cacheFile)) {
                throw new IOException("Invalid attachment name: " + filePath);
            }
            // A cache hit skips the network completely, and the file is not checked for being
            // complete or current.
            if (cacheFile.exists()) {
                listener.onSuccess("", cacheFile);
                return false;
            }

            // Each download builds a new web service with the LoginService singleton.
            RaiseTicketWebService webService = new RaiseTicketWebService(context, LoginService.getInstance());
            webService.downloadAttachment(filePath, id,
                    new RequestCompletedListenerWrapper<FileResponseList>(context,
                            new RequestListener<FileResponseList>() {

                                @Override
                                public void onSuccess(String message, FileResponseList file) {
                                    // Only the first file in the response is copied. Writing it to
                                    // cacheFile lets the next call for the same name take the
                                    // cached path.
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
            listener.onError(e.getMessage(), -1);
        }
        return true;
    }

    private static boolean isInsideFolder(File folder, File file) throws IOException {
        // The trailing separator stops a sibling folder such as "Attachments2" from passing the
        // prefix test against "Attachments".
        String folderPath = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(folderPath);
    }
}
