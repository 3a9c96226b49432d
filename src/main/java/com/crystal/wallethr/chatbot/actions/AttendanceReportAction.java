/*
 * Answers questions about one date's punches or attendance. It parses the "date-time" parameter
 * into the date field, then checks every parameter value. "punch" fetches that day's raw time logs
 * and lists In and Out times, adding the address for geo logs. "attendance" fetches the day's
 * summary and lists applied events, week off, holiday, absence, first and last punch, and any
 * late, early or excess-break durations. Both fetches are asynchronous, read the stored date in
 * their callbacks and reply through the context cast to ChatBotActivity.
 */
package com.crystal.wallethr.chatbot.actions;

import android.content.Context;

import com.crystal.wallethr.chatbot.ui.ChatBotActivity;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.ChatBotContext;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.timeattendance.beans.ApiInOutData;
import com.crystal.wallethr.timeattendance.beans.IAttendanceTimeLog;
import com.crystal.wallethr.timeattendance.beans.ITimeAttendance;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.service.AttendanceTimeLogService;
import com.google.cloud.dialogflow.v2beta1.QueryResult;
import com.google.protobuf.Value;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AttendanceReportAction extends ChatBotContext {

    /**
     * The requested date. It stays null when the parameter is missing or cannot be parsed, and
     * then neither query runs.
     */
    private Date date;
    private Context context;
    private AttendanceDataService dataService;
    private AttendanceTimeLogService timeLogService;
    /**
     * The inOut value for a punch-in. Any other value is shown as "Out".
     */
    private static final int IN_OUT_PUNCH_IN = 0;

    public AttendanceReportAction(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void executeAction(String action, QueryResult chatResponse) {
        // Both services are built on each call from the context stored by the constructor.
        timeLogService = new AttendanceTimeLogService(context);
        dataService = new AttendanceDataService(context);
        Map<String, Value> params = chatResponse.getParameters().getFieldsMap();
        try {
            // If parsing fails, date stays null. A missing "date-time" parameter is parsed as an
            // empty string, which also fails to parse.
            String dateText = DateTimeHelper.ISO_FORMAT_TYPE_2.format(DateTimeHelper.ISO_FORMAT_TYPE_2.parse(params.containsKey("date-time") ? params.get("date-time").getStringValue() : ""));
            this.date = DateTimeHelper.ISO_FORMAT_TYPE_2.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Every parameter is checked, not just one, so two parameters that both say "punch" start
        // two requests and give two replies. Keys are not used, and a protobuf Value that is not a
        // string gives an empty string here, which matches neither branch.
        for (Map.Entry<String, Value> entry : params.entrySet()) {
            String key = entry.getKey();
            final String value = entry.getValue().getStringValue();
            if (value.equalsIgnoreCase("punch") && this.date != null) {
                // The range covers the whole local day, from 00:00:00.000 to 23:59:59.999.
                timeLogService.getMyDataInRange(atStartOfDay(this.date), atEndOfDay(this.date), new RequestListener<List<IAttendanceTimeLog>>() {
                    @Override
                    public void onSuccess(String requestId, List<IAttendanceTimeLog> list) {
                        StringBuilder sb = new StringBuilder();
                        if (list.size() > 0) {
                            for (IAttendanceTimeLog log : list) {
                                // Geo logs add an extra address line. For example, a plain in log
                                // and then a geo out log give "In: <time>", "Out: <time>" and then
                                // the address.
                                if (!log.getIsGeo()) {
                                    sb.append(log.getInOut() == IN_OUT_PUNCH_IN ? "In" : "Out").append(": ").append(DateTimeHelper.HH_MM_12_HOURS.format(log.getInOutDateTime())).append("\n");
                                } else {
                                    sb.append(log.getInOut() == IN_OUT_PUNCH_IN ? "In" : "Out").append(": ").append(DateTimeHelper.HH_MM_12_HOURS.format(log.getInOutDateTime())).append("\n").append(log.getAddress()).append("\n");
                                }
                            }
                            ((ChatBotActivity) context).addAssistantText(sb.toString());
                        } else {
                            ((ChatBotActivity) context).addAssistantText("No punches available on selected date.");
                        }
                    }

                    // A failed request posts nothing to the chat.
                    @Override
                    public void onError(String requestId, int errorCode) {

                    }
                });
            } else if (value.equalsIgnoreCase("attendance")) {
                // The builder is captured by the callback, so it is filled only when the response
                // arrives.
                StringBuilder stringBuilder = new StringBuilder();
                if (this.date != null) {
                    this.dataService.getMyDataInRange(atStartOfDay(this.date), atStartOfDay(this.date), new RequestListener<List<ITimeAttendance>>() {
                        @Override
                        public void onSuccess(String requestId, List<ITimeAttendance> list) {
                            // The header line always comes first. An empty list adds the "No
                            // attendance" line and nothing more.
                            stringBuilder.append("Attendance on: " + DateTimeHelper.DATE_FORMAT.format(date)).append("\n");
                            if (list.size() == 0) {
                                stringBuilder.append("No attendance available on " + DateTimeHelper.DATE_FORMAT.format(date));
                            }
                            // All returned records are appended in order into one message.
                            for (ITimeAttendance attendance : list) {
                                List<ApiInOutData> inOutDataList = attendance.getInOutData();
                                for (ApiInOutData inOutData : inOutDataList) {
                                    // Only entries of type 1, 2 or 3 carry an applied event
                                    if (inOutData.getType() == 1 || inOutData.getType() == 2 || inOutData.getType() == 3) {
                                        String eventId = inOutData.getEventTypeId();
                                        // The event name is looked up synchronously for each
                                        // matching entry, with a new service each time.
                                        String eventType = new AttendanceEventService(context).getAttendanceEventType(eventId).getEventName();
                                        stringBuilder.append("You have applied " + eventType + " on " + DateTimeHelper.DATE_FORMAT.format(date)).append("\n");
                                    }
                                }
                                if (attendance.isWeekOff()) {
                                    stringBuilder.append("Weekoff").append("\n");
                                }
                                if (attendance.isHoliday()) {
                                    stringBuilder.append("Holiday").append("\n");
                                }
                                // If both halves are absent the reply says "Absent". Otherwise a
                                // single absent half gets its own line.
                                if (attendance.getIsAbsentFH() && attendance.getIsAbsentSH()) {
                                    stringBuilder.append("Absent").append("\n");
                                } else if (attendance.getIsAbsentFH()) {
                                    stringBuilder.append("Absent first half").append("\n");
                                } else if (attendance.getIsAbsentSH()) {
                                    stringBuilder.append("Absent second half").append("\n");
                                }
                                if (attendance.getFirstInPunch() != null) {
                                    stringBuilder.append("In: ").append(DateTimeHelper.HH_MM_12_HOURS.format(attendance.getFirstInPunch())).append("\n");
                                }
                                if (attendance.getLastOutPunch() != null) {
                                    stringBuilder.append("Out: ").append(DateTimeHelper.HH_MM_12_HOURS.format(attendance.getLastOutPunch())).append("\n");
                                }
                                // Each duration is shown only when it is positive, and
                                // formatHoursAndMinutes turns the minutes into text.
                                if (attendance.getLateMins() > 0) {
                                    stringBuilder.append("Late by: ").append(DateTimeHelper.formatHoursAndMinutes(attendance.getLateMins())).append("\n");
                                }
                                if (attendance.getEarlyComingMins() > 0) {
                                    stringBuilder.append("Early coming by: ").append(DateTimeHelper.formatHoursAndMinutes(attendance.getEarlyComingMins())).append("\n");
                                }
                                if (attendance.getEarlyGoingMins() > 0) {
                                    stringBuilder.append("Early going by: ").append(DateTimeHelper.formatHoursAndMinutes(attendance.getEarlyGoingMins())).append("\n");
                                }
                                if (attendance.getExcessBreakMins() > 0) {
                                    stringBuilder.append("Excess break: ").append(DateTimeHelper.formatHoursAndMinutes(attendance.getExcessBreakMins())).append("\n");
                                }
                            }
                            ((ChatBotActivity) context).addAssistantText(stringBuilder.toString());
                        }

                        @Override
                        public void onError(String requestId, int errorCode) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Returns a new Date set to 23:59:59.999 on the same calendar day in the default time zone.
     * The argument is not changed.
     */
    public Date atEndOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    /**
     * Returns a new Date set to midnight on the same calendar day in the default time zone.
     */
    public Date atStartOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
