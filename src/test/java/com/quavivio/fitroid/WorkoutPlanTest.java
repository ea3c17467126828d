/*
 * Walks the fitness menu and the strength and cardio setup screens as a user would, then reads
 * workout_exercise and daily_muscles to check what each save stored. A save stores the exercise
 * under today's date, along with a daily_muscles row named for its group. Each trial limit appears
 * as an alert, and neither table gets a row for the refused choice. Every AsyncTask the screens
 * start runs on the calling thread, set up before each test, so each check can follow its click
 * directly. pickFirstExercise and today shorten the picking and the date clauses that several
 * tests repeat.
 */
package com.quavivio.fitroid;

import static com.quavivio.fitroid.WorkoutScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.quavivio.fitroid.database.fitroidDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/**
 * The fitness menu and planning strength and cardio exercises. In the trial a workout is planned
 * for today only, without repeats, and a day takes at most two muscle groups.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutPlanTest {

	@Before
	public void runTasksInline() {
		// Runs each AsyncTask's work at once on the calling thread, so a save's rows and toast
		// exist as soon as the click returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void menuButtonsOpenTheirScreensAndTheCustomExerciseOneIsRestricted() throws Exception {
		WorkoutMenu menu = workoutMenu();
		assertEquals(string(R.string.lbl_fitness_menu), text(menu, R.id.txt_fitnessmenu_title));
		// buttons and screens are parallel arrays: the button at each index must start the screen
		// at the same index.
		int[] buttons = { R.id.workoutSetup, R.id.btnCardioSetup, R.id.btnBrowseExercises, R.id.btnCalculateBMI,
				R.id.btnHeartRate, R.id.btnBodyFat, R.id.btnWorkoutReport, R.id.btnCalorieExpenditures };
		Class<?>[] screens = { WorkoutSetup.class, CardioSetup.class, BrowseExercises.class, BmiCalculator.class,
				HeartRateCalculator.class, BodyFatCalculator.class, FitnessReports.class, CalorieExpenditures.class };
		for (int i = 0; i < buttons.length; i++) {
			click(menu, buttons[i]);
			// Taking the next started intent removes it, so each pass checks only its own click.
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		restricted(menu, R.string.msg_feature_restricted, () -> click(menu, R.id.btnAddCustomExercise));
		// Unlike the custom exercise button, batch delete opens its screen from the options menu
		// in the trial.
		shadowOf(menu).clickMenuItem(R.id.fitness_options_menu_batchdelete);
		follow(menu, BatchDeleteExercises.class);
	}

	/** Picks the first exercise that PickExercise lists for the screen's muscle and returns its name. */
	private static String pickFirstExercise(WorkoutSetup setup) {
		click(setup, R.id.btnChooseExercise);
		// Adds row 0 of the picker through its context menu, and forResult hands the choice back,
		// so setup shows its name.
		forResult(setup, PickExercise.class, pick -> contextMenu(pick.getListView(), 0, R.id.pick_exercise_menu_add));
		return text(setup, R.id.chosen_exercise);
	}

	/** The where clause of the rows that also match condition on today's date. */
	private static String today(String condition) {
		// Quotes the date because it is stored as text; today("1 = 1") matches every row dated
		// today.
		return condition + " AND workout_date = '" + day(0) + "'";
	}

	@Test
	public void strengthExerciseIsCheckedThenSavedForTodayAndTheMuscle() throws Exception {
		WorkoutSetup setup = fromMenu(R.id.workoutSetup, WorkoutSetup.class);
		assertEquals(day(0), text(setup, R.id.workoutDate));
		// Muscle 6, whose daily_muscles row is stored under the name Biceps.
		selectId((Spinner) setup.findViewById(R.id.spnMuscles), 6);

		// Each save reports the first missing input, in this order: no sets gives error 1, no reps
		// error 2, no chosen exercise error 10, so the fields are filled one at a time to reach
		// each check.
		click(setup, R.id.btnSaveExercise);
		assertTrue(alert().contains(string(R.string.error_message_1)));
		type(setup, R.id.txt_no_of_sets, "3");
		click(setup, R.id.btnSaveExercise);
		assertTrue(alert().contains(string(R.string.error_message_2)));
		type(setup, R.id.txt_reps_per_set, "10");
		click(setup, R.id.btnSaveExercise);
		assertTrue(alert().contains(string(R.string.error_message_10)));

		click(setup, R.id.btnChooseExercise);
		// The first muscle-6 exercise by description, which the picker must list at row 0.
		String first = column(fitroidDB.exercises.CONTENT_URI, "description", "primary_muscle = 6", "description").get(0);
		forResult(setup, PickExercise.class, pick -> {
			// The picker opens listing only the chosen muscle's exercises.
			assertEquals(column(fitroidDB.exercises.CONTENT_URI, "_id", "primary_muscle = 6", null).size(),
					pick.getListView().getCount());
			// Typed text searches the muscle's exercises only.
			WorkoutExercisesTest.filter(pick.getListView(), "curl");
			assertEquals(column(fitroidDB.exercises.CONTENT_URI, "_id", "primary_muscle = 6 AND description LIKE '%curl%'", null).size(),
					pick.getListView().getCount());
			// The exercise's picture and history are for the full version.
			restricted(pick, R.string.msg_feature_restricted,
					() -> contextMenu(pick.getListView(), 0, R.id.pick_exercise_menu_picture));
			restricted(pick, R.string.msg_feature_restricted,
					() -> contextMenu(pick.getListView(), 0, R.id.pick_exercise_menu_history));
			// Picked after the filter, so the check below holds only while the first muscle-6
			// exercise also contains "curl".
			contextMenu(pick.getListView(), 0, R.id.pick_exercise_menu_add);
		});
		assertEquals(first, text(setup, R.id.chosen_exercise));

		click(setup, R.id.btnSaveExercise);
		// The toast is already showing because the save's task ran inline.
		assertEquals(string(R.string.lbl_finished_waiting), ShadowToast.getTextOfLatestToast());
		// The stored description is the exercise name followed by its sets and reps.
		assertEquals(Arrays.asList(first + " (3 sets x 10 reps)"), column(fitroidDB.workout_exercise.CONTENT_URI,
				"exercise_desc", today("muscle_id = 6"), null));
		assertEquals(Arrays.asList("Biceps"), column(fitroidDB.daily_muscles.CONTENT_URI, "description",
				today("muscle_id = 6"), null));
		// The sets field clears after a successful save.
		assertEquals("", text(setup, R.id.txt_no_of_sets));
	}

	@Test
	public void cardioExerciseIsSavedForTodayWithDistanceTimeAndUnits() throws Exception {
		CardioSetup setup = fromMenu(R.id.btnCardioSetup, CardioSetup.class);
		assertEquals(day(0), text(setup, R.id.workoutDateCardioScreen));
		// Exercise 50 is saved under muscle 16, which the where clause below requires.
		selectId((Spinner) setup.findViewById(R.id.spnCardioExercises), 50);
		// A distance of just "." is refused with message 2.
		type(setup, R.id.txt_cardio_distance, ".");
		click(setup, R.id.btnSaveExerciseCardioScreen);
		assertEquals(string(R.string.fitroid_message_2), alert());
		type(setup, R.id.txt_cardio_distance, "5");
		((Spinner) setup.findViewById(R.id.spn_units)).setSelection(1);
		type(setup, R.id.txt_cardio_time, "30");
		click(setup, R.id.btnSaveExerciseCardioScreen);

		String where = today("exercise_id = 50 AND muscle_id = 16");
		// Distance and time show as floats: 5 and 30 give "5.0 km" and "30.0 Minutes".
		assertEquals(Arrays.asList("Running - 30.0 Minutes: 5.0 km"),
				column(fitroidDB.workout_exercise.CONTENT_URI, "exercise_desc", where, null));
		assertEquals(Arrays.asList("km"), column(fitroidDB.workout_exercise.CONTENT_URI, "distance_units", where, null));
		assertEquals(Arrays.asList("Cardio"), column(fitroidDB.daily_muscles.CONTENT_URI, "description",
				today("muscle_id = 16"), null));
	}

	@Test
	public void aDayTakesTwoMuscleGroupsAndMoreExercisesForThem() throws Exception {
		WorkoutMenu menu = workoutMenu();
		click(menu, R.id.workoutSetup);
		WorkoutSetup setup = follow(menu, WorkoutSetup.class);
		Spinner muscles = (Spinner) setup.findViewById(R.id.spnMuscles);
		// Muscles 6 and 7 fill the two groups the trial allows for today.
		for (int muscle : new int[] { 6, 7 }) {
			selectId(muscles, muscle);
			pickFirstExercise(setup);
			type(setup, R.id.txt_no_of_sets, "3");
			type(setup, R.id.txt_reps_per_set, "10");
			click(setup, R.id.btnSaveExercise);
		}
		// Ordered by muscle_id, so 6 (Biceps) comes before 7 (Triceps).
		assertEquals(Arrays.asList("Biceps", "Triceps"),
				column(fitroidDB.daily_muscles.CONTENT_URI, "description", today("1 = 1"), "muscle_id"));

		// A third group, muscle 1, is refused with msg_feature_restricted_3.
		selectId(muscles, 1);
		pickFirstExercise(setup);
		type(setup, R.id.txt_no_of_sets, "3");
		type(setup, R.id.txt_reps_per_set, "10");
		restricted(setup, R.string.msg_feature_restricted_3, () -> click(setup, R.id.btnSaveExercise));
		assertEquals(Collections.emptyList(), column(fitroidDB.workout_exercise.CONTENT_URI, "_id", "muscle_id = 1", null));
		assertEquals(Collections.emptyList(), column(fitroidDB.daily_muscles.CONTENT_URI, "_id", "muscle_id = 1", null));

		// A muscle group that the day holds already takes another exercise.
		selectId(muscles, 6);
		pickFirstExercise(setup);
		// No sets or reps are typed; this save succeeds on the values typed before the refused
		// save.
		click(setup, R.id.btnSaveExercise);
		// Muscle 6 now has two exercises today, while the day still has only two groups.
		assertEquals(2, column(fitroidDB.workout_exercise.CONTENT_URI, "_id", today("muscle_id = 6"), null).size());
		assertEquals(2, column(fitroidDB.daily_muscles.CONTENT_URI, "_id", today("1 = 1"), null).size());

		// Cardio counts as a third group, muscle 16, so it is refused the same way.
		click(menu, R.id.btnCardioSetup);
		CardioSetup cardio = follow(menu, CardioSetup.class);
		selectId((Spinner) cardio.findViewById(R.id.spnCardioExercises), 50);
		type(cardio, R.id.txt_cardio_time, "30");
		restricted(cardio, R.string.msg_feature_restricted_3, () -> click(cardio, R.id.btnSaveExerciseCardioScreen));
		assertEquals(Collections.emptyList(), column(fitroidDB.workout_exercise.CONTENT_URI, "_id", "muscle_id = 16", null));
		assertEquals(Collections.emptyList(), column(fitroidDB.daily_muscles.CONTENT_URI, "_id", "muscle_id = 16", null));
	}

	/**
	 * Presses the workout date button and the repeat box of a setup screen: each shows its trial
	 * alert, the date stays today's and the repeat settings stay hidden.
	 */
	private static void otherDaysAndRepeatsRestricted(Activity setup, int dateButton, int dateText, int repeatBox, int repeatFrame) {
		// The date button has its own message, msg_feature_restricted_2, unlike the repeat box.
		restricted(setup, R.string.msg_feature_restricted_2, () -> click(setup, dateButton));
		assertEquals(day(0), text(setup, dateText));
		restricted(setup, R.string.msg_feature_restricted, () -> click(setup, repeatBox));
		// Although the box was pressed, it stays unchecked and the repeats frame stays invisible
		// or gone.
		assertFalse(((CheckBox) setup.findViewById(repeatBox)).isChecked());
		assertNotEquals(View.VISIBLE, setup.findViewById(repeatFrame).getVisibility());
	}

	@Test
	public void strengthWorkoutIsForTodayOnlyAndNotRepeated() throws Exception {
		WorkoutSetup setup = fromMenu(R.id.workoutSetup, WorkoutSetup.class);
		otherDaysAndRepeatsRestricted(setup, R.id.btnSetWorkoutDate, R.id.workoutDate, R.id.chkUseRepeatSettings,
				R.id.repeatsFrame);
		pickFirstExercise(setup);
		type(setup, R.id.txt_no_of_sets, "3");
		type(setup, R.id.txt_reps_per_set, "8");
		click(setup, R.id.btnSaveExercise);
		// With no where clause there is exactly one row, dated today, so the save added no repeats
		// for other days.
		assertEquals(Arrays.asList(day(0)), column(fitroidDB.workout_exercise.CONTENT_URI, "workout_date", null, null));
		assertEquals(Arrays.asList(day(0)), column(fitroidDB.daily_muscles.CONTENT_URI, "workout_date", null, null));
	}

	@Test
	public void cardioWorkoutIsForTodayOnlyAndNotRepeated() throws Exception {
		CardioSetup setup = fromMenu(R.id.btnCardioSetup, CardioSetup.class);
		otherDaysAndRepeatsRestricted(setup, R.id.btnSetWorkoutDateCardioScreen, R.id.workoutDateCardioScreen,
				R.id.chkUseRepeatSettingsCardioScreen, R.id.repeatsFrameCardioScreen);
		// Exercise 51 gets a time but no distance, and the save still stores it.
		selectId((Spinner) setup.findViewById(R.id.spnCardioExercises), 51);
		type(setup, R.id.txt_cardio_time, "20");
		click(setup, R.id.btnSaveExerciseCardioScreen);
		// Exactly one exercise row, dated today, as for the strength save.
		assertEquals(Arrays.asList(day(0)), column(fitroidDB.workout_exercise.CONTENT_URI, "workout_date", null, null));
		assertEquals(Arrays.asList(day(0)), column(fitroidDB.daily_muscles.CONTENT_URI, "workout_date", null, null));
	}
}
