package com.solbevex.util.date;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * DefaultDateRangeEvent allows you to manipulate groups of dates.
 * 
 * 
 */

public class DefaultDateRangeEvent implements DateRangeEvent
{

    /**
     * Constructors that take a List keep the caller's list itself, so later changes through this
     * event or the caller show up on both sides.
     */
    private List dateRanges = new Vector();

    private String name = null;

    /**
     * This creates a DateRangeEvent from a daterange
     * 
     */

    public DefaultDateRangeEvent(DateRange dateRange, int segments)
    {

        this(dateRange.getStartDate(), Calendar.getInstance(),
                (dateRange.getEndDate().getTime() - dateRange.getStartDate().getTime()) / segments, segments);

    }

    /**
     * This is so we can get dates in cycles. i.e. every three days, you can
     * didvide 24 hours in 8 cycles
     * 
     */

    public DefaultDateRangeEvent(Date firstDate, Calendar newCalendar, long timeDuration, int segments)
    {

        // Builds back-to-back ranges, each starting where the previous ended. For example, a 00:00
        // start, 3 hours and 8 segments gives 00:00-03:00, 03:00-06:00 and so on up to
        // 21:00-24:00. Zero segments gives no ranges.
        Date lastEndDate = firstDate;
        // The calendar only supplies the first end date, and its previous time is overwritten.
        newCalendar.setTime(new Date(lastEndDate.getTime() + timeDuration));
        Date endDate = newCalendar.getTime();

        for (int t = 0; t < segments; t++)
        {
            this.dateRanges.add(new DateRange(lastEndDate, endDate));
            lastEndDate = endDate;

            endDate = new Date(lastEndDate.getTime() + timeDuration);

        }
    }

    public DefaultDateRangeEvent(List dateRanges)
    {
        this.dateRanges = dateRanges;
    }

    public DefaultDateRangeEvent(List dateRanges, boolean merge)
    {
        this.dateRanges = dateRanges;
        if (merge)
        {
            // A closeness of one millisecond joins ranges that overlap or where one ends 1 ms
            // before the next starts.
            this.dateRanges = this.mergeDateRanges(dateRanges, Calendar.MILLISECOND, 1);
        }

    }

    /**
     * 
     * One day with multiple times
     * 
     */

    public DefaultDateRangeEvent(Date oneDay, List times)
    {
        for (int t = 0; t < times.size(); t++)
        {
            DateRange dateRange = (DateRange) times.get(t);
            this.dateRanges
                    .add(new DateRange(CalendarUtilities.setTimeOnly(oneDay, dateRange.getStartDate()),
                            CalendarUtilities.setTimeOnly(oneDay, dateRange.getEndDate())));
        }

    }

    /**
     * 
     * Weeks with multiple times.
     * 
     */

    public DefaultDateRangeEvent(DateRange dateRange, int[] weekdays, List times)
    {
        Date startDate = dateRange.getStartDate();
        // Steps one week at a time from the range start and stops once the date is no longer
        // before the range end.
        for (Date date = (Date) startDate.clone(); date.before(dateRange.getEndDate()); date = CalendarUtilities.add(date, Calendar.WEEK_OF_MONTH, 1))
        {

            for (int t = 0; t < weekdays.length; t++)
            {
                Date weekdayDate = (Date) date.clone();
                // Only moves the date when it is not already on the wanted weekday.
                if (CalendarUtilities.get(weekdayDate, Calendar.DAY_OF_WEEK) != weekdays[t])
                {
                    weekdayDate = CalendarUtilities.getFutureWeekday(weekdayDate, weekdays[t]);
                }
                List datesRange = (new DefaultDateRangeEvent(weekdayDate, times)).getDateRanges();

                Iterator iter = datesRange.iterator();
                while (iter.hasNext())
                {
                    DateRange currDateRange = (DateRange) iter.next();
                    // Ranges ending after the overall end are dropped. One ending exactly at the
                    // end is kept.
                    if (currDateRange.getEndDate().compareTo(dateRange.getEndDate()) <= 0)
                    {
                        this.dateRanges.add(currDateRange);
                    }
                }

            }

        }
        // Ranges are generated weekday by weekday within each week, so sorting puts the whole list
        // in time order.
        Collections.sort(this.dateRanges);

    }

    public DefaultDateRangeEvent(List dateRanges, int maxFieldCheck, int value)
    {

        this.dateRanges = this.mergeDateRanges(dateRanges, maxFieldCheck, value);

    }

    /**
     * NOTE: for this constructor, you must provide a field which you want to
     * start expanding on. I.e. If you pick Calendar.DAY_OF_MONTH you would
     * include: Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND,
     * Calendar.MILLISECOND.
     * 
     * I you pick 10, this means you can provide a list of dates that are only
     * valid between a certain range. i.e. a list containing 10:35 - 10:45 and
     * 12:24 - 12:28 and using this construction class with a date of 10.20 -
     * 10.30 would give you that event. As would adding DateRanges with 12.20 -
     * 12.30. This constructor was created to deal with Times and days.
     * 
     * This works by overwriting the dateRange start date with the start date of
     * the range field that is included. I.e. if 10 is passed in as the
     * maxFieldCheck, then the startRange of anything added to the DateRange
     * list afterward would be set to the startRange passed in the
     * corresponding fields of the Daterange.
     * 
     * 
     */
    public DefaultDateRangeEvent(
        DateRange dateRange,
        int maxFieldCheck,
        List inclusiveDateRanges)
    {

        for (int t = 0; t < inclusiveDateRanges.size(); t++)
        {
            // Fresh calendars on each pass, so every inclusive range starts from the outer range's
            // values and not from the previous pass.
            Calendar startCalendar = Calendar.getInstance();
            Calendar endCalendar = Calendar.getInstance();

            Calendar inclusiveStartCalendar = Calendar.getInstance();
            Calendar inclusiveEndCalendar = Calendar.getInstance();

            startCalendar.setTime(dateRange.getStartDate());
            endCalendar.setTime(dateRange.getEndDate());

            DateRange dateRange2 = (DateRange) inclusiveDateRanges.get(t);
            inclusiveStartCalendar.setTime(dateRange2.getStartDate());
            inclusiveEndCalendar.setTime(dateRange2.getEndDate());

            // Copies every Calendar field numbered from maxFieldCheck up to MILLISECOND (14) from
            // the inclusive range, and fields below it keep the outer range's values. With
            // HOUR_OF_DAY (11), the hour, minute, second and millisecond are copied. The date comes
            // from dateRange, and the zone and DST offsets are those of that date.
            for (int x = maxFieldCheck; x < Calendar.ZONE_OFFSET; x++)
            {
                startCalendar.set(x, inclusiveStartCalendar.get(x));
                endCalendar.set(x, inclusiveEndCalendar.get(x));
            }
            this.dateRanges.add(new DateRange(startCalendar.getTime(), endCalendar.getTime()));
        }

    }

    public DefaultDateRangeEvent(
        DateRange dateRange,
        int iterativeDateField,
        int inclusiveDateField,
        List inclusiveDateRanges)
    {

        this(dateRange.getStartDate(),
                dateRange.getEndDate(),
                iterativeDateField,
                inclusiveDateField,
                inclusiveDateRanges);

    }

    /**
     * This creates a bunch of dateRanges which 'repeats' every given
     * iterativeDateField from the masterStartDate to the masterEndDate. I.e. If
     * you set the masterstartdate to Jan 01, 2001 10:00AM, and the masterEnd
     * date to Jan 25, 2001 10:00 AM, the creation field to Calendar.MONTH, and
     * the inclusive DateField as calendar year, it will enter a bunch of
     * dateRanges in reperating each year. 1/01/2001 to 1/02/2001, 1/02/2002 to
     * 1/02/2002 and so on.
     * 
     */

    public DefaultDateRangeEvent(Date masterStartDate, Date masterEndDate, int iterativeDateField,
            int inclusiveDateField, List inclusiveDateRanges)
    {

        int iterationFieldAmount = 1;
        Calendar masterStartCalendar = Calendar.getInstance();
        masterStartCalendar.setTime(masterStartDate);

        Calendar masterEndCalendar = Calendar.getInstance();
        masterEndCalendar.setTime(masterEndDate);

        while (masterStartCalendar.before(masterEndCalendar))
        {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(masterStartCalendar.getTime());
            // Advanced only after the copy is taken, so each step uses the instant before the
            // increment. If the start is not before the end, no ranges are made.
            masterStartCalendar.add(iterativeDateField, iterationFieldAmount);

            // A zero-length range at the step instant has its inclusive fields replaced by each
            // inclusive range.
            dateRanges
                    .addAll((new DefaultDateRangeEvent(new DateRange(startCalendar.getTime(),
                            startCalendar.getTime()), inclusiveDateField, inclusiveDateRanges))
                            .getDateRanges());
        }

    }

    /**
     * This merges a list of dates to be a list of dates (indepently of
     * interval). Ranges that lie within the given closeness of an already
     * collected range are merged into that range.
     * 
     */
    private static Vector mergeDateRanges(List dateRanges, int maxField, int value)
    {
        // This gets the size so we dont have problems later with additions
        int dateRangeCount = dateRanges.size();
        // Any merge triggers another full pass, because a widened range can now touch ranges
        // already placed. Recursion ends after a pass with no merge.
        boolean rangeChanged = false;
        Vector newRanges = new Vector();

        for (int t = 0; t < dateRangeCount; t++)
        {
            boolean mergeOccurred = false;
            // grab the current range
            DateRange currDateRange = (DateRange) dateRanges.get(t);
            // set the start and end dates
            Date currStartDate = currDateRange.getStartDate();
            // Both ends are padded by value units of maxField before comparing, so gaps up to that
            // size count as touching. For example, with MILLISECOND and 1, a range ending
            // 10:00:00.000 joins one starting 10:00:00.001.
            Calendar currCal = currDateRange.getCalendar();
            currCal.setTime(currDateRange.getEndDate());
            currCal.add(maxField, value);
            Date currEndDate = currCal.getTime();

            for (int x = 0; x < newRanges.size(); x++)
            {
                DateRange newDateRange = (DateRange) newRanges.elementAt(x);
                Date newRangeStartDate = newDateRange.getStartDate();
                currCal = newDateRange.getCalendar();
                currCal.setTime(newDateRange.getEndDate());
                currCal.add(maxField, value);
                Date newRangeEndDate = currCal.getTime();

                // if the current range is smaller than the new range, thus
                // logically placed first
                if (currStartDate.before(newRangeStartDate)
                        && currEndDate.compareTo(newRangeStartDate) >= 0)
                {
                    // then we just extend the older range, and flag that we
                    // merged it
                    newDateRange.setStartDate(currStartDate);
                    mergeOccurred = true;
                }
                // if the current range ends after the new range, extend the
                // new range's end
                if (currEndDate.after(newRangeEndDate)
                        && currStartDate.compareTo(newRangeEndDate) <= 0)
                {
                    currCal = newDateRange.getCalendar();
                    currCal.setTime(currEndDate);
                    // Removes the padding again so the stored end is the real end.
                    currCal.add(maxField, -value);
                    newDateRange.setEndDate(currCal.getTime());
                    mergeOccurred = true;
                }
                // a range inside the new range, or equal to it, is already covered by it
                if (!currStartDate.before(newRangeStartDate)
                        && !currEndDate.after(newRangeEndDate))
                {
                    mergeOccurred = true;
                }

            } // end loop

            // A merged range is not added itself, because its span has already been folded into an
            // existing range.
            if (!mergeOccurred)
            {
                newRanges.addElement(currDateRange);
            }
            else
            {
                rangeChanged = true;
            }
            // done checking if this range should be included in the other.
        }

        // if any merges occurred, we must go and redo everything to make sure
        // we got everything
        if (rangeChanged)
        {
            newRanges = mergeDateRanges(newRanges, maxField, value);
        }

        return newRanges;

    }

    /**
     * subtracts an event from this current Event, assumed that they do
     * intersect.
     * 
     */
    public void subtractEvent(DefaultDateRangeEvent event)
    {
        List newDateRanges = this.dateRanges;
        List includeDateRanges = event.getDateRanges();
        // Each range of the other event is taken away from every range left by the ranges before
        // it, and what is left at the end is merged.
        for (int t = 0; t < includeDateRanges.size(); t++)
        {
            List leftDateRanges = newDateRanges;
            newDateRanges = new Vector();
            for (int x = 0; x < leftDateRanges.size(); x++)
            {

                DefaultDateRangeEvent newEvent =
                        DateRange.subtract((DateRange) leftDateRanges.get(x), (DateRange) includeDateRanges
                                .get(t));
                newDateRanges.addAll(newEvent.getDateRanges());

            }

        }

        // ERA with 0 pads nothing, so only overlapping or touching results are joined.
        this.dateRanges = mergeDateRanges(newDateRanges, Calendar.ERA, 0);
    }

    /**
     * This reverses the event between two dates. i.e. if you have, for
     * instance, a dayEvent, and you say inverseEvent(DayStartDate, DayEndDate),
     * you would have an 'inverse busy times'.
     */
    public void inverseEvent(Date day1, Date day2)
    {

        Vector reverseRanges = new Vector();
        int size = this.dateRanges.size();
        // Sorts this event's own list in place so gaps are taken between neighbours in time order.
        Collections.sort(this.dateRanges);

        // With no ranges, the whole span from day1 to day2 is free.
        if (size == 0)
        {
            reverseRanges.addElement(new DateRange(day1, day2));
            this.dateRanges = reverseRanges;
            return;
        }

        // loop through each range and add the free time.
        for (int t = 0; t < size; t++)
        {
            DateRange currRange = (DateRange) this.dateRanges.get(t);

            DateRange insert;

            // if this is the starting range, add the beginning DateRange
            if (t == 0)
            {
                // For example, busy 9-10 and 12-13 inverted over 8-17 gives 8-9, 10-12 and 13-17.
                // Ranges are not clipped to day1 or day2.
                insert = new DateRange(day1, currRange.getStartDate());
                reverseRanges.addElement(insert);
            }
            else
            // else take the free date from between two dates
            {
                // This expects the sorted ranges not to overlap, so each gap runs forward from the
                // previous end.
                insert =
                        new DateRange(((DateRange) this.dateRanges.get(t - 1)).getEndDate(),
                                currRange.getStartDate());
                reverseRanges.addElement(insert);
            }

            // if this is the final date range, add the final free DateRange
            if (t == size - 1)
            {
                insert = new DateRange(currRange.getEndDate(), day2);
                reverseRanges.addElement(insert);
            }

        }
        this.dateRanges = reverseRanges;

    }

    /**
     * This gets the intersection between two Free Dates
     */

    public DefaultDateRangeEvent getIntersection(
        DefaultDateRangeEvent parameterEvent,
        int field,
        int value)
    {
        List newRanges = new Vector();
        List parameterRanges = parameterEvent.getDateRanges();
        for (int t = 0; t < this.dateRanges.size(); t++)
        {
            DateRange currDateRange = (DateRange) this.dateRanges.get(t);
            Date currStartDate = currDateRange.getStartDate();
            Date currEndDate = currDateRange.getEndDate();
            for (int x = 0; x < parameterRanges.size(); x++)
            {
                DateRange parameterDateRange = (DateRange) parameterRanges.get(x);
                Date parameterStartDate = parameterDateRange.getStartDate();
                Date parameterEndDate = parameterDateRange.getEndDate();
                // The parameter range starts inside the current range, so it is kept with its end
                // cut to the current end.
                if (parameterStartDate.compareTo(currStartDate) >= 0)
                {
                    if (parameterStartDate.compareTo(currEndDate) <= 0)
                    {
                        if (parameterEndDate.after(currEndDate))
                        {
                            // The cut is a new range, so the parameter range stays whole for the
                            // ranges after this one.
                            parameterDateRange = new DateRange(parameterStartDate, currEndDate);
                        }
                        newRanges.add(parameterDateRange);
                    }
                }
                else if (parameterEndDate.compareTo(currStartDate) >= 0)
                {
                    // if the parameter range ends first, the current range is cut
                    // to it in a new range, so it stays whole for the next parameter ranges
                    if (parameterEndDate.before(currEndDate))
                    {
                        newRanges.add(new DateRange(currStartDate, parameterEndDate));
                    }
                    else
                    {
                        newRanges.add(currDateRange);
                    }
                }

            } // end loop
        }

        // Ranges that need no cut are the same objects, not copies.
        return new DefaultDateRangeEvent(newRanges);

    }

    public List getDateRanges()
    {
        // Returns the live list. Changes to it change this event.
        return dateRanges;
    }

    public int getSize()
    {
        return this.dateRanges.size();

    }

    public long getTotalTime()
    {

        long totalTime = 0;

        for (int t = 0; t < dateRanges.size(); t++)
        {
            totalTime += ((DateRange) dateRanges.get(t)).getTimeDuration();
        }

        return totalTime;

    }

    public String toString()
    {
        // A set name replaces the list text.
        return this.name != null ? this.name : this.dateRanges.toString();
    }

    public Object clone()
    {
        Vector clonedRanges = new Vector();

        for (int t = 0; t < this.dateRanges.size(); t++)
        {
            // Each range is cloned instead of sharing the objects.
            clonedRanges.add(((DateRange) this.dateRanges.get(t)).clone());

        }

        return new DefaultDateRangeEvent(clonedRanges);

    }

    public Iterator iterator()
    {
        return this.dateRanges.iterator();
    }

    public Iterator iterator(Date startDate)
    {
        for (int t = 0; t < dateRanges.size(); t++)
        {
            DateRange range = (DateRange) dateRanges.get(t);
            // Starts the iterator at the first index that passes the check. If none does, an empty
            // iterator is returned.
            if (range.compareTo(startDate) == 0 || range.after(startDate))
            {
                return dateRanges.listIterator(t);
            }

        }
        return Collections.EMPTY_LIST.iterator();

    }

    public String getName()
    {
        return name;
    }

    public void setName(String string)
    {
        name = string;
    }

    public List intersectingDateRanges(DateRange dateRange)
    {
        Vector intersectingRanges = new Vector();
        for (int t = 0; t < this.dateRanges.size(); t++)
        {
            DateRange testDate = (DateRange) dateRanges.get(t);
            // Keeps the actual range objects, not copies.
            if (DateRange.intersects(dateRange, testDate))
            {
                intersectingRanges.add(testDate);
            }
        }

        return intersectingRanges;
    }

    public void remove(DateRange range)
    {
        // Removes by equals, and only the first match.
        this.dateRanges.remove(range);
    }

    public void add(DateRange range)
    {
        this.dateRanges.add(range);
    }

    public void removeAll(List ranges)
    {
        this.dateRanges.removeAll(ranges);

    }

    public void addAll(List ranges)
    {
        this.dateRanges.addAll(ranges);

    }

}
