/*
 * Adapts a Swing JProgressBar to the ProgressableObjectMonitor interface. Notes become the bar's
 * painted text and progress becomes its value, while startMonitor and endMonitor do nothing. Every
 * constructor turns on string painting so that a note set later is drawn on the bar.
 */
package com.solbevex.progress;

import javax.swing.BoundedRangeModel;
import javax.swing.JProgressBar;

/**
 * Default progress bar
 *
 *
 */
public class DefaultJProgressBar extends JProgressBar implements
		ProgressableObjectMonitor {

	private static final long serialVersionUID = -1384239899975822611L;

	public DefaultJProgressBar() {
		super();
		setStringPainted(true);
	}

	/**
	 * @param aOrientation
	 */
	public DefaultJProgressBar(int aOrientation) {
		super(aOrientation);
		setStringPainted(true);
	}

	/**
	 * @param aMin
	 * @param aMax
	 */
	public DefaultJProgressBar(int aMin, int aMax) {
		super(aMin, aMax);
		setStringPainted(true);
	}

	/**
	 * @param aOrientation
	 * @param aMin
	 * @param aMax
	 */
	public DefaultJProgressBar(int aOrientation, int aMin, int aMax) {
		super(aOrientation, aMin, aMax);
		setStringPainted(true);
	}

	/**
	 * @param aNewModel
	 */
	public DefaultJProgressBar(BoundedRangeModel aNewModel) {
		super(aNewModel);
		setStringPainted(true);
	}

	public void endMonitor() {
	}

	@Override
	public void setMinimum(int newValue) {
		super.setMinimum(newValue);
	}

	public void setNote(String newValue) {
		// A non-null string is painted in place of the bar's default percentage text, so the note
		// replaces that text.
		setString(newValue);
	}

	public void setProgress(int newValue) {
		setValue(newValue);
	}

	public void startMonitor() {
	}

}
