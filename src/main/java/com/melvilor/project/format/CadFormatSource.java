/*
 * Offers CAD, LandXML and KML import as preset format settings and routes those ids, plus KMZ, to
 * CadDataManager for import. It defines no field columns, because a whole file is handed over
 * rather than split into columns. validateValue returns false for every id. The instance is a
 * lazily created singleton whose definition is loaded once, when it is created.
 */
package com.melvilor.project.format;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.CadDataManager;

import java.util.ArrayList;

public class CadFormatSource extends DataFormat {
  protected static CadFormatSource instance = null;

  public static CadFormatSource getInstance() {
    if (instance == null) {
      instance = new CadFormatSource();
      instance.loadDefinition();
    }

    return instance;
  }

  @Override
  public String getProjectDirectory() {
    // Import files for these formats are located in the project's map directory.
    return ProjectManager.getInstance().getMapDir();
  }

  @Override
  public void releaseResources() {
    // 清空原有预设项
    presetItems.clear();

    // CAD格式
    FormatSetting item_setting_cad = new FormatSetting();
    item_setting_cad.index = FormatType2.FormatType_CAD.getValue();
    item_setting_cad.selectable = true;
    item_setting_cad.label = AppUtils.getStringRes(R.string.label_format_export_name_cad);
    // No field spec and a null separator, since the file is passed on as a whole and getColumns
    // offers no columns.
    item_setting_cad.fieldSpec = "";
    item_setting_cad.separator = SeparatorType.TYPE_NULL;
    item_setting_cad.fileType = FileType.TYPE_DXF_DWG;
    presetItems.add(item_setting_cad);

    FormatSetting item_setting_xml = new FormatSetting();
    item_setting_xml.index = FormatType2.FormatType_XML.getValue();
    item_setting_xml.selectable = true;
    item_setting_xml.label = AppUtils.getStringRes(R.string.label_format_name_landxml);
    item_setting_xml.fieldSpec = "";
    item_setting_xml.separator = SeparatorType.TYPE_NULL;
    item_setting_xml.fileType = FileType.TYPE_XML;
    presetItems.add(item_setting_xml);

    FormatSetting item_setting_kml = new FormatSetting();
    item_setting_kml.index = FormatType2.FormatType_KML.getValue();
    item_setting_kml.selectable = true;
    item_setting_kml.label = AppUtils.getStringRes(R.string.label_format_export_name_kml);
    item_setting_kml.fieldSpec = "";
    item_setting_kml.separator = SeparatorType.TYPE_NULL;
    item_setting_kml.fileType = FileType.TYPE_KML;
    presetItems.add(item_setting_kml);
  }

  @Override
  public ArrayList<FormatField> getColumns() {
    return new ArrayList<FormatField>();
  }

  @Override
  public FormatType getFormatType() {
    return FormatType.FORMAT_TYPE_CAD_DATA;
  }

  @Override
  public boolean applyValue(int formatId, String fileSource) {
    boolean bResult = false;

    // All four ids take the same path: the file goes to CadDataManager.importFile with a null
    // second argument and its result is returned. Any other id leaves the result false.
    switch (FormatType2.fromValue(formatId)) {
      case FormatType_CAD: // 格式类型
      case FormatType_XML: // 格式类型
      case FormatType_KMZ: // 格式类型
      case FormatType_KML: // 格式类型
        bResult = CadDataManager.getInstance().importFile(fileSource, null);
        break;

      default:
        break;
    }

    return bResult;
  }

  @Override
  public boolean validateValue(int formatId, String fileName) {
    return false;
  }

}
