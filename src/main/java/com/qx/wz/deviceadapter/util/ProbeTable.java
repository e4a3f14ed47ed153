package com.qx.wz.deviceadapter.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps a (module, device name) pair to the adapter or port class that drives it. Each class added
 * lists its pairs in a static getSupportedDevices() returning module -> names.
 */
public class ProbeTable {

    private final Map<String, Class> mProbeTable = new LinkedHashMap<>();

    private static String key(String module, String name) {
        return module + "\u0000" + name;
    }

    public ProbeTable addProduct(String module, String name, Class portClass) {
        mProbeTable.put(key(module, name), portClass);
        return this;
    }

    /**
     * Adds every (module, name) pair that portClass.getSupportedDevices() lists.
     */
    @SuppressWarnings("unchecked")
    public ProbeTable addPorts(Class portClass) {
        final Method method;
        try {
            method = portClass.getMethod("getSupportedDevices");
        } catch (SecurityException | NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
        final Map<String, String[]> devices;
        try {
            devices = (Map<String, String[]>) method.invoke(null);
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
        for (Map.Entry<String, String[]> entry : devices.entrySet()) {
            for (String name : entry.getValue()) {
                addProduct(entry.getKey(), name, portClass);
            }
        }
        return this;
    }

    /**
     * The class for this module and name, or null when none was added for them.
     */
    public Class findPort(String module, String name) {
        return mProbeTable.get(key(module, name));
    }
}
