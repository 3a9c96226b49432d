package com.crystal.wallethr.timeattendance.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.dashboard.models.CardDismissal;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.timeattendance.beans.ApiMyAttendanceEventEntry;
import com.crystal.wallethr.timeattendance.beans.ApiSubApprovalEventEntry;
import com.crystal.wallethr.timeattendance.beans.EventRequestStatusEnum;
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiExcessTimeApproval;
import com.crystal.wallethr.timeattendance.beans.regularization.ApiRegularizationApproval;
import com.crystal.wallethr.timeattendance.fieldpunch.ApiSubFieldPunchApproval;
import com.crystal.wallethr.timeattendance.service.AttendanceExcessTimeService;
import com.crystal.wallethr.timeattendance.service.AttendanceRegularizationService;
import com.crystal.wallethr.timeattendance.service.AttendanceRequestService;
import com.crystal.wallethr.timeattendance.service.AttendanceTimeLogService;

/**
 * Actions of the time attendance cards: approve, forward and reject of event entries, field
 * punches, regularizations and excess time, approval of cancel and delete requests, and cancel or
 * delete of the user's own event entries. Each action stores the new state locally, sends it
 * through the request's own service and takes the card off the screen through its CardDismissal.
 * The rules are those of the approval list screen (MyApprovalsListFragment).
 */
public class ApprovalUtils {
    private static final String TAG = "ApprovalUtils";

    /**
     * Notification base ids, paired with the record id, as the approval list screen uses them.
     */
    private static final int FIELD_PUNCH_NOTIFICATION = 600000;
    private static final int REGULARIZATION_NOTIFICATION = 700000;
    private static final int EXCESS_TIME_NOTIFICATION = 800000;

    private ApprovalUtils() {
    }

    /**
     * Applies an approve, forward or cancel decision. FORWARDED and APPROVED are stored as
     * APPROVED and CANCELLED as CANCELLED; the service gets the given status. type is the label of
     * the toast. A null model (its stored copy could not be read) only takes the card away.
     */
    public static void onApprove(Context context, Object model, EventRequestStatusEnum status, String type,
                                 CardDismissal cardDismissal) {
        int stored = storedStatus(status);
        if (model instanceof ApiSubApprovalEventEntry) {
            ApiSubApprovalEventEntry entry = (ApiSubApprovalEventEntry) model;
            if (stored != -1) {
                entry.setStatus(stored);
            }
            AttendanceRequestService service = new AttendanceRequestService(context);
            service.updateEventRequest(entry);
            service.RequestApproval(entry, status, "");
        } else if (model instanceof ApiSubFieldPunchApproval) {
            ApiSubFieldPunchApproval punch = (ApiSubFieldPunchApproval) model;
            if (stored != -1) {
                punch.setStatus(stored);
            }
            new AttendanceTimeLogService(context).updateSubFieldPunchApprovalAndSubmit(punch, status);
            NotificationHelper.cancelNotification(context, FIELD_PUNCH_NOTIFICATION, punch.get_id());
        } else if (model instanceof ApiRegularizationApproval) {
            ApiRegularizationApproval regularization = (ApiRegularizationApproval) model;
            if (stored != -1) {
                regularization.setStatus(stored);
            }
            new AttendanceRegularizationService(context).updateRegularizationApprovalAndSubmit(regularization, status);
            NotificationHelper.cancelNotification(context, REGULARIZATION_NOTIFICATION, regularization.get_id());
        } else if (model instanceof ApiExcessTimeApproval) {
            ApiExcessTimeApproval excessTime = (ApiExcessTimeApproval) model;
            if (stored != -1) {
                excessTime.setStatus(stored);
            }
            new AttendanceExcessTimeService(context).updateExcessTimeApprovalAndSubmit(excessTime, status);
            NotificationHelper.cancelNotification(context, EXCESS_TIME_NOTIFICATION, excessTime.get_id());
        }
        if (status == EventRequestStatusEnum.FORWARDED) {
            Util.showToast(context, type + " " + context.getString(R.string.forward), Toast.LENGTH_SHORT);
        } else if (status == EventRequestStatusEnum.APPROVED) {
            Util.showToast(context, type + " " + context.getString(R.string.approved_label), Toast.LENGTH_SHORT);
        }
        dismiss(cardDismissal);
    }

    /**
     * Approves a subordinate's request to cancel an approved entry: the entry becomes CANCELLED.
     */
    public static void onCancelApprove(Context context, ApiSubApprovalEventEntry entry, EventRequestStatusEnum status,
                                       String type, CardDismissal cardDismissal) {
        onApprove(context, entry, status, type, cardDismissal);
        Util.showToast(context, type + " " + status.getToString(), Toast.LENGTH_SHORT);
    }

    /**
     * Approves a subordinate's request to delete a pending entry: the entry is stored and sent
     * with the given status (DELETED).
     */
    public static void onDeleteApprove(Context context, ApiSubApprovalEventEntry entry, EventRequestStatusEnum status,
                                       String type, CardDismissal cardDismissal) {
        if (entry != null) {
            entry.setStatus(status.getStatus());
            AttendanceRequestService service = new AttendanceRequestService(context);
            service.updateEventRequest(entry);
            service.RequestApproval(entry, status, "");
        }
        Util.showToast(context, type + " " + status.getToString(), Toast.LENGTH_SHORT);
        dismiss(cardDismissal);
    }

    /**
     * Asks for a rejection reason, then stores and sends the rejection. The dialog stays open
     * until a reason with a non-blank character is given or Cancel is pressed.
     */
    public static void onReject(final Context context, final Object model, final EventRequestStatusEnum status,
                                final String type, final CardDismissal cardDismissal) {
        askRemarks(context, type, "Reject " + type, context.getString(R.string.rejection_reason), new RemarksListener() {
            @Override
            public boolean onRemarks(String reason) {
                reject(context, model, status, reason);
                Util.showToast(context, context.getString(R.string.request_rejected), Toast.LENGTH_SHORT);
                dismiss(cardDismissal);
                return true;
            }
        });
    }

    /**
     * Cancels one of the user's own entries with a reason: CANCELLED for a pending entry,
     * REQUESTED_CANCEL for an approved one (the approver then decides). The card goes away only
     * when the server accepts; a server error is shown in a dialog.
     */
    public static void onCancel(final Context context, final ApiMyAttendanceEventEntry entry,
                                final EventRequestStatusEnum status, final String type,
                                final CardDismissal cardDismissal) {
        if (entry == null) {
            dismiss(cardDismissal);
            return;
        }
        askRemarks(context, type, context.getString(R.string.ta_cancel_request), context.getString(R.string.enter_remark),
                new RemarksListener() {
                    @Override
                    public boolean onRemarks(final String remarks) {
                        final AttendanceRequestService service = new AttendanceRequestService(context);
                        service.RequestCancel(entry, status, remarks, new OwnEntryListener(context, entry, status, cardDismissal) {
                            @Override
                            void store() {
                                entry.setCancelRemarks(remarks);
                            }
                        });
                        return true;
                    }
                });
    }

    /**
     * Asks the approver to delete one of the user's pending entries (status REQUESTED_DELETE).
     */
    public static void onDelete(final Context context, final ApiMyAttendanceEventEntry entry,
                                final EventRequestStatusEnum status, final String type,
                                final CardDismissal cardDismissal) {
        if (entry == null) {
            dismiss(cardDismissal);
            return;
        }
        askRemarks(context, type, context.getString(R.string.ta_delete_request), context.getString(R.string.enter_remark),
                new RemarksListener() {
                    @Override
                    public boolean onRemarks(String remarks) {
                        new AttendanceRequestService(context).RequestDelete(entry, status, remarks,
                                new OwnEntryListener(context, entry, status, cardDismissal));
                        return true;
                    }
                });
    }

    /**
     * Stores the rejection with its reason and sends it.
     */
    private static void reject(Context context, Object model, EventRequestStatusEnum status, String reason) {
        if (model instanceof ApiSubApprovalEventEntry) {
            ApiSubApprovalEventEntry entry = (ApiSubApprovalEventEntry) model;
            entry.setStatus(status.getStatus());
            entry.setRemarks(reason);
            AttendanceRequestService service = new AttendanceRequestService(context);
            service.updateEventRequest(entry);
            service.RequestApproval(entry, status, reason);
        } else if (model instanceof ApiSubFieldPunchApproval) {
            ApiSubFieldPunchApproval punch = (ApiSubFieldPunchApproval) model;
            punch.setStatus(status.getStatus());
            punch.setApprovalRemarks(reason);
            new AttendanceTimeLogService(context).updateSubFieldPunchApprovalAndSubmit(punch, status);
            NotificationHelper.cancelNotification(context, FIELD_PUNCH_NOTIFICATION, punch.get_id());
        } else if (model instanceof ApiRegularizationApproval) {
            ApiRegularizationApproval regularization = (ApiRegularizationApproval) model;
            regularization.setStatus(status.getStatus());
            regularization.setStatusName("Rejected");
            regularization.setRejected(true);
            regularization.setRemarks(reason);
            new AttendanceRegularizationService(context).updateRegularizationApprovalAndSubmit(regularization, status);
            NotificationHelper.cancelNotification(context, REGULARIZATION_NOTIFICATION, regularization.get_id());
        } else if (model instanceof ApiExcessTimeApproval) {
            ApiExcessTimeApproval excessTime = (ApiExcessTimeApproval) model;
            excessTime.setStatus(status.getStatus());
            excessTime.setStatusName("Rejected");
            excessTime.setRejectRemarks(reason);
            new AttendanceExcessTimeService(context).updateExcessTimeApprovalAndSubmit(excessTime, status);
            NotificationHelper.cancelNotification(context, EXCESS_TIME_NOTIFICATION, excessTime.get_id());
        }
    }

    /**
     * The status kept on the local copy for an approve-type decision, or -1 to keep it.
     */
    private static int storedStatus(EventRequestStatusEnum status) {
        if (status == EventRequestStatusEnum.CANCELLED) {
            return EventRequestStatusEnum.CANCELLED.getStatus();
        } else if (status == EventRequestStatusEnum.FORWARDED || status == EventRequestStatusEnum.APPROVED) {
            return EventRequestStatusEnum.APPROVED.getStatus();
        }
        return -1;
    }

    public interface RemarksListener {
        /**
         * Called with a non-blank remark; returns true to close the dialog.
         */
        boolean onRemarks(String remarks);
    }

    /**
     * A dialog with one remarks field. The positive button's handler is set after show(), so
     * that a blank remark keeps the dialog open and shows emptyMessage. The dashboard's leave
     * cards (RequestHelper) ask for their rejection reason with it too.
     */
    public static void askRemarks(final Context context, String title, String positive, final String emptyMessage,
                                   final RemarksListener listener) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            View view = LayoutInflater.from(context).inflate(R.layout.approval_reject_reason_popup, null, false);
            final EditText editRemarks = view.findViewById(R.id.editRejectReason);
            builder.setView(view);
            builder.setNegativeButton(context.getString(R.string.cancel), null);
            builder.setPositiveButton(positive, null);
            builder.setCancelable(false);
            final AlertDialog dialog = builder.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String remarks = editRemarks.getText().toString();
                    if (remarks.trim().length() == 0) {
                        Util.showToast(context, emptyMessage, Toast.LENGTH_SHORT);
                        return;
                    }
                    if (listener.onRemarks(remarks)) {
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }
    }

    /**
     * Result of a cancel or delete of the user's own entry: on success the local copy takes the
     * new status and the card goes; on error the server's message is shown.
     */
    private static class OwnEntryListener implements RequestListener<Object> {
        private final Context context;
        private final ApiMyAttendanceEventEntry entry;
        private final EventRequestStatusEnum status;
        private final CardDismissal cardDismissal;

        OwnEntryListener(Context context, ApiMyAttendanceEventEntry entry, EventRequestStatusEnum status,
                         CardDismissal cardDismissal) {
            this.context = context;
            this.entry = entry;
            this.status = status;
            this.cardDismissal = cardDismissal;
        }

        void store() {
        }

        @Override
        public void onSuccess(String message, Object data) {
            entry.setStatus(status.getStatus());
            store();
            new AttendanceRequestService(context).updateMyEventRequest(entry);
            Util.showToast(context, status.getToString(), Toast.LENGTH_SHORT);
            dismiss(cardDismissal);
        }

        @Override
        public void onError(String message, int errorCode) {
            DialogHelper.showDialog(context, null, message);
        }
    }

    private static void dismiss(CardDismissal cardDismissal) {
        if (cardDismissal != null) {
            cardDismissal.dismiss();
        }
    }
}
