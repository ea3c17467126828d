/*
 * Shows every muscle in a spinner sorted by description. Submit returns the selected muscle as
 * "CHOSEN_MUSCLE_ID" in an OK result; cancel finishes with no result data.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import com.quavivio.fitroid.database.fitroidDB;

/**
 * Lets the user choose the muscle on which a filter is based.
 */
public class PickMuscleFilter extends Activity {
	
	private static final String[] MUSCLES_PROJECTION = new String[] {
		"_id",
		"description",
		"musclegroup_id"
	};
	
	/**
	 * Its cursor adapter makes the selected item id equal to the muscle row's _id.
	 */
	private Spinner spnChosenMuscle;//To pick (spinner) the muscle
	
	private int mChosenMuscleId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_muscle_filter);
		
		spnChosenMuscle = (Spinner)findViewById(R.id.spnSelectMuscleFilter);
		Cursor tempCursor = managedQuery(fitroidDB.muscles.CONTENT_URI,
				MUSCLES_PROJECTION,
				null,
				null,
				"description");
		
		SimpleCursorAdapter curAdapter = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item,
				tempCursor,
				new String[] {"description"},
				new int[] {android.R.id.text1});
		
		curAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnChosenMuscle.setAdapter(curAdapter);
		
		Button btnSubmit = (Button)findViewById(R.id.btn_filter_muscle_submit);
		// Listeners are attached only when the layout holds the buttons.
		if(btnSubmit != null){
			btnSubmit.setBackgroundResource(FitRoidSettings.ButtonSettings.getSmallButtonResId());
			btnSubmit.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// The raw _id is returned directly, with no second lookup by code. With an
					// empty muscles table there is no selection, so the value is the spinner's
					// invalid row id cast to int.
					mChosenMuscleId = (int)spnChosenMuscle.getSelectedItemId();
					
					Intent data = new Intent();
					data.putExtra("CHOSEN_MUSCLE_ID", mChosenMuscleId);
					setResult(RESULT_OK, data);
					finish();
					
				}
			});
		}
		Button btnCancel = (Button)findViewById(R.id.btn_filter_muscle_cancel);
		if(btnCancel != null){
			btnCancel.setBackgroundResource(FitRoidSettings.ButtonSettings.getSmallButtonResId());
			btnCancel.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					finish();
					
				}
			});
		}
		
	}
		
}
