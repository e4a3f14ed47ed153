package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's TileOverlay (vendor SDK, not served): a tile layer on the map.
 */
public class TileOverlay {
    private final BaiduMap map;
    final TileOverlayOptions options;

    TileOverlay(BaiduMap map, TileOverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public void removeTileOverlay() {
        map.tileOverlays.remove(this);
    }

    public boolean clearTileCache() {
        return true;
    }
}
