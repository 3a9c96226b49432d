/*
 * Adds a saved start date to each sync request. The date is kept per sync id in default shared
 * preferences as epoch milliseconds, read whenever a request bean is built, and cleared by
 * resetSharedPreference so the default applies again.
 */
package com.crystal.wallethr.core.sync;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.BaseWebService;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FromDateSyncHelper<T> extends SyncHelper<T> {
	
	public class FromDateSyncRequestBean extends SyncRequestBean {
		
		public FromDateSyncRequestBean() {
			super();

			// Formatted as day/month/year text at construction, so later setFromDate calls do not
			// change a bean already built.
			FromDate =  new SimpleDateFormat("dd/MM/yyyy").format(getFromDate());
		}

		public String FromDate;
	}

	public FromDateSyncHelper(Context context,
			Class<? extends BaseWebService> serviceClass, String syncID,
			Class<T> objectClass) {
		
		super(context, serviceClass, syncID, objectClass);
	}

	@Override
	public SyncRequestBean createRequest() {
		return new FromDateSyncRequestBean();
	}

	public Date getFromDate() {

		String key = getSyncID() + "_FromDate";
		
		Date date = new Date(PreferenceManager.getDefaultSharedPreferences(
				context).getLong(key, getDefaultFromDate().getTime()));
		
		return date;
	}
	
	public void setFromDate(Date date) {
		
		String key = getSyncID() + "_FromDate";
		
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putLong(key, date.getTime()).commit();
				
	}
	
	@Override
	protected void resetSharedPreference(SharedPreferences.Editor editor){
		super.resetSharedPreference(editor);
		
		String key = getSyncID() + "_FromDate";
		editor.remove(key);
	}

	protected Date getDefaultFromDate() {
		
		try{
		
			// A public static getDefaultFromDate on the object class overrides the default;
			// invoke(null) works only for a static method, and any failure falls back to the
			// calendar rule below.
			Method method = getObjectClass().getMethod("getDefaultFromDate");
			return (Date) method.invoke(null);
		
		}catch(Exception ex){}
		
		final Calendar c = Calendar.getInstance();
		DateTimeHelper.getDatePart(c);
		// First day of last month: from the 31st of a month, adding -1 month clamps to the
		// previous month's last day, then day 1 is set.
		c.add(Calendar.MONTH, -1);
		c.set(Calendar.DAY_OF_MONTH, 1);
		
		return c.getTime();
	}

}
