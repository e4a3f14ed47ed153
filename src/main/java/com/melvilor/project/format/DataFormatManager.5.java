package com.melvilor.project.format;

import app.cad.element.Point3D;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.lineroadlib.CRoadDesignManage;
import com.melvilor.lineroadlib.CStakeRoadManage;
import com.melvilor.lineroadlib.CrossSectionType;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.SectionCalcMode;
import com.melvilor.lineroadlib.tagBrokenChainItem;
import com.melvilor.lineroadlib.tagCrossSectSurfItem;
import com.melvilor.lineroadlib.tagDesignCrossSectSurfItem;
import com.melvilor.lineroadlib.tagElementItem;
import com.melvilor.lineroadlib.tagSectionNode;
import com.melvilor.lineroadlib.tagSectionSurfItem;
import com.melvilor.lineroadlib.tagVtcSectionItem;
import com.melvilor.survey.road.MultiStakeRoadManage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DataFormatManager extends DataFormat {

  /**
   * Builds one road design per Alignment element from the XML file and hands the ones that pass
   * checkData to MultiStakeRoadManage. Returns false if the parser cannot be created or the file
   * cannot be parsed, and also when no alignment is accepted.
   */
  protected boolean importRoadXml(String strFileName) {
    boolean bResult = false;

    // 获得一个用来读取xml文档的DocumentBuilderFactory
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Turning off external entity loading stops the parser from reading other resources named by
    // the document. A parser that lacks these features is used with its defaults.
    try {
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (Exception e) {
      // the parser does not offer these features
    }
    DocumentBuilder builder = null;
    try {
      builder = factory.newDocumentBuilder();
    } catch (Exception e) {
      return false;
    }

    File file = new File(strFileName);
    Document doc;
    try {
      file.createNewFile();
      doc = builder.parse(file);
    } catch (SAXException e) {
      e.printStackTrace();
      return false;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    Element root = doc.getDocumentElement();
    {
      // Lengths default to meters. Only the first Units element is read, and Imperial there takes
      // precedence over Metric.
      UnitType eUnits = UnitType.UNIT_TYPE_METER;
      AngleFormat2 eAngleFormat = AngleFormat2.FORMAT_ANGLE_DECIMAL_DU;

      NodeList settingsList = root.getElementsByTagName("Units");
      if (settingsList.getLength() > 0) {
        NodeList UnitsList = ((Element) settingsList.item(0)).getElementsByTagName("Imperial");
        Node NodeSetUnits = null;
        if (UnitsList.getLength() > 0) {
          // From here every length and coordinate goes through convertToMeters with this unit.
          eUnits = UnitType.UNIT_TYPE_FEET_IOS;
          NodeSetUnits = UnitsList.item(0);
        } else {
          UnitsList = ((Element) settingsList.item(0)).getElementsByTagName("Metric");
          if (UnitsList.getLength() > 0) {
            NodeSetUnits = UnitsList.item(0);
          }
        }

        if (null != NodeSetUnits) {
          // the angular unit is read but not applied
          Node nodeAngleUnit = NodeSetUnits.getAttributes().getNamedItem("angularUnit");
          if (null != nodeAngleUnit && null != nodeAngleUnit.getNodeValue()) {
            if (nodeAngleUnit.getNodeValue().equals("decimal degrees")) ;
          }
        }
      }

      List<CRoadDesignManage> xRoadDesignList = new ArrayList<CRoadDesignManage>();

      {
        NodeList nodelistAlignments = root.getElementsByTagName("Alignments");
        for (int m = 0; m < nodelistAlignments.getLength(); ++m) {
          NodeList nodelistAlignment = ((Element) nodelistAlignments.item(m)).getElementsByTagName("Alignment");

          for (int i = 0; i < nodelistAlignment.getLength(); ++i) {
            Element eAlignment = (Element) nodelistAlignment.item(i);

            CRoadDesignManage xRoadFile = new CStakeRoadManage();
            xRoadFile.setDesignType(DesignType.DESIGN_TYPE_ELEMENT);
            NamedNodeMap attributes = eAlignment.getAttributes();
            Node nodeName = attributes.getNamedItem("name");
            if (null != nodeName) {
              xRoadFile.setName(nodeName.getNodeValue());
            }

            // A missing staStart gives a start mileage of 0.
            double dStartKM = 0;
            Node nodeStartKM = attributes.getNamedItem("staStart");
            if (null != nodeStartKM) {
              dStartKM = eUnits.convertToMeters(GeoMath.parseDouble(nodeStartKM.getNodeValue()));
            }
            xRoadFile.setStartMileage(dStartKM);

            // 获取平面数据
            NodeList nodelistCoordGeom = eAlignment.getElementsByTagName("CoordGeom");
            // Horizontal elements are read only when there is exactly one CoordGeom. Otherwise the
            // road has no elements and checkData decides whether it is kept.
            if (nodelistCoordGeom.getLength() == 1) {
              NodeList nodelistCoordGeomItem = nodelistCoordGeom.item(0).getChildNodes();

              // Holds the end of the last accepted element. Each new element is measured from here
              // rather than from its own Start, so small gaps in the file are absorbed and the
              // chain never breaks.
              Point3D xTempStartPoint = null;

              for (int j = 0; j < nodelistCoordGeomItem.getLength(); ++j) {
                Node node = nodelistCoordGeomItem.item(j);
                if (node.getNodeName().equalsIgnoreCase("Line")
                    || node.getNodeName().equalsIgnoreCase("Curve")
                    || node.getNodeName().equalsIgnoreCase("Spiral")) {
                  // 路线起点
                  if (0 == xRoadFile.getElementCount()) {
                    // The first geometric element also contributes a POINT element as the road
                    // origin. If its Start is missing, the whole element, including its own Line
                    // or Curve, is skipped.
                    NodeList nodelistStart = ((Element) node).getElementsByTagName("Start");
                    if (nodelistStart.getLength() != 1) {
                      continue;
                    }
                    String stringTemp = nodelistStart.item(0).getTextContent().trim();

                    DelimitedRecord xDataList = new DelimitedRecord();
                    xDataList.split(stringTemp, " ");

                    tagElementItem xItem = new tagElementItem();
                    xItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_POINT);
                    // The first coordinate is stored as north and the second as east. This is the
                    // same order used for x and y in the points below.
                    xItem.setNorth(eUnits.convertToMeters(xDataList.getDouble(0)));
                    xItem.setEast(eUnits.convertToMeters(xDataList.getDouble(1)));

                    NamedNodeMap child_attributes = eAlignment.getAttributes();

                    Node nodeStart = node.getNodeName().equalsIgnoreCase("Line")
                        ? child_attributes.getNamedItem("dir")
                        : child_attributes.getNamedItem("dirStart");
                    // Without the direction attribute the origin keeps the item's default azimuth.
                    if (null != nodeStart) {
                      xItem.setAzimuth(eAngleFormat.parse(nodeStart.getNodeValue()));
                    }

                    xRoadFile.addElement(xItem);
                  }

                  if (node.getNodeName().equalsIgnoreCase("Line")) {
                    Point3D xStartPoint = null;
                    Point3D xEndPoint = null;

                    NodeList nodelistStart = ((Element) node).getElementsByTagName("Start");
                    if (nodelistStart.getLength() == 1) {
                      xStartPoint = new Point3D();
                      String stringTemp = nodelistStart.item(0).getTextContent().trim();

                      DelimitedRecord xDataList = new DelimitedRecord();
                      xDataList.split(stringTemp, " ");

                      xStartPoint.x = eUnits.convertToMeters(xDataList.getDouble(0));
                      xStartPoint.y = eUnits.convertToMeters(xDataList.getDouble(1));
                    }

                    NodeList nodelistEnd = ((Element) node).getElementsByTagName("End");
                    if (nodelistEnd.getLength() == 1) {
                      xEndPoint = new Point3D();
                      String stringTemp = nodelistEnd.item(0).getTextContent().trim();

                      DelimitedRecord xDataList = new DelimitedRecord();
                      xDataList.split(stringTemp, " ");

                      xEndPoint.x = eUnits.convertToMeters(xDataList.getDouble(0));
                      xEndPoint.y = eUnits.convertToMeters(xDataList.getDouble(1));
                    }

                    // If either Start or End is missing, the Line is dropped and the chain point
                    // does not advance.
                    if (null != xStartPoint && null != xEndPoint) {
                      if (null == xTempStartPoint) {
                        xTempStartPoint = xStartPoint;
                      }

                      tagElementItem xItem = new tagElementItem();
                      xItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_LINE);
                      // Measured from the chained point, not from this Line's Start. Example:
                      // previous end (0,0), Start (0,1), End (0,10) gives a length of 10.
                      xItem.setAzimuth(xTempStartPoint.azimuthTo(xEndPoint));
                      xItem.setLength(xTempStartPoint.horizontalDistanceTo(xEndPoint));

                      xRoadFile.addElement(xItem);

                      xTempStartPoint = xEndPoint;
                    }
                  } else if (node.getNodeName().equalsIgnoreCase("Curve")) {
                    Point3D xStartPoint = null;
                    Point3D xCenterPoint = null;
                    Point3D xEndPoint = null;

                    NodeList nodelistStart = ((Element) node).getElementsByTagName("Start");
                    if (nodelistStart.getLength() == 1) {
                      xStartPoint = new Point3D();
                      String stringTemp = nodelistStart.item(0).getTextContent().trim();

                      DelimitedRecord xDataList = new DelimitedRecord();
                      xDataList.split(stringTemp, " ");

                      xStartPoint.x = eUnits.convertToMeters(xDataList.getDouble(0));
                      xStartPoint.y = eUnits.convertToMeters(xDataList.getDouble(1));
                    }

                    NodeList nodelistCenter = ((Element) node).getElementsByTagName("Center");
                    if (nodelistCenter.getLength() == 1) {
                      xCenterPoint = new Point3D();
                      String stringTemp = nodelistCenter.item(0).getTextContent().trim();

                      DelimitedRecord xDataList = new DelimitedRecord();
                      xDataList.split(stringTemp, " ");

                      xCenterPoint.x = eUnits.convertToMeters(xDataList.getDouble(0));
                      xCenterPoint.y = eUnits.convertToMeters(xDataList.getDouble(1));
                    }

                    NodeList nodelistEnd = ((Element) node).getElementsByTagName("End");
                    if (nodelistEnd.getLength() == 1) {
                      xEndPoint = new Point3D();
                      String stringTemp = nodelistEnd.item(0).getTextContent().trim();

                      DelimitedRecord xDataList = new DelimitedRecord();
                      xDataList.split(stringTemp, " ");

                      xEndPoint.x = eUnits.convertToMeters(xDataList.getDouble(0));
                      xEndPoint.y = eUnits.convertToMeters(xDataList.getDouble(1));
                    }

                    if (null != xStartPoint && null != xCenterPoint && null != xEndPoint) {
                      // The arc is forced to begin at the previous element's end. The radius below
                      // is therefore taken to End, not to the replaced Start.
                      if (null != xTempStartPoint) {
                        xStartPoint = xTempStartPoint;
                      }

                      // 获得路线圆曲线
                      NamedNodeMap child_attributes = node.getAttributes();
                      Node nodeRot = child_attributes.getNamedItem("rot");
                      boolean bClockwise = false;
                      if (null != nodeRot) {
                        bClockwise = nodeRot.getNodeValue().equals("cw");
                      }

                      // The start tangent is the radial azimuth turned 90 degrees: plus 90 for
                      // clockwise, minus 90 for counterclockwise.
                      double dStartAzimuth = xCenterPoint.azimuthTo(xStartPoint);
                      double dStartTangentAngle = dStartAzimuth;
                      if (bClockwise) {
                        dStartTangentAngle += 90.0;
                      } else {
                        dStartTangentAngle -= 90.0;
                      }

                      // Wraps the tangent into 0..360; exactly 360 is left as is. Example: radial
                      // 350 clockwise gives 440, wrapped to 80.
                      while (dStartTangentAngle > 360.0) {
                        dStartTangentAngle -= 360.0;
                      }

                      while (dStartTangentAngle < 0.0) {
                        dStartTangentAngle += 360.0;
                      }

                      tagElementItem xItem = new tagElementItem();
                      xItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_CIRCLE);
                      xItem.setAzimuth(dStartTangentAngle);
                      xItem.setClockwise(bClockwise);
                      xItem.setStartRadius(xCenterPoint.horizontalDistanceTo(xEndPoint));// 半径

                      // The swept angle follows the turning direction, and a negative result is
                      // wrapped up by 360. Example: radial start 350 and end 20 clockwise gives
                      // -330, so 30 deg. With R=100 the length is 52.36.
                      double azimutTemp = xCenterPoint.azimuthTo(xEndPoint);
                      double dEndAngle;
                      if (bClockwise) {
                        dEndAngle = azimutTemp - dStartAzimuth;
                      } else {
                        dEndAngle = dStartAzimuth - azimutTemp;
                      }

                      if (dEndAngle < 0) {
                        dEndAngle += 360.0;
                      }

                      // Identical start and end radials give a sweep of 0 and a length of 0, so a
                      // full circle cannot be expressed.
                      xItem.setLength(xItem.getStartRadius() * dEndAngle * Math.PI / 180.0); // 曲线长度

                      if (null != xTempStartPoint
                          && xTempStartPoint.horizontalDistanceTo(xStartPoint) > 0.0001) {
                        tagElementItem xTangentItem = new tagElementItem();
                        xTangentItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_LINE);

                        double dDistance = xTempStartPoint.horizontalDistanceTo(xStartPoint);
                        double azimuthTemp = xTempStartPoint.azimuthTo(xStartPoint);
                        if (Math.abs(azimuthTemp - xItem.getAzimuth()) > 100) {
                          xTangentItem.setLength(-dDistance);
                        } else {
                          xTangentItem.setLength(dDistance);
                        }
                        xRoadFile.addElement(xTangentItem);
                      }

                      xRoadFile.addElement(xItem);

                      xTempStartPoint = xEndPoint;
                    }
                  } else if (node.getNodeName().equalsIgnoreCase("Spiral")) {
                    Point3D xStartPoint = null;
                    Point3D xPIPoint = null;
                    Point3D xEndPoint = null;

                    NodeList nodelistStart = ((Element) node).getElementsByTagName("Start");
                    if (nodelistStart.getLength() == 1) {
                      xStartPoint = new Point3D();
                      String stringTemp = nodelistStart.item(0).getTextContent().trim();

                      DelimitedRecord xDataList = new DelimitedRecord();
                      xDataList.split(stringTemp, " ");

                      xStartPoint.x = eUnits.convertToMeters(xDataList.getDouble(0));
                      xStartPoint.y = eUnits.convertToMeters(xDataList.getDouble(1));
                    }

                    NodeList nodelistEnd = ((Element) node).getElementsByTagName("End");
                    if (nodelistEnd.getLength() == 1) {
                      xEndPoint = new Point3D();
                      String stringTemp = nodelistEnd.item(0).getTextContent().trim();

                      DelimitedRecord xDataList = new DelimitedRecord();
                      xDataList.split(stringTemp, " ");

                      xEndPoint.x = eUnits.convertToMeters(xDataList.getDouble(0));
                      xEndPoint.y = eUnits.convertToMeters(xDataList.getDouble(1));
                    }

                    NodeList nodelistCenter = ((Element) node).getElementsByTagName("PI");
                    if (nodelistCenter.getLength() == 1) {
                      xPIPoint = new Point3D();
                      String stringTemp = nodelistCenter.item(0).getTextContent().trim();

                      DelimitedRecord xDataList = new DelimitedRecord();
                      xDataList.split(stringTemp, " ");

                      xPIPoint.x = eUnits.convertToMeters(xDataList.getDouble(0));
                      xPIPoint.y = eUnits.convertToMeters(xDataList.getDouble(1));
                    }

                    if (null != xStartPoint && null != xPIPoint && null != xEndPoint) {
                      NamedNodeMap child_attributes = node.getAttributes();

                      Node nodelength = child_attributes.getNamedItem("length");
                      double dLength = 0;
                      if (null != nodelength) {
                        dLength = GeoMath.parseDouble(nodelength.getNodeValue());
                      }

                      // The given length is cut by the gap between the previous element's end and
                      // this Start, so the chained stations stay continuous. Example: length 50
                      // with a 0.2 gap gives 49.8.
                      if (null != xTempStartPoint) {
                        dLength -= xTempStartPoint.horizontalDistanceTo(xStartPoint);
                      } else {
                        // This is the first geometric element, so the chain begins at its own
                        // Start and the full length is kept.
                        xTempStartPoint = xStartPoint;
                      }

                      // 获得螺旋段
                      Node nodeRot = child_attributes.getNamedItem("rot");
                      boolean bClockwise = false;
                      if (null != nodeRot) {
                        bClockwise = nodeRot.getNodeValue().equals("cw");
                      }

                      tagElementItem xItem = new tagElementItem();

                      // This zero stays as the azimuth when both radii are finite and differ by no
                      // more than 0.0001, because neither branch below sets it then.
                      xItem.setAzimuth(0.0);

                      xItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_EASE);
                      xItem.setClockwise(bClockwise);

                      Node nodeRs = child_attributes.getNamedItem("radiusStart");
                      if (null != nodeRs) {
                        if (nodeRs.getNodeValue().equals("INF")) {
                          xItem.setStartRadius(-1);
                        } else {
                          xItem.setStartRadius(eUnits.convertToMeters(GeoMath.parseDouble(nodeRs.getNodeValue())));
                        }
                      }

                      Node nodeRe = child_attributes.getNamedItem("radiusEnd");
                      if (null != nodeRe) {
                        if (nodeRe.getNodeValue().equals("INF")) {
                          xItem.setEndRadius(-1);
                        } else {
                          xItem.setEndRadius(eUnits.convertToMeters(GeoMath.parseDouble(nodeRe.getNodeValue())));
                        }
                      }

                      xItem.setLength(dLength);

                      // For an entering spiral (infinite start, or a radius that shrinks along
                      // it), the start tangent points from the chain's current point straight at
                      // the PI.
                      if (xItem.getStartRadius() < 0 || xItem.getEndRadius() < 0
                          || xItem.getStartRadius() < xItem.getEndRadius()) {
                        // 半径为负数，表示半径为无穷大
                        // 这里要求始点半径>=终点半径
                        xItem.setAzimuth(xTempStartPoint.azimuthTo(xPIPoint));
                      } else {
                        // Leaving spiral with finite radii: the start tangent is the PI-to-End
                        // azimuth minus the turn across the spiral. theta is a length: the
                        // distance from the infinite-radius point to this spiral's start, from
                        // Rs*theta = Re*(theta+L). The deflection at distance l is l/(2R) radians.
                        // Example: Rs=200, Re=100, L=50 gives theta=50, start 7.162 deg, end
                        // 28.648 deg, and a turn of 21.486 deg.
                        if (Math.abs(xItem.getStartRadius() - xItem.getEndRadius()) > 0.0001) {
                          double a1 = xPIPoint.azimuthTo(xEndPoint);
                          double theta = xItem.getLength() * xItem.getEndRadius()
                              / (xItem.getStartRadius() - xItem.getEndRadius());
                          double dThetaStart = theta / (2 * xItem.getStartRadius()) * 180 / Math.PI;
                          double dThetaEnd = (theta + xItem.getLength()) / (2 * xItem.getEndRadius()) * 180 / Math.PI;
                          // A clockwise spiral turns to larger azimuths along travel, so the turn
                          // is taken off the end azimuth to get back to the start;
                          // counterclockwise adds it.
                          if (bClockwise) {
                            a1 = a1 - (dThetaEnd - dThetaStart);
                          } else {
                            a1 = a1 + (dThetaEnd - dThetaStart);
                          }

                          while (a1 > 360.0) {
                            a1 -= 360.0;
                          }

                          while (a1 < 0.0) {
                            a1 += 360.0;
                          }

                          xItem.setAzimuth(a1);
                        }
                      }

                      xRoadFile.addElement(xItem);

                      xTempStartPoint = xEndPoint;
                    }
                  }
                }
              }

              // 获取横断面
              NodeList nodeListClassList = eAlignment.getElementsByTagName("CrossSects");
              // Cross sections are read only when there is exactly one CrossSects element.
              if (nodeListClassList.getLength() == 1) {
                NodeList nodeListClass = nodeListClassList.item(0).getChildNodes();
                for (int j = 0; j < nodeListClass.getLength(); j++) {
                  Node node = nodeListClass.item(j);

                  if (node.getNodeName().equalsIgnoreCase("CrossSect")) {
                    Element eClass = (Element) node;

                    NamedNodeMap child_attributes = eClass.getAttributes();
                    Node nodeStation = child_attributes.getNamedItem("sta");
                    String strSta = "";
                    if (null != nodeStation) {
                      strSta = nodeStation.getNodeValue();
                    }

                    nodeName = child_attributes.getNamedItem("name");
                    String strName = "";
                    if (null != nodeName) {
                      strName = nodeName.getNodeValue();
                    }

                    // A section with neither a station nor a name cannot be placed, so it is
                    // skipped.
                    if (strSta.isEmpty() && strName.isEmpty()) {
                      continue;
                    }

                    double dSectionSta = eUnits.convertToMeters(GeoMath.parseDouble(strSta));

                    // A name such as "K1+250.5" is read as 1250.5, and any '-' makes it negative.
                    // It is used only when sta is near zero and the name gives a nonzero value. A
                    // '+' at index 0 is not taken as a station name.
                    if (strName.indexOf("+") > 0) {
                      double dSta = (strName.contains("-") ? -1.0 : 1.0)
                          * GeoMath.parseDouble(
                          strName.trim().replace("K", "").replace("+", "").replace("-", "")
                              .replace(" ", ""));
                      if (Math.abs(dSectionSta) < 0.0001 && Math.abs(dSta) > 0.0001) {
                        dSectionSta = dSta;
                      }
                    }

                    NodeList nodeFixCrossSects = eClass.getElementsByTagName("CrossSectSurf");
                    // CrossSectSurf takes precedence over DesignCrossSectSurf, and only the first
                    // CrossSectSurf is read. The section type is set for every section, so the
                    // last one processed decides the road's type.
                    if (nodeFixCrossSects.getLength() >= 1) {
                      xRoadFile.setCrossSectionType(CrossSectionType.CROSS_SECTION_TYPE_POINT);

                      tagCrossSectSurfItem xNewSectItem = new tagCrossSectSurfItem();
                      eClass = (Element) nodeFixCrossSects.item(0);

                      nodeListClassList = eClass.getElementsByTagName("PntList2D");
                      if (nodeListClassList.getLength() == 1) {
                        String stringTemp = nodeListClassList.item(0).getTextContent().trim();

                        DelimitedRecord xDataStringList = new DelimitedRecord();
                        xDataStringList.split(stringTemp, " ");

                        // //横断面特征点描述字符串
                        String strFeature = "";
                        NodeList nodeListFeatureList = eClass.getElementsByTagName("Feature");
                        if (nodeListFeatureList.getLength() >= 1) {
                          strFeature = nodeListFeatureList.item(0).getTextContent().trim();
                        }
                        DelimitedRecord xDataStringFeatureList = new DelimitedRecord();
                        xDataStringFeatureList.split(strFeature, ",");

                        xNewSectItem.setStation(dSectionSta);

                        int nCenterIndex = -1;

                        // Values are read in offset/elevation pairs, with ++i2 consuming the
                        // elevation. The bound count-1 drops a trailing odd value, and empty
                        // tokens from repeated spaces are skipped.
                        for (int i2 = 0; i2 < xDataStringList.getCount() - 1; ++i2) {
                          if (xDataStringList.getString(i2).isEmpty()) {
                            continue;
                          }

                          {
                            tagSectionNode xPoint = new tagSectionNode();
                            xPoint.setOffset(eUnits.convertToMeters(xDataStringList.getDouble(i2)));
                            xPoint.setElevation(eUnits.convertToMeters(xDataStringList.getDouble(++i2)));
                            // With Feature text, codes come from the comma list by node index.
                            // Without it, a node at offset within 0.0001 of zero becomes the
                            // centre "C". If several qualify, the last one wins.
                            if (!strFeature.isEmpty()) {
                              xPoint.setCode(xDataStringFeatureList.getString(xNewSectItem.getNodeCount()));
                            } else if (Math.abs(xPoint.getOffset()) < 0.0001) {
                              nCenterIndex = xNewSectItem.getNodeCount();
                              xPoint.setCode("C");
                            }

                            xNewSectItem.addNode(xPoint);
                          }
                        }

                        // The other nodes are numbered by index distance from the centre. Example:
                        // 5 nodes with the centre at 2 give L2, L1, C, R1, R2.
                        if (nCenterIndex >= 0) {
                          for (int num = 0; num < xNewSectItem.getNodeCount(); ++num) {
                            if (num != nCenterIndex) {
                              tagSectionNode xPoint = xNewSectItem.getNode(num);
                              if (num < nCenterIndex) {
                                xPoint.setCode(TextFormat.format2("L%d", nCenterIndex - num));
                              } else {
                                xPoint.setCode(TextFormat.format2("R%d", num - nCenterIndex));
                              }
                              xNewSectItem.setNode(num, xPoint);
                            }
                          }
                        }

                        // Only Feature elements coded GradeCutFill are read here, and unknown
                        // Property labels are ignored.
                        for (int index = 0; index < nodeListFeatureList.getLength(); ++index) {
                          String strCode = ((Element) nodeListFeatureList.item(index))
                              .getAttribute("code");
                          if (null != strCode && strCode.equals("GradeCutFill")) {
                            NodeList nodeListPropertyList =
                                ((Element) nodeListFeatureList.item(index))
                                    .getElementsByTagName("Property");
                            for (int j2 = 0; j2 < nodeListPropertyList.getLength(); ++j2) {
                              eClass = (Element) nodeListPropertyList.item(j2);

                              String strLable = eClass.getAttribute("label");
                              if (strLable.equals("LeftCut")) {
                                xNewSectItem.setLeftCut(GeoMath.parseDouble(eClass.getAttribute("value")));
                              } else if (strLable.equals("LeftFill")) {
                                xNewSectItem.setLeftFill(GeoMath.parseDouble(eClass.getAttribute("value")));
                              } else if (strLable.equals("RightCut")) {
                                xNewSectItem.setRightCut(GeoMath.parseDouble(eClass.getAttribute("value")));
                              } else if (strLable.equals("RightFill")) {
                                xNewSectItem.setRightFill(GeoMath.parseDouble(eClass.getAttribute("value")));
                              }
                            }
                          }
                        }
                      }

                      // Sections that yield no nodes are not added.
                      if (xNewSectItem.getNodeCount() > 0) {
                        xRoadFile.addCrossSection(xNewSectItem);
                      }
                    } else {
                      nodeFixCrossSects = eClass.getElementsByTagName("DesignCrossSectSurf");
                      if (nodeFixCrossSects.getLength() >= 1) {
                        xRoadFile.setCrossSectionType(CrossSectionType.CROSS_SECTION_TYPE_SURF);

                        tagDesignCrossSectSurfItem xNewSectItem =
                            new tagDesignCrossSectSurfItem();
                        xNewSectItem.setStation(dSectionSta);

                        // Each DesignCrossSectSurf becomes one named surface of the section.
                        // Surfaces without points are dropped, and so is a section left with no
                        // surfaces.
                        for (int index = 0; index < nodeFixCrossSects.getLength(); ++index) {
                          nodeListClassList = nodeFixCrossSects;
                          eClass = (Element) nodeListClassList.item(index);

                          tagSectionSurfItem xNewSurfItem = new tagSectionSurfItem();

                          NamedNodeMap surf_attributes = eClass.getAttributes();
                          Node nodeCode = surf_attributes.getNamedItem("name");
                          if (null != nodeCode) {
                            xNewSurfItem.setName(nodeCode.getNodeValue());
                          }

                          NodeList nodeListFixPintList = eClass.getElementsByTagName("CrossSectPnt");
                          for (int index3 = 0;index3 < nodeListFixPintList.getLength();index3++) {
                            String stringTemp = nodeListFixPintList.item(index3).getTextContent().trim();

                            DelimitedRecord xDataStringList2 = new DelimitedRecord();
                            xDataStringList2.split(stringTemp, " ");

                            tagSectionNode xPoint = new tagSectionNode();
                            xPoint.setOffset(eUnits.convertToMeters(xDataStringList2.getDouble(0)));
                            xPoint.setElevation(eUnits.convertToMeters(xDataStringList2.getDouble(1)));

                            Node nodeSelectLine = nodeListFixPintList.item(index3).getAttributes()
                                .getNamedItem("code");
                            if (null != nodeSelectLine) {
                              xPoint.setCode(nodeSelectLine.getNodeValue());
                            }

                            xNewSurfItem.addNode(xPoint);
                          }

                          if (xNewSurfItem.getNodeCount() > 0) {
                            xNewSectItem.addSurface(xNewSurfItem);
                          }
                        }

                        if (xNewSectItem.getSurfaceCount() > 0) {
                          xRoadFile.addDesignCrossSection(xNewSectItem);
                        }
                      }
                    }
                  }
                }
              }

              // 获取断链点
              NodeList nodeListStaEquation = eAlignment.getElementsByTagName("StaEquation");
              // Station equations are collected from anywhere under the alignment, in document
              // order. A missing staBack or staAhead leaves that field at its default.
              for (int j = 0; j < nodeListStaEquation.getLength(); ++j) {
                Element eBrokenChain = (Element) nodeListStaEquation.item(j);

                NamedNodeMap child_attributes = eBrokenChain.getAttributes();
                tagBrokenChainItem x = new tagBrokenChainItem();
                Node nodeSta = child_attributes.getNamedItem("staBack");
                if (null != nodeSta) {
                  x.setBackStation(eUnits.convertToMeters(GeoMath.parseDouble(nodeSta.getNodeValue())));
                }

                nodeSta = child_attributes.getNamedItem("staAhead");
                if (null != nodeSta) {
                  x.setAheadStation(eUnits.convertToMeters(GeoMath.parseDouble(nodeSta.getNodeValue())));
                }

                xRoadFile.addBrokenChain(x);
              }

              // 获取纵断面
              NodeList nodeListProfileList = eAlignment.getElementsByTagName("Profile");
              // The vertical profile is read only when there is exactly one Profile, and then only
              // from its ProfAlign children.
              if (nodeListProfileList.getLength() == 1) {
                NodeList nodeListProfileAlignList =
                    nodeListProfileList.item(0).getChildNodes();

                for (int index = 0; index < nodeListProfileAlignList.getLength(); ++index) {
                  Node nodeProfileAlign = nodeListProfileAlignList.item(index);

                  if (nodeProfileAlign.getNodeName().equalsIgnoreCase("ProfAlign")) {
                    NodeList nodeListClass = nodeProfileAlign.getChildNodes();
                    for (int j3 = 0; j3 < nodeListClass.getLength(); j3++) {
                      Node node2 = nodeListClass.item(j3);

                      String strNodeName = node2.getNodeName().trim();
                      if (strNodeName.isEmpty()) {
                        continue;
                      }

                      if (strNodeName.equalsIgnoreCase("PVI")
                          || strNodeName.equalsIgnoreCase("ParaCurve")
                          || strNodeName.equalsIgnoreCase("CircCurve")) {
                        String string1 = node2.getTextContent().trim();

                        DelimitedRecord xDataList = new DelimitedRecord();
                        xDataList.split(string1, " ");

                        tagVtcSectionItem xItem = new tagVtcSectionItem();

                        // The vertical calculation mode is set per element, so the last ParaCurve
                        // or CircCurve decides it; PVI leaves it unchanged.
                        if (strNodeName.equalsIgnoreCase("ParaCurve")) {
                          xRoadFile.setVtcCalcMode(SectionCalcMode.VTC_SECTION_CALC_MODE_PARABOLA);
                        } else if (strNodeName.equalsIgnoreCase("CircCurve")) {
                          xRoadFile.setVtcCalcMode(SectionCalcMode.VTC_SECTION_CALC_MODE_CIRCULAR);
                        }

                        // The first value is the station and the second the elevation, both
                        // converted with the file's length unit.
                        xItem.setStation(eUnits.convertToMeters(xDataList.getDouble(0)));
                        xItem.setElevation(eUnits.convertToMeters(xDataList.getDouble(1)));

                        NamedNodeMap child_attributes = node2.getAttributes();
                        Node nodeRadius = child_attributes.getNamedItem("radius");
                        if (null != nodeRadius) {
                          xItem.setRadius(GeoMath.parseDouble(nodeRadius.getNodeValue()));
                        }

                        xRoadFile.addVtcSection(xItem);
                      }
                    }
                  }
                }
              }

              // Alignments that fail checkData are left out without notice.
              if (RoadErrorType.SUCCEED == xRoadFile.checkData()) {
                xRoadDesignList.add(xRoadFile);
              }
            }
          }
        }
      }

      if (xRoadDesignList.size() > 0) {
        // A single road replaces the current design. Several roads are each added, and the cast
        // holds because every entry is created as CStakeRoadManage.
        if (xRoadDesignList.size() < 2) {
          MultiStakeRoadManage.getInstance().setRoadDesign(xRoadDesignList.get(0));
        } else {
          for (int index = 0; index < xRoadDesignList.size(); ++index) {
            MultiStakeRoadManage.getInstance()
                .addRoad((CStakeRoadManage) xRoadDesignList.get(index));
          }
        }

        // true means at least one alignment passed checkData.
        bResult = true;
      }
    }

    return bResult;
  }

  @Override
  public boolean supportsStationField(int nIndex) {
    // Only the custom and CAD formats carry a station field.
    switch (FormatType2.fromValue(nIndex)) {
      case FormatType_CUSTOM:
      case FormatType_CAD:
        return true;

      default:
        return false;
    }
  }
}
