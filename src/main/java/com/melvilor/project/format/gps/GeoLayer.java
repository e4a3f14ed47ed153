package com.melvilor.project.format.gps;

import java.io.IOException;

/**
 * Track segment: wraps the <trkseg> tag and writes its points through the writer.
 * Each point is written when the next one is added or when the segment is closed.
 */
public class GeoLayer
{
	GeoWriter writer;
	GeoFeature point = null; // current point
	/**
	 * Holds only the extensions block and the closing tag; points go straight to the writer.
	 */
	String xml; // Internal storage of segment data to be saved
	boolean extensionsOpen; // used internally if extensions are opened
	
	/* Creates a new segment and writes its opening tag
	 */
	public GeoLayer(GeoWriter wr) throws IOException
	{
		writer = wr;
		point = null;
		xml = "";
		extensionsOpen = false;
		writer.write("<trkseg>\n"); // open segment tag 
	}
	
	/*
	 * Adds a new point to the segment, writing the previous one.
	 * Ignored once extensions are open.
	 */
	public void addPoint(final double dLatitute, final double dLongitude) throws IOException
	{
		// Extension content is buffered and written at close(), after all points, so points added
		// once it is open are dropped rather than written after it.
		if(!extensionsOpen) {
			if (point != null) {
				writer.write( point.toXml() );
			}
			point = new GeoFeature(dLatitute, dLongitude);
		}
	}
	
	/* 
	 * Get the last opened point (if any)
	 */
	public GeoFeature getPoint() {
		return point;
	}
	
	/*
	 * Closes the segment.
	 */
	public void close() throws IOException
	{
		// With extensions open, the pending point was already written by openExtensions(), so it
		// is not written again.
		if(extensionsOpen) {
			xml += "</extensions>";
			extensionsOpen = false;
		}
		else {
			if (point != null) {
				writer.write( point.toXml() );
				
			}
		}
		xml += "</trkseg>\n";
		writer.write(xml);
	}
	

	/*
	 * Adds an element to the extensions; ignored unless extensions are open.
	 */
	public void addExtension(String name, final String value)
	{
		if (extensionsOpen) {
			xml += "<" + name + ">" + value + "</" + name + ">";
		}
	}
	
	/* 
	 * Writes the pending point and opens the extensions if not yet open.
	 * After this method has been called, any addPoint(...) calls are discarded
	 */
	public void openExtensions() throws IOException
	{
		if (point != null) {
			writer.write(point.toXml() );
		}
		if(!extensionsOpen) {
			// Assigned rather than appended because xml is still empty here: only close() and
			// addExtension() add to it, and addExtension() needs extensions open.
			xml = "<extensions>";
			extensionsOpen = true;
		}
	}
	
}
