// Part of the stand-in WalletHR server: the payroll calls (the payroll process as a task the app
// follows, its negative net pay list, the processed associates' pay details and worksheet PDF,
// variable input, reconciliation, data wizard, their attribute filters) from the lists of
// stubs/data/payroll.json; the attendance validation calls are in ValidationEndpoints. A process
// computes each chosen associate's pay from paySalary (fixed) and variableInputs (that month's
// entries) and keeps it in payrollResults; reconciliation and the data wizard read that pay (or
// compute it for a month not processed) and answer with a CSV sheet.
package com.crystal.wallethr.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Registers the payroll handlers in add(); they read and write the lists of store, so a process
 * run saves payrollResults rows under the key group/month/year/associate (for example
 * 3/1/2025/17), and variable input, pay details, the worksheet PDF and the CSV downloads look
 * those rows up by that key. The Index call computes every chosen associate's pay at once, and
 * only the progress it reports is staged: each GetTaskStatus call raises Progress by one, up to
 * the number of results, so a run of three associates reports Completed on the third call. pay
 * pairs earnings and deductions into shared rows by position and sums them into NetPay, and
 * amounts turns those rows back into totals by short name for reconciliation and the data wizard.
 * Filters combine left to right with no precedence, so A OR B AND C is read as (A OR B) AND C. The
 * data wizard counts months as year*12+month-1, so a range from 2024-11 to 2025-02 gives four
 * months of rows for each associate the filters let through.
 */
public class PayrollEndpoints extends StubServer.Module {

    private static final String PROCESS = "Modules/Payroll/Process/";
    /** The open payroll period the screens start at. */
    static final int OPEN_MONTH = 1, OPEN_YEAR = 2025;

    @Override
    protected void add() {
        process();
        variableInput();
        attributeFilter();
        reconciliation();
        dataWizard();
        new ValidationEndpoints().register(s);
    }

    // ---- attribute filters (the filter dialogs of variable input, reconciliation, data wizard) ---

    /** The attributes a filter can name: the branch, its values from payBranches. */
    static JsonArray attributeNames() {
        JsonArray names = new JsonArray();
        JsonObject branch = item("Branch", "Branch");
        branch.addProperty("type", "DD");
        branch.addProperty("prefix", "");
        names.add(branch);
        return names;
    }

    private void attributeFilter() {
        // A bare array of {id, text}, ten a page.
        s.on("AttributeFilter/GetAttributeValue", call -> {
            JsonArray all = "Branch".equalsIgnoreCase(call.param("name")) ? idText(store.list("payBranches"), "Id", "Name") : new JsonArray();
            int page = call.param("page") == null ? 1 : Integer.parseInt(call.param("page"));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) rows.add(all.get(i));
            return rows;
        });
        s.on("AttributeFilter/PayGroupSelect2", call -> payGroups());
    }

    /**
     * The pay group's associates (every pay group when group is null) that the filters let
     * through: each filter names an attribute (Branch, or PayGroup), "=" or "<>" and comma-joined
     * ids; the second and later filters join with their "AND"/"OR".
     */
    private List<JsonObject> filtered(String group, JsonArray filters, boolean showToAll) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : store.list("payAssociates")) {
            if (group != null && !group.isEmpty() && !java.util.Arrays.asList(group.split(",")).contains(a.get("PayGroupId").getAsString()))
                continue;
            boolean keep = true;
            if (!showToAll && filters != null)
                for (int i = 0; i < filters.size(); i++) {
                    JsonObject f = filters.get(i).getAsJsonObject();
                    String field = "PayGroup".equalsIgnoreCase(f.get("Name").getAsString()) ? "PayGroupId" : "BranchId";
                    boolean in = java.util.Arrays.asList(f.get("Value").getAsString().split(",")).contains(a.get(field).getAsString());
                    boolean hit = "<>".equals(f.get("Operator").getAsString()) != in;
                    String condition = f.get("Condition") == null || f.get("Condition").isJsonNull() ? "AND" : f.get("Condition").getAsString();
                    keep = i == 0 ? hit : "OR".equalsIgnoreCase(condition) ? keep || hit : keep && hit;
                }
            if (keep) found.add(a);
        }
        return found;
    }

    private JsonObject person(int associateId) {
        return store.first("associates", "AssociateId", associateId);
    }

    /** Text of a CSV file, one line a row. */
    static byte[] csv(List<List<Object>> rows) {
        StringBuilder out = new StringBuilder();
        for (List<Object> row : rows) {
            for (int i = 0; i < row.size(); i++) out.append(i == 0 ? "" : ",").append(String.valueOf(row.get(i)).replace(",", " "));
            out.append("\r\n");
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    private JsonObject componentByShortName(String shortName) {
        return store.first("payComponents", "ShortName", shortName);
    }

    // ---- variable input ------------------------------------------------------------------------

    private static final String VARIABLE = "Modules/CoreHR/VariableInput/";

    private void variableInput() {
        s.on(VARIABLE + "GetVariableInputAttributeData", call -> {
            JsonObject data = period();
            data.addProperty("AllowSelectAssociate", true);
            data.addProperty("AllowEarningDeductions", true);
            data.addProperty("AllowPaygroup", true);
            data.addProperty("ShowToAll", false);
            data.addProperty("ShowToAllCaption", "Show to all");
            data.add("AttributeNames", attributeNames());
            return StubServer.successData("", data);
        });
        // The variable components, each ticked when the pay group's saved choice holds it.
        s.on(VARIABLE + "GetComponentForPaygroup", call -> {
            String group = call.param("Paygroupid");
            JsonArray rows = new JsonArray();
            int order = 0;
            for (JsonObject c : store.where("payComponents", "Variable", true)) {
                JsonObject saved = store.first("paySavedComponents", "Key", group + "/" + c.get("ComponentId").getAsString());
                JsonObject o = new JsonObject();
                o.add("ElementExistID", c.get("ComponentId"));
                o.add("ElementShortName", c.get("ShortName"));
                o.add("ElementLongName", c.get("LongName"));
                o.addProperty("ElementType", "Earning".equals(c.get("Type").getAsString()) ? "E" : "D");
                o.addProperty("Orderno", ++order);
                o.addProperty("Userorder", saved == null ? order : saved.get("OrderNo").getAsInt());
                o.addProperty("isdefault", saved != null);
                o.addProperty("index", order - 1);
                rows.add(o);
            }
            return StubServer.successData("", rows);
        });
        s.on(VARIABLE + "SaveFilterComponent", call -> {
            String group = call.param("Paygroupid");
            store.where("paySavedComponents", "PayGroupId", group).forEach(r -> store.remove("paySavedComponents", "Key", r.get("Key").getAsString()));
            for (com.google.gson.JsonElement e : call.body.getAsJsonArray("Filterlist")) {
                JsonObject f = e.getAsJsonObject(), row = new JsonObject();
                row.addProperty("Key", group + "/" + f.get("elementexistID").getAsString());
                row.addProperty("PayGroupId", group);
                row.add("ComponentId", f.get("elementexistID"));
                row.add("OrderNo", f.get("OrderNo"));
                store.add("paySavedComponents", row);
            }
            return StubServer.success("Components saved successfully");
        });
        // "N": every associate the filters let through, "E": those with entries for the month;
        // "D": the same list as a file. Each row carries its amounts of the variable components.
        s.on(VARIABLE + "Entry", call -> {
            JsonObject model = call.body.getAsJsonObject("model");
            String command = call.param("Command");
            String group = model.get("paygroupid").getAsString();
            int month = month(model.get("Month").getAsString()), year = Integer.parseInt(model.get("Year").getAsString());
            boolean toAll = model.has("ShowToAll") && !model.get("ShowToAll").isJsonNull() && model.get("ShowToAll").getAsBoolean();
            List<JsonObject> components = variableComponents(model.get("SelectedComponent"));
            JsonArray elements = new JsonArray(), result = new JsonArray();
            List<List<Object>> sheet = new ArrayList<>();
            List<Object> head = new ArrayList<>(java.util.Arrays.asList("Code", "Name"));
            for (JsonObject c : components) {
                JsonObject e = new JsonObject();
                e.add("ElementShortName", c.get("ShortName"));
                e.add("ElementLongName", c.get("LongName"));
                elements.add(e);
                head.add(c.get("ShortName").getAsString());
            }
            sheet.add(head);
            for (JsonObject a : filtered(group, model.has("Filters") ? model.getAsJsonArray("Filters") : null, toAll)) {
                int id = a.get("AssociateId").getAsInt();
                JsonObject values = new JsonObject(), who = person(id);
                List<Object> line = new ArrayList<>(java.util.Arrays.asList(who.get("AssociateCode").getAsString(), who.get("AssociateName").getAsString()));
                for (JsonObject c : components) {
                    JsonObject v = entry(id, c.get("ComponentId").getAsInt(), month, year);
                    if (v != null) values.add(c.get("ShortName").getAsString(), v.get("Amount"));
                    line.add(v == null ? "" : v.get("Amount").getAsString());
                }
                if ("E".equals(command) && values.size() == 0) continue;
                JsonObject row = new JsonObject();
                row.addProperty("AssociateId", id);
                row.add("AssociateCode", who.get("AssociateCode"));
                row.add("AssociateName", who.get("AssociateName"));
                row.addProperty("PayrollProcess", store.first("payrollResults", "Key", key(Integer.parseInt(group), month, year, id)) != null);
                row.add("Values", values);
                result.add(row);
                sheet.add(line);
            }
            if ("D".equals(command)) return StubServer.Reply.file("VariableInput.csv", "text/csv", csv(sheet));
            JsonObject data = new JsonObject();
            data.add("lstVariableElements", elements);
            data.add("VariableInputResult", result);
            return StubServer.successData("", data);
        });
        // Each row's amount of one component replaces what the month held; processed pay stays.
        s.on(VARIABLE + "SaveMonthlyData", call -> {
            int group = Integer.parseInt(call.param("Paygroupid"));
            int month = month(call.param("Month")), year = Integer.parseInt(call.param("Year"));
            int saved = 0;
            for (com.google.gson.JsonElement e : call.body.getAsJsonArray("Data")) {
                JsonObject d = e.getAsJsonObject();
                int id = d.get("AssociateId").getAsInt();
                JsonObject c = componentByShortName(d.get("ElementShortName").getAsString());
                if (c == null || !c.get("Variable").getAsBoolean()) return StubServer.error("Unknown component " + d.get("ElementShortName").getAsString());
                if (store.first("payrollResults", "Key", key(group, month, year, id)) != null)
                    return StubServer.error("Payroll is already processed for " + person(id).get("AssociateName").getAsString());
                JsonObject old = entry(id, c.get("ComponentId").getAsInt(), month, year);
                if (old != null) store.remove("variableInputs", "Id", old.get("Id").getAsInt());
                JsonObject row = new JsonObject();
                row.addProperty("Id", store.nextId("variableInputs", "Id"));
                row.addProperty("AssociateId", id);
                row.add("ComponentId", c.get("ComponentId"));
                row.addProperty("Month", month);
                row.addProperty("Year", year);
                row.addProperty("Amount", Double.parseDouble(d.get("Value").getAsString()));
                store.add("variableInputs", row);
                saved++;
            }
            return StubServer.success(saved + " record(s) saved successfully");
        });
        s.on(VARIABLE + "DeleteVariableInput", call -> {
            int month = month(call.param("Month")), year = Integer.parseInt(call.param("Year"));
            int deleted = 0;
            for (com.google.gson.JsonElement e : call.body.getAsJsonArray("Data")) {
                JsonObject d = e.getAsJsonObject();
                JsonObject c = componentByShortName(d.get("ElementShortName").getAsString());
                JsonObject old = c == null ? null : entry(d.get("AssociateId").getAsInt(), c.get("ComponentId").getAsInt(), month, year);
                if (old != null && store.remove("variableInputs", "Id", old.get("Id").getAsInt())) deleted++;
            }
            return StubServer.success(deleted + " record(s) deleted successfully");
        });
    }

    /** A month given as its number or its name ("1" or "January"). */
    static int month(String text) {
        String[] names = DateFormatSymbols.getInstance(Locale.ENGLISH).getMonths();
        for (int m = 0; m < 12; m++) if (names[m].equalsIgnoreCase(text.trim())) return m + 1;
        return Integer.parseInt(text.trim());
    }

    /** An array sent as JSON, or as the text of one (a Gson array put into an org.json object). */
    static JsonArray array(com.google.gson.JsonElement e) {
        if (e == null || e.isJsonNull()) return new JsonArray();
        return e.isJsonArray() ? e.getAsJsonArray() : com.google.gson.JsonParser.parseString(e.getAsString()).getAsJsonArray();
    }

    private JsonObject entry(int associateId, int componentId, int month, int year) {
        List<JsonObject> found = store.where("variableInputs", v -> v.get("AssociateId").getAsInt() == associateId
                && v.get("ComponentId").getAsInt() == componentId && v.get("Month").getAsInt() == month && v.get("Year").getAsInt() == year);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The variable components the screen chose, or all of them when it chose none. */
    private List<JsonObject> variableComponents(com.google.gson.JsonElement chosen) {
        List<String> ids = new ArrayList<>();
        if (chosen != null && chosen.isJsonArray())
            for (com.google.gson.JsonElement e : chosen.getAsJsonArray())
                if (e.getAsJsonObject().get("selected").getAsBoolean()) ids.add(e.getAsJsonObject().get("elementexistID").getAsString());
        return store.where("payComponents", c -> c.get("Variable").getAsBoolean() && (ids.isEmpty() || ids.contains(c.get("ComponentId").getAsString())));
    }

    // ---- reconciliation -------------------------------------------------------------------------

    private static final String RECONCILIATION = "Modules/CoreHR/Reconciliation/";

    private void reconciliation() {
        s.on(RECONCILIATION + "GetReconsiliationDataApi", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("ShowToAllCaption", "Show to all");
            data.addProperty("ShowToAll", false);
            data.addProperty("excelformatxlsx", true);
            data.add("ComponentToExcludeJson", idText(store.list("payComponents"), "ComponentId", "LongName"));
            data.add("AttributeNames", attributeNames());
            return StubServer.successData("", data);
        });
        // Posted as JSON, or sent as the query itself ("Index??{...}" URL-encoded) to download.
        s.on(RECONCILIATION + "Index", call -> {
            JsonObject form = call.body;
            for (String k : call.query.keySet())
                if (k.replaceFirst("^\\?", "").startsWith("{")) form = com.google.gson.JsonParser.parseString(k.replaceFirst("^\\?", "")).getAsJsonObject();
            JsonObject reply = new JsonObject();
            String[] date = form.has("fromdate") ? form.get("fromdate").getAsString().split("-") : new String[0];
            if (date.length != 3 || date[1].isEmpty()) {
                reply.addProperty("returnData", "Error: Please select the month to reconcile");
                return reply;
            }
            int month = Integer.parseInt(date[1]), year = Integer.parseInt(date[2]);
            int before = month == 1 ? 12 : month - 1, beforeYear = month == 1 ? year - 1 : year;
            List<String> skipped = new ArrayList<>();
            for (com.google.gson.JsonElement e : array(form.get("componentstoexlude"))) skipped.add(e.getAsString());
            boolean toAll = form.has("ShowToAll") && form.get("ShowToAll").getAsBoolean();
            List<List<Object>> sheet = new ArrayList<>();
            sheet.add(java.util.Arrays.asList("Code", "Name", "Component", "Previous", "Current", "Difference"));
            for (JsonObject a : filtered(null, array(form.get("Filters")), toAll)) {
                int id = a.get("AssociateId").getAsInt(), group = a.get("PayGroupId").getAsInt();
                java.util.Map<String, Double> was = amounts(payOf(group, before, beforeYear, id)), is = amounts(payOf(group, month, year, id));
                for (JsonObject c : store.list("payComponents")) {
                    String name = c.get("ShortName").getAsString();
                    double diff = is.getOrDefault(name, 0d) - was.getOrDefault(name, 0d);
                    if (diff != 0 && !skipped.contains(c.get("ComponentId").getAsString()))
                        sheet.add(java.util.Arrays.asList(person(id).get("AssociateCode").getAsString(), person(id).get("AssociateName").getAsString(),
                                name, was.getOrDefault(name, 0d), is.getOrDefault(name, 0d), diff));
                }
            }
            return StubServer.Reply.file("Reconciliation.csv", "text/csv", csv(sheet));
        });
    }

    /** The processed pay of the month when held, else the pay the month's data gives. */
    private JsonObject payOf(int group, int month, int year, int associateId) {
        JsonObject held = store.first("payrollResults", "Key", key(group, month, year, associateId));
        return held != null ? held : pay(group, month, year, associateId);
    }

    /** A pay's amounts by component short name. */
    private static java.util.Map<String, Double> amounts(JsonObject pay) {
        java.util.Map<String, Double> map = new java.util.HashMap<>();
        for (com.google.gson.JsonElement e : pay.getAsJsonArray("Payroll")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("EarningsShortName")) map.merge(o.get("EarningsShortName").getAsString(), o.get("Earnings").getAsDouble(), Double::sum);
            if (o.has("DeductionsShortName")) map.merge(o.get("DeductionsShortName").getAsString(), o.get("Deductions").getAsDouble(), Double::sum);
        }
        return map;
    }

    // ---- data wizard ----------------------------------------------------------------------------

    private static final String REPORTS = "Modules/CoreHR/GeneralReports/";

    private void dataWizard() {
        s.on(REPORTS + "GetDataWizard", call -> {
            JsonObject data = new JsonObject(), rights = new JsonObject();
            data.add("m_templatelist", idText(store.list("payTemplates"), "TemplateId", "Name"));
            JsonArray groupings = new JsonArray();
            groupings.add(item("Branch", "Branch"));
            groupings.add(item("PayGroup", "Pay Group"));
            data.add("m_groupinglist", groupings);
            data.add("m_paygrouplist", payGroups());
            rights.addProperty("AllowPaygroup", true);
            rights.addProperty("AllowEarningDeductions", true);
            data.add("TepmplateRigtsModel", rights);
            data.addProperty("isyearly", false);
            data.addProperty("isconsolidated", false);
            data.addProperty("ShowToAllCaption", "Show to all");
            data.addProperty("ShowToAll", true);
            data.add("Filters", new JsonArray());
            data.add("AttributeNames", attributeNames());
            return StubServer.successData("", data);
        });
        // The components in their groups, those of the template ticked, and its pay groups.
        s.on(REPORTS + "GetComponentsForSelect", call -> {
            JsonObject template = store.first("payTemplates", "TemplateId", call.param("templateId"));
            if (template == null) return StubServer.error("No such template");
            List<String> chosen = new ArrayList<>();
            for (com.google.gson.JsonElement e : template.getAsJsonArray("Components")) chosen.add(e.getAsString());
            JsonArray groups = new JsonArray();
            for (String type : new String[]{"Earning", "Deduction"}) {
                JsonObject g = new JsonObject();
                JsonArray children = new JsonArray();
                g.addProperty("title", type + "s");
                g.addProperty("isheader", true);
                int order = 0;
                for (JsonObject c : store.where("payComponents", "Type", type)) {
                    JsonObject o = new JsonObject();
                    o.add("key", c.get("ComponentId"));
                    o.add("elementshortName", c.get("ShortName"));
                    o.addProperty("ElementType", type.substring(0, 1));
                    o.addProperty("OrderNo", ++order);
                    o.addProperty("selected", chosen.contains(c.get("ComponentId").getAsString()));
                    children.add(o);
                }
                g.add("children", children);
                groups.add(g);
            }
            JsonObject data = new JsonObject();
            data.add("Element", groups);
            data.add("paygroup", template.get("PayGroups"));
            return StubServer.successData("", data);
        });
        // The chosen components' amounts, a row for each associate of the pay groups and month.
        s.on(REPORTS + "DataWizard", call -> {
            JsonObject model = call.body.getAsJsonObject("model");
            String[] from = model.get("fromdate").getAsString().split("-");
            String[] to = model.has("todate") ? model.get("todate").getAsString().split("-") : from;
            List<JsonObject> components = new ArrayList<>();
            for (com.google.gson.JsonElement e : model.getAsJsonArray("SelectedComponent"))
                components.add(store.first("payComponents", "ComponentId", e.getAsJsonObject().get("elementexistID").getAsInt()));
            if (components.isEmpty()) return StubServer.Reply.json(400, StubServer.error("Select at least one component"));
            List<List<Object>> sheet = new ArrayList<>();
            List<Object> head = new ArrayList<>(java.util.Arrays.asList("Code", "Name", "Month"));
            for (JsonObject c : components) head.add(c.get("ShortName").getAsString());
            sheet.add(head);
            int last = Integer.parseInt(to[0]) * 12 + Integer.parseInt(to[1]) - 1;
            for (int m = Integer.parseInt(from[0]) * 12 + Integer.parseInt(from[1]) - 1; m <= last; m++)
                for (JsonObject a : filtered(model.get("paygroupid").getAsString(), model.getAsJsonArray("Filters"), model.get("ShowToAll").getAsBoolean())) {
                    int id = a.get("AssociateId").getAsInt();
                    java.util.Map<String, Double> pay = amounts(payOf(a.get("PayGroupId").getAsInt(), m % 12 + 1, m / 12, id));
                    List<Object> line = new ArrayList<>(java.util.Arrays.asList(person(id).get("AssociateCode").getAsString(),
                            person(id).get("AssociateName").getAsString(), String.format(Locale.ENGLISH, "%02d-%d", m % 12 + 1, m / 12)));
                    for (JsonObject c : components) line.add(pay.getOrDefault(c.get("ShortName").getAsString(), 0d));
                    sheet.add(line);
                }
            return StubServer.Reply.file("DataWizard.csv", "text/csv", csv(sheet));
        });
    }

    // ---- payroll process -------------------------------------------------------------------------

    private void process() {
        s.on(PROCESS + "GetPayrollProcessAttributeData", call -> {
            JsonObject data = period();
            data.addProperty("AttributeName", "Branch");
            data.add("AttributeValues", idText(store.list("payBranches"), "Id", "Name"));
            return StubServer.successData("", data);
        });
        // Starts a task: the pay of every associate of the pay group in the chosen branches.
        s.on(PROCESS + "Index", call -> {
            int group = Integer.parseInt(call.param("Paygroupid"));
            int month = Integer.parseInt(call.param("Month")), year = Integer.parseInt(call.param("Year"));
            List<String> branches = new ArrayList<>();
            for (com.google.gson.JsonElement e : call.body.getAsJsonArray("AttributeValueIds")) branches.add(e.getAsString());
            List<JsonObject> chosen = store.where("payAssociates", a -> a.get("PayGroupId").getAsInt() == group
                    && branches.contains(a.get("BranchId").getAsString()));
            if (chosen.isEmpty()) return StubServer.error("No associates to process in the selected branches");
            String taskId = UUID.randomUUID().toString();
            JsonArray done = new JsonArray();
            for (JsonObject a : chosen) {
                int id = a.get("AssociateId").getAsInt();
                store.remove("payrollResults", "Key", key(group, month, year, id));
                done.add(store.add("payrollResults", pay(group, month, year, id)));
            }
            JsonObject task = new JsonObject();
            task.addProperty("TaskId", taskId);
            task.addProperty("Progress", 0);
            task.add("Results", done);
            store.add("payrollTasks", task);
            JsonObject reply = new JsonObject();
            reply.addProperty("TaskId", taskId);
            return reply;
        });
        // Each ask moves the task on by one associate; done when all are.
        s.on(PROCESS + "GetTaskStatus", call -> {
            JsonObject task = store.first("payrollTasks", "TaskId", call.param("TaskId"));
            if (task == null) return StubServer.error("No such task");
            JsonArray results = task.getAsJsonArray("Results");
            int progress = Math.min(results.size(), task.get("Progress").getAsInt() + 1);
            task.addProperty("Progress", progress);
            JsonObject data = new JsonObject();
            data.addProperty("Progress", progress);
            data.addProperty("Total", results.size());
            data.addProperty("Completed", progress == results.size());
            data.addProperty("NegativeNetPayCount", negatives(task).size());
            data.addProperty("Message", "Processed " + progress + " of " + results.size());
            return StubServer.successData("", data);
        });
        s.on(PROCESS + "GetNegNetpayDetailGetGrid", call -> {
            JsonObject task = store.first("payrollTasks", "TaskId", call.param("TaskId"));
            JsonArray rows = new JsonArray();
            if (task != null)
                for (JsonObject r : negatives(task)) {
                    JsonObject o = new JsonObject();
                    o.add("AssociateCode", r.get("Code"));
                    o.add("AssociateName", r.get("Name"));
                    o.addProperty("Component", "Net Pay");
                    o.addProperty("PreviousNetPay", 0);
                    o.add("CurrentNetPay", r.get("NetPay"));
                    o.add("Difference", r.get("NetPay"));
                    rows.add(o);
                }
            return StubServer.successData("", rows);
        });
        s.on(PROCESS + "ClearTask", call -> {
            store.remove("payrollTasks", "TaskId", call.param("TaskId"));
            return StubServer.success("Task cleared");
        });
        s.on(PROCESS + "ViewPayDetails", call -> {
            String associate = call.param("AssociateId");
            if (associate == null) return StubServer.successData("", Store.array(results(call)));
            JsonObject r = store.first("payrollResults", "Key", key(Integer.parseInt(call.param("Paygroupid")),
                    Integer.parseInt(call.param("Month")), Integer.parseInt(call.param("Year")), Integer.parseInt(associate)));
            if (r == null) return StubServer.error("The payroll of this associate is not processed");
            JsonObject data = new JsonObject(), who = new JsonObject();
            data.add("Date", r.get("Date"));
            data.add("AssociateId", r.get("Id"));
            who.add("Id", r.get("Id"));
            who.add("Code", r.get("Code"));
            who.add("Name", r.get("Name"));
            data.add("Associate", who);
            data.add("Payroll", r.get("Payroll"));
            return StubServer.successData("", data);
        });
        s.on(PROCESS + "ExportWorksheetDataToPDF", call -> {
            JsonObject r = store.first("payrollResults", "Key", key(Integer.parseInt(call.param("Paygroupid")),
                    Integer.parseInt(call.param("Month")), Integer.parseInt(call.param("Year")), Integer.parseInt(call.param("AssociateId"))));
            if (r == null) return StubServer.Reply.json(404, StubServer.error("Not processed"));
            return StubServer.Reply.file("Worksheet.pdf", "application/pdf", pdf("Tax worksheet " + r.get("Code").getAsString()
                    + " net pay " + r.get("NetPay").getAsString()));
        });
    }

    private List<JsonObject> results(StubServer.Call call) {
        int group = Integer.parseInt(call.param("Paygroupid"));
        int month = Integer.parseInt(call.param("Month")), year = Integer.parseInt(call.param("Year"));
        return store.where("payrollResults", r -> r.get("PayGroupId").getAsInt() == group
                && r.get("Month").getAsInt() == month && r.get("Year").getAsInt() == year);
    }

    private static List<JsonObject> negatives(JsonObject task) {
        List<JsonObject> found = new ArrayList<>();
        for (com.google.gson.JsonElement e : task.getAsJsonArray("Results"))
            if (e.getAsJsonObject().get("NetPay").getAsDouble() < 0) found.add(e.getAsJsonObject());
        return found;
    }

    static String key(int group, int month, int year, int associate) {
        return group + "/" + month + "/" + year + "/" + associate;
    }

    /** One associate's pay for the month: fixed components, then that month's variable input. */
    private JsonObject pay(int group, int month, int year, int associateId) {
        JsonObject a = store.first("associates", "AssociateId", associateId);
        List<JsonObject> earnings = new ArrayList<>(), deductions = new ArrayList<>();
        for (JsonObject line : store.where("paySalary", "AssociateId", associateId))
            (isEarning(line) ? earnings : deductions).add(line);
        for (JsonObject line : store.where("variableInputs", v -> v.get("AssociateId").getAsInt() == associateId
                && v.get("Month").getAsInt() == month && v.get("Year").getAsInt() == year))
            (isEarning(line) ? earnings : deductions).add(line);
        JsonArray lines = new JsonArray();
        double earned = 0, deducted = 0;
        for (int i = 0; i < Math.max(earnings.size(), deductions.size()); i++) {
            JsonObject o = new JsonObject();
            if (i < earnings.size()) {
                JsonObject c = component(earnings.get(i));
                o.add("EarningsLongName", c.get("LongName"));
                o.add("EarningsShortName", c.get("ShortName"));
                o.add("Earnings", earnings.get(i).get("Amount"));
                earned += earnings.get(i).get("Amount").getAsDouble();
            }
            if (i < deductions.size()) {
                JsonObject c = component(deductions.get(i));
                o.add("DeductionsLongName", c.get("LongName"));
                o.add("DeductionsShortName", c.get("ShortName"));
                o.add("Deductions", deductions.get(i).get("Amount"));
                deducted += deductions.get(i).get("Amount").getAsDouble();
            }
            lines.add(o);
        }
        JsonObject r = new JsonObject();
        r.addProperty("Key", key(group, month, year, associateId));
        r.addProperty("PayGroupId", group);
        r.addProperty("Month", month);
        r.addProperty("Year", year);
        r.addProperty("Id", associateId);
        r.add("Code", a.get("AssociateCode"));
        r.add("Name", a.get("AssociateName"));
        r.addProperty("Date", String.format(Locale.ENGLISH, "%04d-%02d-01T00:00:00", year, month));
        double net = earned - deducted;
        r.addProperty("NetPay", net);
        // A flat 10% of the year's earnings, a twelfth of it deducted each month.
        double tax = earned * 12 * 0.10;
        r.addProperty("TaxPayable", tax);
        r.addProperty("TaxDeducted", tax / 12 * month);
        r.addProperty("BalanceTaxToBeDeducted", tax - tax / 12 * month);
        r.addProperty("TaxPercentage", 10);
        r.add("Payroll", lines);
        return r;
    }

    private JsonObject component(JsonObject line) {
        return store.first("payComponents", "ComponentId", line.get("ComponentId").getAsInt());
    }

    private boolean isEarning(JsonObject line) {
        return "Earning".equals(component(line).get("Type").getAsString());
    }

    // ---- shared lists ----------------------------------------------------------------------------

    JsonArray payGroups() {
        return idText(store.list("payGroups"), "PayGroupId", "Name");
    }

    /** What the process and variable input screens start from: pay groups, months, years and the open period. */
    private JsonObject period() {
        JsonObject data = new JsonObject();
        data.add("paygroups", payGroups());
        data.add("Months", months());
        data.add("Years", years());
        data.addProperty("Month", String.valueOf(OPEN_MONTH));
        data.addProperty("Year", String.valueOf(OPEN_YEAR));
        return data;
    }

    static JsonArray months() {
        JsonArray a = new JsonArray();
        String[] names = DateFormatSymbols.getInstance(Locale.ENGLISH).getMonths();
        for (int m = 1; m <= 12; m++) a.add(item(String.valueOf(m), names[m - 1]));
        return a;
    }

    static JsonArray years() {
        JsonArray a = new JsonArray();
        for (int y = OPEN_YEAR - 1; y <= OPEN_YEAR + 1; y++) a.add(item(String.valueOf(y), String.valueOf(y)));
        return a;
    }

    static JsonArray idText(List<JsonObject> rows, String id, String text) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(item(r.get(id).getAsString(), r.get(text).getAsString()));
        return a;
    }

    static JsonObject item(String id, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("text", text);
        return o;
    }

    /** A one-page PDF showing the text. */
    static byte[] pdf(String text) {
        String content = "BT /F1 12 Tf 40 780 Td (" + text.replace("(", "").replace(")", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format(Locale.ENGLISH, "%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
