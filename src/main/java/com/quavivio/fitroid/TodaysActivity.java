/*
 * Shows one day's workouts and meals in two tabs, each an expandable list whose groups are the
 * day's muscles or meal times and whose children are the exercises or foods under them. The
 * selected day is kept as a long extra on the activity's own intent, so it survives each onStart,
 * which rebuilds everything through showContent. showContent queries the group cursors, builds
 * both adapters and totals calories, fat, carbs and sodium from the day's food entries next to the
 * charted daily totals. Each list has its own context-menu listener that copies the pressed row's
 * ids and dates into fields. onContextItemSelected later reads those fields to chart, edit, delete
 * or open details, so a menu build must always come before its item handler.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.imaging.DisplayExerciseImage;
import com.quavivio.fitroid.utilities.DateUtil;
import com.quavivio.fitroid.utilities.FitroidUtilities;
import com.quavivio.view.CrossView;

/**
 * Today's screen.
 * Shows the workouts and meals for the selected date, with daily nutrition totals.
 */
public class TodaysActivity extends Activity{
	/**
	 * Intent extra key holding the selected day in milliseconds; it is read and written on this
	 * activity's own intent by getSelectedDate and setSelectedDate.
	 */
	public static final String DATE_PARAMETER = "date";
	/**
	 * Request code passed to startActivityForResult for both chart screens; onActivityResult only
	 * hands results on to super.
	 */
	private static final int ACTIVITY_CHART = 1;
	private static final int EDIT = 2;
	private static final int UNHANDLED_CODE = 0; //code for an unknown group or child position ;
	
	
    /**
     * Adapter for the workout list, rebuilt on every showContent call.
     */
    private ExpandableListAdapter mAdapter;
    /**
     * Adapter for the meal list, rebuilt on every showContent call.
     */
    private ExpandableListAdapter mMealsAdapter;
    /**
     * Selected day in the DateUtil.getShortDateFormat2 form, matched as a quoted string literal
     * against workout_date and meal_date in every selection clause, so its format must equal the
     * stored column format.
     */
    private String mTodaysDate;
    
    //Projection for id and description
    private static final String[] PROJECTION = new String[] {
        
        "_id", 
        "description"};	
	
 	//Projection for workouts list for expandable list
 	private static final String[] WORKOUTEXERCISE_PROJECTION = new String[] {
 		"_id", 
 		"exercise_id",
        "workout_date", 
        "no_of_sets", 
        "no_of_reps", 
        "actual_sets",
        "muscle_id",
        "exercise_desc",
        "complete"
    };	
	
	//Projection for workouts for muscle group list for expandable list
	private static final String[] WORKOUTS_FOR_MUSCLES_PROJECTION = new String[] {
		"_id", 
 		"exercise_id",
 		"workout_date", 
        "no_of_sets", 
        "no_of_reps",
        "actual_sets", 
        "muscle_id",
        "exercise_desc",
        "description",
        "complete",
        "target_distance",
        "target_time",
        "distance_units"
    };		
		

 	//Projection used to total the day's nutrition values
 	
 	private static final String[] FOOD_ENTRY_JOIN_FOODS_DB_PROJECTION = new String[] {
    	 "_id",
         "food_db_id",
         "servings",
         "meal_date",
         "serving_size_id",
         "energy",
         "lipid_tot",
         "carbohydrate",
         "sodium",
         "gram_wt_1",
         "gram_wt_2"
     };	
 	
 	//used to populate list of muscles worked out
 	private static final String[] DAILY_MUSCLES_PROJECTION = new String[] {
 		"_id",
 		"description",
 		"workout_date",
 		"muscle_id"
	 	 	
 	};
 	 //used to populate list of meals
 	private static final String[] DAILY_MEALS_PROJECTION = new String[] {
 		"_id",
 		"description",
 		"meal_date",
 		"meal_time_id"
 	};
 	/**
 	 * Children of a meal-time group: the foods entered for that meal, with food_db_id,
 	 * meal_time_id and meal_date that the meal context menu copies into fields.
 	 */
 	private static final String[] FOODS_FOR_MEAL_PROJECTION = new String[] {
 		"_id",  
 		"description",  
 		"food_db_id",
 		"servings",
 		"meal_date",
 		"meal_time_id",
 		"complete",
 		"food_description",
 		"serving_size_id"
		 	 	
 	};
 	//projection for list of meals charting totals for comparison with meal goal
 	private static final String[] CHARTED_MEALS_DAILY_TOTALS_PROJECTION = new String[] {
 		"_id",
 		"calories_consumed",
 		"fat_consumed",
 		"carbs_consumed",
 		"sodium_consumed"
 	};
    
 	/**
 	 * Each total view shows the sum computed from food entries followed by the charted total in
 	 * parentheses.
 	 */
 	private TextView mTxtCaloriesTotal;
 	private TextView mTxtFatTotal;
 	private TextView mTxtCarbsTotal;
 	private TextView mTxtSodiumTotal;
    
    /**
     * Holds the fitness tab and the diet tab built in onCreate.
     */
    private TabHost myTabHost;
    /**
     * Workout list: groups are the day's muscles, children their exercises.
     */
    private ExpandableListView workoutlist;
    /**
     * Meal list: groups are the day's meal times, children their foods.
     */
    private ExpandableListView mealList;

    /**
     * Copied from the intent data on every showContent; onCreate makes sure that data is never
     * null.
     */
    private Uri mURI;          //the base uri for what is displayed
    
    /**
     * Group cursor from the latest showContent; each call replaces it and onDestroy closes the one
     * left.
     */
    private Cursor groupCursor;
    /**
     * Meal group cursor from the latest showContent; closed in onDestroy.
     */
    private Cursor mealsGroupCursor;
     
    /**
     * Column of meal_time_id in mealsGroupCursor, read by
     * MyMealsExpandableListAdapter.getChildrenCursor to build each group's child URI.
     */
    private int mMealTimesIdColumnIndex;
    /**
     * foods_db id of the food row last long-pressed; used for delete, favorite and nutrition info.
     */
    private int mSelectedFoodTableId = 0;
    /**
     * Meal time of the food row last long-pressed; part of the food delete clause.
     */
    private int mSelectedFoodMealTimeId = 0;
    /**
     * Date of the long-pressed meal group or food row; both menu branches write it.
     */
    private String mSelectedFoodMealDate = null;
    /**
     * meal_time_id of the long-pressed meal group, used to delete its food entries, add food and
     * chart the meal.
     */
    private int mSelectedMealTimeTableId = 0;
    /**
     * _id of the long-pressed daily_meals row, appended to the daily_meals URI to delete that
     * meal.
     */
    private int mDailyMealTimeId = 0;
    
    /**
     * Column of muscle_id in groupCursor, read by
     * MyExerciseExpandableListAdapter.getChildrenCursor.
     */
    private int mMusclesIdColumnIndex;
    /**
     * _id of the long-pressed daily_muscles row, appended to the daily_muscles URI when the muscle
     * is deleted.
     */
    private int mSelectedDailyMuscleId = 0;
    /**
     * workout_date of the long-pressed muscle group, part of the clause that deletes its
     * exercises.
     */
    private String mSelectedMuscleWorkoutDate = null;
    /**
     * muscle_id from either a muscle group or an exercise row; the chart item compares it to the
     * cardio id and the edit item passes it on.
     */
    private int mSelectedMuscleTableId = 0;
    /**
     * workout_date of the long-pressed exercise, passed to the chart screens.
     */
    private String mSelectedExerciseWorkoutDate = null;
    /**
     * exercise_id column of the long-pressed row, i.e. the exercise table id, used for picture and
     * history.
     */
    private int mSelectedExerciseTableId = 0;
    /**
     * _id of the workout_exercise row long-pressed; used for chart, edit and delete.
     */
    private int mSelectedWorkoutExId = 0;
    /**
     * Exercise description passed to the chart screens.
     */
    private String mSelectedExerciseDesc = null;
    /**
     * Distance units of the long-pressed exercise, passed only to the cardio chart.
     */
    private String mSelectedDistanceUnits = null;
    
    /**
     * Tab specs kept as fields; each is set up and added once in onCreate.
     */
    private TabHost.TabSpec ts;
	private TabHost.TabSpec ts1;

	protected CrossView cross;
	
    /**
     * Moves the stored day forward by one and rebuilds both lists and totals for it.
     */
    private View.OnClickListener NEXT_DAY = new View.OnClickListener() {

        // Storing the new day on the intent before showContent makes showContent read the new
        // value through getSelectedDate.
        public void onClick(View view) {

        	setSelectedDate(DateUtil.getNextDay(getSelectedDate()));
          showContent();
        }
    };
    
    
    /**
     * Moves the stored day back by one and rebuilds the screen.
     */
    private View.OnClickListener PREVIOUS_DAY = new View.OnClickListener() {

        
        public void onClick(View view) {

        	// Same order as NEXT_DAY: store first, then rebuild.
        	setSelectedDate(DateUtil.getPreviousDay(getSelectedDate()));
            showContent();        }
    };
    

    
    /**
     * Builds the views, the two context-menu listeners and the tabs once; list contents are filled
     * later by onStart through showContent.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.todays_view);

        Intent intent = getIntent();
        
        // First check intent for an explicit data URI
        Uri data = intent.getData();
        // Without data the intent gets the workout_exercise URI, so showContent always reads a
        // non-null mURI.
        if (data == null) {

            // If missing, default to the workout exercise URI
            data = fitroidDB.workout_exercise.CONTENT_URI;
            
            // Written back onto the intent so later getIntent().getData() calls see it.
            intent.setData(data);
        }
        
      //initialise workout and meal details lists
        workoutlist = (ExpandableListView) findViewById(R.id.workoutlist);
        // Both lists are looked up before their context menus and adapters are attached.
        mealList = (ExpandableListView) findViewById(R.id.meallist);

        // Total views filled at the end of each showContent.
        mTxtCaloriesTotal = (TextView) findViewById(R.id.txt_todays_view_calories);
        mTxtCarbsTotal = (TextView) findViewById(R.id.txt_todays_view_carbs);
        mTxtFatTotal = (TextView) findViewById(R.id.txt_todays_view_fat);
        mTxtSodiumTotal = (TextView)findViewById(R.id.txt_todays_view_sodium);
        
        // registerForContextMenu makes the activity the list's menu listener; the
        // setOnCreateContextMenuListener calls below replace it, so menus are built in those
        // listeners.
        registerForContextMenu(mealList);
        // Same for the workout list, whose own listener is set below.
        registerForContextMenu(workoutlist);
        
        //context menu long click setup for meals expandable list
        mealList.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
               // Runs on each long press of the meal list and records the row's keys before the
               // menu is shown.
               public void onCreateContextMenu(ContextMenu menu, View v,
                                               ContextMenu.ContextMenuInfo menuInfo) {
            	   
            	   //set member vars for the selected meal values so won't have to requery db for delete   
            	   //extract the packed view
            	   ExpandableListView.ExpandableListContextMenuInfo info = 
            		      (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
            	   
            	   // Group position of the pressed row, valid for both group and child rows.
            	   int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);
            	   // Child position; only meaningful when the pressed row is a child.
            	   int child = ExpandableListView.getPackedPositionChild(info.packedPosition);
            	   
            	   
            	   // Taken from the list each time, so it is always the adapter from the latest
            	   // showContent.
            	   SimpleCursorTreeAdapter tempAdapter =
                       (SimpleCursorTreeAdapter) mealList.getExpandableListAdapter();
            	            	   
            	   MenuInflater inflater = getMenuInflater();
            	   
            	   
            	   
            	   // Group rows get the meal menu and child rows the food menu; no menu is
            	   // inflated for any other type.
            	   int type = ExpandableListView.getPackedPositionType(info.packedPosition);
                   switch (type) {
                       case ExpandableListView.PACKED_POSITION_TYPE_GROUP:
                    	                   	   
                    	   // getGroupId returns the group's _id column, the daily_meals row id
                    	   // used later to delete the meal.
                    	   mDailyMealTimeId = (int) tempAdapter.getGroupId(group);
                    	   
                    	   // getGroup returns the group cursor moved to that position, so reading
                    	   // columns from it reads this group's row.
                    	   int iDailyMealDateColumnIndex = tempAdapter.getGroup(group).getColumnIndex("meal_date"); 
                    	   // Written into the same field the food branch uses, so the last pressed
                    	   // row's date always wins.
                    	   mSelectedFoodMealDate=tempAdapter.getGroup(group).getString(iDailyMealDateColumnIndex);
                    	   
                    	   // meal_time_id links the group to its food entries.
                    	   int iDailyMealTimeTableIdColumnIndex = tempAdapter.getGroup(group).getColumnIndex("meal_time_id");
                    	   // Used by the delete-meal, add-food and chart items.
                    	   mSelectedMealTimeTableId=tempAdapter.getGroup(group).getInt(iDailyMealTimeTableIdColumnIndex);
                    	   
                    	
                    		// Menu for a whole meal: delete, add food, chart.
                    		inflater.inflate(R.menu.daily_food_menu2, menu);	                    	  
                           break;
                       // A food row: keep the food, meal time and date that together identify its
                       // entries.
                       case ExpandableListView.PACKED_POSITION_TYPE_CHILD:
                           //save the ID of the foods_db table for the meal that was selected so it can be used in menu
                           
                    	   int iFoodIdColumnIndex = tempAdapter.getChild(group, child).getColumnIndex("food_db_id"); 
                    	   // foods_db id; also addresses the food for the favorite update.
                    	   mSelectedFoodTableId=tempAdapter.getChild(group, child).getInt(iFoodIdColumnIndex);
                    	   
                    	   int iMealTimeIdColumnIndex= tempAdapter.getChild(group, child).getColumnIndex("meal_time_id");
                    	   // Needed so a food delete only removes it from this meal time.
                    	   mSelectedFoodMealTimeId=tempAdapter.getChild(group, child).getInt(iMealTimeIdColumnIndex);
                    	   
                    	   int iMealDateColumnIndex = tempAdapter.getChild(group, child).getColumnIndex("meal_date");
                    	   // Date completes the food_entry delete clause.
                    	   mSelectedFoodMealDate = tempAdapter.getChild(group, child).getString(iMealDateColumnIndex); 
                               
                    	   
                    	   // Menu for a single food: delete, favorite, nutrition info.
                    	   inflater.inflate(R.menu.daily_food_menu, menu);	
                           break;
                   }
               }
         });
        
      //context menu long click setup for workouts expandable list
        workoutlist.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
               // Runs on each long press of the workout list and records the row's keys.
               public void onCreateContextMenu(ContextMenu menu, View v,
                                               ContextMenu.ContextMenuInfo menuInfo) {
            	   
            	  //set member vars for exercise fitroidDB values so won't have to requery db for delete   
            	   //extract the packed view
            	   ExpandableListView.ExpandableListContextMenuInfo info = 
            		      (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
            	   
            	   ExpandableListView tempListView = (ExpandableListView)v;
            	   
            	   // Group position of the pressed row.
            	   int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);
            	   // Child position, valid only for child rows.
            	   int child = ExpandableListView.getPackedPositionChild(info.packedPosition);
            	   
            	   
            	   // Read from the list each time so it matches the current day.
            	   SimpleCursorTreeAdapter tempAdapter =
                       (SimpleCursorTreeAdapter) workoutlist.getExpandableListAdapter();
            	            	   
            	   MenuInflater inflater = getMenuInflater();
            	   
            	   
            	   
            	   // Group rows get the muscle menu, child rows the exercise menu with a header
            	   // title.
            	   int type = ExpandableListView.getPackedPositionType(info.packedPosition);
                   switch (type) {
                       case ExpandableListView.PACKED_POSITION_TYPE_GROUP:
                    	                   	   
                    	   // _id of the daily_muscles row, used to delete this body part for the
                    	   // day.
                    	   mSelectedDailyMuscleId = (int)tempAdapter.getGroupId(group);
                    	   int iDailyMuscleDateColumnIndex = tempAdapter.getGroup(group).getColumnIndex("workout_date"); 
                    	   // Date that, together with muscle_id, picks this muscle's exercises to
                    	   // delete.
                    	   mSelectedMuscleWorkoutDate=tempAdapter.getGroup(group).getString(iDailyMuscleDateColumnIndex);
                    	   int iDailyMuscleTableIdColumnIndex = tempAdapter.getGroup(group).getColumnIndex("muscle_id");
                    	   // Same field as the child branch writes; a later chart or edit reads
                    	   // whichever row was pressed last.
                    	   mSelectedMuscleTableId=tempAdapter.getGroup(group).getInt(iDailyMuscleTableIdColumnIndex);
                    	
                    		inflater.inflate(R.menu.daily_exercise_menu2, menu);	                    	  
                           break;
                       // An exercise row: both the exercise table id and the workout_exercise row
                       // id are kept because different items need different ones.
                       case ExpandableListView.PACKED_POSITION_TYPE_CHILD:
                           //save the ids of the exercise that was selected so they can be used in menu
                           
                    	   int iExIdColumnIndex = tempAdapter.getChild(group, child).getColumnIndex("exercise_id"); 
                    	   // exercise_id column, for picture and history screens.
                    	   mSelectedExerciseTableId=tempAdapter.getChild(group, child).getInt(iExIdColumnIndex);
                    	   //get the workout_exercise table id (not just the foreign exercise table id
                    	   int iWorkoutExIdColumnIndex=tempAdapter.getChild(group, child).getColumnIndex("_id");
                    	   // workout_exercise _id, for chart, edit and delete.
                    	   mSelectedWorkoutExId=tempAdapter.getChild(group, child).getInt(iWorkoutExIdColumnIndex);
                    	   int iExDescriptionColIndex = tempAdapter.getChild(group, child).getColumnIndex("exercise_desc"); 
                    	   // Description shown by the chart screens.
                    	   mSelectedExerciseDesc=tempAdapter.getChild(group, child).getString(iExDescriptionColIndex);
                    	   int iExWorkoutDateColIndex = tempAdapter.getChild(group, child).getColumnIndex("workout_date");
                    	   // Date of this workout entry, passed to the chart screens.
                    	   mSelectedExerciseWorkoutDate=tempAdapter.getChild(group, child).getString(iExWorkoutDateColIndex);
                    	   int iDistanceUnitsColIndex = tempAdapter.getChild(group, child).getColumnIndex("distance_units");
                    	   // Units are read for every exercise but only used by the cardio chart.
                    	   mSelectedDistanceUnits = tempAdapter.getChild(group, child).getString(iDistanceUnitsColIndex);
                    	   int iMuscleIDColIndex = tempAdapter.getChild(group, child).getColumnIndex("muscle_id");
                    	   // Lets the chart item decide between cardio and non-cardio charts.
                    	   mSelectedMuscleTableId=tempAdapter.getChild(group, child).getInt(iMuscleIDColIndex);
                    	   // The exercise menu gets a header title; the other three menus are
                    	   // shown without one.
                    	   menu.setHeaderTitle(R.string.lbl_exercise_actions);
                    	   // Menu items: chart, picture, history, edit, delete.
                    	   inflater.inflate(R.menu.daily_exercise_menu, menu);	
                    	            	   
                           break;
                   }
               }
         });
        
            
        
        //initialise tab control        
        myTabHost = (TabHost) findViewById(R.id.tabhost);  		
        // setup() must run before tabs are added to a TabHost found by id rather than hosted by a
        // TabActivity.
        myTabHost.setup();     
    			    
 	    // First tab: fitness content with the workout list.
 	    ts = myTabHost.newTabSpec("TAB_TAG_1"); 	    	       
 	    ts.setIndicator(getString(R.string.fitness_tab_caption), getResources().getDrawable(R.drawable.player2));    	      	      
 	    ts.setContent(R.id.content1);   	      	    	
 	    myTabHost.addTab(ts);
 	    
 	    // Second tab: diet content with the meal list.
 	    ts1 = myTabHost.newTabSpec("TAB_TAG_2");        	      	    	
 	    ts1.setIndicator(getString(R.string.diet_tab_caption), getResources().getDrawable(R.drawable.toast));     	      
 	    ts1.setContent(R.id.content2);        	      	    		
 	    myTabHost.addTab(ts1);   	 
    }
    
    /**
     * Runs on first start and each return from another screen, so edits made there show on return.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session is only opened when the settings flag is on; onStop ends it under
        // the same flag.
        if (FitRoidSettings.ANALYTICS_ENABLED)
    	{
    		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    	}
        // Button listeners and theme backgrounds are set before the content is rebuilt.
        init();
        showContent();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        if (FitRoidSettings.ANALYTICS_ENABLED)
    	{
    		FlurryAgent.onEndSession(this);
    	}
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        groupCursor.close();
        mealsGroupCursor.close();
    }
    
    /**
     * Wires the day buttons and applies the theme drawables chosen by
     * FitRoidSettings.ButtonSettings.
     */
    private void init()
    {
        Button n = (Button) findViewById(R.id.next_day);
        n.setOnClickListener(NEXT_DAY);
        n.setBackgroundResource(FitRoidSettings.ButtonSettings.getNextButtonResId());
        Button p = (Button) findViewById(R.id.previous_day);
        p.setOnClickListener(PREVIOUS_DAY);
        p.setBackgroundResource(FitRoidSettings.ButtonSettings.getPreviousButtonResId());
        LinearLayout l = (LinearLayout) findViewById(R.id.titleLayout2);
        // Title bar background follows the same theme setting as the buttons.
        l.setBackgroundResource(FitRoidSettings.ButtonSettings.getCalendarTopbarResId());
    }
    /**
     * Returns the stored day in milliseconds, or the current time when none was stored; e.g. a
     * fresh launch with no extra yields System.currentTimeMillis().
     */
    private long getSelectedDate()
    {
        // -1 is the default meaning no date was stored; the boxed Long is unboxed for the
        // comparison.
        Long date = getIntent().getLongExtra(DATE_PARAMETER, -1);
        if ( date == -1){
            date = System.currentTimeMillis();
        }
        return date;
    }
    /**
     * Writes the day onto this activity's intent so it is read back by every later
     * getSelectedDate.
     */
    private void setSelectedDate(long date){
        getIntent().putExtra(DATE_PARAMETER, date);
    }
    
    /**
     * This rebuilds both expandable lists and the daily totals for the selected date. It is called
     * on start, on day change and after an exercise or food delete.
     */
    private void showContent(){
        ((TextView) findViewById(R.id.date_text)).setText(DateUtil.getShortDateFormat(getSelectedDate()));
        // Two DateUtil formats: getShortDateFormat for the visible label, getShortDateFormat2 for
        // matching stored dates.
        mTodaysDate = DateUtil.getShortDateFormat2(getSelectedDate());
        Intent intent = getIntent();
        mURI = intent.getData();
        // Selection is built by string concatenation with the date in single quotes.
        String whereClause = "workout_date = '"+mTodaysDate+"'";
        
        // managedQuery ties the cursor's deactivate and requery to the activity lifecycle.
        groupCursor = managedQuery(fitroidDB.daily_muscles.CONTENT_URI, DAILY_MUSCLES_PROJECTION,whereClause, null,null);
        
        // Must be set before the adapter is created, since the adapter's getChildrenCursor reads
        // it for each group.
        mMusclesIdColumnIndex=groupCursor.getColumnIndex("muscle_id");
        //sets up the text fields that will be used to hold the workout summaries (above)
        mAdapter = new MyExerciseExpandableListAdapter(groupCursor,this,//pass in cursor
        		android.R.layout.simple_expandable_list_item_1,//layout for simple text items; this can just point to system resources
        		R.layout.two_line_list_item_with_buttons,               //layout for children
                new String[] {"description"},//columns for parent text item
                new int[] { android.R.id.text1 },       //ID for parent text item
                new String[] {"exercise_desc"},//columns for child text items
                new int[] { R.id.custom_list_text },
                mTodaysDate);        
        // Replacing the adapter drops the previous expanded state.
        workoutlist.setAdapter(mAdapter);
        workoutlist.setSelected(true);
        // Selects the first group; an empty day has no group to select.
        workoutlist.setSelectedGroup(0);
        
        
        
        whereClause = "meal_date = '"+mTodaysDate+"'";        
        // Meal groups are ordered by meal_time_id.
        mealsGroupCursor = managedQuery(fitroidDB.daily_meals.CONTENT_URI, DAILY_MEALS_PROJECTION,whereClause, null,"meal_time_id");
        // Set before the adapter is built because getChildrenCursor reads it.
        mMealTimesIdColumnIndex=mealsGroupCursor.getColumnIndex("meal_time_id");
      //sets up the text fields that will be used to hold the meal summaries (above)
        mMealsAdapter = new MyMealsExpandableListAdapter(mealsGroupCursor,this,//pass in cursor
        		android.R.layout.simple_expandable_list_item_1,//layout for simple text items; this can just point to system resources
        		R.layout.invigor_two_line_list_item2,               //layout for children
                new String[] {"description"},//columns for parent text item
                new int[] { android.R.id.text1 },       //ID for parent text item
                new String[] {"food_description"},//columns for child text items
                new int[] {R.id.custom_list_text3 },
                mTodaysDate);      
        
        // New meal adapter for the selected day.
        mealList.setAdapter(mMealsAdapter);
        mealList.setSelectedGroup(0);
             
                        
     	//set up meals data for daily totals
        
     	whereClause = "food_entry.meal_date = '"+mTodaysDate+"'";
     	// Each row is one food entry joined with its nutrient values; the date column is qualified
     	// with the food_entry table name.
     	Cursor tempCursor =  managedQuery(fitroidDB.food_entry_join_foods_db.CONTENT_URI, FOOD_ENTRY_JOIN_FOODS_DB_PROJECTION, whereClause,null, null);
     	// Totals start at 0 and stay 0 when the day has no food entries.
     	int iCaloriesTotal=0;
 		int iFatTotal = 0;
 		int iCarbsTotal = 0;
 		int iSodiumTotal = 0;
 		
 		// moveToFirst is false on an empty cursor, skipping the whole loop.
 		if (tempCursor.moveToFirst())
 		{
 			//cursor not empty, so totals the macros for the day
 			
         	int iCaloriesColumnIndex=tempCursor.getColumnIndex("energy");  
 			int iFatColumnIndex=tempCursor.getColumnIndex("lipid_tot");
 			int iCarbsColumnIndex=tempCursor.getColumnIndex("carbohydrate");
 			int iSodiumColumnIndex=tempCursor.getColumnIndex("sodium");
 			int iServingColumnIndex = tempCursor.getColumnIndex("servings");
 			int iServingSizeIdColumnIndex = tempCursor.getColumnIndex("serving_size_id");
 			int iGwt1ColumnIndex = tempCursor.getColumnIndex("gram_wt_1");
 			int iGwt2ColumnIndex = tempCursor.getColumnIndex("gram_wt_2");
 			
 			// Per-row values are overwritten at the top of every loop pass.
 			int iCalories = 0;
 			float fFat = 0;
 			float fCarbs = 0;
 			int iSodium = 0;
 			int iServings = 0;
 			int iServingsSizeId = 0;
 			int iGwt1 = 0;
 			int iGwt2 = 0;
 			
 			// Scale for nutrient values taken per 100 g: grams eaten divided by 100.
 			double multiplier=0;
 			
 			//calculate multiplier for macros; account for 100G, oz and ml servings
 			do {
 				iCalories=tempCursor.getInt(iCaloriesColumnIndex);
 				fFat=tempCursor.getFloat(iFatColumnIndex);
 				fCarbs = tempCursor.getFloat(iCarbsColumnIndex);
 				iSodium=tempCursor.getInt(iSodiumColumnIndex);
 				iServings=tempCursor.getInt(iServingColumnIndex);
 				iServingsSizeId=tempCursor.getInt(iServingSizeIdColumnIndex);
 				iGwt1=tempCursor.getInt(iGwt1ColumnIndex);
 				iGwt2=tempCursor.getInt(iGwt2ColumnIndex);
 				
 				// Id 0 means 100 g or ml units, so multiplier = servings*100*0.01 = servings; e.g.
 				// 2 servings of 150 kcal gives 300.
 				if (iServingsSizeId == 0)
 				{
 					//100G or ML
 					multiplier=(iServings*100)*0.01;		
 				}
 				else
 				{
 					// Id 1 uses gram_wt_1 as grams per unit; e.g. gram_wt_1 28 and 2 servings give
 					// 0.56, and 250 kcal becomes 140. Any other id uses gram_wt_2 the same way; 40
 					// g and 3 servings give 1.2.
 					if (iServingsSizeId==1)
 					{
 						//oz - gram weight 1 holds value in g for oz serving size
 	 					multiplier=(iGwt1*iServings)*0.01;
 					}
 					else
 					{
 						//serving size unit is servings - gram weight 2 holds the weight in g for servings serving size
 	 					multiplier=(iGwt2*iServings)*0.01;
 					}
 				}
 				
 				// Each row is cut to an int before adding, so fractions are lost per row; e.g. fat
 				// 10.5 times 1.2 adds 12, not 12.6.
 				iCaloriesTotal+=(int)(iCalories*multiplier);
 				iFatTotal+=(int)(fFat*multiplier);
 				iCarbsTotal+=(int)(fCarbs*multiplier);
 				iSodiumTotal+=(int)(iSodium*multiplier);
 				
 			}while(tempCursor.moveToNext());
 			
 			
 			
 		}  
     	
     	//now get the actual consumption totals from the charted_meals_daily_totals table
     	int iActualCaloriesTotal = 0;
     	// Charted totals default to 0 when the day has no charted row.
     	int iActualCarbsTotal = 0;
     	int iActualFatTotal = 0;
     	int iActualSodiumTotal = 0;
     	 // Same quoted-date clause, against the charted_meals_daily_totals table.
     	 whereClause = "meal_date = '"+mTodaysDate+"'";
     	 
     	 tempCursor =  managedQuery(fitroidDB.charted_meals_daily_totals.CONTENT_URI, 
         		CHARTED_MEALS_DAILY_TOTALS_PROJECTION, 
         		whereClause,
                 null, null);
     	 
     	// Only the first matching row is read; any further rows for the day are ignored.
     	if (tempCursor.moveToFirst())
 		{    		
     		int iCaloriesColumnIndex=tempCursor.getColumnIndex("calories_consumed");  
 			int iFatColumnIndex=tempCursor.getColumnIndex("fat_consumed");
 			int iCarbsColumnIndex=tempCursor.getColumnIndex("carbs_consumed");
 			int iSodiumColumnIndex=tempCursor.getColumnIndex("sodium_consumed");
    			
 			// Columns are read as ints, so fractional charted values are cut.
 			iActualCaloriesTotal=tempCursor.getInt(iCaloriesColumnIndex);  
 			iActualCarbsTotal=tempCursor.getInt(iCarbsColumnIndex);
 			iActualFatTotal=tempCursor.getInt(iFatColumnIndex);
 			iActualSodiumTotal=tempCursor.getInt(iSodiumColumnIndex);
     			 		
 		}   
     	
     	//set up the text in the daily totals
     	mTxtCaloriesTotal.setText(getResources().getString(R.string.lbl_calories)+" " + iCaloriesTotal + " ("+ iActualCaloriesTotal+")");
     	// Text comes out as label, computed total, charted total in parentheses and unit, e.g.
     	// carbs label then 45 (40) g.
     	mTxtCarbsTotal.setText(getResources().getString(R.string.lbl_carbs) +" " + iCarbsTotal +" ("+ iActualCarbsTotal+")" +" g");
     	mTxtFatTotal.setText(getResources().getString(R.string.lbl_total_fat) +" "+ iFatTotal +" ("+ iActualFatTotal+")" +" g");
     	mTxtSodiumTotal.setText(getResources().getString(R.string.lbl_sodium) +" "+ iSodiumTotal +" ("+ iActualSodiumTotal+")" +" mg");  
  	

    }
    

    
    /**
     * Acts on the fields set by the last context-menu build; each path ends either in return true
     * or a break that reaches the final return true, so every item, known or not, is reported
     * handled.
     */
    public boolean onContextItemSelected(MenuItem item) {
       switch (item.getItemId()) {
    	   case R.id.daily_exercise_menu_chart:
    		   // Cardio rows open the cardio chart with distance units; every other muscle opens
    		   // the workout chart.
    		   if (mSelectedMuscleTableId == fitroidDB.CARDIO_MUSCLE_ID)
	    		{
	    			//cardio
	        	    Intent i = new Intent(this, ChartCardio.class);
	        	    i.putExtra("EXERCISE_DESCRIPTION", mSelectedExerciseDesc);
	        	    // Passes the workout_exercise row id, not the exercise table id.
	        	    i.putExtra("EXERCISE_ID", mSelectedWorkoutExId);
	        	    i.putExtra("WORKOUT_DATE", mSelectedExerciseWorkoutDate);
	        	    i.putExtra("DISTANCE_UNITS",mSelectedDistanceUnits);
	        	    // Started for a result under ACTIVITY_CHART.
	        	    startActivityForResult(i, ACTIVITY_CHART);
	    		}
	    		else
	    		{
	    			//not cardio
	    			Intent i = new Intent(this, ChartWorkout.class);
	        	    i.putExtra("EXERCISE_DESCRIPTION", mSelectedExerciseDesc);
	        	    i.putExtra("EXERCISE_ID", mSelectedWorkoutExId);
	        	    i.putExtra("WORKOUT_DATE", mSelectedExerciseWorkoutDate);
	        	    // Same extras as the cardio chart except distance units.
	        	    startActivityForResult(i, ACTIVITY_CHART);
	    		} 
    		   // Breaks out to the final return true.
    		   break;
	        case R.id.daily_exercise_menu_picture:
	        	//check to make sure not trial version, then display picture of the exercise
	        	
	        	if (FitRoidSettings.FITROID_TRIAL)
	        	{
	        		// When the trial flag is set, shows the restricted message instead of the
	        		// picture screen.
	        		FitroidUtilities.DisplayAlert(this, R.string.msg_feature_restricted);
	        		break;
	        	}
	        	else
	        	{
	        	// Picture screen keyed by the exercise table id.
	        	Intent i = new Intent(this, DisplayExerciseImage.class);
    	    	//pass in exercise id from exerciseDB, not the muscle table
    	    	
    	    	i.putExtra("EXERCISE_ID",mSelectedExerciseTableId);
    	    	
    	    	startActivity(i);
	        	}
	            // Returned after the picture screen is started.
	            return true;
	        case R.id.daily_exercise_menu_history:
	            //start workout history activity for the selected exercise
	        	if (FitRoidSettings.FITROID_TRIAL)
	        	{
	        		// Same trial gate as the picture item.
	        		FitroidUtilities.DisplayAlert(this, R.string.msg_feature_restricted);
	        		break;
	        	}
	        	else
	        	{
	        	
	            // History is keyed by the exercise table id.
	            Intent i = new Intent(this, WorkoutHistory.class);
        	    i.putExtra("EXERCISE_ID", mSelectedExerciseTableId);
        	    startActivity(i);
	        	}
	            return true;
	        case R.id.daily_exercise_menu_edit:
	        	//launch edit workout exercise dialog
	        	//do nothing if it is the trial version
	        	if (FitRoidSettings.FITROID_TRIAL)
	        	{
	        		// Same trial gate before editing.
	        		FitroidUtilities.DisplayAlert(this, R.string.msg_feature_restricted);
	        		break;
	        	}
	        	else
	        	{
	        	
	            // Edit screen gets the muscle id and the workout_exercise row id; onStart
	            // refreshes the list on return.
	            Intent i = new Intent(this, EditWorkoutExercise.class);
        	    i.putExtra("MUSCLE_ID",mSelectedMuscleTableId);
        	    i.putExtra("EXERCISE_ID", mSelectedWorkoutExId);
        	    startActivity(i);
	        	}
	            return true;
	        case R.id.daily_exercise_menu_delete:
	        	// Nothing is deleted until OK is pressed; then the row is removed by id and the
	        	// screen rebuilt.
	        	new AlertDialog.Builder(this)
        		  .setIcon(R.drawable.alert_dialog_icon)
                  .setTitle(R.string.lbl_alert_dialog_delete_exercise)
                  .setPositiveButton(R.string.lbl_ok, new DialogInterface.OnClickListener() 
                  	{
                	  // Uses the row id saved when the menu was built, not the current list
                	  // position.
                	  public void onClick(DialogInterface dialog, int whichButton) 
                	  { 
                		  //delete the selected entry from the workout
                		  deleteExercise(mSelectedWorkoutExId);
                			  
                		  //refresh the workout list
                		  showContent();
                    	 }
                    })
                    .setNegativeButton(R.string.lbl_cancel, new DialogInterface.OnClickListener() 
                    	{
                    		public void onClick(DialogInterface dialog, int whichButton) 
                    		{
                    			/* User clicked Cancel */
                    		}
                    })
                 .show();
        	
	            return true;
	            
	        //meal-related options - menu cases
	        case R.id.daily_food_menu_delete:
	        	//delete from food_entry for the meal id
	        	String whereClause = "food_db_id = "+mSelectedFoodTableId+" AND "+
        		"meal_time_id = "+mSelectedFoodMealTimeId+" AND "+
        		"meal_date='"+mSelectedFoodMealDate+"'";
	        	// The result count picks the message below.
	        	int count = getContentResolver().delete(fitroidDB.food_entry.CONTENT_URI, whereClause, null);
	        	// A count of 0 means nothing matched and shows the failure message. The day is
	        	// shown again in either case.
	        	if (count > 0)
	        	{
	        		FitroidUtilities.DisplayAlert(TodaysActivity.this, R.string.fitroid_message_12);
	        	}
	        	else
	        	{
	        		FitroidUtilities.DisplayAlert(TodaysActivity.this, R.string.fitroid_message_6);
	        	}
	        	showContent();
	        	break;
	        case R.id.daily_food_menu_addtofavorites:
	        	//update fitroidDB with favorite in foods_db table
	        	ContentValues values = new ContentValues();	            	
            	// Favorite is stored on the foods_db row, not on the day's entry.
            	values.put("favorite",1);//1 (true) value means that the food is favorited
            	// Update URI is foods_db with the food id appended.
            	Uri.Builder builder = fitroidDB.foods_db.CONTENT_URI.buildUpon();
            	ContentUris.appendId(builder, mSelectedFoodTableId);  
            	Uri foodToUpdateUri = builder.build();
            	// Reuses count, declared in the food delete case, since all switch cases share one
            	// scope.
            	count =getContentResolver().update(foodToUpdateUri, values, null, null);
            	if (count > 0)
            	{
	            	//display success
	            	FitroidUtilities.DisplayAlert(TodaysActivity.this, R.string.fitroid_message_7);
            	}
            	else
            	{
            		//failure
            		FitroidUtilities.DisplayAlert(TodaysActivity.this, R.string.fitroid_message_6);
            	}
	        	break;
	      // Only the food id is passed; the row button in the meal adapter also passes the serving
	      // size id.
	      case R.id.daily_food_menu_nutinfo:
	            //start nutrition information from today view so pass in just the food id without the servingsize id
	            Intent i = new Intent(this, NutritionInformation.class);
  	    i.putExtra("FOOD_ID", mSelectedFoodTableId);
  	    startActivity(i);
	            return true;
	        case R.id.daily_food_menu2_delete_meal:
	            //first delete the food entries of the meal
   	    	String whereClause2 = "meal_time_id = "+mSelectedMealTimeTableId+" AND "+
    		"meal_date = '"+mSelectedFoodMealDate+"'";
   	    	// Removes the meal's food entries first; this count does not decide the message.
   	    	count = getContentResolver().delete(fitroidDB.food_entry.CONTENT_URI, whereClause2, null);
   	    	
   	    	// Addresses the daily_meals row by the group _id saved in mDailyMealTimeId.
   	    	Uri mealTypeUri = ContentUris.withAppendedId(fitroidDB.daily_meals.CONTENT_URI, mDailyMealTimeId);
   	    	
   	    	//then delete the meal itself for the day
   	    	if (getContentResolver().delete(mealTypeUri,null,null) > 0)
   	    	{
	       		// Success here only means the daily_meals row was removed.
	       		FitroidUtilities.DisplayAlert(TodaysActivity.this, R.string.fitroid_message_13);
	       	}
   	    	else
   	    	{
	      	 	FitroidUtilities.DisplayAlert(TodaysActivity.this, R.string.fitroid_message_6);
	       	}
   	    	// Rebuilds so the deleted meal and its foods leave the list and the totals.
   	    	showContent();
   	    	break;
       case R.id.daily_food_menu2_add_food:
            //start by adding to the current meal
    	   Intent i2 = new Intent(this, MealSetup.class);
    	    i2.putExtra("MEAL_DATE", mSelectedFoodMealDate);
    	    i2.putExtra("MEAL_TIME_ID", mSelectedMealTimeTableId);
    	    startActivity(i2);
            return true;
            
        case R.id.daily_exercise_menu2_delete_muscle:
            //first delete the exercises     
        	whereClause2 = "muscle_id = "+mSelectedMuscleTableId+" AND "+
    		"workout_date = '"+mSelectedMuscleWorkoutDate+"'";
        	count = getContentResolver().delete(fitroidDB.workout_exercise.CONTENT_URI, whereClause2, null);
        	
        	// Addresses the daily_muscles row by the group _id saved in mSelectedDailyMuscleId.
        	Uri exerciseTypeUri = ContentUris.withAppendedId(fitroidDB.daily_muscles.CONTENT_URI, mSelectedDailyMuscleId);
        	
        	//then delete the BODY PART (not the exercises) for the workout
        	if (getContentResolver().delete(exerciseTypeUri,null,null) > 0)
        	{
        		// Message reflects only whether the daily_muscles row was deleted.
        		FitroidUtilities.DisplayAlert(TodaysActivity.this, R.string.fitroid_message_39);
        	}
        	else
        	{
        		FitroidUtilities.DisplayAlert(TodaysActivity.this, R.string.fitroid_message_6);
        	}
            // Returns without calling showContent.
            return true;
       case R.id.daily_food_menu2_chart:
           //start chart activity for the selected meal
           i = new Intent(this, ChartMeals.class);
           i.putExtra("MEAL_DATE", mSelectedFoodMealDate);
     	    // Chart is keyed by meal date and meal time id.
     	    i.putExtra("MEAL_TIME_ID", mSelectedMealTimeTableId);
     	    startActivity(i);
           return true;
       } 
       
       return true;
       
    }
    
    /**
     * Workout list adapter: groups come from the daily_muscles cursor and children are queried per
     * muscle for the adapter's date.
     */
    public class MyExerciseExpandableListAdapter extends SimpleCursorTreeAdapter {
    	private Context ctxPtr;   	
    	/**
    	 * Date used in each group's child query; fixed when the adapter is built.
    	 */
    	private String todaysDate=null;

        public MyExerciseExpandableListAdapter(Cursor cursor, Context context, int groupLayout,
                int childLayout, String[] groupFrom, int[] groupTo,String[] childrenFrom, int[] childrenTo, String todaysDate) {

            // SimpleCursorTreeAdapter takes the context and cursor first, then group then child
            // layouts and mappings.
            super(context, cursor, groupLayout, groupFrom, groupTo, childLayout, childrenFrom,
                    childrenTo);
            	ctxPtr=context;
            	this.todaysDate = todaysDate;
            
        }
        
        
        /**
         * Builds each exercise row in its own layout instead of the child layout given to the
         * constructor, setting the description and strike-through from the child cursor.
         */
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
        		View convertView, ViewGroup parent) {
        	 
    		
    	    TextView rowText = null;
    	    TextView exerciseText = null;
    	    
    	   View childRow = convertView;

    	    // A recycled row is reused; only a new row is inflated.
    	    if (childRow == null) {
    	        // Inflates through the application context with no parent.
    	        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
    	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    	     	    	        
    	        childRow = inflater.inflate(R.layout.invigor_two_line_list_item1, null);
    	    }
    	    
    	    rowText = (TextView) childRow.findViewById(R.id.custom_list_text2);
    	    
    	    // getChild returns the children cursor moved to this child, so each read is from this
    	    // exercise's row.
    	    int exDescColumnIndex = getChild(groupPosition,childPosition).getColumnIndex("exercise_desc");
    	    rowText.setText(getChild(groupPosition, childPosition).getString(exDescColumnIndex));
    	    int exIdColumn = getChild(groupPosition,childPosition).getColumnIndex("_id");
    	    int exId = getChild(groupPosition, childPosition).getInt(exIdColumn);
    	    int exTableExIdColumn= getChild(groupPosition,childPosition).getColumnIndex("exercise_id");
    	    int exTableExId = getChild(groupPosition, childPosition).getInt(exTableExIdColumn);

    	    
    	    //check to see of exercise is completed and if so, strike through
    	    int exCompleteColumnIndex = getChild(groupPosition,childPosition).getColumnIndex("complete");
    	    // A value above 0 marks the exercise done.
    	    int exComplete = getChild(groupPosition, childPosition).getInt(exCompleteColumnIndex);
    	    
    	  //get units for entry
    	    int distanceUnitsColumn=getChild(groupPosition,childPosition).getColumnIndex("distance_units");
        	String exDistanceUnits = getChild(groupPosition,childPosition).getString(distanceUnitsColumn);
    	    
    	    exerciseText = (TextView) childRow.findViewById(R.id.custom_list_text2);
    	    // The flag is set or cleared both ways because a recycled row may carry strike-through
    	    // from a completed exercise.
    	    if (exComplete > 0) {
    	    	// Is marked completed, so strike it out			
    	    	exerciseText.setPaintFlags(exerciseText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);	
    	     }
    	     else {
    	    	// Not marked completed, so make sure it isn't struck out
    	    	exerciseText.setPaintFlags(exerciseText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG) );	
    	     }
    	    
    	    int exSetsColumnIndex = getChild(groupPosition,childPosition).getColumnIndex("no_of_sets");
    	    int exRepsColumnIndex = getChild(groupPosition,childPosition).getColumnIndex("no_of_reps");
    	    int exDistanceColumnIndex = getChild(groupPosition,childPosition).getColumnIndex("target_distance");
    	    int exTimeColumnIndex = getChild(groupPosition,childPosition).getColumnIndex("target_time");
    	    int exMuscleColumnIndex =getChild(groupPosition,childPosition).getColumnIndex("muscle_id");
    	    // muscle_id is compared with the cardio id to choose distance and time or sets and
    	    // reps.
    	    int exMuscleID = getChild(groupPosition, childPosition).getInt(exMuscleColumnIndex);
    	    String sDetailsText="";
    	    if (exMuscleID == fitroidDB.CARDIO_MUSCLE_ID)
    	    {
    	    	//cardio
    	    	//show distance and time
    	    	
    	    	sDetailsText=getChild(groupPosition,childPosition).getFloat(exDistanceColumnIndex)+ " "+ exDistanceUnits+"; "+
    	    		getChild(groupPosition,childPosition).getInt(exTimeColumnIndex)+" minutes";
    	    }
    	    else
    	    {
    	    	//non-cardio
    	    	//show sets and reps
    	    	sDetailsText = getChild(groupPosition,childPosition).getInt(exSetsColumnIndex)+" sets x "+
    	    	getChild(groupPosition,childPosition).getInt(exRepsColumnIndex)+" reps";
    	    }
    	  
        	    
    	    // Returned row holds the description and strike state set above.
    	    return childRow;
        }

        
        /**
         * Called for each group; builds workouts_for_muscles/{muscle_id}/muscles and filters it to
         * the adapter's date.
         */
        @Override
        protected Cursor getChildrenCursor(Cursor groupCursor) {

	            Uri.Builder builder = fitroidDB.workouts_for_muscles.CONTENT_URI.buildUpon();
	            // Uses the activity's mMusclesIdColumnIndex, which showContent set from this same
	            // group cursor.
	            ContentUris.appendId(builder, groupCursor.getLong(mMusclesIdColumnIndex));
	            //send to list of exercises via workouts_for_muscles view
	            builder.appendEncodedPath("muscles");
	            Uri workoutExerciseUri = builder.build();
	        	// Date is quoted into the clause the same way as in showContent.
	        	String selectionClause = "workout_date = '"+todaysDate+"'";
	        	
	        	// managedQuery keeps the child cursor under the activity lifecycle.
	        	return managedQuery(workoutExerciseUri, WORKOUTS_FOR_MUSCLES_PROJECTION,
	        								selectionClause, null, null);
	      
	      
        }
    }
    
    
    //mealsadapter
    
    public class MyMealsExpandableListAdapter extends SimpleCursorTreeAdapter {
    	/**
    	 * Meal list adapter fields; todaysDate filters each meal's foods.
    	 */
    	private Context ctxPtr;   	
    	private String todaysDate=null;

        /**
         * Same argument order as the exercise adapter constructor.
         */
        public MyMealsExpandableListAdapter(Cursor cursor, Context context, int groupLayout,
                int childLayout, String[] groupFrom, int[] groupTo,String[] childrenFrom, int[] childrenTo, String todaysDate) {

            super(context, cursor, groupLayout, groupFrom, groupTo, childLayout, childrenFrom,
                    childrenTo);
            	ctxPtr=context;
            	this.todaysDate=todaysDate;
            
        }
        
        
        /**
         * Builds each food row in its own layout with the food description and a button that opens
         * nutrition info for that food and serving size.
         */
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
        		View convertView, ViewGroup parent) {

    		
    	    TextView rowText = null;
    	   View childRow = convertView;

    	    // Reuses a recycled row; only inflates when none is given.
    	    if (childRow == null) {
    	        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
    	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    	        childRow = inflater.inflate(R.layout.invigor_two_line_list_item3, null);
    	    }
    	    
    	    rowText = (TextView) childRow.findViewById(R.id.custom_list_text3);
    	    
    	    int foodDescColumnIndex = getChild(groupPosition,childPosition).getColumnIndex("food_description");
    	    // getChild points the children cursor at this food's row.
    	    rowText.setText(getChild(groupPosition, childPosition).getString(foodDescColumnIndex));
    	    
    	    
    	    //get food id from meal for nutrition information
    	    int foodIDColumn = getChild(groupPosition,childPosition).getColumnIndex("food_db_id");
    	    // Final so the click listener below can capture the value for this row.
    	    final int foodID = getChild(groupPosition, childPosition).getInt(foodIDColumn);  
    	    
    	    //get serving size id for nutrition information
    	    int servingSizeIDColumn = getChild(groupPosition,childPosition).getColumnIndex("serving_size_id");
    	    // Serving size id lets the nutrition screen show values for the entered unit.
    	    final int servingSizeID = getChild(groupPosition, childPosition).getInt(servingSizeIDColumn);
    	    
        
    	    
    	    //drill down button opens the nutrition information for this food
    	    Button nutritionButton = (Button) childRow.findViewById(R.id.drillDownButton);        
            // Each bind sets a new listener, so a recycled row's button always opens its current
            // food.
            nutritionButton.setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View arg0) {
            	    			Intent i = new Intent(TodaysActivity.this, NutritionInformation.class);
                    	    	//pass in both food id and serving size id
                	    		i.putExtra("FOOD_ID", foodID);
                	    		i.putExtra("SERVING_SIZE_ID", servingSizeID);
                	    		startActivity(i);
                    }
                  });
	            
	            //need to make row long clickable (this also allows context menu to launch
	            childRow.setLongClickable(true);
	          
	
  	    // Returned row is long clickable so the meal context menu opens on it.
  	    return childRow;
        
        }

        
        /**
         * Called for each meal group; builds foods_for_meal/{meal_time_id}/meal_times filtered to
         * the adapter's date.
         */
        @Override
        protected Cursor getChildrenCursor(Cursor groupCursor) {

	            Uri.Builder builder = fitroidDB.foods_for_meal.CONTENT_URI.buildUpon();
	            // Relies on mMealTimesIdColumnIndex, set by showContent from this same group
	            // cursor.
	            ContentUris.appendId(builder, groupCursor.getLong(mMealTimesIdColumnIndex));
	            //send to list of meals via meals view
	            builder.appendEncodedPath("meal_times");
	            Uri foodEntryUri = builder.build();
	        	// Quoted date clause, same format as the group query.
	        	String selectionClause = "meal_date = '"+todaysDate+"'";
	        	
	        	
	        	// Children cursor is managed by the activity like the group cursors.
	        	return managedQuery(foodEntryUri, FOODS_FOR_MEAL_PROJECTION,
	        								selectionClause, null, null);
	      
	      
        }
    }
	    
    /*
     * To insert or delete data in a group/child cursor, you have to query for a new cursor
     * and call setGroupCursor() or setChildrenCursor()
     */
    
    private int deleteExercise(int exerciseID) {
    	
		// Builds the workout_exercise URI with the row id appended and returns the delete count;
		// the delete dialog ignores the count and rebuilds the screen.
		Uri.Builder builder = fitroidDB.workout_exercise.CONTENT_URI.buildUpon();
		ContentUris.appendId(builder, exerciseID);  
    	Uri exerciseToDelete = builder.build();
    	return getContentResolver().delete(exerciseToDelete, null, null);
    }
    
    
    /**
     * Result data, including from the ACTIVITY_CHART screens, is only passed on to super; the list
     * refresh on return comes from onStart.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

}
