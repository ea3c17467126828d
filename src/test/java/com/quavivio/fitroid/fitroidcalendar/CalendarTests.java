package com.quavivio.fitroid.fitroidcalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.app.AlertDialog;

import com.quavivio.calendar.DayOfMonthField;
import com.quavivio.calendar.MonthState;
import com.quavivio.fitroid.LaunchTest;
import com.quavivio.fitroid.R;
import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.fitness;
import com.quavivio.fitroid.fitroidcalendar.activity.CalendarActivity;

import java.util.Calendar;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Shared helpers of the calendar tests. */
public final class CalendarTests {

	private CalendarTests() {}

	/** Noon of the day; month is 1-based. */
	static long day(int year, int month, int dayOfMonth) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, dayOfMonth, 12, 0);
		return c.getTimeInMillis();
	}

	/** The month view opened from home's calendar button, moved by its arrows to the month (1-based) of the year. */
	static CalendarActivity openMonth(fitness home, int year, int month) {
		CalendarActivity a = LaunchTest.openFromHome(home, R.id.calendar, CalendarActivity.class);
		showMonth(a, year, month);
		return a;
	}

	/** Clicks the month view's arrows until it shows the month (1-based) of the year. */
	static void showMonth(CalendarActivity a, int year, int month) {
		Calendar shown = Calendar.getInstance();
		for (;;) {
			shown.setTimeInMillis(((DayOfMonthField) focus(a)).getDate());
			int months = (year - shown.get(Calendar.YEAR)) * 12 + month - 1 - shown.get(Calendar.MONTH);
			if (months == 0) return;
			a.findViewById(months > 0 ? R.id.next : R.id.previous).performClick();
		}
	}

	/** The muscle group of a day and one exercise under it, as WorkoutSetup writes them. */
	static void planWorkout(Context ctx, String date, int muscleId, String muscle, int exerciseId, String exercise, int complete) {
		ContentValues m = new ContentValues();
		m.put("description", muscle);
		m.put("workout_date", date);
		m.put("muscle_id", muscleId);
		ctx.getContentResolver().insert(fitroidDB.daily_muscles.CONTENT_URI, m);
		ContentValues e = new ContentValues();
		e.put("exercise_id", exerciseId);
		e.put("workout_date", date);
		e.put("no_of_sets", 3);
		e.put("no_of_reps", 10);
		e.put("muscle_id", muscleId);
		e.put("exercise_desc", exercise);
		e.put("complete", complete);
		e.put("target_time", 30);
		e.put("target_distance", 5);
		e.put("distance_units", "km");
		ctx.getContentResolver().insert(fitroidDB.workout_exercise.CONTENT_URI, e);
	}

	/** The meal time of a day and one food in it, as MealSetup writes them. */
	static void planMeal(Context ctx, String date, int mealTimeId, String meal, int foodId, String food, int servings) {
		ContentValues m = new ContentValues();
		m.put("description", meal);
		m.put("meal_date", date);
		m.put("meal_time_id", mealTimeId);
		ctx.getContentResolver().insert(fitroidDB.daily_meals.CONTENT_URI, m);
		ContentValues f = new ContentValues();
		f.put("food_db_id", foodId);
		f.put("meal_time_id", mealTimeId);
		f.put("meal_date", date);
		f.put("servings", servings);
		f.put("food_description", food);
		f.put("serving_size_id", 0);
		f.put("complete", -1);
		ctx.getContentResolver().insert(fitroidDB.food_entry.CONTENT_URI, f);
	}

	/** The screen that from started, which must be of the expected class. */
	static Intent started(Activity from, Class<?> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A list of the day view with every group expanded, laid out as on a screen. */
	public static ExpandableListView expanded(Activity day, int id) {
		((TabHost) day.findViewById(R.id.tabhost)).setCurrentTab(id == R.id.workoutlist ? 0 : 1);
		ExpandableListView list = (ExpandableListView) day.findViewById(id);
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) list.expandGroup(g);
		shadowOf(Looper.getMainLooper()).idle();
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list;
	}

	/** The month grid's cell of the shown month with this day number. */
	public static DayOfMonthField cell(View v, int dayOfMonth) {
		if (v instanceof DayOfMonthField) {
			DayOfMonthField f = (DayOfMonthField) v;
			return f.getState() == MonthState.CURRENT && f.getDay() == dayOfMonth ? f : null;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				DayOfMonthField f = cell(((ViewGroup) v).getChildAt(i), dayOfMonth);
				if (f != null) return f;
			}
		}
		return null;
	}

	static View focus(Activity a) {
		return a.getWindow().getDecorView().findFocus();
	}

	/** Long-presses a row and picks the item of the context menu that shows. */
	public static void pick(View row, int itemId) {
		row.performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (((MenuItem) items.getItem(i)).getItemId() == itemId) {
				shadowOf(menu).clickOnItem(i);
				return;
			}
		}
		throw new AssertionError("no menu item " + itemId);
	}

	static String latestAlert() {
		ShadowLooper.idleMainLooper();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The first column of the first row that matches, or -1. */
	static long first(Context ctx, Uri uri, String column, String where) {
		Cursor c = ctx.getContentResolver().query(uri, new String[] { column }, where, null, null);
		long v = c.moveToFirst() ? c.getLong(0) : -1;
		c.close();
		return v;
	}
}
