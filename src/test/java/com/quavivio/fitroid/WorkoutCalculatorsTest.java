package com.quavivio.fitroid;

import static com.quavivio.fitroid.WorkoutScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.quavivio.fitroid.database.fitroidDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

/** The BMI, body fat, heart rate and calories burned calculators. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutCalculatorsTest {

	private static void choose(android.app.Activity screen, int spinnerId, int position) {
		((Spinner) screen.findViewById(spinnerId)).setSelection(position);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void bmiInCentimetresAndKilogramsIsCalculatedRecordedAndExplained() {
		BmiCalculator bmi = open(BmiCalculator.class, new Intent());
		click(bmi, R.id.btnRecordBmi);
		assertEquals(string(R.string.fitroid_message_26), alert());
		choose(bmi, R.id.bmi_height_units, 1);
		assertFalse(bmi.findViewById(R.id.bmi_height_2).isEnabled());
		choose(bmi, R.id.bmi_weight_units, 1);
		type(bmi, R.id.bmi_height_1, "180");
		type(bmi, R.id.bmi_weight, "80");
		click(bmi, R.id.btnCalculateBmi);
		assertEquals("24.69", text(bmi, R.id.bmi_bmi));
		assertEquals(string(R.string.lbl_bmi_normal), text(bmi, R.id.bmi_category));

		click(bmi, R.id.btnRecordBmi);
		assertEquals(string(R.string.fitroid_message_27), alert());
		String today = "charting_date = '" + day(0) + "'";
		assertEquals(24.69, Double.parseDouble(column(fitroidDB.bmi_charting.CONTENT_URI, "bmi", today, null).get(0)), 0.005);
		assertEquals(Arrays.asList("80"), column(fitroidDB.bmi_charting.CONTENT_URI, "weight", today, null));
		assertEquals(Arrays.asList("kg"), column(fitroidDB.bmi_charting.CONTENT_URI, "weight_units", today, null));

		click(bmi, R.id.btnAnalyseBmi);
		BmiAnalysis analysis = follow(bmi, BmiAnalysis.class);
		click(analysis, R.id.btnCloseBmiAnalysis);
		assertTrue(analysis.isFinishing());
	}

	@Test
	public void bmiCategoriesChangeAtTheirEdgesInBothUnitSystems() {
		int[] categories = { R.string.lbl_bmi_severely_underweight, R.string.lbl_bmi_underweight, R.string.lbl_bmi_normal,
				R.string.lbl_bmi_overweight, R.string.lbl_bmi_obese_1, R.string.lbl_bmi_obese_2, R.string.lbl_bmi_obese_3 };
		// just below and just above 16.5, 18.5, 25, 30, 35 and 40: at 5 ft 10 in in lbs, at 180 cm in kg
		String[][] weights = { { "115.0", "115.1", "128.9", "129.0", "174.2", "174.3", "209.1", "209.2", "243.9", "244.0", "278.8", "278.9" },
				{ "53.4", "53.5", "59.9", "60.0", "81.0", "81.1", "97.2", "97.3", "113.4", "113.5", "129.6", "129.7" } };
		BmiCalculator bmi = open(BmiCalculator.class, new Intent());
		for (int units = 0; units < 2; units++) {
			choose(bmi, R.id.bmi_height_units, units);
			choose(bmi, R.id.bmi_weight_units, units);
			type(bmi, R.id.bmi_height_1, units == 0 ? "5" : "180");
			type(bmi, R.id.bmi_height_2, "10");
			for (int i = 0; i < 12; i++) {
				type(bmi, R.id.bmi_weight, weights[units][i]);
				click(bmi, R.id.btnCalculateBmi);
				assertEquals(weights[units][i], string(categories[(i + 1) / 2]), text(bmi, R.id.bmi_category));
			}
		}
	}

	@Test
	public void bodyFatIsCheckedCalculatedRecordedAndExplained() {
		BodyFatCalculator fat = open(BodyFatCalculator.class, new Intent());
		click(fat, R.id.btn_body_fat_record);
		assertEquals(string(R.string.fitroid_message_24), alert());
		choose(fat, R.id.spn_bodyfat_gender, 1);
		type(fat, R.id.body_fat_weight, "140");
		click(fat, R.id.btn_body_fat_calculate);
		assertEquals(string(R.string.fitroid_message_20), alert());

		choose(fat, R.id.spn_bodyfat_gender, 0);
		assertFalse(fat.findViewById(R.id.body_fat_hip_size).isEnabled());
		assertEquals(string(R.string.lbl_waist_size2), text(fat, R.id.body_fat_waist_size_lbl));
		type(fat, R.id.body_fat_weight, "180");
		type(fat, R.id.body_fat_waist_size, "34");
		click(fat, R.id.btn_body_fat_calculate);
		assertEquals("17.73", text(fat, R.id.body_fat_body_fat_percent));
		click(fat, R.id.btn_body_fat_record);
		assertEquals(string(R.string.fitroid_message_25), alert());
		assertEquals(17.73, Double.parseDouble(column(fitroidDB.body_fat_charting.CONTENT_URI, "body_fat_percent",
				"charting_date = '" + day(0) + "'", null).get(0)), 0.005);

		click(fat, R.id.btn_body_fat_analyse);
		BodyFatAnalysis analysis = follow(fat, BodyFatAnalysis.class);
		click(analysis, R.id.btnCloseBodyFatAnalysis);
		assertTrue(analysis.isFinishing());
	}

	@Test
	public void heartRateLimitsFollowTheAge() {
		HeartRateCalculator heart = open(HeartRateCalculator.class, new Intent());
		click(heart, R.id.btn_heart_rate_calculate);
		assertEquals(string(R.string.fitroid_message_17), alert());
		type(heart, R.id.heart_rate_age, "40");
		click(heart, R.id.btn_heart_rate_calculate);
		assertEquals(Arrays.asList("90", "135", "180"), Arrays.asList(text(heart, R.id.heart_rate_val1),
				text(heart, R.id.heart_rate_val2), text(heart, R.id.heart_rate_val3)));
	}

	@Test
	public void activityOpensItsTableAndItsCalculator() {
		CalorieExpenditures list = open(CalorieExpenditures.class, new Intent());
		ListView rows = list.getListView();
		List<String> names = column(fitroidDB.calorie_expenditures.CONTENT_URI, "activity", null, "activity");
		assertEquals(names.size(), rows.getCount());
		String first = "_id = " + rows.getItemIdAtPosition(0);

		contextMenu(rows, 0, R.id.calorie_exp_menu_viewitem);
		CalorieExpenditureTable table = follow(list, CalorieExpenditureTable.class);
		assertEquals(string(R.string.lbl_cal_exp_prefix) + " " + names.get(0), text(table, R.id.cal_exp_table_title));
		assertEquals(column(fitroidDB.calorie_expenditures.CONTENT_URI, "w150lbs", first, null).get(0),
				text(table, R.id.cal_exp_value_150lbs));

		contextMenu(rows, 0, R.id.calorie_exp_menu_calculate);
		CalorieExpCalculator calc = follow(list, CalorieExpCalculator.class);
		assertEquals(names.get(0), text(calc, R.id.cal_exp_calc_activity));
		click(calc, R.id.btn_calc_cal_exp_calculate);
		assertEquals(string(R.string.fitroid_message_40), alert());
		type(calc, R.id.cal_exp_calc_weight, "150");
		type(calc, R.id.cal_exp_calc_time, "45");
		click(calc, R.id.btn_calc_cal_exp_calculate);
		int per30 = Integer.parseInt(column(fitroidDB.calorie_expenditures.CONTENT_URI, "w150lbs", first, null).get(0));
		assertEquals(String.valueOf(per30 * 3 / 2), text(calc, R.id.cal_exp_calc_calories));
	}

	@Test
	public void calorieCalculatorTakesWeightsFrom90To300Pounds() {
		CalorieExpCalculator calc = open(CalorieExpCalculator.class, new Intent().putExtra("CAL_EXP_ID", 1));
		String w90 = column(fitroidDB.calorie_expenditures.CONTENT_URI, "w90lbs", "_id = 1", null).get(0);
		String w300 = column(fitroidDB.calorie_expenditures.CONTENT_URI, "w300lbs", "_id = 1", null).get(0);
		type(calc, R.id.cal_exp_calc_time, "30");
		// weight, unit (0 lbs, 1 kg), calories expected for 30 minutes or "" when refused
		String[][] cases = { { "89", "0", "" }, { "90", "0", w90 }, { "300", "0", w300 }, { "301", "0", "" },
				{ "40", "1", "" }, { "41", "1", w90 }, { "136", "1", w300 }, { "137", "1", "" } };
		for (String[] c : cases) {
			choose(calc, R.id.spn_cal_exp_calc_weightunits, Integer.parseInt(c[1]));
			type(calc, R.id.cal_exp_calc_calories, "");
			type(calc, R.id.cal_exp_calc_weight, c[0]);
			click(calc, R.id.btn_calc_cal_exp_calculate);
			assertEquals(c[0] + " " + c[1], c[2], text(calc, R.id.cal_exp_calc_calories));
			if (c[2].isEmpty()) {
				assertEquals(string(R.string.fitroid_message_41), alert());
			}
		}
	}
}
