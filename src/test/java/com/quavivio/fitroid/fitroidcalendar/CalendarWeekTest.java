/*
 * Opens the week view from the month grid's menu and checks its labels. It also checks how day
 * clicks, key focus and touches make a day active, and how the week moves with its arrows and
 * menu. The remaining tests create, list and edit actions. Each day cell in DAYS shows a label, a
 * date number and an image that is set only when the day has an action. A click on an inactive day
 * makes it active and lists its actions; a second click opens a new action when there are none, or
 * the day view when there are. Editors are built from the intents the week starts, and returnTo
 * then brings the week back so its list shows the stored actions.
 */
package com.quavivio.fitroid.fitroidcalendar;

import static com.quavivio.fitroid.fitroidcalendar.CalendarTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.quavivio.fitroid.LaunchTest;
import com.quavivio.fitroid.R;
import com.quavivio.fitroid.TodaysActivity;
import com.quavivio.fitroid.fitroidcalendar.activity.CalendarActivity;
import com.quavivio.fitroid.fitroidcalendar.activity.EditActionActivity;
import com.quavivio.fitroid.fitroidcalendar.activity.NewActionActivity;
import com.quavivio.fitroid.fitroidcalendar.activity.WeekActivity;
import com.quavivio.fitroid.fitroidcalendar.view.WeekDay;
import com.quavivio.fitroid.utilities.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The week view and its actions. */
@RunWith(RobolectricTestRunner.class)
public class CalendarWeekTest {

	/**
	 * The seven day cells, Monday first: in the week of 12 March 2026, index 0 shows 9 and index 6
	 * shows 15.
	 */
	private static final int[] DAYS = { R.id.day0, R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6 };

	/** The week of the day, opened from the month view's menu; the day is the week's selected date. */
	private static ActivityController<WeekActivity> openWeek(int year, int month, int dayOfMonth) throws Exception {
		// Each call launches home afresh, so every test starts from its own home screen.
		return openWeek(LaunchTest.launchHome(), year, month, dayOfMonth);
	}

	static ActivityController<WeekActivity> openWeek(com.quavivio.fitroid.fitness home, int year, int month, int dayOfMonth) {
		CalendarActivity calendar = openMonth(home, year, month);
		// Focusing the day in the grid makes it the date that the week menu item opens with.
		cell(calendar.getWindow().getDecorView(), dayOfMonth).requestFocus();
		shadowOf(calendar).clickMenuItem(R.string.menu_view_week);
		ActivityController<WeekActivity> c = Robolectric.buildActivity(WeekActivity.class, started(calendar, WeekActivity.class)).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	/** Leaves the week for another screen and comes back to it. */
	private static void returnTo(ActivityController<WeekActivity> c) {
		// Actions saved by an editor only show in the week after it goes through restart and
		// resume.
		c.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View weekDay(Activity week, int i) {
		return week.findViewById(DAYS[i]);
	}

	/** The action list of the active day, laid out as on a screen. */
	private static ListView tasks(Activity week) {
		// Laid out at a fixed size so that its rows exist to be counted and read.
		ListView list = (ListView) week.findViewById(R.id.day_of_week_tasks);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 400);
		return list;
	}

	private static String task(Activity week, int position) {
		// Items print as the action's title, a dash and its time, as in "Swim - " followed by the
		// time.
		return tasks(week).getAdapter().getItem(position).toString();
	}

	/** Opens the editor of a started intent, types into it and saves. */
	private static void saveAction(Intent started, Class<? extends Activity> editor, String title, String description) {
		// The editor takes its date from the intent, and for an edit, the action to change.
		Activity a = Robolectric.buildActivity(editor, started).setup().get();
		((EditText) a.findViewById(R.id.title)).setText(title);
		((EditText) a.findViewById(R.id.description)).setText(description);
		a.findViewById(R.id.save).performClick();
		// Saving finishes the editor.
		assertTrue(a.isFinishing());
	}

	/** Clicks an action-less day twice, which opens a new action on it, and saves that action; returns its time. */
	static String addAction(ActivityController<WeekActivity> c, int i, String title) {
		// The first click makes the day active; the second, on a day without actions, starts the
		// new-action editor.
		weekDay(c.get(), i).performClick();
		weekDay(c.get(), i).performClick();
		Intent created = started(c.get(), NewActionActivity.class);
		saveAction(created, NewActionActivity.class, title, "");
		returnTo(c);
		// The time text that the list appends to the title, taken from the date the new action was
		// opened with.
		return DateUtil.getShortTimeFormat(dateOf(created, NewActionActivity.DATE_PARAMETER));
	}

	private static long dateOf(Intent i, String key) {
		return i.getLongExtra(key, 0);
	}

	@Test
	public void weekOpensFromTheMonthAndItsDaysOpenTheirScreens() throws Exception {
		ActivityController<WeekActivity> c = openWeek(2026, 3, 12);
		WeekActivity week = c.get();
		assertEquals("March, 2026", text(week, R.id.title_right));
		String[] labels = DateUtil.getDaysLabels();
		for (int i = 0; i < 7; i++) {
			assertEquals(labels[i], ((android.widget.TextView) weekDay(week, i).findViewById(R.id.firstLine)).getText().toString());
			// The week of 12 March 2026 runs from Monday the 9th to Sunday the 15th.
			assertEquals(String.valueOf(9 + i), ((android.widget.TextView) weekDay(week, i).findViewById(R.id.secondLine)).getText().toString());
		}
		week.openOptionsMenu();
		assertEquals("Next week", shadowOf(week).getOptionsMenu().findItem(R.string.menu_next_week).getTitle().toString());

		// Tuesday has no action: the second click opens a new action on it. Once it has one, the
		// first click lists it, the second opens the day view.
		String time = addAction(c, 1, "Swim");
		// Only a day that holds an action shows an image.
		assertNotNull(((ImageView) weekDay(week, 1).findViewById(R.id.imageLine)).getDrawable());
		assertNull(((ImageView) weekDay(week, 2).findViewById(R.id.imageLine)).getDrawable());
		// Clicking Wednesday makes it active and lists nothing, so the next click on Tuesday lists
		// its action instead of opening its day.
		weekDay(week, 2).performClick();
		assertEquals(0, tasks(week).getCount());
		weekDay(week, 1).performClick();
		assertEquals("Swim - " + time, task(week, 0));
		// Tuesday is now active and has an action, so this click opens its day view.
		weekDay(week, 1).performClick();
		assertEquals("2026-03-10", DateUtil.getShortDateFormat2(dateOf(started(week, TodaysActivity.class), "date")));
		shadowOf(week).clickMenuItem(R.string.menu_view_month);
		// The month opened from the menu receives the week's active day.
		assertEquals("2026-03-10", DateUtil.getShortDateFormat2(dateOf(started(week, CalendarActivity.class), CalendarActivity.DATE_PARAMETER)));
	}

	@Test
	public void focusMovedByKeysLoadsTheDaysActions() throws Exception {
		ActivityController<WeekActivity> c = openWeek(2026, 3, 12);
		WeekActivity week = c.get();
		String time = addAction(c, 3, "Run");
		// Wednesday becomes active, with no actions listed.
		weekDay(week, 2).performClick();
		assertEquals(0, tasks(week).getCount());

		// Moving focus right onto Thursday loads its action without a click, and the next click
		// then opens its day view.
		weekDay(week, 3).requestFocus(View.FOCUS_RIGHT);
		assertEquals(1, tasks(week).getCount());
		assertEquals("Run - " + time, task(week, 0));
		weekDay(week, 3).performClick();
		assertEquals("2026-03-12", DateUtil.getShortDateFormat2(dateOf(started(week, TodaysActivity.class), "date")));
	}

	private static void assertWeek(Activity week, String title, String monday) {
		assertEquals(title, text(week, R.id.title_right));
		assertEquals(monday, ((android.widget.TextView) weekDay(week, 0).findViewById(R.id.secondLine)).getText().toString());
	}

	@Test
	public void weekChangesFromTheSelectedDayUntilADayIsActive() throws Exception {
		// 31 December 2026 is a Thursday, so its week begins on Monday the 28th.
		WeekActivity week = openWeek(2026, 12, 31).get();
		assertWeek(week, "December, 2026", "28");
		week.findViewById(R.id.next_week).performClick();
		// The title follows the month of the shown week, here the week of Monday 4 January 2027.
		assertWeek(week, "January, 2027", "4");
		week.openOptionsMenu();
		shadowOf(week).clickMenuItem(R.string.menu_previous_week);
		assertWeek(week, "December, 2026", "28");
		week.findViewById(R.id.previous_week).performClick();
		assertWeek(week, "December, 2026", "21");

		// Sunday 27 December made active: the next week is that of Sunday 3 January, still active.
		weekDay(week, 6).performClick();
		shadowOf(week).clickMenuItem(R.string.menu_next_week);
		// With Sunday 27 December active, next moves one week to Sunday 3 January, so the title
		// says January even though Monday is 28 December.
		assertWeek(week, "January, 2027", "28");
		assertTrue(((com.quavivio.fitroid.fitroidcalendar.view.WeekDay) weekDay(week, 6)).isActive());
		assertEquals("2027-01-03", DateUtil.getShortDateFormat2(((com.quavivio.fitroid.fitroidcalendar.view.WeekDay) weekDay(week, 6)).getDate()));
	}

	@Test
	public void pressOnADayBeforeAnyIsActiveMakesItActive() throws Exception {
		WeekActivity week = openWeek(2026, 3, 12).get();
		WeekDay day = (WeekDay) weekDay(week, 2);
		// A lone ACTION_DOWN touch at 0,0 is enough to make the day active.
		day.onMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(day.isActive());
	}

	@Test
	public void focusFromBelowBeforeAnyDayIsActiveStaysOnTheDay() throws Exception {
		WeekActivity week = openWeek(2026, 3, 12).get();
		// Focus coming up from below lands on the requested day and is not redirected.
		assertTrue(weekDay(week, 2).requestFocus(View.FOCUS_UP));
		assertTrue(weekDay(week, 2).isFocused());
	}

	@Test
	public void newActionTakesItsDateAndTimeFromThePickers() throws Exception {
		ActivityController<WeekActivity> c = openWeek(2026, 3, 11);
		// The menu's add item opens the editor on the week's selected date, 11 March.
		shadowOf(c.get()).clickMenuItem(R.string.menu_add_event);
		Intent i = started(c.get(), NewActionActivity.class);
		NewActionActivity editor = Robolectric.buildActivity(NewActionActivity.class, i).setup().get();
		assertEquals(DateUtil.getShortDateTimeFormat(dateOf(i, NewActionActivity.DATE_PARAMETER)), text(editor, R.id.date));
		assertEquals("2026-03-11", DateUtil.getShortDateFormat2(dateOf(i, NewActionActivity.DATE_PARAMETER)));
		editor.findViewById(R.id.setDate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are 0-based, so 2 is March.
		date.updateDate(2026, 2, 13);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		editor.findViewById(R.id.setTime).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(7, 45);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// day() gives noon; taking off 12 hours gives midnight on 13 March, and adding 7 h 45 min
		// gives 07:45.
		long at = day(2026, 3, 13) - 12 * 3600000L + (7 * 60 + 45) * 60000L;
		assertEquals(DateUtil.getShortDateTimeFormat(at), text(editor, R.id.date));
		((EditText) editor.findViewById(R.id.title)).setText("Yoga");
		editor.findViewById(R.id.save).performClick();

		returnTo(c);
		// Index 4 is Friday 13 March, the date picked above.
		weekDay(c.get(), 4).performClick();
		assertEquals("Yoga - " + DateUtil.getShortTimeFormat(at), task(c.get(), 0));
	}

	@Test
	public void actionChangesThroughTheListAndEdit() throws Exception {
		ActivityController<WeekActivity> c = openWeek(2026, 3, 12);
		WeekActivity week = c.get();
		// The time part stays the same for every listing of this action, since editing never
		// changes its date.
		String time = " - " + addAction(c, 2, "Gym");
		assertEquals(1, tasks(week).getCount());
		assertEquals("Gym" + time, task(week, 0));

		// Clicking a listed action opens its editor.
		shadowOf(tasks(week)).performItemClick(0);
		Intent edit = started(week, EditActionActivity.class);
		EditActionActivity editor = Robolectric.buildActivity(EditActionActivity.class, edit).setup().get();
		assertEquals("Gym", text(editor, R.id.title));
		// Saves through a new editor built on the same intent; the editor built just above is only
		// read.
		saveAction(edit, EditActionActivity.class, "Gym and sauna", "Legs");
		returnTo(c);
		assertEquals(1, tasks(week).getCount());
		assertEquals("Gym and sauna" + time, task(week, 0));

		// Back leaves the action as it was.
		editor = Robolectric.buildActivity(EditActionActivity.class, edit).setup().get();
		// A fresh editor on the same intent shows the saved description, Legs.
		assertEquals("Legs", text(editor, R.id.description));
		((EditText) editor.findViewById(R.id.title)).setText("Nothing");
		// Back finishes the editor without storing the typed title.
		editor.findViewById(R.id.back).performClick();
		assertTrue(editor.isFinishing());
		returnTo(c);
		assertEquals("Gym and sauna" + time, task(week, 0));
	}
}
