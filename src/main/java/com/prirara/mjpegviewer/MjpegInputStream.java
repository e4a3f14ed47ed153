/*
 * DataInputStream subclass that adds nothing to the wrapped stream.
 */
package com.prirara.mjpegviewer;

import java.io.DataInputStream;
import java.io.InputStream;

public class MjpegInputStream extends DataInputStream {

    public MjpegInputStream(InputStream in) {
        super(in);
    }
}
