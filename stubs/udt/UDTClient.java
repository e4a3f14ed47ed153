package udt;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for UDT-java's UDTClient (no Maven Central coordinates): a byte stream to one peer over
 * the end point's UDP socket. UDT's handshake, acknowledgements and congestion control are not
 * rebuilt: each write goes out as datagrams of at most 1400 bytes and each datagram from the peer
 * is read in order of arrival.
 */
public class UDTClient {
    private final UDPEndPoint endPoint;
    private InetSocketAddress peer;
    private UDTInputStream inputStream;
    private UDTOutputStream outputStream;

    public UDTClient(UDPEndPoint endPoint) {
        this.endPoint = endPoint;
    }

    public void connect(String host, int port) throws IOException {
        peer = new InetSocketAddress(InetAddress.getByName(host), port);
        endPoint.socket.connect(peer);
        inputStream = new UDTInputStream(endPoint.socket);
        outputStream = new UDTOutputStream(endPoint.socket, peer);
    }

    public UDTInputStream getInputStream() {
        return inputStream;
    }

    public UDTOutputStream getOutputStream() {
        return outputStream;
    }

    public void shutdown() throws IOException {
        endPoint.socket.close();
    }
}
