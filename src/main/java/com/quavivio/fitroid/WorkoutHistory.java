/*
 * Shows a table of past results for one exercise over a period the user picks from a spinner.
 * onCreate reads the exercise id from the launching intent, looks up its description and whether
 * it is cardio, then wires the spinner. Each spinner selection computes a date range ending today
 * and clears the table. It then calls either loadCardioData or loadExerciseData, depending on the
 * isCardio flag set in onCreate. Both loaders query workout_exercise rows in that range, newest
 * first, then read charted_sets for each row to build one table row per workout.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.utilities.DateUtil;
import com.quavivio.fitroid.utilities.FitroidUtilities;

import java.text.DecimalFormat;
import java.util.Calendar;

public class WorkoutHistory extends Activity {
	
	private TextView txtExDescription;
	private Spinner spnPeriods;
  private String[] mPeriodStrings;
	private TableLayout historyTable;
	private TableLayout tempTable;
	/**
	 * Stays 0 when the intent carries no extras; Bundle.getInt also returns 0 when the key is
	 * absent, so the lookups below then query id 0.
	 */
	private int exerciseID = 0;
  /**
   * Both bounds are written on each spinner selection and passed straight to the loaders; nothing
   * else reads them.
   */
  private String mStartDate = null;
  private String mEndDate = null;
	/**
	 * Set once in onCreate and read on every spinner selection to choose between the cardio and
	 * the strength layout.
	 */
	private boolean isCardio = false;
	
	
	/**
	 * The strength loader reads only reps_count and weight from these columns, and the cardio
	 * loader reads only distance, time_taken, calories_burned and distance_units.
	 */
	private static final String[] CHARTED_SETS_PROJECTION = new String[] { "_id",
			   "workout_exercise_id",
		       "charting_date",
		       "set_no",
		       "reps_count",
		       "weight",
		       "distance",
		       "time_taken",
		       "calories_burned",
		       "distance_units"};
	
	private static final String[] WORKOUT_EXERCISE_PROJECTION = new String[] { "_id",
					   "exercise_id",
				       "workout_date",
				       "complete"};
	
	private static final String[] EXERCISES_PROJECTION = new String[] { 
				   "_id",
				   "description",
				   "primary_muscle"
				   };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.workout_history);
		
		Bundle extras = getIntent().getExtras(); 
		
		if (extras != null) {
		
			exerciseID = extras.getInt("EXERCISE_ID");
			
		}
		
		// Builds the single-row content URI for the exercise, for example the base exercises URI
		// with "/5" appended when exerciseID is 5.
		Uri exUri = ContentUris.withAppendedId(fitroidDB.exercises.CONTENT_URI, exerciseID);
		
		String exDesc = "";
		// managedQuery ties the cursor to the activity lifecycle, which is why this cursor is not
		// closed here, unlike the resolver cursors in the loaders.
		Cursor exerciseCursor = managedQuery(exUri, EXERCISES_PROJECTION, null, null, null);
		
		// When no exercise row matches, the description stays empty and isCardio stays false, so
		// the strength layout is used.
		if (exerciseCursor.moveToFirst()){
			
				int colDescriptionIndex = exerciseCursor.getColumnIndex("description");
				exDesc = exerciseCursor.getString(colDescriptionIndex);
				
				int colMuscleIndex = exerciseCursor.getColumnIndex("primary_muscle");
				int primaryMuscle = exerciseCursor.getInt(colMuscleIndex);
				
				//primary muscle 16 marks a cardio exercise
				if (primaryMuscle == fitroidDB.CARDIO_MUSCLE_ID) isCardio = true; 
		}	
				
		txtExDescription = (TextView) findViewById(R.id.ex_history_description);
		txtExDescription.setText(exDesc);
		
		spnPeriods = (Spinner) findViewById(R.id.spn_workout_history_periods);
		
    // The spinner positions map to the switch in SELECT_PERIOD, so position 0 is a week, 1 a
    // month, 2 a quarter and 3 a year; extra array entries fall into the default branch.
    this.mPeriodStrings = getResources().getStringArray(R.array.avaraging_periods);
		ArrayAdapter<String> periodsAdapter = new ArrayAdapter<String>(this,
				   android.R.layout.simple_spinner_item, mPeriodStrings);
		
		periodsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
	    spnPeriods.setAdapter(periodsAdapter);
	    // The listener field is already initialized here, because instance field initializers run
	    // before onCreate. onCreate loads no rows itself; the table is filled only when the
	    // spinner reports a selection.
	    spnPeriods.setOnItemSelectedListener(SELECT_PERIOD);
	    
	    historyTable = (TableLayout) findViewById(R.id.workout_history_table);
	    tempTable = (TableLayout) findViewById(R.id.workout_history_table);
	    

	}
	
	  /**
	   * Every case follows the same steps: compute the end date as today and the start date as
	   * today minus N days, clear the table, then reload. Without removeAllViews, each new
	   * selection would append rows below the old ones.
	   */
	  private AdapterView.OnItemSelectedListener SELECT_PERIOD =
		new AdapterView.OnItemSelectedListener() {
		    public void onItemSelected(AdapterView<?> parent, View view, 
		        int pos, long id) {
		    	
		    	Calendar cal = Calendar.getInstance();
          switch(pos) {
          case 0:
              //load data for last week
              mEndDate = DateUtil.getShortDateFormat2(cal.getTimeInMillis());
              // A negative offset moves backward; at 7 days, today's date gives a start date one
              // week earlier, and both ends are inclusive in the query.
              mStartDate = DateUtil.getShortDateFormat2(DateUtil.get_X_NextDay(cal.getTimeInMillis(), -7));
              historyTable.removeAllViews();
              if (isCardio) loadCardioData(mStartDate, mEndDate);
              else loadExerciseData(mStartDate, mEndDate);
              break;
          case 1:
              //load data for last month
              mEndDate = DateUtil.getShortDateFormat2(cal.getTimeInMillis());
              // Thirty days is used as a month regardless of calendar month length.
              mStartDate = DateUtil.getShortDateFormat2(DateUtil.get_X_NextDay(cal.getTimeInMillis(), -30));
              historyTable.removeAllViews();
              if (isCardio) loadCardioData(mStartDate, mEndDate);
              else loadExerciseData(mStartDate, mEndDate);
              break;
          case 2:
              //load data for last quarter
              mEndDate = DateUtil.getShortDateFormat2(cal.getTimeInMillis());
              mStartDate = DateUtil.getShortDateFormat2(DateUtil.get_X_NextDay(cal.getTimeInMillis(), -90));
              historyTable.removeAllViews();
              if (isCardio) loadCardioData(mStartDate, mEndDate);
              else loadExerciseData(mStartDate, mEndDate);
              break;
          case 3:
              //load data for last year
              mEndDate = DateUtil.getShortDateFormat2(cal.getTimeInMillis());
              mStartDate = DateUtil.getShortDateFormat2(DateUtil.get_X_NextDay(cal.getTimeInMillis(), -365));
              historyTable.removeAllViews();
              if (isCardio) loadCardioData(mStartDate, mEndDate);
              else loadExerciseData(mStartDate, mEndDate);
              break;
          // Positions past 3 change nothing and leave the current table in place.
          default:
          }

		    }
		    public void onNothingSelected(AdapterView<?> parent) {
		      // Do nothing.
		    }
	};
		
	/**
	 * Builds a header row with a date column and five set columns, then one row per workout in the
	 * range that has at least one charted set. Each set cell shows reps and weight.
	 */
	private void loadExerciseData(String startDate, String endDate) {
		
		// The where clause is assembled by string concatenation with both dates inclusive; the
		// start and end strings come from the DateUtil formatting above.
		String whereClause = "exercise_id = " + exerciseID
			+ " AND workout_date >= '"
			+ startDate  + "'" + " AND workout_date <= '"
			+ endDate  + "'";
				
		Cursor workoutCursor = getContentResolver().query(fitroidDB.workout_exercise.CONTENT_URI,
	    							WORKOUT_EXERCISE_PROJECTION,
	    							whereClause,
	    							null,
	    				            "workout_date DESC");
	    
	    // The header is added only when at least one workout exists, so an empty range shows no
	    // header, only the alert in the else branch.
	    if (workoutCursor.moveToFirst()){
	    
	    	int exRowCount = 1;
	    	
	    	TableRow newTableRow1;
	    	newTableRow1 = new TableRow(this);
	    	LayoutInflater inflater1 = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        TableRow tRow = (TableRow) inflater1.inflate(R.layout.custom_row_view1,null);
	        tRow.setPadding(1, 1, 1, 1);
	        // Only the header row gets the theme color background; data rows keep the layout
	        // default.
	        tRow.setBackgroundColor(FitRoidSettings.TextSettings.getTextColorForTheme());
	    	
		    //date header TextView
		    TextView newDate;
		    newDate = new TextView(this);
		    LayoutInflater inflater2 = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    TextView txtDate = (TextView) inflater2.inflate(R.layout.custom_text_view2,null);
		    txtDate.setText(R.string.lbl_date);
		    
			//set 1 header TextView
		    TextView newSet1;
		    newSet1 = new TextView(this);
		    LayoutInflater inflaterS1 = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    TextView txtSet1 = (TextView) inflaterS1.inflate(R.layout.custom_text_view2,null);
		    txtSet1.setText(R.string.lbl_set__1);
		    
		    //set 2 header TextView
		    TextView newSet2;
		    newSet2 = new TextView(this);
		    LayoutInflater inflaterS2 = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    TextView txtSet2 = (TextView) inflaterS2.inflate(R.layout.custom_text_view2,null);
		    txtSet2.setText(R.string.lbl_set__2);
		    
		    //set 3 header TextView
		    TextView newSet3;
		    newSet3 = new TextView(this);
		    LayoutInflater inflaterS3 = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    TextView txtSet3 = (TextView) inflaterS3.inflate(R.layout.custom_text_view2,null);
		    txtSet3.setText(R.string.lbl_set__3);
		    
		    //set 4 header TextView
		    TextView newSet4;
		    newSet4 = new TextView(this);
		    LayoutInflater inflaterS4 = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    TextView txtSet4 = (TextView) inflaterS4.inflate(R.layout.custom_text_view2,null);
		    txtSet4.setText(R.string.lbl_set__4);
		    
		    //set 5 header TextView
		    TextView newSet5;
		    newSet5 = new TextView(this);
		    LayoutInflater inflaterS5 = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    TextView txtSet5 = (TextView) inflaterS5.inflate(R.layout.custom_text_view2,null);
		    txtSet5.setText(R.string.lbl_set__5);
	    	
	    	// The order of addView calls fixes the column order that the data rows below must
	    	// follow: date first, then sets 1 to 5.
	    	tRow.addView(txtDate);
	    	tRow.addView(txtSet1);
	    	tRow.addView(txtSet2);
	    	tRow.addView(txtSet3);
	    	tRow.addView(txtSet4);
	    	tRow.addView(txtSet5);
	    	
	    	historyTable.addView(tRow);
	    
			do {
			
				//workout exercise id
				int colRowIDIndex = workoutCursor.getColumnIndex("_id");
				int workout_ex_id = workoutCursor.getInt(colRowIDIndex);
			
				int colRowDateIndex = workoutCursor.getColumnIndex("workout_date");
				String workoutDate = workoutCursor.getString(colRowDateIndex);
			
				// Sets are fetched per workout_exercise row, so this runs one extra query per
				// workout in the range.
				whereClause = "workout_exercise_id = " + workout_ex_id; 
				 
				Cursor setCursor = getContentResolver().query(fitroidDB.charted_sets.CONTENT_URI,
	    								CHARTED_SETS_PROJECTION,
	    								whereClause,
	    								null,
	    					            "_id");
				int setCount = 0;
				// A workout with no charted sets gets no row at all, so the table may hold fewer
				// rows than workoutCursor returned.
				if (setCursor.moveToFirst()){
					
					TableRow newExerciseTableRow;
			    	newExerciseTableRow = new TableRow(this);
			    	LayoutInflater exRowInflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			        TableRow exRow = (TableRow) exRowInflater.inflate(R.layout.custom_row_view1,null);
			        exRow.setPadding(1, 1, 1, 1);
			    	
				    //date TextView
				    TextView txtDateDetail;
				    txtDateDetail = new TextView(this);
				    LayoutInflater newInflaterDate = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				    TextView txtNewDate = (TextView) newInflaterDate.inflate(R.layout.custom_text_view1,null);
				    txtNewDate.setText(workoutDate);
				    
				    exRow.addView(txtNewDate);
					
					do {
				
						TextView txtDetailSet;
						txtDetailSet = new TextView(this);
					    LayoutInflater newInflaterSet = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					    TextView txtSet = (TextView) newInflaterSet.inflate(R.layout.custom_text_view1,null);
					    
						int iReps = 0;
						int colRepsIndex = setCursor.getColumnIndex("reps_count");
						iReps = setCursor.getInt(colRepsIndex);

						float fWeight = 0.0F;
						int colWgtIndex = setCursor.getColumnIndex("weight");
						fWeight = setCursor.getFloat(colWgtIndex);
					
						// Float.toString keeps a trailing decimal, so 10 reps at weight 45 reads
						// "10x45.0" and 8 reps at 52.5 reads "8x52.5".
						String chartingString = Integer.toString(iReps) + "x" + Float.toString(fWeight);
						txtSet.setText(chartingString);
				    
						exRow.addView(txtSet);
					
						setCount++;
				    
					} while(setCursor.moveToNext());
					
					//pad the row with empty cells up to five sets
					if (setCount < 5) {
						for (int t = 0; t < 5 - setCount; t++){
							
							TextView txtDetailSet;
							txtDetailSet = new TextView(this);
						    LayoutInflater newInflaterSet = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						    TextView txtSpaceOut = (TextView) newInflaterSet.inflate(R.layout.custom_text_view1,null);
							
							exRow.addView(txtSpaceOut);
							
						}
						
					}
					   historyTable.addView(exRow);
					    
						exRowCount++;
				}
				// Each per-workout cursor is closed inside the loop, whether or not it produced a
				// row.
				setCursor.close();
				
			} while (workoutCursor.moveToNext());
			workoutCursor.close();

	    }
	    else {
	    	// The message is shown only when no workout_exercise row falls in the range. Ranges
	    	// where workouts exist but none have sets show just the header.
	    	FitroidUtilities.DisplayAlert(this, R.string.fitroid_message_46);
	    	workoutCursor.close();
	    }
	    
	}
	
	/**
	 * Builds a header with date, distance, time, speed and calories columns, then one row per
	 * workout that has charted sets. Only the first set of each workout is shown, since the set
	 * cursor is moved to its first row and never advanced.
	 */
	private void loadCardioData(String startDate, String endDate) {
		
		String whereClause = "exercise_id = " + exerciseID
				+ " AND workout_date >= '"
				+ startDate  + "'" + " AND workout_date <= '"
				+ endDate  + "'";
				
		Cursor workoutCursor = getContentResolver().query(fitroidDB.workout_exercise.CONTENT_URI,
		    							WORKOUT_EXERCISE_PROJECTION,
		    							whereClause,
		    							null,
		    				            "workout_date DESC");
		    
		    if (workoutCursor.moveToFirst()) {
		    	
		    	TableRow newTableRow1;
		    	newTableRow1 = new TableRow(this);
		    	LayoutInflater inflater1 = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        TableRow tRow = (TableRow) inflater1.inflate(R.layout.custom_row_view1,null);
		        tRow.setPadding(1, 1, 1, 1);
		        tRow.setBackgroundColor(FitRoidSettings.TextSettings.getTextColorForTheme());
		    	
		        //DateTextView
				TextView newDate;
				newDate = new TextView(this);
				LayoutInflater inflaterDate = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				TextView txtDate = (TextView) inflaterDate.inflate(R.layout.custom_text_view2,null);
				txtDate.setText(R.string.lbl_date);
		    	
				
				//distanceTextView
				TextView newDistance;
				newDistance = new TextView(this);
				LayoutInflater inflaterDistance = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				TextView txtDistance = (TextView) inflaterDistance.inflate(R.layout.custom_text_view2,null);
				txtDistance.setText(R.string.lbl_distance);
				
				//timeTextView
				TextView newTime;
				newTime = new TextView(this);
				LayoutInflater inflaterTime = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				TextView txtTime = (TextView) inflaterTime.inflate(R.layout.custom_text_view2,null);
				txtTime.setText(R.string.lbl_time);
				
				//speedTextView
				TextView newSpeed;
				newSpeed = new TextView(this);
				LayoutInflater inflaterSpeed = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				TextView txtSpeed = (TextView) inflaterSpeed.inflate(R.layout.custom_text_view2,null);
				txtSpeed.setText(R.string.lbl_speed);
				
				//caloriesTextView
				TextView newCalories;
				newCalories = new TextView(this);
				LayoutInflater inflaterCalories = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				TextView txtCalories = (TextView) inflaterCalories.inflate(R.layout.custom_text_view2,null);
				txtCalories.setText(R.string.lbl_calories);
		    
			    tRow.addView(txtDate);
		    	tRow.addView(txtDistance);
		    	tRow.addView(txtTime);
		    	tRow.addView(txtSpeed);
		    	tRow.addView(txtCalories);
		    	
		    	historyTable.addView(tRow);
		    	
				do{
					//workout exercise id
					int colRowIDIndex = workoutCursor.getColumnIndex("_id");
					int workout_ex_id = workoutCursor.getInt(colRowIDIndex);
				
					int colRowDateIndex = workoutCursor.getColumnIndex("workout_date");
					String workoutDate = workoutCursor.getString(colRowDateIndex);
				
					whereClause = "workout_exercise_id = " + workout_ex_id; 
					 
					Cursor setCursor = getContentResolver().query(fitroidDB.charted_sets.CONTENT_URI,
		    								CHARTED_SETS_PROJECTION,
		    								whereClause,
		    								null,
		    					            "_id");
					
					if (setCursor.moveToFirst()) {
						
						TableRow newExerciseTableRow;
				    	newExerciseTableRow = new TableRow(this);
				    	LayoutInflater exRowInflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				        TableRow exRow = (TableRow) exRowInflater.inflate(R.layout.custom_row_view1,null);
				        exRow.setPadding(1, 1, 1, 1);
				    	
					    //date TextView
					    TextView txtDateDetail;
					    txtDateDetail = new TextView(this);
					    LayoutInflater newInflaterDate = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					    TextView txtNewDate = (TextView) newInflaterDate.inflate(R.layout.custom_text_view1,null);
					    txtNewDate.setText(workoutDate);
					    
					    exRow.addView(txtNewDate);
					    
					    // Time is read as minutes and distance in the unit stored with the set;
					    // both feed the speed calculation below.
					    float fDistance = setCursor.getFloat(setCursor.getColumnIndex(
					    		"distance"));
					    
					    float fTimeTaken = setCursor.getFloat(setCursor.getColumnIndex(
					    		"time_taken"));
					    
					    int iCaloriesBurned = setCursor.getInt(setCursor.getColumnIndex(
					    		"calories_burned"));
					    
					    String strDistanceUnits = setCursor.getString(setCursor.getColumnIndex(
					    		"distance_units"));
					    
					    // A null unit would throw on equals below, so it is replaced with an empty
					    // string, which also leaves the distance cell without a unit.
					    if (strDistanceUnits == null) strDistanceUnits = "";
					    
						// Any unit other than exactly "km", including empty, is labeled mph.
						String strSpeedUnits = "mph";
					    if (strDistanceUnits.equals("km"))
							strSpeedUnits = "km/h";
						
						//time is in minutes, speed is per hour
						float fSpeed = 0;
						// Zero or negative distance or time leaves speed at 0, which also avoids
						// dividing by zero minutes.
						if (fDistance > 0 && fTimeTaken > 0){
							// 0.016667 converts minutes to hours. For example, 3 units over 30
							// minutes is 3 / (30 * 0.016667), about 5.9999, which the "#.##"
							// format below shows as "6".
							fSpeed = (float) (fDistance/(fTimeTaken * 0.016667));	
						}
					    
						TextView txtNewDistance;
						txtNewDistance = new TextView(this);
					    LayoutInflater newDistanceInflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					    txtNewDistance = (TextView) newDistanceInflater.inflate(R.layout.custom_text_view1,null);
					    txtNewDistance.setText(Float.toString(fDistance) + " " + strDistanceUnits);  
					    
						TextView txtNewTime;
						txtNewTime = new TextView(this);
					    LayoutInflater newTimeInflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					    txtNewTime = (TextView) newTimeInflater.inflate(R.layout.custom_text_view1,null);
					    txtNewTime.setText(Float.toString(fTimeTaken) + " min");  
					    
						TextView txtNewSpeed;
						txtNewSpeed = new TextView(this);
					    LayoutInflater newSpeedInflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					    txtNewSpeed = (TextView) newSpeedInflater.inflate(R.layout.custom_text_view1,null);
					    // "#.##" keeps at most two decimals and drops trailing zeros, so 7.5 shows
					    // as "7.5" and 0 as "0".
					    DecimalFormat deci = new DecimalFormat("#.##");
					    txtNewSpeed.setText(deci.format(fSpeed) + " " + strSpeedUnits);  
					    
						TextView txtNewCalories;
						txtNewCalories = new TextView(this);
					    LayoutInflater newCaloriesInflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					    txtNewCalories = (TextView) newCaloriesInflater.inflate(R.layout.custom_text_view1,null);
					    // Calories are read as an int, so any fractional part stored in the column
					    // is dropped.
					    txtNewCalories.setText(Integer.toString(iCaloriesBurned));  
					    
						exRow.addView(txtNewDistance);
						exRow.addView(txtNewTime);
						exRow.addView(txtNewSpeed);
						exRow.addView(txtNewCalories);
				    
						// The cells were added in the same order as the header: date, distance,
						// time, speed, calories.
						historyTable.addView(exRow);
						
					}
					setCursor.close();

				} while (workoutCursor.moveToNext());
				workoutCursor.close();
				
		    	
		    }
		    
		    else {
		    	
		    	// As in the strength loader, the alert appears only when the range holds no
		    	// workouts, after the table was already cleared by the spinner listener.
		    	FitroidUtilities.DisplayAlert(this, R.string.fitroid_message_46);
		    	workoutCursor.close();
		    }
		    
	}
	
}
