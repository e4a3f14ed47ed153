/*
 * Minimal serial port contract used by SerialRedbus: open a device path, write, read, poll the
 * available byte count, and close.
 */
package com.rentalix.core.driver.serial;

import java.io.IOException;

public interface SerialDriver {
	int open(String path);

	int write(byte[] bytes, int offset, int arg) throws IOException;

	int read(byte[] buffer) throws IOException;

	int available() throws IOException;

	void close();
}
