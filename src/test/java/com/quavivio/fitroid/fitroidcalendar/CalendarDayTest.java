/*
 * Opens the day view for 10 March 2026 through home and the month grid. Before that, it plans a
 * completed bench press under Chest, an unfinished run under Cardio and two servings of milk at
 * breakfast with the CalendarTests helpers. The tests read the expanded workout and meal lists and
 * long-press rows to drive their context menus. They then check both what the screen shows and
 * what the database holds afterwards. Because every group is expanded, list positions alternate
 * between group and child: in the workout list, 0 is Chest, 1 the bench press, 2 Cardio and 3 the
 * run. Screens that the day view starts are checked only through their intents, never launched.
 */
package com.quavivio.fitroid.fitroidcalendar;

import static com.quavivio.fitroid.fitroidcalendar.CalendarTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quavivio.fitroid.ChartCardio;
import com.quavivio.fitroid.LaunchTest;
import com.quavivio.fitroid.ChartMeals;
import com.quavivio.fitroid.ChartWorkout;
import com.quavivio.fitroid.MealSetup;
import com.quavivio.fitroid.NutritionInformation;
import com.quavivio.fitroid.R;
import com.quavivio.fitroid.TodaysActivity;
import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.fitness;
import com.quavivio.fitroid.fitroidcalendar.activity.CalendarActivity;
import com.quavivio.fitroid.utilities.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The day view. */
@RunWith(RobolectricTestRunner.class)
public class CalendarDayTest {

	/**
	 * A fixed date, so the month navigation and the planned rows agree whenever the test runs.
	 */
	private static final String DAY = "2026-03-10";
	private Context ctx;
	/**
	 * Kept so that returnToDay can cycle the same activity through its lifecycle.
	 */
	private ActivityController<TodaysActivity> controller;
	private TodaysActivity day;

	/** Bench press (done) under Chest, running under Cardio, and 2 x 100 g of milk at breakfast; the day opened from the month. */
	@Before
	public void openPlannedDay() throws Exception {
		fitness home = LaunchTest.launchHome();
		ctx = RuntimeEnvironment.getApplication();
		planWorkout(ctx, DAY, 1, "Chest", 1, "Barbell Bench Press", 1);
		planWorkout(ctx, DAY, 16, "Cardio", 60, "Running", 0);
		planMeal(ctx, DAY, 1, "Breakfast", 1, "Milk", 2);
		CalendarActivity month = openMonth(home, 2026, 3);
		// Clicking the 10th of the shown month starts the day view, and the controller is built
		// from that intent.
		cell(month.getWindow().getDecorView(), 10).performClick();
		controller = Robolectric.buildActivity(TodaysActivity.class, started(month, TodaysActivity.class)).setup();
		day = controller.get();
		// Lets work posted while the screen loaded finish before the tests read the lists.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Text of a view inside the row at a visible position; the list must be laid out first, as
	 * expanded does.
	 */
	private static String rowText(ExpandableListView list, int position, int textId) {
		return ((TextView) list.getChildAt(position).findViewById(textId)).getText().toString();
	}

	/**
	 * Completed exercises are drawn struck through; this reads that paint flag from the row's
	 * second text.
	 */
	private static boolean struck(ExpandableListView list, int position) {
		TextView t = (TextView) list.getChildAt(position).findViewById(R.id.custom_list_text2);
		return (t.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
	}

	/** Leaves the day for another screen and comes back to it. */
	private void returnToDay() {
		// Totals inserted after the day opened only show once the screen has gone through restart
		// and resume.
		controller.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dayListsWorkoutsMealsAndTotalsAndMovesBetweenDays() {
		ContentValues eaten = new ContentValues();
		eaten.put("meal_date", DAY);
		eaten.put("calories_consumed", 100);
		eaten.put("fat_consumed", 5);
		eaten.put("carbs_consumed", 8);
		eaten.put("sodium_consumed", 70);
		ctx.getContentResolver().insert(fitroidDB.charted_meals_daily_totals.CONTENT_URI, eaten);
		returnToDay();
		// The heading shows the day that was clicked in the month.
		assertEquals(DateUtil.getShortDateFormat(day(2026, 3, 10)), text(day, R.id.date_text));

		ExpandableListView workouts = expanded(day, R.id.workoutlist);
		assertEquals("Chest", rowText(workouts, 0, android.R.id.text1));
		assertEquals("Barbell Bench Press", rowText(workouts, 1, R.id.custom_list_text2));
		assertTrue(struck(workouts, 1));
		assertEquals("Cardio", rowText(workouts, 2, android.R.id.text1));
		assertEquals("Running", rowText(workouts, 3, R.id.custom_list_text2));
		assertFalse(struck(workouts, 3));

		ExpandableListView meals = expanded(day, R.id.meallist);
		assertEquals("Breakfast", rowText(meals, 0, android.R.id.text1));
		assertEquals("Milk", rowText(meals, 1, R.id.custom_list_text3));
		// Whole milk per 100 g: 61 kcal, 4.8 g carbs, 3.25 g fat, 43 mg sodium; eaten in brackets.
		assertEquals("Calories 122 (100)", text(day, R.id.txt_todays_view_calories));
		// With two servings, 2 × 4.8 g = 9.6 g shows as 9 and 2 × 3.25 g = 6.5 g shows as 6, so
		// fractions are dropped; 2 × 61 = 122 kcal and 2 × 43 = 86 mg are already whole.
		assertEquals("Carbs 9 (8) g", text(day, R.id.txt_todays_view_carbs));
		assertEquals("Total fat 6 (5) g", text(day, R.id.txt_todays_view_fat));
		assertEquals("Sodium 86 (70) mg", text(day, R.id.txt_todays_view_sodium));
		// The drill-down button on the milk row opens its nutrition page.
		meals.getChildAt(1).findViewById(R.id.drillDownButton).performClick();
		Intent info = started(day, NutritionInformation.class);
		assertEquals(1, info.getIntExtra("FOOD_ID", 0));
		// The default of -1 tells a missing extra apart from the serving size 0 that the food was
		// planned with.
		assertEquals(0, info.getIntExtra("SERVING_SIZE_ID", -1));

		// 11 March has no planned rows, so its lists and totals are empty.
		day.findViewById(R.id.next_day).performClick();
		assertEquals(DateUtil.getShortDateFormat(day(2026, 3, 11)), text(day, R.id.date_text));
		assertEquals(0, expanded(day, R.id.workoutlist).getExpandableListAdapter().getGroupCount());
		assertEquals("Calories 0 (0)", text(day, R.id.txt_todays_view_calories));
		day.findViewById(R.id.previous_day).performClick();
		assertEquals(DateUtil.getShortDateFormat(day(2026, 3, 10)), text(day, R.id.date_text));
		// Going back reloads 10 March with its Chest and Cardio groups.
		assertEquals(2, expanded(day, R.id.workoutlist).getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void workoutMenusOpenTheChartsAndDeleteAndStopAtTheTrialGates() {
		// Row ids of the two planned exercises, used to match chart extras and to confirm
		// deletions.
		long benchId = first(ctx, fitroidDB.workout_exercise.CONTENT_URI, "_id", "exercise_id = 1");
		long runId = first(ctx, fitroidDB.workout_exercise.CONTENT_URI, "_id", "exercise_id = 60");

		pick(expanded(day, R.id.workoutlist).getChildAt(1), R.id.daily_exercise_menu_chart);
		Intent chart = started(day, ChartWorkout.class);
		assertEquals(benchId, chart.getIntExtra("EXERCISE_ID", 0));
		assertEquals("Barbell Bench Press", chart.getStringExtra("EXERCISE_DESCRIPTION"));
		assertEquals(DAY, chart.getStringExtra("WORKOUT_DATE"));
		pick(expanded(day, R.id.workoutlist).getChildAt(3), R.id.daily_exercise_menu_chart);
		chart = started(day, ChartCardio.class);
		assertEquals(runId, chart.getIntExtra("EXERCISE_ID", 0));
		// km comes from the distance units that planWorkout writes.
		assertEquals("km", chart.getStringExtra("DISTANCE_UNITS"));
		// Picture, history and edit are behind the trial gate: each shows the restricted message
		// and starts no screen.
		for (int gated : new int[] { R.id.daily_exercise_menu_picture, R.id.daily_exercise_menu_history, R.id.daily_exercise_menu_edit }) {
			pick(expanded(day, R.id.workoutlist).getChildAt(1), gated);
			assertEquals(day.getString(R.string.msg_feature_restricted), latestAlert());
			assertNull(shadowOf(day).getNextStartedActivity());
		}

		pick(expanded(day, R.id.workoutlist).getChildAt(1), R.id.daily_exercise_menu_delete);
		// Deleting an exercise asks for confirmation first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// first returns -1 when no row matches, so this proves the row is gone.
		assertEquals(-1, first(ctx, fitroidDB.workout_exercise.CONTENT_URI, "_id", "_id = " + benchId));
		ExpandableListView workouts = expanded(day, R.id.workoutlist);
		// Chest stays as a group with no exercises, which moves Cardio up to position 1.
		assertEquals("Chest", rowText(workouts, 0, android.R.id.text1));
		assertEquals("Cardio", rowText(workouts, 1, android.R.id.text1));

		// Deleting a muscle group removes the group's row and the exercises under it, here the
		// run, with no dialog button pressed.
		pick(workouts.getChildAt(1), R.id.daily_exercise_menu2_delete_muscle);
		assertEquals(day.getString(R.string.fitroid_message_39), latestAlert());
		assertEquals(-1, first(ctx, fitroidDB.daily_muscles.CONTENT_URI, "_id", "muscle_id = 16"));
		assertEquals(-1, first(ctx, fitroidDB.workout_exercise.CONTENT_URI, "_id", "_id = " + runId));
	}

	@Test
	public void mealMenusOpenTheFoodScreensAndMarkAFavorite() {
		pick(expanded(day, R.id.meallist).getChildAt(1), R.id.daily_food_menu_nutinfo);
		assertEquals(1, started(day, NutritionInformation.class).getIntExtra("FOOD_ID", 0));
		pick(expanded(day, R.id.meallist).getChildAt(1), R.id.daily_food_menu_addtofavorites);
		assertEquals(day.getString(R.string.fitroid_message_7), latestAlert());
		// Marking a favourite sets the food's favorite column to 1.
		assertEquals(1, first(ctx, fitroidDB.foods_db.CONTENT_URI, "favorite", "foods_db._id = 1"));
		// Position 0 is the Breakfast group, whose menu carries the items that act on the whole
		// meal.
		pick(expanded(day, R.id.meallist).getChildAt(0), R.id.daily_food_menu2_chart);
		Intent chart = started(day, ChartMeals.class);
		assertEquals(DAY, chart.getStringExtra("MEAL_DATE"));
		// Meal time id 1 is the breakfast planned in setup.
		assertEquals(1, chart.getIntExtra("MEAL_TIME_ID", 0));
		pick(expanded(day, R.id.meallist).getChildAt(0), R.id.daily_food_menu2_add_food);
		Intent add = started(day, MealSetup.class);
		assertEquals(DAY, add.getStringExtra("MEAL_DATE"));
		assertEquals(1, add.getIntExtra("MEAL_TIME_ID", 0));
	}

	@Test
	public void deletedFoodAndMealLeaveTheDay() {
		// This test inserts no daily totals row, so the eaten figure stays 0 while the planned
		// calories are 122.
		assertEquals("Calories 122 (0)", text(day, R.id.txt_todays_view_calories));
		pick(expanded(day, R.id.meallist).getChildAt(1), R.id.daily_food_menu_delete);
		assertEquals(day.getString(R.string.fitroid_message_12), latestAlert());
		assertEquals(-1, first(ctx, fitroidDB.food_entry.CONTENT_URI, "_id", "food_db_id = 1"));
		ExpandableListView meals = expanded(day, R.id.meallist);
		assertEquals("Breakfast", rowText(meals, 0, android.R.id.text1));
		// Removing the only food keeps Breakfast as an empty group and drops planned calories to
		// 0.
		assertEquals(0, meals.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("Calories 0 (0)", text(day, R.id.txt_todays_view_calories));

		// Deleting the meal removes its daily_meals row and the group itself.
		pick(meals.getChildAt(0), R.id.daily_food_menu2_delete_meal);
		assertEquals(day.getString(R.string.fitroid_message_13), latestAlert());
		assertEquals(-1, first(ctx, fitroidDB.daily_meals.CONTENT_URI, "_id", "meal_time_id = 1"));
		assertEquals(0, expanded(day, R.id.meallist).getExpandableListAdapter().getGroupCount());
	}
}
