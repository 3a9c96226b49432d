/*
 * Builds the app's settings screen from a preference XML resource and attaches click handlers for
 * manual sync, copying logs, sending logs with a user message, and logging out. It fills the
 * subordinate multi-select from the local subordinate table. It disables the manager category when
 * the cached menus lack a required id. Its public static getters read the same default
 * SharedPreferences, so other code can query settings without the fragment. Between onResume and
 * onPause it listens for sync-interval changes, and each resume posts an audit-log record when a
 * session exists. Log sending serialises recent error logs and device details with Gson and posts
 * them from the DumpSend AsyncTask.
 */
package com.crystal.wallethr.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.LocalStorage;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.NewScreens_March_2022.Model.AuditLogMobile;
import com.crystal.wallethr.NewScreens_March_2022.Model.LogSend;
import com.crystal.wallethr.NewScreens_March_2022.Model.MobileDeviceInfoModel;
import com.crystal.wallethr.NewScreens_March_2022.Model.MobileDumpModel;
import com.crystal.wallethr.NewScreens_March_2022.MyForegroundService;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMenuModel;
import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.log.LogEntry;
import com.crystal.wallethr.core.log.LogUtil;
import com.crystal.wallethr.core.log.impl.sqlite.SqliteLogger;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.service.ApiService;
import com.crystal.wallethr.ui.activities.LoginActivity;
import com.crystal.wallethr.util.Helper;
import com.google.gson.Gson;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Listens for shared-preference changes to react to the sync interval, and implements
 * URLConnectionListener so processFinish can receive HTTP results.
 */
public class SettingsFragment extends PreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener, URLConnectionListener {
	/**
	 * Shared between the send-logs click handler and DumpSend; both reassign it from
	 * LoginService.getInstance() before use.
	 */
	private LoginService loginService;
	public static final String TAG = "SettingsFragment";
    /**
     * Set in onResume from the first cached company row; stays null when the company table is
     * empty or the read fails.
     */
    private String CompanyName;



    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Must run before any findPreference call below; without it every lookup returns null and
        // the listener setup throws.
        addPreferencesFromResource(R.xml.settings_fragment);
        syncIntervalList = (ListPreference) findPreference(KEY_SYNC_INTERVAL);
        manualSync = findPreference(KEY_MANUAL_SYNC);
        // The handler returns true so the click counts as handled; the sync itself is delegated to
        // Helper.startSync with the hosting activity.
        manualSync.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference pref) {
                Helper.startSync(getActivity());
                return true;
            }
        });

        // Kept as a field so the whole manager category, with all its child preferences, can be
        // disabled in one call.
        mManagerCategory = (PreferenceCategory)findPreference(KEY_MGR_CATEGORY);


        // Disable preferences that cannot be configured by the user.
        if (!hasManagerApproval(getActivity())) {
            // A disabled category greys out every preference inside it, so manager-only
            // notification options cannot be changed by users without the approval menu.
            mManagerCategory.setEnabled(false);
        }


        copyToSDCard = findPreference(KEY_COPY_TO_SDCARD);
		copyToSDCard.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference pref) {
				// Copies first, then shows the toast only while the fragment is still attached,
				// since getActivity() returns null after detachment.
				LogUtil.copyLogsToSDCard(getActivity());
				if(getActivity()!=null) {
					Util.showToast(getActivity(), getString(R.string.log_copied), Toast.LENGTH_SHORT);
				}
				return true;
			}
		});

		sendLogs = findPreference(KEY_SEND_LOGS_MAIL);
		sendLogs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference pref) {

				CrystalLog.d(TAG, "Sending logs by clicking in the settings");	
				// sendLogsWithMessage only opens the dialog and always returns true; the actual
				// upload happens later from the dialog's Send button.
				return sendLogsWithMessage();
			}
		});
		
		logOut = findPreference(KEY_LOGOUT);
		logOut.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				// Returns false when the fragment has no activity, which leaves the click
				// unconsumed.
				return logOutUser(getActivity());
			}
		});
		
		// Fills the version and release-date summaries before the subordinate list is set up.
		AppReleaseDetails();

        // Must be assigned before setValuesForSubGeoPunches runs, because that method writes
        // entries and values into this field.
        subPunchesListPreference = (MultiSelectListPreference) findPreference(KEY_SUB_GEO_PUNCH_LIST);

        setValuesForSubGeoPunches();


	}
	/**
	 * Reads the package version through the static SqliteLogger.context rather than the fragment's
	 * activity. If that context is null or the package lookup fails, the exception is caught and
	 * the version row's title becomes "Unknown".
	 */
	private void AppReleaseDetails(){
		pref_app_release_date = findPreference(PREF_APP_RELEASE_DATE);
		pref_app_version = findPreference(PREF_APP_VERSION_KEY);
		String mContext = "";
		try {
			Context context = SqliteLogger.context;
			mContext = context.getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(mContext, 0);
			pref_app_version.setSummary(info.versionName);
			// The release date is a fixed string in code, not read from the package, so it must be
			// edited by hand for each release.
			pref_app_release_date.setSummary("12-06-2025");
			// Returning false lets the preference framework continue its default click handling;
			// nothing else happens on tap.
			pref_app_version.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					return false;
				}
			});
		} catch (Exception e) {
			pref_app_version.setTitle("Unknown");
		}
	}
	private boolean whatsNew(){
		Activity context = getActivity();
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			View dialogView = inflater.inflate(R.layout.whats_new, null, false);
			version = (TextView)dialogView.findViewById(R.id.version);
			whatsNew1 = (TextView)dialogView.findViewById(R.id.whatsNew1);
			whatsNew2 = (TextView)dialogView.findViewById(R.id.whatsNew2);
			whatsNew3 = (TextView)dialogView.findViewById(R.id.whatsNew3);
			whatsNew4 = (TextView)dialogView.findViewById(R.id.whatsNew4);
			whatsNew5 = (TextView)dialogView.findViewById(R.id.whatsNew5);
			whatsNew6 = (TextView)dialogView.findViewById(R.id.whatsNew6);
			whatsNew7 = (TextView)dialogView.findViewById(R.id.whatsNew7);
			whatsNew8 = (TextView)dialogView.findViewById(R.id.whatsNew8);




			version.setText(getString(R.string.version));
			whatsNew1.setText(getString(R.string.whatsnew2));
			whatsNew2.setText(getString(R.string.whatsnew3));
			whatsNew3.setText(getString(R.string.whatsnew4));
			whatsNew4.setText(getString(R.string.whatsnew5));
			whatsNew5.setText(getString(R.string.whatsnew6));
			whatsNew6.setText(getString(R.string.whatsnew8));
			whatsNew7.setText(getString(R.string.whatsnew9));
			whatsNew8.setText(getString(R.string.whatsnew10));

			builder.setView(dialogView);
			builder.setNegativeButton(getString(R.string.ok), null);
			builder.setCancelable(false);
			final android.app.AlertDialog dialog = builder.show();
			dialog.setCanceledOnTouchOutside(false); //keep the dialog open when touching outside
		} catch (Exception e) {
			Log.e(TAG, "Alert Dialog failed", e);
		}
		return true;
	}
	

	/*
	 * Sets the value to subordinate list preference
	 */
	private void setValuesForSubGeoPunches() {
		// Returns early when detached, because the database helper needs an activity context.
		Activity activity = getActivity();
		if (activity == null) {
            return;
        }
        SQLiteDatabase database = null;
        try {
            TableHelper tableHelper = WalletDatabase.getHelper(activity).getTableHelper(ApiMySubordinate.class);
            database = tableHelper.getReadableDatabase();
            // Opens a readable database here so the finally block can close it even if the read
            // throws.
            List<ApiMySubordinate> listApiMySubordinate = tableHelper.getList(database, null, null, null, null);
            int iEmployeeCount = listApiMySubordinate.size();
            // Two arrays of the same length, matched by index: entry i is the visible name and
            // value i is the id string that gets stored when the user selects it.
            String[] subordinateNames = new String[iEmployeeCount];
            String[] subordinateValues = new String[iEmployeeCount];

            Set<String> subordinateValuesList = new HashSet<>();
            for (int i = 0; i < iEmployeeCount; i++) {
                ApiMySubordinate apiMySubordinate = listApiMySubordinate.get(i);
                subordinateNames[i] = apiMySubordinate.getAssociateName();
                // A subordinate with no employee id keeps a null value. For ids 5, null, 9 the
                // values become ["5", null, "9"], and the default set holds "5", "9" and null,
                // since HashSet accepts null.
                if(apiMySubordinate.getEmployeeId() != null){
                    subordinateValues[i] = Integer.toString(apiMySubordinate.getEmployeeId());
                }
                subordinateValuesList.add(subordinateValues[i]);
            }

            subPunchesListPreference.setEntries(subordinateNames);
            subPunchesListPreference.setEntryValues(subordinateValues);

            // Only the first run selects every subordinate. The flag then stays true, so later
            // runs refresh the names and values but keep whatever the user selected since.
            if (!firstTimeIntializeOfSubGeoPunchesDone()) {
                //first time setting values - select all by default, after that the use will set his personal preference.
                subPunchesListPreference.setValues(subordinateValuesList);
                setFirstTimeIntializeOfSubGeoPunchesDone(true);
            }

        } catch (Exception ex) {
            // Any failure, including a null list or preference, is logged with a generic message
            // and leaves the preference with its previous entries.
            CrystalLog.e(TAG, "Poll error");
        } finally {
            // Closed in finally so the readable database is released on both the success and the
            // exception path.
            if (database != null) {
                database.close();
            }
        }

        }
	
		

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		try {
			// Only the sync interval key is handled here. The summary shows the label of the
			// chosen entry, not its stored value, and the change is then passed to
			// Helper.updateSyncInterval.
			if (key.equals(SettingsFragment.KEY_SYNC_INTERVAL)) {
				syncIntervalList.setSummary(syncIntervalList.getEntry());
				Helper.updateSyncInterval(getActivity());
			}
		} catch (Exception e) {
			Log.e(TAG, "Alert Dialog failed", e);
		}
	}

	/**
	 * This method used to check first time setting of sub geo punches
	 * @return
	 */
	private boolean firstTimeIntializeOfSubGeoPunchesDone() {
		Activity activity = getActivity();
		if (activity != null) {
			// Stored under its own key in the default preferences, separate from the multi-select
			// value. Returning false when detached would make a caller treat the setup as not yet
			// done.
			return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("IsFirstIntializeOfSubGeoDone", false);
		}
		return false;
	}

	/**
	 * This method used to set first time setting of sub geo punches
	 * @param value
	 */
	private void setFirstTimeIntializeOfSubGeoPunchesDone(boolean value) {
		Activity activity = getActivity();
		if (activity != null) {
			// apply() writes asynchronously; the in-memory preferences show the new flag right
			// away, so a second call in the same session already sees true.
			PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("IsFirstIntializeOfSubGeoDone", value).apply();
		}
	}
	
	/**
	 * Decides manager access from the locally cached menu rows only, with no network call. One of
	 * two fixed menu ids is chosen by the time-attendance setting, and the result is true only if
	 * any cached menu has that id. An empty menu cache yields false.
	 */
	private boolean hasManagerApproval(Context context) {
		// retrieve the menus of the user from the local cache - then lets find out if there are some approvals
		TableHelper tableHelper = WalletDatabase.getHelper(context).getTableHelper(ApiMenuModel.class);

		List<ApiMenuModel> menus = tableHelper.getList(null, null, null, null);

		ApiService biService = new ApiService(context);
		boolean hasTimeAttendance = biService.loadTimeAttendanceSetting();
		// The first id applies when time attendance is enabled; the second replaces it otherwise.
		// Exactly one id is tested.
		UUID id1 = UUID.fromString("319570ae-4ef0-4838-b3b1-225249d65c60");
		if (!hasTimeAttendance) {
			id1 = UUID.fromString("9E905801-956B-49DB-A8E0-7F47D216E010");
		}
		// - there maybe several menus , any one of those would suffice to enable approvals
		Set<UUID> ids = new HashSet<UUID>();
		for (ApiMenuModel apiMenuItem : menus) {
			ids.add(apiMenuItem.getId());
		}

		if (ids.contains(id1)) {
			return true;
		}
		return false;
	}

    /**
     * Each getter below reads one checkbox key from the default SharedPreferences and returns
     * false when the key has never been written. Callers can therefore use them from services
     * without this fragment being shown.
     */
    public static boolean isShowEmployeeNotificationEnabled(final Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mySharedPreferences.getBoolean(SettingsFragment.KEY_EMP_SHOW_NOTIFICATION, false);
    }

    public static boolean isEmployeeLeaveNotificationEnabled(final Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mySharedPreferences.getBoolean(SettingsFragment.KEY_EMP_SHOW_LEAVE_NOTIFICATION, false);
    }
    public static boolean isEmployeePermissionNotificationEnabled(final Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mySharedPreferences.getBoolean(SettingsFragment.KEY_EMP_SHOW_PERMISSION_NOTIFICATION, false);
    }

    public static boolean isEmployeeOndutyNotificationEnabled(final Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mySharedPreferences.getBoolean(SettingsFragment.KEY_EMP_SHOW_ONDUTY_NOTIFICATION, false);
    }
    public static boolean isEmployeeRegularizationNotificationEnabled(final Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mySharedPreferences.getBoolean(SettingsFragment.KEY_EMP_SHOW_REGULARIZATION_NOTIFICATION, false);
    }
    public static boolean isEmployeePunchesNotificationEnabled(final Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mySharedPreferences.getBoolean(SettingsFragment.KEY_EMP_SHOW_PUNCHES_NOTIFICATION, false);
    }

    public static boolean isEmployeeApprovalStatusPunchesNotificationEnabled(final Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mySharedPreferences.getBoolean(SettingsFragment.KEY_MY_GEOPUNCH_APPROVAL_STATUS_NOTIFY, false);
    }

    /**
     * Manager-side getters; these values can still be read even while the manager category is
     * disabled on screen, since disabling only blocks editing.
     */
    public static boolean isMgrNotificationEnabled(final Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mySharedPreferences.getBoolean(SettingsFragment.KEY_MGR_SHOW_NOTIFICATION, false);
    }

    public static boolean isSubordinateLeaveNotificationEnabled(final Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mySharedPreferences.getBoolean(SettingsFragment.KEY_MGR_SHOW_LEAVE_NOTIFICATION, false);
    }

    public static boolean isSubordinatePermissionNotificationEnabled(final Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mySharedPreferences.getBoolean(SettingsFragment.KEY_MGR_SHOW_PERMISSION_NOTIFICATION, false);
    }

    public static boolean isSubordinateOndutyNotificationEnabled(final Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mySharedPreferences.getBoolean(SettingsFragment.KEY_MGR_SHOW_ONDUTY_NOTIFICATION, false);
    }

    public static boolean isSubordinatePunchApprovalStatusRequestNotificationEnabled(final Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mySharedPreferences.getBoolean(SettingsFragment.KEY_SUB_GEOPUNCH_APPROVAL_REQUEST_NOTIFY, false);
    }

    public static boolean isSubordinateRegularizationNotificationEnabled(final Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mySharedPreferences.getBoolean(SettingsFragment.KEY_MGR_SHOW_REGULARIZATION_NOTIFICATION, false);
    }

    public static boolean isSubordinateMachinePunchesNotificationEnabled(final Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mySharedPreferences.getBoolean(SettingsFragment.KEY_MGR_SHOW_TEAM_MACHINE_PUNCHES_NOTIFICATION, false);
    }

    public static boolean isSubordinateLatePunchesNotificationEnabled(final Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mySharedPreferences.getBoolean(SettingsFragment.KEY_MGR_SHOW_TEAM_LATE_PUNCHES_NOTIFICATION, false);
    }

    public static boolean isSubordinateGeoPunchMainEnabled(final Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mySharedPreferences.getBoolean(SettingsFragment.KEY_MGR_GEOPUNCH_MAIN, false);
    }

    /**
     * Getters for the EIP notification group, each tied to one KEY_EIP_* constant and defaulting
     * to false.
     */
    public static boolean isEipShowNotificationEnabled(final Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mySharedPreferences.getBoolean(SettingsFragment.KEY_EIP_SHOW_NOTIFICATIONS, false);
    }

    public static boolean isEipAnnouncementNotificationEnabled(final Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mySharedPreferences.getBoolean(SettingsFragment.KEY_EIP_ANNOUNCEMENTS, false);
    }

    public static boolean isEipBirthdayNotificationEnabled(final Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mySharedPreferences.getBoolean(SettingsFragment.KEY_EIP_BIRTHDAYS, false);
    }

    public static boolean isEipEventNotificationEnabled(final Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mySharedPreferences.getBoolean(SettingsFragment.KEY_EIP_EVENTS, false);
    }

    public static boolean isEipPollingNotificationEnabled(final Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mySharedPreferences.getBoolean(SettingsFragment.KEY_EIP_POLLING, false);
    }

    public static boolean isEipServiceAnniversaryNotificationEnabled(final Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mySharedPreferences.getBoolean(SettingsFragment.KEY_EIP_SERVICE_ANNIVERSARY, false);
    }

    public static boolean isEipThoughtsNotificationEnabled(final Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mySharedPreferences.getBoolean(SettingsFragment.KEY_EIP_THOUGHTS, false);
    }

    public static boolean isEipWeddingAnniversaryNotificationEnabled(final Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mySharedPreferences.getBoolean(SettingsFragment.KEY_EIP_WEDDING_ANNIVERSARY, false);
    }

    /**
     * ListPreference stores its value as a string, so it is parsed here. When the key is absent
     * the default "900000" parses to 900000L. A stored non-numeric string would make
     * Long.parseLong throw NumberFormatException.
     */
    public static long getSyncInterval(final Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return Long.parseLong(mySharedPreferences.getString(KEY_SYNC_INTERVAL, "900000"));
    }

    /**
     * The stored checkbox value is inverted. When the key is absent the default true gives false.
     * When the user unchecked the box, false is stored and this returns true.
     */
    public static boolean askPassword(Context context) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return !mySharedPreferences.getBoolean(KEY_ASK_PASSWORD, true);
    }

    /**
     * Returns an empty set when nothing has been stored. It returns null only if reading throws,
     * for example when the key holds a value of another type, so callers must handle both an empty
     * set and null.
     */
    public static Set<String> getSubordinatesGeoNotifyEmployeeIds(Context context){
        try{
            Set<String> subordinateValuesList = new HashSet<>();
            SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            // Per the SharedPreferences contract, the returned set must not be modified by
            // callers; copy it before changing it.
            return mySharedPreferences.getStringSet(KEY_SUB_GEO_PUNCH_LIST,subordinateValuesList);
        } catch (Exception ex){
            Log.e("Subordinates", "Subordinates Exception " + ex);
            return null;
        }
    }

    public static boolean isHasApprovalMenuId(Context context) {
        // A flag that is read and written only through these two static methods; it defaults to
        // false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(HAS_APPROVAL_MENU_ID, false);
    }

    public static void setHasApprovalMenuId(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(HAS_APPROVAL_MENU_ID, value).apply();;
    }
	
	

	/**
	 * These keys must match the android:key values in settings_fragment.xml, because
	 * findPreference and the static getters look them up by these exact strings.
	 */
	static final public String PREF_APP_VERSION_KEY = "pref_app_version_key";
	static final public String PREF_APP_RELEASE_DATE = "pref_app_release_date_key";
	static final public String KEY_SYNC_INTERVAL = "pref_syncConnection_interval_key";
	static final public String KEY_MANUAL_SYNC = "pref_manual_sync_key";
	static final public String KEY_ASK_PASSWORD = "pref_password_protection_key";
	static final public String KEY_SEND_LOGS_MAIL = "pref_send_logs_key";
	static final public String KEY_LOGOUT = "pref_logout_key";
	static final public String KEY_COPY_TO_SDCARD = "pref_copy_to_sd_card_key";
	public static final String GEO_FENCES_REMOVED = "are_geofences_removed";
	static final public String EXIT_APP = "EXIT_APP";



    static final public String KEY_EMP_SHOW_NOTIFICATION = "pref_show_employee_notifications_key";
    static final public String KEY_EMP_SHOW_LEAVE_NOTIFICATION = "pref_employee_leave_notify_key";
    static final public String KEY_EMP_SHOW_PERMISSION_NOTIFICATION = "pref_employee_perm_notify_key";
    static final public String KEY_EMP_SHOW_ONDUTY_NOTIFICATION = "pref_employee_onduty_notify_key";
    static final public String KEY_EMP_SHOW_REGULARIZATION_NOTIFICATION = "pref_employee_regularization_notify_key";
    static final public String KEY_EMP_SHOW_PUNCHES_NOTIFICATION = "pref_employee_punch_notify_key";
    static final public String KEY_MY_GEOPUNCH_APPROVAL_STATUS_NOTIFY = "pref_employee_punch_approval_notify_key";

    static final public String KEY_MGR_CATEGORY = "pref_manager_category";
    static final public String KEY_MGR_SHOW_NOTIFICATION = "pref_show_mgr_notifications_key";
    static final public String KEY_MGR_SHOW_LEAVE_NOTIFICATION = "pref_sub_leave_notify_key";
    static final public String KEY_MGR_SHOW_PERMISSION_NOTIFICATION = "pref_sub_perm_notify_key";
    static final public String KEY_MGR_SHOW_ONDUTY_NOTIFICATION = "pref_sub_onduty_notify_key";
    static final public String KEY_MGR_SHOW_REGULARIZATION_NOTIFICATION = "pref_sub_regularization_notify_key";
    static final public String KEY_MGR_SHOW_TEAM_MACHINE_PUNCHES_NOTIFICATION = "pref_sub_team_machine_punches_notify_key";
    static final public String KEY_MGR_SHOW_TEAM_LATE_PUNCHES_NOTIFICATION = "pref_sub_late_punches_notify_key";
    static final public String KEY_MGR_GEOPUNCH_MAIN = "pref_cb_show_mgr_geopunch_notifications_key";
    static final public String KEY_SUB_GEOPUNCH_APPROVAL_REQUEST_NOTIFY = "pref_sub_geo_punches_approval_notify_key";
    /**
     * Key of the multi-select whose stored value is the set of subordinate employee id strings
     * built in setValuesForSubGeoPunches.
     */
    static final public String KEY_SUB_GEO_PUNCH_LIST = "pref_sub_geo_punch_multiselect";

    static final public String KEY_EIP_SHOW_NOTIFICATIONS = "pref_show_eip_general_notifications_key";
    static final public String KEY_EIP_ANNOUNCEMENTS = "pref_eip_announcement_notify_key";
    static final public String KEY_EIP_BIRTHDAYS = "pref_eip_birthday_notify_key";
    static final public String KEY_EIP_EVENTS = "pref_eip_event_notify_key";
    static final public String KEY_EIP_POLLING = "pref_eip_polling_notify_key";
    static final public String KEY_EIP_SERVICE_ANNIVERSARY = "pref_eip_service_anniversary_notify_key";
    static final public String KEY_EIP_THOUGHTS = "pref_eip_thoughts_notify_key";
    static final public String KEY_EIP_WEDDING_ANNIVERSARY = "pref_eip_wedding_anniversary_notify_key";

    static final public String HAS_APPROVAL_MENU_ID = "pref_has_approval_menuID";

    /**
     * Created only during logout to clear the login data that LocalStorage keeps.
     */
    LocalStorage localStorage;


    Preference pref_app_release_date, pref_app_version;


    /**
     * Handles to the action rows whose click listeners are set in onCreate.
     */
    Preference manualSync, copyToSDCard, sendLogs, logOut;

    /**
     * Kept so onSharedPreferenceChanged can update its summary to the selected entry.
     */
    ListPreference syncIntervalList;

    CheckBoxPreference  mgeofence;

    PreferenceCategory mManagerCategory;


    private TextView version, whatsNew1, whatsNew2, whatsNew3, whatsNew4,whatsNew5 ,whatsNew6 ,whatsNew7 ,whatsNew8 ,whatsNew9;

	/**
	 * Entries and values are filled at runtime from the subordinate table, not from XML.
	 */
	MultiSelectListPreference subPunchesListPreference;



		/**
		 *
		 * @param url
		 *            The request url
		 * @param responseCode
		 *            The http status code
		 */


		@Override
		public void processFinish(String url, int responseCode, String jsonResponse) {
			// Callback for requests made through URLConnectionListener. Only an HTTP 200 for the
			// mobile dump endpoint produces the success toast; other URLs and status codes are
			// just logged.
			Log.d("DailyApprovalDetails", "processFinish ->" + url + " -> " + responseCode + " -> " + jsonResponse);
			if (responseCode == HttpURLConnection.HTTP_OK) {
				if (url.contains("/Account/MobileDumpEmail")) {
					Util.showToast(getActivity(), "Send Successfully!..", Toast.LENGTH_SHORT);

				}
			}

		}



		/**
		 * Runs in this order: clears all default preferences, stops the foreground service,
		 * empties every table and deletes the database file, deletes the cache directory, finishes
		 * the task, shows a toast, clears LocalStorage and opens LoginActivity. Any exception
		 * stops the sequence where it occurs and returns false.
		 */
		private boolean logOutUser(Context context){
			try {
				if(context == null){
					return false;
				}
				// Clearing the whole default preference file also resets the first-time
				// subordinate flag, the sync interval and every notification choice to their
				// defaults.
				PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();
				context.stopService(new Intent(context, MyForegroundService.class));

				// Rows are deleted through each table helper before the file is removed, so
				// helpers that hold the database open start from empty tables.
				for(Class<?> clss : WalletDatabase.TABLES){
					WalletDatabase.getHelper(context).getTableHelper(clss).delete(null, null, null);
				}
				context.deleteDatabase("Wallet.db");
				// The cache directory is removed depth-first through deleteRecursive, including
				// the directory itself.
				deleteRecursive(context.getCacheDir());
				getActivity().finishAndRemoveTask();

				// Wrapped separately so a failing toast (for example once the fragment is detached
				// and getString throws) is only logged and does not abort the remaining logout
				// steps.
				try {
					Util.showToast(context, getString(R.string.logout_successful), Toast.LENGTH_LONG);
				} catch (Exception e) {
					CrystalLog.e(TAG, "SyncUtil.removeAccount", e);
				}
				localStorage= new LocalStorage(getActivity());
				localStorage.logoutUser();

				// Opens the login screen as the last step after all local data has been wiped.
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} catch (Exception ex) {
				CrystalLog.e(TAG, "LogOut: ", ex);
				return false;
			}
			return true;
		}


	/**
	 * Deletes depth-first, because File.delete fails on a non-empty directory, so every child must
	 * go before its parent. listFiles returns null for a plain file or an unreadable directory,
	 * which ends the recursion. Results of delete are not checked.
	 */
	private static void deleteRecursive(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
		file.delete();
	}

	/**
	 * Opens a dialog asking for a problem description and always returns true. The upload happens
	 * only when the user presses Send with a non-empty message.
	 */
	private boolean sendLogsWithMessage() {
		final Context context = getActivity();
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			View dialogView = inflater.inflate(R.layout.send_log_message_layout, null, false);
			EditText message = (EditText) dialogView.findViewById(R.id.edSendLogMessage);
			builder.setView(dialogView);
			builder.setTitle(getString(R.string.problem_decription));
			builder.setNegativeButton(getString(R.string.cancel), null);
			// A no-op listener is still needed so the dialog creates a positive button. Its click
			// behaviour is replaced after show().
			builder.setPositiveButton(getString(R.string.send), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//Intentionally left blank to overcome the default implementation of the dialog
				}
			});


			builder.setCancelable(false);
			final android.app.AlertDialog dialog = builder.show();
			dialog.setCanceledOnTouchOutside(false); //keep the dialog open when touching outside
			// Replacing the listener on the shown button stops the dialog from closing on its own.
			// An empty message then keeps it open with a toast, and it is dismissed only after a
			// non-empty message.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loginService = LoginService.getInstance();

					String msg = message.getText().toString().trim();

					if (!StringUtil.isNullOrEmpty(msg)) {

						// Takes at most the last 50 entries at ERROR level from the "General" log
						// and numbers them from 1 in loop order. For three entries the ids are
						// "1", "2" and "3".
						LogEntry[] logEntries = new SqliteLogger(SettingsFragment.this.getActivity(), "General").getLogsLast50(LogEntry.LogLevel.ERROR);
						List<MobileDumpModel> dumpList = new ArrayList<>();
						int id = 1;
						for (LogEntry mInfo : logEntries) {
							MobileDumpModel mobiledetails = new MobileDumpModel();
							mobiledetails.setId(String.valueOf(id));
							mobiledetails.setTag(mInfo.getTag());
							mobiledetails.setMessage(mInfo.getText());
							mobiledetails.setLogDate(mInfo.getLogDate().toString());
							mobiledetails.setLevel(mInfo.getLevel().toString());
							dumpList.add(mobiledetails);
							id++;
						}
						MobileDeviceInfoModel mInfoModel = new MobileDeviceInfoModel();
						mInfoModel.setDescription(msg);
						mInfoModel.setCompany(msg);
						// The typed message is sent prefixed with a newline and "Description: ";
						// the description set two lines up is replaced by this value.
						String errorMsg = "\n Description: " + msg;
						// Both values come from the default preferences and default to an empty
						// string when absent.
						String baseUrl = PreferenceManager.getDefaultSharedPreferences(context).getString("BaseUrl", "");
						String username = PreferenceManager.getDefaultSharedPreferences(context).getString("Username", "");
						// If the package lookup fails, versionName stays null and is sent as null.
						PackageInfo info = null;
						try {
							info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						String versionName = null;
						if (info != null) {
							versionName = info.versionName;
						}

						mInfoModel.setDescription(errorMsg);
						mInfoModel.setCompany(baseUrl);
						mInfoModel.setUser(username);
						mInfoModel.setPackage(context.getPackageName());
						mInfoModel.setAppVersion(versionName);
						// Device details come from Build fields and the "os.version" system
						// property, written as "kernel(incremental)" and "release(sdk)".
						mInfoModel.setOSVersion(System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")");
						mInfoModel.setOSAPI("" + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")");
						mInfoModel.setModelInfo(Build.MODEL);
						mInfoModel.setProductInfo(Build.PRODUCT);
						mInfoModel.setDevice(Build.DEVICE);

						// The payload is built and sent only when a session exists. Without one
						// the dialog still closes, but nothing is uploaded and no message is
						// shown.
						if (loginService.getSessionInfo() != null) {
							loginService.getBaseURL().replace(":443", "");
							String emp_code = loginService.getUserCode();
							String cid = loginService.getSessionInfo().get("cid");
							LogSend mAlert = new LogSend();
							mAlert.setAssociateCode(emp_code);
							try {
								// A null company id becomes 0. A non-numeric one throws, is
								// printed, and leaves the company id at whatever LogSend starts
								// with.
								mAlert.setCompanyId(cid == null ? 0 : Integer.parseInt(cid));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							mAlert.setMobileDump(dumpList);
							mAlert.setDeviceInfoModel(mInfoModel);
							Gson gson = new Gson();
							String jsonString = gson.toJson(mAlert);
							// DumpSend reads only params[1], the Gson JSON; the empty first
							// argument is ignored.
							new DumpSend().execute("", jsonString.toString());
						}
						dialog.dismiss();
					} else {
						Util.showToast(context, getString(R.string.enter_message), Toast.LENGTH_SHORT);
					}
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "Alert Dialog failed", e);
		}
		

		return true;
	}
		 /**
		  * Sends the log payload to the server's mobile dump endpoint off the main thread and
		  * reports the server's answer as a toast on the main thread.
		  */
		 private class DumpSend extends AsyncTask<String, Void, String> {
			 @Override
			 protected String doInBackground(String... params) {
				 loginService = LoginService.getInstance();
				 // Each session entry becomes one "name=value;" pair. For entries a→1 and b→2 the
				 // header is "a=1;b=2;", in the order of keySet. With no session the header stays
				 // empty.
				 Map<String, String> cookies = loginService.getSessionInfo();
				 String cook = "";
				 if (cookies != null) {
					 Map<String, String> header = new HashMap<>();
					 Map<String, String> webHeaders = loginService.getSessionInfo();
					 int i = 0;
					 for (String webHeader : webHeaders.keySet()) {
						 String value = webHeaders.get(webHeader);
						 if (i == 0) {
							 cook = webHeader + "=" + value + ";";
						 } else {
							 cook = cook + webHeader + "=" + value + ";";
						 }
						 i++;
					 }
				 }
				 StringBuilder response = new StringBuilder();
				 String mUrlString = loginService.getBaseURL();
				 // An explicit ":443" port is removed from the base URL before the path is
				 // appended.
				 if (mUrlString.contains(":443")) {
					 mUrlString = mUrlString.replace(":443", "");
				 }
				 HttpURLConnection conn = null;
				 try {
					 URL url = new URL(mUrlString + "/Account/MobileDumpEmail");
					 conn = (HttpURLConnection) url.openConnection();
					 conn.setRequestMethod("POST");
					 conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
					 conn.setRequestProperty("Accept", "application/json");
					 conn.setRequestProperty("Cookie", cook);
					 // Both timeouts are 15000 ms; a timeout lands in the catch block and gives an
					 // empty result.
					 conn.setReadTimeout(15000);
					 conn.setConnectTimeout(15000);
					 conn.setDoInput(true);
					 conn.setDoOutput(true);
					 DataOutputStream dataOutputStream = new DataOutputStream(conn.getOutputStream());
					 // The JSON is written as UTF-8 bytes to match the charset declared in
					 // Content-Type.
					 dataOutputStream.write(params[1].toString().getBytes("UTF-8"));
					 dataOutputStream.flush();
					 dataOutputStream.close();
					 InputStream inputStream = conn.getInputStream();
					 InputStreamReader reader = new InputStreamReader(inputStream);
					 int code = conn.getResponseCode();
					 int r;
					 // The response body is read one character at a time until end of stream; a
					 // non-2xx status makes getInputStream throw, which returns an empty string.
					 while ((r = reader.read()) != -1) {
						 response.append((char) r);
					 }
				 } catch (Exception e) {
					 e.printStackTrace();
					 // An empty result makes onPostExecute fail to parse JSON, so failures show no
					 // toast.
					 return "";
				 } finally {
					 if (conn != null)
						 conn.disconnect();
				 }
				 return response.toString();
			 }

			 @Override
			 protected void onPostExecute(String result) {
				 super.onPostExecute(result);
				 System.out.println("Result : " + result);
				 try {
					 // Expects an outer object whose "data" field is itself a JSON string
					 // containing returnCode and returnMsg. Only returnCode 200 counts as success;
					 // any other code shows the server's returnMsg.
					 JSONObject reader = new JSONObject(result);
					 if (!reader.isNull("data")) {
						 String response = reader.optString("data");
						 JSONObject dataResponse = new JSONObject(response);

						 int responseCode = dataResponse.optInt("returnCode");
						 String dataObject = dataResponse.optString("returnData");
						 String msg = dataResponse.optString("returnMsg");
						 if (responseCode == 200) {
							Util.showToast(getActivity(), "Send Successfully!..", Toast.LENGTH_SHORT);
						 } else {
							Util.showToast(getActivity(), msg, Toast.LENGTH_SHORT);
						 }
					 }
				 } catch (Exception e) {
				 }
			 }

		 }



	@Override
	public void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so sync-interval changes are handled only while
		// the screen is in the foreground.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		LoginService loginService = LoginService.getInstance();
		try{
			TableHelper tableHelper = WalletDatabase.getHelper(getActivity()).getTableHelper(CompanyItemModel.class);

			// Only the first cached company row is used; with no rows CompanyName keeps its
			// earlier value, possibly null.
			List<CompanyItemModel> listMyCompanyItem = tableHelper.getList(null, null, null, null);
			if(listMyCompanyItem.size()>0) {
				CompanyItemModel companyItem = listMyCompanyItem.get(0);
				CompanyName = companyItem.getCompanyName();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// The audit record is posted only for a logged-in session, once on every resume, with this
		// fragment's TAG as the page name.
		if(loginService.getSessionInfo() != null){
			String userCode = loginService.getUserCode();
			// String.valueOf turns a null company name into the text "null", so the audit record
			// is still sent with that value.
			String companyName = String.valueOf(CompanyName);

			AuditLogMobile mAuditLog = new AuditLogMobile();
			mAuditLog.setCompanyName(companyName);
			mAuditLog.setAssociateId(userCode);
			mAuditLog.setCurrentPage(TAG);

			Gson gson = new Gson();
			String jsonString = gson.toJson(mAuditLog);
			Common.postConnection(getActivity(), "/Api/MobileAuditLog", jsonString, false);


		}


	}

	@Override
	public void onPause() {
		// Unregistered before super.onPause, matching the registration in onResume so no change
		// events arrive while the screen is paused.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	

}
