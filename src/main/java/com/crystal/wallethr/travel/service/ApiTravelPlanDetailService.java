/*
 * Serves the travel plan detail flow. It loads plan, ticket booking and hotel booking details; it
 * cancels, deletes and enters tickets; and it downloads attachments. The request methods share one
 * pattern: a fresh ApiTravelPlanDetailsWebService per call, a listener wrapped in
 * RequestCompletedListenerWrapper, and forbidden errors sent to Common.NewCookie. The three ticket
 * actions hand the caller the status message in place of the returned data. DownloadFile works
 * differently: it first looks for a local copy under Attachments in the app's file root, asks the
 * server only when none exists, and copies the first downloaded file into that spot.
 */
package com.crystal.wallethr.travel.service;

import android.content.Context;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.FileResponseList;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.travel.beans.ApiTravelPlanDetailsModel;
import com.crystal.wallethr.travel.beans.SelfHotelBookingModel;
import com.crystal.wallethr.travel.beans.TicketBookingDetailsModel;
import com.crystal.wallethr.travel.web.ApiTravelPlanDetailsWebService;

import java.io.File;

public class ApiTravelPlanDetailService {
    public static final String TAG = ApiTravelPlanDetailService.class.getSimpleName();
    private Context context;

    public ApiTravelPlanDetailService(Context context) {
        this.context = context;
    }

    /**
     * Uses the single-argument constructor; DownloadFile builds its own instance with LoginService
     * instead.
     */
    ApiTravelPlanDetailsWebService getWebService() {
        return new ApiTravelPlanDetailsWebService(context);
    }

    /**
     * EmpId, flag and TravelPlanId are all forwarded unchanged to GetTravelPlanDetailsList, and
     * the typed model comes back in onSuccess.
     */
    public boolean getTravelPlanDetailsList(String EmpId, boolean flag, String TravelPlanId, final RequestListener<ApiTravelPlanDetailsModel> listener) {

        getWebService().GetTravelPlanDetailsList(EmpId, flag, TravelPlanId, new RequestCompletedListenerWrapper<>(context,new RequestListener<ApiTravelPlanDetailsModel>() {
            @Override
            public void onSuccess(String statusMessage, ApiTravelPlanDetailsModel apiTravelPlanDetailsModel) {
                listener.onSuccess(statusMessage,apiTravelPlanDetailsModel);
            }

            @Override
            public void onError(String message, int errorCode) {
                // A forbidden message or code 403 calls Common.NewCookie and leaves the caller's
                // listener without a callback.
                if (message.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || errorCode == 403){
                    Common.NewCookie(context);
                }else{
                    listener.onError(message, errorCode);
                }

            }
        }));

        return false;
    }



    /**
     * Loads one ticket booking by its id into a TicketBookingDetailsModel.
     */
    public boolean getTravelBookingDetailsList(String BookingId, final RequestListener<TicketBookingDetailsModel> listener) {

        getWebService().GetTravelBookingDetailsList(BookingId, new RequestCompletedListenerWrapper<>(context,new RequestListener<TicketBookingDetailsModel>() {
            @Override
            public void onSuccess(String statusMessage, TicketBookingDetailsModel ticketBookingDetailsModel) {
                listener.onSuccess(statusMessage,ticketBookingDetailsModel);
            }

            @Override
            public void onError(String message, int errorCode) {
                if (message.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || errorCode == 403){
                    Common.NewCookie(context);
                }else{
                    listener.onError(message, errorCode);
                }

            }
        }));

        return false;
    }


    /**
     * Loads one hotel booking by its id into a SelfHotelBookingModel.
     */
    public boolean getHotelBookingDetailsList(String HotelBookingId, final RequestListener<SelfHotelBookingModel> listener) {

        getWebService().GetHotelBookingDetailsList(HotelBookingId, new RequestCompletedListenerWrapper<>(context,new RequestListener<SelfHotelBookingModel>() {
            @Override
            public void onSuccess(String statusMessage, SelfHotelBookingModel selfHotelBookingModel) {
                listener.onSuccess(statusMessage,selfHotelBookingModel);
            }

            @Override
            public void onError(String message, int errorCode) {

                if (message.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || errorCode == 403){
                    Common.NewCookie(context);
                }else{
                    listener.onError(message, errorCode);
                }
            }
        }));

        return false;
    }


    /**
     * Sends the ticket id together with the cancellation remarks.
     */
    public boolean cancelTravelTicket(String TicketId, String Remarks, final RequestListener<Object> listener) {

        getWebService().CancelTicket(TicketId, Remarks, new RequestCompletedListenerWrapper<>(context,new RequestListener<Object>() {
            @Override
            public void onSuccess(String statusMessage, Object data) {
                // The status message is passed as both arguments and the server's data object is
                // dropped, so callers read the outcome from the message.
                listener.onSuccess(statusMessage,statusMessage);
            }

            @Override
            public void onError(String message, int errorCode) {
                if (message.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || errorCode == 403){
                    Common.NewCookie(context);
                }else{
                    listener.onError(message, errorCode);
                }

            }
        }));

        return false;
    }

    /**
     * Here dto is a String, handed straight to DeleteTicket.
     */
    public boolean deleteTravelTicket(String dto, final RequestListener<Object> listener) {

        getWebService().DeleteTicket(dto, new RequestCompletedListenerWrapper<>(context,new RequestListener<Object>() {
            @Override
            public void onSuccess(String statusMessage, Object data) {
                listener.onSuccess(statusMessage,statusMessage);
            }

            @Override
            public void onError(String message, int errorCode) {
                if (message.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || errorCode == 403){
                    Common.NewCookie(context);
                }else{
                    listener.onError(message, errorCode);
                }
            }
        }));

        return false;
    }

    /**
     * Submits the ticket entry model with the EntryBy value. As with cancel and delete, the caller
     * receives the status message as its data.
     */
    public boolean entryTicket(ApiTravelPlanDetailsModel dto, String EntryBy, final RequestListener<Object> listener) {

        getWebService().entryTicket(dto, EntryBy, new RequestCompletedListenerWrapper<>(context,new RequestListener<Object>() {
            @Override
            public void onSuccess(String statusMessage, Object data) {
                listener.onSuccess(statusMessage,statusMessage);
            }

            @Override
            public void onError(String message, int errorCode) {
                if (message.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || errorCode == 403){
                    Common.NewCookie(context);
                }else{
                    listener.onError(message, errorCode);
                }

            }
        }));

        return false;
    }
    /**
     * The return value shows which path ran. It is false when a local file was handed back
     * synchronously, and true when a download was started or an exception was caught.
     */
    public boolean DownloadFile(String fileName, final RequestListener<File> listener) {
        try{
            // For example, fileName "bill.pdf" resolves to Attachments/bill.pdf under the root
            // given by FileTypeHelper.getFileInRoot. That same File object is the copy target
            // after a download.
            File file = FileTypeHelper.getFileInRoot(context,"Attachments/"+fileName);
            if(file.exists()){
                // On a local hit the listener is called before DownloadFile returns, with an empty
                // status string.
                listener.onSuccess("",file);
                return false;
            }else{
                // Built with LoginService.getInstance() rather than through getWebService.
                // Forbidden errors get no special handling here, so every error goes to the
                // listener.
                new ApiTravelPlanDetailsWebService(context, LoginService.getInstance()).viewAttachment(fileName,new RequestCompletedListenerWrapper<>(context, new RequestListener<FileResponseList>() {
                @Override
                public void onSuccess(String statusMessage, FileResponseList data) {
                    // Only the first entry of the FileResponseList is copied. The copy then sits
                    // at the local path, so later calls for the same name take the local branch.
                    Util.copyFile(data.get(0),file);
                    listener.onSuccess("",file);
                }

                @Override
                public void onError(String message, int errorCode) {
                    listener.onError(message, errorCode);
                }
            }));}
        }catch (Exception ex){
            // An exception thrown while resolving the file or starting the request is logged, and
            // the listener is not called.
            CrystalLog.e(TAG,"File Download Fail", ex);
        }
        return true;
    }

}
