/*
 * Adapts an osmdroid MapView to the shared BaseMapController. Outside datum mode, coordinates sent
 * to the map get the map-correction offset added; for satellite-like network map types they then
 * pass through GcjCoordConverter.convertLatLng. getCenter reverses both steps in the opposite
 * order. Zoom stepping is left to the osmdroid controller, the maximum is fixed at 22 and
 * isAtMaxZoom is always false, so zoom is never handed to MapViewport here. Scroll and zoom events
 * notify MapViewport; zoom events also record lastZoom for applyCamera and, when unrotated, pass
 * the rounded level to updateScale.
 */
package com.melvilor.survey.map;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.maps.model.LatLng;
import com.melvilor.base.GeoMath;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.WorkModeManager;

import app.map.view.MapViewport;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapController;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public class OsmMapAdapter extends BaseMapController implements MapListener
{
    /**
     * Null when the constructor's cast or listener setup threw, or after release.
     */
    protected MapView mapView = null;
	
    public OsmMapAdapter(Object objMapControl) 
    {
        super(objMapControl);

        try
        {
            mapView = (MapView)objMapControl;
            mapView.addMapListener(this);

            // The camera starts at the viewport centre at zoom level 17; any exception leaves
            // mapView null.
            moveTo(MapViewport.getInstance().getCenter(), 17);
        }
        catch (Exception e)
        {
            mapView = null;
        }
    }

    @Override
    public tagBLHCoord getCenter()
    {
    
        // The centre is found by projecting the middle pixel of the viewport bounds; null comes
        // back without bounds or a projection.
        Rect rectScreen = MapViewport.getInstance().getViewBounds();
        if (null == rectScreen)
        {
            return null;
        }

        if ((null == mapView) || (null == mapView.getProjection()))
        {
            return null;
        }

        IGeoPoint point = mapView.getProjection().fromPixels((rectScreen.left + rectScreen.right) / 2,
                (rectScreen.top + rectScreen.bottom) / 2);

        if (SoftwareSettings.getInstance().getValidNetworkMapType().isSatelliteLike())
        {
            // Invert the offset conversion with two correction steps
        	LatLng whereamI = new LatLng(point.getLatitude(), point.getLongitude());
            // With the conversion written as p to p + d(p), the first guess is q = p - d(p) and
            // the answer is p - d(q): if d(p) is +0.0020 in latitude and d(q) is +0.0019, the
            // result lies 0.0019 below p.
            LatLng convertedGeo = GcjCoordConverter.convertLatLng(point.getLatitude(), point.getLongitude());
            double diffLatitude = convertedGeo.latitude - point.getLatitude();
            double diffLongitude = convertedGeo.longitude - point.getLongitude();
            
            LatLng whereamITmp = new LatLng(whereamI.latitude - diffLatitude, whereamI.longitude - diffLongitude);
            convertedGeo = GcjCoordConverter.convertLatLng(whereamITmp.latitude, whereamITmp.longitude);
			double diffLat = convertedGeo.latitude - whereamITmp.latitude;
			double diffLng = convertedGeo.longitude - whereamITmp.longitude;
			point = new GeoPoint(whereamI.latitude - diffLat, whereamI.longitude - diffLng);
        }

        tagBLHCoord coordCenter = new tagBLHCoord();

        // The offset is removed only after the conversion is undone, the reverse of applyCamera,
        // which adds the offset before converting.
        if (!WorkModeManager.getInstance().getWorkMode().isDatumMode())	// If not datum mode
        {
            tagBLHCoord coordGeoDiff = SoftwareSettings.getInstance().getMapCorrectParameter().offset;

        	coordCenter.setLatitude(point.getLatitude() - coordGeoDiff.getLatitude());
        	coordCenter.setLongitude(point.getLongitude() - coordGeoDiff.getLongitude());
        }
        else
        {
        	coordCenter.setLatitude(point.getLatitude());
        	coordCenter.setLongitude(point.getLongitude());
        }

        coordCenter.setAltitude(0.0);

        return coordCenter;
    }

    @Override
    protected int getRotation() 
    {
        if (null == mapView)
        {
            return 0;
        }

        // Truncates the orientation, maps 360 to 0 and reports 360 minus the rest, so an
        // orientation of 90 reads as rotation 270; applyCamera's 360 - rotation turns 270 back
        // into 90.
        int rotation = (int) mapView.getMapOrientation();
        if (rotation == 360)
        {
            rotation = 0;
        }

        if (rotation != 0)
        {
            rotation = 360 - rotation;
        }

        return rotation;
    }

    @Override
    protected float getMaxZoom()
    {
        // Fixed at 22 whenever a map exists, 0 otherwise.
        return (null != mapView) ? 22.0f : 0.0f;
    }
    
    /**
     * Uses the same metres-per-pixel scheme as the other adapters, but its centre is the projected
     * middle pixel of the view bounds, and it has no max-zoom check.
     */
    @Override
    public boolean computeScale(double[] dScale)
    {
        Rect rectScreen = MapViewport.getInstance().getViewBounds();
        if (null == rectScreen)
        {
            return false;
        }

        final Point topCenterPos = new Point((rectScreen.left + rectScreen.right) / 2, rectScreen.top);
        final Point leftCenterPos = new Point(rectScreen.left, (rectScreen.top + rectScreen.bottom) / 2);
        // A missing map or any rotation yields no scale, since the edge points lie on the
        // unrotated screen axes.
        if ((null == mapView) || (0 != getRotation()))
        {
            return false;
        }

        IGeoPoint ptTop = mapView.getProjection().fromPixels(topCenterPos.x, topCenterPos.y);
        IGeoPoint ptLeft = mapView.getProjection().fromPixels(leftCenterPos.x, leftCenterPos.y);
        IGeoPoint ptCurrentLocation = mapView.getProjection().fromPixels((rectScreen.left + rectScreen.right) / 2,
                (rectScreen.top + rectScreen.bottom) / 2);

        tagNEhCoord coordTop = CoordSystemSetting.getInstance().toNeh(ptTop.getLatitude(), ptTop.getLongitude(), 0.0);
        tagNEhCoord coordLeft = CoordSystemSetting.getInstance().toNeh(ptLeft.getLatitude(), ptLeft.getLongitude(), 0.0);
        tagNEhCoord coordCurrentLocation = CoordSystemSetting.getInstance().toNeh(ptCurrentLocation.getLatitude(), ptCurrentLocation.getLongitude(),
                0.0);

        dScale[0] = 2.0 * Math.abs(GeoMath.distanceNEhFlagged(coordLeft, coordCurrentLocation, true)) / rectScreen.width();
        // A top point 200 m from the centre on an 800 px tall view gives 2 * 200 / 800 = 0.5.
        dScale[1] = 2.0 * Math.abs(GeoMath.distanceNEhFlagged(coordTop, coordCurrentLocation, true)) / rectScreen.height();

        // Keeps the ratio from dividing by a near-zero value.
        if (Math.abs(dScale[1]) < 1E-4)
        {
            return false;
        }

        // Accepted only when the axes agree within the reciprocal bounds 0.8 and 1.25.
        double ratio = dScale[0] / dScale[1];
        if (ratio < 0.8 || ratio > 1.25)
        {
            return false;
        }

        return true;
    }
    
    /**
     * Applies the orientation first, then the offset, the conversion, the zoom and finally the
     * centre.
     */
    @Override
	protected void applyCamera(tagBLHCoord tagCoord, int zoom, float rotation) 
	{
		if (mapView == null || mapView.getController() == null) return;
        // The map receives 360 minus the requested rotation, matching how getRotation reads it
        // back.
        if (Math.abs(rotation - getRotation()) > 1E-4)
        {
            mapView.setMapOrientation(360.0f - rotation);                
        }
        
        double latitude = tagCoord.getLatitude();
        double longitude = tagCoord.getLongitude();
        
        if (!WorkModeManager.getInstance().getWorkMode().isDatumMode())	// If not datum mode
        {
            tagBLHCoord coordGeoDiff = SoftwareSettings.getInstance().getMapCorrectParameter().offset;

            latitude += coordGeoDiff.getLatitude();
            longitude += coordGeoDiff.getLongitude();
        }
        
        IMapController controller = mapView.getController();
        
        // The conversion runs after the offset, so getCenter has to undo it before subtracting the
        // offset.
        if (SoftwareSettings.getInstance().getValidNetworkMapType().isSatelliteLike())
        {
            LatLng convertedGeo = GcjCoordConverter.convertLatLng(latitude, longitude);
            latitude = convertedGeo.latitude;
            longitude = convertedGeo.longitude;
        }
        
        
        final GeoPoint coordCenter = new GeoPoint(latitude, longitude);
        float osmSetZoom = zoom;
        // A zoom of 0 or less keeps the level. When rotated, it snaps to the nearest whole level
        // of the last zoom event (15.6 becomes 16), provided an event has arrived; when unrotated,
        // only the centre moves.
        if (osmSetZoom <= 0.0f)
        {
            if (Math.abs(getRotation()) > 1E-4)
            {
                if (lastZoom > 0.0)
                {
                    osmSetZoom = 1.0f * (int)(lastZoom + 0.5);
                    controller.setZoom(osmSetZoom);
                }
            }
            else
            {
                //----- Do not set zoom level, just ajust the center pivot.
            }
        }
        else
        {
            osmSetZoom = zoom * 1.0f;
            controller.setZoom(osmSetZoom);
        }

        // The centre is set after any zoom change, so the new zoom is applied around the requested
        // point.
        controller.setCenter(coordCenter);
	}

    @Override
	public void release()
    {
        if (null != mapView)
        {
        	mapView.removeMapListener(this);
            mapView = null;
        }
    }
    
    /**
     * Zoom reported by the last onZoom event, -1 until one arrives.
     */
    private double lastZoom = -1.0;
    
    @Override
    public boolean onScroll(ScrollEvent event)
    {
        MapViewport.getInstance().notifyStateChanged(false);
        return false;
    }

    @Override
    public boolean onZoom(ZoomEvent event)
    {
        MapViewport.getInstance().notifyStateChanged(false);
        // Recorded before the rotation check, so zooms on a rotated map are remembered too.
        lastZoom = event.getZoomLevel();

        if ((null == mapView) || (0 != getRotation()) || (null == mapView.getProjection()))
        {
            return false;
        }
        
        // Rounds to the nearest whole level for updateScale: 14.5 gives 15.
        int nLevel = (int)(event.getZoomLevel() + 0.5);
        if (nLevel != (int)(event.getZoomLevel() + 0.5))
        {
        	return false;
        }
        
        updateScale(nLevel);
        return false;
    }

    @Override
    public boolean zoomIn()
    {
        if (null != mapView && getRotation() == 0)
        {
            // Delegates to the osmdroid controller and returns its result; a rotated map is not
            // zoomed and false comes back.
            return mapView.getController().zoomIn();
        }

        return false;
    }

    @Override
    public boolean zoomOut()
    {
        if (null != mapView && getRotation() == 0)
        {
            // Same as zoomIn: delegates to the controller when unrotated, otherwise returns false.
            return mapView.getController().zoomOut();
        }

        return false;
    }
    
    @Override
    public boolean isAtMaxZoom() 
    {
        // Always false: in this adapter zoom is never held by the viewport.
        return false;
    }
    
    @Override
    public boolean isAnimating() 
    {
        return false;
    }
}
