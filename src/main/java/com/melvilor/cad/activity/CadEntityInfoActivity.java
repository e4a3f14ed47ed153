/*
 * Shows the CAD entity held as the hover selection in CadDataManager: its property list, colour,
 * layer, line width and style, and, for entities with stake nodes, a grid of those nodes. initView
 * reads that shared selection once, chooses which buttons and panels appear from the entity's type
 * and its style's editable flag, and fills the node list shown by the StakeNodeGridAdapter. The
 * buttons then act on the selected grid row or on the whole entity: store points in the project
 * database or the point library, edit a vertex, save the shape as a road file, explode it, or hand
 * a node back to stakeout with result code 998. finish writes the edited line style and layer back
 * before closing, and onActivityResult applies vertex edits and reloads the nodes.
 */
package com.melvilor.cad.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.LandaRex.McDbEntity;
import com.LandaRex.McDbLayerTableRecord;
import com.LandaRex.MxFunction;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.custom.StakeNodeGridAdapter;
import com.melvilor.base.widget.ColorPickerView;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomTextViewLayoutLineStyle;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cad.mxcad.CommandType;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.layer.AbstractLayer;
import com.melvilor.layer.EditLayersConfigActivity;
import com.melvilor.layer.LayerManager;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.tagCoordinateItem;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.project.SlopeParams;
import com.melvilor.project.StringPair;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.PointLibraryPointAddActivity;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.road.MultiStakeRoadManage;
import com.melvilor.survey.road.RoadDesignInfo;
import com.melvilor.survey.road.RoadLibraryIndex;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import app.cad.element.ArcEntity;
import app.cad.element.BlockInsert;
import app.cad.element.CadBlockEntity;
import app.cad.element.CadElement;
import app.cad.element.CadLineElement;
import app.cad.element.CadPolygon;
import app.cad.element.CadPolylineElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.CadProxy;
import app.cad.element.DxfLayer;
import app.cad.element.EntityRef;
import app.cad.element.Point3D;

/**
 * Grid activity whose rows are stake nodes of the hover-selected entity. The data hooks of
 * CommonGridBaseActivity are left empty, and all work runs from initView, the button handlers and
 * onActivityResult.
 */
public class CadEntityInfoActivity extends CommonGridBaseActivity {

  /**
   * Backing list handed to the adapter in initView. loadStakeNodes refills this same instance in
   * place, so the adapter sees the change. For a closed polyline with a centre, index 0 holds an
   * extra node named "C", which shifts every vertex down by one row.
   */
  private ArrayList<tagStakeNode> nodeList = new ArrayList<>();

  /**
   * Stores every adapter row as a calculated point, including the centre node when present. Each
   * row is inserted into the project database with both grid and geodetic coordinates and then
   * logged through DataLogger in several text formats. This runs only after the user confirms the
   * dialog in addPointToLibrary. The success toast appears once after the loop, also when the grid
   * is empty.
   */
  private void saveAllPoints() {
    for (int i = 0; i < adapter.getCount(); i++) {
      tagStakeNode node = (tagStakeNode) adapter.getItem(i);

      PointRecord pointRecord = new PointRecord();

      pointRecord.name = node.getName();
      pointRecord.code = "";
      // Every point saved here gets the calculate type and an empty code, whatever entity it came
      // from.
      pointRecord.setPointType(PointType.POINT_TYPE_CALCULATE);
      // 北东高坐标
      pointRecord.inputPoint.coordType = CoordType.TYPE_COORD_NEH;
      pointRecord.inputPoint.nehCoord.setNorth(node.getNorth());
      pointRecord.inputPoint.nehCoord.setEast(node.getEast());
      pointRecord.inputPoint.nehCoord.setHeight(node.getHeight());

      // 经纬度坐标
      tagBLHCoord blh =
          CoordSystemSetting.getInstance().nehToBlh(node.getNorth(), node.getEast(), node.getHeight());

      pointRecord.inputPoint.blhCoord.setLatitude(blh.getLatitude());
      pointRecord.inputPoint.blhCoord.setLongitude(blh.getLongitude());
      pointRecord.inputPoint.blhCoord.setAltitude(blh.getAltitude());
      ProjectDatabase.getInstance().insertPoint(pointRecord);

      // 保存原始记录
      String strNewLine =
          TextFormat.format2(
              "--DT%s\r\n",
              TextFormat.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()));
      strNewLine +=
          TextFormat.format2(
              "--TM%s\r\n",
              TextFormat.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));

      DataLogger.getInstance().write(strNewLine);

      // 保存点记录
      tagNEhCoord nehCoord = pointRecord.inputPoint.nehCoord;
      // GS line with the name, the north, east and elevation to four decimals, and the point type
      // name. For example, a node P1 at 1000, 2000, 50 gives "GS,PNP1,N 1000.0000,E
      // 2000.0000,EL50.0000,--" followed by the type name.
      strNewLine =
          TextFormat.format2(
              "GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n",
              pointRecord.name,
              nehCoord.getNorth(),
              nehCoord.getEast(),
              nehCoord.getHeight(),
              pointRecord.getPointType().getName());

      DataLogger.getInstance().writeLine(strNewLine);

      DataLogger.getInstance().write(strNewLine);

      DataLogger.getInstance().writeLine("Initialization time 0,00s\r\n");

      // 保存08NM格式点记录
      strNewLine =
          TextFormat.format2(
              "08NM%-16s%-16s%-16s%-16s%-16s\r\n",
              pointRecord.name,
              TextFormat.formatDefault(nehCoord.getNorth()),
              TextFormat.formatDefault(nehCoord.getEast()),
              TextFormat.formatDefault(nehCoord.getHeight()),
              pointRecord.code);
      DataLogger.getInstance().writeRecord(strNewLine);
    }

    showMessageById(R.string.toast_save_succeed);
  }

  // 设置当前实体的颜色
  private void setEntityColor(int color) {
    EntityRef selRef = CadDataManager.getInstance().getHoverSelection();
    if (selRef != null && selRef.entity != null && selRef.entity instanceof CadElement) {
      ((CadElement) selRef.entity).setColorIndex(color);
    }
  }

  // 加载桩点
  private void loadStakeNodes(CadElement element) {
    ArrayList<tagStakeNode> tempNodeList = element.getStakeNodes();
    nodeList.clear();
    if (tempNodeList != null) {
      nodeList.addAll(tempNodeList);
    }

    // A closed polyline with a known centre gets an extra node named "C" at index 0.
    // returnToStakeout and the vertex-edit branch of onActivityResult subtract one from the row to
    // undo this offset, and onPositionSelected tests the name. The name and the position must
    // therefore stay as they are.
    if (element instanceof CadPolylineEntity && element.isClosed()) {
      Point3D center = element.getCenter();
      if (center != null) {
        tagStakeNode centerNode = new tagStakeNode();
        centerNode.setName("C");
        // North and east are filled crosswise from the point's east and north fields, the same
        // mapping used when edited vertices are written back in onActivityResult.
        centerNode.setNorth(center.east);
        centerNode.setEast(center.north);
        centerNode.setHeight(center.height);
        centerNode.setMileage(-10000000000.0);

        nodeList.add(0, centerNode);
      }
    }

    // 取消选中
    adapter.setSelectedPosition(-1);
  }

  @Override
  protected void initView() {
    EntityRef selRef = CadDataManager.getInstance().getHoverSelection();
    if (selRef == null || selRef.entity == null || !(selRef.entity instanceof CadElement)) {
      finish();
      return;
    }

    try {
      // The adapter is created only once and bound to nodeList, so later loadStakeNodes calls
      // update the same grid. If construction throws, the method returns before any listener is
      // bound or any view is filled.
      if (adapter == null) {
        adapter = new StakeNodeGridAdapter(this, this, nodeList);
      }

    } catch (Exception e) {
      e.printStackTrace();
      return;
    }

    gridView.setAdapter(adapter);

    bindClickListener(
        R.id.button_Save,
        view -> {
          addPointToLibrary();
        });

    bindClickListener(
        R.id.button_EditNode,
        view -> {
          editNode();
        });

    bindClickListener(
        R.id.button_Save_to_Road,
        view -> {
          saveToRoad();
        });

    bindClickListener(
        R.id.button_Explode,
        view -> {
          explodeEntity();
        });

    // The block explode button shares the explode handler. explodeEntity decides by entity type
    // what actually happens.
    bindClickListener(
        R.id.button_BlockExplode,
        view -> {
          explodeEntity();
        });

    bindClickListener(
        R.id.button_Stakeout,
        view -> {
          returnToStakeout();
        });

    // Opens the colour picker preset from the selection's style colour, not from the entity's own
    // index shown in the label.
    bindClickListener(
        R.id.layoutColor_EntityColor,
        view -> {
          ColorPickerView colorPickerView = findViewById(R.id.colorPickerView);
          colorPickerView.setColor(
              CadDataManager.getInstance().getHoverSelection().style.getColor());
          setViewVisibility(R.id.linearLayout_ColorPickerView, View.VISIBLE);
        });

    // 判断是否可编辑
    if (selRef.style.isEditable()) {
      setViewEnabled(R.id.layoutColor_EntityColor, false);
      setViewEnabled(R.id.layoutSelect_LayerName, false);

      if (selRef.style instanceof AbstractLayer) {
        int nLayerIndex = LayerManager.getInstance().indexOf((AbstractLayer) selRef.style);
        if (nLayerIndex >= 0) {
          CustomTextViewLayoutSelectCustom layerSelect =
              (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_LayerName);

          layerSelect.setEnabled(true);
          layerSelect.setOnClickListener(
              view -> {
                Intent intent = new Intent();
                intent.putExtra("Position", nLayerIndex);
                intent.putExtra("LayerSetting", false);
                intent.setClass(this, EditLayersConfigActivity.class);
                // The switch in onActivityResult does not read this request's result; that switch
                // handles only the node editor request.
                startActivityForResult(intent, 239);
              });
        }
      }
    }

    // 显示线宽和线型设置
    if (!selRef.style.isEditable()
        && !getIntent().getBooleanExtra("MxCadInfo", false)
        && !((CadElement) selRef.entity).isFinished()) {
      if (!(selRef.entity instanceof CadPolygon)) {
        setViewVisibility(R.id.linearLayout_LineStyle, View.VISIBLE);

        CustomTextViewLayoutSelectEdit selectEdit =
            (CustomTextViewLayoutSelectEdit) findViewById(R.id.textView_LineWidth);

        String[] value = new String[] {
          AppUtils.getStringRes(R.string.string_default),
          "0.01",
          "0.02",
          "0.05",
          "0.1",
          "0.2",
          "0.5",
          "1.0"
        };

        selectEdit.clear();
        selectEdit.addLabelArray(value);

        // Widths below 0.0001, zero included, are shown as the default label rather than as a
        // number.
        if (selRef.entity.getLineWidth() < 0.0001) {
          selectEdit.isValidText(AppUtils.getStringRes(R.string.string_default));
        } else {
          selectEdit.isValidText(TextFormat.formatWithPrecision(selRef.entity.getLineWidth(), true));
        }

        ((CustomTextViewLayoutLineStyle) findViewById(R.id.layoutStyle_LineStyle))
            .setLineStyle(selRef.entity.getLineType());
      }
    }

    // 只有部分实体才支持快捷爆炸操作
    if (selRef.entity instanceof BlockInsert
        || selRef.entity instanceof CadPolylineElement
        || (selRef.entity instanceof CadPolylineEntity &&
            !(selRef.entity instanceof CadLineElement))
        || selRef.entity instanceof CadProxy) {
      setViewVisibility(R.id.button_Explode, View.VISIBLE);
    } else {
      setViewVisibility(R.id.button_Explode, View.GONE);
    }

    // 只有部分实体才支持快捷爆炸操作
    if (selRef.entity instanceof BlockInsert
        || selRef.entity instanceof CadPolylineElement
        || (selRef.entity instanceof CadPolylineEntity &&
            !(selRef.entity instanceof CadLineElement))
        || selRef.entity instanceof CadProxy) {
      setViewVisibility(R.id.button_Explode, View.VISIBLE);
    } else {
      setViewVisibility(R.id.button_Explode, View.GONE);
    }

    // 部分实体支持保存为路线
    if (selRef.entity instanceof CadPolylineEntity || selRef.entity instanceof ArcEntity) {
      setViewVisibility(R.id.button_Save_to_Road, View.VISIBLE);
    }

    // 实体颜色
    ColorPickerView colorPickerView = (ColorPickerView) findViewById(R.id.colorPickerView);
    // Only a tap on the picker centre commits a colour: it updates the label, hides the picker and
    // writes the index to the entity. Changing the colour without that tap applies nothing.
    colorPickerView.setOnColorChangedListener(
        new ColorPickerView.OnColorChangedListener() {
          @Override
          public void onColorChanged(int color) {}

          @Override
          public void onCenterTapped() {
            ColorPickerView colorPickerView = (ColorPickerView) findViewById(R.id.colorPickerView);
            setViewText(R.id.layoutColor_EntityColor, TextFormat.formatInt(colorPickerView.getColor()));
            setViewVisibility(R.id.linearLayout_ColorPickerView, View.GONE);
            setEntityColor(colorPickerView.getColor());
          }
        });

    // Tapping the overlay around the picker closes it without applying the colour.
    bindClickListener(
        R.id.linearLayout_ColorPickerView,
        view -> {
          setViewVisibility(R.id.linearLayout_ColorPickerView, View.GONE);
        });

    // 图层列表
    CustomTextViewLayoutSelect layerSelect =
        (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_LayerName);

    for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++) {
      layerSelect.addLabel(CadDataManager.getInstance().getLayer(i).getName());
    }
    for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); i++) {
      SlopeParams slopeParamData = ProjectDatabase.getInstance().getLayerAt(i);
      if (!layerSelect.containsLabel(slopeParamData.name))
        layerSelect.addLabel(slopeParamData.name);
    }
    layerSelect.enableSorting(true);

    ((CustomTextViewLayoutColor) findViewById(R.id.layoutColor_EntityColor))
        .setTitle(selRef.entity.getHint().getLabel());

    // The shown layer name is the baseline that finish compares against to decide whether to move
    // the entity to another layer.
    setViewText(R.id.layoutSelect_LayerName, selRef.style.getName());

    // 高级模式显示
    if (AppUtils.isProMode()) {
      setViewVisibility(R.id.imageButton_Display, View.VISIBLE);

      bindClickListener(
          R.id.imageButton_Display,
          view -> {
            EntityRef hoverRef = CadDataManager.getInstance().getHoverSelection();

            if (hoverRef.style instanceof DxfLayer) {
              DxfLayer layer = (DxfLayer) hoverRef.style;
              layer.setVisible(!layer.isVisible());

              findViewById(R.id.imageView_Display)
                  .setBackgroundResource(
                      !layer.isVisible() ? R.drawable.icon_view_hide : R.drawable.icon_view_display);

              if (hoverRef.entity instanceof CadElement
                  && ((CadElement) hoverRef.entity).getEntityId() > 0) {
                // Only entities with a positive id are mirrored in LandaRex. For those, the LandaRex
                // layer's off flag is toggled together with the local visibility.
                McDbEntity dbEnt = new McDbEntity(((CadElement) hoverRef.entity).getEntityId());
                McDbLayerTableRecord dbLayer = new McDbLayerTableRecord(dbEnt.layer());
                dbLayer.setIsOff(!dbLayer.isOff());
              }
            } else if (hoverRef.style instanceof com.melvilor.cad.mxcad.CadEntity) {
              // Here the database entity comes from the style object, not from the selected
              // entity.
              McDbEntity dbEnt = ((com.melvilor.cad.mxcad.CadEntity) hoverRef.style).getEntity();
              McDbLayerTableRecord dbLayer = new McDbLayerTableRecord(dbEnt.layer());
              dbLayer.setIsOff(!dbLayer.isOff());

              findViewById(R.id.imageView_Display)
                  .setBackgroundResource(
                      dbLayer.isOff() ? R.drawable.icon_view_hide : R.drawable.icon_view_display);
            }
          });
    }

    // 显示实体颜色
    CadElement entity = (CadElement) selRef.entity;

    // An index of 0 is replaced by the style's colour for display only; the entity keeps 0 unless
    // a new colour is committed. For example, an entity with index 0 on a style with colour 3
    // shows 3 and presets the picker to 3.
    int colorIndex = entity.getColorIndex();
    if (colorIndex == 0) {
      colorIndex = selRef.style.getColor();
    }

    setViewText(R.id.layoutColor_EntityColor, TextFormat.formatInt(colorIndex));
    colorPickerView.setColor(colorIndex);

    // 显示属性信息列表
    CustomTextViewListLayout textViewListLayout =
        (CustomTextViewListLayout) findViewById(R.id.listLayout_EntityInfo);
    // Property rows come from the entity's getProjectItems pairs, shown as label then value.
    textViewListLayout.clearItems();
    for (StringPair stringPair : entity.getProjectItems()) {
      textViewListLayout.addTextItem(stringPair.first, stringPair.second);
    }

    // 有桩点则显示此选项
    if ((entity.getCenter() != null && !entity.isFinished())
        || entity instanceof CadPolylineEntity) {
      setViewVisibility(R.id.labelList, View.VISIBLE);
      setViewVisibility(R.id.gridView_DataList, View.VISIBLE);
      setViewVisibility(R.id.linearLayout_Button, View.VISIBLE);

      loadStakeNodes(entity);
    }

    // When the node buttons stay hidden, the block button row copies the explode button's
    // visibility. It therefore shows exactly when explode was offered above.
    if (getViewVisibility(R.id.linearLayout_Button) == View.GONE) {
      setViewVisibility(R.id.linearLayout_BlockButton, getViewVisibility(R.id.button_Explode));
    }
  }

  @Override
  public void onPositionSelected(int position) {
    super.onPositionSelected(position);
    setViewVisibility(R.id.button_Stakeout, position >= 0 ? View.VISIBLE : View.GONE);
    if (position >= 0) {
      setViewVisibility(R.id.button_Save_to_Road, View.GONE);
      // 非中心点的顶点可编辑
      tagStakeNode stakeNode = (tagStakeNode) adapter.getItem(position);
      EntityRef selRef = CadDataManager.getInstance().getHoverSelection();
      if (selRef != null
          && (selRef.entity instanceof CadPolylineEntity)
          && !stakeNode.getName().equals("C")
          && !selRef.style.isEditable()) {
        setViewVisibility(R.id.button_EditNode, View.VISIBLE);
      } else {
        setViewVisibility(R.id.button_EditNode, View.GONE);
      }
    } else {
      setViewVisibility(R.id.button_EditNode, View.GONE);

      // 部分实体支持保存为路线
      EntityRef selRef = CadDataManager.getInstance().getHoverSelection();
      if (selRef != null) {
        if (selRef.entity instanceof CadPolylineEntity || selRef.entity instanceof ArcEntity) {
          setViewVisibility(R.id.button_Save_to_Road, View.VISIBLE);
        } else {
          setViewVisibility(R.id.button_Save_to_Road, View.GONE);
        }
      } else {
        setViewVisibility(R.id.button_Save_to_Road, View.GONE);
      }
    }
  }

  @Override
  public void finish() {
    // 线型和样式
    EntityRef selRef = CadDataManager.getInstance().getHoverSelection();
    if (selRef != null && selRef.entity != null && selRef.entity instanceof CadElement) {
      CadElement element = (CadElement) selRef.entity;
      if (getViewVisibility(R.id.linearLayout_LineStyle) == View.VISIBLE) {
        element.setLineWidth(GeoMath.parseDouble(getTextValue(R.id.textView_LineWidth)));
        if (getViewVisibility(R.id.textView_LineWidth) == View.VISIBLE) {
          element.setLineStyle((short) GeoMath.parseInt(getTextValue(R.id.layoutStyle_LineStyle)));
        }
      }

      // 修改实体所在图层
      String newLayerName = getTextValue(R.id.layoutSelect_LayerName);
      // Names are compared without case, so a change in letter case alone does not move the
      // entity. After a move, the style is replaced only when a layer is returned, and keeps the
      // old value otherwise.
      if (!newLayerName.equalsIgnoreCase(selRef.style.getName())) {
        DxfLayer dxfLayer =
            CadDataManager.getInstance()
                .moveEntityToLayer((CadElement) selRef.entity, selRef.style.getName(), newLayerName);
        if (dxfLayer != null) selRef.style = dxfLayer;
      }
    }

    View colorPickerView = findViewById(R.id.linearLayout_ColorPickerView);
    if (colorPickerView.getVisibility() == View.VISIBLE) {
      colorPickerView.setVisibility(View.GONE);
    } else {
      super.finish();
    }
  }

  /**
   * Opens the vertex editor for the selected row and passes the raw row index as Position. The
   * centre-node offset is removed only when the result comes back in onActivityResult. The request
   * code is the button id, which is the case the result switch matches.
   */
  public void editNode() {
    int nSelection = adapter.getSelectedPosition();
    if (nSelection < 0) return;

    tagStakeNode stakeNode = (tagStakeNode) adapter.getItem(nSelection);

    // 编辑节点坐标
    Intent intent = new Intent();
    intent.setClass(this, PointNodeEditActivity.class);
    intent.putExtra("Position", nSelection);
    intent.putExtra("PointNorth", stakeNode.getNorth());
    intent.putExtra("PointEast", stakeNode.getEast());
    intent.putExtra("PointHeight", stakeNode.getHeight());
    startActivityForResult(intent, R.id.button_EditNode);
  }

  /**
   * Asks for confirmation, then replaces the selected entity with its parts. A polyline becomes
   * one line per pair of consecutive vertices, and a block insert becomes transformed copies of
   * its definition's children. All parts go to the original layer before the source is removed,
   * and result 998 with finish follows only after a local explode.
   */
  public void explodeEntity() {
    MessageDialog messageDialog =
        new MessageDialog(
            this,
            getString(R.string.string_prompt),
            getString(R.string.dialog_message_explode_block),
            getString(R.string.button_yes),
            getString(R.string.button_no));

    messageDialog
        .setListener(
            new MessageDialog.OnDialogButtonListener() {
              @Override
              public void onPositiveClick(View buttonView, DialogInterface dialog, int id) {

                EntityRef selRef = CadDataManager.getInstance().getHoverSelection();

                // A negative result sends the explode through the LandaRex command, and this dialog
                // closes without removing anything locally.
                if (selRef.entity.getHandle() < 0) {
                  MxFunction.doCommand(CommandType.COMMAND_TYPE_CAD_EXPLODE.getValue());

                  finish();
                  return;
                }

                if (selRef.entity instanceof CadPolylineEntity) {
                  CadPolylineEntity srcEntity = (CadPolylineEntity) selRef.entity;

                  // finish() supplies the starting mileage, and each new line starts where the
                  // previous one ended. A three-vertex polyline starting at 100 with segments 10
                  // and 15 long yields two lines starting at 100 and 110.
                  double mileageTemp = srcEntity.finish();
                  // The loop stops one short of the element count so each line takes elements i
                  // and i+1. A polyline with fewer than two elements adds no lines but is still
                  // removed below.
                  for (int i = 0; i < srcEntity.getElementCount2() - 1; i++) {
                    CadLineElement line = new CadLineElement();
                    line.setColorIndex(srcEntity.getColorIndex());
                    line.setStartStation(mileageTemp);
                    line.setLineStyle(srcEntity.getLineType());

                    line.addElement(srcEntity.getElement(i));
                    line.addElement(srcEntity.getElement(i + 1));
                    line.onChanged();
                    mileageTemp += line.getLength();

                    CadDataManager.getInstance().addEntityToLayer(selRef.style.getName(), line);
                  }
                } else if (selRef.entity instanceof BlockInsert) {
                  BlockInsert blockIns = (BlockInsert) selRef.entity;

                  CadBlockEntity definition = blockIns.getBlockDefinition();
                  if (definition != null) {
                    for (int i = 0; i < definition.getElementCount2(); i++) {
                      // Each child is copied with the insert's text info, rotation and scale
                      // factors. Null copies are skipped, and children with colour index 0 take
                      // the insert's colour.
                      CadElement entity =
                          definition.copyChildTransformed(
                              i,
                              blockIns.getTextInfo(),
                              blockIns.getRotation(),
                              blockIns.getScaleFactors());
                      if (entity != null) {
                        if (entity.getColorIndex() == 0)
                          entity.setColorIndex(blockIns.getColorIndex());
                        CadDataManager.getInstance().addEntityToLayer(selRef.style.getName(), entity);
                      }
                    }
                  }
                } else {
                  // Any other type returns here and leaves the entity and the hover selection
                  // unchanged.
                  return;
                }

                // The source is removed and the hover selection cleared only after all parts were
                // added to the layer.
                CadDataManager.getInstance().removeEntity((CadElement) selRef.entity);
                CadDataManager.getInstance().clearHoverSelection();

                setResult(998, new Intent());
                finish();
              }

              @Override
              public void onNegativeClick(View v, DialogInterface dialog, int id) {}
            })
        .showQuietly();
  }

  // 数据至点库
  public void addPointToLibrary() {
    int nSelection = adapter.getSelectedPosition();

    if (nSelection < 0) {
      MessageDialog messageDialog =
          new MessageDialog(
              this,
              getString(R.string.string_prompt),
              getString(R.string.toast_save_all_point_data),
              getString(R.string.button_ok),
              getString(R.string.button_cancel));

      messageDialog
          .setListener(
              new MessageDialog.OnDialogButtonListener() {
                @Override
                public void onPositiveClick(View buttonView, DialogInterface dialog, int i) {
                  saveAllPoints();
                }

                @Override
                public void onNegativeClick(View v, DialogInterface dialog, int i) {}
              })
          .showQuietly();
    } else {
      tagStakeNode stakeNode = (tagStakeNode) adapter.getItem(nSelection);

      // 经纬度坐标
      tagBLHCoord blh =
          CoordSystemSetting.getInstance()
              .nehToBlh(stakeNode.getNorth(), stakeNode.getEast(), stakeNode.getHeight());

      PointLibraryPointAddActivity.pendingPoint = null;

      // 存入此点
      Intent intent = new Intent();
      intent.setClass(this, PointLibraryPointAddActivity.class);

      intent.putExtra("PointName", stakeNode.getName());
      intent.putExtra("Latitude", blh.getLatitude());
      intent.putExtra("Longitude", blh.getLongitude());
      intent.putExtra("Altitude", blh.getAltitude());

      intent.putExtra("PointNorth", stakeNode.getNorth());
      intent.putExtra("PointEast", stakeNode.getEast());
      intent.putExtra("PointHeight", stakeNode.getHeight());

      startActivity(intent);
    }
  }

  /**
   * Prompts for a name, then writes the selected polyline or arc as a road file and registers it
   * in RoadLibraryIndex. An arc uses its road curve and a polyline element uses its stored road
   * design. When a polyline has no design, a coordinate design is built from its vertices.
   */
  public void saveToRoad() {
    LayoutInflater inflate = LayoutInflater.from(AppUtils.currentActivity);
    View inputView = inflate.inflate(R.layout.layout_input_name, null, false);

    MessageDialog messageDialog =
        new MessageDialog(
            AppUtils.currentActivity,
            inputView,
            AppUtils.getStringRes(R.string.button_save_to_road),
            AppUtils.getStringRes(R.string.button_save),
            AppUtils.getStringRes(R.string.button_cancel));

    messageDialog
        .setListener(
            new MessageDialog.OnDialogButtonListener() {
              @Override
              public void onPositiveClick(View buttonView, DialogInterface dialog, int id) {
                EntityRef selRef = CadDataManager.getInstance().getHoverSelection();
                if (selRef == null) return;

                // 仅支持CadPolylineEntity或ArcEntity
                if (selRef.entity instanceof CadPolylineEntity
                    || selRef.entity instanceof ArcEntity) {
                  String strRoadLabel =
                      ((CustomEditTextLayout) inputView.findViewById(R.id.editText_Name))
                          .getText()
                          .toString();
                  // Empty names and names that contain a line break are rejected with a message,
                  // and nothing is written.
                  if (strRoadLabel.isEmpty()) {
                    showMessageById(R.string.string_prompt_input_name_error);
                    return;
                  }
                  if (TextFormat.containsLineBreak(strRoadLabel)) {
                    showMessageById(R.string.string_prompt_name_error);
                    return;
                  }

                  MultiStakeRoadManage multiStakeRoadManage = null;
                  if (selRef.entity instanceof ArcEntity) {
                    multiStakeRoadManage = ((ArcEntity) selRef.entity).getRoadCurve();
                    // An arc without a road curve stops here silently. The fallback below is
                    // therefore reached only for polyline entities, and its casts hold.
                    if (multiStakeRoadManage == null) return;
                  } else if (selRef.entity instanceof CadPolylineElement) {
                    multiStakeRoadManage = ((CadPolylineElement) selRef.entity).getRoadDesign();
                  }

                  if (multiStakeRoadManage == null) {
                    multiStakeRoadManage = new MultiStakeRoadManage();
                    // finish() supplies the start mileage. The first vertex becomes a start point
                    // item and each later vertex a line item, with north and east again taken
                    // crosswise from the point's east and north fields.
                    multiStakeRoadManage.setStartMileage(selRef.entity.finish());
                    multiStakeRoadManage.setRoadDesignType(DesignType.DESIGN_TYPE_COORDINATE);

                    for (int i = 0;
                        i < ((CadPolylineEntity) selRef.entity).getElementCount2();
                        i++) {
                      Point3D point =
                          (Point3D) ((CadPolylineEntity) selRef.entity).getElement(i);
                      tagCoordinateItem coordinateItem = new tagCoordinateItem();
                      coordinateItem.setType(
                          (i == 0)
                              ? tagCoordinateItem.CoordinateType.COORDINATE_TYPE_POINT
                              : tagCoordinateItem.CoordinateType.COORDINATE_TYPE_LINE);
                      coordinateItem.setNorth(point.east);
                      coordinateItem.setEast(point.north);

                      // 加入列表
                      multiStakeRoadManage.addCoordinateItem(coordinateItem);
                    }

                    multiStakeRoadManage.calculateElement();
                  }

                  RoadDesignInfo roadInfo = new RoadDesignInfo();
                  roadInfo.label = strRoadLabel;
                  // The file name is the label with slashes turned into underscores. If that file
                  // exists, a counter suffix is tried from 1 upward. For example, label A/B tries
                  // @/A_B.rob, then @/A_B_1.rob, @/A_B_2.rob and so on until one is free.
                  roadInfo.path =
                      TextFormat.format2("@/%s.rob", strRoadLabel.replace('/', '_'));
                  int i = 0;
                  while (new File(roadInfo.getFilePath()).exists()) {
                    roadInfo.path =
                        TextFormat.format2("@/%s_%d.rob", strRoadLabel.replace('/', '_'), ++i);
                  }

                  // 写入路线文件
                  multiStakeRoadManage.setRoadName(roadInfo.label);
                  multiStakeRoadManage.saveFile(roadInfo.getFilePath());

                  // 将此条路线信息写入库索引中
                  roadInfo.elementCount = multiStakeRoadManage.getItemCount();
                  roadInfo.designType = multiStakeRoadManage.getRoadDesignType();
                  roadInfo.designValue = multiStakeRoadManage.getTotalLength();
                  RoadLibraryIndex.getInstance().addItem(roadInfo);
                  RoadLibraryIndex.getInstance().saveItems();

                  showMessageById(R.string.toast_save_succeed);
                }
              }

              @Override
              public void onNegativeClick(View v, DialogInterface dialog, int id) {}
            })
        .showQuietly();
  }

  /**
   * Sends the selected node back to the caller with result 998. Position is the row converted to a
   * vertex index, StakeCentrePoint tells whether the centre node was chosen, and MileageInputType
   * is fixed at 2.
   */
  public void returnToStakeout() {
    int nSelection = adapter.getSelectedPosition();

    if (nSelection < 0) {
      showMessageById(R.string.string_prompt_select_item);
      return;
    }
    tagStakeNode stakeNode = (tagStakeNode) adapter.getItem(nSelection);

    // 根据此点信息进行放样
    EntityRef selRef = CadDataManager.getInstance().getHoverSelection();
    if (selRef == null || selRef.entity == null || !(selRef.entity instanceof CadElement)) {
      return;
    }

    CadElement element = (CadElement) selRef.entity;

    // 如果已经包含中心点
    if (element instanceof CadPolylineEntity && element.isClosed() && element.getCenter() != null) {
      // Removes the centre-node offset under the same condition loadStakeNodes uses to add it. The
      // centre row becomes -1 and each vertex row becomes its element index, so row 3 is vertex 2.
      --nSelection;
    }

    boolean bStakeoutCenter = false;
    // The centre counts only when the element has a centre, is either not a polyline or a closed
    // one, and the row is named "C". Every other choice turns the stakeout flag in StakeoutConfig
    // off.
    if ((element.getCenter() != null && (!(element instanceof CadPolylineEntity)||element.isClosed()) &&stakeNode.getName().equals("C"))) {
      bStakeoutCenter = true;
    } else {
      StakeoutConfig.getInstance().setStakeoutEnabled(false);
    }

    Intent intent = new Intent();
    intent.putExtra("StakeCentrePoint", bStakeoutCenter);
    intent.putExtra("MileageInputType", 2);
    intent.putExtra("Position", nSelection);
    setResult(998, intent);
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (AppUtils.isProMode()
        && CustomTextViewLayout.mapId(requestCode) == R.id.layoutSelect_LayerName) {
      EntityRef selRef = CadDataManager.getInstance().getHoverSelection();
      setViewVisibility(
          R.id.imageButton_Display,
          selRef.style.getName().equals(getTextValue(R.id.layoutSelect_LayerName))
              ? View.VISIBLE
              : View.GONE);
    }

    if (998 == resultCode && data != null) {
      switch (requestCode) {
        case R.id.button_EditNode:
          // Position is the raw grid row that editNode sent, and it defaults to -1 when absent.
          int nSelection = data.getIntExtra("Position", -1);
          EntityRef selRef = CadDataManager.getInstance().getHoverSelection();
          if (selRef != null && (selRef.entity instanceof CadPolylineEntity)) {
            CadPolylineEntity entity = (CadPolylineEntity) selRef.entity;
            // Removes the one-row offset of the centre node that loadStakeNodes() puts at index 0.
            if (entity.isClosed() && entity.getCenter() != null) {
              --nSelection;
            }
            // A two-element entity with a position of 2 is clamped to element 1, which is the
            // last valid index. Other positions are used as element indices.
            if (entity.getElementCount2() == 2 && nSelection == 2) {
              nSelection = 1;
            }

            Point3D point3d = (Point3D) entity.getElement(nSelection);
            // The extras are written back crosswise, "PointNorth" into east and "PointEast" into
            // north, where the CAD module keeps the northing and the easting.
            point3d.east = data.getDoubleExtra("PointNorth", 0);
            point3d.north = data.getDoubleExtra("PointEast", 0);
            point3d.height = data.getDoubleExtra("PointHeight", 0);

            // The point is stored back into the entity. loadStakeNodes then rebuilds the grid and
            // clears its selection, so the user must pick a row again.
            entity.setElement(nSelection, point3d);

            // 重新加载桩点
            loadStakeNodes(entity);
          }
          break;
      }
    }
  }

  @Override
  public void openItemEditor(int position) {
    if (adapter.isSelectionMode()) {
      adapter.toggleItem(position);
    } else {
      // 编辑当前选择项
      onPositionSelected((adapter.getSelectedPosition() == position) ? -1 : position);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_cad_entity_info;
  }

  /**
   * The remaining base-class hooks do nothing here. Data is loaded in initView and refreshed
   * through loadStakeNodes.
   */
  @Override
  protected void onSetupData() {}

  @Override
  protected void onPrepareData() {}

  @Override
  protected void onResumeData() {}

  @Override
  protected void onRefreshData() {}

  @Override
  protected void saveSettings() {}

  @Override
  protected void selectExportFile() {}

  @Override
  protected void onItemAction(int nActionType) {}

  @Override
  protected void onIndexChanged(final int nIndex) {}

  @Override
  protected void onPageChanged(final int nIndex) {}

  @Override
  protected void onSelectionChanged(final ArrayList<Integer> indexList) {}

  @Override
  public void onEmptyEvent() {}
}
