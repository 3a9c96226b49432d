/*
 * Static wrappers over the app's default SharedPreferences: each method fetches that store through
 * get, then reads or writes one typed value under a key. The setters are overloaded by value type,
 * so the Java type of the argument decides which put call runs and which typed getter can read the
 * key back.
 */
package com.crystal.wallethr.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class PreferenceHelper
{
	public static SharedPreferences get(Context ctx)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		
		return sp;
	}
	
	public static void setPreference(Context ctx, String key, String val)
	{
		SharedPreferences sp = get(ctx);
		
		// commit writes synchronously and blocks the calling thread until the write finishes; its
		// success flag is not passed back to the caller.
		sp.edit().putString(key, val).commit();
	}
	
	public static String getPreference(Context ctx, String key)
	{
		SharedPreferences sp = get(ctx);
		
		// Returns null when the key has never been set, so callers must handle null.
		return sp.getString(key, null);
	}
	
	public static boolean getPreferenceBoolean(Context ctx, String key, boolean defValue)
	{
		SharedPreferences sp = get(ctx);
		
		// Reading a key that was stored under another type throws ClassCastException, so read each
		// key with the getter matching the setter that wrote it.
		return sp.getBoolean(key, defValue);
	}
	
	public static void setPreference(Context ctx, String key, boolean val)
	{
		SharedPreferences sp = get(ctx);
		
		sp.edit().putBoolean(key, val).commit();
	}
	
	public static int getPreferenceInt(Context ctx, String key, int defValue)
	{
		SharedPreferences sp = get(ctx);
		
		return sp.getInt(key, defValue);
	}
	
	public static void setPreference(Context ctx, String key, int val)
	{
		SharedPreferences sp = get(ctx);
		
		sp.edit().putInt(key, val).commit();
	}
	
	public static long getPreferenceLong(Context ctx, String key, long defValue)
	{
		SharedPreferences sp = get(ctx);
		
		return sp.getLong(key, defValue);
	}
	
	public static void setPreference(Context ctx, String key, long val)
	{
		SharedPreferences sp = get(ctx);
		
		sp.edit().putLong(key, val).commit();
	}
	
	public static float getPreferencefloat(Context ctx, String key, float defValue)
	{
		SharedPreferences sp = get(ctx);
		
		return sp.getFloat(key, defValue);
	}
	
	public static void setPreference(Context ctx, String key, float val)
	{
		SharedPreferences sp = get(ctx);
		
		sp.edit().putFloat(key, val).commit();
	}
}
