/*
 * Runs a BMI screen where the user enters weight and height in units chosen from two spinners. The
 * calculate button turns these into a BMI and a category, shown in two fields. The record button
 * inserts the last result into the BMI charting table through the content resolver, and the
 * analyse button opens BmiAnalysis. The click handlers share state only through the instance
 * fields, so recording depends on a calculation having set mfBmi first. The spinner listeners keep
 * mWeightUnits and the enabled state of the second height field in step with the selected units.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.utilities.DateUtil;
import com.quavivio.fitroid.utilities.FitroidUtilities;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class BmiCalculator extends Activity{
	private float mWeight;
	/**
	 * Holds feet or centimetres, depending on the height unit selected at click time; mHeight_2
	 * holds the extra inches and is only read for feet and inches.
	 */
	private int mHeight_1;
	private int mHeight_2;
	/**
	 * -1 marks that no BMI has been calculated yet; the record handler treats any negative value
	 * as nothing to save, including the result of a negative entered weight.
	 */
	private float mfBmi = -1;
	
	private EditText txtWeight;	
	private EditText txtHeight_1;	
	private EditText txtHeight_2;
	private EditText txtBmi;
	private EditText txtCategory;
	private Spinner spnHeightUnits;
	private Spinner spnWeightUnits;
	private Button btnCalculateBmi;
	private Button btnRecordBmi;
	private Button btnAnalyseBmi;
	/**
	 * Unit label saved with each recorded weight; only the weight spinner listener assigns it.
	 */
	private String mWeightUnits;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.body_mass_index);
        
        TextView txtTitle = (TextView)findViewById(R.id.txt_bmi_calculator_title);
    	txtTitle.setTextColor(FitRoidSettings.TextSettings.getTextColorForTheme());        
        
        spnHeightUnits = (Spinner)findViewById(R.id.bmi_height_units);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
        	android.R.layout.simple_spinner_item,
        	getResources().getStringArray(R.array.height_units_abbrev));
        
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnHeightUnits.setAdapter(adapter);
        
        
        spnWeightUnits = (Spinner)findViewById(R.id.bmi_weight_units);
        ArrayAdapter<String> weightAdapter = new ArrayAdapter<String>(this,
            	android.R.layout.simple_spinner_item,
            	getResources().getStringArray(R.array.weight_units));
            
        weightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnWeightUnits.setAdapter(weightAdapter);        
        
        txtHeight_1 = (EditText)findViewById(R.id.bmi_height_1);
        txtHeight_2 = (EditText)findViewById(R.id.bmi_height_2);
        txtWeight = (EditText)findViewById(R.id.bmi_weight);
        txtBmi = (EditText)findViewById(R.id.bmi_bmi);
        txtCategory = (EditText)findViewById(R.id.bmi_category);

        
        // ArrayAdapter reports an item's position as its id, so id 1 is the second entry of the
        // height unit array; the calculate handler reads that choice as centimetres, which need
        // only the first field, so the second field is disabled.
        spnHeightUnits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> arg0,	View arg1, int arg2, long mItemId) {
				if(mItemId == 1)
					txtHeight_2.setEnabled(false);
				else
					txtHeight_2.setEnabled(true);
			}

			public void onNothingSelected(AdapterView<?> arg0) {}
        });

        spnWeightUnits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

    		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
    				long mItemId) {
    			// Position 0 pairs with pounds and any other position with kilograms, matching the
    			// id 1 kilogram conversion in the calculate handler.
    			if(mItemId == 0)
    				mWeightUnits = getResources().getString(R.string.lbl_lbs);
    			else
    				mWeightUnits = getResources().getString(R.string.lbl_kg);
    		}

    		public void onNothingSelected(AdapterView<?> arg0) {}
        });        
        
        btnCalculateBmi = (Button)findViewById(R.id.btnCalculateBmi);
        // Each button is looked up and wired only if the layout contains it, so a layout without
        // one of them still loads.
        if(btnCalculateBmi != null){
        	btnCalculateBmi.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());        
        	btnCalculateBmi.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 0 selects feet plus inches; any other position selects centimetres in the
					// first field only.
					final int iUnitType = (int) spnHeightUnits.getSelectedItemId();
					
					// An empty field counts as 0; text that is not a number shows an alert.
					try {
						mWeight = (txtWeight.length() == 0)?0:Float.parseFloat(txtWeight.getText().toString());
						mHeight_1 = (txtHeight_1.length() == 0)?0:Integer.parseInt(txtHeight_1.getText().toString());
						// mHeight_2 is parsed again only for feet and inches; in centimetre mode
						// it keeps its earlier value, which the centimetre branch never reads.
						if(iUnitType == 0)
							mHeight_2 = (txtHeight_2.length() == 0)?0:Integer.parseInt(txtHeight_2.getText().toString());
					} catch (NumberFormatException e) {
						FitroidUtilities.DisplayAlert(BmiCalculator.this, R.string.fitroid_message_2);
						return;
					}
					
						// The weight is checked here, the height once it is in inches below.
						if(mWeight == 0)
							FitroidUtilities.DisplayAlert(BmiCalculator.this, R.string.fitroid_message_16);
					else{
						float heightInches = 0;
						// Height becomes inches, e.g. 5 ft 10 in gives 5*12+10 = 70, and 180 cm
						// gives 70.87, keeping the fraction.
						if(iUnitType == 0)
							heightInches = (mHeight_1*12) + mHeight_2;
						else
							heightInches = (float)(mHeight_1*0.393700787);
						// A zero height would make the squared divisor zero, so it is stopped here
						// with the same alert as a zero weight.
						if(heightInches == 0) {
							FitroidUtilities.DisplayAlert(BmiCalculator.this, R.string.fitroid_message_16);
							return;
						}
						
						// Weight id 1 is kilograms; a copy is turned into pounds so the 703
						// imperial factor applies, while mWeight keeps the entered value that is
						// recorded with its unit.
						float weightLbs = mWeight;
						if((int)spnWeightUnits.getSelectedItemId() == 1)
							weightLbs *= 2.20462262;
							
						// Imperial BMI: 154 lb at 70 in gives 154*703/4900, about 22.09; the height
						// is above zero here.
						mfBmi = (weightLbs*703)/ (heightInches*heightInches);
						
						// #.## prints at most two decimals and drops trailing zeros, so 22.0857
						// shows as 22.09 and 22.0 shows as 22.
						DecimalFormat deci = new DecimalFormat("#.##");
						txtBmi.setText(deci.format(mfBmi));
						//BMI <16.5
						if(mfBmi < 16.5)
							txtCategory.setText(v.getContext().getResources().getString(R.string.lbl_bmi_severely_underweight));
						// 16.5 <= BMI < 18.5
						else if(mfBmi >= 16.5 && mfBmi < 18.5)
							txtCategory.setText(v.getContext().getResources().getString(R.string.lbl_bmi_underweight));
						// 18.5 <= BMI < 25
						else if((mfBmi>= 18.5) && mfBmi < 25.0f)
							txtCategory.setText(v.getContext().getResources().getString(R.string.lbl_bmi_normal));
						// 25 <= BMI <= 30
						else if((mfBmi>= 25.0f) && mfBmi <= 30.0f)
							txtCategory.setText(v.getContext().getResources().getString(R.string.lbl_bmi_overweight));
						// 30 < BMI < 35
						else if((mfBmi> 30.0f) && mfBmi < 35.0f)
							txtCategory.setText(v.getContext().getResources().getString(R.string.lbl_bmi_obese_1));
						// 35 <= BMI <= 40
						else if((mfBmi>= 35.0f) && mfBmi <= 40.0f)
							txtCategory.setText(v.getContext().getResources().getString(R.string.lbl_bmi_obese_2));
						// 40 < BMI
						else if(mfBmi > 40.0f)
							txtCategory.setText(v.getContext().getResources().getString(R.string.lbl_bmi_obese_3));
						

					}
				}
			});        	
        }
        
        btnRecordBmi = (Button)findViewById(R.id.btnRecordBmi);
        if(btnRecordBmi != null){
        	btnRecordBmi.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());        
        	btnRecordBmi.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					// In trial mode nothing is stored and a restriction alert is shown instead.
					if(FitRoidSettings.FITROID_TRIAL)
						FitroidUtilities.DisplayAlert(v.getContext(), R.string.msg_feature_restricted);
					
					else{
						if(mfBmi < 0){
							FitroidUtilities.DisplayAlert(BmiCalculator.this, R.string.fitroid_message_26);
						}
						else{
							// The row holds today's date as a short string from DateUtil, the last
							// calculated BMI, and the weight as entered with its unit label, not
							// the pounds used in the formula.
							Calendar calendar = Calendar.getInstance();
							Date todaysDate = calendar.getTime();
	 		    			String todaysDateString = DateUtil.getShortDateFormat2(todaysDate.getTime());
	 		    			
	 		    			ContentValues values = new ContentValues();
	 		    			values.put("charting_date",	todaysDateString);
	 		    			values.put("bmi",	mfBmi);
	 		    			values.put("weight",mWeight);
	 		    			values.put("weight_units",mWeightUnits);
	 		    			v.getContext().getContentResolver().insert(fitroidDB.bmi_charting.CONTENT_URI, values);
	 		    			
	 		    			FitroidUtilities.DisplayAlert(BmiCalculator.this, R.string.fitroid_message_27);
		 		    		
						}
					}
						
				}
			});        	
        }

        // Opens BmiAnalysis on top of this screen, passing nothing in the intent.
        btnAnalyseBmi = (Button)findViewById(R.id.btnAnalyseBmi);
        if(btnAnalyseBmi != null){
        	btnAnalyseBmi.setBackgroundResource(FitRoidSettings.ButtonSettings.getSmallButtonResId());        
        	btnAnalyseBmi.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent i = new Intent(BmiCalculator.this, BmiAnalysis.class);
					startActivity(i);
				}
			});        	
        }        
        
    }
}
