/*
 * Exercises the static helpers of IOUtilities against a temporary folder: copies between files,
 * streams, readers and writers with their error codes, path arithmetic, zipping, extraction,
 * package installation, directory removal, binary encodings and waiting for child processes.
 * write, read and tree build and inspect the inputs, and late gives a stream that is empty at
 * first. RecordingMonitor captures progress calls in order and is also used by
 * FileTreeEnumerationTest in this package. Several tests start sh, cat or head, so they need a
 * Unix-like system; the two that run commands with large output carry a 20 second timeout so that
 * a hang fails the test.
 */
package com.solbevex.io;

import static com.solbevex.io.IOUtilities.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.solbevex.progress.ProgressableObjectMonitor;
import com.solbevex.util.WildcardFilenameFilter;

public class IOUtilitiesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File write(String path, String text) throws IOException {
		File file = new File(folder.getRoot(), path);
		// Parent directories are made first so nested paths such as "tree/b/sub/w.txt" can be
		// written in one call.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** A process's output, which only arrives after a pause. */
	static InputStream late(String text) throws IOException {
		// The text goes inside single quotes and printf expands its backslash escapes, so the Java
		// string "a\\nb\\n" yields the lines a and b. The 0.3 second sleep means nothing is
		// readable at first, so a copy that stopped as soon as no bytes were available would
		// return nothing.
		return new ProcessBuilder("sh", "-c", "sleep 0.3; printf '" + text + "'").start().getInputStream();
	}

	static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** Records what a copy reports: the calls in order. */
	static class RecordingMonitor implements ProgressableObjectMonitor {
		/**
		 * Each entry is the call name and its argument, such as "max 5", so tests can compare
		 * whole sequences.
		 */
		final List<String> calls = new ArrayList<String>();

		public void endMonitor() {
			calls.add("end");
		}

		public void setMaximum(int newValue) {
			calls.add("max " + newValue);
		}

		public void setMinimum(int newValue) {
			calls.add("min " + newValue);
		}

		public void setNote(String newValue) {
			calls.add("note " + newValue);
		}

		public void setProgress(int newValue) {
			calls.add("progress " + newValue);
		}

		public void startMonitor() {
			calls.add("start");
		}
	}

	@Test
	public void copiesFilesStreamsAndReaders() throws IOException {
		File source = write("source.txt", "hello");
		File copy = new File(folder.getRoot(), "copy.txt");
		assertEquals(ERROR_NONE, copyFile(source, copy));
		assertEquals("hello", read(copy));
		File streamed = new File(folder.getRoot(), "streamed.txt");
		assertEquals(ERROR_NONE, streamToFile(new ByteArrayInputStream("abc".getBytes()), streamed.getPath(), EXIST_ERROR, null));
		assertEquals("abc", read(streamed));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		RecordingMonitor monitor = new RecordingMonitor();
		assertEquals(ERROR_NONE, streamToStream(new ByteArrayInputStream("12345".getBytes()), out, monitor));
		assertEquals("12345", out.toString());
		// For a five-byte input the monitor gets maximum 5, minimum 0 and a single progress call
		// of 5; no start or end is reported.
		assertEquals(Arrays.asList("max 5", "min 0", "progress 5"), monitor.calls);
		assertArrayEquals("xyz".getBytes(), streamToBytes(new ByteArrayInputStream("xyz".getBytes())));
		out.reset();
		assertEquals(ERROR_NONE, readerToStream(new StringReader("caf\u00e9"), out));
		// Each char is written as one byte, so é (U+00E9) becomes 0xE9 and not a two-byte UTF-8
		// sequence.
		assertArrayEquals(new byte[] {'c', 'a', 'f', (byte) 0xE9}, out.toByteArray());
		assertEquals(Arrays.asList("a", "b"), readStringList(new ByteArrayInputStream("a\nb\n".getBytes())));
		// printf turns the escaped newlines into real line ends, and the delay checks that
		// readStringList waits for the data.
		assertEquals(Arrays.asList("a", "b"), readStringList(late("a\\nb\\n")));
		out.reset();
		// Every element's text is followed by the separator, the last one included, and the
		// Integer 2 is written as "2".
		writeList(Arrays.asList("a", 2), out, ",");
		assertEquals("a,2,", out.toString());
		// The resource is read from the test classpath with its é and its trailing newline intact.
		assertEquals("caf\u00e9 resource\n", getClassloaderResourceAsString("com/solbevex/io/resource.txt"));
	}

	@Test
	public void copyFileAnswersEachExistAction() throws IOException {
		File source = write("source.txt", "new");
		File target = write("target.txt", "old");
		// With no exist action given, the string form refuses an existing target with
		// ERROR_FILE_EXISTS.
		assertEquals(ERROR_FILE_EXISTS, copyFile(source, target.getPath()));
		// A missing source gives ERROR_CANT_READ even when overwriting is allowed.
		assertEquals(ERROR_CANT_READ, copyFile(new File(folder.getRoot(), "missing"), target.getPath(), EXIST_OVERWRITE));
		// A directory as the target gives ERROR_NOT_A_FILE.
		assertEquals(ERROR_NOT_A_FILE, copyFile(source, folder.getRoot().getPath(), EXIST_OVERWRITE));
		// The source is now a minute older than the target, so EXIST_OVERWRITE_IF_OLDER must
		// refuse with ERROR_FILE_OLDER and leave "old" in place.
		source.setLastModified(target.lastModified() - 60000);
		assertEquals(ERROR_FILE_OLDER, copyFile(source, target, EXIST_OVERWRITE_IF_OLDER, null));
		assertEquals("old", read(target));
		// Appending puts the source bytes after the existing ones: "old" + "new".
		assertEquals(ERROR_NONE, copyFile(source, target.getPath(), EXIST_APPEND));
		assertEquals("oldnew", read(target));
		assertEquals(ERROR_NONE, copyFile(source, target.getPath(), EXIST_OVERWRITE));
		assertEquals("new", read(target));
		// Now the target is a minute older than the source, and the rewrite gives the source fresh
		// contents, so this copy goes ahead.
		target.setLastModified(source.lastModified() - 60000);
		write("source.txt", "newer");
		assertEquals(ERROR_NONE, copyFile(source, target, EXIST_OVERWRITE_IF_OLDER, null));
		assertEquals("newer", read(target));
	}

	@Test
	public void readerToWriterCopiesAStringReader() throws IOException {
		StringWriter writer = new StringWriter();
		assertEquals(ERROR_NONE, readerToWriter(new StringReader("hello"), writer));
		assertEquals("hello", writer.toString());
		writer = new StringWriter();
		// late checks here that readerToWriter waits for output that arrives after a pause.
		assertEquals(ERROR_NONE, readerToWriter(new InputStreamReader(late("later")), writer));
		assertEquals("later", writer.toString());
	}

	@Test
	public void buildsPaths() throws IOException {
		String sep = File.separator;
		File root = folder.getRoot();
		File target = write("a" + sep + "d" + sep + "e" + sep + "f", "");
		File from = new File(root, "a" + sep + "b" + sep + "c");
		from.mkdirs();
		// From a/b/c to a/d/e/f the common ancestor is a, two levels up, so the path is two ".."
		// steps followed by d/e/f.
		assertEquals(".." + sep + ".." + sep + "d" + sep + "e" + sep + "f", getRelativePathToFile(from, target));
		// A directory target ends with a separator.
		assertEquals(".." + sep + ".." + sep + "d" + sep + "e" + sep, getRelativePathToFile(from, target.getParentFile()));
		// When the target lies under the start directory, the path begins with "." and not "..".
		assertEquals("." + sep + "d" + sep + "e" + sep, getRelativePathToFile(new File(root, "a"), target.getParentFile()));
		assertEquals("./lib/x.jar", getRelativePath("/app/", "/app/lib/x.jar"));
		// The parts are joined with exactly one slash, dropping the first part's trailing slash
		// and the second part's leading slash or "./".
		assertEquals("/t/lib", appendDirectory("/t/", "/lib"));
		assertEquals("/t/lib", appendDirectory("/t", "./lib"));
		// A third argument is removed as a prefix of the second part: "pkg/lib" becomes "lib".
		assertEquals("/t/lib", appendDirectory("/t", "pkg/lib", "pkg"));
		assertEquals(new File("/t/lib"), appendDirectory(new File("/t"), "lib"));
		// The File form leaves "x/a" alone because it does not begin with "pkg".
		assertEquals(new File("/t/x/a"), appendDirectory(new File("/t"), "x/a", "pkg"));
		// The slash is replaced by a dash.
		assertEquals("a-b", removeIllegalFileNameChars("a/b"));
		assertEquals("file.txt", getFileName("dir/file.txt"));
		// getFileName splits on backslashes as well as forward slashes.
		assertEquals("f.txt", getFileName("c:\\dir\\f.txt"));
		// getFilePath keeps the trailing slash, and a bare name gives the empty string.
		assertEquals("dir/", getFilePath("dir/file.txt"));
		assertEquals("", getFilePath("file.txt"));
		// getRoot returns the topmost path element: "a" for a relative path, "/" for an absolute
		// one.
		assertEquals(new File("a"), getRoot("a/b"));
		assertEquals(new File("/"), getRoot(new File("/x/y")));
	}

	/**
	 * Files at three depths: z.txt directly in tree, x.txt one level down and w.txt two levels
	 * down.
	 */
	private File tree() throws IOException {
		write("tree/z.txt", "z");
		write("tree/a/x.txt", "x");
		write("tree/b/sub/w.txt", "w");
		return new File(folder.getRoot(), "tree");
	}

	@Test(timeout = 20000)
	public void zipsAndInstallsPackages() throws IOException {
		File zip = new File(folder.getRoot(), "tree.zip");
		compactZipFile(zip, tree(), new WildcardFilenameFilter("*.txt"), true, false, true, true).close();
		List<String> names = new ArrayList<String>();
		try (ZipFile zipFile = new ZipFile(zip)) {
			for (ZipEntry entry : Collections.list(zipFile.entries())) {
				names.add(entry.getName());
			}
		}
		Collections.sort(names);
		// Entry names start with "./tree/", and with this filter and these flags only the two
		// nested .txt files are stored, not z.txt at the top of tree.
		assertEquals(Arrays.asList("./tree/a/x.txt", "./tree/b/sub/w.txt"), names);
		File root = write("package/run.txt", "ran");
		// backup writes the package folder into the same zip path, so the command run after
		// extraction finds run.txt.
		backup(zip.getPath(), root.getParent(), null);
		File installed = new File(folder.getRoot(), "installed");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The command's output reaches out, and the install folder is gone afterwards.
		assertTrue(installZippedPackage(zip, installed, "cat run.txt", true, 0, out, null));
		assertEquals("ran", out.toString());
		assertFalse(installed.exists());
		// A command that exits non-zero makes installZippedPackage return false.
		assertFalse(installZippedPackage(zip, installed, "false", true, 0, null, null));
		out.reset();
		// All 200000 bytes must arrive in out, more than a pipe typically buffers, so the output
		// has to be drained while the command runs.
		assertTrue(installZippedPackage(zip, installed, "head -c 200000 /dev/zero", true, 0, out, null));
		assertEquals(200000, out.size());
	}

	@Test
	public void extractRestoresABackup() throws IOException {
		File zip = new File(folder.getRoot(), "backup.zip");
		backup(zip.getPath(), tree().getPath(), null);
		File restored = new File(folder.getRoot(), "restored");
		// Extraction recreates the backed-up files under restored, at their paths relative to the
		// backed-up folder.
		assertTrue(extractZipFile(new ZipFile(zip), restored, true));
		assertEquals("z", read(new File(restored, "z.txt")));
		assertEquals("x", read(new File(restored, "a/x.txt")));
		assertEquals("w", read(new File(restored, "b/sub/w.txt")));
		// A damaged entry: its deflated data starts with a block of the reserved type.
		byte[] bytes = Files.readAllBytes(zip.toPath());
		// In a ZIP local file header the name length sits at byte 26 and the extra-field length at
		// byte 28, and the entry data follows the 30-byte fixed part; for a 5-byte name and no
		// extra field that is byte 35. Only the low byte of each length is read.
		bytes[30 + (bytes[26] & 0xFF) + (bytes[28] & 0xFF)] = (byte) 0xFF;
		Files.write(zip.toPath(), bytes);
		// A damaged entry makes extraction return false instead of throwing.
		assertFalse(extractZipFile(new ZipFile(zip), restored, true));
	}

	@Test
	public void extractRefusesEntriesOutsideTheTarget() throws IOException {
		File zip = new File(folder.getRoot(), "evil.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// "../x" would resolve to the temporary folder itself, one level above target.
			out.putNextEntry(new ZipEntry("../x"));
			out.write('x');
		}
		File target = new File(folder.getRoot(), "target");
		try {
			// Extraction must throw IOException, and x must not appear outside the target.
			extractZipFile(new ZipFile(zip), target, false);
			fail();
		} catch (IOException expected) {
		}
		assertFalse(new File(folder.getRoot(), "x").exists());
	}

	@Test
	public void removesDirectories() throws IOException {
		File tree = tree();
		// With false, every file in the tree is deleted but its subdirectories, b/sub included,
		// are kept.
		emptyDirectory(tree, false);
		assertTrue(new File(tree, "b/sub").isDirectory());
		assertFalse(new File(tree, "b/sub/w.txt").exists());
		assertFalse(new File(tree, "z.txt").exists());
		write("tree/a/c/y.txt", "y");
		write("tree/keep.txt", "k");
		// removeDirectory deletes a together with its nested folder c and its file, and reports
		// true.
		assertTrue(removeDirectory(new File(tree, "a")));
		// sub is deleted, then b because it is now empty, while keep.txt in tree survives.
		removeDirectoryAndParents(new File(tree, "b/sub"));
		assertFalse(new File(tree, "b").exists());
		assertTrue(new File(tree, "keep.txt").exists());
	}

	@Test
	public void encodesBinaryValues() throws IOException {
		byte[] bytes = new byte[9];
		toBytes(258, bytes, 1);
		// The long is written as 8 big-endian bytes from the offset: 258 is 0x0102, so the last
		// two of the eight bytes from index 1 are 1 and 2, and byte 0 is untouched.
		assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 0, 0, 1, 2}, bytes);
		assertEquals(258, toLong(bytes, 1));
		toBytes(-2, bytes, 0);
		assertEquals(-2, toLong(bytes, 0));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeANSIString(new DataOutputStream(out), "abc");
		// The layout is a 2-byte little-endian length, then each char as 2 little-endian bytes:
		// "abc" is 3,0 then 'a',0 'b',0 'c',0.
		assertArrayEquals(new byte[] {3, 0, 'a', 0, 'b', 0, 'c', 0}, out.toByteArray());
		assertEquals("abc", readANSIString(new DataInputStream(new ByteArrayInputStream(out.toByteArray()))));
		out.reset();
		writeANSIString(new DataOutputStream(out), "caf\u00e9");
		assertEquals("caf\u00e9", readANSIString(new DataInputStream(new ByteArrayInputStream(out.toByteArray()))));
		try {
			// A length of 1 followed by 'a' and a non-zero byte is refused with IOException.
			readANSIString(new DataInputStream(new ByteArrayInputStream(new byte[] {1, 0, 'a', 1})));
			fail();
		} catch (IOException expected) {
		}
		try (RandomAccessFile file = new RandomAccessFile(new File(folder.getRoot(), "strings"), "rw")) {
			writeNullTerminatedString(file, "abc");
			writeNullTerminatedString(file, "");
			file.seek(0);
			assertEquals("abc", readNullTerminatedString(file));
			assertEquals("", readNullTerminatedString(file));
			// Each string is ended by a zero byte, and the end of the file is reported as null,
			// which tells it apart from the empty string just read.
			assertNull(readNullTerminatedString(file));
		}
	}

	@Test
	public void writeANSIStringCutsTheTextAndItsLength() throws IOException {
		char[] text = new char[70000];
		Arrays.fill(text, 'q');
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeANSIString(new DataOutputStream(out), new String(text));
		writeANSIString(new DataOutputStream(out), "end");
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
		// A 70000-char text comes back as 65534 chars, and the next string still reads as "end",
		// so the stored length agrees with the chars actually written.
		assertEquals(65534, readANSIString(in).length());
		assertEquals("end", readANSIString(in));
	}

	@Test(timeout = 20000)
	public void waitsForProcesses() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		Process process = new ProcessBuilder("sh", "-c", "echo out; echo err >&2; exit 3").start();
		// The exit code, here 3, is returned, and stdout and stderr are collected into separate
		// streams.
		assertEquals(3, waitForProcess(process, out, err));
		assertEquals("out\n", out.toString());
		assertEquals("err\n", err.toString());
		out.reset();
		// The fourth argument feeds the process's standard input, here from a stream and below
		// from a file.
		assertEquals(0, waitForProcess(new ProcessBuilder("cat").start(), out, err, new ByteArrayInputStream("fed".getBytes())));
		assertEquals("fed", out.toString());
		out.reset();
		assertEquals(0, waitForProcess(new ProcessBuilder("cat").start(), out, err, write("input.txt", "from file")));
		assertEquals("from file", out.toString());
		out.reset();
		// As with the package command, 200000 bytes must be drained while the process runs, and
		// all of them collected.
		assertEquals(0, waitForProcess(new ProcessBuilder("head", "-c", "200000", "/dev/zero").start(), out, err));
		assertEquals(200000, out.size());
	}
}
