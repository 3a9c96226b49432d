/*
 * Answers salary questions from a Dialogflow query result. A date in the query parameters becomes
 * month and year strings kept in fields, and only the net-pay lookup uses them. Every other action
 * fetches the user profile and filters its earnings and deductions by element name. Each matching
 * figure is posted to the ChatBotActivity that the stored context must be, with two decimals.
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
import com.crystal.wallethr.eip.beans.profile.SalaryElement;
import com.crystal.wallethr.eip.services.EIPApiDataService;
import com.crystal.wallethr.olms.services.ProfileService;
import com.google.cloud.dialogflow.v2beta1.QueryResult;
import com.google.protobuf.Struct;
import com.google.protobuf.Value;

import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SalaryIntentAction extends ChatBotContext {
    private Context context;
    /**
     * These keep their values between calls on the same instance. A query with a missing or
     * unparseable date therefore reuses the previous month and year, or null if no date has parsed
     * yet.
     */
    private String month, year;
    public SalaryIntentAction(Context context) {
        super(context);
        this.context = context;
    }
    @Override
    public void executeAction(String uuid, QueryResult queryResult) {
        Struct params = queryResult.getParameters();
        Map<String, Value> fieldsMap = params.getFieldsMap();
        if(fieldsMap!=null && !fieldsMap.isEmpty()) {
            Set<Map.Entry<String,Value>> entrySet = fieldsMap.entrySet();
            Iterator<Map.Entry<String, Value>> ee = entrySet.iterator();
            // Only the first parameter is read, and it must be a struct whose first field holds
            // the date string. An empty struct leaves the date unparsed.
            Value final_value_in_the_map = (ee.next()).getValue();
            Struct struckValue = final_value_in_the_map.getStructValue();
            Map<String,Value> fields= struckValue.getFieldsMap();
            Set<Map.Entry<String,Value>> entry = fields.entrySet();
            Iterator<Map.Entry<String,Value>> last_iteration = entry.iterator();
            String dateParameter = last_iteration.hasNext() ? (last_iteration.next()).getValue().getStringValue() : "";
            Date date=null;
            try {
                date= DateTimeHelper.ISO_FORMAT1.parse(dateParameter);
            } catch (ParseException parseException) {
                parseException.printStackTrace();
            }
            if (date != null) {
                month = DateTimeHelper.MMMM.format(date);
                year = DateTimeHelper.YYYY.format(date);
            }
        }
    if(queryResult.getAction().equalsIgnoreCase("PayDetails.NetPay")) {
        // A null result from the lookup is reported as missing data for the month.
        ApiPayDetails payDetails = new EIPApiDataService(context).getApiPayDetails(month,year);
        if (payDetails!=null)
            ((ChatBotActivity)context).addAssistantText("Net Pay for "+month+","+year+" is: "+payDetails.getNetPay());
        else ((ChatBotActivity)context).addAssistantText("No data available for provided month");
    } else {
        // Profile-based answers arrive through the listener. An error produces no reply, and an
        // action that matches none of the names below posts nothing.
        new ProfileService(context).getMyProfile(new RequestListener<ApiProfile>() {
            @Override
            public void onSuccess(String message, ApiProfile profile) {
                List<SalaryElement> earnings = profile.getSalaryInfo().getEarnings();
                List<SalaryElement> deductions = profile.getSalaryInfo().getDeductions();
                StringBuilder str = new StringBuilder();
                // Elements with a null or empty long name are skipped. Single-value actions post
                // one message per matching element, so two earnings both named Fixed Basic would
                // give two replies.
                for (SalaryElement earning : earnings) {
                    if (!StringUtil.isNullOrEmpty(earning.getElementLongName())) {
                        if (queryResult.getAction().equalsIgnoreCase("PayDetails.MyBasic") &&
                                earning.getElementLongName().equalsIgnoreCase("Fixed Basic")) {
                            ((ChatBotActivity) context).addAssistantText("Basic Pay: Rs. " + String.format("%.2f", earning.getValue()));
                        } else if (queryResult.getAction().equalsIgnoreCase("PayDetails.MyHRA") &&
                                earning.getElementLongName().equalsIgnoreCase("Fixed HRA")) {
                            ((ChatBotActivity) context).addAssistantText("Fixed HRA: Rs. " + String.format("%.2f", earning.getValue()));
                        } else if (queryResult.getAction().equalsIgnoreCase("PayDetails.TotalEarnings") || queryResult.getAction().equalsIgnoreCase("PayDetails.SalaryStructure")) {
                            // str collects one line per earning; the whole list is posted once
                            // after the loop.
                            str.append("\n" + earning.getElementLongName() + ": ");
                            // %.2f formats with the default locale, so 25000.0 shows as 25000.00
                            // and the decimal separator follows the device. Each line begins with
                            // a newline, so the posted list starts with a line break.
                            str.append(String.format("%.2f", earning.getValue()));
                        } else if (queryResult.getAction().equalsIgnoreCase("PayDetails.GrossSalary") &&
                                earning.getElementLongName().equalsIgnoreCase("Fixed Gross")) {
                            ((ChatBotActivity) context).addAssistantText("Gross Pay: Rs. " + String.format("%.2f", earning.getValue()));
                        }
                    }
                }
                // The list is posted only if at least one earning was appended, which happens only
                // for TotalEarnings and SalaryStructure.
                if (str.length() > 0)
                    ((ChatBotActivity) context).addAssistantText(str.toString());
                // Deductions answer only TotalDeductions, and only through an element whose long
                // name is Deductions.
                for (SalaryElement deduction : deductions) {
                    if (!StringUtil.isNullOrEmpty(deduction.getElementLongName())) {
                        if (deduction.getElementLongName().equalsIgnoreCase("Deductions") &&
                                queryResult.getAction().equalsIgnoreCase("PayDetails.TotalDeductions"))
                            ((ChatBotActivity) context).addAssistantText("Total Deductions: Rs. " + String.format("%.2f", deduction.getValue()));
                    }
                }
            }

            @Override
            public void onError(String message, int responseCode) {
            }
        });
    }
    }
}
