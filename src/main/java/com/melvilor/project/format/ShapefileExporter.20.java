package com.melvilor.project.format;
import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;
import java.util.ArrayList;

/**
 * Exporter whose releaseResources rebuilds presetItems, the list of built-in export formats
 * offered for the running app id; writeReport routes every call to the HTML report writer.
 */
public class ShapefileExporter extends DataFormat {
  private boolean dirty2 = false;

  /**
   * The sceenCoordinate flag is passed through unchanged and an empty string is supplied as the
   * last argument.
   */
  public boolean writeReport(ArrayList<Long> listIndex, String pathName, boolean sceenCoordinate) {
    return writeHtmlReport(listIndex, pathName, sceenCoordinate, "");
  }

  // 重载预设置格式列表
  @Override
  public void releaseResources() {
    // The list is cleared first so that calling this method again rebuilds it rather than
    // appending a second copy of every preset.
    presetItems.clear();

    // One scratch list is reused for each preset's field order; it is cleared before each refill,
    // and encodeFields is called before the next clear, so each preset's formatString carries its
    // own field order.
    ArrayList<FormatField> arrayListTmp = new ArrayList<>();
    arrayListTmp.add(FormatField.FORMAT_FIELD_NAME);
    arrayListTmp.add(FormatField.FORMAT_FIELD_CODE);
    arrayListTmp.add(FormatField.FORMAT_FIELD_EAST);
    arrayListTmp.add(FormatField.FORMAT_FIELD_NORTH);
    arrayListTmp.add(FormatField.FORMAT_FIELD_ELEVATION);

    FormatSetting formatSetting = new FormatSetting();
    // The first preset puts code second and east before north; other presets swap east and north,
    // so changing one order does not change the others.
    formatSetting.type = FormatType2.FormatType_CASS.getValue();
    formatSetting.common = true;
    formatSetting.name = AppUtils.getStringRes(R.string.label_format_export_name_cass);
    formatSetting.formatString = FormatSetting.encodeFields(arrayListTmp);
    formatSetting.separator = SeparatorType.TYPE_0;
    formatSetting.fileType = FileType.TYPE_DAT;
    presetItems.add(formatSetting);

    // The WSP preset is added only for this one app id, and it uses separator TYPE_2 and a txt
    // file rather than the TYPE_0 used by most presets.
    if (AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_ART_GEO) {
      arrayListTmp.clear();
      arrayListTmp.add(FormatField.FORMAT_FIELD_NAME);
      arrayListTmp.add(FormatField.FORMAT_FIELD_NORTH);
      arrayListTmp.add(FormatField.FORMAT_FIELD_EAST);
      arrayListTmp.add(FormatField.FORMAT_FIELD_ELEVATION);
      arrayListTmp.add(FormatField.FORMAT_FIELD_CODE);

      formatSetting = new FormatSetting();
      formatSetting.type = FormatType2.FormatType_WSP.getValue();
      formatSetting.common = true;
      formatSetting.name = "wsp";
      formatSetting.formatString = FormatSetting.encodeFields(arrayListTmp);
      formatSetting.separator = SeparatorType.TYPE_2;
      formatSetting.fileType = FileType.TYPE_TXT;
      presetItems.add(formatSetting);
    }

    arrayListTmp.clear();
    arrayListTmp.add(FormatField.FORMAT_FIELD_NAME);
    arrayListTmp.add(FormatField.FORMAT_FIELD_NORTH);
    arrayListTmp.add(FormatField.FORMAT_FIELD_EAST);
    arrayListTmp.add(FormatField.FORMAT_FIELD_ELEVATION);
    arrayListTmp.add(FormatField.FORMAT_FIELD_CODE);

    formatSetting = new FormatSetting();
    formatSetting.type = FormatType2.FormatType_SURVEY_NEH.getValue();
    formatSetting.common = true;
    formatSetting.name = AppUtils.getStringRes(R.string.label_format_export_name_xyh);
    formatSetting.formatString = FormatSetting.encodeFields(arrayListTmp);
    formatSetting.separator = SeparatorType.TYPE_0;
    formatSetting.fileType = FileType.TYPE_DAT_TXT_CSV;
    presetItems.add(formatSetting);

    // This CSV preset is added only for this one app id, with a fixed display name instead of a
    // string resource, so it is not localized.
    if (AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_K_PAD) {
      arrayListTmp.clear();
      arrayListTmp.add(FormatField.FORMAT_FIELD_NAME);
      arrayListTmp.add(FormatField.FORMAT_FIELD_NORTH);
      arrayListTmp.add(FormatField.FORMAT_FIELD_EAST);
      arrayListTmp.add(FormatField.FORMAT_FIELD_ELEVATION);
      arrayListTmp.add(FormatField.FORMAT_FIELD_CODE);

      formatSetting = new FormatSetting();
      formatSetting.type = FormatType2.FormatType_CSV.getValue();
      formatSetting.common = true;
      formatSetting.name = "CSV(X Y X 코드)";
      formatSetting.formatString = FormatSetting.encodeFields(arrayListTmp);
      formatSetting.separator = SeparatorType.TYPE_0;
      formatSetting.fileType = FileType.TYPE_CSV;
      presetItems.add(formatSetting);
    }

    arrayListTmp.clear();
    arrayListTmp.add(FormatField.FORMAT_FIELD_NAME);
    arrayListTmp.add(FormatField.FORMAT_FIELD_LATITUDE);
    arrayListTmp.add(FormatField.FORMAT_FIELD_LONGITUDE);
    arrayListTmp.add(FormatField.FORMAT_FIELD_ALTITUDE);
    arrayListTmp.add(FormatField.FORMAT_FIELD_CODE);

    formatSetting = new FormatSetting();
    formatSetting.type = FormatType2.FormatType_SURVEY_BLH.getValue();
    formatSetting.common = true;
    formatSetting.name = AppUtils.getStringRes(R.string.label_format_export_name_blh);
    formatSetting.formatString = FormatSetting.encodeFields(arrayListTmp);
    formatSetting.separator = SeparatorType.TYPE_0;
    formatSetting.fileType = FileType.TYPE_DAT_TXT_CSV;
    presetItems.add(formatSetting);

    // The covariance preset is main brand only; it extends the BLH field list with all nine
    // covariance terms in row-major order CXX through CZZ.
    if (AppUtils.getCurrentAppId().isMainBrand()) {
      arrayListTmp.clear();
      arrayListTmp.add(FormatField.FORMAT_FIELD_NAME);
      arrayListTmp.add(FormatField.FORMAT_FIELD_LATITUDE);
      arrayListTmp.add(FormatField.FORMAT_FIELD_LONGITUDE);
      arrayListTmp.add(FormatField.FORMAT_FIELD_ALTITUDE);
      arrayListTmp.add(FormatField.FORMAT_FIELD_CODE);
      arrayListTmp.add(FormatField.FORMAT_FIELD_COVARIANCE_CXX);
      arrayListTmp.add(FormatField.FORMAT_FIELD_COVARIANCE_CXY);
      arrayListTmp.add(FormatField.FORMAT_FIELD_COVARIANCE_CXZ);
      arrayListTmp.add(FormatField.FORMAT_FIELD_COVARIANCE_CYX);
      arrayListTmp.add(FormatField.FORMAT_FIELD_COVARIANCE_CYY);
      arrayListTmp.add(FormatField.FORMAT_FIELD_COVARIANCE_CYZ);
      arrayListTmp.add(FormatField.FORMAT_FIELD_COVARIANCE_CZX);
      arrayListTmp.add(FormatField.FORMAT_FIELD_COVARIANCE_CZY);
      arrayListTmp.add(FormatField.FORMAT_FIELD_COVARIANCE_CZZ);

      formatSetting = new FormatSetting();
      formatSetting.type = FormatType2.FormatType_SURVEY_BLH_2.getValue();
      formatSetting.common = true;
      formatSetting.name = StringUtils.format(
              "%s[%s]",
              AppUtils.getStringRes(R.string.label_format_export_name_blh),
              AppUtils.getStringRes(R.string.label_point_detail_covariance));
      formatSetting.formatString = FormatSetting.encodeFields(arrayListTmp);
      formatSetting.separator = SeparatorType.TYPE_0;
      formatSetting.fileType = FileType.TYPE_DAT_TXT_CSV;
      presetItems.add(formatSetting);
    }

    if (AppUtils.getCurrentAppId().isRegular()) {
      // Here the scratch variable is replaced by the list getDefaultFields returns rather than
      // refilled; later blocks still call clear() on whatever this variable now holds, so that
      // list must be one this class may modify.
      arrayListTmp = getDefaultFields();

      formatSetting = new FormatSetting();
      formatSetting.type = FormatType2.FormatType_SURVEY_POINT_CSV.getValue();
      formatSetting.common = true;
      // Mirror of the TPS naming: "[GNSS]" is appended only when the app id is also restricted, so
      // the two point CSV presets can be told apart in the list.
      formatSetting.name = StringUtils.format(
          "%s%s",
          AppUtils.getStringRes(R.string.label_format_export_name_csv),
          AppUtils.getCurrentAppId().isRestricted() ? "[GNSS]" : "");
      formatSetting.formatString = FormatSetting.encodeFields(arrayListTmp);
      formatSetting.separator = SeparatorType.TYPE_0;
      formatSetting.fileType = FileType.TYPE_CSV;
      // Presets that set hasHeader write a header row; the others leave the default from
      // FormatSetting.
      formatSetting.hasHeader = true;
      presetItems.add(formatSetting);
    }

    if (AppUtils.getCurrentAppId().isRestricted()) {
      // Same reassignment as above, now to the list from getTpsFields; when both this and the
      // regular branch run, the clear() calls further down act on the TPS list.
      arrayListTmp = getTpsFields();

      formatSetting = new FormatSetting();
      formatSetting.type = FormatType2.FormatType_SURVEY_POINT_TPS_CSV.getValue();
      formatSetting.common = true;
      // The "[TPS]" suffix is added only when the app id is both restricted and regular, so the
      // two CSV presets then get distinct names; an app that is only restricted shows the plain
      // CSV name.
      formatSetting.name = StringUtils.format("%s%s", AppUtils.getStringRes(R.string.label_format_export_name_csv),
		  AppUtils.getCurrentAppId().isRegular() ? "[TPS]" : "");
      formatSetting.formatString = FormatSetting.encodeFields(arrayListTmp);
      formatSetting.separator = SeparatorType.TYPE_0;
      formatSetting.fileType = FileType.TYPE_CSV;
      formatSetting.hasHeader = true;
      presetItems.add(formatSetting);
    }

    formatSetting = new FormatSetting();
    formatSetting.type = FormatType2.FormatType_CAD.getValue();
    formatSetting.common = true;
    formatSetting.name = AppUtils.getStringRes(R.string.label_format_export_name_cad);
    formatSetting.formatString = "";
    formatSetting.separator = SeparatorType.TYPE_NULL;
    formatSetting.fileType = FileType.TYPE_DXF;
    presetItems.add(formatSetting);

    // CAD presets share one display name for DXF and DWG; only type and fileType distinguish them.
    formatSetting = new FormatSetting();
    formatSetting.type = FormatType2.FormatType_DWG.getValue();
    formatSetting.common = true;
    formatSetting.name = AppUtils.getStringRes(R.string.label_format_export_name_cad);
    formatSetting.formatString = "";
    formatSetting.separator = SeparatorType.TYPE_NULL;
    formatSetting.fileType = FileType.TYPE_DWG;
    presetItems.add(formatSetting);

    // The shapefile presets carry no field list; formatString here holds the localized NEH or BLH
    // label, and this preset and the BLH one share the same display name, so the two are told
    // apart by type.
    FormatSetting formatShapeXYH = new FormatSetting();
    formatShapeXYH.type = FormatType2.FormatType_SHP_NEh.getValue();
    formatShapeXYH.name = AppUtils.getStringRes(R.string.label_format_name_shp);
    // This formatString is display text and does not come from encodeFields, so it must not be
    // decoded as a field list.
    formatShapeXYH.formatString = AppUtils.getStringRes(R.string.label_format_export_name_xyh);
    formatShapeXYH.separator = SeparatorType.TYPE_NULL;
    formatShapeXYH.fileType = FileType.TYPE_SHP;
    presetItems.add(formatShapeXYH);

    FormatSetting formatShapeBLH = new FormatSetting();
    formatShapeBLH.type = FormatType2.FormatType_SHP_BLH.getValue();
    formatShapeBLH.name = AppUtils.getStringRes(R.string.label_format_name_shp);
    formatShapeBLH.formatString = AppUtils.getStringRes(R.string.label_format_export_name_blh);
    formatShapeBLH.separator = SeparatorType.TYPE_NULL;
    formatShapeBLH.fileType = FileType.TYPE_SHP;
    presetItems.add(formatShapeBLH);

    FormatSetting formatSettingKML = new FormatSetting();
    formatSettingKML.type = FormatType2.FormatType_KML.getValue();
    formatSettingKML.name = AppUtils.getStringRes(R.string.label_format_export_name_kml);
    formatSettingKML.formatString = "";
    formatSettingKML.separator = SeparatorType.TYPE_NULL;
    formatSettingKML.fileType = FileType.TYPE_KML;
    presetItems.add(formatSettingKML);

    // KML and KMZ likewise share a name and differ by type and fileType.
    FormatSetting formatSettingKMZ = new FormatSetting();
    formatSettingKMZ.type = FormatType2.FormatType_KMZ.getValue();
    formatSettingKMZ.name = AppUtils.getStringRes(R.string.label_format_export_name_kml);
    formatSettingKMZ.formatString = "";
    formatSettingKMZ.separator = SeparatorType.TYPE_NULL;
    formatSettingKMZ.fileType = FileType.TYPE_KMZ;
    presetItems.add(formatSettingKMZ);

    FormatSetting formatSettingGPX = new FormatSetting();
    formatSettingGPX.type = FormatType2.FormatType_GPX.getValue();
    formatSettingGPX.name = AppUtils.getStringRes(R.string.label_format_export_name_gpx);
    formatSettingGPX.formatString = "";
    formatSettingGPX.separator = SeparatorType.TYPE_NULL;
    formatSettingGPX.fileType = FileType.TYPE_GPX;
    presetItems.add(formatSettingGPX);

    // The map preview image export is added for main brand builds and additionally for the cloud
    // map app id.
    if (AppUtils.getCurrentAppId().isMainBrand()
        || AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
      FormatSetting formatSettingPreviewMap = new FormatSetting();
      formatSettingPreviewMap.type = FormatType2.FormatType_PREVIEW_MAP.getValue();
      formatSettingPreviewMap.name = AppUtils.getStringRes(R.string.stakeout_map_preview);
      formatSettingPreviewMap.formatString = "";
      formatSettingPreviewMap.separator = SeparatorType.TYPE_NULL;
      formatSettingPreviewMap.fileType = FileType.TYPE_JPEG;
      presetItems.add(formatSettingPreviewMap);

    }

    // Everything from here to the matching brace is added only for regular app ids; a
    // restricted-only build skips all the DOL, XLS brief/complete and PD presets.
    if (AppUtils.getCurrentAppId().isRegular()) {
      arrayListTmp.clear();
      // Full DOL field order; the device and software fields below are appended only for main
      // brand builds, so the column count of this CSV depends on the app id.
      arrayListTmp.add(FormatField.FORMAT_FIELD_ID);
      arrayListTmp.add(FormatField.FORMAT_FIELD_NAME);
      arrayListTmp.add(FormatField.FORMAT_FIELD_CODE);
	  arrayListTmp.add(FormatField.FORMAT_FIELD_POINT_TYPE);
      arrayListTmp.add(FormatField.FORMAT_FIELD_NORTH);
      arrayListTmp.add(FormatField.FORMAT_FIELD_EAST);
      arrayListTmp.add(FormatField.FORMAT_FIELD_ELEVATION);
      arrayListTmp.add(FormatField.FORMAT_FIELD_LATITUDE);
      arrayListTmp.add(FormatField.FORMAT_FIELD_LONGITUDE);
      arrayListTmp.add(FormatField.FORMAT_FIELD_ALTITUDE);
      arrayListTmp.add(FormatField.FORMAT_FIELD_X);
      arrayListTmp.add(FormatField.FORMAT_FIELD_Y);
      arrayListTmp.add(FormatField.FORMAT_FIELD_Z);
      arrayListTmp.add(FormatField.FORMAT_FIELD_REF_ID);
      arrayListTmp.add(FormatField.FORMAT_FIELD_REF_LATITUDE);
      arrayListTmp.add(FormatField.FORMAT_FIELD_REF_LONGITUDE);
      arrayListTmp.add(FormatField.FORMAT_FIELD_REF_ALTITUDE);
      arrayListTmp.add(FormatField.FORMAT_FIELD_ANTENNA_TYPE);
      arrayListTmp.add(FormatField.FORMAT_FIELD_ANTENNA_MEASURE_HEIGHT);
      arrayListTmp.add(FormatField.FORMAT_FIELD_ANTENNA_HEIGHT);
      arrayListTmp.add(FormatField.FORMAT_FIELD_ANTENNA_MEASURE_TYPE);

      arrayListTmp.add(FormatField.FORMAT_FIELD_EPOCH_COUNT);
      arrayListTmp.add(FormatField.FORMAT_FIELD_START_TIME);
      arrayListTmp.add(FormatField.FORMAT_FIELD_END_TIME);
      arrayListTmp.add(FormatField.FORMAT_FIELD_PDOP);
      arrayListTmp.add(FormatField.FORMAT_FIELD_HDOP);
      arrayListTmp.add(FormatField.FORMAT_FIELD_VDOP);
      arrayListTmp.add(FormatField.FORMAT_FIELD_TRACKED_SATE_NUM);
      arrayListTmp.add(FormatField.FORMAT_FIELD_SOLUTION_NUM);
      arrayListTmp.add(FormatField.FORMAT_FIELD_SOLUTION_STATE);

      arrayListTmp.add(FormatField.FORMAT_FIELD_RMS);
      arrayListTmp.add(FormatField.FORMAT_FIELD_HRMS);
      arrayListTmp.add(FormatField.FORMAT_FIELD_ELEV_MASK);

      arrayListTmp.add(FormatField.FORMAT_FIELD_DIFF_DELAY_WORST);
      arrayListTmp.add(FormatField.FORMAT_FIELD_DIFF_DELAY_BEST);

	  if (AppUtils.getCurrentAppId().isMainBrand()) {
		arrayListTmp.add(FormatField.FORMAT_FIELD_INSTRUMENT_SERIAL);
		arrayListTmp.add(FormatField.FORMAT_FIELD_DEVICE_FIRMWARE);
		arrayListTmp.add(FormatField.FORMAT_FIELD_CONTROLLER_SN);
		arrayListTmp.add(FormatField.FORMAT_FIELD_SOFTWARE_VERSION);
	  }

      formatSetting = new FormatSetting();
      formatSetting.type = FormatType2.FormatType_DOL_CSV.getValue();
      formatSetting.name = AppUtils.getStringRes(R.string.label_format_export_name_dol_csv);
      formatSetting.formatString = FormatSetting.encodeFields(arrayListTmp);
      formatSetting.separator = SeparatorType.TYPE_0;
      formatSetting.fileType = FileType.TYPE_CSV;
      formatSetting.hasHeader = true;
      presetItems.add(formatSetting);

      // The DOL HTML preset reuses the DOL CSV display name, so it is distinguished by type and
      // fileType only.
      if (AppUtils.getCurrentAppId().isProSeries()) {
        formatSetting = new FormatSetting();
        formatSetting.type = FormatType2.FormatType_DOL_HTML.getValue();
        formatSetting.name = AppUtils.getStringRes(R.string.label_format_export_name_dol_csv);
        formatSetting.formatString = "";
        // HTML presets here use separator TYPE_0 even with an empty formatString, unlike the other
        // field-less presets that use TYPE_NULL.
        formatSetting.separator = SeparatorType.TYPE_0;
        formatSetting.fileType = FileType.TYPE_HTML;
        presetItems.add(formatSetting);
      }

      formatSetting = new FormatSetting();
      formatSetting.type = FormatType2.FormatType_DOL_HTML_COMPLETE.getValue();
      formatSetting.name = AppUtils.getStringRes(R.string.label_format_export_name_dol_html_complete);
      formatSetting.formatString = "";
      formatSetting.separator = SeparatorType.TYPE_0;
      formatSetting.fileType = FileType.TYPE_HTML;
      presetItems.add(formatSetting);

      formatSetting = new FormatSetting();
      formatSetting.type = FormatType2.FormatType_DOL_HTML_BRIEF.getValue();
      formatSetting.name = AppUtils.getStringRes(R.string.label_format_export_name_dol_html_brief);
      formatSetting.formatString = "";
      formatSetting.separator = SeparatorType.TYPE_0;
      formatSetting.fileType = FileType.TYPE_HTML;
      presetItems.add(formatSetting);

      // The AGKK preset needs both regional formats and an English or Bulgarian locale; since the
      // locale is read when this runs, the list changes if it is rebuilt after a language switch.
      if (AppUtils.getCurrentAppId().hasRegionalFormats() && (AppUtils.getLocale().getLanguage().equals("en") || AppUtils.getLocale()
          .getLanguage().equals("bg"))) {
        formatSetting = new FormatSetting();
        formatSetting.type = FormatType2.FormatType_AGKK_BG_HTML.getValue();
        formatSetting.name = "AGKK - BG file format";
        formatSetting.formatString = "";
        formatSetting.separator = SeparatorType.TYPE_0;
        formatSetting.fileType = FileType.TYPE_HTML;
        presetItems.add(formatSetting);
      }

      // RTKFrame is added only for this one app id and writes a header row with local date-time
      // between the grid and geodetic coordinates.
      if (AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_ALPHA_SURPRO_RU) {
        arrayListTmp.clear();
        arrayListTmp.add(FormatField.FORMAT_FIELD_NAME);
        arrayListTmp.add(FormatField.FORMAT_FIELD_CODE);
        arrayListTmp.add(FormatField.FORMAT_FIELD_NORTH);
        arrayListTmp.add(FormatField.FORMAT_FIELD_EAST);
        arrayListTmp.add(FormatField.FORMAT_FIELD_ELEVATION);
        arrayListTmp.add(FormatField.FORMAT_FIELD_LOCAL_DATE_TIME);
        arrayListTmp.add(FormatField.FORMAT_FIELD_LATITUDE);
        arrayListTmp.add(FormatField.FORMAT_FIELD_LONGITUDE);
        arrayListTmp.add(FormatField.FORMAT_FIELD_ALTITUDE);

        formatSetting = new FormatSetting();
        formatSetting.type = FormatType2.FormatType_RTKFrame.getValue();
        formatSetting.name = "RTKFrame";
        formatSetting.formatString = FormatSetting.encodeFields(arrayListTmp);
        formatSetting.hasHeader = true;
        formatSetting.separator = SeparatorType.TYPE_0;
        formatSetting.fileType = FileType.TYPE_TXT;
        presetItems.add(formatSetting);
      }

      formatSetting = new FormatSetting();
      formatSetting.type = FormatType2.FormatType_REPORT_XLS_BRIEF.getValue();
      // Brief and complete XLS names get the "[GNSS]" suffix under the same condition as the point
      // CSV, to tell them from the restricted XLS preset added below.
      formatSetting.name = StringUtils.format(
          "%s%s",
          AppUtils.getStringRes(R.string.label_format_export_name_xls_brief),
          AppUtils.getCurrentAppId().isRestricted() ? "[GNSS]" : "");
      formatSetting.formatString = "";
      formatSetting.separator = SeparatorType.TYPE_NULL;
      formatSetting.fileType = FileType.TYPE_XLS;
      presetItems.add(formatSetting);

      formatSetting = new FormatSetting();
      formatSetting.type = FormatType2.FormatType_REPORT_XLS_COMPLETE.getValue();
      formatSetting.name = StringUtils.format(
          "%s%s",
          AppUtils.getStringRes(R.string.label_format_export_name_xls_complete),
          AppUtils.getCurrentAppId().isRestricted() ? "[GNSS]" : "");
      formatSetting.formatString = "";
      formatSetting.separator = SeparatorType.TYPE_NULL;
      formatSetting.fileType = FileType.TYPE_XLS;
      presetItems.add(formatSetting);

      // The PD preset reuses the plain CSV display name and is limited to pro series and the three
      // listed app ids.
      if (AppUtils.getCurrentAppId().isProSeries()
          || AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_TX_INPAD
          || AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_TX_INSURVEY
          || AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_TX_TMAP) {
        formatSetting = new FormatSetting();
        formatSetting.type = FormatType2.FormatType_SURPAD_PD.getValue();
        formatSetting.name = AppUtils.getStringRes(R.string.label_format_export_name_csv);
        formatSetting.formatString = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_PD;
        presetItems.add(formatSetting);
      }
    }

    // The restricted XLS report sits outside the regular block, so a restricted-only build still
    // gets one XLS report; "[TPS]" is added only when both flags hold.
    if (AppUtils.getCurrentAppId().isRestricted()) {
      formatSetting = new FormatSetting();
      formatSetting.type = FormatType2.FormatType_REPORT_XLS.getValue();
      formatSetting.name = StringUtils.format(
              "%s%s",
              AppUtils.getStringRes(R.string.label_format_export_name_xls),
              AppUtils.getCurrentAppId().isRegular() ? "[TPS]" : "");
      formatSetting.formatString = "";
      formatSetting.separator = SeparatorType.TYPE_NULL;
      formatSetting.fileType = FileType.TYPE_XLS;
      presetItems.add(formatSetting);
    }

    // The transect report CSV is offered only for this one app id.
    if (AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_K_PAD) {
      formatSetting = new FormatSetting();
      formatSetting.type = FormatType2.FormatType_Transect_REPORT_CSV.getValue();
      formatSetting.common = true;
      formatSetting.name = AppUtils.getStringRes(R.string.label_export_section_report_csv);
      formatSetting.formatString = "";
      formatSetting.separator = SeparatorType.TYPE_0;
      formatSetting.fileType = FileType.TYPE_CSV;
      presetItems.add(formatSetting);
    }

    arrayListTmp.clear();
    arrayListTmp.add(FormatField.FORMAT_FIELD_NAME);
    arrayListTmp.add(FormatField.FORMAT_FIELD_EAST);
    arrayListTmp.add(FormatField.FORMAT_FIELD_NORTH);
    arrayListTmp.add(FormatField.FORMAT_FIELD_ELEVATION);
    arrayListTmp.add(FormatField.FORMAT_FIELD_CODE);

    formatSetting = new FormatSetting();
    formatSetting.type = FormatType2.FormatType_CASS_NCN.getValue();
    formatSetting.name = AppUtils.getStringRes(R.string.label_format_export_name_cass_ncn);
    formatSetting.formatString = FormatSetting.encodeFields(arrayListTmp);
    // CASS NCN uses separator TYPE_2 with name, east, north, elevation, code, an order different
    // from the first CASS preset.
    formatSetting.separator = SeparatorType.TYPE_2;
    formatSetting.fileType = FileType.TYPE_NCN;
    presetItems.add(formatSetting);

    // This field order is built but never encoded: the PXY preset below sets formatString to
    // empty, so the list has no effect on it.
    arrayListTmp.clear();
    arrayListTmp.add(FormatField.FORMAT_FIELD_NAME);
    arrayListTmp.add(FormatField.FORMAT_FIELD_EAST);
    arrayListTmp.add(FormatField.FORMAT_FIELD_CODE);
    arrayListTmp.add(FormatField.FORMAT_FIELD_NORTH);
    arrayListTmp.add(FormatField.FORMAT_FIELD_ELEVATION);

    formatSetting = new FormatSetting();
    formatSetting.type = FormatType2.FormatType_PXY.getValue();
    formatSetting.name = AppUtils.getStringRes(R.string.label_format_export_name_pxy);
    formatSetting.formatString = "";
    formatSetting.separator = SeparatorType.TYPE_2;
    formatSetting.fileType = FileType.TYPE_PXY;
    presetItems.add(formatSetting);

    formatSetting = new FormatSetting();
    formatSetting.type = FormatType2.FormatType_CRD.getValue();
    formatSetting.name = AppUtils.getStringRes(R.string.label_format_export_name_crd);
    formatSetting.formatString = "";
    formatSetting.separator = SeparatorType.TYPE_NULL;
    formatSetting.fileType = FileType.TYPE_CRD;
    presetItems.add(formatSetting);

    // SDR export is offered only for restricted app ids and is marked common, unlike most presets
    // added after the CASS and NEH group.
    if (AppUtils.getCurrentAppId().isRestricted()) {
      formatSetting = new FormatSetting();
      formatSetting.type = FormatType2.FormatType_SDR.getValue();
      formatSetting.name = AppUtils.getStringRes(R.string.label_format_export_name_sdr);
      formatSetting.common = true;
      formatSetting.formatString = "";
      formatSetting.separator = SeparatorType.TYPE_NULL;
      formatSetting.fileType = FileType.TYPE_SDR;
      presetItems.add(formatSetting);
    }

    formatSetting = new FormatSetting();
    formatSetting.type = FormatType2.FormatType_GEOJSON.getValue();
    formatSetting.name = AppUtils.getStringRes(R.string.label_format_name_geojson);
    formatSetting.formatString = "";
    formatSetting.separator = SeparatorType.TYPE_NULL;
    formatSetting.fileType = FileType.TYPE_GEOJSON;
    presetItems.add(formatSetting);

    formatSetting = new FormatSetting();
    formatSetting.type = FormatType2.FormatType_JSON.getValue();
    formatSetting.name = AppUtils.getStringRes(R.string.label_format_name_json);
    formatSetting.formatString = "";
    formatSetting.separator = SeparatorType.TYPE_NULL;
    formatSetting.fileType = FileType.TYPE_JSON;
    presetItems.add(formatSetting);

    formatSetting = new FormatSetting();
    formatSetting.type = FormatType2.FormatType_DSM_XML.getValue();
    formatSetting.name = AppUtils.getStringRes(R.string.label_format_name_landxml);
    // The LandXML preset stores the triangle file label as its formatString, again as text and not
    // as an encoded field list.
    formatSetting.formatString = AppUtils.getStringRes(R.string.string_elevation_control_type_triangle_file);
    formatSetting.separator = SeparatorType.TYPE_NULL;
    formatSetting.fileType = FileType.TYPE_XML;
    presetItems.add(formatSetting);

    formatSetting = new FormatSetting();
    formatSetting.type = FormatType2.FormatType_CST.getValue();
    formatSetting.name = AppUtils.getStringRes(R.string.label_format_export_name_cst);
    formatSetting.formatString = "";
    formatSetting.separator = SeparatorType.TYPE_NULL;
    formatSetting.fileType = FileType.TYPE_CST;
    presetItems.add(formatSetting);

    formatSetting = new FormatSetting();
    formatSetting.type = FormatType2.FormatType_GERMANY_BW.getValue();
    formatSetting.name = AppUtils.getStringRes(R.string.label_format_export_name_germany_bw);
    formatSetting.formatString = "";
    formatSetting.separator = SeparatorType.TYPE_NULL;
    formatSetting.fileType = FileType.TYPE_TXT;
    presetItems.add(formatSetting);

    // return value is not used
    AppUtils.getCurrentAppId().isPartnerVariant();

    // JXL appears only for app ids with regional formats, the same flag that gates the AGKK preset
    // above.
    if (AppUtils.getCurrentAppId().hasRegionalFormats()) {
      formatSetting = new FormatSetting();
      formatSetting.type = FormatType2.FormatType_JXL.getValue();
      formatSetting.name = AppUtils.getStringRes(R.string.label_format_export_name_jxl);
      formatSetting.formatString = "";
      formatSetting.separator = SeparatorType.TYPE_NULL;
      formatSetting.fileType = FileType.TYPE_JXL;
      presetItems.add(formatSetting);
    }

    // The Bentley Microstation preset is limited to pro series app ids.
    if (AppUtils.getCurrentAppId().isProSeries()) {
      formatSetting = new FormatSetting();
      formatSetting.type = FormatType2.FormatType_BENTLEY_MICROSTATION.getValue();
      formatSetting.name = "Bentley Microstation";
      formatSetting.formatString = "";
      formatSetting.separator = SeparatorType.TYPE_NULL;
      formatSetting.fileType = FileType.TYPE_MUC;
      presetItems.add(formatSetting);
    }

    // Report presets that follow are for regular app ids only; the control point report HTML and
    // XLS entries share one display name and are told apart by fileType.
    if (AppUtils.getCurrentAppId().isRegular()) {
      formatSetting = new FormatSetting();
      formatSetting.type = FormatType2.FormatType_GNSS_REPORT_XLS.getValue();
      formatSetting.name = AppUtils.getStringRes(R.string.label_format_export_name_gnss_report);
      formatSetting.formatString = "";
      formatSetting.separator = SeparatorType.TYPE_NULL;
      formatSetting.fileType = FileType.TYPE_XLS;
      presetItems.add(formatSetting);

      formatSetting = new FormatSetting();
      formatSetting.type = FormatType2.FormatType_CONTROL_REPORT_XLS.getValue();
      formatSetting.name = AppUtils.getStringRes(R.string.label_format_control_point_report_csv);
      formatSetting.formatString = "";
      formatSetting.separator = SeparatorType.TYPE_NULL;
      formatSetting.fileType = FileType.TYPE_XLS;
      presetItems.add(formatSetting);

      formatSetting = new FormatSetting();
      formatSetting.type = FormatType2.FormatType_CONTROL_POINT_REPORT_HTML.getValue();
      formatSetting.name = AppUtils.getStringRes(R.string.string_gps_control_point_report);
      formatSetting.formatString = "";
      formatSetting.separator = SeparatorType.TYPE_NULL;
      formatSetting.fileType = FileType.TYPE_HTML;
      presetItems.add(formatSetting);

      formatSetting = new FormatSetting();
      formatSetting.type = FormatType2.FormatType_CONTROL_POINT_REPORT_XLS.getValue();
      formatSetting.name = AppUtils.getStringRes(R.string.string_gps_control_point_report);
      formatSetting.formatString = "";
      formatSetting.separator = SeparatorType.TYPE_NULL;
      formatSetting.fileType = FileType.TYPE_XLS;
      presetItems.add(formatSetting);

      formatSetting = new FormatSetting();
      formatSetting.type = FormatType2.FormatType_STAKE_REPORT_XLS.getValue();
      formatSetting.name = AppUtils.getStringRes(R.string.label_format_stake_point_report_csv);
      formatSetting.formatString = "";
      formatSetting.separator = SeparatorType.TYPE_NULL;
      formatSetting.fileType = FileType.TYPE_XLS;
      presetItems.add(formatSetting);

	  // The NZ stake report is main brand only; its name is the stake report label with an "NZ-"
	  // prefix.
	  if (AppUtils.getCurrentAppId().isMainBrand()) {
		formatSetting = new FormatSetting();
		formatSetting.type = FormatType2.FormatType_STAKE_REPORT_NZ_XLS.getValue();
		formatSetting.name = "NZ-" + AppUtils.getStringRes(R.string.label_format_stake_point_report_csv);
		formatSetting.formatString = "";
		formatSetting.separator = SeparatorType.TYPE_NULL;
		formatSetting.fileType = FileType.TYPE_XLS;
		presetItems.add(formatSetting);
	  }
    }

  }

}
