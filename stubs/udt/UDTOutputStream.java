package udt;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

/**
 * Stand-in for UDT-java's UDTOutputStream (no Maven Central coordinates): sends what is written
 * to the peer as datagrams of at most 1400 bytes.
 */
public class UDTOutputStream extends OutputStream {
    private static final int MAX_PAYLOAD = 1400;
    private final DatagramSocket socket;
    private final InetSocketAddress peer;

    UDTOutputStream(DatagramSocket socket, InetSocketAddress peer) {
        this.socket = socket;
        this.peer = peer;
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        for (int pos = offset; pos < offset + length; pos += MAX_PAYLOAD) {
            int count = Math.min(MAX_PAYLOAD, offset + length - pos);
            socket.send(new DatagramPacket(data, pos, count, peer));
        }
    }
}
