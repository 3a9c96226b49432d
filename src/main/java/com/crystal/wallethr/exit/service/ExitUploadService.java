/*
 * Wraps ExitUploadWebService for the exit module's attachment and resignation calls: fetching an
 * attachment into a local copy, uploading a file, saving a resignation entry with its added and
 * removed files, and revoking an entry. Each method builds a new web service, passes a
 * RequestCompletedListenerWrapper whose inner listener relays success and error to the caller's
 * listener, and swallows any exception thrown while starting the request. Results reach the caller
 * only through the listener; the boolean returns do not report the outcome of the request.
 */
package com.crystal.wallethr.exit.service;

import android.content.Context;
import android.util.Log;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.FileResponseList;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.exit.beans.ExitResignationEntryModel;
import com.crystal.wallethr.exit.beans.ExitRevokemodel;
import com.crystal.wallethr.exit.web.ExitUploadWebService;
import com.crystal.wallethr.timeattendance.beans.UploadedFile;

import java.io.File;
import java.util.List;

public class ExitUploadService {
    Context context;

    public ExitUploadService(Context context) {
        this.context = context;
    }
    ExitUploadWebService getWebService()
    {
        return new ExitUploadWebService(context);
    }


    /**
     * Serves the attachment from Attachments/FileName under the app's file root when that file
     * already exists; otherwise it requests it by file and folder name and copies the response
     * over that same path before reporting it. Returns false only on that early local hit, and
     * true otherwise, including when an exception was swallowed.
     */
    public boolean DownloadFile(final String FileName, String FolderName, final RequestListener<File> listener)
    {
        try
        {
            final File SavedFile = FileTypeHelper.getFileInRoot(this.context, "Attachments/" + FileName);
            if (SavedFile.exists()) {
                listener.onSuccess("",SavedFile);
                return false;
            }
            Log.e("Exit","Exit ViewAttachment call ");
            getWebService().ViewAttachment(FileName,FolderName,new RequestCompletedListenerWrapper<FileResponseList>(this.context, new RequestListener<FileResponseList>() {
                @Override
                public void onSuccess(String message, FileResponseList result) {
                    // Only the first file in the response is copied, and the listener receives
                    // SavedFile rather than result.get(0), so the next call for the same name is
                    // answered by the exists check above.
                    Util.copyFile(result.get(0), SavedFile);
                    listener.onSuccess(message,SavedFile);
                }

                @Override
                public void onError(String message, int responseCode) {
                    listener.onError(message, responseCode);
                }
            }));


        }catch (Exception e)
        {

        }
        return true;
    }

    /**
     * Uploads the file at absolutePath, with filePath passed alongside, and relays the returned
     * UploadedFile after logging it. Always returns true; exceptions raised while starting the
     * upload are swallowed.
     */
    public boolean UploadFile(final String  absolutePath, String filePath,final RequestListener<UploadedFile> requestListener)
    {
        try
        {
            getWebService().uploadAttachment(absolutePath, filePath,new RequestCompletedListenerWrapper<UploadedFile>(this.context, new RequestListener<UploadedFile>() {
                @Override
                public void onSuccess(String message, UploadedFile result) {
                    Log.e("UploadFile","UploadFile "+ result);
                    requestListener.onSuccess(message, result);
                }

                @Override
                public void onError(String message, int responseCode) {
                    requestListener.onError(message, responseCode);
                }


            }));
        }catch (Exception e ){

        }
        return true;
    }

    /**
     * Sends the entry together with the lists of newly uploaded paths and paths to delete in one
     * saveEntry request; the result object is passed through untouched.
     */
    public boolean SaveEntry(ExitResignationEntryModel entryModel, List<String> uploadedFilePaths, List<String> filesToDelete, final RequestListener<Object> listener)
    {
        try
        {
            getWebService().saveEntry(entryModel, uploadedFilePaths, filesToDelete, new RequestCompletedListenerWrapper<Object>(this.context, new RequestListener<Object>() {
                @Override
                public void onSuccess(String message, Object result) {
                    listener.onSuccess(message, result);
                }

                @Override
                public void onError(String message, int responseCode) {
                    listener.onError(message, responseCode);

                }
            }));
        }catch (Exception e)
        {}
        return true;
    }

    /**
     * Same relay pattern as SaveEntry, for a single revoke request; always returns true.
     */
    public boolean RevokeEntry(ExitRevokemodel revokeModel,final RequestListener<Object> listener) {

        try
        {
            getWebService().revokeEntry(revokeModel, new RequestCompletedListenerWrapper<Object>(this.context, new RequestListener<Object>() {
                @Override
                public void onSuccess(String message, Object result) {
                    listener.onSuccess(message,result);
                }

                @Override
                public void onError(String message, int responseCode) {

                        listener.onError(message, responseCode);


                }
            }));
        }catch (Exception e)
        {

        }
        return true;
    }
}
