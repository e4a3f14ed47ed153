package com.melvilor.project.format;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.SectionCalcMode;
import com.melvilor.lineroadlib.SurerMode;
import com.melvilor.lineroadlib.tagCoordinateItem;
import com.melvilor.lineroadlib.tagElementItem;
import com.melvilor.lineroadlib.tagIntersectItem;
import com.melvilor.lineroadlib.tagRoadSectionItem;
import com.melvilor.lineroadlib.tagSuperHighItem;
import com.melvilor.lineroadlib.tagSuperWidenItem;
import com.melvilor.lineroadlib.tagVtcSectionItem;
import com.melvilor.survey.road.MultiStakeRoadManage;
import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads road design files into the shared road manager.
 */
public class DataFormatManager extends DataFormat {

	/**
	 * Reads a road design XML file into the MultiStakeRoadManage singleton. It returns false when
	 * no builder can be made, parsing fails, or no RoadDesign element exists. Otherwise it returns
	 * whether the manager reports SUCCEED. Items are only added here, and nothing in this method
	 * clears what the manager already holds.
	 */
	private boolean loadRoadDesign(String szXmlFile) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// keep external entities out of the parsed document where the parser allows it
		try {
			// setFeature throws when the parser lacks a feature. The exception is ignored and
			// parsing goes on with the parser's defaults.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// the parser does not support these features
		}
		DocumentBuilder documentBuilder;
		try {
			// Without a builder nothing can be read, so the method returns before the manager is
			// touched.
			documentBuilder = factory.newDocumentBuilder();
		} catch (Exception e) {
			return false;
		}

		// pull file to document
		File objFile = new File(szXmlFile);
		Document doc = null;
		try {
			objFile.createNewFile();

			// Malformed XML or an I/O error returns false here, before any item reaches the
			// manager.
			doc = documentBuilder.parse(objFile);

		} 
		catch(SAXException e)
		{
			e.printStackTrace();   
			return false;
		}			
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// Element.getElementsByTagName searches descendants only, so a file whose root element is
		// itself RoadDesign matches nothing and the load returns false. Only the first match found
		// in document order is read.
		NodeList root = doc.getDocumentElement().getElementsByTagName("RoadDesign");

		if (root.getLength() > 0) {
			Node root2 = root.item(0);
			// Child nodes include whitespace text nodes. Their names match none of the branches
			// below, so they are skipped. Sections are handled in document order.
			NodeList sectionList = root2.getChildNodes();
			for (int nSectionIndex = 0; nSectionIndex < sectionList.getLength(); ++nSectionIndex) {
				Node sectionNode = sectionList.item(nSectionIndex);
				String subNodeName = sectionNode.getNodeName();
				if (subNodeName.equals("Section_BrokenChain")) {
					NodeList brokenChainList = sectionNode.getChildNodes();
					for (int nIndex = 0; nIndex < brokenChainList.getLength(); ++nIndex) {

					}
				} else if (subNodeName.equals("Section_FlatCurve")) {
					Element sectionElement = (Element) sectionNode;

					// read road design type
					NodeList designTypesNode = sectionElement.getElementsByTagName("FlatCurveType");
					// The design type is changed only when exactly one FlatCurveType element
					// exists.
					if (designTypesNode.getLength() == 1) {
						String szNode = designTypesNode.item(0).getTextContent().trim();
						// File codes map as follows: 0 is intersect, 1 and 2 are both element, 3
						// is coordinate. Any other text sets the NULL type, and the switch below
						// then adds nothing.
						if (szNode.equals("0")) {
							MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_INTERSECT);
						} else if (szNode.equals("1")) {
							MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_ELEMENT);
						} else if (szNode.equals("2")) {
							MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_ELEMENT);
						} else if (szNode.equals("3")) {
							MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_COORDINATE);
						} else {
							MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_NULL);
						}
					}

					// add data item

					switch (MultiStakeRoadManage.getInstance().getDesignType()) {
					case DESIGN_TYPE_INTERSECT:
						// Intersections are gathered from any depth below the section, in document
						// order. That order is the order in which they are added to the manager.
						NodeList intersectionList = sectionElement.getElementsByTagName("Intersection");
						for (int nIndex = 0; nIndex < intersectionList.getLength(); ++nIndex) {
							Node intersectionNode = intersectionList.item(nIndex);
							tagIntersectItem objItem = new tagIntersectItem();
							Element intersectionElement = (Element) intersectionNode;
							NodeList nameNodeList = intersectionElement.getElementsByTagName("Name");
							// Each field is set only when its tag occurs exactly once among the
							// item's descendants. A missing or repeated tag leaves the value the
							// new item was built with.
							if (nameNodeList.getLength() == 1) {
								objItem.setName(nameNodeList.item(0).getTextContent().trim());
							}

							nameNodeList = intersectionElement.getElementsByTagName("North");
							if (nameNodeList.getLength() == 1) {
								objItem.setNorth(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = intersectionElement.getElementsByTagName("East");
							if (nameNodeList.getLength() == 1) {
								objItem.setEast(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = intersectionElement.getElementsByTagName("Mileage");
							if (nameNodeList.getLength() == 1) {
								objItem.setMileage(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = intersectionElement.getElementsByTagName("Radius");
							if (nameNodeList.getLength() == 1) {
								objItem.setRadius(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = intersectionElement.getElementsByTagName("Length_Left");
							if (nameNodeList.getLength() == 1) {
								objItem.setLs1(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = intersectionElement.getElementsByTagName("Angle_Left");
							if (nameNodeList.getLength() == 1) {
								objItem.setA1(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = intersectionElement.getElementsByTagName("Length_Right");
							if (nameNodeList.getLength() == 1) {
								objItem.setLs2(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = intersectionElement.getElementsByTagName("Angle_Right");
							if (nameNodeList.getLength() == 1) {
								objItem.setA2(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = intersectionElement.getElementsByTagName("Input_Length");
							if (nameNodeList.getLength() == 1) {
								// Only an integer value of 1 counts as true. Values such as 0 or 2
								// give false.
								objItem.setInputLength(GeoMath.parseInt(nameNodeList.item(0).getTextContent().trim()) == 1);
							}
							
							nameNodeList = intersectionElement.getElementsByTagName("Line_Length");
							if (nameNodeList.getLength() == 1) {
								objItem.setLineLength(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							MultiStakeRoadManage.getInstance().addIntersectItem(objItem);
						}

						break;

					case DESIGN_TYPE_ELEMENT:
						NodeList elementList = sectionElement.getElementsByTagName("LineElement");
						for (int nIndex = 0; nIndex < elementList.getLength(); ++nIndex) {
							Node elementNode = elementList.item(nIndex);
							tagElementItem objItem = new tagElementItem();
							Element elementElement = (Element) elementNode;
							NodeList nameNodeList = elementElement.getElementsByTagName("North");
							if (nameNodeList.getLength() == 1) {
								objItem.setNorth(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = elementElement.getElementsByTagName("East");
							if (nameNodeList.getLength() == 1) {
								objItem.setEast(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = elementElement.getElementsByTagName("Mileage");
							if (nameNodeList.getLength() == 1) {
								objItem.setMileage(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = elementElement.getElementsByTagName("Deviation");
							if (nameNodeList.getLength() == 1) {
								// Only a value of 1 sets the right-hand direction. Anything else
								// gives false.
								objItem.setDirectionR(GeoMath.parseInt(nameNodeList.item(0).getTextContent().trim()) == 1);
							}

							nameNodeList = elementElement.getElementsByTagName("StartRadius");
							if (nameNodeList.getLength() == 1) {
								objItem.setStartRadius(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = elementElement.getElementsByTagName("EndRadius");
							if (nameNodeList.getLength() == 1) {
								objItem.setEndRadius(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = elementElement.getElementsByTagName("Length");
							if (nameNodeList.getLength() == 1) {
								objItem.setLength(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = elementElement.getElementsByTagName("Azimuth");
							if (nameNodeList.getLength() == 1) {
								objItem.setAzimuth(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = elementElement.getElementsByTagName("Type");
							if (nameNodeList.getLength() == 1) {
								// Type is 1-based in the file and shifted to 0-based for
								// fromValue. For example, a file value of 1 becomes fromValue(0).
								objItem.setType(com.melvilor.lineroadlib.ElementType2.fromValue(GeoMath.parseInt(nameNodeList.item(0).getTextContent().trim()) - 1));
							}

							// Point-type elements also register their mileage as a separate point
							// before the element itself is added.
							if (objItem.getType() == com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_POINT) {
								MultiStakeRoadManage.getInstance().addPoint(objItem.getMileage());
							}

							MultiStakeRoadManage.getInstance().addElementItem(objItem);
						}

						break;

					case DESIGN_TYPE_COORDINATE:
						NodeList coordinateList = sectionElement.getElementsByTagName("Coordinate");
						for (int nIndex = 0; nIndex < coordinateList.getLength(); ++nIndex) {
							Node coordinateNode = coordinateList.item(nIndex);
							tagCoordinateItem objItem = new tagCoordinateItem();
							Element coordinateElement = (Element) coordinateNode;
							NodeList nameNodeList = coordinateElement.getElementsByTagName("North");
							if (nameNodeList.getLength() == 1) {
								objItem.setNorth(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = coordinateElement.getElementsByTagName("East");
							if (nameNodeList.getLength() == 1) {
								objItem.setEast(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = coordinateElement.getElementsByTagName("Mileage");
							if (nameNodeList.getLength() == 1) {
								objItem.setMileage(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = coordinateElement.getElementsByTagName("Radius");
							if (nameNodeList.getLength() == 1) {
								objItem.setRadius(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = coordinateElement.getElementsByTagName("Deviation");
							if (nameNodeList.getLength() == 1) {
								objItem.setDirectionR(GeoMath.parseInt(nameNodeList.item(0).getTextContent().trim()) == 1);
							}

							nameNodeList = coordinateElement.getElementsByTagName("Type");
							if (nameNodeList.getLength() == 1) {
								// Type is 1-based in the file, as with line elements. A file value
								// of 2 becomes fromValue(1).
								objItem.setType(tagCoordinateItem.CoordinateType2.fromValue(GeoMath.parseInt(nameNodeList.item(0).getTextContent().trim()) - 1));
							}

							MultiStakeRoadManage.getInstance().addCoordinateItem(objItem);
						}
						
						break;

					default:
						break;
					}
				} else if (subNodeName.equals("Section_VerticalCurve")) {
					Element sectionElement = (Element) sectionNode;

					// read VTC design type
					NodeList designTypesNode = sectionElement.getElementsByTagName("VerticalCurveType");
					if (designTypesNode.getLength() == 1) {
						String szNode = designTypesNode.item(0).getTextContent().trim();
						// Unlike FlatCurveType, an unrecognised VerticalCurveType sets nothing.
						// The calc mode already held by the manager stays in effect.
						if (szNode.equals("0")) {
							MultiStakeRoadManage.getInstance().setVtcCalcMode(SectionCalcMode.VTC_SECTION_CALC_MODE_CIRCULAR);
						} else if (szNode.equals("1")) {
							MultiStakeRoadManage.getInstance().setVtcCalcMode(SectionCalcMode.VTC_SECTION_CALC_MODE_PARABOLA);
						} else if (szNode.equals("2")) {
							MultiStakeRoadManage.getInstance().setVtcCalcMode(SectionCalcMode.VTC_SECTION_CALC_MODE_APARABOLA);
						}
					}

					// add VTC Section item
					NodeList verticalCurveList = sectionElement.getElementsByTagName("VerticalCurveItem");
					// Vertical curve items are added in document order, with no sorting by mileage
					// here.
					for (int nIndex = 0; nIndex < verticalCurveList.getLength(); ++nIndex) {
						Node verticalCurveNode = verticalCurveList.item(nIndex);
						tagVtcSectionItem objItem = new tagVtcSectionItem();
						Element verticalCurveElement = (Element) verticalCurveNode;
						NodeList nameNodeList = verticalCurveElement.getElementsByTagName("Mileage");
						if (nameNodeList.getLength() == 1) {
							objItem.setMileage(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
						}

						nameNodeList = verticalCurveElement.getElementsByTagName("High");
						if (nameNodeList.getLength() == 1) {
							objItem.setHigh(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
						}

						nameNodeList = verticalCurveElement.getElementsByTagName("Radius");
						if (nameNodeList.getLength() == 1) {
							objItem.setRadius(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
						}

						nameNodeList = verticalCurveElement.getElementsByTagName("AfterBroken");
						if (nameNodeList.getLength() == 1) {
							// Only a value of 1 marks the item as after the break.
							objItem.setAfterBroken(GeoMath.parseInt(nameNodeList.item(0).getTextContent().trim()) == 1);
						}
						
						nameNodeList = verticalCurveElement.getElementsByTagName("Input_Length");
						if (nameNodeList.getLength() == 1) {
							objItem.setInputLength(GeoMath.parseInt(nameNodeList.item(0).getTextContent().trim()) == 1);
						}

						nameNodeList = verticalCurveElement.getElementsByTagName("CurveLength");
						if (nameNodeList.getLength() == 1) {
							objItem.setCurveLength(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
						}

						MultiStakeRoadManage.getInstance().addVtcSectionItem(objItem);
					}

				} else if (subNodeName.equals("Section_CrossSection")) {
					Element sectionElement = (Element) sectionNode;

					NodeList crossSectionList = sectionElement.getElementsByTagName("CrossSectionItem");
					for (int nIndex = 0; nIndex < crossSectionList.getLength(); ++nIndex) {
						Node crossSectionNode = crossSectionList.item(nIndex);
						tagRoadSectionItem objItem = new tagRoadSectionItem();
						Element crossSectionElement = (Element) crossSectionNode;
						NodeList nameNodeList = crossSectionElement.getElementsByTagName("ModuleName");
						if (nameNodeList.getLength() == 1) {
							objItem.setSectionName(nameNodeList.item(0).getTextContent().trim());
						}

						nameNodeList = crossSectionElement.getElementsByTagName("Width");
						if (nameNodeList.getLength() == 1) {
							objItem.setWidth(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
						}

						nameNodeList = crossSectionElement.getElementsByTagName("Slope");
						if (nameNodeList.getLength() == 1) {
							// The file stores slope in percent and the item stores a ratio, so 1.5
							// becomes 0.015.
							objItem.setSlopeRatio(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()) * 0.01);
						}

						nameNodeList = crossSectionElement.getElementsByTagName("RoadTooth");
						if (nameNodeList.getLength() == 1) {
							objItem.setHeightDiff(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
						}

						// A missing LeftOrRight, or any value other than 1, puts the section on
						// the left.
						boolean bRightSection = false;
						nameNodeList = crossSectionElement.getElementsByTagName("LeftOrRight");
						if (nameNodeList.getLength() == 1) {
							bRightSection = GeoMath.parseInt(nameNodeList.item(0).getTextContent().trim()) == 1;
						}
						
						// add road section item to manager

						MultiStakeRoadManage.getInstance().addCrossSectionItem(bRightSection, objItem);
					}

				} else if (subNodeName.equals("Section_TransverseSlope")) {
					// ignored
				} else if (subNodeName.equals("Section_SuperHigh")) {
					Element sectionElement = (Element) sectionNode;

					NodeList superHighItemList = sectionElement.getElementsByTagName("SuperHighItem");
					for (int nIndex = 0; nIndex < superHighItemList.getLength(); ++nIndex) {
						Element superHighElement = (Element) superHighItemList.item(nIndex);

						// A missing Right, or any value other than 1, targets the left side.
						boolean bRightSection = false;
						NodeList nameNodeList = superHighElement.getElementsByTagName("Right");
						if (nameNodeList.getLength() == 1) {
							bRightSection = GeoMath.parseInt(nameNodeList.item(0).getTextContent().trim()) == 1;
						}

						// -1 marks a missing index. Items with no index or a negative one are
						// skipped without touching any section.
						int nInSectionIndex = -1;
						nameNodeList = superHighElement.getElementsByTagName("InSectionIndex");
						if (nameNodeList.getLength() == 1) {
							nInSectionIndex = GeoMath.parseInt(nameNodeList.item(0).getTextContent().trim());
						}

						if (nInSectionIndex < 0) {
							continue;
						}

						// The rows must sit in exactly one DataArray. Zero or several cause the
						// item to be skipped.
						NodeList dataArrayList = superHighElement.getElementsByTagName("DataArray");
						if (dataArrayList.getLength() != 1) {
							continue;
						}

						// The empty item is handed to the manager first. After its rows are
						// appended it is handed again through updateSectionItem.
						tagRoadSectionItem objItem = new tagRoadSectionItem();

						MultiStakeRoadManage.getInstance().setSectionSuperHigh(bRightSection, nInSectionIndex, objItem);

						Node dataArrayNode = dataArrayList.item(0);
						Element dataArrayElement = (Element) dataArrayNode;
						NodeList valueList = dataArrayElement.getElementsByTagName("Value");

						for (int i = 0; i < valueList.getLength(); ++i) {
							tagSuperHighItem objSuperHighItem = new tagSuperHighItem();
							DelimitedRecord objDelimitedRecord = new DelimitedRecord();
							// Each Value holds "mileage,slope,mode" separated by commas. For
							// example, "120.5,2,1" gives mileage 120.5, slope 0.02 and the cubic
							// parabola mode.
							objDelimitedRecord.split(valueList.item(i).getTextContent().trim(), ",");
							objSuperHighItem.setMileage(objDelimitedRecord.getDouble(0));
							// The file stores slope in percent, so 3 becomes a ratio of 0.03.
							objSuperHighItem.setSlope(objDelimitedRecord.getDouble(1) * 0.01);
							// Only modes 0, 1 and 2 are mapped. Any other value leaves the item's
							// default mode.
							if (objDelimitedRecord.getInt(2) == 0) {
								objSuperHighItem.setSurerMode(SurerMode.SURER_MODE_LINEAR);
							} else if (objDelimitedRecord.getInt(2) == 1) {
								objSuperHighItem.setSurerMode(SurerMode.SURER_MODE_PARABOLA_3);
							} else if (objDelimitedRecord.getInt(2) == 2) {
								objSuperHighItem.setSurerMode(SurerMode.SURER_MODE_PARABOLA_4);
							}

							objItem.addSuperHighItem(objSuperHighItem);
						}

						MultiStakeRoadManage.getInstance().updateSectionItem(bRightSection, nInSectionIndex, objItem);
					}

				} else if (subNodeName.equals("Section_Widen")) {
					Element sectionElement = (Element) sectionNode;

					NodeList superWidenItemList = sectionElement.getElementsByTagName("WidenItem");
					for (int nIndex = 0; nIndex < superWidenItemList.getLength(); ++nIndex) {
						Element superWidenElement = (Element) superWidenItemList.item(nIndex);

						boolean bRightSection = false;
						NodeList nameNodeList = superWidenElement.getElementsByTagName("Right");
						if (nameNodeList.getLength() == 1) {
							bRightSection = GeoMath.parseInt(nameNodeList.item(0).getTextContent().trim()) == 1;
						}

						int nInSectionIndex = -1;
						nameNodeList = superWidenElement.getElementsByTagName("InSectionIndex");
						if (nameNodeList.getLength() == 1) {
							nInSectionIndex = GeoMath.parseInt(nameNodeList.item(0).getTextContent().trim());
						}

						if (nInSectionIndex < 0) {
							continue;
						}

						NodeList dataArrayList = superWidenElement.getElementsByTagName("DataArray");
						if (dataArrayList.getLength() != 1) {
							continue;
						}

						tagRoadSectionItem objItem = new tagRoadSectionItem();

						MultiStakeRoadManage.getInstance().setSectionSuperHigh(bRightSection, nInSectionIndex, objItem);

						Node dataArrayNode = dataArrayList.item(0);
						Element dataArrayElement = (Element) dataArrayNode;
						NodeList valueList = dataArrayElement.getElementsByTagName("Value");

						for (int i = 0; i < valueList.getLength(); ++i) {
							tagSuperWidenItem objSuperWidenItem = new tagSuperWidenItem();
							DelimitedRecord objDelimitedRecord = new DelimitedRecord();
							objDelimitedRecord.split(valueList.item(i).getTextContent().trim(), ",");
							objSuperWidenItem.setMileage(objDelimitedRecord.getDouble(0));
							// Width is stored as read. Unlike slope, it has no percent scaling.
							objSuperWidenItem.setWidth(objDelimitedRecord.getDouble(1));
							if (objDelimitedRecord.getInt(2) == 0) {
								objSuperWidenItem.setSurerMode(SurerMode.SURER_MODE_LINEAR);
							} else if (objDelimitedRecord.getInt(2) == 1) {
								objSuperWidenItem.setSurerMode(SurerMode.SURER_MODE_PARABOLA_3);
							} else if (objDelimitedRecord.getInt(2) == 2) {
								objSuperWidenItem.setSurerMode(SurerMode.SURER_MODE_PARABOLA_4);
							}

							objItem.addSuperWidenItem(objSuperWidenItem);
						}

						MultiStakeRoadManage.getInstance().updateSectionItem(bRightSection, nInSectionIndex, objItem);
					}

				} else if (subNodeName.equals("Section_SectionPoint")) {
					// ignored
				} else if (subNodeName.equals("Section_SideSlope")) {
					// ignored
				}

			}
		} else {
			return false;
		}

		// The result reflects the manager's state after every section above has been added, not
		// the outcome of any single section.
		RoadErrorType nResult = MultiStakeRoadManage.getInstance().getResult();

		return nResult == RoadErrorType.SUCCEED;
	}

}
