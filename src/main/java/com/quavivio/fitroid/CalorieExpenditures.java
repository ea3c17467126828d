/*
 * Lists every activity in the calorie-expenditure table, sorted by name, and lets the user narrow
 * the list by typing. Selecting, clicking or long-pressing a row stores its id in
 * mSelectedActivityId. The context menu then reads that id to open either the table view or the
 * calculator for the row. The long-press listener records the id before any menu item is chosen,
 * which is why it returns false and lets the menu open.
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
import com.quavivio.fitroid.utilities.FitroidUtilities;

public class CalorieExpenditures extends ListActivity implements AdapterView.OnItemSelectedListener  {

	/**
	 * Position of "activity" in ACTIVITIES_PROJECTION; the converter reads by this index rather
	 * than by name, so it must change whenever that projection's order changes.
	 */
	private static final int DESCRIPTION_COLUMN_INDEX 	= 1;
	
	private final static String[] ACTIVITIES_PROJECTION = new String[] { 
		"_id", 
		"activity"};
	
	/**
	 * Written by the selection, click and long-click listeners and read by onContextItemSelected;
	 * it stays 0 until one of them fires, and the long row id is cast down to int.
	 */
	private int mSelectedActivityId = 0;
		
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calorie_expenditures);
        
        getListView().setOnItemSelectedListener(this);
		// Registering the list lets a long press open the menu inflated in onCreateContextMenu.
		registerForContextMenu(getListView());
		
		initList();
    }
    
    private void initList(){
    	
    	Cursor cursor = managedQuery(fitroidDB.calorie_expenditures.CONTENT_URI, ACTIVITIES_PROJECTION, null,
				null, "activity");

				
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.invigor_two_line_list_item2, cursor,
				new String[] { "activity" }, new int[] { R.id.custom_list_text3 });
		
		adapter.setCursorToStringConverter(new ActivitiesCursorConverter());

		adapter.setFilterQueryProvider(new FilterQueryProvider() { 
		  
		    // A null constraint leaves selection and args null, so the query returns every
		    // activity. Otherwise both sides are upper-cased because GLOB is case-sensitive.
		    // Typing "run" makes the argument "*RUN*", which matches an activity stored as
		    // "Running" once UPPER turns it into "RUNNING".
		    public Cursor runQuery(CharSequence constraint) { 
		    	StringBuilder buffer = null; 
		        String[] args = null;  
		  
		        if (constraint != null) {  
		            buffer = new StringBuilder();
		            
		            buffer.append("UPPER(");
		            buffer.append("activity");
		            buffer.append(") GLOB ?");
		            
		            args = new String[] { "*" + constraint.toString().toUpperCase() + "*"};
		        } 
		  
		        // filter activities by the typed text...
		        return getContentResolver().query(fitroidDB.calorie_expenditures.CONTENT_URI, ACTIVITIES_PROJECTION,
		               buffer == null ? null : buffer.toString(), args, "activity");
		    } 
		});
		
		setListAdapter(adapter);			
		// Text filtering passes typed keys to the adapter's filter, which in turn calls runQuery
		// above.
		getListView().setTextFilterEnabled(true);
		
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick (AdapterView<?> av, View v, int position, long id) {				
				// capture selected item for the context menu...
				mSelectedActivityId = (int) id;
				// Returning false leaves the long press unconsumed, so the registered context menu
				// still opens, now with the pressed row's id stored.
				return false;
			}	
		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	  super.onCreateContextMenu(menu, v, menuInfo);
			
	  MenuInflater inflater = getMenuInflater();
	  inflater.inflate(R.menu.calorie_exp_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
	  Intent i; 
	
	  switch(item.getItemId()) {
	    case R.id.calorie_exp_menu_viewitem:
	    	i = new Intent(this, CalorieExpenditureTable.class);
	    	i.putExtra("CAL_EXP_ID", mSelectedActivityId);
			startActivity(i);	    	
	      return true;	    	    
	    case R.id.calorie_exp_menu_calculate:
	    	// In the trial build the calculator is blocked with an alert, while the view-table
	    	// item above works in every build.
	    	if(FitRoidSettings.FITROID_TRIAL) {
        		FitroidUtilities.DisplayAlert(this, R.string.msg_feature_restricted);
        	} 
	    	else {
		    	i = new Intent(this, CalorieExpCalculator.class);	    	
		    	i.putExtra("CAL_EXP_ID", mSelectedActivityId);		    	
				startActivity(i);	
	    	}	  
	      return true;	    	
	    default:
	      // Ids not in calorie_exp_menu fall through to the base class, whose answer becomes the
	      // result.
	      result = super.onContextItemSelected(item);
	      break;
	  }
	  
	  return result;
	}	
	
	/*
     * a ListView Item is selected - store its id in a member variable for quick and
     * easy retrieval later.
     */
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {		
		mSelectedActivityId = (int) id;		
	}

	public void onNothingSelected(AdapterView<?> parent) {
		// do nothing...
	}	
	
	/*
     * an Item from the ListView has been clicked - remember its id.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	super.onListItemClick(l, v, position, id);
    	
    	mSelectedActivityId = (int) id;
    }	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the cursor the filter last gave the adapter; the activity manages only the first.
		((SimpleCursorAdapter) getListAdapter()).getCursor().close();
	}
	
	private class ActivitiesCursorConverter implements SimpleCursorAdapter.CursorToStringConverter {
		public CharSequence convertToString(Cursor cursor) {
			return cursor.getString(DESCRIPTION_COLUMN_INDEX);
		}
	}	
}
