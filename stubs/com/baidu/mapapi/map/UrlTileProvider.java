package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's UrlTileProvider (vendor SDK, not served): the tile URL pattern
 * and the zoom range a tile layer covers.
 */
public abstract class UrlTileProvider {
    public abstract int getMaxDisLevel();

    public abstract int getMinDisLevel();

    public abstract String getTileUrl();
}
