package com.quavivio.fitroid;

import static com.quavivio.fitroid.WorkoutScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.quavivio.fitroid.database.fitroidDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The fitness menu and planning strength and cardio exercises, once or repeated. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutPlanTest {

	@Before
	public void runTasksInline() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void menuButtonsAndOptionsMenuOpenTheirScreens() {
		WorkoutMenu menu = open(WorkoutMenu.class, new Intent());
		assertEquals(string(R.string.lbl_fitness_menu), text(menu, R.id.txt_fitnessmenu_title));
		int[] buttons = { R.id.workoutSetup, R.id.btnCardioSetup, R.id.btnBrowseExercises, R.id.btnAddCustomExercise,
				R.id.btnCalculateBMI, R.id.btnHeartRate, R.id.btnBodyFat, R.id.btnWorkoutReport, R.id.btnCalorieExpenditures };
		Class<?>[] screens = { WorkoutSetup.class, CardioSetup.class, BrowseExercises.class, AddCustomExercise.class,
				BmiCalculator.class, HeartRateCalculator.class, BodyFatCalculator.class, FitnessReports.class,
				CalorieExpenditures.class };
		for (int i = 0; i < buttons.length; i++) {
			click(menu, buttons[i]);
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		shadowOf(menu).clickMenuItem(R.id.fitness_options_menu_batchdelete);
		follow(menu, BatchDeleteExercises.class);
	}

	@Test
	public void strengthExerciseIsCheckedThenSavedForTheDayAndMuscle() {
		WorkoutSetup setup = open(WorkoutSetup.class, new Intent());
		String today = text(setup, R.id.workoutDate);
		selectId((Spinner) setup.findViewById(R.id.spnMuscles), 6);

		click(setup, R.id.btnSaveExercise);
		assertTrue(alert().contains(string(R.string.error_message_1)));
		type(setup, R.id.txt_no_of_sets, "3");
		click(setup, R.id.btnSaveExercise);
		assertTrue(alert().contains(string(R.string.error_message_2)));
		type(setup, R.id.txt_reps_per_set, "10");
		click(setup, R.id.btnSaveExercise);
		assertTrue(alert().contains(string(R.string.error_message_10)));

		click(setup, R.id.btnChooseExercise);
		String first = column(fitroidDB.exercises.CONTENT_URI, "description", "primary_muscle = 6", "description").get(0);
		forResult(setup, PickExercise.class, pick -> {
			assertEquals(column(fitroidDB.exercises.CONTENT_URI, "_id", "primary_muscle = 6", null).size(),
					pick.getListView().getCount());
			contextMenu(pick.getListView(), 0, R.id.pick_exercise_menu_add);
		});
		assertEquals(first, text(setup, R.id.chosen_exercise));

		click(setup, R.id.btnSaveExercise);
		assertEquals(string(R.string.lbl_finished_waiting), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(first + " (3 sets x 10 reps)"), column(fitroidDB.workout_exercise.CONTENT_URI,
				"exercise_desc", "muscle_id = 6 AND workout_date = '" + today + "'", null));
		assertEquals(Arrays.asList("Biceps"), column(fitroidDB.daily_muscles.CONTENT_URI, "description",
				"muscle_id = 6 AND workout_date = '" + today + "'", null));
		assertEquals("", text(setup, R.id.txt_no_of_sets));
	}

	@Test
	public void cardioExerciseIsSavedWithDistanceTimeAndUnits() {
		CardioSetup setup = open(CardioSetup.class, new Intent());
		String today = text(setup, R.id.workoutDateCardioScreen);
		selectId((Spinner) setup.findViewById(R.id.spnCardioExercises), 50);
		type(setup, R.id.txt_cardio_distance, "5");
		((Spinner) setup.findViewById(R.id.spn_units)).setSelection(1);
		type(setup, R.id.txt_cardio_time, "30");
		click(setup, R.id.btnSaveExerciseCardioScreen);

		String where = "exercise_id = 50 AND muscle_id = 16 AND workout_date = '" + today + "'";
		assertEquals(Arrays.asList("Running - 30.0 Minutes: 5.0 km"),
				column(fitroidDB.workout_exercise.CONTENT_URI, "exercise_desc", where, null));
		assertEquals(Arrays.asList("km"), column(fitroidDB.workout_exercise.CONTENT_URI, "distance_units", where, null));
		assertEquals(Arrays.asList("Cardio"), column(fitroidDB.daily_muscles.CONTENT_URI, "description",
				"muscle_id = 16 AND workout_date = '" + today + "'", null));
	}

	/** Saves one repeated series from the screen: start, daily or weekly, the step or weekday, until. */
	private static void saveSeries(Activity setup, int[] ids, String start, int type, int setting, String until) {
		pickDate(setup, ids[0], start);
		click(setup, ids[1]);
		((Spinner) setup.findViewById(ids[2])).setSelection(type);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		((Spinner) setup.findViewById(ids[3])).setSelection(setting);
		pickDate(setup, ids[4], until);
		click(setup, ids[5]);
	}

	private static final String[] REPEAT_DATES = { "2027-03-01", "2027-03-03", "2027-03-05", "2027-03-07",
			"2027-04-05", "2027-04-07", "2027-04-14", "2027-05-03", "2027-05-10", "2027-05-17" };

	@Test
	public void strengthRepeatsWriteEveryDayOfTheSeries() {
		WorkoutSetup setup = open(WorkoutSetup.class, new Intent());
		click(setup, R.id.btnChooseExercise);
		ShadowActivity.IntentForResult request = shadowOf(setup).getNextStartedActivityForResult();
		shadowOf(setup).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().putExtra("SELECTED_EXERCISE_ID", 1).putExtra("SELECTED_EXERCISE_DESC", "Barbell Bench Press"));
		int[] ids = { R.id.btnSetWorkoutDate, R.id.chkUseRepeatSettings, R.id.spnRepeats, R.id.spnRepeatsSettings,
				R.id.btnSetRepeatsDate, R.id.btnSaveExercise };
		// every 2nd day from a Monday; Wednesdays from a Monday; Mondays from a Monday
		String[][] series = { { "2027-03-01", "0", "1", "2027-03-07" }, { "2027-04-05", "1", "2", "2027-04-19" },
				{ "2027-05-03", "1", "0", "2027-05-17" } };
		for (String[] s : series) {
			type(setup, R.id.txt_no_of_sets, "3");
			type(setup, R.id.txt_reps_per_set, "8");
			saveSeries(setup, ids, s[0], Integer.parseInt(s[1]), Integer.parseInt(s[2]), s[3]);
		}
		assertEquals(Arrays.asList(REPEAT_DATES),
				column(fitroidDB.workout_exercise.CONTENT_URI, "workout_date", "exercise_id = 1", "workout_date"));
		assertEquals(Arrays.asList(REPEAT_DATES),
				column(fitroidDB.daily_muscles.CONTENT_URI, "workout_date", "muscle_id = 1", "workout_date"));
	}

	@Test
	public void cardioRepeatsWriteEveryDayOfTheSeries() {
		CardioSetup setup = open(CardioSetup.class, new Intent());
		selectId((Spinner) setup.findViewById(R.id.spnCardioExercises), 51);
		int[] ids = { R.id.btnSetWorkoutDateCardioScreen, R.id.chkUseRepeatSettingsCardioScreen, R.id.spnRepeatsCardioScreen,
				R.id.spnRepeatsSettingsCardioScreen, R.id.btnSetRepeatsDateCardioScreen, R.id.btnSaveExerciseCardioScreen };
		String[][] series = { { "2027-03-01", "0", "1", "2027-03-08" }, { "2027-04-05", "1", "2", "2027-04-19" },
				{ "2027-05-03", "1", "0", "2027-05-17" } };
		for (String[] s : series) {
			type(setup, R.id.txt_cardio_time, "20");
			saveSeries(setup, ids, s[0], Integer.parseInt(s[1]), Integer.parseInt(s[2]), s[3]);
		}
		assertEquals(Arrays.asList(REPEAT_DATES),
				column(fitroidDB.workout_exercise.CONTENT_URI, "workout_date", "exercise_id = 51", "workout_date"));
		assertEquals(Arrays.asList(REPEAT_DATES),
				column(fitroidDB.daily_muscles.CONTENT_URI, "workout_date", "muscle_id = 16", "workout_date"));
	}
}
