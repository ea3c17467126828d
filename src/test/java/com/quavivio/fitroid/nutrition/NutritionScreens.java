package com.quavivio.fitroid.nutrition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.quavivio.fitroid.LaunchTest;
import com.quavivio.fitroid.MealSetup;
import com.quavivio.fitroid.NutritionMenu;
import com.quavivio.fitroid.PickFood;
import com.quavivio.fitroid.R;

import com.quavivio.fitroid.utilities.DateUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** What the nutrition tests share: starting the app, following screens, reading alerts, and the provider's rows. */
final class NutritionScreens {

	private NutritionScreens() {}

	/** Starts the app as a user does and opens the nutrition menu from home. */
	static NutritionMenu nutritionMenu() throws Exception {
		return LaunchTest.openFromHome(LaunchTest.launchHome(), R.id.nutrition, NutritionMenu.class);
	}

	/** Meal setup as the nutrition menu's Add Meal opens it, with the controller that can turn it. */
	static ActivityController<MealSetup> mealSetupController() throws Exception {
		NutritionMenu menu = nutritionMenu();
		menu.findViewById(R.id.btnAddMeal).performClick();
		return Robolectric.buildActivity(MealSetup.class, shadowOf(menu).getNextStartedActivity()).setup();
	}

	/** Meal setup as the nutrition menu's Add Meal opens it. */
	static MealSetup mealSetup() throws Exception {
		NutritionMenu menu = nutritionMenu();
		menu.findViewById(R.id.btnAddMeal).performClick();
		return follow(menu, MealSetup.class);
	}

	static void add(MealSetup setup) {
		setup.findViewById(R.id.btnAddToMeal).performClick();
		idle();
	}

	/** Starts the screen that from just started, checking its class. */
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** The sub-screen that from just started for a result. */
	static ShadowActivity.IntentForResult started(Activity from, Class<?> expected) {
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(expected.getName(), next.intent.getComponent().getClassName());
		return next;
	}

	/** Hands the result the finished sub-screen set back to the screen that started it. */
	static void giveBack(Activity to, ShadowActivity.IntentForResult request, Activity sub) {
		shadowOf(to).receiveResult(request.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String latestAlert() {
		idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static String text(int resId) {
		return RuntimeEnvironment.getApplication().getString(resId);
	}

	/** The date days from today, as the database stores it. */
	static String day(int days) {
		return DateUtil.getShortDateFormat2(DateUtil.get_X_NextDay(System.currentTimeMillis(), days));
	}

	static Uri insert(Uri table, Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		return RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
	}

	/** The rows matching where, each as its columns' values joined by " | ", in _id order. */
	static List<String> rows(Uri table, String columns, String where, String... args) {
		List<String> out = new ArrayList<String>();
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(table,
				columns.split(","), where, args.length == 0 ? null : args, "_id");
		try {
			while (c.moveToNext()) {
				StringBuilder row = new StringBuilder();
				for (int i = 0; i < c.getColumnCount(); i++) {
					row.append(i == 0 ? "" : " | ").append(c.getString(i));
				}
				out.add(row.toString());
			}
		} finally {
			c.close();
		}
		return out;
	}

	/** Opens the screen's context menu for view as a long press would, and chooses itemId in it. */
	static boolean chooseInContextMenu(Activity screen, View view, int itemId) {
		ContextMenuBuilder menu = new ContextMenuBuilder(screen);
		screen.onCreateContextMenu(menu, view, null);
		MenuItem item = menu.findItem(itemId);
		assertNotNull(item);
		return screen.onContextItemSelected(item);
	}

	/** Picks row of the food group at groupPosition through Browse and PickFood. */
	static void pickFood(MealSetup setup, int groupPosition, int row) {
		((Spinner) setup.findViewById(R.id.spnFoodGroup)).setSelection(groupPosition);
		setup.findViewById(R.id.btnBrowseFoods).performClick();
		ShadowActivity.IntentForResult request = started(setup, PickFood.class);
		PickFood pick = Robolectric.buildActivity(PickFood.class, request.intent).setup().get();
		shadowOf(pick.getListView()).performItemClick(row);
		chooseInContextMenu(pick, pick.getListView(), R.id.pick_food_menu_pickfood);
		giveBack(setup, request, pick);
	}
}
