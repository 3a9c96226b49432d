// Part of the stand-in WalletHR server: the payroll calls (the payroll process as a task the app
// follows, its negative net pay list, the processed associates' pay details and worksheet PDF,
// variable input, reconciliation, data wizard) from the lists of stubs/data/payroll.json. A
// process computes each chosen associate's pay from paySalary (fixed) and variableInputs (that
// month's entries) and keeps it in payrollResults.
package com.crystal.wallethr.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class PayrollEndpoints implements StubServer.Endpoints {

    private static final String PROCESS = "Modules/Payroll/Process/";
    /** The open payroll period the screens start at. */
    static final int OPEN_MONTH = 1, OPEN_YEAR = 2025;

    private StubServer s;
    private Store store;

    @Override
    public void register(StubServer server) {
        s = server;
        store = server.store();
        process();
        variableInput();
    }

    // ---- variable input ------------------------------------------------------------------------

    private static final String VARIABLE = "Modules/CoreHR/VariableInput/";

    private void variableInput() {
        s.on(VARIABLE + "GetVariableInputAttributeData", call -> {
            JsonObject data = new JsonObject();
            data.add("paygroups", payGroups());
            data.add("Months", months());
            data.add("Years", years());
            data.addProperty("Month", String.valueOf(OPEN_MONTH));
            data.addProperty("Year", String.valueOf(OPEN_YEAR));
            data.addProperty("AllowSelectAssociate", true);
            data.addProperty("AllowEarningDeductions", true);
            data.addProperty("AllowPaygroup", true);
            data.addProperty("ShowToAll", false);
            data.addProperty("ShowToAllCaption", "Show to all");
            JsonArray names = new JsonArray();
            JsonObject branch = item("Branch", "Branch");
            branch.addProperty("type", "Select");
            branch.addProperty("prefix", "");
            names.add(branch);
            data.add("AttributeNames", names);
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
    }

    // ---- payroll process -------------------------------------------------------------------------

    private void process() {
        s.on(PROCESS + "GetPayrollProcessAttributeData", call -> {
            JsonObject data = new JsonObject();
            data.add("paygroups", payGroups());
            data.add("Months", months());
            data.add("Years", years());
            data.addProperty("Month", String.valueOf(OPEN_MONTH));
            data.addProperty("Year", String.valueOf(OPEN_YEAR));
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
