/*
 * JUnit tests for DefaultDateRangeEvent, a collection of DateRange objects. Events are built from
 * step counts, weekday lists, template times, segments and merge rules, then intersected,
 * inverted, subtracted, iterated and edited. Ranges and expected strings come from DateRangeTest's
 * helpers at minute precision in the default zone. The event helper wraps its ranges in a Vector,
 * which the constructors used here accept.
 */
package com.solbevex.util.date;

import static com.solbevex.util.date.DateRangeTest.date;
import static com.solbevex.util.date.DateRangeTest.range;
import static com.solbevex.util.date.DateRangeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import org.junit.Test;

public class DefaultDateRangeEventTest {

	private static DefaultDateRangeEvent event(DateRange... ranges) {
		return new DefaultDateRangeEvent(new Vector(Arrays.asList(ranges)));
	}

	/**
	 * Drains the iterator into a list so its output can be printed by the shared text helper.
	 */
	private static String iterated(Iterator iterator) {
		List ranges = new ArrayList();
		while (iterator.hasNext()) {
			ranges.add(iterator.next());
		}
		return DateRangeTest.text(ranges);
	}

	@Test
	public void buildsEvents() {
		// The 1970 date is only a carrier: only the 09:00–10:00 time of day is used by the
		// constructors below.
		List nine = Arrays.asList(range("1970-01-01 09:00", "1970-01-01 10:00"));
		// Eight steps of 3 hours from midnight: the eighth, index 7, runs 21:00 to 00:00 of the
		// next day.
		List cycles = new DefaultDateRangeEvent(date("2022-08-10 00:00"), Calendar.getInstance(), 3 * 3600000L, 8).getDateRanges();
		assertEquals(8, cycles.size());
		assertEquals("2022-08-10 21:00 / 2022-08-11 00:00", text((DateRange) cycles.get(7)));
		assertEquals("2022-08-10 09:00 / 2022-08-10 10:00", text(new DefaultDateRangeEvent(date("2022-08-10 00:00"), nine).getDateRanges()));
		// Aug 1 and 8 are Mondays, and Aug 3 and 10 are Wednesdays. Monday Aug 15 is left out
		// because the outer range ends at 00:00 that day.
		assertEquals("2022-08-01 09:00 / 2022-08-01 10:00, 2022-08-03 09:00 / 2022-08-03 10:00, "
				+ "2022-08-08 09:00 / 2022-08-08 10:00, 2022-08-10 09:00 / 2022-08-10 10:00",
				text(new DefaultDateRangeEvent(range("2022-08-01 00:00", "2022-08-15 00:00"),
						new int[] {Calendar.MONDAY, Calendar.WEDNESDAY}, nine).getDateRanges()));
		DateRange day = range("2022-08-10 00:00", "2022-08-10 00:00");
		assertEquals("2022-08-10 09:30 / 2022-08-10 10:45", text(new DefaultDateRangeEvent(day, Calendar.HOUR_OF_DAY,
				Arrays.asList(range("1970-01-01 09:30", "1970-01-01 10:45"))).getDateRanges()));
		// Stepping by DATE over Aug 1 to Aug 4 00:00 gives three days; the end day gets no slot.
		assertEquals("2022-08-01 09:00 / 2022-08-01 10:00, 2022-08-02 09:00 / 2022-08-02 10:00, 2022-08-03 09:00 / 2022-08-03 10:00",
				text(new DefaultDateRangeEvent(range("2022-08-01 00:00", "2022-08-04 00:00"), Calendar.DATE, Calendar.HOUR_OF_DAY, nine).getDateRanges()));
		// Starts 1 ms after 10:00. With the merge flag set it joins 09:00–10:00 into 09:00–11:00,
		// while 13:00–14:00 stays separate.
		DateRange touching = new DateRange(new java.util.Date(date("2022-08-10 10:00").getTime() + 1), date("2022-08-10 11:00"));
		assertEquals("2022-08-10 09:00 / 2022-08-10 11:00, 2022-08-10 13:00 / 2022-08-10 14:00",
				text(new DefaultDateRangeEvent(new Vector(Arrays.asList(range("2022-08-10 09:00", "2022-08-10 10:00"), touching,
						range("2022-08-10 13:00", "2022-08-10 14:00"))), true).getDateRanges()));
		// The 2-hour gap from 11:00 to 13:00 is within the HOUR_OF_DAY tolerance of 2, so both
		// ranges merge into one.
		assertEquals("2022-08-10 09:00 / 2022-08-10 14:00",
				text(new DefaultDateRangeEvent(Arrays.asList(range("2022-08-10 09:00", "2022-08-10 11:00"),
						range("2022-08-10 13:00", "2022-08-10 14:00")), Calendar.HOUR_OF_DAY, 2).getDateRanges()));
		// A range lying inside another is absorbed, leaving only the outer 09:00–12:00.
		assertEquals("2022-08-10 09:00 / 2022-08-10 12:00", text(new DefaultDateRangeEvent(new Vector(Arrays.asList(
				range("2022-08-10 09:00", "2022-08-10 12:00"), range("2022-08-10 10:00", "2022-08-10 11:00"))), true).getDateRanges()));
	}

	@Test
	public void inclusiveTimesKeepTheTargetDaysOffset() {
		// The default zone is switched so the template, in daylight time, and the target day, in
		// standard time, have different offsets. It is restored in finally so other tests keep
		// their zone.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			// Summer time ended on 6 November 2022.
			assertEquals("2022-11-07 09:30 / 2022-11-07 10:45", text(new DefaultDateRangeEvent(range("2022-11-07 00:00", "2022-11-07 00:00"),
					Calendar.HOUR_OF_DAY, Arrays.asList(range("2022-08-01 09:30", "2022-08-01 10:45"))).getDateRanges()));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void cutsARangeIntoSegments() {
		// Dividing 24 hours into 4 gives four 6-hour segments, each starting where the previous
		// ends.
		assertEquals("2022-08-10 00:00 / 2022-08-10 06:00, 2022-08-10 06:00 / 2022-08-10 12:00, "
				+ "2022-08-10 12:00 / 2022-08-10 18:00, 2022-08-10 18:00 / 2022-08-11 00:00",
				text(new DefaultDateRangeEvent(range("2022-08-10 00:00", "2022-08-11 00:00"), 4).getDateRanges()));
	}

	@Test
	public void worksWithEvents() {
		// The ranges are given out of order; the inverted result below comes back sorted by start.
		DefaultDateRangeEvent busy = event(range("2022-08-10 12:00", "2022-08-10 13:00"), range("2022-08-10 09:00", "2022-08-10 10:00"));
		// The clone holds copies of the ranges, so copy keeps the original two meetings after busy
		// is inverted.
		DefaultDateRangeEvent copy = (DefaultDateRangeEvent) busy.clone();
		assertNotSame(busy.getDateRanges().get(0), copy.getDateRanges().get(0));
		assertEquals(2 * 3600000L, busy.getTotalTime());
		// Whole overlapping ranges are returned unclipped: 09:00–10:00 comes back intact even
		// though the query starts at 09:30.
		assertEquals("2022-08-10 09:00 / 2022-08-10 10:00",
				text(busy.intersectingDateRanges(range("2022-08-10 09:30", "2022-08-10 11:00"))));
		busy.inverseEvent(date("2022-08-10 08:00"), date("2022-08-10 17:00"));
		assertEquals("2022-08-10 08:00 / 2022-08-10 09:00, 2022-08-10 10:00 / 2022-08-10 12:00, 2022-08-10 13:00 / 2022-08-10 17:00",
				iterated(busy.iterator()));
		DefaultDateRangeEvent morning = event(range("2022-08-10 08:00", "2022-08-10 12:00"));
		assertEquals("2022-08-10 10:00 / 2022-08-10 12:00",
				text(morning.getIntersection(event(range("2022-08-10 10:00", "2022-08-10 14:00")), Calendar.MINUTE, 0).getDateRanges()));
		DefaultDateRangeEvent meetings = event(range("2022-08-10 09:00", "2022-08-10 10:00"), range("2022-08-10 12:00", "2022-08-10 13:00"));
		DefaultDateRangeEvent span = event(range("2022-08-10 09:30", "2022-08-10 12:30"));
		String both = "2022-08-10 09:30 / 2022-08-10 10:00, 2022-08-10 12:00 / 2022-08-10 12:30";
		assertEquals(both, text(meetings.getIntersection(span, Calendar.MINUTE, 0).getDateRanges()));
		// The intersection is symmetric and leaves the receiver unchanged, as the next assertion
		// on span checks.
		assertEquals(both, text(span.getIntersection(meetings, Calendar.MINUTE, 0).getDateRanges()));
		assertEquals("2022-08-10 09:30 / 2022-08-10 12:30", text(span.getDateRanges()));
		copy.add(range("2022-08-10 15:00", "2022-08-10 16:00"));
		// Removal matches a range by its start and end, not by the instance.
		copy.remove(range("2022-08-10 12:00", "2022-08-10 13:00"));
		copy.addAll(Arrays.asList(range("2022-08-10 18:00", "2022-08-10 19:00")));
		copy.removeAll(Arrays.asList(range("2022-08-10 09:00", "2022-08-10 10:00")));
		assertEquals("2022-08-10 15:00 / 2022-08-10 16:00, 2022-08-10 18:00 / 2022-08-10 19:00", iterated(copy.iterator()));
		assertEquals(2, copy.getSize());
		copy.setName("meetings");
		assertEquals("meetings", copy.getName());
		// toString returns the name that was set.
		assertEquals("meetings", copy.toString());
	}

	@Test
	public void iteratesFromTheFirstRangeHoldingOrFollowingADate() {
		DefaultDateRangeEvent busy = event(range("2022-08-10 09:00", "2022-08-10 10:00"), range("2022-08-10 12:00", "2022-08-10 13:00"));
		// 12:30 falls inside the second range, so iteration starts there. 11:00 falls in a gap, so
		// the next range is used. After the last range (14:00) nothing is returned.
		assertEquals("2022-08-10 12:00 / 2022-08-10 13:00", iterated(busy.iterator(date("2022-08-10 12:30"))));
		assertEquals("2022-08-10 09:00 / 2022-08-10 10:00, 2022-08-10 12:00 / 2022-08-10 13:00", iterated(busy.iterator(date("2022-08-10 07:00"))));
		assertEquals("2022-08-10 12:00 / 2022-08-10 13:00", iterated(busy.iterator(date("2022-08-10 11:00"))));
		assertFalse(busy.iterator(date("2022-08-10 14:00")).hasNext());
	}

	@Test
	public void subtractsEachRangeOfAnotherEvent() {
		DefaultDateRangeEvent day = event(range("2022-08-10 08:00", "2022-08-10 17:00"));
		DefaultDateRangeEvent busy = event(range("2022-08-10 09:00", "2022-08-10 10:00"), range("2022-08-10 12:00", "2022-08-10 13:00"));
		day.subtractEvent(busy);
		assertEquals("2022-08-10 08:00 / 2022-08-10 09:00, 2022-08-10 10:00 / 2022-08-10 12:00, 2022-08-10 13:00 / 2022-08-10 17:00",
				iterated(day.iterator()));
		// Subtracting an event that covers every range leaves an empty event.
		busy.subtractEvent(event(range("2022-08-10 08:00", "2022-08-10 17:00")));
		assertEquals(0, busy.getSize());
	}
}
