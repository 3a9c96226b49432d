/*
 * Sends a regularization request, given as JSON, to the server and turns the reply into a callback
 * on the caller's RequestListener. Each call builds a web service from the stored Context and
 * passes it a completion listener. That listener picks the success or error branch by the runtime
 * type of the response object and forwards that model's message.
 */
package com.crystal.wallethr.timeattendance.service;

import android.content.Context;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.ErrorJsonModel;
import com.crystal.wallethr.core.beans.SuccessJsonModel;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.timeattendance.web.AttendanceRegularizeEntryWebService;

import org.apache.http.Header;
import org.json.JSONObject;

public class AttendanceRegularizationEntryService {

    private Context context;

    public AttendanceRegularizationEntryService(Context context) {
        this.context = context;
    }

    /**
     * A new web service object is built from the stored Context each time this is called.
     */
    public AttendanceRegularizeEntryWebService getWebService() {
        return new AttendanceRegularizeEntryWebService(context);
    }

    public void ApplyRegularization(JSONObject regularize, final RequestListener<SuccessJsonModel> requestListener) {
        RequestCompletedListener requestCompletedListener = new RequestCompletedListener() {
            @Override
            public void onRequestCompleted(int requestCode, int statusCode, Object object, Header[] headers) {
                if (object instanceof SuccessJsonModel) {
                    SuccessJsonModel successJsonModel = (SuccessJsonModel) object;
                    requestListener.onSuccess(successJsonModel.getMessage(), successJsonModel);

                } else if (object instanceof ErrorJsonModel) {
                    ErrorJsonModel errorJsonModel = (ErrorJsonModel) object;
                    // The error callback always carries code 0, because the error model's own
                    // status is not passed on.
                    requestListener.onError(errorJsonModel.getMessage(), 0);
                }
            }
        };
        getWebService().ApplyRegularization(regularize, requestCompletedListener);
    }
}
