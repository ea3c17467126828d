/*
 * Builds the fitness hub screen. onCreate inflates the workoutmenu layout, recolors the title and
 * gives every menu button the medium themed background from FitRoidSettings. It then wires each
 * button to start one target activity with an explicit Intent. Each button is looked up and
 * configured only if the layout contains it, so a layout may leave any of them out without a
 * crash. The custom-exercise button reads the FITROID_TRIAL flag at click time rather than at
 * creation. The options menu adds a single entry, which opens the batch delete screen.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavivio.fitroid.utilities.FitroidUtilities;

/**
 * This is the Activity UI that displays the options for tracking fitness
 */
public class WorkoutMenu extends Activity {
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before any findViewById below; without it every lookup returns
        // null and no button would be wired.
        setContentView(R.layout.workoutmenu);
        
    	//Update this screen to apply any settings made by the user in the settings UI
        final TextView txtTitle = (TextView) findViewById(R.id.txt_fitnessmenu_title);
        // Unlike the buttons, the title is not null-checked, so the workoutmenu layout must
        // contain txt_fitnessmenu_title or this line throws a NullPointerException.
        txtTitle.setTextColor(FitRoidSettings.TextSettings.getTextColorForTheme());  	
    	
        Button btnCardioSetup = (Button)findViewById(R.id.btnCardioSetup);
        // Every button block follows the same pattern: skip it if the view is absent, apply the
        // medium theme background, then attach a listener that starts exactly one activity. Copy
        // this shape when adding a button.
        if(btnCardioSetup != null){        	
        	btnCardioSetup.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
        	btnCardioSetup.setOnClickListener(new View.OnClickListener() {
        	    public void onClick(View v) {
	        		
	            	//Launch the cardio setup UI
	        		Intent cardioSetupIntent = new Intent(WorkoutMenu.this, CardioSetup.class);	        		
	        		// WorkoutMenu is not finished, so it stays on the back stack and pressing Back
	        		// from the cardio setup screen returns here.
	        		startActivity(cardioSetupIntent); 
        	      }
        	});
        }
        
	    Button btnWorkout = (Button)findViewById(R.id.workoutSetup);
        if(btnWorkout != null){
	    	btnWorkout.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
	        btnWorkout.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View view) {
	        		//Launch the workout setup UI
	        		Intent workoutIntent = new Intent(WorkoutMenu.this, WorkoutSetup.class);
	        		startActivity(workoutIntent);
            }
        });
        }
        
	    Button btnBrowseExercises = (Button)findViewById(R.id.btnBrowseExercises);
        if(btnBrowseExercises != null){        	
	        btnBrowseExercises.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
	        btnBrowseExercises.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View view) {
	        		//Launch the browse exercises UI
	        		Intent browseExercisesIntent = new Intent(WorkoutMenu.this, BrowseExercises.class);
	        		startActivity(browseExercisesIntent);
	          }
        });
        }        
   
        Button btnAddCustomExercise = (Button)findViewById(R.id.btnAddCustomExercise);
        if(btnAddCustomExercise != null){        	
	        btnAddCustomExercise.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
	        btnAddCustomExercise.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
			        // The flag is read on each click, so its value at press time decides the
			        // outcome. In trial mode the restriction alert replaces navigation and
			        // AddCustomExercise is never started.
			        if(FitRoidSettings.FITROID_TRIAL ){
			            //Trial version does not allow adding custom exercises, alert user as such...
			            FitroidUtilities.DisplayAlert(v.getContext(), R.string.msg_feature_restricted);                
			        }else{
		        		// Reached only when FITROID_TRIAL is false, which makes this the single
		        		// path into the custom exercise screen from this menu.
		        		Intent addCustomExercisesIntent = new Intent(WorkoutMenu.this, AddCustomExercise.class);
		        		startActivity(addCustomExercisesIntent);
		            }
        	  }
        	});
        }
        
	    //Setup BMI Calculator button
        Button btnCalculateBMI = (Button)findViewById(R.id.btnCalculateBMI);
        if(btnCalculateBMI != null){        	
	        btnCalculateBMI.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());

	        btnCalculateBMI.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	        		//Launch the BMI calculator UI
	        		Intent bmiCalculatorIntent = new Intent(WorkoutMenu.this, BmiCalculator.class);	        		
	        		startActivity(bmiCalculatorIntent); 
        	  }
        	});
        }

	    //Setup Heart Rate button
        Button btnHeartRate = (Button)findViewById(R.id.btnHeartRate);
        if(btnHeartRate != null){        	
	        btnHeartRate.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());

	        btnHeartRate.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	        		//Launch the heart rate calculator UI
	        		Intent heartRateIntent = new Intent(WorkoutMenu.this, HeartRateCalculator.class);	        		
	        		startActivity(heartRateIntent); 
        	  }
        	});
        }
        
	    //Setup Body Fat button
        Button btnBodyFat = (Button)findViewById(R.id.btnBodyFat);
        if(btnBodyFat != null){        	
        	btnBodyFat.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());

        	btnBodyFat.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	        		//Launch the body fat calculator UI
	        		Intent bodyFatIntent = new Intent(WorkoutMenu.this, BodyFatCalculator.class);	        		
	        		startActivity(bodyFatIntent); 
        	  }
        	});
        }

	    //Setup Workout Reports button
        Button btnWorkoutReport = (Button)findViewById(R.id.btnWorkoutReport);
        if(btnWorkoutReport != null){        	
        	btnWorkoutReport.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());

        	btnWorkoutReport.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	        		//Launch the fitness reports UI
	        		Intent reportsIntent = new Intent(WorkoutMenu.this, FitnessReports.class);	        		
	        		startActivity(reportsIntent); 
        	  }
        	});
        }

	    //Setup Calorie Expenditures button
        Button btnCalorieExpenditures = (Button)findViewById(R.id.btnCalorieExpenditures);
        if(btnCalorieExpenditures != null){        	
        	btnCalorieExpenditures.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());

        	btnCalorieExpenditures.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	        		//Launch the calorie expenditures UI
	        		Intent expIntent = new Intent(WorkoutMenu.this, CalorieExpenditures.class);	        		
	        		startActivity(expIntent); 
        	  }
        	});
        }    
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflating fitness_options_menu and returning true makes the menu visible; selections
        // from it are handled in onOptionsItemSelected below.
        inflater.inflate(R.menu.fitness_options_menu, menu);
        return true;
    }
    
    /* Handles item selections */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Starts false so any item id the switch does not match is reported as unhandled, which
    	// lets the framework pass the selection on.
    	boolean returnVal = false;
        switch (item.getItemId()) {
        case R.id.fitness_options_menu_batchdelete:        	
        	Intent batchDeleteIntent = new Intent(WorkoutMenu.this, BatchDeleteExercises.class);
	        startActivity(batchDeleteIntent);
            // True tells the framework that the batch delete selection was consumed here.
            returnVal = true;        	
            break;
        }
        return returnVal;
    }    
    
}
