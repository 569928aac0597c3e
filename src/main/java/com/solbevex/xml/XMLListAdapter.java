/*
 * Converts a delimited XML string to a list of strings, splitting by regex on read and joining
 * with literal text on write.
 */
package com.solbevex.xml;

import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class XMLListAdapter extends XmlAdapter<String, List<String>> {

	private String regExSplit;
	private String separator;
	
	/**
	 * The one string is used both as split regex and as join text, so it must contain no regex
	 * metacharacters.
	 */
	protected XMLListAdapter(String regExSplitSeparator) {
		this.regExSplit = regExSplitSeparator;
		this.separator = regExSplitSeparator;
	}
	
	protected XMLListAdapter(String regExSplit, String separator) {
		this.regExSplit = regExSplit;
		this.separator = separator;
	}

	@Override
	public List<String> unmarshal(String v) throws Exception {
		// The list is fixed-size, and trailing empty entries are dropped, so "a; b; " reads as [a,
		// b].
		return Arrays.asList(v.split(regExSplit));
	}

	@Override
	public String marshal(List<String> v) throws Exception {
		if (v == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		boolean first = true;
		for (String currentString : v) {
			// Puts the separator only between items, so [x, y] becomes "x, y" with nothing
			// trailing.
			if (!first) {
				builder.append(separator);
			} else{
				first = false;
			}
			builder.append(currentString);
		}
		return builder.toString();
	}

}
