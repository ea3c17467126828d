package com.quavivio.fitroid.nutrition;

import static com.quavivio.fitroid.nutrition.NutritionScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quavivio.fitroid.AddCustomMeal;
import com.quavivio.fitroid.BatchDeleteMeals;
import com.quavivio.fitroid.BrowseFoods;
import com.quavivio.fitroid.ChartMeals;
import com.quavivio.fitroid.DateRangePicker;
import com.quavivio.fitroid.EditMeal;
import com.quavivio.fitroid.FitRoidSettings;
import com.quavivio.fitroid.MealSetup;
import com.quavivio.fitroid.NutrientAverages;
import com.quavivio.fitroid.NutritionInformation;
import com.quavivio.fitroid.NutritionMenu;
import com.quavivio.fitroid.NutritionReports;
import com.quavivio.fitroid.PickFood;
import com.quavivio.fitroid.PickFoodGroupFilter;
import com.quavivio.fitroid.R;
import com.quavivio.fitroid.SelectTimePeriod;
import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.myAutoComplete;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** One test a job of the nutrition screens, each driven from its own screen on the starter data. */
@RunWith(RobolectricTestRunner.class)
public class NutritionJobsTest {

	@Before
	public void fullVersion() {
		FitRoidSettings.FITROID_THEME = 0;
		FitRoidSettings.FITROID_TRIAL = false;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static String shown(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void nutritionMenuOpensItsScreensAndBatchDelete() {
		NutritionMenu menu = Robolectric.buildActivity(NutritionMenu.class).setup().get();
		int[] buttons = { R.id.btnAddMeal, R.id.btnAddCustomFood, R.id.btnBrowseFoods2, R.id.btnNutritionMenuBrowseFavs,
				R.id.btnNutritionReports };
		Class<?>[] screens = { MealSetup.class, AddCustomMeal.class, BrowseFoods.class, BrowseFoods.class,
				NutritionReports.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(buttons[i] == R.id.btnNutritionMenuBrowseFavs ? 1 : 0, next.getIntExtra("FAVORITES_FLAG", 0));
		}
		shadowOf(menu).clickMenuItem(R.id.nutrition_options_menu_batchdelete);
		follow(menu, BatchDeleteMeals.class);
	}

	@Test
	public void mealSetupPlansAPickedFoodIntoTheDayViewsMeal() {
		Intent fromDayView = new Intent().putExtra("MEAL_DATE", "2030-03-04").putExtra("MEAL_TIME_ID", 2);
		MealSetup setup = Robolectric.buildActivity(MealSetup.class, fromDayView).setup().get();
		assertEquals("2030-03-04", shown(setup, R.id.mealDate));
		assertEquals(2, ((Spinner) setup.findViewById(R.id.spnMealTimes)).getSelectedItemId());

		setup.findViewById(R.id.btnAddToMeal).performClick();
		assertEquals(text(R.string.fitroid_message_4), latestAlert());

		((Spinner) setup.findViewById(R.id.spnFoodGroup)).setSelection(3); // Fruits and Fruit Juices
		setup.findViewById(R.id.btnBrowseFoods).performClick();
		ShadowActivity.IntentForResult request = started(setup, PickFood.class);
		assertEquals(900, request.intent.getIntExtra("FOOD_GROUP_ID", 0));
		PickFood pick = Robolectric.buildActivity(PickFood.class, request.intent).setup().get();
		ListView foods = pick.getListView();
		assertEquals(4, foods.getAdapter().getCount());
		shadowOf(foods).performItemClick(1);
		chooseInContextMenu(pick, foods, R.id.pick_food_menu_addtofavorite);
		assertEquals(text(R.string.fitroid_message_7), latestAlert());
		chooseInContextMenu(pick, foods, R.id.pick_food_menu_nutritioninfo);
		assertEquals(8, follow(pick, NutritionInformation.class).getIntent().getIntExtra("FOOD_ID", 0));
		chooseInContextMenu(pick, foods, R.id.pick_food_menu_pickfood);
		giveBack(setup, request, pick);
		assertEquals("Bananas, raw", shown(setup, R.id.chosenFood));

		Spinner servings = (Spinner) setup.findViewById(R.id.spnAddMealServingSize);
		assertEquals(3, servings.getAdapter().getCount());
		servings.setSelection(2);
		idle();
		type(setup, R.id.noOfChosenServings, "2");
		setup.findViewById(R.id.btnAddToMeal).performClick();
		idle();

		assertEquals(Arrays.asList("8 | 2030-03-04 | 2 | 2 | 2 | -1 | Bananas, raw  (2 x 1 cup, sliced)"),
				rows(fitroidDB.food_entry.CONTENT_URI, "food_db_id,meal_date,meal_time_id,servings,serving_size_id,complete,food_description", null));
		assertEquals(Arrays.asList("Lunch | 2030-03-04 | 2"),
				rows(fitroidDB.daily_meals.CONTENT_URI, "description,meal_date,meal_time_id", null));

		setup.findViewById(R.id.btnFavorites).performClick();
		PickFood favourites = Robolectric.buildActivity(PickFood.class, started(setup, PickFood.class).intent).setup().get();
		assertEquals(1, favourites.getListView().getAdapter().getCount());
		shadowOf(favourites.getListView()).performItemClick(0);
		chooseInContextMenu(favourites, favourites.getListView(), R.id.pick_food_menu_delete);
		assertEquals(text(R.string.fitroid_message_11), latestAlert());
		assertEquals(Collections.emptyList(), rows(fitroidDB.foods_db.CONTENT_URI, "_id", "_id = 8"));
		assertEquals(Collections.emptyList(), rows(fitroidDB.food_entry.CONTENT_URI, "_id", null));
	}

	@Test
	public void browseFoodsFiltersByGroupAndActsOnAFoodFromItsMenu() {
		NutritionMenu menu = Robolectric.buildActivity(NutritionMenu.class).setup().get();
		menu.findViewById(R.id.btnBrowseFoods2).performClick();
		BrowseFoods browse = follow(menu, BrowseFoods.class);
		assertEquals(25, browse.getListView().getAdapter().getCount());

		shadowOf(browse).clickMenuItem(R.id.browse_foods_menu_filter2);
		ShadowActivity.IntentForResult request = started(browse, PickFoodGroupFilter.class);
		PickFoodGroupFilter filter = Robolectric.buildActivity(PickFoodGroupFilter.class, request.intent).setup().get();
		((Spinner) filter.findViewById(R.id.spnSelectFoodgroupFilter)).setSelection(4); // groups by name: Fruits...
		filter.findViewById(R.id.btn_filter_foodgroup_submit).performClick();
		giveBack(browse, request, filter);
		ListView foods = browse.getListView();
		assertEquals(4, foods.getAdapter().getCount());

		shadowOf(foods).performItemClick(3);
		assertEquals("Strawberries, raw", shown(browse, R.id.chosen_food));
		chooseInContextMenu(browse, foods, R.id.browse_foods_menu_addtofavorite);
		assertEquals(text(R.string.fitroid_message_7), latestAlert());
		chooseInContextMenu(browse, foods, R.id.browse_foods_menu_nutritioninfo);
		assertEquals(10, follow(browse, NutritionInformation.class).getIntent().getIntExtra("FOOD_ID", 0));
		chooseInContextMenu(browse, foods, R.id.browse_foods_menu_edit);
		assertEquals("Strawberries, raw", shown(follow(browse, EditMeal.class), R.id.add_custom_description));
		shadowOf(browse).clickMenuItem(R.id.browse_foods_menu_clearfilter2);
		assertEquals(25, browse.getListView().getAdapter().getCount());

		insert(fitroidDB.food_entry.CONTENT_URI, "food_db_id", 10, "meal_date", "2030-03-04", "meal_time_id", 1);
		menu.findViewById(R.id.btnNutritionMenuBrowseFavs).performClick();
		BrowseFoods favourites = follow(menu, BrowseFoods.class);
		assertEquals(1, favourites.getListView().getAdapter().getCount());
		shadowOf(favourites.getListView()).performItemClick(0);
		chooseInContextMenu(favourites, favourites.getListView(), R.id.browse_foods_menu_delete);
		assertEquals(text(R.string.fitroid_message_11), latestAlert());
		assertEquals(Collections.emptyList(), rows(fitroidDB.foods_db.CONTENT_URI, "description", "_id = 10"));
		assertEquals(Collections.emptyList(), rows(fitroidDB.food_entry.CONTENT_URI, "_id", null));
	}

	@Test
	public void addCustomMealStoresAFoodUnderCustomFoodsWhereItCanBePicked() {
		NutritionMenu menu = Robolectric.buildActivity(NutritionMenu.class).setup().get();
		menu.findViewById(R.id.btnAddCustomFood).performClick();
		AddCustomMeal add = follow(menu, AddCustomMeal.class);
		type(add, R.id.add_custom_calories, "71");
		add.findViewById(R.id.btn_add_custom_food_to_db).performClick();
		assertEquals(text(R.string.fitroid_message_14), latestAlert());

		type(add, R.id.add_custom_description, "Oat porridge");
		type(add, R.id.add_custom_tot_fat, "1.5");
		type(add, R.id.add_custom_protein, "2.5");
		type(add, R.id.add_custom_serv_size, "1 bowl");
		type(add, R.id.add_custom_serv_quantity, "234");
		add.findViewById(R.id.btn_add_custom_food_to_db).performClick();
		assertEquals(text(R.string.fitroid_message_15), latestAlert());
		assertEquals(Arrays.asList("Oat porridge | 1 | 71 | 1.5 | 2.5 | 1 bowl | 234"), rows(fitroidDB.foods_db.CONTENT_URI,
				"description,fdgrp_id,energy,lipid_tot,protein,gram_wt_1_desc,gram_wt_1", "fdgrp_id = 1"));
		add.findViewById(R.id.btn_add_custom_food_to_db_reset).performClick();
		assertEquals("", shown(add, R.id.add_custom_description) + shown(add, R.id.add_custom_calories));

		MealSetup setup = Robolectric.buildActivity(MealSetup.class).setup().get();
		pickFood(setup, 0, 0); // Custom Foods
		assertEquals("Oat porridge", shown(setup, R.id.chosenFood));
		assertEquals(2, ((Spinner) setup.findViewById(R.id.spnAddMealServingSize)).getAdapter().getCount());
	}

	@Test
	public void editMealWritesTheChangedValuesBack() {
		EditMeal edit = Robolectric.buildActivity(EditMeal.class, new Intent().putExtra("FOOD_ID", 3)).setup().get();
		assertEquals("Cheese, cheddar", shown(edit, R.id.add_custom_description));
		assertEquals("403", shown(edit, R.id.add_custom_calories));
		type(edit, R.id.add_custom_description, "Cheddar");
		type(edit, R.id.add_custom_calories, "410");
		type(edit, R.id.add_custom_serv_size, "1 slice");
		type(edit, R.id.add_custom_serv_quantity, "21");
		edit.findViewById(R.id.btn_edit_food_update).performClick();
		assertEquals(text(R.string.fitroid_message_37), latestAlert());
		assertEquals(Arrays.asList("Cheddar | 410 | 621 | 1 slice | 21"), rows(fitroidDB.foods_db.CONTENT_URI,
				"description,energy,sodium,gram_wt_1_desc,gram_wt_1", "_id = 3"));
	}

	@Test
	public void nutritionFactsShowTheGivenServingWithDailyValues() {
		Intent fromDayView = new Intent().putExtra("FOOD_ID", 3).putExtra("SERVING_SIZE_ID", 2);
		NutritionInformation facts = Robolectric.buildActivity(NutritionInformation.class, fromDayView).setup().get();
		assertEquals("1 cup, shredded (113g)", ((Spinner) facts.findViewById(R.id.spn_nut_servingsize)).getSelectedItem());
		assertEquals("113g", shown(facts, R.id.nut_serving_size));
		assertEquals("Calories 455", shown(facts, R.id.nut_calories));
		assertEquals("Total Fat 37g", shown(facts, R.id.nut_total_fat));
		assertEquals("56%", shown(facts, R.id.nut_total_fat_percent));
		assertEquals("Calcium 81%", shown(facts, R.id.nut_calcium));
	}

	@Test
	public void chartMealsRecordsWhatWasEatenAndAddsItToTheDaysTotals() {
		insert(fitroidDB.food_entry.CONTENT_URI, "food_db_id", 7, "meal_date", "2030-03-04", "meal_time_id", 1,
				"servings", 1, "serving_size_id", 1, "complete", -1, "food_description", "Apples");
		insert(fitroidDB.food_entry.CONTENT_URI, "food_db_id", 1, "meal_date", "2030-03-04", "meal_time_id", 2,
				"servings", 1, "serving_size_id", 0, "complete", -1, "food_description", "Milk");
		Intent fromDayView = new Intent().putExtra("MEAL_DATE", "2030-03-04").putExtra("MEAL_TIME_ID", 1);
		ChartMeals chart = Robolectric.buildActivity(ChartMeals.class, fromDayView).setup().get();
		assertEquals("2030-03-04", shown(chart, R.id.chart_meals_date));
		TableLayout table = (TableLayout) chart.findViewById(R.id.chart_meals_table);
		assertEquals(2, table.getChildCount()); // the heading and the meal's one food
		((EditText) ((TableRow) table.getChildAt(1)).getChildAt(2)).setText("2");
		chart.findViewById(R.id.btnChartMealsSubmit).performClick();

		assertEquals(text(R.string.fitroid_message_31), latestAlert());
		assertEquals(Arrays.asList("1 | 2030-03-04 | 2 | 364 | 1"), rows(fitroidDB.charted_meals.CONTENT_URI,
				"food_entry_id,meal_date,servings_consumed,servings_weight,servings_size_id", null));
		assertEquals(Arrays.asList("2", "-1"), rows(fitroidDB.food_entry.CONTENT_URI, "complete", null));
		assertEquals(Arrays.asList("2030-03-04 | 189 | 47"), rows(fitroidDB.charted_meals_daily_totals.CONTENT_URI,
				"meal_date,calories_consumed,carbs_consumed", null));
	}

	/** Picks the report at row and gives it the range through DateRangePicker. */
	private static void reportOver(NutritionReports reports, int row, String start, String end) {
		shadowOf(reports.getListView()).performItemClick(row);
		ShadowActivity.IntentForResult request = started(reports, DateRangePicker.class);
		DateRangePicker range = Robolectric.buildActivity(DateRangePicker.class, request.intent).setup().get();
		type(range, R.id.dateRangeStartText, start);
		type(range, R.id.dateRangeEndText, end);
		range.findViewById(R.id.btnDateRangePickerSubmit).performClick();
		giveBack(reports, request, range);
	}

	@Test
	public void nutritionReportsChartTheChosenRangeAndOpenTheAverages() {
		insert(fitroidDB.charted_meals_daily_totals.CONTENT_URI, "meal_date", "2030-03-01", "calories_consumed", 1800,
				"fat_consumed", 60, "carbs_consumed", 250, "sodium_consumed", 2000, "protein_consumed", 70);
		insert(fitroidDB.charted_meals_daily_totals.CONTENT_URI, "meal_date", "2030-03-03", "calories_consumed", 2100,
				"fat_consumed", 80, "carbs_consumed", 300, "sodium_consumed", 2500, "protein_consumed", 90);
		insert(fitroidDB.charted_meals_daily_totals.CONTENT_URI, "meal_date", "2030-04-01", "calories_consumed", 900,
				"fat_consumed", 10, "carbs_consumed", 10, "sodium_consumed", 10, "protein_consumed", 10);
		NutritionReports reports = Robolectric.buildActivity(NutritionReports.class).setup().get();
		ListView list = reports.getListView();
		assertEquals(6, list.getAdapter().getCount());
		String[][] expected = { { "Date / Calories Consumed", "Calories", "2030-03-01: 1800.0", "2030-03-03: 2100.0" },
				{ "Date / Total Fat Consumed (g)", "Fat (g)", "2030-03-01: 60.0", "2030-03-03: 80.0" },
				{ "Date / Carbs Consumed (g)", "Carbohydrates (g)", "2030-03-01: 250.0", "2030-03-03: 300.0" },
				{ "Date / Sodium Consumed (mg)", "Sodium (mg)", "2030-03-01: 2000.0", "2030-03-03: 2500.0" },
				{ "Fat, carbohydrates and protein (g)", "Fat: 140.0", "Carbohydrates: 550.0", "Protein: 160.0" } };
		for (int row = 0; row < expected.length; row++) {
			reportOver(reports, row, "2030-03-01", "2030-03-31");
			Intent chart = shadowOf(reports).getNextStartedActivity();
			assertEquals(GraphicalActivity.class.getName(), chart.getComponent().getClassName());
			assertEquals(Arrays.asList(expected[row]), chart.getStringArrayListExtra(ChartFactory.CHART_LINES));
		}

		reportOver(reports, 0, "2031-01-01", "2031-01-31");
		assertEquals(text(R.string.fitroid_message_30), latestAlert());

		shadowOf(list).performItemClick(5);
		follow(reports, NutrientAverages.class);
	}

	@Test
	public void batchDeleteMealsRemovesTheMealsRowsInTheRangeAfterConfirming() {
		for (String date : new String[] { day(1), day(2), day(3) }) {
			for (int meal = 1; meal <= 2; meal++) {
				insert(fitroidDB.food_entry.CONTENT_URI, "food_db_id", 7, "meal_date", date, "meal_time_id", meal);
				insert(fitroidDB.daily_meals.CONTENT_URI, "description", "Meal", "meal_date", date, "meal_time_id", meal);
			}
		}
		NutritionMenu menu = Robolectric.buildActivity(NutritionMenu.class).setup().get();
		shadowOf(menu).clickMenuItem(R.id.nutrition_options_menu_batchdelete);
		BatchDeleteMeals delete = follow(menu, BatchDeleteMeals.class);
		assertEquals(day(1), shown(delete, R.id.batchDeleteMealStartDate));
		type(delete, R.id.batchDeleteMealEndDate, day(2));
		delete.findViewById(R.id.btnBatchDeleteMealSubmit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		assertEquals(text(R.string.fitroid_message_38), ShadowToast.getTextOfLatestToast());
		java.util.List<String> left = Arrays.asList(day(1) + " | 2", day(2) + " | 2", day(3) + " | 1", day(3) + " | 2");
		assertEquals(left, rows(fitroidDB.food_entry.CONTENT_URI, "meal_date,meal_time_id", null));
		assertEquals(left, rows(fitroidDB.daily_meals.CONTENT_URI, "meal_date,meal_time_id", null));
	}

	@Test
	public void repeatSettingsReturnWhatMealSetupShows() {
		MealSetup setup = Robolectric.buildActivity(MealSetup.class).setup().get();
		repeat(setup, 0, 1, 2030, 3, 10);
		assertEquals("Repeats Every 2 days Until 2030-03-10", shown(setup, R.id.chosenRepeatSettings));
		repeat(setup, 1, 2, 2030, 3, 20);
		assertEquals("Repeats Every Wednesday Until 2030-03-20", shown(setup, R.id.chosenRepeatSettings));
	}

	@Test
	public void autoCompleteAndPeriodScreensOpenByTheirIntents() throws InterruptedException {
		Intent fruits = new Intent().putExtra("FOOD_GROUP_ID", 900);
		myAutoComplete auto = Robolectric.buildActivity(myAutoComplete.class, fruits).setup().get();
		AutoCompleteTextView edit = (AutoCompleteTextView) auto.findViewById(R.id.edit);
		assertEquals(4, edit.getAdapter().getCount());
		edit.setText("ban");
		for (int i = 0; i < 100 && edit.getAdapter().getCount() != 1; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(1, edit.getAdapter().getCount());
		assertEquals("Bananas, raw", ((myAutoComplete.FoodListAdapter) edit.getAdapter())
				.convertToString((android.database.Cursor) edit.getAdapter().getItem(0)));

		SelectTimePeriod period = Robolectric.buildActivity(SelectTimePeriod.class).setup().get();
		ViewGroup content = (ViewGroup) ((ViewGroup) period.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(text(R.string.lbl_select_time_period), ((TextView) content.getChildAt(0)).getText().toString());
		assertFalse(period.isFinishing());
	}
}
