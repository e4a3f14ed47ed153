/*
 * Two-way contract for a wire format: encode writes a message's request body to a stream, and
 * decode turns response bytes into an object of the requested class.
 */
package com.cyrenex.android.old_net.codec;

import com.cyrenex.android.old_net.POPMessage;

import java.io.IOException;
import java.io.OutputStream;

public abstract interface DataFormat {
	public abstract void encode(POPMessage msg, OutputStream output) throws IOException;

	public abstract Object decode(Class<?> type, byte[] data) throws Exception;
}
