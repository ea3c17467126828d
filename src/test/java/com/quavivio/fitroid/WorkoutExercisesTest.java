/*
 * Drives the exercise browser and the custom-exercise screen from the fitness menu and checks the
 * list and the exercises tables after each action. Expected counts come from querying the
 * exercises table with the same condition the screen applies, so the tests hold for whatever
 * exercises the database holds. filter is shared with WorkoutPlanTest, which uses it on the
 * exercise picker.
 */
package com.quavivio.fitroid;

import static com.quavivio.fitroid.WorkoutScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.quavivio.fitroid.database.fitroidDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

/**
 * Browsing and adding exercises. An exercise's picture and history are for the full version.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutExercisesTest {

	/**
	 * Counts the exercises rows that match where; a null where counts the whole table.
	 */
	private static int count(String where) {
		return column(fitroidDB.exercises.CONTENT_URI, "_id", where, null).size();
	}

	/** Types text into a list's filter, as a user types on the list, and waits for the rows it keeps. */
	static void filter(ListView list, String text) {
		// The adapter's cursor before filtering; a different cursor marks the filter's result as
		// delivered.
		Cursor before = ((CursorAdapter) list.getAdapter()).getCursor();
		list.setFilterText(text);
		// The filtered cursor arrives later, so each pass sleeps 10 ms and runs the main looper
		// until the cursor changes, giving up after 500 passes (about five seconds) without
		// failing; the caller's count check then reports it.
		for (int i = 0; i < 500 && ((CursorAdapter) list.getAdapter()).getCursor() == before; i++) {
			LockSupport.parkNanos(10_000_000L);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void browsedExercisesAreFilteredByMuscleAndDeleted() throws Exception {
		BrowseExercises browse = fromMenu(R.id.btnBrowseExercises, BrowseExercises.class);
		ListView list = browse.getListView();
		// With no filter the list starts with every exercise.
		int all = count(null);
		assertEquals(all, list.getCount());

		shadowOf(browse).clickMenuItem(R.id.browse_exercises_menu_filter2);
		forResult(browse, PickMuscleFilter.class, pick -> {
			// Muscle 7 is counted below with primary_muscle = 7.
			selectId((Spinner) pick.findViewById(R.id.spnSelectMuscleFilter), 7);
			click(pick, R.id.btn_filter_muscle_submit);
		});
		assertEquals(count("primary_muscle = 7"), list.getCount());
		// The typed text narrows within the muscle filter; SQLite's LIKE ignores ASCII case, so
		// "bench" also counts "Bench".
		filter(list, "bench");
		assertEquals(count("primary_muscle = 7 AND description LIKE '%bench%'"), list.getCount());
		// The first remaining row's _id, kept so its removal can be checked by id.
		long triceps = list.getItemIdAtPosition(0);

		contextMenu(list, 0, R.id.browse_exercises_menu_delete);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(string(R.string.lbl_alert_dialog_delete_exercise), shadowOf(confirm).getTitle().toString());
		// Only the dialog's positive button removes the row.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so the delete and the list's reload finish before the checks.
		ShadowLooper.idleMainLooper();
		assertEquals(0, count("_id = " + triceps));
		// The list ends one row short of the full table, no longer narrowed by the muscle or the
		// typed filter.
		assertEquals(all - 1, list.getCount());
	}

	@Test
	public void exercisePictureAndHistoryAreRestricted() throws Exception {
		BrowseExercises browse = fromMenu(R.id.btnBrowseExercises, BrowseExercises.class);
		ListView list = browse.getListView();
		// Both items are pressed on row 0 of the unfiltered list, and each must show the alert and
		// start no screen.
		restricted(browse, R.string.msg_feature_restricted, () -> contextMenu(list, 0, R.id.browse_exercises_menu_picture));
		restricted(browse, R.string.msg_feature_restricted, () -> contextMenu(list, 0, R.id.browse_exercises_menu_history));
	}

	/**
	 * The fitness menu's button for a custom exercise is restricted in the trial; the browse screen's
	 * menu still opens the screen.
	 */
	@Test
	public void customExerciseNeedsTwoCharactersAndIsAddedForItsMuscle() throws Exception {
		WorkoutMenu menu = workoutMenu();
		restricted(menu, R.string.msg_feature_restricted, () -> click(menu, R.id.btnAddCustomExercise));

		// The same menu is used, so follow reads the intent of this click.
		click(menu, R.id.btnBrowseExercises);
		BrowseExercises browse = follow(menu, BrowseExercises.class);
		shadowOf(browse).clickMenuItem(R.id.browse_exercises_menu_add2);
		AddCustomExercise add = follow(browse, AddCustomExercise.class);
		int before = count(null);
		// A single character is refused with message 28 and the exercise count stays the same.
		type(add, R.id.add_custom_exercise_description, "K");
		click(add, R.id.btn_add_custom_exercise_add);
		assertEquals(string(R.string.fitroid_message_28), alert());
		assertEquals(before, count(null));

		type(add, R.id.add_custom_exercise_description, "Kettlebell Swing");
		// Muscle 11 must be recorded twice: as primary_muscle on the exercise and as a row in
		// exercises_for_muscle.
		selectId((Spinner) add.findViewById(R.id.spn_add_custom_exercise_muscle), 11);
		click(add, R.id.btn_add_custom_exercise_add);
		assertEquals(string(R.string.fitroid_message_29), alert());
		List<String> added = column(fitroidDB.exercises.CONTENT_URI, "_id", "description = 'Kettlebell Swing' AND primary_muscle = 11", null);
		// Exactly one matching row, so the add stored no duplicate.
		assertEquals(1, added.size());
		assertEquals(Arrays.asList("11"), column(fitroidDB.exercises_for_muscle.CONTENT_URI, "muscle_id",
				"exercise_id = " + added.get(0), null));
	}
}
