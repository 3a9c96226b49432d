/*
 * Shows a searchable directory of a company's associates and, for the one picked, a profile split
 * into collapsible sections. onCreate requests the associate list for the signed-in user's
 * company. Tapping a row sends two requests, one for contact details and one for per-field
 * visibility settings, and the contact reply then requests the full profile. processFinish
 * receives every reply, tells them apart by URL path and passes each profile tab to a loader. A
 * loader either fills text rows or rebuilds a RecyclerView over a list field that it shares with
 * its adapter. The "----" text written for missing values is read back by the call and email
 * actions to decide whether to act.
 */
package com.crystal.wallethr.NewScreens_March_2022;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.NewScreens_March_2022.Model.EmployeeDirectorySalaryInfoMode;
import com.crystal.wallethr.NewScreens_March_2022.Model.Employee_directory_Model;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.eip.beans.profile.AcademicQualification;
import com.crystal.wallethr.eip.beans.profile.ApiProfile;
import com.crystal.wallethr.eip.beans.profile.AssetEntry;
import com.crystal.wallethr.eip.beans.profile.Certification;
import com.crystal.wallethr.eip.beans.profile.EmployeeReview;
import com.crystal.wallethr.eip.beans.profile.EmployeeReviewItem;
import com.crystal.wallethr.eip.beans.profile.FamilyMember;
import com.crystal.wallethr.eip.beans.profile.KnownLanguage;
import com.crystal.wallethr.eip.beans.profile.NewFields;
import com.crystal.wallethr.eip.beans.profile.PreviousEmployment;
import com.crystal.wallethr.util.Animations;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the listener passed to every Common.getConnectionDirectData call here, and
 * processFinish handles the replies by URL path. It is also the click listener for the twelve
 * section headers registered in onCreate, all handled in one onClick. The adapter classes below
 * are non-static inner classes, so they can call simpledateformate, getEmployeeInfo and the
 * activity directly.
 */
public class EmployeeDirectory extends AppCompatActivity implements URLConnectionListener, View.OnClickListener {
    private static final String PROFILE = "AssociateProfile";
    /**
     * Log tag used by the loaders, the adapters and the settings handler. The associate-list and
     * contact branches of processFinish log under a literal name instead.
     */
    private static final String TAG = "Employee_Directory";
    private Toolbar toolbar;
    /**
     * Contact lines in the header. When a value is missing they hold the text "----".
     * Emp_mobilenumber and Emp_email compare against that exact text before dialing or composing,
     * so the placeholder must match in all three places.
     */
    TextView emp_mobilenumber, emp_email;
    /**
     * Call and mail buttons. The contact branch of processFinish hides each button whenever it
     * sets the matching line to "----", and shows it when a value is present.
     */
    private ImageButton btn_direct_phone, Btn_direct_Email;
    /**
     * Titles above the certification and known-language lists; loadotherdetails hides each one
     * when its list comes back empty.
     */
    private TextView certification_tittle, KnownLanguages_tittle;
    ProgressBar mProgressBar;
    private SimpleCursorAdapter mAdapter;
    /**
     * Shows the Base64 Image decoded from the contact reply, or the built-in profile drawable when
     * that value is absent or "null".
     */
    CircularImageView profile_image;
    /**
     * Rows that each hold one labelled value. The EmployeeDirectorySettingData branch of
     * processFinish shows or hides them by Field_ key. The loaders set their text separately, so a
     * hidden row can still hold the current associate's data.
     */
    LinearLayout layoutPTaxLocation, layoutBankAccountNumber, layoutPFApplicableFrom, layoutPANCardNumber,
            layoutESIDispensary, layoutDateOfWedding, layoutPermamentPersonalEmail, layoutPassportNumber,
            layoutJobResponsibility, layoutDateofProbationary, layoutDateOfConfirmation, layoutDateOfBirth, layoutPFTransfered,
            layoutDateofRetirement, layoutChildren, layoutDept, layoutESILocation, layoutBloodGroup, layoutLWFLocation,
            layoutDesgn, layoutPresentPhone, layoutGrade, layoutFirstName, layoutMaritalStatus, layoutGratuityApplicable,
            layoutJoiningNoticePeriodDays, layoutGender, layoutPhysicallyChallengedRemarks, layoutPermamentPersonalPhone,
            layoutExpatriate, layoutDrivingLicenseExpiry, layoutUANNumber, layoutPFNumber, layoutBankIFCSCode,
            layoutPFHusbandName, layoutCurrency, layoutPresentAddr, layoutPermanentAddr, layoutLastName, layoutLocation,
            layoutDateOfJoining, layoutOfficialMobile, layoutTaxApplicable, layoutPaymentMode, layoutAadharNumber,
            layoutPlaceOfTaxDeduction, layoutFatherName, layoutOfficialEMail, layoutDrivingLicenseNumber,
            layoutPFApplicable, layoutCostCentre, layoutESINumber, layoutBankName, layoutPassportExpiry, layoutPayGroup,
            layoutConfirmationPeriod, layoutPhysicallyChallenged;
    LinearLayout llAadharNumber, llAccountTransfer, llBankAccountNumber, llBankIFSCCode, llBankName, llBloodGroup, llChildren,
            llConfirmationPeriod, llCurrency, llDateOfConformation, llDateOfProbationary, llDateOfRetirement, llDateOfWedding,
            llDrivingLicenceExpiry, llDrivingLicenceNo, llESIDispensary, llESILocation, llESINumber, llExpatriate,
            llGratuityApplicable, llJoiningNoticePeriodDays, llLWFLocation, llMaritalStatus, llPANCardNumber, llPFApplicable,
            llPFApplicableFrom, llPFHusbandName, llPFNumber, llPFTransfered, llPTaxLocation, llPassportExpiry, llPassportNumber,
            llPaymentMode, llPermanentPersonalEmail, llPermanentPersonalPhone, llPhyChallengedRemarks, llPhysicallyChallenged,
            llPresentPhone, llTaxApplicable, llUANNumber;
    /**
     * Each profile section is a clickable header (the _parent view) and a collapsible body (the
     * _child view). onClick toggles the body, while the settings reply decides whether the header
     * is shown at all.
     */
    LinearLayout lay_Personal_details_parent, lay_Personal_child;
    LinearLayout lay_Employee_Reviews_details_parent, lay_Employee_Reviews_child;
    LinearLayout lay_New_Fields_details_parent, lay_New_Fields_child;
    /**
     * Wrappers for the certification and known-language parts of the Others tab, shown or hidden
     * by the Tab_Certifications and Tab_KnownLanguages settings keys.
     */
    LinearLayout llcertificationlayout, llKnownLanguages;
    LinearLayout lay_documents_details_parent, lay_documents_child;
    /**
     * company_personal_card and the two address cards follow the Tab_PersonalDetailsOthers,
     * Tab_PresentAddress and Tab_PermanentAddress settings. earningsCard follows whether
     * loadsalarydetails found any earnings, and each loadsalarydetails run hides the deductions
     * and reimbursement cards.
     */
    CardView company_personal_card, company_personal_permt_addr_card, company_personal_present_addr_card, earningsCard, deductionsCard, reimbursementCard;
    /**
     * earningsContainer is switched by the Tab_Earning settings key, separately from earningsCard,
     * which loadsalarydetails switches by row count.
     */
    LinearLayout earningsContainer, deductionsContainer, reimbursementContainer, salaryCardsContainer;
    /**
     * Arrow icons beside the headers. Animations.toggleArrow turns them, with true when their
     * section opens and false when it closes.
     */
    ImageView iv_arrow_company, iv_arrow_Bank;
    LinearLayout lay_company_details_parent, lay_company_child;
    LinearLayout lay_statutory_details_parent, lay_statutory_child;
    LinearLayout lay_Bank_details_parent, lay_Bank_child;
    LinearLayout lay_salary_details_parent, lay_salary_child;
    LinearLayout lay_assets_details_parent, lay_assets_child;
    LinearLayout lay_qualification_details_parent, lay_qualification_child;
    LinearLayout lay_previous_employment_details_parent, lay_previous_employment_child;
    LinearLayout lay_family_details_parent, lay_family_child;
    LinearLayout lay_others_details_parent, lay_others_child;
    ImageView iv_arrow_statutory, iv_arrow_Personal, iv_arrow_salary;
    ImageView iv_arrow_assets, iv_arrow_qualification, iv_arrow_previous_employment;
    ImageView iv_arrow_Employee_Reviews, iv_arrow_others, iv_arrow_family, iv_arrow_New_Fields;

    /**
     * Company-tab values. loadcompanydetails writes the server text or "----" into them, and runs
     * DOB and DOJ through simpledateformate first.
     */
    TextView textPayGroup, textAssociateCode, textFirstName, textLastName, textGender, textFatherName, textDateOfBirth, textDateOfJoining, textOfficialEMail, textOfficialMobile, textDepartment, textDesignation, textLocation, textGrade, textCostCentre, textPlaceOfTaxDeduction, textManagerCode, textManagerName, textJobResponsibility;
    /**
     * Statutory-tab values written by loadstatorydetails. The flag fields show YES or NO rather
     * than the raw text.
     */
    TextView textPFNumber, textPFApplicable, textPFApplicableFrom, textPFTransfered, textPFHusbandName, textExpatriate, textESINumber, textESILocation, textESIDispensary, textPTaxLocation, textLWFLocation, textPANCardNumber, textTaxApplicable;
    TextView textGratuityApplicable, textJoiningNoticePeriodDays, textConfirmationPeriod, textConfirmationDate, textDateofProbationary, textDateofRetirement, textUANNumber, textAadharNumber;
    /**
     * Bank-tab values written by loadbankdetails.
     */
    TextView textBankAccountNumber, textBankName, textBankIFCSCode, textPaymentMode, textAccountTransfer, textCurrency;
    /**
     * Personal-tab values written by loadpersonaldetails. Marital status and the
     * physically-challenged flag are translated; the dates are shown as received.
     */
    TextView textBloodGroup, textMaritalStatus, textDateOfWedding, textChildren, textPhysicallyChallenged, textPhysicallyChallengedRemarks, textPassportNumber, textPassportExpiry, textDrivingLicenseNumber, textDrivingLicenseExpiry;
    /**
     * Present-address values, also written by loadpersonaldetails. Address, city, district and
     * state are each shown or hidden directly by their Field_PresentAddress_ settings keys.
     */
    TextView textPresentAddr, textPresentCity, textPresentDistrict, textPresentState, textPerPhone;
    /**
     * Permanent-address values from loadpersonaldetails. Several of them also have their own
     * Field_PermanentAddress_ settings keys.
     */
    TextView textPermamentAddr, textPermamentCity, textPermamentDistrict, textPermamentState, textPermamentPersonalPhone, textPermamentPersonalEmail;

    /**
     * Adapters for the profile lists. Each loader builds a fresh adapter every time it runs and
     * sets it on its RecyclerView, so these fields only hold the most recent one.
     */
    AssetsAdapter assetsAdapter;
    private ApiProfile mProfile = null;
    /**
     * mEmployeeListView is the drop-down of associates used while searching. Each of the other
     * views shows one list-type profile tab.
     */
    RecyclerView mEmployeeListView, salary_earning_list, assets_container, qualification_container, prevEmp_employement_container, family_container, new_fields_container, employeereviewcontainer, employeereviewitem_container, certification_container, knownlanguage_container;
    EmployeeReviewItemAdapter employeeReviewItemAdapter;
    QualificationAdapter qualificationAdapter;
    EmployeeReviewAdapter employeeReviewAdapter;
    OtherKnownLanguagesAdapter otherKnownLanguagesAdapter;
    OtherCertificationAdapter otherCertificationAdapter;
    FamilymemberAdapter familymemberAdapter;
    NewFieldAdapter newFieldAdapter;
    SalarydetailsAdapter salarydetailsAdapter;
    PreviousEmployeementAdapter previousEmployeementAdapter;
    EmployeeAdapter employeeAdapter;
    /**
     * Backing lists, created once in onCreate. The loaders clear and refill the same instance, and
     * each adapter constructor stores this reference rather than a copy, so the activity and the
     * adapter see the same rows.
     */
    private List<EmployeeDirectorySalaryInfoMode> employeeDirectorySalaryInfoModeList;
    private List<FamilyMember> familyMemberList;
    private List<PreviousEmployment> previousEmploymentList;
    private List<AssetEntry> assetEntryList;
    /**
     * The full directory from the Associates reply. filter reads this list but never changes it
     * and gives the adapter a new list instead. An empty search text therefore brings back every
     * associate.
     */
    private List<Employee_directory_Model> employee_directory_modelList;
    private List<AcademicQualification> academicQualificationList;
    private List<NewFields> newFieldsList;
    private List<EmployeeReview> employeeReviewList;
    private List<EmployeeReviewItem> employeeReviewItemList;
    private List<KnownLanguage> knownLanguageList;
    private List<Certification> certificationList;

    /**
     * Request code given to requestPermissions and checked again in onRequestPermissionsResult.
     * Both places read this one field, so the two always match.
     */
    final int REQUEST_PHONE_CALL = 125;

    /**
     * Binds views, registers the header clicks, sets up the toolbar, sends the first request and
     * wires the contact buttons. All view lookups come before that request, because its reply and
     * the replies it leads to write into these fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_directory);
        // The lists are created here, before any request goes out. processFinish and the loaders
        // call clear on them and would throw on a null field.
        employee_directory_modelList = new ArrayList<>();
        employeeDirectorySalaryInfoModeList = new ArrayList<>();
        assetEntryList = new ArrayList<>();
        academicQualificationList = new ArrayList<>();
        previousEmploymentList = new ArrayList<>();
        familyMemberList = new ArrayList<>();
        newFieldsList = new ArrayList<>();
        employeeReviewList = new ArrayList<>();
        employeeReviewItemList = new ArrayList<>();
        certificationList = new ArrayList<>();
        knownLanguageList = new ArrayList<>();

        // Cards shown or hidden by the Tab_PermanentAddress, Tab_PresentAddress and
        // Tab_PersonalDetailsOthers settings keys.
        company_personal_permt_addr_card = (CardView) findViewById(R.id.company_personal_permt_addr_card);
        company_personal_present_addr_card = (CardView) findViewById(R.id.company_personal_present_addr_card);
        company_personal_card = (CardView) findViewById(R.id.company_personal_card);

        // Rows toggled by Field_ settings keys. A row left unbound here would make its settings
        // block throw NullPointerException, which the JSONException catch there does not take.
        layoutPTaxLocation = findViewById(R.id.layoutPTaxLocation);
        layoutBankAccountNumber = findViewById(R.id.layoutBankAccountNumber);
        layoutPFApplicableFrom = findViewById(R.id.layoutPFApplicableFrom);

        // Wrapper for the known-language list, switched by Tab_KnownLanguages.
        llKnownLanguages = findViewById(R.id.llKnownLanguages);

        layoutPANCardNumber = findViewById(R.id.layoutPANCardNumber);
        layoutESIDispensary = findViewById(R.id.layoutESIDispensary);
        layoutDateOfWedding = findViewById(R.id.layoutDateOfWedding);
        layoutPermamentPersonalEmail = findViewById(R.id.layoutPermamentPersonalEmail);
        layoutPassportNumber = findViewById(R.id.layoutPassportNumber);
        layoutJobResponsibility = findViewById(R.id.layoutJobResponsibility);
        layoutDateofProbationary = findViewById(R.id.layoutDateofProbationary);
        layoutDateOfConfirmation = findViewById(R.id.layoutDateOfConfirmation);
        layoutDateOfBirth = findViewById(R.id.layoutDateOfBirth);
        layoutPFTransfered = findViewById(R.id.layoutPFTransfered);
        layoutDateofRetirement = findViewById(R.id.layoutDateofRetirement);
        layoutChildren = findViewById(R.id.layoutChildren);
        layoutDept = findViewById(R.id.layoutDept);
        layoutESILocation = findViewById(R.id.layoutESILocation);
        layoutBloodGroup = findViewById(R.id.layoutBloodGroup);
        layoutLWFLocation = findViewById(R.id.layoutLWFLocation);
        layoutDesgn = findViewById(R.id.layoutDesgn);
        layoutPresentPhone = findViewById(R.id.layoutPresentPhone);

        layoutGrade = findViewById(R.id.layoutGrade);
        layoutFirstName = findViewById(R.id.layoutFirstName);

        // Wrapper for the certification list, switched by Tab_Certifications.
        llcertificationlayout = findViewById(R.id.llcertificationlayout);

        layoutMaritalStatus = findViewById(R.id.layoutMaritalStatus);
        layoutGratuityApplicable = findViewById(R.id.layoutGratuityApplicable);
        layoutJoiningNoticePeriodDays = findViewById(R.id.layoutJoiningNoticePeriodDays);
        layoutGender = findViewById(R.id.layoutGender);
        layoutPhysicallyChallengedRemarks = findViewById(R.id.layoutPhysicallyChallengedRemarks);
        layoutPermamentPersonalPhone = findViewById(R.id.layoutPermamentPersonalPhone);
        layoutExpatriate = findViewById(R.id.layoutExpatriate);
        layoutDrivingLicenseExpiry = findViewById(R.id.layoutDrivingLicenseExpiry);
        layoutUANNumber = findViewById(R.id.layoutUANNumber);
        layoutPFNumber = findViewById(R.id.layoutPFNumber);
        layoutBankIFCSCode = findViewById(R.id.layoutBankIFCSCode);
        layoutPresentAddr = findViewById(R.id.layoutPresentAddr);
        layoutPFHusbandName = findViewById(R.id.layoutPFHusbandName);
        layoutCurrency = findViewById(R.id.layoutCurrency);
        layoutPresentAddr = findViewById(R.id.layoutPresentAddr);
        layoutPermanentAddr = findViewById(R.id.layoutPresentAddr);
        layoutLastName = findViewById(R.id.layoutLastName);
        layoutLocation = findViewById(R.id.layoutLocation);
        layoutDateOfJoining = findViewById(R.id.layoutDateOfJoining);
        layoutOfficialMobile = findViewById(R.id.layoutOfficialMobile);
        layoutTaxApplicable = findViewById(R.id.layoutTaxApplicable);
        layoutPaymentMode = findViewById(R.id.layoutPaymentMode);
        layoutAadharNumber = findViewById(R.id.layoutAadharNumber);
        layoutPlaceOfTaxDeduction = findViewById(R.id.layoutPlaceOfTaxDeduction);
        layoutFatherName = findViewById(R.id.layoutFatherName);
        layoutOfficialEMail = findViewById(R.id.layoutOfficialEMail);
        layoutDrivingLicenseNumber = findViewById(R.id.layoutDrivingLicenseNumber);
        layoutPFApplicable = findViewById(R.id.layoutPFApplicable);
        layoutCostCentre = findViewById(R.id.layoutCostCentre);
        layoutESINumber = findViewById(R.id.layoutESINumber);
        layoutBankName = findViewById(R.id.layoutBankName);
        layoutPassportExpiry = findViewById(R.id.layoutPassportExpiry);
        layoutPhysicallyChallenged = findViewById(R.id.layoutPhysicallyChallenged);
        layoutConfirmationPeriod = findViewById(R.id.layoutConfirmationPeriod);

        // Contact action buttons; their click listeners are set at the end of onCreate, after the
        // first request.
        btn_direct_phone = (ImageButton) findViewById(R.id.btn_direct_phone);
        Btn_direct_Email = (ImageButton) findViewById(R.id.Btn_direct_Email);
        // Titles above the certification and language lists. loadotherdetails hides each one when
        // its list is empty.
        certification_tittle = (TextView) findViewById(R.id.certification_tittle);
        KnownLanguages_tittle = findViewById(R.id.KnownLanguages_tittle);

        profile_image = (CircularImageView) findViewById(R.id.profile_image);

        // Header contact lines, written by the contact branch and later read back by Emp_email and
        // Emp_mobilenumber.
        emp_email = (TextView) findViewById(R.id.emp_email);
        emp_mobilenumber = (TextView) findViewById(R.id.emp_mobilenumber);
        // Drop-down of matching associates, filled by the Associates reply and shown while the
        // search box has focus.
        mEmployeeListView = (RecyclerView) findViewById(R.id.dropdownview);
        // One RecyclerView per list-type tab. Each loader gives its view a layout manager and
        // adapter; onCreate does not.
        salary_earning_list = (RecyclerView) findViewById(R.id.salary_earning_list);
        assets_container = (RecyclerView) findViewById(R.id.assets_container);
        qualification_container = (RecyclerView) findViewById(R.id.qualification_container);
        prevEmp_employement_container = (RecyclerView) findViewById(R.id.prevEmp_employement_container);
        family_container = (RecyclerView) findViewById(R.id.family_container);
        new_fields_container = (RecyclerView) findViewById(R.id.new_fields_container);
        employeereviewitem_container = (RecyclerView) findViewById(R.id.employeereviewitem_container);
        employeereviewcontainer = (RecyclerView) findViewById(R.id.employeereviewcontainer);
        certification_container = (RecyclerView) findViewById(R.id.certification_container);
        knownlanguage_container = (RecyclerView) findViewById(R.id.knownlanguage_container);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);

        // Company section: arrow, clickable header and collapsible body. The same three views are
        // bound for each section below.
        iv_arrow_company = (ImageView) findViewById(R.id.iv_arrow_company);
        lay_company_details_parent = findViewById(R.id.lay_company_details_parent);
        lay_company_child = findViewById(R.id.lay_company_child);

        // Company rows and values, filled later by loadcompanydetails.
        layoutPayGroup = findViewById(R.id.layoutPayGroup);
        textPayGroup = (TextView) findViewById(R.id.textPayGroup);
        textAssociateCode = (TextView) findViewById(R.id.textAssociateCode);
        textFirstName = (TextView) findViewById(R.id.textFirstName);
        textLastName = (TextView) findViewById(R.id.textLastName);
        textGender = (TextView) findViewById(R.id.textGender);
        textFatherName = (TextView) findViewById(R.id.textFatherName);
        textDateOfBirth = (TextView) findViewById(R.id.textDateOfBirth);
        textDateOfJoining = (TextView) findViewById(R.id.textDateOfJoining);
        textOfficialEMail = (TextView) findViewById(R.id.textOfficialEMail);
        textOfficialMobile = (TextView) findViewById(R.id.textOfficialMobile);
        textDepartment = (TextView) findViewById(R.id.textDepartment);
        textDesignation = (TextView) findViewById(R.id.textDesignation);
        textLocation = (TextView) findViewById(R.id.textLocation);
        textGrade = (TextView) findViewById(R.id.textGrade);
        textCostCentre = (TextView) findViewById(R.id.textCostCentre);
        textPlaceOfTaxDeduction = (TextView) findViewById(R.id.textPlaceOfTaxDeduction);
        textManagerCode = (TextView) findViewById(R.id.textManagerCode);
        textManagerName = (TextView) findViewById(R.id.textManagerName);
        textJobResponsibility = (TextView) findViewById(R.id.textJobResponsibility);


        // Statutory section views, followed by the value views that loadstatorydetails writes.
        iv_arrow_statutory = (ImageView) findViewById(R.id.iv_arrow_statutory);
        lay_statutory_details_parent = findViewById(R.id.lay_statutory_details_parent);
        lay_statutory_child = findViewById(R.id.lay_statutory_child);

        textPFNumber = (TextView) findViewById(R.id.textPFNumber);
        textPFApplicable = (TextView) findViewById(R.id.textPFApplicable);
        textPFApplicableFrom = (TextView) findViewById(R.id.textPFApplicableFrom);
        textESINumber = (TextView) findViewById(R.id.textESINumber);
        textESILocation = (TextView) findViewById(R.id.textESILocation);
        textESIDispensary = (TextView) findViewById(R.id.textESIDispensary);
        textPTaxLocation = (TextView) findViewById(R.id.textPTaxLocation);
        textLWFLocation = (TextView) findViewById(R.id.textLWFLocation);
        textPANCardNumber = (TextView) findViewById(R.id.textPANCardNumber);
        textTaxApplicable = (TextView) findViewById(R.id.textTaxApplicable);
        textGratuityApplicable = (TextView) findViewById(R.id.textGratuityApplicable);
        textJoiningNoticePeriodDays = (TextView) findViewById(R.id.textJoiningNoticePeriodDays);
        textConfirmationPeriod = (TextView) findViewById(R.id.textConfirmationPeriod);
        textConfirmationDate = (TextView) findViewById(R.id.textConfirmationDate);
        textDateofRetirement = (TextView) findViewById(R.id.textDateofRetirement);
        textDateofProbationary = (TextView) findViewById(R.id.textDateofProbationary);
        textUANNumber = (TextView) findViewById(R.id.textUANNumber);
        textAadharNumber = (TextView) findViewById(R.id.textAadharNumber);
        textPFTransfered = (TextView) findViewById(R.id.textPFTransfered);
        textPFHusbandName = (TextView) findViewById(R.id.textPFHusbandName);
        textExpatriate = (TextView) findViewById(R.id.textExpatriate);

        // Bank section views and the values loadbankdetails writes.
        iv_arrow_Bank = (ImageView) findViewById(R.id.iv_arrow_Bank);
        lay_Bank_details_parent = findViewById(R.id.lay_Bank_details_parent);
        lay_Bank_child = findViewById(R.id.lay_Bank_child);
        textBankName = (TextView) findViewById(R.id.textBankName);
        textBankAccountNumber = (TextView) findViewById(R.id.textBankAccountNumber);
        textBankIFCSCode = (TextView) findViewById(R.id.textBankIFCSCode);
        textPaymentMode = (TextView) findViewById(R.id.textPaymentMode);
        textAccountTransfer = (TextView) findViewById(R.id.textAccountTransfer);
        textCurrency = (TextView) findViewById(R.id.textCurrency);

        // Salary section views, then its three cards and their containers. loadsalarydetails fills
        // salary_earning_list and hides the deductions and reimbursement cards.
        iv_arrow_salary = (ImageView) findViewById(R.id.iv_arrow_salary);
        lay_salary_details_parent = findViewById(R.id.lay_salary_details_parent);
        lay_salary_child = findViewById(R.id.lay_salary_child);
        earningsCard = (CardView) findViewById(R.id.earnings_card);
        deductionsCard = (CardView) findViewById(R.id.deductions_card);
        reimbursementCard = (CardView) findViewById(R.id.reimbursements_card);
        earningsContainer = (LinearLayout) findViewById(R.id.earnings_container);
        deductionsContainer = (LinearLayout) findViewById(R.id.deductions_container);
        reimbursementContainer = (LinearLayout) findViewById(R.id.reimbursements_container);

        // Assets, qualification and previous-employment sections; the RecyclerViews bound above
        // are filled by their loaders.
        iv_arrow_assets = (ImageView) findViewById(R.id.iv_arrow_assets);
        lay_assets_details_parent = findViewById(R.id.lay_assets_details_parent);
        lay_assets_child = findViewById(R.id.lay_assets_child);

        iv_arrow_qualification = (ImageView) findViewById(R.id.iv_arrow_qualification);
        lay_qualification_details_parent = findViewById(R.id.lay_qualification_details_parent);
        lay_qualification_child = findViewById(R.id.lay_qualification_child);

        iv_arrow_previous_employment = (ImageView) findViewById(R.id.iv_arrow_previous_employment);
        lay_previous_employment_details_parent = findViewById(R.id.lay_previous_employment_details_parent);
        lay_previous_employment_child = findViewById(R.id.lay_previous_employment_child);

        // Personal-tab value views for loadpersonaldetails.
        textBloodGroup = (TextView) findViewById(R.id.textBloodGroup);
        textMaritalStatus = (TextView) findViewById(R.id.textMaritalStatus);
        textDateOfWedding = (TextView) findViewById(R.id.textDateOfWedding);
        textChildren = (TextView) findViewById(R.id.textChildren);
        textPhysicallyChallenged = (TextView) findViewById(R.id.textPhysicallyChallenged);
        textPhysicallyChallengedRemarks = (TextView) findViewById(R.id.textPhysicallyChallengedRemarks);
        textPassportNumber = (TextView) findViewById(R.id.textPassportNumber);
        textPassportExpiry = (TextView) findViewById(R.id.textPassportExpiry);
        textDrivingLicenseNumber = (TextView) findViewById(R.id.textDrivingLicenseNumber);
        textDrivingLicenseExpiry = (TextView) findViewById(R.id.textDrivingLicenseExpiry);

        // Present-address value views. The Field_PresentAddress_ settings keys hide these
        // TextViews themselves, not a row around them.
        textPresentAddr = (TextView) findViewById(R.id.textPresentAddr);
        textPresentCity = (TextView) findViewById(R.id.textPresentCity);
        textPresentDistrict = (TextView) findViewById(R.id.textPresentDistrict);
        textPresentState = (TextView) findViewById(R.id.textPresentState);
        textPerPhone = (TextView) findViewById(R.id.textPerPhone);

        // Permanent-address value views. City, district, state and address text are hidden
        // directly by their Field_PermanentAddress_ keys.
        textPermamentAddr = (TextView) findViewById(R.id.textPermamentAddr);
        textPermamentCity = (TextView) findViewById(R.id.textPermamentCity);
        textPermamentDistrict = (TextView) findViewById(R.id.textPermamentDistrict);
        textPermamentState = (TextView) findViewById(R.id.textPermamentState);
        textPermamentPersonalPhone = (TextView) findViewById(R.id.textPermamentPersonalPhone);
        textPermamentPersonalEmail = (TextView) findViewById(R.id.textPermamentPersonalEmail);
        layoutPresentAddr = findViewById(R.id.layoutPresentAddr);

        // Personal, family, new-fields, reviews and others sections, bound the same way as the
        // company section.
        iv_arrow_Personal = (ImageView) findViewById(R.id.iv_arrow_Personal);
        lay_Personal_details_parent = findViewById(R.id.lay_Personal_details_parent);
        lay_Personal_child = findViewById(R.id.lay_Personal_child);

        iv_arrow_family = (ImageView) findViewById(R.id.iv_arrow_family);
        lay_family_details_parent = findViewById(R.id.lay_family_details_parent);
        lay_family_child = findViewById(R.id.lay_family_child);

        iv_arrow_New_Fields = (ImageView) findViewById(R.id.iv_arrow_New_Fields);
        lay_New_Fields_details_parent = findViewById(R.id.lay_New_Fields_details_parent);
        lay_New_Fields_child = findViewById(R.id.lay_New_Fields_child);

        iv_arrow_Employee_Reviews = (ImageView) findViewById(R.id.iv_arrow_Employee_Reviews);
        lay_Employee_Reviews_child = findViewById(R.id.lay_Employee_Reviews_child);
        lay_Employee_Reviews_details_parent = findViewById(R.id.lay_Employee_Reviews_details_parent);

        iv_arrow_others = (ImageView) findViewById(R.id.iv_arrow_others);
        lay_others_details_parent = findViewById(R.id.lay_others_details_parent);
        lay_others_child = findViewById(R.id.lay_others_child);

        // Every header goes to the single onClick below, which switches on the view id. A header
        // missing from this list would never expand.
        lay_company_details_parent.setOnClickListener(this);
        lay_statutory_details_parent.setOnClickListener(this);
        lay_Bank_details_parent.setOnClickListener(this);
        lay_salary_details_parent.setOnClickListener(this);
        lay_assets_details_parent.setOnClickListener(this);
        lay_qualification_details_parent.setOnClickListener(this);
        lay_previous_employment_details_parent.setOnClickListener(this);
        lay_Personal_details_parent.setOnClickListener(this);
        lay_New_Fields_details_parent.setOnClickListener(this);
        lay_Employee_Reviews_details_parent.setOnClickListener(this);
        lay_others_details_parent.setOnClickListener(this);
        lay_family_details_parent.setOnClickListener(this);


        // The toolbar becomes the action bar so that the search item from onCreateOptionsMenu is
        // placed in it. The navigation icon goes back.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // First request: the associate list for the signed-in user's company. The company id comes
        // from the first stored ApiMyInfo row, and the reply fills mEmployeeListView in
        // processFinish.
        Common.getConnectionDirectData(this, "/Modules/EIP/EmployeeDirectoryApi/Associates?CompanyId=" + getEmployeeInfo().getCompanyId(), false);


        // Dials only when CALL_PHONE is already held. Otherwise it asks for the permission, and
        // this tap does not dial.
        btn_direct_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialCall uses ACTION_CALL, which needs this runtime permission.
                if (ContextCompat.checkSelfPermission(EmployeeDirectory.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(EmployeeDirectory.this, new String[]{Manifest.permission.CALL_PHONE},
                            REQUEST_PHONE_CALL);
                } else {
                    Emp_mobilenumber();
                }
            }
        });

        // Composes a mail to the address shown in the header, if one was found.
        Btn_direct_Email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Emp_email();
            }
        });
    }

    /**
     * Reads the first result for the call request but does not act on it. After the user grants
     * access nothing is dialed; the next tap on the phone button finds the permission held and
     * dials.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PHONE_CALL:
                // grantResults can be empty when the permission request is interrupted, which is
                // why the length is checked before reading element 0.
                if (grantResults.length > 0) {
                    int permassionStatus = grantResults[0];
                }
                break;
        }
    }

    /**
     * Single handler for all four replies, told apart by the path in url. The branches are
     * separate ifs, not else-ifs, but none of the four paths contains another, so at most one
     * branch runs per reply.
     */
    @Override
    public void processFinish(String url, int statusCode, String message) {
        // A reply with any status other than 200 is dropped here, with no message to the user and
        // no log line.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            if (url.contains("/Modules/EIP/EmployeeDirectoryApi/Associates?")) {
                try {
                    // The associate list comes in an envelope: an object whose data field holds
                    // the array. getString returns that nested array as JSON text, so it is parsed
                    // a second time below.
                    JSONObject data = new JSONObject(message);
                    String result = data.getString("data");
                    // Cleared before the array is parsed. A malformed data value therefore leaves
                    // the list empty, while any adapter set earlier still points to it.
                    employee_directory_modelList.clear();
                    JSONArray transactionRefArray = new JSONArray(result);
                    // Runs from 0 to length-1 inclusive. An empty array adds nothing, and the
                    // adapter below then shows no rows.
                    for (int i = 0; i <= transactionRefArray.length() - 1; i++) {
                        JSONObject jsonObject = (JSONObject) transactionRefArray.get(i);
                        Employee_directory_Model dashboardModel = new Employee_directory_Model();
                        // Both keys are required. A missing one throws, leaves only the rows added
                        // so far and skips the adapter setup below.
                        dashboardModel.setAssociateCode(jsonObject.getString("AssociateCode"));
                        dashboardModel.setAssociateName(jsonObject.getString("AssociateName"));
                        employee_directory_modelList.add(dashboardModel);
                    }
                    // A new adapter over the full list replaces whatever filter left in the old
                    // one, so a fresh reply undoes any earlier search.
                    employeeAdapter = new EmployeeAdapter(EmployeeDirectory.this, employee_directory_modelList);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EmployeeDirectory.this);
                    // Fixed size tells RecyclerView that adapter changes do not alter its own
                    // dimensions, so an update does not force a relayout of its parent.
                    mEmployeeListView.setHasFixedSize(true);
                    mEmployeeListView.setLayoutManager(linearLayoutManager);
                    mEmployeeListView.setAdapter(employeeAdapter);
                } catch (Exception e) {
                    CrystalLog.e("EmployeeDirectory", "error ->" + e);
                }
            }
            // Contact-details reply for the tapped associate, the first of the two requests a row
            // click sends.
            if (url.contains("/Modules/EIP/EmployeeDirectoryApi/AssociateDetails?")) {
                try {

                    // Closes the search action view and hides the drop-down so the chosen profile
                    // is visible.
                    toolbar.collapseActionView();
                    mEmployeeListView.setVisibility(View.GONE);
                    // Same envelope as the list reply, but data holds the text of a single object.
                    JSONObject data = new JSONObject(message);
                    String result = data.getString("data");
                    // Parses the contact object. The four getString reads that follow all need
                    // their keys: a missing key throws before any view changes, and the profile
                    // request at the end is then skipped too.
                    JSONObject jsonObject = new JSONObject(result);

                    //for profile image
                    String profile_img = jsonObject.getString("Image");
                    //set email id and phone number for call and email
                    String em_email = jsonObject.getString("EmailId");
                    String em_mobilenumber = jsonObject.getString("OffMobileNo");
                    String associate_id = jsonObject.getString("Associateid");

                    // getString turns JSON null into the text "null", so that word is tested along
                    // with empty text. Base64.decode throws IllegalArgumentException on malformed
                    // input, which ends this branch before the email and phone lines are updated.
                    // Bytes that are not an image make decodeByteArray return null, and
                    // setImageBitmap(null) clears the picture.
                    if (profile_img != null && !profile_img.equals("") && !profile_img.equals("null")) {
                        byte[] decodeString = Base64.decode(profile_img, Base64.DEFAULT);
                        Bitmap decodeBitmap = BitmapFactory.decodeByteArray(decodeString, 0, decodeString.length);
                        profile_image.setImageBitmap(decodeBitmap);
                    } else {
                        profile_image.setImageResource(R.drawable.ic_my_profile);
                    }

                    // Shows the address with its mail button, or "----" with the button hidden;
                    // Emp_email checks for that placeholder.
                    if (em_email != null && !em_email.equals("") && !em_email.equals("null")) {
                        emp_email.setText(em_email);
                        Btn_direct_Email.setVisibility(View.VISIBLE);
                    } else {
                        emp_email.setText("----");
                        Btn_direct_Email.setVisibility(View.GONE);
                    }

                    // Same rule for the office mobile number. Emp_mobilenumber later reads the
                    // number back from emp_mobilenumber to dial it.
                    if (em_mobilenumber != null && !em_mobilenumber.equals("") && !em_mobilenumber.equals("null")) {
                        emp_mobilenumber.setText(em_mobilenumber);
                        btn_direct_phone.setVisibility(View.VISIBLE);
                    } else {
                        btn_direct_phone.setVisibility(View.GONE);
                        emp_mobilenumber.setText("----");
                    }

                    // The full profile is requested only once this reply supplies an Associateid,
                    // so the profile sections refresh after the contact header. Without an id, the
                    // sections keep the previous associate's content.
                    if (associate_id != null && !associate_id.equals("") && !associate_id.equals("null")) {
                        Common.getConnectionDirectData(this, "/Modules/CoreHR/EmployeeProfileDataApi/EmployeeProfileData?AssociateId=" + associate_id, false);
                    }

                } catch (Exception e) {
                    CrystalLog.e("EmployeeDirectory", "error ->" + e);
                }
            }
            // Each profile tab sits under its own key. A tab sent as JSON null (read back as
            // "null"), as empty text or as a single space is skipped, so its views keep the
            // previous associate's data. All getString and JSONObject parses below share this one
            // try: a missing key or unparsable tab stops every tab after it, in the order written
            // here. A failure inside a loader stays in that loader's own try and does not stop
            // later tabs.
            if (url.contains("/Modules/CoreHR/EmployeeProfileDataApi/EmployeeProfileData?")) {
                try {
                    // The profile comes in the same data envelope, and the value of each tab
                    // inside it is itself JSON text.
                    JSONObject data = new JSONObject(message);
                    String result = data.getString("data");
                    JSONObject jsonObject = new JSONObject(result);

                    // Company tab; loadcompanydetails writes its text rows.
                    String Profile_img = jsonObject.getString("TabCompanyInfo");
                    if (!Profile_img.equals(null) && !Profile_img.equals("") && !Profile_img.equals(" ") && !Profile_img.equals("null")) {
                        JSONObject TabCompanyInfo = new JSONObject(Profile_img);
                        loadcompanydetails(TabCompanyInfo);
                    }

                    // Statutory tab for loadstatorydetails, which also turns its flag fields into
                    // YES or NO.
                    String statutory_info = jsonObject.getString("TabStatutoryInfo");
                    if (!statutory_info.equals(null) && !statutory_info.equals("") && !statutory_info.equals(" ") && !statutory_info.equals("null")) {
                        JSONObject TabStatutoryInfo = new JSONObject(statutory_info);
                        loadstatorydetails(TabStatutoryInfo);
                    }

                    // Bank tab for loadbankdetails.
                    String bank_details = jsonObject.getString("TabBankDetail");
                    if (!bank_details.equals(null) && !bank_details.equals("") && !bank_details.equals(" ") && !bank_details.equals("null")) {
                        JSONObject TabBankDetail = new JSONObject(bank_details);
                        loadbankdetails(TabBankDetail);
                    }

                    // Salary tab; loadsalarydetails reads only the Earnings array inside it.
                    String salary_Details = jsonObject.getString("TabSalaryInfo");
                    if (!salary_Details.equals(null) && !salary_Details.equals("") && !salary_Details.equals(" ") && !salary_Details.equals("null")) {
                        JSONObject TabSalaryInfo = new JSONObject(salary_Details);
                        loadsalarydetails(TabSalaryInfo);
                    }

                    // Assets tab; loadassetsdetails reads its AssetEntries array.
                    String assets_details = jsonObject.getString("TabAssetDetails");
                    if (!assets_details.equals(null) && !assets_details.equals("") && !assets_details.equals(" ") && !assets_details.equals("null")) {
                        JSONObject TabAssetDetails = new JSONObject(assets_details);
                        loadassetsdetails(TabAssetDetails);
                    }
                    // QualificationData holds an array, not a tab object, so it is passed on as
                    // text. Its guard has no empty-text test: an empty value reaches
                    // loadqualificationDetails, whose array parse throws JSONException and logs it
                    // under that loader's name.
                    String Academic_qualification = jsonObject.getString("QualificationData");
                    if (!Academic_qualification.equals(null) && !Academic_qualification.equals(" ") && !Academic_qualification.equals("null")) {
                        loadqualificationDetails(Academic_qualification);
                    }
                    // Previous-employment tab, holding a PreviousEmployments array.
                    String previous_employeement_data = jsonObject.getString("TabPreviousEmployments");
                    if (!previous_employeement_data.equals(null) && !previous_employeement_data.equals("") && !previous_employeement_data.equals(" ") && !previous_employeement_data.equals("null")) {
                        JSONObject TabPreviousEmployments = new JSONObject(previous_employeement_data);
                        loadpreviousemployeementDetails(TabPreviousEmployments);
                    }
                    // Personal tab, which also carries both addresses and the personal phone and
                    // email.
                    String Personal_details = jsonObject.getString("TabPersonalDetails");
                    if (!Personal_details.equals(null) && !Personal_details.equals("") && !Personal_details.equals(" ") && !Personal_details.equals("null")) {
                        JSONObject TabPersonalDetails = new JSONObject(Personal_details);
                        loadpersonaldetails(TabPersonalDetails);
                    }
                    // Family tab, holding a Members array.
                    String family_member_details = jsonObject.getString("TabFamilyDetails");
                    if (!family_member_details.equals(null) && !family_member_details.equals("") && !family_member_details.equals(" ") && !family_member_details.equals("null")) {
                        JSONObject TabFamilyDetails = new JSONObject(family_member_details);
                        loadfamilydetails(TabFamilyDetails);
                    }
                    // New-fields tab, holding a Fields array of name and value pairs.
                    String new_fields = jsonObject.getString("TabNewFields");
                    if (!new_fields.equals(null) && !new_fields.equals("") && !new_fields.equals(" ") && !new_fields.equals("null")) {
                        JSONObject TabNewFields = new JSONObject(new_fields);
                        loadnewfields(TabNewFields);
                    }
                    // Reviews tab, holding a Tabs array; only the name of each entry is used.
                    String Emp_review_data = jsonObject.getString("TabEmployeeReviews");
                    if (!Emp_review_data.equals(null) && !Emp_review_data.equals("") && !Emp_review_data.equals(" ") && !Emp_review_data.equals("null")) {
                        JSONObject TabEmployeeReviews = new JSONObject(Emp_review_data);
                        loademployeereviewdetails(TabEmployeeReviews);
                    }

                    // Others tab, holding both the Certifications and the KnownLanguages arrays.
                    String others_data = jsonObject.getString("TabOtherDetails");
                    if (!others_data.equals(null) && !others_data.equals("") && !others_data.equals(" ") && !others_data.equals("null")) {
                        JSONObject Tab_Other_Details = new JSONObject(others_data);
                        loadotherdetails(Tab_Other_Details);
                    }

                } catch (Exception e) {
                    CrystalLog.e("EmployeeDirectory", "processFinish =>" + e);
                }

            }


            // Visibility settings for the tapped associate, requested together with the contact
            // details. Each key sets one view. Nothing resets views to a default first, so a key
            // missing from this reply leaves its view as the previous associate's settings left
            // it.
            if (url.contains("/Modules/CoreHR/EmployeeProfileDataApi/EmployeeDirectorySettingData?")) {


                try {
                    // Unlike the other replies, the body itself is the outer array, with no data
                    // envelope.
                    JSONArray jsonArray_outer = new JSONArray(message);

                    for (int i = 0; i <= jsonArray_outer.length() - 1; i++) {
                        // Entries are grouped into inner arrays, and each element of the outer
                        // array must itself be an array for this cast.
                        JSONArray jsonArray_inner = (JSONArray) jsonArray_outer.get(i);
                        for (int j = 0; j <= jsonArray_inner.length() - 1; j++) {
                            JSONObject mJsonObject = (JSONObject) jsonArray_inner.get(j);
                            // Every entry needs tabFieldName and viewable. A missing key, or a
                            // viewable value that getBoolean cannot read, throws JSONException.
                            // The catch below then skips all remaining entries, including those in
                            // later inner arrays.
                            String mTabFieldName = mJsonObject.getString("tabFieldName");
                            // Boxed Boolean, unboxed by each if below.
                            Boolean mViewable = mJsonObject.getBoolean("viewable");

                            // Tab_ keys act on a section header. A hidden header cannot be tapped,
                            // so its body stays as onClick last left it, and the loaders still
                            // fill its values.
                            if (mTabFieldName.equals("Tab_CompanyInfo")) {
                                if (mViewable) {
                                    lay_company_details_parent.setVisibility(View.VISIBLE);
                                } else {
                                    lay_company_details_parent.setVisibility(View.GONE);
                                }
                            }
                            // Statutory header. Field_ keys further down also switch its rows one
                            // by one, so a visible section can still hide single rows.
                            if (mTabFieldName.equals("Tab_StatutoryInfo")) {
                                if (mViewable) {
                                    lay_statutory_details_parent.setVisibility(View.VISIBLE);
                                } else {
                                    lay_statutory_details_parent.setVisibility(View.GONE);
                                }
                            }

                            if (mTabFieldName.equals("Tab_BankDetails")) {
                                if (mViewable) {
                                    lay_Bank_details_parent.setVisibility(View.VISIBLE);
                                } else {
                                    lay_Bank_details_parent.setVisibility(View.GONE);
                                }
                            }
                            // Salary header. Tab_Earning further down acts on the earnings
                            // container on its own.
                            if (mTabFieldName.equals("Tab_SalaryDetails")) {
                                if (mViewable) {
                                    lay_salary_details_parent.setVisibility(View.VISIBLE);
                                } else {
                                    lay_salary_details_parent.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Tab_Assets")) {
                                if (mViewable) {
                                    lay_assets_details_parent.setVisibility(View.VISIBLE);
                                } else {
                                    lay_assets_details_parent.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Tab_AcademicQualification")) {
                                if (mViewable) {
                                    lay_qualification_details_parent.setVisibility(View.VISIBLE);
                                } else {
                                    lay_qualification_details_parent.setVisibility(View.GONE);
                                }
                            }
                            // A Field_ key placed among the Tab_ checks; it hides only the
                            // physically-challenged row. The order of these ifs does not matter,
                            // because each entry is compared against every key.
                            if (mTabFieldName.equals("Field_PhysicallyChallenged")) {
                                if (mViewable) {
                                    layoutPhysicallyChallenged.setVisibility(View.VISIBLE);
                                } else {
                                    layoutPhysicallyChallenged.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Tab_PreviousEmployment")) {
                                if (mViewable) {
                                    lay_previous_employment_details_parent.setVisibility(View.VISIBLE);
                                } else {
                                    lay_previous_employment_details_parent.setVisibility(View.GONE);
                                }
                            }
                            // Personal header. Its address cards and many of its rows have their
                            // own keys below.
                            if (mTabFieldName.equals("Tab_PersonalDetails")) {
                                if (mViewable) {
                                    lay_Personal_details_parent.setVisibility(View.VISIBLE);
                                } else {
                                    lay_Personal_details_parent.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Tab_FamilyDetails")) {
                                if (mViewable) {
                                    lay_family_details_parent.setVisibility(View.VISIBLE);
                                } else {
                                    lay_family_details_parent.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Tab_NewFields")) {
                                if (mViewable) {
                                    lay_New_Fields_details_parent.setVisibility(View.VISIBLE);
                                } else {
                                    lay_New_Fields_details_parent.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Tab_EmployeeReview")) {
                                if (mViewable) {
                                    lay_Employee_Reviews_details_parent.setVisibility(View.VISIBLE);
                                } else {
                                    lay_Employee_Reviews_details_parent.setVisibility(View.GONE);
                                }
                            }
                            // Others header. Tab_Certifications and Tab_KnownLanguages switch the
                            // certification and language wrappers separately.
                            if (mTabFieldName.equals("Tab_Others")) {
                                if (mViewable) {
                                    lay_others_details_parent.setVisibility(View.VISIBLE);
                                } else {
                                    lay_others_details_parent.setVisibility(View.GONE);
                                }
                            }

                            // From here on, most Field_ keys act on single rows (the layout
                            // views), and a few act on bare TextViews.
                            if (mTabFieldName.equals("Field_PTaxLocation")) {
                                if (mViewable) {
                                    layoutPTaxLocation.setVisibility(View.VISIBLE);
                                } else {
                                    layoutPTaxLocation.setVisibility(View.GONE);
                                }
                            }
                            // Acts on textPresentAddr itself rather than on a row layout.
                            if (mTabFieldName.equals("Field_PresentAddress_Address")) {
                                if (mViewable) {
                                    textPresentAddr.setVisibility(View.VISIBLE);
                                } else {
                                    textPresentAddr.setVisibility(View.GONE);
                                }
                            }
                            // Tab_PersonalDetailsOthers acts on a card, not on a section header.
                            if (mTabFieldName.equals("Tab_PersonalDetailsOthers")) {
                                if (mViewable) {
                                    company_personal_card.setVisibility(View.VISIBLE);
                                } else {
                                    company_personal_card.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_PayGroup")) {
                                if (mViewable) {
                                    layoutPayGroup.setVisibility(View.VISIBLE);
                                } else {
                                    layoutPayGroup.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_AccountNumber")) {
                                if (mViewable) {
                                    layoutBankAccountNumber.setVisibility(View.VISIBLE);
                                } else {
                                    layoutBankAccountNumber.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_ConfirmationPeriod")) {
                                if (mViewable) {
                                    layoutConfirmationPeriod.setVisibility(View.VISIBLE);
                                } else {
                                    layoutConfirmationPeriod.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_PassportExpiry")) {
                                if (mViewable) {
                                    layoutPassportExpiry.setVisibility(View.VISIBLE);
                                } else {
                                    layoutPassportExpiry.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_AccountNumber")) {
                                if (mViewable) {
                                    layoutBankAccountNumber.setVisibility(View.VISIBLE);
                                } else {
                                    layoutBankAccountNumber.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_PFApplicableFrom")) {
                                if (mViewable) {
                                    layoutPFApplicableFrom.setVisibility(View.VISIBLE);
                                } else {
                                    layoutPFApplicableFrom.setVisibility(View.GONE);
                                }
                            }
                            // Known-languages wrapper. loadotherdetails also hides the title alone
                            // when the language list is empty, whatever this key says.
                            if (mTabFieldName.equals("Tab_KnownLanguages")) {
                                if (mViewable) {
                                    llKnownLanguages.setVisibility(View.VISIBLE);
                                } else {
                                    llKnownLanguages.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_PANCardNumber")) {
                                if (mViewable) {
                                    layoutPANCardNumber.setVisibility(View.VISIBLE);
                                } else {
                                    layoutPANCardNumber.setVisibility(View.GONE);
                                }
                            }
                            // Permanent-address card; its text lines have their own
                            // Field_PermanentAddress_ keys further down.
                            if (mTabFieldName.equals("Tab_PermanentAddress")) {
                                if (mViewable) {
                                    company_personal_permt_addr_card.setVisibility(View.VISIBLE);
                                } else {
                                    company_personal_permt_addr_card.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_ESIDispensary")) {
                                if (mViewable) {
                                    layoutESIDispensary.setVisibility(View.VISIBLE);
                                } else {
                                    layoutESIDispensary.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_DateOfWedding")) {
                                if (mViewable) {
                                    layoutDateOfWedding.setVisibility(View.VISIBLE);
                                } else {
                                    layoutDateOfWedding.setVisibility(View.GONE);
                                }
                            }
                            // The key says Email; the view is the permanent personal email row.
                            if (mTabFieldName.equals("Field_PermanentAddress_Email")) {
                                if (mViewable) {
                                    layoutPermamentPersonalEmail.setVisibility(View.VISIBLE);
                                } else {
                                    layoutPermamentPersonalEmail.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_PassportNumber")) {
                                if (mViewable) {
                                    layoutPassportNumber.setVisibility(View.VISIBLE);
                                } else {
                                    layoutPassportNumber.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_JobResponsibility")) {
                                if (mViewable) {
                                    layoutJobResponsibility.setVisibility(View.VISIBLE);
                                } else {
                                    layoutJobResponsibility.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_DateOfProbationary")) {
                                if (mViewable) {
                                    layoutDateofProbationary.setVisibility(View.VISIBLE);
                                } else {
                                    layoutDateofProbationary.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_DateOfConfirmation")) {
                                if (mViewable) {
                                    layoutDateOfConfirmation.setVisibility(View.VISIBLE);
                                } else {
                                    layoutDateOfConfirmation.setVisibility(View.GONE);
                                }
                            }
                            // Field_DOB maps to the date-of-birth row.
                            if (mTabFieldName.equals("Field_DOB")) {
                                if (mViewable) {
                                    layoutDateOfBirth.setVisibility(View.VISIBLE);
                                } else {
                                    layoutDateOfBirth.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_PFTransfered")) {
                                if (mViewable) {
                                    layoutPFTransfered.setVisibility(View.VISIBLE);
                                } else {
                                    layoutPFTransfered.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_DateOfRetirement")) {
                                if (mViewable) {
                                    layoutDateofRetirement.setVisibility(View.VISIBLE);
                                } else {
                                    layoutDateofRetirement.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_Children")) {
                                if (mViewable) {
                                    layoutChildren.setVisibility(View.VISIBLE);
                                } else {
                                    layoutChildren.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_Department")) {
                                if (mViewable) {
                                    layoutDept.setVisibility(View.VISIBLE);
                                } else {
                                    layoutDept.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_ESILocation")) {
                                if (mViewable) {
                                    layoutESILocation.setVisibility(View.VISIBLE);
                                } else {
                                    layoutESILocation.setVisibility(View.GONE);
                                }
                            }
                            // Tab_Earning acts on earningsContainer. earningsCard is switched by
                            // loadsalarydetails from the row count, so two different replies set
                            // these two views.
                            if (mTabFieldName.equals("Tab_Earning")) {
                                if (mViewable) {
                                    earningsContainer.setVisibility(View.VISIBLE);
                                } else {
                                    earningsContainer.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_BloodGroup")) {
                                if (mViewable) {
                                    layoutBloodGroup.setVisibility(View.VISIBLE);
                                } else {
                                    layoutBloodGroup.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_LWFLocation")) {
                                if (mViewable) {
                                    layoutLWFLocation.setVisibility(View.VISIBLE);
                                } else {
                                    layoutLWFLocation.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_Designation")) {
                                if (mViewable) {
                                    layoutDesgn.setVisibility(View.VISIBLE);
                                } else {
                                    layoutDesgn.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_PresentAddress_PhoneNumber")) {
                                if (mViewable) {
                                    layoutPresentPhone.setVisibility(View.VISIBLE);
                                } else {
                                    layoutPresentPhone.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_Grade")) {
                                if (mViewable) {
                                    layoutGrade.setVisibility(View.VISIBLE);
                                } else {
                                    layoutGrade.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_FirstName")) {
                                if (mViewable) {
                                    layoutFirstName.setVisibility(View.VISIBLE);
                                } else {
                                    layoutFirstName.setVisibility(View.GONE);
                                }
                            }

                            // Certification wrapper. loadotherdetails also hides the certification
                            // title when the list is empty.
                            if (mTabFieldName.equals("Tab_Certifications")) {
                                if (mViewable) {
                                    llcertificationlayout.setVisibility(View.VISIBLE);
                                } else {
                                    llcertificationlayout.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_MaritalStatus")) {
                                if (mViewable) {
                                    layoutMaritalStatus.setVisibility(View.VISIBLE);
                                } else {
                                    layoutMaritalStatus.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_GratuityApplicable")) {
                                if (mViewable) {
                                    layoutGratuityApplicable.setVisibility(View.VISIBLE);
                                } else {
                                    layoutGratuityApplicable.setVisibility(View.GONE);
                                }
                            }
                            // Field_NoticePeriodDays maps to the row named
                            // JoiningNoticePeriodDays.
                            if (mTabFieldName.equals("Field_NoticePeriodDays")) {
                                if (mViewable) {
                                    layoutJoiningNoticePeriodDays.setVisibility(View.VISIBLE);
                                } else {
                                    layoutJoiningNoticePeriodDays.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_Gender")) {
                                if (mViewable) {
                                    layoutGender.setVisibility(View.VISIBLE);
                                } else {
                                    layoutGender.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_PhysicallyChallengedRemarks")) {
                                if (mViewable) {
                                    layoutPhysicallyChallengedRemarks.setVisibility(View.VISIBLE);
                                } else {
                                    layoutPhysicallyChallengedRemarks.setVisibility(View.GONE);
                                }
                            }
                            // Field_PermanentAddress_Mobile and, further down,
                            // Field_PermanentAddress_PhoneNumber both act on
                            // layoutPermamentPersonalPhone. When one reply carries both with
                            // different viewable values, the entry that comes later decides.
                            if (mTabFieldName.equals("Field_PermanentAddress_Mobile")) {
                                if (mViewable) {
                                    layoutPermamentPersonalPhone.setVisibility(View.VISIBLE);
                                } else {
                                    layoutPermamentPersonalPhone.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_Expatriate")) {
                                if (mViewable) {
                                    layoutExpatriate.setVisibility(View.VISIBLE);
                                } else {
                                    layoutExpatriate.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_DrivingLicenseExpiry")) {
                                if (mViewable) {
                                    layoutDrivingLicenseExpiry.setVisibility(View.VISIBLE);
                                } else {
                                    layoutDrivingLicenseExpiry.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_UANNumber")) {
                                if (mViewable) {
                                    layoutUANNumber.setVisibility(View.VISIBLE);
                                } else {
                                    layoutUANNumber.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_PFNumber")) {
                                if (mViewable) {
                                    layoutPFNumber.setVisibility(View.VISIBLE);
                                } else {
                                    layoutPFNumber.setVisibility(View.GONE);
                                }
                            }
                            // Field_IFSCCode maps to layoutBankIFCSCode.
                            if (mTabFieldName.equals("Field_IFSCCode")) {
                                if (mViewable) {
                                    layoutBankIFCSCode.setVisibility(View.VISIBLE);
                                } else {
                                    layoutBankIFCSCode.setVisibility(View.GONE);
                                }
                            }
                            // Present-address card. Its text lines also have their own
                            // Field_PresentAddress_ keys nearby.
                            if (mTabFieldName.equals("Tab_PresentAddress")) {
                                if (mViewable) {
                                    company_personal_present_addr_card.setVisibility(View.VISIBLE);
                                } else {
                                    company_personal_present_addr_card.setVisibility(View.GONE);
                                }
                            }
                            // Field_HusbandNameOnOnlinePF maps to the row that loadstatorydetails
                            // fills with YES or NO.
                            if (mTabFieldName.equals("Field_HusbandNameOnOnlinePF")) {
                                if (mViewable) {
                                    layoutPFHusbandName.setVisibility(View.VISIBLE);
                                } else {
                                    layoutPFHusbandName.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_Currency")) {
                                if (mViewable) {
                                    layoutCurrency.setVisibility(View.VISIBLE);
                                } else {
                                    layoutCurrency.setVisibility(View.GONE);
                                }
                            }
                            // The state, city and district lines of the present address are hidden
                            // as single TextViews.
                            if (mTabFieldName.equals("Field_PresentAddress_State")) {
                                if (mViewable) {
                                    textPresentState.setVisibility(View.VISIBLE);
                                } else {
                                    textPresentState.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_PresentAddress_City")) {
                                if (mViewable) {
                                    textPresentCity.setVisibility(View.VISIBLE);
                                } else {
                                    textPresentCity.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_PresentAddress_District")) {
                                if (mViewable) {
                                    textPresentDistrict.setVisibility(View.VISIBLE);
                                } else {
                                    textPresentDistrict.setVisibility(View.GONE);
                                }
                            }
                            // Second key for the same permanent phone row; see the
                            // Field_PermanentAddress_Mobile block above.
                            if (mTabFieldName.equals("Field_PermanentAddress_PhoneNumber")) {
                                if (mViewable) {
                                    layoutPermamentPersonalPhone.setVisibility(View.VISIBLE);
                                } else {
                                    layoutPermamentPersonalPhone.setVisibility(View.GONE);
                                }
                            }
                            // The permanent city, state, district and address lines are hidden as
                            // single TextViews.
                            if (mTabFieldName.equals("Field_PermanentAddress_City")) {
                                if (mViewable) {
                                    textPermamentCity.setVisibility(View.VISIBLE);
                                } else {
                                    textPermamentCity.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_PermanentAddress_State")) {
                                if (mViewable) {
                                    textPermamentState.setVisibility(View.VISIBLE);
                                } else {
                                    textPermamentState.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_PermanentAddress_District")) {
                                if (mViewable) {
                                    textPermamentDistrict.setVisibility(View.VISIBLE);
                                } else {
                                    textPermamentDistrict.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_PermanentAddress_Address")) {
                                if (mViewable) {
                                    textPermamentAddr.setVisibility(View.VISIBLE);
                                } else {
                                    textPermamentAddr.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_LastName")) {
                                if (mViewable) {
                                    layoutLastName.setVisibility(View.VISIBLE);
                                } else {
                                    layoutLastName.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_Location")) {
                                if (mViewable) {
                                    layoutLocation.setVisibility(View.VISIBLE);
                                } else {
                                    layoutLocation.setVisibility(View.GONE);
                                }
                            }
                            // Field_DOJ maps to the joining-date row.
                            if (mTabFieldName.equals("Field_DOJ")) {
                                if (mViewable) {
                                    layoutDateOfJoining.setVisibility(View.VISIBLE);
                                } else {
                                    layoutDateOfJoining.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_OfficialMobile")) {
                                if (mViewable) {
                                    layoutOfficialMobile.setVisibility(View.VISIBLE);
                                } else {
                                    layoutOfficialMobile.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_TaxApplicable")) {
                                if (mViewable) {
                                    layoutTaxApplicable.setVisibility(View.VISIBLE);
                                } else {
                                    layoutTaxApplicable.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_PaymentMode")) {
                                if (mViewable) {
                                    layoutPaymentMode.setVisibility(View.VISIBLE);
                                } else {
                                    layoutPaymentMode.setVisibility(View.GONE);
                                }
                            }
                            // Field_AdhaarNumber maps to layoutAadharNumber.
                            if (mTabFieldName.equals("Field_AdhaarNumber")) {
                                if (mViewable) {
                                    layoutAadharNumber.setVisibility(View.VISIBLE);
                                } else {
                                    layoutAadharNumber.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_PlaceOfTaxDeduction")) {
                                if (mViewable) {
                                    layoutPlaceOfTaxDeduction.setVisibility(View.VISIBLE);
                                } else {
                                    layoutPlaceOfTaxDeduction.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_FatherName")) {
                                if (mViewable) {
                                    layoutFatherName.setVisibility(View.VISIBLE);
                                } else {
                                    layoutFatherName.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_OfficialEmail")) {
                                if (mViewable) {
                                    layoutOfficialEMail.setVisibility(View.VISIBLE);
                                } else {
                                    layoutOfficialEMail.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_DrivingLicenseNumber")) {
                                if (mViewable) {
                                    layoutDrivingLicenseNumber.setVisibility(View.VISIBLE);
                                } else {
                                    layoutDrivingLicenseNumber.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_PFApplicable")) {
                                if (mViewable) {
                                    layoutPFApplicable.setVisibility(View.VISIBLE);
                                } else {
                                    layoutPFApplicable.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_CostCentre")) {
                                if (mViewable) {
                                    layoutCostCentre.setVisibility(View.VISIBLE);
                                } else {
                                    layoutCostCentre.setVisibility(View.GONE);
                                }
                            }
                            if (mTabFieldName.equals("Field_ESINumber")) {
                                if (mViewable) {
                                    layoutESINumber.setVisibility(View.VISIBLE);
                                } else {
                                    layoutESINumber.setVisibility(View.GONE);
                                }
                            }
                            // Last key checked. An entry that matches none of these ifs is
                            // ignored, with no log line.
                            if (mTabFieldName.equals("Field_BankName")) {
                                if (mViewable) {
                                    layoutBankName.setVisibility(View.VISIBLE);
                                } else {
                                    layoutBankName.setVisibility(View.GONE);
                                }
                            }

                        }
                    }


                } catch (JSONException e) {
                    // Prints the stack trace and logs the message. Views already switched by
                    // earlier entries keep their new visibility.
                    e.printStackTrace();
                    CrystalLog.e(TAG, "EmployeeDirectorySettingData => " + e.getMessage());
                }

            }
        }


    }

    /**
     * Parses text that is neither empty nor "null" as a JSON object and throws the result away.
     * Its only effect is a printed stack trace when parsing fails.
     */
    private void settingscheck(String data) {
        if (!data.equals("") && !data.equals("null") && !data.equals(null)) {
            try {
                new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Writes the company tab into its rows. Every value is read with getString, so the first
     * missing key throws, and the catch leaves that row and all later ones showing the previous
     * associate's values. Both "null" and empty text become "----".
     */
    private void loadcompanydetails(JSONObject TabCompanyInfo) {
        try {
            // PayGroupName is read first, so if that key is missing no company row changes at all.
            String Paygroupname = TabCompanyInfo.getString("PayGroupName");
            if (Paygroupname != null && !Paygroupname.equals("") && !Paygroupname.equals("null")) {
                textPayGroup.setText(Paygroupname);
            } else {
                textPayGroup.setText("----");
            }

            // The associate code from the profile, shown in the company section; the drop-down
            // shows its own copy from the list reply.
            String AssociateCode = TabCompanyInfo.getString("AssociateCode");
            if (AssociateCode != null && !AssociateCode.equals("") && !AssociateCode.equals("null")) {
                textAssociateCode.setText(AssociateCode);
            } else {
                textAssociateCode.setText("----");
            }

            String FirstName = TabCompanyInfo.getString("FirstName");
            if (FirstName != null && !FirstName.equals("") && !FirstName.equals("null")) {
                textFirstName.setText(FirstName);
            } else {
                textFirstName.setText("----");
            }

            String LastName = TabCompanyInfo.getString("LastName");
            if (LastName != null && !LastName.equals("") && !LastName.equals("null")) {
                textLastName.setText(LastName);
            } else {
                textLastName.setText("----");
            }

            String Gender = TabCompanyInfo.getString("Gender");
            if (Gender != null && !Gender.equals("") && !Gender.equals("null")) {
                textGender.setText(Gender);
            } else {
                textGender.setText("----");
            }

            String FatherName = TabCompanyInfo.getString("FatherName");
            if (FatherName != null && !FatherName.equals("") && !FatherName.equals("null")) {
                textFatherName.setText(FatherName);
            } else {
                textFatherName.setText("----");
            }

            // The date of birth goes through simpledateformate: "1990-05-17T00:00:00" becomes "May
            // 17, 1990". Text that does not fit the input pattern makes it return null, and the
            // row then shows empty rather than "----".
            String DOB = TabCompanyInfo.getString("DOB");
            if (DOB != null && !DOB.equals("") && !DOB.equals("null")) {
                String Dob = simpledateformate(DOB);
                textDateOfBirth.setText(Dob);
            } else {
                textDateOfBirth.setText("----");
            }

            // Joining date, converted the same way as the date of birth.
            String DOJ = TabCompanyInfo.getString("DOJ");
            if (DOJ != null && !DOJ.equals("") && !DOJ.equals("null")) {
                String d = simpledateformate(DOJ);
                textDateOfJoining.setText(d);
            } else {
                textDateOfJoining.setText("----");
            }

            String OfficialEmail = TabCompanyInfo.getString("OfficialEmail");
            if (OfficialEmail != null && !OfficialEmail.equals("") && !OfficialEmail.equals("null")) {
                textOfficialEMail.setText(OfficialEmail);
            } else {
                textOfficialEMail.setText("----");
            }

            // The key is spelled OfficalMobile in the reply and must match it exactly.
            String OfficalMobile = TabCompanyInfo.getString("OfficalMobile");
            if (OfficalMobile != null && !OfficalMobile.equals("") && !OfficalMobile.equals("null")) {
                textOfficialMobile.setText(OfficalMobile);
            } else {
                textOfficialMobile.setText("----");
            }

            String Department = TabCompanyInfo.getString("Department");
            if (Department != null && !Department.equals("") && !Department.equals("null")) {
                textDepartment.setText(Department);
            } else {
                textDepartment.setText("----");
            }

            String Designation = TabCompanyInfo.getString("Designation");
            if (Designation != null && !Designation.equals("") && !Designation.equals("null")) {
                textDesignation.setText(Designation);
            } else {
                textDesignation.setText("----");
            }

            String Location = TabCompanyInfo.getString("Location");
            if (Location != null && !Location.equals("") && !Location.equals("null")) {
                textLocation.setText(Location);
            } else {
                textLocation.setText("----");
            }

            String Grade = TabCompanyInfo.getString("Grade");
            if (Grade != null && !Grade.equals("") && !Grade.equals("null")) {
                textGrade.setText(Grade);
            } else {
                textGrade.setText("----");
            }

            String CostCentre = TabCompanyInfo.getString("CostCentre");
            if (CostCentre != null && !CostCentre.equals("") && !CostCentre.equals("null")) {
                textCostCentre.setText(CostCentre);
            } else {
                textCostCentre.setText("----");
            }

            String PlaceOfTaxDeduction = TabCompanyInfo.getString("PlaceOfTaxDeduction");
            if (PlaceOfTaxDeduction != null && !PlaceOfTaxDeduction.equals("") && !PlaceOfTaxDeduction.equals("null")) {
                textPlaceOfTaxDeduction.setText(PlaceOfTaxDeduction);
            } else {
                textPlaceOfTaxDeduction.setText("----");
            }


            // Manager code and name are shown as received, without any lookup.
            String ManagerCode = TabCompanyInfo.getString("ManagerCode");
            if (ManagerCode != null && !ManagerCode.equals("") && !ManagerCode.equals("null")) {
                textManagerCode.setText(ManagerCode);
            } else {
                textManagerCode.setText("----");
            }

            String ManagerName = TabCompanyInfo.getString("ManagerName");
            if (ManagerName != null && !ManagerName.equals("") && !ManagerName.equals("null")) {
                textManagerName.setText(ManagerName);
            } else {
                textManagerName.setText("----");
            }

            // Read last, so a missing JobResponsibility key still leaves every earlier row
            // updated.
            String JobResponsibility = TabCompanyInfo.getString("JobResponsibility");
            if (JobResponsibility != null && !JobResponsibility.equals("") && !JobResponsibility.equals("null")) {
                textJobResponsibility.setText(JobResponsibility);
            } else {
                textJobResponsibility.setText("----");
            }


        } catch (Exception e) {
            CrystalLog.e(TAG, "loadcompanyDeatails =>" + e.getMessage());
        }

    }


    /**
     * Writes the statutory tab. Flags become YES or NO, dates go through simpledateformate, and
     * numbers and names are shown as received. As in the company loader, a missing key stops the
     * rows after it.
     */
    private void loadstatorydetails(JSONObject TabStatutoryInfo) {
        try {
            String PFNumber = TabStatutoryInfo.getString("PFNumber");
            if (PFNumber != null && !PFNumber.equals("") && !PFNumber.equals("null")) {
                textPFNumber.setText(PFNumber);
            } else {
                textPFNumber.setText("----");
            }

            // Boolean.parseBoolean is true only for "true", in any letter case. So "True" shows
            // YES, while "1", "Y" or "yes" show NO.
            String PFApplicable = TabStatutoryInfo.getString("PFApplicable");
            if (PFApplicable != null && !PFApplicable.equals("") && !PFApplicable.equals("null")) {
                if (Boolean.parseBoolean(PFApplicable)) {
                    textPFApplicable.setText("YES");
                } else {
                    textPFApplicable.setText("NO");
                }
            } else {
                textPFApplicable.setText("----");
            }


            // Converted like the company dates: "2018-04-01T00:00:00" becomes "Apr 01, 2018".
            String PFApplicableFrom = TabStatutoryInfo.getString("PFApplicableFrom");
            if (PFApplicableFrom != null && !PFApplicableFrom.equals("") && !PFApplicableFrom.equals("null")) {
                String PFAAplicableFrom = simpledateformate(PFApplicableFrom);
                textPFApplicableFrom.setText(PFAAplicableFrom);
            } else {
                textPFApplicableFrom.setText("----");
            }

            // PFTransfered follows the same YES/NO rule.
            String PFTransfered = TabStatutoryInfo.getString("PFTransfered");
            if (PFTransfered != null && !PFTransfered.equals("") && !PFTransfered.equals("null")) {
                if (Boolean.parseBoolean(PFTransfered)) {
                    textPFTransfered.setText("YES");
                } else {
                    textPFTransfered.setText("NO");
                }
            } else {
                textPFTransfered.setText("----");
            }

            // Read as a flag rather than a name: it fills textPFHusbandName with YES or NO under
            // the same rule.
            String HusbandNameOnOnlinePF = TabStatutoryInfo.getString("HusbandNameOnOnlinePF");
            if (HusbandNameOnOnlinePF != null && !HusbandNameOnOnlinePF.equals("") && !HusbandNameOnOnlinePF.equals("null")) {
                if (Boolean.parseBoolean(HusbandNameOnOnlinePF)) {
                    textPFHusbandName.setText("YES");
                } else {
                    textPFHusbandName.setText("NO");
                }
            } else {
                textPFHusbandName.setText("----");
            }

            // Expatriate follows the same YES/NO rule.
            String Expatriate = TabStatutoryInfo.getString("Expatriate");
            if (Expatriate != null && !Expatriate.equals("") && !Expatriate.equals("null")) {
                if (Boolean.parseBoolean(Expatriate)) {
                    textExpatriate.setText("YES");
                } else {
                    textExpatriate.setText("NO");
                }
            } else {
                textExpatriate.setText("----");
            }


            String ESINumber = TabStatutoryInfo.getString("ESINumber");
            if (ESINumber != null && !ESINumber.equals("") && !ESINumber.equals("null")) {
                textESINumber.setText(ESINumber);
            } else {
                textESINumber.setText("----");
            }

            String ESILocation = TabStatutoryInfo.getString("ESILocation");
            if (ESILocation != null && !ESILocation.equals("") && !ESILocation.equals("null")) {
                textESILocation.setText(ESILocation);
            } else {
                textESILocation.setText("----");
            }

            String ESIDispensary = TabStatutoryInfo.getString("ESIDispensary");
            if (ESIDispensary != null && !ESIDispensary.equals("") && !ESIDispensary.equals("null")) {
                textESIDispensary.setText(ESIDispensary);
            } else {
                textESIDispensary.setText("----");
            }

            String PTaxLocation = TabStatutoryInfo.getString("PTaxLocation");
            if (PTaxLocation != null && !PTaxLocation.equals("") && !PTaxLocation.equals("null")) {
                textPTaxLocation.setText(PTaxLocation);
            } else {
                textPTaxLocation.setText("----");
            }

            String LWFLocation = TabStatutoryInfo.getString("LWFLocation");
            if (LWFLocation != null && !LWFLocation.equals("") && !LWFLocation.equals("null")) {
                textLWFLocation.setText(LWFLocation);
            } else {
                textLWFLocation.setText("----");
            }

            String PanCardNumber = TabStatutoryInfo.getString("PanCardNumber");
            if (PanCardNumber != null && !PanCardNumber.equals("") && !PanCardNumber.equals("null")) {
                textPANCardNumber.setText(PanCardNumber);
            } else {
                textPANCardNumber.setText("----");
            }

            // Tax applicability, same YES/NO rule.
            String TaxApplicable = TabStatutoryInfo.getString("TaxApplicable");
            if (TaxApplicable != null && !TaxApplicable.equals("") && !TaxApplicable.equals("null")) {
                if (Boolean.parseBoolean(TaxApplicable)) {
                    textTaxApplicable.setText("YES");
                } else {
                    textTaxApplicable.setText("NO");
                }
            } else {
                textTaxApplicable.setText("----");
            }

            // The key is GratutityApplicable in the reply, while the view and the local variable
            // use Gratuity.
            String GratuityApplicable = TabStatutoryInfo.getString("GratutityApplicable");
            if (GratuityApplicable != null && !GratuityApplicable.equals("") && !GratuityApplicable.equals("null")) {
                if (Boolean.parseBoolean(GratuityApplicable)) {
                    textGratuityApplicable.setText("YES");
                } else {
                    textGratuityApplicable.setText("NO");
                }
            } else {
                textGratuityApplicable.setText("----");
            }

            // The notice period is shown as raw text, for example "30", with no unit added.
            String NoticePeriodDays = TabStatutoryInfo.getString("NoticePeriodDays");
            if (NoticePeriodDays != null && !NoticePeriodDays.equals("") && !NoticePeriodDays.equals("null")) {
                textJoiningNoticePeriodDays.setText(NoticePeriodDays);
            } else {
                textJoiningNoticePeriodDays.setText("----");
            }

            // Confirmation period, shown as raw text.
            String ConfirmationPeriod = TabStatutoryInfo.getString("ConfirmationPeriod");
            if (ConfirmationPeriod != null && !ConfirmationPeriod.equals("") && !ConfirmationPeriod.equals("null")) {
                textConfirmationPeriod.setText(ConfirmationPeriod);
            } else {
                textConfirmationPeriod.setText("----");
            }

            // DOC is the confirmation date, shown in textConfirmationDate after conversion.
            String DOC = TabStatutoryInfo.getString("DOC");
            if (DOC != null && !DOC.equals("") && !DOC.equals("null")) {
                String dc = simpledateformate(DOC);
                textConfirmationDate.setText(dc);
            } else {
                textConfirmationDate.setText("----");
            }

            // The value under key DOR is shown as the retirement date, and the one under DOP below
            // as the probationary date. The local variable names are crossed relative to these
            // keys.
            String DOP = TabStatutoryInfo.getString("DOR");
            if (DOP != null && !DOP.equals("") && !DOP.equals("null")) {
                String DOr = simpledateformate(DOP);
                textDateofRetirement.setText(DOr);
            } else {
                textDateofRetirement.setText("----");
            }

            String DOR = TabStatutoryInfo.getString("DOP");
            if (DOR != null && !DOR.equals("") && !DOR.equals("null")) {
                String Dop = simpledateformate(DOR);
                textDateofProbationary.setText(Dop);
            } else {
                textDateofProbationary.setText("----");
            }

            // UAN is shown as received.
            String UANNumber = TabStatutoryInfo.getString("UANNumber");
            if (UANNumber != null && !UANNumber.equals("") && !UANNumber.equals("null")) {
                textUANNumber.setText(UANNumber);
            } else {
                textUANNumber.setText("----");
            }

            // Key AdhaarNumber fills textAadharNumber; the key and the view are spelled
            // differently.
            String AdhaarNumber = TabStatutoryInfo.getString("AdhaarNumber");
            if (AdhaarNumber != null && !AdhaarNumber.equals("") && !AdhaarNumber.equals("null")) {
                textAadharNumber.setText(AdhaarNumber);
            } else {
                textAadharNumber.setText("----");
            }


        } catch (Exception e) {
            CrystalLog.e(TAG, "loadstatorydetails =>" + e.getMessage());
        }

    }

    /**
     * Writes the bank tab in the order AccountNo, BankName, IFSCCode, PaymentMode, Currency. A
     * missing key leaves that row and the later ones unchanged.
     */
    private void loadbankdetails(JSONObject TabBankDetail) {
        try {
            // The account number is shown in full, as received.
            String AccountNo = TabBankDetail.getString("AccountNo");
            if (AccountNo != null && !AccountNo.equals("") && !AccountNo.equals("null")) {
                textBankAccountNumber.setText(AccountNo);
            } else {
                textBankAccountNumber.setText("----");
            }

            String BankName = TabBankDetail.getString("BankName");
            if (BankName != null && !BankName.equals("") && !BankName.equals("null")) {
                textBankName.setText(BankName);
            } else {
                textBankName.setText("----");
            }

            String IFSCCode = TabBankDetail.getString("IFSCCode");
            if (IFSCCode != null && !IFSCCode.equals("") && !IFSCCode.equals("null")) {
                textBankIFCSCode.setText(IFSCCode);
            } else {
                textBankIFCSCode.setText("----");
            }

            String PaymentMode = TabBankDetail.getString("PaymentMode");
            if (PaymentMode != null && !PaymentMode.equals("") && !PaymentMode.equals("null")) {
                textPaymentMode.setText(PaymentMode);
            } else {
                textPaymentMode.setText("----");
            }


            String Currency = TabBankDetail.getString("Currency");
            if (Currency != null && !Currency.equals("") && !Currency.equals("null")) {
                textCurrency.setText(Currency);
            } else {
                textCurrency.setText("----");
            }

        } catch (Exception e) {
            CrystalLog.e(TAG, "loadstatorydetails =>" + e.getMessage());
        }

    }

    /**
     * Turns the Earnings array into name/value rows on salary_earning_list and sets which salary
     * cards are visible.
     */
    private void loadsalarydetails(JSONObject TabSalaryInfo) {
        try {
            // Earnings is an array; getString returns its JSON text, which the next line parses.
            String Earnings = TabSalaryInfo.getString("Earnings");
            JSONArray transactionRefArray = new JSONArray(Earnings);
            // Cleared only after the array has parsed, so malformed Earnings text keeps the
            // previous rows and cards as they were.
            employeeDirectorySalaryInfoModeList.clear();
            for (int i = 0; i <= transactionRefArray.length() - 1; i++) {
                JSONObject jsonObject = (JSONObject) transactionRefArray.get(i);
                EmployeeDirectorySalaryInfoMode value = new EmployeeDirectorySalaryInfoMode();
                value.setElementLongName(jsonObject.getString("ElementLongName"));
                // Value is kept as text, so amounts appear exactly as the server formats them.
                value.setValue(jsonObject.getString("Value"));
                employeeDirectorySalaryInfoModeList.add(value);
            }
            // The new adapter shares employeeDirectorySalaryInfoModeList with this activity.
            salarydetailsAdapter = new SalarydetailsAdapter(this, employeeDirectorySalaryInfoModeList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EmployeeDirectory.this);
            salary_earning_list.setHasFixedSize(true);
            salary_earning_list.setLayoutManager(linearLayoutManager);
            salary_earning_list.setAdapter(salarydetailsAdapter);

            // With no earnings rows, the whole earnings card is hidden.
            if (employeeDirectorySalaryInfoModeList.size() == 0) {
                earningsCard.setVisibility(View.GONE);
            } else {
                earningsCard.setVisibility(View.VISIBLE);
            }

            // These two cards are hidden on every run whatever the tab contains, since only
            // Earnings is read.
            deductionsCard.setVisibility(View.GONE);
            reimbursementCard.setVisibility(View.GONE);

        } catch (Exception e) {
            CrystalLog.e(TAG, "loadsalaryDetails =>" + e.getMessage());
        }
    }

    /**
     * Builds asset cards from the AssetEntries array of the assets tab.
     */
    private void loadassetsdetails(JSONObject TabAssetDetails) {
        try {
            String AssetEntries = TabAssetDetails.getString("AssetEntries");
            // Cleared before parsing. If the parse or a row then fails, the list holds only the
            // rows added so far and no new adapter is set.
            assetEntryList.clear();
            JSONArray transactionRefArray = new JSONArray(AssetEntries);
            for (int i = 0; i <= transactionRefArray.length() - 1; i++) {
                JSONObject jsonObject = (JSONObject) transactionRefArray.get(i);
                AssetEntry assetEntry = new AssetEntry();
                assetEntry.setAssetName(jsonObject.getString("AssetName"));
                assetEntry.setSerialNumber(jsonObject.getString("SerialNumber"));
                assetEntry.setMake(jsonObject.getString("Make"));
                assetEntry.setModel(jsonObject.getString("Model"));
                assetEntry.setColour(jsonObject.getString("Colour"));
                assetEntry.setInchargeName(jsonObject.getString("InchargeName"));
                assetEntry.setAssetRemarks(jsonObject.getString("AssetRemarks"));
                // Released arrives as text and goes through Boolean.valueOf. "true" in any case
                // becomes true; anything else, including "null", becomes false, which
                // AssetsAdapter shows as NO.
                assetEntry.setReleased(Boolean.valueOf(jsonObject.getString("Released")));
                assetEntryList.add(assetEntry);
            }
            assetsAdapter = new AssetsAdapter(this, assetEntryList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EmployeeDirectory.this);
            assets_container.setHasFixedSize(true);
            assets_container.setLayoutManager(linearLayoutManager);
            assets_container.setAdapter(assetsAdapter);
        } catch (Exception e) {
            CrystalLog.e(TAG, "loadassetsdetails =>" + e.getMessage());
        }
    }

    /**
     * Receives the raw QualificationData array text rather than a tab object.
     */
    private void loadqualificationDetails(String QualificationData) {
        try {
            JSONArray transactionRefArray = new JSONArray(QualificationData);
            // Cleared after a successful parse, so text that is not an array leaves the old rows
            // in place.
            academicQualificationList.clear();
            for (int i = 0; i <= transactionRefArray.length() - 1; i++) {
                JSONObject jsonObject = (JSONObject) transactionRefArray.get(i);
                AcademicQualification qualification = new AcademicQualification();
                qualification.setDegree(jsonObject.getString("Degree"));
                qualification.setDiscipline(jsonObject.getString("Discipline"));
                qualification.setUniversity(jsonObject.getString("University"));
                qualification.setGrade(jsonObject.getString("Grade"));
                // YearOfPassing is kept as text.
                qualification.setYearOfPassing(jsonObject.getString("YearOfPassing"));
                // Percentage must parse as a number. "72.5" becomes 72.5 and is shown as "72.5";
                // "72" is shown as "72.0". "null" or empty text throws NumberFormatException,
                // which ends the loop and skips the adapter setup.
                qualification.setPercentage(Double.valueOf(jsonObject.getString("Percentage")));
                qualification.setNameOfInstitude(jsonObject.getString("NameOfInstitude"));
                qualification.setRemarks(jsonObject.getString("Remarks"));
                academicQualificationList.add(qualification);
            }
            qualificationAdapter = new QualificationAdapter(this, academicQualificationList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EmployeeDirectory.this);
            qualification_container.setHasFixedSize(true);
            qualification_container.setLayoutManager(linearLayoutManager);
            qualification_container.setAdapter(qualificationAdapter);

        } catch (Exception e) {
            CrystalLog.e(TAG, "loadqualificationdetails =>" + e.getMessage());
        }
    }


    /**
     * Turns the PreviousEmployments array into cards. The dates are stored raw and the adapter
     * formats them when it binds each row.
     */
    private void loadpreviousemployeementDetails(JSONObject TabPreviousEmployments) {
        try {
            String PreviousEmployment_details = TabPreviousEmployments.getString("PreviousEmployments");
            // Cleared before parsing; a failure partway leaves only the rows already added, and no
            // new adapter is set.
            previousEmploymentList.clear();
            JSONArray transactionRefArray = new JSONArray(PreviousEmployment_details);
            for (int i = 0; i <= transactionRefArray.length() - 1; i++) {
                JSONObject jsonObject = (JSONObject) transactionRefArray.get(i);
                PreviousEmployment previousEmployment = new PreviousEmployment();
                previousEmployment.setDesignation(jsonObject.getString("Designation"));
                previousEmployment.setOrganization(jsonObject.getString("Organization"));
                // FromDate and ToDate stay in the server form here; PreviousEmployeementAdapter
                // runs them through simpledateformate.
                previousEmployment.setFdate(jsonObject.getString("FromDate"));
                previousEmployment.setTdate(jsonObject.getString("ToDate"));
                // Parsed as a double, so "3" shows as "3.0"; text that is not a number throws and
                // stops the loop.
                previousEmployment.setYearOfExperience(Double.valueOf(jsonObject.getString("YearOfExperience")));
                previousEmployment.setRemarks(jsonObject.getString("Remarks"));
                previousEmploymentList.add(previousEmployment);
            }
            previousEmployeementAdapter = new PreviousEmployeementAdapter(this, previousEmploymentList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EmployeeDirectory.this);
            prevEmp_employement_container.setHasFixedSize(true);
            prevEmp_employement_container.setLayoutManager(linearLayoutManager);
            prevEmp_employement_container.setAdapter(previousEmployeementAdapter);

        } catch (Exception e) {
            CrystalLog.e(TAG, "loadpreviousemployeementDetails =>" + e.getMessage());
        }


    }


    /**
     * Writes the personal and address fields, stopping at the first missing key like the other
     * text loaders. The address rows are read last, so they are the first to keep old values when
     * an earlier key is missing.
     */
    private void loadpersonaldetails(JSONObject TabPersonalDetails) {
        try {

            String BloodGroup = TabPersonalDetails.getString("BloodGroup");
            if (BloodGroup != null && !BloodGroup.equals("") && !BloodGroup.equals("null")) {
                textBloodGroup.setText(BloodGroup);
            } else {
                textBloodGroup.setText("----");
            }

            String MaritalStatus = TabPersonalDetails.getString("MaritalStatus");
            if (MaritalStatus != null && !MaritalStatus.equals("") && !MaritalStatus.equals("null")) {
                // S and M are the only codes translated; any other value is shown as received.
                if (MaritalStatus.equals("S")) {
                    textMaritalStatus.setText("Unmarried");
                } else if (MaritalStatus.equals("M")) {
                    textMaritalStatus.setText("Married");
                } else {
                    textMaritalStatus.setText(MaritalStatus);
                }

            } else {
                textMaritalStatus.setText("----");
            }

            // The wedding date is shown as received, without simpledateformate, unlike the
            // company-tab dates.
            String DateOfWedding = TabPersonalDetails.getString("DateOfWedding");
            if (DateOfWedding != null && !DateOfWedding.equals("") && !DateOfWedding.equals("null")) {
                textDateOfWedding.setText(DateOfWedding);
            } else {
                textDateOfWedding.setText("----");
            }

            String Children = TabPersonalDetails.getString("Children");
            if (Children != null && !Children.equals("") && !Children.equals("null")) {
                textChildren.setText(Children);
            } else {
                textChildren.setText("----");
            }

            // Only "N" gives NO; every other non-empty value, "Y" or "false" alike, gives YES.
            String PhysicallyChallenged = TabPersonalDetails.getString("PhysicallyChallenged");
            if (PhysicallyChallenged != null && !PhysicallyChallenged.equals("") && !PhysicallyChallenged.equals("null")) {
                if(PhysicallyChallenged.equals("N")){
                    textPhysicallyChallenged.setText("NO");
                } else {
                    textPhysicallyChallenged.setText("YES");
                }
            } else {
                textPhysicallyChallenged.setText("----");
            }

            // EmployeeRemarks fills the physically-challenged remarks row.
            String EmployeeRemarks = TabPersonalDetails.getString("EmployeeRemarks");
            if (EmployeeRemarks != null && !EmployeeRemarks.equals("") && !EmployeeRemarks.equals("null")) {
                textPhysicallyChallengedRemarks.setText(EmployeeRemarks);
            } else {
                textPhysicallyChallengedRemarks.setText("----");
            }

            String PassportNumber = TabPersonalDetails.getString("PassportNumber");
            if (PassportNumber != null && !PassportNumber.equals("") && !PassportNumber.equals("null")) {
                textPassportNumber.setText(PassportNumber);
            } else {
                textPassportNumber.setText("----");
            }

            // Passport expiry is shown as received; so is the licence expiry below.
            String PassportExpiry = TabPersonalDetails.getString("PassportExpiry");
            if (PassportExpiry != null && !PassportExpiry.equals("") && !PassportExpiry.equals("null")) {
                textPassportExpiry.setText(PassportExpiry);
            } else {
                textPassportExpiry.setText("----");
            }

            String DrivingLicenseNumber = TabPersonalDetails.getString("DrivingLicenseNumber");
            if (DrivingLicenseNumber != null && !DrivingLicenseNumber.equals("") && !DrivingLicenseNumber.equals("null")) {
                textDrivingLicenseNumber.setText(DrivingLicenseNumber);
            } else {
                textDrivingLicenseNumber.setText("----");
            }

            String DrivingLicenseExpiry = TabPersonalDetails.getString("DrivingLicenseExpiry");
            if (DrivingLicenseExpiry != null && !DrivingLicenseExpiry.equals("") && !DrivingLicenseExpiry.equals("null")) {
                textDrivingLicenseExpiry.setText(DrivingLicenseExpiry);
            } else {
                textDrivingLicenseExpiry.setText("----");
            }

            // Permanent address fields, in the permanent-address card.
            String PermanentAddress = TabPersonalDetails.getString("PermanentAddress");
            if (PermanentAddress != null && !PermanentAddress.equals("") && !PermanentAddress.equals("null")) {
                textPermamentAddr.setText(PermanentAddress);
            } else {
                textPermamentAddr.setText("----");
            }

            String PermanentCity = TabPersonalDetails.getString("PermanentCity");
            if (PermanentCity != null && !PermanentCity.equals("") && !PermanentCity.equals("null")) {
                textPermamentCity.setText(PermanentCity);
            } else {
                textPermamentCity.setText("----");
            }

            String PermanentDistrict = TabPersonalDetails.getString("PermanentDistrict");
            if (PermanentDistrict != null && !PermanentDistrict.equals("") && !PermanentDistrict.equals("null")) {
                textPermamentDistrict.setText(PermanentDistrict);
            } else {
                textPermamentDistrict.setText("----");
            }

            String PermanentState = TabPersonalDetails.getString("PermanentState");
            if (PermanentState != null && !PermanentState.equals("") && !PermanentState.equals("null")) {
                textPermamentState.setText(PermanentState);
            } else {
                textPermamentState.setText("----");
            }

            // PermanentPhoneNumber fills textPermamentPersonalPhone, whose row is controlled by
            // two settings keys.
            String PermanentPhoneNumber = TabPersonalDetails.getString("PermanentPhoneNumber");
            if (PermanentPhoneNumber != null && !PermanentPhoneNumber.equals("") && !PermanentPhoneNumber.equals("null")) {
                textPermamentPersonalPhone.setText(PermanentPhoneNumber);
            } else {
                textPermamentPersonalPhone.setText("----");
            }

            String PersonalEmail = TabPersonalDetails.getString("PersonalEmail");
            if (PersonalEmail != null && !PersonalEmail.equals("") && !PersonalEmail.equals("null")) {
                textPermamentPersonalEmail.setText(PersonalEmail);
            } else {
                textPermamentPersonalEmail.setText("----");
            }

            // Present address fields.
            String PresentAddress = TabPersonalDetails.getString("PresentAddress");
            if (PresentAddress != null && !PresentAddress.equals("") && !PresentAddress.equals("null")) {
                textPresentAddr.setText(PresentAddress);
            } else {
                textPresentAddr.setText("----");
            }

            String PresentCity = TabPersonalDetails.getString("PresentCity");
            if (PresentCity != null && !PresentCity.equals("") && !PresentCity.equals("null")) {
                textPresentCity.setText(PresentCity);
            } else {
                textPresentCity.setText("----");
            }

            String PresentDistrict = TabPersonalDetails.getString("PresentDistrict");
            if (PresentDistrict != null && !PresentDistrict.equals("") && !PresentDistrict.equals("null")) {
                textPresentDistrict.setText(PresentDistrict);
            } else {
                textPresentDistrict.setText("----");
            }

            String PresentState = TabPersonalDetails.getString("PresentState");
            if (PresentState != null && !PresentState.equals("") && !PresentState.equals("null")) {
                textPresentState.setText(PresentState);
            } else {
                textPresentState.setText("----");
            }

            // PresentPhoneNumber goes to textPerPhone.
            String PresentPhoneNumber = TabPersonalDetails.getString("PresentPhoneNumber");
            if (PresentPhoneNumber != null && !PresentPhoneNumber.equals("") && !PresentPhoneNumber.equals("null")) {
                textPerPhone.setText(PresentPhoneNumber);
            } else {
                textPerPhone.setText("----");
            }

        } catch (Exception e) {
            CrystalLog.e(TAG, "loadpersonaldetails =>" + e.getMessage());
        }


    }

    /**
     * Turns the Members array into family cards. Dates stay raw, and the adapter formats them.
     */
    private void loadfamilydetails(JSONObject TabFamilyDetails) {
        try {
            String Familymember_details = TabFamilyDetails.getString("Members");
            // Cleared before parsing; a failure partway leaves only the members already added, and
            // no new adapter is set.
            familyMemberList.clear();
            JSONArray transactionRefArray = new JSONArray(Familymember_details);
            for (int i = 0; i <= transactionRefArray.length() - 1; i++) {
                JSONObject jsonObject = (JSONObject) transactionRefArray.get(i);
                FamilyMember familyMember = new FamilyMember();
                familyMember.setFirstName(jsonObject.getString("FirstName"));
                familyMember.setLastName(jsonObject.getString("LastName"));
                familyMember.setDob(jsonObject.getString("DOB"));
                familyMember.setRelationship(jsonObject.getString("Relationship"));
                familyMember.setPhoneNumber(jsonObject.getString("PhoneNumber"));
                familyMember.setPassportNumber(jsonObject.getString("PassportNumber"));
                // The PassportIssue key is stored as the passport issue date.
                familyMember.setPassportissuedate(jsonObject.getString("PassportIssue"));
                familyMember.setPassportexpirydate(jsonObject.getString("PassportExpiry"));
                familyMember.setNominationRemarks(jsonObject.getString("NominationRemarks"));
                familyMemberList.add(familyMember);
            }
            familymemberAdapter = new FamilymemberAdapter(this, familyMemberList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EmployeeDirectory.this);
            family_container.setHasFixedSize(true);
            family_container.setLayoutManager(linearLayoutManager);
            family_container.setAdapter(familymemberAdapter);

        } catch (Exception e) {
            CrystalLog.e(TAG, "loadfamilydetails =>" + e.getMessage());
        }


    }

    /**
     * Turns the Fields array of ElementLongName/Value pairs into rows that use the same key/value
     * layout as the salary earnings.
     */
    private void loadnewfields(JSONObject TabNewFields) {
        try {
            String Familymember_details = TabNewFields.getString("Fields");
            // Cleared before parsing; a missing key in any entry stops the loop and no new adapter
            // is set.
            newFieldsList.clear();
            JSONArray transactionRefArray = new JSONArray(Familymember_details);
            for (int i = 0; i <= transactionRefArray.length() - 1; i++) {
                JSONObject jsonObject = (JSONObject) transactionRefArray.get(i);
                NewFields newFields = new NewFields();
                newFields.setElementLongName(jsonObject.getString("ElementLongName"));
                newFields.setValue(jsonObject.getString("Value"));
                newFieldsList.add(newFields);
            }
            newFieldAdapter = new NewFieldAdapter(this, newFieldsList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EmployeeDirectory.this);
            new_fields_container.setHasFixedSize(true);
            new_fields_container.setLayoutManager(linearLayoutManager);
            new_fields_container.setAdapter(newFieldAdapter);

        } catch (Exception e) {
            CrystalLog.e(TAG, "loadnewfields =>" + e.getMessage());
        }
    }

    /**
     * Loads certifications and then languages inside one try. A failure anywhere in the
     * certification part leaves the language list and its title untouched.
     */
    private void loadotherdetails(JSONObject TabOtherDetails) {
        try {
            String Certifications = TabOtherDetails.getString("Certifications");
            // Cleared before parsing, so a bad Certifications value empties the list before the
            // exception is logged.
            certificationList.clear();
            JSONArray transactionRefArray = new JSONArray(Certifications);
            for (int i = 0; i <= transactionRefArray.length() - 1; i++) {
                JSONObject jsonObject = (JSONObject) transactionRefArray.get(i);
                Certification certification = new Certification();
                certification.setSkillSet(jsonObject.getString("SkillSet"));
                // YearOfExperience must be numeric: "2.5" shows as "2.5", while "null" throws and
                // ends the whole method.
                certification.setYearOfExperience(Double.valueOf(jsonObject.getString("YearOfExperience")));
                certification.setCertifiedBy(jsonObject.getString("CertifiedBy"));
                certification.setRemarks(jsonObject.getString("Remarks"));
                certificationList.add(certification);
            }
            otherCertificationAdapter = new OtherCertificationAdapter(this, certificationList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EmployeeDirectory.this);
            certification_container.setHasFixedSize(true);
            certification_container.setLayoutManager(linearLayoutManager);
            certification_container.setAdapter(otherCertificationAdapter);

            // The title is hidden when the list is empty, so no heading sits over an empty list.
            if (certificationList.size() == 0) {
                certification_tittle.setVisibility(View.GONE);
            } else {
                certification_tittle.setVisibility(View.VISIBLE);
            }

            // The KnownLanguages array is read only if the certification part above completed.
            String Languages = TabOtherDetails.getString("KnownLanguages");
            knownLanguageList.clear();
            JSONArray transactionRefArray1 = new JSONArray(Languages);
            for (int i = 0; i <= transactionRefArray1.length() - 1; i++) {
                JSONObject jsonObject = (JSONObject) transactionRefArray1.get(i);
                KnownLanguage knownLanguage = new KnownLanguage();
                // Speak, Read and Write are kept as text and shown unchanged.
                knownLanguage.setLanguage(jsonObject.getString("Language"));
                knownLanguage.setSpeak(jsonObject.getString("Speak"));
                knownLanguage.setRead(jsonObject.getString("Read"));
                knownLanguage.setWrite(jsonObject.getString("Write"));
                knownLanguageList.add(knownLanguage);
            }
            otherKnownLanguagesAdapter = new OtherKnownLanguagesAdapter(this, knownLanguageList);
            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(EmployeeDirectory.this);
            knownlanguage_container.setHasFixedSize(true);
            knownlanguage_container.setLayoutManager(linearLayoutManager1);
            knownlanguage_container.setAdapter(otherKnownLanguagesAdapter);

            // Same empty-list rule for the languages title.
            if (knownLanguageList.size() == 0) {
                KnownLanguages_tittle.setVisibility(View.GONE);
            } else {
                KnownLanguages_tittle.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            CrystalLog.e(TAG, "loadnewfields =>" + e.getMessage());
        }
    }

    /**
     * Turns the Tabs array into review cards; only EmployeeReviewName is read from each entry.
     */
    private void loademployeereviewdetails(JSONObject TabEmployeeReviews) {
        try {

            String tabs = TabEmployeeReviews.getString("Tabs");
            employeeReviewList.clear();
            JSONArray transactionRefArray = new JSONArray(tabs);
            for (int i = 0; i <= transactionRefArray.length() - 1; i++) {
                JSONObject jsonObject = (JSONObject) transactionRefArray.get(i);
                EmployeeReview employeeReview = new EmployeeReview();
                employeeReview.setEmployeeReviewName(jsonObject.getString("EmployeeReviewName"));
                employeeReviewList.add(employeeReview);
            }
            employeeReviewAdapter = new EmployeeReviewAdapter(this, employeeReviewList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EmployeeDirectory.this);
            employeereviewcontainer.setHasFixedSize(true);
            employeereviewcontainer.setLayoutManager(linearLayoutManager);
            employeereviewcontainer.setAdapter(employeeReviewAdapter);

        } catch (Exception e) {
            CrystalLog.e(TAG, "loademployeereviewdetails =>" + e.getMessage());
        }
    }

    /**
     * Dials the number shown in the header. It reads the TextView, not the JSON, so the number
     * dialed is whatever the contact branch displayed, and "----" means there is no number.
     */
    public void Emp_mobilenumber() {
        try {
            if (!emp_mobilenumber.getText().toString().equals("----")) {
                String phoneNumber = emp_mobilenumber.getText().toString();
                // Without CALL_PHONE, starting ACTION_CALL throws SecurityException, which the
                // catch here logs.
                dialCall(phoneNumber);
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Emp_mobilenumber call -> " + e.getMessage());
        }
    }

    /**
     * Opens a mail chooser addressed to the header address. "----" means no address was found, and
     * nothing happens.
     */
    public void Emp_email() {
        if (!emp_email.getText().toString().equals("----")) {
            ApiMyInfo employee = getEmployeeInfo();
            Intent email = new Intent(android.content.Intent.ACTION_SEND);
            // EXTRA_EMAIL takes an array of recipients; here it holds one.
            email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emp_email.getText().toString()});
            // The message/rfc822 type limits the chooser to apps that accept that type.
            email.setType("message/rfc822");
            // createChooser shows the picker every time instead of using a remembered default app.
            startActivity(Intent.createChooser(email, "Send mail..."));
        }
    }

    /**
     * ACTION_CALL places the call at once without showing the dialer, which is why the phone
     * button checks CALL_PHONE before this runs.
     */
    public void dialCall(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        // Builds a tel: URI with the number text appended unchanged, for example "tel:9876543210".
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }


    /**
     * Inflates the search item and connects it to filter and to the drop-down list.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_emp_directory, menu);

        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The action view must be the androidx SearchView declared in menu_emp_directory for this
        // cast to work.
        final androidx.appcompat.widget.SearchView searchView = (androidx.appcompat.widget.SearchView) myActionMenuItem.getActionView();
        // Uses the searchable configuration registered for this activity's component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default action; the filtering
                // happens on each text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on each keystroke. Returning false leaves any default handling to the
                // SearchView.
                filter(newText);
                return false;
            }
        });
        // Focus switches between the drop-down and the profile. Gaining focus shows the list and
        // closes every section; losing it collapses the search and hides the list.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Looks the list up again each time; it finds the same view that onCreate bound.
                mEmployeeListView = (RecyclerView) findViewById(R.id.dropdownview);
                if (hasFocus) {
                    mEmployeeListView.setVisibility(View.VISIBLE);
                    lay_company_child.setVisibility(View.GONE);
                    lay_statutory_child.setVisibility(View.GONE);
                    lay_Bank_child.setVisibility(View.GONE);
                    lay_salary_child.setVisibility(View.GONE);
                    lay_assets_child.setVisibility(View.GONE);
                    lay_qualification_child.setVisibility(View.GONE);
                    lay_previous_employment_child.setVisibility(View.GONE);
                    lay_Personal_child.setVisibility(View.GONE);
                    lay_family_child.setVisibility(View.GONE);
                    lay_New_Fields_child.setVisibility(View.GONE);
                    lay_Employee_Reviews_child.setVisibility(View.GONE);
                    lay_others_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_company, false);
                    Animations.toggleArrow(iv_arrow_statutory, false);
                    Animations.toggleArrow(iv_arrow_Bank, false);
                    Animations.toggleArrow(iv_arrow_salary, false);
                    Animations.toggleArrow(iv_arrow_assets, false);
                    Animations.toggleArrow(iv_arrow_qualification, false);
                    Animations.toggleArrow(iv_arrow_previous_employment, false);
                    Animations.toggleArrow(iv_arrow_Personal, false);
                    Animations.toggleArrow(iv_arrow_family, false);
                    Animations.toggleArrow(iv_arrow_New_Fields, false);
                    Animations.toggleArrow(iv_arrow_Employee_Reviews, false);
                    Animations.toggleArrow(iv_arrow_others, false);

                } else {
                    // collapseActionView closes the expanded search box. Both branches leave every
                    // section closed.
                    toolbar.collapseActionView();
                    mEmployeeListView.setVisibility(View.GONE);
                    lay_company_child.setVisibility(View.GONE);
                    lay_statutory_child.setVisibility(View.GONE);
                    lay_Bank_child.setVisibility(View.GONE);
                    lay_salary_child.setVisibility(View.GONE);
                    lay_assets_child.setVisibility(View.GONE);
                    lay_qualification_child.setVisibility(View.GONE);
                    lay_previous_employment_child.setVisibility(View.GONE);
                    lay_Personal_child.setVisibility(View.GONE);
                    lay_family_child.setVisibility(View.GONE);
                    lay_New_Fields_child.setVisibility(View.GONE);
                    lay_Employee_Reviews_child.setVisibility(View.GONE);
                    lay_others_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_company, false);
                    Animations.toggleArrow(iv_arrow_statutory, false);
                    Animations.toggleArrow(iv_arrow_Bank, false);
                    Animations.toggleArrow(iv_arrow_salary, false);
                    Animations.toggleArrow(iv_arrow_assets, false);
                    Animations.toggleArrow(iv_arrow_qualification, false);
                    Animations.toggleArrow(iv_arrow_previous_employment, false);
                    Animations.toggleArrow(iv_arrow_Personal, false);
                    Animations.toggleArrow(iv_arrow_family, false);
                    Animations.toggleArrow(iv_arrow_New_Fields, false);
                    Animations.toggleArrow(iv_arrow_Employee_Reviews, false);
                    Animations.toggleArrow(iv_arrow_others, false);
                }
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds a new list of associates whose code or name contains the text, ignoring case, and
     * passes it to the adapter. Empty text matches everyone, because every string contains "".
     */
    private void filter(String text) {
        //new array list that will hold the filtered data
        try {
            ArrayList<Employee_directory_Model> filterdNames = new ArrayList<>();

            // Always scans the full list rather than the previous result, so deleting characters
            // widens the match again.
            for (Employee_directory_Model s : employee_directory_modelList) {
                // The code is checked first and the name only when the code misses, so an
                // associate matching both is added once. Example: code "EMP014" with text "p01"
                // matches, since "emp014" contains "p01".
                if (s.getAssociateCode().toLowerCase().contains(text.toLowerCase())) {
                    filterdNames.add(s);
                } else if (s.getAssociateName().toLowerCase().contains(text.toLowerCase())) {
                    filterdNames.add(s);
                }

            }
            // An empty result shows a toast and still reaches filterList, which empties the
            // drop-down.
            if (filterdNames.isEmpty()) {
                Toast.makeText(this, "Data Not Found..", Toast.LENGTH_SHORT).show();

            }
            // Until the Associates reply arrives, employeeAdapter is null. The call then throws,
            // the empty catch discards the exception, and typing has no effect.
            employeeAdapter.filterList(filterdNames);
        } catch (Exception e) {
        }

    }

    /**
     * Returns the first stored ApiMyInfo row, or null when there is none or reading fails.
     */
    private ApiMyInfo getEmployeeInfo() {
        DataSetHelper<WalletDatabase> dbHelper = null;
        ApiMyInfo employeeInfo = null;
        try {
            dbHelper = WalletDatabase.getHelper(this);
            // Only the first row is used; any further rows are ignored.
            List<ApiMyInfo> infos = dbHelper.getTableHelper(ApiMyInfo.class).getList(null, null, null, null);
            if (infos != null && infos.size() >= 1) {
                employeeInfo = infos.get(0);
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Error fetching MyInfo from db: " + e);
        } finally {
            // Closed in finally so the helper is released whether the read succeeded or failed.
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return employeeInfo;
    }

    /**
     * Delegates to the default behaviour; the toolbar navigation icon also comes here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Accordion for the section headers. Tapping an open section closes it; tapping a closed one
     * opens it and closes the other eleven, with the arrows turned to match. The search drop-down
     * is not touched here.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {


            // Every case has the same shape. If the body is open, close it and turn its arrow
            // back; otherwise open it, hide every other body and set the arrows.
            case R.id.lay_Personal_details_parent:
                if (lay_Personal_child.getVisibility() == View.VISIBLE) {
                    lay_Personal_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_Personal, false);
                } else {
                    lay_Personal_child.setVisibility(View.VISIBLE);
                    lay_company_child.setVisibility(View.GONE);
                    lay_statutory_child.setVisibility(View.GONE);
                    lay_Bank_child.setVisibility(View.GONE);
                    lay_salary_child.setVisibility(View.GONE);
                    lay_assets_child.setVisibility(View.GONE);
                    lay_qualification_child.setVisibility(View.GONE);
                    lay_previous_employment_child.setVisibility(View.GONE);
                    lay_family_child.setVisibility(View.GONE);
                    lay_New_Fields_child.setVisibility(View.GONE);
                    lay_Employee_Reviews_child.setVisibility(View.GONE);
                    lay_others_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_Personal, true);
                    Animations.toggleArrow(iv_arrow_company, false);
                    Animations.toggleArrow(iv_arrow_statutory, false);
                    Animations.toggleArrow(iv_arrow_Bank, false);
                    Animations.toggleArrow(iv_arrow_salary, false);
                    Animations.toggleArrow(iv_arrow_assets, false);
                    Animations.toggleArrow(iv_arrow_qualification, false);
                    Animations.toggleArrow(iv_arrow_previous_employment, false);
                    Animations.toggleArrow(iv_arrow_family, false);
                    Animations.toggleArrow(iv_arrow_New_Fields, false);
                    Animations.toggleArrow(iv_arrow_Employee_Reviews, false);
                    Animations.toggleArrow(iv_arrow_others, false);
                }
                break;

            // Company section. Its rows were already written by loadcompanydetails while closed,
            // so opening it only changes visibility.
            case R.id.lay_company_details_parent:
                if (lay_company_child.getVisibility() == View.VISIBLE) {
                    lay_company_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_company, false);
                } else {
                    lay_company_child.setVisibility(View.VISIBLE);
                    lay_statutory_child.setVisibility(View.GONE);
                    lay_Bank_child.setVisibility(View.GONE);
                    lay_salary_child.setVisibility(View.GONE);
                    lay_assets_child.setVisibility(View.GONE);
                    lay_qualification_child.setVisibility(View.GONE);
                    lay_previous_employment_child.setVisibility(View.GONE);
                    lay_Personal_child.setVisibility(View.GONE);
                    lay_family_child.setVisibility(View.GONE);
                    lay_New_Fields_child.setVisibility(View.GONE);
                    lay_Employee_Reviews_child.setVisibility(View.GONE);
                    lay_others_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_company, true);
                    Animations.toggleArrow(iv_arrow_statutory, false);
                    Animations.toggleArrow(iv_arrow_Bank, false);
                    Animations.toggleArrow(iv_arrow_salary, false);
                    Animations.toggleArrow(iv_arrow_assets, false);
                    Animations.toggleArrow(iv_arrow_qualification, false);
                    Animations.toggleArrow(iv_arrow_previous_employment, false);
                    Animations.toggleArrow(iv_arrow_Personal, false);
                    Animations.toggleArrow(iv_arrow_family, false);
                    Animations.toggleArrow(iv_arrow_New_Fields, false);
                    Animations.toggleArrow(iv_arrow_Employee_Reviews, false);
                    Animations.toggleArrow(iv_arrow_others, false);
                }
                break;

            // Statutory section, same shape.
            case R.id.lay_statutory_details_parent:
                if (lay_statutory_child.getVisibility() == View.VISIBLE) {
                    lay_statutory_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_statutory, false);
                } else {
                    lay_statutory_child.setVisibility(View.VISIBLE);
                    lay_company_child.setVisibility(View.GONE);
                    lay_Bank_child.setVisibility(View.GONE);
                    lay_salary_child.setVisibility(View.GONE);
                    lay_assets_child.setVisibility(View.GONE);
                    lay_qualification_child.setVisibility(View.GONE);
                    lay_previous_employment_child.setVisibility(View.GONE);
                    lay_Personal_child.setVisibility(View.GONE);
                    lay_family_child.setVisibility(View.GONE);
                    lay_New_Fields_child.setVisibility(View.GONE);
                    lay_Employee_Reviews_child.setVisibility(View.GONE);
                    lay_others_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_statutory, true);
                    Animations.toggleArrow(iv_arrow_company, false);
                    Animations.toggleArrow(iv_arrow_Bank, false);
                    Animations.toggleArrow(iv_arrow_salary, false);
                    Animations.toggleArrow(iv_arrow_assets, false);
                    Animations.toggleArrow(iv_arrow_qualification, false);
                    Animations.toggleArrow(iv_arrow_previous_employment, false);
                    Animations.toggleArrow(iv_arrow_Personal, false);
                    Animations.toggleArrow(iv_arrow_family, false);
                    Animations.toggleArrow(iv_arrow_New_Fields, false);
                    Animations.toggleArrow(iv_arrow_Employee_Reviews, false);
                    Animations.toggleArrow(iv_arrow_others, false);
                }
                break;

            // Bank section, same shape.
            case R.id.lay_Bank_details_parent:
                if (lay_Bank_child.getVisibility() == View.VISIBLE) {
                    lay_Bank_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_Bank, false);
                } else {
                    lay_Bank_child.setVisibility(View.VISIBLE);
                    lay_company_child.setVisibility(View.GONE);
                    lay_statutory_child.setVisibility(View.GONE);
                    lay_salary_child.setVisibility(View.GONE);
                    lay_assets_child.setVisibility(View.GONE);
                    lay_qualification_child.setVisibility(View.GONE);
                    lay_previous_employment_child.setVisibility(View.GONE);
                    lay_Personal_child.setVisibility(View.GONE);
                    lay_family_child.setVisibility(View.GONE);
                    lay_New_Fields_child.setVisibility(View.GONE);
                    lay_Employee_Reviews_child.setVisibility(View.GONE);
                    lay_others_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_Bank, true);
                    Animations.toggleArrow(iv_arrow_company, false);
                    Animations.toggleArrow(iv_arrow_statutory, false);
                    Animations.toggleArrow(iv_arrow_salary, false);
                    Animations.toggleArrow(iv_arrow_assets, false);
                    Animations.toggleArrow(iv_arrow_qualification, false);
                    Animations.toggleArrow(iv_arrow_previous_employment, false);
                    Animations.toggleArrow(iv_arrow_Personal, false);
                    Animations.toggleArrow(iv_arrow_family, false);
                    Animations.toggleArrow(iv_arrow_New_Fields, false);
                    Animations.toggleArrow(iv_arrow_Employee_Reviews, false);
                    Animations.toggleArrow(iv_arrow_others, false);
                }
                break;

            // Salary section. The card visibility inside it was set by loadsalarydetails and the
            // settings reply, not here.
            case R.id.lay_salary_details_parent:
                if (lay_salary_child.getVisibility() == View.VISIBLE) {
                    lay_salary_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_salary, false);
                } else {
                    lay_salary_child.setVisibility(View.VISIBLE);
                    lay_company_child.setVisibility(View.GONE);
                    lay_statutory_child.setVisibility(View.GONE);
                    lay_Bank_child.setVisibility(View.GONE);
                    lay_assets_child.setVisibility(View.GONE);
                    lay_qualification_child.setVisibility(View.GONE);
                    lay_previous_employment_child.setVisibility(View.GONE);
                    lay_Personal_child.setVisibility(View.GONE);
                    lay_family_child.setVisibility(View.GONE);
                    lay_New_Fields_child.setVisibility(View.GONE);
                    lay_Employee_Reviews_child.setVisibility(View.GONE);
                    lay_others_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_salary, true);
                    Animations.toggleArrow(iv_arrow_company, false);
                    Animations.toggleArrow(iv_arrow_statutory, false);
                    Animations.toggleArrow(iv_arrow_Bank, false);
                    Animations.toggleArrow(iv_arrow_assets, false);
                    Animations.toggleArrow(iv_arrow_qualification, false);
                    Animations.toggleArrow(iv_arrow_previous_employment, false);
                    Animations.toggleArrow(iv_arrow_Personal, false);
                    Animations.toggleArrow(iv_arrow_family, false);
                    Animations.toggleArrow(iv_arrow_New_Fields, false);
                    Animations.toggleArrow(iv_arrow_Employee_Reviews, false);
                    Animations.toggleArrow(iv_arrow_others, false);
                }
                break;

            // Assets section, same shape.
            case R.id.lay_assets_details_parent:
                if (lay_assets_child.getVisibility() == View.VISIBLE) {
                    lay_assets_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_assets, false);
                } else {
                    lay_assets_child.setVisibility(View.VISIBLE);
                    lay_company_child.setVisibility(View.GONE);
                    lay_statutory_child.setVisibility(View.GONE);
                    lay_Bank_child.setVisibility(View.GONE);
                    lay_salary_child.setVisibility(View.GONE);
                    lay_qualification_child.setVisibility(View.GONE);
                    lay_previous_employment_child.setVisibility(View.GONE);
                    lay_Personal_child.setVisibility(View.GONE);
                    lay_family_child.setVisibility(View.GONE);
                    lay_New_Fields_child.setVisibility(View.GONE);
                    lay_Employee_Reviews_child.setVisibility(View.GONE);
                    lay_others_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_assets, true);
                    Animations.toggleArrow(iv_arrow_company, false);
                    Animations.toggleArrow(iv_arrow_statutory, false);
                    Animations.toggleArrow(iv_arrow_Bank, false);
                    Animations.toggleArrow(iv_arrow_salary, false);
                    Animations.toggleArrow(iv_arrow_qualification, false);
                    Animations.toggleArrow(iv_arrow_previous_employment, false);
                    Animations.toggleArrow(iv_arrow_Personal, false);
                    Animations.toggleArrow(iv_arrow_family, false);
                    Animations.toggleArrow(iv_arrow_New_Fields, false);
                    Animations.toggleArrow(iv_arrow_Employee_Reviews, false);
                    Animations.toggleArrow(iv_arrow_others, false);
                }
                break;

            // Qualification section, same shape.
            case R.id.lay_qualification_details_parent:
                if (lay_qualification_child.getVisibility() == View.VISIBLE) {
                    lay_qualification_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_qualification, false);
                } else {
                    lay_qualification_child.setVisibility(View.VISIBLE);
                    lay_company_child.setVisibility(View.GONE);
                    lay_statutory_child.setVisibility(View.GONE);
                    lay_Bank_child.setVisibility(View.GONE);
                    lay_salary_child.setVisibility(View.GONE);
                    lay_assets_child.setVisibility(View.GONE);
                    lay_previous_employment_child.setVisibility(View.GONE);
                    lay_Personal_child.setVisibility(View.GONE);
                    lay_family_child.setVisibility(View.GONE);
                    lay_New_Fields_child.setVisibility(View.GONE);
                    lay_Employee_Reviews_child.setVisibility(View.GONE);
                    lay_others_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_qualification, true);
                    Animations.toggleArrow(iv_arrow_company, false);
                    Animations.toggleArrow(iv_arrow_statutory, false);
                    Animations.toggleArrow(iv_arrow_Bank, false);
                    Animations.toggleArrow(iv_arrow_salary, false);
                    Animations.toggleArrow(iv_arrow_assets, false);
                    Animations.toggleArrow(iv_arrow_previous_employment, false);
                    Animations.toggleArrow(iv_arrow_Personal, false);
                    Animations.toggleArrow(iv_arrow_family, false);
                    Animations.toggleArrow(iv_arrow_New_Fields, false);
                    Animations.toggleArrow(iv_arrow_Employee_Reviews, false);
                    Animations.toggleArrow(iv_arrow_others, false);
                }
                break;

            // Previous-employment section, same shape.
            case R.id.lay_previous_employment_details_parent:
                if (lay_previous_employment_child.getVisibility() == View.VISIBLE) {
                    lay_previous_employment_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_previous_employment, false);
                } else {
                    lay_previous_employment_child.setVisibility(View.VISIBLE);
                    lay_company_child.setVisibility(View.GONE);
                    lay_statutory_child.setVisibility(View.GONE);
                    lay_Bank_child.setVisibility(View.GONE);
                    lay_salary_child.setVisibility(View.GONE);
                    lay_assets_child.setVisibility(View.GONE);
                    lay_qualification_child.setVisibility(View.GONE);
                    lay_Personal_child.setVisibility(View.GONE);
                    lay_family_child.setVisibility(View.GONE);
                    lay_New_Fields_child.setVisibility(View.GONE);
                    lay_Employee_Reviews_child.setVisibility(View.GONE);
                    lay_others_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_previous_employment, true);
                    Animations.toggleArrow(iv_arrow_company, false);
                    Animations.toggleArrow(iv_arrow_statutory, false);
                    Animations.toggleArrow(iv_arrow_Bank, false);
                    Animations.toggleArrow(iv_arrow_salary, false);
                    Animations.toggleArrow(iv_arrow_assets, false);
                    Animations.toggleArrow(iv_arrow_qualification, false);
                    Animations.toggleArrow(iv_arrow_Personal, false);
                    Animations.toggleArrow(iv_arrow_family, false);
                    Animations.toggleArrow(iv_arrow_New_Fields, false);
                    Animations.toggleArrow(iv_arrow_Employee_Reviews, false);
                    Animations.toggleArrow(iv_arrow_others, false);
                }
                break;

            // Family section, same shape.
            case R.id.lay_family_details_parent:
                if (lay_family_child.getVisibility() == View.VISIBLE) {
                    lay_family_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_family, false);
                } else {
                    lay_family_child.setVisibility(View.VISIBLE);
                    lay_company_child.setVisibility(View.GONE);
                    lay_statutory_child.setVisibility(View.GONE);
                    lay_Bank_child.setVisibility(View.GONE);
                    lay_salary_child.setVisibility(View.GONE);
                    lay_assets_child.setVisibility(View.GONE);
                    lay_qualification_child.setVisibility(View.GONE);
                    lay_previous_employment_child.setVisibility(View.GONE);
                    lay_Personal_child.setVisibility(View.GONE);
                    lay_New_Fields_child.setVisibility(View.GONE);
                    lay_Employee_Reviews_child.setVisibility(View.GONE);
                    lay_others_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_family, true);
                    Animations.toggleArrow(iv_arrow_company, false);
                    Animations.toggleArrow(iv_arrow_statutory, false);
                    Animations.toggleArrow(iv_arrow_Bank, false);
                    Animations.toggleArrow(iv_arrow_salary, false);
                    Animations.toggleArrow(iv_arrow_assets, false);
                    Animations.toggleArrow(iv_arrow_qualification, false);
                    Animations.toggleArrow(iv_arrow_previous_employment, false);
                    Animations.toggleArrow(iv_arrow_Personal, false);
                    Animations.toggleArrow(iv_arrow_New_Fields, false);
                    Animations.toggleArrow(iv_arrow_Employee_Reviews, false);
                    Animations.toggleArrow(iv_arrow_others, false);
                }
                break;

            // New-fields section, same shape.
            case R.id.lay_New_Fields_details_parent:
                if (lay_New_Fields_child.getVisibility() == View.VISIBLE) {
                    lay_New_Fields_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_New_Fields, false);
                } else {
                    lay_New_Fields_child.setVisibility(View.VISIBLE);
                    lay_company_child.setVisibility(View.GONE);
                    lay_statutory_child.setVisibility(View.GONE);
                    lay_Bank_child.setVisibility(View.GONE);
                    lay_salary_child.setVisibility(View.GONE);
                    lay_assets_child.setVisibility(View.GONE);
                    lay_qualification_child.setVisibility(View.GONE);
                    lay_previous_employment_child.setVisibility(View.GONE);
                    lay_Personal_child.setVisibility(View.GONE);
                    lay_family_child.setVisibility(View.GONE);
                    lay_Employee_Reviews_child.setVisibility(View.GONE);
                    lay_others_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_New_Fields, true);
                    Animations.toggleArrow(iv_arrow_company, false);
                    Animations.toggleArrow(iv_arrow_statutory, false);
                    Animations.toggleArrow(iv_arrow_Bank, false);
                    Animations.toggleArrow(iv_arrow_salary, false);
                    Animations.toggleArrow(iv_arrow_assets, false);
                    Animations.toggleArrow(iv_arrow_qualification, false);
                    Animations.toggleArrow(iv_arrow_previous_employment, false);
                    Animations.toggleArrow(iv_arrow_Personal, false);
                    Animations.toggleArrow(iv_arrow_family, false);
                    Animations.toggleArrow(iv_arrow_Employee_Reviews, false);
                    Animations.toggleArrow(iv_arrow_others, false);
                }
                break;

            // Reviews section. Further down, the New Fields arrow is passed true and then false,
            // so it ends closed like the other arrows.
            case R.id.lay_Employee_Reviews_details_parent:
                if (lay_Employee_Reviews_child.getVisibility() == View.VISIBLE) {
                    lay_Employee_Reviews_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_Employee_Reviews, false);
                } else {
                    lay_Employee_Reviews_child.setVisibility(View.VISIBLE);
                    lay_company_child.setVisibility(View.GONE);
                    lay_statutory_child.setVisibility(View.GONE);
                    lay_Bank_child.setVisibility(View.GONE);
                    lay_salary_child.setVisibility(View.GONE);
                    lay_assets_child.setVisibility(View.GONE);
                    lay_qualification_child.setVisibility(View.GONE);
                    lay_previous_employment_child.setVisibility(View.GONE);
                    lay_Personal_child.setVisibility(View.GONE);
                    lay_family_child.setVisibility(View.GONE);
                    lay_New_Fields_child.setVisibility(View.GONE);
                    lay_others_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_Employee_Reviews, true);
                    Animations.toggleArrow(iv_arrow_New_Fields, true);
                    Animations.toggleArrow(iv_arrow_company, false);
                    Animations.toggleArrow(iv_arrow_statutory, false);
                    Animations.toggleArrow(iv_arrow_Bank, false);
                    Animations.toggleArrow(iv_arrow_salary, false);
                    Animations.toggleArrow(iv_arrow_assets, false);
                    Animations.toggleArrow(iv_arrow_qualification, false);
                    Animations.toggleArrow(iv_arrow_previous_employment, false);
                    Animations.toggleArrow(iv_arrow_Personal, false);
                    Animations.toggleArrow(iv_arrow_family, false);
                    Animations.toggleArrow(iv_arrow_New_Fields, false);
                    Animations.toggleArrow(iv_arrow_others, false);
                }
                break;

            // Others section. As in the reviews case, the New Fields arrow is set twice and ends
            // closed.
            case R.id.lay_others_details_parent:
                if (lay_others_child.getVisibility() == View.VISIBLE) {
                    lay_others_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_others, false);
                } else {
                    lay_others_child.setVisibility(View.VISIBLE);
                    lay_company_child.setVisibility(View.GONE);
                    lay_statutory_child.setVisibility(View.GONE);
                    lay_Bank_child.setVisibility(View.GONE);
                    lay_salary_child.setVisibility(View.GONE);
                    lay_assets_child.setVisibility(View.GONE);
                    lay_qualification_child.setVisibility(View.GONE);
                    lay_previous_employment_child.setVisibility(View.GONE);
                    lay_Personal_child.setVisibility(View.GONE);
                    lay_family_child.setVisibility(View.GONE);
                    lay_New_Fields_child.setVisibility(View.GONE);
                    lay_Employee_Reviews_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_others, true);
                    Animations.toggleArrow(iv_arrow_New_Fields, true);
                    Animations.toggleArrow(iv_arrow_company, false);
                    Animations.toggleArrow(iv_arrow_statutory, false);
                    Animations.toggleArrow(iv_arrow_Bank, false);
                    Animations.toggleArrow(iv_arrow_salary, false);
                    Animations.toggleArrow(iv_arrow_assets, false);
                    Animations.toggleArrow(iv_arrow_qualification, false);
                    Animations.toggleArrow(iv_arrow_previous_employment, false);
                    Animations.toggleArrow(iv_arrow_Personal, false);
                    Animations.toggleArrow(iv_arrow_family, false);
                    Animations.toggleArrow(iv_arrow_New_Fields, false);
                    Animations.toggleArrow(iv_arrow_Employee_Reviews, false);
                }
                break;

        }
    }

    /**
     * Converts server timestamps such as "2021-03-09T00:00:00" to "Mar 09, 2021", and returns null
     * when the text does not match. New formatters are made on each call, so no instance is shared
     * between callers. Both use the device's default locale and time zone, so month names follow
     * the device language and the calendar day is not shifted.
     */
    private String simpledateformate(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy");
        String parsed = null;

        try {
            // parse reads from the start and ignores anything after the seconds, so
            // "2021-03-09T00:00:00.123" also works. A null argument throws NullPointerException,
            // which this catch does not take; the callers' own try blocks handle it.
            Date date1 = inputFormat.parse(date);
            parsed = outputFormat.format(date1);
            // Prints the parsed Date to standard output, which Android sends to the system log.
            System.out.println(date1);
        } catch (ParseException e) {
            // A failure is logged at verbose level and null is returned; TextView.setText(null)
            // then shows an empty field.
            CrystalLog.v(TAG, "simpledateformate" + e.getMessage());
        }

        return parsed;
    }

    /**
     * Drop-down of associates, one row per entry showing name and code. Tapping a row requests
     * that associate's contact details and visibility settings.
     */
    class EmployeeAdapter extends RecyclerView.Adapter<EmployeeAdapter.MyViewHolder> {

        private Context mcontext;
        /**
         * Starts as the activity's full list and is replaced by filterList with each search
         * result. Row clicks index into whichever list is current.
         */
        List<Employee_directory_Model> employee_directory_modelList;


        public EmployeeAdapter(Context mcontext, List<Employee_directory_Model> employee_directory_modelList) {
            this.mcontext = mcontext;
            this.employee_directory_modelList = employee_directory_modelList;
        }

        /**
         * Swaps in the filtered list and redraws the drop-down.
         */
        public void filterList(ArrayList<Employee_directory_Model> filterdNames) {
            try {
                int pos = filterdNames.size();
                // For an empty result the list is already empty, so clear changes nothing and pos
                // is 0. Together the notifications leave the drop-down with no rows.
                if (pos == 0) {
                    this.employee_directory_modelList = filterdNames;
                    filterdNames.clear();
                    notifyItemRangeRemoved(0, pos);
                    notifyDataSetChanged();
                    notifyItemRemoved(0);
                } else {
                    this.employee_directory_modelList = filterdNames;
                    // notifyDataSetChanged redraws every row, since positions in the new list do
                    // not line up with the old ones.
                    notifyDataSetChanged();
                }
            } catch (Exception e) {

            }

        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row uses the subordinates_list_item layout.
            View view = LayoutInflater.from(mcontext).inflate(R.layout.subordinates_list_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            final Employee_directory_Model dashboardModel = employee_directory_modelList.get(position);
            try {
                holder.person_name.setText(dashboardModel.getAssociateName());
                holder.person_id.setText(dashboardModel.getAssociateCode());
            } catch (Exception ignored) {


            }
        }

        @Override
        public int getItemCount() {
            return employee_directory_modelList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            LinearLayout linearLayout;
            TextView person_name;
            TextView person_id;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                person_name = itemView.findViewById(R.id.person_name);
                person_id = itemView.findViewById(R.id.person_id);
                // The whole row is clickable and is handled by onClick below.
                itemView.setOnClickListener(this);
            }


            @Override
            public void onClick(View v) {

                // Position within the current, possibly filtered, list.
                int pos = getAdapterPosition();
                // The company id again comes from the stored profile row, as in onCreate.
                ApiMyInfo employee = getEmployeeInfo();
                // Contact-details request. Its reply then sends the full profile request, so this
                // one call leads to two replies.
                Common.getConnectionDirectData(EmployeeDirectory.this, "/Modules/EIP/EmployeeDirectoryApi/AssociateDetails?CompanyId=" + employee.getCompanyId() + "&AssociateCode=" + employee_directory_modelList.get(pos).getAssociateCode(), false);

                // Visibility settings for the same associate, sent at once. processFinish handles
                // each reply on its own, so the settings and profile branches do not depend on
                // each other.
                Common.getConnectionDirectData(EmployeeDirectory.this, "/Modules/CoreHR/EmployeeProfileDataApi/EmployeeDirectorySettingData?CompanyId=" + employee.getCompanyId() + "&AssociateCode=" + employee_directory_modelList.get(pos).getAssociateCode(), false);
            }
        }

    }

    /**
     * Binds the earnings rows as name/value pairs in profile_key_value, reading the list that
     * loadsalarydetails filled.
     */
    class SalarydetailsAdapter extends RecyclerView.Adapter<SalarydetailsAdapter.MyViewHolder> {

        private Context mcontext;
        List<EmployeeDirectorySalaryInfoMode> employeeDirectorySalaryInfoModeList;

        public SalarydetailsAdapter(Context mcontext, List<EmployeeDirectorySalaryInfoMode> employeeDirectorySalaryInfoModeList) {
            this.mcontext = mcontext;
            this.employeeDirectorySalaryInfoModeList = employeeDirectorySalaryInfoModeList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mcontext).inflate(R.layout.profile_key_value, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            final EmployeeDirectorySalaryInfoMode employeeDirectorySalaryInfoMode = employeeDirectorySalaryInfoModeList.get(position);

            try {
                holder.ElementLongName.setText(employeeDirectorySalaryInfoMode.getElementLongName());
                // Value is shown exactly as received.
                holder.Value.setText(employeeDirectorySalaryInfoMode.getValue());
            } catch (Exception ignored) {

            }

        }

        @Override
        public int getItemCount() {
            return employeeDirectorySalaryInfoModeList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout linearLayout;
            TextView ElementLongName;
            TextView Value;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);

                // The profile_key and profile_value ids in the layout hold the earning name and
                // the amount.
                ElementLongName = itemView.findViewById(R.id.profile_key);
                Value = itemView.findViewById(R.id.profile_value);


            }
        }

    }

    /**
     * One card per asset entry, showing its details and a YES/NO released flag.
     */
    class AssetsAdapter extends RecyclerView.Adapter<AssetsAdapter.MyViewHolder> {

        private Context mcontext;
        List<AssetEntry> assetEntryList;

        public AssetsAdapter(Context mcontext, List<AssetEntry> assetEntryList) {
            this.mcontext = mcontext;
            this.assetEntryList = assetEntryList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mcontext).inflate(R.layout.profile_assets_entry, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            final AssetEntry assetEntry = assetEntryList.get(position);
            try {
                holder.assets_name_value.setText(assetEntry.getAssetName());
                holder.assets_serialno_value.setText(assetEntry.getSerialNumber());
                holder.assets_make_value.setText(assetEntry.getMake());
                holder.assets_model_value.setText(assetEntry.getModel());
                holder.assets_color_value.setText(assetEntry.getColour());
                holder.assets_incharge_name_value.setText(assetEntry.getInchargeName());
                holder.assets_remark_value.setText(assetEntry.getAssetRemarks());
                // Released was set through Boolean.valueOf in loadassetsdetails, so only the text
                // "true" gives YES.
                if (assetEntry.getReleased()) {
                    holder.assets_released_value.setText("YES");
                } else {
                    holder.assets_released_value.setText("NO");
                }

            } catch (Exception ignored) {

            }

        }

        @Override
        public int getItemCount() {
            return assetEntryList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView assets_name_value;
            TextView assets_serialno_value;
            TextView assets_make_value;
            TextView assets_model_value;
            TextView assets_color_value;
            TextView assets_incharge_name_value;
            TextView assets_remark_value;
            TextView assets_released_value;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                assets_name_value = itemView.findViewById(R.id.assets_name_value);
                assets_serialno_value = itemView.findViewById(R.id.assets_serialno_value);
                assets_make_value = itemView.findViewById(R.id.assets_make_value);
                assets_model_value = itemView.findViewById(R.id.assets_model_value);
                assets_color_value = itemView.findViewById(R.id.assets_color_value);
                assets_incharge_name_value = itemView.findViewById(R.id.assets_incharge_name_value);
                assets_remark_value = itemView.findViewById(R.id.assets_remark_value);
                assets_released_value = itemView.findViewById(R.id.assets_released_value);

            }
        }

    }

    /**
     * One card per academic record from loadqualificationDetails.
     */
    class QualificationAdapter extends RecyclerView.Adapter<QualificationAdapter.MyViewHolder> {

        private Context mcontext;
        List<AcademicQualification> academicQualificationList;

        public QualificationAdapter(Context mcontext, List<AcademicQualification> academicQualificationList) {
            this.mcontext = mcontext;
            this.academicQualificationList = academicQualificationList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mcontext).inflate(R.layout.profile_academic_entry, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            final AcademicQualification academicQualification = academicQualificationList.get(position);
            try {
                holder.academic_degree_value.setText(academicQualification.getDegree());
                holder.academic_yop_value.setText(academicQualification.getYearOfPassing());
                holder.academic_discipline_value.setText(academicQualification.getDiscipline());
                holder.academic_university_value.setText(academicQualification.getUniversity());
                holder.academic_grade_value.setText(academicQualification.getGrade());
                // Percentage is a double, so Double.toString prints at least one decimal: 80 shows
                // as "80.0".
                holder.academic_percentage_value.setText(Double.toString(academicQualification.getPercentage()));
                holder.academic_institute_value.setText(academicQualification.getNameOfInstitude());
                holder.academic_remarks_value.setText(academicQualification.getRemarks());

            } catch (Exception ignored) {

            }

        }

        @Override
        public int getItemCount() {
            return academicQualificationList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView academic_degree_value;
            TextView academic_yop_value;
            TextView academic_discipline_value;
            TextView academic_university_value;
            TextView academic_grade_value;
            TextView academic_percentage_value;
            TextView academic_institute_value;
            TextView academic_remarks_value;


            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                academic_degree_value = itemView.findViewById(R.id.academic_degree_value);
                academic_yop_value = itemView.findViewById(R.id.academic_yop_value);
                academic_discipline_value = itemView.findViewById(R.id.academic_discipline_value);
                academic_university_value = itemView.findViewById(R.id.academic_university_value);
                academic_grade_value = itemView.findViewById(R.id.academic_grade_value);
                academic_percentage_value = itemView.findViewById(R.id.academic_percentage_value);
                academic_institute_value = itemView.findViewById(R.id.academic_institute_value);
                academic_remarks_value = itemView.findViewById(R.id.academic_remarks_value);

            }
        }

    }

    /**
     * One card per earlier job. The dates are formatted here, when each row is bound.
     */
    class PreviousEmployeementAdapter extends RecyclerView.Adapter<PreviousEmployeementAdapter.MyViewHolder> {


        private Context mcontext;
        List<PreviousEmployment> previousEmploymentList;

        public PreviousEmployeementAdapter(Context mcontext, List<PreviousEmployment> previousEmploymentList) {
            this.mcontext = mcontext;
            this.previousEmploymentList = previousEmploymentList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mcontext).inflate(R.layout.profile_prev_employment_entry, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            final PreviousEmployment previousEmployment = previousEmploymentList.get(position);
            try {
                holder.prevEmp_designation_value.setText(previousEmployment.getDesignation());
                holder.prevEmp_org_value.setText(previousEmployment.getOrganization());
                // The from and to dates go through the outer simpledateformate; an unparseable
                // date shows empty.
                holder.prevEmp_fromDate_value.setText(simpledateformate(previousEmployment.getFdate()));
                holder.prevEmp_toDate_value.setText(simpledateformate(previousEmployment.getTdate()));
                // Years of experience printed with Double.toString: 2.5 shows as "2.5" and 3 as
                // "3.0".
                holder.prevEmp_experience_value.setText(Double.toString(previousEmployment.getYearOfExperience()));
                holder.prevEmp_remarks_value.setText(previousEmployment.getRemarks());

            } catch (Exception e) {
                // A failure stops binding the remaining fields of this row only.
                CrystalLog.e(TAG, "PreviousEmployeementAdapter" + e.getMessage());
            }

        }

        @Override
        public int getItemCount() {
            return previousEmploymentList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView prevEmp_remarks_value;
            TextView prevEmp_experience_value;
            TextView prevEmp_toDate_value;
            TextView prevEmp_fromDate_value;
            TextView prevEmp_org_value;
            TextView prevEmp_designation_value;


            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                prevEmp_remarks_value = itemView.findViewById(R.id.prevEmp_remarks_value);
                prevEmp_experience_value = itemView.findViewById(R.id.prevEmp_experience_value);
                prevEmp_toDate_value = itemView.findViewById(R.id.prevEmp_toDate_value);
                prevEmp_fromDate_value = itemView.findViewById(R.id.prevEmp_fromDate_value);
                prevEmp_org_value = itemView.findViewById(R.id.prevEmp_org_value);
                prevEmp_designation_value = itemView.findViewById(R.id.prevEmp_designation_value);

            }
        }

    }

    /**
     * One card per family member from loadfamilydetails.
     */
    class FamilymemberAdapter extends RecyclerView.Adapter<FamilymemberAdapter.MyViewHolder> {

        private Context mcontext;
        List<FamilyMember> familyMemberList;

        public FamilymemberAdapter(Context mcontext, List<FamilyMember> familyMemberList) {
            this.mcontext = mcontext;
            this.familyMemberList = familyMemberList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mcontext).inflate(R.layout.profile_family_entry, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            final FamilyMember familyMember = familyMemberList.get(position);
            try {
                // The card title joins relationship and last name with a space; the first name is
                // stored but not shown here.
                holder.family_person_name.setText(familyMember.getRelationship() + " " + familyMember.getLastName());
                // The date of birth and both passport dates go through simpledateformate.
                holder.family_dob_value.setText(simpledateformate(familyMember.getDob()));
                holder.family_relationship_value.setText(familyMember.getRelationship());
                holder.family_phoneno_value.setText(familyMember.getPhoneNumber());
                holder.family_passport_value.setText(familyMember.getPassportNumber());
                holder.family_passport_issue_value.setText(simpledateformate(familyMember.getPassportissuedate()));
                holder.family_passport_expiry_value.setText(simpledateformate(familyMember.getPassportexpirydate()));
                holder.family_nomination_rmk_value.setText(familyMember.getNominationRemarks());

            } catch (Exception e) {
                CrystalLog.e(TAG, "FamilymemberAdapter" + e.getMessage());
            }

        }

        @Override
        public int getItemCount() {
            return familyMemberList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView family_person_name;
            TextView family_dob_value;
            TextView family_relationship_value;
            TextView family_phoneno_value;
            TextView family_passport_value;
            TextView family_passport_issue_value;
            TextView family_passport_expiry_value;
            TextView family_nomination_rmk_value;


            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                family_person_name = itemView.findViewById(R.id.family_person_name);
                family_dob_value = itemView.findViewById(R.id.family_dob_value);
                family_relationship_value = itemView.findViewById(R.id.family_relationship_value);
                family_phoneno_value = itemView.findViewById(R.id.family_phoneno_value);
                family_passport_value = itemView.findViewById(R.id.family_passport_value);
                family_passport_issue_value = itemView.findViewById(R.id.family_passport_issue_value);
                family_passport_expiry_value = itemView.findViewById(R.id.family_passport_expiry_value);
                family_nomination_rmk_value = itemView.findViewById(R.id.family_nomination_rmk_value);
            }
        }


    }

    /**
     * Key/value rows for the new-fields tab, using the same profile_key_value layout as the salary
     * earnings.
     */
    class NewFieldAdapter extends RecyclerView.Adapter<NewFieldAdapter.MyViewHolder> {

        private Context mcontext;
        List<NewFields> newFieldsList;

        public NewFieldAdapter(Context mcontext, List<NewFields> newFieldsList) {
            this.mcontext = mcontext;
            this.newFieldsList = newFieldsList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mcontext).inflate(R.layout.profile_key_value, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            final NewFields newFields = newFieldsList.get(position);
            try {
                holder.profile_key.setText(newFields.getElementLongName());
                // Both name and value are shown as received.
                holder.profile_value.setText(newFields.getValue());

            } catch (Exception e) {
                CrystalLog.e(TAG, "FamilymemberAdapter" + e.getMessage());
            }

        }

        @Override
        public int getItemCount() {
            return newFieldsList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView profile_key;
            TextView profile_value;


            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                profile_key = itemView.findViewById(R.id.profile_key);
                profile_value = itemView.findViewById(R.id.profile_value);
            }
        }


    }

    /**
     * One card per certification from loadotherdetails.
     */
    class OtherCertificationAdapter extends RecyclerView.Adapter<OtherCertificationAdapter.MyViewHolder> {

        private Context mcontext;
        List<Certification> certificationList;

        public OtherCertificationAdapter(Context mcontext, List<Certification> certificationList) {
            this.mcontext = mcontext;
            this.certificationList = certificationList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mcontext).inflate(R.layout.profile_other_certificate, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            final Certification certification = certificationList.get(position);
            try {
                holder.cert_skillset_value.setText(certification.getSkillSet());
                // Experience printed through Double.toString, so 4 shows as "4.0".
                holder.cert_experience_value.setText(Double.toString(certification.getYearOfExperience()));
                holder.cert_certifiedby_value.setText(certification.getCertifiedBy());
                holder.cert_remarks_value.setText(certification.getRemarks());
            } catch (Exception e) {
                CrystalLog.e(TAG, "FamilymemberAdapter" + e.getMessage());
            }

        }

        @Override
        public int getItemCount() {
            return certificationList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView cert_skillset_value;
            TextView cert_experience_value;
            TextView cert_certifiedby_value;
            TextView cert_remarks_value;


            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                cert_skillset_value = itemView.findViewById(R.id.cert_skillset_value);
                cert_experience_value = itemView.findViewById(R.id.cert_experience_value);
                cert_certifiedby_value = itemView.findViewById(R.id.cert_certifiedby_value);
                cert_remarks_value = itemView.findViewById(R.id.cert_remarks_value);

            }
        }


    }

    /**
     * One row per known language, with its speak, read and write values as received.
     */
    class OtherKnownLanguagesAdapter extends RecyclerView.Adapter<OtherKnownLanguagesAdapter.MyViewHolder> {

        private Context mcontext;
        List<KnownLanguage> knownLanguageList;

        public OtherKnownLanguagesAdapter(Context mcontext, List<KnownLanguage> knownLanguageList) {
            this.mcontext = mcontext;
            this.knownLanguageList = knownLanguageList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mcontext).inflate(R.layout.profile_other_languages, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            final KnownLanguage knownLanguage = knownLanguageList.get(position);
            try {
                holder.language_name_value.setText(knownLanguage.getLanguage());
                holder.language_speak_value.setText(knownLanguage.getSpeak());
                holder.language_read_value.setText(knownLanguage.getRead());
                holder.language_write_value.setText(knownLanguage.getWrite());


            } catch (Exception e) {
                CrystalLog.e(TAG, "FamilymemberAdapter" + e.getMessage());
            }

        }

        @Override
        public int getItemCount() {
            return knownLanguageList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView language_name_value;
            TextView language_speak_value;
            TextView language_read_value;
            TextView language_write_value;


            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                language_name_value = itemView.findViewById(R.id.language_name_value);
                language_speak_value = itemView.findViewById(R.id.language_speak_value);
                language_read_value = itemView.findViewById(R.id.language_read_value);
                language_write_value = itemView.findViewById(R.id.language_write_value);
            }
        }


    }

    //class for employeereviews recyclerview.
    class EmployeeReviewAdapter extends RecyclerView.Adapter<EmployeeReviewAdapter.MyViewHolder> {

        /**
         * Context used to inflate a review card for each entry in the shared review list.
         */
        private Context mcontext;
        List<EmployeeReview> employeeReviewList;

        public EmployeeReviewAdapter(Context mcontext, List<EmployeeReview> employeeReviewList) {
            this.mcontext = mcontext;
            this.employeeReviewList = employeeReviewList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each review is drawn as a profile_emp_review_card.
            View view = LayoutInflater.from(mcontext).inflate(R.layout.profile_emp_review_card, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            final EmployeeReview employeeReview = employeeReviewList.get(position);
            try {
                // Only the review name is shown, in the card title.
                holder.profile_emp_review_card_title.setText(employeeReview.getEmployeeReviewName());

            } catch (Exception e) {
                CrystalLog.e(TAG, "FamilymemberAdapter" + e.getMessage());
            }

        }

        @Override
        public int getItemCount() {
            return employeeReviewList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView profile_emp_review_card_title;


            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                profile_emp_review_card_title = itemView.findViewById(R.id.profile_emp_review_card_title);

            }
        }


    }


    //class for employeereviewitem recyclerview.
    class EmployeeReviewItemAdapter extends RecyclerView.Adapter<EmployeeReviewItemAdapter.MyViewHolder> {

        /**
         * Context and list for review items; the same card layout as the review list is inflated
         * for each item.
         */
        private Context mcontext;
        List<EmployeeReviewItem> employeeReviewItemList;

        public EmployeeReviewItemAdapter(Context mcontext, List<EmployeeReviewItem> employeeReviewItemList) {
            this.mcontext = mcontext;
            this.employeeReviewItemList = employeeReviewItemList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates the same profile_emp_review_card layout as EmployeeReviewAdapter and fills
            // its date and remark views.
            View view = LayoutInflater.from(mcontext).inflate(R.layout.profile_emp_review_card, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            final EmployeeReviewItem employeeReviewItem = employeeReviewItemList.get(position);
            try {
                // Date and remarks are shown as the item returns them.
                holder.date.setText(employeeReviewItem.getdate());
                holder.remark.setText(employeeReviewItem.getRemarks());

            } catch (Exception e) {
                CrystalLog.e(TAG, "FamilymemberAdapter" + e.getMessage());
            }

        }

        @Override
        public int getItemCount() {
            return employeeReviewItemList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView date;
            TextView remark;


            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                // Looks up the date and remark ids in that card layout.
                date = itemView.findViewById(R.id.date);
                remark = itemView.findViewById(R.id.remark);

            }
        }


    }

}
