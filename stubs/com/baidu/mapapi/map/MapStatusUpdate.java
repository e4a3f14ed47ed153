package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's MapStatusUpdate (vendor SDK, not served): a camera change.
 */
public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
