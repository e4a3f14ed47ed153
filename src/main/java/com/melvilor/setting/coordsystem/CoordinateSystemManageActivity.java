/*
 * Shows the coordinate systems held by CoordSystemManager and lets the user add, edit, delete,
 * import, download, export, share or pick one. When launched with the NewProject extra, an RTCM
 * placeholder row is put first, and headerOffset converts adapter positions to manager indices.
 * Picking a row goes through onTabChanged, which first makes sure the geoid and grid files exist.
 * If a file is missing, it starts a cloud download and waits; TransferListener callbacks post
 * Messages to messageHandler, which resumes the pick using pendingIndex. Child activities report
 * back through onActivityResult, where result code 998 means accepted, and finish closes the
 * downloader and saves the user list.
 */
package com.melvilor.setting.coordsystem;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFileWriter;
import com.melvilor.base.StringUtil;
import com.melvilor.base.TextFormat;
import com.melvilor.base.custom.CoordSystemAdapter2;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FileDownloadManageActivity;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.coordconvert.CCoordinateSystemManage;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.device.io.IoListener;
import com.melvilor.network.CloudShareManager;
import com.melvilor.network.ResultCode;
import com.melvilor.network.TransferListener;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.CoordSystemFormat;
import com.melvilor.project.format.DataFormatImportActivity;
import com.melvilor.project.format.DataFormatImportActivityV2;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.File;
import java.util.ArrayList;

public class CoordinateSystemManageActivity extends CommonGridBaseActivity implements TransferListener {
  /**
   * 1 when the RTCM placeholder row is prepended, otherwise 0; in new-project mode adapter row 3
   * is manager entry 2.
   */
  private int headerOffset = 0;

  /**
   * Backing list handed to the adapter once; reloadList clears and refills this same object, so
   * the adapter never needs replacing.
   */
  private ArrayList<tagCoordinateSystemParameter> coordSystemList = new ArrayList<>();

  // 文件下载管理对象
  private CloudShareManager fileDownloader = null;

  /**
   * Adapter position whose pick is waiting for a file download; set in onTabChanged, replayed by
   * handler case 2 and reset to -1 on connect failure, error or cancel.
   */
  private int pendingIndex = -1;

  private boolean loadOnStart = false;

  @Override
  protected void initView() {
    loadOnStart = true;

    setTitleText(getString(R.string.string_common_coord_system_manage));
    // The Export slot is relabelled as download (onExportClick opens the cloud download manager);
    // the real file export lives on the title bar's right button.
    setViewText(R.id.button_Export, getString(R.string.button_download));

    // The OK slot opens the template picker (onOkClick) instead of confirming.
    setViewText(R.id.button_OK, getString(R.string.button_template));
    setViewVisibility(R.id.button_Import, View.VISIBLE);
    setViewVisibility(R.id.button_Export, AppUtils.isRestrictedEdition() ? View.GONE : View.VISIBLE);

    // The adapter is built once; if construction throws, the method returns before the list is
    // bound or loaded.
    try {
      if (null == adapter) {
        adapter = new CoordSystemAdapter2(this, this, coordSystemList);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }

    listView.setAdapter(adapter);

    CustomActivityTitle activityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
    activityTitle.setRightButtonText(getString(R.string.button_export));
    // Export from the title bar; onItemChecked enables this button only while at least one row is
    // checked.
    activityTitle.setOnRightClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openExportDialog();
      }
    });

    reloadList();
  }

  @Override
  public void onItemChecked(int checkedCount) {
    super.onItemChecked(checkedCount);

    ((CustomActivityTitle) findViewById(R.id.customActivityTitle)).setRightButtonEnable(checkedCount > 0);
  }

  /**
   * Refills coordSystemList from the manager, optionally prefixing the RTCM placeholder, and
   * clears the adapter's selection so no stale position survives a reload.
   */
  private void reloadList() {
    ArrayList<tagCoordinateSystemParameter> list = CoordSystemManager.getInstance().getAllParameters();

    coordSystemList.clear();

    if (getIntent().getBooleanExtra("NewProject", false)) {
      headerOffset = 1;

      tagCoordinateSystemParameter coordinateSystemParameter = new tagCoordinateSystemParameter();
      // The placeholder has no manager entry; it is marked with id -1 and is not counted by
      // headerOffset arithmetic.
      coordinateSystemParameter.setId(-1);
      coordinateSystemParameter.setName(AppUtils.getString(
          R.string.string_coordinate_system_type_rtcm1021_1027));

      coordSystemList.add(coordinateSystemParameter);
    }

    coordSystemList.addAll(list);

    adapter.setSelectPosition(-1);
  }

  @Override
  protected void onAddClick() {
    Intent intent = new Intent(this, EditCoordinateSystemActivity.class);
    // Opens the editor in library mode; the new parameters come back in onActivityResult under the
    // button_Add request code.
    intent.putExtra("CoordSystemLibrary", true);
    startActivityForResult(intent, R.id.button_Add);
  }

  @Override
  public void onEditItem(int index) {
    if (index < 0) {
      return;
    }

    //选中项
    tagCoordinateSystemParameter coordSystem = (tagCoordinateSystemParameter) adapter.getItem(index);

    adapter.setSelectPosition(-1);

    Intent intent = new Intent(this, EditCoordinateSystemActivity.class);
    // Passes the manager index, not the adapter row; the editor echoes it back as Position for
    // setUserParameter.
    intent.putExtra("Position", index - headerOffset);
    intent.putExtra("CoordinateSystemParameter", coordSystem.toString());
    intent.putExtra("CoordSystemLibrary", true);
    startActivityForResult(intent, R.id.button_Edit);
  }

  @Override
  //删除所有选择项
  protected void onDeleteItems(ArrayList<Integer> index) {
    // Walks the checked indices from last to first so removing one entry does not shift those
    // still to be removed; with checked rows 2 and 5, row 5 goes first and row 2 still points at
    // the same entry. Only items whose key id is at least 256 are removed.
    for (int i = index.size() - 1; i >= 0; i--) {
      if (((tagCoordinateSystemParameter) adapter.getItem(index.get(i))).getKeyId() >= 256) {
        CoordSystemManager.getInstance().remove(index.get(i) - headerOffset);
      }
    }

    reloadList();
  }

  @Override
  public void onSetting(int column) {
    int idx = -1;
    if (column >= 0) {
      idx = ((tagCoordinateSystemParameter) adapter.getItem(column)).getKeyId();
    }

    if (SoftwareSettings.getInstance().getDefaultCoordSystemId() == idx) {
      SoftwareSettings.getInstance().setDefaultCoordSystemId(-1);
    } else {
      SoftwareSettings.getInstance().setDefaultCoordSystemId(idx);
    }

    SoftwareSettings.getInstance().save();

    adapter.refresh();
  }

  @Override
  protected void onItemDelete(int index) {
    // Single-row delete removes by manager index without the key id check used for multi-delete.
    CoordSystemManager.getInstance().remove(index - headerOffset);

    reloadList();
  }

  /** The row's apply button: use the selected system. */
  @Override
  public void onApply() {
    onTabChanged(adapter.getSelectedPosition());
  }

  /**
   * nIndex is an adapter position. Missing support files are resolved or downloaded first;
   * otherwise the choice is returned to the caller and the activity finishes.
   */
  public void onTabChanged(int nIndex) {
    if (nIndex < 0) {
      return;
    }

    tagCoordinateSystemParameter item = (tagCoordinateSystemParameter) adapter.getItem(nIndex);
    // If the geoid path does not exist, it is rebased to the project geoid directory with the same
    // file name, for example /old/x.ggf becomes <geoidDir>/x.ggf. If that is also missing, a
    // download starts and the pick is deferred.
    if (!item.getVerticalParam().getGeoidFile().isEmpty()) {
      String filePathName = item.getVerticalParam().getGeoidFile();
      File file = new File(filePathName);

      if (!file.exists()) {
        filePathName = ProjectManager.getInstance().getGeoidDir() + "/" + file.getName();
        // The rewritten path is stored on the list item itself; the case-insensitive compare skips
        // rewriting when the path already points there.
        if (!item.getVerticalParam().getGeoidFile().equalsIgnoreCase(filePathName)) {
          item.getVerticalParam().setGeoidFile(filePathName);
          file = new File(filePathName);
        }

        // downloadFromAssets returns false for a name without '/', in which case selection
        // continues without the file.
        if (!file.exists() && downloadFromAssets(item.getVerticalParam().getGeoidFile())) {
          pendingIndex = nIndex;
          return;
        }
      }
    }

    // Grid files get the same treatment and are also looked up and downloaded into the geoid
    // directory.
    if (!item.getHorizontalParam().getGridFile().isEmpty()) {
      String filePathName = item.getHorizontalParam().getGridFile();
      File file = new File(filePathName);

      if (!file.exists()) {
        filePathName = ProjectManager.getInstance().getGeoidDir() + "/" + file.getName();
        if (!item.getHorizontalParam().getGridFile().equalsIgnoreCase(filePathName)) {
          item.getHorizontalParam().setGridFile(filePathName);
          file = new File(filePathName);
        }

        if (!file.exists() && downloadFromAssets(item.getHorizontalParam().getGridFile())) {
          pendingIndex = nIndex;
          return;
        }
      }
    }

    // New-project callers get a system type plus parameters instead of an index.
    if (getIntent().getBooleanExtra("NewProject", false)) {
      // 传入旧参数 直接选择并退出
      if (item.getKeyId() < 0) {
        Intent intent = new Intent();

        intent.putExtra("CoordinateSystemType", CoordSystemType.SYSTEM_TYPE_RTCM.getValue());

        setResult(998, intent);
        finish();
      } else {
        // Restricted edition routes the pick through the editor without a Position extra; if the
        // editor's result carries no Position (read as -1), onActivityResult returns it as a local
        // system and finishes.
        if (AppUtils.isRestrictedEdition()) {
          Intent intent = new Intent(this, EditCoordinateSystemActivity.class);
          intent.putExtra("CoordinateSystemParameter", item.toString());
          intent.putExtra("CoordSystemLibrary", true);
          startActivityForResult(intent, R.id.button_Edit);
        } else {
          Intent intent = new Intent();

          intent.putExtra("CoordinateSystemType", CoordSystemType.SYSTEM_TYPE_LOCAL.getValue());
          intent.putExtra("CoordinateSystemParameter", item.toString());

          setResult(998, intent);
          finish();
        }
      }
    } else {
      // Ordinary callers get the manager index of the chosen system.
      Intent intent = new Intent();
      intent.putExtra("SelectIndex", nIndex - headerOffset);

      setResult(998, intent);
      finish();
    }
  }

  //点击导入
  @Override
  protected void onImportClick() {
    // The import screen is told the coordinate-system format type; V2 or the older import activity
    // is chosen by app id.
    Intent intent = new Intent();
    intent.putExtra("DataFormatType", CoordSystemFormat.getInstance().getFormatType().getValue());

    if (AppUtils.getAppId().isImportV2Enabled()) {
      intent.setClass(this, DataFormatImportActivityV2.class);
    } else {
      intent.setClass(this, DataFormatImportActivity.class);
    }
    startActivityForResult(intent, R.id.button_Import);
  }

  @Override
  protected void onExportClick() {
    // Downloads are saved into the project import directory, and the server folder is chosen by
    // app id.
    Intent intent = new Intent(this, FileDownloadManageActivity.class);

    intent.putExtra("FileSavePath", ProjectManager.getInstance().getImportDir());
    if (AppUtils.getAppId().isAlphaServer()) {
      intent.putExtra("ServerFilePath", "coord_system_alpha");
    } else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_TX_APEK_SURVEY) {
      intent.putExtra("ServerFilePath", "coord_system_apek");
    } else {
      intent.putExtra("ServerFilePath", "coord_system");
    }

    startActivityForResult(intent, R.id.button_Download);
  }

  @Override
  protected void onOkClick() {
    Intent intent = new Intent(this, CoordinateSystemTemplateActivity.class);
    startActivityForResult(intent, R.id.button_Select);
  }

  /**
   * With no checked rows nothing happens, and one row goes to shareItem. Several rows are written
   * one per line to a temp file, with a readable name/projection(ellipsoid) summary sent as text.
   */
  @Override
  protected void onShareClick() {
    // 获取当前项列表
    ArrayList<Integer> itemSharedList = adapter.getCheckedList();
    if (itemSharedList.size() <= 0) {
      return;
    }

    if (itemSharedList.size() == 1) {
      shareItem(itemSharedList.get(0));
      return;
    }

    String filePathName = "";
    String message = "";
    String strLogContent = "";
    for (int i = 0; i < itemSharedList.size(); i++) {
      strLogContent += ((tagCoordinateSystemParameter) adapter.getItem(itemSharedList.get(i))).toString();
    }

    // The temp file is named by the MD5 of the concatenated parameter strings, so sharing the same
    // selection again writes to the same file.
    filePathName =
        TextFormat.format2("%s/%s", ProjectManager.getInstance().getTempPath(), TextFormat.md5Hex(strLogContent));
    TextFileWriter fileWriter = new TextFileWriter(filePathName);

    if (fileWriter.open()) {
      for (int i = 0; i < itemSharedList.size(); i++) {
        tagCoordinateSystemParameter data = (tagCoordinateSystemParameter) adapter.getItem(itemSharedList.get(i));
        fileWriter.write(data.toString() + "\r\n");
        message += TextFormat.format2("%s\r\n%s(%s)\r\n", data.getName(),
                                      CoordSystemText.projectionName(data.getProjectionParameter().getProjectionType()),
                                      data.getEllipsoidParameter().getName());
      }
    }
    fileWriter.close();

    Intent intent = new Intent();
    intent.setClass(this, ShareDataUploadActivity.class);
    intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_COORDINATE_SYSTEM.getCode());
    intent.putExtra("ShareContent", message);
    if (filePathName.length() > 0) {
      intent.putExtra("ShareFilePath", filePathName);
    }

    startActivityForResult(intent,R.id. button_Share);
  }

  //只共享单个坐标系
  private void shareItem(int position) {
    if (position < 0) {
      return;
    }

    tagCoordinateSystemParameter data = (tagCoordinateSystemParameter) adapter.getItem(position);
    String message = data.toString();
    String filePathName = "";
    if (message.length() > 512) {
      filePathName = TextFormat.format2("%s/%s", ProjectManager.getInstance().getTempPath(),
                                        TextFormat.md5Hex(data.toString()));
      TextFileWriter fileWriter = new TextFileWriter(filePathName);

      if (!fileWriter.open()) {
        filePathName = "";
      } else {
        fileWriter.write(message);
        fileWriter.close();
        message = "";
      }
    }

    Intent intent = new Intent();
    intent.setClass(this, ShareDataUploadActivity.class);
    intent.putExtra("ShareFunctionType",
                    FunctionType.TYPE_FUNCTION_COORDINATE_SYSTEM_ITEM.getCode());
    intent.putExtra("ShareContent", message);
    if (filePathName.length() > 0) {
      intent.putExtra("ShareFilePath", filePathName);
    }

    startActivityForResult(intent, R.id.button_Share);
  }

  @Override
  protected void onSelectAllChanged() {
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only the low 16 bits of the request code are compared for these fixed codes; code 235 just
    // reloads the list whatever the result code.
    if ((0xffff & requestCode) == 235) {
      reloadList();
      return;
    }

    // Only results with code 998 are handled here; anything else falls through to the base class.
    if (998 == resultCode) {
      if (R.id.button_Add == requestCode && data != null) {
        String strParameterData = data.getStringExtra("CoordinateSystemParameter");
        if (strParameterData != null && !strParameterData.isEmpty()) {
          tagCoordinateSystemParameter coordinateSystemParameter = new tagCoordinateSystemParameter();
          coordinateSystemParameter.parseString(strParameterData);
          // Parsed parameters from the editor are appended to the manager and the list is rebuilt
          // to show them.
          CoordSystemManager.getInstance().add(coordinateSystemParameter);

          reloadList();
        }
      } else if (R.id.button_Edit == requestCode) {
        String strParameterData = data.getStringExtra("CoordinateSystemParameter");

        if (strParameterData != null && !strParameterData.isEmpty()) {
          tagCoordinateSystemParameter coordinateSystemParameter = new tagCoordinateSystemParameter();
          coordinateSystemParameter.parseString(strParameterData);

          // A missing Position (-1) means the edit was not of a library entry, so the parameters
          // are returned to the caller as a local system.
          int nIndex = data.getIntExtra("Position", -1);
          if (nIndex < 0) {
            Intent intent = new Intent();
            intent.putExtra("CoordinateSystemType", CoordSystemType.SYSTEM_TYPE_LOCAL.getValue());
            intent.putExtra("CoordinateSystemParameter", strParameterData);

            setResult(998, intent);
            finish();

            return;
          }

          // Replaces the entry at the manager index echoed back by the editor.
          CoordSystemManager.getInstance().setUserParameter(nIndex, coordinateSystemParameter);

          reloadList();
        }
      } else if (R.id.button_Import == requestCode && data != null) {
        // Import needs the chosen format id and an existing file path; the waiting state wraps the
        // importFile call, which runs inline.
        int type_id = data.getIntExtra("FormatKeyId", -1);
        String filePathName = data.getStringExtra("RootPath");

        if (!new File(filePathName).exists()) {
          return;
        }

        boolean bSucc = false;

        onAdjustStateChanged(true);

        if (CoordSystemFormat.getInstance().importFile(type_id, filePathName)) {
          bSucc = true;
        }

        if (bSucc) {
          reloadList();

          showMessageById(R.string.string_prompt_import_file_succeed);
        } else {
          showMessageById(R.string.note_import_fail);
        }

        onAdjustStateChanged(false);
      } else if ((0xffff & requestCode) == 243) {
        // Writes the checked systems to the chosen path. A .sys file holds exactly one system via
        // CCoordinateSystemManage, and a .sysx property file holds a count plus one Base64 value
        // per system. Any other extension or selection count reports failure.
        String filePathName = data.getStringExtra("RootPath");
        boolean bSucc = false;

        onAdjustStateChanged(true);

        ArrayList<Integer> itemSharedList = adapter.getCheckedList();
        if (filePathName.endsWith(".sys")) {
          if (itemSharedList.size() == 1) {
            CCoordinateSystemManage coordinateSystemManage = new CCoordinateSystemManage();

            tagCoordinateSystemParameter data2 = (tagCoordinateSystemParameter) adapter.getItem(itemSharedList.get(0));
            coordinateSystemManage.setParameter(data2);

            if (coordinateSystemManage.save(filePathName)) {
              bSucc = true;
            }
          }
        } else if (filePathName.endsWith(".sysx") && itemSharedList.size() > 0) {
          PropertyFile propertyFile_Plan = new PropertyFile();

          // For three checked rows this writes ParameterCount 3 and keys ParameterValue1 to
          // ParameterValue3.
          propertyFile_Plan.putInt("[ParameterCount]", itemSharedList.size());
          for (int i = 0; i < itemSharedList.size(); i++) {
            tagCoordinateSystemParameter data2 = (tagCoordinateSystemParameter) adapter.getItem(itemSharedList.get(i));
            propertyFile_Plan
                .setString(TextFormat.format2("[ParameterValue%d]", i + 1), Base64.encodeToString(data2.toString().getBytes(), Base64.NO_WRAP));
          }

          propertyFile_Plan.save(filePathName);
          bSucc = true;
        }

        Bundle bundle = new Bundle();
        bundle.putString("FileSharePath", filePathName);

        // The outcome is posted as message 7 (success) or 8 (failure) so the share prompt is built
        // in handleMessage.
        Message msg = new Message();
        msg.what = bSucc ? 7 : 8;
        msg.setData(bundle);

        messageHandler.sendMessage(msg);
      } else if (R.id.button_Select == requestCode && data != null) {
        String strParameterData = data.getStringExtra("CoordinateSystemParameter");

        tagCoordinateSystemParameter currentCoordinateSystemParameter = new tagCoordinateSystemParameter();
        currentCoordinateSystemParameter.parseString(strParameterData);
        CoordSystemConfig.copyKrovakGridFiles(currentCoordinateSystemParameter);

        double dCentralMeridian = currentCoordinateSystemParameter.getProjectionParameter().getCentralMeridian();
        // Central meridians above 180 are folded into the -180 to 180 range, so 200 becomes -160.
        if (dCentralMeridian > 180.0) {
          currentCoordinateSystemParameter.getProjectionParameter().setCentralMeridian(dCentralMeridian - 360.0);
        }

        int position = CoordSystemManager.getInstance().add(currentCoordinateSystemParameter);
        // When add returns a negative value, the list is reloaded and the last manager index is
        // used as the position instead.
        if (position < 0) {
          reloadList();

          position = CoordSystemManager.getInstance().size() - 1;
        }

        onTabChanged(position + headerOffset);

        // Returns without calling the base class, since onTabChanged may already have finished the
        // activity.
        return;
      }
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Message codes: 0 connect failure, 1 download progress, 2 download complete, 3 finished, error
   * or cancel, 7 export succeeded, 8 export failed.
   */
  private Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0: {
          pendingIndex = -1;
          onAdjustStateChanged(false);

          showMessageById(R.string.string_prompt_connect_failed);
        }
        break;

        // Shows progress as name[percent%], for example x.ggf[45%].
        case 1: {
          ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setLabel(TextFormat.format2("%s[%d%s]", msg.getData().getString("fileName"),
                                                                                                 msg.getData().getInt("progress"), "%"));
        }
        break;

        // Replays the deferred pick; the file now exists, so onTabChanged proceeds to return the
        // choice.
        case 2: {
          onAdjustStateChanged(false);
          onTabChanged(pendingIndex);
        }
        break;
        // Reached from onFinished (no data, so no text shown), onError (result text shown) and a
        // tap on the waiting layout.
        case 3: {
          String str = msg.getData().getString("Message");
          if (null != str && !str.isEmpty()) {
            showMessage(str);
          }

          pendingIndex = -1;
          onAdjustStateChanged(false);
        }
        break;

        // Hides the waiting layout directly and, if a path came back, asks whether to share the
        // exported file.
        case 7: {
          ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);

          String filename = msg.getData().getString("FileSharePath");
          if (null != filename && !StringUtil.isBlank(filename) && filename.length() > 0) {
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
            ((TextView) linearLayout.findViewById(R.id.textView_Message)).setText(R.string.string_prompt_export_file_and_share);

            final CheckBox shareCheckBox = (CheckBox) linearLayout.findViewById(R.id.checkBox_Affirm);
            // The checkbox starts from the stored third-party-share setting, and a changed choice
            // is saved on Yes.
            shareCheckBox.setChecked(SoftwareSettings.getInstance().isShareThirdParty());
            shareCheckBox.setText(getString(R.string.string_share_third_party_software));

            new MessageDialog(CoordinateSystemManageActivity.this, linearLayout, getString(R.string.string_prompt), getString(R.string.button_yes),
                              getString(R.string.button_no))
                .setListener(new MessageDialog.OnDialogButtonListener() {
                  @Override
                  public void onNegativeClick(View v, DialogInterface dialog, int which) {

                  }

                  @Override
                  public void onPositiveClick(View v, DialogInterface dialog, int which) {
                    if (SoftwareSettings.getInstance().isShareThirdParty() != shareCheckBox.isChecked()) {
                      SoftwareSettings.getInstance().setShareThirdParty(shareCheckBox.isChecked());
                      SoftwareSettings.getInstance().save();
                    }

                    if (SoftwareSettings.getInstance().isShareThirdParty() != shareCheckBox.isChecked()) {
                      SoftwareSettings.getInstance().setShareThirdParty(shareCheckBox.isChecked());
                      SoftwareSettings.getInstance().save();
                    }

                    // Without third-party sharing the file goes to the in-app upload screen;
                    // otherwise an ACTION_SEND chooser is shown with a Uri from
                    // AppUtils.getUriForFile.
                    if (!SoftwareSettings.getInstance().isShareThirdParty()) {
                      Intent intent = new Intent();
                      intent.setClass(CoordinateSystemManageActivity.this, ShareDataUploadActivity.class);
                      intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
                      intent.putExtra("ShareFilePath", filename);

                      startActivity(intent);
                    } else {
                      //分享数据文件
                      Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                      intent.setType(filename.endsWith(".jpg") ? "image/*" : "*/*");//此处可发送多种文件
                      intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
                      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      Uri imageUri = AppUtils.getUriForFile(CoordinateSystemManageActivity.this, new File(filename));
                      intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                      startActivity(Intent.createChooser(intent, getTitle()));
                    }
                  }
                }).showQuietly();
          } else {
            showMessageById(R.string.string_prompt_export_file_succeed);
          }
        }
        break;

        case 8: {
          showMessageById(R.string.string_prompt_export_file_failed);
          ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
        }
        break;


        default:

          break;
      }
    }
  };
  /**
   * Download progress is packed into a Bundle and posted as message 1.
   */
  @Override
  public void onProgress(String strFileName, int progress) {
    Bundle dataBundle = new Bundle();
    dataBundle.putString("fileName", strFileName);
    dataBundle.putInt("progress", progress);

    Message msg = new Message();
    msg.what = 1;
    msg.setData(dataBundle);

    if (null != messageHandler) {
      messageHandler.sendMessage(msg);
    }
  }

  /**
   * Posts message 2; case 2 does not read the Bundle values, only pendingIndex.
   */
  @Override
  public void onCompleted(String filePathName, String message) {
    Bundle bundle = new Bundle();
    bundle.putString("filePathName", filePathName);
    bundle.putString("fileName", message);

    Message msg = new Message();
    msg.what = 2;
    msg.setData(bundle);

    if (null != messageHandler) {
      messageHandler.sendMessage(msg);
    }
  }

  /**
   * Posted without data, so case 3 finds no Message text and only clears the pending state.
   */
  @Override
  public void onFinished() {
    messageHandler.sendEmptyMessage(3);
  }

  /**
   * The result code's string form is shown to the user by handler case 3.
   */
  @Override
  public void onError(ResultCode result) {
    Bundle dataBundle = new Bundle();
    dataBundle.putString("Message", result.toString());

    Message msg = new Message();
    msg.what = 3;
    msg.setData(dataBundle);

    if (null != messageHandler) {
      messageHandler.sendMessage(msg);
    }
  }

  /**
   * Closes the downloader if one was created, and writes the manager's user list so add, edit and
   * delete changes are kept when the activity calls finish.
   */
  @Override
  public void finish() {
    if (null != fileDownloader) {
      fileDownloader.close();
    }

    CoordSystemManager.getInstance().saveUserList();
    super.finish();
  }

  /**
   * Splits the target into directory and name, for example /sdcard/geoid/x.ggf gives /sdcard/geoid
   * and x.ggf, and requests assets/x.ggf from the cloud. Returns true once a download has started,
   * and false only when the path has no '/'.
   */
  private boolean downloadFromAssets(String strFilePathName) {
    if (strFilePathName.indexOf('/') < 0) {
      return false;
    }

    // The downloader is created once and reused; a failed connect posts message 0 and transfer
    // events come back through this activity's TransferListener methods.
    if (null == fileDownloader) {
      fileDownloader = new CloudShareManager();

      fileDownloader.setListener(new IoListener() {
        @Override
        public void onConnectResult(boolean state) {
          if (!state) {
            messageHandler.sendEmptyMessage(0);
          }
        }

        @Override
        public void onDisconnected() {
        }
      });

      fileDownloader.setTransferListener(this);
    }

    String strFilePath = strFilePathName.substring(0, strFilePathName.lastIndexOf('/'));
    String fileNameL = strFilePathName.substring(strFilePathName.lastIndexOf('/') + 1);

    fileDownloader
        .startDownload(TextFormat.format2("%s/%s", "assets", fileNameL), strFilePath, fileNameL, false);

    ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setOnClickListener(new View.OnClickListener() {
      // Tapping the waiting overlay cancels: the downloader is closed and message 3 clears the
      // pending pick.
      @Override
      public void onClick(View v) {
        fileDownloader.close();
        messageHandler.sendEmptyMessage(3);
      }
    });

    onAdjustStateChanged(true);

    return true;
  }

  @Override
  public void onMoveUp() {
    // Shares the highlighted row; shareItem returns when nothing is selected (-1).
    shareItem(adapter.getSelectedPosition());
  }

  /**
   * Refuses to open with no checked rows. The .sys format is offered only for a single selection,
   * matching the single-item requirement in onActivityResult's .sys branch, and .sysx is always
   * offered. For one row, its name becomes the default file name.
   */
  protected void openExportDialog() {
    ArrayList<Integer> itemSharedList = adapter.getCheckedList();
    if (itemSharedList.size() <= 0) {
      showMessageById(R.string.string_prompt_select_item);
      return;
    }

    Intent intent = new Intent(this, FileSelectActivity.class);

    ArrayList<String> formatArray = new ArrayList<>();

    if (itemSharedList.size() == 1) {
      formatArray.add(TextFormat.format2("%s(*.sys)", getString(R.string.label_format_name_coord_system)));
    }

    formatArray.add(TextFormat.format2("%s(*.sysx)", getString(R.string.label_format_name_coord_system)));

    intent.putExtra("InputNameEnable", true);
    if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_FOR_GEO) {
      intent.putExtra("RootPath", ProjectManager.getInstance().getProjectExportDir());
    } else {
      intent.putExtra("RootPath", ProjectManager.getInstance().getExportPath());
    }

    if (itemSharedList.size() == 1) {
      intent.putExtra("DefaultPrefix", 0);
      intent.putExtra("DefaultFileName",
                      ((tagCoordinateSystemParameter) adapter.getItem(itemSharedList.get(0))).getName());
    }

    intent.putStringArrayListExtra("FileFormatList", formatArray);

    startActivityForResult(intent, R.id.button_Export);
  }
}
