/*
 * Lists foods in one food group, or only favorites when "FAVORITES_FLAG" is 1, sorted by
 * description with type-to-filter matching. Clicking, selecting or long-pressing a row shows its
 * description in a TextView and stores its id. The context menu acts on that stored id. It can
 * return the choice to the caller, open nutrition information, mark the food as a favorite, or
 * delete the food along with its diary entries.
 */
package com.quavivio.fitroid;

import android.app.ListActivity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FilterQueryProvider;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.utilities.FitroidUtilities;

public class PickFood extends ListActivity implements AdapterView.OnItemSelectedListener{
	
	/**
	 * The description sits at position 2, the fixed index FoodCursorConverter reads. The filter
	 * query reuses this projection.
	 */
	private static final String[] FOODS_PROJECTION = new String[] {
		"_id",
		"fdgrp_id",
		"description"
	};
	
	private static final int DESCRIPTION_COLUMN_INDEX = 2;
	
	//column index for the description column
	private int mFoodDescColumnIndex;
	
	//textview to display selected food.
	private TextView mSelectedFood;
	
	private String foodGroupDesc;
	private int foodGroupID;
	
	/**
	 * 1 selects favorites mode; any other value lists by food group.
	 */
	private int mFavoritesFlag = 0;
	
	private int mSelectedFoodId = 0;
		
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
        setContentView(R.layout.pick_food);
        
        mSelectedFood = (TextView) findViewById(R.id.chosen_food);
        
        getListView().setOnItemSelectedListener(this);
        registerForContextMenu(getListView());
        
        //Get the food group ID and the favorites flag.
        Bundle b = getIntent().getExtras();
        if(b != null){
        	// Missing keys read as 0, so without extras the query becomes "fdgrp_id = 0".
        	foodGroupID = b.getInt("FOOD_GROUP_ID");
        	mFavoritesFlag = b.getInt("FAVORITES_FLAG");
        }
        
        String where_clause = null;
        
        // Favorites mode ignores the group, giving "favorite = 1"; otherwise, for example, group
        // 11 gives "fdgrp_id = 11".
        if(mFavoritesFlag == 1){
        	where_clause = "favorite" + " = " + mFavoritesFlag;
        }else{
        	where_clause = "fdgrp_id" + " = " + foodGroupID;
        }
        
        Cursor tempCursor = managedQuery(fitroidDB.foods_db.CONTENT_URI, 
        		FOODS_PROJECTION,
        		where_clause,
        		null,
        		"description");
        
        //Store the column number form the cursor.
        mFoodDescColumnIndex = tempCursor.getColumnIndex("description");	
        
        
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
        		R.layout.invigor_two_line_list_item2,
        		tempCursor,
        		new String[]{"description"},
        		new int[]{R.id.custom_list_text3});
        
        adapter.setCursorToStringConverter(new FoodCursorConverter());
        
        final String list_where_clause = where_clause;
        adapter.setFilterQueryProvider(new FilterQueryProvider(){

        	// Uppercases the typed text and wraps it in asterisks, so "egg" matches any
        	// description containing EGG through GLOB, within the list's favorite or group clause.
        	// A null constraint returns the list's foods.
        	public Cursor runQuery(CharSequence constraint) {
        		
        		StringBuilder where_buffer = null;
        		String[] where_args = null;
        		
        	
        		/* Set the where clause and prepare the where_args */
        		if(constraint != null) {
        			where_buffer = new StringBuilder();
        			where_buffer.append(list_where_clause).append(" AND ");
        			where_buffer.append("UPPER(");
        			where_buffer.append("description");
        			where_buffer.append(") GLOB ?");
        			
        			where_args = new String[]{"*" + constraint.toString().toUpperCase() +"*"};
        		}
        		
        		return getContentResolver().query(
        				fitroidDB.foods_db.CONTENT_URI, 
        				FOODS_PROJECTION, 
        				where_buffer == null ? list_where_clause : where_buffer.toString(), 
        				where_args, 
        				"description");

				
				
			}
        	
        });
        
        
     	setListAdapter(adapter);
     	getListView().setTextFilterEnabled(true);
     	
     	// Sets the selection before the context menu appears; returning false lets the menu still
     	// open.
     	getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int position, long id) {
				
				if (position < 0){
	        		return false;
	        	}
	        	Cursor c = (Cursor)parent.getItemAtPosition(position);
	        	mSelectedFood.setText(c.getString(mFoodDescColumnIndex));
	        	mSelectedFoodId = (int)id;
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
    	Cursor c = (Cursor)l.getItemAtPosition(position);
    	mSelectedFood.setText(c.getString(mFoodDescColumnIndex));
    	mSelectedFoodId = (int)id;

	}

	
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		if (position < 0){
    		return;
    	}
    	Cursor c = (Cursor)parent.getItemAtPosition(position);
    	mSelectedFood.setText(c.getString(mFoodDescColumnIndex));
    	mSelectedFoodId = (int)id;


	}

	
	public void onNothingSelected(AdapterView parent) {
		// Puts the prompt text back when no row is highlighted. The stored id is left unchanged.
		mSelectedFood.setText(R.string.msg_select_food);

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.pickfood_menu_2, menu);
	}

	
	/**
	 * convert the Cursor (data) to Strings.
	 */
	private class FoodCursorConverter implements SimpleCursorAdapter.CursorToStringConverter{
		
		
		public CharSequence convertToString(Cursor cursor) {
			return cursor.getString(DESCRIPTION_COLUMN_INDEX);
		}
		
	}

	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		switch(item.getItemId()){
		case R.id.pick_food_menu_pickfood:{
			
			
    		Intent data = new Intent();
        	data.putExtra("SELECTED_FOOD_ID", mSelectedFoodId);
        	// Returns whatever the TextView currently shows, not a value read from the database.
        	data.putExtra("SELECTED_FOOD_DESC", mSelectedFood.getText());
        	setResult(RESULT_OK, data);
        	finish();
			return true;
		}
		case R.id.pick_food_menu_nutritioninfo:{
			
			Intent nutritionInfoIntent = new Intent(this, NutritionInformation.class);
			nutritionInfoIntent.putExtra("FOOD_ID", mSelectedFoodId);
			startActivity(nutritionInfoIntent);
			
			
			return true;
		}
		case R.id.pick_food_menu_addtofavorite:{
			
			// Updates only the favorite column of the row addressed by id. The returned row count
			// chooses between the success alert and the failure alert.
			ContentValues values = new ContentValues();
			values.put("favorite", 1);
			Uri foodToUpdateUri = ContentUris.withAppendedId(fitroidDB.foods_db.CONTENT_URI,  mSelectedFoodId);
			if(getContentResolver().update(foodToUpdateUri, values, null, null) > 0){
				
				FitroidUtilities.DisplayAlert(this, R.string.fitroid_message_7);
			}else{
				FitroidUtilities.DisplayAlert(this, R.string.fitroid_message_6);
			}
			
			return true;
		}
		
		case R.id.pick_food_menu_delete:{
			
			// Diary rows pointing at this food are removed first, so no entry is left referring to
			// a deleted food. This delete's count is not checked.
			String where_clause = "food_db_id" + " = " + mSelectedFoodId;
			
			getContentResolver().delete(fitroidDB.food_entry.CONTENT_URI, where_clause, null);
			
			Uri foodToDeleteUri = ContentUris.withAppendedId(fitroidDB.foods_db.CONTENT_URI,  mSelectedFoodId);
			// Only the count from deleting the food row decides which alert is shown.
			if(getContentResolver().delete(foodToDeleteUri, null, null) > 0){
				
				FitroidUtilities.DisplayAlert(this, R.string.fitroid_message_11);
			}else{
				FitroidUtilities.DisplayAlert(this, R.string.fitroid_message_6);
			}
			/*
				Delete(s)
					Delete all entries from the diary
					Delete the food id
			 */
			return true;
		}
		}
		return super.onContextItemSelected(item);
	}

}
