package com.quavivio.fitroid.utilities;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Purpose: Date arithmetic and formatting for Fitroid. Every date column holds
 * getShortDateFormat2's "yyyy-MM-dd", which SQL compares as text.
 */
public class DateUtil {

	/** Calendar weekdays in the order of getDaysLabels and getWeekDays, Monday first. */
	private static final int[] WEEK_DAYS = { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
			Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY };

	private DateUtil() {}

	private static Calendar toCalendar(long millis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		return cal;
	}

	/** The date as stored in the database: "yyyy-MM-dd". */
	public static String getShortDateFormat2(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
	}

	public static String getShortDateFormat(long millis) {
		return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(millis));
	}

	public static String getShortDateTimeFormat(long millis) {
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(millis));
	}

	public static String getShortTimeFormat(long millis) {
		return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(millis));
	}

	/** Moves by whole calendar days (negative goes back), keeping the time of day. */
	public static long get_X_NextDay(long millis, int days) {
		Calendar cal = toCalendar(millis);
		cal.add(Calendar.DAY_OF_MONTH, days);
		return cal.getTimeInMillis();
	}

	public static long getNextDay(long millis) {
		return get_X_NextDay(millis, 1);
	}

	public static long getPreviousDay(long millis) {
		return get_X_NextDay(millis, -1);
	}

	public static long getNextWeek(long millis) {
		return get_X_NextDay(millis, 7);
	}

	public static long getPreviousWeek(long millis) {
		return get_X_NextDay(millis, -7);
	}

	/** The first date on or after millis that falls on dayOfWeek (Calendar.MONDAY..SUNDAY). */
	public static long getNextDay(long millis, int dayOfWeek) {
		int ahead = (dayOfWeek - toCalendar(millis).get(Calendar.DAY_OF_WEEK) + 7) % 7;
		return get_X_NextDay(millis, ahead);
	}

	public static String getMonthLabel(long millis) {
		return new DateFormatSymbols().getMonths()[toCalendar(millis).get(Calendar.MONTH)];
	}

	public static int getYear(long millis) {
		return toCalendar(millis).get(Calendar.YEAR);
	}

	public static int getMonthDay(long millis) {
		return toCalendar(millis).get(Calendar.DAY_OF_MONTH);
	}

	public static String[] getDaysLabels() {
		String[] names = new DateFormatSymbols().getShortWeekdays();
		String[] labels = new String[WEEK_DAYS.length];
		for (int i = 0; i < WEEK_DAYS.length; i++) {
			labels[i] = names[WEEK_DAYS[i]];
		}
		return labels;
	}

	/** The seven days of millis' week, Monday first, each at millis' time of day. */
	public static Long[] getWeekDays(long millis) {
		Calendar cal = toCalendar(millis);
		int fromMonday = (cal.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7;
		Long[] days = new Long[WEEK_DAYS.length];
		for (int i = 0; i < WEEK_DAYS.length; i++) {
			days[i] = get_X_NextDay(millis, i - fromMonday);
		}
		return days;
	}
}
