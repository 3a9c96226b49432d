/*
 * Collects one associate's edit request: identity, pay group, joining date, two Boolean flags and
 * a list of field-name and value pairs. The list is stored and returned by reference through
 * setEditFieldsModel and getEditFieldsModel, and each setter stores its argument unchanged.
 */
package com.crystal.wallethr.eip.beans.profile;

import java.util.Date;
import java.util.List;

public class EditFieldsSubmit {
    String AssociateCode;
    String AssociateName;
    /**
     * Primitive int, so it reads 0 until setPayGroupId is called, while the Boolean flags stay
     * null until set.
     */
    int PayGroupId;
    /**
     * This is the same list object the caller passed in, so any later change to that list shows up
     * here.
     */
    List<EditFieldsModel> Fields;
    Date DOJ;
    Boolean Manager;
    Boolean AssociateRejoinScreen;

    public String getAssociateCode() {
        return AssociateCode;
    }

    public void setAssociateCode(String associateCode) {
        AssociateCode = associateCode;
    }

    public String getAssociateName() {
        return AssociateName;
    }

    public void setAssociateName(String associateName) {
        AssociateName = associateName;
    }

    public void setPayGroupId(int payGroupId) {
        PayGroupId = payGroupId;
    }

    public Date getDOJ() {
        return DOJ;
    }

    public void setDOJ(Date DOJ) {
        this.DOJ = DOJ;
    }

    public Boolean getManager() {
        return Manager;
    }

    public void setEditFieldsModel(List<EditFieldsModel> fields) {
        this.Fields = fields;
    }

    public void setManager(Boolean manager) {
        Manager = manager;
    }

    public void setAssociateRejoinScreen(Boolean associateRejoinScreen) {
        AssociateRejoinScreen = associateRejoinScreen;
    }

    public List<EditFieldsModel> getEditFieldsModel() {
        return Fields;
    }

    /**
     * One edited field, held as a name and a String value; both are public and can also be reached
     * through the accessors.
     */
    public static class EditFieldsModel {
        public String FieldName;
        public String Value;

        public String getFieldName() {
            return FieldName;
        }

        public void setFieldName(String fieldName) {
            FieldName = fieldName;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String value) {
            Value = value;
        }
    }
}
