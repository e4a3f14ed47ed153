package com.melvilor.survey.map;

import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.MapTileIndex;

/**
 * TianDiTu web-mercator tiles (the DataServer service), in the form of the other tile sources
 * here. The service also expects a "tk" key parameter; the program keeps none, so the base URLs
 * carry none.
 */
public class TianDiTuTileSource extends XYTileSource
{
    public TianDiTuTileSource(final String aName, final String[] aBaseUrl)
    {
        // min and max zoom level:tileSize, image filename extension, baseUrl
        super(aName, 1, 18, 256, "png", aBaseUrl);
    }

    @Override
    public String getTileURLString(long pMapTileIndex)
    {
        // The base URL ends in '&'; column, row and level are the tile's own x, y and zoom.
        return getBaseUrl() + "x=" + MapTileIndex.getX(pMapTileIndex) + "&y=" + MapTileIndex.getY(pMapTileIndex) + "&l=" + MapTileIndex.getZoom(pMapTileIndex);
    }

    /**
     * Eight interchangeable hosts t0..t7; T=img_w is the imagery layer and T=vec_w in roadUrls the
     * vector map, both in web mercator.
     */
    public static final String [] satelliteUrls = {
            "https://t0.tianditu.gov.cn/DataServer?T=img_w&",
            "https://t1.tianditu.gov.cn/DataServer?T=img_w&",
            "https://t2.tianditu.gov.cn/DataServer?T=img_w&",
            "https://t3.tianditu.gov.cn/DataServer?T=img_w&",
            "https://t4.tianditu.gov.cn/DataServer?T=img_w&",
            "https://t5.tianditu.gov.cn/DataServer?T=img_w&",
            "https://t6.tianditu.gov.cn/DataServer?T=img_w&",
            "https://t7.tianditu.gov.cn/DataServer?T=img_w&",
    };

    public static final String [] roadUrls = {
            "https://t0.tianditu.gov.cn/DataServer?T=vec_w&",
            "https://t1.tianditu.gov.cn/DataServer?T=vec_w&",
            "https://t2.tianditu.gov.cn/DataServer?T=vec_w&",
            "https://t3.tianditu.gov.cn/DataServer?T=vec_w&",
            "https://t4.tianditu.gov.cn/DataServer?T=vec_w&",
            "https://t5.tianditu.gov.cn/DataServer?T=vec_w&",
            "https://t6.tianditu.gov.cn/DataServer?T=vec_w&",
            "https://t7.tianditu.gov.cn/DataServer?T=vec_w&",
    };
}
