/*
 * Computes heart rate zones from an age typed by the user: the theme-styled calculate button reads
 * the age and fills three fields with the 50% and 75% target limits and the maximum rate.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavivio.fitroid.utilities.FitroidUtilities;

public class HeartRateCalculator extends Activity 
{
	private EditText txtAge;
	private EditText txtLowerLimit;
	private EditText txtUpperLimit;
	private EditText txtMaxLimit;
	private Button 	btnCalculate;
	
	/**
     * Called when the activity is first created. 
     */
    @Override
    public void onCreate(Bundle icicle) 
    {
        super.onCreate(icicle);
        
        //Associate the XML layout file with this activity
		setContentView(R.layout.heart_rate);
		
		TextView txtTitle = (TextView)findViewById(R.id.txt_heartrate_calc_title);
		txtTitle.setTextColor(FitRoidSettings.TextSettings.getTextColorForTheme());
		
		txtAge = (EditText)findViewById(R.id.heart_rate_age);
		txtLowerLimit = (EditText)findViewById(R.id.heart_rate_val1);
		txtUpperLimit = (EditText)findViewById(R.id.heart_rate_val2);
		txtMaxLimit = (EditText)findViewById(R.id.heart_rate_val3);
		
		btnCalculate = (Button)findViewById(R.id.btn_heart_rate_calculate);
		
		// The click handler is attached only when the layout contains the button, so the screen
		// still opens without it.
		if(btnCalculate!=null)
		{
			//Set the button to the appropriate theme
			btnCalculate.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
		
			//Set the event handler to process click on the submit button
			btnCalculate.setOnClickListener(new View.OnClickListener()	
			{
				@Override
				public void onClick(View v) 
				{
					int iAge;
					
					// An empty age box is treated as 0, which the check below turns into a prompt
					// instead of a calculation.
					if(txtAge.length()==0)
					{
						//Set the age to 0 by default
						iAge = 0;
					}
					else
					{
						//Extract the age from the EditText box; one too large for an int shows an alert
						try {
							iAge = Integer.parseInt(txtAge.getText().toString());
						} catch (NumberFormatException e) {
							FitroidUtilities.DisplayAlert(HeartRateCalculator.this, R.string.fitroid_message_2);
							return;
						}
					}
					
					if(iAge == 0)
					{
						//display a message prompting the user to enter appropriate inputs
						FitroidUtilities.DisplayAlert(HeartRateCalculator.this, R.string.fitroid_message_17);
					}
					else
					{
				        final double targetHeartAtLowerLimit = 0.5;
				        final double targetHeartAtUpperLimit = 0.75;
				        int iMaxLimit;
				        int iLowerLimit;
				        int iUpperLimit;
				        
				        // The maximum is 220 minus age and the limits are 50% and 75% of it,
				        // truncated by the int cast. Age 40 gives 180, 90 and 135, while age 41
				        // gives 179, 89 and 134 because 179 times 0.5 is 89.5 and 179 times 0.75
				        // is 134.25.
				        iMaxLimit = 220 - iAge;
				        iLowerLimit = (int)((220 - iAge)*targetHeartAtLowerLimit);
				        iUpperLimit = (int)((220 - iAge)*targetHeartAtUpperLimit);
				        
				        txtLowerLimit.setText(Integer.toString(iLowerLimit));
						txtUpperLimit.setText(Integer.toString(iUpperLimit));
				        txtMaxLimit.setText(Integer.toString(iMaxLimit));
					}
				}	
			});
		}
    }   
}
