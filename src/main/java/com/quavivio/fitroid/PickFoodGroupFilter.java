/*
 * Shows every food group in a spinner sorted by description. Submit returns the chosen group's
 * code as "CHOSEN_FOOD_GROUP_ID" in an OK result; cancel just finishes. The spinner holds row ids,
 * so submit runs a second query by id to fetch the group's code.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import com.quavivio.fitroid.database.fitroidDB;

/**
 * Pick the food group on which the filter is based.
 */
public class PickFoodGroupFilter extends Activity {
	
	private static final String[] FOOD_GROUP_PROJECTION = new String[]{
		"_id",
		"fdgrp_cd",			
		"fdgrp_description"
	};
	
	/**
	 * Backed by a cursor adapter, so its selected item id is the food group row's _id.
	 */
	private Spinner spnChosenFoodGroup;//To pick (spinner) the food group
	
	private int mChosenFoodGroupId;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_foodgroup_filter);
		
		spnChosenFoodGroup = (Spinner)findViewById(R.id.spnSelectFoodgroupFilter);
		Cursor tempCursor = managedQuery(fitroidDB.food_group.CONTENT_URI,
				FOOD_GROUP_PROJECTION,
				null,
				null,
				"fdgrp_description");

		SimpleCursorAdapter curAdapter = new SimpleCursorAdapter(this, 
				android.R.layout.simple_spinner_item, 
				tempCursor, 
				new String[]{"fdgrp_description"},
				new int[]{android.R.id.text1});

		curAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnChosenFoodGroup.setAdapter(curAdapter);

		Button btnSubmit = (Button)findViewById(R.id.btn_filter_foodgroup_submit);
		// Listeners are attached only when the layout holds the buttons.
		if(btnSubmit != null){
			btnSubmit.setBackgroundResource(FitRoidSettings.ButtonSettings.getSmallButtonResId());
			btnSubmit.setOnClickListener(new View.OnClickListener() {
				

				public void onClick(View v) {
					// Starts from the row _id, then replaces it with the fdgrp_cd column of that
					// row. For example, row 4 with code 1100 returns 1100. If the lookup finds no
					// row, the _id itself is returned.
					mChosenFoodGroupId = (int)spnChosenFoodGroup.getSelectedItemId(); /* This is the _ID of the food group database */
					Uri fdgrpUri = ContentUris.withAppendedId(fitroidDB.food_group.CONTENT_URI, mChosenFoodGroupId);
					Cursor cur = managedQuery(fdgrpUri, FOOD_GROUP_PROJECTION, null, null, "fdgrp_description");
					if(cur.moveToFirst()){
						int fdgrpCodeColumn = cur.getColumnIndex("fdgrp_cd");
						mChosenFoodGroupId = cur.getInt(fdgrpCodeColumn);
						
					}

					Intent data = new Intent();
					data.putExtra("CHOSEN_FOOD_GROUP_ID", mChosenFoodGroupId);
					setResult(RESULT_OK, data);
					finish();

				}
			});
		}
		Button btnCancel = (Button)findViewById(R.id.btn_filter_foodgroup_cancel);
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
