/*
 * Holds one pay component as a Serializable record with public fields and matching get/set pairs.
 * The adapters show getElementLongName and getElementShortName as the row label and search only
 * the long name. isdefault drives the checkbox and the all-checked test, while Userorder backs the
 * editable order field.
 */
package com.crystal.wallethr.payroll.variableInput.components;

import java.io.Serializable;

public class componentsModel implements Serializable {
    public String ElementShortName;
    public int ElementExistID;
    public int index;
    public String ElementType;
    public String ElementLongName;
    /**
     * A Boolean wrapper, so it must be non-null before a row is bound, because the adapters unbox
     * it in setChecked and in the all-checked loops.
     */
    public Boolean isdefault;
    public int Orderno;
    /**
     * Set from the row's order field as the user types, with an empty field stored as 0; Orderno
     * is a separate value that the adapters never change.
     */
    public int Userorder;
    /**
     * The adapters' checkbox listeners set this together with isdefault, but selectAllItems
     * changes only isdefault.
     */
    public Boolean selected;
    public Boolean unselectable;
    public Boolean IsCustomized;
    public Boolean active;
    public Boolean disabled;
    public Boolean InPaygroup;

    public Boolean getUnselectable() {
        return unselectable;
    }

    public void setUnselectable(Boolean unselectable) {
        this.unselectable = unselectable;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Boolean getInPaygroup() {
        return InPaygroup;
    }

    public void setInPaygroup(Boolean inPaygroup) {
        InPaygroup = inPaygroup;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Boolean getCustomized() {
        return IsCustomized;
    }

    public void setCustomized(Boolean customized) {
        IsCustomized = customized;
    }

    public int getElementExistID() {
        return ElementExistID;
    }

    public void setElementExistID(int elementExistID) {
        ElementExistID = elementExistID;
    }

    public String getElementShortName() {
        return ElementShortName;
    }

    public void setElementShortName(String elementShortName) {
        ElementShortName = elementShortName;
    }

    public String getElementType() {
        return ElementType;
    }

    public void setElementType(String elementType) {
        ElementType = elementType;
    }

    public String getElementLongName() {
        return ElementLongName;
    }

    public void setElementLongName(String elementLongName) {
        ElementLongName = elementLongName;
    }

    public int getOrderno() {
        return Orderno;
    }

    public void setOrderno(int orderno) {
        Orderno = orderno;
    }

    public int getUserorder() {
        return Userorder;
    }

    public void setUserorder(int userorder) {
        Userorder = userorder;
    }

    public Boolean getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(Boolean isdefault) {
        this.isdefault = isdefault;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
