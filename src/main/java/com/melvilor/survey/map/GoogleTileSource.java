/*
 * Tile source for 256-pixel PNG tiles on zoom levels 2 to 22. The base URLs already carry a query
 * string, so the tile index is appended as further x, y and z parameters.
 */
package com.melvilor.survey.map;

import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.MapTileIndex;

public class GoogleTileSource extends XYTileSource {

    public static final String[] roadMirrors = new String[]{
            "http://mt0.google.com/vt/lyrs=m&hl=en-US&gl=US&src=app&s=G",
            "http://mt1.google.com/vt/lyrs=m&hl=en-US&gl=US&src=app&s=G",
            "http://mt2.google.com/vt/lyrs=m&hl=en-US&gl=US&src=app&s=G",
            "http://mt3.google.com/vt/lyrs=m&hl=en-US&gl=US&src=app&s=G"};

    public static final String[] satelliteMirrors = new String[]{
            "http://mt0.google.com/vt/lyrs=s&hl=en-US&gl=US&src=app&s=G",
            "http://mt1.google.com/vt/lyrs=s&hl=en-US&gl=US&src=app&s=G",
            "http://mt2.google.com/vt/lyrs=s&hl=en-US&gl=US&src=app&s=G",
            "http://mt3.google.com/vt/lyrs=s&hl=en-US&gl=US&src=app&s=G"};

    public GoogleTileSource(final String aName, final String[] aBaseUrl) {
        super(aName, 2, 22, 256, "png", aBaseUrl);
    }

    @Override
    public String getTileURLString(final long aTile) {
        String url = "&x={$x}&y={$y}&z={$z}";
        // The osmdroid tile numbers are passed unchanged. Example: x 3, y 5, zoom 4 appends
        // &x=3&y=5&z=4 to the chosen base URL.
        return getBaseUrl() + url.replace("{$x}", "" + MapTileIndex.getX(aTile)).replace("{$y}", "" + MapTileIndex.getY(aTile)).replace("{$z}", "" + MapTileIndex.getZoom(aTile));
    }
}
