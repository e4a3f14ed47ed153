/*
 * Base class for the app's data format handlers. Each subclass reports a FormatType, and this
 * class keeps for it a list of preset FormatSetting entries followed by user-defined custom
 * entries, addressed either by combined list position or by their index id. Custom entries and the
 * "commonly used" selection are read from and written to one shared ini file, under keys built
 * from the format type value, so loadDefinition and saveDefinition must see the same
 * getFormatType(). Static factories map FunctionType and FormatType values to subclass singletons.
 * readFileLines turns a text or spreadsheet file into lines for a RecordSink, preceded by the
 * chosen setting's own description.
 */
package com.melvilor.project.format;

import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.BomDetectingReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.cloud.FunctionType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.excel.TableReader;
import com.melvilor.project.format.excel.XlsTableReader;
import com.melvilor.project.format.excel.XlsxTableReader;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Positions 0 to presetItems.size()-1 address preset entries and the following positions address
 * custom entries; addCustomItem and both remove methods keep each custom id equal to 256 plus its
 * position in customItems.
 */
abstract public class DataFormat {

  /**
   * Defaults to the null function type; subclasses can override it.
   */
  public FunctionType getFunctionType() {
    return FunctionType.TYPE_FUNCTION_NULL;
  }

  /**
   * Returns the singleton for the function types listed and null for any other, unlike
   * forFormatType, which falls back to a default handler.
   */
  public static DataFormat fromFunctionType(FunctionType functionType) {
    switch (functionType) {
    case TYPE_FUNCTION_FORMAT_POINT:
      return PointFormatHandler.getInstance();

    case TYPE_FUNCTION_FORMAT_STAKE_POINT:
      return StakePointFormat.getInstance();

    case TYPE_FUNCTION_FORMAT_LINE:
      return LineFormat.getInstance();

    case TYPE_FUNCTION_PILING_POINT_LIST:
      return PilingPointFormat.getInstance();

    case TYPE_FUNCTION_FORMAT_CONTROL_POINT:
      return ControlPointFormat.getInstance();
      
    case TYPE_FUNCTION_FORMAT_POINT_IMPORT:
      return SurveyFormatImporter.getInstance();
      
    case TYPE_FUNCTION_FORMAT_POINT_EXPORT:
      return ShapefileExporter.getInstance();

    case TYPE_FUNCTION_FORMAT_TRANSECT_EXPORT:
      return TransectExportFormat.getInstance();
      
    }

    return null;
  }
  
  /**
   * Rebuilds the custom list from the ini file. Resources are released and custom items cleared
   * before anything is read, so a failed load or an older file version leaves the custom list
   * empty and returns false.
   */
  public boolean loadDefinition()
  {
    releaseResources();
    customItems.clear();
    
    String strConfigFilePath = ProjectManager.getInstance().getConfigDir() + "/ConfigFormatDefined.ini";
    if (!DataFormat.iniFile.load(strConfigFilePath))
    {
      return false;
    }
    
    // The version strings are compared lexicographically, so "V1.1.0" and later strings such as
    // "V1.2.0" pass.
    if (DataFormat.iniFile.getString("[Version]").compareTo("V1.1.0") >= 0)
    {
      // 格式数量
      int nItemCount = iniFile.getInt(StringUtils.format2("[FormatItemCount%d]", getFormatType().getValue()));
      
      DelimitedRecord delimitedRecord = new DelimitedRecord();
      // The commonly used list is a comma-separated list of ids; for example "1,257" marks preset
      // id 1 and the custom entry stored with id 257.
      int nCount = delimitedRecord.split(iniFile.getString(StringUtils.format2("[FormatCommonlyUsed%d]", getFormatType().getValue())), ",");
      
      ArrayList<Integer>  itemCommonlyUsed = new ArrayList<>();
      for (int ii = 0; ii < nCount; ++ii)
      {
        itemCommonlyUsed.add(delimitedRecord.getInt(ii));
      }

      // 恢复常用选择
      if (itemCommonlyUsed.size() > 0)
      {
        // Preset selection is overwritten only when the stored list is non-empty; an empty list
        // keeps whatever selectable flags the presets already had.
        for (int ii = 0; ii < presetItems.size(); ++ii)
        {
          FormatSetting formatItem = presetItems.get(ii);
          if (itemCommonlyUsed.contains(formatItem.index))
          {
            formatItem.selectable = true;
          }
          else
          {
            formatItem.selectable = false;
          }
        }
      }
      
      // Entry keys are numbered from 1, matching saveDefinition, and only the first nItemCount
      // entries are read, so higher-numbered keys left in the file by earlier saves are not
      // loaded.
      for (int ii = 0; ii < nItemCount; ++ii)
      {
        FormatType typeItem = FormatType.fromValue(iniFile.getInt(StringUtils.format2("[DataFormatType%d_%d]", getFormatType().getValue(), ii + 1)));
        // Entries whose stored type differs from this handler's are skipped, which also makes the
        // typeItem.getValue() keys below equal to the getFormatType() keys used when saving.
        if (typeItem != getFormatType())
        {
          continue;
        }
        
        int nKeyId = iniFile.getInt(StringUtils.format2("[DataFormatKeyId%d_%d]", getFormatType().getValue(), ii + 1));
        FormatSetting formatItem = new FormatSetting();
        
        // Selection is decided from the id stored in the file, before addCustomItem assigns a
        // fresh one, so a selected entry keeps its flag even when renumbered: stored id 257
        // becomes 256 if the first entry is dropped for an empty label.
        formatItem.selectable = itemCommonlyUsed.contains(nKeyId);

        formatItem.type = typeItem;
        formatItem.label = iniFile.getString(StringUtils.format2("[FormatTableName%d_%d]", typeItem.getValue(), ii + 1));
        formatItem.fieldSpec = iniFile.getString(StringUtils.format2("[FormatDefineIndexList%d_%d]", typeItem.getValue(), ii + 1));
        formatItem.separator = SeparatorType.fromCode(iniFile.getInt(StringUtils.format2("[FormatSeparator%d_%d]", typeItem.getValue(), ii + 1)));
        formatItem.fileType = FileType.fromValue(iniFile.getInt(StringUtils.format2("[FormatExtendName%d_%d]", typeItem.getValue(), ii + 1)));
        formatItem.hasHeader = iniFile.getBoolean(StringUtils.format2("[FormatWriteHead%d_%d]", typeItem.getValue(), ii + 1));
        
        // Entries without a label are dropped; addCustomItem also drops entries whose text matches
        // an existing custom entry.
        if (formatItem.label.isEmpty())
        {
          continue;
        }
        
        addCustomItem(formatItem);
      }
      
      return true;
    }
    
    return false;
  }

  /**
   * Removes the first custom entry with this id, then renumbers every remaining custom entry to
   * 256 plus its position, so ids after the removed one shift down by one. An unknown id removes
   * nothing but still renumbers.
   */
  public void removeCustomItemById(int nItemId)
  {
    int nIndex = -1;
    for (int ii = 0; ii < customItems.size(); ++ii)
    {
      if (customItems.get(ii).index == nItemId)
      {
        nIndex = ii;
        break;
      }
    }
    
    if (nIndex != -1)
    {
      customItems.remove(nIndex);
    }
    
    for (int ii = 0; ii < customItems.size(); ++ii)
    {
      customItems.get(ii).index = ii + 256;
    }
  }


  /**
   * Takes a combined position, not an id. Positions inside the preset range or past the end are
   * ignored; with 3 presets, position 4 removes customItems[1].
   */
  public void removeCustomItem(int nItemIndex)
  {
    if (nItemIndex < presetItems.size() || nItemIndex >= getItemCount())
    {
      return;
    }
    
    customItems.remove(nItemIndex - presetItems.size());
    
    for (int ii = 0; ii < customItems.size(); ++ii)
    {
      customItems.get(ii).index = ii + 256;
    }
  }

  /**
   * Loads the existing file first so keys belonging to other format types survive the rewrite; the
   * result of that load is not checked.
   */
  public void saveDefinition()
  {
    String strConfigFilePath = ProjectManager.getInstance().getConfigDir() + "/ConfigFormatDefined.ini";
    DataFormat.iniFile.load(strConfigFilePath);
    DataFormat.iniFile.putString("[Version]", "V1.1.0");
    
    iniFile.putInt(StringUtils.format2("[FormatItemCount%d]", getFormatType().getValue()), customItems.size());

    // Collects ids of selectable presets first, then of selectable custom entries, joined by
    // commas without spaces, e.g. "1,3,256".
    String strIndex = "";
    for (int ii = 0; ii < presetItems.size(); ++ii)
    {
      FormatSetting formatItem = presetItems.get(ii);
      if (formatItem.selectable)
      {
        if (!strIndex.isEmpty())
        {
          strIndex += ",";
        }
        strIndex += StringUtils.formatInt(formatItem.index);
      }
    }
    
    for (int ii = 0; ii < customItems.size(); ++ii)
    {
      FormatSetting formatItem = customItems.get(ii);
      
      // Custom entries are written under keys numbered from 1 with their current ids, which
      // loadDefinition later uses to restore selection.
      iniFile.putInt(StringUtils.format2("[DataFormatKeyId%d_%d]", getFormatType().getValue(), ii + 1), formatItem.index);
      
      iniFile.putInt(StringUtils.format2("[DataFormatType%d_%d]", getFormatType().getValue(), ii + 1), formatItem.type.getValue());
      iniFile.putString(StringUtils.format2("[FormatTableName%d_%d]", getFormatType().getValue(), ii + 1), formatItem.label);
      iniFile.putString(StringUtils.format2("[FormatDefineIndexList%d_%d]", getFormatType().getValue(), ii + 1), formatItem.fieldSpec);
      iniFile.putInt(StringUtils.format2("[FormatSeparator%d_%d]", getFormatType().getValue(), ii + 1), formatItem.separator.getCode());
      iniFile.putInt(StringUtils.format2("[FormatExtendName%d_%d]", getFormatType().getValue(), ii + 1), formatItem.fileType.getValue());
      iniFile.putBoolean(StringUtils.format2("[FormatWriteHead%d_%d]", getFormatType().getValue(), ii + 1), formatItem.hasHeader);
      
      if (formatItem.selectable)
      {
        if (!strIndex.isEmpty())
        {
          strIndex += ",";
        }
        strIndex += StringUtils.formatInt(formatItem.index);
      }
    }
    
    // Written only after the loop, because custom ids are appended to strIndex inside it.
    iniFile.putString(StringUtils.format2("[FormatCommonlyUsed%d]", getFormatType().getValue()), strIndex);
    
    iniFile.save(strConfigFilePath);
  }

  /**
   * Maps a combined position to an entry; returns null for negative or out-of-range positions.
   */
  public FormatSetting getItem(int nItemIndex)
  {
    if (nItemIndex >= 0 && nItemIndex < presetItems.size())
    {
      return presetItems.get(nItemIndex);
    }
    else if (nItemIndex >= presetItems.size() && nItemIndex < getItemCount())
    {
      return customItems.get(nItemIndex - presetItems.size());
    }

    return null;
  }
  
  /**
   * Same lookup as findItemById, including its fallback to the first preset.
   */
  public FormatSetting getFormatSetting(int nItemID)
  {
    return findItemById(nItemID);
  }

  /**
   * Searches presets, then custom entries, by id. An unknown id falls back to the first preset, so
   * callers get null only when there are no presets.
   */
  public FormatSetting findItemById(int nItemID)
  {
    for (int ii = 0; ii < presetItems.size(); ++ii)
    {
      if (presetItems.get(ii).index == nItemID)
      {
        return presetItems.get(ii);
      }
    }
    
    for (int ii = 0; ii < customItems.size(); ++ii)
    {
      if (customItems.get(ii).index == nItemID)
      {
        return customItems.get(ii);
      }
    }
    
    return presetItems.size() > 0 ? presetItems.get(0) : null;
  }
  
  /**
   * Overwrites the entry at this combined position in place, after forcing the new setting's type
   * to this handler's; returns true even when the position matched no entry.
   */
  public boolean replaceItem(int nItemIndex, FormatSetting newFormatSetting)
  {
    FormatSetting formatItem = getItem(nItemIndex);
    if (formatItem != null)
    {
      newFormatSetting.type = getFormatType();
      formatItem.copyFrom(newFormatSetting);
    }

    return true;
  }

  /**
   * Rejects duplicates by comparing toString() text case-insensitively. A duplicate is not added;
   * it only passes a selectable=true flag to the existing entry, which keeps its id. Always
   * returns true.
   */
  public boolean addCustomItem(FormatSetting customItem)
  {
    String strItem = customItem.toString();
    for (int ii = 0; ii < customItems.size(); ++ii)
    {
      if (strItem.equalsIgnoreCase(customItems.get(ii).toString()))
      {
        if (customItem.selectable)
        {
          customItems.get(ii).selectable = true;
        }

        return true;
      }
    }

    // custom item ids start at 256
    customItem.index = customItems.size() + 256;
    // The type is overwritten so every custom entry belongs to this handler regardless of what the
    // caller set.
    customItem.type = getFormatType();
    customItems.add(customItem);

    return true;
  }

  public int getItemCount()
  {
    return presetItems.size() + customItems.size();
  }

  /**
   * importData and importFile forward a format id and a file name to this method.
   */
  public abstract boolean applyValue(int bufferIndex, String value);
  
  public abstract ArrayList<FormatField> getColumns();

  /**
   * Because findItemById falls back to the first preset, an unknown id reports whether that first
   * preset has a field spec.
   */
  public boolean hasFormatData(int typeValue)
  {
    FormatSetting formatSettings = findItemById(typeValue);
    return formatSettings != null && !formatSettings.fieldSpec.isEmpty();
  }

  /**
   * All supports* checks answer false here; subclasses can override them per format index.
   */
  public boolean supportsCodeField(int index) {
    return false;
  }

  public boolean supportsHeightField(int index) {
    return false;
  }

  public boolean supportsLayerField(int index) {
    return false;
  }

  public boolean supportsColorField(int index) {
    return false;
  }

  public boolean supportsStyleField(int index) {
    return false;
  }

  public boolean supportsNoteField(int index) {
    return false;
  }

  public boolean supportsAngleField(int index) {
    return false;
  }

  public boolean supportsSlopeField(int index) {
    return false;
  }

  public boolean supportsStationField(int index) {
    return false;
  }

  public boolean supportsOffsetField(int index) {
    return false;
  }

  public boolean supportsRadiusField(int index) {
    return false;
  }

  public boolean supportsBlockField(int index) {
    return false;
  }

  public abstract boolean validateValue(int bufferIndex, String value);

  public void setExportEnabled(boolean isExport) {
    exportEnabled = isExport;
  }

  public boolean isExportEnabled() {
    return exportEnabled;
  }

  public void setImportEnabled(boolean isImport) {
    importEnabled = isImport;
  }

  public boolean isImportEnabled() {
    return importEnabled;
  }

  public void setEditable(boolean isEditable) {
    editable = isEditable;
  }

  public boolean isEditable() {
    return editable;
  }

  public void setReversed(boolean reverse) {
    reversed = reverse;
  }

  public boolean isReversed() {
    return reversed;
  }

  public boolean isAutoNamed() {
    return true;
  }

  public boolean isAppendAllowed() {
    return true;
  }

  public int getScale() {
    return scale;
  }

  public void setScale(int value) {
    scale = value;
  }

  /**
   * Maps the id through FormatType2 and returns true only for the two shapefile types, BLH and
   * NEh.
   */
  public boolean isShapeFormat(int formatId) {
      switch(FormatType2.fromValue(formatId))
      {
      case FormatType_SHP_BLH:
      case FormatType_SHP_NEh:
        return true;
      default:
        break;
      }
      
      return false;
  }

  /**
   * Types without a case, such as FORMAT_TYPE_LINE_DATA_IMPORT, get SurveyFormatImporter rather
   * than null.
   */
  public static DataFormat forFormatType(FormatType formatType) {
    DataFormat dataFormat = null;
    switch (formatType) {
    case FORMAT_TYPE_POINT_DATA:
      dataFormat = PointFormatHandler.getInstance();
      break;
      
    case FORMAT_TYPE_COORD_TRANSFORM:
      dataFormat = CoordTransformFormat.getInstance();
      break;

    case FORMAT_TYPE_VOLUME_EXPORT:
      dataFormat = DataExportManager.getInstance();
      break;

    case FORMAT_TYPE_LINE_DATA:
      dataFormat = LineFormat.getInstance();
      break;
    
    case FORMAT_TYPE_STAKE_POINT_DATA:
      dataFormat = StakePointFormat.getInstance();
      break;
      
    case FORMAT_TYPE_SURVEY_DATA_IMPORT:
      dataFormat = SurveyFormatImporter.getInstance();
      break;
      
    case FORMAT_TYPE_SURVEY_DATA_EXPORT:
      dataFormat = ShapefileExporter.getInstance();
      break;

    case FORMAT_TYPE_GIS_DATA_EXPORT:
      dataFormat = GisExportFormat.getInstance();
      break;
      
    case FORMAT_TYPE_RANGE_POINT_DATA:
      dataFormat = RangePointFormat.getInstance();
      break;

    case FORMAT_TYPE_PILING_DATA:
      dataFormat = PilingPointFormat.getInstance();
      break;

    case FORMAT_TYPE_ROAD_DATA_IMPORT:
      dataFormat = DataFormatManager.getInstance();
      break;

    case FORMAT_TYPE_CONTROL_POINT_DATA:
      dataFormat = ControlPointFormat.getInstance();
      break;

    case FORMAT_TYPE_ROAD_FLAT_CURVE_IMPORT:
      dataFormat = RoadFlatCurveFormat.getInstance();
      break;
    case FORMAT_TYPE_ROAD_VERTICAL_CURVE_IMPORT:
      dataFormat = RoadSectionFormat.getInstance();
      break;
    case FORMAT_TYPE_ROAD_BROKEN_CHAIN_IMPORT:
      dataFormat = RoadBrokenChainFormat.getInstance();
      break;
    case FORMAT_TYPE_ROAD_STANDARD_SECTION:
      dataFormat = RoadSectionFormat2.getInstance();
      break;
    case FORMAT_TYPE_ROAD_SUPER_HIGH:
      dataFormat = SuperHighFormat.getInstance();
      break;
    case FORMAT_TYPE_ROAD_CHECK:
      dataFormat = RoadCheckFormat.getInstance();
      break;
    case FORMAT_TYPE_ROAD_SUPER_WIDTH:
      dataFormat = RoadWidenFormat.getInstance();
      break;

    case FORMAT_TYPE_TRANSECT_EXPORT:
      dataFormat = TransectExportFormat.getInstance();
      break;
    case FORMAT_TYPE_TRANSECT_IMPORT:
      dataFormat = TransectFormat.getInstance();
      break;

    case FORMAT_TYPE_CODE_IMPORT:
      dataFormat = CodeFormat.getInstance();
      break;

    case FORMAT_TYPE_CAD_DATA:
      dataFormat = CadFormatSource.getInstance();
      break;

    case FORMAT_TYPE_GEOID_FILE_IMPORT:
      dataFormat = GeoidFormat.getInstance();
      break;

    case FORMAT_TYPE_GRID_FILE_IMPORT:
      dataFormat = GridFormat.getInstance();
      break;

    case FORMAT_TYPE_TRIANGLE_FILE_IMPORT:
      dataFormat = TriangleFileFormat.getInstance();
      break;

    case FORMAT_TYPE_COORD_SYSTEM_IMPORT:
      dataFormat = CoordSystemFormat.getInstance();
      break;

    case FORMAT_TYPE_NULL:
      dataFormat = NullFormat.getInstance();
      break;

    default:
      dataFormat = SurveyFormatImporter.getInstance();
      break;
    }

    return dataFormat;
  }

  /**
   * Empty hook here, as is onSetupFile below; subclasses can override them.
   */
  public void onSetupOptions(boolean grid, boolean geoid, int precision, boolean sam) {

  }

  public void onSetupFile(boolean append, boolean create, String fileName) {

  }

  public void setGridCoordSystem(AngleFormat2 format) {
    gridCoordSystem = format;
  }

  public void setBaseCoordSystem(AngleFormat2 format) {
    baseCoordSystem = format;
  }

  public void setPrecision(int value) {
    precision = value;
  }

  public void setLengthUnit(UnitType unit) {
    lengthUnit = unit;
  }

  /**
   * Full-menu apps use the grid format set here or, if none was set, the project's
   * latitude/longitude format. Other apps ignore gridCoordSystem and use getBaseCoordSystem().
   */
  public AngleFormat2 getGridCoordSystem() {
    if (AppUtils.getCurrentAppId().isFullMenuApp())
      return (gridCoordSystem == null) ? ProjectManager.getInstance().getLatLonFormatType() : gridCoordSystem;
    else
      return getBaseCoordSystem();
  }

  public AngleFormat2 getBaseCoordSystem() {
    // A null field means not set, so the project's current setting is read on each call until a
    // setter supplies a value; getLengthUnit works the same way.
    return (baseCoordSystem == null) ? ProjectManager.getInstance().getAngleFormatType() : baseCoordSystem;
  }

  public UnitType getLengthUnit() {
    return (lengthUnit == null) ? ProjectManager.getInstance().getLengthUnit() : lengthUnit;
  }

  /**
   * A non-positive precision, including the initial -1, defers to the global distance-decimal
   * setting, so setPrecision(0) also means default.
   */
  public int getPrecision() {
    return (precision <= 0) ? SoftwareSettings.getInstance().getDistanceDecimal() : precision;
  }

  public String getProjectDirectory()
  {
    return ProjectManager.getInstance().getImportDir();
  }

  /** The export screen's name for getFormatType. */
  public FormatType getType() {
    return getFormatType();
  }

  /** The export screen's key for the folder its exports were last written to; also the default folder. */
  public String getSettingKey() {
    return getExportFolder();
  }

  /**
   * For APP_ID_SURVEY_FOR_GEO the project's export directory is used; every other app uses the
   * general export directory.
   */
  public String getExportFolder() {
    if (AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_FOR_GEO)
      return ProjectManager.getInstance().getProjectExportDir();
    else
      return ProjectManager.getInstance().getExportDir();
  }

  /**
   * Called by loadDefinition before it clears custom items, and by resetInstances.
   */
  public abstract void releaseResources();

  /** Reads a file in the format with this id; the import screens' name for applyValue. */
  public boolean importData(int formatId, String fileName) {
    return applyValue(formatId, fileName);
  }

  /**
   * Same as importData.
   */
  public boolean importFile(int formatId, String fileName) {
    return applyValue(formatId, fileName);
  }

  /** The folder the import file choosers open, which a stored "@" path stands for. */
  public String getRootPath() {
    return getProjectDirectory();
  }
  
  /**
   * Reads each class's instance field directly instead of calling getInstance(), so no handler is
   * created here just to be released; handlers never created are skipped.
   */
  public static void resetInstances() {
    if (ShapefileExporter.instance != null)
      ShapefileExporter.instance.releaseResources();
    
    if (GisExportFormat.instance != null)
      GisExportFormat.instance.releaseResources();

    if (SurveyFormatImporter.instance != null)
      SurveyFormatImporter.instance.releaseResources();

    if (LineFormat.instance != null)
      LineFormat.instance.releaseResources();

    if (PointFormatHandler.instance != null)
      PointFormatHandler.instance.releaseResources();

    if (PilingPointFormat.instance != null)
      PilingPointFormat.instance.releaseResources();

    if (DataFormatManager.instance != null)
      DataFormatManager.instance.releaseResources();

    if (ControlPointFormat.instance != null)
      ControlPointFormat.instance.releaseResources();

    if (RoadFlatCurveFormat.instance != null)
      RoadFlatCurveFormat.instance.releaseResources();

    if (RoadSectionFormat.instance != null)
      RoadSectionFormat.instance.releaseResources();

    if (RoadBrokenChainFormat.instance != null)
      RoadBrokenChainFormat.instance.releaseResources();

    if (RoadSectionFormat2.instance != null)
      RoadSectionFormat2.instance.releaseResources();

    if (SuperHighFormat.instance != null)
      SuperHighFormat.instance.releaseResources();

    if (RoadWidenFormat.instance != null)
      RoadWidenFormat.instance.releaseResources();

    if (TransectExportFormat.instance != null)
      TransectExportFormat.instance.releaseResources();

    if (TransectFormat.instance != null)
      TransectFormat.instance.releaseResources();

    if (CodeFormat.instance != null)
      CodeFormat.instance.releaseResources();

    if (GeoidFormat.instance != null)
      GeoidFormat.instance.releaseResources();

    if (GridFormat.instance != null)
      GridFormat.instance.releaseResources();

    if (TriangleFileFormat.instance != null)
      TriangleFileFormat.instance.releaseResources();

    if (CoordSystemFormat.m_theInstance != null)
      CoordSystemFormat.m_theInstance.releaseResources();
  }
  
  abstract public FormatType getFormatType();

  /**
   * Accepts whatever Double.parseDouble accepts, including "1e3", "NaN", "Infinity" and
   * surrounding whitespace.
   */
  protected boolean isNumeric(String str) {
    boolean bResult = false;

    try {
      Double.parseDouble(str);
      bResult = true;
    } catch (NumberFormatException e) {
      bResult = false;
    }

    return bResult;
  }

  /**
   * Returns false when the file cannot be opened. Otherwise it hands the sink the setting's
   * plain-text description as element 0 followed by the data lines, then returns true.
   */
  public boolean readFileLines(String fileName, FormatSetting setting, RecordSink sink) {
    InputStreamReader inputStreamReader = BomDetectingReader.openWithBomDetection(fileName);
    if (inputStreamReader == null)
      return false;

    ArrayList<String> lines = new ArrayList<>();
    // The description always comes first, so data starts at element 1 of the list the sink
    // receives.
    lines.add(setting.toPlainText());

    // The extension test is case-insensitive; a file not ending in .xls or .xlsx is read as text.
    if (!fileName.toLowerCase().endsWith(".xls") && !fileName.toLowerCase().endsWith(".xlsx")) {
      BomDetectingReader bomReader = new BomDetectingReader(inputStreamReader);

      String recordLine;
      while ((recordLine = bomReader.readLine()) != null) {
        // Blank lines are skipped and do not count toward the limit.
        if (recordLine.isEmpty())
          continue;

        lines.add(recordLine);

        // The check runs after adding, so the list ends with at most getMaxLines()+1 elements:
        // with a limit of 100, that is the description plus 100 records.
        if (lines.size() > sink.getMaxLines())
          break;
      }
      bomReader.close();
    }
    else {
      try {
        inputStreamReader.close();
      } catch (IOException e) {
        // ignored, the spreadsheet readers open the file by name
      }

      // Tries the .xlsx reader first and falls back to the .xls reader, whichever of the two
      // extensions the file has.
      TableReader tableReader = new XlsxTableReader();

      if (!tableReader.open(fileName)) {
        tableReader.close();

        tableReader = new XlsTableReader();
        if (!tableReader.open(fileName)) {
          return false;
        }
      }

      // The number of fields in the setting decides how many leading columns are read from each
      // row; further columns are ignored.
      ArrayList<FormatField> fields = setting.parseFields();

      // Sheets are read in order. The inner break only ends the current sheet, and this loop
      // condition then stops further sheets once the limit is reached.
      for (int nSheetIndex = 0, nSheetCount = tableReader.getSheetCount(); nSheetIndex < nSheetCount && lines.size() <= sink.getMaxLines(); ++nSheetIndex) {
        tableReader.selectSheet(nSheetIndex);
        final int nRowCount = tableReader.getRowCount();

        // Rows are taken from index 0, so a heading row in the sheet becomes a data line.
        for (int nRowIndex = 0; nRowIndex < nRowCount; nRowIndex++) {
          String line = "";
          for (int ii = 0; ii < fields.size(); ii++) {
            if (ii != 0)
              line += setting.separator.getSeparator();

            String value = tableReader.getCellText(nRowIndex, ii);
            value = value.replace("\"", "");
            value = StringUtils.quoteIfContains(value, setting.separator.getSeparator());
            line += value;
          }

          lines.add(line);

          if (lines.size() > sink.getMaxLines())
            break;
        }
      }

      tableReader.close();
    }

    // The sink is called only on success and receives the setting's separator together with the
    // lines.
    sink.onLinesRead(setting.separator, lines);
    return true;
  }

  /**
   * getMaxLines bounds how many data lines readFileLines collects before it calls onLinesRead.
   */
  public interface RecordSink {
    void onLinesRead(SeparatorType separator, ArrayList<String> lines);

    int getMaxLines();
  }

  /**
   * This class never adds presets. The ini file stores only which presets are selected, while
   * customItems are stored in full.
   */
  protected ArrayList<FormatSetting> presetItems = new ArrayList<>();
  /**
   * Ids are kept at 256 plus list position.
   */
  protected ArrayList<FormatSetting> customItems = new ArrayList<>();

  private UnitType lengthUnit = null;
  private AngleFormat2 baseCoordSystem = null;
  private AngleFormat2 gridCoordSystem = null;
  /**
   * -1 means unset; see getPrecision.
   */
  private int precision = -1;
  private boolean exportEnabled = false;
  private boolean importEnabled = false;
  private boolean editable = true;
  private int scale = 1;
  private boolean reversed = false;

  /**
   * One PropertyFile is shared by every handler, so each load or save re-reads the whole file into
   * the same object.
   */
  private static PropertyFile iniFile = new PropertyFile();
}
