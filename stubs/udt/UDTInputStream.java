package udt;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * Stand-in for UDT-java's UDTInputStream (no Maven Central coordinates): the peer's datagrams as
 * one byte stream.
 */
public class UDTInputStream extends InputStream {
    private final DatagramSocket socket;
    private byte[] pending = new byte[0];
    private int pendingPos = 0;

    UDTInputStream(DatagramSocket socket) {
        this.socket = socket;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        int n = read(one, 0, 1);
        return n <= 0 ? -1 : (one[0] & 0xFF);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (pendingPos >= pending.length) {
            if (socket.isClosed()) {
                return -1;
            }
            byte[] data = new byte[65536];
            DatagramPacket packet = new DatagramPacket(data, data.length);
            socket.receive(packet);
            pending = java.util.Arrays.copyOf(data, packet.getLength());
            pendingPos = 0;
        }
        int count = Math.min(length, pending.length - pendingPos);
        System.arraycopy(pending, pendingPos, buffer, offset, count);
        pendingPos += count;
        return count;
    }

    @Override
    public int available() {
        return pending.length - pendingPos;
    }
}
