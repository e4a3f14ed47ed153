/*
 * Turns a WKT coordinate system string into a CoordSystemConfig. parseNode builds a tree of named,
 * bracketed elements. findNode then locates SPHEROID, PROJCS, PROJECTION and TOWGS84 in that tree,
 * and findParameterValue reads named PARAMETER entries under PROJCS. The projection name picks the
 * projection type and which parameters are read. A missing element, a spheroid without three
 * fields, or a projection name that is not handled yields null. No state is kept between calls.
 */
package com.melvilor.setting.coordsystem;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.coordconvert.ProjectionType;
import java.util.ArrayList;
import java.util.List;

public class WktParser
{
	/**
	 * name is the text before the first '['. value is the bracket content with every double quote
	 * removed. children holds only the bracketed sub-elements; plain values stay inside value.
	 */
	private class WktNode
	{
		public String name = "";
		public String value = "";
		public List<WktNode>		children = new ArrayList<WktNode>();
	}

	/**
	 * Checks only the direct children named AXIS, matched case-insensitively. It returns the
	 * second field of the first AXIS whose first field matches the axis name. It returns an empty
	 * string when nothing matches or the root is null.
	 */
	private String findAxisValue(WktNode root, String strAxisName)
	{
		if (null == root)
		{
			return "";
		}

		for (int i = 0; i < root.children.size(); ++i)
		{
			WktNode node = root.children.get(i);
			if (node.name.equalsIgnoreCase("AXIS"))
			{
				DelimitedRecord line = new DelimitedRecord();
				line.split(node.value, ",");
				if (strAxisName.equalsIgnoreCase(line.getString(0)))
				{
					return line.getString(1);
				}
			}
		}

		return "";
	}

	/**
	 * Searches only the direct children of root. For example, PARAMETER["scale_factor",0.9996]
	 * yields 0.9996 for "scale_factor". An absent parameter and a null root both give 0.0, so a
	 * missing value reads the same as a true zero.
	 */
	private double findParameterValue(WktNode root, String szTitle)
	{
		if (null == root)
		{
			return 0.0;
		}

		for (int i = 0; i < root.children.size(); ++i)
		{
			WktNode node = root.children.get(i);
			if (node.name.equalsIgnoreCase("PARAMETER"))
			{
				DelimitedRecord line = new DelimitedRecord();
				line.split(node.value, ",");
				if (szTitle.equalsIgnoreCase(line.getString(0)))
				{
					return line.getDouble(1);
				}
			}
		}
		return 0.0;
	}

	/**
	 * Keeps the text inside the outermost brackets. ']' lowers the depth before the append test
	 * and '[' raises it after, so the outer pair is dropped while inner pairs are kept. For
	 * example, A["x",B[1,2]] becomes x,B[1,2].
	 */
	private String extractBracketContent(String strLine)
	{
		StringBuffer	strContent = new StringBuffer();

		//括号层数
		int			iBracketLevel = 0;			
		for (int i = 0; i < strLine.length(); ++i)
		{
			if (strLine.charAt(i) != '\"')
			{
				if (strLine.charAt(i) == ']')
				{
					iBracketLevel--;
				}

				if (iBracketLevel > 0)
				{
					strContent.append(strLine.charAt(i));
				}
				
				if (strLine.charAt(i) == '[')
				{
					iBracketLevel++;
				}
			}
		}
		
		return strContent.toString();
	}

	/**
	 * Splits on commas at depth 0 only and drops those commas. For example, x,B[1,2],C gives x,
	 * B[1,2] and C. The last piece is always added, so an empty string gives one empty piece.
	 */
	private List<String>  splitTopLevel(String strLine)
	{
		List<String>			strResultList = new ArrayList<String>();

		StringBuffer	strResult = new StringBuffer();

		//括号层数
		int				iBracketLevel = 0;			
		for (int i = 0; i < strLine.length(); ++i)
		{
			if ((iBracketLevel == 0)
				&&(strLine.charAt(i) == ','))
			{
				strResultList.add(strResult.toString());
				strResult = new StringBuffer();
			}
			else
			{
				if (strLine.charAt(i) == '[')
				{
					iBracketLevel++;
				}

				if (strLine.charAt(i) == ']')
				{
					iBracketLevel--;
				}

				strResult.append(strLine.charAt(i));
			}
		}

		strResultList.add(strResult.toString());

		return strResultList;
	}

	/**
	 * Depth-first, pre-order search that returns the first match, which may be the root itself. A
	 * null root gives null, so a lookup can be chained on a node that was not found.
	 */
	private WktNode findNode(WktNode rootNode, String szName)
	{
		if (null == rootNode)
		{
			return null;
		}

		if (rootNode.name.equalsIgnoreCase(szName))
		{
			return rootNode;
		}

		for (int i = 0; i < rootNode.children.size(); ++i)
		{
			WktNode node = rootNode.children.get(i);

			WktNode result = findNode(node, szName);
			if (null != result)
			{
				return result;
			}
		}

		return null;
	}

	/**
	 * Text without '[' returns null, so plain values never become child nodes and the recursion
	 * stops there. Names are taken verbatim up to '[' with no trimming: a space after a comma
	 * becomes part of the child's name and stops it from matching findNode.
	 */
	private WktNode parseNode(String szLine)
	{
		if (szLine.indexOf('[') < 0)
		{
			return null;
		}

		WktNode rootNode = new WktNode();
	
		rootNode.name = szLine.substring(0, szLine.indexOf('['));

		rootNode.value = extractBracketContent(szLine);

		List<String>   vecContentList = splitTopLevel(rootNode.value);

		for (int i = 0; i < vecContentList.size(); ++i)
		{
			WktNode node = parseNode(vecContentList.get(i));
			if (null != node)
			{
				rootNode.children.add(node);
			}
		}

		return rootNode;
	}
	
	CoordSystemConfig parseWkt(String szWkt)
	{
	    // OGR format - Well Known Text
		DelimitedRecord				cRecord = new DelimitedRecord();

		CoordSystemConfig	cParameter = new CoordSystemConfig();

		// Input with no '[' at all has no root element and gives null.
		WktNode rootNode = parseNode(szWkt);
		if (null == rootNode)
		{
			return null;
		}
 
		// 一级标签
		cRecord.split(rootNode.value, ",");

		// 坐标系统的名称
		String szName = cRecord.getString(0);
		// The slash must come after position 0. "WGS 84 / UTM zone 50N" gives name "WGS 84 " and
		// label " UTM zone 50N", spaces kept. Without a slash, both fields are left as they were.
		int iLeftQuoPos = szName.indexOf('/');
		if (iLeftQuoPos > 0)
		{
			cParameter.name = szName.substring(0, iLeftQuoPos);
			cParameter.projectionLabel = szName.substring(iLeftQuoPos + 1);
		}

		// 椭球
		WktNode geogNode = findNode(rootNode, "SPHEROID");

		if (null == geogNode)
		{
			return null;
		}

		// The spheroid content must split into exactly three fields: name, axis and the third
		// value, which is stored as read. Any other count gives null.
		if (3 != cRecord.split(geogNode.value, ","))
		{
			return null;
		}

        cParameter.ellipsoidName = cRecord.getString(0);
        cParameter.semiMajorAxis = cRecord.getDouble(1);
        cParameter.flattening = cRecord.getDouble(2);

		// Projection
		WktNode projectionNode = findNode(rootNode, "PROJCS");

		// PROJCS may be missing. findNode(null) then returns null and the method returns null
		// here.
		WktNode projectNode = findNode(projectionNode, "PROJECTION");
		if (null == projectNode)
		{
			return null;
		}
        
		double dLatitudeOfOrigin, dCentralMeridian;
        String szProjection = projectNode.value;

        if (szProjection.equalsIgnoreCase("Transverse_Mercator"))
        {
			cParameter.projectionType = ProjectionType.PRJ_TRANSVERSE_MERCATOR.getValue();
			// Each WKT parameter goes into the field assigned on its line. The UTM test below
			// reads the values back from those same fields under the WKT names.
			cParameter.falseEasting = findParameterValue(projectionNode, "central_meridian");
			cParameter.scaleFactor = findParameterValue(projectionNode, "false_northing");
			cParameter.centralMeridian = findParameterValue(projectionNode, "false_easting");
			cParameter.latitudeOrigin = findParameterValue(projectionNode, "scale_factor");
			cParameter.falseNorthing = findParameterValue(projectionNode, "latitude_of_origin");

			// UTM
			dCentralMeridian = cParameter.falseEasting;
			dLatitudeOfOrigin = cParameter.falseNorthing;
			double dFalseNorthing = cParameter.scaleFactor;
			double dScaleFactor = cParameter.latitudeOrigin;
			double dFalseEasting = cParameter.centralMeridian;
			
			// UTM requires scale 0.9996, easting 500000, northing 0 or 10000000, origin latitude
			// 0, and (meridian + 3) divisible by 6. For example, meridian 117 gives 120 % 6 = 0,
			// so UTM is chosen. Meridian 120 gives 123 % 6 = 3, so it stays Transverse Mercator.
			if ((Math.abs(dScaleFactor - 0.9996) < 0.00000001)
			 && (Math.abs(dFalseEasting - 500000.0) < 0.0001)
			 && ((Math.abs(dFalseNorthing) < 0.0001) || (Math.abs(dFalseNorthing - 10000000.0) < 0.0001))
			 && (Math.abs(dLatitudeOfOrigin) < 0.0000000001)
			 && (((dCentralMeridian + 3.0) % 6.0) == 0.0))
			{
	            cParameter.projectionType = ProjectionType.PRJ_UTM.getValue();
			}

            // Variant spellings are folded to one canonical name, which becomes projectCode after
            // the branch chain.
            szProjection = "Transverse_Mercator";
        }
        else if (  szProjection.equalsIgnoreCase("Transverse_Mercator_34")
        		|| szProjection.equalsIgnoreCase("Transverse_Mercator_GGRS87")
        		|| szProjection.equalsIgnoreCase("Transverse_Mercator_OSTN02")
        		|| szProjection.equalsIgnoreCase("Transverse_Mercator_OSTN15"))
        {
    		cParameter.projectionType = ProjectionType.PRJ_TRANSVERSE_MERCATOR.getValue();
			cParameter.falseEasting = findParameterValue(projectionNode, "central_meridian");
			cParameter.scaleFactor = findParameterValue(projectionNode, "false_northing");
			cParameter.centralMeridian = findParameterValue(projectionNode, "false_easting");
			cParameter.latitudeOrigin = findParameterValue(projectionNode, "scale_factor");
			cParameter.falseNorthing = findParameterValue(projectionNode, "latitude_of_origin");

            szProjection = "Transverse_Mercator";
        }
        else if (szProjection.equalsIgnoreCase("Transverse_Mercator_South_Orientated"))
        {
    		cParameter.projectionType = ProjectionType.PRJ_TRANSVERSE_MERCATOR_SOUTH.getValue();
			cParameter.falseEasting = findParameterValue(projectionNode, "central_meridian");
			cParameter.scaleFactor = findParameterValue(projectionNode, "false_northing");
			cParameter.centralMeridian = findParameterValue(projectionNode, "false_easting");
			cParameter.latitudeOrigin = findParameterValue(projectionNode, "scale_factor");
			cParameter.falseNorthing = findParameterValue(projectionNode, "latitude_of_origin");
        }
		else if (szProjection.equalsIgnoreCase("Transverse_Mercator_27"))
		{
            // This name, like the other *_27, EOV and Alaska variants below, ends the parse with
            // null.
            cParameter.projectionType = ProjectionType.PRJ_UTM.getValue();
            
			return null;
		}
		else if (szProjection.equalsIgnoreCase("Oblique_Mercator"))
		{
			cParameter.projectionType = ProjectionType.PRJ_SOMERC.getValue();
			cParameter.falseEasting = findParameterValue(projectionNode, "longitude_of_center");
			cParameter.scaleFactor = findParameterValue(projectionNode, "false_northing");
			cParameter.centralMeridian = findParameterValue(projectionNode, "false_easting");
			cParameter.latitudeOrigin = findParameterValue(projectionNode, "scale_factor");
			cParameter.falseNorthing = findParameterValue(projectionNode, "latitude_of_center");
			cParameter.projectionOffsetY = findParameterValue(projectionNode, "azimuth");
			cParameter.projectionOffsetZ = findParameterValue(projectionNode, "rectified_grid_angle");
		}
		else if (szProjection.equalsIgnoreCase("Hotine_Oblique_Mercator"))
		{
			cParameter.projectionType = ProjectionType.PRJ_OMERC.getValue();
			cParameter.falseEasting = findParameterValue(projectionNode, "longitude_of_center");
			cParameter.scaleFactor = findParameterValue(projectionNode, "false_northing");
			cParameter.centralMeridian = findParameterValue(projectionNode, "false_easting");
			cParameter.latitudeOrigin = findParameterValue(projectionNode, "scale_factor");
			cParameter.falseNorthing = findParameterValue(projectionNode, "latitude_of_center");
			cParameter.projectionOffsetY = findParameterValue(projectionNode, "azimuth");
			cParameter.projectionOffsetZ = findParameterValue(projectionNode, "rectified_grid_angle");
		}
		else if (szProjection.equalsIgnoreCase("Oblique_Mercator_83"))
		{
			cParameter.projectionType = ProjectionType.PRJ_OMERC.getValue();
			cParameter.falseEasting = findParameterValue(projectionNode, "longitude_of_center");
			cParameter.scaleFactor = findParameterValue(projectionNode, "false_northing");
			cParameter.centralMeridian = findParameterValue(projectionNode, "false_easting");
			cParameter.latitudeOrigin = findParameterValue(projectionNode, "scale_factor");
			cParameter.falseNorthing = findParameterValue(projectionNode, "latitude_of_center");
			// Both offsets receive the azimuth, because this variant reads no rectified grid
			// angle.
			cParameter.projectionOffsetZ = cParameter.projectionOffsetY = findParameterValue(projectionNode, "azimuth");
			
			szProjection = "Hotine_Oblique_Mercator";
		}
		else if (szProjection.equalsIgnoreCase("Lambert_Conformal_Conic_2SP"))
		{
			cParameter.projectionType = ProjectionType.PRJ_LAMBERT_CONFORMAL_CONIC_2SP.getValue();
			cParameter.falseEasting = findParameterValue(projectionNode, "central_meridian");
			cParameter.scaleFactor = findParameterValue(projectionNode, "false_northing");
			cParameter.centralMeridian = findParameterValue(projectionNode, "false_easting");
			cParameter.falseNorthing = findParameterValue(projectionNode, "latitude_of_origin");
			cParameter.standardParallel1 = findParameterValue(projectionNode, "standard_parallel_1");
			cParameter.standardParallel2 = findParameterValue(projectionNode, "standard_parallel_2");
		}
		else if (szProjection.equalsIgnoreCase("Lambert_Conformal_Conic_1SP")
			   ||szProjection.equalsIgnoreCase("Lambert_Conformal_Conic"))
		{
			cParameter.projectionType = ProjectionType.PRJ_LAMBERT_CONFORMAL_CONIC_1SP.getValue();
			cParameter.falseEasting = findParameterValue(projectionNode, "central_meridian");
			cParameter.scaleFactor = findParameterValue(projectionNode, "false_northing");
			cParameter.centralMeridian = findParameterValue(projectionNode, "false_easting");
			cParameter.latitudeOrigin = findParameterValue(projectionNode, "scale_factor");
			cParameter.falseNorthing = findParameterValue(projectionNode, "latitude_of_origin");
			
			szProjection = "Lambert_Conformal_Conic_1SP";
		}
		else if (szProjection.equalsIgnoreCase("Oblique_Stereographic")
			   ||szProjection.equalsIgnoreCase("Oblique_Stereographic_RD2000")
			   ||szProjection.equalsIgnoreCase("Oblique_Stereographic_RD2004")
			   ||szProjection.equalsIgnoreCase("Stereographic"))
		{
			cParameter.projectionType = ProjectionType.PRJ_STEREA.getValue();
			cParameter.falseEasting = findParameterValue(projectionNode, "central_meridian");
			cParameter.scaleFactor = findParameterValue(projectionNode, "false_northing");
			cParameter.centralMeridian = findParameterValue(projectionNode, "false_easting");
			cParameter.latitudeOrigin = findParameterValue(projectionNode, "scale_factor");
			cParameter.falseNorthing = findParameterValue(projectionNode, "latitude_of_origin");

            szProjection = "Oblique_Stereographic";
		}
		else if (szProjection.equalsIgnoreCase("Cassini_Soldner"))
		{
			cParameter.projectionType = ProjectionType.PRJ_CASSINI.getValue();
			cParameter.falseEasting = findParameterValue(projectionNode, "central_meridian");
			cParameter.scaleFactor = findParameterValue(projectionNode, "false_northing");
			cParameter.centralMeridian = findParameterValue(projectionNode, "false_easting");
			cParameter.falseNorthing = findParameterValue(projectionNode, "latitude_of_origin");
		}
		else if (szProjection.equalsIgnoreCase("Lambert_Conformal_Conic_27"))
		{
            cParameter.projectionType = ProjectionType.PRJ_UTM.getValue();
            
			return null;
		}
		else if (szProjection.equalsIgnoreCase("Oblique_Mercator_27"))
		{
            cParameter.projectionType = ProjectionType.PRJ_UTM.getValue();
            
			return null;
		}
		else if (szProjection.equalsIgnoreCase("Oblique_Mercator_EOV"))
		{
            cParameter.projectionType = ProjectionType.PRJ_UTM.getValue();
            
			return null;
		}
		else if (szProjection.equalsIgnoreCase("Transverse_Mercator_Alaska_27"))
		{
            cParameter.projectionType = ProjectionType.PRJ_UTM.getValue();
            
			return null;
		}
		else if (szProjection.equalsIgnoreCase("Krovak_Oblique_Conic_Conformal"))
		{
			cParameter.projectionType = ProjectionType.PRJ_KROVAK.getValue();
			cParameter.falseEasting = findParameterValue(projectionNode, "longitude_of_center");
			cParameter.scaleFactor = findParameterValue(projectionNode, "false_northing");
			cParameter.centralMeridian = findParameterValue(projectionNode, "false_easting");
			cParameter.latitudeOrigin = findParameterValue(projectionNode, "scale_factor");
			cParameter.falseNorthing = findParameterValue(projectionNode, "latitude_of_center");

			cParameter.projectionOffsetY = findParameterValue(projectionNode, "azimuth");
			cParameter.standardParallel1 = findParameterValue(projectionNode, "pseudo_standard_parallel_1");
		}
        else
        {
            // A projection name that is not handled also yields null, so this config is discarded.
            cParameter.projectCode = szProjection;
            
			return null;
        }

        cParameter.projectCode = szProjection;
 
		// A negative value gets 360 added once: −3 becomes 357. The two offsets below are treated
		// the same way.
		if (cParameter.falseEasting < 0)
		{
            cParameter.falseEasting += 360;
		}
		if (cParameter.projectionOffsetY < 0)
		{
			cParameter.projectionOffsetY += 360;
		}
		if (cParameter.projectionOffsetZ < 0)
		{
			cParameter.projectionOffsetZ += 360;
		}

		// 七参数
		WktNode wgsNode = findNode(rootNode, "TOWGS84");
		if (wgsNode != null)
		{
            cParameter.datumEnabled = true;

			cRecord.split(wgsNode.value, ",");
            cParameter.datumDx   = cRecord.getDouble(0);
            cParameter.datumDy   = cRecord.getDouble(1);
            cParameter.datumDz   = cRecord.getDouble(2);
            cParameter.datumRx   = cRecord.getDouble(3);
            cParameter.datumRy  = cRecord.getDouble(4);
            cParameter.datumRz   = cRecord.getDouble(5);
            cParameter.datumScalePpm = cRecord.getDouble(6);
		}
		else
		{
            cParameter.datumEnabled = false;
		}
		return cParameter;
	}
}
