/*
 * Checks CalendarUtilities on the shared REFERENCE instant, a Wednesday at 14:30:00.000, and on
 * dates made by DateRangeTest.date. The checks cover field arithmetic, day and period bounds,
 * weekday and month lookups, time copying, weekday parsing, elapsed-time text and lists of date
 * pairs. Each pair is a two-element Vector of start and end, the form the list helpers take. The
 * default time zone and locale are changed only inside try blocks and restored in finally, so
 * other tests keep their settings.
 */
package com.solbevex.util.date;

import static com.solbevex.util.date.CalendarUtilities.*;
import static com.solbevex.util.date.DateRangeTest.REFERENCE;
import static com.solbevex.util.date.DateRangeTest.date;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import org.junit.Test;

public class CalendarUtilitiesTest {

	private static String text(Date date) {
		// Milliseconds are shown so that last-instant results such as 23:59:59.999 can be checked.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(date);
	}

	private static Vector pair(String start, String end) {
		return new Vector(Arrays.asList(date(start), date(end)));
	}

	@Test
	public void changesDateFields() {
		assertEquals("2022-08-11 14:30:00.000", text(add(REFERENCE, Calendar.DATE, 1)));
		assertEquals("2022-08-10 14:00:00.000", text(clear(REFERENCE, Calendar.MINUTE)));
		// Day 32 of a 31-day month is carried over to the 1st of the next month.
		assertEquals("2022-09-01 14:30:00.000", text(set(REFERENCE, Calendar.DAY_OF_MONTH, 32)));
		// roll wraps the month within the year: five months on from August is January of the same
		// year.
		assertEquals("2022-01-10 14:30:00.000", text(roll(REFERENCE, Calendar.MONTH, 5)));
		assertEquals(Calendar.WEDNESDAY, get(REFERENCE, Calendar.DAY_OF_WEEK));
		assertEquals("2022-08-10 00:00:00.000", text(clearTimeOnly(REFERENCE)));
		assertEquals("1970-01-01 14:30:00.000", text(clearDateOnly(REFERENCE)));
		Date morning = date("2022-08-10 00:00");
		// Comparisons go by day only, so 14:30 and midnight of the same day count as equal: after
		// is false, but after-or-equal is true.
		assertFalse(dateAfter(REFERENCE, morning));
		assertTrue(dateAfterEqual(REFERENCE, morning));
		assertTrue(dateBefore(REFERENCE, date("2022-08-11 00:00")));
		assertTrue(dateBeforeEqual(REFERENCE, morning));
		assertEquals("2022-08-10 00:00:00.000", text(getFirstInstantOfDay(REFERENCE)));
		assertEquals("2022-08-10 23:59:59.999", text(getLastInstantOfDay(REFERENCE)));
		assertEquals("2022-08-10 14:00:00.000", text(getFirstInstantOfPeriod(REFERENCE, Calendar.HOUR)));
		assertEquals("2022-08-10 14:59:59.999", text(getLastInstantOfPeriod(REFERENCE, Calendar.HOUR)));
		// Monday is two days back and Friday two days ahead of the Wednesday, with the time of day
		// kept.
		assertEquals("2022-08-08 14:30:00.000", text(getPastWeekday(REFERENCE, Calendar.MONDAY)));
		assertEquals("2022-08-12 14:30:00.000", text(getFutureWeekday(REFERENCE, Calendar.FRIDAY)));
		// May is three months back and December four ahead, with day and time kept.
		assertEquals("2022-05-10 14:30:00.000", text(getPastMonth(REFERENCE, Calendar.MAY)));
		assertEquals("2022-12-10 14:30:00.000", text(getFutureMonth(REFERENCE, Calendar.DECEMBER)));
		assertEquals("2022-08-10 21:15:00.000", text(setTimeOnly(REFERENCE, date("1970-01-01 21:15"))));
		// Fields from HOUR_OF_DAY downward come from the second date and the rest from the first.
		assertEquals("2022-08-10 09:05:00.000", text(setFields(REFERENCE, Calendar.HOUR_OF_DAY, date("1999-12-31 09:05"))));
		TimeZone zone = TimeZone.getDefault();
		// Under a zone with summer time the wall-clock 09:05 is copied as it reads, not shifted by
		// the hour the offsets differ by.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			// Summer time ended on 6 November 2022.
			assertEquals("2022-11-07 09:05:00.000", text(setFields(date("2022-11-07 00:00"), Calendar.HOUR_OF_DAY, date("2022-08-01 09:05"))));
		} finally {
			TimeZone.setDefault(zone);
		}
		// Day names match regardless of case or abbreviation, and the result is sorted by
		// Calendar's day constants, not by input order.
		assertArrayEquals(new int[] {Calendar.MONDAY, Calendar.FRIDAY}, getDaysOfWeek("friday,Mon", ","));
		Locale locale = Locale.getDefault();
		// Under the UK locale Sunday still comes before Monday, so the order follows the constants
		// (SUNDAY is 1) and not the locale's first day of the week.
		Locale.setDefault(Locale.UK);
		try {
			// Weeks start on Monday there.
			assertArrayEquals(new int[] {Calendar.SUNDAY, Calendar.MONDAY}, getDaysOfWeek("Sun,Mon", ","));
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals("January", getDateFormatSymbols().getMonths()[0]);
	}

	@Test
	public void writesElapsedTime() {
		// 90061000 ms is 86400000 + 3600000 + 60000 + 1000, one each of day, hour, minute and
		// second; by default milliseconds are not shown.
		assertEquals("1 days 1 hours 1 minutes 1 seconds", getElapsedTimeString(90061000));
		// 61000 ms shows 0 days yet leaves out the zero hours.
		assertEquals("0 days 1 minutes 1 seconds", getElapsedTimeString(61000));
		// Starting at hours, the day is folded in as 24 extra hours, and milliseconds are shown.
		assertEquals("25 hours 1 minutes 1 seconds 0 mseconds", getElapsedTimeString(90061000, Calendar.HOUR, Calendar.MILLISECOND, true, true));
		// Thirty days plus a minute gives 720 hours, with zero seconds and milliseconds still
		// written.
		assertEquals("720 hours 1 minutes 0 seconds 0 mseconds", getElapsedTimeString(30 * 86400000L + 60000, Calendar.HOUR, Calendar.MILLISECOND, true, true));
	}

	@Test
	public void mergesAndIntersectsPairLists() {
		// The first two pairs are only 1 ms apart, so they merge into 01:00–03:00; the 05:00 pair
		// stays separate.
		Vector touching = new Vector(Arrays.asList(pair("2022-08-10 01:00", "2022-08-10 02:00"),
				new Vector(Arrays.asList(new Date(date("2022-08-10 02:00").getTime() + 1), date("2022-08-10 03:00"))),
				pair("2022-08-10 05:00", "2022-08-10 06:00")));
		assertEquals(Arrays.asList(pair("2022-08-10 01:00", "2022-08-10 03:00"), pair("2022-08-10 05:00", "2022-08-10 06:00")),
				mergeDateRanges(touching));
		// A pair inside another is absorbed into it.
		assertEquals(Arrays.asList(pair("2022-08-10 01:00", "2022-08-10 10:00")),
				mergeDateRanges(new Vector(Arrays.asList(pair("2022-08-10 01:00", "2022-08-10 10:00"), pair("2022-08-10 03:00", "2022-08-10 05:00")))));
		// The overlap of 01:00–10:00 and 05:00–15:00 is 05:00–10:00.
		assertEquals(Arrays.asList(pair("2022-08-10 05:00", "2022-08-10 10:00")),
				getDateRangesIntersection(new Vector(Arrays.asList(pair("2022-08-10 01:00", "2022-08-10 10:00"))),
						new Vector(Arrays.asList(pair("2022-08-10 05:00", "2022-08-10 15:00"))), Calendar.MILLISECOND, 0));
	}

	@Test
	public void invertsPairLists() {
		Vector nine = pair("2022-08-10 09:00", "2022-08-10 10:00");
		Vector noon = pair("2022-08-10 12:00", "2022-08-10 13:00");
		Date start = date("2022-08-10 08:00");
		Date end = date("2022-08-10 17:00");
		// The gaps between the busy pairs within 08:00–17:00 come out in time order, even though
		// the input lists noon before nine.
		assertEquals(Arrays.asList(pair("2022-08-10 08:00", "2022-08-10 09:00"), pair("2022-08-10 10:00", "2022-08-10 12:00"),
				pair("2022-08-10 13:00", "2022-08-10 17:00")), getInverseDateRange(start, end, new Vector(Arrays.asList(noon, nine))));
		assertEquals(Arrays.asList(pair("2022-08-10 08:00", "2022-08-10 09:00"), pair("2022-08-10 10:00", "2022-08-10 17:00")),
				getInverseDateRange(start, end, new Vector(Arrays.asList(nine))));
		// The input pairs must be left unchanged by the inversion.
		assertEquals(pair("2022-08-10 09:00", "2022-08-10 10:00"), nine);
		assertEquals(pair("2022-08-10 12:00", "2022-08-10 13:00"), noon);
	}
}
