/*
 * Serves as the app's ContentProvider over one SQLite database of exercise, workout, food, meal
 * and charting tables. A static UriMatcher turns each URI into an integer code, and query, insert,
 * delete, update and getType switch on that code to pick the table, a row filter from the second
 * path segment, and a default sort. Reads run through SQLiteQueryBuilder with projection maps that
 * qualify column names, some joining two tables in the WHERE clause. The nested helper creates the
 * tables, loads starter rows from two raw SQL resources and upgrades older schemas; it reads the
 * static context field, which the provider's onCreate must set before the database is opened.
 */
package com.quavivio.fitroid.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.quavivio.fitroid.FitRoidSettings;
import com.quavivio.fitroid.R;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Every write path notifies the ContentResolver so that cursors returned by query, which register
 * on their request URI, can refresh; insert notifies with the new row's URI, while delete and
 * update notify with the URI they were given.
 */
public class DatabaseManager extends ContentProvider {
	
	
	//Tags for printing to Logs in the code
	public static final String TAG = "FITROID_TAG";
	
	
	//final file name and database version
	//these must be incremented for new versions
	private static final String DATABASE_STARTER_FILE = "fitroidinsert_67.sql";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the database file: a new file runs
	 * the helper's onCreate, and a lower stored version runs onUpgrade. The branches in onUpgrade
	 * are written for a stored version of exactly 66 or anything below it, so a higher value here
	 * needs its own branch there.
	 */
	private static final int DATABASE_VERSION = 67;
	/**
	 * File the helper opens or creates in the app's database directory; a different name starts a
	 * new file through onCreate instead of upgrading the existing one.
	 */
	private static final String DATABASE_NAME = "fitroidDB.db";

	/**
	 * Static because DatabaseHelper is a static nested class with no reference to the provider.
	 * insertValues reads it to open the raw SQL resources, so it is null until the provider's
	 * onCreate assigns it, and creating the database before that assignment would throw
	 * NullPointerException inside insertValues.
	 */
	public static Context contextPointer;

	//helper for database access
	private DatabaseHelper mOpenHelper;
	
	//pointer to the database, used by the content provider
	private SQLiteDatabase mDB;
	//static constants to add in a URI path Segment for the table into the ContentProvider
	private static final int MAJOR_MUSCLE = 1;
	/**
	 * Match codes returned by sUriMatcher. query, insert, delete, update and getType switch on
	 * them, so each value must stay distinct. Most come in pairs, a whole-table code and a
	 * single-row code for a URI ending in a numeric id; a code with no case in a given switch
	 * reaches that switch's default branch.
	 */
	private static final int MAJOR_MUSCLE_ID = 2;
	private static final int MUSCLES = 3;
	private static final int MUSCLES_ID = 4;
	private static final int EXERCISES = 5;
	private static final int EXERCISES_ID = 6;
	private static final int MUSCLES_EXERCISES = 7;
	private static final int MUSCLES_EXERCISES_ID = 8;
	private static final int WORKOUT_EXERCISE = 9;
	private static final int WORKOUT_EXERCISE_ID = 10;
	private static final int MUSCLES_WORKOUT_EXERCISE = 11;
	private static final int WORKOUTS_FOR_MUSCLES = 12;
	private static final int WORKOUTS_FOR_MUSCLES_ID = 13;
	private static final int DAILY_MUSCLES = 14;
	private static final int DAILY_MUSCLES_ID = 15;
	private static final int CHARTED_SETS = 16;
	private static final int CHARTED_SETS_ID = 17;
	private static final int MEAL_TIMES = 18;
	private static final int MEAL_TIMES_ID = 19;
	private static final int FOODS_DB = 20;
	private static final int FOODS_DB_ID = 21;
	private static final int FOOD_GROUP = 22;
	private static final int FOOD_GROUP_ID = 23;
	private static final int DAILY_MEALS = 24;
	private static final int DAILY_MEALS_ID = 25;
	private static final int FOOD_ENTRY = 26;
	private static final int FOOD_ENTRY_ID = 27;
	private static final int FOODS_FOR_MEAL = 28;
	private static final int FOODS_FOR_MEAL_ID = 29;
	private static final int BODY_FAT_CHARTING = 30;
	private static final int BODY_FAT_CHARTING_ID = 31;
	private static final int BMI_CHARTING = 32;
	private static final int BMI_CHARTING_ID = 33;
	private static final int EXERCISES_FOR_MUSCLE = 34;
	private static final int EXERCISES_FOR_MUSCLE_ID = 35;
	private static final int FOOD_ENTRY_JOIN_FOODS_DB = 36;
	private static final int FOOD_ENTRY_JOIN_FOODS_DB_ID = 37;
	private static final int CHARTED_MEALS = 38;
	private static final int CHARTED_MEALS_ID = 39;
	private static final int CHARTED_MEALS_DAILY_TOTALS = 40;
	private static final int CHARTED_MEALS_DAILY_TOTALS_ID = 41;
	private static final int CALORIE_EXPENDITURES = 42;
	private static final int CALORIE_EXPENDITURES_ID = 43;
	
	
	//names for tables
	private static final String MUSCLES_TABLE_NAME = "muscles";
	/**
	 * Each name is used both as an SQL identifier in the create, drop and query code and as the
	 * first path segment in sUriMatcher, so renaming one changes the provider URIs as well as the
	 * schema, while an existing database file keeps the old table name.
	 */
	private static final String MAJOR_MUSCLE_TABLE_NAME = "major_muscle";
	private static final String EXERCISES_TABLE_NAME = "exercises";
	private static final String WORKOUT_EXERCISE_TABLE_NAME = "workout_exercise";
	private static final String DAILY_MUSCLES_TABLE_NAME = "daily_muscles";
	private static final String CHARTED_SETS_TABLE_NAME = "charted_sets";
	private static final String MEAL_TIMES_TABLE_NAME = "meal_times";
	private static final String FOOD_GROUP_TABLE_NAME = "food_group";
	private static final String DAILY_MEALS_TABLE_NAME = "daily_meals";
	private static final String FOOD_ENTRY_TABLE_NAME = "food_entry";
	private static final String FOODS_DB_TABLE_NAME = "foods_db";
	private static final String BODY_FAT_CHARTING_TABLE_NAME = "body_fat_charting";
	private static final String BMI_CHARTING_TABLE_NAME = "bmi_charting";
	private static final String EXERCISES_FOR_MUSCLE_TABLE_NAME = "exercises_for_muscle";
	private static final String CHARTED_MEALS_TABLE_NAME = "charted_meals";
	private static final String CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME = "charted_meals_daily_totals";
	private static final String CALORIE_EXPENDITURES_TABLE_NAME = "calorie_expenditures";
	
	//match and parse the URI passed into the content provider
    private static final UriMatcher sUriMatcher;
    static{
    	// NO_MATCH makes match() return -1 for unregistered URIs, which lands in each switch's
    	// default. In these patterns '#' matches only a segment of digits, so the id later read
    	// with getPathSegments().get(1) is numeric; for example muscles/4 matches MUSCLES_ID with
    	// segment 1 equal to 4, while muscles/abc matches nothing.
    	sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", MAJOR_MUSCLE_TABLE_NAME, MAJOR_MUSCLE);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", MAJOR_MUSCLE_TABLE_NAME + "/#", MAJOR_MUSCLE_ID);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", MUSCLES_TABLE_NAME, MUSCLES);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", MUSCLES_TABLE_NAME + "/#", MUSCLES_ID);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", EXERCISES_TABLE_NAME, EXERCISES);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", EXERCISES_TABLE_NAME + "/#", EXERCISES_ID);
    	// Nested pattern: muscles/4/exercises gives MUSCLES_EXERCISES, and query reads the muscle
    	// id 4 from segment 1 to filter exercises by primary_muscle.
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", MUSCLES_TABLE_NAME + "/#/" +
    			EXERCISES_TABLE_NAME, MUSCLES_EXERCISES);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", MUSCLES_TABLE_NAME + "/#/" +
    			EXERCISES_TABLE_NAME + "/#", MUSCLES_EXERCISES_ID);
    	// muscles/4/workout_exercise gives MUSCLES_WORKOUT_EXERCISE, which query turns into the
    	// workout_exercise rows whose muscle_id is 4.
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", MUSCLES_TABLE_NAME + "/#/" +
    			WORKOUT_EXERCISE_TABLE_NAME, MUSCLES_WORKOUT_EXERCISE);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", WORKOUT_EXERCISE_TABLE_NAME, WORKOUT_EXERCISE);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", WORKOUT_EXERCISE_TABLE_NAME + "/#", WORKOUT_EXERCISE_ID);
    	// The join paths use names that are not table names. They select two-table reads in query
    	// only; insert, delete, update and getType have no case for them, so those methods return
    	// null, return 0 or throw for such URIs.
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", "workouts_for_muscles", WORKOUTS_FOR_MUSCLES);
    	// In workouts_for_muscles/5/muscles the 5 is a muscles._id read from segment 1; the
    	// trailing muscles segment is fixed text that must be present for the pattern to match.
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", "workouts_for_muscles/#/muscles", WORKOUTS_FOR_MUSCLES_ID);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", "food_entry_join_foods_db", FOOD_ENTRY_JOIN_FOODS_DB);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", "food_entry_join_foods_db/#/foods_db", FOOD_ENTRY_JOIN_FOODS_DB_ID);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", DAILY_MUSCLES_TABLE_NAME, DAILY_MUSCLES);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", DAILY_MUSCLES_TABLE_NAME + "/#", DAILY_MUSCLES_ID);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", CHARTED_SETS_TABLE_NAME, CHARTED_SETS);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", CHARTED_SETS_TABLE_NAME + "/#", CHARTED_SETS_ID);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", MEAL_TIMES_TABLE_NAME, MEAL_TIMES);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", MEAL_TIMES_TABLE_NAME + "/#", MEAL_TIMES_ID);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", FOODS_DB_TABLE_NAME, FOODS_DB);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", FOODS_DB_TABLE_NAME + "/#", FOODS_DB_ID);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", FOOD_GROUP_TABLE_NAME, FOOD_GROUP);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", FOOD_GROUP_TABLE_NAME + "/#", FOOD_GROUP_ID);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", DAILY_MEALS_TABLE_NAME, DAILY_MEALS);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", DAILY_MEALS_TABLE_NAME + "/#", DAILY_MEALS_ID);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", FOOD_ENTRY_TABLE_NAME, FOOD_ENTRY);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", FOOD_ENTRY_TABLE_NAME + "/#", FOOD_ENTRY_ID);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", "foods_for_meal", FOODS_FOR_MEAL);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", "foods_for_meal/#/meal_times", FOODS_FOR_MEAL_ID);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", BODY_FAT_CHARTING_TABLE_NAME, BODY_FAT_CHARTING);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", BODY_FAT_CHARTING_TABLE_NAME + "/#", BODY_FAT_CHARTING_ID);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", BMI_CHARTING_TABLE_NAME, BMI_CHARTING);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", BMI_CHARTING_TABLE_NAME + "/#", BMI_CHARTING_ID);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", EXERCISES_FOR_MUSCLE_TABLE_NAME, EXERCISES_FOR_MUSCLE);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", EXERCISES_FOR_MUSCLE_TABLE_NAME + "/#", EXERCISES_FOR_MUSCLE_ID);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", CHARTED_MEALS_TABLE_NAME, CHARTED_MEALS);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", CHARTED_MEALS_TABLE_NAME + "/#", CHARTED_MEALS_ID);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME, CHARTED_MEALS_DAILY_TOTALS);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME + "/#", CHARTED_MEALS_DAILY_TOTALS_ID);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", CALORIE_EXPENDITURES_TABLE_NAME, CALORIE_EXPENDITURES);
    	sUriMatcher.addURI("com.quavivio.fitroid.database.fitroidDB", CALORIE_EXPENDITURES_TABLE_NAME + "/#", CALORIE_EXPENDITURES_ID);
    }
    
    //set the projection maps for each table
    private static HashMap<String, String> MAJOR_MUSCLE_PROJECTION_MAP;
    private static HashMap<String, String> MUSCLES_PROJECTION_MAP;
    private static HashMap<String, String> EXERCISES_PROJECTION_MAP;
    private static HashMap<String, String> DAILY_MUSCLES_PROJECTION_MAP;
    private static HashMap<String, String> WORKOUT_EXERCISE_PROJECTION_MAP;
    private static HashMap<String, String> WORKOUTS_FOR_MUSCLES_PROJECTION_MAP;
    private static HashMap<String, String> FOOD_ENTRY_JOIN_FOODS_DB_PROJECTION_MAP;
    private static HashMap<String, String> CHARTED_SETS_PROJECTION_MAP;
    private static HashMap<String, String> MEAL_TIMES_PROJECTION_MAP;
    private static HashMap<String, String> FOOD_GROUP_PROJECTION_MAP;
    private static HashMap<String, String> DAILY_MEALS_PROJECTION_MAP;
    private static HashMap<String, String> FOOD_ENTRY_PROJECTION_MAP;
    private static HashMap<String, String> FOODS_FOR_MEAL_PROJECTION_MAP;
    private static HashMap<String, String> FOODS_DB_PROJECTION_MAP;
    private static HashMap<String, String> BODY_FAT_CHARTING_PROJECTION_MAP;
    private static HashMap<String, String> BMI_CHARTING_PROJECTION_MAP;
    private static HashMap<String, String> EXERCISES_FOR_MUSCLE_PROJECTION_MAP;
    private static HashMap<String, String> CHARTED_MEALS_PROJECTION_MAP;
    private static HashMap<String, String> CHARTED_MEALS_DAILY_TOTALS_PROJECTION_MAP;
    private static HashMap<String, String> CALORIE_EXPENDITURES_PROJECTION_MAP;
    static{
    	// Projection maps translate the column names a caller asks for into qualified table.column
    	// expressions. SQLiteQueryBuilder uses a map's values as the column list when the
    	// projection is null and rejects requested columns missing from the map with
    	// IllegalArgumentException, so a new column must be added here as well as in its create
    	// statement before it can be read through a whole-table URI.
    	MAJOR_MUSCLE_PROJECTION_MAP = new HashMap<String, String>();
    	MAJOR_MUSCLE_PROJECTION_MAP.put("_id", MAJOR_MUSCLE_TABLE_NAME + "._id");
    	MAJOR_MUSCLE_PROJECTION_MAP.put("description", MAJOR_MUSCLE_TABLE_NAME + ".description");
    	
    	MUSCLES_PROJECTION_MAP = new HashMap<String, String>();
    	MUSCLES_PROJECTION_MAP.put("_id", MUSCLES_TABLE_NAME + "._id");
    	MUSCLES_PROJECTION_MAP.put("description", MUSCLES_TABLE_NAME + ".description");
    	MUSCLES_PROJECTION_MAP.put("musclegroup_id", MUSCLES_TABLE_NAME + ".musclegroup_id");
    	
    	EXERCISES_PROJECTION_MAP = new HashMap<String, String>();
    	EXERCISES_PROJECTION_MAP.put("_id", EXERCISES_TABLE_NAME + "._id");
    	EXERCISES_PROJECTION_MAP.put("description", EXERCISES_TABLE_NAME + ".description");
    	EXERCISES_PROJECTION_MAP.put("primary_muscle", EXERCISES_TABLE_NAME + ".primary_muscle");
    	EXERCISES_PROJECTION_MAP.put("duration", EXERCISES_TABLE_NAME + ".duration");
    	EXERCISES_PROJECTION_MAP.put("image_file_name", EXERCISES_TABLE_NAME + ".image_file_name");
    	EXERCISES_PROJECTION_MAP.put("exercise_blurb", EXERCISES_TABLE_NAME + ".exercise_blurb");
    	
    	DAILY_MUSCLES_PROJECTION_MAP = new HashMap<String, String>();
    	DAILY_MUSCLES_PROJECTION_MAP.put("_id", DAILY_MUSCLES_TABLE_NAME + "._id");
    	DAILY_MUSCLES_PROJECTION_MAP.put("description", DAILY_MUSCLES_TABLE_NAME + ".description");
    	DAILY_MUSCLES_PROJECTION_MAP.put("workout_date", DAILY_MUSCLES_TABLE_NAME + ".workout_date");
    	DAILY_MUSCLES_PROJECTION_MAP.put("muscle_id", DAILY_MUSCLES_TABLE_NAME + ".muscle_id");
    	
    	WORKOUT_EXERCISE_PROJECTION_MAP = new HashMap<String, String>();
    	WORKOUT_EXERCISE_PROJECTION_MAP.put("_id", WORKOUT_EXERCISE_TABLE_NAME + "._id");
    	WORKOUT_EXERCISE_PROJECTION_MAP.put("exercise_id", WORKOUT_EXERCISE_TABLE_NAME + ".exercise_id");
    	WORKOUT_EXERCISE_PROJECTION_MAP.put("workout_date", WORKOUT_EXERCISE_TABLE_NAME + ".workout_date");
    	WORKOUT_EXERCISE_PROJECTION_MAP.put("no_of_sets", WORKOUT_EXERCISE_TABLE_NAME + ".no_of_sets");
    	WORKOUT_EXERCISE_PROJECTION_MAP.put("no_of_reps", WORKOUT_EXERCISE_TABLE_NAME + ".no_of_reps");
    	WORKOUT_EXERCISE_PROJECTION_MAP.put("actual_sets", WORKOUT_EXERCISE_TABLE_NAME + ".actual_sets");
    	WORKOUT_EXERCISE_PROJECTION_MAP.put("muscle_id", WORKOUT_EXERCISE_TABLE_NAME + ".muscle_id");
    	WORKOUT_EXERCISE_PROJECTION_MAP.put("exercise_desc", WORKOUT_EXERCISE_TABLE_NAME + ".exercise_desc");
    	WORKOUT_EXERCISE_PROJECTION_MAP.put("complete", WORKOUT_EXERCISE_TABLE_NAME + ".complete");
    	WORKOUT_EXERCISE_PROJECTION_MAP.put("target_time", WORKOUT_EXERCISE_TABLE_NAME + ".target_time");
    	WORKOUT_EXERCISE_PROJECTION_MAP.put("target_distance", WORKOUT_EXERCISE_TABLE_NAME + ".target_distance");
    	WORKOUT_EXERCISE_PROJECTION_MAP.put("distance_units", WORKOUT_EXERCISE_TABLE_NAME + ".distance_units");
    	
    	// Used for the muscles plus workout_exercise join. _id and the workout columns come from
    	// workout_exercise and only description comes from muscles, since workout_exercise has no
    	// description column. Qualifying _id is needed because both tables have one, and a bare
    	// _id would be ambiguous in the join.
    	WORKOUTS_FOR_MUSCLES_PROJECTION_MAP = new HashMap<String, String>();
    	WORKOUTS_FOR_MUSCLES_PROJECTION_MAP.put("_id", WORKOUT_EXERCISE_TABLE_NAME + "._id");
    	WORKOUTS_FOR_MUSCLES_PROJECTION_MAP.put("exercise_id", WORKOUT_EXERCISE_TABLE_NAME + ".exercise_id");
    	WORKOUTS_FOR_MUSCLES_PROJECTION_MAP.put("workout_date", WORKOUT_EXERCISE_TABLE_NAME + ".workout_date");
    	WORKOUTS_FOR_MUSCLES_PROJECTION_MAP.put("no_of_sets", WORKOUT_EXERCISE_TABLE_NAME + ".no_of_sets");
    	WORKOUTS_FOR_MUSCLES_PROJECTION_MAP.put("no_of_reps", WORKOUT_EXERCISE_TABLE_NAME + ".no_of_reps");
    	WORKOUTS_FOR_MUSCLES_PROJECTION_MAP.put("actual_sets", WORKOUT_EXERCISE_TABLE_NAME + ".actual_sets");
    	WORKOUTS_FOR_MUSCLES_PROJECTION_MAP.put("muscle_id", WORKOUT_EXERCISE_TABLE_NAME + ".muscle_id");
    	WORKOUTS_FOR_MUSCLES_PROJECTION_MAP.put("exercise_desc", WORKOUT_EXERCISE_TABLE_NAME + ".exercise_desc");
    	WORKOUTS_FOR_MUSCLES_PROJECTION_MAP.put("description", MUSCLES_TABLE_NAME + ".description");
    	WORKOUTS_FOR_MUSCLES_PROJECTION_MAP.put("complete", WORKOUT_EXERCISE_TABLE_NAME + ".complete");
    	WORKOUTS_FOR_MUSCLES_PROJECTION_MAP.put("target_time", WORKOUT_EXERCISE_TABLE_NAME + ".target_time");
    	WORKOUTS_FOR_MUSCLES_PROJECTION_MAP.put("target_distance", WORKOUT_EXERCISE_TABLE_NAME + ".target_distance");
    	WORKOUTS_FOR_MUSCLES_PROJECTION_MAP.put("distance_units", WORKOUT_EXERCISE_TABLE_NAME + ".distance_units");
    	
    	// Used for the foods_db plus food_entry join: entry columns come from food_entry, while
    	// energy, lipid_tot, carbohydrate, sodium and the gram_wt columns come from foods_db, so
    	// one row carries a food entry together with its food's values.
    	FOOD_ENTRY_JOIN_FOODS_DB_PROJECTION_MAP = new HashMap<String, String>();
    	FOOD_ENTRY_JOIN_FOODS_DB_PROJECTION_MAP.put("_id", FOOD_ENTRY_TABLE_NAME + "._id");
    	FOOD_ENTRY_JOIN_FOODS_DB_PROJECTION_MAP.put("food_db_id", FOOD_ENTRY_TABLE_NAME + ".food_db_id");
    	FOOD_ENTRY_JOIN_FOODS_DB_PROJECTION_MAP.put("servings", FOOD_ENTRY_TABLE_NAME + ".servings");
    	FOOD_ENTRY_JOIN_FOODS_DB_PROJECTION_MAP.put("meal_date", FOOD_ENTRY_TABLE_NAME + ".meal_date");
    	FOOD_ENTRY_JOIN_FOODS_DB_PROJECTION_MAP.put("meal_time_id", FOOD_ENTRY_TABLE_NAME + ".meal_time_id");
    	FOOD_ENTRY_JOIN_FOODS_DB_PROJECTION_MAP.put("complete", FOOD_ENTRY_TABLE_NAME + ".complete");
    	FOOD_ENTRY_JOIN_FOODS_DB_PROJECTION_MAP.put("food_description", FOOD_ENTRY_TABLE_NAME + ".food_description");
    	FOOD_ENTRY_JOIN_FOODS_DB_PROJECTION_MAP.put("serving_size_id", FOOD_ENTRY_TABLE_NAME + ".serving_size_id");
    	FOOD_ENTRY_JOIN_FOODS_DB_PROJECTION_MAP.put("energy", FOODS_DB_TABLE_NAME + ".energy");
    	FOOD_ENTRY_JOIN_FOODS_DB_PROJECTION_MAP.put("lipid_tot", FOODS_DB_TABLE_NAME + ".lipid_tot");
    	FOOD_ENTRY_JOIN_FOODS_DB_PROJECTION_MAP.put("carbohydrate", FOODS_DB_TABLE_NAME + ".carbohydrate");
    	FOOD_ENTRY_JOIN_FOODS_DB_PROJECTION_MAP.put("sodium", FOODS_DB_TABLE_NAME + ".sodium");
    	FOOD_ENTRY_JOIN_FOODS_DB_PROJECTION_MAP.put("gram_wt_1", FOODS_DB_TABLE_NAME + ".gram_wt_1");
    	FOOD_ENTRY_JOIN_FOODS_DB_PROJECTION_MAP.put("gram_wt_1_desc", FOODS_DB_TABLE_NAME + ".gram_wt_1_desc");
    	FOOD_ENTRY_JOIN_FOODS_DB_PROJECTION_MAP.put("gram_wt_2", FOODS_DB_TABLE_NAME + ".gram_wt_2");
    	FOOD_ENTRY_JOIN_FOODS_DB_PROJECTION_MAP.put("gram_wt_2_desc", FOODS_DB_TABLE_NAME + ".gram_wt_2_desc");
    	
    	CHARTED_SETS_PROJECTION_MAP = new HashMap<String, String>();
    	CHARTED_SETS_PROJECTION_MAP.put("_id", CHARTED_SETS_TABLE_NAME + "._id");
    	CHARTED_SETS_PROJECTION_MAP.put("workout_exercise_id", CHARTED_SETS_TABLE_NAME + ".workout_exercise_id");
    	CHARTED_SETS_PROJECTION_MAP.put("charting_date", CHARTED_SETS_TABLE_NAME + ".charting_date");
    	CHARTED_SETS_PROJECTION_MAP.put("set_no", CHARTED_SETS_TABLE_NAME + ".set_no");
    	CHARTED_SETS_PROJECTION_MAP.put("reps_count", CHARTED_SETS_TABLE_NAME + ".reps_count");
    	CHARTED_SETS_PROJECTION_MAP.put("weight", CHARTED_SETS_TABLE_NAME + ".weight");
    	CHARTED_SETS_PROJECTION_MAP.put("distance", CHARTED_SETS_TABLE_NAME + ".distance");
    	CHARTED_SETS_PROJECTION_MAP.put("time_taken", CHARTED_SETS_TABLE_NAME + ".time_taken");
    	CHARTED_SETS_PROJECTION_MAP.put("calories_burned", CHARTED_SETS_TABLE_NAME + ".calories_burned");
    	CHARTED_SETS_PROJECTION_MAP.put("weight_units", CHARTED_SETS_TABLE_NAME + ".weight_units");
    	CHARTED_SETS_PROJECTION_MAP.put("distance_units", CHARTED_SETS_TABLE_NAME + ".distance_units");
    	
    	
    	MEAL_TIMES_PROJECTION_MAP = new HashMap<String, String>();
    	MEAL_TIMES_PROJECTION_MAP.put("_id", MEAL_TIMES_TABLE_NAME + "._id");
    	MEAL_TIMES_PROJECTION_MAP.put("description", MEAL_TIMES_TABLE_NAME + ".description");
    	
    	FOOD_GROUP_PROJECTION_MAP = new HashMap<String, String>();
    	FOOD_GROUP_PROJECTION_MAP.put("_id", FOOD_GROUP_TABLE_NAME + "._id");
    	FOOD_GROUP_PROJECTION_MAP.put("fdgrp_cd", FOOD_GROUP_TABLE_NAME + ".fdgrp_cd");
    	FOOD_GROUP_PROJECTION_MAP.put("fdgrp_description", FOOD_GROUP_TABLE_NAME + ".fdgrp_description");
    	
    	DAILY_MEALS_PROJECTION_MAP = new HashMap<String, String>();
    	DAILY_MEALS_PROJECTION_MAP.put("_id", DAILY_MEALS_TABLE_NAME + "._id");
    	DAILY_MEALS_PROJECTION_MAP.put("description", DAILY_MEALS_TABLE_NAME + ".description");
    	DAILY_MEALS_PROJECTION_MAP.put("meal_date", DAILY_MEALS_TABLE_NAME + ".meal_date");
    	DAILY_MEALS_PROJECTION_MAP.put("meal_time_id", DAILY_MEALS_TABLE_NAME + ".meal_time_id");
		
    	FOOD_ENTRY_PROJECTION_MAP = new HashMap<String, String>();
    	FOOD_ENTRY_PROJECTION_MAP.put("_id", FOOD_ENTRY_TABLE_NAME + "._id");
    	FOOD_ENTRY_PROJECTION_MAP.put("food_db_id", FOOD_ENTRY_TABLE_NAME + ".food_db_id");
    	FOOD_ENTRY_PROJECTION_MAP.put("servings", FOOD_ENTRY_TABLE_NAME + ".servings");
    	FOOD_ENTRY_PROJECTION_MAP.put("meal_date", FOOD_ENTRY_TABLE_NAME + ".meal_date");
    	FOOD_ENTRY_PROJECTION_MAP.put("meal_time_id", FOOD_ENTRY_TABLE_NAME + ".meal_time_id");
    	FOOD_ENTRY_PROJECTION_MAP.put("complete", FOOD_ENTRY_TABLE_NAME + ".complete");
    	FOOD_ENTRY_PROJECTION_MAP.put("food_description", FOOD_ENTRY_TABLE_NAME + ".food_description");
    	FOOD_ENTRY_PROJECTION_MAP.put("serving_size_id", FOOD_ENTRY_TABLE_NAME + ".serving_size_id");
    	
    	// Used for the meal_times plus food_entry join; description here is the meal time's
    	// description from meal_times, since food_entry holds food_description instead.
    	FOODS_FOR_MEAL_PROJECTION_MAP = new HashMap<String, String>();
    	FOODS_FOR_MEAL_PROJECTION_MAP.put("_id", FOOD_ENTRY_TABLE_NAME + "._id");
    	FOODS_FOR_MEAL_PROJECTION_MAP.put("food_db_id", FOOD_ENTRY_TABLE_NAME + ".food_db_id");
    	FOODS_FOR_MEAL_PROJECTION_MAP.put("servings", FOOD_ENTRY_TABLE_NAME + ".servings");
    	FOODS_FOR_MEAL_PROJECTION_MAP.put("meal_date", FOOD_ENTRY_TABLE_NAME + ".meal_date");
    	FOODS_FOR_MEAL_PROJECTION_MAP.put("meal_time_id", FOOD_ENTRY_TABLE_NAME + ".meal_time_id");
    	FOODS_FOR_MEAL_PROJECTION_MAP.put("complete", FOOD_ENTRY_TABLE_NAME + ".complete");
    	FOODS_FOR_MEAL_PROJECTION_MAP.put("food_description", FOOD_ENTRY_TABLE_NAME + ".food_description");
    	FOODS_FOR_MEAL_PROJECTION_MAP.put("serving_size_id", FOOD_ENTRY_TABLE_NAME + ".serving_size_id");
    	FOODS_FOR_MEAL_PROJECTION_MAP.put("description", MEAL_TIMES_TABLE_NAME + ".description");
    	
    	FOODS_DB_PROJECTION_MAP = new HashMap<String, String>();
    	FOODS_DB_PROJECTION_MAP.put("_id", FOODS_DB_TABLE_NAME + "._id");
    	FOODS_DB_PROJECTION_MAP.put("ndb_no", FOODS_DB_TABLE_NAME + ".ndb_no");
    	FOODS_DB_PROJECTION_MAP.put("fdgrp_id", FOODS_DB_TABLE_NAME + ".fdgrp_id");
    	FOODS_DB_PROJECTION_MAP.put("description", FOODS_DB_TABLE_NAME + ".description");
    	FOODS_DB_PROJECTION_MAP.put("water", FOODS_DB_TABLE_NAME + ".water");
    	FOODS_DB_PROJECTION_MAP.put("energy", FOODS_DB_TABLE_NAME + ".energy");
    	FOODS_DB_PROJECTION_MAP.put("protein", FOODS_DB_TABLE_NAME + ".protein");
    	FOODS_DB_PROJECTION_MAP.put("lipid_tot", FOODS_DB_TABLE_NAME + ".lipid_tot");
    	FOODS_DB_PROJECTION_MAP.put("carbohydrate", FOODS_DB_TABLE_NAME + ".carbohydrate");
    	FOODS_DB_PROJECTION_MAP.put("dietary_fiber", FOODS_DB_TABLE_NAME + ".dietary_fiber");
    	FOODS_DB_PROJECTION_MAP.put("sugar", FOODS_DB_TABLE_NAME + ".sugar");
    	FOODS_DB_PROJECTION_MAP.put("calcium", FOODS_DB_TABLE_NAME + ".calcium");
    	FOODS_DB_PROJECTION_MAP.put("iron", FOODS_DB_TABLE_NAME + ".iron");
    	FOODS_DB_PROJECTION_MAP.put("magnesium", FOODS_DB_TABLE_NAME + ".magnesium");
    	FOODS_DB_PROJECTION_MAP.put("phosphorous", FOODS_DB_TABLE_NAME + ".phosphorous");
    	FOODS_DB_PROJECTION_MAP.put("potassium", FOODS_DB_TABLE_NAME + ".potassium");
    	FOODS_DB_PROJECTION_MAP.put("sodium", FOODS_DB_TABLE_NAME + ".sodium");
    	FOODS_DB_PROJECTION_MAP.put("zinc", FOODS_DB_TABLE_NAME + ".zinc");
    	FOODS_DB_PROJECTION_MAP.put("copper", FOODS_DB_TABLE_NAME + ".copper");
    	FOODS_DB_PROJECTION_MAP.put("manganese", FOODS_DB_TABLE_NAME + ".manganese");
    	FOODS_DB_PROJECTION_MAP.put("vitamin_c", FOODS_DB_TABLE_NAME + ".vitamin_c");
    	FOODS_DB_PROJECTION_MAP.put("thiamin", FOODS_DB_TABLE_NAME + ".thiamin");
    	FOODS_DB_PROJECTION_MAP.put("vitamin_b6", FOODS_DB_TABLE_NAME + ".vitamin_b6");
    	FOODS_DB_PROJECTION_MAP.put("folic_acid", FOODS_DB_TABLE_NAME + ".folic_acid");
    	FOODS_DB_PROJECTION_MAP.put("vitamin_b12", FOODS_DB_TABLE_NAME + ".vitamin_b12");
    	FOODS_DB_PROJECTION_MAP.put("vitamin_a", FOODS_DB_TABLE_NAME + ".vitamin_a");
    	FOODS_DB_PROJECTION_MAP.put("retinol", FOODS_DB_TABLE_NAME + ".retinol");
    	FOODS_DB_PROJECTION_MAP.put("lycopene", FOODS_DB_TABLE_NAME + ".lycopene");
    	FOODS_DB_PROJECTION_MAP.put("vitamin_e", FOODS_DB_TABLE_NAME + ".vitamin_e");
    	FOODS_DB_PROJECTION_MAP.put("vitamin_k", FOODS_DB_TABLE_NAME + ".vitamin_k");
    	FOODS_DB_PROJECTION_MAP.put("saturated_fat", FOODS_DB_TABLE_NAME + ".saturated_fat");
    	FOODS_DB_PROJECTION_MAP.put("cholestorol", FOODS_DB_TABLE_NAME + ".cholestorol");
    	FOODS_DB_PROJECTION_MAP.put("gram_wt_1", FOODS_DB_TABLE_NAME + ".gram_wt_1");
    	FOODS_DB_PROJECTION_MAP.put("gram_wt_1_desc", FOODS_DB_TABLE_NAME + ".gram_wt_1_desc");
    	FOODS_DB_PROJECTION_MAP.put("gram_wt_2", FOODS_DB_TABLE_NAME + ".gram_wt_2");
    	FOODS_DB_PROJECTION_MAP.put("gram_wt_2_desc", FOODS_DB_TABLE_NAME + ".gram_wt_2_desc");
    	FOODS_DB_PROJECTION_MAP.put("favorite", FOODS_DB_TABLE_NAME + ".favorite");
    	FOODS_DB_PROJECTION_MAP.put("frequent", FOODS_DB_TABLE_NAME + ".frequent");
    	
    	BODY_FAT_CHARTING_PROJECTION_MAP = new HashMap<String, String>();
    	BODY_FAT_CHARTING_PROJECTION_MAP.put("_id", BODY_FAT_CHARTING_TABLE_NAME + "._id");
    	BODY_FAT_CHARTING_PROJECTION_MAP.put("charting_date", BODY_FAT_CHARTING_TABLE_NAME + ".charting_date");
    	BODY_FAT_CHARTING_PROJECTION_MAP.put("body_fat_percent", BODY_FAT_CHARTING_TABLE_NAME + ".body_fat_percent");
    	
    	BMI_CHARTING_PROJECTION_MAP = new HashMap<String, String>();
    	BMI_CHARTING_PROJECTION_MAP.put("_id", BMI_CHARTING_TABLE_NAME + "._id");
    	BMI_CHARTING_PROJECTION_MAP.put("charting_date", BMI_CHARTING_TABLE_NAME + ".charting_date");
    	BMI_CHARTING_PROJECTION_MAP.put("bmi", BMI_CHARTING_TABLE_NAME + ".bmi");
    	BMI_CHARTING_PROJECTION_MAP.put("weight", BMI_CHARTING_TABLE_NAME + ".weight");
    	BMI_CHARTING_PROJECTION_MAP.put("weight_units", BMI_CHARTING_TABLE_NAME + ".weight_units");
    	
    	EXERCISES_FOR_MUSCLE_PROJECTION_MAP = new HashMap<String, String>();
    	EXERCISES_FOR_MUSCLE_PROJECTION_MAP.put("_id", EXERCISES_FOR_MUSCLE_TABLE_NAME + "._id");
    	EXERCISES_FOR_MUSCLE_PROJECTION_MAP.put("muscle_id", EXERCISES_FOR_MUSCLE_TABLE_NAME + ".muscle_id");
    	EXERCISES_FOR_MUSCLE_PROJECTION_MAP.put("exercise_id", EXERCISES_FOR_MUSCLE_TABLE_NAME + ".exercise_id");
    	
    	CHARTED_MEALS_PROJECTION_MAP = new HashMap<String, String>();
    	CHARTED_MEALS_PROJECTION_MAP.put("_id", CHARTED_MEALS_TABLE_NAME + "._id");
    	CHARTED_MEALS_PROJECTION_MAP.put("food_entry_id", CHARTED_MEALS_TABLE_NAME + ".food_entry_id");
    	CHARTED_MEALS_PROJECTION_MAP.put("meal_date", CHARTED_MEALS_TABLE_NAME + ".meal_date");
    	CHARTED_MEALS_PROJECTION_MAP.put("servings_consumed", CHARTED_MEALS_TABLE_NAME + ".servings_consumed");
    	CHARTED_MEALS_PROJECTION_MAP.put("servings_weight", CHARTED_MEALS_TABLE_NAME + ".servings_weight");
    	CHARTED_MEALS_PROJECTION_MAP.put("servings_size_id", CHARTED_MEALS_TABLE_NAME + ".servings_size_id");
    	
    	CHARTED_MEALS_DAILY_TOTALS_PROJECTION_MAP = new HashMap<String, String>();
    	CHARTED_MEALS_DAILY_TOTALS_PROJECTION_MAP.put("_id",
    			CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME + "._id");
    	CHARTED_MEALS_DAILY_TOTALS_PROJECTION_MAP.put("meal_date",
    			CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME + ".meal_date");
    	CHARTED_MEALS_DAILY_TOTALS_PROJECTION_MAP.put("calories_consumed",
    			CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME + ".calories_consumed");
    	CHARTED_MEALS_DAILY_TOTALS_PROJECTION_MAP.put("fat_consumed",
    			CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME + ".fat_consumed");
    	CHARTED_MEALS_DAILY_TOTALS_PROJECTION_MAP.put("carbs_consumed",
    			CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME + ".carbs_consumed");
    	CHARTED_MEALS_DAILY_TOTALS_PROJECTION_MAP.put("sodium_consumed",
    			CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME + ".sodium_consumed");
    	CHARTED_MEALS_DAILY_TOTALS_PROJECTION_MAP.put("protein_consumed",
    			CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME + ".protein_consumed");
    	CHARTED_MEALS_DAILY_TOTALS_PROJECTION_MAP.put("sugar_consumed",
    			CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME + ".sugar_consumed");
    	CHARTED_MEALS_DAILY_TOTALS_PROJECTION_MAP.put("vitamin_c_consumed",
    			CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME + ".vitamin_c_consumed");
    	CHARTED_MEALS_DAILY_TOTALS_PROJECTION_MAP.put("magnesium_consumed",
    			CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME + ".magnesium_consumed");
    	CHARTED_MEALS_DAILY_TOTALS_PROJECTION_MAP.put("calcium_consumed",
    			CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME + ".calcium_consumed");
    	CHARTED_MEALS_DAILY_TOTALS_PROJECTION_MAP.put("iron_consumed",
    			CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME + ".iron_consumed");
    	CHARTED_MEALS_DAILY_TOTALS_PROJECTION_MAP.put("folicacid_consumed",
    			CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME + ".folicacid_consumed");
    	CHARTED_MEALS_DAILY_TOTALS_PROJECTION_MAP.put("fiber_consumed",
    			CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME + ".fiber_consumed");
    	
    	// Each row holds one activity and a value column per body weight step named in the column,
    	// from w90lbs to w300lbs; the steps are 10 apart up to w200lbs and 20 apart after it.
    	CALORIE_EXPENDITURES_PROJECTION_MAP = new HashMap<String, String>();
    	CALORIE_EXPENDITURES_PROJECTION_MAP.put("_id",
    			CALORIE_EXPENDITURES_TABLE_NAME + "._id");
    	CALORIE_EXPENDITURES_PROJECTION_MAP.put("activity",
    			CALORIE_EXPENDITURES_TABLE_NAME + ".activity");
    	CALORIE_EXPENDITURES_PROJECTION_MAP.put("w90lbs",
    			CALORIE_EXPENDITURES_TABLE_NAME + ".w90lbs");
    	CALORIE_EXPENDITURES_PROJECTION_MAP.put("w100lbs",
    			CALORIE_EXPENDITURES_TABLE_NAME + ".w100lbs");
    	CALORIE_EXPENDITURES_PROJECTION_MAP.put("w110lbs",
    			CALORIE_EXPENDITURES_TABLE_NAME + ".w110lbs");
    	CALORIE_EXPENDITURES_PROJECTION_MAP.put("w120lbs",
    			CALORIE_EXPENDITURES_TABLE_NAME + ".w120lbs");
    	CALORIE_EXPENDITURES_PROJECTION_MAP.put("w130lbs",
    			CALORIE_EXPENDITURES_TABLE_NAME + ".w130lbs");
    	CALORIE_EXPENDITURES_PROJECTION_MAP.put("w140lbs",
    			CALORIE_EXPENDITURES_TABLE_NAME + ".w140lbs");
    	CALORIE_EXPENDITURES_PROJECTION_MAP.put("w150lbs",
    			CALORIE_EXPENDITURES_TABLE_NAME + ".w150lbs");
    	CALORIE_EXPENDITURES_PROJECTION_MAP.put("w160lbs",
    			CALORIE_EXPENDITURES_TABLE_NAME + ".w160lbs");
    	CALORIE_EXPENDITURES_PROJECTION_MAP.put("w170lbs",
    			CALORIE_EXPENDITURES_TABLE_NAME + ".w170lbs");
    	CALORIE_EXPENDITURES_PROJECTION_MAP.put("w180lbs",
    			CALORIE_EXPENDITURES_TABLE_NAME + ".w180lbs");
    	CALORIE_EXPENDITURES_PROJECTION_MAP.put("w190lbs",
    			CALORIE_EXPENDITURES_TABLE_NAME + ".w190lbs");
    	CALORIE_EXPENDITURES_PROJECTION_MAP.put("w200lbs",
    			CALORIE_EXPENDITURES_TABLE_NAME + ".w200lbs");
    	CALORIE_EXPENDITURES_PROJECTION_MAP.put("w220lbs",
    			CALORIE_EXPENDITURES_TABLE_NAME + ".w220lbs");
    	CALORIE_EXPENDITURES_PROJECTION_MAP.put("w240lbs",
    			CALORIE_EXPENDITURES_TABLE_NAME + ".w240lbs");
    	CALORIE_EXPENDITURES_PROJECTION_MAP.put("w260lbs",
    			CALORIE_EXPENDITURES_TABLE_NAME + ".w260lbs");
    	CALORIE_EXPENDITURES_PROJECTION_MAP.put("w280lbs",
    			CALORIE_EXPENDITURES_TABLE_NAME + ".w280lbs");
    	CALORIE_EXPENDITURES_PROJECTION_MAP.put("w300lbs",
    			CALORIE_EXPENDITURES_TABLE_NAME + ".w300lbs");
    }
    
	
	//this is a private static inner class that creates the database using the helpers
	//inherited or implemented methods of SQLiteOpenHelper class
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context){
			//super calls the parent constructor of SQLiteOpenHelper to define a default db
			//the prototype is SQLiteOpenHelper (context, name, factory, version);
			//factory can be null
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			//this constructor does not access the disk until getWritableDatabase() is called
		}
		
		//the onCreate and other methods below are inherited from SQLiteOpenHelper
		//they are looking for sql statements in text string form
		@Override
		public void onCreate(SQLiteDatabase db) {
			
			// Raised before the first table is created, so it is already true during table
			// creation and starter-row loading; nothing in this class sets it back to false.
			FitRoidSettings.IS_UPGRADING_DATABASE = true;
			// Creates every table, then fills the starter rows from insertValues at the end.
			db.execSQL(createTableMajorMuscle());
		   
			
			
			db.execSQL(createTableMuscles());

			db.execSQL(createTableExercises());
			

			db.execSQL(createTableWorkoutexercise());
			

			db.execSQL(createTableDailyMuscles());

			db.execSQL(createTableChartedSets());
			

			db.execSQL(createTableMealTimes());
			
			
			db.execSQL(createTableFoodsDb());
			

			db.execSQL(createTableFoodGroup());

			db.execSQL(createTableDailyMeals());

			db.execSQL(createTableFoodEntry());
			

			db.execSQL(createTableBodyFatCharting());
			
			
			db.execSQL(createTableBMICharting());
			
			
			db.execSQL(createTableExercisesForMuscle());

			db.execSQL(createTableChartedMeals());

			db.execSQL(createTableChartedMealsDailyTotals());

			db.execSQL(createTableCalorieExpenditures());
			// SQLiteOpenHelper runs onCreate inside a transaction and records the version only
			// when it returns normally, so a SQLException escaping insertValues rolls back the
			// tables as well and leaves the database uncreated for the next open.
			insertValues(db);
		}
		
		////// BEGIN helpers to create tables
		//return strings of sql to create tables, helps with code neatness
		public String createTableMajorMuscle(){
			// Every create helper gives its table an INTEGER PRIMARY KEY _id, which SQLite treats
			// as the rowid, so an insert without _id gets an automatically chosen id and db.insert
			// returns that id.
			return "CREATE TABLE " + MAJOR_MUSCLE_TABLE_NAME + " ("
		   	 	   + "_id INTEGER PRIMARY KEY, "
		   	 	   + "description TEXT);";
			
		}
		public String createTableMuscles(){
			return "CREATE TABLE " + MUSCLES_TABLE_NAME + " (" 
					+ "_id INTEGER PRIMARY KEY, "
					+ "description TEXT, "
					+ "musclegroup_id INTEGER"
			   	 	   + ");";
		}
		public String createTableExercises(){
			return "CREATE TABLE " + EXERCISES_TABLE_NAME + " ("
		   	 	   + "_id INTEGER PRIMARY KEY, "
		   	 	   + "description TEXT, "
		   	 	   + "primary_muscle INTEGER, "
		   	 	   + "duration INTEGER, "
		   	 	   + "image_file_name TEXT, "
		   	 	   + "exercise_blurb TEXT"
		   	 	   + ");";
		}
		/**
		 * Fresh installs get distance_units here, while databases at version 66 receive the same
		 * column through upgradeFromV66_To_V67; both paths must end with identical columns, so a
		 * change to one needs the same change in the other.
		 */
		public String createTableWorkoutexercise(){
			return "CREATE TABLE " + WORKOUT_EXERCISE_TABLE_NAME + " ("
		   	 	   + "_id INTEGER PRIMARY KEY, "
		   	 	   + "exercise_id INTEGER, "
		   	 	   + "workout_date DATETIME, "
		   	 	   + "no_of_sets INTEGER, "
		   	 	   + "no_of_reps INTEGER, "
		   	 	   + "actual_sets INTEGER, "
		   	 	   + "muscle_id INTEGER, "
		   	 	   + "exercise_desc TEXT, "
		   	 	   + "complete INTEGER, "
		   	 	   + "target_time FLOAT, "
		   	 	   + "target_distance FLOAT, "
		   	 	   + "distance_units TEXT"
		   	 	   + ");";
		}
		public String createTableDailyMuscles(){
			return "CREATE TABLE " + DAILY_MUSCLES_TABLE_NAME + " ("
		   	 	   + "_id INTEGER PRIMARY KEY, "
		   	 	   + "description TEXT, "
		   	 	   + "workout_date DATETIME, "
		   	 	   + "muscle_id INTEGER"
		   	 	   + ");";
		}
		/**
		 * weight_units and distance_units also arrive through upgradeFromV66_To_V67 on existing
		 * databases, so these two columns must match the ALTER TABLE statements there.
		 */
		public String createTableChartedSets(){
			return "CREATE TABLE " + CHARTED_SETS_TABLE_NAME + " ("
		   	 	   + "_id INTEGER PRIMARY KEY, "
		   	 	   + "workout_exercise_id INTEGER, "
		   	 	   + "charting_date DATETIME, "
		   	 	   + "set_no INTEGER, "
		   	 	   + "reps_count INTEGER, "
		   	 	   + "weight INTEGER, "
		   	 	   + "distance FLOAT, "
		   	 	   + "time_taken FLOAT, "
		   	 	   + "calories_burned INTEGER, "
		   	 	   + "weight_units TEXT, "
		   	 	   + "distance_units TEXT"
		   	 	   + ");";
		}
		public String createTableMealTimes(){
			return "CREATE TABLE " + MEAL_TIMES_TABLE_NAME + " ("
		   	 	   + "_id INTEGER PRIMARY KEY, "
		   	 	   + "description TEXT"
		   	 	   + ");";
		}
		public String createTableFoodGroup(){
			return "CREATE TABLE " + FOOD_GROUP_TABLE_NAME + " ("
		   	 	   + "_id INTEGER PRIMARY KEY, "
		   	 	   + "fdgrp_cd INTEGER, "
		   	 	   + "fdgrp_description TEXT"
		   	 	   + ");";
		}
		public String createTableDailyMeals(){
			return "CREATE TABLE " + DAILY_MEALS_TABLE_NAME + " ("
		   	 	   + "_id INTEGER PRIMARY KEY, "
		   	 	   + "description TEXT, "
		   	 	   + "meal_date DATETIME, "
		   	 	   + "meal_time_id INTEGER"
		   	 	   + ");";
		}
		public String createTableFoodEntry(){
			return "CREATE TABLE " + FOOD_ENTRY_TABLE_NAME + " ("
		   	 	   + "_id INTEGER PRIMARY KEY, "
		   	 	   + "food_db_id INTEGER, "
		   	 	   + "servings INTEGER, "
		   	 	   + "meal_date DATETIME, "
		   	 	   + "meal_time_id INTEGER, "
		   	 	   + "complete FLOAT, "
		   	 	   + "food_description TEXT, "
		   	 	   + "serving_size_id INTEGER"
		   	 	   + ");";
		}
		public String createTableBodyFatCharting(){
			return "CREATE TABLE " + BODY_FAT_CHARTING_TABLE_NAME + " ("
		   	 	   + "_id INTEGER PRIMARY KEY, "
		   	 	   + "charting_date DATETIME, "
		   	 	   + "body_fat_percent FLOAT"
		   	 	   + ");";
		}
		
		/**
		 * weight_units here is also added by upgradeFromV66_To_V67 for databases that were created
		 * at version 66.
		 */
		public String createTableBMICharting(){
			return "CREATE TABLE " + BMI_CHARTING_TABLE_NAME + " ("
		   	 	   + "_id INTEGER PRIMARY KEY, "
		   	 	   + "charting_date DATETIME, "
		   	 	   + "bmi FLOAT, "
		   	 	   + "weight INTEGER, "
		   	 	   + "weight_units TEXT"
		   	 	   + ");";
		}
		
		/**
		 * Widest table; each column listed here has a key of the same name in
		 * FOODS_DB_PROJECTION_MAP, and a query with a null projection returns all of them.
		 */
		public String createTableFoodsDb(){
			return "CREATE TABLE " + FOODS_DB_TABLE_NAME + " ("
		   	 	   + "_id INTEGER PRIMARY KEY, "
		   	 	   + "ndb_no INTEGER, "
		   	 	   + "fdgrp_id INTEGER, "
		   	 	   + "description TEXT, "
		   	 	   + "water FLOAT, "
		   	 	   + "energy INTEGER, "
		   	 	   + "protein FLOAT, "
		   	 	   + "lipid_tot FLOAT, "
		   	 	   + "carbohydrate FLOAT, "
		   	 	   + "dietary_fiber FLOAT, "
		   	 	   + "sugar FLOAT, "
		   	 	   + "calcium FLOAT, "
		   	 	   + "iron FLOAT, "
		   	 	   + "magnesium INTEGER, "
		   	 	   + "phosphorous INTEGER, "
		   	 	   + "potassium INTEGER, "
		   	 	   + "sodium INTEGER, "
		   	 	   + "zinc FLOAT, "
		   	 	   + "copper FLOAT, "
		   	 	   + "manganese FLOAT, "
		   	 	   + "vitamin_c FLOAT, "
		   	 	   + "thiamin FLOAT, "
		   	 	   + "vitamin_b6 FLOAT, "
		   	 	   + "folic_acid INTEGER, "
		   	 	   + "vitamin_b12 FLOAT, "
		   	 	   + "vitamin_a INTEGER, "
		   	 	   + "retinol INTEGER, "
		   	 	   + "lycopene INTEGER, "
		   	 	   + "vitamin_e FLOAT, "
		   	 	   + "vitamin_k FLOAT, "
		   	 	   + "saturated_fat FLOAT, "
		   	 	   + "cholestorol INTEGER, "
		   	 	   + "gram_wt_1 FLOAT, "
		   	 	   + "gram_wt_1_desc TEXT, "
		   	 	   + "gram_wt_2 INTEGER, "
		   	 	   + "gram_wt_2_desc TEXT, "
		   	 	   + "favorite INTEGER, "
		   	 	   + "frequent INTEGER"
		   	 	   + ");";
		}
		
		/**
		 * Each row pairs one muscle_id with one exercise_id, so an exercise can be listed under
		 * several muscles in addition to the primary_muscle stored on exercises.
		 */
		public String createTableExercisesForMuscle(){
			return "CREATE TABLE " + EXERCISES_FOR_MUSCLE_TABLE_NAME + " ("
		   	 	   + "_id INTEGER PRIMARY KEY, "
		   	 	   + "muscle_id INTEGER, "
		   	 	   + "exercise_id INTEGER"
		   	 	   + ");";
		}
		
		public String createTableChartedMeals(){
			return "CREATE TABLE " + CHARTED_MEALS_TABLE_NAME + " ("
		   	 	   + "_id INTEGER PRIMARY KEY, "
		   	 	   + "food_entry_id INTEGER, "
		   	 	   + "meal_date DATETIME, "
		   	 	   + "servings_consumed FLOAT, "
		   	 	   + "servings_weight INTEGER, "
		   	 	   + "servings_size_id INTEGER"
		   	 	   + ");";
		}
		
		/**
		 * Holds nutrient totals keyed by meal_date; no UNIQUE constraint is declared, so the
		 * schema itself allows several rows for the same date.
		 */
		public String createTableChartedMealsDailyTotals(){
			return "CREATE TABLE " + CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME + " ("
		   	 	   + "_id INTEGER PRIMARY KEY, "
		   	 	   + "meal_date DATETIME, "
		   	 	   + "calories_consumed INTEGER, "
		   	 	   + "fat_consumed INTEGER, "
		   	 	   + "carbs_consumed INTEGER, "
		   	 	   + "sodium_consumed INTEGER, "
		   	 	   + "protein_consumed INTEGER, "
		   	 	   + "sugar_consumed INTEGER, "
		   	 	   + "vitamin_c_consumed INTEGER, "
		   	 	   + "magnesium_consumed INTEGER, "
		   	 	   + "calcium_consumed INTEGER, "
		   	 	   + "iron_consumed INTEGER, "
		   	 	   + "folicacid_consumed INTEGER, "
		   	 	   + "fiber_consumed INTEGER"
		   	 	   + ");";
		}
		
		public String createTableCalorieExpenditures(){
			return "CREATE TABLE " + CALORIE_EXPENDITURES_TABLE_NAME + " ("
		   	 	   + "_id INTEGER PRIMARY KEY, "
		   	 	   + "activity TEXT, "
		   	 	   + "w90lbs INTEGER, "
		   	 	   + "w100lbs INTEGER, "
		   	 	   + "w110lbs INTEGER, "
		   	 	   + "w120lbs INTEGER, "
		   	 	   + "w130lbs INTEGER, "
		   	 	   + "w140lbs INTEGER, "
		   	 	   + "w150lbs INTEGER, "
		   	 	   + "w160lbs INTEGER, "
		   	 	   + "w170lbs INTEGER, "
		   	 	   + "w180lbs INTEGER, "
		   	 	   + "w190lbs INTEGER, "
		   	 	   + "w200lbs INTEGER, "
		   	 	   + "w220lbs INTEGER, "
		   	 	   + "w240lbs INTEGER, "
		   	 	   + "w260lbs INTEGER, "
		   	 	   + "w280lbs INTEGER, "
		   	 	   + "w300lbs INTEGER"
		   	 	   + ");";
		}
		
		
		//// BEGIN DROP TABLE FUNCTIONS SECTION ////////////////////////
		public String dropTableMajorMuscle(){
			// Drop statements use IF EXISTS so performMasterUpgrade does not fail when an older
			// database lacks some of these tables.
			return "DROP TABLE IF EXISTS " + MAJOR_MUSCLE_TABLE_NAME;
		}
		public String dropTableMuscles(){
			return "DROP TABLE IF EXISTS " + MUSCLES_TABLE_NAME;
		}
		public String dropTableExercises(){
			return "DROP TABLE IF EXISTS " + EXERCISES_TABLE_NAME;
		}
		public String dropTableWorkoutExercise(){
			return "DROP TABLE IF EXISTS " + WORKOUT_EXERCISE_TABLE_NAME;
		}
		public String dropTableDailyMuscles(){
			return "DROP TABLE IF EXISTS " + DAILY_MUSCLES_TABLE_NAME;
		}
		public String dropTableChartedSets(){
			return "DROP TABLE IF EXISTS " + CHARTED_SETS_TABLE_NAME;
		}
		public String dropTableMealTimes(){
			return "DROP TABLE IF EXISTS " + MEAL_TIMES_TABLE_NAME;
		}
		public String dropTableFoodsDb(){
			return "DROP TABLE IF EXISTS " + FOODS_DB_TABLE_NAME;
		}
		public String dropTableFoodGroup(){
			return "DROP TABLE IF EXISTS " + FOOD_GROUP_TABLE_NAME;
		}
		public String dropTableDailyMeals(){
			return "DROP TABLE IF EXISTS " + DAILY_MEALS_TABLE_NAME;
		}
		public String dropTableFoodEntry(){
			return "DROP TABLE IF EXISTS " + FOOD_ENTRY_TABLE_NAME;
		}
		public String dropTableBodyFatCharting(){
			return "DROP TABLE IF EXISTS " + BODY_FAT_CHARTING_TABLE_NAME;
		}
		public String dropTableBMICharting(){
			return "DROP TABLE IF EXISTS " + BMI_CHARTING_TABLE_NAME;
		}
		public String dropTableExercisesForMuscle(){
			return "DROP TABLE IF EXISTS " + EXERCISES_FOR_MUSCLE_TABLE_NAME;
		}
		public String dropTableChartedMeals(){
			return "DROP TABLE IF EXISTS " + CHARTED_MEALS_TABLE_NAME;
		}
		public String dropTableChartedMealsDailyTotals(){
			return "DROP TABLE IF EXISTS " + CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME;
		}
		public String dropTableCalorieExpenditures(){
			return "DROP TABLE IF EXISTS " + CALORIE_EXPENDITURES_TABLE_NAME;
		}
		
		

		
		//needs to be extended when the database version changes
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			//check if upgrade is needed
			if(oldVersion == 66){
				//perform upgrade from v.66 to v.67
				upgradeFromV66_To_V67(db);
			}
			else if(oldVersion < 66){
				//no upgrade path from before v.66, so the tables are rebuilt
				performMasterUpgrade(db);
			}
		}
		
		//drops all tables and rebuilds them without backing up data first
		public void performMasterUpgrade(SQLiteDatabase db){
			
			// Each of the seventeen tables made in onCreate has a drop here; a table added to
			// onCreate without a matching drop would survive this path, and its CREATE TABLE would
			// then fail because the table already exists.
			db.execSQL(dropTableMajorMuscle());
			
			
			db.execSQL(dropTableMuscles());

			db.execSQL(dropTableExercises());
			

			db.execSQL(dropTableWorkoutExercise());
			

			db.execSQL(dropTableDailyMuscles());

			db.execSQL(dropTableChartedSets());
			

			db.execSQL(dropTableMealTimes());
			
			
			db.execSQL(dropTableFoodsDb());
			

			db.execSQL(dropTableFoodGroup());

			db.execSQL(dropTableDailyMeals());

			db.execSQL(dropTableFoodEntry());
			

			db.execSQL(dropTableBodyFatCharting());
			
			
			db.execSQL(dropTableBMICharting());
			
			
			db.execSQL(dropTableExercisesForMuscle());

			db.execSQL(dropTableChartedMeals());

			db.execSQL(dropTableChartedMealsDailyTotals());

			db.execSQL(dropTableCalorieExpenditures());
			
			
			// Recreates the tables with their starter rows, and sets the upgrade flag again as a side effect.
			onCreate(db);
			
		}
		
		/**
		 * Adds the four columns that version 67 introduced; ALTER TABLE ADD COLUMN leaves existing
		 * rows with NULL in them. Adding a column that already exists throws, so these statements
		 * run only when onUpgrade sees a stored version of exactly 66.
		 */
		public void upgradeFromV66_To_V67(SQLiteDatabase db){
			db.execSQL("ALTER TABLE "+WORKOUT_EXERCISE_TABLE_NAME+" ADD COLUMN distance_units TEXT");
			db.execSQL("ALTER TABLE "+BMI_CHARTING_TABLE_NAME+" ADD COLUMN weight_units TEXT");
			db.execSQL("ALTER TABLE "+CHARTED_SETS_TABLE_NAME+" ADD COLUMN weight_units TEXT");
			db.execSQL("ALTER TABLE "+CHARTED_SETS_TABLE_NAME+" ADD COLUMN distance_units TEXT");
		}
		
		
		//this inserts the default data for the database
		public void insertValues(SQLiteDatabase db){ 
			// Holds the last line read so both catch blocks can log which statement was current
			// when reading failed.
			String currentLine = "";
			DataInputStream din = null;
				try {
					//this pulls a sql file from a raw resource and inserts into db
					InputStream inptStream = contextPointer.getResources().openRawResource(R.raw.fitroidinsert_1);
					din = new DataInputStream(inptStream);
					// Each line of the resource is run as one SQL statement, since execSQL runs a
					// single statement per call; every starter statement must therefore fit on one
					// line. The loop ends when readLine returns null at the end of the stream.
					while((currentLine = din.readLine())!= null){	
						db.execSQL(currentLine);
					}
					din.close();
					//open the second resource and read it from the beginning
					inptStream = contextPointer.getResources().openRawResource(R.raw.fitroidinsert_2);
					// The first stream is closed before din is reassigned, because the finally
					// block can only close whichever stream din refers to at the end.
					din = new DataInputStream(inptStream);
					while((currentLine = din.readLine())!= null){
						db.execSQL(currentLine);
					}
					
					
				} catch (IOException e) {
					// Only IOException and IllegalArgumentException are caught here. A failing
					// execSQL throws SQLException, which is not caught and propagates to onCreate.
					// After a caught exception the remaining lines are skipped, and so is the
					// second resource when the failure happened in the first.
					Log.e(TAG, "error reading insert values: " + currentLine);
				} catch (IllegalArgumentException e) {
					Log.e(TAG, "error reading insert values: " + currentLine);

				} finally {
					// Closes whichever stream din holds last, also after an exception; a failure
					// while closing is swallowed.
					try { if (din != null) din.close(); } catch (IOException e) { }
				}

		}
		
	}
	
	//begin ContentProvider and database manager code



	@Override
	public boolean onCreate() {
		// Order matters: the helper is built first, contextPointer is set next, and only then is
		// the database opened, because opening a new file runs the helper's onCreate, whose
		// insertValues needs contextPointer. Returning true reports that the provider loaded.
		mOpenHelper = new DatabaseHelper(getContext());
		//set the context pointer used by the helper insert values
		contextPointer = getContext();
		//get a database handle
		mDB = mOpenHelper.getWritableDatabase();
		return true;
	
	}
	
	
	////override content provider abstract query methods/////////////////
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// A fresh builder for each call, so the tables, where text and projection map set for one
		// request never carry over into another.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String orderBy = null;
		// Whole-table codes set a projection map and a default sort, while row codes set an _id
		// filter instead. Row cases set no projection map, so any requested column name is passed
		// to SQLite unchanged, and their orderBy stays null.
		switch(sUriMatcher.match(uri)){
		case MAJOR_MUSCLE:
			qb.setTables(MAJOR_MUSCLE_TABLE_NAME);
			qb.setProjectionMap(MAJOR_MUSCLE_PROJECTION_MAP);
			// description DESC sorts major muscle names in reverse alphabetical order unless the
			// caller supplies sortOrder.
			orderBy = "description DESC";
			break;
		case MAJOR_MUSCLE_ID:
			qb.setTables(MAJOR_MUSCLE_TABLE_NAME);
			// Segment 1 holds the numeric id, so major_muscle/3 gives the filter _id = 3. The
			// builder ANDs appendWhere text with the caller's selection, so a selection narrows
			// the result further and cannot widen it.
			qb.appendWhere("_id = " + uri.getPathSegments().get(1));
			break;
		case MUSCLES:
			qb.setTables(MUSCLES_TABLE_NAME);
			qb.setProjectionMap(MUSCLES_PROJECTION_MAP);
			orderBy = "musclegroup_id ASC";
			break;
		case MUSCLES_ID:
			qb.setTables(MUSCLES_TABLE_NAME);
			qb.appendWhere("_id = " + uri.getPathSegments().get(1));
			break;
		case EXERCISES:
			qb.setTables(EXERCISES_TABLE_NAME);
			qb.setProjectionMap(EXERCISES_PROJECTION_MAP);
			orderBy = "primary_muscle ASC";
			break;
		case EXERCISES_ID:
			qb.setTables(EXERCISES_TABLE_NAME);
			qb.appendWhere("_id = " + uri.getPathSegments().get(1));
			break;
		// No orderBy is set here, so unless the caller passes sortOrder the rows come back in
		// whatever order SQLite returns them.
		case MUSCLES_EXERCISES:
			qb.setTables(EXERCISES_TABLE_NAME);
			qb.appendWhere("primary_muscle=" +
					uri.getPathSegments().get(1));
			qb.setProjectionMap(EXERCISES_PROJECTION_MAP);
			break;
		case MUSCLES_WORKOUT_EXERCISE:
			qb.setTables(WORKOUT_EXERCISE_TABLE_NAME);
			qb.appendWhere("muscle_id = " + uri.getPathSegments().get(1));
			qb.setProjectionMap(WORKOUT_EXERCISE_PROJECTION_MAP);
			//falls through to pick up the default sort order
		case WORKOUT_EXERCISE:
			qb.setTables(WORKOUT_EXERCISE_TABLE_NAME);
			qb.setProjectionMap(WORKOUT_EXERCISE_PROJECTION_MAP);
			orderBy = "workout_date ASC";
			break;
		case WORKOUT_EXERCISE_ID:
			qb.setTables(WORKOUT_EXERCISE_TABLE_NAME);
			qb.appendWhere("_id = " +
					uri.getPathSegments().get(1));
			break;
		// Implicit join by listing two tables and equating muscles._id with
		// workout_exercise.muscle_id, giving one row per workout_exercise row that has a matching
		// muscle. exercise_id needs no table prefix in orderBy because only workout_exercise has
		// that column.
		case WORKOUTS_FOR_MUSCLES:
			qb.setTables(MUSCLES_TABLE_NAME + ", " + WORKOUT_EXERCISE_TABLE_NAME);
			qb.appendWhere(MUSCLES_TABLE_NAME + "._id = " + WORKOUT_EXERCISE_TABLE_NAME + ".muscle_id");
			qb.setProjectionMap(WORKOUTS_FOR_MUSCLES_PROJECTION_MAP);
			orderBy = "exercise_id ASC";
			break;
		case WORKOUTS_FOR_MUSCLES_ID:
			qb.setTables(MUSCLES_TABLE_NAME + ", " + WORKOUT_EXERCISE_TABLE_NAME);
			// The first appendWhere ends in AND so the second completes it:
			// workouts_for_muscles/5/muscles gives muscles._id = 5 AND muscles._id =
			// workout_exercise.muscle_id, the workouts for muscle 5. Dropping or reordering one of
			// the two calls leaves a dangling AND or a missing join condition.
			qb.appendWhere(MUSCLES_TABLE_NAME + "._id = " + uri.getPathSegments().get(1) + " AND ");
			qb.appendWhere(MUSCLES_TABLE_NAME + "._id = " + WORKOUT_EXERCISE_TABLE_NAME + ".muscle_id");
			qb.setProjectionMap(WORKOUTS_FOR_MUSCLES_PROJECTION_MAP);
			orderBy = "exercise_id ASC";
			break;
		case DAILY_MUSCLES:
			qb.setTables(DAILY_MUSCLES_TABLE_NAME);
			qb.setProjectionMap(DAILY_MUSCLES_PROJECTION_MAP);
			// No direction is given, so SQLite sorts ascending by workout_date.
			orderBy = "workout_date";
			break;
		case DAILY_MUSCLES_ID:
			qb.setTables(DAILY_MUSCLES_TABLE_NAME);
			qb.appendWhere("_id = " + 
					uri.getPathSegments().get(1));
			break;
		case CHARTED_SETS:
			qb.setTables(CHARTED_SETS_TABLE_NAME);
			qb.setProjectionMap(CHARTED_SETS_PROJECTION_MAP);
			orderBy = "charting_date";
			break;
		case CHARTED_SETS_ID:
			qb.setTables(CHARTED_SETS_TABLE_NAME);
			qb.appendWhere("_id = " + 
					uri.getPathSegments().get(1));
			break;
		case MEAL_TIMES:
			qb.setTables(MEAL_TIMES_TABLE_NAME);
			qb.setProjectionMap(MEAL_TIMES_PROJECTION_MAP);
			// SQLite column names are case-insensitive, so _ID sorts by the _id column.
			orderBy = "_ID";
			break;
		case MEAL_TIMES_ID:
			qb.setTables(MEAL_TIMES_TABLE_NAME);
			qb.appendWhere("_id = " + 
					uri.getPathSegments().get(1));
			break;
		case FOODS_DB:
			qb.setTables(FOODS_DB_TABLE_NAME);
			qb.setProjectionMap(FOODS_DB_PROJECTION_MAP);
			orderBy = "ndb_no";
			break;
		case FOODS_DB_ID:
			qb.setTables(FOODS_DB_TABLE_NAME);
			qb.appendWhere("_id = " + 
					uri.getPathSegments().get(1));
			break;
		case FOOD_GROUP:
			qb.setTables(FOOD_GROUP_TABLE_NAME);
			qb.setProjectionMap(FOOD_GROUP_PROJECTION_MAP);
			orderBy = "_ID";
			break;
		case FOOD_GROUP_ID:
			qb.setTables(FOOD_GROUP_TABLE_NAME);
			qb.appendWhere("_id = " + 
					uri.getPathSegments().get(1));
			break;
		case DAILY_MEALS:
			qb.setTables(DAILY_MEALS_TABLE_NAME);
			qb.setProjectionMap(DAILY_MEALS_PROJECTION_MAP);
			orderBy = "_ID";
			break;
		case DAILY_MEALS_ID:
			qb.setTables(DAILY_MEALS_TABLE_NAME);
			qb.appendWhere("_id = " + 
					uri.getPathSegments().get(1));
			break;
		case FOOD_ENTRY:
			qb.setTables(FOOD_ENTRY_TABLE_NAME);
			qb.setProjectionMap(FOOD_ENTRY_PROJECTION_MAP);
			orderBy = "_ID";
			break;
		case FOOD_ENTRY_ID:
			qb.setTables(FOOD_ENTRY_TABLE_NAME);
			qb.appendWhere("_id = " + 
					uri.getPathSegments().get(1));
			break;
		// Same join pattern as WORKOUTS_FOR_MUSCLES, pairing each food_entry row with its
		// meal_times row through meal_time_id; orderBy carries the food_entry prefix.
		case FOODS_FOR_MEAL:
			qb.setTables(MEAL_TIMES_TABLE_NAME + ", " + FOOD_ENTRY_TABLE_NAME);
			qb.appendWhere(MEAL_TIMES_TABLE_NAME + "._id = " + FOOD_ENTRY_TABLE_NAME + ".meal_time_id");
			qb.setProjectionMap(FOODS_FOR_MEAL_PROJECTION_MAP);
			orderBy = FOOD_ENTRY_TABLE_NAME + ".food_db_id";
			break;
		case FOODS_FOR_MEAL_ID:
			qb.setTables(MEAL_TIMES_TABLE_NAME + ", " + FOOD_ENTRY_TABLE_NAME);
			// For foods_for_meal/2/meal_times this yields meal_times._id = 2 AND meal_times._id =
			// food_entry.meal_time_id, which selects the entries logged under meal time 2.
			qb.appendWhere(MEAL_TIMES_TABLE_NAME + "._id = " + uri.getPathSegments().get(1) + " AND ");
			qb.appendWhere(MEAL_TIMES_TABLE_NAME + "._id = " + FOOD_ENTRY_TABLE_NAME + ".meal_time_id");
			qb.setProjectionMap(FOODS_FOR_MEAL_PROJECTION_MAP);
			orderBy = FOOD_ENTRY_TABLE_NAME + ".food_db_id";
			break;
		case BODY_FAT_CHARTING:
			qb.setTables(BODY_FAT_CHARTING_TABLE_NAME);
			qb.setProjectionMap(BODY_FAT_CHARTING_PROJECTION_MAP);
			orderBy = "_id";
			break;
		case BODY_FAT_CHARTING_ID:
			qb.setTables(BODY_FAT_CHARTING_TABLE_NAME);
			qb.appendWhere("_id = " + 
					uri.getPathSegments().get(1));
			break;
		case BMI_CHARTING:
			qb.setTables(BMI_CHARTING_TABLE_NAME);
			qb.setProjectionMap(BMI_CHARTING_PROJECTION_MAP);
			orderBy = "_id";
			break;
		case BMI_CHARTING_ID:
			qb.setTables(BMI_CHARTING_TABLE_NAME);
			qb.appendWhere("_id = " + 
					uri.getPathSegments().get(1));
			break;
		case EXERCISES_FOR_MUSCLE:
			qb.setTables(EXERCISES_FOR_MUSCLE_TABLE_NAME);
			qb.setProjectionMap(EXERCISES_FOR_MUSCLE_PROJECTION_MAP);
			orderBy = "_id";
			break;
		case EXERCISES_FOR_MUSCLE_ID:
			qb.setTables(EXERCISES_FOR_MUSCLE_TABLE_NAME);
			qb.appendWhere("_id = " + 
					uri.getPathSegments().get(1));
			break;
		// Joins each food_entry row with the foods_db row whose _id equals its food_db_id; an
		// entry whose food_db_id has no matching food is left out.
		case FOOD_ENTRY_JOIN_FOODS_DB:
			qb.setTables(FOODS_DB_TABLE_NAME + ", " + FOOD_ENTRY_TABLE_NAME);
			qb.appendWhere(FOODS_DB_TABLE_NAME + "._id = " + FOOD_ENTRY_TABLE_NAME + ".food_db_id");
			qb.setProjectionMap(FOOD_ENTRY_JOIN_FOODS_DB_PROJECTION_MAP);
			orderBy = "food_db_id";
			break;
		case FOOD_ENTRY_JOIN_FOODS_DB_ID:
			qb.setTables(FOODS_DB_TABLE_NAME + ", " + FOOD_ENTRY_TABLE_NAME);
			// foods_db._id comes from segment 1, so food_entry_join_foods_db/9/foods_db returns
			// the entries that reference food 9, each with that food's nutrient columns.
			qb.appendWhere(FOODS_DB_TABLE_NAME + "._id = " + uri.getPathSegments().get(1) +	" AND ");
			qb.appendWhere(FOODS_DB_TABLE_NAME + "._id = " + FOOD_ENTRY_TABLE_NAME + ".food_db_id");
			qb.setProjectionMap(FOOD_ENTRY_JOIN_FOODS_DB_PROJECTION_MAP);
			orderBy = "food_db_id";
			break;
		case CHARTED_MEALS:
			qb.setTables(CHARTED_MEALS_TABLE_NAME);
			qb.setProjectionMap(CHARTED_MEALS_PROJECTION_MAP);
			orderBy = "food_entry_id";
			break;
		case CHARTED_MEALS_ID:
			qb.setTables(CHARTED_MEALS_TABLE_NAME);
			qb.appendWhere("_id = " + 
					uri.getPathSegments().get(1));
			break;
		case CHARTED_MEALS_DAILY_TOTALS:
			qb.setTables(CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME);
			qb.setProjectionMap(CHARTED_MEALS_DAILY_TOTALS_PROJECTION_MAP);
			orderBy = "meal_date";
			break;
		case CHARTED_MEALS_DAILY_TOTALS_ID:
			qb.setTables(CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME);
			qb.appendWhere("_id = " + 
					uri.getPathSegments().get(1));
			break;
		case CALORIE_EXPENDITURES:
			qb.setTables(CALORIE_EXPENDITURES_TABLE_NAME);
			qb.setProjectionMap(CALORIE_EXPENDITURES_PROJECTION_MAP);
			orderBy = "activity";
			break;
		case CALORIE_EXPENDITURES_ID:
			qb.setTables(CALORIE_EXPENDITURES_TABLE_NAME);
			qb.appendWhere("_id = " + 
					uri.getPathSegments().get(1));
			break;
		default:
			// Reached by unregistered URIs and by registered codes that have no case above;
			// nothing is queried in either case.
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
		//if no sort order specified use the default
		String orderBySegment;
		// A non-empty sortOrder from the caller replaces the default entirely, and
		// TextUtils.isEmpty treats null and an empty string alike. Row cases and MUSCLES_EXERCISES
		// leave orderBy null, which produces no ORDER BY clause.
		if(TextUtils.isEmpty(sortOrder)){
			orderBySegment = orderBy;
		}else{
			orderBySegment = sortOrder;
		}
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		// The two nulls are groupBy and having, so no grouping is done; selection and
		// selectionArgs are combined with the appendWhere text set in the switch.
		Cursor c = qb.query(db,
				projection,
				selection,
				selectionArgs,
				null,
				null,
				orderBySegment);
		// Registers the cursor for change notifications on the request URI, so the notifyChange
		// calls made by insert, delete and update can tell it to refresh. The caller owns the
		// returned cursor and must close it.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}
	
	
	/**
	 * Dispatches only whole-table codes to the per-table insert helpers. A row-id URI, a join URI
	 * or any code without a case leaves returnUri null, so the caller gets null and no row is
	 * written.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		ContentValues values;
		if(initialValues != null){
			// The helpers work on a copy, so they never change the caller's ContentValues; a null
			// argument becomes an empty set of values.
			values = new ContentValues(initialValues);
		}else{
			values = new ContentValues();
		}
		Uri returnUri = null;
		
		switch(sUriMatcher.match(uri)){
		case MAJOR_MUSCLE:
			returnUri = insertMajorMuscle(uri, values);
			break;
		case MUSCLES:
			returnUri = insertMuscles(uri, values);
			break;
		case EXERCISES:
			returnUri = insertExercises(uri, values);
			break;
		case WORKOUT_EXERCISE:
			returnUri = insertWorkoutExercise(uri, values);
			break;
		case DAILY_MUSCLES:
			returnUri = insertDailyMuscle(uri, values);
			break;
		case CHARTED_SETS:
			returnUri = insertChartedSet(uri, values);
			break;
		case MEAL_TIMES:
			returnUri = insertMealTime(uri, values);
			break;
		case FOODS_DB:
			returnUri = insertFood(uri, values);
			break;
		case DAILY_MEALS:
			returnUri = insertDailyMeal(uri, values);
			break;
		case BODY_FAT_CHARTING:
			returnUri = insertBodyFatCharting(uri, values);
			break;
		case BMI_CHARTING:
			returnUri = insertBMICharting(uri, values);
			break;
		case EXERCISES_FOR_MUSCLE:
			returnUri = insertExercisesForMuscle(uri, values);
			break;
		case FOOD_ENTRY:
			returnUri = insertFoodEntry(uri, values);
			break;
		case CHARTED_MEALS:
			returnUri = insertChartedMeals(uri, values);
			break;
		case CHARTED_MEALS_DAILY_TOTALS:
			returnUri = insertChartedMealsDailyTotals(uri, values);
			break;
		case CALORIE_EXPENDITURES:
			returnUri = insertCalorieExpenditures(uri, values);
			break;
		default:
			break;
		}
		return returnUri;
	}
	
	/**
	 * Pattern shared by each insert helper below: insert into one table, treat a row id above 0 as
	 * success, notify observers of the new row's URI and return that URI; otherwise throw
	 * SQLException naming the request URI.
	 */
	public Uri insertMajorMuscle(Uri uri, ContentValues values){
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if(values.containsKey("description") == false){
		}
		// db.insert returns -1 when SQLite rejects the row instead of throwing, which is why the
		// result is checked before a URI is built.
		long rowId = db.insert(MAJOR_MUSCLE_TABLE_NAME, MAJOR_MUSCLE_TABLE_NAME, values);
		if(rowId > 0){
			// The returned URI is the matching fitroidDB member's CONTENT_URI with the row id
			// appended, so row 12 gives that URI followed by /12; it is built from that constant
			// and not from the request URI.
			Uri majorMuscleUri = ContentUris.withAppendedId(fitroidDB.major_muscle.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(majorMuscleUri, null);
			return majorMuscleUri;
		}
		// Reached when rowId is -1; SQLException is unchecked, so it propagates out of insert to
		// the ContentResolver caller.
		throw new SQLException("Failed to insert row into " + uri);
	}
	public Uri insertMuscles(Uri uri, ContentValues values){
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		long rowId = db.insert(MUSCLES_TABLE_NAME, MUSCLES_TABLE_NAME, values);
		if(rowId > 0){
			Uri musclesUri = ContentUris.withAppendedId(fitroidDB.muscles.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(musclesUri, null);
			return musclesUri;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}
	public Uri insertExercises(Uri uri, ContentValues values){
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		long rowId = db.insert(EXERCISES_TABLE_NAME, EXERCISES_TABLE_NAME, values);
		if(rowId > 0){
			Uri exercisesUri = ContentUris.withAppendedId(fitroidDB.exercises.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(exercisesUri, null);
			return exercisesUri;
		}
		throw new SQLException("Failed to insert row into  exercise table: " + uri);
	}
	public Uri insertWorkoutExercise(Uri uri, ContentValues values){
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		long rowId = db.insert(WORKOUT_EXERCISE_TABLE_NAME, WORKOUT_EXERCISE_TABLE_NAME, values);
		if(rowId > 0){
			Uri workoutExerciseUri = ContentUris.withAppendedId(fitroidDB.workout_exercise.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(workoutExerciseUri, null);
			return workoutExerciseUri;
		}
		throw new SQLException("Failed to insert row into workout_exercise table: " + uri);
	}
	public Uri insertDailyMuscle(Uri uri, ContentValues values){
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		long rowId = db.insert(DAILY_MUSCLES_TABLE_NAME, DAILY_MUSCLES_TABLE_NAME, values);
		if(rowId > 0){
			Uri dailyMuscleUri = ContentUris.withAppendedId(fitroidDB.daily_muscles.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(dailyMuscleUri, null);
			return dailyMuscleUri;
		}
		throw new SQLException("Failed to inset row into daily_muscles table: " + uri);
	}
	public Uri insertChartedSet(Uri uri, ContentValues values){
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		long rowId = db.insert(CHARTED_SETS_TABLE_NAME, CHARTED_SETS_TABLE_NAME, values);
		if(rowId > 0){
			Uri chartedSetUri = ContentUris.withAppendedId(fitroidDB.charted_sets.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(chartedSetUri, null);
			return chartedSetUri;
		}
		throw new SQLException("Failed to inset row into charted_sets table: " + uri);
	}
	public Uri insertMealTime(Uri uri, ContentValues values){
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		if(values.containsKey("description") == false){
		}
		long rowId = db.insert(MEAL_TIMES_TABLE_NAME, MEAL_TIMES_TABLE_NAME, values);
		if(rowId > 0){
			Uri mealTimeUri = ContentUris.withAppendedId(fitroidDB.meal_times.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(mealTimeUri, null);
			return mealTimeUri;
		}
		throw new SQLException("Failed to insert row into the meal_times table: " + uri);
	}
	public Uri insertFood(Uri uri, ContentValues values){
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
    	if(values.containsKey("ndb_no") == false){
    	}
    	long rowId = db.insert(FOODS_DB_TABLE_NAME, FOODS_DB_TABLE_NAME, values);
    	if(rowId > 0){
    		Uri foodsUri = ContentUris.withAppendedId(fitroidDB.foods_db.CONTENT_URI, rowId);
    		getContext().getContentResolver().notifyChange(foodsUri, null);
    		return foodsUri;
    	}
    	throw new SQLException("Failed to insert row into the foods_db table: " + uri);
	}
	public Uri insertFoodGroup(Uri uri, ContentValues values){
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		if(values.containsKey("fdgrp_cd") == false){
		}
		long rowId = db.insert(FOOD_GROUP_TABLE_NAME, FOOD_GROUP_TABLE_NAME, values);
		if(rowId > 0){
			Uri foodGroupUri = ContentUris.withAppendedId(fitroidDB.food_group.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(foodGroupUri, null);
			return foodGroupUri;
		}
		throw new SQLException("Failed to insert row into the food_group table: " + uri);
	}
	public Uri insertDailyMeal(Uri uri, ContentValues values){
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		long rowId = db.insert(DAILY_MEALS_TABLE_NAME, DAILY_MEALS_TABLE_NAME, values);
		if(rowId > 0){
			Uri dailyMealsUri = ContentUris.withAppendedId(fitroidDB.daily_meals.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(dailyMealsUri, null);
			return dailyMealsUri;
		}
		throw new SQLException("Failed to insert row into the daily_meals table: " + uri);
	}
	public Uri insertBodyFatCharting(Uri uri, ContentValues values){
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		long rowId = db.insert(BODY_FAT_CHARTING_TABLE_NAME, BODY_FAT_CHARTING_TABLE_NAME, values);
		if(rowId > 0){
			Uri bodyFatChartingUri = ContentUris.withAppendedId(fitroidDB.body_fat_charting.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(bodyFatChartingUri, null);
			return bodyFatChartingUri;
		}
		throw new SQLException("Failed to insert row into the body_fat_charting table: " + uri);
	}
	public Uri insertBMICharting(Uri uri, ContentValues values){
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		long rowId = db.insert(BMI_CHARTING_TABLE_NAME, BMI_CHARTING_TABLE_NAME, values);
		if(rowId > 0){
			Uri bmiChartingUri = ContentUris.withAppendedId(fitroidDB.bmi_charting.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(bmiChartingUri, null);
			return bmiChartingUri;
		}
		throw new SQLException("Failed to insert row into the bmi_charting table: " + uri);
	}
	public Uri insertExercisesForMuscle(Uri uri, ContentValues values){
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		long rowId = db.insert(EXERCISES_FOR_MUSCLE_TABLE_NAME, EXERCISES_FOR_MUSCLE_TABLE_NAME, values);
		if(rowId > 0){
			Uri exercisesForMuscleUri = ContentUris.withAppendedId(fitroidDB.exercises_for_muscle.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(exercisesForMuscleUri, null);
			return exercisesForMuscleUri;
		}
		throw new SQLException("Failed to insert row into the exercises_for_muscle table: " + uri);
	}
	public Uri insertFoodEntry(Uri uri, ContentValues values){
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		long rowId = db.insert(FOOD_ENTRY_TABLE_NAME, FOOD_ENTRY_TABLE_NAME, values);
		if(rowId > 0){
			Uri foodEntryUri = ContentUris.withAppendedId(fitroidDB.food_entry.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(foodEntryUri, null);
			return foodEntryUri;
		}
		throw new SQLException("Failed to insert row into the food_entry table: " + uri);
	}
	public Uri insertChartedMeals(Uri uri, ContentValues values){
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		long rowId = db.insert(CHARTED_MEALS_TABLE_NAME, CHARTED_MEALS_TABLE_NAME, values);
		if(rowId > 0){
			Uri chartedMealsUri = ContentUris.withAppendedId(fitroidDB.charted_meals.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(chartedMealsUri, null);
			return chartedMealsUri;
		}
		throw new SQLException("Failed to insert row into the charted_meals table: " + uri);
	}
	public Uri insertChartedMealsDailyTotals(Uri uri, ContentValues values){
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		long rowId = db.insert(CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME, CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME, values);
		if(rowId > 0){
			Uri chartedMealsDailyTotalsUri = ContentUris.withAppendedId(fitroidDB.charted_meals_daily_totals.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(chartedMealsDailyTotalsUri, null);
			return chartedMealsDailyTotalsUri;
		}
		throw new SQLException("Failed to insert row into the charted_meals_daily_totals table: " + uri);
	}
	public Uri insertCalorieExpenditures(Uri uri, ContentValues values){
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		long rowId = db.insert(CALORIE_EXPENDITURES_TABLE_NAME, CALORIE_EXPENDITURES_TABLE_NAME, values);
		if(rowId > 0){
			Uri calorieExpendituresUri = ContentUris.withAppendedId(fitroidDB.calorie_expenditures.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(calorieExpendituresUri, null);
			return calorieExpendituresUri;
		}
		throw new SQLException("Failed to insert row into the calorie_expenditures table: " + uri);
	}

	/**
	 * Whole-table codes pass the caller's where straight to db.delete, where a null clause deletes
	 * every row in the table. Row codes go through deleteTableId. Unmatched codes reach default
	 * and return 0 rather than throwing.
	 */
	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = 0;
		switch(sUriMatcher.match(uri)){
		case MAJOR_MUSCLE:
			count = db.delete(MAJOR_MUSCLE_TABLE_NAME, where, whereArgs);
			break;
		case MAJOR_MUSCLE_ID:
			// major_muscle/3 removes row 3 only, and a caller's where can narrow that further but
			// never widen it.
			count = deleteTableId(db, MAJOR_MUSCLE_TABLE_NAME, uri, where, whereArgs);
			break;
		case MUSCLES:
			count = db.delete(MUSCLES_TABLE_NAME, where, whereArgs);
			break;
		case MUSCLES_ID:
			count = deleteTableId(db, MUSCLES_TABLE_NAME, uri, where, whereArgs);
			break;
		case EXERCISES:
			count = db.delete(EXERCISES_TABLE_NAME, where, whereArgs);
			break;
		case EXERCISES_ID:
			count = deleteTableId(db, EXERCISES_TABLE_NAME, uri, where, whereArgs);
			break;
		case WORKOUT_EXERCISE:
			count = db.delete(WORKOUT_EXERCISE_TABLE_NAME, where, whereArgs);
			break;
		case WORKOUT_EXERCISE_ID:
			count = deleteTableId(db, WORKOUT_EXERCISE_TABLE_NAME, uri, where, whereArgs);
			break;
		case DAILY_MUSCLES:
			count = db.delete(DAILY_MUSCLES_TABLE_NAME, where, whereArgs);
			break;
		case DAILY_MUSCLES_ID:
			count = deleteTableId(db, DAILY_MUSCLES_TABLE_NAME, uri, where, whereArgs);
			break;
		case CHARTED_SETS:
			count = db.delete(CHARTED_SETS_TABLE_NAME, where, whereArgs);
			break;
		case CHARTED_SETS_ID:
			count = deleteTableId(db, CHARTED_SETS_TABLE_NAME, uri, where, whereArgs);
			break;
		case MEAL_TIMES:
			count = db.delete(MEAL_TIMES_TABLE_NAME, where, whereArgs);
			break;
		case MEAL_TIMES_ID:
			count = deleteTableId(db, MEAL_TIMES_TABLE_NAME, uri, where, whereArgs);
			break;
		case FOODS_DB:
			count = db.delete(FOODS_DB_TABLE_NAME, where, whereArgs);
			break;
		case FOODS_DB_ID:
			count = deleteTableId(db, FOODS_DB_TABLE_NAME, uri, where, whereArgs);
			break;
		case FOOD_GROUP:
			count = db.delete(FOOD_GROUP_TABLE_NAME, where, whereArgs);
			break;
		case FOOD_GROUP_ID:
			count = deleteTableId(db, FOOD_GROUP_TABLE_NAME, uri, where, whereArgs);
			break;
		case DAILY_MEALS:
			count = db.delete(DAILY_MEALS_TABLE_NAME, where, whereArgs);
			break;
		case DAILY_MEALS_ID:
			count = deleteTableId(db, DAILY_MEALS_TABLE_NAME, uri, where, whereArgs);
			break;
		case FOOD_ENTRY:
			count = db.delete(FOOD_ENTRY_TABLE_NAME, where, whereArgs);
			break;
		case FOOD_ENTRY_ID:
			count = deleteTableId(db, FOOD_ENTRY_TABLE_NAME, uri, where, whereArgs);
			break;
		case BODY_FAT_CHARTING:
			count = db.delete(BODY_FAT_CHARTING_TABLE_NAME, where, whereArgs);
			break;
		case BODY_FAT_CHARTING_ID:
			count = deleteTableId(db, BODY_FAT_CHARTING_TABLE_NAME, uri, where, whereArgs);
			break;
		case BMI_CHARTING:
			count = db.delete(BMI_CHARTING_TABLE_NAME, where, whereArgs);
			break;
		case BMI_CHARTING_ID:
			count = deleteTableId(db, BMI_CHARTING_TABLE_NAME, uri, where, whereArgs);
			break;
		case EXERCISES_FOR_MUSCLE:
			count = db.delete(EXERCISES_FOR_MUSCLE_TABLE_NAME, where, whereArgs);
			break;
		case EXERCISES_FOR_MUSCLE_ID:
			count = deleteTableId(db, EXERCISES_FOR_MUSCLE_TABLE_NAME, uri, where, whereArgs);
			break;
		case CHARTED_MEALS:
			count = db.delete(CHARTED_MEALS_TABLE_NAME, where, whereArgs);
			break;
		case CHARTED_MEALS_ID:
			count = deleteTableId(db, CHARTED_MEALS_TABLE_NAME, uri, where, whereArgs);
			break;
		case CHARTED_MEALS_DAILY_TOTALS:
			count = db.delete(CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME, where, whereArgs);
			break;
		case CHARTED_MEALS_DAILY_TOTALS_ID:
			count = deleteTableId(db, CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME, uri, where, whereArgs);
			break;
		case CALORIE_EXPENDITURES:
			count = db.delete(CALORIE_EXPENDITURES_TABLE_NAME, where, whereArgs);
			break;
		case CALORIE_EXPENDITURES_ID:
			count = deleteTableId(db, CALORIE_EXPENDITURES_TABLE_NAME, uri, where, whereArgs);
			break;
		default:
			break;
		}
		// Notifies on the request URI after every call, including one that deleted nothing or
		// matched no code.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
	
	/**
	 * Combines the row id with the caller's where: for food_entry/7 with where complete = ? and
	 * whereArgs holding 1, the statement becomes DELETE FROM food_entry WHERE _id = 7 AND
	 * (complete = ? ), with the placeholder bound from whereArgs. The parentheses keep an OR
	 * inside the caller's clause from escaping the _id test.
	 */
	private int deleteTableId(SQLiteDatabase db, String tableName, Uri uri, String where, String[] whereArgs){
		// Every row code's pattern has at least two segments, so get(1) exists and holds the
		// digits matched by #.
		String segment = uri.getPathSegments().get(1);
		String whereString = "";
		if(!TextUtils.isEmpty(where)){
			whereString = " AND (" + where + " )";
		}
		int count = db.delete(tableName, 
				"_id = " + segment + whereString, 
				whereArgs);
		return count;
	}
	
	/**
	 * Same dispatch as delete, but an unmatched code throws IllegalArgumentException instead of
	 * returning 0, and count is assigned in every case that does not throw. values names the
	 * columns to set, and a null where on a whole-table code updates every row.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		switch(sUriMatcher.match(uri)){
		case MAJOR_MUSCLE:
			count = db.update(MAJOR_MUSCLE_TABLE_NAME, values, where, whereArgs);
			break;
		case MAJOR_MUSCLE_ID:
			count = updateTableId(db, MAJOR_MUSCLE_TABLE_NAME, uri, values, where, whereArgs);
			break;
		case MUSCLES:
			count = db.update(MUSCLES_TABLE_NAME, values, where, whereArgs);
			break;
		case MUSCLES_ID:
			count = updateTableId(db, MUSCLES_TABLE_NAME, uri, values, where, whereArgs);
			break;
		case EXERCISES:
			count = db.update(EXERCISES_TABLE_NAME, values, where, whereArgs);
			break;
		case EXERCISES_ID:
			count = updateTableId(db, EXERCISES_TABLE_NAME, uri, values, where, whereArgs);
			break;
		case WORKOUT_EXERCISE:
			count = db.update(WORKOUT_EXERCISE_TABLE_NAME, values, where, whereArgs);
			break;
		case WORKOUT_EXERCISE_ID:
			count = updateTableId(db, WORKOUT_EXERCISE_TABLE_NAME, uri, values, where, whereArgs);
			break;
		case DAILY_MUSCLES:
			count = db.update(DAILY_MUSCLES_TABLE_NAME, values, where, whereArgs);
			break;
		case DAILY_MUSCLES_ID:
			count = updateTableId(db, DAILY_MUSCLES_TABLE_NAME, uri, values, where, whereArgs);
			break;
		case CHARTED_SETS:
			count = db.update(CHARTED_SETS_TABLE_NAME, values, where, whereArgs);
			break;
		case CHARTED_SETS_ID:
			count = updateTableId(db, CHARTED_SETS_TABLE_NAME, uri, values, where, whereArgs);
			break;
		case MEAL_TIMES:
			count = db.update(MEAL_TIMES_TABLE_NAME, values, where, whereArgs);
			break;
		case MEAL_TIMES_ID:
			count = updateTableId(db, MEAL_TIMES_TABLE_NAME, uri, values, where, whereArgs);
			break;
		case FOODS_DB:
			count = db.update(FOODS_DB_TABLE_NAME, values, where, whereArgs);
			break;
		case FOODS_DB_ID:
			count = updateTableId(db, FOODS_DB_TABLE_NAME, uri, values, where, whereArgs);
			break;
		case FOOD_GROUP:
			count = db.update(FOOD_GROUP_TABLE_NAME, values, where, whereArgs);
			break;
		case FOOD_GROUP_ID:
			count = updateTableId(db, FOOD_GROUP_TABLE_NAME, uri, values, where, whereArgs);
			break;
		case DAILY_MEALS:
			count = db.update(DAILY_MEALS_TABLE_NAME, values, where, whereArgs);
			break;
		case DAILY_MEALS_ID:
			count = updateTableId(db, DAILY_MEALS_TABLE_NAME, uri, values, where, whereArgs);
			break;
		case FOOD_ENTRY:
			count = db.update(FOOD_ENTRY_TABLE_NAME, values, where, whereArgs);
			break;
		case FOOD_ENTRY_ID:
			count = updateTableId(db, FOOD_ENTRY_TABLE_NAME, uri, values, where, whereArgs);
			break;
		case BODY_FAT_CHARTING:
			count = db.update(BODY_FAT_CHARTING_TABLE_NAME, values, where, whereArgs);
			break;
		case BODY_FAT_CHARTING_ID:
			count = updateTableId(db, BODY_FAT_CHARTING_TABLE_NAME, uri, values, where, whereArgs);
			break;
		case BMI_CHARTING:
			count = db.update(BMI_CHARTING_TABLE_NAME, values, where, whereArgs);
			break;
		case BMI_CHARTING_ID:
			count = updateTableId(db, BMI_CHARTING_TABLE_NAME, uri, values, where, whereArgs);
			break;
		case EXERCISES_FOR_MUSCLE:
			count = db.update(EXERCISES_FOR_MUSCLE_TABLE_NAME, values, where, whereArgs);
			break;
		case EXERCISES_FOR_MUSCLE_ID:
			count = updateTableId(db, EXERCISES_FOR_MUSCLE_TABLE_NAME, uri, values, where, whereArgs);
			break;
		case CHARTED_MEALS:
			count = db.update(CHARTED_MEALS_TABLE_NAME, values, where, whereArgs);
			break;
		case CHARTED_MEALS_ID:
			count = updateTableId(db, CHARTED_MEALS_TABLE_NAME, uri, values, where, whereArgs);
			break;
		case CHARTED_MEALS_DAILY_TOTALS:
			count = db.update(CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME, values, where, whereArgs);
			break;
		case CHARTED_MEALS_DAILY_TOTALS_ID:
			count = updateTableId(db, CHARTED_MEALS_DAILY_TOTALS_TABLE_NAME, uri, values, where, whereArgs);
			break;
		case CALORIE_EXPENDITURES:
			count = db.update(CALORIE_EXPENDITURES_TABLE_NAME, values, where, whereArgs);
			break;
		case CALORIE_EXPENDITURES_ID:
			count = updateTableId(db, CALORIE_EXPENDITURES_TABLE_NAME, uri, values, where, whereArgs);
			break;
		default:
			throw new IllegalArgumentException(" Unknown URL: " + uri);
		}
		// Runs whenever the switch did not throw, including when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
	
	/**
	 * Builds the where the same way as deleteTableId: muscles/4 with a null where gives _id = 4
	 * and updates only row 4, while a caller's clause is appended inside parentheses after AND.
	 */
	private int updateTableId(SQLiteDatabase db, String tableName, Uri uri, ContentValues values, String where, String[] whereArgs){
		String segment = uri.getPathSegments().get(1);
		String whereString = "";
		if(!TextUtils.isEmpty(where)){
			whereString = " AND (" + where + ") ";
		}
		int count = db.update(tableName, 
				values, 
				"_id = " + segment + whereString, 
				whereArgs);
		return count;
	}
	
	/**
	 * Returns the dir MIME type for whole-table codes and the item type for row codes, each ending
	 * in the table name. Join codes and nested paths have no case here and throw.
	 */
	@Override
	public String getType(Uri uri) {
		String mimeType;
		switch(sUriMatcher.match(uri)){
		case MAJOR_MUSCLE:
			mimeType = "vnd.android.cursor.dir/vnd.quavivio.major_muscle";
			break;
		case MAJOR_MUSCLE_ID:
			mimeType = "vnd.android.cursor.item/vnd.quavivio.major_muscle";
			break;
		case MUSCLES:
			mimeType = "vnd.android.cursor.dir/vnd.quavivio.muscles";
			break;
		case MUSCLES_ID:
			mimeType = "vnd.android.cursor.item/vnd.quavivio.muscles";
			break;
		case EXERCISES:
			mimeType = "vnd.android.cursor.dir/vnd.quavivio.exercises";
			break;
		case EXERCISES_ID:
			mimeType = "vnd.android.cursor.item/vnd.quavivio.exercises";
			break;
		case WORKOUT_EXERCISE:
			mimeType = "vnd.android.cursor.dir/vnd.quavivio.workout_exercise";
			break;
		case WORKOUT_EXERCISE_ID:
			mimeType = "vnd.android.cursor.item/vnd.quavivio.workout_exercise";
			break;
		case DAILY_MUSCLES:
			mimeType = "vnd.android.cursor.dir/vnd.quavivio.daily_muscles";
			break;
		case DAILY_MUSCLES_ID:
			mimeType = "vnd.android.cursor.item/vnd.quavivio.daily_muscles";
			break;
		case CHARTED_SETS:
			mimeType = "vnd.android.cursor.dir/vnd.quavivio.charted_sets";
			break;
		case CHARTED_SETS_ID:
			mimeType = "vnd.android.cursor.item/vnd.quavivio.charted_sets";
			break;
		case MEAL_TIMES:
			mimeType = "vnd.android.cursor.dir/vnd.quavivio.meal_times";
			break;
		case MEAL_TIMES_ID:
			mimeType = "vnd.android.cursor.item/vnd.quavivio.meal_times";
			break;
		case FOODS_DB:
			mimeType = "vnd.android.cursor.dir/vnd.quavivio.foods_db";
			break;
		case FOODS_DB_ID:
			mimeType = "vnd.android.cursor.item/vnd.quavivio.foods_db";
			break;
		case FOOD_GROUP:
			mimeType = "vnd.android.cursor.dir/vnd.quavivio.food_group";
			break;
		case FOOD_GROUP_ID:
			mimeType = "vnd.android.cursor.item/vnd.quavivio.food_group";
			break;
		case DAILY_MEALS:
			mimeType = "vnd.android.cursor.dir/vnd.quavivio.daily_meals";
			break;
		case DAILY_MEALS_ID:
			mimeType = "vnd.android.cursor.item/vnd.quavivio.daily_meals";
			break;
		case FOOD_ENTRY:
			mimeType = "vnd.android.cursor.dir/vnd.quavivio.food_entry";
			break;
		case FOOD_ENTRY_ID:
			mimeType = "vnd.android.cursor.item/vnd.quavivio.food_entry";
			break;
		case BODY_FAT_CHARTING:
			mimeType = "vnd.android.cursor.dir/vnd.quavivio.body_fat_charting";
			break;
		case BODY_FAT_CHARTING_ID:
			mimeType = "vnd.android.cursor.item/vnd.quavivio.body_fat_charting";
			break;
		case BMI_CHARTING:
			mimeType = "vnd.android.cursor.dir/vnd.quavivio.bmi_charting";
			break;
		case BMI_CHARTING_ID:
			mimeType = "vnd.android.cursor.item/vnd.quavivio.bmi_charting";
			break;
		case EXERCISES_FOR_MUSCLE:
			mimeType = "vnd.android.cursor.dir/vnd.quavivio.exercises_for_muscle";
			break;
		case EXERCISES_FOR_MUSCLE_ID:
			mimeType = "vnd.android.cursor.item/vnd.quavivio.exercises_for_muscle";
			break;
		case CHARTED_MEALS:
			mimeType = "vnd.android.cursor.dir/vnd.quavivio.charted_meals";
			break;
		case CHARTED_MEALS_ID:
			mimeType = "vnd.android.cursor.item/vnd.quavivio.charted_meals";
			break;
		case CHARTED_MEALS_DAILY_TOTALS:
			mimeType = "vnd.android.cursor.dir/vnd.quavivio.charted_meals_daily_totals";
			break;
		case CHARTED_MEALS_DAILY_TOTALS_ID:
			mimeType = "vnd.android.cursor.item/vnd.quavivio.charted_meals_daily_totals";
			break;
		case CALORIE_EXPENDITURES:
			mimeType = "vnd.android.cursor.dir/vnd.quavivio.calorie_expenditures";
			break;
		case CALORIE_EXPENDITURES_ID:
			mimeType = "vnd.android.cursor.item/vnd.quavivio.calorie_expenditures";
			break;
		default:
			throw new IllegalArgumentException(" Unknown URL: " + uri );
		}
		return mimeType;
	}
	
	/**
	 * Collects the description column from each row, in cursor order, into a fixed-size list from
	 * Arrays.asList, so add or remove on it throws UnsupportedOperationException. An empty cursor
	 * gives an empty list. The cursor must include a description column; it is left positioned
	 * past its last row and is not closed here.
	 */
	public static List<String> getMusclesFromCursor(Cursor cur){
		//get away from this and use a cursor adapter
		String[] cursorList = new String[cur.getCount()];
		if (cur.moveToFirst()){
			int descriptionColumn = cur.getColumnIndex("description");
			int counter = 0;
			do{
				String description = cur.getString(descriptionColumn);
				cursorList[counter] = description;
				counter++;
			}while(cur.moveToNext());
		}
		return Arrays.asList(cursorList);
	}
	/**
	 * Builds one display string per row from _id and description: a row with _id 3 and description
	 * Back gives id: 3 desc: Back. Array sizing, list type and cursor handling are the same as in
	 * getMusclesFromCursor.
	 */
	public static List<String> getMajorMusclesFromCursor(Cursor cur){
		//get away from this and use a cursor adapter
		String[] cursorList = new String[cur.getCount()];
		if (cur.moveToFirst()){
			int idColumn = cur.getColumnIndex("_id");
			int descriptionColumn = cur.getColumnIndex("description");
			int counter = 0;
			do{
				String id = cur.getString(idColumn);
				String description = cur.getString(descriptionColumn);
				String entry = "id: " + id + " desc: " + description;
				cursorList[counter] = entry;
				counter++;
				
			}while(cur.moveToNext());
		}
		return Arrays.asList(cursorList);
	}
	
	/**
	 * Returns the handle opened in onCreate, which is null if this is called before onCreate has
	 * run.
	 */
	public SQLiteDatabase getDatabase(){
		return mDB;
	}
	
	public Cursor fetchMusclesFromWorkout(String workoutDate){
		return null;
	}
	
	
}
