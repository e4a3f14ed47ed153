/*
 * Edits the name, code, remark, layer and attribute values of the averaged point handed over in
 * the static pendingPoint, and lists its averaged coordinates along with each source observation's
 * offset from them. onCreate loads the point's stored attribute record into sourceItem, then
 * loadPointData builds the form; sourceItem's type decides whether the attribute fields come from
 * a layer definition or from the current code library. savePoint validates the input, writes
 * attribute values back to sourceItem and the database, and updates pendingPoint only if a main
 * field changed. pendingPoint and its averagePoint must be set before the activity starts;
 * otherwise onCreate finishes immediately.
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
import com.melvilor.base.BearingMode;
import com.melvilor.base.CommonBaseActivity;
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
import com.melvilor.gis.activity.GisEntityItemInfoFragment;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.CadEntity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.SlopeParams;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.custom.CustomAttribute;
import com.melvilor.survey.custom.CustomLayerAttribute;
import com.melvilor.survey.electric.ElectricCustomList;
import com.melvilor.survey.electric.ElectricFunctionLibrary;
import com.melvilor.survey.electric.ElectricSurveyType;
import com.melvilor.survey.electric.dh.ElectricDhRecord;
import com.melvilor.survey.electric.sw.ElectricSwRecord;
import com.melvilor.survey.record.AveragedPointRecord;
import com.melvilor.survey.record.LaserSurveyPoint;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.PointRecord2;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.record.SurveyRecord3;

import java.util.ArrayList;

import app.cad.element.DxfLayer;
import app.gis.attr.input.AttributeView;
import app.gis.attr.input.GisTextAttrEditor;
import app.gis.attr.input.FileAttrInput.AttrHost;
import app.survey.model2.StyledEntityList;

public class AveragePointEditActivity extends CommonBaseActivity implements AttrHost, View.OnClickListener
{
  /**
   * The point being edited, shared with the caller through this static field and changed in place
   * by savePoint; onClick also hands it to PhotoSketchActivity for the image note.
   */
  public static PointRecord   pendingPoint = null;
  
  /**
   * Layer name taken from a CustomLayerAttribute record, or the point's label when the record's
   * name is empty; savePoint compares it with the layer selected in the form.
   */
  private String              layerName = "";
  /**
   * Stored attribute record for pendingPoint's number. As a CustomLayerAttribute its values are
   * matched to fields by position; as a CustomAttribute they are matched by name. When it is null,
   * no attribute fields are built.
   */
  private SurveyRecord3       sourceItem = null;
  
  /**
   * Attribute definitions that the edit fields are built from; refilled on every loadPointData
   * call.
   */
  private StyledEntityList    attributeList = new StyledEntityList();
  /**
   * One editor per attributeList entry, in order, with entries that get no view skipped; savePoint
   * reads the values from here.
   */
  private ArrayList<AttributeView> detailItems = new ArrayList<>();
  
  /**
   * Fills the form from pendingPoint and sourceItem. This also runs after a configuration change
   * on freshly inflated views, so it clears the attribute list, the content layout and the editor
   * list before refilling them.
   */
  private void loadPointData()
  {
    this.setViewText(R.id.editText_Name, AveragePointEditActivity.pendingPoint.name);
    this.setViewText(R.id.editText_Code, AveragePointEditActivity.pendingPoint.code);
    this.setViewText(R.id.editText_Remark, AveragePointEditActivity.pendingPoint.attribute);
    
    if (null != sourceItem)
    {
      // Cleared first so that a second call does not append the same entities twice.
      attributeList.clearEntities();
      
      if (this.sourceItem instanceof CustomLayerAttribute)
      {
        this.layerName = ((CustomLayerAttribute)this.sourceItem).name;
        if (this.layerName.isEmpty())
        {
          this.layerName = AveragePointEditActivity.pendingPoint.getLabel();
        }
        
        // If no layer with this name exists, attributeList stays empty and the plain remark field
        // is shown instead.
        SlopeParams  layer = ProjectDatabase.getInstance().getLayerOrNull(this.layerName, false);
        if (null != layer)
        {
          attributeList.addAllEntities(layer.entities);
        }
      }
      else if (this.sourceItem instanceof CustomAttribute)
      {
        //使用当前编码库
        CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
        if (codeLibrary != null)
        {
          // While a code library is active the code field is disabled; the attribute fields come
          // from the library entry found for the point's current code.
          this.setViewEnabled(R.id.editText_Code, false);
          
          CadEntity codeValueItem = codeLibrary.findCode(AveragePointEditActivity.pendingPoint.code);
          if (null != codeValueItem)
          {
            attributeList.addAllEntities(codeValueItem.children);
          }
        }
      }
    }

    // When there are attribute fields, the free-text remark is hidden and one editor per entity is
    // placed in the content layout.
    if (attributeList.getEntityCount() > 0)
    {
      this.setViewVisibility(R.id.editText_Remark, View.GONE);
      
      LinearLayout layout = (LinearLayout) this.findViewById(R.id.linearLayout_Content);
      layout.setVisibility(View.VISIBLE);
      layout.removeAllViews();
      detailItems.clear();
      
      int nSubCount = attributeList.getEntityCount();
      for (int j = 0; j < nSubCount; ++j)
      {
        AttributeView attrView = GisEntityItemInfoFragment.createAttributeView(attributeList, j, this);
        if (attrView != null)
        {
          detailItems.add(attrView);
          View view = attrView.createEditLayout(this);
          layout.addView(view);
          
          // Layer records store values by position: value j fills field j, and fields past the end
          // of the stored values keep their defaults.
          if (this.sourceItem instanceof CustomLayerAttribute)
          {
            CustomLayerAttribute item = (CustomLayerAttribute)this.sourceItem;
            if (j < item.values.size())
            {
              attrView.setValueText(item.values.get(j));
            }
          }
          else if (this.sourceItem instanceof CustomAttribute)
          {
            // Code records store names next to values, so each field takes the value of the first
            // stored name equal to its entity name. The scan stops at the shorter list: with names
            // [A,B,C] and values [1,2], field C reaches index 2, which is not below the value
            // count 2, so it gets no value.
            CustomAttribute item = (CustomAttribute)this.sourceItem;
            for (int idxAttribute=0; idxAttribute<item.names.size(); idxAttribute++)
            {
              if (idxAttribute >= item.values.size())
              {
                break;
              }
              
              if (attributeList.getEntity(j).getName().equals(item.names.get(idxAttribute)))
              {
                attrView.setValueText(item.values.get(idxAttribute));
                break;
              }
            }
          }
        }
      }
    }

    this.bindClickListener(R.id.button_OK, this);
    this.bindClickListener(R.id.button_ImageNote, this);
    
    CustomInputView inputView = (CustomInputView) this.findViewById(R.id.inputViewCustom);
    // The custom input view is bound to the name, code, remark and attribute fields only when the
    // layout has one and the settings report it as supported.
    if (null != inputView && SoftwareSettings.getInstance().isSupported())
    {
      this.bindInputView(R.id.editText_Name, inputView);
      this.bindInputView(R.id.editText_Code, inputView);
      this.bindInputView(R.id.editText_Remark, inputView);

      for (AttributeView attrView : detailItems)
      {
        attrView.onInputViewSet(inputView);
      }
    }
    
    CustomTextViewLayoutSelectCustom layoutSelect = (CustomTextViewLayoutSelectCustom) this.findViewById(R.id.layoutSelect_LayerName);
    int nLayerCount = ProjectDatabase.getInstance().getLayerCount();
    // Layer choices are the project layers followed by any DXF layer names not already listed;
    // sorting is turned on only after every label has been added.
    for (int i = 0; i < nLayerCount; i++)
    {
      layoutSelect.addLabel(ProjectDatabase.getInstance().getLayerAt(i).name);
    }
    // add dxf layer
    for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++)
    {
      DxfLayer dxfLayer = CadDataManager.getInstance().getLayer(i);
      if (!layoutSelect.containsLabel(dxfLayer.getName()))
      {
        layoutSelect.addLabel(dxfLayer.getName());
      }
    }
    layoutSelect.enableSorting(true);
    // The first entry is selected as a default, and the point's own label is then written into the
    // same view.
    layoutSelect.selectById(0);
    
    this.setViewText(R.id.layoutSelect_LayerName, AveragePointEditActivity.pendingPoint.getLabel());
    
    // Hiding the selector does not change savePoint, which still reads the layer text from this
    // view.
    if (!AppUtils.getInstance().isLayerEnabled())
    {
      layoutSelect.setVisibility(View.GONE);
    }
    
    // When an image file exists for the point number, the button text is replaced with its
    // bullet-labelled form.
    if (ProjectDatabase.getInstance().hasPointImageFile(AveragePointEditActivity.pendingPoint.pointNumber))
    {
      Button buttonImageNote = (Button) this.findViewById(R.id.button_ImageNote);
      
      String strImageNote = buttonImageNote.getText().toString();
      
      buttonImageNote.setText(TextFormat.bulletLabel(strImageNote));
    }
    
    showCoordinateDetails();
  }

  /**
   * Validates in order: the name is non-empty, the name has no line break, and no attribute editor
   * reports a warning. The first failure shows a message and returns without saving or closing.
   */
  private void savePoint()
  {
    String strName = this.getTextValue(R.id.editText_Name);
    
    if (null == strName || strName.isEmpty())
    {
      this.showMessageById(R.string.string_prompt_input_name_null);
      return;
    }
    
    if (TextFormat.containsLineBreak(strName))
    {
      this.showMessageById(R.string.string_prompt_name_error);
      return;
    }
    
    if (this.detailItems.size() > 0)
    {
      ArrayList<String> valueList = new ArrayList<>();
      // getValueText receives the values collected so far, so an editor can depend on earlier
      // fields; values are stored in editor order.
      for (AttributeView attrView : this.detailItems)
      {
        String warning = attrView.getWarning();
        if (!warning.isEmpty())
        {
          this.showMessage(this.getString(R.string.string_prompt_input_value_error));
          return;
        }
        
        String strValue = attrView.getValueText(valueList);
        valueList.add(strValue);
      }
      
      if (this.sourceItem instanceof CustomLayerAttribute)
      {
        CustomLayerAttribute item = (CustomLayerAttribute)this.sourceItem;
        
        if (!this.layerName.equals(getTextValue(R.id.layoutSelect_LayerName)))
        {
          item.name = this.layerName;
        }
        
        item.values.clear();
        item.values.addAll(valueList);
      }
      else if (this.sourceItem instanceof CustomAttribute)
      {
        CustomAttribute item = (CustomAttribute)this.sourceItem;
        
        // Names are rebuilt from every attributeList entity and the values are replaced with the
        // editor values, so the stored names follow the current code library entry.
        item.names.clear();
        for (int i = 0; i < this.attributeList.getEntityCount(); i++)
        {
          item.names.add(this.attributeList.getEntity(i).getName());
        }
        
        item.values.clear();
        item.values.addAll(valueList);
      }
      
      // The attribute record is written to the database on its own here, whether or not the main
      // fields below changed.
      ProjectDatabase.getInstance().updatePointDescription(AveragePointEditActivity.pendingPoint.pointNumber, this.sourceItem);
    }

    String strNew = this.getTextValue(R.id.editText_Code);
    String strAttribute = this.getTextValue(R.id.editText_Remark);
    String strLayer = this.getTextValue(R.id.layoutSelect_LayerName);
    
    // pendingPoint is updated and a result is set only when the name, code, remark or layer
    // differs from the stored value. Otherwise the activity closes without calling setResult, so
    // the caller receives RESULT_CANCELED.
    boolean blModify = false;
    if (!strName.equals(AveragePointEditActivity.pendingPoint.name) || 
        !strNew.equals(AveragePointEditActivity.pendingPoint.code) ||
        !strAttribute.equals(AveragePointEditActivity.pendingPoint.attribute) ||
        !strLayer.equals(AveragePointEditActivity.pendingPoint.label))
    {
      AveragePointEditActivity.pendingPoint.name      = strName;
      AveragePointEditActivity.pendingPoint.code      = strNew;
      AveragePointEditActivity.pendingPoint.attribute = strAttribute;
      AveragePointEditActivity.pendingPoint.label     = strLayer;

      blModify = true;
    }

    if (blModify)
    {
      Intent intent = this.getIntent();
      
      // 如果是在点库里编辑，不在此更新点
      if (!intent.getBooleanExtra("PointLibrary", false))
      {
        ProjectDatabase.getInstance().updatePoint(AveragePointEditActivity.pendingPoint);
      }

      // Returns the caller's "Position" extra (or -1 if it was absent) together with the
      // averaged-point type code under result code 998.
      Intent intentBack = new Intent();
      intentBack.putExtra("Position", intent.getIntExtra("Position", -1));
      intentBack.putExtra("PointType", PointType.POINT_TYPE_SURVEY_AVERAGE.getCode());

      this.setResult(998, intentBack);
    }
    
    // Hidden before finish, because the overridden finish only closes the activity when the custom
    // input view is not visible.
    this.setViewVisibility(R.id.inputViewCustom, View.GONE);
    
    this.finish();
  }
  
  /**
   * The custom key saves in the same way as the OK button; returning true marks the key as
   * handled.
   */
  @Override
  protected boolean onCustomKeyDown()
  {
    this.savePoint();
    
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_average_point_edit);
    
    //如果数据丢失，则退出
    if (pendingPoint == null || pendingPoint.averagePoint == null)
    {
      finish();
      return;
    }
    
    // Loaded before loadPointData, because sourceItem decides which attribute fields are built.
    this.sourceItem = ProjectDatabase.getInstance().getPointRecordData(pendingPoint.pointNumber);
    this.loadPointData();
  }

  /**
   * Re-inflates the layout and rebuilds it from pendingPoint and sourceItem, so text typed into
   * the old views but not yet saved is replaced by the stored values.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    setContentView(R.layout.activity_average_point_edit);
    
    this.loadPointData();
  }
  
  @Override
  public void onDestroy()
  {
    GisTextAttrEditor.fillScanTarget(null);
    super.onDestroy();
  }
  
  /**
   * Fills three lists: the averaged coordinates, one block per source observation, and the
   * attached description record. Each latitude and longitude row is paired with north and east in
   * an order set by the north-first setting: latitude with N and longitude with E when it is on,
   * and the reverse when it is off.
   */
  public void showCoordinateDetails()
  {
    AveragedPointRecord point2 = pendingPoint.averagePoint;

    final UnitType unitConvert = ProjectManager.getInstance().getUnitConverter();
    final AngleFormat2  angleFormat = ProjectManager.getInstance().getAngleFormat();
    final AngleFormat2  gyroAngleFormat = ProjectManager.getInstance().getAzimuthFormat();
    //坐标
    CustomTextViewListLayout layoutCoordinate = (CustomTextViewListLayout) this.findViewById(R.id.linearLayout_Coordinate);
    layoutCoordinate.clearItems();
    
    tagBLHCoord blh = point2.averageBlh;
    tagNEhCoord ne = point2.averageNeh;
    String strLatitude = angleFormat.formatWithMode(blh.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
    if (SoftwareSettings.getInstance().isDisplayNorthFirst())
    {
      layoutCoordinate.addDualTextItem(this.getString(R.string.string_lat), strLatitude, 
          this.getString(R.string.string_n), TextFormat.formatDefault(unitConvert.convertFromMeters(ne.getNorth())) + unitConvert.getSymbol());
    }
    else
    {
      layoutCoordinate.addDualTextItem(this.getString(R.string.string_lat), strLatitude, 
          this.getString(R.string.string_e), TextFormat.formatDefault(unitConvert.convertFromMeters(ne.getEast())) + unitConvert.getSymbol());
    }
    
    String strLongitude = angleFormat.formatWithMode(blh.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE);
    if (SoftwareSettings.getInstance().isDisplayNorthFirst())
    {
      layoutCoordinate.addDualTextItem(this.getString(R.string.string_lon), strLongitude, 
          this.getString(R.string.string_e), TextFormat.formatDefault(unitConvert.convertFromMeters(ne.getEast())) + unitConvert.getSymbol());
    }
    else
    {
      layoutCoordinate.addDualTextItem(this.getString(R.string.string_lon), strLongitude, 
          this.getString(R.string.string_n), TextFormat.formatDefault(unitConvert.convertFromMeters(ne.getNorth())) + unitConvert.getSymbol());
    }
    
    layoutCoordinate.addDualTextItem(this.getString(R.string.string_alt), TextFormat.formatDefault(unitConvert.convertFromMeters(blh.getAltitude())), 
        this.getString(R.string.string_h), TextFormat.formatDefault(unitConvert.convertFromMeters(ne.getHeight())) + unitConvert.getSymbol());
    
    layoutCoordinate.addTextItem(this.getString(R.string.label_point_detail_local_time), point2.date.toString());

    CustomTextViewListLayout layoutInfo = (CustomTextViewListLayout) this.findViewById(R.id.linearLayout_Result);
    layoutInfo.clearItems();

    // Camera-type averages read their sources from TPS backup records; other averages read survey
    // or laser records.
    if (point2.isCameraType())
    {
      for (int i=0; i < point2.pointIds.size(); i++)
      {
        long id = point2.pointIds.get(i);
        
        PointRecord2 record2 = ProjectDatabase.getInstance().getTpsBackupRecord(id);

        //如果点不存在，则跳过不计算
        if (null == record2)
        {
          // Missing records are skipped but the labels still use i + 1, so the blocks can read 1,
          // 3. The blank separator row depends on i rather than on the blocks already shown, so if
          // record 1 is missing, block 2 starts with a blank row.
          continue;
        }

        if (i != 0)
        {
          layoutInfo.addTextItem("", "");
        }
        
        blh = record2.position;
        ne = record2.gridCoord;
        
        // Offsets are in millimetres with one decimal: an observation north of 100.0123 m against
        // an average of 100.0100 m gives 1000 × 0.0023 = 2.3, shown as ΔN:2.3mm.
        layoutInfo.addTextItem(TextFormat.format2("%d", i + 1),
            TextFormat.format2("\u0394N:%smm/\u0394E:%smm/\u0394H:%smm", 
                TextFormat.formatFixed(1000* (ne.getNorth() - point2.averageNeh.getNorth()), 1),
                TextFormat.formatFixed(1000* (ne.getEast() - point2.averageNeh.getEast()), 1),
                TextFormat.formatFixed(1000* (ne.getHeight() - point2.averageNeh.getHeight()), 1)));
        
        strLatitude = angleFormat.formatWithMode(blh.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
        if (SoftwareSettings.getInstance().isDisplayNorthFirst())
        {
          layoutInfo.addDualTextItem(this.getString(R.string.string_lat), strLatitude, 
              this.getString(R.string.string_n), TextFormat.formatDefault(unitConvert.convertFromMeters(ne.getNorth())) + unitConvert.getSymbol());
        }
        else
        {
          layoutInfo.addDualTextItem(this.getString(R.string.string_lat), strLatitude, 
              this.getString(R.string.string_e), TextFormat.formatDefault(unitConvert.convertFromMeters(ne.getEast())) + unitConvert.getSymbol());
        }
        
        strLongitude = angleFormat.formatWithMode(blh.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE);
        if (SoftwareSettings.getInstance().isDisplayNorthFirst())
        {
          layoutInfo.addDualTextItem(this.getString(R.string.string_lon), strLongitude, 
              this.getString(R.string.string_e), TextFormat.formatDefault(unitConvert.convertFromMeters(ne.getEast())) + unitConvert.getSymbol());
        }
        else
        {
          layoutInfo.addDualTextItem(this.getString(R.string.string_lon), strLongitude, 
              this.getString(R.string.string_n), TextFormat.formatDefault(unitConvert.convertFromMeters(ne.getNorth())) + unitConvert.getSymbol());
        }
        
        layoutInfo.addDualTextItem(this.getString(R.string.string_alt), TextFormat.formatDefault(unitConvert.convertFromMeters(blh.getAltitude())) + unitConvert.getSymbol(), 
            this.getString(R.string.string_h), TextFormat.formatDefault(unitConvert.convertFromMeters(ne.getHeight())) + unitConvert.getSymbol());
      }
    }
    else
    {
      for (int i=0; i < point2.pointIds.size(); i++)
      {
        StaticSurveyRecord record = null;
        LaserSurveyPoint laserSurveyPoint = null;
        if (point2.isSurveyType())
        {
          long id = point2.pointIds.get(i);
          
          record = ProjectDatabase.getInstance().getSurveyRecord(id);
          
          //如果点不存在，则跳过不计算
          if (null == record)
          {
            continue;
          }

          if (i != 0)
          {
            layoutInfo.addTextItem("", "");
          }
          
          blh = record.getBlhCoord();
          ne = record.getNehCoord();
        }
        else if (point2.isLaserType())
        {
          long id = point2.pointIds.get(i);
          
          laserSurveyPoint = ProjectDatabase.getInstance().getLaserSurveyRecord(id);
          
          //如果点不存在，则跳过不计算
          if (null == laserSurveyPoint)
          {
            continue;
          }

          record = laserSurveyPoint.surveyRecord;
          
          if (i != 0)
          {
            layoutInfo.addTextItem("", "");
          }
          
          blh = laserSurveyPoint.blhCoord;
          ne = laserSurveyPoint.nehCoord;
        }
        
        layoutInfo.addTextItem(TextFormat.format2("%d", i + 1),
            TextFormat.format2("\u0394N:%smm/\u0394E:%smm/\u0394H:%smm", 
                TextFormat.formatFixed(1000* (ne.getNorth() - point2.averageNeh.getNorth()), 1),
                TextFormat.formatFixed(1000* (ne.getEast() - point2.averageNeh.getEast()), 1),
                TextFormat.formatFixed(1000* (ne.getHeight() - point2.averageNeh.getHeight()), 1)));
        
        // Laser observations add the slope distance, azimuth, horizontal distance and height
        // difference; survey observations add the fix status and antenna height.
        if (null != laserSurveyPoint)
        {
          final BearingMode  bearingMode = SoftwareSettings.getInstance().getAzimuthMode();

          layoutInfo.addDualTextItem(this.getString(R.string.string_laser_distance), TextFormat.formatDefault(unitConvert.convertFromMeters(laserSurveyPoint.distance)) + unitConvert.getSymbol(),
              this.getString(R.string.string_azimuth), bearingMode.formatBearingDefault(gyroAngleFormat, laserSurveyPoint.getAzimuth()));
          layoutInfo.addDualTextItem(this.getString(R.string.string_display_bar_level_distance), TextFormat.formatDefault(unitConvert.convertFromMeters(laserSurveyPoint.getHorizontalDistance())) + unitConvert.getSymbol(),
              this.getString(R.string.string_display_bar_height_diff), TextFormat.formatDefault(unitConvert.convertFromMeters(laserSurveyPoint.getHeightDifference())) + unitConvert.getSymbol());
        }
        else if (null != record)
        {
          layoutInfo.addDualTextItem(this.getString(R.string.label_point_detail_solution_state), record.getFixStatusText(),
              this.getString(R.string.string_antenna_height), TextFormat.formatDefault(unitConvert.convertFromMeters(record.getAntennaHeight())) + unitConvert.getSymbol());
        }
        
        strLatitude = angleFormat.formatWithMode(blh.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
        if (SoftwareSettings.getInstance().isDisplayNorthFirst())
        {
          layoutInfo.addDualTextItem(this.getString(R.string.string_lat), strLatitude, 
              this.getString(R.string.string_n), TextFormat.formatDefault(unitConvert.convertFromMeters(ne.getNorth())) + unitConvert.getSymbol());
        }
        else
        {
          layoutInfo.addDualTextItem(this.getString(R.string.string_lat), strLatitude, 
              this.getString(R.string.string_e), TextFormat.formatDefault(unitConvert.convertFromMeters(ne.getEast())) + unitConvert.getSymbol());
        }
        
        strLongitude = angleFormat.formatWithMode(blh.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE);
        if (SoftwareSettings.getInstance().isDisplayNorthFirst())
        {
          layoutInfo.addDualTextItem(this.getString(R.string.string_lon), strLongitude, 
              this.getString(R.string.string_e), TextFormat.formatDefault(unitConvert.convertFromMeters(ne.getEast())) + unitConvert.getSymbol());
        }
        else
        {
          layoutInfo.addDualTextItem(this.getString(R.string.string_lon), strLongitude, 
              this.getString(R.string.string_n), TextFormat.formatDefault(unitConvert.convertFromMeters(ne.getNorth())) + unitConvert.getSymbol());
        }
        
        layoutInfo.addDualTextItem(this.getString(R.string.string_alt), TextFormat.formatDefault(unitConvert.convertFromMeters(blh.getAltitude())) + unitConvert.getSymbol(), 
            this.getString(R.string.string_h), TextFormat.formatDefault(unitConvert.convertFromMeters(ne.getHeight())) + unitConvert.getSymbol());
        
        // The base id and reference distance row appears only for survey records that have a
        // reference station.
        if (null != record && null == laserSurveyPoint)
        {
          tagGnssRefStationItem refStation = record.getRefStation();
          if (null != refStation)
          {
            layoutInfo.addDualTextItem(this.getString(R.string.label_point_detail_base_id), refStation.getBaseId(), 
                this.getString(R.string.label_point_detail_ref_distance), TextFormat.formatDefault(unitConvert.convertFromMeters(record.getGroundDistance())) + unitConvert.getSymbol());
          }
        }
      }
    }

    //描述数据
    SurveyRecord3 recordDescription = AveragePointEditActivity.pendingPoint.attachment;
    CustomTextViewListLayout layoutDescriptionData = (CustomTextViewListLayout) this.findViewById(R.id.linearLayout_DescriptionData);
    layoutDescriptionData.clearItems();
    // The description section lists only SW, DH and custom-list records; any other attachment type
    // leaves the list empty.
    if (null != recordDescription)
    {
      layoutDescriptionData.setVisibility(View.VISIBLE);
      if (recordDescription instanceof ElectricSwRecord)
      {
        ElectricSwRecord item = (ElectricSwRecord) recordDescription;

        layoutDescriptionData.addDualTextItem(AppUtils.getStringRes(R.string.string_entity_type), item.type.getLabel(), 
            AppUtils.getStringRes(R.string.string_sw_geology), item.geology.getLabel());
        // The spec text is added only for SW types whose code is greater than POINT_TYPE_7's code.
        if (item.type.getCode() > com.melvilor.survey.electric.sw.PointType.POINT_TYPE_7.getCode())
        {
          layoutDescriptionData.addTextItem(AppUtils.getStringRes(R.string.string_code), item.getSpecText());
        }
      }
      else if (recordDescription instanceof ElectricDhRecord)
      {
        ElectricDhRecord item = (ElectricDhRecord) recordDescription;

        // For types with more than one phase, the label carries the 1-based variant, so variant 0
        // shows as "label(1)".
        if (item.pointType.getPhaseCount() <= 1)
        {
          layoutDescriptionData.addTextItem(this.getString(R.string.string_data_type), item.pointType.getLabel());
        }
        else
        {
          layoutDescriptionData.addTextItem(this.getString(R.string.string_data_type),  
              TextFormat.format2("%s(%d)", item.pointType.getLabel(), item.variant + 1));
        }
        
        // The detail rows depend on the DH type. POINT_TYPE_5 adds rows only for variant 1 and
        // POINT_TYPE_6 only for variant 2. POINT_TYPE_4 and POINT_TYPE_5 show the room length for
        // series-200 gutters and the span angle for other gutters.
        switch(item.pointType)
        {
        case POINT_TYPE_3:
          layoutDescriptionData.addDualTextItem(AppUtils.getStringRes(R.string.string_flag_span), item.spanType.getDisplayName(), 
              AppUtils.getStringRes(R.string.string_pole_type), item.poleType.getLabel());
          layoutDescriptionData.addDualTextItem(AppUtils.getStringRes(R.string.string_pole_height), TextFormat.formatDefault(unitConvert.convertFromMeters(item.distance)) + unitConvert.getSymbol(), 
              AppUtils.getStringRes(R.string.string_span_angle), gyroAngleFormat.formatDefault(item.angle));
          break;
        case POINT_TYPE_4:
          layoutDescriptionData.addDualTextItem(AppUtils.getStringRes(R.string.string_pole_height), TextFormat.formatDefault(unitConvert.convertFromMeters(item.distance)) + unitConvert.getSymbol(), 
              AppUtils.getStringRes(R.string.string_width), TextFormat.formatDefault(unitConvert.convertFromMeters(item.offset)) + unitConvert.getSymbol());
          if (item.gutterType.isSeries200())
          {
            layoutDescriptionData.addDualTextItem(AppUtils.getStringRes(R.string.string_gutter_road_code), item.gutterType.getDisplayName(), 
                AppUtils.getStringRes(R.string.label_detail_electric_room_length), TextFormat.formatDefault(unitConvert.convertFromMeters(item.gutterWidth)) + unitConvert.getSymbol());
          }
          else
          {
            layoutDescriptionData.addDualTextItem(AppUtils.getStringRes(R.string.string_gutter_road_code), item.gutterType.getDisplayName(), 
                AppUtils.getStringRes(R.string.string_span_angle), gyroAngleFormat.formatDefault(item.angle));
          }
          break;
        case POINT_TYPE_5:
          if (item.variant == 1)
          {
            if (item.gutterType.isSeries200())
            {
              layoutDescriptionData.addDualTextItem(AppUtils.getStringRes(R.string.string_gutter_road_code), item.gutterType.getDisplayName(), 
                  AppUtils.getStringRes(R.string.label_detail_electric_room_length), TextFormat.formatDefault(unitConvert.convertFromMeters(item.gutterWidth)) + unitConvert.getSymbol());
            }
            else
            {
              layoutDescriptionData.addDualTextItem(AppUtils.getStringRes(R.string.string_gutter_road_code), item.gutterType.getDisplayName(), 
                  AppUtils.getStringRes(R.string.string_span_angle), gyroAngleFormat.formatDefault(item.angle));
            }
            layoutDescriptionData.addTextItem(AppUtils.getStringRes(R.string.string_pole_height), TextFormat.formatDefault(unitConvert.convertFromMeters(item.distance)) + unitConvert.getSymbol());
          }
          break;
        case POINT_TYPE_6:
          if (item.variant == 2)
          {
            layoutDescriptionData.addTextItem(AppUtils.getStringRes(R.string.string_pole_height), TextFormat.formatDefault(unitConvert.convertFromMeters(item.distance)) + unitConvert.getSymbol());
          }
          break;
        case POINT_TYPE_F:
          layoutDescriptionData.addTextItem(AppUtils.getStringRes(R.string.string_point_code), item.pointCode.getLabel());
          break;
        default:
          break;
        
        }
      }
      else if (recordDescription instanceof ElectricCustomList)
      {
        ElectricCustomList item = (ElectricCustomList) recordDescription;

        // The custom function index is the configured survey type's code minus
        // SURVEY_TYPE_CUSTOM's code; a type two codes after the custom type gives index 2.
        final int nCodeRecordIndex = ElectricLineConfig.getInstance().getSurveyDataType().getCode()- ElectricSurveyType.SURVEY_TYPE_CUSTOM.getCode();
        StyledEntityList codeRecord = ElectricFunctionLibrary.getInstance().getCustomFunction(nCodeRecordIndex);
        if (null != codeRecord)
        {
          for (int j = 0; j < codeRecord.getEntityCount(); j++)
          {
            if (j >= item.names.size())
            {
              break;
            }
            
            // Entities at the primary and secondary indexes are left out. Listing stops at the
            // shorter of the entity count and item.names, whose entries are the values shown
            // beside each entity name.
            if (j == codeRecord.getPrimaryIndex() || j == codeRecord.getSecondaryIndex())
            {
              continue;
            }
            
            layoutDescriptionData.addTextItem(codeRecord.getEntity(j).getName(), item.names.get(j));
          }
        }
      }
    }
    
  }

  /**
   * Label texts for the first and second inputs: the point name and the code.
   */
  @Override
  public String getLabelTitle1()
  {
    return this.getString(R.string.string_point_name);
  }

  @Override
  public String getLabelTitle2()
  {
    return this.getString(R.string.string_code);
  }

  /**
   * Closing first hides a visible custom input view and returns; the activity only ends on a call
   * made while that view is hidden or absent, which is why savePoint hides it first.
   */
  @Override
  public void finish()
  {
    View inputView = this.findViewById(R.id.inputViewCustom);
    if (null != inputView && inputView.getVisibility() == View.VISIBLE)
    {
      inputView.setVisibility(View.GONE);
      return;
    }
    
    super.finish();
  }
  
  /**
   * The attribute editors receive the point's stored grid coordinate, but the name and description
   * below come from the live text fields, so they reflect unsaved edits.
   */
  @Override
  public tagNEhCoord getCoord()
  {
    return AveragePointEditActivity.pendingPoint.getNeCoord();
  }

  @Override
  public String getName()
  {
    return getTextValue(R.id.editText_Name);
  }

  @Override
  public String getDescription()
  {
    return getTextValue(R.id.editText_Code);
  }
  
  /**
   * A ZXing scan result is passed to the attribute editor and handled first; parseActivityResult
   * returns null for request codes that are not its own, so other results fall through.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
    if (scanResult != null)
    {
      GisTextAttrEditor.fillScanTarget(scanResult.getContents());
      return;
    }
    
    super.onActivityResult(requestCode, resultCode, data);
    
    // The image-note request uses the button id as its request code. The label is refreshed only
    // for result 100, while the shared PhotoSketchActivity.pointRecord is cleared for any result.
    if (R.id.button_ImageNote == requestCode)
    {
      final int RESULT_CODE = 100;
      if (RESULT_CODE == resultCode)
      {
        Button buttonImageNote = (Button) this.findViewById(R.id.button_ImageNote);
        
        CharSequence strImageNote = getString(R.string.button_image_note);
        // 检查图片文件
        if (ProjectDatabase.getInstance().hasPointImageFile(AveragePointEditActivity.pendingPoint.pointNumber))
        {
          strImageNote = TextFormat.bulletLabel(strImageNote.toString());
        }
        buttonImageNote.setText(strImageNote);
      }

      PhotoSketchActivity.pointRecord = null;
    }
    else if (1367 == (requestCode & 0xFFFF))
    {
      // 重新加载编码库
      CustomEditTextCodeSpinner editTextCodeSpinner = (CustomEditTextCodeSpinner) this.findViewById(R.id.editText_Code);
      editTextCodeSpinner.refreshCodes();
      
      if (data != null)
      {
        String strCodeName = data.getStringExtra("resultValue");
        if (null != strCodeName)
        {
          //追加编码
          if (data.getBooleanExtra("addCode", false))
          {
            String strCodeText = this.getTextValue(R.id.editText_Code);
            if (!strCodeText.isEmpty())
            {
              strCodeName = strCodeText + SoftwareSettings.getInstance().getCodeSeparator() + strCodeName;
            }
          }
          
          this.setViewText(R.id.editText_Code, strCodeName);
        }
      }
    }
  }
  
  /**
   * OK saves the point. Image note passes pendingPoint to PhotoSketchActivity through its static
   * field and starts it with the button id as the request code, which onActivityResult matches.
   */
  @Override
  public void onClick(View v)
  {
    if (v.getId() == R.id.button_OK)
    {
      this.savePoint();
    }
    else  if (v.getId() == R.id.button_ImageNote)
    {
      Intent intent = new Intent(AveragePointEditActivity.this, PhotoSketchActivity.class);
      PhotoSketchActivity.pointRecord = AveragePointEditActivity.pendingPoint;
      startActivityForResult(intent, R.id.button_ImageNote);
    }

  }

}
