/*
 * Fetches server time logs for one employee at a single instant, passing punchTime as both ends of
 * the range. It then forwards the first log, or the error message, to a SubTimeLogListener. The
 * TimeLogService is created in the constructor, so run can be executed on any thread the caller
 * chooses.
 */
package com.crystal.wallethr.olms.services;

import android.content.Context;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.olms.beans.ITimeLog;

import java.util.Date;
import java.util.List;

public class PunchTimeLogRunnable implements Runnable {

    Date punchTime;
    int employeeid;
    SubTimeLogListener listener;
    TimeLogService service;
    public PunchTimeLogRunnable(Context context, int employeeid,Date punchTime,SubTimeLogListener confirmListener){
        service = new TimeLogService(context);
        listener = confirmListener;
        this.punchTime=punchTime;
        this.employeeid=employeeid;
    }

    @Override
    public void run() {
        service.getTimeLogDataFromServer(employeeid, punchTime, punchTime, new RequestListener<List<ITimeLog>>() {
            @Override
            public void onSuccess(String message, List<ITimeLog> object) {
                // An empty or null result produces no callback at all; listener is called only for
                // a success with data or for an error.
                if (object!=null && object.size()>0){
                    listener.onSuccess(object.get(0));
                }

            }

            @Override
            public void onError(String message, int errorCode) {
                // Only the message is passed on, and the error code is dropped.
                listener.onError(message);
            }
        });
    }
}
