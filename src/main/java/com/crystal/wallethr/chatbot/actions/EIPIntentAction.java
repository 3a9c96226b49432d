/*
 * Answers chatbot intents about an employee's pay and profile by turning a query result's action
 * name and date parameter into assistant messages. executeAction first requests the profile to
 * refresh the per-field visibility settings. It then reads a month and year from the query
 * parameters and answers the net pay and holiday actions directly. Finally it requests the profile
 * a second time and, in that callback, matches the action name case-insensitively against a long
 * run of independent if blocks. The validate helpers share the settings map and post their own
 * refusal text when they return false, so a gated field that fails still produces a message.
 * Replies go through ChatBotActivity.addAssistantText, so a Context of any other type fails at the
 * first cast.
 */
package com.crystal.wallethr.chatbot.actions;

import android.content.Context;

import com.crystal.wallethr.chatbot.ui.ChatBotActivity;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.ChatBotContext;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.eip.beans.pay.ApiPayDetails;
import com.crystal.wallethr.eip.beans.profile.AcademicQualification;
import com.crystal.wallethr.eip.beans.profile.ApiProfile;
import com.crystal.wallethr.eip.beans.profile.BankDetails;
import com.crystal.wallethr.eip.beans.profile.CompanyDetails;
import com.crystal.wallethr.eip.beans.profile.FamilyMember;
import com.crystal.wallethr.eip.beans.profile.PersonalDetails;
import com.crystal.wallethr.eip.beans.profile.PreviousEmployment;
import com.crystal.wallethr.eip.beans.profile.SalaryElement;
import com.crystal.wallethr.eip.beans.profile.SettingsItem;
import com.crystal.wallethr.eip.beans.profile.StatutoryDetails;
import com.crystal.wallethr.eip.services.EIPApiDataService;
import com.crystal.wallethr.olms.services.ProfileService;
import com.crystal.wallethr.ui.HelperUtils;
import com.google.cloud.dialogflow.v2beta1.QueryResult;
import com.google.protobuf.Value;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This represent the EIP related actions
 *
 */
public class EIPIntentAction extends ChatBotContext {

    /**
     * Month and year from the last date parameter that parsed. Both stay null until one parses,
     * and they keep earlier values when a later parse fails, since they are only assigned on
     * success.
     */
    private String month;
    private String year;
    /**
     * Visibility settings keyed by field names such as Field_UANNumber and read by
     * validateSettings. The map starts empty and is replaced wholesale by each successful profile
     * fetch in executeAction.
     */
    private HashMap<String, SettingsItem> currentSettings = new HashMap<>();

    /**
     * Held here so executeAction and its callbacks can cast it to ChatBotActivity; the validate
     * helpers cast getBaseContext() instead.
     */
    private Context context;
    /**
     * Also passes the context to ChatBotContext; every reply below casts it, so it must be a
     * ChatBotActivity.
     */
    public EIPIntentAction(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Branches on queryResult.getAction() compared case-insensitively, so an action of
     * paydetails.netpay matches PayDetails.NetPay. It works in three stages: settings refresh,
     * date extraction with the net pay and holiday replies, then the profile-backed replies inside
     * the second callback. month, year and currentSettings carry over between calls.
     */
    @Override
    public void executeAction(String action, QueryResult queryResult) {

        // Refreshes currentSettings for the gate checks below. The second profile request reads
        // the map when its own callback runs, so the settings seen there are whichever map was
        // stored last. That is the initial empty map if this success has not arrived by then.
        new ProfileService(context).getMyProfile(new RequestListener<ApiProfile>() {
            @Override
            public void onSuccess(String message, ApiProfile response) {
                // Replaces the whole map rather than merging, so no entry from an earlier response
                // survives.
                currentSettings = response.getSettings(); ;
            }

            // A failed fetch leaves currentSettings as it was and posts no reply.
            @Override
            public void onError(String message, int errorCode) {
            }
        });

        // The first parameter is a struct whose first field holds the ISO date
        Map<String, Value> fieldValueMap1 = queryResult.getParameters().getFieldsMap();
        // A query with no parameters skips date extraction entirely, leaving month and year as
        // they were.
        if (fieldValueMap1 != null && !fieldValueMap1.isEmpty()) {
            // Only the first parameter is read, then the first field of its struct. An empty
            // struct leaves the date unparsed.
            Map.Entry<String, Value> fieldValueEntry1 = fieldValueMap1.entrySet().iterator().next();
            Map<String, Value> fieldValueMap2 = fieldValueEntry1.getValue().getStructValue().getFieldsMap();
            Map.Entry<String, Value> fieldValueEntry2 = fieldValueMap2.isEmpty() ? null : fieldValueMap2.entrySet().iterator().next();
            String paramvalue = fieldValueEntry2 == null ? "" : fieldValueEntry2.getValue().getStringValue();
            // Stays null when parsing throws, which logs the stack trace and skips the month and
            // year update below.
            Date dt = null;
            try {
                dt = DateTimeHelper.ISO_FORMAT1.parse(paramvalue);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Month and year are formatted separately from the same date so NetPay can pass them
            // to getApiPayDetails as two strings.
            if (dt != null) {
                month = DateTimeHelper.MMMM.format(dt);
                year = DateTimeHelper.YYYY.format(dt);
            }
        }

        // NetPay uses month and year as they stand, which may come from an earlier call or be null
        // if no date has ever parsed.
        if (queryResult.getAction().equalsIgnoreCase("PayDetails.NetPay")) {
            // A null result is treated as no data for the period. For example, month M and year Y
            // give the reply Net Pay for M,Y is: followed by the net pay value.
            ApiPayDetails apiPayDetails = new EIPApiDataService(context).getApiPayDetails(month, year);
            if (apiPayDetails != null)
                ((ChatBotActivity) context).addAssistantText("Net Pay for " + month + ","
                        + year + " is: " + apiPayDetails.getNetPay());
            else
                ((ChatBotActivity) context).addAssistantText("No data available for provided month");
        } else if (queryResult.getAction().equalsIgnoreCase("PayDetails.HoliDaysList")) {
            ((ChatBotActivity) context).addAssistantText("Holidays list hasn\'t been updated.");
        }

        // Second profile request; every remaining reply is produced in its success callback, and
        // its errors are dropped without a reply.
        new ProfileService(context).getMyProfile(new RequestListener<ApiProfile>() {
            @Override
            public void onSuccess(String message, ApiProfile response) {
                // The three salary lists are read before any action check, so they are fetched for
                // every action that reaches this callback.
                List<SalaryElement> earning = response.getSalaryInfo().getEarnings();
                List<SalaryElement> deduction = response.getSalaryInfo().getDeductions();
                List<SalaryElement> reimbursements = response.getSalaryInfo().getReimbursements();
                // Collects lines from whichever of the three loops below matches the action. Each
                // loop checks a different action name, so at most one list contributes.
                StringBuilder sb  = new StringBuilder();
                // Elements with an empty long name are skipped for every earnings action. MyBasic
                // and MyHRA post once per matching element, formatted to two decimals, so a value
                // of 25000.5 shows as Basic Pay:Rs. 25000.50.
                for (SalaryElement item :earning){
                    if(!StringUtil.isNullOrEmpty(item.getElementLongName())){
                        if(queryResult.getAction().equalsIgnoreCase("PayDetails.MyBasic")
                                && item.getElementLongName().equalsIgnoreCase("Fixed Basic")){
                            ((ChatBotActivity) context).addAssistantText("Basic Pay:Rs. " + String.format("%.2f",item.getValue()));

                        }else
                        if(queryResult.getAction().equalsIgnoreCase("PayDetails.MyHRA")
                                && item.getElementLongName().equalsIgnoreCase("Fixed HRA")){
                            ((ChatBotActivity) context).addAssistantText("Fixed HRA:Rs. " + String.format("%.2f",item.getValue()));

                        }else if(queryResult.getAction().equalsIgnoreCase("PayDetails.TotalEarnings")
                                || queryResult.getAction().equalsIgnoreCase("PayDetails.SalaryStructure")){
                            // Each line starts with a newline, so the built text also begins with
                            // one. Earnings Fixed Basic 20000 and Fixed HRA 8000 give a newline,
                            // Fixed Basic: 20000.00, a newline and Fixed HRA: 8000.00.
                            sb.append("\n").append(item.getElementLongName()).append(": ");
                                 sb.append(String.format("%.2f",item.getValue()));
                        }
                    }
                }

                // Unlike the earnings loop, the deductions and reimbursements loops do not skip
                // elements with an empty long name.
                for (SalaryElement item :deduction){
                    if(queryResult.getAction().equalsIgnoreCase("PayDetails.TotalDeductions")){
                        sb.append("\n").append(item.getElementLongName()).append(": ");
                        sb.append(String.format("%.2f",item.getValue()));
                    }
                }
                for (SalaryElement item :reimbursements){
                    if(queryResult.getAction().equalsIgnoreCase("EIP.Reimbursements")){
                        sb.append("\n").append(item.getElementLongName()).append(": ");
                        sb.append(String.format("%.2f",item.getValue()));
                    }
                }
                // Posted only when a loop appended something, so for an action other than these
                // four list actions nothing is posted here.
                if(sb.length() > 0)
                    ((ChatBotActivity) context).addAssistantText(sb.toString());

                // From here each if block pairs an action name with a settings key and a value
                // check. The && chain stops at the first failing check: a disabled setting posts
                // the disabled message and skips the value check, and an enabled setting with an
                // empty value posts No value available!!. Only when every check passes is the
                // field itself posted.
                StatutoryDetails statutoryDetails = response.getStatutoryInfo();
                if(queryResult.getAction().equalsIgnoreCase("PayDetails.UAN") 
                        && validateSettings("Field_UANNumber") 
                        && validateValue(statutoryDetails.getUANNumber()))
                    ((ChatBotActivity) context).addAssistantText(statutoryDetails.getUANNumber());
                if(queryResult.getAction().equalsIgnoreCase("PayDetails.ESI") 
                        && validateSettings("Field_ESINumber") 
                        && validateValue(statutoryDetails.getESINumber()))
                    ((ChatBotActivity) context).addAssistantText(statutoryDetails.getESINumber());
                // The notice period has no value check, so whatever getNoticePeriodDays returns is
                // posted through String.valueOf once the setting allows it.
                if(queryResult.getAction().equalsIgnoreCase("PayDetails.MyNoticePeriod")
                    && validateSettings("Field_NoticePeriodDays"))
                    ((ChatBotActivity) context).addAssistantText(String.valueOf(statutoryDetails.getNoticePeriodDays()));
                // Answers Yes or No from the boolean flag once the setting allows it; there is no
                // empty-value case.
                if(queryResult.getAction().equalsIgnoreCase("EIP.HusbandName") 
                    && validateSettings("Field_HusbandNameOnOnlinePF")){
                    if(statutoryDetails.getHusbandNameOnOnlinePF()){
                        ((ChatBotActivity) context).addAssistantText("Yes");
                    }else{
                        ((ChatBotActivity) context).addAssistantText("No");
                    }
                }
                if(queryResult.getAction().equalsIgnoreCase("EIP.pTaxLocation") 
                    && validateSettings("Field_PTaxLocation") 
                    && validateValue(statutoryDetails.getPTaxLocation()))
                    ((ChatBotActivity) context).addAssistantText(String.valueOf(statutoryDetails.getPTaxLocation()));
                // Dates go through validateDate, which rejects only null, before formatting. The
                // PF applicable date and date of birth use DATE_FORMAT, while the other dates here
                // use MMM_DD_YYYY.
                if(queryResult.getAction().equalsIgnoreCase("EIP.PFApplicableDate") 
                    && validateSettings("Field_PFApplicableFrom") 
                    &&  validateDate(statutoryDetails.getPFApplicableFrom()))
                    ((ChatBotActivity) context).addAssistantText(DateTimeHelper.DATE_FORMAT.format(statutoryDetails.getPFApplicableFrom()));
                if(queryResult.getAction().equalsIgnoreCase("PayDetails.PanNo") 
                    && validateSettings("Field_PANCardNumber") 
                    && validateValue(statutoryDetails.getPanCardNumber()))
                    ((ChatBotActivity) context).addAssistantText(statutoryDetails.getPanCardNumber());
                if(queryResult.getAction().equalsIgnoreCase("PayDetails.Aadhar") 
                    && validateSettings("Field_AdhaarNumber") 
                    && validateValue(statutoryDetails.getAdhaarNumber()))
                    ((ChatBotActivity) context).addAssistantText(statutoryDetails.getAdhaarNumber());
                if(queryResult.getAction().equalsIgnoreCase("EIP.PFNumber") 
                    && validateSettings("Field_PFNumber") 
                    && validateValue(statutoryDetails.getPFNumber()))
                    ((ChatBotActivity) context).addAssistantText(statutoryDetails.getPFNumber());

                if(queryResult.getAction().equalsIgnoreCase("EIP.DateofConfirmation") 
                    && validateSettings("Field_DateOfConfirmation") 
                    && validateDate(statutoryDetails.getDOC()))
                    ((ChatBotActivity) context).addAssistantText(DateTimeHelper.MMM_DD_YYYY.format(statutoryDetails.getDOC()));
                if(queryResult.getAction().equalsIgnoreCase("EIP.RetirementDate") 
                    && validateSettings("Field_DateOfRetirement") 
                    && validateDate(statutoryDetails.getDOR()))
                    ((ChatBotActivity) context).addAssistantText(DateTimeHelper.MMM_DD_YYYY.format(statutoryDetails.getDOR()));

                if(queryResult.getAction().equalsIgnoreCase("EIP.EsiLocation") 
                    && validateSettings("Field_ESILocation") 
                    && validateValue(statutoryDetails.getESILocation()))
                    ((ChatBotActivity) context).addAssistantText(statutoryDetails.getESILocation());

                // PF transferred and tax status use a plain null check instead of a validate
                // helper. A null value therefore ends with no reply rather than No value
                // available!!, while a disabled setting still posts its message.
                if(queryResult.getAction().equalsIgnoreCase("EIP.PFTransferred") && validateSettings("Field_PFTransfered") && statutoryDetails.getPFTransfered()!=null)
                    ((ChatBotActivity) context).addAssistantText(String.valueOf(statutoryDetails.getPFTransfered()));

                if(queryResult.getAction().equalsIgnoreCase("EIP.TaxStatus") && validateSettings("Field_TaxApplicable") && statutoryDetails.getTaxApplicable()!=null)
                    ((ChatBotActivity) context).addAssistantText(String.valueOf(statutoryDetails.getTaxApplicable()));

                CompanyDetails companyDetails = response.getCompanyInfo();
                if(queryResult.getAction().equalsIgnoreCase("PayDetails.DOJ") && validateSettings("Field_DOJ") && validateDate(companyDetails.getDOJ()))
                    ((ChatBotActivity) context).addAssistantText(DateTimeHelper.MMM_DD_YYYY.format(companyDetails.getDOJ()));
                if(queryResult.getAction().equalsIgnoreCase("EIP.Gender") && validateSettings("Field_Gender") && validateValue(companyDetails.getGender()))
                    ((ChatBotActivity) context).addAssistantText(companyDetails.getGender());

                if(queryResult.getAction().equalsIgnoreCase("EIP.FatherName") && validateSettings("Field_FatherName") && validateValue(companyDetails.getFatherName()))
                    ((ChatBotActivity) context).addAssistantText(companyDetails.getFatherName());

                if(queryResult.getAction().equalsIgnoreCase("EIP.DOB") && validateSettings("Field_DOB") && validateDate(companyDetails.getDOB()))
                    ((ChatBotActivity) context).addAssistantText(DateTimeHelper.DATE_FORMAT.format(companyDetails.getDOB()));

                if(queryResult.getAction().equalsIgnoreCase("PayDetails.Designation") && validateSettings("Field_Designation") && validateValue(companyDetails.getDesignation()))
                    ((ChatBotActivity) context).addAssistantText(companyDetails.getDesignation());
                if(queryResult.getAction().equalsIgnoreCase("PayDetails.Department") && validateSettings("Field_Department") && validateValue(companyDetails.getDepartment()))
                    ((ChatBotActivity) context).addAssistantText(companyDetails.getDepartment());
                if(queryResult.getAction().equalsIgnoreCase("PayDetails.AssociateCode") && validateSettings("Field_OfficialEmail") && validateValue(companyDetails.getAssociateCode()))
                    ((ChatBotActivity) context).addAssistantText(companyDetails.getAssociateCode());
                if(queryResult.getAction().equalsIgnoreCase("EIP.OfficialMail") && validateSettings("Field_OfficialEmail") && validateValue(companyDetails.getOfficialEmail()))
                    ((ChatBotActivity) context).addAssistantText(companyDetails.getOfficialEmail());

                if(queryResult.getAction().equalsIgnoreCase("EIP.FirstName") && validateSettings("Field_FirstName") && validateValue(companyDetails.getFirstName()))
                    ((ChatBotActivity) context).addAssistantText(companyDetails.getFirstName());
                if(queryResult.getAction().equalsIgnoreCase("EIP.LastName") && validateSettings("Field_LastName") && validateValue(companyDetails.getLastName()))
                    ((ChatBotActivity) context).addAssistantText(companyDetails.getLastName());
                // Manager code and manager name share the Field_ReportingManager setting, so one
                // switch governs both.
                if(queryResult.getAction().equalsIgnoreCase("EIP.ManagerCode") && validateSettings("Field_ReportingManager") && validateValue(companyDetails.getManagerCode()))
                    ((ChatBotActivity) context).addAssistantText(companyDetails.getManagerCode());
                if(queryResult.getAction().equalsIgnoreCase("EIP.ManagerName") && validateSettings("Field_ReportingManager") && validateValue(companyDetails.getManagerName()))
                    ((ChatBotActivity) context).addAssistantText(companyDetails.getManagerName());

                if(queryResult.getAction().equalsIgnoreCase("EIP.PayGroup") && validateSettings("Field_PayGroup") && validateValue(companyDetails.getPayGroupName()))
                    ((ChatBotActivity) context).addAssistantText(companyDetails.getPayGroupName());


                // Passport expiry, driving licence expiry and wedding date all format with
                // MMM_DD_YYYY once validateDate passes.
                PersonalDetails personalDetails = response.getPersonalDetails();
                if(queryResult.getAction().equalsIgnoreCase("PayDetails.Passport") && validateSettings("Field_PassportNumber") && validateValue(personalDetails.getPassportNumber()))
                    ((ChatBotActivity) context).addAssistantText(personalDetails.getPassportNumber());

                if(queryResult.getAction().equalsIgnoreCase("PayDetails.PassportExpiryDate") && validateSettings("Field_PassportExpiry") && validateDate(personalDetails.getPassportExpiry()))
                    ((ChatBotActivity) context).addAssistantText(DateTimeHelper.MMM_DD_YYYY.format(personalDetails.getPassportExpiry()));

                if(queryResult.getAction().equalsIgnoreCase("EIP.BloodGroup") && validateSettings("Field_BloodGroup") && validateValue(personalDetails.getBloodGroup()))
                    ((ChatBotActivity) context).addAssistantText(personalDetails.getBloodGroup());
                if(queryResult.getAction().equalsIgnoreCase("EIP.DrivingLicense") && validateSettings("Field_DrivingLicenseNumber") && validateValue(personalDetails.getDrivingLicenseNumber()))
                    ((ChatBotActivity) context).addAssistantText(personalDetails.getDrivingLicenseNumber());
                if(queryResult.getAction().equalsIgnoreCase("EIP.DrivingLicenseExpiry") && validateSettings("Field_DrivingLicenseExpiry") && validateDate(personalDetails.getDrivingLicenseExpiry()))
                    ((ChatBotActivity) context).addAssistantText(DateTimeHelper.MMM_DD_YYYY.format(personalDetails.getDrivingLicenseExpiry()));
                if(queryResult.getAction().equalsIgnoreCase("EIP.DOW") && validateSettings("Field_DateOfWedding") && validateDate(personalDetails.getDateOfWedding()))
                    ((ChatBotActivity) context).addAssistantText(DateTimeHelper.MMM_DD_YYYY.format(personalDetails.getDateOfWedding()));

                if(queryResult.getAction().equalsIgnoreCase("EIP.PresentAddress") && validateSettings("Field_PresentAddress_Address") && validateValue(personalDetails.getPresentAddress()))
                    ((ChatBotActivity) context).addAssistantText(personalDetails.getPresentAddress());
                if(queryResult.getAction().equalsIgnoreCase("EIP.PermanentAddress") && validateSettings("Field_PermanentAddress_Address") && validateValue(personalDetails.getPermanentAddress()))
                    ((ChatBotActivity) context).addAssistantText(personalDetails.getPermanentAddress());


                // Combines the two phone numbers, each behind its own setting and value check.
                // With both present as A and B the reply is A,B; with only one, no comma is added.
                if (queryResult.getAction().equalsIgnoreCase("EIP.MobileNumber")) {
                    StringBuilder sbp = new StringBuilder();
                    if(validateSettings("Field_PresentAddress_PhoneNumber") && validateValue(personalDetails.getPresentPhoneNumber()))
                        sbp.append(personalDetails.getPresentPhoneNumber());
                    if(validateSettings("Field_PermanentAddress_PhoneNumber") && validateValue(personalDetails.getPermanentPhoneNumber())) {
                        if(sbp.length() > 0) sbp.append(",");
                        sbp.append(personalDetails.getPermanentPhoneNumber());
                    }
                    // When neither number passed, this fallback follows any disabled or No value
                    // messages the checks already sent, so the user can receive up to three
                    // messages.
                    if(!StringUtil.isNullOrEmpty(sbp.toString())){
                        ((ChatBotActivity) context).addAssistantText(sbp.toString());
                    }else {
                        ((ChatBotActivity) context).addAssistantText("No mobile number updated to show!!");
                    }
                }


                // The single bank-field actions follow the same gate pattern, and the
                // EIP.BankDetails block below re-checks the same keys.
                BankDetails bankDetails = response.getBankDetails();
                if(queryResult.getAction().equalsIgnoreCase("EIP.AccountNumber") && validateSettings("Field_AccountNumber") && validateValue(bankDetails.getAccountNo()))
                    ((ChatBotActivity) context).addAssistantText(bankDetails.getAccountNo());
                if(queryResult.getAction().equalsIgnoreCase("EIP.Ifsc") && validateSettings("Field_IFSCCode") && validateValue(bankDetails.getIFSCCode()))
                    ((ChatBotActivity) context).addAssistantText(bankDetails.getIFSCCode());
                if(queryResult.getAction().equalsIgnoreCase("EIP.BankName") && validateSettings("Field_BankName") && validateValue(bankDetails.getBankName()))
                    ((ChatBotActivity) context).addAssistantText(bankDetails.getBankName());
                if(queryResult.getAction().equalsIgnoreCase("EIP.PaymentMode") && validateSettings("Field_PaymentMode") && validateValue(bankDetails.getPaymentMode()))
                    ((ChatBotActivity) context).addAssistantText(bankDetails.getPaymentMode());

                // Builds one labelled line per bank field that passes its checks, each ending in a
                // newline. The result is posted unconditionally, after any messages the failed
                // checks posted, even when no line was added.
                if (queryResult.getAction().equalsIgnoreCase("EIP.BankDetails")) {
                    StringBuilder sbb = new StringBuilder();
                    if(validateSettings("Field_BankName") && validateValue(bankDetails.getBankName()))
                        sbb.append("Bank Name: ").append(bankDetails.getBankName()).append("\n");
                    if(validateSettings("Field_AccountNumber") && validateValue(bankDetails.getAccountNo()))
                        sbb.append("Acc Number: ").append(bankDetails.getAccountNo()).append("\n");
                    if(validateSettings("Field_IFSCCode") && validateValue(bankDetails.getIFSCCode()))
                        sbb.append("IFSC Code: ").append(bankDetails.getIFSCCode()).append("\n");
                    if(validateSettings("Field_PaymentMode") && validateValue(bankDetails.getPaymentMode()))
                        sbb.append("Payment Mode: ").append(bankDetails.getPaymentMode()).append("\n");
                    if(validateSettings("Field_Currency") && validateValue(bankDetails.getCurrency()))
                        sbb.append("Currency: ").append(bankDetails.getCurrency()).append("\n");
                    ((ChatBotActivity) context).addAssistantText(sbb.toString());
                }


                // Unlike the single-field actions, the list actions below use no settings gate.
                // They skip empty fields and post only when something was appended.
                if (queryResult.getAction().equalsIgnoreCase("EIP.FamilyDetails")) {
                    List<FamilyMember> familyMembers = response.getFamilyDetails().getFamilyMembers();
                    StringBuilder sbf  = new StringBuilder();
                    for (FamilyMember familyMember :familyMembers){
                        // With only a last name, gname keeps a leading space. With neither name,
                        // the Name line is still added empty, so any non-empty member list
                        // produces a reply.
                        String gname= "";
                        if(!StringUtil.isNullOrEmpty(familyMember.getFirstName())){
                            gname = familyMember.getFirstName();
                        }
                        if(!StringUtil.isNullOrEmpty(familyMember.getLastName())){
                            gname = gname + " "+familyMember.getLastName();
                        }
                        sbf.append("Name: ").append(gname).append("\n");
                        // Date of birth, relationship and mobile number lines are each added only
                        // when that field is set.
                        if(familyMember.getDOB()!=null)
                            sbf.append("DOB: ").append(DateTimeHelper.MMM_DD_YYYY.format(familyMember.getDOB())).append("\n");
                        if(!StringUtil.isNullOrEmpty(familyMember.getRelationship())) sbf.append("Relationship: ").append(familyMember.getRelationship()).append("\n");
                        if(!StringUtil.isNullOrEmpty(familyMember.getPhoneNumber())) sbf.append("Mobile Number: ").append(familyMember.getPhoneNumber()).append("\n");
                    }
                    if(!StringUtil.isNullOrEmpty(sbf.toString())){
                        ((ChatBotActivity) context).addAssistantText(sbf.toString());
                    }
                }

                // Each employment contributes one labelled line per non-empty text field and per
                // set date, in the order designation, organization, from, to and experience.
                if (queryResult.getAction().equalsIgnoreCase("EIP.PreviousEmployments")) {
                    List<PreviousEmployment> previousEmploymentList = response.getPreviousEmployments().getPreviousEmployments();
                    StringBuilder sbe  = new StringBuilder();
                    for (PreviousEmployment employment :previousEmploymentList){
                        if(!StringUtil.isNullOrEmpty(employment.getDesignation())) sbe.append("Designation: ").append(employment.getDesignation()).append("\n");
                        if(!StringUtil.isNullOrEmpty(employment.getOrganization())) sbe.append("Organization: ").append(employment.getOrganization()).append("\n");
                        if(employment.getFromDate()!=null) sbe.append("From: ").append(DateTimeHelper.MMM_DD_YYYY.format(employment.getFromDate())).append("\n");
                        if(employment.getToDate()!=null) sbe.append("To: ").append(DateTimeHelper.MMM_DD_YYYY.format(employment.getToDate())).append("\n");
                        // Experience is added only when positive, so 3 gives Experience: 3 years
                        // and 0 leaves the line out.
                        if(employment.getYearOfExperience() > 0){
                            sbe.append("Experience: ").append(employment.getYearOfExperience() + " years").append("\n");
                        }
                    }
                    if(!StringUtil.isNullOrEmpty(sbe.toString())){
                        ((ChatBotActivity) context).addAssistantText(sbe.toString());
                    }
                }

                // An empty qualification list, or entries whose fields are all empty or zero,
                // leave the builder empty, and then no reply is posted.
                if (queryResult.getAction().equalsIgnoreCase("EIP.AcademicDetails")) {
                    List<AcademicQualification> academicQualificationList = response.getAcademicQualifications().getAcademicQualificationList();
                    StringBuilder sbac  = new StringBuilder();
                    for (AcademicQualification academicQualification :academicQualificationList){
                        if(!StringUtil.isNullOrEmpty(academicQualification.getDegree())) sbac.append("Degree: ").append(academicQualification.getDegree()).append("\n");
                        if(!StringUtil.isNullOrEmpty(academicQualification.getYearOfPassing())) sbac.append("Year of Passing: ").append(academicQualification.getYearOfPassing()).append("\n");
                        if(!StringUtil.isNullOrEmpty(academicQualification.getDiscipline())) sbac.append("Discipline: ").append(academicQualification.getDiscipline()).append("\n");
                        if(!StringUtil.isNullOrEmpty(academicQualification.getUniversity())) sbac.append("University: ").append(academicQualification.getUniversity()).append("\n");
                        if(!StringUtil.isNullOrEmpty(academicQualification.getGrade())) sbac.append("Grade: ").append(academicQualification.getGrade()).append("\n");
                        // Percentage is shown through Double.toString only when positive, so 72.5
                        // gives Percentage: 72.5.
                        if(academicQualification.getPercentage() > 0){
                            sbac.append("Percentage: ").append(Double.toString(academicQualification.getPercentage())).append("\n");
                        }
                        if(!StringUtil.isNullOrEmpty(academicQualification.getNameOfInstitude())) sbac.append("Institute: ").append(academicQualification.getNameOfInstitude()).append("\n");
                    }
                    if(!StringUtil.isNullOrEmpty(sbac.toString())){
                        ((ChatBotActivity) context).addAssistantText(sbac.toString());
                    }
                }
            }
            @Override
            public void onError(String errorMsg, int code) {
            }
        });
    }

    /**
     * Returns true when value has content. Otherwise it posts No value available!! and returns
     * false, so callers need no reply of their own for the empty case. It posts through
     * getBaseContext(), which must also be a ChatBotActivity.
     */
    public boolean validateValue(String value){
        if (StringUtil.isNullOrEmpty(value)){
            ((ChatBotActivity) (getBaseContext())).addAssistantText("No value available!!");
            return false;
        }
        return true;
    }

    /**
     * Same contract as validateValue for dates; only null is rejected.
     */
    public boolean validateDate(Date value){
        if (value == null){
            ((ChatBotActivity) (getBaseContext())).addAssistantText("No value available!!");
            return false;
        }
        return true;
    }

    /**
     * Gate for one settings key that delegates to HelperUtils.isViewableInSettings with the
     * current map. On false it puts the key itself in the message, for example Field_UANNumber
     * setting is disabled for you!!. It reads currentSettings at call time, so its answer depends
     * on which profile response arrived last.
     */
    public boolean validateSettings(String value){
        if (!HelperUtils.isViewableInSettings(currentSettings, value)){
            ((ChatBotActivity) (getBaseContext())).addAssistantText(value + " setting is disabled for you!!");
            return false;
        }
        return true;
    }
}
