package com.yandex.mapkit.map;

/**
 * Stand-in for Yandex MapKit's MapType (vendor SDK, not served).
 */
public enum MapType {
    NONE,
    MAP,
    SATELLITE,
    HYBRID,
    VECTOR_MAP
}
