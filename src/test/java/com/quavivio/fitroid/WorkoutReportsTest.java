package com.quavivio.fitroid;

import static com.quavivio.fitroid.WorkoutScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fitness reports, which are for the full version: the trial lists them but opens none. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutReportsTest {

	@Test
	public void eachReportIsListedAndRestricted() throws Exception {
		FitnessReports reports = fromMenu(R.id.btnWorkoutReport, FitnessReports.class);
		assertEquals(4, reports.getListView().getCount());
		for (int row = 0; row < 4; row++) {
			int position = row;
			// No date range picker opens, so no chart follows.
			restricted(reports, R.string.msg_feature_restricted, () -> shadowOf(reports.getListView()).performItemClick(position));
		}
	}
}
