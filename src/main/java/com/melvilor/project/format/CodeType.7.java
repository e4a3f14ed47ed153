package com.melvilor.project.format;

import android.util.Base64;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.lineroadlib.CStakeRoadManage;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.SurerMode;
import com.melvilor.lineroadlib.tagBrokenChainItem;
import com.melvilor.lineroadlib.tagElementItem;
import com.melvilor.lineroadlib.tagIntersectItem;
import com.melvilor.lineroadlib.tagRoadSectionItem;
import com.melvilor.lineroadlib.tagSuperHighItem;
import com.melvilor.lineroadlib.tagSuperWidenItem;
import com.melvilor.lineroadlib.tagVtcSectionItem;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a road design XML document into a CStakeRoadManage. It handles settings, station
 * equations, horizontal and vertical alignment, and standard left/right sections with
 * superelevation and widening.
 */
public class CodeType extends DataFormat
{

    //解析中线设计文件
    protected CStakeRoadManage parseRoadDesign(Document document)
    {
        // The root's direct children select the sections below, and each one fills its own part of
        // roadManage.
        Element rootElement = document.getDocumentElement();

        CStakeRoadManage roadManage = new CStakeRoadManage();

        NodeList nodeCfg = rootElement.getChildNodes();

        // Empty default, so a missing Settings node or a failed decode leaves an empty name.
        roadManage.setRoadName("");

        // Only direct children of the root are scanned. Text and comment nodes have names such as
        // "#text" and match no branch, and unknown names are ignored. A repeated section node is
        // parsed again and its items are appended to those already added.
        for(int i = 0; i < nodeCfg.getLength(); i++)
        {
            String szNodeName = nodeCfg.item(i).getNodeName();
            if(szNodeName.equals("Settings"))
            {
                Element ndSetting = (Element)nodeCfg.item(i);

                NodeList nodes_name = ndSetting.getElementsByTagName("name");
                // Here and throughout, a value is read only when its tag matches exactly once.
                // Zero or several matches leave the target field at its default.
                if(nodes_name.getLength() == 1)
                {
                    try {
                        // The name is stored as Base64 with NO_WRAP, and the bytes are turned into
                        // text with the platform default charset. Any decode failure is swallowed,
                        // leaving the empty name set before the loop.
                        roadManage.setRoadName(new String(Base64.decode(nodes_name.item(0).getTextContent().getBytes(), Base64.NO_WRAP)));
                    }catch (Exception e)
                    {}
                }

                NodeList nodes_start_station = ndSetting.getElementsByTagName("startStation");
                if(nodes_start_station.getLength() == 1)
                {
                    roadManage.setStartMileage(GeoMath.parseDouble(nodes_start_station.item(0).getTextContent().trim()));
                }
                else
                {
                	// startStation falls back to 0.0 when it is absent or repeated.
                	roadManage.setStartMileage(0.0);
                }
            }
            else if(szNodeName.equals("StationsEquation"))
            {
                Element ndSetting = (Element)nodeCfg.item(i);

                NodeList nodes_equation = ndSetting.getElementsByTagName("equation");
                for(int j=0; j < nodes_equation.getLength(); j++)
                {
                    Element node_equation = (Element)nodes_equation.item(j);
    
                    // Every equation is added, even when before or after is missing; the missing
                    // side keeps the item's default.
                    tagBrokenChainItem brokenChainItem = new tagBrokenChainItem();
                    NodeList nodes_before = node_equation.getElementsByTagName("before");
                    if(nodes_before.getLength() == 1)
                    {
                        brokenChainItem.setBeforMileage(GeoMath.parseDouble(nodes_before.item(0).getTextContent().trim()));
                    }

                    NodeList nodes_after = node_equation.getElementsByTagName("after");
                    if(nodes_after.getLength() == 1)
                    {
                        brokenChainItem.setAfterMileage(GeoMath.parseDouble(nodes_after.item(0).getTextContent().trim()));
                    }
    
                    roadManage.addBrokenChainItem(brokenChainItem);
                }
            }
            else if(szNodeName.equals("HorizontalAlignment"))
            {
    
                Element ndSetting = (Element)nodeCfg.item(i);
    
                String szDesignType = "";
                NodeList nodes_type = ndSetting.getElementsByTagName("type");
                // getElementsByTagName searches all descendants, so the type tags inside each
                // element child match here too. Using ">= 1" with item(0) takes the first type in
                // document order. That is the alignment's own type only when it comes before the
                // first element.
                if(nodes_type.getLength() >= 1)
                {
                    szDesignType = nodes_type.item(0).getTextContent().trim();
                }
    
                // "1" selects intersection design and "0" element design. Any other value sets no
                // design type and reads no elements from this node.
                if(szDesignType.equals("1"))
                {
                    //交点设计
                	roadManage.setDesignType(DesignType.DESIGN_TYPE_INTERSECT);
    
                   NodeList nodes_element = ndSetting.getElementsByTagName("element");
                   for(int j=0; j < nodes_element.getLength(); j++)
                   {
                       Element node_element = (Element)nodes_element.item(j);
                       tagIntersectItem intersectItem = new tagIntersectItem();
    
                       NodeList nodes_name = node_element.getElementsByTagName("name");
                       if(nodes_name.getLength() == 1)
                       {
                           intersectItem.setName(nodes_name.item(0).getTextContent().trim());
                       }
                       else
                       {
                           // Unnamed points are numbered from the count already added, named or
                           // not. For example, after two points the third unnamed one becomes
                           // "Pt3".
                           intersectItem.setName(TextFormat.format2("Pt%d", roadManage.getIntersectCount() + 1));
                       }
    
                       NodeList nodes_x = node_element.getElementsByTagName("x");
                       if(nodes_x.getLength() == 1)
                       {
                           // x is stored as north and y as east, the surveying axis order; the
                           // element branch below uses the same mapping.
                           intersectItem.setNorth(GeoMath.parseDouble(nodes_x.item(0).getTextContent().trim()));
                       }
    
                       NodeList nodes_y = node_element.getElementsByTagName("y");
                       if(nodes_y.getLength() == 1)
                       {
                           intersectItem.setEast(GeoMath.parseDouble(nodes_y.item(0).getTextContent().trim()));
                       }
    
                       NodeList nodes_station = node_element.getElementsByTagName("station");
                       if(nodes_station.getLength() == 1)
                       {
                           String szStation = nodes_station.item(0).getTextContent().trim();
                           // For a station written as an equation, only the text after the first
                           // '=' is kept. So "20+123.456 = 30+234.567" is parsed from
                           // "30+234.567", the station after the chain break.
                           if(szStation.indexOf('=') >= 0)
                           {
                               // 20+123.456 = 30+234.567
                               szStation = szStation.substring(szStation.indexOf('=') + 1);
                           }
                           intersectItem.setMileage(GeoMath.parseDouble(szStation.trim()));
                       }
    
                       NodeList nodes_radius = node_element.getElementsByTagName("radius");
                       if(nodes_radius.getLength() == 1)
                       {
                           intersectItem.setRadius(GeoMath.parseDouble(nodes_radius.item(0).getTextContent().trim()));
                       }
    
                       NodeList nodes_in = node_element.getElementsByTagName("in");
                       if(nodes_in.getLength() == 1)
                       {
                           intersectItem.setLs1(GeoMath.parseDouble(nodes_in.item(0).getTextContent().trim()));
                       }
    
                       NodeList nodes_out = node_element.getElementsByTagName("out");
                       if(nodes_out.getLength() == 1)
                       {
                    	   intersectItem.setLs2(GeoMath.parseDouble(nodes_out.item(0).getTextContent().trim()));
                       }
    
                       // Intersection points are appended in file order, which also drives the
                       // numbering of unnamed points above.
                       roadManage.addIntersectItem(intersectItem);
                   }
    
                }
                else if(szDesignType.equals("0"))
                {
                    //数值设计
                	roadManage.setDesignType(DesignType.DESIGN_TYPE_ELEMENT);
    
                   NodeList nodes_element = ndSetting.getElementsByTagName("element");
                   for(int j=0; j < nodes_element.getLength(); j++)
                   {
                       Element node_element = (Element)nodes_element.item(j);
                       tagElementItem elementItem = new tagElementItem();
    
                       NodeList nodes_element_type = node_element.getElementsByTagName("type");
                       // iType stays 0 when type is missing or repeated. That falls into the
                       // unknown branch, and the element is skipped.
                       int iType = 0;
                       if(nodes_element_type.getLength() == 1)
                       {
                           iType = GeoMath.parseInt(nodes_element_type.item(0).getTextContent().trim());
                       }
    
                       NodeList nodes_angle = node_element.getElementsByTagName("angle1");
                       double fAngle = 0.0;
                       if(nodes_angle.getLength() == 1)
                       {
                    	   // angle1 is read as radians and stored in degrees, e.g. 1.5707963
                    	   // becomes 90.0. A missing or repeated angle1 leaves 0.
                    	   fAngle = GeoMath.parseDouble(nodes_angle.item(0).getTextContent().trim()) * 180.0 / Math.PI;
                       }
    
                       NodeList nodes_length = node_element.getElementsByTagName("length");
                       double fLength = 0.0;
                       if(nodes_length.getLength() == 1)
                       {
                           fLength = GeoMath.parseDouble(nodes_length.item(0).getTextContent().trim());
                       }
    
                       // Runs for the first element only. A point item with the start coordinates
                       // x1/y1, start station l1 and the first azimuth is added ahead of the
                       // element itself. The count is checked on every pass, so this happens once,
                       // even if the first element then has an unknown type and is skipped.
                       if(roadManage.getElementCount() <= 0)
                       {
                    	   //第一个元素中增加起点自由点
                           NodeList nodes_x1 = node_element.getElementsByTagName("x1");
                           double x1 = 0.0;
                           if(nodes_x1.getLength() == 1)
                           {
                        	   x1 = GeoMath.parseDouble(nodes_x1.item(0).getTextContent().trim());
                           }
    
                           NodeList nodes_y1 = node_element.getElementsByTagName("y1");
                           double y1 = 0.0;
                           if(nodes_y1.getLength() == 1)
                           {
                        	   y1 = GeoMath.parseDouble(nodes_y1.item(0).getTextContent().trim());
                           }
    
                           NodeList nodes_l1 = node_element.getElementsByTagName("l1");
                           double l1 = 0.0;
                           if(nodes_l1.getLength() == 1)
                           {
                        	   l1 = GeoMath.parseDouble(nodes_l1.item(0).getTextContent().trim());
                           }
    
                           elementItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_POINT);
                           // x1 goes to north and y1 to east, as for the intersection points.
                           elementItem.setNorth(x1);
                           elementItem.setEast(y1);
                           elementItem.setMileage(l1);
                           elementItem.setAzimuth(fAngle);
    
                           roadManage.addElementItem(elementItem);
    
                           // A fresh item is needed so the element's own fields do not overwrite
                           // the point just added.
                           elementItem = new tagElementItem();
                       }
    
                       NodeList nodes_pz = node_element.getElementsByTagName("pz");
                       if(nodes_pz.getLength() == 1)
                       {
                    	   // Only the exact text "1" sets the right-hand direction; any other text
                    	   // gives false. A missing pz leaves the item default.
                    	   elementItem.setDirectionR(nodes_pz.item(0).getTextContent().trim().equals("1"));
                       }
    
                       elementItem.setLength(fLength);
                       elementItem.setAzimuth(fAngle);
    
                       // 1 is a line, 2 a circle and 3 an easement curve. Other codes hit
                       // continue, so the item is never added.
                       if(iType == 1)
                       {
                           // 直线
                           elementItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_LINE);
                       }
                       else if(iType == 2)
                       {
                           // 单弯
                           NodeList nodes_rou = node_element.getElementsByTagName("rou1");
                           // A circle reads only rou1; if rou1 is missing or repeated, the start
                           // radius keeps the item default.
                           if(nodes_rou.getLength() == 1)
                           {
                               double fRou = GeoMath.parseDouble(nodes_rou.item(0).getTextContent().trim());
                               // rou1 is a curvature and the radius is its inverse, e.g. 0.002
                               // gives 500. A magnitude at or below 1e-6 would give a radius of
                               // 1e6 or more, or infinity on zero, so -1 is stored instead.
                               if(Math.abs(fRou) > 1e-6)
                               {
                            	   elementItem.setStartRadius(1.0 / fRou);
                               }
                               else
                               {
                            	   elementItem.setStartRadius(-1.0);
                               }
                           }
                           elementItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_CIRCLE);
                       }
                       else if(iType == 3)
                       {
                           // 缓和曲线
                           elementItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_EASE);
    
                           NodeList nodes_rou1 = node_element.getElementsByTagName("rou1");
                           if(nodes_rou1.getLength() == 1)
                           {
                               double fRou = GeoMath.parseDouble(nodes_rou1.item(0).getTextContent().trim());
                               if(Math.abs(fRou) > 1e-6)
                               {
                            	   elementItem.setStartRadius(1.0 / fRou);
                               }
                               else
                               {
                            	   elementItem.setStartRadius(-1.0);
                               }
                           }
    
                           // rou2 sets the end radius with the same inverse and -1 rule. For
                           // example, rou1 0 and rou2 0.004 give a start radius of -1 and an end
                           // radius of 250.
                           NodeList nodes_rou2 = node_element.getElementsByTagName("rou2");
                           if(nodes_rou2.getLength() == 1)
                           {
                               double fRou = GeoMath.parseDouble(nodes_rou2.item(0).getTextContent().trim());
                               if(Math.abs(fRou) > 1e-6)
                               {
                            	   elementItem.setEndRadius(1.0 / fRou);
                               }
                               else
                               {
                            	   elementItem.setEndRadius(-1.0);
                               }
                           }
                       }
                       else
                       {
                           // 未知元素
                           continue;
                       }
                       
                       // Elements are appended in file order after the optional start point, so
                       // the order of the element tags sets the alignment order.
                       roadManage.addElementItem(elementItem);
                   }
                }
            }
            else if(szNodeName.equals("VerticalAlignment"))
            {
                Element ndSetting = (Element)nodeCfg.item(i);
    
                NodeList nodes_element = ndSetting.getElementsByTagName("element");
                for(int j=0; j < nodes_element.getLength(); j++)
                {
                    Element node_element = (Element)nodes_element.item(j);
                    tagVtcSectionItem vtcSectionItem = new tagVtcSectionItem();
    
                    NodeList nodes_mile = node_element.getElementsByTagName("mile");
                    // A single "mile" value takes precedence. "station" is read only when mile is
                    // absent or appears more than once.
                    if(nodes_mile != null && nodes_mile.getLength() == 1)
                    {
                        double fSta = GeoMath.parseDouble(nodes_mile.item(0).getTextContent().trim());
                        vtcSectionItem.setMileage(fSta);
                    }
                    else
                    {
                    	NodeList nodes_station = node_element.getElementsByTagName("station");
                        if(nodes_station.getLength() == 1)
                        {
                            String szStation = nodes_station.item(0).getTextContent().trim();
                            if(szStation.indexOf('=') >= 0)
                            {
                                // 20+123.456 = 30+234.567
                                szStation = szStation.substring(szStation.indexOf('=') + 1);
                            }
                            double fSta = GeoMath.parseDouble(szStation.trim());
                            vtcSectionItem.setMileage(fSta);
                        }
                    }
    
                    NodeList nodes_height = node_element.getElementsByTagName("height");
                    if(nodes_height.getLength() == 1)
                    {
                        double fZ = GeoMath.parseDouble(nodes_height.item(0).getTextContent().trim());
                        vtcSectionItem.setHeight(fZ);
                    }
    
                    NodeList nodes_radius = node_element.getElementsByTagName("radius");
                    if(nodes_radius != null && nodes_radius.getLength() == 1)
                    {
                        double fR = GeoMath.parseDouble(nodes_radius.item(0).getTextContent().trim());
                        vtcSectionItem.setRadius(fR);
                    }
    
                    // Each vertical element is added even if mile, station, height or radius is
                    // missing; those fields keep their defaults.
                    roadManage.addVtcSectionItem(vtcSectionItem);
                }

            }
            else if(szNodeName.equals("StandardSection"))
            {
                Element ndSetting = (Element)nodeCfg.item(i);

                NodeList nodes_left = ndSetting.getElementsByTagName("left");
                if(nodes_left.getLength() == 1)
                {
                    Element node_left = (Element)nodes_left.item(0);

                    // This is a descendant search, so the list also holds the element tags nested
                    // under Superelevation and Widening. Nested entries without a template child
                    // are skipped by the check below, so only template-bearing elements become
                    // sections.
                    NodeList nodes_element = node_left.getElementsByTagName("element");
                    for(int k = 0; k < nodes_element.getLength(); k++)
                    {
                        Element node_element = (Element)nodes_element.item(k);
                        NodeList nodes_temp = node_element.getElementsByTagName("template");
                        if(nodes_temp.getLength() == 1)
                        {
                            Element node_temp = (Element)nodes_temp.item(0);

                            tagRoadSectionItem standardSectionItem = new tagRoadSectionItem();

                            NodeList nodes_name = node_temp.getElementsByTagName("name");
                            if(nodes_name.getLength() == 1)
                            {
                                String szTempName = nodes_name.item(0).getTextContent().trim();
                                // Unlike the road name, this decode is not wrapped in a try block,
                                // so malformed Base64 throws out of this method.
                                standardSectionItem.setSectionName(new String(Base64.decode(szTempName.getBytes(), Base64.NO_WRAP)));
                            }													

                            NodeList nodes_width = node_temp.getElementsByTagName("width");
                            if(nodes_width.getLength() == 1)
                            {
                            	standardSectionItem.setWidth(GeoMath.parseDouble(nodes_width.item(0).getTextContent().trim()));
                            }

                            NodeList nodes_slope = node_temp.getElementsByTagName("slope");
                            if(nodes_slope.getLength() == 1)
                            {
                            	// The slope is given in percent and stored as a ratio, e.g. 2
                            	// becomes 0.02. It is searched only under the template, so
                            	// superelevation slopes nested under the element do not match
                            	// here.
                            	standardSectionItem.setSlopeRatio(GeoMath.parseDouble(nodes_slope.item(0).getTextContent().trim()) * 0.01);
                            }

                            NodeList nodes_delta = node_temp.getElementsByTagName("delta_elevation");
                            if(nodes_delta.getLength() == 1)
                            {
                            	standardSectionItem.setHeightDiff(GeoMath.parseDouble(nodes_delta.item(0).getTextContent().trim()));
                            }

                            // 超高
                            NodeList nodes_super_hight = node_element.getElementsByTagName("Superelevation");
                            if(nodes_super_hight.getLength() == 1)
                            {
                                Element node_super_hight = (Element)nodes_super_hight.item(0);

                                NodeList nodes_super_hight_element = node_super_hight.getElementsByTagName("element");
                                for(int h = 0; h < nodes_super_hight_element.getLength(); h++)
                                {
                                    Element node_hight_element = (Element)nodes_super_hight_element.item(h);
                                    tagSuperHighItem superHighItem = new tagSuperHighItem();

                                    NodeList nodes_method = node_hight_element.getElementsByTagName("method");
                                    // Method 1 is linear, 2 is PARABOLA_3 and 3 is PARABOLA_4. Any
                                    // other number falls back to linear, and a missing method
                                    // leaves the item's default mode.
                                    if(nodes_method.getLength() == 1)
                                    {
                                        int iMethod = GeoMath.parseInt(nodes_method.item(0).getTextContent().trim());
                                        if(iMethod == 1)
                                        {
                                        	superHighItem.setMode(SurerMode.SURER_MODE_LINEAR);
                                        }
                                        else if(iMethod == 2)
                                        {
                                        	superHighItem.setMode(SurerMode.SURER_MODE_PARABOLA_3);
                                        }
                                        else if(iMethod == 3)
                                        {
                                        	superHighItem.setMode(SurerMode.SURER_MODE_PARABOLA_4);
                                        }
                                        else
                                        {
                                        	superHighItem.setMode(SurerMode.SURER_MODE_LINEAR);
                                        }
                                    }

                                    NodeList nodes_station = node_hight_element.getElementsByTagName("station");
                                    if(nodes_station.getLength() == 1)
                                    {
                                        String szStation = nodes_station.item(0).getTextContent().trim();
                                        if(szStation.indexOf('=') >= 0)
                                        {
                                            // 20+123.456 = 30+234.567
                                            szStation = szStation.substring(szStation.indexOf('=') + 1);
                                        }
                                        superHighItem.setMileage(GeoMath.parseDouble(szStation.trim()));
                                    }

                                    NodeList nodes_high_slope = node_hight_element.getElementsByTagName("slope");
                                    if(nodes_high_slope.getLength() == 1)
                                    {
                                    	// The superelevation slope is in percent, e.g. -3 becomes
                                    	// -0.03.
                                    	superHighItem.setSlope(GeoMath.parseDouble(nodes_high_slope.item(0).getTextContent().trim()) * 0.01);
                                    }

                                    standardSectionItem.addSuperHighItem(superHighItem);
                                }
                            }

                            // 加宽
                            NodeList nodes_super_widen = node_element.getElementsByTagName("Widening");
                            if(nodes_super_widen.getLength() == 1)
                            {
                                Element node_super_widen = (Element)nodes_super_widen.item(0);

                                NodeList nodes_super_widen_element = node_super_widen.getElementsByTagName("element");
                                for(int h = 0; h < nodes_super_widen_element.getLength(); h++)
                                {
                                    Element node_widen_element = (Element)nodes_super_widen_element.item(h);
                                    tagSuperWidenItem tagSuperWidenItem = new tagSuperWidenItem();

                                    // Same method mapping as superelevation: 1 linear, 2
                                    // PARABOLA_3, 3 PARABOLA_4, anything else linear.
                                    NodeList nodes_method = node_widen_element.getElementsByTagName("method");
                                    if(nodes_method.getLength() == 1)
                                    {
                                        int iMethod = GeoMath.parseInt(nodes_method.item(0).getTextContent().trim());
                                        if(iMethod == 1)
                                        {
                                        	tagSuperWidenItem.setMode(SurerMode.SURER_MODE_LINEAR);
                                        }
                                        else if(iMethod == 2)
                                        {
                                        	tagSuperWidenItem.setMode(SurerMode.SURER_MODE_PARABOLA_3);
                                        }
                                        else if(iMethod == 3)
                                        {
                                        	tagSuperWidenItem.setMode(SurerMode.SURER_MODE_PARABOLA_4);
                                        }
                                        else
                                        {
                                        	tagSuperWidenItem.setMode(SurerMode.SURER_MODE_LINEAR);
                                        }
                                    }

                                    NodeList nodes_station = node_widen_element.getElementsByTagName("station");
                                    if(nodes_station.getLength() == 1)
                                    {
                                        String szStation = nodes_station.item(0).getTextContent().trim();
                                        if(szStation.indexOf('=') >= 0)
                                        {
                                            // 20+123.456 = 30+234.567
                                            szStation = szStation.substring(szStation.indexOf('=') + 1);
                                        }
                                        tagSuperWidenItem.setMileage(GeoMath.parseDouble(szStation));
                                    }

                                    NodeList nodes_widen_width = node_widen_element.getElementsByTagName("width");
                                    if(nodes_widen_width.getLength() == 1)
                                    {
                                        tagSuperWidenItem.setWidth(GeoMath.parseDouble(nodes_widen_width.item(0).getTextContent().trim()));
                                    }

                                    standardSectionItem.addSuperWidenItem(tagSuperWidenItem);
                                }
                            }

                            // Left-side sections are added with false; the right block below adds
                            // with true.
                            roadManage.addRoadSectionItem(false, standardSectionItem);
                        }
                    }
                }

                // The right block repeats the left-side parsing step for step, so a change to
                // either one has to be mirrored in the other.
                NodeList nodes_right = ndSetting.getElementsByTagName("right");
                if(nodes_right.getLength() == 1)
                {
                    Element node_right = (Element)nodes_right.item(0);

                    // As on the left, this list also picks up element tags nested under
                    // Superelevation and Widening; the template check below filters them out.
                    NodeList nodes_element = node_right.getElementsByTagName("element");
                    for(int k = 0; k < nodes_element.getLength(); k++)
                    {
                        Element node_element = (Element)nodes_element.item(k);
                        NodeList nodes_temp = node_element.getElementsByTagName("template");
                        if(nodes_temp.getLength() == 1)
                        {
                            Element node_temp = (Element)nodes_temp.item(0);

                            tagRoadSectionItem standardSectionItem = new tagRoadSectionItem();

                            NodeList nodes_name = node_temp.getElementsByTagName("name");
                            if(nodes_name.getLength() == 1)
                            {
                            	String szTempName = nodes_name.item(0).getTextContent().trim();
                            	standardSectionItem.setSectionName(new String(Base64.decode(szTempName.getBytes(), Base64.NO_WRAP)));
                            }

                            NodeList nodes_width = node_temp.getElementsByTagName("width");
                            if(nodes_width.getLength() == 1)
                            {
                            	standardSectionItem.setWidth(GeoMath.parseDouble(nodes_width.item(0).getTextContent().trim()));
                            }

                            NodeList nodes_slope = node_temp.getElementsByTagName("slope");
                            if(nodes_slope.getLength() == 1)
                            {
                            	// Percent to ratio, as on the left.
                            	standardSectionItem.setSlopeRatio(GeoMath.parseDouble(nodes_slope.item(0).getTextContent().trim()) * 0.01);
                            }

                            NodeList nodes_delta = node_temp.getElementsByTagName("delta_elevation");
                            if(nodes_delta.getLength() == 1)
                            {
                            	standardSectionItem.setHeightDiff(GeoMath.parseDouble(nodes_delta.item(0).getTextContent().trim()));
                            }

                            // 超高
                            NodeList nodes_super_hight = node_element.getElementsByTagName("Superelevation");
                            if(nodes_super_hight.getLength() == 1)
                            {
                                Element node_super_hight = (Element)nodes_super_hight.item(0);

                                NodeList nodes_super_hight_element = node_super_hight.getElementsByTagName("element");
                                for(int h = 0; h < nodes_super_hight_element.getLength(); h++)
                                {
                                    Element node_hight_element = (Element)nodes_super_hight_element.item(h);
                                    tagSuperHighItem superHighItem = new tagSuperHighItem();

                                    NodeList nodes_method = node_hight_element.getElementsByTagName("method");
                                    if(nodes_method.getLength() == 1)
                                    {
                                        int iMethod = GeoMath.parseInt(nodes_method.item(0).getTextContent().trim());
                                        if(iMethod == 1)
                                        {
                                        	superHighItem.setMode(SurerMode.SURER_MODE_LINEAR);
                                        }
                                        else if(iMethod == 2)
                                        {
                                        	superHighItem.setMode(SurerMode.SURER_MODE_PARABOLA_3);
                                        }
                                        else if(iMethod == 3)
                                        {
                                        	superHighItem.setMode(SurerMode.SURER_MODE_PARABOLA_4);
                                        }
                                        else
                                        {
                                        	superHighItem.setMode(SurerMode.SURER_MODE_LINEAR);
                                        }
                                    }

                                    NodeList nodes_station = node_hight_element.getElementsByTagName("station");
                                    if(nodes_station.getLength() == 1)
                                    {
                                        String szStation = nodes_station.item(0).getTextContent().trim();
                                        if(szStation.indexOf('=') >= 0)
                                        {
                                            // 20+123.456 = 30+234.567
                                            szStation = szStation.substring(szStation.indexOf('=') + 1);
                                        }
                                        superHighItem.setMileage(GeoMath.parseDouble(szStation));
                                    }

                                    NodeList nodes_high_slope = node_hight_element.getElementsByTagName("slope");
                                    if(nodes_high_slope.getLength() == 1)
                                    {
                                    	// Percent to ratio, as on the left.
                                    	superHighItem.setSlope(GeoMath.parseDouble(nodes_high_slope.item(0).getTextContent().trim()) * 0.01);
                                    }

                                    standardSectionItem.addSuperHighItem(superHighItem);
                                }
                            }

                            // 加宽
                            NodeList nodes_super_widen = node_element.getElementsByTagName("Widening");
                            if(nodes_super_widen.getLength() == 1)
                            {
                                Element node_super_widen = (Element)nodes_super_widen.item(0);

                                NodeList nodes_super_widen_element = node_super_widen.getElementsByTagName("element");
                                for(int h = 0; h < nodes_super_widen_element.getLength(); h++)
                                {
                                    Element node_widen_element = (Element)nodes_super_widen_element.item(h);
                                    tagSuperWidenItem tagSuperWidenItem = new tagSuperWidenItem();

                                    NodeList nodes_method = node_widen_element.getElementsByTagName("method");
                                    if(nodes_method.getLength() == 1)
                                    {
                                        int iMethod = GeoMath.parseInt(nodes_method.item(0).getTextContent().trim());
                                        if(iMethod == 1)
                                        {
                                        	tagSuperWidenItem.setMode(SurerMode.SURER_MODE_LINEAR);
                                        }
                                        else if(iMethod == 2)
                                        {
                                        	tagSuperWidenItem.setMode(SurerMode.SURER_MODE_PARABOLA_3);
                                        }
                                        else if(iMethod == 3)
                                        {
                                        	tagSuperWidenItem.setMode(SurerMode.SURER_MODE_PARABOLA_4);
                                        }
                                        else
                                        {
                                        	tagSuperWidenItem.setMode(SurerMode.SURER_MODE_LINEAR);
                                        }
                                    }

                                    NodeList nodes_station = node_widen_element.getElementsByTagName("station");
                                    if(nodes_station.getLength() == 1)
                                    {
                                        String szStation = nodes_station.item(0).getTextContent().trim();
                                        if(szStation.indexOf('=') >= 0)
                                        {
                                            // 20+123.456 = 30+234.567
                                            szStation = szStation.substring(szStation.indexOf('=') + 1);
                                        }
                                        tagSuperWidenItem.setMileage(GeoMath.parseDouble(szStation));
                                    }

                                    NodeList nodes_widen_width = node_widen_element.getElementsByTagName("width");
                                    if(nodes_widen_width.getLength() == 1)
                                    {
                                        tagSuperWidenItem.setWidth(GeoMath.parseDouble(nodes_widen_width.item(0).getTextContent().trim()));
                                    }

                                    standardSectionItem.addSuperWidenItem(tagSuperWidenItem);
                                }
                            }

                            // Right-side sections are added with true.
                            roadManage.addRoadSectionItem(true, standardSectionItem);
                        }
                    }
                }
            }
        }

        // The road is returned even if none of the known nodes were present, in which case it has
        // an empty name and no items.
        return roadManage;
    }

}
