/*
 * Base for mapping a tile column, row and zoom to a WMS BBOX string. The helpers turn tile pixel
 * offsets into Web Mercator meters and convert meters to and from degrees. create picks the
 * subclass that formats the box for a given CRS name and WMS version.
 */
package com.melvilor.layer.wms;

public abstract class TileProjection
{
	protected int     tileSize = 256;
	
	// resolution at zoom 0 for a tile size of 256 pixels
	private double   initialResolution = 156543.03392804062;
	
	// half of the Web Mercator world width in meters
	private double   originShift = 2.0037508342789244E07;
	
	/**
	 * CRS names match ignoring case, and an unknown name yields CustomCrsTileProjection. The
	 * version is compared as a string, so "1.1.1" selects TileBoundsFormatterAlt and "1.3.0"
	 * selects the latitude-first class.
	 */
	public static TileProjection create(String version, String crs)
	{
		if ("EPSG:3857".equalsIgnoreCase(crs))
		{
			return new TileBoundsPlain();
		}
		
		if ("CRS:84".equalsIgnoreCase(crs))
		{
			return new TileBoundsFormatter();
		}
		
		if ("EPSG:5514".equalsIgnoreCase(crs))
		{
			return new Epsg5514TileProjection();
		}
		
		if ("EPSG:5256".equalsIgnoreCase(crs))
		{
			return new Epsg5256TileProjection();
		}
		
		if ("EPSG:2180".equalsIgnoreCase(crs))
		{
			return new TransverseMercatorBounds();
		}

		if ("EPSG:4326".equalsIgnoreCase(crs) || "EPSG:6706".equalsIgnoreCase(crs))
		{
			if (WmsService.VERSION_1_3_0.compareTo(version) <= 0)
			{
				return new Wms130Epsg4326TileProjection();
			}
			else
			{
				return new TileBoundsFormatterAlt();
			}
		}

		return new CustomCrsTileProjection(crs);
	}
	
	protected double latToY (double lat)
	{
		return Math.log(Math.tan( (90d + lat) * Math.PI / 360d)) / (Math.PI / 180d) * originShift / 180d;
	}
	
	protected double lonToX (double lon)
	{
		return lon * originShift / 180d;
	}
	
	protected double yToLat (double y)
	{
		double f = y / originShift * 180d;
		return (Math.atan(Math.exp( f * Math.PI / 180d)) * 2d - Math.PI / 2d) * (180d / Math.PI);
	}
	
	protected double xToLon (double x)
	{
		return x / originShift * 180d;
	}
	
	protected double pixelToMeters (int p, int zoom)
	{
		// At zoom 0, pixel 0 gives -originShift and pixel 256 gives 256 × 156543.034 − 20037508.34
		// ≈ +20037508.34, the two edges of the world.
		return p * resolutionAtZoom(zoom) - originShift;
	}

	protected double resolutionAtZoom (int zoom)
	{
		return initialResolution / Math.pow(2, zoom);
	}
	
	public abstract String getTileBBox(int tx, int ty, int zoom);
	
}
