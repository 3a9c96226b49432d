/*
 * Shows one employee's hourly on-duty requests to HR on a month calendar. Each page change asks
 * OnDutyService for the page's date range. onSuccess groups the returned records by day, stores
 * each day's list in the CalendarView cache and invalidates the view. The draw callbacks read that
 * cache per date: onPreDraw paints a status label from the day's last record, and onPostDraw
 * writes that record's start and end times. onDateClicked lists every record of the day in a
 * dialog through the inner Adapter. The employee id and name arrive as fragment arguments, which
 * createForEmployee fills.
 */
package com.crystal.wallethr.olms.ui.fragments.hr;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.core.views.CalendarView;
import com.crystal.wallethr.core.views.OnCalendarDrawListener;
import com.crystal.wallethr.core.views.OnDayListener;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.olms.beans.ApiMyAggregateData;
import com.crystal.wallethr.olms.beans.IPermissionOnDuty;
import com.crystal.wallethr.olms.beans.RequestStatusEnum;
import com.crystal.wallethr.olms.services.OnDutyService;
import com.crystal.wallethr.util.DummyFragment;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment to show employee hourly ondutys to hr
 * 
 */
public class HRHourlyOnDutyFragment extends DummyFragment implements OnDayListener
                                                           ,OnCalendarDrawListener
                                                           ,CalendarView.OnPageChangeListener
                                                           ,RequestListener<List<IPermissionOnDuty>>
{
    public static final String TAG              = "HRHourlyOnDutyFragment";
    /**
     * Argument keys: createForEmployee writes them and onCreate reads them, so both sides must use
     * these constants.
     */
    private static final String ID              = "Onduty";
    private static final String EMPLOYEE        = "EmployeeName";

    /**
     * Holds the per-day record lists in its cache. Every draw and click callback reads from it,
     * and its listeners are registered in onCreateView.
     */
    protected CalendarView      calendarView;

    /**
     * Cell backgrounds loaded in onCreateView; backgroundPresent is painted under every cell in
     * onPreDraw.
     */
    protected Drawable backgroundGreen;
    protected Drawable backgroundYellow;
    private Drawable backgroundBlue;
    protected Drawable backgroundRed;
    protected Drawable backgroundPresent;
    /**
     * Scratch rectangle reused by onPostDraw to measure each time string before placing it; it is
     * also passed to drawText in onPreDraw.
     */
    private Rect textRect;

    /**
     * Pixels per density-independent pixel, computed once in onCreateView. For example, on a 2x
     * display it is 2.0, which makes the 5dp padding in onPostDraw 10 pixels.
     */
    private float oneDP;

    private TextPaint mTextPaint;

    /**
     * Set false when a page request starts and true when it succeeds or fails.
     */
    protected boolean requestCompleted = false;
    public TextView   textLastSync;
    protected ProgressDialog  progressDialog;
    protected OnDutyService service;

    /**
     * Overwritten in onCreate from the arguments; getInt gives 0 if the key is absent.
     */
    private int  employeeId = -1;
    public String empName;
    private TextView textEmployee;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new OnDutyService(getActivity());
        Bundle bundle = getArguments();
        // Assumes arguments were set, as createForEmployee does; a null Bundle here would throw.
        employeeId = bundle.getInt(ID);
        // A missing name leaves empName null, and onCreateView then hides the name label.
        empName = bundle.getString(EMPLOYEE);
        // Needed so the menu callbacks below are invoked for this fragment.
        setHasOptionsMenu(true);
    }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_refresh, menu);
    // The refresh action is removed right after inflation, so only the menu's other items appear.
    menu.removeItem(R.id.action_refresh);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
      // Help opens the colour legend. The event still falls through to super, so the returned
      // value is the parent's.
      if(itemId==R.id.action_help){
          showLegends();
      }
    return super.onOptionsItemSelected(item);
  }

    public void showLegends(){
        // Three legend entries, each pairing an RGB colour with a status label string.
        LegendAdapter.LegendItem approved = new LegendAdapter.LegendItem(Color.rgb(4, 158, 37), getString(R.string.approved_label));
        LegendAdapter.LegendItem pending = new LegendAdapter.LegendItem(Color.rgb(238, 242, 4), getString(R.string.pending_forward));
        LegendAdapter.LegendItem rejected = new LegendAdapter.LegendItem(Color.rgb(248, 58, 58), getString(R.string.rejected_cancel));

        new LegendAdapter().showLegend(getActivity(), approved, pending, rejected);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        View v = inflater.inflate(R.layout.calendar_sync_layout, container, false);
        calendarView = (CalendarView) v.findViewById(R.id.calendarView);
        // Registers this fragment for day clicks, draw callbacks and page changes; the page-change
        // callback is what triggers data loading.
        calendarView.setOnDayListener(this);
        calendarView.setOnDrawListener(this);
        // Event counts are turned off; getEventCount below returns -1 regardless.
        calendarView.setShowEventCount(false);
        calendarView.setOnPageChangeListener(this);
        backgroundGreen = getResources().getDrawable(R.drawable.leavereq_cell_greenbgrnd);
        backgroundYellow = getResources().getDrawable(R.drawable.leavereq_cell_yellowbgrnd);
        backgroundBlue = getResources().getDrawable(R.drawable.leavereq_cell_bluebgrnd);
        backgroundRed = getResources().getDrawable(R.drawable.leavereq_cell_redbgrnd);
        backgroundPresent = getResources().getDrawable(R.drawable.attendance_cell_present);
        
        mTextPaint = new TextPaint();
        textRect = new Rect();
        
		oneDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, getResources().getDisplayMetrics());
        
        // This screen always hides the last-sync label.
        showTextLastSync(v);
        textEmployee=(TextView) v.findViewById(R.id.textEmployee);
        // A null empName means no name argument was given, so the label is removed from the layout
        // with GONE instead of showing empty.
        if(empName==null){

          textEmployee.setVisibility(View.GONE);

        }else{
          textEmployee.setVisibility(View.VISIBLE);
          textEmployee.setText(empName);
        }

        return v;
    }
    
    public void showTextLastSync(View v) {
        textLastSync = (TextView) v.findViewById(R.id.textLastSync);
        textLastSync.setVisibility(View.GONE);
    }
    

    @Override
    public boolean onPreDraw(Canvas canvas, Drawable background, Date date) {
    	
        // Paints the present background on every cell first, including days without records, so
        // the status text drawn below lands on top of it.
        showBackground(canvas, background, backgroundPresent);
		// The cache holds the lists stored by onSuccess; null means no record for that day, and
		// false is returned.
		ArrayList<IPermissionOnDuty> dayOnDutys = (ArrayList<IPermissionOnDuty>) calendarView.getCache(date);
        if (dayOnDutys == null) return false; 
        
        // Only the day's last record decides the label. onSuccess keeps response order within each
        // day, so this is the last record the server returned for that date.
        IPermissionOnDuty dayOnDuty= getLastRecord(dayOnDutys);
    	
        boolean result = false;
        // result becomes true for any non-empty day, even if the status matches none of the four
        // names below; in that case no text is drawn.
        if (dayOnDutys != null && dayOnDutys.size()>0) {
        	result = true;
        	
            RequestStatusEnum e = dayOnDuty.getRequestStatus();
            // The status is matched on its toString, ignoring case. For example, a status whose
            // toString is APPROVED still draws Approved in the green colour.
            if(e.toString().equalsIgnoreCase("Approved")){
                drawText(getActivity(), canvas, background, textRect, "Approved",
					        getResources().getColor(R.color.green));
            }
            else if(e.toString().equalsIgnoreCase("Pending")){
				drawText(getActivity(), canvas, background, textRect, "Pending",
						getResources().getColor(R.color.off));
            }
            else if(e.toString().equalsIgnoreCase("Forwarded")){
                drawText(getActivity(), canvas, background, textRect, "Forwarded",
                        getResources().getColor(R.color.orange));
            }
            else if(e.toString().equalsIgnoreCase("Rejected")){
                drawText(getActivity(), canvas, background, textRect, "Rejected",
                        getResources().getColor(R.color.red));
            }
        }
        
        return result;
    }

    /**
     * Method returns last record status for calendar
     * @param dayOnDutys
     * @return last record
     */
    public IPermissionOnDuty getLastRecord(ArrayList<IPermissionOnDuty> dayOnDutys){
        // Takes the final element. Callers must pass a non-empty list, since size 0 gives index
        // -1.
        return dayOnDutys.get(dayOnDutys.size() - 1);
    }
    
    /**
     * Draw background on calendar cell
     * @param canvas
     * @param background
     * @param backgroundDrawable
     */
    public void showBackground(Canvas canvas, Drawable background, Drawable backgroundDrawable){
        // Copies the cell drawable's state and bounds so the overlay matches its current state and
        // exact position.
        backgroundDrawable.setState(background.getState());
        backgroundDrawable.setBounds(background.getBounds());
        backgroundDrawable.draw(canvas);
    }
    
    @Override
    public void onPostDraw(Canvas canvas, Drawable background, Date date) {

		ArrayList<IPermissionOnDuty> dayOnDutys = (ArrayList<IPermissionOnDuty>) calendarView.getCache(date);

        // Days with no cached records get no time text.
        if(dayOnDutys == null || dayOnDutys.size()<=0){
            return;
        }
        // A five dp inset from the cell edges, truncated to whole pixels.
        int padding = (int) (5 * oneDP);
        IPermissionOnDuty dayOnDuty= getLastRecord(dayOnDutys);

        String time1 = "";
        String time2 = "";

        // Either time may be missing; a null leaves its string empty and it is skipped when
        // drawing. Times use the 12-hour format, upper-cased.
        if(dayOnDuty.getFromTime() != null || dayOnDuty.getToTime() != null){
            if (dayOnDuty.getFromTime() != null) time1 = DateTimeHelper.HH_MM_12_HOURS.format(dayOnDuty.getFromTime()).toUpperCase();
            if (dayOnDuty.getToTime() != null) time2 = DateTimeHelper.HH_MM_12_HOURS.format(dayOnDuty.getToTime()).toUpperCase();
        }
        Rect r = background.getBounds();
        
        mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));

		// White text for statuses that are not intermediate and black for intermediate ones,
		// decided by isIntermediate on the last record's status.
		if(!dayOnDuty.getRequestStatus().isIntermediate()) {
			mTextPaint.setColor(Color.WHITE);
		} else {
			mTextPaint.setColor(Color.BLACK);
		}
		if (time1.length() > 0) {
			mTextPaint.getTextBounds(time1, 0, time1.length(), textRect);
			// The start time is right-aligned at the top. x is the right edge minus padding minus
			// text width; y is the top plus padding plus text height, because drawText takes a
			// baseline. For example, right 200, padding 10 and width 60 give x 130.
			canvas.drawText(time1, r.right - padding - textRect.width(), r.top + padding + textRect.height(), mTextPaint);
		}
		if (time2.length() > 0) {
			mTextPaint.getTextBounds(time2, 0, time2.length(), textRect);
			// The end time is right-aligned, with its baseline padding above the bottom edge.
			canvas.drawText(time2, r.right - padding - textRect.width(), r.bottom - padding, mTextPaint);
		}

    }
    @Override
  @Deprecated
    public CalendarView.State getEventState(Date arg0) {
        // Always NO_EVENT; cell content comes from the draw callbacks instead.
        return CalendarView.State.NO_EVENT;
    }
    
    @Override
    public int getEventCount(Date date) {
        // Returns -1 for every date; counts are also switched off via setShowEventCount(false).
        return -1;
    }

    @Override
    public void onDateClicked(Date date) {
    	ArrayList<IPermissionOnDuty> dayOnDutys = (ArrayList<IPermissionOnDuty>) calendarView.getCache(date);
    	// Does nothing for days without records.
    	if (dayOnDutys == null || dayOnDutys.size()<=0) return;
    	
    	try{
    	// The dialog lists every record of the day, not only the last one shown in the cell, and
    	// its title is the clicked date.
    	Adapter mAdapter = new Adapter(dayOnDutys);
    		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    		builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
    		// A null click listener means tapping a row does nothing; the OK button or cancelling
    		// closes the dialog.
    		builder.setAdapter(mAdapter, null);
    		builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
    			
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				dialog.dismiss();
    			}
    		});
    		builder.setCancelable(true);
    		builder.show();
    	} catch (Exception e){
    		// Dialog failures are logged instead of propagating out of the click callback.
    		CrystalLog.e(TAG, "Alert Dialog failed", e);
    	}

    }

    @Override
    public void onDraw(Canvas canvas, Drawable background, Date date) {
        
    }

    @Override
    public boolean onDrawDate(Canvas canvas, Drawable background, Date date, TextPaint paint, int padding, int upperLineHeight) {
        return false;
    }
    
    /**
     * Backs the day dialog's list. It keeps the cached list it is given and inflates rows with the
     * fragment's activity.
     */
    public class Adapter extends BaseAdapter {

    	private LayoutInflater inflater;
    	private ArrayList<IPermissionOnDuty> onDutys;

    	public Adapter(ArrayList<IPermissionOnDuty> onds) {
    		this.onDutys = onds;
    		inflater = LayoutInflater.from(getActivity());
    	}

    	@Override
    	public int getCount() {
    		return onDutys.size();
    	}

    	@Override
    	public Object getItem(int position) {
    		return onDutys.get(position);
    	}

    	@Override
    	public long getItemId(int position) {
    		return position;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {

    		// Recycled rows are reused; every field below is set again each time, so values from a
    		// previous row do not carry over.
    		if(convertView ==  null){
    			convertView = inflater.inflate(R.layout.hourly_onduty_list_item, parent, false);
    		}

            IPermissionOnDuty onDuty = onDutys.get(position);
    		
    		ViewHolderMap map = ViewHolderMap.getViewHolder(convertView);
    		map.getTextView(R.id.textonDtyStartTime).setText(onDuty.getFromTime() != null ? DateTimeHelper.HH_MM_12_HOURS.format(onDuty.getFromTime()).toUpperCase() : "");
    		map.getTextView(R.id.textonDtyEndTime).setText(onDuty.getToTime() != null ? DateTimeHelper.HH_MM_12_HOURS.format(onDuty.getToTime()).toUpperCase() : "");
    		map.getTextView(R.id.textStatus).setText(onDuty.getRequestStatus().toString());
    		map.getTextView(R.id.textHours).setText(onDuty.getHours());
            // Remarks are hidden first, then shown only for a non-empty reason. The reject-reason
            // block follows the same rule.
            map.getView(R.id.layoutRemarks).setVisibility(View.GONE);
            if(!StringUtil.isNullOrEmpty(onDuty.getReason())){
                map.getTextView(R.id.textRemarks).setText(onDuty.getReason());
                map.getView(R.id.layoutRemarks).setVisibility(View.VISIBLE);
            } else {
                map.getView(R.id.layoutRemarks).setVisibility(View.GONE);
            }

            if(!StringUtil.isNullOrEmpty(onDuty.getRejectReason())){
                map.getTextView(R.id.textRejectReason).setText(onDuty.getRejectReason());
                map.getView(R.id.layoutRejectReason).setVisibility(View.VISIBLE);
            } else {
                map.getView(R.id.layoutRejectReason).setVisibility(View.GONE);
            }

            // Alternating row colours: positions 0, 2, 4 get the even colour and 1, 3, 5 the odd
            // one.
            if(position%2 == 0){
                convertView.setBackgroundColor(getResources().getColor(R.color.even_list_color));
            } else {
                convertView.setBackgroundColor(getResources().getColor(R.color.odd_list_color));
            }

    		return convertView;
    	}

    }
	@Override
	public void onPageChange(Calendar calendar) {
		// from comes from ApiMyAggregateData for the page calendar, while to is 41 days after the
		// calendar's own date. add modifies the passed Calendar object itself.
		Date from = ApiMyAggregateData.getFromDate(calendar);
		calendar.add(Calendar.DATE, 41);
		Date to = calendar.getTime();
		requestCompleted = false;
        // This fragment is the listener, so onSuccess or onError receives the result. The loading
        // indicator starts after the request is issued and is closed in both callbacks.
        service.getHRHourlyOnDutyInRange(employeeId, from, to, this);
        Common.startLoading(getContext());
	}
    @Override
    public void onSuccess(String requestKey, List<IPermissionOnDuty> value) {
        requestCompleted = true;
        Common.closeConnection(getContext());
        // Groups records by day. The key is the millisecond time of the entry date's date part, so
        // records of one day share a list, in response order.
        HashMap<Long, List<IPermissionOnDuty>> dateMap = new HashMap<Long, List<IPermissionOnDuty>>();
        for (IPermissionOnDuty permissionOnDuty:value) {
        	Date d = DateTimeHelper.getDatePart(permissionOnDuty.getEntryDate());

			List<IPermissionOnDuty> dayOnDutys = dateMap.get(d.getTime());
			if (dayOnDutys == null) {
				dayOnDutys = new ArrayList<IPermissionOnDuty>();
				dateMap.put(d.getTime(), dayOnDutys);
			} 
			dayOnDutys.add(permissionOnDuty);
		}
        
        // Only days present in the response are written to the cache; invalidate then redraws the
        // calendar so the new data is painted.
        for(Map.Entry<Long, List<IPermissionOnDuty>> entry : dateMap.entrySet()){
        	Date d = new Date(entry.getKey());
            calendarView.putCache(d, entry.getValue());
        }
     
         calendarView.invalidate();
    }

    @Override
    public void onError(String message, int code) {
        requestCompleted = true;
        Common.closeConnection(getContext());
       // Forbidden responses, matched by message text or HTTP 403, go to Common.NewCookie; any
       // other error is shown in a dialog.
       if(message.equals(getString(R.string.REQUEST_FORBIDDEN)) || code==403){
           Common.NewCookie(getActivity());
       }else {
           DialogHelper.showDialog(getActivity(), null, message);
       }
    	
    }

    /**
     * Copies the employee's associate name and id under the keys onCreate reads.
     */
    public static HRHourlyOnDutyFragment createForEmployee(ApiEmployeeInfo employeeInfo){
        HRHourlyOnDutyFragment fragment = new HRHourlyOnDutyFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EMPLOYEE, employeeInfo.getAssociateName());
        bundle.putInt(ID, employeeInfo.getEmployeeId());
        fragment.setArguments(bundle);

        return fragment;
    }
}
