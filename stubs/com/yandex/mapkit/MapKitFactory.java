package com.yandex.mapkit;

import android.content.Context;

/**
 * Stand-in for Yandex MapKit's MapKitFactory (vendor SDK, not served): keeps the API key; no map
 * service is contacted.
 */
public class MapKitFactory {
    private static String s_apiKey;
    private static MapKit s_instance;

    public static void setApiKey(String apiKey) {
        s_apiKey = apiKey;
    }

    public static void initialize(Context context) {
        if (s_instance == null) {
            s_instance = new MapKit();
        }
    }

    public static MapKit getInstance() {
        if (s_instance == null) {
            throw new UnsatisfiedLinkError("MapKitFactory.initialize was not called");
        }
        return s_instance;
    }
}
