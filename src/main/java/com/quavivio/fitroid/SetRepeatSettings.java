/*
 * Lets the user choose how a meal repeats: daily every n days or weekly on a weekday, up to an
 * until date. Submit returns REPEATS_TYPE (position in repeat_settings), REPEATS_STRING (position
 * in repeat_strings or weekdays) and UNTIL_DATE ("yyyy-MM-dd") to the caller; Cancel returns
 * nothing.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavivio.fitroid.utilities.DateUtil;

import java.util.Calendar;

/**
 * The type spinner's selection decides which list fills the second spinner, and mUntil holds the
 * chosen until date, which updateUntilDate writes into mUntilDate as "yyyy-MM-dd". Submit reads
 * that label rather than mUntil, so the label must be refreshed after every change to mUntil. The
 * date picker is a managed dialog: showDialog asks onCreateDialog for it, seeded from mUntil.
 */
public class SetRepeatSettings extends Activity {

	private static final int DATE_DIALOG_ID = 1;
	/**
	 * Compared with the row id. An ArrayAdapter's row id equals its position, so the first row of
	 * repeat_settings means daily.
	 */
	private static final int REPEATS_DAILY = 0;

	private Spinner spnRepeatsType;
	private Spinner spnRepeatsStrings;
	private TextView mUntilDate;
	/**
	 * Starts at the moment the screen is created. Only the date picker changes it.
	 */
	private final Calendar mUntil = Calendar.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repeat_settings);

		mUntilDate = (TextView) findViewById(R.id.repeat_settings_until_date);
		// Needs mUntilDate found first. It shows today's date, so Submit without picking a date
		// returns today.
		updateUntilDate();

		ArrayAdapter<String> repeatsTypeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.repeat_settings));
		repeatsTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnRepeatsType = (Spinner) findViewById(R.id.spnRepeats_rpt);
		spnRepeatsStrings = (Spinner) findViewById(R.id.spnRepeatsSettings_rpt);
		spnRepeatsType.setAdapter(repeatsTypeAdapter);
		spnRepeatsType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Runs for the first selection too, so the second spinner is filled before any user
			// action. Each call installs a fresh adapter, so changing the type drops the earlier
			// choice in the second spinner.
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				// Daily repeats choose among repeat_strings, weekly ones among weekdays.
				String[] choices = getResources().getStringArray(
						id == REPEATS_DAILY ? R.array.repeat_strings : R.array.weekdays);
				ArrayAdapter<String> repeatsStringsAdapter = new ArrayAdapter<String>(SetRepeatSettings.this,
						android.R.layout.simple_spinner_item, choices);
				repeatsStringsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnRepeatsStrings.setAdapter(repeatsStringsAdapter);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		Button btnUntilDate = (Button) findViewById(R.id.btnSetRepeatsDate_rpt);
		btnUntilDate.setBackgroundResource(FitRoidSettings.ButtonSettings.getSmallButtonResId());
		btnUntilDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		Button btnSubmit = (Button) findViewById(R.id.btn_submit_rpt);
		btnSubmit.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle b = new Bundle();
				// Item ids are positions here. For example, the first type and the third string
				// give REPEATS_TYPE 0 and REPEATS_STRING 2.
				b.putInt("REPEATS_TYPE", (int) spnRepeatsType.getSelectedItemId());
				b.putInt("REPEATS_STRING", (int) spnRepeatsStrings.getSelectedItemId());
				b.putCharSequence("UNTIL_DATE", mUntilDate.getText().toString());
				setResult(RESULT_OK, new Intent().putExtras(b));
				finish();
			}
		});

		Button btnCancel = (Button) findViewById(R.id.btn_cancel_rpt);
		btnCancel.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DATE_DIALOG_ID) {
			return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// The month is zero-based in both the picker and Calendar, so it passes
					// straight through: 5 March arrives as month 2.
					mUntil.set(year, monthOfYear, dayOfMonth);
					updateUntilDate();
				}
			}, mUntil.get(Calendar.YEAR), mUntil.get(Calendar.MONTH), mUntil.get(Calendar.DAY_OF_MONTH));
		}
		// Any other id is left to Activity's default handling.
		return super.onCreateDialog(id);
	}

	private void updateUntilDate() {
		mUntilDate.setText(DateUtil.getShortDateFormat2(mUntil.getTimeInMillis()));
	}
}
