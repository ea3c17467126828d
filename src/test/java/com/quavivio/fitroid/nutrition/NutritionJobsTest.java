package com.quavivio.fitroid.nutrition;

import static com.quavivio.fitroid.nutrition.NutritionScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavivio.fitroid.FitRoidSettings;
import com.quavivio.fitroid.MealSetup;
import com.quavivio.fitroid.PickFood;
import com.quavivio.fitroid.R;
import com.quavivio.fitroid.database.fitroidDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

/** One test a job of the nutrition screens, each driven from its own screen. */
@RunWith(RobolectricTestRunner.class)
public class NutritionJobsTest {

	@Before
	public void fullVersion() {
		FitRoidSettings.FITROID_THEME = 0;
		FitRoidSettings.FITROID_TRIAL = false;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void mealSetupPlansAPickedFoodIntoTheDayViewsMeal() {
		Intent fromDayView = new Intent().putExtra("MEAL_DATE", "2030-03-04").putExtra("MEAL_TIME_ID", 2);
		MealSetup setup = Robolectric.buildActivity(MealSetup.class, fromDayView).setup().get();
		assertEquals("2030-03-04", ((TextView) setup.findViewById(R.id.mealDate)).getText().toString());
		Spinner mealTimes = (Spinner) setup.findViewById(R.id.spnMealTimes);
		assertEquals(2, mealTimes.getSelectedItemId());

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
		pick.onContextItemSelected(new RoboMenuItem(R.id.pick_food_menu_pickfood));
		giveBack(setup, request, pick);
		assertEquals("Bananas, raw", ((TextView) setup.findViewById(R.id.chosenFood)).getText().toString());

		Spinner servings = (Spinner) setup.findViewById(R.id.spnAddMealServingSize);
		assertEquals(3, servings.getAdapter().getCount());
		servings.setSelection(2);
		idle();
		((TextView) setup.findViewById(R.id.noOfChosenServings)).setText("2");
		setup.findViewById(R.id.btnAddToMeal).performClick();
		idle();

		assertEquals(Arrays.asList("8 | 2030-03-04 | 2 | 2 | 2 | -1 | Bananas, raw  (2 x 1 cup, sliced)"),
				rows(fitroidDB.food_entry.CONTENT_URI, "food_db_id,meal_date,meal_time_id,servings,serving_size_id,complete,food_description", null));
		assertEquals(Arrays.asList("Lunch | 2030-03-04 | 2"),
				rows(fitroidDB.daily_meals.CONTENT_URI, "description,meal_date,meal_time_id", null));
	}
}
