/*
 * Sends a from-to date window with each sync request, both ends stored per sync id in default
 * shared preferences as epoch milliseconds. Each end falls back to an optional static method on
 * the object class, otherwise to a calendar rule, and resetSharedPreference clears both keys so
 * the defaults apply again.
 */
package com.crystal.wallethr.core.sync;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.BaseWebService;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;

public class FromToDateSyncHelper<T> extends SyncHelper<T> {
	
	public class FromDateSyncRequestBean extends SyncRequestBean {
		
		public FromDateSyncRequestBean() {
			super();
			// Both ends are read and formatted with ISO_FORMAT when the bean is built; a stored
			// value wins, and the default is used only when its key is absent.
			FromDate = DateTimeHelper.ISO_FORMAT.format(getFromDate());
			ToDate =  DateTimeHelper.ISO_FORMAT.format(getToDate());			
		}

		public String FromDate;
		public String ToDate;
	}

	public FromToDateSyncHelper(Context context,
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
		
		// getDefaultFromDate runs on every call, even when a stored value exists, because getLong
		// takes the default as an argument.
		Date date = new Date(PreferenceManager.getDefaultSharedPreferences(
				context).getLong(key, getDefaultFromDate().getTime()));
		
		return date;
	}
	
	public void setFromDate(Date date) {
		
		String key = getSyncID() + "_FromDate";
		
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putLong(key, date.getTime()).commit();
				
	}
	
	public Date getToDate() {

		String key = getSyncID() + "_ToDate";
		
		Date date = new Date(PreferenceManager.getDefaultSharedPreferences(
				context).getLong(key, getDefaultToDate().getTime()));
		
		return date;
	}
	
	public void setToDate(Date date) {
		
		String key = getSyncID() + "_ToDate";
		
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putLong(key, date.getTime()).commit();
				
	}
	
	@Override
	protected void resetSharedPreference(SharedPreferences.Editor editor){
		super.resetSharedPreference(editor);
		
		String key = getSyncID() + "_FromDate";
		editor.remove(key);
		
		key = getSyncID() + "_ToDate";
		editor.remove(key);
	}

	protected Date getDefaultFromDate() {
		
		try{
		
			Method method = getObjectClass().getMethod("getDefaultFromDate");
			return (Date) method.invoke(null);
		
		}catch(Exception ex){}
		
		final Calendar c = Calendar.getInstance();
		DateTimeHelper.getDatePart(c);
		// The default start is the first day of the previous month.
		c.add(Calendar.MONTH, -1);
		c.set(Calendar.DAY_OF_MONTH, 1);
		
		return c.getTime();
	}
	
protected Date getDefaultToDate() {
		
		try{
		
			// Same override rule as the start date, looked up by the name getDefaultToDate.
			Method method = getObjectClass().getMethod("getDefaultToDate");
			return (Date) method.invoke(null);
		
		}catch(Exception ex){}
		
		final Calendar c = Calendar.getInstance();
		DateTimeHelper.getDatePart(c);
		// The default end is the first day of the next month: from January 31, adding one month
		// clamps to the end of February, then day 1 gives February 1. With the default start, the
		// window covers last month and the current month.
		c.add(Calendar.MONTH, 1);
		c.set(Calendar.DAY_OF_MONTH, 1);
		
		return c.getTime();
	}

}
