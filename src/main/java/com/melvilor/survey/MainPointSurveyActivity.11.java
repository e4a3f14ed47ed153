package com.melvilor.survey;

import android.content.DialogInterface;
import android.view.View;
import app.cad.element.CadElement;
import app.cad.element.CadEntity;
import app.cad.element.CadPointElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.EntityRef;
import app.cad.element.EntityType;
import app.cad.element.PointElement;
import app.cad.element.PointEntity;
import app.cad.element.Point3D;
import app.cad.tools.ToolManager;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomInfoView;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.survey.curve.CurveStakeout;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.stakeout.LineStakeout;
import com.melvilor.survey.triangle.StakeTriangleLayer;

public class MainPointSurveyActivity extends CommonEventBaseActivity
  implements View.OnClickListener, OnMapReadyCallback,ItemClickListener, SurveyMenuHelper.Host, RecordListener, DrawPanelView.DrawPanelListener
{
  //地图对象
  private com.naver.maps.map.MapView naverMapView = null;
  private boolean mapReady = false;
  private com.yandex.mapkit.mapview.MapView yandexMapView = null;
  private DrawPanelView drawPanelView = null;
  
  private boolean compassEnabled = false;
  private boolean extraFlag = false;
  private boolean statusFlag = false;
  private final int presetValue;
  
  private HeadingSensorListener pointSurveyHelper;

  private void onMapPointSelected(EntityRef mapEntityRef, float x, float y) {
    if (ToolManager.getInstance().hasTool()) {
      // 交互工具已激活：点选的实体交给当前工具；点在工具自身的线实体上时，改用附近的节点或所点线段
      if (mapEntityRef != null && ToolManager.getInstance().isIncomplete()) {
        CadEntity entity = mapEntityRef.entity;
        if (entity instanceof CadElement) {
          CadElement mapElement = (CadElement) entity;

          CadElement toolElement = ToolManager.getInstance().getEntity();
          if (toolElement != null && mapElement instanceof CadPolylineEntity) {
            // A tap counts as hitting the tool's own line either when it is the same object or
            // when both share a positive entity id; an id of zero or below never matches by id.
            if (toolElement == mapElement || (mapElement.getEntityId() > 0 && mapElement.getEntityId() == toolElement.getEntityId())) {
              float fTolerance = getDrawPanelView().getScreenMapConvert().getTouchTolerance();
              double[] dTemp = getDrawPanelView().getScreenMapConvert().screenToMapRange(x, y, fTolerance);

              // The touch tolerance is widened into a map-space range; indices 0 and 2 go first,
              // then 1 and 3, following the order findNearestPoint takes.
              Point3D pointTemp = toolElement.findNearestPoint(dTemp[0], dTemp[2], dTemp[1], dTemp[3]);
              // A nearby vertex is wrapped in a one-point element, and onChanged is called after
              // adding it, so the tool receives a point instead of the whole polyline.
              if (pointTemp != null) {
                CadElement pointElement = new CadPointElement();
                pointElement.addElement(pointTemp);
                pointElement.onChanged();
                mapElement = pointElement;
              } else {
                // With no vertex inside the tolerance, the tool receives just the segment under
                // the tap.
                mapElement = ((CadPolylineEntity) mapElement).getHitSegment();
              }
            }
          }
          ToolManager.getInstance().setEntity(mapElement);
        }
      }
      refreshFunctionPanel();
      setViewText(R.id.text_function_value, ToolManager.getInstance().getHint());
    } else {
      if (mapEntityRef != null && mapEntityRef.entity != null) {
        if (this.getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_RANGE || this.getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_LIST) {
          // 多点选确认按钮栏已显示时不再处理
          int nVisible = getViewVisibility(R.id.linearLayout_MultiSelectButton);
          // getViewVisibility returning 0 means View.VISIBLE, so a second tap is ignored while the
          // multi-select confirm bar is already showing.
          if (0 == nVisible) {
            return;
          }

          if (mapEntityRef != null && mapEntityRef.entity instanceof CadPolylineEntity) {
            // 范围选点模式时，只接受点击在闭合线实体上
            if (getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_LIST || ((CadPolylineEntity) mapEntityRef.entity).isClosed()) {
              setViewVisibility(R.id.linearLayout_MultiSelectButton, View.VISIBLE);
              setViewVisibility(R.id.button_multi_selected_undo, View.GONE);
              setViewVisibility(R.id.linearLayout_MenuBottom, View.GONE);

              CadDataManager.getInstance().setHoverSelection(mapEntityRef);

              drawPanelView.invalidate();
            }
          }
          // Both multi-select modes stop here, so the single-select button bar and the bottom menu
          // are never touched for them.
          return;
        }
        // In select modes only point entities open the selection bar; other entity types are
        // ignored.
        if (mapEntityRef.entity.getEntityType() != EntityType.ENTITY_TYPE_POINT && getWorkMode().isSelectMode()) {
          return;
        }
        setViewVisibility(R.id.linearLayout_SelectButton, View.VISIBLE);
        
        if (mapEntityRef.entity instanceof CadPolylineEntity)
        {			
          setViewVisibility(R.id.button_selected_edit, View.VISIBLE);
        }
        else
        {
          setViewVisibility(R.id.button_selected_edit, View.GONE);
        }

        // Read-only sources never show delete or edit, overriding the edit visibility chosen just
        // above.
        if (mapEntityRef.source.isReadOnly())
        {
          setViewVisibility(R.id.button_selected_delete, View.GONE);
          setViewVisibility(R.id.button_selected_edit, View.GONE);
        }
        else
        {
          setViewVisibility(R.id.button_selected_delete, View.VISIBLE);
        }

        // The distance button appears only in CAD edit and the two survey modes, and only for
        // point entities when the setting allows it.
        if (getWorkMode() != WorkMode2.WORK_MODE_CAD_EDIT && getWorkMode() != WorkMode2.WORK_MODE_SURVEY && getWorkMode() != WorkMode2.WORK_MODE_SURVEY_TPS)
        {
          setViewVisibility(R.id.button_selected_distance, View.GONE);
        }
        else
        {
          setViewVisibility(R.id.button_selected_distance, mapEntityRef.entity instanceof PointEntity && AppUtils.getInstance().isShowSelectedDistance() ? View.VISIBLE : View.GONE);
        }
      } else {
        setViewVisibility(R.id.linearLayout_SelectButton, View.GONE);
      }

      // The bottom menu is hidden while the selection bar shows, and restored only when the
      // function panel is also gone, so an open function panel keeps it hidden.
      if (findViewById(R.id.linearLayout_SelectButton).getVisibility() == View.VISIBLE) {
        setViewVisibility(R.id.linearLayout_MenuBottom, View.GONE);
      } else if (findViewById(R.id.linearLayout_Function).getVisibility() == View.GONE) {
        setViewVisibility(R.id.linearLayout_MenuBottom, View.VISIBLE);
      }

      // Passing null here clears the hover highlight when the tap hit nothing.
      CadDataManager.getInstance().setHoverSelection(mapEntityRef);

      if (this.getWorkMode() == WorkMode2.WORK_MODE_CAD_EDIT)
      {
        // Record and settings appear in CAD edit only when nothing is selected and both survey and
        // name input are enabled.
        boolean bEdit = CadConfig.getInstance().isEnableSurvey() && mapEntityRef == null && CadConfig.getInstance().isEnableInputName();
        setViewVisibility(R.id.linearLayout_SurveySettings, bEdit ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.linearLayout_Record, bEdit ? View.VISIBLE : View.GONE);
        updatePointCode(getViewText(R.id.editText_Code));
      }
      else if (this.getWorkMode() == WorkMode2.WORK_MODE_SURVEY)
      {
        // In survey mode the settings row also needs the move-down button hidden; a custom layout
        // keeps record and settings available even with a selection.
        setViewVisibility(R.id.linearLayout_SurveySettings, ( mapEntityRef == null || findViewById(R.id.linearLayout_Custom) != null) && getViewVisibility(R.id.button_MoveDown) == View.GONE ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.linearLayout_Record, (mapEntityRef != null && findViewById(R.id.linearLayout_Custom) == null) ? View.GONE : View.VISIBLE);
        updatePointCode(getViewText(R.id.editText_Code));
      }
    }

    // Stakeout display and redraw run on every path except the early multi-select returns.
    refreshStakeoutDisplay();
    
    drawPanelView.invalidate();
  }

  /**
   * 删除点位时的确认弹框：确认后按实体类型从放样点、测量点或图形数据中删除，并刷新显示。
   * @param entity 待删除实体
   */
  private void confirmDeletePoint(CadEntity entity) {
    new MessageDialog(MainPointSurveyActivity.this, R.string.string_prompt, R.string.string_prompt_message_delete_record_point,
        R.string.button_ok, R.string.button_cancel)
        .setListener(new MessageDialog.OnDialogButtonListener() {
          @Override
          public void onPositiveClick(View buttonView, DialogInterface dialog, int nWhich) {
            // PointElement is tested before PointEntity, so a stake point goes to the stakeout
            // manager before the survey-point branch is tried.
            if (entity instanceof PointElement) {
              StakeoutManager.getInstance().removeStakePoint((PointElement) entity);
            } else if (entity instanceof PointEntity) {
              // Survey points are only marked deleted in the project database, not removed as CAD
              // entities.
              ProjectDatabase.getInstance().markPointDeleted(entity.getId());
            } else if (entity instanceof CadElement) {
              CadDataManager.getInstance().removeEntity((CadElement) entity);
            }
            // The hover selection is cleared after deletion so nothing stays highlighted that no
            // longer exists.
            CadDataManager.getInstance().clearHoverSelection();
            drawPanelView.invalidate();
            resetSurveyMode();
          }

          @Override
          public void onNegativeClick(View buttonView, DialogInterface dialog, int nWhich) {
          }
        })
        .show2();
  }

  private void updateModeValue() {
    CustomInfoView customInfoView = (CustomInfoView) findViewById(R.id.custom_display_info_view);
    customInfoView.reloadLabels();

    String strModeValue = "";
    // 按工作模式的序号显示放样目标、GIS 实体库或当前图层
    switch (getWorkMode().ordinal()) {
      // Stakeout modes show a target label, with the target name appended only when one is set,
      // leaving just the label otherwise.
      case 15:
        strModeValue = TextFormat.format("%s:", getString(R.string.string_display_bar_target));
        if (LineStakeout.getInstance().getActiveLine() != null) {
          strModeValue += LineStakeout.getInstance().getActiveLine().getName();
        }
        break;
      case 16:
        strModeValue = TextFormat.format("%s:", getString(R.string.string_display_bar_target));
        if (CurveStakeout.getInstance().getCurveElement() != null) {
          strModeValue += CurveStakeout.getInstance().getCurveElement().name;
        }
        break;

      case 14:
        strModeValue = TextFormat.format("%s:", getString(R.string.string_display_bar_target));
        if (StakeoutManager.getInstance().getCurrentStakePoint() != null) {
          strModeValue += StakeoutManager.getInstance().getCurrentStakePoint().getPointName();
        }
        break;

      case 13:
        strModeValue = TextFormat.format("%s:", getString(R.string.string_display_bar_target));
        if (StakeTriangleLayer.getInstance().getStakeSource() != null) {
          strModeValue += StakeTriangleLayer.getInstance().getStakeSource().name;
        }
        break;

      case 7:
      case 32:
      case 33:
      case 8:
        strModeValue = FunctionType.FUNCTION_TYPE_GIS_ENTITY_LIBRARY.getLabel();
        break;

      // Layer names are compared; when they match, a single name is shown, for example the layer
      // label followed by one name, otherwise both names joined with a slash.
      default:
        String strLayerName = ProjectDatabase.getInstance().getCurrentLayerName();
        String strEntityLayerName = CadDataManager.getInstance().getCurrentLayer().getName();
        if (strEntityLayerName.equals(strLayerName)) {
          strModeValue = TextFormat.format("%s:%s", getString(R.string.label_map_layer), strLayerName);
        } else {
          strModeValue = TextFormat.format("%s:%s/%s", getString(R.string.label_map_layer), strLayerName, strEntityLayerName);
        }
        break;
    }

    setViewText(R.id.textView_ModeValue, strModeValue);
    // The measure-height row is shown exactly when the mode value row is not visible.
    setViewVisibility(R.id.linearLayout_MeasureHeight, getViewVisibility(R.id.linearLayout_ModeValue) == View.VISIBLE ? View.GONE : View.VISIBLE);

  }
}
