/*
 * Holds one triangulated surface model and moves it between external files, a compact binary file,
 * a comma-separated settings string and LandXML output. loadFile picks a reader by file extension
 * (LandXML, CAD or SJW); loadBinaryFile and saveBinaryFile read and write a 128-byte header
 * followed by named point records and 72-byte triangle records; saveLandXmlWithUnit exports a
 * LandXML surface. Every loader, and setTriangles, fills the private triangle list and then calls
 * updateStatistics, which recomputes the elevation range and the plan and surface areas.
 * formatType 0 means the net is backed by a file on disk, while 1 to 3 describe a plane held in
 * datum, startCoord and endCoord, and saving or reloading returns false for them. toString and
 * parseSettings form the settings-string round trip, and getMd5 caches a hash of either the file
 * or that string until resetMd5 empties the cache.
 */
package com.melvilor.survey.triangle;

import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.TriangleFileFormat;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.trianglelib.CStakeTriangleManage;
import com.melvilor.trianglelib.CTriangleNetCalculate;
import com.melvilor.trianglelib.tagDatumPalne;
import com.melvilor.trianglelib.tagTriangleItem;
import com.melvilor.trianglelib.tagTriangleItemList;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import app.cad.element.Point3D;
import app.cad.element.PointEntity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TriangleNet
{
  
  public int             sourceIndex     = -1;
  public int             formatType      = 0;                    // 格式. 0-外部, 1-单点高程, 2-单方向高程, 3-双方向高程
  public String          surfaceName     = "";                   // 数模名称

  /**
   * Path as stored in the settings string, possibly project-relative; read it through getFilePath
   * to get a usable path.
   */
  public String          filePath        = "";
  /**
   * Set from the list size by each loader and by setTriangles, or read from the settings string
   * for format 0 without loading any triangles; getTriangleCount reads the list size instead, so
   * the two can differ until a load.
   */
  public int             triangleCount   = 0;
  /**
   * Elevation range in meters over all triangle corners, written by updateStatistics and, for
   * format 0, by parseSettings from the settings string.
   */
  public double          minElevation    = 0.0;
  public double          maxElevation    = 0.0;

  public double          planArea        = 0.0;                  // 水平面积
  public double          surfaceArea     = 0.0;                  // 曲面面积

  /**
   * Plane parameters for formats 1 to 3: origin N, E, H, azimuth, slope along the azimuth and
   * vertical slope across it, all filled by parseSettings.
   */
  public tagDatumPalne   datum           = new tagDatumPalne();
  /**
   * Reference points for formats 2 and 3: startCoord fixes the main direction and its slope, and
   * endCoord (format 3 only) the cross slope.
   */
  public tagNEhCoord     startCoord      = new tagNEhCoord();
  public tagNEhCoord     endCoord        = new tagNEhCoord();

  /**
   * The binary format stores controlPoints first and points second; saveLandXmlWithUnit uses
   * points as its vertex table when it is not empty.
   */
  public ArrayList<PointEntity> points         = new ArrayList<>();
  public ArrayList<PointEntity> controlPoints  = new ArrayList<>();

  /**
   * Each item holds three corners as N, E, H in meters; every loader and setTriangles replace its
   * contents, and the save methods and statistics read it.
   */
  private tagTriangleItemList triangles        = new tagTriangleItemList();

  /**
   * Lower-case hex MD5 padded to 32 characters; an empty value means not yet computed, so getMd5
   * computes and stores it while resetMd5 empties it.
   */
  private String         md5Cache              = "";

  private class PointPair
  {
    Point3D firstPoint;
    Point3D secondPoint;
  }

  /**
   * Returns the index of the first point whose N and E lie within a combined 0.001 of the position
   * (|dN| + |dE| < 0.001), or -1. Height is ignored, so points stacked at one position match each
   * other. Example: (100.0004, 200.0004) matches (100, 200) because 0.0004 + 0.0004 = 0.0008.
   */
  private static int findPointIndex(ArrayList<PointEntity> list, double fNorth, double fEast)
  {
    for (int i = 0; i < list.size(); i++)
    {
      PointEntity d = list.get(i);
      if ((Math.abs(fNorth - d.x) + Math.abs(fEast - d.y)) < 0.001)
        return i;
    }

    return -1;
  }

  /**
   * Builds a vertex table from the triangle corners, merging corners that findPointIndex treats as
   * equal, in first-seen order. The height kept for a position is that of the first corner seen
   * there. Each corner scans the whole list built so far.
   */
  private ArrayList<PointEntity> collectTrianglePoints()
  {
    ArrayList<PointEntity> list = new ArrayList<>();
    for (int i = 0; i < this.triangles.size(); i++)
    {
      tagTriangleItem t = this.triangles.get(i);
      // Flattens the three corners into N, E, H triples so the loop below can walk them in steps
      // of three.
      double[] v = { t.getN1(), t.getE1(), t.getH1(), t.getN2(), t.getE2(), t.getH2(), t.getN3(), t.getE3(), t.getH3() };
      for (int k = 0; k < v.length; k += 3)
      {
        if (findPointIndex(list, v[k], v[k + 1]) >= 0)
          continue;
        PointEntity p = new PointEntity();
        // The name is the 1-based position the point is about to take, so the first unique corner
        // becomes "1", the second "2".
        p.pointName = StringUtils.formatInt(list.size() + 1);
        p.x = v[k];
        p.y = v[k + 1];
        p.z = v[k + 2];
        list.add(p);
      }
    }
    return list;
  }

  // 导入CAD文件
  private boolean loadCadFile(String filePath)
  {
    // Replaces only the triangle list with every item the CAD reader produced, then refreshes
    // triangleCount and the statistics; points and controlPoints keep their contents. Returns true
    // when at least one triangle was read.
    this.triangles.clear();

    CStakeTriangleManage triangleManage = new CStakeTriangleManage();
    triangleManage.loadFile(filePath);

    for (int i = 0; i < triangleManage.size(); i++)
    {
      this.triangles.add(triangleManage.getItem(i));
    }

    this.triangleCount = (int) this.triangles.size();

    updateStatistics();

    return (this.triangles.size() > 0);
  }

  // 导入SJW文件
  private boolean loadSjwFile(String filePath)
  {
    // Follows the CAD load, except that each item is transferred through copyItem into a
    // tagTriangleItem instead of being fetched with getItem.
    this.triangles.clear();

    CStakeTriangleManage triangleManage = new CStakeTriangleManage();
    triangleManage.loadFile(filePath);

    tagTriangleItem t = new tagTriangleItem();

    for (int i = 0; i < triangleManage.size(); i++)
    {
      triangleManage.copyItem(i, t);

      this.triangles.add(t);
    }

    this.triangleCount = (int) this.triangles.size();

    updateStatistics();
    return (this.triangles.size() > 0);
  }

  // 导入LandXml文件
  private boolean loadLandXml(String filePath)
  {
    // Unlike the CAD and SJW loaders, this one also resets points and controlPoints, because
    // contour points are collected into points below.
    points.clear();
    controlPoints.clear();
    this.triangles.clear();

    // Defaults used when the file has no Units element: linear values in meters, and PntList2D
    // coordinates parsed as decimal degrees.
    UnitType unitType = UnitType.UNIT_TYPE_METER;
    AngleFormat2 angleType = AngleFormat2.FORMAT_ANGLE_DECIMAL_DU;

    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // 禁止解析外部实体
    try
    {
      // A failure to set either feature is swallowed, and parsing goes on with the factory
      // defaults.
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }
    catch (Exception e1)
    {
    }
    DocumentBuilder db = null;
    try
    {
      // A builder that cannot be created ends the load with false, leaving the lists cleared and
      // triangleCount and the statistics unchanged.
      db = dbf.newDocumentBuilder();
    }
    catch (Exception e1)
    {
      return false;
    }

    File xmlFile = new File(filePath);

    Document doc = null;
    try
    {
      // A missing path is rejected before parsing.
      if (!xmlFile.exists())
        return false;
      // Any parse or I/O failure prints the stack trace and returns false, again without
      // refreshing triangleCount or the statistics.
      doc = db.parse(xmlFile);
    }
    catch (SAXException e)
    {
      e.printStackTrace();
      return false;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }

    Element root = doc.getDocumentElement();

    // 获取单位
    NodeList listUnit = root.getElementsByTagName("Units");
    if (listUnit.getLength() > 0)
    {
      Node unitNode = null;
      // Imperial takes precedence when both Imperial and Metric appear under the first Units
      // element; a Metric element leaves unitType at meters and only sets unitNode.
      NodeList listImperial = ((Element) listUnit.item(0)).getElementsByTagName("Imperial");
      if (listImperial.getLength() > 0)
      {
        // Imperial units are read as the foot named in linearUnit: US survey feet for USSurveyFoot,
        // else international feet. All coordinates and elevations are converted to meters as read.
        unitType = "USSurveyFoot".equals(((Element) listImperial.item(0)).getAttribute("linearUnit"))
            ? UnitType.UNIT_TYPE_FEET_USA : UnitType.UNIT_TYPE_FEET_IOS;
        unitNode = listImperial.item(0);
      }
      else
      {
        NodeList listMetric = ((Element) listUnit.item(0)).getElementsByTagName("Metric");
        if (listMetric.getLength() > 0)
        {
          unitNode = listMetric.item(0);
        }
      }

      if (null != unitNode)
      {
        Node attributeNode = unitNode.getAttributes().getNamedItem("angularUnit");
        if (null != attributeNode)
        {
          if (null != attributeNode.getNodeValue())
          {
            // 角度单位只做比较, 坐标始终按十进制度解析
            attributeNode.getNodeValue().equals("decimal degrees");
          }
        }
      }
    }

    // One vertex map and one DelimitedRecord serve every Surface. The map is keyed by P id, so a
    // later surface with the same id replaces the earlier vertex; the record is re-split for each
    // text value.
    NodeList listsSurface = root.getElementsByTagName("Surface");
    HashMap<Integer, Point3D> vertexs = new HashMap<>();
    DelimitedRecord record = new DelimitedRecord();

    for (int i = 0; i < listsSurface.getLength(); i++)
    {
      Element elementSurface = (Element) listsSurface.item(i);

      NodeList listsDefinition = elementSurface.getElementsByTagName("Definition");
      // A surface without exactly one Definition descendant is read as contours; one with exactly
      // one is read as points plus faces.
      if ((1 != listsDefinition.getLength()))
      {
        // 等高线
        NodeList listsContour = elementSurface.getElementsByTagName("Contour");
        for (int j = 0; j < listsContour.getLength(); j++)
        {
          Node contourNode = listsContour.item(j);
          
          Node elnAttribute = contourNode.getAttributes().getNamedItem("elev");
          if (null == elnAttribute)
          {
            continue;
          }
          
          // The elev value, converted to meters, becomes the height of every vertex of the
          // contour; a contour without elev is skipped.
          double fHeight = unitType.convertToMeters(GeoMath.parseDouble(elnAttribute.getNodeValue()));
          
          // 生成点
          NodeList listsP = ((Element)contourNode).getElementsByTagName("PntList2D");
          if (1 == listsP.getLength())
          {
            // PntList2D holds values separated by spaces; empty fields from repeated spaces are
            // removed before pairing, and the k < count - 1 bound ignores a trailing unpaired
            // value.
            int n = record.split(listsP.item(0).getTextContent().trim(), " ");
            if (n < 2)
              continue; // 少于2个值
            record.removeEmptyFields();
            for (int k = 0; k < record.getCount() - 1; k += 2)
            {
              // Each pair is parsed as angles and turned into plane N, E, H through the coordinate
              // system setting; only the elevation goes through unitType. Names run on across all
              // contours.
              tagNEhCoord curCoord = CoordSystemSetting.getInstance().toNeh(angleType.parse(record.getString(k + 0)), angleType.parse(record.getString(k + 1)), fHeight);
              PointEntity curPoint = new PointEntity();
              curPoint.pointName = StringUtils.formatInt(points.size() + 1);
              curPoint.x = curCoord.getN();
              curPoint.y = curCoord.getE();
              curPoint.z = curCoord.getH();
              
              points.add(curPoint);
            }
          }
        }
      }
      else
      {
        // 平面计算三角网
        NodeList listsPS = ((Element) listsDefinition.item(0)).getElementsByTagName("Pnts");

        // Only a Definition with exactly one Pnts descendant is read; otherwise this surface
        // contributes neither points nor faces.
        if (1 == listsPS.getLength())
        {
          // 生成点
          NodeList listsP = ((Element) listsPS.item(0)).getElementsByTagName("P");
          for (int j = 0; j < listsP.getLength(); j++)
          {
            Node nodeP = listsP.item(j);
            Node attributeNode = nodeP.getAttributes().getNamedItem("id");
            if (null == attributeNode)
              continue;

            // The id becomes the key that faces refer to. The text is read as N E H in the file's
            // linear unit and converted to meters, and a P without an id or with fewer than three
            // values is skipped.
            int nIndex = GeoMath.parseInt(attributeNode.getNodeValue());
            int n = record.split(nodeP.getTextContent().trim(), " ");

            if (n < 3)
              continue; // 小于3个

            Point3D curPoint = new Point3D();
            curPoint.north = unitType.convertToMeters(record.getDouble(0));
            curPoint.east = unitType.convertToMeters(record.getDouble(1));
            curPoint.height = unitType.convertToMeters(record.getDouble(2));

            vertexs.put(nIndex, curPoint);
          }

          // 生成三角形面
          NodeList listsF = ((Element) listsDefinition.item(0)).getElementsByTagName("Faces");
          if ((1 == listsF.getLength()))
          {
            NodeList listsFaces = ((Element) listsF.item(0)).getElementsByTagName("F");
            for (int j = 0; j < listsFaces.getLength(); j++)
            {
              Node nodeFace = listsFaces.item(j);
              {
                // 跳过边界线
                Node attributeNode = nodeFace.getAttributes().getNamedItem("i");
                if ((null != attributeNode) && (1 == GeoMath.parseInt(attributeNode.getNodeValue())))
                  continue;
              }

              // Each F holds three P ids; a face whose ids do not parse, or do not all resolve to
              // a stored vertex, is dropped rather than failing the load.
              int n = record.split(nodeFace.getTextContent().trim(), " ");

              if (n < 3)
                continue; // 小于3个

              Point3D p1 = null;
              Point3D p2 = null;
              Point3D p3 = null;
              try
              {
                p1 = vertexs.get(record.getInt(0));
                p2 = vertexs.get(record.getInt(1));
                p3 = vertexs.get(record.getInt(2));
              }
              catch (Exception e)
              {
                continue;
              }

              if (null == p1 || null == p2 || null == p3)
                continue;

              tagTriangleItem triangle = new tagTriangleItem();
              triangle.setN1(p1.north);
              triangle.setE1(p1.east);
              triangle.setH1(p1.height);
              triangle.setN2(p2.north);
              triangle.setE2(p2.east);
              triangle.setH2(p2.height);
              triangle.setN3(p3.north);
              triangle.setE3(p3.east);
              triangle.setH3(p3.height);

              // 排除退化的三角形
              if (GeoMath.distance2d(p1.north, p1.east, p2.north, p2.east) + 
                  GeoMath.distance2d(p1.north, p1.east, p3.north, p3.east) > 0.01)
              {
                this.triangles.add(triangle);
              }
            }
          }
        }
      }
    }

    //已经读取 坐标点,  尚未读取 Faces
    if(this.points.size() > 0 && this.triangles.size() <= 0)
    {
      // Triangulates the contour points, after which points is cleared; a net read from contours
      // then holds only triangles, and a later LandXML save rebuilds the vertex table from the
      // triangle corners.
      CTriangleNetCalculate triangleNetCalc = new CTriangleNetCalculate();
      for(PointEntity pointItem : this.points)
      {
        triangleNetCalc.addPoint(pointItem.x, pointItem.y, pointItem.z);
      }
      triangleNetCalc.calculateTriangulate(false);
      
      for(int i = 0; i < triangleNetCalc.size(); i++)
      {
        this.triangles.add(triangleNetCalc.getItem(i));
      }
      
      this.points.clear();
    }
    
    // 由三条Line组成的Alignment, 其起点和PVI高程构成一个三角形
    if(this.triangles.size() <= 0)
    {
      // Runs only when neither Definitions nor contour triangulation produced a triangle. Each
      // Alignment with exactly one CoordGeom holding exactly three Line elements yields one
      // triangle, where the Start of line j gives vertex j + 1 as N E H.
      NodeList listsAlignment = root.getElementsByTagName("Alignment");
      for (int i = 0; i < listsAlignment.getLength(); i++)
      {
        Element elementAlignment = (Element) listsAlignment.item(i);
        
        NodeList listsCoordGeom = elementAlignment.getElementsByTagName("CoordGeom");
        if ((1 != listsCoordGeom.getLength()))
        {
          continue;
        }
        
        NodeList listsLines = ((Element) listsCoordGeom.item(0)).getElementsByTagName("Line");
        if(listsLines.getLength() != 3)
        {
          continue;
        }  
        
        tagTriangleItem triangleItem = new tagTriangleItem();
        
        for (int j = 0; j < listsLines.getLength(); j++)
        {   
          NodeList listsStarts = ((Element) listsLines.item(j)).getElementsByTagName("Start");
          // A Line without exactly one Start leaves that vertex at whatever a new tagTriangleItem
          // holds.
          if(listsStarts.getLength() != 1)
          {
            continue;
          } 
          
          record.split(listsStarts.item(0).getTextContent().trim(), " ");
          
          if (j == 0)
          {
            triangleItem.setN1(unitType.convertToMeters(record.getDouble(0)));
            triangleItem.setE1(unitType.convertToMeters(record.getDouble(1)));
            triangleItem.setH1(unitType.convertToMeters(record.getDouble(2)));
          }
          else if(j == 1)
          {
            triangleItem.setN2(unitType.convertToMeters(record.getDouble(0)));
            triangleItem.setE2(unitType.convertToMeters(record.getDouble(1)));
            triangleItem.setH2(unitType.convertToMeters(record.getDouble(2)));
          }
          else if(j == 2)
          {
            triangleItem.setN3(unitType.convertToMeters(record.getDouble(0)));
            triangleItem.setE3(unitType.convertToMeters(record.getDouble(1)));
            triangleItem.setH3(unitType.convertToMeters(record.getDouble(2)));
          }
        }
        
        NodeList listsProfAlign = elementAlignment.getElementsByTagName("ProfAlign");
        // PVI entries overwrite only the heights: the second value of each of the first three PVIs
        // becomes H1, H2, H3, and further PVIs are ignored. The triangle is added only when
        // exactly one ProfAlign exists.
        if(listsProfAlign.getLength() == 1)
        {
          NodeList listsPVI = ((Element) listsProfAlign.item(0)).getElementsByTagName("PVI");
          for (int j = 0; j < listsPVI.getLength(); j++)
          {
            record.split(listsPVI.item(j).getTextContent().trim(), " ");
            
            if (j == 0)
            {
              triangleItem.setH1(unitType.convertToMeters(record.getDouble(1)));
            }
            else if(j == 1)
            {
              triangleItem.setH2(unitType.convertToMeters(record.getDouble(1)));
            }
            else if(j == 2)
            {
              triangleItem.setH3(unitType.convertToMeters(record.getDouble(1)));
            }
          }
          
          this.triangles.add(triangleItem);
        }
        
      }
    }
    
    // Every path that parsed the document ends here; the result is true only when some triangle
    // came from a Definition, from contours or from alignments.
    this.triangleCount = (int) this.triangles.size();
    
    updateStatistics(); 
    return (this.triangles.size() > 0);
  }
  
  /**
   * triangleCount and the statistics keep their old values until updateStatistics or setTriangles
   * runs.
   */
  public void addTriangle(tagTriangleItem triangleItem)
  {
    this.triangles.add(triangleItem);
  }

  /**
   * Recomputes the range and both areas from scratch over every triangle, using Heron's formula on
   * the three side lengths: first with N and E only for planArea, then with height included for
   * surfaceArea. Example: corners (0,0,0), (3,0,0), (0,4,0) give sides 3, 4, 5, S = 6 and area
   * sqrt(6·3·2·1) = 6 in both sums.
   */
  public void updateStatistics()
  {
    // Start values that any real height replaces; with no triangles the range stays 1e10 to -1e10
    // and both areas stay 0.
    minElevation = 1e10;
    maxElevation = -1e10;
    planArea = 0.0;
    surfaceArea = 0.0;

    for (int i = 0; i < this.triangles.size(); i++)
    {
      tagTriangleItem item = this.triangles.get(i);

      this.minElevation = Math.min(this.minElevation, item.getH1());
      this.maxElevation = Math.max(this.maxElevation, item.getH1());

      this.minElevation = Math.min(this.minElevation, item.getH2());
      this.maxElevation = Math.max(this.maxElevation, item.getH2());

      this.minElevation = Math.min(this.minElevation, item.getH3());
      this.maxElevation = Math.max(this.maxElevation, item.getH3());

      {
        double a = Math.sqrt((item.getN1() - item.getN2()) * (item.getN1() - item.getN2()) + (item.getE1() - item.getE2()) * (item.getE1() - item.getE2()));
        double b = Math.sqrt((item.getN1() - item.getN3()) * (item.getN1() - item.getN3()) + (item.getE1() - item.getE3()) * (item.getE1() - item.getE3()));
        double c = Math.sqrt((item.getN2() - item.getN3()) * (item.getN2() - item.getN3()) + (item.getE2() - item.getE3()) * (item.getE2() - item.getE3()));

        double S = (a + b + c) / 2.0;

        this.planArea += Math.sqrt(S * (S - a) * (S - b) * (S - c));
      }

      {
        double a = Math.sqrt((item.getN1() - item.getN2()) * (item.getN1() - item.getN2()) + (item.getE1() - item.getE2()) * (item.getE1() - item.getE2()) + (item.getH1() - item.getH2()) * (item.getH1() - item.getH2()));
        double b = Math.sqrt((item.getN1() - item.getN3()) * (item.getN1() - item.getN3()) + (item.getE1() - item.getE3()) * (item.getE1() - item.getE3()) + (item.getH1() - item.getH3()) * (item.getH1() - item.getH3()));
        double c = Math.sqrt((item.getN2() - item.getN3()) * (item.getN2() - item.getN3()) + (item.getE2() - item.getE3()) * (item.getE2() - item.getE3()) + (item.getH2() - item.getH3()) * (item.getH2() - item.getH3()));

        double S = (a + b + c) / 2.0;

        this.surfaceArea += Math.sqrt(S * (S - a) * (S - b) * (S - c));
      }
    }
  }

  /**
   * Empties the three lists only; triangleCount, the statistics, formatType, filePath and the
   * cached MD5 keep their values.
   */
  public void clear()
  {
    this.points.clear();
    this.controlPoints.clear();
    this.triangles.clear();
  }

  /**
   * Exports in meters with four decimals.
   */
  public boolean saveLandXmlDefault(String filePath)
  {
    return saveLandXmlWithUnit(filePath, UnitType.UNIT_TYPE_METER, 4);
  }

  /**
   * Writes the surface as a LandXML 1.2 document: Project, Units, Application with Author, then
   * one Surface whose Definition lists vertices under Pnts and triangles under Faces. Values are
   * held in meters and converted to unitType on output with nDecimal places. Returns false for
   * formats 1 to 3 and for any exception, which is printed.
   */
  public boolean saveLandXmlWithUnit(String filePath, UnitType unitType, int nDecimal)
  {
    if (this.formatType != 0)
    {
      return false;
    }

    try
    {
      // 1) 创建Document对象
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = factory.newDocumentBuilder();
      Document doc = builder.newDocument();
      doc.setXmlStandalone(true);
      
      // 2) 创建根节点LandXML
      Element landXMLElement = doc.createElement("LandXML");
      landXMLElement.setAttribute("xmlns", "http://www.landxml.org/schema/LandXML-1.2");  //XML文档命名空间
      landXMLElement.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");  //XML命名空间
      landXMLElement.setAttribute("xsi:schemaLocation",  //XML架构定义文件路径
      "http://www.landxml.org/schema/LandXML-1.2 http://www.landxml.org/schema/LandXML-1.2/LandXML-1.2.xsd");
      landXMLElement.setAttribute("version", "1.2");
      
      // One timestamp is taken, so the root date and time and both timeStamp attributes agree; the
      // timeStamp form puts 'T' between date and time.
      Date today = new Date(System.currentTimeMillis());
      landXMLElement.setAttribute("date", StringUtils.formatDate("yyyy-MM-dd", today));
      landXMLElement.setAttribute("time", StringUtils.formatDate("HH:mm:ss", today));
      landXMLElement.setAttribute("readOnly", "false");
      landXMLElement.setAttribute("language", "English");

      // 2.1) 创建<Project>节点
      {
        Element unitElement = doc.createElement("Project");
        unitElement.setAttribute("name", ProjectManager.getInstance().getProjectName());
        unitElement.setAttribute("desc", ProjectManager.getInstance().getRemark());
        
        // 加入<Feature>节点
        Element featurePnt = doc.createElement("Feature");
        featurePnt.setAttribute("name", "projectExt");
        unitElement.appendChild(featurePnt);
        
        landXMLElement.appendChild(unitElement);
      }

      // 2.2) 创建<Units>节点
      {
        Element unitsElement = doc.createElement("Units");

        // Units mirror what loadLandXml reads: USSurveyFoot selects Imperial with that linear
        // unit, international feet select Imperial with "foot", and anything else gives Metric.
        boolean isImperial = (unitType == UnitType.UNIT_TYPE_FEET_IOS) || (unitType == UnitType.UNIT_TYPE_FEET_USA);
        String linearUnit = isImperial ? ((unitType == UnitType.UNIT_TYPE_FEET_USA) ? "USSurveyFoot" : "foot") : "meter";
        Element element = doc.createElement(isImperial ? "Imperial" : "Metric");
        element.setAttribute("linearUnit", linearUnit);
        element.setAttribute("widthUnit", linearUnit);
        element.setAttribute("heightUnit", linearUnit);
        element.setAttribute("diameterUnit", linearUnit);
        element.setAttribute("areaUnit", isImperial ? "squareFoot" : "squareMeter");
        element.setAttribute("volumeUnit", isImperial ? "cubicFeet" : "cubicMeter");
        element.setAttribute("temperatureUnit", isImperial ? "fahrenheit" : "celsius");
        element.setAttribute("pressureUnit", isImperial ? "inHG" : "HPA");
        element.setAttribute("angularUnit", "decimal degrees");
        element.setAttribute("directionUnit", "decimal degrees");


        // 加入根节点
        unitsElement.appendChild(element);
        landXMLElement.appendChild(unitsElement);
      }


      // 2.3) 创建<Application>节点
      {
        Element applicationElement = doc.createElement("Application");
        applicationElement.setAttribute("name", AppUtils.getAppName());
        applicationElement.setAttribute("manufacturer", AppUtils.getAppName());
        applicationElement.setAttribute("version", AppUtils.getVersionName());
        applicationElement.setAttribute("timeStamp", StringUtils.formatDate("yyyy-MM-dd HH:mm:ss", today).replace(' ', 'T'));

        // 加入根节点
        landXMLElement.appendChild(applicationElement);

        // 加入<Author>节点
        Element element = doc.createElement("Author");
        element.setAttribute("createdBy", ProjectManager.getInstance().getOperatorName());
        element.setAttribute("timeStamp", StringUtils.formatDate("yyyy-MM-dd HH:mm:ss", today).replace(' ', 'T'));

        applicationElement.appendChild(element);

      }
      
      //计算 最大,最小值
      double fZMax = -1000000000.0;
      double fZMin = 1000000000.0;
      // Elevation limits come from the exported points. When the points list is empty, the
      // exported points are taken from the triangle vertices.
      ArrayList<PointEntity> exportPoints = this.points.isEmpty() ? collectTrianglePoints() : this.points;
      for (int i = 0; i < exportPoints.size(); i++)
      {
        PointEntity curPoint = exportPoints.get(i);
        fZMax = Math.max(fZMax, curPoint.z);
        fZMin = Math.min(fZMin, curPoint.z);
      }
      
      {
        Element surfacesElement = doc.createElement("Surfaces");
        
        Element surfaceElement = doc.createElement("Surface");
        surfaceElement.setAttribute("name", this.surfaceName);
        
        Element definitionElement = doc.createElement("Definition");
        definitionElement.setAttribute("surfType", "TIN");
        definitionElement.setAttribute("elevMax", StringUtils.formatFixed(unitType.convertFromMeters(fZMax), nDecimal));
        definitionElement.setAttribute("elevMin", StringUtils.formatFixed(unitType.convertFromMeters(fZMin), nDecimal));
        
        //Pnts
        Element pntsElement = doc.createElement("Pnts");
        // P ids are the 1-based positions in exportPoints, which is what the F entries below refer
        // to.
        for (int i = 0; i < exportPoints.size(); i++)
        {
          PointEntity curPoint = exportPoints.get(i);
          
          Element pElement= doc.createElement("P");
          pElement.setAttribute("id", StringUtils.format2("%d", i+1));
          
          pElement.setTextContent(StringUtils.format2("%s %s %s", 
                                  StringUtils.formatFixed(unitType.convertFromMeters(curPoint.x), nDecimal), 
                                  StringUtils.formatFixed(unitType.convertFromMeters(curPoint.y), nDecimal),
                                  StringUtils.formatFixed(unitType.convertFromMeters(curPoint.z), nDecimal)));
          
          pntsElement.appendChild(pElement);
        }
        
        definitionElement.appendChild(pntsElement);
        
        //Face
        Element facesElement = doc.createElement("Faces");
        for (int i = 0; i < this.triangles.size(); i++)
        {
          tagTriangleItem  curtriangle = this.triangles.get(i);
          
          Element fElement= doc.createElement("F");
          // Each corner is matched back to exportPoints by N and E within findPointIndex's 0.001
          // tolerance; a corner with no match is written as -1 + 1 = 0.
          fElement.setTextContent(StringUtils.format2("%d %d %d", 
                                  findPointIndex(exportPoints, curtriangle.getN1(), curtriangle.getE1()) + 1,
                                  findPointIndex(exportPoints, curtriangle.getN2(), curtriangle.getE2()) + 1,
                                  findPointIndex(exportPoints, curtriangle.getN3(), curtriangle.getE3()) + 1));
          facesElement.appendChild(fElement);
        }
        
        definitionElement.appendChild(facesElement);
        
        
        surfaceElement.appendChild(definitionElement);
        surfacesElement.appendChild(surfaceElement);
        
        //加入根节点
        landXMLElement.appendChild(surfacesElement);
      }

      doc.appendChild(landXMLElement);

      // 4) 保存生成的xml文件
      TransformerFactory tf = TransformerFactory.newInstance();
      Transformer t = tf.newTransformer();
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
      
      // Paths outside external storage are first written to the project cache directory under the
      // same file name, after deleting any stale copy there, and then moved to the target.
      String tempFilePath = filePath;
      
      //写中间文件
      if(FileStorageUtils.isOutsideExternalStorage(filePath))
      {
        tempFilePath = ProjectManager.getInstance().getCacheDir() + "/" + (new File(filePath)).getName();
        
        File tempFile = new File(tempFilePath);
        if (tempFile.exists())
        {
          tempFile.delete();
        }        
      }
      t.transform(new DOMSource(doc), new StreamResult(tempFilePath));

      if (!tempFilePath.equals(filePath))
      {
        FileStorageUtils.moveFile(tempFilePath, filePath);
      }      

      // Reached only when transform and moveFile returned without throwing.
      AppUtils.notifyFileChanged(filePath);

    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }

    return true;
  }

  public tagTriangleItem getTriangle(int indexList)
  {
    return this.triangles.get(indexList);
  }
  
  /**
   * Returns the internal list object itself, so changes made through it bypass triangleCount and
   * the statistics until updateStatistics runs.
   */
  public tagTriangleItemList getTriangles()
  {
    return this.triangles;
  }

  /**
   * Formats 1 to 3 have no file, so the settings string stands in for the path, which is also the
   * split getMd5 uses. A stored path starting with '@' and longer than four characters is resolved
   * against the project directory: "@/a.tri" becomes that directory followed by "/a.tri".
   */
  public String getFilePath()
  {
    if (this.formatType != 0)
    {
      return this.toString();
    }

    if (this.filePath.isEmpty())
      return this.filePath;

    if (this.filePath.length() > 4 && this.filePath.charAt(0) == '@')
      return TriangleFileFormat.getInstance().getProjectDirectory() + this.filePath.substring(1);
    return this.filePath;
  }

  /**
   * Hashes the file content for format 0, read in 1024-byte blocks from getFilePath, and the UTF-8
   * settings string otherwise. The value is cached, so later edits do not change it until
   * resetMd5. Any failure, including a missing file, prints the trace and returns an empty string
   * without caching.
   */
  public String getMd5()
  {
    // 计算MD5值
    if (this.md5Cache.length() <= 0)
    {
      MessageDigest md5 = null;
      try
      {
        md5 = MessageDigest.getInstance("MD5");

        if (this.formatType == 0)
        {
          byte[] bytes = new byte[1024];

          try (FileInputStream fis = new FileInputStream(this.getFilePath()))
          {
            int n;
            while ((n = fis.read(bytes, 0, 1024)) != -1)
            {
              md5.update(bytes, 0, n);
            }
          }
        }
        else
        {
          md5.update(this.toString().getBytes("UTF-8"));
        }

      }
      catch (Exception e)
      {
        e.printStackTrace();
        return "";
      }

      // BigInteger drops leading zeros, so a digest starting with byte 0x0a prints as 31 hex
      // digits and one '0' is prepended to reach 32.
      if (md5 != null)
        this.md5Cache = new BigInteger(1, md5.digest()).toString(16);

      // 小于32位补0
      while (this.md5Cache.length() < 32)
        this.md5Cache = "0" + this.md5Cache;
    }

    return this.md5Cache;
  }

  /**
   * Grows a bounding box held in single-element arrays, N0/N1 as min/max north and E0/E1 as
   * min/max east, over every triangle corner. Passing true extends a box from earlier calls, so
   * several nets can share one box; false lets the first corner overwrite whatever the arrays
   * hold. With no triangles the flag is returned as passed.
   */
  public boolean getBounds(double[] N0, double[] N1, double[] E0, double[] E1, boolean isBoundsSetted)
  {
    for (int ni = 0; ni < this.triangles.size(); ni++)
    {
      tagTriangleItem p = this.triangles.get(ni);

      if (!isBoundsSetted)
      {
        isBoundsSetted = true;
        N0[0] = p.getN1();
        N1[0] = p.getN1();
        E0[0] = p.getE1();
        E1[0] = p.getE1();
      }
      else
      {
        N0[0] = Math.min(N0[0], p.getN1());
        N1[0] = Math.max(N1[0], p.getN1());
        E0[0] = Math.min(E0[0], p.getE1());
        E1[0] = Math.max(E1[0], p.getE1());
      }

      N0[0] = Math.min(N0[0], p.getN2());
      N0[0] = Math.min(N0[0], p.getN3());
      N1[0] = Math.max(N1[0], p.getN2());
      N1[0] = Math.max(N1[0], p.getN3());
      E0[0] = Math.min(E0[0], p.getE2());
      E0[0] = Math.min(E0[0], p.getE3());
      E1[0] = Math.max(E1[0], p.getE2());
      E1[0] = Math.max(E1[0], p.getE3());
    }

    return isBoundsSetted;
  }

  // 导入文件
  public boolean loadFile(String projectDataPath)
  {
    // Picks the reader by case-insensitive extension: .xml for LandXML, .dxf or .dwg for the CAD
    // reader, .sjw for the SJW reader. Any other extension returns false with only formatType
    // reset to 0; the binary layout is read by loadBinaryFile instead.
    this.formatType = 0;
    if (projectDataPath.toUpperCase().endsWith(".XML"))
    {
      return this.loadLandXml(projectDataPath);
    }
    else if (projectDataPath.toUpperCase().endsWith(".DXF") || projectDataPath.toUpperCase().endsWith(".DWG"))
    {
      return this.loadCadFile(projectDataPath);
    }
    else if (projectDataPath.toUpperCase().endsWith(".SJW"))
    {
      return this.loadSjwFile(projectDataPath);
    }

    return false;
  }

  /**
   * Re-reads the binary file at the resolved path; formats 1 to 3 have none and return false.
   */
  public boolean reloadFile()
  {
    if (this.formatType != 0)
    {
      return false;
    }

    return loadBinaryFile(this.getFilePath());
  }

  // 导入文件 二进制 包含 公用头
  public boolean loadBinaryFile(String filePath)
  {
    // Reads the layout saveBinaryFile writes, pulling data in 4096-byte reads and topping up
    // whenever fewer than 1024 bytes remain buffered. A missing or unopenable file leaves all
    // three lists empty and returns false.
    this.formatType = 0;

    this.points.clear();
    this.controlPoints.clear();
    this.triangles.clear();

    SafeFileWriter file = new SafeFileWriter(filePath);
    if (file.exists() && file.openForRead())
    {
      byte[] buffer = new byte[4096];
      ByteBufferReader byteBuffer = new ByteBufferReader();

      // 读文件
      int n = file.read(buffer);
      if (n > 0)
        byteBuffer.append(buffer, n);

      // 读头
      {
        byte[] headBuffer = new byte[128];
        byteBuffer.readBytes(headBuffer, headBuffer.length);

        int nControlPoint = ByteUtils.readIntBE(headBuffer, 52);
        int nPoint = ByteUtils.readIntBE(headBuffer, 56);
        int nTriangle = ByteUtils.readIntBE(headBuffer, 60);

        // The name length is capped at 60 (128 - 68), the same cap the writer uses; a length of
        // zero or less gives an empty name.
        int nNameLength = Math.min(ByteUtils.readIntBE(headBuffer, 64), headBuffer.length - 68);
        try
        {
          if (nNameLength > 0)
            surfaceName = new String(Arrays.copyOfRange(headBuffer, 68, 68 + nNameLength), "UTF-8");
          else
            surfaceName = "";
        }
        catch (Exception e)
        {

        }

        // 读 控制点,普通点
        for (int i = 0; i < nControlPoint + nPoint; i++)
        {
          // 文件尾
          if (byteBuffer.readBytes(buffer, 4) < 4)
            break;

          PointEntity pointItem = new PointEntity();
          int nPointNameLength = ByteUtils.readIntBE(buffer, 0);
          if (nPointNameLength < 0 || nPointNameLength > buffer.length - 24)
            break;
          // This read lands at buffer offset 0, so the name fills 0..len-1 and the doubles start
          // at len. Example: name "P1" puts x at 2, y at 10, z at 18.
          if (byteBuffer.readBytes(buffer, nPointNameLength + 24) < nPointNameLength + 24)
            break;
          try
          {
            if (nPointNameLength > 0)
              pointItem.pointName = new String(Arrays.copyOfRange(buffer, 0, nPointNameLength), "UTF-8");
            else
              pointItem.pointName = "";
          }
          catch (Exception e)
          {

          }
          pointItem.x = ByteUtils.readDoubleBE(buffer, nPointNameLength + 0);
          pointItem.y = ByteUtils.readDoubleBE(buffer, nPointNameLength + 8);
          pointItem.z = ByteUtils.readDoubleBE(buffer, nPointNameLength + 16);
          if (this.controlPoints.size() < nControlPoint)
            this.controlPoints.add(pointItem);
          else
            this.points.add(pointItem);

          // The refill reuses buffer only after pointItem has taken its values.
          if (byteBuffer.available() < 1024)
          {
            n = file.read(buffer);
            if (n > 0)
              byteBuffer.append(buffer, n);
          }
        }

        // 读 三角形
        while (byteBuffer.available() >= 72)
        {
          // 文件尾
          if (byteBuffer.readBytes(buffer, 72) < 72)
            break;

          tagTriangleItem tri = new tagTriangleItem();
          // Record layout: corner 1 N, E, H at offsets 0, 8, 16; corner 2 at 24, 32, 40; corner 3
          // at 48, 56, 64, all big-endian doubles.
          tri.setN1(ByteUtils.readDoubleBE(buffer, 0));
          tri.setE1(ByteUtils.readDoubleBE(buffer, 8));
          tri.setH1(ByteUtils.readDoubleBE(buffer, 16));

          tri.setN2(ByteUtils.readDoubleBE(buffer, 24));
          tri.setE2(ByteUtils.readDoubleBE(buffer, 32));
          tri.setH2(ByteUtils.readDoubleBE(buffer, 40));

          tri.setN3(ByteUtils.readDoubleBE(buffer, 48));
          tri.setE3(ByteUtils.readDoubleBE(buffer, 56));
          tri.setH3(ByteUtils.readDoubleBE(buffer, 64));

          this.triangles.add(tri);

          if (byteBuffer.available() < 1024)
          {
            n = file.read(buffer);
            if (n > 0)
              byteBuffer.append(buffer, n);
          }
        }
      }
    }

    this.triangleCount = (int) this.triangles.size();

    updateStatistics();
    return this.triangles.size() > 0;
  }

  // 从 settings字符串读取
  public void parseSettings(String settings)
  {
    // Restores the net from the string toString writes: field 0 is formatType and field 1 the
    // name, with "//;//" turned back into commas. Null or empty input changes nothing. The lists
    // are emptied, and for format 0 only the path, count and elevation range are read; no
    // triangles are loaded here.
    if (null == settings || settings.isEmpty())
      return;

    this.points.clear();
    this.controlPoints.clear();
    this.triangles.clear();

    DelimitedRecord oSingleParas = new DelimitedRecord();
    oSingleParas.split(settings, ",");

    this.formatType = oSingleParas.getInt(0);
    this.surfaceName = oSingleParas.getString(1).replace("//;//", ",");
    // 格式. 0-外部, 1-单点高程, 2-单方向高程, 3-双方向高程
    switch (this.formatType)
    {
      case 0: // 外部

        this.filePath = oSingleParas.getString(2).replace("//;//", ",");
        this.triangleCount = oSingleParas.getInt(3);

        this.minElevation = oSingleParas.getDouble(4);
        this.maxElevation = oSingleParas.getDouble(5);
        break;
      case 1: // 单点高程

        this.datum.setNorth(oSingleParas.getDouble(2));
        this.datum.setEast(oSingleParas.getDouble(3));
        this.datum.setHeight(oSingleParas.getDouble(4));

        // Format 1 keeps azimuth at 0 and takes slope and vertical slope directly from fields 5
        // and 6.
        this.datum.setAzimuth(0.0);
        this.datum.setSlope(oSingleParas.getDouble(5));
        this.datum.setVerticalSlope(oSingleParas.getDouble(6));
        break;
      case 2: // 单方向高程
        this.datum.setNorth(oSingleParas.getDouble(2));
        this.datum.setEast(oSingleParas.getDouble(3));
        this.datum.setHeight(oSingleParas.getDouble(4));

        this.startCoord.setN(oSingleParas.getDouble(5));
        this.startCoord.setE(oSingleParas.getDouble(6));
        this.startCoord.setH(oSingleParas.getDouble(7));

        // Format 2 derives azimuth and slope from datum to startCoord, slope being rise over plan
        // distance. Example: datum H 100 and start H 101 at 10 m give 0.1; points closer than
        // 0.0001 m give slope 0 so nothing is divided by zero. The cross slope still comes from
        // field 8.
        this.datum.setAzimuth(GeoMath.azimuth(this.datum.getNorth(), this.datum.getEast(), this.startCoord.getN(), this.startCoord.getE()));
        {
          double fLength = GeoMath.distance2d(this.datum.getNorth(), this.datum.getEast(), this.startCoord.getN(), this.startCoord.getE());
          if (Math.abs(fLength) < 0.0001)
            this.datum.setSlope(0.0);
          else
            this.datum.setSlope((this.startCoord.getH() - this.datum.getHeight()) / fLength);
        }
        this.datum.setVerticalSlope(oSingleParas.getDouble(8));
        break;
      case 3: // 双方向高程
        this.datum.setNorth(oSingleParas.getDouble(2));
        this.datum.setEast(oSingleParas.getDouble(3));
        this.datum.setHeight(oSingleParas.getDouble(4));

        this.startCoord.setN(oSingleParas.getDouble(5));
        this.startCoord.setE(oSingleParas.getDouble(6));
        this.startCoord.setH(oSingleParas.getDouble(7));

        this.endCoord.setN(oSingleParas.getDouble(8));
        this.endCoord.setE(oSingleParas.getDouble(9));
        this.endCoord.setH(oSingleParas.getDouble(10));

        {
          double fStartAzimuth = GeoMath.azimuth(this.datum.getNorth(), this.datum.getEast(), this.startCoord.getN(), this.startCoord.getE());
          this.datum.setAzimuth(fStartAzimuth);

          double fStartLength = GeoMath.distance2d(this.datum.getNorth(), this.datum.getEast(), this.startCoord.getN(), this.startCoord.getE());

          // 起点方向坡度
          if (Math.abs(fStartLength) < 0.0001)
            this.datum.setSlope(0.0);
          else
            this.datum.setSlope((this.startCoord.getH() - this.datum.getHeight()) / fStartLength);

          // 终点方向坡度
          {
            // The angle from the start direction to the end direction splits the datum-to-end
            // distance into an along-axis part (cos) and a perpendicular part (sin). The plane
            // height at the along-axis distance is datum H plus rise times along over start
            // length; the vertical slope is the end's height above that, divided by the
            // perpendicular part. Example: 20 m at 90° gives along 0, perpendicular 20; datum H
            // 100 and end H 102 give 0.1.
            double fEndAzimuth = GeoMath.azimuth(this.datum.getNorth(), this.datum.getEast(), this.endCoord.getN(), this.endCoord.getE());

            double fAzimuthDifference = fEndAzimuth - fStartAzimuth;
            // A difference of exactly 0 becomes 360, whose sine is near zero, so an end point on
            // the start direction or opposite it yields a vertical slope of 0 below.
            if (!(fAzimuthDifference > 0.0))
              fAzimuthDifference += 360.0;

            double fEndLength = GeoMath.distance2d(this.datum.getNorth(), this.datum.getEast(), this.endCoord.getN(), this.endCoord.getE());

            double endPlantLength = fEndLength * Math.sin(fAzimuthDifference * Math.PI / 180.0);

            if (Math.abs(endPlantLength) < 0.0001)
            {
              this.datum.setVerticalSlope(0.0);
            }
            else
            {
              // 平面长度
              double fEndPlantToNorth = fEndLength * Math.cos(fAzimuthDifference * Math.PI / 180.0);

              // 构建平面
              double fPlantEndNorth = this.datum.getHeight();
              if (Math.abs(fStartLength) > 0.0001)
                fPlantEndNorth += (this.startCoord.getH() - this.datum.getHeight()) * fEndPlantToNorth / fStartLength;

              this.datum.setVerticalSlope((this.endCoord.getH() - fPlantEndNorth) / endPlantLength);
            }
          }
        }

        break;
    }
  }

  // 清除缓存的MD5值
  public void resetMd5()
  {
    // getMd5 computes only when this cache is empty, so it must be cleared before the hash can
    // reflect a changed file or settings.
    this.md5Cache = "";
  }

  // 保存到二进制文件
  public boolean saveBinaryFile()
  {
    // 非外部文件格式不支持保存
    if (this.formatType != 0)
    {
      // Formats 1 to 3 have no triangles of their own to write, and an empty triangle list is
      // never saved.
      return false;
    }

    // 无三角形数据
    if (this.triangles.size() <= 0)
    {
      return false;
    }

    // Writes to a ".temp" sibling first and only replaces the real file through saveAs once every
    // record is written. A failure part-way through leaves the existing file in place. The method
    // returns false when openForWrite or saveAs fails.
    SafeFileWriter file = new SafeFileWriter(getFilePath() + ".temp");
    if (file.openForWrite())
    {
      // 写file head
      {
        // Header layout (128 bytes): "TriangleNet" at 0, the string StringUtils.md5HexPadded
        // returns for it at 16, big-endian control count at 52, point count at 56, triangle count
        // at 60, name length at 64 and UTF-8 name bytes from 68, cut to 60 bytes so they end at
        // 128. Example: a 5-byte name writes 5 at 64 and fills 68..72.
        byte[] headBuffer = new byte[128];

        String extType = "TriangleNet";
        byte[] extBytes = extType.getBytes();

        byte[] md5Buffer = StringUtils.md5HexPadded(extType).getBytes();

        System.arraycopy(extBytes, 0, headBuffer, 0, extBytes.length);
        System.arraycopy(md5Buffer, 0, headBuffer, 16, md5Buffer.length);

        byte[] surfaceNameBuffer = null;

        // 控制点数量
        ByteUtils.writeIntBE(this.controlPoints.size(), headBuffer, 52);

        // 碎部点数量
        ByteUtils.writeIntBE(this.points.size(), headBuffer, 56);

        // 三角形数量
        ByteUtils.writeIntBE((int) this.triangles.size(), headBuffer, 60);

        // 数模名称
        try
        {
          surfaceNameBuffer = this.surfaceName.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
        }
        ByteUtils.writeIntBE(surfaceNameBuffer == null ? 0 : Math.min(60, surfaceNameBuffer.length), headBuffer, 64);
        if (surfaceNameBuffer != null && surfaceNameBuffer.length > 0)
          System.arraycopy(surfaceNameBuffer, 0, headBuffer, 68, Math.min(60, surfaceNameBuffer.length));

        file.writeBytes(headBuffer, headBuffer.length);
      }

      // 遍历写入 控制点
      for (int i = 0; i < this.controlPoints.size(); i++)
      {
        PointEntity oPoint = this.controlPoints.get(i);

        byte[] nameBuffer = null;
        try
        {
          nameBuffer = oPoint.pointName.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
        }

        // Record size is 28 plus the name length: 4 for the length, then the name, then three
        // 8-byte doubles. Example: "P1" gives a 30-byte record with x at 6, y at 14, z at 22.
        byte[] buffer = new byte[28 + (nameBuffer == null ? 0 : nameBuffer.length)];
        ByteUtils.writeIntBE(nameBuffer == null ? 0 : nameBuffer.length, buffer, 0);
        if (nameBuffer != null && nameBuffer.length > 0)
          System.arraycopy(nameBuffer, 0, buffer, 4, nameBuffer.length);
        ByteUtils.writeDoubleBE(oPoint.x, buffer, 4 + (nameBuffer == null ? 0 : nameBuffer.length));
        ByteUtils.writeDoubleBE(oPoint.y, buffer, 12 + (nameBuffer == null ? 0 : nameBuffer.length));
        ByteUtils.writeDoubleBE(oPoint.z, buffer, 20 + (nameBuffer == null ? 0 : nameBuffer.length));

        file.writeBytes(buffer, buffer.length);
      }

      // 遍历写入 碎部点
      for (int i = 0; i < this.points.size(); i++)
      {
        PointEntity oPoint = this.points.get(i);

        byte[] nameBuffer = null;
        try
        {
          nameBuffer = oPoint.pointName.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
        }

        // Same record layout as control points, written after them so the reader can split the two
        // by the header's control count.
        byte[] buffer = new byte[28 + (nameBuffer == null ? 0 : nameBuffer.length)];
        ByteUtils.writeIntBE(nameBuffer == null ? 0 : nameBuffer.length, buffer, 0);
        if (nameBuffer != null && nameBuffer.length > 0)
          System.arraycopy(nameBuffer, 0, buffer, 4, nameBuffer.length);
        ByteUtils.writeDoubleBE(oPoint.x, buffer, 4 + (nameBuffer == null ? 0 : nameBuffer.length));
        ByteUtils.writeDoubleBE(oPoint.y, buffer, 12 + (nameBuffer == null ? 0 : nameBuffer.length));
        ByteUtils.writeDoubleBE(oPoint.z, buffer, 20 + (nameBuffer == null ? 0 : nameBuffer.length));

        file.writeBytes(buffer, buffer.length);
      }

      // 遍历写入 三角形
      for (int i = 0; i < this.triangles.size(); i++)
      {
        tagTriangleItem tri = this.triangles.get(i);

        // Nine doubles in the order loadBinaryFile reads them back.
        byte[] buffer = new byte[72];

        ByteUtils.writeDoubleBE(tri.getN1(), buffer, 0);
        ByteUtils.writeDoubleBE(tri.getE1(), buffer, 8);
        ByteUtils.writeDoubleBE(tri.getH1(), buffer, 16);

        ByteUtils.writeDoubleBE(tri.getN2(), buffer, 24);
        ByteUtils.writeDoubleBE(tri.getE2(), buffer, 32);
        ByteUtils.writeDoubleBE(tri.getH2(), buffer, 40);

        ByteUtils.writeDoubleBE(tri.getN3(), buffer, 48);
        ByteUtils.writeDoubleBE(tri.getE3(), buffer, 56);
        ByteUtils.writeDoubleBE(tri.getH3(), buffer, 64);

        file.writeBytes(buffer, buffer.length);
      }

      if (!file.saveAs(this.getFilePath()))
        return false;
    }
    else
    {
      return false;
    }
    

    return true;
  }

  /**
   * Serializes the net as the string parseSettings reads: comma-separated, commas inside the name
   * or path written as "//;//", numbers with four decimals. Format 0 stores path, count and range;
   * 1 the datum with both slopes; 2 the datum, startCoord and vertical slope; 3 the datum and both
   * coordinates, whose slopes parseSettings recomputes. Any other formatType gives an empty
   * string.
   */
  @Override
  public String toString()
  {
    switch (this.formatType)
    {
      case 0: // 外部
        return StringUtils.format2("%d,%s,%s,%d,%.4f,%.4f", this.formatType, this.surfaceName.replace(",", "//;//"), this.filePath.replace(",", "//;//"), this.triangleCount, this.minElevation,
            this.maxElevation);
      case 1: // 单点高程
        return StringUtils.format2("%d,%s,%.4f,%.4f,%.4f,%.4f,%.4f", this.formatType, this.surfaceName.replace(",", "//;//"), this.datum.getNorth(), this.datum.getEast(), this.datum.getHeight(), this.datum.getSlope(),
            this.datum.getVerticalSlope());
      case 2: // 单方向高程
        return StringUtils.format2("%d,%s,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f", this.formatType, this.surfaceName.replace(",", "//;//"), this.datum.getNorth(), this.datum.getEast(), this.datum.getHeight(),
            this.startCoord.getN(), this.startCoord.getE(), this.startCoord.getH(), this.datum.getVerticalSlope());
      case 3: // 双方向高程
        return StringUtils.format2("%d,%s,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f", this.formatType, this.surfaceName.replace(",", "//;//"), this.datum.getNorth(), this.datum.getEast(), this.datum.getHeight(),
            this.startCoord.getN(), this.startCoord.getE(), this.startCoord.getH(), this.endCoord.getN(), this.endCoord.getE(), this.endCoord.getH());
    }

    return "";
  }

  /**
   * Replaces the triangle list with the items of triangleList in order, then refreshes
   * triangleCount and the statistics.
   */
  public void setTriangles(tagTriangleItemList triangleList)
  {
    this.triangles.clear();
    
    for(int i = 0; i < triangleList.size(); i++)
    {
      this.triangles.add(triangleList.get(i));
    }

    this.triangleCount = (int) this.triangles.size();
    
    updateStatistics();
  }
  
  /**
   * Reads the live list size rather than the triangleCount field, which for format 0 can hold the
   * settings-string count before any triangles are loaded.
   */
  public int getTriangleCount()
  {
    return (int) this.triangles.size();
  }
  
}
