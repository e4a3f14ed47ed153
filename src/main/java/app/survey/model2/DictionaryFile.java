/*
 * Holds an ordered list of styled entity definitions and fills it from several file formats or
 * writes it out as XML. Each definition carries a name, a description, a geometry type, a draw
 * style, two label indices and a list of typed attribute editors. load picks a reader by file
 * extension: three XML dialects (loadGdd, loadXml, loadDic), a line-based text format, a shapefile
 * with its dbf table, and a code library. Four readers clear the list and set the loaded flag
 * first, while loadTxt and loadShp append a single entity and reset the flag. saveXml writes the
 * layout that loadXml reads back, and writeItemNode and parseItemNode carry nested menu items both
 * ways.
 */
package app.survey.model2;

import android.graphics.Color;

import com.map.shapelib.CDbfReader;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.gis.style.DrawStyle;
import com.melvilor.gis.style.PointStyle;
import com.melvilor.gis.style.PolygonStyle;
import com.melvilor.gis.style.PolylineStyle;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.ConnectType2;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The entity list is the real content. dicName is set only by loadGdd and loadXml and is written
 * by saveXml. The loaded flag records which kind of reader ran last, not whether it succeeded.
 */
public class DictionaryFile {
	//规则的名称，专用扩展地物属性方案名称
	private String dicName = "";
	//是否载入
	private boolean loaded = false;

	//规则集合
	protected ArrayList<StyledEntityList> entities;

	public DictionaryFile() {
		entities = new ArrayList<StyledEntityList>();
	}

	/**
	 * Appends without checking for duplicates. ArrayList.add always returns true, and loadShp
	 * passes that value on as its own result.
	 */
	public boolean addEntity(StyledEntityList newEntity) {
		return entities.add(newEntity);
	}

	/**
	 * Empties only the entity list; dicName and the loaded flag keep their values.
	 */
	public void clear() {
		entities.clear();
	}
	
	/**
	 * An index outside 0..count-1 throws IndexOutOfBoundsException here, unlike getEntity. Removal
	 * goes by equals, so if an equal element sits earlier in the list, that earlier one is removed
	 * instead of the one at index i.
	 */
	public boolean removeEntityAt(int i) {
		return removeEntity(entities.get(i));
	}
	
	/**
	 * Removes the first element equal to the argument and reports whether one was found; the rest
	 * of the list shifts down by one.
	 */
	public boolean removeEntity(StyledEntityList newEntity) {
		return entities.remove(newEntity);
	}
	
	public void setDicName(String name) {
		this.dicName = name;
	}
	
	public String getDicName() {
		return this.dicName;
	}
	
	/**
	 * Returns null instead of throwing for a negative or too-large index. For example, index 3 on
	 * a list of three gives null.
	 */
	public StyledEntityList getEntity(int nEntityIndex) {
		if (nEntityIndex >= 0 && nEntityIndex < entities.size())
			return entities.get(nEntityIndex);

		return null;
	}
	
	public int getEntityCount() {
		return entities.size();
	}
	
	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Switches off external general entities, external parameter entities and external DTD loading
	 * for builders made from this factory. All three calls share one try, so if the parser rejects
	 * one feature, the features after it stay unset and parsing continues with the factory
	 * defaults for them.
	 */
	private static void disableExternalEntities(DocumentBuilderFactory factory) {
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// The parser does not support these features
		}
	}

	/**
	 * Builds a TreeNode tree that mirrors the element nesting. Each child Element becomes a child
	 * node through recursion, while text and comment nodes are skipped. The node value is
	 * getTextContent, which joins the text of all descendants. For <item>A<item>B</item></item>,
	 * the root value is therefore AB and its single child holds B.
	 */
	private TreeNode parseItemNode(Node node) {
		TreeNode root = new TreeNode();
		root.setValue(node.getTextContent().trim());

		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); ++i) {
			Node subNode = nodeList.item(i);

			if (subNode instanceof Element) {
				root.addChild(parseItemNode(subNode));
			}
		}

		return root;
	}
	
	/**
	 * Mirrors parseItemNode by writing one item element per TreeNode, depth first, under the given
	 * parent. setTextContent runs before the children are appended because it replaces every
	 * existing child of the element; in the other order, the nested items would be wiped out.
	 */
	private void writeItemNode(Document document, Element parentEntityNode, TreeNode node) {
		Element itemNode = document.createElement("item");
		itemNode.setTextContent(node.getValue());
		for (int i = 0; i < node.getChildCount(); ++i) {
			writeItemNode(document, itemNode, node.getChild(i));
		}

		parentEntityNode.appendChild(itemNode);
	}

	/**
	 * Reads the XML dialect whose name element is DicName and whose Style element may also give
	 * colours as separate R, G and B attributes. On any builder or parse failure it returns false
	 * with the list already cleared. load then retries the same file as text through loadTxt.
	 */
	public boolean loadGdd(String filename) {
		// Clearing comes before parsing, so a failed parse leaves the list empty, not partly
		// filled.
		clear();

		loaded = true;

		//创建解析文档
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Called before newDocumentBuilder, because a builder keeps the factory settings that were
		// in force when it was created.
		disableExternalEntities(factory);

		DocumentBuilder builder = null;
		try {
			builder = factory.newDocumentBuilder();
		} catch (Exception e) {
			return false;
		}

		//解析的XML文档
		Document document = null;
		try {
			File dicFile = new File(filename);

			// createNewFile makes an empty file only when none exists and has no effect otherwise.
			// An empty file then fails to parse with SAXException, so a missing file makes this
			// method return false and leaves an empty file at that path.
			dicFile.createNewFile();

			//解析XML文档
			document = builder.parse(dicFile);
		} catch (SAXException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		Element root = document.getDocumentElement();

		//获取专用属性数据名称
		dicName = "";
		// getElementsByTagName searches every descendant, so the first DicName anywhere in the
		// document is used, not only a direct child of the root. Without one, the name stays
		// empty.
		NodeList orderInfo = root.getElementsByTagName("DicName");

		if (orderInfo.getLength() >= 1)
			dicName = orderInfo.item(0).getTextContent();

		// Entity elements are collected at any depth, in document order. Each one yields a
		// StyledEntityList, even when none of its children are recognised.
		NodeList entitys = root.getElementsByTagName("Entity");

		for (int i = 0; i < entitys.getLength(); ++i) {
			StyledEntityList entity = new StyledEntityList();

			Element entityNode = (Element) entitys.item(i);

			// Children are handled in document order. A repeated element overwrites what the
			// earlier one set, so the last occurrence wins.
			NodeList entityElementList = entityNode.getChildNodes();
			for (int j = 0; j < entityElementList.getLength(); ++j) {
				Node element = entityElementList.item(j);

				if (element instanceof Element) {
					String elementname = element.getNodeName();

					Element attributeElement = (Element)element;
					NodeList atttributes = attributeElement.getChildNodes();
					// A value is taken only when the element has exactly one child node, normally
					// a single text node, and that text is trimmed. An empty element, or one
					// holding nested elements or mixed content, reads as an empty string.
					String elementvalue = (atttributes.getLength() == 1 ? atttributes.item(0).getTextContent().trim() : "");

					if (elementname.equals("Name")) {
						entity.setName(elementvalue);
					}
					else if (elementname.equals("Note")) {
						entity.setDescription(elementvalue);
					}
					else if (elementname.equals("Type")) {
						// The number is parsed by GeoMath.parseInt, and EntityType.fromValue
						// decides what an unknown number maps to.
						entity.setStyleType(EntityType.fromValue(GeoMath.parseInt(elementvalue)));
					}
					else if (elementname.equals("Label")) {
						NamedNodeMap attributeMap = element.getAttributes();
						Node nodeAttr = null;

						nodeAttr = attributeMap.getNamedItem("Label1");
						if (nodeAttr != null)
							entity.setPrimaryIndex(GeoMath.parseInt(nodeAttr.getNodeValue()));

						nodeAttr = attributeMap.getNamedItem("Label2");
						if (nodeAttr != null)
							entity.setSecondaryIndex(GeoMath.parseInt(nodeAttr.getNodeValue()));
					}
					else if (elementname.equals("Style")) {
						NamedNodeMap attributeMap = element.getAttributes();
						Node nodeAttr = null;
						DrawStyle drawStyle = entity.getStyle();

						// The branch follows the style the entity holds when this element is
						// reached, not anything in the Style element itself. Which setters apply
						// therefore depends on the entity's state at that point in the child
						// order.
						switch (drawStyle.getEntityType())
						{
						case ENTITY_TYPE_POINT:
							// For points, the Type attribute is stored as the fill colour. saveXml
							// writes getFillColor back under the same Type name, so the value
							// survives a save and reload.
							nodeAttr = attributeMap.getNamedItem("Type");
							if (nodeAttr != null)
								((PointStyle)drawStyle).setFillColor(GeoMath.parseInt(nodeAttr.getNodeValue()));

							nodeAttr = attributeMap.getNamedItem("Index");
							if (nodeAttr != null)
								((PointStyle)drawStyle).setStyleIndex(GeoMath.parseInt(nodeAttr.getNodeValue()));

							nodeAttr = attributeMap.getNamedItem("Size");
							if (nodeAttr != null)
								((PointStyle)drawStyle).setSizeIndex(GeoMath.parseInt(nodeAttr.getNodeValue()));

							nodeAttr = attributeMap.getNamedItem("RGB");
							if (nodeAttr != null)
								((PointStyle)drawStyle).setColor(GeoMath.parseInt(nodeAttr.getNodeValue()));

							// Separate R, G and B are used only when all three attributes exist,
							// and because they are applied after RGB they override it. Color.rgb
							// packs them with full alpha; for example, R=255, G=128, B=0 gives
							// 0xFFFF8000.
							Node nodeR = attributeMap.getNamedItem("R");
							Node nodeG = attributeMap.getNamedItem("G");
							Node nodeB = attributeMap.getNamedItem("B");
							if ((null != nodeR) && (null != nodeG) && (null != nodeB))
								((PointStyle)drawStyle).setColor(Color.rgb(
										GeoMath.parseInt(nodeR.getNodeValue()),
										GeoMath.parseInt(nodeG.getNodeValue()),
										GeoMath.parseInt(nodeB.getNodeValue()) ) );
							break;

						case ENTITY_TYPE_POLYLINE:
							// Polylines take their style index from a Style attribute rather than
							// Index and have no fill settings. Otherwise the RGB-then-R/G/B
							// override works as it does for points.
							nodeAttr = attributeMap.getNamedItem("Style");
							if (nodeAttr != null)
								((PolylineStyle)drawStyle).setStyleIndex(GeoMath.parseInt(nodeAttr.getNodeValue()));

							nodeAttr = attributeMap.getNamedItem("Size");
							if (nodeAttr != null)
								((PolylineStyle)drawStyle).setSizeIndex(GeoMath.parseInt(nodeAttr.getNodeValue()));

							nodeAttr = attributeMap.getNamedItem("RGB");
							if (nodeAttr != null)
								((PolylineStyle)drawStyle).setColor(GeoMath.parseInt(nodeAttr.getNodeValue()));

							nodeR = attributeMap.getNamedItem("R");
							nodeG = attributeMap.getNamedItem("G");
							nodeB = attributeMap.getNamedItem("B");
							if ((null != nodeR) && (null != nodeG) && (null != nodeB))
								((PolylineStyle)drawStyle).setColor(Color.rgb(
										GeoMath.parseInt(nodeR.getNodeValue()),
										GeoMath.parseInt(nodeG.getNodeValue()),
										GeoMath.parseInt(nodeB.getNodeValue()) ));
							break;

						case ENTITY_TYPE_POLYGON:
							// Polygons carry two colour sets. Style, Size, RGB and R/G/B set the
							// stroke, while FillStyle, FillRGB and FillR/FillG/FillB set the fill.
							// Each triple overrides its packed value only when all three of its
							// attributes are present.
							nodeAttr = attributeMap.getNamedItem("Style");
							if (nodeAttr != null)
								((PolygonStyle)drawStyle).setStrokeStyleIndex(GeoMath.parseInt(nodeAttr.getNodeValue()));

							nodeAttr = attributeMap.getNamedItem("Size");
							if (nodeAttr != null)
								((PolygonStyle)drawStyle).setSizeIndex(GeoMath.parseInt(nodeAttr.getNodeValue()));

							nodeAttr = attributeMap.getNamedItem("RGB");
							if (nodeAttr != null)
								((PolygonStyle)drawStyle).setStrokeColor(GeoMath.parseInt(nodeAttr.getNodeValue()));

							nodeR = attributeMap.getNamedItem("R");
							nodeG = attributeMap.getNamedItem("G");
							nodeB = attributeMap.getNamedItem("B");
							if ((null != nodeR) && (null != nodeG) && (null != nodeB))
								((PolygonStyle)drawStyle).setStrokeColor(Color.rgb(
										GeoMath.parseInt(nodeR.getNodeValue()),
										GeoMath.parseInt(nodeG.getNodeValue()),
										GeoMath.parseInt(nodeB.getNodeValue()) ));

							nodeAttr = attributeMap.getNamedItem("FillStyle");
							if (nodeAttr != null)
								((PolygonStyle)drawStyle).setFillStyleIndex(GeoMath.parseInt(nodeAttr.getNodeValue()));

							nodeAttr = attributeMap.getNamedItem("FillRGB");
							if (nodeAttr != null)
								((PolygonStyle)drawStyle).setFillColor(GeoMath.parseInt(nodeAttr.getNodeValue()));

							Node nodeFillR = attributeMap.getNamedItem("FillR");
							Node nodeFillG = attributeMap.getNamedItem("FillG");
							Node nodeFillB = attributeMap.getNamedItem("FillB");
							if ((null != nodeFillR) && (null != nodeFillG) && (null != nodeFillB))
								((PolygonStyle)drawStyle).setFillColor(Color.rgb(
										GeoMath.parseInt(nodeFillR.getNodeValue()),
										GeoMath.parseInt(nodeFillG.getNodeValue()),
										GeoMath.parseInt(nodeFillB.getNodeValue()) ));

							break;

						// Other entity types take nothing from the Style attributes.
						default:
							break;
						}


					}
					else if (elementname.equals("Atts")) {
						// Att elements are gathered from any depth below Atts. Within one Att the
						// child order matters. Name, Note and En are only buffered, and the editor
						// is created when Type is met, so those three must come before Type. Any
						// Default or type-specific child placed before Type is ignored, because
						// those branches need an existing editor.
						NodeList attList = attributeElement.getElementsByTagName("Att");

						for (int k = 0; k < attList.getLength(); ++k) {
							AbstractAttribute editorItem = null;

							Element attElement = (Element) attList.item(k);
							atttributes = attElement.getChildNodes();

							String strAtrributeName = "";
							String strDisplayName = "";
							int nEnterType = 0;


							for (int m = 0; m < atttributes.getLength(); ++m)
							{
								Node attributeItem = atttributes.item(m);

								if (attributeItem instanceof Element) {
									String strItemName = attributeItem.getNodeName();
									Element attributeItemElement = (Element)attributeItem;
									NodeList attributeItemList = attributeItemElement.getChildNodes();
									String strItemValue = (attributeItemList.getLength() == 1 ? attributeItemList.item(0).getTextContent().trim() : "");

									if (strItemName.equals("Name"))
									{
										strAtrributeName = strItemValue;
									}
									else if (strItemName.equals("Note"))
									{
										strDisplayName = strItemValue;
									}
									else if (strItemName.equals("En"))
									{
										// The entry type number is kept until Type creates the
										// editor; EnterType.fromValue then converts it.
										nEnterType = GeoMath.parseInt(strItemValue);
									}
									else if (strItemName.equals("Type"))
									{
										// Types 8 and 7 are mapped by hand. Other numbers from 0
										// up to one below FILE's own value go through fromValue,
										// and anything else stays NULL. saveXml writes 8 for file
										// attributes, so they come back through the first test.
										int nType = GeoMath.parseInt(strItemValue);

										AttributeStyle style = AttributeStyle.ENTITY_ATTRIBUTE_STYLE_NULL;
										if (nType == 8)
											style = AttributeStyle.ENTITY_ATTRIBUTE_STYLE_FILE;
										else if (nType == 7)
											style = AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DATETIME;
										else if (nType >= 0 && nType < AttributeStyle.ENTITY_ATTRIBUTE_STYLE_FILE.getValue())
											style = AttributeStyle.fromValue(nType);

										// This break leaves the loop over the Att's children, not
										// a switch. The rest of this Att is skipped, and unless an
										// earlier Type already created an editor, nothing is added
										// for it.
										if (style == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_NULL)
											break;

										// The casts in the switch below depend on which subclass
										// createEditor returns for each style. Name, Note and En
										// are copied in at this moment, which is why they must
										// come earlier.
										editorItem = style.createEditor();
										editorItem.setName(strAtrributeName);
										editorItem.setValue(strDisplayName);
										editorItem.setEnterType(EnterType.fromValue(nEnterType));
									}
									else if (strItemName.equals("Default") && editorItem != null)
									{
										// Use and Type both set the default type. When both are
										// present, Type is read second and wins. Value is stored
										// as the display text untrimmed, unlike element text
										// elsewhere in this method.
										NamedNodeMap attributeMap = attributeItem.getAttributes();
										Node nodeAttr = attributeMap.getNamedItem("Use");
										if (nodeAttr != null)
											editorItem.setDefaultType(DefaultValueType.fromValue(GeoMath.parseInt(nodeAttr.getNodeValue())));

										nodeAttr = attributeMap.getNamedItem("Type");
										if (nodeAttr != null)
											editorItem.setDefaultType(DefaultValueType.fromValue(GeoMath.parseInt(nodeAttr.getNodeValue())));

										nodeAttr = attributeMap.getNamedItem("Value");
										if (nodeAttr != null)
											editorItem.setDisplayText(nodeAttr.getNodeValue());
									}
									
									// This switch runs for every child once the editor exists,
									// including the Type child that created it. Element names that
									// match no branch of the current style fall through and are
									// ignored.
									if (editorItem != null)
									{
										switch (editorItem.getStyle())
										{
										case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
										{
										// For floating-point attributes, Step becomes the offset,
										// Unit goes into the formula field and Decimal sets the
										// decimal count. saveXml writes these same three element
										// names.
										if (strItemName.equals("Step"))
										{
											((DoubleAttribute)editorItem).setOffset(GeoMath.parseDouble(strItemValue));
										}
										else if (strItemName.equals("Unit"))
										{
											((DoubleAttribute)editorItem).setFormula(strItemValue);
										}
										else if (strItemName.equals("Decimal"))
										{
											((DoubleAttribute)editorItem).setDecimals(GeoMath.parseInt(strItemValue));
										}
										}
										break;
										case ENTITY_ATTRIBUTE_STYLE_INT32:
										{
											// For integer attributes, Step is parsed as an int
											// offset and Unit is kept as the attribute's text.
											if (strItemName.equals("Step"))
	                                        {
	                                            ((IntAttribute)editorItem).setOffset(GeoMath.parseInt(strItemValue));
	                                        }
	                                        else if (strItemName.equals("Unit"))
	                                        {
	                                            ((IntAttribute)editorItem).setText(strItemValue);
	                                        }
										}
										break;
										case ENTITY_ATTRIBUTE_STYLE_TEXT:
	                                    {
	                                        // For text attributes, Length sets the size and Step
	                                        // sets the offset. Element order between the two does
	                                        // not matter.
	                                        if (strItemName.equals("Length"))
	                                        {
	                                            ((TextEntity)editorItem).setSize(GeoMath.parseInt(strItemValue));
	                                        }
	                                        else if (strItemName.equals("Step"))
	                                        {
	                                           ((TextEntity)editorItem).setOffset(GeoMath.parseInt(strItemValue));
	                                        }
	                                    }
	                                    break;
	                                    case ENTITY_ATTRIBUTE_STYLE_MENU:
										{
	                                        // AllowEdit turns the flag on only for the value 1, so
	                                        // 0, 2 or empty all leave it off. TotalStep is stored
	                                        // as the selected index. items may hold a tree of
	                                        // nested item elements.
	                                        if (strItemName.equals("Length"))
	                                        {
	                                        	((MenuAttribute)editorItem).setSize(GeoMath.parseInt(strItemValue));
	                                        }
											else if (strItemName.equals("AllowEdit"))
											{
												((MenuAttribute)editorItem).setExpanded(GeoMath.parseInt(strItemValue) == 1);
											}
	                                        else if (strItemName.equals("TotalStep"))
	                                        {
	                                            ((MenuAttribute)editorItem).setSelectedIndex(GeoMath.parseInt(strItemValue));
	                                        }
	                                        else if (strItemName.equals("items"))
	                                        {

	                                            // Only Element children of items are taken, and each
	                                            // one becomes a whole TreeNode subtree through
	                                            // parseItemNode. Whitespace text between items is
	                                            // skipped.
	                                            NodeList itemList = attributeItem.getChildNodes();
	                                            for (int nCount = 0; nCount < itemList.getLength(); ++nCount)
	                                            {
	                                                Node xmlItemNode = itemList.item(nCount);

	                                                if (xmlItemNode instanceof Element) {
	                                                    ((MenuAttribute)editorItem).addItem(parseItemNode(xmlItemNode));
	                                                }
	                                            }
	                                        }
	                                    }
	                                    break;
	                                    case ENTITY_ATTRIBUTE_STYLE_DATETIME:
										{
											if (strItemName.equals("Format"))
	                                        {
	                                        	((DateTimeAttribute)editorItem).setDateTimeType(DateTimeFormat.fromValue(GeoMath.parseInt(strItemValue)));
	                                        }
										}
										break;
	                                    case ENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX:
	                                    {
	                                        if (strItemName.equals("Length"))
	                                        {
	                                            ((FileAttribute)editorItem).setSize(GeoMath.parseInt(strItemValue));
	                                        }
	                                        else if (strItemName.equals("items"))
	                                        {
	                                            // For this style, getElementsByTagName collects item
	                                            // elements at every depth and flattens them into one
	                                            // list. An item is kept only if it has exactly one
	                                            // child node, whose trimmed text becomes an entry.
	                                            NodeList itemsList = attributeItemElement.getElementsByTagName("item");
	                                            for (int nItemsCount = 0; nItemsCount < itemsList.getLength(); ++nItemsCount)
	                                            {
	                                                NodeList itemList = ((Element)itemsList.item(nItemsCount)).getChildNodes();
	                                                if (itemList.getLength() == 1)
	                                                {
	                                                	String itemText = itemList.item(0).getTextContent().trim();
	                                                    ((MenuAttribute)editorItem).addItemText(itemText);
	                                                }
	                                            }
	                                        }
	                                    }
	                                    break;
	                                    case ENTITY_ATTRIBUTE_STYLE_FILE:
										{
	                                        if (strItemName.equals("Length"))
	                                        {
	                                        	((FileAttribute)editorItem).setSize(GeoMath.parseInt(strItemValue));
	                                        }
	                                        else if (strItemName.equals("FileType"))
	                                        {
	                                        	((FileAttribute)editorItem).setIndex(GeoMath.parseInt(strItemValue));
	                                        }
	                                    }
	                                    break;
	                                    default:
	                                        break;
	                                    }
									}
								}
							} // Attribute property

							// Attributes of the multi-check-box style are parsed but never added.
							// Every other created editor is appended to the entity in Att order.
							if (editorItem != null && editorItem.getStyle() != AttributeStyle.ENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX)
								entity.addEntity(editorItem);
						}// Attribute/

					} // Attributes
				} // element instanceof Element
			}// Entity children

			// The entity is added even when it has no name and no attributes.
			addEntity(entity);

		}// Entities

		// Returns true once the document parses, whatever it did or did not contain.
		return true;
	}
	
	/**
	 * Serialises the whole list into the XML layout that loadXml reads. The DOM is built in memory
	 * and then written out through a Transformer. Any exception makes the method return false.
	 */
	public  boolean saveXml(String filename)
	{
		// The existing file is removed before the document is built. If any later step throws, the
		// method returns false and the old file is already gone.
		File file = new File(filename);
		if (file.exists())
			file.delete();

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();		

			DocumentBuilder builder = factory.newDocumentBuilder();
			Document xmlDoc = builder.newDocument();
			xmlDoc.setXmlStandalone(true);

			// The layout is an XML root holding HEAD (Ver and FunctionName) and then Entitys with
			// one Entity per list entry. loadXml reads FunctionName and every Entity from this
			// tree. loadGdd looks for DicName instead, so it does not pick up the saved name.
			Element factoryNode = xmlDoc.createElement("XML");

			{
				Element headNode = xmlDoc.createElement("HEAD");
				
				Element verNode = xmlDoc.createElement("Ver");
				Element nameNode = xmlDoc.createElement("FunctionName");
				
				// The version text is a fixed string written on every save; none of the readers
				// here reads it back.
				verNode.setTextContent("1.0.1.1");
				nameNode.setTextContent(dicName);
				
				headNode.appendChild(verNode);
				headNode.appendChild(nameNode);
				factoryNode.appendChild(headNode);
			}

			{
				Element entitysNode = xmlDoc.createElement("Entitys");
				for (int i = 0; i < entities.size(); ++i) {
					StyledEntityList entity = entities.get(i);

					Element entityNode = xmlDoc.createElement("Entity");
					{
						Element nameNode = xmlDoc.createElement("Name");
						nameNode.setTextContent(entity.getName());
						entityNode.appendChild(nameNode);						
					}

					{
						Element noteNode = xmlDoc.createElement("Note");
						noteNode.setTextContent(entity.getDescription());
						entityNode.appendChild(noteNode);						
					}

					{
						Element typeNode = xmlDoc.createElement("Type");
						// The type is written as the numeric value of the entity type, which the
						// readers turn back with EntityType.fromValue.
						typeNode.setTextContent(TextFormat.formatInt(entity.getStyleType().getValue()));
						entityNode.appendChild(typeNode);						
					}

					{
						Element styleNode = xmlDoc.createElement("Style");
						DrawStyle drawstyle = entity.getStyle();
						// Only packed colour values are written. The separate R, G and B
						// attributes that loadGdd accepts are never produced. Entity types outside
						// the three cases get a Style element with no attributes.
						switch (drawstyle.getEntityType())
						{
							case ENTITY_TYPE_POINT:
								styleNode.setAttribute("Type", TextFormat.formatInt(((PointStyle)drawstyle).getFillColor()));
								styleNode.setAttribute("Index", TextFormat.formatInt(((PointStyle)drawstyle).getStyleIndex()));
								styleNode.setAttribute("Size", TextFormat.formatInt(((PointStyle)drawstyle).getSizeIndex()));
								styleNode.setAttribute("RGB", TextFormat.formatInt(((PointStyle)drawstyle).getColor()));
								break;
							case ENTITY_TYPE_POLYLINE:
								styleNode.setAttribute("Style", TextFormat.formatInt(((PolylineStyle)drawstyle).getStyleIndex()));
								styleNode.setAttribute("Size", TextFormat.formatInt(((PolylineStyle)drawstyle).getSizeIndex()));
								styleNode.setAttribute("RGB", TextFormat.formatInt(((PolylineStyle)drawstyle).getColor()));
								break;
							case ENTITY_TYPE_POLYGON:
								styleNode.setAttribute("Style", TextFormat.formatInt(((PolygonStyle)drawstyle).getStrokeStyleIndex()));
								styleNode.setAttribute("Size", TextFormat.formatInt(((PolygonStyle)drawstyle).getSizeIndex()));
								styleNode.setAttribute("RGB", TextFormat.formatInt(((PolygonStyle)drawstyle).getStrokeColor()));
								styleNode.setAttribute("FillStyle", TextFormat.formatInt(((PolygonStyle)drawstyle).getFillStyleIndex()));
								styleNode.setAttribute("FillRGB", TextFormat.formatInt(((PolygonStyle)drawstyle).getFillColor()));
								break;
							default:
								break;
						}
						
						entityNode.appendChild(styleNode);						
					}

					{
						Element styleNode = xmlDoc.createElement("Label");
						// Both label indices are always written as numbers, matching the Label1
						// and Label2 attributes the readers look for.
						styleNode.setAttribute("Label1", TextFormat.formatInt(entity.getPrimaryIndex()));
						styleNode.setAttribute("Label2", TextFormat.formatInt(entity.getSecondaryIndex()));
						entityNode.appendChild(styleNode);						
					}

					Element attsNode = xmlDoc.createElement("Atts");
					// Each attribute gets the common elements Name, Note, En, Type and Default,
					// then the elements specific to its style.
					int count = entity.getEntityCount();
					for (int j = 0; j < count; j++) {
						AbstractAttribute editorItem = entity.getEntity(j);

						Element attNode = xmlDoc.createElement("Att");

						{
							Element nameNode = xmlDoc.createElement("Name");
							nameNode.setTextContent(editorItem.getName());
							attNode.appendChild(nameNode);							
						}

						{
							Element noteNode = xmlDoc.createElement("Note");
							noteNode.setTextContent(editorItem.getValue());
							attNode.appendChild(noteNode);
						}

						{
							Element enNode = xmlDoc.createElement("En");
							enNode.setTextContent(TextFormat.formatInt(editorItem.getEnterType().getValue()));
							attNode.appendChild(enNode);
						}

						{
							Element typeNode = xmlDoc.createElement("Type");
	                        // File attributes are written as 8 rather than their own value, and
	                        // the reader maps 8 back to FILE. Every other style writes its
	                        // getValue.
	                        if (editorItem.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_FILE)
	                            typeNode.setTextContent("8");
	                        else
	                        	typeNode.setTextContent(TextFormat.formatInt(editorItem.getStyle().getValue()));
							attNode.appendChild(typeNode);
						}

						{
							// Only Type and Value are written here. A reader that also sees no Use
							// attribute still sets the default type from Type.
							Element defaultNode = xmlDoc.createElement("Default");
							defaultNode.setAttribute("Type", TextFormat.formatInt(editorItem.getDefaultType().getValue()));
							defaultNode.setAttribute("Value", editorItem.getDisplayText());
							attNode.appendChild(defaultNode);
						}

						// Each branch writes the element names the readers look for under that
						// style. NULL and any other style get only the common elements.
						switch (editorItem.getStyle())
						{
						case ENTITY_ATTRIBUTE_STYLE_TEXT:
                            {
                                Element lengthNode = xmlDoc.createElement("Length");
                                // The length comes from the base class getSize, while the step
                                // comes through the text subclass.
                                lengthNode.setTextContent(TextFormat.formatInt(editorItem.getSize()));
                                attNode.appendChild(lengthNode);

                                Element stepNode = xmlDoc.createElement("Step");
                                stepNode.setTextContent(TextFormat.formatInt(((TextEntity)editorItem).getOffset()));
                                attNode.appendChild(stepNode);
                            }
                            break;
						case ENTITY_ATTRIBUTE_STYLE_INT32:
							{
								Element stepNode = xmlDoc.createElement("Step");
								stepNode.setTextContent(TextFormat.formatInt(((IntAttribute)editorItem).getOffset()));
								attNode.appendChild(stepNode);

								Element unitNode = xmlDoc.createElement("Unit");
								// Units are written through formatTrimmed, so surrounding
								// whitespace is not saved.
								unitNode.setTextContent(TextFormat.formatTrimmed(((IntAttribute)editorItem).getText()));
								attNode.appendChild(unitNode);
							}
							break;
						case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
							{
								Element stepNode = xmlDoc.createElement("Step");
								// The double offset goes through formatDefault, while the decimal
								// count below is written as an integer.
								stepNode.setTextContent(TextFormat.formatDefault(((DoubleAttribute)editorItem).getOffset()));
								attNode.appendChild(stepNode);

								Element decimalNode = xmlDoc.createElement("Decimal");
								decimalNode.setTextContent(TextFormat.formatInt(((DoubleAttribute)editorItem).getDecimals()));
								attNode.appendChild(decimalNode);

								Element unitNode = xmlDoc.createElement("Unit");
								unitNode.setTextContent(TextFormat.formatTrimmed(((DoubleAttribute)editorItem).getFormula()));
								attNode.appendChild(unitNode);
							}
							break;
						case ENTITY_ATTRIBUTE_STYLE_MENU:
							{
								Element lengthNode = xmlDoc.createElement("Length");
								lengthNode.setTextContent(TextFormat.formatInt(((MenuAttribute)editorItem).getSize()));
								attNode.appendChild(lengthNode);

								Element editNode = xmlDoc.createElement("AllowEdit");
								// Written as 1 or 0, which the reader turns back into the flag by
								// comparing with 1.
								editNode.setTextContent(((MenuAttribute)editorItem).isExpanded() ? "1" : "0");
								attNode.appendChild(editNode);

								Element stepNode = xmlDoc.createElement("TotalStep");
								stepNode.setTextContent(TextFormat.formatInt(((MenuAttribute)editorItem).getSelectedIndex()));
								attNode.appendChild(stepNode);

								Element itemsNode = xmlDoc.createElement("items");
								// Items are written depth first through writeItemNode, so nested
								// menu trees keep their shape in the file.
								for (int nItem = 0; nItem < ((MenuAttribute)editorItem).getItemCount(); ++nItem) {
									writeItemNode(xmlDoc, itemsNode, ((MenuAttribute)editorItem).getItem(nItem));
								}
								attNode.appendChild(itemsNode);
							}
							break;
							case ENTITY_ATTRIBUTE_STYLE_DATETIME:
							{
								Element formatNode = xmlDoc.createElement("Format");
								formatNode.setTextContent(TextFormat.formatInt(((DateTimeAttribute)editorItem).getDateTimeType().getValue()));
								attNode.appendChild(formatNode);
							}
							break;
	                    case ENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX:
	                    {
                            Element lengthNode = xmlDoc.createElement("Length");
                            lengthNode.setTextContent(TextFormat.formatInt(editorItem.getSize()));
                            attNode.appendChild(lengthNode);

	                        {
	                            Element itemsNode = xmlDoc.createElement("items");
	                            // Entries are written as a flat list of item elements, one string
	                            // each.
	                            for (int nItem = 0; nItem < ((MultiTextEntity)editorItem).getItemCount(); ++nItem) {
	                                Element itemNode = xmlDoc.createElement("item");
	                                itemNode.setTextContent(((MultiTextEntity)editorItem).getItem(nItem));
	                                itemsNode.appendChild(itemNode);
	                            }
	                            attNode.appendChild(itemsNode);
	                        }
	                    }
	                    break;
	                    case ENTITY_ATTRIBUTE_STYLE_FILE:
                        {
                        	Element lengthNode = xmlDoc.createElement("Length");
                        	lengthNode.setTextContent(TextFormat.formatInt(((FileAttribute)editorItem).getSize()));
                            attNode.appendChild(lengthNode);

                            Element stepNode = xmlDoc.createElement("FileType");
                            stepNode.setTextContent(TextFormat.formatInt(((FileAttribute)editorItem).getIndex()));
                            attNode.appendChild(stepNode);

                        }
                        break;

						default:
							break;
						}

						attsNode.appendChild(attNode);
					}
					entityNode.appendChild(attsNode);

					entitysNode.appendChild(entityNode);
				}
				factoryNode.appendChild(entitysNode);
			}

			xmlDoc.appendChild(factoryNode);

			// Output is indented, using two spaces through the Apache-specific indent-amount
			// property, and declared as UTF-8.
			TransformerFactory ff = TransformerFactory.newInstance();
			Transformer transformer = null;
			transformer = ff.newTransformer();

			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(
					"{http://xml.apache.org/xslt}indent-amount", "2");
			transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");

			String strSaveFilename = filename;
			// For a destination outside external storage, the XML is first written into the
			// project cache directory under the same file name, then moved into place with
			// FileStorageUtils.moveFile. Any stale copy left in the cache is deleted first.
			if (FileStorageUtils.isOutsideExternalStorage(filename))
			{
				strSaveFilename = ProjectManager.getInstance().getCacheDir() + "/" + new File(filename).getName();
				File tempFile = new File(strSaveFilename);
				if (tempFile.exists())
					tempFile.delete();
			}
			transformer.transform(new DOMSource(xmlDoc), new StreamResult(strSaveFilename));
			
			if (!strSaveFilename.equals(filename))
			{
				FileStorageUtils.moveFile(strSaveFilename, filename);
			}
			
			// Runs only after the final file is in place, and always with the requested path, not
			// the cache path.
			AppUtils.notifyFileChanged(filename);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	/**
	 * Reads the layout saveXml writes. It follows loadGdd step for step, with the same Entity,
	 * Label, Atts and Att handling and the same child-order rules. The differences are that the
	 * name comes from FunctionName and that Style colours are read only as packed RGB and FillRGB
	 * values.
	 */
	public boolean loadXml(String filename) {		
		clear();
		loaded = true;
		
		//创建解析文档
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		disableExternalEntities(factory);

		DocumentBuilder builder = null;
		try {
			builder = factory.newDocumentBuilder();
		} catch (Exception e) {
			return false;
		}
		
		//解析的XML文档
		Document document = null;
		try {
			File dicFile = new File(filename);

			// As in loadGdd, a missing file is created empty and then fails to parse, so the
			// method returns false with the list cleared.
			dicFile.createNewFile();

			//解析XML文档
			document = builder.parse(dicFile);
		} catch (SAXException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		Element root = document.getDocumentElement();

		//获取专用属性数据名称
		dicName = "";
		// FunctionName is the element saveXml writes inside HEAD, so a saved file's name comes
		// back here.
		NodeList orderInfo = root.getElementsByTagName("FunctionName");

		if (orderInfo.getLength() >= 1)
			dicName = orderInfo.item(0).getTextContent();

		NodeList entitys = root.getElementsByTagName("Entity");

		for (int i = 0; i < entitys.getLength(); ++i) {
			StyledEntityList entity = new StyledEntityList();

			Element entityNode = (Element) entitys.item(i);

			NodeList entityElementList = entityNode.getChildNodes();
			for (int j = 0; j < entityElementList.getLength(); ++j) {
				Node element = entityElementList.item(j);

				if (element instanceof Element) {
					String elementname = element.getNodeName();

					Element attributeElement = (Element)element;
					NodeList atttributes = attributeElement.getChildNodes();
					String elementvalue = (atttributes.getLength() == 1 ? atttributes.item(0).getTextContent().trim() : "");

					if (elementname.equals("Name")) {
						entity.setName(elementvalue);
					}
					else if (elementname.equals("Note")) {
						entity.setDescription(elementvalue);
					}
					else if (elementname.equals("Type")) {
						entity.setStyleType(EntityType.fromValue(GeoMath.parseInt(elementvalue)));
					}
					else if (elementname.equals("Label")) {
						NamedNodeMap attributeMap = element.getAttributes();
						Node nodeAttr = null;

						nodeAttr = attributeMap.getNamedItem("Label1");
						if (nodeAttr != null)
							entity.setPrimaryIndex(GeoMath.parseInt(nodeAttr.getNodeValue()));

						nodeAttr = attributeMap.getNamedItem("Label2");
						if (nodeAttr != null)
							entity.setSecondaryIndex(GeoMath.parseInt(nodeAttr.getNodeValue()));
					}
					else if (elementname.equals("Style")) {
						NamedNodeMap attributeMap = element.getAttributes();
						Node nodeAttr = null;
						DrawStyle drawStyle = entity.getStyle();

						// Loose R, G and B attributes are ignored in this dialect; only packed
						// colour values are applied, on whichever style the entity currently
						// holds.
						switch (drawStyle.getEntityType())
						{
						case ENTITY_TYPE_POINT:
							nodeAttr = attributeMap.getNamedItem("Type");
							if (nodeAttr != null)
								((PointStyle)drawStyle).setFillColor(GeoMath.parseInt(nodeAttr.getNodeValue()));

							nodeAttr = attributeMap.getNamedItem("Index");
							if (nodeAttr != null)
								((PointStyle)drawStyle).setStyleIndex(GeoMath.parseInt(nodeAttr.getNodeValue()));

							nodeAttr = attributeMap.getNamedItem("Size");
							if (nodeAttr != null)
								((PointStyle)drawStyle).setSizeIndex(GeoMath.parseInt(nodeAttr.getNodeValue()));

							nodeAttr = attributeMap.getNamedItem("RGB");
							if (nodeAttr != null)
								((PointStyle)drawStyle).setColor(GeoMath.parseInt(nodeAttr.getNodeValue()));

							break;

						case ENTITY_TYPE_POLYLINE:
							nodeAttr = attributeMap.getNamedItem("Style");
							if (nodeAttr != null)
								((PolylineStyle)drawStyle).setStyleIndex(GeoMath.parseInt(nodeAttr.getNodeValue()));

							nodeAttr = attributeMap.getNamedItem("Size");
							if (nodeAttr != null)
								((PolylineStyle)drawStyle).setSizeIndex(GeoMath.parseInt(nodeAttr.getNodeValue()));

							nodeAttr = attributeMap.getNamedItem("RGB");
							if (nodeAttr != null)
								((PolylineStyle)drawStyle).setColor(GeoMath.parseInt(nodeAttr.getNodeValue()));

							break;

						case ENTITY_TYPE_POLYGON:
							nodeAttr = attributeMap.getNamedItem("Style");
							if (nodeAttr != null)
								((PolygonStyle)drawStyle).setStrokeStyleIndex(GeoMath.parseInt(nodeAttr.getNodeValue()));

							nodeAttr = attributeMap.getNamedItem("Size");
							if (nodeAttr != null)
								((PolygonStyle)drawStyle).setSizeIndex(GeoMath.parseInt(nodeAttr.getNodeValue()));

							nodeAttr = attributeMap.getNamedItem("RGB");
							if (nodeAttr != null)
								((PolygonStyle)drawStyle).setStrokeColor(GeoMath.parseInt(nodeAttr.getNodeValue()));

							nodeAttr = attributeMap.getNamedItem("FillStyle");
							if (nodeAttr != null)
								((PolygonStyle)drawStyle).setFillStyleIndex(GeoMath.parseInt(nodeAttr.getNodeValue()));

							nodeAttr = attributeMap.getNamedItem("FillRGB");
							if (nodeAttr != null)
								((PolygonStyle)drawStyle).setFillColor(GeoMath.parseInt(nodeAttr.getNodeValue()));

							break;

						default:
							break;
						}
					}
					else if (elementname.equals("Atts")) {
						NodeList attList = attributeElement.getElementsByTagName("Att");

						// Same per-Att rules as loadGdd: Name, Note and En must precede Type, and
						// Default and type-specific children count only after the editor exists.
						for (int k = 0; k < attList.getLength(); ++k) {
							AbstractAttribute editorItem = null;

							Element attElement = (Element) attList.item(k);
							atttributes = attElement.getChildNodes();

							String strAtrributeName = "";
							String strDisplayName = "";
							int nEnterType = 0;


							for (int m = 0; m < atttributes.getLength(); ++m)
							{
								Node attributeItem = atttributes.item(m);

								if (attributeItem instanceof Element) {
									String strItemName = attributeItem.getNodeName();
									Element attributeItemElement = (Element)attributeItem;
									NodeList attributeItemList = attributeItemElement.getChildNodes();
									String strItemValue = (attributeItemList.getLength() == 1 ? attributeItemList.item(0).getTextContent().trim() : "");

									if (strItemName.equals("Name"))
									{
										strAtrributeName = strItemValue;
									}
									else if (strItemName.equals("Note"))
									{
										strDisplayName = strItemValue;
									}
									else if (strItemName.equals("En"))
									{
										nEnterType = GeoMath.parseInt(strItemValue);
									}
									else if (strItemName.equals("Type"))
									{
										int nType = GeoMath.parseInt(strItemValue);

										AttributeStyle style = AttributeStyle.ENTITY_ATTRIBUTE_STYLE_NULL;
	                                    // Type 8, the value saveXml writes for file attributes,
	                                    // maps back to FILE. Other values below FILE's own value
	                                    // go through fromValue, and anything else stays NULL.
	                                    if (nType == 8)
	                                        style = AttributeStyle.ENTITY_ATTRIBUTE_STYLE_FILE;
	                                    else if (nType == 7)
	                                        style = AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DATETIME;
										else if (nType >= 0 && nType < AttributeStyle.ENTITY_ATTRIBUTE_STYLE_FILE.getValue())
	                                        style = AttributeStyle.fromValue(nType);

										// Leaves the child loop, so an attribute with an unknown
										// type is dropped, along with any children that follow its
										// Type element.
										if (style == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_NULL)
											break;

										editorItem = style.createEditor();
										editorItem.setName(strAtrributeName);
										editorItem.setValue(strDisplayName);
										editorItem.setEnterType(EnterType.fromValue(nEnterType));
									}
									else if (strItemName.equals("Default") && editorItem != null)
									{
										NamedNodeMap attributeMap = attributeItem.getAttributes();
										// If both attributes appear, Type overrides Use. saveXml
										// writes only Type.
										Node nodeAttr = attributeMap.getNamedItem("Use");
										if (nodeAttr != null)
											editorItem.setDefaultType(DefaultValueType.fromValue(GeoMath.parseInt(nodeAttr.getNodeValue())));

										nodeAttr = attributeMap.getNamedItem("Type");
										if (nodeAttr != null)
											editorItem.setDefaultType(DefaultValueType.fromValue(GeoMath.parseInt(nodeAttr.getNodeValue())));

										nodeAttr = attributeMap.getNamedItem("Value");
										if (nodeAttr != null)
											editorItem.setDisplayText(nodeAttr.getNodeValue());
									}
									
									if (editorItem != null)
									{
										switch (editorItem.getStyle())
										{
										case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
										{
											if (strItemName.equals("Step"))
											{
												((DoubleAttribute)editorItem).setOffset(GeoMath.parseDouble(strItemValue));
											}
		                                    else if (strItemName.equals("Unit"))
		                                    {
		                                        ((DoubleAttribute)editorItem).setFormula(strItemValue);
		                                    }
											else if (strItemName.equals("Decimal"))
											{
												((DoubleAttribute)editorItem).setDecimals(GeoMath.parseInt(strItemValue));
											}
										}
										break;
										case ENTITY_ATTRIBUTE_STYLE_INT32:
										{
											if (strItemName.equals("Step"))
	                                        {
	                                            ((IntAttribute)editorItem).setOffset(GeoMath.parseInt(strItemValue));
	                                        }
	                                        else if (strItemName.equals("Unit"))
	                                        {
	                                            ((IntAttribute)editorItem).setText(strItemValue);
	                                        }
										}
										break;
										case ENTITY_ATTRIBUTE_STYLE_TEXT:
	                                    {
	                                        if (strItemName.equals("Step"))
	                                        {
	                                           ((TextEntity)editorItem).setOffset(GeoMath.parseInt(strItemValue));
	                                        }
	                                        else if (strItemName.equals("Length"))
	                                        {
	                                            ((TextEntity)editorItem).setSize(GeoMath.parseInt(strItemValue));
	                                        }
	                                    }
	                                    break;
	                                    case ENTITY_ATTRIBUTE_STYLE_MENU:
										{
											if (strItemName.equals("Length"))
	                                        {
	                                        	((MenuAttribute)editorItem).setSize(GeoMath.parseInt(strItemValue));
	                                        }
											else if (strItemName.equals("AllowEdit"))
	                                        {
	                                        	((MenuAttribute)editorItem).setExpanded(GeoMath.parseInt(strItemValue) == 1);
	                                        }
	                                        else if (strItemName.equals("TotalStep"))
	                                        {
	                                            ((MenuAttribute)editorItem).setSelectedIndex(GeoMath.parseInt(strItemValue));
	                                        }
	                                        else if (strItemName.equals("items"))
	                                        {

	                                            // Rebuilds the menu tree written by writeItemNode.
	                                            // The value of an item that has nested items also
	                                            // contains their text, because getTextContent joins
	                                            // all descendant text.
	                                            NodeList itemList = attributeItem.getChildNodes();
	                                            for (int nCount = 0; nCount < itemList.getLength(); ++nCount)
	                                            {
	                                                Node xmlItemNode = itemList.item(nCount);

	                                                if (xmlItemNode instanceof Element) {
	                                                	((MenuAttribute)editorItem).addItem(parseItemNode(xmlItemNode));
	                                                }
	                                            }
	                                        }
	                                    }
	                                    break;
	                                    case ENTITY_ATTRIBUTE_STYLE_DATETIME:
										{
	                                        if (strItemName.equals("Format"))
	                                        {
	                                        	((DateTimeAttribute)editorItem).setDateTimeType(DateTimeFormat.fromValue(GeoMath.parseInt(strItemValue)));
	                                        }
										}
										break;
	                                    case ENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX:
	                                    {
	                                    	if (strItemName.equals("Length"))
	                                        {
	                                        	((FileAttribute)editorItem).setSize(GeoMath.parseInt(strItemValue));
	                                        }
	                                        else if (strItemName.equals("items"))
	                                        {
	                                            // Collects items at any depth into a flat list of
	                                            // texts. Only items with exactly one child node are
	                                            // taken.
	                                            NodeList itemsList = attributeItemElement.getElementsByTagName("item");
	                                            for (int nItemsCount = 0; nItemsCount < itemsList.getLength(); ++nItemsCount)
	                                            {
	                                                NodeList itemList = ((Element)itemsList.item(nItemsCount)).getChildNodes();
	                                                if (itemList.getLength() == 1)
	                                                {
	                                                    ((MenuAttribute)editorItem).addItemText(itemList.item(0).getTextContent().trim());
	                                                }
	                                            }
	                                        }
	                                    }
	                                    break;
	                                    case ENTITY_ATTRIBUTE_STYLE_FILE:
										{
	                                        if (strItemName.equals("Length"))
	                                        {
	                                        	((FileAttribute)editorItem).setSize(GeoMath.parseInt(strItemValue));
	                                        }
	                                        else if (strItemName.equals("FileType"))
	                                        {
	                                        	((FileAttribute)editorItem).setIndex(GeoMath.parseInt(strItemValue));
	                                        }
	                                    }
	                                    break;
	                                    default:
	                                        break;
	                                    }
									}
								}
							} // Attribute property

							// As in loadGdd, multi-check-box attributes are not added to the
							// entity.
							if (editorItem != null && editorItem.getStyle() != AttributeStyle.ENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX)
								entity.addEntity(editorItem);
						}// Attribute/

					} // Attributes
				} // element instanceof Element
			}// Entity children

			addEntity(entity);

		}// Entities
		
		return true;
	}
	
	/**
	 * Reads a plain-text field list into one new entity named after the file. The entity is
	 * appended without clearing the list, and loaded is set false whatever the outcome. Lines form
	 * blocks that start with a header containing Field from its second character, such as
	 * [Field1], and end at an empty line, the next header or the end of the file. Each block of
	 * key = value lines becomes one attribute.
	 */
	public boolean loadTxt(String filename) {
		loaded = false;
		
		// The configured default encoding is given to charset detection as its fallback. The
		// detected name is then used to decode every line.
		String strDefaultEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();

		ByteBufferReader reader = new ByteBufferReader();

		if (reader.open(filename))
		{
			// Try to detect the coding of file in byte buffer
			String strDetectCoding = reader.detectCharset(strDefaultEncoding);

			// Drops the last four characters, i.e. a dot and a three-letter extension. For
			// example, /data/roads.gdd gives /data/roads and the entity name roads.
			String strMainName = filename.substring(0, filename.length() - 4);

			StyledEntityList entity = new StyledEntityList();
			entity.setName(strMainName.substring(strMainName.lastIndexOf('/') + 1));

			// Each line is read into this 4096-byte buffer. readLine's count says how many bytes
			// are valid, and a negative count is taken as end of file.
			byte[] lineString = new byte[4096];
			int count;

			DelimitedRecord record = new DelimitedRecord();
			ArrayList<String> list = new ArrayList<>();

			boolean endOfFile = false;
			while (!endOfFile)
			{
				// Treating the end like an empty line lets the final block be processed on this
				// last pass before the loop ends.
				if ((count = reader.readLine(lineString)) < 0)
				{
					// The end of the file closes the last block as an empty line would
					endOfFile = true;
					count = 0;
				}

				String strLine;
				try {
					// Only the first count bytes are decoded, so leftovers from a longer earlier
					// line in the buffer never leak in.
					strLine = new String(Arrays.copyOf(lineString, count), strDetectCoding);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					// An undecodable line is skipped. If this was the end-of-file pass, the loop
					// test sees endOfFile and stops without processing the last block.
					continue;
				}

				// Empty line or the header of the next field
				if (strLine.isEmpty() || strLine.indexOf("Field") == 1)
				{
					if (list.size() > 0)
					{
						// If the gathered block does not start with a header, the file is taken as
						// not being in this format and reading stops at once. Attributes already
						// built are kept.
						if (list.get(0).indexOf("Field") != 1)
							break;
					}

					// More than two lines are needed: the header plus at least two key lines. A
					// header followed only by a Type line yields nothing.
					if (list.size() > 2)
					{
						AbstractAttribute editorItem = null;
						String strName = "";
						// Lines are split at the first '='; lines without '=' or starting with it
						// are skipped. Keys other than Name act on the current editor as they
						// come, so AutoIncrement, Default, Options and Formula given before Type
						// are lost. Name may appear anywhere, because it is applied once the block
						// is done.
						for (int i = 1; i < list.size(); ++i)
						{
							String strLineText = list.get(i);
							if (strLineText.indexOf('=') > 0)
							{
								String strKey = strLineText.substring(0, strLineText.indexOf('=')).trim();
								String strValue = strLineText.substring(strLineText.indexOf('=') + 1).trim();

								if (strKey.equals("Name"))
								{
									strName = strValue;
								}
								else if (strKey.equals("Type"))
								{
									// Calculated fields use the same double attribute as Float and
									// are configured further by a Formula line. Any unrecognised
									// type name becomes text. A second Type line replaces the
									// editor and discards its earlier settings.
									if (strValue.equals("Integer"))
									{
										editorItem = new IntAttribute();
									}
									else if (strValue.equals("Text"))
									{
										editorItem = new TextEntity();
									}
									else if (strValue.equals("Float"))
									{
										editorItem = new DoubleAttribute();
									}
									else if (strValue.equals("Media"))
									{
										editorItem = new FileAttribute();
									}
									else if (strValue.equals("Dropdown"))
									{
										editorItem = new MenuAttribute();
									}
									else if (strValue.equals("Calculated"))
									{
										editorItem = new DoubleAttribute();
									}
									else
										editorItem = new TextEntity();
								}
								else if (strKey.equals("AutoIncrement"))
								{
									// Only the exact text True enables auto-increment, which sets
									// an offset of 1 for integer and text attributes and does
									// nothing for other types.
									if (editorItem != null && strValue.equals("True"))
									{
										if (editorItem instanceof IntAttribute)
										{
											((IntAttribute)editorItem).setOffset(1);
										}
										else if (editorItem instanceof TextEntity)
										{
											((TextEntity)editorItem).setOffset(1);
										}
									}
								}
								else if (strKey.equals("Default"))
								{
									if (editorItem != null)
										editorItem.setDisplayText(strValue);
								}
								else if (strKey.equals("Options"))
								{
									if (editorItem != null && editorItem instanceof MenuAttribute)
									{
										// Options are comma separated with empty fields removed
										// and each entry trimmed. For example, Options = Red,,Blue
										// adds the menu items Red and Blue.
										record.split(strValue, ",");
										record.removeEmptyFields();
										for (int nOptionCount = 0; nOptionCount < record.getCount(); ++nOptionCount)
										{
											((MenuAttribute)editorItem).addItemText(record.getString(nOptionCount).trim());
										}
									}
								}
								else if (strKey.equals("Formula"))
								{
									if (editorItem != null && editorItem instanceof DoubleAttribute)
									{
										// A formula makes the double field hidden, with a
										// calculated default, and stores the formula as its
										// display text. A Default line after it would overwrite
										// that text.
										editorItem.setEnterType(EnterType.ENTER_TYPE_HIDE);
										editorItem.setDefaultType(DefaultValueType.DEFAULT_TYPE_CAL);
										editorItem.setDisplayText(strValue);
									}
								}
							}
						}// Attribute property

						if (editorItem != null)
						{
							editorItem.setName(strName);
							entity.addEntity(editorItem);
						}
					}

					// The list is cleared after the block is handled. The current line, a header
					// or nothing at end of file, is added next, so it begins the new block.
					list.clear();
				}

				// Empty lines are never stored, so blank runs between blocks add nothing.
				if (!strLine.isEmpty())
					list.add(strLine);

				// Reading stops once more than five lines have gathered without a boundary. Those
				// lines are discarded, so a block made of a header plus five key lines, or a long
				// run of non-field text, is never turned into attributes.
				if (list.size() > 5)
				{
					break;
				}
			}

			reader.close();

			// Success means at least one attribute was built. A file with headers but no usable
			// blocks returns false and adds nothing.
			if (entity.getEntityCount() > 0)
			{
				addEntity(entity);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Reads a compact XML dialect with short element names. Es holds an entity, with Na, No, Ty
	 * and Si for name, description, type and style, and each Att holds AN, AO, En, AT, AL and AD.
	 * It clears the list and sets loaded first, and it leaves dicName unchanged, since this
	 * dialect has no name element.
	 */
	public boolean loadDic(String filename) {
		clear();
		loaded = true;
		
		//创建解析文档
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		disableExternalEntities(factory);

		DocumentBuilder builder = null;
		try {
			builder = factory.newDocumentBuilder();
		} catch (Exception e) {
			return false;
		}
		
		//解析的XML文档
		Document document = null;
		try {
			File dicFile = new File(filename);

			dicFile.createNewFile();

			//解析XML文档
			document = builder.parse(dicFile);
		} catch (SAXException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		Element root = document.getDocumentElement();		

		// Each Es element at any depth becomes one entity, even one with no recognised children.
		NodeList entitys = root.getElementsByTagName("Es");

		for (int i = 0; i < entitys.getLength(); ++i) {
			StyledEntityList entity = new StyledEntityList();

			Element entityNode = (Element) entitys.item(i);

			NodeList entityElementList = entityNode.getChildNodes();
			for (int j = 0; j < entityElementList.getLength(); ++j) {
				Node element = entityElementList.item(j);

				if (element instanceof Element) {
					String elementname = element.getNodeName();

					Element attributeElement = (Element)element;
					NodeList atttributes = attributeElement.getChildNodes();
					String elementvalue = (atttributes.getLength() == 1 ? atttributes.item(0).getTextContent().trim() : "");

					if (elementname.equals("Na")) {
						entity.setName(elementvalue);
					}
					else if (elementname.equals("No")) {
						entity.setDescription(elementvalue);
					}
					else if (elementname.equals("Ty")) {
						entity.setStyleType(EntityType.fromValue(GeoMath.parseInt(elementvalue)));
					}
					else if (elementname.equals("Si")) {
						// Si is one comma-separated string of numbers whose layout depends on the
						// entity's current type.
						DelimitedRecord record = new DelimitedRecord();
						record.split(elementvalue, ",");

						DrawStyle drawStyle = entity.getStyle();

						switch (drawStyle.getEntityType())
						{
						// Points use only fields 3 to 5, as red, green and blue. For example,
						// 0,0,0,255,0,0 gives the colour 0xFFFF0000, and fields 0 to 2 are not
						// read.
						case ENTITY_TYPE_POINT:
							((PointStyle)drawStyle).setColor(Color.rgb(
									record.getInt(3),
									record.getInt(4),
									record.getInt(5) ) );
							break;

						case ENTITY_TYPE_POLYLINE:
							((PolylineStyle)drawStyle).setStyleIndex(record.getInt(0));
							((PolylineStyle)drawStyle).setSizeIndex(record.getInt(1));
							((PolylineStyle)drawStyle).setColor(Color.rgb(
									record.getInt(2),
									record.getInt(3),
									record.getInt(4) ));
							break;

						case ENTITY_TYPE_POLYGON:
							((PolygonStyle)drawStyle).setStrokeStyleIndex(record.getInt(0));
							((PolygonStyle)drawStyle).setSizeIndex(record.getInt(1));
							((PolygonStyle)drawStyle).setStrokeColor(Color.rgb(
									record.getInt(2),
									record.getInt(3),
									record.getInt(4) ));
							((PolygonStyle)drawStyle).setFillStyleIndex(record.getInt(5));
							((PolygonStyle)drawStyle).setFillColor(Color.rgb(
									record.getInt(6),
									record.getInt(7),
									record.getInt(8) ));
							break;

						default:
							break;
						}
					}
					else if (elementname.equals("Atts")) {
						NodeList attList = attributeElement.getElementsByTagName("Att");

						for (int k = 0; k < attList.getLength(); ++k) {
							AbstractAttribute editorItem = null;

							Element attElement = (Element) attList.item(k);
							atttributes = attElement.getChildNodes();

							String strAtrributeName = "";
							String strDisplayName = "";
							int nEnterType = 0;


							for (int m = 0; m < atttributes.getLength(); ++m)
							{
								Node attributeItem = atttributes.item(m);

								if (attributeItem instanceof Element) {
									String strItemName = attributeItem.getNodeName();
									Element attributeItemElement = (Element)attributeItem;
									NodeList attributeItemList = attributeItemElement.getChildNodes();
									String strItemValue = (attributeItemList.getLength() == 1 ? attributeItemList.item(0).getTextContent().trim() : "");

									if (strItemName.equals("AN"))
									{
										strAtrributeName = strItemValue;
									}
									else if (strItemName.equals("AO"))
									{
										strDisplayName = strItemValue;
									}
									else if (strItemName.equals("En"))
									{
										nEnterType = GeoMath.parseInt(strItemValue);
									}
									else if (strItemName.equals("AT"))
									{
										// Single-letter codes select the style, and any unknown
										// code, including an empty one, becomes text. Since there
										// is no NULL path, every Att with an AT child gets an
										// editor. AT must still come before AL and AD, because
										// those only act on an existing editor.
										AttributeStyle style = AttributeStyle.ENTITY_ATTRIBUTE_STYLE_TEXT;
										if (strItemValue.equals("I"))
											style = AttributeStyle.ENTITY_ATTRIBUTE_STYLE_INT32;
										else if (strItemValue.equals("M"))
											style = AttributeStyle.ENTITY_ATTRIBUTE_STYLE_MENU;
										else if (strItemValue.equals("N"))
											style = AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE;
										else if (strItemValue.equals("D"))
											style = AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DATETIME;
										else if (strItemValue.equals("F"))
											style = AttributeStyle.ENTITY_ATTRIBUTE_STYLE_FILE;
										else if (strItemValue.equals("C"))
											style = AttributeStyle.ENTITY_ATTRIBUTE_STYLE_TEXT;
										else
											style = AttributeStyle.ENTITY_ATTRIBUTE_STYLE_TEXT;

										editorItem = style.createEditor();
										editorItem.setName(strAtrributeName);
										editorItem.setValue(strDisplayName);
										editorItem.setEnterType(EnterType.fromValue(nEnterType));
									}

									if (editorItem != null)
									{
										switch (editorItem.getStyle())
										{
										case ENTITY_ATTRIBUTE_STYLE_MENU:
	                                    {
											if (strItemName.equals("AL"))
	                                        {
	                                            ((MenuAttribute)editorItem).setSize(GeoMath.parseInt(strItemValue));
	                                        }
	                                        else if (strItemName.equals("AD"))
	                                        {
												// The selected index is always set to 1 here. AD
												// lists the entries separated by commas, and an
												// entry containing the default-value marker after
												// its first character has the marker removed,
												// becomes the display text and switches the default
												// type to entered. For example, A,B<marker>,C gives
												// items A, B and C with B shown.
												MenuAttribute mainAttribute = (MenuAttribute)editorItem;
												
												mainAttribute.setSelectedIndex(1);
	                                            
	                                            DelimitedRecord record = new DelimitedRecord();
	                                            int itemCount = record.split(strItemValue, ",");
	                                            for (int nItem = 0; nItem < itemCount; ++nItem) {
	                                            	String itemText = record.getString(nItem);
	                                            	if (itemText.indexOf("(默认值)") > 0) {
	                                            		itemText = itemText.replace("(默认值)", "");
	                                            		editorItem.setDefaultType(DefaultValueType.DEFAULT_TYPE_ENTER);
	                                            		mainAttribute.setDisplayText(itemText);
	                                            	}
	                                            	mainAttribute.addItemText(itemText);
	                                            }
	                                        }
									    }
									    break;
										case ENTITY_ATTRIBUTE_STYLE_INT32:
	                                    {
	                                        // A non-empty AD gives the attribute an entered
	                                        // default and stores the parsed number; an empty AD
	                                        // leaves the default type unchanged.
	                                        if (strItemName.equals("AD"))
	                                        {
	                                        	if(!strItemValue.isEmpty()) {
	                                        		editorItem.setDefaultType(DefaultValueType.DEFAULT_TYPE_ENTER);
	                                        		
	                                        		((IntAttribute)editorItem).setNumber(GeoMath.parseInt(strItemValue));
	                                        	}
	                                        }
	                                    }
	                                    break;
	                                    case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
	                                    {
											if (strItemName.equals("AD"))
	                                        {
	                                        	if(!strItemValue.isEmpty()) {
	                                        		editorItem.setDefaultType(DefaultValueType.DEFAULT_TYPE_ENTER);
	                                        		
	                                        		((DoubleAttribute)editorItem).setNumber(GeoMath.parseDouble(strItemValue));
	                                        	}
	                                        }
	                                    }
	                                    break;
	                                    case ENTITY_ATTRIBUTE_STYLE_TEXT:
	                                    {
											// Text and date-time defaults keep the raw trimmed
											// string as display text, again only when it is
											// non-empty.
											if (strItemName.equals("AD"))
	                                        {
	                                        	if(!strItemValue.isEmpty()) {
	                                        		editorItem.setDefaultType(DefaultValueType.DEFAULT_TYPE_ENTER);

	                                        		((TextEntity)editorItem).setDisplayText(strItemValue);
	                                        	}
	                                        }
											else if (strItemName.equals("AL"))
	                                        {
	                                        	((TextEntity)editorItem).setSize(GeoMath.parseInt(strItemValue));
	                                        }
	                                    }
	                                    break;
	                                    case ENTITY_ATTRIBUTE_STYLE_DATETIME:
	                                    {
											if (strItemName.equals("AD"))
	                                        {
												if(!strItemValue.isEmpty()) {
	                                        		editorItem.setDefaultType(DefaultValueType.DEFAULT_TYPE_ENTER);
	                                        	
													((DateTimeAttribute)editorItem).setDisplayText(strItemValue);
												}
	                                        }
	                                    }
										break;
										case ENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX:
	                                    {
	                                        if (strItemName.equals("AL"))
	                                        {
	                                        	((FileAttribute)editorItem).setSize(GeoMath.parseInt(strItemValue));
	                                        }
	                                    }
										break;
	                                    case ENTITY_ATTRIBUTE_STYLE_FILE:
	                                    {
	                                        if (strItemName.equals("AL"))
	                                        {
	                                        	((FileAttribute)editorItem).setSize(GeoMath.parseInt(strItemValue));
	                                        }
	                                    }
	                                    break;
	                                    default:
	                                        break;
	                                    }
									}
								}
							} // Attribute property

							// Every created editor is added here, in Att order.
							if (editorItem != null)
								entity.addEntity(editorItem);
						}// Attribute/

					} // Attributes
				} // element instanceof Element
			}// Entity children

			addEntity(entity);

		}// Entities

		// Returns true once the document parses, even if no Es element was found.
		return true;
	}

	/**
	 * Builds one entity from a shapefile: the dbf fields become attributes, and the first shape
	 * sets the geometry type. It appends without clearing the list and sets loaded false. The
	 * shapefile stream is closed on every path once it has been opened.
	 */
	public boolean loadShp(String filename) {
		loaded = false;

		FileInputStream stream;
		try {
			stream = new FileInputStream(filename);
		} catch (FileNotFoundException e) {
			return false;
		}

		org.nocrala.tools.gis.data.esri.shapefile.ShapeFileReader shapeReader;
		try {
			// Constructing the reader reads the shapefile header, so a stream that is not a valid
			// shapefile fails here and returns false.
			shapeReader = new org.nocrala.tools.gis.data.esri.shapefile.ShapeFileReader(stream);
		} catch (org.nocrala.tools.gis.data.esri.shapefile.exception.InvalidShapeFileException | IOException e) {
			try {
				stream.close();
			} catch (IOException e2) {
			}
			return false;
		}

		// The dbf table is expected beside the .shp under the same base name; for example,
		// /data/roads.shp looks for /data/roads.dbf.
		String strMainName = filename.substring(0, filename.length() - 4);

		CDbfReader dbfReader = new CDbfReader();
		if (!dbfReader.openFile(strMainName + ".dbf")) {
			try {
				stream.close();
			} catch (IOException e) {
			}
			return false;
		}

		StyledEntityList entity = new StyledEntityList();
		entity.setName(strMainName.substring(strMainName.lastIndexOf('/') + 1));

		// Every dbf field becomes an attribute
		for (int i = 0; i < dbfReader.getFieldCount(); ++i) {
			String strFieldName;
			try {
				// Field names are raw bytes decoded with the configured default encoding. If that
				// encoding is unsupported, the field still becomes an attribute, with an empty
				// name.
				strFieldName = new String(dbfReader.getFieldName(i), SoftwareSettings.getInstance().getDefaultTextEncoding());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				strFieldName = "";
			}

			int nFieldType = dbfReader.getFieldType(i);
			AbstractAttribute editorItem;
			// Field type code 1 becomes an integer attribute, 2 a double, and any other code text.
			if (nFieldType == 1)
				editorItem = new IntAttribute();
			else if (nFieldType == 2)
				editorItem = new DoubleAttribute();
			else
				editorItem = new TextEntity();

			editorItem.setName(strFieldName);
			entity.addEntity(editorItem);
		}

		dbfReader.close();

		// The geometry of the first shape decides the entity type
		try {
			// Only the first shape is read. Types other than point, polyline and polygon, with or
			// without Z, leave the entity type as created. A read error is ignored, and the entity
			// is still added with its attributes.
			org.nocrala.tools.gis.data.esri.shapefile.shape.AbstractShape shape = shapeReader.getNextShape();
			if (shape != null) {
				switch (shape.getShapeType()) {
				case POINT:
				case POINT_Z:
					entity.setStyleType(EntityType.ENTITY_TYPE_POINT);
					break;
				case POLYLINE:
				case POLYLINE_Z:
					entity.setStyleType(EntityType.ENTITY_TYPE_POLYLINE);
					break;
				case POLYGON:
				case POLYGON_Z:
					entity.setStyleType(EntityType.ENTITY_TYPE_POLYGON);
					break;
				default:
					break;
				}
			}
		} catch (IOException | org.nocrala.tools.gis.data.esri.shapefile.exception.InvalidShapeFileException e) {
		}

		try {
			stream.close();
		} catch (IOException e) {
		}

		// Because addEntity returns ArrayList.add's result, this reports true once both files were
		// opened.
		return addEntity(entity);
	}

	/**
	 * Turns each code in a code library that has child attributes into an entity. It clears the
	 * list and sets loaded first, and returns false when the library fails to load or no code has
	 * children.
	 */
	public boolean loadCdb(String filename) {
		clear();
		loaded = true;

		CodeLibrary library = new CodeLibrary();
		if (!library.load(filename))
			return false;

		for (int i = 0; i < library.getCodes().size(); ++i) {
			CadEntity code = library.getCode(i);
			// Codes without child attributes yield no entity.
			if (code.children.size() > 0) {
				StyledEntityList entity = new StyledEntityList();
				entity.setName(code.defaultLabel);
				entity.setDescription(code.layerName);

				ConnectType2 connectType = code.connectType;
				// The five line and spline connect types map to polyline, polygon maps to polygon,
				// and every other connect type, including none, maps to point.
				if (connectType == ConnectType2.TYPE_CONNECT_LINE
						|| connectType == ConnectType2.TYPE_CONNECT_POLYLINE
						|| connectType == ConnectType2.TYPE_CONNECT_LWPOLYLINE
						|| connectType == ConnectType2.TYPE_CONNECT_B_SPLINE
						|| connectType == ConnectType2.TYPE_CONNECT_SPLINE)
					entity.setStyleType(EntityType.ENTITY_TYPE_POLYLINE);
				else if (connectType == ConnectType2.TYPE_CONNECT_POLYGON)
					entity.setStyleType(EntityType.ENTITY_TYPE_POLYGON);
				else
					entity.setStyleType(EntityType.ENTITY_TYPE_POINT);

				// Indices 0 and 1 are the positions that the point-name and code attributes, added
				// next, take in the attribute list.
				entity.setPrimaryIndex(0);
				entity.setSecondaryIndex(1);

				// Point name and code come before the code's own attributes
				AbstractAttribute nameItem = new TextEntity();
				// The name field is set directly with a localised string, and the attribute has no
				// other settings.
				nameItem.name = AppUtils.getString(R.string.string_point_name);
				entity.addEntity(nameItem);

				AbstractAttribute codeItem = new TextEntity();
				codeItem.name = AppUtils.getString(R.string.string_code);
				entity.addEntity(codeItem);

				// The code's own attributes follow the two leading text attributes, in library
				// order.
				for (int j = 0; j < code.children.size(); ++j) {
					entity.addEntity(code.children.get(j));
				}

				addEntity(entity);
			}
		}

		return getEntityCount() > 0;
	}

	/**
	 * The extension is compared in upper case, so roads.gdd and ROADS.GDD choose the same reader.
	 * Unknown extensions return false without touching the list.
	 */
	public boolean load(String filename) {
		// A .gdd file is tried as XML first. If that fails, loadGdd has already cleared the list,
		// so the text reader starts from an empty list and then sets loaded back to false.
		if (filename.toUpperCase().endsWith(".GDD")) {
			// Fall back to the text format when the file is not XML
			if (!loadGdd(filename))
				return loadTxt(filename);
			return true;
		}
		if (filename.toUpperCase().endsWith(".XML"))
			return loadXml(filename);
		if (filename.toUpperCase().endsWith(".TXT"))
			return loadTxt(filename);
		if (filename.toUpperCase().endsWith(".DIC"))
			return loadDic(filename);
		if (filename.toUpperCase().endsWith(".SHP"))
			return loadShp(filename);
		if (filename.toUpperCase().endsWith(".CDB"))
			return loadCdb(filename);
		return false;
	}
}
