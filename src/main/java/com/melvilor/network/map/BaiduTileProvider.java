/*
 * Gives Baidu's UrlTileProvider one URL string fixed at construction, reports 0 for both display
 * levels, and keeps a reference to the owning BaiduMapLayer.
 */
package com.melvilor.network.map;

import com.baidu.mapapi.map.UrlTileProvider;

class BaiduTileProvider extends UrlTileProvider {
    final BaiduMapLayer layer;
    final String url;

    BaiduTileProvider(BaiduMapLayer layer, String url) {
        this.layer = layer;
        this.url = url;
    }

    @Override
    public int getMinDisLevel() {
        return 0;
    }

    @Override
    public int getMaxDisLevel() {
        return 0;
    }

    @Override
    public String getTileUrl() {
        return url;
    }
}
