/*
 * Shows the subordinate requests that ApprovalService returns (leave, hourly and datewise on-duty,
 * permission, regularization and geo punch) as swipeable cards, and lets the manager forward,
 * approve, cancel or reject each one. On every resume, onRefershClicked runs one ManualSync over
 * six sync tasks. Either of its callbacks then calls loadDataFromDb, which asks the service for
 * the current category and passes this fragment as the listener. onSuccess refills the static card
 * list, and CardsAdapter picks a card builder by view type. Card buttons call onApproval or
 * onReject, which change the record, store it locally, submit it through the matching service and
 * remove the card at its bound position.
 */
package com.crystal.wallethr.olms.ui.fragments.manager;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMenuModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.ActionMenuFragment;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.MapHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.eip.SwipeDismissListViewTouchListener;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.olms.beans.ApiLeaveType;
import com.crystal.wallethr.olms.beans.ApiSubDateWiseOD;
import com.crystal.wallethr.olms.beans.ApiSubHourlyOD;
import com.crystal.wallethr.olms.beans.ApiSubLeave;
import com.crystal.wallethr.olms.beans.ApiSubPermission;
import com.crystal.wallethr.olms.beans.ApiSubRegularization;
import com.crystal.wallethr.olms.beans.LeaveDayTypeEnum;
import com.crystal.wallethr.olms.beans.RequestStatusEnum;
import com.crystal.wallethr.olms.services.ApprovalService;
import com.crystal.wallethr.olms.services.DeviationService;
import com.crystal.wallethr.olms.services.LeaveRequestService;
import com.crystal.wallethr.olms.services.LeaveTypeService;
import com.crystal.wallethr.olms.services.OnDutyService;
import com.crystal.wallethr.olms.services.PermissionService;
import com.crystal.wallethr.olms.services.TimeLogService;
import com.crystal.wallethr.olms.virtualpunch.ApiSubTimeLogGeoApprovalModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Implements RequestListener for List<Object> so the fragment itself receives the outcome of every
 * getApprovalData call, in onSuccess or onError.
 */
public class MyApprovalFragment extends ActionMenuFragment implements RequestListener<List<Object>> {

	/**
	 * Each category name is used both as a menu item title and as the key passed to
	 * getApprovalData. showItem forwards the selected title, so a title and its constant must
	 * match exactly or nothing loads.
	 */
	public final static String APPROVAL_ALL = "All";
	public final static String APPROVAL_LEAVE = "Leave";
	public final static String APPROVAL_HOURLY_ONDUTY = "Hourly Onduty";
	public final static String APPROVAL_DATEWISE_ONDUTY = "Datewise Onduty";
	public final static String APPROVAL_PERMISSION = "Permission";
	public final static String APPROVAL_REGULARIZATION = "Regularization";
	/**
	 * Offered in the menu only when the menu table holds the fixed id checked in buildList.
	 */
	public static final String APPROVAL_GEOPUNCH = "GeoPunch";
	/**
	 * A single ApprovalService serves the category queries in loadDataFromDb and supplies five of
	 * the sync helpers used in onRefershClicked.
	 */
	ApprovalService service;
	CardsAdapter cardsAdapter;
	static ArrayList<Object> mCardsListToShow;
	DataSetHelper<WalletDatabase> dataSet;
	/**
	 * The category most recently chosen from the menu. It starts at All in onCreate and is read
	 * again by each sync callback to reload the same category.
	 */
	private String currentCategory;
	/**
	 * Set to true only in syncCompleted, never on syncFailed, and not reset anywhere shown.
	 */
	boolean isDataRefreshed = false;
	ListView mCardsListView;
	ProgressDialog progressDialog;
	/**
	 * Built in onCreateView around the list and mDismissCallback. Swiped cards leave
	 * mCardsListToShow through that callback.
	 */
	SwipeDismissListViewTouchListener mSwipeDismissTouchListener;

	/**
	 * The list field below is static, so every instance shares it. Each onCreate replaces the
	 * service, adapter, list and data set. The category always starts at All.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		service = new ApprovalService(getActivity());
		cardsAdapter = new CardsAdapter(getActivity());
		mCardsListToShow = new ArrayList<>();
		dataSet = DataSetHelper.createDataSet(getActivity(), WalletDatabase.class);
		currentCategory = APPROVAL_ALL;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		CrystalLog.i(TAG, "MyApproval");
		// The layout's root is cast to ListView directly, so the root element of
		// my_approval_cards_list must itself be a ListView.
		View result = inflater.inflate(R.layout.my_approval_cards_list, root, false);
		mCardsListView = (ListView) result;
		mCardsListView.setAdapter(cardsAdapter);
		// The swipe listener is installed as the list's touch listener. The scroll listener it
		// makes is attached next to it, so both come from one instance.
		mSwipeDismissTouchListener = new SwipeDismissListViewTouchListener(mCardsListView, mDismissCallback);
		mCardsListView.setOnTouchListener(mSwipeDismissTouchListener);
		mCardsListView.setOnScrollListener(mSwipeDismissTouchListener.makeScrollListener());
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the fragment runs a full sync followed by a reload from the database, not
		// a plain database read.
		loadData();
	}

	/**
	 * Builds the leave, on-duty, permission and deviation services to read their last-sync times,
	 * then starts the sync through onRefershClicked.
	 */
	private void loadData() {

		LeaveRequestService leaveRequestService = new LeaveRequestService(getActivity());
		OnDutyService onDutyService = new OnDutyService(getActivity());
		PermissionService permissionService = new PermissionService(getActivity());
		DeviationService deviationService = new DeviationService(getActivity());
		new TimeLogService(getActivity());

		// Starts at the date returned by getTodayDate(10). Each non-null last-sync time that is
		// earlier replaces it, so it ends as the earliest. Example: if the leave sync is earlier
		// than the start and the hourly OD sync is earlier still, the hourly OD time is kept.
		Date lastSync2 = DateTimeHelper.getTodayDate(10);
		if (leaveRequestService.getSubLeaveLastSync() != null) {
			if (lastSync2.getTime() > leaveRequestService.getSubLeaveLastSync().getTime())
				lastSync2 = leaveRequestService.getSubLeaveLastSync();
		}
		if (onDutyService.getSubordinateDatewiseODLastSync() != null) {
			if (lastSync2.getTime() > onDutyService.getSubordinateDatewiseODLastSync().getTime())
				lastSync2 = onDutyService.getSubordinateDatewiseODLastSync();
		}
		if (onDutyService.getSubordinateHourlyODLastSync() != null) {
			if (lastSync2.getTime() > onDutyService.getSubordinateHourlyODLastSync().getTime())
				lastSync2 = onDutyService.getSubordinateHourlyODLastSync();
		}
		if (permissionService.getSubordinatePODLastSync() != null) {
			if (lastSync2.getTime() > permissionService.getSubordinatePODLastSync().getTime())
				lastSync2 = permissionService.getSubordinatePODLastSync();
		}
		if (deviationService.getSubDeviationLastSync() != null) {
			if (lastSync2.getTime() > deviationService.getSubDeviationLastSync().getTime())
				lastSync2 = deviationService.getSubDeviationLastSync();
		}

		// Starts the network sync. The cards appear only when that sync calls back and
		// loadDataFromDb runs.
		onRefershClicked();
	}

	/**
	 * Add new Items to be shown during creation of menu.
	 */
	@Override
	protected void buildList() {
		// Cleared first so that rebuilding the menu does not duplicate the category items.
		reportList.clear();
		// Reads every ApiMenuModel row with no filter and maps each id to its name. Only the keys
		// are checked below.
		List<ApiMenuModel> menuList = WalletDatabase.getHelper(getActivity()).getTableHelper(ApiMenuModel.class)
				.getList(null, null, null, null);
		HashMap<UUID, String> map = new HashMap<>();
		for (ApiMenuModel menuModel : menuList) {
			map.put(menuModel.getId(), menuModel.getName());
		}

		// The GeoPunch category is added only when a menu row carries exactly this id.
		UUID GEO_PUNCH_Id =  UUID.fromString("2a62b7eb-bc6e-4219-ae3f-51587e4f28fa");

		// The order of these calls is the order of the categories in the action menu. All comes
		// first and GeoPunch, when present, comes last.
		reportList.add(new Item(APPROVAL_ALL, null));
		reportList.add(new Item(APPROVAL_LEAVE, null));
		reportList.add(new Item(APPROVAL_HOURLY_ONDUTY, null));
		reportList.add(new Item(APPROVAL_DATEWISE_ONDUTY, null));
		reportList.add(new Item(APPROVAL_PERMISSION, null));
		reportList.add(new Item(APPROVAL_REGULARIZATION, null));
		if (map.containsKey(GEO_PUNCH_Id)) {
			reportList.add(new Item(APPROVAL_GEOPUNCH, null));
		}
	}

	@Override
	protected void showItem(Item selectedItem) {
		// The item title doubles as the category key for selectCardCategory.
		String title = selectedItem.title;
		// An empty title or a missing title view skips the header update, but the category switch
		// still runs with the same title.
		if (!StringUtil.isNullOrEmpty(title) && mTitle != null) {
			// setting menu title
			mTitle.setText(title);
		}
		selectCardCategory(title);
	}

	private void selectCardCategory(String categoryName) {
		// Stored before the load so that later sync callbacks reload this same category.
		currentCategory = categoryName;
		loadDataFromDb();
	}

	private void loadDataFromDb() {
		// Each branch passes the same constant it matched. A name matching none of them sends no
		// request, and the cards from the previous load stay on screen.
		if (currentCategory.equals(APPROVAL_ALL)) {
			service.getApprovalData(APPROVAL_ALL, this);
		} else if (currentCategory.equals(APPROVAL_LEAVE)) {
			service.getApprovalData(APPROVAL_LEAVE, this);
		} else if (currentCategory.equals(APPROVAL_HOURLY_ONDUTY)) {
			service.getApprovalData(APPROVAL_HOURLY_ONDUTY, this);
		} else if (currentCategory.equals(APPROVAL_DATEWISE_ONDUTY)) {
			service.getApprovalData(APPROVAL_DATEWISE_ONDUTY, this);
		} else if (currentCategory.equals(APPROVAL_PERMISSION)) {
			service.getApprovalData(APPROVAL_PERMISSION, this);
		} else if (currentCategory.equals(APPROVAL_REGULARIZATION)) {
			service.getApprovalData(APPROVAL_REGULARIZATION, this);
		} else if (currentCategory.equals(APPROVAL_GEOPUNCH)) {
			service.getApprovalData(APPROVAL_GEOPUNCH, this);
		}
	}

	@Override
	public void onSuccess(String message, List<Object> result) {
		// The static list is refilled in place. The adapter reads mCardsListToShow on every call,
		// so the notify that follows redraws from the new contents.
		mCardsListToShow.clear();
		mCardsListToShow.addAll(result);
		cardsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onError(String message, int status) {
		FragmentActivity activity = getActivity();
		// A 503 opens the maintenance screen. The checks below still run, so a 503 with a message
		// other than the forbidden one also shows that message as a long toast.
		if (status == 503 && activity != null) {
			Intent intent = new Intent(activity, ServerUnderMaintenanceActivity.class);
			startActivity(intent);
		}
		// A 403, or a message equal to the REQUEST_FORBIDDEN string, calls Common.NewCookie
		// instead of showing a toast. The message comparison runs only when both the message and
		// the activity are non-null.
		if(status==403 || (message != null && activity != null && message.equals(activity.getString(R.string.REQUEST_FORBIDDEN)))){
			Common.NewCookie(activity);
		}
		else {
			if (activity != null) {
				Util.showToast(activity, message, Toast.LENGTH_LONG);
			}
		}
	}

	/**
	 * Opens a dialog asking for a rejection reason. On confirm it stamps the status and reason
	 * onto the entry, stores it through the matching service, submits it and removes the card at
	 * position. The status argument is applied to every request type except geo punch.
	 */
	public void onReject(int position, Object entry, RequestStatusEnum status, String title) {
	try {

		// The dialog and the later toasts use the hosting activity. context is captured once so
		// that the click handler can still use it.
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		final Context context = getActivity();
		alert.setTitle(title);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		@SuppressLint("InflateParams")
		View view = inflater.inflate(R.layout.approval_reject_reason_popup, null, false);
		final EditText editRejectReason = view.findViewById(R.id.editRejectReason);

		alert.setView(view);
		alert.setNegativeButton("Cancel", null);
		// The positive button gets an empty listener here only so that it exists. Its real handler
		// is attached after show().
		alert.setPositiveButton("Reject " + title, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		// Back and outside touches do nothing, so the dialog closes only through Cancel or a
		// successful rejection.
		alert.setCancelable(false);
		final AlertDialog alertDialog = alert.show();
		alertDialog.setCanceledOnTouchOutside(false);
		// Replacing the positive button's listener after show() bypasses AlertDialog's
		// dismiss-on-click. The dialog therefore stays open when no reason was given and is closed
		// only by the explicit dismiss below.
		Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String comment = editRejectReason.getText().toString();
				// The reason must contain a non-space character. For example, "   " trims to
				// length 0 and produces the rejection_reason toast instead of a rejection.
				if (comment.trim().length() > 0) {
					// The success branch toasts the message. The error branch mirrors the
					// fragment's onError: maintenance screen on 503, NewCookie on 403 or the
					// forbidden message, otherwise a toast. Both return early once the fragment is
					// detached.
					RequestListener<Object> callback = new RequestListener<Object>() {
						@Override
						public void onSuccess(String message, Object result) {
							if(getActivity()==null)
								return;
							if (context != null) {
								Util.showToast(context, message, Toast.LENGTH_SHORT);
							}
						}

						@Override
						public void onError(String message, int status) {
							if(getActivity()==null)
								return;
							if (context != null && status == 503) {
								Intent intent = new Intent(context, ServerUnderMaintenanceActivity.class);
								startActivity(intent);
							}
							if(message.equals(getString(R.string.REQUEST_FORBIDDEN)) || status==403){
								Common.NewCookie(context);
							}
							else {
								Util.showToast(context, message, Toast.LENGTH_SHORT);
							}
						}
					};
					// Each branch changes the entry in memory first, stores it locally through the
					// service's update method, then submits it through the approval call with the
					// same status and comment.
					if (entry instanceof ApiSubLeave) {
						ApiSubLeave entryLeave = (ApiSubLeave) entry;
						entryLeave.setStatus(status.getKey());
						entryLeave.setRejectReason(comment);
						new LeaveRequestService(getActivity()).updateSubordiantesLeaves(entryLeave);
						new LeaveRequestService(getActivity()).LeaveApproval((ApiSubLeave) entry, status, comment);
					} else if (entry instanceof ApiSubPermission) {
						ApiSubPermission apiSubPermission = (ApiSubPermission) entry;
						apiSubPermission.setStatus(status.getKey());
						apiSubPermission.setRejectReason(comment);
						new PermissionService(getActivity()).updateSubordinatePermission(apiSubPermission);
						new PermissionService(getActivity()).PermissionApproval((ApiSubPermission) entry, status,comment);
					} else if (entry instanceof ApiSubDateWiseOD) {
						ApiSubDateWiseOD apiSubDateWiseOD = (ApiSubDateWiseOD) entry;
						apiSubDateWiseOD.setStatus(status.getKey());
						apiSubDateWiseOD.setRejectReason(comment);
						new OnDutyService(getActivity()).updateSubordinateDatewiseOD(apiSubDateWiseOD);
						new OnDutyService(getActivity()).DatewiseODApproval((ApiSubDateWiseOD) entry, status,
								comment);
					} else if (entry instanceof ApiSubHourlyOD) {
						ApiSubHourlyOD apiSubHourlyOD = (ApiSubHourlyOD) entry;
						apiSubHourlyOD.setStatus(status.getKey());
						apiSubHourlyOD.setRejectReason(comment);
						new OnDutyService(getActivity()).updateSubordinateHourlyOD(apiSubHourlyOD);
						new OnDutyService(getActivity()).HourlyODApproval((ApiSubHourlyOD) entry, status,
								comment);
					} else if (entry instanceof ApiSubRegularization) {
						ApiSubRegularization apiSubRegularization = (ApiSubRegularization) entry;
						apiSubRegularization.setStatus(status.getKey());
						apiSubRegularization.setRejectReason(comment);
						new DeviationService(getActivity()).updateSubordiantesDeviation(apiSubRegularization);
						new DeviationService(getActivity()).DeviationApproval((ApiSubRegularization) entry, status,
								comment);
					}else if (entry instanceof ApiSubTimeLogGeoApprovalModel) {
						ApiSubTimeLogGeoApprovalModel subGeoApproval = (ApiSubTimeLogGeoApprovalModel) entry;
						// Geo punch records keep their own numeric approval field. Reject writes
						// -1 and the comment goes into the reject remark, while onApproval writes
						// 1.
						subGeoApproval.setApprovalStatus(-1);
						subGeoApproval.setRejectRemark(comment);
						new TimeLogService(getActivity()).updateSubGeoPunchApprovalAndSubmit(subGeoApproval);
						// Cancels the notification for this punch, keyed by SUB_GEOPUNCH_APPROVAL
						// and the record's _id.
						removeNotification(NotificationHelper.SUB_GEOPUNCH_APPROVAL, subGeoApproval.get_id());
					}
					// The rejected toast and the card removal follow right after the service calls
					// return in this method.
					if (context != null) {
						Util.showToast(context, getString(R.string.request_rejected), Toast.LENGTH_SHORT);
					}
					// position is the index captured when the card was last bound.
					// notifyDataSetChanged rebinds the remaining cards, so their listeners pick up
					// the shifted indices.
					mCardsListToShow.remove(position);
					cardsAdapter.notifyDataSetChanged();
					alertDialog.dismiss();
				} else {
					if (context != null) {
						Util.showToast(context, getString(R.string.rejection_reason), Toast.LENGTH_SHORT);
					}
				}
			}
		});
	} catch (Exception e){
		CrystalLog.e(TAG, "Alert Dialog failed", e);
	}
	}

	/**
	 * The stored status depends on the type. Leave, datewise OD, hourly OD and regularization
	 * store APPROVED for both FORWARDED and APPROVED, while the original status is still passed to
	 * the approval call. CANCELLED only sets the cancelled flag. Permission stores the given
	 * status key directly. Geo punch writes approval status 1.
	 */
	public void onApproval(View ic, int position, Object entry, RequestStatusEnum status, String title) {

		if (entry instanceof ApiSubLeave) {
			ApiSubLeave apiSubLeave = (ApiSubLeave) entry;
			// Example: a leave cancellation confirmed by the last manager arrives as CANCELLED. It
			// gets cancelled=true, its stored status is left as it was, and LeaveApproval receives
			// CANCELLED with an empty comment.
			if (status == RequestStatusEnum.CANCELLED) {
				apiSubLeave.setCancelled(true);
			} else {
				if (status == RequestStatusEnum.FORWARDED || status == RequestStatusEnum.APPROVED) {
					apiSubLeave.setStatus(RequestStatusEnum.APPROVED.getKey());
				}
			}
			new LeaveRequestService(getActivity()).updateSubordiantesLeaves(apiSubLeave);
			new LeaveRequestService(getActivity()).LeaveApproval((ApiSubLeave) entry, status, "");
		} else if (entry instanceof ApiSubPermission) {
			ApiSubPermission apiSubPermission = (ApiSubPermission) entry;
			if (status == RequestStatusEnum.CANCELLED) {
				apiSubPermission.setCancelled(true);
			}
			// Unlike the other types, a forwarded permission keeps the FORWARDED key locally, and
			// a cancelled one stores the CANCELLED key as well as the flag.
			apiSubPermission.setStatus(status.getKey());
			new PermissionService(getActivity()).updateSubordinatePermission(apiSubPermission);
			new PermissionService(getActivity()).PermissionApproval((ApiSubPermission) entry, status, "");
		} else if (entry instanceof ApiSubDateWiseOD) {
			ApiSubDateWiseOD apiSubDateWiseOD = (ApiSubDateWiseOD) entry;
			if (status == RequestStatusEnum.CANCELLED) {
				apiSubDateWiseOD.setCancelled(true);
			} else {
				if (status == RequestStatusEnum.FORWARDED || status== RequestStatusEnum.APPROVED) {
					apiSubDateWiseOD.setStatus(RequestStatusEnum.APPROVED.getKey());
				}
			}
			new OnDutyService(getActivity()).updateSubordinateDatewiseOD(apiSubDateWiseOD);
			new OnDutyService(getActivity()).DatewiseODApproval((ApiSubDateWiseOD) entry, status, "");
		} else if (entry instanceof ApiSubHourlyOD) {
			ApiSubHourlyOD apiSubHourlyOD = (ApiSubHourlyOD) entry;
			if (status == RequestStatusEnum.CANCELLED) {
				apiSubHourlyOD.setCancelled(true);
			} else {
				if (status == RequestStatusEnum.FORWARDED || status== RequestStatusEnum.APPROVED) {
					apiSubHourlyOD.setStatus(RequestStatusEnum.APPROVED.getKey());
				}
			}
			new OnDutyService(getActivity()).updateSubordinateHourlyOD(apiSubHourlyOD);
			new OnDutyService(getActivity()).HourlyODApproval((ApiSubHourlyOD) entry, status, "");
		} else if (entry instanceof ApiSubRegularization) {
			ApiSubRegularization apiSubRegularization = (ApiSubRegularization) entry;
			if (status == RequestStatusEnum.CANCELLED) {
				apiSubRegularization.setCancelled(true);
			} else {
				if (status == RequestStatusEnum.FORWARDED || status== RequestStatusEnum.APPROVED) {
					apiSubRegularization.setStatus(RequestStatusEnum.APPROVED.getKey());
				}
			}
			new DeviationService(getActivity()).updateSubordiantesDeviation(apiSubRegularization);
			new DeviationService(getActivity()).DeviationApproval((ApiSubRegularization) entry, status, "");
		} else if (entry instanceof ApiSubTimeLogGeoApprovalModel) {
			ApiSubTimeLogGeoApprovalModel subTimeLog = (ApiSubTimeLogGeoApprovalModel) entry;
			// Approval needs no comment. The record is stored and submitted in one call, then its
			// notification is cleared.
			subTimeLog.setApprovalStatus(1);
			new TimeLogService(getActivity()).updateSubGeoPunchApprovalAndSubmit(subTimeLog);
			removeNotification(NotificationHelper.SUB_GEOPUNCH_APPROVAL, subTimeLog.get_id());
		}
		FragmentActivity activity = getActivity();
		if (activity != null) {
			// A toast appears only for FORWARDED and APPROVED. A confirmed cancellation removes
			// the card silently.
			if (status == RequestStatusEnum.FORWARDED) {
				Util.showToast(activity, title + " " + getString(R.string.forward), Toast.LENGTH_SHORT);
			} else if (status == RequestStatusEnum.APPROVED) {
				Util.showToast(activity, title + " " + getString(R.string.approved_label), Toast.LENGTH_SHORT);
			}
		}
		// The card leaves the list whatever the request type. Nothing here waits for the
		// submission to finish.
		mCardsListToShow.remove(position);
		cardsAdapter.notifyDataSetChanged();
	}

	/**
	 * Removes the system notification identified by the type and id, using the hosting activity.
	 */
	public void removeNotification(int type,int id){
		NotificationHelper.cancelNotification(getActivity(), type, id);
	}

	/**
	 * Swipe removal takes the card off mCardsListToShow only. No service is called, so the request
	 * stays unchanged in storage and returns on the next load.
	 */
	SwipeDismissListViewTouchListener.DismissCallbacks mDismissCallback = new SwipeDismissListViewTouchListener.DismissCallbacks() {

		@Override
		public boolean canDismiss(int position) {
			// Every position may be swiped away.
			return true;
		}

		@Override
		public void onDismiss(ListView listView, int[] reverseSortedPositions) {
			// Positions arrive highest first, so earlier removals do not shift the ones still to
			// come. For [3, 1], removing index 3 leaves index 1 pointing at the same card.
			for (int position : reverseSortedPositions) {
				mCardsListToShow.remove(position);
			}
			cardsAdapter.notifyDataSetChanged();
		}

	};

	private void onRefershClicked() {
		// Dereferences getActivity() directly, so this must only run while the fragment is
		// attached, as it is from onResume and the options menu.
		final Context context = getActivity().getApplicationContext();
		// Both outcomes close the loading indicator and reload the current category from the
		// database, so stored data is shown even when the sync fails.
		ManualSync manualSync = new ManualSync(getActivity()) {

			@Override
			protected void syncFailed() {
				Common.closeConnection(getContext());
				loadDataFromDb();
			}

			@Override
			protected void syncCompleted() {
				Common.closeConnection(getContext());
				isDataRefreshed = true;
				loadDataFromDb();
			}
		};

		// One sync task per category. The five subordinate helpers come from ApprovalService, and
		// the geo punch task comes from the generic SyncHelper for ApiSubTimeLogGeoApprovalModel,
		// which receives the activity instead of the application context.
		List tasks = new ArrayList<>();

		tasks.add(service.getSubLeaveRequestSyncHelper().getSyncTask(context, manualSync, false));
		tasks.add(service.getSubPermissionSyncHelper().getSyncTask(context, manualSync, false));
		tasks.add(service.getSubHourlyODSyncHelper().getSyncTask(context, manualSync, false));
		tasks.add(service.getSubDatewiseSyncHelper().getSyncTask(context, manualSync, false));
		tasks.add(service.getSubRegularizationSyncHelper().getSyncTask(context, manualSync, false));
		tasks.add(SyncHelper.getSyncHelper(getActivity(), ApiSubTimeLogGeoApprovalModel.class)
				.getSyncTask(getActivity(), manualSync, false));
		// The loading indicator opens before the tasks start and is closed by whichever ManualSync
		// callback runs.
		Common.startLoading(getContext());
		manualSync.start(tasks);
	}

	private void showToast(String msg) {
		// Shows a short toast only while the fragment is attached to an activity.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			Util.showToast(activity, msg, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu comes from the shared refresh menu, with its help item removed before the
		// superclass adds its own entries.
		inflater.inflate(R.menu.menu_refresh, menu);
		menu.removeItem(R.id.action_help);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Refresh repeats the full sync and reload. The superclass still handles the item
		// afterwards.
		if (item.getItemId() == R.id.action_refresh) {
			onRefershClicked();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Binds mCardsListToShow to the ListView, choosing one card builder per view type. Every
	 * builder sets each field on each bind, because rows are recycled between entries of the same
	 * type.
	 */
	private class CardsAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mInflater;

		/* package */ CardsAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// Reads the shared static list, so its size follows every change made by onSuccess,
			// onApproval, onReject and swipe removal.
			return mCardsListToShow.size();
		}

		@Override
		public int getViewTypeCount() {
			// ListView requires every type returned by getItemViewType, apart from -1, to lie from
			// 0 to 98. Any bean view type id must stay below 99.
			return 99;
		}

		@Override
		public Object getItem(int position) {
			// Positions past the end give null instead of throwing.
			if (position >= mCardsListToShow.size()) {
				return null;
			}
			return mCardsListToShow.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the position itself, so it changes whenever an earlier card is removed.
			return position;
		}

		// view type ids: even for approvals, odd for cancellations, 10 for geo punch
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Dispatches on the view type id rather than the class, so approval and cancellation
			// cards of one class go to different builders. A type matching none of them gets an
			// empty View.
			int viewType = getItemViewType(position);
			if (viewType == ApiSubLeave.VIEW_TYPE_REQUEST_LEAVE_APPLY) {
				ApiSubLeave leaveEntry = (ApiSubLeave) mCardsListToShow.get(position);
				return buildLeaveApprovalView(leaveEntry, position, convertView, parent);
			} else if (viewType == ApiSubHourlyOD.VIEW_TYPE_REQUEST_HOURLY_OD_APPLY) {
				return buildHourlyODApprovalView((ApiSubHourlyOD) mCardsListToShow.get(position), position,
						convertView, parent);
			} else if (viewType == ApiSubDateWiseOD.VIEW_TYPE_REQUEST_DATEWISE_OD_APPLY) {
				return buildDatewiseODApprovalView((ApiSubDateWiseOD) mCardsListToShow.get(position), position,
						convertView, parent);
			} else if (viewType == ApiSubPermission.VIEW_TYPE_REQUEST_PERMISSION_APPLY) {
				return buildPermissionApprovalView((ApiSubPermission) mCardsListToShow.get(position), position,
						convertView, parent);
			} else if (viewType == ApiSubRegularization.VIEW_TYPE_REQUEST_SUB_REGULARIZATION_APPLY) {
				return buildRegularizationApprovalView((ApiSubRegularization) mCardsListToShow.get(position), position,
						convertView, parent);
			} else if (viewType == ApiSubLeave.VIEW_TYPE_REQUEST_LEAVE_CANCEL) {
				return buildLeaveCancellationView((ApiSubLeave) mCardsListToShow.get(position), position, convertView,
						parent);
			} else if (viewType == ApiSubHourlyOD.VIEW_TYPE_REQUEST_HOURLY_OD_CANCEL) {
				return buildHourlyODCancellationView((ApiSubHourlyOD) mCardsListToShow.get(position), position,
						convertView, parent);
			} else if (viewType == ApiSubDateWiseOD.VIEW_TYPE_REQUEST_DATEWISE_OD_CANCEL) {
				return buildDatewiseODCancellationView((ApiSubDateWiseOD) mCardsListToShow.get(position), position,
						convertView, parent);
			} else if (viewType == ApiSubPermission.VIEW_TYPE_REQUEST_PERMISSION_CANCEL) {
				return buildPermissionCancellationView((ApiSubPermission) mCardsListToShow.get(position), position,
						convertView, parent);
			} else if (viewType == ApiSubRegularization.VIEW_TYPE_REQUEST_SUB_REGULARIZATION_CANCEL) {
				return buildRegularizationCancellationView((ApiSubRegularization) mCardsListToShow.get(position),
						position, convertView, parent);
			}else if (viewType == ApiSubTimeLogGeoApprovalModel.VIEW_TYPE_GEOPUNCH_APPROVAL) {
				return buildGeoPunchApprovalView((ApiSubTimeLogGeoApprovalModel) mCardsListToShow.get(position), position,
						convertView, parent);
			}
			// Fallback for unknown types, including -1. It is a blank view with no content and no
			// buttons.
			return new View(mContext);
		}


		/**
		 * Fills a permission card. The Approve button forwards while isLastManager() is false and
		 * approves otherwise. Reject opens the reason dialog with the permission title.
		 */
		private View buildPermissionApprovalView(final ApiSubPermission entry, final int position, View convertView,
				ViewGroup parent) {
			// ListView passes back only a view of the same type, so a recycled view already has
			// the permission_approval_card layout.
			final View v = convertView == null
					? mInflater.inflate(R.layout.permission_approval_card, parent, false)
					: convertView;
			final ViewHolderMap viewHolderMap = ViewHolderMap.getViewHolder(v);

			// Special permissions get their own title string. Both branches set the title so that
			// a recycled card does not keep the old one.
			if (entry.getSpecial()) {
				viewHolderMap.getTextView(R.id.textTitle).setText(getString(R.string.special_permission));
			} else {
				viewHolderMap.getTextView(R.id.textTitle).setText(getString(R.string.permission));
			}
			// The name and code are rendered through Html.fromHtml, so the code shows in italics.
			viewHolderMap.getTextView(R.id.textEmpName).setText(Html.fromHtml(
					entry.getEmployeeName() + " (<i>" + entry.getEmployeeCode() + "</i>)"));
			viewHolderMap.getTextView(R.id.textDate).setText(DateTimeHelper.DATE_FORMAT.format(entry.getEntryDate()));
			viewHolderMap.getTextView(R.id.textFromTime)
					.setText(DateTimeHelper.HH_MM_12_HOURS.format(entry.getFromTime()).toUpperCase());
			viewHolderMap.getTextView(R.id.textToTime)
					.setText(DateTimeHelper.HH_MM_12_HOURS.format(entry.getToTime()).toUpperCase());
			// The reason row is hidden for a null or empty reason and shown otherwise. Both
			// branches are needed because a recycled card may carry the previous entry's
			// visibility.
			if (StringUtil.isNullOrEmpty(entry.getReason())) {
				viewHolderMap.getTextView(R.id.textReason).setVisibility(View.GONE);
			} else {
				viewHolderMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
				viewHolderMap.getTextView(R.id.textReason).setText(entry.getReason());
			}

			// Forward icon while another manager must still act, done icon at the last manager.
			// The button's click reads the same flag.
			viewHolderMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);
			if (!entry.isLastManager()) {
				ImageView imageView = (ImageView) viewHolderMap.getView(R.id.approvalIcon);
				imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_forward));
			} else {
				((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_done_white_24dp));
			}

			// isLastManager() is read again at click time, so the status sent matches the current
			// entry rather than the icon.
			viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!entry.isLastManager()) {
						onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.FORWARDED,
								getString(R.string.permission));
					} else {
						onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.APPROVED,
								getString(R.string.permission));
					}
				}
			});

			viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onReject(position, entry, RequestStatusEnum.REJECTED, getString(R.string.permission));
				}
			});

			// The reminder and history icons of this shared layout are always hidden on this
			// screen.
			viewHolderMap.getView(R.id.imgPODReminder).setVisibility(View.GONE);
			viewHolderMap.getView(R.id.imgPermHistory).setVisibility(View.GONE);

			return v;
		}

		/**
		 * Same layout as the permission approval card, but the last manager's click sends
		 * CANCELLED, which onApproval turns into the cancelled flag.
		 */
		private View buildPermissionCancellationView(final ApiSubPermission entry, final int position, View convertView,
				ViewGroup parent) {
			final View v = convertView == null
					? mInflater.inflate(R.layout.permission_approval_card, parent, false)
					: convertView;
			final ViewHolderMap viewHolderMap = ViewHolderMap.getViewHolder(v);

			if (entry.getSpecial()) {
				viewHolderMap.getTextView(R.id.textTitle).setText(getString(R.string.sp_permission_cancel));
			} else {
				viewHolderMap.getTextView(R.id.textTitle).setText(getString(R.string.permission_cancel));
			}
			viewHolderMap.getTextView(R.id.textEmpName).setText(Html.fromHtml(
					entry.getEmployeeName() + " (<i>" + entry.getEmployeeCode() + "</i>)"));
			viewHolderMap.getTextView(R.id.textDate).setText(DateTimeHelper.DATE_FORMAT.format(entry.getEntryDate()));
			viewHolderMap.getTextView(R.id.textFromTime)
					.setText(DateTimeHelper.HH_MM_12_HOURS.format(entry.getFromTime()).toUpperCase());
			viewHolderMap.getTextView(R.id.textToTime)
					.setText(DateTimeHelper.HH_MM_12_HOURS.format(entry.getToTime()).toUpperCase());
			if (StringUtil.isNullOrEmpty(entry.getReason())) {
				viewHolderMap.getTextView(R.id.textReason).setVisibility(View.GONE);
			} else {
				viewHolderMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
				viewHolderMap.getTextView(R.id.textReason).setText(entry.getReason());
			}
			viewHolderMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);
			if (!entry.isLastManager()) {
				ImageView imageView = (ImageView) viewHolderMap.getView(R.id.approvalIcon);
				imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_forward));
			} else {
				((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_done_white_24dp));
			}

			viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Not the last manager: FORWARDED, which onApproval stores as is for
					// permissions. Last manager: CANCELLED.
					if (!entry.isLastManager()) {
						onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.FORWARDED,
								getString(R.string.permission));
					} else {
						onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.CANCELLED,
								getString(R.string.permission));
					}
				}
			});

			viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onReject(position, entry, RequestStatusEnum.REJECTED, getString(R.string.permission));
				}
			});

			viewHolderMap.getView(R.id.imgPODReminder).setVisibility(View.GONE);
			viewHolderMap.getView(R.id.imgPermHistory).setVisibility(View.GONE);

			return v;
		}

		/**
		 * Fills a datewise on-duty card from datewise_onduty_card, with the OD day count and the
		 * from and to dates each followed by its day type. The last manager approves, others
		 * forward.
		 */
		private View buildDatewiseODApprovalView(final ApiSubDateWiseOD entry, final int position, View convertView,
				ViewGroup parent) {
			final View v = convertView == null
					? mInflater.inflate(R.layout.datewise_onduty_card, parent, false)
					: convertView;
			final ViewHolderMap viewHolderMap = ViewHolderMap.getViewHolder(v);

			viewHolderMap.getTextView(R.id.textEmpName).setText(Html.fromHtml(
					entry.getEmployeeName() + " (<i>" + entry.getEmployeeCode() + "</i>)"));
			// getODDays() is turned into text with toString(), so it must not be null.
			viewHolderMap.getTextView(R.id.textODdays).setText(entry.getODDays().toString());
			// Shown as the formatted date with the day type in brackets, built by string
			// concatenation of getFromDayType().
			viewHolderMap.getTextView(R.id.textFromDateAndType)
					.setText(DateTimeHelper.DATE_FORMAT.format(entry.getFromDate()) + " (" + entry.getFromDayType()
					+ ")");
			viewHolderMap.getTextView(R.id.textToDateAndType)
					.setText(DateTimeHelper.DATE_FORMAT.format(entry.getToDate()) + " (" + entry.getToDayType() + ")");
			if (StringUtil.isNullOrEmpty(entry.getReason())) {
				viewHolderMap.getTextView(R.id.textReason).setVisibility(View.GONE);
			} else {
				viewHolderMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
				viewHolderMap.getTextView(R.id.textReason).setText(entry.getReason());
			}

			viewHolderMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);
			if (!entry.isLastManager()) {
				ImageView imageView = (ImageView) viewHolderMap.getView(R.id.approvalIcon);
				imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_forward));
			} else {
				((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_done_white_24dp));
			}

			viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!entry.isLastManager()) {
						onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.FORWARDED,
								getString(R.string.datewise_OD));
					} else {
						onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.APPROVED,
								getString(R.string.datewise_OD));
					}
				}
			});

			viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onReject(position, entry, RequestStatusEnum.REJECTED, getString(R.string.datewise_OD));

				}
			});

			viewHolderMap.getView(R.id.imgLeaveReminder).setVisibility(View.GONE);
			viewHolderMap.getView(R.id.imgLeaveHistory).setVisibility(View.GONE);

			return v;
		}

		/**
		 * Same datewise layout, with the title set to the cancel text through title_text. The last
		 * manager's click sends CANCELLED.
		 */
		private View buildDatewiseODCancellationView(final ApiSubDateWiseOD entry, final int position,
				View convertView, ViewGroup parent) {
			final View v = convertView == null
					? mInflater.inflate(R.layout.datewise_onduty_card, parent, false)
					: convertView;
			final ViewHolderMap viewHolderMap = ViewHolderMap.getViewHolder(v);
			// This card's title view is title_text, whereas the permission-style cards use
			// textTitle.
			viewHolderMap.getTextView(R.id.title_text).setText(getString(R.string.datewise_onduty_cancel));
			viewHolderMap.getTextView(R.id.textEmpName).setText(Html.fromHtml(
					entry.getEmployeeName() + " (<i>" + entry.getEmployeeCode() + "</i>)"));
			viewHolderMap.getTextView(R.id.textODdays).setText(entry.getODDays().toString());
			viewHolderMap.getTextView(R.id.textFromDateAndType)
					.setText(DateTimeHelper.DATE_FORMAT.format(entry.getFromDate()) + " (" + entry.getFromDayType()
					+ ")");
			viewHolderMap.getTextView(R.id.textToDateAndType)
					.setText(DateTimeHelper.DATE_FORMAT.format(entry.getToDate()) + " (" + entry.getToDayType() + ")");
			if (StringUtil.isNullOrEmpty(entry.getReason())) {
				viewHolderMap.getTextView(R.id.textReason).setVisibility(View.GONE);
			} else {
				viewHolderMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
				viewHolderMap.getTextView(R.id.textReason).setText(entry.getReason());
			}

			viewHolderMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);
			if (!entry.isLastManager()) {
				ImageView imageView = (ImageView) viewHolderMap.getView(R.id.approvalIcon);
				imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_forward));
			} else {
				((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_done_white_24dp));
			}

			viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!entry.isLastManager()) {
						onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.FORWARDED,
								getString(R.string.datewise_OD));
					} else {
						onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.CANCELLED,
								getString(R.string.datewise_OD));
					}
				}
			});

			viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onReject(position, entry, RequestStatusEnum.REJECTED, getString(R.string.datewise_OD));
				}
			});
			viewHolderMap.getView(R.id.imgLeaveReminder).setVisibility(View.GONE);
			viewHolderMap.getView(R.id.imgLeaveHistory).setVisibility(View.GONE);

			return v;
		}

		/**
		 * An hourly on-duty request reuses permission_approval_card. Only the title string and the
		 * label passed to onApproval and onReject differ from a permission card.
		 */
		private View buildHourlyODApprovalView(final ApiSubHourlyOD entry, final int position,
				View convertView, ViewGroup parent) {
			final View v = convertView == null
					? mInflater.inflate(R.layout.permission_approval_card, parent, false)
					: convertView;
			final ViewHolderMap viewHolderMap = ViewHolderMap.getViewHolder(v);

			viewHolderMap.getTextView(R.id.textTitle).setText(getString(R.string.hourly_oduty));
			viewHolderMap.getTextView(R.id.textEmpName).setText(Html.fromHtml(
					entry.getEmployeeName() + " (<i>" + entry.getEmployeeCode() + "</i>)"));
			viewHolderMap.getTextView(R.id.textDate).setText(DateTimeHelper.DATE_FORMAT.format(entry.getEntryDate()));
			viewHolderMap.getTextView(R.id.textFromTime)
					.setText(DateTimeHelper.HH_MM_12_HOURS.format(entry.getFromTime()).toUpperCase());
			viewHolderMap.getTextView(R.id.textToTime)
					.setText(DateTimeHelper.HH_MM_12_HOURS.format(entry.getToTime()).toUpperCase());
			if (StringUtil.isNullOrEmpty(entry.getReason())) {
				viewHolderMap.getTextView(R.id.textReason).setVisibility(View.GONE);
			} else {
				viewHolderMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
				viewHolderMap.getTextView(R.id.textReason).setText(entry.getReason());
			}

			viewHolderMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);
			if (!entry.isLastManager()) {
				ImageView imageView = (ImageView) viewHolderMap.getView(R.id.approvalIcon);
				imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_forward));
			} else {
				((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_done_white_24dp));
			}

			viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!entry.isLastManager()) {
						onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.FORWARDED,
								getString(R.string.hourly_od));
					} else {
						onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.APPROVED,
								getString(R.string.hourly_od));
					}
				}
			});

			viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onReject(position, entry, RequestStatusEnum.REJECTED, getString(R.string.hourly_od));
				}
			});

			viewHolderMap.getView(R.id.imgPODReminder).setVisibility(View.GONE);
			viewHolderMap.getView(R.id.imgPermHistory).setVisibility(View.GONE);

			return v;
		}

		/**
		 * Cancellation of an hourly on-duty request on the permission card. The last manager sends
		 * CANCELLED and others send FORWARDED.
		 */
		private View buildHourlyODCancellationView(final ApiSubHourlyOD entry, final int position,
				View convertView, ViewGroup parent) {
			final View v = convertView == null
					? mInflater.inflate(R.layout.permission_approval_card, parent, false)
					: convertView;
			final ViewHolderMap viewHolderMap = ViewHolderMap.getViewHolder(v);
			viewHolderMap.getTextView(R.id.textTitle).setText(getString(R.string.hourly_onduty_cancel));
			viewHolderMap.getTextView(R.id.textEmpName).setText(Html.fromHtml(
					entry.getEmployeeName() + " (<i>" + entry.getEmployeeCode() + "</i>)"));
			viewHolderMap.getTextView(R.id.textDate).setText(DateTimeHelper.DATE_FORMAT.format(entry.getEntryDate()));
			viewHolderMap.getTextView(R.id.textFromTime)
					.setText(DateTimeHelper.HH_MM_12_HOURS.format(entry.getFromTime()).toUpperCase());
			viewHolderMap.getTextView(R.id.textToTime)
					.setText(DateTimeHelper.HH_MM_12_HOURS.format(entry.getToTime()).toUpperCase());
			if (StringUtil.isNullOrEmpty(entry.getReason())) {
				viewHolderMap.getTextView(R.id.textReason).setVisibility(View.GONE);
			} else {
				viewHolderMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
				viewHolderMap.getTextView(R.id.textReason).setText(entry.getReason());
			}

			viewHolderMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);
			if (!entry.isLastManager()) {
				ImageView imageView = (ImageView) viewHolderMap.getView(R.id.approvalIcon);
				imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_forward));
			} else {
				((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_done_white_24dp));
			}

			viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!entry.isLastManager()) {
						onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.FORWARDED,
								getString(R.string.hourly_od));
					} else {
						onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.CANCELLED,
								getString(R.string.hourly_od));
					}
				}
			});

			viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onReject(position, entry, RequestStatusEnum.REJECTED, getString(R.string.hourly_od));
				}
			});

			viewHolderMap.getView(R.id.imgPODReminder).setVisibility(View.GONE);
			viewHolderMap.getView(R.id.imgPermHistory).setVisibility(View.GONE);

			return v;
		}

		/**
		 * Fills a leave card. The leave type is looked up by the entry's leave definition id to
		 * supply the description and the attachment icon. The last manager approves, others
		 * forward.
		 */
		private View buildLeaveApprovalView(final ApiSubLeave entry, final int position, View convertView,
				ViewGroup parent) {
			final View v = convertView == null
					? mInflater.inflate(R.layout.leave_approval_card, parent, false)
					: convertView;
			// A LeaveTypeService and a database lookup are made on every bind of a leave card.
			LeaveTypeService service = new LeaveTypeService(getActivity());
			// intValue() unboxes the definition id, so getLeaveDefinitionId() must not be null.
			ApiLeaveType leaveType = service.getLeaveType(null, entry.getLeaveDefinitionId().intValue());
			final ViewHolderMap viewHolderMap = ViewHolderMap.getViewHolder(v);
			viewHolderMap.getTextView(R.id.textEmpName).setText(Html.fromHtml(
					entry.getEmployeeName() + " (<i>" + entry.getEmployeeCode() + "</i>)"));
			// An unknown leave type gives an empty description instead of keeping a recycled
			// card's text.
			if (leaveType == null) {
				viewHolderMap.getTextView(R.id.textLeaveTypeDesc).setText("");
			} else {
				viewHolderMap.getTextView(R.id.textLeaveTypeDesc).setText(leaveType.getDescription());
			}
			// The attachment frame is shown only for a known type that needs an attachment. It is
			// hidden for an unknown type.
			if (leaveType != null && leaveType.getNeedAttachment()) {
				viewHolderMap.getFrameLayout(R.id.imgAttachment).setVisibility(View.VISIBLE);
			} else {
				viewHolderMap.getFrameLayout(R.id.imgAttachment).setVisibility(View.GONE);
			}

			// Both the from and the to date are followed by the same getLeaveDayType(), since the
			// entry holds one day type.
			viewHolderMap.getTextView(R.id.textFromDateAndType)
					.setText(DateTimeHelper.DATE_FORMAT.format(entry.getFromDate()) + " (" + entry.getLeaveDayType()
					+ ")");
			viewHolderMap.getTextView(R.id.textToDateAndType)
					.setText(DateTimeHelper.DATE_FORMAT.format(entry.getToDate()) + " (" + entry.getLeaveDayType()
					+ ")");
			if (StringUtil.isNullOrEmpty(entry.getReason())) {
				viewHolderMap.getTextView(R.id.textReason).setVisibility(View.GONE);
			} else {
				viewHolderMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
				viewHolderMap.getTextView(R.id.textReason).setText(entry.getReason());
			}
			viewHolderMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);
			if (!entry.isLastManager()) {
				ImageView imageView = (ImageView) viewHolderMap.getView(R.id.approvalIcon);
				imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_forward));
			} else {
				((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ta_approve));
			}

			viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!entry.isLastManager()) {
						onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.FORWARDED,
								getString(R.string.leave));
					} else {
						onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.APPROVED,
								getString(R.string.leave));
					}
				}
			});

			viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onReject(position, entry, RequestStatusEnum.REJECTED, getString(R.string.leave));

				}
			});

			viewHolderMap.getView(R.id.imgLeaveReminder).setVisibility(View.GONE);
			viewHolderMap.getView(R.id.imgLeaveHistory).setVisibility(View.GONE);

			return v;
		}

		/**
		 * Leave cancellation card from the same layout. The title is set to leave_cancel, the
		 * attachment frame is not changed, and the last manager's click sends CANCELLED.
		 */
		private View buildLeaveCancellationView(final ApiSubLeave entry, final int position, View convertView,
				ViewGroup parent) {
			final View v = convertView == null
					? mInflater.inflate(R.layout.leave_approval_card, parent, false)
					: convertView;
			LeaveTypeService service = new LeaveTypeService(getActivity());
			ApiLeaveType leaveType = service.getLeaveType(null, entry.getLeaveDefinitionId().intValue());
			final ViewHolderMap viewHolderMap = ViewHolderMap.getViewHolder(v);
			viewHolderMap.getTextView(R.id.textTitle).setText(getString(R.string.leave_cancel));
			viewHolderMap.getTextView(R.id.textEmpName).setText(Html.fromHtml(
					entry.getEmployeeName() + " (<i>" + entry.getEmployeeCode() + "</i>)"));
			if (leaveType == null) {
				viewHolderMap.getTextView(R.id.textLeaveTypeDesc).setText("");
			} else {
				viewHolderMap.getTextView(R.id.textLeaveTypeDesc).setText(leaveType.getDescription());
			}
			// The day type is converted with toString() explicitly here, so a null
			// getLeaveDayType() throws, unlike the string concatenation in the approval card.
			viewHolderMap.getTextView(R.id.textFromDateAndType)
					.setText(DateTimeHelper.DATE_FORMAT.format(entry.getFromDate()) + " ("
					+ entry.getLeaveDayType().toString() + ")");
			viewHolderMap.getTextView(R.id.textToDateAndType)
					.setText(DateTimeHelper.DATE_FORMAT.format(entry.getToDate()) + " ("
					+ entry.getLeaveDayType().toString() + ")");
			if (StringUtil.isNullOrEmpty(entry.getReason())) {
				viewHolderMap.getTextView(R.id.textReason).setVisibility(View.GONE);
			} else {
				viewHolderMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
				viewHolderMap.getTextView(R.id.textReason).setText(entry.getReason());
			}

			viewHolderMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);
			if (!entry.isLastManager()) {
				ImageView imageView = (ImageView) viewHolderMap.getView(R.id.approvalIcon);
				imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_forward));
			} else {
				((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ta_approve));
			}

			viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!entry.isLastManager()) {
						onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.FORWARDED,
								getString(R.string.leave));
					} else {
						onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.CANCELLED,
								getString(R.string.leave));
					}
				}
			});

			viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onReject(position, entry, RequestStatusEnum.REJECTED, getString(R.string.leave));

				}
			});

			viewHolderMap.getView(R.id.imgLeaveReminder).setVisibility(View.GONE);
			viewHolderMap.getView(R.id.imgLeaveHistory).setVisibility(View.GONE);

			return v;
		}

		/**
		 * Fills a geo punch card with the employee, punch time, in or out, address and remarks. It
		 * wires a map button plus approve and reject buttons. Approve always sends APPROVED, with
		 * no forwarding step.
		 */
		private View buildGeoPunchApprovalView(final ApiSubTimeLogGeoApprovalModel timeLog, final int position,
											View convertView, ViewGroup parent) {
			final View v;
			if (convertView == null) {
				v = mInflater.inflate(R.layout.sub_geo_punch_approve, parent, false);
			} else {
				v = convertView;
			}
			final ViewHolderMap mViewHolder = ViewHolderMap.getViewHolder(v);
			// A null or whitespace-only name is shown as empty text.
			if (StringUtil.isNullOrWhitespace(timeLog.getEmployeeName())) {
				mViewHolder.getTextView(R.id.textEmployeeName).setText("");
			} else {
				mViewHolder.getTextView(R.id.textEmployeeName).setText(timeLog.getEmployeeName());
			}

			// The punch time is formatted with MMM_DD_YYYY_HH_MM_12_HOURS and upper-cased, so the
			// day-period marker shows in capitals.
			mViewHolder
					.getTextView(R.id.text_timeLog).setText(DateTimeHelper.MMM_DD_YYYY_HH_MM_12_HOURS
							.format(timeLog.getInOutDateTime()).toUpperCase());
			// Only the value 1 counts as punch in. Every other value of getInOut() is labelled
			// punch out.
			mViewHolder.getTextView(R.id.textPunchType)
					.setText(timeLog.getInOut() == 1 ? mContext.getString(R.string.punch_in) : mContext.getString(R.string.punch_out));
			// A null or empty address shows the unkown string.
			mViewHolder
					.getTextView(R.id.textPunchAddress).setText(StringUtil.isNullOrEmpty(timeLog.getAddress())
							? mContext.getString(R.string.unkown) : timeLog.getAddress());
			if (StringUtil.isNullOrWhitespace(timeLog.getRemarks())) {
				mViewHolder.getTextView(R.id.textRemarks).setVisibility(View.GONE);
			} else {
				mViewHolder.getTextView(R.id.textRemarks).setVisibility(View.VISIBLE);
				mViewHolder.getTextView(R.id.textRemarks).setText(timeLog.getRemarks());
			}

			// The location button is hidden only when both coordinates are within 1e-9 of zero. If
			// either one is further from zero, the button is shown.
			if ((Math.abs(timeLog.getLatitude()) < 0.000000001) && (Math.abs(timeLog.getLongitude()) < 0.000000001)) {
				mViewHolder.getView(R.id.buttonLocation).setVisibility(View.GONE);
			} else {
				mViewHolder.getView(R.id.buttonLocation).setVisibility(View.VISIBLE);
			}
			// The card's position is attached to the location button through
			// Util.setPositionForView on each bind.
			Util.setPositionForView(mViewHolder.getView(R.id.buttonLocation), position);

			mViewHolder.getView(R.id.buttonLocation).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Builds a map intent for the punch coordinates, labelled with the punch time
					// in TimeFormat.
					Intent intent = MapHelper.showLocationIntent(timeLog.getLatitude(),
							timeLog.getLongitude(), DateTimeHelper.TimeFormat.format(timeLog.getInOutDateTime()));
					// If no activity can open the intent, startActivity throws. The exception is
					// logged and the click does nothing more.
					try {
						mContext.startActivity(intent);
					} catch (Exception e) {
						CrystalLog.e(TAG, "showLocation on click: ", e);
					}
				}
			});

			mViewHolder.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The literal "GeoPunch" is the title used in the approval toast.
					onApproval(mViewHolder.getParent(), position, timeLog, RequestStatusEnum.APPROVED,"GeoPunch");
				}
			});

			mViewHolder.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reject ignores the status argument for geo punch. onReject writes approval
					// status -1 and the reason as the reject remark.
					onReject(position, timeLog, RequestStatusEnum.REJECTED,"GeoPunch");
				}
			});
			return v;
		}

		/**
		 * Returns -1 for positions past the end and for unknown classes. The five request classes
		 * report their own view type id, and geo punch returns its fixed constant.
		 */
		@Override
		public int getItemViewType(int position) {
			if (position >= mCardsListToShow.size()) {
				return -1;
			}
			Object card = mCardsListToShow.get(position);
			if (card instanceof ApiSubLeave) {
				ApiSubLeave dashboardLeave = (ApiSubLeave) card;
				return dashboardLeave.getViewTypeId();
			} else if (card instanceof ApiSubHourlyOD) {
				ApiSubHourlyOD subHourlyOD = (ApiSubHourlyOD) card;
				return subHourlyOD.getViewTypeId();
			} else if (card instanceof ApiSubDateWiseOD) {
				ApiSubDateWiseOD subDatewiseOD = (ApiSubDateWiseOD) card;
				return subDatewiseOD.getViewTypeId();
			} else if (card instanceof ApiSubPermission) {
				ApiSubPermission subPermission = (ApiSubPermission) card;
				return subPermission.getViewTypeId();
			} else if (card instanceof ApiSubRegularization) {
				ApiSubRegularization subRegularization = (ApiSubRegularization) card;
				return subRegularization.getViewTypeId();
			}else if (card instanceof ApiSubTimeLogGeoApprovalModel) {
				// Geo punch cards share one constant type, since they have no cancellation
				// variant.
				return ApiSubTimeLogGeoApprovalModel.VIEW_TYPE_GEOPUNCH_APPROVAL;
			}
			return -1;
		}

		/**
		 * Fills a regularization card on permission_approval_card, placing the day status name in
		 * the from-time slot and the taken-as day type in the to-time slot. Each value falls back
		 * to empty text.
		 */
		private View buildRegularizationApprovalView(final ApiSubRegularization handler, final int position,
				View convertView, ViewGroup parent) {
			final View v;
			if (convertView == null) {
				v = mInflater.inflate(R.layout.permission_approval_card, parent, false);
			} else {
				v = convertView;
			}
			ViewHolderMap viewHolderMap = ViewHolderMap.getViewHolder(v);
			viewHolderMap.getTextView(R.id.textTitle).setText(getString(R.string.regularization));
			if (!StringUtil.isNullOrEmpty(handler.getEmployeeName())) {
				// The employee name alone is passed through Html.fromHtml. No code is appended,
				// unlike the other cards.
				viewHolderMap.getTextView(R.id.textEmpName).setText(Html.fromHtml(handler.getEmployeeName()));
			} else {
				viewHolderMap.getTextView(R.id.textEmpName).setText("");
			}
			if (handler.getDate() != null) {
				viewHolderMap.getTextView(R.id.textDate).setText(DateTimeHelper.DATE_FORMAT.format(handler.getDate()));
			} else {
				viewHolderMap.getTextView(R.id.textDate).setText("");
			}

			if (!StringUtil.isNullOrEmpty(handler.getDayStatusName())) {
				viewHolderMap.getTextView(R.id.textFromTime).setText(handler.getDayStatusName());
			} else {
				viewHolderMap.getTextView(R.id.textFromTime).setText("");
			}

			if (!StringUtil.isNullOrEmpty(handler.getTakenAs())) {
				// The takenAs string is mapped through LeaveDayTypeEnum.getLeaveDayType, and its
				// getToString() text is shown.
				LeaveDayTypeEnum leaveDayType = LeaveDayTypeEnum.getLeaveDayType(handler.getTakenAs());
				viewHolderMap.getTextView(R.id.textToTime).setText(leaveDayType.getToString());
			} else {
				viewHolderMap.getTextView(R.id.textToTime).setText("");
			}

			if (StringUtil.isNullOrEmpty(handler.getReason())) {
				viewHolderMap.getTextView(R.id.textReason).setVisibility(View.GONE);
			} else {
				viewHolderMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
				viewHolderMap.getTextView(R.id.textReason).setText(handler.getReason());
			}

			// Uses getIsLastManager() for the icon and again at click time: forward while it is
			// false, done icon and APPROVED when it is true.
			if (!handler.getIsLastManager()) {
				ImageView imageView = (ImageView) viewHolderMap.getView(R.id.approvalIcon);
				imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_forward));
			} else {
				((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_done_white_24dp));
			}

			viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!handler.getIsLastManager()) {
						onApproval(viewHolderMap.getParent(), position, handler, RequestStatusEnum.FORWARDED,
								getString(R.string.regularization));
					} else {
						onApproval(viewHolderMap.getParent(), position, handler, RequestStatusEnum.APPROVED,
								getString(R.string.regularization));
					}
				}
			});

			viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onReject(position, handler, RequestStatusEnum.REJECTED, getString(R.string.regularization));
				}
			});

			viewHolderMap.getView(R.id.imgPODReminder).setVisibility(View.GONE);
			viewHolderMap.getView(R.id.imgPermHistory).setVisibility(View.GONE);

			return v;
		}

		/**
		 * Cancellation of a regularization request. Same fields and fallbacks as the approval
		 * card, titled regularization_cancel, and the last manager's click sends CANCELLED.
		 */
		private View buildRegularizationCancellationView(final ApiSubRegularization handler, final int position,
				View convertView, ViewGroup parent) {
			final View v;
			if (convertView == null) {
				v = mInflater.inflate(R.layout.permission_approval_card, parent, false);
			} else {
				v = convertView;
			}
			ViewHolderMap viewHolderMap = ViewHolderMap.getViewHolder(v);
			viewHolderMap.getTextView(R.id.textTitle).setText(getString(R.string.regularization_cancel));
			if (!StringUtil.isNullOrEmpty(handler.getEmployeeName())) {
				viewHolderMap.getTextView(R.id.textEmpName).setText(Html.fromHtml(handler.getEmployeeName()));
			} else {
				viewHolderMap.getTextView(R.id.textEmpName).setText("");
			}
			if (handler.getDate() != null) {
				viewHolderMap.getTextView(R.id.textDate).setText(DateTimeHelper.DATE_FORMAT.format(handler.getDate()));
			} else {
				viewHolderMap.getTextView(R.id.textDate).setText("");
			}

			if (!StringUtil.isNullOrEmpty(handler.getDayStatusName())) {
				viewHolderMap.getTextView(R.id.textFromTime).setText(handler.getDayStatusName());
			} else {
				viewHolderMap.getTextView(R.id.textFromTime).setText("");
			}

			if (!StringUtil.isNullOrEmpty(handler.getTakenAs())) {
				LeaveDayTypeEnum leaveDayType = LeaveDayTypeEnum.getLeaveDayType(handler.getTakenAs());
				viewHolderMap.getTextView(R.id.textToTime).setText(leaveDayType.getToString());
			} else {
				viewHolderMap.getTextView(R.id.textToTime).setText("");
			}

			if (StringUtil.isNullOrEmpty(handler.getReason())) {
				viewHolderMap.getTextView(R.id.textReason).setVisibility(View.GONE);
			} else {
				viewHolderMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
				viewHolderMap.getTextView(R.id.textReason).setText(handler.getReason());
			}

			if (!handler.getIsLastManager()) {
				ImageView imageView = (ImageView) viewHolderMap.getView(R.id.approvalIcon);
				imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_forward));
			} else {
				((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_done_white_24dp));
			}

			viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!handler.getIsLastManager()) {
						onApproval(viewHolderMap.getParent(), position, handler, RequestStatusEnum.FORWARDED,
								getString(R.string.regularization));
					} else {
						onApproval(viewHolderMap.getParent(), position, handler, RequestStatusEnum.CANCELLED,
								getString(R.string.regularization));
					}
				}
			});

			viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onReject(position, handler, RequestStatusEnum.REJECTED, getString(R.string.regularization));
				}
			});

			viewHolderMap.getView(R.id.imgPODReminder).setVisibility(View.GONE);
			viewHolderMap.getView(R.id.imgPermHistory).setVisibility(View.GONE);

			return v;
		}
	}
}
