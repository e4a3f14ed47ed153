/*
 * Tallies bytes sent and received through wrapping streams and response headers, and appends one
 * "time,category,size" line per tally to a file under external storage. The file is opened only if
 * enabled is already true when the class initializes; otherwise logStream stays null and every
 * tally is dropped, even if enabled is set later. The counting streams log their total on close,
 * so a stream that is never closed is never logged.
 */
package com.cyrenex.android.old_net.codec;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class NetworkFlowLog {
	public static boolean enabled = false;
	/**
	 * Shared by the log file name and every line's timestamp; the file name therefore has second
	 * resolution.
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
	private static PrintStream logStream;

	static {
		if (enabled) {
			try {
				File salPath = Environment.getExternalStorageDirectory();
				File target = new File(salPath.getAbsolutePath() + "/location/");
				if (!target.exists()) {
					target.mkdir();
				}

				// Opened in append mode, so two runs in the same second write into the same file.
				File file = new File(target.getAbsolutePath() + "/" + timeFormat.format(new Date()) + ".networkflow");
				logStream = new PrintStream(new FileOutputStream(file, true));
			} catch (Exception e) {
			}
		}
	}

	private static void logFlow(String category, long size) {
		if (enabled && logStream != null) {
			logStream.println(timeFormat.format(new Date()) + "," + category + "," + size);
		}
	}

	/**
	 * Size is the sum of each header name's and each value's byte length in the platform charset,
	 * ignoring separators, and is logged as incoming traffic.
	 */
	public static void logHeaders(Map<String, List<String>> headers) {
		if (!enabled)
			return;
		if (headers == null)
			return;
		int size = 0;
		for (Map.Entry<String, List<String>> e : headers.entrySet()) {
			size += e.getKey().getBytes().length;
			List<String> values = e.getValue();
			if (values != null) {
				for (String value : values) {
					size += value.getBytes().length;
				}
			}
		}
		logFlow("IN", size);
	}

	public static final class CountingInputStream extends InputStream {
		private InputStream stream;
		private long count;

		public CountingInputStream(InputStream r) {
			this.stream = r;
		}

		/**
		 * Counts every call, including the final one that returns -1; bulk reads that go through
		 * the base class's per-byte read are counted too.
		 */
		@Override
		public int read() throws IOException {
			++count;
			return this.stream.read();
		}

		@Override
		public void close() throws IOException {
			// The total is logged before the wrapped stream is closed, so it is recorded even if
			// closing fails.
			logFlow("IN", count);
			this.stream.close();
		}

	}

	public static final class CountingOutputStream extends OutputStream {
		private OutputStream out;
		private long count;

		public CountingOutputStream(OutputStream w) {
			this.out = w;
		}

		@Override
		public void write(int b) throws IOException {
			// Counted only after the wrapped write succeeds, so a failed write is not tallied.
			this.out.write(b);
			++count;
		}

		@Override
		public void close() throws IOException {
			logFlow("OUT", count);
			this.out.close();
		}
	}
}
