/*
 * JUnit tests for StringDateComparator: strings are ordered by the dates their format parses, not
 * alphabetically, and unparseable text raises IllegalArgumentException.
 */
package com.solbevex.util.date;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class StringDateComparatorTest {

	@Test
	public void sortsDateStringsByTheirDates() {
		// Alphabetically "01/15" would sort before "12/31", but by date 2021 comes first.
		List<String> dates = Arrays.asList("03/01/2022", "01/15/2022", "12/31/2021");
		dates.sort(new StringDateComparator(new SimpleDateFormat("MM/dd/yyyy")));
		assertEquals(Arrays.asList("12/31/2021", "01/15/2022", "03/01/2022"), dates);
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesTextItsFormatCannotParse() {
		new StringDateComparator(new SimpleDateFormat("MM/dd/yyyy")).compare("01/15/2022", "soon");
	}
}
