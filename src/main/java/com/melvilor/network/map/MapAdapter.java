/*
 * Holds a linear projection between geographic coordinates and viewport pixels. Subclasses keep
 * latitude, longitude and the two degrees-per-pixel scales in step with their map. toScreen,
 * toScreenArray and toGeo measure against the center of the viewport rectangle and return false
 * without writing anything until setViewport supplies one.
 */
package com.melvilor.network.map;

import android.graphics.Rect;

import app.map.view.OverlayCallback;
import com.melvilor.layer.NetworkMapType;

public abstract class MapAdapter {
    // Linear mapping around the viewport center:
    // screen X = centerX + (lon - longitude) / lonPerPixel
    // screen Y = centerY + (latitude - lat) / latPerPixel

    protected double	 				lonPerPixel = 0.01;
    protected double	 				latPerPixel = 0.01;
    protected double	 				latitude = 23.00;
	protected double	 				longitude = 114.00;

    /**
     * Subclasses call onToggled(false) on it after camera syncs. It may stay null.
     */
    protected OverlayCallback listener = null;

	/**
	 * The rectangle the scales are measured against. It is null until setViewport is called, and
	 * the reference is stored as passed.
	 */
	protected Rect viewport = null;

	public MapAdapter(Object config) {}

	public abstract void dispose();

	public boolean toScreen(double geoLatitude, double geoLongitude, float[] screenPixel) {
		if (null != viewport) {
			screenPixel[0] = (float) (((viewport.left + viewport.right) / 2.) + (geoLongitude - longitude) / lonPerPixel);
			// Screen Y grows downward while latitude grows upward, hence the reversed subtraction.
			// Example: center y 400, latPerPixel 0.001, latitude 37.0 and a point at 37.1 give 400
			// + (37.0-37.1)/0.001 = 300.
			screenPixel[1] = (float) (((viewport.top + viewport.bottom) / 2.) + (latitude - geoLatitude) / latPerPixel);
			return true;
		} else {
			return false;
		}
	}

	
	public boolean toScreenArray(double[] geoPoint, float[] screenPixel) {
		if (null != viewport) {
			// geoPoint holds latitude,longitude pairs and screenPixel receives x,y pairs at the
			// same indexes, so screenPixel must be at least as long. An odd trailing element is
			// skipped.
			for (int i = 0; i < geoPoint.length - 1; i += 2) {
				screenPixel[i] = (float) (((viewport.left + viewport.right) / 2.) + (geoPoint[i + 1] - longitude) / lonPerPixel);
				screenPixel[i + 1] = (float) (((viewport.top + viewport.bottom) / 2.) + (latitude - geoPoint[i]) / latPerPixel);
			}

			return true;
		} else {
			return false;
		}
	}
	
	public boolean toGeo(float screenX, float screenY, double[] gPoint) {
		if (null != viewport) {
			// Inverse of toScreen: writes latitude to gPoint[0] and longitude to gPoint[1].
			gPoint[0] = latitude + (((viewport.top + viewport.bottom) / 2.) - screenY) * latPerPixel;
			gPoint[1] = longitude + (screenX - ((viewport.left + viewport.right) / 2.)) * lonPerPixel;
			return true;
		} else {
			return false;
		}
	}


    public void setListener(OverlayCallback listener) {this.listener = listener;}

    public void setOverlay(NetworkMapType overlay) {

    }


    public abstract float zoomToFit(double geoLatitude1, double geoLongitude1, double geoLatitude2, double geoLongitude2);

    public abstract boolean supportsRotation();

    public abstract boolean zoomIn();

	public abstract boolean zoomOut();

	public void setViewport(Rect viewport) {
		this.viewport = viewport;
	}

	public abstract void moveTo(double lat, double lng, float zoom);

	/**
	 * A zoom of -1 makes each subclass moveTo keep its current zoom.
	 */
	public void moveToCenter(double lat, double lng){	moveTo(lat, lng, -1);}

}
