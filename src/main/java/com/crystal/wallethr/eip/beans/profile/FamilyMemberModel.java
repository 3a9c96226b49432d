/*
 * Wrapper that reads the "Members" JSON array into a list of FamilyMember. The getter returns that
 * list itself, or null when the key was absent.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FamilyMemberModel implements Serializable {
    public static final String $TYPE = "FamilyMemberModel";

    @SerializedName("Members")
    private List<FamilyMember> familyMembers;

    public List<FamilyMember> getFamilyMembers() {
        return familyMembers;
    }
}
