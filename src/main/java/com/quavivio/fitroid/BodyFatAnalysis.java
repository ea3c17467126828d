/*
 * Shows the body fat analysis layout opened by the body fat calculator's analyse button, paints
 * the theme's text colour as the background of its three title views, and closes itself through a
 * button that calls finish().
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class BodyFatAnalysis extends Activity{

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.body_fat_analysis);
        
        TextView title1 = (TextView)findViewById(R.id.body_fat_analysis_title1);
        title1.setBackgroundColor(FitRoidSettings.TextSettings.getTextColorForTheme());
        TextView title2 = (TextView)findViewById(R.id.body_fat_analysis_title2);
        title2.setBackgroundColor(FitRoidSettings.TextSettings.getTextColorForTheme());
        TextView title3 = (TextView)findViewById(R.id.body_fat_analysis_title3);
        title3.setBackgroundColor(FitRoidSettings.TextSettings.getTextColorForTheme());
        
        // The close button is used without a null check, so the layout must contain it.
        Button closeButton = (Button)findViewById(R.id.btnCloseBodyFatAnalysis);
        closeButton.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
        closeButton.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v) {
				finish();
			}
        });        
        
    }
}
