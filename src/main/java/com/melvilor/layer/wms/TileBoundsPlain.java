package com.melvilor.layer.wms;

public class TileBoundsPlain extends TileProjection {
    @Override
    public String getTileBBox(int x, int y, int zoom) {
        // Tile corners in projected meters with y negated, written minx,miny,maxx,maxy with no
        // conversion to degrees.
        double minx = pixelToMeters(x * TILE_SIZE, zoom);
        double maxy = -pixelToMeters(y * TILE_SIZE, zoom);
        double maxx = pixelToMeters((x + 1) * TILE_SIZE, zoom);
        double miny = -pixelToMeters((y + 1) * TILE_SIZE, zoom);

        return String.valueOf(minx) +
                ',' +
                String.valueOf(miny) +
                ',' +
                String.valueOf(maxx) +
                ',' +
                String.valueOf(maxy);
    }
}
