/*
 * Estimates the calories burned for one activity row. The row is loaded once by id in onCreate.
 * The Calculate button converts the entered weight to pounds and the time to minutes, picks the
 * weight column nearest that weight, and scales that column's per-30-minute figure by the minutes.
 * The click handler moves the cursor to its row before reading it, and onDestroy closes it.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.utilities.FitroidUtilities;

public class CalorieExpCalculator extends Activity {

    /**
     * Each wNNNlbs column holds the figure for one body weight. getWeightCursorColumn maps a
     * rounded weight to one of these names, so a column added here also needs a case there.
     */
    private static final String[] CALORIES_EXP_PROJECTION = new String[] {
            "_id"
            , "activity"
            , "w90lbs"
            , "w100lbs"
            , "w110lbs"
            , "w120lbs"
            , "w130lbs"
            , "w140lbs"
            , "w150lbs"
            , "w160lbs"
            , "w170lbs"
            , "w180lbs"
            , "w190lbs"
            , "w200lbs"
            , "w220lbs"
            , "w240lbs"
            , "w260lbs"
            , "w280lbs"
            , "w300lbs"
    };

    private Button btnCalculate;
    private Button btnClose;
    private Spinner spnWeightUnits;
    private Spinner spnTimeUnits;
    private EditText txtWeight;
    private EditText txtTime;
    private EditText finalCalories;
    /**
     * Holds the single row for m_selectedActivityId; each calculation moves to that row first.
     */
    private Cursor m_CalExpCursor;
    /**
     * Id from the CAL_EXP_ID extra; it is 0 when the intent has no extras.
     */
    private int m_selectedActivityId;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.calorie_exp_calculator);

        TextView txtTitle = (TextView)findViewById(R.id.txt_cal_exp_calc_title);
        txtTitle.setTextColor(FitRoidSettings.TextSettings.getTextColorForTheme());

        // ArrayAdapter uses each position as the item id, so the selected id 0 is the first entry:
        // pounds here and minutes in the time spinner, per the unit comments below.
        spnWeightUnits = (Spinner) findViewById(R.id.spn_cal_exp_calc_weightunits);
        ArrayAdapter<String> weight_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, this.getResources().getStringArray(R.array.weight_units));
        weight_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnWeightUnits.setAdapter(weight_adapter);

        spnTimeUnits = (Spinner) findViewById(R.id.spn_cal_exp_calc_timeunits);
        ArrayAdapter<String> timeunits_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, this.getResources().getStringArray(R.array.time_units));
        timeunits_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnTimeUnits.setAdapter(timeunits_adapter);

        EditText txtActivity = (EditText)findViewById(R.id.cal_exp_calc_activity);
        txtWeight = (EditText)findViewById(R.id.cal_exp_calc_weight);
        txtTime = (EditText)findViewById(R.id.cal_exp_calc_time);
        finalCalories = (EditText)findViewById(R.id.cal_exp_calc_calories);

        // get the activity id parameter and query the database to get the calories expenditure data
        // for this activity
        Bundle bundle = this.getIntent().getExtras();;
        if (bundle != null) {
            m_selectedActivityId = bundle.getInt("CAL_EXP_ID", 0);
        }

        // Appending the id gives the URI of one row, e.g. id 7 gives CONTENT_URI/7.
        Uri uriTemp = ContentUris.withAppendedId(fitroidDB.calorie_expenditures.CONTENT_URI, m_selectedActivityId);
        m_CalExpCursor = managedQuery(uriTemp, CALORIES_EXP_PROJECTION, null, null, null);

        // The activity name is filled in only when the row exists.
        if (m_CalExpCursor.moveToFirst()) {
            int index = m_CalExpCursor.getColumnIndex("activity");
            txtActivity.setText(m_CalExpCursor.getString(index));
        }

        // Initialize buttons
        btnCalculate = (Button) findViewById(R.id.btn_calc_cal_exp_calculate);
        // The null checks let the layout leave out either button.
        if (btnCalculate != null) {
            btnCalculate.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
            btnCalculate.setOnClickListener(CALCULATE_EXP);
        }

        btnClose = (Button) findViewById(R.id.btn_calc_cal_exp_close);
        if (btnClose != null) {
            btnClose.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CalorieExpCalculator.this.finish();
                }
            });
        }
    }

    /**
     * Validates in order: empty fields first, then a range of 90 to 300 pounds, which matches the
     * lightest and heaviest weight columns.
     */
    private View.OnClickListener CALCULATE_EXP = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // confirm data in the view is valid for processing
            if (txtWeight.getText().length() == 0 ||
                    txtTime.getText().length() == 0 ) {
                FitroidUtilities.DisplayAlert(v.getContext(), R.string.fitroid_message_40);
                return;
            }

            int mWeight;
            int mTime;
            try {
                mWeight = getWeightInPounds();
                // Checked after conversion to pounds, so 50 kg becomes 110 lbs and passes, while
                // 40 kg becomes 88 lbs and is rejected.
                if ((mWeight > 300) || (mWeight < 90)) {
                    FitroidUtilities.DisplayAlert(v.getContext(), R.string.fitroid_message_41);
                    return;
                }
                mTime = getTimeInMinutes();
            } catch (NumberFormatException e) {
                FitroidUtilities.DisplayAlert(v.getContext(), R.string.fitroid_message_2);
                return;
            }

            int weightColumn = CalorieExpCalculator.this.getWeightCursorColumn(mWeight);

            // Moves to the row loaded in onCreate again, since a requery after a restart leaves the
            // cursor before it; without the row there is nothing to calculate.
            if (!m_CalExpCursor.moveToFirst())
                return;
            int cal30minutes = m_CalExpCursor.getInt(weightColumn);

            // The column value is scaled by minutes/30; the whole product is divided last, so
            // 45 minutes at 200 gives exactly 300 before the int cast drops any fraction.
            int totalCalories = (int)((mTime * cal30minutes) / 30.0);

            finalCalories.setText(Integer.toString(totalCalories));
        }
    };

    /**
     * Spinner id 0 means pounds. Any other choice is treated as kilograms, multiplied by 2.2 and
     * truncated, e.g. 70 kg gives 154 lbs.
     */
    private int getWeightInPounds() {
        if (spnWeightUnits.getSelectedItemId() == 0) {
            // selected units are pounds
            return Integer.parseInt(txtWeight.getText().toString());
        }
        else {
            // selected units are kg - convert to pounds
            return (int)(Integer.parseInt(txtWeight.getText().toString()) * 2.2);
        }
    }

    /**
     * Spinner id 0 means whole minutes. Otherwise the text is read as hours, which may be
     * fractional, e.g. 1.5 hours gives 90 minutes.
     */
    private int getTimeInMinutes() {
        if (spnTimeUnits.getSelectedItemId() == 0) {
            // selected units are minutes
            return Integer.parseInt(txtTime.getText().toString());
        }
        else {
            // selected units are hours - convert to minutes
            return (int)(Float.parseFloat(txtTime.getText().toString()) * 60);
        }
    }

    /**
     * Rounds to the nearest 10 lbs up to 200 and to the nearest 20 lbs above that, with halves
     * rounding up. So 144 gives 140, 145 gives 150, 205 gives 200, 210 gives 220 and 290 gives
     * 300. Any rounded value without a matching column falls back to w90lbs.
     */
    private int getWeightCursorColumn(int weight) {
        int adjWeight = weight;

        if (weight < 201) {
            // for weight below 200 column are split into 10 increments
            if ((weight % 10) < 5) {
                adjWeight = weight - (weight % 10);
            }
            else {
                adjWeight = weight + (10 - (weight % 10));
            }
        }
        else {
            // for weight above 200 column are split into 20 increments
            if ((weight % 20) < 10) {
                adjWeight = weight - (weight % 20);
            }
            else {
                adjWeight = weight + (20 - (weight % 20));
            }
        }

        // return the column from data
        switch (adjWeight) {
        case 90:
            return m_CalExpCursor.getColumnIndex("w90lbs");
        case 100:
            return m_CalExpCursor.getColumnIndex("w100lbs");
        case 110:
            return m_CalExpCursor.getColumnIndex("w110lbs");
        case 120:
            return m_CalExpCursor.getColumnIndex("w120lbs");
        case 130:
            return m_CalExpCursor.getColumnIndex("w130lbs");
        case 140:
            return m_CalExpCursor.getColumnIndex("w140lbs");
        case 150:
            return m_CalExpCursor.getColumnIndex("w150lbs");
        case 160:
            return m_CalExpCursor.getColumnIndex("w160lbs");
        case 170:
            return m_CalExpCursor.getColumnIndex("w170lbs");
        case 180:
            return m_CalExpCursor.getColumnIndex("w180lbs");
        case 190:
            return m_CalExpCursor.getColumnIndex("w190lbs");
        case 200:
            return m_CalExpCursor.getColumnIndex("w200lbs");
        case 220:
            return m_CalExpCursor.getColumnIndex("w220lbs");
        case 240:
            return m_CalExpCursor.getColumnIndex("w240lbs");
        case 260:
            return m_CalExpCursor.getColumnIndex("w260lbs");
        case 280:
            return m_CalExpCursor.getColumnIndex("w280lbs");
        case 300:
            return m_CalExpCursor.getColumnIndex("w300lbs");
        default:
            return m_CalExpCursor.getColumnIndex("w90lbs");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the managedQuery cursor when the screen is destroyed.
        m_CalExpCursor.close();
    }
}
