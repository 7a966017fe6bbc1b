package com.dratetro.workgroup.common.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * A formatter extension of java.util.logging.Formatter that outputs log records as a single line each, starting with a datestamp,
 * message priority level and message, with any exception-related info following on the same line for 
 * easy grep etc searches for errors 
 *
 */
public class SingleLineDateStampedFormatter extends Formatter {
	/**
	 * Constructor. Initialises formatter
	 *
	 */
	public SingleLineDateStampedFormatter()	{
		formatter = new SimpleDateFormat( "[yyyy/MM/dd HH:mm:ss]" );
	}
	
	/**
	 * Formats a LogRecord as one line with the format: datestamp level message exception
	 */
	public String format( LogRecord logRecord ) {
		// The stamp is the time this method runs, not the time stored in the record.
		Date d = new Date();
		StringWriter sw = new StringWriter();
		PrintWriter w = new PrintWriter(sw);

		w.write(formatter.format(d));
		w.write(" ");

		w.write(logRecord.getLevel().toString());
		w.write(" - ");

		w.print(formatMessage(logRecord));
		
		Throwable t = logRecord.getThrown();
		if (t != null) {
			w.write(" ");
			// The stack trace is written to the same writer, directly after the message and a
			// single space.
			t.printStackTrace(w);
		}

		// Each record ends with the platform line separator, so consecutive records never run
		// together.
		w.println();		
		
		return sw.toString();
	}
	
	private SimpleDateFormat formatter;
}
