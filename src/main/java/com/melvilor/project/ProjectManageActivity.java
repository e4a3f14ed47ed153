/*
 * Lists the saved projects in a grid and lets the user open, import, create, delete, share, sort
 * and filter them. Slow work (opening, unzipping, restoring a backup, reloading data, zipping for
 * sharing) runs on plain threads. Each thread posts a numeric code to messageHandler, which runs
 * on the thread that built the activity and drives the next step. A successful open posts 2. That
 * leads, possibly through password and limit-date dialogs, to resetProjectData, whose reload posts
 * 1 and closes the page. The grid adapter holds the same projectList object that
 * refreshProjectList clears and refills, filtered by filterPath and the keyword box.
 */
package com.melvilor.project;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.custom.ProjectGridAdapter;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.backup.ProjectBackup;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.railway.RoadTransectManager;
import app.entity.table.EntityLayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ProjectManageActivity extends CommonGridBaseActivity implements View.OnClickListener {
  /**
   * Sort mode chosen from the sort dialog, or -1 when none was chosen. Being static, it outlives
   * this activity instance, so initView reapplies it to the adapter on every later opening within
   * the same process.
   */
  private static int sortType = -1;  
  /**
   * Root folder to show, relative to the external storage root, such as "Survey/A"; empty means no
   * folder filter. It is also passed to project creation as the default location.
   */
  private String filterPath = "";
  /**
   * The adapter is built over this very list object, so it must only be cleared and refilled,
   * never reassigned, or the grid would stop seeing updates.
   */
  private ArrayList<ProjectFileInfo> projectList = new ArrayList<>();

  /**
   * Codes posted by the worker threads: 1 means the data reload finished, 2 means a project
   * opened, 3 means a failure, and 4 means a share zip is ready. Every case except the default
   * ends the busy state turned on before the thread started.
   */
  @SuppressLint("HandlerLeak")
  Handler messageHandler =
      new Handler() {
        @Override
        public void handleMessage(Message msg) {
          switch (msg.what) {
            // The input panel is hidden before finish() because the overridden finish only hides a
            // visible panel and returns; without this step the page would stay open.
            case 1: // project data reloaded, close the page
            {
              onAdjustStateChanged(false);
              setViewVisibility(R.id.inputViewCustom, View.GONE);
              finish();
            } break;

            // An encrypted coordinate system must be unlocked through the password dialog before
            // the reload runs. Otherwise the reload starts at once and later posts 1.
            case 2: { // project opened
              onAdjustStateChanged(false);
              setViewVisibility(R.id.inputViewCustom, View.GONE);

              if (ProjectManager.getInstance().isCoordinateSystemEncrypted()) {
                showPasswordDialog();
              } else {
                resetProjectData();
              }
            } break;

            case 3: { // project open failed
              showMessageById(R.string.string_prompt_project_open_failed);
              onAdjustStateChanged(false);
            } break;

            // The zip path comes from the message bundle built in onShare. DeleteShareFile tells
            // the upload page that the cache zip may be removed afterwards.
            case 4: { // share archive ready
              onAdjustStateChanged(false);

              Intent intent = new Intent();
              intent.setClass(ProjectManageActivity.this, ShareDataUploadActivity.class);
              intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE_PROJECT.getCode());
              intent.putExtra("ShareFilePath", msg.getData().getString("ShareFilePath"));
              intent.putExtra("DeleteShareFile", true);
              startActivity(intent);
            }
            break;

            default:
              break;
          }
        }
      };

  /**
   * Restores a .bak backup as a new project folder under the project directory, on a worker
   * thread. It posts 2 on success and 3 on failure.
   */
  private void importBackupFile(final String path) {
    onAdjustStateChanged(true);

    new Thread(
            new Runnable() {
              @Override
              public void run() {
                String projectName = ProjectBackup.getInstance().readProjectName(path);
                // When the backup carries no project name, the name comes from the file name: the
                // text after the last slash, with its last four characters (the extension) cut
                // off.
                if (projectName.isEmpty()) {
                  String name = path.replace("//", "/");
                  name = name.substring(name.lastIndexOf('/'));
                  projectName = name.substring(0, name.length() - 4);
                }

                String projectDir = TextFormat.format2("%s/%s", ProjectManager.getInstance().getProjectDir(), projectName);
                String newName = projectName;

                // Adds _1, _2 and so on until the folder is free, so an existing project is never
                // overwritten. For example, if "Job1" and "Job1_1" both exist, the restore target
                // is "Job1_2".
                int subNumber = 0;
                while (new File(projectDir).exists()) {
                  newName = TextFormat.format2("%s_%d", projectName, ++subNumber);
                  projectDir = TextFormat.format2("%s/%s", ProjectManager.getInstance().getProjectDir(), newName);
                }

                boolean restored =
                    ProjectBackup.getInstance().restoreProject(path, ProjectManager.getInstance().getProjectDir(), newName);

                messageHandler.sendEmptyMessage(restored ? 2 : 3);
              }
            })
        .start();
  }

  /**
   * Saves the current project root as the last selected path, then reloads all project data on a
   * worker thread and posts 1, which closes the page.
   */
  private void resetProjectData() {
    // The key includes the brand name, so each brand keeps its own path. onImport reads the same
    // key to choose the file chooser's starting folder.
    SharedPreferences configFile = getSharedPreferences("SelectFilePathConfig", MODE_PRIVATE);
    SharedPreferences.Editor editor = configFile.edit();

    editor.putString(
        TextFormat.format2("SelectProjectPath_%s", AppUtils.getAppId().getBrandName()),
        ProjectManager.getInstance().getProjectRoot());
    // commit writes synchronously, so the path is stored before the reload thread starts.
    editor.commit();

    onAdjustStateChanged(true);

    new Thread(
            new Runnable() {
              @Override
              public void run() {
                // Reset and reload follow this order, and the close message is sent only after
                // every loader has returned.
                EntityLayer.getInstance().reset();
                
                StakeoutManager.getInstance().reload();
                
                ProjectDatabase.getInstance().loadPointLayers();
                CadDataManager.getInstance().loadFromDatabase();
                RoadTransectManager.getInstance().load();
                
                messageHandler.sendEmptyMessage(1);
              }
            })
        .start();
  }

  /**
   * Unzips a .zip file into a fresh folder named after the archive, with the same numeric-suffix
   * rule as the backup import, and then opens it.
   */
  private void importZipProject(final String path) {
    onAdjustStateChanged(true);

    new Thread(
            new Runnable() {
              @Override
              public void run() {
                String name = path.replace("//", "/");
                name = name.substring(name.lastIndexOf('/'));
                String projectName = name.substring(0, name.length() - 4);

                String projectDir = TextFormat.format2("%s/%s", ProjectManager.getInstance().getProjectDir(), projectName);
                int subNumber = 0;
                while (new File(projectDir).exists()) {
                  projectDir = TextFormat.format2("%s/%s_%d", ProjectManager.getInstance().getProjectDir(), projectName,
                      ++subNumber);
                }

                FileStorageUtils.unzipFile(path, projectDir);
                boolean result = false;

                // The archive may hold config.job at its top level or inside a subfolder with the
                // archive's name. In the second case the subfolder's contents are moved up so the
                // project folder always holds config.job directly.
                if ((new File(projectDir + "/config.job")).exists()) {
                  result = ProjectManager.getInstance().openProject(projectDir + "/config.job");

                } else if ((new File(projectDir + "/" + projectName + "/config.job")).exists()) {
                  FileStorageUtils.moveRecursive(projectDir + "/" + projectName, projectDir);
                  result = ProjectManager.getInstance().openProject(projectDir + "/config.job");
                }
                
                // If neither layout was found or opening failed, the unzipped folder is removed so
                // a failed import leaves no half-made project behind.
                if (!result) {
                  FileStorageUtils.deleteRecursively(new File(projectDir));
                }

                messageHandler.sendEmptyMessage(result ? 2 : 3);
              }
            })
        .start();
  }

  /**
   * Opens an existing .job file off the main thread. The result, 2 or 3, is handled by
   * messageHandler.
   */
  private void openProject(final String path) {
    onAdjustStateChanged(true);

    new Thread(
            new Runnable() {
              @Override
              public void run() {
                boolean result = ProjectManager.getInstance().openProject(path);
                messageHandler.sendEmptyMessage(result ? 2 : 3);
              }
            })
        .start();
  }

  /**
   * Shows the coordinate-system limit date. The dialog cannot be cancelled, so only its OK button
   * moves on to the data reload.
   */
  private void showLimitDateDialog(String dateCode) {
    String strPromp =
        TextFormat.format2(
            "%s:%s", getString(R.string.string_coordinate_system_param_limit_date), dateCode);
    new MessageDialog(
            this, getString(R.string.string_prompt), strPromp, getString(R.string.button_ok), null)
        .setCancelable(false)
        .setListener(
            new MessageDialog.OnDialogButtonListener() {
              @Override
              public void onPositiveClick(View dialogView, DialogInterface dialog, int which) {
                resetProjectData();
              }

              @Override
              public void onNegativeClick(View dialogView, DialogInterface dialog, int which) {}
            })
        .showQuietly();
  }

  /**
   * Asks for the coordinate-system password after an encrypted project opens. Cancel still reloads
   * the data. On a correct password, the reload happens only through the limit-date dialog.
   */
  private void showPasswordDialog() {
    View layout = this.getLayoutInflater().inflate(R.layout.layout_input_password, null);

    final EditText edit_Password = (EditText) layout.findViewById(R.id.editText_Password);

    new MessageDialog(
            this,
            layout,
            getString(R.string.string_input_password),
            getString(R.string.button_ok),
            getString(R.string.button_cancel))
        .setListener(
            new MessageDialog.OnDialogButtonListener() {
              @Override
              public void onNegativeClick(View dialogView, DialogInterface dialog, int which) {
                resetProjectData();
              }

              @Override
              public void onPositiveClick(View dialogView, DialogInterface dialog, int which) {
                String strPassword = edit_Password.getText().toString();
                // A wrong password shows a message and asks again. A datum check that fails only
                // shows a message.
                if (ProjectManager.getInstance().validateCoordSystem(strPassword)) {
                  if (!CoordSystemSetting.getInstance().checkDatumName()) {
                    showMessage(getString(R.string.string_limit_device_error));
                  } else {
                    showLimitDateDialog(CoordSystemSetting.getInstance().getDateCode());
                  }
                } else {
                  showMessage(getString(R.string.string_password_error));
                  showPasswordDialog();
                }
              }
            })
        .showQuietly();
  }

  /**
   * Rebuilds the grid list from the manager's project list and fills the header with the opened
   * project. The opened project is never part of the grid.
   */
  private void refreshProjectList() {
    ArrayList<ProjectFileInfo> rankList = ProjectManager.getInstance().getProjectList();
    
    projectList.clear();
    
    ProjectFileInfo projectOpened = null;
    for (int n = 0; n < rankList.size(); ++n) {
      ProjectFileInfo singleInfo = rankList.get(n);

      // the first entry is the currently opened project
      if (n == 0 && ProjectManager.getInstance().isOpened()) {
        projectOpened = singleInfo;
        continue;
      }
      
      // The filter compares full paths. For example, filterPath "Survey/A" keeps only entries
      // whose root folder equals the storage root plus "/Survey/A".
      if (!filterPath.isEmpty()) {
        String pathLimit = FileStorageUtils.getExternalStorageRoot() + "/" + filterPath;
        if (!singleInfo.getRootFolder().equals(pathLimit)) {
          continue;
        }
      }
      
      String strKeyWord = getTextValue(R.id.editText_Select);
      // Keyword matching is a case-sensitive substring test on name or folder. For example, "Road"
      // matches a project named "Road01" but not "road01", and an empty keyword keeps every entry.
      if (strKeyWord.isEmpty() || singleInfo.name.indexOf(strKeyWord) >= 0
          || singleInfo.folder.indexOf(strKeyWord) >= 0) {
        projectList.add(singleInfo);
      }
    }

    // With no opened project, the header panel is hidden, so its click handler cannot be reached.
    if (null == projectOpened) {
      setViewVisibility(R.id.linearLayout_ProjectParam, View.GONE);

    } else {
      TextView textView = (TextView) findViewById(R.id.textView_ProjectName);
      textView.setText(projectOpened.name);
      textView.getPaint().setFakeBoldText(true);
      setViewText(R.id.textView_FilePath, FileStorageUtils.toDisplayPath(projectOpened.getRootFolder()));
      // The header's operator field shows the entry's folder, and its time field shows shortName.
      setViewText(R.id.textView_Operator, projectOpened.folder);

      setViewText(R.id.textView_Time, projectOpened.shortName);
    }

    // The list contents have just changed, so any earlier selection index no longer points at the
    // same project and is cleared.
    adapter.setSelectedPosition(-1);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_project_manage;
  }

  /**
   * Runs on creation and again after every configuration change. An existing adapter is reused and
   * only re-bound to the new list view, so the project list and selection logic survive the
   * re-inflated layout.
   */
  @Override
  protected void initView() {
    bindClickListener(R.id.linearLayout_ProjectParam, this);
    
    bindClickListener(R.id.button_Sort, this);
    bindClickListener(R.id.button_Filter, this);
    
    // The filter button is made visible only for this app id; for the others it keeps whatever
    // visibility the layout gives it.
    if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ART_GEO) {
      setViewVisibility(R.id.button_Filter, View.VISIBLE);
    }

    CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
    if (inputView != null && SoftwareSettings.getInstance().isSupported()) {
      bindInputView(R.id.editText_Select, inputView);
    }

    try {
      if (adapter == null) {
        adapter = (new ProjectGridAdapter(this, this, projectList));
        
        ((ProjectGridAdapter) adapter).setLongPressEnabled(AppUtils.getAppId() == AppId.APP_ID_SURVEY_ART_GEO
            || AppUtils.getAppId() == AppId.APP_ID_SURVEY_PILOT_SURV);
      }
      listView.setAdapter(adapter);
      
      if (sortType >= 0) {
        ((ProjectGridAdapter) adapter).setSortMode(sortType);
      }

    } catch (Exception e) {
      e.printStackTrace();

      return;
    }

    EditText editKey = ((EditText) findViewById(R.id.editText_Select));
    editKey.addTextChangedListener(
        new TextWatcher() {
          // Remembers the last keyword so that a text event that leaves the value unchanged does
          // not rebuild the list.
          String pre_string = "";

          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          public void onTextChanged(CharSequence s, int start, int before, int count) {}

          public void afterTextChanged(Editable s) {
            if (this.pre_string.equals(getTextValue(R.id.editText_Select))) {
              return;
            }
            this.pre_string = getTextValue(R.id.editText_Select);

            refreshProjectList();
          }
        });

    refreshProjectList();
  }

  /**
   * Re-inflates the layout for the new configuration and reruns initView, which binds the new
   * views, attaches a watcher to the new keyword box and refreshes the list.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    setContentView(getLayoutId());
    initView();
  }

  /**
   * A visible input panel is closed first, so the back action takes two steps when the panel is
   * open.
   */
  @Override
  public void finish() {
    View inputView = findViewById(R.id.inputViewCustom);

    // close the input panel first if it is showing
    if (inputView != null && inputView.getVisibility() == View.VISIBLE) {
      inputView.setVisibility(View.GONE);
      return;
    }

    super.finish();
  }

  /**
   * The create page gets the filter folder as its default location. The button id doubles as the
   * request code that onActivityResult matches.
   */
  @Override
  protected void onAdd() {
    Intent intent = new Intent();
    intent.setClass(this, ProjectCreateActivity.class);
    if (!this.filterPath.isEmpty()) {
      intent.putExtra("FilePath", FileStorageUtils.getExternalStorageRoot() + "/" + filterPath);
    }
    startActivityForResult(intent, R.id.button_Add);
  }

  /**
   * Deletes the checked grid entries after confirmation. Project files are deleted as well only
   * when the dialog's checkbox is ticked.
   */
  @Override
  protected void onDeleteItems(final ArrayList<Integer> checkedItems) {
    final LinearLayout linearLayout =
        (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_delete_project_dialog, null);
    final CheckBox checkBox = (CheckBox) linearLayout.findViewById(R.id.checkBox_DeleteFile);

    new MessageDialog(
            this,
            linearLayout,
            getString(R.string.string_prompt),
            getString(R.string.button_yes),
            getString(R.string.button_no),
            false)
        .setListener(
            new MessageDialog.OnDialogButtonListener() {
              @Override
              public void onPositiveClick(View dialogView, DialogInterface dialog, int which) {
                ArrayList<Integer> checkList = checkedItems;
                // This sorts the caller's own list in place, since checkList is the same object.
                // The loop then goes from the highest position down.
                Collections.sort(checkList);

                for (int n = checkList.size() - 1; n >= 0; --n) {
                  ProjectFileInfo singleInfo = (ProjectFileInfo) adapter.getItem(checkList.get(n));

                  if (checkBox.isChecked()) {
                    String strPath = singleInfo.path;
                    // Only a path containing ".job" after its first character and holding a slash
                    // has its parent folder deleted. For example, "/sd/Projects/Job1/config.job"
                    // removes "/sd/Projects/Job1". A .job lying directly in the project directory
                    // is skipped, because its parent equals getProjectDir, so the whole project
                    // directory is never removed.
                    if (strPath.indexOf(".job") > 0 && strPath.lastIndexOf('/') > 0) {
                      strPath = strPath.substring(0, strPath.lastIndexOf('/'));
                      if (!strPath.equalsIgnoreCase(ProjectManager.getInstance().getProjectDir())) {
                        FileStorageUtils.deleteRecursively(new File(strPath));
                      }
                    }
                  }

                  ProjectManager.getInstance().removeProjectEntry(singleInfo.path);
                }
                
                // The entries are removed from the manager, not from projectList, so the grid
                // changes only when refreshProjectList rebuilds it.
                onRefresh();
                refreshProjectList();
              }

              @Override
              public void onNegativeClick(View dialogView, DialogInterface dialog, int which) {}
            })
        .showQuietly();
  }

  /**
   * Opens the file chooser at the last selected project path, or at the project root when none is
   * stored. The single format entry offers .job, .zip and .bak files.
   */
  @Override
  protected void onImport() {
    SharedPreferences configFile = getSharedPreferences("SelectFilePathConfig", MODE_PRIVATE);
    String selPath =
        configFile.getString(
            TextFormat.format2("SelectProjectPath_%s", AppUtils.getAppId().getBrandName()), "");

    if (selPath == null || selPath.length() <= 0) {
      selPath = ProjectManager.getInstance().getProjectRoot();
    }

    Intent it = new Intent();
    it.putExtra("RootPath", selPath);

    ArrayList<String> formatList = new ArrayList<String>();
    formatList.add(TextFormat.format2("%s(.job,.zip,.bak)", getString(R.string.label_project_file)));

    it.putStringArrayListExtra("FileFormatList", formatList);

    it.setClass(this, FileSelectActivity.class);
    this.startActivityForResult(it, R.id.button_Import);
  }

  /**
   * Editing, export, select-all, clear-selection, more-action, long-click and checked-item events
   * do nothing on this page.
   */
  @Override
  protected void onItemEdit(int position) {}

  @Override
  protected void onExport() {}

  /**
   * Toggles the favorite mark of the entry, then rebuilds the list so its new rank shows.
   */
  @Override
  public void onSetTop(int position) {
    if (position < 0) return;

    ProjectFileInfo singleInfo = (ProjectFileInfo) adapter.getItem(position);
    ProjectManager.getInstance().toggleFavorite(singleInfo.path);
    refreshProjectList();
  }

  @Override
  protected void onSelectAll() {}

  @Override
  protected void onClearSelection() {}

  /**
   * Opens the selected project. Nothing happens when no position is selected or the adapter
   * returns no entry.
   */
  @Override
  public void onApply() {
    int position = adapter.getSelectedPosition();
    if (position < 0) return;

    ProjectFileInfo singleInfo = (ProjectFileInfo) adapter.getItem(position);
    if (singleInfo == null) return;

    openProject(singleInfo.path);
  }

  protected void onMoreAction() {}

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Result code 100 from the create page starts the reload and then calls super.finish. That
    // closes the page at once, bypassing the input-panel check of the overridden finish.
    if (R.id.button_Add == requestCode) {
      if (100 == resultCode) {
        resetProjectData();

        super.finish();
      }
    } else if (R.id.linearLayout_ProjectParam == requestCode) {
      // Returning from the details page refreshes only the header's name and operator fields,
      // which may have been edited there.
      setViewText(R.id.textView_ProjectName, ProjectManager.getInstance().getProjectName());
      setViewText(R.id.textView_Operator, ProjectManager.getInstance().getOperator());

    } else if (R.id.button_Import == requestCode) {
      // File chooser result 998 carries the chosen path. The length check keeps the four-character
      // extension substring valid.
      if (998 == resultCode && data != null) {
        final String strJobPath = data.getStringExtra("RootPath");
        if ((new File(strJobPath)).exists() && strJobPath.length() > 4) {
          // The extension check ignores case, so "A.ZIP" goes to the zip import. Any path that is
          // neither .zip nor .bak, such as a .job, is opened directly.
          if (strJobPath.substring(strJobPath.length() - 4).equalsIgnoreCase(".zip")) {
            importZipProject(strJobPath);

          } else if (strJobPath.substring(strJobPath.length() - 4).equalsIgnoreCase(".bak")) {
            importBackupFile(strJobPath);
            
          } else {
            openProject(strJobPath);
          }
        }
      }
    }
  }

  /**
   * Zips the selected project's folder into the cache on a worker thread and hands the zip to the
   * upload page.
   */
  @Override
  public void onShare() {
    int position = adapter.getSelectedPosition();
    if (position < 0) return;

    final ProjectFileInfo info = (ProjectFileInfo) adapter.getItem(position);
    if (null == info) return;

    // Zips the whole folder holding the .job file. Only a successful zip sends message 4, and a
    // failure sends message 3, which clears the busy state and shows an error.
    String projectDir = info.path.replace("//", "/");
    // For example, "/sd//Projects/Job1/config.job" becomes "/sd/Projects/Job1/config.job", and the
    // folder to zip is "/sd/Projects/Job1".
    projectDir = projectDir.substring(0, projectDir.lastIndexOf('/'));
    final String parentDir = projectDir;
    
    onAdjustStateChanged(true);

    new Thread(new Runnable() {
      @Override
      public void run() {
        // The zip is named after the project, so sharing the same project again reuses the same
        // cache path.
        final String zipFile = ProjectManager.getInstance().getCacheDir() + "/" + info.name + ".zip";
        
        boolean ret = FileStorageUtils.compressToZip(parentDir, zipFile);
        if (ret) {
          Message msg = new Message();
          Bundle data = new Bundle();
          data.putString("ShareFilePath", zipFile);
          msg.what = 4;
          msg.setData(data);
          messageHandler.sendMessage(msg);
        } else {
          messageHandler.sendEmptyMessage(3);
        }
      }
    })
    .start();
  }
  
  /**
   * Deletes the single selected entry after confirmation, using the same folder-deletion rules as
   * the batch delete. Cancelling clears the selection.
   */
  @Override
  public void onDelete() {
    int position = adapter.getSelectedPosition();
    if (position < 0) {
      showMessageById(R.string.string_prompt_select_item);
      return;
    }

    final ProjectFileInfo info = (ProjectFileInfo) adapter.getItem(position);
    if (null == info) {
      showMessageById(R.string.string_prompt_select_item);
      return;
    }

    LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_delete_project_dialog, null);
    final CheckBox checkBox = (CheckBox) linearLayout.findViewById(R.id.checkBox_DeleteFile);

    new MessageDialog(
            this,
            linearLayout,
            getString(R.string.string_prompt),
            getString(R.string.button_yes),
            getString(R.string.button_no),
            false)
        .setListener(
            new MessageDialog.OnDialogButtonListener() {
              @Override
              public void onPositiveClick(View dialogView, DialogInterface dialog, int which) {
                if (checkBox.isChecked()) {
                  String strPath = info.path;
                  if (strPath.indexOf(".job") > 0 && strPath.lastIndexOf('/') > 0) {
                    strPath = strPath.substring(0, strPath.lastIndexOf('/'));
                    if (!strPath.equalsIgnoreCase(ProjectManager.getInstance().getProjectDir())) {
                      FileStorageUtils.deleteRecursively(new File(strPath));
                    }
                  }
                }

                ProjectManager.getInstance().removeProjectEntry(info.path);

                refreshProjectList();
              }

              @Override
              public void onNegativeClick(View dialogView, DialogInterface dialog, int which) {
                adapter.setSelectedPosition(-1);
              }
            })
        .showQuietly();
  }

  @Override
  public void onItemLongClick(int position) {

  }

  @Override
  protected void onItemsChecked(ArrayList<Integer> checkPosition) {
    
    
  }

  /**
   * The function bar is hidden while the grid is empty, so actions on a selection are not offered
   * when nothing can be selected.
   */
  @Override
  public void onListChanged() {
    super.onListChanged();

    setViewVisibility(R.id.layout_function, adapter.isEmpty() ? View.GONE : View.VISIBLE);
  }

  @Override
  public void onClick(View v) {
    final int nButtonID = v.getId();
    
    switch (nButtonID) {
      // The details page uses this view's id as its request code, which onActivityResult matches
      // when it returns.
      case R.id.linearLayout_ProjectParam:
      {
        Intent intent = new Intent();
        intent.setClass(this, ProjectDetailsActivity.class);
        startActivityForResult(intent, R.id.linearLayout_ProjectParam);
        break;
      }
      
      case R.id.button_Sort:
      {
        ArrayList<String> dataList = new ArrayList<>();
        dataList.add(AppUtils.getStringRes(R.string.label_sort_time_neg));
        dataList.add(AppUtils.getStringRes(R.string.label_sort_time_pos));
        dataList.add(AppUtils.getStringRes(R.string.label_sort_name_pos));
        dataList.add(AppUtils.getStringRes(R.string.label_sort_name_neg));
        
        // The index of the picked label is passed as the sort mode and stored in the static
        // sortType, so the label order here must match the adapter's sort modes.
        new CustomInputActivity.Builder(ProjectManageActivity.this)
          .setMode(2)
          .setValueList(dataList)
          .setTitle(getString(R.string.string_sort_type))
          .setResultListener(new CustomInputActivity.ResultListener() {
            @Override
            public void onResult(String value, int type) {
              ProjectManageActivity.sortType = type;
              
              ((ProjectGridAdapter) adapter).setSortMode(type);
            }
          })
          .startActivity();
        break;
      }
      
      case R.id.button_Filter:
      {
        // Builds the folder choices: "all" at index 0, then each distinct root folder with the
        // storage root prefix removed. For example, "/storage/x/Survey/A" becomes "Survey/A", the
        // same form that refreshProjectList adds back.
        String rootPath = FileStorageUtils.getExternalStorageRoot() + "/";
        ArrayList<ProjectFileInfo> projectList = ProjectManager.getInstance().getProjectList();
        
        ArrayList<String> dataList = new ArrayList<>();
        dataList.add(AppUtils.getStringRes(R.string.string_all));
        
        for (int i = 0; i < projectList.size(); i++) {
          // This local filterPath shadows the field only inside the loop. The lookup after the
          // loop reads the field.
          String filterPath = projectList.get(i).getRootFolder().replace(rootPath, "");
          if (dataList.indexOf(filterPath) < 0) {
            dataList.add(filterPath);
          }
        }
        
        // An empty filter is not among the choices and gives -1. It is raised to 0 so that "all"
        // is preselected.
        int nCurrentIndex = dataList.indexOf(filterPath);
        if (nCurrentIndex <= 0) {
          nCurrentIndex = 0;
        }
        
        new CustomInputActivity.Builder(ProjectManageActivity.this)
          .setMode(2)
          .setValueList(dataList)
          .setTitle(getString(R.string.string_project_path))
          .setSelectedIndex(nCurrentIndex)
          .setResultListener(new CustomInputActivity.ResultListener() {
            @Override
            public void onResult(String value, int type) {
              // Index 0 is "all" and clears the filter. Any other choice stores the relative
              // folder text.
              if (type == 0) {
                ProjectManageActivity.this.filterPath = "";
              } else {
                ProjectManageActivity.this.filterPath = value;
              }
              
              ProjectManageActivity.this.refreshProjectList();
            }
          })
          .startActivity();
        break;
      }
      
      // Ids not handled here, such as the base page's own buttons, go to the parent class.
      default:
        super.onClick(v);
        break;
    }
  }
}
