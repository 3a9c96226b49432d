// Part of the stand-in WalletHR server: the start's calls (companies, login, password change and
// reset, the Api sync methods, photo, audit and live records, the dashboard's regularization
// pop-ups), from the lists of stubs/data/start.json (the regularizations of timeattendance.json).
package com.crystal.wallethr.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class StartEndpoints implements StubServer.Endpoints {

    /** Module of the new time attendance; with it and AttendanceBeginDate the app runs in that mode. */
    public static final String TIME_ATTENDANCE_MODULE = "ff1c1a44-2cf6-4335-9c76-4c9fea003a8e";
    private static final String[] PRIVATE_FIELDS = {"Password", "PasswordExpired", "PhotoImage", "UserName", "UserId", "PunchType"};
    private static final Random RANDOM = new Random();

    @Override
    public void register(StubServer s) {
        Store store = s.store();

        s.on("Account/GetCompanies", false, call -> {
            if (maintained(store)) return maintenance();
            JsonArray companies = new JsonArray();
            for (JsonObject c : store.list("companies")) companies.add(StubServer.typed("CompanyItemModel", c));
            return companies;
        });

        s.on("Account/Login", false, call -> {
            if (maintained(store)) return maintenance();
            String user = call.str("Username"), password = call.str("Password");
            if (isEmpty(user) || isEmpty(password))
                return failedLogin("Please enter the username and password");
            JsonObject a = store.first("associates", "UserName", user);
            if (a == null || !password.equals(a.get("Password").getAsString())
                    || a.get("CompanyId").getAsInt() != call.integer("CompanyId", -1))
                return failedLogin("Invalid username or password");
            JsonObject details = new JsonObject();
            details.addProperty("IMEI", call.str("IMEI"));
            details.add("CompanyId", a.get("CompanyId"));
            details.add("UserId", a.get("UserId"));
            details.add("DisplayName", a.get("AssociateName"));
            details.add("UserName", a.get("UserName"));
            details.add("PasswordExpired", a.get("PasswordExpired"));
            details.add("Photo", a.get("Photo"));
            // Two cookies: the session, and the company id that the audit and log calls read.
            return StubServer.Reply.json(200, StubServer.successData("Login Success", StubServer.typed("UserDetails", details)))
                    .header("Set-Cookie", s.openSession(user))
                    .header("set-cookie", "cid=" + a.get("CompanyId").getAsInt() + "; Path=/");
        });

        s.on("Account/ChangePassword", false, call -> {
            JsonObject a = call.user == null ? null : store.first("associates", "UserName", call.user);
            if (a == null) return StubServer.error("Session expired, please log in again");
            String newPassword = call.str("NewPassword");
            if (!a.get("Password").getAsString().equals(call.str("OldPassword")))
                return failedLogin("Old password is incorrect");
            if (isEmpty(newPassword) || !newPassword.equals(call.str("ConfirmPassword")))
                return failedLogin("New password and confirm password do not match");
            a.addProperty("Password", newPassword);
            a.addProperty("PasswordExpired", false);
            // The app takes the session from this reply's cookies, as after a login.
            return StubServer.Reply.json(200, StubServer.success("Password changed successfully"))
                    .header("Set-Cookie", s.openSession(call.user))
                    .header("set-cookie", "cid=" + a.get("CompanyId").getAsInt() + "; Path=/");
        });

        // Forgot password: an OTP for the associate (sent by mail in a real server; kept in
        // "otps" here), its check, which gives a confirmation code, and the new password.
        s.on("Account/GenerateMobileOTPForgotPassword", false, call -> {
            JsonObject a = associate(store, call.param("CompanyId"), call.param("AssociateCode"));
            if (a == null) return envelope(201, "", "Associate code not found");
            store.remove("otps", "AssociateCode", a.get("AssociateCode").getAsString());
            JsonObject otp = new JsonObject();
            otp.add("CompanyId", a.get("CompanyId"));
            otp.add("AssociateCode", a.get("AssociateCode"));
            otp.addProperty("UserOTP", String.format("%06d", RANDOM.nextInt(1000000)));
            store.add("otps", otp);
            return envelope(200, "OTP sent to your registered mail id", "OTP sent to your registered mail id");
        });

        s.on("Account/UpdateMobileOTPForgotPassword", false, call -> {
            JsonObject otp = store.first("otps", "AssociateCode", call.param("AssociateCode"));
            if (otp == null || !otp.get("UserOTP").getAsString().equals(call.param("UserOTP")))
                return envelope(201, "", "Invalid OTP");
            otp.addProperty("ConfirmationCode", UUID.randomUUID().toString());
            return envelope(200, otp, "OTP verified");
        });

        s.on("Account/MobileResetPassword", false, call -> {
            JsonObject otp = call.param("id") == null ? null : store.first("otps", "ConfirmationCode", call.param("id"));
            JsonObject a = associate(store, call.param("CompanyId"), call.param("AssociateCode"));
            String password = call.param("NewPassword");
            if (otp == null || a == null || !otp.get("AssociateCode").equals(a.get("AssociateCode")))
                return envelope(201, "", "The reset link has expired");
            if (isEmpty(password) || password.length() < 8)
                return envelope(201, "", "Password must have at least 8 characters");
            a.addProperty("Password", password);
            a.addProperty("PasswordExpired", false);
            store.remove("otps", "ConfirmationCode", call.param("id"));
            JsonObject data = new JsonObject();
            data.add("CompanyId", a.get("CompanyId"));
            data.add("AssociateCode", a.get("AssociateCode"));
            return envelope(200, data, "Password changed successfully");
        });

        s.on("Account/MobileDumpEmail", false, call -> {
            store.add("logDumps", call.body);
            return envelope(200, "Mail sent", "Mail sent");
        });

        s.on("Api/StoreUserGcmRegistrationId", call -> {
            JsonObject row = call.body.deepCopy();
            row.addProperty("UserName", call.user);
            store.add("gcmRegistrations", row);
            return StubServer.success("Registration id saved");
        });

        // The sync methods answer every row of the caller's data: the app stores each by its id,
        // so a row sent again only updates it.
        // A module with a CompanyId is that company's alone; every company has the others.
        s.on("Api/SyncModulesNew", call -> StubServer.syncResponse("ApiModuleModel", store.where("modules",
                m -> !m.has("CompanyId") || m.get("CompanyId").equals(me(s, call).get("CompanyId")))));
        // A user's menus are those of their rights: the team and approval menus ("Team") only
        // for a manager, a user whom some associate reports to.
        s.on("Api/SyncMenusNew", call -> {
            boolean manager = !store.where("associates", "ManagerId", me(s, call).get("AssociateId").getAsInt()).isEmpty();
            return StubServer.syncResponse("ApiMenuModel", store.where("menus", m -> manager || !m.has("Team")));
        });
        s.on("Api/SyncModuleSettings", call -> StubServer.syncResponse("ApiModuleSettingModel", store.list("moduleSettings")));
        s.on("Api/SyncTerminology", call -> StubServer.syncResponse("ApiTerminologyModel", store.list("terminology")));
        s.on("Api/SyncCardSettings", call -> StubServer.syncResponse("ApiCardSettings", store.list("cardSettings")));
        s.on("Api/SyncMyInfo", call -> {
            List<JsonObject> rows = new ArrayList<>();
            rows.add(profile(me(s, call)));
            return StubServer.syncResponse("ApiMyInfo", rows);
        });
        s.on("Api/SyncMySubordinate", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : store.where("associates", "ManagerId", me(s, call).get("AssociateId").getAsInt()))
                rows.add(profile(a));
            return StubServer.syncResponse("ApiMySubordinate", rows);
        });
        s.on("Modules/OLMS/ApiGeoFence/SyncGeoFences", call ->
                StubServer.syncResponse("GeoFenceModel", store.where("geofences", "CompanyId", me(s, call).get("CompanyId").getAsInt())));

        // Direct calls: the app reads these bodies as they are.
        s.on("Api/MyPhoto", call -> {
            JsonObject a = associate(store, call.param("CompanyId"), call.param("AssociateCode"));
            JsonObject image = new JsonObject();
            image.addProperty("Image", a == null ? "" : a.get("PhotoImage").getAsString());
            return StubServer.data(image);
        });

        s.on("Api/AskPassword", call -> {
            JsonObject setting = store.first("companySettings", "CompanyId", me(s, call).get("CompanyId").getAsInt());
            JsonObject o = new JsonObject();
            o.addProperty("PS_Password", setting == null ? "false" : setting.get("AskPassword").getAsString());
            return o;
        });

        s.on("Modules/TimeAttendance/ApiFieldPunch/GetAssociatePunchType", call -> {
            JsonObject a = associate(store, call.param("CompanyId"), call.param("AssociateCode"));
            JsonObject type = new JsonObject();
            type.addProperty("AssociatePunchType", a != null && a.has("PunchType") ? a.get("PunchType").getAsString() : "FP");
            return StubServer.data(type);
        });

        // One live record a day per associate.
        s.on("Api/MobileUserLive", call -> {
            String day = String.valueOf(call.str("EntryDate")).split(" ")[0];
            String associateId = call.str("AssociateId");
            boolean exists = !store.where("userLive", row -> row.get("AssociateId").getAsString().equals(associateId)
                    && row.get("EntryDate").getAsString().startsWith(day)).isEmpty();
            if (!exists) store.add("userLive", call.body);
            JsonObject o = new JsonObject();
            o.addProperty("msg", exists ? "already exists" : "success");
            return o;
        });

        // The dashboard's regularization pop-ups, from the time attendance regularizations: the
        // caller's own, and (asked from that pop-up's close button) those of the caller's team.
        s.on("Modules/TimeAttendance/AssociateRequestStatus/GetUserRegularizationData", call -> {
            List<JsonObject> regs = regularizations(store, List.of(me(s, call).get("AssociateId").getAsInt()));
            int approved = count(regs, TimeAttendanceEndpoints.APPROVED), rejected = count(regs, TimeAttendanceEndpoints.REJECTED);
            JsonObject d = new JsonObject(), status = new JsonObject();
            d.addProperty("isMobileModule_Attendance", store.first("modules", "Id", TIME_ATTENDANCE_MODULE) != null);
            d.addProperty("validationPercentage", percent(approved, regs));
            d.addProperty("eventPendingPercentage", percent(regs.size() - approved - rejected, regs));
            d.addProperty("remainingPendingPercentage", percent(rejected, regs));
            d.addProperty("validationFromDate", day(regs, 0));
            d.addProperty("validationToDate", day(regs, regs.size() - 1));
            String[] kinds = {"pending", "approved", "rejected"};
            int[] counts = {regs.size() - approved - rejected, approved, rejected};
            for (int i = 0; i < kinds.length; i++) {
                JsonObject count = new JsonObject();
                count.addProperty(kinds[i] + "Count", counts[i]);
                status.add(kinds[i], count);
            }
            d.add("requestStatus", status);
            return StubServer.data(d);
        });

        s.on("Modules/TimeAttendance/AssociateRequestStatus/GetTeamRegularizationData", call -> {
            List<Integer> team = new ArrayList<>();
            for (JsonObject a : store.where("associates", "ManagerId", me(s, call).get("AssociateId").getAsInt()))
                team.add(a.get("AssociateId").getAsInt());
            List<JsonObject> regs = regularizations(store, team);
            int approved = count(regs, TimeAttendanceEndpoints.APPROVED), rejected = count(regs, TimeAttendanceEndpoints.REJECTED);
            JsonObject d = new JsonObject(), enabled = new JsonObject();
            enabled.addProperty("enabled", store.first("modules", "Id", TIME_ATTENDANCE_MODULE) != null);
            d.add("isModuleEnabled", enabled);
            d.addProperty("validationCompletedPercentage", percent(approved, regs));
            d.addProperty("pendingEventPercentage", percent(regs.size() - approved - rejected, regs));
            d.addProperty("remainingPendingPercentage", percent(rejected, regs));
            d.addProperty("attnStartDate", day(regs, 0));
            d.addProperty("attnEndDate", day(regs, regs.size() - 1));
            d.addProperty("pendingRequestCount", regs.size() - approved - rejected);
            return StubServer.data(d);
        });

        s.on("Api/MobileAuditLog", call -> {
            JsonObject row = call.body.deepCopy();
            row.addProperty("LoggedOn", Store.now());
            store.add("auditLog", row);
            return envelope(200, "Saved", "Saved");
        });
    }

    /** The associate row of the logged-in caller. */
    public static JsonObject me(StubServer s, StubServer.Call call) {
        return s.store().first("associates", "UserName", call.user);
    }

    /** The associates' pending (or forwarded), approved and rejected regularizations, by day. */
    private static List<JsonObject> regularizations(Store store, List<Integer> associates) {
        List<JsonObject> regs = store.where("taRegularizations", r -> associates.contains(r.get("AssociateId").getAsInt())
                && List.of(TimeAttendanceEndpoints.PENDING, TimeAttendanceEndpoints.FORWARDED, TimeAttendanceEndpoints.APPROVED,
                TimeAttendanceEndpoints.REJECTED).contains(r.get("Status").getAsInt()));
        regs.sort((a, b) -> a.get("EntryDate").getAsString().compareTo(b.get("EntryDate").getAsString()));
        return regs;
    }

    private static int count(List<JsonObject> regs, int status) {
        return (int) regs.stream().filter(r -> r.get("Status").getAsInt() == status).count();
    }

    private static double percent(int n, List<JsonObject> regs) {
        return regs.isEmpty() ? 0 : n * 100.0 / regs.size();
    }

    /** The EntryDate of the row at that index as MM/dd/yyyy; today when there is none. */
    private static String day(List<JsonObject> regs, int index) {
        String d = regs.isEmpty() ? TimeAttendanceEndpoints.fmt(Store.today()) : regs.get(index).get("EntryDate").getAsString();
        return d.substring(5, 7) + "/" + d.substring(8, 10) + "/" + d.substring(0, 4);
    }

    /** Switches the server to new time attendance: its module and an AttendanceBeginDate that has begun. */
    public static void useTimeAttendance(StubServer s) {
        JsonObject module = new JsonObject();
        module.addProperty("Id", TIME_ATTENDANCE_MODULE);
        module.addProperty("Name", "TimeAttendance");
        module.addProperty("Description", "Time attendance");
        s.store().add("modules", module);
        JsonObject setting = new JsonObject();
        setting.addProperty("Id", String.valueOf(s.store().list("moduleSettings").size() + 1));
        setting.addProperty("ModuleId", TIME_ATTENDANCE_MODULE);
        setting.addProperty("Name", "AttendanceBeginDate");
        setting.addProperty("Type", "DateTime");
        setting.addProperty("Value", "2020-01-01T00:00:00");
        s.store().add("moduleSettings", setting);
    }

    /** While on, the start's calls and the portal's cards answer 503, as a server under maintenance does. */
    public static void maintenance(StubServer s, boolean on) {
        s.store().remove("maintenance", "On", true);
        if (on) {
            JsonObject flag = new JsonObject();
            flag.addProperty("On", true);
            s.store().add("maintenance", flag);
        }
    }

    static boolean maintained(Store store) {
        return !store.list("maintenance").isEmpty();
    }

    static StubServer.Reply maintenance() {
        return StubServer.Reply.json(503, StubServer.error("Server under maintenance"));
    }

    private static JsonObject associate(Store store, String companyId, String code) {
        for (JsonObject a : store.where("associates", "AssociateCode", code))
            if (a.get("CompanyId").getAsString().equals(companyId)) return a;
        return null;
    }

    /** The associate as the MyInfo and MySubordinate beans read it, without the login fields. */
    private static JsonObject profile(JsonObject associate) {
        JsonObject p = associate.deepCopy();
        for (String field : PRIVATE_FIELDS) p.remove(field);
        return p;
    }

    private static JsonObject failedLogin(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("$type", "FailedLoginModel");
        o.addProperty("error", message);
        return o;
    }

    /** The {"data":{"returnCode","returnData","returnMsg"}} reply that the URLConnection calls read. */
    private static JsonObject envelope(int code, Object data, String message) {
        JsonObject inner = new JsonObject();
        inner.addProperty("returnCode", code);
        if (data instanceof JsonElement) inner.add("returnData", (JsonElement) data);
        else inner.addProperty("returnData", String.valueOf(data));
        inner.addProperty("returnMsg", message);
        JsonObject o = new JsonObject();
        o.add("data", inner);
        return o;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
