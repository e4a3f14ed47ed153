package com.melvilor.survey.map;

import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.MapTileIndex;

/**
 * TianDiTu (the national map service) tiles in Web Mercator, from its WMTS servers t0..t7: the
 * satellite image layer (img) or the road map layer (vec). The service asks for a key (tk).
 */
public class TianDiTuTileSource extends XYTileSource {

    private static final String KEY = "TIANDITU_KEY";

    public static final String[] satelliteUrls = new String[]{
            "http://t0.tianditu.gov.cn/img_w/wmts?LAYER=img",
            "http://t1.tianditu.gov.cn/img_w/wmts?LAYER=img",
            "http://t2.tianditu.gov.cn/img_w/wmts?LAYER=img",
            "http://t3.tianditu.gov.cn/img_w/wmts?LAYER=img"};

    public static final String[] roadUrls = new String[]{
            "http://t0.tianditu.gov.cn/vec_w/wmts?LAYER=vec",
            "http://t1.tianditu.gov.cn/vec_w/wmts?LAYER=vec",
            "http://t2.tianditu.gov.cn/vec_w/wmts?LAYER=vec",
            "http://t3.tianditu.gov.cn/vec_w/wmts?LAYER=vec"};

    public TianDiTuTileSource(String name, String[] urls) {
        super(name, 1, 18, 256, "png", urls);
    }

    @Override
    public String getTileURLString(long tileIndex) {
        // getBaseUrl picks one of the servers; the tile matrix is the zoom, the row y and the
        // column x.
        return getBaseUrl() + "&SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0&STYLE=default&TILEMATRIXSET=w&FORMAT=tiles"
                + "&TILEMATRIX=" + MapTileIndex.getZoom(tileIndex)
                + "&TILEROW=" + MapTileIndex.getY(tileIndex)
                + "&TILECOL=" + MapTileIndex.getX(tileIndex)
                + "&tk=" + KEY;
    }
}
