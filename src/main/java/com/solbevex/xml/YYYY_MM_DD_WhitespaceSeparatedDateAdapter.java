/*
 * Fixes the pattern to four-digit year, month and day separated by spaces.
 */
package com.solbevex.xml;

public class YYYY_MM_DD_WhitespaceSeparatedDateAdapter extends SimpleDateFormatAdapter {

	protected YYYY_MM_DD_WhitespaceSeparatedDateAdapter() {
		super("yyyy MM dd");
	}

}
