/*
 * Returns the tile's Web Mercator meter bounds as minx,miny,maxx,maxy with no conversion, whatever
 * CRS name it was built with.
 */
package com.melvilor.layer.wms;

public class CustomCrsTileProjection extends TileProjection
{
	private String  crsName = "";  
	
	public CustomCrsTileProjection(String crsName)
	{
		super();
		
		this.crsName = crsName;
	}
	
	@Override
	public String getTileBBox (int tx, int ty, int zoom)
	{
		double minx = pixelToMeters(tileSize * tx, zoom);
		// Rows count down from the top, so the sign is flipped to get northings.
		double maxy = -pixelToMeters(tileSize * ty, zoom);
		double maxx = pixelToMeters(tileSize * (tx + 1), zoom);
		double miny = -pixelToMeters(tileSize * (ty + 1), zoom);
		
		if (crsName.equalsIgnoreCase("epsg:2108"))
		{
			// coordinates are used as they are
		}

		return minx + "," + miny + "," + maxx + "," + maxy;
	}


}
