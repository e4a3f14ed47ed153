package com.melvilor.project.format.gps;

import com.melvilor.base.StringUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/*
 * Writes a GPX file: header, waypoints and tracks.
 */
public class GeoWriter extends FormatBase {
	/**
	 * Written as the metadata description when the writer is created with only_waypoints set.
	 */
	private final static String WAYPOINT_ONLY_NOTE = "gpsVP file only for waypoints";

	public boolean waypointsOnly;
	public FileOutputStream output;
	
	private GeoLayerWriter currentTrack = null; // current track
	private Waypoint currentWaypoint = null; // current waypoint
	
	public GeoWriter(final String pathname, final String creator, boolean only_waypoints, double minlat, double minlon, double maxlat, double maxlon) throws IOException
	{
		/* The bounds are written to the metadata only when both the latitude
		 * and the longitude ranges are non-empty.
		 * If only_waypoints is true, the metadata notes that the file holds waypoints only.
		 */
		output = new FileOutputStream(pathname);
		waypointsOnly = only_waypoints;
		
		if (output == null) {
			throw new IOException("Error while opening file");
		}
		// Writes the file header
		write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
		
		write("<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" version=\"1.1\" creator=\"" + creator + "\">\n");
		
		// Bounds use 11 decimals, e.g. minlat 45.1 becomes "45.10000000000".
		if(minlat!=maxlat && minlon!=maxlon) {
			String bounds = "<bounds minlat=\"%.11f\" minlon=\"%.11f\" maxlat=\"%.11f\" maxlon=\"%.11f\"/>\n";
			bounds = StringUtils.format2(bounds, minlat, minlon, maxlat, maxlon);
			if(waypointsOnly) {
				write("<metadata>\n" + bounds + "<desc>" + WAYPOINT_ONLY_NOTE + "</desc>\n</metadata>\n");
			} else {
				write("<metadata>\n" + bounds + "</metadata>\n" );
			}
		} else if (waypointsOnly) {
			write("<metadata>\n<desc>" + WAYPOINT_ONLY_NOTE + "</desc>\n</metadata>\n");
		}
		
	}
	
	/*
	 * Closes the current track, if any, and starts a new one
	 */
	public void startTrack() throws IOException 
	{
		if (this.currentTrack!=null) {
			this.currentTrack.close();
		}
		
		// A new track writes nothing yet: its <trk> header stays buffered until its first segment
		// starts or it is closed.
		this.currentTrack = new GeoLayerWriter(this);
	}
	
	/*
	 * Writes the pending waypoint, if any, and starts a new one
	 */
	public void addWaypoint(double dLatitute, double dLongitude) throws IOException
	{
		// A waypoint is written only when the next one starts or the file closes, so callers can
		// keep adding fields through getWaypoint() until then.
		if (this.currentWaypoint!=null) {
			write(this.currentWaypoint.toXml());
		}
		this.currentWaypoint = new Waypoint(dLatitute, dLongitude);
	}		
	

	/* 
	 * Returns the current track (null if none)
	 */
	public GeoLayerWriter getTrack() {
		return this.currentTrack;
	}
	
	public Waypoint	getWaypoint() {
		return this.currentWaypoint;
	}
	

	
	
	// Close the current file
	// close() must be called otherwise the closing tags will not be written 
	// and the file will result corrupted!
	public void close() throws IOException
	{
		if (this.output == null) return; // Nothing to do without an open stream
		
		if (this.currentTrack!=null) {
			this.currentTrack.close();
		}
		if (this.currentWaypoint!=null) {
			write(this.currentWaypoint.toXml());
		}
		
		write("</gpx>\n");
		
		try {
			// A failed sync is ignored so the stream is still closed.
			this.output.getFD().sync(); // Wait for OS to physically write byte to disk
		}catch(Exception e){};
		
		this.output.close();
	}
	
	// Writes a string
	public void write(final String s) throws IOException
	{
		try {
			this.output.write(s.getBytes("UTF-8"));
		} catch (IOException e) {
			throw new IOException("An error hanppened while writting data");
		}
	}
	
	@Override
	public void finalize()
	{
	}
}
