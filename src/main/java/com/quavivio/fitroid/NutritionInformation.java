/*
 * Shows a nutrition-facts screen for one food row, found by the id passed in the launching
 * intent's extras. onCreate binds the label views and reads the food's per-100-gram values through
 * a content URI into instance fields. It then fills a serving spinner with a 100 g entry plus up
 * to two gram-weighted portions described by the row. The spinner's selection listener scales the
 * stored values by the chosen portion's gram weight, recomputes the percentage fields against
 * fixed daily reference amounts and writes each label, so it reads the state that onCreate loaded.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.utilities.FitroidUtilities;

public class NutritionInformation extends Activity {

  /**
   * Reference daily amounts that each percentage is measured against: a portion holding exactly
   * the constant's amount shows 100%, and half of it shows 50%.
   */
  private static final float FAT_2000DIET = 65;
  private static final float SATFAT_2000DIET = 20;
  private static final float CHOLESTEROL_2000DIET = 300;
  private static final float SODIUM_2000DIET = 2400;
  private static final float POTASSIUM_2000DIET = 3500;
  private static final float CARBOHYDRATE_2000DIET = 300;
  private static final float FIBER_2000DIET = 25;
  private static final float VITAMINA_2000DIET = 5000;
  private static final float VITAMINC_2000DIET = 60;
  private static final float CALCIUM_2000DIET = 1000;
  private static final float IRON_2000DIET = 18;

  /**
   * Stays -1 only when the intent carries no extras; onCreate tests it for a negative value before
   * the lookup.
   */
  private int foodID = -1;
  /**
   * Index of the spinner row to preselect: 0 is the fixed 100 g row, and 1 and 2 are the portions
   * built from the row's gram-weight columns.
   */
  private int mServingSizeId = 0;

  // Nutritional values per 100 grams
  private int iServings;

  /**
   * Calories per 100 g as read from the row; the listener scales it per portion and truncates to a
   * whole number.
   */
  private int iCalories;

  private float iTotalFat;
  /**
   * This and the other *Percent fields are rewritten by the selection listener on each choice and
   * then formatted into the labels, so they always reflect the latest selected portion.
   */
  private int iTotalFatPercent;

  private float iSatFat;
  private int iSatFatPercent;

  private int iCholesterol;
  private int iCholesterolPercent;

  private int iSodium;
  private int iSodiumPercent;

  private int iPotassium;
  private int iPotassiumPercent;

  private float iCarbohydrate;
  private int iCarbohydratePercent;

  private float iDietaryFiber;
  private int iFiberPercent;

  private float iSugar;

  private float iProtein;
  private int iVitaminA;
  private int iVitaminAPercent;
  private float iCalcium;
  private int iCalciumPercent;

  private float iVitaminC;
  private int iVitaminCPercent;
  private float iIron;
  private int iIronPercent;

  /**
   * Gram weights of the two portions; each stays 0 when its column is null, and the listener
   * multiplies by it, so a zero weight gives all-zero amounts.
   */
  private int gmWt1 = 0;
  private int gmWt2 = 0;

  // Food nutritional Values
  private String[] FOOD_PROJECTION = new String[] { "energy", "lipid_tot", "saturated_fat",
      "cholestorol", "sodium", "potassium", "carbohydrate",
      "dietary_fiber", "sugar", "protein", "vitamin_a",
      "calcium", "thiamin", "vitamin_c", "iron",
      "vitamin_b6", "vitamin_b12", "gram_wt_1", "gram_wt_1_desc",
      "gram_wt_2", "gram_wt_2_desc" };

  /**
   * Label views bound once in onCreate and written only by the selection listener.
   */
  private TextView mTxtServings;
  private TextView mTxtCalories;
  private TextView mTxtTotalFat;
  private TextView mTxtSatFat;
  private TextView mTxtCholesterol;
  private TextView mTxtSodium;
  private TextView mTxtPotassium;
  private TextView mTxtCarbohydrate;
  private TextView mTxtDietaryFiber;
  private TextView mTxtSugar;
  private TextView mTxtProtein;
  private TextView mTxtTotalFatPercent;
  private TextView mTxtSatFatPercent;
  private TextView mTxtCholesterolPercent;
  private TextView mTxtPotassiumPercent;
  private TextView mTxtSodiumPercent;
  private TextView mTxtCarbohydratePercent;
  private TextView mTxtFiberPercent;
  private TextView mTxtVitaminAPercent;
  private TextView mTxtVitaminCPercent;
  private TextView mTxtCalciumPercent;
  private TextView mTxtIronPercent;

  /**
   * Lists "100 grams" plus one entry per non-null portion description; the entry's position
   * selects the case in the listener's switch.
   */
  private Spinner mSpnServings;

  @Override
  protected void onCreate(Bundle icicle) {
    super.onCreate(icicle);

    // Inflate our UI from its XML layout description.
    setContentView(R.layout.nutrition_facts);

    mTxtServings = (TextView) findViewById(R.id.nut_serving_size);
    mTxtCalories = (TextView) findViewById(R.id.nut_calories);
    mTxtTotalFat = (TextView) findViewById(R.id.nut_total_fat);
    mTxtSatFat = (TextView) findViewById(R.id.nut_sat_fat);
    mTxtCholesterol = (TextView) findViewById(R.id.nut_cholesterol);
    mTxtSodium = (TextView) findViewById(R.id.nut_sodium);
    mTxtPotassium = (TextView) findViewById(R.id.nut_potassium);
    mTxtCarbohydrate = (TextView) findViewById(R.id.nut_carboydrate);
    mTxtDietaryFiber = (TextView) findViewById(R.id.nut_dietary_fiber);
    mTxtSugar = (TextView) findViewById(R.id.nut_sugars);
    mTxtProtein = (TextView) findViewById(R.id.nut_protein);
    mTxtTotalFatPercent = (TextView) findViewById(R.id.nut_total_fat_percent);
    mTxtSatFatPercent = (TextView) findViewById(R.id.nut_sat_fat_percent);
    mTxtCholesterolPercent = (TextView) findViewById(R.id.nut_cholesterol_percent);
    mTxtPotassiumPercent = (TextView) findViewById(R.id.nut_potassium_percent);
    mTxtSodiumPercent = (TextView) findViewById(R.id.nut_sodium_percent);
    mTxtCarbohydratePercent = (TextView) findViewById(R.id.nut_carbohydrate_percent);
    mTxtFiberPercent = (TextView) findViewById(R.id.nut_dietary_fiber_percent);
    mTxtVitaminAPercent = (TextView) findViewById(R.id.nut_vitamin_a);
    mTxtVitaminCPercent = (TextView) findViewById(R.id.nut_vitamin_c);
    mTxtCalciumPercent = (TextView) findViewById(R.id.nut_calcium);
    mTxtIronPercent = (TextView) findViewById(R.id.nut_iron);
    mSpnServings = (Spinner) findViewById(R.id.spn_nut_servingsize);

    // Bundle.getInt returns 0 for an absent key, so extras without FOOD_ID give 0 rather than -1,
    // and a missing SERVING_SIZE_ID preselects the 100 g row.
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      foodID = extras.getInt("FOOD_ID");
      mServingSizeId = extras.getInt("SERVING_SIZE_ID", 0);
    }
    // The alert does not return from onCreate, so the query below runs in either case.
    if (foodID < 0) {
      // We have a problem here
      new AlertDialog.Builder(this)
          .setTitle(getApplicationContext().getResources().getString(R.string.error_message_title))
          .setMessage(getApplicationContext().getResources().getString(R.string.fitroid_message_6))
          .setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
              // nothing now
            }
          }).show();
    }
    // Get the data from DB
    Uri uriTemp = ContentUris.withAppendedId(fitroidDB.foods_db.CONTENT_URI, foodID);
    // A managed query ties the cursor's lifecycle to this activity, which is why it is not closed
    // here; the projection must contain every column name that getColumnIndex looks up below.
    Cursor tempCursor = managedQuery(uriTemp, FOOD_PROJECTION, null, null, null);

    String gmWtDesc1 = null;
    String gmWtDesc2 = null;

    // If we have anything, load it up
    if (tempCursor.moveToFirst()) {

      int servingsColumn = tempCursor.getColumnIndex("gram_wt_1");
      int caloriesColumn = tempCursor.getColumnIndex("energy");
      int totalFatColumn = tempCursor.getColumnIndex("lipid_tot");
      int satFatColumn = tempCursor.getColumnIndex("saturated_fat");
      int cholestorolColumn = tempCursor.getColumnIndex("cholestorol");
      int sodiumColumn = tempCursor.getColumnIndex("sodium");
      int potassiumColumn = tempCursor.getColumnIndex("potassium");
      int carbohydrateColumn = tempCursor.getColumnIndex("carbohydrate");
      int dietaryFiberColumn = tempCursor.getColumnIndex("dietary_fiber");
      int sugarColumn = tempCursor.getColumnIndex("sugar");
      int proteinColumn = tempCursor.getColumnIndex("protein");
      int vitaminAColumn = tempCursor.getColumnIndex("vitamin_a");
      int calciumColumn = tempCursor.getColumnIndex("calcium");
      int vitaminCColumn = tempCursor.getColumnIndex("vitamin_c");
      int ironColumn = tempCursor.getColumnIndex("iron");

      // The weight and description columns are checked for null separately, so a portion's label
      // and its gram weight can come from columns in different states.
      int gramWt1Column = tempCursor.getColumnIndex("gram_wt_1");
      int gramWt1DescColumn = tempCursor.getColumnIndex("gram_wt_1_desc");
      int gramWt2Column = tempCursor.getColumnIndex("gram_wt_2");
      int gramWt2DescColumn = tempCursor.getColumnIndex("gram_wt_2_desc");

      // The per-100-gram values are copied into fields because the listener reads them later,
      // after this cursor is no longer used.
      iServings = tempCursor.getInt(servingsColumn);
      iCalories = tempCursor.getInt(caloriesColumn);
      iTotalFat = tempCursor.getFloat(totalFatColumn);
      iSatFat = tempCursor.getFloat(satFatColumn);
      iCholesterol = tempCursor.getInt(cholestorolColumn);
      iSodium = tempCursor.getInt(sodiumColumn);
      iPotassium = tempCursor.getInt(potassiumColumn);
      iCarbohydrate = tempCursor.getFloat(carbohydrateColumn);
      iDietaryFiber = tempCursor.getFloat(dietaryFiberColumn);
      iSugar = tempCursor.getFloat(sugarColumn);
      iProtein = tempCursor.getFloat(proteinColumn);
      iVitaminA = tempCursor.getInt(vitaminAColumn);
      iCalcium = tempCursor.getFloat(calciumColumn);
      iVitaminC = tempCursor.getFloat(vitaminCColumn);
      iIron = tempCursor.getFloat(ironColumn);

      // Starts at 1 for the fixed 100 g entry and grows by one for each non-null description
      // column, giving 1 to 3 spinner entries.
      int iServingsArraySize = 1;

      if (!tempCursor.isNull(gramWt1Column)) {
        // Reading as a float and casting truncates the weight, so a stored 28.35 becomes 28 g both
        // in the label and in the scaling.
        gmWt1 = (int) tempCursor.getFloat(gramWt1Column);
      }
      if (!tempCursor.isNull(gramWt1DescColumn)) {
        gmWtDesc1 = tempCursor.getString(gramWt1DescColumn);
        iServingsArraySize++;
      }
      if (!tempCursor.isNull(gramWt2Column)) {
        gmWt2 = tempCursor.getInt(gramWt2Column);
      }
      if (!tempCursor.isNull(gramWt2DescColumn)) {
        gmWtDesc2 = tempCursor.getString(gramWt2DescColumn);
        iServingsArraySize++;
      }
      // Each portion label joins the description with its gram weight, for example "1 cup" and 240
      // give "1 cup (240g)".
      String[] servings = new String[iServingsArraySize];

      if (iServingsArraySize == 1) {
        servings[0] = "100 grams";

      } else if (iServingsArraySize == 2) {
        servings[0] = "100 grams";
        servings[1] = gmWtDesc1 + " (" + gmWt1 + "g)";
      } else if (iServingsArraySize == 3) {
        servings[0] = "100 grams";
        servings[1] = gmWtDesc1 + " (" + gmWt1 + "g)";
        servings[2] = gmWtDesc2 + " (" + gmWt2 + "g)";

      }
      // Load the servings details in the spinner
      ArrayAdapter<String> servingsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, servings);
      servingsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      mSpnServings.setAdapter(servingsAdapter);
      // The listener is attached before the selection is set, so the labels are filled from the
      // preselected row once the spinner reports it.
      mSpnServings.setOnItemSelectedListener(SELECT_SERVINGS);
      // set the spinner default.
      mSpnServings.setSelection(mServingSizeId);
    } else {// We didn't find the food ID
      // Reached when the lookup returns no row; the spinner then stays without an adapter, and no
      // label is filled.
      FitroidUtilities.DisplayAlert(NutritionInformation.this, R.string.fitroid_message_6);
    }

  }

  /**
   * Created by a field initializer, which runs when the instance is constructed and before
   * onCreate, so it is non-null when onCreate registers it.
   */
  private AdapterView.OnItemSelectedListener SELECT_SERVINGS = new AdapterView.OnItemSelectedListener() {
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
      // Zero defaults are what get shown if the position matches no case; the percent fields then
      // keep whatever the previous selection left in them.
      int tmpServingSize = 0;
      int tmpCalories = 0;
      float tmpTotalFat = 0;
      float tmpSatFat = 0;
      float tmpCholesterol = 0;
      float tmpSodium = 0;
      float tmpPotassium = 0;
      float tmpCarbohydrate = 0;
      float tmpDietaryFiber = 0;
      float tmpSugar = 0;
      float tmpProtein = 0;
      float tmpVitaminA = 0;
      float tmpCalcium = 0;
      float tmpVitaminC = 0;
      float tmpIron = 0;

      // The position is the spinner index: 0 shows the stored per-100-gram values unchanged, and 1
      // and 2 scale them by gmWt1 and gmWt2.
      switch (position) {
      case 0:
        tmpServingSize = 100;
        tmpCalories = iCalories;
        tmpTotalFat = iTotalFat;
        tmpSatFat = iSatFat;
        tmpCholesterol = iCholesterol;
        tmpSodium = iSodium;
        tmpPotassium = iPotassium;
        tmpCarbohydrate = iCarbohydrate;
        tmpDietaryFiber = iDietaryFiber;
        tmpSugar = iSugar;
        tmpProtein = iProtein;
        tmpVitaminA = iVitaminA;
        tmpCalcium = iCalcium;
        tmpVitaminC = iVitaminC;
        tmpIron = iIron;

        // Each percent is the amount divided by its reference, times 100, truncated: 12.9 g fat
        // gives 12.9 / 65 * 100 = 19.8, shown as 19%.
        iTotalFatPercent = (int) ((tmpTotalFat / FAT_2000DIET) * 100);
        iSatFatPercent = (int) ((tmpSatFat / SATFAT_2000DIET) * 100);
        iCholesterolPercent = (int) ((tmpCholesterol / CHOLESTEROL_2000DIET) * 100);
        iSodiumPercent = (int) ((tmpSodium / SODIUM_2000DIET) * 100);
        iPotassiumPercent = (int) ((tmpPotassium / POTASSIUM_2000DIET) * 100);
        iCarbohydratePercent = (int) ((tmpCarbohydrate / CARBOHYDRATE_2000DIET) * 100);
        iFiberPercent = (int) ((tmpDietaryFiber / FIBER_2000DIET) * 100);
        iVitaminAPercent = (int) ((tmpVitaminA / VITAMINA_2000DIET) * 100);
        iVitaminCPercent = (int) ((tmpVitaminC / VITAMINC_2000DIET) * 100);
        iCalciumPercent = (int) ((tmpCalcium / CALCIUM_2000DIET) * 100);
        iIronPercent = (int) ((tmpIron / IRON_2000DIET) * 100);
        break;
      case 1:
        tmpServingSize = gmWt1;
        // Scales the per-100 g value to the chosen portion by gram weight divided by 100; calories
        // are then truncated. Example: 250 kcal per 100 g with a 40 g portion gives 250 * 40 * 0.01
        // = 100.
        tmpCalories = (int) (iCalories * gmWt1 * 0.01);
        // The other amounts keep their fractions. Example: 4.9 g fat per 100 g and a 50 g portion
        // give 2.45 g, labelled as 2g.
        tmpTotalFat = (float) (iTotalFat * gmWt1 * 0.01);
        tmpSatFat = (float) (iSatFat * gmWt1 * 0.01);
        tmpCholesterol = (float) (iCholesterol * gmWt1 * 0.01);
        tmpSodium = (float) (iSodium * gmWt1 * 0.01);
        tmpPotassium = (float) (iPotassium * gmWt1 * 0.01);
        tmpCarbohydrate = (float) (iCarbohydrate * gmWt1 * 0.01);
        tmpDietaryFiber = (float) (iDietaryFiber * gmWt1 * 0.01);
        tmpSugar = (float) (iSugar * gmWt1 * 0.01);
        // Protein keeps its decimals, as on the 100 g row.
        tmpProtein = (float) (iProtein * gmWt1 * 0.01);
        tmpVitaminA = (float) (iVitaminA * gmWt1 * 0.01);
        tmpCalcium = (float) (iCalcium * gmWt1 * 0.01);
        tmpVitaminC = (float) (iVitaminC * gmWt1 * 0.01);
        tmpIron = (float) (iIron * gmWt1 * 0.01);

        // The percentages are taken from the portion amounts with their fractions, so a portion
        // under 1 mg of iron still counts.
        iTotalFatPercent = (int) ((tmpTotalFat / FAT_2000DIET) * 100);
        iSatFatPercent = (int) ((tmpSatFat / SATFAT_2000DIET) * 100);
        iCholesterolPercent = (int) ((tmpCholesterol / CHOLESTEROL_2000DIET) * 100);
        iSodiumPercent = (int) ((tmpSodium / SODIUM_2000DIET) * 100);
        iPotassiumPercent = (int) ((tmpPotassium / POTASSIUM_2000DIET) * 100);
        iCarbohydratePercent = (int) ((tmpCarbohydrate / CARBOHYDRATE_2000DIET) * 100);
        iFiberPercent = (int) ((tmpDietaryFiber / FIBER_2000DIET) * 100);
        iVitaminAPercent = (int) ((tmpVitaminA / VITAMINA_2000DIET) * 100);
        iVitaminCPercent = (int) ((tmpVitaminC / VITAMINC_2000DIET) * 100);
        iCalciumPercent = (int) ((tmpCalcium / CALCIUM_2000DIET) * 100);
        iIronPercent = (int) ((tmpIron / IRON_2000DIET) * 100);
        break;
      case 2:
        tmpServingSize = gmWt2;
        // Same scaling with the second weight: 500 mg sodium per 100 g and a 28 g portion give 500
        // * 28 * 0.01 = 140 mg, and then 140 / 2400 * 100 = 5.8, shown as 5%.
        tmpCalories = (int) (iCalories * gmWt2 * 0.01);
        tmpTotalFat = (float) (iTotalFat * gmWt2 * 0.01);
        tmpSatFat = (float) (iSatFat * gmWt2 * 0.01);
        tmpCholesterol = (float) (iCholesterol * gmWt2 * 0.01);
        tmpSodium = (float) (iSodium * gmWt2 * 0.01);
        tmpPotassium = (float) (iPotassium * gmWt2 * 0.01);
        tmpCarbohydrate = (float) (iCarbohydrate * gmWt2 * 0.01);
        tmpDietaryFiber = (float) (iDietaryFiber * gmWt2 * 0.01);
        tmpSugar = (float) (iSugar * gmWt2 * 0.01);
        tmpProtein = (float) (iProtein * gmWt2 * 0.01);
        tmpVitaminA = (float) (iVitaminA * gmWt2 * 0.01);
        tmpCalcium = (float) (iCalcium * gmWt2 * 0.01);
        tmpVitaminC = (float) (iVitaminC * gmWt2 * 0.01);
        tmpIron = (float) (iIron * gmWt2 * 0.01);

        iTotalFatPercent = (int) ((tmpTotalFat / FAT_2000DIET) * 100);
        iSatFatPercent = (int) ((tmpSatFat / SATFAT_2000DIET) * 100);
        iCholesterolPercent = (int) ((tmpCholesterol / CHOLESTEROL_2000DIET) * 100);
        iSodiumPercent = (int) ((tmpSodium / SODIUM_2000DIET) * 100);
        iPotassiumPercent = (int) ((tmpPotassium / POTASSIUM_2000DIET) * 100);
        iCarbohydratePercent = (int) ((tmpCarbohydrate / CARBOHYDRATE_2000DIET) * 100);
        iFiberPercent = (int) ((tmpDietaryFiber / FIBER_2000DIET) * 100);
        iVitaminAPercent = (int) ((tmpVitaminA / VITAMINA_2000DIET) * 100);
        iVitaminCPercent = (int) ((tmpVitaminC / VITAMINC_2000DIET) * 100);
        iCalciumPercent = (int) ((tmpCalcium / CALCIUM_2000DIET) * 100);
        iIronPercent = (int) ((tmpIron / IRON_2000DIET) * 100);
        break;
      }

      // Set them to the UI
      mTxtServings.setText(Integer.toString(tmpServingSize) + "g");
      mTxtCalories.setText("Calories " + Integer.toString(tmpCalories));
      mTxtTotalFat.setText("Total Fat " + Integer.toString((int) tmpTotalFat) + "g");
      mTxtSatFat.setText("Saturated Fat " + Integer.toString((int) tmpSatFat) + "g");
      mTxtCholesterol.setText("Cholesterol " + Integer.toString((int) tmpCholesterol) + "mg");
      mTxtSodium.setText("Sodium " + Integer.toString((int) tmpSodium) + "mg");
      mTxtPotassium.setText("Potassium " + Integer.toString((int) tmpPotassium) + "mg");
      mTxtCarbohydrate.setText("Total Carbohydrate " + Integer.toString((int) tmpCarbohydrate) + "g");
      mTxtDietaryFiber.setText("Dietary Fiber " + Integer.toString((int) tmpDietaryFiber) + "g");
      mTxtSugar.setText("Sugars " + Integer.toString((int) tmpSugar) + "g");
      mTxtProtein.setText("Protein " + Float.toString(tmpProtein) + "g");
      // The percent labels read the fields computed in the switch above, not the temporary
      // amounts, so they must be written after the switch runs.
      mTxtTotalFatPercent.setText(Integer.toString(iTotalFatPercent) + "%");
      mTxtSatFatPercent.setText(Integer.toString(iSatFatPercent) + "%");
      mTxtCholesterolPercent.setText(Integer.toString(iCholesterolPercent) + "%");
      mTxtPotassiumPercent.setText(Integer.toString(iPotassiumPercent) + "%");
      mTxtSodiumPercent.setText(Integer.toString(iSodiumPercent) + "%");
      mTxtCarbohydratePercent.setText(Integer.toString(iCarbohydratePercent) + "%");
      mTxtFiberPercent.setText(Integer.toString(iFiberPercent) + "%");
      // Vitamin A, vitamin C, calcium and iron are shown only as percentages, each with its name
      // in front.
      mTxtVitaminAPercent.setText("Vitamin A " + Integer.toString(iVitaminAPercent) + "%");
      mTxtVitaminCPercent.setText("Vitamin C " + Integer.toString(iVitaminCPercent) + "%");
      mTxtCalciumPercent.setText("Calcium " + Integer.toString(iCalciumPercent) + "%");
      mTxtIronPercent.setText("Iron " + Integer.toString(iIronPercent) + "%");

    }

    // Leaves the labels as they were after the last selection.
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
      // Do nothing.
    }
  };
}
