/*
 * JUnit tests for the XML adapters. List adapters split text and join lists. The date adapter
 * parses space-separated year, month and day to local midnight, and round-trips the same text.
 */
package com.solbevex.xml;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.Test;

public class AdapterTest {

	@Test
	public void convertsListsAndDates() throws Exception {
		CommaSpaceListAdapter comma = new CommaSpaceListAdapter();
		// Commas split with or without a following space, so "b,c" still yields two items.
		assertEquals(Arrays.asList("a", "b", "c"), comma.unmarshal("a, b,c"));
		assertEquals("a, b, c", comma.marshal(Arrays.asList("a", "b", "c")));
		SemiColonSpaceListAdapter semicolon = new SemiColonSpaceListAdapter();
		// Only "; " separates items, so a bare ";" stays inside "b;c".
		assertEquals(Arrays.asList("a", "b;c"), semicolon.unmarshal("a; b;c"));
		assertEquals("a; b", semicolon.marshal(Arrays.asList("a", "b")));
		YYYY_MM_DD_WhitespaceSeparatedDateAdapter date = new YYYY_MM_DD_WhitespaceSeparatedDateAdapter();
		assertEquals(new SimpleDateFormat("MM/dd/yyyy").parse("08/10/2022"), date.unmarshal("2022 08 10"));
		assertEquals("2022 08 10", date.marshal(date.unmarshal("2022 08 10")));
	}
}
