/*
 * Looks up an event type by name, checks whether the user may add it, and if the type keeps a
 * balance, loads the balance list asynchronously and builds a plain-text summary for the chat. The
 * summary goes to the IEventBalance callback together with running totals of non-expired days and
 * minutes. Refusals and unknown names are written straight into the chat through the context,
 * which on those paths must be a ChatBotActivity. The request listener runs after myEventBalance
 * returns and reads mEventTypeId, which is set before the request starts.
 */
package com.crystal.wallethr.chatbot.service;

import android.content.Context;
import android.text.Html;

import com.crystal.wallethr.chatbot.IEventBalance;
import com.crystal.wallethr.chatbot.ui.ChatBotActivity;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.beans.ApiEventBalanceDetails;
import com.crystal.wallethr.timeattendance.beans.ApiEventBalanceInfo;
import com.crystal.wallethr.timeattendance.service.AttendanceEventBalanceService;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;

import java.text.NumberFormat;
import java.util.List;

public class BalanceService{

    /**
     * Used to build the event and balance services and, cast to ChatBotActivity, to post chat
     * messages, so that cast fails for any other Context.
     */
    private Context context;
    /**
     * eventType is the name the caller passes in and is echoed in messages; mEventTypeId is filled
     * in from the lookup and later compared with each balance entry's id.
     */
    private String eventType, mEventTypeId;
    private IEventBalance iEventBalance;
    /**
     * Sum of getBalanceDays over non-expired day-based entries of the matching type; stays 0 when
     * none match.
     */
    private double totalDaysBal = 0;
    /**
     * Sum of getBalanceMins over non-expired hourly entries, so it holds minutes: entries of 90
     * and 30 give 120.
     */
    private int totalHrsBal=0;

    public BalanceService(Context context, String eventType, IEventBalance iEventBalance) {
        this.context = context;
        this.iEventBalance = iEventBalance;
        this.eventType = eventType;
    }


    /**
     * Starts the flow; the callback fires later from the listener, or before this method returns
     * with null text when the type has no balance.
     */
    public void myEventBalance() {
        // check for valid event
        ApiAttendanceEventType apiAttendanceEventType;
        // A null result leads to the 'No such event available.' message below, and the callback is
        // not called.
        apiAttendanceEventType = new AttendanceEventService(context).getEventType(eventType);
        if (apiAttendanceEventType != null) {
            // Kept in a field rather than a local so the anonymous listener can compare against it
            // once the request completes.
            mEventTypeId = apiAttendanceEventType.getEventTypeId();
            // check add policy
            if (!apiAttendanceEventType.getAllowAdd()) {
                ((ChatBotActivity) context).addAssistantText("You don't have rights to apply for " + apiAttendanceEventType.getEventName());
            } else {
                // check for balance
                if (apiAttendanceEventType.getHasBalance()) {
                    // load balance
                    new AttendanceEventBalanceService(context).getApiEventBalanceData(new RequestListener<List<ApiEventBalanceDetails>>() {
                        // Runs once the balance list arrives. On failure iEventBalance is never
                        // called; onError writes a message into the chat instead.
                        @Override
                        public void onSuccess(String requestTag, List<ApiEventBalanceDetails> apiEventBalanceDetails_list) {
                            // Header line; entries for other event types are skipped, so if none
                            // match, only this line reaches the callback.
                            StringBuilder str = new StringBuilder("Your " + BalanceService.this.eventType + " balance as per request." + "\n");
                            for (ApiEventBalanceDetails apiEventBalanceDetails : apiEventBalanceDetails_list) {
                                // Ids are compared ignoring case.
                                if (apiEventBalanceDetails.getEventTypeId().equalsIgnoreCase(mEventTypeId)) {
                                    // A matching type with no balance entries still gets a zeroed
                                    // opening, used and balance block.
                                    if(apiEventBalanceDetails.getEventBalance().size()==0){
                                        str.append("Opening: 0\n" +
                                                "Used: 0\n" +
                                                "Balance: 0");
                                    } else {
                                        for (final ApiEventBalanceInfo apiEventBalanceInfo : apiEventBalanceDetails.getEventBalance()) {
                                            // The period line is written only when both dates are
                                            // set; otherwise the figures follow with no period
                                            // line.
                                            if (apiEventBalanceInfo.getFromDate() != null && apiEventBalanceInfo.getToDate() != null) {
                                                if(!apiEventBalanceInfo.isExpired()) {
                                                    str.append(DateTimeHelper.DATE_FORMAT.format(apiEventBalanceInfo.getFromDate()) + "-" + DateTimeHelper.DATE_FORMAT.format(apiEventBalanceInfo.getToDate())).append("\n");
                                                } else {
                                                    // Html.fromHtml turns the font tag into a styled
                                                    // span, and appending it to the StringBuilder copies
                                                    // its characters, so the text given to the callback
                                                    // has ' (Expired)' after the dates.
                                                    str.append(Html.fromHtml(DateTimeHelper.DATE_FORMAT.format(apiEventBalanceInfo.getFromDate()) + "-" + DateTimeHelper.DATE_FORMAT.format(apiEventBalanceInfo.getToDate()) + "<font color='red'> (Expired)</font>")).append("\n");
                                                }
                                            }
                                            // Hourly entries show minute values formatted by
                                            // DateTimeHelper; all other entries show day counts.
                                            if(apiEventBalanceInfo.isHourly()) {
                                                if (!apiEventBalanceInfo.isExpired()) {
                                                    // Expired entries are left out of the total and
                                                    // shown with a zero balance below, while their
                                                    // opening and used figures are still printed.
                                                    totalHrsBal += apiEventBalanceInfo.getBalanceMins();
                                                }
                                                str.append("Opening: ").append(DateTimeHelper.formatHoursAndMinutes(apiEventBalanceInfo.getOpeningMins()))
                                                        .append("\nUsed: ");
                                                str.append(DateTimeHelper.formatHoursAndMinutes(apiEventBalanceInfo.getUsedMins()))
                                                        .append("\n");
                                                if (!apiEventBalanceInfo.isExpired()) {
                                                    str.append("Balance: ").append(DateTimeHelper.formatHoursAndMinutes(apiEventBalanceInfo.getBalanceMins()));
                                                } else {
                                                    str.append("Balance: ").append(DateTimeHelper.formatHoursAndMinutes(0));
                                                }
                                            }
                                            else {
                                                if (!apiEventBalanceInfo.isExpired()) {
                                                    totalDaysBal += apiEventBalanceInfo.getBalanceDays();
                                                }
                                                // Day counts use the default-locale NumberFormat, so
                                                // 1.5 prints as 1.5 in an English locale and as 1,5
                                                // in a German one.
                                                str.append("Opening : ").append(NumberFormat.getInstance().format(apiEventBalanceInfo.getOpeningDays()))
                                                        .append("\nUsed : ");
                                                str.append(NumberFormat.getInstance().format(apiEventBalanceInfo.getUsedDays()))
                                                        .append("\n");
                                                if (!apiEventBalanceInfo.isExpired()) {
                                                    str.append("Balance : ").append(NumberFormat.getInstance().format(apiEventBalanceInfo.getBalanceDays()));
                                                } else {
                                                    str.append("Balance : ").append(NumberFormat.getInstance().format(0));
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                            // Called once per successful load, with the summary text and both
                            // totals.
                            iEventBalance.eventBalance(str.toString(), totalDaysBal, totalHrsBal);
                        }
                        @Override
                        public void onError(String requestTag, int result_code) {
                            ((ChatBotActivity) context).addAssistantText("Unable to load your " + BalanceService.this.eventType + " balance right now. Please try again later.");
                        }
                    });
                } else {
                    // For types without a balance, the callback gets null text and the totals as
                    // they stand, and no request is made.
                    iEventBalance.eventBalance(null, totalDaysBal, totalHrsBal);
                }
            }
        } else {
            ((ChatBotActivity) context).addAssistantText("No such event available.");
        }
    }

}
