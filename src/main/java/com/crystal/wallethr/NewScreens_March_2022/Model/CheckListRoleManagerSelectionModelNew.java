/*
 * Gson model of one checklist role: its RoleId and RoleName, the chosen ManagerId, a Disabled
 * flag, the list of ApiManager choices and a Status code, each mapped by the JSON key of the same
 * name.
 */
package com.crystal.wallethr.NewScreens_March_2022.Model;

import com.crystal.wallethr.models.ApiManager;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckListRoleManagerSelectionModelNew {
    @SerializedName("RoleId")
    public String RoleId;
    @SerializedName("RoleName")
    public String RoleName;
    @SerializedName("ManagerId")
    public String ManagerId;
    @SerializedName("Disabled")
    public boolean Disabled;
    /**
     * Stays null when the JSON has no Managers key, so callers of getManagers must check for null.
     */
    @SerializedName("Managers")
    public List<ApiManager> Managers = null;
    /**
     * Has no getter or setter, so it is reached only through the public field.
     */
    @SerializedName("Status")
    public int Status;

    public String getRoleId() {
        return RoleId;
    }

    public void setRoleId(String roleId) {
        RoleId = roleId;
    }

    public String getManagerId() {
        return ManagerId;
    }

    public void setManagerId(String managerId) {
        ManagerId = managerId;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    public boolean isDisabled() {
        return Disabled;
    }

    public void setDisabled(boolean disabled) {
        Disabled = disabled;
    }

    public List<ApiManager> getManagers() {
        return Managers;
    }

    public void setManagers(List<ApiManager> managers) {
        Managers = managers;
    }
}
