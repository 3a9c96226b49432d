/*
 * Gets an attachment file. If the file is already in a local Attachments folder it is served from
 * there; otherwise it is downloaded through HrEntryWebService and saved to that folder. The
 * boolean returned tells the caller which path ran: false when the cached file was handed back
 * synchronously, and true once a download request has been sent.
 */
package com.crystal.wallethr.travel.service;

import android.content.Context;
import android.util.Log;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.FileResponseList;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.exit.web.HrEntryWebService;

import java.io.File;

public class HrEntryService {

    Context context;
    public HrEntryService(Context context) {
        this.context = context;
    }

    HrEntryWebService getWebService() {
        return new HrEntryWebService(context);
    }


    public boolean DownloadFile(String AttachmentID,String CompanyID, RequestListener<File> requestListener) {

        try {
            // Reuse an already downloaded copy if present
            File themeFile = FileTypeHelper.getFileInRoot(context, "Attachments" + "/" + AttachmentID );
            if (themeFile.exists()) {
                requestListener.onSuccess("", themeFile);
                return false;
            }


            Log.e("Exit", "Exit ViewAttachment call ");

            RequestListener<FileResponseList> listener = new RequestListener<FileResponseList>() {
                @Override
                public void onSuccess(String message, FileResponseList data) {
                    // Only the first file in the response is copied into the cache location. The
                    // caller receives that cached File rather than the downloaded one, so the next
                    // call for this ID takes the cache path.
                    Util.copyFile(data.get(0), themeFile);
                    requestListener.onSuccess(message, themeFile);

                }

                @Override
                public void onError(String error, int errorCode) {

                    if(error.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || errorCode==403){
                        Common.NewCookie(context);
                    }
                    else {
                        requestListener.onError(error, errorCode);
                    }
                }
            };

            getWebService().ViewAttachment(AttachmentID,CompanyID, new RequestCompletedListenerWrapper<FileResponseList>(context, listener));
            return true;
        } catch (Exception e) {
            return true;

        }

    }

}
