package com.crystal.wallethr.NewScreens_March_2022.CommonMethod;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app passcode in the private "Preferences" file, the same file that the passcode
 * screen's reset link clears. Only the SHA-256 hash of the PIN is stored, so PasscodeActivity
 * compares Utils.sha256 of the typed PIN with getPinFromSharedPreferences().
 */
public class LocalStorage {
    public static final String PREF_NAME = "Preferences";
    private static final String KEY_PIN = "PIN";

    private final SharedPreferences sharedPreferences;

    public LocalStorage(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored hash, or "" when no passcode has been set yet.
     */
    public String getPinFromSharedPreferences() {
        return sharedPreferences.getString(KEY_PIN, "");
    }

    /**
     * Stores the hash of the given PIN, never the PIN itself. commit() writes at once, so the
     * next screen already reads the new passcode.
     */
    public void writePinToSharedPreferences(String pin) {
        sharedPreferences.edit().putString(KEY_PIN, Utils.sha256(pin)).commit();
    }

    /**
     * Forgets the passcode, so the next login asks for a new one.
     */
    public void logoutUser() {
        sharedPreferences.edit().clear().commit();
    }
}
