package com.quavivio.fitroid.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * This class contains utility classes for the fitroid database.  These classes are like a map
 * to the tables in the Fitroid Database.  Other classes will use them to access the
 * database.
 *
 */
public final class fitroidDB {

   /** This is the major muscle id for Cardio so that we don't have to Query For it */
   public static final int CARDIO_MUSCLE_ID = 16;
   /**
    * Fixed food group id written as a literal, like CARDIO_MUSCLE_ID, so it must stay equal to the
    * id of the matching row in food_group or lookups by this value will find a different group or
    * none.
    */
   public static final int CUSTOM_FOOD_GROUP_ID = 1;

   /**
    * Every CONTENT_URI below is built from this authority, so it must match the authority the
    * content provider is registered under; changing it alone leaves all URIs pointing at no
    * provider.
    */
   public static final String AUTHORITY = "com.quavivio.fitroid.database.fitroidDB";


   // This class cannot be instantiated
   private fitroidDB() {}

   /**
    * This contains the foods table.
    * These are the foods that the user can select from when adding nutrition values.
    *
    * Table Name: foods_db
    */
   public static final class foods_db implements BaseColumns {

      /**
       * This is the type that represents a set of foods.
       */
      public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.quavivio.foods_db";

      /**
       * This is the type that represents one food
       */
      public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.quavivio.foods_db";

      /**
       * This is the unique URI to reference the table
       */
      public static final Uri CONTENT_URI = Uri.parse("content://" + fitroidDB.AUTHORITY + "/foods_db");

      /** This is the default sort order for this table */
      public static final String DEFAULT_SORT_ORDER = "ndb_no";

      /** The NDB Number in the database */
      public static final String NDB_NO = "ndb_no";

      /** The food group id */
      public static final String FDGRP_ID = "fdgrp_id";

      /** The description of the food */
      public static final String DESCRIPTION = "description";

      /** Is the food a favorite? */
      public static final String FAVORITE = "favorite";

      /** Is the food frequently eaten? */
      public static final String FREQUENT = "frequent";

      /** Description of the first GRAM weight */
      public static final String GRAM_WT_1_DESC = "gram_wt_1_desc";

      /** First Gram weight */
      public static final String GRAM_WT_1 = "gram_wt_1";

      /** Description of the second GRAM weight */
      public static final String GRAM_WT_2_DESC = "gram_wt_2_desc";

      /** Second Gram weight */
      public static final String GRAM_WT_2 = "gram_wt_2";

      /** energy */
      public static final String ENERGY = "energy";

      /** Protein */
      public static final String PROTEIN = "protein";

      /** Lipid Total */
      public static final String LIPID_TOT = "lipid_tot";

      /** Saturated Fat */
      public static final String SATURATED_FAT = "saturated_fat";

      /** Carbohydrate Total */
      public static final String CARBOHYDRATE = "carbohydrate";

      /** Sugar Total */
      public static final String SUGAR = "sugar";

      /** Dietary Fiber */
      public static final String DIETARY_FIBER = "dietary_fiber";

      /** Calcium */
      public static final String CALCIUM = "calcium";

      /** Iron */
      public static final String IRON = "iron";

      /** magnesium */
      public static final String MAGNESIUM = "magnesium";

      /** Phosphorus */
      public static final String PHOSPHOROUS = "phosphorous";

      /** Potassium */
      public static final String POTASSIUM = "potassium";

      /** Sodium */
      public static final String SODIUM = "sodium";

      /** Zinc */
      public static final String ZINC = "zinc";

      /** Copper */
      public static final String COPPER = "copper";

      /** Manganese */
      public static final String MANGANESE = "manganese";

      /** Vitamin C */
      public static final String VITAMIN_C = "vitamin_c";

      /** Thiamin */
      public static final String THIAMIN = "thiamin";

      /** Vitamin B-6 */
      public static final String VITAMIN_B6 = "vitamin_b6";

      /** Folic Acid */
      public static final String FOLIC_ACID = "folic_acid";

      /** Vitamin B-12 */
      public static final String VITAMIN_B12 = "vitamin_b12";

      /** Vitamin A */
      public static final String VITAMIN_A = "vitamin_a";

      /** Retinol */
      public static final String RETINOL = "retinol";

      /** Vitamin E */
      public static final String VITAMIN_E = "vitamin_e";

      /** Vitamin K */
      public static final String VITAMIN_K = "vitamin_k";

      /** water */
      public static final String WATER = "water";

      /** cholestorol */
      public static final String CHOLESTOROL = "cholestorol";

      /** Lycopene */
      public static final String LYCOPENE = "lycopene";

   }

   /**
    * This is the food groups table.  This is used as a lookup to look up the name of the food
    * group based on id and also to populate food groups to select from.
    */
   public static final class food_group implements BaseColumns {

      /**
       * This is the type that represents a set of food groups.
       */
      public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.quavivio.food_group";

      /**
       * This is the type that represents one food group
       */
      public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.quavivio.food_group";

      /**
       * This is the unique URI to reference the table
       */
      public static final Uri CONTENT_URI = Uri.parse("content://" + fitroidDB.AUTHORITY + "/food_group");

      /** This is the default sort order for this table */
      public static final String DEFAULT_SORT_ORDER = "_ID";

      /** the food group id */
      public static final String FDGRP_CD = "fdgrp_cd";

      /** the food group description */
      public static final String FDGRP_DESCRIPTION = "fdgrp_description";

   }

   /**
    * This is where a user can choose the times of the day for meals.
    *
    */
   public static final class meal_times implements BaseColumns {
      /**
       * This is the type that represents a set of meal times.
       */
      public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.quavivio.meal_times";

      /**
       * This is the type that represents one meal time
       */
      public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.quavivio.meal_times";

      /**
       * This is the unique URI to reference the table
       */
      public static final Uri CONTENT_URI = Uri.parse("content://" + fitroidDB.AUTHORITY + "/meal_times");

      /** This is the default sort order for this table */
      public static final String DEFAULT_SORT_ORDER = "_ID";

      /** The meal type description */
      public static final String DESCRIPTION = "description";
   }

   /**
    * This is the meals that a particular food is associated with.
    */
   public static final class food_entry implements BaseColumns {
      /**
       * This is the type that represents a set of food entries.
       */
      public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.quavivio.food_entry";

      /**
       * This is the type that represents one food entry
       */
      public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.quavivio.food_entry";

      /**
       * This is the unique URI to reference the table
       */
      public static final Uri CONTENT_URI = Uri.parse("content://" + fitroidDB.AUTHORITY + "/food_entry");

      /** This is the default sort order for this table */
      public static final String DEFAULT_SORT_ORDER = "_ID";

      /** the food db id for this meal entry */
      public static final String FOOD_DB_ID = "food_db_id";

      /** The description for this food */
      public static final String FOOD_DESCRIPTION = "food_description";

      /** The serving size id for this food */
      public static final String SERVING_SIZE_ID = "serving_size_id";

      /** The number of servings for this entry */
      public static final String SERVINGS = "servings";

      /** the time of the meal this food is associated with */
      public static final String MEAL_TIME_ID = "meal_time_id";

      /**
       * Whether this food entry has been completed, i.e. eaten as planned.
       */
      public static final String COMPLETE = "complete";

      /** The Date of the meal this food is associated with */
      public static final String MEAL_DATE = "meal_date";
   }

   /**
    * This is the foods combined with nutrition information and the food item.
    */
   public static final class food_entry_join_foods_db implements BaseColumns {
      /**
       * This is the unique URI to reference the table
       */
      public static final Uri CONTENT_URI = Uri.parse("content://" + fitroidDB.AUTHORITY + "/food_entry_join_foods_db");

      /** This is the default sort order for this table */
      public static final String DEFAULT_SORT_ORDER = fitroidDB.food_entry_join_foods_db.FOOD_DB_ID;

      /** the food db id for this meal entry */
      public static final String FOOD_DB_ID = "food_db_id";

      /** the meal time id for this meal entry */
      public static final String MEAL_TIME_ID = "meal_time_id";

      /** The description for this food */
      public static final String FOOD_DESCRIPTION = "food_description";
      
      /** The serving size id for this food */
      public static final String SERVING_SIZE_ID = "serving_size_id";

      /** The number of servings for this entry */
      public static final String SERVINGS = "servings";

      /**
       * The complete flag carried over from food_entry into the joined rows.
       */
      public static final String COMPLETE = "complete";

      /** The Date of the meal this food is associated with */
      public static final String MEAL_DATE = "meal_date";

      /** ENERGY */
      public static final String ENERGY = "energy";

      /** Lipid Total */
      public static final String LIPID_TOT = "lipid_tot";

      /** Carbohydrate Total */
      public static final String CARBOHYDRATE = "carbohydrate";

      /** SODIUM */
      public static final String SODIUM = "sodium";

      /**
       * The first weight and portion name for the purposes of the servings size drop down.
       */
      public static final String GRAM_WT_1 = "gram_wt_1";

      /**
       * Portion name shown next to GRAM_WT_1 in the serving size drop down.
       */
      public static final String GRAM_WT_1_DESC = "gram_wt_1_desc";

      /**
       * The second weight and portion name for the purposes of the servings size drop down.
       */
      public static final String GRAM_WT_2 = "gram_wt_2";

      /**
       * Portion name shown next to GRAM_WT_2 in the serving size drop down.
       */
      public static final String GRAM_WT_2_DESC = "gram_wt_2_desc";

   }

   /**
    * This is table is used to query all of the foods based on the meal day, time, and meal id.
    */
   public static final class foods_for_meal implements BaseColumns {

      /**
       * This is the unique URI to reference the table
       */
      public static final Uri CONTENT_URI = Uri.parse("content://" + fitroidDB.AUTHORITY + "/foods_for_meal");

      /** This is the default sort order for this table */
      public static final String DEFAULT_SORT_ORDER = "food_entry." + foods_for_meal.FOOD_DB_ID;

      /** The food db id for this entry */
      public static final String FOOD_DB_ID = "food_db_id";

      /** the meal date for this meal entry */
      public static final String MEAL_DATE = "meal_date";

      /** the meal time id for this meal entry */
      public static final String MEAL_TIME_ID = "meal_time_id";

      /** the description of the meal */
      public static final String MEAL_DESCRIPTION = "description";

      /** the description of the food in the meal */
      public static final String FOOD_DESCRIPTION = "food_description";

      /** the serving id of the food */
      public static final String SERVING_SIZE_ID = "serving_size_id";

      /** the number of servings this food has */
      public static final String SERVINGS = "servings";

      /**
       *  Whether the meal was completed.
       */
      public static final String COMPLETE = "complete";

   }

   /**
    * This is the source of individual sets of exercises during a workout.
    */
   public static final class charted_sets implements BaseColumns {

      /**
       * This is the type that represents a set of charted sets.
       */
      public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.quavivio.charted_sets";

      /**
       * This is the type that represents one charted set
       */
      public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.quavivio.charted_sets";

      /**
       * This is the unique URI to reference the table
       */
      public static final Uri CONTENT_URI = Uri.parse("content://" + fitroidDB.AUTHORITY + "/charted_sets");
      
      /**
       * Refers to CHARTING_DATE, which is declared further down; this compiles because the
       * qualified name is a compile-time constant, so the value is "charting_date" and rows come
       * back in charting date order.
       */
      public static final String DEFAULT_SORT_ORDER = charted_sets.CHARTING_DATE;

      /**
       * Column holding the id of the workout_exercise row this set was charted against, so one
       * planned exercise can have many charted sets.
       */
      public static final String WORKOUT_EXERCISE_ID = "workout_exercise_id";

      /** The reps completed per this Set ID */
      public static final String REPS_COUNT = "reps_count";

      /** The weight used in the particular set */
      public static final String WEIGHT = "weight";

      /** The units that the user used for weight measurements (if weight was set) */
      public static final String WEIGHT_UNITS = "weight_units";

      /** The distance of the cardio workout */
      public static final String DISTANCE = "distance";

      /** The Distance units of measure for cardio workouts */
      public static final String DISTANCE_UNITS = "distance_units";

      /** The amount of time taken for this cardio exercise */
      public static final String TIME_TAKEN = "time_taken";

      /** An estimate of the number of calories burned for this set. */
      public static final String CALORIES_BURNED = "calories_burned";

      /** The date of charting for this set */
      public static final String CHARTING_DATE = "charting_date";

      /** The number of the set that this charted exercise represents */
      public static final String SET_NO = "set_no";

   }

   /**
    * The exercises may be matched to any number of muscles.
    */
   public static final class exercises_for_muscle implements BaseColumns {

      /**
       * This is the type that represents a set of exercises for a muscle.
       */
      public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.quavivio.exercises_for_muscle";

      /**
       * This is the type that represents one exercise.
       */
      public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.quavivio.exercises_for_muscle";

      /**
       * This is the table that represents 1 exercise for 1 muscle
       */
      public static final Uri CONTENT_URI = Uri.parse("content://" + fitroidDB.AUTHORITY + "/exercises_for_muscle");

      /**
       * Sorts by the row id from BaseColumns, which keeps rows in the order they were inserted.
       */
      public static final String DEFAULT_SORT_ORDER = BaseColumns._ID;

      /** This is the Muscle ID to get the list of exercises associated with a group. */
      public static final String MUSCLE_ID = "muscle_id";

      /**
       * The exercise matched to the muscle in MUSCLE_ID; one exercise can appear in several rows,
       * once for each muscle it works.
       */
      public static final String EXERCISE_ID = "exercise_id";

   }

   /**
    * A workout may be made up of many exercises, or it may be a plan for the day with a certain
    * muscle group.  This is a table that represents exercises for a muscle for a certain day.
    */
   public static final class workout_exercise implements BaseColumns {
      /**
       * This is the type that returns a set of exercise planner records
       */
      public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.quavivio.workout_exercise";

      /**
       * This is the type that returns one exercise planner record
       */
      public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.quavivio.workout_exercise";

      /**
       * This is the unique URI to reference the table
       */
      public static final Uri CONTENT_URI = Uri.parse("content://" + fitroidDB.AUTHORITY + "/workout_exercise");

      /**
       * Carries its own direction, so this text is the whole ORDER BY term: oldest workout dates
       * first.
       */
      public static final String DEFAULT_SORT_ORDER = "workout_date ASC";

      /** The date of the workout */
      public static final String WORKOUT_DATE = "workout_date";

      /**
       * The muscle being worked out.
       */
      public static final String MUSCLE_ID = "muscle_id";

      /** This is the description of the exercise */
      public static final String EXERCISE_DESC = "exercise_desc";

      /** This is the exercise id of the exercise */
      public static final String EXERCISE_ID = "exercise_id";

      /** The target number of sets */
      public static final String NO_OF_SETS = "no_of_sets";

      /** The target number of reps */
      public static final String NO_OF_REPS = "no_of_reps";

      /** The target distance for a cardio exercise */
      public static final String TARGET_DISTANCE = "target_distance";
      
      /** The units of measure for the cardio exercise (if target distance was used) */
      public static final String DISTANCE_UNITS = "distance_units";

      /** The target time for a cardio exercise */
      public static final String TARGET_TIME = "target_time";

      /** The actual number of sets a user completed */
      public static final String ACTUAL_SETS = "actual_sets";

      /** Was the workout for the exercise completed? */
      public static final String COMPLETE = "complete";

      // This class cannot be instantiated
      private workout_exercise() {}

   }

   /**
    * The workout exercises joined with the muscles they target.
    */
   public static final class workouts_for_muscles implements BaseColumns {

      /**
       * This is the unique URI to reference the table
       */
      public static final Uri CONTENT_URI = Uri.parse("content://" + fitroidDB.AUTHORITY + "/workouts_for_muscles");

      /**
       * Sorts the joined rows by exercise id, ascending, rather than by date.
       */
      public static final String DEFAULT_SORT_ORDER = "exercise_id ASC";

      /** The date of the workout */
      public static final String WORKOUT_DATE = "workout_date";

      /** The muscle being worked out */
      public static final String MUSCLE_ID = "muscle_id";

      /** The description of the muscle */
      public static final String MUSCLE_DESCRIPTION = "description";

      /** This is the description of the exercise */
      public static final String EXERCISE_DESC = "exercise_desc";

      /** This is the exercise id of the exercise */
      public static final String EXERCISE_ID = "exercise_id";

      /** The target number of sets */
      public static final String NO_OF_SETS = "no_of_sets";

      /** The target number of reps */
      public static final String NO_OF_REPS = "no_of_reps";

      /** The target distance for a cardio exercise */
      public static final String TARGET_DISTANCE = "target_distance";

      /** The units of measure for the cardio exercise */
      public static final String DISTANCE_UNITS = "distance_units";

      /** The target time for a cardio exercise */
      public static final String TARGET_TIME = "target_time";

      /** The actual number of sets a user completed */
      public static final String ACTUAL_SETS = "actual_sets";

      /** Was the workout for the exercise completed? */
      public static final String COMPLETE = "complete";

   }

   /**
    * The actual muscle that the workout is targeted towards.  This is the next level after
    * the muscle group details.  The exercises reference a muscle ID in this table.
    */
   public static final class muscles implements BaseColumns {

      /**
       * This is the type that represents a set of muscles.
       */
      public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.quavivio.muscles";

      /**
       * This is the type that represents one muscles.
       */
      public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.quavivio.muscles";

      /**
       * This is the unique URI to reference the table
       */
      public static final Uri CONTENT_URI = Uri.parse("content://" + fitroidDB.AUTHORITY + "/muscles");

      /** The Description of the muscle. */
      public static final String DESCRIPTION = "description";

      /** The ID of the muscle group that this muscle belongs to. */
      public static final String MUSCLE_GROUP_ID = "musclegroup_id";

      /**
       * Groups muscles by the muscle group they belong to, lowest group id first.
       */
      public static final String DEFAULT_SORT_ORDER = "musclegroup_id ASC";

      // This class cannot be instantiated
      private muscles() {}

   }

   /**
    * The major muscle groups (such as biceps).
    */
   public static final class major_muscle implements BaseColumns {

      /**
       * This is the type that represents a set of major muscles
       */
      public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.quavivio.major_muscle";

      /**
       * This is the type that represents one major muscle
       */
      public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.quavivio.major_muscle";

      /**
       * This is the unique URI to reference the table
       */
      public static final Uri CONTENT_URI = Uri.parse("content://" + fitroidDB.AUTHORITY + "/major_muscle");

      /** The Description of the major muscle group. */
      public static final String DESCRIPTION = "description";

      /**
       * Sorts major muscle groups by description in descending order, so the list runs from Z to
       * A.
       */
      public static final String DEFAULT_SORT_ORDER = "description DESC";

      // This class cannot be instantiated
      private major_muscle() {}

   }

   /**
    * This is the master exercise table that may be interpreted either as a cardio exercise or a
    * weightlifting exercise.
    */
   public static final class exercises implements BaseColumns {

      /**
       * This is the type that represents a set of exercises.
       */
      public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.quavivio.exercises";

      /**
       * This is the type that represents one exercise
       */
      public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.quavivio.exercises";

      /**
       * This is the unique URI to reference the table
       */
      public static final Uri CONTENT_URI = Uri.parse("content://" + fitroidDB.AUTHORITY + "/exercises");

      /** This is the name of the muscle that is worked during this exercise. */
      public static final String PRIMARY_MUSCLE = "primary_muscle";

      /** This is the description of the exercise */
      public static final String DESCRIPTION = "description";

      /** This is the duration of the exercise in X amount of time. */
      public static final String DURATION = "duration";

      /**
       * A short text describing the exercise.
       */
      public static final String EXERCISE_BLURB = "exercise_blurb";

      /**
       * Name of the image file shown for the exercise.
       */
      public static final String IMAGE_FILE_NAME = "image_file_name";

      /** Default Sort Order */
      public static final String DEFAULT_SORT_ORDER = PRIMARY_MUSCLE + " ASC";

      // This class cannot be instantiated
      private exercises() {}
      
   }

   /**
    * This is a custom food plan where the user has added a description of the foods that they ate
    * and the dates that they ate the foods on.
    */
   public static final class daily_meals implements BaseColumns {

      /**
       * This is the type that represents a set of Custom Food Plan items.
       */
      public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.quavivio.daily_meals";

      /**
       * This is the type that represents one Custom Food Plan Item.
       */
      public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.quavivio.daily_meals";

      /**
       * This is the unique URI to reference the table
       */
      public static final Uri CONTENT_URI = Uri.parse("content://" + fitroidDB.AUTHORITY + "/daily_meals");

      /** This is the description of the meal */
      public static final String DESCRIPTION = "description";

      /** This is the meal time id of the meal */
      public static final String MEAL_TIME_ID = "meal_time_id";

      /** This is the date of the meal */
      public static final String MEAL_DATE = "meal_date";

      /** Default Sort Order */
      public static final String DEFAULT_SORT_ORDER = "_ID";
      
   }

   /**
    * The muscles worked on a given day.
    */
   public static final class daily_muscles implements BaseColumns {

      /**
       * This is the type that represents a set of muscles worked during the day.
       */
      public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.quavivio.daily_muscles";

      /**
       * This is the type that represents one muscle worked during the day.
       */
      public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.quavivio.daily_muscles";

      /**
       * This is the unique URI to reference the table
       */
      public static final Uri CONTENT_URI = Uri.parse("content://" + fitroidDB.AUTHORITY + "/daily_muscles");

      /** The date of the workout */
      public static final String WORKOUT_DATE = "workout_date";

      /** The muscle worked */
      public static final String MUSCLE_ID = "muscle_id";

      /** The description of the muscle */
      public static final String DESCRIPTION = "description";

      /** Default Sort Order */
      public static final String DEFAULT_SORT_ORDER = "workout_date";

   }

   /**
    * The meals charted by the user.
    */
   public static final class charted_meals implements BaseColumns {

      /**
       * This is the type that represents a set of charted meals.
       */
      public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.quavivio.charted_meals";

      /**
       * This is the type that represents one charted meal.
       */
      public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.quavivio.charted_meals";

      /**
       * This is the unique URI to reference the table
       */
      public static final Uri CONTENT_URI = Uri.parse("content://" + fitroidDB.AUTHORITY + "/charted_meals");

      /** The food entry id */
      public static final String FOOD_ENTRY_ID = "food_entry_id";

      /** charted meal date */
      public static final String MEAL_DATE = "meal_date";

      /**
       * Number of servings the user actually consumed for this charted entry.
       */
      public static final String SERVINGS_CONSUMED = "servings_consumed";

      /**
       * Weight of the servings consumed.
       */
      public static final String SERVINGS_WEIGHT = "servings_weight";

      /**
       * Which serving size the consumed servings were measured in.
       */
      public static final String SERVINGS_SIZE_ID = "servings_size_id";

      /**
       * Orders charted meals by the food entry they were charted from.
       */
      public static final String DEFAULT_SORT_ORDER = FOOD_ENTRY_ID;

   }

   /**
    * The daily totals of the charted meals.
    */
   public static final class charted_meals_daily_totals implements BaseColumns {

      /**
       * This is the type that represents a set of daily totals.
       */
      public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.quavivio.charted_meals_daily_totals";

      /**
       * This is the type that represents one daily total.
       */
      public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.quavivio.charted_meals_daily_totals";

      /**
       * This is the unique URI to reference the table
       */
      public static final Uri CONTENT_URI = Uri.parse("content://" + fitroidDB.AUTHORITY + "/charted_meals_daily_totals");

      /**
       * Total calories consumed on MEAL_DATE across the charted meals.
       */
      public static final String CALORIES_CONSUMED = "calories_consumed";

      /**
       * Total protein consumed on MEAL_DATE.
       */
      public static final String PROTEIN_CONSUMED = "protein_consumed";

      /**
       * Total fat consumed on MEAL_DATE.
       */
      public static final String FAT_CONSUMED = "fat_consumed";

      /**
       * Total carbohydrates consumed on MEAL_DATE.
       */
      public static final String CARBS_CONSUMED = "carbs_consumed";

      /**
       * Total sugar consumed on MEAL_DATE.
       */
      public static final String SUGAR_CONSUMED = "sugar_consumed";

      /**
       * Total sodium consumed on MEAL_DATE.
       */
      public static final String SODIUM_CONSUMED = "sodium_consumed";

      /**
       * Total vitamin C consumed on MEAL_DATE.
       */
      public static final String VITAMIN_C_CONSUMED = "vitamin_c_consumed";

      /**
       * Total iron consumed on MEAL_DATE.
       */
      public static final String IRON_CONSUMED = "iron_consumed";

      /**
       * Total magnesium consumed on MEAL_DATE.
       */
      public static final String MAGNESIUM_CONSUMED = "magnesium_consumed";

      /**
       * Total folic acid consumed on MEAL_DATE.
       */
      public static final String FOLICACID_CONSUMED = "folicacid_consumed";

      /**
       * Total calcium consumed on MEAL_DATE.
       */
      public static final String CALCIUM_CONSUMED = "calcium_consumed";

      /**
       * Total dietary fiber consumed on MEAL_DATE.
       */
      public static final String FIBER_CONSUMED = "fiber_consumed";
      
      /** charted meal date */
      public static final String MEAL_DATE = "meal_date";

      /**
       * Orders the daily totals by meal date, one row per charted day.
       */
      public static final String DEFAULT_SORT_ORDER = MEAL_DATE;

   }

   /**
    * The bmi_charting Table holds all of the weights and body mass index for the user.
    */
   public static final class bmi_charting implements BaseColumns {

      /**
       * This is the type that represents a set of bmi entries.
       */
      public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.quavivio.bmi_charting";

      /**
       * This is the type that represents one bmi entry.
       */
      public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.quavivio.bmi_charting";

      /**
       * This is the unique URI to reference the table
       */
      public static final Uri CONTENT_URI = Uri.parse("content://" + fitroidDB.AUTHORITY + "/bmi_charting");

      /**
       * Uses the row id from BaseColumns, so entries come back in the order they were inserted
       * rather than by charting date.
       */
      public static final String DEFAULT_SORT_ORDER = _ID;
      
      /** the date that this Weight was entered */
      public static final String CHARTING_DATE = "charting_date";

      /**
       * The weight entered on CHARTING_DATE, measured in WEIGHT_UNITS.
       */
      public static final String WEIGHT = "weight";

      /**
       * Units the weight was entered in; WEIGHT must be read together with this column.
       */
      public static final String WEIGHT_UNITS = "weight_units";

      /**
       * Body mass index recorded with this weight entry.
       */
      public static final String BMI = "bmi";
      
   }

   /**
    * The body_fat_charting Table holds all of the body fat percentages for the user.
    */
   public static final class body_fat_charting implements BaseColumns {

      /**
       * This is the type that represents a set of body fat entries.
       */
      public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.quavivio.body_fat_charting";

      /**
       * This is the type that represents one body fat entry.
       */
      public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.quavivio.body_fat_charting";

      /**
       * This is the unique URI to reference the table
       */
      public static final Uri CONTENT_URI = Uri.parse("content://" + fitroidDB.AUTHORITY + "/body_fat_charting");

      /**
       * Uses the row id from BaseColumns, so entries come back in the order they were inserted
       * rather than by charting date.
       */
      public static final String DEFAULT_SORT_ORDER = _ID;

      /** the date that this Body Fat % was entered */
      public static final String CHARTING_DATE = "charting_date";

      /**
       * Body fat percentage entered on CHARTING_DATE.
       */
      public static final String BODY_FAT_PERCENT = "body_fat_percent";

   }

   /**
    * The calorie_expenditures table is a grid of activities and calories expended by that body
    * weight.
    */
   public static final class calorie_expenditures implements BaseColumns {

      /**
       * This is the type that represents a set of calorie expenditures.
       */
      public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.quavivio.calorie_expenditures";

      /**
       * This is the type that represents one calorie expenditure.
       */
      public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.quavivio.calorie_expenditures";

      /**
       * This is the unique URI to reference the table
       */
      public static final Uri CONTENT_URI = Uri.parse("content://" + fitroidDB.AUTHORITY + "/calorie_expenditures");

      /**
       * Like the charted_sets sort order, this names a constant declared below it; the qualified
       * reference resolves to the constant "activity", so rows sort alphabetically by activity.
       */
      public static final String DEFAULT_SORT_ORDER = calorie_expenditures.ACTIVITY;

      /** Activity */
      public static final String ACTIVITY = "activity";

      /**
       * Calories expended for the activity at a body weight of 90 lbs; each Wn column holds the
       * value for one body weight, so a row reads across as one activity at every listed weight.
       */
      public static final String W90LBS = "w90lbs";

      /**
       * Value for a body weight of 100 lbs; from 90 to 200 lbs the columns step by 10 lbs.
       */
      public static final String W100LBS = "w100lbs";

      /**
       * Value for a body weight of 110 lbs.
       */
      public static final String W110LBS = "w110lbs";

      /**
       * Value for a body weight of 120 lbs.
       */
      public static final String W120LBS = "w120lbs";

      /**
       * Value for a body weight of 130 lbs.
       */
      public static final String W130LBS = "w130lbs";

      /**
       * Value for a body weight of 140 lbs; a weight such as 145 lbs has no column of its own and
       * lies between this one and W150LBS.
       */
      public static final String W140LBS = "w140lbs";

      /**
       * Value for a body weight of 150 lbs.
       */
      public static final String W150LBS = "w150lbs";

      /**
       * Value for a body weight of 160 lbs.
       */
      public static final String W160LBS = "w160lbs";

      /**
       * Value for a body weight of 170 lbs.
       */
      public static final String W170LBS = "w170lbs";

      /**
       * Value for a body weight of 180 lbs.
       */
      public static final String W180LBS = "w180lbs";

      /**
       * Value for a body weight of 190 lbs.
       */
      public static final String W190LBS = "w190lbs";

      /**
       * Value for a body weight of 200 lbs; above this the columns step by 20 lbs instead of 10.
       */
      public static final String W200LBS = "w200lbs";

      /**
       * Value for a body weight of 220 lbs.
       */
      public static final String W220LBS = "w220lbs";

      /**
       * Value for a body weight of 240 lbs.
       */
      public static final String W240LBS = "w240lbs";

      /**
       * Value for a body weight of 260 lbs.
       */
      public static final String W260LBS = "w260lbs";

      /**
       * Value for a body weight of 280 lbs.
       */
      public static final String W280LBS = "w280lbs";

      /**
       * Value for a body weight of 300 lbs, the heaviest column in the grid.
       */
      public static final String W300LBS = "w300lbs";
   }

}
