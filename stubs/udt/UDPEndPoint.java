package udt;

import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * Stand-in for UDT-java's UDPEndPoint (the UDT library has no Maven Central coordinates): the
 * local UDP socket a UDT client talks through.
 */
public class UDPEndPoint {
    final DatagramSocket socket;

    public UDPEndPoint(int localPort) throws SocketException {
        DatagramSocket s;
        try {
            s = new DatagramSocket(localPort);
        } catch (SocketException e) {
            // the port is taken (e.g. by the peer on the same machine): any free port will do
            s = new DatagramSocket();
        }
        socket = s;
    }

    public int getLocalPort() {
        return socket.getLocalPort();
    }
}
