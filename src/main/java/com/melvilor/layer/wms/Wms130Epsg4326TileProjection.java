/*
 * Converts the tile edges from Web Mercator meters to degrees and writes them as
 * minLat,minLon,maxLat,maxLon.
 */
package com.melvilor.layer.wms;

/**
* EPSG:4326 bounding box for WMS 1.3.0 and later, latitude first.
*/
public class Wms130Epsg4326TileProjection extends TileProjection
{
	
	@Override
	public String getTileBBox (int tx, int ty, int zoom)
	{
		double minx = pixelToMeters(tileSize * tx, zoom);
		// Tile rows grow downward, so the top edge is the negated meter value.
		double maxy = -pixelToMeters(tileSize * ty, zoom);
		double maxx = pixelToMeters(tileSize * (tx + 1), zoom);
		double miny = -pixelToMeters(tileSize * (ty + 1), zoom);
		
		minx = xToLon(minx);
		miny = yToLat(miny);
		maxx = xToLon(maxx);
		maxy = yToLat(maxy);
		
		return miny + "," + minx + "," + maxy + "," + maxx;
	}
	
}
