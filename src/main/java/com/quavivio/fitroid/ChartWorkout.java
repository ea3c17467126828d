/*
 * Lets the user chart up to five sets of reps and weight for one workout exercise on one date, and
 * mark that exercise complete. onCreate reads the exercise id and date from the intent extras. It
 * then loads any sets already stored for that pair from charted_sets into the five rows of fields,
 * and reads the complete flag from workout_exercise. The update button's listener parses all ten
 * fields, inserts each new set or updates each saved set whose values changed, then writes the
 * complete flag. Loading, the listener and the two write helpers share repsValuesArray,
 * weightsValuesArray and savedSets, each indexed by set number minus one.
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

import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.utilities.FitroidUtilities;

public class ChartWorkout extends Activity {
	/**
	 * Columns read from charted_sets; of these the loading loop uses only set_no, reps_count and
	 * weight.
	 */
	private static final String[] CHARTED_SETS_PROJECTION = new String [] {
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
	/**
	 * Number of set rows in the layout; it sizes the three per-set arrays.
	 */
	private static final int SET_NUMBER_MAX = 5;


	/**
	 * Both keys come from the intent extras in onCreate; without extras they stay 0 and null, and
	 * every query and write below still uses them.
	 */
	private int exerciseID;
	private String workoutDate;
	
	/**
	 * Values as loaded from the database or last saved, kept so that a save only updates a set
	 * whose reps or weight actually changed.
	 */
	private int[] repsValuesArray = new int[SET_NUMBER_MAX];
	private float[] weightsValuesArray = new float[SET_NUMBER_MAX];
	/**
	 * True once a set is known to have a row in charted_sets, either loaded in onCreate or
	 * inserted by the listener; it decides between insert and update on save.
	 */
	private boolean[] savedSets = new boolean[SET_NUMBER_MAX];
	
	/**
	 * Reps fields for sets one to five, each read and parsed separately by the update listener.
	 */
	private EditText viewSet1Reps;
	private EditText viewSet2Reps;
	private EditText viewSet3Reps;
	private EditText viewSet4Reps;
	private EditText viewSet5Reps;

	/**
	 * Weight fields for sets one to five, paired by position with the reps fields above.
	 */
	private EditText viewSet1Weight;
	private EditText viewSet2Weight;
	private EditText viewSet3Weight;
	private EditText viewSet4Weight;
	private EditText viewSet5Weight;
	
	private CheckBox chkComplete;
	
	private static final String[] WORKOUT_EXERCISE_PROJECTION = {
		"_id", "complete"
	};
	
    @Override
    public void onCreate(Bundle icicle)
    {
    	super.onCreate(icicle);
    	setContentView(R.layout.chart_workout);

    	TextView viewWorkoutDate = (TextView) findViewById(R.id.chart_workout_date);
    	TextView viewExerciseDesc = (TextView) findViewById(R.id.chart_workout_exercise);
    	TextView viewTitle = (TextView) findViewById(R.id.chart_workout_title);
    	viewTitle.setTextColor(FitRoidSettings.TextSettings.getTextColorForTheme());
    	
    	TextView viewSetTitle = (TextView) findViewById(R.id.chart_workout_set_title);
    	viewSetTitle.setTextColor(FitRoidSettings.TextSettings.getTextColorForTheme());
    	
    	TextView viewRepsTitle = (TextView) findViewById(R.id.chart_workout_reps_title);
    	viewRepsTitle.setTextColor(FitRoidSettings.TextSettings.getTextColorForTheme());
    	
    	TextView viewWeightTitle = (TextView) findViewById(R.id.chart_workout_weight_title);
    	viewWeightTitle.setTextColor(FitRoidSettings.TextSettings.getTextColorForTheme());
    	
    	viewSet1Reps = (EditText) findViewById(R.id.chart_workout_set1_reps);
    	viewSet2Reps = (EditText) findViewById(R.id.chart_workout_set2_reps);
    	viewSet3Reps = (EditText) findViewById(R.id.chart_workout_set3_reps);
    	viewSet4Reps = (EditText) findViewById(R.id.chart_workout_set4_reps);
    	viewSet5Reps = (EditText) findViewById(R.id.chart_workout_set5_reps);

    	viewSet1Weight = (EditText) findViewById(R.id.chart_workout_set1_weight);
    	viewSet2Weight = (EditText) findViewById(R.id.chart_workout_set2_weight);
    	viewSet3Weight = (EditText) findViewById(R.id.chart_workout_set3_weight);
    	viewSet4Weight = (EditText) findViewById(R.id.chart_workout_set4_weight);
    	viewSet5Weight = (EditText) findViewById(R.id.chart_workout_set5_weight);
    	
    	// Same order as the fields, so element i is set i + 1; used only while loading saved sets.
    	EditText[] RepsArray = new EditText[] {viewSet1Reps, viewSet2Reps, viewSet3Reps, viewSet4Reps, viewSet5Reps};
    	EditText[] WeightsArray = new EditText[] {viewSet1Weight, viewSet2Weight, viewSet3Weight, viewSet4Weight, viewSet5Weight};

    	chkComplete = (CheckBox) findViewById(R.id.chart_workout_complete);
    	
    	// Expected extras are EXERCISE_DESCRIPTION and WORKOUT_DATE as strings and EXERCISE_ID as
    	// an int; getInt yields 0 when that key is absent.
    	Bundle extras = getIntent().getExtras();
        if( extras != null )
        {
        	String exerciseDesc = extras.getString("EXERCISE_DESCRIPTION");
        	
        	workoutDate = extras.getString("WORKOUT_DATE");
        	
        	exerciseID = extras.getInt("EXERCISE_ID");
        	
        	if (workoutDate != null)
        	{
        		viewWorkoutDate.setText(workoutDate);
        	}
        	if (exerciseDesc != null)
        	{
        		viewExerciseDesc.setText(exerciseDesc);
        	}
        }
        
        // The date is bound as an argument while the id is concatenated; String.valueOf turns a
        // null date into the four letters null, not SQL NULL.
        String whereClause = "charting_date = ? AND workout_exercise_id = " + exerciseID;
        String[] whereArgs = new String[] {String.valueOf(workoutDate)};
        
        // Sorted by set_no; each row is placed in the layout row of its set_no, so a gap in saved
        // sets stays a gap.
        Cursor chartedSetsCursor = managedQuery(fitroidDB.charted_sets.CONTENT_URI, CHARTED_SETS_PROJECTION, whereClause, whereArgs, "set_no");

		if (chartedSetsCursor.moveToFirst())
		{
			// index is not bounded by SET_NUMBER_MAX; a set_no above it would overrun the arrays.
			int setNoColumn = chartedSetsCursor.getColumnIndex("set_no");
			int repsColumn = chartedSetsCursor.getColumnIndex("reps_count");
			int weightColumn = chartedSetsCursor.getColumnIndex("weight");
			
			do
			{
				// set_no is 1-based, so set_no 3 becomes index 2 and fills the third row of
				// fields.
				int index = chartedSetsCursor.getInt(setNoColumn) - 1;
				int reps = chartedSetsCursor.getInt(repsColumn);
				float weight = chartedSetsCursor.getFloat(weightColumn);
				
				repsValuesArray[index] = reps;
				weightsValuesArray[index] = weight;
				
				RepsArray[index].setText(Integer.toString(reps));
				// Float.toString shows a stored 20 as 20.0, and parsing that text back gives the
				// same float, so an untouched row compares equal on save and is not rewritten.
				WeightsArray[index].setText(Float.toString(weight));
				
				savedSets[index] = true;
			} while (chartedSetsCursor.moveToNext());
		}
		
    	Button addButton = (Button) findViewById(R.id.btn_chart_workout_update);
    	if (addButton != null)
    	{
    		addButton.setBackgroundResource(FitRoidSettings.ButtonSettings.getSmallButtonResId());
    		// Saving is wired only if the button exists in the layout.
    		addButton.setOnClickListener(UPDATE_CHARTING);
    	}

    	
    	Button cancelButton = (Button) findViewById(R.id.btn_chart_workout_cancel);
    	if (cancelButton != null)
    	{
    		cancelButton.setBackgroundResource(FitRoidSettings.ButtonSettings.getSmallButtonResId());
    		cancelButton.setOnClickListener(new View.OnClickListener()
		    {
				@Override
				public void onClick(View v) {
					// Cancel leaves without writing, so edits not yet saved are dropped.
					ChartWorkout.this.finish();
				}
		    }
    		);
    	}
    	
		// query to populate the Complete checkBox
        Uri workoutExUri = ContentUris.withAppendedId(fitroidDB.workout_exercise.CONTENT_URI, exerciseID);
        // The id is appended to the URI rather than given in a where clause; if no row comes back
        // the checkbox keeps its layout default.
        Cursor tempCursor = managedQuery(workoutExUri, WORKOUT_EXERCISE_PROJECTION, null, null, "workout_date ASC");
    	if (tempCursor.moveToFirst())
    	{
    		int completeColumn = tempCursor.getColumnIndex("complete");
    		// Any positive stored value counts as complete.
    		if (tempCursor.getInt(completeColumn) > 0)
    		{
    			chkComplete.setChecked(true);
    		}
    		else
    		{
    			chkComplete.setChecked(false);
    		}
    	}
    }
    
	
	private View.OnClickListener UPDATE_CHARTING = new View.OnClickListener()
    {
		@Override
        public void onClick(View v)
        {
			// In trial mode only the alert is shown; nothing is parsed or written.
			if (FitRoidSettings.FITROID_TRIAL) 
			{
				FitroidUtilities.DisplayAlert( v.getContext(), R.string.msg_feature_restricted);
			}else try
			{
				
				int iSet_1_reps = 0;
				int iSet_2_reps = 0;
				int iSet_3_reps = 0;
				int iSet_4_reps = 0;
				int iSet_5_reps = 0;
				float fSet_1_weight = 0;
				float fSet_2_weight = 0;
				float fSet_3_weight = 0;
				float fSet_4_weight = 0;
				float fSet_5_weight = 0;
				// An empty field counts as 0. Non-numeric text makes parseInt/parseFloat throw
				// NumberFormatException, caught below before anything is written.
				if (viewSet1Reps.getText().length() == 0)
				{
					iSet_1_reps = 0;
				}
				else
				{
					iSet_1_reps = Integer.parseInt(viewSet1Reps.getText().toString());
				}
				if (viewSet2Reps.getText().length() == 0)
				{
					iSet_2_reps = 0;
				}
				else
				{
					iSet_2_reps = Integer.parseInt(viewSet2Reps.getText().toString());
				}
				if (viewSet3Reps.getText().length() == 0)
				{
					iSet_3_reps = 0;
				}
				else
				{
					iSet_3_reps = Integer.parseInt(viewSet3Reps.getText().toString());
				}
				if (viewSet4Reps.getText().length() == 0)
				{
					iSet_4_reps = 0;
				}
				else
				{
					iSet_4_reps = Integer.parseInt(viewSet4Reps.getText().toString());
				}
				if (viewSet5Reps.getText().length() == 0)
				{
					iSet_5_reps = 0;
				}
				else
				{
					iSet_5_reps = Integer.parseInt(viewSet5Reps.getText().toString());
				}
				if (viewSet1Weight.getText().length() == 0)
				{
					fSet_1_weight = 0;
				}
				else
				{
					fSet_1_weight = Float.parseFloat(viewSet1Weight.getText().toString());
				}
				if (viewSet2Weight.getText().length() == 0)
				{
					fSet_2_weight = 0;
				}
				else
				{
					fSet_2_weight = Float.parseFloat(viewSet2Weight.getText().toString());
				}
				if (viewSet3Weight.getText().length() == 0)
				{
					fSet_3_weight = 0;
				}
				else
				{
					fSet_3_weight = Float.parseFloat(viewSet3Weight.getText().toString());
				}
				if (viewSet4Weight.getText().length() == 0)
				{
					fSet_4_weight = 0;
				}
				else
				{
					fSet_4_weight = Float.parseFloat(viewSet4Weight.getText().toString());
				}
				if (viewSet5Weight.getText().length() == 0)
				{
					fSet_5_weight = 0;
				}
				else
				{
					fSet_5_weight = Float.parseFloat(viewSet5Weight.getText().toString());
				}

				// Every set follows the same rule. Reps above 0 with no saved row inserts it. Reps
				// above 0 on a saved row updates it only if reps or weight differ from the
				// remembered values. Reps of 0 or an empty field writes nothing, so a saved row
				// stays as it was, and a weight entered without reps is not stored. Example: set 1
				// saved as 8 and 20.0, reps changed to 10, gives an update; set 2 left empty is
				// skipped.
				if ((iSet_1_reps > 0) && (!savedSets[0]))
				{
					addChartedWorkoutSet(exerciseID, workoutDate, 1, iSet_1_reps, fSet_1_weight);
					// Marked right after the insert call, so a later save of the same set in this
					// screen takes the update path.
					savedSets[0] = true;
				}
				else if ((iSet_1_reps > 0) && (savedSets[0]) && (iSet_1_reps != repsValuesArray[0] || fSet_1_weight != weightsValuesArray[0]))
				{
					updateChartedWorkoutSet(exerciseID, workoutDate, 1, iSet_1_reps, fSet_1_weight);
				}
				if ((iSet_2_reps > 0) && (!savedSets[1]))
				{
					addChartedWorkoutSet(exerciseID, workoutDate, 2, iSet_2_reps, fSet_2_weight);
					savedSets[1] = true;
				}
				else if ((iSet_2_reps > 0) && (savedSets[1]) && (iSet_2_reps != repsValuesArray[1] || fSet_2_weight != weightsValuesArray[1]))
				{
					updateChartedWorkoutSet(exerciseID, workoutDate, 2, iSet_2_reps, fSet_2_weight);
				}
				if ((iSet_3_reps > 0) && (!savedSets[2]))
				{
					addChartedWorkoutSet(exerciseID, workoutDate, 3, iSet_3_reps, fSet_3_weight);
					savedSets[2] = true;
				}
				else if ((iSet_3_reps > 0) && (savedSets[2]) && (iSet_3_reps != repsValuesArray[2] || fSet_3_weight != weightsValuesArray[2]))
				{
					updateChartedWorkoutSet(exerciseID, workoutDate, 3, iSet_3_reps, fSet_3_weight);
				}
				if ((iSet_4_reps > 0) && (!savedSets[3]))
				{
					addChartedWorkoutSet(exerciseID, workoutDate, 4, iSet_4_reps, fSet_4_weight);
					savedSets[3] = true;
				}
				else if ((iSet_4_reps > 0) && (savedSets[3]) && (iSet_4_reps != repsValuesArray[3] || fSet_4_weight != weightsValuesArray[3]))
				{
					updateChartedWorkoutSet(exerciseID, workoutDate, 4, iSet_4_reps, fSet_4_weight);
				}
				if ((iSet_5_reps > 0) && (!savedSets[4]))
				{
					addChartedWorkoutSet(exerciseID, workoutDate, 5, iSet_5_reps, fSet_5_weight);
					savedSets[4] = true;
				}
				else if ((iSet_5_reps > 0) && (savedSets[4]) && (iSet_5_reps != repsValuesArray[4] || fSet_5_weight != weightsValuesArray[4]))
				{
					updateChartedWorkoutSet(exerciseID, workoutDate, 5, iSet_5_reps, fSet_5_weight);
				}

				// The flag is written on every save that gets past parsing, whether or not any set
				// changed, as 1 or 0.
				int bComplete = 0;
				if (chkComplete.isChecked())
				{
					bComplete = 1;
				}
				ContentValues updateValues = new ContentValues();
				updateValues.put("complete", bComplete);
				
		
				// Targets the same workout_exercise row that onCreate read, matched by _id.
				String where = "_id = " + exerciseID;
				getContentResolver().update(
					fitroidDB.workout_exercise.CONTENT_URI, updateValues, where, null);
				FitroidUtilities.DisplayAlert(ChartWorkout.this, R.string.fitroid_message_9);
			} catch (NumberFormatException e)
			{
				// Here savedSets and the remembered values keep their previous contents, so the
				// next attempt compares against the same state.
				FitroidUtilities.DisplayAlert(ChartWorkout.this, R.string.fitroid_message_2);
			}
        }
    };
    
    /**
     * Inserts a new charted_sets row with time, calories and distance set to 0, and returns the
     * URI the resolver gives back; setNo must be 1 to 5 to index the per-set arrays.
     */
    private Uri addChartedWorkoutSet(int exID, String chartDate, int setNo, int repsCount, float weight)
	{
		ContentValues newValues = new ContentValues();
		newValues.put("workout_exercise_id", exID);
		newValues.put("charting_date", chartDate);
		newValues.put("set_no", setNo);
		newValues.put("reps_count", repsCount);
		newValues.put("weight", weight);
		newValues.put("time_taken", 0);
		newValues.put("calories_burned", 0);
		newValues.put("distance", 0);
		// Remembered before the insert, so the next save compares against what was just sent.
		repsValuesArray[setNo - 1] = repsCount;
		weightsValuesArray[setNo - 1] = weight;
	
		return getContentResolver().insert(
		fitroidDB.charted_sets.CONTENT_URI, newValues);
	}
	
	/**
	 * Rewrites reps and weight of the row keyed by date, exercise id and set number, then stores
	 * them as the remembered values whatever the update count; returns that count.
	 */
	private int updateChartedWorkoutSet(int exID, String chartDate, int setNo, int repsCount, float weight)
	{
		ContentValues updateValues = new ContentValues();
		updateValues.put("reps_count", repsCount);
		updateValues.put("weight", weight);
	
		String where = "charting_date = ? AND workout_exercise_id = " + exID + " AND set_no = " + setNo;
		String[] whereArgs = new String[] {String.valueOf(chartDate)};
		int records_updated = getContentResolver().update(
			fitroidDB.charted_sets.CONTENT_URI, updateValues, where, whereArgs);
		repsValuesArray[setNo - 1] = repsCount;
		weightsValuesArray[setNo - 1] = weight;
		
		return records_updated;
	}
}
