/*
 * Returns a tile's bounds in projected meters as "minx,miny,maxx,maxy", without converting them to
 * degrees.
 */
package com.melvilor.layer.wms;

public class TileBoundsPlain extends TileProjection {
    @Override
    public String getTileBBox(int x, int y, int zoom) {
        double minx = pixelToMeters(x * tileSize, zoom);
        // The sign flip turns the downward row count into upward northing, so the edge of row y is
        // maxy.
        double maxy = -pixelToMeters(y * tileSize, zoom);
        double maxx = pixelToMeters((x + 1) * tileSize, zoom);
        double miny = -pixelToMeters((y + 1) * tileSize, zoom);

        return String.valueOf(minx) +
                ',' +
                String.valueOf(miny) +
                ',' +
                String.valueOf(maxx) +
                ',' +
                String.valueOf(maxy);
    }
}
