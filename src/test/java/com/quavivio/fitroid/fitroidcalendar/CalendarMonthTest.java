package com.quavivio.fitroid.fitroidcalendar;

import static com.quavivio.fitroid.fitroidcalendar.CalendarTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import android.view.View;

import com.quavivio.calendar.DayOfMonthField;
import com.quavivio.calendar.MonthState;
import com.quavivio.fitroid.R;
import com.quavivio.fitroid.TodaysActivity;
import com.quavivio.fitroid.fitroidcalendar.activity.CalendarActivity;
import com.quavivio.fitroid.utilities.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The month view. */
@RunWith(RobolectricTestRunner.class)
public class CalendarMonthTest {

	private static CalendarActivity open(long date) {
		Intent i = new Intent().putExtra(CalendarActivity.DATE_PARAMETER, date);
		CalendarActivity a = Robolectric.buildActivity(CalendarActivity.class, i).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void clickedDayOpensItsDayViewAndNextShowsTheNextMonth() {
		CalendarActivity month = open(day(2026, 3, 15));
		assertEquals("March", text(month, R.id.title_left));
		assertEquals("2026", text(month, R.id.title_right));
		assertEquals("15", ((DayOfMonthField) focus(month)).getText().toString());

		cell(month.getWindow().getDecorView(), 10).performClick();
		Intent day = started(month, TodaysActivity.class);
		assertEquals("2026-03-10", DateUtil.getShortDateFormat2(day.getLongExtra(TodaysActivity.DATE_PARAMETER, 0)));

		month.findViewById(R.id.next).performClick();
		assertEquals("April", text(month, R.id.title_left));
		assertEquals("10", ((DayOfMonthField) focus(month)).getText().toString());
	}

	private static void assertShown(CalendarActivity month, String name, String year, String focusedDay) {
		assertEquals(name + " " + year, text(month, R.id.title_left) + " " + text(month, R.id.title_right));
		DayOfMonthField focused = (DayOfMonthField) focus(month);
		assertEquals(MonthState.CURRENT, focused.getState());
		assertEquals(focusedDay, focused.getText().toString());
	}

	@Test
	public void monthChangeKeepsTheFocusedDayInsideTheNewMonth() {
		CalendarActivity month = open(day(2026, 1, 31));
		month.findViewById(R.id.next).performClick();
		assertShown(month, "February", "2026", "28");

		month = open(day(2026, 3, 31));
		month.findViewById(R.id.previous).performClick();
		assertShown(month, "February", "2026", "28");

		month = open(day(2024, 3, 31));
		month.findViewById(R.id.previous).performClick();
		assertShown(month, "February", "2024", "29");

		month = open(day(2026, 12, 31));
		month.findViewById(R.id.next).performClick();
		assertShown(month, "January", "2027", "31");
		month.findViewById(R.id.previous).performClick();
		assertShown(month, "December", "2026", "31");

		// March 2026 ends its grid with 1 to 5 April: clicking 1 April shows April and opens it.
		month = open(day(2026, 3, 15));
		DayOfMonthField april1 = (DayOfMonthField) month.findViewById(R.id.field_37);
		assertEquals(MonthState.FORWARD, april1.getState());
		assertEquals("1", april1.getText().toString());
		april1.performClick();
		assertShown(month, "April", "2026", "1");
		Intent day = started(month, TodaysActivity.class);
		assertEquals("2026-04-01", DateUtil.getShortDateFormat2(day.getLongExtra(TodaysActivity.DATE_PARAMETER, 0)));
	}

	@Test
	public void focusedDayTicksWhetherItHasWorkoutsAndMeals() {
		android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
		planWorkout(ctx, "2026-03-10", 1, "Chest", 1, "Barbell Bench Press", 0);
		planMeal(ctx, "2026-03-10", 1, "Breakfast", 1, "Milk", 1);
		planMeal(ctx, "2026-03-11", 2, "Lunch", 2, "Egg", 1);
		CalendarActivity month = open(day(2026, 3, 12));
		CheckBox workouts = (CheckBox) month.findViewById(R.id.calWorkoutExists);
		CheckBox meals = (CheckBox) month.findViewById(R.id.calNutritionExists);
		View grid = month.getWindow().getDecorView();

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
