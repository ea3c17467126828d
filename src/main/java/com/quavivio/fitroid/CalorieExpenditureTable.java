/*
 * Shows one row of the calorie-expenditure table: the activity name as a title and the value
 * stored for each of seventeen body weights, from 90 to 300 lbs. onCreate does everything in one
 * pass. It tints the header cells with the theme colour, reads the row id from the launching
 * intent and queries the content provider for that single row. It then copies each column into its
 * matching text view and wires the close button to finish the screen. No fields are kept, so the
 * screen holds no state beyond its views and the managed cursor.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavivio.fitroid.FitRoidSettings.ButtonSettings;
import com.quavivio.fitroid.FitRoidSettings.TextSettings;
import com.quavivio.fitroid.database.fitroidDB;

public class CalorieExpenditureTable extends Activity {

	/**
	 * Columns requested from the provider: the row id, the activity name and one column per weight
	 * step. The steps are 10 lbs apart from 90 to 200 and 20 lbs apart from 220 to 300, which
	 * gives 17 value columns. Each column is later found by name with getColumnIndex, so the order
	 * here does not matter for reading, but every name read below must appear in this list.
	 */
	private final static String[] CALORIES_EXP_PROJECTION = new String[] {		
		"_id",	
		"activity",
		"w90lbs",
		"w100lbs",
		"w110lbs",
		"w120lbs",
		"w130lbs",
		"w140lbs",
		"w150lbs",
		"w160lbs",
		"w170lbs",
		"w180lbs",
		"w190lbs",
		"w200lbs",
		"w220lbs",
		"w240lbs",
		"w260lbs",
		"w280lbs",
		"w300lbs"
	};
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // setContentView must run before any findViewById, because the views only exist once this
        // layout is inflated.
        setContentView(R.layout.calorie_exp_table);
        
        // initialize to current color scheme in prefs...
    	TextView temp = (TextView)findViewById(R.id.cal_exp_weight1);
        // The five weight cells are null-checked, so the layout may leave any of them out without
        // a crash; each one that is present gets the theme colour as its background.
        if( temp != null )
        	temp.setBackgroundColor(TextSettings.getTextColorForTheme());
        
        temp = (TextView)findViewById(R.id.cal_exp_weight2);
        if( temp != null )
        	temp.setBackgroundColor(TextSettings.getTextColorForTheme());
        
        temp = (TextView)findViewById(R.id.cal_exp_weight3);
        if( temp != null )
        	temp.setBackgroundColor(TextSettings.getTextColorForTheme());
        
        temp = (TextView)findViewById(R.id.cal_exp_weight4);
        if( temp != null )
        	temp.setBackgroundColor(TextSettings.getTextColorForTheme());
        
        temp = (TextView)findViewById(R.id.cal_exp_weight5);
        if( temp != null )
        	temp.setBackgroundColor(TextSettings.getTextColorForTheme());
        
        // The seventeen column titles are not null-checked, so each of these ids must exist in the
        // calorie_exp_table layout or setBackgroundColor throws a NullPointerException.
        View tempTitle = findViewById(R.id.cal_exp_title90lbs);
        tempTitle.setBackgroundColor(TextSettings.getTextColorForTheme());
        tempTitle = findViewById(R.id.cal_exp_title100lbs);
        tempTitle.setBackgroundColor(TextSettings.getTextColorForTheme());
        tempTitle = findViewById(R.id.cal_exp_title110lbs);
        tempTitle.setBackgroundColor(TextSettings.getTextColorForTheme());
        tempTitle = findViewById(R.id.cal_exp_title120lbs);
        tempTitle.setBackgroundColor(TextSettings.getTextColorForTheme());       
        tempTitle = findViewById(R.id.cal_exp_title130lbs);
        tempTitle.setBackgroundColor(TextSettings.getTextColorForTheme());
        tempTitle = findViewById(R.id.cal_exp_title140lbs);
        tempTitle.setBackgroundColor(TextSettings.getTextColorForTheme());
        tempTitle = findViewById(R.id.cal_exp_title150lbs);
        tempTitle.setBackgroundColor(TextSettings.getTextColorForTheme());
        tempTitle = findViewById(R.id.cal_exp_title160lbs);
        tempTitle.setBackgroundColor(TextSettings.getTextColorForTheme());        
        tempTitle = findViewById(R.id.cal_exp_title170lbs);
        tempTitle.setBackgroundColor(TextSettings.getTextColorForTheme());
        tempTitle = findViewById(R.id.cal_exp_title180lbs);
        tempTitle.setBackgroundColor(TextSettings.getTextColorForTheme());
        tempTitle = findViewById(R.id.cal_exp_title190lbs);
        tempTitle.setBackgroundColor(TextSettings.getTextColorForTheme());
        tempTitle = findViewById(R.id.cal_exp_title200lbs);
        tempTitle.setBackgroundColor(TextSettings.getTextColorForTheme());        
        tempTitle = findViewById(R.id.cal_exp_title220lbs);
        tempTitle.setBackgroundColor(TextSettings.getTextColorForTheme());
        tempTitle = findViewById(R.id.cal_exp_title240lbs);
        tempTitle.setBackgroundColor(TextSettings.getTextColorForTheme());
        tempTitle = findViewById(R.id.cal_exp_title260lbs);
        tempTitle.setBackgroundColor(TextSettings.getTextColorForTheme());
        tempTitle = findViewById(R.id.cal_exp_title280lbs);
        tempTitle.setBackgroundColor(TextSettings.getTextColorForTheme());       
        tempTitle = findViewById(R.id.cal_exp_title300lbs);
        tempTitle.setBackgroundColor(TextSettings.getTextColorForTheme());
        
        
        // Each value view matches one weight column of the projection and is filled from the
        // column of the same weight once the row is read.
        TextView txtTitleView					= (TextView)findViewById(R.id.cal_exp_table_title);
        TextView txtValue90lbsView				= (TextView)findViewById(R.id.cal_exp_value_90lbs);
        TextView txtValue100lbsView				= (TextView)findViewById(R.id.cal_exp_value_100lbs);
        TextView txtValue110lbsView				= (TextView)findViewById(R.id.cal_exp_value_110lbs);
        TextView txtValue120lbsView				= (TextView)findViewById(R.id.cal_exp_value_120lbs);
        TextView txtValue130lbsView				= (TextView)findViewById(R.id.cal_exp_value_130lbs);
        TextView txtValue140lbsView				= (TextView)findViewById(R.id.cal_exp_value_140lbs);
        TextView txtValue150lbsView				= (TextView)findViewById(R.id.cal_exp_value_150lbs);
        TextView txtValue160lbsView				= (TextView)findViewById(R.id.cal_exp_value_160lbs);
        TextView txtValue170lbsView				= (TextView)findViewById(R.id.cal_exp_value_170lbs);
        TextView txtValue180lbsView				= (TextView)findViewById(R.id.cal_exp_value_180lbs);
        TextView txtValue190lbsView				= (TextView)findViewById(R.id.cal_exp_value_190lbs);
        TextView txtValue200lbsView				= (TextView)findViewById(R.id.cal_exp_value_200lbs);
        TextView txtValue220lbsView				= (TextView)findViewById(R.id.cal_exp_value_220lbs);
        TextView txtValue240lbsView				= (TextView)findViewById(R.id.cal_exp_value_240lbs);
        TextView txtValue260lbsView				= (TextView)findViewById(R.id.cal_exp_value_260lbs);
        TextView txtValue280lbsView				= (TextView)findViewById(R.id.cal_exp_value_280lbs);
        TextView txtValue300lbsView				= (TextView)findViewById(R.id.cal_exp_value_300lbs);  
        
        Uri uriTemp;
        Cursor tempCursor;
        String activity="";
        // The id stays 0 when the intent carries no extras; Bundle.getInt also returns 0 when the
        // key is missing.
        int calExpId=0;
        
        Bundle extras = getIntent().getExtras();
		if(extras != null)	        	
			calExpId = extras.getInt("CAL_EXP_ID");			
		
		// Appending the id narrows the table URI to a single row, so id 7, for example, becomes
		// the table URI with /7 added at the end.
		uriTemp =
        	ContentUris.withAppendedId(fitroidDB.calorie_expenditures.CONTENT_URI, calExpId);
		
		// managedQuery ties the cursor to the activity's lifecycle, which is why it is not closed
		// here.
		tempCursor = 
			managedQuery(uriTemp, CALORIES_EXP_PROJECTION, null, null, null);
		
		// If no row has that id, moveToFirst returns false and every view keeps the text the
		// layout gives it, so the title then lacks the activity name.
		if (tempCursor.moveToFirst()) {				
			int iActivityCol 	= tempCursor.getColumnIndex("activity");
			int i90Col 			= tempCursor.getColumnIndex("w90lbs");
			int i100Col 		= tempCursor.getColumnIndex("w100lbs");
			int i110Col 		= tempCursor.getColumnIndex("w110lbs");
			int i120Col 		= tempCursor.getColumnIndex("w120lbs");
			int i130Col 		= tempCursor.getColumnIndex("w130lbs");
			int i140Col 		= tempCursor.getColumnIndex("w140lbs");
			int i150Col 		= tempCursor.getColumnIndex("w150lbs");
			int i160Col 		= tempCursor.getColumnIndex("w160lbs");
			int i170Col 		= tempCursor.getColumnIndex("w170lbs");
			int i180Col 		= tempCursor.getColumnIndex("w180lbs");
			int i190Col 		= tempCursor.getColumnIndex("w190lbs");
			int i200Col 		= tempCursor.getColumnIndex("w200lbs");
			int i220Col 		= tempCursor.getColumnIndex("w220lbs");
			int i240Col 		= tempCursor.getColumnIndex("w240lbs");
			int i260Col 		= tempCursor.getColumnIndex("w260lbs");
			int i280Col 		= tempCursor.getColumnIndex("w280lbs");
			int i300Col 		= tempCursor.getColumnIndex("w300lbs");
			
			activity			= tempCursor.getString(iActivityCol);
			// The title is built as the prefix string, one space, then the activity name read from
			// the row.
			txtTitleView.setText(getResources().getString(R.string.lbl_cal_exp_prefix) + " " + activity);
			
			// Each value is shown as the column's text via getString, with no formatting or unit
			// conversion applied.
			txtValue90lbsView.setText(tempCursor.getString(i90Col));
			txtValue100lbsView.setText(tempCursor.getString(i100Col));
			txtValue110lbsView.setText(tempCursor.getString(i110Col));
			txtValue120lbsView.setText(tempCursor.getString(i120Col));
			txtValue130lbsView.setText(tempCursor.getString(i130Col));
			txtValue140lbsView.setText(tempCursor.getString(i140Col));
			txtValue150lbsView.setText(tempCursor.getString(i150Col));
			txtValue160lbsView.setText(tempCursor.getString(i160Col));
			txtValue170lbsView.setText(tempCursor.getString(i170Col));
			txtValue180lbsView.setText(tempCursor.getString(i180Col));
			txtValue190lbsView.setText(tempCursor.getString(i190Col));
			txtValue200lbsView.setText(tempCursor.getString(i200Col));
			txtValue220lbsView.setText(tempCursor.getString(i220Col));
			txtValue240lbsView.setText(tempCursor.getString(i240Col));
			txtValue260lbsView.setText(tempCursor.getString(i260Col));
			txtValue280lbsView.setText(tempCursor.getString(i280Col));						
			txtValue300lbsView.setText(tempCursor.getString(i300Col));					
		}
		
		// make the close button functional...
		Button closeButton = (Button) findViewById(R.id.btn_cal_exp_close);
		// The button background follows the small-button resource chosen in the app settings.
		closeButton.setBackgroundResource(ButtonSettings.getSmallButtonResId());				
	    
	    // Clicking close only finishes this activity, returning to the screen that launched it; no
	    // result is passed back.
	    closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// go to previous screen...
				CalorieExpenditureTable.this.finish();	
		    }	
	    });
	}
}
