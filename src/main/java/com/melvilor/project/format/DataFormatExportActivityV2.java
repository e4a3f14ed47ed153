/*
 * Drives an Android export screen that sends survey points and CAD map layers out through a
 * DataFormat manager chosen from the intent's DataFormatType. initContent builds every control
 * from that manager, the Format_Config preferences and intent extras, and updateFormatViews shows
 * only the controls that the stored FormatSetting supports. An export runs in stages:
 * confirmExport copies the visible options into the manager and saves them, exportWithFilePath
 * loads the point selection on a worker thread, and startExport runs validateValue for the chosen
 * format key on another thread. Worker threads report back by posting message codes to
 * messageHandler, which drives the waiting overlay, the progress text and the share prompt.
 */
package com.melvilor.project.format;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppConfig;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.FileUtil;
import com.melvilor.base.PointType;
import com.melvilor.base.SplitParser;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomDialog;
import com.melvilor.base.widget.ConfirmDialog;
import com.melvilor.base.widget.CustomCheckBoxListLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomDateTimeSelectPicker;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutEdit;
import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.cad.mxcad.MxCadExportActivity;
import com.melvilor.cad.symbol.PointStyleView;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.cloud.FunctionType;
import com.melvilor.layer.wfs.WfsMapUploadActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.PointDataStore;
import com.melvilor.project.data.PointQueryType;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.control.NetworkEvents;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Background Runnables post their outcome to messageHandler as Message codes. That Handler is
 * built with the no-argument constructor while the activity is being created, so it is bound to
 * the main looper and handleMessage runs on the UI thread.
 */
public class DataFormatExportActivityV2 extends CommonEventBaseActivity {
  /**
   * Set in initContent and replaced when a different format is picked. Its getType() value is part
   * of the ExportFormatKeyId preference key, and a ShapefileExporter instance switches on the
   * layer, type and date filter controls. Every method that reads it assumes initContent has
   * already run.
   */
  private DataFormat formatManager = null;

  /**
   * Back navigation happens in stages. A visible custom input panel is closed first and the screen
   * stays open. While the waiting overlay is up the call is ignored, so the screen cannot be
   * closed while an export is in progress.
   */
  @Override
  public void finish() {
    View inputView = findViewById(R.id.inputViewCustom);
    if (inputView != null && inputView.getVisibility() == View.VISIBLE) {
      inputView.setVisibility(View.GONE);
      return;
    }

    View waittingView = findViewById(R.id.waittingLayout);
    if (waittingView != null && waittingView.getVisibility() == View.VISIBLE) {
      return;
    }

    // The ShapefileExporter singleton is released only when this screen used it. Other managers
    // hold no shared point state here.
    if (formatManager instanceof ShapefileExporter) {
      ShapefileExporter.getInstance().clearRecordIds();
    }

    super.finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // mapId turns the request code back into the id of the picker view that started it. For the
    // text height and symbol size pickers, a value under 0.0001 means automatic sizing: the label
    // is replaced by the auto-adjust text and free editing is turned off. Any larger value turns
    // editing back on.
    int editTextId = CustomTextViewLayout.mapId(requestCode);
    if (editTextId == R.id.layoutSelectEdit_TextHeight) {
      CustomTextViewLayoutSelectEdit inputViewItem =
          (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelectEdit_TextHeight);

      if (inputViewItem.getUnitDoubleValue() < 0.0001) {
        inputViewItem.setValueText(AppConfig.getString(R.string.string_auto_adjust));
      }

      inputViewItem.setEditEnabled(inputViewItem.getUnitDoubleValue() > 0.0001);
    } else if (CustomTextViewLayout.mapId(requestCode) == R.id.layoutSelectEdit_SymbolSize) {
      CustomTextViewLayoutSelectEdit inputViewItem =
          (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelectEdit_SymbolSize);

      if (inputViewItem.getUnitDoubleValue() < 0.0001) {
        inputViewItem.setValueText(AppConfig.getString(R.string.string_auto_adjust));
      }

      inputViewItem.setEditEnabled(inputViewItem.getUnitDoubleValue() > 0.0001);
    }

    // The branches below run only for result code 998 with a returned Intent; any other result
    // leaves the screen unchanged.
    if (resultCode == 998 && null != data) {
      // Only the low 16 bits of the request code are compared, so a code with higher bits set
      // still matches 973. The zip box is then shown only when the file path field is non-empty
      // and the manager type is FORMAT_TYPE_SURVEY_DATA_EXPORT, the same rule that
      // updateFormatViews applies.
      if ((requestCode & 0x0000FFFF) == 973) {
        if (!FileUtil.isEmpty(getViewText(R.id.editText_FilePath))) {
          setViewVisibility(R.id.checkBox_ZipFile,
              formatManager.getType() == FormatType.FORMAT_TYPE_SURVEY_DATA_EXPORT
                  ? View.VISIBLE
                  : View.GONE);
        } else {
          setViewVisibility(R.id.checkBox_ZipFile, View.GONE);
        }
      } else if (requestCode == R.id.linearLayout_FormatParam) {
        // A format was picked in FormatManageActivity. The manager is rebuilt for the returned
        // DataFormatType, falling back to the current type when the extra is absent, and the
        // chosen FormatSetting is looked up and shown. Its key is stored under ExportFormatKeyId
        // followed by the type value, e.g. ExportFormatKeyId3 for a type value of 3. confirmExport
        // and loadExportPoints read that key back. When no item matches, the raw FormatKeyId,
        // possibly -1, is stored instead.
        formatManager = DataFormat.forFormatType(FormatType.fromValue(
            data.getIntExtra("DataFormatType", formatManager.getType().getValue())));

        int formatKeyId = data.getIntExtra("FormatKeyId", -1);
        FormatSetting formatItem = formatManager.findItemById(formatKeyId);
        updateFormatViews(formatItem);

        SharedPreferences settings = getSharedPreferences("Format_Config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor PE = settings.edit();
        PE.putInt(TextFormat.format("ExportFormatKeyId%d", formatManager.getType().getValue()),
            formatItem != null ? formatItem.index : formatKeyId);
        PE.commit();
      } else if (requestCode == R.id.button_Export) {
        // MxCadExportActivity is started by startExport with this same request code, and its
        // result carries the written file as RootPath.
        final String rootPath = data.getStringExtra("RootPath");

        // With no visible, checked zip box, the returned file is offered for sharing as is by
        // posting message 7, the same success path that a local export uses.
        if (getViewVisibility(R.id.checkBox_ZipFile) != View.VISIBLE
            || isChecked(R.id.checkBox_ZipFile) == false) {
          Bundle bundle = new Bundle();
          bundle.putString("FileSharePath", rootPath);

          Message msg = new Message();
          msg.what = 7;
          msg.setData(bundle);
          messageHandler.sendMessage(msg);
        } else {
          messageHandler.sendEmptyMessage(1);

          // When zipping is requested, the waiting overlay is raised with message 1. validateValue
          // then runs on a worker thread with the FormatType_CAD key and the returned path, and
          // its boolean result picks message 7 or 8.
          new Thread(new Runnable() {
            @Override
            public void run() {
              boolean bResult = formatManager.validateValue(
                  FormatType2.FormatType_CAD.getValue(), rootPath);
              // The share path is the file path with its last extension replaced by .zip, e.g.
              // Export/pts.dxf becomes Export/pts.zip. When the path has no dot, or its first dot
              // is the first character, .zip is appended to the whole path.
              String zipPath = rootPath;
              if (zipPath.indexOf('.') > 0) {
                zipPath = zipPath.substring(0, zipPath.lastIndexOf('.'));
              }
              String fileSharePath = zipPath + ".zip";

              Bundle bundle = new Bundle();
              bundle.putString("FileSharePath", fileSharePath);

              Message msg = new Message();
              msg.what = bResult ? 7 : 8;
              msg.setData(bundle);
              messageHandler.sendMessage(msg);
            }
          }).start();
        }
      }
    }
  }

  /**
   * The layout is inflated again and initContent rebuilds every control. On-screen choices are
   * therefore replaced by those last stored in Format_Config and the intent. ParamConfig is
   * written only by confirmExport, so options changed but not yet exported go back to their stored
   * values.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    setContentView(R.layout.activity_data_format_export_v2);
    initContent();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_data_format_export_v2);
    initContent();
  }

  /**
   * Progress events delivered here are forwarded as message 4, with the index in a Progress extra.
   * The handler turns that index into a percentage on the waiting label.
   */
  public void onEventMainThread(NetworkEvents.IndexValueEvent event) {
    Bundle bundle = new Bundle();
    bundle.putInt("Progress", event.getIndex());

    Message msg = new Message();
    msg.what = 4;
    msg.setData(bundle);
    messageHandler.sendMessage(msg);
  }

  /**
   * One dispatcher handles UI updates posted from worker threads and from this activity. Codes 0
   * and 1 raise the waiting overlay, 4 updates its progress text, 15 moves on to startExport once
   * points are loaded, 7 reports success with an optional share prompt, and 8 reports failure.
   * Unknown codes are ignored.
   */
  @SuppressLint("HandlerLeak")
  Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0: // Loading export points
        {
          // This overlay covers the point-loading stage. Its click listener is cleared, so tapping
          // it does nothing.
          CustomWaittingLayout waittingView = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
          waittingView.setLabel(getString(R.string.toast_wait));
          waittingView.setVisibility(View.VISIBLE);
          waittingView.setOnClickListener(null);
        }
          break;

        case 1: // Show Waiting Layout
        {
          CustomWaittingLayout waittingView = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
          waittingView.setLabel(getString(R.string.toast_wait));
          waittingView.setVisibility(View.VISIBLE);
          // Only a ShapefileExporter export can be cancelled: a tap on the overlay calls
          // requestCancel on its singleton. Other managers get no click handler.
          if (formatManager instanceof ShapefileExporter) {
            waittingView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                ShapefileExporter.getInstance().requestCancel();
              }
            });
          } else {
            waittingView.setOnClickListener(null);
          }
        }
          break;

        case 15: {
          // Reached after loadExportPoints finishes in exportWithFilePath. The loading overlay is
          // hidden first because startExport may open another activity instead of exporting here;
          // otherwise it raises the overlay again with message 1.
          showWaiting(false);
          startExport(msg.getData().getString("ExportFilePath"),
              msg.getData().getInt("FormatKeyId"));
        }
          break;
        case 4: {
          CustomWaittingLayout waittingView = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
          // The label is the wait string followed by the progress index and a percent sign; an
          // index of 45 shows the wait text, then 45%.
          waittingView.setLabel(TextFormat.format("%s%d", getString(R.string.toast_wait),
              msg.getData().getInt("Progress")) + "%");
        }
          break;

        case 7: // export succeed
        {
          // The overlay is hidden before any dialog opens, which also lets finish close the screen
          // again.
          showWaiting(false);

          // A null or blank share path means there is nothing to offer, so only a success toast is
          // shown. startExport sends an empty path when no zip was made and supportsAngleField is
          // true for the format key.
          String sharePath = msg.getData().getString("FileSharePath");
          if (sharePath != null && !(TextFormat.isBlank(sharePath)) && sharePath.length() > 0) {
            LayoutInflater inflater = getLayoutInflater();
            LinearLayout dialogMessageLayout =
                (LinearLayout) inflater.inflate(R.layout.layout_custom_affirm_dialog, null);
            TextView textViewMessage = (TextView) dialogMessageLayout.findViewById(R.id.textView_Message);
            textViewMessage.setText(R.string.string_prompt_export_file_and_share);
            final CheckBox checkBoxRemember = (CheckBox) dialogMessageLayout.findViewById(R.id.checkBox_Affirm);
            // The box starts from the stored third-party sharing choice, so the dialog shows the
            // current setting.
            checkBoxRemember.setChecked(SoftwareSettings.getInstance().isShareThirdParty());
            checkBoxRemember.setText(getString(R.string.string_share_third_party_software));
            final String sharePathTempt = sharePath;
            new ConfirmDialog(DataFormatExportActivityV2.this, dialogMessageLayout,
                DataFormatExportActivityV2.this.getString(R.string.string_prompt),
                getString(R.string.button_yes), getString(R.string.button_no))
                    .setListener(new ConfirmDialog.ConfirmDialogListener() {
                      @Override
                      public void onPositive(View view, DialogInterface dialog, int which) {
                        // The box state is saved only when it differs from the stored setting. It
                        // is saved before the check below reads it back, so the branch follows
                        // what the user just ticked.
                        if (SoftwareSettings.getInstance().isShareThirdParty() != checkBoxRemember.isChecked()) {
                          SoftwareSettings.getInstance().setShareThirdParty(checkBoxRemember.isChecked());
                          SoftwareSettings.getInstance().save();
                        }

                        // With third-party sharing off, the file goes to ShareDataUploadActivity
                        // as a file-type share. With it on, a system ACTION_SEND chooser opens
                        // with the Uri that AppConfig.getFileUri builds for the file.
                        if (!SoftwareSettings.getInstance().isShareThirdParty()) {
                          Intent intent = new Intent();
                          intent.setClass(DataFormatExportActivityV2.this, ShareDataUploadActivity.class);

                          intent.putExtra("ShareFunctionType",
                              FunctionType.TYPE_FUNCTION_FILE.getCode());

                          intent.putExtra("ShareFilePath", sharePathTempt);

                          DataFormatExportActivityV2.this.startActivity(intent);
                        } else {
                          Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                          String strMineType = "*/*";
                          if (sharePathTempt.endsWith(".jpg")) {
                            strMineType = "image/*";
                          }

                          intent.setType(strMineType);
                          intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
                          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                          intent.putExtra(Intent.EXTRA_STREAM,
                              AppConfig.getFileUri(DataFormatExportActivityV2.this, new File(sharePathTempt)));
                          DataFormatExportActivityV2.this
                              .startActivity(Intent.createChooser(intent, getTitle()));
                        }
                      }

                      @Override
                      public void onNegative(View view, DialogInterface dialog, int which) {
                      }
                    }).show();
          } else {
            showToast(R.string.string_prompt_export_file_succeed);
          }
        }
          break;

        case 8: // export failed
          // Failure hides the overlay and shows a toast; no share prompt is offered.
          showToast(R.string.string_prompt_export_file_failed);
          showWaiting(false);
          break;

        default:
          break;
      }
    }
  };

  /**
   * Must run after setContentView, because every control is looked up by id in the current layout;
   * it is called from onCreate and again after a configuration change. Values are applied in
   * layers: first defaults from the manager and SoftwareSettings, then the ParamConfig list, and
   * finally the stored format through updateFormatViews, which decides visibility last.
   */
  protected void initContent() {
    SharedPreferences settings = getSharedPreferences("Format_Config", Activity.MODE_PRIVATE);

    FormatType type = FormatType
        .fromValue(getIntent().getIntExtra("DataFormatType", FormatType.FORMAT_TYPE_POINT_DATA.getValue()));
    formatManager = DataFormat.forFormatType(type);

    // init file path.
    String strRootPath = settings.getString(formatManager.getSettingKey(), "");
    // The manager's setting key doubles as the default export directory. It is used when nothing
    // was stored or when the stored path no longer exists, and ensureDirectory is then called on
    // whichever path was chosen.
    if (strRootPath == null || strRootPath.isEmpty()) {
      strRootPath = formatManager.getSettingKey();
    } else {
      File rootFile = new File(strRootPath);
      if (!rootFile.exists()) {
        strRootPath = formatManager.getSettingKey();
      }
    }

    CustomTextViewLayoutFilePath filePathViewItem = (CustomTextViewLayoutFilePath) findViewById(R.id.editText_FilePath);
    filePathViewItem.setSupportUsbStorage(true);
    filePathViewItem.setValueText(strRootPath);
    FileUtil.ensureDirectory(strRootPath);

    // For a survey export that does not come from the point library, the export data row is fixed
    // to the current project and its click handler does nothing.
    if (formatManager.getType() == FormatType.FORMAT_TYPE_SURVEY_DATA_EXPORT
        && !getIntent().getBooleanExtra("PointLibrary", false)) {
      setText(R.id.linearLayout_ExportData, getString(R.string.title_project_current));
      setOnClickListener(R.id.linearLayout_ExportData, new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
      });
    }

    // Layer, point type and date rows are wired up only for a ShapefileExporter; for other
    // managers they start hidden. updateFormatViews, called at the end, may still show the point
    // layer and date rows again.
    if (formatManager instanceof ShapefileExporter) {
      initExportControls();
    } else {
      setViewVisibility(R.id.linearLayout_PointLayer, View.GONE);
      setViewVisibility(R.id.linearLayout_MapLayer, View.GONE);
      setViewVisibility(R.id.linearLayout_PointType, View.GONE);
      setViewVisibility(R.id.linearLayout_DateTime, View.GONE);
    }

    // custom input view for the file name.
    CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
    if (inputViewCustom != null && SoftwareSettings.getInstance().isCustomInputEnabled()) {
      bindInputView(R.id.editText_FileName, inputViewCustom);
    }

    // 初始化文件名的前缀类型
    CustomTextViewLayoutSelect prefixSelectView =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelectCustom_Prefix);
    // Option ids 0 to 4 are read back in confirmExport as none, project name, operator, date as
    // yyyyMMdd and date-time as yyyyMMddHHmmss.
    prefixSelectView.addOption(TextFormat.format("{%s}", getString(R.string.string_null)), 0);
    prefixSelectView.addOption(TextFormat.format("{%s}", getString(R.string.label_project_name)), 1);
    prefixSelectView.addOption(TextFormat.format("{%s}", getString(R.string.label_operator)), 2);
    prefixSelectView.addOption(TextFormat.format("{%s}", getString(R.string.string_attribute_style_date)), 3);
    prefixSelectView.addOption(TextFormat.format("{%s}", getString(R.string.string_attribute_style_datetime)), 4);

    // Survey and transect exports default to the project-name prefix; every other type defaults to
    // the date prefix.
    if (type == FormatType.FORMAT_TYPE_SURVEY_DATA_EXPORT
        || type == FormatType.FORMAT_TYPE_TRANSECT_EXPORT) {
      prefixSelectView.setSelectedId(1);
    } else {
      prefixSelectView.setSelectedId(3);
    }

    CustomCheckButton checkButtonImageMark = (CustomCheckButton) findViewById(R.id.checkButton_ImageMark);
    checkButtonImageMark.setOnCheckedChangeListener(new CustomCheckButton.OnCheckChangeListener() {
      @Override
      public void onCheckChanged(Button buttonView, boolean isChecked) {
        // The rename choice is shown while at least one of image mark and QR code is both visible
        // and checked. Each listener combines its own new state with the other button's current
        // state.
        setViewVisibility(R.id.layout_select_rename_type,
            getViewVisibility(R.id.checkButton_QRCode) == View.VISIBLE
                    && isChecked(R.id.checkButton_QRCode) == true
                || isChecked == true ? View.VISIBLE
                    : View.GONE);
      }
    });

    CustomCheckButton checkButtonQRCode = (CustomCheckButton) findViewById(R.id.checkButton_QRCode);
    checkButtonQRCode.setOnCheckedChangeListener(new CustomCheckButton.OnCheckChangeListener() {
      @Override
      public void onCheckChanged(Button buttonView, boolean isChecked) {
        setViewVisibility(R.id.layout_select_rename_type,
            getViewVisibility(R.id.checkButton_ImageMark) == View.VISIBLE
                    && isChecked(R.id.checkButton_ImageMark) == true
                || isChecked == true ? View.VISIBLE
                    : View.GONE);
      }
    });
    
    CustomTextViewLayoutSelect renameSelectView =
            (CustomTextViewLayoutSelect) findViewById(R.id.layout_select_rename_type);
    
    // Rename option ids 0 to 2 are passed unchanged to onSetupOptions and stored as the eleventh
    // ParamConfig field.
    renameSelectView.addOption(TextFormat.format("{%s}", getString(R.string.string_name)), 0);
    renameSelectView.addOption(TextFormat.format("{%s}_{%s}", getString(R.string.label_project_name), getString(R.string.string_name)), 1);
    renameSelectView.addOption(TextFormat.format("{%s}_{%s}", getString(R.string.string_attribute_style_date), getString(R.string.string_name)), 2);
    
    renameSelectView.setSelectedId(0);

    // 设置导出格式
    setOnClickListener(R.id.linearLayout_FormatParam, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Opens FormatManageActivity in select mode for the current type. The row's view id
        // doubles as the request code, and the pick is handled in onActivityResult.
        Intent intent = new Intent(DataFormatExportActivityV2.this, FormatManageActivity.class);
        intent.putExtra("SelectMode", true);
        intent.putExtra("ExportFormat", true);
        intent.putExtra("DataFormatType", formatManager.getType().getValue());
        startActivityForResult(intent, R.id.linearLayout_FormatParam);
      }
    });

    // Both select-all boxes start checked, and toggling one selects or clears every entry in its
    // layer list.
    CheckBox checkBoxAllPointLayer = (CheckBox) findViewById(R.id.checkBox_PointSelectAll);
    checkBoxAllPointLayer.setChecked(true);
    checkBoxAllPointLayer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CustomCheckBoxListLayout checkBoxListLayout =
            (CustomCheckBoxListLayout) findViewById(R.id.checkBoxList_PointLayer);
        checkBoxListLayout.selectAll(isChecked);
      }
    });

    CheckBox checkBoxAllMapLayer = (CheckBox) findViewById(R.id.checkBox_MapSelectAll);
    checkBoxAllMapLayer.setChecked(true);
    checkBoxAllMapLayer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CustomCheckBoxListLayout checkBoxListLayout =
            (CustomCheckBoxListLayout) findViewById(R.id.checkBoxList_MapLayer);
        checkBoxListLayout.selectAll(isChecked);
      }
    });

    // 分享数据到第三方软件
    if (AppConfig.getInstance().isShareEnabled()) {
      setViewVisibility(R.id.button_Share, View.VISIBLE);
    }
    // Lets the user pick any file under the current export directory in FileSelectActivity's share
    // mode. The button is made visible here only when AppConfig allows sharing.
    setOnClickListener(R.id.button_Share, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(DataFormatExportActivityV2.this, FileSelectActivity.class);

        ArrayList<String> fileFormatList = new ArrayList<String>();
        fileFormatList
            .add(TextFormat.format("%s(*.*)", DataFormatExportActivityV2.this.getString(R.string.label_format_all_file)));

        intent.putStringArrayListExtra("FileFormatList", fileFormatList);
        intent.putExtra("RootPath", getViewText(R.id.editText_FilePath));
        intent.putExtra("is_share_mode", true);
        DataFormatExportActivityV2.this.startActivity(intent);
      }
    });

    // 导出按钮
    setOnClickListener(R.id.button_OK, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        confirmExport();
      }
    });

    CustomTextViewLayoutSelectEdit decimalDigitsViewItem =
        (CustomTextViewLayoutSelectEdit) findViewById(R.id.layout_select_edit_length_decimal);
    // The offered digit counts are 1 to 6; the starting text is the manager's own precision.
    decimalDigitsViewItem.clear();
    decimalDigitsViewItem.addLabelArray(new String[] {"1", "2", "3", "4", "5", "6"});
    decimalDigitsViewItem.setValueText(TextFormat.formatInt(formatManager.getPrecision()));

    CustomTextViewLayoutSelect unitTypeViewItem =
        (CustomTextViewLayoutSelect) findViewById(R.id.layout_select_unit_type);
    unitTypeViewItem.clear();
    for (UnitType unitItem : UnitType.values()) {
      unitTypeViewItem.addOption(unitItem.getName(), unitItem.getValue());
    }
    unitTypeViewItem.setOnSelectChangeListener(new CustomTextViewLayoutSelect.OnSelectChangeListener() {
      @Override
      public void onSelectChanged(View view, String selectString, int selectedId) {
        // Choosing a length unit resets the decimal count to the manager precision plus the unit's
        // getDecimalPlaces, never below 1. For example, precision 3 with 2 places shows 5, and
        // precision 2 with -3 gives -1, which is raised to 1.
        UnitType unitConverter = UnitType.fromValue(selectedId);

        int nUnitDecimal = formatManager.getPrecision();
        nUnitDecimal += unitConverter.getDecimalPlaces();
        if (nUnitDecimal < 1) {
          nUnitDecimal = 1;
        }

        setText(R.id.layout_select_edit_length_decimal, TextFormat.formatInt(nUnitDecimal));
      }
    });
    unitTypeViewItem.setSelectedId(formatManager.getLengthUnit().getValue());

    CustomTextViewLayoutSelect angleFormatViewItem =
        (CustomTextViewLayoutSelect) findViewById(R.id.layout_select_angle_format_type);

    // DU_FEN is left out of the angle list. When isAngleFormatFull is true, so is every format
    // whose value is at or above FORMAT_ANGLE_G. Options keep their enum values as ids, so
    // AngleFormat2.fromId in confirmExport maps them straight back.
    for (AngleFormat2 formatItem : AngleFormat2.values()) {
      if (formatItem == AngleFormat2.FORMAT_ANGLE_DU_FEN) {
        continue;
      }

      if (formatItem.getValue() >= AngleFormat2.FORMAT_ANGLE_G.getValue()
          && AppConfig.isAngleFormatFull() == true) {
        continue;
      }

      angleFormatViewItem.addOption(formatItem.getName(), formatItem.getValue());
    }
    angleFormatViewItem.setSelectedId(formatManager.getBaseCoordSystem().getValue());

    CustomTextViewLayoutSelect latlonFormatViewItem =
        (CustomTextViewLayoutSelect) findViewById(R.id.layout_select_latlon_format_type);

    for (AngleFormat2 formatItem : AngleFormat2.values()) {
      if (formatItem == AngleFormat2.FORMAT_ANGLE_DU_FEN) {
        continue;
      }

      if (formatItem.getValue() >= AngleFormat2.FORMAT_ANGLE_G.getValue()
          && AppConfig.isAngleFormatFull() == true) {
        continue;
      }

      latlonFormatViewItem.addOption(formatItem.getName(), formatItem.getValue());
    }
    // Unlike the angle list, the latitude/longitude list gets DU_FEN appended as its last option.
    latlonFormatViewItem.addOption(AngleFormat2.FORMAT_ANGLE_DU_FEN.getName(),
        AngleFormat2.FORMAT_ANGLE_DU_FEN.getValue());
    latlonFormatViewItem.setSelectedId(formatManager.getGridCoordSystem().getValue());

    CustomTextViewLayoutSelect sortViewItem =
        (CustomTextViewLayoutSelect) findViewById(R.id.layout_select_sort_type);
    sortViewItem.addOption(getString(R.string.string_not_sort), 0);
    sortViewItem.addOption(getString(R.string.string_sort), 1);
    // Sort option 1 mirrors isEditable on the manager, and confirmExport writes the choice back
    // through setEditable.
    sortViewItem.setSelectedId(formatManager.isEditable() ? 1 : 0);

    CustomTextViewLayoutSelect heightDiffTypeViewItem =
        (CustomTextViewLayoutSelect) findViewById(R.id.layout_select_height_diff_type);
    heightDiffTypeViewItem
        .addOption(getString(R.string.string_display_bar_relative_pre_point), 0);
    heightDiffTypeViewItem.addOption(getString(R.string.string_display_bar_relative_middle),
        1);
    heightDiffTypeViewItem.setSelectedId(formatManager.getScale());

    // These display flags start from SoftwareSettings. startExport applies them only for the
    // length of a preview map export and then restores the originals.
    setChecked(R.id.checkButton_DisplayName, SoftwareSettings.getInstance().isDisplayMapName());
    setChecked(R.id.checkButton_DisplayCode, SoftwareSettings.getInstance().isDisplayMapCode());
    setChecked(R.id.checkButton_DisplayHeight, SoftwareSettings.getInstance().isDisplayMapHeight());

    // 图形选项
    setOnClickListener(R.id.linearLayout_PointStyle, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showPointStyleDialog();
      }
    });

    CustomCheckButton viewCheckboxPoint = (CustomCheckButton) findViewById(R.id.checkButton_PointData);
    viewCheckboxPoint.setOnCheckedChangeListener(new CustomCheckButton.OnCheckChangeListener() {
      @Override
      public void onCheckChanged(Button buttonView, boolean isChecked) {
        // Point data and CAD map cannot both be off: clearing one checks the other. The point
        // layer, type and date rows also need point data in the ShapefileExporter singleton to be
        // shown.
        if (!isChecked) {
          setChecked(R.id.checkButton_CadMap, true);
        }
        setViewVisibility(R.id.linearLayout_PointLayer,
            isChecked == true && ShapefileExporter.getInstance().hasPointData() == true ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.linearLayout_PointType,
            isChecked == true && ShapefileExporter.getInstance().hasPointData() == true ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.linearLayout_DateTime,
            isChecked == true && ShapefileExporter.getInstance().hasPointData() == true ? View.VISIBLE : View.GONE);
      }
    });

    CustomCheckButton viewCheckboxCadMap = (CustomCheckButton) findViewById(R.id.checkButton_CadMap);
    viewCheckboxCadMap.setOnCheckedChangeListener(new CustomCheckButton.OnCheckChangeListener() {
      @Override
      public void onCheckChanged(Button buttonView, boolean isChecked) {
        // Counterpart of the point data listener; the map layer row simply follows this box.
        if (!isChecked) {
          setChecked(R.id.checkButton_PointData, true);
        }
        setViewVisibility(R.id.linearLayout_MapLayer, isChecked == true ? View.VISIBLE : View.GONE);
      }
    });

    UnitType unitConverter = ProjectManager.getInstance().getUnitConverter();

    CustomTextViewLayoutSelectEdit inputViewItemSymbol =
        (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelectEdit_SymbolSize);
    // Preset symbol sizes. The first entry is the auto-adjust label, which matches a stored size
    // below 0.0001.
    String strSymbolDrawOptionItem[] = new String[] { AppConfig.getString(R.string.string_auto_adjust), "0.1", "0.2",
        "0.5", "1.0", "2.0", "5.0" };
    inputViewItemSymbol.clear();
    inputViewItemSymbol.addLabelArray(strSymbolDrawOptionItem);
    inputViewItemSymbol.setEditEnabled(SoftwareSettings.getInstance().getPointSymbolSize() > 0.0001);

    // A stored size below 0.0001 shows the auto label with editing off. Any other size is
    // converted to the project's display unit before it is shown.
    if (SoftwareSettings.getInstance().getPointSymbolSize() < 0.0001) {
      inputViewItemSymbol.setValueText(AppConfig.getString(R.string.string_auto_adjust));
    } else {
      inputViewItemSymbol.setValueText(
          TextFormat.formatDouble(unitConverter.toDisplayValue(SoftwareSettings.getInstance().getPointSymbolSize()), true));
    }

    // 显示默认符号
    PointStyleView pointStyleView = (PointStyleView) findViewById(R.id.symbolView_PointStyle);
    // The current style is drawn without the selection flag. Style 0 hides the symbol size row,
    // the same rule that showPointStyleDialog applies after a pick.
    pointStyleView.setPointStyle(SoftwareSettings.getInstance().getPointStyle(), false);

    // 显示符号尺寸
    setViewVisibility(R.id.layoutSelectEdit_SymbolSize,
        pointStyleView.getPointStyle() == 0 ? View.GONE : View.VISIBLE);

    CustomTextViewLayoutSelectEdit inputViewItemText =
        (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelectEdit_TextHeight);
    String strTextDrawOptionItem[] = new String[] { AppConfig.getString(R.string.string_auto_adjust), "0.5", "1.0",
        "2.0", "3.0", "5.0", "8.0", "10.0" };
    inputViewItemText.clear();
    inputViewItemText.addLabelArray(strTextDrawOptionItem);
    inputViewItemText.setEditEnabled(SoftwareSettings.getInstance().getPointTextHeight() > 0.0001);

    if (SoftwareSettings.getInstance().getPointTextHeight() < 0.0001) {
      inputViewItemText.setValueText(AppConfig.getString(R.string.string_auto_adjust));
    } else {
      inputViewItemText.setValueText(
          TextFormat.formatDouble(unitConverter.toDisplayValue(SoftwareSettings.getInstance().getPointTextHeight()), true));
    }

    // read settings
    String paramString = settings.getString("ParamConfig", "");
    // ParamConfig holds the twelve comma-separated integers written by confirmExport, in this
    // order: unit, decimals, angle format, lat/lon format, sort, height difference, point data,
    // CAD map, zip, image mark, rename type and QR code. For example, 0,3,1,2,0,0,1,0,0,0,0,0
    // selects the first unit, 3 decimals and point data only.
    if (paramString.isEmpty() == false) {
      SplitParser splitString = new SplitParser();
      splitString.parse(paramString, ",");

      setSelectedIndex(R.id.layout_select_unit_type, splitString.getInt(0));
      setIntValue(R.id.layout_select_edit_length_decimal, splitString.getInt(1));
      setSelectedIndex(R.id.layout_select_angle_format_type, splitString.getInt(2));
      setSelectedIndex(R.id.layout_select_latlon_format_type, splitString.getInt(3));
      setSelectedIndex(R.id.layout_select_sort_type, splitString.getInt(4));
      setSelectedIndex(R.id.layout_select_height_diff_type, splitString.getInt(5));
      setChecked(R.id.checkButton_PointData, splitString.getInt(6) == 1);
      setChecked(R.id.checkButton_CadMap, splitString.getInt(7) == 1);
      setChecked(R.id.checkBox_ZipFile, splitString.getInt(8) == 1);
      setChecked(R.id.checkButton_ImageMark, splitString.getInt(9) == 1);
      setSelectedIndex(R.id.layout_select_rename_type, splitString.getInt(10));
      setChecked(R.id.checkButton_QRCode, splitString.getInt(11) == 1);
    }

    // The stored format is applied last so that its visibility rules override everything set
    // above.
    int formatKeyId = settings.getInt(TextFormat.format("ExportFormatKeyId%d", formatManager.getType().getValue()), -1);
    FormatSetting formatItem = formatManager.findItemById(formatKeyId);
    updateFormatViews(formatItem);
  }

  /**
   * First stage of an export. It shows the loading overlay (message 0), builds the point selection
   * off the main thread, then posts message 15 with the path and format key so that startExport
   * runs back on the main thread.
   */
  private void exportWithFilePath(final String filePath, final int formatKeyId) {
    messageHandler.sendEmptyMessage(0);

    new Thread(new Runnable() {
      @Override
      public void run()
          {
        loadExportPoints();

        Bundle bundle = new Bundle();
        bundle.putString("ExportFilePath", filePath);
            bundle.putInt("FormatKeyId", formatKeyId);

            Message msg = new Message();
            msg.what = 15;
            msg.setData(bundle);
            messageHandler.sendMessage(msg);
            }
      }).start();
  }

  private void loadExportPoints()
      {
    // Point filters apply only while the export content section is visible. Otherwise the point
    // selection already held by ShapefileExporter is left as it is.
    if (getViewVisibility(R.id.linearLayout_ExportContent) != View.VISIBLE) {
      return;
    }

    ArrayList<PointType> dataTypes = new ArrayList<>();
    // Each filter is used only when its checkbox is checked and its row is visible; an empty list
    // selection counts as no filter.
    if (isChecked(R.id.checkBox_DataType) && getViewVisibility(R.id.linearLayout_PointType) == View.VISIBLE) {
      CustomCheckBoxListLayout checkBoxListLayout = (CustomCheckBoxListLayout) findViewById(R.id.checkBoxList_DataType);

      if (checkBoxListLayout.isNoneSelected() == false) {
        ArrayList<Integer> indexs = checkBoxListLayout.getSelectIndexs();
        for (int index = 0; index < indexs.size(); index++) {
          dataTypes.add(PointType.fromCode(indexs.get(index)));
        }
      }
    }

    String[] layers = null;
    if (isChecked(R.id.checkBox_PointLayer) && getViewVisibility(R.id.linearLayout_PointLayer) == View.VISIBLE) {
      CustomCheckBoxListLayout checkBoxListLayout = (CustomCheckBoxListLayout) findViewById(R.id.checkBoxList_PointLayer);

      if (checkBoxListLayout.isNoneSelected() == false) {
        String sValues = checkBoxListLayout.getSelectValues();
        if (sValues != null && !sValues.isEmpty()) {
          // Selected layer names arrive as one comma-joined string and are split into the layer
          // array passed to queryPoints.
          layers = sValues.split(",");
        }
      }
    }

  PointType[] pointTypes = null;
  // Six or more selected types leave pointTypes null, meaning no type filter. Otherwise each
  // chosen type expands into related types: survey adds eleven survey, offset and laser variants,
  // TPS survey adds five, calculate adds screen, TPS setup adds input setup, and survey control
  // and input add INPUT_CONTROL only once. For example, [SURVEY_CONTROL, INPUT] becomes
  // [SURVEY_CONTROL, INPUT_CONTROL, INPUT].
  if (dataTypes.size() > 0 && dataTypes.size() < 6) {
    ArrayList<PointType> typeItemS = new ArrayList<>();
    for (int i = 0; i < dataTypes.size(); i++) {
      typeItemS.add(dataTypes.get(i));

      if (dataTypes.get(i) == PointType.POINT_TYPE_SURVEY) {
        typeItemS.add(PointType.POINT_TYPE_SURVEY_SMOOTH);
        typeItemS.add(PointType.POINT_TYPE_SURVEY_TILT);
        typeItemS.add(PointType.POINT_TYPE_SURVEY_CONTINUUM);
        typeItemS.add(PointType.POINT_TYPE_SURVEY_CONTROL);
        typeItemS.add(PointType.POINT_TYPE_SURVEY_BASE);
        typeItemS.add(PointType.POINT_TYPE_SURVEY_PPK);
        typeItemS.add(PointType.POINT_TYPE_SURVEY_AVERAGE);
        typeItemS.add(PointType.POINT_TYPE_OFFSET_SURVEY);
        typeItemS.add(PointType.POINT_TYPE_LASER_SURVEY);
        typeItemS.add(PointType.POINT_TYPE_LASER_INTERSECTION);
        typeItemS.add(PointType.POINT_TYPE_LASER_CROSS);
      } else if (dataTypes.get(i) == PointType.POINT_TYPE_SURVEY_CONTROL) {
        if (typeItemS.indexOf(PointType.POINT_TYPE_INPUT_CONTROL) < 0) {
          typeItemS.add(PointType.POINT_TYPE_INPUT_CONTROL);
        }
      } else if (dataTypes.get(i) == PointType.POINT_TYPE_INPUT) {
        if (typeItemS.indexOf(PointType.POINT_TYPE_INPUT_CONTROL) < 0) {
          typeItemS.add(PointType.POINT_TYPE_INPUT_CONTROL);
        }
      } else if (dataTypes.get(i) == PointType.POINT_TYPE_CALCULATE) {
        typeItemS.add(PointType.POINT_TYPE_SCREEN);
      } else if (dataTypes.get(i) == PointType.POINT_TYPE_TPS_SURVEY) {
        typeItemS.add(PointType.POINT_TYPE_TPS_MULTIPLE);
        typeItemS.add(PointType.POINT_TYPE_TPS_ANGLE_OFFSET);
        typeItemS.add(PointType.POINT_TYPE_TPS_DISTANCE_OFFSET);
        typeItemS.add(PointType.POINT_TYPE_TPS_PLANE_OFFSET);
        typeItemS.add(PointType.POINT_TYPE_TPS_CYLINDER_OFFSET);
      } else if (dataTypes.get(i) == PointType.POINT_TYPE_TPS_SETUP) {
        typeItemS.add(PointType.POINT_TYPE_TPS_INPUT_SETUP);
      }
    }

    pointTypes = new PointType[typeItemS.size()];
    for (int i = 0; i < typeItemS.size(); i++) {
      pointTypes[i] = typeItemS.get(i);
    }
  }

    SharedPreferences settings = getSharedPreferences("Format_Config", Activity.MODE_PRIVATE);
  int formatKeyId = settings.getInt(TextFormat.format("ExportFormatKeyId%d", formatManager.getType().getValue()), -1);
  FormatSetting formatItem = formatManager.findItemById(formatKeyId);

  // The control point report formats, XLS or HTML, override any type choice and export only
  // SURVEY_CONTROL points.
  if (formatItem != null && (formatItem.index == FormatType2.FormatType_CONTROL_POINT_REPORT_XLS.getValue()
      || formatItem.index == FormatType2.FormatType_CONTROL_POINT_REPORT_HTML.getValue())) {
    pointTypes = new PointType[] { PointType.POINT_TYPE_SURVEY_CONTROL };
  }

  // 导出时间段
  String startDateTime = "";
  String endDateTime = "";

  // The date range is used only when the date box is checked and its row is visible. The texts are
  // passed to queryPoints exactly as shown, so both stay in the picker's text format.
  if (isChecked(R.id.checkBox_DateTime) && getViewVisibility(R.id.linearLayout_DateTime) == View.VISIBLE) {
    startDateTime = getViewText(R.id.textViewStartTime);
    endDateTime = getViewText(R.id.textViewEndTime);
  }

  // With no type, layer or time filter, showPoints is not called, so the point selection already
  // held by ShapefileExporter is kept.
  if (pointTypes == null && layers == null && startDateTime.isEmpty()) {
    return;
  }

  // Points matching all the filters are queried, and their ids are handed to the ShapefileExporter
  // singleton with setRecordIds; finish clears them again.
  ArrayList<Long> pointIndexs = PointDataStore.getInstance().queryPoints(PointQueryType.TYPE_QUERY_ALL, "", pointTypes,
      layers, startDateTime, endDateTime);

  ShapefileExporter.getInstance().setRecordIds(pointIndexs);
  }

  /**
   * Builds the filters used only by ShapefileExporter: point layers from PointDataStore, CAD
   * layers from CadDataManager and point types from AppConfig flags. Each list starts fully
   * selected and disabled, and only its checkbox enables it. Filters saved by confirmExport are
   * then restored, and the date range comes from the intent or defaults to today.
   */
  private void initExportControls() {
    ((CheckBox) findViewById(R.id.checkBox_DateTime)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setViewEnabled(R.id.textViewStartTime, isChecked);
        setViewEnabled(R.id.textViewEndTime, isChecked);
      }
    });

    ((CheckBox) findViewById(R.id.checkBox_PointLayer)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setViewVisibility(R.id.checkBox_PointSelectAll, isChecked ? View.VISIBLE : View.GONE);
        CustomCheckBoxListLayout checkBoxListLayout =
            (CustomCheckBoxListLayout) findViewById(R.id.checkBoxList_PointLayer);
        checkBoxListLayout.setEnabled(isChecked);
      }
    });

    ((CheckBox) findViewById(R.id.checkBox_MapLayer)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setViewVisibility(R.id.checkBox_MapSelectAll, isChecked ? View.VISIBLE : View.GONE);
        CustomCheckBoxListLayout checkBoxListLayout =
            (CustomCheckBoxListLayout) findViewById(R.id.checkBoxList_MapLayer);
        checkBoxListLayout.setEnabled(isChecked);
      }
    });

    CheckBox checkBoxDataType = (CheckBox) findViewById(R.id.checkBox_DataType);
    checkBoxDataType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CustomCheckBoxListLayout checkBoxListLayout =
            (CustomCheckBoxListLayout) findViewById(R.id.checkBoxList_DataType);
        checkBoxListLayout.setEnabled(isChecked);
      }
    });

    CustomCheckBoxListLayout checkBoxListLayout = (CustomCheckBoxListLayout) findViewById(R.id.checkBoxList_PointLayer);
    checkBoxListLayout.clearItems();
    checkBoxListLayout.clearSelection();
    // Point layer names are taken from each PointDataStore entry in index order.
    for (int i = 0; i < PointDataStore.getInstance().getCount(); i++) {
      checkBoxListLayout.addValue(PointDataStore.getInstance().get(i).name);
    }
    checkBoxListLayout.selectAll(true);
    checkBoxListLayout.setEnabled(false);
    setViewVisibility(R.id.checkBox_PointSelectAll, View.GONE);

    checkBoxListLayout = (CustomCheckBoxListLayout) findViewById(R.id.checkBoxList_MapLayer);
    checkBoxListLayout.clearItems();
    checkBoxListLayout.clearSelection();
    for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++) {
      checkBoxListLayout.addValue(CadDataManager.getInstance().getLayer(i).getName());
    }
    checkBoxListLayout.selectAll(true);
    checkBoxListLayout.setEnabled(false);
    setViewVisibility(R.id.checkBox_MapSelectAll, View.GONE);

    if (AppConfig.getInstance().isCadMapEnabled() == false) {
      setViewVisibility(R.id.linearLayout_MapLayer, View.GONE);
    }

    checkBoxListLayout = (CustomCheckBoxListLayout) findViewById(R.id.checkBoxList_DataType);
    checkBoxListLayout.clearItems();
    checkBoxListLayout.clearSelection();
    // Survey and control types appear only when survey points are enabled, and the TPS types only
    // when TPS is enabled. Input and calculate are always listed, giving two to six entries. With
    // all six listed and selected, loadExportPoints applies no type filter.
    if (AppConfig.getInstance().isSurveyPointEnabled()) {
      checkBoxListLayout.addItem(getString(R.string.string_measurement_point),
          PointType.POINT_TYPE_SURVEY.getValue());
      checkBoxListLayout.addItem(getString(R.string.string_control_point),
          PointType.POINT_TYPE_SURVEY_CONTROL.getValue());
    }
    if (AppConfig.getInstance().isTpsEnabled()) {
      checkBoxListLayout.addItem(getString(R.string.string_tps_point), PointType.POINT_TYPE_TPS_SURVEY.getValue());
      checkBoxListLayout.addItem(getString(R.string.string_tps_setup_point),
          PointType.POINT_TYPE_TPS_SETUP.getValue());
    }
    checkBoxListLayout.addItem(getString(R.string.string_input_point), PointType.POINT_TYPE_INPUT.getValue());
    checkBoxListLayout.addItem(getString(R.string.string_calculate_point),
        PointType.POINT_TYPE_CALCULATE.getValue());
    checkBoxListLayout.selectAll(true);
    checkBoxListLayout.setEnabled(false);

    SharedPreferences settings = getSharedPreferences("Format_Config", Activity.MODE_PRIVATE);
    String filter = settings.getString("DataTypes", "");
    String pointLayers = settings.getString("PointLayers", "");
    String mapLayers = settings.getString("MapLayers", "");

    // A non-empty saved DataTypes string turns the type filter on and reselects the stored
    // indexes; an empty string leaves the defaults.
    if (filter.isEmpty() == false) {
      setChecked(R.id.checkBox_DataType, true);

      ArrayList<Integer> selectList = new ArrayList<>();

      SplitParser splitString = new SplitParser();
      splitString.parse(filter, ",");
      splitString.removeEmpty();
      for (int i = 0; i < splitString.size(); i++) {
        selectList.add(splitString.getInt(i));
      }

      checkBoxListLayout.setSelectIndexs(selectList);
    }

    if (pointLayers.isEmpty() == false) {
      setChecked(R.id.checkBox_PointLayer, true);

      checkBoxListLayout = (CustomCheckBoxListLayout) findViewById(R.id.checkBoxList_PointLayer);
      checkBoxListLayout.setSelectValues(pointLayers);
    }

    if (mapLayers.isEmpty() == false) {
      setChecked(R.id.checkBox_MapLayer, true);

      checkBoxListLayout = (CustomCheckBoxListLayout) findViewById(R.id.checkBoxList_MapLayer);
      checkBoxListLayout.setSelectValues(mapLayers);
    }

    String startTime = getIntent().getStringExtra("StartDateTime");
    String endTime = getIntent().getStringExtra("EndDateTime");

    // Both intent times must be non-empty to preset and enable the date filter. Otherwise the
    // range is today from 00:00:00 to 23:59:59 and the date box is left alone.
    if (startTime != null && endTime != null && !startTime.isEmpty() && !endTime.isEmpty()) {
      ((CheckBox) findViewById(R.id.checkBox_DateTime)).setChecked(true);
    } else {
      startTime = TextFormat.formatDate("yyyy-MM-dd 00:00:00", new Date(System.currentTimeMillis()));
      endTime = TextFormat.formatDate("yyyy-MM-dd 23:59:59", new Date(System.currentTimeMillis()));
    }
    setText(R.id.textViewStartTime, startTime);
    setText(R.id.textViewEndTime, endTime);

    ((CustomTextViewLayoutEdit) findViewById(R.id.textViewStartTime))
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Each time field opens a date-time picker seeded with its current text and writes the
            // picked value back only on OK.
            final CustomDateTimeSelectPicker picker = new CustomDateTimeSelectPicker(DataFormatExportActivityV2.this);

            picker.setDateTime(getViewText(R.id.textViewStartTime));

            new ConfirmDialog(DataFormatExportActivityV2.this, picker, getString(R.string.string_select_time),
                getString(R.string.button_ok), getString(R.string.button_cancel))
                    .setListener(new ConfirmDialog.ConfirmDialogListener() {
                      @Override
                      public void onPositive(View view, DialogInterface dialog, int which) {
                        String dateTime = picker.getDateTimeString();

                        setText(R.id.textViewStartTime, dateTime);
                      }

                      @Override
                      public void onNegative(View view, DialogInterface dialog, int which) {
                      }
                    }).show();
          }
        });

    ((CustomTextViewLayoutEdit) findViewById(R.id.textViewEndTime)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final CustomDateTimeSelectPicker picker = new CustomDateTimeSelectPicker(DataFormatExportActivityV2.this);

        picker.setDateTime(getViewText(R.id.textViewEndTime));

        new ConfirmDialog(DataFormatExportActivityV2.this, picker, getString(R.string.string_select_time),
            getString(R.string.button_ok), getString(R.string.button_cancel))
                .setListener(new ConfirmDialog.ConfirmDialogListener() {
                  @Override
                  public void onPositive(View view, DialogInterface dialog, int which) {
                    String dateTime = picker.getDateTimeString();

                    setText(R.id.textViewEndTime, dateTime);
                  }

                  @Override
                  public void onNegative(View view, DialogInterface dialog, int which) {
                  }
                }).show();
      }
    });
  }

  /**
   * Shows point styles 0 to 6 with the current one marked; style 1 is hidden, so it cannot be
   * picked here. A pick updates the main style view and the symbol size row, and both a pick and a
   * cancel close this dialog and every ConfirmDialog.
   */
  private void showPointStyleDialog() {
    LayoutInflater factory = LayoutInflater.from(this);
    final View contentView = factory.inflate(R.layout.layout_point_style_select, null);
    final CustomDialog dialog = new CustomDialog(this, R.style.CommonDialog);
    dialog.addContentView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialogInterface) {
        dialog.dismiss();
        ConfirmDialog.dismissAll();
      }
    });

    View.OnClickListener onSelectListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Only a PointStyleView click changes the style; the dialog closes either way.
        if (view instanceof PointStyleView) {
          PointStyleView symbolViewSet = (PointStyleView) findViewById(R.id.symbolView_PointStyle);
          symbolViewSet.setPointStyle(((PointStyleView) view).getPointStyle(), false);

          setViewVisibility(R.id.layoutSelectEdit_SymbolSize,
              symbolViewSet.getPointStyle() == 0 ? View.GONE : View.VISIBLE);
        }

        dialog.dismiss();
        ConfirmDialog.dismissAll();
      }
    };

    PointStyleView pointStyleCurrent = (PointStyleView) findViewById(R.id.symbolView_PointStyle);

    PointStyleView pointStyleBlank = (PointStyleView) contentView.findViewById(R.id.pointStyleView0);
    pointStyleBlank.setPointStyle(0, true);
    pointStyleBlank.setSelected(pointStyleCurrent.getPointStyle() == 0);
    pointStyleBlank.setOnClickListener(onSelectListener);

    PointStyleView pointStyleView1 = (PointStyleView) contentView.findViewById(R.id.pointStyleView1);
    pointStyleView1.setVisibility(View.GONE);
    pointStyleView1.setPointStyle(1, true);
    pointStyleView1.setSelected(pointStyleCurrent.getPointStyle() == 1);
    pointStyleView1.setOnClickListener(onSelectListener);

    PointStyleView pointStyleView2 = (PointStyleView) contentView.findViewById(R.id.pointStyleView2);
    pointStyleView2.setPointStyle(2, true);
    pointStyleView2.setSelected(pointStyleCurrent.getPointStyle() == 2);
    pointStyleView2.setOnClickListener(onSelectListener);

    PointStyleView pointStyleView3 = (PointStyleView) contentView.findViewById(R.id.pointStyleView3);
    pointStyleView3.setPointStyle(3, true);
    pointStyleView3.setSelected(pointStyleCurrent.getPointStyle() == 3);
    pointStyleView3.setOnClickListener(onSelectListener);

    PointStyleView pointStyleView4 = (PointStyleView) contentView.findViewById(R.id.pointStyleView4);
    pointStyleView4.setPointStyle(4, true);
    pointStyleView4.setSelected(pointStyleCurrent.getPointStyle() == 4);
    pointStyleView4.setOnClickListener(onSelectListener);

    PointStyleView pointStyleView5 = (PointStyleView) contentView.findViewById(R.id.pointStyleView5);
    pointStyleView5.setPointStyle(5, true);
    pointStyleView5.setSelected(pointStyleCurrent.getPointStyle() == 5);
    pointStyleView5.setOnClickListener(onSelectListener);

    PointStyleView pointStyleView6 = (PointStyleView) contentView.findViewById(R.id.pointStyleView6);
    pointStyleView6.setPointStyle(6, true);
    pointStyleView6.setSelected(pointStyleCurrent.getPointStyle() == 6);
    pointStyleView6.setOnClickListener(onSelectListener);

    dialog.show();
  }

  /**
   * Validates the export, copies every visible option into formatManager, stores the screen state
   * in Format_Config and builds the target path, then asks before replacing an existing file.
   * Hidden controls leave the manager's values unchanged, so only the options that the selected
   * format shows are applied.
   */
  protected void confirmExport() {
    SharedPreferences settings = getSharedPreferences("Format_Config", Activity.MODE_PRIVATE);

    int formatKeyId = settings.getInt(TextFormat.format("ExportFormatKeyId%d", formatManager.getType().getValue()), -1);
    final FormatSetting formatItem = formatManager.findItemById(formatKeyId);
    // Nothing is exported until a format has been picked and stored for this manager type.
    if (formatItem == null) {
      showToast(R.string.string_prompt_select_export_format);
      return;
    }

    CustomTextViewLayoutSelect unitTypeViewItem =
        (CustomTextViewLayoutSelect) findViewById(R.id.layout_select_unit_type);
    if (unitTypeViewItem.getVisibility() == View.VISIBLE) {
      formatManager.setLengthUnit(UnitType.fromValue(unitTypeViewItem.getSelectedId()));
    }

    if (getViewVisibility(R.id.layout_select_edit_length_decimal) == View.VISIBLE) {
      formatManager.setPrecision(getIntValue(R.id.layout_select_edit_length_decimal));
    }

    CustomTextViewLayoutSelect angleFormatViewItem =
        (CustomTextViewLayoutSelect) findViewById(R.id.layout_select_angle_format_type);

    if (angleFormatViewItem.getVisibility() == View.VISIBLE) {
      // Selected ids are the AngleFormat2 values used when the options were added, so fromId maps
      // them straight back.
      formatManager.setBaseCoordSystem(AngleFormat2.fromId(angleFormatViewItem.getSelectedId()));
    }

    CustomTextViewLayoutSelect latlonFormatViewItem =
        (CustomTextViewLayoutSelect) findViewById(R.id.layout_select_latlon_format_type);

    if (latlonFormatViewItem.getVisibility() == View.VISIBLE) {
      formatManager.setGridCoordSystem(AngleFormat2.fromId(latlonFormatViewItem.getSelectedId()));
    }

    CustomTextViewLayoutSelect sortViewItem =
        (CustomTextViewLayoutSelect) findViewById(R.id.layout_select_sort_type);
    if (sortViewItem.getVisibility() == View.VISIBLE) {
      formatManager.setEditable(sortViewItem.getSelectedId() == 1);
    }

    CustomTextViewLayoutSelect heightDiffViewItem =
        (CustomTextViewLayoutSelect) findViewById(R.id.layout_select_height_diff_type);
    if (heightDiffViewItem.getVisibility() == View.VISIBLE) {
      formatManager.setScale(heightDiffViewItem.getSelectedId());
    }

    String mapLayers = "";
    if (getViewVisibility(R.id.linearLayout_MapLayer) == View.VISIBLE) {
      CustomCheckBoxListLayout checkBoxListLayout =
          (CustomCheckBoxListLayout) findViewById(R.id.checkBoxList_MapLayer);
      if (!checkBoxListLayout.isNoneSelected()) {
        mapLayers = checkBoxListLayout.getSelectValues();
      }
    }
    // CAD map output is requested only when its button is visible and checked, while point data
    // follows its button alone. Map layers are passed as the comma-joined selection, or as an
    // empty string when the row is hidden or nothing is selected.
    formatManager.onSetupFile(isChecked(R.id.checkButton_PointData),
        getViewVisibility(R.id.checkButton_CadMap) == View.VISIBLE
            && isChecked(R.id.checkButton_CadMap),
        mapLayers);

    CustomTextViewLayoutSelect renameSelectViewItem =
            (CustomTextViewLayoutSelect) findViewById(R.id.layout_select_rename_type);
    
    
    // Image mark and QR code count only when visible; the zip flag is passed from the box state
    // even when the box is hidden.
    formatManager.onSetupOptions(getViewVisibility(R.id.checkButton_ImageMark) == View.VISIBLE
            && isChecked(R.id.checkButton_ImageMark),
        getViewVisibility(R.id.checkButton_QRCode) == View.VISIBLE
            && isChecked(R.id.checkButton_QRCode),
            renameSelectViewItem.getSelectedId(),
        isChecked(R.id.checkBox_ZipFile));

    CustomTextViewLayoutSelect prefixSelectViewItem =
            (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelectCustom_Prefix);

    String filePrefix = "";
    // Prefix ids match the options added in initContent, and id 0 leaves the prefix empty. For
    // example, id 3 yields the current date as eight digits in yyyyMMdd form.
    if (prefixSelectViewItem.getSelectedId() == 1) {
      filePrefix = ProjectManager.getInstance().getProjectName();
    } else if (prefixSelectViewItem.getSelectedId() == 2) {
      filePrefix = ProjectManager.getInstance().getOperator();
    }
    if (prefixSelectViewItem.getSelectedId() == 3) {
      filePrefix = TextFormat.formatDate("yyyyMMdd", Calendar.getInstance().getTime());
    }
    if (prefixSelectViewItem.getSelectedId() == 4) {
      filePrefix = TextFormat.formatDate("yyyyMMddHHmmss", Calendar.getInstance().getTime());
    }
    
    // An empty name with an empty prefix gets its own message. The next check then rejects any
    // empty name, or a name containing a slash, which would add a directory level to the target
    // path.
    if (filePrefix.isEmpty() && isViewEmpty(R.id.editText_FileName) == true) {
      showToast(R.string.string_prompt_input_name_null);
      return;
    }

    String fileName = getViewText(R.id.editText_FileName);
    if (TextFormat.isEmpty(fileName) || fileName.contains("/")) {
      showToast(R.string.string_prompt_name_error);
      return;
    }
    
    // The field order must match the parser in initContent, and booleans are stored as 1 or 0.
    String fileSetting =
        TextFormat.format("%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d", getSelectedIndex(R.id.layout_select_unit_type),
            getIntValue(R.id.layout_select_edit_length_decimal),
            getSelectedIndex(R.id.layout_select_angle_format_type),
            getSelectedIndex(R.id.layout_select_latlon_format_type),
            getSelectedIndex(R.id.layout_select_sort_type), getSelectedIndex(R.id.layout_select_height_diff_type),
            isChecked(R.id.checkButton_PointData) ? 1 : 0, 
            isChecked(R.id.checkButton_CadMap) ? 1 : 0, 
            isChecked(R.id.checkBox_ZipFile) ? 1 : 0,
            isChecked(R.id.checkButton_ImageMark) ? 1 : 0,
            getSelectedIndex(R.id.layout_select_rename_type),
            isChecked(R.id.checkButton_QRCode) ? 1 : 0);

    SharedPreferences.Editor PE = settings.edit();
    PE.putString("ParamConfig", fileSetting);

    // Point filters are saved only while the export content section is visible, so a format
    // without that section keeps the filters saved earlier. Selected type indexes are joined with
    // commas; [0, 2] becomes 0,2.
    if (getViewVisibility(R.id.linearLayout_ExportContent) == View.VISIBLE) {
      String dataTypes = "";
      if (isChecked(R.id.checkBox_DataType)) {
        CustomCheckBoxListLayout checkBoxListLayout =
            (CustomCheckBoxListLayout) findViewById(R.id.checkBoxList_DataType);
        if (!checkBoxListLayout.isNoneSelected()) {
          ArrayList<Integer> indexs = checkBoxListLayout.getSelectIndexs();
          for (int index = 0; index < indexs.size(); index++) {
            if (index != 0) {
              dataTypes += ",";
            }
            dataTypes += indexs.get(index);
          }
        }
      }

      String filterLayers = "";
      if (isChecked(R.id.checkBox_PointLayer)) {
        CustomCheckBoxListLayout checkBoxListLayout =
            (CustomCheckBoxListLayout) findViewById(R.id.checkBoxList_PointLayer);
        if (!checkBoxListLayout.isNoneSelected()) {
          filterLayers = checkBoxListLayout.getSelectValues();
        }
      }

      String mapfilterLayers = "";
      if (isChecked(R.id.checkBox_MapLayer)) {
        CustomCheckBoxListLayout checkBoxListLayout =
            (CustomCheckBoxListLayout) findViewById(R.id.checkBoxList_MapLayer);
        if (!checkBoxListLayout.isNoneSelected()) {
          mapfilterLayers = checkBoxListLayout.getSelectValues();
        }
      }
      PE.putString("DataTypes", dataTypes);
      PE.putString("PointLayers", filterLayers);
      PE.putString("MapLayers", mapfilterLayers);
    }

    PE.commit();

    // 更新导出目录
    final String filePath = getViewText(R.id.editText_FilePath);
    if (!FileUtil.isEmpty(filePath)) {
      String strKey = formatManager.getSettingKey();
      // The chosen directory is remembered under the manager's setting key unless that key
      // contains the project root path. It is written only when the stored value is missing or
      // differs, ignoring case.
      if (strKey.indexOf(ProjectManager.getInstance().getRootPath()) < 0) {
        String strRootPath = settings.getString(strKey, "");
        if (strRootPath == null || strRootPath.isEmpty() || !strRootPath.equalsIgnoreCase(filePath)) {
          PE = settings.edit();
          PE.putString(formatManager.getSettingKey(), filePath);
          PE.commit();
        }
      }
    }

    // The target path is the directory, prefix, name and the format's extension. For example,
    // directory Export, prefix P1, name pts and extension csv give Export/P1pts.csv.
    final String fullPath = TextFormat.format("%s/%s%s.%s", filePath, filePrefix, getViewText(R.id.editText_FileName),
        formatItem.fileType.getExtension(true));
    // An existing file is deleted only after the user chooses replace; cancelling leaves it in
    // place and starts nothing.
    if (new File(fullPath).exists()) {
      new ConfirmDialog(DataFormatExportActivityV2.this, R.string.string_prompt,
          R.string.string_prompt_export_file_exist, R.string.button_replace, R.string.button_cancel)
              .setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onPositive(View view, DialogInterface dialog, int which) {
                  new File(fullPath).delete();
                  exportWithFilePath(fullPath, formatItem.index);
                }

                @Override
                public void onNegative(View view, DialogInterface dialog, int which) {
                }
              }).show();
    } else {
      exportWithFilePath(fullPath, formatItem.index);
    }
  }

  /**
   * Final stage, run on the main thread from message 15. For survey data exports, a WFS key hands
   * off to WfsMapUploadActivity, and a CAD or DWG key hands off to MxCadExportActivity when the
   * intent allows it and fails otherwise. Every other case calls validateValue on a worker thread
   * and reports back with message 7 or 8.
   */
  private void startExport(final String filePath, final int formatKeyId) {
    // 判断MxCad地图数据导出
    if (formatManager.getType() == FormatType.FORMAT_TYPE_SURVEY_DATA_EXPORT) {
      if (FormatType2.fromValue(formatKeyId) == FormatType2.FormatType_WFS) {
        Intent intent = new Intent(this, WfsMapUploadActivity.class);
        intent.putExtra("ExportPointData", isChecked(R.id.checkButton_PointData));
        intent.putExtra("ExportCadMap", isChecked(R.id.checkButton_CadMap));

        // Layer filters come from the visible lists. With the point layer row hidden, the caller's
        // LayerFilter extra is passed through, and a hidden map layer row adds no MapLayerFilter.
        if (getViewVisibility(R.id.linearLayout_PointLayer) == View.VISIBLE) {
          CustomCheckBoxListLayout checkBoxListLayout =
              (CustomCheckBoxListLayout) findViewById(R.id.checkBoxList_PointLayer);
          intent.putExtra("PointLayerFilter",
              !checkBoxListLayout.isNoneSelected() ? checkBoxListLayout.getSelectValues() : "");
        } else {
          intent.putExtra("PointLayerFilter", getIntent().getStringExtra("LayerFilter"));
        }

        if (getViewVisibility(R.id.linearLayout_MapLayer) == View.VISIBLE) {
          CustomCheckBoxListLayout checkBoxListLayout =
              (CustomCheckBoxListLayout) findViewById(R.id.checkBoxList_MapLayer);
          intent.putExtra("MapLayerFilter",
              !checkBoxListLayout.isNoneSelected() ? checkBoxListLayout.getSelectValues() : "");
        }

        startActivity(intent);
        return;
      }

      if (FormatType2.fromValue(formatKeyId) == FormatType2.FormatType_CAD
          || FormatType2.fromValue(formatKeyId) == FormatType2.FormatType_DWG) {
        // The result returns to onActivityResult under the button_Export request code. There it
        // either goes straight to sharing or gets a further validateValue pass when zip is
        // checked.
        if (getIntent().getBooleanExtra("MxCadDataExport", false)) {
          Intent intent = new Intent(DataFormatExportActivityV2.this, MxCadExportActivity.class);
          intent.putExtra("ExportPointData", isChecked(R.id.checkButton_PointData));
          intent.putExtra("ExportCadMap", isChecked(R.id.checkButton_CadMap));

          if (getViewVisibility(R.id.linearLayout_PointLayer) == View.VISIBLE) {
            CustomCheckBoxListLayout checkBoxListLayout =
                (CustomCheckBoxListLayout) findViewById(R.id.checkBoxList_PointLayer);
            intent.putExtra("PointLayerFilter",
                !checkBoxListLayout.isNoneSelected() ? checkBoxListLayout.getSelectValues() : "");
          } else {
            intent.putExtra("PointLayerFilter", getIntent().getStringExtra("LayerFilter"));
          }

          if (getViewVisibility(R.id.linearLayout_MapLayer) == View.VISIBLE) {
            CustomCheckBoxListLayout checkBoxListLayout =
                (CustomCheckBoxListLayout) findViewById(R.id.checkBoxList_MapLayer);
            intent.putExtra("MapLayerFilter",
                !checkBoxListLayout.isNoneSelected() ? checkBoxListLayout.getSelectValues() : "");
          }
          intent.putExtra("RootPath", filePath);
          startActivityForResult(intent, R.id.button_Export);

          return;
        } else {
          showToast(R.string.string_prompt_export_file_failed);
          return;
        }
      }
    }

    // Raises the overlay; a tap on it can cancel only a ShapefileExporter export.
    messageHandler.sendEmptyMessage(1);

    new Thread(new Runnable() {
      @Override
      public void run() {
        boolean bResult = false;
        // For the preview map, the on-screen display and symbol options are written into the
        // shared SoftwareSettings only for the length of validateValue. The originals are captured
        // here and restored afterwards, so the global settings end up as they were.
        boolean displayName = SoftwareSettings.getInstance().isDisplayMapName();
        boolean displayCode = SoftwareSettings.getInstance().isDisplayMapCode();
        boolean displayHeight = SoftwareSettings.getInstance().isDisplayMapHeight();
        int pointStyle = SoftwareSettings.getInstance().getPointStyle();
        double symbolSize = SoftwareSettings.getInstance().getPointSymbolSize();
        double lengthSize = SoftwareSettings.getInstance().getPointTextHeight();

        if (formatKeyId == FormatType2.FormatType_PREVIEW_MAP.getValue()) {
          SoftwareSettings.getInstance().setDisplayMapName(isChecked(R.id.checkButton_DisplayName));
          SoftwareSettings.getInstance().setDisplayMapCode(isChecked(R.id.checkButton_DisplayCode));
          SoftwareSettings.getInstance().setDisplayMapHeight(isChecked(R.id.checkButton_DisplayHeight));

          PointStyleView pointStyleViewSet = (PointStyleView) findViewById(R.id.symbolView_PointStyle);
          SoftwareSettings.getInstance().setPointStyle(pointStyleViewSet.getPointStyle());

          CustomTextViewLayoutSelectEdit inputViewItemSymbol =
              (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelectEdit_SymbolSize);
          SoftwareSettings.getInstance().setPointSymbolSize(inputViewItemSymbol.getUnitDoubleValue());

          CustomTextViewLayoutSelectEdit inputViewItemText =
              (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelectEdit_TextHeight);
          SoftwareSettings.getInstance().setPointTextHeight(inputViewItemText.getUnitDoubleValue());
        }

        bResult = formatManager.validateValue(formatKeyId, filePath);

        String fileSharePath = "";
        // The share path is the zip name when zip is visible and checked, or the written file
        // itself when supportsAngleField is false for this key. Otherwise it is empty, which leads
        // to a plain success toast.
        if (getViewVisibility(R.id.checkBox_ZipFile) == View.VISIBLE
            && isChecked(R.id.checkBox_ZipFile) == true) {
          String zipPath = filePath;
          if (zipPath.indexOf('.') > 0) {
            zipPath = zipPath.substring(0, zipPath.lastIndexOf('.'));
          }
          fileSharePath = zipPath + ".zip";
        } else if (!formatManager.supportsAngleField(formatKeyId)) {
          fileSharePath = filePath;
        }

        if (formatKeyId == FormatType2.FormatType_PREVIEW_MAP.getValue()) {
          SoftwareSettings.getInstance().setDisplayMapName(displayName);
          SoftwareSettings.getInstance().setDisplayMapCode(displayCode);
          SoftwareSettings.getInstance().setDisplayMapHeight(displayHeight);
          SoftwareSettings.getInstance().setPointStyle(pointStyle);
          SoftwareSettings.getInstance().setPointSymbolSize(symbolSize);
          SoftwareSettings.getInstance().setPointTextHeight(lengthSize);
        }

        Bundle bundle = new Bundle();
        bundle.putString("FileSharePath", fileSharePath);

        Message msg = new Message();
        msg.what = bResult ? 7 : 8;
        msg.setData(bundle);
        messageHandler.sendMessage(msg);
      }
    }).start();
  }

  /**
   * Shows the format's name and description, and turns each option control on or off using the
   * manager's supports checks for item.index. The parameter, image and export-content sections are
   * then shown only when they have something to show, and the layer rows are set last. A null item
   * leaves every view as it was.
   */
  private void updateFormatViews(FormatSetting item) {
    // format name and description
    TextView formatNameView = (TextView) findViewById(R.id.textView_Format_Name);
    TextView formatDescriptionView = (TextView) findViewById(R.id.textView_Format_Description);

    if (item == null) {
      return;
    }

    if (item.fileType != FileType.TYPE_NULL) {
      // The name is shown as the label followed by the extension in parentheses, unless the format
      // has no file type.
      formatNameView.setText(
          TextFormat.format("%s(%s)", item.label, item.fileType.getExtension(true)));
    } else {
      formatNameView.setText(item.label);
    }

    // The SOUTH transect format gets a fixed multi-line sample built from string resources instead
    // of the item's own plain text. Other formats hide the description when their text is empty.
    if (item.index == FormatType2.FormatType_Transect_SOUTH.getValue()) {
      StringBuilder description = new StringBuilder();
      description.append("BEGIN,");
      description.append(AppConfig.getString(R.string.string_display_bar_transect_mileage));
      description.append(":");
      description.append(AppConfig.getString(R.string.string_number));
      description.append("\r\n");
      description.append(AppConfig.getString(R.string.string_display_bar_transect_offset));
      description.append(",");
      description.append(AppConfig.getString(R.string.label_point_detail_elevation));
      description.append("\r\n");
      description.append("......");

      formatDescriptionView.setText(description.toString());
      formatDescriptionView.setVisibility(View.VISIBLE);
    } else {
      String text = item.toPlainText();
      formatDescriptionView.setText(text);
      formatDescriptionView.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    if (formatManager == null) {
      return;
    }

    // Each control is tied to one supports check on item.index. This mapping must stay in step
    // with confirmExport, which applies a control's value only while it is visible.
    setViewVisibility(R.id.layout_select_unit_type,
        formatManager.supportsStationField(item.index) == true ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.layout_select_edit_length_decimal,
        formatManager.supportsSlopeField(item.index) == true ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.layout_select_angle_format_type,
        formatManager.supportsCodeField(item.index) == true ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.layout_select_latlon_format_type,
        formatManager.supportsBlockField(item.index) == true ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.layout_select_sort_type,
        formatManager.supportsStyleField(item.index) == true ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.layout_select_height_diff_type,
        formatManager.supportsLayerField(item.index) == true ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.linearLayout_CadMap,
        formatManager.supportsHeightField(item.index) == true ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.checkButton_ImageMark,
        formatManager.supportsColorField(item.index) == true ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.checkButton_QRCode,
        formatManager.supportsRadiusField(item.index) == true ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.layout_select_rename_type,
            (getViewVisibility(R.id.checkButton_ImageMark) == View.VISIBLE
                    && isChecked(R.id.checkButton_ImageMark) == true)
                || (getViewVisibility(R.id.checkButton_QRCode) == View.VISIBLE
                    && isChecked(R.id.checkButton_QRCode) == true) ? View.VISIBLE
                        : View.GONE);

    // The zip box follows the same rule as after a directory pick: a non-empty path and a survey
    // data export.
    if (!FileUtil.isEmpty(getViewText(R.id.editText_FilePath))) {
      setViewVisibility(R.id.checkBox_ZipFile,
          formatManager.getType() == FormatType.FORMAT_TYPE_SURVEY_DATA_EXPORT ? View.VISIBLE
              : View.GONE);
    } else {
      setViewVisibility(R.id.checkBox_ZipFile, View.GONE);
    }

    // The parameter section is hidden when none of the nine controls above is visible. The image
    // parameter section appears only for the preview map of a survey export, and the export
    // content section follows supportsNoteField.
    if (getViewVisibility(R.id.layout_select_unit_type) == View.VISIBLE
        || getViewVisibility(R.id.layout_select_edit_length_decimal) == View.VISIBLE
        || getViewVisibility(R.id.layout_select_angle_format_type) == View.VISIBLE
        || getViewVisibility(R.id.layout_select_latlon_format_type) == View.VISIBLE
        || getViewVisibility(R.id.layout_select_sort_type) == View.VISIBLE
        || getViewVisibility(R.id.layout_select_height_diff_type) == View.VISIBLE
        || getViewVisibility(R.id.linearLayout_CadMap) == View.VISIBLE
        || getViewVisibility(R.id.checkButton_ImageMark) == View.VISIBLE
        || getViewVisibility(R.id.checkButton_QRCode) == View.VISIBLE) {
      setViewVisibility(R.id.linearLayout_ExportParam, View.VISIBLE);
    } else {
      setViewVisibility(R.id.linearLayout_ExportParam, View.GONE);
    }

    // 图形文件参数
    setViewVisibility(R.id.linearLayout_ImageParam,
        formatManager.getType() == FormatType.FORMAT_TYPE_SURVEY_DATA_EXPORT
            && item.index == FormatType2.FormatType_PREVIEW_MAP.getValue() ? View.VISIBLE : View.GONE);

    // 坐标库导出内容
    setViewVisibility(R.id.linearLayout_ExportContent,
        formatManager.supportsNoteField(item.index) ? View.VISIBLE : View.GONE);

    // With the CAD map row shown, the map layer row follows its button, and the point layer, type
    // and date rows need both the point data button and point data in the ShapefileExporter
    // singleton. Without that row, the map layer row is hidden, the point layer and date rows are
    // shown, and the type row follows supportsOffsetField.
    if (getViewVisibility(R.id.linearLayout_CadMap) == View.VISIBLE) {
      setViewVisibility(R.id.linearLayout_MapLayer,
          isChecked(R.id.checkButton_CadMap) == true ? View.VISIBLE : View.GONE);
      setViewVisibility(R.id.linearLayout_PointLayer,
          isChecked(R.id.checkButton_PointData) == true && ShapefileExporter.getInstance().hasPointData() == true
              ? View.VISIBLE
              : View.GONE);
      setViewVisibility(R.id.linearLayout_PointType,
          isChecked(R.id.checkButton_PointData) == true && ShapefileExporter.getInstance().hasPointData() == true
              ? View.VISIBLE
              : View.GONE);
      setViewVisibility(R.id.linearLayout_DateTime,
          isChecked(R.id.checkButton_PointData) == true && ShapefileExporter.getInstance().hasPointData() == true
              ? View.VISIBLE
              : View.GONE);
    } else {
      setViewVisibility(R.id.linearLayout_MapLayer, View.GONE);
      setViewVisibility(R.id.linearLayout_PointLayer, View.VISIBLE);
      setViewVisibility(R.id.linearLayout_PointType,
          formatManager.supportsOffsetField(item.index) ? View.VISIBLE : View.GONE);
      setViewVisibility(R.id.linearLayout_DateTime, View.VISIBLE);
    }
  }
}
