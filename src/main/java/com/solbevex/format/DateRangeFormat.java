/*
 * Renders a DateRange as lead text, one date, separator text, the other date and trailing text,
 * and appends the result to the caller's buffer. Parsing hands the whole string to a DateRange
 * constructor with a month/day/year pattern. The startDateFirst flag picks which date goes before
 * the separator, and each end has its own DateFormat, so the two dates can be shown differently.
 */
package com.solbevex.format;

import com.solbevex.util.date.DateRange;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateRangeFormat extends Format {

    public static final int PRETEXT_FIELD = 0;

    public static final int FIRST_DATE_FIELD = 1;

    public static final int MIDTEXT_FIELD = 2;

    public static final int SECOND_DATE_FIELD = 3;

    public static final int POSTTEXT_FIELD = 4;

    /**
     * The six-argument constructor stores null text as empty, so the three text parts are appended
     * without further checks.
     */
    private String preText;

    private String midText;

    private String postText;

    /**
     * A null format leaves its date out of the output, while the surrounding text is still
     * written.
     */
    private DateFormat startDateFormat;

    private DateFormat endDateFormat;

    /**
     * When false, the end date is written first: pre "From " and mid " back to " give "From <end>
     * back to <start>".
     */
    private boolean startDateFirst;

    public DateRangeFormat() {}

    public DateRangeFormat(String preText, String midText, String postText,
                           DateFormat startDateFormat) {
        this(preText, midText, postText, startDateFormat, startDateFormat,
                true);
    }

    public DateRangeFormat(String preText, String midText, String postText,
                           DateFormat startDateFormat, DateFormat endDateFormat,
                           boolean startDateFirst) {
        if (preText == null) {
            this.preText = "";
        } else {
            this.preText = preText;
        }
        if (midText == null) {
            this.midText = "";
        } else {
            this.midText = midText;
        }
        if (postText == null) {
            this.postText = "";
        } else {
            this.postText = postText;
        }
        this.startDateFormat = startDateFormat;
        this.endDateFormat = endDateFormat;
        this.startDateFirst = startDateFirst;
    }

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo,
                               FieldPosition pos) {
        // Any argument that isn't a DateRange fails here with ClassCastException.
        return format((DateRange) obj, toAppendTo, pos);
    }

    public StringBuffer format(DateRange dateRange, StringBuffer toAppendTo,
                               FieldPosition pos) {
        // The pieces are assembled separately and appended to toAppendTo in one step; pos is not
        // consulted.
        StringBuffer currentStringBuffer = new StringBuffer();
        currentStringBuffer.append(preText);
        if (startDateFirst) {
            if (startDateFormat != null) {
                currentStringBuffer.append(startDateFormat.format(dateRange
                        .getStartDate()));
            }
        } else {
            if (endDateFormat != null) {
                currentStringBuffer.append(endDateFormat.format(dateRange
                        .getEndDate()));
            }
        }
        currentStringBuffer.append(midText);
        if (startDateFirst) {
            if (endDateFormat != null) {
                currentStringBuffer.append(endDateFormat.format(dateRange
                        .getEndDate()));
            }
        } else {
            if (startDateFormat != null) {
                currentStringBuffer.append(startDateFormat.format(dateRange
                        .getStartDate()));
            }
        }
        currentStringBuffer.append(postText);
        toAppendTo.append(currentStringBuffer.toString());
        return toAppendTo;
    }

    public static DateRangeFormat getInstance() {
        // No lead or trailing text, " - " between the dates, and the default-locale date style for
        // both ends, giving "<start> - <end>".
        return new DateRangeFormat(null, " - ", null, DateFormat
                .getDateInstance(), DateFormat.getDateInstance(), true);
    }

    /**
     * Parses the whole source as a date range in MM/dd/yyyy form. On failure
     * null is returned and the error index is set.
     */
    @Override
    public Object parseObject(String source, ParsePosition pos) {
        try {
            // The index is moved past the end before parsing, so a successful parse counts the
            // whole source as consumed.
            pos.setIndex(source.length() + 1);
            return new DateRange(source, new Date(), Calendar.getInstance(),
                    new SimpleDateFormat("MM/dd/yyyy"),
                    DateRange.TimeType.FIRST_MILISECOND_OF_DAY);
        } catch (ParseException e) {
            // Resetting the index to 0 is what makes Format.parseObject(String) treat the call as
            // failed and throw ParseException.
            pos.setErrorIndex(1);
            pos.setIndex(0);
            return null;
        }

    }
}
