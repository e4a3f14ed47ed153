package com.melvilor.project.format.gps;

import com.melvilor.base.StringUtils;

/*
 * Track point: wraps the <trkpt> tag.
 */
public class GeoFeature {
	/**
	 * Tags are appended in call order, and toXml() appends the closing tags on every call, so it
	 * is meant to be called once per point.
	 */
	protected String xml = "<trkpt lat=\"";	// Internal xml representation to be saved
	protected boolean extensionsOpen = false;	// determines if extensions tag is opened (possibly true) or not
	
	/* Creates a new track point. Usually created by addPoint of GeoLayer
	 */
	public GeoFeature(double lat, double lon)
	{
		// Track point coordinates use 8 decimals, e.g. 45.1 becomes "45.10000000".
		xml += StringUtils.format2("%.8f", lat);
		xml += "\" lon=\"";
		xml += StringUtils.format2("%.8f", lon);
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
		
		xml += "</trkpt>\n";
		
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
		    // Elevation keeps 7 decimals, e.g. 12.5 becomes "12.5000000".
		    addElement("ele", StringUtils.format2("%.7f", elevation));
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
	
	/*
	 * Add "time" field (skipped when empty)
	 */
	public void addTime(String time)
	{
		if (!"".equals(time))
		{
			addElement("time", time);
		}
	}
	
	
	/* 
	 * If extensions are not yet opened, they are opened by this method
	 */
	public void openExtensions()
	{
		// Elements added after this call land inside <extensions>, so plain fields must be added
		// first.
		if(!extensionsOpen) {
			xml +="<extensions>";
			extensionsOpen = true;
		}
	}
};
