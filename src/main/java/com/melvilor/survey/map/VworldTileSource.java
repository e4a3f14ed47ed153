/*
 * Tile source for 256-pixel JPEG tiles on levels 0 to 21, each requested as a level/x/y path under
 * the base URL.
 */
package com.melvilor.survey.map;

import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.MapTileIndex;

public class VworldTileSource extends XYTileSource {

    public static final String[] serverUrls = new String[]{
            "https://xdworld.vworld.kr/2d/Satellite/service"};

    public VworldTileSource(String name, String[] mirrors) {
        super(name, 0, 21, 256, "jpeg", mirrors);
    }

    @Override
    public String getTileURLString(long tileIndex) {
        // Indices are used as they are, with no row flip. Example: zoom 7, x 109, y 49 gives
        // /7/109/49.jpeg.
        int x = MapTileIndex.getX(tileIndex);
        int y = MapTileIndex.getY(tileIndex);
        int z = MapTileIndex.getZoom(tileIndex);

        // {baseUrl}/{level}/{x}/{y}.jpeg
        return getBaseUrl() + "/" + z + "/" + x + "/" + y + ".jpeg";
    }
}
