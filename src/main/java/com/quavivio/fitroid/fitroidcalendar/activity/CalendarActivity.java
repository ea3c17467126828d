package com.quavivio.fitroid.fitroidcalendar.activity;

import android.os.Bundle;
import android.view.Window;

import com.quavivio.calendar.CalendarDateListener;
import com.quavivio.calendar.CalendarView;

public class CalendarActivity extends PersistentActivity implements CalendarDateListener {

	public static final String DATE_PARAMETER = "date";
	private static final int REQUEST_CODE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(new CalendarView(this, getSelectedDate(), this));
	}

	/**
	 * A zero or missing extra means today; unlike the day screen, which uses -1 as its marker.
	 */
	private long getSelectedDate() {
		Long selectedDay = getIntent().getLongExtra(DATE_PARAMETER, 0);
		
		if(selectedDay == 0) selectedDay = System.currentTimeMillis();
		
		return selectedDay;
	}

	/**
	 * Picking a day in the month grid opens that day's actions.
	 */
	@Override
	public void onClick(long date) {
		ActivityManager.getInstance().showDayActivity(this, date, REQUEST_CODE);
	}
	
	
}
