/*
 * Stores an associate's profile as one WalletDatabase row whose columns each hold a JSON string
 * for one tab, synced through CoreHRProfileWebService's AssociateProfile method. On its first
 * call, each typed getter parses its tab string with JsonParser, casts the result to that tab's
 * model class and caches it in a matching m-prefixed field; later calls return the cached object.
 * A parse failure falls back to an empty model, which is cached as well. getSettings follows the
 * same lazy pattern, but it walks a JSON object with org.json and builds a map of SettingsItem
 * values keyed by name.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.web.JsonParser;
import com.crystal.wallethr.eip.web.CoreHRProfileWebService;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The table name is ApiProfile, which differs from $TYPE below (AssociateMasterModel).
 * autoIncrementID is false, so the row key is whatever value _id holds.
 */
@Table(name = "ApiProfile", dataSet = WalletDatabase.class, version = 8, autoIncrementID = false)
@Sync(syncID = "ApiProfile", methodName = "AssociateProfile", syncEvery = 360000L, isSecure = true, syncHelper = SyncHelper.class, webService = CoreHRProfileWebService.class)
public class ApiProfile implements Serializable {

    public static final String $TYPE = "AssociateMasterModel";

    /**
     * Every instance built through a constructor starts with key 1, so each stored profile targets
     * the same row key.
     */
    @IsID
    private int _id = 1;

    /**
     * Raw JSON for the company tab. The JSON key carries a Tab prefix that the column name drops,
     * as for each tab field below except Settings.
     */
    @FieldName("CompanyInfo")
    @SerializedName("TabCompanyInfo")
    private String CompanyInfo;

    @FieldName("StatutoryInfo")
    @SerializedName("TabStatutoryInfo")
    private String StatutoryInfo;

    @FieldName("BankDetails")
    @SerializedName("TabBankDetail")
    private String BankDetails;

    @FieldName("SalaryInfo")
    @SerializedName("TabSalaryInfo")
    private String SalaryInfo;

    @FieldName("AssetDetails")
    @SerializedName("TabAssetDetails")
    private String AssetDetails;

    @FieldName("AcademicQualifications")
    @SerializedName("TabAcademicQualifications")
    private String AcademicQualifications;

    @FieldName("PreviousEmployments")
    @SerializedName("TabPreviousEmployments")
    private String PreviousEmployments;

    @FieldName("PersonalDetails")
    @SerializedName("TabPersonalDetails")
    private String PersonalDetails;

    @FieldName("FamilyDetails")
    @SerializedName("TabFamilyDetails")
    private String FamilyDetails;

    @FieldName("OtherDetails")
    @SerializedName("TabOtherDetails")
    private String OtherDetails;

    @FieldName("NewFields")
    @SerializedName("TabNewFields")
    private String NewFields;

    @FieldName("EmployeeReviews")
    @SerializedName("TabEmployeeReviews")
    private String EmployeeReviews;

    @FieldName("DocumentsUploads")
    @SerializedName("TabDocumentUploads")
    private String DocumentsUploads;

    @FieldName("Settings")
    @SerializedName("Settings")
    private String Settings;

    /**
     * Cache for getCompanyInfo, where null means not yet parsed. Like the other m-prefixed fields,
     * nothing in this class resets it, so a later change to the string is not seen.
     */
    private CompanyDetails mCompanyDetails = null;

    private StatutoryDetails mStatutaryDetails = null;

    private BankDetails mBankDetails = null;

    private SalaryDetails mSalaryDetails = null;

    private AssetDetails mAssetDetails = null;

    private AcademicQualificationModel mAcademicQualificationmodel = null;

    private PreviousEmploymentModel mPreviousEmploymentModel = null;

    private PersonalDetails mPersonalDetails = null;

    private FamilyMemberModel mFamilyMemberModel = null;

    private OtherDetails mOtherDetails = null;

    private NewFieldsModel mNewFieldsModel = null;

    private EmployeeReviewModel mEmployeeReviewList = null;

    private DocumentModel mDocuments = null;

    public CompanyDetails getCompanyInfo() {
        if (mCompanyDetails == null) {
            try {
                // Parses only while the cache is null; if JsonParser returns null without
                // throwing, the cache stays null and the next call parses again.
                mCompanyDetails = (CompanyDetails) new JsonParser().getObject(CompanyInfo);
            } catch (Exception ex) {
                // Any exception, including a ClassCastException when the parsed object has another
                // type, yields an empty CompanyDetails. That object is cached, so the failed parse
                // is not retried.
                mCompanyDetails = new CompanyDetails();
            }
        }
        return mCompanyDetails;
    }

    public StatutoryDetails getStatutoryInfo() {
        if (mStatutaryDetails == null) {
            try {
                mStatutaryDetails = (StatutoryDetails) new JsonParser().getObject(StatutoryInfo);
            } catch (Exception ex) {
                mStatutaryDetails = new StatutoryDetails();
            }
        }
        return mStatutaryDetails;
    }

    public BankDetails getBankDetails() {
        if (mBankDetails == null) {
            try {
                mBankDetails = (BankDetails) new JsonParser().getObject(BankDetails);
            } catch (Exception ex) {
                mBankDetails = new BankDetails();
            }
        }
        return mBankDetails;
    }

    public SalaryDetails getSalaryInfo() {
        if (mSalaryDetails == null) {
            try {
                mSalaryDetails = (SalaryDetails) new JsonParser().getObject(SalaryInfo);
            } catch (Exception ex) {
                mSalaryDetails = new SalaryDetails();
            }
        }
        return mSalaryDetails;
    }

    public AssetDetails getAssetDetails() {
        if (mAssetDetails == null) {
            try {
                mAssetDetails = (AssetDetails) new JsonParser().getObject(AssetDetails);
            } catch (Exception ex) {
                mAssetDetails = new AssetDetails();
            }
        }
        return mAssetDetails;
    }

    /**
     * Same lazy pattern as getCompanyInfo; the fallback model on failure has no setter, so its
     * qualification list is null rather than empty.
     */
    public AcademicQualificationModel getAcademicQualifications() {
        if (mAcademicQualificationmodel == null) {
            try {
                mAcademicQualificationmodel = (AcademicQualificationModel) new JsonParser().getObject(AcademicQualifications);
            } catch (Exception ex) {
                mAcademicQualificationmodel = new AcademicQualificationModel();
            }
        }
        return mAcademicQualificationmodel;
    }

    public PreviousEmploymentModel getPreviousEmployments() {
        if (mPreviousEmploymentModel == null) {
            try {
                mPreviousEmploymentModel = (PreviousEmploymentModel) new JsonParser().getObject(PreviousEmployments);
            } catch (Exception ex) {
                mPreviousEmploymentModel = new PreviousEmploymentModel();
            }
        }
        return mPreviousEmploymentModel;
    }

    public PersonalDetails getPersonalDetails() {
        if (mPersonalDetails == null) {
            try {
                mPersonalDetails = (PersonalDetails) new JsonParser().getObject(PersonalDetails);
            } catch (Exception ex) {
                mPersonalDetails = new PersonalDetails();
            }
        }
        return mPersonalDetails;
    }

    public FamilyMemberModel getFamilyDetails() {
        if (mFamilyMemberModel == null) {
            try {
                mFamilyMemberModel = (FamilyMemberModel) new JsonParser().getObject(FamilyDetails);
            } catch (Exception ex) {
                mFamilyMemberModel = new FamilyMemberModel();
            }
        }
        return mFamilyMemberModel;
    }

    public OtherDetails getOtherDetails() {
        if (mOtherDetails == null) {
            try {
                mOtherDetails = (OtherDetails) new JsonParser().getObject(OtherDetails);
            } catch (Exception ex) {
                mOtherDetails = new OtherDetails();
            }
        }
        return mOtherDetails;
    }

    public NewFieldsModel getNewFields() {
        if (mNewFieldsModel == null) {
            try {
                mNewFieldsModel = (NewFieldsModel) new JsonParser().getObject(NewFields);
            } catch (Exception ex) {
                mNewFieldsModel = new NewFieldsModel();
            }
        }
        return mNewFieldsModel;
    }

    public EmployeeReviewModel getEmployeeReviews() {
        if (mEmployeeReviewList == null) {
            try {
                mEmployeeReviewList = (EmployeeReviewModel) new JsonParser().getObject(EmployeeReviews);
            } catch (Exception ex) {
                mEmployeeReviewList = new EmployeeReviewModel();
            }
        }
        return mEmployeeReviewList;
    }

    public DocumentModel getDocuments() {
        if (mDocuments == null) {
            try {
                mDocuments = (DocumentModel) new JsonParser().getObject(DocumentsUploads);
            } catch (Exception ex) {
                mDocuments = new DocumentModel();
            }
        }
        return mDocuments;
    }

    /**
     * Cache for getSettings; once built, even as an empty map after a failure, it is returned as
     * is.
     */
    private HashMap<String, SettingsItem> showSettings = null;

    /**
     * Builds the map from the Settings JSON object. Each key becomes a map key, and its value,
     * which must itself be a JSON object, is turned back into a string and handed to JsonParser as
     * a SettingsItem. For example, an object with keys a, b and c gives len 3, so indexes 1 and 2
     * are read and two entries result; whichever key names() lists first is left out.
     */
    public HashMap<String, SettingsItem> getSettings() {
        if (showSettings == null) {
            showSettings = new HashMap<>();

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(Settings);
                // names() returns null for an object with no keys, so an empty Settings object
                // throws NullPointerException when length() is called, and the method falls back
                // to the empty map.
                JSONArray nameArray = jsonObject.names();
                SettingsItem item = null;
                int len = nameArray.length();
                // the first name is skipped
                for (int ind = 1; ind < len; ind++) {
                    String name = nameArray.getString(ind);
                    // A value that is not a JSON object makes getJSONObject throw JSONException.
                    JSONObject itemObject = jsonObject.getJSONObject(name);
                    item = (SettingsItem) new JsonParser().getObject(itemObject.toString());
                    showSettings.put(name, item);
                }
            } catch (JSONException jex) {
                // Both handlers replace the map with a fresh empty one, so a failure part-way
                // through returns nothing rather than the entries read so far.
                showSettings = new HashMap<>();
            } catch (Exception ex) {
                showSettings = new HashMap<>();
            }
        }
        return showSettings;
    }
}
