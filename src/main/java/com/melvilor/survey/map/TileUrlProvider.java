/*
 * Baidu URL tile provider that returns the one URL given at construction for every request and
 * reports display levels 0 to 0.
 */
package com.melvilor.survey.map;

import com.baidu.mapapi.map.UrlTileProvider;

class TileUrlProvider extends UrlTileProvider
{
    private final String	url;

    TileUrlProvider(String url)
    {
        this.url = url;
    }

    @Override
    public String getTileUrl()
    {
        return url;
    }

    @Override
    public int getMinDisLevel()
    {
        return 0;
    }

    @Override
    public int getMaxDisLevel()
    {
        return 0;
    }

}
