/*
 * Estimates body fat percentage from body measurements. A gender spinner picks between a two-input
 * formula (weight and waist) and a five-input formula (weight, wrist, waist, hip, forearm). A
 * units spinner switches the unit labels between pounds and inches and kilograms and centimetres.
 * The calculate handler parses the fields, converts metric input to pounds and inches, derives
 * lean body mass and shows fat as a percentage of weight. The result stays in m_bodyFatPercent,
 * which the record handler reads to insert a dated row into the body fat charting table; the
 * analyse button opens BodyFatAnalysis.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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

public class BodyFatCalculator extends Activity{
	private Spinner spnGender;
	private Spinner spnUnits;
	private EditText txtWeight;
	private EditText txtWrist;
	private EditText txtWaist;
	private EditText txtHip;
	private EditText txtForearm;
	private EditText txtBodyFatPercent;
	private Button   btnCalculate;
	private Button   btnRecord;
	private Button   btnAnalyse;
	private TextView lblWaistSize;
	private TextView txtWeightUnits;
	private TextView txtWristUnits;
	private TextView txtHipUnits;
	private TextView txtForearmUnits;
	private TextView txtWaistUnits;
	
	/**
	 * -1 means no result yet; record refuses any negative value, including a computed one where
	 * lean mass exceeds the weight.
	 */
	private double m_bodyFatPercent = -1;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.body_fat_percent);

        spnGender = (Spinner)findViewById(R.id.spn_bodyfat_gender);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
        	android.R.layout.simple_spinner_item,
        	getResources().getStringArray(R.array.gender));
        
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnGender.setAdapter(adapter);
        
        spnUnits = (Spinner)findViewById(R.id.spn_measurement_units);
        ArrayAdapter<String> unitAdapter = new ArrayAdapter<String>(this,
            	android.R.layout.simple_spinner_item,
            	getResources().getStringArray(R.array.measurement_units));
            
        unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnUnits.setAdapter(unitAdapter);
        
        txtWeight = 	  (EditText)findViewById(R.id.body_fat_weight);
        txtWrist = 	 	  (EditText)findViewById(R.id.body_fat_wrist_size);
        txtWaist = 	 	  (EditText)findViewById(R.id.body_fat_waist_size);
        txtHip =   	 	  (EditText)findViewById(R.id.body_fat_hip_size);
        txtForearm = 	  (EditText)findViewById(R.id.body_fat_forearm_size);
        txtBodyFatPercent =(EditText)findViewById(R.id.body_fat_body_fat_percent);
                
        btnCalculate = (Button)findViewById(R.id.btn_body_fat_calculate);
        btnRecord = (Button)findViewById(R.id.btn_body_fat_record);
        btnAnalyse = (Button)findViewById(R.id.btn_body_fat_analyse);
        lblWaistSize = (TextView)findViewById(R.id.body_fat_waist_size_lbl);
        txtWeightUnits = (TextView)findViewById(R.id.body_fat_weight_unit); 
        txtWristUnits = (TextView)findViewById(R.id.body_fat_wrist_unit);
        txtHipUnits = (TextView)findViewById(R.id.body_fat_hip_unit);
        txtForearmUnits = (TextView)findViewById(R.id.body_fat_forearm_unit);
        txtWaistUnits = (TextView)findViewById(R.id.body_fat_waist_unit);
        
        spnGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

    		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
    				long mItemId) {
    			// Gender position 0 uses only weight and waist, so the other measurement fields
    			// are disabled and the waist label changes; disabled fields keep their text but
    			// are not read in that branch.
    			if(mItemId == 0){
    				txtWrist.setEnabled(false);
    				txtHip.setEnabled(false);
    				txtForearm.setEnabled(false);
    				lblWaistSize.setText(R.string.lbl_waist_size2);
    			}
    			else{
    				txtWrist.setEnabled(true);
    				txtHip.setEnabled(true);
    				txtForearm.setEnabled(true);
    				lblWaistSize.setText(R.string.lbl_waist_size);    				
    			}
    		}

    		public void onNothingSelected(AdapterView<?> arg0) {}
        });

        spnUnits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

    		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
    				long mItemId) {
    			// Only the labels change here; values already typed are not converted, and the
    			// calculate handler chooses the conversion from the spinner position at click
    			// time.
    			if(mItemId == 0){
    				txtWeightUnits.setText(R.string.lbl_lbs);
	
    				txtWristUnits.setText(R.string.lbl_in);
    				txtHipUnits.setText(R.string.lbl_in);
    				txtForearmUnits.setText(R.string.lbl_in);
    				txtWaistUnits.setText(R.string.lbl_in);
    			}
    			else{
    				txtWeightUnits.setText(R.string.lbl_kg);
    				txtWristUnits.setText(R.string.lbl_cm);
    				txtHipUnits.setText(R.string.lbl_cm);
    				txtForearmUnits.setText(R.string.lbl_cm);
    				txtWaistUnits.setText(R.string.lbl_cm);
    			}
    		}

    		public void onNothingSelected(AdapterView<?> arg0) {}
        });
        
        if(btnCalculate != null){
        	btnCalculate.setBackgroundResource(FitRoidSettings.ButtonSettings.getSmallButtonResId());
        	btnCalculate.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {

					float fWeight = 0;
					float fWaist = 0;
					float fHip = 0;
					float fWrist = 0;
					float fForearm = 0;
					
					// The spinner is read at click time, so the formula always follows the current
					// gender choice.
					if(spnGender.getSelectedItemId() == 0){
						try {
							fWeight = (txtWeight.length() == 0)?0:Float.parseFloat(txtWeight.getText().toString());
							fWaist = (txtWaist.length() == 0)?0:Float.parseFloat(txtWaist.getText().toString());
						} catch (NumberFormatException e) {
							FitroidUtilities.DisplayAlert(BodyFatCalculator.this, R.string.fitroid_message_2);
							return;
						}
												
						// An empty field reads as 0, so leaving either input blank stops the
						// calculation before the formula runs.
						if(fWeight == 0 || fWaist == 0)
							FitroidUtilities.DisplayAlert(BodyFatCalculator.this, R.string.fitroid_message_18);
						else{
							// Compound assignment casts back to float, so 80 kg becomes about
							// 176.37 lb and 90 cm about 35.43 in.
							if(spnUnits.getSelectedItemId() == 1){
								fWeight *= 2.20462262;
								fWaist *= 0.393700787;
							}
							// Worked example for 180 lb with a 36 in waist: factor1 is 289.18,
							// factor2 is 149.4, lean mass is 139.78, fat mass is 40.22, and
							// 40.22*100/180 gives about 22.34 percent.
							double factor1 = ((fWeight*1.082d) + 94.42d);
							double factor2 = fWaist*4.15d;
							double lbm = factor1 - factor2;
							double lbfm = (double)fWeight - lbm;

							// The weight was checked as nonzero above, so this division never
							// divides by zero.
							m_bodyFatPercent = (lbfm * 100.0) / fWeight;
							
							DecimalFormat deci = new DecimalFormat("#.##");
							txtBodyFatPercent.setText(deci.format(m_bodyFatPercent));
						}
					}
					else{
						try {
							fWeight = (txtWeight.length() == 0)?0:Float.parseFloat(txtWeight.getText().toString());
							fWrist = (txtWrist.length() == 0)?0:Float.parseFloat(txtWrist.getText().toString());
							fWaist = (txtWaist.length() == 0)?0:Float.parseFloat(txtWaist.getText().toString());
							fHip = (txtHip.length() == 0)?0:Float.parseFloat(txtHip.getText().toString());
							fForearm = (txtForearm.length() == 0)?0:Float.parseFloat(txtForearm.getText().toString());
						} catch (NumberFormatException e) {
							FitroidUtilities.DisplayAlert(BodyFatCalculator.this, R.string.fitroid_message_2);
							return;
						}
												
						// The fields are checked in order, and only the first empty one is
						// reported, each with its own alert.
						if(fWeight == 0)
							FitroidUtilities.DisplayAlert(BodyFatCalculator.this, R.string.fitroid_message_19);
						else if(fWrist == 0)
							FitroidUtilities.DisplayAlert(BodyFatCalculator.this, R.string.fitroid_message_20);
						else if(fWaist == 0)
							FitroidUtilities.DisplayAlert(BodyFatCalculator.this, R.string.fitroid_message_21);
						else if(fHip == 0)
							FitroidUtilities.DisplayAlert(BodyFatCalculator.this, R.string.fitroid_message_22);
						else if(fForearm == 0)
							FitroidUtilities.DisplayAlert(BodyFatCalculator.this, R.string.fitroid_message_23);
						else{
							// The same factors as the two-input branch, applied to all four
							// lengths.
							if(spnUnits.getSelectedItemId() == 1){
								fWeight *= 2.20462262;
								fWaist *= 0.393700787;
								fWrist *= 0.393700787;
								fHip *= 0.393700787;
								fForearm *= 0.393700787;										
							}
							
							// Worked example for 140 lb with wrist 6, waist 28, hip 38 and forearm
							// 10 in: 102.48 + 8.987 + 1.91 - 4.396 - 9.462 + 4.34 gives about
							// 103.86 lean and 36.14 fat, about 25.81 percent.
							double lbm = (0.732*fWeight) + 8.987 + (fWrist/3.14) - (0.157*fWaist) - (0.249*fHip) + (0.434*fForearm);
							double lbfm = (double)fWeight - lbm;
							m_bodyFatPercent = (lbfm * 100.0) / fWeight;
							
							DecimalFormat deci = new DecimalFormat("#.##");
							txtBodyFatPercent.setText(deci.format(m_bodyFatPercent));
						}						
					}
				}
        	});
        }

        if(btnRecord != null){
        	btnRecord.setBackgroundResource(FitRoidSettings.ButtonSettings.getSmallButtonResId());
        	btnRecord.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					
					if(FitRoidSettings.FITROID_TRIAL)
						FitroidUtilities.DisplayAlert(v.getContext(), R.string.msg_feature_restricted);
					
					else{
						// Only a calculated, non-negative result is saved; the starting -1 brings
						// up an alert instead.
						if(m_bodyFatPercent < 0){
							FitroidUtilities.DisplayAlert(BodyFatCalculator.this, R.string.fitroid_message_24);
						}
						else{
							Calendar calendar = Calendar.getInstance();
							Date todaysDate = calendar.getTime();
	 		    			String todaysDateString = DateUtil.getShortDateFormat2(todaysDate.getTime());
	 		    			
	 		    			ContentValues values = new ContentValues();
	 		    			values.put("charting_date",	todaysDateString);
	 		    			// The double result is narrowed to float for storage; only the date
	 		    			// and the percentage are stored, not the measurements.
	 		    			values.put("body_fat_percent",(float)m_bodyFatPercent);
	 		    			v.getContext().getContentResolver().insert(fitroidDB.body_fat_charting.CONTENT_URI, values);
	 		    			
	 		    			FitroidUtilities.DisplayAlert(BodyFatCalculator.this, R.string.fitroid_message_25);
						}
					}
				}
        	});
        }
        
        if(btnAnalyse != null){
        	btnAnalyse.setBackgroundResource(FitRoidSettings.ButtonSettings.getSmallButtonResId());
        	btnAnalyse.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					// Opens BodyFatAnalysis with an intent that carries no extras.
					Intent i = new Intent(BodyFatCalculator.this, BodyFatAnalysis.class);
					startActivity(i);						
				}
        	});
        }
    }

}
