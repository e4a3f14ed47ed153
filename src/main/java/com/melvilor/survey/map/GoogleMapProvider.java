/*
 * Adapts a Google map to BaseMapController. The camera target is used as the BLH position as-is,
 * apart from the correction offset applied outside datum mode. It keeps a whole-number zoom level
 * that can go past the map's maximum, in which case the MapViewport scale is changed instead of
 * the camera. Camera callbacks send throttled notifications to MapViewport and update the scale
 * bar. isAnimating also rebuilds WMS tile overlays whenever the set of active WMS URLs changes.
 */
package com.melvilor.survey.map;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;
import com.google.android.gms.maps.model.UrlTileProvider;
import app.map.view.MapViewport;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.layer.NetworkMapType;
import com.melvilor.layer.wms.TileProjection;
import com.melvilor.layer.wms.WmsLayerEntry;
import com.melvilor.layer.wms.WmsLayerStore;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.WorkModeManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unused")
public class GoogleMapProvider extends BaseMapController implements GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveCanceledListener
{
	private GoogleMap	map = null;

	private float zoomLevel = 18;

	/**
	 * Concatenation of the WMS URLs currently shown as overlays; a different key triggers a
	 * rebuild in isAnimating.
	 */
	private String wmsCacheKey = "";

	/**
	 * Overlays added from the WMS tile providers, kept so they can be removed before a rebuild.
	 */
	private ArrayList<TileOverlay> tileOverlays = new ArrayList<>();

    private long lastCameraTime = -1;

	public GoogleMapProvider(Object map)
	{
        super(map);
		// Any failure, including a wrong object type in the cast, leaves map null so the other
		// methods fall back to defaults.
		try
        {
            this.map = (GoogleMap) map;

            this.map.setOnCameraIdleListener(this);
            this.map.setOnCameraMoveListener(this);
            this.map.setOnCameraMoveCanceledListener(this);

            moveTo(MapViewport.getInstance().getCenter(), (int) zoomLevel);
        }
        catch (Exception ignored)
        {
            this.map = null;
        }
	}
	
	@Override
	protected int getRotation()
    {
        if (this.map == null)
            return 0;

        int rotation = (int)this.map.getCameraPosition().bearing;
        return rotation == 360 ? 0 :  rotation;
    }

	@Override
	protected float getMaxZoom()
	{
		return this.map == null ? 0 : this.map.getMaxZoomLevel();
	}

	@Override
	public tagBLHCoord getCenter()
	{
        if (this.map == null)
        {
            return null;
        }

		CameraPosition mapStatus = this.map.getCameraPosition();

		LatLng originGoogleLatLng = mapStatus.target;

		// No datum conversion is done for this map; the target is used directly.
		LatLng originLatLng = originGoogleLatLng;

		tagBLHCoord blhLatLng = new tagBLHCoord();
        if (WorkModeManager.getInstance().getWorkMode().isDatumMode())
        {
        	blhLatLng.setLatitude(originLatLng.latitude);
        	blhLatLng.setLongitude(originLatLng.longitude);
        }
        else
        {
        	tagBLHCoord markDeltaBLH = SoftwareSettings.getInstance().getMapCorrectParameter().offset;
        	blhLatLng.setLatitude(originLatLng.latitude - markDeltaBLH.getLatitude());
        	blhLatLng.setLongitude(originLatLng.longitude - markDeltaBLH.getLongitude());
        }

		blhLatLng.setHeight(0.0);

		return blhLatLng;
	}

	@Override
    public void onCameraIdle()
    {
        // Stamping the time here means a move event within 100 ms after idle is throttled. Idle
        // then gets the same handling as a cancelled move.
        lastCameraTime = System.currentTimeMillis();
        this.onCameraMoveCanceled();
    }

	@Override
	public void onCameraMove()
    {
        // Forwards at most one notification per 100 ms while the camera moves; the first event
        // always passes because the time starts at -1.
        if(this.lastCameraTime > 0 && System.currentTimeMillis() - this.lastCameraTime < 100)
        {
            return;
        }
        this.lastCameraTime = System.currentTimeMillis();
		MapViewport.getInstance().notifyStateChanged(false);
	}

	@Override
	public void onCameraMoveCanceled()
	{
	    // While overzoomed, the camera zoom must not overwrite the enlarged zoomLevel.
	    if (isAtMaxZoom())
            return;

        MapViewport.getInstance().notifyStateChanged(false);

		if(this.map != null && getRotation() == 0)
		{
			float currentZoomLevel = this.map.getCameraPosition().zoom;
			
			if ((int)(currentZoomLevel + 0.5) == (int)(currentZoomLevel + 0.5))
			{
				// Rounds to the nearest level, for example 15.5 becomes (int) 16.0 = 16.
				this.zoomLevel = (int)(currentZoomLevel + 0.5);

				// 更新比例尺显示
				this.updateScale(this.zoomLevel);
			}
		}
	}

	@Override
	public boolean computeScale(double[] dLonLatScale)
	{
		// Metres per pixel on each axis: centre-to-edge distance doubled, divided by the view's
		// width or height. For example, 300 m to the top on a 1200-pixel-high view gives 600 /
		// 1200 = 0.5. It returns false when overzoomed, rotated, when the vertical scale is near
		// zero, or when the axis ratio falls outside 0.8 to 1.25. A null map makes getMaxZoom() 0,
		// so isAtMaxZoom() returns first.
		Rect	rcMap = MapViewport.getInstance().getViewBounds();
		if(rcMap == null || isAtMaxZoom())
			return false;
		
		CameraPosition mapStatus = this.map.getCameraPosition();

		// 计算两点之间的距离
		Point	point1	= new Point((rcMap.left + rcMap.right) / 2, rcMap.top);		// 计算纬度
		Point	point2	= new Point(rcMap.left, (rcMap.top + rcMap.bottom) / 2);// 计算经度

		// 当前出于旋转状态
		if (getRotation() != 0)
		{
			return false;
		}

		LatLng	latLngTopLeft	= this.map.getProjection().fromScreenLocation(point1);
		LatLng	latLngBottomRight	= this.map.getProjection().fromScreenLocation(point2);
		LatLng	latLngCenter		= mapStatus.target;
		
		tagNEhCoord	originNeh1	= CoordSystemSetting.getInstance().toNeh(latLngTopLeft.latitude,	latLngTopLeft.longitude,    0.0);
		tagNEhCoord	originNeh2	= CoordSystemSetting.getInstance().toNeh(latLngBottomRight.latitude,	latLngBottomRight.longitude,    0.0);
		tagNEhCoord	originNeh	= CoordSystemSetting.getInstance().toNeh(latLngCenter.latitude,		latLngCenter.longitude,		0.0);
		
		dLonLatScale[0] = Math.abs(GeoMath.distanceNEhFlagged(originNeh2, originNeh, true)) * 2.0 / rcMap.width();
		dLonLatScale[1] = Math.abs(GeoMath.distanceNEhFlagged(originNeh1, originNeh, true)) * 2.0 / rcMap.height();

		if(Math.abs(dLonLatScale[1]) < 0.0001)
        {
            return false;
        }

		double		ratio = dLonLatScale[0] / dLonLatScale[1];
		
		if(ratio < 0.8 || ratio > 1.25)
		{
			return false;
		}

		return true;
	}

    @Override
    public boolean isAnimating()
    {
        if (this.map == null)
        {
            return false;
        }

        // 1. 判断数据源是否发生变换
        ArrayList<String>   newWmsUrlList = new ArrayList<>();

        // 1.1 获取当前有效的WMS图源列表
        if (SoftwareSettings.getInstance().getValidNetworkMapType().isWmsCustom())
        {
            WmsLayerEntry   layerEntry = WmsLayerStore.getInstance().getLayer(SoftwareSettings.getInstance().getValidNetworkMapType().getCode() - NetworkMapType.NETWORK_MAP_TYPE_WMS_CUSTOM.getCode());
            if (layerEntry != null)
            {
                newWmsUrlList.add(layerEntry.url);
            }
        }
        else
        {
            for (int i = 0; i < WmsLayerStore.getInstance().size(); ++i)
            {
                WmsLayerEntry   layerEntry = WmsLayerStore.getInstance().getLayer(i);
                if (layerEntry.enabled)
                {
                    newWmsUrlList.add(layerEntry.url);
                }
            }
        }

        // 1.2 生成新的图源Key;
        ArrayList<TileProvider> tileProviders = new ArrayList<>();
        String   newWmsCacheKey = "";
        for (int i = 0; i < newWmsUrlList.size(); ++i)
        {
            final String url = newWmsUrlList.get(i);
            // The key depends on URL order, so the same URLs in a different order still trigger a
            // rebuild.
            newWmsCacheKey += url;
            String wmsVersion = "";
            String crs = "";

            // 1. 正则表达式可以从URL中提取版本号和投影参数
            String regexPattern = "(VERSION=(\\d\\.\\d\\.\\d)).*(((CRS)|(SRS))=([^&]+))";

            Pattern pattern = Pattern.compile(regexPattern);
            Matcher matcher = pattern.matcher(url);

            if (matcher.find())
            {
                wmsVersion = matcher.group(2);
                crs = matcher.group(7);
            }

            final TileProjection projection = TileProjection.create(wmsVersion, crs);

            // 2. 生成WMS图源
            TileProvider tileProvider = new UrlTileProvider(256, 256)
            {
                @Override
                public URL getTileUrl(int x, int y, int z)
                {
                    // The tile URL is the layer's base URL followed by the bounding-box query that
                    // the projection builds for x, y and z.
                    String imageUrl = projection.getTileBBox(x, y, z);
                    String tileUrlString = TextFormat.format2("%s%s", url, imageUrl);
                    try
                    {
                        return new URL(tileUrlString);
                    }
                    catch (MalformedURLException e) {
                        throw new AssertionError(e);
                    }
                }

                private boolean isZoomInRange(int x, int y, int z)
                {
                    return z >= 12 && z <= 16;
                }
            };

            tileProviders.add(tileProvider);
        }

        // Rebuilds only when the URL set changed. It returns true after a rebuild and false
        // otherwise.
        if (!this.wmsCacheKey.equals(newWmsCacheKey))
        {
            this.wmsCacheKey = newWmsCacheKey;

            // 清空已有WMS图层
            for (int i = this.tileOverlays.size() - 1; i >= 0; --i)
            {
                this.tileOverlays.get(i).remove();
            }

            this.tileOverlays.clear();
            // GoogleMap.clear() also removes every other marker, shape and overlay on the map, not
            // just the WMS tiles.
            this.map.clear();

            for (int i = 0; i < tileProviders.size(); ++i)
            {
                TileOverlay tileOverlay = this.map.addTileOverlay(new TileOverlayOptions().tileProvider(tileProviders.get(i)));

                this.tileOverlays.add(tileOverlay);
            }
            return true;
        }
        return false;
    }

	@Override
	public boolean isAtMaxZoom()
	{
		return this.zoomLevel > getMaxZoom();
	}

	@Override
	protected void applyCamera(tagBLHCoord positionBLH, int zoomLevel, float rotateAngle)
	{
		if (this.map == null)
		{
			return;
		}
		
		LatLng	position;
		if (WorkModeManager.getInstance().getWorkMode().isDatumMode())
        {
        	position = new LatLng(positionBLH.getLatitude(), positionBLH.getLongitude());
        }
        else
        {
        	tagBLHCoord markDeltaBLH = SoftwareSettings.getInstance().getMapCorrectParameter().offset;
        	
        	position = new LatLng(positionBLH.getLatitude() + markDeltaBLH.getLatitude(), positionBLH.getLongitude() + markDeltaBLH.getLongitude());
        }

		// A zoomLevel of 0 or less keeps the current camera zoom; while rotated, that zoom is
		// rounded to a whole level.
		float zoom = zoomLevel;
		if(zoom <= 0)
		{
			CameraPosition mapStatus = this.map.getCameraPosition();

			// 如果地图处于旋转状态，强制转为最近的整数级别
			if (getRotation() != 0)
            {
                zoom = (int) (mapStatus.zoom + 0.5);
            }
			else
			{
				zoom = mapStatus.zoom;
			}
		}

		// Caps at the map's maximum, so a request above it lands exactly on the maximum.
		if(zoom > getMaxZoom())
			zoom = getMaxZoom();
		
		CameraPosition pos = new CameraPosition.Builder()
				.bearing(rotateAngle)													// 旋转角度
				.target(position)															// 设置地图中心点
				.zoom(zoom)                                                                 // 设置地图缩放级别
				.build();

		this.map.moveCamera(CameraUpdateFactory.newCameraPosition(pos));
	}

	@Override
	public boolean zoomIn()
	{
		if(this.map != null && getRotation() == 0)
		{
			CameraPosition currentPos = this.map.getCameraPosition();

			// Below the maximum the camera zooms one level in and returns true; zoomLevel follows
			// later from the camera callbacks.
			if(currentPos.zoom < getMaxZoom())
			{
				CameraPosition pos = new CameraPosition.Builder()
						.bearing(currentPos.bearing)                                                    // 旋转方向
						.target(currentPos.target)                                                        // 设置地图中心点
						.zoom(currentPos.zoom + 1)                                                                 // 设置地图缩放级别
						.build();

				this.map.moveCamera(CameraUpdateFactory.newCameraPosition(pos));
				return true;
			}
			else
			{
				// At the maximum, zoom-in only raises zoomLevel and doubles the viewport scale,
				// and returns false since the camera did not move.
				this.zoomLevel += 1;
				MapViewport.getInstance().zoomBy(2.0);
				return false;
			}
		}
		return false;
	}

	@Override
	public boolean zoomOut()
	{
		if(this.map != null && getRotation() == 0)
		{
			if(isAtMaxZoom())
			{
				// While overzoomed, zoom-out steps back one enlarged level and halves the viewport
				// scale instead of moving the camera.
				this.zoomLevel -= 1;
				MapViewport.getInstance().zoomBy(0.5);
				return false;
			}
			else
			{
                CameraPosition currentPos = this.map.getCameraPosition();

				// Refuses to zoom out below camera level 8.
				if(currentPos.zoom < 8)
                {
                    return false;
                }
				CameraPosition pos = new CameraPosition.Builder()
						.bearing(currentPos.bearing)                                                    // 旋转方向
						.target(currentPos.target)							// 设置地图中心点
						.zoom(currentPos.zoom - 1)                                                                 // 设置地图缩放级别
						.build();

				this.map.moveCamera(CameraUpdateFactory.newCameraPosition(pos));
				return true;

			}
		}
		return false;
	}
	@Override
	public void release()
	{
        if(this.map != null)
        {
            // The listeners set in the constructor are all cleared.
            this.map.setOnCameraIdleListener(null);
            this.map.setOnCameraMoveListener(null);
            this.map.setOnCameraMoveCanceledListener(null);
        }
	}
}
