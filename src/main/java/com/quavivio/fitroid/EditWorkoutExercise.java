/*
 * Edits one workout exercise row, chosen by the EXERCISE_ID extra. A cardio entry edits distance
 * and time; any other entry edits sets and reps, and the MUSCLE_ID extra decides which. onCreate
 * loads the row and stores its exercise_id. The Update listener later uses that id to re-read the
 * plain exercise name from the exercises table. It then rebuilds the row's exercise_desc from that
 * name plus the new numbers and writes it back together with the edited values.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.utilities.FitroidUtilities;

public class EditWorkoutExercise extends Activity {

	private EditText mTxtSets;
	private EditText mTxtReps;
	private EditText mTxtDistance;
	private EditText mTxtTime;
	private TextView mLblExerciseDesc;
	private TextView mLblDistanceUnits;
		
	/**
	 * Set in onCreate and read by UPDATE_EXERCISE: the row being edited, the muscle id that picks
	 * the input mode, and the exercises-table id taken from the row's exercise_id.
	 */
	private int mWorkoutExerciseId;
	private int mMuscleId;
	private int mExerciseTableExId;
	
	private String mExerciseDesc;
	/**
	 * Defaults to "Miles" when no row is found and is otherwise copied from the row. The form
	 * never changes it, but UPDATE_EXERCISE appends it to the rebuilt description.
	 */
	private String distanceUnits;

	private static final String[] WORKOUT_EXERCISE_PROJECTION = new String[] {
		"_id",
		"exercise_id",
		"workout_date",
		"muscle_id",
		"exercise_desc",
		"no_of_sets",
		"no_of_reps",
		"target_distance",
		"target_time",
		"distance_units"
	};
	
	private static final String[] EXERCISES_PROJECTION = new String[] {
		"_id",
		"description"
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_workout_exercise);
		
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			// getInt without a default gives 0 when a key is absent, so a missing EXERCISE_ID
			// targets the row with id 0.
			mMuscleId = extras.getInt("MUSCLE_ID");
			mWorkoutExerciseId = extras.getInt("EXERCISE_ID");
		}
		
		TextView txtTitle = (TextView)findViewById(R.id.txt_edit_workout_title);
		txtTitle.setTextColor(FitRoidSettings.TextSettings.getTextColorForTheme());
		
		
		mTxtSets = (EditText)findViewById(R.id.no_of_sets);
		mTxtReps = (EditText)findViewById(R.id.reps_per_set);
		mTxtDistance = (EditText)findViewById(R.id.distance);
		mTxtTime = (EditText)findViewById(R.id.time);
		mLblExerciseDesc = (TextView)findViewById(R.id.exercise_to_edit_desc);
		mLblDistanceUnits = (TextView)findViewById(R.id.edit_workout_ex_distance_units);
		
		Uri exUri = ContentUris.withAppendedId(fitroidDB.workout_exercise.CONTENT_URI, mWorkoutExerciseId);
		Cursor workoutExCursor = managedQuery(exUri, WORKOUT_EXERCISE_PROJECTION, null, null, "workout_date ASC");
		
		mExerciseDesc = "";
		distanceUnits = "Miles";
		int noOfSets = 0;
		int noOfReps = 0;
		float targetDistance = (float)0.0;
		float targetTime = (float)0.0;
		String workoutDate = "";
	
		// When no row matches, the defaults above remain: the label reads ": " and the form shows
		// zeros.
		if(workoutExCursor.moveToFirst()) {
			int iExerciseDesc = workoutExCursor.getColumnIndex("exercise_desc");
			int iNoOfSets = workoutExCursor.getColumnIndex("no_of_sets");
			int iNoOfReps = workoutExCursor.getColumnIndex("no_of_reps");
			int iTargetDistance = workoutExCursor.getColumnIndex("target_distance");
			int iTargetTime = workoutExCursor.getColumnIndex("target_time");
			int iDistanceUnits = workoutExCursor.getColumnIndex("distance_units");
			int iExerciseDate = workoutExCursor.getColumnIndex("workout_date");
			int iExerciseId = workoutExCursor.getColumnIndex("exercise_id");
			
			mExerciseDesc = workoutExCursor.getString(iExerciseDesc);
			noOfSets = workoutExCursor.getInt(iNoOfSets);
			noOfReps = workoutExCursor.getInt(iNoOfReps);
			targetDistance = workoutExCursor.getFloat(iTargetDistance);
			targetTime = workoutExCursor.getFloat(iTargetTime);
			distanceUnits = workoutExCursor.getString(iDistanceUnits);
			workoutDate = workoutExCursor.getString(iExerciseDate);
			mExerciseTableExId = workoutExCursor.getInt(iExerciseId);
		}

		
		mLblExerciseDesc.setText(workoutDate + ": " + mExerciseDesc);
		// The mode comes from the MUSCLE_ID extra, not from the row's muscle_id column. The pair
		// of fields the mode does not use is disabled and never filled from the row.
		if(mMuscleId == fitroidDB.CARDIO_MUSCLE_ID) {
			mTxtSets.setEnabled(false);
			mTxtReps.setEnabled(false);
			
			mTxtDistance.setText(Float.toString(targetDistance));
			mTxtTime.setText(Float.toString(targetTime));
			
			mLblDistanceUnits.setText(distanceUnits);
		} else {
			mTxtDistance.setEnabled(false);
			mTxtTime.setEnabled(false);
			
			mTxtSets.setText(Integer.toString(noOfSets));
			mTxtReps.setText(Integer.toString(noOfReps));
			
		}
		
		
		Button updateButton = (Button)findViewById(R.id.btn_edit_workout_update);
		if(updateButton != null) {
			updateButton.setBackgroundResource(FitRoidSettings.ButtonSettings.getSmallButtonResId());
			updateButton.setOnClickListener(UPDATE_EXERCISE);
		}
	}
	
	/**
	 * Fetches the base name again on every press, so the stored exercise_desc is rebuilt from the
	 * plain name each time instead of growing from the previously built label.
	 */
	private View.OnClickListener UPDATE_EXERCISE = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// look up the base description of the exercise
			Uri exTableUri = ContentUris.withAppendedId(fitroidDB.exercises.CONTENT_URI, mExerciseTableExId);
			Cursor exCursor = managedQuery(exTableUri, EXERCISES_PROJECTION, null, null, "primary_muscle ASC");
			
			String exerciseDescription = "";
			
			// If the exercise row is missing, the name stays empty and the rebuilt label begins
			// with " - " or " (".
			if(exCursor.moveToFirst()) {
				int iDescription = exCursor.getColumnIndex("description");
				exerciseDescription = exCursor.getString(iDescription);
			}
			
			// collect the updated details for the workout exercise
			ContentValues values = new ContentValues();
			
			String exStringBuild = "";
			
			try {
				// muscle id 16 entries store distance and time instead of sets and reps
				if(mMuscleId == fitroidDB.CARDIO_MUSCLE_ID) {
					float fDistance;
					float fTime;
					if(mTxtDistance.getText().length() == 0)
						fDistance = (float)0.0;
					else
						fDistance = Float.parseFloat(mTxtDistance.getText().toString());
				
					if(mTxtTime.getText().length() == 0)
						fTime = (float)0.0;
					else
						fTime = Float.parseFloat(mTxtTime.getText().toString());
				
					// set up the exercise string
					if(fTime > 0)
						exStringBuild = exerciseDescription + " - " + fTime + " " + getApplicationContext().getString(R.string.lbl_minutes);
					// For example, time 30 and distance 3.5 give "Name - 30.0 <minutes label>: 3.5
					// Miles", and time 0 with distance 2 gives "Name - 2.0 Miles". When both are 0
					// the label stays empty and an empty exercise_desc is written.
					if(fDistance > 0) {
						if(fTime > 0) 
							exStringBuild = exStringBuild + ": " + fDistance + " " + distanceUnits;
						else
							exStringBuild = exerciseDescription + " - " + fDistance + " " + distanceUnits;
					}
					values.put("target_distance", fDistance);
					values.put("target_time", fTime);
					values.put("exercise_desc", exStringBuild);
				
				} else {
					int iNoOfSets;
					int iNoOfReps;
					if(mTxtSets.getText().length() == 0)
						iNoOfSets = 0;
					else
						iNoOfSets = Integer.parseInt(mTxtSets.getText().toString());
				
					if(mTxtReps.getText().length() == 0)
						iNoOfReps = 0;
					else
						iNoOfReps = Integer.parseInt(mTxtReps.getText().toString());
				
					// For example, 3 sets and 10 reps give "Name (3 sets x 10 reps)". Only the
					// active mode's columns go into the values, so the other pair keeps its stored
					// values.
					exStringBuild = exerciseDescription + " (" + iNoOfSets + " sets x " + iNoOfReps + " reps)";
					values.put("no_of_sets", iNoOfSets);
					values.put("no_of_reps", iNoOfReps);
					values.put("exercise_desc", exStringBuild);
				}
			} catch (NumberFormatException e) {
				// Text that is not a number leaves the row as it was.
				FitroidUtilities.DisplayAlert(EditWorkoutExercise.this, R.string.fitroid_message_2);
				return;
			}
			
			// update the workout exercise row
			Uri exUri = ContentUris.withAppendedId(fitroidDB.workout_exercise.CONTENT_URI, mWorkoutExerciseId);
			ContentResolver cr = getContentResolver();
			// The returned row count is not used. The alert below follows any update call that
			// does not throw, and the screen stays open.
			cr.update(exUri, values, null, null);
			
			FitroidUtilities.DisplayAlert(EditWorkoutExercise.this, R.string.fitroid_message_47);
		}
	};
}
