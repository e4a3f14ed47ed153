/*
 * Produces a tile's WMS bounding box in projected east/north coordinates. The tile's pixel edges
 * become Web Mercator meters, then longitude and latitude. Each of the two corners then goes
 * through the converter a subclass installs or, when none is set, through the app-wide coordinate
 * system controller. Both corner holders are fields that every call reuses.
 */
package com.melvilor.layer.wms;

import com.melvilor.coordconvert.CCoordinateConvert;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.setting.coordsystem.CoordSystemController;

public class CoordConvertTileProjection extends TileProjection
{
	/**
	 * Left null here; a subclass assigns its own converter so that the app-wide coordinate system
	 * is not used.
	 */
	protected CCoordinateConvert coordConvert = null;
	
	private tagBLHCoord blhCoord = new tagBLHCoord();
	private tagNEhCoord neCoord = new tagNEhCoord();
	
	@Override
	public String getTileBBox (int tx, int ty, int zoom)
	{
		double minx = pixelToMeters(tileSize * tx, zoom);
		double maxy = -pixelToMeters(tileSize * ty, zoom);
		double maxx = pixelToMeters(tileSize * (tx + 1), zoom);
		double miny = -pixelToMeters(tileSize * (ty + 1), zoom);
		
		minx = xToLon(minx);
		miny = yToLat(miny);
		maxx = xToLon(maxx);
		maxy = yToLat(maxy);

		blhCoord.setLatitude(miny);
		blhCoord.setLongitude(minx);
		if (null == coordConvert)
		{
			CoordSystemController.getInstance().convertBlhToNeh(blhCoord, neCoord, 0, 0, 0);
		}
		else
		{
			coordConvert.blhToNEh(blhCoord, neCoord);
		}
		// Read before the second conversion reuses neCoord for the opposite corner.
		double yMin = neCoord.getNorth();
		double xMin = neCoord.getEast();
		
		blhCoord.setLatitude(maxy);
		blhCoord.setLongitude(maxx);
		if (null == coordConvert)
		{
			CoordSystemController.getInstance().convertBlhToNeh(blhCoord, neCoord, 0, 0, 0);
		}
		else
		{
			coordConvert.blhToNEh(blhCoord, neCoord);
		}
		double yMax = neCoord.getNorth();
		double xMax = neCoord.getEast();

		return formatBBox(xMin, yMin, xMax, yMax);
	}
	
	protected String formatBBox(double xMin, double yMin, double xMax, double yMax)
	{
		return xMin + "," + yMin + "," + xMax + "," + yMax;
	}

}
