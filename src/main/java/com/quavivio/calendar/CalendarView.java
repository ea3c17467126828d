/*
 * Shows a month as a Monday-first grid of 42 day cells, filled with the last days of the previous
 * month, the month itself and the first days of the next. setupAppearance inflates the layout,
 * wires the cells and buttons, and creates the CalendarManager that refreshState uses to step
 * months and number cells. Focus and click listeners track the selected cell, switch months when a
 * grey cell is chosen and report its date to the CalendarDateListener. After each refresh the
 * hosting PersistentActivity is asked which dates have actions, and on focus two content providers
 * are queried to tick the workout and meal checkboxes.
 */
package com.quavivio.calendar;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.fitroid.FitRoidSettings;
import com.quavivio.fitroid.R;
import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.fitroidcalendar.activity.PersistentActivity;
import com.quavivio.fitroid.utilities.DateUtil;

public class CalendarView extends LinearLayout {

    private static final String[] DAILY_MUSCLES_PROJECTION = new String[] {"_id", "description"};
    private static final String[] DAILY_MEALS_PROJECTION = new String[] {"_id", "description"};
	/**
	 * Six rows of seven days, enough for any month once leading and trailing days fill the rest.
	 */
	private static final int AMOUNT_OF_FIELDS = 42;
	/**
	 * Indexed row by row; column 0 is Monday.
	 */
	private final DayOfMonthField[] fields = new DayOfMonthField[AMOUNT_OF_FIELDS];

	private CalendarDateListener calendarClickListener;

	/**
	 * True until the first refresh has located currentField.
	 */
	private boolean isInitialLaunch = true;

	/**
	 * Cell holding the date the view was opened with, drawn with day_c while that month is shown.
	 */
	private DayOfMonthField currentField;
	/**
	 * Last cell to gain focus; clicks and the month buttons read their day and date from it.
	 */
	private DayOfMonthField focusedField;

	private CalendarManager calendarManager;

	/**
	 * Month and year of the opening date, used to tell when the grid shows that month again.
	 */
	private int currentMonth;
	private int currentYear;

	private CheckBox ckbxWorkoutPlan;
	private CheckBox ckbxMealPlan;
	
	public CalendarView(Context context, long date, CalendarDateListener calendarListener) {
		super(context);

		calendarClickListener = calendarListener;

		setupAppearance(date);
	}

	public void setupAppearance(long date) {
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.calendar_grid, null, true);

		addView(view, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		Button previousButton = (Button) findViewById(R.id.previous);
		previousButton.setOnClickListener(previousClickBtn);
        previousButton.setBackgroundResource(FitRoidSettings.ButtonSettings.getCalendarNavResId());

		Button nextButton = (Button) findViewById(R.id.next);
		nextButton.setOnClickListener(nextClickBtn);
        nextButton.setBackgroundResource(FitRoidSettings.ButtonSettings.getCalendarNavResId());

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.titleLayout1);
        linearLayout.setBackgroundResource(FitRoidSettings.ButtonSettings.getCalendarTopbarResId());

		fields[0] = (DayOfMonthField) findViewById(R.id.field_00);
		fields[1] = (DayOfMonthField) findViewById(R.id.field_01);
		fields[2] = (DayOfMonthField) findViewById(R.id.field_02);
		fields[3] = (DayOfMonthField) findViewById(R.id.field_03);
		fields[4] = (DayOfMonthField) findViewById(R.id.field_04);
		fields[5] = (DayOfMonthField) findViewById(R.id.field_05);
		fields[6] = (DayOfMonthField) findViewById(R.id.field_06);
		// Columns 5 and 6 are Saturday and Sunday in the Monday-first grid, so their current-month
		// days are drawn red.
		fields[5].setWeekEnd(true);
		fields[6].setWeekEnd(true);

		fields[7] = (DayOfMonthField) findViewById(R.id.field_07);
		fields[8] = (DayOfMonthField) findViewById(R.id.field_08);
		fields[9] = (DayOfMonthField) findViewById(R.id.field_09);
		fields[10] = (DayOfMonthField) findViewById(R.id.field_10);
		fields[11] = (DayOfMonthField) findViewById(R.id.field_11);
		fields[12] = (DayOfMonthField) findViewById(R.id.field_12);
		fields[13] = (DayOfMonthField) findViewById(R.id.field_13);
		fields[12].setWeekEnd(true);
		fields[13].setWeekEnd(true);

		fields[14] = (DayOfMonthField) findViewById(R.id.field_14);
		fields[15] = (DayOfMonthField) findViewById(R.id.field_15);
		fields[16] = (DayOfMonthField) findViewById(R.id.field_16);
		fields[17] = (DayOfMonthField) findViewById(R.id.field_17);
		fields[18] = (DayOfMonthField) findViewById(R.id.field_18);
		fields[19] = (DayOfMonthField) findViewById(R.id.field_19);
		fields[20] = (DayOfMonthField) findViewById(R.id.field_20);
		fields[19].setWeekEnd(true);
		fields[20].setWeekEnd(true);

		fields[21] = (DayOfMonthField) findViewById(R.id.field_21);
		fields[22] = (DayOfMonthField) findViewById(R.id.field_22);
		fields[23] = (DayOfMonthField) findViewById(R.id.field_23);
		fields[24] = (DayOfMonthField) findViewById(R.id.field_24);
		fields[25] = (DayOfMonthField) findViewById(R.id.field_25);
		fields[26] = (DayOfMonthField) findViewById(R.id.field_26);
		fields[27] = (DayOfMonthField) findViewById(R.id.field_27);
		fields[26].setWeekEnd(true);
		fields[27].setWeekEnd(true);

		fields[28] = (DayOfMonthField) findViewById(R.id.field_28);
		fields[29] = (DayOfMonthField) findViewById(R.id.field_29);
		fields[30] = (DayOfMonthField) findViewById(R.id.field_30);
		fields[31] = (DayOfMonthField) findViewById(R.id.field_31);
		fields[32] = (DayOfMonthField) findViewById(R.id.field_32);
		fields[33] = (DayOfMonthField) findViewById(R.id.field_33);
		fields[34] = (DayOfMonthField) findViewById(R.id.field_34);
		fields[33].setWeekEnd(true);
		fields[34].setWeekEnd(true);

		fields[35] = (DayOfMonthField) findViewById(R.id.field_35);
		fields[36] = (DayOfMonthField) findViewById(R.id.field_36);
		fields[37] = (DayOfMonthField) findViewById(R.id.field_37);
		fields[38] = (DayOfMonthField) findViewById(R.id.field_38);
		fields[39] = (DayOfMonthField) findViewById(R.id.field_39);
		fields[40] = (DayOfMonthField) findViewById(R.id.field_40);
		fields[41] = (DayOfMonthField) findViewById(R.id.field_41);
		fields[40].setWeekEnd(true);
		fields[41].setWeekEnd(true);

		for (DayOfMonthField field : fields) {
			field.setOnClickListener(onCellClickListener);
			field.setOnFocusChangeListener(onCellFocusChangeListener);
		}
		
		ckbxWorkoutPlan = (CheckBox)findViewById(R.id.calWorkoutExists);
		ckbxMealPlan = (CheckBox)findViewById(R.id.calNutritionExists);
		
		calendarManager = new CalendarManager(date);

		currentMonth = calendarManager.getMonth();
		currentYear = calendarManager.getYear();

		// The first fill uses the opening date's own day, so that cell gets focus.
		refreshState(MonthState.CURRENT, calendarManager.getDayOfMonth());
	}

	public void refreshState(final MonthState state, int appointedDay) {

		// Steps the manager first, then rereads the day, since a day past the new month's end is
		// cut to its last day.
		calendarManager.resetCalendar(state, appointedDay);
		appointedDay = calendarManager.getDayOfMonth();

		int startPosition = calendarManager.getStartPosition();
		// beginPosition is the index after the month's last cell; backwardPosition is the first
		// previous-month day number to show.
		int i = 0, currentPosition = 0, forwardPosition = 0,
				beginPosition = calendarManager.getBeginFillingPosition(MonthState.CURRENT),
				backwardPosition = calendarManager.getBeginFillingPosition(MonthState.BACKWARD);

		// Monday-first grid: a month starting on Sunday begins in the last column of the first row
		if (startPosition < 0) {
			startPosition = startPosition + 7;
			beginPosition = beginPosition + 7;
			// Keeps six previous-month days, e.g. with a 31-day previous month 33 becomes 26, so
			// cells 0 to 5 show 26 to 31.
			backwardPosition = backwardPosition - 7;
		}

		DayOfMonthField field = null;
		DayOfMonthField firstFocusedField = null;

		TextView title = (TextView) findViewById(R.id.title_left);
		title.setText(calendarManager.getMonthName());

		title = (TextView) findViewById(R.id.title_right);
		title.setText(String.valueOf(calendarManager.getYear()));

		for (int n = fields.length; i < n; ++i) {

			field = fields[i];

			// Cells before the 1st take consecutive days of the previous month.
			if (i < startPosition) {
				field.setDate(calendarManager.getCurrentDate(MonthState.BACKWARD, backwardPosition));
				field.setText(String.valueOf(backwardPosition++));
				field.setState(MonthState.BACKWARD);
			}
			else if (i >= startPosition && i < beginPosition) {
				field.setText(String.valueOf(++currentPosition));
				field.setState(MonthState.CURRENT);
				field.setDate(calendarManager.getCurrentDate(MonthState.CURRENT, currentPosition));

				// Remembers the cell of the selected day so it can be focused below.
				if (currentPosition == appointedDay) {
					firstFocusedField = field;
				}
			}
			else {
				field.setText(String.valueOf(++forwardPosition));
				field.setState(MonthState.FORWARD);
				field.setDate(calendarManager.getCurrentDate(MonthState.FORWARD, forwardPosition));
			}
		}

		// Back in the opening month: on the first refresh its cell is recorded, and later
		// refreshes restore its day_c marker.
		if (calendarManager.isCurrentDaysRange(currentMonth, currentYear)) {
			if (isInitialLaunch) {
				// Day 15 with the 1st in column 2 lands in cell 16.
				currentField = fields[calendarManager.getDayOfMonth() + startPosition - 1];
				if (firstFocusedField != null) {
					firstFocusedField.requestFocus();
				}
				isInitialLaunch = false;
			}
			else {
				currentField.setBackgroundResource(R.drawable.day_c);
				firstFocusedField.requestFocus();
			}
		}
		else {
			// In any other month that cell shows a different day, so its marker is cleared.
			if (currentField != null) {
				currentField.setBackgroundResource(R.color.cell);
			}
			if (firstFocusedField != null) {
				firstFocusedField.requestFocus();
			}
		}

		// post defers the lookup to a later turn of the UI thread, after refreshState has
		// returned.
		post(new Runnable() {
			public void run() {
				setScheduled();
			}
		});
	}

	/**
	 * Each cell's stored date is looked up through the hosting context, which must be a
	 * PersistentActivity; a non-empty action list underlines the day.
	 */
	private void setScheduled() {
		for (DayOfMonthField field : fields) {
		    PersistentActivity activity = (PersistentActivity) getContext();
		    field.setScheduled(!activity.loadDayActions(field.getDate()).isEmpty());
		}
	}

	public void showShortTips(String text) {
		Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
	}

	private OnClickListener onCellClickListener = new OnClickListener() {
		public void onClick(View v) {
			// If the cell was not focused yet, this runs the focus listener, which updates
			// focusedField before its date is read below.
			v.requestFocus();

			if (calendarClickListener != null) {
				calendarClickListener.onClick(focusedField.getDate());
			}
		}
	};

	private OnFocusChangeListener onCellFocusChangeListener = new OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {

			// The previously focused cell returns to the plain colour unless it is the
			// opening-date cell, whose marker is kept.
			if (focusedField != null && focusedField != currentField) {
				focusedField.setBackgroundResource(R.color.cell);
			}

			if (hasFocus) {
				focusedField = (DayOfMonthField) v;
				focusedField.setBackgroundResource(R.drawable.day_s);

				// A grey cell from an adjacent month switches the grid to that month at the same
				// day number, and refreshState then focuses the cell with that day in the new
				// grid.
				if (MonthState.CURRENT != focusedField.getState()) {
					performFieldClick(v);
					refreshState(focusedField.getState(), focusedField.getDay());
				}
				
			    // Date of the focused day in the month now shown, formatted to match the date
			    // columns queried below.
			    String focusedDate = DateUtil.getShortDateFormat2(calendarManager.getCurrentDate(focusedField.getState(), focusedField.getDay()));

                PersistentActivity activity = (PersistentActivity) getContext();

                // Any row in daily_muscles dated that day ticks the workout checkbox; only the row
                // count is used.
                String whereClause = "workout_date = '" + focusedDate + "'";
                
                Cursor cur = activity.getContentResolver().query(fitroidDB.daily_muscles.CONTENT_URI, DAILY_MUSCLES_PROJECTION, whereClause, null, null);
                if (cur.getCount() > 0) //Daily plan exists
                    ckbxWorkoutPlan.setChecked(true);
                else
                    ckbxWorkoutPlan.setChecked(false);
                cur.close();

                // The same check against daily_meals sets the meal checkbox.
                whereClause = "meal_date = '" + focusedDate + "'";
                cur = activity.getContentResolver().query(fitroidDB.daily_meals.CONTENT_URI, DAILY_MEALS_PROJECTION, whereClause, null, null);
		    	if (cur.getCount() > 0) //Daily plan exists
		            ckbxMealPlan.setChecked(true);
		        else
                    ckbxMealPlan.setChecked(false);
                cur.close();
			}
			else {
				// On losing focus the opening-date cell gets its day_c marker back if its month is
				// shown; any other cell returns to the plain colour.
				if (currentField == v && calendarManager.isCurrentDaysRange(currentMonth, currentYear)) {
					v.setBackgroundResource(R.drawable.day_c);
				}
				else {
					v.setBackgroundResource(R.color.cell);
				}
			}
		}
	};

	/**
	 * Set while the opening-date cell was the one last given the selected look by
	 * performFieldClick, so the next call restores its day_c marker.
	 */
	private boolean wasClickOnCurrentField = false;

	/**
	 * Gives v the selected look, first restoring the opening-date cell's marker if a previous call
	 * had selected that cell.
	 */
	private void performFieldClick(View v) {
		if (wasClickOnCurrentField) {
			currentField.setBackgroundResource(R.drawable.day_c);
			wasClickOnCurrentField = !wasClickOnCurrentField;
		}
		v.setBackgroundResource(R.drawable.day_s);
		if (currentField == v) {
			wasClickOnCurrentField = !wasClickOnCurrentField;
		}
	}

	private View.OnClickListener previousClickBtn = new View.OnClickListener() {
		public void onClick(View v) {
			toPreviousMonth();
		}
	};

	private View.OnClickListener nextClickBtn = new View.OnClickListener() {
		public void onClick(View v) {
			toNextMonth();
		}
	};

	/**
	 * Uses the focused day number for the new month, cut to that month's length; focusedField must
	 * be set, or this fails with a null pointer.
	 */
	private void toPreviousMonth() {
		focusedField.setBackgroundResource(R.drawable.day_s);
		refreshState(MonthState.BACKWARD, focusedField.getDay());
	}

	/**
	 * Same as toPreviousMonth but one month ahead, with the same need for focusedField.
	 */
	private void toNextMonth() {
		focusedField.setBackgroundResource(R.drawable.day_s);
		refreshState(MonthState.FORWARD, focusedField.getDay());
	}

}
