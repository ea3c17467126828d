/*
 * Loads one food row by the FOOD_ID id from the foods content provider and copies its columns into
 * the edit fields. When Update is pressed, the text in those fields is parsed back into numbers
 * and written to the same row. foodUri is set in onCreate before the Update listener is attached,
 * and it is the state that links loading and saving. Cancel closes the screen without writing.
 * After a save the screen stays open and shows an alert.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.utilities.FitroidUtilities;

public class EditMeal extends Activity {
	
	private EditText txtDescription;
	private EditText txtCalories;
	private EditText txtTotalFat;
	private EditText txtSatFat;
	private EditText txtCholesterol;
	private EditText txtSodium;
	private EditText txtPotassium;
	private EditText txtTotCarbohydrates;
	private EditText txtDietaryFiber;
	private EditText txtSugars;
	private EditText txtProtein;
	private EditText txtVitaminA;
	private EditText txtVitaminC;
	private EditText txtCalcium;
	private EditText txtIron;
	private EditText txtServDesc;
	private EditText txtServQuantity;
	/**
	 * Written to gram_wt_1 when the serving description is left blank. In that case the stored
	 * serving quantity becomes 0 whatever was typed.
	 */
	private static int ZERO_VALUE = 0;
	
	private Button btnUpdateFood;
	private Button btnCancel;
	
	/**
	 * Built in onCreate from the FOOD_ID extra and reused by UPDATE_FOOD, so the update goes to
	 * the same row that filled the form.
	 */
	Uri foodUri = null;
	
	/**
	 * Columns are later found by name with getColumnIndex, so the order here does not have to
	 * match the order in which fields are read.
	 */
	private static final String[] FOODS_PROJECTION = new String[] {
		"description",
		"energy",
		"lipid_tot",
		"saturated_fat",
		"cholestorol",
		"sodium",
		"sodium",
		"potassium",
		"carbohydrate",
		"dietary_fiber",
		"sugar",
		"protein",
		"vitamin_a",
		"vitamin_c",
		"calcium",
		"iron",
		"gram_wt_1",
		"gram_wt_1_desc"
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_meal);
		
		int foodID = 0;
		
		txtDescription = (EditText)findViewById(R.id.add_custom_description);
		txtCalories = (EditText)findViewById(R.id.add_custom_calories);
		txtTotalFat = (EditText)findViewById(R.id.add_custom_tot_fat);
		txtSatFat = (EditText)findViewById(R.id.add_custom_sat_fat);
		txtCholesterol = (EditText)findViewById(R.id.add_custom_cholesterol);
		txtSodium = (EditText)findViewById(R.id.add_custom_sodium);
		txtPotassium = (EditText)findViewById(R.id.add_custom_potassium);
		txtTotCarbohydrates = (EditText)findViewById(R.id.add_custom_tot_carbs);
		txtDietaryFiber = (EditText)findViewById(R.id.add_custom_dietary_fiber);
		txtSugars = (EditText)findViewById(R.id.add_custom_sugars);
		txtProtein = (EditText)findViewById(R.id.add_custom_protein);
		txtVitaminA = (EditText)findViewById(R.id.add_custom_vitamina);
		txtVitaminC = (EditText)findViewById(R.id.add_custom_vitaminc);
		txtCalcium = (EditText)findViewById(R.id.add_custom_calcium);
		txtIron = (EditText)findViewById(R.id.add_custom_iron);
		txtServDesc = (EditText)findViewById(R.id.add_custom_serv_size);
		txtServQuantity = (EditText)findViewById(R.id.add_custom_serv_quantity);

		Bundle extras = getIntent().getExtras();
		if(extras !=null){
			// Without extras, or without the FOOD_ID key, the id stays 0 and the URI ends in /0.
			// If that matches no row, moveToFirst fails and the fields keep their layout text.
			foodID = extras.getInt("FOOD_ID", 0);
		} 

		foodUri = ContentUris.withAppendedId(fitroidDB.foods_db.CONTENT_URI, foodID);
		// managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
		Cursor tempCursor = managedQuery(foodUri, FOODS_PROJECTION, null, null, null);
		
		if(tempCursor.moveToFirst()){
			int iDescriptionCol = tempCursor.getColumnIndex("description");
			int iCaloriesCol = tempCursor.getColumnIndex("energy");
			int iTotalFatCol = tempCursor.getColumnIndex("lipid_tot");
			int iSatFatCol = tempCursor.getColumnIndex("saturated_fat");
			int iCholesterolCol = tempCursor.getColumnIndex("cholestorol");
			int iSodiumCol = tempCursor.getColumnIndex("sodium");
			int iPotassiumCol = tempCursor.getColumnIndex("potassium");
			int iCarbohydratesCol = tempCursor.getColumnIndex("carbohydrate");
			int iDietaryFiberCol = tempCursor.getColumnIndex("dietary_fiber");
			int iSugarsCol = tempCursor.getColumnIndex("sugar");
			int iProteinCol = tempCursor.getColumnIndex("protein");
			int iVitaminACol = tempCursor.getColumnIndex("vitamin_a");
			int iVitaminCCol = tempCursor.getColumnIndex("vitamin_c");
			int iCalciumCol = tempCursor.getColumnIndex("calcium");
			int iIronCol = tempCursor.getColumnIndex("iron");
			int iServDescCol = tempCursor.getColumnIndex("gram_wt_1_desc");
			int iServQuantityCol = tempCursor.getColumnIndex("gram_wt_1");
			
			String sDescription = tempCursor.getString(iDescriptionCol);
			// Whole-number columns are read with getInt and shown through Integer.toString. The
			// rest use getFloat and Float.toString, so a stored lipid_tot of 3 appears as "3.0".
			int iCalories = tempCursor.getInt(iCaloriesCol);
			float fTotalFat = tempCursor.getFloat(iTotalFatCol);
			float fSaturatedFat = tempCursor.getFloat(iSatFatCol);
			int iCholesterol = tempCursor.getInt(iCholesterolCol);
			int iSodium = tempCursor.getInt(iSodiumCol);
			int iPotassium = tempCursor.getInt(iPotassiumCol);
			float fCarbohydrate = tempCursor.getFloat(iCarbohydratesCol);
			float fDietaryFiber = tempCursor.getFloat(iDietaryFiberCol);
			float fSugar = tempCursor.getFloat(iSugarsCol);
			float fProtein = tempCursor.getFloat(iProteinCol);
			int iVitaminA = tempCursor.getInt(iVitaminACol);
			float fVitaminC = tempCursor.getFloat(iVitaminCCol);
			float fCalcium = tempCursor.getFloat(iCalciumCol);
			float fIron = tempCursor.getFloat(iIronCol);
			String sServDesc = tempCursor.getString(iServDescCol);
			float fServQuantity = tempCursor.getFloat(iServQuantityCol);
			
			txtDescription.setText(sDescription);
			txtCalories.setText(Integer.toString(iCalories));
			txtTotalFat.setText(Float.toString(fTotalFat));;
			txtSatFat.setText(Float.toString(fSaturatedFat));
			txtCholesterol.setText(Integer.toString(iCholesterol));
			txtSodium.setText(Integer.toString(iSodium));
			txtPotassium.setText(Integer.toString(iPotassium));
			txtTotCarbohydrates.setText(Float.toString(fCarbohydrate));
			txtDietaryFiber.setText(Float.toString(fDietaryFiber));
			txtSugars.setText(Float.toString(fSugar));
			txtProtein.setText(Float.toString(fProtein));
			txtVitaminA.setText(Integer.toString(iVitaminA));
			txtVitaminC.setText(Float.toString(fVitaminC));
			txtCalcium.setText(Float.toString(fCalcium));
			txtIron.setText(Float.toString(fIron));
			txtServDesc.setText(sServDesc);
			txtServQuantity.setText(Float.toString(fServQuantity));
		}

		
		btnUpdateFood = (Button)findViewById(R.id.btn_edit_food_update);
		// Both buttons take their background from the current button settings before their
		// listeners are attached.
		btnUpdateFood.setBackgroundResource(FitRoidSettings.ButtonSettings.getSmallButtonResId());
		btnUpdateFood.setOnClickListener(UPDATE_FOOD);
		
		btnCancel = (Button)findViewById(R.id.btn_edit_food_cancel);
		btnCancel.setBackgroundResource(FitRoidSettings.ButtonSettings.getSmallButtonResId());
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drops anything typed so far and leaves the row untouched.
				finish();
			}
		});
	}
	
	/**
	 * Parses every field, turns each empty numeric field into 0 and writes all nutrient columns
	 * through the content resolver in one update. A parse failure or a missing description stops
	 * the save with an alert.
	 */
	private View.OnClickListener UPDATE_FOOD = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// set up the variables
			String strDescription;
			int iCalories;
			float fTotalFat;
			float fSatFat;
			int iCholesterol;
			int iSodium;
			int iPotassium;
			float fTotCarbohydrates;
			float fDietaryFiber;
			float fSugars;
			float fProtein;
			int iVitaminA;
			float fVitaminC;
			float fCalcium;
			float fIron;
			String strServDesc;
			float fServQuantity;

			
			// see if we're good to enter the data
			if(txtDescription.getText().length() == 0)
				strDescription = null;
			else
				strDescription = txtDescription.getText().toString();
			
			// A decimal in a whole-number field keeps its whole part; text that is no number at all,
			// such as a lone point, leaves the form as typed with an alert.
			try {
				// An empty field becomes 0 rather than an error. A field of only spaces is not
				// empty: parseFloat trims it to nothing and throws, which ends in the alert below.
				if(txtCalories.getText().length() == 0)
					iCalories = 0;
				else
					iCalories = (int) Float.parseFloat(txtCalories.getText().toString());
			
				if(txtTotalFat.getText().length() == 0)
					fTotalFat = (float) 0.0;
				else
					fTotalFat = Float.parseFloat(txtTotalFat.getText().toString());
			
				if(txtSatFat.getText().length() == 0)
					fSatFat = (float) 0.0;
				else
					fSatFat = Float.parseFloat(txtSatFat.getText().toString());
			
				if(txtCholesterol.getText().length() == 0)
					iCholesterol = 0;
				else
					iCholesterol = (int) Float.parseFloat(txtCholesterol.getText().toString());
			
				if(txtSodium.getText().length() == 0)
					iSodium = 0;
				else
					iSodium = (int) Float.parseFloat(txtSodium.getText().toString());
				
				if(txtPotassium.getText().length() == 0) {
					iPotassium = 0;
				}
				else
					iPotassium = (int) Float.parseFloat(txtPotassium.getText().toString());
			
				if(txtTotCarbohydrates.getText().length() == 0) 
					fTotCarbohydrates = (float) 0.0;
				else
					fTotCarbohydrates = Float.parseFloat(txtTotCarbohydrates.getText().toString());
			
				if(txtDietaryFiber.getText().length() == 0)
					fDietaryFiber = (float) 0.0;
				else
					fDietaryFiber = Float.parseFloat(txtDietaryFiber.getText().toString());
			
				if(txtSugars.getText().length() == 0) 
					fSugars = (float) 0.0;
				else
					fSugars = Float.parseFloat(txtSugars.getText().toString());
			
				if(txtProtein.getText().length() == 0) 
					fProtein = (float) 0.0;
				else
					fProtein = Float.parseFloat(txtProtein.getText().toString());
			
				if(txtVitaminA.getText().length() == 0) 
					iVitaminA = 0;
				else
					iVitaminA = (int) Float.parseFloat(txtVitaminA.getText().toString());
			
				if(txtVitaminC.getText().length() == 0) 
					fVitaminC = (float) 0.0;
				else
					fVitaminC = Float.parseFloat(txtVitaminC.getText().toString());
			
				if(txtCalcium.getText().length() == 0) 
					fCalcium = (float) 0.0;
				else
					fCalcium = Float.parseFloat(txtCalcium.getText().toString());
			
				if(txtIron.getText().length() == 0) 
					fIron = (float) 0.0;
				else
					fIron = Float.parseFloat(txtIron.getText().toString());
			
				// A blank serving description becomes null here, which later decides whether
				// gram_wt_1_desc is written at all.
				if(txtServDesc.getText().length() == 0) 
					strServDesc = null;
				else
					strServDesc = txtServDesc.getText().toString();
			
				if(txtServQuantity.getText().length() == 0) 
					fServQuantity = (float) 0.0;
				else
					fServQuantity = Float.parseFloat(txtServQuantity.getText().toString());
			} catch (NumberFormatException e) {
				// One unparseable field stops the whole update, so no column is written and every
				// field keeps its text.
				FitroidUtilities.DisplayAlert(EditMeal.this, R.string.fitroid_message_2);
				return;
			}

			// Validation happens only after every field is parsed, so a bad number is reported before
			// the missing-description alert can show.
			if(strDescription == null) {
				// Reached only when the description field is empty. A description made only of
				// spaces has a nonzero length and is stored as typed.
				FitroidUtilities.DisplayAlert(EditMeal.this, R.string.fitroid_message_14);
				return;
			} else {
				// we're good with mandatory fields
				ContentValues values = new ContentValues();
				// Keys match the column names in FOODS_PROJECTION. Each nutrient column is written
				// on every update, so a field left blank stores 0.
				values.put("description", strDescription);
				values.put("energy", iCalories);
				values.put("lipid_tot", fTotalFat);
				values.put("saturated_fat", fSatFat);
				values.put("cholestorol", iCholesterol);
				values.put("sodium", iSodium);
				values.put("potassium", iPotassium);
				values.put("carbohydrate", fTotCarbohydrates);
				values.put("dietary_fiber", fDietaryFiber);
				values.put("sugar", fSugars);
				values.put("protein", fProtein);
				values.put("vitamin_a", iVitaminA);
				values.put("vitamin_c", fVitaminC);
				values.put("calcium", fCalcium);
				values.put("iron", fIron);
				// With a serving description, both serving columns come from the form. Without
				// one, gram_wt_1_desc is left out of the values and the typed quantity is replaced
				// by 0. For example, a blank description with quantity "100" stores gram_wt_1 = 0.
				if(strServDesc != null) {
					values.put("gram_wt_1_desc", strServDesc);
					values.put("gram_wt_1", fServQuantity);
				}
				else
					values.put("gram_wt_1", ZERO_VALUE);
				// write new values to database
				if(foodUri != null) {
					ContentResolver cr = getContentResolver();
					// The returned row count is not used. The confirmation alert below follows any
					// update call that does not throw.
					cr.update(foodUri, values, null, null);
				}
				FitroidUtilities.DisplayAlert(EditMeal.this, R.string.fitroid_message_37);
			}
		}

	};
}
