/*
 * Handles push messages and token refreshes. onMessageReceived takes the type and the compressed
 * payload from the message data, shows a notification chosen by text tests on the type, and uses
 * the part from '#' onward as the notification's detail text. Grievance types and every matched
 * non-TimeAttendance key stop after their notification. TimeAttendance types and unmatched keys
 * continue with a decompressed "data" extra to processMessage, which binds to the sync service,
 * forwards the type and unbinds. Any exception on this path is logged and the message is dropped.
 */
package com.crystal.wallethr.fcm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.util.CompressionHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Receives FCM messages. Known types are shown as notifications, and the remaining ones, time
 * attendance types included, are forwarded to the sync service.
 */
public class WalletFcmListenerService extends FirebaseMessagingService {
    private static String TAG = "WalletFcmListenerService";

    @Override
    public void onNewToken(String s) {
        Log.d(TAG, "New token received");
        sendRegistrationToServer(s);
    }

    /**
     * The new token is not passed along, because the enqueued intent carries no extras.
     * JOB_ID_FOR_ENQUEUE is the job id, and work for the same service class must always use the same id.
     */
    private void sendRegistrationToServer(String object) {
        Log.d(TAG, "Check if token is same");

        //register to server
        WalletFcmServerRegistrationService.enqueueWork(WalletFcmListenerService.this, WalletFcmServerRegistrationService.class, WalletFcmServerRegistrationService.JOB_ID_FOR_ENQUEUE, new Intent(WalletFcmListenerService.this, WalletFcmServerRegistrationService.class));
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        message.getFrom();
        // The data map holds string keys and values, which the loop below casts to String.
        Map data = message.getData();
        Log.d(TAG, "FCM onMessageReceived " + data);
        try {
            // The bundle starts empty and only gets a "data" entry when a payload is present; the
            // notification branches never read it.
            Bundle bundle = new Bundle();

            String gcmType = null;
            String getDataToJson = null;
            Set set = data.entrySet();
            Iterator i = set.iterator();
            // Scans every entry; the type key is matched ignoring case, while "data" must match
            // exactly. If the type key appears in several casings, the last one iterated wins.
            while (i.hasNext()) {
                Map.Entry me = (Map.Entry) i.next();
                if (me.getKey().equals("GcmType") || ((String) me.getKey()).equalsIgnoreCase("GcmType") ) {
                    gcmType = (String) me.getValue();
                }
                if (me.getKey().equals("data")) {
                    getDataToJson = (String) me.getValue();
                }
                if (me.getKey().equals("UserId") || ((String) me.getKey()).equalsIgnoreCase("UserId")) {
                    String uId = (String) me.getValue();
                }
            }
            CrystalLog.i("FCM Type", gcmType);

            // TimeAttendance types are tested first; types with no matching test below, such as
            // TimeAttendance.SubAttendance, show no notification yet still continue past this
            // block.
            if (gcmType.contains("TimeAttendance")) {

                // The detail text keeps the '#': "TimeAttendance.EventEntryApproval#abc" gives
                // "#abc".
                String detailsMsg = gcmType.substring(gcmType.indexOf("#"));
                if (gcmType.contains("TimeAttendance.EventEntryOrUpdation")) {
                    NotificationHelper.showNotification(getApplicationContext(), 799, "Events",
                            "com.crystal.wallethr.action.EVENT_APPROVED", "Events", detailsMsg, "Events");

                } else if (gcmType.contains("TimeAttendance.EventEntryApproval")) {
                    NotificationHelper.showNotification(getApplicationContext(), 799, "Events",
                            "com.crystal.wallethr.action.EVENT_REQUEST", "Events", detailsMsg, "Events");
                } else if (gcmType.contains("TimeAttendance.DeletionApprovalEntry")) {
                    NotificationHelper.showNotification(getApplicationContext(), 799, "Events",
                            "com.crystal.wallethr.action.EVENT_REQUEST", "Events", detailsMsg, "Events");
                }else if (gcmType.contains("TimeAttendance.MobileNotification")) {
                    NotificationHelper.showNotification(getApplicationContext(), 999, "Regularization",
                            "com.crystal.wallethr.action.DAILY_ATTENDANCE", "Regularization", detailsMsg, "Regularization");
                } else if (gcmType.contains("TimeAttendance.Regularization")) {
                    // Because the tests use contains, this one catches both
                    // RegularizationEntryApproval and RegularizationEntryOrUpdation, and it uses
                    // the reminder form of the notification.
                    NotificationHelper.showNotificationForReminder(getApplicationContext(), 888, "Regularization",
                            "com.crystal.wallethr.action.VALIDATION_REMINDER", "Regularization", detailsMsg, "Regularization");
                }
                // Every TimeAttendance type then goes on to processMessage, which hands it to its
                // handler in FCMUtil (timeattendance/fcm).


            } else

                if (gcmType.contains("Grievance")) {

                String detailsMsg = gcmType.substring(gcmType.indexOf("#"));
                // " Resolved", with its leading space, is tested first, so a type that contains
                // both " Resolved" and "Grievance Request" gets only the resolved notification;
                // reordering the tests would change that.
                if (gcmType.contains(" Resolved")) {
                    NotificationHelper.showNotification(getApplicationContext(), 996, "Grievance Request Resolved",
                            "com.crystal.wallethr.action.GRIEVANCE_REQUEST", "Grievance Request Resolved", detailsMsg, "Grievance");
                } else if (gcmType.contains("Grievance Request")) {
                    NotificationHelper.showNotification(getApplicationContext(), 998, "Grievance Request",
                            "com.crystal.wallethr.action.GRIEVANCE_REQUEST", "Grievance Request", detailsMsg, "Grievance");
                } else if (gcmType.contains("Grievance Forwarded")) {
                    NotificationHelper.showNotification(getApplicationContext(), 997, "Grievance Forwarded",
                            "com.crystal.wallethr.action.MANAGER_GRIEVANCE_REQUEST", "Grievance Forwarded", detailsMsg, "Grievance");
                } else if (gcmType.contains("Appealed Request")) {
                    NotificationHelper.showNotification(getApplicationContext(), 996, "Appealed Request",
                            "com.crystal.wallethr.action.MANAGER_GRIEVANCE_REQUEST", "Appealed Request", detailsMsg, "Grievance");
                }
                // Returns even when no grievance text matched, so grievance types are never
                // forwarded.
                return;
            } else if (!gcmType.contains("TimeAttendance")) {
                // Splits at the first '#': "UserTravelSts#abc" gives keyMsg "UserTravelSts" and
                // detailsMsg "#abc". Keys below compare ignoring case, except the "Task." test,
                // which is a case-sensitive contains.
                String keyMsg = gcmType.substring(0, gcmType.indexOf("#"));
                String detailsMsg = gcmType.substring(gcmType.indexOf("#"));
                // Keys such as "TaskDetailsToUser" have no dot, so they skip this test and reach
                // their own exact tests below.
                if (keyMsg.contains("Task.")) {
                    NotificationHelper.showNotification(getApplicationContext(), 99, "TaskManager",
                            "com.crystal.wallethr.action.TASK", "TaskManager", detailsMsg, "TaskManager");
                    return;

                } else if (keyMsg.equalsIgnoreCase("UserTravelSts")) {
                    NotificationHelper.showNotification(getApplicationContext(), 199, "TravelManagement",
                            "com.crystal.wallethr.action.TRAVEL", "TravelManagement", detailsMsg, "TravelManagement");
                    return;
                } else if (keyMsg.equalsIgnoreCase("MgrTravelApproval")) {
                    NotificationHelper.showNotification(getApplicationContext(), 299, "TravelManagement",
                            "com.crystal.wallethr.action.TRAVEL_APPROVAL", "TravelManagement", detailsMsg, "TravelManagement");
                    return;
                } else if (keyMsg.equalsIgnoreCase("UserPlanStatus")) {
                    NotificationHelper.showNotification(getApplicationContext(), 1299, "TravelManagement",
                            "com.crystal.wallethr.action.TRAVEL_PLAN", "TravelManagement", detailsMsg, "TravelManagement");
                    return;
                } else if (keyMsg.equalsIgnoreCase("MgrExpenseApproval")) {
                    NotificationHelper.showNotification(getApplicationContext(), 1300, "TravelManagement",
                            "com.crystal.wallethr.action.TRAVEL_EXPENSE_APPROVAL", "TravelManagement", detailsMsg, "TravelManagement");
                    return;
                } else if (keyMsg.equalsIgnoreCase("MgrExpenseSettlementApproval")) {
                    NotificationHelper.showNotification(getApplicationContext(), 1301, "TravelManagement",
                            "com.crystal.wallethr.action.TRAVEL_SETTLEMENT_APPROVAL", "TravelManagement", detailsMsg, "TravelManagement");
                    return;
                } else if (keyMsg.equalsIgnoreCase("MgrTktApprovalMsg")) {
                    NotificationHelper.showNotification(getApplicationContext(), 399, "Ticketing",
                            "com.crystal.wallethr.action.TICKETING_APPROVAL", "Ticketing", detailsMsg, "Ticketing");
                    return;
                } else if (keyMsg.equalsIgnoreCase("UserTktStatusMsg")) {
                    NotificationHelper.showNotification(getApplicationContext(), 499, "Ticketing",
                            "com.crystal.wallethr.action.TICKETING", "Ticketing", detailsMsg, "Ticketing");
                    return;
                } else if (keyMsg.equalsIgnoreCase("MgrExitApproval")) {
                    NotificationHelper.showNotification(getApplicationContext(), 599, "Exit",
                            "com.crystal.wallethr.action.EXIT_APPROVAL", "Exit", detailsMsg, "Exit");
                    return;
                } else if (keyMsg.equalsIgnoreCase("HRExitApproval")) {
                    NotificationHelper.showNotification(getApplicationContext(), 699, "Exit",
                            "com.crystal.wallethr.action.EXIT", "Exit", detailsMsg, "Exit");
                    return;
                } else if (keyMsg.equalsIgnoreCase("ClearanceExitApproval")) {
                    NotificationHelper.showNotification(getApplicationContext(), 3699, "Exit",
                            "com.crystal.wallethr.action.PENDING_EXIT", "Exit", detailsMsg, "Exit");
                    return;
                } else if (keyMsg.equalsIgnoreCase("MgrAppraisalApproval")) {
                    NotificationHelper.showNotification(getApplicationContext(), 1699, "Appraisal",
                            "com.crystal.wallethr.appraisal.ui.fragments.ManagerRatingAppraoval", "Appraisal", detailsMsg, "Appraisal");
                    return;
                } else if (keyMsg.equalsIgnoreCase("UserTSStatus")) {
                    NotificationHelper.showNotification(getApplicationContext(), 599, "Exit",
                            "com.crystal.wallethr.action.TIMESHEET", "TimeSheet", detailsMsg, "TimeSheet");
                    return;
                } else if (keyMsg.equalsIgnoreCase("MgrTSApproval")) {
                    NotificationHelper.showNotification(getApplicationContext(), 599, "Exit",
                            "com.crystal.wallethr.action.TIMESHEET_APPROVAL", "TimeSheet", detailsMsg, "TimeSheet");
                    return;
                } else if (keyMsg.equalsIgnoreCase("MgrNonTravelApproval")) {
                    NotificationHelper.showNotification(getApplicationContext(), 1234, "Travel",
                            "com.crystal.wallethr.action.TRAVEL_GENERAL_EXPENSE", "General Expense", detailsMsg, "General Expense");
                    return;
                } else if (keyMsg.equalsIgnoreCase("UserNonTravelSts")) {
                    NotificationHelper.showNotification(getApplicationContext(), 1254, "Travel",
                            "com.crystal.wallethr.action.TRAVEL_GENERAL_EXPENSE_CLAIM", "General Expense", detailsMsg, "General Expense");
                    return;
                } else if (keyMsg.equalsIgnoreCase("MgrNonTravelSettlementApproval")) {
                    NotificationHelper.showNotification(getApplicationContext(), 1342, "Travel",
                            "com.crystal.wallethr.action.TRAVEL_SETTLEMENT_APPROVAL", "General Expense", detailsMsg, "General Expense");
                    return;

                } else if (keyMsg.equalsIgnoreCase("TaskDetailsToUser")) {
                    NotificationHelper.showNotification(getApplicationContext(), 1333, "Task",
                            "com.crystal.wallethr.action.ASSIGN_TO_ME", "Task Assign Me", detailsMsg, "Task Assign Me");
                    return;
                } else if (keyMsg.equalsIgnoreCase("TaskDetailsToManager")) {
                    NotificationHelper.showNotification(getApplicationContext(), 2333, "Task",
                            "com.crystal.wallethr.action.ASSIGN_TO_OTHERS", "Task Assign Others", detailsMsg, "Task Assign Others");
                    return;
                } else if (keyMsg.equalsIgnoreCase("TaskDetailsToCC")) {
                    NotificationHelper.showNotification(getApplicationContext(), 2333, "Task",
                            "com.crystal.wallethr.action.ASSIGN_NOTIFY_TO", "Task ", detailsMsg, "Task Assign Others");
                    return;
                }else if (keyMsg.equalsIgnoreCase("AnnouncementMsg")) {
                    NotificationHelper.showNotification(getApplicationContext(), 0, "Announcement",
                            "com.crystal.wallethr.action.ANNOUNCEMENT_NOTIFY", "Announcement ", detailsMsg, "Announcement");
                    return;
                }


            }


            // Reached only by TimeAttendance types and by keys that matched no test above. The
            // payload is stored decompressed; if decompression throws, the outer catch logs it and
            // nothing is forwarded.
            if (getDataToJson != null && !StringUtil.isNullOrEmpty(getDataToJson)) {
                bundle.putString("data", CompressionHelper.decompress(getDataToJson));
            }
            if (gcmType != null) {
                processMessage(gcmType, bundle);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error in handling fcm msg:", e);
        }
    }

    /**
     * Only types with exactly one dot before the '#' are forwarded, without the "#detail" part, as
     * FCMUtil registers its handlers. For example, "Section.Key#x" is forwarded as "Section.Key".
     * A type with no dot or with two dots is dropped.
     */
    private void processMessage(String gcmType, Bundle bundle) {
        if (gcmType == null || gcmType.length() == 0) return;

        // A type without '#' is kept whole here.
        gcmType = gcmType.split("#")[0];
        String split[] = gcmType.split("\\.");
        if (split.length != 2) return;
        String section = split[0];
        String key = split[1];


        // section does not pick the target; the executor always binds to this app's own package.
        MessageForwardExecutor executor = getExecutor(section);
        if (executor == null) {

            return;
        }

        // Forwards the trimmed type, for example "TimeAttendance.EventEntryApproval", with the
        // bundle, then unbinds at once, so each message opens and closes its own binding.
        executor.processGcm(gcmType, bundle);
        unbindService(executor);

    }

    /**
     * Blocks the calling thread for up to ten seconds while the binding is made. ServiceConnection
     * callbacks arrive on the main thread, so the wait can end early only because
     * onMessageReceived runs on a worker thread. If no connection arrives, it unbinds and returns
     * null, and processMessage drops the message.
     */
    private MessageForwardExecutor getExecutor(String section) {

        MessageForwardExecutor executor = new MessageForwardExecutor(this, this.getPackageName());
        executor.connect();
        executor.waitTillConnected();
        if (!executor.isConnected()) {
            executor.unbind();
            return null;
        }
        return executor;
    }


}
