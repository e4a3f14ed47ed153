/*
 * Reads an MJPEG stream frame by frame. It marks the stream, scans to the JPEG start marker to
 * size the header, then rewinds and reads the header. It takes the frame length from
 * Content-Length or, failing that, scans to the end marker, then rewinds again and reads the frame
 * after the header. A buffer and mark limit of FRAME_MAX_LENGTH let each reset return to the
 * header start.
 */
package com.prirara.mjpegviewer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MjpegInputStreamDefault extends MjpegInputStream {

    private final byte[] SOI_MARKER = {(byte) 0xFF, (byte) 0xD8};
    private final byte[] EOF_MARKER = {(byte) 0xFF, (byte) 0xD9};
    private final String CONTENT_LENGTH = "Content-Length";
    private final static int HEADER_MAX_LENGTH = 100;
    private final static int FRAME_MAX_LENGTH = 1000 * 8000 + HEADER_MAX_LENGTH;
    private int mContentLength = -1;

    MjpegInputStreamDefault(InputStream inputStream) {
        super(new BufferedInputStream(inputStream, FRAME_MAX_LENGTH));
    }

    /**
     * Returns how many bytes were consumed through the last byte of the match, or -1 after
     * FRAME_MAX_LENGTH bytes without one; reaching the stream end throws EOFException.
     */
    private int getEndOfSequence(DataInputStream in, byte[] sequence) throws IOException {
        int seqIndex = 0;
        byte c;
        for (int i = 0; i < FRAME_MAX_LENGTH; i++) {
            c = (byte) in.readUnsignedByte();
            if (c == sequence[seqIndex]) {
                seqIndex++;
                if (seqIndex == sequence.length) return i + 1;
            } else seqIndex = 0;
        }
        return -1;
    }

    private int getStartOfSequence(DataInputStream in, byte[] sequence) throws IOException {
        int end = getEndOfSequence(in, sequence);
        // Counts the bytes before the marker; a 60-byte header followed by FF D8 gives end 62 and
        // start 60.
        return (end < 0) ? (-1) : (end - sequence.length);
    }

    private int parseContentLength(byte[] headerBytes) throws IOException, IllegalArgumentException {
        ByteArrayInputStream headerIn = new ByteArrayInputStream(headerBytes);
        Properties props = new Properties();
        // Properties treats a colon as a key separator, so a "Content-Length: 1234" line loads as
        // a key and a value. A missing key makes parseInt throw NumberFormatException, which is an
        // IllegalArgumentException, so callers fall back to the marker scan.
        props.load(headerIn);
        int length = Integer.parseInt(props.getProperty(CONTENT_LENGTH));
        if (length < 0 || length > FRAME_MAX_LENGTH) {
            throw new IllegalArgumentException("Content-Length out of range: " + length);
        }
        return length;
    }

    byte[] readHeader() throws IOException {
        mark(FRAME_MAX_LENGTH);
        int headerLen = getStartOfSequence(this, SOI_MARKER);
        reset();
        byte[] header = new byte[headerLen];
        readFully(header);
        return header;
    }

    byte[] readMjpegFrame(byte[] header) throws IOException {
        try {
            mContentLength = parseContentLength(header);
        } catch (IllegalArgumentException e) {
            // The fallback scans from just after the header, so the length counts the frame bytes
            // up to and including the FF D9 marker.
            mContentLength = getEndOfSequence(this, EOF_MARKER);
        }
        // Rewinds to the mark set in readHeader, so the header must be skipped again before the
        // frame is read.
        reset();
        byte[] frameData = new byte[mContentLength];
        skipBytes(header.length);
        readFully(frameData);
        return frameData;
    }

    Bitmap readMjpegFrame() throws IOException {
        mark(FRAME_MAX_LENGTH);
        int headerLen = getStartOfSequence(this, SOI_MARKER);
        reset();
        byte[] header = new byte[headerLen];
        readFully(header);
        try {
            mContentLength = parseContentLength(header);
        } catch (IllegalArgumentException e) {
            mContentLength = getEndOfSequence(this, EOF_MARKER);
        }
        reset();
        byte[] frameData = new byte[mContentLength];
        skipBytes(headerLen);
        readFully(frameData);
        // decodeStream returns null when the bytes don't decode.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(frameData));
    }
}
