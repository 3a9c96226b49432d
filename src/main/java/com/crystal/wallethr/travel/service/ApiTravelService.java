/*
 * Wraps travel web calls for advance currency limits, saving ticket and hotel bookings, and
 * attachment download and upload, each routed through a new TravelPlanWebService. Results reach
 * the caller only through the RequestListener. The save and lookup methods return false at once,
 * while the attachment methods return true once the request is queued and false on a cached hit or
 * an exception. Wrapper-style callbacks here renew the cookie on a forbidden response and pass
 * every other error on, with no maintenance-screen handling. Downloads are cached under the
 * Attachments folder, and resolveAttachment keeps names inside it.
 */
package com.crystal.wallethr.travel.service;

import android.content.Context;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.ErrorJsonModel;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.FileResponseList;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.travel.beans.SelfHotelBookingModel;
import com.crystal.wallethr.travel.beans.TicketBookingDetailsModel;
import com.crystal.wallethr.travel.beans.UploadedFile;
import com.crystal.wallethr.travel.web.TravelPlanWebService;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;

public class ApiTravelService
{
    private Context context;

    public ApiTravelService(Context context)
    {
        this.context = context;
    }

    /**
     * A new TravelPlanWebService is built on each call, so requests share only the Context.
     */
    TravelPlanWebService getWebService()
    {
        return new TravelPlanWebService(context);
    }

    /**
     * Uses the same containment check as the plan service: canonical paths are compared against a
     * base that ends with a separator, and a name that resolves outside Attachments throws
     * IOException.
     */
    private static File resolveAttachment(Context context, String filename) throws IOException
    {
        File base = FileTypeHelper.getFileInRoot(context, "Attachments");
        File file = FileTypeHelper.getFileInRoot(context, "Attachments/" + filename);
        String basePath = base.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(basePath))
        {
            throw new IOException("Invalid attachment name: " + filename);
        }
        return file;
    }

    /**
     * Pages advance limits for currencyCode filtered by searchTerm, with pageLimit and type
     * forwarded unchanged. This is the raw listener style, so errors arrive with type 0 and any
     * other return object produces no callback.
     */
    public boolean getAdvanceCurrencyItem(int page, String searchTerm, String currencyCode, int pageLimit, String type, final RequestListener<SuccessJsonDataModel> requestListener)
    {
        final RequestCompletedListener requestCompletedListener = new RequestCompletedListener()
        {
            @Override
            public void onRequestCompleted(int RequestId, int statusCode, Object returnObj, Header[] headers)
            {
                if (returnObj instanceof SuccessJsonDataModel)
                {
                    SuccessJsonDataModel responce = (SuccessJsonDataModel) returnObj;
                    requestListener.onSuccess(responce.getMessage(), responce);
                } else if (returnObj instanceof ErrorJsonModel)
                {
                    ErrorJsonModel responce = (ErrorJsonModel) returnObj;
                    requestListener.onError(responce.getMessage(), 0);
                }
            }
        };
        getWebService().GetAdvanceLimitBasedOnCurrency(page, searchTerm, currencyCode, pageLimit, type, requestCompletedListener);
        return false;
    }

    /**
     * Submits the ticket booking and forwards the web layer's own message and data. A 403 or the
     * forbidden message renews the cookie and leaves the listener without a callback, and a 503 is
     * passed on like any other error.
     */
    public boolean saveTicketBookingDetails(TicketBookingDetailsModel ticketBookingDetailsModel, final RequestListener<Object> requestListener)
    {
        RequestCompletedListenerWrapper listenerWrapper = new RequestCompletedListenerWrapper<>(context, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object data) {
                requestListener.onSuccess(message, data);
            }

            @Override
            public void onError(String message, int errorType) {
                if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorType == 403) {
                    Common.NewCookie(context);
                } else {
                    requestListener.onError(message, errorType);
                }
            }
        });

        getWebService().saveTicketBooking(ticketBookingDetailsModel, listenerWrapper);
        return false;
    }
    /**
     * Same as saveTicketBookingDetails for a SelfHotelBookingModel, using saveHotelBooking.
     */
    public boolean saveHotelBookingDetails(SelfHotelBookingModel hotelBookingDetailsModel, final RequestListener<Object> requestListener)
    {
        RequestCompletedListenerWrapper listenerWrapper = new RequestCompletedListenerWrapper<>(context, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object data) {
                requestListener.onSuccess(message, data);
            }

            @Override
            public void onError(String message, int errorType) {
                if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorType == 403) {
                    Common.NewCookie(context);
                } else {
                    requestListener.onError(message, errorType);
                }
            }
        });

        getWebService().saveHotelBooking(hotelBookingDetailsModel, listenerWrapper);
        return false;
    }

    /**
     * Serves the cached copy when it exists; otherwise it asks for the attachment in folderName
     * and copies the first returned file into the cache. folderName is used only for the web call,
     * because the cache path comes from filename alone, so equal names in different folders share
     * one local file.
     */
    public boolean DownloadFile(final String filename, String folderName, final RequestListener<File> requestListener)
    {
        try
        {
            final File file = resolveAttachment(context, filename);
            // already downloaded: serve the local copy
            if (file.exists())
            {
                requestListener.onSuccess("", file);
                return false;
            }

            RequestCompletedListenerWrapper listenerWrapper = new RequestCompletedListenerWrapper<>(context, new RequestListener<FileResponseList>() {
                @Override
                public void onSuccess(String message, FileResponseList data) {
                    // The response list must hold at least one file, and only the first is copied.
                    File downloaded = data.get(0);
                    Util.copyFile(downloaded, file);
                    requestListener.onSuccess("", file);
                }

                @Override
                public void onError(String message, int errorType) {
                    if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorType == 403) {
                        Common.NewCookie(context);
                    } else {
                        requestListener.onError(message, errorType);
                    }
                }
            });
            // An exception here, including an invalid name, is reported to the listener and false
            // is returned.
            getWebService().ViewAttachment(filename, folderName, listenerWrapper);
        } catch (Exception ex) {
            requestListener.onError(ex.toString(), 0);
            return false;
        }
        return true;
    }

    /**
     * Uploads the file at selectedFilePath under filename. The wrapper is typed as Object and the
     * result is cast to this package's UploadedFile, so the web layer must return that type or the
     * cast throws ClassCastException.
     */
    public boolean UplaodFile(final String filename, String selectedFilePath, final RequestListener<UploadedFile> requestListener)
    {
        try
        {
            RequestCompletedListenerWrapper listenerWrapper = new RequestCompletedListenerWrapper<>(context, new RequestListener<Object>() {
                @Override
                public void onSuccess(String message, Object data) {
                    UploadedFile uploadedFile = (UploadedFile) data;
                    requestListener.onSuccess("", uploadedFile);
                }

                @Override
                public void onError(String message, int errorType) {
                    if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorType == 403) {
                        Common.NewCookie(context);
                    } else {
                        requestListener.onError(message, errorType);
                    }
                }
            });
            // Exceptions while queuing the upload are reported to the listener,
            // and false is returned.
            getWebService().uploadAttachment(filename, selectedFilePath, listenerWrapper);
        } catch (Exception ex) {
            requestListener.onError(ex.toString(), 0);
            return false;
        }
        return true;
    }


}
