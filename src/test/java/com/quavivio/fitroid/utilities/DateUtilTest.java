/*
 * Each test fixes the process-wide default zone or locale, builds a local instant with at(), runs
 * it through DateUtil and compares the yyyy-MM-dd text it formats. The defaults are saved when
 * JUnit builds the instance for each test and put back by restore() after it, so one test's zone
 * or locale never reaches the next. LaunchTest.launchHome() runs before every test.
 */
package com.quavivio.fitroid.utilities;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.quavivio.fitroid.LaunchTest;

/** Rules the screens rest on: the stored date format, day arithmetic and the next weekday. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

	private final TimeZone zone = TimeZone.getDefault();
	private final Locale locale = Locale.getDefault();

	@Before
	public void launch() throws Exception {
		LaunchTest.launchHome();
	}

	@After
	public void restore() {
		TimeZone.setDefault(zone);
		Locale.setDefault(locale);
	}

	/**
	 * Reads the default zone at call time, so call it after the test sets that zone; clear() drops
	 * the seconds and milliseconds of now, so the minute is 30 and the rest zero.
	 */
	private static long at(int year, int month, int day, int hour) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month, day, hour, 30);
		return cal.getTimeInMillis();
	}

	@Test
	public void storedDateIsZeroPaddedAsciiInTheLocalZone() {
		Locale.setDefault(new Locale("ar", "EG"));
		// Auckland is UTC+13 in March, so local 00:30 on 5 March is 11:30 on 4 March in UTC;
		// formatting in UTC would give 2026-03-04.
		TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Auckland"));
		assertEquals("2026-03-05", DateUtil.getShortDateFormat2(at(2026, Calendar.MARCH, 5, 0)));
	}

	@Test
	public void addingDaysKeepsTheTimeOfDayAcrossDaylightSaving() {
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		// Berlin moves its clocks forward on 29 March 2026, a 23-hour day; adding 48 hours of
		// milliseconds would land on 30 March at 01:30, so hour 0 shows whole calendar days are
		// added.
		long beforeChange = at(2026, Calendar.MARCH, 28, 0);
		long after = DateUtil.get_X_NextDay(beforeChange, 2);
		assertEquals("2026-03-30", DateUtil.getShortDateFormat2(after));
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(after);
		assertEquals(0, cal.get(Calendar.HOUR_OF_DAY));
		assertEquals("2026-03-28", DateUtil.getShortDateFormat2(DateUtil.get_X_NextDay(after, -2)));
		// Stepping back from 1 January must roll the year too.
		assertEquals("2026-12-31", DateUtil.getShortDateFormat2(DateUtil.getPreviousDay(at(2027, Calendar.JANUARY, 1, 0))));
	}

	@Test
	public void nextWeekdayIsOnOrAfterTheDate() {
		// 16 December 2026 is a Wednesday.
		long wednesday = at(2026, Calendar.DECEMBER, 16, 9);
		// A date already on the asked weekday gives itself, not the one a week later.
		assertEquals("2026-12-16", DateUtil.getShortDateFormat2(DateUtil.getNextDay(wednesday, Calendar.WEDNESDAY)));
		assertEquals("2026-12-21", DateUtil.getShortDateFormat2(DateUtil.getNextDay(wednesday, Calendar.MONDAY)));
		assertEquals("2026-12-20", DateUtil.getShortDateFormat2(DateUtil.getNextDay(wednesday, Calendar.SUNDAY)));
		// The week runs Monday 14th to Sunday 20th, whatever the locale's first day of the week.
		Long[] week = DateUtil.getWeekDays(wednesday);
		assertEquals("2026-12-14", DateUtil.getShortDateFormat2(week[0]));
		assertEquals("2026-12-20", DateUtil.getShortDateFormat2(week[6]));
	}
}
