/*
 * Shows the project's electric point ids in a grid and lets the user edit, delete and export them.
 * Ids come from the project database into pointIds, which the grid adapter also receives. Edits
 * pass a loaded record to the edit screen through its static editPointRecord field, and
 * onActivityResult reads it back. Export asks a file selector for a target path, writes a
 * comma-separated .dat file on a worker thread, and posts message 7 or 8 to messageHandler. That
 * handler then hides the waiting layout and may offer to share the file.
 */
package com.melvilor.survey.electric;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.PointType;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.custom.ElectricPointGridAdapter;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.record.PointRecord;

import java.io.File;
import java.util.ArrayList;

/**
 * 自定义电力对象库界面
 */
public class ElectricPointCustomLibraryActivity extends CommonGridBaseActivity {
  /**
   * Database ids of the listed points, in grid order. Positions from the adapter index into this
   * list, and reloadPointList refills it in place.
   */
  private ArrayList<Long> pointIds = new ArrayList<Long>();

  /**
   * Created on the activity's thread, so the export worker thread reports back here by message
   * code: 7 for success with the file path in the bundle, 8 for failure. Message 1 is posted
   * before export starts.
   */
  private Handler messageHandler =
      new Handler() {

        @Override
        public void handleMessage(Message msg) {
          switch (msg.what) {
            case 3: // 刷新点列表
              reloadPointList();
              break;

            case 1:
              onAdjustStateChanged(true);
              break;

            case 2:
              onAdjustStateChanged(false);
              break;

            case 7: // 导出点成功
              {
                ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);

                Bundle bundle = msg.getData();
                String sharePath = bundle.getString("FileSharePath");
                // Sharing is offered only for a non-empty path that is not on USB storage;
                // otherwise only a success message is shown.
                if (sharePath != null
                    && !UsbFileUtils.isUsbPath(sharePath)
                    && sharePath.length() > 0) {
                  LinearLayout linearLayoutMessage =
                      (LinearLayout)
                          getLayoutInflater()
                              .inflate(R.layout.layout_custom_affirm_dialog, null); // 动态布局文件
                  TextView textView = (TextView) linearLayoutMessage.findViewById(R.id.textView_Message);
                  textView.setText(R.string.string_prompt_export_file_and_share);

                  final CheckBox checkBox = (CheckBox) linearLayoutMessage.findViewById(R.id.checkBox_Affirm);
                  checkBox.setChecked(SettingsStore.getInstance().isExportShareApp());
                  checkBox.setText(getString(R.string.string_share_third_party_software));

                  MessageDialog dialog =
                      new MessageDialog(
                          ElectricPointCustomLibraryActivity.this,
                          linearLayoutMessage,
                          getString(R.string.string_prompt),
                          getString(R.string.button_yes),
                          getString(R.string.button_no));
                  dialog.setListener(
                      new MessageDialog.OnDialogButtonListener() {

                        @Override
                        public void onPositiveClick(View dialogView, DialogInterface dialog, int which) {
                          // The checkbox state is written back to settings, and saved, only when
                          // it differs from the stored value.
                          if (SettingsStore.getInstance().isExportShareApp()
                              != checkBox.isChecked()) {
                            SettingsStore.getInstance().setExportShareApp(checkBox.isChecked());
                            SettingsStore.getInstance().saveConfig(); // 回写参数设置文件
                          }

                          if (SettingsStore.getInstance().isExportShareApp()
                              != checkBox.isChecked()) {
                            SettingsStore.getInstance().setExportShareApp(checkBox.isChecked());
                            SettingsStore.getInstance().saveConfig(); // 回写参数设置文件
                          }

                          if (!SettingsStore.getInstance().isExportShareApp()) {
                            Intent intentShare = new Intent();
                            intentShare.setClass(
                                ElectricPointCustomLibraryActivity.this, ShareDataUploadActivity.class);
                            intentShare.putExtra(
                                "ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
                            intentShare.putExtra("ShareFilePath", sharePath);
                            startActivity(intentShare);
                          } else {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType(sharePath.endsWith(".jpg") ? "image/*" : "*/*");
                            intent.putExtra(
                                Intent.EXTRA_SUBJECT, getString(R.string.button_share)); // 选择页面标题
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            intent.putExtra(
                                Intent.EXTRA_STREAM, AppUtils.getUriForFile(ElectricPointCustomLibraryActivity.this, new File(sharePath)));
                            startActivity(Intent.createChooser(intent, getTitle())); // 设置页面标题
                          }
                        }

                        @Override
                        public void onNegativeClick(View view, DialogInterface dialog, int which) {}
                      });

                  dialog.showQuietly();
                } else {
                  showMessageById(R.string.string_prompt_export_file_succeed);
                }
              }

              break;

            case 8: // 导出点失败
              showMessageById(R.string.string_prompt_export_file_failed);
              ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
              break;

            default:
              break;
          }
        }
      };

  @Override
  protected int getLayoutId() {
    return R.layout.activity_electric_point_library;
  }

  @Override
  protected void onPrepareData() {}

  @Override
  protected void onRefreshView() {}

  @Override
  protected void onResumeData() {}

  protected void onPostInit() {}

  protected void onSetupListeners() {}

  @Override
  protected void initViews() {
    setViewVisibility(R.id.button_Export, View.VISIBLE);
    setViewVisibility(R.id.button_Add, View.GONE);
    setViewVisibility(R.id.button_OK, View.GONE);
    setViewVisibility(R.id.linearLayout_DisplayMode, View.GONE);

    // The custom function index is the survey data type code minus the custom type code. For
    // example, a type code two above SURVEY_TYPE_CUSTOM selects custom function 2. The title is
    // set only when that function exists.
    ElectricSurveyItem surveyItem =
        ElectricFunctionLibrary.getInstance()
            .getCustomFunction(
                ElectricLineConfig.getInstance().getSurveyDataType().getCode()
                    - ElectricSurveyType.SURVEY_TYPE_CUSTOM.getCode());
    if (surveyItem != null) {
      setTitleText(StringUtils.format2("%s-%s", getString(R.string.string_electric_point), surveyItem.getName()));
    }

    // The adapter is built once over pointIds. If construction throws, the method returns before
    // the grid gets an adapter or the list is loaded.
    try {
      if (adapter == null) {
        adapter = new ElectricPointGridAdapter(this, this, pointIds);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }

    gridView.setAdapter(adapter);
    reloadPointList();
  }

  @Override
  protected void deleteItem(int position) {
    // The point is only marked deleted in the database, then dropped from the in-memory list at
    // the same position.
    long pointId = pointIds.get(position);

    ProjectDatabase.getInstance().markPointDeleted(pointId);

    pointIds.remove(position);
  }

  @Override
  protected void deleteItems(ArrayList<Integer> positions) {
    // Ids are collected before any removal, because removing by position would shift later
    // entries. With ids [10,20,30,40] and positions [1,3], removing index 1 first would leave
    // index 3 out of range.
    ArrayList<Long> pointIdsSave = new ArrayList<>();

    for (int i = 0; i < positions.size(); i++) {
      long pointId = pointIds.get(positions.get(i));
      pointIdsSave.add(pointId);
    }

    for (int i = 0; i < pointIdsSave.size(); i++) {
      ProjectDatabase.getInstance().markPointDeleted(pointIdsSave.get(i));

      // The element is a Long, so this removes by value, not by index.
      pointIds.remove(pointIdsSave.get(i));
    }

    adapter.setSelectedPosition(-1);
  }

  @Override
  protected void editItem(int position) {
    // Negative positions, where nothing is selected, are ignored.
    if (position < 0) return;

    long pointId = pointIds.get(position);
    // The record is handed over through a static field rather than the intent. onActivityResult
    // reads it back and clears it after every edit request.
    ElectricPointCustomEditActivity.editPointRecord =
        ProjectDatabase.getInstance().loadPointRecord(pointId, false, true);

    Intent intent = new Intent();
    intent.putExtra("Position", position);
    intent.setClass(this, ElectricPointCustomEditActivity.class);
    startActivityForResult(intent, R.id.button_Edit);
  }

  @Override
  protected void onExport() {

    Intent intent = new Intent(this, FileSelectActivity.class);

    ArrayList<String> fileFormatList = new ArrayList<String>();
    fileFormatList.add(StringUtils.format2("%s(*.dat)", getString(R.string.string_electric_survey_data)));
    intent.putExtra("InputNameEnable", true);
    // The start folder is the project export directory for the geo app id and the general export
    // directory otherwise. Only the .dat format is offered.
    if (AppId.APP_ID_SURVEY_FOR_GEO == AppUtils.getAppId()) {
      intent.putExtra(
              "RootPath", ProjectManager.getInstance().getProjectExportDir()); // 起始路径
    }
    else{
      intent.putExtra("RootPath", ProjectManager.getInstance().getExportDir()); // 起始路径
    }
    intent.putStringArrayListExtra("FileFormatList", fileFormatList);

    this.startActivityForResult(intent, R.id.button_Export);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are handled only when the result code is 998 and data is present; the request code
    // tells which screen returned.
    if (998 == resultCode) {
      if (data != null) {
        if (requestCode == R.id.button_Add) {
          reloadPointList();
        } else if (requestCode == R.id.button_Edit) {
          PointRecord pointRecord = null;
          int nPointType = data.getIntExtra("PointType", 0);
          // Only survey point types take the edited record from the static field. It is then
          // written to the database and the selection is cleared.
          if (PointType.fromCode(nPointType).isSurvey()) {
            pointRecord = ElectricPointCustomEditActivity.editPointRecord;
            ElectricPointCustomEditActivity.editPointRecord = null;
          }

          if (pointRecord != null) {
            ProjectDatabase.getInstance().updatePoint(pointRecord);
            adapter.setSelectedPosition(-1);
          }
        } else if (requestCode == R.id.button_Export) {
          // The selected path is used directly as the output file name. Exporting runs off the UI
          // thread, and the outcome comes back as message 7 or 8 carrying the same path.
          final String rootPath = data.getStringExtra("RootPath");
          messageHandler.sendEmptyMessage(1);
          new Thread(
                  new Runnable() {
                    @Override
                    public void run() {

                      boolean bResult = exportPoints(rootPath);

                      Bundle bundle = new Bundle();
                      bundle.putString("FileSharePath", rootPath);

                      Message message = new Message();
                      message.what = bResult ? 7 : 8;
                      message.setData(bundle);
                      messageHandler.sendMessage(message);
                    }
                  })
              .start();
        }
      }
    }

    // 编辑结束后清除待编辑点
    if (requestCode == R.id.button_Edit) {
      // Cleared here whatever the result code, so an edit that returns without result still leaves
      // no record in the static field.
      ElectricPointCustomEditActivity.editPointRecord = null;
    }
  }

  // 导出点
  private boolean exportPoints(String fileName) {
    // Each listed id is loaded with the flags true, true and kept only if its attachment is an
    // ElectricCustomList, which writeCsvFile casts to.
    ArrayList<PointRecord> outputPoints = new ArrayList<PointRecord>();
    for (int i = 0; i < pointIds.size(); i++) {
      PointRecord pointRecord = ProjectDatabase.getInstance().loadPointRecord(pointIds.get(i), true, true);
      if (pointRecord != null && pointRecord.attachment != null && pointRecord.attachment instanceof ElectricCustomList) {
        outputPoints.add(pointRecord);
      }
    }

    // No exportable points, or a path not ending in .dat (checked case-insensitively), means
    // failure, and no file is written.
    if (outputPoints.size() <= 0) {
      return false;
    }

    if (fileName.toLowerCase().endsWith(".dat")) {
      return writeCsvFile(outputPoints, fileName);
    }

    return false;
  }

  private void reloadPointList() {
    // Clearing and refilling keeps the same list instance that was given to the adapter. Selection
    // is reset because old positions no longer apply.
    pointIds.clear();
    pointIds.addAll(ProjectDatabase.getInstance().getElectricPointIds());
    adapter.setSelectedPosition(-1);
  }

  /**
   * 将电力点坐标及各个属性值以逗号分隔写入文件
   *
   * @param pointRecords 导出的点
   * @param fileName     保存文件的路径
   */
  private boolean writeCsvFile(ArrayList<PointRecord> pointRecords, String fileName) {
    // Uses the same custom function index as the title. Without a function there are no column
    // headers, so the export fails.
    ElectricSurveyItem statiCustomFunction =
        ElectricFunctionLibrary.getInstance()
            .getCustomFunction(
                ElectricLineConfig.getInstance().getSurveyDataType().getCode()
                    - ElectricSurveyType.SURVEY_TYPE_CUSTOM.getCode());

    if (statiCustomFunction == null) {
      return false;
    }

    SafeFileWriter out = new SafeFileWriter(fileName);

    // If the file cannot be opened, nothing is written and false is returned. commit is called
    // only after the header and every row are written.
    if (out.openForWrite()) {
      // 写文件头
      String line =
          StringUtils.format2("%s,%s,%s,%s,%s,",
              StringUtils.quoteForCsv(statiCustomFunction.getPrimaryEntityText()),
              getString(R.string.string_northing),
              getString(R.string.string_easting),
              getString(R.string.string_elevation),
              StringUtils.quoteForCsv(statiCustomFunction.getSecondaryEntityText()));

      // Primary and secondary entities already have fixed columns, so they are skipped. With 5
      // entities, primary 0 and secondary 1, columns for entities 2, 3 and 4 follow. Every line
      // ends with a comma before CRLF.
      for (int i = 0; i < statiCustomFunction.getEntityCount(); i++) {
        if (i == statiCustomFunction.getPrimaryIndex()
            || i == statiCustomFunction.getSecondaryIndex()) {
          continue;
        }

        line += StringUtils.format2("%s,", StringUtils.quoteForCsv(statiCustomFunction.getEntityText(i)));
      }

      line += "\r\n";
      out.writeStringWithCharset(line, SettingsStore.getInstance().getDefaultTextEncoding());

      for (int j = 0; j < pointRecords.size(); j++) {
        PointRecord pointRecord = pointRecords.get(j);

        ElectricCustomList customList = (ElectricCustomList) pointRecord.attachment;
        tagNEhCoord fixPosition = pointRecord.getNeCoord();

        // Rows follow the header order: the description under the primary entity, then north, east
        // and height, then the title under the secondary entity.
        String output =
            StringUtils.format2("%s,%s,%s,%s,%s,",
                StringUtils.quoteForCsv(customList.getDescription()),
                StringUtils.formatDefault(fixPosition.getNorth()),
                StringUtils.formatDefault(fixPosition.getEast()),
                StringUtils.formatDefault(fixPosition.getHeight()),
                StringUtils.quoteForCsv(customList.getTitle()));

        for (int i = 0; i < statiCustomFunction.getEntityCount(); i++) {
          if (i == statiCustomFunction.getPrimaryIndex()
              || i == statiCustomFunction.getSecondaryIndex()) {
            continue;
          }
          // names is read by entity index, so it must hold an entry for each entity index below
          // getEntityCount.
          output += StringUtils.format2("%s,", customList.names.get(i));
        }

        output += "\r\n";
        out.writeStringWithCharset(output, SettingsStore.getInstance().getDefaultTextEncoding());
      }

      out.commit();
      return true;
    }

    return false;
  }

  @Override
  public void onItemClick(int position) {
    // In selection mode a tap toggles the item; otherwise it opens the edit screen.
    if (adapter.isSelectionMode()) {
      adapter.toggleItem(position);
    } else {
      editItem(position);
    }
  }

  public void onEmptyAction() {
  }

  @Override
  public void onItemLongClick(int position) {
  }
}
