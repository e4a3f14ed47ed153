package com.qx.wz.common.pop.rpc.dto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class ServerConfigKeyTest {

    @Test
    public void equalKeyFindsTheCachedEntry() {
        Map<ServerConfigKey, String> cache = new HashMap<>();
        cache.put(new ServerConfigKey("dev1", "key1", "sdk"), "{\"a\":1}");
        assertEquals("{\"a\":1}", cache.get(new ServerConfigKey("dev1", "key1", "sdk")));
    }
}
