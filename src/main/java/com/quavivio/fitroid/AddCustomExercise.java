/*
 * Lets the user add an exercise of their own and tie it to one muscle. A spinner lists muscles
 * from the muscles content provider, sorted by description. Add first inserts the exercise with
 * zero duration. It then reads the new row id from the returned URI and inserts a second row
 * linking that exercise to the chosen muscle. The screen stays open after a save, and Cancel
 * closes it.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.utilities.FitroidUtilities;

public class AddCustomExercise extends Activity
{

	private EditText txtExerciseDescription = null;
	private Spinner spnMuscle = null;
	
	/**
	 * `_id` must be in the projection because `SimpleCursorAdapter` needs it, and the spinner's
	 * selected item id comes from it.
	 */
	private static final String[] MUSCLES_PROJECTION = new String[]
			{ "_id",
			"description",
			"musclegroup_id" };

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_custom_exercise);
		
		TextView txtTitle = (TextView)findViewById(R.id.txt_add_custom_exercise_title);
		txtTitle.setTextColor(FitRoidSettings.TextSettings.getTextColorForTheme());
		
		txtExerciseDescription = (EditText)findViewById(R.id.add_custom_exercise_description);
		spnMuscle = (Spinner)findViewById(R.id.spn_add_custom_exercise_muscle);

		// `managedQuery` lets the activity manage the cursor's lifecycle, so it is not closed
		// here.
		Cursor tempCursor = managedQuery(fitroidDB.muscles.CONTENT_URI, MUSCLES_PROJECTION, null, null, "description");
		SimpleCursorAdapter curAdapter = new SimpleCursorAdapter(AddCustomExercise.this, android.R.layout.simple_spinner_item, tempCursor,
				new String[]
				{ "description" },
				new int[]
				{ android.R.id.text1 });
		curAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnMuscle.setAdapter(curAdapter);

		
		Button btnAdd = (Button) findViewById(R.id.btn_add_custom_exercise_add);

		if (btnAdd != null)
		{
			btnAdd.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
			btnAdd.setOnClickListener(new View.OnClickListener()
			{

				public void onClick(View v)
				{
					// Descriptions shorter than two characters are refused; the length is
					// untrimmed, so two spaces pass.
					if (txtExerciseDescription.getText().length() < 2)
					{
						FitroidUtilities.DisplayAlert(v.getContext(), R.string.fitroid_message_28);
					} else
					{
						// set default values
						int iMuscleID = (int) spnMuscle.getSelectedItemId();
						int defaultDuration = 0;
						ContentValues values = new ContentValues();
						values.put("description", txtExerciseDescription.getText().toString());
						values.put("primary_muscle", iMuscleID);
						values.put("duration", defaultDuration);
						
						Uri uri = getContentResolver().insert(fitroidDB.exercises.CONTENT_URI, values);
						// Expects the provider to return a URI whose second path segment is the
						// new row id; for example, a path with segments "x" and "42" gives 42, and
						// any other shape throws here before the link row is written.
						int iExerciseID = Integer.parseInt(uri.getPathSegments().get(1));
						
						// The same `ContentValues` is reused, so it must be cleared first, or the
						// exercise columns would be sent to the link table.
						values.clear();
						
						values.put("muscle_id", iMuscleID);
						values.put("exercise_id", iExerciseID);
						// The link row records the exercise against the chosen muscle as well as
						// in `primary_muscle`; if this insert fails, the exercise row already
						// exists without a link.
						getContentResolver().insert(fitroidDB.exercises_for_muscle.CONTENT_URI, values);	
						
						// The form is not cleared, so pressing Add again stores another exercise
						// with the same values.
						FitroidUtilities.DisplayAlert(v.getContext(), R.string.fitroid_message_29);
						
					}

				}
			});
		}
		
		Button btnCancel = (Button) findViewById(R.id.btn_add_custom_exercise_cancel);

		if (btnCancel != null)
		{
			btnCancel.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
			btnCancel.setOnClickListener(new View.OnClickListener()
			{

				public void onClick(View v)
				{
					finish();
				}
			});
		}
	}
}
