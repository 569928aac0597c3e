package com.solbevex.progress;

/**
 * Class that reports on its own progress.
 *
 */
public interface ProgressableObject {
	/**
	 * Returns the progress monitor that this object
	 * will report its progress on. 
	 * @returns the progress monitor
	 */
	abstract public ProgressableObjectMonitor getMonitor() ;


	/**
	 * Sets your monitor that will report your progress
	 * @param aMonitor the monitor to inform
	 */
	abstract public void setMonitor(ProgressableObjectMonitor aMonitor) ;
}
