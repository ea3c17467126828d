/*
 * Lists exercises sorted by description, limited to one muscle when a positive "MUSCLE_ID" extra
 * is given, with type-to-filter matching on the description. Row clicks, keyboard selection and
 * long presses all write the same two fields, the selected exercise id and its description. The
 * context menu then reads those fields. It can open the image or history screens, which the trial
 * flag blocks, or return the choice to the caller as an OK result and finish. Because a long press
 * runs before the context menu opens, the menu always acts on the row that was pressed.
 */
package com.quavivio.fitroid;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FilterQueryProvider;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.imaging.DisplayExerciseImage;
import com.quavivio.fitroid.utilities.FitroidUtilities;

/**This Activity is used to browse the available exercises
 * The list can be limited to one muscle with the optional "MUSCLE_ID" extra.
 */
public class PickExercise extends ListActivity implements AdapterView.OnItemSelectedListener{
	
	/**
	 * Column order matters: ExerciseCursorConverter reads position 1 as the description. The
	 * filter query reuses this projection so its cursors keep the same layout.
	 */
	private static final String[] EXERCISES_PROJECTION = new String[]{
		"_id",
		"description",
		"primary_muscle",
		"duration"
	};
	
	/**
	 * Zero or a negative value means no muscle filter; only a positive id adds a where clause.
	 */
	private int muscleID_to_browse = 0;
	private static final int DESCRIPTION_COLUMN_INDEX = 1;
	/**
	 * Resolved once from the initial cursor, then used on every cursor the adapter holds. Filter
	 * cursors share EXERCISES_PROJECTION, so the index stays valid.
	 */
	private int mExdescColumnIndex;
	/**
	 * Written by the click, selection and long-click handlers and read by onContextItemSelected.
	 * It stays 0 (and the description null) until one of them runs.
	 */
	private int mSelectedExerciseId = 0;
	private String mSelectedExDesc = null;
	
	
	/**
	 * converts the cursor to string.
	 */
	private class ExerciseCursorConverter implements SimpleCursorAdapter.CursorToStringConverter{

		/**
		 * Supplies the text the list's filter shows for a row, taken by fixed index rather than by
		 * column name.
		 */
		public CharSequence convertToString(Cursor cur) {
			return cur.getString(DESCRIPTION_COLUMN_INDEX);
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_exercises);
        
        getListView().setOnItemSelectedListener(this);
        this.registerForContextMenu(getListView());
        
        //Get the id of the muscle.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
        	muscleID_to_browse = bundle.getInt("MUSCLE_ID",0);
        }
        
        String where_cond = null;
        
        // For example, MUSCLE_ID 3 gives the clause "primary_muscle = 3".
        if(muscleID_to_browse > 0){
        	where_cond = "primary_muscle" + " = " + muscleID_to_browse;
        }
        
        Cursor tempCursor = managedQuery(fitroidDB.exercises.CONTENT_URI,
        		EXERCISES_PROJECTION,
        		where_cond,  
        		null,
        		"description");
        
        mExdescColumnIndex = tempCursor.getColumnIndex("description");
        
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
        		R.layout.invigor_two_line_list_item2,
        		tempCursor,
        		new String [] {"description"},
        		new int[] {R.id.custom_list_text3});
        
        adapter.setCursorToStringConverter(new ExerciseCursorConverter());
        
        adapter.setFilterQueryProvider(new FilterQueryProvider(){
        	// Called with the typed text. For "curl" it builds "UPPER(description) GLOB ?" with
        	// the argument "*CURL*", so any description containing the text matches. A null
        	// constraint means no text condition. SQLite GLOB is case-sensitive, which is why both
        	// sides are uppercased. A chosen muscle keeps limiting the rows, as in the first query.
        	public Cursor runQuery(CharSequence constraint) {
        		StringBuilder where_buffer = null;
        		String[] where_args = null;
        		
        		/* Set the where clause and prepare the where_args */
        		if(constraint != null) {
        			where_buffer = new StringBuilder();
        			where_buffer.append("UPPER(");
        			where_buffer.append("description");
        			where_buffer.append(") GLOB ?");

        			where_args = new String[]{"*" + constraint.toString().toUpperCase() +"*"};
        		}
        		if(muscleID_to_browse > 0) {
        			where_buffer = where_buffer == null ? new StringBuilder("primary_muscle = ?") : where_buffer.append(" AND primary_muscle = ?");
        			where_args = where_args == null ? new String[]{String.valueOf(muscleID_to_browse)}
        					: new String[]{where_args[0], String.valueOf(muscleID_to_browse)};
        		}
        		
        		return getContentResolver().query(
        				fitroidDB.exercises.CONTENT_URI, 
        				EXERCISES_PROJECTION, 
        				where_buffer == null ? null : where_buffer.toString(),  
        				where_args,
        				"description");
        	}

        });
        
        setListAdapter(adapter);
        getListView().setTextFilterEnabled(true);

 
        // Records the pressed row before the context menu opens. Returning false leaves the event
        // unconsumed so the registered context menu still appears.
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// A negative position means no valid row, so the previous selection is kept.
				if (position < 0){
	        		return false;
	        	}
	        	Cursor c = (Cursor)parent.getItemAtPosition(position);
	        	//Get the exercise description.
	        	mSelectedExDesc = c.getString(mExdescColumnIndex);
	        	
	        	//Get the exercise ID.
	        	mSelectedExerciseId = (int)id;
				return false;
			}
        	
        });
        
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		if (position < 0){
    		return;
    	}
    	// The item at a position is the adapter's cursor moved to that row, so the description is
    	// read at the current row.
    	Cursor c = (Cursor)l.getItemAtPosition(position);
    	//Get the exercise description.
    	mSelectedExDesc = c.getString(mExdescColumnIndex);
    	
    	//Get the exercise ID.
    	mSelectedExerciseId = (int)id;
		
	}



	/**
	 * Covers trackball and keyboard focus moves, keeping the selection fields in step with the
	 * highlighted row.
	 */
	public void onItemSelected(AdapterView parent, View view,
			int position, long row_id) {
		if (position < 0){
    		return;
    	}
    	Cursor c = (Cursor)parent.getItemAtPosition(position);
    	//Get the exercise description.
    	mSelectedExDesc = c.getString(mExdescColumnIndex);
    	
    	//Get the exercise ID.
    	mSelectedExerciseId = (int)row_id;
		
	}


	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	/**
	 * create the context menu.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.pick_exercise_menu, menu);
		
	}

	@Override
	public boolean onContextItemSelected(MenuItem item){
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		
		switch(item.getItemId()){
		case R.id.pick_exercise_menu_picture:{
			// In trial mode the feature is replaced by an alert, and true still marks the item as
			// handled.
			if(FitRoidSettings.FITROID_TRIAL == true){
				FitroidUtilities.DisplayAlert(this, R.string.msg_feature_restricted);
				return true;
			}
			Intent displayExerciseImgIntent = new Intent(this, DisplayExerciseImage.class);
			displayExerciseImgIntent.putExtra("EXERCISE_ID", mSelectedExerciseId);
			startActivity(displayExerciseImgIntent);
			return true;
		}
		case R.id.pick_exercise_menu_add:{
			// Sends the chosen id and description back to the activity that started this one for a
			// result, then closes.
			Intent data = new Intent();
			data.putExtra("SELECTED_EXERCISE_ID", mSelectedExerciseId);
			data.putExtra("SELECTED_EXERCISE_DESC", mSelectedExDesc);
			setResult(RESULT_OK, data);
			finish();
			return true;
		}
		case R.id.pick_exercise_menu_history:{
			if(FitRoidSettings.FITROID_TRIAL == true){
				FitroidUtilities.DisplayAlert(this, R.string.msg_feature_restricted);
				return true;
			}
			Intent displayWeightHistoryIntent = new Intent(this, WorkoutHistory.class);
			displayWeightHistoryIntent.putExtra("EXERCISE_ID", mSelectedExerciseId);
			startActivity(displayWeightHistoryIntent);
			return true;
		}
		}
		return super.onContextItemSelected(item);
	}
	
	

}
