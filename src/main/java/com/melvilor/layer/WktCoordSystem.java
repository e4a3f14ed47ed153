/*
 * Reads and writes a coordinate system as one bracketed, WKT-style text. writeWkt serialises the
 * ellipsoid, the projection and the optional datum, four-parameter, vertical, offset, grid and
 * geoid settings held in the instance fields. loadProjection parses such text back into those same
 * fields. Parsing first strips unquoted spaces, then splitTopLevel and parseNode build a tree of
 * WktNode objects keyed by the text before each '['. findNode walks that tree depth-first, and
 * findParameterDouble and findParameterString pull named PARAMETER values from a node's direct
 * children. loadProjection clears every field before it reads, and the getters and setters expose
 * the fields between a load and a write.
 */
package com.melvilor.layer;

import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.VerticalMode;
import com.melvilor.coordconvert.tagCorrectParameter;
import com.melvilor.coordconvert.tagDatumTransformParameter;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagHeightFitParameter;
import com.melvilor.coordconvert.tagHorizontalTransformParameter;
import com.melvilor.coordconvert.tagProjectParameter;
import com.melvilor.coordconvert.tagVerticalBalancingParameter;
import com.melvilor.coordconvert.tagVerticalTransformParameter;
import com.melvilor.software.settings.SettingsStore;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WktCoordSystem {
	
    /**
     * These fields are the only state the reader and writer share. writeWkt needs m_ellipsoid to
     * be non-null and writes a PROJCS only when m_project is non-null. A transform field that is
     * null, or whose mode is its NULL value, is left out of the output.
     */
    private String		  m_strProjectName = "";
    private tagEllipsoidParameter m_ellipsoid = null;
    private tagProjectParameter m_project = null;
    private tagDatumTransformParameter m_datumTranstrom = null;
    private tagHorizontalTransformParameter m_horizontalTranstrom = null;
    private tagVerticalTransformParameter m_verticalTranstrom = null;
    private tagCorrectParameter m_correctParameter = null;

    /**
     * One parsed element. keyword is the text before its first '[', value is everything inside its
     * outer brackets with quotes removed, and children holds only the bracketed elements found at
     * the top level of value.
     */
    private class WktNode {
    	public String keyword = "";
    	public String value = "";
    	public List<WktNode> children = new ArrayList<WktNode>();
    }
    
    /**
     * Copies the characters that lie inside at least one bracket level and drops every '"'. The
     * opening '[' is tested after the append and the closing ']' before it, so the outermost pair
     * is excluded. Example: A["x",B[1]] gives x,B[1]. The 'A' and the first '[' are skipped at
     * level 0, ']' after 1 drops to level 1 and is kept, and the last ']' drops to 0 and is
     * skipped.
     */
    private String extractBracketContent(final String str) {
        StringBuffer sb = new StringBuffer();
        int lvl = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '"') continue;
            if (str.charAt(i) == ']') lvl--;
            if (lvl > 0) sb.append(str.charAt(i));
            if (str.charAt(i) == '[') lvl++;
        }
        return sb.toString();
    }

    /**
     * Returns the text with every space outside double quotes removed. Spaces inside quotes stay.
     */
    private String removeUnquotedSpaces(final String str) {
        StringBuffer sb = new StringBuffer();
        boolean bQuoted = false;
        for (int i = 0; i < str.length(); i++) {
            // The quote test comes before the space test, so a '"' flips the state and is still
            // appended.
            if (str.charAt(i) == '"') bQuoted = !bQuoted;
            if (str.charAt(i) == ' ' && !bQuoted) continue;
            sb.append(str.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Splits on commas at bracket depth 0 only and always adds the trailing part. Example:
     * x,B[1,2],C[3] gives [x, B[1,2], C[3]]. An empty string gives one empty part, and ",," gives
     * empty parts between the commas.
     */
    private List<String> splitTopLevel(final String str) {
        List<String> parts = new ArrayList<String>();
        StringBuffer sb = new StringBuffer();
        int lvl = 0;
        for (int i = 0; i < str.length(); i++) {
            if (lvl == 0 && str.charAt(i) == ',') {
                parts.add(sb.toString());
                sb = new StringBuffer();
                continue;
            }
            if (str.charAt(i) == '[') lvl++;
            if (str.charAt(i) == ']') lvl--;
            sb.append(str.charAt(i));
        }
        parts.add(sb.toString());
        return parts;
    }

    /**
     * Builds a node and its subtree recursively. A part with no '[' (a bare name, a number or an
     * empty string) returns null and is not added as a child. Example: SPHEROID[a,1,2] gives
     * keyword SPHEROID, value a,1,2 and no children.
     */
    private WktNode parseNode(final String str) {
        if (str.indexOf('[') < 0) return null;

        WktNode node = new WktNode();
        node.keyword = str.substring(0, str.indexOf('['));
        node.value   = extractBracketContent(str);

        List<String> parts = splitTopLevel(node.value);
        for (int i = 0; i < parts.size(); i++) {
            WktNode child = parseNode(parts.get(i));
            if (child != null) node.children.add(child);
        }
        return node;
    }

    /**
     * Writes the fields as one bracketed text and returns true after commit. It returns false if
     * m_ellipsoid is null or the file cannot be opened. Any existing file is deleted before the
     * ellipsoid check, so a call with no ellipsoid still removes it.
     */
    public boolean	writeWkt(final String strFilePathName) {
		com.melvilor.base.SafeFileWriter fo = new com.melvilor.base.SafeFileWriter(strFilePathName);
		if (fo.exists())
			fo.deleteFile();
		
		if (m_ellipsoid == null)
			return false;
			
		if (!fo.openForWrite())
			return false;

		String szTemp = "";
		// With no projection, only a closed GEOGCS element is written and szTemp is cleared.
		// loadProjection returns false for such text because it finds no PROJCS.
		if (m_project == null) {
			szTemp = StringUtils.format2("GEOGCS[\"%s\",DATUM[\"%s\",SPHEROID[\"%s\",%s,%s]],PRIMEM[\"Greenwich\",0],UNIT[\"Degree\",0.017453292519943295]]",
					m_ellipsoid.getName(),
					m_ellipsoid.getName(),
					m_ellipsoid.getName(), 
					StringUtils.formatFixed(m_ellipsoid.getSemiMajorAxis(), 4),
					StringUtils.formatDecimals(m_ellipsoid.getFlattening(), 10, true));
			
			fo.writeString(szTemp);
			szTemp = "";
		}
		else {
			// This header closes SPHEROID, DATUM and GEOGCS but leaves PROJCS open. The PROJECTION
			// and PARAMETER entries below are appended inside it.
			szTemp = StringUtils.format2("PROJCS[\"%s\",GEOGCS[\"%s\",DATUM[\"%s\",SPHEROID[\"%s\",%s,%s]],PRIMEM[\"Greenwich\",0],UNIT[\"Degree\",0.017453292519943295]]",
					m_strProjectName,
					m_ellipsoid.getName(),
					m_ellipsoid.getName(),
					m_ellipsoid.getName(), 
					StringUtils.formatFixed(m_ellipsoid.getSemiMajorAxis(), 4),
					StringUtils.formatDecimals(m_ellipsoid.getFlattening(), 10, true));

			fo.writeString(szTemp);
			szTemp = "";

			// PRJ_TRANSVERSE_MERCATOR_SOUTH, PRJ_UTM and ProjectType_Gauss are all written as
			// Transverse_Mercator, and loadProjection reads that name back as
			// PRJ_TRANSVERSE_MERCATOR.
			switch (m_project.getType()) {
			case PRJ_TRANSVERSE_MERCATOR:	
			case PRJ_TRANSVERSE_MERCATOR_SOUTH:
			case PRJ_LAMBERT_CONFORMAL_CONIC_1SP:	
			case PRJ_UTM:	
			case ProjectType_Gauss:
			case PRJ_STEREA:
				{
					if (m_project.getType() == ProjectionType.PRJ_LAMBERT_CONFORMAL_CONIC_1SP)
						szTemp += ",PROJECTION[\"Lambert_Conformal_Conic_1SP\"]";
					else if (m_project.getType() == ProjectionType.PRJ_STEREA)
						szTemp += ",PROJECTION[\"Oblique_Stereographic\"]";
					else
						szTemp += ",PROJECTION[\"Transverse_Mercator\"]";
					
					szTemp += StringUtils.format2(",PARAMETER[\"latitude_of_origin\",%s]", StringUtils.formatDecimals(m_project.getReferenceLatitude(), 8, true));
					szTemp += StringUtils.format2(",PARAMETER[\"central_meridian\",%s]", StringUtils.formatDecimals(m_project.getCentralMeridian(), 8, true));
					szTemp += StringUtils.format2(",PARAMETER[\"scale_factor\",%s]", StringUtils.formatDecimals(m_project.getTK(), 8, true));
					szTemp += StringUtils.format2(",PARAMETER[\"false_easting\",%s]", StringUtils.formatDecimals(m_project.getTE(), 4, true));
					szTemp += StringUtils.format2(",PARAMETER[\"false_northing\",%s]", StringUtils.formatDecimals(m_project.getTN(), 4, true));
					szTemp += ",UNIT[\"Meter\",1]";
				}
				break;
			case PRJ_LAMBERT_CONFORMAL_CONIC_2SP:
				{
					szTemp += ",PROJECTION[\"Lambert_Conformal_Conic_2SP\"]";
					szTemp += StringUtils.format2(",PARAMETER[\"latitude_of_origin\",%s]", StringUtils.formatDecimals(m_project.getReferenceLatitude(), 8, true));
					szTemp += StringUtils.format2(",PARAMETER[\"central_meridian\",%s]", StringUtils.formatDecimals(m_project.getCentralMeridian(), 8, true));
					szTemp += StringUtils.format2(",PARAMETER[\"false_easting\",%s]", StringUtils.formatDecimals(m_project.getTE(), 4, true));
					szTemp += StringUtils.format2(",PARAMETER[\"false_northing\",%s]", StringUtils.formatDecimals(m_project.getTN(), 4, true));
					szTemp += StringUtils.format2(",PARAMETER[\"standard_parallel_1\",%s]", StringUtils.formatDecimals(m_project.getParallel1(), 8, true));
					szTemp += StringUtils.format2(",PARAMETER[\"standard_parallel_2\",%s]", StringUtils.formatDecimals(m_project.getParallel2(), 8, true));
					szTemp += ",UNIT[\"Meter\",1]";
				}
				break;
				
			// Both oblique types share one name. On load the azimuth and grid_angle values decide
			// whether the type becomes PRJ_SOMERC or PRJ_OMERC.
			case PRJ_OMERC:
			case PRJ_SOMERC:	
				{
					szTemp += ",PROJECTION[\"Oblique_Mercator\"]";
					szTemp += StringUtils.format2(",PARAMETER[\"latitude_of_center\",%s]", StringUtils.formatDecimals(m_project.getReferenceLatitude(), 8, true));
					szTemp += StringUtils.format2(",PARAMETER[\"longitude_of_center\",%s]", StringUtils.formatDecimals(m_project.getCentralMeridian(), 8, true));
					szTemp += StringUtils.format2(",PARAMETER[\"false_easting\",%s]", StringUtils.formatDecimals(m_project.getTE(), 4, true));
					szTemp += StringUtils.format2(",PARAMETER[\"false_northing\",%s]", StringUtils.formatDecimals(m_project.getTN(), 4, true));
					szTemp += StringUtils.format2(",PARAMETER[\"azimuth\",%s]", StringUtils.formatDecimals(m_project.getAzimuth(), 8, true));
					szTemp += StringUtils.format2(",PARAMETER[\"grid_angle\",%s]", StringUtils.formatDecimals(m_project.getGridAngle(), 8, true));
					szTemp += ",UNIT[\"Meter\",1]";
				}
				break;
				
			case PRJ_CASSINI:	
				{
					szTemp += ",PROJECTION[\"Cassini_Soldner\"]";
					szTemp += StringUtils.format2(",PARAMETER[\"latitude_of_origin\",%s]", StringUtils.formatDecimals(m_project.getReferenceLatitude(), 8, true));
					szTemp += StringUtils.format2(",PARAMETER[\"central_meridian\",%s]", StringUtils.formatDecimals(m_project.getCentralMeridian(), 8, true));
					szTemp += StringUtils.format2(",PARAMETER[\"false_easting\",%s]", StringUtils.formatDecimals(m_project.getTE(), 4, true));
					szTemp += StringUtils.format2(",PARAMETER[\"false_northing\",%s]", StringUtils.formatDecimals(m_project.getTN(), 4, true));
					szTemp += ",UNIT[\"Meter\",1]";
				}
				break;
				
			case PRJ_KROVAK:	
				{
					szTemp += ",PROJECTION[\"Krovak_Oblique_Conic_Conformal\"]";
					szTemp += StringUtils.format2(",PARAMETER[\"latitude_of_center\",%s]", StringUtils.formatDecimals(m_project.getReferenceLatitude(), 8, true));
					szTemp += StringUtils.format2(",PARAMETER[\"longitude_of_center\",%s]", StringUtils.formatDecimals(m_project.getCentralMeridian(), 8, true));
					szTemp += StringUtils.format2(",PARAMETER[\"scale_factor\",%s]", StringUtils.formatDecimals(m_project.getTK(), 8, true));
					szTemp += StringUtils.format2(",PARAMETER[\"false_easting\",%s]", StringUtils.formatDecimals(m_project.getTE(), 4, true));
					szTemp += StringUtils.format2(",PARAMETER[\"false_northing\",%s]", StringUtils.formatDecimals(m_project.getTN(), 4, true));
					szTemp += StringUtils.format2(",PARAMETER[\"pseudo_standard_parallel_1\",%s]", StringUtils.formatDecimals(m_project.getParallel1(), 8, true));
					szTemp += StringUtils.format2(",PARAMETER[\"azimuth\",%s]", StringUtils.formatDecimals(m_project.getAzimuth(), 8, true));
					szTemp += ",UNIT[\"Meter\",1]";
				}
				break;

			// Any other projection type adds no PROJECTION or PARAMETER entries. Only the closing
			// bracket below is written.
			default:
				break;
			}
			// This closes the PROJCS bracket opened by the header. TRANSFORM, GRID and GEOID
			// written below therefore sit at the top level of the text, and loadProjection looks
			// for them from the root node, not inside PROJCS.
			szTemp += "]";
				
			fo.writeString(szTemp);

			// The TRANSFORM block is opened only for a datum, horizontal, vertical or offset
			// transform.
			if ((m_datumTranstrom != null && m_datumTranstrom.getMode() != DatumType.TYPE_DATUM_NULL) ||
				(m_horizontalTranstrom != null && m_horizontalTranstrom.getMode() != HorizontalType.TYPE_HORIZONTAL_NULL) ||
				(m_verticalTranstrom != null && m_verticalTranstrom.getMode() != VerticalMode.TYPE_VERTUCAL_NULL) ||
				(m_correctParameter != null && m_correctParameter.isEnabled()))
			{
				szTemp = "";
				// Each sub-block is written as soon as it is built and szTemp is reset. This flag
				// puts a comma before the next sub-block so splitTopLevel can separate them.
				boolean bNeedSplitComma = false;
				// The leading comma separates TRANSFORM from the closed PROJCS element at the top
				// level.
				szTemp += StringUtils.format2(",TRANSFORM[");

				if (m_datumTranstrom != null && m_datumTranstrom.getMode() != DatumType.TYPE_DATUM_NULL) {
					String szTransformName = "";
					switch (m_datumTranstrom.getMode()) {
					case TYPE_DATUM_BURSA:
						szTransformName = "BURSA";
						break;
					case TYPE_DATUM_BURSA_ORIGIN:
						szTransformName = "BURSA_ORIGIN";
						break;
					case TYPE_DATUM_BURSA_STRICT:
						szTransformName = "BURSA_STRICT";
						break;
					case TYPE_DATUM_HELMERT:
						szTransformName = "HELMERT";
						break;
					case TYPE_DATUM_HELMERT_ORIGIN:
						szTransformName = "HELMERT_ORIGIN";
						break;
					case TYPE_DATUM_MOLODENSKY:
						szTransformName = "MOLODENSKY";
						break;
					default:
						szTransformName = "DISABLE";
						break;
					}
					szTemp += StringUtils.format2("SEVEN-PARAMETER[\"%s\"", szTransformName);
					// Translations and origins get 4 decimals, rotations 10 and scale 12.
					// loadProjection reads these values back unchanged, with no unit conversion.
					szTemp += StringUtils.format2(",PARAMETER[\"DeltaX\",%.4f],PARAMETER[\"DeltaY\",%.4f],PARAMETER[\"DeltaZ\",%.4f]", m_datumTranstrom.getDX(), m_datumTranstrom.getDY(), m_datumTranstrom.getDZ());
					szTemp += StringUtils.format2(",PARAMETER[\"DeltaAlpha\",%.10f],PARAMETER[\"DeltaBeta\",%.10f],PARAMETER[\"DeltaGamma\",%.10f]", m_datumTranstrom.getRX(), m_datumTranstrom.getRY(), m_datumTranstrom.getRZ());
					szTemp += StringUtils.format2(",PARAMETER[\"Scale\",%.12f]", m_datumTranstrom.getK());
					szTemp += StringUtils.format2(",PARAMETER[\"OriginalX\",%.4f],PARAMETER[\"OriginalY\",%.4f],PARAMETER[\"OriginalZ\",%.4f]]", m_datumTranstrom.getX0(), m_datumTranstrom.getY0(), m_datumTranstrom.getZ0());
					fo.writeString(szTemp);
					szTemp = "";

					bNeedSplitComma = true;
				}
				
				if (m_horizontalTranstrom != null && m_horizontalTranstrom.getMode() != HorizontalType.TYPE_HORIZONTAL_NULL) {
					if (bNeedSplitComma)
						szTemp += ",";

					// Inside this branch the mode is never the NULL value, so the name is always
					// ENABLE. loadProjection ignores the name beyond DISABLE and derives the mode
					// from the origin values.
					String szTransformName = m_horizontalTranstrom.getMode() != HorizontalType.TYPE_HORIZONTAL_NULL ? "ENABLE" : "DISABLE";

					szTemp += StringUtils.format2("FOUR-PARAMETER[\"%s\"", szTransformName);					
					szTemp += StringUtils.format2(",PARAMETER[\"Translate_Northing\",%.4f],PARAMETER[\"Translate_Easting\",%.4f]", m_horizontalTranstrom.getDN(), m_horizontalTranstrom.getDE());
					szTemp += StringUtils.format2(",PARAMETER[\"Rotation\",%.10f],PARAMETER[\"Scale\",%.10f]", m_horizontalTranstrom.getCa(), m_horizontalTranstrom.getCk());
					szTemp += StringUtils.format2(",PARAMETER[\"Original_Northing\",%.4f],PARAMETER[\"Original_Easting\",%.4f]]", m_horizontalTranstrom.getOrgN(), m_horizontalTranstrom.getOrgE());
					fo.writeString(szTemp);
					szTemp = "";

					bNeedSplitComma = true;
				}

				if (m_verticalTranstrom != null && m_verticalTranstrom.getMode() != VerticalMode.TYPE_VERTUCAL_NULL) {
					if (bNeedSplitComma)
						szTemp += ",";

					String szTransformName = "";
					switch (m_verticalTranstrom.getMode()) {
					case TYPE_VERTUCAL_FIX_HEIGHT:
						szTransformName = "FIX_HEIGHT";
						break;
					case TYPE_VERTUCAL_PLANE:
						szTransformName = "PLANE";
						break;
					case TYPE_VERTUCAL_STRIP:
						szTransformName = "STRIP";
						break;
					case TYPE_VERTUCAL_SURFACE:
						szTransformName = "SURFACE";
						break;
					case TYPE_VERTUCAL_TGO:
						szTransformName = "TGO";
						break;
					default:
						szTransformName = "DISABLE";
						break;
					}
					szTemp += StringUtils.format2("VERTICAL-PARAMETER[\"%s\"", szTransformName);					
					
					// TGO writes the balancing origin, DeltaH and slopes. Every other mode writes
					// the A0 to A5 fit coefficients and their origin. loadProjection uses the same
					// split.
					if (m_verticalTranstrom.getMode() == VerticalMode.TYPE_VERTUCAL_TGO) {
						tagVerticalBalancingParameter verBalancing = m_verticalTranstrom.getVerBalancing();
						
						szTemp += StringUtils.format2(",PARAMETER[\"Original_Northing\",%.4f],PARAMETER[\"Original_Easting\",%.4f]", verBalancing.getOrgN(), verBalancing.getOrgE());
						szTemp += StringUtils.format2(",PARAMETER[\"DeltaH\",%.4f]", verBalancing.getDH());
						szTemp += StringUtils.format2(",PARAMETER[\"Slope_Northing\",%.8f],PARAMETER[\"Slope_Easting\",%.12f]]", verBalancing.getNorthSlope(), verBalancing.getEastSlope());
					}
					else {
						tagHeightFitParameter heightFit = m_verticalTranstrom.getHeightFit();
						
						szTemp += StringUtils.format2(",PARAMETER[\"A0\",%.4f],PARAMETER[\"A1\",%.8f],PARAMETER[\"A2\",%.8f],PARAMETER[\"A3\",%.12f]", heightFit.getA0(), heightFit.getA1(), heightFit.getA2(), heightFit.getA3());
						szTemp += StringUtils.format2(",PARAMETER[\"A4\",%.12f],PARAMETER[\"A5\",%.12f],PARAMETER[\"Original_Northing\",%.4f],PARAMETER[\"Original_Easting\",%.4f]]", heightFit.getA4(), heightFit.getA5(), heightFit.getN0(), heightFit.getE0());
					}
					fo.writeString(szTemp);
					szTemp = "";

					bNeedSplitComma = true;
				}
				
				if (m_correctParameter != null && m_correctParameter.isEnabled()) {
					if (bNeedSplitComma)
						szTemp += ",";

					// Always ENABLE here, and loadProjection creates the offset parameters only
					// for that exact name.
					String szTransformName = m_correctParameter.isEnabled() ? "ENABLE" : "DISABLE";

					szTemp += StringUtils.format2("OFFSET-PARAMETER[\"%s\"", szTransformName);					
					// This block is not written here. It stays in szTemp and is flushed together
					// with the closing bracket of TRANSFORM.
					szTemp += StringUtils.format2(",PARAMETER[\"DeltaN\",%.4f],PARAMETER[\"DeltaE\",%.4f],PARAMETER[\"DeltaH\",%.4f]]", m_correctParameter.getDN(), m_correctParameter.getDE(), m_correctParameter.getDh());
				}

				szTemp += "]";
				fo.writeString(szTemp);
			}
			
			// The reset keeps TRANSFORM text, which is already written, out of the final write, so
			// that write carries only GRID and GEOID.
			szTemp = "";

			// GRID and GEOID are written after TRANSFORM, still inside PROJCS, and are flushed by
			// the final write below. The file path goes inside quotes, so loadProjection keeps
			// any spaces in it.
			if (m_horizontalTranstrom != null && !m_horizontalTranstrom.getGridFile().isEmpty()) {
				String szTransformName = !m_horizontalTranstrom.getGridFile().isEmpty() ? "ENABLE" : "DISABLE";
				// The result looks like ,GRID[ENABLE,PARAMETER["grid_file","path"]]. Because of
				// the guard, the name here is always ENABLE.
				szTemp += StringUtils.format2(",GRID[%s,PARAMETER[\"grid_file\",\"%s\"]]", szTransformName, m_horizontalTranstrom.getGridFile());
			}
				
			if (m_verticalTranstrom != null && !m_verticalTranstrom.getGeoidFile().isEmpty()) {
				String szTransformName = m_verticalTranstrom.getGeoidFile().isEmpty() ? "DISABLE" : "ENABLE";
				szTemp += StringUtils.format2(",GEOID[%s,PARAMETER[\"geoid_file\",\"%s\"]]", szTransformName, m_verticalTranstrom.getGeoidFile());
			}
		
		}

		// In the GEOGCS-only branch szTemp is empty here. In the PROJCS branch it holds only the
		// GRID and GEOID text.
		fo.writeString(szTemp);

		fo.commit();
		
		return true;
    }

	public tagCorrectParameter getCorrectParameter() {
		return m_correctParameter;
	}

	public tagDatumTransformParameter getDatumTransformParameter() {
		return m_datumTranstrom;
	}

	public tagEllipsoidParameter getEllipsoidParameter() {
		return m_ellipsoid;
	}

	public tagHorizontalTransformParameter getHorizontalTransformParameter() {
		return m_horizontalTranstrom;
	}

	public String getProjectName() {
		return m_strProjectName;
	}
	
	/**
	 * Looks only at direct children with keyword PARAMETER. It splits each one's value on commas
	 * and returns the second field of the first entry whose first field matches strName
	 * case-insensitively. Example: a value of scale_factor,0.9996 returns 0.9996. The quotes were
	 * already removed by extractBracketContent. It returns "" for a null node or no match.
	 */
	public String findParameterString(WktNode pParameter, final String strName) {
		if (pParameter == null)
			return "";
		
		for (int i = 0; i < pParameter.children.size(); i++) {
			WktNode pNode = pParameter.children.get(i);
			if (pNode.keyword.equalsIgnoreCase("PARAMETER")) {
				DelimitedRecord csv = new DelimitedRecord();
				csv.split(pNode.value, ",");
				if (strName.equalsIgnoreCase(csv.getString(0)))
					return csv.getString(1);
			}
		}
		return "";
	}

	/**
	 * This is the numeric form of findParameterString. A missing parameter or a null node gives
	 * 0.0, so every parameter absent from the file loads as zero.
	 */
	public double findParameterDouble(WktNode pParameter, final String strName) {
		if (pParameter == null)
			return 0.0;
		
		for (int i = 0; i < pParameter.children.size(); i++) {
			WktNode pNode = pParameter.children.get(i);
			if (pNode.keyword.equalsIgnoreCase("PARAMETER")) {
				DelimitedRecord csv = new DelimitedRecord();
				csv.split(pNode.value, ",");
				if (strName.equalsIgnoreCase(csv.getString(0)))
					return csv.getDouble(1);
			}
		}
		return 0.0;
	}

	public tagProjectParameter getProjectParameter() {
		return m_project;
	}
	
	/**
	 * Searches depth-first in pre-order, starting with pParent itself, and returns the first node
	 * whose keyword matches case-insensitively, or null if none does.
	 */
	public WktNode findNode(WktNode pParent, final String strName) {
		if (pParent == null)
			return null;
		
		if (pParent.keyword.equalsIgnoreCase(strName))
			return pParent;
		
		for (int i = 0; i < pParent.children.size(); i++) {
			WktNode pNode = findNode(pParent.children.get(i), strName);
			if (pNode != null)
				return pNode;
		}
		return null;
	}

	public tagVerticalTransformParameter getVerticalTransformParameter() {
		return m_verticalTranstrom;
	}

	/**
	 * Fills the fields from the text in the file and returns true on success. Every field is
	 * cleared first. On a failure, the fields already read before the failing step stay set and
	 * the rest stay null.
	 */
	public boolean	loadProjection(final String strFilePathName) {
		m_strProjectName = "";
		m_ellipsoid = null;
		m_project = null;
		m_datumTranstrom = null;
		m_horizontalTranstrom = null;
		m_verticalTranstrom = null;
		m_correctParameter = null;

		String m_wktString = "";
		ByteBufferReader fb = new ByteBufferReader();
		if (fb.open(strFilePathName, true))
		{
			// The charset is detected by the reader, with the configured file encoding passed in.
			// The bytes read are decoded with that charset.
			String szEncode = fb.detectCharset(SettingsStore.getInstance().getFileEncoding());
			byte[] temp1 = new byte[16384];
			int nSize = fb.readLineInto(temp1, true);
			if (nSize > 0) {
				try {
					// Only the first nSize bytes of the buffer are decoded. If the charset is
					// unsupported, the trace is printed, the string stays empty and the method
					// returns false below.
					m_wktString = new String(Arrays.copyOf(temp1, nSize), szEncode);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		else {
			m_project = null;
			return false;
		}
		
		if (m_wktString.isEmpty())
			return false;

		// Every space outside quotes is removed before parsing. Spaces inside quoted names and
		// file paths are kept.
		m_wktString = removeUnquotedSpaces(m_wktString);

		// The root node holds the whole string. Its children are the top-level elements, such as
		// PROJCS, TRANSFORM, GRID and GEOID as writeWkt lays them out.
		WktNode pParent = new WktNode();
		pParent.keyword = "root";
		pParent.value = m_wktString;

		List<String> parts = splitTopLevel(m_wktString);
        for (int i = 0; i < parts.size(); i++) {
            WktNode child = parseNode(parts.get(i));
            if (child != null) pParent.children.add(child);
        }
        
        DelimitedRecord csv = new DelimitedRecord();
        
        WktNode pProjcsNode = findNode(pParent, "PROJCS");
        if (pProjcsNode == null)
        	return false;
		
        // The name is the first comma field of the PROJCS value. Example: "My Proj",GEOGCS[...]
        // becomes My Proj,GEOGCS[...], so the name is My Proj. A value that starts with a comma is
        // kept whole.
        m_strProjectName = pProjcsNode.value;
        if (m_strProjectName.indexOf(',') > 0)
        	m_strProjectName = m_strProjectName.substring(0, m_strProjectName.indexOf(','));
		
		WktNode pNode = findNode(pProjcsNode, "SPHEROID");
        if (pNode == null)
        	return false;
        
        // The first SPHEROID found inside PROJCS must have exactly three fields: name, semi-major
        // axis and the value stored as flattening. Otherwise the method returns false with
        // m_ellipsoid still null.
        if (csv.split(pNode.value, ",") != 3)
        	return false;
        
        m_ellipsoid = new tagEllipsoidParameter();
        m_ellipsoid.setName(csv.getString(0));
        m_ellipsoid.setSemiMajorAxis(csv.getDouble(1));
        m_ellipsoid.setFlattening(csv.getDouble(2));

        // m_project is created before the PROJECTION check and set back to null if that check
        // fails. The name and ellipsoid read above stay set.
        m_project = new tagProjectParameter();

        pNode = findNode(pProjcsNode, "PROJECTION");
        if (pNode == null || pNode.value.isEmpty()) {
        	m_project = null;
        	return false;
        }
		
        String szActProjectName = pNode.value;
        if (szActProjectName.indexOf(',') > 0)
        	szActProjectName = szActProjectName.substring(0, szActProjectName.indexOf(','));
		// Each recognised name sets a type and reads only the parameters that writeWkt emits for
		// it. Missing parameters become 0.0.
		if (szActProjectName.equalsIgnoreCase("Lambert_Conformal_Conic_1SP")) {
			m_project.setType(ProjectionType.PRJ_LAMBERT_CONFORMAL_CONIC_1SP);
			
			m_project.setCentralMeridian(findParameterDouble(pProjcsNode, "central_meridian"));
			m_project.setTN(findParameterDouble(pProjcsNode, "false_northing"));
			m_project.setTE(findParameterDouble(pProjcsNode, "false_easting"));
			m_project.setTK(findParameterDouble(pProjcsNode, "scale_factor"));
			m_project.setReferenceLatitude(findParameterDouble(pProjcsNode, "latitude_of_origin"));
		} 
		else if (szActProjectName.equalsIgnoreCase("Lambert_Conformal_Conic_2SP")) {
			m_project.setType(ProjectionType.PRJ_LAMBERT_CONFORMAL_CONIC_2SP);
			
			m_project.setCentralMeridian(findParameterDouble(pProjcsNode, "central_meridian"));
			m_project.setReferenceLatitude(findParameterDouble(pProjcsNode, "latitude_of_origin"));
			m_project.setTN(findParameterDouble(pProjcsNode, "false_northing"));
			m_project.setTE(findParameterDouble(pProjcsNode, "false_easting"));
			m_project.setParallel1(findParameterDouble(pProjcsNode, "standard_parallel_1"));
			m_project.setParallel2(findParameterDouble(pProjcsNode, "standard_parallel_2"));
		} 
		else if (szActProjectName.equalsIgnoreCase("Oblique_Mercator") ||
				szActProjectName.equalsIgnoreCase("Hotine_Oblique_Mercator") ||
				szActProjectName.contains("Hotine_Oblique_Mercator")) {
			m_project.setType(ProjectionType.PRJ_SOMERC);
			
			m_project.setCentralMeridian(findParameterDouble(pProjcsNode, "longitude_of_center"));
			m_project.setReferenceLatitude(findParameterDouble(pProjcsNode, "latitude_of_center"));
			m_project.setTN(findParameterDouble(pProjcsNode, "false_northing"));
			m_project.setTE(findParameterDouble(pProjcsNode, "false_easting"));
			m_project.setAzimuth(findParameterDouble(pProjcsNode, "azimuth"));
			m_project.setGridAngle(findParameterDouble(pProjcsNode, "grid_angle"));

            // PRJ_OMERC is chosen when the azimuth or the grid angle is neither 0 nor 90, within
            // 1e-10. Otherwise PRJ_SOMERC stays. Example: azimuth 90 and grid angle 90 stay
            // PRJ_SOMERC, while azimuth 45 switches to PRJ_OMERC.
            if ((Math.abs(m_project.getAzimuth() - 90.0) > 1e-10 && Math.abs(m_project.getAzimuth()) > 1e-10) ||
                (Math.abs(m_project.getGridAngle() - 90.0) > 1e-10 && Math.abs(m_project.getGridAngle()) > 1e-10))
            {
            	m_project.setType(ProjectionType.PRJ_OMERC);
            }
		} 
		else if (szActProjectName.equalsIgnoreCase("Oblique_Stereographic")) {
			m_project.setType(ProjectionType.PRJ_STEREA);

			m_project.setCentralMeridian(findParameterDouble(pProjcsNode, "central_meridian"));
			m_project.setTN(findParameterDouble(pProjcsNode, "false_northing"));
			m_project.setTE(findParameterDouble(pProjcsNode, "false_easting"));
			m_project.setTK(findParameterDouble(pProjcsNode, "scale_factor"));
			m_project.setReferenceLatitude(findParameterDouble(pProjcsNode, "latitude_of_origin"));
		} 
		else if (szActProjectName.equalsIgnoreCase("Cassini_Soldner")) {
			m_project.setType(ProjectionType.PRJ_CASSINI);

			m_project.setCentralMeridian(findParameterDouble(pProjcsNode, "central_meridian"));
			m_project.setTN(findParameterDouble(pProjcsNode, "false_northing"));
			m_project.setTE(findParameterDouble(pProjcsNode, "false_easting"));
			m_project.setReferenceLatitude(findParameterDouble(pProjcsNode, "latitude_of_origin"));
		} 
		else if (szActProjectName.equalsIgnoreCase("Krovak_Oblique_Conic_Conformal")) {
			m_project.setType(ProjectionType.PRJ_KROVAK);

			m_project.setTN(findParameterDouble(pProjcsNode, "false_northing"));
			m_project.setTE(findParameterDouble(pProjcsNode, "false_easting"));
			m_project.setTK(findParameterDouble(pProjcsNode, "scale_factor"));
			m_project.setCentralMeridian(findParameterDouble(pProjcsNode, "longitude_of_center"));
			m_project.setReferenceLatitude(findParameterDouble(pProjcsNode, "latitude_of_center"));
			m_project.setParallel1(findParameterDouble(pProjcsNode, "pseudo_standard_parallel_1"));
			m_project.setAzimuth(findParameterDouble(pProjcsNode, "azimuth"));
		} 
		else if (szActProjectName.equalsIgnoreCase("Transverse_Mercator")) {
			m_project.setType(ProjectionType.PRJ_TRANSVERSE_MERCATOR);

			m_project.setCentralMeridian(findParameterDouble(pProjcsNode, "central_meridian"));
			m_project.setTN(findParameterDouble(pProjcsNode, "false_northing"));
			m_project.setTE(findParameterDouble(pProjcsNode, "false_easting"));
			m_project.setTK(findParameterDouble(pProjcsNode, "scale_factor"));
			m_project.setReferenceLatitude(findParameterDouble(pProjcsNode, "latitude_of_origin"));
		} 
		else {
			// 默认为 高斯-克吕格投影
			m_project.setType(ProjectionType.PRJ_TRANSVERSE_MERCATOR);

			m_project.setCentralMeridian(findParameterDouble(pProjcsNode, "central_meridian"));
			m_project.setTN(findParameterDouble(pProjcsNode, "false_northing"));
			m_project.setTE(findParameterDouble(pProjcsNode, "false_easting"));
			m_project.setTK(findParameterDouble(pProjcsNode, "scale_factor"));
			m_project.setReferenceLatitude(findParameterDouble(pProjcsNode, "latitude_of_origin"));
		}
		
		// TOWGS84 is searched only inside PROJCS and needs at least three values. The rotations
		// are divided by 3600 and the scale by 1000000. Example: a rotation of 36 becomes 0.01 and
		// a scale of 1.5 becomes 0.0000015. A SEVEN-PARAMETER block found below replaces this
		// object.
		pNode = findNode(pProjcsNode, "TOWGS84");
		if (pNode != null && (csv.split(pNode.value, ",") >= 3))
		{
			m_datumTranstrom = new tagDatumTransformParameter();
			m_datumTranstrom.setMode(DatumType.TYPE_DATUM_HELMERT);
			m_datumTranstrom.setDX(csv.getDouble(0));
			m_datumTranstrom.setDY(csv.getDouble(1));
			m_datumTranstrom.setDZ(csv.getDouble(2));
			m_datumTranstrom.setRX(csv.getDouble(3) / 3600.0);
			m_datumTranstrom.setRY(csv.getDouble(4) / 3600.0);
			m_datumTranstrom.setRZ(csv.getDouble(5) / 3600.0);
			m_datumTranstrom.setK(csv.getDouble(6) / 1000000.0);
		}

		// TRANSFORM is searched from the root, matching where writeWkt places it after the closed
		// PROJCS.
		pNode = findNode(pParent, "TRANSFORM");
		if (pNode != null) {
			WktNode pSubNode = findNode(pNode, "SEVEN-PARAMETER");
			if (pSubNode != null) {
				String szTransformName = pSubNode.value;
				if (szTransformName.indexOf(',') > 0)
					szTransformName = szTransformName.substring(0, szTransformName.indexOf(','));
				// A DISABLE name skips the block and leaves any TOWGS84 result in place. Unlike
				// TOWGS84, the rotations and scale here are stored as read, with no conversion.
				if (!szTransformName.equalsIgnoreCase("DISABLE")) {					
					m_datumTranstrom = new tagDatumTransformParameter();
					
					if (szTransformName.equalsIgnoreCase("BURSA")) {
						m_datumTranstrom.setMode(DatumType.TYPE_DATUM_BURSA);						
					} else if (szTransformName.equalsIgnoreCase("BURSA_ORIGIN")) {
						m_datumTranstrom.setMode(DatumType.TYPE_DATUM_BURSA_ORIGIN);						
					} else if (szTransformName.equalsIgnoreCase("BURSA_STRICT")) {
						m_datumTranstrom.setMode(DatumType.TYPE_DATUM_BURSA_STRICT);
					} else if (szTransformName.equalsIgnoreCase("HELMERT")) {
						m_datumTranstrom.setMode(DatumType.TYPE_DATUM_HELMERT);
					} else if (szTransformName.equalsIgnoreCase("HELMERT_ORIGIN")) {
						m_datumTranstrom.setMode(DatumType.TYPE_DATUM_HELMERT_ORIGIN);
					} else if (szTransformName.equalsIgnoreCase("MOLODENSKY")) {
						m_datumTranstrom.setMode(DatumType.TYPE_DATUM_MOLODENSKY);
					} 
					
					m_datumTranstrom.setDX(findParameterDouble(pSubNode, "DeltaX"));
					m_datumTranstrom.setDY(findParameterDouble(pSubNode, "DeltaY"));
					m_datumTranstrom.setDZ(findParameterDouble(pSubNode, "DeltaZ"));
					m_datumTranstrom.setRX(findParameterDouble(pSubNode, "DeltaAlpha"));
					m_datumTranstrom.setRY(findParameterDouble(pSubNode, "DeltaBeta"));
					m_datumTranstrom.setRZ(findParameterDouble(pSubNode, "DeltaGamma"));
					m_datumTranstrom.setK(findParameterDouble(pSubNode, "Scale"));
					m_datumTranstrom.setX0(findParameterDouble(pSubNode, "OriginalX"));
					m_datumTranstrom.setY0(findParameterDouble(pSubNode, "OriginalY"));
					m_datumTranstrom.setZ0(findParameterDouble(pSubNode, "OriginalZ"));
				}
			}
			
			pSubNode = findNode(pNode, "FOUR-PARAMETER");
			if (pSubNode != null) {
				String szTransformName = pSubNode.value;
				if (szTransformName.indexOf(',') > 0)
					szTransformName = szTransformName.substring(0, szTransformName.indexOf(','));
				if (!szTransformName.equalsIgnoreCase("DISABLE")) {					
					m_horizontalTranstrom = new tagHorizontalTransformParameter();
					
					m_horizontalTranstrom.setDN(findParameterDouble(pSubNode, "Translate_Northing"));
					m_horizontalTranstrom.setDE(findParameterDouble(pSubNode, "Translate_Easting"));
					m_horizontalTranstrom.setCa(findParameterDouble(pSubNode, "Rotation"));
					m_horizontalTranstrom.setCk(findParameterDouble(pSubNode, "Scale"));
					m_horizontalTranstrom.setOrgN(findParameterDouble(pSubNode, "Original_Northing"));
					m_horizontalTranstrom.setOrgE(findParameterDouble(pSubNode, "Original_Easting"));
					
					// The mode is derived, not read. It becomes TGO when abs(orgN) + abs(orgE)
					// exceeds 0.0001, and FOUR otherwise. Example: origins 0 and 0.00005 sum to
					// 0.00005, so the mode is FOUR.
					m_horizontalTranstrom.setMode(Math.abs(m_horizontalTranstrom.getOrgN()) +
							Math.abs(m_horizontalTranstrom.getOrgE()) > 0.0001 ? HorizontalType.TYPE_HORIZONTAL_TGO : HorizontalType.TYPE_HORIZONTAL_FOUR);					
				}
			}
					
			pSubNode = findNode(pNode, "VERTICAL-PARAMETER");
			if (pSubNode != null) {
				String szTransformName = pSubNode.value;
				if (szTransformName.indexOf(',') > 0)
					szTransformName = szTransformName.substring(0, szTransformName.indexOf(','));
				if (!szTransformName.equalsIgnoreCase("DISABLE")) {					
					m_verticalTranstrom = new tagVerticalTransformParameter();
					
					if (szTransformName.equalsIgnoreCase("FIX_HEIGHT")) {
						m_verticalTranstrom.setMode(VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT);
					} else if (szTransformName.equalsIgnoreCase("PLANE")) {
						m_verticalTranstrom.setMode(VerticalMode.TYPE_VERTUCAL_PLANE);
					} else if (szTransformName.equalsIgnoreCase("STRIP")) {
						m_verticalTranstrom.setMode(VerticalMode.TYPE_VERTUCAL_STRIP);
					} else if (szTransformName.equalsIgnoreCase("SURFACE")) {
						m_verticalTranstrom.setMode(VerticalMode.TYPE_VERTUCAL_SURFACE);
					} else if (szTransformName.equalsIgnoreCase("TGO")) {
						m_verticalTranstrom.setMode(VerticalMode.TYPE_VERTUCAL_TGO);
					} 
					
					// The parameter set matches what writeWkt wrote for the mode. The sub-object
					// is fetched, filled and stored back.
					if (m_verticalTranstrom.getMode() == VerticalMode.TYPE_VERTUCAL_TGO) {
						tagVerticalBalancingParameter verBalancing = m_verticalTranstrom.getVerBalancing();
						verBalancing.setOrgN(findParameterDouble(pSubNode, "Original_Northing"));
						verBalancing.setOrgE(findParameterDouble(pSubNode, "Original_Easting"));
						verBalancing.setDH(findParameterDouble(pSubNode, "DeltaH"));
						verBalancing.setNorthSlope(findParameterDouble(pSubNode, "Slope_Northing"));
						verBalancing.setEastSlope(findParameterDouble(pSubNode, "Slope_Easting"));
						m_verticalTranstrom.setVerBalancing(verBalancing);
					}
					else {
						tagHeightFitParameter heightFit = m_verticalTranstrom.getHeightFit();
						heightFit.setA0(findParameterDouble(pSubNode, "A0"));
						heightFit.setA1(findParameterDouble(pSubNode, "A1"));
						heightFit.setA2(findParameterDouble(pSubNode, "A2"));
						heightFit.setA3(findParameterDouble(pSubNode, "A3"));
						heightFit.setA4(findParameterDouble(pSubNode, "A4"));
						heightFit.setA5(findParameterDouble(pSubNode, "A5"));
						heightFit.setN0(findParameterDouble(pSubNode, "Original_Northing"));
						heightFit.setE0(findParameterDouble(pSubNode, "Original_Easting"));
						m_verticalTranstrom.setHeightFit(heightFit);
					}
				}
			}

			pSubNode = findNode(pNode, "OFFSET-PARAMETER");
			if (pSubNode != null) {
				String szTransformName = pSubNode.value;
				if (szTransformName.indexOf(',') > 0)
					szTransformName = szTransformName.substring(0, szTransformName.indexOf(','));
				// Unlike the other sub-blocks, which accept any name but DISABLE, the offset
				// parameters are created only for ENABLE.
				if (szTransformName.equalsIgnoreCase("ENABLE")) {					
					m_correctParameter = new tagCorrectParameter();
					m_correctParameter.setDN(findParameterDouble(pSubNode, "DeltaN"));
					m_correctParameter.setDE(findParameterDouble(pSubNode, "DeltaE"));
					m_correctParameter.setDh(findParameterDouble(pSubNode, "DeltaH"));
				}
			}
		}

		// GRID and GEOID are searched from the root, so the first match anywhere in the tree is
		// used. If no transform object exists yet, one is created only to hold the file path,
		// which comes back without its quotes.
		pNode = findNode(pParent, "GRID");
		if (pNode != null) {
			String szTransformName = pNode.value;
			if (szTransformName.indexOf(',') > 0)
				szTransformName = szTransformName.substring(0, szTransformName.indexOf(','));
			if (szTransformName.equalsIgnoreCase("ENABLE")) {					
				if (m_horizontalTranstrom == null)
					m_horizontalTranstrom = new tagHorizontalTransformParameter();
				m_horizontalTranstrom.setGridFile(findParameterString(pNode, "grid_file"));
			}
		}

		pNode = findNode(pParent, "GEOID");
		if (pNode != null) {
			String szTransformName = pNode.value;
			if (szTransformName.indexOf(',') > 0)
				szTransformName = szTransformName.substring(0, szTransformName.indexOf(','));
			if (szTransformName.equalsIgnoreCase("ENABLE")) {					
				if (m_verticalTranstrom == null)
					m_verticalTranstrom = new tagVerticalTransformParameter();
				m_verticalTranstrom.setGeoidFile(findParameterString(pNode, "geoid_file"));
			}
		}

		return true;
    }

	/**
	 * The setters store the given references directly, and writeWkt reads them on its next call. A
	 * null value leaves that part out of the output, except for the ellipsoid, whose null value
	 * makes writeWkt return false.
	 */
	public void setCorrectParameter(tagCorrectParameter correctParameter) {
		this.m_correctParameter = correctParameter;
	}

	public void setDatumTransformParameter(tagDatumTransformParameter datumTransformParameter) {
		this.m_datumTranstrom = datumTransformParameter;
	}

	public void setEllipsoidParameter(tagEllipsoidParameter ellipsoid) {
		this.m_ellipsoid = ellipsoid;
	}

	public void setHorizontalTransformParameter(tagHorizontalTransformParameter horizontalTransformParameter) {
		this.m_horizontalTranstrom = horizontalTransformParameter;
	}

	public void setProjectName(String projectName) {
		this.m_strProjectName = projectName;
	}

	public void setProjectParameter(tagProjectParameter projectParameter) {
		this.m_project =  projectParameter;
	}

	public void setVerticalTransformParameter(tagVerticalTransformParameter verticalTransformParameter) {
		this.m_verticalTranstrom = verticalTransformParameter;
	}


}
