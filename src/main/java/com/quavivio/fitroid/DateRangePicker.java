/*
 * Lets the user pick a start date and an end date, each through its own date picker dialog, and
 * returns both as yyyy-MM-dd text to the calling activity. Each date is held as year, zero-based
 * month and day fields. A picker's listener stores the chosen values and redraws the matching text
 * field. Both dates start as today, and submit sends the two field texts back with RESULT_OK under
 * START_DATE and END_DATE.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

public class DateRangePicker extends Activity {

    private EditText txtStartDate;
    private EditText txtEndDate;

    /**
     * Start date; the month is zero-based, as Calendar and DatePicker use it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * End date, with the same zero-based month.
     */
    private int mYear2;
    private int mMonth2;
    private int mDay2;

    /**
     * Ids passed to showDialog and switched on in onCreateDialog and onPrepareDialog.
     */
    static final int DATE_DIALOG_ID = 1;
    static final int DATE_DIALOG_ID2 = 2;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.date_range_picker);

        txtStartDate = (EditText) findViewById(R.id.dateRangeStartText);
        txtEndDate = (EditText) findViewById(R.id.dateRangeEndText);
        
    	Button pickStartDate = (Button) findViewById(R.id.btnDateRangePickerStart);
    	
    	if (pickStartDate != null)
    	{
    		pickStartDate.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
    		pickStartDate.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				showDialog(DATE_DIALOG_ID);
    			}
    		});
    	}
    	
    	Button pickEndDate = (Button) findViewById(R.id.btnDateRangePickerEnd);
    	
    	if (pickEndDate != null)
    	{
    		pickEndDate.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
    		pickEndDate.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				showDialog(DATE_DIALOG_ID2);
    			}
    		});
    	}
    	
    	Button submitButton = (Button) findViewById(R.id.btnDateRangePickerSubmit);
    	
    	if (submitButton != null)
    	{
    		submitButton.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
    		submitButton.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				Intent result = new Intent();
    				// Sends the fields' text as it stands, so anything typed into the fields by
    				// hand is returned instead of the last picked date.
    				result.putExtra("START_DATE", txtStartDate.getText().toString());
    				result.putExtra("END_DATE", txtEndDate.getText().toString());
    				setResult(RESULT_OK, result);
    				finish();
    			}
    		});
    	}

        // The start date begins at the current date in the default time zone.
        final Calendar cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        updateDisplayA();

        // Copied after the start display so both fields show the same date at first.
        mYear2 = mYear;
        mMonth2 = mMonth;
        mDay2 = mDay;
        updateDisplayB();
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DATE_DIALOG_ID:
            // The activity's managed dialog mechanism builds each dialog once per id and reuses
            // it; onPrepareDialog keeps a reused dialog in step with the stored date.
            return new DatePickerDialog(this,
                        mDateSetListener,
                        mYear, mMonth, mDay);

        case DATE_DIALOG_ID2:
            return new DatePickerDialog(this,
                    mDateSetListenerB,
                    mYear2, mMonth2, mDay2);
        }
        // Unknown ids get no dialog.
        return null;
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Runs before each showing, so a reopened dialog starts from the last chosen date rather
        // than the one it was built with.
        switch (id) {
        case DATE_DIALOG_ID:
            ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
            break;
        case DATE_DIALOG_ID2:
            ((DatePickerDialog) dialog).updateDate(mYear2, mMonth2, mDay2);
            break;
        }
    }
    
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

        // Called when the user confirms the start date dialog; the end dialog has its own listener
        // below.
        public void onDateSet(DatePicker view, int year, 
                              int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplayA();
        }
    };

    private DatePickerDialog.OnDateSetListener mDateSetListenerB =
        new DatePickerDialog.OnDateSetListener() {

	    public void onDateSet(DatePicker view, int year, 
	                          int monthOfYear, int dayOfMonth) {
	        mYear2 = year;
	        mMonth2 = monthOfYear;
	        mDay2 = dayOfMonth;
	        updateDisplayB();
	    }
    };

    /**
     * Writes the start date as yyyy-MM-dd, with the year appended as it is. Day and month below 10
     * get a leading zero, so day 7 with month index 8 shows as -09-07 after the year.
     */
    private void updateDisplayA() {
    	String strDay = "";
    	if (mDay > 9)
    	{
    		strDay += mDay;
    	}
    	else
    	{
    		strDay += "0";
    		strDay += mDay; 
    	}
    	
    	// Month is 0 based so add 1
    	int monthTemp = mMonth + 1;
    	String strMonth = "";
    	if (monthTemp > 9)
    	{
    		strMonth += monthTemp;
    	}
    	else
    	{
    		strMonth += "0";
    		strMonth += monthTemp; 
    	}
    	
        txtStartDate.setText(
            new StringBuilder()
                    .append(mYear).append("-").append(strMonth).append("-")
                    .append(strDay));
    }
    
    /**
     * Same formatting as updateDisplayA, applied to the end date field.
     */
    private void updateDisplayB() {
    	String strDay2 = "";
    	if (mDay2 > 9)
    	{
    		strDay2 += mDay2;
    	}
    	else
    	{
    		strDay2 += "0";
    		strDay2 += mDay2; 
    	}
    	
    	// Month is 0 based so add 1
    	int monthTemp2 = mMonth2 + 1;
    	String strMonth2 = "";
    	if (monthTemp2 > 9)
    	{
    		strMonth2 += monthTemp2;
    	}
    	else
    	{
    		strMonth2 += "0";
    		strMonth2 += monthTemp2; 
    	}
    	
        txtEndDate.setText(
            new StringBuilder()
                    .append(mYear2).append("-").append(strMonth2).append("-")
                    .append(strDay2));
    }

}
