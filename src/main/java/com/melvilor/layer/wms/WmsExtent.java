package com.melvilor.layer.wms;

/**
 * The geographic extent a WMS capabilities document gives for a layer (LatLonBoundingBox or
 * EX_GeographicBoundingBox), used when the layer has no EPSG:4326 or CRS:84 bounding box.
 * X holds the latitude range and Y the longitude range, as WmsLayer reads them.
 */
public class WmsExtent {
    public double minX = 0;
    public double minY = 0;
    public double maxX = 0;
    public double maxY = 0;
}
