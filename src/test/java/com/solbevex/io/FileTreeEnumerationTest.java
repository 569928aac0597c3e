/*
 * Builds a small tree in a temporary folder and checks which files and directories
 * FileTreeEnumeration yields for each constructor form. The forms cover a pattern in the last path
 * name, recursion, a name filter, a regex filter that decides which subdirectories are entered,
 * the inclusion of directories, and sorting. walk turns each result into a path relative to root;
 * sorted compares the results as sets, except where a test checks the order itself. A monitor set
 * on the enumeration must get start first, a note naming directory a, and end last.
 */
package com.solbevex.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.solbevex.util.RegexFileFilter;
import com.solbevex.util.RegexFileFilter.MatchType;
import com.solbevex.util.WildcardFilenameFilter;

public class FileTreeEnumerationTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File root;

	@Before
	public void makeTree() throws IOException {
		root = folder.newFolder("tree");
		// Made in an order that is not sorted.
		for (String path : new String[] {"z.txt", "c.txt", "a/x.txt", "b/y.log"}) {
			File file = new File(root, path);
			// mkdirs creates a and b for the nested paths; for the top-level files the parent is
			// root, which already exists.
			file.getParentFile().mkdirs();
			file.createNewFile();
		}
	}

	private List<String> walk(Iterable<File> files) {
		List<String> paths = new ArrayList<String>();
		for (File file : files) {
			// Relativizing URIs gives forward-slash paths on every platform, and File.toURI ends
			// an existing directory's URI with a slash, so directories show as "a/".
			paths.add(root.toURI().relativize(file.toURI()).getPath());
		}
		return paths;
	}

	private List<String> sorted(Iterable<File> files) {
		List<String> paths = walk(files);
		Collections.sort(paths);
		return paths;
	}

	@Test
	public void walksTheTree() {
		WildcardFilenameFilter all = new WildcardFilenameFilter("*");
		// With only a root, the enumeration neither recurses nor lists directories, so a, b and
		// their files are absent.
		assertEquals(Arrays.asList("c.txt", "z.txt"), sorted(new FileTreeEnumeration(root)));
		assertEquals(Arrays.asList("c.txt", "z.txt"), sorted(new FileTreeEnumeration(new File(root, "*.txt"))));
		// When recursing, the pattern applies at each level: only b/y.log ends in .log.
		assertEquals(Arrays.asList("b/y.log"), sorted(new FileTreeEnumeration(new File(root, "*.log"), true)));
		assertEquals(Arrays.asList("a/x.txt", "c.txt", "z.txt"), sorted(new FileTreeEnumeration(root, new WildcardFilenameFilter("*.txt"), true)));
		assertEquals(Arrays.asList("a/", "a/x.txt", "b/", "b/y.log", "c.txt", "z.txt"), sorted(new FileTreeEnumeration(root, all, true, true)));
		assertEquals(Arrays.asList("a/x.txt", "b/y.log", "c.txt", "z.txt"), sorted(new FileTreeEnumeration(root, true)));
		assertEquals(Arrays.asList("a/", "b/", "c.txt", "z.txt"), sorted(new FileTreeEnumeration(root, false, true)));
		// Here the regex filter picks which directories are entered: only a matches, so a/x.txt is
		// listed and b/y.log is not.
		assertEquals(Arrays.asList("a/x.txt", "c.txt", "z.txt"),
				sorted(new FileTreeEnumeration(root, all, new RegexFileFilter("a", MatchType.MATCH_NAME), false)));
		// A plain file as the start yields just that file.
		assertEquals(Arrays.asList("c.txt"), walk(new FileTreeEnumeration(new File(root, "c.txt"))));
		// A bare pattern is looked for in the working directory, the project's.
		assertEquals("pom.xml", new FileTreeEnumeration(new File("pom.x?l")).nextElement().getName());
		FileTreeEnumeration files = new FileTreeEnumeration(root, all, true);
		IOUtilitiesTest.RecordingMonitor monitor = new IOUtilitiesTest.RecordingMonitor();
		files.setMonitor(monitor);
		walk(files);
		assertEquals("start", monitor.calls.get(0));
		assertTrue(monitor.calls.contains("note " + new File(root, "a")));
		assertEquals("end", monitor.calls.get(monitor.calls.size() - 1));
	}

	@Test
	public void sortsTheStartingListingToo() {
		WildcardFilenameFilter all = new WildcardFilenameFilter("*");
		// With sorting on, each directory's files appear in place of the directory, so a/x.txt
		// comes before b/y.log and both come before c.txt.
		assertEquals(Arrays.asList("a/x.txt", "b/y.log", "c.txt", "z.txt"), walk(new FileTreeEnumeration(root, all, true, false, true)));
		assertEquals(Arrays.asList("z.txt", "c.txt", "b/y.log", "a/x.txt"),
				walk(new FileTreeEnumeration(root, all, true, false, Collections.reverseOrder(new FileComparator()))));
		// The reversed order still holds, and since the directory filter only admits b, a/x.txt is
		// left out.
		assertEquals(Arrays.asList("z.txt", "c.txt", "b/y.log"), walk(new FileTreeEnumeration(root, all,
				new RegexFileFilter("b", MatchType.MATCH_NAME), false, Collections.reverseOrder(new FileComparator()))));
	}
}
