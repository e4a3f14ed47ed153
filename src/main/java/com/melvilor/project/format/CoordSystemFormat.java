/*
 * Imports coordinate system definitions from several file layouts and registers each one with the
 * shared CoordSystemManager singleton. applyValue turns the numeric command into a FormatType2
 * value and sends the file name to one reader per layout: CCoordinateSystemManage, a property file
 * of Base64 entries, two XML layouts, a fixed-column text layout, a JSON-per-line layout, a layout
 * with one value per line, and a WKT projection file. Each reader fills a fresh
 * tagCoordinateSystemParameter and adds it to the manager, and several of them convert radian
 * angles to degrees and rescale some factors on the way. releaseResources rebuilds presetItems
 * with one entry per file type. The two public helpers at the end parse serialized systems
 * directly; they can save the user list and can apply a system to the current settings.
 */
package com.melvilor.project.format;

import android.util.Base64;
import android.util.Log;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.CCoordinateSystemManage;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.ItrfType;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.VerticalMode;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagCorrectParameter;
import com.melvilor.coordconvert.tagDatumTransformParameter;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagHeightFitParameter;
import com.melvilor.coordconvert.tagHorizontalTransformParameter;
import com.melvilor.coordconvert.tagItrfParameter;
import com.melvilor.coordconvert.tagProjectParameter;
import com.melvilor.coordconvert.tagVerticalBalancingParameter;
import com.melvilor.coordconvert.tagVerticalTransformParameter;
import com.melvilor.layer.WktCoordSystem;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemConfig;
import com.melvilor.setting.coordsystem.CoordSystemManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.EllipsoidLibrary;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CoordSystemFormat extends DataFormat
{
	/**
	 * Single shared instance, created lazily by getInstance; it stays null until the first call.
	 */
	protected static CoordSystemFormat	m_theInstance;
	
	/**
	 * Returns the shared instance. On first use it builds the instance and runs loadDefinition on
	 * it before returning, so every caller gets an instance whose definition has already been
	 * loaded.
	 */
	public static CoordSystemFormat getInstance()
	{
		if(m_theInstance == null)
		{
			m_theInstance = new CoordSystemFormat();
			
			m_theInstance.loadDefinition();
		}
		
		return m_theInstance;
	}
	
	@Override
	public boolean isAutoNamed()
	{
		// Reports that this format is not auto-named; the readers below name each system
		// themselves from the file contents, the file name or the current time.
		return false;
	}
	
	@Override
	public String getExportFolder()
	{
		// Export and project directories both resolve to the project manager's import directory.
		return ProjectManager.getInstance().getImportDir();
	}
	
	@Override
	public String getProjectDirectory()
	{
		return ProjectManager.getInstance().getImportDir();
	}
	

	@Override
	public boolean isAppendAllowed() 
	{
		// Appending is refused; a successful import adds a complete coordinate system through
		// CoordSystemManager.add.
		return false;
	}
	
	@Override
	public boolean validateValue(int index, String value)
	{
		// No column value is accepted, and getColumns below reports no columns to validate.
		return false;
	}
	
	@Override
	public ArrayList<FormatField> getColumns()
	{
		// A new empty list is built on every call, so no list instance is shared between callers.
		return new ArrayList<FormatField> ();
	}

	/**
	 * Clears presetItems and rebuilds it with seven entries, one each for the SYS, SYSX, SP, DC,
	 * CSP, PRJ and DAM file types, in that order. Every entry is selectable, has an empty field
	 * spec and a null separator, uses the same label, and stores its FormatType2 value in index.
	 * applyValue switches on FormatType2.fromValue of its command ID, so when an index comes back
	 * as the command ID it reaches the matching reader.
	 */
	@Override
	public void releaseResources()
	{
		// Clearing first means repeated calls do not pile up duplicate presets.
		this.presetItems.clear();
		
		// None of the readers in this class uses a field spec or separator, so these stay empty
		// and TYPE_NULL.
		FormatSetting formatSetting = new FormatSetting();
		
		formatSetting.selectable = true;
		formatSetting.index = FormatType2.FormatType_COORD_SYSTEM_SYS.getValue();
		
		formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_coord_system);
		formatSetting.fieldSpec = "";
		formatSetting.separator = SeparatorType.TYPE_NULL;
		formatSetting.fileType = FileType.TYPE_COORD_SYSTEM_SYS;
		
		this.presetItems.add(formatSetting);
		
		// Each entry gets a new FormatSetting object; reusing the previous one would leave several
		// list slots pointing at the same settings.
		formatSetting = new FormatSetting();
		
		formatSetting.selectable = true;
		formatSetting.index = FormatType2.FormatType_COORD_SYSTEM_SYSX.getValue();
		
		formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_coord_system);
		formatSetting.fieldSpec = "";
		formatSetting.separator = SeparatorType.TYPE_NULL;
		formatSetting.fileType = FileType.TYPE_COORD_SYSTEM_SYSX;
		
		this.presetItems.add(formatSetting);
		
		formatSetting = new FormatSetting();
				
		formatSetting.selectable = true;
		formatSetting.index = FormatType2.FormatType_COORD_SYSTEM_SP.getValue();
				
		formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_coord_system);
		formatSetting.fieldSpec = "";
		formatSetting.separator = SeparatorType.TYPE_NULL;
		formatSetting.fileType = FileType.TYPE_COORD_SYSTEM_SP;
				
		this.presetItems.add(formatSetting);
		
		formatSetting = new FormatSetting();
				
		formatSetting.selectable = true;
		formatSetting.index = FormatType2.FormatType_COORD_SYSTEM_DC.getValue();
				
		formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_coord_system);
		formatSetting.fieldSpec = "";
		formatSetting.separator = SeparatorType.TYPE_NULL;
		formatSetting.fileType = FileType.TYPE_COORD_SYSTEM_DC;
				
		this.presetItems.add(formatSetting);
		
		formatSetting = new FormatSetting();
				
		formatSetting.selectable = true;
		formatSetting.index = FormatType2.FormatType_COORD_SYSTEM_CSP.getValue();
				
		formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_coord_system);
		formatSetting.fieldSpec = "";
		formatSetting.separator = SeparatorType.TYPE_NULL;
		formatSetting.fileType = FileType.TYPE_COORD_SYSTEM_CSP;
		
		this.presetItems.add(formatSetting);
		
		formatSetting = new FormatSetting();
		
		formatSetting.selectable = true;
		formatSetting.index = FormatType2.FormatType_COORD_SYSTEM_PRJ.getValue();
				
		formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_coord_system);
		formatSetting.fieldSpec = "";
		formatSetting.separator = SeparatorType.TYPE_NULL;
		formatSetting.fileType = FileType.TYPE_COORD_SYSTEM_PRJ;
				
		this.presetItems.add(formatSetting);
		
		formatSetting = new FormatSetting();
		
		formatSetting.selectable = true;
		formatSetting.index = FormatType2.FormatType_COORD_SYSTEM_DAM.getValue();
				
		formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_coord_system);
		formatSetting.fieldSpec = "";
		formatSetting.separator = SeparatorType.TYPE_NULL;
		formatSetting.fileType = FileType.TYPE_COORD_SYSTEM_DAM;
		
		this.presetItems.add(formatSetting);
	}
	
	@Override
	public FormatType getFormatType() 
	{
		return FormatType.FORMAT_TYPE_COORD_SYSTEM_IMPORT;
	}

	@Override
	public boolean applyValue(int commandID, String fileName) 
	{		
		// FormatType2.fromValue maps the command number to the enum. A value with no case here
		// ends in default and the method returns false.
		switch (FormatType2.fromValue(commandID)) 
		{
		case FormatType_COORD_SYSTEM_SYS:
			{
				// SYS: CCoordinateSystemManage reads the file itself, and its parameter is
				// registered only when read succeeds. A failed read breaks out to the final return
				// false.
				CCoordinateSystemManage coordinateSystemManage = new CCoordinateSystemManage();
				if(coordinateSystemManage.read(fileName))
				{
					CoordSystemManager.getInstance().add(coordinateSystemManage.getCoordinateSystemParameter());
					return true;
				}
			}
			break;
		case FormatType_COORD_SYSTEM_SYSX:
			{
				// SYSX: [ParameterCount] gives n, and the keys [ParameterValue1] to
				// [ParameterValuen] each hold one Base64-encoded serialized system. The loop index
				// is zero-based, hence i+1 in the key; for n = 2 the loop reads [ParameterValue1]
				// and then [ParameterValue2].
				PropertyFile	propertyFile = new PropertyFile();
				
				if(propertyFile.load(fileName))
				{
					// A count of 0 skips the loop, and the method returns false even though the
					// file loaded.
					int nCount = propertyFile.getInt("[ParameterCount]");
					
					boolean bBackValue = false;
					
					for(int i = 0;i < nCount; ++i)
					{
						String strName = TextFormat.format2("[ParameterValue%d]", i+1);
						
						String strValue = propertyFile.getString(strName);
						
						tagCoordinateSystemParameter parameter = new tagCoordinateSystemParameter();
						
						// The decoded bytes become a String in the platform default charset, and
						// parseString fills the new parameter from that text.
						byte[] bytes = Base64.decode(strValue, Base64.NO_WRAP);
						
						parameter.parseString(new String(bytes));
						
						// Each entry is registered as soon as it is decoded, so an exception later
						// in the loop leaves the earlier entries added.
						CoordSystemManager.getInstance().add(parameter);
						
						bBackValue = true;
					}
					
					// True once at least one entry was added.
					return bBackValue;
					
				}	
			}
			// A load failure falls through to this break and the method returns false.
			break;
		// Each remaining type hands the file name to one reader and returns that reader's result
		// directly.
		case FormatType_COORD_SYSTEM_SP:
			return this.importSpXmlFile(fileName);
			
		case FormatType_COORD_SYSTEM_DC:
			return this.importDcFile(fileName);
			
		case FormatType_COORD_SYSTEM_CSP:
			return this.importCspXmlFile(fileName);
			
		case FormatType_COORD_SYSTEM_CDS:
			return this.importCdsFile(fileName);
			
		case FormatType_COORD_SYSTEM_DAM:
			return this.importDamFile(fileName);
			
		case FormatType_COORD_SYSTEM_PRJ:
			return this.importPrjFile(fileName);
			
		default:
			break;
		}
		
		
		return false;
	}
	
	/**
	 * Reads an XML file whose root holds exactly one CoordinateSystem element and builds a system
	 * from that element's child sections. Children are matched by node name in document order, and
	 * a section that appears twice is applied twice, so the later values win. Angles in this
	 * layout are radians and are stored as degrees. Returns false when no parser can be built, the
	 * file is missing or fails to parse, or the CoordinateSystem count is not one; otherwise it
	 * adds the system and returns true.
	 */
	private boolean importSpXmlFile(String fileName)
	{
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		
		// Keep external entities out of imported files where the parser supports it
		try
		{
			// Both features are set in one try block, so if the first setFeature throws, the
			// second is not attempted.
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (Exception e)
		{
			// feature not supported by this parser
		}
		    
	    DocumentBuilder docBuilder;
		
		try 
		{
			// A parser configuration failure ends the import with false and, unlike the parse
			// failures below, prints no stack trace.
			docBuilder = builderFactory.newDocumentBuilder();
		}
		catch (Exception e) 
		{
			return false;
		}
		
		// 实例化文件对象
		File xmlFile = new File(fileName);
		
		Document doc = null;
		try 
		{		
			// A missing file returns false before parse is called.
			if (!xmlFile.exists())
			{
				return false;
			}
		
		    // Any parse or I/O failure prints the stack trace and returns false, so doc is
		    // non-null after this block.
		    doc = docBuilder.parse(xmlFile);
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
		
		// 获得根节点  
		Element root = doc.getDocumentElement();
		
		// getElementsByTagName searches the root's descendants, not the root itself, so a file
		// whose root element is the CoordinateSystem node gives zero matches and is rejected. Two
		// or more matches are rejected as well; the method does not pick one.
		NodeList workerElementList = root.getElementsByTagName("CoordinateSystem");
		
		if (workerElementList.getLength() != 1)
		{
			return false;
		}

		tagCoordinateSystemParameter coordSystem = new tagCoordinateSystemParameter();

		// Only direct children are scanned. Text and comment nodes have names such as #text, which
		// match no branch, so each cast to Element below is applied only to a named element.
		NodeList nodeList = workerElementList.item(0).getChildNodes();

		for (int i = 0; i < nodeList.getLength(); ++i)
		{
			String strElementName = nodeList.item(i).getNodeName();

			if (strElementName.equals("Name"))
			{
				Element element = (Element) nodeList.item(i);

				// This value, like every text value read in this method, is trimmed before it is
				// stored or parsed.
				coordSystem.setName(element.getTextContent().trim());
			}
			else if (strElementName.equals("CoordinateSystem_EllipsoidParameter"))
			{
				// The ellipsoid held by coordSystem is filled and then set back. Axis becomes the
				// semi-major axis, and ReciprocalofFlatRate is passed to setFlattening exactly as
				// written.
				NodeList nodeListEllipsoid = nodeList.item(i).getChildNodes();

				tagEllipsoidParameter ellipsoid = coordSystem.getEllipsoidParam();

				for (int k = 0; k < nodeListEllipsoid.getLength(); ++k)
				{
					String strElementNameEllipsoid = nodeListEllipsoid.item(k).getNodeName();

					if (strElementNameEllipsoid.equals("Name"))
					{
						Element element = (Element) nodeListEllipsoid.item(k);

						ellipsoid.setName(element.getTextContent().trim());
					}
					else if (strElementNameEllipsoid.equals("Axis"))
					{
						Element element = (Element) nodeListEllipsoid.item(k);

						ellipsoid.setSemiMajorAxis(GeoMath.parseDouble(element.getTextContent().trim()));
					} 
					else if (strElementNameEllipsoid.equals("ReciprocalofFlatRate"))
					{
						Element element = (Element) nodeListEllipsoid.item(k);

						ellipsoid.setFlattening(GeoMath.parseDouble(element.getTextContent().trim()));
					}
				}

				coordSystem.setEllipsoidParam(ellipsoid);
			}
			else if (strElementName.equals("CoordinateSystem_ProjectParameter"))
			{
				NodeList nodeListProject = nodeList.item(i).getChildNodes();

				// nType records the Type element during the loop, and the projection type is
				// decided only after the loop, so Type may appear anywhere among the children.
				tagProjectParameter project = coordSystem.getProjectParam();

				int nType = 0;

				for (int k = 0; k < nodeListProject.getLength(); ++k)
				{
					String strElementNameProject = nodeListProject.item(k).getNodeName();

					if (strElementNameProject.equals("Type"))
					{
						Element element = (Element) nodeListProject.item(k);

						nType = GeoMath.parseInt(element.getTextContent().trim());
					} 
					else if (strElementNameProject.equals("CentralMeridian"))
					{
						Element element = (Element) nodeListProject.item(k);

						// Radians to degrees: 2.0943951 × 180 / π ≈ 120.0. The same conversion
						// applies to ReferenceLatitude, Parallel1, Parallel2, Azimuth and
						// GridAngle, but not to the offsets, scale or height.
						project.setCentralMeridian(GeoMath.parseDouble(element.getTextContent().trim()) * 180.0 / Math.PI);
					} 
					else if (strElementNameProject.equals("Tx"))
					{
						Element element = (Element) nodeListProject.item(k);

						// Tx sets the northing offset TN and Ty the easting offset TE.
						project.setTN(GeoMath.parseDouble(element.getTextContent().trim()));
					} 
					else if (strElementNameProject.equals("Ty"))
					{
						Element element = (Element) nodeListProject.item(k);

						project.setTE(GeoMath.parseDouble(element.getTextContent().trim()));
					} 
					else if (strElementNameProject.equals("TK"))
					{
						Element element = (Element) nodeListProject.item(k);

						project.setTK(GeoMath.parseDouble(element.getTextContent().trim()));
					} 
					else if (strElementNameProject.equals("ProjectionHeight"))
					{
						Element element = (Element) nodeListProject.item(k);

						project.setProjectionHeight(GeoMath.parseDouble(element.getTextContent().trim()));
					}													
					else if (strElementNameProject.equals("ReferenceLatitude"))
					{
						Element element = (Element) nodeListProject.item(k);

						project.setReferenceLatitude(GeoMath.parseDouble(element.getTextContent().trim()) * 180.0 / Math.PI);
					} 
					else if (strElementNameProject.equals("Parallel1"))
					{
						Element element = (Element) nodeListProject.item(k);

						project.setParallel1(GeoMath.parseDouble(element.getTextContent().trim()) * 180.0 / Math.PI);
					} 
					else if (strElementNameProject.equals("Parallel2"))
					{
						Element element = (Element) nodeListProject.item(k);

						project.setParallel2(GeoMath.parseDouble(element.getTextContent().trim()) * 180.0 / Math.PI);
					}
					else if (strElementNameProject.equals("Azimuth"))
					{
						Element element = (Element) nodeListProject.item(k);

						project.setAzimuth(GeoMath.parseDouble(element.getTextContent().trim()) * 180.0 / Math.PI);
					}
					else if (strElementNameProject.equals("GridAngle"))
					{
						Element element = (Element) nodeListProject.item(k);

						project.setGridAngle(GeoMath.parseDouble(element.getTextContent().trim()) * 180.0 / Math.PI);
					}
				}
				
				// 	Gauss = 0
				//	Romania_70 = 9
				//	Romania_30 = 8
				//	Transverse_mercator = 221
				//	Transverse_mercator_south = 222
				//	Lambert_conformal_conic_1SP = 161
				//	Lambert_conformal_conic_2SP = 162
				//	Krovak = 151
				//	UTM north = 228
				//	UTM south = 229
				//	Omerc = 191
				//	Cassini = 112
				
				if (nType == 0)
				{
					// Code 0 selects Gauss with version -1. A code that matches no branch, such as
					// 100, leaves the type the parameter already held.
					project.setType(ProjectionType.ProjectType_Gauss);
					project.setVersion(-1);
				}
				else if (nType == 228)
				{
					project.setType(ProjectionType.PRJ_UTM);
					// These branches run after the loop, so this 0 replaces any Tx value read
					// above; the 229 branch forces 10000000 in the same way.
					project.setTN(0.0);
				} 
				else if (nType == 229)
				{
					project.setType(ProjectionType.PRJ_UTM);
					project.setTN(10000000.0);
				} 
				else if (nType == 221)
				{
					project.setType(ProjectionType.PRJ_TRANSVERSE_MERCATOR);
				} 
				else if (nType == 222)
				{
					project.setType(ProjectionType.PRJ_TRANSVERSE_MERCATOR_SOUTH);
				} 
				else if (nType == 161)
				{
					project.setType(ProjectionType.PRJ_LAMBERT_CONFORMAL_CONIC_1SP);
				} 
				else if (nType == 162)
				{
					project.setType(ProjectionType.PRJ_LAMBERT_CONFORMAL_CONIC_2SP);
				} 
				else if (nType == 215)
				{
					// Codes 215 and 213 are not in the list above; they map to PRJ_STEREA and
					// PRJ_STERE.
					project.setType(ProjectionType.PRJ_STEREA);
				}
				else if (nType == 8)
				{
					project.setType(ProjectionType.ProjectType_Romania_30);
				}
				else if (nType == 9)
				{
					project.setType(ProjectionType.ProjectType_Romania_70);
				}
				else if (nType == 112)
				{
					project.setType(ProjectionType.PRJ_CASSINI);
				}
				else if (nType == 213)
				{
					project.setType(ProjectionType.PRJ_STERE);
				}
				else if (nType == 191)
				{
					project.setType(ProjectionType.PRJ_OMERC);
				}	
				else if (nType == 151)
				{
					project.setType(ProjectionType.PRJ_KROVAK);
				}
				else if (nType == 151)
				{
					project.setType(ProjectionType.PRJ_TRANSVERSE_MERCATOR);
				}	

				// The projection is written back even when the type code matched no branch.
				coordSystem.setProjectParam(project);
			} 
			else if (strElementName.equals("CoordinateSystem_SevenParameter"))
			{
				NodeList nodeListSevenParameter = nodeList.item(i).getChildNodes();

				// A field is read only after a Use element with value 1 has been seen among the
				// children. A field that comes before Use, or any field when Use is 0 or absent,
				// is skipped, and the datum mode then stays unchanged.
				tagDatumTransformParameter datum = coordSystem.getDatumParam();

				boolean bUse = false;

				for (int k = 0; k < nodeListSevenParameter.getLength(); ++k)
				{
					String strElementNameSevenParameter = nodeListSevenParameter.item(k).getNodeName();

					if (strElementNameSevenParameter.equals("Use"))
					{
						Element element = (Element) nodeListSevenParameter.item(k);

						bUse = (GeoMath.parseInt(element.getTextContent().trim()) == 1);
					}

					if (!bUse)
						continue;

					if (strElementNameSevenParameter.equals("Mode"))
					{
						Element element = (Element) nodeListSevenParameter.item(k);

						int nMode = GeoMath.parseInt(element.getTextContent().trim());

						// Mode codes 0 to 5 each map to a named datum type; any other code falls
						// back to TYPE_DATUM_BURSA_STRICT.
						if (nMode == 0)
						{
							datum.setMode(DatumType.TYPE_DATUM_BURSA);
						}
						else if (nMode == 1)
						{
							datum.setMode(DatumType.TYPE_DATUM_BURSA_ORIGIN);
						}
						else if (nMode == 2)
						{
							datum.setMode(DatumType.TYPE_DATUM_HELMERT);
						}
						else if (nMode == 3)
						{
							datum.setMode(DatumType.TYPE_DATUM_BURSA_STRICT);
						}
						else if (nMode == 4)
						{
							datum.setMode(DatumType.TYPE_DATUM_MOLODENSKY);
						}
						else if (nMode == 5)
						{
							datum.setMode(DatumType.TYPE_DATUM_HELMERT_ORIGIN);
						}
						else
						{
							datum.setMode(DatumType.TYPE_DATUM_BURSA_STRICT);
						}
					} 
					else if (strElementNameSevenParameter.equals("DX"))
					{
						Element element = (Element) nodeListSevenParameter.item(k);

						datum.setDX(GeoMath.parseDouble(element.getTextContent().trim()));
					} 
					else if (strElementNameSevenParameter.equals("DY"))
					{
						Element element = (Element) nodeListSevenParameter.item(k);

						datum.setDY(GeoMath.parseDouble(element.getTextContent().trim()));
					}
					else if (strElementNameSevenParameter.equals("DZ"))
					{
						Element element = (Element) nodeListSevenParameter.item(k);

						datum.setDZ(GeoMath.parseDouble(element.getTextContent().trim()));
					} 
					else if (strElementNameSevenParameter.equals("RX"))
					{
						Element element = (Element) nodeListSevenParameter.item(k);

						// Rotations are radians and are stored as degrees: 0.000001 × 180 / π ≈
						// 0.0000573. Shifts, scale and origin are stored unscaled.
						datum.setRX(GeoMath.parseDouble(element.getTextContent().trim()) * 180.0 / Math.PI);
					} 
					else if (strElementNameSevenParameter.equals("RY"))
					{
						Element element = (Element) nodeListSevenParameter.item(k);

						datum.setRY(GeoMath.parseDouble(element.getTextContent().trim()) * 180.0 / Math.PI);
					} 
					else if (strElementNameSevenParameter.equals("RZ"))
					{
						Element element = (Element) nodeListSevenParameter.item(k);

						datum.setRZ(GeoMath.parseDouble(element.getTextContent().trim()) * 180.0 / Math.PI);
					} 
					else if (strElementNameSevenParameter.equals("K"))
					{
						Element element = (Element) nodeListSevenParameter.item(k);

						datum.setK(GeoMath.parseDouble(element.getTextContent().trim()));
					} 
					else if (strElementNameSevenParameter.equals("X0"))
					{
						Element element = (Element) nodeListSevenParameter.item(k);

						datum.setX0(GeoMath.parseDouble(element.getTextContent().trim()));
					} 
					else if (strElementNameSevenParameter.equals("Y0"))
					{
						Element element = (Element) nodeListSevenParameter.item(k);

						datum.setY0(GeoMath.parseDouble(element.getTextContent().trim()));
					} 
					else if (strElementNameSevenParameter.equals("Z0"))
					{
						Element element = (Element) nodeListSevenParameter.item(k);

						datum.setZ0(GeoMath.parseDouble(element.getTextContent().trim()));
					}					
				}

				coordSystem.setDatumParam(datum);
			} 
			else if (strElementName.equals("CoordinateSystem_FourParameter"))
			{
				NodeList nodeListFourParameter = nodeList.item(i).getChildNodes();

				// A Use value of 1 also switches the mode to TYPE_HORIZONTAL_TGO. With Use 0 or
				// missing, the mode is left as it was and every value is skipped. Cx and Cy go to
				// the north and east shifts, and Orgx and Orgy to the origin.
				tagHorizontalTransformParameter horizontal = coordSystem.getHorizontalParam();

				boolean bUse = false;

				for (int k = 0; k < nodeListFourParameter.getLength(); ++k)
				{
					String strElementNameSevenParameter = nodeListFourParameter.item(k).getNodeName();

					if (strElementNameSevenParameter.equals("Use"))
					{
						Element element = (Element) nodeListFourParameter.item(k);

						bUse = (GeoMath.parseInt(element.getTextContent().trim()) == 1);

						if (bUse)
						{
							horizontal.setMode(HorizontalType.TYPE_HORIZONTAL_TGO);
						}
					}

					if (!bUse)
						continue;
					else
					{
						if (strElementNameSevenParameter.equals("Cx"))
						{
							Element element = (Element) nodeListFourParameter.item(k);

							horizontal.setDN(GeoMath.parseDouble(element.getTextContent().trim()));
						} 
						else if (strElementNameSevenParameter.equals("Cy"))
						{
							Element element = (Element) nodeListFourParameter.item(k);

							horizontal.setDE(GeoMath.parseDouble(element.getTextContent().trim()));
						} 
						else if (strElementNameSevenParameter.equals("Ca"))
						{
							Element element = (Element) nodeListFourParameter.item(k);

							// Ca is a rotation in radians converted to degrees; Ck is stored
							// unscaled.
							horizontal.setCa(GeoMath.parseDouble(element.getTextContent().trim()) * 180.0 / Math.PI);
						}
						else if (strElementNameSevenParameter.equals("Ck"))
						{
							Element element = (Element) nodeListFourParameter.item(k);

							horizontal.setCk(GeoMath.parseDouble(element.getTextContent().trim()));
						} 
						else if (strElementNameSevenParameter.equals("Orgx"))
						{
							Element element = (Element) nodeListFourParameter.item(k);

							horizontal.setOrgN(GeoMath.parseDouble(element.getTextContent().trim()));
						} 
						else if (strElementNameSevenParameter.equals("Orgy"))
						{
							Element element = (Element) nodeListFourParameter.item(k);

							horizontal.setOrgE(GeoMath.parseDouble(element.getTextContent().trim()));
						} 
					}
				}

				coordSystem.setHorizontalParam(horizontal);
			} 
			else if (strElementName.equals("CoordinateSystem_HeightFittingParameter"))
			{
				NodeList nodeListFourParameter = nodeList.item(i).getChildNodes();

				// A Use value of 1 selects TYPE_VERTUCAL_SURFACE. Coefficients a0 to a5 are stored
				// with their sign flipped, so an a0 of 0.35 is kept as -0.35; x0 and y0 become N0
				// and E0 unchanged.
				tagVerticalTransformParameter vertical = coordSystem.getVerticalParam();
				
				tagHeightFitParameter heightFit = vertical.getHeightFit();

				boolean bUse = false;

				for (int k = 0; k < nodeListFourParameter.getLength(); ++k)
				{
					String strElementNameSevenParameter = nodeListFourParameter.item(k).getNodeName();

					if (strElementNameSevenParameter.equals("Use"))
					{
						Element element = (Element) nodeListFourParameter.item(k);

						bUse = (GeoMath.parseInt(element.getTextContent().trim()) == 1);

						if (bUse)
						{
							vertical.setMode( VerticalMode.TYPE_VERTUCAL_SURFACE);
						}	
					}

					if (!bUse)
						continue;
					else
					{
						if (strElementNameSevenParameter.equals("a0"))
						{
							Element element = (Element) nodeListFourParameter.item(k);

							heightFit.setA0(-GeoMath.parseDouble(element.getTextContent().trim()));
						} 
						else if (strElementNameSevenParameter.equals("a1"))
						{
							Element element = (Element) nodeListFourParameter.item(k);

							heightFit.setA1(-GeoMath.parseDouble(element.getTextContent().trim()));
						}
						else if (strElementNameSevenParameter.equals("a2"))
						{
							Element element = (Element) nodeListFourParameter.item(k);

							heightFit.setA2(-GeoMath.parseDouble(element.getTextContent().trim()));
						}
						else if (strElementNameSevenParameter.equals("a3"))
						{
							Element element = (Element) nodeListFourParameter.item(k);

							heightFit.setA3(-GeoMath.parseDouble(element.getTextContent().trim()));
						} 
						else if (strElementNameSevenParameter.equals("a4"))
						{
							Element element = (Element) nodeListFourParameter.item(k);

							heightFit.setA4(-GeoMath.parseDouble(element.getTextContent().trim()));
						}
						else if (strElementNameSevenParameter.equals("a5"))
						{
							Element element = (Element) nodeListFourParameter.item(k);

							heightFit.setA5(-GeoMath.parseDouble(element.getTextContent().trim()));
						}
						else if (strElementNameSevenParameter.equals("x0"))
						{
							Element element = (Element) nodeListFourParameter.item(k);

							heightFit.setN0(GeoMath.parseDouble(element.getTextContent().trim()));
						}
						else if (strElementNameSevenParameter.equals("y0"))
						{
							Element element = (Element) nodeListFourParameter.item(k);

							heightFit.setE0(GeoMath.parseDouble(element.getTextContent().trim()));
						} 
					}
				}

				vertical.setHeightFit(heightFit);
				
				coordSystem.setVerticalParam(vertical);
			} 
			else if (strElementName.equals("VerticalParameter"))
			{
				NodeList nodeListFourParameter = nodeList.item(i).getChildNodes();

				// Works on the same vertical parameter as the height-fit section. A Use value of 1
				// here switches the mode to TYPE_VERTUCAL_TGO, so when both sections are enabled,
				// whichever comes later in the file decides the vertical mode.
				tagVerticalTransformParameter vertical = coordSystem.getVerticalParam();
				
				tagVerticalBalancingParameter balancing = vertical.getVerBalancing();

				boolean bUse = false;

				for (int k = 0; k < nodeListFourParameter.getLength(); ++k)
				{
					String strElementNameSevenParameter = nodeListFourParameter.item(k).getNodeName();

					if (strElementNameSevenParameter.equals("Use"))
					{
						Element element = (Element) nodeListFourParameter.item(k);

						bUse = (GeoMath.parseInt(element.getTextContent().trim()) == 1);

						if (bUse)
						{
							vertical.setMode( VerticalMode.TYPE_VERTUCAL_TGO);
						}	
					}

					if (!bUse)
						continue;
					else
					{
						if (strElementNameSevenParameter.equals("Orgx"))
						{
							Element element = (Element) nodeListFourParameter.item(k);

							balancing.setOrgN(GeoMath.parseDouble(element.getTextContent().trim()));
						} 
						else if (strElementNameSevenParameter.equals("Orgy"))
						{
							Element element = (Element) nodeListFourParameter.item(k);

							balancing.setOrgE(GeoMath.parseDouble(element.getTextContent().trim()));
						}
						else if (strElementNameSevenParameter.equals("DH"))
						{
							Element element = (Element) nodeListFourParameter.item(k);

							balancing.setDH(GeoMath.parseDouble(element.getTextContent().trim()));
						}
						else if (strElementNameSevenParameter.equals("NorthSlope"))
						{
							Element element = (Element) nodeListFourParameter.item(k);

							// Slopes are divided by one million: 12.0 becomes 0.000012.
							balancing.setNorthSlope(GeoMath.parseDouble(element.getTextContent().trim()) / 1E6);
						} 
						else if (strElementNameSevenParameter.equals("EastSlope"))
						{
							Element element = (Element) nodeListFourParameter.item(k);

							balancing.setEastSlope(GeoMath.parseDouble(element.getTextContent().trim()) / 1E6);
						} 
					}
				}

				vertical.setVerBalancing(balancing);
				
				coordSystem.setVerticalParam(vertical);
			} 

			else if (strElementName.equals("CoordinateSystem_CorrectParameter"))
			{
				NodeList nodeListFourParameter = nodeList.item(i).getChildNodes();

				// Dx, Dy and Dh are stored as plain offsets once Use = 1 has been seen; the
				// section is written back even if Use was never 1.
				tagCorrectParameter correct = coordSystem.getCorrectParam();

				boolean bUse = false;

				for (int k = 0; k < nodeListFourParameter.getLength(); ++k)
				{
					String strElementNameSevenParameter = nodeListFourParameter.item(k).getNodeName();

					if (strElementNameSevenParameter.equals("Use"))
					{
						Element element = (Element) nodeListFourParameter.item(k);

						bUse = (GeoMath.parseInt(element.getTextContent().trim()) == 1);
					}

					if (!bUse)
						continue;
					else
					{
						if (strElementNameSevenParameter.equals("Dx"))
						{
							Element element = (Element) nodeListFourParameter.item(k);

							correct.setDN(GeoMath.parseDouble(element.getTextContent().trim()));
						} 
						else if (strElementNameSevenParameter.equals("Dy"))
						{
							Element element = (Element) nodeListFourParameter.item(k);

							correct.setDE(GeoMath.parseDouble(element.getTextContent().trim()));
						} 
						else if (strElementNameSevenParameter.equals("Dh"))
						{
							Element element = (Element) nodeListFourParameter.item(k);

							correct.setDh(GeoMath.parseDouble(element.getTextContent().trim()));
						}
					}
				}

				coordSystem.setCorrectParam(correct);
			}
			else if (strElementName.equals("GeoidPar"))
			{
				NodeList nodeListSevenParameter = nodeList.item(i).getChildNodes();

				// The geoid mode is stored as the raw integer and GeoidFile as trimmed text; both
				// need Use = 1 first.
				tagVerticalTransformParameter verticalTransformParameter = coordSystem.getVerticalParam();

				boolean bUse = false;

				for (int k = 0; k < nodeListSevenParameter.getLength(); ++k)
				{
					String strElementNameSevenParameter = nodeListSevenParameter.item(k).getNodeName();

					if (strElementNameSevenParameter.equals("Use"))
					{
						Element element = (Element) nodeListSevenParameter.item(k);

						bUse = (GeoMath.parseInt(element.getTextContent().trim()) == 1);
					}

					if (!bUse)
						continue;

					if (strElementNameSevenParameter.equals("Mode"))
					{
						Element element = (Element) nodeListSevenParameter.item(k);

						verticalTransformParameter.setGeoidMode(GeoMath.parseInt(element.getTextContent().trim()));
					} 
					else if (strElementNameSevenParameter.equals("GeoidFile"))
					{
						Element element = (Element) nodeListSevenParameter.item(k);

						verticalTransformParameter.setGeoidFile(element.getTextContent().trim());
					}
				}
				
				coordSystem.setVerticalParam(verticalTransformParameter);
			}
			else if (strElementName.equals("GridPar"))
			{
				NodeList nodeListSevenParameter = nodeList.item(i).getChildNodes();

				// Only GridFile is read here, into the same horizontal parameter that the
				// four-parameter section fills.
				tagHorizontalTransformParameter horizontalTransformParameter = coordSystem.getHorizontalParam();

				boolean bUse = false;

				for (int k = 0; k < nodeListSevenParameter.getLength(); ++k)
				{
					String strElementNameSevenParameter = nodeListSevenParameter.item(k).getNodeName();

					if (strElementNameSevenParameter.equals("Use"))
					{
						Element element = (Element) nodeListSevenParameter.item(k);

						bUse = (GeoMath.parseInt(element.getTextContent().trim()) == 1);
					}

					if (!bUse)
						continue;

					if (strElementNameSevenParameter.equals("GridFile"))
					{
						Element element = (Element) nodeListSevenParameter.item(k);

						horizontalTransformParameter.setGridFile(element.getTextContent().trim());
					} 
				}
				
				coordSystem.setHorizontalParam(horizontalTransformParameter);
			}
			else if (strElementName.equals("ITRF"))
			{
				NodeList nodeListSevenParameter = nodeList.item(i).getChildNodes();

				// Type goes through ItrfType.fromValue, InputVelocity is true only for the value
				// 1, and SrcEph and the three velocities are stored as parsed.
				tagItrfParameter itrfParameter = coordSystem.getItrfParam();

				boolean bUse = false;

				for (int k = 0; k < nodeListSevenParameter.getLength(); ++k)
				{
					String strElementNameSevenParameter = nodeListSevenParameter.item(k).getNodeName();

					if (strElementNameSevenParameter.equals("Use"))
					{
						Element element = (Element) nodeListSevenParameter.item(k);

						bUse = (GeoMath.parseInt(element.getTextContent().trim()) == 1);
					}

					if (!bUse)
						continue;

					if (strElementNameSevenParameter.equals("Type"))
					{
						Element element = (Element) nodeListSevenParameter.item(k);

						itrfParameter.setType(ItrfType.fromValue(GeoMath.parseInt(element.getTextContent().trim())));
					} 
					else if (strElementNameSevenParameter.equals("SrcEph"))
					{
						Element element = (Element) nodeListSevenParameter.item(k);

						itrfParameter.setSrcEph(GeoMath.parseDouble(element.getTextContent().trim()));
					}
					else if (strElementNameSevenParameter.equals("InputVelocity"))
					{
						Element element = (Element) nodeListSevenParameter.item(k);

						itrfParameter.setInputVelocity(GeoMath.parseInt(element.getTextContent().trim()) == 1);
					}
					else if (strElementNameSevenParameter.equals("VelocityX"))
					{
						Element element = (Element) nodeListSevenParameter.item(k);

						itrfParameter.setVelocityX(GeoMath.parseDouble(element.getTextContent().trim()));
					}
					else if (strElementNameSevenParameter.equals("VelocityY"))
					{
						Element element = (Element) nodeListSevenParameter.item(k);

						itrfParameter.setVelocityY(GeoMath.parseDouble(element.getTextContent().trim()));
					}
					else if (strElementNameSevenParameter.equals("VelocityZ"))
					{
						Element element = (Element) nodeListSevenParameter.item(k);

						itrfParameter.setVelocityZ(GeoMath.parseDouble(element.getTextContent().trim()));
					}
				}
			}
		}

		// The system is added whatever sections were found, so a CoordinateSystem element with no
		// recognised children still adds a default-valued system and returns true.
		CoordSystemManager.getInstance().add(coordSystem);

		return true;
	}
	
	/**
	 * Reads an XML layout in which each section element holds one comma-separated string inside a
	 * single Value child, and reads the fields by position. The one-CoordinateSystem rule of
	 * importSpXmlFile applies here too. Angles are stored as given, with no radian conversion. A
	 * section whose Value count is not exactly one is skipped, and the system is added with a true
	 * result once the loop ends.
	 */
	private boolean importCspXmlFile(String fileName)
	{
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		
		// Keep external entities out of imported files where the parser supports it
		try
		{
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (Exception e)
		{
			// feature not supported by this parser
		}
	    
	    DocumentBuilder docBuilder;
		
		try 
		{
			docBuilder = builderFactory.newDocumentBuilder();
		}
		catch (Exception e) 
		{
			return false;
		}
		
		// 实例化文件对象
		File xmlFile = new File(fileName);
		
		Document doc = null;
		try 
		{		
			if (!xmlFile.exists())
			{
				return false;
			}
		
		    doc = docBuilder.parse(xmlFile);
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
		
		// 获得根节点  
		Element root = doc.getDocumentElement();
		
		NodeList workerElementList = root.getElementsByTagName("CoordinateSystem");
		
		if(workerElementList.getLength() != 1)
		{
			return false;
		}
		
		tagCoordinateSystemParameter	coordSystem = new tagCoordinateSystemParameter();
		
		NodeList nodeList = workerElementList.item(0).getChildNodes();	
		
		// One DelimitedRecord serves every section, and each branch calls split on its own
		// element's text before reading any field.
		DelimitedRecord delimitedRecord = new DelimitedRecord();
		
		for(int i = 0;i < nodeList.getLength();++i)
		{
			String strElementName = nodeList.item(i).getNodeName();
			
			if(strElementName.equals("Name"))
			{
				Element element = (Element)nodeList.item(i);
				
				coordSystem.setName(element.getTextContent().trim());
			}
			else if(strElementName.equals("EllipsoidParameter"))
			{				
				Element element = (Element)nodeList.item(i);
				
				NodeList nodeListToken = element.getElementsByTagName("Value");
				
				if(nodeListToken.getLength() != 1)
				{
					continue;
				}
				
				// getTextContent of the section element joins the text of all its descendants;
				// with a single Value child, this is that child's text once trimmed. Fields: 0 is
				// the name, 1 the semi-major axis, 2 the flattening.
				delimitedRecord.split(element.getTextContent().trim(), ",");
				
				tagEllipsoidParameter ellipsoid = coordSystem.getEllipsoidParam();
				
				ellipsoid.setName(delimitedRecord.getString(0));
				ellipsoid.setSemiMajorAxis(delimitedRecord.getDouble(1));
				ellipsoid.setFlattening(delimitedRecord.getDouble(2));
			}
			else if(strElementName.equals("ProjectParameter"))
			{
				Element element = (Element)nodeList.item(i);
				
				NodeList nodeListToken = element.getElementsByTagName("Value");
				
				if(nodeListToken.getLength() != 1)
				{
					continue;
				}

				delimitedRecord.split(element.getTextContent().trim(), ",");
				
				// Type codes are remapped: below 100 always means transverse Mercator, 1000 and
				// above goes to fromValue unchanged, and 100 to 999 has 100 subtracted first. For
				// example, 161 becomes fromValue(61) and 1005 stays fromValue(1005).
				int nType = delimitedRecord.getInt(0);
				
				tagProjectParameter project = coordSystem.getProjectParam();
				
				if(nType < 100)
				{
					project.setType(ProjectionType.PRJ_TRANSVERSE_MERCATOR);
				}
				else if(nType >= 1000)
				{
					project.setType(ProjectionType.fromValue(nType));
				}
				else
				{
					project.setType(ProjectionType.fromValue(nType - 100));
				}
				
				// Fields 1 to 10 follow in a fixed order: central meridian, TN, TE, TK, projection
				// height, reference latitude, first and second parallel, azimuth and grid angle,
				// all stored without unit conversion.
				project.setCentralMeridian(delimitedRecord.getDouble(1));
				project.setTN(delimitedRecord.getDouble(2));
				project.setTE(delimitedRecord.getDouble(3));
				project.setTK(delimitedRecord.getDouble(4));
				project.setProjectionHeight(delimitedRecord.getDouble(5));
				project.setReferenceLatitude(delimitedRecord.getDouble(6));
				project.setParallel1(delimitedRecord.getDouble(7));
				project.setParallel2(delimitedRecord.getDouble(8));
				project.setAzimuth(delimitedRecord.getDouble(9));
				project.setGridAngle(delimitedRecord.getDouble(10));
				
				coordSystem.setProjectParam(project);
			}
			else if(strElementName.equals("SevenParameter"))
			{
				Element element = (Element)nodeList.item(i);
				
				NodeList nodeListToken = element.getElementsByTagName("Value");
				
				if(nodeListToken.getLength() != 1)
				{
					continue;
				}

				delimitedRecord.split(element.getTextContent().trim(), ",");
				
				tagDatumTransformParameter datum = coordSystem.getDatumParam();
				
				// Field 0 is the enable flag. Field 1 selects strict Bursa when it is 1 and plain
				// Bursa otherwise, and fields 2 to 8 are shifts, rotations and scale. Any flag
				// other than 1 sets the mode to TYPE_DATUM_NULL and reads no values.
				if(delimitedRecord.getInt(0) == 1)
				{
					if(delimitedRecord.getInt(1) == 1)
						datum.setMode(DatumType.TYPE_DATUM_BURSA_STRICT);
					else
						datum.setMode(DatumType.TYPE_DATUM_BURSA);
					
					datum.setDX(delimitedRecord.getDouble(2));
					datum.setDY(delimitedRecord.getDouble(3));
					datum.setDZ(delimitedRecord.getDouble(4));
					datum.setRX(delimitedRecord.getDouble(5));
					datum.setRY(delimitedRecord.getDouble(6));
					datum.setRZ(delimitedRecord.getDouble(7));
					datum.setK(delimitedRecord.getDouble(8));
				}
				else
				{
					datum.setMode(DatumType.TYPE_DATUM_NULL);
				}
				
				coordSystem.setDatumParam(datum);
			}
			else if(strElementName.equals("FourParameter"))
			{
				Element element = (Element)nodeList.item(i);
				
				NodeList nodeListToken = element.getElementsByTagName("Value");
				
				if(nodeListToken.getLength() != 1)
				{
					continue;
				}
				
				delimitedRecord.split(element.getTextContent().trim(), ",");
				
				tagHorizontalTransformParameter horizontal = coordSystem.getHorizontalParam();
				
				// Same flag layout: field 1 = 1 selects TGO and anything else the four-parameter
				// mode, followed by shifts, rotation, scale and origin in fields 2 to 7. A
				// disabled flag sets TYPE_HORIZONTAL_NULL.
				if(delimitedRecord.getInt(0) == 1)
				{
					if(delimitedRecord.getInt(1) == 1)
						horizontal.setMode(HorizontalType.TYPE_HORIZONTAL_TGO);
					else
						horizontal.setMode(HorizontalType.TYPE_HORIZONTAL_FOUR);
					
					horizontal.setDN(delimitedRecord.getDouble(2));
					horizontal.setDE(delimitedRecord.getDouble(3));
					horizontal.setCa(delimitedRecord.getDouble(4));
					horizontal.setCk(delimitedRecord.getDouble(5));
					horizontal.setOrgN(delimitedRecord.getDouble(6));
					horizontal.setOrgE(delimitedRecord.getDouble(7));
				}
				else
				{
					horizontal.setMode(HorizontalType.TYPE_HORIZONTAL_NULL);
				}
			}
			else if(strElementName.equals("HeightFittingParameter"))
			{				
				Element element = (Element)nodeList.item(i);
				
				NodeList nodeListToken = element.getElementsByTagName("Value");
				
				if(nodeListToken.getLength() != 1)
				{
					continue;
				}
				
				delimitedRecord.split(element.getTextContent().trim(), ",");
				
				tagVerticalTransformParameter vertical = coordSystem.getVerticalParam();
				
				// When enabled, fields 1 to 6 are negated as in the SP layout and fields 7 and 8
				// give the origin. When the flag is not 1, the vertical mode and fit are left
				// untouched.
				if(delimitedRecord.getInt(0) == 1)
				{
					vertical.setMode(VerticalMode.TYPE_VERTUCAL_SURFACE);
					
					tagHeightFitParameter heightFit = vertical.getHeightFit();
					
					heightFit.setA0(-delimitedRecord.getDouble(1));
					heightFit.setA1(-delimitedRecord.getDouble(2));
					heightFit.setA2(-delimitedRecord.getDouble(3));
					heightFit.setA3(-delimitedRecord.getDouble(4));
					heightFit.setA4(-delimitedRecord.getDouble(5));
					heightFit.setA5(-delimitedRecord.getDouble(6));
					heightFit.setN0(delimitedRecord.getDouble(7));
					heightFit.setE0(delimitedRecord.getDouble(8));
				}
				
				coordSystem.setVerticalParam(vertical);
			}
			else if(strElementName.equals("VerticalParameter"))
			{
				Element element = (Element)nodeList.item(i);
				
				NodeList nodeListToken = element.getElementsByTagName("Value");
				
				if(nodeListToken.getLength() != 1)
				{
					continue;
				}
				
				delimitedRecord.split(element.getTextContent().trim(), ",");
				
				tagVerticalTransformParameter vertical = coordSystem.getVerticalParam();
				
				// Field order here is DH, north slope, east slope, then origin N and E. Slopes are
				// divided by one million, so 5 becomes 0.000005.
				if(delimitedRecord.getInt(0) == 1)
				{						
					vertical.setMode(VerticalMode.TYPE_VERTUCAL_TGO);
					
					tagVerticalBalancingParameter balancing = vertical.getVerBalancing();
					
					balancing.setDH(delimitedRecord.getDouble(1));
					balancing.setNorthSlope(delimitedRecord.getDouble(2) / 1E6);
					balancing.setEastSlope(delimitedRecord.getDouble(3) / 1E6);
					balancing.setOrgN(delimitedRecord.getDouble(4));
					balancing.setOrgE(delimitedRecord.getDouble(5));
				}
				
				coordSystem.setVerticalParam(vertical);
			}
			else if(strElementName.equals("GEOIDParameter"))
			{
				Element element = (Element)nodeList.item(i);
				
				NodeList nodeListToken = element.getElementsByTagName("Value");
				
				if(nodeListToken.getLength() != 1)
				{
					continue;
				}

				delimitedRecord.split(element.getTextContent().trim(), ",");
				
				tagVerticalTransformParameter vertical = coordSystem.getVerticalParam();
				
				// The geoid mode in field 1 is stored whatever the flag says. The file name in
				// field 2 is kept only when field 0 is 1; otherwise the geoid file is set to an
				// empty string.
				vertical.setGeoidMode(delimitedRecord.getInt(1));
				
				String strGeoidFile = "";
				
				if(delimitedRecord.getInt(0) == 1)
				{
					strGeoidFile = delimitedRecord.getString(2);
				}
				
				vertical.setGeoidFile(strGeoidFile);
				
				coordSystem.setVerticalParam(vertical);
			}
			else if(strElementName.equals("CorrectParameter"))
			{
				Element element = (Element)nodeList.item(i);
				
				NodeList nodeListToken = element.getElementsByTagName("Value");
				
				if(nodeListToken.getLength() != 1)
				{
					continue;
				}
				
				delimitedRecord.split(element.getTextContent().trim(), ",");
				
				// Correction offsets are read and written back only when field 0 is 1; otherwise
				// the existing correction parameter is left alone.
				if(delimitedRecord.getInt(0) == 1)
				{					
					tagCorrectParameter correct = coordSystem.getCorrectParam();
					
					correct.setDN(delimitedRecord.getDouble(1));
					correct.setDE(delimitedRecord.getDouble(2));					
					correct.setDh(delimitedRecord.getDouble(3));	
					
					coordSystem.setCorrectParam(correct);
				}
			}
		}
		
		// As in the SP reader, the system is added even if no section was recognised.
		CoordSystemManager.getInstance().add(coordSystem);
		
		return true;
	}
	
	/////////////////////////////////////////////////////////////////////////////
	//函数说明:	导入dc坐标系统文件
	//参数说明:	strFileName 文件全路径名
	//返 回 值: 	true----导入成功	false----导入失败
	private boolean importDcFile(String strFileName)
	{	
		// Reads a text file of fixed-width records. The first two characters of a line name the
		// record type (64, 65, 49, 50 or 81), and values follow in 16-character columns. All
		// recognised records fill parts of one system. A line that is too short or fails to parse
		// is skipped and the parts set earlier remain. The default encoding from SoftwareSettings
		// is only the fallback given to detectCharset.
		String strDefaultEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();

		ByteBufferReader reader = new ByteBufferReader();				
			
		if(!reader.open(strFileName))
		{
			return false;
		}
		
		String	strEncoding = reader.detectCharset(strDefaultEncoding);

		// One buffer serves every line; only the first nLineLen bytes are decoded each time, so
		// bytes left over from a longer earlier line are never read.
		byte[]	szLine = new byte[4096];
		
		tagCoordinateSystemParameter coordSystem = null; 
		
		while(true)
		{
			int	nLineLen = reader.readLine(szLine);
			// A negative length marks end of file and ends the loop; an empty line decodes to an
			// empty string and is skipped below.
			if(nLineLen < 0)
			{
				break;
			}
			
			String	strLine = "";
			try 
			{
				strLine = new String(Arrays.copyOf(szLine, nLineLen), strEncoding);
			} 
			catch (UnsupportedEncodingException e1) 
			{
				e1.printStackTrace();
				continue;
			}
			
			if(strLine.isEmpty())
			{
				continue;
			}
			
			// The system is created at the first non-empty line, before any record check, so a
			// file of only unrecognised lines still yields a system and a true result.
			if(coordSystem == null)
			{
				coordSystem = new tagCoordinateSystemParameter();
				
				Calendar today = Calendar.getInstance();
				
				// The name joins the four-digit year, the two-digit month (Calendar.MONTH is
				// zero-based, hence + 1), the two-digit day and the two-digit seconds value, ten
				// digits in all.
				String strName = TextFormat.format2("%04d%02d%02d%02d",
						   today.get(Calendar.YEAR),
						   today.get(Calendar.MONTH) + 1,
						   today.get(Calendar.DAY_OF_MONTH),
						   today.get(Calendar.SECOND));
				
				coordSystem.setName(strName);
			}
			
		    // Two characters are needed for the record flag, and each branch then requires at
		    // least five. Later substring calls throw when the line ends early, and the branch's
		    // catch turns that into skipping the line.
		    if(strLine.length() < 2)
		    {
		    	continue;
		    }
		    String lineFlag = strLine.substring(0, 2);
		    if (lineFlag.equals("64"))
		    {
		      if(strLine.length() < 5)
		      {
		    	  continue;
		      }
		      
		      tagProjectParameter project = coordSystem.getProjectParam();
		      String strType = strLine.substring(4, 5);
		      
		      // This record always sets transverse Mercator as the projection type.
		      project.setType(ProjectionType.PRJ_TRANSVERSE_MERCATOR);
		      try
		      {
		        // Columns 5–21 hold the reference latitude, 21–37 the central meridian, 53–69 TN,
		        // 69–85 TE, 85–101 the projection height and 101–117 TK. Each is trimmed and
		        // stored without unit conversion.
		        project.setReferenceLatitude(GeoMath.parseDouble(strLine.substring(5, 21).trim()));
		        project.setCentralMeridian(GeoMath.parseDouble(strLine.substring(21, 37).trim()));
		        String strScale = strLine.substring(37, 53).trim();
		        project.setTN(GeoMath.parseDouble(strLine.substring(53, 69).trim()));
		        project.setTE(GeoMath.parseDouble(strLine.substring(69, 85).trim()));
		        project.setProjectionHeight(GeoMath.parseDouble(strLine.substring(85, 101).trim()));
		        project.setTK(GeoMath.parseDouble(strLine.substring(101, 117).trim()));
		        
		        // setProjectParam is reached only when every column parsed; an exception skips it.
		        coordSystem.setProjectParam(project);
		      }
		      catch(Exception e)
		      {
		    	 continue; 
		      }
		    }
		    else if (lineFlag.equals("65"))
		    {
		      if(strLine.length() < 5)
		      {
		    	  continue;
		      }
		      
		      tagEllipsoidParameter ellipsoid = coordSystem.getEllipsoidParam();
		      
		      try
		      {
			      // The semi-major axis comes from columns 4–20 and the flattening from 20–36. The
			      // name stays User Define unless a library match replaces it.
			      ellipsoid.setSemiMajorAxis(GeoMath.parseDouble(strLine.substring(4, 20).trim()));
			      ellipsoid.setFlattening(GeoMath.parseDouble(strLine.substring(20, 36).trim()));
			      
			      ellipsoid.setName("User Define");

			      // The library search starts at index 0 when built-in ellipsoids are included and
			      // at 3 otherwise. The first entry whose axis differs by less than 1e-6 and whose
			      // flattening differs by less than 1e-8 supplies the name; an axis of
			      // 6378137.0000004 would match an entry of 6378137.0.
			      int nCount = AppUtils.includeBuiltinEllipsoids() ? 0 : 3;
			      
			      for(int i = nCount; i < EllipsoidLibrary.getInstance().getCount() ; ++i)
			      {
			    	  tagEllipsoidParameter tmpEllipsoid = EllipsoidLibrary.getInstance().getEllipsoid(i);
			    	  
			    	  if(Math.abs(tmpEllipsoid.getSemiMajorAxis() - ellipsoid.getSemiMajorAxis()) < 1e-6
			    			  && Math.abs(tmpEllipsoid.getFlattening() - ellipsoid.getFlattening()) < 1e-8)
			    	  {
			    		  ellipsoid.setName(tmpEllipsoid.getName());
			    		  break;
			    	  }
			      }
			      
			      coordSystem.setEllipsoidParam(ellipsoid);
		      }
		      catch(Exception e)
		      {
		    	 continue; 
		      }
		      
		    }
		    else if (lineFlag.equals("49"))
		    {
			   if(strLine.length() < 5)
			   {
				   continue;
			   }
			      
			   tagDatumTransformParameter datum = coordSystem.getDatumParam();
		      
		      try
		      {
			      // Mode digit 2 gives Bursa and 3 gives strict Bursa; any other digit leaves the
			      // datum mode unchanged.
			      int mode = GeoMath.parseInt(strLine.substring(4, 5));
			      if (mode == 2) 
			      {
			    	  datum.setMode(DatumType.TYPE_DATUM_BURSA);
			      }
			      else if (mode == 3) 
			      {
			    	  datum.setMode(DatumType.TYPE_DATUM_BURSA_STRICT);
			      }
			      
			      String strX = strLine.substring(5, 21).trim();
			      String strY = strLine.substring(21, 37).trim();
			      
			      // Rotations come from columns 37–85 and shifts from 85–133, in that order, all
			      // stored as read. The scale in columns 133–149 is divided by one million, so 2.5
			      // becomes 0.0000025.
			      datum.setRX(GeoMath.parseDouble(strLine.substring(37, 53).trim()));
			      datum.setRY(GeoMath.parseDouble(strLine.substring(53, 69).trim()));
			      datum.setRZ(GeoMath.parseDouble(strLine.substring(69, 85).trim()));
			      datum.setDX(GeoMath.parseDouble(strLine.substring(85, 101).trim()));
			      datum.setDY(GeoMath.parseDouble(strLine.substring(101, 117).trim()));
			      datum.setDZ(GeoMath.parseDouble(strLine.substring(117, 133).trim()));
			      datum.setK(GeoMath.parseDouble(strLine.substring(133, 149).trim()) / 1E6);
			      			      
			      coordSystem.setDatumParam(datum);
		      }
		      catch(Exception e)
		      {
		    	 continue; 
		      }
		     
		    }
		    else if (lineFlag.equals("50"))
		    {
			   if(strLine.length() < 5)
			   {
				   continue;
			   }
			      
			   tagHorizontalTransformParameter datum = coordSystem.getHorizontalParam();
		      
		      try
		      {
			      // The origin comes first (4–36), then the north and east shifts (36–68),
			      // rotation (68–84) and scale (84–100). The rotation is stored without degree
			      // conversion, and the mode is set to TGO only after every field has parsed.
			      datum.setOrgN(GeoMath.parseDouble(strLine.substring(4, 20).trim()));
			      datum.setOrgE(GeoMath.parseDouble(strLine.substring(20, 36).trim()));
			      datum.setDN(GeoMath.parseDouble(strLine.substring(36, 52).trim()));
			      datum.setDE(GeoMath.parseDouble(strLine.substring(52, 68).trim()));
			      datum.setCa(GeoMath.parseDouble(strLine.substring(68, 84).trim()));
			      datum.setCk(GeoMath.parseDouble(strLine.substring(84, 100).trim()));
			      
			      datum.setMode(HorizontalType.TYPE_HORIZONTAL_TGO);
			      
			      coordSystem.setHorizontalParam(datum);
		      }
		      catch(Exception e)
		      {
		    	 continue; 
		      }
		     
		    }
		    else if (lineFlag.equals("81"))
		    {
			   if(strLine.length() < 5)
			   {
				   continue;
			   }
			      
			   tagVerticalTransformParameter datum = coordSystem.getVerticalParam();
		      
		      try
		      {
			      String strMode = strLine.substring(4, 5);
			      
			      tagVerticalBalancingParameter balancing = datum.getVerBalancing();
			      
			      // Origin N and E, height shift and the two slopes sit in 16-wide columns from
			      // index 5. The slopes are stored as read, while the XML readers divide them by
			      // one million. Mode TGO is set only after all fields parse.
			      balancing.setOrgN(GeoMath.parseDouble(strLine.substring(5, 21).trim()));
			      balancing.setOrgE(GeoMath.parseDouble(strLine.substring(21, 37).trim()));
			      balancing.setDH(GeoMath.parseDouble(strLine.substring(37, 53).trim()));
			      balancing.setNorthSlope(GeoMath.parseDouble(strLine.substring(53, 69).trim()));
			      balancing.setEastSlope(GeoMath.parseDouble(strLine.substring(69, 85).trim()));
			      
			      datum.setVerBalancing(balancing);
			      datum.setMode(VerticalMode.TYPE_VERTUCAL_TGO);			      
			      coordSystem.setVerticalParam(datum);
		      }
		      catch(Exception e)
		      {
		    	 continue; 
		      }
		     
		    }
		}
		
		// On this path the reader is closed, and a true result only needs some non-empty line to
		// have been seen.
		reader.close();

		if(coordSystem != null)
		{
			CoordSystemManager.getInstance().add(coordSystem);
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Reads one JSON object per line and imports the first line that describes a Lambert tangent
	 * conic system. A line that fails to decode, is not valid JSON, lacks a required key or names
	 * another projection type is passed over. Reaching end of file returns false. On success the
	 * method closes the reader, adds the system and returns true at once, so the lines after it
	 * are not read.
	 */
	private boolean importCdsFile(String strFileName)
	{
		String strDefaultEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();

		ByteBufferReader reader = new ByteBufferReader();				
			
		if(!reader.open(strFileName, true))
		{
			return false;
		}
		
		String	strEncoding = reader.detectCharset(strDefaultEncoding);

		// Each line is read into this 16 KB buffer and then decoded with the detected charset.
		byte[]	szLine = new byte[16 * 1024];
		
		// The first line that holds a supported coordinate system is imported
		while(true)
		{
			// End of file closes the reader and returns false, since no line produced a system.
			int	nLineLen = reader.readLineInto(szLine, true);
			 
			if(nLineLen < 0)
			{
				reader.close();
				return false;
			}
			 
			String strLine = "";
			try 
			{
				strLine = new String(Arrays.copyOf(szLine, nLineLen), strEncoding);
			} 
			catch (UnsupportedEncodingException e1) 
			{
				e1.printStackTrace();
				continue;
			}
			 
			try
		    {					    	
		    	// Each line gets a fresh parameter, so values from a rejected line never carry
		    	// into the next attempt.
		    	tagCoordinateSystemParameter coordSystem=new tagCoordinateSystemParameter();
				
		    	JSONObject jsonObject = new JSONObject(strLine);
				
		    	// getString, getDouble and getJSONObject throw JSONException when a key is missing
		    	// or has the wrong type; the catch below logs it and the loop tries the next line.
		    	coordSystem.setName(jsonObject.getString("name"));
				coordSystem.setCountry(jsonObject.getString("countryName"));
		        
		    	JSONObject jsonObjectParameters = jsonObject.getJSONObject("coordinateParams");
		    	
		    	JSONObject jsonObjectEllipsoid = jsonObjectParameters.getJSONObject("targetEllipse");
		        
		        tagEllipsoidParameter ellipsoid = coordSystem.getEllipsoidParam();
		        
		        ellipsoid.setName(jsonObjectEllipsoid.getString("name"));
		        // equatorRadius becomes the semi-major axis, and reciprocalFlattening goes to
		        // setFlattening as given.
		        ellipsoid.setSemiMajorAxis(jsonObjectEllipsoid.getDouble("equatorRadius"));
		        ellipsoid.setFlattening(jsonObjectEllipsoid.getDouble("reciprocalFlattening"));
		        
		        coordSystem.setEllipsoidParam(ellipsoid);
		        
		        tagProjectParameter projectionParam = coordSystem.getProjectParam();
		        
		        String strProjectionType = jsonObjectParameters.getString("projectionType");
		        
		        // Only this projection type is mapped, to the one-parallel Lambert conformal
		        // conic. Its centre latitude becomes the reference latitude, and its false offsets
		        // and scale are copied. Any other type moves on to the next line.
		        if(strProjectionType.equals("PROJECTION_TYPE_LAMBERT_TANGENT_CONIC"))
		        {
		        	projectionParam.setType(ProjectionType.PRJ_LAMBERT_CONFORMAL_CONIC_1SP);
		        	
		        	JSONObject jsonObject1 = jsonObjectParameters.getJSONObject("uiLambertTangentConicProjection");
		        	
		        	projectionParam.setCentralMeridian(jsonObject1.getDouble("centralMeridian"));
		        	projectionParam.setReferenceLatitude(jsonObject1.getDouble("centralLatitude"));
		        	projectionParam.setTN(jsonObject1.getDouble("falseNorthing"));
		        	projectionParam.setTE(jsonObject1.getDouble("falseEasting"));
		        	projectionParam.setTK(jsonObject1.getDouble("scaleFactor"));
		        	
		        	coordSystem.setProjectParam(projectionParam);
		        }
		        else
		        {
		        	continue;
		        }
		        
		        // A missing isSevenParamsEnable key throws and rejects the line. When the flag is
		        // set, only the Molodensky-Badekas mode is read: it is stored as Bursa with the
		        // x0/y0/z0 origin, shifts, three rotations and scale, all unscaled. Any other mode
		        // leaves the datum as it was.
		        boolean  isSevenParamsEnable = jsonObjectParameters.getBoolean("isSevenParamsEnable");

		        if(isSevenParamsEnable)
		        {
		        	tagDatumTransformParameter datum = coordSystem.getDatumParam();
		        	
		        	String strSevenParamsMode = jsonObjectParameters.getString("sevenParamsMode");
		        	
		        	if(strSevenParamsMode.equals("SEVEN_PARAMS_MOLODENSKY_BADEKAS"))
		        	{
		        		datum.setMode(DatumType.TYPE_DATUM_BURSA);
		        		
			        	JSONObject jsonObject1 = jsonObjectParameters.getJSONObject("molodenskySevenParams");
			        	
			        	datum.setX0(jsonObject1.getDouble("x0"));
			        	datum.setY0(jsonObject1.getDouble("y0"));
			        	datum.setZ0(jsonObject1.getDouble("z0"));
			        	datum.setDX(jsonObject1.getDouble("deltaX"));
			        	datum.setDY(jsonObject1.getDouble("deltaY"));
			        	datum.setDZ(jsonObject1.getDouble("deltaZ"));
			        	datum.setRX(jsonObject1.getDouble("deltaAlpha"));
			        	datum.setRY(jsonObject1.getDouble("deltaBeta"));
			        	datum.setRZ(jsonObject1.getDouble("deltaGamma"));
			        	datum.setK(jsonObject1.getDouble("scale"));
			        	
			        	coordSystem.setDatumParam(datum);
		        	}
		        }
		        
		        // This key must also be present; without it getBoolean throws and the line is
		        // rejected.
		        boolean  isFourParamsEnable = jsonObjectParameters.getBoolean("isFourParamsEnable");
		        
		        reader.close();
		        
		        CoordSystemManager.getInstance().add(coordSystem);
		        
		        return true;
		    }
			catch(Exception e)
			{
				// Errors are only logged, and the loop carries on with the next line.
				Log.d("debugd", "importCdsFile: " + e.toString());
			}
		}
	}
	
	/**
	 * Reads a file in which each line holds one value at a fixed position. All lines go into
	 * listItem, and values are then taken by index; for example, item 142 is the ellipsoid name
	 * and item 51 the projection code. Radian angles are converted to degrees, and the system is
	 * named after the file without its extension.
	 */
	private boolean importDamFile(String strFileName)
	{
		String strDefaultEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();

		ByteBufferReader reader = new ByteBufferReader();				
			
		if(!reader.open(strFileName, true))
		{
			return false;
		}
		
		String	strEncoding = reader.detectCharset(strDefaultEncoding);
		
		List<String> listItem = new ArrayList<String>();
		
		byte[]	szLine = new byte[4 * 1024];
		
		while(true)
		{			
			int	nLineLen = reader.readLineInto(szLine, true);
			 
			if(nLineLen < 0)
			{
				break;
			}
			
			String strLine = "";
			try 
			{
				strLine = new String(Arrays.copyOf(szLine, nLineLen), strEncoding);
			} 
			catch (UnsupportedEncodingException e1) 
			{
				e1.printStackTrace();
				// A line that cannot be decoded is kept as an empty string, so every later line
				// keeps its index.
				strLine = "";
			}
			
			listItem.add(strLine);
		}

		reader.close();

		// With fewer than 145 lines, index 144, the highest one always read, is missing, so the
		// import fails before any parsing.
		if(listItem.size() < 145)
		{
			return false;
		}
		
    	tagCoordinateSystemParameter coordSystem = new tagCoordinateSystemParameter();
		    	
    	File file = new File(strFileName);
		
    	String strProjectName = file.getName();
    	// indexOf > 0 strips an extension only when the dot is not the first character: site.dam
    	// becomes site, a.b.dam becomes a.b, and .dam is kept whole.
    	if(strProjectName.indexOf('.') > 0)
    	{
    		strProjectName = strProjectName.substring(0, strProjectName.lastIndexOf('.'));
    	}
    	
		coordSystem.setName(strProjectName);
      
		//椭球参数
		tagEllipsoidParameter ellipsoid = coordSystem.getEllipsoidParam();
      
		ellipsoid.setName(listItem.get(142));
        
        // Items 143 and 144 are stored as the semi-major axis and the flattening, unchanged.
        double a = GeoMath.parseDouble(listItem.get(143));
        double b = GeoMath.parseDouble(listItem.get(144));

        ellipsoid.setSemiMajorAxis(a);
        ellipsoid.setFlattening(b);
      
		coordSystem.setEllipsoidParam(ellipsoid);
        
      
		//投影参数
		tagProjectParameter projection = coordSystem.getProjectParam();

		// Item 51 is the projection code. Codes 0, 1 and 2 are Gauss with versions 2, 1 and 0; 3
		// and 4 are transverse Mercator and 5 its south variant; 6 and 7 are the one- and
		// two-parallel Lambert cones; 8 and 11 are PRJ_STEREA, 9 PRJ_SOMERC, 10 PRJ_OMERC and 12
		// Cassini. Any other code falls back to transverse Mercator.
		int nType = GeoMath.parseInt(listItem.get(51));
		if(nType == 0)
		{
			projection.setType(ProjectionType.ProjectType_Gauss);
			projection.setVersion(2);
		}
		else if(nType == 1)
		{
			projection.setType(ProjectionType.ProjectType_Gauss);
			projection.setVersion(1);
		}
		else if(nType == 2)
		{
			projection.setType(ProjectionType.ProjectType_Gauss);
			projection.setVersion(0);
		}
		else if(nType == 3 || nType == 4)
		{
			projection.setType(ProjectionType.PRJ_TRANSVERSE_MERCATOR);
		}
		else if(nType == 5)
		{
			projection.setType(ProjectionType.PRJ_TRANSVERSE_MERCATOR_SOUTH);
		}
		else if(nType == 6)
		{
			projection.setType(ProjectionType.PRJ_LAMBERT_CONFORMAL_CONIC_1SP);
		}
		else if(nType == 7)
		{
			projection.setType(ProjectionType.PRJ_LAMBERT_CONFORMAL_CONIC_2SP);
		}
		else if(nType == 8)
		{
			projection.setType(ProjectionType.PRJ_STEREA);
		}
		else if(nType == 9)
		{
			projection.setType(ProjectionType.PRJ_SOMERC);
		}
		else if(nType == 10)
		{
			projection.setType(ProjectionType.PRJ_OMERC);
		}
		else if(nType == 11)
		{
			projection.setType(ProjectionType.PRJ_STEREA);
		}
		else if(nType == 12)
		{
			projection.setType(ProjectionType.PRJ_CASSINI);
		}
		else
		{
			projection.setType(ProjectionType.PRJ_TRANSVERSE_MERCATOR);
		}
		
		// The central meridian (item 58) is in radians and is stored as degrees; offsets 60 and 61
		// and scale 74 are stored as read.
		projection.setCentralMeridian(GeoMath.parseDouble(listItem.get(58)) * 180.0 / Math.PI);
		projection.setTN(GeoMath.parseDouble(listItem.get(60)));
		projection.setTE(GeoMath.parseDouble(listItem.get(61)));
		projection.setTK(GeoMath.parseDouble(listItem.get(74)));
		
		// Codes above 5 take the reference latitude from item 59, and all others from item 70;
		// code 6 reads item 59 and code 4 reads item 70.
		if(nType > 5)
		{
			projection.setReferenceLatitude(GeoMath.parseDouble(listItem.get(59)) * 180.0 / Math.PI);
		}
		else
		{
			projection.setReferenceLatitude(GeoMath.parseDouble(listItem.get(70)) * 180.0 / Math.PI);
		}
		
		// Codes 9 and 10 use items 66 and 67 as azimuth and grid angle; every other code puts the
		// same two items into the two parallels.
		if(nType == 9 || nType == 10 )	//斜轴相关
		{
			projection.setAzimuth(GeoMath.parseDouble(listItem.get(66)) * 180.0 / Math.PI);
			projection.setGridAngle(GeoMath.parseDouble(listItem.get(67)) * 180.0 / Math.PI);
		}
		else	//圆锥相关
		{
			projection.setParallel1(GeoMath.parseDouble(listItem.get(66)) * 180.0 / Math.PI);
			projection.setParallel2(GeoMath.parseDouble(listItem.get(67)) * 180.0 / Math.PI);
		}
		
		// The projection height comes from item 78, unconverted.
		projection.setProjectionHeight(GeoMath.parseDouble(listItem.get(78)));
		
		coordSystem.setProjectParam(projection);
      
      
		//基准转换参数
		int nCoordSystemTransformMode = GeoMath.parseInt(listItem.get(52));
		// Item 52 selects the datum mode, and a value of 0 or below leaves the datum untouched.
		// Mode 1, or any unlisted positive code such as 4, gives Bursa; 2 gives Molodensky, 3
		// Helmert and 5 Bursa with origin.
		if(nCoordSystemTransformMode > 0)
		{
			tagDatumTransformParameter datum = coordSystem.getDatumParam();
	      
			if(nCoordSystemTransformMode == 1)
			{
				datum.setMode(DatumType.TYPE_DATUM_BURSA);
			}
			else if(nCoordSystemTransformMode == 2)
			{
				datum.setMode(DatumType.TYPE_DATUM_MOLODENSKY);
			}
			else if(nCoordSystemTransformMode == 3)
			{
				datum.setMode(DatumType.TYPE_DATUM_HELMERT);
			}
			else if(nCoordSystemTransformMode == 5)
			{
				datum.setMode(DatumType.TYPE_DATUM_BURSA_ORIGIN);
			}
			else
			{
				datum.setMode(DatumType.TYPE_DATUM_BURSA);
			}
	      
			// Origin items 83–85 and shift items 86–88 are stored as read.
			datum.setX0(GeoMath.parseDouble(listItem.get(83)));
			datum.setY0(GeoMath.parseDouble(listItem.get(84)));
			datum.setZ0(GeoMath.parseDouble(listItem.get(85)));
			datum.setDX(GeoMath.parseDouble(listItem.get(86)));
			datum.setDY(GeoMath.parseDouble(listItem.get(87)));
			datum.setDZ(GeoMath.parseDouble(listItem.get(88)));
	      
			// Rotations are divided by 3600 and the scale is multiplied by 1e-6: a rotation of 1.8
			// becomes 0.0005 and a scale of 2.5 becomes 0.0000025.
			datum.setRX(GeoMath.parseDouble(listItem.get(89)) / 3600.0);
			datum.setRY(GeoMath.parseDouble(listItem.get(90)) / 3600.0);
			datum.setRZ(GeoMath.parseDouble(listItem.get(91)) / 3600.0);
			datum.setK(GeoMath.parseDouble(listItem.get(92)) * 1e-6);
	      
			coordSystem.setDatumParam(datum);
		}
      
      
      //平面二维改正参数
		int nPlaneTransformMode = GeoMath.parseInt(listItem.get(53));
		// Item 53: a value of 2 or 4 reads the TGO values from items 97–102, and 1 reads the
		// four-parameter values from items 93–96 without an origin. Another positive code such as
		// 3 sets neither but still writes the parameter back. In both branches the rotation is
		// converted from radians to degrees.
		if(nPlaneTransformMode > 0)
		{
			tagHorizontalTransformParameter horizontal = coordSystem.getHorizontalParam();
			
			if(nPlaneTransformMode == 2 || nPlaneTransformMode == 4)
			{
				horizontal.setMode(HorizontalType.TYPE_HORIZONTAL_TGO);
				horizontal.setDN(GeoMath.parseDouble(listItem.get(97)));
				horizontal.setDE(GeoMath.parseDouble(listItem.get(98)));
				horizontal.setCa(GeoMath.parseDouble(listItem.get(99)) * 180.0 / Math.PI);
				horizontal.setCk(GeoMath.parseDouble(listItem.get(100)));
				
				horizontal.setOrgN(GeoMath.parseDouble(listItem.get(101)));
				horizontal.setOrgE(GeoMath.parseDouble(listItem.get(102)));
			}
			else if(nPlaneTransformMode == 1)
			{
				horizontal.setMode(HorizontalType.TYPE_HORIZONTAL_FOUR);

				horizontal.setDN(GeoMath.parseDouble(listItem.get(93)));
				horizontal.setDE(GeoMath.parseDouble(listItem.get(94)));
				horizontal.setCa(GeoMath.parseDouble(listItem.get(95)) * 180.0 / Math.PI);
				horizontal.setCk(GeoMath.parseDouble(listItem.get(96)));
			}
			coordSystem.setHorizontalParam(horizontal);
		}


      
      //===高程改正
		int nVerticalTransformMode = GeoMath.parseInt(listItem.get(54));
		// Item 54: a value of 2 selects the balancing values in items 117–121; any other positive
		// code chooses a height-fit mode from item 55 and reads the fit from items 109–116.
		if(nVerticalTransformMode > 0)
		{
			tagVerticalTransformParameter vertical = coordSystem.getVerticalParam();

			if(nVerticalTransformMode == 2)
			{
				vertical.setMode(VerticalMode.TYPE_VERTUCAL_TGO);
	      	  
				tagVerticalBalancingParameter balancing = vertical.getVerBalancing();
				
				balancing.setDH(GeoMath.parseDouble(listItem.get(117)));
				// Slopes are scaled by 1e-6 here, the same factor the XML readers apply by
				// dividing by one million.
				balancing.setNorthSlope(GeoMath.parseDouble(listItem.get(118)) * 1e-6);
				balancing.setEastSlope(GeoMath.parseDouble(listItem.get(119)) * 1e-6);
				balancing.setOrgN(GeoMath.parseDouble(listItem.get(120)));
				balancing.setOrgE(GeoMath.parseDouble(listItem.get(121)));
	      	  
				vertical.setVerBalancing(balancing);
			}
			else
			{
				// Item 55 codes 1 to 4 choose fixed-height, plane, surface and strip fits; any
				// other code gives TYPE_VERTUCAL_NULL, and the coefficients are still read.
				int nHeightFitMode = GeoMath.parseInt(listItem.get(55));

				if(nHeightFitMode == 1)
				{
					vertical.setMode(VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT);
				}
				else if(nHeightFitMode == 2)
				{
					vertical.setMode(VerticalMode.TYPE_VERTUCAL_PLANE);
				}
				else if(nHeightFitMode == 3)
				{
					vertical.setMode(VerticalMode.TYPE_VERTUCAL_SURFACE);
				}
				else if(nHeightFitMode == 4)
				{
					vertical.setMode(VerticalMode.TYPE_VERTUCAL_STRIP);
				}
				else
				{
					vertical.setMode(VerticalMode.TYPE_VERTUCAL_NULL);
				}
	      	  
				tagHeightFitParameter heightFit = vertical.getHeightFit();
				
				heightFit.setN0(GeoMath.parseDouble(listItem.get(109)));
				heightFit.setE0(GeoMath.parseDouble(listItem.get(110)));
				// Unlike in the SP and CSP readers, the coefficients keep their file sign and are
				// not negated.
				heightFit.setA0(GeoMath.parseDouble(listItem.get(111)));
				heightFit.setA1(GeoMath.parseDouble(listItem.get(112)));
				heightFit.setA2(GeoMath.parseDouble(listItem.get(113)));
				heightFit.setA3(GeoMath.parseDouble(listItem.get(114)));
				heightFit.setA4(GeoMath.parseDouble(listItem.get(115)));
				heightFit.setA5(GeoMath.parseDouble(listItem.get(116)));
	      	  
				vertical.setHeightFit(heightFit);
			}
			
			coordSystem.setVerticalParam(vertical);
		}

		// With at least 171 lines, items 167–169 are read as the north, east and height
		// corrections.
		if(listItem.size() > 170)
		{
			//平面动态改正值
			tagCorrectParameter corrcet = coordSystem.getCorrectParam();
			
			corrcet.setDN(GeoMath.parseDouble(listItem.get(167)));
			corrcet.setDE(GeoMath.parseDouble(listItem.get(168)));
			corrcet.setDh(GeoMath.parseDouble(listItem.get(169)));
	      
			coordSystem.setCorrectParam(corrcet);			      
		}
		 
		// Reaching this point always adds the system and returns true.
		CoordSystemManager.getInstance().add(coordSystem);
		 
		return true;
	}
	
	/////////////////////////////////////////////////////////////////////////////
	//函数说明: 导入prj坐标系统文件
	//参数说明: String strFileName 要导入的文件名
	//返 回 值:	true----导入成功	false----导入失败
	private boolean importPrjFile(String strFileName)
	{
		// Parsing is handed to WktCoordSystem.loadProjection. On success the name, ellipsoid and
		// projection are always copied. The datum, horizontal, vertical and correction parameters
		// are copied only when the loader returns a non-null object, so any absent one keeps the
		// default of a new tagCoordinateSystemParameter. A failed load returns false and adds
		// nothing.
		WktCoordSystem	trsPrj = new WktCoordSystem();
		if(trsPrj.loadProjection(strFileName))
		{
			tagCoordinateSystemParameter coordSystem = new tagCoordinateSystemParameter();
			
			coordSystem.setName(trsPrj.getProjectName());
			coordSystem.setEllipsoidParam(trsPrj.getEllipsoidParameter());
			coordSystem.setProjectParam(trsPrj.getProjectParameter());
			
			tagDatumTransformParameter datum = trsPrj.getDatumTransformParameter();
			if(datum != null)
			{
				coordSystem.setDatumParam(datum);
			}
			
			if(trsPrj.getHorizontalTransformParameter() != null)
			{
				coordSystem.setHorizontalParam(trsPrj.getHorizontalTransformParameter());
			}
			
			tagVerticalTransformParameter vertical = trsPrj.getVerticalTransformParameter();
			if(vertical != null)
			{
				coordSystem.setVerticalParam(vertical);
			}
			
			tagCorrectParameter corret = trsPrj.getCorrectParameter();
			if(corret != null)
			{
				coordSystem.setCorrectParam(corret);
			}
			
			CoordSystemManager.getInstance().add(coordSystem);
			
			return true;
		}		
		else
		{
			return false;
		}
	}

	
	/**
	 * Parses one serialized system, copies its Krovak grid files through CoordSystemConfig, and
	 * makes it the current system through CoordSystemSetting. Only when bOverwrite is true is it
	 * also added to CoordSystemManager and the user list saved; with false it is applied but not
	 * stored.
	 */
	public void addCoordSystem(String strCoordSystemName, boolean bOverwrite)
	{
		tagCoordinateSystemParameter	coordSystem = new tagCoordinateSystemParameter();
		coordSystem.parseString(strCoordSystemName);
		CoordSystemConfig.copyKrovakGridFiles(coordSystem);
		if(bOverwrite)
		{
			CoordSystemManager.getInstance().add(coordSystem);
			CoordSystemManager.getInstance().saveUserList();
		}

		// loadParameters runs before applyCoordSystem, so the settings already hold the new system
		// when it is applied.
		CoordSystemSetting.getInstance().loadParameters(coordSystem);
		CoordSystemSetting.getInstance().applyCoordSystem();
	}
	
	/**
	 * Splits the text on CRLF and adds each non-empty line as a parsed system, copying Krovak grid
	 * files for each. The user list is saved once after the loop, not per line, and no system is
	 * applied as the current one.
	 */
	public void importCoordSystemLines(String strLineList, boolean bCover)
	{
		DelimitedRecord delimitedRecord = new DelimitedRecord();
		
		// nCount is the number of pieces split reports; empty pieces are skipped below.
		int nCount = delimitedRecord.split(strLineList, "\r\n");
		
		for(int index = 0; index < nCount; ++index)
		{
			String	strCoordSystemName = delimitedRecord.getString(index);
			
			if(strCoordSystemName.isEmpty())
				continue;

			tagCoordinateSystemParameter	coordSystem = new tagCoordinateSystemParameter();
			coordSystem.parseString(strCoordSystemName);
			CoordSystemConfig.copyKrovakGridFiles(coordSystem);
			CoordSystemManager.getInstance().add(coordSystem);
		}
		
		// The list is saved even when no line was added.
		CoordSystemManager.getInstance().saveUserList();
	}
}
