/*
 * Maps the action names found in chatbot query results to the ChatBotContext subclass that answers
 * them, and sends each result to a newly built handler. The static table is filled once when the
 * class loads. handleActions looks up the action, builds the handler class through
 * ClassHelper.getObject with the given context, and calls executeAction with the same action and
 * QueryResult. An action with no entry gets no handler and no reply. register passes the table
 * itself, not a copy, to a module manager's registerChatbotActions.
 */
package com.crystal.wallethr.chatbot;

import android.content.Context;

import com.crystal.wallethr.chatbot.actions.AttendanceIntentAction;
import com.crystal.wallethr.chatbot.actions.AttendanceReportAction;
import com.crystal.wallethr.chatbot.actions.BasicAction;
import com.crystal.wallethr.chatbot.actions.DatewiseRequestAction;
import com.crystal.wallethr.chatbot.actions.EIPDocumentsAction;
import com.crystal.wallethr.chatbot.actions.EIPIntentAction;
import com.crystal.wallethr.chatbot.actions.EventApprovalAction;
import com.crystal.wallethr.chatbot.actions.EventBalanceAction;
import com.crystal.wallethr.chatbot.actions.EventConfirmationAction;
import com.crystal.wallethr.chatbot.actions.EventRequestAction;
import com.crystal.wallethr.chatbot.actions.HourlyRequestAction;
import com.crystal.wallethr.chatbot.actions.MyRequestsAction;
import com.crystal.wallethr.chatbot.actions.PFIntentAction;
import com.crystal.wallethr.chatbot.actions.PaySlipAction;
import com.crystal.wallethr.chatbot.actions.SalaryIntentAction;
import com.crystal.wallethr.chatbot.actions.TaxSheetAction;
import com.crystal.wallethr.chatbot.actions.UnknownAction;
import com.crystal.wallethr.chatbot.ui.ChatBotActivity;
import com.crystal.wallethr.core.AbstractDynamicModuleManager;
import com.crystal.wallethr.core.util.ChatBotContext;
import com.crystal.wallethr.core.util.ClassHelper;
import com.google.cloud.dialogflow.v2beta1.QueryResult;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class ChatBotFactory {

    /**
     * Keys are query-result action names, and several keys share one class, so a handler type must
     * choose its behaviour from the action it is given. This is a plain HashMap, so putting an
     * existing key again replaces the earlier class. The map is static and mutable and is shared
     * with any module manager given it through register.
     */
    private static HashMap<String, Class<? extends ChatBotContext>> _Actions = new HashMap<>();

    static {
        // The greeting, thanks and bot-information actions all go to BasicAction, which branches
        // on the query result's own action and not on the key used here.
        _Actions.put("input.welcome", BasicAction.class);
        _Actions.put("Thanks.Intent", BasicAction.class);
        _Actions.put("Bot.Information", BasicAction.class);
        // The fallback action for unrecognised input has its own handler.
        _Actions.put("input.unknown", UnknownAction.class);
        _Actions.put("PayDetails.Payslip", PaySlipAction.class);
        _Actions.put("PayDetails.Taxsheet", TaxSheetAction.class);
        _Actions.put("PayDetails.MyBasic", SalaryIntentAction.class);
        _Actions.put("PayDetails.MyHRA", SalaryIntentAction.class);
        _Actions.put("PayDetails.NetPay", SalaryIntentAction.class);
        _Actions.put("PayDetails.GrossSalary", SalaryIntentAction.class);
        // Most profile and pay detail keys go to EIPIntentAction. Salary figures go to
        // SalaryIntentAction and PF figures go to PFIntentAction.
        _Actions.put("PayDetails.SalaryStructure", EIPIntentAction.class);
        _Actions.put("PayDetails.TDS", EIPIntentAction.class);
        _Actions.put("PayDetails.TotalDeductions", EIPIntentAction.class);
        _Actions.put("PayDetails.DOJ", EIPIntentAction.class);
        _Actions.put("PayDetails.Designation", EIPIntentAction.class);
        _Actions.put("PayDetails.Aadhar", EIPIntentAction.class);
        _Actions.put("PayDetails.Department", EIPIntentAction.class);
        _Actions.put("PayDetails.AssociateCode", EIPIntentAction.class);
        _Actions.put("PayDetails.MyNoticePeriod", EIPIntentAction.class);
        _Actions.put("PayDetails.ESI", EIPIntentAction.class);
        _Actions.put("EIP.EsiLocation", EIPIntentAction.class);
        _Actions.put("EIP.FamilyDetails", EIPIntentAction.class);
        _Actions.put("EIP.PreviousEmployments", EIPIntentAction.class);
        _Actions.put("EIP.AcademicDetails", EIPIntentAction.class);
        _Actions.put("EIP.AccountNumber", EIPIntentAction.class);
        _Actions.put("EIP.Ifsc", EIPIntentAction.class);
        _Actions.put("EIP.BankDetails", EIPIntentAction.class);
        _Actions.put("EIP.BankName", EIPIntentAction.class);
        _Actions.put("EIP.BloodGroup", EIPIntentAction.class);
        _Actions.put("EIP.DrivingLicense", EIPIntentAction.class);
        _Actions.put("EIP.DrivingLicenseExpiry", EIPIntentAction.class);
        _Actions.put("EIP.DOW", EIPIntentAction.class);
        _Actions.put("EIP.PFNumber", EIPIntentAction.class);
        _Actions.put("EIP.FirstName", EIPIntentAction.class);
        _Actions.put("EIP.LastName", EIPIntentAction.class);
        _Actions.put("EIP.MobileNumber", EIPIntentAction.class);
        _Actions.put("EIP.ManagerCode", EIPIntentAction.class);
        _Actions.put("EIP.ManagerName", EIPIntentAction.class);
        _Actions.put("EIP.DateofConfirmation", EIPIntentAction.class);
        _Actions.put("EIP.OfficialMail", EIPIntentAction.class);
        _Actions.put("EIP.PresentAddress", EIPIntentAction.class);
        _Actions.put("EIP.PayGroup", EIPIntentAction.class);
        // EIP.Documents is the only EIP key sent to a separate documents handler.
        _Actions.put("EIP.Documents", EIPDocumentsAction.class);
        _Actions.put("EIP.PermanentAddress", EIPIntentAction.class);
        _Actions.put("PayDetails.TotalPfBalance", PFIntentAction.class);
        _Actions.put("PayDetails.PanNo", EIPIntentAction.class);
        _Actions.put("PayDetails.Passport", EIPIntentAction.class);
        _Actions.put("PayDetails.PassportExpiryDate", EIPIntentAction.class);
        _Actions.put("PayDetails.TotalEarnings", SalaryIntentAction.class);
        _Actions.put("PayDetails.UAN", EIPIntentAction.class);
        _Actions.put("PayDetails.PFAmount", PFIntentAction.class);
        _Actions.put("PayDetails.LoanAmount", EIPIntentAction.class);
        _Actions.put("PayDetails.LoanBalance", EIPIntentAction.class);
        _Actions.put("PayDetails.CTC", EIPIntentAction.class);
        _Actions.put("PayDetails.HoliDaysList", EIPIntentAction.class);
        _Actions.put("TA.MyEventBalance", EventBalanceAction.class);
        // The event entry flow has one handler for each step: the base request, the datewise and
        // hourly follow-ups, and the confirmation. Lookups match exactly, so the dots and hyphens
        // in these keys must match the incoming action.
        _Actions.put("EventEntry", EventRequestAction.class);
        _Actions.put("EventEntry.EventEntry-Datewise", DatewiseRequestAction.class);
        _Actions.put("EventEntry.EventEntry-Hourly", HourlyRequestAction.class);
        _Actions.put("EventEntry-Confirmation", EventConfirmationAction.class);
        _Actions.put("TA.CalendarEventItem", AttendanceReportAction.class);
        _Actions.put("TA.MyEventEntries", MyRequestsAction.class);
        _Actions.put("TA.MyApprovalEventEntry", EventApprovalAction.class);
        _Actions.put("EIP.RetirementDate", EIPIntentAction.class);
        _Actions.put("EIP.PaymentMode", EIPIntentAction.class);
        _Actions.put("Attendance.MyEmployees", AttendanceIntentAction.class);
        _Actions.put("EIP.pTaxLocation", EIPIntentAction.class);
        _Actions.put("EIP.PFApplicableDate", EIPIntentAction.class);
        _Actions.put("EIP.PFTransferred", EIPIntentAction.class);
        _Actions.put("EIP.Gender", EIPIntentAction.class);
        _Actions.put("EIP.FatherName", EIPIntentAction.class);
        _Actions.put("EIP.DOB", EIPIntentAction.class);
        _Actions.put("EIP.TaxStatus", EIPIntentAction.class);
        _Actions.put("EIP.Reimbursements", EIPIntentAction.class);
    }

    /**
     * Returns a new handler built for this call. It returns null when the action has no entry or
     * when reflective construction fails. On failure it also posts "Invalid query!!" to the chat,
     * so the context must then be a ChatBotActivity, or the cast throws ClassCastException.
     */
    private static ChatBotContext getActions(Context context, String action) {
        ChatBotContext chatBotService = null;
        // An unmapped action skips construction entirely and leaves the result null.
        if (_Actions.containsKey(action)) {
            try {
                // The caught exceptions are the ones thrown by reflective construction. The
                // handler receives the context passed in here.
                chatBotService = (ChatBotContext) ClassHelper.getObject(_Actions.get(action), context);
            } catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                ((ChatBotActivity) context).addAssistantText("Invalid query!!");
            }
        }
        return chatBotService;
    }

    /**
     * A null handler returns silently, so an unmapped action produces no assistant message. For
     * example, "PayDetails.NetPay" builds a SalaryIntentAction with this context and calls its
     * executeAction with "PayDetails.NetPay" and the same query result.
     */
    public static void handleActions(Context context, String action, QueryResult queryResult) {
        ChatBotContext chatBotContext = getActions(context, action);
        if (chatBotContext == null)
            return;
        chatBotContext.executeAction(action, queryResult);
    }

    /**
     * The live map is passed, so any change the manager makes to it also changes later lookups
     * here.
     */
    public static void register(AbstractDynamicModuleManager moduleManager) {
        moduleManager.registerChatbotActions(_Actions);
    }
}
