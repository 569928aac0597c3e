package com.solbevex.util;

import java.io.File;
import java.io.FilenameFilter;

/* ------------------------------------------------------------------------- *
 * WildcardFilenameFilter
 * ------------------------------------------------------------------------- *
 * Filter class compatible with java.io.File.list and java.io.File.listFiles
 * which permits to retain file names according to a given mask
 *
 * A case sensitive matching for Windows or Unix systems, in other words 
 * case insensitive on Windows, else case sensitive.
 *
 */
public class WildcardFilenameFilter implements FilenameFilter {
	/**
	 * Static, so each constructor resets it for all instances; true on Windows, where mask and
	 * names are upper-cased so matching ignores case.
	 */
	private static boolean caseInsensitive = true;
	private WildcardExpression filterExpression;
	
    /*  Constructor
     */
    public WildcardFilenameFilter(String s) {
    	// Detect the OS
    	caseInsensitive = System.getProperty("os.name").startsWith("Windows");
    	
    	this.filterExpression = new WildcardExpression(this.normalizeMask(s));
    }

    /*  Test
     */
	public boolean accept(File dir, String name) {
		// The directory is ignored; the name gets the same case folding as the mask.
		name = this.normalizeMask(name);
		
		return filterExpression.accept(name);
	}
	
	private String normalizeMask(String s) {
		if(caseInsensitive)
			return s.toUpperCase();
			
		return s;
	}
}
