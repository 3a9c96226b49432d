/*
 * Presents a leave application form, checks the chosen leave type, dates, half-day types, reason,
 * comp off entry and attachments, and posts them as one JSON object through LeaveRequestService.
 * Leave types load in two stages: a ManualSync run first, and on completion LeaveTypeService fills
 * a spinner whose first row is the shared SELECT_LEAVE_TYPE placeholder. Comp off entries are
 * fetched on demand for the current start date and cached in compOffEntries until that date
 * changes. Attachments flow through UploadField: a system file picker returns a URI, which is
 * resolved to a path and a display name and uploaded, and the server's file and save names are
 * handed back to the field. The fragment is itself the listener for the final apply call; on
 * success it shows a dialog whose button leaves the screen.
 */
package com.crystal.wallethr.olms.ui.fragments.request;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.Attachment;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.ConnectionUtil;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.core.views.DatePickerButton;
import com.crystal.wallethr.olms.beans.ApiLeaveAttachments;
import com.crystal.wallethr.olms.beans.ApiLeaveType;
import com.crystal.wallethr.olms.beans.CompOffModel;
import com.crystal.wallethr.olms.beans.ILeaveRequest;
import com.crystal.wallethr.olms.beans.LeaveDayTypeEnum;
import com.crystal.wallethr.olms.services.LeaveRequestService;
import com.crystal.wallethr.olms.services.LeaveTypeService;
import com.crystal.wallethr.olms.upload.UploadActionListener;
import com.crystal.wallethr.olms.upload.UploadFileNameListener;
import com.crystal.wallethr.olms.upload.field.UploadField;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.util.BaseFragment;

import java.io.File;
import java.net.URISyntaxException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.app.Activity.RESULT_OK;

/**
 * Serves as the RequestListener for the ApplyLeave call made in onSave; its onSuccess and onError
 * close the loading indicator that onSave may open.
 */
public class MyRequestLeaveFragment extends BaseFragment implements RequestListener<ILeaveRequest> {
	// LogCat tag
	private static final String TAG = "MyRequestLeaveFragment";
	// Leaves
	private List<CompOffModel> compOffEntries = null;
	/**
	 * Backing list of the leave type spinner adapter; replaced on each completed sync with the
	 * placeholder at index 0 and the visible types after it.
	 */
	private List<ApiLeaveType> leaveTypes = null;
	// UI references
	private EditText editCompOff;
	private EditText editReason;
	private TextView editOpening;
	private TextView editCredit;
	private TextView usedLeaves;
	private TextView editBalance;
	private TextView textManager;
	private Spinner spinnerTypeOfLeaves;
	private Spinner spinnerStartDateType;
	private Spinner spinnerEndDateType;
	private DatePickerButton editStartDate;
	private DatePickerButton editEndDate;
	private View layoutbalanceLeave, layoutCompOff;
	// Type adapters
	private ArrayAdapter<LeaveDayTypeEnum> fromDayTypeAdapter;
	private ArrayAdapter<LeaveDayTypeEnum> toDayTypeAdapter;
	private ArrayAdapter<ApiAttendanceEventType> leaveEventsAdapter;
	private ArrayAdapter<ApiLeaveType> leavetypeAdapter;
	/**
	 * Comp off entry picked in the dialog; cleared together with compOffEntries when the start
	 * date changes, and its id is sent only when the selected leave type is the comp off type.
	 */
	private CompOffModel selectedCompOff;
	// Data Services
	private LeaveTypeService leaveTypeService;
	private ProgressDialog progressDialog;
	/**
	 * When true, comp off rows in the dialog cannot be picked and onSave skips the single-entry
	 * comp off checks.
	 */
	private boolean CompOffMultipleEnable;
	private View view;
	/**
	 * Placeholder row at spinner position 0. Being static, every instance of the fragment shares
	 * this one object; its fields are set in onCreateView, and onSave rejects it with equals.
	 */
	private static final ApiLeaveType SELECT_LEAVE_TYPE = new ApiLeaveType();
	private Context context;
	/**
	 * Set false just before ApplyLeave and true by onSuccess or onError, so onSave can tell
	 * whether the answer already came back.
	 */
	private boolean requestCompleted;

	/**
	 * Request code that ties the chooser started in showUploadPicker to the result handled in
	 * onActivityResult.
	 */
	private static final int PICK_FILE_REQUEST = 766;
	private LinearLayout mAttachmentContainer;
	private UploadField mUploadField;
	/**
	 * Follows getNeedAttachment of the selected leave type; onSave refuses to submit with no
	 * attachment while it is true.
	 */
	boolean mAttachmentRequired;
	/**
	 * Callback from UploadField, kept between opening the picker and the upload finishing; a
	 * successful upload passes the new Attachment to it.
	 */
	UploadFileNameListener mUploadFileNameListener;
	LeaveRequestService leaveService;
	/**
	 * Compared case-insensitively with leave type descriptions to decide whether comp off fields
	 * apply.
	 */
	private static final String COMP_OFF = "Comp off";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts false until a leave type that needs an attachment is selected.
		mAttachmentRequired = false;
		leaveTypeService = new LeaveTypeService(getActivity());
		leaveService = new LeaveRequestService(getActivity());
		// Kept for the error callbacks, which compare messages against R.string.REQUEST_FORBIDDEN
		// even when getActivity has changed.
		context = getActivity();

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_request_leave, container, false);
		// Initialize Select item position
		SELECT_LEAVE_TYPE.setDescription("--SELECT--");
		SELECT_LEAVE_TYPE.setHasOpening(false);
		SELECT_LEAVE_TYPE.setClosingBalance(Double.parseDouble("0"));
		SELECT_LEAVE_TYPE.setOpeningBalance(Double.parseDouble("0"));
		SELECT_LEAVE_TYPE.setCreditDays(Double.parseDouble("0"));
		// The placeholder fields must be set before setUpViews starts the leave type sync, which
		// later inserts this object at the top of the spinner.
		setUpViews(view, inflater);
		return view;
	}

	private void setUpViews(View view, final LayoutInflater inflater) {
		spinnerTypeOfLeaves = view.findViewById(R.id.spinnerTypeOfLeaves);
		editStartDate = view.findViewById(R.id.editStartDate);
		editEndDate = view.findViewById(R.id.editEndDate);
		spinnerStartDateType = view.findViewById(R.id.spinnerStartDateType);
		spinnerEndDateType = view.findViewById(R.id.spinnerEndDateType);
		editReason = view.findViewById(R.id.editReason);
		editOpening = view.findViewById(R.id.editOpening);
		editCredit = view.findViewById(R.id.editCredit);
		usedLeaves = view.findViewById(R.id.usedLeaves);
		editBalance = view.findViewById(R.id.editBalance);
		layoutbalanceLeave = view.findViewById(R.id.layoutBalanceLeave);
		layoutCompOff = view.findViewById(R.id.layoutCompOff);

		textManager = view.findViewById(R.id.textmanager);
		final ApiMyInfo myInfo = this.getEmployeeInfo();

		// Without a stored employee record no approving manager is known, so the screen shows a
		// toast and closes.
		if (getEmployeeInfo() != null) {
			String manager = "Your leave would be approved by <b>" + myInfo.getManagerName() + "</b>";
			textManager.setText(manager.length() > 0 ? Html.fromHtml(manager) : "-");
		} else {
			FragmentActivity activity = getActivity();
			if (activity != null) { // defensive check
				Util.showToast(activity, getString(R.string.manager_not_assigned), Toast.LENGTH_LONG);
			}
			// Closed once the view is shown: a back press here would run inside the fragment
			// transaction that is still creating this view.
			view.post(this::onCancel);
		}

		// Setup spinner leave type
		fetchLeaveTypes();
		// Setup spinner from day type
		fromDayTypeAdapter = new ArrayAdapter<LeaveDayTypeEnum>(getActivity(),
				R.layout.drop_down_selected_item, LeaveDayTypeEnum.values());
		fromDayTypeAdapter.setDropDownViewResource(R.layout.drop_down_item);
		spinnerStartDateType.setAdapter(fromDayTypeAdapter);
		// Both day type spinners list every LeaveDayTypeEnum value in declaration order and start
		// at position 0; onSave tests position 0 of the end spinner directly.
		spinnerStartDateType.setSelection(0);
		// Setup spinner to day type
		toDayTypeAdapter = new ArrayAdapter<LeaveDayTypeEnum>(getActivity(),
				R.layout.drop_down_selected_item, LeaveDayTypeEnum.values());
		toDayTypeAdapter.setDropDownViewResource(R.layout.drop_down_item);
		spinnerEndDateType.setAdapter(toDayTypeAdapter);
		spinnerEndDateType.setSelection(0);

		// Setup dates
		editStartDate.setDate(Calendar.getInstance().getTime());
		// Both dates default to today, so a fresh form describes a one-day request and passes the
		// from-after-to check.
		editEndDate.setDate(Calendar.getInstance().getTime());
		// Configure button
		view.findViewById(R.id.buttonApply).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onSave();
			}
		});
		view.findViewById(R.id.buttonCancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancel();
			}
		});
		editCompOff = view.findViewById(R.id.editCompOff);
		// Clickable, not focusable in touch mode and without a key listener, the field behaves
		// like a button: a tap opens the comp off chooser instead of a keyboard.
		editCompOff.setClickable(true);
		editCompOff.setFocusableInTouchMode(false);
		editCompOff.setKeyListener(null);
		editCompOff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null list means entries were not fetched for the current start date;
				// loadCompOff fetches them and then opens the dialog itself.
				if (compOffEntries != null) {
					showCompOffDialog();
				} else {
					loadCompOff();
				}
			}
		});
		editStartDate.setOnDateChangedListener(new DatePickerButton.OnDateChangedListener() {
			@Override
			public void onDateChanged(Date newDate) {
				Date fromDate = editStartDate.getDate();
				Date toDate = editEndDate.getDate();
				if (toDate == null) {
					editEndDate.setDate(fromDate);
				} else if (toDate.before(fromDate)) {
				}
				// Comp off entries are fetched for the start date, so a new start date discards
				// the cached list and any chosen entry, and the next tap fetches again.
				compOffEntries = null;
				selectedCompOff = null;
				editCompOff.setText("");
			}
		});
		editEndDate.setOnDateChangedListener(new DatePickerButton.OnDateChangedListener() {
			@Override
			public void onDateChanged(Date newDate) {
				editEndDate.setDate(newDate);
			}
		});

		// Setup Leave selection listener
		spinnerTypeOfLeaves.setOnItemSelectedListener(leaveSelectedListener);


		// Attachment section
		this.mAttachmentContainer = view.findViewById(R.id.attachment_container);
		// UploadField calls back here: uploadFile stores the field's listener and opens the
		// picker, while downloadFile fetches a stored attachment by its save name.
		this.mUploadField = new UploadField(getContext(), new UploadActionListener() {
			@Override
			public void uploadFile(UploadFileNameListener listener) {
				mUploadFileNameListener = listener;
				showUploadPicker(listener);
			}

			@Override
			public void downloadFile(String saveName) {
				downloadFileFromServer(saveName);
			}
		});
		// The field's view is added once here; later leave type changes only toggle the
		// container's visibility and clear the field's data.
		this.mAttachmentContainer.addView(this.mUploadField.getView(inflater, this.mAttachmentContainer));


	}


	// Load leave types
	private void fetchLeaveTypes() {
		// The loading indicator opened here is closed by onSyncCompleted or onSyncFailed,
		// whichever the ManualSync reports.
		Common.startLoading(getContext());
		ManualSync mSyncListener = new ManualSync(getActivity()) {

			@Override
			protected void syncFailed() {
				MyRequestLeaveFragment.this.onSyncFailed();
			}

			@Override

			protected void syncCompleted() {

				MyRequestLeaveFragment.this.onSyncCompleted();
			}
		};
		// A single task, the leave type sync from LeaveTypeService, is started; ManualSync reports
		// its end through syncCompleted or syncFailed above.
		List<SyncTask> tasks = new ArrayList<SyncTask>();
		tasks.addAll(Arrays.asList(new SyncTask[] {
				leaveTypeService.getSyncHelper().getSyncTask(getActivity(), mSyncListener, false) }));
		mSyncListener.start(tasks);
	}

	private void onSyncCompleted() {
		Common.closeConnection(getContext());
		// After the screen was left there are no views to fill.
		if (getActivity() == null) {
			return;
		}
		// A new list and adapter are made on each completed sync, so a repeated sync does not
		// stack entries; the placeholder is added first so it stays at position 0 and is the
		// initial selection.
		leaveTypes = new ArrayList<ApiLeaveType>();
		// Setup spinner leave type adapter
		leavetypeAdapter = new ArrayAdapter<ApiLeaveType>(getActivity(),
				R.layout.drop_down_selected_item, leaveTypes);
		leavetypeAdapter.setDropDownViewResource(R.layout.drop_down_item);
		spinnerTypeOfLeaves.setAdapter(leavetypeAdapter);
		leaveTypes.add(0, SELECT_LEAVE_TYPE);
		// Types arrive through onLeaveTypeLoad, which appends them to leaveTypes after the
		// placeholder and refreshes the adapter.
		leaveTypeService.getLeaveTypes(false, onLeaveTypeLoad);
	}

	private void onSyncFailed() {
		Common.closeConnection(getContext());
	}

	/**
	 * Receives the stored leave types after the sync; it relies on onSyncCompleted having already
	 * created leaveTypes and leavetypeAdapter.
	 */
	private RequestListener<List<ApiLeaveType>> onLeaveTypeLoad = new RequestListener<List<ApiLeaveType>>() {
		@Override
		public void onSuccess(String msg, List<ApiLeaveType> data) {
			// Only types with getIsVisible true are offered; for example three loaded types with
			// one hidden give a spinner of three rows, the placeholder plus two.
			for (ApiLeaveType data1 : data) {
				if (data1.getIsVisible()) {
					leaveTypes.add(data1);
				}
			}

			leavetypeAdapter.notifyDataSetChanged();
		}

		@Override
		public void onError(String msg, int error) {
			Log.d(TAG, "Could not load leave Type: " + msg);
			// Other errors are only logged; a message equal to REQUEST_FORBIDDEN or a 403 code
			// instead calls Common.NewCookie.
			if (!msg.equals(context.getString(R.string.REQUEST_FORBIDDEN))
					&& !(error == 403)) {
				return;
			}
			Common.NewCookie(context);


		}
	};


	/**
	 * Updates the balance, comp off and attachment sections each time a row in the leave type
	 * spinner is chosen, including the placeholder.
	 */
	private OnItemSelectedListener leaveSelectedListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
			// Balance rows are shown only for a real type (position above 0) whose getHasOpening
			// is true; the placeholder has hasOpening false as well.
			layoutbalanceLeave.setVisibility(pos == 0 ? View.GONE : View.VISIBLE);
			ApiLeaveType lt = leavetypeAdapter.getItem(pos);
			// The comp off field appears only for a type whose description matches COMP_OFF
			// ignoring case.
			if (lt.getDescription().equalsIgnoreCase(COMP_OFF)) {
				layoutCompOff.setVisibility(View.VISIBLE);
			} else {
				layoutCompOff.setVisibility(View.GONE);
			}

			if (!lt.getHasOpening()) {
				layoutbalanceLeave.setVisibility(View.GONE);
			}

			editOpening.setText(NumberFormat.getInstance().format(lt.getOpeningBalance()));
			editCredit.setText(NumberFormat.getInstance().format(lt.getCreditDays()));
			editBalance.setText(NumberFormat.getInstance().format(lt.getClosingBalance()));
			// Used leaves may be absent on a type, and the text view is then not written.
			if (lt.getUsedLeaves() != null)
				usedLeaves.setText(NumberFormat.getInstance().format(lt.getUsedLeaves()));


			//For Attachment
			if (lt.getNeedAttachment())
			{
				mAttachmentContainer.setVisibility(View.VISIBLE);
				mUploadField.clearData();
				mAttachmentRequired = true;
			} else {
				mAttachmentContainer.setVisibility(View.GONE);
				mUploadField.clearData();
				mAttachmentRequired = false;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

	};

	/**
	 * Downloads an attachment by its save name and opens it with an app chosen by FileTypeHelper's
	 * intent.
	 */
	private void downloadFileFromServer(String saveName) {
		final Context context = getContext();
		leaveService.DownloadFile(saveName, -1, new RequestListener<File>() {
			@Override
			public void onSuccess(String message, File data) {
				if(context == null)  // getContext() became null, So doing no actions
					return;

				Common.closeConnection(getContext());
				try {
					// With no app able to open the file type, the ActivityNotFoundException is
					// turned into a toast.
					startActivity(FileTypeHelper.getIntentForFile(context, data));
				} catch (ActivityNotFoundException notFound){
					Util.showToast(context, context.getResources().getString(R.string.no_app_to_view_file) , Toast.LENGTH_SHORT);
				}

			}

			@Override
			public void onError(String message, int code) {
				if(context == null)  // getContext() became null, So doing no actions
					return;
				Common.closeConnection(getContext());
				// A message equal to REQUEST_FORBIDDEN or a 403 code calls Common.NewCookie; any
				// other error is shown as a toast.
				if (!message.equals(context.getString(R.string.REQUEST_FORBIDDEN))
						&& !(code == 403)) {
					Util.showToast(context, message, Toast.LENGTH_SHORT);
				} else{
					Common.NewCookie(context);
				}

			}
		});
	}
	/**
	 * Opens a chooser for any MIME type; the picked URI comes back in onActivityResult under
	 * PICK_FILE_REQUEST, and the listener was already stored in mUploadFileNameListener by the
	 * caller.
	 */
	private void showUploadPicker(final UploadFileNameListener listener) {

		Intent intent = new Intent();
		intent.setType("*/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), PICK_FILE_REQUEST);
	}
    /**
     * Uploads a picked file under the given display name and, on success, reports the server's
     * file name and save name to mUploadFileNameListener.
     */
    private void uploadFile(String filePath,String fileName) {

		leaveService.UploadFile(fileName, filePath, new RequestListener<Attachment>() {
			@Override
			public void onSuccess(String message, Attachment data) {
				// Nothing is reported without a stored listener and returned data, and the loading
				// indicator is closed only inside this branch.
				if((mUploadFileNameListener != null)&& (data != null))
				{
					if (getActivity() == null) {
						return;
					}
					Common.closeConnection(getContext());
					Util.showToast(getActivity(), getActivity().getResources().getString(R.string.progress_bar_file_uploaded), Toast.LENGTH_SHORT);
					// Only an ApiLeaveAttachments result is forwarded; its names are copied into a
					// plain Attachment for the field.
					if(data instanceof ApiLeaveAttachments) {
						Attachment attachment = new Attachment();
						attachment.setFileName(((ApiLeaveAttachments) data).getFileName());
						attachment.setSaveName(((ApiLeaveAttachments) data).getSaveName());
						mUploadFileNameListener.UploadedFile(attachment );
					}
				}

			}

			@Override
			public void onError(final String errorMessage, int code) {
				if (getActivity() == null) {
					return;
				}
				Common.closeConnection(getContext());
				// Forbidden responses, by message or 403 code, call Common.NewCookie; other errors
				// become a toast.
				if (!errorMessage.equals(context.getString(R.string.REQUEST_FORBIDDEN))
						&& !(code == 403)) {

					Util.showToast(getActivity(), errorMessage, Toast.LENGTH_SHORT);
				} else{
					Common.NewCookie(context);
				}
			}

		});

	}



	/**
	 * Turns a content or file URI into a file system path. Document URIs from the external
	 * storage, downloads and media providers are first mapped to a path or to a content query;
	 * content URIs are then read through the DATA column and file URIs return their path. Returns
	 * null when nothing matches.
	 */
	public static String getPath(final  Context context, final Uri uri) throws URISyntaxException {

		Uri finalUri = uri;
		final String[] selectionArgs;
		final String selection;

		// An exception while reading the document id, such as a split with no part after the
		// colon, falls back to the URI's own path.
		try {
			// DocumentProvider
			if (DocumentsContract.isDocumentUri(context.getApplicationContext(), finalUri)) {
				// ExternalStorageProvider
				if (isExternalStorageDocument(finalUri)) {
					final String docId = DocumentsContract.getDocumentId(finalUri);
					final String[] split = docId.split(":");

					// An external storage id has the form volume:relative path, so
					// "primary:Download/a.pdf" becomes the external storage directory plus
					// "/Download/a.pdf"; the volume part is not used.
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
				// DownloadsProvider
				else if (isDownloadsDocument(finalUri)) {

					final String id = DocumentsContract.getDocumentId(finalUri);
					// A downloads document id is parsed as a long and appended to the public
					// downloads URI; a non-numeric id throws and takes the fallback below.
					finalUri = ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
					selectionArgs = null;
					selection = null;
				}
				// MediaProvider
				else if (isMediaDocument(finalUri)) {
					final String docId = DocumentsContract.getDocumentId(finalUri);
					// A media id has the form type:row id, so "image:42" queries the images table
					// with the selection _id=? and argument "42"; an unknown type keeps the
					// document URI.
					final String[] split = docId.split(":");
					final String type = split[0];
					if ("image".equals(type)) {
						finalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					} else if ("video".equals(type)) {
						finalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
					} else if ("audio".equals(type)) {
						finalUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
					}
					selection = "_id=?";
					selectionArgs = new String[]{split[1]};
				}
				else{
					selection = null;
					selectionArgs = null;
				}

			}
			else {
				selection = null;
				selectionArgs = null;
			}
		}catch (Exception e){
			// selection and selectionArgs are final and set in every branch above, which is why
			// each branch, including the non-document one, assigns them.
			return finalUri.getPath();
		}


			// MediaStore (and general)

			if ("content".equalsIgnoreCase(finalUri.getScheme())) {

				// Only the DATA column is requested; its value is the stored file path.
				final String[] projection = {MediaStore.Images.Media.DATA};
				Cursor cursor = null;
				try {
					cursor = context.getContentResolver().query(finalUri, projection, selection, selectionArgs,
							null);
					// Any failure in the query, including a null cursor or a missing column, is
					// swallowed and the method ends with null.
					final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					if (cursor.moveToFirst()) {
						return cursor.getString(column_index);
					}
				} catch (Exception e) {
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

			}
			// File
			else if ("file".equalsIgnoreCase(finalUri.getScheme())) {
				// A file URI already carries the path.
				return finalUri.getPath();
			}

		return null;
	}
	/**
	 * Authority check for documents from the external storage provider.
	 */
	public static boolean isExternalStorageDocument(Uri uri) {
		return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}
	/**
	 * Authority check for documents from the downloads provider.
	 */
	public static boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}
	/**
	 * Authority check for documents from the media provider.
	 */
	public static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}

	/**
	 * Handles only a successful result of the file picker that carries data; the picked URI is
	 * named and uploaded straight away.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == PICK_FILE_REQUEST && resultCode == RESULT_OK && data != null) {

			Uri uri = data.getData();

			String fileName = getFileNameFromUri(uri);
			if(StringUtil.isNullOrWhitespace(fileName)) {
				// With no readable display name, a name is made from the current time: the
				// remainder of the milliseconds divided by 10000007, so the suffix lies between 0
				// and 10000006.
				fileName = "Temp_" + (System.currentTimeMillis() % 10000007);
			}

			try {
				// A null path from getPath is passed on to uploadFile unchanged.
				uploadFile(getPath(getActivity(), uri), fileName);

			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Reads the display name of a content URI from OpenableColumns.DISPLAY_NAME in the first row,
	 * or the last path segment of a file URI; any other scheme gives null.
	 */
	private String getFileNameFromUri(Uri uri) {
		String result = null;
		String filePath = uri.toString();
		// The File built from the URI string is only used to take the last segment for file URIs.
		File myFile = new File(filePath);
		String path = myFile.getAbsolutePath();
		if (filePath.startsWith("content://")) {
			Cursor cursor = null;
			try {
				cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else if (filePath.startsWith("file://")) {
			result = myFile.getName();
		}

		return result;
	}

	/**
	 * Lists comp off entries with one extra total row at the end, which getItem reports as null.
	 */
	public class Adapter extends BaseAdapter {
		private LayoutInflater inflater;
		private double total;
		private List<CompOffModel> compOff;

		/**
		 * The total is summed once here; for balances 1.0 and 0.5 it is 1.5 and the list has three
		 * rows.
		 */
		public Adapter(List<CompOffModel> compOff) {
			this.compOff = compOff;
			inflater = LayoutInflater.from(getActivity());
			total = 0;
			for (int i = 0; i < compOff.size(); i++) {
				total += compOff.get(i).getCompOffBalance();
			}
		}

		@Override
		public boolean isEnabled(int position) {
			// Rows, the total row included, are clickable only when multiple comp off selection is
			// off.
			return !CompOffMultipleEnable;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Two view types keep entry rows and the bold total row apart, so a bold recycled view
			// is never reused for an entry.
			return getItem(position) == null ? 1 : 0;
		}

		@Override
		public int getCount() {
			// One row more than the entries, for the total.
			return compOff.size() + 1;
		}

		@Override
		public CompOffModel getItem(int position) {
			if (position < compOff.size()) {
				return compOff.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused; ViewHolderMap caches its text views.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.compoff_list_item, parent, false);
			}
			CompOffModel model = getItem(position);
			ViewHolderMap holder = ViewHolderMap.getViewHolder(convertView);

			if (model != null) {

				// The EEE pattern gives the abbreviated weekday name, shown in brackets after the
				// start date.
				String dayName = String.valueOf(android.text.format.DateFormat.format("EEE", model.getCompOffStartDate()));

				holder.getTextView(R.id.textCompStrtDate).setText(DateTimeHelper.DATE_FORMAT.format(model.getCompOffStartDate()) + " (" + dayName + ")" +
						"\nExpiry: "+DateTimeHelper.DATE_FORMAT.format(model.getExpiryDate()));
				holder.getTextView(R.id.textCompDays).setText(model.getCompOffBalance() + "");
			} else {
				// The null item is the total row, labelled with R.string.total and set in bold.
				holder.getTextView(R.id.textCompStrtDate).setText(getString(R.string.total));
				holder.getTextView(R.id.textCompDays).setText(total + "");
				holder.getTextView(R.id.textCompStrtDate).setTypeface(Typeface.DEFAULT_BOLD);
				holder.getTextView(R.id.textCompDays).setTypeface(Typeface.DEFAULT_BOLD);
			}

			return convertView;
		}
	}

	/*
	 * Show comp off dialog with available comp off leaves with start date and no of
	 * leaves
	 */
	private void showCompOffDialog() {
		// An empty list means no comp off is left for the start date; no dialog opens.
		if (compOffEntries.size() == 0) {
			showToast(getString(R.string.comp_off_over));
			return;
		}
		try {
			Adapter adapter = new Adapter(compOffEntries);

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getString(R.string.comp_off));

			// In multiple mode no click handler is set, so the dialog only shows the entries and
			// their total.
			if (CompOffMultipleEnable) {
				builder.setAdapter(adapter, null);
			} else {
				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A click on the total row, at index equal to the entry count, is ignored.
						if (which >= compOffEntries.size()) {
							return;
						}
						selectedCompOff = compOffEntries.get(which);
						// The chosen entry's start date is shown in the read-only comp off field.
						editCompOff.setText(DateTimeHelper.DateFormat.format(selectedCompOff.getCompOffStartDate()));
					}
				});
			}

			builder.setNegativeButton(getString(R.string.cancel), null);
			// The dialog can only be left through a row or the cancel button.
			builder.setCancelable(false);
			builder.show();
		} catch (Exception e) {
			CrystalLog.e(TAG, "Alert Dialog failed", e);
		}
	}
	private void onCancel() {
		closeFragment();
	}

	/**
	 * Leaves the screen with the activity's back press; getActivity must not be null here.
	 */
	private void closeFragment() {
		getActivity().onBackPressed();
	}


	/**
	 * Checks the form in a fixed order and shows a toast for the first failure; only if all checks
	 * pass is the JSON request built and sent.
	 */
	private void onSave() {
		Date fromDate = editStartDate.getDate();
		Date toDate = editEndDate.getDate();
		LeaveDayTypeEnum fromDayType = (LeaveDayTypeEnum) spinnerStartDateType
				.getSelectedItem();
		LeaveDayTypeEnum toDayType = (LeaveDayTypeEnum) spinnerEndDateType
				.getSelectedItem();
		ApiLeaveType leaveType = (ApiLeaveType) spinnerTypeOfLeaves
				.getSelectedItem();
		String reason = editReason.getText().toString().trim();

		// A null selection occurs before the leave types load; the placeholder is matched by
		// equals.
		if (leaveType == null || leaveType.equals(SELECT_LEAVE_TYPE)) {
			showToast(getString(R.string.select_leave_type));
			return;
		} else if (fromDate == null) {
			showToast(getString(R.string.enter_from_date));
			return;
		} else if (toDate == null) {
			showToast(getString(R.string.enter_to_date));
			return;
		} else if (fromDate.after(toDate)) {
			showToast(getString(R.string.from_date_less_to_date));
			return;
		} else if (fromDayType == LeaveDayTypeEnum.FIRST_HALF
				&& toDayType == LeaveDayTypeEnum.SECOND_HALF) {
			if (fromDate.equals(toDate)) {
				showToast(getString(R.string.invalid_date));
			} else {
				showToast(getString(R.string.select_full_day_first_half));
			}
			return;
		} else if (fromDayType == LeaveDayTypeEnum.FIRST_HALF && toDayType != LeaveDayTypeEnum.FIRST_HALF) {

			if (fromDate.equals(toDate)) {
				showToast(getString(R.string.invalid_date));
			} else {
				showToast(getString(R.string.select_full_day_first_half));
			}
			return;
		} else if (fromDayType == LeaveDayTypeEnum.FIRST_HALF && !fromDate.equals(toDate)) {
			showToast(getString(R.string.select_full_day_first_half));
			return;
		} else if (fromDayType == LeaveDayTypeEnum.SECOND_HALF
				&& spinnerEndDateType.getSelectedItemPosition() == 0) {
			if (fromDate.equals(toDate)) {
				showToast(getString(R.string.invalid_date));
			} else {
				showToast(getString(R.string.verify_selection));
			}
			return;
		} else if (StringUtil.isNullOrEmpty(reason)) {
			showToast("Enter reason");
			return;
		} else if (!CompOffMultipleEnable && leaveType.getDescription().equalsIgnoreCase(COMP_OFF)) {
			if (selectedCompOff == null) {
				showToast(getString(R.string.select_compoff_date));
				return;
			}
			if (!selectedCompOff.getCompOffStartDate().before(fromDate)) {
				showToast(getString(R.string.from_date_grater_to_date));
				return;
			}
		}

		// 0 is sent when no comp off entry is selected or the leave type is not comp off.
		int compOffId = (selectedCompOff == null || !leaveType.getDescription().equalsIgnoreCase(COMP_OFF))
				? 0 : selectedCompOff.getCompOffEntryId();
		List<Attachment> value = this.mUploadField.getFieldValue();
		// The attachment check comes after the other checks, so it is the last toast shown.
		if (mAttachmentRequired && (value == null || value.isEmpty())) {
			showToast("Please attach a file");
			return;
		}
		List<String> lstStr = new ArrayList<>();
		List<String> lstSaveName = new ArrayList<>();
		// File names and save names are collected in the same order, keeping each pair at the same
		// index in the two arrays.
		for (Attachment v : value) {
			lstStr.add(v.getFileName());
			lstSaveName.add(v.getSaveName());
		}
		// Cleared before the call so a listener that answers during ApplyLeave leaves it true.
		requestCompleted = false;

		// Attachments (FileName / SaveName) are sent only when present
		JSONObject object = new JSONObject();

		try {
			// From and to dates use ISO_FORMAT_TYPE_2, while the entry date is today in
			// ISO_FORMAT; day types are sent by their keys.
			object.put("LeaveDefinitionId", leaveType.getLeaveDefinitionId());
			object.put("FromDate", DateTimeHelper.ISO_FORMAT_TYPE_2.format(fromDate));
			object.put("FromDayType", fromDayType.getKey());
			object.put("ToDate", DateTimeHelper.ISO_FORMAT_TYPE_2.format(toDate));
			object.put("ToDayType", toDayType.getKey());
			object.put("EntryDate", DateTimeHelper.ISO_FORMAT.format(DateTimeHelper.getTodayDate()));
			object.put("Remarks", reason);
			object.put("CompoffId", compOffId);

			if(lstStr.size() >0)
				object.put("FileName", new JSONArray(lstStr));

			if(lstSaveName.size() >0)
				object.put("SaveName", new JSONArray(lstSaveName));
		}catch (JSONException ex) {
			CrystalLog.e(TAG, ex.getMessage());
		}


		// Without a network the request is not sent and no loading indicator is opened.
		if(ConnectionUtil.isNetworkConnected(getActivity())) {
			leaveService.ApplyLeave(object, this);
		}else {
			showToast("No internet connection available!");
			return;
		}
		// The loading indicator opens only while the answer is still pending; onSuccess or onError
		// closes it.
		if(!requestCompleted) {
			Common.startLoading(getContext());
		}
	}


	/*
	 * Load comp off entries from server
	 */
	private void loadCompOff() {
		// Fetches the comp off entries valid for the current start date, caches them in
		// compOffEntries and opens the chooser.
		Date date = editStartDate.getDate();
		if (date == null) {
			showToast(getString(R.string.enter_from_date));
			return;
		}

		Common.startLoading(getContext());
		leaveService.GetCompOffDays(date, new RequestListener<List<CompOffModel>>() {
			@Override
			public void onSuccess(String msg, List<CompOffModel> data) {
				Common.closeConnection(getContext());
				// The list is stored as returned, so an empty list leads showCompOffDialog to its
				// toast.
				compOffEntries = data;
				showCompOffDialog();
			}

			@Override
			public void onError(String errorMessage, int code) {
				Common.closeConnection(getContext());
				// Forbidden responses call Common.NewCookie; other errors open a dialog titled
				// with COMP_OFF.
				if (!errorMessage.equals(context.getString(R.string.REQUEST_FORBIDDEN))
						&& !(code == 403)) {
					DialogHelper.showDialog(getActivity(), COMP_OFF, errorMessage);
				} else{
					Common.NewCookie(context);
				}
			}
		});
	}

	/**
	 * Gets the employee info from db
	 */
	private ApiMyInfo getEmployeeInfo() {
		// Uses the first row of the ApiMyInfo table; an empty table or any exception gives null,
		// and the helper is closed in every case.
		DataSetHelper<WalletDatabase> helper = null;
		ApiMyInfo myInfo = null;
		try {
			helper = WalletDatabase.getHelper(getActivity());
			List<ApiMyInfo> result = helper.getTableHelper(ApiMyInfo.class).getList(null, null,
					null, null);
			if (result != null && result.size() >= 1) {
				myInfo = result.get(0);
			}
		} catch (Exception e) {
			CrystalLog.e(TAG, "Error fetching MyInfo from db: " + e);
		} finally {
			if (helper != null) {
				helper.close();
			}
		}
		return myInfo;
	}

	/**
	 * Runs the field checks of onSave in the same order with the same toasts, returning false at
	 * the first failure and true when all pass.
	 */
	protected boolean valid() {
		Date fromDate = editStartDate.getDate();
		Date toDate = editEndDate.getDate();
		LeaveDayTypeEnum fromDayType = (LeaveDayTypeEnum) spinnerStartDateType
				.getSelectedItem();
		LeaveDayTypeEnum toDayType = (LeaveDayTypeEnum) spinnerEndDateType
				.getSelectedItem();
		ApiLeaveType leaveType = (ApiLeaveType) spinnerTypeOfLeaves
				.getSelectedItem();
		String reason = editReason.getText().toString().trim();

		if (leaveType.equals(SELECT_LEAVE_TYPE)) {
			showToast(getString(R.string.select_leave_type));
			return false;
		} else if (fromDate == null) {
			showToast(getString(R.string.enter_from_date));
			return false;
		} else if (toDate == null) {
			showToast(getString(R.string.enter_to_date));
			return false;
		} else if (fromDate.after(toDate)) {
			showToast(getString(R.string.from_date_less_to_date));
			return false;
		} else if (fromDayType == LeaveDayTypeEnum.FIRST_HALF
				&& toDayType == LeaveDayTypeEnum.SECOND_HALF) {
			if (fromDate.equals(toDate)) {
				showToast(getString(R.string.invalid_date));
			} else {
				showToast(getString(R.string.select_full_day_first_half));
			}
			return false;
		} else if (fromDayType == LeaveDayTypeEnum.FIRST_HALF && toDayType != LeaveDayTypeEnum.FIRST_HALF) {

			if (fromDate.equals(toDate)) {
				showToast(getString(R.string.invalid_date));
			} else {
				showToast(getString(R.string.select_full_day_first_half));
			}
			return false;
		} else if (fromDayType == LeaveDayTypeEnum.FIRST_HALF && !fromDate.equals(toDate)) {
			showToast(getString(R.string.select_full_day_first_half));
			return false;
		} else if (fromDayType == LeaveDayTypeEnum.SECOND_HALF
				&& spinnerEndDateType.getSelectedItemPosition() == 0) {
			if (fromDate.equals(toDate)) {
				showToast(getString(R.string.invalid_date));
			} else {
				showToast(getString(R.string.verify_selection));
			}
			return false;
		} else if (StringUtil.isNullOrEmpty(reason)) {
			showToast("Enter reason");
			return false;
		} else if (!CompOffMultipleEnable && leaveType.getDescription().equalsIgnoreCase(COMP_OFF)) {
			if (selectedCompOff == null) {
				showToast(getString(R.string.select_compoff_date));
				return false;
			}
			if (!selectedCompOff.getCompOffStartDate().before(fromDate)) {
				showToast(getString(R.string.from_date_grater_to_date));
				return false;

			}
		}
		return true;
	}

	/**
	 * Skips the toast when the fragment is no longer attached to an activity.
	 */
	private void showToast(String msg) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			Util.showToast(activity, msg, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Answer to ApplyLeave: marks the request done and closes the loading indicator, then shows a
	 * success dialog whose button leaves the screen.
	 */
	@Override
	public void onSuccess(String msg, ILeaveRequest data) {
		requestCompleted = true;
		Common.closeConnection(getContext());
		if (getActivity() == null) {
			return;
		}
		DialogHelper.showDialog(getActivity(), getActivity().getString(R.string.apply_leave),
				getActivity().getString(R.string.leave_successful),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						closeFragment();
					}
				});
	}

	/**
	 * Answer to ApplyLeave on failure: marks the request done and closes the loading indicator
	 * before checking that the fragment is attached.
	 */
	@Override
	public void onError(String msg, int error) {
		requestCompleted = true;
		Common.closeConnection(getContext());
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		// Forbidden responses, by message or 403 code, call Common.NewCookie; other messages are
		// shown in a dialog.
		if (!msg.equals(context.getString(R.string.REQUEST_FORBIDDEN))
				&& !(error == 403)) {

			DialogHelper.showDialog(getActivity(), getString(R.string.apply_leave), msg);
		} else{
			Common.NewCookie(context);
		}
	}

	/**
	 * Keeps at most one progress dialog: any earlier one is dismissed first.
	 */
	private void showProgress(String msg) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Indeterminate and cancelable by back press, but setCanceledOnTouchOutside keeps outside
		// taps from closing it.
		progressDialog = ProgressDialog.show(getActivity(), getString(R.string.Please_wait), msg,
				true, true);

		progressDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Dismisses and forgets the progress dialog; does nothing when none is shown.
	 */
	private void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
