/*
 * Returns a tile's bounds as "minLon,minLat,maxLon,maxLat": the tile's pixel edges become meters
 * through pixelToMeters, then degrees through xToLon and yToLat.
 */
package com.melvilor.layer.wms;

public class TileBoundsFormatterAlt extends TileProjection{

    @Override
    public String getTileBBox(int x, int y, int zoom) {
        double minx_ = pixelToMeters(x * tileSize, zoom);
        // Negated because row numbers grow downward while northing grows upward, so row y gives
        // the top edge and row y+1 the bottom.
        double maxy_ = -pixelToMeters(y * tileSize, zoom);
        double maxx_ = pixelToMeters((x + 1) * tileSize, zoom);
        double miny_ = -pixelToMeters((y + 1) * tileSize, zoom);

        double minx = xToLon(minx_);
        double maxx = xToLon(maxx_);
        double miny = yToLat(miny_);
        double maxy = yToLat(maxy_);

        return String.valueOf(minx) +
                ',' +
                String.valueOf(miny) +
                ',' +
                String.valueOf(maxx) +
                ',' +
                String.valueOf(maxy);
    }
}
