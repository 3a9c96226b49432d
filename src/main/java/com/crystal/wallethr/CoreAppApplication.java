/*
 * Sets up the Android application process before any activity runs. When the base context is
 * attached it loads extra dex files, then onCreate starts an asynchronous security provider
 * update, initializes Firebase and fills the BeanFactory singleton with pairs of a type name and
 * the Java class that stands for it. Those names are what incoming data carries, so each pairing
 * decides which class a tagged object becomes, and many keys differ from their class names.
 * connectService points the shared WalletHRServiceClient at this app's own package and installs
 * CoreAppLoginService as the LoginService instance. Neither security provider callback blocks
 * start-up: both log, and the failure path also posts a Play services error notification.
 */
package com.crystal.wallethr;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.crystal.wallethr.Forms.Fields.Model.FormsModel;
import com.crystal.wallethr.appraisal.beans.AssociateAppraisalDataModel;
import com.crystal.wallethr.appraisal.beans.CompetenciesModel;
import com.crystal.wallethr.appraisal.beans.EmpRatingCompetenciesModel;
import com.crystal.wallethr.appraisal.beans.EmpRatingKRAitemModel;
import com.crystal.wallethr.appraisal.beans.EmployeeEntryDetailModel;
import com.crystal.wallethr.appraisal.beans.EmployeeEntryModel;
import com.crystal.wallethr.appraisal.beans.EmployeeRatingDetailsModel;
import com.crystal.wallethr.appraisal.beans.EmployeeRatingModel;
import com.crystal.wallethr.appraisal.beans.EmployeeRatingReviewModel;
import com.crystal.wallethr.appraisal.beans.KRAChildrenModel;
import com.crystal.wallethr.appraisal.beans.KRAitemModel;
import com.crystal.wallethr.appraisal.beans.ManagerApprovalEntryList;
import com.crystal.wallethr.appraisal.beans.ManagerApprovalEntryPeriods;
import com.crystal.wallethr.appraisal.beans.ManagerApprovalRatingMainModel;
import com.crystal.wallethr.appraisal.beans.ManagerApprovalRatingModel;
import com.crystal.wallethr.appraisal.beans.ManagerApprovalRatingPeriodsModel;
import com.crystal.wallethr.appraisal.beans.ManagerApprovalReviewModel;
import com.crystal.wallethr.appraisal.beans.ManagerRatedDetails;
import com.crystal.wallethr.appraisal.beans.PeriodsDropDown;
import com.crystal.wallethr.appraisal.beans.RatingConventionDetails;
import com.crystal.wallethr.appraisal.beans.RatingSelectList;
import com.crystal.wallethr.appraisal.beans.TrainingRecommendation;
import com.crystal.wallethr.appraisal.beans.UploadedFiles;
import com.crystal.wallethr.beans.Address;
import com.crystal.wallethr.beans.ApiGeofenceModel;
import com.crystal.wallethr.beans.ApiMenuModel;
import com.crystal.wallethr.beans.ApiModuleModel;
import com.crystal.wallethr.beans.ApiModuleSettingModel;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.beans.ApiTOSyncDelete;
import com.crystal.wallethr.beans.ApiTerminologyModel;
import com.crystal.wallethr.beans.ApiWalletSyncDelete;
import com.crystal.wallethr.beans.CardSettingModel;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.EmployeeModel;
import com.crystal.wallethr.beans.PollingModel;
import com.crystal.wallethr.beans.UserDetails;
import com.crystal.wallethr.beans.VirtualPunchSettings;
import com.crystal.wallethr.core.BaseApplication;
import com.crystal.wallethr.core.WalletHRServiceClient;
import com.crystal.wallethr.core.beans.Attachment;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.web.BeanFactory;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.eip.beans.associates.ApiAssociateProfile;
import com.crystal.wallethr.eip.beans.associates.ApiProfileField;
import com.crystal.wallethr.eip.beans.cards.ApiAnnouncement;
import com.crystal.wallethr.eip.beans.cards.ApiBirthdayEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiEvent;
import com.crystal.wallethr.eip.beans.cards.ApiNewJoineesEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiPolling;
import com.crystal.wallethr.eip.beans.cards.ApiPromotionEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiServiceAnniversaryEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiThoughts;
import com.crystal.wallethr.eip.beans.cards.ApiWeddingAnniversaryEmployee;
import com.crystal.wallethr.eip.beans.files.ApiMagazine;
import com.crystal.wallethr.eip.beans.files.ApiPolicy;
import com.crystal.wallethr.eip.beans.pay.ApiPayDetails;
import com.crystal.wallethr.eip.beans.profile.AcademicQualification;
import com.crystal.wallethr.eip.beans.profile.AcademicQualificationModel;
import com.crystal.wallethr.eip.beans.profile.ApiProfile;
import com.crystal.wallethr.eip.beans.profile.Asset;
import com.crystal.wallethr.eip.beans.profile.AssetDetails;
import com.crystal.wallethr.eip.beans.profile.AssetEntry;
import com.crystal.wallethr.eip.beans.profile.AssetValidation;
import com.crystal.wallethr.eip.beans.profile.BankDetails;
import com.crystal.wallethr.eip.beans.profile.Certification;
import com.crystal.wallethr.eip.beans.profile.CompanyDetails;
import com.crystal.wallethr.eip.beans.profile.Document;
import com.crystal.wallethr.eip.beans.profile.DocumentModel;
import com.crystal.wallethr.eip.beans.profile.EmployeeReview;
import com.crystal.wallethr.eip.beans.profile.EmployeeReviewItem;
import com.crystal.wallethr.eip.beans.profile.EmployeeReviewModel;
import com.crystal.wallethr.eip.beans.profile.FamilyMember;
import com.crystal.wallethr.eip.beans.profile.FamilyMemberModel;
import com.crystal.wallethr.eip.beans.profile.JoiningDocument;
import com.crystal.wallethr.eip.beans.profile.KnownLanguage;
import com.crystal.wallethr.eip.beans.profile.NewFields;
import com.crystal.wallethr.eip.beans.profile.NewFieldsModel;
import com.crystal.wallethr.eip.beans.profile.OtherDetails;
import com.crystal.wallethr.eip.beans.profile.PersonalDetails;
import com.crystal.wallethr.eip.beans.profile.PreviousEmployment;
import com.crystal.wallethr.eip.beans.profile.PreviousEmploymentModel;
import com.crystal.wallethr.eip.beans.profile.SalaryDetails;
import com.crystal.wallethr.eip.beans.profile.SalaryElement;
import com.crystal.wallethr.eip.beans.profile.Settings;
import com.crystal.wallethr.eip.beans.profile.SettingsItem;
import com.crystal.wallethr.eip.beans.profile.StatutoryDetails;
import com.crystal.wallethr.exit.beans.ApiHREntryViewModel;
import com.crystal.wallethr.exit.beans.ApiHrApprovalGridModel;
import com.crystal.wallethr.exit.beans.ApiManagerApprovalGridModel;
import com.crystal.wallethr.exit.beans.AssetInchargeDetails;
import com.crystal.wallethr.exit.beans.AssociateDataModel;
import com.crystal.wallethr.exit.beans.CheckListItem;
import com.crystal.wallethr.exit.beans.CheckListRoleManagerSelectionModel;
import com.crystal.wallethr.exit.beans.CheckListRoles;
import com.crystal.wallethr.exit.beans.EntrySelectListItem;
import com.crystal.wallethr.exit.beans.ExitPendingClearanceGridModel;
import com.crystal.wallethr.exit.beans.ExitResignationApprovalDetails;
import com.crystal.wallethr.exit.beans.ExitResignationEntryModel;
import com.crystal.wallethr.exit.beans.FormModel;
import com.crystal.wallethr.exit.beans.HRApprovalModel;
import com.crystal.wallethr.exit.beans.HREntryAttachment;
import com.crystal.wallethr.exit.beans.HREntryModel;
import com.crystal.wallethr.exit.beans.HrApprovalDetailsModel;
import com.crystal.wallethr.exit.beans.ManagerApprovalDetailsModel;
import com.crystal.wallethr.exit.beans.PendingClearenceDetailsModel;
import com.crystal.wallethr.exit.beans.ReasonForLeavingDrropDown;
import com.crystal.wallethr.exit.beans.SettingsdataMoel;
import com.crystal.wallethr.exit.beans.UserAttachment;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.models.ApiManager;
import com.crystal.wallethr.models.ApiTodayPresentAbsent;
import com.crystal.wallethr.olms.beans.ApiAggregateData;
import com.crystal.wallethr.olms.beans.ApiHourlyOD;
import com.crystal.wallethr.olms.beans.ApiLeave;
import com.crystal.wallethr.olms.beans.ApiLeaveAttachments;
import com.crystal.wallethr.olms.beans.ApiLeaveSplit;
import com.crystal.wallethr.olms.beans.ApiLeaveType;
import com.crystal.wallethr.olms.beans.ApiMyAggregateData;
import com.crystal.wallethr.olms.beans.ApiMyDateWiseOD;
import com.crystal.wallethr.olms.beans.ApiMyHourlyOD;
import com.crystal.wallethr.olms.beans.ApiMyLeave;
import com.crystal.wallethr.olms.beans.ApiMyPermission;
import com.crystal.wallethr.olms.beans.ApiMyRegularization;
import com.crystal.wallethr.olms.beans.ApiMyTimeLog;
import com.crystal.wallethr.olms.beans.ApiPermission;
import com.crystal.wallethr.olms.beans.ApiRegularization;
import com.crystal.wallethr.olms.beans.ApiSubAggregateData;
import com.crystal.wallethr.olms.beans.ApiSubDateWiseOD;
import com.crystal.wallethr.olms.beans.ApiSubHourlyOD;
import com.crystal.wallethr.olms.beans.ApiSubLeave;
import com.crystal.wallethr.olms.beans.ApiSubPermission;
import com.crystal.wallethr.olms.beans.ApiSubRegularization;
import com.crystal.wallethr.olms.beans.ApiSubTimeLog;
import com.crystal.wallethr.olms.beans.ApiTimeLog;
import com.crystal.wallethr.olms.beans.CalendarSettingModel;
import com.crystal.wallethr.olms.beans.CompOffModel;
import com.crystal.wallethr.olms.beans.DateDetails;
import com.crystal.wallethr.olms.beans.LeaveModel;
import com.crystal.wallethr.olms.beans.ODDateWiseModel;
import com.crystal.wallethr.olms.beans.PODUPModel;
import com.crystal.wallethr.olms.beans.RegularizationModel;
import com.crystal.wallethr.olms.virtualpunch.ApiSubTimeLogGeoApprovalModel;
import com.crystal.wallethr.olms.virtualpunch.ApiTimeLogApprovalModel;
import com.crystal.wallethr.olms.virtualpunch.VirtualPunch;
import com.crystal.wallethr.service.CoreAppLoginService;
import com.crystal.wallethr.task.beans.ApiTaskSettingModel;
import com.crystal.wallethr.task.beans.TaskMyOtherTaskModel;
import com.crystal.wallethr.task.beans.TaskMyTaskModel;
import com.crystal.wallethr.task.beans.TaskNatureModel;
import com.crystal.wallethr.task.beans.TaskStatusModel;
import com.crystal.wallethr.task.beans.TaskTransaction;
import com.crystal.wallethr.ticketing.beans.ApiCategoryModel;
import com.crystal.wallethr.ticketing.beans.ApiConversationTicketModel;
import com.crystal.wallethr.ticketing.beans.ApiSeverityModel;
import com.crystal.wallethr.ticketing.beans.ApiSubCategoryModel;
import com.crystal.wallethr.ticketing.beans.ApiSubordinateTicketModel;
import com.crystal.wallethr.ticketing.beans.Comment;
import com.crystal.wallethr.ticketing.beans.MasterAttributesModel;
import com.crystal.wallethr.ticketing.beans.TicketAllTicketsModel;
import com.crystal.wallethr.ticketing.beans.TicketAssignToMe;
import com.crystal.wallethr.ticketing.beans.TicketMyTicketModel;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceMyTimeLog;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceTeamEntryEventType;
import com.crystal.wallethr.timeattendance.beans.ApiBreakData;
import com.crystal.wallethr.timeattendance.beans.ApiCalendarSettings;
import com.crystal.wallethr.timeattendance.beans.ApiEventBalanceDetails;
import com.crystal.wallethr.timeattendance.beans.ApiEventBalanceInfo;
import com.crystal.wallethr.timeattendance.beans.ApiEventEntryResult;
import com.crystal.wallethr.timeattendance.beans.ApiGetAssociateDetails;
import com.crystal.wallethr.timeattendance.beans.ApiInOutData;
import com.crystal.wallethr.timeattendance.beans.ApiMyAttendanceEventEntry;
import com.crystal.wallethr.timeattendance.beans.ApiMyTimeAttendanceData;
import com.crystal.wallethr.timeattendance.beans.ApiResult;
import com.crystal.wallethr.timeattendance.beans.ApiRuleErrors;
import com.crystal.wallethr.timeattendance.beans.ApiSubApprovalEventEntry;
import com.crystal.wallethr.timeattendance.beans.ApiSubAttendanceEventEntry;
import com.crystal.wallethr.timeattendance.beans.ApiSubAttendanceMyTimeLog;
import com.crystal.wallethr.timeattendance.beans.ApiSubTimeAttendanceData;
import com.crystal.wallethr.timeattendance.beans.ApiValidationGrouping;
import com.crystal.wallethr.timeattendance.beans.AssociateTimeAttendanceData;
import com.crystal.wallethr.timeattendance.beans.AttendanceEventBalance;
import com.crystal.wallethr.timeattendance.beans.SubAttendanceEventDay;
import com.crystal.wallethr.timeattendance.beans.TimeAttendance;
import com.crystal.wallethr.timeattendance.beans.UploadedFile;
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiAttendanceMyExcessTime;
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiAvailableExcessTimes;
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiBlockConversion;
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiBlockExcessTime;
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiBlocks;
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiConversion;
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiExcessTime;
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiExcessTimeApproval;
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiExcessTimeBlocks;
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiRequestDataModel;
import com.crystal.wallethr.timeattendance.beans.regularization.ApiAttendanceMyRegularization;
import com.crystal.wallethr.timeattendance.beans.regularization.ApiDefaultCorrectionType;
import com.crystal.wallethr.timeattendance.beans.regularization.ApiEventTypeSelect2Data;
import com.crystal.wallethr.timeattendance.beans.regularization.ApiRegularizationApproval;
import com.crystal.wallethr.timeattendance.beans.regularization.ApiRegularizationEntry;
import com.crystal.wallethr.timeattendance.beans.regularization.ApiRegularizeMethodSelect2Data;
import com.crystal.wallethr.timeattendance.beans.regularization.ApiShiftSelect2Data;
import com.crystal.wallethr.timeattendance.fieldpunch.ApiMyFieldPunchApproval;
import com.crystal.wallethr.timeattendance.fieldpunch.ApiSubFieldPunchApproval;
import com.crystal.wallethr.timeattendance.fieldpunch.AttendanceFieldPunch;
import com.crystal.wallethr.timeattendance.fields.FieldValue;
import com.crystal.wallethr.timeattendance.fields.FormFieldModel;
import com.crystal.wallethr.timesheet.beans.ApiApprovals;
import com.crystal.wallethr.timesheet.beans.ApiClients;
import com.crystal.wallethr.timesheet.beans.ApiDailyApprovalModel;
import com.crystal.wallethr.timesheet.beans.ApiDateRange;
import com.crystal.wallethr.timesheet.beans.ApiEmployeeDrafts;
import com.crystal.wallethr.timesheet.beans.ApiEmployeeTasks;
import com.crystal.wallethr.timesheet.beans.ApiInvoicedClient;
import com.crystal.wallethr.timesheet.beans.ApiProjectDates;
import com.crystal.wallethr.timesheet.beans.ApiProjectModel;
import com.crystal.wallethr.timesheet.beans.ApiPunchDetails;
import com.crystal.wallethr.timesheet.beans.ApiSettings;
import com.crystal.wallethr.timesheet.beans.ApiTSDates;
import com.crystal.wallethr.timesheet.beans.ApiTSSettings;
import com.crystal.wallethr.timesheet.beans.ApiTimeSheetEntry;
import com.crystal.wallethr.timesheet.beans.ApiWeeklyApprovalModel;
import com.crystal.wallethr.timesheet.beans.ApprovalDaily;
import com.crystal.wallethr.timesheet.beans.ApprovalWeekly;
import com.crystal.wallethr.timesheet.beans.Items;
import com.crystal.wallethr.timesheet.beans.OLMSDetails;
import com.crystal.wallethr.timesheet.beans.TimeSheetDailyModel;
import com.crystal.wallethr.timesheet.beans.TimesheetWeeklyModel;
import com.crystal.wallethr.timesheet.beans.WeeklyEntryModel;
import com.crystal.wallethr.timesheet.beans.WeeklyItems;
import com.crystal.wallethr.travel.beans.ApiApprovalManagersBasedOnPlanTypModel;
import com.crystal.wallethr.travel.beans.ApiCountryDataModel;
import com.crystal.wallethr.travel.beans.ApiCurrencyDataModel;
import com.crystal.wallethr.travel.beans.ApiExpeneCityTypeModel;
import com.crystal.wallethr.travel.beans.ApiExpenseApprovalDetailModel;
import com.crystal.wallethr.travel.beans.ApiExpenseClassificationListModel;
import com.crystal.wallethr.travel.beans.ApiExpenseClassificationModel;
import com.crystal.wallethr.travel.beans.ApiExpenseDetails;
import com.crystal.wallethr.travel.beans.ApiExpenseDetailsMainModel;
import com.crystal.wallethr.travel.beans.ApiExpenseModel;
import com.crystal.wallethr.travel.beans.ApiExpenseTravlSelectDropDownModel;
import com.crystal.wallethr.travel.beans.ApiGeneralExpenseApprovalModel;
import com.crystal.wallethr.travel.beans.ApiGeneralExpenseDetailsModel;
import com.crystal.wallethr.travel.beans.ApiGeneralExpenseSettlementDetailModel;
import com.crystal.wallethr.travel.beans.ApiLocalConveyance;
import com.crystal.wallethr.travel.beans.ApiLocalConveyanceAttachment;
import com.crystal.wallethr.travel.beans.ApiLocalConveyanceExpenseModel;
import com.crystal.wallethr.travel.beans.ApiModeOfTravelDataModel;
import com.crystal.wallethr.travel.beans.ApiPaymentModeTravel;
import com.crystal.wallethr.travel.beans.ApiSettlementDetailModel;
import com.crystal.wallethr.travel.beans.ApiSettlementModel;
import com.crystal.wallethr.travel.beans.ApiTRNCityTypeModel;
import com.crystal.wallethr.travel.beans.ApiTravelPlanAdvanceDetailsModel;
import com.crystal.wallethr.travel.beans.ApiTravelPlanDetailsModel;
import com.crystal.wallethr.travel.beans.ApiTravelPlanManagerDetailsModel;
import com.crystal.wallethr.travel.beans.ApiTravelPlanTravelDetailsModel;
import com.crystal.wallethr.travel.beans.ApiTravelPlanTravelRequestDetailsModel;
import com.crystal.wallethr.travel.beans.ApiTravelPlanTravelersDetailsModel;
import com.crystal.wallethr.travel.beans.ApiTravelPurposeDataModel;
import com.crystal.wallethr.travel.beans.ApprovalDetails;
import com.crystal.wallethr.travel.beans.ApprovalPlanAdvanceModel;
import com.crystal.wallethr.travel.beans.ApprovalTravelDetail;
import com.crystal.wallethr.travel.beans.ApprovalTravelPlan;
import com.crystal.wallethr.travel.beans.AssociateConveyanceDetailsModel;
import com.crystal.wallethr.travel.beans.AttributeModel;
import com.crystal.wallethr.travel.beans.ExpenseApprovalModel;
import com.crystal.wallethr.travel.beans.ExpenseAttachment;
import com.crystal.wallethr.travel.beans.ExpenseTravelEntryDetails;
import com.crystal.wallethr.travel.beans.GeneralExpenseApprovalModel;
import com.crystal.wallethr.travel.beans.LocalConveyanceAttachmentModel;
import com.crystal.wallethr.travel.beans.PlanApprovalManagerModel;
import com.crystal.wallethr.travel.beans.SelfHotelBookingModel;
import com.crystal.wallethr.travel.beans.SettlementDetailModel;
import com.crystal.wallethr.travel.beans.TicketBookingDetailsModel;
import com.crystal.wallethr.travel.beans.TicketBookingTravellersDetailsModel;
import com.crystal.wallethr.travel.beans.TravelAdvance;
import com.crystal.wallethr.travel.beans.TravelPlanApprovalModel;
import com.crystal.wallethr.travel.beans.TravelPlanAttachmentModel;
import com.crystal.wallethr.travel.beans.TravelPlanDataModel;
import com.crystal.wallethr.travel.beans.TravelPlanSetting;
import com.crystal.wallethr.travel.beans.TravelSelfHotelBookingModel;
import com.crystal.wallethr.travel.beans.TravelTicketBookingModel;
import com.crystal.wallethr.travel.beans.TravelersDetails;
import com.crystal.wallethr.travel.beans.lstInsuranceAttachment;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.FirebaseApp;

/**
 * Application subclass that adds this app's start-up work to BaseApplication through three
 * overrides. attachBaseContext and onCreate each call super first, so base-class setup runs before
 * the code here. connectService replaces the base hook outright and does not call super.
 */
public class CoreAppApplication extends BaseApplication {
    /**
     * Log tag used only by the android.util.Log calls in attachBaseContext and onCreate. It is an
     * instance field, not a constant, and the CrystalLog calls in upgradeSecurityProvider pass
     * their own literal, so changing this value does not rename those log entries.
     */
    String TAG = "CoreAppApplication";

    /**
     * Runs before onCreate, as soon as Android hands the application its base context. super must
     * come first because a ContextWrapper delegates every Context call to that base context, and
     * MultiDex reads application info through it. Installing later, for example in onCreate, can
     * be too late if some class stored in a secondary dex file is touched first.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.e(TAG, "CoreAppApplication attachBaseContext");

        Log.e(TAG, "CoreAppApplication attachBaseContext");
        // On devices without native multidex support this adds the secondary dex files to the
        // class loader. On devices that support multidex natively the library returns without
        // doing anything. The application object itself is passed as the context.
        MultiDex.install(CoreAppApplication.this);
    }

    /**
     * Steps run in a fixed order: base-class setup, a fire-and-forget security provider request,
     * Firebase setup, then every BeanFactory registration. No step waits on the provider request,
     * so all registrations run while that install may still be in progress. Registrations must
     * finish before anything asks BeanFactory to resolve a name, and running them here, before any
     * activity starts, gives that order.
     */
    @Override
    public void onCreate() {

        super.onCreate();


        Log.e(TAG, "CoreAppApplication onCreate");

        // installIfNeededAsync returns at once and reports the outcome later through the listener
        // set up in upgradeSecurityProvider. Network connections opened before that callback
        // arrives may still use the provider that was present at start-up.
        upgradeSecurityProvider();

        // Explicit initialization from the application context; the returned FirebaseApp is not
        // kept. If the app's resources hold no Firebase options, this call returns null instead of
        // throwing, so a missing configuration does not stop start-up at this line.
        FirebaseApp.initializeApp(this);

        // Each AddMapping call pairs a type name with the class that should represent data
        // carrying that name. The first argument is matched against the incoming name, not against
        // the Java class name, so a key must keep its exact spelling and case. getInstance() is
        // called again on every line, so each registration goes to whatever object it returns at
        // that moment.
        BeanFactory.getInstance().AddMapping("UserDetails", UserDetails.class);
        BeanFactory.getInstance().AddMapping("CompanyItemModel", CompanyItemModel.class);
        BeanFactory.getInstance().AddMapping("ApiMenuModel", ApiMenuModel.class);
        BeanFactory.getInstance().AddMapping("ApiModuleModel", ApiModuleModel.class);
        BeanFactory.getInstance().AddMapping("ApiTerminologyModel", ApiTerminologyModel.class);
        BeanFactory.getInstance().AddMapping("ApiMyInfo", ApiMyInfo.class);
        BeanFactory.getInstance().AddMapping("ApiMySubordinate", ApiMySubordinate.class);
        BeanFactory.getInstance().AddMapping("ApiModuleSettingModel", ApiModuleSettingModel.class);
        // Entries from the olms package start here. My and Sub variants get separate keys and
        // separate classes, so data tagged ApiMyAggregateData becomes an ApiMyAggregateData and
        // data tagged ApiSubAggregateData becomes an ApiSubAggregateData.
        BeanFactory.getInstance().AddMapping("ApiAggregateData", ApiAggregateData.class);
        BeanFactory.getInstance().AddMapping("ApiMyAggregateData", ApiMyAggregateData.class);
        BeanFactory.getInstance().AddMapping("ApiSubAggregateData", ApiSubAggregateData.class);
        BeanFactory.getInstance().AddMapping("ApiMyTimeLog", ApiMyTimeLog.class);
        BeanFactory.getInstance().AddMapping("ApiSubTimeLog", ApiSubTimeLog.class);
        BeanFactory.getInstance().AddMapping("ApiTimeLog", ApiTimeLog.class);
        BeanFactory.getInstance().AddMapping("ApiLeaveType", ApiLeaveType.class);
        BeanFactory.getInstance().AddMapping("ApiMyLeave", ApiMyLeave.class);
        BeanFactory.getInstance().AddMapping("DateDetails", DateDetails.class);
        // Entries from the eip cards package, registered under their own class names: ApiPolling
        // here, then ApiEvent, ApiThoughts and ApiAnnouncement.
        BeanFactory.getInstance().AddMapping("ApiPolling", ApiPolling.class);
        BeanFactory.getInstance().AddMapping("ApiEvent", ApiEvent.class);
        BeanFactory.getInstance().AddMapping("ApiThoughts", ApiThoughts.class);
        BeanFactory.getInstance().AddMapping("ApiAnnouncement", ApiAnnouncement.class);

        // The per-employee card types each get their own key, so a birthday entry and a promotion
        // entry resolve to different classes even though both arrive as card data.
        BeanFactory.getInstance().AddMapping("ApiBirthdayEmployee", ApiBirthdayEmployee.class);
        BeanFactory.getInstance().AddMapping("ApiNewJoineesEmployee", ApiNewJoineesEmployee.class);
        BeanFactory.getInstance().AddMapping("ApiPromotionEmployee", ApiPromotionEmployee.class);
        BeanFactory.getInstance().AddMapping("ApiServiceAnniversaryEmployee", ApiServiceAnniversaryEmployee.class);
        BeanFactory.getInstance().AddMapping("ApiWeddingAnniversaryEmployee", ApiWeddingAnniversaryEmployee.class);
        // ApiMagazine and ApiPolicy come from the eip files package, not the cards package, though
        // they are grouped with the cards here.
        BeanFactory.getInstance().AddMapping("ApiMagazine", ApiMagazine.class);
        BeanFactory.getInstance().AddMapping("ApiPolicy", ApiPolicy.class);

        // ApiPayDetails comes from the eip pay package. The keys that follow return to olms types.
        BeanFactory.getInstance().AddMapping("ApiPayDetails", ApiPayDetails.class);
        BeanFactory.getInstance().AddMapping("ApiMyHourlyOD", ApiMyHourlyOD.class);
        BeanFactory.getInstance().AddMapping("ApiMyDateWiseOD", ApiMyDateWiseOD.class);
        BeanFactory.getInstance().AddMapping("ApiMyPermission", ApiMyPermission.class);
        BeanFactory.getInstance().AddMapping("LeaveModel", LeaveModel.class);
        BeanFactory.getInstance().AddMapping("ODDateWiseModel", ODDateWiseModel.class);
        BeanFactory.getInstance().AddMapping("PODUPModel", PODUPModel.class);
        // Here key and class differ: data tagged AttachmentFile becomes ApiLeaveAttachments and
        // data tagged Splits becomes ApiLeaveSplit. Searching the code for the class names will
        // not find these keys.
        BeanFactory.getInstance().AddMapping("AttachmentFile", ApiLeaveAttachments.class);
        BeanFactory.getInstance().AddMapping("Splits", ApiLeaveSplit.class);
        // The key Attachment maps to the Attachment class in core.beans. That class sits outside
        // the feature packages, so any data tagged Attachment lands there, whichever module it
        // comes from.
        BeanFactory.getInstance().AddMapping("Attachment", Attachment.class);
        BeanFactory.getInstance().AddMapping("ApiSubLeave", ApiSubLeave.class);
        BeanFactory.getInstance().AddMapping("ApiSubHourlyOD", ApiSubHourlyOD.class);
        BeanFactory.getInstance().AddMapping("ApiSubDateWiseOD", ApiSubDateWiseOD.class);
        BeanFactory.getInstance().AddMapping("ApiSubPermission", ApiSubPermission.class);
        // VirtualPunch comes from the olms virtualpunch package, and ApiEmployeeInfo from the
        // models package. Both are mixed into the olms block.
        BeanFactory.getInstance().AddMapping("VirtualPunch", VirtualPunch.class);
        BeanFactory.getInstance().AddMapping("ApiEmployeeInfo", ApiEmployeeInfo.class);
        BeanFactory.getInstance().AddMapping("ApiLeave", ApiLeave.class);
        BeanFactory.getInstance().AddMapping("ApiPermission", ApiPermission.class);
        BeanFactory.getInstance().AddMapping("ApiHourlyOD", ApiHourlyOD.class);
        // The two sync-delete types are registered under their own class names. They come from the
        // beans package, next to the other app-wide models.
        BeanFactory.getInstance().AddMapping("ApiTOSyncDelete", ApiTOSyncDelete.class);
        BeanFactory.getInstance().AddMapping("ApiWalletSyncDelete", ApiWalletSyncDelete.class);
        BeanFactory.getInstance().AddMapping("ApiTodayPresentAbsent", ApiTodayPresentAbsent.class);
        BeanFactory.getInstance().AddMapping("CompOffModel", CompOffModel.class);
        BeanFactory.getInstance().AddMapping("RegularizationModel", RegularizationModel.class);
        BeanFactory.getInstance().AddMapping("PollingModel", PollingModel.class);

        // The profile bean group begins with a renamed key: data tagged AssociateMasterModel
        // becomes an ApiProfile, and no class named AssociateMasterModel is involved.
        BeanFactory.getInstance().AddMapping("AssociateMasterModel", ApiProfile.class);
        BeanFactory.getInstance().AddMapping("CompanyDetails", CompanyDetails.class);
        BeanFactory.getInstance().AddMapping("StatutoryDetails", StatutoryDetails.class);
        BeanFactory.getInstance().AddMapping("BankDetails", BankDetails.class);
        // The key is singular, SettingItem, while the class is SettingsItem. Separately, the key
        // Settings maps to the Settings class further down.
        BeanFactory.getInstance().AddMapping("SettingItem", SettingsItem.class);
        BeanFactory.getInstance().AddMapping("SalaryElement", SalaryElement.class);
        BeanFactory.getInstance().AddMapping("SalaryDetails", SalaryDetails.class);
        BeanFactory.getInstance().AddMapping("AssetDetails", AssetDetails.class);
        BeanFactory.getInstance().AddMapping("AssetValidation", AssetValidation.class);
        BeanFactory.getInstance().AddMapping("AssetEntry", AssetEntry.class);
        BeanFactory.getInstance().AddMapping("Asset", Asset.class);
        BeanFactory.getInstance().AddMapping("AcademicQualification", AcademicQualification.class);
        BeanFactory.getInstance().AddMapping("PreviousEmployment", PreviousEmployment.class);
        BeanFactory.getInstance().AddMapping("PersonalDetails", PersonalDetails.class);
        BeanFactory.getInstance().AddMapping("FamilyMember", FamilyMember.class);
        BeanFactory.getInstance().AddMapping("OtherDetails", OtherDetails.class);
        BeanFactory.getInstance().AddMapping("Certification", Certification.class);
        BeanFactory.getInstance().AddMapping("KnownLanguage", KnownLanguage.class);
        BeanFactory.getInstance().AddMapping("JoiningDocument", JoiningDocument.class);
        BeanFactory.getInstance().AddMapping("EmployeeReview", EmployeeReview.class);
        BeanFactory.getInstance().AddMapping("EmployeeReviewItem", EmployeeReviewItem.class);

        // The Model-suffixed keys below map to Model-suffixed classes of the same name. The plain
        // keys above, such as FamilyMember, map to the plain classes, so the two forms of each
        // profile section resolve to different types.
        BeanFactory.getInstance().AddMapping("NewFields", NewFields.class);
        BeanFactory.getInstance().AddMapping("Settings", Settings.class);
        BeanFactory.getInstance().AddMapping("AcademicQualificationModel", AcademicQualificationModel.class);
        BeanFactory.getInstance().AddMapping("PreviousEmploymentModel", PreviousEmploymentModel.class);
        BeanFactory.getInstance().AddMapping("FamilyMemberModel", FamilyMemberModel.class);
        BeanFactory.getInstance().AddMapping("EmployeeReviewModel", EmployeeReviewModel.class);
        BeanFactory.getInstance().AddMapping("DocumentModel", DocumentModel.class);
        BeanFactory.getInstance().AddMapping("Document", Document.class);
        BeanFactory.getInstance().AddMapping("NewFieldsModel", NewFieldsModel.class);
        // The key AddressModel maps to the Address class in the beans package, so the Model suffix
        // appears in the key only.
        BeanFactory.getInstance().AddMapping("AddressModel", Address.class);
        BeanFactory.getInstance().AddMapping("VirtualPunchSettings", VirtualPunchSettings.class);
        BeanFactory.getInstance().AddMapping("ApiRegularization", ApiRegularization.class);
        BeanFactory.getInstance().AddMapping("ApiMyRegularization", ApiMyRegularization.class);
        BeanFactory.getInstance().AddMapping("ApiSubRegularization", ApiSubRegularization.class);
        // ApiSubAggregateData is passed here with the same class as in the olms block above. The
        // pair stays the same whatever AddMapping does with a repeated name.
        BeanFactory.getInstance().AddMapping("ApiSubAggregateData", ApiSubAggregateData.class);

        // The key spells GeoFence with a capital F, while the class is ApiGeofenceModel. The key's
        // case must stay as written.
        BeanFactory.getInstance().AddMapping("GeoFenceModel", ApiGeofenceModel.class);

        // The keys drop the Model suffix that the classes carry: ApiTimeLogApproval becomes
        // ApiTimeLogApprovalModel and ApiSubTimeLogGeoApproval becomes
        // ApiSubTimeLogGeoApprovalModel.
        BeanFactory.getInstance().AddMapping("ApiTimeLogApproval", ApiTimeLogApprovalModel.class);
        BeanFactory.getInstance().AddMapping("ApiSubTimeLogGeoApproval", ApiSubTimeLogGeoApprovalModel.class);
        BeanFactory.getInstance().AddMapping("ApiAssociateProfile", ApiAssociateProfile.class);
        BeanFactory.getInstance().AddMapping("ApiProfileField", ApiProfileField.class);
        // ApiCalendarSetting maps to the olms CalendarSettingModel. Further down,
        // ApiCalendarEventItem maps to the timeattendance ApiCalendarSettings, so the two calendar
        // settings types have different keys and must not be swapped.
        BeanFactory.getInstance().AddMapping("ApiCardSettings", CardSettingModel.class);
        BeanFactory.getInstance().AddMapping("ApiCalendarSetting", CalendarSettingModel.class);


        // The timeattendance block starts here, and most keys differ from their classes. For
        // example, AttendanceModel becomes ApiMyTimeAttendanceData and ApiSubAttendanceModel
        // becomes ApiSubTimeAttendanceData.
        BeanFactory.getInstance().AddMapping("AttendanceModel", ApiMyTimeAttendanceData.class);
        BeanFactory.getInstance().AddMapping("TimeAttendance", TimeAttendance.class);
        BeanFactory.getInstance().AddMapping("ApiSubAttendanceModel", ApiSubTimeAttendanceData.class);
        BeanFactory.getInstance().AddMapping("ApiAssociateAttendanceModel", AssociateTimeAttendanceData.class);
        BeanFactory.getInstance().AddMapping("ApiAttendanceEventTypeModel", ApiAttendanceEventType.class);
        // The key EventOpeningBalance maps to AttendanceEventBalance. The keys EventBalanceInfo
        // and ApiEventBalanceDetails each map to their own class.
        BeanFactory.getInstance().AddMapping("EventOpeningBalance", AttendanceEventBalance.class);
        BeanFactory.getInstance().AddMapping("EventBalanceInfo", ApiEventBalanceInfo.class);
        BeanFactory.getInstance().AddMapping("ApiEventBalanceDetails", ApiEventBalanceDetails.class);
        // ApiEventEntryModel maps to ApiMyAttendanceEventEntry, the My side, while
        // ApiSubEventEntry and ApiApprovalEventEntry map to the Sub classes.
        BeanFactory.getInstance().AddMapping("ApiEventEntryModel", ApiMyAttendanceEventEntry.class);
        BeanFactory.getInstance().AddMapping("ApiSubEventEntry", ApiSubAttendanceEventEntry.class);
        BeanFactory.getInstance().AddMapping("ApiApprovalEventEntry", ApiSubApprovalEventEntry.class);
        BeanFactory.getInstance().AddMapping("ApiEventDay", SubAttendanceEventDay.class);
        // The Item suffix exists only in the keys: InOutDataItem becomes ApiInOutData and
        // BreakDataItem becomes ApiBreakData.
        BeanFactory.getInstance().AddMapping("InOutDataItem", ApiInOutData.class);
        BeanFactory.getInstance().AddMapping("BreakDataItem", ApiBreakData.class);
        // EventEntryResult, EventRuleError and EventRuleResult are three separate keys for three
        // separate classes. Keep them distinct when adding rule handling.
        BeanFactory.getInstance().AddMapping("EventEntryResult", ApiEventEntryResult.class);
        BeanFactory.getInstance().AddMapping("EventRuleError", ApiRuleErrors.class);
        BeanFactory.getInstance().AddMapping("EventRuleResult", ApiResult.class);
        // Field punch entries: ApiFieldPunchModel maps to AttendanceFieldPunch, while
        // ApiMyFieldPunchModel and ApiApprovalFieldPunchModel map to the My and Sub approval
        // classes below.
        BeanFactory.getInstance().AddMapping("ApiFieldPunchModel", AttendanceFieldPunch.class);
        BeanFactory.getInstance().AddMapping("ApiPunchInOutReport", ApiAttendanceMyTimeLog.class);
        BeanFactory.getInstance().AddMapping("ApiSubInOutReport", ApiSubAttendanceMyTimeLog.class);
        BeanFactory.getInstance().AddMapping("ApiMyFieldPunchModel", ApiMyFieldPunchApproval.class);
        BeanFactory.getInstance().AddMapping("ApiApprovalFieldPunchModel", ApiSubFieldPunchApproval.class);
        BeanFactory.getInstance().AddMapping("ApiCalendarEventItem", ApiCalendarSettings.class);
        // The key comes from the class's own $TYPE constant instead of a literal, so
        // ApiHolidayList holds both its name and its class. Change the constant there, not here.
        // The fully qualified name is written out in place of an import.
        BeanFactory.getInstance().AddMapping(com.crystal.wallethr.timeattendance.beans.ApiHolidayList.$TYPE, com.crystal.wallethr.timeattendance.beans.ApiHolidayList.class);
        // EventType is passed again further down with ApiEventTypeSelect2Data. Which class a
        // lookup for EventType yields then depends on how AddMapping treats a repeated name, so
        // reordering these two calls may change the result.
        BeanFactory.getInstance().AddMapping("EventType", ApiAttendanceTeamEntryEventType.class);
        // The regularization keys are swapped against their class names:
        // RegularizationApprovalEntryModel becomes ApiRegularizationApproval and
        // ApiMyRegularizationEntryModel becomes ApiAttendanceMyRegularization.
        BeanFactory.getInstance().AddMapping("RegularizationApprovalEntryModel", ApiRegularizationApproval.class);
        BeanFactory.getInstance().AddMapping("ApiMyRegularizationEntryModel", ApiAttendanceMyRegularization.class);
        BeanFactory.getInstance().AddMapping("ApiExcessTimeApprovalModel", ApiExcessTimeApproval.class);
        // Item-suffixed keys and short keys go to different classes. ExcessTimeBlockItem becomes
        // ApiBlocks while Block becomes ApiExcessTimeBlocks, and ExcessTimeConversionItem becomes
        // ApiConversion while Conversion becomes ApiBlockConversion, so pick the key that matches
        // the incoming name.
        BeanFactory.getInstance().AddMapping("ExcessTimeBlockItem", ApiBlocks.class);
        BeanFactory.getInstance().AddMapping("ExcessTimeConversionItem", ApiConversion.class);
        BeanFactory.getInstance().AddMapping("ExcessTimeRequestItem", ApiExcessTime.class);
        // ExcessTimeItem maps to ApiAvailableExcessTimes, while ExcessTime on its own maps to
        // ApiBlockExcessTime below. The Item suffix is what tells the two apart.
        BeanFactory.getInstance().AddMapping("ExcessTimeItem", ApiAvailableExcessTimes.class);
        BeanFactory.getInstance().AddMapping("ApiMyExcessTimeEntryModel", ApiAttendanceMyExcessTime.class);
        BeanFactory.getInstance().AddMapping("Block", ApiExcessTimeBlocks.class);
        BeanFactory.getInstance().AddMapping("ExcessTime", ApiBlockExcessTime.class);
        BeanFactory.getInstance().AddMapping("Conversion", ApiBlockConversion.class);
        BeanFactory.getInstance().AddMapping("ExcessTimeRequestData", ApiRequestDataModel.class);
        // ApiRegularizeValidationGrouping maps to ApiValidationGrouping, a class in the base
        // timeattendance beans package, not the regularization subpackage.
        BeanFactory.getInstance().AddMapping("ApiRegularizeValidationGrouping", ApiValidationGrouping.class);
        BeanFactory.getInstance().AddMapping("RegularizationEntryModel", ApiRegularizationEntry.class);
        // Second registration of EventType; the first one, above, used
        // ApiAttendanceTeamEntryEventType.
        BeanFactory.getInstance().AddMapping("EventType", ApiEventTypeSelect2Data.class);
        // The key ends in a backtick and a digit, and that suffix is part of the name. It must
        // match the incoming name character for character.
        BeanFactory.getInstance().AddMapping("Select2Item`1", ApiRegularizeMethodSelect2Data.class);
        // AsPerRuleCorrectionType maps to ApiDefaultCorrectionType, and ShiftSelect2Model maps to
        // ApiShiftSelect2Data. Neither key shares its class's name.
        BeanFactory.getInstance().AddMapping("AsPerRuleCorrectionType", ApiDefaultCorrectionType.class);
        BeanFactory.getInstance().AddMapping("ShiftSelect2Model", ApiShiftSelect2Data.class);

        // Task and ticketing entries: Task becomes TaskMyTaskModel, ApiTicket becomes
        // TicketAllTicketsModel, ApiAssignTicket becomes TicketAssignToMe and ApiMyTicket becomes
        // TicketMyTicketModel.
        BeanFactory.getInstance().AddMapping("EmployeeModel", EmployeeModel.class);
        BeanFactory.getInstance().AddMapping("Task", TaskMyTaskModel.class);
        BeanFactory.getInstance().AddMapping("ApiTicket", TicketAllTicketsModel.class);
        BeanFactory.getInstance().AddMapping("ApiAssignTicket", TicketAssignToMe.class);
        BeanFactory.getInstance().AddMapping("ApiMyTicket", TicketMyTicketModel.class);


        // Travel booking keys keep their Api prefix, while the classes swap it for a Travel
        // prefix. For example, ApiPlanDataModel becomes TravelPlanDataModel.
        BeanFactory.getInstance().AddMapping("ApiPlanDataModel", TravelPlanDataModel.class);
        BeanFactory.getInstance().AddMapping("ApiTicketBookingModel", TravelTicketBookingModel.class);
        BeanFactory.getInstance().AddMapping("ApiSelfHotelBookingModel", TravelSelfHotelBookingModel.class);
        // The key spells Clearence, and it is the key's spelling that is matched, so leave it as
        // it is even though the class is spelled ExitPendingClearanceGridModel. ApprovalLevels
        // maps to ExitResignationApprovalDetails.
        BeanFactory.getInstance().AddMapping("ApiPendingClearenceGridModel", ExitPendingClearanceGridModel.class);
        BeanFactory.getInstance().AddMapping("ResignationEntryModel", ExitResignationEntryModel.class);
        BeanFactory.getInstance().AddMapping("ApprovalLevels", ExitResignationApprovalDetails.class);
        // UploadedFile is registered again in the appraisal block with the same class, which
        // leaves that pair unchanged. Field, however, is registered again near the end with
        // Forms.Fields.Model.FormFieldModel, a different class with the same simple name; the
        // import at the top refers only to this timeattendance one.
        BeanFactory.getInstance().AddMapping("FieldValue", FieldValue.class);
        BeanFactory.getInstance().AddMapping("UploadedFile", UploadedFile.class);
        BeanFactory.getInstance().AddMapping("Field", FormFieldModel.class);
        // ApiNature maps to TaskNatureModel from the task package, though it sits among the
        // ticketing keys.
        BeanFactory.getInstance().AddMapping("ApiCategory", ApiCategoryModel.class);
        BeanFactory.getInstance().AddMapping("ApiSubCategory", ApiSubCategoryModel.class);
        BeanFactory.getInstance().AddMapping("ApiSeverity", ApiSeverityModel.class);
        BeanFactory.getInstance().AddMapping("ApiSubordinateTicket", ApiSubordinateTicketModel.class);
        BeanFactory.getInstance().AddMapping("ApiNature", TaskNatureModel.class);

        // Travel plan detail keys map to ApiTravelPlan classes. For example, TravellersModel
        // becomes ApiTravelPlanTravelersDetailsModel, and the key keeps the double l that the
        // class drops.
        BeanFactory.getInstance().AddMapping("TravelModel", ApiTravelPlanDetailsModel.class);
        BeanFactory.getInstance().AddMapping("TravelRequest", ApiTravelPlanTravelRequestDetailsModel.class);
        BeanFactory.getInstance().AddMapping("PlanDetails", ApiTravelPlanTravelDetailsModel.class);
        BeanFactory.getInstance().AddMapping("TravellersModel", ApiTravelPlanTravelersDetailsModel.class);
        BeanFactory.getInstance().AddMapping("TravelAdvanceModel", ApiTravelPlanAdvanceDetailsModel.class);
        BeanFactory.getInstance().AddMapping("PlanManagerModel", ApiTravelPlanManagerDetailsModel.class);
        // TravellerDetails is passed again below with TravelersDetails. Which of the two classes a
        // lookup returns depends on how AddMapping handles the repeat, so keep the order of these
        // two calls.
        BeanFactory.getInstance().AddMapping("TravellerDetails", TicketBookingTravellersDetailsModel.class);
        BeanFactory.getInstance().AddMapping("ApprovalManagersBasedOnPlanTypModel", ApiApprovalManagersBasedOnPlanTypModel.class);
        BeanFactory.getInstance().AddMapping("ApiModeOfTravelDataModel", ApiModeOfTravelDataModel.class);
        BeanFactory.getInstance().AddMapping("ApiTravelPurposeDataModel", ApiTravelPurposeDataModel.class);
        BeanFactory.getInstance().AddMapping("ApiCurrencyDataModel", ApiCurrencyDataModel.class);
        BeanFactory.getInstance().AddMapping("ApiCountryDataModel", ApiCountryDataModel.class);
        BeanFactory.getInstance().AddMapping("ApiTRNCityTypeModel", ApiTRNCityTypeModel.class);
        BeanFactory.getInstance().AddMapping("SelfHotelBookingModel", SelfHotelBookingModel.class);
        BeanFactory.getInstance().AddMapping("TicketBookingModel", TicketBookingDetailsModel.class);
        BeanFactory.getInstance().AddMapping("TravelPlanAttachmentModel", TravelPlanAttachmentModel.class);
        // This is the one key starting with a lowercase letter. It matches its class name exactly,
        // lowercase first letter included.
        BeanFactory.getInstance().AddMapping("lstInsuranceAttachment", lstInsuranceAttachment.class);
        // The names cross here: the key TravelPlanApprovalModel maps to ApprovalDetails, while the
        // class TravelPlanApprovalModel sits under the key ApiTravelPlanApprovalGridModel. Look a
        // key up by its string, not by the class it sounds like.
        BeanFactory.getInstance().AddMapping("TravelPlanApprovalModel", ApprovalDetails.class);
        BeanFactory.getInstance().AddMapping("ApiTravelPlanApprovalGridModel", TravelPlanApprovalModel.class);

        // LocalConveyanceAttachment is passed again below with LocalConveyanceAttachmentModel. The
        // order of the two calls decides the result if AddMapping keeps the latest class.
        BeanFactory.getInstance().AddMapping("LocalConveyance", ApiLocalConveyance.class);
        BeanFactory.getInstance().AddMapping("LocalConveyanceAttachment", ApiLocalConveyanceAttachment.class);

        // Approval-side travel classes: TravelPlanModel becomes ApprovalTravelPlan,
        // TravelPlanDetail becomes ApprovalTravelDetail and TravelPlanAdvanceModel becomes
        // ApprovalPlanAdvanceModel.
        BeanFactory.getInstance().AddMapping("TravelPlanModel", ApprovalTravelPlan.class);
        BeanFactory.getInstance().AddMapping("TravelPlanDetail", ApprovalTravelDetail.class);
        BeanFactory.getInstance().AddMapping("TravelPlanAdvanceModel", ApprovalPlanAdvanceModel.class);
        // Second use of TravellerDetails; the first call, above, paired it with
        // TicketBookingTravellersDetailsModel.
        BeanFactory.getInstance().AddMapping("TravellerDetails", TravelersDetails.class);
        // ExpenseDetails maps to ApiExpenseDetails, while ExpenseModel maps to
        // ApiExpenseDetailsMainModel and not to ApiExpenseModel. ApiExpenseModel has its own key a
        // few lines down.
        BeanFactory.getInstance().AddMapping("ExpenseDetails", ApiExpenseDetails.class);
        BeanFactory.getInstance().AddMapping("ExpenseModel", ApiExpenseDetailsMainModel.class);
        BeanFactory.getInstance().AddMapping("ExpenseAttachment", ExpenseAttachment.class);
        BeanFactory.getInstance().AddMapping("ApiTravelPlanSettingModel", TravelPlanSetting.class);
        BeanFactory.getInstance().AddMapping("ApiAttributeDataModel", AttributeModel.class);
        BeanFactory.getInstance().AddMapping("ApiExpenseModel", ApiExpenseModel.class);
        // TravelDetails maps to ExpenseTravelEntryDetails, an expense-side class, not one of the
        // ApiTravelPlan classes above.
        BeanFactory.getInstance().AddMapping("TravelDetails", ExpenseTravelEntryDetails.class);
        BeanFactory.getInstance().AddMapping("SettlementModel", ApiSettlementModel.class);
        // NonTravel keys map to General classes. For example, NonTravelExpenseModel becomes
        // ApiGeneralExpenseDetailsModel and NonTravelExpenseApprovalModel becomes
        // ApiGeneralExpenseApprovalModel.
        BeanFactory.getInstance().AddMapping("NonTravelExpenseApprovalModel", ApiGeneralExpenseApprovalModel.class);
        BeanFactory.getInstance().AddMapping("ApiNonTravelExpenseApprovalGridModel", GeneralExpenseApprovalModel.class);
        BeanFactory.getInstance().AddMapping("NonTravelExpenseModel", ApiGeneralExpenseDetailsModel.class);

        // Three settlement detail keys, three classes: ApiSettlementDetail,
        // ApiGeneralExpenseSettlementDetail and SettlementDetail each resolve separately.
        BeanFactory.getInstance().AddMapping("ApiSettlementDetail", ApiSettlementDetailModel.class);
        BeanFactory.getInstance().AddMapping("ApiGeneralExpenseSettlementDetail", ApiGeneralExpenseSettlementDetailModel.class);
        BeanFactory.getInstance().AddMapping("SettlementDetail", SettlementDetailModel.class);
        // The names cross again: ApiTravelExpenseApprovalGridModel becomes ExpenseApprovalModel,
        // while the key ExpenseApprovalModel, two lines down, becomes
        // ApiExpenseApprovalDetailModel.
        BeanFactory.getInstance().AddMapping("ApiTravelExpenseApprovalGridModel", ExpenseApprovalModel.class);
        BeanFactory.getInstance().AddMapping("TravelAdvance", TravelAdvance.class);
        BeanFactory.getInstance().AddMapping("ExpenseApprovalModel", ApiExpenseApprovalDetailModel.class);
        // The key's lowercase "for" and "list" must stay as written. ApiCityTypelist maps to
        // ApiExpeneCityTypeModel.
        BeanFactory.getInstance().AddMapping("ApiPaymentModeforTravel", ApiPaymentModeTravel.class);
        BeanFactory.getInstance().AddMapping("ApiCityTypelist", ApiExpeneCityTypeModel.class);
        BeanFactory.getInstance().AddMapping("ApiExpenseClassificationModel", ApiExpenseClassificationModel.class);
        BeanFactory.getInstance().AddMapping("ApiTravelSelectDropDownModel", ApiExpenseTravlSelectDropDownModel.class);
        BeanFactory.getInstance().AddMapping("ApiExpenseClassificationList", ApiExpenseClassificationListModel.class);

        // AssociateConveyanceDetails and PlanApprovalManager each get a Model-suffixed class.
        BeanFactory.getInstance().AddMapping("AssociateConveyanceDetails", AssociateConveyanceDetailsModel.class);
        // Second registration of LocalConveyanceAttachment; the earlier call used
        // ApiLocalConveyanceAttachment.
        BeanFactory.getInstance().AddMapping("LocalConveyanceAttachment", LocalConveyanceAttachmentModel.class);
        BeanFactory.getInstance().AddMapping("PlanApprovalManager", PlanApprovalManagerModel.class);

        BeanFactory.getInstance().AddMapping("ApiLocalConveyanceExpenseType", ApiLocalConveyanceExpenseModel.class);

        // Task entries follow: ApiStatus becomes TaskStatusModel, ApiOtherTask becomes
        // TaskMyOtherTaskModel, and TaskTransaction maps to its own name.
        BeanFactory.getInstance().AddMapping("ApiStatus", TaskStatusModel.class);
        BeanFactory.getInstance().AddMapping("ApiOtherTask", TaskMyOtherTaskModel.class);
        BeanFactory.getInstance().AddMapping("TaskTransaction", TaskTransaction.class);
        // The ticketing conversation types come next. Comment maps to the Comment class in the
        // ticketing package.
        BeanFactory.getInstance().AddMapping("MasterAttributes", MasterAttributesModel.class);
        BeanFactory.getInstance().AddMapping("ApiTicketConversation", ApiConversationTicketModel.class);
        BeanFactory.getInstance().AddMapping("Comment", Comment.class);
        // Exit approval keys: ApiManagerApprovalModel becomes ManagerApprovalDetailsModel and
        // ApiHRApprovalModel becomes HrApprovalDetailsModel. The plain key HRApprovalModel maps to
        // a class of that exact name, so the Api prefix alone selects a different class.
        BeanFactory.getInstance().AddMapping("ApiManagerApprovalModel", ManagerApprovalDetailsModel.class);
        BeanFactory.getInstance().AddMapping("ApiHRApprovalModel", HrApprovalDetailsModel.class);
        BeanFactory.getInstance().AddMapping("HRApprovalModel", HRApprovalModel.class);
        BeanFactory.getInstance().AddMapping("FormModel", FormModel.class);
        // ResignationAttachment maps to UserAttachment, and SelectListItem maps to
        // EntrySelectListItem. Any data tagged SelectListItem lands in that exit-package class.
        BeanFactory.getInstance().AddMapping("ResignationAttachment", UserAttachment.class);
        BeanFactory.getInstance().AddMapping("SelectListItem", EntrySelectListItem.class);
        // Key and class share the spelling Drropdown, so the two stay in step.
        BeanFactory.getInstance().AddMapping("ReasonForLeavingDrropDown", ReasonForLeavingDrropDown.class);
        BeanFactory.getInstance().AddMapping("ApiHREntryViewModel", ApiHREntryViewModel.class);
        BeanFactory.getInstance().AddMapping("ApiManagerApprovalGridModel", ApiManagerApprovalGridModel.class);
        BeanFactory.getInstance().AddMapping("ApiHrApprovalGridModel", ApiHrApprovalGridModel.class);
        // Clearance data: PendingClearenceModel becomes PendingClearenceDetailsModel,
        // AssociateData becomes AssociateDataModel and SettingsData becomes SettingsdataMoel. The
        // key's exact case is what is matched.
        BeanFactory.getInstance().AddMapping("PendingClearenceModel", PendingClearenceDetailsModel.class);
        BeanFactory.getInstance().AddMapping("AssociateData", AssociateDataModel.class);
        BeanFactory.getInstance().AddMapping("SettingsData", SettingsdataMoel.class);
        BeanFactory.getInstance().AddMapping("CheckListRoles", CheckListRoles.class);
        // AssetInChargeDetails has a capital C in the key but not in the class
        // AssetInchargeDetails.
        BeanFactory.getInstance().AddMapping("AssetInChargeDetails", AssetInchargeDetails.class);
        BeanFactory.getInstance().AddMapping("CheckListRoleManagerSelectionModel", CheckListRoleManagerSelectionModel.class);
        BeanFactory.getInstance().AddMapping("HREntryAttachment", HREntryAttachment.class);
        BeanFactory.getInstance().AddMapping("HREntryModel", HREntryModel.class);
        BeanFactory.getInstance().AddMapping("CheckListItem", CheckListItem.class);
        // The appraisal block is shifted by one: ApiEntryModel becomes EmployeeEntryModel, while
        // the key EmployeeEntryModel becomes EmployeeEntryDetailModel.
        BeanFactory.getInstance().AddMapping("ApiEntryModel", EmployeeEntryModel.class);
        BeanFactory.getInstance().AddMapping("EmployeeEntryModel", EmployeeEntryDetailModel.class);
        // Tree items: KRATreeItem becomes KRAitemModel and CompetencyTreeItem becomes
        // CompetenciesModel. Rating items further down use different keys and classes.
        BeanFactory.getInstance().AddMapping("KRATreeItem", KRAitemModel.class);
        BeanFactory.getInstance().AddMapping("CompetencyTreeItem", CompetenciesModel.class);
        // AssociateAppraisalModel becomes EmployeeRatingModel, and AssociateRatingModel becomes
        // EmployeeRatingDetailsModel.
        BeanFactory.getInstance().AddMapping("AssociateAppraisalModel", EmployeeRatingModel.class);
        BeanFactory.getInstance().AddMapping("AssociateRatingModel", EmployeeRatingDetailsModel.class);
        BeanFactory.getInstance().AddMapping("ApiRatingSelectList", RatingSelectList.class);
        BeanFactory.getInstance().AddMapping("ApiRatingConventionDetails", RatingConventionDetails.class);
        // KPIITem keeps its two capital letters and maps to KRAChildrenModel. KRAItem maps to
        // EmpRatingKRAitemModel, a different class from the one KRATreeItem gets above.
        BeanFactory.getInstance().AddMapping("KPIITem", KRAChildrenModel.class);
        BeanFactory.getInstance().AddMapping("KRAItem", EmpRatingKRAitemModel.class);
        BeanFactory.getInstance().AddMapping("CompetencyItem", EmpRatingCompetenciesModel.class);
        BeanFactory.getInstance().AddMapping("Periods", PeriodsDropDown.class);
        // UploadedFile with the same class as the earlier timeattendance registration, so the pair
        // is unchanged by this repeat.
        BeanFactory.getInstance().AddMapping("UploadedFile", UploadedFile.class);
        // Manager-side appraisal keys: ManagerAppraisalModel becomes EmployeeRatingReviewModel,
        // and the ApiEntryForApprovalModel and ApprovalPeriods keys map to ManagerApprovalEntry
        // classes.
        BeanFactory.getInstance().AddMapping("ManagerAppraisalModel", EmployeeRatingReviewModel.class);
        BeanFactory.getInstance().AddMapping("ApiManagerRatedDetails", ManagerRatedDetails.class);
        BeanFactory.getInstance().AddMapping("ApiEntryForApprovalModel", ManagerApprovalEntryList.class);
        BeanFactory.getInstance().AddMapping("ApprovalPeriods", ManagerApprovalEntryPeriods.class);
        BeanFactory.getInstance().AddMapping("ApiManagerReviewModel", ManagerApprovalReviewModel.class);
        // Rating data for managers uses three keys: ApiAppraisalPeriodsforRating,
        // ApiAssociatesRatingDataForManager and AssociateManagerRatingData, each mapped to its own
        // ManagerApprovalRating class.
        BeanFactory.getInstance().AddMapping("ApiAppraisalPeriodsforRating", ManagerApprovalRatingPeriodsModel.class);
        BeanFactory.getInstance().AddMapping("ApiAssociatesRatingDataForManager", ManagerApprovalRatingMainModel.class);
        BeanFactory.getInstance().AddMapping("AssociateManagerRatingData", ManagerApprovalRatingModel.class);
        BeanFactory.getInstance().AddMapping("TrainingRecommendation", TrainingRecommendation.class);
        BeanFactory.getInstance().AddMapping("AssociateAppraisalData", AssociateAppraisalDataModel.class);
        // The key UploadFiles lacks the "ed" of the class UploadedFiles. It also differs from the
        // UploadedFile key above, which maps to a different class.
        BeanFactory.getInstance().AddMapping("UploadFiles", UploadedFiles.class);

        // Manager maps to ApiManager from the models package. ApiGetAssociateDetails comes from
        // the timeattendance beans package.
        BeanFactory.getInstance().AddMapping("Manager", ApiManager.class);
        BeanFactory.getInstance().AddMapping("ApiGetAssociateDetails", ApiGetAssociateDetails.class);

        // ApiSetting maps to ApiTaskSettingModel from the task package. It is a separate key from
        // the ApiSettings class registered next under TS_SettingsProxy.
        BeanFactory.getInstance().AddMapping("ApiSetting", ApiTaskSettingModel.class);

        // The proxy key TS_SettingsProxy maps to ApiSettings, and TS_Settings maps to
        // ApiTSSettings. They are two classes, and the key's underscore must stay.
        BeanFactory.getInstance().AddMapping("TS_SettingsProxy", ApiSettings.class);
        BeanFactory.getInstance().AddMapping("TS_Settings", ApiTSSettings.class);

        // The timesheet block begins here. TimesheetDailyModel becomes TimeSheetDailyModel, and
        // the key's lowercase s in Timesheet must stay as written.
        BeanFactory.getInstance().AddMapping("TimesheetDailyModel", TimeSheetDailyModel.class);
        BeanFactory.getInstance().AddMapping("ApiTimeSheetApproval", ApiApprovals.class);
        BeanFactory.getInstance().AddMapping("ApiClients", ApiClients.class);
        BeanFactory.getInstance().AddMapping("ApiEmployeeDrafts", ApiEmployeeDrafts.class);
        BeanFactory.getInstance().AddMapping("ApiEmployeeTasks", ApiEmployeeTasks.class);
        BeanFactory.getInstance().AddMapping("ApiInvoicedClient", ApiInvoicedClient.class);
        BeanFactory.getInstance().AddMapping("ApiProjectModel", ApiProjectModel.class);
        // Entry maps to ApiTimeSheetEntry. A bare name like this is easy to reuse by mistake in
        // another block.
        BeanFactory.getInstance().AddMapping("Entry", ApiTimeSheetEntry.class);
        // "LeaveModel" stays olms LeaveModel (registered earlier); the timesheets' OLMSDetails,
        // under the same server name, comes only in fields of that type, and JsonParser reads it so.

        BeanFactory.getInstance().AddMapping("ApiApprovalModel", ApiDailyApprovalModel.class);
        // ApiApprovalModel is passed twice in a row, first with ApiDailyApprovalModel just above
        // and then with ApiWeeklyApprovalModel. The class a lookup returns depends on how
        // AddMapping handles a repeated name, so keep these two calls in this order.
        BeanFactory.getInstance().AddMapping("ApiApprovalModel", ApiWeeklyApprovalModel.class);
        BeanFactory.getInstance().AddMapping("ApiTSDates", ApiTSDates.class);

        // Item is registered again below with WeeklyItems. As with the other repeated names, which
        // class a lookup returns depends on AddMapping and on the order of these calls.
        BeanFactory.getInstance().AddMapping("Item", Items.class);

        BeanFactory.getInstance().AddMapping("ApprovalDaily", ApprovalDaily.class);
        BeanFactory.getInstance().AddMapping("TimesheetWeeklyModel", TimesheetWeeklyModel.class);
        // Punch maps to ApiPunchDetails in the timesheet package.
        BeanFactory.getInstance().AddMapping("Punch", ApiPunchDetails.class);

        // ApiProjectDates and ApiDateRange are registered under their own class names.
        BeanFactory.getInstance().AddMapping("ApiProjectDates", ApiProjectDates.class);
        BeanFactory.getInstance().AddMapping("ApiDateRange", ApiDateRange.class);

        // WeeklyEntryModel comes just before the second Item registration.
        BeanFactory.getInstance().AddMapping("WeeklyEntryModel", WeeklyEntryModel.class);

        // Second registration of Item; the first, above, used Items.
        BeanFactory.getInstance().AddMapping("Item", WeeklyItems.class);

        BeanFactory.getInstance().AddMapping("ApprovalWeekly", ApprovalWeekly.class);

        // Forms.Fields.Model entries follow. ApiFormModel maps to FormsModel.
        BeanFactory.getInstance().AddMapping("ApiFormModel", FormsModel.class);
        // Field is written with the fully qualified class because the simple name FormFieldModel
        // is already imported from timeattendance.fields. That imported class was registered under
        // the same Field key earlier.
        BeanFactory.getInstance().AddMapping("Field", com.crystal.wallethr.Forms.Fields.Model.FormFieldModel.class);
        // Like ApiHolidayList above, the key comes from the class's own $TYPE constant, so its
        // value is defined in Select2Item, not here.
        BeanFactory.getInstance().AddMapping(com.crystal.wallethr.Forms.Fields.Model.Select2Item.$TYPE, com.crystal.wallethr.Forms.Fields.Model.Select2Item.class);
        // The key again comes from the class's $TYPE constant, this time for the timeattendance
        // ApiFormFieldsData, which is referenced by its full name rather than imported.
        BeanFactory.getInstance().AddMapping(com.crystal.wallethr.timeattendance.beans.ApiFormFieldsData.$TYPE, com.crystal.wallethr.timeattendance.beans.ApiFormFieldsData.class);
    }

    /**
     * Replaces the base-class hook without calling super. It fixes the service package name, then
     * fetches the shared service client into the inherited walletHRServiceClient field, and
     * finally installs this app's login service.
     */
    @Override
    protected void connectService() {
        // The static package name is overwritten only when it differs from this app's package
        // ignoring case. For example, a stored value that differs only in letter case is left as
        // it is, while a different package name is replaced.
        if (!getPackageName().equalsIgnoreCase(WalletHRServiceClient.SERVICE_PACKAGE)) {
            // The static is updated before getInstance runs on the next line. If the client reads
            // it while being built, it sees this app's package.
            WalletHRServiceClient.SERVICE_PACKAGE = getPackageName();
        }

        // The result is stored in the walletHRServiceClient field declared in BaseApplication, so
        // code that reads that field after this method gets this client.
        walletHRServiceClient = WalletHRServiceClient.getInstance(this);
        // A new CoreAppLoginService is built around this application each time connectService runs
        // and handed to LoginService as its instance.
        LoginService.setInstance(new CoreAppLoginService(this));
    }


    /**
     * Asks Google Play services to update the platform security provider. The request runs in the
     * background, and the result is only logged here; a failure posts a notification instead of
     * stopping start-up.
     */
    private void upgradeSecurityProvider() {

        try {
            // The listener is an anonymous inner class, so it holds a reference to this
            // application until Play services calls back.
            ProviderInstaller.installIfNeededAsync(this, new ProviderInstaller.ProviderInstallListener() {
                @Override
                public void onProviderInstalled() {
                    // Success is only logged; nothing else depends on the provider having been
                    // installed.
                    CrystalLog.d("CoreAppApplication", "New security provider installed.");
                }

                @Override
                public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
                    // Posts a system notification built from Play services' error code, which lets
                    // the user act on the Play services problem outside the app. The failure is
                    // then logged.
                    GooglePlayServicesUtil.showErrorNotification(errorCode, CoreAppApplication.this);
                    CrystalLog.e("CoreAppApplication", "New security provider install failed.");
                }
            });
        } catch (Exception e) {
            // Any exception thrown while making the request is logged with its stack trace and not
            // rethrown, so onCreate continues to Firebase setup and the mappings.
            CrystalLog.e("CoreAppApplication", "Unknown issue trying to install a new security provider", e);
        }
    }
}
