/*
 * Adapts a NaverMap to the shared BaseMapController, moving the camera through CameraPosition and
 * measuring ground metres per pixel for MapViewport. Outside datum mode the configured
 * map-correction offset is added to coordinates sent to the map and subtracted from those read
 * back. The float zoomLevel starts at 18 and comes into play once zoomIn reaches the SDK maximum:
 * further zoom then goes to MapViewport instead, and while zoomLevel is above that maximum,
 * camera-change handling and scale measurement are skipped until zoomOut steps it back. release
 * unregisters the camera listener and clears naverMap, after which the methods return early or
 * give defaults.
 */
package com.melvilor.survey.map;

import android.graphics.PointF;
import android.graphics.Rect;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraPosition;
import com.naver.maps.map.NaverMap;
import com.melvilor.base.GeoMath;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.WorkModeManager;

import app.map.view.MapViewport;

public class NaverMapAdapter extends BaseMapController implements NaverMap.OnCameraChangeListener
{
    private NaverMap naverMap;
    /**
     * Zoom beyond the SDK maximum, applied to the viewport rather than the map; 18 is only a
     * starting value.
     */
    private float zoomLevel = 18.0f;
	
    public NaverMapAdapter(Object objMapControl) 
    {
    	super(objMapControl);

        // Any exception from the cast or listener setup leaves naverMap null; otherwise the camera
        // starts at the viewport centre at zoom 18.
        try
        {
        	naverMap = (NaverMap)objMapControl;

        	naverMap.addOnCameraChangeListener(this);
        	
        	moveTo(MapViewport.getInstance().getCenter(), (int)zoomLevel);
        }
        catch (Exception ex)
        {
        	naverMap = null;
        }
    }
    

    @Override
    public void onCameraChange(int reason, boolean animated)
    {
        if (isAtMaxZoom()) return;
        
        // The viewport is notified before the rotation check, so rotated camera changes still
        // refresh it.
        MapViewport.getInstance().notifyStateChanged(false);

        if ((null == naverMap) || (0 != getRotation()))
        {
            return;
        }

        // Rounds the camera zoom to the nearest whole level for updateScale: 16.5 gives 17.
        int nLevel = (int) (naverMap.getCameraPosition().zoom + 0.5);
        if (nLevel != (int) (naverMap.getCameraPosition().zoom + 0.5))
        {
        	return;
        }
        
        updateScale(nLevel);
    }
    
    @Override
    public tagBLHCoord getCenter()
    {
        if (null == naverMap)
        {
            return null;
        }
        
        CameraPosition position = naverMap.getCameraPosition();
        LatLng geoPoint = position.target;
        tagBLHCoord coordCenter = new tagBLHCoord();

        // Subtracting the offset reverses the addition in applyCamera.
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

        // The camera target has no height, so altitude is set to 0.
        coordCenter.setAltitude(0.0);

        return coordCenter;
    }

    @Override
    protected int getRotation() 
    {        
        if (null == naverMap)
        {
            return 0;
        }

        // Truncates the bearing and maps exactly 360 to 0; other values pass through, so 45.9
        // gives 45.
        int rotation = (int) naverMap.getCameraPosition().bearing;
        if (rotation == 360)
        {
            rotation = 0;
        }

        return rotation;
    }
    
    @Override
    protected float getMaxZoom()
    {
        // The SDK's own maximum, or 0 with no map.
        return (null != naverMap) ? (float)naverMap.getMaxZoom() : 0.0f;
    }
    /**
     * Measures metres per pixel as the other adapters do: twice the grid distance from the camera
     * target to the left-centre and top-centre screen points, divided by the view width and
     * height.
     */
    @Override
    public boolean computeScale(double[] dScale)
    {
        Rect rectScreen = MapViewport.getInstance().getViewBounds();
        if (null == rectScreen)
        {
            return false;
        }

        // No scale is measured while the viewport holds zoom past the SDK maximum.
        if (isAtMaxZoom()) return false;

        CameraPosition position = naverMap.getCameraPosition();

        final PointF topCenterPos = new PointF((rectScreen.left + rectScreen.right) / 2, rectScreen.top);
        final PointF leftCenterPos = new PointF(rectScreen.left, (rectScreen.top + rectScreen.bottom) / 2);
        
        // Any nonzero bearing yields no scale, since the edge points lie on the unrotated screen
        // axes.
        if (Math.abs(getRotation()) > 1E-4)
        {
            return false;
        }

        final LatLng ptTop = naverMap.getProjection().fromScreenLocation(topCenterPos);
        final LatLng ptLeft = naverMap.getProjection().fromScreenLocation(leftCenterPos);
        LatLng coordTop = ptTop;
        LatLng coordLeft = ptLeft;
        LatLng coordCurrentLocation = position.target;
        
        tagNEhCoord coordNEhTop = CoordSystemSetting.getInstance().toNeh(coordTop.latitude, coordTop.longitude, 0.0);
        tagNEhCoord coordNEhLeft = CoordSystemSetting.getInstance().toNeh(coordLeft.latitude, coordLeft.longitude, 0.0);
        tagNEhCoord coordNEhCurrentLocation = CoordSystemSetting.getInstance().toNeh(coordCurrentLocation.latitude, coordCurrentLocation.longitude, 0.0);

        dScale[0] = 2.0 * Math.abs(GeoMath.distanceNEhFlagged(coordNEhLeft, coordNEhCurrentLocation, true)) / rectScreen.width();
        dScale[1] = 2.0 * Math.abs(GeoMath.distanceNEhFlagged(coordNEhTop, coordNEhCurrentLocation, true)) / rectScreen.height();

        // Keeps the ratio from dividing by a near-zero value; the reciprocal bounds 0.8 and 1.25
        // then allow the axes to differ by up to 25 % either way.
        if (Math.abs(dScale[1]) < 1E-4)
        {
            return false;
        }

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
        // True only after zoomIn has moved zoomLevel above the SDK maximum. It starts at 18, so
        // it may already be true if the map's maximum is below 18.
        return zoomLevel > getMaxZoom();
    }
    
    @Override
    public boolean isAnimating() 
    {
        return false;
    }
    
    @Override
	protected void applyCamera(tagBLHCoord tagCoord, int zoom, float rotation) 
    {
        if (null == naverMap)
        {
            return;
        }

        LatLng coordCenter;
        // Adds the correction offset, the inverse of the subtraction in getCenter.
        if (!WorkModeManager.getInstance().getWorkMode().isDatumMode())	// If not datum mode
        {
            tagBLHCoord coordGeoDiff = SoftwareSettings.getInstance().getMapCorrectParameter().offset;
            coordCenter = new LatLng(tagCoord.getLatitude() + coordGeoDiff.getLatitude(),
            		tagCoord.getLongitude() + coordGeoDiff.getLongitude());
        }
        else
        {
            coordCenter = new LatLng(tagCoord.getLatitude(), tagCoord.getLongitude());
        }

        // A zoom of 0 or less keeps the camera's current zoom, rounded to a whole level when
        // rotated (14.6 becomes 15).
        float nZoom = zoom;
        if (nZoom <= 0.0f)
        {
            CameraPosition position = naverMap.getCameraPosition();

            if (getRotation() != 0)
            {
                nZoom = (int)(position.zoom + 0.5);
            }
            else
            {
                nZoom = (float)position.zoom;
            }
        }

        // Clamps to the SDK maximum, so a request for 22 with a maximum of 21 lands at 21.
        if (nZoom > getMaxZoom())
        {
            nZoom = getMaxZoom();
        }

        // Tilt is reset to 0 and the bearing is taken directly from rotation.
        CameraPosition position = new CameraPosition(coordCenter, nZoom, 0.0, rotation);
        naverMap.setCameraPosition(position);
	}

    @Override
	public void release()
    {
        if (null != naverMap)
        {
            naverMap.removeOnCameraChangeListener(this);
            naverMap = null;
        }
    }
    
    @Override
    public boolean zoomIn()
    {
        if (null != naverMap && getRotation() == 0)
        {
            final CameraPosition position1 = naverMap.getCameraPosition();
            // At the SDK maximum, extra zoom-in goes to the viewport by a factor of 2, and
            // zoomLevel records it so zoomOut can step back first.
            if (position1.zoom >= getMaxZoom())
            {
                // Math.max lifts the starting 18 to the maximum first: with a maximum of 21 the
                // first extra zoom-in gives 22 and the next 23.
                zoomLevel = Math.max(zoomLevel, getMaxZoom()) + 1;

                MapViewport.getInstance().zoomBy(2.0);
                return false;
            }

            // Keeps the target and bearing, resets tilt to 0 and steps zoom up by one.
            final CameraPosition position = new CameraPosition(position1.target, position1.zoom + 1, 0.0, position1.bearing);
            naverMap.setCameraPosition(position);
            return true;
        }

        return false;
    }

    @Override
    public boolean zoomOut()
    {
        if (null != naverMap && getRotation() == 0)
        {
            // Steps the viewport zoom back first: from 23 with a maximum of 21, two calls halve
            // the viewport twice and bring zoomLevel to 21, and only the third zooms the camera
            // out.
            if (isAtMaxZoom())
            {
                zoomLevel -= 1;
    
                MapViewport.getInstance().zoomBy(0.5);
                return false;
            }

            CameraPosition position1 = naverMap.getCameraPosition();
            // Stops below camera zoom 8; a camera at 8 can still step down to 7.
            if (position1.zoom < 8.0)
            {
                return false;
            }

            CameraPosition position = new CameraPosition(position1.target, position1.zoom - 1, 0.0, position1.bearing);
            naverMap.setCameraPosition(position);
            return true;
        }

        return false;
    }
}
