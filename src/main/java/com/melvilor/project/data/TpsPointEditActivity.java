/*
 * Edits one total-station survey point that the caller places in the static pointData before
 * starting the activity. loadPointView fills the name, code, remark, layer and antenna fields,
 * then builds attribute editors from either a layer's entity list or the current code library
 * entry, picked by the runtime type of the stored description record. refreshDetailView derives
 * the angle, distance, grid, GNSS and station rows. It recomputes them on a copy whenever the
 * target chosen here differs from the stored one. saveAndFinish validates the input and writes the
 * edits back into pointData and the description record, persists them, and returns a result only
 * when point fields or the target changed. Target settings and photo sketches are edited in
 * separate activities whose results come back through onActivityResult.
 */
package com.melvilor.project.data;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.cad.sketch.PhotoSketchActivity;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.tps.setting.TpsSurveyHeightSettingActivity;
import com.melvilor.gis.activity.GisEntityItemInfoFragment;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.SlopeParams;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.software.settings.OrientationData;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.custom.CustomAttribute;
import com.melvilor.survey.custom.CustomLayerAttribute;
import com.melvilor.survey.electric.ElectricCustomList;
import com.melvilor.survey.electric.ElectricFunctionLibrary;
import com.melvilor.survey.electric.ElectricSurveyType;
import com.melvilor.survey.electric.dh.ElectricDhRecord;
import com.melvilor.survey.electric.sw.ElectricSwRecord;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.record.SurveyRecord3;
import com.melvilor.survey.record.SurveyRecordPoint;
import app.cad.element.DxfLayer;
import app.gis.attr.input.AttributeView;
import app.gis.attr.input.FileAttrInput;
import app.gis.attr.input.GisTextAttrEditor;
import app.survey.model2.StyledEntityList;
import app.survey.model.HorizontalDirection;
import app.survey.model.Observation;
import app.survey.model.ReflectorType;
import app.survey.model.TargetSettings;
import app.survey.model.VerticalAngleMode;

import java.util.ArrayList;

/**
 * Also serves as the FileAttrInput.AttrHost for the attribute editors it creates, passing itself
 * as the host to GisEntityItemInfoFragment.createAttributeView and answering the name, code and
 * coordinate queries from pointData.
 */
public class TpsPointEditActivity extends CommonBaseActivity implements View.OnClickListener, FileAttrInput.AttrHost
{
  /**
   * Handed in by the launching code and shared across activities. onCreate closes the screen when
   * it or its tpsPoint is null, saveAndFinish writes edits straight into this object, and onClick
   * also hands it to PhotoSketchActivity.
   */
  public static PointRecord pointData = null;
  
  /**
   * Layer name read from a CustomLayerAttribute record at load time, falling back to the point's
   * label when the record's name is empty; saveAndFinish compares it with the selected layer.
   */
  private String layerName = "";
  /**
   * Description record looked up by point number; its runtime type decides which attribute editors
   * and which description rows appear, and null means neither is built.
   */
  private SurveyRecord3  pointRecord       = null;
  /**
   * Entities that drive the attribute editors; cleared and refilled on each loadPointView so a
   * rebuild does not stack entities from an earlier pass.
   */
  private StyledEntityList descriptionList = new StyledEntityList();
  /**
   * Editors actually created; entities for which createAttributeView returns null have no entry,
   * so positions here can lag behind positions in descriptionList.
   */
  private ArrayList<AttributeView> descriptionItems = new ArrayList<>();
  /**
   * Entity names kept index-aligned with descriptionItems, so saveAndFinish can store names and
   * values as pairs.
   */
  private ArrayList<String> descriptionNames = new ArrayList<>();
  //天线高
  private TargetSettings antennaTarget = new TargetSettings();

  /**
   * The layout is set before the null check so finish(), which looks up R.id.inputViewCustom, has
   * a view tree. The description record must be loaded before loadPointView because it selects the
   * editors.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tps_point_edit);

    // Without a point, or without its total-station part, there is nothing to show, so the
    // activity closes without setting a result.
    if (null == pointData || null == pointData.tpsPoint) {
      finish();
      return;
    }
    
    // May return null, in which case no attribute editors are built and the description list is
    // not made visible.
    pointRecord = ProjectDatabase.getInstance().getPointRecordData(pointData.pointNumber);
    
    loadPointView();
    focusInput(R.id.editText_Name);
  }

  /**
   * Passes null to GisTextAttrEditor.fillScanTarget when the screen goes away, the same entry
   * point onActivityResult uses to deliver scanned text.
   */
  @Override
  public void onDestroy() {
    GisTextAttrEditor.fillScanTarget(null);
    super.onDestroy();
  }

  /**
   * Re-inflates the layout and rebuilds everything from pointData and pointRecord. Text typed but
   * not yet saved is replaced with the stored values. loadPointView also copies the stored target
   * into antennaTarget again, so a target picked but not yet saved reverts.
   */
  @Override
  public void onConfigurationChanged(Configuration configuration){
    super.onConfigurationChanged(configuration);
    setContentView(R.layout.activity_tps_point_edit);
    loadPointView();
  }

  /**
   * Fills every view from pointData, pointRecord and the project settings, then ends with
   * refreshDetailView. It is safe to call again on a fresh layout because each list it fills is
   * cleared first.
   */
  protected void loadPointView() {
    setViewText(R.id.editText_Name, pointData.name);
    setViewText(R.id.editText_Code, pointData.code);
    setViewText(R.id.editText_Remark, pointData.attribute);
    setViewText(R.id.textView_Note, pointData.description);
    
    // The note view is only ever made visible here, never hidden, so an empty description keeps
    // whatever visibility the layout gives it.
    if (!pointData.description.isEmpty()) {
      setViewVisibility(R.id.textView_Note, View.VISIBLE);
    }

    bindClickListener(R.id.linearLayout_Antenna, this);

    // Picks the attribute source: a layer record takes its entities from the project layer it
    // names, and a plain custom attribute record takes them from the current code library entry
    // matching the point code.
    if (null != pointRecord) {
      descriptionList.clearEntities();

      // Tested before CustomAttribute, so this branch wins for any record that matches it.
      if (pointRecord instanceof CustomLayerAttribute) {
        layerName = ((CustomLayerAttribute) pointRecord).name;
        if (layerName.isEmpty()) {
          layerName = pointData.getLabel();
        }

        // A missing layer leaves descriptionList empty, which keeps the plain remark field in
        // place of editors.
        SlopeParams layer = ProjectDatabase.getInstance().getLayerOrNull(layerName, false);
        if (null != layer) {
          descriptionList.addAllEntities(layer.entities);
        }
      }else if (pointRecord instanceof CustomAttribute) {
        CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
        // With a library loaded the code field is disabled even when findCode finds no entry,
        // because the code decides which editors exist and must not change under them.
        if (null != codeLibrary) {
          setViewEnabled(R.id.editText_Code, false);
          CadEntity cadEntity = codeLibrary.findCode(pointData.code);
          if (null !=cadEntity) {
            descriptionList.addAllEntities(cadEntity.children);
          }
        }
      }
    }

    // When there are entities, the free-text remark field is hidden and replaced by one editor per
    // entity inside linearLayout_Content.
    if (descriptionList.getEntityCount() > 0) {
      setViewVisibility(R.id.editText_Remark, View.GONE);

      LinearLayout descriptionArea = (LinearLayout) findViewById(R.id.linearLayout_Content);
      descriptionArea.setVisibility(View.VISIBLE);
      // Old editor views and both parallel lists are emptied so a second pass does not duplicate
      // editors or misalign names with values.
      descriptionArea.removeAllViews();

      descriptionItems.clear();
      descriptionNames.clear();
      for (int i = 0; i < descriptionList.getEntityCount(); ++i) {
        // A null editor is skipped without touching descriptionItems or descriptionNames, which is
        // why those two stay aligned with each other but not with descriptionList.
        AttributeView attributeView = GisEntityItemInfoFragment.createAttributeView(descriptionList, i, this);
        if (null == attributeView) {
          continue;
        }

        descriptionItems.add(attributeView);
        descriptionNames.add(descriptionList.getEntity(i).getName());
        descriptionArea.addView(attributeView.createEditLayout(this));
        
        if (pointRecord instanceof CustomLayerAttribute) {
          CustomLayerAttribute customLayerAttribute = (CustomLayerAttribute)pointRecord; 
          // Layer values are matched to editors by position; missing trailing values leave the
          // editor empty.
          int itemIndex = descriptionItems.size() - 1;
          // Example: four entities where entity 1 gets no editor. Entity 2's editor then has
          // itemIndex 1 and shows values[1], not values[2]. With only two stored values, entity
          // 3's editor (itemIndex 2) stays empty.
          if (itemIndex < customLayerAttribute.values.size()) {
            attributeView.setValueText(customLayerAttribute.values.get(itemIndex));
          }
        }else if (pointRecord instanceof CustomAttribute) {
          CustomAttribute customAttribute = (CustomAttribute) pointRecord; 
          // Matches by entity name, bounded by the shorter of names and values. The first equal
          // name wins, and an entity with no matching name keeps an empty editor.
          for(int j = 0;j < customAttribute.names.size() && j < customAttribute.values.size(); j++) {
            if (descriptionList.getEntity(i).getName().equals(customAttribute.names.get(j))) {
              attributeView.setValueText(customAttribute.values.get(j));
              break;
            }
          }
        }
      }
    }

    CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
    // The in-app input view is wired only when the layout has it and the settings report support;
    // otherwise the fields and editors use their default input.
    if (null != inputViewCustom && SoftwareSettings.getInstance().isSupported()) {
      bindInputView(R.id.editText_Name, inputViewCustom);
      bindInputView(R.id.editText_Code, inputViewCustom);
      bindInputView(R.id.editText_Remark, inputViewCustom);

      for (AttributeView attributeView : descriptionItems) {
        attributeView.onInputViewSet(inputViewCustom);
      }
    }
    
    // 更新图层
    final CustomTextViewLayoutSelectCustom selectLayerLayout = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_LayerName);

    // Database layers are added with their list index as id. CAD drawing layers are then appended
    // by name only when no label of that name exists, so a name present in both lists appears
    // once.
    for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); ++i) {
      selectLayerLayout.addLabelWithId(ProjectDatabase.getInstance().getLayerAt(i).name, i);
    }
    
    for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); ++i) {
      DxfLayer layer = CadDataManager.getInstance().getLayer(i);
      if (!selectLayerLayout.containsLabel(layer.getName())) {
        selectLayerLayout.addLabel(layer.getName());
      }
    }

    selectLayerLayout.enableSorting(true);
    // Selecting id 0 first gives the control a defined selection; the next line then sets the text
    // to the point's own label, which is what saveAndFinish compares against.
    selectLayerLayout.selectById(0);

    setViewText(R.id.layoutSelect_LayerName, pointData.getLabel());

    bindClickListener(R.id.button_ImageNote, this);
    bindClickListener(R.id.button_OK, this);
    
    UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();


    // A stored image file marks the button with a bullet so the user can see a sketch already
    // exists.
    if (ProjectDatabase.getInstance().hasPointImageFile(pointData.pointNumber)) {
      Button imageNoteButton = (Button)findViewById(R.id.button_ImageNote);
      imageNoteButton.setText(TextFormat.bulletLabel(imageNoteButton.getText().toString()));
    }

    // Only a SurveyRecordPoint carries target settings, so only then does antennaTarget take the
    // stored values. For other records it keeps a fresh TargetSettings, which the antenna summary
    // below still shows.
    if (pointData.tpsPoint instanceof SurveyRecordPoint) {
      setViewVisibility(R.id.linearLayout_SurveySettings, View.VISIBLE);
      antennaTarget.copyFrom(((SurveyRecordPoint)pointData.tpsPoint).coord.targetSettings);

      // The title gets an offset-method suffix for the five listed point types; every other type
      // keeps the layout's title.
      switch (pointData.getPointType()) {
        case POINT_TYPE_TPS_ANGLE_OFFSET:
          setTitleText(TextFormat.format2("%s - %s", getString(R.string.title_point_details), getString(R.string.string_title_angle_offset_measure)));
          break;

        case POINT_TYPE_TPS_DISTANCE_OFFSET:
          setTitleText(TextFormat.format2("%s - %s", getString(R.string.title_point_details), getString(R.string.string_title_distance_offset_measure)));
          break;

        case POINT_TYPE_TPS_PLANE_OFFSET:
          setTitleText(TextFormat.format2("%s - %s", getString(R.string.title_point_details), getString(R.string.string_title_plane_offset_measure)));
          break;

        case POINT_TYPE_TPS_CYLINDER_OFFSET:
          setTitleText(TextFormat.format2("%s - %s", getString(R.string.title_point_details), getString(R.string.string_title_cylinder_offset_measure)));
          break;
        case POINT_TYPE_TPS_MULTIPLE:
          setTitleText(TextFormat.format2("%s - %s", getString(R.string.title_point_details), getString(R.string.string_tps_multiple_point)));
          break;

        default:
          break;
      }
    }
    
    // Summary is type label, comma, height in the project length unit with its symbol. Prism and
    // remote-prism targets append a comma and the prism value followed by mm. onActivityResult
    // builds the same text after a target change.
    String sAntennaHeight = antennaTarget.type.getLabel() 
        + "," + TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(antennaTarget.getValue()), true) + lengthUnit.getSymbol();
    
    if (antennaTarget.type == ReflectorType.TYPE_TARGET_PRISM || antennaTarget.type == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
      sAntennaHeight += "," + TextFormat.formatWithPrecision(antennaTarget.getPrismAngle(), true) + "mm";
    }
    
    setViewText(R.id.textView_AntennaValue, sAntennaHeight);

    //显示坐标
    refreshDetailView();
  }

  /**
   * Rebuilds the observation, GNSS, station and description lists. It runs at load and again after
   * a target change, so each list is cleared before it is refilled.
   */
  public void refreshDetailView() {
    UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
    AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
    CustomTextViewListLayout textView_Coordinate = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Coordinate);

    textView_Coordinate.clearItems();

    if (pointData.tpsPoint instanceof SurveyRecordPoint) {
      final SurveyRecordPoint tpsPoint     = (SurveyRecordPoint) pointData.tpsPoint;
      SurveyRecordPoint       tpsPointData = tpsPoint;

      // A difference in type, or of more than 0.0001 in height or prism value, counts as a change.
      // Example: stored height 1.5000 against 1.5003 differs by 0.0003 and triggers recomputation,
      // while 1.50005 does not. A changed target is applied to a separate SurveyRecordPoint built
      // with copyFrom, not through setCoord on pointData.tpsPoint, which only saveAndFinish does.
      if (tpsPoint.coord.targetSettings.type != this.antennaTarget.type
          || Math.abs(tpsPoint.coord.targetSettings.getValue() - this.antennaTarget.getValue()) > 0.0001
          || Math.abs(tpsPoint.coord.targetSettings.getPrismAngle() - this.antennaTarget.getPrismAngle()) > 0.0001) {
        tpsPointData = new SurveyRecordPoint();
        tpsPointData.copyFrom(tpsPoint);
        tpsPointData.coord.targetSettings.copyFrom(this.antennaTarget);
        tpsPointData.isValid();
      }

      // Both the observation and the grid coordinate must exist; if either is null the angle and
      // distance rows are skipped, but the time, GNSS and station rows below still appear.
      final Observation tpsPointOffset = tpsPointData.computeOffset();
      final tagNEhCoord neCoord = tpsPointData.getGridCoord();
      if (null != tpsPointOffset && null != neCoord) {
        final VerticalAngleMode displayVAngleMode = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
        final HorizontalDirection displayHAngleMode = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();

        double dVAngle = tpsPointOffset.getDisplayZenith();
        // Horizontal angle is the observation azimuth plus the record's getHeightOffset, passed
        // through GeoMath.normalizeAngle360 before the display mode mirrors it.
        double dHAngle = GeoMath.normalizeAngle360((tpsPointOffset.getAzimuth() + tpsPointData.getHeightOffset()));

        // The vertical angle is converted by the vertical display mode and followed by its side
        // label for that angle; the horizontal angle is mirrored by the horizontal mode and
        // followed by its suffix.
        textView_Coordinate.addDualTextItem(
            AppUtils.getStringRes(R.string.string_tps_va) + ":",
            angleFormat.formatWithMode(displayVAngleMode.toDisplayAngle(dVAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + displayVAngleMode.getSideLabel(dVAngle),
            AppUtils.getStringRes(R.string.string_tps_ha) + ":",
            angleFormat.formatWithMode(displayHAngleMode.mirrorAngle(dHAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + displayHAngleMode.getSuffix());

        // North-first swaps only the right-hand column, so N and E trade rows while the SD and HD
        // labels keep their places.
        if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
          textView_Coordinate.addDualTextItem(
              getString(R.string.string_tps_sd) + ":",
              TextFormat.formatDefault(lengthUnit.convertFromMeters(tpsPointOffset.getScaledDistance())) + lengthUnit.getSymbol(),
              getString(R.string.string_n) + ":",
              TextFormat.formatDefault(lengthUnit.convertFromMeters(neCoord.getNorth())) + lengthUnit.getSymbol());
          textView_Coordinate.addDualTextItem(
              getString(R.string.string_tps_hd) + ":",
              TextFormat.formatDefault(lengthUnit.convertFromMeters(tpsPointOffset.getEastOffset())) + lengthUnit.getSymbol(),
              getString(R.string.string_e) + ":",
              TextFormat.formatDefault(lengthUnit.convertFromMeters(neCoord.getEast())) + lengthUnit.getSymbol());
        }else {
          textView_Coordinate.addDualTextItem(
              getString(R.string.string_tps_sd) + ":" ,
              TextFormat.formatDefault(lengthUnit.convertFromMeters(tpsPointOffset.getScaledDistance())) + lengthUnit.getSymbol(),
              getString(R.string.string_e) + ":",
              TextFormat.formatDefault(lengthUnit.convertFromMeters(neCoord.getEast())) + lengthUnit.getSymbol());
          textView_Coordinate.addDualTextItem(
              getString(R.string.string_tps_hd) + ":",
              TextFormat.formatDefault(lengthUnit.convertFromMeters(tpsPointOffset.getEastOffset())) + lengthUnit.getSymbol(),
              getString(R.string.string_n) + ":" ,
              TextFormat.formatDefault(lengthUnit.convertFromMeters(neCoord.getNorth())) + lengthUnit.getSymbol());
        }
        // This row is the same in both orderings and always comes last.
        textView_Coordinate.addDualTextItem(
            getString(R.string.string_tps_vd) + ":" ,
            TextFormat.formatDefault(lengthUnit.convertFromMeters(tpsPointOffset.getHorizontalDistance())) + lengthUnit.getSymbol(),
            getString(R.string.string_h) + ":",
            TextFormat.formatDefault(lengthUnit.convertFromMeters(neCoord.getHeight())) + lengthUnit.getSymbol());

      }

      // The time comes from the stored point, not from the recomputed copy.
      textView_Coordinate.addTextItem(
          getString(R.string.label_point_detail_local_time),
          tpsPoint.getDateTime().toString());
      
      // The GNSS block appears only when the record has an attached static observation; otherwise
      // linearLayout_Gnss keeps its layout visibility.
      StaticSurveyRecord gnssObservation = tpsPointData.getAttachment();
      if (null != gnssObservation) {
        setViewVisibility(R.id.linearLayout_Gnss, View.VISIBLE);

        // An epoch count of 0 shows only the sample count, for example 12; otherwise both, for
        // example 12/15, which becomes (12/15) in the view.
        String strSatellite = gnssObservation.getEpochCount() == 0 ? TextFormat.format2("%d", gnssObservation.getSampleCount())
            : TextFormat.format2("%d/%d", gnssObservation.getSampleCount(), gnssObservation.getEpochCount());
        setViewText(R.id.editText_SolutionState, gnssObservation.getFixStatusText());
        if (strSatellite.length() > 0) {
          setViewText(R.id.editText_SatelliteNum, TextFormat.format2("(%s)", strSatellite));
        }else {
          setViewText(R.id.editText_SatelliteNum, strSatellite);
        }

        CustomTextViewListLayout textView_GnssCoordinate = (CustomTextViewListLayout) findViewById(R.id.linearLayout_GnssCoordinate);

        // Cleared on every refresh so recomputation after a target change does not append a second
        // set of rows.
        textView_GnssCoordinate.clearItems();

        //增加GPS倾斜角
        if (tpsPointData.hasAttachment) {
          //倾斜角
          textView_GnssCoordinate.addTextItem(getString(R.string.string_incline_angle),
                                              angleFormat.formatDefault(tpsPointData.getAttachment().getTiltAngle()));

          //投影方位角
          String sProjectAzimuth = SoftwareSettings.getInstance().getAzimuthMode()
                               .formatBearingDefault(angleFormat, tpsPointData.getAttachment().getTiltAzimuth());
          // The tilt angle and this projected azimuth are added only when the record's
          // hasAttachment flag is set; the azimuth is formatted through the configured azimuth
          // mode.
          textView_GnssCoordinate.addTextItem(getString(R.string.string_projection_azimuth_angle), sProjectAzimuth);
        }

        // Coordinates are listed when the tilt state is 0 or has the bit with value 2 set; any
        // other state shows only the solution, satellite and tilt rows.
        if (gnssObservation.getTiltState() == 0 || (gnssObservation.getTiltState() & 2) > 0) {
          AngleFormat2 angleFormatLatLon = ProjectManager.getInstance().getLatLonFormat();
          tagBLHCoord blhCoord = gnssObservation.getBlhCoord();
          tagNEhCoord nehCoord = gnssObservation.getNehCoord();

          // Latitude and longitude use the project lat/lon format, and each is paired with the
          // grid axis that the north-first setting puts on its row.
          String strLatitude = angleFormatLatLon.formatWithMode(blhCoord.getLatitude(), AngleFormat2.LATITUDE_FORMAT);
          if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
            textView_GnssCoordinate.addDualTextItem(getString(R.string.string_lat), strLatitude,
                                                    getString(R.string.string_n),
                                                    TextFormat.formatDefault(lengthUnit.convertFromMeters(nehCoord.getNorth())) + lengthUnit.getSymbol());
          }
          else {
            textView_GnssCoordinate.addDualTextItem(getString(R.string.string_lat), strLatitude,
                                                    getString(R.string.string_e),
                                                    TextFormat.formatDefault(lengthUnit.convertFromMeters(nehCoord.getEast())) + lengthUnit.getSymbol());
          }

          String strLongitude = angleFormatLatLon.formatWithMode(blhCoord.getLongitude(), AngleFormat2.LONGITUDE_FORMAT);
          if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
            textView_GnssCoordinate.addDualTextItem(getString(R.string.string_lon), strLongitude,
                                                    getString(R.string.string_e),
                                                    TextFormat.formatDefault(lengthUnit.convertFromMeters(nehCoord.getEast())) + lengthUnit.getSymbol());
          }
          else {
            textView_GnssCoordinate.addDualTextItem(getString(R.string.string_lon), strLongitude,
                                                    getString(R.string.string_n),
                                                    TextFormat.formatDefault(lengthUnit.convertFromMeters(nehCoord.getNorth())) + lengthUnit.getSymbol());
          }
          textView_GnssCoordinate.addDualTextItem(
              getString(R.string.string_alt),
              TextFormat.formatDefault(lengthUnit.convertFromMeters(blhCoord.getAltitude())) + lengthUnit.getSymbol(),
              getString(R.string.string_h),
              TextFormat.formatDefault(lengthUnit.convertFromMeters(nehCoord.getHeight())) + lengthUnit.getSymbol());

          // The difference needs the total-station grid coordinate, which may be null when no
          // offset was computed. setDelta stores GNSS minus total station per axis; for example,
          // GNSS north 1000.020 against total-station north 1000.000 gives 0.020.
          if (null != neCoord) {
          gnssObservation.setDelta(nehCoord.getNorth() - neCoord.getNorth(), nehCoord.getEast() - neCoord.getEast(), nehCoord.getHeight() - neCoord.getHeight());

          textView_GnssCoordinate.addDualTextItem(
              getString(R.string.string_distance),
              TextFormat.formatDefault(lengthUnit.convertFromMeters(gnssObservation.getHorizontalDistance())) + lengthUnit.getSymbol(),
              getString(R.string.string_display_bar_height_diff),
              TextFormat.formatDefault(lengthUnit.convertFromMeters(gnssObservation.getDeltaZ())) + lengthUnit.getSymbol());
          }

          // With antenna offset enabled the text is the distance plus unit symbol, with the mount
          // type in brackets. Otherwise it is the distance, a plus sign, then antenna height minus
          // distance; for example 1.86 and 1.80 show as 1.80 + 0.06 with the unit symbol.
          String sAntennaHeight = " ";
          if (AppUtils.getConfig().isAntennaOffsetEnabled()) {
            sAntennaHeight = TextFormat.format2("%s%s[%s]",
                                                TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(gnssObservation.getDistance()), true), lengthUnit.getSymbol(), gnssObservation.getMountType().getDisplayName());
          }
          else {
            sAntennaHeight = TextFormat.format2("%s+%s%s",
                                                TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(gnssObservation.getDistance()), true),
                                                TextFormat.formatDefault(lengthUnit.convertFromMeters(gnssObservation.getAntennaHeight()
                                                                                    - gnssObservation.getDistance())),
                                                lengthUnit.getSymbol());
          }
          textView_GnssCoordinate.addTextItem(getString(R.string.string_antenna_height), sAntennaHeight);
        }
      }

      //增加测站信息
      {
        // Station setup rows are shown for every SurveyRecordPoint, whether or not a GNSS
        // attachment exists.
        CustomTextViewListLayout textView_GnssParams = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Param);

        textView_GnssParams.clearItems();
        OrientationData coordSetting = tpsPointData.getCoordSetting();
        textView_GnssParams.addTextItem(getString(R.string.string_station_setup_point), coordSetting.coord.pointName);

        // Display mode 2 lists one value per row, and any other mode pairs two per row. In both
        // layouts coord.x is labelled northing and coord.y easting.
        if (AppUtils.getDisplayMode() == 2) {
          //先北
          if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
            textView_GnssParams.addTextItem(getString(R.string.string_northing),
                                            TextFormat.formatDefault(lengthUnit.convertFromMeters(coordSetting.coord.x)) + lengthUnit.getSymbol());
            textView_GnssParams.addTextItem(getString(R.string.string_easting),
                                            TextFormat.formatDefault(lengthUnit.convertFromMeters(coordSetting.coord.y)) + lengthUnit.getSymbol());
          }
          else {
            textView_GnssParams.addTextItem(getString(R.string.string_easting),
                                            TextFormat.formatDefault(lengthUnit.convertFromMeters(coordSetting.coord.y)) + lengthUnit.getSymbol());
            textView_GnssParams.addTextItem(getString(R.string.string_northing),
                                            TextFormat.formatDefault(lengthUnit.convertFromMeters(coordSetting.coord.x)) + lengthUnit.getSymbol());
          }

          textView_GnssParams.addTextItem(getString(R.string.string_elevation), TextFormat.formatDefault(lengthUnit.convertFromMeters(coordSetting.coord.z)) + lengthUnit.getSymbol());
          textView_GnssParams.addTextItem(getString(R.string.string_instrument_height),
                                          TextFormat.formatDefault(lengthUnit.convertFromMeters(coordSetting.antennaHeight)) + lengthUnit.getSymbol());
        }
        else {
          //先北
          if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
            textView_GnssParams.addDualTextItem(
                getString(R.string.string_northing),
                TextFormat.formatDefault(lengthUnit.convertFromMeters(coordSetting.coord.x)) + lengthUnit.getSymbol(),
                getString(R.string.string_easting),
                TextFormat.formatDefault(lengthUnit.convertFromMeters(coordSetting.coord.y)) + lengthUnit.getSymbol());
          }
          else {
            textView_GnssParams.addDualTextItem(
                getString(R.string.string_easting),
                TextFormat.formatDefault(lengthUnit.convertFromMeters(coordSetting.coord.y)) + lengthUnit.getSymbol(),
                getString(R.string.string_northing),
                TextFormat.formatDefault(lengthUnit.convertFromMeters(coordSetting.coord.x)) + lengthUnit.getSymbol());
          }
          textView_GnssParams.addDualTextItem(
              getString(R.string.string_elevation),
              TextFormat.formatDefault(lengthUnit.convertFromMeters(coordSetting.coord.z)) + lengthUnit.getSymbol(),
              getString(R.string.string_instrument_height),
              TextFormat.formatDefault(lengthUnit.convertFromMeters(coordSetting.antennaHeight)) + lengthUnit.getSymbol());
        }

        textView_GnssParams.addTextItem(getString(R.string.string_station_setup_point_time), coordSetting.displayTime2);
        // The setup's getNehOffset value is formatted with the project angle format under the
        // azimuth-difference label.
        textView_GnssParams.addTextItem(getString(R.string.string_azimuth_diff), angleFormat.formatDefaultSettings(coordSetting.getNehOffset(), true));
      }
    }
    
    // Cleared on every refresh but only made visible when a description record exists.
    CustomTextViewListLayout textViewDescription = (CustomTextViewListLayout) findViewById(R.id.linearLayout_DescriptionData);

    textViewDescription.clearItems();

    if (null != pointRecord) {
      textViewDescription.setVisibility(View.VISIBLE);
      if (pointRecord instanceof ElectricSwRecord) {
        ElectricSwRecord electricSwRecord = (ElectricSwRecord) pointRecord;
        textViewDescription.addDualTextItem(
            AppUtils.getStringRes(R.string.string_entity_type),
            electricSwRecord.type.getLabel(),
            AppUtils.getStringRes(R.string.string_sw_geology),
            electricSwRecord.geology.getLabel());
        // The spec text is added only for types whose code is above POINT_TYPE_7's code.
        if (electricSwRecord.type.getCode() > com.melvilor.survey.electric.sw.PointType.POINT_TYPE_7.getCode()) {
          textViewDescription.addTextItem(AppUtils.getStringRes(R.string.string_code), electricSwRecord.getSpecText());
        }
      }else if (pointRecord instanceof ElectricDhRecord) {
        ElectricDhRecord electricDhRecord = (ElectricDhRecord) pointRecord;
        // Types with more than one phase show the variant counted from 1, so variant 0 reads as
        // label(1).
        if (electricDhRecord.pointType.getPhaseCount() <= 1) {
          textViewDescription.addTextItem(getString(R.string.string_data_type), electricDhRecord.pointType.getLabel());
        }else {
          textViewDescription.addTextItem(getString(R.string.string_data_type), TextFormat.format2("%s(%d)", electricDhRecord.pointType.getLabel(), electricDhRecord.variant+1));
        }

        // Each point type shows its own rows; types not listed here add nothing beyond the
        // data-type row.
        switch (electricDhRecord.pointType) {
          case POINT_TYPE_F:
            textViewDescription.addTextItem(AppUtils.getStringRes(R.string.string_point_code), electricDhRecord.pointCode.getLabel());
            break;
          case POINT_TYPE_3:
            textViewDescription.addDualTextItem(
                  AppUtils.getStringRes(R.string.string_flag_span),
                  electricDhRecord.spanType.getDisplayName(),
                  AppUtils.getStringRes(R.string.string_pole_type),
                  electricDhRecord.poleType.getLabel());

            textViewDescription.addDualTextItem(
                  AppUtils.getStringRes(R.string.string_pole_height),
                  TextFormat.formatDefault(lengthUnit.convertFromMeters(electricDhRecord.distance)) + lengthUnit.getSymbol(),
                  AppUtils.getStringRes(R.string.string_span_angle),
                  angleFormat.formatDefault(electricDhRecord.angle));
            break;

          case POINT_TYPE_4:
            textViewDescription.addDualTextItem(
                  AppUtils.getStringRes(R.string.string_pole_height),
                  TextFormat.formatDefault(lengthUnit.convertFromMeters(electricDhRecord.distance)) + lengthUnit.getSymbol(),
                  AppUtils.getStringRes(R.string.string_width),
                  TextFormat.formatDefault(lengthUnit.convertFromMeters(electricDhRecord.offset)) + lengthUnit.getSymbol());
            {
              // For the 200 series the second column is a width in the length unit; for other
              // gutter types it is the span angle.
              if (electricDhRecord.gutterType.isSeries200()) {
                textViewDescription.addDualTextItem(
                    AppUtils.getStringRes(R.string.string_gutter_road_code),
                    electricDhRecord.gutterType.getDisplayName(),
                    AppUtils.getStringRes(R.string.label_detail_electric_room_length),
                    TextFormat.formatDefault(lengthUnit.convertFromMeters(electricDhRecord.gutterWidth)) + lengthUnit.getSymbol());
              }else {
                textViewDescription.addDualTextItem(
                    AppUtils.getStringRes(R.string.string_gutter_road_code),
                    electricDhRecord.gutterType.getDisplayName(),
                    AppUtils.getStringRes(R.string.string_span_angle),
                    angleFormat.formatDefault(electricDhRecord.angle));
              }
            }
            break;

          case POINT_TYPE_5:
            // POINT_TYPE_5 adds rows only for variant 1 and POINT_TYPE_6 only for variant 2; other
            // variants add nothing.
            if (electricDhRecord.variant == 1) {
              if (electricDhRecord.gutterType.isSeries200()) {
                textViewDescription.addDualTextItem(
                    AppUtils.getStringRes(R.string.string_gutter_road_code),
                    electricDhRecord.gutterType.getDisplayName(),
                    AppUtils.getStringRes(R.string.label_detail_electric_room_length),
                    TextFormat.formatDefault(lengthUnit.convertFromMeters(electricDhRecord.gutterWidth)) + lengthUnit.getSymbol());
              }else {
                textViewDescription.addDualTextItem(
                    AppUtils.getStringRes(R.string.string_gutter_road_code),
                    electricDhRecord.gutterType.getDisplayName(),
                    AppUtils.getStringRes(R.string.string_span_angle),
                    angleFormat.formatDefault(electricDhRecord.angle));
              }
              
              textViewDescription.addTextItem(
                    AppUtils.getStringRes(R.string.string_pole_height),
                    TextFormat.formatDefault(lengthUnit.convertFromMeters(electricDhRecord.distance)) + lengthUnit.getSymbol());
              
            }
            break;
          case POINT_TYPE_6:
            if (electricDhRecord.variant == 2) {
              textViewDescription.addTextItem(
                    AppUtils.getStringRes(R.string.string_pole_height),
                    TextFormat.formatDefault(lengthUnit.convertFromMeters(electricDhRecord.distance)) + lengthUnit.getSymbol());
            }
            break;
          default:
            break;
        }
      }else if (pointRecord instanceof ElectricCustomList) {
        ElectricCustomList electricCustomList = (ElectricCustomList) pointRecord;
        // The custom function index is the survey type's code minus the custom survey type's code;
        // for example a code two above the custom code selects index 2. A null result adds no
        // rows.
        StyledEntityList customPole = ElectricFunctionLibrary.getInstance().getCustomFunction(
            ElectricLineConfig.getInstance().getSurveyDataType().getCode() - ElectricSurveyType.SURVEY_TYPE_CUSTOM.getCode());
        if (null != customPole) {
          for (int i = 0; i < customPole.getEntityCount() && i < electricCustomList.names.size(); ++i) {
            // Indices equal to the primary or secondary index are skipped, and the loop stops at
            // the shorter of the entity count and the names list. Each row pairs an entity name
            // with the text at the same index in names.
            if (i == customPole.getPrimaryIndex() || i == customPole.getSecondaryIndex()) {
              continue;
            }
            
            textViewDescription.addTextItem(customPole.getEntity(i).getName(), electricCustomList.names.get(i));
          }
        }
      }else if (pointRecord instanceof CustomAttribute) {
        CustomAttribute customAttribute = (CustomAttribute)pointRecord;
        // Pairs are listed by index and stop at the shorter list, so unpaired trailing names or
        // values are not shown.
        for (int i = 0; i < customAttribute.names.size() && i < customAttribute.values.size(); ++i){
          textViewDescription.addTextItem(customAttribute.names.get(i), customAttribute.values.get(i));
        }
      }
    }
  }
  
  /**
   * These host callbacks return the saved pointData values, not text currently typed in the
   * fields.
   */
  @Override
  public String getName() {
    return pointData.name;
  }

  @Override
  public String getDescription() {
    return pointData.code;
  }

  @Override
  public tagNEhCoord getCoord() {
    return pointData.getNeCoord();
  }

  @Override
  public String getLabelTitle1() {
    return getString(R.string.string_point_name);
  }
  
  @Override
  public String getLabelTitle2() {
    return getString(R.string.string_point_code);
  }
  
  /**
   * The custom key saves and closes exactly like the OK button.
   */
  @Override
  protected boolean onCustomKeyDown()  {
    saveAndFinish();
    return true;
  }

  /**
   * While the in-app input view is visible, finishing only hides it, so the first back action
   * closes the keyboard and a second one leaves the screen.
   */
  @Override
  public void finish() {
    View inputView = findViewById(R.id.inputViewCustom);
    if (null != inputView && inputView.getVisibility() == View.VISIBLE) {
      inputView.setVisibility(View.GONE);
      return;
    }

    super.finish();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.button_OK) {
      saveAndFinish();
    }else if (v.getId() == R.id.button_ImageNote) {
      Intent intent = new Intent(this, PhotoSketchActivity.class);
      // The point is handed over through PhotoSketchActivity's static field, and the button id
      // doubles as the request code. onActivityResult clears the field on return.
      PhotoSketchActivity.pointRecord = pointData;
      startActivityForResult(intent, R.id.button_ImageNote);
    }else if (R.id.linearLayout_Antenna == v.getId()) {
      // Sends the current type code, height and prism value so the settings screen opens on them;
      // the reply is handled by the 1774 branch of onActivityResult.
      Intent intent = new Intent();
      intent.putExtra("TargetMode", antennaTarget.type.getCode());
      intent.putExtra("TargetHeight", antennaTarget.getValue());
      intent.putExtra("PrismConstant", antennaTarget.prismAngle);
      intent.setClass(this, TpsSurveyHeightSettingActivity.class);
      startActivityForResult(intent, 1774);
    }
  }

  /**
   * Every failed check returns early with the screen still open, and nothing is written before the
   * name and attribute checks pass.
   */
  protected void saveAndFinish() {
    String sName = getTextValue(R.id.editText_Name);
    if (null == sName || sName.isEmpty()) {
      AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_input_name_null));
      return;
    }
    
    // A name with a line break is rejected before anything is stored.
    if (TextFormat.containsLineBreak(sName)) {
      AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_name_error));
      return;
    }

    //更新点属性及注释
    if (descriptionItems.size() > 0) {
      // Any editor with a warning aborts the whole save, so records never receive partial values.
      // getValueText receives the values collected so far.
      ArrayList<String> values = new ArrayList<>();
      for (AttributeView attributeView : descriptionItems) {
        if (!attributeView.getWarning().isEmpty()) {
          showMessage(getString(R.string.string_prompt_input_value_error));
          return;
        }

        values.add(attributeView.getValueText(values));
      }
      if (pointRecord instanceof CustomLayerAttribute) {
        CustomLayerAttribute customLayerAttribute = (CustomLayerAttribute)pointRecord;
        // The record's name is written only when the selected layer differs from the one loaded;
        // values are then replaced as a whole.
        if (!this.layerName.equals(getTextValue(R.id.layoutSelect_LayerName))) {
          customLayerAttribute.name = this.layerName;
        }

        customLayerAttribute.values.clear();
        customLayerAttribute.values.addAll(values);

      }else if (pointRecord instanceof CustomAttribute) {
        CustomAttribute customAttribute = (CustomAttribute)pointRecord;

        // Names are rebuilt from the entities that have an editor so names and values stay paired
        // by index for the lookup in loadPointView.
        customAttribute.names.clear();
        customAttribute.names.addAll(descriptionNames);

        customAttribute.values.clear();
        customAttribute.values.addAll(values);
      }

      // Attribute changes are persisted here whether or not the point fields below change, and
      // they do not set a result.
      ProjectDatabase.getInstance().updatePointDescription(pointData.pointNumber, pointRecord);
    }

    //更新点属性
    String sCode = getTextValue(R.id.editText_Code);
    // The remark is read from its field even when hidden behind the attribute editors, so it still
    // holds the loaded value.
    String sDescription = getTextValue(R.id.editText_Remark);

    String layerName = getTextValue(R.id.layoutSelect_LayerName);

    boolean bChanged = false;
    // If any of the four differs, all four are overwritten together from the fields.
    if (!sName.equals(pointData.name)
        || !sCode.equals(pointData.code)
        || !sDescription.equals(pointData.attribute)
        || !layerName.equals(pointData.getLabel())){
      bChanged             = true;

      pointData.name            = sName;
      pointData.code            = sCode;
      pointData.attribute       = sDescription;
      pointData.label       = layerName;
    }

    //更新天线高
    if (pointData.tpsPoint instanceof SurveyRecordPoint) {
      SurveyRecordPoint tpsPointData = (SurveyRecordPoint)pointData.tpsPoint;
      // Uses the same 0.0001 tolerance as refreshDetailView. Only here does the pending target
      // reach the stored point, through setCoord.
      if (tpsPointData.coord.targetSettings.type != this.antennaTarget.type
          || Math.abs(tpsPointData.coord.targetSettings.getValue() - this.antennaTarget.getValue()) > 0.0001
          || Math.abs(tpsPointData.coord.targetSettings.getPrismAngle() - this.antennaTarget.getPrismAngle()) > 0.0001) {
        tpsPointData.setCoord(this.antennaTarget);
        bChanged = true;
      }
    }

    // The PointLibrary extra skips the database write, yet a result is still set. It carries the
    // caller's Position extra, defaulting to -1, and the total-station point type code.
    if (bChanged) {
      //刷新点属性
      if (!getIntent().getBooleanExtra("PointLibrary", false)) {
        ProjectDatabase.getInstance().updatePoint(pointData);
      }

      //刷新列表
      final Intent intent = new Intent();
      intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
      intent.putExtra("PointType", PointType.POINT_TYPE_TPS_SURVEY.getCode());
      setResult(998, intent);
    }

    // Hiding the input view first is required; otherwise the overridden finish would only hide it
    // and leave the screen open.
    setViewVisibility(R.id.inputViewCustom, View.GONE);

    finish();
  }

  @Override
  protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
    // Any result the scanner integration recognises is consumed here and passed to the scan-target
    // editor, ahead of the other request codes.
    final com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
    if (null != scanResult) {
      GisTextAttrEditor.fillScanTarget(scanResult.getContents());
      return;
    }

    // result of the target height settings
    if (1774 == (requestCode & 0xFFFF)) {
      // Only the low 16 bits of the request code are compared. With no data the target stays as it
      // was.
      if (null == data) {
        return;
      }

      // Missing extras fall back to a prism type, a height of 0.0 and a prism value of 0.0.
      antennaTarget.type = ReflectorType.fromCode(data.getIntExtra("TargetMode", ReflectorType.TYPE_TARGET_PRISM.getCode()));
      antennaTarget.setValue(data.getDoubleExtra("TargetHeight", 0.0));
      antennaTarget.prismAngle = data.getDoubleExtra("PrismConstant", 0.0);
      
      // Recomputation runs first, then the antenna summary is rebuilt in the same format
      // loadPointView uses.
      refreshDetailView();

      UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
      //刷新天线高显示
      String sAntennaHeight = antennaTarget.type.getLabel() 
          + "," + TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(antennaTarget.getValue()), true) + lengthUnit.getSymbol();
      
      if (antennaTarget.type == ReflectorType.TYPE_TARGET_PRISM || antennaTarget.type == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
        sAntennaHeight += "," + TextFormat.formatWithPrecision(antennaTarget.getPrismAngle(), true) + "mm";
      }
      
      setViewText(R.id.textView_AntennaValue, sAntennaHeight);
      return;
    }
    else {
      // Requests other than the target settings go to the superclass and then fall through to the
      // checks below.
      super.onActivityResult(requestCode, resultCode, data);
    }

    // Result 100 updates the bullet marker from whether an image file now exists; the static
    // hand-off is cleared for any result.
    if (requestCode == R.id.button_ImageNote) {
      if (100 ==  resultCode){
        Button imageNoteButton = (Button)findViewById(R.id.button_ImageNote);
        if (ProjectDatabase.getInstance().hasPointImageFile(pointData.pointNumber)){
          imageNoteButton.setText(TextFormat.bulletLabel(getString(R.string.button_image_note)));
        }else{
          imageNoteButton.setText(getString(R.string.button_image_note));
        }
      }
      PhotoSketchActivity.pointRecord = null;
    }
    else if ((requestCode & 0xFFFF) == 1367) {
      // result of the code selection for the code field
      CustomEditTextCodeSpinner editText_Code = (CustomEditTextCodeSpinner) findViewById(R.id.editText_Code);
      // The code list is reloaded before any returned value is applied.
      editText_Code.refreshCodes();

      if (null != data) {
        String resultValue = data.getStringExtra("resultValue");
        if (null != resultValue ) {
          // With addCode set, a non-empty current code keeps its text and gets the separator and
          // the new code appended, so A plus separator plus B; an empty field takes the new code
          // alone.
          if (data.getBooleanExtra("addCode", false)) {
            String sCurrentValue = getTextValue(R.id.editText_Code);

            if (!sCurrentValue.isEmpty()) {
              resultValue = sCurrentValue + SoftwareSettings.getInstance().getCodeSeparator() + resultValue;
            }
          }
          setViewText(R.id.editText_Code, resultValue);
        }
      }
    }
  }
}
