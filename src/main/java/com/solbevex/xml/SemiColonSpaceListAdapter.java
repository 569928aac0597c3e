/*
 * Reads and writes lists separated by semicolon-space, one string serving both directions.
 */
package com.solbevex.xml;

public class SemiColonSpaceListAdapter extends XMLListAdapter {

	public SemiColonSpaceListAdapter() {
		super("; ");
	}

}
