package com.solbevex.progress;

import com.solbevex.util.date.CalendarUtilities;

/**
 * Text progress monitor that issues its messages through System.out.
 *
 *
 */
public class TextProgressMonitor implements ProgressableObjectMonitor {
	
	private String currentNote;
	private int maximum;
	private int minimum;
	private int progress;
	private int range;
	private double percent;
	private double lastPercent;
	private boolean showIntProgress = true;
	private boolean isProgressMonitorStarted = false;
	private int percentChangeToShow = 5;
	private long startTime;
	private long endTime;
	
	/**
	 * Constructor for the Text Progress Monitor
	 * @param aPercentChangeToShow the percentage threshold for a new messaging within the 
	 * constructor and changing the progress object.
	 */
	public TextProgressMonitor(int aPercentChangeToShow) {
		super();
		percentChangeToShow=aPercentChangeToShow;
	}
	
	/**
	 * Constructor for the Text Progress Monitor
	 * @param showIntProgressAsIteger If true, the value of toString()
	 * appends the progress percentage to the current note.
	 */
	public TextProgressMonitor(boolean showIntProgressAsIteger) {
		super();
		showIntProgress = showIntProgressAsIteger;
	}
	
	/**
	 * Constructor for the Text Progress Monitor.
	 * @param showIntProgressAsIteger 
	 * @param aPercentChangeToShow 
	 */
	public TextProgressMonitor(boolean showIntProgressAsIteger, int aPercentChangeToShow) {
		super();
		showIntProgress = showIntProgressAsIteger;
		percentChangeToShow=aPercentChangeToShow;
	}
	
	/**
	 * Override this method to decide whether changes in this object's state is great enough for it to
	 * show it towards the monitor (using the show() method, to be specific).
	 */
	protected void decideToShow() {
		// percent is a fraction, so the difference is scaled to points: threshold 5, last 0.10,
		// now 0.16 gives 6 and shows. Nothing shows before startMonitor.
		if (isProgressMonitorStarted && (Math.abs(percent-lastPercent))*100>percentChangeToShow) {
			show();
			// Updated only when shown, so small steps add up until they pass the threshold.
			lastPercent=percent;
		}
	}
	
	public void endMonitor() {
		isProgressMonitorStarted=false;
		endTime = System.currentTimeMillis();
		setNote(CalendarUtilities.getElapsedTimeString((endTime-startTime)));
	}

	public void setMaximum(int newValue) {
		if (newValue==this.maximum)
			return;
		this.range = newValue-this.minimum;
		this.maximum = newValue;
		if (this.range==0)
			this.percent = 0;
		else
			this.percent = (progress-this.minimum)/(double) this.range;
		decideToShow();
	}

	public void setMinimum(int newValue) {
		if (this.minimum==newValue)
			return;
		this.range = this.maximum-newValue;
		this.minimum = newValue;
		if (this.range==0)
			this.percent = 0; 
		else
			this.percent = (progress-this.minimum)/(double) this.range;
		decideToShow();
	}

	public void setNote(String newValue) {
		// A null note throws NullPointerException, and a repeated note is not reprinted. A new
		// note shows regardless of threshold or start.
		if (newValue.equals(currentNote))
			return;
		currentNote=newValue;
		show();
	}

	public void setProgress(int newValue) {
		if (newValue==progress)
			return;
		progress = newValue;
		if (range==0)
			this.percent=0;
		else
			this.percent = (newValue-minimum)/(double) range;
		decideToShow();
	}
	
	/**
	 * Print it all through the toString() method.
	 */
	public void show() {
		System.out.println(toString());
	}
	
	public void startMonitor() {
		isProgressMonitorStarted=true;
		startTime = System.currentTimeMillis();		
	}
	
	/**
	 * Return this thing as a String.
	 */
	@Override
	public String toString() {
		// Before any note, concatenation renders currentNote as "null".
		String outString = currentNote; 
		if (showIntProgress)
			outString+="("+percent*100+"%)";
		return outString;
	}

}
