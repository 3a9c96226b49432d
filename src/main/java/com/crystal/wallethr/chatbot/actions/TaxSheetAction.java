/*
 * Shows a tax sheet PDF in the chat for the month named in a Dialogflow query. The date parameter
 * becomes month and year strings that name a cached file under a TaxSheet folder. A cached file is
 * shown directly. Otherwise the data service downloads it, and the copy at the cached path is
 * shown. A download error can open a maintenance screen, refresh the cookie through
 * Common.NewCookie, or post a no-data reply.
 */
package com.crystal.wallethr.chatbot.actions;

import android.content.Context;
import android.content.Intent;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.chatbot.ui.ChatBotActivity;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.ChatBotContext;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.eip.beans.pay.ApiPayDetails;
import com.crystal.wallethr.eip.services.EIPApiDataService;
import com.google.cloud.dialogflow.v2beta1.QueryResult;
import com.google.protobuf.Struct;
import com.google.protobuf.Value;

import java.io.File;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TaxSheetAction extends ChatBotContext {
    /**
     * Replies and file messages cast this to ChatBotActivity, so it must be one.
     */
    private Context context;
    public TaxSheetAction(Context context) {
        super(context);
        this.context= context;
    }

    @Override
    public void executeAction(String uuid, QueryResult queryResult) {
        Struct params = queryResult.getParameters();
        Map<String, Value> fieldsMap = params.getFieldsMap();
        if (fieldsMap != null && !fieldsMap.isEmpty()) {
            Set<Map.Entry<String, Value>> entrySet = fieldsMap.entrySet();
            Iterator<Map.Entry<String, Value>> ee = entrySet.iterator();
            // Only the first parameter is read, and it must be a struct whose first field holds
            // the date string. An empty struct leaves the date unparsed, which ends the action.
            Value final_value_in_the_map = (ee.next()).getValue();
            Struct struckValue = final_value_in_the_map.getStructValue();
            Map<String, Value> fields = struckValue.getFieldsMap();
            Set<Map.Entry<String, Value>> entry = fields.entrySet();
            Iterator<Map.Entry<String, Value>> last_iteration = entry.iterator();
            String dateParameter = last_iteration.hasNext() ? (last_iteration.next()).getValue().getStringValue() : "";
            Date date = null;
            try {
                // On a parse failure the trace is printed and the action ends.
                date = DateTimeHelper.ISO_FORMAT1.parse(dateParameter);
            } catch (ParseException parseException) {
                parseException.printStackTrace();
                return;
            }
            String month = DateTimeHelper.MMMM.format(date);
            String year = DateTimeHelper.YYYY.format(date);

            // Month and year are joined with no separator, for example
            // TaxSheet/TaxSheet-March2023.pdf when the formats give March and 2023. The download
            // is copied to this path, so a repeat request for that month is served from the file.
            File file = FileTypeHelper.getFileInRoot(context, "TaxSheet/" + "TaxSheet-" + month + year + ".pdf");
            if (file.exists()) {
                ((ChatBotActivity) context).mAdapter.addFileMsg(file);
            } else {
                ApiPayDetails payDetails = new ApiPayDetails();
                // The formatted year must be all digits, or Integer.valueOf throws.
                payDetails.setYear(Integer.valueOf(year));
                payDetails.setMonth(month);
                new EIPApiDataService(context).DownloadTaxSheet(payDetails, new RequestListener<File>() {
                    @Override
                    public void onSuccess(String message, File data) {
                        // The copy has to finish before the exists check, because that check
                        // decides whether the downloaded file is posted. The reply is the first
                        // simple response of the first fulfillment message, so one must be
                        // present.
                        Util.copyFile(data, file);
                        ((ChatBotActivity) context).addAssistantText(queryResult.getFulfillmentMessagesList().get(0).getSimpleResponses().getSimpleResponses(0).getTextToSpeech());
                        if (file.exists()) {
                            ((ChatBotActivity) context).mAdapter.addFileMsg(data);
                        }
                    }

                    @Override
                    public void onError(String message, int responseCode) {
                        // The 503 branch does not return, so the checks below still run for the
                        // same error.
                        if (responseCode == 503) {
                            Intent i = new Intent(context, ServerUnderMaintenanceActivity.class);
                            startActivity(i);
                        }
                        // A forbidden result, matched by message or by code 403, only refreshes
                        // the cookie. It posts nothing and does not retry the download.
                        if (message.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || responseCode == 403) {
                            Common.NewCookie(context);

                        } else if (message.equalsIgnoreCase("Url is not valid or the server is not reachable")) {
                            ((ChatBotActivity) context).addAssistantText("No TaxSheet available for the provided month.");
                        }
                    }
                });
            }
        }
    }
}
