/*
 * Sends a file to the attendance time-log web service and forwards the outcome to the caller's
 * listener, casting a success response to ApiAttachmentFile.
 */
package com.crystal.wallethr.NewScreens_March_2022.Model;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.impl.sqlite.SqliteLogger;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.timeattendance.web.AttendanceTimeLogWebService;

public class PunchFileUpload {

    /**
     * Always returns true, even when setup throws, so the result says nothing about success and
     * callers learn the outcome only through callback. callback gets onError with code 0 if
     * creating the service or wrapper fails or uploadAttachment throws at once. On success the
     * service message is replaced by an empty string.
     */
    public boolean UploadFile(String filePath, String imageBase64, RequestListener<ApiAttachmentFile> callback) {

        try {
            AttendanceTimeLogWebService getWebService = new AttendanceTimeLogWebService(SqliteLogger.context);
            RequestCompletedListenerWrapper<Object> jsonCreateWrapper =
                    new RequestCompletedListenerWrapper<>(SqliteLogger.context, new RequestListener<Object>() {
                        @Override
                        public void onSuccess(String message, Object response) {
                            callback.onSuccess("", (ApiAttachmentFile) response);
                        }

                        @Override
                        public void onError(String message, int responseCode) {
                            callback.onError(message, responseCode);

                        }
                    });
            getWebService.uploadAttachment(filePath, imageBase64, jsonCreateWrapper);
        } catch (Exception e) {
            callback.onError(e.getMessage(), 0);
        }
        return true;
    }
}
