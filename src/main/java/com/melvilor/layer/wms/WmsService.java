/*
 * Holds one WMS endpoint's state and builds its request URLs. parseUrl comes first: it keeps the
 * typed URL, splits off the base address and the query parameters (including any version), and
 * clears the values read from the server. parseCapabilities then reads the server's XML into the
 * version, title, request links and a flat layer list. buildGetCapabilitiesUrl and buildGetMapUrl
 * assemble requests from that state, passing along only typed parameters whose names are in none
 * of the three name sets. buildBboxUrlPrefix is a static helper that does a similar split without
 * touching any instance state.
 */
package com.melvilor.layer.wms;

import android.util.Log;

import com.melvilor.base.AppUtils;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * WMS service description built from a service URL and its GetCapabilities document.
 */
public class WmsService
{
	/**
	 * Compared as plain strings with compareTo; for example "1.1.1" sorts before "1.3.0" because
	 * '1' < '3' at the third character.
	 */
	public static String VERSION_1_0_0 = "1.0.0";
	public static String VERSION_1_1_0 = "1.1.0";
	public static String VERSION_1_1_1 = "1.1.1";
	public static String VERSION_1_3_0 = "1.3.0";
	private String serviceTitle = "";
	private String baseUrl = "";       // base part of GetMap URL
	/**
	 * Set from the capabilities document; when it is empty, buildGetMapUrl builds on baseUrl
	 * instead.
	 */
	private String getUrl = "";        // GET implementation URL
	private String postUrl = "";        // POST implementation URL
	private String serviceException = "";    // service exception text
	private String requestedUrl = "";               // requested url
	/**
	 * Query pairs taken from the typed URL, with keys kept as written, so getCustomParam lookups
	 * are case-sensitive.
	 */
	private Map<String, String> customParams = new HashMap<>();
	/**
	 * Empty means unknown; getEffectiveVersion then reports 1.3.0.
	 */
	private String version = "";
	private ArrayList<WmsLayer> layers = new ArrayList<>();
	
	/**
	 * The three sets hold upper-case names; appendCustomParams drops any typed parameter whose
	 * upper-cased key appears in one of them.
	 */
	private Set<String> reservedParamNames  = new HashSet<>();
	private Set<String> standardParamNames  = new HashSet<>();
	private Set<String> extraParamNames  = new HashSet<>();
	
	public static final int TILE_SIZE = 256;

	public WmsService()
	{
		super();
		
		// Names are upper-cased when stored so that the later check ignores case; "propertyName"
		// is held as PROPERTYNAME.
		reservedParamNames.add("service".toUpperCase());
		reservedParamNames.add("version".toUpperCase());
		reservedParamNames.add("request".toUpperCase());
		reservedParamNames.add("namespace".toUpperCase());
		reservedParamNames.add("format".toUpperCase());
		reservedParamNames.add("rootLayer".toUpperCase());
		
		// standard GetMap parameters
		standardParamNames.add("service".toUpperCase());
		standardParamNames.add("version".toUpperCase());
		standardParamNames.add("request".toUpperCase());
		standardParamNames.add("layers".toUpperCase());
		standardParamNames.add("styles".toUpperCase());
		standardParamNames.add("srs".toUpperCase());
		standardParamNames.add("crs".toUpperCase());
		standardParamNames.add("bbox".toUpperCase());
		standardParamNames.add("width".toUpperCase());
		standardParamNames.add("height".toUpperCase());
		standardParamNames.add("format".toUpperCase());
		standardParamNames.add("transparent".toUpperCase());
		standardParamNames.add("bgcolor".toUpperCase());
		standardParamNames.add("exceptions".toUpperCase());
		standardParamNames.add("time".toUpperCase());
		standardParamNames.add("sld".toUpperCase());
		standardParamNames.add("sld_body".toUpperCase());

		// GetFeatureInfo parameters
		extraParamNames.add("query_layers".toUpperCase());
		extraParamNames.add("info_format".toUpperCase());
		extraParamNames.add("feature_count".toUpperCase());
		extraParamNames.add("x".toUpperCase());
		extraParamNames.add("y".toUpperCase());
		extraParamNames.add("i".toUpperCase());
		extraParamNames.add("j".toUpperCase());
		extraParamNames.add("buffer".toUpperCase());

		// filter parameters
		extraParamNames.add("cql_filter".toUpperCase());
		extraParamNames.add("filter".toUpperCase());
		extraParamNames.add("propertyName".toUpperCase());

		// vendor parameters
		extraParamNames.add("exclude_nodata_result".toUpperCase());
		extraParamNames.add("LAYER".toUpperCase());
		extraParamNames.add("FEATURETYPE".toUpperCase());
		extraParamNames.add("RULE".toUpperCase());
		extraParamNames.add("SCALE".toUpperCase());
		extraParamNames.add("LANGUAGE".toUpperCase());
		extraParamNames.add("LEGEND_OPTIONS".toUpperCase());
	}
	
	/**
	 * Appends each allowed typed parameter as &key=value, with the value exactly as parsed, in
	 * HashMap iteration order, which is not fixed. Example: if map=a and Layers=x were typed, only
	 * &map=a is added, because LAYERS is a standard name.
	 */
	private void appendCustomParams(StringBuilder url)
	{
		for (String key : customParams.keySet())
		{
			boolean isReserved = false;
			
			String keyUpper = key.toUpperCase();
			if (reservedParamNames.contains(keyUpper) 
					|| standardParamNames.contains(keyUpper) 
					|| extraParamNames.contains(keyUpper))
			{
				isReserved = true;
			}
			
			if (!isReserved)
			{
				logDebug("check get custom param = " + key + "=" + customParams.get(key));
			    url.append("&");
			    url.append(key);
			    url.append("=");
			    url.append(customParams.get(key));
			}
		}
	}
	
	/**
	 * Falls back to 1.3.0 when neither the typed URL nor the capabilities root gave a version;
	 * GetMap requests, each parsed layer and isVersionBelow130 rely on this.
	 */
	private String getEffectiveVersion()
	{
		if (version.isEmpty())
		{
			return VERSION_1_3_0;
		}
		
		return version;
	}

	/**
	 * Rebuilds a URL ending with &BBOX= so the caller can append the box values. The address is
	 * the leading http text up to the first '?', '&' or whitespace; if nothing matches, the result
	 * starts with just ?SERVICE=WMS. Each key keeps its first value, and SERVICE and BBOX are
	 * dropped ignoring case. Example: a query of ?map=a&BBOX=1,2,3,4&map=b gives
	 * address?SERVICE=WMS&map=a&BBOX=.
	 */
	public static String buildBboxUrlPrefix(String baseUrlString)
	{
		String baseUrl = "", knvParams= "";
		
    	// Group 2 matches only when a '?' follows the address and the rest holds a key=value;
    	// otherwise it is null.
    	Pattern pattern = Pattern.compile("(http[^?\\s&]+)((?=\\?)(.+=.+))?");
    	Matcher matcher = pattern.matcher(baseUrlString);
    	List<String> keyList = new ArrayList<>();
    	List<String> valueList = new ArrayList<>();
    	if (matcher.find())
    	{
    		baseUrl = matcher.group(1);
    		
    		if (matcher.groupCount() > 2)
    		{
    			knvParams = matcher.group(2);
    			if (knvParams != null)
    			{
    				// get custom params
    				Matcher matcherParams = Pattern.compile("([^=&\\s\\?]+)(=)([^=&\\s\\?]*)").matcher(knvParams);
					// Keys are runs without '=', '&', '?' or whitespace; a value may be empty, as
					// in map=.
					while (matcherParams.find())
					{
						if (!keyList.contains(matcherParams.group(1)))
						{
							keyList.add(matcherParams.group(1));
							valueList.add(matcherParams.group(3));
						}
					}
    			}
    		}
    	}

    	// build standard params
    	StringBuilder serviceUrl = new StringBuilder();
    	serviceUrl.append(baseUrl);
    	serviceUrl.append("?");
    	serviceUrl.append("SERVICE=WMS");
    	
    	for (int i = 0; i < keyList.size(); ++i)
		{
    		if (!keyList.get(i).equalsIgnoreCase("SERVICE") && !keyList.get(i).equalsIgnoreCase("BBOX"))
    		{
				serviceUrl.append(TextFormat.format2("&%s=%s", keyList.get(i), valueList.get(i)));
    		}
		}

    	serviceUrl.append("&BBOX=");

    	return serviceUrl.toString();
	}

	private void logDebug(String message)
	{
		Log.i(this.getClass().getName(), message);
	}
	
	public void addLayer(WmsLayer layer)
	{
		layers.add(layer);
	}
	
	public String getBaseUrl()
	{
		return baseUrl;
	}

	/**
	 * @return  GetCapabilities query url
	 */
	public String buildGetCapabilitiesUrl()
	{
		// build default capabilities
		StringBuilder capabilitiesUrl = new StringBuilder();
		// Always built on baseUrl rather than the server's link, so it works before any
		// capabilities are read; VERSION is added only when one is known.
		capabilitiesUrl.append(baseUrl);
		capabilitiesUrl.append("?SERVICE=WMS");
		capabilitiesUrl.append("&REQUEST=GetCapabilities");
		if (!version.isEmpty())
		{
			capabilitiesUrl.append("&VERSION=");
			capabilitiesUrl.append(version);
		}

		appendCustomParams(capabilitiesUrl);

		return capabilitiesUrl.toString();
	}
	
	public String getCustomParam(String key)
	{
		return customParams.get(key);
	}

	public String getServiceException()
	{
		return serviceException;
	}
	
	/**
	 * Returns the first layer whose name matches exactly, case included, or null when none does.
	 */
	public WmsLayer findLayerByName(String name)
	{
		WmsLayer result = null;
		
		for (WmsLayer wmsLayer : layers)
		{
			if (wmsLayer.getName().equals(name))
			{
				result = wmsLayer;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the live list rather than a copy, so a caller's edits change this service's layers,
	 * and the next successful parse replaces them.
	 */
	public List<WmsLayer> getLayers()
	{
		return layers;
	}

	public String getServiceTitle()
	{
		return serviceTitle;
	}

	public String getRequestedUrl()
	{
		return requestedUrl;
	}

	/**
	 * Build GetMap URL with PNG format, transparency, 256x256 tiles and the given extra parameters
	 * @return getMap API URL ending with the BBOX parameter
	 */
	public String buildGetMapUrl(String bbox)
	{
		StringBuilder getMapUrl = new StringBuilder();
		// Without a server link, the typed base address is used and SERVICE=WMS is added; when the
		// server link already holds '?' or '&', SERVICE is not added.
		if (getUrl.isEmpty())
		{
			getMapUrl.append(baseUrl);
			getMapUrl.append("?");
			getMapUrl.append("SERVICE=WMS&");
		}
		else
		{
			// use server's URL
			getMapUrl.append(getUrl);
			// A server URL with no '?' and no '&' gets a query start; otherwise it is completed
			// so that it ends ready for another parameter.
			if (getUrl.indexOf('?') < 0 && getUrl.indexOf('&') < 0)
			{
				getMapUrl.append("?");
				getMapUrl.append("SERVICE=WMS&");
			}
			else if (!getUrl.endsWith("?") && !getUrl.endsWith("&"))
			{
				// Example: a link ending in ?map=a becomes ?map=a&REQUEST=GetMap..., while one
				// ending in '?' or '&' is used unchanged.
				getMapUrl.append("&");
			}
		}

		getMapUrl.append("REQUEST=GetMap");
		getMapUrl.append("&VERSION=");
		getMapUrl.append(getEffectiveVersion());
		getMapUrl.append("&FORMAT=");
		
		getMapUrl.append("image/png");
		
		// transparent
		getMapUrl.append("&TRANSPARENT=");
		getMapUrl.append(true);

		// tiles size of 256x256
		getMapUrl.append("&STYLES=");
		getMapUrl.append("&WIDTH="); 
		getMapUrl.append(TILE_SIZE);
		getMapUrl.append("&HEIGHT=");
		getMapUrl.append(TILE_SIZE);

		// custom params from the URL
		appendCustomParams(getMapUrl);
		

		//parameters from crs, bounds and other
		getMapUrl.append(bbox);
		
		// bbox parameter in the end
		getMapUrl.append("&BBOX=");

		// The bbox argument is inserted unchanged between the typed parameters and the trailing
		// &BBOX=, so it needs its own leading '&'; the caller appends the box values after this
		// result.
		return getMapUrl.toString();
	}
	
	public boolean isVersionBelow130 ()
	{
		// String comparison on the effective version, so an unknown version counts as 1.3.0 and
		// yields false, while "1.1.1" yields true.
		return getEffectiveVersion().compareTo(VERSION_1_3_0) < 0;
	}

	/**
	 * Reads a capabilities document into this service. It returns false only when the parser
	 * cannot be created or the parse throws, and the layer list is then left as it was. Otherwise
	 * it returns true, even when Service, Capability or Layer elements are missing. getUrl and
	 * postUrl are overwritten only when a matching link exists.
	 */
	public boolean parseCapabilities(InputStream inStream) throws Exception
	{
		ArrayList<WmsLayer> layerList = new ArrayList<>();

		// Cleared first so that exception text from an earlier document does not linger.
		serviceException = "";

		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

		// do not resolve external entities from the server's response
		try
		{
			// A rejected feature throws ParserConfigurationException, which is ignored; any
			// features after it in this block are then not set, and parsing goes on with the
			// parser's defaults.
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (ParserConfigurationException e)
		{
			// feature not supported by this parser
		}

		DocumentBuilder builder = null;
		Document document = null;
		try
		{
			builder = builderFactory.newDocumentBuilder();
			document = builder.parse(inStream);
		}
		catch (Exception e)
		{
			if (!AppUtils.debugFilePath.isEmpty())
			{
				// String.replace changes every occurrence, so a debug path ending Debug.dbg
				// becomes one ending Wms.txt.
				String logFile = AppUtils.debugFilePath.replace("Debug", "Wms").replace(".dbg", ".txt");
				DebugFileManager.writeLogLine(logFile, e.toString());
			}
			
			return false;
		}

		if (document != null)
		{
			Element docElement = document.getDocumentElement();

			// DOM getAttribute returns an empty string for a missing attribute, so a root without
			// a version leaves the version unknown. This also replaces any version parsed from the
			// typed URL.
			version = docElement.getAttribute("version");

			NodeList geostart = docElement.getElementsByTagName("Service");
			if (geostart.getLength() > 0)
			{
				// Takes the first Title in document order anywhere inside the first Service
				// element.
				NodeList title = ((Element)geostart.item(0)).getElementsByTagName("Title");
				if (title.getLength() > 0)
				{
					serviceTitle = title.item(0).getTextContent();
				}
			}
			
			NodeList layerstart = docElement.getElementsByTagName("Capability");
			if (layerstart.getLength() > 0)
			{
				// Only direct children of the first Capability element are scanned, picking out
				// Request and Layer.
				NodeList childNodes = layerstart.item(0).getChildNodes();
				for (int i = 0; i < childNodes.getLength(); ++i)
				{
					if (childNodes.item(i) instanceof Element)
					{
						Element element = (Element)(childNodes.item(i));
						
						// get available getMap url, else the getCapabilities one
						if (element.getTagName().equals("Request"))
						{
							NodeList getCapabilityNodeList = element.getElementsByTagName("GetMap");
							if (getCapabilityNodeList.getLength() <= 0)
								getCapabilityNodeList = element.getElementsByTagName("GetCapabilities");
							if (getCapabilityNodeList.getLength() > 0)
							{
								NodeList getNodeList = ((Element)getCapabilityNodeList.item(0)).getElementsByTagName("Get");
								if (getNodeList.getLength() > 0)
								{
									NodeList resourceNodeList = ((Element)getNodeList.item(0)).getElementsByTagName("OnlineResource");
									if (resourceNodeList.getLength() > 0)
									{
										// The GetMap Get link (else the GetCapabilities one) is
										// read; buildGetMapUrl uses it as the base of GetMap requests.
										getUrl = ((Element)resourceNodeList.item(0)).getAttribute("xlink:href");
									}
								}

								NodeList postNodeList = ((Element)getCapabilityNodeList.item(0)).getElementsByTagName("Post");
								if (postNodeList.getLength() > 0)
								{
									NodeList resourceNodeList = ((Element)postNodeList.item(0)).getElementsByTagName("OnlineResource");
									if (resourceNodeList.getLength() > 0)
									{
										postUrl = ((Element)resourceNodeList.item(0)).getAttribute("xlink:href");
									}
								}
							}
						}
						// "Layer" tag
						else if (element.getTagName().equals("Layer"))
						{
							// Collects every Layer at any depth below this top-level Layer into
							// one flat list; the top-level element itself is not added, and the
							// nesting is not kept.
							NodeList layers = element.getElementsByTagName("Layer");
							
							for (int k = 0; k < layers.getLength(); ++k)
							{
								Element el = (Element)layers.item(k);
								
								WmsLayer l = new WmsLayer();
								
								// Uses the version just read from the root, or 1.3.0 when that was
								// empty.
								l.setVersion(getEffectiveVersion());
								
								// layer is queryable unless the attribute says otherwise
								String attr = null;
								// Only a value that parses to 1 makes the layer queryable; any
								// other non-empty value makes it not queryable, and a missing
								// attribute gives true.
								attr = el.getAttribute("queryable");
								if (attr != null && !attr.isEmpty())
								{
									l.setQueryable(GeoMath.parseInt(attr) == 1); 
								}
								else
								{
									l.setQueryable(true);
								}
								
								// The Name, Title and BoundingBox searches cover all descendants,
								// including nested layers, so the first match in document order is
								// taken and the boxes of sublayers are gathered too.
								NodeList la = el.getElementsByTagName("Name");
								if (la.getLength() > 0)
								{
									String layerName = la.item(0).getTextContent().trim(); 
									l.setName(layerName);
								}
								
								NodeList lt = el.getElementsByTagName("Title");		
								if (lt.getLength() > 0)
								{
									String layerTitle = lt.item(0).getTextContent().trim();
									l.setTitle(layerTitle);
								}

								NodeList boundingNodeList = el.getElementsByTagName("BoundingBox");
								
								for (int m = 0; m < boundingNodeList.getLength(); ++m)
								{
									Element boundElement = (Element)(boundingNodeList.item(m));

									WmsLayerBounds layerBounds = new WmsLayerBounds();

									// SRS carries the system in 1.1.x documents and CRS carries it
									// in 1.3.0; the CRS value is stored in layerName. Both become
									// empty strings when the attribute is absent.
									layerBounds.srs = boundElement.getAttribute("SRS");
									if (layerBounds.srs == null)
									{
										layerBounds.srs = "";
									}
									
									layerBounds.layerName = boundElement.getAttribute("CRS");
									if (layerBounds.layerName == null)
									{
										layerBounds.layerName = "";
									}

									layerBounds.minX = GeoMath.parseDouble(boundElement.getAttribute("minx"));
									layerBounds.minY = GeoMath.parseDouble(boundElement.getAttribute("miny"));
									layerBounds.maxX = GeoMath.parseDouble(boundElement.getAttribute("maxx"));
									layerBounds.maxY = GeoMath.parseDouble(boundElement.getAttribute("maxy"));

									// Boxes that fail isValid are dropped; the rest are kept in
									// document order.
									if (layerBounds.isValid())
									{
										l.addBounds(layerBounds);
									}
									
								}
								
								NodeList latlonboundingNodeList = el.getElementsByTagName("LatLonBoundingBox");
								
								// A LatLonBoundingBox takes precedence; EX_GeographicBoundingBox
								// is read only when none exists, and a layer with neither gets no
								// fallback extent.
								if (latlonboundingNodeList.getLength() > 0)
								{
									Element latlonboundElement = (Element)(latlonboundingNodeList.item(0));
									
									WmsExtent latlonBounds = new WmsExtent();
									
									latlonBounds.minX = GeoMath.parseDouble(latlonboundElement.getAttribute("minx"));
									latlonBounds.minY = GeoMath.parseDouble(latlonboundElement.getAttribute("miny"));
									latlonBounds.maxX = GeoMath.parseDouble(latlonboundElement.getAttribute("maxx"));
									latlonBounds.maxY = GeoMath.parseDouble(latlonboundElement.getAttribute("maxy"));

									l.setFallbackExtent(latlonBounds);
								}
								else
								{
									NodeList exLatlonboundingNodeList = el.getElementsByTagName("EX_GeographicBoundingBox");
									if (exLatlonboundingNodeList.getLength() > 0)
									{
										Element exLatlonboundElement = (Element)(exLatlonboundingNodeList.item(0));
										
										WmsExtent exLatlonBounds = new WmsExtent();
										
										NodeList exMinxNodeList = exLatlonboundElement.getElementsByTagName("westBoundLongitude");
										if (exMinxNodeList.getLength() > 0)
										{
											// In this branch, longitudes go into the Y fields and
											// latitudes into the X fields; a missing child element
											// leaves that field unset here.
											exLatlonBounds.minY = GeoMath.parseDouble(exMinxNodeList.item(0).getTextContent().trim());
										}

										NodeList exMaxxNodeList = exLatlonboundElement.getElementsByTagName("eastBoundLongitude");
										if (exMaxxNodeList.getLength() > 0)
										{
											exLatlonBounds.maxY = GeoMath.parseDouble(exMaxxNodeList.item(0).getTextContent().trim());
										}

										NodeList exMinyNodeList = exLatlonboundElement.getElementsByTagName("southBoundLatitude");
										if (exMinyNodeList.getLength() > 0)
										{
											exLatlonBounds.minX = GeoMath.parseDouble(exMinyNodeList.item(0).getTextContent().trim());
										}

										NodeList exMaxyNodeList = exLatlonboundElement.getElementsByTagName("northBoundLatitude");
										if (exMaxyNodeList.getLength() > 0)
										{
											exLatlonBounds.maxX = GeoMath.parseDouble(exMaxyNodeList.item(0).getTextContent().trim());
										}
										
										l.setFallbackExtent(exLatlonBounds);
									}
									
								}

								layerList.add(l);
							}
						}
					}
				}
			}
			
			// Searched anywhere in the document; the first match's trimmed text is kept, and the
			// method still returns true.
			NodeList exceptionstart = docElement.getElementsByTagName("ServiceException");
			if (exceptionstart.getLength() > 0)
			{
				String strServiceException = exceptionstart.item(0).getTextContent().trim();
				serviceException = strServiceException;
			}
		}
		
		// Replaced only after the whole document has been read, so the old layers stay until
		// parsing succeeds.
		layers.clear();
		layers.addAll(layerList);

		return true;
	}

	public void setServiceTitle(String title)
	{
		serviceTitle = title;
	}
	
	/**
	 * Resets the values read from the server and re-reads the typed URL. baseUrl changes only when
	 * the URL contains http text, and customParams is cleared only when a query string is found,
	 * so a URL without a query keeps the previous parameters. For a repeated key the last value
	 * wins, unlike in buildBboxUrlPrefix.
	 */
	public void parseUrl(String url)
	{
		requestedUrl = url;
		getUrl = "";
		postUrl = "";
		serviceTitle = "";
		version = "";

    	Pattern pattern = Pattern.compile("(http[^?\\s&]+)((?=\\?)(.+=.+))?");
    	Matcher matcher = pattern.matcher(url);
    	logDebug("parse url --- " + url);
    	if (matcher.find())
    	{
    		baseUrl = matcher.group(1);

    		logDebug("Find base url = " + baseUrl);
    		logDebug("group count = " + matcher.groupCount());

    		if (matcher.groupCount() > 2)
    		{
    			for (int i = 0; i<matcher.groupCount(); i++)
    			{
    				logDebug("Group = " + matcher.group(i));
    			}

    			String paramString = matcher.group(2);
    			logDebug("find params = " + paramString);

    			if (paramString == null)
    			{
    				return;
    			}
    			
    			// get custom params
    			Matcher matcherParams = Pattern.compile("([^=&\\s\\?]+)(=)([^=&\\s\\?]*)").matcher(paramString);
    			customParams.clear();
    			while (matcherParams.find())
    			{
    				logDebug("************* Start *************");
    				logDebug("find k-v = " + matcherParams.group(0));
    				logDebug("find key = " + matcherParams.group(1));
    				logDebug("find value = " + matcherParams.group(3));
    				logDebug("************* end *************");
    				
    				customParams.put(matcherParams.group(1), matcherParams.group(3));
    			}

    			logDebug("解析到自定义参数个数：" + customParams.size());
    			
    			// The version comes from any key equal to version ignoring case; when there are
    			// several such keys, the one picked depends on HashMap iteration order.
    			for (String key : customParams.keySet())
    			{
    				if (key.equalsIgnoreCase("version"))
    				{
    					version = customParams.get(key);
    					break;
    				}
    			}
    		}
    	}
	}

	@Override
	public String toString()
	{
		return "WMSService{" +
				"name='" + serviceTitle + '\'' +
				", BASE_URL='" + baseUrl + '\'' +
				", version='" + version + '\'' +
				", mLayerList=" + layers +
				'}';
	}
}
