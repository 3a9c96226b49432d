/*
 * Saves daily and weekly timesheet entries through TimeSheetEntryWebService. Each save method
 * creates a fresh web service from the stored Context and builds a RequestCompletedListener that
 * routes the reply to the caller's RequestListener. A SuccessJsonModel goes to onSuccess and an
 * ErrorJsonModel goes to onError with code 0. Both methods return void, so the caller learns the
 * outcome only through the listener.
 */
package com.crystal.wallethr.timesheet.service;

import android.content.Context;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.ErrorJsonModel;
import com.crystal.wallethr.core.beans.SuccessJsonModel;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.timesheet.beans.ApiTimeSheetEntry;
import com.crystal.wallethr.timesheet.beans.WeeklyEntryModel;
import com.crystal.wallethr.timesheet.web.TimeSheetEntryWebService;

import java.util.List;

/**
 * Coordinates the actions on services
 */
public class TimeSheetEntryService
{

    public static final String TAG = "TimeSheetEntryService";
    private Context context;


    public TimeSheetEntryService(Context context) {
        this.context = context;
    }

    TimeSheetEntryWebService getWebService()
    {
        return new TimeSheetEntryWebService( context );
    }

    /**
     * FromDate, the entry list, employeeId and taskId are forwarded unchanged; this method does no
     * checking of empty lists or null ids.
     */
    public void SaveDailyEntry(String FromDate, List<ApiTimeSheetEntry> entries, String employeeId, String taskId, final RequestListener<SuccessJsonModel> requestListener)
    {
        TimeSheetEntryWebService apiService = getWebService();

        RequestCompletedListener onServiceRequestCompletedListener = new RequestCompletedListener()
        {
            @Override
            public void onRequestCompleted( int requestCode, int statusCode, Object response, org.apache.http.Header[] headers )
            {
                // The save endpoints reply with SuccessJsonModel, not the SuccessJsonDataModel
                // used by the load services; a SuccessJsonDataModel reply here would match neither
                // branch and fire no callback.
                if ( response instanceof SuccessJsonModel )
                {
                    SuccessJsonModel json = (SuccessJsonModel) response;
                    requestListener.onSuccess( json.getMessage(), json );
                }
                else if ( response instanceof ErrorJsonModel )
                {
                    ErrorJsonModel json = (ErrorJsonModel) response;
                    requestListener.onError( json.getMessage(), 0 );
                }
            }
        };
        // Starts the save and returns; the listener above runs later, when the web service reports
        // completion.
        apiService.SaveDailyEntry(FromDate,entries,employeeId,taskId,onServiceRequestCompletedListener);
    }

    /**
     * Takes the whole week as a list of WeeklyEntryModel rows, plus the year and week numbers, a
     * status int, remarks, an approver and a taskId, all forwarded as given.
     */
    public void SaveWeeklyEntry(String employeeId, List<WeeklyEntryModel> weekEntries, int year, int week, int status, String remarks, String approver, String taskId, final RequestListener<SuccessJsonModel> requestListener)
    {
        TimeSheetEntryWebService apiService = getWebService();

        RequestCompletedListener onServiceRequestCompletedListener = new RequestCompletedListener()
        {
            @Override
            public void onRequestCompleted( int requestCode, int statusCode, Object response, org.apache.http.Header[] headers )
            {
                if ( response instanceof SuccessJsonModel )
                {
                    SuccessJsonModel json = (SuccessJsonModel) response;
                    requestListener.onSuccess( json.getMessage(), json );
                }
                else if ( response instanceof ErrorJsonModel )
                {
                    ErrorJsonModel json = (ErrorJsonModel) response;
                    requestListener.onError( json.getMessage(), 0 );
                }
            }
        };
        // Argument order must match the web service's SaveWeeklyEntry signature; year, week and
        // status are all ints, so swapping them would still compile.
        apiService.SaveWeeklyEntry(employeeId,weekEntries,year,week,status,remarks,approver,taskId,onServiceRequestCompletedListener);
    }


}
