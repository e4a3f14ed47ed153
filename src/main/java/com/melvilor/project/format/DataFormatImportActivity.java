/*
 * Lets the user pick a data category and a saved import format, choose a file, and load it into
 * project stores such as the point database, line stakeout, control points or code libraries.
 * initContent fills the category selector, and each selection loads a DataFormat into
 * importConfig, rebuilds the parameter panel and refreshes the format list. onOkClick opens
 * FileSelectActivity, and onActivityResult then does one of two things. When started without a
 * format type it imports on a worker thread and reports through messageHandler; otherwise it
 * returns the chosen format id and path to its caller. The selected list position is kept in
 * SharedPreferences per format type.
 */
package com.melvilor.project.format;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.custom.FormatListAdapter;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.tagControlPointItem;
import com.melvilor.lineroadlib.tagPolylineItem;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.correct.ControlPointStore;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.stakeout.LineStakeout;

import java.io.File;
import java.util.ArrayList;

import app.cad.element.PointEntity;

public class DataFormatImportActivity extends CommonGridBaseActivity {
  /**
   * Comes from the DataFormatType extra; FORMAT_TYPE_NULL means the import runs inside this
   * activity, while any other type means the choice is handed back to the caller.
   */
  private FormatType formatType = FormatType.FORMAT_TYPE_NULL;

  /**
   * Holds only the selectable entries of importConfig and is backed by the adapter, so adapter
   * positions index into this list rather than into importConfig.
   */
  private ArrayList<FormatSetting> importList = new ArrayList<>();

  /**
   * Stays null until the category selector's listener assigns it, and every later use reads it.
   */
  private DataFormat importConfig = null;

  /**
   * Worker threads post numeric codes here. 1 and 2 switch onAdjustStateChanged on and off, 5
   * reports success and closes, 6 reports failure and stays open, and 7 asks whether to keep going
   * despite duplicate point names.
   */
  private Handler  messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          onAdjustStateChanged(true);
          break;
        case 2:
          onAdjustStateChanged(false);
          break;
        case 5:
          showMessageById(R.string.string_prompt_import_file_succeed);
          onAdjustStateChanged(false);
          finish();
          break;
        case 6:
          showMessageById(R.string.note_import_fail);
          onAdjustStateChanged(false);
          break;
        case 7:
          onAdjustStateChanged(false);

          new MessageDialog(AppUtils.currentActivity, R.string.string_prompt,
              R.string.string_prompt_point_name_repetition_prompt, R.string.button_continue, R.string.button_cancel).setListener(new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveClick(View v, DialogInterface dialog, int which) {
              // Continuing saves the records already parsed by SurveyFormatImporter without
              // reading the file again; cancelling does nothing, so nothing is inserted and the
              // activity stays open.
              saveRecordsInBackground();
            }

            @Override
            public void onNegativeClick(View v, DialogInterface dialog, int which) {}
          }).showQuietly();
          break;
      }
    }
  };

  @Override
  protected int getLayoutId() {
    return R.layout.activity_data_format_import;
  }

  @Override
  protected void onItemMove(int index) {}

  @Override
  protected void onItemsSelected(ArrayList<Integer> listIndex) {}

  @Override
  protected void onItemDelete(int index) {}

  @Override
  public void onItemClick(int index) {
  }

  @Override
  public void onDataChanged() {

  }

  /**
   * Parses rootPath with the importer matching the selected category and format nFormatKeyId, then
   * writes the parsed items to that category's store. The return value is the parser's result,
   * except that an already registered code library returns true at once. Called from the worker
   * thread in onActivityResult.
   */
  private boolean importData(int nFormatKeyId, String rootPath) {
    boolean bResult = false;

    CustomTextViewLayoutSelect listLayoutDataType = (CustomTextViewLayoutSelect) findViewById(R.id.listLayout_DataType);

    switch (FormatType.fromValue(listLayoutDataType.getSelectedId())) {
      case FORMAT_TYPE_SURVEY_DATA_IMPORT:
        bResult = SurveyFormatImporter.getInstance().applyValue(nFormatKeyId, rootPath);
        ArrayList<PointRecord> listImportData = SurveyFormatImporter.getInstance().getPointRecords();

        for (int i = 0; i < listImportData.size(); i++) {
          PointRecord pointData = listImportData.get(i);
          ProjectDatabase.getInstance().insertPoint(pointData);
        }
        break;

      case FORMAT_TYPE_LINE_DATA: {
        bResult = LineFormat.getInstance().applyValue(nFormatKeyId, rootPath);
        ArrayList<tagPolylineItem> listLineItem = LineFormat.getInstance().getPolylineItems();

        // When reset is checked, each segment's mileage becomes a running total that starts at the
        // start mileage field; otherwise the mileage read from the file is kept.
        boolean bResetMileage = getCheckedState(R.id.checkButton_ResetMileage);
        double m = getProjectDoubleValue(R.id.editText_StartMileage);

        for (int i = 0; i < listLineItem.size(); i++) {
          tagPolylineItem item = listLineItem.get(i);

          if (bResetMileage) {
            item.setMileage(m);
            // Adds the plan length of the segment, ignoring height. For example, a start of 100
            // and a first segment from (0,0) to (3,4) give it 100 and the next segment 105.
            m += Math.sqrt(Math.pow(item.getEndNorth() - item.getStartNorth(), 2.0) + Math.pow(item.getEndEast() - item.getStartEast(), 2.0));
          }
          LineStakeout.getInstance().addItem(item);
        }
        LineStakeout.getInstance().save();
        break;
      }

      case FORMAT_TYPE_POINT_DATA:
        bResult = PointFormatHandler.getInstance().applyValue(nFormatKeyId, rootPath);

        ArrayList<tagPolylineItem> listLineItems = new ArrayList<>();

        ArrayList<PointEntity> listPoint = PointFormatHandler.getInstance().getPoints();

        // 从数据源中读取点,并转换成线路
        double m = getProjectDoubleValue(R.id.editText_StartMileage);

        // Joins consecutive points, so n points give n-1 segments named like "A_B". With fewer
        // than two points no segment is made, but LineStakeout is still saved.
        for (int i = 0; i < listPoint.size() - 1; i++) {
          PointEntity point0 = listPoint.get(i);
          PointEntity point1 = listPoint.get(i + 1);

          tagPolylineItem itemLine = new tagPolylineItem();
          itemLine.setName(TextFormat.format2("%s_%s", point0.pointName, point1.pointName));

          // The point's x is stored as north and y as east.
          itemLine.setStartNorth(point0.x);
          itemLine.setStartEast(point0.y);
          itemLine.setStartHeight(point0.z);

          itemLine.setEndNorth(point1.x);
          itemLine.setEndEast(point1.y);
          itemLine.setEndHeight(point1.z);

          itemLine.setMileage(m);

          itemLine.setStartName(point0.pointName);
          itemLine.setEndName(point1.pointName);

          m += Math.sqrt(Math.pow(itemLine.getEndNorth() - itemLine.getStartNorth(), 2.0) + Math.pow(itemLine.getEndEast() - itemLine.getStartEast(), 2.0));

          listLineItems.add(itemLine);
        }

        for (int i = 0; i < listLineItems.size(); i++) {
          LineStakeout.getInstance().addItem(listLineItems.get(i));
        }
        LineStakeout.getInstance().save();
        break;

      case FORMAT_TYPE_CONTROL_POINT_DATA: {
        bResult = ControlPointFormat.getInstance().applyValue(nFormatKeyId, rootPath);
        // Control points are stored only when parsing succeeded; a fresh ControlPointStore gathers
        // them and saveControlPoints persists them.
        if (bResult) {
          ArrayList<tagControlPointItem> listLineItem2 = ControlPointFormat.getInstance().getItems();
          ControlPointStore coordFile = new ControlPointStore();
          for (int i = 0; i < listLineItem2.size(); i++) {
            coordFile.add(listLineItem2.get(i));
          }
          coordFile.saveControlPoints();
        }
        break;
      }

      case FORMAT_TYPE_CODE_IMPORT:
        // A library already registered under this path is not imported again, and this counts as
        // success.
        if (null != CodeLibraryManager.getInstance().findLibrary(rootPath)) {
          return true;
        }

        File f = new File(rootPath);
        String strName = f.getName();
        // Strips only the last extension, so "roads.v2.cdb" becomes "roads.v2". A name whose only
        // dot is at position 0 is kept whole.
        if (strName.indexOf('.') > 0) {
          strName = strName.substring(0, strName.lastIndexOf('.'));
        }

        bResult = CodeFormat.getInstance().applyValue(nFormatKeyId, rootPath);
        if (bResult) {
          ArrayList<CadEntity> listLineItem2 = CodeFormat.getInstance().getRecords();

          CodeLibrary codeLibrary = new CodeLibrary();

          codeLibrary.setCodes(listLineItem2);
          codeLibrary.name = strName;
          // CDB files are referenced in place, with an "@" prefix replacing the project directory
          // when the file lies inside it. Other formats are written out as a new .cdb under "@/".
          if (FormatType2.fromValue(nFormatKeyId) == FormatType2.FormatType_CODE_CDB) {
            if (rootPath.indexOf(CodeFormat.getInstance().getProjectDirectory()) == 0) {
              codeLibrary.path = "@" + rootPath.substring(CodeFormat.getInstance().getProjectDirectory().length());
            } else {
              codeLibrary.path = rootPath;
            }
          } else {
            codeLibrary.path = TextFormat.format2("@/%s.cdb", strName);
            int nSameIndex = 0;
            // Picks the first free name by testing getPath(): if "roads.cdb" exists it tries
            // "roads_1.cdb", then "roads_2.cdb", and so on.
            while (new File(codeLibrary.getPath()).exists()) {
              codeLibrary.path = TextFormat.format2("@/%s_%d.cdb", strName, ++nSameIndex);
            }
            codeLibrary.save();
          }
          codeLibrary.clearAll();
          CodeLibraryManager.getInstance().addLibrary(codeLibrary);
          // The manager's library list is saved right after the new library is added.
          CodeLibraryManager.getInstance().saveLibraries();
        }
        break;

      default:
        ;
    }

    return bResult;
  }

  /**
   * Runs after the user accepts duplicate names. It inserts every parsed survey record without the
   * duplicate check, posting 1 before the work and 5 after it.
   */
  private void saveRecordsInBackground() {
    new Thread(new Runnable() {
      public void run() {
        messageHandler.sendEmptyMessage(1);

        ArrayList<PointRecord> listImportData = SurveyFormatImporter.getInstance().getPointRecords();

        for (int i = 0; i < listImportData.size(); i++) {
          PointRecord pointData = listImportData.get(i);
          ProjectDatabase.getInstance().insertPoint(pointData);
        }

        messageHandler.sendEmptyMessage(5);
      }
    }).start();
  }

  /**
   * Must run after importConfig is set. Entries not marked selectable are left out of the list.
   */
  private void refreshSelectedItems() {
    importList.clear();
    for (int i = 0; i < importConfig.getItemCount(); ++i) {
      FormatSetting formatRecord = importConfig.getItem(i);
      if (formatRecord.selectable) {
        importList.add(formatRecord);
      }
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  protected void initContent() {
    // If the adapter cannot be set up, the method returns before the list and selector are
    // configured.
    try {
      if (null == adapter) {
        adapter = new FormatListAdapter(this, this, importList);
      }
      ((FormatListAdapter) adapter).setClearOnSelect(true);
      adapter.startSelectionMode(true);

    } catch (Exception e1) {
      e1.printStackTrace();
      return;
    }

    super.listView.setAdapter(adapter);
    super.listView.setOnTouchListener(null);

    // 读取页面传入参数
    Intent intent = getIntent();
    // A missing extra falls back to FORMAT_TYPE_NULL, which is the in-activity import mode.
    formatType = FormatType.fromValue(intent.getIntExtra("DataFormatType", FormatType.FORMAT_TYPE_NULL.getValue()));

    // 初始化选择器
    CustomTextViewLayoutSelect listLayoutDataType = (CustomTextViewLayoutSelect) findViewById(R.id.listLayout_DataType);
    // Line import offers a line file or a coordinate file. A specific type hides the selector and
    // gives it that single entry. No type shows all five categories.
    if (formatType == FormatType.FORMAT_TYPE_LINE_DATA_IMPORT) {
      listLayoutDataType.setVisibility(View.VISIBLE);
      listLayoutDataType.addLabelWithId(getString(R.string.string_import_line_file), FormatType.FORMAT_TYPE_LINE_DATA.getValue());
      listLayoutDataType.addLabelWithId(getString(R.string.string_import_coordinate_file), FormatType.FORMAT_TYPE_POINT_DATA.getValue());
    } else if (formatType != FormatType.FORMAT_TYPE_NULL) {
      listLayoutDataType.setVisibility(View.GONE);
      listLayoutDataType.addLabelWithId(formatType.getDisplayName(), formatType.getValue());
    } else {
      listLayoutDataType.setVisibility(View.VISIBLE);
      listLayoutDataType.addLabelWithId(FormatType.FORMAT_TYPE_SURVEY_DATA_IMPORT.getDisplayName(), FormatType.FORMAT_TYPE_SURVEY_DATA_IMPORT.getValue());
      listLayoutDataType.addLabelWithId(FormatType.FORMAT_TYPE_LINE_DATA.getDisplayName(), FormatType.FORMAT_TYPE_LINE_DATA.getValue());
      listLayoutDataType.addLabelWithId(FormatType.FORMAT_TYPE_POINT_DATA.getDisplayName(), FormatType.FORMAT_TYPE_POINT_DATA.getValue());
      listLayoutDataType.addLabelWithId(FormatType.FORMAT_TYPE_CONTROL_POINT_DATA.getDisplayName(), FormatType.FORMAT_TYPE_CONTROL_POINT_DATA.getValue());
      listLayoutDataType.addLabelWithId(FormatType.FORMAT_TYPE_CODE_IMPORT.getDisplayName(), FormatType.FORMAT_TYPE_CODE_IMPORT.getValue());
    }

    // Each selection replaces importConfig and re-wires the parameter button. It then rebuilds the
    // parameter rows, shows or hides the mileage widgets and refreshes the format list.
    listLayoutDataType.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
      @Override
      public void onSelected(View v, String strLabel, int nResID) {
        importConfig = DataFormat.forFormatType(FormatType.fromValue(nResID));

        CustomTextViewListLayout listLayoutSubParam = (CustomTextViewListLayout) findViewById(R.id.listLayout_ImportParam);
        listLayoutSubParam.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(DataFormatImportActivity.this, FormatParamEditActivity.class);

            // Transect formats also carry their sort flag and height-difference mode to the
            // editor, which sends them back in onActivityResult.
            intent.putExtra("TransectFormat", importConfig.getFormatType() == FormatType.FORMAT_TYPE_TRANSECT_IMPORT);

            intent.putExtra("LengthUnitType", importConfig.getLengthUnit().getValue());
            intent.putExtra("AngleFormatType", importConfig.getBaseCoordSystem().getIndex());

            if (importConfig.getFormatType() == FormatType.FORMAT_TYPE_TRANSECT_IMPORT) {
              intent.putExtra("OffsetSort", TransectFormat.getInstance().isEditable());
              intent.putExtra("HeightDiffType", TransectFormat.getInstance().getScale());
            }

            startActivityForResult(intent, R.id.listLayout_ImportParam);
          }
        });

        listLayoutSubParam.clearItems();
        listLayoutSubParam.addTextItem(getString(R.string.string_system_unit), importConfig.getLengthUnit().getDisplayName());
        listLayoutSubParam.addTextItem(getString(R.string.string_angle_format), importConfig.getBaseCoordSystem().getLabel());

        // The parameter panel is shown only when the format allows appending; transect rows are
        // added to it either way.
        listLayoutSubParam.setVisibility(importConfig.isAppendAllowed() ? View.VISIBLE : View.GONE);
        if (importConfig.getFormatType() == FormatType.FORMAT_TYPE_TRANSECT_IMPORT) {
          listLayoutSubParam.addTextItem(getString(R.string.string_sort_type), getString(TransectFormat.getInstance().isEditable() ? R.string.string_sort : R.string.string_not_sort));
          listLayoutSubParam.addTextItem(getString(R.string.string_height_diff_type),
              getString(TransectFormat.getInstance().getScale() == 1 ? R.string.string_display_bar_relative_middle : R.string.string_display_bar_relative_pre_point));
        }

        setViewVisibility(R.id.checkButton_ResetMileage, importConfig.getFormatType() == FormatType.FORMAT_TYPE_LINE_DATA ? View.VISIBLE : View.GONE);

        // Because && binds tighter than ||, start mileage shows when the selector is visible and
        // the type is either point data, or line data with reset checked. For example, line data
        // with reset unchecked hides it.
        if (((CustomTextViewLayoutSelect) findViewById(R.id.listLayout_DataType)).getVisibility() == View.VISIBLE
            && (importConfig.getFormatType() == FormatType.FORMAT_TYPE_POINT_DATA
                || importConfig.getFormatType() == FormatType.FORMAT_TYPE_LINE_DATA
                    && getCheckedState(R.id.checkButton_ResetMileage))) {
          setViewVisibility(R.id.editText_StartMileage, View.VISIBLE);
        } else {
          setViewVisibility(R.id.editText_StartMileage, View.GONE);
        }

        refreshSelectedItems();

      }
    });

    // importConfig is read a few lines below and in finish; it is assigned only by the select
    // listener above.
    listLayoutDataType.selectById(formatType.getValue());


    ((CustomCheckButton) findViewById(R.id.checkButton_ResetMileage)).setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
      @Override
      public void onCheckedChanged(Button v, boolean bChecked) {
        // Start mileage is hidden only when reset is unchecked and the type is not point data.
        setViewVisibility(R.id.editText_StartMileage,
            (!bChecked && importConfig.getFormatType() != FormatType.FORMAT_TYPE_POINT_DATA) ? View.GONE : View.VISIBLE);
      }
    });

    // 恢复上次编辑记录值
    SharedPreferences settings = getSharedPreferences("Format_Config", 0);
    // The key includes the format type value, such as "ImportSelectedItem3", so each type
    // remembers its own choice; the default 0 selects the first entry.
    int nSelectedItem = settings.getInt(TextFormat.format2("ImportSelectedItem%d", importConfig.getFormatType().getValue()), 0);
    adapter.setSelectedPosition(nSelectedItem);
  }

  @Override
  protected void onAddClick() {
    // Opens the format manager for import formats of the current type; on return the list is
    // rebuilt whatever the result code.
    Intent intent = new Intent(this, FormatManageActivity.class);
    intent.putExtra("ExportFormat", false);
    intent.putExtra("DataFormatType", importConfig.getFormatType().getValue());

    startActivityForResult(intent, R.id.button_Add);
  }

  @Override
  protected void onEditClick() {

  }

  @Override
  protected void onDeleteClick() {

  }

  @Override
  protected void onSelectAllClick() {

  }

  @Override
  protected void onRefreshClick() {

  }

  @Override
  protected void onOkClick() {
    // A negative position means no format is selected.
    int selectedIndex = adapter.getSelectedPosition();
    if (selectedIndex < 0) {
      showMessageById(R.string.string_prompt_select_import_format);
      return;
    }
    FormatSetting formatRecord = (FormatSetting) adapter.getItem(selectedIndex);
    if (null == formatRecord) {
      return;
    }

    // 用fileFormatList中的值做过滤，文件后缀名
    String strFileExtention = "";
    String[] splits;
    splits = formatRecord.fileType.getExtension(false).split(",");
    if (null != splits) {
      for (int i = 0; i < splits.length; ++i) {
        if (!splits[i].isEmpty()) {
          if (!strFileExtention.isEmpty()) {
            strFileExtention += ",";
          }
          strFileExtention += ("*." + splits[i]);
        }
      }
    }

    Intent intent = new Intent();
    // The file picker starts in the project directory. onActivityResult later reads FormatKeyId
    // and RootPath from the intent it returns.
    intent.putExtra("RootPath", importConfig.getProjectDirectory());

    ArrayList<String> fileFormatList = new ArrayList<>();
    fileFormatList.add(TextFormat.format2("%s(%s)", formatRecord.label, strFileExtention));

    intent.putExtra("DataFormatType", importConfig.getFormatType().getValue());
    intent.putExtra("DataFormatString", formatRecord.toString());
    intent.putExtra("FormatKeyId", formatRecord.index);
    intent.putStringArrayListExtra("FileFormatList", fileFormatList);

    // 弹出文件选择框
    intent.setClass(this, FileSelectActivity.class);
    startActivityForResult(intent, R.id.button_OK);
  }

  /**
   * Stores the selected position under the current type's key before closing; this also runs when
   * the handler finishes after a successful import. commit writes synchronously.
   */
  @Override
  public void finish() {
    // 存储选中的格式项
    SharedPreferences settings = getSharedPreferences("Format_Config", 0);
    SharedPreferences.Editor editCodeFormatConfig = settings.edit();
    editCodeFormatConfig.putInt(TextFormat.format2("ImportSelectedItem%d", importConfig.getFormatType().getValue()), adapter.getSelectedPosition());
    editCodeFormatConfig.commit();

    super.finish();
  }

  @Override
  public boolean isShowTitleBar() {
    return false;
  }

  /**
   * Result code 998 is treated as acceptance, the same code this activity sets when returning its
   * own result.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // 选择结果处理
    if (resultCode == 998 && intent != null) {
      // Hands the result to the widget mapped from the request code, if that widget is a text or
      // angle layout.
      View view = findViewById(CustomTextViewLayout.mapId(requestCode));
      if (null != view && view instanceof CustomTextViewLayout) {
        ((CustomTextViewLayout) view).handleIntent(intent);
      }
      else if (null != view && view instanceof CustomAngleEditTextLayout) {
        ((CustomAngleEditTextLayout) view).applyIntent(intent);
      }
    }


    // Returning from the format manager always refreshes the list, since formats may have been
    // added.
    if (requestCode == R.id.button_Add) {
      refreshSelectedItems();
    } else if (resultCode == 998) {

      if (R.id.listLayout_ImportParam == requestCode && intent != null) {
        // Missing extras fall back to degrees-minutes-seconds and meters.
        importConfig.setBaseCoordSystem(AngleFormat2.fromIndex(
            intent.getIntExtra("AngleFormatType", AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_dms.getIndex())));
        importConfig.setLengthUnit(UnitType.fromValue(intent.getIntExtra("LengthUnitType", UnitType.UNIT_TYPE_METER.getValue())));

        CustomTextViewListLayout listLayoutSubParam = (CustomTextViewListLayout) findViewById(R.id.listLayout_ImportParam);
        listLayoutSubParam.clearItems();
        listLayoutSubParam.addTextItem(getString(R.string.string_system_unit), importConfig.getLengthUnit().getDisplayName());
        listLayoutSubParam.addTextItem(getString(R.string.string_angle_format), importConfig.getBaseCoordSystem().getLabel());

        if (importConfig.getFormatType() == FormatType.FORMAT_TYPE_TRANSECT_IMPORT) {
          TransectFormat.getInstance().setEditable(intent.getBooleanExtra("OffsetSort", false));
          TransectFormat.getInstance().setScale(intent.getIntExtra("HeightDiffType", 1));
          listLayoutSubParam.addTextItem(getString(R.string.string_sort_type), getString(TransectFormat.getInstance().isEditable() ? R.string.string_sort : R.string.string_not_sort));
          listLayoutSubParam.addTextItem(getString(R.string.string_height_diff_type),
              getString(TransectFormat.getInstance().getScale() == 1 ? R.string.string_display_bar_relative_middle : R.string.string_display_bar_relative_pre_point));
        }
      } else if (R.id.button_OK == requestCode && intent != null) {
        String filePath = intent.getStringExtra("RootPath");

        // In-activity mode imports on a worker thread; otherwise the chosen format id and file are
        // passed back to the caller.
        if (formatType == FormatType.FORMAT_TYPE_NULL) {
          final int nFormatKeyId = intent.getIntExtra("FormatKeyId", -1);

          new Thread(new Runnable() {
            public void run() {
              // Posts 1 before any work. Each path then ends by posting 5, 6 or 7, and all three
              // call onAdjustStateChanged(false).
              messageHandler.sendEmptyMessage(1);

              boolean bResult = true;

              CustomTextViewLayoutSelect listLayoutDataType = (CustomTextViewLayoutSelect) findViewById(R.id.listLayout_DataType);

              switch (FormatType.fromValue(listLayoutDataType.getSelectedId())) {
                case FORMAT_TYPE_SURVEY_DATA_IMPORT:
                  bResult = SurveyFormatImporter.getInstance().applyValue(nFormatKeyId, filePath);
                  if (!bResult) {
                    messageHandler.sendEmptyMessage(6);
                    break;
                  }

                  ArrayList<PointRecord> listImportData = SurveyFormatImporter.getInstance().getPointRecords();

                  // A name clashes if it already exists as a stakeout point or appears again later
                  // in the file. For names A, B, A the clash is found at i=0, j=2. The first clash
                  // stops both loops.
                  boolean bNameRepetition = false;
                  for (int i = 0; i < listImportData.size(); i++) {
                    PointRecord pointData = listImportData.get(i);

                    // 0. 和库里的点做比较
                    if (StakeoutManager.getInstance().hasStakeoutPoint(pointData.name)) {
                      bNameRepetition = true;
                      break;
                    }

                    // 1. 和后面的点做比较
                    for (int j2 = i + 1; j2 < listImportData.size(); j2++) {
                      PointRecord comparePoint = listImportData.get(j2);
                      if (pointData.name.equals(comparePoint.name)) {
                        bNameRepetition = true;
                        break;
                      }
                    }
                    if (bNameRepetition) {
                      break;
                    }
                  }

                  // On a clash nothing is inserted yet; code 7 lets the user continue through
                  // saveRecordsInBackground.
                  if (bNameRepetition) {
                    messageHandler.sendEmptyMessage(7);
                    break;
                  }

                  for (int i = 0; i < listImportData.size(); i++) {
                    PointRecord pointData = listImportData.get(i);
                    ProjectDatabase.getInstance().insertPoint(pointData);
                  }

                  messageHandler.sendEmptyMessage(5);
                  break;

                default:
                  // All other categories go through importData, and its boolean picks success or
                  // failure.
                  bResult = importData(nFormatKeyId, filePath);

                  messageHandler.sendEmptyMessage(bResult ? 5 : 6);
              }
            }
          }).start();
        } else {
          Intent data = new Intent();

          // The format id is -1 when the picker did not return one; 998 tells the caller a choice
          // was made.
          data.putExtra("FormatKeyId", intent.getIntExtra("FormatKeyId", -1));
          data.putExtra("RootPath", filePath);
          setResult(998, data);
          finish();
        }
      }
    }
  }
}
