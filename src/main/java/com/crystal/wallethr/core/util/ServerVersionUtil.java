/*
 * Stores version strings in the same default SharedPreferences that PreferenceHelper uses, so the
 * two share keys. It also compares dotted version strings numerically, part by part.
 */
package com.crystal.wallethr.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class ServerVersionUtil {
	public static SharedPreferences get(Context ctx)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		
		return sp;
	}
	
	public static void setVersion(Context ctx, String key, String val)
	{
		SharedPreferences sp = get(ctx);
		
		sp.edit().putString(key, val).commit();
	}
	
	public static String getVersion(Context ctx, String key)
	{
		SharedPreferences sp = get(ctx);
		
		return sp.getString(key, null);
	}
	/**
	 * Pads the shorter version with zeros and compares integers: "1.10" vs "1.9" returns 1 since
	 * 10 > 9, and "2.0" equals "2". A non-numeric part throws NumberFormatException.
	 */
	public static int CompareVersions(String V1, String V2)
	{
		String[] ver1 = V1.split("\\.");
		String[] ver2 = V2.split("\\.");
		Integer v1, v2;
		
		for (int i=0; i<Math.max(ver1.length, ver2.length); i++) 
		{
			v1 = i< ver1.length?Integer.parseInt(ver1[i]):0;
			v2 = i< ver2.length?Integer.parseInt(ver2[i]):0;
			
			if(v1>v2)
		    { 
		        return 1;
		    }
		    else if(v1<v2)
		    {
		        return -1;
		    }
		}
		
		return 0;
	} 


}
