/*
 * Holds three string values with matching getters and setters, and does no checking or conversion,
 * so a null that is set is returned as null.
 */
package com.crystal.wallethr.eip.fragments.profile;

public class DropDownListModel {
    /**
     * FieldDataId_ and FieldDataId are separate fields; setting one leaves the other unchanged.
     */
    String FieldDataId_;
    String FieldDataId;
    String Data;

    public String getFieldDataId_() {
        return FieldDataId_;
    }

    public void setFieldDataId_(String fieldDataId_) {
        FieldDataId_ = fieldDataId_;
    }

    public String getFieldDataId() {
        return FieldDataId;
    }

    public void setFieldDataId(String fieldDataId) {
        FieldDataId = fieldDataId;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }


}
