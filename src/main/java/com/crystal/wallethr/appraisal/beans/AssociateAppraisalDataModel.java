/*
 * Carries only a static type tag and no serialized fields.
 */
package com.crystal.wallethr.appraisal.beans;

public class AssociateAppraisalDataModel {

    public static final String $TYPE = "AssociateAppraisalData";
}
