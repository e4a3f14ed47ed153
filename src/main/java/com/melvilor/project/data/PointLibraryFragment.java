/*
 * Lists the open project's points from ProjectDatabase as rows of formatted columns, filtered by
 * point type, layer, photo presence and a date range. The user can sort by tapping column headers,
 * pick a point for a caller, start point stakeout, or export. queryPoints fills the inherited
 * pointIds list, and every row index in the fragment refers into that list; when
 * isSelectingPoints() holds, it also keeps the full PointEntity list in points, which the header
 * sorts reorder into pointIds. The filter button opens an options screen, and onActivityResult
 * rewrites the filters from its result and reloads. getNamesAt loads one record per row and
 * appends its values in the order findTextViews lists the row's views.
 */
package com.melvilor.project.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.PointListAdapter;
import com.melvilor.base.sort.NaturalStringComparator;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.nmeaparse.tagGnssLocationItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.DataFormatExportActivityV2;
import com.melvilor.project.format.ShapefileExporter;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.PointRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.cad.element.PointEntity;
import app.survey.model.Observation;

/**
 * The fragment receives its listener only through this non-default constructor, so the lint check
 * that requires fragments to have a default constructor is suppressed.
 */
@SuppressLint("ValidFragment")
public class PointLibraryFragment extends PointListCommonFragment {

  /**
   * Static, so the chosen point types outlive this fragment and apply to every instance;
   * onActivityResult clears and refills it, and queryPoints expands each entry into related
   * subtypes before querying.
   */
  private static ArrayList<PointType> pointTypeFilter = new ArrayList<PointType>();

  /**
   * Static list of layer names used as the layer filter; it is also joined with commas into the
   * filter-screen and export intents.
   */
  private static ArrayList<String> layerFilter = new ArrayList<String>();

  /**
   * Full entities from the last query, kept only when isSelectingPoints() is true and set to null
   * otherwise; header sorting reads it and does nothing while it is null or empty.
   */
  private ArrayList<PointEntity> points = null;

  // 標記顯示
  private int markDisplay = 3;

  // 日期篩選開始時間
  private String startDateTime = "";
  // 日期篩選結束時間
  private String endDateTime = "";

  /**
   * -1 means no selection task. At 0 or above, onPageHidden commits the selected row and item taps
   * go through the inherited selection handling. Above 0, multi-select is also turned on.
   */
  private int selectionLevel = -1;

  /**
   * When true, OK and item taps return the chosen point's handle to the host with result 998
   * instead of staking out, and setListMode refuses to switch.
   */
  private boolean pickingPoint = false;

  /**
   * When true, choosing a point sets result 100 on the host instead of opening the survey screen,
   * and long press on rows is disabled.
   */
  private boolean viewOnly = false;

  /**
   * Read once when the fragment is created; outside TPS mode it adds the two
   * distance-to-previous-row columns.
   */
  private boolean showPointDistance = AppUtils.getAppSettings().isShowPointDistance();

  /**
   * Each sort state cycles -1, 0, 1 on repeated taps of its header; state 1 sorts ascending.
   */
  private int sortNameState = -1; // 0：倒序；1：升序；-1：沒排

  /**
   * Created on the first name comparison and then reused for later sorts.
   */
  private NaturalStringComparator nameComparator = null;

  private int sortNorthState = -1;

  private int sortEastState = -1;

  private int sortHeightState = -1;

  private int sortCodeState = -1;

  private int sortLayerState = -1;

  /**
   * Column whose header currently shows the sort icon, or -1. setListMode treats 0 (name) as a
   * sort to keep when leaving list mode.
   */
  private int sortColumn = -1; // 0:Name 1:N 2:E 3:H 4:C 5:L

  public PointLibraryFragment(OperationListener listener) {
    super(listener);
  }

  /**
   * Sends a header tap to the matching sort, then resets every other column's state to -1, so
   * switching columns always starts the new column at its first step. Returns early when points is
   * null (ids-only query) or empty.
   */
  private void onHeaderClick(View v) {
    if (null == points || points.size() <= 0) {
      return;
    }

    switch (v.getId()) {
      case R.id.textView_Name:
        sortByName();
        sortNorthState = -1;
        sortEastState = -1;
        sortHeightState = -1;
        sortCodeState = -1;
        sortLayerState = -1;
        break;
      case R.id.textView_North:
        sortByNorth();
        sortNameState = -1;
        sortEastState = -1;
        sortHeightState = -1;
        sortCodeState = -1;
        sortLayerState = -1;
        break;
      case R.id.textView_East:
        sortByEast();
        sortNameState = -1;
        sortNorthState = -1;
        sortHeightState = -1;
        sortCodeState = -1;
        sortLayerState = -1;
        break;
      case R.id.textView_Height:
        sortByHeight();
        sortNameState = -1;
        sortNorthState = -1;
        sortEastState = -1;
        sortCodeState = -1;
        sortLayerState = -1;
        break;
      case R.id.textView_Code:
        sortByCode();
        sortNameState = -1;
        sortNorthState = -1;
        sortEastState = -1;
        sortHeightState = -1;
        sortLayerState = -1;
        break;
      case R.id.textView_Layer_Name:
        sortByLayer();
        sortNameState = -1;
        sortNorthState = -1;
        sortEastState = -1;
        sortHeightState = -1;
        sortCodeState = -1;
        break;
      default:
        break;
    }
  }

  /**
   * Each tap moves sortCodeState from -1 to 0 to 1 and back to -1. State 0 sorts symbolName
   * descending, state 1 ascending, and -1 rebuilds pointIds in query order. Sorting a copy keeps
   * points in query order, which is what makes that reset possible.
   */
  private void sortByCode() {
    // 三態切換
    if (-1 == sortCodeState) {
      sortCodeState = 0;
    } else if (0 == sortCodeState) {
      sortCodeState = 1;
    } else {
      sortCodeState = -1;
    }

    pointIds.clear();
    ArrayList<PointEntity> sortPoints = new ArrayList<PointEntity>();
    sortPoints.addAll(points);

    if (-1 != sortCodeState) {
      // 按編碼排序
      Collections.sort(
          sortPoints,
          new Comparator<PointEntity>() {
            @Override
            public int compare(PointEntity o1, PointEntity o2) {
              if (1 == sortCodeState) {
                return o1.symbolName.compareTo(o2.symbolName);
              }
              return o2.symbolName.compareTo(o1.symbolName);
            }
          });
    }

    for (int i = 0; i < sortPoints.size(); ++i) {
      pointIds.add(sortPoints.get(i).getHandle());
    }

    // Selections are positions into pointIds, so they are cleared once the row order changes.
    clearSelection2();

    updateSortIndicator((-1 != sortCodeState) ? 4 : -1, (1 == sortCodeState));
  }

  /**
   * Sorts on y, the value under the East header. States cycle the same way as the code sort.
   * Values closer than 0.0001 compare equal and, because Collections.sort is stable, keep their
   * query order.
   */
  private void sortByEast() {
    // 三態切換
    if (-1 == sortEastState) {
      sortEastState = 0;
    } else if (0 == sortEastState) {
      sortEastState = 1;
    } else {
      sortEastState = -1;
    }

    pointIds.clear();
    ArrayList<PointEntity> sortPoints = new ArrayList<PointEntity>();
    sortPoints.addAll(points);

    if (-1 != sortEastState) {
      // 按東坐標排序
      Collections.sort(
          sortPoints,
          new Comparator<PointEntity>() {
            @Override
            public int compare(PointEntity o1, PointEntity o2) {

              // For example, 100.00003 and 100.00008 differ by 0.00005, which is under the
              // tolerance, so the comparator returns 0.
              if (Math.abs(o1.y - o2.y) < 0.0001) {
                return 0;
              }

              if (1 == sortEastState) {
                // In ascending state, a larger y sorts later; the descending branch below swaps
                // the test.
                return o1.y > o2.y ? 1 : -1;
              }
              return o1.y < o2.y ? 1 : -1;
            }
          });
    }

    for (int i = 0; i < sortPoints.size(); ++i) {
      pointIds.add(sortPoints.get(i).getHandle());
    }

    clearSelection2();

    updateSortIndicator((-1 != sortEastState) ? 2 : -1, (1 == sortEastState));
  }

  /**
   * Same three-state cycle and 0.0001 tie tolerance as the east sort, applied to z under the
   * Height header.
   */
  private void sortByHeight() {
    // 三態切換
    if (-1 == sortHeightState) {
      sortHeightState = 0;
    } else if (0 == sortHeightState) {
      sortHeightState = 1;
    } else {
      sortHeightState = -1;
    }

    pointIds.clear();
    ArrayList<PointEntity> sortPoints = new ArrayList<PointEntity>();
    sortPoints.addAll(points);

    if (-1 != sortHeightState) {
      // 按高程排序
      Collections.sort(
          sortPoints,
          new Comparator<PointEntity>() {
            @Override
            public int compare(PointEntity o1, PointEntity o2) {

              if (Math.abs(o1.z - o2.z) < 0.0001) {
                return 0;
              }

              if (1 == sortHeightState) {
                return o1.z > o2.z ? 1 : -1;
              }
              return o1.z < o2.z ? 1 : -1;
            }
          });
    }

    for (int i = 0; i < sortPoints.size(); ++i) {
      pointIds.add(sortPoints.get(i).getHandle());
    }

    clearSelection2();

    updateSortIndicator((-1 != sortHeightState) ? 3 : -1, (1 == sortHeightState));
  }

  /**
   * Sorts on getDisplayLabel(), the value shown in the Layer column, using plain String ordering.
   */
  private void sortByLayer() {
    // 三態切換
    if (-1 == sortLayerState) {
      sortLayerState = 0;
    } else if (0 == sortLayerState) {
      sortLayerState = 1;
    } else {
      sortLayerState = -1;
    }

    pointIds.clear();
    ArrayList<PointEntity> sortPoints = new ArrayList<PointEntity>();
    sortPoints.addAll(points);

    if (-1 != sortLayerState) {
      // 按圖層排序
      Collections.sort(
          sortPoints,
          new Comparator<PointEntity>() {
            @Override
            public int compare(PointEntity o1, PointEntity o2) {
              if (1 == sortLayerState) {
                return o1.getDisplayLabel().compareTo(o2.getDisplayLabel());
              }
              return o2.getDisplayLabel().compareTo(o1.getDisplayLabel());
            }
          });
    }

    for (int i = 0; i < sortPoints.size(); ++i) {
      pointIds.add(sortPoints.get(i).getHandle());
    }

    clearSelection2();

    updateSortIndicator((-1 != sortLayerState) ? 5 : -1, (1 == sortLayerState));
  }

  /**
   * Unlike the other sorts, this one copies and sorts only when a direction is active; state -1
   * rebuilds pointIds straight from points in query order.
   */
  private void sortByName() {
    // 三態切換
    if (-1 == sortNameState) {
      sortNameState = 0;
    } else if (0 == sortNameState) {
      sortNameState = 1;
    } else {
      sortNameState = -1;
    }

    pointIds.clear();

    if (-1 != sortNameState) {
      ArrayList<PointEntity> sortPoints = new ArrayList<PointEntity>();
      sortPoints.addAll(points);

      // 按點名排序
      Collections.sort(
          sortPoints,
          new Comparator<PointEntity>() {
            @Override
            public int compare(PointEntity o1, PointEntity o2) {
              if (null == nameComparator) {
                nameComparator = new NaturalStringComparator();
              }

              // The direction flag is true only for state 1, so the same comparator serves both
              // ascending and descending order.
              return nameComparator.compareWithDirection(
                  o1.pointName, o2.pointName, sortNameState == 1);
            }
          });

      for (int i = 0; i < sortPoints.size(); ++i) {
        pointIds.add(sortPoints.get(i).getHandle());
      }
    } else {
      // 恢复为數据库顺序
      for (int i = 0; i < points.size(); ++i) {
        pointIds.add(points.get(i).getHandle());
      }
    }

    clearSelection2();

    updateSortIndicator((-1 != sortNameState) ? 0 : -1, (1 == sortNameState));
  }

  /**
   * Same three-state cycle and 0.0001 tie tolerance as the east sort, applied to x under the North
   * header.
   */
  private void sortByNorth() {
    // 三態切換
    if (-1 == sortNorthState) {
      sortNorthState = 0;
    } else if (0 == sortNorthState) {
      sortNorthState = 1;
    } else {
      sortNorthState = -1;
    }

    pointIds.clear();
    ArrayList<PointEntity> sortPoints = new ArrayList<PointEntity>();
    sortPoints.addAll(points);

    if (-1 != sortNorthState) {
      // 北坐標升序或倒序
      Collections.sort(
          sortPoints,
          new Comparator<PointEntity>() {
            @Override
            public int compare(PointEntity o1, PointEntity o2) {

              if (Math.abs(o1.x - o2.x) < 0.0001) {
                return 0;
              }

              if (1 == sortNorthState) {
                return o1.x > o2.x ? 1 : -1;
              }
              return o1.x < o2.x ? 1 : -1;
            }
          });
    }

    for (int i = 0; i < sortPoints.size(); ++i) {
      pointIds.add(sortPoints.get(i).getHandle());
    }

    clearSelection2();

    updateSortIndicator((-1 != sortNorthState) ? 1 : -1, (1 == sortNorthState));
  }

  /**
   * Records the column in sortColumn and shows the icon only on the header matching column (0 name
   * through 5 layer), clearing it on the other five; -1 clears all six. Ascending uses
   * icon_sort_down and descending uses icon_sort_up.
   */
  private void updateSortIndicator(int column, boolean ascending) {
    this.sortColumn = column;

    Drawable imgSortIcon = null;
    if (column != -1) {
      imgSortIcon =
          getResources()
              .getDrawable(ascending ? R.drawable.icon_sort_down : R.drawable.icon_sort_up);
      // setCompoundDrawables draws using the drawable's own bounds, so they must be set here; the
      // icon is 8 dp square.
      int iconSize = AppUtils.dpToPx(8);
      imgSortIcon.setBounds(0, 0, iconSize, iconSize);
    }

    // 更新各列的表头指示图标
    View vName = getListView().findViewById(R.id.textView_Name);
    // Each header may be absent from the list view's layout, so each one is null-checked before
    // the cast.
    if (vName != null) {
      ((TextView) vName)
          .setCompoundDrawables(column == 0 ? imgSortIcon : null, null, null, null);
    }
    View vNorth = getListView().findViewById(R.id.textView_North);
    if (vNorth != null) {
      ((TextView) vNorth)
          .setCompoundDrawables(column == 1 ? imgSortIcon : null, null, null, null);
    }
    View vEast = getListView().findViewById(R.id.textView_East);
    if (vEast != null) {
      ((TextView) vEast)
          .setCompoundDrawables(column == 2 ? imgSortIcon : null, null, null, null);
    }
    View vHeight = getListView().findViewById(R.id.textView_Height);
    if (vHeight != null) {
      ((TextView) vHeight)
          .setCompoundDrawables(column == 3 ? imgSortIcon : null, null, null, null);
    }
    View vCode = getListView().findViewById(R.id.textView_Code);
    if (vCode != null) {
      ((TextView) vCode)
          .setCompoundDrawables(column == 4 ? imgSortIcon : null, null, null, null);
    }
    View vLayer = getListView().findViewById(R.id.textView_Layer_Name);
    if (vLayer != null) {
      ((TextView) vLayer)
          .setCompoundDrawables(column == 5 ? imgSortIcon : null, null, null, null);
    }
  }

  @Override
  public boolean setListMode(boolean bListModle) {
    // 选点模式不能编辑
    if (pickingPoint) {
      // Picking a point for a caller keeps the list in its current mode; returning false reports
      // that no switch happened.
      return false;
    }

    // Entering list mode loads points on the first visit and otherwise only clears the selection,
    // keeping the current order.
    super.setListMode(bListModle);

    if (bListModle) {
      // 第一次打开点编辑界面，需要-更新坐标
      if (null == points) {
        reloadPoints();
      } else {
        clearSelection3();
      }
    } else if (0 != sortColumn) {
      // 列表退出时，复位排序
      if (sortNameState < 0
          && sortNameState < 0
          && sortEastState < 0
          && sortHeightState < 0) {
        // Leaving list mode with any column other than name marked as sorted: when the checked
        // states are all -1, pointIds is rebuilt from points in query order.
        if (null != points) {
          pointIds.clear();
          for (int i = 0; i < points.size(); ++i) {
            pointIds.add(points.get(i).getHandle());
          }
        }
      } else {
        // Otherwise the current query is run again, which refills pointIds in database order.
        applyQuery();
      }
      // 复位排序状态
      sortNameState = -1;
      // The states are reset and the header icon is cleared, so the next visit starts unsorted.
      sortNorthState = -1;
      sortEastState = -1;
      sortHeightState = -1;
      // 恢复null图标
      updateSortIndicator(-1, false);
    }

    return true;
  }

  /**
   * Returns one row's views in column order. North and east are swapped when isDisplayNorthFirst
   * is false. Antenna height, latitude, longitude, altitude and base distance appear only outside
   * TPS mode, and distance and the two angles appear only in TPS mode. getNamesAt appends its
   * values in this same sequence.
   */
  @Override
  public ArrayList<TextView> findTextViews(View view) {
    ArrayList<TextView> textViews = new ArrayList<TextView>();
    textViews.add((TextView) view.findViewById(R.id.textView_point_type));
    textViews.add((TextView) view.findViewById(R.id.textView_Name));
    if (SettingsStore.getInstance().isDisplayNorthFirst()) {
      textViews.add((TextView) view.findViewById(R.id.textView_North));
      textViews.add((TextView) view.findViewById(R.id.textView_East));
    } else {
      textViews.add((TextView) view.findViewById(R.id.textView_East));
      textViews.add((TextView) view.findViewById(R.id.textView_North));
    }
    textViews.add((TextView) view.findViewById(R.id.textView_Height));
    if (!AppUtils.isTpsMode()) {
      textViews.add((TextView) view.findViewById(R.id.textView_AntennaHeight));
      textViews.add((TextView) view.findViewById(R.id.textView_Latitude));
      textViews.add((TextView) view.findViewById(R.id.textView_Longitude));
      textViews.add((TextView) view.findViewById(R.id.textView_Altitude));
    }
    textViews.add((TextView) view.findViewById(R.id.textView_Code));
    textViews.add((TextView) view.findViewById(R.id.textView_Layer_Name));
    if (AppUtils.isTpsMode()) {
      textViews.add((TextView) view.findViewById(R.id.textView_Distance));
      textViews.add((TextView) view.findViewById(R.id.textView_HorizontalAngle));
      textViews.add((TextView) view.findViewById(R.id.textView_VerticalAngle));
    }
    if (showPointDistance && !AppUtils.isTpsMode()) {
      textViews.add((TextView) view.findViewById(R.id.textView_PointDistance));
      textViews.add((TextView) view.findViewById(R.id.textView_PointDistance3d));
    }
    textViews.add((TextView) view.findViewById(R.id.textView_Mileage));
    textViews.add((TextView) view.findViewById(R.id.textView_Offset));
    if (!AppUtils.isTpsMode()) {
      textViews.add((TextView) view.findViewById(R.id.textView_BaseDistance));
    }
    textViews.add((TextView) view.findViewById(R.id.textView_DateTime));

    return textViews;
  }

  @Override
  protected boolean isMultiSelect() {
    // Level 0 is single-select but still runs the selection flow in onPageHidden.
    return selectionLevel > 0;
  }

  /**
   * Makes the row at index the stakeout point and closes the screen. A negative index, meaning
   * nothing is selected, is ignored.
   */
  protected void selectPoint(int index) {
    if (index < 0) {
      return;
    }

    if (null != listener) {
      listener.setBusy(false);
    }

    // 用户选择放样点后直接退出界面，并把选中的点设置为放样点
    long id = pointIds.get(index);
    // Stakeout is switched off in the config before the lookup, and it stays off if selectById
    // fails.
    StakeoutConfig.getInstance().setStakeoutEnabled(false);
    // If the stakeout manager rejects the id, the listener is only told that the selection
    // changed, and the screen stays open.
    if (!StakeoutManager.getInstance().selectById(id)) {
      if (null != listener) {
        listener.onSelectionChanged();
      }
      return;
    }

    // 正常情况下，触发打开实测放样界面
    if (!viewOnly) {
      // 检查是否允许进入放样
      if (DeviceConnectionManager.getInstance()
          .checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT)) {
        // When checkOverTime reports true, stakeout is blocked, and the method returns before the
        // screen is closed.
        return;
      }

      // 打开GPS实测界面
      Intent intent = new Intent(getHostActivity(), MainPointSurveyActivity.class);
      // The survey screen reads this extra to open in point-stakeout mode.
      intent.putExtra(
          "SurveyWordModeId", WorkMode2.WORK_MODE_STAKEOUT_POINT.getValue());
      startActivity(intent);
    } else {
      // View-only callers receive result 100 instead of a new survey screen.
      getHostActivity().setResult(100);
    }

    // The screen is closed through the listener when one exists; otherwise the host activity is
    // finished.
    if (null != listener) {
      listener.onNothingToDo();
    } else {
      getHostActivity().finish();
    }
  }

  @Override
  public void onPageHidden() {
    // 记录未完成选点,执行默认选择操作
    if (selectionLevel >= 0) {
      final int index = getSelectedPosition2();
      selectPoint(index);
    }
  }

  /**
   * Forwards the coordinate type index to the adapter, which decides which coordinates the rows
   * show.
   */
  public void setPointIndex(int nIndex) {
    ((PointListAdapter) adapter).setCoordType(nIndex);
  }

  /**
   * Builds type and layer filter arrays from the static lists, queries the database, then drops
   * ids according to markDisplay. Empty filter lists are passed as null. pointIds is cleared
   * first, so it holds only this query's result.
   */
  @Override
  protected void queryPoints(PointQueryType type, String pattern) {
    // 过滤参数
    PointType[] pointTypes = null;
    // Each chosen type also pulls in related subtypes: survey adds its smoothing, tilt, PPK, laser
    // and other variants, calculate adds screen points, TPS survey adds its offset kinds, and TPS
    // setup adds input setup.
    if (pointTypeFilter.size() > 0) {
      ArrayList<PointType> ar = new ArrayList<>();
      for (int i = 0; i < pointTypeFilter.size(); ++i) {
        ar.add(pointTypeFilter.get(i));

        if (pointTypeFilter.get(i) == PointType.POINT_TYPE_SURVEY) {
          ar.add(PointType.POINT_TYPE_SURVEY_SMOOTH);
          ar.add(PointType.POINT_TYPE_SURVEY_TILT);
          ar.add(PointType.POINT_TYPE_SURVEY_CONTINUUM);
          ar.add(PointType.POINT_TYPE_SURVEY_CONTROL);
          ar.add(PointType.POINT_TYPE_SURVEY_BASE);
          ar.add(PointType.POINT_TYPE_SURVEY_PPK);
          ar.add(PointType.POINT_TYPE_SURVEY_AVERAGE);
          ar.add(PointType.POINT_TYPE_OFFSET_SURVEY);
          ar.add(PointType.POINT_TYPE_LASER_SURVEY);
          ar.add(PointType.POINT_TYPE_LASER_INTERSECTION);
          ar.add(PointType.POINT_TYPE_LASER_CROSS);
        } else if (pointTypeFilter.get(i) == PointType.POINT_TYPE_SURVEY_CONTROL
            && ar.indexOf(PointType.POINT_TYPE_INPUT_CONTROL) < 0) {
          // The indexOf guard adds INPUT_CONTROL only once. For example, the filter [INPUT,
          // SURVEY_CONTROL] expands to [INPUT, INPUT_CONTROL, SURVEY_CONTROL].
          ar.add(PointType.POINT_TYPE_INPUT_CONTROL);
        } else if (pointTypeFilter.get(i) == PointType.POINT_TYPE_INPUT
            && ar.indexOf(PointType.POINT_TYPE_INPUT_CONTROL) < 0) {
          ar.add(PointType.POINT_TYPE_INPUT_CONTROL);
        } else if (pointTypeFilter.get(i) == PointType.POINT_TYPE_CALCULATE) {
          ar.add(PointType.POINT_TYPE_SCREEN);
        } else if (pointTypeFilter.get(i) == PointType.POINT_TYPE_TPS_SURVEY) {
          ar.add(PointType.POINT_TYPE_TPS_MULTIPLE);
          ar.add(PointType.POINT_TYPE_TPS_ANGLE_OFFSET);
          ar.add(PointType.POINT_TYPE_TPS_DISTANCE_OFFSET);
          ar.add(PointType.POINT_TYPE_TPS_PLANE_OFFSET);
          ar.add(PointType.POINT_TYPE_TPS_CYLINDER_OFFSET);
        } else if (pointTypeFilter.get(i) == PointType.POINT_TYPE_TPS_SETUP) {
          ar.add(PointType.POINT_TYPE_TPS_INPUT_SETUP);
        }
      }

      // 添加过滤条件
      pointTypes = new PointType[ar.size()];
      for (int i = 0; i < ar.size(); ++i) {
        pointTypes[i] = ar.get(i);
      }
    }

    // 过滤参数
    String[] layerFilters = null;
    if (layerFilter.size() > 0) {
      // 添加过滤条件
      layerFilters = new String[layerFilter.size()];
      for (int i = 0; i < layerFilter.size(); ++i) {
        layerFilters[i] = layerFilter.get(i);
      }
    }

    // 从数据库数据查询表登入数据
    pointIds.clear();
    // Only this path keeps full entities in points, which header sorting needs; the other path
    // fetches ids alone.
    if (isSelectingPoints()) {
      points =
          ProjectDatabase.getInstance()
              .queryFullPoints(
                  type, pattern, pointTypes, layerFilters, startDateTime, endDateTime);

      // The low two bits of markDisplay choose the photo filter. With 0 or 3, every point is kept.
      // With 1, only points that have an image file are kept. With 2, only points without one are
      // kept. For example, with markDisplay 1, a point with an image tests (1 & 2) <= 0, which is
      // true, so it is kept; a point without one tests (1 & 1) <= 0, which is false, so it is
      // dropped.
      for (int i = 0; i < points.size(); ++i) {
        long pID = points.get(i).getHandle();

        // 根据参数决定是否显示照片标记
        if ((markDisplay & 3) <= 0
            || (markDisplay & 3) == 3
            || (ProjectDatabase.getInstance().hasPointImageFile(pID)
                ? ((markDisplay & 2) <= 0)
                : ((markDisplay & 1) <= 0))) {
          pointIds.add(pID);
        }
      }
    } else {
      // Clearing points disables header sorting until an entity query runs again.
      points = null;
      ArrayList<Long> ids =
          ProjectDatabase.getInstance()
              .queryIdsByFilterFull(
                  type, pattern, pointTypes, layerFilters, startDateTime, endDateTime);

      // 根据参数决定是否显示照片标记
      if ((markDisplay & 3) > 0 && (markDisplay & 3) != 3) {
        // The per-id image lookup is made only when the mode is 1 or 2; otherwise all ids are
        // added at once.
        for (int i = 0; i < ids.size(); ++i) {
          long pID = ids.get(i);

          // 根据参数决定是否显示照片标记
          if ((ProjectDatabase.getInstance().hasPointImageFile(pID))
              ? ((markDisplay & 2) <= 0)
              : ((markDisplay & 1) <= 0)) {
            pointIds.add(pID);
          }
        }
      } else {
        pointIds.addAll(ids);
      }
    }
  }

  public void setPickingPoint(boolean picking) {
    this.pickingPoint = picking;
  }

  // 打开数据导出界面
  @Override
  protected void openExportActivity() {
    // Export needs an open project; otherwise a prompt toast is shown and nothing opens.
    if (!ProjectManager.getInstance().isOpened()) {
      AppUtils.showToast(
          AppUtils.getStringRes(R.string.string_prompt_load_project));
      return;
    }

    // Left null when nothing is selected and no search text or filter is set, so the exporter
    // receives no id list.
    ArrayList<Long> pointIDs = null;

    // 有选择的时候
    ArrayList<Integer> selectedIds = getSelectedPointIds();
    // getSelectedPointIds returns row positions, which are mapped to handles through pointIds.
    // Without a selection but with search text or a filter, the exporter is handed the pointIds
    // list object itself.
    if (selectedIds.size() > 0) {
      pointIDs = new ArrayList<Long>();
      for (int i = 0; i < selectedIds.size(); ++i) {
        pointIDs.add(pointIds.get(selectedIds.get(i)));
      }
    } else if (!getViewText(R.id.editText_Select).isEmpty()
        || pointTypeFilter.size() > 0
        || layerFilter.size() > 0) {
      // 没有选择的时候，存在过滤条件
      pointIDs = pointIds;
    }

    // 储存导出文件的查询ID表
    ShapefileExporter.getInstance().setRecordIds(pointIDs);

    Intent intent = new Intent();
    intent.setClass(getHostActivity(), DataFormatExportActivityV2.class);
    // 添加图层过滤条件参数
    if (layerFilter.size() > 0) {
      // Layer names are joined with commas, with a comma added only once the string is non-empty,
      // so there is no leading separator.
      String layerNames = "";
      for (int i = 0; i < layerFilter.size(); ++i) {
        if (!layerNames.isEmpty()) {
          layerNames += ",";
        }
        layerNames += StringUtils.formatTrimmed(layerFilter.get(i));
      }
      intent.putExtra("LayerFilter", layerNames);
    }
    // The CAD export flag is forwarded from the host's own intent and defaults to false.
    boolean mxCadMode = getHostActivity().getIntent().getBooleanExtra("MxCadDataExport", false);
    intent.putExtra("MxCadDataExport", mxCadMode);
    intent.putExtra("PointLibrary", true);
    intent.putExtra(
        "DataFormatType", ShapefileExporter.getInstance().getFormatType().getValue());
    getHostActivity().startActivity(intent);
  }

  /**
   * Called by the host to set the selection level and view-only mode; setupViews reads both to
   * configure the adapter and long press.
   */
  public void setSelectionOptions(int selectionLevel, boolean viewOnly) {
    this.selectionLevel = selectionLevel;
    this.viewOnly = viewOnly;
  }

  @Override
  public int getDataSize() {
    // Row count is the filtered id list, which can be shorter than points after the photo filter.
    return pointIds.size();
  }

  /**
   * Acts on the single selected row and does nothing when none is selected. In picking mode, the
   * row's handle is returned to the host under ObjectID with result 998; otherwise the point goes
   * through the stakeout flow.
   */
  @Override
  protected void onOkClicked() {
    // 确认勾选选择的点ID
    int position = getSelectedPosition2();
    if (position < 0) {
      return;
    }

    if (pickingPoint) {
      long pID = pointIds.get(position);

      Intent intentResult = new Intent();

      intentResult.putExtra("ObjectID", pID);
      getHostActivity().setResult(998, intentResult);
      if (null != listener) {
        listener.onNothingToDo();
      } else {
        getHostActivity().finish();
      }
    } else {
      selectPoint(position);
    }
  }

  @Override
  protected void setupViews() {
    super.setupViews();

    // The OK button reads as a plain confirmation when picking, and as stakeout otherwise.
    if (pickingPoint) {
      setButtonText(R.id.button_OK, getString(R.string.button_ok));
    } else {
      // 更改按钮为放样
      setButtonText(R.id.button_OK, getString(R.string.button_stakeout));
    }

    // 設置按鍵監聽
    setOnClickById(
        R.id.imageButton_Filter,
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            // Point type codes are joined with commas so the options screen can preselect them;
            // onActivityResult splits the returned string the same way.
            String strFilterCode = "";
            for (int i = 0; i < pointTypeFilter.size(); ++i) {
              if (!strFilterCode.isEmpty()) {
                strFilterCode += ",";
              }

              strFilterCode += StringUtils.formatInt(pointTypeFilter.get(i).getCode());
            }

            String strFilterLayer = "";
            for (int i = 0; i < layerFilter.size(); ++i) {
              if (!strFilterLayer.isEmpty()) {
                strFilterLayer += ",";
              }

              strFilterLayer += StringUtils.formatTrimmed(layerFilter.get(i));
            }

            Intent intent = new Intent(getContext(), PointSelectedOptionActivity.class);
            intent.putExtra("PointTypeFilter", strFilterCode);
            intent.putExtra("LayerFilter", strFilterLayer);
            intent.putExtra("MarkDisplay", markDisplay);
            // Date bounds are sent only when present, since onActivityResult can leave them null
            // when the options screen omits them.
            if (null != startDateTime && !startDateTime.isEmpty())
              intent.putExtra("StartDateTime", startDateTime);
            if (null != endDateTime && !endDateTime.isEmpty())
              intent.putExtra("EndDateTime", endDateTime);

            ((Activity) getContext())
                .startActivityForResult(intent, 0xFFFF & 1372); // 点過滤选项
          }
        });

    // Request code 1372 fits in 16 bits, so masking with 0xFFFF leaves it unchanged;
    // onActivityResult masks both sides the same way before comparing.
    setViewVisibility(R.id.imageButton_Filter, View.VISIBLE);

    ((PointListAdapter) adapter).setWorkMode(selectionLevel);

    ((PointListAdapter) adapter).setReversed(isEditing());

    // In view-only mode, long press is switched off on rows.
    adapter.setLongPressEnabled(!viewOnly);

    // One listener is shared by all six headers; onHeaderClick tells them apart by view id. Any
    // exception while attaching it is caught, so the rest of setup is unaffected.
    try {
      View.OnClickListener headerClickListener =
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onHeaderClick(v);
            }
          };

      View vName = getListView().findViewById(R.id.textView_Name);
      if (vName != null) {
        vName.setOnClickListener(headerClickListener);
      }
      View vNorth = getListView().findViewById(R.id.textView_North);
      if (vNorth != null) {
        vNorth.setOnClickListener(headerClickListener);
      }
      View vEast = getListView().findViewById(R.id.textView_East);
      if (vEast != null) {
        vEast.setOnClickListener(headerClickListener);
      }
      View vHeight = getListView().findViewById(R.id.textView_Height);
      if (vHeight != null) {
        vHeight.setOnClickListener(headerClickListener);
      }
      View vCode = getListView().findViewById(R.id.textView_Code);
      if (vCode != null) {
        vCode.setOnClickListener(headerClickListener);
      }
      View vLayer = getListView().findViewById(R.id.textView_Layer_Name);
      if (vLayer != null) {
        vLayer.setOnClickListener(headerClickListener);
      }
    } catch (Exception e) {
      // 安全捕获点击事件设置异常，不影响主流程
    }
  }

  @Override
  public String getTitleText() {
    return AppUtils.getStringRes(R.string.title_library_coordinate_point);
  }

  /**
   * Handles only the filter screen's result: resultCode 998, non-null data and request code 1372.
   * Any other result goes to the superclass.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 過濾選項結果
    if (998 == resultCode
        && null != data
        && (0xFFFF & requestCode) == (0xFFFF & 1372)) {
      // 過濾條件復位
      pointTypeFilter.clear();
      // Both static filters are cleared first, so the returned strings replace the old filters
      // entirely rather than adding to them.
      layerFilter.clear();

      String typeFilters = data.getStringExtra("PointTypeFilter");
      String layerList = data.getStringExtra("LayerFilter");

      // A missing or non-positive mark value falls back to 3, which shows every point.
      this.markDisplay = data.getIntExtra("MarkDisplay", 3);
      if (this.markDisplay <= 0) {
        this.markDisplay = 3;
      }

      // getStringExtra returns null for an absent extra, so either date may become null here.
      this.startDateTime = data.getStringExtra("StartDateTime");
      this.endDateTime = data.getStringExtra("EndDateTime");

      if (null != typeFilters && !typeFilters.isEmpty()) {
        // 分割各類型
        DelimitedRecord delimitedRecord = new DelimitedRecord();
        int index = delimitedRecord.split(typeFilters, ",");
        for (int i = 0; i < index; ++i) {
          // Each comma-separated entry is parsed as an int code and mapped back to a PointType.
          pointTypeFilter.add(PointType.fromCode(delimitedRecord.getInt(i)));
        }
      }

      if (null != layerList && !layerList.isEmpty()) {
        // 分割各圖層
        DelimitedRecord delimitedRecord = new DelimitedRecord();
        int index = delimitedRecord.split(layerList, ",");
        for (int i = 0; i < index; ++i) {
          layerFilter.add(delimitedRecord.getString(i));
        }
      }

      // 更新点查詢
      reloadPoints();
    } else {
      // Results from other requests, or a filter screen closed without result 998, are left to the
      // superclass.
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Builds one row's display strings from a fresh database load of the point. An out-of-range
   * index or a failed load yields an empty list. Lengths are converted from meters into the
   * project's length unit before formatting.
   */
  @Override
  public ArrayList<String> getNamesAt(int index) {
    if (index < 0 || index >= getDataSize()) {
      return new ArrayList<>();
    }

    long id = pointIds.get(index);
    PointRecord record =
        ProjectDatabase.getInstance().loadPointRecord(id, true, false);
    if (null == record) {
      return new ArrayList<>();
    }

    ArrayList<String> strValues = new ArrayList<>();
    // The first value is the point type code, placed in the type column.
    strValues.add("" + record.getPointType().getCode());
    strValues.add(record.name); // name

    UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

    tagBLHCoord blhCoord = record.getBlhCoord();
    tagNEhCoord neCoord = record.getNeCoord();

    // Same north/east order as findTextViews, so each value lands under its header.
    if (SettingsStore.getInstance().isDisplayNorthFirst()) {
      strValues.add(StringUtils.formatDefault(lengthUnit.convertFromMeters(neCoord.getNorth()))); // N
      strValues.add(StringUtils.formatDefault(lengthUnit.convertFromMeters(neCoord.getEast()))); // E
    } else {
      strValues.add(StringUtils.formatDefault(lengthUnit.convertFromMeters(neCoord.getEast()))); // E
      strValues.add(StringUtils.formatDefault(lengthUnit.convertFromMeters(neCoord.getNorth()))); // N
    }
    strValues.add(StringUtils.formatDefault(lengthUnit.convertFromMeters(neCoord.getHeight()))); // H

    if (!AppUtils.isTpsMode()) {
      AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
      tagGnssLocationItem gnssData = record.surveyData;

      // 天線高
      if (null != gnssData) {
        // Antenna height comes from the phase height; points without GNSS data leave the cell
        // empty so later columns keep their places.
        double antennaHeightInMeters = gnssData.getPhaseHeight();
        strValues.add(StringUtils.formatDefault(lengthUnit.convertFromMeters(antennaHeightInMeters)));
      } else {
        strValues.add("");
      }

      strValues.add(angleFormat.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));
      strValues.add(angleFormat.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
      strValues.add(StringUtils.formatDefault(lengthUnit.convertFromMeters(blhCoord.getAltitude())));
    }

    strValues.add(record.code); // Code
    strValues.add(record.getLabel());

    if (AppUtils.isTpsMode()) {
      Observation projection = null;
      if (null != record.tpsPoint) {
        // Distance and angles come from the offset computed on the stored TPS point; without one,
        // three empty strings keep the column count.
        projection = record.tpsPoint.computeOffset();
      }

      if (null != projection) {
        // 水平/斜距
        strValues.add(
            StringUtils.formatDefault(lengthUnit.convertFromMeters(projection.getScaledDistance())));

        AngleFormat2 measureAngleFormat = ProjectManager.getInstance().getAngleFormatType();
        // 水平角
        strValues.add(
            measureAngleFormat.formatWithDecimals(projection.getAzimuth(),
                AngleFormat2.HEMISPHERE_NONE, SettingsStore.getInstance().getTpsAngleDecimal()));

        // 天頂角
        strValues.add(
            measureAngleFormat.formatWithDecimals(projection.getDisplayZenith(),
                AngleFormat2.HEMISPHERE_NONE, SettingsStore.getInstance().getTpsAngleDecimal()));
      } else {
        strValues.add("");
        strValues.add("");
        strValues.add(""); // Vertical Angle
      }
    }

    // Compares each row with the row above it in the current order, so the values change when the
    // list is re-sorted. The first row has no predecessor, and a failed load of the previous row
    // gives two empty cells.
    if (showPointDistance && !AppUtils.isTpsMode() && index > 0) {
      long lastId = pointIds.get(index - 1);
      PointRecord lastRecord =
          ProjectDatabase.getInstance().loadPointRecord(lastId, false, false);
      if (null != lastRecord) {
        double disance =
            GeoMath.distanceNEhFlagged(neCoord, lastRecord.getNeCoord(), true);

        strValues.add(StringUtils.formatDefault(lengthUnit.convertFromMeters(disance)));

        // This second value fills the 3D distance column and is computed from the two BLH
        // coordinates.
        double disance3d =
            GeoMath.distanceBlh(blhCoord, lastRecord.getBlhCoord(), false);
        strValues.add(StringUtils.formatDefault(lengthUnit.convertFromMeters(disance3d)));
      } else {
        strValues.add("");
        strValues.add("");
      }
    }

    // Only stakeout records whose type value is 10 or more fill the mileage and offset columns,
    // from startStation and endStation respectively.
    boolean isStakeout =
        (null != record.stakeoutData
            && record.stakeoutData.type.getValue() >= 10);

    strValues.add(
        isStakeout ? StringUtils.formatMileage(record.stakeoutData.startStation, false, false) : ""); // Mileage
    strValues.add(isStakeout ? StringUtils.formatDefault(lengthUnit.convertFromMeters(record.stakeoutData.endStation)) : ""); // Offset

    if (!AppUtils.isTpsMode()) {
      // The base distance cell is filled only for survey-type points, from
      // surveyData.getAntennaHeight(), and is empty otherwise.
      if (record.getPointType().isSurvey()) {
        // 基站距離
        strValues.add(StringUtils.formatDefault(lengthUnit.convertFromMeters(record.surveyData.getAntennaHeight())));
      } else {
        strValues.add("");
      }
    }

    strValues.add(record.getTime().toString());

    return strValues;
  }

  @Override
  public void onItemSelected(final int index) {
    if (pickingPoint) {
      // 确认勾选选择的点ID
      if (index < 0) {
        return;
      }

      long pID = pointIds.get(index);

      Intent intentResult = new Intent();

      intentResult.putExtra("ObjectID", pID);
      getHostActivity().setResult(998, intentResult);
      if (null != listener) {
        listener.onNothingToDo();
      } else {
        getHostActivity().finish();
      }
    } else {
      // 多選模式或查看成果點模式/點庫選點模式，點選事件-為【点擊選擇】，進行多選模式
      if (adapter.isSelectionMode() || viewOnly || selectionLevel >= 0 || adapter.getSelectedPosition() > 0) {
        // When multi-select is active, the screen is view-only, a selection task is pending, or a
        // row past the first is selected, the tap goes to the inherited selection handling instead
        // of starting stakeout.
        super.onItemSelected(index);
        return;
      }

      // 非多選模式，且非查看成果點模式/點庫選點模式，點選事件-直接觸發行為
      selectPoint(index);
    }
  }

  @Override
  public boolean isEditing() {
    // Always true, so setupViews always reverses the adapter.
    return true;
  }

  @Override
  public int getColumnCount() {
    // Returns the header layout resource id rather than a number of columns.
    return R.layout.header_point_library_view;
  }
}
