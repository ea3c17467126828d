package com.quavivio.fitroid;

import static com.quavivio.fitroid.WorkoutScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.quavivio.fitroid.database.fitroidDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fitness reports, which are for the full version: the trial lists them but opens none. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutReportsTest {

	@Test
	public void eachReportIsListedAndRestricted() throws Exception {
		insert(fitroidDB.body_fat_charting.CONTENT_URI, "charting_date", day(-3), "body_fat_percent", 20.5);
		insert(fitroidDB.bmi_charting.CONTENT_URI, "charting_date", day(-3), "bmi", 24.5, "weight", 170, "weight_units", "lbs");
		insert(fitroidDB.charted_sets.CONTENT_URI, "charting_date", day(-3), "calories_burned", 300);
		FitnessReports reports = fromMenu(R.id.btnWorkoutReport, FitnessReports.class);
		assertEquals(4, reports.getListView().getCount());
		for (int row = 0; row < 4; row++) {
			int position = row;
			// No date range picker opens, so no chart follows.
			restricted(reports, R.string.msg_feature_restricted, () -> shadowOf(reports.getListView()).performItemClick(position));
		}
	}
}
