/*
 * Pairs a role with a chosen ManagerId and a list of ApiManager entries, parsed by Gson through
 * the annotated keys. Each getter and setter reads or replaces its public field directly with no
 * checks. setManagers therefore keeps the caller's list object itself, so later changes to that
 * list show through here.
 */
package com.crystal.wallethr.exit.beans;

import com.crystal.wallethr.models.ApiManager;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckListRoleManagerSelectionModel {
    public static final String $TYPE="CheckListRoleManagerSelectionModel";

    @SerializedName("RoleId")
    public String RoleId;
    @SerializedName("ManagerId")
    public String ManagerId;
    @SerializedName("RoleName")
    public String RoleName;
    /**
     * Disabled is a primitive, so an absent key or a JSON null reads as false.
     */
    @SerializedName("Disabled")
    public boolean Disabled;
    @SerializedName("Managers")
    public List<ApiManager> Managers;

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
