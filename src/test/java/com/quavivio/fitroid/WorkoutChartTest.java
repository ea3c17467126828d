/*
 * Seeds today's plan and its charted sets straight through the content provider, reaches the chart
 * screen through the day view's long-press menu, then checks what the screen shows. It also checks
 * that a refused save leaves the tables exactly as seeded. planned and charted write rows with the
 * column names the setup and chart screens use, so the day view lists them as its own. Every check
 * after a press reads the tables back through column, so the tests judge stored values and not
 * only widgets.
 */
package com.quavivio.fitroid;

import static com.quavivio.fitroid.WorkoutScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.quavivio.fitroid.database.fitroidDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Charting planned exercises from the day view, editing them, and batch deleting them. Charting,
 * editing and batch deletes are for the full version, so in the trial their screens show what is
 * stored and their saves write nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutChartTest {

	/**
	 * Replaced before each test; chartFromToday and the day-view test reach today's view from this
	 * screen through the calendar.
	 */
	private fitness home;

	@Before
	public void launch() throws Exception {
		home = LaunchTest.launchHome();
	}

	/** Today's plan of one exercise under its muscle group, stored as the setup screens store it. */
	private static long planned(int muscleId, String muscle, int exerciseId, String desc, Object... more) {
		// The daily_muscles row for the same muscle and date is stored beside the exercise row, as
		// the setup screens store both.
		insert(fitroidDB.daily_muscles.CONTENT_URI, "muscle_id", muscleId, "workout_date", day(0), "description", muscle);
		// Copies the ten fixed entries (five name-value pairs) into an array sized for the extra
		// pairs as well; for example two extra pairs give 10 + 4 = 14 slots, and arraycopy fills
		// the last four.
		Object[] pairs = Arrays.copyOf(new Object[] { "exercise_id", exerciseId, "muscle_id", muscleId, "workout_date", day(0),
				"exercise_desc", desc, "complete", 0 }, 10 + more.length);
		// more must hold whole name-value pairs, because insert reads two entries per step and an
		// odd count would index past the end.
		System.arraycopy(more, 0, pairs, 10, more.length);
		// The new row's _id is parsed from the inserted Uri's last path segment, then used in
		// where clauses and by charted.
		return id(insert(fitroidDB.workout_exercise.CONTENT_URI, pairs));
	}

	/** A set charted today for the planned exercise, stored as ChartWorkout stores it. */
	private static void charted(long workoutId, int setNo, int reps, float weight) {
		// insert stores every value through String.valueOf, so a weight of 62.5f goes in as
		// "62.5"; time, calories and distance are zero as for a strength set.
		insert(fitroidDB.charted_sets.CONTENT_URI, "workout_exercise_id", workoutId, "charting_date", day(0), "set_no", setNo,
				"reps_count", reps, "weight", weight, "time_taken", 0, "calories_burned", 0, "distance", 0);
	}

	/** Opens today's day view from home and charts the exercise in the given row of its list. */
	private <T extends Activity> T chartFromToday(int row, Class<T> screen) {
		TodaysActivity day = todaysView(home);
		// The tests pass 1 for their single planned exercise, because row 0 is its muscle group's
		// header in the expanded list.
		longPress(workoutRow(day, row), R.id.daily_exercise_menu_chart);
		// The chart screen is built from the intent the long press started, and follow fails if
		// that intent names another class.
		return follow(day, screen);
	}

	/**
	 * Holds the reps and weight field ids of sets one to five, indexed by set number minus one, so
	 * set throws an index error for any setNo outside 1..5.
	 */
	private static final int[][] SET_FIELDS = { { R.id.chart_workout_set1_reps, R.id.chart_workout_set1_weight },
			{ R.id.chart_workout_set2_reps, R.id.chart_workout_set2_weight },
			{ R.id.chart_workout_set3_reps, R.id.chart_workout_set3_weight },
			{ R.id.chart_workout_set4_reps, R.id.chart_workout_set4_weight },
			{ R.id.chart_workout_set5_reps, R.id.chart_workout_set5_weight } };

	/** The reps and weight fields of set setNo. */
	private static java.util.List<String> set(ChartWorkout chart, int setNo) {
		return Arrays.asList(text(chart, SET_FIELDS[setNo - 1][0]), text(chart, SET_FIELDS[setNo - 1][1]));
	}

	@Test
	public void chartShowsTheDaysExerciseAndSavingItsSetsIsRestricted() throws Exception {
		// Stored with complete 1 so the box must open checked; the description has the " (3 sets x
		// 10 reps)" tail that a strength save writes.
		long w = planned(1, "Chest", 1, "Barbell Bench Press (3 sets x 10 reps)", "complete", 1);
		ChartWorkout chart = chartFromToday(1, ChartWorkout.class);
		assertEquals("Barbell Bench Press (3 sets x 10 reps)", text(chart, R.id.chart_workout_exercise));
		assertEquals(day(0), text(chart, R.id.chart_workout_date));
		CheckBox complete = (CheckBox) chart.findViewById(R.id.chart_workout_complete);
		assertTrue(complete.isChecked());
		// With no charted rows, all five sets open empty.
		for (int setNo = 1; setNo <= 5; setNo++) {
			assertEquals(Arrays.asList("", ""), set(chart, setNo));
		}

		type(chart, R.id.chart_workout_set1_reps, "10");
		type(chart, R.id.chart_workout_set1_weight, "50");
		// Clearing the box means any write from the press would show below as complete 0.
		complete.setChecked(false);
		restricted(chart, R.string.msg_feature_restricted, () -> click(chart, R.id.btn_chart_workout_update));
		// The query has no where clause, so a charted row for any exercise would fail the check.
		assertEquals(Arrays.asList(), column(fitroidDB.charted_sets.CONTENT_URI, "_id", null, null));
		// complete stays 1 although the box was cleared before the press.
		assertEquals(Arrays.asList("1"), column(fitroidDB.workout_exercise.CONTENT_URI, "complete", "_id = " + w, null));
	}

	/** The sets shown on open go by their set_no, not by their row order. */
	@Test
	public void savedSetsShowInTheFieldsOfTheirSetNumbers() throws Exception {
		long w = planned(1, "Chest", 1, "Barbell Bench Press");
		// Sets 1 and 3 with nothing at 2, so a screen that filled the fields in row order would
		// put set 3's values into set 2.
		charted(w, 1, 10, 50);
		charted(w, 3, 6, 62.5f);
		ChartWorkout chart = chartFromToday(1, ChartWorkout.class);
		// Weight shows as a float, so the stored 50 reads "50.0".
		assertEquals(Arrays.asList("10", "50.0"), set(chart, 1));
		assertEquals(Arrays.asList("", ""), set(chart, 2));
		assertEquals(Arrays.asList("6", "62.5"), set(chart, 3));
		assertEquals(Arrays.asList("", ""), set(chart, 4));
	}

	@Test
	public void cardioChartShowsItsRecordAndSavingIsRestricted() throws Exception {
		// Muscle 16 and exercise 50 are the ids the cardio setup test saves for this running
		// entry, and the extra pairs carry its targets.
		long run = planned(16, "Cardio", 50, "Running - 30.0 Minutes: 5.0 km", "target_distance", 5, "target_time", 30,
				"distance_units", "km");
		// A cardio record is a single charted_sets row with set_no 0 and zero reps and weight,
		// holding distance, time and calories instead.
		insert(fitroidDB.charted_sets.CONTENT_URI, "workout_exercise_id", run, "charting_date", day(0), "set_no", 0,
				"reps_count", 0, "weight", 0, "distance", 5, "time_taken", 30, "calories_burned", 300, "distance_units", "km");
		ChartCardio chart = chartFromToday(1, ChartCardio.class);
		assertEquals("Running - 30.0 Minutes: 5.0 km", text(chart, R.id.chart_cardio_exercise));
		assertEquals(day(0), text(chart, R.id.chart_cardio_date));
		// Distance and time show as floats and calories as a whole number: 5 reads "5.0", 30 reads
		// "30.0" and 300 stays "300".
		assertEquals(Arrays.asList("5.0", "30.0", "300"), Arrays.asList(text(chart, R.id.chart_cardio_distance),
				text(chart, R.id.chart_cardio_time), text(chart, R.id.chart_cardio_calories_burned)));
		assertFalse(((CheckBox) chart.findViewById(R.id.chart_cardio_complete)).isChecked());

		// Both calories and completion change, so the checks below catch either one being saved.
		type(chart, R.id.chart_cardio_calories_burned, "320");
		((CheckBox) chart.findViewById(R.id.chart_cardio_complete)).setChecked(true);
		restricted(chart, R.string.msg_feature_restricted, () -> click(chart, R.id.btn_chart_cardio_update));
		String where = "workout_exercise_id = " + run;
		// Calories stay at the seeded 300, not the typed 320.
		assertEquals(Arrays.asList("300"), column(fitroidDB.charted_sets.CONTENT_URI, "calories_burned", where, null));
		assertEquals(Arrays.asList("0"), column(fitroidDB.workout_exercise.CONTENT_URI, "complete", "_id = " + run, null));
	}

	@Test
	public void editingAPlannedExerciseIsRestricted() throws Exception {
		// The no_of_sets and no_of_reps pairs let the check below match the row on its set count
		// as well.
		long w = planned(1, "Chest", 1, "Barbell Bench Press (3 sets x 10 reps)", "no_of_sets", 3, "no_of_reps", 10);
		TodaysActivity day = todaysView(home);
		restricted(day, R.string.msg_feature_restricted,
				() -> longPress(workoutRow(day, 1), R.id.daily_exercise_menu_edit));
		// The row is still found by its description and set count, so neither value changed.
		assertEquals(Arrays.asList("Barbell Bench Press (3 sets x 10 reps)"),
				column(fitroidDB.workout_exercise.CONTENT_URI, "exercise_desc", "_id = " + w + " AND no_of_sets = 3", null));
	}

	@Test
	public void batchDeleteTakesItsRangeButDeletesNothing() throws Exception {
		// Days ahead hold plans, as a restored backup can bring.
		for (int offset : new int[] { 1, 3 }) {
			insert(fitroidDB.workout_exercise.CONTENT_URI, "exercise_id", 1, "muscle_id", 1, "workout_date", day(offset), "complete", 0);
			insert(fitroidDB.daily_muscles.CONTENT_URI, "muscle_id", 1, "workout_date", day(offset), "description", "Chest");
		}
		// The menu comes from a second launch made by workoutMenu, not from the home field set up
		// before the test.
		WorkoutMenu menu = workoutMenu();
		shadowOf(menu).clickMenuItem(R.id.fitness_options_menu_batchdelete);
		BatchDeleteExercises batch = follow(menu, BatchDeleteExercises.class);
		// The start date field opens on tomorrow's date, day(1).
		assertEquals(day(1), text(batch, R.id.batchDeleteExStartDate));
		// Muscle 1 is the group both seeded plans use.
		selectId((Spinner) batch.findViewById(R.id.spn_batch_delete_muscles), 1);
		// The end date day(3) makes the range cover both seeded days.
		pickDate(batch, R.id.btnBatchDeleteExEnd, day(3));
		assertEquals(day(3), text(batch, R.id.batchDeleteExEndDate));

		// A delete over day(1) to day(3) for muscle 1 would remove both seeded plans, so every one
		// of their rows must remain.
		restricted(batch, R.string.msg_feature_restricted, () -> click(batch, R.id.btnBatchDeleteExSubmit));
		// Ordering by workout_date keeps the expected list independent of insertion order.
		assertEquals(Arrays.asList(day(1), day(3)),
				column(fitroidDB.workout_exercise.CONTENT_URI, "workout_date", "muscle_id = 1", "workout_date"));
		assertEquals(Arrays.asList(day(1), day(3)),
				column(fitroidDB.daily_muscles.CONTENT_URI, "workout_date", "muscle_id = 1", "workout_date"));
	}
}
