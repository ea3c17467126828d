/*
 * Lets the user remove, for one meal time chosen from a spinner, every food entry row and daily
 * meal row whose meal_date lies in an inclusive start to end range. Start and end dates each keep
 * year, month and day fields that a date picker dialog sets and a display method renders as
 * yyyy-MM-dd text; both begin as tomorrow. Pressing submit parses that text, rejects an inverted
 * range or a start before now, and asks for confirmation before running the two content-resolver
 * deletes. In trial mode submit only shows a restriction alert.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.utilities.FitroidUtilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BatchDeleteMeals extends Activity {

	private EditText txtStartDate;
	private EditText txtEndDate;
	private Spinner spnMeal;
	
	/**
	 * Start date parts in Calendar form, with a zero-based month that the display method shifts by
	 * 1.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * End date parts, separate so the end picker keeps its own last choice.
	 */
	private int mYear2;
	private int mMonth2;
	private int mDay2;

	/**
	 * Ids linking showDialog to the switch cases in onCreateDialog and onPrepareDialog.
	 */
	static final int DATE_DIALOG_ID = 1;
	static final int DATE_DIALOG_ID2 = 2;

	/**
	 * The _id column becomes the spinner's selected item id, which is used as meal_time_id in the
	 * deletes; description is the shown text.
	 */
	private static final String[] MEAL_TIMES_PROJECTION = new String[] {
		"_id", "description"
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.batch_delete_meals);

		TextView txtTitle = (TextView)findViewById(R.id.txt_batch_delete_meals_title);
		txtTitle.setTextColor(FitRoidSettings.TextSettings.getTextColorForTheme());
		
		txtStartDate = (EditText)findViewById(R.id.batchDeleteMealStartDate);
		txtEndDate = (EditText)findViewById(R.id.batchDeleteMealEndDate);
		spnMeal = (Spinner)findViewById(R.id.spn_batch_delete_meals);

		// Meal times are listed in _ID order; managedQuery leaves the cursor's lifecycle to the
		// activity.
		Cursor tempCursor = managedQuery(fitroidDB.meal_times.CONTENT_URI, MEAL_TIMES_PROJECTION, null, null, "_ID");
		SimpleCursorAdapter curAdapter = new SimpleCursorAdapter(this,android.R.layout.simple_spinner_item, tempCursor, new String[] {"description" }, new int[] { android.R.id.text1 });
		curAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnMeal.setAdapter(curAdapter);
		
		// add a click listener to the button
		Button pickStartDate = (Button) findViewById(R.id.btnBatchDeleteMealStart);
		// Each button is wired only if the layout has it.
		if (pickStartDate != null) {
			pickStartDate.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
			pickStartDate.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) { showDialog(DATE_DIALOG_ID); }
			});
		}

		// add a click listener to the button
		Button pickEndDate = (Button) findViewById(R.id.btnBatchDeleteMealEnd);
		if (pickEndDate != null) {
			pickEndDate.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
			pickEndDate.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showDialog(DATE_DIALOG_ID2);
				}
			});
		}
		
		// Submit the meals to delete
		Button submitButton = (Button) findViewById(R.id.btnBatchDeleteMealSubmit);
		if (submitButton != null) {
			submitButton.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
			submitButton.setOnClickListener(SUBMIT_MEAL_TO_DELETE);
		}
		
		//// GET the current date
		Calendar cal = Calendar.getInstance();
		/// Set date for tomorrow
		cal.add(Calendar.DAY_OF_MONTH, 1);
		// Create dates for date picker
		mYear = cal.get(Calendar.YEAR);
		mMonth = cal.get(Calendar.MONTH);
		mDay = cal.get(Calendar.DAY_OF_MONTH);
		// display the start date
		updateDisplayA();
		
		// The end date starts out equal to the start date
		mYear2 = mYear;
		mMonth2 = mMonth;
		mDay2 = mDay;
		// display the end date
		updateDisplayB();
	}
	
	/**
	 * Validates the two date texts (end not before start, start not before now) and only then
	 * opens a confirmation dialog; each failed check shows an alert and returns without deleting.
	 */
	private View.OnClickListener SUBMIT_MEAL_TO_DELETE = new View.OnClickListener() {
		public void onClick(View v) {
			//If the trial version is being used - do not allow the user to delete all meals
			if (FitRoidSettings.FITROID_TRIAL){
				FitroidUtilities.DisplayAlert(v.getContext(), R.string.msg_feature_restricted);
			} else {
				SimpleDateFormat df = null;
				String strDatePattern = "yyyy-MM-dd";
				df = new SimpleDateFormat(strDatePattern);
				Calendar todaysDate, c1, c2;
				try {
					todaysDate = Calendar.getInstance();
					c1 = Calendar.getInstance();
					c2 = Calendar.getInstance();
					// Parsing uses the same yyyy-MM-dd layout the display methods produce, so
					// picker-chosen dates always parse.
					c1.setTime(df.parse(BatchDeleteMeals.this.txtStartDate.getText().toString()));
					c2.setTime(df.parse(BatchDeleteMeals.this.txtEndDate.getText().toString()));
					
					// Start and end may be the same day.
					if (c2.before(c1)){
						// the end date is before the start date
						FitroidUtilities.DisplayAlert(v.getContext(), R.string.fitroid_message_34);
						return;
					}
					
					// the start date must lie in the future
					if (c1.before(todaysDate)){
						FitroidUtilities.DisplayAlert(v.getContext(), R.string.fitroid_message_35);
						return;
					}
						
				} catch (ParseException e) {
					e.printStackTrace();
					// A date not in yyyy-MM-dd form cannot be checked, so nothing is deleted.
					FitroidUtilities.DisplayAlert(v.getContext(), R.string.fitroid_message_3);
					return;
				}
				
				
				  // The deletes run only from the OK button; cancel closes the dialog and nothing
				  // changes.
				  AlertDialog.Builder alertbox = new AlertDialog.Builder(BatchDeleteMeals.this);
				  alertbox
					   .setIcon(R.drawable.alert_dialog_icon)
					   .setTitle(R.string.lbl_fitroid_alert_title)
					   .setMessage("Delete all meals between " + BatchDeleteMeals.this.txtStartDate.getText().toString() + " and " + BatchDeleteMeals.this.txtEndDate.getText().toString() + " ?")
					   .setPositiveButton(R.string.lbl_ok, new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int whichButton) {
					     // Food entries go first, then daily meal rows, over the same range and
					     // meal time; counts are discarded and the toast appears whatever was
					     // removed.
					     deleteMeals(BatchDeleteMeals.this.txtStartDate.getText().toString(), BatchDeleteMeals.this.txtEndDate.getText().toString(), (int)BatchDeleteMeals.this.spnMeal.getSelectedItemId());
					     deleteDailyMeals(BatchDeleteMeals.this.txtStartDate.getText().toString(), BatchDeleteMeals.this.txtEndDate.getText().toString(), (int)BatchDeleteMeals.this.spnMeal.getSelectedItemId());
					     Toast.makeText(BatchDeleteMeals.this.txtStartDate.getContext(),
					    	BatchDeleteMeals.this.txtStartDate.getContext().getString(R.string.fitroid_message_38),
					    	Toast.LENGTH_SHORT).show();
					       
					   }
					   })
					   .setNegativeButton(R.string.lbl_cancel, new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int whichButton) {
					    }
					   })
					   .show();
			}
		}
	};

	/**
	 * Returns how many food entry rows the provider deleted. Dates are bound as selection
	 * arguments with >= and <=, so rows on both the start and end day are included.
	 */
	private int deleteMeals(String startDate, String endDate, int mealTimeID) {
		// setup the arguments and delete from the database
		String whereClause = "meal_time_id = " + mealTimeID + " AND "
                           + "meal_date >= ? AND "
                           + "meal_date <= ?";
		String[] selectionArgs = new String[] { startDate, endDate };
		return getContentResolver().delete(fitroidDB.food_entry.CONTENT_URI, whereClause, selectionArgs);
	}

	/**
	 * Same filter as deleteMeals but on the daily meals table, keeping the two tables cleared over
	 * the same span.
	 */
	private int deleteDailyMeals(String startDate, String endDate, int mealTimeID) {
		// setup the arguments and delete from the database
		String whereClause = "meal_time_id = " + mealTimeID + " AND "
                           + "meal_date >= ? AND "
                           + "meal_date <= ?";
		String[] selectionArgs = new String[] { startDate, endDate };
		return getContentResolver().delete(fitroidDB.daily_meals.CONTENT_URI, whereClause, selectionArgs);
	}
	
	/*
	 * Create the date picker dialog for the start or end date
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Built once per id and then cached by the Activity, so later openings depend on
		// onPrepareDialog.
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		case DATE_DIALOG_ID2:
			return new DatePickerDialog(this, mDateSetListenerB, mYear2, mMonth2,
					mDay2);
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		case DATE_DIALOG_ID2:
			((DatePickerDialog) dialog).updateDate(mYear2, mMonth2, mDay2);
			break;
		}
	}

	// updates the date in the start date text field
	private void updateDisplayA() {
		
		// Pads day and month to two digits for yyyy-MM-dd; day 7 with month index 0 gives "07" and
		// "01", day 25 with month index 11 gives "25" and "12".
		String strDay;
		if (mDay > 9)
			strDay = "" + mDay;
		else
			strDay = "0" + mDay;

		int monthTemp = mMonth + 1;
		String s;
		if (monthTemp > 9)
			s = "" + monthTemp;
		else
			s = "0" + monthTemp;
		
		txtStartDate.setText(new StringBuilder().append(mYear)
				.append("-").append(s)
				.append("-").append(strDay));
	}
	
	// updates the date in the end date text field
	private void updateDisplayB() {
		
		// Mirrors updateDisplayA for the end-date fields.
		String strDay;
		if (mDay2 > 9)
			strDay = "" + mDay2;
		else
			strDay = "0" + mDay2;

		int monthTemp = mMonth2 + 1;
		String s;
		if (monthTemp > 9)
			s = "" + monthTemp;
		else
			s = "0" + monthTemp;
		
		txtEndDate.setText(new StringBuilder().append(mYear2)
				.append("-").append(s)
				.append("-").append(strDay));
	}

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// Saves the chosen start date and redraws the start field; monthOfYear is already
		// zero-based like mMonth.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplayA();
		}
	};

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListenerB = new DatePickerDialog.OnDateSetListener() {
		// Changes only the end date; range checks wait until submit.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear2 = year;
			mMonth2 = monthOfYear;
			mDay2 = dayOfMonth;
			updateDisplayB();
		}
	};
}
