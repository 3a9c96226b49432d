/*
 * Plain holder of a form's name with its view and edit rights. The flags are Boolean objects, so
 * they are null until set, and unboxing them then throws.
 */
package com.crystal.wallethr.eip.fragments.profile;

public class FormRightsModel {

    String formname;
    Boolean Viewable;
    Boolean Editable;

    public String getFormname() {
        return formname;
    }

    public void setFormname(String formname) {
        this.formname = formname;
    }

    public Boolean getViewable() {
        return Viewable;
    }

    public void setViewable(Boolean viewable) {
        Viewable = viewable;
    }

    public Boolean getEditable() {
        return Editable;
    }

    public void setEditable(Boolean editable) {
        Editable = editable;
    }
}
