package com.melvilor.project.format.gps;

import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.coordconvert.tagBLHCoord;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

// Writes placemarks, folders and documents to a KML file.
public class KmlWriter
{	
	/**
	 * All writers append straight to this stream: open() must come first, and close() must
	 * come last.
	 */
	private FileOutputStream output;

	/**
	 * Closes the <coordinates> and <Point> opened by writeIconPointStyle() or writeCameraPoint().
	 */
	private boolean endPoint() throws IOException
	{
		String stringOut = StringUtils.format2(
				"</coordinates>\r\n" +
						"</Point>\r\n");
		output.write(stringOut.getBytes());
		return true;
	}

	private boolean writePolyStyle(int fillColor, int lineColor) throws IOException
	{
		// KML colors are aabbggrr: "ff" makes the color opaque and the int follows in
		// blue-green-red order, e.g. 0x0000ff gives "ff0000ff", which KML shows as red. Values
		// above 0xFFFFFF give more than 8 digits.
		String stringOut = StringUtils.format2(
				"%s%s%s%06x%s" +
						"%s",
						"<Style>\r\n",
						"<PolyStyle>\r\n",
						"<color>ff", fillColor, "</color>\r\n",
						"<colorMode>random</colorMode>");

		// A fill color of 0 turns fill off. addPlacemark() always passes 0, so polygons draw only
		// their outline.
		if (fillColor == 0)
		{
			stringOut += "<fill>0</fill>";
		}

		stringOut += StringUtils.format2(
				"%s" +
				"%s%s%06x%s" +
				"%s%s%s",
				"</PolyStyle>\r\n",
				"<LineStyle>\r\n",
				"<color>ff", lineColor, "</color>\r\n",
				"<width>2</width>\r\n",
				"</LineStyle>\r\n",
				"</Style>\r\n");
		output.write(stringOut.getBytes());
		return true;
	}

	private boolean endDocument()
	{
		// A write error is swallowed and reported only through the false return.
		boolean ok = false;
		String stringOut = StringUtils.format2(
				"</Document>\r\n" +
						"</kml>\r\n");
		try {
			output.write(stringOut.getBytes());
			ok = true;
		} catch (IOException e) { }
		return ok;
	}
	private void closeStream()
	{
		try { output.close(); } catch (Exception e) {};
	}

	private boolean isExtendedKml()
	{
		return AppUtils.getInstance().isKmlExtended();
	}

	private boolean writeIconStyle(String url) throws IOException
	{
		String iconStyle = StringUtils.format2("%s%s%s%f%s",
				"<Style>" +
						"<IconStyle>" +
						"<Icon>" +
						"<href>\r\n",

				url,

				"</href>" +
						"</Icon>" +
						"<scale>0.67</scale>" +
						"</IconStyle>" +
						"</Style>\r\n");
		output.write(iconStyle.getBytes());
		return true;
	}

	/**
	 * Heading is in degrees, written with 6 decimals.
	 */
	private boolean writeIconStyleWithHeading(String url, double bearing) throws IOException
	{
		String iconStyle = StringUtils.format2("%s%s%s%f%s",
				"<Style>" + "<IconStyle>" + "<Icon>" + "<href>\r\n",

				url,

				"</href>" + "</Icon>" + "<scale>0.67</scale>" + "<heading>",
		
				bearing,
		
						"</heading>" + "</IconStyle>" + "</Style>\r\n");
		output.write(iconStyle.getBytes());
		return true;
	}

	private boolean startLineString() throws IOException
	{
		// clampedToGround makes KML ignore the altitude written with each coordinate.
		String stringOut = StringUtils.format2("%s%s%s%s",
				"<LineString>\r\n",
				"<tessellate>0</tessellate>\r\n",
				"<altitudeMode>clampedToGround</altitudeMode>\r\n",
				"<coordinates>\r\n");
		output.write(stringOut.getBytes());
		return true;
	}

	private boolean endLineString() throws IOException
	{
		String stringOut = StringUtils.format2("</coordinates>\r\n" +
				"</LineString>\r\n");
		output.write(stringOut.getBytes());
		return true;
	}


	private boolean writeLineStyle(int trackColor, int trackWidth) throws IOException
	{
		String stringOut = StringUtils.format2("%s%s%s%06x%s" +
				"%s%d%s%s%s",
				"<Style>\r\n",
				"<LineStyle>\r\n",
				"<color>ff", trackColor, "</color>\r\n",
				"<width>", trackWidth, "</width>\r\n",
				"</LineStyle>\r\n",
				"</Style>\r\n");
		output.write(stringOut.getBytes());
		return true;
	}

	private boolean startPolygon() throws IOException
	{
		// tessellate 1 lets the polygon edges follow the terrain.
		String stringOut = StringUtils.format2("%s%s%s" +
				"%s%s",
				"<Polygon>\r\n",
				"<tessellate>1</tessellate>\r\n",
				"<outerBoundaryIs>\r\n",
				"<LinearRing>\r\n",
				"<coordinates>\r\n");
		output.write(stringOut.getBytes());
		return true;
	}

	private boolean endPolygon() throws IOException
	{
		String stringOut = StringUtils.format2("</coordinates>\r\n" +
				"</LinearRing>\r\n" +
				"</outerBoundaryIs>\r\n" +
				"</Polygon>\r\n");
		output.write(stringOut.getBytes());
		return true;
	}

	private boolean writeLookAt(double longitude, double latitude, double altitude) throws IOException
	{
		// The view looks straight down (tilt 0), north up, from a range of 500.
		String stringOut = StringUtils.format2("<LookAt>\r\n"
				+ "%s"
				+ "<range>500</range>\r\n"
				+ "<tilt>0</tilt>\r\n"
				+ "<heading>0</heading>\r\n</LookAt>\r\n"
				, StringUtils.format2("<longitude>%f</longitude>\r\n"
						+ "<latitude>%f</latitude>\r\n"
						+ "<altitude>%f</altitude>\r\n", longitude, latitude, altitude));
		output.write(stringOut.getBytes());
		return true;

	}

	private boolean writeDescription(String description) throws IOException
	{
		// An empty description writes no tag; a null description throws.
		if (description.isEmpty())
			return true;

		String stringOut = StringUtils.format2("<description>%s</description>\r\n",escapeXml(description));
		output.write(stringOut.getBytes(StandardCharsets.UTF_8));
		return true;
	}

	private boolean startPlacemark() throws IOException
	{
		String stringOut = StringUtils.format2("<Placemark>\r\n");
		output.write(stringOut.getBytes());
		return true;
	}

	private boolean writeName(String name) throws IOException
	{
		String stringOut = StringUtils.format2("<name>%s</name>\r\n", escapeXml(name));
		output.write(stringOut.getBytes(StandardCharsets.UTF_8));
		return true;
	}

	private static String escapeXml(String s)
	{
		// Ampersands are escaped by the callers, whose descriptions are entity-encoded HTML.
		if (s == null) return s;
		return s.replace("<", "&lt;").replace(">", "&gt;");
	}


	private boolean endPlacemark() throws IOException
	{
		String stringOut = StringUtils.format2("</Placemark>\r\n");
		output.write(stringOut.getBytes());
		return true;
	}

	private boolean writeCoordinate(double longitude, double latitude, double altitude) throws IOException
	{
		// KML order is longitude,latitude,altitude, e.g. (12.5, 45.1, 100) becomes
		// "\t12.5000000000,45.1000000000,100.0000".
		String stringOut = StringUtils.format2("\t%.10f,%.10f,%.4f\r\n", longitude, latitude, altitude);
		output.write(stringOut.getBytes());
		return true;
	}


	// Writes a complete point with inline coordinates (extended KML)
	private boolean writePoint(int color, double longitude, double latitude, double altitude) throws IOException
	{
		// Writes a complete Point, so no endPoint() follows it.
		String stringOut = "";
		stringOut += "<Point>\r\n";
		stringOut += StringUtils.format2("<coordinates>%.10f,%.10f,%.4f</coordinates>\r\n", longitude, latitude, altitude);
		stringOut += "</Point>\r\n";
		output.write(stringOut.getBytes());
		return true;
	}

	private boolean writeIconPointStyle(int color) throws IOException
	{
		// #khStyle is defined only in the non-extended header. This leaves <Point><coordinates>
		// open for writeCoordinate() and endPoint().
		String stringOut = StringUtils.format2("%s%s%s%s%06x" +
				"%s%s%s%s%s",
				"<styleUrl>#khStyle</styleUrl>\r\n",
				"<Style>\r\n",
				"<IconStyle>\r\n",
				"<color>ff", color, "</color>\r\n",
				"</IconStyle>\r\n",
				"</Style>\r\n",
				"<Point>\r\n",
				"<coordinates>\r\n");
		output.write(stringOut.getBytes());
		return true;
	}

	/**
	 * The argument goes into the icon href. A label scale of 0 hides the placemark name.
	 */
	private boolean writeCameraPoint(String friendlyName) throws IOException
	{
		// Icon style with a hidden label, then opens the point coordinates
	    String stringOut = StringUtils.format2(
		    "<Style>\r\n" +
		    "<IconStyle>\r\n" +
		    "<scale>0.6</scale>\r\n" +
		    "<color>fff0ff0f</color>\r\n" +
		    "<Icon><href>%s</href></Icon>\r\n" +
		    "</IconStyle>\r\n" +
		    "<LabelStyle>\r\n" +
		    "<scale>0.0</scale>\r\n" +
		    "</LabelStyle>\r\n" +
		    "</Style>\r\n" +
		    "<Point>\r\n" +
		    "<coordinates>\r\n",
		    friendlyName
	    );	
		output.write(stringOut.getBytes());
		return true;
 	}

	/**
	 * @param  previous The coordinate before this one
	 * @param  current The coordinate we are calculating the turn for
	 * @param next the coordinate following the current one
	 * @return returns change in bearing between -180 and + 180
	 */
	double bearingChange(tagBLHCoord previous, 
		tagBLHCoord current,
		tagBLHCoord next)
	{
		// Angles are taken in degree space, counterclockwise from east, so a positive result is a
		// left turn. Example: (lat,lon) 0,0 then 0,1 then 1,1 gives 0, which becomes 360, then 90;
		// 90-360=-270, which wraps to +90.
		double dy = current.getLatitude() - previous.getLatitude();
		double dx = current.getLongitude() - previous.getLongitude();
		double angle0 =	Math.atan2(dy, dx) * 180.0 / Math.PI;
		// Shifts angles from (-180,0] into [180,360), so both angles lie in the same range before
		// they are subtracted.
		if (angle0 < 1.0e-9) angle0 += 360.0;

		dy = next.getLatitude() - current.getLatitude();
		dx = next.getLongitude() - current.getLongitude();
		double angle1 =	Math.atan2(dy, dx) * 180.0 / Math.PI;
		if (angle1 < 1.0e-9) angle1 += 360.0;

		double diff = angle1 - angle0;
		if (diff < -180.0) diff += 360.0;
		if (diff > 180.0) diff -= 360.0;
		return diff; 		
	}

	// Writes one placemark for the item, according to its type
	// (0 waypoint, 1 route, 2 polygon, 3 camera; other types are skipped)
	public void addPlacemark(KmlPlacemark item)
	{
		if (item == null) return;
		// On a write failure the stream is closed and the error is not passed on; the placemark
		// may be left partly written.
		try
		{
			switch (item.getType())
			{
			case 0:		//Waypoint

				// A waypoint with no coordinates writes nothing; coordinates after the first are
				// ignored.
				if (item.getCoordinates().size() >= 1)
				{
					tagBLHCoord blh = item.getCoordinates().get(0);
					startPlacemark();
					writeName(item.getName());
					writeDescription(item.getDescription());
					if (isExtendedKml())
					{
						writePoint(item.getColor(), blh.getLongitude(), blh.getLatitude(), blh.getAltitude());
					}
					else
					{
						writeIconPointStyle(item.getColor());
						writeCoordinate(blh.getLongitude(), blh.getLatitude(), blh.getAltitude());
						endPoint();
					}
					endPlacemark();
				}
				break;
			case 1:		//Route
				// A route is written even with no coordinates, as an empty LineString.
				startPlacemark();
				writeName(item.getName());
				writeDescription(item.getDescription());
				writeLineStyle(item.getColor(), 2);
				startLineString();
				for (int i=0; i<item.getCoordinates().size(); ++i )
				{
					tagBLHCoord blh = item.getCoordinates().get(i);
					writeCoordinate(blh.getLongitude(), blh.getLatitude(), blh.getAltitude());
				}
				endLineString();
				endPlacemark();
				break;
			case 2:	//Polygon
				startPlacemark();
				writeName(item.getName());
				writeDescription(item.getDescription());
				writePolyStyle(0, item.getColor());
				startPolygon();
				for (int i=0; i<item.getCoordinates().size(); i++ )
				{
					tagBLHCoord blh = item.getCoordinates().get(i);
					writeCoordinate(blh.getLongitude(), blh.getLatitude(), blh.getAltitude());
				}
				// A KML LinearRing must end on its first point, so the first coordinate is
				// repeated; 3 corners give 4 coordinates.
				if (item.getCoordinates().size() > 2)
				{
					tagBLHCoord blh = item.getCoordinates().get(0);
					writeCoordinate(blh.getLongitude(), blh.getLatitude(), blh.getAltitude());
				}
				endPolygon();
				endPlacemark();
				break;
			case 3:	//Camera
				if (item.getCoordinates().size() >= 1)
				{
					tagBLHCoord blh = item.getCoordinates().get(0);
					startPlacemark();
					writeName(item.getName());
					writeDescription(item.getDescription());
					writeCameraPoint("http://maps.google.com/mapfiles/kml/shapes/camera.png");
					writeCoordinate(blh.getLongitude(), blh.getLatitude(), blh.getAltitude());
					endPoint();
					endPlacemark();
				}
				break;

			}
		} catch (IOException e) { closeStream();}
	}

	// Opens the file and writes the document header, named after the file
	public boolean open(String pathname, boolean showIcons) throws IOException
	{
		// Reopening drops the previous stream without writing its closing tags.
		try { if (output != null) output.close(); } catch (Exception e) {};

		output = new FileOutputStream(pathname);

		// Strips the extension, then the directories, e.g. "/data/export/site1.kml" becomes
		// "site1".
		String docName = pathname;
		if (docName.indexOf('.') >= 0)
			docName = docName.substring(0, docName.lastIndexOf('.'));

		if (docName.indexOf('/') >= 0)
			docName = docName.substring(docName.lastIndexOf('/') + 1);


		return writeDocumentHeader(docName, showIcons);
	}

	public void close()
	{
		// Writes only </Document></kml>, so every beginFolder() must be matched by endFolder()
		// before this call.
		endDocument();
		try {
			output.flush();
			try {this.output.getFD().sync(); // Wait for OS to physically write byte to disk
			}catch(Exception e){}
			output.close();
		} catch (IOException e) { }

	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		// Closes a stream left open when close() was not called; no closing tags are written.
		closeStream();
	}

	/** starts a folder, should be closed with endFolder()
	 *
	 * @param name folder name
	 * @return success
	 */
	public boolean beginFolder(String name) throws IOException
	{
		String stringOut = StringUtils.format2("<Folder>\r\n<name>%s</name>\r\n<open>1</open>\r\n", name);
		output.write(stringOut.getBytes());
		return true;
	}

	public boolean endFolder() throws IOException
	{
		String stringOut = "</Folder>\r\n";
		output.write(stringOut.getBytes());
		return true;
	}

	/** starts a document, alias to writeDocumentHeader
	 *
	 * @param docName document name
	 * @return success
	 */
	public boolean startDocument(String docName)
	{
		// This writes the XML declaration and <kml> root, which open() already writes, so it
		// belongs only on a stream that has no header yet.
		return writeDocumentHeader(docName, false);
	}


	/** start a document. An open file is required, the document created is put in the file
	 *
	 * @param docName the created document name
	 * @param showIcons flag controlling label display
	 * @return true if the document was created, false otherwise(write error, no file..)
	 */
	public boolean writeDocumentHeader(String docName, boolean showIcons)
	{
		try {
			String stringOut = "";

			boolean extendedKml = isExtendedKml();
			// The extended header declares the gx and atom namespaces but no khStyle; extended
			// waypoints use writePoint() instead.
			if (extendedKml)
			{
				stringOut += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +
						"<kml xmlns=\"http://www.opengis.net/kml/2.2\" " +
						"xmlns:gx=\"http://www.google.com/kml/ext/2.2\" " +
						"xmlns:kml=\"http://www.opengis.net/kml/2.2\" " +
						"xmlns:atom=\"http://www.w3.org/2005/Atom\">\r\n";

				stringOut += StringUtils.format2("<Document>\r\n<name>%s</name>\r\n<open>1</open>\r\n", docName);
				output.write(stringOut.getBytes());
			}
			else
			{
				stringOut = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<kml xmlns=\"http://www.opengis.net/kml/2.2\">\r\n" +
						"<Document>\r\n<name>" + docName + "</name>\r\n<open>1</open>\r\n";

				output.write(stringOut.getBytes());

				stringOut = StringUtils.format2("%s%s%s%s%s" +
								"%s%s%s%s",
								"<Style id=\"khStyle\">\r\n",
								"<IconStyle>\r\n",
								"<scale>0.6</scale>\r\n",
								"<Icon><href>http://maps.google.com/mapfiles/kml/shapes/donut.png</href></Icon>\r\n",
								"</IconStyle>\r\n",
								"<LabelStyle>\r\n", (showIcons ? "<scale>0.7</scale>\r\n" : "<scale>0.0</scale>\r\n"),
								"</LabelStyle>\r\n",
								"</Style>\r\n"
								);
				output.write(stringOut.getBytes());
			}
			return true;

		} catch (Exception e) { return false; }

	}
	
	
	/**
	 * Inner, non-static class, so instances need an enclosing writer, e.g. writer.new
	 * KmlPlacemark().
	 */
	public class KmlPlacemark
	{
		/**
		 * 0 waypoint, 1 route, 2 polygon, 3 camera; addPlacemark() skips other values.
		 */
		private int type = 0;
		/**
		 * getCoordinates() returns this list itself, so changes made through it affect the
		 * placemark.
		 */
		private ArrayList<tagBLHCoord> coordinates = new ArrayList<tagBLHCoord>();
		private String description = "";
		private String name = "";
		/**
		 * Written after the "ff" alpha exactly as given, so KML reads it as 0xBBGGRR.
		 */
		private int color;

		/** add coordinate to the collection
		 *
		 * @param coordinate
		 */
		public void addCoordinate(tagBLHCoord coordinate)
		{
			coordinates.add(coordinate);
		}

		public void clearCoordinates()
		{
			coordinates.clear();
		}

		public int getColor()
		{
			return color;
		}

		public ArrayList<tagBLHCoord> getCoordinates()
		{
			return coordinates;
		}

		public String getDescription()
		{
			return description;
		}

		public String getName()
		{
			return name;
		}

		public int getType()
		{
			return type;
		}

		public void setColor(int color)
		{
			this.color = color;
		}

		public void setDescription(String description)
		{
			this.description = description;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public void setType(int type)
		{
			this.type = type;
		}
	};
}
