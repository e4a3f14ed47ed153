/*
 * Tile source for 512-pixel JPEG tiles on zoom levels 0 to 15. The server's URL path numbers
 * levels downward from 16 and uses tile numbers shifted right by 6.
 */
package com.melvilor.survey.map;

import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.MapTileIndex;

public class DaumTileSource extends XYTileSource {

    public static final String[] imageryMirrors = new String[]{
            "http://ot0.maps.daum-img.net/tile/hd/I",
            "http://ot1.maps.daum-img.net/tile/hd/I",
            "http://ot2.maps.daum-img.net/tile/hd/I"};

    public static final String[] satelliteMirrors = new String[]{
            "http://ot0.maps.daum-img.net/tile/hd/S",
            "http://ot1.maps.daum-img.net/tile/hd/S",
            "http://ot2.maps.daum-img.net/tile/hd/S"};

    public DaumTileSource(final String aName, final String[] aBaseUrl) {
        super(aName, 0, 15, 512, "jpg", aBaseUrl);
    }

    @Override
    public String getTileURLString(final long aTile) {
        String url = "/L{$z}/{$x}/{$y}.jpg";

        // Example: zoom 10, x 8192, y 4096 gives /L6/128/64.jpg appended to the chosen base URL.
        return getBaseUrl() + url.replace("{$x}", "" + (MapTileIndex.getX(aTile) >> 6)).replace("{$y}", "" + (MapTileIndex.getY(aTile) >> 6)).replace("{$z}", "" + (16 - MapTileIndex.getZoom(aTile)));
    }
}
