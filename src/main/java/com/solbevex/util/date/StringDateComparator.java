package com.solbevex.util.date;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;

/**
 * This allows comparing strings of dates with a dateformat.
 */
public class StringDateComparator implements Comparator<String> 
  {
  // Stored DateFormat
  private DateFormat format;
  
  // Constructor of StringDateComparator
  public StringDateComparator(DateFormat format) 
    {
    this.format = format;
    }

  // Compare two Objects based on their values
  public int compare(String string1, String string2) 
    {
    Date date1;
    try
      {
      // Both strings are parsed on every compare. Any unparseable string throws
      // IllegalArgumentException, which stops a sort part way.
      date1 = format.parse(string1);
      }
    catch (ParseException e)
      {
      throw new IllegalArgumentException("Couldn't format " + string1 + " with " + format);
      }

    Date date2;
    try
      {
      date2 = format.parse(string2);
      }
    catch (ParseException e)
      {
      throw new IllegalArgumentException("Couldn't format " + string2 + " with " + format);
      }

    // Orders by parsed instant, not by text.
    return date1.compareTo(date2);
    }

  }
