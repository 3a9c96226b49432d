/*
 * Handles Android runtime permissions for several app modules, each with a permission array and a
 * user-message array. checkPermission only inspects grants and toasts a hint. requestPermissions
 * asks the system for the permissions, or first shows a rationale Snackbar. The system answers
 * later through the Activity's permission-result callback, whose arrays go to
 * handleRequestPermissionResult. That method can start requestPermissions again. The methods that
 * cast context need it to be an Activity with a content view.
 */
package com.crystal.wallethr.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

public class RequestUtilHelper
{
	/**
	 * Each *_PERMISSIONS array pairs index by index with the *_MESSAGES array of the same prefix,
	 * so reordering or adding to one requires the same change in the other.
	 */
	public static String[] WALLETHR_ALL_PERMISSIONS = {
		"android.permission.READ_PHONE_STATE",
		"android.permission.WRITE_EXTERNAL_STORAGE",
		"android.permission.ACCESS_FINE_LOCATION",
	};
	public static String[] WALLETHR_ALL_MESSAGES = {
		
		"Enable Telephone permission from app settings",
		"Enable Storage permission from app settings",
		"Enable Location permission from app settings",
	};
	
	public static String[] CRM_ALL_PERMISSIONS = {
			
				"android.permission.READ_PHONE_STATE",
				"android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.READ_CALL_LOG",
				"android.permission.READ_CONTACTS"
	};
	/**
	 * The trailing comma adds no element, so these four messages line up with the four CRM
	 * permissions.
	 */
	public static String[] CRM_ALL_MESSAGES = {
			
			"Enable Telephone permission from app settings",
			"Enable Storage permission from app settings",
			"Enable call log permission from app settings",
			"No permission to read contacts",
			
	};
	public static String[] FIELDTRAC_ALL_PERMISSIONS = {
			"android.permission.READ_PHONE_STATE",
			"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.ACCESS_FINE_LOCATION"
	};
	public static String[] FIELDTRAC_ALL_MESSAGES = {
			"Enable Telephone permission from app settings",
			"Enable Storage permission from app settings",
			"Enable Location permission from app settings"
	};
	
	public static String[] TICKETING_ALL_PERMISSIONS = {
			"android.permission.READ_PHONE_STATE",
			"android.permission.WRITE_EXTERNAL_STORAGE"
	};
	public static String[] TICKETING_ALL_MESSAGES = {
			"Enable Telephone permission from app settings",
			"Enable Storage permission from app settings"
	};
	
	public static String[] APPRAISAL_ALL_PERMISSIONS = {
			"android.permission.READ_PHONE_STATE",
			"android.permission.WRITE_EXTERNAL_STORAGE"
	};
	public static String[] APPRAISAL_ALL_MESSAGES = {
			"Enable Telephone permission from app settings",
			"Enable Storage permission from app settings"
	};
	
	public static String[] TRAVEL_ALL_PERMISSIONS = {
			"android.permission.READ_PHONE_STATE",
			"android.permission.WRITE_EXTERNAL_STORAGE"
	};
	public static String[] TRAVEL_ALL_MESSAGES = {
			"Enable Telephone permission from app settings",
			"Enable Storage permission from app settings"
	};
	
	public static String[] TASKMANAGER_ALL_PERMISSIONS = {
			"android.permission.READ_PHONE_STATE",
			"android.permission.WRITE_EXTERNAL_STORAGE"
	};
	public static String[] TASKMANAGER_ALL_MESSAGES = {
			"Enable Telephone permission from app settings",
			"Enable Storage permission from app settings"
	};
	
	//Always reports the permissions as granted
	public static boolean checkPermission_33(Context context, String[] permissions)
	{
		return true;
	}
	
	/**
	 * Stops at the first ungranted permission, toasts its paired message and returns false,
	 * without prompting the user. If either array is null, nothing is checked and true is
	 * returned. Example: with the TICKETING arrays and only storage missing, index 0 passes, index
	 * 1 fails, "Enable Storage permission from app settings" is shown and false returned.
	 */
	public static boolean checkPermission(Context context, String[] permissions, String[] messages)
	{
		if(permissions != null && messages != null)
		{
			for(int i = 0; i < permissions.length; i++)
			{
				if (ContextCompat.checkSelfPermission(context, permissions[i]) !=
						PackageManager.PERMISSION_GRANTED)
				{
					// A null message skips the toast, but the check still fails.
					if(messages[i] != null)
					{
						Util.showToast(context, messages[i], 1);
					}
					
					return false;
				}
			}
		}
		
		return true;
	}
	//Requests the permissions if any is missing. Returns true only if all are granted
	public static boolean requestPermissions(Context context, int permission_id, String[] permissions)
	{
		
		for(int i = 0; i < permissions.length; i++)
		{

			// When any permission is missing, the whole array is requested, not only the missing
			// ones.
			if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED)
			{
				// Scans every permission, granted ones included, for a rationale flag. The first
				// match shows an indefinite Snackbar whose ENABLE action makes the request, and
				// the method returns false without asking yet.
				for(int j = 0; j < permissions.length; j++)
				{
					if(ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, permissions[j]))
					{
						// Casts context to Activity and needs its content view for the Snackbar
						// anchor; a non-Activity context throws ClassCastException.
						Snackbar.make(((Activity) context).findViewById(android.R.id.content),
								"Please Grant Permissions, otherwise app may not work.",
								Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
								new View.OnClickListener()
								{
									@Override
									public void onClick(View v) {
										ActivityCompat.requestPermissions(((Activity) context),
												permissions,
												permission_id);
									}
								}).show();
						return false;
					}
				}
				
				ActivityCompat.requestPermissions((Activity) context,
						permissions,
						permission_id);
				
				// Here false means a request is pending, not refused; the outcome arrives later
				// through the Activity's permission-result callback.
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Returns true only if every grant result is granted. At the first denial it shows a Snackbar
	 * whose ENABLE action calls requestPermissions with the same id and permissions, so the cycle
	 * can repeat for as long as the user keeps denying.
	 */
	public static boolean handleRequestPermissionResult(Context context, String[] permissions, int[] grantResults, int permission_id)
	{
		// Empty result arrays, or arrays of differing length, count as a denied request.
		if(grantResults.length == 0 || permissions.length != grantResults.length)
		{
			return false;
		}
		for(int i = 0; i < grantResults.length; i++)
		{
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
			{
				Snackbar.make(((Activity) context).findViewById(android.R.id.content),
						"Please Grant Permissions, otherwise app may not work.",
						Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
						new View.OnClickListener()
						{
							@Override
							public void onClick(View v) {
								RequestUtilHelper.requestPermissions(context, permission_id, permissions);
							}
						}).show();
				return false;
			}
		}
		
		return true;
	}
}
