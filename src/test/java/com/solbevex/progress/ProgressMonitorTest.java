/*
 * Checks the text, logger, Swing bar and historical progress monitors by what they print, log or
 * store. printed swaps System.out and logged hooks a handler onto the LoggerProgressMonitor
 * logger; each undoes its change in a finally block, so later tests see the normal output.
 * runTimes clears the preferences node that holds one event's run times, so each test starts from
 * known timestamps and durations. Percentages are worked out from progress, minimum and maximum,
 * and estimated progress from the mean of the kept run times.
 */
package com.solbevex.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.junit.Test;

public class ProgressMonitorTest {

	/** Runs the steps and returns what TextProgressMonitor printed, a line each. */
	private static List<String> printed(Runnable steps) {
		PrintStream original = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush makes each printed line reach the buffer as it is written.
		System.setOut(new PrintStream(out, true));
		try {
			steps.run();
		} finally {
			System.setOut(original);
		}
		// An empty buffer becomes an empty list, because splitting "" would give one empty line.
		return out.size() == 0 ? new ArrayList<String>() : Arrays.asList(out.toString().split(System.lineSeparator()));
	}

	/** Runs the steps and returns what LoggerProgressMonitor logged. */
	private static List<String> logged(Runnable steps) {
		final List<String> messages = new ArrayList<String>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				// getMessage is the raw message text, with no handler formatting, so it can be
				// compared with the printed form.
				messages.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		Logger logger = Logger.getLogger(LoggerProgressMonitor.class.getName());
		// The handler is removed in finally, so a failing step does not leave it attached for
		// other tests.
		logger.addHandler(handler);
		try {
			steps.run();
		} finally {
			logger.removeHandler(handler);
		}
		return messages;
	}

	private static Preferences runTimes(String event) throws BackingStoreException {
		// Keys under this node are timestamps and values are run times in milliseconds, as the
		// estimate test writes them; clear removes runs left by earlier test runs.
		Preferences node = Preferences.userNodeForPackage(HistoricalTimedProgressMonitor.class)
				.node("HistoricalTimedProgressMonitor").node(event).node("TimeToComplete");
		node.clear();
		return node;
	}

	@Test
	public void showsProgress() throws BackingStoreException {
		final TextProgressMonitor text = new TextProgressMonitor(true, 10);
		text.setMaximum(100);
		// Only three lines appear: the move to 5% prints nothing, the move to 20% prints with the
		// note still unset, the first setNote prints, the same note again prints nothing, and
		// endMonitor prints the elapsed time in place of a note.
		assertEquals(Arrays.asList("null(20.0%)", "copying(20.0%)", "0 days(20.0%)"), printed(() -> {
			text.startMonitor();
			text.setProgress(5);
			text.setProgress(20);
			text.setNote("copying");
			text.setNote("copying");
			text.endMonitor();
		}));
		// Without the percentage flag only the note is printed.
		assertEquals(Arrays.asList("plain"), printed(() -> new TextProgressMonitor(false).setNote("plain")));
		// A fresh monitor with no progress logs 0.0%.
		assertEquals(Arrays.asList("working(0.0%)"), logged(() -> new LoggerProgressMonitor(true).setNote("working")));
		DefaultJProgressBar bar = new DefaultJProgressBar(0, 100);
		bar.setNote("half");
		bar.setProgress(50);
		// The bar shows the note as its painted text.
		assertEquals("half", bar.getString());
		assertEquals(50, bar.getValue());
		assertTrue(bar.isStringPainted());
		Preferences stored = runTimes("stored run");
		HistoricalTimedProgressMonitor history = new HistoricalTimedProgressMonitor("stored run");
		history.startMonitor();
		history.endMonitor();
		// One start and end pair stores exactly one run time under the event's node.
		assertEquals(1, stored.keys().length);
		List<String> calls = new ArrayList<String>();
		// When another monitor is wrapped, starting gives it progress 0, and notes pass through to
		// it.
		HistoricalTimedProgressMonitor wrapping = new HistoricalTimedProgressMonitor("no runs", new TextProgressMonitor(false) {
			public void setProgress(int newValue) {
				calls.add("progress " + newValue);
			}

			public void setNote(String newValue) {
				calls.add("note " + newValue);
			}
		});
		wrapping.startMonitor();
		wrapping.setNote("copying");
		assertEquals(Arrays.asList("progress 0", "note copying"), calls);
	}

	@Test
	public void percentFollowsProgressWhenTheRangeChanges() {
		// Progress 50 of 100 is 50%; raising the maximum to 200 reprints 25%, that is 50/200.
		List<String> expected = Arrays.asList("working(0.0%)", "working(50.0%)", "working(25.0%)");
		final TextProgressMonitor text = new TextProgressMonitor(true, 10);
		assertEquals(expected, printed(() -> changeRange(text)));
		final LoggerProgressMonitor logger = new LoggerProgressMonitor(true, 10);
		// changeRange takes a TextProgressMonitor, so the logger monitor goes through the same
		// steps and must log the same texts.
		assertEquals(expected, logged(() -> changeRange(logger)));
		final TextProgressMonitor fromHundred = new TextProgressMonitor(true, 10);
		assertEquals(Arrays.asList("working(0.0%)", "working(50.0%)"), printed(() -> {
			fromHundred.setProgress(100);
			fromHundred.setMaximum(200);
			// Progress 100 equals the new minimum, so the note prints 0.0%; 150 is
			// (150−100)/(200−100) = 50%.
			fromHundred.setMinimum(100);
			fromHundred.startMonitor();
			fromHundred.setNote("working");
			fromHundred.setProgress(150);
		}));
	}

	private static void changeRange(TextProgressMonitor monitor) {
		monitor.startMonitor();
		monitor.setMaximum(100);
		monitor.setNote("working");
		monitor.setProgress(50);
		monitor.setMaximum(200);
	}

	@Test
	public void estimatesFromTheMeanOfTheKeptRunTimes() throws Exception {
		// With a single stored run of 1000 ms, the estimate after 100 ms is about a tenth of the
		// way.
		runTimes("one run").putLong("2022/08/10 02:30:00", 1000);
		assertEstimate(new HistoricalTimedProgressMonitor("one run"), 1000);
		Preferences five = runTimes("five runs");
		long[] times = {100000, 100000, 100000, 1000, 3000};
		for (int day = 1; day <= times.length; day++) {
			five.putLong("2022/08/0" + day + " 02:30:00", times[day - 1]);
		}
		// Limited to 2 runs, the constructor drops all but the two latest keys, so the three
		// 100000 ms runs are gone and the mean is (1000 + 3000) / 2 = 2000.
		HistoricalTimedProgressMonitor limited = new HistoricalTimedProgressMonitor("five runs", 2);
		List<String> kept = Arrays.asList(five.keys());
		kept.sort(null);
		assertEquals(Arrays.asList("2022/08/04 02:30:00", "2022/08/05 02:30:00"), kept);
		assertEstimate(limited, 2000);
		Preferences two = runTimes("two runs");
		two.putLong("2022/08/01 02:30:00", 1000);
		two.putLong("2022/08/02 02:30:00", 3000);
		// -1 keeps every run: both stay, and the mean is still 2000.
		assertEstimate(new HistoricalTimedProgressMonitor("two runs", -1), 2000);
		assertEquals(2, two.keys().length);
	}

	private static void assertEstimate(HistoricalTimedProgressMonitor monitor, long meanTime) throws InterruptedException {
		long before = System.currentTimeMillis();
		monitor.startMonitor();
		Thread.sleep(100);
		// Progress is a share of Integer.MAX_VALUE, so dividing gives the fraction of the
		// estimated run time.
		double fraction = monitor.getProgress() / (double) Integer.MAX_VALUE;
		long elapsed = System.currentTimeMillis() - before;
		// The lower bound allows 1 ms below the 100 ms slept, and the upper bound the whole time
		// measured around start plus 1 ms; for a 1000 ms mean that is 0.099 up to about 0.101.
		assertTrue(fraction + " of " + meanTime, fraction >= 99.0 / meanTime && fraction <= (elapsed + 1.0) / meanTime);
	}
}
