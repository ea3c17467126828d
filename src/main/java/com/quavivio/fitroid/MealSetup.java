/*
 * Lets the user schedule a food into a meal: pick a date and meal time, choose a food through the
 * PickFood sub-activity, pick a serving size and count, optionally set a repeat rule through
 * SetRepeatSettings, then insert rows through the content provider. Results from the
 * sub-activities arrive in onActivityResult and are kept in fields. The Add button copies the meal
 * time, date and servings into more fields, and the background AddMealsToDbTask reads them in
 * processMealAdditions. That method first makes sure a daily_meals row exists for each target date
 * and meal time, then writes one food_entry row per date. A progress dialog covers the insert, and
 * across a configuration change the task is handed to the new activity instance, which gets the
 * completion callback.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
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

public class MealSetup extends Activity {

	/** Possible activity responses */
	private final static int ACTIVITY_PICK_FOOD = 1;
	private final static int ACTIVITY_SET_REPEAT_SETTINGS = 2;

	/** Background task and multi-activity objects */
	private int foodGroupID;
	/**
	 * Backs the meal time spinner; closed in onDestroy together with mFoodGroupCursor.
	 */
	private Cursor mMealTimesCursor;
	private Cursor mFoodGroupCursor;
	/**
	 * The insert task most recently started, or the one handed over from the previous instance
	 * through getLastNonConfigurationInstance.
	 */
	private AddMealsToDbTask mTask;
	/**
	 * Set only in onPrepareDialog for PROGRESS_DIALOG, so onTaskCompleted dismisses the dialog and
	 * resets the form only when this instance actually prepared the progress dialog; dismissDialog
	 * on an id that was never shown throws IllegalArgumentException.
	 */
	private boolean mShownDialog;
	/**
	 * True whenever the launching intent carries any extras; the date and the meal time spinner
	 * are then seeded from MEAL_DATE and MEAL_TIME_ID.
	 */
	private boolean calledWithDateAndMeal;

	/** Form/UI control values */
	private int m_iMealTimeId;
	/**
	 * Copied from the date display at Add time, so it is always in the yyyy-MM-dd form written by
	 * updateDisplayA, which the repeat helpers parse with that same pattern.
	 */
	private String m_strMealDate;
	private int m_servings;

	/** Form data */
	private String[] servingsDesc;
	/**
	 * Parallel to the labels in the serving spinner: index i holds the short description stored
	 * for spinner position i.
	 */
	private String mChosenFoodDesc;
	private String mServingString;
	/**
	 * The serving spinner position, stored as serving_size_id; position 0 is always the fixed 100
	 * g option.
	 */
	private int mServingSizeId;
	private boolean mAddMealsSucceeded;
	/**
	 * Stays -1 until a food is picked; the Add button refuses to start the task while it is
	 * negative.
	 */
	private int mChosenFoodID;
	private int mRepeatsType;
	/**
	 * An int despite its name: for daily repeats it is passed plus one to get_X_NextDay as the
	 * step, for weekly repeats it is one of the REPEATS_EVERY_* indices. It also indexes the label
	 * arrays in setRepeatsSettingsString.
	 */
	private int mRepeatsString;
	/**
	 * Inclusive end date of the repeat range; processMealAdditions calls toString on it whenever
	 * mRepeatsType is above -1, so it must be set together with the type.
	 */
	private CharSequence mRepeatsUntilDate;

	/** Dialog IDs */
	static final int DATE_DIALOG_ID = 1;
	static final int DATE_DIALOG_ID2 = 2;
	static final int PROGRESS_DIALOG = 3;

	/** Dialog controls */
	private TextView mDateDisplayA;
	private TextView mDateDisplayB;
	private int mYear2;
	private int mMonth2;
	private int mDay2;
	/**
	 * The chosen meal date; month is zero-based as in Calendar. These three feed both the date
	 * picker and the display text.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	/* UI controls */
	private ArrayAdapter<String> m_servingsAdapter;
	private Spinner spnFoodGroup;
	private Spinner spnMealTimes;
	private Spinner mSpnServings;
	private TextView mTxtRepeatSettings;
	private TextView mTxtChosenFood;
	private TextView mChosenServings;
	
	/** Food values data retrieval array */
	private String[] FOOD_PROJECTION = { 
			"gram_wt_1", "gram_wt_1_desc", "gram_wt_2", "gram_wt_2_desc" 
	};

	/** Meal_times query values */
	private static final String[] MEAL_TIMES_PROJECTION = {
	    "_id",
		"description"
	};
	
	/**
	 * Used both to fill the food group spinner and, in the Browse handler, to read fdgrp_cd back
	 * for a single group row.
	 */
	private static final String[] FOOD_GROUP_PROJECTION = {
	    "_id",
		"fdgrp_cd",
		"fdgrp_description"		
	};
	
	/**
	 * Used only to count daily_meals rows for one date in mealsScheduledForDay.
	 */
	private static final String[] DAILY_MEALS_PROJECTION = {
	    "_id",
		"meal_date",
		"description"
	};

	/** Repeats settings constants */
	private final static int REPEATS_DAILY = 0;
	private final static int REPEATS_WEEKLY = 1;
	/**
	 * Weekday indices run from Monday at 0 to Sunday at 6, unlike Calendar's day constants, so the
	 * weekly branches translate each one to its Calendar value before calling DateUtil.getNextDay.
	 */
	private final static int REPEATS_EVERY_MON = 0;
	private final static int REPEATS_EVERY_TUE = 1;
	private final static int REPEATS_EVERY_WED = 2;
	private final static int REPEATS_EVERY_THU = 3;
	private final static int REPEATS_EVERY_FRI = 4;
	private final static int REPEATS_EVERY_SAT = 5;
	private final static int REPEATS_EVERY_SUN = 6;

	/**
	 * Resets the form state, reattaches a retained insert task, seeds the date, builds both
	 * spinners from provider queries and wires the four buttons.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mChosenFoodDesc = null;
		mServingString = null;
		mServingSizeId = 0;
		mAddMealsSucceeded = false;
		mChosenFoodID = -1;
		mRepeatsType = -1; //used to determine if the repeat information has been setup
		mRepeatsString = -1;
		
		calledWithDateAndMeal = false;
		
		// See if we are already processing inserts
		Object retained = getLastNonConfigurationInstance();
		// On a fresh start the retained object is null, the instanceof test fails and mTask stays
		// null; a retained task is reattached so it can report completion to this instance.
		if ((retained instanceof AddMealsToDbTask)) {
			mTask = (AddMealsToDbTask) retained;
			if (mTask != null)
				mTask.setActivity(this);
		}
		
		//get intent values, if set
		String mealDateIncoming = null;
		int mealTimeIdIncoming = 0;
	    Bundle extras = getIntent().getExtras(); 
	    if (extras != null) {
	    	mealDateIncoming = extras.getString("MEAL_DATE");
	    	// getInt yields 0 when the key is absent, and a 0 here would give spinner position -1
	    	// below.
	    	mealTimeIdIncoming = extras.getInt("MEAL_TIME_ID");
	    	calledWithDateAndMeal = true;
	    }
		
		setContentView(R.layout.meal_setup);
		
		//get references to controls housing chosen form values
		mTxtChosenFood = (TextView) this.findViewById(R.id.chosenFood);
		mSpnServings = (Spinner) this.findViewById(R.id.spnAddMealServingSize);
		mTxtRepeatSettings = (TextView) this.findViewById(R.id.chosenRepeatSettings);
		mChosenServings = (TextView) this.findViewById(R.id.noOfChosenServings);
		mDateDisplayA = (TextView) findViewById(R.id.mealDate);

		// capture our Date button to add dialogs
		Button pickMealDate = (Button) findViewById(R.id.btnSetMealDate);
		if (pickMealDate != null) {
			pickMealDate.setBackgroundResource(FitRoidSettings.ButtonSettings.getSmallButtonResId());
			pickMealDate.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	// In trial mode the date stays at its default and the picker is never shown.
	            	if(FitRoidSettings.FITROID_TRIAL) //if trial mode, don't display this option
	            		FitroidUtilities.DisplayAlert(v.getContext(), R.string.msg_feature_restricted_2);
	            	else
	            		showDialog(DATE_DIALOG_ID);
	            }
	        });
		}

		// pull todays date as default values for date selectors
		final Calendar cal = Calendar.getInstance();
		//if called with date and meal values, then do some conversion here
		if (calledWithDateAndMeal) {
			// A MEAL_DATE that fails to parse is only logged, leaving the calendar at today's
			// date.
			String strDatePattern = "yyyy-MM-dd";
			SimpleDateFormat df = new SimpleDateFormat(strDatePattern);
			Date passedDate;
			try {
				passedDate = df.parse(mealDateIncoming);
				cal.setTime(passedDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// These defaults are what the date picker opens on and what updateDisplayA formats.
		mYear = cal.get(Calendar.YEAR);
		mMonth = cal.get(Calendar.MONTH);
		mDay = cal.get(Calendar.DAY_OF_MONTH);

		// display the current date
		updateDisplayA();

		// Get all Meal Time values
		mMealTimesCursor = managedQuery(
				fitroidDB.meal_times.CONTENT_URI,
				MEAL_TIMES_PROJECTION, null, null, null);

		SimpleCursorAdapter curAdapter = 
			new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, 
					mMealTimesCursor, 
					new String[] { "description" }, 
					new int[] { android.R.id.text1 });
		curAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnMealTimes = (Spinner) findViewById(R.id.spnMealTimes);
		spnMealTimes.setAdapter(curAdapter);

		//if called with meal values, then set spinner selected item
		if (calledWithDateAndMeal) {
			// The incoming meal time id is turned into a zero-based spinner position by
			// subtracting one; for example id 3 selects the third row of the meal_times query.
			spnMealTimes.setSelection(mealTimeIdIncoming - 1);
		}
		
		//in trial mode, leave out food group 1
		String selection = null;
		// Trial mode drops food group code 1 from the spinner, so Browse can never pass it to
		// PickFood.
		if(FitRoidSettings.FITROID_TRIAL)
			selection = "fdgrp_cd <> 1";
		
		// Get all Food Group values
		mFoodGroupCursor = managedQuery(
				fitroidDB.food_group.CONTENT_URI,
				FOOD_GROUP_PROJECTION, selection, null, null);

		SimpleCursorAdapter curAdapter2 = 
			new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, 
					mFoodGroupCursor, 
					new String[] { "fdgrp_description" }, 
					new int[] { android.R.id.text1 });
		spnFoodGroup = (Spinner) findViewById(R.id.spnFoodGroup);
		spnFoodGroup.setAdapter(curAdapter2);

		// capture Browse button
		Button btnBrowseFoods = (Button) this.findViewById(R.id.btnBrowseFoods); 
		if (btnBrowseFoods != null) {
			btnBrowseFoods.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
			btnBrowseFoods.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	int foodGroup_Id = 0;
	                // Make an intent to start next activity.
	            	
	            	foodGroupID = (int) spnFoodGroup.getSelectedItemId();
	            	// The spinner item id is the food_group row _id; that row is read again to get
	            	// fdgrp_cd, which is what PickFood receives. If the row is not found,
	            	// foodGroup_Id stays 0.
	            	Uri uriTemp = Uri.parse("content://com.quavivio.fitroid.database.fitroidDB/food_group/" + foodGroupID);
	            	Cursor tempCursor = managedQuery(uriTemp, FOOD_GROUP_PROJECTION, null, null, null);
	    			if(tempCursor.moveToFirst()) {
	    			    int foodGroupColumn = tempCursor.getColumnIndex("fdgrp_cd");
	    			    foodGroup_Id = tempCursor.getInt(foodGroupColumn);
	    			}
	            	
	                Intent i = new Intent(MealSetup.this, com.quavivio.fitroid.PickFood.class);
	            	
	                // Pass in the Food Group ID and Favorites values via the Bundle.
	                i.putExtra("FOOD_GROUP_ID", foodGroup_Id);
	                // Browse passes a real group code with FAVORITES_FLAG 0, while Favorites below
	                // passes -1 with flag 1.
	                i.putExtra("FAVORITES_FLAG", 0);
	                
	                // Make the new activity a sub-activity of the current
	                // context.
	                startActivityForResult(i, ACTIVITY_PICK_FOOD);
	            }
	        });
		}
		
		// capture Favorites button
		Button btnFavorites = (Button) this.findViewById(R.id.btnFavorites); 
		if (btnFavorites != null) {
			btnFavorites.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
			btnFavorites.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                Intent i = new Intent(MealSetup.this, com.quavivio.fitroid.PickFood.class);
	                
	                // Pass in the Food Group ID and Favorites values via the Bundle.
	                i.putExtra("FOOD_GROUP_ID", -1);
	                i.putExtra("FAVORITES_FLAG", 1);
	                
	                // Make the new activity a sub-activity of the current
	                // context.
	                startActivityForResult(i, ACTIVITY_PICK_FOOD);
	            }
	        });
		}
		
		//capture Repeat Settings button
		Button btnRepeatSettings = (Button) this.findViewById(R.id.btnSetRepeatSettings);
		if (btnRepeatSettings != null) {
			btnRepeatSettings.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
			btnRepeatSettings.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	// Repeat settings are unavailable in trial mode, so mRepeatsType keeps -1 and
	            	// every add is a single entry.
	            	if(FitRoidSettings.FITROID_TRIAL) //if trial mode, don't display this option
	            		FitroidUtilities.DisplayAlert(v.getContext(), R.string.msg_feature_restricted);
	            	else {	            	
		                Intent i = new Intent(MealSetup.this, com.quavivio.fitroid.SetRepeatSettings.class);
		                startActivityForResult(i, ACTIVITY_SET_REPEAT_SETTINGS);
	            	}
	            }
	        });
		}
		
		// capture Add to Meal button
		Button btnAddToMeal = (Button) this.findViewById(R.id.btnAddToMeal); 
		if (btnAddToMeal != null) {
			btnAddToMeal.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
			btnAddToMeal.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {

	            	// Without a picked food there is nothing to insert, so only an alert is shown.
	            	if(mChosenFoodID < 0) {
	        			// start an alert dialog
	        			FitroidUtilities.DisplayAlert(MealSetup.this, R.string.fitroid_message_4); //msg: please choose a food
	            	} else {
		            	
	            		// The meal time spinner item id is the meal_times _id; it is used later
	            		// both to fetch the meal description and as meal_time_id in every insert.
	            		// A blank servings box below counts as 1.
	            		m_iMealTimeId = (int) spnMealTimes.getSelectedItemId();
		        		m_strMealDate = mDateDisplayA.getText().toString();

		            	//set servings value; a number too large for an int shows an alert
		            	try {
		            		m_servings = (mChosenServings.getText().length() == 0) ? 1 : Integer.parseInt(mChosenServings.getText().toString());
		            	} catch (NumberFormatException e) {
		            		FitroidUtilities.DisplayAlert(MealSetup.this, R.string.fitroid_message_2);
		            		return;
		            	}

		            	//if we are in trial mode, limit user to two distinct meals a day
		            	if(FitRoidSettings.FITROID_TRIAL) {
		            		// A meal time already present on that day creates no new daily_meals
		            		// row, so it is always allowed; otherwise the count of meals already
		            		// on the day decides. For example breakfast and lunch on a day give 2,
		            		// so adding dinner is refused while adding more to lunch goes ahead.
		            		boolean mealExistsOnDay = isExistDailyMeal(m_iMealTimeId, m_strMealDate);
		            		if(!mealExistsOnDay) {
		            			int numMealsOnDay = mealsScheduledForDay(m_strMealDate);
		            			if(numMealsOnDay >= 2) {
		        					// display an alert dialog
		            				FitroidUtilities.DisplayAlert(v.getContext(), R.string.msg_feature_restricted_4);
		            			} else { //insert new meals task...
					        		// execute runs onPreExecute on the UI thread first, which
					        		// shows the progress dialog, and then processMealAdditions in
					        		// the background.
					        		mTask = (AddMealsToDbTask) new AddMealsToDbTask((MealSetup) v.getContext()).execute();
		            			}
		            		} else { //insert new meals task...
				        		mTask = (AddMealsToDbTask) new AddMealsToDbTask((MealSetup) v.getContext()).execute();	            			
		            		}
		            	} else {
			            	mTask = (AddMealsToDbTask) new AddMealsToDbTask((MealSetup) v.getContext()).execute();
		            	}
	            	}
	            }
	        });
		}
	}
	
    /**
     * Perform any final cleanup before an activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both cursors were opened in onCreate, so they are released here when the activity goes
        // away.
        mMealTimesCursor.close();
		mFoodGroupCursor.close();
    }
    
	/**
	 * Detaches the task from this instance before it is destroyed, so a completion arriving in
	 * between is held by the task until the new instance reattaches in onCreate.
	 */
	public Object onRetainNonConfigurationInstance() {
		if (mTask != null)
			mTask.setActivity(null);
		return mTask;
	}

	/**
	 * Runs the inserts off the UI thread while holding a replaceable reference to the activity
	 * that should hear about completion.
	 */
	private class AddMealsToDbTask extends
			AsyncTask<Void, Void, Boolean> {

		private MealSetup activity;
		/**
		 * Remembers that onPostExecute ran, so setActivity can deliver the completion to an
		 * activity attached afterwards.
		 */
		private boolean completed;

		private AddMealsToDbTask(MealSetup activity) {
			this.activity = activity;
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {

        	// Add the new meal/food entries to DB! :)
			boolean success = processMealAdditions();

			// processMealAdditions always returns true, so this result is true whenever the
			// background work finishes without an exception.
			return new Boolean(success);
		}

		@Override
		protected void onPreExecute() {
			// Routed through showDialog so the activity manages the dialog and onPrepareDialog
			// records that it was shown.
			activity.showDialog(PROGRESS_DIALOG);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The outcome is written to a field before notifying, because onTaskCompleted reads
			// mAddMealsSucceeded to decide on the failure alert.
			if (result == true){
				mAddMealsSucceeded = true;
			} else {
				mAddMealsSucceeded = false;
			}

			completed = true;
			// If the activity is detached, notifyActivityTaskCompleted does nothing and
			// setActivity delivers the notice later.
			notifyActivityTaskCompleted();
		}

		private void notifyActivityTaskCompleted() {
			if (null != activity) {
				// The outcome was stored on the instance that started the task; hand it to the
				// instance now attached.
				activity.mAddMealsSucceeded = mAddMealsSucceeded;
				activity.onTaskCompleted();
			}
		}

		/**
		 * Called with null when the activity is retained and with the new instance in onCreate; if
		 * the work already finished, the new instance is notified at once.
		 */
		private void setActivity(MealSetup activity) {
			this.activity = activity;
			if (completed) {
				notifyActivityTaskCompleted();
			}
		}
	}
	
	/**
	 * Runs on the UI thread after the inserts: closes the progress dialog, confirms with a toast,
	 * clears the visible form and alerts when the task reported failure.
	 */
	private void onTaskCompleted() {
		// dismiss progress
		if (mShownDialog) dismissDialog(PROGRESS_DIALOG);
		
		if (mShownDialog) {
			CharSequence text = getResources().getString(R.string.lbl_finished_waiting);
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(this, text, duration);
			toast.show();
		}
		
		// reset form objects
		if (mShownDialog) {
			// The chosen food and the repeat settings go back to their starting values with the
			// visible controls, so a further Add asks for a new food.
			mChosenFoodID = -1;
			mRepeatsType = -1;
			mRepeatsString = -1;
			mRepeatsUntilDate = null;
			mTxtChosenFood.setText("");
			mTxtRepeatSettings.setText("");
			mChosenServings.setText("");
			
			m_servingsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
			mSpnServings.setAdapter(m_servingsAdapter);
		}
		
		// Shown even when mShownDialog is false, so a failure is reported to whichever instance
		// receives the callback.
		if (!mAddMealsSucceeded) { // If the Add Meals failed
			
			// start an alert dialog
			FitroidUtilities.DisplayAlert(this, R.string.fitroid_message_5);
		}
		
	}
	
	/**
	 * @return true once the meal and food entries have been added
	 */
	private boolean processMealAdditions() {
	
		// Grab the current values off the screen
		String mealTimeDesc = "";
		
		// grab the meal times description
		Uri uriTemp = Uri.parse("content://com.quavivio.fitroid.database.fitroidDB/meal_times/" + m_iMealTimeId);
		// Reads the meal time description from its single-row URI; it stays the empty string if no
		// row matches m_iMealTimeId. The daily meal rows are written before the food entries.
		Cursor tempCursor = getContentResolver().query(uriTemp, MEAL_TIMES_PROJECTION, null, null, null);
		if(tempCursor.moveToFirst()) {
			int mealTimeDescColumn = tempCursor.getColumnIndex("description");
			mealTimeDesc = tempCursor.getString(mealTimeDescColumn);
		}
		tempCursor.close();
		
		// Without repeat settings a daily_meals row is added only when none exists yet for this
		// meal time and date, so repeated adds to the same meal share one row.
		if(mRepeatsType > -1) // if repeat settings were assigned, generate multiple entries
			addDailyMultipleMealsToDB(m_iMealTimeId, mealTimeDesc, m_strMealDate, mRepeatsUntilDate.toString(), mRepeatsType, mRepeatsString);
		else if(isExistDailyMeal(m_iMealTimeId, m_strMealDate) == false) // check for Daily Meal, if false we can add.
			addDailyMealToDB(m_iMealTimeId, mealTimeDesc, m_strMealDate);
		
		// Builds the suffix appended to the food description, for example 2 servings of "1 cup"
		// give "  (2 x 1 cup)".
		String foodDescAddendum = "  (" + Integer.toString(m_servings) + " x " + mServingString + ")"; 

		// The same suffixed description and serving size id go to every generated entry.
		if(mRepeatsType > -1)
			addMultipleFoodEntriesToDB(mChosenFoodID, m_iMealTimeId, m_strMealDate, mRepeatsType, mRepeatsString, m_servings, mRepeatsUntilDate.toString(), (mChosenFoodDesc + foodDescAddendum), mServingSizeId);
		else
			addFoodEntryToDB(mChosenFoodID, m_strMealDate, m_iMealTimeId, m_servings, (mChosenFoodDesc + foodDescAddendum), mServingSizeId);

		// call successful
		return true;
		
	}
	
	/**
	 * Writes one food_entry row per date from mealDate to untilDate inclusive, stepping either by
	 * the daily setting or by whole weeks on a chosen weekday, and returns how many rows it
	 * inserted.
	 */
	private int addMultipleFoodEntriesToDB(int iFoodID, int mealTimeID,
			String mealDate, int repeatsType, int repeatsSetting, int noOfServings, String untilDate,
			String foodDesc, int servingSizeID) {
		
		//initialize all necessary date values for compares/formatting
		Date mealStartDate = null;
		Date mealEndDate = null;
		Date tempDate;
		int insertCount = 0;
		long tempDateMills = 0;
		String strDatePattern = "yyyy-MM-dd";
		SimpleDateFormat df = new SimpleDateFormat(strDatePattern);
		// Both dates must be in yyyy-MM-dd form; a parse failure is only logged and leaves the
		// date null.
		try {
			mealStartDate = df.parse(mealDate);
			mealEndDate = df.parse(untilDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		switch (repeatsType) { //determine which repeat type has been chosen and go from there
		case REPEATS_DAILY: //Repeat Daily case
			// add food entries, according to repeat setting
			tempDate = mealStartDate;
			String tempDateString;
			// The end date is inclusive: the loop inserts while the current date is not after
			// mealEndDate.
			while(tempDate.compareTo(mealEndDate) <= 0) { //continue until hit endate
				tempDateString = DateUtil.getShortDateFormat2(tempDate.getTime());
				addFoodEntryToDB(iFoodID, tempDateString, mealTimeID, noOfServings, foodDesc, servingSizeID);
				// The step passed to get_X_NextDay is repeatsSetting plus one, so a setting of 0
				// passes 1 and a setting of 2 passes 3.
				tempDate.setTime(DateUtil.get_X_NextDay(tempDate.getTime(), repeatsSetting + 1));
				insertCount++;
			}			
			break;
		case REPEATS_WEEKLY: //Case Repeat weekly
			// add 1st food entry on the start date; work on a copy so the start date stays
			// available for the comparison below
			tempDate = new Date(mealStartDate.getTime());
			// The start date always receives an entry in weekly mode, whatever its weekday.
			tempDateString = DateUtil.getShortDateFormat2(tempDate.getTime());
			addFoodEntryToDB(iFoodID, tempDateString, mealTimeID, noOfServings, foodDesc, servingSizeID);
			insertCount++;
			
			// determine first instance of next day of week
			switch (repeatsSetting){
			// Each REPEATS_EVERY_* index is translated to its Calendar weekday and handed to
			// getNextDay together with the start time.
			case REPEATS_EVERY_SUN:
				tempDateMills = DateUtil.getNextDay(mealStartDate.getTime(), Calendar.SUNDAY);
				break;
			case REPEATS_EVERY_MON:
				tempDateMills = DateUtil.getNextDay(mealStartDate.getTime(), Calendar.MONDAY);
				break;
			case REPEATS_EVERY_TUE:
				tempDateMills = DateUtil.getNextDay(mealStartDate.getTime(), Calendar.TUESDAY);
				break;
			case REPEATS_EVERY_WED:
				tempDateMills = DateUtil.getNextDay(mealStartDate.getTime(), Calendar.WEDNESDAY);
				break;
			case REPEATS_EVERY_THU:
				tempDateMills = DateUtil.getNextDay(mealStartDate.getTime(), Calendar.THURSDAY);
				break;
			case REPEATS_EVERY_FRI:
				tempDateMills = DateUtil.getNextDay(mealStartDate.getTime(), Calendar.FRIDAY);
				break;
			case REPEATS_EVERY_SAT:
				tempDateMills = DateUtil.getNextDay(mealStartDate.getTime(), Calendar.SATURDAY);
				break;
			}
			
			// If no weekday case matched, tempDateMills is still 0 and the start date is used as
			// the first weekly date.
			if(tempDateMills == 0L) { //safegaurd against start date not being in Weekly range
				tempDateMills = mealStartDate.getTime();
			}		
			
			// if the chosen weekday is the start date itself, go to the following week
			tempDate.setTime(tempDateMills);
			if(tempDate.compareTo(mealStartDate) == 0) {
				tempDate.setTime(DateUtil.get_X_NextDay(tempDate.getTime(), 7));
			}
			
			// find and add following food entries, according to repeat setting
			while(tempDate.compareTo(mealEndDate) <= 0) { //continue until hit endate
				tempDateString = DateUtil.getShortDateFormat2(tempDate.getTime());
				addFoodEntryToDB(iFoodID, tempDateString, mealTimeID, noOfServings, foodDesc, servingSizeID);				
				// Later weekly entries fall exactly seven days apart.
				tempDate.setTime(DateUtil.get_X_NextDay(tempDate.getTime(), 7));
				insertCount++;
			}	
			break;
		default: //method param error
			// An unknown repeat type inserts nothing and reports 0.
			insertCount = 0;
			break;
		}
		
		// processMealAdditions ignores this count.
		return insertCount; //return # of inserts
	}

	/**
	 * Inserts a single food_entry row and returns the URI the provider gives back for it.
	 */
	private Uri addFoodEntryToDB(int foodID, String mealDate, int mealTimeID,
			int noOfServings, String foodDesc, int servingSizeID) {
        ContentValues values = new ContentValues();
        values.put("food_db_id", foodID);
        values.put("meal_time_id", mealTimeID);
        values.put("meal_date", mealDate);
        values.put("servings", noOfServings);
        values.put("food_description", foodDesc);
        values.put("serving_size_id", servingSizeID);
        // Every new entry starts with complete set to -1.
        values.put("complete", -1);
        
        Uri uri = getContentResolver().insert(
        		fitroidDB.food_entry.CONTENT_URI, values);
		
		return uri;
	}

	/**
	 * Mirrors addMultipleFoodEntriesToDB over the same dates, but adds a daily_meals row only
	 * where none exists for the meal time and date, so insertCount counts new rows only. For
	 * example a range where two of five dates already have the meal returns 3.
	 */
	private int addDailyMultipleMealsToDB(int mealTime, String desc, String mealDate, String untilDate, int repeatsType, int repeatsSetting) {
		
		//initialize all necessary date values for compares/formatting
		Date mealStartDate = null;
		Date mealEndDate = null;
		Date tempDate;
		int insertCount = 0;
		long tempDateMills = 0;
		String strDatePattern = "yyyy-MM-dd";
		SimpleDateFormat df = new SimpleDateFormat(strDatePattern);
		try {
			mealStartDate = df.parse(mealDate);
			mealEndDate = df.parse(untilDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		switch (repeatsType) { //determine which repeat type has been chosen and go from there
		case REPEATS_DAILY: //Repeat Daily case
			// add instances of DailyMeal, according to repeat setting
			String tempDateString;
			tempDate = mealStartDate;
			while(tempDate.compareTo(mealEndDate) <= 0) { //continue until hit endate
				tempDateString = DateUtil.getShortDateFormat2(tempDate.getTime());
				// The existence check is repeated for every date, so ranges that overlap earlier
				// adds do not duplicate daily meals.
				if(isExistDailyMeal(mealTime, tempDateString) == false) {
					addDailyMealToDB(mealTime, desc, tempDateString);
					insertCount++;
				}
				tempDate.setTime(DateUtil.get_X_NextDay(tempDate.getTime(), repeatsSetting + 1));
			}			
			break;
		case REPEATS_WEEKLY: //Case Repeat weekly
			// add 1st instance of DailyMeal
			tempDate = mealStartDate;
			// The start date is checked with the caller's string, which already has the yyyy-MM-dd
			// form that getShortDateFormat2 gives the later dates.
			if(isExistDailyMeal(mealTime, mealDate) == false) {
				addDailyMealToDB(mealTime, desc, mealDate);
				insertCount++;
			}
			
			// determine first instance of next day of week
			switch (repeatsSetting){
			case REPEATS_EVERY_SUN:
				tempDateMills = DateUtil.getNextDay(mealStartDate.getTime(), Calendar.SUNDAY);
				break;
			case REPEATS_EVERY_MON:
				tempDateMills = DateUtil.getNextDay(mealStartDate.getTime(), Calendar.MONDAY);
				break;
			case REPEATS_EVERY_TUE:
				tempDateMills = DateUtil.getNextDay(mealStartDate.getTime(), Calendar.TUESDAY);
				break;
			case REPEATS_EVERY_WED:
				tempDateMills = DateUtil.getNextDay(mealStartDate.getTime(), Calendar.WEDNESDAY);
				break;
			case REPEATS_EVERY_THU:
				tempDateMills = DateUtil.getNextDay(mealStartDate.getTime(), Calendar.THURSDAY);
				break;
			case REPEATS_EVERY_FRI:
				tempDateMills = DateUtil.getNextDay(mealStartDate.getTime(), Calendar.FRIDAY);
				break;
			case REPEATS_EVERY_SAT:
				tempDateMills = DateUtil.getNextDay(mealStartDate.getTime(), Calendar.SATURDAY);
				break;
			}
			
			// Same fallback as in addMultipleFoodEntriesToDB: with no matching weekday the loop
			// starts at the start date.
			if(tempDateMills == 0L) { //safegaurd against start date not being in Weekly range
				tempDateMills = mealStartDate.getTime();
			}		
			
			// find and add following instances of DailyMeal, according to repeat setting
			tempDate.setTime(tempDateMills);
			// Any date already covered, including one equal to the start date, is skipped by the
			// existence check instead of being inserted again.
			while(tempDate.compareTo(mealEndDate) <= 0) { //continue until hit endate
				tempDateString = DateUtil.getShortDateFormat2(tempDate.getTime());
				if(isExistDailyMeal(mealTime, tempDateString) == false) {
					addDailyMealToDB(mealTime, desc, tempDateString);
					insertCount++;
				}				
				tempDate.setTime(DateUtil.get_X_NextDay(tempDate.getTime(), 7));
			}	
			break;
		default: //method param error
			insertCount = 0;
			break;
		}
		
		return insertCount; //return # of inserts
		
	}

	/**
	 * Inserts one daily_meals row holding the meal time description, date and meal time id, and
	 * returns the provider's URI for it.
	 */
	private Uri addDailyMealToDB(int mealTimeId, String description, String mealDate) {
		
        ContentValues values = new ContentValues();
        values.put("description", description);
        values.put("meal_date", mealDate);
        values.put("meal_time_id", mealTimeId);
        
        Uri uri = getContentResolver().insert(
        		fitroidDB.daily_meals.CONTENT_URI, values);
		
		return uri;
	}

	/**
	 * Reports whether a daily_meals row already exists for the meal time and date; only the row
	 * count matters, so the projection's columns are not read.
	 */
	private boolean isExistDailyMeal(int meal_timeID, String mealDate) {
		
		String selection = "meal_time_id = " + meal_timeID + " AND " + "meal_date = " + "'" + mealDate + "'";
		Cursor tempCursor = getContentResolver().query(fitroidDB.daily_meals.CONTENT_URI, MEAL_TIMES_PROJECTION, selection, null, null);
		// Closed at once, since a daily repeat asks this for every date of its range.
		int count = tempCursor.getCount();
		tempCursor.close();
		if ( count > 0)
			return true;
		else
			return false;
	}
   
	/**
	 * Takes the results of the two sub-activities: a picked food fills the food fields and
	 * rebuilds the serving spinner, and repeat settings fill the repeat fields and their summary
	 * text. A cancelled result changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		
		case ACTIVITY_PICK_FOOD:
			switch (resultCode) { //case returning from picking a food
			case Activity.RESULT_OK:
				Bundle b = data.getExtras();

				// Pull out the chosen food entry values
				mChosenFoodID = b.getInt("SELECTED_FOOD_ID");
				// The description is both shown and kept, since processMealAdditions builds the
				// stored food_description from it.
				CharSequence selectedFoodDesc = b.getCharSequence("SELECTED_FOOD_DESC");
				mTxtChosenFood.setText(selectedFoodDesc);
				mChosenFoodDesc = selectedFoodDesc.toString();
				
				//get the Food entries data
				Uri uriTemp = Uri.parse("content://com.quavivio.fitroid.database.fitroidDB/foods_db/" + mChosenFoodID);
				// Reads the gram weights and their descriptions for the picked food from its
				// single-row URI.
				Cursor tempCursor = managedQuery(uriTemp, FOOD_PROJECTION, null, null, null);
				
				//load up the data structures necessary for UI control, set defaults
				int gmWt1 = 0;
				int gmWt2 = 0;
				String gmWtDesc1 = null;
				String gmWtDesc2 = null;
				// If the food row is not found, the serving spinner and servingsDesc keep their
				// previous contents.
				if(tempCursor.moveToFirst()) {
				    int gramWt1Column = tempCursor.getColumnIndex("gram_wt_1");
				    int gramWt1DescColumn = tempCursor.getColumnIndex("gram_wt_1_desc");
				    int gramWt2Column = tempCursor.getColumnIndex("gram_wt_2");
				    int gramWt2DescColumn = tempCursor.getColumnIndex("gram_wt_2_desc");
				    // Starts at 1 for the fixed 100 g option; each non-null weight description
				    // adds one option, giving 1 to 3.
				    int iServingsArraySize = 1;
				    
				    //determine the values returned from query
				    if(!tempCursor.isNull(gramWt1Column)) {
						// The first weight is read as a float and cast, which truncates, so 128.6
						// is shown as 128g.
						gmWt1 = (int) tempCursor.getFloat(gramWt1Column);
				    }
				    if(!tempCursor.isNull(gramWt1DescColumn)) {
				    	gmWtDesc1 = tempCursor.getString(gramWt1DescColumn);
				    	iServingsArraySize++;
				    }
				    if(!tempCursor.isNull(gramWt2Column)) {
				    	gmWt2 = tempCursor.getInt(gramWt2Column);
				    }
				    if(!tempCursor.isNull(gramWt2DescColumn)) {
				    	gmWtDesc2 = tempCursor.getString(gramWt2DescColumn);
				    	iServingsArraySize++;
				    }
				    
				    //allocate arrays for indexing against when setting/retrieving data at a later time
				    String[] servings = new String[iServingsArraySize];
				    servingsDesc = new String[iServingsArraySize];
					// Position 0 is always "100 grams", so a serving size id of 0 always means the
					// 100 g option.
					if (iServingsArraySize == 1) { //if just default option, set values
						servings[0] = "100 grams";
						servingsDesc[0] = "100 g";
					} else if (iServingsArraySize == 2) { //if just one additional data row returned, set values
						servings[0] = "100 grams";
						servingsDesc[0] = "100 g";
						
						// The label joins the description and whole-gram weight, for example "1
						// cup (128g)", while servingsDesc keeps just "1 cup" for the stored food
						// description.
						servings[1] = gmWtDesc1 + " (" + gmWt1 + "g)";
						servingsDesc[1] = gmWtDesc1;
					} else if(iServingsArraySize == 3) { //if two additional data rows returned, set values
						servings[0] = "100 grams";
						servingsDesc[0] = "100 g";
						
						servings[1] = gmWtDesc1 + " (" + gmWt1 + "g)";
						servingsDesc[1] = gmWtDesc1;

						servings[2] = gmWtDesc2 + " (" + gmWt2 + "g)";
						servingsDesc[2] = gmWtDesc2;
					}
					
					//create and set spinner values
					m_servingsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, servings);	
					m_servingsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					mSpnServings.setAdapter(m_servingsAdapter);
					// Each selection updates both the id and the description that
					// processMealAdditions stores.
					mSpnServings.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { //set spinner item listener

						@Override
						public void onItemSelected(AdapterView<?> parent, View v,
								int position, long id) {
							// The spinner position is the index into servingsDesc, which is why
							// the two arrays are built in the same order.
							mServingSizeId = position;
							mServingString = servingsDesc[mServingSizeId];
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}});
				}
			}

			break;

		// The type, setting and end date arrive together, and the summary text is rebuilt from
		// them at once.
		case ACTIVITY_SET_REPEAT_SETTINGS:			
			switch (resultCode) { //case returning from setting repeat days and number of days
			case Activity.RESULT_OK:
				//grab and set values from bundle				
				Bundle b = data.getExtras();
				mRepeatsType = b.getInt("REPEATS_TYPE");
				mRepeatsString = b.getInt("REPEATS_STRING");
				mRepeatsUntilDate = b.getCharSequence("UNTIL_DATE");
				setRepeatsSettingsString(mRepeatsType, mRepeatsString, mRepeatsUntilDate);
			}
			break;
		}
	}
	
	/**
	 * Builds the repeat summary shown under the button: a daily type picks its phrase from
	 * repeat_strings and a weekly type picks a weekday name, both indexed by repeats_string and
	 * followed by the end date. Any other type leaves the text unchanged.
	 */
	private void setRepeatsSettingsString(int repeats_type, int repeats_string,
			CharSequence until_date) {
		
		//Load up our string array values for Repeat Settings!
		getResources().getStringArray(R.array.repeat_settings);
		String[] DailyStrings = getResources().getStringArray(R.array.repeat_strings);
		String[] WeeklyStrings = getResources().getStringArray(R.array.weekdays);

		switch(repeats_type){
		// 0 and 1 match REPEATS_DAILY and REPEATS_WEEKLY.
		case REPEATS_DAILY:
			mTxtRepeatSettings.setText(getResources().getString(R.string.lbl_repeats) + " " + 
					DailyStrings[repeats_string] + " " + getResources().getString(R.string.lbl_until) + " " +  until_date );
			break;
		// The weekdays array is indexed with the REPEATS_EVERY_* value, so its order has to match
		// those constants, with Monday at 0.
		case REPEATS_WEEKLY:
			mTxtRepeatSettings.setText(getResources().getString(R.string.lbl_repeats) + " " + 
					getResources().getString(R.string.lbl_every) + " " +  WeeklyStrings[repeats_string] + " " + 
					getResources().getString(R.string.lbl_until) + " " +  until_date);
			break;
		}		
	}
	
	/**
	 * The activity calls this only the first time each id is shown and caches the dialog, which is
	 * why the date has to be refreshed again in onPrepareDialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		switch (id) {
		case DATE_DIALOG_ID:
		// create a new DatePickerDialog with values you want to show 
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		
		case PROGRESS_DIALOG:
			ProgressDialog progressDialog = null;
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(R.string.lbl_loading_meals));
			// Not cancelable, so the dialog stays up until onTaskCompleted dismisses it.
			progressDialog.setCancelable(false);
			dialog = progressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	/**
	 * Runs before every display of a managed dialog, including cached ones.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		
		switch (id) {
		// The cached date picker is reset to the current date fields, which onDateSet may have
		// changed since it was created.
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		case PROGRESS_DIALOG:
			// Records that this instance showed the progress dialog, which onTaskCompleted checks
			// before dismissing it.
			mShownDialog = true;
			break;
		}
	}		

	
//	 updates the date in the TextView
	private void updateDisplayA() {
		// Writes the date as yyyy-MM-dd with two-digit month and day; for example month index 0
		// and day 5 give "-01-05" after the year. The Add handler and the date parsers rely on
		// this format.
		String strDay, strMonth;

		//check and format Day
		if(mDay > 9)
			strDay = "" + mDay;
		else
			strDay = "0" + mDay;
		
		//check and format Month (Month is 0 based so add 1)
		if(mMonth+1 > 9)
			strMonth = "" + (mMonth+1);
		else
			strMonth = "0" + (mMonth+1);
		
		mDateDisplayA.setText(
				new StringBuilder()
						.append(mYear).append("-")
						.append(strMonth).append("-")
						.append(strDay));
	}
	
	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
 
		// Stores the picked date and redraws the display, which is where the Add handler later
		// reads it from.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// update values for dialog display
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplayA();
		}
	};
	
	/**
	 * @return the total number of distinct meals scheduled for a particular day
	 */
	private int mealsScheduledForDay(String workoutDate) {
		// query DBase for meals scheduled on selected date
		String selection = "meal_date = '" + workoutDate + "'";
		// Counts every daily_meals row on the date across all meal times; the trial limit in the
		// Add handler compares this count with 2.
		Cursor tempCursor = getContentResolver().query(fitroidDB.daily_meals.CONTENT_URI, DAILY_MEALS_PROJECTION, selection, null, null);
		
		int count = tempCursor.getCount();
		// The cursor is closed right away since only its count is needed.
		tempCursor.close();
		
		return count;
	}
}
