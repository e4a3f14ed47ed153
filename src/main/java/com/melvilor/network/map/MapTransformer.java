/*
 * Declares geographic-to-screen and screen-to-geographic conversions with the same signatures as
 * MapAdapter's, plus a reset operation.
 */
package com.melvilor.network.map;

public interface MapTransformer {
	boolean toScreen(double geoLatitude, double geoLongitude, float[] screenPixel); 

	boolean toScreenArray(double[] geoPoint, float[] screenPixel);
	
	boolean toGeo(float screenX, float screenY, double[] gPoint);
	
	void reset();
}
