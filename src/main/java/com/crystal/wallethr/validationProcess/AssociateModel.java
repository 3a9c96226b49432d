/*
 * Holds one associate's code, name, id, term status letter, designation and a flag for showing the
 * code, plus a changeable selection flag. Only selected can change after construction. The
 * adapters read the other fields to build row text and to match searches.
 */
package com.crystal.wallethr.validationProcess;

public class AssociateModel {
    private String code;
    private String name;
    private String id;
    private boolean selected;
    private String termStatus;
    private boolean CodeVisible;
    private String Designation;

    /**
     * The status argument is stored as termStatus, and every associate starts unselected.
     */
    public AssociateModel(String code, String name, String id, String status, boolean CodeVisible, String Designation) {
        this.code = code;
        this.name = name;
        this.id = id;
        this.selected = false;
        this.termStatus = status;
        this.CodeVisible = CodeVisible;
        this.Designation = Designation;
    }

    public String getDesignation() {
        return Designation;
    }

    public boolean isCodeVisible() {
        return CodeVisible;
    }

    public String getCode() {
        return code;
    }

    public String getTermStatus() {
        return termStatus; // Getter for status
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
