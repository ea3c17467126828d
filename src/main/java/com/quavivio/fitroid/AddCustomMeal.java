/*
 * Form for entering a custom food and storing it in the foods content provider. On Add, every
 * numeric field is parsed in one pass, with an empty field counting as zero. Integer columns take
 * the parsed float truncated, and the first field that fails to parse aborts the save with an
 * alert. A description is then required. The row combines the entered values with a fixed group
 * id, `ndb_no` 0 and zeros for every nutrient column the form does not collect. Reset blanks every
 * field, and Cancel closes the screen.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.utilities.FitroidUtilities;

public class AddCustomMeal extends Activity
{

	/**
	 * Food group id written into every row added from this form.
	 */
	private static int CUSTOM_FOOD_GROUP_ID = 1;
	/**
	 * Every custom food gets the same `ndb_no` of 0, so it cannot tell custom rows apart.
	 */
	private static int CUSTOM_FOOD_NDBNO = 0;
	/**
	 * Zero written to the columns this form has no field for.
	 */
	private static int ZERO_VALUE = 0;
	private EditText txtDescription = null;

	private EditText txtCalories = null;
	private EditText txtTotalFat = null;
	private EditText txtSatFat = null;
	private EditText txtCholesterol = null;
	private EditText txtSodium = null;
	private EditText txtPotassium = null;
	private EditText txtTotCarbohydrates = null;
	private EditText txtDietaryFiber = null;
	private EditText txtSugars = null;
	private EditText txtProtein = null;
	private EditText txtVitaminA = null;
	private EditText txtVitaminC = null;
	private EditText txtCalcium = null;
	private EditText txtIron = null;
	/**
	 * Serving description and quantity; they are stored as `gram_wt_1_desc` and `gram_wt_1`, and
	 * only when a description is given.
	 */
	private EditText txtServDesc = null;
	private EditText txtServQuantity = null;

	private Button btnAddFood = null;
	private Button btnReset = null;
	private Button btnCancel = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_custom_meal);

		txtDescription = (EditText) findViewById(R.id.add_custom_description);
		txtCalories = (EditText) findViewById(R.id.add_custom_calories);
		txtTotalFat = (EditText) findViewById(R.id.add_custom_tot_fat);
		txtSatFat = (EditText) findViewById(R.id.add_custom_sat_fat);
		txtCholesterol = (EditText) findViewById(R.id.add_custom_cholesterol);
		txtSodium = (EditText) findViewById(R.id.add_custom_sodium);
		txtPotassium = (EditText) findViewById(R.id.add_custom_potassium);
		txtTotCarbohydrates = (EditText) findViewById(R.id.add_custom_tot_carbs);
		txtDietaryFiber = (EditText) findViewById(R.id.add_custom_dietary_fiber);
		txtSugars = (EditText) findViewById(R.id.add_custom_sugars);
		txtProtein = (EditText) findViewById(R.id.add_custom_protein);
		txtVitaminA = (EditText) findViewById(R.id.add_custom_vitamina);
		txtVitaminC = (EditText) findViewById(R.id.add_custom_vitaminc);
		txtCalcium = (EditText) findViewById(R.id.add_custom_calcium);
		txtIron = (EditText) findViewById(R.id.add_custom_iron);
		txtServDesc = (EditText) findViewById(R.id.add_custom_serv_size);
		txtServQuantity = (EditText) findViewById(R.id.add_custom_serv_quantity);

		btnAddFood = (Button) findViewById(R.id.btn_add_custom_food_to_db);
		// The buttons are used without a null check, so the layout must contain all three ids or
		// `onCreate` throws.
		btnAddFood.setBackgroundResource(FitRoidSettings.ButtonSettings.getSmallButtonResId());
		btnAddFood.setOnClickListener(ADD_FOOD);

		btnReset = (Button) findViewById(R.id.btn_add_custom_food_to_db_reset);
		btnReset.setBackgroundResource(FitRoidSettings.ButtonSettings.getSmallButtonResId());
		btnReset.setOnClickListener(RESET);

		btnCancel = (Button) findViewById(R.id.btn_add_custom_food_to_db_cancel);
		btnCancel.setBackgroundResource(FitRoidSettings.ButtonSettings.getSmallButtonResId());
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});

	}

	/********************************************************
	 * Called when the add food button has been hit.
	 ********************************************************/
	private View.OnClickListener ADD_FOOD = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			String strDescription = null;
			int iCalories = 0;
			float fTotalFat = 0;
			float fSatFat = 0;
			int iCholesterol = 0;
			int iSodium = 0;
			int iPotassium = 0;
			float fTotCarbohydrates = 0;
			float fDietaryFiber = 0;
			float fSugars = 0;
			float fProtein = 0;
			int iVitaminA = 0;
			float fVitaminC = 0;
			float fCalcium = 0;
			float fIron = 0;
			String strServDesc = null;
			float fServQuantity = 0;

			// The description is kept as typed, untrimmed; only an empty field becomes null and is
			// refused further down.
			if (txtDescription.getText().length() == 0)
				strDescription = null;
			else
				strDescription = txtDescription.getText().toString();
			// Text that is no number at all, such as a lone point, leaves the form as typed with an
			// alert.
			try
			{
				if (txtCalories.getText().length() == 0)
					iCalories = 0;
				else
					iCalories = (int) Float.parseFloat(txtCalories.getText().toString());
				if (txtTotalFat.getText().length() == 0)
				{
					fTotalFat = 0;
				} else
				{
					// Float columns keep the parsed value as entered, so "2.5" stores 2.5.
					fTotalFat = Float.parseFloat(txtTotalFat.getText().toString());
				}
				if (txtSatFat.getText().length() == 0)
				{
					fSatFat = 0;
				} else
				{
					fSatFat = Float.parseFloat(txtSatFat.getText().toString());
				}
				if (txtCholesterol.getText().length() == 0)
					iCholesterol = 0;
				else
				{
					iCholesterol = (int) Float.parseFloat(txtCholesterol.getText().toString());
				}
				if (txtSodium.getText().length() == 0)
					iSodium = 0;
				else
					iSodium = (int) Float.parseFloat(txtSodium.getText().toString());
				if (txtPotassium.getText().length() == 0)
					iPotassium = 0;
				else
					iPotassium = (int) Float.parseFloat(txtPotassium.getText().toString());
				if (txtTotCarbohydrates.getText().length() == 0)
					fTotCarbohydrates = 0;
				else
					fTotCarbohydrates = Float.parseFloat(txtTotCarbohydrates.getText().toString());
				if (txtDietaryFiber.getText().length() == 0)
					fDietaryFiber = 0;
				else
					fDietaryFiber = Float.parseFloat(txtDietaryFiber.getText().toString());
				if (txtSugars.getText().length() == 0)
					fSugars = 0;
				else
					fSugars = Float.parseFloat(txtSugars.getText().toString());
				if (txtProtein.getText().length() == 0)
					fProtein = 0;
				else
					fProtein = Float.parseFloat(txtProtein.getText().toString());
				if (txtVitaminA.getText().length() == 0)
					iVitaminA = 0;
				else
					iVitaminA = (int) Float.parseFloat(txtVitaminA.getText().toString());
				if (txtVitaminC.getText().length() == 0)
					fVitaminC = 0;
				else
					fVitaminC = Float.parseFloat(txtVitaminC.getText().toString());
				if (txtCalcium.getText().length() == 0)
					fCalcium = 0;
				else
					fCalcium = Float.parseFloat(txtCalcium.getText().toString());
				if (txtIron.getText().length() == 0)
					fIron = 0;
				else
					fIron = Float.parseFloat(txtIron.getText().toString());
				// The serving description is text, so it cannot throw; it sits in the try only to
				// stay in field order.
				if (txtServDesc.getText().length() == 0)
				{
					strServDesc = null;
				} else
				{
					strServDesc = txtServDesc.getText().toString();
				}
				if (txtServQuantity.getText().length() == 0)
				{
					fServQuantity = 0;
				} else
				{
					fServQuantity = Float.parseFloat(txtServQuantity.getText().toString());
				}
			} catch (NumberFormatException e)
			{
				FitroidUtilities.DisplayAlert(AddCustomMeal.this, R.string.fitroid_message_2);
				return;
			}
			// The description is checked only after parsing, so a bad number is reported even when
			// the description is also empty.
			if (strDescription == null)
			{
				FitroidUtilities.DisplayAlert(AddCustomMeal.this, R.string.fitroid_message_14);
			} else
			{
				ContentValues values = new ContentValues();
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

				// The serving quantity is stored only with a description; for example, an empty
				// description with quantity "30" stores `gram_wt_1` as 0 and drops the 30.
				if (strServDesc != null)
				{
					values.put("gram_wt_1_desc", strServDesc);
					values.put("gram_wt_1", fServQuantity);
				} else
				{
					values.put("gram_wt_1", ZERO_VALUE);
				}
				// Fixed markers for a user-entered food rather than values from the form.
				values.put("fdgrp_id", CUSTOM_FOOD_GROUP_ID);
				values.put("ndb_no", CUSTOM_FOOD_NDBNO);
				// Columns the form does not collect are set to 0 explicitly rather than left out
				// of the insert.
				values.put("water", ZERO_VALUE);
				values.put("magnesium", ZERO_VALUE);
				values.put("phosphorous", ZERO_VALUE);
				values.put("zinc", ZERO_VALUE);
				values.put("copper", ZERO_VALUE);
				values.put("manganese", ZERO_VALUE);
				values.put("thiamin", ZERO_VALUE);
				values.put("vitamin_b6", ZERO_VALUE);
				values.put("folic_acid", ZERO_VALUE);
				values.put("vitamin_b12", ZERO_VALUE);
				values.put("retinol", ZERO_VALUE);
				values.put("lycopene", ZERO_VALUE);
				values.put("vitamin_e", ZERO_VALUE);
				values.put("vitamin_k", ZERO_VALUE);
				values.put("gram_wt_2", ZERO_VALUE);
				// A new custom food starts out neither favourite nor frequent.
				values.put("favorite", ZERO_VALUE);
				values.put("frequent", ZERO_VALUE);

				
				// The returned URI is not checked; the success alert follows regardless.
				getContentResolver().insert(fitroidDB.foods_db.CONTENT_URI, values);

				// The form keeps its values after a save; Reset is what clears them.
				FitroidUtilities.DisplayAlert(AddCustomMeal.this, R.string.fitroid_message_15);
				
			}
		}
	};

	/**
	 * Blanks every field; on the next Add, empty fields read as 0, or null for the two text
	 * fields, so a blank form is refused only for its missing description.
	 */
	private View.OnClickListener RESET = new View.OnClickListener()
	{
		public void onClick(View v)
		{

			txtDescription.setText("");
			txtCalories.setText("");
			txtTotalFat.setText("");
			txtSatFat.setText("");
			txtCholesterol.setText("");
			txtSodium.setText("");
			txtPotassium.setText("");
			txtTotCarbohydrates.setText("");
			txtDietaryFiber.setText("");
			txtSugars.setText("");
			txtProtein.setText("");
			txtVitaminA.setText("");
			txtVitaminC.setText("");
			txtCalcium.setText("");
			txtIron.setText("");
			txtServDesc.setText("");
			txtServQuantity.setText("");

		}
	};

}
