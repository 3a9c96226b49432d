/*
 * Holds one selectable attribute value: its ID, name, code and descriptive strings, a selected
 * flag, and two flags that control what its row shows. It is Serializable with a fixed
 * serialVersionUID, so serialized forms stay compatible while the fields are unchanged.
 */
package com.crystal.wallethr.payroll.variableInput.Filter;

import java.io.Serializable;

public class attributeValuesModel implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Kept as a string; AttributeValueAdapter parses it to an Integer when it collects the
     * selected IDs.
     */
    private String ID;
    private String Name;
    private String Code;
    private String Department;
    private String Designation;
    private String TermStatus;
    /**
     * Read by AttributeValueAdapter's selection getters. Neither adapter sets it.
     */
    private boolean selected;

    /**
     * When true, the row shows the designation below the name. When false, that line is hidden.
     */
    private boolean ContentVisible;
    /**
     * When true, the row adds the code in parentheses after the name.
     */
    private boolean CodeVisible;

    public boolean isContentVisible() {
        return ContentVisible;
    }

    public void setContentVisible(boolean contentVisible) {
        ContentVisible = contentVisible;
    }

    public boolean isCodeVisible() {
        return CodeVisible;
    }

    public void setCodeVisible(boolean codeVisible) {
        CodeVisible = codeVisible;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public String getTermStatus() {
        return TermStatus;
    }

    public void setTermStatus(String termStatus) {
        TermStatus = termStatus;
    }
}
