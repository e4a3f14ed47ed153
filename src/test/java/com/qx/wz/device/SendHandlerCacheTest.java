package com.qx.wz.device;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Calls made through the caching proxy while the device is not yet connected. */
public class SendHandlerCacheTest {

    public interface Query {
        boolean isReady();
    }

    @Test
    public void booleanQueryWhileDisconnectedGetsTheTargetsAnswer() {
        Query target = () -> true;
        Query proxy = (Query) new SendHandlerCache(target).getProxy();
        assertTrue(proxy.isReady());
    }
}
