/*
 * Lazily created single instance that launches the calendar screens. Each method builds an
 * explicit intent for one activity class, puts one long extra (a date or an action id) under that
 * class's key, and starts it with startActivityForResult using the caller's request code. Results
 * therefore return to the initiator.
 */
package com.quavivio.fitroid.fitroidcalendar.activity;

import android.app.Activity;
import android.content.Intent;

import com.quavivio.fitroid.TodaysActivity;

public class ActivityManager {
	
	private static ActivityManager INSTANCE;
	
	private ActivityManager(){}
	
	public static ActivityManager getInstance(){
		// The instance is created on the first call, and later calls return the same object.
		if(INSTANCE == null){
			INSTANCE = new ActivityManager();
		}
		return INSTANCE;
	}

	public void showDayActivity(Activity initiator, long date, int requestCode) {
		Intent i = new Intent(initiator, TodaysActivity.class);
		// This uses the literal key "date" where the other methods use a constant from the target
		// class.
		i.putExtra("date", date);
		initiator.startActivityForResult(i, requestCode);
	}
	
	public void showWeekActivity(Activity initiator, long date, int requestCode){
		Intent i = new Intent(initiator, WeekActivity.class);
		i.putExtra(WeekActivity.DATE_PARAMETER, date);
		initiator.startActivityForResult(i, requestCode);
	}
	
	public void showMonthActivity(Activity initiator, long date, int requestCode){
		Intent i = new Intent(initiator, CalendarActivity.class);
		i.putExtra(CalendarActivity.DATE_PARAMETER, date);
		initiator.startActivityForResult(i, requestCode);
	}

	public void showNewActivity(Activity initiator, long date, int requestCode) {
		Intent i = new Intent(initiator, NewActionActivity.class);
		i.putExtra(NewActionActivity.DATE_PARAMETER, date);
		initiator.startActivityForResult(i, requestCode);
	}
	
	public void showEditActivity(Activity initiator, long actionId, int requestCode) {
		Intent i = new Intent(initiator, EditActionActivity.class);
		i.putExtra(EditActionActivity.ID_PARAMETER, actionId);
		initiator.startActivityForResult(i, requestCode);
	}
}
