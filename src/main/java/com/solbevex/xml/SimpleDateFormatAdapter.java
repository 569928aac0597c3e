/*
 * Converts between XML text and Date values using a date pattern that each subclass supplies.
 */
package com.solbevex.xml;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class SimpleDateFormatAdapter extends XmlAdapter<String, Date> {

	private String simpleDateFormat;
	
	protected SimpleDateFormatAdapter(String simpleDateFormat) {
		this.simpleDateFormat = simpleDateFormat;
	}

	@Override
	public Date unmarshal(String v) throws Exception {
		// Builds a new formatter on every call because SimpleDateFormat holds mutable state and is
		// not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat(simpleDateFormat);
		// Throws ParseException when the text does not match the pattern.
		return format.parse(v);
	}

	@Override
	public String marshal(Date v) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat(simpleDateFormat);
		return format.format(v);
	}


}
