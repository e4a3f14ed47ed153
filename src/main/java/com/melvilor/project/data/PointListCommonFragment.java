/*
 * Shows the project's points either as a list driven by a ListViewHelper or as a grid driven by
 * the inherited adapter, and runs batch operations on the selected points. The list container's
 * visibility decides the mode, so every selection query checks isSelectingPoints and goes to
 * either listHelper or adapter. A batch action launches an editor activity with a request code.
 * onActivityResult matches that code, applies the returned values to each selected point through
 * ProjectDatabase, and then calls clearSelection2. Selected entries are positions into the
 * inherited pointIds list, so that list and the selection must not change while an editor is open.
 */
package com.melvilor.project.data;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.custom.ListViewHelper;
import com.melvilor.base.custom.SelectionHost;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.device.tps.setting.TpsSurveyHeightSettingActivity;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.project.SlopeParams;
import com.melvilor.setting.SettingRoverAntennaActivity;
import com.melvilor.survey.record.NehPointRecord;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.SurveyRecordPoint;

import app.cad.element.DxfLayer;
import app.device.config.AntennaType2;
import app.device.config.NamedPosition;
import app.survey.model.ReflectorType;
import app.survey.model.TargetSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Subclasses supply the column count, the row texts, the text views and the data size. The class
 * itself is passed to ListViewHelper as its SelectionHost, so the helper calls back into the
 * overrides below.
 */
@SuppressLint("ValidFragment")
public abstract class PointListCommonFragment extends PointCommonFragment implements SelectionHost {
   /**
    * Created in the constructor and used only while the list container is visible; grid mode uses
    * the inherited adapter instead.
    */
   protected ListViewHelper listHelper;

  /**
   * Pre-fills the target editor from the first selected point that has a SurveyRecordPoint TPS
   * record. If no selected point has one, nothing is launched. Request code 2678 is the one the
   * result handler uses to write the edited settings back.
   */
  private void startTpsHeightSetting() {
    ArrayList<Integer> selectedIndexes = getSelectedPointIds();
    TargetSettings targetSetting = null;
    for (int i = 0; i < selectedIndexes.size(); i++) {
      // Selected entries are positions in pointIds, so each one is turned into a point id before
      // the record is loaded.
      long pointId = pointIds.get(selectedIndexes.get(i).intValue()).longValue();
      PointRecord pointInfo = ProjectDatabase.getInstance().getPointById(pointId);
      if (pointInfo != null
          && pointInfo.tpsPoint != null
          && (pointInfo.tpsPoint instanceof SurveyRecordPoint)) {
        targetSetting = ((SurveyRecordPoint) pointInfo.tpsPoint).coord.targetSettings;
        break;
      }
    }
    if (targetSetting != null) {
      Intent intent = new Intent();
      intent.putExtra("TargetMode", targetSetting.type.getCode());
      intent.putExtra("TargetHeight", targetSetting.getValue());
      intent.putExtra("PrismConstant", targetSetting.prismValue);
      intent.setClass(getContext(), TpsSurveyHeightSettingActivity.class);
      startActivityForResult(intent, 2678);
    }
  }

  /**
   * The analysis screen opens only when at least one point is selected; otherwise a prompt is
   * shown.
   */
  private void startPointAnalysis() {
    if (getSelectedCount2() <= 0) {
      showMessageById(R.string.string_prompt_select_item);
    } else {
      startActivity(new Intent(getContext(), PointAnalysisDetailsActivity.class));
    }
  }

  private void showBatchEditMenu() {
    if (getSelectedCount2() <= 0) {
      showMessageById(R.string.string_prompt_select_item);
      return;
    }
    // The two lists run in parallel: each label is paired with a fixed option number (0 to 4), and
    // the result listener below switches on those numbers.
    ArrayList<String> labelList = new ArrayList<>();
    ArrayList<Integer> indexList = new ArrayList<>();
    boolean menuAntennaEnable = false;
    boolean menuReflectorEnable = false;
    indexList.add(0);
    labelList.add(AppUtils.getStringRes(R.string.string_point_name));
    indexList.add(1);
    labelList.add(AppUtils.getStringRes(R.string.string_code));
    if (!AppUtils.getConfig().isLayerEditDisabled()) {
      indexList.add(2);
      labelList.add(AppUtils.getStringRes(R.string.label_map_layer));
    }
    // The first selected point that is either a GNSS point or a TPS point decides which extra entry is offered
    ArrayList<Integer> selectedIndexes = getSelectedPointIds();
    // Stops at the first selected point that passes either test. The GNSS test runs first, so a
    // point that passes both enables only the antenna entry. For example, a selection of [TPS
    // point, GNSS point] offers only the reflector entry, because the TPS point is reached first.
    int i = 0;
    while (true) {
      if (i >= selectedIndexes.size()) {
        break;
      }
      long pointId = pointIds.get(selectedIndexes.get(i).intValue()).longValue();
      PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(pointId);
      // A point counts as GNSS when its sensor value is at or below TYPE_SENSOR_TILT_COMVAV, or
      // when it is EMILID or UNICORE. The same test appears in startAntennaSetting and in the 1774
      // result branch, so all three must be kept in step.
      if (pointRecord != null && pointRecord.surveyData != null
          && (pointRecord.surveyData.getSensorType().getValue() <= GnssSensorType.TYPE_SENSOR_TILT_COMVAV.getValue() || pointRecord.surveyData.getSensorType() == GnssSensorType.TYPE_SENSOR_TILT_EMILID || pointRecord.surveyData.getSensorType() == GnssSensorType.TYPE_SENSOR_UNICORE)) {
        menuAntennaEnable = true;
        break;
      }
      if (pointRecord != null && pointRecord.tpsPoint != null && (pointRecord.tpsPoint instanceof SurveyRecordPoint)) {
        menuReflectorEnable = true;
        break;
      }
      i++;
    }
    if (menuAntennaEnable) {
      indexList.add(3);
      labelList.add(AppUtils.getStringRes(R.string.string_display_bar_antenna_height));
    }
    if (menuReflectorEnable) {
      indexList.add(4);
      labelList.add(AppUtils.getStringRes(R.string.string_tps_reflector_type));
    }
    // Option 0 renames, 1 edits the code, 2 picks a layer, 3 edits the antenna and 4 edits the
    // reflector; any other option is ignored.
    CustomInputActivity.ResultListener listener = new CustomInputActivity.ResultListener() {
      @Override
      public void onResult(String resultBody, int resultOption) {
        if (resultOption != 0) {
          if (resultOption != 1) {
            if (resultOption != 2) {
              if (resultOption != 3) {
                if (resultOption == 4) {
                  PointListCommonFragment.this.startTpsHeightSetting();
                  return;
                }
                return;
              }
              
              PointListCommonFragment.this.startAntennaSetting();
              return;
            }
            
            PointListCommonFragment.this.startMapLayerSelect();
            return;
          }
          PointListCommonFragment.this.startPointCodeEdit();
          return;
        }
        PointListCommonFragment.this.startPointNameEdit();
      }
    };
    new CustomInputActivity.Builder(AppUtils.context)
    .setTitle(AppUtils.getStringRes(R.string.button_batch_edit))
    .setMode(2)
    .setValueList(labelList)
    .setIndexList(indexList)
    .setResultListener(listener)
    .startActivity();
  }

  /**
   * Needs at least one selection. The 307 result branch then inserts one new point for each
   * selected point.
   */
  private void startCopyBatch() {
    if (getSelectedCount2() <= 0) {
      showMessageById(R.string.string_prompt_select_item);
    } else {
      Intent intent = new Intent(getContext(), CopyBatchPointActivity.class);
      startActivityForResult(intent, 307);
    }
  }

  /**
   * Pre-fills the antenna editor with the mount type, height and code info of the first selected
   * GNSS point. Unlike the other editors, it is started from the host activity rather than from
   * the fragment, under request code 1774.
   */
  private void startAntennaSetting() {
    ArrayList<Integer> selectedIndexes = getSelectedPointIds();
    AntennaType2 antennaType = null;
    double antennaHeight = 0.0d;
    NamedPosition phasePoint = null;
    int i = 0;
    while (true) {
      if (i >= selectedIndexes.size()) {
        break;
      }
      long pointId = pointIds.get(selectedIndexes.get(i).intValue()).longValue();
      PointRecord pointInfo = ProjectDatabase.getInstance().getPointById(pointId);
      // This is the negated GNSS test, so points that are missing, lack survey data or use another
      // sensor are skipped.
      if (pointInfo == null || pointInfo.surveyData == null || (pointInfo.surveyData.getSensorType().getValue() > GnssSensorType.TYPE_SENSOR_TILT_COMVAV.getValue() && pointInfo.surveyData.getSensorType() != GnssSensorType.TYPE_SENSOR_TILT_EMILID && pointInfo.surveyData.getSensorType() != GnssSensorType.TYPE_SENSOR_UNICORE)) {
        i++;
      } else {
        antennaType = pointInfo.surveyData.getMountType();
        antennaHeight = pointInfo.surveyData.getDistance();
        phasePoint = pointInfo.surveyData.getCodeInfo();
        break;
      }
    }
    if (antennaType != null) {
      Intent intent = new Intent();
      intent.putExtra("AntennaMeasureType", antennaType.getCode());
      intent.putExtra("AntennaMeasureHeight", antennaHeight);
      intent.putExtra("AntennaInfo", phasePoint.toString());
      intent.setClass(getContext(), SettingRoverAntennaActivity.class);
      getHostActivity().startActivityForResult(intent, 1774);
    }
  }

  /**
   * Builds the layer names with project layers first, followed by CAD layers whose names are not
   * already present. A name that exists in both sources appears once, at its project position.
   */
  private void startMapLayerSelect() {
    ArrayList<String> layerList = new ArrayList<>();
    for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); i++) {
      SlopeParams pointSlope = ProjectDatabase.getInstance().getLayerAt(i);
      layerList.add(pointSlope.name);
    }
    for (int layerIndex = 0; layerIndex < CadDataManager.getInstance().getLayerCount(); layerIndex++) {
      DxfLayer dxfLayer = CadDataManager.getInstance().getLayer(layerIndex);
      if (!layerList.contains(dxfLayer.getName())) {
        layerList.add(dxfLayer.getName());
      }
    }
    // Lets the input screen re-sort the layer names. The provider is registered under the flag
    // passed in the intent, and its name list is filled lazily from the same two sources.
    CustomInputActivity.SortDataProvider sortProvider = new CustomInputActivity.SortDataProvider() {
       private int selectedIndex = 0;
       private ArrayList<String> names = new ArrayList<>();
       Comparator<String> ascComparator = new Comparator<String>() {
         @Override
        public int compare(String s1, String s2) {
          return s1.compareTo(s2);
        }
      };
       Comparator<String> descComparator = new Comparator<String>() {
         @Override
        public int compare(String s1, String s2) {
          return s2.compareTo(s1);
        }
      };

       // Rebuilds names in the same merge order as layerList above, which gives the default order.
       private void loadNames() {
        this.names.clear();
        for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); i++) {
          SlopeParams pointSlope = ProjectDatabase.getInstance().getLayerAt(i);
          this.names.add(pointSlope.name);
        }
        for (int i2 = 0; i2 < CadDataManager.getInstance().getLayerCount(); i2++) {
          DxfLayer dxfLayer = CadDataManager.getInstance().getLayer(i2);
          if (!this.names.contains(dxfLayer.getName())) {
            this.names.add(dxfLayer.getName());
          }
        }
      }

      @Override
       public int getSelectedIndex() {
        return this.selectedIndex;
      }

      @Override
       public ArrayList<String> getSortValues() {
        ArrayList<String> sortValuesList = new ArrayList<>();
        sortValuesList.add(AppUtils.getStringRes(R.string.string_default));
        sortValuesList.add(AppUtils.getStringRes(R.string.label_sort_name_pos));
        sortValuesList.add(AppUtils.getStringRes(R.string.label_sort_name_neg));
        return sortValuesList;
      }

      @Override
       public ArrayList<String> getValueList() {
        // Loads names on first use. The returned list is a new ArrayList, so changes made by the
        // caller do not reorder names.
        if (this.names.size() <= 0) {
          loadNames();
        }
        ArrayList<String> valueList = new ArrayList<>();
        for (int i = 0; i < this.names.size(); i++) {
          valueList.add(this.names.get(i));
        }
        return valueList;
      }

      // Sort 0 restores the default order by reloading. Sort 1 sorts ascending and sort 2
      // descending, both with String.compareTo, which is case-sensitive, so "B" sorts before "a".
      // A full sort of the current names gives the same result whatever order they were in.
      @Override
       public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        if (selectedIndex == 0 || this.names.size() <= 0) {
          loadNames();
        }
        if (selectedIndex == 1) {
          Collections.sort(this.names, this.ascComparator);
        } else if (selectedIndex == 2) {
          Collections.sort(this.names, this.descComparator);
        }
      }

      // The provider supplies only values and sort options, with no labels or index list.
      @Override
       public ArrayList<String> getLabelList() {
        return null;
      }

      @Override
       public ArrayList<Integer> getIndexList() {
        return null;
      }
    };
    Intent intent = new Intent();
    intent.putExtra("title", getHostActivity().getString(R.string.label_map_layer));
    intent.putExtra("mode", 3);
    intent.putStringArrayListExtra("valueList", layerList);
    // The time-based flag travels in the intent so the input screen can find the provider
    // registered under it.
    long flag = CustomInputActivity.currentTimeId();
    intent.putExtra("sort_change_listener_flag", flag);
    CustomInputActivity.registerSortDataProvider(flag, sortProvider);
    intent.setClass(getHostActivity(), CustomInputActivity.class);
    startActivityForResult(intent, 1942);
  }

  /**
   * Pre-fills the code editor with the code of the first selected point that loads; if none loads,
   * the code stays empty. The 1367 branch applies the result.
   */
  private void startPointCodeEdit() {
    ArrayList<Integer> selectedIndexes = getSelectedPointIds();
    String pointCode = "";
    int i = 0;
    while (true) {
      if (i >= selectedIndexes.size()) {
        break;
      }
      long pointId = pointIds.get(selectedIndexes.get(i).intValue()).longValue();
      PointRecord pointInfo = ProjectDatabase.getInstance().getPointById(pointId);
      if (pointInfo != null) {
        pointCode = pointInfo.code;
        break;
      }
      i++;
    }
    Intent intent = new Intent(getContext(), EditPointCodeActivity.class);
    intent.putExtra("PointCode", pointCode);
    startActivityForResult(intent, 1367);
  }

  /**
   * The name editor opens without pre-filled values; all rename options come back in the 212
   * result.
   */
  private void startPointNameEdit() {
    Intent intent = new Intent(getContext(), EditPointNameActivity.class);
    startActivityForResult(intent, 212);
  }

   @Override
   public int getSelectedCount() {
    return getLayoutResId();
  }

  protected View getListView() {
    return listHelper.getRootView();
  }

  /**
   * listHelper is created here so that it exists before setupViews calls setupListeners.
   */
  public PointListCommonFragment(PointCommonFragment.OperationListener listener) {
      super(listener);
      this.listHelper = new ListViewHelper(this);
  }

  @Override
  public void setSelectedIndexes(int[] selectedIndexes) {
    listHelper.setSelectedIndexes(selectedIndexes);
  }

  @Override
  public void clearSelection() {
    updateButtons();
  }

  /**
   * In list mode the button is handed to the helper; in grid mode its selected state reflects
   * whether every item is checked.
   */
  protected void updateSelectAllButton() {
    if (isSelectingPoints()) {
      listHelper.setAllSelectButton(findView(R.id.button_Select_All));
    } else {
      findView(R.id.button_Select_All).setSelected(adapter.isAllChecked());
    }
  }

  @Override
  public int[] getSelectedIndexes() {
    return listHelper.getSelectedIndexes();
  }

  /**
   * Switching which container is visible also switches every mode-dependent method, because
   * isSelectingPoints reads that visibility. Grid mode also hides Remove and Details. The method
   * returns true in both branches.
   */
  public boolean setListMode(boolean listMode) {
    if (listMode) {
      setViewVisibility(R.id.gridView_DataList, View.GONE);
      setViewVisibility(R.id.linearLayout_ListView, View.VISIBLE);
    } else {
      setViewVisibility(R.id.gridView_DataList, View.VISIBLE);
      setViewVisibility(R.id.linearLayout_ListView, View.GONE);
      setViewVisibility(R.id.button_Remove, View.GONE);
      setViewVisibility(R.id.button_Details, View.GONE);
    }
    updateButtons();
    refresh();
    return true;
  }

  /**
   * Position -1 means no row is selected, which matches the "< 0" checks elsewhere.
   */
  public void clearSelection3() {
    if (isSelectingPoints()) {
      listHelper.setSelectedPosition(-1);
    } else {
      adapter.setSelectedPosition(-1);
    }
  }

  protected void selectItem(int position) {
    if (isSelectingPoints()) {
      listHelper.setSelectedPosition(position);
    } else {
      adapter.setSelectedPosition(position);
    }
  }

  /**
   * Button states are refreshed first. In list mode, refresh then sets the per-selection buttons;
   * in grid mode they are set here.
   */
  public void updateButtons() {
    refreshButtons();
    if (isSelectingPoints()) {
        refresh();
    } else {
      // While the grid is in selection mode, Add and Restore are hidden.
      setViewVisibility(R.id.button_Add, adapter.isSelectionMode() ? View.GONE : View.VISIBLE);
      setViewVisibility(R.id.button_Restore, adapter.isSelectionMode() ? View.GONE : View.VISIBLE);
      setViewVisibility(R.id.button_Export, View.VISIBLE);
      setViewVisibility(R.id.button_OK, View.GONE);
    }
    // BatchEdit requires editable state, and Save_As also requires the copy-point setting; Import
    // is shown exactly when editing is off.
    setViewVisibility(R.id.button_BatchEdit, isEditable() ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.button_Save_As, isEditable() && AppUtils.getConfig().isCopyPointEnabled() ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.button_Import, !isEditable() ? View.VISIBLE : View.GONE);
  }

  /**
   * When listReady has been set, the data is reloaded. Otherwise only the selection is cleared,
   * and in grid mode the adapter also leaves selection mode.
   */
  @Override
  public void clearSelection2() {
    if (listReady) {
      reloadPoints();
    } else if (isSelectingPoints()) {
      listHelper.setSelectedPosition(-1);
    } else {
      adapter.startSelectionMode(false);
      adapter.setSelectedPosition(-1);
    }
  }

  /**
   * In list mode, Add and Restore show when no row is selected, and Remove shows when one is; the
   * menu decision is left to the helper. Grid mode hides the batch buttons and allows the menu
   * only when a position is selected.
   */
  public boolean updateMenuVisibility() {
    if (isSelectingPoints()) {
      int selectedPosition = getSelectedPosition2();
      setViewVisibility(R.id.button_Add, selectedPosition < 0 ? View.VISIBLE : View.GONE);
      setViewVisibility(R.id.button_Remove, selectedPosition < 0 ? View.GONE : View.VISIBLE);
      setViewVisibility(R.id.button_Restore, selectedPosition >= 0 ? View.GONE : View.VISIBLE);
      return listHelper.canShowMenu();
    }
    setViewVisibility(R.id.button_Restore, View.VISIBLE);
    setViewVisibility(R.id.button_Analysis, View.GONE);
    setViewVisibility(R.id.button_BatchEdit, View.GONE);
    setViewVisibility(R.id.button_Save_As, View.GONE);
    return getSelectedPosition2() >= 0;
  }

  protected void setAllSelected(boolean selected) {
    if (isSelectingPoints()) {
      listHelper.setAllSelected(selected);
    } else {
      adapter.selectAll(selected);
    }
  }

  @Override
  public boolean isSelectingPoints() {
    // The view is null before the root view has the list layout, and in that case the grid/adapter
    // path is taken.
    View listView = findViewById(R.id.linearLayout_ListView);
    return listView != null && listView.getVisibility() == View.VISIBLE;
  }

  @Override
  public <T extends View> T findViewById(int viewId) {
    // Depends on rootView being set; this lookup is what isSelectingPoints relies on.
    return rootView.findViewById(viewId);
  }

  protected int getSelectedCount2() {
    if (isSelectingPoints()) {
      return listHelper.getSelectedCount();
    }
    return adapter.countChecked();
  }

  @Override
  public ArrayList<Integer> getSelectedPointIds() {
    if (isSelectingPoints()) {
      return listHelper.getSelectedPointIds();
    }
    return adapter.getCheckedItemIds();
  }

  /** The list shows every row on one page. */
  @Override
  public int getRowCount() {
    return getDataSize();
  }

  @Override
  public int getSelectedPosition() {
    return getSelectedPosition2();
  }

  @Override
  protected int getSelectedPosition2() {
    // Returns the single focused row, separate from the set of checked rows.
    if (isSelectingPoints()) {
      return listHelper.getSelectedPosition();
    }
    return adapter.getSelectedPosition();
  }

  @Override
  protected void setupViews() {
    // The parent sets up its views first so the buttons exist before listeners are bound.
    super.setupViews();
    bindClickListener(R.id.button_Remove, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The button with id button_Remove runs navigateToPoint.
        navigateToPoint();
      }
    });
    bindClickListener(R.id.button_Details, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the editor for the focused row rather than for the checked rows.
        openPointEditor(getSelectedPosition2());
      }
    });
    bindClickListener(R.id.button_BatchEdit, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showBatchEditMenu();
      }
    });
    bindClickListener(R.id.button_Save_As, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startCopyBatch();
      }
    });
    bindClickListener(R.id.button_Analysis, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startPointAnalysis();
      }
    });
    // Listeners for the list helper are attached last, after the buttons are bound.
    listHelper.setupListeners();
  }

  /**
   * Every branch re-reads the current selection when it applies a result, and most end with
   * clearSelection2. super.onActivityResult is called after every branch, including codes this
   * method does not handle.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only the low 16 bits carry the request code
    int requestId = 0xffff & requestCode;
    if (requestId == 1774) {
      // Changes are applied only when the result code is 998 and the intent is present.
      if (resultCode == 998 && data != null) {
        // The returned antenna info is parsed from CSV text and stored with insertAntennaInfo
        // before any point is updated.
        AntennaType2 antennaType = AntennaType2.fromCode(data.getIntExtra("AntennaMeasureType", AntennaType2.Pole.getCode()));
        double antennaHeight = data.getDoubleExtra("AntennaMeasureHeight", 0.0);
        NamedPosition phasePoint = new NamedPosition();
        phasePoint.parseCsv(data.getStringExtra("AntennaInfo"));
        ProjectDatabase.getInstance().insertAntennaInfo(phasePoint);
        ArrayList<Integer> selectedIndexes = getSelectedPointIds();
        for (int i = 0; i < selectedIndexes.size(); i++) {
          long pointId = pointIds.get(selectedIndexes.get(i).intValue()).longValue();
          PointRecord pointInfo = ProjectDatabase.getInstance().getPointById(pointId);
          // Only GNSS points whose stored values differ are rewritten. The height counts as
          // different only beyond 0.0001: a stored 1.8 against a returned 1.80005 gives 0.00005,
          // so that point is left as it is.
          if (pointInfo != null && pointInfo.surveyData != null
              && (pointInfo.surveyData.getSensorType().getValue() <= GnssSensorType.TYPE_SENSOR_TILT_COMVAV.getValue() || pointInfo.surveyData.getSensorType() == GnssSensorType.TYPE_SENSOR_TILT_EMILID || pointInfo.surveyData.getSensorType() == GnssSensorType.TYPE_SENSOR_UNICORE)
              && (pointInfo.surveyData.getMountType() != antennaType
                  || Math.abs(pointInfo.surveyData.getDistance() - antennaHeight) > 0.0001
                  || !pointInfo.surveyData.getCodeInfo().toString().equals(phasePoint.toString()))) {
            pointInfo.surveyData.setMountType(antennaType);
            pointInfo.surveyData.setDistance(antennaHeight);
            pointInfo.surveyData.setCodeInfo(phasePoint);
            // This runs after the three setters, so it works with the new antenna values, and it
            // must come before updatePoint so they are saved.
            pointInfo.surveyData.averageRecordsAt(pointInfo.pointNumber);
            ProjectDatabase.getInstance().updatePoint(pointInfo);
          }
        }
        clearSelection2();
      }
    } else if (requestId == 2678) {
      if (resultCode == 998 && data != null) {
        TargetSettings targetSetting = new TargetSettings();
        // If an extra is absent, the defaults are prism type, 0 height and 0 prism constant.
        targetSetting.type = ReflectorType.fromCode(data.getIntExtra("TargetMode", ReflectorType.TYPE_TARGET_PRISM.getCode()));
        targetSetting.setValue(data.getDoubleExtra("TargetHeight", 0.0));
        targetSetting.prismValue = data.getDoubleExtra("PrismConstant", 0.0);
        ArrayList<Integer> selectedIndexes = getSelectedPointIds();
        for (int i = 0; i < selectedIndexes.size(); i++) {
          long pointId = pointIds.get(selectedIndexes.get(i).intValue()).longValue();
          PointRecord pointInfo = ProjectDatabase.getInstance().getPointById(pointId);
          if (pointInfo != null && pointInfo.tpsPoint != null && (pointInfo.tpsPoint instanceof SurveyRecordPoint)) {
            TargetSettings currentSetting = ((SurveyRecordPoint) pointInfo.tpsPoint).coord.targetSettings;
            // The type, the height and the prism constant are compared; both numeric values use
            // the same 0.0001 tolerance.
            if (currentSetting.type != targetSetting.type
                || Math.abs(currentSetting.getValue() - targetSetting.getValue()) > 0.0001
                || Math.abs(currentSetting.prismValue - targetSetting.prismValue) > 0.0001) {
              ((SurveyRecordPoint) pointInfo.tpsPoint).setCoord(targetSetting);
              ProjectDatabase.getInstance().updatePoint(pointInfo);
            }
          }
        }
        clearSelection2();
      }
    } else if (requestId == 1367 && data != null) {
      // A null extra leaves every point unchanged, while an empty string is applied to every
      // selected point.
      String pointCode = data.getStringExtra("PointCode");
      if (pointCode != null) {
        ArrayList<Integer> selectedIndexes = getSelectedPointIds();
        for (int i = 0; i < selectedIndexes.size(); i++) {
          long pointId = pointIds.get(selectedIndexes.get(i).intValue()).longValue();
          PointRecord pointInfo = ProjectDatabase.getInstance().getPointById(pointId);
          pointInfo.code = pointCode;
          ProjectDatabase.getInstance().updatePoint(pointInfo);
        }
        clearSelection2();
      }
    } else if (requestId == 1942 && data != null) {
      String layerName = data.getStringExtra("inputValue");
      if (layerName != null) {
        ArrayList<Integer> selectedIndexes = getSelectedPointIds();
        for (int i = 0; i < selectedIndexes.size(); i++) {
          long pointId = pointIds.get(selectedIndexes.get(i).intValue()).longValue();
          PointRecord pointInfo = ProjectDatabase.getInstance().getPointById(pointId);
          // The chosen layer name is stored in each point's label field.
          pointInfo.label = layerName;
          ProjectDatabase.getInstance().updatePoint(pointInfo);
        }
        clearSelection2();
      }
    } else if (requestId == 2013 && data != null) {
      // Only input and input-control points are changed. Index 1 makes them control points and any
      // other non-negative index makes them plain input points; -1 changes nothing.
      int selectedIndex = data.getIntExtra("selectedIndex", -1);
      if (selectedIndex >= 0) {
        ArrayList<Integer> selectedIndexes = getSelectedPointIds();
        for (int i = 0; i < selectedIndexes.size(); i++) {
          long pointId = pointIds.get(selectedIndexes.get(i).intValue()).longValue();
          PointRecord pointInfo = ProjectDatabase.getInstance().getPointById(pointId);
          if (pointInfo.getPointType() == PointType.POINT_TYPE_INPUT || pointInfo.getPointType() == PointType.POINT_TYPE_INPUT_CONTROL) {
            pointInfo.setPointType(selectedIndex == 1 ? PointType.POINT_TYPE_INPUT_CONTROL : PointType.POINT_TYPE_INPUT);
            ProjectDatabase.getInstance().updatePoint(pointInfo);
          }
        }
        clearSelection2();
      }
    } else if (requestId == 212 && data != null) {
      boolean prefix = data.getBooleanExtra("Prefix", false);
      String startName = data.getStringExtra("StartName");
      String appendValue = data.getStringExtra("AppendValue");
      String removeValue = data.getStringExtra("RemoveValue");
      ArrayList<Integer> selectedIndexes = getSelectedPointIds();
      for (int i = 0; i < selectedIndexes.size(); i++) {
        long pointId = pointIds.get(selectedIndexes.get(i).intValue()).longValue();
        PointRecord pointInfo = ProjectDatabase.getInstance().getPointById(pointId);
        // A non-empty start name takes priority over append and remove. Points receive names in
        // selection order, each time advancing the name through TextFormat.nextName.
        if (startName != null && !startName.isEmpty()) {
          // Sequential renaming starting from the given name
          pointInfo.name = startName;
          startName = TextFormat.nextName(startName);
        } else {
          // Appending happens before removal, and both ends are chosen by the prefix flag. For
          // example, name "P1" with suffix append "_A" and remove "_A" becomes "P1_A" and then
          // "P1" again.
          if (appendValue != null && !appendValue.isEmpty()) {
            if (prefix) {
              pointInfo.name = appendValue + pointInfo.name;
            } else {
              pointInfo.name = pointInfo.name + appendValue;
            }
          }
          if (removeValue != null && !removeValue.isEmpty()) {
            if (prefix) {
              // An index of 0 means the name starts with removeValue.
              if (pointInfo.name.indexOf(removeValue) == 0) {
                pointInfo.name = pointInfo.name.substring(removeValue.length());
              }
            } else if (pointInfo.name.endsWith(removeValue)) {
              String name = pointInfo.name;
              pointInfo.name = name.substring(0, name.length() - removeValue.length());
            }
          }
        }
        ProjectDatabase.getInstance().updatePoint(pointInfo);
      }
      clearSelection2();
    } else if (requestId == 307 && data != null) {
      String startName = data.getStringExtra("StartName");
      PointType pointType = PointType.fromCode(data.getIntExtra("PointType", PointType.POINT_TYPE_INPUT.getCode()));
      ArrayList<Integer> selectedIndexes = getSelectedPointIds();
      for (int i = 0; i < selectedIndexes.size(); i++) {
        long pointId = pointIds.get(selectedIndexes.get(i).intValue()).longValue();
        PointRecord pointInfo = ProjectDatabase.getInstance().getPointById(pointId);
        PointRecord newPoint = new PointRecord();
        newPoint.name = pointInfo.name;
        newPoint.code = pointInfo.code;
        newPoint.label = pointInfo.getLabel();
        newPoint.setPointType(pointType);
        NehPointRecord nehRecord = newPoint.inputPoint;
        // Coordinates are copied only when the chosen type gives the new record an inputPoint.
        // They are stored as NEH, with the BLH values alongside.
        if (nehRecord != null) {
          nehRecord.coordType = CoordType.TYPE_COORD_NEH;
          nehRecord.nehCoord.set(pointInfo.getNeCoord());
          newPoint.inputPoint.blhCoord.set(pointInfo.getBlhCoord());
        }
        if (startName != null && !startName.isEmpty()) {
          newPoint.name = startName;
          startName = TextFormat.nextName(startName);
        }
        ProjectDatabase.getInstance().insertPoint(newPoint);
      }
      // Setting listReady makes clearSelection2 reload the list, so the inserted copies appear.
      listReady = true;
      clearSelection2();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected boolean isEditable() {
    // In grid mode, being editable means the adapter is in selection mode.
    if (isSelectingPoints()) {
      return listHelper.isEditable();
    }
    return adapter.isSelectionMode();
  }

  @Override
  public void refresh() {
    // Grid mode changes nothing here. In list mode, Remove, Details and OK appear once a row is
    // focused, and Export appears only when none is. Add and Restore also require that editing is
    // off.
    if (isSelectingPoints()) {
      int selectedPosition = getSelectedPosition2();
      setViewVisibility(R.id.button_Add, (selectedPosition < 0 && !listHelper.isEditable()) ? View.VISIBLE : View.GONE);
      setViewVisibility(R.id.button_Restore, (selectedPosition < 0 && !listHelper.isEditable()) ? View.VISIBLE : View.GONE);
      setViewVisibility(R.id.button_Remove, selectedPosition < 0 ? View.GONE : View.VISIBLE);
      setViewVisibility(R.id.button_Details, selectedPosition < 0 ? View.GONE : View.VISIBLE);
      setViewVisibility(R.id.button_Export, selectedPosition < 0 ? View.VISIBLE : View.GONE);
      setViewVisibility(R.id.button_OK, selectedPosition < 0 ? View.GONE : View.VISIBLE);
    }
  }

  @Override
  public boolean hasData() {
      // Compares the number of selected rows with the total number of rows, so an empty list with
      // nothing selected also gives true.
      if (isSelectingPoints()) {
          return listHelper.getSelectedCount() == listHelper.getDataSize();
      }
      return adapter.isAllChecked();
  }

   @Override
   public void hideMenu() {
    refresh();
  }

  @Override
  public int getFixedColumnCount() {
    // The first two columns stay fixed when the table scrolls sideways.
    return 2;
  }

  @Override
  public abstract ArrayList<TextView> findTextViews(View view);

  @Override
  public abstract int getDataSize();

  @Override
  public String[] getTitles() {
    return null;
  }

  public boolean isMultiSelectEnabled() {
    // Multi-select is enabled in every case.
    return true;
  }

  // Opaque black
  @Override
  public int getItemType(int position) {
    return -16777216;
  }

  @Override
  public abstract int getColumnCount();

  @Override
  public abstract ArrayList<String> getNamesAt(int row);
}
