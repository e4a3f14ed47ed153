package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's TileOverlayOptions (vendor SDK, not served).
 */
public class TileOverlayOptions {
    UrlTileProvider provider;

    public TileOverlayOptions tileProvider(UrlTileProvider provider) {
        this.provider = provider;
        return this;
    }
}
