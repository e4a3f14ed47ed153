package com.rentalix.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The service's AIDL entry point: a request through the Proxy is written to a Parcel, read back by
 * the Stub's onTransact, and the answer returned the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class IMRegisterTest {

    @Test
    public void requestCrossesBinderThroughParcels() throws Exception {
        IMRegister.Stub service = new IMRegister.Stub() {
            @Override
            public AIDLData invokeMethod(AIDLData request) {
                AIDLData out = new AIDLData();
                out.success = true;
                out.data = "echo:" + request.data;
                out.clientKey = request.clientKey;
                return out;
            }
        };
        assertTrue(IMRegister.Stub.asInterface(service) == service);

        AIDLData request = new AIDLData();
        request.data = "{\"methodName\":\"getAngle1\"}";
        request.clientKey = "client";
        AIDLData reply = new IMRegister.Stub.Proxy(service).invokeMethod(request);

        assertTrue(reply.success);
        assertEquals("echo:{\"methodName\":\"getAngle1\"}", reply.data);
        assertEquals("client", reply.clientKey);
    }
}
