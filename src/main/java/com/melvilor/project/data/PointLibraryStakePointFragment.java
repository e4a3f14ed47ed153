/*
 * Shows and manages the list of stake points held by StakeoutManager inside a point library
 * screen. Each reload rebuilds pointList from StakeoutManager's stake points, filtered by the
 * query bar; the adapter displays pointList, so every adapter position is an index into it.
 * Adding, editing, importing and restoring launch other activities and finish in onActivityResult,
 * which matches them by request code and result code 998. Imports, exports, saves, restores and
 * reloads run on plain background threads and report back through the listener's busy, progress,
 * finished and reload callbacks. Export and import data pass between screens through the
 * StakePointFormat singleton and static fields on other activities.
 */
package com.melvilor.project.data;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.PointListAdapter2;
import com.melvilor.base.sort.NaturalStringComparator;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.format.DataFormatExportActivityV2;
import com.melvilor.project.format.DataFormatImportActivity;
import com.melvilor.project.format.DataFormatImportActivityV2;
import com.melvilor.project.format.StakePointFormat;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.PointRecord;

import app.cad.element.CadEntity;
import app.cad.element.PointElement;
import app.cad.element.PointEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressLint("ValidFragment")
public class PointLibraryStakePointFragment extends PointCommonFragment {

  /**
   * Filtered copy of the stake point list that the adapter shows. Positions from the adapter, from
   * delete calls and from the "Position" extra all index this list, not the manager's list.
   */
  protected ArrayList<PointElement> pointList = new ArrayList<>();

  /**
   * Index of the sort option last applied: 0 is name ascending, 1 is name descending, 2 is
   * distance. It is passed to the sort dialog as its preselected entry and stays -1 until a sort
   * succeeds.
   */
  private int sortType = -1;
  /**
   * Created lazily by the name comparators and then shared by both of them.
   */
  private NaturalStringComparator m_NaturalStringComparator = null;

  private boolean isSelectMode = false;
  /**
   * Read in setupViews to turn off long press, so it must be set before the views are built. It
   * also makes onPageHidden set result 100 instead of opening the survey screen.
   */
  private boolean isReturnMode = false;

  public PointLibraryStakePointFragment(OperationListener listener) {
    super(listener);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_point_library;
  }

  @Override
  protected boolean isMultiSelect() {
    return true;
  }

  @Override
  protected int getQueryRequestCode() {
    // This code is handed to the query selector layout in setupViews.
    return 10222;
  }

  @Override
  public boolean hasQueryBar() {
    return true;
  }

  @Override
  protected int getDefaultFlags() {
    // Matches the 0x0001 flag that this fragment gives to every stake point it creates or edits.
    return 0x0001;
  }

  @Override
  protected void setupViews() {
    viewsReady = true;

    // The query selector offers All, Name and Code and starts on Name. applyQuery later reads the
    // selected id back to choose how the search key matches.
    CustomTextViewLayoutSelect layout =
        (CustomTextViewLayoutSelect) rootView.findViewById(R.id.linearLayout_Query);
    layout.setLabelVisibility(View.GONE);
    layout.addLabelWithId(
        AppUtils.getStringRes(R.string.string_all), PointQueryType.TYPE_QUERY_ALL.getValue());
    layout.addLabelWithId(
        AppUtils.getStringRes(R.string.string_name), PointQueryType.TYPE_QUERY_NAME.getValue());
    layout.addLabelWithId(
        AppUtils.getStringRes(R.string.string_code), PointQueryType.TYPE_QUERY_CODE.getValue());
    layout.selectById(PointQueryType.TYPE_QUERY_NAME.getValue());

    layout.setRequestCode(getQueryRequestCode());

    ((EditText) rootView.findViewById(R.id.editText_Select))
        .addTextChangedListener(
            new TextWatcher() {
              // Remembers the last key used for a reload, so an edit that leaves the text
              // unchanged does not start another background reload.
              String m_strOldKey = "";

              @Override
              public void onTextChanged(CharSequence s, int start, int before, int count) {}

              @Override
              public void beforeTextChanged(
                  CharSequence s, int start, int count, int after) {}

              @Override
              public void afterTextChanged(Editable s) {
                if (m_strOldKey.equals(getTextById(R.id.editText_Select))) {
                  return;
                }
                m_strOldKey = getTextById(R.id.editText_Select);
                reloadPoints();
              }
            });

    setClickListenerById(
        R.id.imageButton_Sort,
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            showSortDialog();
          }
        });
    setViewVisibility(R.id.imageButton_Sort, View.VISIBLE);

    setClickListenerById(R.id.button_Library, this);
    setClickListenerById(R.id.button_Import, this);
    setClickListenerById(R.id.button_Export, this);
    setViewVisibility(R.id.button_Library, View.VISIBLE);
    setViewVisibility(R.id.button_Restore, View.GONE);

    bindInputView(inputView);
    setupAdapter();
    // Long press depends on isReturnMode, so setReturnMode has to be called before the views are
    // set up.
    adapter.setLongPressEnabled(!isReturnMode);
    // Set true here. reloadPoints clears it, and markListReady sets it again.
    listReady = true;
  }

  @Override
  public void refreshData() {
    reloadPoints();
  }

  @Override
  public void markListReady() {
    listReady = true;
  }

  @Override
  public String getTitle() {
    return AppUtils.getStringRes(R.string.label_point_to_stakeout);
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
    // Only results that come back with code 998 are handled here. Any other result code, or an
    // unmatched request, falls through to the superclass.
    if (998 == resultCode) {
      // Result of openAddPoint: builds a new stake point from the returned extras, with
      // coordinates defaulting to 0, and appends it to the manager.
      if (0x00CB == requestCode && null != data)
      {
        PointElement pe = new PointElement();
        pe.pointName = data.getStringExtra("PointName");
        pe.x = data.getDoubleExtra("PointNorth", 0);
        pe.y = data.getDoubleExtra("PointEast", 0);
        pe.z = data.getDoubleExtra("PointHeight", 0);
        pe.symbolName = data.getStringExtra("PointCode");

        pe.flags = 0x0001;

        StakeoutManager.getInstance().addPoint(pe);
        reloadPoints();
        return;
      } else if (0x00EF == requestCode && null != data) {
        PointElement pe = pointList.get(data.getIntExtra("Position", -1));
        if (null != pe) {
          pe.pointName = data.getStringExtra("PointName");
          pe.x = data.getDoubleExtra("PointNorth", 0);
          pe.y = data.getDoubleExtra("PointEast", 0);
          pe.z = data.getDoubleExtra("PointHeight", 0);
          pe.symbolName = data.getStringExtra("PointCode");

          pe.flags = 0x0001;
          clearSelection2();
        }
        return;
      } else if (0x0106 == requestCode) {
        onRestorePoints(PointLibraryActivityV2.selectedPointIds);
        return;
      } else if (0x0101 == (requestCode & 0x0000FFFF) && null != data) {
        final int formatKeyId = data.getIntExtra("FormatKeyId", -1);
        final String strFolderPath = data.getStringExtra("RootPath");

        if (null != listener) {
          listener.setBusy(true);
        }

        new Thread(
                new Runnable() {
                  @Override
                  public void run() {
                    // The import runs off the UI thread. A failure reports onFinished(false), and
                    // success hands off to the listener's onImportDone.
                    boolean bResult =
                        StakePointFormat.getInstance()
                            .importFile(formatKeyId, strFolderPath);
                    if (!bResult) {
                      if (listener != null) {
                        listener.onFinished(false);
                      }
                      return;
                    }

                    if (listener != null) {
                      listener.onImportDone();
                    }
                  }
                })
            .start();

        return;
      }
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.button_Library:
        openPointLibrary();
        break;
      case R.id.button_Import:
        startImport();
        break;
      case R.id.button_Export:
        openExportActivity();
        break;
      default:
        super.onClick(view);
        break;
    }
  }

  @Override
  public void openAddPoint() {
    // Adding needs an open project. Without one the user sees a prompt and nothing is launched.
    if (!ProjectManager.getInstance().isOpened()) {
      AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_load_project));
      return;
    }

    // 获取下一个点号
    String strPointName0 =
        StringUtils.nextSerial(
            StakeoutManager.getInstance().getLastStakePointName(),
            PointSurveyConfig.getInstance().getPointNameAddStep());

    // Clears the static hand-off field before launching, so the add screen does not pick up a
    // point left over from an earlier visit.
    PointLibraryPointAddActivity.pendingPoint = null;
    Intent intent = new Intent();
    intent.setClass(getHostActivity(), PointLibraryPointAddActivity.class);
    intent.putExtra("PointLibrary", true);
    intent.putExtra("PointName", strPointName0);
    intent.putExtra("StakePoint", true);
    getHostActivity().startActivityForResult(intent, 0x00CB);
  }

  private void startImport() {
    if (!ProjectManager.getInstance().isOpened()) {
      AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_load_project));
      return;
    }

    Intent intent = new Intent();
    intent.putExtra("PointLibrary", true);
    // Both import activities are told to use the stake point data format. The result comes back
    // under request code 0x0101.
    intent.putExtra("DataFormatType", StakePointFormat.getInstance().getFormatType().getValue());

    // The V2 importer is used when the app setting enables it. It also receives the host intent's
    // "MxCadDataExport" flag, passed on under the name "MxCadDataImport".
    if (AppUtils.getAppSettings().isMxCadImportEnabled()) {
      intent.setClass(getHostActivity(), DataFormatImportActivityV2.class);
      intent.putExtra(
          "MxCadDataImport",
          getHostActivity().getIntent().getBooleanExtra("MxCadDataExport", false));
    } else {
      intent.setClass(getHostActivity(), DataFormatImportActivity.class);
    }

    getHostActivity().startActivityForResult(intent, 0x0101);
  }

  // 显示排序方式列表对话框
  private void showSortDialog() {
    final ArrayList<String> list = new ArrayList<>();
    list.add(AppUtils.getStringRes(R.string.label_sort_name_pos));
    list.add(AppUtils.getStringRes(R.string.label_sort_name_neg));
    // The distance option is offered only with a usable position, which makes it the third entry.
    // Its index 2 then matches case 2 in sortPoints.
    if (!AppUtils.isNoLocationMode()
        && LocationManager2.getInstance().isLocationValid()
        && LocationManager2.getInstance().getFixType() != FixType.FIX_TYPE_INVALID) {
      list.add(AppUtils.getStringRes(R.string.label_sort_dist_pos));
    }

    new CustomInputActivity.Builder(getContext())
        .setMode(2)
        .setValueList(list)
        .setTitle(getString(R.string.string_sort_type))
        .setSelectedIndex(sortType)
        .setResultListener(
            new CustomInputActivity.ResultListener() {
              @Override
              public void onResult(String value, int id) {
                sortPoints(id);
              }
            })
        .startActivity();
  }

  // 排序
  private void sortPoints(final int type) {
    if (null != listener) {
      listener.setBusy(false);
    }

    // The sort works on the list returned by getStakePoints. Afterwards reloadPoints rebuilds
    // pointList from getStakePoints, so the filtered view follows that list's order.
    ArrayList<PointElement> sourceList = StakeoutManager.getInstance().getStakePoints();

    Comparator<PointElement> comparator = null;
    switch (type) {
      case 0: // 从小到大
        comparator = new NameAscComparator();
        break;
      case 1: // 从大到小
        comparator = new NameDescComparator();
        break;
      // The location is checked again because the fix can change while the dialog is open. If the
      // fix is no longer usable, the method only notifies the listener and leaves both the order
      // and sortType as they were.
      case 2: // 距离从小到大
        if (AppUtils.isNoLocationMode()
            || !LocationManager2.getInstance().isLocationValid()
            || LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_INVALID) {
          if (null != listener) {
            listener.onSelectionChanged();
          }
          return;
        }

        tagNEhCoord localCoord = LocationManager2.getInstance().getCurrentCoord();
        for (PointElement pt : sourceList) {
          // The planar distance is stored in each point's size field as the sort key. For example,
          // a current position of N 100, E 100 and a point at x 103, y 104 give a size of 5.
          pt.size = GeoMath.distance2d(localCoord.getNorth(), localCoord.getEast(), pt.x, pt.y);
        }

        comparator = new DistanceDescComparator();
        break;
      default:
        if (null != listener) {
          listener.onSelectionChanged();
        }
        return;
    }

    // 排序完成
    sortType = type;

    Collections.sort(sourceList, comparator);

    if (null != listener) {
      listener.onSelectionChanged();
    }
    reloadPoints();
  }

  @Override
  protected void deleteItems(ArrayList<Integer> positionList) {
    // 从后往前删除，保证位置不变
    for (int i = positionList.size() - 1; i >= 0; --i) {
      // Progress counts up as positions are removed. With 4 positions it reports 25, 50, 75 and
      // then 100, and a false from onProgress stops any remaining deletions.
      if (null != listener
          && !listener.onProgress((positionList.size() - i) * 100 / positionList.size())) {
        break;
      }

      // Deleting from the highest index down only keeps the remaining positions valid if
      // positionList is in ascending order.
      int position = positionList.get(i).intValue();
      PointElement pe = pointList.get(position);

      // Each point is removed from the manager's list and from the visible pointList, so both stay
      // in step without a reload.
      StakeoutManager.getInstance().removeStakePoint(pe);

      pointList.remove(position);
    }
  }

  @Override
  protected void deleteItem(int position) {
    // A negative position, meaning nothing is selected, is ignored.
    if (position < 0) {
      return;
    }

    PointElement pe = pointList.get(position);

    StakeoutManager.getInstance().removeStakePoint(pe);

    pointList.remove(position);
  }

  @Override
  protected void setupAdapter() {
    try {
      // The adapter is created only once and wraps pointList itself. Later reloads refill that
      // same list instead of replacing the adapter.
      if (null == adapter) {
        adapter = new PointListAdapter2(getContext(), this, pointList);
      }
      listView.setAdapter(adapter);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void bindInputView(CustomInputView inputView) {
    super.bindInputView(inputView);

    // 用于输入查询关键字进行过滤
    bindInputViewById(R.id.editText_Select, inputView);
  }

  @Override
  public void onPageHidden() {
    {
      // Only acts when a row is selected. That point becomes the current stake point, with
      // stakeout switched off first.
      final int position = adapter.getSelectedPosition();
      if (position < 0) {
        return;
      }

      if (null != listener) {
        listener.setBusy(false);
      }

      PointElement pe = pointList.get(position);
      StakeoutConfig.getInstance().setStakeoutEnabled(false);

      boolean b = StakeoutManager.getInstance().selectStakePoint(pe);
      // If the manager does not accept the selection, the listener is told and the page stays
      // open.
      if (!b) {
        if (null != listener) {
          listener.onSelectionChanged();
        }
        return;
      }

      // In normal mode the survey screen opens in point stakeout mode. In return mode the host
      // gets result 100 instead, and the caller opens nothing.
      if (!isReturnMode) {
        Intent intent = new Intent(getHostActivity(), MainPointSurveyActivity.class);
        intent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_STAKEOUT_POINT.getValue());
        startActivity(intent);
      } else {
        getHostActivity().setResult(100);
      }

      // 关闭当前页面
      if (null != listener) {
        listener.onNothingToDo();
      } else {
        getHostActivity().finish();
      }
    }
  }

  @Override
  public void clearSelection2() {
    // A ready list is rebuilt, which drops any selection. If the list is still loading, only the
    // adapter's checks and selected row are cleared.
    if (listReady) {
      reloadPoints();
    } else {
      adapter.selectAll(false);
      adapter.setSelectedPosition(-1);
    }
  }

  @Override
  protected void exportPointList() {
    if (null != listener) {
      listener.setBusy(true);
    }

    // Export runs off the UI thread and ends with onExportReady, which receives a short preview
    // text and, for larger selections, a cache file path.
    final FunctionType type = FunctionType.TYPE_FUNCTION_STAKE_POINT_LIST;

    new Thread(
            new Runnable() {
              @Override
              public void run() {

                String strCacheFilePath = "";

                // 找到选中的菜单项
                ArrayList<Integer> selectedPosList = adapter.getCheckedItemIds();

                String strFullPrintString = "";
                for (int index = 0; index < selectedPosList.size(); ++index) {
                  // The size check runs before each point is added. Once the preview has grown
                  // past 256 characters, the remaining points go to a file in the project cache
                  // dir, named by the MD5 hex of the preview so far. If the preview only passes
                  // 256 with the last point, no file is written and the text holds every point.
                  if (strFullPrintString.length() > 256) {
                    strCacheFilePath =
                        StringUtils.format2(
                            "%s/%s",
                            ProjectManager.getInstance().getCacheDir(),
                            StringUtils.md5Hex(strFullPrintString));
                    break;
                  }

                  PointElement pt = pointList.get(selectedPosList.get(index));
                  String strAppendPrintString =
                      StringUtils.format2(
                          "%s,%s,%.4f,%.4f,%.4f\r\n",
                          StringUtils.quoteForCsv(pt.pointName),
                          StringUtils.quoteForCsv(pt.symbolName),
                          pt.x,
                          pt.y,
                          pt.z);

                  // Each record already ends in CRLF, and another CRLF is inserted between
                  // records, so the preview has a blank line between points.
                  if (!strFullPrintString.isEmpty()) {
                    strFullPrintString += "\r\n";
                  }
                  strFullPrintString += strAppendPrintString;
                }

                if (strCacheFilePath.length() > 0) {
                  SafeFileWriter sw = new SafeFileWriter(strCacheFilePath);
                  // The file receives every selected point from the start, not only the ones left
                  // out of the preview. The preview gets "......" lines to show it is cut short.
                  // If the file cannot be opened, the path is cleared and only the preview is
                  // sent.
                  if (sw.openForWrite()) {
                    strFullPrintString = strFullPrintString + "\r\n" + "......" + "\r\n......";

                    for (int index = 0; index < selectedPosList.size(); ++index) {
                      // Progress runs from 100/n up to 100. Cancelling stops writing, but the
                      // partial file is still committed and reported.
                      if (listener != null
                          && !listener.onProgress((index + 1) * 100 / selectedPosList.size())) {
                        break;
                      }

                      PointElement pt = pointList.get(selectedPosList.get(index));

                      String strAppendPrintString =
                          StringUtils.format2(
                              "%s,%s,%.4f,%.4f,%.4f\r\n",
                              StringUtils.quoteForCsv(pt.pointName),
                              StringUtils.quoteForCsv(pt.symbolName),
                              pt.x,
                              pt.y,
                              pt.z);

                      sw.writeString(strAppendPrintString);
                    }

                    sw.commit();
                  } else {
                    strCacheFilePath = "";
                  }
                }

                if (null != listener) {
                  listener.onExportReady(type, strFullPrintString, strCacheFilePath);
                }
              }
            })
        .start();
  }

  @Override
  protected void openExportActivity() {

    ArrayList<Integer> checkedItemIds = adapter.getCheckedItemIds();

    ArrayList<PointEntity> list = new ArrayList<PointEntity>();
    // With nothing checked, every point in the current filtered list is exported. The list is
    // handed over through the StakePointFormat singleton, which the export activity reads.
    if (checkedItemIds.size() > 0) {
      for (int i = 0; i < checkedItemIds.size(); ++i) {
        list.add(pointList.get(checkedItemIds.get(i)));
      }
    } else {
      for (int i = 0; i < pointList.size(); ++i) {
        list.add(pointList.get(i));
      }
    }

    StakePointFormat.getInstance().setPoints(list);

    Intent intent = new Intent();
    intent.setClass(getHostActivity(), DataFormatExportActivityV2.class);
    intent.putExtra(
        "MxCadDataExport",
        getHostActivity().getIntent().getBooleanExtra("MxCadDataExport", false));
    intent.putExtra("PointLibrary", true);
    intent.putExtra("DataFormatType", StakePointFormat.getInstance().getFormatType().getValue());
    getHostActivity().startActivity(intent);
  }

  @Override
  public void shareSelectedPoint() {
    // Shares one selected point as a single CSV line of name, code and x, y, z with four decimals
    // and no line ending.
    int position = adapter.getSelectedPosition();
    if (position < 0) {
      return;
    }

    PointEntity pe = pointList.get(position);
    if (null == pe) {
      return;
    }

    String strShareContent =
        StringUtils.format2(
            "%s,%s,%.4f,%.4f,%.4f",
            StringUtils.quoteForCsv(pe.pointName),
            StringUtils.quoteForCsv(pe.symbolName),
            pe.x,
            pe.y,
            pe.z);

    Intent intent = new Intent();
    intent.setClass(getHostActivity(), ShareDataUploadActivity.class);
    intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_STAKE_POINT_LIST.getCode());
    intent.putExtra("ShareContent", strShareContent);
    getHostActivity().startActivityForResult(intent, 0x013C);
  }

  @Override
  protected void openPointLibrary() {
    // The static result field is cleared before launch, so the 0x0106 result reads only ids chosen
    // in this visit.
    PointLibraryActivityV2.selectedPointIds = null;

    Intent intent = new Intent();
    intent.putExtra(
        "PointLibraryMode", PointLibraryMode.MODE_SELECT_STAKE_POINT_LIST.getValue());
    intent.setClass(getHostActivity(), PointLibraryActivityV2.class);
    getHostActivity().startActivityForResult(intent, 0x0106);
  }

  @Override
  protected void reloadPoints() {
    // Marks the list as not ready until markListReady is called. Until then, clearSelection2 only
    // clears the adapter instead of reloading.
    listReady = false;

    if (null != listener) {
      listener.setBusy(false);
    }

    new Thread(
            new Runnable() {
              @Override
              public void run() {
                // The query is applied on a background thread, and onReloadRequested lets the
                // listener refresh the adapter afterwards.
                applyQuery();

                if (null != listener) {
                  listener.onReloadRequested();
                }
              }
            })
        .start();
  }

  @Override
  public void saveAllPoints() {
    if (null != listener) {
      listener.setBusy(true);
    }

    new Thread(
            new Runnable() {
              @Override
              public void run() {

                // Progress 0 and then 1 cover loading the parsed points. The add loop then reports
                // 98*(i+1)/n+2. With 49 points, the first reports 4 and the last reports 100.
                if (null != listener) {
                  listener.onProgress(0);
                }

                ArrayList<PointEntity> sourceList = StakePointFormat.getInstance().getPoints();

                if (null != listener) {
                  listener.onProgress(1);
                }

                // check exists same name points
                boolean bExistSameNamePoint = false;

                // The duplicate name check compares every pair, so it runs only for fewer than
                // 5000 points. For larger imports it is skipped and every point is added.
                if (sourceList.size() < 5000) {
                  for (int i = 0; i < sourceList.size(); ++i) {
                    PointEntity point = sourceList.get(i);

                    // A point counts as a duplicate when its name is already a stake point or when
                    // it appears again later in the import list. One match cancels the whole
                    // import.
                    bExistSameNamePoint =
                        StakeoutManager.getInstance().hasStakePoint(point.pointName);
                    if (bExistSameNamePoint) {
                      break;
                    }

                    for (int index = i + 1; index < sourceList.size(); ++index) {
                      if (point.pointName.equals(sourceList.get(index).pointName)) {
                        bExistSameNamePoint = true;
                        break;
                      }
                    }

                    if (bExistSameNamePoint) {
                      break;
                    }
                  }
                }

                // if exists same name, cancel import
                if (!bExistSameNamePoint) {
                  for (int i = 0; i < sourceList.size(); ++i) {
                    if (null != listener) {
                      // 显示导入进度
                      if (!listener.onProgress(98 * (i + 1) / sourceList.size() + 2)) {
                        // Cancelling through onProgress stops adding points, but the points
                        // already added are still saved and reported as finished.
                        break;
                      }
                    }

                    PointElement pe = new PointElement();
                    pe.copyFrom(sourceList.get(i));
                    // A copy gets the stake point flag, so the parsed entity in StakePointFormat
                    // is not itself put into the manager.
                    pe.flags = 0x0001;

                    StakeoutManager.getInstance().addPoint(pe);
                  }

                  StakeoutManager.getInstance().saveStakePoints();

                  if (null != listener) {
                    listener.onFinished(true);
                  }

                  applyQuery();
                  if (null != listener) {
                    listener.onReloadRequested();
                  }
                } else {
                  if (null != listener) {
                    listener.onOperationFailed();
                  }
                }
              }
            })
        .start();
  }

  @Override
  public void saveAllPointsWithMode(final int mode) {
    if (null != listener) {
      listener.setBusy(true);
    }

    new Thread(
            new Runnable() {
              @Override
              public void run() {
                ArrayList<PointEntity> sourceList = StakePointFormat.getInstance().getPoints();

                for (int i = 0; i < sourceList.size(); ++i) {
                  // Uses the same 2 to 100 progress scale as saveAllPoints. Cancelling keeps the
                  // points added so far and still saves them.
                  if (listener != null
                      && !listener.onProgress((i + 1) * 98 / sourceList.size() + 2)) {
                    break;
                  }

                  PointElement pe = new PointElement();
                  pe.copyFrom(sourceList.get(i));
                  pe.flags = 0x0001;

                  // mode 0 skips the same name check
                  PointElement existPoint = null;
                  // For any non-zero mode, the first stake point with the same name is looked up
                  // in the manager's current list. Points added earlier in this same loop are
                  // therefore found too.
                  if (mode != 0) {
                    ArrayList<PointElement> stakePoints =
                        StakeoutManager.getInstance().getStakePoints();
                    for (int index = 0; index < stakePoints.size(); ++index) {
                      if (pe.pointName.equals(stakePoints.get(index).pointName)) {
                        existPoint = stakePoints.get(index);
                        break;
                      }
                    }
                  }

                  // When the name already exists and the mode is neither 1 nor 3 (for example 2),
                  // the incoming point is dropped.
                  if (null != existPoint) {
                    // mode 1 updates the existing point, mode 3 adds it under a new name
                    if (mode == 1) {
                      existPoint.copyFrom(pe);
                    } else if (mode == 3) {
                      String strNewName;
                      // Keeps applying increaseName, starting from the last stake point name,
                      // until it gives a name the manager does not already hold.
                      for (strNewName =
                              StringUtils.increaseName(
                                  StakeoutManager.getInstance().getLastStakePointName());
                          StakeoutManager.getInstance().hasStakePoint(strNewName);
                          strNewName = StringUtils.increaseName(strNewName)) {}
                      pe.pointName = strNewName;
                      StakeoutManager.getInstance().addPoint(pe);
                    }
                  } else {
                    StakeoutManager.getInstance().addPoint(pe);
                  }
                }

                StakeoutManager.getInstance().saveStakePoints();

                if (null != listener) {
                  listener.onFinished(true);
                }

                applyQuery();
                if (null != listener) {
                  listener.onReloadRequested();
                }
              }
            })
        .start();
  }

  @Override
  protected void onRestorePoints(ArrayList<Long> idList) {
    if (null != listener) {
      listener.setBusy(true);
    }

    new Thread(
            new Runnable() {
              @Override
              public void run() {
                // Read once before the loop. When it is true, the database stake state is left
                // alone and each point keeps the plain 0x0001 flag.
                boolean editingUnsavedPoint = StakeoutManager.getInstance().hasUnsavedStakePoint();

                for (int index = 0; index < idList.size(); ++index) {
                  if (listener != null
                      && !listener.onProgress((index + 1) * 100 / idList.size())) {
                    break;
                  }

                  PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(idList.get(index));

                  int flag = 0x0001;
                  if (!editingUnsavedPoint) {
                    if (null != pointRecord) {
                      // Keeps the record's sequence bits from 0x0010 upward and sets 0x0001 in
                      // place of the low four bits. For example, a sequence of 0x0023 gives
                      // 0x0021.
                      flag = flag | (pointRecord.sequence & 0xFFF0);
                    }

                    ProjectDatabase.getInstance().updateStakeState(idList.get(index), flag);
                  }

                  PointElement pe = new PointElement();
                  {
                    // The handle is the database point number. Later code uses a handle of 0 or
                    // more to read the record again from ProjectDatabase.
                    pe.setHandle(pointRecord.pointNumber);
                    pe.pointName = pointRecord.name;
                    pe.symbolName = pointRecord.code;
                    pe.attributeText = pointRecord.description;
                    pe.label = pointRecord.getLabel();
                    pe.pointType = pointRecord.getPointType();

                    tagNEhCoord coord = pointRecord.getNeCoord();
                    pe.x = coord.getNorth();
                    pe.y = coord.getEast();
                    pe.z = coord.getHeight();

                    pe.flags = flag;
                  }

                  StakeoutManager.getInstance().addPoint(pe);
                }
                // The current stake point is remembered before the selection is cleared. It is
                // selected again by handle after the query reruns, with stakeout switched off.
                CadEntity pe = StakeoutManager.getInstance().getCurrentStakePoint();

                StakeoutManager.getInstance().clearSelection();

                applyQuery();

                if (null != pe) {
                  StakeoutConfig.getInstance().setStakeoutEnabled(false);
                  StakeoutManager.getInstance().selectById(pe.getHandle());
                }

                if (null != listener) {
                  listener.onReloadRequested();
                }
              }
            })
        .start();
  }

  @Override
  protected void applyQuery() {
    // 当前查询类型
    int queryTypeId =
        ((CustomTextViewLayoutSelect) (rootView.findViewById(R.id.linearLayout_Query)))
            .getSelectedId();
    PointQueryType queryType = PointQueryType.fromValue(queryTypeId);

    // 查询关键字
    String strKey = getTextById(R.id.editText_Select);

    queryPoints(queryType, strKey);
  }

  @Override
  protected void queryPoints(PointQueryType queryType, String searchKey) {
    // Rebuilds the list in two passes: first elements whose isFilled3 is false, then those where
    // it is true. Each pass keeps the source order.
    pointList.clear();

    ArrayList<PointElement> sourcePointList = StakeoutManager.getInstance().getStakePoints();

    // 先添加未测量的点
    for (int i = 0; i < sourcePointList.size(); ++i) {
      PointElement element = sourcePointList.get(i);
      if (element.isFilled3()) {
        continue;
      }

      // An empty key keeps everything. A name query matches on the end of the name, so the key
      // "12" matches "A12" but not "120". A code query matches anywhere in the code, and All
      // accepts either match.
      if (searchKey.length() > 0) {
        if (queryType == PointQueryType.TYPE_QUERY_NAME
            || queryType == PointQueryType.TYPE_QUERY_ALL) {
          if (element.pointName.endsWith(searchKey)) {
            pointList.add(element);
            continue;
          }
        }

        if (queryType == PointQueryType.TYPE_QUERY_CODE
            || queryType == PointQueryType.TYPE_QUERY_ALL) {
          if (element.symbolName.indexOf(searchKey) >= 0) {
            pointList.add(element);
            continue;
          }
        }
      } else {
        pointList.add(element);
      }
    }

    // 再添加已经测量的点
    for (int i = 0; i < sourcePointList.size(); ++i) {
      PointElement element = sourcePointList.get(i);
      if (!element.isFilled3()) {
        continue;
      }

      if (searchKey.length() > 0) {
        if (queryType == PointQueryType.TYPE_QUERY_NAME
            || queryType == PointQueryType.TYPE_QUERY_ALL) {
          if (element.pointName.endsWith(searchKey)) {
            pointList.add(element);
            continue;
          }
        }

        if (queryType == PointQueryType.TYPE_QUERY_CODE
            || queryType == PointQueryType.TYPE_QUERY_ALL) {
          if (element.symbolName.indexOf(searchKey) >= 0) {
            pointList.add(element);
            continue;
          }
        }
      } else {
        pointList.add(element);
      }
    }
  }

  @Override
  public void navigateToPoint() {
    // Only handles a single selected row outside of point selecting. Everything else goes to the
    // superclass.
    if (isMultiSelect() && !isSelectingPoints()) {
      int position = adapter.getSelectedPosition();
      if (position < 0) {
        showMessageById(R.string.string_prompt_select_item);
        return;
      }

      PointElement pt = pointList.get(position);

      // Points with a database handle take their latitude and longitude from the stored record.
      // Manual points convert their local x, y, z through the current coordinate system.
      tagBLHCoord coord =
          pt.getHandle() >= 0
              ? ProjectDatabase.getInstance().getPointById(pt.getHandle()).getBlhCoord()
              : CoordSystemSetting.getInstance().nehToBlh(pt.x, pt.y, pt.z);

      try {
        Uri gmmIntentUri =
            Uri.parse("google.navigation:q=" + coord.getLatitude() + "," + coord.getLongitude());
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Google Maps turn-by-turn navigation is used unless local map mode is on or no app
        // resolves the intent. In those cases a generic geo: view is tried, and if nothing handles
        // it, nothing opens.
        if (!AppUtils.isLocalMapMode() && mapIntent.resolveActivity(getContext().getPackageManager()) != null) {
          mapIntent.setPackage("com.google.android.apps.maps");
          getContext().startActivity(mapIntent);
        }
        else {
          Uri geoUri = Uri.parse("geo:"+ coord.getLatitude() + "," + coord.getLongitude());
          mapIntent = new Intent(Intent.ACTION_VIEW, geoUri);
          if (mapIntent.resolveActivity(getContext().getPackageManager()) != null) {
            getContext().startActivity(mapIntent);
          }
        }
      } catch (Exception ex) {
      }

      // The selection is cleared whether or not a map app was launched, and errors from launching
      // are ignored.
      adapter.setSelectedPosition(-1);
        return;
    }

    super.navigateToPoint();
  }

  @Override
  protected void openPointEditor(int position) {
    if (position < 0) {
      return;
    }

    PointElement pe = pointList.get(position);

    // Points from the project database open the details screen through the static stakePoint
    // field. Manual points open the add screen in edit mode, and its result comes back as 0x00EF
    // with this position.
    if (pe.getHandle() >= 0) {
      StakePointDetailsActivity.stakePoint = ProjectDatabase.getInstance().getPointById(pe.getHandle());

      Intent intent = new Intent();
      intent.setClass(getHostActivity(), StakePointDetailsActivity.class);
      getHostActivity().startActivity(intent);
    } else {
      PointLibraryPointAddActivity.pendingPoint = null;
      Intent intent = new Intent();
      intent.setClass(getHostActivity(), PointLibraryPointAddActivity.class);
      intent.putExtra("PointLibrary", true);
      intent.putExtra("EditMode", true);
      intent.putExtra("StakePoint", true);
      intent.putExtra("Position", position);
      intent.putExtra("PointName", pe.pointName);
      intent.putExtra("PointNorth", pe.x);
      intent.putExtra("PointEast", pe.y);
      intent.putExtra("PointHeight", pe.z);
      intent.putExtra("PointCode", pe.symbolName);
      getHostActivity().startActivityForResult(intent, 0x00EF);
    }
  }

  @Override
  protected void refreshButtons() {
    super.refreshButtons();
    // The delete button reads Delete when the manager holds unsaved stake points and Remove
    // otherwise.
    setViewText(
        R.id.button_Delete,
        AppUtils.getStringRes(
            StakeoutManager.getInstance().hasUnsavedStakePoint()
                ? R.string.button_delete
                : R.string.button_remove));
  }

  @Override
  protected void onOkClicked() {}

  private class NameAscComparator implements Comparator<PointElement> {
    @Override
    public int compare(PointElement pt1, PointElement pt2) {
      // Both name comparators share one natural-order comparator, created on first use. The flag
      // passed to compareWithDirection picks the direction.
      if (null == m_NaturalStringComparator) {
        m_NaturalStringComparator = new NaturalStringComparator();
      }
      return m_NaturalStringComparator.compareWithDirection(pt1.pointName, pt2.pointName, true);
    }
  }

  private class NameDescComparator implements Comparator<PointElement> {
    @Override
    public int compare(PointElement pt1, PointElement pt2) {
      if (null == m_NaturalStringComparator) {
        m_NaturalStringComparator = new NaturalStringComparator();
      }
      return m_NaturalStringComparator.compareWithDirection(pt1.pointName, pt2.pointName, false);
    }
  }

  private class DistanceDescComparator implements Comparator<PointElement> {
    @Override
    public int compare(PointElement pt1, PointElement pt2) {
      // Orders by the distance stored in size by sortPoints, with the smaller distance first.
      if (pt2.size < pt1.size) {
        return 1;
      } else if (pt2.size > pt1.size) {
        return -1;
      } else {
        return 0;
      }
    }
  }

  public void setSelectMode(boolean isSelectMode) {
    this.isSelectMode = isSelectMode;
  }

  public void setReturnMode(boolean isReturnMode) {
    this.isReturnMode = isReturnMode;
  }

  @Override
  public void onItemSelected(int position) {
    // In select mode, tapping a row returns that point's name and x, y, z to the caller with
    // result 998 and then closes. A negative position does nothing.
    if (isSelectMode) {
      if (position >= 0) {
        PointEntity pe = pointList.get(position);

        Intent intent = new Intent();

        intent.putExtra("PointName", pe.pointName);
        intent.putExtra("PointNorth", pe.x);
        intent.putExtra("PointEast", pe.y);
        intent.putExtra("PointHeight", pe.z);

        getHostActivity().setResult(998, intent);

        if (null != listener) {
          listener.onNothingToDo();
        } else {
          getHostActivity().finish();
        }
      }
    } else {
      super.onItemSelected(position);
    }
  }
}
