/*
 * Adapts a Daum MapView to the shared BaseMapController. It reads the map centre back as a
 * tagBLHCoord, places the camera, steps the zoom and measures ground metres per screen pixel for
 * MapViewport. Outside datum mode the configured map-correction offset is subtracted from
 * coordinates read from the map and added to coordinates sent to it, so getCenter undoes what
 * applyCamera applied. The float zoomLevel is the class's own record of zoom: it is set to 2 on
 * initialization, refreshed from MapController on zoom events and shifted by zoomIn and zoomOut,
 * and isAtMaxZoom compares it with getMaxZoom to gate the event handlers. Map events call
 * MapViewport.notifyStateChanged, and a finished move with no rotation passes the rounded zoom to
 * updateScale.
 */
package com.melvilor.survey.map;

import android.graphics.PointF;
import android.graphics.Rect;

import com.melvilor.base.GeoMath;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.WorkModeManager;

import app.map.view.MapViewport;

import net.daum.android.map.MapController;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapView;

public class DaumMapAdapter extends BaseMapController implements MapView.MapViewEventListener
{
    /**
     * Stays null when the constructor's cast or listener setup threw; the methods that call into
     * the map return early on null.
     */
    private MapView mapView;
    /**
     * Starts at 0, becomes 2 in onMapViewInitialized and then follows MapController's float zoom.
     * Past the threshold a lower value is treated as closer, since zoomIn decrements it there and
     * zoomOut increments it.
     */
    private float zoomLevel = 0.0f;
    /**
     * Time in milliseconds of the last forwarded centre-move notification, or -1 before the first
     * one.
     */
    private long lastMoveTime = -1;
	
    public DaumMapAdapter(Object objMapControl) 
    {
    	super(objMapControl);

        // Any exception during the cast or setup is swallowed and leaves mapView null, so a wrong
        // object type yields an adapter that does nothing rather than a crash.
        try
        {
        	mapView = (MapView)objMapControl;

        	mapView.setMapViewEventListener(this);
        	
        	// Runs the initialization handler at once, so zoomLevel is 2 and the viewport centre
        	// has been passed to moveTo before the constructor returns.
        	onMapViewInitialized(mapView);
        }
        catch (Exception ex)
        {
        	mapView = null;
        }
    }
    
    @Override
    public tagBLHCoord getCenter()
    {
        if (null == mapView)
        {
            return null;
        }
        
        MapPoint.GeoCoordinate geoPoint = mapView.getMapCenterPoint().getMapPointGeoCoord();

        tagBLHCoord coordCenter = new tagBLHCoord();

        // Subtracting the offset reverses the addition in applyCamera: an offset latitude of
        // 0.0001 and a map centre latitude of 37.5001 give 37.5000.
        if (!WorkModeManager.getInstance().getWorkMode().isDatumMode())	// If not datum mode
        {
            tagBLHCoord coordGeoDiff = SoftwareSettings.getInstance().getMapCorrectParameter().offset;

        	coordCenter.setLatitude(geoPoint.latitude - coordGeoDiff.getLatitude());
        	coordCenter.setLongitude(geoPoint.longitude - coordGeoDiff.getLongitude());
        }
        else
        {
        	coordCenter.setLatitude(geoPoint.latitude);
        	coordCenter.setLongitude(geoPoint.longitude);
        }

        // The map supplies no height, so altitude is always 0.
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

        // Truncates the angle toward zero, then wraps it into 0..359: -30.7 becomes -30 and then
        // 330, and 725 becomes 5.
        int rotation = (int) mapView.getMapRotationAngle();

        while (rotation >= 360)
        {
            rotation -= 360;
        }

        while (rotation < 0)
        {
            rotation += 360;
        }

        return rotation;
    }
    
    @Override
    protected float getMaxZoom()
    {
        // Constant -1, so isAtMaxZoom holds only while zoomLevel is below -1, and applyCamera
        // sends any requested zoom of -1 or more.
        return -1.0f;
    }
    
    @Override
	public int computeZoomAndScale(double dScaleValue, double zoom3Scale3, double zoom3Scale2, double[] pScale) 
    {
        // A negative reference scale returns -1 and leaves pScale untouched.
        if (zoom3Scale3 < 0.0)
        {
            return -1;
        }
        
        float osmSetZoom = getMaxZoom();
        // The bands double from 1.25 times zoom3Scale3; band k adds k to the base zoom and
        // multiplies both reference scales by 2 to the k. Example: zoom3Scale3 10 and dScaleValue
        // 30 fall in (25, 50], which is band 2, so the result is -1 + 2 = 1 and pScale gets 40 and
        // four times zoom3Scale2.
        if (dScaleValue <= 1.25 * zoom3Scale3)
        {
            // Base zoom level, scale unchanged
        }
        else if (dScaleValue > 1.25 * zoom3Scale3 && dScaleValue <= 2.5 * zoom3Scale3)
        {
            osmSetZoom += 1.0f;
            zoom3Scale3 *= 2.0;
            zoom3Scale2 *= 2.0;
        }
        else if (dScaleValue > 2.5 * zoom3Scale3 && dScaleValue <= 5.0 * zoom3Scale3)
        {
            osmSetZoom += 2.0f;
            zoom3Scale3 *= 4.0;
            zoom3Scale2 *= 4.0;
        }
        else if (dScaleValue > 5.0 * zoom3Scale3 && dScaleValue <= 10.0 * zoom3Scale3)
        {
            osmSetZoom += 3.0f;
            zoom3Scale3 *= 8.0;
            zoom3Scale2 *= 8.0;
        }
        else if (dScaleValue > 10.0 * zoom3Scale3 && dScaleValue <= 20.0 * zoom3Scale3)
        {
            osmSetZoom += 4.0f;
            zoom3Scale3 *= 16.0;
            zoom3Scale2 *= 16.0;
        }
        else if (dScaleValue > 20.0 * zoom3Scale3 && dScaleValue <= 40.0 * zoom3Scale3)
        {
            osmSetZoom += 5.0f;
            zoom3Scale3 *= 32.0;
            zoom3Scale2 *= 32.0;
        }
        else if (dScaleValue > 40.0 * zoom3Scale3 && dScaleValue <= 80.0 * zoom3Scale3)
        {
            osmSetZoom += 6.0f;
            zoom3Scale3 *= 64.0;
            zoom3Scale2 *= 64.0;
        }
        else if (dScaleValue > 80.0 * zoom3Scale3 && dScaleValue <= 160.0 * zoom3Scale3)
        {
            osmSetZoom += 7.0f;
            zoom3Scale3 *= 128.0;
            zoom3Scale2 *= 128.0;
        }
        else if (dScaleValue > 160.0 * zoom3Scale3 && dScaleValue <= 320.0 * zoom3Scale3)
        {
            osmSetZoom += 8.0f;
            zoom3Scale3 *= 256.0;
            zoom3Scale2 *= 256.0;
        }
        else if (dScaleValue > 320.0 * zoom3Scale3 && dScaleValue <= 640.0 * zoom3Scale3)
        {
            osmSetZoom += 9.0f;
            zoom3Scale3 *= 512.0;
            zoom3Scale2 *= 512.0;
        }
        else if (dScaleValue > 640.0 * zoom3Scale3 && dScaleValue <= 1280.0 * zoom3Scale3)
        {
            osmSetZoom += 10.0f;
            zoom3Scale3 *= 1024.0;
            zoom3Scale2 *= 1024.0;
        }
        else
        {
            // Anything above 1280 times zoom3Scale3 is capped at band 11; with a zoom3Scale3 of 0
            // every positive dScaleValue lands here and both scales stay 0.
            osmSetZoom += 11.0f;
            zoom3Scale3 *= 2048.0;
            zoom3Scale2 *= 2048.0;
        }

        // When given, pScale needs at least two slots: index 0 receives the scaled zoom3Scale3 and
        // index 1 the scaled zoom3Scale2.
        if (pScale != null)
        {
            pScale[0] = zoom3Scale3;
            pScale[1] = zoom3Scale2;
        }

        // Truncates the float sum; since the base is getMaxZoom, the result runs from -1 to 10.
        return (int)osmSetZoom;
	}
    
    /**
     * Fills dScale with metres per pixel across (index 0) and down (index 1), and returns true
     * only when both are usable. Each value doubles the grid distance from the map centre to the
     * left-centre or top-centre screen point and divides it by the full view width or height: a
     * left point 150 m from centre on a 600 px wide view gives 2 * 150 / 600 = 0.5.
     */
    @Override
    public boolean computeScale(double[] dScale)
    {
        if (null == mapView)
        {
            return false;
        }

        Rect rectScreen = MapViewport.getInstance().getViewBounds();
        if (null == rectScreen)
        {
            return false;
        }

        // No measurement while zoomLevel is past the max-zoom threshold.
        if (isAtMaxZoom()) return false;

        final PointF topCenterPos = new PointF((rectScreen.left + rectScreen.right) / 2, rectScreen.top);
        final PointF leftCenterPos = new PointF(rectScreen.left, (rectScreen.top + rectScreen.bottom) / 2);
        // Any rotation other than 0 gives no scale, since the edge points are taken along the
        // unrotated screen axes.
        if (0 != getRotation())
        {
            return false;
        }

        final MapPoint ptTop = MapPoint.mapPointWithScreenLocation(topCenterPos.x, topCenterPos.y);
        final MapPoint ptLeft = MapPoint.mapPointWithScreenLocation(leftCenterPos.x, leftCenterPos.y);
        MapPoint.GeoCoordinate coordTop = ptTop.getMapPointGeoCoord();
        MapPoint.GeoCoordinate coordLeft = ptLeft.getMapPointGeoCoord();
        MapPoint.GeoCoordinate coordCurrentLocation = mapView.getMapCenterPoint().getMapPointGeoCoord();
        
        // Converts the three geographic points to configured grid coordinates at height 0 before
        // distances are measured between them.
        tagNEhCoord coordNEhTop = CoordSystemSetting.getInstance().toNeh(coordTop.latitude, coordTop.longitude, 0.0);
        tagNEhCoord coordNEhLeft = CoordSystemSetting.getInstance().toNeh(coordLeft.latitude, coordLeft.longitude, 0.0);
        tagNEhCoord coordNEhCurrentLocation = CoordSystemSetting.getInstance().toNeh(coordCurrentLocation.latitude, coordCurrentLocation.longitude, 0.0);

        dScale[0] = 2.0 * Math.abs(GeoMath.distanceNEhFlagged(coordNEhLeft, coordNEhCurrentLocation, true)) / rectScreen.width();
        dScale[1] = 2.0 * Math.abs(GeoMath.distanceNEhFlagged(coordNEhTop, coordNEhCurrentLocation, true)) / rectScreen.height();

        // Keeps the ratio below from dividing by a near-zero value.
        if (Math.abs(dScale[1]) < 1E-4)
        {
            return false;
        }

        // 0.8 and 1.25 are reciprocals, so the axes may differ by up to 25 % either way: 0.5
        // across and 0.45 down gives 1.11 and passes.
        double ratio = dScale[0] / dScale[1];
        if (ratio < 0.8 || ratio > 1.25)
        {
            return false;
        }

        return true;
    }
    
    @Override
    public boolean isAtMaxZoom() 
    {
        return zoomLevel < getMaxZoom();
    }
    
    @Override
    public boolean isAnimating() 
    {
        return false;
    }
    
    /**
     * Sets the map centre, then the zoom, then the rotation, each without animation; zoomLevel
     * itself is left for the zoom-change event to update.
     */
    @Override
	protected void applyCamera(tagBLHCoord tagCoord, int zoom, float rotation) 
    {
        if (null == mapView)
        {
            return;
        }

        double latitude = tagCoord.getLatitude();
        double longitude = tagCoord.getLongitude();
        
        
        // Adds the correction offset, the inverse of the subtraction in getCenter.
        if (!WorkModeManager.getInstance().getWorkMode().isDatumMode())	// If not datum mode
        {
            tagBLHCoord coordGeoDiff = SoftwareSettings.getInstance().getMapCorrectParameter().offset;

            latitude += coordGeoDiff.getLatitude();
            longitude += coordGeoDiff.getLongitude();
        }
        
        // A zoom of 0 or less keeps the current level: it is rounded to the nearest whole level
        // when the map is rotated (3.6 becomes 4) and kept fractional otherwise.
        float nZoom = zoom;
        if (nZoom <= 0.0f)
        {
            if (getRotation() != 0)
            {
                nZoom = (int)(zoomLevel + 0.5);
            }
            else
            {
                nZoom = zoomLevel;
            }
        }

        mapView.setMapCenterPoint(MapPoint.mapPointWithGeoCoord(latitude, longitude), false);

        // Zoom is sent only when it differs from zoomLevel by more than 1e-4 and is not below
        // getMaxZoom.
        if (Math.abs(nZoom - zoomLevel) > 1E-4)
        {
            if (nZoom >= getMaxZoom())
            {
                mapView.setZoomLevelFloat(nZoom, false);
            }
        }

        if (Math.abs(rotation - getRotation()) > 1E-4)
        {
            // The map is given 360 minus the requested rotation, so 90 is sent as 270.
            mapView.setMapRotationAngle(360.0f - rotation, false);
        }
	}
    
    /**
     * Empty: the listener set in the constructor stays registered and mapView stays assigned.
     */
    @Override
	public void release()
    {
    }
    
    /**
     * Called when the map center moved.
     */
    @Override
    public void onMapViewCenterPointMoved(MapView mapView, MapPoint centerPoint)
    {
        if (isAtMaxZoom()) return;

        // Drops notifications that arrive within 100 ms of the last forwarded one: moves at 0, 50
        // and 120 ms forward only the first and the third.
        if (lastMoveTime > 0 && System.currentTimeMillis() - lastMoveTime < 100)
        {
            return;
        }

    	lastMoveTime = System.currentTimeMillis();
    	
        MapViewport.getInstance().notifyStateChanged(false);
    }
    
    /**
     * Called when map view is initialized.
     */
    @Override
    public void onMapViewInitialized(MapView mapView)
    {
        // Fixed starting zoom; the cast to int for moveTo is exact for 2.
        zoomLevel = 2;
        moveTo(MapViewport.getInstance().getCenter(), (int)zoomLevel);
    }
    
    /**
     * Called when map move finished.
     */
    @Override
    public void onMapViewMoveFinished(MapView mapView, MapPoint mapCenterPoint)
    {
        if (isAtMaxZoom()) return;
        
        // The viewport is notified before the rotation check, so rotated moves still refresh it.
        MapViewport.getInstance().notifyStateChanged(false);

        if ((null == this.mapView) || (0 != getRotation()))
        {
            return;
        }

        // Rounds to the nearest whole level for updateScale: 14.4 gives 14 and 14.5 gives 15.
        int nLevel = (int) (zoomLevel + 0.5);
        if (nLevel != (int) (zoomLevel + 0.5))
        {
        	return;
        }
        
        updateScale(nLevel);
    }
    
    /**
     * Called when map zoom level changed.
     */
    @Override
    public void onMapViewZoomLevelChanged(MapView mapView, int zoomLevel)
    {
        if (isAtMaxZoom()) return;
        
        // The int parameter shadows the field, and the level is read from MapController as a float
        // so fractional zoom is kept.
        this.zoomLevel = MapController.getInstance().getZoomLevelFloat();
        MapViewport.getInstance().notifyStateChanged(false);
    }
    
    /**
     * Called when the user touches the map.
     */
    @Override
    public void onMapViewSingleTapped(MapView mapView, MapPoint point)
    {
    }
    
    /**
     * Called when the user touches the map twice.
     */
    @Override
    public void onMapViewDoubleTapped(MapView mapView, MapPoint point)
    {
    }
    
    /**
     * Called when the user long-presses the map.
     */
    @Override
    public void onMapViewLongPressed(MapView mapView, MapPoint point)
    {
    }
    
    /**
     * Called when the map view started a dragging operation.
     */
    @Override
    public void onMapViewDragStarted(MapView mapView, MapPoint point)
    {
    }
    
    /**
     * Called when the map view stopped a dragging operation.
     */
    @Override
    public void onMapViewDragEnded(MapView mapView, MapPoint point)
    {
    }

    /**
     * Acts only on an unrotated map. Once zoomLevel is at or below getMaxZoom, the map is left
     * alone: zoomLevel drops by 1, the viewport is magnified by 2 and false is returned. Otherwise
     * the map zooms in without animation and true is returned.
     */
    @Override
    public boolean zoomIn()
    {
        if (null != mapView && getRotation() == 0)
        {
            if (zoomLevel <= getMaxZoom())
            {
                zoomLevel -= 1;

                MapViewport.getInstance().zoomBy(2.0);
                return false;
            }

            mapView.zoomIn(false);
            return true;
        }

        return false;
    }

    @Override
    public boolean zoomOut()
    {
        if (null != mapView && getRotation() == 0)
        {
            // Mirrors zoomIn: while zoomLevel is below the threshold, each call raises it by 1 and
            // halves the viewport zoom before the map itself is zoomed out.
            if (isAtMaxZoom())
            {
                zoomLevel += 1;

                MapViewport.getInstance().zoomBy(0.5);
                return false;
            }

            // Refuses to zoom out once zoomLevel is above 11.
            if (zoomLevel > 11.0f)
            {
                return false;
            }

            mapView.zoomOut(false);
            return true;
        }

        return false;
    }
}
