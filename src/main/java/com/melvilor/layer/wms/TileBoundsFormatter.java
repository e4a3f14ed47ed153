/*
 * Computes a tile's bounding box as "lonmin,latmin,lonmax,latmax". The pixel edges of column x and
 * row y are scaled to meters at the zoom, with y negated so that row y is the top edge, and then
 * converted to degrees.
 */
package com.melvilor.layer.wms;

public class TileBoundsFormatter extends TileProjection {
    @Override
    public String getTileBBox(int x, int y, int zoom) {
        double minx = pixelToMeters(x * tileSize, zoom);
        double maxy = -pixelToMeters(y * tileSize, zoom);
        double maxx = pixelToMeters((x + 1) * tileSize, zoom);
        double miny = -pixelToMeters((y + 1) * tileSize, zoom);

        double lonmin = xToLon(minx);
        double lonmax = xToLon(maxx);
        double latmin = yToLat(miny);
        double latmax = yToLat(maxy);
        return String.valueOf(lonmin) +
                ',' +
                String.valueOf(latmin) +
                ',' +
                String.valueOf(lonmax) +
                ',' +
                String.valueOf(latmax);
    }
}
