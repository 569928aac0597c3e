/*
 * Reads lists split on a comma with an optional space, writes them comma-space joined.
 */
package com.solbevex.xml;

public class CommaSpaceListAdapter extends XMLListAdapter {

	public CommaSpaceListAdapter() {
		super(", ?", ", ");
	}

}
