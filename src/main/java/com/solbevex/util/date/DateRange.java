package com.solbevex.util.date;

import com.solbevex.format.DateRangeFormat;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A Date that spans a starting date and an ending date.
 * 
 * A range can be built from two explicit dates, or parsed from text. The text
 * may be a date in the given DateFormat (MM/dd/yyyy by default) or an expression
 * such as <b>This Week</b>, <b>Week To Date</b>, <b>WTD</b>, <b>This Month</b>,
 * <b>MTD</b>, <b>Last Month</b>, <b>Fiscal YTD</b>, <b>This Year</b>, <b>YTD</b>,
 * <b>Yesterday</b>, <b>Today</b>, <b>X Days Ago</b>, <b>X Weeks Ago</b>,
 * <b>X Months Ago</b>, <b>X Months Ago To Date</b>, <b>Last X Days</b>,
 * <b>Last X Months</b>, <b>Last X Years</b>, month names with an optional half
 * (<b>First Half Jan 2022</b>, <b>Jan to Jun 2022</b>), day spans within a month
 * (<b>Jan 12 - 18 2022</b>, <b>12 - 18 Jan 2022</b>) and weekday or month names.
 * 
 * Relative expressions are resolved against a reference date, which defaults to now.
 * The TimeType decides which time of day the start and end dates get.
 */
public class DateRange extends java.util.Date 
{
	/** Generated serial id */
	private static final long serialVersionUID = 8683182743530265532L;
	
	/** Whitespace */
	private static final String WS_XA0 = "[\\s\\xA0]";
	/**
	 * Zero or more whitespace characters, counting the no-break space U+00A0, which \s alone does
	 * not match.
	 */
	private static final String ANY_WS_XA0 = "[\\s\\xA0]*";
	/**
	 * One or more, used where a space is required, such as between a month and its day.
	 */
	private static final String ONE_OR_MORE_WS_XA0 = "[\\s\\xA0]+";
	
	/** This or current */
	private static final String THIS_OR_CURRENT = "(?:This|Current)";
	private static final String LAST_OR_PRIOR = "(?:Last|Prev|Previous)";
	
	/** First or last half of a month */
	private static final String HALF = "FH|LH|(?:First|Last|Second)" + ANY_WS_XA0 + "Half";
	
	/** Pattern where "to" is optional */
	private static final String TO_OR_NONE = "(?:To|[-/\\\\])?";
	
	/** Pattern where "to" or a whitespace is required */
	private static final String TO_OR_WS_XA0 = "(?:To|[-/\\\\]|" + WS_XA0 + ")";
	
	/** "to date", "to day", "to the date" or "to the day" */
	private static final String TO_DATE = "To" + ANY_WS_XA0 + "-?" + ANY_WS_XA0 +
			"(?:the" + ANY_WS_XA0 + "-?" + ANY_WS_XA0 + ")?da(?:y|te)" + 
			ANY_WS_XA0;
	
	/** Last x days */
	private static final Pattern LAST_X_DAYS = Pattern.compile(
			ANY_WS_XA0 +
			LAST_OR_PRIOR +
			ANY_WS_XA0 +
			"(\\d+)" + 
			ANY_WS_XA0 + 
			"Days?" + 
			ANY_WS_XA0,			
			Pattern.CASE_INSENSITIVE);
	
	/** X days ago + "ago". Group 1 contains the number of days, but not necessarily valid */
	private static final Pattern X_DAYS_AGO = Pattern.compile(
			ANY_WS_XA0 + 
			"(\\d+)" + 
			ANY_WS_XA0 + 
			"Days?" +
			ANY_WS_XA0 + 
			"Ago" +
			ANY_WS_XA0,
			Pattern.CASE_INSENSITIVE);
	
	
	/** Last x weeks */
	private static final Pattern LAST_X_WEEKS = Pattern.compile(
			ANY_WS_XA0 + 
			LAST_OR_PRIOR + 
			ANY_WS_XA0 +
			"(\\d+)" + 
			ANY_WS_XA0 + 
			"Weeks?" + 
			ANY_WS_XA0, 
			Pattern.CASE_INSENSITIVE);
	
	/** Last week */
	private static final Pattern LAST_WEEK = Pattern.compile(
			ANY_WS_XA0 + 
			LAST_OR_PRIOR + 
			ANY_WS_XA0 + 
			"Week" + 
			ANY_WS_XA0, 
			Pattern.CASE_INSENSITIVE);
	
	/** This week */
	private static final Pattern THIS_WEEK = Pattern.compile(
			ANY_WS_XA0 +
			THIS_OR_CURRENT + 
			ANY_WS_XA0 + 
			"Week" + 
			ANY_WS_XA0, 
			Pattern.CASE_INSENSITIVE);
	
	
	/**
	 * String constant that determines this week to date.
	 * If the other date matches this constant, the range is
	 * the calendar's week day to now.  
	 */ 
	private static final Pattern THIS_WEEK_TO_DATE = Pattern.compile(ANY_WS_XA0 + THIS_OR_CURRENT +
			"?(?:" + ANY_WS_XA0 + "WTD" +
			ANY_WS_XA0 +
			"|" +
			ANY_WS_XA0 +
			"Week" + 
			ANY_WS_XA0	+ 
			"-?" +
			ANY_WS_XA0 +
			TO_DATE +")", 
			Pattern.CASE_INSENSITIVE);
	
	/**
	 * String constant that determines the week x weeks ago. 
	 * 
	 * Group 1 contains the number x.
	 */ 
	private static final Pattern X_WEEKS_AGO = Pattern.compile(ANY_WS_XA0 + 
			"(\\d+)" + 
			ANY_WS_XA0 + 
			"Weeks?" + 
			ANY_WS_XA0 + 
			"Ago" + 
			ANY_WS_XA0, 
			
			Pattern.CASE_INSENSITIVE);
	
	
	/**
	 * String constant that matches x weeks ago to date.
	 * 
	 * Group 1 contains the number x.
	 */ 
	private static final Pattern X_WEEKS_AGO_TO_DATE = Pattern.compile(ANY_WS_XA0 + "(\\d+)" +
			ANY_WS_XA0 +
			"Weeks?" + 
			ANY_WS_XA0 + 
			"Ago" + 
			ANY_WS_XA0 + 
			TO_DATE, 
			Pattern.CASE_INSENSITIVE);
	
	
	/** Month to month with the half before each month. Group 1 = first month (with its half, if any), group 2 = second month (with its half, if any), group 3 = year */
	private static final Pattern HALF_COMES_FIRST_MONTH_TO_MONTH_YEAR = Pattern.compile(ANY_WS_XA0 + 
			"((?:" + HALF + ")?" + 
			ANY_WS_XA0 + 
			"[a-z]+" + 
			")" +
			ANY_WS_XA0 +
			TO_OR_WS_XA0 + 
			ANY_WS_XA0 +
			"((?:" + HALF + ")?" +
			ANY_WS_XA0 +
			"[a-z]+" +
			")" +
			ANY_WS_XA0 +
			"(\\d{2,4})?" + /* Group 3 */
			ANY_WS_XA0,
			Pattern.CASE_INSENSITIVE);
	
	/** Month to month with the half after each month. Group 1 = first month (with its half, if any), group 2 = second month (with its half, if any), group 3 = year */
	private static final Pattern HALF_COMES_LAST_MONTH_TO_MONTH_YEAR = Pattern.compile(ANY_WS_XA0 + 
			"([a-z]+" +
			ANY_WS_XA0 +
			"(?:" + HALF + ")?" + 
			")" +
			ANY_WS_XA0 + 
			TO_OR_WS_XA0 + 
			ANY_WS_XA0 +
			"([a-z]+" +
			ANY_WS_XA0 +
			"(?:" + HALF + ")?" +
			")" +
			ANY_WS_XA0 +
			"(\\d{2,4})?" + /* Group 3 */
			ANY_WS_XA0,
			Pattern.CASE_INSENSITIVE);
	
	/** Month and year with the half first. Group 1 = half, group 2 = month, group 3 = year */
	private static final Pattern HALF_COMES_FIRST_MONTH_YEAR = Pattern.compile(ANY_WS_XA0 + 
			"(" + HALF + ")?" + 
			ANY_WS_XA0 + 
			TO_OR_NONE + 
			ANY_WS_XA0 +
			"([a-z]+)" +
			ANY_WS_XA0 +
			"(\\d{2,4})?" + /* Group 3 */
			ANY_WS_XA0,
			Pattern.CASE_INSENSITIVE);
	
	/** Month and year with the half last. Group 1 = month, group 2 = half, group 3 = year */
	private static final Pattern HALF_COMES_LAST_MONTH_YEAR = Pattern.compile(ANY_WS_XA0 + 
			"([a-z]+)" + 
			ANY_WS_XA0 + 
			"(" + HALF + ")?" +
			ANY_WS_XA0 +
			"(\\d{2,4})?" + /* Group 3 */
			ANY_WS_XA0,
			Pattern.CASE_INSENSITIVE);
	
	
	/** Month date to date year (August 12 to 18 2022 or January 12 - 18 2021 or Jan 12 - 18) Group 1 = month, group 2 = date, group 3 = "through" date, group 4 = year */
	private static final Pattern MONTH_DATE_TO_DATE_YEAR = Pattern.compile(ANY_WS_XA0 + 
			"([a-z]+)" +
			ONE_OR_MORE_WS_XA0 +
			"(\\d+)" +
			ANY_WS_XA0 +
			TO_OR_WS_XA0 + 
			"?" +
			ANY_WS_XA0 +
			"(\\d+)" +
			"(?:" + ONE_OR_MORE_WS_XA0 + "(\\d{2,4}))?" +
			ANY_WS_XA0,
			Pattern.CASE_INSENSITIVE);
	
	/** Date to date month year (1 - 31 August 2022) Group 1 = date, group 2 = "through" date, group 3 = month, group 4 = year */
	private static final Pattern DATE_TO_DATE_MONTH_YEAR = Pattern.compile(ANY_WS_XA0 + 
			"(\\d+)" +
			ANY_WS_XA0 +
			TO_OR_WS_XA0 + 
			"?" +
			ANY_WS_XA0 +
			"(\\d+)" +
			ANY_WS_XA0 +
			"([a-z]+)" +
			ANY_WS_XA0 +
			"(\\d{2,4})?" +
			ANY_WS_XA0,
			Pattern.CASE_INSENSITIVE);
	
	
	
	/**
	 * String constant that determines the last x months from the reference date.
	 * The range starts on the first day of the month x months before the
	 * reference date and ends on the reference date. 
	 */ 
	private static final Pattern LAST_X_MONTHS = Pattern.compile(ANY_WS_XA0 + 
			LAST_OR_PRIOR + 
			ANY_WS_XA0 + 
			"(\\d+)" + 
			ANY_WS_XA0 + 
			"Months?" + 
			ANY_WS_XA0, 
			Pattern.CASE_INSENSITIVE);
	
	
	/**
	 * String constant that determines last month, from its first
	 * day to its last day. 
	 */ 
	private static final Pattern LAST_MONTH = Pattern.compile(ANY_WS_XA0 + 
			LAST_OR_PRIOR + 
			ANY_WS_XA0 + 
			"Month" + 
			ANY_WS_XA0, 
			Pattern.CASE_INSENSITIVE);
	
	
	/**
	 * String constant that determines this month.
	 */ 
	private static final Pattern THIS_MONTH = Pattern.compile(ANY_WS_XA0 + 
			THIS_OR_CURRENT + 
			ANY_WS_XA0 + 
			"Month" + 
			ANY_WS_XA0, 
			Pattern.CASE_INSENSITIVE);
	
	
	/**
	 * String constant that determines this month to date through the current day.
	 */ 
	private static final Pattern THIS_MONTH_TO_DATE = Pattern.compile(ANY_WS_XA0 + 
			THIS_OR_CURRENT +
			"?(?:" +
			ANY_WS_XA0 +
			"MTD" + 
			ANY_WS_XA0 +
			"|" +
			ANY_WS_XA0 + 
			"Month" + 
			ANY_WS_XA0 + 
			"-?" +
			ANY_WS_XA0 +
			TO_DATE +")", 
			Pattern.CASE_INSENSITIVE);
	
	
	/**
	 * String constant that determines x months ago, from the first
	 * day to the last day of the month that is x months prior to
	 * the month of the reference date. 
	 */ 
	private static final Pattern X_MONTHS_AGO = Pattern.compile(ANY_WS_XA0 + 
			"(\\d+)" + 
			ANY_WS_XA0 + 
			"Months?" + 
			ANY_WS_XA0 + 
			"Ago" + 
			ANY_WS_XA0,
			Pattern.CASE_INSENSITIVE);
	
	
	/**
	 * String constant that determines the day x months before the reference date.
	 * For example, if x is 1 and the reference date is August 10, then both the
	 * start and the end date fall on July 10. 
	 */ 
	private static final Pattern X_MONTHS_AGO_TO_DATE = Pattern.compile(ANY_WS_XA0 + 
			"(\\d+)" +
			ANY_WS_XA0 +
			"Months?" + 
			ANY_WS_XA0 + 
			"Ago" + 
			ANY_WS_XA0 + 
			TO_DATE, 
			Pattern.CASE_INSENSITIVE);
	
	/**
	 * String constant that determines the last x years. The range starts on
	 * January 01 of the year x years before the reference date and ends on
	 * the reference date. 
	 */ 
	private static final Pattern LAST_X_YEARS = Pattern.compile(ANY_WS_XA0 + 
			LAST_OR_PRIOR + 
			ANY_WS_XA0 + 
			"(\\d+)" + 
			ANY_WS_XA0 + 
			"Years?" + 
			ANY_WS_XA0, 
			Pattern.CASE_INSENSITIVE);
	
	
	/**
	 * String constant that determines the year before "this year".
	 */ 
	private static final Pattern LAST_YEAR = Pattern.compile(ANY_WS_XA0 + 
			LAST_OR_PRIOR + 
			ANY_WS_XA0 + 
			"Year" + 
			ANY_WS_XA0, 
			Pattern.CASE_INSENSITIVE);
	
	
	/**
	 * String constant that determines this year, from January 01
	 * thru December 31 of the year of the reference date. 
	 */ 
	private static final Pattern THIS_YEAR = Pattern.compile(ANY_WS_XA0 + 
			THIS_OR_CURRENT + 
			ANY_WS_XA0 + 
			"Year" + 
			ANY_WS_XA0, 
			Pattern.CASE_INSENSITIVE); 
	
	/**
	 * String constant that determines this year to date.
	 */ 
	private static final Pattern THIS_YEAR_TO_DATE = Pattern.compile(ANY_WS_XA0 + 
			THIS_OR_CURRENT + 
			"?(?:"+
			ANY_WS_XA0 +
			"YTD" + 
			ANY_WS_XA0 + 
			"|" +
			ANY_WS_XA0 + 
			"Year" + 
			ANY_WS_XA0 +
			"-?" +
			ANY_WS_XA0 + 
			TO_DATE +")", 
			Pattern.CASE_INSENSITIVE); 
	
	
	/**
	 * String constant that matches x years ago.
	 */ 
	private static final Pattern X_YEARS_AGO = Pattern.compile(ANY_WS_XA0 + 
			"(\\d+)" +
			ANY_WS_XA0 +
			"Years?" + 
			ANY_WS_XA0 +
			"Ago" + 
			ANY_WS_XA0,
			Pattern.CASE_INSENSITIVE);
	
	
	/**
	 * String constant that matches x years ago to date.
	 */ 
	private static final Pattern X_YEARS_AGO_TO_DATE = Pattern.compile(ANY_WS_XA0 + 
			"(\\d+)" +
			ANY_WS_XA0 +
			"Years?" +
			ANY_WS_XA0 +
			"Ago" +
			ANY_WS_XA0 +
			TO_DATE,
			Pattern.CASE_INSENSITIVE);
	
	
	/**
	 * String constant that determines fiscal YTD or Sales YTD, or fiscal or sales Year To Date
	 */
	private static final Pattern THIS_FISCAL_YEAR_TO_DATE = Pattern.compile(ANY_WS_XA0 + 
			THIS_OR_CURRENT +
			"?" + 
			ANY_WS_XA0 +
			"(?:Sales|Fiscal|S|F)" + 
			"(?:" +
			ANY_WS_XA0 +
			"YTD" + 
			ANY_WS_XA0 + 
			"|" + 
			ANY_WS_XA0 +
			"Year" + 
			ANY_WS_XA0 + 
			"-?" + 
			ANY_WS_XA0 + 
			TO_DATE +
			")",
			Pattern.CASE_INSENSITIVE);
	
	/** Yesterday */
	private static final Pattern YESTERDAY = Pattern.compile("Yesterday", Pattern.CASE_INSENSITIVE);
	
	/** Today */
	private static final Pattern TODAY = Pattern.compile("Today", Pattern.CASE_INSENSITIVE);
	
	/** Default date range format used by toString() */
	public static final DateRangeFormat DEFAULT_RANGE_FORMAT = DateRangeFormat.getInstance();
	
			
	/** Represents the start date of this date range */
	private Date startDate;
	/** Represents the end date of this date range */
	private Date endDate;
	/** Represents the calendar object that can be used in this DateRange */
	private Calendar calendar;
	
	/**
	 * Only its DateFormatSymbols are read, so month and weekday names follow the default locale at
	 * class initialization.
	 */
	private static SimpleDateFormat defaultDateFormat = new SimpleDateFormat();
	
	/** Date format used to parse explicit dates */
	private DateFormat dateRangeDateFormat;
	
	/** Determines how the time is interpreted for the default start time and end time */
	public enum TimeType {

		/** Both the start and the end date are set to the first millisecond of their day */
		FIRST_MILISECOND_OF_DAY,
		/** Both the start and the end date are set to the last millisecond of their day */
		LAST_MILLISECOND_OF_DAY,
		/** The start time should use the first possible millisecond of the day and the end time should be set to the last */
		START_USE_FIRST_END_USE_LAST,
		/** Do not alter the time of day of the dates */
		USE_REFERENCE_TIME;	
	}
	
	/**
	 * Class that holds information needed to build a date.
	 */
	private class CalendarData {
		/** String before the recognized label */
		public String prefix;
		/** String directly after the recognized label. */
		public String suffix;
		/** Value of the recognized label within its Calendar field, for example a Calendar.DAY_OF_WEEK value */
		public int fieldIndex;
	}
	
		
	/**
	 * Creates a DateRange from the start of the range described by
	 * startText to the end of the range described by endText. Both
	 * texts may be MM/dd/yyyy dates or any expression this class understands.
	 * @param startText
	 * @param endText
	 * @throws ParseException
	 */
	public DateRange (String startText, String endText) throws ParseException
	{
		this(startText, endText, Calendar.getInstance());
	}
	
	
	/**
	 * Creates a DateRange from the start of the range described by
	 * startText to the end of the range described by endText. Explicit
	 * dates must be parseable by the date format given.
	 * @param startText
	 * @param endText
	 * @throws ParseException
	 */
	public DateRange (String startText, String endText, DateFormat dateFormat) throws ParseException
	{
		this(startText, endText, new Date(), Calendar.getInstance(), dateFormat);
	}
	
	
	/**
	 * Creates a DateRange from the start of the range described by
	 * startText to the end of the range described by endText, resolving
	 * relative expressions against the reference date. Explicit dates
	 * use the MM/dd/yyyy format.
	 * @param startText
	 * @param endText
	 * @throws ParseException
	 */
	public DateRange (String startText, String endText, Date referenceDate) throws ParseException
	{
		this(startText, endText, referenceDate, Calendar.getInstance());
	}
	
	
	/**
	 * Creates a DateRange from the start of the range described by
	 * startText to the end of the range described by endText. Relative
	 * expressions are resolved against the current date using the
	 * given calendar.
	 * @param startText
	 * @param endText
	 * @throws ParseException
	 */
	public DateRange (String startText, String endText, Calendar calendar) throws ParseException
	{
		this(startText, endText, new Date(), calendar);
	}
	
	
	/**
	 * Create a DateRange from the date String, using the MM/dd/yyyy format,
	 * the current date as reference and LAST_MILLISECOND_OF_DAY.
	 * @param naturalLanguageDate
	 * @throws ParseException 
	 */
	public DateRange(String naturalLanguageDate) throws ParseException
	{
		this(naturalLanguageDate, new Date(), Calendar.getInstance(), new SimpleDateFormat("MM/dd/yyyy"));
	}
	
	
	/**
	 * Create a DateRange from the date String using
	 * a default date format, the current reference date, and the default
	 * calendar. The user may choose how to treat the start and end times.
	 * @param naturalLanguageDate
	 * @param handleTime How to treat the start and end times
	 * @throws ParseException 
	 */
	public DateRange(String naturalLanguageDate, TimeType handleTime) throws ParseException
	{
		this(naturalLanguageDate, new Date(), Calendar.getInstance(), new SimpleDateFormat("MM/dd/yyyy"), handleTime);
	}
	
	
	/**
	 * Create a DateRange from the date String using
	 * a default date format, the reference date given, and the default
	 * calendar. The user may choose how to treat the start and end times.
	 * @param naturalLanguageDate
	 * @param referenceDateTime The date relative expressions are resolved against
	 * @param handleTime How to treat the start and end times
	 * @throws ParseException 
	 */
	public DateRange(String naturalLanguageDate, Date referenceDateTime, TimeType handleTime) throws ParseException
	{
		this(naturalLanguageDate, referenceDateTime, Calendar.getInstance(), new SimpleDateFormat("MM/dd/yyyy"), handleTime);
	}
	
	
	/**
	 * Create a DateRange from the date String using
	 * the given date format and the default calendar.
	 * @param naturalLanguageDate The date and time as specified by the user (i.e. Yesterday, Last Month, Today, June 24 1975, Jan 01 2022)
	 * @param dateFormat Format used to parse explicit dates
	 * @throws ParseException
	 */
	public DateRange(String naturalLanguageDate, DateFormat dateFormat) throws ParseException
	{
		this(naturalLanguageDate, new Date(), Calendar.getInstance(), dateFormat);
	}
	
	
	/**
	 * Create a DateRange from the date String using
	 * the MM/dd/yyyy format, the default calendar and LAST_MILLISECOND_OF_DAY.
	 * @param naturalLanguageDate The date and time as specified by the user (i.e. Yesterday, Last Month, Today, June 24 1975, Jan 01 2022)
	 * @throws ParseException
	 */
	public DateRange(String naturalLanguageDate, Date referenceDateTime) throws ParseException
	{
		this(naturalLanguageDate, referenceDateTime, Calendar.getInstance(), new SimpleDateFormat("MM/dd/yyyy"));
	}
	
	/**
	 * Creates a DateRange explicitly given two dates. The calendar used 
	 * is the current default calendar. 
	 * @param startDate
	 * @param endDate
	 */
	public DateRange(Date startDate, Date endDate)
	{
		this(startDate, endDate, Calendar.getInstance(), new SimpleDateFormat("MM/dd/yyyy"));
	}
	
	/**
	 * Creates a DateRange from two texts using the MM/dd/yyyy format for explicit dates.
	 * @param naturalLanguageStartDate
	 * @param naturalLanguageEndDate
	 * @param referenceDate A date to be used along with the calendar to resolve things like last, this, x days ago, last x months, etc.
	 * @param userCalendar The user calendar to use
	 * @throws ParseException Either naturalLanguageStartDate or naturalLanguageEndDate cannot be understood.
	 */
	public DateRange(String naturalLanguageStartDate, String naturalLanguageEndDate, Date referenceDate, Calendar userCalendar) throws ParseException 
	{
		this(naturalLanguageStartDate, naturalLanguageEndDate, referenceDate, userCalendar, new SimpleDateFormat("MM/dd/yyyy"));
	}
	
	
	/**
	 * Creates a DateRange explicitly given two dates.
	 * @param startDate
	 * @param endDate
	 * @param userCalendar
	 * @param dateFormat Date format used to parse explicit dates
	 */
	public DateRange(Date startDate, Date endDate, Calendar userCalendar, DateFormat dateFormat)
	{
		// Both dates are stored as given, not copied, so a caller mutating them changes this
		// range.
		this.startDate = startDate;
		this.endDate = endDate;
		this.calendar = userCalendar;
		this.dateRangeDateFormat = dateFormat;
	}
	
	/**
	 * Creates a DateRange by handling two string-based dates. The range starts
	 * at the start of naturalLanguageStartDate and ends at the end of naturalLanguageEndDate.
	 * Plain text is permitted, for example "January 15 2021" and "This week to Date".
	 * @param naturalLanguageStartDate
	 * @param naturalLanguageEndDate
	 * @param referenceDate date to use with userCalendar in order to assign values to 
	 * calendar ranges, like x months ago, last year, this week, etc. 
	 * @param userCalendar
	 */
	public DateRange(String naturalLanguageStartDate, String naturalLanguageEndDate, Date referenceDate, Calendar userCalendar, DateFormat dateFormat) throws ParseException
	{
		// Each text is parsed on its own with TimeType.LAST_MILLISECOND_OF_DAY through the
		// four-argument constructor, and only the first range's start and the second's end are
		// kept. Example, reference August 10: "last month" and "today" give July 1 to August 10.
		this.dateRangeDateFormat = dateFormat;
		
		// Both sub-parses share and overwrite userCalendar, which this range then keeps.
		DateRange start = new DateRange(naturalLanguageStartDate, referenceDate, userCalendar, dateFormat);
		DateRange end = new DateRange(naturalLanguageEndDate, referenceDate, userCalendar, dateFormat);
		
		this.startDate = start.getStartDate();
		this.endDate = end.getEndDate();
		this.calendar = userCalendar;
	}
	
	/**
	 * Creates a DateRange based on the naturalLanguageDate String using
	 * LAST_MILLISECOND_OF_DAY.
	 * @param naturalLanguageDate
	 * @param referenceDateTime
	 * @param userCalendar
	 * @param dateFormat
	 * @throws ParseException
	 */
	public DateRange(String naturalLanguageDate, Date referenceDateTime, Calendar userCalendar, DateFormat dateFormat) throws ParseException
	{
		this(naturalLanguageDate, referenceDateTime, userCalendar, dateFormat, TimeType.LAST_MILLISECOND_OF_DAY);
	}
	
	/**
	 * Creates a DateRange based on the naturalLanguageDate String. This can
	 * be a date parseable by the date format, a date range like "January 01 to 15 2021",
	 * or a periodic date range like "Last month". Relative expressions are resolved
	 * against the reference date, which is now when null.
	 * 
     * @param naturalLanguageDate A date in natural language
     * @param referenceDateTime 
     * @param userCalendar 
     * @param dateFormat Format used to parse explicit dates
     * @param handleTime How to treat the start and end times
     * @throws ParseException The text cannot be understood
     * @see java.text.SimpleDateFormat
     */
	public DateRange(String naturalLanguageDate, Date referenceDateTime, Calendar userCalendar, DateFormat dateFormat, TimeType handleTime) throws ParseException
	{
		// userCalendar is kept, and most branches below overwrite its time. After construction it
		// holds the date computed last, not the reference date.
		this.calendar = userCalendar;
		this.dateRangeDateFormat = dateFormat;
		
		// Every later match sees trimmed, lower-cased text. A null text throws
		// NullPointerException here, not ParseException.
		naturalLanguageDate = naturalLanguageDate.trim().toLowerCase();
		
		// Month and weekday names come from the shared default-locale format, never from
		// dateFormat, so they are matched in the default locale whatever dateFormat uses.
		DateFormatSymbols symbols = defaultDateFormat.getDateFormatSymbols();
				
		if (referenceDateTime == null)
			referenceDateTime = new Date();
		
		try
		{
			// An explicit date is tried first. Only when the format throws ParseException are the
			// expressions below tried, so any text the format accepts never reaches them.
			// DateFormat.parse(String) need not consume the whole text, so words after a valid
			// leading date are ignored.
			startDate = dateRangeDateFormat.parse(naturalLanguageDate);
			
			calendar.setTime(startDate);
			
			/* If this date has a time other than midnight, then use as the start date and the end date */
			if (calendar.get(Calendar.HOUR) != 0 || 
					calendar.get(Calendar.MINUTE) != 0 || 
						calendar.get(Calendar.SECOND) != 0 || 
							calendar.get(Calendar.MILLISECOND) != 0 || 
								calendar.get(Calendar.HOUR_OF_DAY) != 0 || 
									calendar.get(Calendar.AM_PM) != 0) 
			{
				// The range is the single parsed instant and handleTime is not applied. Start and
				// end share one Date object, so mutating one changes the other.
				endDate = startDate;
			}
			
			else 
			{
				adjustStartDate(startDate, handleTime); 
				adjustEndDate(startDate, handleTime);
			}
		}
		
		catch (ParseException pe)
		{		
			/* Attempt to parse the date using custom parser... */
			Matcher matcher = HALF_COMES_FIRST_MONTH_YEAR.matcher(naturalLanguageDate);
			
			// The two single-month patterns put half and month in opposite groups. halfGroup indexes
			// the half and monthGroup the month, and they are swapped when the half-last pattern is
			// used.
			int halfGroup = 1, monthGroup = 2;
			if (!matcher.matches())
			{
				matcher = HALF_COMES_LAST_MONTH_YEAR.matcher(naturalLanguageDate);
				halfGroup = 2;
				monthGroup = 1;
			}

			// Any single word, optionally followed by 2 to 4 digits, matches here, including
			// "today" or "monday". The month lookup below decides, and a text with no month label
			// falls through to the next pattern. A bare month name is therefore resolved here to
			// that month of the reference year, before the month constants at the end. A two-digit
			// number after the month is read as a year: "jan 12" is all of January 2012.
			if (matcher.matches())
			{
				calendar.setTime(referenceDateTime);
				
				CalendarData info = getFieldConstantData(matcher.group(monthGroup), Calendar.MONTH, symbols.getShortMonths(), symbols.getMonths());
	
				if (info != null)
				{
					// The day is set to the first before the month changes, so a reference on the
					// 31st does not roll into the next month. From January 31, setting February
					// while the day is still 31 would resolve to early March.
					calendar.set(Calendar.DATE, (calendar.getActualMinimum(Calendar.DAY_OF_MONTH)));
					calendar.set(Calendar.MONTH, info.fieldIndex);
					
					// The year must be set before getActualMaximum below, so February of a leap
					// year ends on the 29th.
					if (matcher.group(3) != null)
						calendar.set(Calendar.YEAR, convertAnyDigitYear(matcher.group(3), calendar));

					/* Check for presence of "half" */
					String text = matcher.group(halfGroup);
					
					/* Check for no specification of half of month such as "Jan 2022" */
					if (text == null || "".equals(text))
					{
						// The start is taken before the day moves to the month end.
						adjustStartDate(calendar.getTime(), handleTime);
						calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
						adjustEndDate(calendar.getTime(), handleTime);
					}
					
					else if (text.startsWith("F") || text.startsWith("f"))
					{
						adjustStartDate(calendar.getTime(), handleTime);
						// The first half ends on day max / 2: the 15th for 30 or 31 days, the 14th
						// for 28 or 29. Any half text starting with "f" (fh, first half) counts as
						// the first half.
						calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH) / 2); 
						adjustEndDate(calendar.getTime(), handleTime);
					}
					
					else 
					{
						// Any other half text (lh, last half, second half) starts the day after
						// the midpoint, day 16 in a 31-day month. Example: "lh feb 2024" gives
						// February 15 to February 29.
						int halfWay = (calendar.getActualMaximum(Calendar.DAY_OF_MONTH) / 2);
						calendar.set(Calendar.DAY_OF_MONTH, halfWay + 1);
						adjustStartDate(calendar.getTime(), handleTime);
						calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
						adjustEndDate(calendar.getTime(), handleTime);
					}
					
					// Returns so the expression chain below is not tried. When no month label is
					// found, control falls through to the next pattern.
					return;
				}
			}
				
			/* "Jan 2 to 15 or January 02 - 15 2022 or January 12 to 15 2022". Group 1 = month, 2 = first date, 3 = second date, 4 = year*/
			matcher = MONTH_DATE_TO_DATE_YEAR.matcher(naturalLanguageDate);
			// Example: "jan 12 - 18 2022" gives January 12 to 18, 2022. The separator is optional,
			// so "jan 12 18" matches too. Without a year the reference year is kept.
			if (matcher.matches())
			{
				CalendarData info = getFieldConstantData(matcher.group(1), Calendar.MONTH, symbols.getShortMonths(), symbols.getMonths());
				
				if (info != null)
				{
					calendar.setTime(referenceDateTime);
					// DATE is set before MONTH with both pending until getTime, so the reference's
					// day cannot overflow the target month.
					calendar.set(Calendar.DATE, Integer.valueOf(matcher.group(2)));
					calendar.set(Calendar.MONTH, info.fieldIndex);
					if (matcher.group(4) != null)
						calendar.set(Calendar.YEAR, convertAnyDigitYear(matcher.group(4), calendar));
					adjustStartDate(calendar.getTime(), handleTime);
					// The end keeps the year set for the start.
					calendar.set(Calendar.DATE, Integer.valueOf(matcher.group(3)));
					calendar.set(Calendar.MONTH, info.fieldIndex);
					adjustEndDate(calendar.getTime(), handleTime);
					return;
				}
			}
			
			/* "12 to 15 January 2022 or 12 - 15 January 2022" Group 1 = first date, group 2 = second date, group 3 = month, group 4 = year */
			matcher = DATE_TO_DATE_MONTH_YEAR.matcher(naturalLanguageDate);
			// Example: "12 - 18 jan 2022" gives January 12 to 18, 2022, by the same rules as the
			// month-first form.
			if (matcher.matches())
			{
				CalendarData info = getFieldConstantData(matcher.group(3), Calendar.MONTH, symbols.getShortMonths(), symbols.getMonths());
				
				if (info != null)
				{
					calendar.setTime(referenceDateTime);
					calendar.set(Calendar.DATE, Integer.valueOf(matcher.group(1)));
					calendar.set(Calendar.MONTH, info.fieldIndex);
					if (matcher.group(4) != null)
						calendar.set(Calendar.YEAR, convertAnyDigitYear(matcher.group(4), calendar));
					adjustStartDate(calendar.getTime(), handleTime);
					calendar.set(Calendar.DATE, Integer.valueOf(matcher.group(2)));
					calendar.set(Calendar.MONTH, info.fieldIndex);
					adjustEndDate(calendar.getTime(), handleTime);
					return;
				}
			}			
			
			/* "First Half Jan to Jun 2022" Group 1 = first month with its half, group 2 = second month with its half, group 3 = year */
			matcher = HALF_COMES_FIRST_MONTH_TO_MONTH_YEAR.matcher(naturalLanguageDate);
			// Example: "first half jan to jun 2022" gives January 1 to June 30, 2022, and "jan to
			// fh jun 2022" ends on June 15. Both months share one year, taken from group 3 or the
			// reference date.
			if (matcher.matches())
			{				
				CalendarData info = getFieldConstantData(matcher.group(1), Calendar.MONTH, symbols.getShortMonths(), symbols.getMonths());
				
				if (info != null)
				{
					calendar.setTime(referenceDateTime);
					// The prefix before the first month picks the start day. No prefix, or one
					// starting with "f", starts on the 1st; any other half starts on the day after
					// the midpoint. The day goes to the 1st and the year is set before that
					// midpoint is taken, as for a single month.
					calendar.set(Calendar.DATE, 1);
					calendar.set(Calendar.MONTH, info.fieldIndex);
					if (matcher.group(3) != null)
						calendar.set(Calendar.YEAR, convertAnyDigitYear(matcher.group(3), calendar));
					
					/* String before the month on first month denotes a first half or second half */
					if (info.prefix == null || info.prefix.length() == 0)
						calendar.set(Calendar.DAY_OF_MONTH, 1);
					
					else if (info.prefix.substring(0, 1).equalsIgnoreCase("f"))
						calendar.set(Calendar.DAY_OF_MONTH, 1);
					
					else
						calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH) / 2 + 1);
					
					adjustStartDate(calendar.getTime(), handleTime);
				
					info = getFieldConstantData(matcher.group(2), Calendar.MONTH, symbols.getShortMonths(), symbols.getMonths());
					
					if (info != null)
					{
						// The end month keeps the year set for the start. Only a first-half prefix
						// ends mid-month; otherwise the range runs to the month's last day.
						calendar.set(Calendar.MONTH, info.fieldIndex);
						
						/* A first half before the second month ends the range in the middle of that month */
						if (info.prefix != null && info.prefix.length() > 0
								&& info.prefix.substring(0, 1).equalsIgnoreCase("f"))
							calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH) / 2);
						else 
							calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
						adjustEndDate(calendar.getTime(), handleTime);
						return;
					}
				}
			}
			
			/* "Jan FH to Jun LH 2022" Group 1 = first month with its half, group 2 = second month with its half, group 3 = year */
			matcher = HALF_COMES_LAST_MONTH_TO_MONTH_YEAR.matcher(naturalLanguageDate);
			// Example: "jan fh to jun lh 2022" gives January 1 to June 30, 2022. Here the half
			// follows each month, so the suffix from the month lookup carries it.
			if (matcher.matches())
			{						
				CalendarData info = getFieldConstantData(matcher.group(1), Calendar.MONTH, 
							symbols.getShortMonths(), symbols.getMonths());
				
				if (info != null)
				{
					calendar.setTime(referenceDateTime);
					calendar.set(Calendar.DATE, 1);
					calendar.set(Calendar.MONTH, info.fieldIndex);
					if (matcher.group(3) != null)
						calendar.set(Calendar.YEAR, convertAnyDigitYear(matcher.group(3), calendar));
					
					/* Construct start date of the range */
					if (info.suffix == null || info.suffix.length() == 0 ||
							info.suffix.substring(0, 1).equalsIgnoreCase("f"))
						calendar.set(Calendar.DAY_OF_MONTH, 1);
					
					else 
						calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH) / 2 + 1);
					
					adjustStartDate(calendar.getTime(), handleTime);
				
					info = getFieldConstantData(matcher.group(2), Calendar.MONTH, 
							symbols.getShortMonths(), symbols.getMonths());
					
					/* Construct end date of the range */
					if (info != null)
					{
						// No suffix, or one such as "lh", runs the range to the month's last day,
						// and "fh" ends it at day max / 2.
						calendar.set(Calendar.MONTH, info.fieldIndex);
						
						if (info.suffix == null || info.suffix.length() == 0 ||
								!info.suffix.substring(0, 1).equalsIgnoreCase("f"))
							calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
						
						else
							calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH) / 2);
						
						adjustEndDate(calendar.getTime(), handleTime);
						return;
					}
				}
			}
			
			
			// This is 7 for a Gregorian calendar. The ranges below end daysInWeek - 1 = 6 days
			// after a Sunday, giving Sunday through Saturday.
			int daysInWeek = calendar.getMaximum(Calendar.DAY_OF_WEEK); /* Number of days in week */
			
			if (LAST_WEEK.matcher(naturalLanguageDate).matches())
			{
				calendar.setTime(referenceDateTime);
				// Steps back 6 days, or 7 on a Saturday, so the Sunday lookup starts from a day in
				// the previous Sunday-to-Saturday week.
				if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
					calendar.add(Calendar.DATE, -daysInWeek);
				else 
					calendar.add(Calendar.DATE, -daysInWeek + 1);
				adjustStartDate(CalendarUtilities.getPastWeekday(calendar.getTime(), Calendar.SUNDAY), handleTime);
				// Reads the startDate field that adjustStartDate just set, so this must follow
				// that call. The end is six days after the adjusted start.
				calendar.setTime(startDate);
				calendar.add(Calendar.DATE, daysInWeek - 1);
				adjustEndDate(calendar.getTime(), handleTime);
			}
			
			else if (THIS_WEEK.matcher(naturalLanguageDate).matches())
			{
				adjustStartDate(CalendarUtilities.getPastWeekday(referenceDateTime, Calendar.SUNDAY), handleTime);
				calendar.setTime(startDate);
				calendar.add(Calendar.DATE, daysInWeek - 1);
				adjustEndDate(calendar.getTime(), handleTime);				
			}
			
			else if (THIS_WEEK_TO_DATE.matcher(naturalLanguageDate).matches())
			{
				adjustStartDate(CalendarUtilities.getPastWeekday(referenceDateTime, Calendar.SUNDAY), handleTime);
				adjustEndDate(referenceDateTime, handleTime);
			}
			
			else if (THIS_MONTH.matcher(naturalLanguageDate).matches())
			{
				calendar.setTime(referenceDateTime);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				adjustStartDate(calendar.getTime(), handleTime);
				calendar.setTime(startDate);
				calendar.set(Calendar.DAY_OF_MONTH, 
						calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
				adjustEndDate(calendar.getTime(), handleTime);				
			}
			
			else if (THIS_MONTH_TO_DATE.matcher(naturalLanguageDate).matches())
			{
				calendar.setTime(referenceDateTime);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				adjustStartDate(calendar.getTime(), handleTime);
				adjustEndDate(referenceDateTime, handleTime);				
			}
			
			else if (LAST_MONTH.matcher(naturalLanguageDate).matches())
			{
				calendar.setTime(referenceDateTime);
				calendar.add(Calendar.MONTH, -1);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				adjustStartDate(calendar.getTime(), handleTime);
				calendar.setTime(startDate);
				calendar.set(Calendar.DAY_OF_MONTH, 
						calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
				adjustEndDate(calendar.getTime(), handleTime);
			}
			
			else if (THIS_FISCAL_YEAR_TO_DATE.matcher(naturalLanguageDate).matches())
			{
				// The end is set first. The start comes from CalendarUtilities.getPastMonth for
				// Calendar.MAY, applied to the first of the reference month. "fytd" and "sytd"
				// also match this pattern.
				adjustEndDate(referenceDateTime, handleTime);
				calendar.setTime(referenceDateTime);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				adjustStartDate(CalendarUtilities.getPastMonth(calendar.getTime(),
						Calendar.MAY), handleTime);
			}

			else if (THIS_YEAR.matcher(naturalLanguageDate).matches())
			{
				calendar.setTime(referenceDateTime);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				calendar.set(Calendar.MONTH,  Calendar.JANUARY);
				adjustStartDate(calendar.getTime(), handleTime);
				// Day 31 is set while the month is still January, which has 31 days, and December
				// has 31 too, so the end resolves to December 31 of the same year.
				calendar.set(Calendar.DAY_OF_MONTH, 31);
				calendar.set(Calendar.MONTH, Calendar.DECEMBER);
				adjustEndDate(calendar.getTime(), handleTime);
			}		
			
			else if (THIS_YEAR_TO_DATE.matcher(naturalLanguageDate).matches())
			{
				adjustEndDate(referenceDateTime, handleTime);
				calendar.setTime(referenceDateTime);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				calendar.set(Calendar.MONTH,  Calendar.JANUARY);
				adjustStartDate(calendar.getTime(), handleTime);
			}
			
			else if (YESTERDAY.matcher(naturalLanguageDate).matches())
			{
				calendar.setTime(referenceDateTime);
				calendar.add(Calendar.DATE, -1);
				adjustStartDate(calendar.getTime(), handleTime);
				adjustEndDate(calendar.getTime(), handleTime);
			}
			
			else if (TODAY.matcher(naturalLanguageDate).matches())
			{
				adjustStartDate(referenceDateTime, handleTime);
				adjustEndDate(referenceDateTime, handleTime);
			}
			
			else if (X_DAYS_AGO.matcher(naturalLanguageDate).matches())
			{
				// The matcher from the condition was discarded. group() needs a successful
				// matches() on this matcher or it throws IllegalStateException. The same holds for
				// each count branch below.
				matcher = X_DAYS_AGO.matcher(naturalLanguageDate);
				matcher.matches();
				calendar.setTime(referenceDateTime);
				// A count too large for an int makes Integer.valueOf throw NumberFormatException,
				// which leaves the constructor instead of ParseException.
				calendar.add(Calendar.DATE, -(Integer.valueOf(matcher.group(1))));
				adjustStartDate(calendar.getTime(), handleTime);
				adjustEndDate(calendar.getTime(), handleTime);
			}
			
			else if (X_WEEKS_AGO.matcher(naturalLanguageDate).matches())
			{
				matcher = X_WEEKS_AGO.matcher(naturalLanguageDate);
				matcher.matches();
				calendar.setTime(referenceDateTime);
				// Moves the reference back n whole weeks before the Sunday lookup. The range then
				// runs Sunday through Saturday of that week.
				calendar.add(Calendar.WEEK_OF_MONTH, -(Integer.valueOf(matcher.group(1))));
				startDate = CalendarUtilities.getPastWeekday(calendar.getTime(), Calendar.SUNDAY);
				adjustStartDate(startDate, handleTime);
				calendar.setTime(startDate);
				calendar.add(Calendar.DATE, daysInWeek - 1);
				adjustEndDate(calendar.getTime(), handleTime);
			}
			
			else if (X_MONTHS_AGO_TO_DATE.matcher(naturalLanguageDate).matches())
			{
				matcher = X_MONTHS_AGO_TO_DATE.matcher(naturalLanguageDate);
				matcher.matches();
				calendar.setTime(referenceDateTime);
				// Calendar.add clamps the day. From March 31, "1 month ago to date" gives February
				// 28 (29 in a leap year) as both start and end.
				calendar.add(Calendar.MONTH, -(Integer.valueOf(matcher.group(1))));
				adjustStartDate(calendar.getTime(), handleTime);
				adjustEndDate(calendar.getTime(), handleTime);
			}
			
			else if (X_MONTHS_AGO.matcher(naturalLanguageDate).matches())
			{
				matcher = X_MONTHS_AGO.matcher(naturalLanguageDate);
				matcher.matches();
				calendar.setTime(referenceDateTime);
				// Day 1 is set before the month is subtracted, so the start is the first of the
				// target month. Example: from March 31, "1 month ago" gives February 1 to February
				// 28.
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				calendar.add(Calendar.MONTH, -(Integer.valueOf(matcher.group(1))));
				adjustStartDate(calendar.getTime(), handleTime);
				calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
				adjustEndDate(calendar.getTime(), handleTime);
			}
			
			else if (LAST_X_DAYS.matcher(naturalLanguageDate).matches())
			{
				matcher = LAST_X_DAYS.matcher(naturalLanguageDate);
				matcher.matches();
				calendar.setTime(referenceDateTime);
				// The end is the reference date itself. From August 10, "last 7 days" gives August
				// 3 to August 10, eight calendar days.
				calendar.add(Calendar.DATE, -(Integer.valueOf(matcher.group(1))));
				adjustStartDate(calendar.getTime(), handleTime);
				adjustEndDate(referenceDateTime, handleTime);
			}
			
			else if (LAST_X_MONTHS.matcher(naturalLanguageDate).matches())
			{
				matcher = LAST_X_MONTHS.matcher(naturalLanguageDate);
				matcher.matches();
				calendar.setTime(referenceDateTime);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				// From August 10, "last 3 months" gives May 1 to August 10.
				calendar.add(Calendar.MONTH, -(Integer.valueOf(matcher.group(1))));
				adjustStartDate(calendar.getTime(), handleTime);
				adjustEndDate(referenceDateTime, handleTime);
			}
			
			else if (LAST_X_YEARS.matcher(naturalLanguageDate).matches())
			{
				matcher = LAST_X_YEARS.matcher(naturalLanguageDate);
				matcher.matches();
				calendar.setTime(referenceDateTime);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				calendar.set(Calendar.MONTH, Calendar.JANUARY);
				// From August 10, 2022, "last 2 years" gives January 1, 2020 to August 10, 2022.
				calendar.add(Calendar.YEAR, -(Integer.valueOf(matcher.group(1))));
				adjustStartDate(calendar.getTime(), handleTime);
				adjustEndDate(referenceDateTime, handleTime);				
			}
			
			/* Handle Day of week constants, such as "Last tuesday", etc. The week day is resolved relative to the reference date. */
			else if (parseConstants(naturalLanguageDate, symbols.getShortWeekdays(), 
					symbols.getWeekdays(), Calendar.DAY_OF_WEEK, Calendar.DAY_OF_WEEK, 
						false, referenceDateTime, handleTime))
			{
				// Weekday names are tried before month names. Bare month names are taken by the
				// single-month pattern above.
				return;
			}
			
			/* Handle Month constants, such as "Last August", etc. The month is resolved relative to the reference date. Start and
			 * end date are the first and last day of the month, respectively, i.e. August 01 to August 31. */
			else if (parseConstants(naturalLanguageDate,  symbols.getShortMonths(),
					symbols.getMonths(), Calendar.MONTH, Calendar.MONTH, true, referenceDateTime, handleTime))
			{
				return;
			}
			
			else 
				throw new ParseException("Date cannot be parsed: " + naturalLanguageDate, 0);		
		}
	}

	
	/**
	 * Sets the start date from the given date, adjusting its time of day
	 * according to handleTime.
	 * @param startDate
	 * @param handleTime
	 */
	private void adjustStartDate(Date startDate, TimeType handleTime)
	{
		// handleTime must not be null, because a switch on a null enum throws
		// NullPointerException. This writes the field, which later steps read back.
		switch (handleTime)
		{
			case FIRST_MILISECOND_OF_DAY: this.startDate = CalendarUtilities.getFirstInstantOfDay(startDate); break;
			case LAST_MILLISECOND_OF_DAY : this.startDate = CalendarUtilities.getLastInstantOfDay(startDate); break;
			case START_USE_FIRST_END_USE_LAST: this.startDate = CalendarUtilities.getFirstInstantOfDay(startDate); break;
			case USE_REFERENCE_TIME: this.startDate = startDate; break;
		}
	}
	
	/**
	 * Sets the end date from the given date, adjusting its time of day
	 * according to handleTime.
	 * @param endDate
	 * @param handleTime
	 */
	private void adjustEndDate(Date endDate, TimeType handleTime)
	{
		// Only START_USE_FIRST_END_USE_LAST treats the end differently from the start.
		switch (handleTime)
		{
			case FIRST_MILISECOND_OF_DAY: this.endDate = CalendarUtilities.getFirstInstantOfDay(endDate); break;
			case LAST_MILLISECOND_OF_DAY : this.endDate = CalendarUtilities.getLastInstantOfDay(endDate); break;
			case START_USE_FIRST_END_USE_LAST: this.endDate = CalendarUtilities.getLastInstantOfDay(endDate); break;
			case USE_REFERENCE_TIME : this.endDate = endDate; break;
		}
	}
	
	
	/**
	 * Converts a year of any number of digits to a full year. A one-digit
	 * year is placed in the decade of the reference year, or the decade
	 * before or after it, so that it falls near the reference year. Two- and
	 * three-digit years are prefixed with "20" and "2"; longer years are used
	 * as they are.
	 * @param anyDigitYear
	 * @param referenceDate
	 * @return
	 */
	public static int convertAnyDigitYear(String anyDigitYear, Calendar referenceDate)
	{
		int year;
		
		// The year groups of this class's patterns hold 2 to 4 digits.
		switch (anyDigitYear.length())
		{
			case 4: 
				year = Integer.valueOf(anyDigitYear);
				break;
				
			// Three digits are prefixed with "2", so "022" becomes 2022.
			case 3: 
				year = Integer.valueOf("2" + anyDigitYear);
				break;
				
			// Two digits always land in 2000–2099, so "99" becomes 2099.
			case 2: 
				year = Integer.valueOf("20" + anyDigitYear);				
				break;
		
			// A single digit picks the year in the ten-year window from four years before to five
			// years after the reference year. The decade is built as text. For a reference year of
			// 2022, (2022 / 10 - 1) + "8" gives "2018" and 202 + "5" gives "2025". So "0" to "7"
			// map to 2020–2027, and "8" and "9" map to 2018 and 2019.
			case 1:
				int yearDigit = Integer.parseInt(anyDigitYear);
				int lastUnitsDigitYear = referenceDate.get(Calendar.YEAR) % 10;
				int futureYearsDigitWindowStop = lastUnitsDigitYear + 5; 
				int pastYearsDigitWindowStart = lastUnitsDigitYear - 4;

				/* The decade prefix is concatenated with the digit as text */
				if (yearDigit > futureYearsDigitWindowStop)
					year = Integer.valueOf(referenceDate.get(Calendar.YEAR) / 10 - 1 + anyDigitYear);
				
				else if (yearDigit < pastYearsDigitWindowStart)
					year = Integer.valueOf(referenceDate.get(Calendar.YEAR) / 10 + 1 + anyDigitYear);
				
				else
					year = Integer.valueOf(referenceDate.get(Calendar.YEAR) / 10 + anyDigitYear);
				break;
				
			// Five or more digits are taken as they are. An empty string makes Integer.valueOf
			// throw NumberFormatException.
			default:
				year = Integer.valueOf(anyDigitYear); /* Year is good as is */
		
		}
		
		return year;
	}
	
	
	/**
	 * Gets the fieldSearch data given the labels to look through etc.
	 * @param dateText
	 * @param fieldToSearch e.g. Calendar.DAY_OF_WEEK
	 * @param shortLabels Raw array of Strings to use to search through dateText
	 * @param longLabels Raw array of Strings to use to search through dateText
	 * @return Field data that provides prefix, suffix, and value of enumeration in the Calendar class. null if not located.
	 */
	private final CalendarData getFieldConstantData(String dateText, int fieldToSearch, String[] shortLabels,
					String[] longLabels)
	{	
		CalendarData info = null;
		// MONTH runs 0 to 11 and DAY_OF_WEEK 1 to 7, matching the indexes of the DateFormatSymbols
		// arrays, so i indexes the label arrays directly.
		int maximumValuesOfField = calendar.getActualMaximum(fieldToSearch);
		String upperDateText = dateText.toUpperCase();
		int i = calendar.getActualMinimum(fieldToSearch);
		for (; i <= maximumValuesOfField; i++)
		{
			// Writes the upper-cased label back into the caller's array.
			longLabels[i] = longLabels[i].toUpperCase();
			shortLabels[i] = shortLabels[i].toUpperCase();
				
			// Labels are found anywhere in the text, not only as whole words. Indexes are tried in
			// calendar order, and for each index the long label is checked before the short one.
			// The first hit wins, so "june" resolves at index 5.
			int fieldIndex = upperDateText.indexOf(longLabels[i]);
			
			if (fieldIndex > -1)
			{
				info = new CalendarData();
				info.fieldIndex = i;
				// Prefix and suffix are the trimmed text around the label. They are empty, never
				// null, when the label sits at an edge. Example: "first half jan" gives prefix
				// "first half" and suffix "".
				info.prefix = dateText.substring(0, fieldIndex).trim().toLowerCase();
				info.suffix = dateText.substring(fieldIndex + longLabels[i].length()).trim().toLowerCase();
				break;
			}
			
			/* Fall back to the short label */
			else 
			{
				fieldIndex = upperDateText.indexOf(shortLabels[i]);

				if (fieldIndex > -1)
				{
					info = new CalendarData();
					info.fieldIndex = i;
					info.prefix = dateText.substring(0, fieldIndex).trim().toLowerCase();
					info.suffix = dateText.substring(fieldIndex + shortLabels[i].length()).trim().toLowerCase();
					break;
				}
			}										
		}
		
		return info;
	}
	
	
	/**
	 * Resolves a weekday or month name, optionally preceded by "last" or "next",
	 * relative to the reference date and sets the start and end date.
	 * @param dateText		The date String for which a begin and end date need to be derived from
	 * @param shortLabels	The array of short labels to look for
	 * @param longLabels	The array of long labels to look for
	 * @param searchField	Corresponds to the field ENUMERATOR in the Calendar class
	 * @param actualMaximumField The field whose minimum and maximum bound the label search.
	 * @param moveByDate	True to span the whole month from its first to its last day
	 * @return True if a label was found with nothing after it.
	 */
	private final boolean parseConstants(String dateText, String[] shortLabels, String[] longLabels,
			int searchField, int actualMaximumField, boolean moveByDate,
			Date referenceDateTime, TimeType handleTime)
	{
	
		// A fresh default calendar, not the stored one, resolves the reference date here.
		Calendar calendar = Calendar.getInstance();
		
		/*
		 * Look for a label of the search field, such as the month of the year or the day of the week, in the given text.
		 * If none is found, this object will be null
		 */
		CalendarData info = getFieldConstantData(dateText, 
				actualMaximumField, shortLabels, longLabels);
		
		// Nothing but whitespace may follow the label, while any prefix is accepted.
		if (info != null && (info.suffix == null || info.suffix.matches(ANY_WS_XA0)))
		{
			
			calendar.setTime(referenceDateTime);
			
			/* A value on or before the reference value, or a "last" prefix, resolves to the past unless the prefix is "next";
			 * otherwise the value resolves to the future.
			 */
			if ((info.fieldIndex <= calendar.get(searchField)) && !info.prefix.equalsIgnoreCase("next") || info.prefix.equalsIgnoreCase("last"))
			{
				if (searchField == Calendar.MONTH)
					startDate = CalendarUtilities.getPastMonth(referenceDateTime, info.fieldIndex);
				else 
					startDate = CalendarUtilities.getPastWeekday(referenceDateTime, info.fieldIndex);
			}
			
			else 
			{
				if (searchField == Calendar.MONTH)
					startDate = CalendarUtilities.getFutureMonth(referenceDateTime, info.fieldIndex);
				else
					startDate = CalendarUtilities.getFutureWeekday(referenceDateTime, info.fieldIndex);
			}
			
			calendar.setTime(startDate);			
			
			// Months span their first to last day; weekdays give a one-day range.
			if (moveByDate)
				calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));	
				
			adjustStartDate(calendar.getTime(), handleTime);
		
			if (moveByDate)
				calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));	
			
			adjustEndDate(calendar.getTime(), handleTime);		

			return true;
		}
		else
			return false;		
		}
	
	
	/* (non-Javadoc)
	 * @see java.util.Date#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		// Equality follows compareTo. Another DateRange is equal only when both start and end
		// match. A plain Date is equal when it lies within the range, ends included. An argument
		// that is not a Date throws ClassCastException, and null throws NullPointerException
		// inside compareToDate.
		return this.compareTo((Date) obj) == 0;
	}
	
	/**
	 * Method to get the startDate. 
	 * @return	The startDate of this DateRange.
	 */
	public Date getStartDate()
	{
		return startDate;
	}

	/**
	 * Method to get the endDate. 
	 * @return	The endDate of this DateRange.
	 */
	public Date getEndDate()
	{
		return endDate;
	}

	/**
	 * Method to set the startDate.
	 * @param startDate	The startDate to set
	 */
	public void setStartDate(Date startDate)
	{
		this.startDate = startDate;
	}

	/**
	 * Method to set the endDate.
	 * @param endDate	The endDate to set
	 */
	public void setEndDate(Date endDate)
	{
		this.endDate = endDate;
	}
	
	
	/**
	 * @return The time duration of this DateRange. 
	 * The result should be a positive value, but if 
	 * the endDate is before the startDate, the result
	 * can be negative. 
	 */
	public long getTimeDuration()
	{
		return endDate.getTime() - startDate.getTime();
	}


	/**
	 * Method to get the calendar.
	 * @return	The calendar of this DateRange.
	 */
	public Calendar getCalendar()
	{
		return calendar;
	}
	
	/**
	 * Method to set the calendar.
	 * @param calendar	The calendar to set
	 */
	public void setCalendar(Calendar calendar)
	{
		this.calendar = calendar;
	}
	
	
	
	/**
	 * @return the intersection of the dates of one vector over the other.
	 */

	private static Vector getDateRangesIntersection(Vector dates1, Vector dates2, int handleNoIntersectBasedOnProximity, int handleNoIntersectBasedOnProximityConstant)
	{
		Vector intersections = new Vector();
		for (int i = 0; i < dates1.size(); i++)
		{
			DateRange daterange = (DateRange) dates1.elementAt(i);
			Date startDate1 = daterange.getStartDate();
			Date endDate1 = daterange.getEndDate();
			
			for (int u = 0; u < dates2.size(); u++)
			{
				DateRange daterange2 = (DateRange) dates2.elementAt(u);
				Date startDate2 = daterange2.getStartDate();
				Date endDate2 = daterange2.getEndDate();
				
				/* Check to see if d2 starts between d1's starting and ending date ranges. */
				if (startDate2.compareTo(startDate1) >= 0)
				{
					if (startDate2.compareTo(endDate1) <= 0)
					{
						if (endDate2.after(endDate1))
							daterange2.setEndDate(endDate1);

						intersections.addElement(daterange2);
					}
				}
				
				else /* d2 is before d1 */
				{
					if (endDate2.compareTo(startDate1) >= 0)
					{
						if (endDate2.before(endDate1))
							daterange.setEndDate(endDate2);
						
						intersections.addElement(daterange);
					}
					
				}
				
			}
		}
		
		return intersections;
	}

	
	/**
	 * Returns the overlapping part of two date ranges as a copy, or null
	 * if they do not overlap.
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static DateRange getIntersection(DateRange date1, DateRange date2)
	{
		Date startDate1 = date1.getStartDate();
		Date endDate1 = date1.getEndDate();
		Date startDate2 = date2.getStartDate();
		Date endDate2 = date2.getEndDate();
		
		// Endpoints that touch count as overlap. Examples with date1 from the 10th to the 20th:
		// date2 15–25 gives 15–20, date2 5–12 gives 10–12, and date2 20–30 gives 20–20. The result
		// is a clone, so neither argument changes.
		if (startDate2.compareTo(startDate1) >= 0)
		{
			if (startDate2.compareTo(endDate1) <= 0)
			{		
				date2 = (DateRange) date2.clone();

				if (endDate2.after(endDate1))
					date2.setEndDate(endDate1);
				
				return date2;
			}
		}
		
		else if (endDate2.compareTo(startDate1) >= 0)
		{
			date1 = (DateRange) date1.clone();
			
			if (endDate2.before(endDate1))
				date1.setEndDate(endDate2);
			
			return date1;
		}
		
		return null;
	}
	
	
	/**
	 * Subtracts date2 from date1.
	 *
	 * @param date1
	 * @param date2
	 * @return An event holding the date ranges left of date1 once date2 is subtracted from it
	 */
	public static DefaultDateRangeEvent subtract(DateRange date1, DateRange date2)
	{
		Date startDate1 = date1.getStartDate();
		Date endDate1 = date1.getEndDate();
		Date startDate2 = date2.getStartDate();
		Date endDate2 = date2.getEndDate();
		
		// Example with date1 from the 1st to the 31st: date2 10–15 leaves 1–10 and 15–31, with
		// pieces sharing the boundary instants of date2. date2 25–40 leaves 1–25. A date2 that
		// starts after date1 ends falls through to the final copy. New pieces get the default
		// calendar and the MM/dd/yyyy format.
		Vector result = new Vector();
		
		/* Check to see if d2 starts between d1's starting and ending date ranges. */
		if (startDate2.compareTo(startDate1) >= 0)
		{
			/* startDate2 is on or *after* startDate1... */
			if (startDate2.compareTo(endDate1) <= 0)
			{
				/* startDate2 is on or *before* endDate1... */
				result.addElement(new DateRange(startDate1, startDate2));

				/* 
				 * if endDate2 is before end date (i.e. 15 to 29, subtract 16 to 28 from it),
				 * then add the residual to the end of the resultset.
				 */					
				if (endDate2.compareTo(endDate1) < 0)
					result.addElement(new DateRange(endDate2, endDate1));
				
				return new DefaultDateRangeEvent(result);
			}
		}	
		/* d2 starts before d1 and ends on or after the start of d1 */
		else if (endDate2.compareTo(startDate1) >= 0)
		{
			if (endDate2.compareTo(endDate1) <= 0)
			{
				/* date2's end date falls within date1, so the rest of date1 is left */
				result.addElement(new DateRange(endDate2, endDate1));
				return new DefaultDateRangeEvent(result);
			}
			
			// Here date2 starts before date1 and ends after it, so nothing of date1 is left and
			// the event holds no ranges.
			return new DefaultDateRangeEvent(result);
		}
		
		/* If none of the other ifs conditions passed, then simply return a copy of the original date, meaning date2 has no effect */
		result.addElement(date1.clone());
		return new DefaultDateRangeEvent(result);
	}

	
	/** 
	 * A vector containing strings of constants that this date range can understand, such as
	 * relative expressions and the names of weekdays and months.
	 * */
	public static Vector getConstants()
	{
		Vector returnMe = new Vector();
		
		returnMe.add("last week");
		returnMe.add("this week");
		returnMe.add("wtd");
		returnMe.add("this month");
		returnMe.add("mtd");		
		returnMe.add("last month");
		returnMe.add("fiscal ytd");
		returnMe.add("this year");
		returnMe.add("ytd");
		returnMe.add("yesterday");
		returnMe.add("today");
		returnMe.add("x days ago");
		returnMe.add("x weeks ago");
		returnMe.add("Last x months");
		returnMe.add("x Months ago today");
		returnMe.add("x Months ago");
		
		DateFormatSymbols dfs = defaultDateFormat.getDateFormatSymbols();
		
		/* Merge short weekdays with the list */
		String[] days = dfs.getShortWeekdays();
		returnMe.addAll(Arrays.asList(days));
		// Each symbols array holds one empty label: index 0 of the weekday arrays, the 13th slot
		// of the month arrays. Vector.remove(Object) drops only the first match, so each call
		// removes exactly the one just added.
		returnMe.remove("");
		
		/* Merge weekdays with the list */
		days = dfs.getWeekdays();
		returnMe.addAll(Arrays.asList(days));
		returnMe.remove("");
		
		days = dfs.getMonths();
		returnMe.addAll(Arrays.asList(days));
		returnMe.remove("");		
		
		days = dfs.getShortMonths();
		returnMe.addAll(Arrays.asList(days));
		returnMe.remove("");
		
		return returnMe;
	}

	/**
	 * Returns one range unless date2 ends before date1 starts, in which case copies of both are
	 * returned, date1 first. New ranges get the default calendar and the MM/dd/yyyy format, and
	 * the arguments are not modified.
	 */
	public static DefaultDateRangeEvent merge(DateRange date1, DateRange date2)
	{
		Date startDate1 = date1.getStartDate();
		Date endDate1 = date1.getEndDate();
		Date startDate2 = date2.getStartDate();
		Date endDate2 = date2.getEndDate();
		
		Vector mergedDateRanges = new Vector();
		DateRange mergedDateRange;
		
		/* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
		 * When date2 starts on or after date1, the merged range starts at the start of
		 * date1. If date2 starts before date1 but ends on or after its start, the merged
		 * range starts at the start of date2. In both cases it ends at the later end date.
		 * Otherwise both ranges are returned as copies.
		 * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */
		
		if (startDate2.compareTo(startDate1) >= 0)
		{
			if (startDate2.compareTo(endDate1) <= 0)
				mergedDateRange = new DateRange(startDate1, (endDate2.after(endDate1) ? endDate2 : endDate1));
			else
				mergedDateRange = new DateRange(startDate1, endDate2);
			
			mergedDateRanges.addElement(mergedDateRange);
		}
		
		else if (endDate2.compareTo(startDate1) >= 0) 
		{
			mergedDateRange = new DateRange(startDate2,(endDate2.after(endDate1) ? endDate2 : endDate1));
			mergedDateRanges.addElement(mergedDateRange);
		}
		
		else
		{
			mergedDateRanges.addElement(date1.clone());
						
			/* 
			 * Create a clone of date2 rather than returning a reference
			 * of the object.
			 */
			mergedDateRanges.addElement(date2.clone());
		}

		return new DefaultDateRangeEvent(mergedDateRanges);
	}

	
	/* 
	 * (non-Javadoc)
	 * @see java.util.Date#getTime()
	 */	
	@Override
	public long getTime()
	{
		// Returns the span length in milliseconds, not an instant. Inherited Date methods that
		// read getTime(), such as hashCode, therefore work on the duration, so two ranges of equal
		// length hash alike whatever their dates.
		return getTimeDuration();
	}


	/**
	 * @return String representation of this DateRange object, formatted
	 * with DEFAULT_RANGE_FORMAT.
	 */
	@Override
	public String toString()
	{
		return DEFAULT_RANGE_FORMAT.format(this);
	}


	/**
	 * @return Equivalent copy of the DateRange with copies of the Date fields.
	 */
	@Override
	public Object clone()
	{
		// The calendar is shared with the original, not copied, and the format is reset to
		// MM/dd/yyyy whatever this range used. A null start or end throws NullPointerException.
		return new DateRange((Date) startDate.clone(), (Date) endDate.clone(), 
				calendar, new SimpleDateFormat("MM/dd/yyyy"));
	}
	
	
	/**
	 * Schedules the given timertask to run once at the startDate of this DateRange.
	 * @param schedule
	 * @param task
	 */
	public void scheduleOnce(Timer schedule, TimerTask task)
	{
		// Timer runs the task at once if the start is already past.
		schedule.schedule(task, this.getStartDate());
	}
	

	/**
	 * Schedules task for repeated fixed-delay execution, beginning at startDate,
	 * with the duration of this DateRange as the delay. Consult
	 * the Timer class for options.
	 * @param schedule The timer to schedule the task with
	 * @param task What to execute
	 */
	public void scheduleAtFixedDelay(Timer schedule, TimerTask task)
	{
		// Timer rejects a non-positive period with IllegalArgumentException, so a range whose end
		// is on or before its start cannot be scheduled this way.
		schedule.schedule(task, this.getStartDate(),  this.getTimeDuration());
	}
	
	
	/**
	 * Schedules task for repeated fixed-rate execution, beginning at startDate,
	 * with the duration of this DateRange as the period. Consult the Timer class for options.
	 * @param schedule
	 * @param task
	 */
	public void scheduleAtFixedRate (Timer schedule, TimerTask task)
	{
		// Same period rule as the fixed-delay form. With fixed-rate execution, a start in the past
		// makes Timer run the missed executions in quick succession.
		schedule.scheduleAtFixedRate(task, this.getStartDate(),  this.getTimeDuration());
	}
	
	
	/** 
	 * Indicates if this DateRange occurs after the given date. This is true
	 * when startDate and endDate are after the given date
	 * @param anotherDate
	 * @return True if this DateRange is after the date
	 */
	@Override
	public boolean after(Date anotherDate)
	{
		// A range that contains anotherDate is neither after nor before it.
		return (getStartDate().after(anotherDate) && getEndDate().after(anotherDate));
	}
	
	
	/**
	 * Indicates if this DateRange is before the given date. This is
	 * true when both startDate and endDate are before anotherDate
	 * @param anotherDate
	 * @return
	 */
	@Override
	public boolean before(Date anotherDate)
	{
		return (getStartDate().before(anotherDate) && getEndDate().before(anotherDate));
	}
	
	
	/**
	 * Compares the start dates of both ranges, then the end dates if the start dates are equal
	 * @param anotherDateRange
	 * @return
	 */
	public int compareToDateRange(DateRange anotherDateRange)
	{
		int compare = getStartDate().compareTo(anotherDateRange.getStartDate());
		
		if (compare != 0)
			return compare;
		
		return getEndDate().compareTo(anotherDateRange.getEndDate());		
	}
	
	
	/**
	 * Compares this DateRange to a date. Returns the comparison of the start date
	 * if the range starts on or after anotherDate, the comparison of the end date
	 * if the range ends on or before anotherDate, and zero if anotherDate lies
	 * within the range.
	 * 	
	 * @param anotherDate
	 * @return
	 */
	public int compareToDate(Date anotherDate)
	{
		// Example for a range from the 10th to the 20th: the 5th gives 1, the 25th gives -1 from
		// the end comparison, and the 15th gives 0. The start and end instants themselves give 0.
		int compare = getStartDate().compareTo(anotherDate);
		
		if (compare >= 0) 
			return compare;
		
		else 
			compare = getEndDate().compareTo(anotherDate);
		
		if (compare <= 0)
		{
			return compare;
		}
		
		else 
			return 0;
	}
	
	
	/**
	 * Dispatches on the runtime type. Two ranges are ordered by start, then end, while a plain
	 * Date is placed relative to the whole span.
	 */
	@Override
	public int compareTo(Date anotherDate_or_dateRange)
	{
		if (anotherDate_or_dateRange instanceof DateRange)
			return compareToDateRange((DateRange) anotherDate_or_dateRange);
		else
			return compareToDate(anotherDate_or_dateRange);
	}
	
	
	/**
	 * Sets a new end date. This method adds 
	 * the time to the start date and assigns
	 * the new end date.
	 * @param timeToAddToStartDate How much time to add to start date
	 */
	@Override
	public void setTime(long timeToAddToStartDate)
	{
		// The argument is an offset from the start, not epoch milliseconds, so afterwards
		// getTime() returns that same value. Example: setTime(3600000) puts the end one hour after
		// the start.
		setEndDate(new Date(getStartDate().getTime() + timeToAddToStartDate));
	}
	

	/**
	 * Returns true if both date ranges intersect anywhere within
	 * their spans
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean intersects(DateRange date1, DateRange date2)
	{
		// An amount of 0 leaves both end dates unchanged.
		return intersects(date1, date2, Calendar.ERA, 0);
	}
	
	
	/**
	 * Returns true if both date ranges intersect anywhere within
	 * their spans, after extending each end date by the given amount
	 * @param date1
	 * @param date2
	 * @param proximity_field The Calendar field of the extension (i.e. Calendar.DATE, for example)
	 * @param proximity_field_constant The amount of the field added to each end date
	 * @return
	 */
	public static boolean intersects(DateRange date1, DateRange date2, int proximity_field, int proximity_field_constant)
	{
		Date startDate1 = date1.getStartDate();
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(date1.getEndDate());
		// Example: January 1–10 and January 12–15 with Calendar.DATE and 2 intersect, because the
		// first end moves to January 12. The extension uses a default calendar, not either
		// range's.
		cal.add(proximity_field, proximity_field_constant);
		
		Date endDate1 = cal.getTime();
		Date startDate2 = date2.getStartDate();
		
		cal = Calendar.getInstance();
		cal.setTime(date2.getEndDate());
		cal.add(proximity_field, proximity_field_constant);

		Date endDate2 = cal.getTime();
		
		if (startDate2.compareTo(startDate1) >= 0)
		{
			if (startDate2.compareTo(endDate1) <= 0)
				return true;
		}
		
		else 
		{
			if (endDate2.compareTo(startDate1) >= 0)
				return true;
		}	
		
		return false;
	}

	
	/**
	 * Clears every Calendar field whose constant is at most fromBeginningField, down to ERA (0).
	 * For example, Calendar.MONTH (2) clears MONTH, YEAR and ERA. Cleared fields take their
	 * default values when getTime recomputes.
	 */
	private static DateRange clearLongerFields(DateRange dateTime, int fromBeginningField)
	{
		Calendar calendar1 = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();
		
		calendar1.setTime(dateTime.getStartDate());
		calendar2.setTime(dateTime.getEndDate());
		
		/* Clear fields in calendar1 */
		for (int i = fromBeginningField; i >= 0; i--)
			calendar1.clear(i);
		
		/* Clear fields for calendar2 */
		for (int i = fromBeginningField; i >= 0; i--)
			calendar2.clear(i);
			
		/* Return stripped date */
		return new DateRange(calendar1.getTime(), calendar2.getTime());
	}
}
