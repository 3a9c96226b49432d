/*
 * Maps string keys to SettingsItem entries read from the JSON object under the key Settings; a
 * missing key leaves the map null.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class Settings implements Serializable {
	

	@SerializedName(value = "Settings")
	HashMap<String, SettingsItem> Settings;
	
	public HashMap<String, SettingsItem> getSettings() {
		return Settings;
	}

	public static final String $TYPE = "Settings";

}
