/*
 * Serves as the app's home screen. It reads launch flags from the starting Intent and themes three
 * large image buttons that open the workout menu, the nutrition menu and the calendar. On the
 * first start of a session it shows activation, trial and upgrade alerts. onCreate clears those
 * flags in the retained Intent right after reading them, so the alerts do not repeat when the
 * activity is created again from the same Intent. onStart and onStop open and close an analytics
 * session only while ANALYTICS_ENABLED is set. The options menu leads to settings, version notes
 * and activation, where the activation path depends on IS_MARKET_VERSION and FITROID_ACTIVATED.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.quavivio.fitroid.fitroidcalendar.activity.CalendarActivity;
import com.quavivio.fitroid.utilities.FitroidUtilities;

public class fitness extends Activity {
	/**
	 * Copy of the UPDATE_NOTICE extra. On an initial start it is compared with "NOT_SHOWN" to
	 * decide whether the upgrade message appears.
	 */
	private String updateNotice = null;
	/**
	 * Copy of the INITIAL_START extra. A value of 1 marks the first entry of a session and enables
	 * the startup alerts; any other value, including the default 0, skips them.
	 */
	private int initialStart = 0;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle extras = getIntent().getExtras();
        if(extras != null){
        	//Session start flow/flag (set before intent up launched)
        	initialStart = extras.getInt("INITIAL_START", 0);
        	updateNotice = extras.getString("UPDATE_NOTICE");
        	
            //If we don't unset the notifications will be sent EVERY time the user goes to the settings UI since we hold onto the incoming intent!
            getIntent().putExtra("INITIAL_START", 0);
            // Together with the INITIAL_START reset just before it, this rewrites the Intent the
            // activity keeps. A later onCreate from the same Intent then reads 0 and "SHOWN" and
            // shows no startup alert.
            getIntent().putExtra("UPDATE_NOTICE","SHOWN");            
        }
            
        
        setContentView(R.layout.main);
        ImageButton fitnessButton = (ImageButton)findViewById(R.id.fitness);

        if(fitnessButton !=null){
        	fitnessButton.setBackgroundResource(FitRoidSettings.ButtonSettings.getLargeButtonResId());
        	fitnessButton.setOnClickListener(new View.OnClickListener() {
        	    public void onClick(View v) {
	        		//Launch the workout menu Activity
	        		Intent workoutMenuIntent = new Intent(fitness.this, WorkoutMenu.class);
	        		startActivity(workoutMenuIntent); 
        	      }
        	});
        }
        
	    ImageButton nutritionButton = (ImageButton)findViewById(R.id.nutrition);
        //Assign an event handler to ENTER nutrition app
        if(nutritionButton != null){
	        nutritionButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View view) {
	        		//Launch the nutrition menu Activity
	        		Intent nutritionMenuIntent = new Intent(fitness.this, NutritionMenu.class);
	        		startActivity(nutritionMenuIntent);
	        		
            }
        });
	        
        	//Assign a theme to the nutrition button
	        nutritionButton.setBackgroundResource(FitRoidSettings.ButtonSettings.getLargeButtonResId());
        }
        
    
    	//Assign an event to ENTER calendar application
	    ImageButton calendarButton = (ImageButton)findViewById(R.id.calendar);
        if(calendarButton != null){
			calendarButton.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View view) {
				//Launch the calendar application
				Intent calendarIntent = new Intent(fitness.this, CalendarActivity.class);
				startActivity(calendarIntent);
			 }
			});
        	//Assign a theme to the calendar button	        
	        calendarButton.setBackgroundResource(FitRoidSettings.ButtonSettings.getLargeButtonResId());
        }
        
        // Trace of the trial alerts when not activated: with 5 trial days left the alert reads "5
        // " followed by the days-left text. With 0 days left, or with FITROID_TRIAL set and no
        // days left, the trial-in-use message appears. With negative days and FITROID_TRIAL false,
        // no trial alert is shown.
        if(initialStart == 1){
            if(!FitRoidSettings.FITROID_ACTIVATED){
                if(FitRoidSettings.FITROID_TRIAL_DAYS_LEFT > 0){
                	String msg = Integer.toString(FitRoidSettings.FITROID_TRIAL_DAYS_LEFT) + " " +this.getApplicationContext().getString(R.string.msg_full_version_days_left);
                    FitroidUtilities.DisplayAlert(this, msg);
                }else if(FitRoidSettings.FITROID_TRIAL || (FitRoidSettings.FITROID_TRIAL_DAYS_LEFT  >= 0) ){
                    FitroidUtilities.DisplayAlert(this, R.string.msg_trial_version_in_use);
                }
            }
			
            // Expects updateNotice to be set whenever INITIAL_START was 1. Only the exact value
            // "NOT_SHOWN" shows the upgrade message.
            if(updateNotice.equals("NOT_SHOWN")){
		    	FitroidUtilities.DisplayAlert(this, R.string.fitroid_upgrade_message);
		    }	        
        }     
    }

    @Override
    public void onStart() {
        super.onStart();
        
        //If customer/user has not granted permission to track data for 'analytics', then skip Flurry 
        //tracking code.
        if(FitRoidSettings.ANALYTICS_ENABLED){
        	// The session is opened with this activity as its context. onStop checks the same flag
        	// before ending it.
        	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        }	        	            
    }

    @Override
    public void onStop() {
        super.onStop(); 
      
        //If customer/user has not granted permission to track data for 'analytics', then skip Flurry 
        //tracking code.        
        if(FitRoidSettings.ANALYTICS_ENABLED){
        	FlurryAgent.onEndSession(this);
        }	        	        
    }    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.application_menu, menu);
        return true;
    }
    
    /* Handles item selections */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {    	
    	// Starts false, and the default branch sets false again, so unknown items are left for the
    	// framework to handle.
    	boolean returnVal = false;
        switch (item.getItemId()) {
        case R.id.application_menu_settings:        	
        	Intent settingsIntent = new Intent(fitness.this, ApplicationSettings.class);
	        startActivity(settingsIntent);
            returnVal = true;
            break;
        case R.id.application_menu_version_notes:
        	Intent versionNotesIntent = new Intent(fitness.this, UpdateVersionNotes.class);
	        startActivity(versionNotesIntent);
            returnVal = true;
            break;
        case R.id.application_menu_activate:
        	//attempt activation
        	if(!FitRoidSettings.FITROID_ACTIVATED){
	        	// Market builds offer, in a dialog, to open the activation key's store page. Other
	        	// builds open the ActivateFitroid screen directly.
	        	if(FitRoidSettings.IS_MARKET_VERSION){
	        		//Create a dialog offering to download the activation key from the market
	        		new AlertDialog.Builder(fitness.this).setMessage(R.string.fitroid_message_43).
	        		setPositiveButton(R.string.download_key, 
	        			  new DialogInterface.OnClickListener() {
	        		    public void onClick(DialogInterface dialog, int whichButton) {
				        	// Launch Android Market to download the activation key...
				        	Intent in = new Intent(Intent.ACTION_VIEW);						            		 
				        	in.setData(Uri.parse("market://details?id=com.quavivio.fitroidkey"));
				        	try
				        	{
				        		// Wrapped in try because startActivity throws when no installed
				        		// app handles the market URI. In that case the user gets a long
				        		// toast instead of a crash.
				        		startActivity(in);
				        	} 
				        	catch(Exception e)
				        	{
				        		Toast.makeText(fitness.this, R.string.no_market, Toast.LENGTH_LONG).show();
				        	}	
	        		    }
	        		}).setNegativeButton(R.string.lbl_cancel, 
	          			  new DialogInterface.OnClickListener() {
	          		    // Cancel does nothing beyond the dialog's own dismissal.
	          		    public void onClick(DialogInterface dialog, int whichButton) {
	          			}
	           			}).create().show();
					// Set as soon as the dialog is shown, because any key download happens later,
					// inside the positive button's listener.
					returnVal = true;
					break;
	        	}else{
	        		Intent activateIntent = new Intent(fitness.this, ActivateFitroid.class);
		        	startActivity(activateIntent);
					returnVal = true;
					break;	        		
	        	}
        	}else{
        		//Fitroid already activated, notify user...
			    FitroidUtilities.DisplayAlert(this, R.string.fitroid_message_45);
				// When already activated, only an alert is shown, and the item still counts as
				// handled.
				returnVal = true;
				break;        		
        	}
	default:
	    returnVal = false;
	    break;        	
        }
        return returnVal;
    }
    
}
