package com.melvilor.project.format;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.lineroadlib.CrossSectionType;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.SectionCalcMode;
import com.melvilor.lineroadlib.SectionPartType;
import com.melvilor.lineroadlib.SurerMode;
import com.melvilor.lineroadlib.tagBrokenChainItem;
import com.melvilor.lineroadlib.tagCoordinateItem;
import com.melvilor.lineroadlib.CoordinateType;
import com.melvilor.lineroadlib.tagCrossSectSurfItem;
import com.melvilor.lineroadlib.tagElementItem;
import com.melvilor.lineroadlib.ElementType2;
import com.melvilor.lineroadlib.tagIntersectItem;
import com.melvilor.lineroadlib.tagRoadSectionItem;
import com.melvilor.lineroadlib.tagSectionNode;
import com.melvilor.lineroadlib.tagSlopeCrossSectionItem;
import com.melvilor.lineroadlib.tagSlopeItem;
import com.melvilor.lineroadlib.tagSuperHighItem;
import com.melvilor.lineroadlib.tagSuperWidenItem;
import com.melvilor.lineroadlib.tagVtcSectionItem;
import com.melvilor.survey.road.MultiStakeRoadManage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads a road library XML file into the shared MultiStakeRoadManage instance, appending items
 * section by section.
 */
public class CodeType extends DataFormat {

/**
 * Returns false when no parser can be built, the file cannot be parsed, no RoadLibrary element
 * exists, or the manager's status is not SUCCEED afterwards. Nothing here clears the manager first
 * or undoes additions made before a failing status check.
 */
private boolean loadRoadLibrary(String strFilename) {
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		try {
			// 禁止解析外部实体，解析器不支持时保持默认设置
			String[] strFeatures = { "http://xml.org/sax/features/external-general-entities",
					"http://xml.org/sax/features/external-parameter-entities",
					"http://apache.org/xml/features/nonvalidating/load-external-dtd" };
			// Each feature is set on its own so that one the parser rejects does not stop the
			// others from being turned off.
			for (String strFeature : strFeatures) {
				try {
					builderFactory.setFeature(strFeature, false);
				} catch (Exception e) {
					// 忽略不支持的特性
				}
			}
			builder = builderFactory.newDocumentBuilder();
		} catch (Exception e) {
			return false;
		}

		File file = new File(strFilename);
		Document document = null;
		try {
			// A missing file is created empty first; parsing an empty file throws, so the method
			// then returns false.
			file.createNewFile();
			document = builder.parse(file);
		} catch (SAXException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		Element rootElement = document.getDocumentElement();
		// getElementsByTagName searches descendants only, never the element itself, so RoadLibrary
		// must sit below the document root. Only the first match is read.
		NodeList rootElementList = rootElement.getElementsByTagName("RoadLibrary");
		if (rootElementList.getLength() > 0) {
			NodeList rootNodeList = rootElementList.item(0).getChildNodes();
			// Children are handled in document order, so Cross_Section must come before SuperHigh
			// and Widen for their InSectionIndex values to find stored sections. Text and comment
			// children match no name and are skipped.
			for (int j = 0; j < rootNodeList.getLength(); j++) {
				Node node = rootNodeList.item(j);
				String strNodename = node.getNodeName();
				if (strNodename.equals("Scisson")) {
					Element element = (Element) node;
					NodeList nodeList = element.getElementsByTagName("Scisson_Item");
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node scissionNode = nodeList.item(i);
						tagBrokenChainItem pBrokenChainItem = new tagBrokenChainItem();

						Element scissionElement = (Element) scissionNode;
						NodeList scissionElementList = scissionElement.getElementsByTagName("Before_mileage");
						// A value is taken only when exactly one such tag is found below the item;
						// a missing or repeated tag leaves the item's default.
						if (scissionElementList.getLength() == 1) {
							String strScissionElement = scissionElementList.item(0).getTextContent().trim();
							pBrokenChainItem.setBeforeMileage(GeoMath.parseDouble(strScissionElement));
						}

						scissionElementList = scissionElement.getElementsByTagName("After_mileage");
						if (scissionElementList.getLength() == 1) {
							String strScissionElement = scissionElementList.item(0).getTextContent().trim();
							pBrokenChainItem.setAfterMileage(GeoMath.parseDouble(strScissionElement));
						}

						// Break chain items are added in document order, one per Scisson_Item.
						MultiStakeRoadManage.getInstance().addBrokenChainItem(pBrokenChainItem);
					}
				} else if (strNodename.equals("Flat_Curve")) {
					Element element = (Element) node;
					// FlatcurveType maps 0 to intersect, 1 and 2 to element, 3 to coordinate, and
					// any other text to NULL. A missing tag leaves the design type already held by
					// the manager.
					NodeList nodeList = element.getElementsByTagName("FlatcurveType");
					if (nodeList.getLength() == 1) {
						String strValue = nodeList.item(0).getTextContent().trim();
						// 交点法
						if (strValue.equals("0")) {
							MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_INTERSECT);
						} else if (strValue.equals("1")) {
							MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_ELEMENT);
						} else if (strValue.equals("2")) {
							MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_ELEMENT);
						}
						// 坐标导线法
						else if (strValue.equals("3")) {
							MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_COORDINATE);
						} else {
							// 其它
							MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_NULL);
						}
					}

					// The branch follows the manager's current design type, so it may have been
					// set outside this file when FlatcurveType is absent.
					switch (MultiStakeRoadManage.getInstance().getDesignType()) {
					case DESIGN_TYPE_INTERSECT:
						NodeList intersectElementList = element.getElementsByTagName("CROSSPT");
						for (int i = 0; i < intersectElementList.getLength(); i++) {
							Node intersectNode = intersectElementList.item(i);
							tagIntersectItem pIntersectItem = new tagIntersectItem();

							Element intersectElement = (Element) intersectNode;
							NodeList intersectNodeList = intersectElement.getElementsByTagName("Name");
							if (intersectNodeList.getLength() == 1) {
								pIntersectItem.setName(intersectNodeList.item(0).getTextContent().trim());
							}

							intersectNodeList = intersectElement.getElementsByTagName("Dx");
							if (intersectNodeList.getLength() == 1) {
								pIntersectItem.setX(GeoMath.parseDouble(intersectNodeList.item(0).getTextContent().trim()));
							}

							intersectNodeList = intersectElement.getElementsByTagName("Dy");
							if (intersectNodeList.getLength() == 1) {
								pIntersectItem.setY(GeoMath.parseDouble(intersectNodeList.item(0).getTextContent().trim()));
							}

							intersectNodeList = intersectElement.getElementsByTagName("Mileage");
							if (intersectNodeList.getLength() == 1) {
								pIntersectItem.setMileage(GeoMath.parseDouble(intersectNodeList.item(0).getTextContent().trim()));
							}

							intersectNodeList = intersectElement.getElementsByTagName("Radius");
							if (intersectNodeList.getLength() == 1) {
								pIntersectItem.setRadius(GeoMath.parseDouble(intersectNodeList.item(0).getTextContent().trim()));
							}

							intersectNodeList = intersectElement.getElementsByTagName("CurveLength_Left");
							if (intersectNodeList.getLength() == 1) {
								pIntersectItem.setCurveLengthLeft(GeoMath.parseDouble(intersectNodeList.item(0).getTextContent().trim()));
							}

							intersectNodeList = intersectElement.getElementsByTagName("CurveA_Left");
							if (intersectNodeList.getLength() == 1) {
								pIntersectItem.setCurveALeft(GeoMath.parseDouble(intersectNodeList.item(0).getTextContent().trim()));
							}

							intersectNodeList = intersectElement.getElementsByTagName("CurveLength_Right");
							if (intersectNodeList.getLength() == 1) {
								pIntersectItem.setCurveLengthRight(GeoMath.parseDouble(intersectNodeList.item(0).getTextContent().trim()));
							}

							intersectNodeList = intersectElement.getElementsByTagName("CurveA_Right");
							if (intersectNodeList.getLength() == 1) {
								pIntersectItem.setCurveARight(GeoMath.parseDouble(intersectNodeList.item(0).getTextContent().trim()));
							}

							intersectNodeList = intersectElement.getElementsByTagName("InputLength");
							if (intersectNodeList.getLength() == 1) {
								// Only the text "1" sets the flag; any other number clears it.
								pIntersectItem.setInputLength(GeoMath.parseInt(intersectNodeList.item(0).getTextContent().trim()) == 1);
							}
							
							intersectNodeList = intersectElement.getElementsByTagName("LineLength");
							if (intersectNodeList.getLength() == 1) {
								pIntersectItem.setLineLength(GeoMath.parseDouble(intersectNodeList.item(0).getTextContent().trim()));
							}


							MultiStakeRoadManage.getInstance().addIntersectItem(pIntersectItem);
						}
						break;
					case DESIGN_TYPE_ELEMENT:
						NodeList lineElementList = element.getElementsByTagName("LINEELEMENT");
						for (int i = 0; i < lineElementList.getLength(); i++) {
							Node lineNode = lineElementList.item(i);
							tagElementItem pLineItem = new tagElementItem();

							Element lineElement = (Element) lineNode;
							NodeList lineNodeList = lineElement.getElementsByTagName("Dx");
							if (lineNodeList.getLength() == 1) {
								pLineItem.setX(GeoMath.parseDouble(lineNodeList.item(0).getTextContent().trim()));
							}

							lineNodeList = lineElement.getElementsByTagName("Dy");
							if (lineNodeList.getLength() == 1) {
								pLineItem.setY(GeoMath.parseDouble(lineNodeList.item(0).getTextContent().trim()));
							}

							lineNodeList = lineElement.getElementsByTagName("Mileage");
							if (lineNodeList.getLength() == 1) {
								pLineItem.setMileage(GeoMath.parseDouble(lineNodeList.item(0).getTextContent().trim()));
							}

							lineNodeList = lineElement.getElementsByTagName("Deviation");
							if (lineNodeList.getLength() == 1) {
								pLineItem.setDeviation(GeoMath.parseInt(lineNodeList.item(0).getTextContent().trim()) == 1);
							}

							lineNodeList = lineElement.getElementsByTagName("StartRadius");
							if (lineNodeList.getLength() == 1) {
								pLineItem.setStartRadius(GeoMath.parseDouble(lineNodeList.item(0).getTextContent().trim()));
							}

							lineNodeList = lineElement.getElementsByTagName("EndRadius");
							if (lineNodeList.getLength() == 1) {
								pLineItem.setEndRadius(GeoMath.parseDouble(lineNodeList.item(0).getTextContent().trim()));
							}

							lineNodeList = lineElement.getElementsByTagName("Length");
							if (lineNodeList.getLength() == 1) {
								pLineItem.setLength(GeoMath.parseDouble(lineNodeList.item(0).getTextContent().trim()));
							}

							lineNodeList = lineElement.getElementsByTagName("Azimuth");
							if (lineNodeList.getLength() == 1) {
								pLineItem.setAzimuth(GeoMath.parseDouble(lineNodeList.item(0).getTextContent().trim()));
							}

							lineNodeList = lineElement.getElementsByTagName("Type");
							if (lineNodeList.getLength() == 1) {
								// Type is 1-based in the file, so a stored 1 becomes fromValue(0).
								pLineItem.setType(ElementType2.fromValue(GeoMath.parseInt(lineNodeList.item(0).getTextContent().trim()) - 1));
							}

							// Point elements are also registered in the manager's separate point
							// list.
							if (pLineItem.getType() == ElementType2.ELEMENT_TYPE_POINT) {
								MultiStakeRoadManage.getInstance().addPointElement(pLineItem.getPoint());
							}
							MultiStakeRoadManage.getInstance().addElementItem(pLineItem);
						}

						// The ELEMENT layout is read only when no LINEELEMENT item was found.
						if (lineElementList.getLength() <= 0) {
							NodeList coordinateElementList = element.getElementsByTagName("ELEMENT");
							for (int i = 0; i < coordinateElementList.getLength(); i++) {
								Node coordinateNode = coordinateElementList.item(i);
								tagElementItem pLineItem = new tagElementItem();

								Element coordinateElement = (Element) coordinateNode;
								NodeList lineNodeList = coordinateElement.getElementsByTagName("Type");
								if (lineNodeList.getLength() == 1) {
									// Same 1-based Type as above; the fields read next depend on
									// it.
									pLineItem.setType(ElementType2.fromValue(GeoMath.parseInt(lineNodeList.item(0)
											.getTextContent().trim()) - 1));
								}

								switch (pLineItem.getType()) {
								case ELEMENT_TYPE_POINT:
									lineNodeList = coordinateElement.getElementsByTagName("Dx");
									if (lineNodeList.getLength() == 1) {
										pLineItem.setX(GeoMath.parseDouble(lineNodeList.item(0).getTextContent()
												.trim()));
									}

									lineNodeList = coordinateElement.getElementsByTagName("Dy");
									if (lineNodeList.getLength() == 1) {
										pLineItem.setY(GeoMath.parseDouble(lineNodeList.item(0).getTextContent()
												.trim()));
									}

									lineNodeList = coordinateElement.getElementsByTagName("Mileage");
									if (lineNodeList.getLength() == 1) {
										pLineItem.setMileage(GeoMath.parseDouble(lineNodeList.item(0).getTextContent()
												.trim()));
									}

									MultiStakeRoadManage.getInstance().addPointElement(pLineItem.getPoint());
									break;
								case ELEMENT_TYPE_LINE:
									pLineItem.setType(ElementType2.ELEMENT_TYPE_LINE);

									lineNodeList = coordinateElement.getElementsByTagName("Length");
									if (lineNodeList.getLength() == 1) {
										pLineItem.setLength(GeoMath.parseDouble(lineNodeList.item(0).getTextContent()
												.trim()));
									}
									lineNodeList = coordinateElement.getElementsByTagName("Azimuth");
									if (lineNodeList.getLength() == 1) {
										pLineItem.setAzimuth(GeoMath.parseDouble(lineNodeList.item(0).getTextContent()
												.trim()));
									}

									// When exactly one element is stored, it is the starting point
									// here, and it takes this line's azimuth as its direction. The
									// count includes elements stored before this file was read.
									if (MultiStakeRoadManage.getInstance().getElementCount() == 1) {
										tagElementItem processItem = new tagElementItem();
										MultiStakeRoadManage.getInstance().getElement(0, processItem);

										processItem.setAzimuth(pLineItem.getAzimuth());
										MultiStakeRoadManage.getInstance().setElement(0, processItem);
									}
									break;
								case ELEMENT_TYPE_CIRCLE:
									lineNodeList = coordinateElement.getElementsByTagName("Length");
									if (lineNodeList.getLength() == 1) {
										pLineItem.setLength(GeoMath.parseDouble(lineNodeList.item(0).getTextContent()
												.trim()));
									}

									double fRadius = 0.0;

									lineNodeList = coordinateElement.getElementsByTagName("Radius");
									if (lineNodeList.getLength() == 1) {
										fRadius = GeoMath.parseDouble(lineNodeList.item(0).getTextContent().trim());
									}

									// The sign of Radius carries the turn direction. For example,
									// -500 stores radius 500 with deviation false, while 500 or 0
									// stores deviation true.
									pLineItem.setStartRadius(Math.abs(fRadius));
									if (fRadius < 0.0) {
										pLineItem.setDeviation(false);
									} else {
										pLineItem.setDeviation(true);
									}

									// A transition curve stored just before a circle takes the
									// circle's radius as its end radius and the circle's
									// direction. The check runs only when more than one element is
									// stored.
									if (MultiStakeRoadManage.getInstance().getElementCount() > 1) {
										tagElementItem processItem = new tagElementItem();
										MultiStakeRoadManage
												.getInstance()
												.getElement(
														MultiStakeRoadManage.getInstance().getElementCount() - 1,
														processItem);

										if (processItem.getType() == ElementType2.ELEMENT_TYPE_EASE) {
											processItem.setEndRadius(pLineItem.getStartRadius());
											processItem.setDeviation(pLineItem.getDeviation());
											MultiStakeRoadManage
													.getInstance()
													.setElement(
															MultiStakeRoadManage.getInstance().getElementCount() - 1,
															processItem);
										}
									}
									break;
								case ELEMENT_TYPE_EASE:
									lineNodeList = coordinateElement.getElementsByTagName("Length");
									if (lineNodeList.getLength() == 1) {
										pLineItem.setLength(GeoMath.parseDouble(lineNodeList.item(0).getTextContent()
												.trim()));
									}

									// A transition curve that follows a circle starts at that
									// circle's radius and direction. Its end radius is filled in
									// later only if a circle follows it.
									if (MultiStakeRoadManage.getInstance().getElementCount() > 1) {
										tagElementItem processItem = new tagElementItem();
										MultiStakeRoadManage
												.getInstance()
												.getElement(
														MultiStakeRoadManage.getInstance().getElementCount() - 1,
														processItem);
										if (processItem.getType() == ElementType2.ELEMENT_TYPE_CIRCLE) {
											pLineItem.setStartRadius(processItem.getStartRadius());
											pLineItem.setDeviation(processItem.getDeviation());
										}
									}
									break;
								default:
									break;
								}

								MultiStakeRoadManage.getInstance().addElementItem(pLineItem);
							}
						}
						break;
					case DESIGN_TYPE_COORDINATE:
						NodeList coordinateElementList = element.getElementsByTagName("COORDINATE");
						for (int i = 0; i < coordinateElementList.getLength(); i++) {
							Node coordinateNode = coordinateElementList.item(i);
							tagCoordinateItem pCoordinateItem = new tagCoordinateItem();

							Element coordinateElement = (Element) coordinateNode;
							NodeList coordinateNodeList = coordinateElement.getElementsByTagName("Dx");
							if (coordinateNodeList.getLength() == 1) {
								pCoordinateItem.setX(GeoMath.parseDouble(coordinateNodeList.item(0).getTextContent()
										.trim()));
							}

							coordinateNodeList = coordinateElement.getElementsByTagName("Dy");
							if (coordinateNodeList.getLength() == 1) {
								pCoordinateItem.setY(GeoMath.parseDouble(coordinateNodeList.item(0).getTextContent()
										.trim()));
							}

							coordinateNodeList = coordinateElement.getElementsByTagName("Mileage");
							if (coordinateNodeList.getLength() == 1) {
								pCoordinateItem.setMileage(GeoMath.parseDouble(coordinateNodeList.item(0).getTextContent()
										.trim()));
							}

							coordinateNodeList = coordinateElement.getElementsByTagName("Radius");
							if (coordinateNodeList.getLength() == 1) {
								pCoordinateItem.setRadius(GeoMath.parseDouble(coordinateNodeList.item(0).getTextContent()
										.trim()));
							}

							coordinateNodeList = coordinateElement.getElementsByTagName("Deviation");
							if (coordinateNodeList.getLength() == 1) {
								pCoordinateItem.setDeviation(GeoMath.parseInt(coordinateNodeList.item(0).getTextContent()
										.trim()) == 1);
							}

							coordinateNodeList = coordinateElement.getElementsByTagName("Type");
							if (coordinateNodeList.getLength() == 1) {
								// CoordinateType is also 1-based in the file.
								pCoordinateItem.setType(CoordinateType.fromValue(GeoMath.parseInt(coordinateNodeList.item(0).getTextContent().trim()) - 1));
							}
							
							MultiStakeRoadManage.getInstance().addCoordinateItem(pCoordinateItem);
						}
						break;
					default:
						break;
					}
				} else if (strNodename.equals("Vertical_Curve")) {
					Element element = (Element) node;
					NodeList nodeList = element.getElementsByTagName("Vertical_Curve_Type");
					if (nodeList.getLength() == 1) {
						String strValue = nodeList.item(0).getTextContent().trim();
						// 圆曲线
						if (strValue.equals("0")) {
							MultiStakeRoadManage.getInstance().setSectionCalcMode(SectionCalcMode.VTC_SECTION_CALC_MODE_CIRCULAR);
						} else if (strValue.equals("1")) {
							// 抛物线
							MultiStakeRoadManage.getInstance().setSectionCalcMode(SectionCalcMode.VTC_SECTION_CALC_MODE_PARABOLA);
						} else if (strValue.equals("2")) {
							MultiStakeRoadManage.getInstance().setSectionCalcMode(SectionCalcMode.VTC_SECTION_CALC_MODE_APARABOLA);
						}
					}

					NodeList nodeCurveList = element.getElementsByTagName("Curve_Item");
					for (int i = 0; i < nodeCurveList.getLength(); i++) {
						Node curveNode = nodeCurveList.item(i);
						tagVtcSectionItem pCurveItem = new tagVtcSectionItem();

						Element curveElement = (Element) curveNode;
						NodeList curveNodeList = curveElement.getElementsByTagName("Mileage");
						if (curveNodeList.getLength() == 1) {
							pCurveItem.setMileage(GeoMath.parseDouble(curveNodeList.item(0).getTextContent().trim()));
						}

						curveNodeList = curveElement.getElementsByTagName("High");
						if (curveNodeList.getLength() == 1) {
							pCurveItem.setHeight(GeoMath.parseDouble(curveNodeList.item(0).getTextContent().trim()));
						}

						curveNodeList = curveElement.getElementsByTagName("Radius");
						if (curveNodeList.getLength() == 1) {
							pCurveItem.setRadius(GeoMath.parseDouble(curveNodeList.item(0).getTextContent().trim()));
						}

						curveNodeList = curveElement.getElementsByTagName("AfterBroken");
						if (curveNodeList.getLength() == 1) {
							pCurveItem.setAfterBroken(GeoMath.parseInt(curveNodeList.item(0).getTextContent().trim()) == 1);
						}

						// Tag names are case-sensitive; this item uses "inputLength", not the
						// "InputLength" read for intersection points.
						curveNodeList = curveElement.getElementsByTagName("inputLength");
						if (curveNodeList.getLength() == 1) {
							pCurveItem.setInputLength(GeoMath.parseInt(curveNodeList.item(0).getTextContent().trim()) == 1);
						}

						curveNodeList = curveElement.getElementsByTagName("CurveL");
						if (curveNodeList.getLength() == 1) {
							pCurveItem.setCurveLength(GeoMath.parseDouble(curveNodeList.item(0).getTextContent().trim()));
						}

						MultiStakeRoadManage.getInstance().addVtcSectionItem(pCurveItem);
					}
				} else if (strNodename.equals("Cross_Section")) {
					Element element = (Element) node;
					NodeList nodeList = element.getElementsByTagName("Section");
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node sectionNode = nodeList.item(i);
						tagRoadSectionItem pRoadSectionItem = new tagRoadSectionItem();

						Element sectionElement = (Element) sectionNode;
						NodeList sectionElementList = sectionElement.getElementsByTagName("ModuleName");
						if (sectionElementList.getLength() == 1) {
							pRoadSectionItem.setModuleName(sectionElementList.item(0).getTextContent().trim());
						}

						sectionElementList = sectionElement.getElementsByTagName("Width");
						if (sectionElementList.getLength() == 1) {
							pRoadSectionItem.setWidth(GeoMath.parseDouble(sectionElementList.item(0).getTextContent().trim()));
						}

						sectionElementList = sectionElement.getElementsByTagName("Slope");
						if (sectionElementList.getLength() == 1) {
							// Slope is stored in the file as a percentage; for example, 2 becomes
							// 0.02.
							pRoadSectionItem.setSlope(GeoMath.parseDouble(sectionElementList.item(0).getTextContent().trim()) * 0.01);
						}

						sectionElementList = sectionElement.getElementsByTagName("Roadteeth");
						if (sectionElementList.getLength() == 1) {
							pRoadSectionItem.setRoadTeeth(GeoMath.parseDouble(sectionElementList.item(0).getTextContent().trim()));
						}

						boolean bLeftRight = false;
						// The side flag here is read from "LeftOrRight", while SuperHigh and Widen
						// items read "LeftRight". Only 1 selects true.
						sectionElementList = sectionElement.getElementsByTagName("LeftOrRight");
						if (sectionElementList.getLength() == 1) {
							bLeftRight = GeoMath.parseInt(sectionElementList.item(0).getTextContent().trim()) == 1;
						}

						MultiStakeRoadManage.getInstance().addRoadSection(bLeftRight, pRoadSectionItem);
					}
				} else if (strNodename.equals("Change_Section")) {
					// Change_Section content is not read.
					continue;
				} else if (strNodename.equals("SuperHigh")) {
					Element element = (Element) node;
					NodeList nodeList = element.getElementsByTagName("SuperHighItem");
					for (int i = 0; i < nodeList.getLength(); i++) {
						Element itemElement = (Element) nodeList.item(i);
						boolean bLeftRight = false;
						NodeList itemNodeList = itemElement.getElementsByTagName("LeftRight");
						if (itemNodeList.getLength() == 1) {
							bLeftRight = GeoMath.parseInt(itemNodeList.item(0).getTextContent().trim()) == 1;
						}

						// A missing InSectionIndex stays -1 and the whole item is skipped.
						int iSectionIndex = -1;
						itemNodeList = itemElement.getElementsByTagName("InSectionIndex");
						if (itemNodeList.getLength() == 1) {
							iSectionIndex = GeoMath.parseInt(itemNodeList.item(0).getTextContent().trim());
						}

						if (iSectionIndex >= 0) {
							itemNodeList = itemElement.getElementsByTagName("Value_Array");
							if (itemNodeList.getLength() == 1) {
								// 取出本节点下所有的value
								tagRoadSectionItem pRoadSectionItem = new tagRoadSectionItem();
								// The section is read, extended and written back under the same
								// side and index, so every Value is appended to the stored
								// section.
								MultiStakeRoadManage.getInstance().getRoadSection(bLeftRight, iSectionIndex, pRoadSectionItem);

								NodeList valuesNodeList = ((Element) itemNodeList.item(0)).getElementsByTagName("Value");
								for (int iPos = 0; iPos < valuesNodeList.getLength(); iPos++) {
									tagSuperHighItem pSuperHighItem = new tagSuperHighItem();
									DelimitedRecord record = new DelimitedRecord();
									// Each Value holds "offset|slope|mode". For example, "3.5|2|0"
									// gives offset 3.5, slope 0.02 and linear mode. A mode other
									// than 0, 1 or 2 leaves the item's default mode.
									record.split(valuesNodeList.item(iPos).getTextContent().trim(), "\\|");

									pSuperHighItem.setOffset(record.getDouble(0));
									pSuperHighItem.setSlope(record.getDouble(1) * 0.01);

									if (record.getInt(2) == 0) {
										pSuperHighItem.setMode(SurerMode.SURER_MODE_LINEAR);
									} else if (record.getInt(2) == 1) {
										pSuperHighItem.setMode(SurerMode.SURER_MODE_PARABOLA_3);
									} else if (record.getInt(2) == 2) {
										pSuperHighItem.setMode(SurerMode.SURER_MODE_PARABOLA_4);
									}

									pRoadSectionItem.addSuperHighItem(pSuperHighItem);
								}

								MultiStakeRoadManage.getInstance().setRoadSection(bLeftRight, iSectionIndex, pRoadSectionItem);
							}
						}
					}
				} else if (strNodename.equals("Widen")) {
					Element element = (Element) node;
					NodeList nodeList = element.getElementsByTagName("WidenItem");
					for (int i = 0; i < nodeList.getLength(); i++) {
						Element itemElement = (Element) nodeList.item(i);
						boolean bLeftRight = false;
						NodeList itemNodeList = itemElement.getElementsByTagName("LeftRight");
						if (itemNodeList.getLength() == 1) {
							bLeftRight = GeoMath.parseInt(itemNodeList.item(0).getTextContent().trim()) == 1;
						}
						int iSectionIndex = -1;
						itemNodeList = itemElement.getElementsByTagName("InSectionIndex");
						if (itemNodeList.getLength() == 1) {
							iSectionIndex = GeoMath.parseInt(itemNodeList.item(0).getTextContent().trim());
						}

						if (iSectionIndex >= 0) {
							itemNodeList = itemElement.getElementsByTagName("Value_Array");
							if (itemNodeList.getLength() == 1) {
								tagRoadSectionItem pRoadSectionItem = new tagRoadSectionItem();
								// Same read, extend and write-back pattern as SuperHigh, keyed by
								// side and section index.
								MultiStakeRoadManage.getInstance().getRoadSection(bLeftRight, iSectionIndex, pRoadSectionItem);

								// 取出本节点下所有的value
								NodeList valuesNodeList = ((Element) itemNodeList.item(0)).getElementsByTagName("Value");
								for (int iPos = 0; iPos < valuesNodeList.getLength(); iPos++) {
									tagSuperWidenItem pSuperWidenItem = new tagSuperWidenItem();
									DelimitedRecord record = new DelimitedRecord();
									record.split(valuesNodeList.item(iPos).getTextContent().trim(), "\\|");

									pSuperWidenItem.setOffset(record.getDouble(0));
									// Widen width is taken as written, with no percentage scaling,
									// unlike the SuperHigh slope.
									pSuperWidenItem.setWidth(record.getDouble(1));

									if (record.getInt(2) == 0) {
										pSuperWidenItem.setMode(SurerMode.SURER_MODE_LINEAR);
									} else if (record.getInt(2) == 1) {
										pSuperWidenItem.setMode(SurerMode.SURER_MODE_PARABOLA_3);
									} else if (record.getInt(2) == 2) {
										pSuperWidenItem.setMode(SurerMode.SURER_MODE_PARABOLA_4);
									}
									
									pRoadSectionItem.addSuperWidenItem(pSuperWidenItem);
								}

								MultiStakeRoadManage.getInstance().setRoadSection(bLeftRight, iSectionIndex, pRoadSectionItem);
							}
						}
					}
				} else if (strNodename.equals("CrossSect")) {
					Element element = (Element) node;
					NodeList nodeList = element.getElementsByTagName("CrossSectItem");
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node itemNode = nodeList.item(i);
						tagCrossSectSurfItem pCrossSectSurfItem = new tagCrossSectSurfItem();

						Element itemElement = (Element) itemNode;
						NodeList itemNodeList = itemElement.getElementsByTagName("Mileage");
						if (itemNodeList.getLength() == 1) {
							pCrossSectSurfItem.setMileage(GeoMath.parseDouble(itemNodeList.item(0).getTextContent().trim()));
						}

						String strSurface = "";
						itemNodeList = itemElement.getElementsByTagName("Value_Array");
						if (itemNodeList.getLength() == 1) {
							strSurface = itemNodeList.item(0).getTextContent().trim();
						}

						DelimitedRecord record = new DelimitedRecord();

						// A comma anywhere selects name,distance,height triples. For example,
						// "A,1.5,10.2,B,3,10.0" gives two nodes, and an incomplete trailing triple
						// is dropped by the iNum - 2 bound.
						if (strSurface.indexOf(',') >= 0) {
							int iNum = record.split(strSurface, ",");
							for (int iPos = 0; iPos < iNum - 2; iPos += 3) {
								tagSectionNode pSectionNode = new tagSectionNode();

								pSectionNode.setName(record.getString(iPos));

								pSectionNode.setDistance(record.getDouble(iPos + 1));
								pSectionNode.setHeight(record.getDouble(iPos + 2));

								pCrossSectSurfItem.addNode(pSectionNode);
							}
						} else {
							// Without commas, values are space-separated distance and height
							// pairs. For example, "1.5 10.2 3 10.0" gives two unnamed nodes, and
							// an odd trailing value is dropped.
							int iNum = record.split(strSurface, " ");
							for (int iPos = 0; iPos < iNum - 1; iPos += 2) {
								tagSectionNode pSectionNode = new tagSectionNode();
								pSectionNode.setDistance(record.getDouble(iPos));
								pSectionNode.setHeight(record.getDouble(iPos + 1));

								pCrossSectSurfItem.addNode(pSectionNode);
							}
						}

						MultiStakeRoadManage.getInstance().addCrossSection(pCrossSectSurfItem);

						// 默认以点方式使用断面
						MultiStakeRoadManage.getInstance().setCrossSectionType(CrossSectionType.CROSS_SECTION_TYPE_POINT);
					}
				} else if (strNodename.equals("SlopeCrossSection")) {
					Element element = (Element) node;
					// This is read in two passes. Sections are gathered first, then
					// SlopeItem_Array entries are attached by Index, and only then are all
					// sections handed to the manager, so each section arrives with its slope
					// items.
					NodeList nodeList = element.getElementsByTagName("SlopeCrossSection_Array");
					List<tagSlopeCrossSectionItem> slopeCrossSectionItemList = new ArrayList<tagSlopeCrossSectionItem>();
					List<Integer> slopeCrossSectionSectionIndexList = new ArrayList<Integer>();
					List<Integer> slopeCrossSectionLeftRightTypeList = new ArrayList<Integer>();
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node itemNode = nodeList.item(i);
						tagSlopeCrossSectionItem pSlopeCrossSectionItem = new tagSlopeCrossSectionItem();

						Element itemElement = (Element) itemNode;
						int iSectionIndex = -1;
						NodeList itemNodeList = itemElement.getElementsByTagName("Index");
						if (itemNodeList.getLength() == 1) {
							iSectionIndex = GeoMath.parseInt(itemNodeList.item(0).getTextContent().trim());
						}

						boolean bLeftRight = false;
						itemNodeList = itemElement.getElementsByTagName("LeftRight");
						if (itemNodeList.getLength() == 1) {
							bLeftRight = GeoMath.parseInt(itemNodeList.item(0).getTextContent().trim()) == 1;
						}

						boolean bSlope = false;
						itemNodeList = itemElement.getElementsByTagName("Type");
						if (itemNodeList.getLength() == 1) {
							bSlope = GeoMath.parseInt(itemNodeList.item(0).getTextContent().trim()) == 1;
						}

						itemNodeList = itemElement.getElementsByTagName("Mileage");
						if (itemNodeList.getLength() == 1) {
							pSlopeCrossSectionItem.setMileage(GeoMath.parseDouble(itemNodeList.item(0).getTextContent().trim()));
						}

						slopeCrossSectionItemList.add(pSlopeCrossSectionItem);
						slopeCrossSectionSectionIndexList.add(iSectionIndex);
						int iTypeFlag = 0;
						// Bit 0x01 holds the side and bit 0x02 the slope type; both set gives 3.
						// The two bits are decoded again when the sections are added.
						iTypeFlag |= bLeftRight ? 0x01 : 0x00;
						iTypeFlag |= bSlope ? 0x02 : 0x00;
						slopeCrossSectionLeftRightTypeList.add(iTypeFlag);
					}

					nodeList = element.getElementsByTagName("SlopeItem_Array");
					for (int i = 0; i < nodeList.getLength(); i++) {
						Element itemElement = (Element) nodeList.item(i);

						int iSectionIndex = -1;
						NodeList itemNodeList = itemElement.getElementsByTagName("Index");
						if (itemNodeList.getLength() == 1) {
							iSectionIndex = GeoMath.parseInt(itemNodeList.item(0).getTextContent().trim());
						}

						tagSlopeCrossSectionItem pSlopeCrossSectionItem = null;
						// Index is the 0-based position among this node's SlopeCrossSection_Array
						// entries. A missing or out-of-range index drops the slope item.
						if (iSectionIndex >= 0 && iSectionIndex < slopeCrossSectionItemList.size()) {
							pSlopeCrossSectionItem = slopeCrossSectionItemList.get(iSectionIndex);
						}

						if (pSlopeCrossSectionItem != null) {
							tagSlopeItem pSlopeItem = new tagSlopeItem();

							itemNodeList = itemElement.getElementsByTagName("Mode");
							if (itemNodeList.getLength() == 1) {
								pSlopeItem.setMode(SectionPartType.fromValue(GeoMath.parseInt(itemNodeList.item(0)
										.getTextContent().trim())));
							}

							itemNodeList = itemElement.getElementsByTagName("SlopeH");
							if (itemNodeList.getLength() == 1) {
								pSlopeItem.setSlopeHeight(GeoMath.parseDouble(itemNodeList.item(0).getTextContent().trim()));
							}

							itemNodeList = itemElement.getElementsByTagName("SlopeScale");
							if (itemNodeList.getLength() == 1) {
								pSlopeItem.setSlopeScale(GeoMath.parseDouble(itemNodeList.item(0).getTextContent().trim()));
							}

							itemNodeList = itemElement.getElementsByTagName("Width");
							if (itemNodeList.getLength() == 1) {
								pSlopeItem.setWidth(GeoMath.parseDouble(itemNodeList.item(0).getTextContent().trim()));
							}

							pSlopeCrossSectionItem.addSlopeItem(pSlopeItem);
						}
					}

					for (int iPos = 0; iPos < slopeCrossSectionSectionIndexList.size(); iPos++) {
						tagSlopeCrossSectionItem pSlopeCrossSectionItem = slopeCrossSectionItemList.get(iPos);

						MultiStakeRoadManage.getInstance().addSlopeCrossSection(
								(slopeCrossSectionLeftRightTypeList.get(iPos) & 0x01) > 0,
								(slopeCrossSectionLeftRightTypeList.get(iPos) & 0x02) > 0, pSlopeCrossSectionItem);							
					}
				}
			}
		}
		else
		{
			// No RoadLibrary element means nothing was loaded.
			return false;
		}

		// The manager's own status decides the final result, even after every section was read.
		if (MultiStakeRoadManage.getInstance().getStatus() != RoadErrorType.SUCCEED) {
			return false;
		}
		return true;
	}
	
}
