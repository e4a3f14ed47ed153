/*
 * Imports triangulated surfaces into the shared TriangleLibrary, either from a binary file or from
 * other formats, and offers no export. applyValue either loads the binary file directly or loads
 * another format and saves it as a new binary file under the project directory. In both cases the
 * net is cleared before it is added, so the library keeps the name and path rather than the
 * triangles. Paths under the project directory are stored with a leading @ in place of that
 * directory. releaseResources defines four sources, of which CAD is not selectable.
 */
package com.melvilor.project.format;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.triangle.TriangleLibrary;
import com.melvilor.survey.triangle.TriangleNet;

import java.io.File;
import java.util.ArrayList;

public class TriangleFileFormat  extends DataFormat
{
    protected static TriangleFileFormat instance = null;
    
    /**
     * Creates the instance on the first call and loads its definition once; later calls return the
     * same object.
     */
    public static TriangleFileFormat getInstance()
    {
        if (instance == null)
        {
            instance = new TriangleFileFormat();
            instance.loadDefinition();
        }

        return instance;
    }
    
    @Override
    public boolean isAutoNamed()
    {
        return false;
    }

    @Override
    public boolean isAppendAllowed()
    {
        return false;
    }

    /**
     * The export folder and the project directory both resolve to the project's import directory,
     * so the @ prefix used below is relative to it.
     */
    @Override
    public String getExportFolder()
    {
        return ProjectManager.getInstance().getImportDir();
    }
    
    @Override
    public String getProjectDirectory()
    {
        return ProjectManager.getInstance().getImportDir();
    }
    
    /**
     * No column mapping: these files are read whole.
     */
    @Override
    public ArrayList<FormatField> getColumns() 
    {
        return new ArrayList<>();
    }

    @Override
    public FormatType getFormatType()
    {
        return FormatType.FORMAT_TYPE_TRIANGLE_FILE_IMPORT;
    }

    /**
     * Export is not offered: returns false for any input.
     */
    @Override
    public boolean validateValue(int formatTypeValue, String strFilePath) 
    {
        return false;
    }

    /**
     * If the file loads, replaces any library entry with this name, then registers and persists it. The net is
     * loaded to read its data, then cleared so the library keeps only the metadata and path.
     */
    public void addTriangleFile(String strFileName)
    {
        TriangleNet triangleNet = new TriangleNet();

        // The @ substitution applies only when the path starts with the project directory, and
        // only that leading prefix is replaced.
        if (strFileName.indexOf( getInstance().getProjectDirectory()) == 0)
        {
            triangleNet.filePath = "@" + strFileName.substring(getInstance().getProjectDirectory().length());
        }
        else
        {
            triangleNet.filePath = strFileName;
        }

        
        // If loading fails, the library is left unchanged.
        if (!triangleNet.loadBinaryFile(strFileName))
        {
            return;
        }

        TriangleLibrary.getInstance().removeByName(strFileName);
        
        triangleNet.clear();
        
        TriangleLibrary.getInstance().addTriangle(triangleNet);
        
        TriangleLibrary.getInstance().saveTriangles();
    }
    
    /**
     * Returns true only when the file loads and the net has been added; format values not handled
     * below give false. Neither branch removes an existing entry with the same name or calls
     * saveTriangles, unlike addTriangleFile.
     */
    @Override
    public boolean applyValue(int formatTypeValue, String strFilePath) 
    {
        boolean bRet = false;
        FormatType2 formatType = FormatType2.fromValue(formatTypeValue);
        switch( formatType )
        {
        case FormatType_TRIANGLE_TNB:
        {
            TriangleNet triangleNet = new TriangleNet();
            
            if (triangleNet.loadBinaryFile(strFilePath))
            {
                String strFileName = new File(strFilePath).getName();
                // The surface name is the file name up to its first dot: site.v2.tnb gives site. A
                // name with no dot, or starting with a dot, is kept whole.
                triangleNet.surfaceName = strFileName.indexOf('.') > 0 ? strFileName.substring(0, strFileName.indexOf('.')) : strFileName;

                // Under the project directory, the path is stored with that directory prefix
                // replaced by @; any other path is kept as given.
                if (strFilePath.indexOf( getInstance().getProjectDirectory()) == 0)
                {
                    triangleNet.filePath = "@" + strFilePath.substring(getInstance().getProjectDirectory().length());
                }
                else
                {
                    triangleNet.filePath = strFilePath;
                }
                
                triangleNet.clear();

                TriangleLibrary.getInstance().addTriangle(triangleNet);
                bRet = true;
            }
            else
            {
                bRet = false;
            }
        }
        break;
        
        case FormatType_TRIANGLE_SJW:
        case FormatType_XML:
        case FormatType_CAD:
        {
            TriangleNet triangleNet = new TriangleNet();
            // Other formats are converted: the loaded net is saved as a binary file in the project
            // directory under the source's base name.
            if (triangleNet.loadFile(strFilePath))
            {
                String strFileName = new File(strFilePath).getName();
                strFileName = strFileName.indexOf('.') > 0 ? strFileName.substring(0, strFileName.indexOf('.')) : strFileName;
 
                triangleNet.surfaceName = strFileName;
                triangleNet.filePath = TextFormat.format2("@/%s.tnb", strFileName);
                
                // The first free name wins: if site.tnb exists the net goes to site_1.tnb, then
                // site_2.tnb, each checked through getFilePath.
                int iNo = 0;
                while((new File(triangleNet.getFilePath())).exists())
                {
                    triangleNet.filePath = TextFormat.format2("@/%s_%d.tnb", strFileName, ++iNo);
                }
                
                // Saved before clear, because clear drops the loaded data that the binary file is
                // written from.
                triangleNet.saveBinaryFile();
                
                triangleNet.clear();
                
                TriangleLibrary.getInstance().addTriangle(triangleNet);
                bRet = true;
            }
            else
            {
                bRet = false;
            }
        }
        break;
            
        default:
            break;
        }

        return bRet;
    }

    @Override
    public void releaseResources()
    {
        // Rebuilds the presets: TNB, SJW and XML are selectable, and CAD is listed but not
        // selectable. None of them has a field spec, and all use separator TYPE_NULL.
        this.presetItems.clear();

        // TNB
        FormatSetting formatSetting = new FormatSetting();
        formatSetting.selectable = true;
        formatSetting.index = FormatType2.FormatType_TRIANGLE_TNB.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.string_elevation_control_type_triangle_file);
        formatSetting.fieldSpec = "";
        formatSetting.separator =  SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_TRIANGLE_TNB;

        this.presetItems.add(formatSetting);

        // SJW
        formatSetting = new FormatSetting();
        formatSetting.selectable = true;
        formatSetting.index = FormatType2.FormatType_TRIANGLE_SJW.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.string_elevation_control_type_triangle_file);
        formatSetting.fieldSpec = "";
        formatSetting.separator =  SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_TRIANGLE_SJW;

        this.presetItems.add(formatSetting);
       
        // XML
        formatSetting = new FormatSetting();
        formatSetting.selectable = true;
        formatSetting.index = FormatType2.FormatType_XML.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_landxml);
        formatSetting.fieldSpec = "";
        formatSetting.separator =  SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_XML;

        this.presetItems.add(formatSetting);

        // CAD
        formatSetting = new FormatSetting();
        formatSetting.selectable = false;
        formatSetting.index = FormatType2.FormatType_CAD.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_cad);
        formatSetting.fieldSpec = "";
        formatSetting.separator =  SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_DXF_DWG;

        this.presetItems.add(formatSetting);
    }

}
