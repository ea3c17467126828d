/*
 * Tests of the screens behind the home screen's options menu: settings with the theme chooser,
 * version notes and activation. Each test gets a fresh home from LaunchTest.launchHome, clicks a
 * menu item, and builds the next screen from the intent that the click recorded. The theme and
 * activation tests launch again, so they also check what LaunchFitroid reads back from the
 * preferences at start.
 */
package com.quavivio.fitroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The screens of the home screen's options menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

	private fitness home;

	@Before
	public void launch() throws Exception {
		home = LaunchTest.launchHome();
	}

	/**
	 * getNextStartedActivity takes the intent off the recorded queue, so each started screen is
	 * followed once. Building with that intent passes its extras to the new screen's onCreate.
	 */
	private static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/**
	 * Idles the main looper first so a dialog that was posted is showing. Fails with a
	 * NullPointerException if no alert was ever shown.
	 */
	private static String latestAlert() {
		ShadowLooper.idleMainLooper();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void savedThemeIsUsedByLaterScreensAndRestoredAtStart() throws Exception {
		shadowOf(home).clickMenuItem(R.id.application_menu_settings);
		ApplicationSettings settings = follow(home, ApplicationSettings.class);
		ListView rows = settings.getListView();
		// Row 0 opens the theme chooser, following the order of ApplicationSettings'
		// SETTINGS_SCREENS.
		shadowOf(rows).performItemClick(0);
		SetApplicationTheme themes = follow(settings, SetApplicationTheme.class);
		((Spinner) themes.findViewById(R.id.spn_application_themes)).setSelection(3);
		themes.findViewById(R.id.btnSubmitThemes).performClick();
		assertEquals(3, FitRoidSettings.FITROID_THEME);

		// Clearing the static makes the next check pass only if the launcher reads the saved theme
		// back from the preferences.
		FitRoidSettings.FITROID_THEME = 0;
		fitness next = LaunchTest.launchHome();
		assertEquals(3, FitRoidSettings.FITROID_THEME);
		assertEquals(R.drawable.yellow_button_large,
				shadowOf(next.findViewById(R.id.fitness).getBackground()).getCreatedFromResId());

		// rows still belongs to the first settings screen. Only the recorded intent is checked;
		// the data screen is not built.
		shadowOf(rows).performItemClick(1);
		assertEquals(ManageData.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void versionNotesShowAndClose() {
		shadowOf(home).clickMenuItem(R.id.application_menu_version_notes);
		UpdateVersionNotes notes = follow(home, UpdateVersionNotes.class);
		notes.findViewById(R.id.btn_update_notes_close).performClick();
		assertTrue(notes.isFinishing());
	}

	@Test
	public void activationRefusesAnInvalidCodeAndAnEmptyEmail() throws Exception {
		shadowOf(home).clickMenuItem(R.id.application_menu_activate);
		ActivateFitroid activate = follow(home, ActivateFitroid.class);

		// With every field empty, the alert asks for the email.
		activate.findViewById(R.id.btn_activate_fitroid).performClick();
		assertEquals(activate.getString(R.string.msg_must_enter_email), latestAlert());

		((EditText) activate.findViewById(R.id.activate_email)).setText("user@mail.example");
		// The code is split at '-' and its five groups go into the five fields.
		enterCode(activate, "F486R-F486R-F486R-F486R-NDF");
		assertEquals("the last group holds two characters and the check digit", "NDF",
				((EditText) activate.findViewById(R.id.activate_code_5)).getText().toString());
		activate.findViewById(R.id.btn_activate_fitroid).performClick();
		assertEquals(activate.getString(R.string.msg_unsuccessfull_activation), latestAlert());

		// A character outside the code's alphabet, whose partial sum still matches the check digit.
		enterCode(activate, "K7XH2-QW9MT-LE5A3-C1PDN-OF");
		activate.findViewById(R.id.btn_activate_fitroid).performClick();
		assertEquals(activate.getString(R.string.msg_unsuccessfull_activation), latestAlert());
		// Neither refused code stored the value under the key that LaunchFitroid compares, so a
		// new launch recomputes the flags as the trial.
		assertNull(RuntimeEnvironment.getApplication()
				.getSharedPreferences(ActivateFitroid.PREFS_NAME, Context.MODE_PRIVATE).getString("IMELIPIWA", null));
		LaunchTest.launchHome();
		assertFalse(FitRoidSettings.FITROID_ACTIVATED);
		assertTrue(FitRoidSettings.FITROID_TRIAL);
	}

	/**
	 * The code needs at least five '-'-separated groups; fewer throw
	 * ArrayIndexOutOfBoundsException, and any extra groups are ignored.
	 */
	private static void enterCode(Activity activate, String code) {
		int[] fields = { R.id.activate_code_1, R.id.activate_code_2, R.id.activate_code_3, R.id.activate_code_4, R.id.activate_code_5 };
		String[] groups = code.split("-");
		for (int i = 0; i < fields.length; i++) {
			((EditText) activate.findViewById(fields[i])).setText(groups[i]);
		}
	}
}
