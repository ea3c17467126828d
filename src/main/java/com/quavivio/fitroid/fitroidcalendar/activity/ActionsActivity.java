/*
 * Shows a two-tab screen under a date header. The first tab lists the strings that DatabaseManager
 * builds from a query on the muscles provider, and the second tab lists three fixed items.
 * onCreate builds the tabs once, and onStart wires the previous-day and next-day buttons and draws
 * the header. The shown date is stored as a long extra on the activity's own intent. The date
 * helpers and the two button listeners read and write that extra.
 */
package com.quavivio.fitroid.fitroidcalendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.quavivio.fitroid.R;
import com.quavivio.fitroid.database.DatabaseManager;
import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.utilities.DateUtil;

import java.util.List;

public class ActionsActivity extends Activity {
	
	public static final String DATE_PARAMETER = "date";

    private static final int UNHANDLED_CODE = 0;
    private static final int CREATE = UNHANDLED_CODE + 1;
    private static final int EDIT = CREATE + 1;

    /**
     * These are the columns asked of the muscles provider, so the cursor given to DatabaseManager
     * carries only these three.
     */
    private static final String[] PROJECTION = new String[] {
		"_id",
		"description", 
		"musclegroup_id" };

    private ListView fitList, dietList;
    private TabHost myTabHost;
    private TabHost.TabSpec ts, ts1;
    
    private Cursor mCursor;

    private Uri mURI;

    /**
     * onCreate is called when Android starts this Activity from scratch.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.activities_view);

        /*
         * If no data was given in the intent, then use our default content provider.
         */
        Intent intent = getIntent();
        // An intent that arrives with no data URI is given the muscles content URI, so mURI below
        // is never null.
        if (intent.getData() == null) {
            intent.setData(fitroidDB.muscles.CONTENT_URI);
        }

        mURI = intent.getData();

        // managedQuery lets the activity manage the cursor over its lifecycle. All rows are
        // fetched, with no selection, arguments or sort order.
        mCursor = 
        managedQuery(
        		fitroidDB.muscles.CONTENT_URI , 
        		PROJECTION, 
        		null, 
        		null, 
        		null);
        
        // This is final so the tab factory below can capture it. The list is built once here, so
        // the first tab shows the data as it was at onCreate.
        final List<String> listFromCursor = 
            DatabaseManager.getMajorMusclesFromCursor(mCursor);
	    
	    myTabHost = (TabHost) findViewById(R.id.tabhost);
	    
	    // When a TabHost is found through findViewById instead of being hosted by a TabActivity,
	    // setup() must run before any tab is added.
	    myTabHost.setup();
	    
	    fitList = new ListView(this);
	    dietList = new ListView(this);
    
	    ts = myTabHost.newTabSpec("TAB_TAG_1");
	    ts.setIndicator(getString(R.string.fitness_tab_caption));
	    // TabHost calls this factory when the tab's content is needed. It gives the shared fitList
	    // an adapter over the muscle strings and returns that list.
	    ts.setContent(new TabHost.TabContentFactory() {
	      @Override
	      public View createTabContent(String tag) {
	    	  ArrayAdapter<String> adapter = new ArrayAdapter<String>(
	 	    			   ActionsActivity.this, 
	 	    			   android.R.layout.simple_list_item_1,
	 	    			   listFromCursor);
	 		  fitList.setAdapter(adapter);
	 		  
	        return fitList;
	      }});
	    myTabHost.addTab(ts);
	    
	    ts1 = myTabHost.newTabSpec("TAB_TAG_2");
	    ts1.setIndicator(getString(R.string.diet_tab_caption));
	    ts1.setContent(new TabHost.TabContentFactory() {
	      @Override
	      public View createTabContent(String tag) {
	    	  String[] titleArray = {
		    	      "Item4",
		    	      "Item5",
		    	      "Item6",
		    	  };
	    	  ArrayAdapter<String> adapter = new ArrayAdapter<String>(
	    			   ActionsActivity.this, 
	    			   android.R.layout.simple_list_item_1, 
	    			   titleArray);
	 		  dietList.setAdapter(adapter);
	 		  
	        return dietList;
	      }});
	    myTabHost.addTab(ts1);
    }
    
    /**{@inheritDoc}*/
    @Override
    protected void onStart() {
        super.onStart();
        // Both steps run on every start, so returning to this activity redraws the header from the
        // date stored in the intent.
        init();
        showContent();
    }

    private void init() {
    	findViewById(R.id.next_day).setOnClickListener(NEXT_DAY);
    	findViewById(R.id.previous_day).setOnClickListener(PREVIOUS_DAY);
	}

	private long getSelectedDate(){
    	// -1 marks a missing extra and is replaced by the current time. For example, a fresh
    	// launch with no extra gives -1, which becomes System.currentTimeMillis(), so the header
    	// shows today.
    	Long date = getIntent().getLongExtra(DATE_PARAMETER, -1);
    	
    	if(date == -1){
    		date = System.currentTimeMillis();
    	}
    	
    	return date;
    }
    
    private void setSelectedDate(long date){
    	// Writing back into getIntent() makes this the value that the next getSelectedDate call
    	// returns.
    	getIntent().putExtra(DATE_PARAMETER, date);
    }

	private void showContent() {
		TextView title = (TextView)findViewById(R.id.date_text);
		title.setText(DateUtil.getShortDateFormat(getSelectedDate()));
		
	}
	
	private View.OnClickListener NEXT_DAY = 
		new View.OnClickListener() {
			public void onClick(View v) {
				// The shifted date is stored before showContent runs, because showContent reads
				// the stored value and not a local one.
				setSelectedDate(DateUtil.getNextDay(getSelectedDate()));
				showContent();
			}
		};
	private View.OnClickListener PREVIOUS_DAY = 
		new View.OnClickListener() {
			public void onClick(View v) {
				setSelectedDate(DateUtil.getPreviousDay(getSelectedDate()));
				showContent();
			}
		}; 	
  
}
