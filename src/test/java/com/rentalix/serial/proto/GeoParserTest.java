package com.rentalix.serial.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentalix.android.aidl.AIDLData;
import com.rentalix.android.aidl.IMConnect;
import com.rentalix.android.aidl.IMConnectListener;
import com.rentalix.android.lib.IMLibClient;
import com.rentalix.android.lib.RemoteMethodInvoker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * GeoCOM requests from a controller: lines cut from the byte stream, the request handed to the
 * instrument service through the client proxy, the reply frame built from its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoParserTest {

    /** Service side stand-in: answers each JSON request with the given JSON response. */
    static class ServiceLink implements IMConnect {
        final boolean up;
        final String answer;
        JsonObject lastRequest;
        final RemoteMethodInvoker invoker = new RemoteMethodInvoker();

        ServiceLink(boolean up, String answer) {
            this.up = up;
            this.answer = answer;
            invoker.setInvoker(request -> {
                lastRequest = JsonParser.parseString(request.data).getAsJsonObject();
                AIDLData out = new AIDLData();
                out.success = true;
                out.data = answer;
                return out;
            });
        }
        public void connect() { }
        public RemoteMethodInvoker getIMInvoke() { return invoker; }
        public boolean getConnectState() { return up; }
        public void setIMConnectListener(IMConnectListener listener) { }
        public void unConnect() { }
    }

    @After
    public void disconnect() {
        IMLibClient.getInstance().unConnect();
    }

    @Test
    public void angleRequestAnsweredFromService() throws Exception {
        ServiceLink link = new ServiceLink(true, "{\"errorCode\":0,\"data\":{\"dHz\":1.5,\"dV\":1.25,"
                + "\"dAngleAccuracy\":0.0001,\"AngleTime\":1000,\"incline\":{\"dCrossIncline\":0.001,"
                + "\"dLengthIncline\":-0.002,\"InclineTime\":1000,\"dAccuracyIncline\":0.0005},\"face\":\"TMC_FACE_2\"}}");
        IMLibClient.getInstance().connectWithRemoteDevice(link);

        byte[] reply = new GeoParser().handle("%R1Q,2003,3:1");

        assertEquals("%R1P,0,3:0,1.5,1.25,0.0001,1000,0.001,-0.002,0.0005,1000,1\r\n", new String(reply));
        assertEquals("getAngle1", link.lastRequest.get("methodName").getAsString());
        assertEquals("TMC_AUTO_INC", link.lastRequest.getAsJsonArray("args").get(0).getAsString());
    }

    @Test
    public void serviceNotConnectedGivesErrorCode() throws Exception {
        IMLibClient.getInstance().connectWithRemoteDevice(new ServiceLink(false, null));
        assertEquals("%R1P,0,0:3080\r\n", new String(new GeoParser().handle("%R1Q,2003:0")));
    }

    @Test
    public void unknownAndMalformedRequests() {
        GeoParser parser = new GeoParser();
        assertEquals("%R1P,0,0:5\r\n", new String(parser.handle("%R1Q,9999:")));
        assertNull(parser.handle("R1Q 2003"));
    }

    @Test
    public void linesSplitAcrossReads() {
        GeoParser parser = new GeoParser();
        byte[] a = "%R1Q,0:\r\n%R1Q,2".getBytes();
        byte[] b = "003:1\r\n".getBytes();
        assertEquals(Arrays.asList("%R1Q,0:"), parser.parse(a, a.length));
        assertEquals(Arrays.asList("%R1Q,2003:1"), parser.parse(b, b.length));
    }
}
