package com.melvilor.project.format.gps;

import com.melvilor.base.StringUtils;

/**
 * Waypoint: wraps the <wpt> tag.
 * Additional fields are written inside an <extensions> tag.
 */

public class Waypoint
{
	/**
	 * Fields are appended in call order; toXml() adds the closing tags on every call, so call it
	 * once.
	 */
	protected String xml = "<wpt lat=\"";	// Internal xml representation to be saved
	protected boolean extensionsOpen = false;	// determines if extensions tag is opened (possibly true) or not
	
	/* Creates a new waypoint. Usually created by addWaypoint of GeoWriter
	 */
	public Waypoint(double lat, double lon)
	{
		// Waypoint coordinates use 12 decimals, e.g. 45.1 becomes "45.100000000000".
		xml += StringUtils.format2("%.12f", lat);
		xml += "\" lon=\"";
		xml += StringUtils.format2("%.12f", lon);
		xml += "\">";
	}
	
	/* 
	 * Returns the prepared XML string, closing the extensions if open.
	 */
	public String toXml()
	{
		if(extensionsOpen) {
			xml += "</extensions>";
		}
		
		xml += "</wpt>\n";
		
		return xml;
	}
	

	
	/*
	 * Adds elevation.
	 * The value -777 means no elevation and is ignored.
	 */
	public void addElevation(double elevation)
	{
		if (-777.0 != elevation)
		{
		    // Waypoint elevation is written with no decimals, unlike track points, which keep 7.
		    addElement("ele", StringUtils.format2("%.0f", elevation));
		}
	}
	
	/*
	 * Add a tag of form <a>b</a>, where a and b are strings
	 * The operation is "dangerous" (no tag-based argument validation): call on previous tested fields only!
	 */
	public void addElement(String name, String value)
	{
		xml += "<" + name + ">" + value + "</" + name + ">";
	}
	
	/*
	 * Add "name" field
	 */
	public void addName(String nm)
	{
		addElement("name", nm);
	}
	
	/**
	 * Add field for OSM tags (if the key is non-empty)
	 */
	public void addOsmTag(String key, String value)
	{
		// An empty key writes nothing; a null key throws.
		if (key.length()>0)
		{
			// This opens extensions, so name and elevation must be added before any OSM tag or
			// radius, or they end up inside <extensions>.
			openExtensions();
			xml += "<gpsVP:osm k=\"" + key + "\" v=\"" + value + "\"/>";
		}
	}
	
	/** 
	 * Add radius extension (if non-zero)
	 */
	public void addRadius(int radius)
	{
		// Zero means no radius and writes nothing.
		if(radius != 0)
		{
			openExtensions();
			addElement("gpsVP:radius", StringUtils.format2("%d", radius));
		}
	}

	
	
	/* 
	 * If extensions are not yet opened, they are opened by this method
	 */
	public void openExtensions()
	{
		if(!extensionsOpen) {
			xml +="<extensions>";
			extensionsOpen = true;
		}
	}
};
