package com.solbevex.util.date;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Static helpers on java.util.Date. Every method builds its own Calendar from
 * Calendar.getInstance(), so fields are read and written in the default time zone and locale, and
 * the Date arguments are not modified.
 */
public abstract class CalendarUtilities {
	/**
	 * Shared by every caller; only its date format symbols are used, for weekday names in the
	 * default locale.
	 */
	static SimpleDateFormat defaultDateFormat = new SimpleDateFormat();
	static SimpleDateFormat dateRangeDateFormat = new SimpleDateFormat("MM/dd/yyyy");

	/**
	 * Calls java's internal add methods and returns a new date based on change
	 */
	public static Date add(Date targetDate, int field, int amount) {
		// Larger fields carry over and the day is clamped, e.g. Jan 31 plus one MONTH gives the
		// last day of February.
		Calendar defaultCalendar = Calendar.getInstance();
		defaultCalendar.setTime(targetDate);
		defaultCalendar.add(field, amount);
		return defaultCalendar.getTime();
	}

	/**
	 * Calls java's internal clear methods and returns a new date with datefield cleared
	 */
	public static Date clear(Date targetDate, int field) {
		Calendar defaultCalendar = Calendar.getInstance();
		defaultCalendar.setTime(targetDate);
		// The cleared field takes its default when the time is recomputed, e.g. clearing MINUTE on
		// 10:34 gives 10:00.
		defaultCalendar.clear(field);
		return defaultCalendar.getTime();
	}

	/**
	 * Clears the time of a date and only returns a date for manipulation.
	 * 
	 * @return  the same date with all time fields cleared.
	 */
	public static Date clearTimeOnly(Date targetDate) {
		Calendar defaultCalendar = Calendar.getInstance();

		defaultCalendar.setTime(targetDate);
		defaultCalendar.clear(Calendar.MILLISECOND);
		defaultCalendar.clear(Calendar.SECOND);
		defaultCalendar.clear(Calendar.MINUTE);
		// HOUR, HOUR_OF_DAY and AM_PM must all be cleared: Calendar rebuilds the hour from either
		// HOUR_OF_DAY or HOUR plus AM_PM, so leaving one set keeps the old hour. The result is
		// midnight in the default time zone.
		defaultCalendar.clear(Calendar.HOUR);
		defaultCalendar.clear(Calendar.HOUR_OF_DAY);
		defaultCalendar.clear(Calendar.AM_PM);

		return defaultCalendar.getTime();
	}

	/**
	 * Clears the date of a date and only returns the time for manipulation.
	 * 
	 * @return  a time in it's raw state (01/01/1970 03:34:44 EST).
	 */
	public static Date clearDateOnly(Date targetDate) {
		Calendar defaultCalendar = Calendar.getInstance();

		defaultCalendar.setTime(targetDate);
		// Only the date fields are cleared; hour, minute, second and millisecond keep their
		// values. The week and day-of-year fields are cleared too, or Calendar rebuilds the day
		// from them: a Wednesday would give 7 January 1970.
		defaultCalendar.clear(Calendar.MONTH);
		defaultCalendar.clear(Calendar.DAY_OF_MONTH);
		defaultCalendar.clear(Calendar.YEAR);
		defaultCalendar.clear(Calendar.DAY_OF_YEAR);
		defaultCalendar.clear(Calendar.DAY_OF_WEEK);
		defaultCalendar.clear(Calendar.DAY_OF_WEEK_IN_MONTH);
		defaultCalendar.clear(Calendar.WEEK_OF_MONTH);
		defaultCalendar.clear(Calendar.WEEK_OF_YEAR);

		return defaultCalendar.getTime();
	}

	/**
	 * Returns true if firstDate is later than secondDate
	 * Compares each field in order of (year, month, date)
	 * Excludes Time
	 */
	public static boolean dateAfter(Date firstDate, Date secondDate) {
		Calendar defaultCalendar = Calendar.getInstance();
		Calendar secondaryCalendar = Calendar.getInstance();

		defaultCalendar.setTime(firstDate);
		secondaryCalendar.setTime(secondDate);

		int getYear1 = defaultCalendar.get(Calendar.YEAR);
		int getYear2 = secondaryCalendar.get(Calendar.YEAR);
		int getMonth1 = defaultCalendar.get(Calendar.MONTH);
		int getMonth2 = secondaryCalendar.get(Calendar.MONTH);
		int getDay1 = defaultCalendar.get(Calendar.DAY_OF_MONTH);
		int getDay2 = secondaryCalendar.get(Calendar.DAY_OF_MONTH);

		// Fields are compared in the default time zone and time is ignored, so 15 Aug 23:59
		// against 15 Aug 00:00 gives false.
		return (getYear1 > getYear2) || ((getYear1 == getYear2) && (getMonth1 > getMonth2)) || (((getYear1 == getYear2) && (getMonth1 == getMonth2)) && (getDay1 > getDay2));
	}

	/**
	 * Returns true if firstDate is later than secondDate and is true for equal dates
	 * Compares each field in order of (year, month, date)
	 * Excludes Time
	 */
	public static boolean dateAfterEqual(Date firstDate, Date secondDate) {
		Calendar defaultCalendar = Calendar.getInstance();
		Calendar secondaryCalendar = Calendar.getInstance();

		defaultCalendar.setTime(firstDate);
		secondaryCalendar.setTime(secondDate);

		int getYear1 = defaultCalendar.get(Calendar.YEAR);
		int getYear2 = secondaryCalendar.get(Calendar.YEAR);
		int getMonth1 = defaultCalendar.get(Calendar.MONTH);
		int getMonth2 = secondaryCalendar.get(Calendar.MONTH);
		int getDay1 = defaultCalendar.get(Calendar.DAY_OF_MONTH);
		int getDay2 = secondaryCalendar.get(Calendar.DAY_OF_MONTH);

		// The last clause adds the same-day case, so 15 Aug 23:59 against 15 Aug 00:00 gives true.
		return (getYear1 > getYear2) || ((getYear1 == getYear2) && (getMonth1 > getMonth2)) || (((getYear1 == getYear2) && (getMonth1 == getMonth2)) && (getDay1 > getDay2)) || (((getYear1 == getYear2) && (getMonth1 == getMonth2) && (getDay1 == getDay2)));
	}

	/**
	 * Returns true if firstDate is before secondDate
	 * Compares each field in order of (year, month, date)
	 * Excludes Time
	 */
	public static boolean dateBefore(Date firstDate, Date secondDate) {
		Calendar defaultCalendar = Calendar.getInstance();
		Calendar secondaryCalendar = Calendar.getInstance();

		defaultCalendar.setTime(firstDate);
		secondaryCalendar.setTime(secondDate);

		int getYear1 = defaultCalendar.get(Calendar.YEAR);
		int getYear2 = secondaryCalendar.get(Calendar.YEAR);
		int getMonth1 = defaultCalendar.get(Calendar.MONTH);
		int getMonth2 = secondaryCalendar.get(Calendar.MONTH);
		int getDay1 = defaultCalendar.get(Calendar.DAY_OF_MONTH);
		int getDay2 = secondaryCalendar.get(Calendar.DAY_OF_MONTH);

		// Mirror of dateAfter with the comparisons reversed; same-day dates give false.
		return (getYear1 < getYear2) || ((getYear1 == getYear2) && (getMonth1 < getMonth2)) || (((getYear1 == getYear2) && (getMonth1 == getMonth2)) && (getDay1 < getDay2));
	}

	/**
	 * Returns true if firstDate is before secondDate or equal to secondDate
	 * Compares each field in order of (year, month, date)
	 * Excludes Time
	 */
	public static boolean dateBeforeEqual(Date firstDate, Date secondDate) {
		Calendar defaultCalendar = Calendar.getInstance();
		Calendar secondaryCalendar = Calendar.getInstance();

		defaultCalendar.setTime(firstDate);
		secondaryCalendar.setTime(secondDate);

		int getYear1 = defaultCalendar.get(Calendar.YEAR);
		int getYear2 = secondaryCalendar.get(Calendar.YEAR);
		int getMonth1 = defaultCalendar.get(Calendar.MONTH);
		int getMonth2 = secondaryCalendar.get(Calendar.MONTH);
		int getDay1 = defaultCalendar.get(Calendar.DAY_OF_MONTH);
		int getDay2 = secondaryCalendar.get(Calendar.DAY_OF_MONTH);

		// Same-day dates give true whatever their times.
		return (getYear1 < getYear2) || ((getYear1 == getYear2) && (getMonth1 < getMonth2)) || (((getYear1 == getYear2) && (getMonth1 == getMonth2)) && (getDay1 < getDay2)) || (((getYear1 == getYear2) && (getMonth1 == getMonth2) && (getDay1 == getDay2)));
	}

	/**
	 * Calls java's internal get method and returns the value of a varible
	 */
	public static int get(Date targetDate, int fieldToGet) {
		Calendar defaultCalendar = Calendar.getInstance();

		defaultCalendar.setTime(targetDate);

		return defaultCalendar.get(fieldToGet);
	}

	/**
	 * Returns a date that is represented by a string constant or keyword.
	 * Returns null if the keyword is not recognized.
	 */
	public static Date getDateByConstant(String newDate) {
		try {
			// An unrecognized keyword makes DateRange throw ParseException, which is returned as
			// null, as is a range without a start.
			Date firstDateRange = new DateRange(newDate).getStartDate();
			if (firstDateRange == null) {
				return null;
			}

			return firstDateRange;
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * returns the DateFormatSymbols from the simpledateformat object.
	 */
	public static DateFormatSymbols getDateFormatSymbols() {
		return defaultDateFormat.getDateFormatSymbols();
	}

	/**
	 * Returns a daterange that is represented by 2 keywords/constants.
	 * compounds the date ranges together.
	 */
	public static DateRange getDateRangeByConstant(String date1, String date2) {
		DateRange firstDateRange = null;
		DateRange secondDateRange = null;

		try {
			firstDateRange = new DateRange(date1);
		} catch (ParseException e) {
			firstDateRange = null;
		}

		try {
			secondDateRange = new DateRange(date2);
		} catch (ParseException e) {
			secondDateRange = null;
		}

		// A side that fails to parse is dropped; if both fail the result is null. When both parse,
		// the first range is changed in place to run from its own start to the second range's end.
		if (firstDateRange == null) {
			return secondDateRange;
		} else if (secondDateRange == null) {
			return firstDateRange;
		} else {
			firstDateRange.setEndDate(secondDateRange.getEndDate());

			return firstDateRange;
		}
	}

	/**
	 * Each list entry is a Vector whose element 0 is the start Date and element 1 the end. Input
	 * Vectors are clipped in place and the same objects are added to the result, so one range can
	 * appear several times and later comparisons see earlier clipping. Example: first [1,10]
	 * against second [5,15] turns the second into [5,10]; against [0,4] it turns the first into
	 * [1,4].
	 */
	public static Vector getDateRangesIntersection(Vector firstRangeList, Vector secondRangeList, int closenessField, int maximumCloseness) {
		Vector intersectionList = new Vector();

		for (int first = 0; first < firstRangeList.size(); first++) {
			Vector firstRange = (Vector) firstRangeList.elementAt(first);
			Date firstStartRange = (Date) firstRange.elementAt(0);
			Date firstEndRange = (Date) firstRange.elementAt(1);

			for (int second = 0; second < secondRangeList.size(); second++) {
				Vector secondRange = (Vector) secondRangeList.elementAt(second);
				Date secondStartRange = (Date) secondRange.elementAt(0);
				Date secondEndRange = (Date) secondRange.elementAt(1);

				if (secondStartRange.compareTo(firstStartRange) >= 0) {
					if (secondStartRange.compareTo(firstEndRange) <= 0) {
						if (secondEndRange.after(firstEndRange)) {
							secondRange.setElementAt(firstEndRange, 1);
						}

						intersectionList.addElement(secondRange);
					}
				} else {
					if (secondEndRange.compareTo(firstStartRange) >= 0) {
						if (secondEndRange.before(firstEndRange)) {
							firstRange.setElementAt(secondEndRange, 1);
						}

						intersectionList.addElement(firstRange);
					}
				}
			}
		}

		return intersectionList;
	}

	/* Can be thought of as three parts: [1] return printable period of time 
	 * [2] quantaLong (fmt<)  [3] quantaShort ( <fmt )
	 */
	public static String getElapsedTimeString(long milli) {
		// Days through seconds, leading zero units hidden. Example: 90061000 gives "1 days 1 hours
		// 1 minutes 1 seconds"; 61000 gives "0 days 1 minutes 1 seconds" because the longest unit
		// always prints.
		return getElapsedTimeString(milli, Calendar.DAY_OF_MONTH, Calendar.SECOND, true, true);
	}

	/**
	 * Unit selection relies on Calendar field numbers: DATE 5, HOUR 10, MINUTE 12, SECOND 13,
	 * MILLISECOND 14. A unit is used when its number lies between longerTimePeriod and
	 * shorterTimePeriod, so the longer field must have the smaller number.
	 */
	public static String getElapsedTimeString(long milli, int longerTimePeriod, int shorterTimePeriod, boolean maskUnusedTimes, boolean scaleTimesToUsedFields) {
		String timeString = "";

		long days = milli / 86400000;
		// With scaling on, a unit outside the range is not subtracted and spills into the next
		// shown unit: with longerTimePeriod HOUR, 90061000 gives "25 hours 1 minutes 1 seconds".
		if (days > 0 && ((Calendar.DATE <= shorterTimePeriod && Calendar.DATE >= longerTimePeriod) || !scaleTimesToUsedFields)) {
			milli = milli - (days * 86400000);
		}

		int hours = (int) (milli / 3600000);
		if (hours > 0 && ((Calendar.HOUR <= shorterTimePeriod && Calendar.HOUR >= longerTimePeriod) || !scaleTimesToUsedFields)) {
			milli = milli - (hours * 3600000L);
		}

		int minutes = (int) (milli / 60000);
		if (minutes > 0 && ((Calendar.MINUTE <= shorterTimePeriod && Calendar.MINUTE >= longerTimePeriod) || !scaleTimesToUsedFields)) {
			milli = milli - (minutes * 60000L);
		}

		int seconds = (int) (milli / 1000);
		if (seconds > 0 && ((Calendar.SECOND <= shorterTimePeriod && Calendar.SECOND >= longerTimePeriod) || !scaleTimesToUsedFields)) {
			milli = milli - (seconds * 1000L);
		}

		// quantaLong Code
		if (((days > 0) || (Calendar.DATE == longerTimePeriod) || !maskUnusedTimes) && (Calendar.DATE <= shorterTimePeriod) && (Calendar.DATE >= longerTimePeriod)) {
			timeString += days + " days ";
		}
		if (((days > 0) || (hours > 0) || (Calendar.HOUR == longerTimePeriod) || !maskUnusedTimes) && (Calendar.HOUR <= shorterTimePeriod) && (Calendar.HOUR >= longerTimePeriod)) {
			timeString += hours + " hours ";
		}
		if (((days > 0) || (hours > 0) || (minutes > 0) || (Calendar.MINUTE == longerTimePeriod) || !maskUnusedTimes) && (Calendar.MINUTE <= shorterTimePeriod) && (Calendar.MINUTE >= longerTimePeriod)) {
			timeString += minutes + " minutes ";
		}
		if (((days > 0) || (hours > 0) || (minutes > 0) || (seconds > 0) || (Calendar.SECOND == longerTimePeriod) || !maskUnusedTimes) && (Calendar.SECOND <= shorterTimePeriod) && (Calendar.SECOND >= longerTimePeriod)) {
			timeString += seconds + " seconds ";
		}

		// quantaShort Code
		if ((Calendar.MILLISECOND <= shorterTimePeriod) && (Calendar.MILLISECOND >= longerTimePeriod)) {
			timeString += milli + " mseconds";
		}

		// trim drops the trailing space; a range holding no unit yields "".
		return timeString.trim();
	}

	/**
	 * The method returns the date of the first instant of the day.
	 * 
	 * For example if the input parameter is:
	 * 		8/15/2001 10:45:34EST
	 * the method will return
	 * 		8/15/2001 00:00:00EST
	 */
	public static Date getFirstInstantOfDay(Date value) {
		Calendar defaultCalendar = Calendar.getInstance();

		defaultCalendar.setTime(value);
		defaultCalendar.clear(Calendar.MILLISECOND);
		defaultCalendar.clear(Calendar.SECOND);
		defaultCalendar.clear(Calendar.MINUTE);
		defaultCalendar.clear(Calendar.HOUR);
		defaultCalendar.clear(Calendar.HOUR_OF_DAY);
		defaultCalendar.clear(Calendar.AM_PM);

		return defaultCalendar.getTime();
	}

	/**
	 * The method returns the date of the first instant of a given period (DAY,HOUR,MINUTE,SECOND,MILLISECOND,AM/PM).
	 * 
	 * For example if the input parameters are:
	 * 		date 8/15/2002 10:34:00EST,
	 * 		period Calendar.HOUR,
	 * then the method returns
	 * 		8/15/2002 10:00:00EST
	 */
	public static Date getFirstInstantOfPeriod(Date value, int periodField) {
		Calendar defaultCalendar = Calendar.getInstance();

		defaultCalendar.setTime(value);

		// Relies on field numbers ordering HOUR < MINUTE < SECOND < MILLISECOND: every time field
		// numbered above periodField is cleared. Calendar.DATE clears all of them, giving
		// midnight; MINUTE clears seconds and milliseconds.
		if (periodField < Calendar.MILLISECOND) {
			defaultCalendar.clear(Calendar.MILLISECOND);
		}

		if (periodField < Calendar.SECOND) {
			defaultCalendar.clear(Calendar.SECOND);
		}

		if (periodField < Calendar.MINUTE) {
			defaultCalendar.clear(Calendar.MINUTE);
		}

		if (periodField < Calendar.HOUR) {
			// All three hour fields are cleared so neither hour form survives.
			defaultCalendar.clear(Calendar.HOUR);
			defaultCalendar.clear(Calendar.HOUR_OF_DAY);
			defaultCalendar.clear(Calendar.AM_PM);
		}

		return defaultCalendar.getTime();
	}

	/**
	 * Returns the next monthToGoto using monthstToGoto, constants are same as Calendar.  
	 * could be set using setFields. Will find next of item any time of day.
	 */
	public static Date getFutureMonth(Date startingDay, int monthToGoto) {
		Calendar defaultCalendar = Calendar.getInstance();

		defaultCalendar.setTime(startingDay);

		// Returns the start unchanged if it is already in the month; time of day is kept. Each
		// step clamps the day, so Jan 31 heading for April ends on Apr 28 in a non-leap year.
		// monthToGoto must be a month this calendar reaches, or the loop does not end.
		while (defaultCalendar.get(Calendar.MONTH) != monthToGoto) {
			defaultCalendar.add(Calendar.MONTH, 1);
		}

		return defaultCalendar.getTime();
	}

	/**
	 * Returns the next dayOfWeek using dayOfWeekToGoto, constants are same as Calendar.  
	 * could be set using setFields. Will find next of item any time of day.
	 */
	public static Date getFutureWeekday(Date startingDay, int dayOfWeekToGoto) {
		Calendar defaultCalendar = Calendar.getInstance();

		defaultCalendar.setTime(startingDay);

		// Returns the start itself when it already falls on the weekday, so the result is 0 to 6
		// days later. dayOfWeekToGoto must be 1 to 7 (SUNDAY to SATURDAY), or the loop does not
		// end.
		while (defaultCalendar.get(Calendar.DAY_OF_WEEK) != dayOfWeekToGoto) {
			defaultCalendar.add(Calendar.DATE, 1);
		}

		return defaultCalendar.getTime();
	}

	/**
	 * This method returns a vector composed of daterange vectors that represent the inverse of the date ranges passed in.
	 */
	public static Vector getInverseDateRange(Date startDate, Date endDate, Vector dateRanges) {
		Vector inverseRange = new Vector();

		Vector currentRange = new Vector();
		Vector saveRange = new Vector();

		int rangeSize = dateRanges.size();

		// Ordered by start; each gap is built in a new Vector, so the caller's ranges keep their
		// values.
		Collections.sort(dateRanges, (first, second) -> ((Date) ((Vector) first).elementAt(0)).compareTo((Date) ((Vector) second).elementAt(0)));

		// With no ranges to invert, the whole span from startDate to endDate is the single gap.
		if (rangeSize == 0) {
			currentRange.addElement(startDate);
			currentRange.addElement(endDate);

			inverseRange.addElement(currentRange);

			return inverseRange;
		}

		for (int t = 0; t < rangeSize; t++) {
			currentRange = (Vector) dateRanges.elementAt(t);
			saveRange = new Vector(currentRange);

			if (t == 0) {
				saveRange.setElementAt(startDate, 0);
				saveRange.setElementAt(currentRange.elementAt(0), 1);

				inverseRange.addElement(saveRange);
			} else {
				saveRange.setElementAt(((Vector) dateRanges.elementAt(t - 1)).elementAt(1), 0);
				saveRange.setElementAt(currentRange.elementAt(0), 1);

				inverseRange.addElement(saveRange);
			}

			if (t == rangeSize - 1) {
				saveRange = new Vector(currentRange);
				saveRange.setElementAt(currentRange.elementAt(1), 0);
				saveRange.setElementAt(endDate, 1);

				inverseRange.addElement(saveRange);
			}
		}

		return inverseRange;
	}

	/**
	 * Returns a date that represents the end of a day using the date passed as a benchmark.  
	 * this can be considered a roundup of sorts.
	 * 
	 * For example if the input parameter is:
	 * 		8/15/2001 10:45:34EST
	 * the method will return
	 * 		8/15/2001 11:59:59.999PM EST
	 */
	public static Date getLastInstantOfDay(Date value) {
		Calendar defaultCalendar = Calendar.getInstance();

		defaultCalendar.setTime(value);

		// Determine the last instant of a second.
		defaultCalendar.set(Calendar.MILLISECOND, defaultCalendar.getActualMaximum(Calendar.MILLISECOND));

		// Determine the last instant of a minute.
		defaultCalendar.set(Calendar.SECOND, defaultCalendar.getActualMaximum(Calendar.SECOND));

		// Determine the last instant of an hour.
		defaultCalendar.set(Calendar.MINUTE, defaultCalendar.getActualMaximum(Calendar.MINUTE));

		// Determine the last instant of a day.
		defaultCalendar.set(Calendar.HOUR, defaultCalendar.getActualMaximum(Calendar.HOUR));
		// AM_PM is set after HOUR so Calendar rebuilds the hour from HOUR plus AM_PM, not the old
		// HOUR_OF_DAY: HOUR maximum 11 with PM gives 23:59:59.999.
		defaultCalendar.set(Calendar.AM_PM, Calendar.PM);

		return defaultCalendar.getTime();
	}

	/**
	 * The method returns the date of the last instant of a given period (DAY,HOUR,MINUTE,SECOND,MILLISECOND,AM/PM).
	 * 
	 * For example if the input parameters are:
	 * 		date 8/15/2002 10:34:00EST,
	 * 		period Calendar.HOUR,
	 * then the method returns
	 * 		8/15/2002 10:59:59.999EST
	 */
	public static Date getLastInstantOfPeriod(Date currentDate, int periodField) {
		Calendar defaultCalendar = Calendar.getInstance();

		defaultCalendar.setTime(currentDate);

		// Same field-number ordering as getFirstInstantOfPeriod; fields numbered above periodField
		// go to their maximum. Calendar.DATE gives 23:59:59.999; HOUR_OF_DAY gives hh:59:59.999.
		if (periodField < Calendar.MILLISECOND) {
			defaultCalendar.set(Calendar.MILLISECOND, defaultCalendar.getActualMaximum(Calendar.MILLISECOND));
		}

		if (periodField < Calendar.SECOND) {
			defaultCalendar.set(Calendar.SECOND, defaultCalendar.getActualMaximum(Calendar.SECOND));
		}

		if (periodField < Calendar.MINUTE) {
			defaultCalendar.set(Calendar.MINUTE, defaultCalendar.getActualMaximum(Calendar.MINUTE));
		}

		if (periodField < Calendar.HOUR) {
			defaultCalendar.set(Calendar.HOUR, defaultCalendar.getActualMaximum(Calendar.HOUR));
		}

		if (periodField < Calendar.AM_PM) {
			defaultCalendar.set(Calendar.AM_PM, Calendar.PM);
		}

		return defaultCalendar.getTime();
	}

	/**
	 * returns last month based on monthToGoto, constants are same as Calendar.  
	 * could be set using setFields. Will find next of item any time of day.
	 */
	public static Date getPastMonth(Date startingDay, int monthToGoto) {
		Calendar defaultCalendar = Calendar.getInstance();

		defaultCalendar.setTime(startingDay);

		while (defaultCalendar.get(Calendar.MONTH) != monthToGoto) {
			// Steps back one month at a time; same clamping and precondition as getFutureMonth.
			defaultCalendar.add(Calendar.MONTH, -1);
		}

		return defaultCalendar.getTime();
	}

	/**
	 * returns last dayOfWeek based on dayOfWeekToGoto, constants are same as Calendar.  
	 * could be set using setFields. Will find next of item any time of day.
	 */
	public static Date getPastWeekday(Date startingDay, int dayOfWeekToGoto) {
		Calendar defaultCalendar = Calendar.getInstance();

		defaultCalendar.setTime(startingDay);

		while (defaultCalendar.get(Calendar.DAY_OF_WEEK) != dayOfWeekToGoto) {
			// Result is 0 to 6 days earlier; same precondition as getFutureWeekday.
			defaultCalendar.add(Calendar.DATE, -1);
		}

		return defaultCalendar.getTime();
	}

	/**
	 * returns whether a constant is recognized by getDateByContant
	 * @param constant String
	 * @return boolean
	 */
	public static boolean isRecognizedDateConstant(String constant) {
		try {
			// A constructor never yields null, so this is true whenever DateRange parses the text.
			return new DateRange(constant) != null;
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * Takes a vector of daterange arrays and merges them together into a single date range array.
	 * Takes the span of the two dates (earliest to latest) and creates a single array.
	 * @param dateRangeList Vector
	 * @return Vector
	 */
	public static Vector mergeDateRanges(Vector dateRangeList) {
		// A closeness of one millisecond merges ranges that touch or are 1 ms apart, e.g. [1:00,
		// 2:00] and [2:00:00.001, 3:00] become [1:00, 3:00].
		return mergeDateRanges(dateRangeList, Calendar.MILLISECOND, 1);
	}

	/**
	 * Takes a vector of daterange arrays and merges them together into a single date range array.
	 * Takes the span of the two dates (earliest to latest) and creates a single array, 
	 * ranges that are within maxcloseness (measured in closetest field) are merged together.
	 * @param dateRangeList Vector
	 * @param closenessField int
	 * @param maximumCloseness int
	 * @return Vector
	 */
	public static Vector mergeDateRanges(Vector dateRangeList, int closenessField, int maximumCloseness) {
		// Entries are [start, end] Vectors. Ranges are widened in place, so the caller's Vectors
		// may change and be shared with the result.
		int dateRangeCount = dateRangeList.size();

		Vector masterRangeList = new Vector();

		Vector currentRange = null;
		Vector masterRange = null;
		Date currentStartRange = null;
		Date currentEndRange = null;
		Date masterStartRange = null;
		Date masterEndRange = null;

		boolean mergeOccurred = false;

		for (int t = 0; t < dateRangeCount; t++) {
			currentRange = (Vector) dateRangeList.elementAt(t);
			currentStartRange = (Date) currentRange.elementAt(0);
			// Ends are padded by the closeness so a gap of up to maximumCloseness counts as
			// overlap; the padding is taken off again before an end is stored.
			currentEndRange = add((Date) currentRange.elementAt(1), closenessField, maximumCloseness);

			// whether the current range was folded into an existing master range
			boolean currentMerged = false;

			// No break: one range can stretch several masters, which may then overlap each other.
			for (int x = 0; x < masterRangeList.size(); x++) {
				masterRange = (Vector) masterRangeList.elementAt(x);
				masterStartRange = (Date) masterRange.elementAt(0);
				masterEndRange = add((Date) masterRange.elementAt(1), closenessField, maximumCloseness);

				if ((currentStartRange.before(masterStartRange)) && (currentEndRange.compareTo(masterStartRange) >= 0)) {
					masterRange.setElementAt(currentStartRange, 0);

					mergeOccurred = true;
					currentMerged = true;
				}

				if ((currentEndRange.after(masterEndRange)) && (currentStartRange.compareTo(masterEndRange) <= 0)) {
					masterRange.setElementAt(add(currentEndRange, closenessField, -maximumCloseness), 1);

					mergeOccurred = true;
					currentMerged = true;
				}

				// A range inside the master, or equal to it, is already covered by it.
				if (!currentStartRange.before(masterStartRange) && !currentEndRange.after(masterEndRange)) {
					currentMerged = true;
				}
			}

			if (!currentMerged) {
				masterRangeList.addElement(currentRange);
			}
		}

		// A merge can leave master ranges overlapping, so the pass is repeated on its own output
		// until a pass merges nothing.
		if (mergeOccurred) {
			// ugly defacto recursive block
			masterRangeList = mergeDateRanges(masterRangeList, closenessField, maximumCloseness);
		}

		return masterRangeList;
	}

	/**
	 * Calls java's internal roll and returns a new date with datefield rolled by an amount in the future/past
	 */
	public static Date roll(Date targetDate, int field, int amount) {
		Calendar defaultCalendar = Calendar.getInstance();
		defaultCalendar.setTime(targetDate);
		// roll leaves larger fields alone, e.g. rolling MONTH by 1 in December gives January of
		// the same year.
		defaultCalendar.roll(field, amount);
		return defaultCalendar.getTime();
	}

	/**
	 * Calls java's internal set method and returns a new date with a set field's value
	 */
	public static Date set(Date targetDate, int field, int amount) {
		Calendar defaultCalendar = Calendar.getInstance();
		defaultCalendar.setTime(targetDate);
		// The default Calendar is lenient, so out-of-range values carry over, e.g. DAY_OF_MONTH 32
		// in January gives 1 February.
		defaultCalendar.set(field, amount);
		return defaultCalendar.getTime();
	}

	/**
	 * The method sets the time part (HOUR, MINUTE, SECOND, MILLISECOND, AM/PM) from 
	 * the parameter dateToRetrieveTimeFrom onto the parameter dateThatTimeIsReplaced.  The altered date 
	 * is returned by the method.
	 * 
	 * @param dateThatTimeIsReplaced 
	 *  - For Example the parameter is 13 Dec 2001 03:03:05EST.
	 * @param dateToRetrieveTimeFrom
	 * 	- For Example the parameter is 01 Jan 1970 11:10:00EST.
	 * 
	 * @return dateThatTimeIsReplaced
	 *  - For Example the returned date would be 13 Dec 2001 11:10:00EST.
	 */
	public static Date setTimeOnly(Date dateThatTimeIsReplaced, Date dateToRetrieveTimeFrom) {
		Calendar defaultCalendar = Calendar.getInstance();
		Calendar secondaryCalendar = Calendar.getInstance();

		defaultCalendar.setTime(dateThatTimeIsReplaced);
		secondaryCalendar.setTime(dateToRetrieveTimeFrom);

		// Both hour forms are copied and AM_PM last; they agree, so the hour is the same whichever
		// form Calendar resolves. The date fields of the first argument are kept.
		defaultCalendar.set(Calendar.MILLISECOND, secondaryCalendar.get(Calendar.MILLISECOND));
		defaultCalendar.set(Calendar.SECOND, secondaryCalendar.get(Calendar.SECOND));
		defaultCalendar.set(Calendar.MINUTE, secondaryCalendar.get(Calendar.MINUTE));
		defaultCalendar.set(Calendar.HOUR, secondaryCalendar.get(Calendar.HOUR));
		defaultCalendar.set(Calendar.HOUR_OF_DAY, secondaryCalendar.get(Calendar.HOUR_OF_DAY));
		defaultCalendar.set(Calendar.AM_PM, secondaryCalendar.get(Calendar.AM_PM));

		return defaultCalendar.getTime();
	}

	/**
	 * Copies every Calendar field from fieldsToReset up to MILLISECOND (by field number)
	 * from dateWithTimeFields onto startingDate and returns the result.
	 */
	public static Date setFields(Date startingDate, int fieldsToReset, Date dateWithTimeFields) {
		Calendar defaultCalendar = Calendar.getInstance();
		Calendar secondaryCalendar = Calendar.getInstance();

		defaultCalendar.setTime(startingDate);
		secondaryCalendar.setTime(dateWithTimeFields);

		// Copies by field number, so the start picks a run of Calendar's fields: HOUR (10)
		// copies through MILLISECOND; DATE (5) also copies DAY_OF_YEAR, DAY_OF_WEEK and the rest.
		// The zone offsets stay those of startingDate, so a time copied across a daylight saving
		// change keeps its hour.
		for (int t = fieldsToReset; t < Calendar.ZONE_OFFSET; t++) {
			defaultCalendar.set(t, secondaryCalendar.get(t));
		}

		return defaultCalendar.getTime();
	}

	/**
	 * Returns the sorted DAY_OF_WEEK values named in the delimited string.
	 * Weekdays can be given as abbreviations as well as full names.
	 */
	public static int[] getDaysOfWeek(String days, String delimiter) {
		Calendar calendar = Calendar.getInstance();

		DateFormatSymbols symbols = defaultDateFormat.getDateFormatSymbols();
		String[] shortLabel = symbols.getShortWeekdays();
		String[] longLabel = symbols.getWeekdays();

		int lastDayOfWeek = calendar.getMaximum(Calendar.DAY_OF_WEEK);

		int position;
		Vector fieldsFound = new Vector();

		StringTokenizer tokenizer = new StringTokenizer(days, delimiter);
		while (tokenizer.hasMoreElements()) {
			// Tokens and labels are upper-cased so matching ignores case. A token matches when it
			// contains a full or short name, full name first, and only the first matching day
			// counts; tokens naming no day are dropped.
			String strConstant = tokenizer.nextToken().toUpperCase();

			// Day numbers run from SUNDAY (1) up to SATURDAY (7), whatever day the locale's week
			// starts on; the symbol arrays are indexed by these same constants.
			for (int timePeriod = calendar.getMinimum(Calendar.DAY_OF_WEEK); timePeriod <= lastDayOfWeek; timePeriod++) {
				longLabel[timePeriod] = longLabel[timePeriod].toUpperCase();
				shortLabel[timePeriod] = shortLabel[timePeriod].toUpperCase();

				position = strConstant.indexOf(longLabel[timePeriod]);

				if (position > -1) {
					fieldsFound.add(new Integer(timePeriod));

					break;
				} else {
					position = strConstant.indexOf(shortLabel[timePeriod]);
					if (position > -1) {
						fieldsFound.add(new Integer(timePeriod));

						break;
					}
				}
			}
		}

		// Sorted into DAY_OF_WEEK order; duplicates are kept, so "Mon,Monday" yields [2, 2] in an
		// English locale. An empty string yields an empty array.
		Collections.sort(fieldsFound);

		int[] fields = new int[fieldsFound.size()];

		for (int t = 0; t < fieldsFound.size(); t++) {
			fields[t] = ((Integer) fieldsFound.get(t)).intValue();
		}

		return fields;
	}
}
