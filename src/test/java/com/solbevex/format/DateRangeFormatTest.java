/*
 * Checks that DateRangeFormat writes a DateRange as prefix, start, separator, end and suffix
 * through the given date formats. It also checks that the default instance reads a single date
 * back as a range whose start and end are both that date, and that text which is no date range
 * raises ParseException.
 */
package com.solbevex.format;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import com.solbevex.util.date.DateRange;

public class DateRangeFormatTest {

	private static Date date(String text) throws ParseException {
		return new SimpleDateFormat("MM/dd/yyyy").parse(text);
	}

	@Test
	public void formatsRangesAndParsesThemBack() throws ParseException {
		DateRange range = new DateRange(date("08/10/2022"), date("08/20/2022"));
		assertEquals("From 08/10 to 08/20.", new DateRangeFormat("From ", " to ", ".", new SimpleDateFormat("MM/dd")).format(range));
		// With null prefix and suffix nothing is added around the dates, and with the last
		// argument false the end date is written before the start, as the expected text shows.
		assertEquals("Aug 20, 2022 - Aug 10, 2022",
				new DateRangeFormat(null, " - ", null, SimpleDateFormat.getDateInstance(), SimpleDateFormat.getDateInstance(), false).format(range));
		assertEquals("Aug 10, 2022 - Aug 20, 2022", DateRangeFormat.getInstance().format(range));
		// toString must give the same text as the default instance, so changing either output
		// breaks this line.
		assertEquals("Aug 10, 2022 - Aug 20, 2022", range.toString());
		DateRange parsed = (DateRange) DateRangeFormat.getInstance().parseObject("01/15/2022");
		assertEquals(date("01/15/2022"), parsed.getStartDate());
		assertEquals(date("01/15/2022"), parsed.getEndDate());
	}

	@Test(expected = ParseException.class)
	public void refusesTextThatIsNoRange() throws ParseException {
		DateRangeFormat.getInstance().parseObject("whenever");
	}
}
