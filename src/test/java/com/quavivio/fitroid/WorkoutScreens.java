package com.quavivio.fitroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivio.calendar.DayOfMonthField;
import com.quavivio.fitroid.fitroidcalendar.CalendarTests;
import com.quavivio.fitroid.fitroidcalendar.activity.CalendarActivity;
import com.quavivio.fitroid.utilities.DateUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Steps the workout screen tests share: reaching screens from the launcher as a user does, typing,
 * picking, reading rows, and checking the trial's gates.
 */
final class WorkoutScreens {

	private WorkoutScreens() {}

	/** The fitness menu, reached from the launcher's home screen on an install never activated. */
	static WorkoutMenu workoutMenu() throws Exception {
		return LaunchTest.openFromHome(LaunchTest.launchHome(), R.id.fitness, WorkoutMenu.class);
	}

	/** The screen that a button of the fitness menu opens, reached from the launcher. */
	static <T extends Activity> T fromMenu(int buttonId, Class<T> screen) throws Exception {
		WorkoutMenu menu = workoutMenu();
		click(menu, buttonId);
		return follow(menu, screen);
	}

	/** Today's day view, reached through the home screen's calendar. */
	static TodaysActivity todaysView(fitness home) {
		CalendarActivity month = LaunchTest.openFromHome(home, R.id.calendar, CalendarActivity.class);
		DayOfMonthField today = CalendarTests.cell(month.getWindow().getDecorView(), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		today.performClick();
		ShadowLooper.idleMainLooper();
		return follow(month, TodaysActivity.class);
	}

	/** A row of the day view's workout list, every muscle group expanded and laid out as on a screen. */
	static View workoutRow(TodaysActivity day, int position) {
		return CalendarTests.expanded(day, R.id.workoutlist).getChildAt(position);
	}

	/** Long-presses a row of an expandable list and picks an item of the context menu that shows. */
	static void longPress(View row, int itemId) {
		CalendarTests.pick(row, itemId);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Does what a user does at one of the trial's gates, then checks that the gate's alert shows
	 * and that no screen opens.
	 */
	static void restricted(Activity screen, int messageId, Runnable press) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		press.run();
		ShadowLooper.idleMainLooper();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame("an alert shows", before, shown);
		assertEquals(string(messageId), String.valueOf(shadowOf(shown).getMessage()));
		assertNull("no screen opens", shadowOf(screen).getNextStartedActivity());
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** Opens the screen that the last click started, checking it is the expected one. */
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return open(expected, next);
	}

	/** Plays a sub-screen opened for a result: runs the step on it, then hands its result back. */
	static <T extends Activity> T forResult(Activity from, Class<T> expected, java.util.function.Consumer<T> step) {
		ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(expected.getName(), request.intent.getComponent().getClassName());
		assertEquals(request.intent, shadowOf(from).getNextStartedActivity());
		T sub = open(expected, request.intent);
		step.accept(sub);
		assertEquals(true, sub.isFinishing());
		shadowOf(from).receiveResult(request.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
		ShadowLooper.idleMainLooper();
		return sub;
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Selects the row of a cursor-backed spinner or list whose _id is given. */
	static void selectId(AdapterView<?> view, long id) {
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			if (view.getAdapter().getItemId(i) == id) {
				view.setSelection(i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no row with _id " + id);
	}

	/** Clicks the date button, sets the date in the picker that opens, and presses its OK. */
	static void pickDate(Activity screen, int buttonId, String yyyyMMdd) {
		click(screen, buttonId);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		String[] p = yyyyMMdd.split("-");
		picker.updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Long-presses a list row and picks an item of the context menu that opens, as a user would. */
	static void contextMenu(ListView list, int position, int itemId) {
		shadowOf(list).populateItems();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position)));
		list.showContextMenuForChild(row);
		ShadowLooper.idleMainLooper();
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < items.getCount(); i++) {
			if (((MenuItem) items.getItemAtPosition(i)).getItemId() == itemId) {
				shadowOf(items).performItemClick(i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no such item in the context menu");
	}

	static String alert() {
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	/** The stored form of the date offset days from today. */
	static String day(int offset) {
		return DateUtil.getShortDateFormat2(DateUtil.get_X_NextDay(System.currentTimeMillis(), offset));
	}

	static long id(Uri inserted) {
		return Long.parseLong(inserted.getLastPathSegment());
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static Uri insert(Uri table, Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		return RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
	}

	/** The given column of every row that matches, in the given order. */
	static List<String> column(Uri table, String column, String where, String order) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(table, null, where, null, order);
		List<String> values = new ArrayList<String>();
		while (c.moveToNext()) {
			values.add(c.getString(c.getColumnIndexOrThrow(column)));
		}
		c.close();
		return values;
	}
}
