package com.quavivio.fitroid;

import static com.quavivio.fitroid.WorkoutScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.quavivio.fitroid.database.fitroidDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Recording, editing and batch deleting planned exercises. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutChartTest {

	private static long planned(int exerciseId, int muscleId, String date, Object... more) {
		Object[] pairs = Arrays.copyOf(new Object[] { "exercise_id", exerciseId, "muscle_id", muscleId, "workout_date", date,
				"complete", 0 }, 8 + more.length);
		System.arraycopy(more, 0, pairs, 8, more.length);
		return id(insert(fitroidDB.workout_exercise.CONTENT_URI, pairs));
	}

	private static Intent chart(long workoutId, String desc) {
		return new Intent().putExtra("EXERCISE_ID", (int) workoutId).putExtra("WORKOUT_DATE", day(0))
				.putExtra("EXERCISE_DESCRIPTION", desc).putExtra("DISTANCE_UNITS", "km");
	}

	@Test
	public void chartedSetsAreSavedThenShownAndUpdated() {
		long w = planned(1, 1, day(0));
		ChartWorkout chart = open(ChartWorkout.class, chart(w, "Barbell Bench Press"));
		assertEquals("Barbell Bench Press", text(chart, R.id.chart_workout_exercise));
		type(chart, R.id.chart_workout_set1_reps, "10");
		type(chart, R.id.chart_workout_set1_weight, "50");
		type(chart, R.id.chart_workout_set2_reps, "8");
		type(chart, R.id.chart_workout_set2_weight, "55.5");
		((CheckBox) chart.findViewById(R.id.chart_workout_complete)).setChecked(true);
		click(chart, R.id.btn_chart_workout_update);
		assertEquals(string(R.string.fitroid_message_9), alert());
		String sets = "workout_exercise_id = " + w;
		assertEquals(Arrays.asList("10", "8"), column(fitroidDB.charted_sets.CONTENT_URI, "reps_count", sets, "set_no"));
		assertEquals(Arrays.asList("50", "55.5"), column(fitroidDB.charted_sets.CONTENT_URI, "weight", sets, "set_no"));
		assertEquals(Arrays.asList("1"), column(fitroidDB.workout_exercise.CONTENT_URI, "complete", "_id = " + w, null));

		chart = open(ChartWorkout.class, chart(w, "Barbell Bench Press"));
		assertEquals("55.5", text(chart, R.id.chart_workout_set2_weight));
		assertTrue(((CheckBox) chart.findViewById(R.id.chart_workout_complete)).isChecked());
		type(chart, R.id.chart_workout_set2_reps, "9");
		type(chart, R.id.chart_workout_set3_reps, "6");
		click(chart, R.id.btn_chart_workout_update);
		assertEquals(Arrays.asList("10", "9", "6"), column(fitroidDB.charted_sets.CONTENT_URI, "reps_count", sets, "set_no"));
	}

	@Test
	public void cardioChartSavedTwiceKeepsOneRow() {
		long w = planned(50, 16, day(0));
		ChartCardio chart = open(ChartCardio.class, chart(w, "Running - 5.0 km"));
		type(chart, R.id.chart_cardio_distance, "5");
		type(chart, R.id.chart_cardio_time, "30");
		type(chart, R.id.chart_cardio_calories_burned, "300");
		((CheckBox) chart.findViewById(R.id.chart_cardio_complete)).setChecked(true);
		click(chart, R.id.btn_chart_cardio_update);
		assertEquals(string(R.string.fitroid_message_8), alert());
		type(chart, R.id.chart_cardio_calories_burned, "320");
		click(chart, R.id.btn_chart_cardio_update);
		String where = "workout_exercise_id = " + w;
		assertEquals(Arrays.asList("320"), column(fitroidDB.charted_sets.CONTENT_URI, "calories_burned", where, null));
		assertEquals(Arrays.asList("km"), column(fitroidDB.charted_sets.CONTENT_URI, "distance_units", where, null));
		assertEquals(Arrays.asList("1"), column(fitroidDB.workout_exercise.CONTENT_URI, "complete", "_id = " + w, null));
		assertEquals("320", text(open(ChartCardio.class, chart(w, "Running")), R.id.chart_cardio_calories_burned));
	}

	@Test
	public void editedExerciseGetsNewSetsOrDistanceAndDescription() {
		long w = planned(1, 1, day(0), "no_of_sets", 3, "no_of_reps", 10, "exercise_desc", "Barbell Bench Press (3 sets x 10 reps)");
		EditWorkoutExercise edit = open(EditWorkoutExercise.class, new Intent().putExtra("MUSCLE_ID", 1).putExtra("EXERCISE_ID", (int) w));
		assertEquals(day(0) + ": Barbell Bench Press (3 sets x 10 reps)", text(edit, R.id.exercise_to_edit_desc));
		assertFalse(edit.findViewById(R.id.distance).isEnabled());
		type(edit, R.id.no_of_sets, "4");
		type(edit, R.id.reps_per_set, "12");
		click(edit, R.id.btn_edit_workout_update);
		assertEquals(string(R.string.fitroid_message_47), alert());
		assertEquals(Arrays.asList("Barbell Bench Press (4 sets x 12 reps)"),
				column(fitroidDB.workout_exercise.CONTENT_URI, "exercise_desc", "_id = " + w + " AND no_of_sets = 4 AND no_of_reps = 12", null));

		long run = planned(50, 16, day(0), "target_distance", 3, "target_time", 20, "distance_units", "miles");
		edit = open(EditWorkoutExercise.class, new Intent().putExtra("MUSCLE_ID", 16).putExtra("EXERCISE_ID", (int) run));
		assertEquals("3.0", text(edit, R.id.distance));
		assertEquals("miles", text(edit, R.id.edit_workout_ex_distance_units));
		type(edit, R.id.distance, "4");
		type(edit, R.id.time, "25");
		click(edit, R.id.btn_edit_workout_update);
		assertEquals(Arrays.asList("Running - 25.0 Minutes: 4.0 miles"),
				column(fitroidDB.workout_exercise.CONTENT_URI, "exercise_desc", "_id = " + run + " AND target_distance = 4", null));
	}

	@Test
	public void batchDeleteChecksTheRangeThenDeletesTheMusclesDays() {
		for (int offset : new int[] { 1, 3, 5 }) {
			planned(1, 1, day(offset));
			insert(fitroidDB.daily_muscles.CONTENT_URI, "muscle_id", 1, "workout_date", day(offset), "description", "Chest");
		}
		planned(5, 2, day(3));
		BatchDeleteExercises batch = open(BatchDeleteExercises.class, new Intent());
		selectId((Spinner) batch.findViewById(R.id.spn_batch_delete_muscles), 1);
		pickDate(batch, R.id.btnBatchDeleteExStart, day(4));
		pickDate(batch, R.id.btnBatchDeleteExEnd, day(2));
		click(batch, R.id.btnBatchDeleteExSubmit);
		assertEquals(string(R.string.fitroid_message_34), alert());
		pickDate(batch, R.id.btnBatchDeleteExStart, day(0));
		click(batch, R.id.btnBatchDeleteExSubmit);
		assertEquals(string(R.string.fitroid_message_35), alert());

		pickDate(batch, R.id.btnBatchDeleteExStart, day(1));
		pickDate(batch, R.id.btnBatchDeleteExEnd, day(3));
		click(batch, R.id.btnBatchDeleteExSubmit);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete all exercises between " + day(1) + " and " + day(3) + " ?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(string(R.string.fitroid_message_36), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(day(5)), column(fitroidDB.workout_exercise.CONTENT_URI, "workout_date", "muscle_id = 1", null));
		assertEquals(Arrays.asList(day(5)), column(fitroidDB.daily_muscles.CONTENT_URI, "workout_date", "muscle_id = 1", null));
		assertEquals(Arrays.asList(day(3)), column(fitroidDB.workout_exercise.CONTENT_URI, "workout_date", "muscle_id = 2", null));
	}
}
