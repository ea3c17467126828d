/*
 * Shows the food entries planned for one meal time on one date as a table, lets the user type the
 * servings actually eaten, and adds the resulting nutrients to a per-date totals record. onCreate
 * reads the date and meal time from the launching intent, queries the matching food_entry rows and
 * builds one table row per entry, filling the parallel field arrays by row position as it goes.
 * The submit listener later walks those arrays up to iIndex. For each row that has typed servings
 * and is not yet charted, it looks up the food's nutrients, scales them by the weight eaten,
 * inserts a charted_meals row and marks the food_entry complete. The summed nutrients are then
 * added to the daily totals row for the date, or written as a new row when none exists, and an
 * alert is shown.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.utilities.FitroidUtilities;

/**
 * Activity for one meal on one date; all state lives in the fields below, is filled once in
 * onCreate, and is then read and updated by the submit listener.
 */
public class ChartMeals extends Activity {
	
	/**
	 * Servings-eaten fields, one per food_entry row in query order; the same index selects that
	 * row's slot in the four other arrays below.
	 */
	private EditText [] actualArray;
	private int [] servingsSizeIdArray;
	private int [] foodIdArray;
	/**
	 * The complete column of each row; a negative value marks a row not yet charted, and after a
	 * submit it holds the servings entered so the row is skipped on later presses.
	 */
	private float [] completeArray;
	private int [] foodEntryIdArray;
	/**
	 * Columns fetched for the meal's food entries; the where clause in onCreate filters on
	 * meal_time_id and meal_date.
	 */
	private String [] FOOD_ENTRY_PROJECTION = new String [] {
			"_id",
			"food_db_id",
			"servings",
			"meal_date",
			"meal_time_id",
			"complete",
			"food_description",
			"serving_size_id"
	};
	/**
	 * Nutrient columns of one foods_db row plus the two gram weights that serving_size_id codes 1
	 * and 2 select.
	 */
	private String [] FOODS_DB_PROJECTION = new String [] {
			"_id",
			"energy",
			"lipid_tot",
			"carbohydrate",
			"sodium",
			"protein",
			"sugar",
			"vitamin_c",
			"magnesium",
			"calcium",
			"iron",
			"folic_acid",
			"dietary_fiber",
			"gram_wt_1", 
			"gram_wt_2"
	};
	/**
	 * Columns of the per-date totals row whose stored values are added to the newly charted
	 * amounts before they are written back.
	 */
	private String [] CHARTED_MEALS_DAILY_TOTALS_PROJECTION = new String [] {
			"_id",
			"meal_date", 
			"calories_consumed",
			"fat_consumed",
			"carbs_consumed",
			"sodium_consumed",
			"protein_consumed",
			"sugar_consumed",
			"vitamin_c_consumed",
			"magnesium_consumed",
			"calcium_consumed",
			"iron_consumed",
			"folicacid_consumed",
			"fiber_consumed"	
	};
	/**
	 * Meal date from the intent extras; it filters both food_entry and the daily totals, and is
	 * stored on every charted row and on a new totals row.
	 */
	private String mealDate = null;
	private EditText txtDate;
	/**
	 * Number of table rows built in onCreate and the upper bound of the submit loop.
	 */
	private int iIndex = 0;
	

	/**
	 * Builds the table once per activity instance; the arrays are sized from the cursor count, so
	 * every row index has a slot and iIndex ends equal to that count.
	 */
	@Override
    protected void onCreate(Bundle bStateInfo) {
        super.onCreate(bStateInfo);
        setContentView(R.layout.chart_meals);
        Cursor cur;
        int mealTimeId = 0;
        // With no extras, mealDate stays null and mealTimeId stays 0, so the query below filters
        // on meal time 0.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
        	mealDate = extras.getString("MEAL_DATE");
        	mealTimeId = extras.getInt("MEAL_TIME_ID");
        }
        txtDate = (EditText) findViewById(R.id.chart_meals_date);
		txtDate.setText(mealDate);
		TableLayout mealTable = (TableLayout) findViewById(R.id.chart_meals_table);
        // mealTimeId is an int and is concatenated directly, while the date goes through a bound ?
        // argument; rows come back ordered by _ID, which sets the order of the table rows.
        String whereClause = "meal_time_id = " + mealTimeId + " AND meal_date = ?";
        // managedQuery hands the cursor to the activity to manage, so it is not closed here.
        cur = this.managedQuery(fitroidDB.food_entry.CONTENT_URI, FOOD_ENTRY_PROJECTION, whereClause, new String[] { String.valueOf(mealDate) }, "_ID");
        if (cur.moveToFirst()){
        	int iFoodEntryIdColumn = cur.getColumnIndex("_id");
        	int iServingsColumn = cur.getColumnIndex("servings");
        	int iServingsSizeIdCol = cur.getColumnIndex("serving_size_id");
        	int iDescriptionColumn = cur.getColumnIndex("food_description");
        	int iFoodDbIdColumn = cur.getColumnIndex("food_db_id");
        	int iCompleteColumn = cur.getColumnIndex("complete");
        	// When the cursor is empty none of the arrays is allocated; the submit loop still runs
        	// zero times because iIndex stays 0.
        	int recordCount = cur.getCount();
        	actualArray = new EditText[recordCount];
        	servingsSizeIdArray = new int[recordCount];
        	foodIdArray = new int[recordCount];
        	completeArray = new float[recordCount];
        	foodEntryIdArray = new int[recordCount]; 
        	int iServings = 0;
        	String strDescription = "";
	        	do {
        			iServings = cur.getInt(iServingsColumn);
        			foodEntryIdArray[iIndex] = cur.getInt(iFoodEntryIdColumn);
        			servingsSizeIdArray[iIndex] = cur.getInt(iServingsSizeIdCol); 
        			foodIdArray[iIndex] = cur.getInt(iFoodDbIdColumn);
        			// complete is read with getInt, so this holds a whole number; Float.toString
        			// below shows a stored 2 as 2.0.
        			completeArray[iIndex] = cur.getInt(iCompleteColumn);
        			strDescription = cur.getString(iDescriptionColumn);
        			TextView foodView = new TextView(this);
        			// Description cell: width fixed at 150 px, with the text wrapping up to 8
        			// lines.
        			TableRow.LayoutParams foodParams = new TableRow.LayoutParams(150, LayoutParams.WRAP_CONTENT);
        			foodParams.setMargins(2,2,2,2);
        			foodView.setLayoutParams(foodParams);
        			foodView.setMaxLines(8);
        			foodView.setText(strDescription);
        			foodView.setTextColor(Color.WHITE);
        			EditText planView = new EditText(this);
        			planView.setText(Integer.toString(iServings));
        			TableRow.LayoutParams planParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        			// Planned servings are shown read-only; only the third cell takes input.
        			planView.setEnabled(false);
        			planParams.setMargins(2,2,2,2);
        			planView.setLayoutParams(planParams);
        			actualArray[iIndex] = new EditText(this);
        			// The actual field shares planParams with the planned field, so both get the
        			// same wrap-content size and 2 px margins.
        			actualArray[iIndex].setLayoutParams(planParams);
        			// DigitsKeyListener.getInstance() accepts only the digits 0 to 9, with no sign
        			// or decimal point, so the text parsed on submit is a whole non-negative
        			// number.
        			actualArray[iIndex].setKeyListener(DigitsKeyListener.getInstance());
        			// A non-negative complete value means the entry was already charted
        			if (completeArray[iIndex] >= 0) {
        				// Already-charted rows show the recorded servings and are locked, so the
        				// submit loop cannot chart them twice.
        				actualArray[iIndex].setText(Float.toString(completeArray[iIndex]));
        				actualArray[iIndex].setEnabled(false);}
                	TableRow row = new TableRow(this);
                    TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                    params.setMargins(4, 4, 4, 4);
                    row.setLayoutParams(params);
                    row.setBackgroundResource(R.color.blue);
                    row.addView(foodView);
                    row.addView(planView);
                    row.addView(actualArray[iIndex]);
                    mealTable.addView(row);
                	iIndex++;
        	   	} while (cur.moveToNext());
        }
        Button btnSubmit = (Button)findViewById(R.id.btnChartMealsSubmit);
     
        // The button is wired only if the layout contains it; its background comes from the shared
        // button settings.
        if (btnSubmit != null) {
        	btnSubmit.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
            
            // Each press charts only rows that have text and are not yet complete, then adds their
            // nutrients into the day's totals.
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	// The Consumed variables hold the current row's values, and the Total
                	// variables sum over every row charted in this press.
                	int caloriesConsumed = 0;
            		int caloriesTotal = 0;
            		int fatConsumed = 0;
            		int fatTotal = 0;
            		int carbsConsumed = 0;
            		int carbsTotal = 0;
            		int sodiumConsumed = 0;
            		int sodiumTotal = 0;
            		int proteinConsumed = 0;
            		int proteinTotal = 0;
            		int sugarConsumed = 0;
            		int sugarTotal = 0;
            		int vitamin_cConsumed = 0;
            		int vitamin_cTotal = 0;
            		int magnesiumConsumed = 0;
            		int magnesiumTotal = 0;
            		int calciumConsumed = 0;
            		int calciumTotal = 0;
            		int ironConsumed = 0;
            		int ironTotal = 0;
            		int folicacidConsumed = 0;
            		int folicacidTotal = 0;
            		int fiberConsumed = 0;
            		int fiberTotal = 0;        	
                	// i runs over the row positions built in onCreate, so all five arrays line up
                	// with the table rows.
                	for (int i=0;i<iIndex;i++) {
                		// Empty fields and complete rows are skipped; a row charted earlier in
                		// this same activity is skipped too, because completeArray is updated
                		// below.
                		if ((actualArray[i].getText().length() > 0) && (completeArray[i] < 0)) {
                			float fActualServing = Float.parseFloat(actualArray[i].getText().toString());
                			//Read foods table entry that matches food id, calculate nutrients and add a charted_meals record
                			//Get nutrients from foods using the foods_db_id in food_entry
                			Uri uri = ContentUris.withAppendedId(fitroidDB.foods_db.CONTENT_URI, foodIdArray[i]);
                			// The foods_db row is fetched by the id appended to the URI; if it is
                			// not found, gmWt and every nutrient stay 0, so the charted row gets a
                			// weight of 0 and adds nothing to the totals.
                			Cursor tempCursor = managedQuery(uri, FOODS_DB_PROJECTION, null, null, null);
                			int gmWt=0;
                			int calories=0;
                	    	int fat=0;
                	    	int carbs=0;
                	    	int sodium=0;
                	    	int protein=0;
                	    	int sugar=0;
                	    	int vitamin_c=0;
                	    	int magnesium=0;
                	    	int calcium=0;
                	    	int iron=0;
                	    	int folicacid=0;
                	    	int fiber=0;
                	    	int iGramWt1Column = 0;
                    		int iGramWt2Column = 0;
                    		int iCaloriesColumn = 0;
                    		int iFatColumn = 0;
                    		int iCarbsColumn = 0;
                    		int iSodiumColumn = 0;
                    		int iProteinColumn = 0;
                    		int iSugarColumn = 0;
                    		int iVitamin_cColumn = 0;
                    		int iMagnesiumColumn = 0;
                    		int iCalciumColumn = 0;
                    		int iIronColumn = 0;
                    		int iFolicacidColumn = 0;
                    		int iFiberColumn = 0;
                			if (tempCursor.moveToFirst()){
                    			iGramWt1Column = tempCursor.getColumnIndex("gram_wt_1");
                        		iGramWt2Column = tempCursor.getColumnIndex("gram_wt_2");
                        		iCaloriesColumn = tempCursor.getColumnIndex("energy");
                        		iFatColumn = tempCursor.getColumnIndex("lipid_tot");
                        		iCarbsColumn = tempCursor.getColumnIndex("carbohydrate");
                        		iSodiumColumn = tempCursor.getColumnIndex("sodium");
                        		iProteinColumn = tempCursor.getColumnIndex("protein");
                        		iSugarColumn = tempCursor.getColumnIndex("sugar");
                        		iVitamin_cColumn = tempCursor.getColumnIndex("vitamin_c");
                        		iMagnesiumColumn = tempCursor.getColumnIndex("magnesium");
                        		iCalciumColumn = tempCursor.getColumnIndex("calcium");
                        		iIronColumn = tempCursor.getColumnIndex("iron");
                        		iFolicacidColumn = tempCursor.getColumnIndex("folic_acid");
                        		iFiberColumn = tempCursor.getColumnIndex("dietary_fiber");
                        		
                        		// gmWt is the gram weight of one serving: code 0 is a fixed 100 g,
                        		// 1 and 2 read gram_wt_1 or gram_wt_2, and any other code leaves
                        		// it 0.
                        		if (servingsSizeIdArray[i]==0)//0=100gm
                        			gmWt = 100;
                        		else if (servingsSizeIdArray[i]==1)//1=1st servings size
                        			gmWt = tempCursor.getInt(iGramWt1Column);
                        		else if (servingsSizeIdArray[i]==2)//2=2nd servings size
                        			gmWt = (int)tempCursor.getFloat(iGramWt2Column);
                        		
                        		calories = tempCursor.getInt(iCaloriesColumn);
                        		// Most nutrients are read as floats and truncated to int before
                        		// scaling, so 7.9 counts as 7; calories, sodium, magnesium and
                        		// folic acid are read with getInt.
                        		fat = (int)tempCursor.getFloat(iFatColumn);
                        		carbs = (int)tempCursor.getFloat(iCarbsColumn);
                        		sodium = tempCursor.getInt(iSodiumColumn);
                        		protein = (int)tempCursor.getFloat(iProteinColumn);
                        		sugar = (int)tempCursor.getFloat(iSugarColumn);
                        		vitamin_c = (int)tempCursor.getFloat(iVitamin_cColumn);
                        		magnesium = tempCursor.getInt(iMagnesiumColumn);
                        		calcium = (int)tempCursor.getFloat(iCalciumColumn);
                        		iron = (int)tempCursor.getFloat(iIronColumn);
                        		folicacid = tempCursor.getInt(iFolicacidColumn);
                        		fiber = (int)tempCursor.getFloat(iFiberColumn);
                			}                			
                			// Eaten weight in grams, truncated to int: serving code 1 with a
                			// gram_wt_1 of 40 and 2 servings typed gives 80.
                			int servingSizeWeight = (int)(gmWt * fActualServing);
                			// Each nutrient value is treated as an amount per 100 g and scaled by
                			// weight/100, then truncated: with energy 250 and a weight of 80,
                			// calories becomes (int)(250 * 0.8) = 200, and a fat of 7 becomes
                			// (int)(7 * 0.8) = 5.
                			calories = (int) ((calories)*(.01 * servingSizeWeight));
                        	fat = (int) ((fat)*(.01 * servingSizeWeight));
                        	carbs = (int) ((carbs)*(.01 * servingSizeWeight));
                        	sodium = (int) ((sodium)*(.01 * servingSizeWeight));
                        	protein = (int) ((protein)*(.01 * servingSizeWeight));
                        	sugar = (int) ((sugar)*(.01 * servingSizeWeight));
                        	vitamin_c = (int) ((vitamin_c)*(.01 * servingSizeWeight));
                        	magnesium = (int) ((magnesium)*(.01 * servingSizeWeight));
                        	calcium = (int) ((calcium)*(.01 * servingSizeWeight));
                        	iron = (int) ((iron)*(.01 * servingSizeWeight));
                        	folicacid = (int) ((folicacid)*(.01 * servingSizeWeight));
                        	fiber = (int) ((fiber)*(.01 * servingSizeWeight));
                			// The charted_meals row records the entry, date, servings and gram
                			// weight; the scaled nutrients go only into the daily totals below.
                			ContentValues values = new ContentValues();
                        	values.put("food_entry_id", foodEntryIdArray[i]); 
                        	values.put("meal_date", mealDate);
                        	values.put("servings_consumed", fActualServing);
                        	values.put("servings_weight", servingSizeWeight);
                        	values.put("servings_size_id", servingsSizeIdArray[i]);
                        	getContentResolver().insert(fitroidDB.charted_meals.CONTENT_URI, values);
                        	
                        	//Update food_entry table with amount of servings consumed and 
                        	//change default state to disabled
                        	values.clear();
                			// Setting complete to the servings eaten, which is 0 or more, is what
                			// makes onCreate show this row as locked the next time the meal is
                			// opened.
                			values.put("complete", fActualServing);
                			//Update the food_entry record
                			Uri completeFoodEntryUri = ContentUris.withAppendedId(fitroidDB.food_entry.CONTENT_URI, foodEntryIdArray[i]);
                			getContentResolver().update(completeFoodEntryUri, values, null, null);
                			actualArray[i].setEnabled(false);
                			// Updating the in-memory copy keeps a second press in the same session
                			// from inserting this row again.
                			completeArray[i] = fActualServing;
                			//Calculate the totals
                			caloriesConsumed = calories;
                        	fatConsumed = fat;
                        	carbsConsumed = carbs;
                        	sodiumConsumed = sodium;
                        	proteinConsumed = protein;
                        	sugarConsumed = sugar;
                        	vitamin_cConsumed = vitamin_c;
                        	magnesiumConsumed = magnesium;
                        	calciumConsumed = calcium;
                        	ironConsumed =iron;
                        	folicacidConsumed = folicacid;
                        	fiberConsumed = fiber;
                			// Totals accumulate across every row charted in this press.
                			caloriesTotal+=caloriesConsumed;
                        	fatTotal+=fatConsumed;
                        	carbsTotal+=carbsConsumed;
                        	sodiumTotal+=sodiumConsumed;
                        	proteinTotal+=proteinConsumed;
                        	sugarTotal+=sugarConsumed;
                        	vitamin_cTotal+=vitamin_cConsumed;
                        	magnesiumTotal+=magnesiumConsumed;
                        	calciumTotal+=calciumConsumed;
                        	ironTotal+=ironConsumed;
                        	folicacidTotal+=folicacidConsumed;
                        	fiberTotal+=fiberConsumed;
                		}
                	}
                	//Retrieve the daily totals record for the given date
                	String WhereClause = "meal_date = ?";
                	Cursor cur;
                	// This query runs even when no row was charted; the totals are then all 0, so
                	// an existing record is rewritten unchanged, or a new all-zero record is
                	// inserted.
                	cur = managedQuery(fitroidDB.charted_meals_daily_totals.CONTENT_URI, CHARTED_MEALS_DAILY_TOTALS_PROJECTION, WhereClause, new String[] { String.valueOf(mealDate) }, null);
                	// Only the first totals row for the date is read and updated.
                	if (cur.moveToFirst()){
                		int iRecordIdColumn = cur.getColumnIndex("_id");
                		int iCaloriesConsumedCol = cur.getColumnIndex("calories_consumed");
                		int iFatConsumedCol = cur.getColumnIndex("fat_consumed");
                		int iCarbsConsumedCol = cur.getColumnIndex("carbs_consumed");
                		int iSodiumConsumedCol = cur.getColumnIndex("sodium_consumed");
                		int iProteinConsumedCol = cur.getColumnIndex("protein_consumed");
                		int iSugarConsumedCol = cur.getColumnIndex("sugar_consumed");
                		int iVitamin_cConsumedCol = cur.getColumnIndex("vitamin_c_consumed");
                		int iMagnesiumConsumedCol = cur.getColumnIndex("magnesium_consumed");
                		int iCalciumConsumedCol = cur.getColumnIndex("calcium_consumed");
                		int iIronConsumedCol = cur.getColumnIndex("iron_consumed");
                		int iFolicacidConsumedCol = cur.getColumnIndex("folicacid_consumed");
                		int iFiberConsumedCol = cur.getColumnIndex("fiber_consumed");
                		int iRecordId = cur.getInt(iRecordIdColumn);
                		// Adding the stored values turns this press's sums into running totals for
                		// the day: 1200 stored calories plus 200 charted now is written back as
                		// 1400.
                		caloriesTotal += cur.getInt(iCaloriesConsumedCol);
                		fatTotal += cur.getInt(iFatConsumedCol);
                		carbsTotal += cur.getInt(iCarbsConsumedCol);
                		sodiumTotal += cur.getInt(iSodiumConsumedCol);
                		proteinTotal += cur.getInt(iProteinConsumedCol);
                		sugarTotal += cur.getInt(iSugarConsumedCol);
                		vitamin_cTotal += cur.getInt(iVitamin_cConsumedCol);
                		magnesiumTotal += cur.getInt(iMagnesiumConsumedCol);
                		calciumTotal += cur.getInt(iCalciumConsumedCol);
                		ironTotal += cur.getInt(iIronConsumedCol);
                		folicacidTotal += cur.getInt(iFolicacidConsumedCol);
                		fiberTotal += cur.getInt(iFiberConsumedCol);
                		//Write the new totals back to the daily totals record
                		ContentValues values = new ContentValues();
                		
                    	values.put("calories_consumed", caloriesTotal);
                    	values.put("fat_consumed", fatTotal);
                    	values.put("carbs_consumed", carbsTotal);
                    	values.put("sodium_consumed", sodiumTotal);
                    	values.put("protein_consumed", proteinTotal);
                    	values.put("sugar_consumed", sugarTotal);
                    	values.put("vitamin_c_consumed", vitamin_cTotal);
                    	values.put("magnesium_consumed", magnesiumTotal);
                    	values.put("calcium_consumed", calciumTotal);
                    	values.put("iron_consumed", ironTotal);
                    	values.put("folicacid_consumed", folicacidTotal);
                    	values.put("fiber_consumed", fiberTotal);
                    	
                    	// The update targets the totals row by its _id appended to the URI, so
                    	// other rows with the same date are left alone.
                    	Uri dailyTotalUri = ContentUris.withAppendedId(fitroidDB.charted_meals_daily_totals.CONTENT_URI, iRecordId);
            			getContentResolver().update(dailyTotalUri, values, null, null);
                		}
                	else{//if not exists
                		//Insert a new daily totals record with the consumed calculations
                		ContentValues values = new ContentValues();
                		
                		// The new record carries meal_date, so later presses find it with the same
                		// date query and update it instead of inserting again.
                		values.put("meal_date", mealDate);
                    	values.put("calories_consumed", caloriesTotal);
                    	values.put("fat_consumed", fatTotal);
                    	values.put("carbs_consumed", carbsTotal);
                    	values.put("sodium_consumed", sodiumTotal);
                    	values.put("protein_consumed", proteinTotal);
                    	values.put("sugar_consumed", sugarTotal);
                    	values.put("vitamin_c_consumed", vitamin_cTotal);
                    	values.put("magnesium_consumed", magnesiumTotal);
                    	values.put("calcium_consumed", calciumTotal);
                    	values.put("iron_consumed", ironTotal);
                    	values.put("folicacid_consumed", folicacidTotal);
                    	values.put("fiber_consumed", fiberTotal);
                    	
                    	getContentResolver().insert(fitroidDB.charted_meals_daily_totals.CONTENT_URI, values);
                	}
                    //Tell user the update was completed
                    FitroidUtilities.DisplayAlert(v.getContext(), R.string.fitroid_message_31);

                }
            });
        }

    }

}
