/*
 * Lets the user schedule a cardio exercise on a workout date, optionally repeated daily or weekly
 * up to an until date, with a target time and distance, and writes the rows through the content
 * resolver. onCreate wires the views, spinners and listeners. The save click copies the screen
 * values into member fields and starts AddCardioToDbTask, whose background step runs
 * processCardioAdditions: first the daily-muscle row or rows, then one workout-exercise row per
 * scheduled date. Those member fields are the only channel between the click and the background
 * thread, so they must all be set before execute. The task survives configuration changes:
 * onRetainNonConfigurationInstance hands it over, onCreate reattaches it with setActivity, and the
 * progress dialog opened in onPreExecute is dismissed by onTaskCompleted.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.fitroid.database.DatabaseManager;
import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.utilities.DateUtil;
import com.quavivio.fitroid.utilities.FitroidUtilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CardioSetup extends Activity {

	/**
	 * These hold the same values as View.INVISIBLE and View.VISIBLE.
	 */
	public static final int INVISIBLE = 4;
	public static final int VISIBLE = 0;

	/**
	 * Holds the running or finished save task, so it can be handed to the next instance after a
	 * configuration change.
	 */
	private AddCardioToDbTask mTask;
	/**
	 * The fields from here to m_unitsId are written by the save click on the UI thread and read by
	 * the background task, which takes no arguments.
	 */
	private boolean m_repeatSettingsChecked;
	private String[] mRepeatStrings;
	private String[] mDailyStrings;
	private String[] mWeeklyStrings;
	private int mYear;
	private int mMonth;
	private int mDay;	
	private int mYear2;
	private int mMonth2;
	private int mDay2;
	private TextView mDateDisplayA;
	private TextView mDateDisplayB;
	/**
	 * This is the _id of the chosen exercise row, because the exercise spinner's cursor adapter
	 * uses the _id column as its item id.
	 */
	private int m_iExerciseID;
	/**
	 * Both dates are the yyyy-MM-dd text shown on screen, which is the pattern the repeat methods
	 * parse.
	 */
	private String m_workoutDate;
	private String m_untilDate;		
	private float m_fTime;
	private float m_fDistance;
	/**
	 * Holds a position in the repeat_settings array, matched against REPEATS_DAILY (0) and
	 * REPEATS_WEEKLY (1).
	 */
	private int m_selectedRepeatsType;
	/**
	 * For a daily repeat this position plus one is the step passed to get_X_NextDay; for a weekly
	 * repeat it is a weekday index from Monday (0) to Sunday (6).
	 */
	private int m_selectedRepeatStrings;
			
	private Spinner spnRepeatsType;
	private Spinner spnRepeatsStrings;
	private FrameLayout frameRepeatSettings;
	private CheckBox chkRepeatSettings;
	
	private TextView mTxtCardioDistance;
	private TextView mTxtCardioTime;
	private Spinner spnUnits;
	/**
	 * A value of 0 selects the miles label and any other value the kilometres label in
	 * addCardioExerciseToDB.
	 */
	private int m_unitsId;

	//-----------------------------------------------------------------------------------
	// ADVANCED SQL QUERY VARIABLES
		private static final String MUSCLES_PROJECTION[] =
	    		new String[] { "_id", "description", "musclegroup_id" };	
	    /**
	     * Serves both the exercise spinner and the description lookup in processCardioAdditions,
	     * which reads the description column.
	     */
	    private static final String EXERCISES_PROJECTION[] =
	    		new String[] { "_id", "description", "primary_muscle" };	    
	    /**
	     * Used by the existence and count queries, where only the number of returned rows matters.
	     */
	    private static final String DAILY_MUSCLES_PROJECTION[] =
	    		new String[] { "_id", "description" };	    
	    
	    /**
	     * A managed cursor that backs the exercise spinner; onDestroy also closes it.
	     */
	    private Cursor mExercisesCursor;
	    private Spinner spnExercises;
	    
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.cardiosetup);

		//If the activity has existed previously, we can reconnect back with the
		//running async task via the following method - otherwise, we can start 
		// running on a new task to perform the needed processing
		//----------------------------------------------------------------------------		
		Object retained = this.getLastNonConfigurationInstance();
		// After a rotation the old instance returns its task here; setActivity points the
		// callbacks at this instance and replays the completion if the task finished while
		// detached.
		if (retained instanceof AddCardioToDbTask) {
			mTask = (AddCardioToDbTask) retained;
			mTask.setActivity(this);
		}
		

		// mRepeatStrings fills the repeat-type spinner, and SELECT_REPEATS swaps the daily or
		// weekday list into the second spinner.
		mRepeatStrings = getResources().getStringArray(R.array.repeat_settings);
		mDailyStrings = getResources().getStringArray(R.array.repeat_strings);
		mWeeklyStrings = getResources().getStringArray(R.array.weekdays);			
		
		mDateDisplayA = (TextView) findViewById(R.id.workoutDateCardioScreen);
		mDateDisplayB = (TextView) findViewById(R.id.until_dateCardioScreen);
		mTxtCardioDistance = (TextView) findViewById(R.id.txt_cardio_distance);
		mTxtCardioTime = (TextView) findViewById(R.id.txt_cardio_time);
		
		Button pickWorkoutDate = (Button) findViewById(R.id.btnSetWorkoutDateCardioScreen);
		if(pickWorkoutDate != null) {
			pickWorkoutDate.setBackgroundResource(FitRoidSettings.ButtonSettings.getSmallButtonResId());
			pickWorkoutDate.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	// In the trial build the workout date cannot be changed, so it stays at
		        	// today's date.
		        	if (FitRoidSettings.FITROID_TRIAL) {
		        		FitroidUtilities.DisplayAlert(v.getContext(), R.string.msg_feature_restricted_2);
		        	} else {
		        		// showDialog builds the picker in onCreateDialog the first time, and
		        		// onPrepareDialog resets it to the stored date on every showing.
		        		showDialog(DATE_DIALOG_ID);
		        	}
		        }
		    });
		}

		Button pickUntilDate = (Button) findViewById(R.id.btnSetRepeatsDateCardioScreen);
		if(pickUntilDate != null) {
			pickUntilDate.setBackgroundResource(FitRoidSettings.ButtonSettings.getSmallButtonResId());
			pickUntilDate.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		           showDialog(DATE_DIALOG_ID2);        
		        }
		    });
		}		

		Button saveWorkoutExercise = (Button) findViewById(R.id.btnSaveExerciseCardioScreen);
		if(saveWorkoutExercise != null) {
			saveWorkoutExercise.setBackgroundResource(FitRoidSettings.ButtonSettings.getSmallButtonResId());
			saveWorkoutExercise.setOnClickListener(SAVE_CARDIO_EXERCISE);        
		}		
		
		// get the current date
		final Calendar cal = Calendar.getInstance();
		// The workout date and the until date both start at today, so a repeat saved without
		// picking an until date covers only the start date.
		mYear = cal.get(Calendar.YEAR);
		mMonth = cal.get(Calendar.MONTH);
		mDay = cal.get(Calendar.DAY_OF_MONTH);

		// display the current date
		updateDisplayA();

		mYear2 = cal.get(Calendar.YEAR);
		mMonth2 = cal.get(Calendar.MONTH);
		mDay2 = cal.get(Calendar.DAY_OF_MONTH);

		// display the current date
		updateDisplayB();
		
		final Intent intent = getIntent();
		// Supplies a default data URI when the activity is started without one.
		if (intent.getData() == null) {
			intent.setData(fitroidDB.exercises.CONTENT_URI);
		}
		        
		spnUnits = (Spinner) findViewById(R.id.spn_units);			
		
		    // Create an array adapter and use it to set the adapter for the spinner View.
		    ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item, getResources().getStringArray( R.array.distance_units ) );
		    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnUnits.setAdapter( adapter );	        		
		
		
	       //------------------------------------------------------------------------------------------------------------
	       // Perform a managed query. The Activity will handle closing and requerying the cursor
	       // when needed.
	    	Uri uriExercises = Uri.parse("content://com.quavivio.fitroid.database.fitroidDB/muscles/16/exercises");
	       // managedQuery lets the activity deactivate and requery this cursor along with its own
	       // lifecycle.
	       mExercisesCursor = managedQuery(uriExercises, EXERCISES_PROJECTION, null, null, null);
		 //------------------------------------------------------------------------------------------------------------
	       
	       // ---------------------------------------------------------------------------------------------
			// Create an array to specify the fields we want to display in the list(only description for exercise)
			String[] from = new String[] { "description" };
		
			// and an array of the fields we want to bind those fields to (in this case android.R.id.text1)
			int[] to = new int[] { android.R.id.text1 };
		
			// The text of each row comes from the description column, bound to text1. The row _id
			// becomes the item id that the save click reads.
			SimpleCursorAdapter curAdapter = new SimpleCursorAdapter(DatabaseManager.contextPointer, android.R.layout.simple_spinner_item,
					mExercisesCursor, from, to);
			curAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
			spnExercises = (Spinner)findViewById(R.id.spnCardioExercises);
			spnExercises.setAdapter(curAdapter);
			// ---------------------------------------------------------------------------------------------
	       	        	       
		// Set up the repeat settings and the event listener for spnRepeatsType
		// -------------------------------------------------------------------
        frameRepeatSettings = (FrameLayout)findViewById(R.id.repeatsFrameCardioScreen);
		chkRepeatSettings = (CheckBox) findViewById(R.id.chkUseRepeatSettingsCardioScreen);
		chkRepeatSettings.setOnCheckedChangeListener(CHK_REPEAT_SETTINGS_LISTENER);

        
        ArrayAdapter<String> repeatsTypeAdapter = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item, mRepeatStrings);
		repeatsTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnRepeatsType = (Spinner) findViewById(R.id.spnRepeatsCardioScreen);
		spnRepeatsType.setAdapter(repeatsTypeAdapter);
		// When the spinner reports its first selection, this listener creates spnRepeatsStrings,
		// which the save click reads.
		spnRepeatsType.setOnItemSelectedListener(SELECT_REPEATS);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mExercisesCursor.close();
	}
	
	   static final int DATE_DIALOG_ID = 1;
	   static final int DATE_DIALOG_ID2 = 2;

		// the callback received when the user "sets" the date in the dialog
        private DatePickerDialog.OnDateSetListener mDateSetListener =
                new DatePickerDialog.OnDateSetListener() {

                    // The picker results are only shown as text; the save click reads that text,
                    // not these integers.
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                			int dayOfMonth) {
            			mYear = year;
            			mMonth = monthOfYear;
            			mDay = dayOfMonth;
            			updateDisplayA();
                    }
            };
            
            // the callback received when the user "sets" the date in the dialog
            private DatePickerDialog.OnDateSetListener mDateSetListenerB =
                new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                			int dayOfMonth) {
            			mYear2 = year;
            			mMonth2 = monthOfYear;
            			mDay2 = dayOfMonth;
            			updateDisplayB();
                    }
            };
            
	        /**
	         * Collects every input into the member fields, applies the trial limit and then starts
	         * the background save.
	         */
	        private View.OnClickListener SAVE_CARDIO_EXERCISE = new View.OnClickListener() {
	            public void onClick(View viewParam) {
                	// getSelectedItemId returns the cursor _id here, not the spinner position.
                	m_iExerciseID = (int)spnExercises.getSelectedItemId();
	            	m_workoutDate = mDateDisplayA.getText().toString();
	            	m_untilDate = mDateDisplayB.getText().toString();
	            	
	            	// An empty field means 0, and addCardioExerciseToDB leaves zero values out of
	            	// the description text. Non-numeric text shows an alert and saves nothing.
	            	try {
	            		if (mTxtCardioDistance.getText().length() > 0) {
	            			m_fDistance = Float.parseFloat(mTxtCardioDistance.getText().toString());
	            		} else {
	            			m_fDistance = 0;
	            		}	      
	            		if (mTxtCardioTime.getText().length() > 0) {	            		
	            			m_fTime = Float.parseFloat(mTxtCardioTime.getText().toString());
	            		} else {
	            			m_fTime = 0;
	            		}
	            	} catch (NumberFormatException e) {
	            		FitroidUtilities.DisplayAlert(viewParam.getContext(), R.string.fitroid_message_2);
	            		return;
	            	}
	            	         		
	               	// ArrayAdapter item ids equal positions, so these are indices into the
	               	// repeat_settings array and the daily or weekday array.
	               	m_selectedRepeatsType = (int) spnRepeatsType.getSelectedItemId();
	               	m_selectedRepeatStrings = (int) spnRepeatsStrings.getSelectedItemId();
	            	m_repeatSettingsChecked = chkRepeatSettings.isChecked();
	            	m_unitsId = (int) spnUnits.getSelectedItemId();
            	
	            	//----- AUTHORIZATION TO SAVE DATA -----
	            	if(FitRoidSettings.FITROID_TRIAL) {
	            		// In the trial build, cardio cannot be added as a new group on a day that
	            		// already has two or more groups. For example, a day with two other groups
	            		// and no cardio row is refused; a day that already has cardio passes,
	            		// because no new group would be added.
	            		if(!(isExistDailyMuscle(fitroidDB.CARDIO_MUSCLE_ID, m_workoutDate)) && musclesScheduledForDay(m_workoutDate) >= 2) {
	            			// Cannot add 3 muscle groups to a day
	            			FitroidUtilities.DisplayAlert(viewParam.getContext(), R.string.msg_feature_restricted_3);
	            		} else {
	            			// execute runs onPreExecute on the UI thread first, so the progress
	            			// dialog opens before processCardioAdditions starts.
	            			mTask = (AddCardioToDbTask) new AddCardioToDbTask((CardioSetup) viewParam.getContext()).execute();
	            		}
	            	} else {
		                // Create an async task to insert the cardio activity data into the table
		                mTask = (AddCardioToDbTask) new AddCardioToDbTask((CardioSetup) viewParam.getContext()).execute();
	            	}
	            }
	        };

	        private CompoundButton.OnCheckedChangeListener CHK_REPEAT_SETTINGS_LISTENER = new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {

					// In the trial build the box is unchecked again, so the repeat settings stay
					// off and the frame stays hidden.
					if (FitRoidSettings.FITROID_TRIAL) {
						FitroidUtilities.DisplayAlert(buttonView.getContext(), R.string.msg_feature_restricted);
						buttonView.setChecked(false);
					} else {
						if (isChecked) {
							frameRepeatSettings.setVisibility(View.VISIBLE);
						} else {
							frameRepeatSettings.setVisibility(View.INVISIBLE);
						}
					}					
				}
	        };
	        
	        /**
	         * Fills the second spinner according to the repeat type. Ids other than daily and
	         * weekly keep whatever adapter was built last.
	         */
	        private AdapterView.OnItemSelectedListener SELECT_REPEATS = new AdapterView.OnItemSelectedListener() {
	        	ArrayAdapter<String> repeatsStringsAdapter;
	        	            
				@Override
				public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
	        		
	        		if ( id == REPEATS_DAILY ) {
	        			repeatsStringsAdapter = new ArrayAdapter<String>( CardioSetup.this, android.R.layout.simple_spinner_item, mDailyStrings);
	        		} else if (id == REPEATS_WEEKLY) {
	        			repeatsStringsAdapter = new ArrayAdapter<String>( CardioSetup.this, android.R.layout.simple_spinner_item, mWeeklyStrings);			
	        		}
	        		
	        		repeatsStringsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
	        		// spnRepeatsStrings is looked up only here, so the field stays unset until a
	        		// repeat type has been selected at least once.
	        		spnRepeatsStrings = (Spinner) findViewById(R.id.spnRepeatsSettingsCardioScreen);
	        		spnRepeatsStrings.setAdapter(repeatsStringsAdapter);        		
	        	}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}	        	
	        };
	     
	        /**
	         * These must match the order of the repeat_settings and weekdays arrays; the weekday
	         * list starts at Monday.
	         */
	        private static final int REPEATS_DAILY = 0;
	        private static final int REPEATS_WEEKLY = 1;
			private static final int REPEATS_EVERY_MON = 0;
			private static final int REPEATS_EVERY_TUE = 1;
			private static final int REPEATS_EVERY_WED = 2;
			private static final int REPEATS_EVERY_THU = 3;
			private static final int REPEATS_EVERY_FRI = 4;
			private static final int REPEATS_EVERY_SAT = 5;
			private static final int REPEATS_EVERY_SUN = 6;        
	        
	/** id of the progress dialog shown while the async task is running */
	private static final int PROGRESS_DIALOG = 3;

	/**
	 * Set in onPrepareDialog when the progress dialog is really shown. onTaskCompleted calls
	 * dismissDialog only when this is set, because dismissing a dialog id that was never shown
	 * throws.
	 */
	private boolean mShownDialog;

	/** callback should job be completed */
	private void onTaskCompleted() {
		// Runs on the UI thread from onPostExecute or from setActivity. It clears only the
		// distance, time and repeat box; the dates and spinners keep their values for the next
		// entry.
		if (mShownDialog) {
			dismissDialog(PROGRESS_DIALOG);
			Toast.makeText( this, getResources().getString( R.string.lbl_finished_waiting ), Toast.LENGTH_LONG).show();
			// To reset all fields
			mTxtCardioDistance.setText("");
			mTxtCardioTime.setText("");
			chkRepeatSettings.setChecked(false);
		}
	}
	  
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
        case DATE_DIALOG_ID:
             dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
             break;
	    case DATE_DIALOG_ID2:
	         dialog = new DatePickerDialog(this, mDateSetListenerB, mYear2, mMonth2, mDay2);
	         break;
		case PROGRESS_DIALOG:
			// The dialog cannot be cancelled, so the screen stays blocked until the insert
			// finishes and onTaskCompleted dismisses it.
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(R.string.lbl_loading_exercises));
			progressDialog.setCancelable(false);
			dialog = progressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		
		return dialog;
	}
            
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Runs before each showing, so a reused picker opens on the current stored date and not
        // the one it was first built with.
        switch (id) {
            case DATE_DIALOG_ID:
                ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
                break;
            case DATE_DIALOG_ID2:
                ((DatePickerDialog) dialog).updateDate(mYear2, mMonth2, mDay2);
                break;            
            case PROGRESS_DIALOG:
            		mShownDialog = true;       
            		break; 
        }
    }
            
	// updates the date we display in the TextView
    private void updateDisplayA() {
    	
    	// Zero-pads the day and month to two digits so the text parses as yyyy-MM-dd. For example,
    	// mDay 5 becomes "05", and mMonth 0 becomes monthTemp 1, shown as "01".
    	int monthTemp;
    	String strDay;
    	String strMonth;
    	
    	if(mDay > 9) {
    		strDay = "" + mDay;
    	} else {
    		strDay = "0" + (mDay);
    	}

    	// Calendar months start at 0, so 1 is added before the month is shown.
    	monthTemp = mMonth + 1;
    	
    	if(monthTemp > 9) {
    		strMonth = "" + monthTemp;
    	} else {
    		strMonth = "0" + (monthTemp);
    	}

        mDateDisplayA.setText(
            new StringBuilder()
                    // Month is 0 based so add 1
                    .append(mYear).append("-")
                    .append(strMonth).append("-")
                    .append(strDay));
    }
    
	// updates the date we display in the TextView
    private void updateDisplayB() {
    	
    	// Does the same as updateDisplayA, but for the until date that bounds the repeat loops.
    	int monthTemp;
    	String strDay2;
    	String strMonth2;
    	
    	if(mDay2 > 9) {
    		strDay2 = "" + mDay2;
    	} else {
    		strDay2 = "0" + (mDay2);
    	}

    	monthTemp = mMonth2 + 1;
    	
    	if(monthTemp > 9) {
    		strMonth2 = "" + monthTemp;
    	} else {
    		strMonth2 = "0" + (monthTemp);
    	}

        mDateDisplayB.setText(
            new StringBuilder()
                    // Month is 0 based so add 1
                    .append(mYear2).append("-").append(strMonth2).append("-")
                    .append(strDay2));
    }     
    
    /** the task we use to do the processing */
	private class AddCardioToDbTask extends AsyncTask<Void, Void, Void> {
		/**
		 * This is null while the task is detached between the old and new instance.
		 */
		private CardioSetup activity;

		/** if we have completed the task */
		private boolean completed;


		/** accept the activity to create perform the processing request */
		private AddCardioToDbTask(CardioSetup activity) {
			this.activity = activity;
		}


		/**
		 * Runs off the UI thread and reads the member fields the save click filled; it touches no
		 * views.
		 */
		protected Void doInBackground(Void... ignored) {
				processCardioAdditions();

			return null;
		}

		@Override
		protected void onPreExecute() {
			activity.showDialog(PROGRESS_DIALOG);
		}

		@Override
		protected void onPostExecute(Void ignored) {
			// completed is set before notifying, so if the activity is detached now the next
			// setActivity delivers the callback.
			completed = true;
			notifyActivityTaskCompleted();
		}

		/** notify to the activity task completed */
		private void notifyActivityTaskCompleted() {
			// While detached the callback is skipped; completed keeps it pending for setActivity.
			if (null != activity) {
				activity.onTaskCompleted();
			}
		}

		/**
		 * assign or reassign the activity
		 * 
		 * @param activity
		 *            to assign to the task, and to notify if task completed.
		 */
		private void setActivity(CardioSetup activity) {
			this.activity = activity;
			if (completed) {
				notifyActivityTaskCompleted();
			}
		}
	}
	
	@Override
    public Object onRetainNonConfigurationInstance() {
                
                // Detaches the old instance so the task never calls back into a destroyed
                // activity; the same task object is returned to the new one.
                if (null != mTask) {
                        mTask.setActivity(null);
                }

                return mTask;
    }

	private boolean validateUserEntries() {
		return true;
	}
	
	/**
	 * Writes the cardio group row or rows first, then looks up the exercise description, then
	 * writes the exercise rows for the same dates.
	 */
	private void processCardioAdditions() {
		
		String strMuscleDescription = "Cardio";
		int iMuscleID = fitroidDB.CARDIO_MUSCLE_ID;
		
			
			// The returned count is not used.
			if(m_repeatSettingsChecked) {
				@SuppressWarnings("unused")
				int intCounter = addMultipleDailyMuscleToDB(strMuscleDescription, m_workoutDate, iMuscleID, m_selectedRepeatsType, m_selectedRepeatStrings, m_untilDate);
			} else {					
				// A single date gets a group row only if none exists yet, so saving twice on one
				// day does not add a second cardio group row.
				if (!isExistDailyMuscle(iMuscleID, m_workoutDate)) {
					addDailyMuscleToDB(strMuscleDescription, m_workoutDate, iMuscleID);
				}
			}
			
			String exerciseDescription = null;
			
	       	// exerciseDescription stays null if no exercise row matches this id.
	       	Uri uriTemp = Uri.parse("content://com.quavivio.fitroid.database.fitroidDB/exercises/" + m_iExerciseID);
			Cursor tempCursor = getContentResolver().query(uriTemp, EXERCISES_PROJECTION, null, null, null);

			if (tempCursor.moveToFirst()) {
				int exDescColumn = tempCursor.getColumnIndex("description");
				exerciseDescription = tempCursor.getString(exDescColumn);
			} 
			tempCursor.close();
		
				if(m_repeatSettingsChecked) {
					@SuppressWarnings("unused")
					int intCounter = addMultipleCardioExercisesToDB( m_iExerciseID, m_workoutDate, m_fTime, m_fDistance, iMuscleID, exerciseDescription, m_selectedRepeatsType, m_selectedRepeatStrings, m_untilDate, 
							m_unitsId);
				} else {				
					addCardioExerciseToDB(m_iExerciseID, m_workoutDate, m_fTime, m_fDistance, iMuscleID, exerciseDescription, m_unitsId);
				}
	}
	
	/**
	 * Inserts a daily-muscle row for each scheduled date from workout_date through untilDate,
	 * skipping dates that already have this muscle, and returns how many rows it inserted. A daily
	 * repeat steps by repeatsSetting + 1. A weekly repeat adds the start date, then moves to the
	 * chosen weekday and steps by 7.
	 */
	private int addMultipleDailyMuscleToDB (String description, String workout_date, int muscle_id, int repeats, int repeatsSetting, String untilDate) {
		
		Date startDate = null;
		Date endDate = null;
		Date tempDate;
		int insertCount = 0;
		String tempDateString;		
		long tempDateMills = 0;
		
        String strDatePattern="yyyy-MM-dd";
        SimpleDateFormat df = new SimpleDateFormat(strDatePattern);			
		
		try {
			startDate = df.parse(workout_date);
			endDate = df.parse(untilDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		switch (repeats) {
			case REPEATS_DAILY:

				// tempDate is the same object as startDate, so each setTime below also moves
				// startDate.
				tempDate = startDate;
				
				while(tempDate.compareTo(endDate) <= 0) {
					//----------------------------------------
					// checks for duplicate entries
					//----------------------------------------
					tempDateString =  DateUtil.getShortDateFormat2(tempDate.getTime());
					
					if (!isExistDailyMuscle(muscle_id, tempDateString)) {
						addDailyMuscleToDB(description, tempDateString, muscle_id);
						insertCount ++;
					}
					
					// The step passed is repeatsSetting + 1, so the first entry of the daily list
					// gives step 1, the second step 2, and so on.
					tempDate.setTime(DateUtil.get_X_NextDay(tempDate.getTime(), repeatsSetting + 1)); 
				}
			
			break;	
			case REPEATS_WEEKLY:
				tempDate = startDate;
				
				//----------------------------------------
				// checks for duplicate entries
				//----------------------------------------				
				if (!isExistDailyMuscle(muscle_id, workout_date)) {
					addDailyMuscleToDB(description, workout_date, muscle_id);
					insertCount ++;
				}
				
				// Maps the weekday index to the Calendar constant passed to getNextDay.
				switch(repeatsSetting) {
					case REPEATS_EVERY_MON:
						{
							tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.MONDAY);
						}
					break;
					case REPEATS_EVERY_TUE:
						{
							tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.TUESDAY);						
						}
					break;
					case REPEATS_EVERY_WED:
						{
							tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.WEDNESDAY);
						}
					break;
					case REPEATS_EVERY_THU:
						{
							tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.THURSDAY);
						}
					break;
					case REPEATS_EVERY_FRI:
						{
							tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.FRIDAY);
						}
					break;
					case REPEATS_EVERY_SAT:
						{
							tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.SATURDAY);
						}
					break;
					case REPEATS_EVERY_SUN:
						{
							tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.SUNDAY);
						}	
					break;
				}
				
				// tempDateMills stays 0 when repeatsSetting is outside 0 to 6, and the loop then
				// starts from the start date.
				if(tempDateMills == 0) {
					tempDateMills = startDate.getTime();
				}
				tempDate.setTime(tempDateMills);
				
				// If the weekday alignment lands on the start date, the existence check skips it,
				// because that row was already inserted above.
				while(tempDate.compareTo(endDate) <= 0) {

					//----------------------------------------
					// checks for duplicate entries
					//----------------------------------------
					tempDateString = DateUtil.getShortDateFormat2(tempDate.getTime()); 	
					
					if (!isExistDailyMuscle(muscle_id, tempDateString)) {
						addDailyMuscleToDB(description, tempDateString, muscle_id);
						insertCount ++;
					}				
					
					tempDate.setTime(DateUtil.get_X_NextDay(tempDate.getTime(), 7));
					
				}
			break;
		}
		
		if (insertCount >= 1) {
			return insertCount;
		} else {
			return 0;
		}
		
	}
	
	/**
	 * Builds a WHERE clause with the date quoted as text. The date must match the yyyy-MM-dd form
	 * used when the rows were inserted, or no row is found.
	 */
	private boolean isExistDailyMuscle(int muscle_id, String workoutDate) {
		//----------------------------------------
		// checks for duplicate entries
		//----------------------------------------
		String strCondition = "muscle_id" + " = " + muscle_id + " AND " + "workout_date" + " = '" + workoutDate + "'";
		
		Cursor tempCursor = getContentResolver().query(fitroidDB.daily_muscles.CONTENT_URI, DAILY_MUSCLES_PROJECTION, 
				strCondition, null, null);
		
		// Any matching row counts as a duplicate. The cursor is closed once counted.
		boolean exists = (tempCursor.getCount() > 0);
		tempCursor.close();
		return exists;
	}
	
	/**
	 * Counts every group row on the date, cardio included, so the trial check sees the total
	 * before anything is added.
	 */
	private int musclesScheduledForDay(String workoutDate) {
		// The purpose of this function is to return the number of muscle groups scheduled for a specific date
		String whereClause = "workout_date" + " = '" + workoutDate + "'";
		
		Cursor tempCursor = getContentResolver().query(fitroidDB.daily_muscles.CONTENT_URI, DAILY_MUSCLES_PROJECTION, 
				whereClause, null, null);
		
		int count = tempCursor.getCount();
		tempCursor.close();
		return count;
	}
	
	/**
	 * Returns the inserted row URI; every caller shown ignores it.
	 */
	private Uri addDailyMuscleToDB (String description, String workout_date, int muscle_id) {
		ContentValues values = new ContentValues();
		values.put("description", description );
		values.put("workout_date", workout_date );
		values.put("muscle_id", muscle_id );		
		
		return getContentResolver().insert(fitroidDB.daily_muscles.CONTENT_URI, values);
	}
	
	/**
	 * Works like addMultipleDailyMuscleToDB but has no duplicate check. Each scheduled date always
	 * gets a new exercise row, so saving the same range twice doubles the rows. The method returns
	 * the number of rows written.
	 */
	private int addMultipleCardioExercisesToDB (int iExerciseID, String workoutDate,
			float fTime, float fDistance, int muscle_id, String exerciseDescription,
			int repeats, int repeatsSetting, String untilDate, int iUnits) {
		
		Date startDate = null;
		Date endDate = null;
		Date tempDate;
		int insertCount = 0;
		String tempDateString;		
		long tempDateMills = 0;
		
        String strDatePattern="yyyy-MM-dd";
        SimpleDateFormat df = new SimpleDateFormat(strDatePattern);			
		
		try {
			startDate = df.parse(workoutDate);
			endDate = df.parse(untilDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		switch (repeats) {
			case REPEATS_DAILY:

				tempDate = startDate;
				
				// Every step inserts a row, so the count is the number of dates visited from start
				// to end, both included.
				while(tempDate.compareTo(endDate) <= 0) {
					tempDateString =  DateUtil.getShortDateFormat2(tempDate.getTime());
						addCardioExerciseToDB(iExerciseID, tempDateString, fTime, fDistance, muscle_id, exerciseDescription, iUnits);
						tempDate.setTime(DateUtil.get_X_NextDay(tempDate.getTime(), (repeatsSetting + 1))); 
						insertCount ++;
				}
			
			break;	
			case REPEATS_WEEKLY:
				// work on a copy so the start date stays available for comparison
				tempDate = new Date(startDate.getTime());
				
				//----------------------------------------
				// since we are starting on 1 day of week add the record first...
				//----------------------------------------				
					tempDateString =  DateUtil.getShortDateFormat2(tempDate.getTime());
					// The start date is written first, whatever its weekday.
					addCardioExerciseToDB(iExerciseID, tempDateString, fTime, fDistance, muscle_id, exerciseDescription, iUnits);
					insertCount ++;
				
				switch(repeatsSetting) {
					case REPEATS_EVERY_MON:
						{
							tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.MONDAY);
						}
					break;
					case REPEATS_EVERY_TUE:
						{
							tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.TUESDAY);						
						}
					break;
					case REPEATS_EVERY_WED:
						{
							tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.WEDNESDAY);
						}
					break;
					case REPEATS_EVERY_THU:
						{
							tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.THURSDAY);
						}
					break;
					case REPEATS_EVERY_FRI:
						{
							tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.FRIDAY);
						}
					break;
					case REPEATS_EVERY_SAT:
						{
							tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.SATURDAY);
						}
					break;
					case REPEATS_EVERY_SUN:
						{
							tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.SUNDAY);
						}	
					break;
				}
				
				if(tempDateMills == 0) {
					tempDateMills = startDate.getTime();
				}
				tempDate.setTime(tempDateMills);
				
				//----------------------------------------
				// set the next day properly in time for correct processing
				//----------------------------------------
				if (tempDate.compareTo(startDate) == 0) {
					tempDate.setTime(DateUtil.get_X_NextDay(tempDate.getTime(), 7));
				}
				
				while(tempDate.compareTo(endDate) <= 0) {

					tempDateString = DateUtil.getShortDateFormat2(tempDate.getTime()); 	
						
					addCardioExerciseToDB(iExerciseID, tempDateString, fTime, fDistance, muscle_id, exerciseDescription, iUnits);
					tempDate.setTime(DateUtil.get_X_NextDay(tempDate.getTime(), 7));
					insertCount ++;
				}
			break;
		}
		
		if (insertCount >= 1) {
			return insertCount;
		} else {
			return 0;
		}
		
	}

    /**
     * Builds the exercise text from the description, time and distance, leaving out parts that are
     * 0. For example, time 30 and distance 5 with units 1 give "<desc> - 30.0 <minutes label>: 5.0
     * <km label>". Time 0 and distance 3 with units 0 give "<desc> - 3.0 <miles label>". When both
     * are 0 the text is the description alone.
     */
    private Uri addCardioExerciseToDB (int iExerciseID, String workoutDate, float fTime, float fDistance, int muscle_id
    		, String exerciseDescription, int iUnits) {
    	String exStringBuild = exerciseDescription;
    	int unitsResId;
    	
		if (iUnits == 0) {
			unitsResId = R.string.lbl_miles;
		} else {
			unitsResId = R.string.lbl_kilometers_abbrev;
		}    	

		if (fTime > 0) {
			exStringBuild = exStringBuild + " - " + fTime + " " + getApplicationContext().getString(R.string.lbl_minutes);
		}

		if (fDistance > 0) {
			if (fTime > 0) {
				exStringBuild = exStringBuild + ": " + fDistance + " " + getApplicationContext().getString(unitsResId);
			} else {
				exStringBuild = exStringBuild + " - " + fDistance + " " + getApplicationContext().getString(unitsResId);			
			}
		}
		    	
		ContentValues values = new ContentValues();
		values.put("exercise_id", iExerciseID);
		values.put("workout_date", workoutDate);
		// Cardio rows carry 0 sets, 0 reps and complete 0, so they start as not done. The units
		// are stored as the label text, not the index.
		int sets = 0;
		values.put("no_of_sets", sets);
		int reps = 0;
		values.put("no_of_reps", reps);
		values.put("muscle_id", muscle_id);
		values.put("exercise_desc", exStringBuild);
		int iWorkoutComplete = 0;
		values.put("complete", iWorkoutComplete);
		values.put("target_time", fTime);				
		values.put("target_distance", fDistance);	
		values.put("distance_units", getApplicationContext().getString(unitsResId));
							
		return getContentResolver().insert(fitroidDB.workout_exercise.CONTENT_URI, values);		
	}	    
	
	/**
	 * error message dialog
	 */
	private void ErrorMessageOKDialog(String msgString) {
		// The message places msgString between two fixed strings, and the OK button only closes
		// the dialog.
		new AlertDialog.Builder(this)
	    .setTitle(getResources().getString(R.string.error_message_title))
	    .setMessage(getResources().getString(R.string.error_message_7) + " " + msgString + " "
	    		+ getResources().getString(R.string.error_message_8))
	    .setNeutralButton(getResources().getString( R.string.lbl_ok ), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        }
	    })
	    .show();	
	}	 

}
