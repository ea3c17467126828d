/*
 * Lets the user pick a trailing period from a spinner. It then queries the
 * charted_meals_daily_totals content provider for rows whose meal_date falls in that range, and
 * shows the per-row average of each nutrient beside its percent of a fixed daily value. onCreate
 * binds the views and installs the SELECT_PERIOD listener. Each selection sets mStartDate and
 * mEndDate before calling loadAverages, which reads those two fields, so they must be set first.
 * When the query returns no rows an alert is shown and the previous figures stay on screen.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.utilities.DateUtil;
import com.quavivio.fitroid.utilities.FitroidUtilities;

import java.util.Calendar;

/**
 * Shows daily nutrient averages over a chosen period and each, sugars aside, as a percent of a 2000
 * calorie daily value.
 */
public class NutrientAverages extends Activity{

	private Spinner spnPeriods;
	/**
	 * Labels loaded from the avaraging_periods array; a label's position in it is the value the
	 * listener's switch keys on.
	 */
	private String[] mPeriodStrings;
	/**
	 * Stays null until the first handled spinner selection; written only by the listener and read
	 * by loadAverages to build the date filter.
	 */
	private String mStartDate = null;
	private String mEndDate = null;
	/**
	 * Bound once in onCreate and written only by loadAverages; the average views show the
	 * truncated per-row average with a unit suffix.
	 */
	private TextView txtCaloriesAvg, txtFatAvg, txtCarbsAvg, txtSodiumAvg, txtProteinAvg, txtSugarAvg, txtVitamin_cAvg, txtMagnesiumAvg, txtCalciumAvg, txtIronAvg, txtFolicacidAvg, txtFiberAvg;
	private TextView txtCaloriesPercent, txtFatPercent, txtCarbsPercent, txtSodiumPercent, txtProteinPercent, txtSugarPercent, txtVitamin_cPercent, txtMagnesiumPercent, txtCalciumPercent, txtIronPercent, txtFolicacidPercent, txtFiberPercent;

	// Daily values based on a 2000 calorie diet
	private static final float CALORIES_2000DIET = 2000;
	private static final float FAT_2000DIET = 65;
	private static final float CARBOHYDRATE_2000DIET = 300;
	private static final float SODIUM_2000DIET = 2400;
	private static final float PROTEIN_2000DIET = 50;
	private static final float VITAMINC_2000DIET = 60;
	private static final float MAGNESIUM_2000DIET = 400;
	private static final float CALCIUM_2000DIET = 1000;
	private static final float IRON_2000DIET = 18;
	private static final float FOLICACID_2000DIET = 400;
	private static final float FIBER_2000DIET = 25;
		
	/**
	 * Columns are later looked up by name with getColumnIndex, so their order here does not
	 * matter; meal_date is also the column the filter and sort use.
	 */
	private static final String[] CHARTED_MEALS_DAILY_TOTALS_PROJECTION = new String[] {"_id", "meal_date",
		"calories_consumed", "fat_consumed", "carbs_consumed",
		"sodium_consumed", "protein_consumed", "sugar_consumed",
		"vitamin_c_consumed", "magnesium_consumed", "calcium_consumed",
		"iron_consumed", "folicacid_consumed", "fiber_consumed" };
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nutrient_averages);
        // Each of the three title labels takes the theme's text color as its background color.
        TextView templabel = (TextView)findViewById(R.id.nutrient_averages_title1);
        templabel.setBackgroundColor(FitRoidSettings.TextSettings.getTextColorForTheme());
        templabel = (TextView)findViewById(R.id.nutrient_averages_title2);
        templabel.setBackgroundColor(FitRoidSettings.TextSettings.getTextColorForTheme());
        templabel = (TextView)findViewById(R.id.nutrient_averages_title3);
        templabel.setBackgroundColor(FitRoidSettings.TextSettings.getTextColorForTheme());
        txtCaloriesAvg = (TextView)findViewById(R.id.nut_avg_calories_avg);
        txtFatAvg = (TextView)findViewById(R.id.nut_avg_fat_avg);
        txtCarbsAvg = (TextView)findViewById(R.id.nut_avg_carbs_avg);
        txtSodiumAvg = (TextView)findViewById(R.id.nut_avg_sodium_avg);
        txtProteinAvg = (TextView)findViewById(R.id.nut_avg_protein_avg);
        txtSugarAvg = (TextView)findViewById(R.id.nut_avg_sugar_avg);
        txtVitamin_cAvg = (TextView)findViewById(R.id.nut_avg_vitamin_c_avg);
        txtMagnesiumAvg = (TextView)findViewById(R.id.nut_avg_magnesium_avg);
        txtCalciumAvg = (TextView)findViewById(R.id.nut_avg_calcium_avg);
        txtIronAvg = (TextView)findViewById(R.id.nut_avg_iron_avg);
        txtFolicacidAvg = (TextView)findViewById(R.id.nut_avg_folicacid_avg);
        txtFiberAvg = (TextView)findViewById(R.id.nut_avg_fiber_avg);

        txtCaloriesPercent = (TextView)findViewById(R.id.nut_avg_calories_percent);
        txtFatPercent = (TextView)findViewById(R.id.nut_avg_fat_percent);
        txtCarbsPercent = (TextView)findViewById(R.id.nut_avg_carbs_percent);
        txtSodiumPercent = (TextView)findViewById(R.id.nut_avg_sodium_percent);
        txtProteinPercent = (TextView)findViewById(R.id.nut_avg_protein_percent);
        txtSugarPercent = (TextView)findViewById(R.id.nut_avg_sugar_percent);
        txtVitamin_cPercent = (TextView)findViewById(R.id.nut_avg_vitamin_c_percent);
        txtMagnesiumPercent = (TextView)findViewById(R.id.nut_avg_magnesium_percent);
        txtCalciumPercent = (TextView)findViewById(R.id.nut_avg_calcium_percent);
        txtIronPercent = (TextView)findViewById(R.id.nut_avg_iron_percent);
        txtFolicacidPercent = (TextView)findViewById(R.id.nut_avg_folicacid_percent);
        txtFiberPercent = (TextView)findViewById(R.id.nut_avg_fiber_percent);

        spnPeriods = (Spinner)findViewById(R.id.spn_nut_averages_periods);
        // The order of these strings must match cases 0 to 3 in onItemSelected, because only the
        // selected position reaches the listener.
        mPeriodStrings = getResources().getStringArray(R.array.avaraging_periods);
        ArrayAdapter<String> periodsAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, mPeriodStrings);
        //the layout resource that should be used to display the list of choices
        periodsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //finally bind the adapter
        spnPeriods.setAdapter(periodsAdapter);
        // A Spinner normally reports its initial selection once laid out, so the position-0 period
        // is usually loaded without any user action.
        spnPeriods.setOnItemSelectedListener(SELECT_PERIOD);
    }

	/**
	 * As a field initializer this runs when the activity object is constructed, before onCreate,
	 * so it is already non-null when onCreate registers it.
	 */
	private AdapterView.OnItemSelectedListener SELECT_PERIOD = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

	    	// A fresh "now" is taken on every selection, so choosing the same period later moves
	    	// the window forward.
	    	Calendar cal = Calendar.getInstance();

			switch(position) {
				case 0:	//Last 7 days
					mEndDate = DateUtil.getShortDateFormat2(cal.getTimeInMillis());
					// The start bound comes from get_X_NextDay with -7 applied to now, and the end
					// bound is today; both are formatted by getShortDateFormat2 and both are
					// inclusive in the query.
					mStartDate = DateUtil.getShortDateFormat2(DateUtil.get_X_NextDay(cal.getTimeInMillis(), -7));
					loadAverages();
					break;
				case 1: //Last 30 days
					mEndDate = DateUtil.getShortDateFormat2(cal.getTimeInMillis());
					mStartDate = DateUtil.getShortDateFormat2(DateUtil.get_X_NextDay(cal.getTimeInMillis(), -30));
					loadAverages();
					break;
				case 2: //Last 90 days
					mEndDate = DateUtil.getShortDateFormat2(cal.getTimeInMillis());
					mStartDate = DateUtil.getShortDateFormat2(DateUtil.get_X_NextDay(cal.getTimeInMillis(), -90));
					loadAverages();
					break;
				case 3: //Last 365 days
					mEndDate = DateUtil.getShortDateFormat2(cal.getTimeInMillis());
					mStartDate = DateUtil.getShortDateFormat2(DateUtil.get_X_NextDay(cal.getTimeInMillis(), -365));
					loadAverages();
					break;
				// Any position past 3 leaves the dates and all displayed figures unchanged.
				default:
					break;
			}
		}

		//Load the nutrient averages by totalling up all the records for the period and dividing by the number of records
		private void loadAverages() {
			String selection = null;
			if(mStartDate != null && mEndDate != null) {
					// The bounds are compared as text in SQL, so the range matches calendar order
					// only when getShortDateFormat2 produces strings that sort chronologically.
					selection = "meal_date >= '" + mStartDate + "' AND meal_date <= '" + mEndDate + "'";
	        }

			// managedQuery ties the cursor to the activity lifecycle, which is why it is not
			// closed here; sorting by meal_date has no effect on the sums.
			Cursor cur = managedQuery(fitroidDB.charted_meals_daily_totals.CONTENT_URI, CHARTED_MEALS_DAILY_TOTALS_PROJECTION, selection, null, "meal_date");

			//Final Nutrient totals and avgs
			int consumedCaloriesIndex = 0, consumedFatIndex = 0, consumedCarbsIndex = 0, consumedSodiumIndex = 0, consumedProteinIndex = 0, consumedSugarIndex = 0, consumedVitaminCIndex = 0, consumedFiberIndex = 0, consumedMagnesiumIndex = 0, consumedCalciumIndex = 0, consumedIronIndex = 0, consumedFolicAcidIndex = 0;
			// These hold running sums during the loop and become averages only after the
			// multiplication below.
			int consumedCaloriesAvg = 0, consumedFatAvg = 0, consumedCarbsAvg = 0, consumedSodiumAvg = 0, consumedProteinAvg = 0, consumedSugarAvg = 0, consumedVitaminCAvg = 0, consumedFiberAvg = 0, consumedMagnesiumAvg = 0, consumedCalciumAvg = 0, consumedIronAvg = 0, consumedFolicAcidAvg = 0;

			double mult = 1.00;
			// This counts returned rows, meaning days that have a totals row, not the length of
			// the period: a 30-day period with 10 recorded days is divided by 10.
			int 	rowCount = cur.getCount();

			//moveToFirst() returns false if the cursor is empty
			if(cur.moveToFirst()){
				/* The following code sums up the nutrient values for the period */

				consumedCaloriesIndex = cur.getColumnIndex("calories_consumed");
				consumedFatIndex = cur.getColumnIndex("fat_consumed");
				consumedCarbsIndex = cur.getColumnIndex("carbs_consumed");
				consumedSodiumIndex = cur.getColumnIndex("sodium_consumed");
				consumedProteinIndex = cur.getColumnIndex("protein_consumed");
				consumedSugarIndex = cur.getColumnIndex("sugar_consumed");
				consumedVitaminCIndex = cur.getColumnIndex("vitamin_c_consumed");
				consumedMagnesiumIndex = cur.getColumnIndex("magnesium_consumed");
				consumedCalciumIndex = cur.getColumnIndex("calcium_consumed");
				consumedIronIndex = cur.getColumnIndex("iron_consumed");
				consumedFolicAcidIndex = cur.getColumnIndex("folicacid_consumed");
				consumedFiberIndex = cur.getColumnIndex("fiber_consumed");

				// Each nutrient is read with getInt and added as an int. For example, calorie rows
				// of 1800, 2100 and 2000 sum to 5900.
				do{
					consumedCaloriesAvg += cur.getInt(consumedCaloriesIndex);
					consumedFatAvg += cur.getInt(consumedFatIndex);
					consumedCarbsAvg += cur.getInt(consumedCarbsIndex);
					consumedSodiumAvg += cur.getInt(consumedSodiumIndex);
					consumedProteinAvg += cur.getInt(consumedProteinIndex);
					consumedSugarAvg += cur.getInt(consumedSugarIndex);
					consumedVitaminCAvg += cur.getInt(consumedVitaminCIndex);
					consumedMagnesiumAvg += cur.getInt(consumedMagnesiumIndex);
					consumedCalciumAvg += cur.getInt(consumedCalciumIndex);
					consumedIronAvg += cur.getInt(consumedIronIndex);
					consumedFolicAcidAvg += cur.getInt(consumedFolicAcidIndex);
					consumedFiberAvg += cur.getInt(consumedFiberIndex);
				}while(cur.moveToNext());

				/* Get the average */
				mult = 1/(double)rowCount;

				// Each sum is multiplied by the reciprocal of rowCount and the cast truncates
				// toward zero: 5900 * (1/3) = 1966.67 becomes 1966. rowCount is at least 1 here
				// because moveToFirst succeeded.
				consumedCaloriesAvg = (int)(consumedCaloriesAvg * mult);
				consumedFatAvg = (int)(consumedFatAvg * mult);
				consumedCarbsAvg = (int)(consumedCarbsAvg * mult);
				consumedSodiumAvg = (int)(consumedSodiumAvg * mult);
				consumedProteinAvg = (int)(consumedProteinAvg * mult);
				consumedSugarAvg = (int)(consumedSugarAvg * mult);
				consumedVitaminCAvg = (int)(consumedVitaminCAvg * mult);
				consumedMagnesiumAvg = (int)(consumedMagnesiumAvg * mult);
				consumedCalciumAvg = (int)(consumedCalciumAvg * mult);
				consumedIronAvg = (int)(consumedIronAvg * mult);
				consumedFolicAcidAvg = (int)(consumedFolicAcidAvg * mult);
				consumedFiberAvg = (int)(consumedFiberAvg * mult);
				
				/* Now update the view widgets */
				
				txtCaloriesAvg.setText(Integer.toString(consumedCaloriesAvg));
				// Each nutrient gets its own unit suffix, while calories are shown bare.
				txtFatAvg.setText(Integer.toString(consumedFatAvg) + " g");
				txtCarbsAvg.setText(Integer.toString(consumedCarbsAvg) + " g");
				txtSodiumAvg.setText(Integer.toString(consumedSodiumAvg) + " mg");
				txtProteinAvg.setText(Integer.toString(consumedProteinAvg) + " g");
				txtSugarAvg.setText(Integer.toString(consumedSugarAvg) + " g");
				txtVitamin_cAvg.setText(Integer.toString(consumedVitaminCAvg) + " mg");
				txtMagnesiumAvg.setText(Integer.toString(consumedMagnesiumAvg) + " mg");
				txtCalciumAvg.setText(Integer.toString(consumedCalciumAvg) + " mg");
				txtIronAvg.setText(Integer.toString(consumedIronAvg) + " mg");
				txtFolicacidAvg.setText(Integer.toString(consumedFolicAcidAvg) + " ug");
				txtFiberAvg.setText(Integer.toString(consumedFiberAvg) + " g");
				
				
				// Dividing the int average by a float constant gives float division, so fractions
				// survive until the final cast; for example, fat 50 / 65 * 100 = 76.92 shows as
				// 76%. The percent is computed from the already truncated average.
				int iTemp = (int)(consumedFatAvg/FAT_2000DIET * 100);
				txtFatPercent.setText(Integer.toString(iTemp) + "%");
				iTemp = (int)(consumedCarbsAvg/CARBOHYDRATE_2000DIET * 100);
				txtCarbsPercent.setText(Integer.toString(iTemp) + "%");
				iTemp = (int)(consumedSodiumAvg/SODIUM_2000DIET * 100);
				txtSodiumPercent.setText(Integer.toString(iTemp) + "%");
				iTemp = (int)(consumedProteinAvg/PROTEIN_2000DIET * 100);
				txtProteinPercent.setText(Integer.toString(iTemp) + "%");
				iTemp = (int)(consumedVitaminCAvg/VITAMINC_2000DIET * 100);
				txtVitamin_cPercent.setText(Integer.toString(iTemp) + "%");
				iTemp = (int)(consumedMagnesiumAvg/MAGNESIUM_2000DIET * 100);
				txtMagnesiumPercent.setText(Integer.toString(iTemp) + "%");
				iTemp = (int)(consumedCalciumAvg/CALCIUM_2000DIET * 100);
				txtCalciumPercent.setText(Integer.toString(iTemp) + "%");
				iTemp = (int)(consumedIronAvg/IRON_2000DIET * 100);
				txtIronPercent.setText(Integer.toString(iTemp) + "%");
				iTemp = (int)(consumedFolicAcidAvg/FOLICACID_2000DIET * 100);
				txtFolicacidPercent.setText(Integer.toString(iTemp) + "%");
				iTemp = (int)(consumedFiberAvg/FIBER_2000DIET * 100);
				txtFiberPercent.setText(Integer.toString(iTemp) + "%");
				// Calories follow the same rule: an average of 1966 gives 1966 / 2000 * 100 =
				// 98.3, shown as 98%.
				iTemp = (int)(consumedCaloriesAvg/CALORIES_2000DIET * 100);
				txtCaloriesPercent.setText(Integer.toString(iTemp) + "%");

			}else{
				// With no rows in range nothing is written to the views, so they keep the text
				// from the previous selection or from the layout.
				FitroidUtilities.DisplayAlert(NutrientAverages.this, R.string.fitroid_message_30);
			}
		}

		// No work is needed when the selection is cleared; the last loaded figures remain on
		// screen.
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	};
}
