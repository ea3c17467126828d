/*
 * The activity Android starts: restores the saved theme and activation from the preferences
 * (an install that was never activated runs as the trial), then opens the home screen with the
 * session's start flags and finishes.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.quavivio.fitroid.utilities.DesEncrypter;

public class LaunchFitroid extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences settings = getSharedPreferences(ActivateFitroid.PREFS_NAME, MODE_PRIVATE);
		FitRoidSettings.FITROID_THEME = settings.getInt("FITROID_THEME", 0);
		// ActivateFitroid stores this value once a registration code is validated.
		String activation = new DesEncrypter("INVIGOR_FITROID").encrypt("NDIYO");
		FitRoidSettings.FITROID_ACTIVATED = activation.equals(settings.getString("IMELIPIWA", null));
		FitRoidSettings.FITROID_TRIAL = !FitRoidSettings.FITROID_ACTIVATED;

		int version;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			version = 0;
		}
		boolean noticeShown = settings.getInt("NOTICE_VERSION", -1) == version;
		settings.edit().putInt("NOTICE_VERSION", version).commit();

		Intent home = new Intent(this, fitness.class);
		home.putExtra("INITIAL_START", 1);
		home.putExtra("UPDATE_NOTICE", noticeShown ? "SHOWN" : "NOT_SHOWN");
		startActivity(home);
		finish();
	}
}
