package com.quavivio.fitroid.nutrition;

import static com.quavivio.fitroid.nutrition.NutritionScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quavivio.fitroid.BatchDeleteMeals;
import com.quavivio.fitroid.ChartMeals;
import com.quavivio.fitroid.FitRoidSettings;
import com.quavivio.fitroid.MealSetup;
import com.quavivio.fitroid.NutrientAverages;
import com.quavivio.fitroid.NutritionInformation;
import com.quavivio.fitroid.R;
import com.quavivio.fitroid.database.fitroidDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.List;

/** The nutrition rules where faults would hide: repeat dates, serving scaling, averages, delete checks. */
@RunWith(RobolectricTestRunner.class)
public class NutritionRulesTest {

	private static final String[] TOTALS = { "calories_consumed", "fat_consumed", "carbs_consumed", "sodium_consumed",
			"protein_consumed", "sugar_consumed", "vitamin_c_consumed", "magnesium_consumed", "calcium_consumed",
			"iron_consumed", "folicacid_consumed", "fiber_consumed" };

	@Before
	public void fullVersion() {
		FitRoidSettings.FITROID_THEME = 0;
		FitRoidSettings.FITROID_TRIAL = false;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static String shown(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Plans apples from 2030-03-04, a Monday, into mealTime with the repeat given. */
	private static void planRepeated(int mealTime, int type, int setting, int untilDay) {
		Intent start = new Intent().putExtra("MEAL_DATE", "2030-03-04").putExtra("MEAL_TIME_ID", mealTime);
		MealSetup setup = Robolectric.buildActivity(MealSetup.class, start).setup().get();
		pickFood(setup, 3, 0); // Apples, raw, with skin
		repeat(setup, type, setting, 2030, 3, untilDay);
		setup.findViewById(R.id.btnAddToMeal).performClick();
		idle();
	}

	private static void assertDates(int mealTime, String... dates) {
		String where = "meal_time_id = " + mealTime;
		assertEquals(Arrays.asList(dates), rows(fitroidDB.food_entry.CONTENT_URI, "meal_date", where));
		assertEquals(Arrays.asList(dates), rows(fitroidDB.daily_meals.CONTENT_URI, "meal_date", where));
	}

	@Test
	public void repeatsWriteTheFoodAndTheMealOnEveryDateOfTheRepeat() {
		planRepeated(1, 0, 1, 10); // daily, every 2 days
		assertDates(1, "2030-03-04", "2030-03-06", "2030-03-08", "2030-03-10");
		planRepeated(2, 1, 2, 20); // weekly on Wednesday: the start, then each Wednesday
		assertDates(2, "2030-03-04", "2030-03-06", "2030-03-13", "2030-03-20");
		planRepeated(3, 1, 0, 18); // weekly on Monday, the start's own weekday
		assertDates(3, "2030-03-04", "2030-03-11", "2030-03-18");
	}

	@Test
	public void nutritionFactsScaleTheFoodToEachServingChoice() {
		NutritionInformation facts = Robolectric.buildActivity(NutritionInformation.class,
				new Intent().putExtra("FOOD_ID", 3)).setup().get();
		int[] views = { R.id.nut_serving_size, R.id.nut_calories, R.id.nut_total_fat, R.id.nut_total_fat_percent,
				R.id.nut_sodium, R.id.nut_sodium_percent, R.id.nut_protein, R.id.nut_calcium };
		String[][] expected = {
				{ "100g", "Calories 403", "Total Fat 33g", "50%", "Sodium 621mg", "25%", "Protein 24.9g", "Calcium 72%" },
				{ "28g", "Calories 112", "Total Fat 9g", "13%", "Sodium 173mg", "7%", "Protein 6.0g", "Calcium 20%" } };
		Spinner servings = (Spinner) facts.findViewById(R.id.spn_nut_servingsize);
		for (int position = 0; position < expected.length; position++) {
			servings.setSelection(position);
			idle();
			for (int i = 0; i < views.length; i++) {
				assertEquals(expected[position][i], shown(facts, views[i]));
			}
		}
		assertEquals("1 oz (28g)", servings.getSelectedItem());
	}

	@Test
	public void eatenTotalsScaleByTheServingWeightAndAddToTheDaysTotals() {
		insert(fitroidDB.charted_meals_daily_totals.CONTENT_URI, "meal_date", "2030-03-04", TOTALS[0], 100, TOTALS[1], 5,
				TOTALS[2], 10, TOTALS[3], 20, TOTALS[4], 3, TOTALS[5], 4, TOTALS[6], 1, TOTALS[7], 2, TOTALS[8], 7,
				TOTALS[9], 1, TOTALS[10], 6, TOTALS[11], 8);
		Object[][] entries = { { 3, 1, -1 }, { 7, 2, -1 }, { 1, 0, -1 }, { 2, 0, 1 }, { 8, 0, -1 } };
		for (Object[] e : entries) { // food, serving size id, complete
			insert(fitroidDB.food_entry.CONTENT_URI, "food_db_id", e[0], "meal_date", "2030-03-04", "meal_time_id", 1,
					"servings", 1, "serving_size_id", e[1], "complete", e[2], "food_description", "Food " + e[0]);
		}
		Intent meal = new Intent().putExtra("MEAL_DATE", "2030-03-04").putExtra("MEAL_TIME_ID", 1);
		ChartMeals chart = Robolectric.buildActivity(ChartMeals.class, meal).setup().get();
		TableLayout table = (TableLayout) chart.findViewById(R.id.chart_meals_table);
		String[] eaten = { "2", "1", "3", null, "" }; // cheese 1 oz x2, apple cup x1, milk 100 g x3, egg charted, banana blank
		for (int i = 0; i < eaten.length; i++) {
			EditText actual = (EditText) ((TableRow) table.getChildAt(i + 1)).getChildAt(2);
			if (eaten[i] == null) {
				assertEquals("1.0", actual.getText().toString());
				assertTrue(!actual.isEnabled());
			} else {
				actual.setText(eaten[i]);
			}
		}
		chart.findViewById(R.id.btnChartMealsSubmit).performClick();

		assertEquals(Arrays.asList("1 | 56", "2 | 109", "3 | 300"),
				rows(fitroidDB.charted_meals.CONTENT_URI, "food_entry_id,servings_weight", null));
		// starting totals plus cheese 56 g, apple 109 g and milk 300 g, each nutrient truncated
		assertEquals(Arrays.asList("564 | 32 | 36 | 497 | 25 | 29 | 5 | 52 | 755 | 1 | 34 | 10"),
				rows(fitroidDB.charted_meals_daily_totals.CONTENT_URI, String.join(",", TOTALS), null));
		assertEquals(Arrays.asList("2", "1", "3", "1", "-1"), rows(fitroidDB.food_entry.CONTENT_URI, "complete", null));
	}

	@Test
	public void averagesCoverTheChosenPeriodWithTheirDailyValues() {
		int[][] days = { { 0, 2100, 70, 3000 }, { -3, 1800, 60, 2400 }, { -7, 1500, 65, 1800 }, { -8, 900, 10, 0 },
				{ -40, 5000, 500, 9000 } }; // day, calories, fat, sodium
		for (int[] d : days) {
			insert(fitroidDB.charted_meals_daily_totals.CONTENT_URI, "meal_date", day(d[0]), TOTALS[0], d[1], TOTALS[1],
					d[2], TOTALS[3], d[3], TOTALS[10], 400);
		}
		NutrientAverages averages = Robolectric.buildActivity(NutrientAverages.class).setup().get();
		idle();
		String[] views = { shown(averages, R.id.nut_avg_calories_avg), shown(averages, R.id.nut_avg_fat_avg),
				shown(averages, R.id.nut_avg_fat_percent), shown(averages, R.id.nut_avg_sodium_avg),
				shown(averages, R.id.nut_avg_sodium_percent), shown(averages, R.id.nut_avg_folicacid_percent) };
		assertEquals(Arrays.asList("1800", "65 g", "100%", "2400 mg", "100%", "100%"), Arrays.asList(views));

		((Spinner) averages.findViewById(R.id.spn_nut_averages_periods)).setSelection(1); // last 30 days
		idle();
		assertEquals("1575", shown(averages, R.id.nut_avg_calories_avg));
		assertEquals("51 g", shown(averages, R.id.nut_avg_fat_avg));
		assertEquals("78%", shown(averages, R.id.nut_avg_fat_percent));
		assertEquals("1800 mg", shown(averages, R.id.nut_avg_sodium_avg));
	}

	@Test
	public void batchDeleteRefusesAnEndBeforeTheStartAndAStartBeforeTomorrow() {
		insert(fitroidDB.food_entry.CONTENT_URI, "food_db_id", 7, "meal_date", day(0), "meal_time_id", 1);
		insert(fitroidDB.food_entry.CONTENT_URI, "food_db_id", 7, "meal_date", day(1), "meal_time_id", 1);
		BatchDeleteMeals delete = Robolectric.buildActivity(BatchDeleteMeals.class).setup().get();
		String[][] ranges = { { day(2), day(1) }, { day(0), day(1) }, { day(-1), day(1) } };
		int[] messages = { R.string.fitroid_message_34, R.string.fitroid_message_35, R.string.fitroid_message_35 };
		for (int i = 0; i < ranges.length; i++) {
			((EditText) delete.findViewById(R.id.batchDeleteMealStartDate)).setText(ranges[i][0]);
			((EditText) delete.findViewById(R.id.batchDeleteMealEndDate)).setText(ranges[i][1]);
			delete.findViewById(R.id.btnBatchDeleteMealSubmit).performClick();
			assertEquals(text(messages[i]), latestAlert());
		}
		((EditText) delete.findViewById(R.id.batchDeleteMealStartDate)).setText(day(1));
		delete.findViewById(R.id.btnBatchDeleteMealSubmit).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete all meals between " + day(1) + " and " + day(1) + " ?", latestAlert());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		List<String> kept = Arrays.asList(day(0), day(1));
		assertEquals(kept, rows(fitroidDB.food_entry.CONTENT_URI, "meal_date", null));
	}
}
