/*
 * Manages a WFS map layer made up of feature types named in the source URL's TYPENAME or TYPENAMES
 * parameter, each held as a WfsLayer that owns its entities. load builds that list, reapplies
 * saved styles and parses cached GML files. loadByExtent clears the cache, then fetches each
 * visible type for a bounding box into an MD5-named cache file and parses it.
 * loadFeaturesFromServer parses responses straight from the stream. parseFeatures turns GML
 * members into point, polyline or polygon entities with converted coordinates and aligned
 * attributes, while drawing and hit tests walk the same list.
 */
package com.melvilor.layer;

import android.graphics.Canvas;
import android.util.Base64;
import android.util.Log;

import com.melvilor.base.AppUtils;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.layer.wfs.WfsCapabilities;
import com.melvilor.layer.wfs.WfsLayer;
import com.melvilor.layer.wfs.WfsPoint;
import com.melvilor.layer.wfs.WfsPolygon;
import com.melvilor.layer.wfs.WfsPolyline;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.cad.element.CadElement;
import app.cad.element.CadEntity;
import app.cad.element.CadPointElement;
import app.cad.element.EntityRef;
import app.cad.element.EntityType;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;
import app.cad.element.TextElement;
import app.cad.element.TextEntity2;
import app.map.view.MapViewport;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.melvilor.cad.three_dimensional.BoundingBox;

public class WfsLayer2 extends AbstractLayer   {
	
	/**
	 * 0 for most servers; load sets 1 when filePath contains one particular host, which changes
	 * the extent parameter in loadByExtent and swaps the order of each posList pair passed to
	 * toNeh.
	 */
	private int        serverType = 0;
	public String   	username = "";		//讀取檔案的使用者認證資訊
	public String   	password = "";		//讀取檔案的使用者認證資訊
	
	/**
	 * Keeps the source URL given in load and builds per-type feature URLs; its TYPENAME or
	 * TYPENAMES parameter defines featureTypes.
	 */
	private WfsCapabilities requestBuilder = new WfsCapabilities();
	/**
	 * True when the source URL has no TYPENAME and TYPENAMES was read instead; getDebugInfo reads
	 * back the same key.
	 */
	private boolean			useTypeNames = false;
	/**
	 * Last non-empty string passed to restore; load reapplies it after rebuilding featureTypes,
	 * because restore can only style types that already exist.
	 */
	private String 			layerParams = "";
	/**
	 * Makes a call to loadFeaturesFromServer that starts while another is still running return at
	 * once.
	 */
	private boolean 		loading = false;
	
	/**
	 * Extent taken from the last parsed gml:boundedBy; until one is read, min starts above max,
	 * and getBounds returns these starting values.
	 */
	private double minY = 10000000000.0;
	private double maxY = -0.0000000001;
	private double minX = 10000000000.0;
	private double maxX = -0.0000000001;

	//圖層名稱清單
	protected ArrayList<WfsLayer> featureTypes = new ArrayList<WfsLayer>();	
	
	

	/**
	 * 解析指定物件下的資料項的資料屬性內容
	 */
	private boolean parseFeatures(Document doc) {
		// A null document only logs each type's entity count and still reports success.
		if (doc == null) {
			for (int i = 0; i < this.featureTypes.size(); ++i) {
				Log.d("debugd", i + "wfsLayer: " + this.featureTypes.get(i).getEntityCount());
			}
			return true;
		}

		Element rootNode = doc.getDocumentElement();
		
		//讀取分幅範圍座標值
		NodeList childBounds = rootNode.getElementsByTagName("gml:boundedBy");
		// Only the first boundedBy is read; it may hold gml:coordinates as "x,y x,y" or a
		// lowerCorner/upperCorner pair.
		if (childBounds.getLength() > 0) {
			Element extentNode = (Element) childBounds.item(0);
			
			NodeList childCoord = extentNode.getElementsByTagName("gml:coordinates");
			if (childCoord.getLength() > 0) {
				String coordBox = childCoord.item(0).getTextContent().trim();
				// Spaces and line breaks become commas so both corners split as one list, and
				// removeEmptyFields drops gaps from repeated separators: "120.1,23.5 121.2,24.8"
				// gives minX 120.1, minY 23.5, maxX 121.2, maxY 24.8.
				coordBox = coordBox.replace('\n', ' ').replace('\r', ' ').replace(' ', ',');

				DelimitedRecord record = new DelimitedRecord();
				record.split(coordBox, ",");
				record.removeEmptyFields();
				this.minX = record.getDouble(0);
				this.minY = record.getDouble(1);
				this.maxX = record.getDouble(2);
				this.maxY = record.getDouble(3);
			}
			else {
				NodeList childMin = extentNode.getElementsByTagName("gml:lowerCorner");
				NodeList childMax = extentNode.getElementsByTagName("gml:upperCorner");

				if (childMin.getLength() > 0 && childMax.getLength() > 0) {
					String coordMin = childMin.item(0).getTextContent().trim();
					String coordMax = childMax.item(0).getTextContent().trim();

					DelimitedRecord record = new DelimitedRecord();
					record.split(coordMin, " ");
					record.removeEmptyFields();
					// Corner text is read Y first, then X, the reverse of the gml:coordinates
					// branch: "23.5 120.1" sets minY 23.5 and minX 120.1.
					this.minY = record.getDouble(0);
					this.minX = record.getDouble(1);

					record.split(coordMax, " ");
					record.removeEmptyFields();
					this.maxY = record.getDouble(0);
					this.maxX = record.getDouble(1);
				}
			}
		}
		
		//讀取點線面各類資料
		NodeList childList = rootNode.getElementsByTagName("gml:featureMember");
		// Falls back to wfs:member elements when no gml:featureMember exists.
		if (childList.getLength() <= 0) {
			childList = rootNode.getElementsByTagName("wfs:member");
		}
		
		ArrayList<Element> featureNodeList = new ArrayList<Element>();
		for (int i = 0; i < childList.getLength(); ++i) {
			Element featureNode = null;
			
			//防止下一層中間包有節點的情況
			NodeList elementChild = ((Element)childList.item(i)).getChildNodes();
			// Whitespace text nodes are skipped; only the first element child of each member is
			// taken as the feature.
			for (int j = 0; j < elementChild.getLength(); ++j) {
				if (elementChild.item(j) instanceof Element) {
					featureNode = (Element)elementChild.item(j);
					break;
				}
			}

			if (featureNode != null)
				featureNodeList.add(featureNode);
		}
		
		
		// gml:featureMembers wraps many features in one element, so every element child is
		// collected, not just the first.
		if (featureNodeList.size() <= 0) {
			childList = rootNode.getElementsByTagName("gml:featureMembers");
			for (int i = 0; i < childList.getLength(); ++i) {
				//防止下一層中間包有節點的情況
				NodeList elementChild = ((Element)childList.item(i)).getChildNodes();
				for (int j = 0; j < elementChild.getLength(); ++j) {
					if (elementChild.item(j) instanceof Element) {
						featureNodeList.add((Element)elementChild.item(j));
					}
				}
			}
		}
		
		for (int i = 0; i < featureNodeList.size(); ++i) {
			Element featureNode = featureNodeList.get(i);

			// The tag names the type; the id comes from fid or else gml:id, keeping only what
			// follows the first dot, so "roads.42" becomes "42" for the entity handle.
			String typeName = featureNode.getTagName();
			String typeId = featureNode.getAttribute("fid");
			if (typeId.isEmpty()) {
				typeId = featureNode.getAttribute("gml:id");
			}
			if (typeId.indexOf('.') > 0) {
				typeId = typeId.substring(typeId.indexOf('.') + 1);
			}
			
			// Tries the exact tag first, then the tag without its namespace prefix, so "ns:roads"
			// also matches a type named "roads"; features of unknown types are skipped.
			WfsLayer fatureType = this.findFeatureType(typeName);
			
			if (fatureType == null && typeName.indexOf(':') > 0) {
				fatureType = this.findFeatureType(typeName.substring(typeName.indexOf(':') + 1));
			}
			
			if (fatureType == null)
				continue;

			ArrayList<String> propertyNames = new ArrayList<String>();
			ArrayList<String> propertyValues = new ArrayList<String>();
			
			// One entity per feature; if a feature has several geometry-like children, each later
			// one replaces tempFeature.
			CadElement tempFeature = null;
			NodeList childMemberList = featureNode.getChildNodes();
			for (int j = 0; j < childMemberList.getLength(); ++j) {
				if (childMemberList.item(j) instanceof Element == false) {
					continue;
				}
				Element childNode = (Element) childMemberList.item(j);
				String elementName = childNode.getTagName();
				
				// Children whose names look like geometry build the entity; every other child
				// becomes an attribute name/value pair.
				if (elementName.equals("sop:ag_geom") 
						|| elementName.contains(":geom") | elementName.contains("geometrie") 
						|| elementName.contains("geometria") | elementName.contains("geometry")
						|| elementName.contains("geometry") | elementName.contains("Geometry")) {
					// When the type's entity type is unknown, the first of gml:Point, gml:Polygon
					// or gml:Polyline found in this child decides; if none is found, the child is
					// skipped.
					EntityType entityType = fatureType.getEntityType();
					//無法定位節點正確類型時，依幾何節點判斷類型
					if (entityType == EntityType.ENTITY_TYPE_NULL) {
						if (childNode.getElementsByTagName("gml:Point").getLength() > 0) {
							entityType = EntityType.ENTITY_TYPE_WFS_POINT;
						}
						else if (childNode.getElementsByTagName("gml:Polygon").getLength() > 0) {
							entityType = EntityType.ENTITY_TYPE_WFS_POLYGON;
						}
						else if (childNode.getElementsByTagName("gml:Polyline").getLength() > 0) {
							entityType = EntityType.ENTITY_TYPE_WFS_POLYLINE;
						}
					}
					// A continue inside these switches moves on to the next child node of the same
					// feature, not to the next feature.
					switch (entityType) {
					case ENTITY_TYPE_WFS_POINT:
						tempFeature = new WfsPoint(fatureType);
						break;
					case ENTITY_TYPE_WFS_POLYLINE:
						tempFeature = new WfsPolyline(fatureType);
						break;
					case ENTITY_TYPE_WFS_POLYGON:
						tempFeature = new WfsPolygon(fatureType);
						break;
					default:
						continue;
					}
					
					
					NodeList coordList = null;
					switch (entityType) {
					case ENTITY_TYPE_WFS_POINT:
						coordList = childNode.getElementsByTagName("gml:Point");
						break;
					case ENTITY_TYPE_WFS_POLYLINE:
						coordList = childNode.getElementsByTagName("gml:Polyline");
						break;
					case ENTITY_TYPE_WFS_POLYGON:
						coordList = childNode.getElementsByTagName("gml:Polygon");
						break;
					default:
						continue;
					}
					if (coordList == null || tempFeature == null)
						continue;
					
					// A node with gml:coordinates supplies all points and stops the loop; nodes
					// using posList or pos each append the points of their first such element to
					// the same entity.
					for (int k = 0; k < coordList.getLength(); ++k) {
						Element coordNode = (Element) coordList.item(k);
						NodeList nodelist = coordNode.getElementsByTagName("gml:coordinates");
						if (nodelist.getLength() > 0) {
							String coorData = nodelist.item(0).getTextContent().trim();
							coorData = coorData.replace('\n', ' ').replace('\r', ' ');

							DelimitedRecord pointList = new DelimitedRecord();
							// Tuples are separated by spaces, with commas inside each tuple:
							// "120.1,23.5,10 120.2,23.6,11" gives two points, each passed to toNeh
							// as second, first, then third value.
							pointList.split(coorData, " ");
							pointList.removeEmptyFields();
							
							DelimitedRecord record = new DelimitedRecord();
							for (int m = 0; m < pointList.getCount(); ++m) {
								record.split(pointList.getString(m), ",");
								
								tagNEhCoord neh = CoordSystemSetting.getInstance().toNeh(record.getDouble(1),
										record.getDouble(0), record.getDouble(2));

								Point3D newPoint = new Point3D();
								newPoint.east = neh.getEast();
								newPoint.north = neh.getNorth();
								newPoint.height = neh.getHeight();
								tempFeature.addElement(newPoint);
							}
							
							tempFeature.onChanged();

							break;
						} else {
							NodeList nodelistPoints = coordNode.getElementsByTagName("gml:posList");
							if (nodelistPoints.getLength() <= 0) {
								nodelistPoints = coordNode.getElementsByTagName("gml:pos");
							}
							if (nodelistPoints.getLength() > 0) {
								String pointList = nodelistPoints.item(0).getTextContent().trim();
								DelimitedRecord record = new DelimitedRecord();
								// Values are split on any whitespace and read in pairs with height
								// 0; the count - 1 bound drops an odd trailing value, so "23.5
								// 120.1 23.6 120.2" yields two points.
								record.split(pointList, "\\s+");
								// serverType 1 passes each pair to toNeh in reversed order
								// compared with other servers.
								if (1 == this.serverType) {
									for (int m = 0; m < record.getCount() - 1; m += 2) {
										tagNEhCoord neh = CoordSystemSetting.getInstance().toNeh(
												record.getDouble(m + 1), record.getDouble(m), 0);

										Point3D newPoint = new Point3D();
										newPoint.east = neh.getEast();
										newPoint.north = neh.getNorth();
										newPoint.height = neh.getHeight();
										tempFeature.addElement(newPoint);
									}
								} else {
									for (int m = 0; m < record.getCount() - 1; m += 2) {
										tagNEhCoord neh = CoordSystemSetting.getInstance().toNeh(
												record.getDouble(m), record.getDouble(m + 1), 0);

										Point3D newPoint = new Point3D();
										newPoint.east = neh.getEast();
										newPoint.north = neh.getNorth();
										newPoint.height = neh.getHeight();
										tempFeature.addElement(newPoint);
									}
								}
								
								tempFeature.onChanged();
							}
						}
					}
				} else {
					// A namespace prefix is stripped from the attribute name, so "ns:name" is
					// stored as "name".
					if (elementName.indexOf(':') > 0) {
						propertyNames.add(elementName.substring(elementName.indexOf(":") + 1));
						propertyValues.add(childNode.getTextContent().trim());
					}
					else {
						propertyNames.add(elementName);
						propertyValues.add(childNode.getTextContent().trim());
					}
				}
			}
			
			// Attribute lists of one type must line up: the first feature sets the names, and
			// later features are padded to the type's names while new names are added to the type.
			if (fatureType.getEntityCount() > 0) {
				ArrayList<String> oldNames = fatureType.getAttributes();
				//補齊缺少的字段，並保持與已有字段的順序一致
				
				for (int j = 0; j < oldNames.size(); ++j) {
					// Each known name this feature lacks is inserted with an empty value before
					// the next known name that is present, or appended. With known [a,b,c] and
					// feature [a,c], c sits at index 1, so b goes to index 1, giving values
					// [va,"",vc].
					if (propertyNames.indexOf(oldNames.get(j)) >= 0)
						continue;
					
					int index = -1;
					for (int k = j + 1; k < oldNames.size(); ++k) {
						index = propertyNames.indexOf(oldNames.get(k));
						if (index >= 0)
							break;
					}
					
					if (index < 0) {
						propertyNames.add(oldNames.get(j));
						propertyValues.add("");
					}
					else {
						propertyNames.add(index, oldNames.get(j));
						propertyValues.add(index, "");
					}
				}
				
				//兩個字段清單長度仍然不一样
				if (oldNames.size() != propertyNames.size()) {
					// Names the type does not yet know are inserted into its list before the next
					// name it already has; when no later name is known, index stays -1 and is
					// passed as is.
					for (int j = 0; j < propertyNames.size(); ++j) {
						if (oldNames.indexOf(propertyNames.get(j)) >= 0)
							continue;
						
						int index = -1;
						for (int k = j + 1; k < propertyNames.size(); ++k) {
							index = oldNames.indexOf(propertyNames.get(k));
							if (index >= 0)
								break;
						}
						
						fatureType.insertAttribute(index, propertyNames.get(j));
					}
				}
			} else {
				// The first feature of a type supplies its attribute names.
				fatureType.setAttributes(propertyNames);
			}

			if (tempFeature != null) {
				// An entity with no points is only logged and is still added to its type.
				if (tempFeature.getElementCount2() <= 0) {
					Log.d("debugd", "geom error: " + typeId);
				}
				
				// The handle comes from the id text after the dot; the values are handed over
				// through each concrete class.
				tempFeature.setHandle(GeoMath.parseLong(typeId));
				
				if (tempFeature instanceof WfsPoint) {
					((WfsPoint)tempFeature).setAttributes(propertyValues);
				} else if (tempFeature instanceof WfsPolyline) {
					((WfsPolyline)tempFeature).setAttributes(propertyValues);
				} else if (tempFeature instanceof WfsPolygon) {
					((WfsPolygon)tempFeature).setAttributes(propertyValues);
				}
				
				fatureType.addEntity(tempFeature);
			}
			
		}
		
		for (int i = 0; i < this.featureTypes.size(); ++i) {
			Log.d("debugd", i + "wfsLayer: " + this.featureTypes.get(i).getEntityCount());
		}
		
		return true;
	}
	
	
	private void fetchFeatureData(String layerName, String params) {
		// With debug logging on, the full request URL is appended to a Wfs text file derived from
		// the debug path.
		String strUrl = layerName;
		if(!AppUtils.debugPath.isEmpty()) {
			String wfsLogFile = AppUtils.debugPath.replace("Debug", "Wfs").replace(".dbg", ".txt");
			DebugFileManager.writeLogLine(wfsLogFile, strUrl + params);
		}
		
		// The cache name is the MD5 of the URL without extent parameters, so each extent request
		// for a type overwrites one file, and load and clearCache rebuild the same name from
		// buildFeatureUrl(name, 0).
		String strFeatureFile = TextFormat.format2("%s/%s.wfs", ProjectManager.getInstance().getCacheDir(), TextFormat.md5HexPadded(strUrl));
		File featuretFile = new File(strFeatureFile);
		// The old cache file is removed first, so a failed or non-OK response leaves no stale
		// data, and parseCacheFile then finds no file.
		if (featuretFile != null && featuretFile.exists()) {
			featuretFile.delete();
		}

		InputStream inputStream;
		File tempFile;

		HttpURLConnection connection = null;
		try {
			URL url = new URL(strUrl + params);
			connection = (HttpURLConnection)url.openConnection();
			connection.setRequestProperty("Accept", "text/xml");
			connection.setRequestProperty("User-Agent", "Mozilla/5.0");
			// Basic authentication is sent when either credential is set: "user:pass" is
			// Base64-encoded without line breaks.
			if (!username.isEmpty() || !password.isEmpty()) {
				String credentials = username + ":" + password;
				String basic = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
				connection.setRequestProperty("Authorization", basic);
			}
			// Allows 15 s to connect and 30 s to read; a timeout throws and returns without
			// parsing.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			int nResponseCode = connection.getResponseCode();
			if (nResponseCode == HttpURLConnection.HTTP_OK)
			{
				inputStream = connection.getInputStream();
				
				//write debug log
				if(!AppUtils.debugPath.isEmpty()) {
					String wfsLogFile = AppUtils.debugPath.replace("Debug", "Wfs").replace(".dbg", ".txt");
					DebugFileManager.writeLogLine(wfsLogFile, strUrl + params);
					// Debug mode buffers the whole body to log it, then replays the bytes for the
					// file writer below, since the network stream can only be read once.
					ByteArrayOutputStream outStream = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int length = 0;
					while ((length = inputStream.read(buffer)) != -1) {
						outStream.write(buffer, 0, length);
					}
					byte[] responeData = outStream.toByteArray();
					String gisLog = new String(responeData, 0, responeData.length);
					DebugFileManager.writeLogLine(wfsLogFile, gisLog);
					inputStream = new ByteArrayInputStream(responeData);
				}
				
				// The body goes to a .temp file and is renamed to the cache name only after it is
				// written and closed, so parseCacheFile does not read a half-written file.
				tempFile = new File(strFeatureFile + ".temp");
				if (tempFile.exists()) {
					tempFile.delete();
				}

				tempFile.createNewFile();

				FileOutputStream file = new FileOutputStream(tempFile);
                int byteCount = 0;
                byte[] bytes = new byte[2048];
				while ((byteCount = inputStream.read(bytes)) > 0) {
					file.write(bytes, 0, byteCount);
				}
                try {
                    file.flush();
                    file.close();
                    inputStream.close();
                } catch (Exception ex) {
                }

                tempFile.renameTo(featuretFile);
			}
		} catch (Exception e) {
			// Any network or file error returns without parsing; the old cache file was already
			// deleted.
			e.printStackTrace();
			return;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		
		
		// Also runs after a non-OK response; then no cache file exists and parseCacheFile returns
		// false.
		parseCacheFile(strFeatureFile);
	}

	/**
	 * Linear search on the exact layer name; returns the first match or null.
	 */
	private WfsLayer findFeatureType(String typeName) {
		for (int i = 0; i < this.featureTypes.size(); ++i) {
			if (typeName.equals(this.featureTypes.get(i).getLayerName())) {
				return this.featureTypes.get(i);
			}
		}

		return null;
	}

	private boolean parseCacheFile(String strFeatureFile) {
		// With no feature types, parsed features would have nowhere to go, so nothing is parsed.
		if (this.featureTypes.size() <= 0) {
			return false;
		}
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止解析外部實體
		try {
			// External entities and entity expansion are turned off; parsers that reject these
			// features throw, and that is ignored.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
		}
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = null;
		try {
			builder = factory.newDocumentBuilder();
		} catch (Exception e) {
			return false;
		}
		
		File featuretFile = new File(strFeatureFile);
		Document doc = null;

		try {
			// A missing file fails the parse and returns false without creating it.
			doc = builder.parse(featuretFile);
        } catch (SAXException e) {
            e.printStackTrace();
			return false;
        } catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return parseFeatures(doc);
	}

	public int getLayerCount() {
		return this.featureTypes.size();
	}

	public void loadByExtent(double xmin, double ymin, double xmax, double ymax) {
		//圖層不可見
		if (!this.visible)
			return;
		// Removes all entities and cache files, hidden types included, then fetches each visible
		// type one after another on the calling thread.
		this.clearCache();

		for (int i = 0; i < this.featureTypes.size(); ++i) {
			WfsLayer wfsLayer = this.featureTypes.get(i);
			
			if (!wfsLayer.isVisible()) {
				continue;
			}
			
			String layerName = "";

			// Mode 0 gives the base URL that fetchFeatureData also hashes for the cache name.
			layerName = requestBuilder.buildFeatureUrl(wfsLayer.getLayerName(), 0);

			// serverType 1 sends BOX, Y before X, without a limit; "ave_" names or "ewns:" types
			// send BBOX X first; "CP:" types send BOX Y first; others send BBOX Y first; all but
			// the first cap results at 600. For xmin 120, ymin 23, xmax 121, ymax 24 the default
			// is
			// "&MAXFEATURES=600&BBOX=23.000000000000,120.000000000000,24.000000000000,121.000000000000".
			if (1 == this.serverType) {
				String strParams = TextFormat.format2("&BOX=%.12f,%.12f,%.12f,%.12f", ymin, xmin, ymax, xmax);
				this.fetchFeatureData(layerName, strParams);
				continue;
			}

			if (wfsLayer.getName().indexOf("ave_") == 0 || wfsLayer.getLayerName().indexOf("ewns:") == 0) {
				String strParams = TextFormat.format2("&MAXFEATURES=600&BBOX=%.12f,%.12f,%.12f,%.12f", xmin, ymin, xmax,
						ymax);
				this.fetchFeatureData(layerName, strParams);
				continue;
			}
			
			if (wfsLayer.getLayerName().indexOf("CP:") == 0) {
				String strParams = TextFormat.format2("&MAXFEATURES=600&BOX=%.12f,%.12f,%.12f,%.12f", ymin, xmin, ymax,
						xmax);
				this.fetchFeatureData(layerName, strParams);
				continue;
			}

			String strParams = TextFormat.format2("&MAXFEATURES=600&BBOX=%.12f,%.12f,%.12f,%.12f", ymin, xmin, ymax,
						xmax);
			this.fetchFeatureData(layerName, strParams);
		}
	}
	
	
	//至图层中读取所有点要素物件
	public ArrayList<PointEntity> getItems() {
		// One PointEntity per ready point or text entity, taken from element 0; points get an
		// empty name, text entities take the text of element 1, and other entities are skipped.
		ArrayList<PointEntity> list = new ArrayList<PointEntity>();
		
		for (WfsLayer layer : this.featureTypes) {
			for (int i = 0; i < layer.getEntityCount(); i++) {
				CadElement element = layer.getEntity(i);
				if (element.isReady()) {
					if (element instanceof CadPointElement) {
						PointEntity point = new PointEntity();
						
						Point3D refElement = (Point3D) element.getElement(0);
						
						point.x = refElement.east;
						point.y = refElement.north;
						point.z = refElement.height;
						
						point.pointName = "";
						
						list.add(point);						
					}
					else if (element instanceof TextEntity2) {
						PointEntity point = new PointEntity();
						
						Point3D refElement = (Point3D) element.getElement(0);
						
						point.x = refElement.east;
						point.y = refElement.north;
						point.z = refElement.height;
						
						TextElement refName = (TextElement) element.getElement(1);
						point.pointName = refName.text;
						
						list.add(point);						
					}
				}
			}
			
		}
		
		return list;
	}

	
	
	
	@Override
	public boolean isHitBy(BoundingBox box, boolean bAllow) {
		// Returns the caller's flag unchanged; the box is not tested.
		return bAllow;
	}
	
	
	@Override
	public void draw(GL10 gl, float rotate, float unit, BoundingBox screen, boolean bSelect) {
		// Types draw in list order, so later types paint over earlier ones; drawOn below uses the
		// same order.
		if (!this.visible)
			return;
		
		for (int i = 0; i < this.featureTypes.size(); ++i) {
			this.featureTypes.get(i).draw(gl, rotate, unit, screen, bSelect);
		}
		
	}
	
	@Override
	public int getColor() {
		return this.lineColor;
	}
	
	@Override
	public String getName() {
		return this.layerName;
	}
	
	@Override
	public DataType getLayer() {
		return DataType.DATA_TYPE_FILE_WFS;
	}
	
	@Override
	public void drawOn(Canvas canvas, MapViewport viewport, float pixlRatio, double originX[]) {
		if (!this.visible)
			return;
		
		for (int i = 0; i < this.featureTypes.size(); ++i) {
			this.featureTypes.get(i).drawOn(canvas, viewport, pixlRatio, originX);
		}
	}


	@Override
	public boolean fillBounds(double boundXMax[], double boundYMax[], double boundXMin[], double boundYMin[],
			boolean bFirst) {
		// Leaves the bounds untouched and returns the caller's flag.
		return bFirst;
	}

	
	@Override
	public CadEntity findNodeAt(double x, double y, double z, double tolerance) {
		if (!this.visible || !this.selectable)
			return null;
		
		// Searches from the last type to the first, so the type drawn on top answers first.
		for (int i = this.featureTypes.size() - 1; i >= 0; --i) {
			CadEntity entity = this.featureTypes.get(i).findNodeAt(x, y, z, tolerance);
			if (entity != null) {
				return entity;
			}
		}

		return null;
	}
	
	
	@Override
	public ArrayList<EntityRef> findNodesIn(double minX, double maxX, double minY, double maxY) {
		ArrayList<EntityRef> result = new ArrayList<EntityRef>();
		// Hidden or non-selectable layers give an empty list, not null.
		if (!this.visible || !this.selectable)
			return result;
		
		for (int i = 0; i < this.featureTypes.size(); ++i) {
			ArrayList<EntityRef> list = this.featureTypes.get(i).findNodesIn(minX, maxX, minY, maxY);
			if(list != null) {
				result.addAll(list);
			}
		}

		return result;
	}
	
	
	@Override
	public Point3D findPoint(double x, double y, double z, double tolerance) {
		if (!this.visible || !this.selectable)
			return null;
		
		// Same top-first order as findNodeAt.
		for (int i = this.featureTypes.size() - 1; i >= 0; --i) {
			Point3D point = this.featureTypes.get(i).findPoint(x, y, z, tolerance);
			if (point != null) {
				return point;
			}
		}
		
		return null;
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public void unload() {

    }

    @Override
	public String serialize() {
		// Each type becomes nine comma fields (layer name, name, visible, selectable, label index,
		// stroke, fill, label color, transparency), joined by ";", e.g.
		// "ns:roads,Roads,1,0,2,-65536,0,0,50"; restore reads the same order and applies the name
		// with setTitle.
		String params = "";
		for (int i = 0; i < this.featureTypes.size(); ++i) {
			WfsLayer wfsLayer = this.featureTypes.get(i);
			
			if (!params.isEmpty())
				params += ";";

			params += TextFormat.format2("%s,%s,%d,%d,%d,%d,%d,%d,%d",
					wfsLayer.getLayerName(),
					wfsLayer.getName(),
					wfsLayer.isVisible() ? 1 : 0,
					wfsLayer.isSelectable() ? 1 : 0,
					wfsLayer.labelIndex,
					wfsLayer.strokeColor,
					wfsLayer.fillColor,
					wfsLayer.labelColor,
					wfsLayer.fillTransparency);
		}
		
		return params;
	}
	
	@Override
	public boolean load() {
		// After one successful load, later calls return true without reloading.
		if (this.loaded)
			return true;
		
		// One particular host in filePath selects serverType 1.
		if (this.filePath.indexOf("203.0.113.1:8080") > 0) {
			this.serverType = 1;
		}
		else {
			this.serverType = 0;
		}
		
		// 读取WFS Capabilites信息
		this.requestBuilder.setSourceUrl(this.filePath);
		
		// WFS Layer List
		this.featureTypes.clear();
		
		// Type names come from TYPENAME, else TYPENAMES, split on commas; an empty list leaves
		// loaded false, so the next call tries again.
		String listLayer = this.requestBuilder.getParam("TYPENAME");
		if (listLayer == null || listLayer.isEmpty()) {
			this.useTypeNames = true;
			listLayer = this.requestBuilder.getParam("TYPENAMES");
		}
		DelimitedRecord record = new DelimitedRecord();
		record.split(listLayer, ",");
		
		for (int i = 0; i < record.getCount(); ++i) {
			WfsLayer wfsLayer = new WfsLayer(record.getString(i));
			this.featureTypes.add(wfsLayer);
		}

		this.loaded = this.featureTypes.size() > 0;
		
		// Styles are reapplied here because an earlier restore call, made before featureTypes
		// existed, only saved the string.
		this.restore(this.layerParams);
		
		// Visible types reload features from cache files written by earlier fetches; a missing
		// file just fails to parse.
		for (int i = 0; i < this.featureTypes.size(); ++i) {
			WfsLayer wfsLayer = this.featureTypes.get(i);
			
			if (!wfsLayer.isVisible()) {
				continue;
			}
			
			String layerName = this.requestBuilder.buildFeatureUrl(wfsLayer.getLayerName(), 0);
			String strFeatureFile = TextFormat.format2("%s/%s.wfs", ProjectManager.getInstance().getCacheDir(), TextFormat.md5HexPadded(layerName));
			parseCacheFile(strFeatureFile);
		}

		return this.loaded;
	}

	@Override
	public void restore(String params) {
		// An empty string is ignored and keeps earlier saved parameters.
		if (params.isEmpty()) {
			return;
		}
		
		// restore layer params
		this.layerParams = params;

		if (!this.layerParams.isEmpty() && this.featureTypes.size() > 0) {
			DelimitedRecord layerItem = new DelimitedRecord();
			layerItem.split(this.layerParams, ";");
			DelimitedRecord params2 = new DelimitedRecord();
			// Records are matched to types by layer name, not position, but no more records are
			// read than there are types.
			for (int i = 0; i < layerItem.getCount() && i < this.featureTypes.size(); ++i) {
				params2.split(layerItem.getString(i), ",");
				WfsLayer wfsLayer = this.findFeatureType(params2.getString(0));
				if (wfsLayer == null) {
					continue;
				}
				
				wfsLayer.setTitle(params2.getString(1));
				
				// A record with only name and title changes only the title.
				if (params2.getCount() > 2) {
					wfsLayer.setVisible(params2.getBoolean(2));
					wfsLayer.setSelectable(params2.getBoolean(3));
					wfsLayer.labelIndex = params2.getInt(4);
					wfsLayer.strokeColor = params2.getInt(5);
					wfsLayer.fillColor = params2.getInt(6);
					wfsLayer.labelColor = params2.getInt(7);
					wfsLayer.fillTransparency = params2.getInt(8);
					
					// The style of the first record sets this layer's own lineColor, which
					// getColor returns.
					if (i == 0) {
						this.lineColor = wfsLayer.strokeColor;
					}
				}
			}
		}
	}
	
	
	public void clearCache() {
		// Uses the same cache name as fetchFeatureData and load, so afterwards load finds no
		// cached features.
		for (int i = 0; i < this.featureTypes.size(); ++i) {
			WfsLayer wfsLayer = this.featureTypes.get(i);
			wfsLayer.clearEntities();
			
			String strFeatureFile = "";
			String layerName = "";

			layerName = this.requestBuilder.buildFeatureUrl(wfsLayer.getLayerName(), 0);
			strFeatureFile = TextFormat.format2("%s/%s.wfs", ProjectManager.getInstance().getCacheDir(), TextFormat.md5HexPadded(layerName));

			File featuretFile = new File(strFeatureFile);
			if (featuretFile != null && featuretFile.exists()) {
				featuretFile.delete();
			}
		}
	}
	
	
	public int getFeatureCount() {
		// Total entity count summed over all types.
		int count = 0;
		for (int i = 0; i < this.featureTypes.size(); ++i) {
			count += this.featureTypes.get(i).getEntityCount();
		}
		
		return count;
	}
	
	
	public WfsLayer getFeatureType(int index) {
		// An index outside 0 to getLayerCount() - 1 throws from the list.
		return this.featureTypes.get(index);
	}
	
	public String getDebugInfo() {
		// Three lines: layer name, base URL, and the type list under the parameter key load used.
		return TextFormat.format2("%s\r\n%s\r\n%s", this.layerName, this.requestBuilder.getBaseUrl(), this.requestBuilder.getParam(this.useTypeNames ? "TYPENAMES" : "TYPENAME"));
	}
	
	public boolean getBounds(double[] outMinY, double[] outMaxY, double[] outMinX, double[] outMaxX) {
		// Outputs are one-element arrays in Y min, Y max, X min, X max order; returns false only
		// when there are no types.
		if (this.featureTypes.size() <= 0) {
			return false;
		}
		
		outMinY[0] = this.minY;
		outMaxY[0] = this.maxY;
		outMinX[0] = this.minX;
		outMaxX[0] = this.maxX;
		
		return true;
	}
	
	
	public void loadFeaturesFromServer() {
		// Runs on the calling thread and skips types that already have entities; responses are
		// parsed from the stream and never written to the cache file.
		if (this.loading)
			return;
		
		this.loading = true;
		
		for (int i = 0; i < this.featureTypes.size(); ++i) {
			WfsLayer wfsLayer = this.featureTypes.get(i);
			
			if (wfsLayer.getEntityCount() > 0) {
				continue;
			}
			
			// Mode 2 URL with no extent parameters appended.
			String layerName = this.requestBuilder.buildFeatureUrl(wfsLayer.getLayerName(), 2);

			HttpURLConnection connection = null;
 
			try {
				URL url = new URL(layerName);
				connection = (HttpURLConnection)url.openConnection();
				connection.setRequestProperty("Accept", "text/xml");
				connection.setRequestProperty("User-Agent", "Mozilla/5.0");
				if (!username.isEmpty() || !password.isEmpty()) {
					String credentials = username + ":" + password;
					String basic = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
					connection.setRequestProperty("Authorization", basic);
				}
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(30000);
				int nResponseCode = connection.getResponseCode();
				if (nResponseCode == HttpURLConnection.HTTP_OK)
				{
					InputStream inputStream = connection.getInputStream();

					//write debug log
					if(!AppUtils.debugPath.isEmpty()) {
						String wfsLogFile = AppUtils.debugPath.replace("Debug", "Wfs").replace(".dbg", ".txt");
						DebugFileManager.writeLogLine(wfsLogFile, layerName);
						ByteArrayOutputStream outStream = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						int length = 0;
						while ((length = inputStream.read(buffer)) != -1) {
							outStream.write(buffer, 0, length);
						}
						byte[] responeData = outStream.toByteArray();
						String gisLog = new String(responeData, 0, responeData.length);
						DebugFileManager.writeLogLine(wfsLogFile, gisLog);
						inputStream = new ByteArrayInputStream(responeData);
					}

					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					// 禁止解析外部實體
					try {
						factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (Exception ex) {
					}
					factory.setExpandEntityReferences(false);
					Document doc = null;
					try {
						DocumentBuilder builder = factory.newDocumentBuilder();
						doc = builder.parse(inputStream);
					} catch (Exception ex) {
						// An unparsable response skips to the next type; finally still
						// disconnects.
						continue;
					}
					// Features are routed to types by their tags, so one response can add entities
					// to any known type.
					parseFeatures(doc);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("debugd", "loadException: " + e.toString());
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
		
		this.loading = false;		
	}
}
