/*
 * Checks the one-line layout of SingleLineDateStampedFormatter by matching whole formatted records
 * against regular expressions: a bracketed stamp, the level, " - ", the message and the line
 * separator. It covers a plain record, a record with an exception, parameter substitution and a
 * null message.
 */
package com.dratetro.workgroup.common.logging;

import static org.junit.Assert.assertTrue;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Test;

public class SingleLineDateStampedFormatterTest {

	/**
	 * Matches only the shape of the stamp: digits for year, month and day split by slashes, a
	 * space, then hour, minute and second split by colons, inside brackets and followed by one
	 * space.
	 */
	private static final String STAMP = "\\[\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}\\] ";

	@Test
	public void formatsStampLevelMessageAndException() {
		SingleLineDateStampedFormatter formatter = new SingleLineDateStampedFormatter();
		String line = formatter.format(new LogRecord(Level.INFO, "started"));
		assertTrue(line, line.matches(STAMP + "INFO - started" + System.lineSeparator()));

		LogRecord record = new LogRecord(Level.WARNING, "failed");
		record.setThrown(new IllegalStateException("boom"));
		line = formatter.format(record);
		// The exception's text follows the message after one space on the first line; (?s) lets .*
		// match whatever follows the line separator across further lines.
		assertTrue(line, line.matches("(?s)" + STAMP + "WARNING - failed java.lang.IllegalStateException: boom" + System.lineSeparator() + ".*"));
	}

	@Test
	public void substitutesParametersAndPrintsANullMessage() {
		SingleLineDateStampedFormatter formatter = new SingleLineDateStampedFormatter();
		LogRecord record = new LogRecord(Level.INFO, "chose {0}");
		record.setParameters(new Object[] { "pears" });
		String line = formatter.format(record);
		assertTrue(line, line.matches(STAMP + "INFO - chose pears" + System.lineSeparator()));

		line = formatter.format(new LogRecord(Level.INFO, null));
		// A null message comes out as the word null.
		assertTrue(line, line.matches(STAMP + "INFO - null" + System.lineSeparator()));
	}
}
