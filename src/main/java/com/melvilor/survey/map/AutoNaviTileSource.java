/*
 * Defines an osmdroid XY tile source with zoom levels 0 to 18 and 256-pixel PNG tiles. Each tile
 * request is built from a base URL plus the tile's x, y and zoom as query parameters. The two
 * static arrays hold base URLs that differ only in their style parameter.
 */
package com.melvilor.survey.map;

import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.MapTileIndex;

public class AutoNaviTileSource extends XYTileSource
{
    public AutoNaviTileSource(final String aName, final String[] aBaseUrl)
    {
        // min and max zoom level:tileSize, image filename extension, baseUrl
        super(aName, 0, 18, 256, "png", aBaseUrl);
    }
    
    @Override
    public String getTileURLString(long pMapTileIndex)
    {
        // Every base URL ends in '&', so the x, y, z and fixed parameters join straight onto its
        // query string.
        return getBaseUrl() + "x=" + MapTileIndex.getX(pMapTileIndex) + "&y=" + MapTileIndex.getY(pMapTileIndex) + "&z=" + MapTileIndex.getZoom(pMapTileIndex) + "&lang=zh_cn&size=1&scl=1" +"&ltype=7";
    }
    
    public static final String [] mapUrls = {
            "https://wprd01.is.autonavi.com/appmaptile?style=7&",
            "https://wprd02.is.autonavi.com/appmaptile?style=7&",
            "https://wprd03.is.autonavi.com/appmaptile?style=7&",
            "https://wprd04.is.autonavi.com/appmaptile?style=7&",
    };

    public static final String [] imageUrls = {
            "https://wprd01.is.autonavi.com/appmaptile?style=6&",
            "https://wprd02.is.autonavi.com/appmaptile?style=6&",
            "https://wprd03.is.autonavi.com/appmaptile?style=6&",
            "https://wprd04.is.autonavi.com/appmaptile?style=6&",
    };
}
