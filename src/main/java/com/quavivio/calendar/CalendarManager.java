/*
 * Tracks the month shown by a calendar grid and does its date arithmetic. A java.util.Calendar
 * holds the selected date, while month and year cache its fields; resetCalendar steps it to an
 * adjacent month and recaches them. getStartPosition and getBeginFillingPosition give the grid
 * column of the 1st and the day numbers around the month. getCurrentDate turns a day of the
 * current or an adjacent month into epoch milliseconds using a second Calendar, so the selected
 * date is left alone.
 */
package com.quavivio.calendar;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class CalendarManager {
	private static final int FEBRUARY = 1;
	/**
	 * Non-leap lengths indexed by zero-based Calendar month; February's leap day is added in
	 * getDaysByMonthAndYear.
	 */
	private static final int[] DAYS_IN_MONTH = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	private static final DateFormatSymbols dfSymbols = new DateFormatSymbols();

	private int month;
	private int year;

	/**
	 * Scratch calendar for getCurrentDate; only year, month and date are set, so its time of day
	 * stays that of construction.
	 */
	private Calendar calendarClone = Calendar.getInstance();
	private Calendar calendar = Calendar.getInstance();

	public CalendarManager(long date) {

		calendar.setTimeInMillis(date);

		initCalendar();
	}

	/**
	 * Must run after every change to calendar, because the other methods read month and year
	 * rather than calendar.
	 */
	private void initCalendar() {
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
	}

	public void resetCalendar(final MonthState state, int day) {

		// CURRENT leaves the calendar as it is and ignores day.
		if (MonthState.CURRENT != state) {

			int _year = year;
			int _month = MonthState.BACKWARD == state ? month - 1 : month + 1;

			// Wraps across the year, e.g. stepping back from January 2020 gives December 2019.
			if (MonthState.BACKWARD == state && month == 0) {
				_year--;
				_month = 11;
			}
			else if (MonthState.FORWARD == state && month == 11) {
				_year++;
				_month = 0;
			}

			calendar.set(Calendar.YEAR, _year);
			calendar.set(Calendar.MONTH, _month);

			// A day past the target month's length is cut to its last day, e.g. day 31 into a
			// 30-day month lands on the 30th.
			calendar.set(Calendar.DATE, Math.min(day, getDaysByMonthAndYear(_month, _year)));
			initCalendar();
		}
	}

	private int getDaysInCurrentMonth() {
		return getDaysByMonthAndYear(month, year);
	}

	private int getDaysInNextMonth() {
		int _year = year;
		int _month = month + 1;

		if (month == 11) {
			_year++;
			_month = 0;
		}

		return getDaysByMonthAndYear(_month, _year);
	}

	private int getDaysByMonthAndYear(int month, int year) {
		return DAYS_IN_MONTH[month] + (isLeapYear(year) && month == FEBRUARY ? 1 : 0);
	}

	private int getDaysInPreviousMonth() {
		int _year = year;
		int _month = month - 1;

		if (month == 0) {
			_year--;
			_month = 11;
		}

		return getDaysByMonthAndYear(_month, _year);
	}

	public int getBeginFillingPosition(final MonthState state) {
		// BACKWARD gives the first previous-month day shown before the 1st, e.g. a 31-day previous
		// month with start 2 gives 30, so cells 0 and 1 show 30 and 31; CURRENT gives the cell
		// index just past the month's last day.
		return MonthState.BACKWARD == state
			? getDaysInPreviousMonth() - (getStartPosition() - 1)
			: (MonthState.CURRENT == state ? getDaysInCurrentMonth() + getStartPosition() : getDaysInNextMonth());
	}

	private boolean isLeapYear(int year) {
		// Gregorian rule: 1900 is not a leap year, 2000 and 2024 are.
		return year % 100 == 0 ? (year % 400 == 0) : (year % 4 == 0);
	}

	public int getStartPosition() {
		int startPosition = 0, day = calendar.get(Calendar.DATE);

		calendar.set(Calendar.DATE, 1);
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, and the two subtractions give a
		// Monday-first column, e.g. a month starting on Wednesday (4) gives 2 and one starting on
		// Sunday gives -1, which the caller shifts.
		startPosition = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		// Restores the selected day, so only the weekday lookup used the 1st.
		calendar.set(Calendar.DATE, day);

		return startPosition - 1;
	}

	public boolean isCurrentDaysRange(int _month, int _year) {
		return _month == month && _year == year;
	}

	public int getDayOfMonth() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public int getMonth() {
		return month;
	}

	public String getMonthName() {
		return dfSymbols.getMonths()[month];
	}

	public int getYear() {
		return year;
	}

	/**
	 * Uses the cached month and year without changing them, wrapping the year the same way
	 * resetCalendar does.
	 */
	public long getCurrentDate(final MonthState state, int day) {

		int _year = year;
		int _month = month;

		if (MonthState.CURRENT != state) {

			_year = year;
			_month = MonthState.BACKWARD == state ? month - 1 : month + 1;

			if (MonthState.BACKWARD == state && month == 0) {
				_year--;
				_month = 11;
			}
			else if (MonthState.FORWARD == state && month == 11) {
				_year++;
				_month = 0;
			}
		}
		calendarClone.set(Calendar.YEAR, _year);
		calendarClone.set(Calendar.MONTH, _month);
		calendarClone.set(Calendar.DATE, day);
		return calendarClone.getTimeInMillis();
	}

}
