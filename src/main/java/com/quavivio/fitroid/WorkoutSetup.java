/*
 * Lets the user schedule one exercise for a chosen muscle on a date, optionally repeated daily or
 * weekly up to an end date, and writes the result as rows in the daily_muscles and
 * workout_exercise content provider tables. onCreate wires the two date pickers, the muscle and
 * repeat spinners, the exercise picker (started for a result) and the save button. Saving
 * validates the form, copies widget values into the m_* fields, then starts AddWorkoutsToDbTask,
 * whose background step reads those fields through processWorkoutAdditions while a progress dialog
 * is shown. The running task is handed across configuration changes through
 * onRetainNonConfigurationInstance and re-attached in onCreate, and onTaskCompleted resets the
 * form once it finishes.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.utilities.DateUtil;
import com.quavivio.fitroid.utilities.FitroidUtilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds the form state in widgets plus a snapshot of m_* fields, which is taken on the UI thread
 * before the background insert starts.
 */
public class WorkoutSetup extends Activity {
	/**
	 * Request code for the PickExercise activity, matched in onActivityResult; it shares the value
	 * 1 with DATE_DIALOG_ID, which is harmless because dialog ids and request codes are separate
	 * namespaces.
	 */
	private static final int ACTIVITY_PICK_EXERCISE = 1;
	/**
	 * The "_id" column is required by SimpleCursorAdapter, and its value becomes the spinner item
	 * id that is used as the muscle id everywhere else.
	 */
	private static final String[] MUSCLES_PROJECTION = new String[] {
		"_id", 
		"description"
	};
	/**
	 * Only "description" is read from this projection, to build the workout exercise text.
	 */
	private static final String[] EXERCISES_PROJECTION = new String[] {
		"_id", 
		"description",
		"primary_muscle",
		"duration"
	};
	
	/**
	 * Used only to count matching rows in the existence and per-day checks, so the columns
	 * themselves are never read.
	 */
	private static final String[] DAILY_MUSCLES_PROJECTION = new String[] {
		"_id", 
		"description"
	};
	
    /**
     * Dialog ids passed to showDialog; onCreateDialog and onPrepareDialog switch on these same
     * values.
     */
    private static final int DATE_DIALOG_ID = 1;              // workout date
    private static final int DATE_DIALOG_ID2 = 2;             // when to stop repeating
    private static final int PROGRESS_DIALOG = 3;
    /**
     * Compared against the item id of spnRepeatsType, and an ArrayAdapter item id equals its
     * position, so position 0 of the repeat_settings array must be the daily choice and position 1
     * the weekly one.
     */
    private static final int REPEATS_DAILY = 0;
    private static final int REPEATS_WEEKLY = 1;
    /**
     * Compared against the position in the weekdays array, so that array must list Monday first
     * and Sunday last for these to match.
     */
    private static final int REPEATS_EVERY_MON = 0;
    private static final int REPEATS_EVERY_TUE = 1;
    private static final int REPEATS_EVERY_WED = 2;
    private static final int REPEATS_EVERY_THU = 3;
    private static final int REPEATS_EVERY_FRI = 4;
    private static final int REPEATS_EVERY_SAT = 5;
    private static final int REPEATS_EVERY_SUN = 6;
    /**
     * Same values as View.VISIBLE and View.INVISIBLE; the checkbox listener uses the View
     * constants directly.
     */
    public static final int VISIBLE = 0;
    public static final int INVISIBLE = 4;
    
    private TextView txtNoOfSets;
    private TextView txtNoOfReps;
    /**
     * Muscles cursor backing spnMuscles; it is closed in onDestroy.
     */
    private Cursor mCursor;
    private EditText mExerciseTxt; 
    private Spinner spnMuscles;
    private Spinner spnRepeatsType;
    private Spinner spnRepeatsStrings;
    private CheckBox chkRepeatSettings;
    private FrameLayout frameRepeatSettings;
    
    private String[] mRepeatStrings; // repeat settings
    /**
     * Position p in this array becomes a step of p + 1 days in the daily repeat loops, so position
     * 0 gives every day and position 2 every third day.
     */
    private String[] mDailyStrings;  // repeat on specific days (i.e. every day, every 2nd day, every 3rd day, etc)
    private String[] mWeeklyStrings; // repeat on specific days (i.e. mon, tues, wed, etc).
    
    /**
     * The text of these views, in yyyy-MM-dd form, is what gets saved and parsed, not the int
     * fields below.
     */
    private TextView mDateDisplayA;
    private TextView mDateDisplayB;
	/**
	 * mMonth and mMonth2 are 0-based like Calendar and DatePicker; the display methods add 1.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
    private int mYear2;
    private int mMonth2;
    private int mDay2;
    
    /**
     * Snapshot filled by the save listener on the UI thread and read by processWorkoutAdditions on
     * the worker thread.
     */
    private String m_workoutDate;
    /**
     * Zero means no exercise has been picked yet; validateUserEntries rejects that case.
     */
    private int m_iExerciseID;
    private int m_iNoOfSets;
    private int m_iNoOfReps; 
    private int m_muscle_id;
    private String m_untilDate;
    private int m_selectedRepeatsType; // repeat settings
    private int m_selectedRepeatStrings; // repeat days
    private boolean m_repeatSettingsChecked = false;
    
    /**
     * Current insert task, if any; kept so it can be handed to the next activity instance on a
     * configuration change.
     */
    private AddWorkoutsToDbTask mTask;
    /**
     * Set when the progress dialog is prepared, so onTaskCompleted only dismisses a dialog that
     * was actually shown.
     */
    private boolean mShownDialog;

    
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.workoutsetup);
        
        // After a rotation the previous instance's task comes back here; re-attaching lets it
        // report completion to this instance, including a completion that happened while detached.
        Object retained = getLastNonConfigurationInstance();
        if (retained instanceof AddWorkoutsToDbTask) {
            mTask = (AddWorkoutsToDbTask) retained;
            mTask.setActivity(this);
        }

        mExerciseTxt = (EditText) findViewById(R.id.chosen_exercise);
        
        mRepeatStrings = getResources().getStringArray(R.array.repeat_settings);
        mDailyStrings = getResources().getStringArray(R.array.repeat_strings);
        mWeeklyStrings = getResources().getStringArray(R.array.weekdays);
		
        mDateDisplayA = (TextView) findViewById(R.id.workoutDate);
        mDateDisplayB = (TextView) findViewById(R.id.until_date);
        txtNoOfSets = (TextView) findViewById(R.id.txt_no_of_sets);
        txtNoOfReps = (TextView) findViewById(R.id.txt_reps_per_set);
        
        Button pickWorkoutDate = (Button) findViewById(R.id.btnSetWorkoutDate);
        if (pickWorkoutDate != null) {
        	// All buttons get the same background from FitRoidSettings before their click
        	// listeners are set.
        	pickWorkoutDate.setBackgroundResource(FitRoidSettings.ButtonSettings.getSmallButtonResId());
        	pickWorkoutDate.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	// When the FITROID_TRIAL flag is set, the workout date cannot be changed and
	            	// stays at today's date.
	            	if (FitRoidSettings.FITROID_TRIAL) {
	            		FitroidUtilities.DisplayAlert(v.getContext(), R.string.msg_feature_restricted_2);
	            	} else {
	            		showDialog(DATE_DIALOG_ID);
	            	}
	            }
	        });
        }
        
        Button pickUntilDate = (Button) findViewById(R.id.btnSetRepeatsDate);
        if (pickUntilDate != null) {
        	pickUntilDate.setBackgroundResource(FitRoidSettings.ButtonSettings.getSmallButtonResId());
        	pickUntilDate.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                showDialog(DATE_DIALOG_ID2);
	            }
	        });
        }
        
        Button pickExercise = (Button) findViewById(R.id.btnChooseExercise);
        if (pickExercise != null) {
        	pickExercise.setBackgroundResource(FitRoidSettings.ButtonSettings.getSmallButtonResId());
        	pickExercise.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {    	
	            	// The spinner item id is the muscle's _id from the cursor, so PickExercise
	            	// receives a database id, not a list position.
	            	int muscle_id = (int) spnMuscles.getSelectedItemId();
	            	Intent i = new Intent(WorkoutSetup.this, PickExercise.class);
	            	i.putExtra("MUSCLE_ID", muscle_id);
	            	// The chosen exercise comes back through onActivityResult with this request
	            	// code.
	            	startActivityForResult(i, ACTIVITY_PICK_EXERCISE);
	            }
	        });
        }
        
        Button saveWorkoutExercise = (Button) findViewById(R.id.btnSaveExercise);
        if (saveWorkoutExercise != null) {
        	saveWorkoutExercise.setBackgroundResource(FitRoidSettings.ButtonSettings.getSmallButtonResId());
        	saveWorkoutExercise.setOnClickListener(SAVE_WORKOUT_EXERCISE);
        }
        
        // get the current date
        final Calendar cal = Calendar.getInstance();
        // The workout date starts as today's date in the device time zone.
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);
 
        // display the current date
        updateDisplayA();
        
        // set the initial value of the 'until date' to match the 'workout date'
        mYear2 = mYear;
        mMonth2 = mMonth;
        mDay2 = mDay;
        updateDisplayB();
        
        // default the intent data to the muscles URI
    	final Intent intent = getIntent();
    	
        // When the launching intent carries no data URI, the muscles URI is set on it.
        if (intent.getData() == null) {
            intent.setData(fitroidDB.muscles.CONTENT_URI);
        }
        
        // get the content for the Muscle spinner
        mCursor = managedQuery(fitroidDB.muscles.CONTENT_URI, MUSCLES_PROJECTION, null, null, null);
        SimpleCursorAdapter curAdapter = new SimpleCursorAdapter(this,
                android.R.layout.simple_spinner_item, mCursor,    
                new String[] {"description"},
                new int[] {android.R.id.text1});
        
        curAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnMuscles = (Spinner) findViewById(R.id.spnMuscles);
        spnMuscles.setAdapter(curAdapter);
        // SELECT_MUSCLE reacts to a muscle choice as soon as it is made, before saving.
        spnMuscles.setOnItemSelectedListener(SELECT_MUSCLE);
        
        // create the repeat settings spinner
        ArrayAdapter<String> repeatsTypeAdapter = new ArrayAdapter<String>(this, 
        		android.R.layout.simple_spinner_item, mRepeatStrings);
        repeatsTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnRepeatsType = (Spinner) findViewById(R.id.spnRepeats);
        spnRepeatsType.setAdapter(repeatsTypeAdapter);
        // Picking a repeat type swaps the contents of the second repeat spinner, which the save
        // listener later reads.
        spnRepeatsType.setOnItemSelectedListener(SELECT_REPEATS);
        
        // get the repeat actions frame
        frameRepeatSettings = (FrameLayout) findViewById(R.id.repeatsFrame);
        
        // setup check box for using the repeat settings
        chkRepeatSettings = (CheckBox) findViewById(R.id.chkUseRepeatSettings);
        // The checkbox both shows the repeat frame and decides whether processWorkoutAdditions
        // inserts one row or a series.
        chkRepeatSettings.setOnCheckedChangeListener(CHK_REPEAT_SETTINGS_LISTENER);
        

    }
    
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Releases the muscles cursor backing the spinner when the activity is destroyed.
    	mCursor.close();
    }
    
    
    @Override
    public Object onRetainNonConfigurationInstance() {
    	// Detaching first stops the task from calling into this instance, which is being torn
    	// down; the new instance re-attaches it in onCreate.
    	if (mTask != null) {
    		mTask.setActivity(null);
    	}
        return mTask;
    }
    
    
   
    /**
     * Only one muscle id gets special handling; any other selection is accepted as is.
     */
    private AdapterView.OnItemSelectedListener SELECT_MUSCLE = new AdapterView.OnItemSelectedListener() {

        public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
        {
            // Choosing the muscle whose _id is 16 shows an alert and moves the spinner back to its
            // first row, which fires this listener again with that row's id.
            if (id == fitroidDB.CARDIO_MUSCLE_ID) {
            	FitroidUtilities.DisplayAlert(v.getContext(), R.string.fitroid_message_32);
            	spnMuscles.setSelection(0);
            }
        }   
        
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };
    
  
   /**
    * The adapter field is kept between calls, so an id other than daily or weekly leaves the
    * previous list in place.
    */
   private AdapterView.OnItemSelectedListener SELECT_REPEATS = new AdapterView.OnItemSelectedListener() {
       ArrayAdapter<String> repeatsStringsAdapter;
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
             if (id == REPEATS_DAILY) {
            	 repeatsStringsAdapter = new ArrayAdapter<String>(WorkoutSetup.this,
            		        android.R.layout.simple_spinner_item, mDailyStrings);
            	 repeatsStringsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
             } else if (id == REPEATS_WEEKLY) {
            	 repeatsStringsAdapter = new ArrayAdapter<String>(WorkoutSetup.this, 
            	    		android.R.layout.simple_spinner_item, mWeeklyStrings);
            	 repeatsStringsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
             }
            
             // The second spinner is looked up and assigned only here, so the save listener
             // depends on this listener having run at least once.
             spnRepeatsStrings = (Spinner) findViewById(R.id.spnRepeatsSettings);
             spnRepeatsStrings.setAdapter(repeatsStringsAdapter);
        }
             
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };
    
    
    
     /**
      * Nothing is written on the UI thread; the listener only validates, takes the snapshot and
      * starts the task.
      */
     private View.OnClickListener SAVE_WORKOUT_EXERCISE = new View.OnClickListener() {
        public void onClick(View viewParam) {
            if (validateUserEntries()) {
        		m_workoutDate = mDateDisplayA.getText().toString();
                // Validation only guarantees these fields are non-empty before they are parsed; a
                // number too large for an int shows an alert.
                try {
                    m_iNoOfSets = Integer.parseInt(txtNoOfSets.getText().toString());
                    m_iNoOfReps = Integer.parseInt(txtNoOfReps.getText().toString());
                } catch (NumberFormatException e) {
                    FitroidUtilities.DisplayAlert(viewParam.getContext(), R.string.fitroid_message_2);
                    return;
                }
                m_muscle_id = (int) spnMuscles.getSelectedItemId();
                m_untilDate = mDateDisplayB.getText().toString();
                m_selectedRepeatsType = (int) spnRepeatsType.getSelectedItemId();
                // This is the position in the daily or weekly list, later used as a day step or a
                // weekday index.
                m_selectedRepeatStrings = (int) spnRepeatsStrings.getSelectedItemId();
                m_repeatSettingsChecked = chkRepeatSettings.isChecked();
                
            	// make sure the user is not exceeding the restrictions of the trial edition
                if (FitRoidSettings.FITROID_TRIAL && !isExistDailyMuscle(m_muscle_id, m_workoutDate) && musclesScheduledForDay(m_workoutDate) >= 2) {
                	FitroidUtilities.DisplayAlert(viewParam.getContext(), R.string.msg_feature_restricted_3);
                } else {
                    // execute runs onPreExecute at once on the UI thread, which shows the progress
                    // dialog before the background inserts begin.
                    mTask = (AddWorkoutsToDbTask) new AddWorkoutsToDbTask((WorkoutSetup)viewParam.getContext()).execute();
                }
            }
        }
    };
    
    
    /**
     * Controls whether the repeat settings are used at all.
     */
    private CompoundButton.OnCheckedChangeListener CHK_REPEAT_SETTINGS_LISTENER = new CompoundButton.OnCheckedChangeListener() {
    	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    		// In trial mode the box is forced back to unchecked, so the repeat frame never
    		// appears.
    		if (FitRoidSettings.FITROID_TRIAL) {
    			FitroidUtilities.DisplayAlert(WorkoutSetup.this, R.string.msg_feature_restricted);
    			buttonView.setChecked(false);
    		} else if (isChecked) {
    			 frameRepeatSettings.setVisibility(View.VISIBLE);
    		} else {
    			 // INVISIBLE keeps the frame's space in the layout while hiding it.
    			 frameRepeatSettings.setVisibility(View.INVISIBLE);
    		}
    	}
    };
    
    
    
    @Override
	  // activity result from exercises selects are returned here
	  protected void onActivityResult( int requestCode, int resultCode, Intent data) {
	    switch( requestCode ){
	      case (ACTIVITY_PICK_EXERCISE) : {
	        // A cancelled pick leaves the previous exercise id and text unchanged.
	        if( resultCode == Activity.RESULT_OK ){
	          Bundle b = data.getExtras();
          	  // The 0 default keeps validation failing if the picker returns no id.
          	  m_iExerciseID = b.getInt("SELECTED_EXERCISE_ID", 0);
          	  CharSequence selectedExerciseDesc = b.getCharSequence("SELECTED_EXERCISE_DESC");
              mExerciseTxt.setText(selectedExerciseDesc);
	        }
	        break;
	      }
	      default:{
	        break;
	      }
	    }
	  }
    
    
    // the callback received when the user "picks" a date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener =
	        new DatePickerDialog.OnDateSetListener() {
	            // Stores the picked workout date and refreshes its text, which is the value
	            // actually saved.
	            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	                mYear = year;
	                mMonth = monthOfYear;
	                mDay = dayOfMonth;
	                updateDisplayA();
	            }
	        };
	       
	        
    // the callback the user "picks" a date for the 2nd dialog
	private DatePickerDialog.OnDateSetListener mDateSetListenerB =
	        new DatePickerDialog.OnDateSetListener() {
	            // Same as above for the until date, which only matters when the repeat settings
	            // are used.
	            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	                mYear2 = year;
	                mMonth2 = monthOfYear;
	                mDay2 = dayOfMonth;
	                updateDisplayB();
	            }
	        };
	
	
	/**
	 * The framework calls this once per id and keeps the dialog, so later showings go through
	 * onPrepareDialog instead.
	 */
	@Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DATE_DIALOG_ID:
            return new DatePickerDialog(this,
                        mDateSetListener,
                        mYear, mMonth, mDay);
        case DATE_DIALOG_ID2:
            return new DatePickerDialog(this,
                        mDateSetListenerB,
                        mYear2, mMonth2, mDay2);
        case PROGRESS_DIALOG:
        	// The progress dialog cannot be cancelled, so the form cannot be used while the
        	// inserts run; only onTaskCompleted dismisses it.
        	ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(getResources().getString(R.string.lbl_loading_exercises));
            dialog.setCancelable(false);
            return dialog;
        }
        return super.onCreateDialog(id);
    }
	
	
	// refresh the dialogs with the current values before they are shown
	@Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Cached date dialogs would otherwise open on the date from their first showing.
        super.onPrepareDialog(id, dialog);
        switch (id) {
          case DATE_DIALOG_ID:
              ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
              break;
          case DATE_DIALOG_ID2:
        	  ((DatePickerDialog) dialog).updateDate(mYear2, mMonth2, mDay2);
        	  break;
          case PROGRESS_DIALOG:
              // Records that the progress dialog is on screen so that onTaskCompleted knows it can
              // dismiss it.
              mShownDialog = true;
              break;
        }
    }
	
	
	// called when the task class finishes its operation	
    private void onTaskCompleted() {
        if (mShownDialog) {
            dismissDialog(PROGRESS_DIALOG);
            // indicate that the workout data has been saved
            Toast.makeText(WorkoutSetup.this, getResources().getString(R.string.lbl_finished_waiting), Toast.LENGTH_LONG).show();
            
            // Only sets and reps are cleared; the chosen exercise, muscle and dates stay, so a
            // similar entry can be saved next.
            txtNoOfSets.setText("");
            txtNoOfReps.setText("");
            // Unchecking also hides the repeat frame through the checkbox listener.
            chkRepeatSettings.setChecked(false); // set back to initial state
        }
    }
    
    
	
    //  Update the UI display with the value of mDateA (the primary date) 
    private void updateDisplayA() {
    	// build the day (zero pad the value)
        String strDay = "00";
        // Zero padding keeps the text in yyyy-MM-dd, which validateUserEntries and the repeat
        // methods parse back with that pattern.
        if (mDay > 9) {
        	strDay = "" + mDay;
        } else {
        	strDay = "0" + mDay;
        }
        
        // build the month (zero pad the value, month is 0 based so add 1)
        String strMonth = "00";
        // For example, mMonth = 8 and mDay = 5 produce the month and day parts 09 and 05.
        int monthTemp = mMonth + 1;
        if (monthTemp > 9) {
        	strMonth = "" + monthTemp;
        } else {
        	strMonth = "0" + monthTemp;
        }
        
        mDateDisplayA.setText(
                new StringBuilder()
                        .append(mYear).append("-")
                        .append(strMonth).append("-")
                        .append(strDay));
    }
	
    //  Update the UI display with the value of mDateB
    private void updateDisplayB() {
    	// build the day (zero pad the value)
        String strDay2 = "00";
        // Same padding as updateDisplayA, applied to the until date fields.
        if (mDay2 > 9) {
        	strDay2 = "" + mDay2;
        } else {
        	strDay2 = "0" + mDay2;
        }
        
        // build the month (zero pad the value, month is 0 based so add 1)
        String strMonth2 = "00";
        // The 0-based month is shifted by one, so mMonth2 = 0 gives 01.
        int monthTemp2 = mMonth2 + 1;
        if (monthTemp2 > 9) {
        	strMonth2 = "" + monthTemp2;
        } else {
        	strMonth2 = "0" + monthTemp2;
        }
        
        mDateDisplayB.setText(
                new StringBuilder()
                        .append(mYear2).append("-")
                        .append(strMonth2).append("-")
                        .append(strDay2));
    }
	
	 /**
     * Validates the user input, checks for important things.
     * @return true if the entries are valid
     */
    private boolean validateUserEntries() {
    	// The first three checks are chained, so only the first failing one shows a dialog; the
    	// repeat check below still runs and can show a second dialog.
    	boolean returnValue =  true;
    	
    	if (txtNoOfSets.getText().length() == 0) {
            ErrorMessageOKDialog(getResources().getString(R.string.error_message_1));
            returnValue =  false;
    	} else if (txtNoOfReps.getText().length() == 0) {
            ErrorMessageOKDialog(getResources().getString(R.string.error_message_2));
            returnValue =  false;
        } else if (m_iExerciseID == 0) {
            ErrorMessageOKDialog(getResources().getString(R.string.error_message_10));
            returnValue =  false;
        }
    	
    	// Date order is checked only when repeating, since the until date is ignored otherwise.
    	if (chkRepeatSettings.isChecked()) {
    		// the "until date" must not come before the work out date
    		try {
                // The pattern matches the text produced by updateDisplayA and updateDisplayB.
                String strDatePattern = "yyyy-MM-dd";
                SimpleDateFormat df = new SimpleDateFormat(strDatePattern);
                Date startDate = df.parse(mDateDisplayA.getText().toString());
                Date endDate = df.parse(mDateDisplayB.getText().toString());
                
                // Equal dates pass, giving a single occurrence of the series.
                if (startDate.compareTo(endDate) > 0) {
                	ErrorMessageOKDialog("The \'Until Date\' must come after the \'Start Date\'");
                	returnValue =  false;
                }
    		} catch (ParseException e) {
                e.printStackTrace();
                returnValue =  false;
    		}
    	}
    	
    	
    	return returnValue;
    }
    
    /**
     * Called when the workouts need to be added to the database
     * Queries data to get descriptions from the database and adds workouts to the db.
     */
    private void processWorkoutAdditions () {
        String exerciseDescription = ""; // capture the description from the exercises
        String muscleDescription = ""; // capture the description from the muscles
    	
		// add the daily muscles to the database   
        Uri uriTemp = Uri.parse("content://com.quavivio.fitroid.database.fitroidDB/muscles/" + m_muscle_id);
    	Cursor tempCursor = getContentResolver().query(uriTemp, MUSCLES_PROJECTION, null, null, null);
    	
        // get the muscles cursor and extract the description
        if (tempCursor.moveToFirst()) { // muscle record found
        	int muscleDescColumn = tempCursor.getColumnIndex("description"); // get the column indexes
        	muscleDescription = tempCursor.getString(muscleDescColumn); // get the column data
        }
        tempCursor.close();
    	        
        if (chkRepeatSettings.isChecked()) {
        	// add multiple records in to the database
        	addMultipleDailyMuscleToDB(muscleDescription, m_workoutDate, m_muscle_id, m_selectedRepeatsType, m_selectedRepeatStrings, m_untilDate);
        } else {
        	// add only one record in to the db
        	if (!isExistDailyMuscle(m_muscle_id, m_workoutDate)) {
        		addDailyMuscleToDB(muscleDescription, m_workoutDate, m_muscle_id);
        	}
        }       

        // add the workout exercises to the database
    	Uri exerciseUri = Uri.parse("content://com.quavivio.fitroid.database.fitroidDB/exercises/" + m_iExerciseID);
    	// The same cursor variable is reused for the exercise lookup by id.
    	tempCursor = getContentResolver().query(exerciseUri, EXERCISES_PROJECTION, null, null, null);
        // get the exercises cursor and extract the description
        if (tempCursor.moveToFirst()) { // exercises record found
        	int exDescColumn = tempCursor.getColumnIndex("description"); // get the column indexes
        	exerciseDescription = tempCursor.getString(exDescColumn); // get the column data
        }
        
        tempCursor.close();
        // if the user has chosen to repeat the exercises
        if (chkRepeatSettings.isChecked()) {
        	// Exercise rows follow the same repeat type, step and until date as the muscle rows
        	// above.
        	addMultipleWorkoutExercisesToDB(m_iExerciseID, m_workoutDate, m_iNoOfSets, 
                    m_iNoOfReps, m_muscle_id, exerciseDescription, m_selectedRepeatsType, m_selectedRepeatStrings, m_untilDate);
        } else {
        	addWorkoutExerciseToDB(m_iExerciseID, m_workoutDate, m_iNoOfSets, 
                    m_iNoOfReps, m_muscle_id, exerciseDescription);
        }
    }
    
    
    
    /**
     * Inserts one workout_exercise row and returns the URI from the content resolver.
     */
    private Uri addWorkoutExerciseToDB(int iExerciseID, String workoutDate, 
            int iNoOfSets, int iNoOfReps, int muscle_id, String exerciseDescription) {
        
        // build the exercise description
    	String exStringBuild = new StringBuilder(String.valueOf(exerciseDescription))
        	.append(" (").append(iNoOfSets).append(" sets x ").append(iNoOfReps).append(" reps)")
        	.toString();
        
        ContentValues values = new ContentValues();
        values.put("exercise_id", iExerciseID);
        values.put("workout_date", workoutDate);
        values.put("no_of_sets", iNoOfSets);
        values.put("no_of_reps", iNoOfReps);
        values.put("muscle_id", muscle_id);
        values.put("exercise_desc", exStringBuild);
        // New rows start incomplete, with zero target time and distance.
        values.put("complete", 0); // default is not complete
        values.put("target_time", 0);
        values.put("target_distance", 0);
        return getContentResolver().insert(fitroidDB.workout_exercise.CONTENT_URI, values);
    }
    
    
    // the function will add multiple workout exercises to the database table for the workout exercises
    private int addMultipleWorkoutExercisesToDB(int iExerciseID, String workoutDate, 
            int iNoOfSets, int iNoOfReps, int muscle_id, String exerciseDescription, int repeats, int repeatsSetting, String untilDate) {
        Date startDate = null; // the work out date
        Date endDate   = null; // the until date
        Date tempDate;         // the working date
        long tempDateMills = 0;
        String tempDateString;
        int insertCount = 0;
        String strDatePattern = "yyyy-MM-dd";
        SimpleDateFormat df = new SimpleDateFormat(strDatePattern);
        
        try {
        	startDate = df.parse(workoutDate);
        	endDate = df.parse(untilDate);
        } catch (ParseException e) {
        	e.printStackTrace();
        }
        
        switch (repeats) {
        case REPEATS_DAILY:
        	// tempDate is the same object as startDate, so the loop advances startDate too;
        	// nothing after the loop reads it.
        	tempDate = startDate;
        	// The until date is inclusive, since the loop continues while tempDate is on or before
        	// it.
        	while (tempDate.compareTo(endDate) <= 0) {
        		tempDateString = DateUtil.getShortDateFormat2(tempDate.getTime()); // format the working date
        		// add the exercise to the db
        		addWorkoutExerciseToDB(iExerciseID, tempDateString, iNoOfSets, iNoOfReps, muscle_id, exerciseDescription);
        		
        		// set the working date to the next day (repeatsSetting + 1)
        		tempDate.setTime(DateUtil.get_X_NextDay(tempDate.getTime(), repeatsSetting + 1));
        		insertCount++;
        	}
        	
        	break;
        case REPEATS_WEEKLY:
        	// work on a copy so the start date stays available for comparison
        	tempDate = new Date(startDate.getTime());
    		// The start date always gets an entry, even when it is not the chosen weekday.
    		tempDateString = DateUtil.getShortDateFormat2(tempDate.getTime()); // format the working date
    		// add the first entry to the db
    		addWorkoutExerciseToDB(iExerciseID, tempDateString, iNoOfSets, iNoOfReps, muscle_id, exerciseDescription);
    		insertCount++;
        	
        	// find the next occurrence of the chosen day of the week
        	switch (repeatsSetting) {
        	case REPEATS_EVERY_MON:
        		tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.MONDAY);
        		break;
        	case REPEATS_EVERY_TUE:
        		tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.TUESDAY);
        		break;
        	case REPEATS_EVERY_WED:
        		tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.WEDNESDAY);
        		break;
        	case REPEATS_EVERY_THU:
        		tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.THURSDAY);
        		break;
        	case REPEATS_EVERY_FRI:
        		tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.FRIDAY);
        		break;
        	case REPEATS_EVERY_SAT:
        		tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.SATURDAY);
        		break;
        	case REPEATS_EVERY_SUN:
        		tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.SUNDAY);
        		break;
        	}
        	
        	// check if need to use the start date
        	if (tempDateMills == 0) {
        		// With no weekday result the series is anchored on the start date itself.
        		tempDateMills = startDate.getTime();
        	}
        	tempDate.setTime(tempDateMills);
        	
        	// check if working date matches the start date, then move it on by 7 days
        	if (tempDate.compareTo(startDate) == 0) {
        		tempDate.setTime(DateUtil.get_X_NextDay(tempDate.getTime(), 7));
        	}
        	
        	// add in the rest of the recurring repeats
        	while (tempDate.compareTo(endDate) <= 0) {
        		tempDateString = DateUtil.getShortDateFormat2(tempDate.getTime()); // format the working date
        		// add the exercise to the db
        		addWorkoutExerciseToDB(iExerciseID, tempDateString, iNoOfSets, iNoOfReps, muscle_id, exerciseDescription);
        		
        		// move the working date on by one week
        		tempDate.setTime(DateUtil.get_X_NextDay(tempDate.getTime(), 7));
        		insertCount++;
        	}
        	
        	break;
        }
        
        return insertCount;
    }
    
    
    
     /**
      * Inserts one daily_muscles row; callers check isExistDailyMuscle first, so duplicates for a
      * muscle and date are avoided.
      */
     private Uri addDailyMuscleToDB(String description, String workout_date, int muscle_id) {
        
        ContentValues values = new ContentValues();
        values.put("description", description);
        values.put("workout_date", workout_date);
        values.put("muscle_id", muscle_id);
        
        return getContentResolver().insert(fitroidDB.daily_muscles.CONTENT_URI, values);
    }
        
        
        /**
         * Follows the same date schedule as addMultipleWorkoutExercisesToDB but inserts only dates
         * where the muscle is not yet scheduled, and returns the number of new rows rather than
         * the number of dates visited.
         */
        private int addMultipleDailyMuscleToDB(String description, String workout_date, int muscle_id, int repeats, int repeatsSetting, String untilDate) {
            Date startDate = null; // the work out date
            Date endDate   = null; // the until date
            Date tempDate;         // the working date
            long tempDateMills = 0;
            String tempDateString;
            int insertCount = 0;
            String strDatePattern = "yyyy-MM-dd";
            SimpleDateFormat df = new SimpleDateFormat(strDatePattern);
            
            try {
            	startDate = df.parse(workout_date);
            	endDate = df.parse(untilDate);
            } catch (ParseException e) {
            	e.printStackTrace();
            }

            // based upon the repeat settings, determine how to insert the daily muscles values into the db
            switch (repeats) {
            case REPEATS_DAILY:
            	// Aliases startDate, so the loop also advances startDate; it is not read
            	// afterwards.
            	tempDate = startDate;
            	while (tempDate.compareTo(endDate) <= 0) {
            		tempDateString = DateUtil.getShortDateFormat2(tempDate.getTime()); // format the working date
            		// add the daily muscle to the db
            		if (!isExistDailyMuscle(muscle_id, tempDateString)) {
            			addDailyMuscleToDB(description, tempDateString, muscle_id);
            			insertCount++;
            		}
            		
            		// set the working date to the next day (repeatsSetting + 1)
            		tempDate.setTime(DateUtil.get_X_NextDay(tempDate.getTime(), repeatsSetting + 1));
            	}
            	
            	break;
            case REPEATS_WEEKLY:
            	// Again an alias: the setTime below overwrites startDate, but only after
            	// getNextDay and the fallback have read it.
            	tempDate = startDate;
            	// only insert the start date if the muscle isn't already scheduled for it
        		if (!isExistDailyMuscle(muscle_id, workout_date)) {
            		addDailyMuscleToDB(description, workout_date, muscle_id);
            		insertCount++;
        		}
            	
            	// find the next occurrence of the chosen day of the week
            	switch (repeatsSetting) {
            	case REPEATS_EVERY_MON:
            		tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.MONDAY);
            		break;
            	case REPEATS_EVERY_TUE:
            		tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.TUESDAY);
            		break;
            	case REPEATS_EVERY_WED:
            		tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.WEDNESDAY);
            		break;
            	case REPEATS_EVERY_THU:
            		tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.THURSDAY);
            		break;
            	case REPEATS_EVERY_FRI:
            		tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.FRIDAY);
            		break;
            	case REPEATS_EVERY_SAT:
            		tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.SATURDAY);
            		break;
            	case REPEATS_EVERY_SUN:
            		tempDateMills = DateUtil.getNextDay(startDate.getTime(), Calendar.SUNDAY);
            		break;
            	}
            	
            	// check if need to use the start date
            	if (tempDateMills == 0) {
            		tempDateMills = startDate.getTime();
            	}
            	tempDate.setTime(tempDateMills);
            	
            	// add in the rest of the recurring repeats
            	while (tempDate.compareTo(endDate) <= 0) {
            		// Each weekly date is formatted before the lookup, so the existence check
            		// compares date strings.
            		tempDateString = DateUtil.getShortDateFormat2(tempDate.getTime()); // format the working date
            		// add the daily muscle to the db (insert only if it doesn't already exist)
            		if (!isExistDailyMuscle(muscle_id, tempDateString)) {
                		addDailyMuscleToDB(description, tempDateString, muscle_id);
                		insertCount++;
            		}
            		
            		
            		// move the working date on by one week
            		tempDate.setTime(DateUtil.get_X_NextDay(tempDate.getTime(), 7));
            	}
            	
            	break; // exit from the weekly repeat
            }
            
            return insertCount;
        }
    
    
    
    
    
    // general purpose dialog used to warn user of incompatibilities
    private void ErrorMessageOKDialog(String msgString) {
            new AlertDialog.Builder(WorkoutSetup.this)
            .setTitle(getResources().getString(R.string.error_message_title))
            .setMessage(new StringBuilder(getResources().getString(R.string.error_message_7))
                           .append(" ")
                           .append(msgString)
                           .append(" ")
                           .append(getResources().getString(R.string.error_message_8))
                           .toString()                       
            )
            .setNeutralButton(getResources().getString(R.string.lbl_ok),
                      new DialogInterface.OnClickListener() {
                          // The button only closes the dialog; the form stays as it was for
                          // correction.
                          public void onClick(DialogInterface dialog, int whichButton) {
                              /* Local Interrupt semantics: Canceled the dialog but don't exit the activity */
                          }
                      })
            .show();                                
     }
    
    
    /**
     * True when daily_muscles already holds a row for this muscle id and date string; the date has
     * to be in the same text form as stored, yyyy-MM-dd.
     */
    private boolean isExistDailyMuscle(int muscle_id, String workoutDate) {
		boolean result = false;  
    	// The date is quoted in the where clause because it is compared as text.
    	String whereClause = "muscle_id = " + muscle_id + " AND workout_date = '" + workoutDate + "'";

        Cursor tempCursor = getContentResolver().query(fitroidDB.daily_muscles.CONTENT_URI, DAILY_MUSCLES_PROJECTION, whereClause, null, null);
    	
        if (tempCursor.getCount() > 0) {
        	result = true;
        }
        tempCursor.close();
    	
		return result;		
    }
    
    /**
     * Counts every daily_muscles row on the date, whatever the muscle, for the trial limit in the
     * save listener.
     */
    private int musclesScheduledForDay(String workoutDate) {
    	int result = 0;  
    	String whereClause = "workout_date = '" + workoutDate + "'";
        Cursor tempCursor = getContentResolver().query(fitroidDB.daily_muscles.CONTENT_URI, DAILY_MUSCLES_PROJECTION, whereClause, null, null);
        
        result = tempCursor.getCount();
        tempCursor.close();
		return result;		
    }
    
    
/**
 * Runs processWorkoutAdditions off the UI thread and reports back to whichever WorkoutSetup
 * instance is currently attached.
 */
private class AddWorkoutsToDbTask extends AsyncTask<Void, Void, Void> {
		
		/**
		 * Remembers that onPostExecute ran, so setActivity can deliver the result to an activity
		 * attached afterwards.
		 */
		private boolean completed;
        /**
         * Null between onRetainNonConfigurationInstance and the next onCreate.
         */
        private WorkoutSetup activity;
        
		
        private AddWorkoutsToDbTask(WorkoutSetup activity) {
            this.activity = activity;
        }
       
        @Override
        protected Void doInBackground(Void... params) {
        	// The call is resolved on the enclosing instance, not on the activity field, so it
        	// uses the m_* snapshot of the instance that started the task.
        	processWorkoutAdditions(); 
            return null;
        }
        
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground; activity is set here because the
            // constructor was just called with it.
            activity.showDialog(PROGRESS_DIALOG);
        }
        
        @Override
        protected void onPostExecute(Void unused) {
            // Set before notifying so a late setActivity still triggers onTaskCompleted.
            completed = true;
            notifyActivityTaskCompleted();
        }

        private void notifyActivityTaskCompleted() {
            // A detached task skips the callback; the result is delivered when setActivity
            // attaches the new instance.
            if (null != activity) {
                activity.onTaskCompleted();
            }
        }

        /**
         * Called with null when detaching and with the new instance in onCreate; if the work
         * already finished, the new instance gets onTaskCompleted straight away.
         */
        private void setActivity(WorkoutSetup activity) {
            this.activity = activity;
            if (completed) {
                notifyActivityTaskCompleted();
            }
        }
    }
    
}
