/*
 * Answers provident-fund questions from a Dialogflow query result, with the action name choosing
 * one of three paths. A date in the query parameters is turned into month and year strings that
 * are kept in fields, and only the single-month lookup reads them. The total-balance path adds up
 * every record the data service returns. Any other action fetches the user profile and answers
 * only the UAN request from it.
 */
package com.crystal.wallethr.chatbot.actions;

import android.content.Context;

import com.crystal.wallethr.chatbot.ui.ChatBotActivity;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.ChatBotContext;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.eip.beans.pay.ApiPayDetails;
import com.crystal.wallethr.eip.beans.profile.ApiProfile;
import com.crystal.wallethr.eip.beans.profile.StatutoryDetails;
import com.crystal.wallethr.eip.services.EIPApiDataService;
import com.crystal.wallethr.olms.services.ProfileService;
import com.google.cloud.dialogflow.v2beta1.QueryResult;
import com.google.protobuf.Struct;
import com.google.protobuf.Value;

import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PFIntentAction extends ChatBotContext {
    /**
     * These hold the last parsed month and year and keep them between calls on the same instance.
     * A query without a usable date therefore reuses the previous values, or null if no date has
     * parsed yet.
     */
    private String month, year;
    /**
     * This must be a ChatBotActivity, because every reply casts it to one.
     */
    private Context context;
    public PFIntentAction(Context context) {
        super(context);
        this.context= context;
    }

    /**
     * The optional date is parsed first, and then the code branches on the action name, compared
     * ignoring case.
     */
    @Override
    public void executeAction(String uuid, QueryResult queryResult) {
        Struct params = queryResult.getParameters();
        Map<String, Value> fieldsMap = params.getFieldsMap();
        if (fieldsMap != null && !fieldsMap.isEmpty()) {
            Set<Map.Entry<String, Value>> entrySet = fieldsMap.entrySet();
            Iterator<Map.Entry<String, Value>> ee = entrySet.iterator();
            // Only the first parameter is read, and its value must be a struct. The first field of
            // that struct supplies the date string. An empty struct leaves the date unparsed.
            Value final_value_in_the_map = (ee.next()).getValue();
            Struct struckValue = final_value_in_the_map.getStructValue();
            Map<String, Value> fields = struckValue.getFieldsMap();
            Set<Map.Entry<String, Value>> entry = fields.entrySet();
            Iterator<Map.Entry<String, Value>> last_iteration = entry.iterator();
            String dateParameter = last_iteration.hasNext() ? (last_iteration.next()).getValue().getStringValue() : "";
            Date date = null;
            try {
                date = DateTimeHelper.ISO_FORMAT1.parse(dateParameter);
            } catch (ParseException parseException) {
                parseException.printStackTrace();
            }
            // A parse failure leaves date null, so month and year keep their earlier values and
            // are not cleared.
            if (date != null) {
                month = DateTimeHelper.MMMM.format(date);
                year = DateTimeHelper.YYYY.format(date);
            }
        }
        if(queryResult.getAction().equalsIgnoreCase("PayDetails.PFAmount")) {
            // The month and year strings go straight to the lookup, and a null result is reported
            // as missing data for that month.
            ApiPayDetails payDetails = new EIPApiDataService(context).getApiPayDetails(month,year);
            if (payDetails!=null)
                ((ChatBotActivity)context).addAssistantText("PF for "+month+","+year+" is: "+payDetails.getPFAmount());
            else ((ChatBotActivity)context).addAssistantText("No data available for provided month");
        }else if(queryResult.getAction().equalsIgnoreCase("PayDetails.TotalPfBalance")) {
            // The doubles are added and concatenated without formatting, so two records of 1800 PF
            // each print as 3600.0.
            double totalMonthlyContribution=0,totalEPFContribution=0,totalFPFContribution=0,totalVPFContribution=0;
            for(ApiPayDetails apiPayDetails:new EIPApiDataService(context).getOverallApiPayDetails()){
                totalMonthlyContribution+=apiPayDetails.getPFAmount();
                totalEPFContribution+=apiPayDetails.getEPFAmount();
                totalFPFContribution+=apiPayDetails.getFPFAmount();
                totalVPFContribution+=apiPayDetails.getVPFAmount();
            }
            StringBuilder str = new StringBuilder();
            str.append("Total monthly contribution(PF): "+totalMonthlyContribution);
            str.append("\nTotal EPF contribution: "+totalEPFContribution);
            str.append("\nTotal FPF contribution: "+totalFPFContribution);
            str.append("\nTotal VPF contribution: "+totalVPFContribution);
            str.append("\n");
            ((ChatBotActivity)context).addAssistantText(str.toString());
        }else{
            // The profile answer arrives through the listener. Only the UAN action produces a
            // reply there, and an error produces none.
            new ProfileService(context).getMyProfile(new RequestListener<ApiProfile>() {
                @Override
                public void onSuccess(String message, ApiProfile profile) {
                    StatutoryDetails statutoryDetails = profile.getStatutoryInfo();
                    if (queryResult.getAction().equalsIgnoreCase("PayDetails.UAN")) {
                        // A null or empty UAN gives the fixed Not available! text instead of a
                        // blank message.
                        if (!StringUtil.isNullOrEmpty(statutoryDetails.getUANNumber())) {
                            ((ChatBotActivity) context).addAssistantText(statutoryDetails.getUANNumber());
                            return;
                        } else
                            ((ChatBotActivity) context).addAssistantText("Not available!");
                    }
                }

                @Override
                public void onError(String message, int responseCode) {
                }
            });
        }
    }
}
