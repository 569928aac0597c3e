package com.solbevex.progress;

import com.solbevex.util.date.StringDateComparator;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Keeps track of how long certain objects take, and does it over time. When it comes
 * time to show progress for that thing, it knows how long it has taken previously
 * and can display a progress bar for something that does not
 * report progress by invoking the setProgress() method.
 *
 *
 */
public class HistoricalTimedProgressMonitor implements ProgressableObjectMonitor {
	private static final String FORMAT = "yyyy/MM/dd HH:mm:ss";
	private Date startDate;
	private long startTime;
	private long averageTime;
	private ProgressableObjectMonitor monitor;
	private Preferences timesEventHasRun;
	
	/**
	 * 
	 * @param eventToMonitor
	 */
	public HistoricalTimedProgressMonitor(Object eventToMonitor) {
		this(eventToMonitor,null,-1);
	}

	/**
	 * 
	 * @param eventToMonitor
	 * @param maxNumberOfRanges number of stored run times to keep; negative keeps all
	 */
	public HistoricalTimedProgressMonitor(Object eventToMonitor,long maxNumberOfRanges) {
		this(eventToMonitor,null,maxNumberOfRanges);
	}
	
	/**
	 * 
	 * @param eventToMonitor
	 * @param monitor
	 */
	public HistoricalTimedProgressMonitor(Object eventToMonitor, ProgressableObjectMonitor monitor) {
		this(eventToMonitor,monitor,-1);
	}
	
	/**
	 * 
	 * @param eventToMonitor
	 * @param monitor
	 * @param maxNumberOfRanges number of stored run times to keep; negative keeps all
	 */
	public HistoricalTimedProgressMonitor(Object eventToMonitor, ProgressableObjectMonitor monitor, long maxNumberOfRanges) {
        // History sits in the user's preferences, which need no administrator rights, under this
        // class's simple name, with one node per event toString(); events with equal toString()
        // values share a history.
        Preferences preferences = Preferences.userNodeForPackage(this.getClass());
        String className = this.getClass().getName();
		className = className.substring(className.lastIndexOf(".")+1);
        preferences = preferences.node(className);
		try {
			Preferences childPreferences = preferences.node(eventToMonitor.toString());
			
			/* Keep track of the amount of times it has taken for this object to do what it is supposed to do
			 */
			this.timesEventHasRun = childPreferences.node("TimeToComplete");
			
			/* Get the past date times, and then find the average time it has taken for this thing to run 
			 * and sort them out.
			 */
			List<String> runTimes = Arrays.asList(this.timesEventHasRun.keys());
			// Keys are start times in FORMAT; they are sorted only when a positive limit calls for
			// trimming.
			if (maxNumberOfRanges>0) {
				Collections.sort(runTimes,new StringDateComparator(new SimpleDateFormat(FORMAT)));
			}
			if (runTimes.size()>0) {
				long totalTime = 0;
				long keptRuns = 0;
				for (int i=runTimes.size()-1;i>=0;i--) {
					// With 10 keys and a limit of 3, indexes 7 to 9 are summed and 0 to 6 removed.
					if (i>=runTimes.size()-maxNumberOfRanges || maxNumberOfRanges<0) {
						totalTime+=timesEventHasRun.getLong(runTimes.get(i),0);
						keptRuns++;
					} else {
						this.timesEventHasRun.remove(runTimes.get(i));
					}
				}
				// A limit of 0 keeps no run, so the divisor is at least 1.
				this.averageTime = totalTime/Math.max(keptRuns,1);
			}
		} catch (BackingStoreException e) {
			// On failure averageTime stays 0, so getProgress reports 0.
			e.printStackTrace(System.err);
		}
		// Set before the range calls, which forward only to a non-null monitor.
		this.monitor=monitor;
		setMaximum(Integer.MAX_VALUE);
		setMinimum(0);
	}
	
	public void endMonitor() {
		long totalTime = System.currentTimeMillis()-startTime;
		// Runs starting in the same second share a key; only the last one ended is kept.
		timesEventHasRun.putLong(new SimpleDateFormat(FORMAT).format(this.startDate),totalTime);
		try {
			timesEventHasRun.sync();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}

	public void setMaximum(int newValue) {
		if (monitor!=null)
			monitor.setMaximum(newValue);
	}

	public void setMinimum(int newValue) {
		if (monitor!=null)
			monitor.setMinimum(newValue);
	}

	public void setNote(String newValue) {
		if (monitor!=null) {
			// Here and in setProgress the caller's value is ignored; the wrapped monitor always
			// gets the time-based estimate.
			monitor.setProgress(getProgress());
			monitor.setNote(newValue);
		}
	}

	public void setProgress(int newValue) {
		if (monitor!=null) {
			monitor.setProgress(getProgress());
		}
	}
	
	/**
	 * Elapsed time relative to the average run time, scaled to 0..Integer.MAX_VALUE.
	 * @return the estimated progress
	 */
	public int getProgress() {
		long elapsedTime = System.currentTimeMillis()-startTime;
		if (averageTime==0)
			return 0;
		if (elapsedTime<Integer.MAX_VALUE) {
			// Average 10000 ms and elapsed 2500 ms give about 536870911; past the average the cast
			// saturates at Integer.MAX_VALUE.
			return (int) (elapsedTime/(double) averageTime*Integer.MAX_VALUE);  
		} else {
			return Integer.MAX_VALUE;
		}
	}

	public void startMonitor() {
    	startDate = new Date();
    	startTime = System.currentTimeMillis();		
	}
	
}
