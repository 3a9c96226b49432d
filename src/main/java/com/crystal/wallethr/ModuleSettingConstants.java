/*
 * Holds string constants for module settings in the nested Settings class; 14 of the 17 are
 * field-punch options. Each field's value is the text used as the key, and several values differ
 * from their field names.
 */
package com.crystal.wallethr;

public class ModuleSettingConstants {


    /**
     * Static nested holder, so callers read keys as ModuleSettingConstants.Settings.Name without
     * an instance.
     */
    public static class Settings {
        /**
         * The key text is MobileValidationProcess_MultiDateValidation; the
         * IsMultiDateValidationEnabled part of the field name does not appear in it.
         */
        public static final String MobileValidationProcess_IsMultiDateValidationEnabled = "MobileValidationProcess_MultiDateValidation";
        public static final String AttendanceBeginDate = "AttendanceBeginDate";


        public static final String Mobile_FieldPunch_InternetRequired = "Mobile_FieldPunch_InternetRequired";
        public static final String Mobile_FieldPunch_LocationMandatory = "Mobile_FieldPunch_LocationMandatory";
        public static final String Mobile_FieldPunch_Restrict_PunchLocation = "Mobile_FieldPunch_Restrict_PunchLocation";
        public static final String Mobile_FieldPunch_TimeTolerance = "Mobile_FieldPunch_TimeTolerance";
        public static final String Mobile_FieldPunch_AccuracyTolerance = "Mobile_FieldPunch_AccuracyTolerance";
        public static final String Mobile_FieldPunch_RemarksMandatory = "Mobile_FieldPunch_RemarksMandatory";
        public static final String Mobile_FieldPunch_AskRemarks = "Mobile_FieldPunch_AskRemarks";
        public static final String Mobile_FieldPunch_ValidatePhotoVideo = "Mobile_FieldPunch_ValidatePhotoVideo";
        public static final String Mobile_FieldPunch_ValidateVideo = "Mobile_FieldPunch_ValidateVideo";
        public static final String Mobile_FieldPunch_ValidateIMEI = "Mobile_FieldPunch_ValidateIMEI";
        /**
         * The value ends in Core_GeoLocation, without the Address suffix the field name carries.
         */
        public static final String Mobile_FieldPunch_Core_GeoLocationAddress = "Mobile_FieldPunch_Core_GeoLocation";
        public static final String Mobile_FieldPunch_UseLastKnownPosition = "Mobile_FieldPunch_UseLastKnownPosition";
        public static final String Service_NatureofGrievanceService = "Service_NatureofGrievanceService";
        public static final String Mobile_FieldPunch_OLMS_VirutalPunchTimingSettings = "Mobile_FieldPunch_OLMS_VirtualPunchTimingSettings";
        /**
         * The field name and the key text are spelled differently, and lookups go by the value
         * Mobile_FiledPunch_OLMS_GeoPunchApprovalRequired.
         */
        public static final String Mobile_FieldPunhc_OLMS_GeoPunchApprovalRequired = "Mobile_FiledPunch_OLMS_GeoPunchApprovalRequired";



    }
}
