/*
 * Tests of the start. The launcher activity is found by resolving the package's MAIN/LAUNCHER
 * intent, as Android does; it is run, and the home screen is built from the intent it starts.
 * launchHome and openFromHome serve the other tests as well. The test checks the upgrade notice on
 * the first start, the targets of the three home buttons, and that a second start adds only the
 * trial alert.
 */
package com.quavivio.fitroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.quavivio.fitroid.fitroidcalendar.activity.CalendarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/** Starts the manifest's launcher as Android does and returns the home screen it opens. */
	public static fitness launchHome() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// resolveActivity returns null when the manifest declares no launcher, which fails the
		// next assertion.
		ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
		assertNotNull("a launcher activity", info);
		// asSubclass throws ClassCastException if the manifest's launcher is not an Activity.
		Class<? extends Activity> launcherClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// setup runs create, start and resume, which is where the launcher reads the preferences
		// and starts the home screen.
		Activity launcher = Robolectric.buildActivity(launcherClass, main).setup().get();
		Intent home = shadowOf(launcher).getNextStartedActivity();
		assertTrue(launcher.isFinishing());
		assertEquals(fitness.class.getName(), home.getComponent().getClassName());
		// Building from the launcher's own intent carries its INITIAL_START and UPDATE_NOTICE
		// extras into the home screen.
		return Robolectric.buildActivity(fitness.class, home).setup().get();
	}

	/** Clicks a button of the home screen and starts the screen that it opens, as Android would. */
	public static <T extends Activity> T openFromHome(fitness home, int buttonId, Class<T> screen) {
		home.findViewById(buttonId).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		T opened = Robolectric.buildActivity(screen, next).setup().get();
		// Lets anything the opened screen posted during creation run before it is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return opened;
	}

	@Test
	public void launcherOpensHomeWhoseButtonsOpenTheMenus() throws Exception {
		fitness home = launchHome();
		// On a fresh test install, the stored notice version is -1, which differs from the version
		// code. UPDATE_NOTICE is therefore "NOT_SHOWN", and the upgrade message appears.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(notice);
		assertEquals(home.getString(R.string.fitroid_upgrade_message), shadowOf(notice).getMessage().toString());

		home.findViewById(R.id.fitness).performClick();
		// Each started intent is taken off the queue, so each assertion sees the intent from the
		// click just before it.
		assertEquals(WorkoutMenu.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.nutrition).performClick();
		assertEquals(NutritionMenu.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.calendar).performClick();
		assertEquals(CalendarActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		int shown = ShadowDialog.getShownDialogs().size();
		// The first launch stored the version, so this start passes "SHOWN"; the install was never
		// activated, so it runs as the trial. Exactly one new dialog is expected.
		launchHome();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("only the trial alert on the second start", shown + 1, ShadowDialog.getShownDialogs().size());
		assertEquals(home.getString(R.string.msg_trial_version_in_use),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
