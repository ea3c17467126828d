/*
 * Tests of the workout calculators. Each test opens a calculator from the workout menu, enters
 * values, clicks, and compares the result text with expected numbers or the alert with the
 * expected message. Recording while in the trial must meet the restricted-feature message and
 * leave the charting table empty in the provider.
 */
package com.quavivio.fitroid;

import static com.quavivio.fitroid.WorkoutScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Spinner;

import com.quavivio.fitroid.database.fitroidDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The BMI, body fat, heart rate and calories burned calculators. Recording a BMI or body fat and the
 * calories burned calculator are for the full version.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutCalculatorsTest {

	/**
	 * Idles after the selection so that the screen's listener, which the spinner delivers through
	 * the main looper, has run before the next step.
	 */
	private static void choose(android.app.Activity screen, int spinnerId, int position) {
		((Spinner) screen.findViewById(spinnerId)).setSelection(position);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void bmiInCentimetresAndKilogramsIsCalculatedAndExplainedButNotRecorded() throws Exception {
		BmiCalculator bmi = fromMenu(R.id.btnCalculateBMI, BmiCalculator.class);
		// Position 1 of the height units is centimetres, which needs only the first height field.
		choose(bmi, R.id.bmi_height_units, 1);
		assertFalse(bmi.findViewById(R.id.bmi_height_2).isEnabled());
		choose(bmi, R.id.bmi_weight_units, 1);
		type(bmi, R.id.bmi_height_1, "180");
		type(bmi, R.id.bmi_weight, "80");
		click(bmi, R.id.btnCalculateBmi);
		// 80 kg at 1.80 m gives 80 / 3.24 = 24.691..., shown as 24.69, which falls in the normal
		// band between 18.5 and 25.
		assertEquals("24.69", text(bmi, R.id.bmi_bmi));
		assertEquals(string(R.string.lbl_bmi_normal), text(bmi, R.id.bmi_category));

		// Recording is for the full version.
		restricted(bmi, R.string.msg_feature_restricted, () -> click(bmi, R.id.btnRecordBmi));
		assertEquals(Collections.emptyList(), column(fitroidDB.bmi_charting.CONTENT_URI, "_id", null, null));

		click(bmi, R.id.btnAnalyseBmi);
		// The analysis button opens BmiAnalysis, and its close button finishes it.
		BmiAnalysis analysis = follow(bmi, BmiAnalysis.class);
		click(analysis, R.id.btnCloseBmiAnalysis);
		assertTrue(analysis.isFinishing());
	}

	@Test
	public void bmiCategoriesChangeAtTheirEdgesInBothUnitSystems() throws Exception {
		// The labels follow increasing BMI: seven bands separated by the six edges below.
		int[] categories = { R.string.lbl_bmi_severely_underweight, R.string.lbl_bmi_underweight, R.string.lbl_bmi_normal,
				R.string.lbl_bmi_overweight, R.string.lbl_bmi_obese_1, R.string.lbl_bmi_obese_2, R.string.lbl_bmi_obese_3 };
		// just below and just above 16.5, 18.5, 25, 30, 35 and 40: at 5 ft 10 in in lbs, at 180 cm in kg
		String[][] weights = { { "115.0", "115.1", "128.9", "129.0", "174.2", "174.3", "209.1", "209.2", "243.9", "244.0", "278.8", "278.9" },
				{ "53.4", "53.5", "59.9", "60.0", "81.0", "81.1", "97.2", "97.3", "113.4", "113.5", "129.6", "129.7" } };
		BmiCalculator bmi = fromMenu(R.id.btnCalculateBMI, BmiCalculator.class);
		for (int units = 0; units < 2; units++) {
			// Units 0 are feet, inches and pounds; units 1 are centimetres and kilograms. The
			// kilogram weights assume 180 cm alone, so the "10" typed into the disabled second
			// height field must not count.
			choose(bmi, R.id.bmi_height_units, units);
			choose(bmi, R.id.bmi_weight_units, units);
			type(bmi, R.id.bmi_height_1, units == 0 ? "5" : "180");
			type(bmi, R.id.bmi_height_2, "10");
			for (int i = 0; i < 12; i++) {
				type(bmi, R.id.bmi_weight, weights[units][i]);
				click(bmi, R.id.btnCalculateBmi);
				// (i + 1) / 2 pairs each weight with its band: i 0 is severely underweight, i 1
				// and 2 are underweight, and so on to i 11, which is obese 3. The weight is the
				// failure message.
				assertEquals(weights[units][i], string(categories[(i + 1) / 2]), text(bmi, R.id.bmi_category));
			}
		}
	}

	@Test
	public void bmiWithoutAHeightAsksForIt() throws Exception {
		BmiCalculator bmi = fromMenu(R.id.btnCalculateBMI, BmiCalculator.class);
		type(bmi, R.id.bmi_weight, "150");
		click(bmi, R.id.btnCalculateBmi);
		// A missing height is refused, and the BMI field stays empty.
		assertEquals(string(R.string.fitroid_message_16), alert());
		assertEquals("", text(bmi, R.id.bmi_bmi));
	}

	@Test
	public void bmiOfALoneDecimalPointAsksForNumbers() throws Exception {
		BmiCalculator bmi = fromMenu(R.id.btnCalculateBMI, BmiCalculator.class);
		type(bmi, R.id.bmi_height_1, "5");
		// A lone "." is not a number and gets message 2.
		type(bmi, R.id.bmi_weight, ".");
		click(bmi, R.id.btnCalculateBmi);
		assertEquals(string(R.string.fitroid_message_2), alert());
	}

	@Test
	public void bodyFatIsCheckedCalculatedAndExplainedButNotRecorded() throws Exception {
		BodyFatCalculator fat = fromMenu(R.id.btnBodyFat, BodyFatCalculator.class);
		// Gender position 1 with only a weight typed is refused with message 20.
		choose(fat, R.id.spn_bodyfat_gender, 1);
		type(fat, R.id.body_fat_weight, "140");
		click(fat, R.id.btn_body_fat_calculate);
		assertEquals(string(R.string.fitroid_message_20), alert());

		// Position 0 disables the hip size and relabels the waist field.
		choose(fat, R.id.spn_bodyfat_gender, 0);
		assertFalse(fat.findViewById(R.id.body_fat_hip_size).isEnabled());
		assertEquals(string(R.string.lbl_waist_size2), text(fat, R.id.body_fat_waist_size_lbl));
		type(fat, R.id.body_fat_weight, ".");
		click(fat, R.id.btn_body_fat_calculate);
		assertEquals(string(R.string.fitroid_message_2), alert());
		type(fat, R.id.body_fat_weight, "180");
		type(fat, R.id.body_fat_waist_size, "34");
		click(fat, R.id.btn_body_fat_calculate);
		assertEquals("17.73", text(fat, R.id.body_fat_body_fat_percent));

		// Recording is for the full version.
		restricted(fat, R.string.msg_feature_restricted, () -> click(fat, R.id.btn_body_fat_record));
		assertEquals(Collections.emptyList(), column(fitroidDB.body_fat_charting.CONTENT_URI, "_id", null, null));

		click(fat, R.id.btn_body_fat_analyse);
		BodyFatAnalysis analysis = follow(fat, BodyFatAnalysis.class);
		click(analysis, R.id.btnCloseBodyFatAnalysis);
		assertTrue(analysis.isFinishing());
	}

	@Test
	public void heartRateLimitsFollowTheAge() throws Exception {
		HeartRateCalculator heart = fromMenu(R.id.btnHeartRate, HeartRateCalculator.class);
		click(heart, R.id.btn_heart_rate_calculate);
		assertEquals(string(R.string.fitroid_message_17), alert());
		type(heart, R.id.heart_rate_age, "40");
		click(heart, R.id.btn_heart_rate_calculate);
		// Age 40 gives 90, 135 and 180. These are 1/2, 3/4 and all of 180, which is 220 minus the
		// age.
		assertEquals(Arrays.asList("90", "135", "180"), Arrays.asList(text(heart, R.id.heart_rate_val1),
				text(heart, R.id.heart_rate_val2), text(heart, R.id.heart_rate_val3)));
	}

	@Test
	public void activityOpensItsTableAndItsCalculatorIsRestricted() throws Exception {
		CalorieExpenditures list = fromMenu(R.id.btnCalorieExpenditures, CalorieExpenditures.class);
		ListView rows = list.getListView();
		// The provider's names, sorted by activity, must match the list in count, and the first
		// name belongs to the list's first row.
		List<String> names = column(fitroidDB.calorie_expenditures.CONTENT_URI, "activity", null, "activity");
		assertEquals(names.size(), rows.getCount());
		// Selection for the first row's id, used to read the stored 150 lb value that the table
		// must show.
		String first = "_id = " + rows.getItemIdAtPosition(0);

		// The row's context menu item opens the table screen, which follow then builds.
		contextMenu(rows, 0, R.id.calorie_exp_menu_viewitem);
		CalorieExpenditureTable table = follow(list, CalorieExpenditureTable.class);
		assertEquals(string(R.string.lbl_cal_exp_prefix) + " " + names.get(0), text(table, R.id.cal_exp_table_title));
		assertEquals(column(fitroidDB.calorie_expenditures.CONTENT_URI, "w150lbs", first, null).get(0),
				text(table, R.id.cal_exp_value_150lbs));

		// The calories burned calculator is for the full version.
		restricted(list, R.string.msg_feature_restricted, () -> contextMenu(rows, 0, R.id.calorie_exp_menu_calculate));
	}
}
