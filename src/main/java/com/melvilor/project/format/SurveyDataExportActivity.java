/*
 * Lets the user pick survey-data export formats, a target folder, a file name and a name prefix,
 * then produces one file or a folder of files on a background thread. initView loads formatConfig
 * for the survey-data export type, fills the list with its selectable items and restores the
 * previously checked items from SharedPreferences. finish writes the checked items back to
 * SharedPreferences. startExport validates the input, fixes the prefix in exportPrefix and checks
 * for name clashes before calling exportFiles, which must come after it because the worker thread
 * reads that prefix. The worker posts message 7 or 8 to messageHandler, which hides progress and
 * either reports the result or offers to share the single exported file.
 */
package com.melvilor.project.format;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.custom.FormatListAdapter;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class SurveyDataExportActivity extends CommonGridBaseActivity {
  /**
   * Only the selectable FormatSetting entries of formatConfig; passed to the adapter in initView,
   * and reloadSelectedItems clears and refills this same list object.
   */
  ArrayList<FormatSetting> selectedItems = new ArrayList<>();
  /**
   * Null until initView assigns it; every later method dereferences it without a check.
   */
  private DataFormat formatConfig = null;
  /**
   * Set by startExport and read by the export thread, so the existence check and the export build
   * the same name even when the prefix holds the current date and time.
   */
  private String exportPrefix = "";

  @SuppressLint("HandlerLeak")
  Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          showProgress(true);
          break;

        // Success: a null, empty or USB path only shows the success prompt; a multi-file export
        // always sends an empty path, so only a single exported file on local storage leads to the
        // share dialog.
        case 7:
          {
            showProgress(false);
            final String filePath = msg.getData().getString("FileSharePath");
            if (null == filePath || UsbFileUtils.isUsbPath(filePath) || filePath.length() <= 0) {
              showPrompt(R.string.string_prompt_export_file_succeed);
              break;
            }

            LinearLayout checkView =
                (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
            ((TextView) checkView.findViewById(R.id.textView_Message)).setText(
                R.string.string_prompt_export_file_and_share);

            final CheckBox checkBox = (CheckBox) checkView.findViewById(R.id.checkBox_Affirm);
            // The checkbox starts from the stored share preference, letting the user change it in
            // the same dialog.
            checkBox.setChecked(SoftwareSettings.getInstance().isExportShareApp());
            checkBox.setText(getString(R.string.string_share_third_party_software));

            new MessageDialog(SurveyDataExportActivity.this, checkView, getString(R.string.string_prompt),
                getString(R.string.button_yes), getString(R.string.button_no))
                .setListener(new MessageDialog.OnDialogButtonListener() {
                  @Override
                  public void onPositiveClick(View view, DialogInterface dialog, int which) {
                    // The preference is saved only when the checkbox value differs from the stored
                    // one.
                    if (SoftwareSettings.getInstance().isExportShareApp() != checkBox.isChecked()) {
                      SoftwareSettings.getInstance().setExportShareApp(checkBox.isChecked());
                      SoftwareSettings.getInstance().saveConfig();
                    }

                    // With the preference off, the file goes to ShareDataUploadActivity with the
                    // file function code; with it on, the system chooser below is shown instead.
                    if (!SoftwareSettings.getInstance().isExportShareApp()) {
                      Intent myIntent = new Intent();
                      myIntent.setClass(SurveyDataExportActivity.this, ShareDataUploadActivity.class);
                      myIntent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
                      myIntent.putExtra("ShareFilePath", filePath);
                      startActivity(myIntent);
                      return;
                    }

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("*/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The file is attached as a URI from AppUtils.getFileUri rather than as a raw
                    // path.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(SurveyDataExportActivity.this, new File(filePath)));
                    startActivity(Intent.createChooser(shareIntent, getTitle()));
                    return;
                  }

                  @Override
                  public void onNegativeClick(View view, DialogInterface dialog, int which) {
                    return;
                  }
                }).showDialog();
          }
          break;

        // Failure: shows the failure prompt and hides progress, with no share option.
        case 8:
          showPrompt(R.string.string_prompt_export_file_failed);
          showProgress(false);
          break;
      }
    }
  };

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_data_format_export;
  }

  @Override
  protected void onItemSelected(int position) {

  }

  @Override
  protected void onSelectionChanged(ArrayList<Integer> selectedItems) {

  }

  @Override
  protected void onItemRemoved(int position) {

  }

  @Override
  protected void onClearSelection() {

  }

  @Override
  protected void onMoveUpClick() {

  }

  @Override
  protected void onMoveDownClick() {

  }

  @Override
  protected void onDeleteClick() {

  }

  @Override
  public void onPageChanged(int currentPage) {

  }

  @Override
  public void onDataChanged() {

  }

  @Override
  public boolean allowsBackNavigation() {
    return false;
  }

  @Override
  protected void initView() {
    // The custom input view is bound to the file-name field only when the layout contains it and
    // the settings report support.
    CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
    if (null != inputViewCustom && SoftwareSettings.getInstance().isSupported()) {
      setInputView(R.id.editText_FileName, inputViewCustom);
    }

    // Loaded first because the path field, the parameter list and the saved-selection key all read
    // from it.
    formatConfig = DataFormat.forFormatType(FormatType.FORMAT_TYPE_SURVEY_DATA_EXPORT);
    String exportPath = formatConfig.getExportFolder();

    CustomTextViewLayoutFilePath customTextViewLayoutFilePath_ExportPath =
        (CustomTextViewLayoutFilePath) findViewById(R.id.editText_FilePath);
    customTextViewLayoutFilePath_ExportPath.setSupportUsbStorage(true);
    customTextViewLayoutFilePath_ExportPath.isValidText(exportPath);
    // Creates the default export folder if it does not exist yet.
    FileStorageUtils.ensureDirectory(exportPath);

    CustomTextViewLayoutSelect customTextViewLayoutSelectCustom_Prefix =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelectCustom_Prefix);
    customTextViewLayoutSelectCustom_Prefix.addLabelWithId(getString(R.string.string_null), 0);
    customTextViewLayoutSelectCustom_Prefix.addLabelWithId(getString(R.string.label_project_name), 1);
    customTextViewLayoutSelectCustom_Prefix.addLabelWithId(getString(R.string.label_operator), 2);
    customTextViewLayoutSelectCustom_Prefix.addLabelWithId(getString(R.string.string_attribute_style_date), 3);
    customTextViewLayoutSelectCustom_Prefix.addLabelWithId(getString(R.string.string_attribute_style_datetime), 4);
    // Defaults to ID 1, so a new export is prefixed with the project name unless the user changes
    // it.
    customTextViewLayoutSelectCustom_Prefix.selectById(1);

    CustomTextViewListLayout listLayout_ExportParam =
        (CustomTextViewListLayout) findViewById(R.id.listLayout_ExportParam);
    listLayout_ExportParam.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Sends the current unit and angle format; the editor's answer arrives in onActivityResult
        // under this list's ID as request code.
        final Intent intent = new Intent(SurveyDataExportActivity.this, FormatParamEditActivity.class);
        intent.putExtra("LengthUnitType", formatConfig.getLengthUnit().getValue());
        intent.putExtra("AngleFormatType", formatConfig.getBaseCoordSystem().getIndex());
        startActivityForResult(intent, R.id.listLayout_ExportParam);
      }
    });

    listLayout_ExportParam.clearItems();
    listLayout_ExportParam.addTextItem(getString(R.string.string_system_unit), formatConfig.getLengthUnit().getDisplayName());
    listLayout_ExportParam.addTextItem(getString(R.string.string_angle_format), formatConfig.getBaseCoordSystem().getLabel());

    // The adapter is created only once; if setup throws, initView returns before the list gets its
    // adapter and before the saved selection is restored.
    try {
      if (null == adapter) {
        adapter = new FormatListAdapter(this, this, selectedItems);
      }

      ((FormatListAdapter) adapter).setShowUnits(true);
      adapter.startSelectionMode(true);
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }

    listView.setAdapter(adapter);
    listView.setOnTouchListener(null);

    // 加载可选的格式项
    reloadSelectedItems();

    // Checked IDs are stored as a comma-separated list under "SelectedItem" plus the format type
    // value; for example "2,5" leads to toggleItem(2) and toggleItem(5).
    SharedPreferences sharedPreferences = getSharedPreferences("Format_Config", Activity.MODE_PRIVATE);
    String selectedItemIndexList =
        sharedPreferences.getString(TextFormat.formatString("SelectedItem%d", formatConfig.getFormatType().getValue()), "");

    DelimitedRecord delimitedRecord = new DelimitedRecord();
    for (int i = 0, length = delimitedRecord.split(selectedItemIndexList, ","); i < length; ++i) {
      adapter.toggleItem(delimitedRecord.getInt(i));
    }
  }

  // get List<FormatSetting> selectedItems
  private void reloadSelectedItems() {
    // Rebuilds the list from formatConfig, keeping only selectable items, then clears the
    // highlighted row, since the old position may point at a different item now.
    selectedItems.clear();
    for (int i = 0; i < formatConfig.getItemCount(); ++i) {
      FormatSetting formatSetting = formatConfig.getItem(i);
      if (formatSetting.selectable) {
        selectedItems.add(formatSetting);
      }
    }

    adapter.setSelectedPosition(-1);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Returning from the format manager reloads the list whatever the result code, as formats may
    // have been added or removed there.
    if (requestCode == R.id.button_Add) {
      reloadSelectedItems();
    }

    // Parameters are applied only for result code 998 with data; missing extras fall back to
    // degrees-minutes-seconds and meters, and the summary rows are rebuilt to match.
    if (998 == resultCode) {
      // 改变格式参数
      if (requestCode == R.id.listLayout_ExportParam && null != data) {
        formatConfig.setBaseCoordSystem(AngleFormat2.fromIndex(data.getIntExtra("AngleFormatType",
            AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_dms.getIndex())));
        formatConfig.setLengthUnit(
            UnitType.fromValue(data.getIntExtra("LengthUnitType", UnitType.UNIT_TYPE_METER.getValue())));

        CustomTextViewListLayout listLayout_ExportParam =
            (CustomTextViewListLayout) findViewById(R.id.listLayout_ExportParam);
        listLayout_ExportParam.clearItems();
        listLayout_ExportParam.addTextItem(getString(R.string.string_system_unit),
            formatConfig.getLengthUnit().getDisplayName());
        listLayout_ExportParam.addTextItem(getString(R.string.string_angle_format),
            formatConfig.getBaseCoordSystem().getLabel());
      }
    }
  }

  @Override
  protected void openFormatManager() {
    // The export flag and format type tell the manager which format list to edit; the button_Add
    // request code makes onActivityResult reload the list.
    Intent intent = new Intent(this, FormatManageActivity.class);
    intent.putExtra("ExportFormat", true);
    intent.putExtra("DataFormatType", formatConfig.getFormatType().getValue());
    startActivityForResult(intent, R.id.button_Add);
  }

  @Override
  protected void startExport() {
    // At least one format must be checked before anything is built or written.
    ArrayList<Integer> selectedItemIDs = adapter.getCheckedItemIds();
    if (selectedItemIDs.size() <= 0) {
      showPrompt(R.string.string_prompt_select_export_format);
      return;
    }

    CustomTextViewLayoutSelect customTextViewLayoutSelectCustom_Prefix =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelectCustom_Prefix);

    // 文件名前缀
    int strPrefixID = customTextViewLayoutSelectCustom_Prefix.getSelectedId();
    String strPrefix = "";
    // IDs 0 to 4 match the labels added in initView; 0 leaves the prefix empty. The prefix is
    // kept for exportFiles, so the export uses the same name as the existence check here.
    if (1 == strPrefixID) {
      strPrefix = ProjectManager.getInstance().getProjectName();
    } else if (2 == strPrefixID) {
      strPrefix = ProjectManager.getInstance().getOperator();
    }

    // yyyyMMdd gives an eight-digit prefix and yyyyMMddHHmmss a fourteen-digit one, so a name N
    // becomes the digits followed by N.
    if (3 == strPrefixID) {
      strPrefix = TextFormat.formatDate("yyyyMMdd", Calendar.getInstance().getTime());
    }

    if (4 == strPrefixID) {
      strPrefix = TextFormat.formatDate("yyyyMMddHHmmss", Calendar.getInstance().getTime());
    }
    exportPrefix = strPrefix;

    // An empty name is allowed only when a prefix exists, in which case the prefix alone names the
    // output.
    if (strPrefix.isEmpty() && isInputEmpty(R.id.editText_FileName)) {
      showPrompt(R.string.string_prompt_input_name_null);
      return;
    }

    String strFileName = getViewText(R.id.editText_FileName);
    // The name becomes a path segment, so line breaks and '/' are rejected to keep it one segment
    // inside the chosen folder.
    if (TextFormat.containsLineBreak(strFileName) || strFileName.contains("/")) {
      showPrompt(R.string.string_prompt_name_error);
      return;
    }

    String strFilePathName;
    // One checked format that is not a shapefile type writes a single file; several formats or
    // either shapefile type write into a folder named prefix plus name. For folder F, prefix P and
    // name N the single file is F/PN.<extension>.
    if (1 == selectedItemIDs.size() && (Integer) selectedItemIDs.get(0) != FileFormatType.FormatType_SHP_BLH.getValue()
        && (Integer) selectedItemIDs.get(0) != FileFormatType.FormatType_SHP_NEh.getValue()) {
      FormatSetting formatSetting = (FormatSetting) adapter.getItem((Integer) selectedItemIDs.get(0));

      strFilePathName = TextFormat.formatString("%s/%s%s.%s", getViewText(R.id.editText_FilePath), strPrefix,
          getViewText(R.id.editText_FileName), formatSetting.fileType.getExtension(true));
      // An existing file may be replaced: the positive button deletes it and starts the export,
      // the negative button leaves everything unchanged.
      if (new File(strFilePathName).exists()) {
        new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_export_file_exist,
            R.string.button_replace, R.string.button_cancel).setListener(new MessageDialog.OnDialogButtonListener() {
              @Override
              public void onPositiveClick(View view, DialogInterface dialog, int which) {
                new File(strFilePathName).delete();
                exportFiles();
              }

              @Override
              public void onNegativeClick(View view, DialogInterface dialog, int which) {
                return;
              }
            }).showDialog();
        return;
      }
    } else {
      strFilePathName =
          TextFormat.formatString("%s/%s%s", getViewText(R.id.editText_FilePath), strPrefix, getViewText(R.id.editText_FileName));
      // 目录是否存在
      if (new File(strFilePathName).exists()) {
        showPrompt(R.string.string_prompt_export_directory_exist);
        return;
      }

      FileStorageUtils.ensureDirectory(strFilePathName);
    }

    exportFiles();
  }

  private void exportFiles() {
    // The checked IDs are read here, on the calling thread, before the worker starts.
    final ArrayList<Integer> selectedItemIDs = adapter.getCheckedItemIds();

    new Thread(new Runnable() {
      @Override
      public void run() {
        // 文件名前缀
        String strPrefix = exportPrefix;

        // Starts false so an export with no successful format reports failure.
        boolean bResult = false;

        // Stays empty for folder exports, which makes the handler skip the share dialog.
        String filePath = "";

        if (1 == selectedItemIDs.size() && (Integer) selectedItemIDs.get(0) != FileFormatType.FormatType_SHP_BLH.getValue()
            && (Integer) selectedItemIDs.get(0) != FileFormatType.FormatType_SHP_NEh.getValue()) {
          FormatSetting formatSetting = (FormatSetting) adapter.getItem((Integer) selectedItemIDs.get(0));

          filePath = TextFormat.formatString("%s/%s%s.%s", getViewText(R.id.editText_FilePath), strPrefix,
              getViewText(R.id.editText_FileName), formatSetting.fileType.getExtension(true));
          // The single-file result is whatever validateValue returns for this format index and
          // path.
          bResult = formatConfig.validateValue(formatSetting.index, filePath);
        } else {
          // 循环导出多个文件
          for (int i = 0; i < selectedItemIDs.size(); ++i) {
            FormatSetting formatSetting = (FormatSetting) adapter.getItem((Integer) selectedItemIDs.get(i));
            String strFilePathName = TextFormat.formatString("%s/%s%s/%s.%s", getViewText(R.id.editText_FilePath), strPrefix,
                getViewText(R.id.editText_FileName), formatSetting.label, formatSetting.fileType.getExtension(true));

            // Each format gets F/PN/<label>.<extension>; with |= the folder export counts as a
            // success if at least one format succeeds.
            bResult |= formatConfig.validateValue(formatSetting.index, strFilePathName);
          }
        }

        Bundle bundle = new Bundle();
        bundle.putString("FileSharePath", filePath);

        // 消息通知导出结果
        Message message = new Message();
        // 7 is handled as success and 8 as failure by messageHandler.
        message.what = bResult ? 7 : 8;
        message.setData(bundle);
        messageHandler.sendMessage(message);
      }
    }).start();

    // 通知进行中
    showProgress(true);

  }

  @Override
  public void finish() {
    // While the custom input view is visible, closing first just hides it and keeps the activity
    // open.
    View layoutTempName = findViewById(R.id.inputViewCustom);
    if (null != layoutTempName && layoutTempName.getVisibility() == View.VISIBLE) {
      layoutTempName.setVisibility(View.GONE);
      return;
    }

    ArrayList<Integer> selectedItemIDs = adapter.getCheckedItemIds();

    // Joins the checked IDs as "3,7,12", the format initView splits on commas when restoring.
    String selectedItemIndexList = "";
    for (int i = 0; i < selectedItemIDs.size(); ++i) {
      if (0 == i) {
        selectedItemIndexList = TextFormat.formatInt(selectedItemIDs.get(i));
      } else {
        selectedItemIndexList += TextFormat.formatString(",%d", selectedItemIDs.get(i));
      }
    }

    SharedPreferences sharedPreferences = getSharedPreferences("Format_Config", Activity.MODE_PRIVATE);
    SharedPreferences.Editor prefEditor = sharedPreferences.edit();
    prefEditor.putString(TextFormat.formatString("SelectedItem%d", formatConfig.getFormatType().getValue()), selectedItemIndexList);
    // commit writes synchronously, so the selection is stored before the activity closes.
    prefEditor.commit();

    // Clears the record IDs held by the shared ShapefileExporter instance before leaving.
    ShapefileExporter.getInstance().clearRecordIds();

    super.finish();
  }
}
