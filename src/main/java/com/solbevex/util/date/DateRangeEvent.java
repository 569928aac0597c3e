/*
 * Declares a named collection of DateRange values that can be added, removed, iterated from a
 * start date, and searched for overlaps.
 */
package com.solbevex.util.date;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public interface DateRangeEvent {
	void add(DateRange in);
	void addAll(List in);
	void remove(DateRange in);
	void removeAll(List in);
	Iterator iterator();
	Iterator iterator(Date startDate);

	String getName();

	List intersectingDateRanges(DateRange dateRange);
}
