/*
 * Shows every mount point of the shared source table on the network map and keeps the drawing view
 * in step with the map. The activity passes itself as the view's MapTransformer and pushes the
 * view's last drawn rectangle to the map handler on each map update. When asked to zoom to all, it
 * centres the map on the points' bounds.
 */
package com.melvilor.network;

import com.singular.survey.R;
import com.melvilor.device.ntrip.NtripSourceTable;

public class MountPointMapViewActivity extends NetworkMapBaseActivity {

	
	@Override
	protected void initViews() {
		DrawMountPointView mountPointView = (DrawMountPointView)findViewById(R.id.mountPointView);
		mountPointView.setConvertListener(this);
		// The view is cleared first so that repeated calls do not add the same points twice.
		mountPointView.clearMountPoints();
		
		for(int i=0;i<NtripSourceTable.getInstance().getCount();i++)
		{
			mountPointView.addMountPoint(NtripSourceTable.getInstance().getMountPoint(i));
		}		
	}

	
	@Override
	protected void onMapUpdated() {
		DrawMountPointView drawMountPointView = (DrawMountPointView)findViewById(R.id.mountPointView);
		if (null != mapHandler) 
		{
			mapHandler.setViewport(drawMountPointView.getDrawRect());
		}
		
		drawMountPointView.invalidate();	
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_mount_point_map_view;
	}

	@Override
	public void reset() {
		
	}
	
	@Override
	protected void zoomToAll() {
		
		if (null == mapHandler) 
		{
			return;
		}

		double[] dMinLon = new double[1];
		double[] dMinLat = new double[1];
		double[] dMaxLon = new double[1];
		double[] dMaxLat = new double[1];

		DrawMountPointView mountPointView = (DrawMountPointView)findViewById(R.id.mountPointView);

		// These defaults are used only when there are no points and no valid location; scale stays
		// -1 unless zoomToFit runs on the points' bounds.
		double lon = 114.0;
		double lat = 23.0;
		float scale = -1.0f;
		if(mountPointView.computeBounds(dMinLon, dMinLat, dMaxLon, dMaxLat))
		{
			// The centre is the midpoint of the bounds, so longitudes 113 and 115 give 114.
			lon = (dMinLon[0] + dMaxLon[0]) / 2.0;
			lat = (dMinLat[0] + dMaxLat[0]) / 2.0;
			scale = mapHandler.zoomToFit(dMinLat[0], dMinLon[0],  dMaxLat[0], dMaxLon[0]);
		}
		else if( com.melvilor.device.location.LocationManager2.getInstance().isLocationValid())
		{
			lon = com.melvilor.device.location.LocationManager2.getInstance().getLongitude();
			lat = com.melvilor.device.location.LocationManager2.getInstance().getLatitude();
		}
		
		mapHandler.moveTo(lat, lon, scale);
	}
}
