/*
 * Lets the user remove, for one muscle chosen from a spinner, every workout exercise row and daily
 * muscle row whose workout_date lies in an inclusive start to end range. Each date has its own
 * year, month and day fields, a date picker dialog that writes them, and a display method that
 * turns them into yyyy-MM-dd text in an edit field; both dates start out as tomorrow. The submit
 * listener reads that text back, rejects bad ranges and asks for confirmation, and only then
 * issues the two content-resolver deletes. In trial mode the submit button only shows a
 * restriction alert.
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

public class BatchDeleteExercises extends Activity {

	private EditText txtStartDate;
	private EditText txtEndDate;
	private Spinner spnMuscle;

	/**
	 * Start date parts as Calendar gives them: the month is zero-based (0 is January), so the
	 * display method adds 1.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * End date parts, kept apart from the start parts so each picker reopens on its own last
	 * choice.
	 */
	private int mYear2;
	private int mMonth2;
	private int mDay2;

	/**
	 * Ids passed to showDialog and switched on in onCreateDialog and onPrepareDialog; the two must
	 * stay distinct.
	 */
	static final int DATE_DIALOG_ID = 1;
	static final int DATE_DIALOG_ID2 = 2;

	/**
	 * Only description is shown in the spinner; _id is needed because the cursor adapter reports
	 * it as the selected item id, which becomes muscle_id in the deletes.
	 */
	private static final String[] MUSCLES_PROJECTION = new String[] {
		"_id", "description", "musclegroup_id"
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.batch_delete_exercises);

		TextView txtTitle = (TextView)findViewById(R.id.txt_batch_delete_exercises_title);
		txtTitle.setTextColor(FitRoidSettings.TextSettings.getTextColorForTheme());
		
		txtStartDate = (EditText)findViewById(R.id.batchDeleteExStartDate);
		txtEndDate = (EditText)findViewById(R.id.batchDeleteExEndDate);
		spnMuscle = (Spinner)findViewById(R.id.spn_batch_delete_muscles);

		// managedQuery ties the cursor to the activity lifecycle; rows are ordered by description
		// text.
		Cursor tempCursor = managedQuery(fitroidDB.muscles.CONTENT_URI, MUSCLES_PROJECTION, null, null, "description");
		SimpleCursorAdapter curAdapter = new SimpleCursorAdapter(this,android.R.layout.simple_spinner_item, tempCursor, new String[] {"description" }, new int[] { android.R.id.text1 });
		curAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnMuscle.setAdapter(curAdapter);
		
		// add a click listener to the button
		Button pickStartDate = (Button) findViewById(R.id.btnBatchDeleteExStart);
		// A layout lacking this button simply leaves it unwired instead of failing.
		if (pickStartDate != null) {
			pickStartDate.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
			pickStartDate.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showDialog(DATE_DIALOG_ID);
				}
			});
		}

		// add a click listener to the button
		Button pickEndDate = (Button) findViewById(R.id.btnBatchDeleteExEnd);
		if (pickEndDate != null) {
			pickEndDate.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
			pickEndDate.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showDialog(DATE_DIALOG_ID2);
				}
			});
		}
		
		// Submit the exercises to delete
		Button submitButton = (Button) findViewById(R.id.btnBatchDeleteExSubmit);
		if (submitButton != null) {
			submitButton.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
			submitButton.setOnClickListener(SUBMIT_EX_TO_DELETE);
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
	 * Checks the dates before asking for confirmation: both must be dates, the end date must not
	 * be before the start date, and the start date must not be before now.
	 */
	private View.OnClickListener SUBMIT_EX_TO_DELETE = new View.OnClickListener() {
		public void onClick(View v) {
			if (FitRoidSettings.FITROID_TRIAL){
				FitroidUtilities.DisplayAlert(v.getContext(), R.string.msg_feature_restricted);
			} else {
				SimpleDateFormat df = null;
				String strDatePattern = "yyyy-MM-dd";
				df = new SimpleDateFormat(strDatePattern);
				Calendar todaysDate, c1, c2;
				// Both fields are parsed with the same pattern the display methods write, so
				// picker-made text always parses; typed text that does not fit throws
				// ParseException.
				try {
					todaysDate = Calendar.getInstance();
					c1 = Calendar.getInstance();
					c2 = Calendar.getInstance();
					c1.setTime(df.parse(txtStartDate.getText().toString()));
					c2.setTime(df.parse(txtEndDate.getText().toString()));
					
					// Equal dates pass this check, so a one-day range is allowed.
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
					FitroidUtilities.DisplayAlert(v.getContext(), R.string.fitroid_message_3);
					return;
				}
				
				
				  // Nothing is deleted until OK is pressed; the field texts are read again at that
				  // point and reach the deletes exactly as shown in the message.
				  AlertDialog.Builder alertbox = new AlertDialog.Builder(BatchDeleteExercises.this);
				  alertbox
				   .setIcon(R.drawable.alert_dialog_icon)
				   .setTitle(R.string.lbl_fitroid_alert_title)
				   .setMessage("Delete all exercises between " + BatchDeleteExercises.this.txtStartDate.getText().toString() + " and " + BatchDeleteExercises.this.txtEndDate.getText().toString() + " ?")
				   .setPositiveButton(R.string.lbl_ok, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int whichButton) {
				     // Exercise rows go first, then daily muscle rows, with the same range and
				     // muscle; the returned counts are ignored, so the toast shows even when
				     // nothing matched.
				     deleteExercises(BatchDeleteExercises.this.txtStartDate.getText().toString(), BatchDeleteExercises.this.txtEndDate.getText().toString(),(int)BatchDeleteExercises.this.spnMuscle.getSelectedItemId());
				     deleteDailyMuscles(BatchDeleteExercises.this.txtStartDate.getText().toString(), BatchDeleteExercises.this.txtEndDate.getText().toString(),(int)BatchDeleteExercises.this.spnMuscle.getSelectedItemId());
				     Toast.makeText(BatchDeleteExercises.this.txtStartDate.getContext(),
				    	BatchDeleteExercises.this.txtStartDate.getContext().getString(R.string.fitroid_message_36),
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
	 * Returns the row count the provider reports deleted. The dates are bound as selection
	 * arguments and compared with >= and <=, so both end days are included: a range from day X to
	 * day X matches rows dated X.
	 */
	private int deleteExercises(String startDate, String endDate, int muscleID) {
		// setup the arguments and delete from the database
		String whereClause = "muscle_id = " + muscleID + " AND "
                           + "workout_date >= ? AND "
                           + "workout_date <= ?";
		String[] selectionArgs = new String[] { startDate, endDate };
		return getContentResolver().delete(fitroidDB.workout_exercise.CONTENT_URI, whereClause, selectionArgs);
	}
	
	/**
	 * Same filter as deleteExercises, applied to the daily muscles table, so both tables lose the
	 * same date span for the muscle.
	 */
	private int deleteDailyMuscles(String startDate, String endDate, int muscleID) {
		// setup the arguments and delete from the database
		String whereClause = "muscle_id = " + muscleID + " AND "
                           + "workout_date >= ? AND "
                           + "workout_date <= ?";
		String[] selectionArgs = new String[] { startDate, endDate };
		return getContentResolver().delete(fitroidDB.daily_muscles.CONTENT_URI, whereClause, selectionArgs);
	}
	

	/*
	 * Create the date picker dialog for the start or end date
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// The Activity calls this once per id and caches the dialog, so these starting values only
		// matter the first time a picker is shown.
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

	/**
	 * Runs before every showing and pushes the current fields into the cached picker, so it opens
	 * on the date last shown in the edit field.
	 */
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
		
		// Day and month are zero-padded to two digits to fit yyyy-MM-dd; day 5 with month index 8
		// gives "05" and "09", while day 12 with month index 10 gives "12" and "11".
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
		
		// Same formatting as updateDisplayA, but read from the end-date fields.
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
		// Stores the picked values and refreshes the start field; the picker's monthOfYear is
		// zero-based like mMonth, so no adjustment is needed.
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
		// Updates only the end date; the start date is left alone, so an inverted range is caught
		// only at submit.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear2 = year;
			mMonth2 = monthOfYear;
			mDay2 = dayOfMonth;
			updateDisplayB();
		}
	};
}
