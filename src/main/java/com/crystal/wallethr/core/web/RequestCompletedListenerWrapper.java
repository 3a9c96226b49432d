/*
 * Adapts the raw request callback to a typed RequestListener, turning each status and response
 * into exactly one onSuccess or onError call, except that an exception thrown inside onSuccess for
 * a SuccessJsonModel also triggers onError. A non-success status maps to a localized message, and
 * ErrorJsonModel yields its own message. Several listed response types pass through whole.
 * SuccessJsonModel yields its message, plus the data payload for SuccessJsonDataModel.
 */
package com.crystal.wallethr.core.web;

import android.content.Context;

import com.crystal.wallethr.core.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.Attachment;
import com.crystal.wallethr.core.beans.ErrorJsonModel;
import com.crystal.wallethr.core.beans.HolidayResponse;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.beans.SuccessJsonModel;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.beans.TaskAttachment;

import java.util.List;

import org.apache.http.Header;

public class RequestCompletedListenerWrapper<T>  implements RequestCompletedListener {

    private Context context;
    private RequestListener<T> listener;

    public RequestCompletedListenerWrapper(Context context, RequestListener<T> listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onRequestCompleted(int requestId, int status, Object response, Header[] headers) {
        // Status is checked before the response body, so an ErrorJsonModel is ignored unless the
        // status is 200; for example, status -2 produces the no-network message.
        if(status != WebService.REQUEST_SUCCESSFUL) {
            listener.onError(WebService.getErrorMessage(context, status), status);
        } else if(response instanceof ErrorJsonModel) {
            listener.onError(((ErrorJsonModel) response).getMessage(), status);
        }
        else if(response instanceof FileResponseList)
        {
            // The result itself is delivered with an empty message. The cast to T is unchecked, so
            // a type mismatch surfaces later, in the listener's own code.
            listener.onSuccess("", (T) response);
        }
        else if(response instanceof SyncResponse) {
            listener.onSuccess("", (T) response);
        }
        else if(response instanceof Attachment) {
            listener.onSuccess("", (T) response);
        }
        else if(response instanceof TaskAttachment) {
            listener.onSuccess("", (T) response);
        }
        else if(response instanceof List) {
            // Any List, whatever its element type, is delivered with the message "Success".
            listener.onSuccess("Success", (T)response);
        }
        else if(response instanceof HolidayResponse) {
            listener.onSuccess("", (T) response);
        }
        else {
            // Anything else that is not a SuccessJsonModel, including a null response, is reported
            // as an error.
            if(!(response instanceof SuccessJsonModel))
            {
                listener.onError(context.getString(R.string.UnableToProcessRequest), status);
                return;
            }
            // An exception thrown inside the listener's onSuccess is also caught here and reported
            // through onError, so the listener can receive both calls.
            try {
                if(response instanceof SuccessJsonDataModel) {
                    SuccessJsonDataModel dataModel = (SuccessJsonDataModel)response;
                    listener.onSuccess(dataModel.getMessage(), (T) dataModel.getData());
                } else {
                    SuccessJsonModel model = (SuccessJsonModel)response;
                    // A plain success model carries no data, so the result passed is null.
                    listener.onSuccess(model.getMessage(), null);
                }
            } catch (Exception e) {
                listener.onError(context.getString(R.string.UnableToProcessRequest), status);
            }
        }
    }
}
