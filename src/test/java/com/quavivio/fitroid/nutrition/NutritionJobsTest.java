/*
 * Drives the nutrition screens end to end under Robolectric, one test per job, using the shared
 * helpers in NutritionScreens to launch from home and follow each started intent into a newly
 * built activity. Clicks start intents that the activity shadow records; the tests consume them,
 * build the next screen, and pass sub-screen results back with giveBack. Outcomes are checked
 * against what the user would see (shown text, alert messages, list counts) and against the
 * content provider's rows. Trial limits are asserted as the restricted alert plus no started
 * activity.
 */
package com.quavivio.fitroid.nutrition;

import static com.quavivio.fitroid.nutrition.NutritionScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quavivio.fitroid.BatchDeleteMeals;
import com.quavivio.fitroid.BrowseFoods;
import com.quavivio.fitroid.ChartMeals;
import com.quavivio.fitroid.LaunchTest;
import com.quavivio.fitroid.MealSetup;
import com.quavivio.fitroid.NutritionInformation;
import com.quavivio.fitroid.NutritionMenu;
import com.quavivio.fitroid.NutritionReports;
import com.quavivio.fitroid.PickFood;
import com.quavivio.fitroid.PickFoodGroupFilter;
import com.quavivio.fitroid.R;
import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.myAutoComplete;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.Collections;

/** One test a job of the nutrition screens, each started from the launcher on a trial install. */
@RunWith(RobolectricTestRunner.class)
public class NutritionJobsTest {

	@Before
	public void tasksInline() {
		// Runs each AsyncTask's background work on the calling thread at once, so queries finish
		// inside the click that starts them; results posted back to the main thread still wait for
		// idle(), which the helpers call before reading.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * The cast accepts EditText fields too, since EditText extends TextView; a view of another
	 * type fails with ClassCastException.
	 */
	private static String shown(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** How many foods a list offers for text typed into it, queried as its filter does. */
	private static int typed(Adapter list, String text) {
		// Calls the adapter's filter query directly on the test thread, bypassing the Filter's own
		// threading; the adapter's current cursor is left as it was, so on-screen counts stay
		// unfiltered.
		Cursor c = ((CursorAdapter) list).runQueryOnBackgroundThread(text);
		try {
			return c.getCount();
		} finally {
			// Closed in finally so a failing count still releases the cursor.
			c.close();
		}
	}

	@Test
	public void nutritionMenuOpensItsScreensButNotCustomFoodsInTheTrial() throws Exception {
		NutritionMenu menu = nutritionMenu();
		int[] buttons = { R.id.btnAddMeal, R.id.btnBrowseFoods2, R.id.btnNutritionMenuBrowseFavs, R.id.btnNutritionReports };
		Class<?>[] screens = { MealSetup.class, BrowseFoods.class, BrowseFoods.class, NutritionReports.class };
		// buttons and screens are read by the same index, so the two arrays must keep the same
		// length and order.
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			// Taking the next started intent removes it, so each pass sees only its own click's
			// start.
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Only the favourites button is expected to carry FAVORITES_FLAG 1; the others leave
			// it absent, read as the default 0.
			assertEquals(buttons[i] == R.id.btnNutritionMenuBrowseFavs ? 1 : 0, next.getIntExtra("FAVORITES_FLAG", 0));
		}
		menu.findViewById(R.id.btnAddCustomFood).performClick();
		assertEquals(text(R.string.msg_feature_restricted), latestAlert());
		// Null because every earlier start was consumed and the restricted button starts nothing.
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void mealSetupPlansTodaysMealWithAPickedFood() throws Exception {
		MealSetup setup = mealSetup();
		assertEquals(day(0), shown(setup, R.id.mealDate));
		setup.findViewById(R.id.btnSetMealDate).performClick();
		assertEquals(text(R.string.msg_feature_restricted_2), latestAlert());
		setup.findViewById(R.id.btnSetRepeatSettings).performClick();
		assertEquals(text(R.string.msg_feature_restricted), latestAlert());
		assertNull(shadowOf(setup).getNextStartedActivity());
		Spinner groups = (Spinner) setup.findViewById(R.id.spnFoodGroup);
		assertEquals(8, groups.getCount()); // all nine but Custom Foods

		((Spinner) setup.findViewById(R.id.spnMealTimes)).setSelection(1); // Lunch
		// Position 2 is the group the request below must carry as FOOD_GROUP_ID 900.
		groups.setSelection(2); // Fruits and Fruit Juices
		setup.findViewById(R.id.btnBrowseFoods).performClick();
		ShadowActivity.IntentForResult request = started(setup, PickFood.class);
		assertEquals(900, request.intent.getIntExtra("FOOD_GROUP_ID", 0));
		PickFood pick = Robolectric.buildActivity(PickFood.class, request.intent).setup().get();
		ListView foods = pick.getListView();
		assertEquals(4, foods.getAdapter().getCount());
		// Every one of the group's four foods matches "raw", so the filtered count equals the full
		// list.
		assertEquals(4, typed(foods.getAdapter(), "raw")); // the group's raw fruits only
		// Selecting row 1 marks the food the context menu actions below act on, which is food id
		// 8.
		shadowOf(foods).performItemClick(1);
		chooseInContextMenu(pick, foods, R.id.pick_food_menu_addtofavorite);
		assertEquals(text(R.string.fitroid_message_7), latestAlert());
		chooseInContextMenu(pick, foods, R.id.pick_food_menu_nutritioninfo);
		assertEquals(8, follow(pick, NutritionInformation.class).getIntent().getIntExtra("FOOD_ID", 0));
		chooseInContextMenu(pick, foods, R.id.pick_food_menu_pickfood);
		// Only the pick choice sets a result; the favourite and facts choices leave the picker
		// open.
		giveBack(setup, request, pick);
		assertEquals("Bananas, raw", shown(setup, R.id.chosenFood));

		Spinner servings = (Spinner) setup.findViewById(R.id.spnAddMealServingSize);
		assertEquals(3, servings.getAdapter().getCount());
		servings.setSelection(2);
		// The spinner's selection listener runs through the main looper, so it must drain before
		// the servings count is typed.
		idle();
		type(setup, R.id.noOfChosenServings, "2");
		add(setup);

		// Columns in order: food 8, today, meal time 2 from Lunch, 2 servings, serving size id 2
		// from position 2, complete -1 while not yet eaten, and a description built from the count
		// and serving.
		assertEquals(Arrays.asList("8 | " + day(0) + " | 2 | 2 | 2 | -1 | Bananas, raw  (2 x 1 cup, sliced)"),
				rows(fitroidDB.food_entry.CONTENT_URI, "food_db_id,meal_date,meal_time_id,servings,serving_size_id,complete,food_description", null));
		// The first food added for a meal time also creates that day's meal row.
		assertEquals(Arrays.asList("Lunch | " + day(0) + " | 2"),
				rows(fitroidDB.daily_meals.CONTENT_URI, "description,meal_date,meal_time_id", null));

		setup.findViewById(R.id.btnFavorites).performClick();
		PickFood favourites = Robolectric.buildActivity(PickFood.class, started(setup, PickFood.class).intent).setup().get();
		// The single favourite is the banana added from the picker's context menu above.
		assertEquals(1, favourites.getListView().getAdapter().getCount());
		shadowOf(favourites.getListView()).performItemClick(0);
		chooseInContextMenu(favourites, favourites.getListView(), R.id.pick_food_menu_delete);
		assertEquals(text(R.string.fitroid_message_11), latestAlert());
		// Deleting the favourite removes the food itself and its planned entry, leaving both
		// tables without it.
		assertEquals(Collections.emptyList(), rows(fitroidDB.foods_db.CONTENT_URI, "_id", "_id = 8"));
		assertEquals(Collections.emptyList(), rows(fitroidDB.food_entry.CONTENT_URI, "_id", null));
	}

	@Test
	public void browseFoodsFiltersByGroupAndActsOnAFoodFromItsMenu() throws Exception {
		NutritionMenu menu = nutritionMenu();
		menu.findViewById(R.id.btnBrowseFoods2).performClick();
		BrowseFoods browse = follow(menu, BrowseFoods.class);
		// 25 is the unfiltered food list; the clear-filter step below must restore it.
		assertEquals(25, browse.getListView().getAdapter().getCount());

		shadowOf(browse).clickMenuItem(R.id.browse_foods_menu_filter2);
		ShadowActivity.IntentForResult request = started(browse, PickFoodGroupFilter.class);
		PickFoodGroupFilter filter = Robolectric.buildActivity(PickFoodGroupFilter.class, request.intent).setup().get();
		((Spinner) filter.findViewById(R.id.spnSelectFoodgroupFilter)).setSelection(4); // groups by name: Fruits...
		filter.findViewById(R.id.btn_filter_foodgroup_submit).performClick();
		giveBack(browse, request, filter);
		ListView foods = browse.getListView();
		assertEquals(4, foods.getAdapter().getCount());
		assertEquals(4, typed(foods.getAdapter(), "raw")); // the group's raw fruits only

		// Row 3 of the filtered fruits is the food with id 10, as the delete checks below show.
		shadowOf(foods).performItemClick(3);
		assertEquals("Strawberries, raw", shown(browse, R.id.chosen_food));
		chooseInContextMenu(browse, foods, R.id.browse_foods_menu_addtofavorite);
		assertEquals(text(R.string.fitroid_message_7), latestAlert());
		chooseInContextMenu(browse, foods, R.id.browse_foods_menu_nutritioninfo);
		assertEquals("Calories 32", shown(follow(browse, NutritionInformation.class), R.id.nut_calories));
		// Drops the facts screen's intent so the null check below proves the restricted edit
		// started nothing.
		shadowOf(browse).clearNextStartedActivities();
		chooseInContextMenu(browse, foods, R.id.browse_foods_menu_edit);
		assertEquals(text(R.string.msg_feature_restricted), latestAlert());
		assertNull(shadowOf(browse).getNextStartedActivity());
		shadowOf(browse).clickMenuItem(R.id.browse_foods_menu_clearfilter2);
		assertEquals(25, browse.getListView().getAdapter().getCount());

		// A planned entry for the favourite food, so the delete below can be shown to remove
		// entries as well as the food.
		insert(fitroidDB.food_entry.CONTENT_URI, "food_db_id", 10, "meal_date", day(0), "meal_time_id", 1);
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
	public void autoCompleteSuggestsTheFoodsOfItsGroupOnly() throws Exception {
		LaunchTest.launchHome();
		Intent fruits = new Intent().putExtra("FOOD_GROUP_ID", 900);
		myAutoComplete screen = Robolectric.buildActivity(myAutoComplete.class, fruits).setup().get();
		AutoCompleteTextView field = (AutoCompleteTextView) screen.findViewById(R.id.edit);
		// Of the foods starting with "b", only one lies in group 900.
		assertEquals(1, typed(field.getAdapter(), "b")); // Bananas, not broccoli, beans or bulgur
	}

	@Test
	public void chartMealsRecordsTodaysPlannedFoodAsEatenAndAddsItToTheDaysTotals() throws Exception {
		MealSetup setup = mealSetup();
		// Group position 2, row 0 is food 7; serving position 1 is chosen below.
		pickFood(setup, 2, 0); // Apples, raw, with skin, for breakfast
		((Spinner) setup.findViewById(R.id.spnAddMealServingSize)).setSelection(1);
		idle();
		add(setup);
		// The day view's meal menu opens the chart with the meal's date and time.
		Intent fromDayView = new Intent().putExtra("MEAL_DATE", day(0)).putExtra("MEAL_TIME_ID", 1);
		// Built directly with the extras the day view passes, since that path is not driven here.
		ChartMeals chart = Robolectric.buildActivity(ChartMeals.class, fromDayView).setup().get();
		assertEquals(day(0), shown(chart, R.id.chart_meals_date));
		TableLayout table = (TableLayout) chart.findViewById(R.id.chart_meals_table);
		assertEquals(2, table.getChildCount()); // the heading and the meal's one food
		((EditText) ((TableRow) table.getChildAt(1)).getChildAt(2)).setText("2");
		chart.findViewById(R.id.btnChartMealsSubmit).performClick();

		assertEquals(text(R.string.fitroid_message_31), latestAlert());
		// servings_weight is servings eaten times the serving's grams, here 2 × 182 = 364.
		assertEquals(Arrays.asList("1 | " + day(0) + " | 2 | 364 | 1"), rows(fitroidDB.charted_meals.CONTENT_URI,
				"food_entry_id,meal_date,servings_consumed,servings_weight,servings_size_id", null));
		// After charting, complete changes from -1 to 2, which here matches the servings eaten.
		assertEquals(Arrays.asList("2"), rows(fitroidDB.food_entry.CONTENT_URI, "complete", null));
		assertEquals(Arrays.asList(day(0) + " | 189 | 47"), rows(fitroidDB.charted_meals_daily_totals.CONTENT_URI,
				"meal_date,calories_consumed,carbs_consumed", null));
	}

	@Test
	public void nutritionReportsStopAtTheTrialAlert() throws Exception {
		NutritionMenu menu = nutritionMenu();
		menu.findViewById(R.id.btnNutritionReports).performClick();
		NutritionReports reports = follow(menu, NutritionReports.class);
		ListView list = reports.getListView();
		// Each of the six report rows is clicked in turn, and each must raise the restricted
		// alert.
		assertEquals(6, list.getAdapter().getCount());
		for (int row = 0; row < 6; row++) {
			shadowOf(list).performItemClick(row);
			assertEquals(text(R.string.msg_feature_restricted), latestAlert());
		}
		assertNull(shadowOf(reports).getNextStartedActivity());
	}

	@Test
	public void batchDeleteMealsStopsAtTheTrialAlertAndKeepsTheMeals() throws Exception {
		NutritionMenu menu = nutritionMenu();
		// Two consecutive future days, each with one planned food and its breakfast meal row.
		for (String date : new String[] { day(1), day(2) }) {
			insert(fitroidDB.food_entry.CONTENT_URI, "food_db_id", 7, "meal_date", date, "meal_time_id", 1);
			insert(fitroidDB.daily_meals.CONTENT_URI, "description", "Breakfast", "meal_date", date, "meal_time_id", 1);
		}
		shadowOf(menu).clickMenuItem(R.id.nutrition_options_menu_batchdelete);
		BatchDeleteMeals delete = follow(menu, BatchDeleteMeals.class);
		// The start field defaults to the first of the inserted dates.
		assertEquals(day(1), shown(delete, R.id.batchDeleteMealStartDate));
		type(delete, R.id.batchDeleteMealEndDate, day(2));
		delete.findViewById(R.id.btnBatchDeleteMealSubmit).performClick();

		assertEquals(text(R.string.msg_feature_restricted), latestAlert());
		// Both tables keep their rows, in _id order, after the refused delete.
		assertEquals(Arrays.asList(day(1), day(2)), rows(fitroidDB.food_entry.CONTENT_URI, "meal_date", null));
		assertEquals(Arrays.asList(day(1), day(2)), rows(fitroidDB.daily_meals.CONTENT_URI, "meal_date", null));
	}
}
