package com.quavivio.fitroid.nutrition;

import static com.quavivio.fitroid.nutrition.NutritionScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quavivio.fitroid.ChartMeals;
import com.quavivio.fitroid.LaunchTest;
import com.quavivio.fitroid.MealSetup;
import com.quavivio.fitroid.NutritionInformation;
import com.quavivio.fitroid.R;
import com.quavivio.fitroid.database.fitroidDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

/** The nutrition rules where faults would hide: meal setup's Add, serving scaling, eaten totals. */
@RunWith(RobolectricTestRunner.class)
public class NutritionRulesTest {

	private static final String[] TOTALS = { "calories_consumed", "fat_consumed", "carbs_consumed", "sodium_consumed",
			"protein_consumed", "sugar_consumed", "vitamin_c_consumed", "magnesium_consumed", "calcium_consumed",
			"iron_consumed", "folicacid_consumed", "fiber_consumed" };

	@Before
	public void tasksInline() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static String shown(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void mealSetupAsksForANewFoodAfterEachAddAndKeepsTheTrialToTwoMealsADay() throws Exception {
		MealSetup setup = mealSetup();
		Spinner mealTimes = (Spinner) setup.findViewById(R.id.spnMealTimes);
		pickFood(setup, 2, 0); // Apples, raw, with skin, for breakfast
		add(setup);
		add(setup); // the emptied form
		assertEquals(text(R.string.fitroid_message_4), latestAlert());
		assertEquals(Arrays.asList("1 | 7"), rows(fitroidDB.food_entry.CONTENT_URI, "meal_time_id,food_db_id", null));

		mealTimes.setSelection(1); // Lunch
		pickFood(setup, 2, 1); // Bananas
		add(setup);
		mealTimes.setSelection(2); // Dinner, a third meal on the day
		pickFood(setup, 2, 2);
		add(setup);
		assertEquals(text(R.string.msg_feature_restricted_4), latestAlert());
		mealTimes.setSelection(1); // the food refused for dinner goes to lunch, a meal the day has
		add(setup);
		assertEquals(Arrays.asList("1 | 7", "2 | 8", "2 | 9"),
				rows(fitroidDB.food_entry.CONTENT_URI, "meal_time_id,food_db_id", null));
		assertEquals(Arrays.asList("1", "2"), rows(fitroidDB.daily_meals.CONTENT_URI, "meal_time_id", null));
	}

	@Test
	public void mealSetupTurnedWhileAddingTellsOfNoFailure() throws Exception {
		ActivityController<MealSetup> setup = mealSetupController();
		pickFood(setup.get(), 2, 0);
		setup.get().findViewById(R.id.btnAddToMeal).performClick(); // the add's end waits on the looper
		setup.recreate();
		assertEquals(Arrays.asList("7"), rows(fitroidDB.food_entry.CONTENT_URI, "food_db_id", null));
		assertEquals(text(R.string.lbl_loading_meals), latestAlert()); // no failure alert after the progress
	}

	@Test
	public void nutritionFactsScaleTheFoodToEachServingChoice() throws Exception {
		LaunchTest.launchHome();
		// The day view's food row opens the facts on the serving it was planned with.
		Intent fromDayView = new Intent().putExtra("FOOD_ID", 3).putExtra("SERVING_SIZE_ID", 2);
		NutritionInformation facts = Robolectric.buildActivity(NutritionInformation.class, fromDayView).setup().get();
		Spinner servings = (Spinner) facts.findViewById(R.id.spn_nut_servingsize);
		assertEquals("1 cup, shredded (113g)", servings.getSelectedItem());
		int[] views = { R.id.nut_serving_size, R.id.nut_calories, R.id.nut_total_fat, R.id.nut_total_fat_percent,
				R.id.nut_sodium, R.id.nut_sodium_percent, R.id.nut_protein, R.id.nut_calcium, R.id.nut_iron };
		// per 100 g: 33.14 g fat, 621 mg sodium, 24.9 g protein, 721 mg calcium, 0.68 mg iron
		String[][] expected = {
				{ "100g", "Calories 403", "Total Fat 33g", "50%", "Sodium 621mg", "25%", "Protein 24.9g", "Calcium 72%", "Iron 3%" },
				{ "28g", "Calories 112", "Total Fat 9g", "14%", "Sodium 173mg", "7%", "Protein 6.972g", "Calcium 20%", "Iron 1%" },
				{ "113g", "Calories 455", "Total Fat 37g", "57%", "Sodium 701mg", "29%", "Protein 28.137g", "Calcium 81%", "Iron 4%" } };
		for (int position : new int[] { 2, 0, 1 }) {
			servings.setSelection(position);
			idle();
			for (int i = 0; i < views.length; i++) {
				assertEquals(expected[position][i], shown(facts, views[i]));
			}
		}
	}

	@Test
	public void eatenTotalsScaleByTheServingWeightAndAddToTheDaysTotals() throws Exception {
		LaunchTest.launchHome();
		insert(fitroidDB.charted_meals_daily_totals.CONTENT_URI, "meal_date", "2030-03-04", TOTALS[0], 100, TOTALS[1], 5,
				TOTALS[2], 10, TOTALS[3], 20, TOTALS[4], 3, TOTALS[5], 4, TOTALS[6], 1, TOTALS[7], 2, TOTALS[8], 7,
				TOTALS[9], 1, TOTALS[10], 6, TOTALS[11], 8);
		Object[][] entries = { { 3, 1, -1, 1 }, { 7, 2, -1, 1 }, { 1, 0, -1, 1 }, { 2, 0, 1, 1 }, { 8, 0, -1, 1 },
				{ 1, 0, -1, 2 } }; // food, serving size id, complete, meal time
		for (Object[] e : entries) {
			insert(fitroidDB.food_entry.CONTENT_URI, "food_db_id", e[0], "meal_date", "2030-03-04", "meal_time_id", e[3],
					"servings", 1, "serving_size_id", e[1], "complete", e[2], "food_description", "Food " + e[0]);
		}
		// The day view's meal menu opens the chart with the meal's date and time.
		Intent meal = new Intent().putExtra("MEAL_DATE", "2030-03-04").putExtra("MEAL_TIME_ID", 1);
		ChartMeals chart = Robolectric.buildActivity(ChartMeals.class, meal).setup().get();
		TableLayout table = (TableLayout) chart.findViewById(R.id.chart_meals_table);
		assertEquals(6, table.getChildCount()); // the heading and breakfast's five foods, not lunch's milk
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
		assertEquals(Arrays.asList("2", "1", "3", "1", "-1", "-1"), rows(fitroidDB.food_entry.CONTENT_URI, "complete", null));
	}
}
