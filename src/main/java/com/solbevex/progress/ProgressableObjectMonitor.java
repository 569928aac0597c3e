package com.solbevex.progress;

/**
 * This interface describes an object that will monitor a progressable interface object.
 *
 *
 */
public interface ProgressableObjectMonitor {
	/**
	 * Called by a ProgressableObject class when for tracking that ProgressableObject class's monitor;
	 * the progress is complete.
	 */
	public abstract void endMonitor();

	/**
	 * Called by a ProgressableObject class to set what the maximum is.
	 * @param newValue
	 */
	public abstract void setMaximum(int newValue);
	
	/**
	 * Called by a ProgressableObject class to set what that ProgressableObject's minimum is.
	 * @param newValue
	 */
	public abstract void setMinimum(int newValue);
	
	/**
	 * Called by a ProgressableObject class to get set what the current note is.
	 * @param newValue
	 */
	public abstract void setNote(String newValue);
	
	/**
	 * Called by a ProgressableObject class to get set what the progress object's current progress is.
	 * @param newValue
	 */
	public abstract void setProgress(int newValue);
	
	/**
	 * Called by a ProgressableObject class when for tracking that ProgressableObject class's monitor;
	 * the progress is started.
	 */
	public abstract void startMonitor();
}
