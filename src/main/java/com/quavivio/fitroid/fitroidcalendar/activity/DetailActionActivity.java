/*
 * Base screen for editing an action's title, date-time and description. Subclasses supply the
 * initial values, and they supply what saving does through processAction. The date is held as
 * epoch milliseconds, and the date and time pickers both round-trip it through one shared
 * Calendar, each changing only its own fields. Save passes the text fields and the date to
 * processAction and finishes with RESULT_OK. Back finishes with RESULT_CANCELED.
 */
package com.quavivio.fitroid.fitroidcalendar.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.quavivio.fitroid.R;
import com.quavivio.fitroid.utilities.DateUtil;

import java.util.Calendar;

public abstract class DetailActionActivity extends PersistentActivity {

	/**
	 * One Calendar is reused by every picker listener. Each use first resets it from date, so
	 * values left over from an earlier pick never carry into the next one.
	 */
	private Calendar calendar = Calendar.getInstance();
	
	/**
	 * Holds epoch milliseconds and stays 0 until setDate or a picker assigns it.
	 */
	private long date;
	private EditText mTitle;
	private EditText mDate;
	private EditText mDescription;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.action_detail);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The view fields are looked up here, so setDate, setTitle and setDescription work only
		// after super.onStart(). The subclasses call them after it.
		showContent();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		showContent();
	}
	
	/**
	 * Re-fetches the views and re-attaches the same listener objects, so running this on both
	 * start and resume only reassigns them.
	 */
	private void showContent() {
		mTitle = (EditText)findViewById(R.id.title);
		mDate = (EditText)findViewById(R.id.date);
		mDescription = (EditText)findViewById(R.id.description);
		findViewById(R.id.back).setOnClickListener(backListener);
		findViewById(R.id.save).setOnClickListener(saveListener);
		findViewById(R.id.setDate).setOnClickListener(setDateListener);
		findViewById(R.id.setTime).setOnClickListener(setTimeListener);
	}

	protected void setDate(long date) {
		this.date = date;
		mDate.setText(DateUtil.getShortDateTimeFormat(date));
	}
	
	protected void setTitle(String title) {
		mTitle.setText(title);
	}
	
	protected void setDescription(String description) {
		mDescription.setText(description);
	}
	
	/**
	 * The save button calls this with the current texts and the date. It is package-private, so
	 * only subclasses in this package can implement it.
	 */
	abstract void processAction(String title, long date, String description);
	
	private View.OnClickListener backListener = 
		new View.OnClickListener(){
		public void onClick(View v) {
			setResult(RESULT_CANCELED);
			finish();
		}
	};
	
	private View.OnClickListener saveListener = 
		new View.OnClickListener(){
		public void onClick(View v) {
			processAction(
					mTitle.getText().toString(), 
					date, 
					mDescription.getText().toString());
			
			// RESULT_OK is set only after processAction returns.
			setResult(RESULT_OK);
			finish();
		}
	};
	
	private View.OnClickListener setDateListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			calendar.setTimeInMillis(date);
			new DatePickerDialog(
					DetailActionActivity.this,
				    dateChangeListener, 
				    calendar.get(Calendar.YEAR), 
				    calendar.get(Calendar.MONTH),
				    calendar.get(Calendar.DAY_OF_MONTH))
				    .show();
		}
		
	};
	
	private DatePickerDialog.OnDateSetListener dateChangeListener = new DatePickerDialog.OnDateSetListener(){
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			calendar.setTimeInMillis(date);
			// Only year, month and day change, and the old time of day is kept. For example, 10:30
			// moved to another date is still 10:30. DatePicker's month is 0-based like
			// Calendar.MONTH, so it is passed through unchanged.
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			
			date = calendar.getTimeInMillis();
			setDate(date);
		}
		
	};
		
	private View.OnClickListener setTimeListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			calendar.setTimeInMillis(date);
			new TimePickerDialog(
					DetailActionActivity.this, 
					timeChangeListener, 
					calendar.get(Calendar.HOUR_OF_DAY), 
					calendar.get(Calendar.MINUTE), 
					false)
					.show();
		}
		
	};
	
	private TimePickerDialog.OnTimeSetListener timeChangeListener = new TimePickerDialog.OnTimeSetListener() {
		
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			calendar.setTimeInMillis(date);
			// Only hour and minute change; the date and the seconds of the old value are kept.
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);
			
			date = calendar.getTimeInMillis();
			setDate(date);			
		}
	};
}
