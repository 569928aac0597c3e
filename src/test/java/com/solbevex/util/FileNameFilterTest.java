/*
 * Checks name matching. WildcardExpression works on plain strings and WildcardFilenameFilter on
 * names within a directory. RegexFileFilter matches either the bare name or the full path, plainly
 * or negated. The second test covers patterns in which a star must give back characters it first
 * took.
 */
package com.solbevex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.solbevex.util.RegexFileFilter.MatchType;

public class FileNameFilterTest {

	@Test
	public void matchesFileNames() {
		WildcardExpression text = new WildcardExpression("*.txt");
		assertTrue(text.accept("notes.txt"));
		assertFalse(text.accept("notes.log"));
		assertTrue(new WildcardExpression("a?c").accept("abc"));
		// Repeated stars collapse, and a ? next to a star is moved before it, so "**?a" prints as
		// "?*a".
		assertEquals("?*a", new WildcardExpression("**?a").toString());
		File dir = new File("/data/logs");
		assertTrue(new WildcardFilenameFilter("*.txt").accept(dir, "a.txt"));
		// Matching is case-sensitive.
		assertFalse(new WildcardFilenameFilter("*.TXT").accept(dir, "a.txt"));
		assertTrue(new RegexFileFilter(".*\\.txt", MatchType.MATCH_NAME).accept(dir, "a.txt"));
		assertFalse(new RegexFileFilter(".*\\.txt", MatchType.NEGATED_MATCH_NAME).accept(dir, "a.txt"));
		// MATCH_ABSOLUTE tests the directory joined with the name, here /data/logs/any.
		assertTrue(new RegexFileFilter("/data/.*", MatchType.MATCH_ABSOLUTE).accept(dir, "any"));
		assertFalse(new RegexFileFilter("/data/.*", MatchType.NEGATED_MATCH_ABSOLUTE).accept(dir, "any"));
		assertFalse(new RegexFileFilter(".*\\.txt", MatchType.MATCH_ABSOLUTE).accept(dir, "a.log"));
		assertTrue(new RegexFileFilter(".*\\.txt", MatchType.MATCH_ABSOLUTE).accept(dir, "a.txt"));
	}

	@Test
	public void wildcardMatcherBacktracks() {
		// The star must stop before the last b, not the first.
		assertTrue(new WildcardExpression("*b").accept("abab"));
		assertFalse(new WildcardExpression("*a*b").accept("xxbxxa"));
		// ? takes exactly one character, so "ac" is too short.
		assertFalse(new WildcardExpression("a?c").accept("ac"));
		assertTrue(new WildcardExpression("a*b*c").accept("abxbc"));
	}
}
