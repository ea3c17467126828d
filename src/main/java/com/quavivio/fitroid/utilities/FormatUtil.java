/*
 * Builds the calendar's display strings: an action becomes its title and short time joined by a
 * dash, and a month caption becomes the month label and year joined by a comma.
 */
package com.quavivio.fitroid.utilities;

import com.quavivio.fitroid.fitroidcalendar.domain.Action;

import java.util.Formatter;

/**
 * Purpose: General formatting operations for Fitroid Calendar
 * associated with title, actions, etc.
 */
public class FormatUtil {

	/**
	 * The %d conversion needs the year as an integer type, or Formatter throws
	 * IllegalFormatConversionException.
	 */
	private static final String CAPTION_TEMPLATE  = "%s, %d";
	private static final String ACTION_TEMPLATE = "%s - %s";
	
	private FormatUtil() {}

	public static String createActionDescription(Action action) {
		String name = action.getTitle();
		String time = DateUtil.getShortTimeFormat(action.getDate());
		return getFormattedLabel(ACTION_TEMPLATE, name, time);
	}

	public static String createTitle(long milliseconds) {
		return getFormattedLabel(CAPTION_TEMPLATE, DateUtil.getMonthLabel(milliseconds), DateUtil.getYear(milliseconds));
	}

	/**
	 * Formats into a fresh StringBuilder per call, so concurrent callers share no buffer.
	 */
	private static String getFormattedLabel(String pattern, Object... objs) {
		StringBuilder sb = new StringBuilder();
		Formatter formatter = new Formatter(sb);
		formatter.format(pattern, objs);
		return sb.toString();
	}
}
