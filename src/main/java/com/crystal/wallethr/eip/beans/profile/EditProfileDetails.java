/*
 * Shared, process-wide scratch space for profile edits. Each profile section has a static flag and
 * a static bean instance, and there is one static field name. Because everything here is static,
 * every caller reads and writes the same objects.
 */
package com.crystal.wallethr.eip.beans.profile;

public class EditProfileDetails {

    /**
     * It has no initializer, but a static boolean still starts as false, the same as the flags
     * below.
     */
    public static boolean CompanyDetailsEdited ;
    /**
     * Each bean is created once, when this class is first initialized, and no code here resets or
     * replaces it.
     */
    public static CompanyDetails Edit_companyDetails = new CompanyDetails();

    public static boolean StatutoryDetailsEdited = false;
    public static StatutoryDetails Edit_statutoryDetails = new StatutoryDetails();

    public static boolean BankDetailsEdited = false;
    public static BankDetails Edit_bankDetails = new BankDetails();


    public static boolean AcademicDetailsEdited = false;
    public static AcademicQualification Edit_academicDetails = new AcademicQualification();


    public static boolean AssetDetailsEdited = false;
    public static AssetEntry Edit_assetDetails = new AssetEntry();

    public static boolean PreviousEmployementDetailsEdited = false;
    public static PreviousEmployment Edit_PreviousEmployementDetails = new PreviousEmployment();

    public static boolean PersonalDetailsEdited = false;
    public static PersonalDetails Edit_PersonalDetails = new PersonalDetails();

    public static boolean FamilyDetailsEdited = false;
    public static FamilyMember Edit_FamilyDetails = new FamilyMember();

    public static String fieldName;

    public static void setFieldName(String fieldname) {
        fieldName = fieldname;
    }

    public static String getFieldName(){
        return fieldName;
    }

}
