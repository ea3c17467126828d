package com.quavivio.fitroid;

import static com.quavivio.fitroid.WorkoutScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quavivio.fitroid.database.fitroidDB;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The fitness reports: a date range picked, then the chart of what was recorded in it. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutReportsTest {

	/** Opens report row, picks the range on DateRangePicker and returns the chart's lines, or null. */
	private static List<String> report(FitnessReports reports, int row, String start, String end) {
		shadowOf(reports.getListView()).performItemClick(row);
		forResult(reports, DateRangePicker.class, pick -> {
			pickDate(pick, R.id.btnDateRangePickerStart, start);
			pickDate(pick, R.id.btnDateRangePickerEnd, end);
			click(pick, R.id.btnDateRangePickerSubmit);
		});
		Intent chart = shadowOf(reports).getNextStartedActivity();
		if (chart == null) {
			return null;
		}
		assertEquals(GraphicalActivity.class.getName(), chart.getComponent().getClassName());
		return open(GraphicalActivity.class, chart).getIntent().getStringArrayListExtra(ChartFactory.CHART_LINES);
	}

	@Test
	public void eachReportChartsWhatWasRecordedInTheRange() {
		for (int offset : new int[] { -3, -30 }) {
			insert(fitroidDB.body_fat_charting.CONTENT_URI, "charting_date", day(offset), "body_fat_percent", offset == -3 ? 20.5 : 25);
			insert(fitroidDB.bmi_charting.CONTENT_URI, "charting_date", day(offset), "bmi", offset == -3 ? 24.5 : 26,
					"weight", offset == -3 ? 170 : 180, "weight_units", "lbs");
			insert(fitroidDB.charted_sets.CONTENT_URI, "charting_date", day(offset), "calories_burned", offset == -3 ? 300 : 500);
		}
		insert(fitroidDB.charted_sets.CONTENT_URI, "charting_date", day(-2), "calories_burned", 0);
		FitnessReports reports = open(FitnessReports.class, new Intent());
		assertEquals(4, reports.getListView().getCount());
		String[][] expected = { { "Date / body fat percentage", string(R.string.lbl_bodyfat_graph), day(-3) + ": 20.5" },
				{ "Date / BMI values", string(R.string.lbl_bmi_graph), day(-3) + ": 24.5" },
				{ "Date / weight values", string(R.string.lbl_weight_graph), day(-3) + ": 170.0" },
				{ "Date / Calories Burned", string(R.string.lbl_calories_graph), day(-3) + ": 300.0" } };
		for (int row = 0; row < 4; row++) {
			assertEquals(Arrays.asList(expected[row]), report(reports, row, day(-7), day(0)));
		}
	}

	@Test
	public void rangeWithoutRecordsGivesTheMessageAndItsEndsAreIncluded() {
		insert(fitroidDB.bmi_charting.CONTENT_URI, "charting_date", day(-10), "bmi", 22, "weight", 150);
		insert(fitroidDB.bmi_charting.CONTENT_URI, "charting_date", day(-2), "bmi", 23, "weight", 152);
		insert(fitroidDB.charted_sets.CONTENT_URI, "charting_date", day(-5), "calories_burned", 0);
		FitnessReports reports = open(FitnessReports.class, new Intent());
		assertNull(report(reports, 1, day(-9), day(-3)));
		assertEquals(string(R.string.fitroid_message_30), alert());
		assertNull(report(reports, 3, day(-9), day(-3)));
		assertEquals(Arrays.asList("Date / BMI values", string(R.string.lbl_bmi_graph), day(-10) + ": 22.0"),
				report(reports, 1, day(-10), day(-10)));
		assertEquals(3, report(reports, 2, day(-10), day(-2)).size() - 1);
	}
}
