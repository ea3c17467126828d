/*
 * Shows a fixed BMI analysis screen: the two text views get the theme's text color as their
 * background, the close button gets the medium button style, and pressing it finishes the
 * activity.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class BmiAnalysis extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bmi_analysis);
		
		TextView title1 = (TextView)findViewById(R.id.bmi_analysis_txt1);
		title1.setBackgroundColor(FitRoidSettings.TextSettings.getTextColorForTheme());

		TextView title2 = (TextView)findViewById(R.id.bmi_analysis_txt2);
		title2.setBackgroundColor(FitRoidSettings.TextSettings.getTextColorForTheme());
		
		Button closeButton = (Button) findViewById(R.id.btnCloseBmiAnalysis);
		closeButton.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Finishing returns the user to the screen below in the back stack.
				finish();
			}
		});
	}
}
