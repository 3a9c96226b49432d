/*
 * Read-only view mixing location and associate fields: display text, a String id and an Integer
 * id, location, associate code, name, department, designation, photo and a view type.
 */
package com.crystal.wallethr.travel.beans;

public interface ILocationAndEmp {
    public String getText();
    /**
     * getid and getId are separate methods, since Java names are case-sensitive.
     */
    public String getid();
    public String getLocation();
    public String getAssociateCode();
    public String getAssociateName();
    public String getDepartment();
    public String getDesignation();
    public String getPhoto();
    public String getViewType();
    public Integer getId();
    public Integer getAssociateID();

}
