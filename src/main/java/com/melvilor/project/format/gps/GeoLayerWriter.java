package com.melvilor.project.format.gps;

import java.io.IOException;

/*
 * Track: wraps the <trk> tag and its segments.
 */
public class GeoLayerWriter
{
	protected GeoWriter writer;
	protected GeoLayer segment = null;
	/**
	 * Buffers <trk>, name, description and extensions until the first segment starts, so they come
	 * before the first <trkseg>.
	 */
	protected String xml;
	protected boolean extensionsOpen;	// If extensions tag is actually open (some other fields can be written)
	
	public GeoLayerWriter(GeoWriter wr)
	{
		writer = wr;
		segment = null;
		xml = "<trk>\n";
		extensionsOpen = false;
	}
	

	
	// Starts a new segment: the track header is written before the first one, later the previous segment is closed
	public void startSegment() throws IOException
	{
		if (extensionsOpen) {
			xml += "</extensions>";
			extensionsOpen = false;
		}
		
		// First segment: flush the buffered track header. Later segments only close the previous
		// one, because the header is already written.
		if (segment == null)
		{
			xml += "\n";
			writer.write(xml);
			xml = "";
		}
		else if (segment != null) {
			segment.close();
		}
		
		this.segment = new GeoLayer(this.writer);
	}
	

	

		
	/*
	 * Get the last opened segment (if any)
	 */
	public GeoLayer getSegment() {
		return this.segment;
	}

	// Closes the track: called before saving
	public void close() throws IOException
	{
		// Without a segment the header is still buffered and is written here, so a track with no
		// segments still gets its <trk> and name.
		if (this.segment != null) {
			this.segment.close();
		} else {
			if (!xml.equals(""))
			{
				if (extensionsOpen) {
					xml += "</extensions>";
					extensionsOpen = false;
				}
				if (segment == null) {
					writer.write(xml);
				}
			}
		}
		writer.write("</trk>\n");
	}

	public void addDescription(String desc)
	{
		addElement("desc", desc);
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
	 * Write the name of the item
	 */
	public void addName(String nm)
	{
		addElement("name", nm);
	}
	
	/* 
	 * If extensions are not yet opened, they are opened by this method
	 */
	public void openExtensions()
	{
		if(!extensionsOpen) {
			xml += "<extensions>";
			extensionsOpen = true;
		}
	}
};
