/*
 * Opens the month grid from home and checks its title and which day keeps focus as the arrows move
 * between months of different lengths. It also checks how a trailing day from the next month
 * opens. Finally it checks the marks driven by stored data: underlines for days with week-view
 * actions, and two check boxes for the focused day's workouts and meals. Cells are found with
 * CalendarTests.cell, which only matches days of the shown month, and the focused cell is read
 * back through focus.
 */
package com.quavivio.fitroid.fitroidcalendar;

import static com.quavivio.fitroid.fitroidcalendar.CalendarTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import android.view.View;

import com.quavivio.calendar.DayOfMonthField;
import com.quavivio.calendar.MonthState;
import com.quavivio.fitroid.LaunchTest;
import com.quavivio.fitroid.R;
import com.quavivio.fitroid.TodaysActivity;
import com.quavivio.fitroid.fitroidcalendar.activity.CalendarActivity;
import com.quavivio.fitroid.utilities.DateUtil;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The month view. */
@RunWith(RobolectricTestRunner.class)
public class CalendarMonthTest {

	@Test
	public void homeOpensTodaysMonthWhoseClickedDayOpensItsDayView() throws Exception {
		Calendar today = Calendar.getInstance();
		CalendarActivity month = openMonth(LaunchTest.launchHome(), today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
		// The grid opens with today's cell focused.
		assertEquals(DateUtil.getShortDateFormat2(today.getTimeInMillis()), DateUtil.getShortDateFormat2(((DayOfMonthField) focus(month)).getDate()));
		assertEquals(new DateFormatSymbols().getMonths()[today.get(Calendar.MONTH)], text(month, R.id.title_left));
		assertEquals(String.valueOf(today.get(Calendar.YEAR)), text(month, R.id.title_right));

		// A clicked cell starts the day view for that date and also becomes the focused cell.
		cell(month.getWindow().getDecorView(), 10).performClick();
		Intent day = started(month, TodaysActivity.class);
		today.set(Calendar.DATE, 10);
		assertEquals(DateUtil.getShortDateFormat2(today.getTimeInMillis()), DateUtil.getShortDateFormat2(day.getLongExtra(TodaysActivity.DATE_PARAMETER, 0)));

		month.findViewById(R.id.next).performClick();
		today.add(Calendar.MONTH, 1);
		assertEquals(new DateFormatSymbols().getMonths()[today.get(Calendar.MONTH)], text(month, R.id.title_left));
		// The focused day number carries over to the next month; the 10th exists in every month.
		assertEquals("10", ((DayOfMonthField) focus(month)).getText().toString());
	}

	/**
	 * Checks the title pair, and that focus sits on a cell of the shown month rather than on a
	 * spillover day from a neighbouring one.
	 */
	private static void assertShown(CalendarActivity month, String name, String year, String focusedDay) {
		assertEquals(name + " " + year, text(month, R.id.title_left) + " " + text(month, R.id.title_right));
		DayOfMonthField focused = (DayOfMonthField) focus(month);
		assertEquals(MonthState.CURRENT, focused.getState());
		assertEquals(focusedDay, focused.getText().toString());
	}

	@Test
	public void monthChangeKeepsTheFocusedDayInsideTheNewMonth() throws Exception {
		CalendarActivity month = openMonth(LaunchTest.launchHome(), 2024, 3);
		View grid = month.getWindow().getDecorView();
		cell(grid, 31).requestFocus();
		month.findViewById(R.id.previous).performClick();
		// 2024 is a leap year, so the 31st clamps to February's last day, the 29th; in 2026 it
		// clamps to the 28th.
		assertShown(month, "February", "2024", "29");

		showMonth(month, 2026, 1);
		cell(grid, 31).requestFocus();
		month.findViewById(R.id.next).performClick();
		assertShown(month, "February", "2026", "28");

		showMonth(month, 2026, 12);
		cell(grid, 31).requestFocus();
		month.findViewById(R.id.next).performClick();
		// Between two 31-day months the 31st is kept in both directions, across the year boundary.
		assertShown(month, "January", "2027", "31");
		month.findViewById(R.id.previous).performClick();
		assertShown(month, "December", "2026", "31");

		// March 2026 ends its grid with 1 to 5 April: clicking 1 April shows April and opens it.
		showMonth(month, 2026, 3);
		DayOfMonthField april1 = (DayOfMonthField) month.findViewById(R.id.field_37);
		assertEquals(MonthState.FORWARD, april1.getState());
		assertEquals("1", april1.getText().toString());
		april1.performClick();
		assertShown(month, "April", "2026", "1");
		Intent day = started(month, TodaysActivity.class);
		assertEquals("2026-04-01", DateUtil.getShortDateFormat2(day.getLongExtra(TodaysActivity.DATE_PARAMETER, 0)));
	}

	@Test
	public void dayWithAnActionIsUnderlined() throws Exception {
		com.quavivio.fitroid.fitness home = LaunchTest.launchHome();
		// Tuesday, index 1 in the week of 12 March 2026, is 10 March.
		CalendarWeekTest.addAction(CalendarWeekTest.openWeek(home, 2026, 3, 12), 1, "Swim");
		View grid = openMonth(home, 2026, 3).getWindow().getDecorView();
		// The grid's marks are applied by work queued on the main looper.
		ShadowLooper.idleMainLooper();
		assertTrue(cell(grid, 10).isScheduled());
		assertFalse(cell(grid, 11).isScheduled());
	}

	@Test
	public void focusedDayTicksWhetherItHasWorkoutsAndMeals() throws Exception {
		com.quavivio.fitroid.fitness home = LaunchTest.launchHome();
		android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
		planWorkout(ctx, "2026-03-10", 1, "Chest", 1, "Barbell Bench Press", 0);
		planMeal(ctx, "2026-03-10", 1, "Breakfast", 1, "Milk", 1);
		planMeal(ctx, "2026-03-11", 2, "Lunch", 2, "Egg", 1);
		CalendarActivity month = openMonth(home, 2026, 3);
		CheckBox workouts = (CheckBox) month.findViewById(R.id.calWorkoutExists);
		CheckBox meals = (CheckBox) month.findViewById(R.id.calNutritionExists);
		View grid = month.getWindow().getDecorView();

		// Focus alone, without a click, updates the check boxes: the 10th has both, the 11th only
		// a meal, the 12th neither.
		cell(grid, 10).requestFocus();
		assertTrue(workouts.isChecked());
		assertTrue(meals.isChecked());
		cell(grid, 11).requestFocus();
		assertFalse(workouts.isChecked());
		assertTrue(meals.isChecked());
		cell(grid, 12).requestFocus();
		assertFalse(workouts.isChecked());
		assertFalse(meals.isChecked());
	}
}
