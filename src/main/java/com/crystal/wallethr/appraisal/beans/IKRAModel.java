/*
 * Declares a read-only view of one KRA or KPI row: names, ratings and remarks.
 */
package com.crystal.wallethr.appraisal.beans;

public interface IKRAModel {

    int getAssociateRating();

     String getKRAName();

     String getRemarks();

     Integer getManagerRating();

     String getManagerRemarks();

     String getKPIName();

}
