// Stand-in for the chatbot's Dialogflow agent (an outside cloud service, not to be had here): a
// gRPC server on 127.0.0.1 that serves the Sessions service's DetectIntent, the call the
// Dialogflow client library makes. It matches the typed text to the intents whose actions the
// app's ChatBotFactory maps, reads their parameters from the text (event types and categories
// from the stub HR server's data, statuses, day types, dates, times, months), asks for a required
// parameter that is missing, one prompt at a time per session, and answers with the action, its
// parameters and a reply. Text that matches no intent gets the fallback action input.unknown.
package com.crystal.wallethr.stubserver;

import com.google.cloud.dialogflow.v2beta1.DetectIntentRequest;
import com.google.cloud.dialogflow.v2beta1.DetectIntentResponse;
import com.google.cloud.dialogflow.v2beta1.Intent;
import com.google.cloud.dialogflow.v2beta1.QueryResult;
import com.google.gson.JsonObject;
import com.google.protobuf.Struct;
import com.google.protobuf.Value;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.grpc.MethodDescriptor;
import io.grpc.Server;
import io.grpc.ServerServiceDefinition;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.protobuf.ProtoUtils;
import io.grpc.stub.ServerCalls;

public class DialogflowAgent implements AutoCloseable {

    /** The agent's project, as the app's service account would name it. */
    public static final String PROJECT = "wallethr-agent";
    private static final String SERVICE = "google.cloud.dialogflow.v2beta1.Sessions";
    private static final String ISO = "yyyy-MM-dd'T'HH:mm:ssXXX";
    private static final String[] STATUSES = {"Pending", "Approved", "Rejected", "Cancelled", "Forwarded"};
    private static final String[] DAY_TYPES = {"First Half", "Full Day", "Second Half"};

    /** A parameter: its name, its entity, and the prompt that asks for it (null: optional). */
    private static final class Slot {
        final String name, entity, prompt;

        Slot(String name, String entity, String prompt) {
            this.name = name;
            this.entity = entity;
            this.prompt = prompt;
        }
    }

    /** An intent: the action it hands on, the text that triggers it, the intent it follows, its reply. */
    private static final class Rule {
        final String action, after, reply;
        final Pattern trigger;
        final Slot[] slots;

        Rule(String action, String trigger, String after, String reply, Slot... slots) {
            this.action = action;
            this.trigger = Pattern.compile(trigger, Pattern.CASE_INSENSITIVE);
            this.after = after;
            this.reply = reply;
            this.slots = slots;
        }
    }

    private static Slot need(String name, String entity, String prompt) {
        return new Slot(name, entity, prompt);
    }

    private static Slot opt(String name, String entity) {
        return new Slot(name, entity, null);
    }

    /** First match wins, so the narrower intents (and the follow-ups, in their context) come first. */
    private static final List<Rule> RULES = Arrays.asList(
            new Rule("Thanks.Intent", "\\bthanks?\\b|thank you", null, "You're welcome!"),
            new Rule("EIP.Documents", "\\bdocuments?\\b", null, "Here are your documents."),
            new Rule("Attendance.MyEmployees", "my (employees|team|subordinates)", null, "Your employees:"),
            new Rule("PayDetails.TotalPfBalance", "total pf|pf balance", null, "Your PF contributions:"),
            new Rule("PayDetails.PFAmount", "\\bpf\\b", null, "Your PF amount:",
                    need("date-period", "month", "For which month?")),
            new Rule("PayDetails.Payslip", "pay ?slip", null, "Here is your payslip.",
                    need("date-period", "month", "For which month?")),
            new Rule("PayDetails.Taxsheet", "tax ?sheet", null, "Here is your tax sheet.",
                    need("date-period", "month", "For which month?")),
            new Rule("PayDetails.NetPay", "net ?pay", null, "Your net pay:",
                    need("date-period", "month", "For which month?")),
            new Rule("PayDetails.MyBasic", "\\bbasic\\b", null, "Your basic pay:"),
            new Rule("PayDetails.MyHRA", "\\bhra\\b", null, "Your HRA:"),
            new Rule("PayDetails.GrossSalary", "\\bgross\\b", null, "Your gross salary:"),
            new Rule("PayDetails.TotalEarnings", "\\bearnings\\b", null, "Your earnings:"),
            new Rule("TA.MyEventEntries", "\\bmy (requests|entries|applications)\\b|\\bmy .*\\brequests\\b", null, "Your requests:",
                    opt("EventType", "event"), opt("Categories", "category"), opt("Status", "status"), opt("date-time", "period")),
            new Rule("TA.MyApprovalEventEntry", "\\bapprov", null, "Opening your approvals.",
                    opt("Categories", "category")),
            new Rule("TA.MyEventBalance", "\\bbalance\\b", null, "Your balance:",
                    need("EventType", "event", "Which event's balance would you like to know?")),
            new Rule("EventEntry.EventEntry-Datewise", "^datewise$", "EventEntry", "Please confirm.",
                    need("FromDate", "date", "From which date?"), need("FromDayType", "daytype", "From which half of that day?"),
                    need("ToDate", "date", "Till which date?"), need("ToDayType", "daytype", "Till which half of that day?"),
                    need("Reason", "text", "What is the reason?")),
            new Rule("EventEntry.EventEntry-Hourly", "^hourly$", "EventEntry", "Please confirm.",
                    need("EntryDate", "date", "On which date?"), need("FromDateTime", "time", "From what time?"),
                    need("ToDateTime", "time", "Till what time?"), need("Reason", "text", "What is the reason?")),
            new Rule("EventEntry-Confirmation", "^yes,? apply$", "EventEntry.EventEntry-", "Applying."),
            new Rule("EventEntry", "\\b(apply|request)\\b", null, "Let me check.",
                    need("EventType", "event", "Which event would you like to apply for?")),
            new Rule("TA.CalendarEventItem", "\\b(punch|punches|attendance)\\b", null, "Let me look.",
                    need("date-time", "date", "For which date?"), opt("Report", "report")),
            new Rule("input.welcome", "^(hi|hello|hey)\\b", null, "Hello!"));

    private static final Rule WELCOME = RULES.get(RULES.size() - 1);
    private static final Rule UNKNOWN = new Rule("input.unknown", "$^", null, "Sorry, I didn't get that.");

    /** A session's intent waiting for its required parameters. */
    private static final class Pending {
        final Rule rule;
        final Map<String, Value> values;

        Pending(Rule rule, Map<String, Value> values) {
            this.rule = rule;
            this.values = values;
        }
    }

    private final Store store;
    private final Server server;
    private final Map<String, Pending> pending = new ConcurrentHashMap<>();
    private final Map<String, String> lastAction = new ConcurrentHashMap<>();
    private final List<String> queries = new CopyOnWriteArrayList<>();

    private DialogflowAgent(Store store) throws IOException {
        this.store = store;
        MethodDescriptor<DetectIntentRequest, DetectIntentResponse> detectIntent =
                MethodDescriptor.<DetectIntentRequest, DetectIntentResponse>newBuilder()
                        .setType(MethodDescriptor.MethodType.UNARY)
                        .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE, "DetectIntent"))
                        .setRequestMarshaller(ProtoUtils.marshaller(DetectIntentRequest.getDefaultInstance()))
                        .setResponseMarshaller(ProtoUtils.marshaller(DetectIntentResponse.getDefaultInstance()))
                        .build();
        ServerServiceDefinition sessions = ServerServiceDefinition.builder(SERVICE)
                .addMethod(detectIntent, ServerCalls.asyncUnaryCall((request, reply) -> {
                    reply.onNext(detectIntent(request));
                    reply.onCompleted();
                })).build();
        // This is plain gRPC on a loopback port, while Dialogflow is reached over TLS with Google
        // credentials; this server checks neither credentials nor the project named in the
        // session.
        server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", 0)).addService(sessions).build().start();
    }

    /** Starts the agent on a free port of 127.0.0.1; its entities come from the HR server's data. */
    public static DialogflowAgent start(Store store) {
        try {
            return new DialogflowAgent(store);
        } catch (IOException e) {
            throw new IllegalStateException("Agent did not start", e);
        }
    }

    /** "127.0.0.1:port", the address the app's client is pointed at. */
    public String endpoint() {
        return "127.0.0.1:" + server.getPort();
    }

    /** The texts and events received, in order. */
    public List<String> queries() {
        return queries;
    }

    @Override
    public void close() {
        server.shutdownNow();
    }

    // ---- matching -----------------------------------------------------------------------------

    DetectIntentResponse detectIntent(DetectIntentRequest request) {
        String session = request.getSession();
        String text;
        Rule rule;
        Map<String, Value> values;
        if (request.getQueryInput().hasEvent()) {
            text = "";
            queries.add("event:" + request.getQueryInput().getEvent().getName());
            pending.remove(session);
            // Only the WELCOME event maps to an intent, and any other event gets the fallback,
            // where Dialogflow would pick the intent declared for that event.
            rule = "WELCOME".equals(request.getQueryInput().getEvent().getName()) ? WELCOME : UNKNOWN;
            values = new LinkedHashMap<>();
        } else {
            text = request.getQueryInput().getText().getText().trim();
            queries.add(text);
            Pending waiting = pending.remove(session);
            // A follow-up intent is allowed when the session's last completed action starts with
            // its after prefix, standing in for Dialogflow's output contexts; these never expire
            // here and are not returned in the response.
            Rule matched = match(text, lastAction.getOrDefault(session, ""));
            if (waiting != null && (matched == null || matched.after != null)) {
                // The answer to the prompt: it fills the first missing parameter.
                rule = waiting.rule;
                values = waiting.values;
                Slot slot = missing(rule, values);
                Value value = read(slot.entity, text, 0);
                if (value != null) values.put(slot.name, value);
            } else {
                rule = matched == null ? UNKNOWN : matched;
                values = new LinkedHashMap<>();
                Map<String, Integer> used = new ConcurrentHashMap<>();
                for (Slot slot : rule.slots) {
                    if ("text".equals(slot.entity)) continue;
                    int n = used.merge(slot.entity, 1, Integer::sum) - 1;
                    Value value = read(slot.entity, text, n);
                    if (value != null) values.put(slot.name, value);
                }
            }
        }
        Slot missing = missing(rule, values);
        Map<String, Value> parameters = new LinkedHashMap<>();
        for (Slot slot : rule.slots)
            parameters.put(slot.name, values.getOrDefault(slot.name, Value.newBuilder().setStringValue("").build()));
        String reply;
        if (missing != null) {
            pending.put(session, new Pending(rule, values));
            reply = missing.prompt;
        } else {
            lastAction.put(session, rule.action);
            reply = rule.reply;
        }
        // The language code is always "en", whatever the request asked for, while Dialogflow
        // reports the language it detected with.
        QueryResult result = QueryResult.newBuilder()
                .setQueryText(text)
                .setLanguageCode("en")
                .setAction(rule.action)
                .setParameters(Struct.newBuilder().putAllFields(parameters))
                .setAllRequiredParamsPresent(missing == null)
                .setFulfillmentText(reply)
                .addFulfillmentMessages(Intent.Message.newBuilder().setSimpleResponses(Intent.Message.SimpleResponses.newBuilder()
                        .addSimpleResponses(Intent.Message.SimpleResponse.newBuilder().setTextToSpeech(reply))))
                .setIntent(Intent.newBuilder().setDisplayName(rule.action))
                .setIntentDetectionConfidence(rule == UNKNOWN ? 0f : 1f)
                .build();
        return DetectIntentResponse.newBuilder().setResponseId(UUID.randomUUID().toString()).setQueryResult(result).build();
    }

    private static Rule match(String text, String lastAction) {
        for (Rule rule : RULES)
            if (rule.trigger.matcher(text).find() && (rule.after == null || lastAction.startsWith(rule.after)))
                return rule;
        return null;
    }

    private static Slot missing(Rule rule, Map<String, Value> values) {
        for (Slot slot : rule.slots)
            if (slot.prompt != null && !values.containsKey(slot.name)) return slot;
        return null;
    }

    // ---- entities -----------------------------------------------------------------------------

    /** The n-th value of the entity in the text (0: the first), or null. */
    private Value read(String entity, String text, int n) {
        String lower = text.toLowerCase(Locale.ENGLISH);
        List<String> found = new ArrayList<>();
        switch (entity) {
            case "text":
                found.add(text);
                break;
            case "event":
                found.addAll(names(lower, eventNames()));
                break;
            case "category":
                // A category named inside an event's name ("Leave" in "Casual Leave") is that event's.
                String rest = lower;
                for (String event : eventNames().keySet())
                    rest = rest.replaceAll("\\b" + Pattern.quote(event.toLowerCase(Locale.ENGLISH)) + "\\b", " ");
                found.addAll(names(rest, categoryNames()));
                break;
            case "status":
                found.addAll(names(lower, same(STATUSES)));
                break;
            case "daytype":
                found.addAll(names(lower, same(DAY_TYPES)));
                break;
            case "report":
                Matcher report = Pattern.compile("\\b(punch|attendance)").matcher(lower);
                while (report.find()) found.add(report.group(1));
                break;
            case "date":
                for (Date date : dates(lower)) found.add(format(date, 12, 0, 0));
                break;
            case "time":
                Matcher time = Pattern.compile("\\b(\\d{1,2})(?::(\\d{2}))?\\s*(am|pm)?\\b").matcher(lower);
                while (time.find()) {
                    if (time.group(2) == null && time.group(3) == null) continue;
                    int hour = Integer.parseInt(time.group(1)) % 12 + ("pm".equals(time.group(3)) ? 12 : 0);
                    if (time.group(3) == null) hour = Integer.parseInt(time.group(1));
                    found.add(format(new Date(), hour, time.group(2) == null ? 0 : Integer.parseInt(time.group(2)), 0));
                }
                break;
            case "period":
                List<Date> range = dates(lower);
                if (range.size() == 2)
                    return Value.newBuilder().setStructValue(Struct.newBuilder()
                            .putFields("startDate", Value.newBuilder().setStringValue(format(range.get(0), 0, 0, 0)).build())
                            .putFields("endDate", Value.newBuilder().setStringValue(format(range.get(1), 23, 59, 59)).build()))
                            .build();
                // else a month, as below
            case "month":
                Calendar month = month(lower);
                if (month != null) {
                    Calendar end = (Calendar) month.clone();
                    end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
                    return Value.newBuilder().setStructValue(Struct.newBuilder()
                            .putFields("startDate", Value.newBuilder().setStringValue(format(month.getTime(), 0, 0, 0)).build())
                            .putFields("endDate", Value.newBuilder().setStringValue(format(end.getTime(), 23, 59, 59)).build()))
                            .build();
                }
                break;
            default:
                break;
        }
        return n < found.size() ? Value.newBuilder().setStringValue(found.get(n)).build() : null;
    }

    /** The event type entity: its names and short names, each to the short name (the app's key). */
    private Map<String, String> eventNames() {
        Map<String, String> names = new LinkedHashMap<>();
        for (JsonObject row : store.list("taEventTypes")) {
            names.put(row.get("EventName").getAsString(), row.get("ShortName").getAsString());
            names.put(row.get("ShortName").getAsString(), row.get("ShortName").getAsString());
        }
        return names;
    }

    private Map<String, String> categoryNames() {
        Map<String, String> names = new LinkedHashMap<>();
        for (JsonObject row : store.list("taEventTypes"))
            names.put(row.get("CategoryName").getAsString(), row.get("CategoryName").getAsString());
        return names;
    }

    private static Map<String, String> same(String... values) {
        Map<String, String> names = new LinkedHashMap<>();
        for (String value : values) names.put(value, value);
        return names;
    }

    /**
     * The entity's values whose synonyms the text names, in the order they appear; where two
     * synonyms start at one place, the longer.
     */
    private static List<String> names(String lower, Map<String, String> synonyms) {
        Map<Integer, String> at = new java.util.TreeMap<>();
        for (String name : synonyms.keySet()) {
            Matcher m = Pattern.compile("\\b" + Pattern.quote(name.toLowerCase(Locale.ENGLISH)) + "\\b").matcher(lower);
            while (m.find())
                if (!at.containsKey(m.start()) || at.get(m.start()).length() < name.length()) at.put(m.start(), name);
        }
        List<String> values = new ArrayList<>();
        for (String name : at.values()) values.add(synonyms.get(name));
        return values;
    }

    /** Dates in the text: today, tomorrow, yesterday, dd/MM/yyyy and yyyy-MM-dd, in order. */
    private static List<Date> dates(String lower) {
        Map<Integer, Date> at = new java.util.TreeMap<>();
        Matcher m = Pattern.compile("\\b(today|tomorrow|yesterday)\\b|\\b(\\d{1,2})/(\\d{1,2})/(\\d{4})\\b|\\b(\\d{4})-(\\d{2})-(\\d{2})\\b").matcher(lower);
        while (m.find()) {
            Calendar c = Calendar.getInstance();
            if (m.group(1) != null) {
                c.add(Calendar.DAY_OF_MONTH, m.group(1).equals("tomorrow") ? 1 : m.group(1).equals("yesterday") ? -1 : 0);
            } else if (m.group(2) != null) {
                c.set(Integer.parseInt(m.group(4)), Integer.parseInt(m.group(3)) - 1, Integer.parseInt(m.group(2)));
            } else {
                c.set(Integer.parseInt(m.group(5)), Integer.parseInt(m.group(6)) - 1, Integer.parseInt(m.group(7)));
            }
            at.put(m.start(), c.getTime());
        }
        return new ArrayList<>(at.values());
    }

    /** The first day of the month named in the text ("March 2026", "this month", "last month"), or null. */
    private static Calendar month(String lower) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (lower.contains("last month")) {
            c.add(Calendar.MONTH, -1);
            return c;
        }
        if (lower.contains("this month")) return c;
        String[] months = new java.text.DateFormatSymbols(Locale.ENGLISH).getMonths();
        for (int i = 0; i < 12; i++) {
            Matcher m = Pattern.compile("\\b" + months[i].toLowerCase(Locale.ENGLISH).substring(0, 3) + "[a-z]*\\b(?:\\s+(\\d{4}))?").matcher(lower);
            if (m.find()) {
                c.set(Calendar.MONTH, i);
                if (m.group(1) != null) c.set(Calendar.YEAR, Integer.parseInt(m.group(1)));
                else if (c.after(Calendar.getInstance())) c.add(Calendar.YEAR, -1);
                return c;
            }
        }
        return null;
    }

    /** The day of the date at the given time, as Dialogflow sends dates (with the zone's offset). */
    private static String format(Date date, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        return new SimpleDateFormat(ISO, Locale.US).format(c.getTime());
    }
}
