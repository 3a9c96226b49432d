/*
 * Stores per-right allow flags as booleans in a private SharedPreferences file, keyed by fixed
 * identifier strings. getInstance creates one instance and then reuses it. Its single editor
 * serves setUserAllow, ClearId and ClearAll, and each of them writes with apply.
 */
package com.crystal.wallethr.NewScreens_March_2022.CommonMethod;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

public class MobileRightsHelper {
    /**
     * Built from the first context passed to getInstance; contexts passed in later calls are
     * ignored.
     */
    private static MobileRightsHelper instance;
    private static final String PREF_NAME = "MobileRightsPreferences";
    private final SharedPreferences sharedPreferences;
    private final SharedPreferences.Editor editor;
    public final String FieldPunch = "571a838a-10cc-453a-82f7-7dfe10ae1def";
    public final String PayRoll = "7fe3af91-ad07-4923-b929-43f08efe593e";
    public final String ValidationProcess = "0b194e72-dedf-4b63-8426-f0927f5e5e7d";
    public final String HREventEntry = "28eca6e1-3c9b-46ea-ba45-66c7fe08050e";
    /**
     * The four identifiers above, in declaration order.
     */
    public final List<String> MobileRightsList = Arrays.asList(FieldPunch, PayRoll, ValidationProcess, HREventEntry);

    private MobileRightsHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }


    public static synchronized MobileRightsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MobileRightsHelper(context);
        }
        return instance;
    }

    public void setUserAllow(String key, boolean isUserAllow) {
        editor.putBoolean(key, isUserAllow);
        editor.apply();
    }

  /**
   * Sets each listed key to true; keys that are not in the list keep their stored value, and an
   * empty list writes nothing.
   */
  public void SaveAllUserRights( List<String> MobileRights)
  {
      for (int i = 0; i< MobileRights.size(); i++)
      {
          setUserAllow(MobileRights.get(i),true);
      }
  }

    /**
     * Keys that were never stored, or that have been removed, read as false.
     */
    public boolean getUserAllow(String key) {
        return sharedPreferences.getBoolean(key, false);
    }
    public  void ClearId(String key) {
        editor.remove(key); // Remove the specific key-value pair
        editor.apply();

    }

    public void ClearAll(){
        editor.clear(); // Clear all preferences
        editor.apply();  // Apply the changes

    }
}
