/*
 * Accepts directory entries whose name, or whole absolute path, matches a regular expression; the
 * negated types accept those that do not match. String.matches requires the entire text to match,
 * not just a part of it.
 */
package com.solbevex.util;

import java.io.File;
import java.io.FilenameFilter;

public class RegexFileFilter implements FilenameFilter {
	private String filenameRegex;
	private MatchType type;
	
	public static enum MatchType {MATCH_ABSOLUTE,MATCH_NAME, NEGATED_MATCH_ABSOLUTE,NEGATED_MATCH_NAME}
	
	public RegexFileFilter(String aFilenameRegex,MatchType aMatchType) {
		this.filenameRegex = aFilenameRegex;
		this.type = aMatchType;
	}
	
	public boolean accept(File dir, String name) {
		switch (this.type) {
		case MATCH_ABSOLUTE:
			// Absolute variants test the whole path of the entry.
			return new File(dir, name).getAbsolutePath().matches(this.filenameRegex);
		case MATCH_NAME:
			// Only the entry name is tested, so ".*\\.txt" accepts "a.txt" in any directory.
			return name.matches(this.filenameRegex);
		case NEGATED_MATCH_ABSOLUTE:
			return !new File(dir, name).getAbsolutePath().matches(this.filenameRegex);
		case NEGATED_MATCH_NAME:
			return !name.matches(this.filenameRegex);
		default:
			return false;
		}
	}

}
