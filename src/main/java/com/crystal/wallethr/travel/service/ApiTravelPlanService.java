/*
 * Wraps the travel web calls for plans, ticket and hotel bookings, approvals, lookup lists and
 * attachments, and turns each callback into a RequestListener result for the caller. Most public
 * methods build an anonymous listener, hand it to a newly made ApiTravelPlanWebService (or, for
 * downloads, an ApiTravelPlanDetailsWebService) and return at once. Results therefore arrive later
 * through the listener, and the boolean return says nothing about success. Two listener styles
 * appear: raw RequestCompletedListener callbacks that pass on SuccessJsonDataModel or
 * ErrorJsonModel, and RequestCompletedListenerWrapper callbacks that first react to 503 and 403
 * errors. Downloaded attachments are cached under an Attachments folder, and resolveAttachment
 * keeps every resolved name inside it or throws.
 */
package com.crystal.wallethr.travel.service;

import android.content.Context;
import android.content.Intent;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.ErrorJsonModel;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.FileResponseList;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.timeattendance.beans.UploadedFile;
import com.crystal.wallethr.travel.beans.ApiApprovalManagersBasedOnPlanTypModel;
import com.crystal.wallethr.travel.beans.ApiSelfHotelBookingModel;
import com.crystal.wallethr.travel.beans.ApiTicketBookingModel;
import com.crystal.wallethr.travel.beans.ApiTravelPlanDetailsModel;
import com.crystal.wallethr.travel.beans.ApprovalDetails;
import com.crystal.wallethr.travel.beans.AttributeModel;
import com.crystal.wallethr.travel.web.ApiTravelPlanDetailsWebService;
import com.crystal.wallethr.travel.web.ApiTravelPlanWebService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Holds only the Context, so separate calls share nothing but that Context and a fresh web
 * service.
 */
public class ApiTravelPlanService
{
    /**
     * Used to build each web service, to start the maintenance screen, to read the
     * REQUEST_FORBIDDEN string and to renew the cookie through Common.NewCookie.
     */
    private Context context;
    /**
     * Log tag for the download failure log; the upload failure log uses a different literal tag.
     */
    public static final String TAG = "ApiTravelPlanService";

    public ApiTravelPlanService(Context context)
    {
        this.context = context;
    }

    /**
     * Builds a new ApiTravelPlanWebService on every call, so no web-service state carries over
     * from one request to the next.
     */
    ApiTravelPlanWebService getWebService()
    {
        return new ApiTravelPlanWebService(context);
    }

    /**
     * Maps an attachment name to its file under the Attachments root and rejects any name whose
     * canonical form lies outside that folder. Both paths are canonicalised, so "..", "." and
     * symbolic links are resolved before they are compared.
     */
    private static File resolveAttachment(Context context, String filename) throws IOException
    {
        File base = FileTypeHelper.getFileInRoot(context, "Attachments");
        File file = FileTypeHelper.getFileInRoot(context, "Attachments/" + filename);
        // The trailing separator stops a sibling folder whose name only starts with Attachments,
        // such as AttachmentsOld, from passing the prefix test.
        String basePath = base.getCanonicalPath() + File.separator;
        // Example: with the base at /r/Attachments the prefix is /r/Attachments/; "a.pdf" gives
        // /r/Attachments/a.pdf and passes, while "../a.pdf" gives /r/a.pdf, which lacks the
        // prefix, so IOException is thrown.
        if (!file.getCanonicalPath().startsWith(basePath))
        {
            throw new IOException("Invalid attachment name: " + filename);
        }
        return file;
    }

    /**
     * Requests one page of travel plans filtered by searchTerm and passes the server's own message
     * and the whole SuccessJsonDataModel to the caller. Error bodies reach onError with error type
     * 0, so no HTTP status is passed on, and any other return object produces no callback at all.
     */
    public boolean getTravelPlanList(int page, String searchTerm, final RequestListener<SuccessJsonDataModel> requestListener)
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
        getWebService().GetTravelPlanList(page, searchTerm, requestCompletedListener);
        return false;
    }

    /**
     * Loads a page of ticket bookings in the wrapper style, so the caller gets a typed list
     * instead of the raw envelope, plus the 503 and 403 handling below. GetTicketBookingList
     * further down makes the same web call but hands back the raw SuccessJsonDataModel.
     */
    public boolean getTicketBookingList(int page, String searchTerm, final RequestListener<List<ApiTicketBookingModel>> requestListener)
    {
        RequestCompletedListenerWrapper listenerWrapper = new RequestCompletedListenerWrapper<>(context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse data) {
                // The SyncResponse payload is cast to ArrayList, so the web layer must deliver
                // that concrete type or this callback throws ClassCastException. The server
                // message is replaced by a single space.
                List<ApiTicketBookingModel> listResult = (ArrayList<ApiTicketBookingModel>) data.getData();
                requestListener.onSuccess(" ", listResult);
            }

            @Override
            public void onError(String message, int errorType) {
                // server is under maintenance
                if (errorType == 503) {
                    // The maintenance screen is opened, but control then goes on to the check
                    // below, so a 503 still reaches the caller's onError unless its message equals
                    // the forbidden string.
                    Intent intent = new Intent(context, ServerUnderMaintenanceActivity.class);
                    context.startActivity(intent);
                }

                // A 403 status or the REQUEST_FORBIDDEN message renews the cookie through
                // Common.NewCookie and returns without calling the caller, so its listener gets
                // neither onSuccess nor onError for this request.
                if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorType == 403) {
                    Common.NewCookie(context);
                } else {
                    requestListener.onError(message, errorType);
                }
            }
        });
        getWebService().GetTicketBookingList(page, searchTerm,listenerWrapper);

        // False is returned before the request completes, whatever its outcome.
        return false;
    }public boolean getHotelBookingList(int page, String searchTerm, final RequestListener<List<ApiSelfHotelBookingModel>> requestListener)
    {
        // Same flow as the ticket booking list, for self hotel bookings: the SyncResponse payload
        // must be an ArrayList of ApiSelfHotelBookingModel, and 503 and 403 are handled the same
        // way.
        RequestCompletedListenerWrapper listenerWrapper = new RequestCompletedListenerWrapper<>(context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse data) {
                List<ApiSelfHotelBookingModel> listResult = (ArrayList<ApiSelfHotelBookingModel>) data.getData();
                requestListener.onSuccess(" ", listResult);
            }

            @Override
            public void onError(String message, int errorType) {
                if (errorType == 503) {
                    Intent intent = new Intent(context, ServerUnderMaintenanceActivity.class);
                    context.startActivity(intent);
                }

                if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorType == 403) {
                    Common.NewCookie(context);
                } else {
                    requestListener.onError(message, errorType);
                }
            }
        });
        getWebService().GetHotelBookingList(page, searchTerm,listenerWrapper);

        return false;
    }


    /**
     * Fetches the approval managers for a plan type and id. The wrapper is typed with the model
     * itself, so the parsed object goes to the caller directly without unwrapping a SyncResponse;
     * redirect is only forwarded to the web call.
     */
    public boolean getApprovalManagersBasedOnPlanType(String planType, String id, boolean redirect, final RequestListener<ApiApprovalManagersBasedOnPlanTypModel> requestListener)
    {
        RequestCompletedListenerWrapper listenerWrapper = new RequestCompletedListenerWrapper<>(context, new RequestListener<ApiApprovalManagersBasedOnPlanTypModel>() {
            @Override
            public void onSuccess(String message, ApiApprovalManagersBasedOnPlanTypModel data) {
                requestListener.onSuccess(" ", data);
            }

            @Override
            public void onError(String message, int errorType) {
                if (errorType == 503) {
                    Intent intent = new Intent(context, ServerUnderMaintenanceActivity.class);
                    context.startActivity(intent);
                }

                if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorType == 403) {
                    Common.NewCookie(context);
                } else {
                    requestListener.onError(message, errorType);
                }
            }
        });
        getWebService().GetApprovalManagersBasedOnPlanType(planType, id, redirect, listenerWrapper);
        return false;
    }

    /**
     * Loads the detail rows of one plan for userId; edtiplan is forwarded unchanged. As with the
     * booking lists, the SyncResponse payload must be an ArrayList or the cast throws.
     */
    public boolean getTravelPlanDetailsList(String planId, boolean edtiplan, String userId, final RequestListener<List<ApiTravelPlanDetailsModel>> requestListener)
    {
        RequestCompletedListenerWrapper listenerWrapper = new RequestCompletedListenerWrapper<>(context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse data) {
                List<ApiTravelPlanDetailsModel> listResult = (ArrayList<ApiTravelPlanDetailsModel>) data.getData();
                requestListener.onSuccess(" ", listResult);
            }

            @Override
            public void onError(String message, int errorType) {
                if (errorType == 503) {
                    Intent intent = new Intent(context, ServerUnderMaintenanceActivity.class);
                    context.startActivity(intent);
                }

                if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorType == 403) {
                    Common.NewCookie(context);
                } else {
                    requestListener.onError(message, errorType);
                }
            }
        });
        getWebService().GetTravelPlanDetailsList(planId, edtiplan, userId, listenerWrapper);
        return false;
    }

    /**
     * Location lookup for originPlace, paged and filtered by searchTerm. The four ...ForSelect2
     * methods differ only in their web call and arguments; each passes the data on as an untyped
     * Object with a single-space message, so the caller must know its shape.
     */
    public boolean getLocationDataForSelect2(String originPlace, int page, String searchTerm, final RequestListener<Object> requestListener)
    {
        RequestCompletedListenerWrapper listenerWrapper = new RequestCompletedListenerWrapper<>(context, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object data) {
                requestListener.onSuccess(" ", data);
            }

            @Override
            public void onError(String message, int errorType) {
                if (errorType == 503) {
                    Intent intent = new Intent(context, ServerUnderMaintenanceActivity.class);
                    context.startActivity(intent);
                }

                if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorType == 403) {
                    Common.NewCookie(context);
                } else {
                    requestListener.onError(message, errorType);
                }
            }
        });
        getWebService().GetLocationDataForSelect(originPlace, page, searchTerm, listenerWrapper);
        return false;
    }

    /**
     * Country lookup; type is passed through to GetCountryDataForSelect unchanged, and errors
     * follow the same 503 and 403 handling as the other wrapper-style calls.
     */
    public boolean getCountryForSelect2(String searchTerm, int page, String type, final RequestListener<Object> requestListener)
    {
        RequestCompletedListenerWrapper listenerWrapper = new RequestCompletedListenerWrapper<>(context, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object data) {
                requestListener.onSuccess(" ", data);
            }

            @Override
            public void onError(String message, int errorType) {
                if (errorType == 503) {
                    Intent intent = new Intent(context, ServerUnderMaintenanceActivity.class);
                    context.startActivity(intent);
                }

                if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorType == 403) {
                    Common.NewCookie(context);
                } else {
                    requestListener.onError(message, errorType);
                }
            }
        });
        getWebService().GetCountryDataForSelect(searchTerm, page, type, listenerWrapper);
        return false;
    }

    /**
     * Mode-of-travel lookup with the same arguments and error handling as the country lookup.
     */
    public boolean getModeOfTravelForSelect2(String searchTerm, int page, String type, final RequestListener<Object> requestListener)
    {
        RequestCompletedListenerWrapper listenerWrapper = new RequestCompletedListenerWrapper<>(context, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object data) {
                requestListener.onSuccess(" ", data);
            }

            @Override
            public void onError(String message, int errorType) {
                if (errorType == 503) {
                    Intent intent = new Intent(context, ServerUnderMaintenanceActivity.class);
                    context.startActivity(intent);
                }

                if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorType == 403) {
                    Common.NewCookie(context);
                } else {
                    requestListener.onError(message, errorType);
                }
            }
        });
        getWebService().GetModeOfTravelDataForSelect(searchTerm, page, type, listenerWrapper);
        return false;
    }

    /**
     * Travel-purpose lookup, calling GetTravelPurposeForSelect with the same arguments as the
     * country lookup.
     */
    public boolean getPurposeOfTravelForSelect2(String searchTerm, int page, String type, final RequestListener<Object> requestListener)
    {
        RequestCompletedListenerWrapper listenerWrapper = new RequestCompletedListenerWrapper<>(context, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object data) {
                requestListener.onSuccess(" ", data);
            }

            @Override
            public void onError(String message, int errorType) {
                if (errorType == 503) {
                    Intent intent = new Intent(context, ServerUnderMaintenanceActivity.class);
                    context.startActivity(intent);
                }

                if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorType == 403) {
                    Common.NewCookie(context);
                } else {
                    requestListener.onError(message, errorType);
                }
            }
        });
        getWebService().GetTravelPurposeForSelect(searchTerm, page, type, listenerWrapper);
        return false;
    }

    /**
     * Currency lookup in the raw listener style, unlike the other lookups: the server message is
     * passed on, there is no 503 or 403 handling, and an error body arrives with type 0.
     */
    public boolean getCurrencyDataForSelect(String searchTerm, int page, final RequestListener<SuccessJsonDataModel> requestListener)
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
        getWebService().GetCurrencyDataForSelect(searchTerm, page, requestCompletedListener);
        return false;
    }

    /**
     * Returns a cached attachment when one exists; otherwise it downloads the file and copies the
     * first returned file into the cache path before reporting that path. It returns false only
     * when the cached copy was served and true otherwise, even if the download later fails. The
     * cache path depends on filename alone.
     */
    public boolean DownloadFile(final String filename, final RequestListener<File> requestListener)
    {
        try
        {
            // Resolving first rejects an invalid name before any cache check or network call.
            final File file = resolveAttachment(context, filename);
            // already downloaded: serve the local copy
            if (file.exists())
            {
                requestListener.onSuccess("", file);
                return false;
            }

            // The download goes through a details web service built with the LoginService
            // singleton, not through getWebService().
            ApiTravelPlanDetailsWebService webService = new ApiTravelPlanDetailsWebService(context, LoginService.getInstance());
            RequestCompletedListenerWrapper listenerWrapper = new RequestCompletedListenerWrapper<>(context, new RequestListener<FileResponseList>() {
                @Override
                public void onSuccess(String message, FileResponseList data) {
                    // Only the first file in the response is used, so the list must hold at least
                    // one entry. Copying it into the cache lets the next call for the same name be
                    // served from disk.
                    File downloaded = data.get(0);
                    Util.copyFile(downloaded, file);
                    requestListener.onSuccess("", file);
                }

                @Override
                public void onError(String message, int errorType) {
                    if (errorType == 503) {
                        Intent intent = new Intent(context, ServerUnderMaintenanceActivity.class);
                        context.startActivity(intent);
                    }

                    if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorType == 403) {
                        Common.NewCookie(context);
                    } else {
                        requestListener.onError(message, errorType);
                    }
                }
            });
            // The raw filename, not the resolved path, is sent, so the server sees the name
            // exactly as the caller passed it.
            webService.viewAttachment(filename, listenerWrapper);
        } catch (Exception ex)
        {
            // This covers the IOException from resolveAttachment. The listener is told of the
            // error on this path, and the method still returns true.
            CrystalLog.e(TAG, "File Download Fail", ex);
            requestListener.onError("File Download Fail", 0);
        }
        return true;
    }

    /**
     * Uploads the file at filepath under filename and passes the resulting UploadedFile on with an
     * empty message. The return value is true on every path.
     */
    public boolean UploadFile(final String filename, String filepath, final RequestListener<UploadedFile> requestListener)
    {
        try
        {
            // Built directly rather than through getWebService(), though the result is the same
            // kind of new ApiTravelPlanWebService.
            ApiTravelPlanWebService webService = new ApiTravelPlanWebService(context);
            RequestCompletedListenerWrapper listenerWrapper = new RequestCompletedListenerWrapper<>(context, new RequestListener<UploadedFile>() {
                @Override
                public void onSuccess(String message, UploadedFile data) {
                    requestListener.onSuccess("", data);
                }

                @Override
                public void onError(String message, int errorType) {
                    if (errorType == 503) {
                        Intent intent = new Intent(context, ServerUnderMaintenanceActivity.class);
                        context.startActivity(intent);
                    }

                    if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorType == 403) {
                        Common.NewCookie(context);
                    } else {
                        requestListener.onError(message, errorType);
                    }
                }
            });
            webService.uploadAttachment(filename, filepath, listenerWrapper);
        } catch (Exception ex)
        {
            // Failures are logged, under the "Leave apply" tag, and the listener is told of the
            // error; true is still returned.
            CrystalLog.e("Leave apply", "File Upload Fail", ex);
            requestListener.onError("File Upload Fail", 0);
        }
        return true;
    }

    /**
     * Pages the approval list for loggedInUser with pageNo and pageSize in the raw listener style,
     * so the caller receives the server message and full envelope, and errors arrive with type 0.
     */
    public boolean getPlanApprovalList(String loggedInUser, int pageNo, int pageSize, final RequestListener<SuccessJsonDataModel> requestListener)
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
        getWebService().GetPlanApprovalList(loggedInUser, pageNo, pageSize, requestCompletedListener);
        return false;
    }

    /**
     * Fetches one approval's details by id for loggedInUser; redirrect is passed through
     * unchanged, and the parsed ApprovalDetails goes to the caller with a single-space message.
     */
    public boolean getApprovalDetailsData(String id, String loggedInUser, boolean redirrect, final RequestListener<ApprovalDetails> requestListener)
    {
        RequestCompletedListenerWrapper listenerWrapper = new RequestCompletedListenerWrapper<>(context, new RequestListener<ApprovalDetails>() {
            @Override
            public void onSuccess(String message, ApprovalDetails data) {
                requestListener.onSuccess(" ", data);
            }

            @Override
            public void onError(String message, int errorType) {
                if (errorType == 503) {
                    Intent intent = new Intent(context, ServerUnderMaintenanceActivity.class);
                    context.startActivity(intent);
                }

                if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorType == 403) {
                    Common.NewCookie(context);
                } else {
                    requestListener.onError(message, errorType);
                }
            }
        });
        getWebService().GetApprovalPlanDetails(id, loggedInUser, redirrect, listenerWrapper);
        return false;
    }

    /**
     * Sends the given ApprovalDetails and passes back the ApprovalDetails the web layer returns; a
     * forbidden response renews the cookie and produces no callback.
     */
    public boolean SendApprovalApproved(ApprovalDetails details,final RequestListener<ApprovalDetails> requestListener)
    {
        RequestCompletedListenerWrapper listenerWrapper = new RequestCompletedListenerWrapper<>(context, new RequestListener<ApprovalDetails>() {
            @Override
            public void onSuccess(String message, ApprovalDetails data) {
                requestListener.onSuccess(" ", data);
            }

            @Override
            public void onError(String message, int errorType) {
                if (errorType == 503) {
                    Intent intent = new Intent(context, ServerUnderMaintenanceActivity.class);
                    context.startActivity(intent);
                }

                if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorType == 403) {
                    Common.NewCookie(context);
                } else {
                    requestListener.onError(message, errorType);
                }
            }
        });
        getWebService().SendApprovalApproved(details, listenerWrapper);
        return false;
    }

    /**
     * Fetches the attribute list for id. This is the only wrapper-style method here that forwards
     * the web layer's own success message instead of a fixed one.
     */
    public boolean GetAttributeName(Integer id, final RequestListener<List<AttributeModel>> requstListner)
    {
        RequestCompletedListenerWrapper listenerWrapper = new RequestCompletedListenerWrapper<>(context, new RequestListener<List<AttributeModel>>() {
            @Override
            public void onSuccess(String message, List<AttributeModel> data) {
                requstListner.onSuccess(message, data);
            }

            @Override
            public void onError(String message, int errorType) {
                if (errorType == 503) {
                    Intent intent = new Intent(context, ServerUnderMaintenanceActivity.class);
                    context.startActivity(intent);
                }

                if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorType == 403) {
                    Common.NewCookie(context);
                } else {
                    requstListner.onError(message, errorType);
                }
            }
        });
        getWebService().GettravelAttributeName(id, listenerWrapper);
        return false;
    }

    /**
     * Raw-style twin of getTicketBookingList: it makes the same web call, but the caller gets the
     * SuccessJsonDataModel envelope, errors arrive with type 0, and nothing is returned.
     */
    public void GetTicketBookingList(int page, String searchTerm, final RequestListener<SuccessJsonDataModel> requestListener)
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
        getWebService().GetTicketBookingList(page, searchTerm, requestCompletedListener);
    }
    /**
     * Raw-style twin of the hotel booking list call, mirroring GetTicketBookingList.
     */
    public void GetHotelBookingList(int page, String searchTerm, final RequestListener<SuccessJsonDataModel> requestListener)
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
        getWebService().GetHotelBookingList(page, searchTerm, requestCompletedListener);
    }

}
