/*
 * Loads a GML feature file into a list of sublayers, one per feature type, each holding point,
 * polyline or polygon elements and a list of attribute columns. loadFeatures parses the XML with
 * the DOM parser and groups each feature by its tag name with the prefix removed. It then builds
 * the feature's geometry from the coordinate text and merges the feature's attribute names into
 * the sublayer's columns. Drawing, hit-testing and picking loop over the sublayers, and
 * per-sublayer style settings go through serialize and restore as ";"-separated records matched by
 * type name. load applies a built-in default style when nothing has been saved and the app setting
 * enables it.
 */
package com.melvilor.layer;

import android.graphics.Canvas;

import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.cad.three_dimensional.BoundingBox;

import com.melvilor.layer.wfs.WfsPoint;
import com.melvilor.layer.wfs.WfsPolygon;
import com.melvilor.layer.wfs.WfsPolyline;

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

import java.io.File;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

//WFS图层
public class WfsLayer extends AbstractLayer
{
	/**
	 * Sublayers are kept in the order in which each feature type first appears in the file.
	 */
	protected ArrayList<com.melvilor.layer.wfs.WfsLayer>	wfsLayers = new ArrayList<com.melvilor.layer.wfs.WfsLayer>();

	/**
	 * The last non-empty style string given to restore; load reapplies it after parsing.
	 */
	private String	savedState = "";
	
	@Override
	public ArrayList<PointEntity> getItems(){
		// Adds one item for each ready point element, with an empty name, and one for each ready
		// text element, named by its text; other element kinds are skipped. Each item's x is taken
		// from east and y from north.
		ArrayList<PointEntity> itemList = new ArrayList<PointEntity>();
		
		for ( com.melvilor.layer.wfs.WfsLayer wfsLayer : wfsLayers )
		{
			for(int i = 0; i < wfsLayer.getEntityCount(); i++)
			{
				CadElement element = wfsLayer.getEntity(i);
				
				if (element.isReady())
				{
					//点
					if (element instanceof CadPointElement)
					{
						PointEntity item = new PointEntity();
						Point3D pt = (Point3D) element.getElement(0);
						item.x = pt.east;
						item.y = pt.north;
						item.z = pt.height;
						item.pointName = "";
						itemList.add(item);
					}
					
					//注记
					else if (element instanceof TextEntity2)
					{
						PointEntity item = new PointEntity();
						Point3D pt = (Point3D) element.getElement(0);
						item.x = pt.east;
						item.y = pt.north;
						item.z = pt.height;
						// For text entities, element 1 carries the label text, while element 0
						// holds the position.
						TextElement textElement =  (TextElement) element.getElement(1);
						item.pointName = textElement.text;
						itemList.add(item);
					}
				}
			}
		}
		
		return itemList;
	}
	
	/**
	 * Linear search by type name that returns the first match, or null when no sublayer has that
	 * name.
	 */
	private com.melvilor.layer.wfs.WfsLayer findLayer(String layerName)
	{
		for (int i = 0; i < wfsLayers.size(); ++i)
		{
			if (layerName.equals(wfsLayers.get(i).getLayerName()))
			{
				return wfsLayers.get(i);
			}
		}
		
		return null;
	}
	
	private boolean loadFeatures(String shpFileName)
	{
		// The list is cleared first, so any failure below leaves the layer with no sublayers.
		wfsLayers.clear();
		
		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
		try
		{
			//禁止外部实体
			domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// Not reached when the first call throws, since both calls share one catch.
			domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e)
		{
			//解析器不支持时保持默认设置
		}
		DocumentBuilder builder = null;
		
		try
		{
			builder = domFactory.newDocumentBuilder();
			
		} catch (Exception e)
		{
			return false;
		}
		
		Document doc = null;	//原xml文件
		
		File infile = new File(shpFileName);
		try
		{
			// A missing file makes the load return false without creating it.
			if (!infile.exists())
				return false;
			
			// Parse errors are printed and reported as a false return.
			doc = builder.parse(infile);
		} catch (SAXException e)
		{
			e.printStackTrace();
			return false;
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		
		if (doc != null)
		{
			// Only element children of gml:featureMembers are read as features; text nodes between
			// them are skipped by the instanceof check.
			NodeList featureList = doc.getDocumentElement().getElementsByTagName("gml:featureMembers");

			for (int i = 0; i < featureList.getLength(); ++i)
			{
				NodeList eingFeatureList = ((Element) featureList.item(i)).getChildNodes();

				for (int j = 0; j < eingFeatureList.getLength(); ++j)
				{
					if (eingFeatureList.item(j) instanceof Element)
					{
						Element eingFeature = (Element) eingFeatureList.item(j);		//eing:Feature
						
						//要素标识
						String strLayerName = eingFeature.getTagName();
						eingFeature.getAttribute("gml:id");
						
						// The prefix is removed only when ':' comes after position 0; for example,
						// "ns:Roads" becomes "Roads". That name is the key used by findLayer and
						// by restore.
						String strLayerIndex = strLayerName;
						if (strLayerIndex.indexOf(':') > 0)
							strLayerIndex = strLayerIndex.substring(strLayerIndex.indexOf(':') + 1);
						
						//确认WFS图层
						com.melvilor.layer.wfs.WfsLayer wfsLayer = findLayer(strLayerIndex);
						// The first feature of a new type creates its sublayer.
						if ( wfsLayer == null )
						{
							//新建WFS图层
							wfsLayer = new com.melvilor.layer.wfs.WfsLayer(strLayerIndex);
							wfsLayers.add(wfsLayer);
						}
						
						//单一要素
						Point3D pt = null;
						
						ArrayList<String> attributeNameList = new ArrayList<String>();
						ArrayList<String> attributeValueList = new ArrayList<String>();
						
						CadElement cadElement = null;
						
						// An eing:geometry child builds the element, other children with the
						// "eing:" prefix become attribute name/value pairs, and all other children
						// are ignored.
						NodeList featureAttrubuteList = eingFeature.getChildNodes();
						for ( int k = 0; k < featureAttrubuteList.getLength(); ++k )
						{
							if (featureAttrubuteList.item(k) instanceof Element)
							{
								Element featureNode = (Element)featureAttrubuteList.item(k);		//eing:propertyName
								
								String strAttributeName = featureNode.getTagName();
								
								if (strAttributeName.equals("eing:geometry"))
								{
									// A type already set on the sublayer is reused. Otherwise the
									// geometry is probed for gml:Point, then gml:Polygon, then
									// gml:Polyline, and the first tag found decides.
									EntityType entityType = wfsLayer.getEntityType();
									if (entityType == EntityType.ENTITY_TYPE_NULL)
									{
										NodeList geomPointList = featureNode.getElementsByTagName("gml:Point");
										if ( geomPointList.getLength() > 0 )
										{
											entityType = EntityType.ENTITY_TYPE_WFS_POINT;
										}
										else
										{
											NodeList geomPolygonList = featureNode.getElementsByTagName("gml:Polygon");
											if ( geomPolygonList.getLength() > 0 )
											{
												entityType = EntityType.ENTITY_TYPE_WFS_POLYGON;
											}
											else
											{
												NodeList geomPolylineList = featureNode.getElementsByTagName("gml:Polyline");
												if ( geomPolylineList.getLength() > 0 )
												{
													entityType = EntityType.ENTITY_TYPE_WFS_POLYLINE;
												}
											}
										}
									}
									
									NodeList geomNodeList = null;
									
									// When no type matches, cadElement stays null and the feature
									// is not added, although its attribute names still join the
									// sublayer's columns.
									switch (entityType)
									{
									case ENTITY_TYPE_WFS_POINT:
										{
											cadElement = new WfsPoint(wfsLayer);
											
											geomNodeList = featureNode.getElementsByTagName("gml:Point");
										}
										break;
									case ENTITY_TYPE_WFS_POLYLINE:
										{
											cadElement = new WfsPolyline(wfsLayer);
											
											geomNodeList = featureNode.getElementsByTagName("gml:Polyline");
										}
										break;
									case ENTITY_TYPE_WFS_POLYGON:
										{
											cadElement = new WfsPolygon(wfsLayer);
											
											geomNodeList = featureNode.getElementsByTagName("gml:Polygon");
										}
										break;
									default:
										break;
									}
									
									if (geomNodeList != null && cadElement != null)
									{
										//加载几何属性字段
										for (int l = 0; l < geomNodeList.getLength(); ++l)
										{
											// Every matching geometry node adds its points to the
											// same element.
											Element geomNode = (Element)geomNodeList.item(l);		//gml:Point
											
											NodeList geomPositionList = null;
											// Points read gml:pos while lines and polygons read
											// gml:posList, and only the first such node in each
											// geometry is used.
											if (entityType == EntityType.ENTITY_TYPE_WFS_POINT)
												geomPositionList = geomNode.getElementsByTagName("gml:pos");
											else
												geomPositionList = geomNode.getElementsByTagName("gml:posList");
											
											if (geomPositionList.getLength() > 0)
											{
												String strNode = geomPositionList.item(0).getTextContent().trim();
												
												DelimitedRecord csvRecord = new DelimitedRecord();
												csvRecord.split(strNode, " ");

												// Values are read in pairs, north first and then
												// east, with height 0, and a trailing odd value is
												// dropped. For example, "47.5 19.0 47.6 19.1" yields
												// the points (north 47.5, east 19.0) and (north
												// 47.6, east 19.1).
												for (int m = 0; m < csvRecord.getCount() - 1; m += 2)
												{
													pt = new Point3D();
													pt.north = csvRecord.getDouble(m);
													pt.east = csvRecord.getDouble(m + 1);
													pt.height = 0.0;

													cadElement.addElement(pt);
												}
												
												// onChanged runs once per coordinate list, after all
												// of its points have been added.
												cadElement.onChanged();
											}
										}
									}
								}
								else if (strAttributeName.indexOf("eing:") == 0)
								{
									// The attribute name is the part after the prefix, so
									// "eing:Area" gives "Area", and its value is the element's
									// trimmed text.
									strAttributeName = strAttributeName.substring(strAttributeName.indexOf(":") + 1);
									
									String strAttributeValue = featureNode.getTextContent().trim();
									
									//加入属性字典
									attributeNameList.add(strAttributeName);
									
									attributeValueList.add(strAttributeValue);
								}
							}
						}
						
						// The first feature of a sublayer defines its columns, and later features
						// are aligned to those columns.
						if ( wfsLayer.getAttributeCount() > 0 )
						{
							//要素属性增补
							ArrayList<String> aryAttributeList = wfsLayer.getAttributes();
							for ( int k = 0; k < aryAttributeList.size(); ++k )
							{
								// A column the feature lacks gets an empty value, inserted before
								// the first later column the feature does have, or appended when
								// there is none. For example, with columns [A,B,C] and a feature
								// with [A,C], B is missing and C is found at index 1, so the
								// feature becomes [A,B,C] with "" for B.
								if ( attributeNameList.indexOf(aryAttributeList.get(k)) < 0 )
								{
									//增补
									int nAppendPos = -1;
									for ( int m = k + 1; m < aryAttributeList.size(); ++m )
									{
										nAppendPos = attributeNameList.indexOf(aryAttributeList.get(m));
										if ( nAppendPos >= 0 )
											break;
									}
									
									if ( nAppendPos < 0 )
									{
										attributeNameList.add(aryAttributeList.get(k));
										attributeValueList.add("");
									}
									else
									{
										attributeNameList.add(nAppendPos, aryAttributeList.get(k));
										attributeValueList.add(nAppendPos, "");
									}
								}
							}

							// The sizes differ only when the feature has names not yet among the
							// columns. Each such name is inserted into the sublayer before the
							// next of the feature's names that the columns contain, and -1 is
							// passed when none follows.
							if (aryAttributeList.size() != attributeNameList.size())
							{
								for ( int k = 0; k < attributeNameList.size(); ++k )
								{
									if ( aryAttributeList.indexOf(attributeNameList.get(k)) < 0 )
									{
										//新增属性列
										int nInsertPos = -1;
										for (int m = k + 1; m < attributeNameList.size(); ++m)
										{
											nInsertPos = aryAttributeList.indexOf(attributeNameList.get(m));
											if (nInsertPos >= 0)
												break;
										}
										
										wfsLayer.insertAttribute( nInsertPos, attributeNameList.get(k) );
									}
								}
							}
						}
						else
						{
							wfsLayer.setAttributes(attributeNameList);
						}
						
						// Values are attached in the aligned column order before the element joins
						// its sublayer.
						if (cadElement != null)
						{
							if (cadElement instanceof  WfsPoint)
								((WfsPoint)cadElement).setAttributes(attributeValueList);
							else if (cadElement instanceof  WfsPolyline)
								((WfsPolyline)cadElement).setAttributes(attributeValueList);
							else if (cadElement instanceof  WfsPolygon)
								((WfsPolygon)cadElement).setAttributes(attributeValueList);
							
							wfsLayer.addEntity(cadElement);
						}
						
					}
				}

			}

		}

		// Returns true when at least one feature type was found, even if none of its features
		// produced an element.
		return wfsLayers.size() > 0;
	}




	@Override
	public int getColor() {
		// The colour returned is the line color.
		return lineColor;
	}
	
	@Override
	public String getName() {
		return layerName;
	}
	
	@Override
	public DataType getLayer() {
		return DataType.DATA_TYPE_FILE_GML;
	}
	
	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean isHitBy(BoundingBox boundingbox, boolean drawPoint)
	{
		if (!visible)
			return drawPoint;
		
		// Each sublayer receives the previous sublayer's result, so the flag is threaded through
		// all of them in order.
		for (int i = 0; i < wfsLayers.size(); ++i)
		{
			com.melvilor.layer.wfs.WfsLayer wfsLayer = wfsLayers.get(i);
			
			drawPoint = wfsLayer.isHitBy(boundingbox, drawPoint);
		}
		return drawPoint;
	}

	@Override
	public boolean fillBounds(double[] scope, double[] lastBoundary, double[] nextBoundary, double[] sourceScope, boolean isFull)
	{
		if (!visible)
			return isFull;
		
		// As with isHitBy, isFull is passed from one sublayer to the next and the final value is
		// returned.
		for (int i = 0; i < wfsLayers.size(); ++i)
		{
			com.melvilor.layer.wfs.WfsLayer wfsLayer = wfsLayers.get(i);
			
			isFull = wfsLayer.fillBounds(scope, lastBoundary, nextBoundary, sourceScope, isFull);
		}
		return isFull;
	}
	
	@Override
	public void draw(GL10 gl, float pixelPerMeterX, float pixelPerMeterY, BoundingBox screenBoundingBox, boolean showSurvey)
	{
		if (!visible)
			return;
		
		for (int i = 0; i < wfsLayers.size(); ++i)
		{
			com.melvilor.layer.wfs.WfsLayer wfsLayer = wfsLayers.get(i);
			
			wfsLayer.draw(gl, pixelPerMeterX, pixelPerMeterY, screenBoundingBox, showSurvey);
		}
	}
	
	@Override
	public void drawOn(Canvas canvas, MapViewport mapViewport, float scale, double[] centerScreen)
	{
		if (!visible)
			return;
		
		for (int i = 0; i < wfsLayers.size(); ++i)
		{
			com.melvilor.layer.wfs.WfsLayer wfsLayer = wfsLayers.get(i);
			
			wfsLayer.drawOn(canvas, mapViewport, scale, centerScreen);
		}
	}
	
	@Override
	public CadEntity findNodeAt(double e, double n, double fromE, double fromN)
	{
		if (visible && selectable)
		{
			// Sublayers are searched from last to first, so a match in the highest-indexed
			// sublayer is returned.
			for (int i = wfsLayers.size() - 1; i >= 0; --i)
			{
				com.melvilor.layer.wfs.WfsLayer wfsLayer = wfsLayers.get(i);
				
				CadEntity pEntity = wfsLayer.findNodeAt(e, n, fromE, fromN);
				
				if (pEntity != null)
					return pEntity;
			}
		}
		
		return null;
	}
	
	@Override
	public ArrayList<EntityRef> findNodesIn(double minE, double minN, double maxE, double maxN)
	{
		ArrayList<EntityRef> entityList = new ArrayList<EntityRef>();
		
		if (visible && selectable)
		{
			for (int i = 0; i < wfsLayers.size(); ++i)
			{
				com.melvilor.layer.wfs.WfsLayer wfsLayer = wfsLayers.get(i);
				
				ArrayList<EntityRef> layerEntityList = wfsLayer.findNodesIn(minE, minN, maxE, maxN);
				
				// Null results are skipped, and the list is empty, never null, when the layer is
				// hidden or not selectable.
				if (layerEntityList != null)
					entityList.addAll(layerEntityList);

			}
		}
		
		return entityList;
	}
	
	@Override
	public Point3D findPoint(double e, double n, double fromE, double fromN)
	{
		if (visible && selectable)
		{
			for (int i = wfsLayers.size() - 1; i >= 0; --i)
			{
				com.melvilor.layer.wfs.WfsLayer wfsLayer = wfsLayers.get(i);
				
				Point3D pLayerNode = wfsLayer.findPoint(e, n, fromE, fromN);
				
				if (pLayerNode != null)
					return pLayerNode;
			}
		}
		
		return null;
	}
	
	public com.melvilor.layer.wfs.WfsLayer getLayer(int index)
	{
		// The index is not checked here, so an out-of-range value throws from ArrayList.get.
		return wfsLayers.get(index);
	}
	
	public int getLayerCount() {
		return wfsLayers.size();
	}
	
	@Override
	public String serialize()
	{
		String strLayer = "";
		
		// Writes one record per sublayer with nine comma-separated fields: type name, name,
		// visible and editable as 1/0, fill colour, stroke colour, fill transparency, label index
		// and label colour. The records are joined by ";".
		for (int i = 0; i < wfsLayers.size(); ++i)
		{
			com.melvilor.layer.wfs.WfsLayer pLayer = wfsLayers.get(i);
			
			if (!strLayer.isEmpty())
				strLayer += ";";
			strLayer += TextFormat.format2("%s,%s,%d,%d,%d,%d,%d,%d,%d", pLayer.getLayerName(), pLayer.getName(),
					pLayer.isVisible()?1:0, pLayer.isEditable()?1:0, pLayer.fillColor, pLayer.strokeColor, pLayer.fillTransparency, pLayer.labelIndex, pLayer.labelColor);
		}
		
		return strLayer;
	}
	
	@Override
	public boolean load()
	{
		// An already loaded layer returns true without parsing the file again.
		if (this.loaded)
			return true;
		
		// loadFeatures clears and rebuilds the sublayer list itself, so no unload is needed first.
		this.loaded = loadFeatures(this.filePath);
		
		//设置默认配置信息
		if (savedState.isEmpty() && AppUtils.getInstance().isDefaultLayerStyleEnabled())
		{
			savedState = "CIMKOORDINATA,CIMKOORDINATA,0,1,-10027162,-10040065,80,6,-16776193;"
					+ "TERMOFOLD_MINOSEGI_OSZTALYOK,TERMOFOLD_MINOSEGI_OSZTALYOK,0,1,-10027162,-10040065,80,7,-39373;"
					+ "ALRESZLETEK,ALRESZLETEK,1,1,-39936,-40704,100,8,-39373;"
					+ "FOLDRESZLETEK,FOLDRESZLETEK,1,1,-16777216,-10040065,100,7,-16711899;"
					+ "EPULETEK,EPULETEK,1,1,-65300,-16711885,80,-1,-39373;"
					+ "RESZLETPONTOK,RESZLETPONTOK,0,1,-10027162,-10040065,80,-1,-39373";
		}
		
		//加载配置信息
		restore(savedState);

		return this.loaded;
	}

	@Override
	public void unload()
	{
		
	}

	@Override
	public void restore(String strLayer)
	{
		// An empty string returns at once and keeps the earlier state.
		if (strLayer.isEmpty())
			return;
		
		savedState = strLayer;
		
		if (savedState.isEmpty())
			return;
		
		// Styles need existing sublayers, so before a successful load the string is only stored.
		if (wfsLayers.size() > 0)
		{
			DelimitedRecord layerList = new DelimitedRecord();
			layerList.split(savedState, ";");
			
			DelimitedRecord layerInfo = new DelimitedRecord();
			
			int i = 0;
			// Entries are matched by type name; entries with no matching layer are skipped.
			for (i = 0; i < layerList.getCount(); ++i)
			{
				layerInfo.split(layerList.getString(i), ",");

				com.melvilor.layer.wfs.WfsLayer pLayer = findLayer(layerInfo.getString(0));
				
				if (pLayer == null)
					continue;
				
				// Field 1 becomes the title. With more than two fields, fields 2 and 3 set
				// visibility and selectability, and fields 4 to 8 set fill colour, stroke colour,
				// transparency, label index and label colour in the order serialize writes them.
				pLayer.setTitle(layerInfo.getString(1));
				
				if (layerInfo.getCount() > 2)
				{
					pLayer.setVisible( layerInfo.getBoolean(2) );
					pLayer.setSelectable( layerInfo.getBoolean(3) );
					
					pLayer.fillColor = layerInfo.getInt(4);
					pLayer.strokeColor = layerInfo.getInt(5);
					pLayer.fillTransparency = layerInfo.getInt(6);
					pLayer.labelIndex = layerInfo.getInt(7);
					pLayer.labelColor = layerInfo.getInt(8);
				}
			}
		}
	}


}
