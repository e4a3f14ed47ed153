/*
 * Tile source for 256-pixel PNG tiles on levels 0 to 18, from a server whose row numbers count
 * from the bottom of the map.
 */
package com.melvilor.survey.map;

import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.MapTileIndex;

public class TencentTileSource extends XYTileSource {

    public static final String[] mirrorUrls = new String[]{
            "http://rt0.map.gtimg.com/realtimerender?",
            "http://rt1.map.gtimg.com/realtimerender?",
            "http://rt2.map.gtimg.com/realtimerender?",
            "http://rt3.map.gtimg.com/realtimerender?"};

    public TencentTileSource(String name, String[] urls) {
        super(name, 0, 18, 256, "png", urls); // png
    }

    @Override
    public String getTileURLString(long tileIndex) {
        int x = MapTileIndex.getX(tileIndex);
        int y = MapTileIndex.getY(tileIndex);
        int z = MapTileIndex.getZoom(tileIndex);
        // The row is flipped to count from the bottom. At zoom 3 there are 8 rows, so y 2 becomes
        // 8−1−2 = 5.
        int newY = (int) (Math.pow(2, z) - 1 - y);

        return getBaseUrl() + "z=" + z + "&x=" + x + "&y=" + newY + "&type=vector&style=0";
    }
}
