/*
 * Records distance, time and calories for one cardio exercise on one workout date, plus whether
 * the exercise is complete. onCreate reads the exercise id, date and units from the intent and
 * loads any row already stored in charted_sets for that date and exercise into the fields. It also
 * sets the checkbox from the workout_exercise row. The preloaded flag, set there or after the
 * first insert, tells the save listener whether to update the existing charted row or insert a new
 * one. Each save then writes the complete flag to workout_exercise and shows a confirmation.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quavivio.fitroid.FitRoidSettings.ButtonSettings;
import com.quavivio.fitroid.FitRoidSettings.TextSettings;
import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.utilities.FitroidUtilities;

public class ChartCardio extends Activity {

    /**
     * Only distance, time_taken and calories_burned are read from this query; the other columns
     * are requested but not read in this screen.
     */
    private static final String[] CHARTED_SETS_PROJECTION = new String[]{
		"_id",
		"workout_exercise_id",
		"charting_date",
		"set_no",
		"reps_count",
		"weight",
		"distance",
		"time_taken",
		"calories_burned",
		"weight_units",
		"distance_units"
	};
	
    private static final String [] WORKOUT_EXERCISE_PROJECTION = new String [] {
    			"_id",
    			"complete",
    	};
  
    private EditText editDistance;
    private EditText editTime;
    private EditText editCaloriesBurned;
    private CheckBox chkComplete;
    /**
     * Read from the intent in onCreate and reused by the save listener, along with exerciseID and
     * distanceUnits, as the key and units for every write.
     */
    private String workoutDate; 
    private int exerciseID = 0;
    private String distanceUnits;
    	
    /**
     * True once a charted row exists for this date and exercise, either found in onCreate or
     * inserted by the first save.
     */
    private boolean preloaded = false;
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.chart_cardio);
        
        TextView txtDateView 			= (TextView)findViewById(R.id.chart_cardio_date);        
        TextView txtExerciseView		= (TextView)findViewById(R.id.chart_cardio_exercise);
        TextView txtChartCardioTitle	= (TextView)findViewById(R.id.chart_cardio_title_txt);
        txtChartCardioTitle.setTextColor(TextSettings.getTextColorForTheme());
        
        editDistance		            = (EditText)findViewById(R.id.chart_cardio_distance);
        editTime		                = (EditText)findViewById(R.id.chart_cardio_time);
        editCaloriesBurned		        = (EditText)findViewById(R.id.chart_cardio_calories_burned);
        chkComplete				        = (CheckBox)findViewById(R.id.chart_cardio_complete);       
        
        Bundle extras = getIntent().getExtras();   
        
        String exerciseDescription = "";
        
    	if(extras != null) {
    		exerciseDescription = extras.getString("EXERCISE_DESCRIPTION");
    		workoutDate 		= extras.getString("WORKOUT_DATE");
    		exerciseID			= extras.getInt("EXERCISE_ID"); 
    		distanceUnits		= extras.getString("DISTANCE_UNITS");
    		
    		if(workoutDate != null) {
    			txtDateView.setText(workoutDate);
    		}
    		if (exerciseDescription != null) {
    			txtExerciseView.setText(exerciseDescription);
    		}	
    	}
    	
    	// read any values already charted for this exercise on this date...
    	float distance 		= 0;
    	float time			= 0;
    	int caloriesBurned	= 0; 
    	
    	int distanceColIndex;
    	int timeColIndex;
    	int caloriesBurnedColIndex;   	
            	
    	// exerciseID is an int, so concatenating it adds only digits, while the date goes through
    	// the ? placeholder. String.valueOf turns a null date into the text "null", which is what
    	// the query then receives.
    	String selection = "charting_date = ? AND workout_exercise_id = " + exerciseID;
    	
    	Cursor tempChartedSets = managedQuery(fitroidDB.charted_sets.CONTENT_URI, CHARTED_SETS_PROJECTION, selection,
    			new String[] { String.valueOf(workoutDate) }, null);
    	    	
    	// When rows exist, the first one fills the form even if several match. When none exist,
    	// the fields keep the layout's contents and preloaded stays false.
    	if (tempChartedSets.getCount() > 0) {
    		// we'll need the column indexes 
        	distanceColIndex    = tempChartedSets.getColumnIndex("distance");
        	timeColIndex        = tempChartedSets.getColumnIndex("time_taken");
        	caloriesBurnedColIndex = tempChartedSets.getColumnIndex("calories_burned");
        	
        	// move to the first record...
        	if (tempChartedSets.moveToFirst()) {
        		// we have data - lets pull it...
        		distance 		= tempChartedSets.getFloat(distanceColIndex);
        		time			= tempChartedSets.getFloat(timeColIndex);
        		caloriesBurned	= tempChartedSets.getInt(caloriesBurnedColIndex);
        	}
        	
			// Float.toString shows a stored 0 as "0.0" and 3.5 as "3.5", while calories is an int
			// and shows without a decimal point.
			editDistance.setText(Float.toString(distance));
			editTime.setText(Float.toString(time));
			editCaloriesBurned.setText(Integer.toString(caloriesBurned));

			preloaded = true;

    	}
    	
    	// make the saveButton button functional...
		Button saveButton = (Button) findViewById(R.id.btn_chart_cardio_update);
		saveButton.setBackgroundResource(ButtonSettings.getSmallButtonResId());						      
	    saveButton.setOnClickListener(UPDATE_CARDIO_CHARTING);
	    
	    // make the cancelButton button functional...
		Button cancelButton = (Button) findViewById(R.id.btn_chart_cardio_cancel);
		cancelButton.setBackgroundResource(ButtonSettings.getSmallButtonResId());				
	    
	    cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// go to previous screen...
				ChartCardio.this.finish();	
		    }	
	    });
	    
	    // where is the workout_exercise record? read the complete column.
		Uri workoutExerciseUri = ContentUris.withAppendedId(fitroidDB.workout_exercise.CONTENT_URI, exerciseID);
		// ...and query for the workout_exercise record...	
		Cursor tempWorkoutExCursor = this.managedQuery(workoutExerciseUri, WORKOUT_EXERCISE_PROJECTION, null, null, "workout_date ASC");
		int completeColIdx;
		int complete = 0;
		
		// get location for complete column...
		if (tempWorkoutExCursor.moveToFirst()) {
			completeColIdx = tempWorkoutExCursor.getColumnIndex("complete");			
			complete = tempWorkoutExCursor.getInt(completeColIdx);	
			
			if( complete > 0 )
				chkComplete.setChecked(true);
			else 
				chkComplete.setChecked(false);
		}      	   
    }
    
    /**
     * Inserts one new charted row. The set number, reps and weight columns are written as 0, and
     * only this path stores distance_units.
     */
    private Uri addChartedCardio(int exerciseID, String chartingDate, float distance, 
    		float timeTaken, int caloriesBurned, String distanceUnits) {
    	ContentValues values = new ContentValues();
    	
		values.put("workout_exercise_id", exerciseID);	
		values.put("distance", distance);
		values.put("time_taken", timeTaken);
		values.put("calories_burned", caloriesBurned);
		values.put("charting_date", chartingDate);
		values.put("distance_units", distanceUnits);
		values.put("set_no", 0);
		values.put("reps_count", 0);
		values.put("weight", 0);
		
    	return getContentResolver().insert(fitroidDB.charted_sets.CONTENT_URI, values);    
	}
    
    /**
     * Updates every charted row that matches the date and exercise, not just the first, and
     * returns how many changed; distance_units is left as it was.
     */
    private int updateChartedCardio(int exerciseID, String chartingDate, float distance, 
    		float timeTaken, int caloriesBurned) {
    	int rowsAffected = 0;
    	String selection;
    	
    	ContentValues values = new ContentValues();
    	
		values.put("distance", distance);
		values.put("time_taken", timeTaken);
		values.put("calories_burned", caloriesBurned);
		
		selection = "charting_date = ? AND workout_exercise_id = " + exerciseID;
    	
		rowsAffected = getContentResolver().update(fitroidDB.charted_sets.CONTENT_URI, values, selection,
				new String[] { String.valueOf(chartingDate) });		
    	
    	return rowsAffected;
	}
    
    
    /*
     * update chart data
     * */
    private View.OnClickListener UPDATE_CARDIO_CHARTING = new View.OnClickListener() {
        // Empty fields are saved as 0. Text that is not a number makes parseFloat or parseInt
        // throw, and then an alert shows and nothing is saved.
        public void onClick(View view) {
        	// In the trial build only the alert shows, and neither table is written.
        	if(FitRoidSettings.FITROID_TRIAL) {
        		FitroidUtilities.DisplayAlert(view.getContext(), R.string.msg_feature_restricted);
        	} 
        	else try {
	        	float distance		= 0;
	        	float time			= 0;
	        	int   caloriesBurned= 0;
	        	
	        	// Empty fields become 0: distance "5", an empty time and calories "300" save 5.0,
	        	// 0.0 and 300. Calories must be a whole number, so "12.5" there makes parseInt
	        	// throw.
	        	if( editDistance.getText().length() == 0 ) 
	        		distance = 0;
	        	else 
	        		distance = Float.parseFloat(editDistance.getText().toString());
	        	
	        	if( editTime.getText().length() == 0)
	        		time = 0;
	        	else
	        		time =  Float.parseFloat(editTime.getText().toString());
	        	
	        	if ( editCaloriesBurned.getText().length() == 0)
	        		caloriesBurned = 0;
	        	else
	        		caloriesBurned =  Integer.parseInt(editCaloriesBurned.getText().toString());
	        	
	        	// preloaded is also set after the first insert, so a second save in the same screen
	        	// updates that row instead of adding another.
	        	if( preloaded )        	
	        		updateChartedCardio(exerciseID, workoutDate, distance, time, caloriesBurned);        	
	        	else {
	        		addChartedCardio(exerciseID, workoutDate, distance, time, caloriesBurned, distanceUnits);
	        		preloaded = true;
	        	}
	        	
	        	// also, store the complete flag from the checkbox...
				int setComplete = 0;        	
				// A checked box stores 1 and an unchecked one 0, matching onCreate, where any
				// value above 0 shows as checked.
				if( chkComplete.isChecked() )
					setComplete = 1;
				
				ContentValues values = new ContentValues();
				values.put("complete", setComplete);
				// The flag goes to the workout_exercise row whose _id is exerciseID, the same row
				// onCreate read through the appended-id URI. It is written after the charted row,
				// on every save that parses.
				String selection = "_id = " + exerciseID;
				 			
				ChartCardio.this.getContentResolver().update(fitroidDB.workout_exercise.CONTENT_URI, values, selection, null);
					
	        	// inform user that we're saved...
	        	FitroidUtilities.DisplayAlert(ChartCardio.this, R.string.fitroid_message_8);
	        } catch (NumberFormatException e) {
	        	// The fields are read before anything is written, so nothing is saved.
	        	FitroidUtilities.DisplayAlert(ChartCardio.this, R.string.fitroid_message_2);
	        }
        }
    };


}
