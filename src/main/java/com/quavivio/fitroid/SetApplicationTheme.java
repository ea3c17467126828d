/*
 * Lists theme names from a string array in a spinner. Submit stores the chosen index both in
 * FitRoidSettings.FITROID_THEME and under "FITROID_THEME" in the "FitroidPrefs" preferences, then
 * confirms with a short toast. The activity stays open after saving.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

public class SetApplicationTheme extends Activity {
	
	private Spinner spnThemes;
	
	/** Local preferences key. This local preference will be used only by this application (Fitroid) */
	public static final String PREFS_NAME = "FitroidPrefs";
	
  	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_theme);
        
        spnThemes = (Spinner)findViewById(R.id.spn_application_themes);
        ArrayAdapter<String> themesAdapter = new ArrayAdapter<String>(
        		this, 
        		android.R.layout.simple_spinner_item, 
        		getResources().getStringArray(R.array.application_themes));
        themesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        spnThemes.setAdapter(themesAdapter);
        
        spnThemes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				
			}

			public void onNothingSelected(AdapterView<?> parent) {
				
			}
        	
        });
        
        Button submitButton = (Button)findViewById(R.id.btnSubmitThemes);
        if(submitButton != null){
        	submitButton.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
        	submitButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					
					// An ArrayAdapter's item id is the row position, so the saved theme is the
					// index into application_themes.
					FitRoidSettings.FITROID_THEME = (int)spnThemes.getSelectedItemId();
					//store the new theme
					SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
					SharedPreferences.Editor prefEditor = settings.edit();
					prefEditor.putInt("FITROID_THEME", FitRoidSettings.FITROID_THEME);
					// Commit the edits!
					prefEditor.commit();
					
					Toast.makeText(v.getContext(), v.getContext().getString(R.string.lbl_done_theme), Toast.LENGTH_SHORT).show();
					
				}
        		
        	});
        }
    }
}
