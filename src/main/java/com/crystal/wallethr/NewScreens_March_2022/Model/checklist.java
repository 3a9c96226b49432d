/*
 * Represents one clearance checklist row. It holds ids for the checklist, role, clearance mapping
 * and resignation entry, the row text, role name and remarks, plus Select and IsApplicable flags.
 * It is filled either by the nine-argument constructor or field by field through setters.
 */
package com.crystal.wallethr.NewScreens_March_2022.Model;

public class checklist {
    /**
     * Argument order matters because seven of the nine parameters are Strings. Swapping roleId and
     * clearanceMappingId, for instance, still compiles but stores each value in the other's field.
     */
    public checklist(String checkListId, String checkListData, String roleId, String clearanceMappingId, String resignationEntryId, String roleName, String remarks, Boolean select, Boolean isApplicable) {
        CheckListId = checkListId;
        CheckListData = checkListData;
        RoleId = roleId;
        ClearanceMappingId = clearanceMappingId;
        ResignationEntryId = resignationEntryId;
        RoleName = roleName;
        Remarks = remarks;
        Select = select;
        IsApplicable = isApplicable;
    }

    public checklist() {
    }

    String CheckListId;
    String CheckListData;
    String RoleId;
    String ClearanceMappingId;
    String ResignationEntryId;
    String RoleName;
    String Remarks;
    /**
     * Select and IsApplicable are boxed Boolean, so besides true and false they can be null.
     * Unboxing a null from getSelect or getApplicable into a boolean throws NullPointerException.
     * The IsApplicable accessors are named getApplicable and setApplicable.
     */
    Boolean Select;
    Boolean IsApplicable;

    public String getCheckListId() {
        return CheckListId;
    }

    public void setCheckListId(String checkListId) {
        CheckListId = checkListId;
    }

    public String getCheckListData() {
        return CheckListData;
    }

    public void setCheckListData(String checkListData) {
        CheckListData = checkListData;
    }

    public String getRoleId() {
        return RoleId;
    }

    public void setRoleId(String roleId) {
        RoleId = roleId;
    }

    public String getClearanceMappingId() {
        return ClearanceMappingId;
    }

    public void setClearanceMappingId(String clearanceMappingId) {
        ClearanceMappingId = clearanceMappingId;
    }

    public String getResignationEntryId() {
        return ResignationEntryId;
    }

    public void setResignationEntryId(String resignationEntryId) {
        ResignationEntryId = resignationEntryId;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public Boolean getSelect() {
        return Select;
    }

    public void setSelect(Boolean select) {
        Select = select;
    }

    public Boolean getApplicable() {
        return IsApplicable;
    }

    public void setApplicable(Boolean applicable) {
        IsApplicable = applicable;
    }
}
