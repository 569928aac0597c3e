package com.solbevex.progress;

import java.util.logging.Logger;

/**
 * Text progress monitor that issues its messages through the class logger.
 *
 *
 */
public class LoggerProgressMonitor extends TextProgressMonitor {
	/**
	 * Named after this class, so logging configuration for that name decides whether messages
	 * appear.
	 */
	private static final Logger LOGGER = Logger.getLogger(LoggerProgressMonitor.class.getName());

	/**
	 * Primary constructor. 
	 * @param showIntProgressAsIteger 
	 * @param aPercentChangeToShow the percentage threshold for a new messaging within the 
	 * constructor and changing the progress object.
	 */
	public LoggerProgressMonitor(boolean showIntProgressAsIteger, int aPercentChangeToShow) {
		super(showIntProgressAsIteger,aPercentChangeToShow);
	}
	
	/**
	 * Secondary constructor. 
	 * @param showIntProgressAsIteger 
	 */
	public LoggerProgressMonitor(boolean showIntProgressAsIteger) {
		super(showIntProgressAsIteger);
	}
	
	/**
	 * Secondary constructor. 
	 * @param aPercentChangeToShow 
	 */
	public LoggerProgressMonitor(int aPercentChangeToShow) {
		super(aPercentChangeToShow);
	}
	
	
	/**
	 * Show the progress through Logger.info
	 */
	@Override
	public void show() {
		// Every threshold or note message from TextProgressMonitor comes here instead of
		// System.out.
		LOGGER.info(toString());
	}
}
