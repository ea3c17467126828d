/*
 * Drives the data-management screen the way a user reaches it, from home's menu through settings.
 * It checks that the database is seeded when created and when upgraded from an old version, and
 * that exporting and then importing restores one row in each of the seven tables in USER_TABLES.
 * It also checks that a missing backup or unmounted storage is reported. openScreen runs before
 * every test and sets screen and resolver, which count, row and importUserData then work through.
 * AsyncTasks run inline, so a click followed by idling the main looper completes the whole export
 * or import before the next assertion.
 */
package com.quavivio.fitroid.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.quavivio.fitroid.ApplicationSettings;
import com.quavivio.fitroid.LaunchTest;
import com.quavivio.fitroid.ManageData;
import com.quavivio.fitroid.R;
import com.quavivio.fitroid.TodaysActivity;
import com.quavivio.fitroid.fitness;
import com.quavivio.fitroid.fitroidcalendar.activity.CalendarActivity;
import com.quavivio.fitroid.utilities.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Backup and restore of the user's data from the ManageData screen. */
@RunWith(RobolectricTestRunner.class)
public class UserDataBackupTest {

	/**
	 * Today's date in the format the tables store, so imported rows land on the day the calendar
	 * focuses when it opens.
	 */
	private static final String DAY = DateUtil.getShortDateFormat2(System.currentTimeMillis());
	/**
	 * The tables that hold the user's own entries; the export test fills and empties exactly
	 * these, and expects one row back in each after import.
	 */
	private static final Uri[] USER_TABLES = { fitroidDB.daily_muscles.CONTENT_URI, fitroidDB.workout_exercise.CONTENT_URI,
			fitroidDB.charted_sets.CONTENT_URI, fitroidDB.bmi_charting.CONTENT_URI, fitroidDB.daily_meals.CONTENT_URI,
			fitroidDB.food_entry.CONTENT_URI, fitroidDB.charted_meals_daily_totals.CONTENT_URI };

	private fitness home;
	private ManageData screen;
	private ContentResolver resolver;

	/** Home's menu, settings, then its backup row. */
	@Before
	public void openScreen() throws Exception {
		// Runs AsyncTask work on the calling thread; without it, export and import would still be
		// pending when the toast is read.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Export and import check the storage state; every test starts with it mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		home = LaunchTest.launchHome();
		shadowOf(home).clickMenuItem(R.id.application_menu_settings);
		ApplicationSettings settings = Robolectric.buildActivity(ApplicationSettings.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// Position 1 of the settings list is the row that starts ManageData.
		shadowOf(settings.getListView()).performItemClick(1);
		screen = Robolectric.buildActivity(ManageData.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		resolver = screen.getContentResolver();
	}

	/**
	 * Counts the rows of a table that match a SQL where clause, or all rows when where is null;
	 * the cursor is closed even if getCount throws.
	 */
	private int count(Uri table, String where) {
		Cursor c = resolver.query(table, null, where, null, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	/**
	 * Builds ContentValues from alternating column names and values, storing each value as its
	 * String.valueOf text, so 24.7 becomes "24.7"; an odd number of arguments throws
	 * ArrayIndexOutOfBoundsException on the last name.
	 */
	private static ContentValues row(Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		return values;
	}

	/**
	 * Presses import, confirms the dialog it raises, and returns the latest toast's text, which
	 * tells success from failure.
	 */
	private String importUserData() {
		screen.findViewById(R.id.btnImportUserData).performClick();
		// The confirmation dialog only exists once the click's queued work has run.
		ShadowLooper.idleMainLooper();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void freshDatabaseHoldsTheStarterRows() {
		// _id 16 is the Cardio muscle that the calendar tests also plan workouts under.
		assertEquals(1, count(fitroidDB.muscles.CONTENT_URI, "_id = 16 AND description = 'Cardio'"));
		assertTrue(count(fitroidDB.exercises.CONTENT_URI, "primary_muscle = 16") > 1);
		assertTrue(count(fitroidDB.exercises.CONTENT_URI, "primary_muscle <> 16") > 1);
		int mealTimes = count(fitroidDB.meal_times.CONTENT_URI, null);
		assertTrue(mealTimes > 1);
		// Meal time ids must run from 1 without gaps; with 5 rows, for example, all five ids fall
		// in 1..5.
		assertEquals(mealTimes, count(fitroidDB.meal_times.CONTENT_URI, "_id BETWEEN 1 AND " + mealTimes));
		assertEquals(1, count(fitroidDB.food_group.CONTENT_URI, "fdgrp_cd = 1"));
		assertTrue(count(fitroidDB.foods_db.CONTENT_URI, "gram_wt_1 > 0 AND gram_wt_2 > 0") > 1);
		assertTrue(count(fitroidDB.calorie_expenditures.CONTENT_URI, "w90lbs > 0 AND w300lbs > w90lbs") > 1);
	}

	@Test
	public void databaseOlderThanV66IsRebuiltWithTheStarterRows() {
		// Replaces the app database with an empty file marked as version 65, so the provider has
		// to treat it as out of date when it opens.
		File file = screen.getDatabasePath("fitroidDB.db");
		SQLiteDatabase.deleteDatabase(file);
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.setVersion(65);
		old.close();
		// A new provider instance reopens the database file and runs its version handling.
		DatabaseManager provider = Robolectric.setupContentProvider(DatabaseManager.class);
		Cursor c = provider.query(fitroidDB.muscles.CONTENT_URI, null, "_id = 16 AND description = 'Cardio'", null, null);
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void exportThenImportBringsUserRowsBack() {
		resolver.insert(fitroidDB.daily_muscles.CONTENT_URI, row("description", "Chest", "workout_date", DAY, "muscle_id", 1));
		resolver.insert(fitroidDB.workout_exercise.CONTENT_URI, row("exercise_id", 1, "workout_date", DAY, "no_of_sets", 3,
				"no_of_reps", 10, "muscle_id", 1, "exercise_desc", "Bench press", "complete", 1));
		resolver.insert(fitroidDB.charted_sets.CONTENT_URI, row("workout_exercise_id", 1, "charting_date", DAY, "set_no", 1,
				"reps_count", 10, "weight", 60, "weight_units", "kg"));
		resolver.insert(fitroidDB.bmi_charting.CONTENT_URI, row("charting_date", DAY, "bmi", 24.7, "weight", 80, "weight_units", "kg"));
		resolver.insert(fitroidDB.daily_meals.CONTENT_URI, row("description", "Lunch", "meal_date", DAY, "meal_time_id", 2));
		resolver.insert(fitroidDB.food_entry.CONTENT_URI, row("food_db_id", 1, "servings", 1, "meal_date", DAY, "meal_time_id", 2,
				"complete", 1, "food_description", "Apple & pear <raw>", "serving_size_id", 1));
		resolver.insert(fitroidDB.charted_meals_daily_totals.CONTENT_URI, row("meal_date", DAY, "calories_consumed", 95));

		// Export runs inline, so the toast and the file both exist as soon as the looper is idle.
		screen.findViewById(R.id.btnExportUserData).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(screen.getString(R.string.msg_export_successfull), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "fitroid/fitroidDBUserData.xml").isFile());

		// Empties every user table first, so the counts after import can only come from the backup
		// file.
		for (Uri table : USER_TABLES) {
			resolver.delete(table, null, null);
			assertEquals(0, count(table, null));
		}
		assertEquals(screen.getString(R.string.msg_import_successfull), importUserData());
		for (Uri table : USER_TABLES) {
			assertEquals(table.toString(), 1, count(table, null));
		}
		// The ampersand and angle brackets in the description check that the XML file keeps them
		// intact.
		assertEquals(1, count(fitroidDB.food_entry.CONTENT_URI, "food_description = 'Apple & pear <raw>' AND meal_date = '" + DAY + "'"));
		assertEquals(1, count(fitroidDB.bmi_charting.CONTENT_URI, "bmi = 24.7 AND weight_units = 'kg'"));

		// Today's day view, from home's calendar through its focused day.
		home.findViewById(R.id.calendar).performClick();
		CalendarActivity month = Robolectric.buildActivity(CalendarActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// The month opens with today focused and DAY is today, so clicking the focused cell opens
		// the day that holds the imported rows.
		month.getWindow().getDecorView().findFocus().performClick();
		TodaysActivity day = Robolectric.buildActivity(TodaysActivity.class, shadowOf(month).getNextStartedActivity()).setup().get();
		// One muscle group with one exercise and one meal with one food, matching the single rows
		// restored above.
		ExpandableListAdapter workouts = ((ExpandableListView) day.findViewById(R.id.workoutlist)).getExpandableListAdapter();
		assertEquals(1, workouts.getGroupCount());
		assertEquals(1, workouts.getChildrenCount(0));
		ExpandableListAdapter meals = ((ExpandableListView) day.findViewById(R.id.meallist)).getExpandableListAdapter();
		assertEquals(1, meals.getGroupCount());
		assertEquals(1, meals.getChildrenCount(0));
	}

	@Test
	public void importWithoutAFileFailsAndNoStorageIsReported() {
		// No export has run in this test, so import finds no file to read.
		assertEquals(screen.getString(R.string.msg_import_failed), importUserData());

		// With storage unmounted, export shows an alert instead of a toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		screen.findViewById(R.id.btnExportUserData).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(screen.getString(R.string.fitroid_message_48),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
