/*
 * Lists the user's own attendance requests in the chat for a date range, narrowed by event type,
 * category and status from the query. It turns the parameters into a list of event type ids, asks
 * AttendanceRequestService for entries in the range, filters them by status when one is given, and
 * writes one text block per entry. With no dates in the query, the range defaults to the current
 * month, built by the calendar helpers at the bottom.
 */
package com.crystal.wallethr.chatbot.actions;

import android.content.Context;

import com.crystal.wallethr.chatbot.ui.ChatBotActivity;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.ChatBotContext;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.timeattendance.beans.DayTypeEnum;
import com.crystal.wallethr.timeattendance.beans.IEventEntry;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.service.AttendanceRequestService;
import com.google.cloud.dialogflow.v2beta1.QueryResult;
import com.google.protobuf.Value;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public class MyRequestsAction extends ChatBotContext {
    private Context mContext;
    private String eventType = null;
    private String status = null;
    private String category = null;
    /**
     * Fields rather than locals, so dates from an earlier call on the same instance are still set
     * on the next call.
     */
    private Date endDate, startDate;

    private AttendanceRequestService requestService;
    private AttendanceEventService eventService;

    public MyRequestsAction(Context baseContext) {
        super(baseContext);
        this.mContext = baseContext;
    }

    @Override
    public void executeAction(String sessionId, QueryResult queryResult) {

        requestService = new AttendanceRequestService(mContext);
        eventService = new AttendanceEventService(mContext);

        List<String> tempIds = new ArrayList<>();

        Map<String, Value> stringValueMap = queryResult.getParameters().getFieldsMap();
        // An empty string for any of these three means that filter is not applied below.
        eventType = stringValueMap.get("EventType").getStringValue();
        category = stringValueMap.get("Categories").getStringValue();
        status = stringValueMap.get("Status").getStringValue();

        // date-time is a struct; when it has any fields, both endDate and startDate are read from
        // it.
        Map<String, Value> dateIntents = stringValueMap.get("date-time").getStructValue().getFieldsMap();
        if (dateIntents.size() > 0) {
            try {
                // Parsed, formatted and parsed again with ISO_FORMAT_TYPE_2, so the Date holds
                // only what that pattern carries. If endDate fails to parse, startDate is never
                // reached and both stay as they were.
                String endDateText = DateTimeHelper.ISO_FORMAT_TYPE_2.format(DateTimeHelper.ISO_FORMAT_TYPE_2.parse(dateIntents.get("endDate").getStringValue()));
                endDate = DateTimeHelper.ISO_FORMAT_TYPE_2.parse(endDateText);

                String startDateText = DateTimeHelper.ISO_FORMAT_TYPE_2.format(DateTimeHelper.ISO_FORMAT_TYPE_2.parse(dateIntents.get("startDate").getStringValue()));
                startDate = DateTimeHelper.ISO_FORMAT_TYPE_2.parse(startDateText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // if no date is given, use the start and end of the current month
        if (startDate == null && endDate == null) {
            // The default needs both dates null: if endDate parsed but startDate failed, the range
            // keeps a null start.
            startDate = getCurrentStart();
            endDate = getCurrentEnd();
        }

        if (!StringUtil.isNullOrEmpty(eventType)) {
            // With only an event type, the list holds that one type's id.
            String eventTypeId = eventService.getEventType(eventType).getEventTypeId();
            tempIds.add(eventTypeId);
        }

        if (!StringUtil.isNullOrEmpty(category)) {
            String categoryId = eventService.getCategoryId(category);
            // A category replaces the list instead of adding to it, so with both an event type and
            // a category, only the category's event ids are queried.
            tempIds = eventService.getEventIds(categoryId);
        }

        if (StringUtil.isNullOrEmpty(eventType) && StringUtil.isNullOrEmpty(category)) {
            // With neither filter, every category's event ids are gathered.
            List<String> categoryIds = eventService.getCategoryIds();
            tempIds = eventService.getEventIds(categoryIds);
        }

        // Both branches request the same ids and range; they differ only in filtering by status
        // afterwards.
        if (!StringUtil.isNullOrEmpty(status)) {
            requestService.getMyDataInRange(tempIds, startDate, endDate, new RequestListener<List<IEventEntry>>() {
                @Override
                public void onSuccess(String result, List<IEventEntry> resultObj) {
                    List<IEventEntry> eventEntryList = new ArrayList<>();
                    for (IEventEntry entry : resultObj) {
                        // Matched by status name, ignoring case; entries with any other status are
                        // dropped, and if none match, the empty-list line is shown.
                        if (!StringUtil.isNullOrEmpty(status) && entry.getStatusName().equalsIgnoreCase(status)) {
                            eventEntryList.add(entry);
                        }
                    }
                    showMyEntries(eventEntryList);
                }

                @Override
                public void onError(String message, int errorCode) {
                    ((ChatBotActivity) mContext).addAssistantText("Could not load your requests. Please try again.");
                }
            });
        } else {
            requestService.getMyDataInRange(tempIds, startDate, endDate, new RequestListener<List<IEventEntry>>() {
                @Override
                public void onSuccess(String result, List<IEventEntry> resultObj) {
                    showMyEntries(resultObj);
                }

                @Override
                public void onError(String message, int errorCode) {
                    ((ChatBotActivity) mContext).addAssistantText("Could not load your requests. Please try again.");
                }
            });
        }
    }

    /**
     * Builds one chat message from all entries; hourly entries show a date with a from and to
     * time, date-wise ones show from and to dates with their day types and the number of days.
     */
    private void showMyEntries(List<IEventEntry> entryResultObj) {
        StringBuilder stringBuilder = new StringBuilder();
        // With no entries the loop adds nothing, so the message is just this line.
        if (entryResultObj.size() == 0) {
            stringBuilder.append("No entries available for requested event");
        }
        for (IEventEntry entryObj : entryResultObj) {
            // Each entry starts with its event type's name, looked up by id through a new
            // AttendanceEventService.
            stringBuilder.append(new AttendanceEventService(mContext).getAttendanceEventType(entryObj.getEventTypeId()).getEventName()).append("\n");
            if (entryObj.getIsEventHourly()) {
                stringBuilder.append("Date: ")
                        .append(DateTimeHelper.DATE_FORMAT.format(entryObj.getEntryDate()))
                        .append("\nFrom: ")
                        .append(DateTimeHelper.HH_MM_12_HOURS.format(entryObj.getFromDateTime()))
                        .append("\t\tTo: ")
                        .append(DateTimeHelper.HH_MM_12_HOURS.format(entryObj.getToDateTime()))
                        .append("\nStatus: ")
                        .append(entryObj.getStatusName())
                        .append("\n\n");
            } else {
                stringBuilder.append("From: ")
                        .append(DateTimeHelper.DATE_FORMAT.format(entryObj.getFromDate()))
                        .append("(")
                        .append(DayTypeEnum.getDayType(entryObj.getFromDayType())).append(")")
                        .append("\nTo: ")
                        .append(DateTimeHelper.DATE_FORMAT.format(entryObj.getToDate())).append("(")
                        .append(DayTypeEnum.getDayType(entryObj.getToDayType())).append(")")
                        .append("\nDays: ")
                        .append(entryObj.getDays())
                        .append("\nStatus: ")
                        .append(entryObj.getStatusName())
                        .append("\n\n");
            }
        }
        ((ChatBotActivity) mContext).addAssistantText(stringBuilder.toString());
    }

    /**
     * First day of the current month at 00:00:00.000 in the calendar's default time zone;
     * getActualMinimum gives day 1.
     */
    public Date getCurrentStart() {
        Calendar calendar = getCalendarForNow();
        int min = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, min);
        setTimeToBeginningOfDay(calendar);
        return calendar.getTime();
    }

    /**
     * Last day of the current month at 23:59:59.999; getActualMaximum follows the month's length,
     * for example 29 in a leap-year February and 30 in April.
     */
    public Date getCurrentEnd() {
        Calendar calendar = getCalendarForNow();
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, days);
        setTimeToEndofDay(calendar);
        return calendar.getTime();
    }

    private static Calendar getCalendarForNow() {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(new Date());
        return calendar;
    }

    private static void setTimeToBeginningOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Sets the last millisecond of the day so the range covers the whole final day.
     */
    private static void setTimeToEndofDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
    }
}
