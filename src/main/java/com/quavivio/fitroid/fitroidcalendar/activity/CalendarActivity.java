/*
 * Month screen that shows a CalendarView for the date passed in the intent. When the view reports
 * a clicked date, it opens the day screen for that date. One menu item opens the week screen for
 * the date of the focused field.
 */
package com.quavivio.fitroid.fitroidcalendar.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.quavivio.calendar.CalendarDateListener;
import com.quavivio.calendar.CalendarView;
import com.quavivio.calendar.DayOfMonthField;
import com.quavivio.fitroid.R;

public class CalendarActivity extends PersistentActivity implements CalendarDateListener {

	public static final String DATE_PARAMETER = "date";
	private static final int REQUEST_CODE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(new CalendarView(this, getSelectedDate(), this));
	}

	private long getSelectedDate() {
		Long selectedDay = getIntent().getLongExtra(DATE_PARAMETER, 0);
		
		// 0 marks a missing extra, so a launch without a date falls back to the current time.
		if(selectedDay == 0) selectedDay = System.currentTimeMillis();
		
		return selectedDay;
	}

	@Override
	public void onClick(long date) {
		ActivityManager.getInstance().showDayActivity(this, date, REQUEST_CODE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The string resource id also serves as the menu item id.
		menu.add(0, R.string.menu_view_week, Menu.NONE, R.string.menu_view_week);
		return true;
	}

	/**
	 * The only item opens the week of the focused day.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The focused view is cast to DayOfMonthField, so a field of that type must hold focus
		// when the menu is used.
		ActivityManager.getInstance().showWeekActivity(this, ((DayOfMonthField) getWindow().getDecorView().findFocus()).getDate(), REQUEST_CODE);
		return true;
	}
	
	
}
