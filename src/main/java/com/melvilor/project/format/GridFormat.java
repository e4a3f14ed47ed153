package com.melvilor.project.format;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.GridFileLibrary;
import com.melvilor.setting.coordsystem.ModeOption;

import java.io.File;
import java.util.ArrayList;

/**
 * GRID File Format.
 * Identifies a filename for the GRID file and registers it in the Grid File Library
 */
public class GridFormat extends DataFormat {
  /** Singleton reference. */
  protected static GridFormat instance = null;

  /**
   * Get the singleton instance, creating it if necessary. Also loads the format definition.
   *
   * @return Singleton instance.
   */
  public static GridFormat getInstance() {
    // loadDefinition runs only when the instance is first created. Later calls return the same
    // object.
    if (instance == null) {
      instance = new GridFormat();
      instance.loadDefinition();
    }
    return instance;
  }

  @Override
  public String getExportFolder() {
    return ProjectManager.getInstance().getGeoidDir();
  }

  @Override
  public String getProjectDirectory() {
    return ProjectManager.getInstance().getGeoidDir();
  }

  @Override
  public boolean supportsBlockField(int formatCode) {
    return true;
  }

  @Override
  public boolean isAppendAllowed() {
    return false;
  }

  @Override
  public ArrayList<FormatField> getColumns() {
    /*
     * This method is only meant to return those fields that comprise the table. This doesn't have a
     * table, so empty list returned.
     */
    return new ArrayList<FormatField>();
  }

  @Override
  public boolean applyValue(int formatCode, String filename) {
    // Only the two grid format codes are accepted. The file itself is not read here.
    switch(FormatType2.fromValue(formatCode)) {
      case FormatType_GEOID_GRD:
      case FormatType_GRID_GSB:
        return true;
      default:
        break;
    }
    return false;
  }

  @Override
  public void releaseResources() {
    // Rebuilds the presets from scratch. Both entries use TYPE_NULL with an empty fieldSpec, so
    // their display text is the empty fieldSpec.
    presetItems.clear();

    FormatSetting nullItem = null;
    SeparatorType separator = SeparatorType.TYPE_NULL;

    // ---------- .gsb ----------
    nullItem = new FormatSetting();
    nullItem.selectable = true;
    nullItem.index = FormatType2.FormatType_GRID_GSB.getValue();
    nullItem.label = AppUtils.getStringRes(R.string.label_format_name_grid);
    nullItem.fieldSpec = "";
    nullItem.separator = separator;
    nullItem.fileType = FileType.TYPE_GRID_GSB;
    presetItems.add(nullItem);

    // ---------- .grd ----------
    nullItem = new FormatSetting();
    nullItem.selectable = true;
    nullItem.index = FormatType2.FormatType_GEOID_GRD.getValue();
    nullItem.label = AppUtils.getStringRes(R.string.label_format_name_grid);
    nullItem.fieldSpec = "";
    nullItem.separator = separator;
    nullItem.fileType = FileType.TYPE_GEOID_GRD;
    presetItems.add(nullItem);

  }

  @Override
  public boolean validateValue(int formatCode, String filename) {
    return false;
  }

  @Override
  public FormatType getFormatType() {
    return FormatType.FORMAT_TYPE_GRID_FILE_IMPORT;
  }

  @Override
  public boolean isAutoNamed() {
    return false;
  }

  /**
   * Method to handle the import of a grid file to the GRID file library. Any existing entry for
   * the file is removed before the file is added again.
   *
   * @param filename
   *          Name of the file (including path) that should be imported.
   */
  public void importGridFile(String filename) {
    // Removing the existing entry first keeps a re-import from adding a second entry for the same
    // file.
    GridFileLibrary.getInstance().removeGridFileByName(filename);


    // get basic filename for display and add to the GRID Library
    File fileTmp = new File(filename);
    String label = fileTmp.getName();
    // The label ends at the first dot, so "geoid.v2.gsb" becomes "geoid". A name starting with a
    // dot keeps its full text because the index must be above 0.
    if (label.indexOf('.') > 0)
      label = label.substring(0, label.indexOf('.'));

    ModeOption item = new ModeOption();
    item.label = label;
    // Paths under the geoid directory are stored with that prefix replaced by "@". Only the
    // leading occurrence of the directory text is substituted.
    if (filename.indexOf(getInstance().getProjectDirectory()) == 0)
      item.path = "@" + filename.substring(getInstance().getProjectDirectory().length());
    else
      item.path = filename;
    GridFileLibrary.getInstance().addGridFile(item);

    // save the library
    GridFileLibrary.getInstance().save();
  }

}
