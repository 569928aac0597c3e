/*
 * JUnit tests for DateRange: natural-language expressions are resolved against a fixed Wednesday
 * reference, and set operations, comparisons, cloning and timer scheduling on ranges are checked.
 * The static helpers date, range and text parse and print at minute precision in the default time
 * zone. Every expected value is therefore a "yyyy-MM-dd HH:mm / yyyy-MM-dd HH:mm" string rather
 * than a Date. DefaultDateRangeEventTest imports these helpers, so changing their format changes
 * both test classes.
 */
package com.solbevex.util.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.solbevex.util.date.DateRange.TimeType;

public class DateRangeTest {

	/** A Wednesday. */
	static final Date REFERENCE = date("2022-08-10 14:30");

	/**
	 * A new SimpleDateFormat is made per call so no formatter instance is shared. ParseException
	 * is wrapped unchecked so the helper can initialise the static REFERENCE field.
	 */
	static Date date(String text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	static DateRange range(String start, String end) {
		return new DateRange(date(start), date(end));
	}

	static String text(Date start, Date end) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(start) + " / " + format.format(end);
	}

	static String text(DateRange range) {
		return text(range.getStartDate(), range.getEndDate());
	}

	/**
	 * Raw List of DateRange objects, joined with ", " in list order; an empty list gives "".
	 */
	static String text(List ranges) {
		StringBuilder builder = new StringBuilder();
		for (Object range : ranges) {
			builder.append(builder.length() == 0 ? "" : ", ").append(text((DateRange) range));
		}
		return builder.toString();
	}

	/**
	 * START_USE_FIRST_END_USE_LAST makes a day expression span 00:00 to 23:59 in the printed form,
	 * as the "today" case shows.
	 */
	private static String parse(String text) throws ParseException {
		return text(new DateRange(text, REFERENCE, TimeType.START_USE_FIRST_END_USE_LAST));
	}

	@Test
	public void parsesTextIntoRanges() throws ParseException {
		assertEquals("2022-08-10 00:00 / 2022-08-10 23:59", parse("today"));
		assertEquals("2022-08-03 00:00 / 2022-08-10 23:59", parse("last 7 days"));
		assertEquals("2022-01-12 00:00 / 2022-01-18 23:59", parse("jan 12 - 18 2022"));
		assertEquals("2022-01-01 00:00 / 2022-06-30 23:59", parse("first half jan to jun 2022"));
		assertEquals("2022-08-12 00:00 / 2022-08-12 23:59", parse("next friday"));
		assertEquals("2022-01-15 00:00 / 2022-01-15 23:59", parse("01/15/2022"));
		assertEquals("2022-01-15 10:30 / 2022-01-15 10:30", text(new DateRange("01/15/2022 10:30", REFERENCE, Calendar.getInstance(),
				new SimpleDateFormat("MM/dd/yyyy HH:mm"), TimeType.START_USE_FIRST_END_USE_LAST)));
		// With two expressions the range ends at the end of "today". The start of "last month" is
		// pinned at 2022-07-01 23:59 here, not at 00:00.
		assertEquals("2022-07-01 23:59 / 2022-08-10 23:59", text(new DateRange("last month", "today", REFERENCE)));
		assertTrue(DateRange.getConstants().contains("today"));
		assertTrue(DateRange.getConstants().contains("January"));
		// The 59999 ms added to 23:59 make 23:59:59.999, so a bare date constant resolves to the
		// last millisecond of that day.
		assertEquals(date("2022-01-15 23:59").getTime() + 59999, CalendarUtilities.getDateByConstant("01/15/2022").getTime());
		assertTrue(CalendarUtilities.isRecognizedDateConstant("ytd"));
		assertEquals("2022-01-15 23:59 / 2022-01-20 23:59", text(CalendarUtilities.getDateRangeByConstant("01/15/2022", "01/20/2022")));
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(REFERENCE);
		// With a 2022 reference, "7" resolves to 2027 while "8" resolves to 2018, and "22" to
		// 2022.
		assertEquals(2027, DateRange.convertAnyDigitYear("7", calendar));
		assertEquals(2018, DateRange.convertAnyDigitYear("8", calendar));
		assertEquals(2022, DateRange.convertAnyDigitYear("22", calendar));
	}

	@Test
	public void eachExpressionFamilyResolvesAgainstTheReference() throws ParseException {
		// The expected values pin several conventions. Weeks run Sunday to Saturday (08-07 to
		// 08-13). The fiscal year starts 1 May. "jan 22" means January 2022, not the 22nd. A first
		// half ends on day length/2 rounded down: 29/2 gives Feb 14 in 2024, and 30/2 gives Jun
		// 15.
		String[][] cases = {
				{"yesterday", "2022-08-09 00:00 / 2022-08-09 23:59"},
				{"3 days ago", "2022-08-07 00:00 / 2022-08-07 23:59"},
				{"last week", "2022-07-31 00:00 / 2022-08-06 23:59"},
				{"this week", "2022-08-07 00:00 / 2022-08-13 23:59"},
				{"wtd", "2022-08-07 00:00 / 2022-08-10 23:59"},
				{"2 weeks ago", "2022-07-24 00:00 / 2022-07-30 23:59"},
				{"this month", "2022-08-01 00:00 / 2022-08-31 23:59"},
				{"mtd", "2022-08-01 00:00 / 2022-08-10 23:59"},
				{"last month", "2022-07-01 00:00 / 2022-07-31 23:59"},
				{"2 months ago", "2022-06-01 00:00 / 2022-06-30 23:59"},
				{"1 month ago to date", "2022-07-10 00:00 / 2022-07-10 23:59"},
				{"last 3 months", "2022-05-01 00:00 / 2022-08-10 23:59"},
				{"this year", "2022-01-01 00:00 / 2022-12-31 23:59"},
				{"ytd", "2022-01-01 00:00 / 2022-08-10 23:59"},
				{"fiscal ytd", "2022-05-01 00:00 / 2022-08-10 23:59"},
				{"last 2 years", "2020-01-01 00:00 / 2022-08-10 23:59"},
				{"monday", "2022-08-08 00:00 / 2022-08-08 23:59"},
				{"march", "2022-03-01 00:00 / 2022-03-31 23:59"},
				{"next march", "2023-03-01 00:00 / 2023-03-31 23:59"},
				{"jan 22", "2022-01-01 00:00 / 2022-01-31 23:59"},
				{"first half feb 2024", "2024-02-01 00:00 / 2024-02-14 23:59"},
				{"lh feb 2024", "2024-02-15 00:00 / 2024-02-29 23:59"},
				{"feb fh 2024", "2024-02-01 00:00 / 2024-02-14 23:59"},
				{"12 - 18 jan 2022", "2022-01-12 00:00 / 2022-01-18 23:59"},
				{"jan fh to jun fh 2022", "2022-01-01 00:00 / 2022-06-15 23:59"},
				{"jan fh to jun 2022", "2022-01-01 00:00 / 2022-06-30 23:59"},
		};
		for (String[] each : cases) {
			// The expression itself is the assertion message, so a failure names which case broke.
			assertEquals(each[0], each[1], parse(each[0]));
		}
		assertEquals("2022-08-10 14:30 / 2022-08-10 14:30", text(new DateRange("today", REFERENCE, TimeType.USE_REFERENCE_TIME)));
		assertEquals("2022-08-10 00:00 / 2022-08-10 00:00", text(new DateRange("today", REFERENCE, TimeType.FIRST_MILISECOND_OF_DAY)));
	}

	@Test
	public void textThatMeansNothingIsRefused() {
		try {
			// The DateRange constructor throws ParseException for unrecognised text, whereas the
			// CalendarUtilities lookups below return null and false.
			new DateRange("not a date", REFERENCE);
			fail();
		} catch (ParseException expected) {
		}
		assertNull(CalendarUtilities.getDateByConstant("not a date"));
		assertFalse(CalendarUtilities.isRecognizedDateConstant("not a date"));
	}

	@Test
	public void comparesAndCombinesRanges() {
		// Ranges are compared at their boundaries. The 08-20 end is inclusive for equals(Date),
		// and a date inside the range compares as 0.
		DateRange tenth = range("2022-08-10 00:00", "2022-08-20 00:00");
		assertEquals("2022-08-15 00:00 / 2022-08-20 00:00", text(DateRange.getIntersection(tenth, range("2022-08-15 00:00", "2022-08-25 00:00"))));
		assertEquals("2022-08-10 00:00 / 2022-08-12 00:00", text(DateRange.getIntersection(tenth, range("2022-08-05 00:00", "2022-08-12 00:00"))));
		assertNull(DateRange.getIntersection(tenth, range("2022-08-21 00:00", "2022-08-25 00:00")));
		assertEquals("2022-08-01 00:00 / 2022-08-10 00:00, 2022-08-15 00:00 / 2022-08-31 00:00",
				text(DateRange.subtract(range("2022-08-01 00:00", "2022-08-31 00:00"), range("2022-08-10 00:00", "2022-08-15 00:00")).getDateRanges()));
		assertEquals("2022-08-10 00:00 / 2022-08-25 00:00", text(DateRange.merge(tenth, range("2022-08-15 00:00", "2022-08-25 00:00")).getDateRanges()));
		// Disjoint ranges are not joined by merge, so two ranges remain.
		assertEquals(2, DateRange.merge(tenth, range("2022-08-01 00:00", "2022-08-05 00:00")).getSize());
		DateRange later = range("2022-08-22 00:00", "2022-08-25 00:00");
		assertFalse(DateRange.intersects(tenth, later));
		// The 2-day gap from 08-20 to 08-22 is bridged by the Calendar.DATE tolerance of 2,
		// although plain intersects says false.
		assertTrue(DateRange.intersects(tenth, later, Calendar.DATE, 2));
		assertTrue(tenth.compareTo(later) < 0);
		assertEquals(0, tenth.compareTo(date("2022-08-15 00:00")));
		assertEquals(1, tenth.compareTo(date("2022-08-05 00:00")));
		assertEquals(-1, tenth.compareTo(date("2022-08-25 00:00")));
		assertTrue(tenth.equals(date("2022-08-20 00:00")));
		assertTrue(tenth.before(date("2022-08-21 00:00")));
		assertTrue(tenth.after(date("2022-08-05 00:00")));
		assertFalse(tenth.after(date("2022-08-15 00:00")));
		// The clone copies its start Date rather than sharing it, so changing the copy leaves
		// tenth intact.
		DateRange copy = (DateRange) tenth.clone();
		assertEquals(tenth, copy);
		assertNotSame(tenth.getStartDate(), copy.getStartDate());
		// setTime sets the duration in ms from the start: 3600000 ms gives an end one hour after
		// 08-10 00:00.
		copy.setTime(3600000);
		assertEquals("2022-08-10 00:00 / 2022-08-10 01:00", text(copy));
		assertEquals(3600000, copy.getTime());
	}

	@Test
	public void schedulesTasksFromTheStart() throws InterruptedException {
		// A daemon timer does not keep the JVM alive. Cancelling it in finally stops the repeating
		// tasks after the test.
		Timer timer = new Timer(true);
		final CountDownLatch once = new CountDownLatch(1);
		// Both repeating tasks count down this latch, so six runs in total across the fixed-delay
		// and fixed-rate schedules release it.
		final CountDownLatch repeated = new CountDownLatch(6);
		TimerTask countOnce = new TimerTask() {
			public void run() {
				once.countDown();
			}
		};
		TimerTask countRepeated = new TimerTask() {
			public void run() {
				repeated.countDown();
			}
		};
		Date now = new Date();
		DateRange tenMilliseconds = new DateRange(now, new Date(now.getTime() + 10));
		tenMilliseconds.scheduleOnce(timer, countOnce);
		tenMilliseconds.scheduleAtFixedDelay(timer, countRepeated);
		((DateRange) tenMilliseconds.clone()).scheduleAtFixedRate(timer, new TimerTask() {
			public void run() {
				repeated.countDown();
			}
		});
		try {
			assertTrue(once.await(5, TimeUnit.SECONDS));
			assertTrue(repeated.await(5, TimeUnit.SECONDS));
		} finally {
			timer.cancel();
		}
	}
}
