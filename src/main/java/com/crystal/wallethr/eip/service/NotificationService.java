/*
 * Turns a stored record id and an action string into at most one system notification.
 * showNotification picks one trigger method per action. Each trigger loads the row by id from its
 * own table through WalletDatabase's TableHelper, checks that the row is still worth showing and
 * then calls NotificationHelper. The birthday, service-anniversary and wedding-anniversary
 * triggers then write the record's date into its notified date, so a second alarm for the same
 * date stays silent. Exceptions are logged under TAG and not rethrown, and every trigger that
 * opens a database handle closes it before returning.
 */
package com.crystal.wallethr.eip.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.eip.beans.cards.ApiAnnouncement;
import com.crystal.wallethr.eip.beans.cards.ApiBirthdayEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiEvent;
import com.crystal.wallethr.eip.beans.cards.ApiPolling;
import com.crystal.wallethr.eip.beans.cards.ApiServiceAnniversaryEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiThoughts;
import com.crystal.wallethr.eip.beans.cards.ApiWeddingAnniversaryEmployee;
import com.crystal.wallethr.notification.NotificationHelper;

public class NotificationService {public static final String TAG = "NotificationService";
    Context context;

    public NotificationService(Context context) {
        this.context = context;
    }

    public void showNotification(int notificationId, String type) {
        // Ids of zero or below, including the -1 default from the job service, are ignored, and
        // action strings matching none of the branches also do nothing.
        if (notificationId > 0) {
            if (type.equals("com.crystal.wallethr.action.KEY_EIP_ANNOUNCEMENTS")) {
                triggerAnnouncement(this.context, notificationId);
            } else if (type.equals("com.crystal.wallethr.action.EIP_BITHDAY")) {
                triggerBirthday(this.context, notificationId);
            } else if (type.equals("com.crystal.wallethr.action.EIP_EVENT")) {
                triggerEvent(this.context, notificationId);
            } else if (type.equals("com.crystal.wallethr.action.EIP_THOUGHTS")) {
                triggerThought(this.context, notificationId);
            } else if (type.equals("com.crystal.wallethr.action.EIP_WEDDING_ANNI")) {
                triggerWeddingAnniversary(this.context, notificationId);
            } else if (type.equals("com.crystal.wallethr.action.EIP_SERVICE_ANNI")) {
                triggerServiceAnniversary(this.context, notificationId);
            } else if (type.equals("com.crystal.wallethr.action.EIP_POLLING")) {
                triggerPolling(this.context, notificationId);
            }
        }
    }

    /**
     * Shows a thought only if it has a description, is not dismissed and its publish date falls on
     * today. No notified date is recorded here, so each qualifying alarm shows it again.
     */
    private void triggerThought(Context context, int id) {
        SQLiteDatabase db = null;
        try {
            TableHelper table = WalletDatabase.getHelper(context).getTableHelper(ApiThoughts.class);
            db = table.getReadableDatabase();
            ApiThoughts thought = (ApiThoughts) table.getItem(db, id);
            if (thought != null) {
                String description = thought.getDescription();
                // Both sides are compared as millisecond values, so the day part of the publish
                // date must equal exactly what getTodayDate returns, and a publish date of
                // yesterday never matches.
                if (!StringUtil.isNullOrEmpty(description) && !thought.getIsDismissed() && DateTimeHelper.getDatePart(thought.getPublishDate()).getTime() == DateTimeHelper.getTodayDate().getTime()) {
                    NotificationHelper.showNotification(context, -1, context.getResources().getString(R.string.eip), "com.crystal.wallethr.action.EIP_THOUGHTS", context.getResources().getString(R.string.thoughts_of_the_day), description, context.getResources().getString(R.string.thoughts));
                }
            }
            // A non-null handle skips this return, leaves the try and is closed by the db.close()
            // after the catch blocks.
            if (db == null) {
                return;
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Thought error");
            // After a logged failure an opened handle is not returned early, so it still reaches
            // the close below.
            if (db == null) {
                return;
            }
        } catch (Throwable th) {
            if (db != null) {
                db.close();
            }
            throw th;
        }
        db.close();
    }

    /**
     * Unlike thoughts, events have no date check, so any event that is not dismissed and has a
     * description notifies on every alarm for its id.
     */
    private void triggerEvent(Context context, int id) {
        SQLiteDatabase db = null;
        try {
            TableHelper table = WalletDatabase.getHelper(context).getTableHelper(ApiEvent.class);
            db = table.getReadableDatabase();
            ApiEvent event = (ApiEvent) table.getItem(db, id);
            if (event != null) {
                String description = event.getDescription();
                if (!StringUtil.isNullOrEmpty(description) && !event.getIsDismissed()) {
                    NotificationHelper.showNotification(context, -1, context.getString(R.string.eip), "com.crystal.wallethr.action.EIP_EVENT", context.getString(R.string.events), description, context.getString(R.string.events));
                }
            }
            if (db == null) {
                return;
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Event error");
            if (db == null) {
                return;
            }
        } catch (Throwable th) {
            if (db != null) {
                db.close();
            }
            throw th;
        }
        db.close();
    }

    private void triggerBirthday(Context context, int id) {
        SQLiteDatabase db = null;
        try {
            TableHelper table = WalletDatabase.getHelper(context).getTableHelper(ApiBirthdayEmployee.class);
            db = table.getReadableDatabase();
            ApiBirthdayEmployee birthday = (ApiBirthdayEmployee) table.getItem(db, id);
            // Notify only on the day itself and only once per date
            if (!(birthday == null || birthday.getDate() == null || birthday.getDate().getTime() != DateTimeHelper.getTodayDate().getTime() || (birthday.getNotifiedDate() != null && birthday.getNotifiedDate().getTime() == birthday.getDate().getTime()))) {
                // The text is the name followed by the code in parentheses. For example, name N
                // and code 7 give "N(7)", a code alone gives "(7)", and neither gives an empty
                // string.
                String description = "";
                if (birthday.getAssociateName() != null) {
                    description = birthday.getAssociateName();
                }
                if (birthday.getAssociateCode() != null) {
                    description = description + "(" + birthday.getAssociateCode() + ")";
                }
                // The subtitle is the birthday title string followed by the date formatted with
                // MMM_DD_YYYY.
                String sub = context.getString(R.string.bday_title) + DateTimeHelper.MMM_DD_YYYY.format(birthday.getDate());
                NotificationHelper.showNotification(context, -1, context.getString(R.string.eip), "com.crystal.wallethr.action.EIP_BITHDAY", sub, description, context.getString(R.string.birthday));
                // Setting the notified date equal to the date makes the last clause of the check
                // above true on the next alarm, so the same birthday is not shown twice.
                birthday.setNotifiedDate(birthday.getDate());
                // The writable handle replaces db, so this handle is the one closed at the end of
                // the method.
                db = table.getWritableDatabase();
                table.update(db, birthday);
            }
            if (db == null) {
                return;
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Birthday error");
            if (db == null) {
                return;
            }
        } catch (Throwable th) {
            if (db != null) {
                db.close();
            }
            throw th;
        }
        db.close();
    }

    /**
     * Follows the same rules as triggerBirthday: the date must be today and not already notified,
     * the text is the name and code, and the notified date is saved afterwards. It posts under the
     * same birthday action string.
     */
    private void triggerServiceAnniversary(Context context, int id) {
        SQLiteDatabase db = null;
        try {
            TableHelper table = WalletDatabase.getHelper(context).getTableHelper(ApiServiceAnniversaryEmployee.class);
            db = table.getReadableDatabase();
            ApiServiceAnniversaryEmployee birthday = (ApiServiceAnniversaryEmployee) table.getItem(db, id);
            if (!(birthday == null || birthday.getDate() == null || birthday.getDate().getTime() != DateTimeHelper.getTodayDate().getTime() || (birthday.getNotifiedDate() != null && birthday.getNotifiedDate().getTime() == birthday.getDate().getTime()))) {
                String description = "";
                if (birthday.getAssociateName() != null) {
                    description = birthday.getAssociateName();
                }
                if (birthday.getAssociateCode() != null) {
                    description = description + "(" + birthday.getAssociateCode() + ")";
                }
                String sub = context.getString(R.string.service_anniversary_title) + DateTimeHelper.MMM_DD_YYYY.format(birthday.getDate());
                NotificationHelper.showNotification(context, -1, context.getString(R.string.eip), "com.crystal.wallethr.action.EIP_BITHDAY", sub, description, context.getString(R.string.service_anniversary));
                // Recording the date as notified suppresses later alarms for this anniversary on
                // the same date.
                birthday.setNotifiedDate(birthday.getDate());
                db = table.getWritableDatabase();
                table.update(db, birthday);
            }
            if (db == null) {
                return;
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Service Anniversary error");
            if (db == null) {
                return;
            }
        } catch (Throwable th) {
            if (db != null) {
                db.close();
            }
            throw th;
        }
        db.close();
    }

    /**
     * Uses the same today-and-not-yet-notified rule and the same name and code text as
     * triggerBirthday, with the wedding anniversary title and label, and it also posts under the
     * birthday action string.
     */
    private void triggerWeddingAnniversary(Context context, int id) {
        SQLiteDatabase db = null;
        try {
            TableHelper table = WalletDatabase.getHelper(context).getTableHelper(ApiWeddingAnniversaryEmployee.class);
            db = table.getReadableDatabase();
            ApiWeddingAnniversaryEmployee birthday = (ApiWeddingAnniversaryEmployee) table.getItem(db, id);
            if (!(birthday == null || birthday.getDate() == null || birthday.getDate().getTime() != DateTimeHelper.getTodayDate().getTime() || (birthday.getNotifiedDate() != null && birthday.getNotifiedDate().getTime() == birthday.getDate().getTime()))) {
                String description = "";
                if (birthday.getAssociateName() != null) {
                    description = birthday.getAssociateName();
                }
                if (birthday.getAssociateCode() != null) {
                    description = description + "(" + birthday.getAssociateCode() + ")";
                }
                String sub = context.getString(R.string.wedding_anniversary_title) + DateTimeHelper.MMM_DD_YYYY.format(birthday.getDate());
                NotificationHelper.showNotification(context, -1, context.getString(R.string.eip), "com.crystal.wallethr.action.EIP_BITHDAY", sub, description, context.getString(R.string.wedding_anniversary));
                // The update is written through a writable handle, which is then the one closed at
                // the end.
                birthday.setNotifiedDate(birthday.getDate());
                db = table.getWritableDatabase();
                table.update(db, birthday);
            }
            if (db == null) {
                return;
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Wedding Anniversary error");
            if (db == null) {
                return;
            }
        } catch (Throwable th) {
            if (db != null) {
                db.close();
            }
            throw th;
        }
        db.close();
    }

    /**
     * Passes null as the database to getItem and opens no handle itself, so nothing is closed
     * here. Like events, announcements are shown on every alarm while they have a description and
     * are not dismissed.
     */
    private void triggerAnnouncement(Context context, int id) {
        String tag;
        try {
            ApiAnnouncement announcement = WalletDatabase.getHelper(context).getTableHelper(ApiAnnouncement.class).getItem(null, id);
            if (announcement != null) {
                String description = announcement.getDescription();
                if (!StringUtil.isNullOrEmpty(description) && !announcement.getIsDismissed()) {
                    NotificationHelper.showNotification(context, -1, context.getString(R.string.eip), "com.crystal.wallethr.action.KEY_EIP_ANNOUNCEMENTS", context.getString(R.string.announcement), description, context.getString(R.string.announcement));
                }
            }
        } catch (Exception e) {
            // On failure the full stack trace goes to the platform log and a short message goes to
            // CrystalLog.
            Log.e(TAG, Log.getStackTraceString(e));
            tag = TAG;
            CrystalLog.e(tag, "Announcement error");
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Shows a poll only while it can still be answered: it must be active, not dismissed, have a
     * start date, have no selection yet, carry a description, and have no end date or an end date
     * that is not before today.
     */
    private void triggerPolling(Context context, int id) {
        SQLiteDatabase db = null;
        try {
            TableHelper table = WalletDatabase.getHelper(context).getTableHelper(ApiPolling.class);
            db = table.getReadableDatabase();
            ApiPolling polling = (ApiPolling) table.getItem(db, id);
            if (polling != null) {
                // The end date is compared with getTodayDate in milliseconds. An end date equal to
                // today still passes, and one a day earlier is smaller and blocks the
                // notification. The start date is only checked for null, not compared with today.
                if (!(!polling.getActive() || polling.getIsDismissed() || polling.getPollingStartDate() == null || polling.getMySelection() != null || StringUtil.isNullOrEmpty(polling.getDescription()) || (polling.getPollingEndDate() != null && polling.getPollingEndDate().getTime() < DateTimeHelper.getTodayDate().getTime()))) {
                    // "YN" gets yes and no buttons and "AD" gets agree and disagree buttons. Any
                    // other poll type passes every check but shows nothing.
                    if (polling.getPollingType().equals("YN")) {
                        // The poll's own _id is passed to showPollNotification, unlike the other
                        // triggers, which pass -1.
                        NotificationHelper.showPollNotification(context, polling.get_id(), context.getString(R.string.eip), NotificationHelper.POLL_YES_NO, "com.crystal.wallethr.action.EIP_POLLING", context.getString(R.string.poll), polling.getDescription(), context.getString(R.string.poll), context.getString(R.string.yes), context.getString(R.string.no));
                    } else if (polling.getPollingType().equals("AD")) {
                        NotificationHelper.showPollNotification(context, polling.get_id(), context.getString(R.string.eip), NotificationHelper.POLL_AGREE_DISAGREE, "com.crystal.wallethr.action.EIP_POLLING", context.getString(R.string.poll), polling.getDescription(), context.getString(R.string.poll), context.getString(R.string.agree), context.getString(R.string.disagree));
                    }
                }
            }
            if (db == null) {
                return;
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Poll error");
            if (db == null) {
                return;
            }
        } catch (Throwable th) {
            if (db != null) {
                db.close();
            }
            throw th;
        }
        db.close();
    }
}
