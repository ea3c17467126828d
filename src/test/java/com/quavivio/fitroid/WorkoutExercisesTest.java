package com.quavivio.fitroid;

import static com.quavivio.fitroid.WorkoutScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.imaging.DisplayExerciseImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Browsing, adding, picturing and looking back at exercises. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutExercisesTest {

	private static int count(String where) {
		return column(fitroidDB.exercises.CONTENT_URI, "_id", where, null).size();
	}

	@Test
	public void browsedExercisesAreFilteredByMuscleAndDeleted() {
		BrowseExercises browse = open(BrowseExercises.class, new Intent());
		ListView list = browse.getListView();
		int all = count(null);
		assertEquals(all, list.getCount());

		shadowOf(browse).clickMenuItem(R.id.browse_exercises_menu_filter2);
		forResult(browse, PickMuscleFilter.class, pick -> {
			selectId((Spinner) pick.findViewById(R.id.spnSelectMuscleFilter), 7);
			click(pick, R.id.btn_filter_muscle_submit);
		});
		assertEquals(count("primary_muscle = 7"), list.getCount());
		long triceps = list.getItemIdAtPosition(0);

		contextMenu(list, 0, R.id.browse_exercises_menu_history);
		assertEquals(triceps, follow(browse, WorkoutHistory.class).getIntent().getIntExtra("EXERCISE_ID", 0));
		contextMenu(list, 0, R.id.browse_exercises_menu_delete);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(string(R.string.lbl_alert_dialog_delete_exercise), shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, count("_id = " + triceps));
		assertEquals(all - 1, list.getCount());

		shadowOf(browse).clickMenuItem(R.id.browse_exercises_menu_add2);
		follow(browse, AddCustomExercise.class);
	}

	@Test
	public void customExerciseNeedsTwoCharactersAndIsAddedForItsMuscle() {
		AddCustomExercise add = open(AddCustomExercise.class, new Intent());
		int before = count(null);
		type(add, R.id.add_custom_exercise_description, "K");
		click(add, R.id.btn_add_custom_exercise_add);
		assertEquals(string(R.string.fitroid_message_28), alert());
		assertEquals(before, count(null));

		type(add, R.id.add_custom_exercise_description, "Kettlebell Swing");
		selectId((Spinner) add.findViewById(R.id.spn_add_custom_exercise_muscle), 11);
		click(add, R.id.btn_add_custom_exercise_add);
		assertEquals(string(R.string.fitroid_message_29), alert());
		List<String> added = column(fitroidDB.exercises.CONTENT_URI, "_id", "description = 'Kettlebell Swing' AND primary_muscle = 11", null);
		assertEquals(1, added.size());
		assertEquals(Arrays.asList("11"), column(fitroidDB.exercises_for_muscle.CONTENT_URI, "muscle_id",
				"exercise_id = " + added.get(0), null));
	}

	@Test
	public void missingPictureShowsItsMessageAndCloseButton() {
		BrowseExercises browse = open(BrowseExercises.class, new Intent());
		contextMenu(browse.getListView(), 0, R.id.browse_exercises_menu_picture);
		DisplayExerciseImage image = follow(browse, DisplayExerciseImage.class);
		assertEquals(browse.getListView().getItemIdAtPosition(0), image.getIntent().getIntExtra("EXERCISE_ID", 0));
		assertEquals(string(R.string.fitroid_message_33), alert());
		assertEquals(View.VISIBLE, image.findViewById(R.id.missing_image_layout).getVisibility());
		click(image, R.id.image_view_close);
		assertTrue(image.isFinishing());
	}

	private static List<List<String>> table(WorkoutHistory history) {
		TableLayout table = (TableLayout) history.findViewById(R.id.workout_history_table);
		List<List<String>> rows = new ArrayList<List<String>>();
		for (int r = 0; r < table.getChildCount(); r++) {
			TableRow row = (TableRow) table.getChildAt(r);
			List<String> cells = new ArrayList<String>();
			for (int c = 0; c < row.getChildCount(); c++) {
				cells.add(((TextView) row.getChildAt(c)).getText().toString());
			}
			rows.add(cells);
		}
		return rows;
	}

	private static void workout(int exerciseId, String date, Object... set) {
		long id = id(insert(fitroidDB.workout_exercise.CONTENT_URI, "exercise_id", exerciseId, "workout_date", date,
				"muscle_id", exerciseId == 50 ? 16 : 1, "complete", 1));
		for (int i = 0; i < set.length; i += 2) {
			insert(fitroidDB.charted_sets.CONTENT_URI, "workout_exercise_id", id, "charting_date", date, "set_no", i / 2 + 1,
					"reps_count", set[i], "weight", set[i + 1]);
		}
	}

	@Test
	public void historyTablesShowThePeriodsStrengthAndCardioRecords() {
		workout(1, day(-2), 10, 50, 8, 55);
		workout(1, day(-20), 12, 40);
		WorkoutHistory history = open(WorkoutHistory.class, new Intent().putExtra("EXERCISE_ID", 1));
		assertEquals("Barbell Bench Press", text(history, R.id.ex_history_description));
		assertEquals(Arrays.asList(Arrays.asList(string(R.string.lbl_date), "Set 1", "Set 2", "Set 3", "Set 4", "Set 5"),
				Arrays.asList(day(-2), "10x50.0", "8x55.0", "", "", "")), table(history));
		((Spinner) history.findViewById(R.id.spn_workout_history_periods)).setSelection(1);
		ShadowLooper.idleMainLooper();
		assertEquals(3, table(history).size());
		assertEquals(day(-20), table(history).get(2).get(0));

		long run = id(insert(fitroidDB.workout_exercise.CONTENT_URI, "exercise_id", 50, "workout_date", day(0), "muscle_id", 16));
		insert(fitroidDB.charted_sets.CONTENT_URI, "workout_exercise_id", run, "charting_date", day(0), "set_no", 0,
				"distance", 5, "time_taken", 30, "calories_burned", 300, "distance_units", string(R.string.lbl_kilometers_abbrev));
		history = open(WorkoutHistory.class, new Intent().putExtra("EXERCISE_ID", 50));
		assertEquals(Arrays.asList(day(0), "5.0 km", "30.0 min", "10 km/h", "300"), table(history).get(1));

		history = open(WorkoutHistory.class, new Intent().putExtra("EXERCISE_ID", 2));
		assertEquals(string(R.string.fitroid_message_46), alert());
		assertEquals(0, table(history).size());
	}
}
