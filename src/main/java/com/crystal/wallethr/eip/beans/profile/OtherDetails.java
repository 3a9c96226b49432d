/*
 * Groups three lists that Gson reads from JSON, each under the key of the same name. The fields
 * are public, so callers can also read or replace them directly, and a missing key leaves its list
 * null.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OtherDetails implements Serializable {
	@SerializedName(value = "Certifications")
	public List<Certification> Certifications;
	@SerializedName(value = "KnownLanguages")
	public List<KnownLanguage> KnownLanguages;
	@SerializedName(value = "JoiningDocuments")
	public List<JoiningDocument> JoiningDocuments;

    public List<Certification> getCertifications() {
        return Certifications;
    }

    public List<KnownLanguage> getKnownLanguages() {
        return KnownLanguages;
    }

    public List<JoiningDocument> getJoiningDocuments() {
        return JoiningDocuments;
    }

    public static final String $TYPE = "OtherDetails";
}
