package com.rentalix.core.driver.serial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;

/**
 * The serial bus to the instrument's slave boards: request frames as the program builds them, reply
 * frames fed back through a scripted link in place of the device.
 */
public class SerialRedbusTest {

    /** Stand-in for the serial line: records what is written, answers each frame with the next queued reply. */
    static class ScriptedLink implements SerialDriver {
        final ArrayDeque<byte[]> replies = new ArrayDeque<>();
        final ByteArrayOutputStream written = new ByteArrayOutputStream();
        byte[] pending = new byte[0];

        public int open(String path) { return 1; }
        public int write(byte[] bytes, int offset, int len) {
            written.write(bytes, offset, len);
            pending = replies.isEmpty() ? new byte[0] : replies.poll();
            return 1;
        }
        public int read(byte[] buffer) {
            int n = pending.length;
            System.arraycopy(pending, 0, buffer, 0, n);
            pending = new byte[0];
            return n;
        }
        public int available() { return pending.length; }
        public void close() { }
    }

    /** Reply frame: address, state, length (2), slave error (2), payload, sum, 0x0D. */
    static byte[] reply(int addr, int state, byte... payload) {
        byte[] f = new byte[payload.length + 8];
        f[0] = (byte) addr;
        f[1] = (byte) state;
        f[2] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 6, payload.length);
        for (int i = 0; i < f.length - 2; i++) f[f.length - 2] += f[i];
        f[f.length - 1] = 0x0D;
        return f;
    }

    ScriptedLink link;
    SerialRedbus bus;

    @Before
    public void connect() {
        link = new ScriptedLink();
        bus = new SerialRedbus(link);
        link.replies.add(reply(0xC0, 1, (byte) 0)); // probe of the status register
        assertEquals(1, bus.tryConnect());
        link.written.reset();
    }

    @Test
    public void readBuildsFrameAndCopiesReplyData() {
        link.replies.add(reply(0x21, 1, (byte) 0x34, (byte) 0x12));
        byte[] out = new byte[2];
        int rt = bus.Read(0x21, 0x05, 0, null, 2, out, 200);

        byte[] sent = link.written.toByteArray();
        byte sum = 0;
        for (int i = 0; i < 7; i++) sum += sent[i];
        assertArrayEquals(new byte[]{0x21, 4, 0, 0x05, UartSerialProtocol.APP_READ, 2, 0, sum, 0x0D}, sent);
        assertArrayEquals(new byte[]{0x34, 0x12}, out);
        assertEquals(0x01000001, rt);
    }

    @Test
    public void writeFrameCarriesData() {
        link.replies.add(reply(0x21, 1));
        bus.Write(0x21, 0x07, 1, new byte[]{0x55}, 0, new byte[0], 200);
        byte[] sent = link.written.toByteArray();
        assertEquals(8, sent.length);
        assertEquals(UartSerialProtocol.APP_WRITE, sent[4]);
        assertEquals(0x55, sent[5]);
        assertEquals(0x0D, sent[7]);
    }

    @Test
    public void errorPaths() {
        byte[] bad = reply(0x21, 1, (byte) 1, (byte) 2);
        bad[bad.length - 2]++;
        link.replies.add(bad);
        assertEquals(4, bus.Read(0x21, 0x05, 0, null, 2, new byte[2], 200) >>> 24);

        link.replies.add(reply(0x22, 1, (byte) 1, (byte) 2));
        assertEquals(5, bus.Read(0x21, 0x05, 0, null, 2, new byte[2], 200) & 0xff);

        link.replies.add(reply(0x21, 1, (byte) 1));
        assertEquals(7, bus.Read(0x21, 0x05, 0, null, 2, new byte[2], 200) >>> 24);

        // no reply at all: timeout
        assertEquals(8, bus.Read(0x21, 0x05, 0, null, 2, new byte[2], 50) >>> 24);
    }

    @Test
    public void closedBusRefusesBeforeSending() {
        bus.close();
        link.written.reset();
        int rt = bus.Write(0x21, 0x07, 1, new byte[]{1}, 0, new byte[0], 50);
        assertEquals(0x02000000, rt);
        assertTrue(link.written.size() == 0);
    }

    @Test
    public void readFrameLengthCountsLongInput() {
        link.replies.add(reply(0x21, 1, (byte) 0));
        bus.Read(0x21, 0x05, 130, new byte[130], 1, new byte[1], 200);
        byte[] sent = link.written.toByteArray();
        // 130 input bytes + command + read flag + 2-byte read length
        assertEquals(134, sent[1] & 0xff);
        assertEquals(0, sent[2]);
    }
}
